/*
 * Reveals wrapped text a little at a time. setText wraps the text to a width capped at the screen
 * width minus 10 and restarts the reveal. Each advance shows two more characters of the current
 * line, and draw paints the finished lines plus the visible part of the current one. isComplete
 * first jumps to showing every line and returns false; called again once all lines are shown, it
 * rewinds and returns true.
 */
package unnamed;

public final class WrappedText {

    private String[] wrappedLines;
    private boolean started = false;
    private int startX;
    private int currentLine;
    private int totalLines;
    private int x;
    private int y;
    private int wrapWidth;
    private Fonts font;

    public WrappedText() {
    }

    public final void setText(String text, int _unused, int x, int y, int wrapWidth, Fonts font) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.wrapWidth = wrapWidth;
        if (this.wrapWidth > GameCanvas.screenWidth - 10) {
            this.wrapWidth = GameCanvas.screenWidth - 10;
        }

        this.wrappedLines = font.wrapText(text, this.wrapWidth);
        this.startX = this.x;
        this.started = true;
        this.currentLine = 0;
        this.totalLines = 0;
    }

    public final boolean isComplete() {
        if (this.totalLines < this.wrappedLines.length) {
            this.totalLines = this.wrappedLines.length;
            this.currentLine = 0;
            return false;
        } else {
            this.totalLines = 0;
            this.currentLine = 0;
            return true;
        }
    }

    /**
     * totalLines counts finished lines and currentLine counts visible characters: a 5-character
     * line shows 2, then 4, and on the third call rolls over to the next line at 0.
     */
    public final void advance() {
        if (this.started && this.totalLines < this.wrappedLines.length) {
            this.currentLine += 2;
            if (this.currentLine >= this.wrappedLines[this.totalLines].length()) {
                this.currentLine = 0;
                ++this.totalLines;
            }

        }
    }

    /**
     * Alignment 2 centers each line on startX + wrapWidth / 2, and any other value draws
     * left-aligned at startX; lines are GameScreen2.lineHeight apart.
     */
    public final void draw(Painter painter, int alignment) {
        int drawY = this.y;
        int i;
        if (alignment == 2) {
            for (i = 0; i < this.totalLines; ++i) {
                this.font.drawText(painter, this.wrappedLines[i], this.startX + this.wrapWidth / 2, drawY + i * GameScreen2.lineHeight, 2);
            }

            if (this.totalLines < this.wrappedLines.length) {
                this.font.drawText(painter, this.wrappedLines[this.totalLines].substring(0, this.currentLine), this.startX + this.wrapWidth / 2, drawY + this.totalLines * GameScreen2.lineHeight, 2);
            }
        } else {
            for (i = 0; i < this.totalLines; ++i) {
                this.font.drawText(painter, this.wrappedLines[i], this.startX, drawY + i * GameScreen2.lineHeight, 0);
            }

            if (this.totalLines < this.wrappedLines.length) {
                this.font.drawText(painter, this.wrappedLines[this.totalLines].substring(0, this.currentLine), this.startX, drawY + this.totalLines * GameScreen2.lineHeight, 0);
            }
        }

    }
}
