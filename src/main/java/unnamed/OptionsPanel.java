/*
 * Shows a centered dialog of automatic-play settings: a mode choice, a grid of type-2 skills that
 * can each be switched on or off, a revive-item on/off option, and a confirm button. initialize
 * copies the current AutoPlayer values into local state, and drawMenu paints that state. onClose
 * runs the per-frame update: it animates the width, sends keys through handleInput and moveCursor,
 * and sends taps through handleClicks. gap is the focused row: 0 is the mode, 1 the skills, 2 the
 * revive option and 3 the confirm button. Only the confirm callback in onMouseMove writes the
 * choices back to AutoPlayer and saves the account.
 */
package unnamed;

public final class OptionsPanel extends MsgDialog {
    // Some comments in this class still name members by the older names of the code they were written
    // for: height is width, quantity is count, category is type.
    private int modeIndex = 0;
    /**
     * 0 or 1. It is copied from AutoPlayer.autoRevive and back to it, and drawMenu shows it as a
     * check mark.
     */
    private int toggleState = 0;
    // Per skill: [0] is the skill id, [1] is 1 when the skill is enabled
    public static short[][] items2;

    /**
     * Vertical pitch of one row in pixels (28), used for the option rows, the skill grid rows and
     * the tap boxes.
     */
    private int rowHeight5;
    /**
     * Pixel widths of the mode and skills labels in textFont, cached so that values and icons
     * start right after their labels.
     */
    private int modeLabelWidth;
    private int skillLabelWidth;
    /**
     * Index into items2 of the skill that is framed when gap is 1.
     */
    private int selectedSkill = 0;
    /**
     * The confirm button, created with id 9, which is the only id onMouseMove acts on.
     */
    private MenuButton toggleButton;

    /**
     * id 9 marks the dialog as closing, so from then on onClose shrinks the dialog instead of
     * growing it; the method then writes the local choices to AutoPlayer.
     */
    public final void onMouseMove(int id, int y) {
        switch (id) {
            case 9:
                closing = true;
                if (modeIndex == 0) {
                    AutoPlayer.autoModeSetting = 1;
                    // A running autoMode is switched only when it holds the other active value;
                    // when it is -1 it stays as it is.
                    if (AutoPlayer.autoMode == 2) {
                        AutoPlayer.autoMode = 1;
                    }
                } else if (modeIndex == 1) {
                    AutoPlayer.autoModeSetting = 2;
                    if (AutoPlayer.autoMode == 1) {
                        AutoPlayer.autoMode = 2;
                    }
                } else {
                    // Choosing off also sets the running mode to -1 at once.
                    AutoPlayer.autoModeSetting = -1;
                    AutoPlayer.autoMode = -1;
                }
                // autoBuff becomes 1 if at least one skill is enabled and 0 otherwise; with no
                // skills it keeps its old value.
                if (items2 != null) {
                    AutoPlayer.autoBuff = 0;
                    for (int i = 0; i < items2.length; i++) {
                        if (items2[i][1] == 1) {
                            AutoPlayer.autoBuff = 1;
                        }
                    }
                }
                AutoPlayer.autoRevive = (byte) toggleState;
                // Runs after every field is set, so the save holds the new choices.
                Account.save();
                break;
            default:
                break;
        }
    }

    /**
     * Must run before drawMenu and the input handlers, because it creates items2, the button and
     * the sizes they read.
     */
    public final void initialize() {
        textFont = Fonts.titleFont;
        reset();
        items = new ObjectList();
        toggleButton = new MenuButton(GameTextResources.confirmLabel, 9, this);
        items.add(toggleButton);

        int itemCount = 0;
        // x is the panel width, which is the screen width capped at 180; y below is the panel
        // height.
        x = GameCanvas.screenWidth;
        if (x > 180) {
            x = 180;
        }
        maxWidth = x;
        // drawMenu centers the frame and its clip on dialogWidth, so starting at 5 makes the panel
        // begin as a thin strip.
        dialogWidth = 5;
        rowHeight5 = 28;
        rowHeight = 24;
        y = 160;
        // Collects the item codes of skillList entries with count >= 0 and type 2, in a buffer of
        // 10.
        short[] ids = new short[10];
        for (int i = 0; i < AutoPlayer.skillList.size(); i++) {
            GiftInfo entry;
            if ((entry = (GiftInfo) AutoPlayer.skillList.get(i)).count >= 0 && entry.type == 2) {
                ids[itemCount] = entry.itemCode;
                itemCount++;
            }
        }
        if (itemCount > 0) {
            items2 = new short[itemCount][];
            for (int i = 0; i < items2.length; i++) {
                items2[i] = new short[2];
                items2[i][0] = ids[i];
                // Every skill starts enabled each time the dialog opens; earlier per-skill choices
                // are not restored.
                items2[i][1] = 1;
            }
        } else {
            items2 = null;
        }
        // Skills sit three to a row, and each row beyond the first adds one row of height.
        if (itemCount > 3) {
            // For 7 skills there are (7 - 1) / 3 = 2 extra rows, so y = 160 + 56 = 216.
            y += rowHeight5 * ((itemCount - 1) / 3);
        }
        // width and height hold the left and top edges that center the panel. For example, x = 180
        // with centerX 120 gives width 30.
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2 - 5;
        selectedSkill = 0;
        toggleState = AutoPlayer.autoRevive;
        // The mode saved by the confirm button: 1 all skills, 2 basic skills only, -1 off.
        modeIndex = AutoPlayer.autoModeSetting == 1 ? 0 : AutoPlayer.autoModeSetting == 2 ? 1 : 2;
        modeLabelWidth = textFont.stringWidth(GameTextResources.textModeLabel);
        skillLabelWidth = textFont.stringWidth(GameTextResources.textSkillsLabel);
        layoutButtons(-2, false);
    }

    /**
     * Paints in screen coordinates after resetTranslation; the row positions here must stay in
     * step with the tap boxes in handleClicks.
     */
    public final void drawMenu(Painter painter) {
        GameScreen2.resetTranslation(painter);
        int top = this.height;
        int textX = width + 15;
        drawScrollPanel(painter, GameCanvas.centerX - dialogWidth / 2, top, dialogWidth, y, 0);
        // Clipping to the current dialogWidth band hides the content outside the frame while the
        // width changes.
        painter.setClip(GameCanvas.centerX - dialogWidth / 2, 0, dialogWidth, GameCanvas.screenHeight);
        top += 12;
        painter.setColor(-805042);
        painter.fillRoundRect(width + 10, top, x - 20, 16, 4, 4);
        top += 3;
        InterfaceRenderer.drawOutlinedString(painter, GameTextResources.autoAttackLabel, width + x / 2, top, 2, 6, 5);
        // optionTopY walks down the rows in order: mode, skills, then the revive option.
        int optionTopY = top + rowHeight5;
        int selectedRow;
        if (items2 == null) {
            selectedRow = 0;
        } else {
            // Despite its name, selectedRow is the index of the last skill row, not the focused
            // one; 7 skills give (7 - 1) / 3 = 2.
            selectedRow = (items2.length - 1) / 3;
        }
        // The focus band is drawn only for rows 0 to 2; row 3 is shown through the button hover
        // flag that onClose sets.
        if (GameScreen2.canShowTouchUi() && gap < 3) {
            int h = rowHeight5;
            // The band starts rowHeight5 / 4 + 1 = 8 pixels above its row. For gap 1 it covers
            // every skill row, and for gap 2 it is pushed below the extra skill rows; with 7
            // skills it sits (2 + 2) * 28 below the mode row.
            int gapY = optionTopY - rowHeight5 / 4 - 1 + gap * rowHeight5;
            if (gap == 1) {
                h = rowHeight5 * (selectedRow + 1);
            }
            if (gap == 2) {
                gapY = optionTopY - rowHeight5 / 4 - 1 + (gap + selectedRow) * rowHeight5;
            }
            drawHighlight(painter, width, gapY, x, h);
        }
        Fonts.labelFont.drawText(painter, GameTextResources.textModeLabel, textX, optionTopY, 0);
        InterfaceRenderer.drawTextDefault(painter, new StringBuffer(" ").append(GameTextResources.modeNames[modeIndex]).toString(), textX + modeLabelWidth, optionTopY, 0, (byte) 0, (byte) 7);
        optionTopY += rowHeight5;
        Fonts.labelFont.drawText(painter, GameTextResources.textSkillsLabel, textX, optionTopY, 0);
        if (items2 != null) {
            for (int i = 0; i < items2.length; i++) {
                InventoryItem itemEntry = GiftInfo.findById(items2[i][0]);
                // Icons sit three to a row, 32 pixels apart. Skill 4 is in column 1 of row 1, so
                // its cx is 12 + 32 = 44 and its cy is 6 + 28 = 34 past the label position.
                int cx = textX + skillLabelWidth + rowHeight / 2 + (rowHeight + 8) * (i % 3);
                int cy = optionTopY + rowHeight / 4 + i / 3 * rowHeight5;
                // The focused skill gets a white frame with a black frame just inside it.
                if (gap == 1 && selectedSkill == i) {
                    painter.setColor(-1);
                    painter.drawRect(cx - rowHeight5 / 2 - 1, cy - rowHeight5 / 2 - 1, rowHeight5 + 1, rowHeight5);
                    painter.setColor(0);
                    painter.drawRect(cx - rowHeight5 / 2, cy - rowHeight5 / 2, rowHeight5 - 2 + 1, rowHeight5 - 2);
                }
                GiftInfo.drawGift(painter, cx, cy, itemEntry.itemId, itemEntry.flagD);
                // Disabled skills have frame 0 of pickaxeSet drawn over the icon.
                if (items2[i][1] == 0) {
                    InterfaceRenderer.pickaxeSet.drawFrame(0, cx, cy, 0, 3, painter);
                }
            }
        } else {
            Fonts.hintFont.drawText(painter, new StringBuffer(" ").append(GameTextResources.textNoSkills).toString(), textX + skillLabelWidth, optionTopY, 0);
        }
        // Skips past every skill row, so the revive option always sits below the grid.
        optionTopY += rowHeight5 * (selectedRow + 1);
        painter.drawImage(InterfaceRenderer.minimapFrame, textX + 5, optionTopY + 5, 3);
        // Frame 2 of helmSet over the box marks the option as on.
        if (toggleState == 1) {
            InterfaceRenderer.helmSet.drawFrame(2, textX + 5, optionTopY + 5, 0, 3, painter);
        }
        Fonts.labelFont.drawText(painter, GameTextResources.autoUseReviveItemLabel, textX + 15, optionTopY, 0);
        paintTip(painter);
        // Buttons are drawn last, at their anchors, so they paint over the rows and the tip.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuButton button;
                (button = (MenuButton) items.get(i)).drawAt(painter, button.anchorX, button.anchorY);
            }
        }
    }

    /**
     * Fills the focus band inset by framePadding on each side; the parameters x, y, w and h shadow
     * the panel fields.
     */
    public final void drawHighlight(Painter painter, int x, int y, int w, int h) {
        painter.setColor(-2458);
        painter.fillRect(x + framePadding, y, w - (framePadding << 1), h);
    }

    /**
     * Runs the tip timer first, then either the closing path or the open path of growing the width
     * and reading input.
     */
    public final void onClose() {
        tickTip();
        if (closing) {
            shrinkWidth();
        } else {
            growWidth();
            // Key focus and the confirm hover are handled only when canShowTouchUi is true, while
            // taps are handled in both cases.
            if (GameScreen2.canShowTouchUi()) {
                handleInput();
            }
            handleClicks();
            if (GameScreen2.canShowTouchUi()) {
                // drawMenu draws no band for row 3, so the hovered flag is how the confirm button
                // shows focus.
                if (gap == 3) {
                    toggleButton.hovered = true;
                } else {
                    toggleButton.hovered = false;
                }
            }
        }
    }

    /**
     * Handles at most one input per call, in the order actions 1, 3, 0, 2 and then key 5. Each
     * input is released after use, so one press moves or toggles one step.
     */
    public final void handleInput() {
        if (GameScreen2.isActionHeld(1)) {
            // Actions 1 and 3 move focus between rows 0 and 3 without wrapping.
            if (gap > 0) {
                gap--;
            }
            GameScreen2.releaseAction(1);
        } else if (GameScreen2.isActionHeld(3)) {
            if (gap < 3) {
                gap++;
            }
            GameScreen2.releaseAction(3);
        } else if (GameScreen2.isActionHeld(0)) {
            // Actions 0 and 2 change the value of the focused row through moveCursor.
            moveCursor(-1);
            GameScreen2.releaseAction(0);
        } else if (GameScreen2.isActionHeld(2)) {
            moveCursor(1);
            GameScreen2.releaseAction(2);
        } else if (GameScreen2.keyPressed[5]) {
            GameScreen2.clearPressedKey(5);
            if (gap == 1) {
                if (items2 != null) {
                    // Key 5 on the skill row flips the focused skill. The tip is modeTips[3] for a
                    // skill now off or modeTips[4] for one now on, followed by the skill's name.
                    if (items2[selectedSkill][1] == 0) {
                        items2[selectedSkill][1] = 1;
                    } else {
                        items2[selectedSkill][1] = 0;
                    }
                    InventoryItem entry;
                    if ((entry = GiftInfo.findById(items2[selectedSkill][0])) != null) {
                        setTip(new StringBuffer(String.valueOf(GameTextResources.modeTips[3 + items2[selectedSkill][1]])).append(entry.name).toString());
                    }
                }
            } else if (gap == 3 && items != null && selectedIndex2 < items.size()) {
                ((MenuButton) items.get(selectedIndex2)).fireClick();
            }
        }
        // Shortcut keys are checked on every call, after the row input.
        handleKeyShortcuts();
    }

    /**
     * delta is -1 or +1, as passed from handleInput.
     */
    private void moveCursor(int delta) {
        if (gap == 0) {
            // Here the mode clamps at both ends, while a tap in handleClicks wraps past the last
            // mode back to 0.
            modeIndex += delta;
            if (modeIndex < 0) {
                modeIndex = 0;
            }
            if (modeIndex >= GameTextResources.modeNames.length) {
                modeIndex = GameTextResources.modeNames.length - 1;
            }
            String s = GameTextResources.modeTips[modeIndex];
            InventoryItem c;
            // For mode 1 the tip ends with the name of the first skillList entry.
            if (modeIndex == 1 && (c = (GiftInfo) AutoPlayer.skillList.get(0)) != null) {
                s = new StringBuffer(String.valueOf(s)).append(c.name).toString();
            }
            setTip(s);
        } else if (gap == 1) {
            if (items2 != null) {
                // Clamped to the bounds of items2, so with a single skill the cursor stays put.
                selectedSkill = selectedSkill + delta;
                if (selectedSkill < 0) {
                    selectedSkill = 0;
                }
                if (selectedSkill >= items2.length) {
                    selectedSkill = items2.length - 1;
                }
            }
        } else if (gap == 2) {
            // The revive option flips in either direction.
            if (toggleState == 0) {
                toggleState = 1;
            } else {
                toggleState = 0;
            }
            setTip(GameTextResources.textToggleTip);
        }
    }

    /**
     * Tests taps against the rows laid out in drawMenu. Each hit clears clickPending, so
     * super.handleClicks, which runs afterwards, sees the tap as consumed.
     */
    public final void handleClicks() {
        // With rowHeight 24, top = height + 15 + 24 - 6 = height + 33, the upper edge of the mode
        // row's tap area.
        int top = this.height + 15 + rowHeight - rowHeight / 4;
        int textX = width + 15;
        if (GameScreen2.clickPending) {
            if (GameScreen2.isPointInRect(textX + 10, top, x, rowHeight5)) {
                modeIndex++;
                if (modeIndex >= GameTextResources.modeNames.length) {
                    modeIndex = 0;
                }
                String s = GameTextResources.modeTips[modeIndex];
                GameScreen2.clickPending = false;
                InventoryItem c;
                if (modeIndex == 1 && (c = (GiftInfo) AutoPlayer.skillList.get(0)) != null) {
                    s = new StringBuffer(String.valueOf(s)).append(c.name).toString();
                }
                setTip(s);
            }
            int selectedRow;
            if (items2 == null) {
                selectedRow = 0;
            } else {
                selectedRow = (items2.length - 1) / 3;
            }
            int listHeight = (selectedRow + 1) * rowHeight5;
            // The skills area is as tall as all skill rows together; a tap anywhere in it is
            // consumed even when it hits no icon.
            if (GameScreen2.isPointInRect(textX + 10, top + rowHeight5, x, listHeight) && items2 != null) {
                if (items2 != null) {
                    for (int i = 0; i < items2.length; i++) {
                        // Each icon's tap box is 36 by 28 pixels; skill 0's box starts at textX +
                        // skillLabelWidth - 4 and top + 28 - 6 = top + 22.
                        if (GameScreen2.isPointInRect(textX + skillLabelWidth + (rowHeight + 8) * (i % 3) - 4, top + rowHeight5 - rowHeight / 4 + i / 3 * rowHeight5, rowHeight5 + 8, rowHeight5)) {
                            if (items2[i][1] == 0) {
                                items2[i][1] = 1;
                            } else {
                                items2[i][1] = 0;
                            }
                            InventoryItem itemEntry;
                            if ((itemEntry = GiftInfo.findById(items2[i][0])) != null) {
                                setTip(new StringBuffer(String.valueOf(GameTextResources.modeTips[3 + items2[i][1]])).append(itemEntry.name).toString());
                            }
                        }
                    }
                }
                GameScreen2.clickPending = false;
            }
            // The revive row lies right below the skills area, and its box starts at textX, 10
            // pixels left of the boxes above it.
            if (GameScreen2.isPointInRect(textX, top + rowHeight5 + listHeight, x, rowHeight5)) {
                if (toggleState == 0) {
                    toggleState = 1;
                } else {
                    toggleState = 0;
                }
                setTip(GameTextResources.textToggleTip);
                GameScreen2.clickPending = false;
            }
        }
        super.handleClicks();
    }
}
