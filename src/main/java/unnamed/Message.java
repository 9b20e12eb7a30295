package unnamed;

/**
 * One line of the hud message stack. Types 0 (party line), 1, 2 and 5 scroll through a bar
 * GameHud.panelWidth wide: the bar slides down into place, the text enters at the right end and
 * moves left until it has left the bar, then the bar slides up and the message is finished. Type
 * 10 is the centred notice box, which stands still for a while instead.
 */
public final class Message {
    /** Height of a message bar. */
    private static final int BAR_HEIGHT = 20;
    /** Frames a notice box stays up. */
    private static final int NOTICE_TICKS = 100;
    public String text;
    public byte type;
    public Fonts font = Fonts.messageFont;
    /** Icon drawn before the text, or -1. */
    public short iconId = -1;
    /** How far the text has moved in from the right end of the bar. */
    public int scrollX;
    /** Vertical slide of the bar, -BAR_HEIGHT (hidden above) to 0. */
    public int offsetY;
    public boolean finished;
    /** Updates since the message started. */
    public int age;
    /** Whether the hud shows it; hidden messages still run out. */
    public boolean visible = true;
    private int textWidth;

    public Message(String text, byte type) {
        this.text = text;
        this.type = type;
        this.setFont(this.font);
    }

    /**
     * Sets the font and starts the message again from the beginning.
     */
    public final void setFont(Fonts font) {
        this.font = font;
        this.textWidth = font.stringWidth(this.text);
        this.scrollX = 0;
        this.age = 0;
        this.finished = false;
        this.offsetY = this.type == 10 ? 0 : -BAR_HEIGHT;
    }

    public final void update() {
        if (this.finished) {
            return;
        }
        this.age++;
        if (this.type == 10) {
            if (this.age >= NOTICE_TICKS) {
                this.finished = true;
            }
            return;
        }
        if (this.scrollX < GameHud.panelWidth + this.textWidth) {
            // Slides in 4 px a frame, then the text scrolls 2 px a frame.
            if (this.offsetY < 0) {
                this.offsetY += 4;
                if (this.offsetY > 0) {
                    this.offsetY = 0;
                }
                return;
            }
            this.scrollX += 2;
            return;
        }
        this.offsetY -= 4;
        if (this.offsetY <= -BAR_HEIGHT) {
            this.offsetY = -BAR_HEIGHT;
            this.finished = true;
        }
    }
}
