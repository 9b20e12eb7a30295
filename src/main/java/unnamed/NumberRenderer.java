/*
 * Draws integers with bitmap digit sheets held in static fields and loaded lazily by font id. A
 * draw whose sheet is still null calls loadFont and returns without drawing, so the number first
 * shows on a later call. getFont maps a font id to its sheet, loadFont creates sheets from
 * resource ids, and countDigits sets how wide a number is laid out. Digits are placed right to
 * left around the given x with anchor 3. The counter methods use sheet 18 and add a separator
 * after every three digits.
 */
package unnamed;

/**
 * Draws numbers with bitmap digit sprite sheets.
 */
public final class NumberRenderer {
    private static TiledSprite digits13;
    private static TiledSprite digits14;
    private static TiledSprite digits15;
    private static TiledSprite digits16Wide;
    private static TiledSprite digits17Big;
    private static TiledSprite digits16;
    private static TiledSprite digits18;
    private static TiledSprite digits19;
    private static TiledSprite digits20;
    private static TiledSprite digits21;
    private static TiledSprite digits22;
    private static TiledSprite digits23Big;
    private static TiledSprite digits25Big;


    /**
     * offsetX starts at the rightmost digit and moves left by wideStep, so the number is centred
     * on x. Example: 123 in font 13 puts 3 at x+8, 2 at x and 1 at x-8.
     */
    public static void drawNumber(Painter painter, int value, int x, int y, int font) {
        TiledSprite differ;

        if ((differ = getFont(font)) == null) {
            loadFont(font);
            return;
        }
        int magnitude = MathUtils.abs(value);
        byte digitCount = countDigits((long) magnitude);
        int wideStep = 8;
        int extraX = 0;

        // Fonts 16 and 25 use a 12-pixel step and shift right by 16 to leave room for the animated
        // icon drawn on the left. Font 23 uses a 15-pixel step.
        if (font == 16 || font == 25) {
            wideStep = 12;
            extraX += 16;
        } else if (font == 23) {
            wideStep = 15;
        }
        long divisor = 10L;
        // x offset of the rightmost digit
        int offsetX = extraX + (digitCount - 1) * (wideStep / 2);
        // Negative values shift right by 5 to make room for the minus sign, which is frame 11.
        if (value < 0) {
            offsetX += 5;
        }
        for (int i = 0; i < digitCount; i++) {
            // With divisor at 10^(i+1), (magnitude % divisor) / 10^i is the i-th digit from the
            // right; for 123 and i = 1 this is 23 / 10 = 2.
            byte digit = (byte) ((magnitude % divisor) / (divisor / 10));
            divisor *= 10;

            differ.drawIndexed(digit, x + offsetX, y, 0, 3, painter);
            offsetX -= wideStep;

            // Font 23 adds a 2-pixel gap after every third digit.
            if (font == 23 && i % 3 == 2) {
                offsetX -= 2;
            }
        }
        // minus
        if (value < 0) {
            differ.drawIndexed(11, x + offsetX - 2, y, 0, 3, painter);
        }

        // Font 16 cycles digits16Wide every 3 ticks, 10 pixels left of the last digit. Font 25
        // cycles digits25Big every 4 ticks, 28 pixels left.
        if (font == 16) {
            offsetX -= 10;

            if (digits16Wide == null) {
                loadFont(font);
            } else {
                digits16Wide.drawFrame(GameScreen2.frameTick / 3 % digits16Wide.frameCount, x + offsetX, y, 0, 3, painter);
            }
        } else if (font == 25) {
            offsetX -= 28;

            if (digits25Big == null) {
                loadFont(font);
                return;
            }
            digits25Big.drawFrame(GameScreen2.frameTick / 4 % digits25Big.frameCount, x + offsetX, y, 0, 3, painter);
        }
    }

    /**
     * Multiplies by 100L in long arithmetic, so the value shows with two extra zeros (5 is drawn
     * as 500) without int overflow.
     */
    public static void drawCounter(Painter painter, int value, int x, int y) {
        TiledSprite sprite;

        if ((sprite = getFont(18)) == null) {
            loadFont(18);
            return;
        }
        long number = value * 100L;
        byte digitCount = countDigits(number);

        byte start = 0;
        // Start offset is 4 per extra digit plus 3 per separator. Example for 4 digits: 12 + 3 =
        // 15, then 4 at 15, 3 at 7 and 2 at -1, a separator at -4, and 1 at -12.
        int offsetX = start + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

        long divisor = 10L;
        for (int i = 0; i < digitCount; i++) {
            int digit = (int) ((number % divisor) / (divisor / 10L));
            divisor *= 10L;


            sprite.drawIndexed(digit, x + offsetX, y, 0, 3, painter);

            // A separator follows every third digit but never after the leading digit.
            if (i % 3 == 2 && i < digitCount - 1) {
                offsetX -= 3;
                sprite.drawIndexed(10, x + offsetX, y, 0, 3, painter);
            }

            offsetX -= 8;
        }
    }

    /**
     * Same layout as drawCounter, but the value is drawn as given, without the ×100.
     */
    public static void drawSmallCounter(Painter painter, int value, int x, int y) {
        TiledSprite sprite;

        if ((sprite = getFont(18)) == null) {
            loadFont(18);
            return;
        }
        long number = value;
        byte digitCount = countDigits(number);

        byte start = 0;
        int offsetX = start + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

        long divisor = 10L;
        for (int i = 0; i < digitCount; i++) {
            int digit = (int) (number % divisor / (divisor / 10L));
            divisor *= 10L;


            sprite.drawIndexed(digit, x + offsetX, y, 0, 3, painter);

            if (i % 3 == 2 && i < digitCount - 1) {
                offsetX -= 3;
                sprite.drawIndexed(10, x + offsetX, y, 0, 3, painter);
            }

            offsetX -= 8;
        }
    }

    /**
     * Only font 17 draws anything, using frame 0 of digits17Big; other ids return.
     */
    public static void drawIcon(Painter painter, int x, int y, int font) {
        switch (font) {
            case 17:
                if (digits17Big == null) {
                    loadFont(font);
                    return;
                }
                digits17Big.drawIndexed(0, x, y, 0, 3, painter);
                break;
            default:
                return;
        }
    }

    /**
     * Font 25 shares the digits20 sheet. Ids with no mapping, including 17, return null.
     */
    private static TiledSprite getFont(int font) {
        if (font == 13) return digits13;
        else if (font == 14) return digits14;
        else if (font == 15) return digits15;
        else if (font == 19) return digits19;
        else if (font == 20) return digits20;
        else if (font == 22) return digits22;
        else if (font == 21) return digits21;
        else if (font == 16) return digits16;
        else if (font == 23) return digits23Big;
        else if (font == 18) return digits18;
        else if (font == 25) return digits20;
        else return null;
    }

    /**
     * Any value below 10, including negatives, counts as 1 digit. Values of 10^10 or more return
     * 11.
     */
    private static byte countDigits(long l) {
        if (l < 10L) {
            return 1;
        } else if (l < 100L) {
            return 2;
        } else if (l < 1000L) {
            return 3;
        } else if (l < 10000L) {
            return 4;
        } else if (l < 100000L) {
            return 5;
        } else if (l < 1000000L) {
            return 6;
        } else if (l < 10000000L) {
            return 7;
        } else if (l < 100000000L) {
            return 8;
        } else if (l < 1000000000L) {
            return 9;
        } else if (l < 10000000000L) {
            return 10;
        }
        return 11;
    }

    /**
     * Numbers are resource ids and frame sizes for TiledSprite. Font 16 or 23 loads three sheets
     * at once, and font 25 loads digits20 together with its animated sheet.
     */
    private static void loadFont(int font) {
        if (font == 13) digits13 = new TiledSprite(237, 12, 12, 5);
        else if (font == 14) digits14 = new TiledSprite(235, 12, 12, 5);
        else if (font == 15) digits15 = new TiledSprite(236, 12, 12, 5);
        else if (font == 17) digits17Big = new TiledSprite(232, 47, 14);
        else if (font == 19) digits19 = new TiledSprite(234, 12, 12, 5);
        else if (font == 20) digits20 = new TiledSprite(228, 12, 12, 5);
        else if (font == 22) digits22 = new TiledSprite(229, 12, 12, 5);
        else if (font == 21) digits21 = new TiledSprite(230, 12, 12, 5);
        else if (font == 16 || font == 23) {
            digits23Big = new TiledSprite(390, 22, 22, 5);
            digits16 = new TiledSprite(231, 16, 16, 5);
            digits16Wide = new TiledSprite(233, 32, 14);
        } else if (font == 18)
            digits18 = new TiledSprite(ImageLoader2.load("/interface/numwanted.png"), 7, 11, 5);
        else if (font == 25) {
            digits20 = new TiledSprite(228, 12, 12, 5);
            digits25Big = new TiledSprite(399, 61, 16);
        }
    }
}
