/*
 * Shows a centred dialog for one creature: its name, clan badge, two bars, level progress, a grid
 * of item slots read from the unit's status list, its sprite, and an action button plus, when the
 * static selectedEntry has the unit's name, an upgrade button. The constructor fixes the size and
 * the slot positions, and drawMenu paints from those fields each frame. handleHotkeys and
 * handleClicks move the selected slot, held in the inherited gap field with -1 meaning none, and
 * reset hoverItem. While a slot is selected, onClose counts calls and then places the item's
 * detail popup; on its first call it also copies hand values from a matching live player to grow
 * contentOffset. onMouseMove acts on action ids 0 to 2.
 */
package unnamed;

public final class UnitInfoPanel
    extends MsgDialog {

    /**
     * Creature whose data is shown; a null value makes the constructor stop right after the basic
     * field resets.
     */
    private Creature2 unit;
    private int titleWidth;
    /**
     * Number of onClose calls made while an item is selected and its popup is hidden; reset to 0
     * when the popup opens.
     */
    private int hoverTicks;
    /**
     * Top-left corner {x, y} of each slot, one entry per ShortcutScreen.slotCount; drawing, hit
     * tests and popup placement all read it.
     */
    private int[][] slotPositions;
    /**
     * Item in the selected slot, fetched from unit.statusList by the slot index as a string; null
     * when the slot is empty or nothing is selected.
     */
    private InventoryItem hoverItem;
    private int popupX;
    private int popupY;
    /**
     * Extra height collected on the first onClose call, 15 for each hand value that is not
     * negative.
     */
    private int pendingOffset;
    /**
     * Vertical shift of the status icons and sprite, for tall bodies, an action phase or held
     * items.
     */
    private int contentOffset;
    private boolean popupVisible;
    /**
     * False until onClose has run its one-time search through GameScreen.players.
     */
    private boolean initialized;
    /**
     * Shared across instances; the upgrade button only appears when its name equals the unit's
     * name, and action 2 sends its id.
     */
    public static ChatNotice selectedEntry = null;
    private MenuButton upgradeButton;
    private int lastFrameTime;
    /**
     * Current animation frame of a multi-frame clan badge; lastFrameTime holds the frameTick of
     * the last step.
     */
    private int badgeFrame;

    public UnitInfoPanel(Creature2 unit0) {

        titleWidth = 120;
        contentOffset = 0;
        popupVisible = false;
        initialized = false;
        lastFrameTime = 0;
        badgeFrame = 0;
        unit = unit0;
        upgradeButton = null;
        // With a null unit no buttons, size or slot positions are set up.
        if (unit == null) {
            return;
        }
        items.clear();
        button = new MenuButton(GameTextResources.actionLabel, 1, this);
        button = InterfaceRenderer.positionButton(button, 2);
        if (selectedEntry != null && selectedEntry.name.compareTo(unit.name) == 0) {
            upgradeButton = new MenuButton(GameTextResources.upgradeLabel, 2, this);
            upgradeButton = InterfaceRenderer.positionButton(upgradeButton, 0);
            upgradeButton = InterfaceRenderer.positionButton(upgradeButton, 1);
            rightButton = upgradeButton;
        }
        secondaryRightButton = button;
        width = 160;
        contentOffset = 0;
        // Example: bodyHeight 60 and actionPhase 1 give contentOffset 8 + 15 = 23, so height grows
        // from 140 to 148.
        if (unit0.bodyHeight > 52) {
            contentOffset += unit0.bodyHeight - 52;
        }
        if (unit0.actionPhase > 0) {
            contentOffset += 15;
        }
        height = 140;
        if (contentOffset > 15) {
            height += contentOffset - 15;
        }
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        rowHeight = 27;
        slotPositions = new int[ShortcutScreen.slotCount][];
        // With width 160 and rowHeight 27, rows start at i = y + 35 and the left column at j = x +
        // 13; the right column is 2 * 53 + 2 = 108 pixels further right.
        int i = (y + (rowHeight - 7)) + 15;
        int j = (x + width / 6) - rowHeight / 2;
        // two columns of slots; slots 8 and 9 are pulled inwards next to the previous row
        for (int k = 0; k < slotPositions.length; k++) {
            slotPositions[k] = new int[2];
            // Ordinary slot k sits at (j + (k % 2) * 108, i - 13 + (k / 2) * 27); slot 8 lands at
            // (j + 33, i + 74) and slot 9 at (j + 75, i + 74).
            if (k == 8) {
                slotPositions[k][0] = (j + k % 2 * ((width / 3 << 1) + 2)) + (rowHeight * 5) / 4;
                slotPositions[k][1] = (((i - rowHeight / 2) + k / 2 * rowHeight) - rowHeight) + rowHeight / 4;
            } else
            if (k == 9) {
                slotPositions[k][0] = (j + k % 2 * ((width / 3 << 1) + 2)) - (rowHeight * 5) / 4;
                slotPositions[k][1] = (((i - rowHeight / 2) + k / 2 * rowHeight) - rowHeight) + rowHeight / 4;
            } else {
                slotPositions[k][0] = j + k % 2 * ((width / 3 << 1) + 2);
                slotPositions[k][1] = (i - rowHeight / 2) + k / 2 * rowHeight;
            }
        }

        // In touch mode nothing starts selected; otherwise the dialog is 10 pixels taller and
        // hoverItem is read for whatever slot gap already holds.
        if (GameScreen2.touchEnabled) {
            gap = -1;
            button.setFrame(((x + maxWidth / 2) + titleWidth / 2) - 0, (y - 20) + 8, MenuPanel.fontLarge, "");
            items.add(button);
            if (upgradeButton != null) {
                upgradeButton = InterfaceRenderer.positionButton(upgradeButton, 0);
                items.add(upgradeButton);
            }
        } else {
            height += 10;
            popupVisible = false;
            hoverItem = (InventoryItem) unit0.statusList.get((new StringBuffer()).append(gap).toString());
        }
        extraButton = button;
        initialized = false;
    }

    /**
     * Dispatches on the action id in i rather than on a pointer position: 0 clears selectedEntry,
     * 1 also resets the scene, and both then reach super.onMouseMove.
     */
    public final void onMouseMove(int i, int j) {
        switch (i) {
        case 0:
            selectedEntry = null;
            break;

        case 1:
            GameScreen2.resetScene();
            selectedEntry = null;
            break;

        case 2:
            if (selectedEntry != null) {
                // Action 2 sends the selected entry's id and removes that exact object from
                // AutoPlayer.eventList; every path of this case returns without calling super.
                PacketSender.getInstance().sendShortTail((byte) 1, (short) selectedEntry.id, (byte) 0);
                if (AutoPlayer.eventList != null) {
                    for (int k = 0; k < AutoPlayer.eventList.size(); k++) {
                        ChatNotice chatNotice;
                        if ((chatNotice = (ChatNotice) AutoPlayer.eventList.get(k)) == selectedEntry) {
                            AutoPlayer.eventList.remove(chatNotice);
                            return;
                        }
                    }
                    return;
                }
            }
            return;

        default:
            break;
        }
        super.onMouseMove(i, j);
    }

    /**
     * Draw order matters: the clip is set before the content, then translation is reset so the
     * buttons and the popup are drawn last, over the slots and sprite.
     */
    public final void drawMenu(Painter painter) {

        GameScreen2.resetTranslation(painter);
        int i = y + 4;
        int j = x + width/2;
        drawScrollPanelAlt(painter, x-5, y-32, maxWidth + 10, height+ 44, maxWidth+10);
        painter.setColor(0xFFF3B74E);
        painter.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20, titleWidth, 16, 4, 4);
        InterfaceRenderer.drawOutlinedString(painter, unit.name, x + maxWidth / 2, y - 18, 2, 6, 5);
        painter.setClip(GameCanvas.centerX - maxWidth / 2, y, maxWidth, height);
        i += 4;
        SizeTracker imageInfo;
        if (unit.clan != null && (imageInfo = Gem.lookup(unit.clan.classId)) != null && imageInfo.info != null) {
            // Negative half the clan name width, so the badge and the name together stay centred
            // on the dialog.
            int i1 = -Fonts.smallFont.stringWidth(unit.clan.name) / 2;
            if (imageInfo.ratio == -1) {
                imageInfo.refreshRatio();
            }
            if (imageInfo.ratio <= 1) {
                painter.drawImage(imageInfo.info, (x + width / 2) + i1, i, 3);
            } else {
                // the last frame is held longer than the others
                int j2;
                if (badgeFrame >= imageInfo.ratio - 1) {
                    j2 = 15;
                } else {
                    j2 = 3;
                }
                // Uses the absolute difference, so a frameTick that jumps backwards also advances
                // the badge; the frame wraps to 0 after ratio - 1.
                if (MathUtils.abs(GameScreen2.frameTick - lastFrameTime) > j2) {
                    badgeFrame++;
                    if (badgeFrame >= imageInfo.ratio) {
                        badgeFrame = 0;
                    }
                    lastFrameTime = GameScreen2.frameTick;
                }
                painter.drawRegion(imageInfo.info, 0, badgeFrame * imageInfo.width, imageInfo.width, imageInfo.width, 0, (x + width / 2) + i1, i, 3);
            }
            Fonts.smallFont.drawText(painter, unit.clan.name, x + width / 2 + 9, i - 6, 2);
        }
        i += 15;
        ImageLoader2 image;
        if (unit.level == 100) {
            image = GameHud.rankIcon;
        } else {
            image = GameHud.rankIconAlt;
        }
        painter.drawImage(image, (j - 47) + 7, i, 0);
        GameHud.drawBar(painter, (byte) 1, unit.direction, unit.loseCount, (j - 47) + 18, i, 0, 9, 66, 0, false, 0, false, unit.colorId);
        i += 11;
        GameHud.drawBar(painter, (byte) 2, unit.mp, unit.maxMp, (j - 47) + 18, i, 0, 9, 66, 0, false, 0, false, 0);
        i += 9;
        int k;
        // At level 100 the text shows energyValue and rageValue instead of level and chainValue,
        // both in tenths of a percent.
        if (unit.level == 100) {
            Fonts.bodyFont.drawText(painter, (new StringBuffer(String.valueOf(unit.energyValue))).append(" + ").append(unit.rageValue / 10).append(",").append(unit.rageValue % 10).append("%").toString(), (j - 47) + 20, i, 0);
            i += 10;
            // Example: rageValue 455 prints "+ 45,5%" and gives a bar of 45 * 70 / 100 = 31 pixels
            // on the 65 pixel track.
            k = (unit.rageValue / 10) * 70 / 100;
        } else {
            Fonts.bodyFont.drawText(painter, (new StringBuffer(String.valueOf(unit.level))).append(" + ").append(unit.chainValue / 10).append(",").append(unit.chainValue % 10).append("%").toString(), (j - 47) + 20, i, 0);
            i += 10;
            k = (unit.chainValue / 10) * 70 / 100;
        }
        painter.setColor(0xFF133213);
        painter.fillRect((j - 47) + 18, i, 65, 2);
        if (k > 0) {
            painter.setColor(0xFF359F2E);
            painter.fillRect((j - 47) + 18, i, k, 2);
        }
        // White ticks at 13, 26, 39 and 52 pixels split the track into five parts.
        for (int l = 1; l < 5; l++) {
            painter.setColor(0xffffffff);
            painter.fillRect((j - 47) + 18 + l * 13, i, 1, 2);
        }
        // Frames are drawn only for slots 0 to 7; slots 8 and 9 show only their icon when the
        // status list has an item there.
        for (int j1 = 0; j1 < ShortcutScreen.slotCount; j1++) {
            if (j1 < 8) {
                InterfaceRenderer.drawSlot(painter, slotPositions[j1][0] - 1, slotPositions[j1][1] - 1, rowHeight - 2, rowHeight - 2, (byte) 0, 3);
            }
            InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(j1).toString())) != null) {
                inventoryItem.drawIconIfFits(painter, slotPositions[j1][0] + rowHeight / 2 - 1, slotPositions[j1][1] + rowHeight / 2 - 1, rowHeight - 3);
                inventoryItem.drawSelectedItem(painter, slotPositions[j1][0] + rowHeight / 2 - 1, slotPositions[j1][1] + rowHeight / 2 - 1, rowHeight, 1);
            }
            // The selected slot gets a double white outline, two pixels thick.
            if (gap == j1) {
                painter.setColor(0xffffffff);
                painter.drawRect(slotPositions[j1][0], slotPositions[j1][1], rowHeight - 4, rowHeight - 4);
                painter.drawRect(slotPositions[j1][0] + 1, slotPositions[j1][1] + 1, rowHeight - 6, rowHeight - 6);
            }
        }

        // Status icons and sprite move down by contentOffset, which onClose may raise after the
        // first frame.
        unit.drawStatusIcons(painter, i + 26 + contentOffset, j);
        int k1 = (i + 50) + contentOffset;
        unit.drawSprite(painter, j, k1, true);
        GameScreen2.resetTranslation(painter);
        if (items != null) {
            for (int l1 = 0; l1 < items.size(); l1++) {
                MenuButton menuButton;
                (menuButton = (MenuButton) items.get(l1)).drawAt(painter, menuButton.anchorX, menuButton.anchorY);
            }

        }
        super.drawButtons(painter);
        if (popupVisible && hoverItem != null) {
            MenuPanel.drawEntryRow(painter, hoverItem, null, (byte)0, popupX, popupY, hoverItem.panelWidth, hoverItem.panelHeight, false, unit, 0);
        }

    }

    /**
     * Called each update. After 10 calls with an item selected the popup opens; the first call
     * also adopts the hand values of the live player with the same name.
     */
    public final void onClose() {
        if (hoverItem != null && !popupVisible) {
            hoverTicks++;
            // After 10 calls with a hovered item, the popup is placed once, centred under the
            // selected slot; hoverTicks then starts again from 0.
            if (hoverTicks >= 10) {
                popupVisible = true;
                hoverTicks = 0;
                InventoryItem inventoryItem = hoverItem;
                int i = slotPositions[gap][0] + rowHeight / 2;
                int j = slotPositions[gap][1] + rowHeight;
                int k = i;
                InventoryItem popupItem = inventoryItem;
                UnitInfoPanel panel = this;
                int popupWidth = 100;
                int popupHeight = 40;
                if (popupItem != null) {
                    popupWidth = popupItem.panelWidth;
                    popupHeight = popupItem.panelHeight;
                }
                // keep the popup inside the screen, 8 pixels from the edges
                panel.popupX = k - popupWidth / 2;
                // Example: an anchor at x 20 with a 100 pixel popup gives popupX -30, which is
                // raised to 8; the bottom edge also keeps clear of the footer.
                if (panel.popupX + popupWidth > GameCanvas.screenWidth - 8) {
                    panel.popupX = GameCanvas.screenWidth - popupWidth - 8;
                }
                if (panel.popupX < 8) {
                    panel.popupX = 8;
                }
                panel.popupY = j;
                if (panel.popupY + popupHeight > GameCanvas.screenHeight - GameScreen2.footerHeight - 8) {
                    panel.popupY = (GameCanvas.screenHeight - GameScreen2.footerHeight - popupHeight) - 8;
                }
                if (panel.popupY < 8) {
                    panel.popupY = 8;
                }
            }
        }
        // Only a player that is not exiting, has ageByte 0 and has the same name is used; if none
        // matches, the search is still not repeated.
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < GameScreen.players.size(); i++) {
                Creature2 creature;
                if ((creature = (Creature2) GameScreen.players.get(i)) != null && !creature.exiting && creature.ageByte == 0 && creature.name.compareTo(unit.name) == 0) {
                    unit.lhand = creature.lhand;
                    unit.rhand = creature.rhand;
                    if (unit.lhand >= 0) {
                        pendingOffset += 15;
                    }
                    if (unit.rhand >= 0) {
                        pendingOffset += 15;
                    }
                    if (pendingOffset > contentOffset) {
                        contentOffset = pendingOffset;
                    }
                    // Returning here skips super.onClose for this one call only.
                    return;
                }
            }

        }
        super.onClose();
    }

    /**
     * Actions 0 and 2 step the selection by one slot, 1 and 3 by a row of two; a step past either
     * end clears the selection.
     */
    public final void handleHotkeys() {

        boolean prev = false;
        int i = gap;
        // With nothing selected, any direction first selects slot 0; clearKeyState runs before the
        // direction checks below.
        if (gap == -1 && ((GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(2)) || GameScreen2.isActionHeld(1) || GameScreen2.isActionHeld(3))) {
            gap = 0;
            GameScreen2.clearKeyState();
            prev = true;
        }
        if (GameScreen2.isActionHeld(0)) {
            gap--;
            GameScreen2.releaseAction(0);
            prev = true;
        } else
        if (GameScreen2.isActionHeld(2)) {
            gap++;
            GameScreen2.releaseAction(2);
            prev = true;
        } else
        if (GameScreen2.isActionHeld(1)) {
            if (gap >= 2) {
                gap -= 2;
            }
            GameScreen2.releaseAction(1);
            prev = true;
        }
        else if (GameScreen2.isActionHeld(3)) {
            // Example with 10 slots: from slot 6 action 3 goes to 8, from slot 8 it stays put.
            if (gap < ShortcutScreen.slotCount - 2) {
                gap += 2;
            }
            GameScreen2.releaseAction(3);
            prev = true;
        }
        if (prev) {
            // an empty slot 8 or 9 falls back to the other one, or the selection is undone
            if (gap == 8) {
                InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(gap).toString())) == null) {
                    InventoryItem otherItem;
                    if ((otherItem = (InventoryItem) unit.statusList.get("9")) == null) {
                        gap = i;
                        return;
                    }
                    gap = 9;
                }
            } else
            if (gap == 9) {
                InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(gap).toString())) == null) {
                    InventoryItem otherItem;
                    if ((otherItem = (InventoryItem) unit.statusList.get("8")) == null) {
                        gap = i;
                        return;
                    }
                    gap = 8;
                }
            }
            // Example: action 0 on slot 0 gives -1, which clears the selection and the popup.
            if (gap < 0 || gap >= ShortcutScreen.slotCount) {
                gap = -1;
                popupVisible = false;
                hoverItem = null;
            } else
            if (i != gap) {
                popupVisible = false;
                hoverItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(gap).toString());
            }
        }
        super.handleHotkeys();
    }

    /**
     * A pending click is taken by the first slot whose area is touched; a click on no slot clears
     * the selection.
     */
    public final void handleClicks() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuButton menuButton;
                (menuButton = (MenuButton) items.get(i)).updateInput();
            }

        }
        if (GameScreen2.clickPending) {
            boolean flag = true;
            for (int i = 0; i < ShortcutScreen.slotCount; i++) {
                InventoryItem inventoryItem;
                // Uses the unit's status list: when slot 8 or 9 is empty there
                // the scan stops, and if no earlier slot was touched the selection is cleared
                // below.
                if ((i == 8 || i == 9) && (inventoryItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(i).toString())) == null) {
                    GameScreen2.clickPending = false;
                    break;
                }
                // The hit area starts 2 pixels up and left of the slot corner and is rowHeight
                // pixels square.
                if (!GameScreen2.isTouchHeldInRect(slotPositions[i][0] - 2, slotPositions[i][1] - 2, rowHeight, rowHeight)) {
                    continue;
                }
                flag = false;
                if (i != gap) {
                    gap = i;
                    hoverItem = (InventoryItem) unit.statusList.get((new StringBuffer()).append(gap).toString());
                    popupVisible = false;
                }
                GameScreen2.clickPending = false;
                break;
            }

            // Still true when no slot was hit, including when the scan stopped at an empty slot 8
            // or 9.
            if (flag) {
                hoverItem = null;
                popupVisible = false;
                gap = -1;
            }
        }
        super.handleClicks();
    }
}
