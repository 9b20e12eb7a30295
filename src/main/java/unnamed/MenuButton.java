/*
 * A clickable on-screen button with a label that can be drawn as a sprite frame, a colored box or
 * plain text, with an optional animated, inventory or item icon. Callers configure it with the
 * setters, call one of the update methods each frame to track press and hover from GameScreen2's
 * shared touch state, then call a draw method. A touch inside the hit box runs fireClick, which
 * forwards clickX and clickY to clickAction or the topmost open screen and clears the global input
 * flags. The shared static sizes and GameScreen2's tick counters drive box sizes, blinking and
 * flash colors.
 */
package unnamed;

public final class MenuButton {
    // Some comments in this class still name members by the older names of the code they were written
    // for: pointerReleased is touchHeld, uiScale is GameScreen2.luckBonus, setAnimationTiming is
    // setIconImage.

    public String text;

    /**
     * Filled only by wrapText; drawText reads it whenever style is styleLines, so it must be set
     * before such a button is drawn.
     */
    public String[] lines;

    /**
     * When non-null, fireClick dispatches nothing and only clears the input state.
     */
    public Marker owner;

    public InterfaceRenderer clickAction;

    /**
     * Passed as the first argument to whichever target fireClick chooses.
     */
    public int clickX;

    /**
     * Stays -1 unless the four-argument constructor supplies it.
     */
    public int clickY;

    /**
     * Set by the update methods while a press or drag lies inside the hit box; drawBox and
     * drawAtAnchor then cycle the frame colors.
     */
    public boolean hovered;

    /**
     * Each step removes 6 pixels from the box and hit width; with defaultWidth 70 and shrink 2,
     * drawBox draws 68 - 12 = 56 pixels.
     */
    public int shrink;

    /**
     * Modulus for the animation frame; it must be non-zero before drawText, drawLabeled or
     * drawIcon draws the animation.
     */
    private int animPeriod;

    private int animOffset;

    /**
     * Set to 5 by fireClick and lowered by one on each draw call, so the box keeps flashing for
     * five draws after a click.
     */
    public int flashTimer;

    public TiledSprite animation;

    /**
     * Two frames are expected when set through setIcon: frame 0 normal and frame 1 pressed,
     * selected by frameIndex.
     */
    private TiledSprite frameSprite;

    public int width;

    public int height;

    /**
     * Measured when an icon or animation is assigned, from the current text; setFrame changes text
     * later without measuring it again.
     */
    public int textWidth;

    public int boxWidth;

    private int boxHeight;

    public int anchorX;

    public int anchorY;

    /**
     * 1 while a press is inside the hit box, otherwise 0; it picks the frame of frameSprite.
     */
    public int frameIndex;

    /**
     * The three sizes are static and shared by every button, so changing one affects all boxes and
     * wrapping widths.
     */
    public static int defaultWidth = 70;

    public static int defaultHeight = 30;

    public static int compactHeight = 46;

    /**
     * One of the style constants below; each setter replaces the previous value, so a button holds
     * only one style at a time.
     */
    private byte style;

    public static byte defaultStyle = 0;

    private static byte styleLines = 1;

    private static byte styleRegion = 2;

    private static byte styleHover = 3;

    private static byte styleSelected = 4;

    private boolean blinking;

    public boolean hasIcon;

    public boolean enabled;

    public boolean autoFrame;

    private Fonts customFont;

    public InventoryItem icon;

    /**
     * -1 means no item; drawLabeled only looks up items with an id above 0.
     */
    private short itemId;

    /**
     * When its seconds are positive, drawText shows the formatted time in place of text.
     */
    private CountdownTimer valueDisplay;

    public boolean highlighted;

    public boolean dimmed;

    /**
     * regionX to regionHeight are the exact hit rectangle used only by styleRegion, with no
     * padding added.
     */
    private int regionX;

    private int regionY;

    private int regionWidth;

    private int regionHeight;

    /**
     * Lifts an icon above the text baseline; setItem and setSprite use 4.
     */
    private int textOffsetY;

    /**
     * All four constructors reset the same defaults, leaving anchors at -1 so isAnchored is false
     * until setAnchor or setFrame gives non-negative coordinates.
     */
    public MenuButton(String btnText, Marker icon) {
        clickY = -1;
        hovered = false;
        shrink = 0;
        anchorX = -1;
        anchorY = -1;
        style = 0;
        blinking = false;
        hasIcon = false;
        enabled = false;
        autoFrame = false;
        itemId = -1;
        valueDisplay = new CountdownTimer();
        highlighted = false;
        dimmed = false;
        textOffsetY = 0;
        text = btnText;
        owner = icon;
    }

    public MenuButton(String btnText, int clickX) {
        clickY = -1;
        hovered = false;
        shrink = 0;
        anchorX = -1;
        anchorY = -1;
        style = 0;
        blinking = false;
        hasIcon = false;
        enabled = false;
        autoFrame = false;
        itemId = -1;
        valueDisplay = new CountdownTimer();
        highlighted = false;
        dimmed = false;
        textOffsetY = 0;
        text = btnText;
        // The byte cast wraps values outside -128..127, so 200 is stored as -56; the four-argument
        // constructor keeps the full int.
        this.clickX = (byte) clickX;
    }

    public MenuButton(String btnText, int clickX, InterfaceRenderer clickDelegate) {
        clickY = -1;
        hovered = false;
        shrink = 0;
        anchorX = -1;
        anchorY = -1;
        style = 0;
        blinking = false;
        hasIcon = false;
        enabled = false;
        autoFrame = false;
        itemId = -1;
        valueDisplay = new CountdownTimer();
        highlighted = false;
        dimmed = false;
        textOffsetY = 0;
        text = btnText;
        this.clickX = (byte) clickX;
        clickAction = clickDelegate;
    }

    public MenuButton(String btnText, int clickX, int clickY, InterfaceRenderer clickDelegate) {
        this.clickY = -1;
        hovered = false;
        shrink = 0;
        anchorX = -1;
        anchorY = -1;
        style = 0;
        blinking = false;
        hasIcon = false;
        enabled = false;
        autoFrame = false;
        itemId = -1;
        valueDisplay = new CountdownTimer();
        highlighted = false;
        dimmed = false;
        textOffsetY = 0;
        text = btnText;
        this.clickX = clickX;
        this.clickY = clickY;
        clickAction = clickDelegate;
    }

    public final void wrapText() {
        // Wraps to defaultWidth - 4, 66 pixels by default. Call this before setFrame so that
        // setFrame picks the taller compactHeight box.
        lines = Fonts.regularFont.wrapText(text, defaultWidth - 4);
        style = styleLines;
    }

    public final void select() {
        style = styleSelected;
    }

    public final void hover() {
        style = styleHover;
    }

    public final void setStyle(byte style2) {
        style = style2;
    }

    public final void setBlinking(boolean flag) {
        blinking = flag;
    }

    public final void setFont(Fonts font) {
        customFont = font;
    }

    public final void setValue(int value) {
        valueDisplay.setTimer(value);
    }

    public final void setItem(short itemIdVal) {
        itemId = itemIdVal;
        // Item icons are laid out as 20x20; drawText may widen width later from the item's real
        // image.
        width = 20;
        height = 20;
        textOffsetY = 4;
        if (GameScreen2.smallScreen) {
            textWidth = Fonts.smallFont.stringWidth(text);
        } else {
            textWidth = Fonts.regularFont.stringWidth(text);
        }
    }

    public final void setSprite(InventoryItem sprite) {
        icon = sprite;
        width = 20;
        height = 20;
        textOffsetY = 4;
        if (GameScreen2.smallScreen) {
            textWidth = Fonts.smallFont.stringWidth(text);
        } else {
            textWidth = Fonts.regularFont.stringWidth(text);
        }
    }

    public final void setRegion(int x, int y, int w, int h) {
        regionX = x;
        regionY = y;
        regionWidth = w;
        regionHeight = h;
        style = styleRegion;
    }

    public final void setAnimation(TiledSprite anim) {
        animation = anim;
        width = animation.frameWidth;
        height = animation.frameHeight;
        // The period equals the frame count, so slowTick walks through every frame of the sprite
        // in turn.
        animPeriod = animation.frameCount;
        animOffset = 0;
        if (GameScreen2.smallScreen) {
            textWidth = Fonts.smallFont.stringWidth(text);
        } else {
            textWidth = Fonts.regularFont.stringWidth(text);
        }
    }

    public final void setIconImage(TiledSprite anim, int period, int offset, int textOffset) {
        animation = anim;
        width = animation.frameWidth;
        height = animation.frameHeight;
        textOffsetY = textOffset;
        animPeriod = period;
        // With offset 4 and period 2, drawText alternates frames 4 and 5 as slowTick advances.
        animOffset = offset;
        if (GameScreen2.smallScreen) {
            textWidth = Fonts.smallFont.stringWidth(text);
        } else {
            textWidth = Fonts.regularFont.stringWidth(text);
        }
    }

    public final void setIcon(int x, int y, ImageLoader2 image, String btnText, int styleId) {
        // Splits the image into two frames stacked vertically, each half the image height, for the
        // normal and pressed states chosen by frameIndex.
        setFrame(x, y,
          new TiledSprite(
            image,
            ImageLoader2.getWidth(image.raw),
            ImageLoader2.getHeight(image.raw) / 2
          ),
          btnText
        );
    }

    public final void setFrame(int x, int y, TiledSprite frame, String btnText) {
        text = btnText;
        anchorX = x;
        anchorY = y;
        frameSprite = frame;
        // A frame sprite sets the box to its own size, raised to at least 28x28 so the hit box
        // stays reachable; without one the shared default sizes apply.
        if (frameSprite != null) {
            boxWidth = frameSprite.frameWidth;
            boxHeight = frameSprite.frameHeight;
            if (boxWidth < 28) {
                boxWidth = 28;
            }
            if (boxHeight < 28) {
                boxHeight = 28;
            }
        } else {
            boxWidth = defaultWidth;
            boxHeight = defaultHeight;
            if (style == styleLines) {
                boxHeight = compactHeight;
            }
        }
    }

    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    public final void fireClick() {
        // Restarts the flash so the draw methods show the colored cycle for the next five draws.
        flashTimer = 5;
        if (owner == null) {
            if (clickAction == null) {
                // only the overlay path resets the input state; the other targets return directly
                if (GameScreen2.overlay != null) {
                    GameScreen2.overlay.onMouseMove(clickX, clickY);
                    GameScreen2.clickPending = false;
                    GameScreen2.clearTouchState();
                    GameScreen2.clearKeyState();
                    return;
                }
                // Without an explicit action, the click goes to the first open target in this
                // order: overlay, chat panel, popup, then scene.
                if (ChatInputPanel.visible) {
                    ChatInputPanel.getInstance().onResize(clickX, clickY);
                    return;
                }
                if (GameScreen2.popup != null) {
                    GameScreen2.popup.onResize(clickX, clickY);
                    return;
                }
                GameScreen2.scene.onMouseMove(clickX, clickY);
                return;
            }
            clickAction.onMouseMove(clickX, clickY);
        }
        GameScreen2.clickPending = false;
        GameScreen2.clearTouchState();
        GameScreen2.clearKeyState();
    }

    public final void drawAtAnchor(Painter g) {
        if (flashTimer > 0) {
            flashTimer--;
        }
        int currentFrame = frameIndex;
        // An unpressed autoFrame button switches frames every 8 ticks: ticks 0-7 give frame 0,
        // ticks 8-15 frame 1.
        if (autoFrame && frameIndex == 0) {
            currentFrame = GameScreen2.frameTick / 8 % 2;
        }
        // Frame 0 needs frameSprite to be set through setFrame; other frames draw a 52x20 colored
        // box centered on the anchor instead.
        if (currentFrame == 0) {
            frameSprite.drawFrame(currentFrame, anchorX, anchorY, 0, 3, g);
        } else {
            Painter graphics = g;
            int x = anchorX;
            MenuButton button = this;
            int colorIndex = 0;
            // With luckBonus 0 the cycle is 20 ticks, with color 0 for ticks 0-3, 1 for 4-7 and 2
            // for 8-19; luckBonus 100 halves these to 10, 2 and 4. Above 1900 the interval
            // truncates to 0 and the modulo throws ArithmeticException.
            int tickInterval = (int) (20.0D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            int phase1 = (int) (4D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            int phase2 = (int) (8D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            if (button.hovered || button.flashTimer > 0) {
                if (GameScreen2.frameTick % tickInterval < phase1) {
                    colorIndex = 0;
                } else if (GameScreen2.frameTick % tickInterval < phase2) {
                    colorIndex = 1;
                } else {
                    colorIndex = 2;
                }
            }
            InterfaceRenderer.drawColoredFrame(graphics, x - 26, anchorY - 10, 52, 20, colorIndex);
        }

        drawText(g, anchorX, anchorY - 6, 2);
    }

    public final void drawAt(Painter g, int x, int y) {
        if (flashTimer > 0) {
            flashTimer--;
        }
        int currentFrame = frameIndex;
        if (autoFrame && frameIndex == 0) {
            currentFrame = GameScreen2.frameTick / 8 % 2;
        }
        // Once a button has an anchor, the anchor wins and the x and y arguments are ignored.
        if (isAnchored()) {
            if (frameSprite != null) {
                frameSprite.drawFrame(currentFrame, anchorX, anchorY, 0, 3, g);
            } else {
                drawBox(g, anchorX, anchorY);
            }

            drawText(g, anchorX, anchorY - 6, 2);
        } else {
            if (frameSprite != null) {
                System.out.println("framepaint:" + currentFrame);
                frameSprite.drawFrame(currentFrame, x, y, 0, 3, g);
            } else {
                drawBox(g, x, y);
            }

            drawText(g, x, y - 6, 2);
        }
    }

    public final void drawAtOffset(Painter g, int x, int y) {
        if (flashTimer > 0) {
            flashTimer--;
        }
        int currentFrame = frameIndex;
        if (autoFrame && frameIndex == 0) {
            currentFrame = GameScreen2.frameTick / 8 % 2;
        }
        if (frameSprite != null) {
            frameSprite.drawFrame(currentFrame, x, y, 0, 3, g);
        } else {
            drawBox(g, x, y);
        }

        // The label sits 6 pixels above the box center.
        drawText(g, x, y - 6, 2);
    }

    public final void drawLabel(Painter g, int x, int y) {
        drawText(g, x, y, 2);
    }

    private void drawText(Painter g, int x, int y, int flags) {
        // Hides the label on ticks 16-19 of every 20, so it blinks off for 4 ticks.
        if (blinking && GameScreen2.frameTick % 20 > 15) {
            return;
        }
        if (style == styleLines) {
            int lineCount = lines.length;
            for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                // Spacing for three lines uses sevenths of compactHeight: with 46, lines fall at
                // y-12, y+1 and y+14. Other counts use fifths: two lines at y-9 and y+9, one line
                // at y.
                if (lineCount == 3) {
                    InterfaceRenderer.drawShadowedTextStyled(g, lines[lineIndex], x,
                      (y - compactHeight / 7 * (lineCount - 1)) + lineIndex * ((compactHeight << 1) / 7), 2, (byte) 0);
                } else {
                    InterfaceRenderer.drawShadowedTextStyled(g, lines[lineIndex], x,
                      (y - compactHeight / 5 * (lineCount - 1)) + lineIndex * ((compactHeight << 1) / 5), 2, (byte) 0);
                }
            }
            return;
        }

        int iconPadding = 0;
        if (animation != null) {
            // The icon is drawn just left of the text's left half, and the text is then pushed
            // right by half the icon width plus one.
            animation.drawFrame(animOffset + GameScreen2.slowTick % animPeriod, (x - textWidth / 2) - 1,
              (y + height / 2) - 1 - textOffsetY, 0, 3, g);
            iconPadding = width / 2 + 1;
        } else if (icon != null) {
            icon.drawItemDefault(g,
              (x - textWidth / 2) - 1,
              (y + height / 2) - 1 - textOffsetY,
              0, 0, (byte) 7);
            // Width is read from the item image once; an image that is exactly 20 wide is stored
            // as 21 so this check fails on later draws.
            if (width == 20 && icon.lookupItem() != null && icon.lookupItem().info != null) {
                width = ImageLoader2.getWidth(icon.lookupItem().info.raw);
                if (width == 20) {
                    width = 21;
                }
            }
            iconPadding = width / 2 + 1;
        }
        String displayText = text;
        if (valueDisplay.seconds > 0) {
            displayText = CountdownTimer.formatTime(valueDisplay.seconds);
            // tick is called on every draw while seconds is positive.
            valueDisplay.tick();
        }
        // The chosen style takes precedence over smallScreen, and smallScreen takes precedence
        // over highlighted.
        if (style == styleSelected) {
            InterfaceRenderer.drawShadowedTextStyled(g, displayText, x + iconPadding, y, 2, (byte) 1);
        } else if (style == styleHover) {
            InterfaceRenderer.drawShadowedTextStyled(g, displayText, x + iconPadding, y, 2, (byte) 6);
        } else if (style == styleRegion) {
            InterfaceRenderer.drawShadowedTextStyled(g, displayText, x + iconPadding, y, 2, (byte) 5);
        } else if (GameScreen2.smallScreen) {
            Fonts.smallFont.drawText(g, displayText, x + iconPadding, y, 2);
        } else if (highlighted) {
            InterfaceRenderer.drawShadowedTextStyled(g, displayText, x + iconPadding, y, 2, (byte) 5);
        } else {
            InterfaceRenderer.drawShadowedTextStyled(g, displayText, x + iconPadding, y, 2, (byte) 0);
        }
    }

    public final void drawLabeled(Painter g, int x, int y, int anchor, boolean useShadowFont) {
        if (text == null) {
            return;
        }
        int iconPadding = 0;
        if (animation != null) {
            // Anchor 2 puts the icon left of the text midpoint, and anchor 0 puts it after x with
            // the text shifted by width + 6; any other anchor draws no icon and adds no padding.
            if (anchor == 2) {
                animation.drawFrame(animOffset + GameScreen2.slowTick % animPeriod, (x - textWidth / 2) - 1,
                  (y + height / 2) - 1 - textOffsetY, 0, 3, g);
                iconPadding = width / 2 + 1;
            } else if (anchor == 0) {
                animation.drawFrame(animOffset + GameScreen2.slowTick % animPeriod, x + width / 2,
                  (y + height / 2) - 1 - textOffsetY, 0, 3, g);
                iconPadding = width + 6;
            }
        } else if (icon != null) {
            if (anchor == 2) {
                icon.drawItemDefault(g,
                  (x - textWidth / 2) - 1,
                  (y + height / 2) - 1 - textOffsetY,
                  0, 0, (byte) 7);
                iconPadding = width / 2 + 1;
            } else if (anchor == 0) {
                icon.drawItemDefault(g,
                  x + width / 2,
                  (y + height / 2) - 1 - textOffsetY,
                  0, 0, (byte) 7);
                iconPadding = width + 6;
            }
        } else if (itemId > 0) {
            SizeTracker entry = Gem.findItemDef(itemId);
            if (entry != null && entry.info != null) {
                if (anchor == 2) {
                    g.drawImage(entry.info,
                      (x - textWidth / 2) - 1,
                      (y + height / 2) - 1 - textOffsetY,
                      3);
                    iconPadding = width / 2 + 1;
                } else if (anchor == 0) {
                    g.drawImage(entry.info,
                      x + width / 2,
                      (y + height / 2) - 1 - textOffsetY,
                      3);
                    iconPadding = width + 6;
                }
            }
        }
        // The small-screen and shadow-font paths return early, so the blinking coin below is drawn
        // only with customFont or plainFont.
        if (GameScreen2.smallScreen) {
            Fonts.smallShadowFont.drawText(g, text, x + iconPadding, y - 1, anchor);
            return;
        }
        if (useShadowFont) {
            Fonts.shadowFont.drawText(g, text, x + iconPadding, y - 1, anchor);
            return;
        } else if (customFont != null) {
            customFont.drawText(g, text, x + iconPadding, y - 1, anchor);
        } else {
            Fonts.plainFont.drawText(g, text, x + iconPadding, y - 1, anchor);
        }
        // The coin shows on 8 of every 10 ticks, 4 pixels right of the plain-font text midpoint.
        if (hasIcon && GameScreen.markedCount > 0 && GameScreen2.frameTick % 10 < 8) {
            int iconX = x;
            int textWidth2 = Fonts.plainFont.stringWidth(text);
            g.drawImage(ItemListScreen.coinIcon, iconX + textWidth2 / 2 + 4, y, 3);
        }
    }

    public final void drawIcon(Painter g, int x, int y, byte tick) {
        animation.drawFrame(animOffset + tick % animPeriod, x, y, 0, 3, g);
    }

    public final void updateInput() {
        if (!GameScreen2.touchEnabled) {
            return;
        }
        // Region buttons only fire and never set hovered; all other styles use the anchor-centered
        // box.
        if (style == styleRegion) {
            if (GameScreen2.isTouchHeldInRect(regionX, regionY, regionWidth, regionHeight)) {
                fireClick();
                GameScreen2.clickPending = false;
                frameIndex = 0;
            }
        } else {
            // The hit box is the box padded by 5 on each side: boxWidth 70 with shrink 2 gives bw
            // 58 and a rectangle from anchorX-34, 68 pixels wide.
            int bw = boxWidth;
            if (shrink > 0) {
                bw -= shrink * 6;
            }
            if (GameScreen2.pressEvent || GameScreen2.dragging) {
                if (GameScreen2.isPointInRect((anchorX - bw / 2) - 5,
                  (anchorY - boxHeight / 2) - 5,
                  bw + 10, boxHeight + 10)) {
                    frameIndex = 1;
                    hovered = true;
                } else {
                    frameIndex = 0;
                    hovered = false;
                }
            } else if (!GameScreen2.keyboardAvailable()) {
                hovered = false;
                frameIndex = 0;
            }
            if (GameScreen2.isTouchHeldInRect((anchorX - bw / 2) - 5,
              (anchorY - boxHeight / 2) - 5, bw + 10, boxHeight + 10)) {
                fireClick();
                GameScreen2.clickPending = false;
                frameIndex = 0;
            }
        }
    }

    public final void updateInputOffset(int yOffset) {
        if (!GameScreen2.touchEnabled) {
            return;
        }
        if (style == styleRegion) {
            if (GameScreen2.isTouchHeldInRect(regionX, regionY, regionWidth, regionHeight)) {
                fireClick();
                GameScreen2.clickPending = false;
                frameIndex = 0;
            }
        } else {
            int bw = boxWidth;
            if (shrink > 0) {
                bw -= shrink * 6;
            }
            if (GameScreen2.pressEvent || GameScreen2.dragging) {
                // Same test as updateInput, but the box is raised by yOffset so that it matches a
                // button drawn at anchorY - yOffset.
                if (GameScreen2.isPointInRect((anchorX - bw / 2) - 5,
                  ((anchorY - yOffset) - boxHeight / 2) - 5,
                  bw + 10, boxHeight + 10)) {
                    frameIndex = 1;
                    hovered = true;
                } else {
                    frameIndex = 0;
                    hovered = false;
                }
            } else if (!GameScreen2.keyboardAvailable()) {
                hovered = false;
                frameIndex = 0;
            }
            if (GameScreen2.isTouchHeldInRect((anchorX - bw / 2) - 5,
              ((anchorY - yOffset) - boxHeight / 2) - 5, bw + 10, boxHeight + 10)) {
                fireClick();
                GameScreen2.clickPending = false;
                frameIndex = 0;
            }
        }
    }

    public final void updateClick(int x, int y) {
        int bw = boxWidth;
        if (shrink > 0) {
            bw -= shrink * 6;
        }
        if (GameScreen2.pressEvent && !GameScreen2.dragging) {
            // The caller's x and y are used instead of the anchor, with a fixed height of 30 from
            // y-15 to y+15 whatever boxHeight is.
            if (GameScreen2.isPointInRect((x - bw / 2) - 5, (y - 10) - 5, bw + 10, 30)) {
                frameIndex = 1;
                hovered = true;
            } else {
                frameIndex = 0;
                hovered = false;
            }
        } else if (!GameScreen2.keyboardAvailable() || GameScreen2.dragging) {
            hovered = false;
            frameIndex = 0;
        }
        if (GameScreen2.isTouchHeldInRect((x - bw / 2) - 5, (y - 10) - 5, bw + 10, 30)) {
            fireClick();
            GameScreen2.clickPending = false;
            frameIndex = 0;
        }
    }

    public final void updateHover(int x, int y) {
        if (isAnchored()) {
            if (GameScreen2.pressEvent || GameScreen2.dragging) {
                // Only frameIndex changes; hovered is left as it was, the padding is 3 rather than
                // 5, and x is subtracted from the left edge.
                if (GameScreen2.isPointInRect((anchorX - boxWidth / 2) - 3 - x,
                  (anchorY - boxHeight / 2) - 3, boxWidth + 6, boxHeight + 6)) {
                    frameIndex = 1;
                } else {
                    frameIndex = 0;
                }
            } else {
                frameIndex = 0;
            }
        }
    }

    private void drawBox(Painter g, int x, int y) {
        if (style == styleRegion) {
            return;
        }
        // Height starts at 24 and is capped at defaultHeight, so the defaults keep 24; styleLines
        // uses compactHeight to fit wrapped lines.
        int h = 24;
        int w = defaultWidth - 2;
        if (shrink > 0) {
            w -= 6 * shrink;
        }
        if (style == styleLines) {
            h = compactHeight;
        } else if (h > defaultHeight) {
            h = defaultHeight;
        }
        int colorIndex = 0;
        if (hovered || flashTimer > 0) {
            int tickInterval = (int) (20D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            int phase1 = (int) (4D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            int phase2 = (int) (8D / (1.0D + (double) GameScreen2.luckBonus / 100D));
            if (GameScreen2.frameTick % tickInterval < phase1) {
                colorIndex = 0;
            } else if (GameScreen2.frameTick % tickInterval < phase2) {
                colorIndex = 1;
            } else {
                colorIndex = 2;
            }
        }
        // A dimmed button that is not hovered gets an accent border instead of the colored frame,
        // which also skips the flash colors.
        if (dimmed && !hovered) {
            InterfaceRenderer.drawBorderAccent(g, x - w / 2, y - h / 2, w, h);
        } else {
            InterfaceRenderer.drawColoredFrame(g, x - w / 2, y - h / 2, w, h, colorIndex);
        }
    }

    public final boolean isAnchored() {
        // A negative coordinate on either axis counts as no anchor, so a button anchored at x -5
        // draws at the caller's position.
        return anchorX >= 0 && anchorY >= 0;
    }
}
