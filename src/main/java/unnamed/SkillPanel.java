/*
 * Lists the entries of AutoPlayer.skillList as a scrollable panel, split into three sections by
 * header rows. Each row shows an icon, a name, a level line or progress bar and a cooldown
 * overlay. dismiss rebuilds the scroller and the static section counts, which drawMenu,
 * handleHotkeys, handleClicks and onHidden all use to convert between the entry index in state and
 * its on-screen row, so those only line up once dismiss has run for the current list. Keys and
 * taps move state and call selectCurrent, which installs the chosen entry's action buttons through
 * setMenuItems. onMouseMove dispatches those actions, either sending a count through PacketSender
 * or assigning the entry to a numbered slot.
 */
package unnamed;

/**
 * 技能界面类
 */
public final class SkillPanel extends MenuPanel {
    /**
     * Entry whose details and actions are shown; null when nothing or an empty slot (count -1) is
     * selected.
     */
    private GiftInfo selectedSkill;
    /**
     * 菜单选项
     */
    private ObjectList menuItems = new ObjectList();
    /**
     * Static, so it holds the button of the most recently constructed panel; its command number 3
     * matches the case in onMouseMove that opens the slot chooser.
     */
    public static MenuButton menu;
    /**
     * Set by case 0 of onMouseMove and read back in case 1 to get the typed count.
     */
    private PopupDialog inputDialog;
    /**
     * Its offset is subtracted when drawing rows and added back when mapping a tap to a row.
     */
    private SpringScroller scroll;
    /**
     * 工具提示
     */
    private MarqueeScroller tooltip = new MarqueeScroller(0);
    /**
     * Drawn only when the list can scroll, and kept in step with the scroll offset in onClose.
     */
    private Divider effects = new Divider();
    /**
     * Static and shared by every panel instance: entries 0 to attackSkillCount - 1 form the first
     * section, entries up to totalSkillCount - 1 the second, the rest the third; all three are
     * recounted by dismiss.
     */
    private static int attackSkillCount = 0;
    private static int totalSkillCount;
    /**
     * Counts type 3 entries with a count of at least 0 and subType 0; shown in the second
     * section's header against AutoPlayer.maxSkills.
     */
    public static int learnableCount;

    /**
     * The row height originX is 32, or 36 on large layouts, and it sets every row and header
     * offset used elsewhere in the panel.
     */
    public SkillPanel(String title) {
        label = title;
        new MenuButton(GameTextResources.confirmLabel, 0, this);
        menu = new MenuButton(GameTextResources.menuLabel, 3, this);
        scroll = new SpringScroller();
        kind = 3;
        originX = 32;
        if (largeLayout)
            originX = 36;
        // The marquee gets the width to the right of the icon column: the inner width minus one
        // row height for the icon, padding on both sides and 3 pixels.
        tooltip = new MarqueeScroller(((innerWidth - (originX + (padding << 1) + 3))));
    }

    /**
     * Resets the panel for the current list: rebuilds the scroller for the full content height,
     * recounts the sections and chooses an initial selection.
     */
    public final void dismiss() {
        selectedSkill = null;
        // The content is one row per entry plus three header rows and 3 paddings, minus the view
        // height. With 10 entries, originX 32, innerHeight 200 and padding 4: 11*32 - 200 + 12 +
        // 64 = 228.
        int length = (AutoPlayer.skillList.size() + 1) * originX - innerHeight + padding * 3 + (originX << 1);
        scroll = new SpringScroller(iconX, iconY, innerWidth, innerHeight, 0, 0, length, true);
        effects.init(iconX + innerWidth + padding, iconY + (padding / 2), innerHeight - (padding << 1), -7967666);
        attackSkillCount = 0;
        totalSkillCount = 0;
        learnableCount = 0;
        for (int i = 0; i < AutoPlayer.skillList.size(); i++) {
            GiftInfo skill = (GiftInfo) AutoPlayer.skillList.get(i);
            // Types 1, 2 and 4 count toward the first section and type 3 toward the second, so
            // totalSkillCount ends as the sum of the two.
            if (skill.type == 1 || skill.type == 4 || skill.type == 2) {
                attackSkillCount++;
            } else if (skill.type == 3) {
                if ((skill.count >= 0) && (skill.subType == 0)) {
                    learnableCount++;
                }
            } else {
                // Any other type is left out of totalSkillCount and so falls into the third
                // section.
                continue;
            }
            totalSkillCount++;
        }
        visible = false;
        // With the touch UI the first entry is selected at once; otherwise no row is selected
        // (state -1) and the action buttons are cleared.
        if (GameScreen2.canShowTouchUi()) {
            state = 0;
            selectCurrent();
        } else {
            state = -1;
            setMenuItems(null);
        }
    }

    /**
     * Dispatches panel commands by number; the second parameter is a per-command value, not the
     * visibility field it shadows. Case 0 starts adding points, 1 sends them, 2 asks to confirm a
     * single point, 3 opens the slot chooser and 4 assigns the entry to the chosen slot.
     */
    public final void onMouseMove(int command, int visible) {
        new StringBuffer("V\u00e0o commandPointer trong TabSkill:").append(command).toString();
        switch (command) {
            case 0:
                if (selectedSkill != null) {
                    // At or above the maximum no points can be added, so a notice is shown and the
                    // action list is rebuilt directly into menuItems.
                    if (selectedSkill.count >= GiftInfo.maxCount) {
                        GameScreen2.showNotice(GameTextResources.noItemText);
                        menuItems = selectedSkill.buildActions();
                    } else if (AutoPlayer.stackCount > 1) {
                        inputDialog = GameScreen2.showInputDialog(GameTextResources.addPointPrompt,
                                new MenuButton(GameTextResources.addPointLabel, 1, 0, this), true,
                                GameTextResources.confirmLabel);
                        GameScreen2.popup = inputDialog;
                    } else if (AutoPlayer.stackCount == 1) {
                        // With exactly one, the input step is skipped and case 2's confirmation is
                        // shown; at 0 or below nothing happens.
                        onMouseMove(2, 0);
                    }
                }
                break;
            case 1:
                if (selectedSkill != null) {
                    // A nonzero value matches the button made in case 2 and sends a count of 1
                    // without reading the input field.
                    if (visible != 0) {
                        PacketSender.getInstance().sendCoords(
                                selectedSkill.grade, (short) 1);
                    } else {
                        int count = 0;
                        try {
                            // Negative or unparsable input becomes 1, while 0 is sent as typed.
                            // Values above 32767 are capped at the largest short before the cast.
                            count = Math.min(Integer.parseInt(inputDialog.inputField.getText()), Short.MAX_VALUE);
                            if (count < 0) {
                                count = 1;
                            }
                        } catch (Exception e) {
                            count = 1;
                        }
                        PacketSender.getInstance().sendCoords(
                                selectedSkill.grade, (short) count);
                    }
                    // The scene is reset after either send, but only when an entry was selected.
                    GameScreen2.resetScene();
                }
                break;
            case 2:
                // The button carries command 1 with value 1, the branch of case 1 that sends a
                // single point.
                GameScreen2.showDialogWithButton(GameTextResources.askUseText,
                        new MenuButton(GameTextResources.confirmLabel, 1, 1, this),
                        true);
                break;
            case 3:
                // Nothing happens with no selection or an entry whose count is 0 or below.
                if (selectedSkill == null || selectedSkill.count <= 0) {
                    break;
                }
                // Type 1 entries are refused when GameMap.pathMode is 4, and type 4 entries when
                // it is anything else.
                if (selectedSkill != null
                        && ((GameMap.pathMode == 4 && selectedSkill.type == 1)
                        || ((GameMap.pathMode != 4) && selectedSkill.type == 4))) {
                    GameScreen2.showNotice(GameTextResources.skillRestrictedText);
                } else {
                    ObjectList items = new ObjectList();
                    // Choices use indices 0, 1, 3, 4 and, only with touch input, 5; index 2 is
                    // always skipped. Each button carries command 4 with its index, which case 4
                    // then receives as the slot.
                    for (int i = 0; i < 6; i++) {
                        if (i == 2) {
                            continue;
                        }
                        if (GameScreen2.touchEnabled || i != 5) {
                            MenuButton item;
                            // The label number differs by mode: touch shows index + 1 (1, 2, 4, 5,
                            // 6), alpha mode looks it up in quantityLabels, and otherwise index *
                            // 2 + 1 gives 1, 3, 7, 9.
                            if (GameScreen2.touchEnabled)
                                item = new MenuButton(new StringBuffer(String
                                        .valueOf(GameTextResources.countLabel))
                                        .append(" ").append(i + 1).toString(),
                                        4, i, this);
                            else if (MultiTapTextField.alphaMode)
                                item = new MenuButton(new StringBuffer(String
                                        .valueOf(GameTextResources.countLabel))
                                        .append(" ").append(
                                                GameTextResources.quantityLabels[i]).toString(), 4, i,
                                        this);
                            else
                                item = new MenuButton(new StringBuffer(String
                                        .valueOf(GameTextResources.countLabel))
                                        .append(" ").append((i << 1) + 1).toString(),
                                        4, i, this);
                            items.add(item);
                        }
                    }
                    GameScreen2.customScene.open(items, 2,
                            GameTextResources.menuLabel);
                }
                break;
            case 4:
                if (selectedSkill != null) {
                    // A new Actor copies the entry's code, grade and id, and the type 2 test marks
                    // support entries.
                    Actor actor = new Actor(selectedSkill.itemCode, (short) -1);
                    actor.grade = selectedSkill.grade;
                    actor.itemId = selectedSkill.itemId;
                    actor.supportSkill = selectedSkill.type == 2;
                    // Here visible is the slot index chosen in case 3.
                    AutoPlayer.setSkillSlot(visible, actor, null);
                    GameHud.chatDelay = 100;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the rows in list coordinates, then, only while the panel's tab is active, the scroll
     * indicator, the selected entry's detail and the action buttons. Rows follow the order the
     * dismiss counts assume: top header, first section, learnable header, second section, footer,
     * remaining entries.
     */
    public final void drawMenu(Painter menuScreen) {
        int indexY;
        GameScreen2.resetTranslation(menuScreen);
        InterfaceRenderer.drawSlot(menuScreen, iconX, iconY, innerWidth, innerHeight - padding,
                (byte) 0, 4);

        // From here on the origin is the panel's top-left corner moved up by the scroll offset.
        setClipRegion(menuScreen);

        int drawX = padding;
        InterfaceRenderer.drawShadowedText(menuScreen,
                GameTextResources.headerText,
                drawX, 0 + originX / 2 - 2,
                0);
        // The first entry row sits one row below the top header.
        indexY = 0 + originX;

        if (state >= 0 && state < AutoPlayer.skillList.size() && GameScreen3.isSelectedActive((byte) 1))
        {
            // one extra row for each section header above the selected entry
            int selectionY = indexY;
            // With attackSkillCount 3 and totalSkillCount 6, state 4 lies in the second section,
            // so its frame starts at originX + 4 * originX + originX, which is row 6.
            if (state <
                    attackSkillCount) {
                selectionY += originX * state;
            } else if (state <
                    totalSkillCount) {
                selectionY += originX * state + originX;
            } else {
                selectionY += originX * state + originX * 2;
            }
            // Four one-pixel strips draw the frame: left and right edges inset by half the
            // padding, then top and bottom edges between them, the top one a pixel above the row.
            menuScreen.setColor(-330796);
            menuScreen.fillRect(
                    padding/2,
                    selectionY,
                    1,
                    originX
            );
            menuScreen.fillRect(
                    innerWidth - (padding/2)-1,
                    selectionY,
                    1,
                    originX
            );
            menuScreen.fillRect(
                    padding / 2+1,
                    selectionY-1,
                    innerWidth - padding-1,
                    1
            );
            menuScreen.fillRect(
                    padding / 2+1,
                    selectionY+originX,
                    innerWidth - padding-1,
                    1
            );
        }



        // Three extra rows of margin cover the header rows that push entries down. At offset
        // 320, originX 32 and innerHeight 200, entries 7 through 15 are drawn.
        int firstVisibleIndex = scroll.offset
                / originX - 3;
        int lastVisibleIndex = firstVisibleIndex + (innerHeight / originX + 2);
        // Every entry advances indexY even outside the visible range, so later rows and headers
        // keep their positions; only the drawing is skipped.
        for (int displayIndex = 0; displayIndex < AutoPlayer.skillList.size(); displayIndex++) {
            if (displayIndex >= firstVisibleIndex && displayIndex <= lastVisibleIndex) {
                GiftInfo skill = (GiftInfo) AutoPlayer.skillList
                        .get(displayIndex);
                String titleText = skill.name;
                // A count of -1 marks an empty slot: a placeholder frame replaces the icon and
                // fixed texts replace the name and level.
                if (skill.count == -1) {
                    InterfaceRenderer.foodSet.drawFrame(3, drawX + originX / 2, indexY
                                    + originX / 2, 0, 3,
                            menuScreen);
                    titleText = GameTextResources.emptySlotText;
                } else {
                    skill.drawAt(menuScreen, drawX + originX / 2, indexY + originX / 2);
                }
                // The suffix needs an exact match, while the level line below tests count >=
                // maxCount.
                if (skill.count == GiftInfo.maxCount) {
                    titleText = new StringBuffer(String.valueOf(skill.name)).append(GameTextResources.maxSuffix).toString();
                }
                if (skill.count < 0) {
                    Fonts.plainFont.drawText(menuScreen, titleText,
                            drawX + originX + padding,
                            indexY + padding
                                    / 2 + 1, 0);
                } else {
                    // Only the selected entry with an overflowing name scrolls: the clip narrows
                    // to the marquee width and the text shifts left by scrollPos, then
                    // setClipRegion restores the list clip and translation.
                    if (state == displayIndex && GameScreen3.isSelectedActive((byte) 1)
                            && tooltip.scrolling) {
                        menuScreen.setClip(drawX + originX + padding, indexY,
                                tooltip.viewWidth - 1, originX);
                        Fonts.boldFont.drawText(menuScreen, titleText,
                                (drawX + originX + padding
                                        - tooltip.scrollPos),
                                indexY + padding
                                        / 2 + 1, 0);
                        setClipRegion(menuScreen);
                    } else {
                        Fonts.boldFont.drawText(menuScreen, titleText,
                                drawX + originX + padding,
                                indexY + padding
                                        / 2 + 1, 0);
                    }
                }
                if (skill.count == -1) {
                    Fonts.hintFont.drawText(menuScreen, GameTextResources.emptyText,
                            drawX + originX + padding,
                            ((indexY + padding / 2) + GameScreen2.lineHeight)
                                    + 1, 0);
                } else {
                    String index;
                    // subType 1 shows a type label instead of a level.
                    if (skill.subType == 1) {
                        if (skill.type == 1)
                            index = GameTextResources.typeLabelOne;
                        else if (skill.type == 3)
                            index = GameTextResources.typeLabelThree;
                        else
                            index = GameTextResources.typeLabelOther;
                        Fonts.valueFont.drawText(menuScreen, index, drawX + originX
                                + padding,
                                indexY + padding
                                        / 2 + GameScreen2.lineHeight + 1, 0);
                    } else if (skill.type == 3 || skill.type == 2) {
                        Fonts.valueFont.drawText(
                                menuScreen,
                                new StringBuffer(
                                        String.valueOf(GameTextResources.levelLabel)).append(
                                        ": ").append(skill.count).append(" ")
                                        .append(skill.getDetail()).toString(),
                                (drawX + originX)
                                        + padding,
                                (indexY + padding / 2)
                                        + GameScreen2.lineHeight + 1, 0);
                    } else {
                        // The remaining types show the max text at or above maxCount; otherwise
                        // small screens append the formatted value to the level, and larger
                        // screens draw a bar of value out of 100 to the right of the level text.
                        if (skill.count >= GiftInfo.maxCount) {
                            Fonts.valueFont.drawText(menuScreen,
                                    GameTextResources.maxText,
                                    drawX + originX
                                            + padding,
                                    indexY
                                            + padding / 2
                                            + GameScreen2.lineHeight + 1, 0);
                        } else {
                            if (GameScreen2.smallScreen) {
                                Fonts.valueFont.drawText(
                                        menuScreen,
                                        new StringBuffer(
                                                String
                                                        .valueOf(GameTextResources.levelLabel))
                                                .append(": ").append(
                                                        skill.count).append("+")
                                                .append(
                                                        InventoryItem
                                                                .formatValue(
                                                                        skill.value,
                                                                        (byte) 1))
                                                .toString(), (drawX + originX)
                                                + padding, (indexY + padding
                                                / 2)
                                                + GameScreen2.lineHeight + 1, 0);
                            } else {
                                Fonts.valueFont.drawText(
                                        menuScreen,
                                        new StringBuffer(
                                                String
                                                        .valueOf(GameTextResources.levelLabel))
                                                .append(": ").append(
                                                        skill.count).toString(),
                                        (drawX
                                                + originX + padding),
                                        (indexY + padding
                                                / 2)
                                                + GameScreen2.lineHeight + 1,
                                        0);
                                // The progress bar follows the "Level: N" text.
                                GameHud.drawBar(menuScreen, (byte) 3,
                                        skill.value, 100, drawX + originX + padding * 2 + Fonts.valueFont.stringWidth(new StringBuffer(
                                                String.valueOf(GameTextResources.levelLabel)).append(": ").append(skill.count).toString()),
                                        (indexY + padding / 2)
                                                + GameScreen2.lineHeight + 1,
                                        0, (padding << 1), innerWidth / 2, 1,
                                        false, 0, false, 0);
                            }
                        }
                    }
                    // The cooldown becomes an overlay height: cooldown / 5 plus 1 below 20, and 22
                    // from 20 on, so 21 never occurs. Cooldown 37 gives 7 + 1 = 8 rows, and 100
                    // gives 22. The bottom rows of a 22-row bankIcon region are drawn, starting at
                    // source row 22 - count.
                    if (skill.cooldown > 0) {
                        int count;
                        if ((count = skill.cooldown / 5) < 20)
                            count++;
                        else if (count == 20)
                            count += 2;
                        else
                            count = 22;
                        menuScreen
                                .drawRegion(
                                        InterfaceRenderer.bankIcon,
                                        0,
                                        22 - count,
                                        22,
                                        count,
                                        0,
                                        (drawX + (originX / 2)),
                                        (((indexY + originX / 2) + 11)),
                                        33);
                    }
                }
            }
            // After the last entry of each of the first two sections a header goes in the next row
            // and indexY skips it, matching the rows handleClicks treats as headers.
            indexY += originX;
            if (displayIndex == attackSkillCount - 1) {
                InterfaceRenderer.drawShadowedText(menuScreen,
                        new StringBuffer(String
                                .valueOf(GameTextResources.learnableLabel))
                                .append(": ").append(learnableCount).append(
                                "/").append(AutoPlayer.maxSkills).toString(),
                        drawX,
                        indexY + originX / 2 - 6, 0);
                indexY += originX;
            }
            if (displayIndex == totalSkillCount - 1) {
                InterfaceRenderer.drawShadowedText(menuScreen,
                        GameTextResources.footerText,
                        drawX,
                        indexY + originX / 2 - 6, 0);
                indexY += originX;
            }
        }
        // Resetting the translation puts the overlays below in panel coordinates, not the scrolled
        // list's.
        GameScreen2.resetTranslation(menuScreen);
        if (GameScreen3.isSelectedActive((byte) 1)) {
            if (scroll.maxOffset > 0)
                effects.draw(menuScreen);

            if (visible && selectedSkill != null) {
                boolean showName;
                // Only types 1 and 4 show the name in the detail view.
                showName = selectedSkill.type == 1
                        || selectedSkill.type == 4;
                drawEntry(menuScreen, selectedSkill, null, (byte) 0, anchorX, anchorY,
                        showName, null, 0);
            }

            // Each button is drawn at its own anchor, which positionButton sets in touch mode.
            if (menuItems != null && GameScreen2.canInteract()) {
                for (int itemIndex = 0; itemIndex < menuItems.size(); itemIndex++) {
                    MenuButton itemButton = (MenuButton) menuItems
                            .get(itemIndex);
                    itemButton.drawAt(menuScreen, itemButton.anchorX,
                            itemButton.anchorY);
                }
            }
            super.drawMenu(menuScreen);
        }
    }

    /**
     * The clip is the slot inset by 2 pixels at the sides and 1 at the top, leaving out the bottom
     * padding strip; the two translates make later calls draw in list coordinates.
     */
    private void setClipRegion(Painter menuScreen) {
        GameScreen2.resetTranslation(menuScreen);
        menuScreen.setClip(iconX + 2, iconY + 1, innerWidth - 4,
                innerHeight - 1 - padding - 1);
        menuScreen.translate(iconX, iconY);
        menuScreen.translate(0, -scroll.offset);
    }

    /**
     * Runs the per-frame updates: it advances the scroll animation, syncs the scroll indicator and
     * advances the marquee. The detail stays only while the list is still; any movement or drag
     * hides it, and a still list with a selection calls tick().
     */
    public final void onClose() {
        int scrollY = scroll.offset;
        scroll.animate();
        effects.update(scroll.offset, scroll.maxOffset);
        if (scroll.offset == scrollY && !scroll.dragging) {
            if (selectedSkill != null) {
                tick();
            }
        } else {
            visible = false;
        }
        tooltip.advance();
    }

    /**
     * Action 1 moves the selection up and action 3 down, each released once used; actions 0 and 2
     * set the GameScreen3 selected state to 0.
     */
    public final void handleHotkeys() {
        boolean visible = false;
        if (GameScreen2.isActionHeld(1)) {
            state--;
            GameScreen2.releaseAction(1);
            visible = true;
        } else if (GameScreen2.isActionHeld(3)) {
            state++;
            GameScreen2.releaseAction(3);
            visible = true;
        }
        if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(2)) {
            GameScreen3.setSelectedState((byte) 0);
            GameScreen2.releaseAction(0);
            GameScreen2.releaseAction(2);
        }

        if (visible) {
            // state is clamped to at most the last index and may end below 0, which clears the
            // selection.
            state = InterfaceRenderer.clamp(state,
                    AutoPlayer.skillList.size() - 1, false);
            if (state >= 0) {
                if (GameScreen2.canShowTouchUi()) {
                    // The target offset puts the bottom edge of the selected row at mid-view, plus
                    // one row per header above it. With originX 32, innerHeight 200, state 5,
                    // attackSkillCount 3 and totalSkillCount 6: 7*32 - 100 + 32 = 156.
                    int offset = (state + 2) * originX - innerHeight / 2;
                    if (state >= attackSkillCount)
                        offset += originX;
                    if (state >= totalSkillCount)
                        offset += originX;
                    scroll.setTargetOffset(offset);
                }
                selectCurrent();
                // The detail is hidden after each move until onClose finds the list still again.
                this.visible = false;
            } else {
                selectedSkill = null;
            }
        }
        super.handleHotkeys();
        handleKeyShortcuts();
    }

    /**
     * A tap inside the list is turned from screen y into an entry index, skipping header rows;
     * then the buttons in menuItems and the base panel take their input.
     */
    public final void handleClicks() {
        scroll.trackX();
        if (GameScreen2.clickPending) {
            System.out.println("Player.vecListSkill.size():" + AutoPlayer.skillList.size());
            if (AutoPlayer.skillList.size() > 0) {
                if (GameScreen2.isPointInRect(iconX, iconY, innerWidth, innerHeight)) {
                    // The row is the tap's y within the panel plus the scroll offset, divided by
                    // the row height.
                    int touchedIndex = ((GameScreen2.pointerY
                            - iconY)
                            + scroll.offset)
                            / originX;
                    // rows 0, attackSkillCount + 1 and totalSkillCount + 2 are section headers
                    if (touchedIndex == 0
                            || touchedIndex == attackSkillCount
                            + 1
                            || touchedIndex == totalSkillCount
                            + 2) {
                        System.out.println("debug zzz");
                    } else {
                        // With attackSkillCount 3 and totalSkillCount 6 the rows are: 0 header,
                        // 1-3 entries 0-2, 4 header, 5-7 entries 3-5, 8 footer, 9 on entries 6 on.
                        // Row 7 equals totalSkillCount + 1 and must take the -2 branch before the
                        // > totalSkillCount test would subtract 3; row 9 gives 6 and row 5 gives
                        // 3.
                        if (touchedIndex == totalSkillCount
                                + 1)
                            touchedIndex -= 2;
                        else if (touchedIndex > totalSkillCount)
                            touchedIndex -= 3;
                        else if (touchedIndex > attackSkillCount)
                            touchedIndex -= 2;
                        else
                            touchedIndex--;
                        if (touchedIndex != state
                                && touchedIndex >= 0
                                && touchedIndex < AutoPlayer.skillList
                                .size()) {
                            state = touchedIndex;
                            selectCurrent();
                        }
                    }
                    // The click is consumed only when it lands inside the list, header rows
                    // included.
                    GameScreen2.clickPending = false;
                }

            }
        }


        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuButton button = (MenuButton) menuItems
                        .get(i);

                button.updateInput();
            }
        }
        super.handleClicks();
    }

    /**
     * Selects the entry at state when it is in range; picking the same entry again changes
     * nothing, so buttons and marquee text are rebuilt only on a change.
     */
    private void selectCurrent() {
        if (state >= 0
                && state < AutoPlayer.skillList.size()) {
            GiftInfo skill = (GiftInfo) AutoPlayer.skillList
                    .get(state);

            // An empty slot clears the selection but leaves the previous buttons in place.
            if (skill.count == -1) {
                selectedSkill = null;
                return;
            }
            if (selectedSkill == null || selectedSkill != skill) {
                selectedSkill = skill;
                if (selectedSkill != null) {
                    setMenuItems(selectedSkill.buildActions());
                }
                tooltip.setText(skill.name, Fonts.smallFont);
            }
        }
    }

    /**
     * Lays out the selected entry's detail and places it beside its row; it does nothing with no
     * selection or an empty slot.
     */
    public final void onHidden() {
        if (selectedSkill == null || selectedSkill.count == -1) {
            return;
        }
        if (selectedSkill != null)
            selectedSkill.layout(selectedSkill.panelWidth);
        // The +1 row skips the top header, and one more row is added for each section header
        // above the entry. The y position follows the scroll offset.
        int row = state + 1;
        if (state >= attackSkillCount)
            row++;
        if (state >= totalSkillCount)
            row++;
        // For state 4 with attackSkillCount 3 and totalSkillCount 6 the row is 4 + 1 + 1 = 6.
        positionAt(selectedSkill, iconX + panelWidth2, iconY + row * originX
                - scroll.offset + 1 + (padding << 1));
    }

    /**
     * Installs the action buttons. leftButton, middleButton and the old list are cleared first, so
     * a null list leaves no actions.
     */
    private void setMenuItems(ObjectList items) {
        leftButton = null;
        middleButton = null;
        menuItems.clear();
        if (items == null)
            return;

        // Touch mode adopts the given list itself and positions each button by index; the first
        // two also become extraButton and secondaryMiddleButton.
        if (GameScreen2.touchEnabled) {
            menuItems = items;
            for (int i = 0; i < menuItems.size(); i++) {
                MenuButton item = (MenuButton) menuItems
                        .get(i);
                item = InterfaceRenderer.positionButton(item,
                        i);
                if (i == 0)
                    extraButton = item;
                if (i == 1)
                    secondaryMiddleButton = item;
            }
        } else {

            // Key mode maps the first two actions to middleButton and leftButton; further actions
            // are not assigned here, and menuItems stays empty.
            for (int i = 0; i < items.size(); i++) {
                MenuButton item = (MenuButton) items.get(i);
                if (i == 0)
                    middleButton = item;
                if (i == 1) {
                    leftButton = item;

                }
            }
        }
    }
}
