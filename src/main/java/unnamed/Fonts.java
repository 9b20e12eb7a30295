package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * One text colour on one system font face. Every piece of text is drawn through one of the static
 * instances below, which loadFonts() creates. align is the game's own: 0 left, 1 right, 2 centre,
 * and y is the top of the text.
 */
public final class Fonts {
    public static Fonts smallFont, defaultFont, textFont, titleFont, labelFont, font, valueFont,
            regularFont, normalFont, bodyFont, boldFont, plainFont, numberFont, highlightFont,
            messageFont, nameFont, wrapFont, countFont, fontLabel, fontValue, hintFont,
            buttonFont, descriptionFont, shadowFont, chatFont, infoFont, largeFont, warningFont,
            captionFont, compactFont, firstCostFont, secondCostFont, thirdCostFont, fontMain,
            fontNotice, fontNumber, fontNumbers, fontOutline, fontSmall, fontMedium, fontLarge,
            headerFont, metricFont, numberRenderer, prefixFont, statFont, textWrapper, accentFont,
            deathFont, killFont, descFont, dimFont, emptyFont, fontCount, fontNote,
            fontSmallWrapper, fontTime, fontTitle, instance, ownerFont, smallShadowFont, regular,
            font2;

    /** The colour families that InterfaceRenderer.getShadowFont/alternateFont pick by index. */
    public static Fonts regularDefault, regularStyle1, regularStyle2, regularStyle3, regularStyle4,
            regularStyle5, regularStyle6, regularShadow, regularStyle8;
    public static Fonts alternateDefault, alternateStyle1, alternateStyle2, alternateStyle3,
            alternateStyle4, alternateStyle5, alternateStyle6, alternateShadow;

    /** The instances exist once the class is loaded: the loading screen already runs the hud. */
    static {
        loadFonts();
    }

    private final Font face;
    private final int colour;
    /** Dark text gets a pale shadow, light text a black one. */
    private final int shadowColour;

    private Fonts(int colour, int style, int size) {
        this.face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.colour = colour;
        int luma = ((colour >> 16 & 0xFF) * 3 + (colour >> 8 & 0xFF) * 6 + (colour & 0xFF)) / 10;
        this.shadowColour = luma < 128 ? 0xFFF3D4 : 0x000000;
    }

    private static Fonts plain(int colour) {
        return new Fonts(colour, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static Fonts bold(int colour) {
        return new Fonts(colour, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Creates every instance. Panel text is dark brown on the light panels, HUD text is white,
     * and the named accents keep their colours.
     */
    public static void loadFonts() {
        final int brown = 0x3B1F00, white = 0xFFFFFF, black = 0x000000, yellow = 0xFFF000,
                green = 0x30E030, red = 0xFF3030, blue = 0x40C0FF, orange = 0xFF9000,
                purple = 0xE070FF, grey = 0x9A9A9A, darkRed = 0xB00000, darkGreen = 0x006E00,
                darkBlue = 0x0040B0;

        regularDefault = plain(white);
        regularStyle1 = plain(yellow);
        regularStyle2 = plain(green);
        regularStyle3 = plain(red);
        regularStyle4 = plain(blue);
        regularStyle5 = plain(orange);
        regularStyle6 = plain(purple);
        regularShadow = plain(black);
        regularStyle8 = plain(grey);
        alternateDefault = bold(white);
        alternateStyle1 = bold(yellow);
        alternateStyle2 = bold(green);
        alternateStyle3 = bold(red);
        alternateStyle4 = bold(blue);
        alternateStyle5 = bold(orange);
        alternateStyle6 = bold(purple);
        alternateShadow = bold(black);

        smallFont = plain(brown);
        defaultFont = plain(white);
        textFont = plain(brown);
        titleFont = bold(brown);
        labelFont = plain(brown);
        font = plain(brown);
        valueFont = plain(white);
        regularFont = plain(brown);
        normalFont = plain(brown);
        bodyFont = plain(brown);
        boldFont = bold(brown);
        plainFont = plain(brown);
        numberFont = bold(white);
        highlightFont = plain(darkGreen);
        messageFont = plain(white);
        nameFont = bold(darkBlue);
        wrapFont = plain(brown);
        countFont = plain(white);
        fontLabel = plain(brown);
        fontValue = bold(darkRed);
        hintFont = plain(grey);
        buttonFont = bold(white);
        descriptionFont = plain(brown);
        shadowFont = plain(white);
        chatFont = plain(brown);
        infoFont = plain(darkBlue);
        largeFont = new Fonts(brown, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        warningFont = plain(red);
        captionFont = bold(darkBlue);
        compactFont = plain(brown);
        firstCostFont = plain(darkGreen);
        secondCostFont = plain(darkBlue);
        thirdCostFont = plain(darkRed);
        fontMain = plain(white);
        fontNotice = bold(yellow);
        fontNumber = bold(white);
        fontNumbers = bold(yellow);
        fontOutline = plain(black);
        fontSmall = plain(white);
        fontMedium = plain(blue);
        fontLarge = plain(red);
        headerFont = bold(brown);
        metricFont = plain(brown);
        numberRenderer = bold(yellow);
        prefixFont = bold(darkRed);
        statFont = plain(darkBlue);
        textWrapper = plain(brown);
        accentFont = plain(darkGreen);
        deathFont = bold(grey);
        killFont = bold(red);
        descFont = plain(brown);
        dimFont = plain(grey);
        emptyFont = plain(grey);
        fontCount = bold(white);
        fontNote = plain(grey);
        fontSmallWrapper = plain(brown);
        fontTime = plain(darkRed);
        fontTitle = bold(brown);
        instance = plain(white);
        ownerFont = plain(darkBlue);
        smallShadowFont = plain(black);
        regular = plain(white);
        font2 = bold(white);
    }

    /**
     * Draws text in this font's face and colour.
     */
    public final void drawText(Painter painter, String text, int x, int y, int align) {
        painter.graphics.setFont(this.face);
        painter.setColor(this.colour);
        painter.drawString(text, x, y, align);
    }

    /**
     * Draws a copy 1 px down and right in the shadow colour, then the text itself.
     */
    public final void drawShadowedText(Painter painter, String text, int x, int y, int align) {
        painter.graphics.setFont(this.face);
        painter.setColor(this.shadowColour);
        painter.drawString(text, x + 1, y + 1, align);
        painter.setColor(this.colour);
        painter.drawString(text, x, y, align);
    }

    public final int stringWidth(String text) {
        return this.face.stringWidth(text);
    }

    public final int getHeight() {
        return this.face.getHeight();
    }

    /**
     * Breaks text into lines no wider than width: at '\n', else at the last space that fits. A
     * word wider than width is cut between characters.
     */
    public final String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int length = text.length();
        while (start <= length) {
            int newline = text.indexOf('\n', start);
            int end = newline < 0 ? length : newline;
            String paragraph = text.substring(start, end);
            while (this.face.stringWidth(paragraph) > width) {
                int cut = paragraph.length();
                while (cut > 1 && this.face.substringWidth(paragraph, 0, cut) > width) {
                    cut--;
                }
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(cut).trim();
            }
            lines.addElement(paragraph);
            if (newline < 0) {
                break;
            }
            start = newline + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Returns the text as given when it fits in width, else its longest start that fits with ".."
     * after it.
     */
    public final String fitToWidth(String text, int width) {
        if (this.face.stringWidth(text) <= width) {
            return text;
        }
        int cut = text.length();
        while (cut > 0 && this.face.substringWidth(text, 0, cut) + this.face.stringWidth("..") > width) {
            cut--;
        }
        return text.substring(0, cut) + "..";
    }

    /**
     * Splits text at every separator. Empty pieces are kept, so "a--b" gives "a", "", "b".
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
