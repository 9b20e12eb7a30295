/*
 * A single-line text input widget that supports phone-keypad multi-tap entry, direct character
 * entry, a password mask, cycling a vowel through tone-marked forms, horizontal scrolling, and a
 * native TextBox editor for touch screens. handleKey turns key codes into edits of text and
 * cursorPos. onClose is called repeatedly and acts as a tick: it counts down the multi-tap timer,
 * expires vowel cycles, recomputes scrollOffset and applies held left or right keys. The three
 * paint methods draw the slot, the text or hint, and a blinking cursor. lastKey, caseMode,
 * alphaMode, editing and the key bindings are static, so every field shares them.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public final class MultiTapTextField extends InterfaceRenderer {

    public int x;

    public int y;

    public int width;

    /**
     * Set by updateHeight to 20 pixels, or 28 when touch is enabled; drawing adds one pixel to the
     * slot height.
     */
    public int height;

    /**
     * Gates the blinking cursor, backspace through onMouseMove, and arrow movement in onClose.
     */
    private boolean focused;

    private boolean pressed = false;

    /**
     * When true, a tap outside the field in checkTapArea drops focus.
     */
    public boolean closeOnExit = true;

    /**
     * Index into multiTapTimeouts; 1 selects 14 ticks.
     */
    private static int timeoutLevel = 1;

    /**
     * How many onClose calls a multi-tap choice stays open before the next press of the same key
     * starts a new character.
     */
    private static int[] multiTapTimeouts = { 18, 14, 11, 9, 6, 4, 2 };

    /**
     * Indexed by keyCode - '0' for '0' to '9', and by 10 and 11 after '*' and '#' are remapped to
     * ':' and ';'. Repeated presses step through each string and wrap.
     */
    private static String[] multiTapChars = { " 0", ".,@?!_1\"/$-():*+<=>;%&~#%^&*{}[];'/1", "abc2\u00e2\u0103",
            "def3\u0111\u00ea", "ghi4", "jkl5", "mno6\u00f4\u01a1", "pqrs7", "tuv8\u01b0", "wxyz9", "*", "#" };

    /**
     * Used instead of multiTapChars in input modes 2 and 3, with the same indexing.
     */
    private static String[] keyLetters = { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", "0", "0" };

    private static String[] qwertyLetters = { " 0", "er1", "ty2", "ui3", "df4", "gh5", "jk6", "cv7", "bn8", "m9", "0", "0", "qw!", "as?", "zx", "op.", "l," };

    /**
     * The real content; cursorPos indexes it from 0 to its length.
     */
    private String text = "";

    /**
     * In mode 2, one '*' per character of text, built by updateMask.
     */
    private String maskedText = "";

    /**
     * Reassigned before each use to text, maskedText or the hint, so it holds no state between
     * calls.
     */
    private String displayText = "";

    private int cursorPos = 0;

    private int tickCount = 0;

    private int maxLength = 500;

    /**
     * Kept by adjustScroll between -(text width - (width - 12)) and 0.
     */
    private int scrollX = 0;

    /**
     * -1984 means no key is pending, so the next press always inserts a new character instead of
     * replacing one.
     */
    private static int lastKey = -1984;

    /**
     * While positive, a repeat of lastKey replaces the last character, and updateMask reveals the
     * character before the cursor.
     */
    private int multiTapTimer = 0;

    /**
     * Position within the current key's string; reset to 0 on a new key or when the timer expires.
     */
    private int charIndex = 0;

    /**
     * Set to 10 after a cursor move and decremented in onClose.
     */
    private int cursorTimer = 10;

    /**
     * 0 is multi-tap from multiTapChars with vowel cycling; 1 inserts codes directly and opens a
     * numeric TextBox; 2 masks text and uses keyLetters; 3 uses keyLetters and insertChar accepts
     * only ASCII letters and digits.
     */
    private int inputMode = 0;

    /**
     * When true, printable key codes are inserted as typed instead of through multi-tap.
     */
    public static boolean alphaMode;

    /**
     * 0 lowercase, 1 one capital then back to 0, 2 all capitals, 3 always the last character of
     * the key's string; the order matches the labels abc, Abc, ABC, 123.
     */
    private static int caseMode = 0;

    /**
     * 11 from the static block until resetKeys binds it to '#'.
     */
    private static int caseToggleKey;

    private static int symbolKey;

    public MenuButton keyHandler;

    private String label = "";

    /**
     * Passed as the TextBox title.
     */
    public String title = "";

    /**
     * Drawn with hintFont whenever the content is empty.
     */
    private String hint = "";

    private boolean modified = false;

    /**
     * Pixel shift the paint methods apply with translate, computed in onClose.
     */
    private int scrollOffset = 0;

    /**
     * Static, so once any field opens a TextBox, taps on other fields do not open another.
     */
    public static boolean editing;

    /**
     * Index in text of the vowel being cycled, or -1 when no cycle is active.
     */
    private int symbolCycleStart = -1;

    /**
     * Start of the six-character group in symbolChars; symbolStep is the offset 0 to 5 within it.
     */
    private int symbolBase = 0;

    private int symbolStep = 0;

    /**
     * Time of the last symbol press, in tenths of a second.
     */
    private long lastSymbolTime = 0L;

    private static String symbolChars;

    private int animTick = 0;

    private static int[][] keyCharGroups;

    TextBox textBox = null;

    static {
        String[] caseLabels = { "abc", "Abc", "ABC", "123" };
        caseToggleKey = 11;
        editing = false;
        // Vietnamese vowels, each base vowel followed by its five tone-marked forms
        symbolChars = "a\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7e\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7i\u00ed\u00ec\u1ec9\u0129\u1ecbo\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3u\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5";
        keyCharGroups = new int[][] { { 32, 48 }, { 49, 69 }, { 50, 84 }, { 51, 85 }, { 52, 68 }, { 53, 71 }, { 54, 74 }, { 55, 67 }, { 56, 66 },
                { 57, 77 }, { 42, 128 }, { 35, 137 }, { 33, 113 }, { 63, 97 }, { 64, 121, 122 }, { 46, 111 }, { 44, 108 } };
    }

    /**
     * Only xVal 0 is handled, as a backspace that also cancels a pending multi-tap; yVal is not
     * read.
     */
    public final void onMouseMove(int xVal, int yVal) {
        switch (xVal) {
        case 0:
            if (focused) {
                lastKey = -1984;
                deleteChar();
            }
            break;
        }
    }

    /**
     * Restores the space, '*' and '#' entries and binds '#' to case toggling and '*' to vowel
     * cycling; the argument is not read.
     */
    public static void resetKeys(int i) {
        multiTapChars[0] = " 0";
        multiTapChars[10] = "*";
        multiTapChars[11] = "#";
        caseToggleKey = '#';
        symbolKey = '*';
    }

    /**
     * caseMode resets only when focus actually changes, but a pending key and the shared input
     * state are cleared on every call.
     */
    public final void setFocused(boolean focused) {
        if (this.focused != focused) {
            caseMode = 0;
        }
        lastKey = -1984;
        GameScreen2.resetInputState();
        this.focused = focused;
    }

    public final MenuButton getKeyHandler() {
        return keyHandler;
    }

    /**
     * Returns the same value updateHeight assigns, so callers can lay out before constructing.
     */
    public static int getDefaultHeight() {
        if (GameScreen2.touchEnabled) {
            return 28;
        }
        return 20;
    }

    private void initKeyHandler() {
        keyHandler = new MenuButton(GameTextResources.menuLabel, 0, this);
    }

    /**
     * Position and width stay 0 until assigned through the public fields.
     */
    public MultiTapTextField() {
        text = "";
        initKeyHandler();
        setFocused(false);
        updateHeight();
    }

    public MultiTapTextField(int x, int y, int width) {
        text = "";
        this.x = x;
        this.y = y;
        this.width = width;
        initKeyHandler();
        setFocused(false);
        updateHeight();
    }

    private void updateHeight() {
        height = 20;
        if (GameScreen2.touchEnabled) {
            height = 28;
        }
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * No-op at cursor 0. adjustScroll(0) re-snaps so the cursor sits near the right edge.
     */
    private void deleteChar() {
        if (cursorPos > 0 && text.length() > 0) {
            text = (new StringBuffer()).append(text.substring(0, cursorPos - 1)).append(text.substring(cursorPos, text.length())).toString();
            cursorPos--;
            adjustScroll(0);
            updateMask();
        }
    }

    /**
     * dir -1 follows a left move, 1 a right move, any other value snaps. Snap example: width 100
     * and 150 px before the cursor give scrollX = -(150 - 88) = -62; with 40 px it gives 48, which
     * the clamp below turns into 0.
     */
    private void adjustScroll(int dir) {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        int cursorScreenX = Fonts.defaultFont.stringWidth(displayText.substring(0, cursorPos));
        if (dir == -1) {
            // Cursor within 15 px of the left edge: scroll right by the width of the character at
            // the cursor.
            if (cursorScreenX + scrollX < 15 && cursorPos > 0 && cursorPos < displayText.length()) {
                scrollX += Fonts.defaultFont.stringWidth(displayText.substring(cursorPos, cursorPos + 1));
            }
        } else if (dir == 1) {
            // Cursor past width - 25: scroll left by the width of the character before it.
            if (cursorScreenX + scrollX > width - 25 && cursorPos < displayText.length() && cursorPos > 0) {
                scrollX -= Fonts.defaultFont.stringWidth(displayText.substring(cursorPos - 1, cursorPos));
            }
        } else {
            scrollX = -(cursorScreenX - (width - 12));
        }
        if (scrollX > 0) {
            scrollX = 0;
            return;
        }
        if (scrollX < 0) {
            // Stops the text end from moving further left than 12 px inside the right edge.
            int maxScroll = Fonts.defaultFont.stringWidth(displayText) - (width - 12);
            if (scrollX < -maxScroll) {
                scrollX = -maxScroll;
            }
        }
    }

    /**
     * In modes 2 and 3 only ASCII letters and digits pass. Input beyond maxLength is dropped
     * without notice.
     */
    private void insertChar(int keyCode) {
        if (!(inputMode == 2 || inputMode == 3) || ((keyCode >= '0' && keyCode <= '9') || (keyCode >= 'A' && keyCode <= 'Z') || (keyCode >= 'a' && keyCode <= 'z'))) {
            if (text.length() < maxLength) {
                String newText = (new StringBuffer()).append(text.substring(0, cursorPos)).append((char) keyCode).toString();
                if (cursorPos < text.length()) {
                    newText = (new StringBuffer()).append(newText).append(text.substring(cursorPos, text.length())).toString();
                }
                text = newText;
                cursorPos++;
                updateMask();
                adjustScroll(0);
            }
        }
    }

    /**
     * Returns false after alpha-mode inserts, the underscore swap, case toggles, vowel cycles,
     * cursor moves and code 19 deletions; every other path, including multi-tap digits and
     * backspace codes, returns true.
     */
    public final boolean handleKey(int keyCode) {
        // These codes delete before the cursor in every mode and mode state.
        if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
            lastKey = -1984;
            deleteChar();
            return true;
        }
        // A letter code on the touch UI switches to direct entry and stores the single byte 1
        // under Main_isQty; a save failure is only printed.
        if (GameScreen2.canShowTouchUi() && keyCode >= 'A' && keyCode <= 'z') {
            alphaMode = true;
            byte[] flag = { 1 };
            try {
                MathUtils.saveData("Main_isQty", flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (alphaMode) {
            // Two '-' presses within the timeout turn the hyphen just inserted into '_'.
            if (keyCode == 45) {
                if (keyCode == lastKey && multiTapTimer > 0) {
                    text = (new StringBuffer()).append(text.substring(0, cursorPos - 1)).append('_').append(text.substring(cursorPos)).toString();
                    displayText = text;
                    updateMask();
                    adjustScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
                multiTapTimer = multiTapTimeouts[timeoutLevel];
            } else {
                lastKey = -1984;
            }
            // Codes below 32, such as 14, 15 and 19, fall through to cursor and delete handling.
            if (keyCode >= 32) {
                insertChar(keyCode);
                return false;
            }
        }
        // Cycles caseMode 0 to 3 and back. The timer of 1 expires on the next onClose, and because
        // lastKey is the toggle key there, mode 1 survives that expiry and capitalises the next
        // letter only.
        if (!alphaMode && keyCode == caseToggleKey) {
            caseMode++;
            if (caseMode > 3) {
                caseMode = 0;
            }
            lastKey = caseToggleKey;
            GameScreen2.resetInputState();
            multiTapTimer = 1;
            lastKey = keyCode;
            return false;
        }
        if (keyCode == symbolKey && inputMode == 0) {
            cycleSymbol();
            return false;
        }
        // Remaps to the two characters after '9', so keyCode - '0' gives 10 and 11.
        if (keyCode == '*') {
            keyCode = ':';
        }
        if (keyCode == '#') {
            keyCode = ';';
        }
        // Covers '0' (48) through ';' (59), the twelve keypad entries.
        if (keyCode >= '0' && keyCode <= ';') {
            if (inputMode == 0 || inputMode == 2 || inputMode == 3) {
                String keyChars;
                if (inputMode == 2 || inputMode == 3) {
                    keyChars = keyLetters[keyCode - '0'];
                } else {
                    keyChars = multiTapChars[keyCode - '0'];
                }
                // Example in mode 0, lowercase, key '2': presses give a, b, c, 2, then the two
                // accented letters, then wrap to a; each replaces the previous character without
                // moving the cursor.
                if (keyCode == lastKey) {
                    // Same key pressed again: replace the last character with the next one on that key
                    charIndex = (charIndex + 1) % keyChars.length();
                    char ch = keyChars.charAt(charIndex);
                    char finalChar;
                    if (caseMode == 0) finalChar = Character.toLowerCase(ch);
                    else if (caseMode == 1) finalChar = Character.toUpperCase(ch);
                    else if (caseMode == 2) finalChar = Character.toUpperCase(ch);
                    else finalChar = keyChars.charAt(keyChars.length() - 1);
                    String newText = (new StringBuffer()).append(text.substring(0, cursorPos - 1)).append(finalChar).toString();
                    if (cursorPos < text.length()) {
                        newText = (new StringBuffer()).append(newText).append(text.substring(cursorPos, text.length())).toString();
                    }
                    text = newText;
                    multiTapTimer = multiTapTimeouts[timeoutLevel];
                    updateMask();
                } else {
                    // With caseMode 1 and a different key still pending, the capital was already
                    // used, so this letter is lowercase.
                    if (text.length() < maxLength) {
                        if (caseMode == 1 && lastKey != -1984) {
                            caseMode = 0;
                        }
                        charIndex = 0;
                        char ch = keyChars.charAt(charIndex);
                        char finalChar;
                        if (caseMode == 0) finalChar = Character.toLowerCase(ch);
                        else if (caseMode == 1) finalChar = Character.toUpperCase(ch);
                        else if (caseMode == 2) finalChar = Character.toUpperCase(ch);
                        else finalChar = keyChars.charAt(keyChars.length() - 1);
                        String newText = (new StringBuffer()).append(text.substring(0, cursorPos)).append(finalChar).toString();
                        if (cursorPos < text.length()) {
                            newText = (new StringBuffer()).append(newText).append(text.substring(cursorPos, text.length())).toString();
                        }
                        text = newText;
                        multiTapTimer = multiTapTimeouts[timeoutLevel];
                        cursorPos++;
                        updateMask();
                        adjustScroll(0);
                    }
                }
                lastKey = keyCode;
            } else if (inputMode == 1) {
                insertChar(keyCode);
                multiTapTimer = 1;
            }
        } else {
            // Any other key ends a pending multi-tap; 14 and 15 move the cursor, 19 deletes, and
            // anything else is stored as lastKey.
            charIndex = 0;
            lastKey = -1984;
            if (keyCode == 14) {
                if (cursorPos > 0) {
                    cursorPos--;
                    adjustScroll(0);
                    cursorTimer = 10;
                    return false;
                }
            } else if (keyCode == 15) {
                if (cursorPos < text.length()) {
                    cursorPos++;
                    adjustScroll(0);
                    cursorTimer = 10;
                    return false;
                }
            } else {
                if (keyCode == 19) {
                    deleteChar();
                    return false;
                }
                lastKey = keyCode;
            }
        }
        return true;
    }

    // Cycles the vowel before the cursor through its tone-marked forms
    private void cycleSymbol() {
        // The first press only selects a vowel and changes no text; later presses within the
        // onClose window step its tone. Example: 'e' sits at index 18, so base 18 and step 0; the
        // next press writes index 19, and after step 5 it wraps to the plain vowel.
        lastSymbolTime = System.currentTimeMillis() / 100L;
        if (symbolCycleStart == -1) {
            // Scans back from the cursor past non-vowel characters to the nearest character found
            // in symbolChars; the cursor does not move.
            for (int i = cursorPos; i > 0; i--) {
                char ch = text.charAt(i - 1);
                for (int j = 0; j < symbolChars.length(); j++) {
                    if (ch == symbolChars.charAt(j)) {
                        symbolBase = j - j % 6;
                        symbolStep = j % 6;
                        symbolCycleStart = i - 1;
                        return;
                    }
                }
            }
            symbolCycleStart = -1;
            return;
        }
        symbolStep++;
        if (symbolStep >= 6) {
            symbolStep = 0;
        }
        String before = text.substring(0, symbolCycleStart);
        String after = text.substring(symbolCycleStart + 1);
        String replacement = symbolChars.substring(symbolBase + symbolStep, symbolBase + symbolStep + 1);
        text = (new StringBuffer()).append(before).append(replacement).append(after).toString();
    }

    /**
     * Clips drawing to the slot interior and hides the cursor while a modal is open. The cursor is
     * drawn on 3 of every 16 calls, when animTick % 16 is 13 to 15.
     */
    public final void drawMenu(Painter painter) {
        boolean isFocused = focused;
        Fonts font = Fonts.defaultFont;
        int yOffset = 0;
        if (inputMode == 2) {
            displayText = maskedText;
            yOffset = 3;
        } else {
            displayText = text;
        }
        int cursorOffset = 0;
        painter.setColor(-4155296);
        animTick++;
        if (isFocused && displayText.length() > 0 && cursorPos > 0) {
            cursorOffset = Fonts.defaultFont.stringWidth(displayText.substring(0, cursorPos));
        }
        int borderType = 0;
        if (!GameScreen2.touchEnabled && !isFocused) {
            borderType = 1;
        }
        // Focused fields, and all fields on touch screens, use border type 0; unfocused keypad
        // fields use 1.
        drawSlot(painter, x, y, width, height + 1, (byte) 0, borderType);
        painter.setClip(x + 2, y + 2, width - 4, height - 3);
        int savedX = painter.getX();
        int savedY = painter.getY();
        painter.translate(-scrollOffset, 0);
        // An empty field shows the hint in hintFont at the normal baseline; cursorOffset stays 0,
        // so the cursor sits at the left.
        if (displayText.length() == 0) {
            yOffset = 0;
            displayText = hint;
            font = Fonts.hintFont;
        }
        font.drawText(painter, displayText, x + 4, y + height / 2 - 5 + yOffset, 0);
        if (isFocused && animTick % 16 > 12 && !GameScreen2.hasModalOpen()) {
            painter.setColor(0);
            painter.fillRect(x + 3 + cursorOffset, y + height / 2 - 7, 1, 14);
        }
        // Restores the full-screen clip and the painter origin saved before the scroll translate.
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameScreen2.resetTranslation(painter);
        painter.translate(savedX, savedY);
    }

    /**
     * Clips only when flag is true, and hides the cursor while a vowel cycle is active; otherwise
     * draws like drawMenu.
     */
    public final void paintWithBorder(Painter painter, boolean flag) {
        boolean isFocused = focused;
        Fonts font = Fonts.defaultFont;
        int yOffset = 0;
        if (inputMode == 2) {
            displayText = maskedText;
            yOffset = 3;
        } else {
            displayText = text;
        }
        int cursorOffset = 0;
        painter.setColor(-4155296);
        animTick++;
        if (isFocused && displayText.length() > 0 && cursorPos > 0) {
            cursorOffset = Fonts.defaultFont.stringWidth(displayText.substring(0, cursorPos));
        }
        int borderType = 0;
        if (!GameScreen2.touchEnabled && !isFocused) {
            borderType = 1;
        }
        drawSlot(painter, x, y, width, height + 1, (byte) 0, borderType);
        if (flag) {
            painter.setClip(x + 2, y + 2, width - 4, height - 3);
        }
        int savedX = painter.getX();
        int savedY = painter.getY();
        painter.translate(-scrollOffset, 0);
        if (displayText.length() == 0) {
            yOffset = 0;
            displayText = hint;
            font = Fonts.hintFont;
        }
        font.drawText(painter, displayText, x + 4, y + height / 2 - 5 + yOffset, 0);
        if (isFocused && animTick % 16 > 12 && symbolCycleStart == -1) {
            painter.setColor(0);
            painter.fillRect(x + 3 + cursorOffset, y + height / 2 - 7, 1, 14);
        }
        painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameScreen2.resetTranslation(painter);
        painter.translate(savedX, savedY);
    }

    /**
     * Draws without clipping and leaves the -scrollOffset translation on the painter when it
     * returns.
     */
    public final void paintText(Painter painter) {
        boolean isFocused = focused;
        Fonts font = Fonts.defaultFont;
        int yOffset = 0;
        if (inputMode == 2) {
            displayText = maskedText;
            yOffset = 3;
        } else {
            displayText = text;
        }
        int cursorOffset = 0;
        painter.setColor(-4155296);
        animTick++;
        if (isFocused && displayText.length() > 0 && cursorPos > 0) {
            cursorOffset = Fonts.defaultFont.stringWidth(displayText.substring(0, cursorPos));
        }
        int borderType = 0;
        if (!GameScreen2.touchEnabled && !isFocused) {
            borderType = 1;
        }
        drawSlot(painter, x, y, width, height + 1, (byte) 0, borderType);
        painter.translate(-scrollOffset, 0);
        if (displayText.length() == 0) {
            yOffset = 0;
            displayText = hint;
            font = Fonts.hintFont;
        }
        font.drawText(painter, displayText, x + 4, y + height / 2 - 5 + yOffset, 0);
        if (isFocused && animTick % 16 > 12 && symbolCycleStart == -1) {
            painter.setColor(0);
            painter.fillRect(x + 3 + cursorOffset, y + height / 2 - 7, 1, 14);
        }
    }

    public final boolean isFocused() {
        return focused;
    }

    // Rebuilds the password mask, briefly revealing the character being typed
    private void updateMask() {
        // Example: text "abc", cursor 3, timer active gives "**c"; once onClose expires the timer
        // it becomes "***". Other modes leave maskedText unchanged.
        if (inputMode == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText = (new StringBuffer()).append(maskedText).append("*").toString();
            }
            if (multiTapTimer > 0 && cursorPos > 0) {
                maskedText = (new StringBuffer()).append(maskedText.substring(0, cursorPos - 1))
                        .append(text.charAt(cursorPos - 1))
                        .append(maskedText.substring(cursorPos, maskedText.length())).toString();
            }
        }
    }

    public final void handleClicks() {
        checkTapArea(0);
    }

    /**
     * offset is subtracted from y before hit-testing, shifting the tap area by that many pixels.
     */
    public final void handleTouchAt(int offset) {
        checkTapArea(offset);
    }

    public final void onClose() {
        if (focused) {
            String visibleText;
            if (inputMode == 2) {
                visibleText = maskedText;
            } else {
                visibleText = text;
            }
            // Estimates about 5 px per character to centre the cursor. Example: width 100, cursor
            // 30 gives -50 + 150 + 4 = 104; a text 160 px wide caps it at 160 - 100 + 8 = 68.
            scrollOffset = -width / 2 + cursorPos * 5 + 4;
            int maxScroll = Fonts.defaultFont.stringWidth(visibleText) - width + 8;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            if (scrollOffset < 0) scrollOffset = 0;
        } else {
            scrollOffset = 0;
        }
        tickCount++;
        if (multiTapTimer > 0) {
            multiTapTimer--;
            // In caseMode 3 any tick ends the pending key, so each press inserts a new character
            // instead of cycling.
            if (multiTapTimer == 0 || caseMode > 2) {
                charIndex = 0;
                if (focused && caseMode == 1 && lastKey != caseToggleKey) {
                    caseMode = 0;
                }
                lastKey = -1984;
                updateMask();
            }
        }
        if (cursorTimer > 0) {
            cursorTimer--;
        }
        // Ends the vowel cycle once more than five tenths of a second pass without another symbol
        // press.
        if (symbolCycleStart != -1 && System.currentTimeMillis() / 100L - lastSymbolTime > 5L) {
            symbolCycleStart = -1;
        }
        if (focused) {
            // Slots 4 and 6 are left and right; each set flag moves one character and is cleared
            // so it is not applied again.
            if (GameScreen2.keyHeld[4]) {
                lastKey = -1984;
                cursorPos--;
                if (cursorPos < 0) cursorPos = 0;
                adjustScroll(-1);
                GameScreen2.keyHeld[4] = false;
            } else if (GameScreen2.keyHeld[6]) {
                lastKey = -1984;
                cursorPos++;
                if (cursorPos > text.length()) {
                    cursorPos = text.length();
                }
                adjustScroll(1);
                GameScreen2.keyHeld[6] = false;
            }
        }
    }

    private void checkTapArea(int offset) {
        // Taps in the bottom half of the footer height are ignored.
        if (GameScreen2.clickPending && GameScreen2.isPointInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - GameScreen2.footerHeight / 2)) {
            // The hit area extends 6 px above and below the slot. Clearing clickPending keeps the
            // same tap from reaching other widgets.
            if (GameScreen2.isPointInRect(x, y - offset - 6, width, height + 12)) {
                if (!focused) {
                    focused = true;
                    if (!editing) {
                        editing = true;
                        GameScreen2.clickPending = false;
                        openTextBox();
                        return;
                    }
                } else if (!editing) {
                    editing = true;
                    GameScreen2.clickPending = false;
                    openTextBox();
                    return;
                }
            } else if (closeOnExit) {
                focused = false;
            }
        }
    }

    /**
     * Keypad devices only gain focus and keep editing in place; touch devices get the TextBox.
     */
    public final void openEditor() {
        focused = true;
        editing = true;
        GameScreen2.clickPending = false;
        if (GameScreen2.touchEnabled) {
            openTextBox();
        }
    }

    public final String getText() {
        return text;
    }

    public final void setText(String newText) {
        // Null is ignored. The cursor moves to the end and any pending multi-tap or reveal is
        // dropped.
        if (newText == null) return;
        lastKey = -1984;
        multiTapTimer = 0;
        charIndex = 0;
        text = newText;
        displayText = newText;
        updateMask();
        cursorPos = newText.length();
        adjustScroll(0);
    }

    public final void setMaxLength(int val) {
        maxLength = val;
    }

    public final void setInputMode(int mode) {
        inputMode = mode;
    }

    private void openTextBox() {
        // Capacity is at least 200. Command types 4 and 3 are MIDP OK and CANCEL, and the listener
        // receives this field.
        textBox = new TextBox(title, label, Math.max(200, text.length()), 0);
        textBox.addCommand(new Command("OK", 4, 0));
        textBox.addCommand(new Command("Cancel", 3, 0));
        textBox.setCommandListener(new InputCommandListener(this));
        try {
            // MIDP constraints: 65536 is PASSWORD, 2 NUMERIC, 0 ANY; if setConstraints throws, the
            // error is printed and the TextBox keeps its default constraints.
            if (inputMode == 2) {
                textBox.setConstraints(65536);
            } else if (inputMode == 1) {
                textBox.setConstraints(2);
            } else {
                textBox.setConstraints(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textBox.setString(text);
        // In MIDP, a max size smaller than the current contents truncates them.
        textBox.setMaxSize(maxLength);
        Display.getDisplay((MIDlet) GameMidlet.instance).setCurrent(textBox);
    }

    /**
     * Clears focus on the given field without touching editing; the boolean is not read.
     */
    static void clearFocus(MultiTapTextField field, boolean val) {
        field.focused = false;
    }

}
