/*
 * Runs the trade screen. layoutSlots sizes the inventory grid and places eight offer slots, four
 * for myOffer and four for partnerOffer, with name and amount rows beside them. It also creates
 * both offers and every button, so it must run before any drawing or input. A cursorHidden of 0
 * puts the cursor on the inventory grid and 1 puts it on the offer slots; handleHotkeys and
 * handleClicks move it, and selectSlot and refreshSelection turn it into selectedItem and a button
 * list for setWidgets. Button ids arrive in onMouseMove, which opens input dialogs or sends
 * commands through PacketSender, while myOffer.skillLevelByte picks the action buttons and the
 * frames around each offer row.
 */
package unnamed;

public final class TradeWindow extends ScreenUpgrade {

    public static TradeWindow instance6;
    /**
     * Offer state for the local player: its tradeVec fills slots 0-3, and its name, effectTime,
     * skillLevelByte and guildText feed the side labels, the frames and the tooltip.
     */
    public Creature2 myOffer;
    /**
     * Plays the same role for the partner, whose tradeVec fills slots 4-7.
     */
    public Creature2 partnerOffer;
    private MenuButton tradeButton;
    private MenuButton confirmButton2;
    private MenuButton offerAddButton;
    private MenuButton offerRemoveButton;
    private MenuButton partnerAddButton;
    private MenuButton partnerRemoveButton;
    /**
     * Left edge and top of the offer block, set in layoutSlots; frames, label rows, tooltips and
     * the touch confirm icon are all placed from these.
     */
    private int originX;
    private int originY;
    /**
     * Shared dialog for count, money and text input; after each OK it is replaced with a new
     * PopupDialog so the old input does not carry over.
     */
    private PopupDialog inputDialog2;
    /**
     * Four label anchors stacked around the two slot rows: my name, my amount, the partner's name
     * and the partner's amount.
     */
    private int[][] slotPositions2;


    public TradeWindow(byte _frameType, int _unusedParam) {
        super((byte)6, 1);
    }

    public final void layoutSlots(byte _pad, int _pad2) {
        // Eight cells must fit in the panel width minus 30, or cellSize shrinks: with panelWidth3
        // 270 and cellSize 32, 256 exceeds 240, so cellSize becomes 30.
        int panelHeight = cellSize << 3;
        if (panelHeight > panelWidth3 - 30) {
            cellSize = (panelWidth3 - 30) / 8;
        }

        // Trims the grid to whole cells; a width of 100 with 30-pixel cells becomes 90.
        gridWidth -= gridWidth % cellSize;
        // Centers the four-slot row in the space right of the grid. Half of a row of four
        // (cellSize + 2) cells is 2 * (cellSize + 2), which is taken off that center before a
        // 5-pixel nudge right.
        originX = panelX + gridWidth + (panelWidth3 - gridWidth) / 2 - (cellSize + 2 << 1) + 5;
        originY = gridY;

        slotPositions2 = ArrayUtil.newIntGrid(4, 2);

        // Row 1 sits just under my slot row, which spans originY + 15 to originY + 15 + cellSize.
        // Row 2 sits above the partner slot row that starts at originY + 45 + cellSize, and row 3
        // sits just under that partner row.
        slotPositions2[0][0] = originX;
        slotPositions2[0][1] = originY;
        slotPositions2[1][0] = originX;
        slotPositions2[1][1] = originY + 18 + cellSize + 1;
        slotPositions2[2][0] = originX;
        slotPositions2[2][1] = originY + 18 + cellSize + 13;
        slotPositions2[3][0] = originX;
        slotPositions2[3][1] = originY + 18 + cellSize + 15 + cellSize + 18;

        // Slots 0-3 hold my offer and 4-7 the partner's. The second row sits 15 + 30 + cellSize
        // below originY, which the frames in drawUpgradeInfo and the popup in showSelectedPopup
        // repeat.
        slotPositions = ArrayUtil.newIntGrid(8, 2);

        // With cellSize 30, slot 5 lands at originX + 32 and originY + 75.
        for (int i = 0; i < slotPositions.length; ++i) {
            slotPositions[i][0] = originX + i % 4 * (cellSize + 2);
            slotPositions[i][1] = originY + 15 + i / 4 * (30 + cellSize);
        }

        columns = gridWidth / cellSize;
        // The row count is itemCount divided by columns, rounded up, and the scroll range is their
        // total height past the visible gridHeight; 10 items in 3 columns at 30 pixels give 120 -
        // gridHeight.
        int scrollRange = ((AutoPlayer.itemCount - 1) / columns + 1) * cellSize - gridHeight;
        gridScroll = new SpringScroller(gridX, gridY, gridWidth, gridHeight, 0, 0, scrollRange, true);
        myOffer = new Creature2();
        myOffer.name = GameScreen.hud.name;
        // A name over 12 characters is cut to its first 8 plus "...", so a 15-character name
        // becomes 11 characters; the touch confirm icon is placed after this drawn width.
        if (myOffer.name.length() > 12) {
            myOffer.name = (new StringBuffer(String.valueOf(GameScreen.hud.name.substring(0, 8)))).append("...").toString();
        }

        partnerOffer = new Creature2();
        inputDialog2 = new PopupDialog();
        primaryButton = new MenuButton(GameTextResources.offerLabel, 0, this);
        offerAddButton = new MenuButton(GameTextResources.addLabel, 1, this);
        offerRemoveButton = new MenuButton(GameTextResources.enterMoneyLabel, 2, this);
        partnerAddButton = new MenuButton(GameTextResources.tradeLabel, 4, this);
        partnerRemoveButton = new MenuButton(GameTextResources.partnerRemoveLabel, 5, this);
        confirmButton2 = new MenuButton(GameTextResources.confirmLabel, 6, this);
        tradeButton = new MenuButton(GameTextResources.tradeLabel, 8, this);
        backButton = new MenuButton(GameTextResources.backLabel, -1, this);
        // On touch screens the buttons get fixed frames along the bottom of the panel and the
        // confirm icon sits just right of the drawn name; keyboard mode uses leftButton and
        // rightButton instead.
        if (GameScreen2.touchEnabled) {
            backButton.setFrame(panelX + panelWidth3 - 15, panelY - 15 + 10 + 8, MenuPanel.fontLarge, "");
            offerAddButton.setFrame(panelX + gridWidth + (panelWidth3 - gridWidth) / 2 - 4 + MenuButton.defaultWidth / 2 + 7, panelY + panelHeight3 - MenuButton.defaultHeight / 2 - 5, (TiledSprite)null, offerAddButton.text);
            offerRemoveButton.setFrame(panelX + gridWidth + (panelWidth3 - gridWidth) / 2 - MenuButton.defaultWidth / 2 + 4 + 7, panelY + panelHeight3 - MenuButton.defaultHeight / 2 - 5, (TiledSprite)null, offerRemoveButton.text);
            widgets.add(offerAddButton);
            widgets.add(offerRemoveButton);
            partnerRemoveButton.setFrame(panelX + gridWidth + (panelWidth3 - gridWidth) / 2 + MenuButton.defaultWidth / 2 - 4, panelY + panelHeight3 - MenuButton.defaultHeight / 2 - 5, (TiledSprite)null, partnerRemoveButton.text);
            partnerAddButton.setFrame(panelX + gridWidth + (panelWidth3 - gridWidth) / 2 - MenuButton.defaultWidth / 2 + 4 + 5, panelY + panelHeight3 - MenuButton.defaultHeight / 2 - 5, (TiledSprite)null, partnerAddButton.text);
            int nameWidth = Fonts.nameFont.stringWidth(myOffer.name);
            confirmButton2.setIcon(originX + nameWidth + 13, originY + 4, GameHud.otherImages[1], "", 2);
            widgets.add(confirmButton2);
            this.resetButtonStates();
        }

        slots = new InventoryItem[slotPositions.length];
        title = GameTextResources.tradeLabel;
        if (!GameScreen2.touchEnabled) {
            rightButton = backButton;
            leftButton = primaryButton;
        }

        secondaryMiddleButton = primaryButton;
        extraButton = tradeButton;
        secondaryRightButton = backButton;
    }

    /**
     * Sets shrink to 1 on every current widget; each routine that rebuilds the widget list ends
     * with this call.
     */
    private void resetButtonStates() {
        for (int i = 0; i < widgets.size(); ++i) {
            MenuButton button;
            (button = (MenuButton)widgets.get(i)).shrink = 1;
        }

    }

    /**
     * Dispatches button ids: both the buttons built in layoutSlots and the dialog OK buttons route
     * here. Cases -1 and 5 both send command 5 and leave the screen, in opposite order.
     */
    public final void onMouseMove(int buttonId, int _pad) {
        switch (buttonId) {
            case -1:
                if (parent != null) {
                    parent.enterFrom(parent.parent);
                } else {
                    GameScreen2.mainView.enter();
                }

                PacketSender.getInstance().sendCommand((byte)5, (short)0, (byte)0, 1, "");
                break;
            case 0:
                // Items outside category 3 that are not yet in myOffer ask for a count first.
                // Category 3 items and items already offered send command 1 at once with a count
                // of 1.
                if (selectedItem != null) {
                    if (selectedItem.category != 3 && !this.containsItem(selectedItem)) {
                        // This OK button is built with id 3 and extra value 1, and the money
                        // dialog's OK button uses 0, matching the two branches on _pad in case 3.
                        inputDialog2.openInput(GameTextResources.enterItemCountTradePrompt, new MenuButton(GameTextResources.okLabel, 3, 1, this), true, GameTextResources.tradeLabel);
                        GameScreen2.overlay = inputDialog2;
                    } else {
                        PacketSender.getInstance().sendCommand((byte)1, selectedItem.itemCode, selectedItem.category, 1, "");
                    }
                }
                break;
            case 1:
                PacketSender.getInstance().sendCommand((byte)3, (short)0, (byte)0, 1, "");
                break;
            case 2:
                inputDialog2.openInput(GameTextResources.enterMoneyTradePrompt, new MenuButton(GameTextResources.okLabel, 3, 0, this), true, GameTextResources.enterMoneyLabel);
                GameScreen2.overlay = inputDialog2;
                break;
            case 3:
                // Empty, non-numeric and negative input all become 0, so an amount of 0 is sent
                // rather than an error.
                int amount = 0;

                try {
                    if ((amount = Integer.parseInt(inputDialog2.inputField.getText())) < 0) {
                        amount = 0;
                    }
                } catch (Exception e) {
                    amount = 0;
                }

                // A _pad of 0 sends money as category 6 with item code 0, and a _pad of 1 sends
                // the count for selectedItem.
                if (_pad == 0) {
                    PacketSender.getInstance().sendCommand((byte)1, (short)0, (byte)6, amount, "");
                } else if (_pad == 1) {
                    PacketSender.getInstance().sendCommand((byte)1, selectedItem.itemCode, selectedItem.category, amount, "");
                }

                // Swaps in a new dialog after resetScene, so the next prompt starts without the
                // old input.
                GameScreen2.resetScene();
                inputDialog2 = new PopupDialog();
                break;
            case 4:
                PacketSender.getInstance().sendCommand((byte)4, (short)0, (byte)0, 1, "");
                break;
            case 5:
                PacketSender.getInstance().sendCommand((byte)5, (short)0, (byte)0, 1, "");
                if (parent != null) {
                    parent.enterFrom(parent.parent);
                } else {
                    GameScreen2.mainView.enter();
                }
                break;
            case 6:
                inputDialog2.openInput(GameTextResources.enterTextPrompt, new MenuButton(GameTextResources.okLabel, 7, this), false, GameTextResources.confirmLabel);
                GameScreen2.overlay = inputDialog2;
                break;
            case 7:
                String text;
                // Only non-empty text is sent; storing it in myOffer.guildText lets drawOfferText
                // turn it into a tooltip on the next onClose pass.
                if ((text = inputDialog2.inputField.getText()) != null && text.length() > 0) {
                    PacketSender.getInstance().sendCommand((byte)2, (short)0, (byte)0, 1, text);
                    myOffer.guildText = text;
                }

                GameScreen2.resetScene();
                inputDialog2 = new PopupDialog();
                break;
            case 8:
                // Builds a popup menu for the current state. Confirm always comes first, followed
                // by the same buttons setWidgets adds for a skillLevelByte of 0, 1 or 2; any other
                // value leaves confirm alone.
                TradeWindow window = this;
                ObjectList buttons = new ObjectList();
                // Gives the confirm button its label for the menu; onClose clears the label again
                // once the menu is no longer visible.
                window.confirmButton2.text = GameTextResources.confirmLabel;
                buttons.add(window.confirmButton2);
                if (window.myOffer.skillLevelByte == 0) {
                    buttons.add(window.offerRemoveButton);
                    buttons.add(window.offerAddButton);
                } else if (window.myOffer.skillLevelByte == 1) {
                    buttons.add(window.partnerAddButton);
                    buttons.add(window.partnerRemoveButton);
                } else if (window.myOffer.skillLevelByte == 2) {
                    buttons.add(window.partnerRemoveButton);
                }

                GameScreen2.customScene.open(buttons, 2, GameTextResources.menuTitle);
        }

    }

    /**
     * Draws both names and both amounts at the slotPositions2 anchors, then frames each offer row
     * by its skillLevelByte: one frame for any value above 0, plus a wider outer frame when it is
     * 2.
     */
    public final void drawUpgradeInfo(Painter painter) {
        Fonts.nameFont.drawText(painter, myOffer.name, slotPositions2[0][0], slotPositions2[0][1], 0);
        ringSet.drawFrame(0, slotPositions2[1][0] + ringSet.frameWidth / 2, slotPositions2[1][1] + 5, 0, 3, painter);
        Fonts.valueFont.drawText(painter, InterfaceRenderer.formatNumber(myOffer.effectTime), slotPositions2[1][0] + ringSet.frameWidth + 1, slotPositions2[1][1], 0);
        Fonts.nameFont.drawText(painter, partnerOffer.name, slotPositions2[2][0], slotPositions2[2][1], 0);
        ringSet.drawFrame(0, slotPositions2[3][0] + ringSet.frameWidth / 2, slotPositions2[3][1] + 5, 0, 3, painter);
        Fonts.valueFont.drawText(painter, InterfaceRenderer.formatNumber(partnerOffer.effectTime), slotPositions2[3][0] + ringSet.frameWidth + 1, slotPositions2[3][1], 0);
        if (myOffer.skillLevelByte > 0) {
            painter.setColor(-65536);
            // Each frame is four cells of cellSize + 2 wide plus 4 of margin, so 132 for cellSize
            // 30. The partner frames use originY + 45 + cellSize, the top of the second slot row.
            painter.drawRect(originX - 2, originY - 2 + 15, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (myOffer.skillLevelByte == 2) {
            painter.setColor(-16776961);
            painter.drawRect(originX - 3, originY - 3 + 15, (cellSize + 2 << 2) + 6, cellSize + 6);
        }

        if (partnerOffer.skillLevelByte > 0) {
            painter.setColor(-65536);
            painter.drawRect(originX - 2, originY - 2 + 45 + cellSize, (cellSize + 2 << 2) + 4, cellSize + 4);
        }

        if (partnerOffer.skillLevelByte == 2) {
            painter.setColor(-16776961);
            painter.drawRect(originX - 3, originY - 3 + 45 + cellSize, (cellSize + 2 << 2) + 6, cellSize + 6);
        }

    }

    /**
     * Draws all eight empty slots first, then centers offered items in them, with partner items
     * shifted by 4 into slots 4-7.
     */
    public final void drawSlots(Painter painter) {
        int i;
        for (i = 0; i < slotPositions.length; ++i) {
            InterfaceRenderer.drawSlot(painter, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte)1, 3);
        }

        InventoryItem item;
        for (i = 0; i < myOffer.tradeVec.size(); ++i) {
            // Category 3 items also get drawIconIfFits before the normal drawItem.
            if ((item = (InventoryItem)myOffer.tradeVec.get(i)).category == 3) {
                item.drawIconIfFits(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
            }

            item.drawItem(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize);
        }

        for (i = 0; i < partnerOffer.tradeVec.size(); ++i) {
            if ((item = (InventoryItem)partnerOffer.tradeVec.get(i)).category == 3) {
                item.drawIconIfFits(painter, slotPositions[i + 4][0] + cellSize / 2, slotPositions[i + 4][1] + cellSize / 2, cellSize);
            }

            item.drawItem(painter, slotPositions[i + 4][0] + cellSize / 2, slotPositions[i + 4][1] + cellSize / 2, cellSize);
        }

        // The selection outline is drawn here only while the cursor is on the offer slots.
        if (cursorHidden != 1) {
            return;
        }

        for (i = 0; i < slotPositions.length; ++i) {
            if (selectedIndex == i) {
                painter.setColor(-1);
                painter.drawRect(slotPositions[i][0] + 1, slotPositions[i][1] + 1, cellSize - 2, cellSize - 2);
                // Larger screens get a second, inner outline, making the highlight two pixels
                // thick.
                if (!GameScreen2.smallScreen) {
                    painter.drawRect(slotPositions[i][0] + 2, slotPositions[i][1] + 2, cellSize - 4, cellSize - 4);
                }
            }
        }

    }

    /**
     * Tooltips are created and aged in drawOfferText; this method only draws the ones still alive.
     */
    public final void drawForeground(Painter painter) {
        if (myOffer.questLog != null) {
            myOffer.questLog.drawMenu(painter);
        }

        if (partnerOffer.questLog != null) {
            partnerOffer.questLog.drawMenu(painter);
        }

    }

    /**
     * Marks inventory items already in myOffer with the trade icon. The icon is loaded the first
     * time it is needed; that call draws nothing, and later calls draw it.
     */
    public final void drawSlotHighlight(Painter painter, int x, int y, InventoryItem item) {
        if (this.containsItem(item)) {
            if (InterfaceRenderer.logoutIcon == null) {
                InterfaceRenderer.logoutIcon = ImageLoader2.load("/interface/icontrade2.png");
            } else {
                painter.drawImage(InterfaceRenderer.logoutIcon, x, y, 36);
            }
        }
    }

    /**
     * Besides the superclass step, ages both offer tooltips and clears the confirm label set in
     * case 8 once that menu is gone.
     */
    public final void onClose() {
        super.onClose();
        this.drawOfferText(myOffer);
        this.drawOfferText(partnerOffer);
        if (GameScreen2.touchEnabled && !GameScreen2.customScene.visible && confirmButton2.text.length() > 0) {
            confirmButton2.text = "";
        }

    }

    /**
     * In grid mode a step moves through AutoPlayer.inventory2 by one or by columns, and stepping
     * right from the last column or the last item jumps to offer slot 0. In offer mode the slots
     * form a 4 by 2 block, and stepping left from column 0 returns to grid index 0.
     */
    public final void handleHotkeys() {
        boolean moved = false;
        // Stepping left here has no lower bound; selectSlot passes selectedIndex through
        // InterfaceRenderer.clamp afterwards.
        if (cursorHidden == 0) {
            if (GameScreen2.isActionHeld(0)) {
                --selectedIndex;
                GameScreen2.releaseAction(0);
                moved = true;
            } else if (GameScreen2.isActionHeld(2)) {
                // With 3 columns, index 2 is in the last column, so a right step there moves to
                // offer slot 0.
                if (selectedIndex % columns != columns - 1 && selectedIndex < AutoPlayer.inventory2.size() - 1) {
                    ++selectedIndex;
                } else {
                    cursorHidden = 1;
                    selectedIndex = 0;
                }

                GameScreen2.releaseAction(2);
                moved = true;
            } else if (GameScreen2.isActionHeld(1)) {
                if (selectedIndex >= columns) {
                    selectedIndex -= columns;
                }

                GameScreen2.releaseAction(1);
                moved = true;
            } else if (GameScreen2.isActionHeld(3)) {
                // Moves down only when the index lies a whole row before the end: with 10 items
                // and 3 columns, index 6 moves to 9 but index 7 stays.
                if (selectedIndex < AutoPlayer.inventory2.size() - columns) {
                    selectedIndex += columns;
                }

                GameScreen2.releaseAction(3);
                moved = true;
            }
        } else if (cursorHidden == 1) {
            if (GameScreen2.isActionHeld(0)) {
                if (selectedIndex % 4 == 0) {
                    cursorHidden = 0;
                    selectedIndex = 0;
                } else {
                    --selectedIndex;
                }

                GameScreen2.releaseAction(0);
                moved = true;
            } else if (GameScreen2.isActionHeld(2)) {
                // At the right end of a row nothing moves, so moved stays false and selectSlot is
                // skipped.
                if (selectedIndex % 4 < 3) {
                    ++selectedIndex;
                    moved = true;
                }

                GameScreen2.releaseAction(2);
            } else if (GameScreen2.isActionHeld(1)) {
                if (selectedIndex >= 4) {
                    selectedIndex -= 4;
                }

                GameScreen2.releaseAction(1);
                moved = true;
            } else if (GameScreen2.isActionHeld(3)) {
                // Up and down only switch between the two rows, for example between slot 2 and
                // slot 6.
                if (selectedIndex < 4) {
                    selectedIndex += 4;
                }

                GameScreen2.releaseAction(3);
                moved = true;
            }
        }

        // selectSlot runs only after a move; the base hotkeys and the key shortcuts are handled on
        // every call.
        if (moved) {
            this.selectSlot();
        }

        super.handleHotkeys();
        this.handleKeyShortcuts();
    }

    /**
     * A touch inside the inventory grid returns the cursor to grid mode; otherwise the first offer
     * slot under the touch is selected in offer mode.
     */
    public final void handleClicks() {
        if (!GameScreen2.isTouchHeldInRect(gridX, gridY, gridWidth, gridHeight)) {
            for (int i = 0; i < slotPositions.length; ++i) {
                if (GameScreen2.isTouchHeldInRect(slotPositions[i][0], slotPositions[i][1], cellSize, cellSize)) {
                    cursorHidden = 1;
                    selectedIndex = i;
                    this.selectSlot();
                    break;
                }
            }
        } else {
            cursorHidden = 0;
        }

        super.handleClicks();
    }

    /**
     * In grid mode the index is clamped to the inventory. Without touch, the grid also scrolls so
     * the selected row sits near mid-panel: index 7 in 3 columns at cellSize 30 targets 90 -
     * panelHeight3 / 2.
     */
    public final void selectSlot() {
        showInfo = false;
        if (cursorHidden == 0) {
            selectedIndex = InterfaceRenderer.clamp(selectedIndex, AutoPlayer.inventory2.size() - 1, false);
            if (!GameScreen2.touchEnabled) {
                gridScroll.setTargetOffset((selectedIndex / columns + 1) * cellSize - panelHeight3 / 2);
            }
        }

        // A negative index leaves the current widgets in place.
        if (selectedIndex >= 0) {
            this.setWidgets(this.refreshSelection());
        }

    }

    /**
     * Resolves selectedItem for the current cursor mode and returns a button list only in grid
     * mode. Offer mode returns null, so setWidgets shows just the fixed buttons.
     */
    public final ObjectList refreshSelection() {
        ObjectList result = null;
        InventoryItem item;
        if (cursorHidden == 0) {
            // A null entry keeps the previous selectedItem.
            if ((item = (InventoryItem)AutoPlayer.inventory2.get(selectedIndex)) != null) {
                selectedItem = item;
            }

            if (selectedItem != null) {
                // The primary button reads cancel for an item already in myOffer and offer for any
                // other item.
                primaryButton.text = GameTextResources.offerLabel;
                if (this.containsItem(selectedItem)) {
                    primaryButton.text = GameTextResources.cancelLabel;
                }

                result = InventoryItem.getPlayerItems();
            }
        } else if (cursorHidden == 1) {
            // Offer mode clears the selection first, so an empty slot leaves selectedItem null.
            selectedItem = null;
            if (selectedIndex < 4) {
                if (selectedIndex < myOffer.tradeVec.size() && (item = (InventoryItem)myOffer.tradeVec.get(selectedIndex)) != null) {
                    selectedItem = item;
                }
            } else if (selectedIndex < 8 && selectedIndex - 4 < partnerOffer.tradeVec.size() && (item = (InventoryItem)partnerOffer.tradeVec.get(selectedIndex - 4)) != null) {
                selectedItem = item;
            }
        }

        return result;
    }

    /**
     * Rebuilds the controls from a list. On touch the list itself becomes widgets: its first two
     * buttons are placed at positions 1 and 2, and back, confirm and the state buttons are
     * appended to it. Without touch the first button becomes middleButton, and rightButton and
     * leftButton end as the back and trade buttons.
     */
    public final void setWidgets(ObjectList buttons) {
        leftButton = null;
        middleButton = null;
        // Clearing the old list first drops the buttons left from the previous selection.
        widgets.clear();
        int i;
        if (buttons != null) {
            if (GameScreen2.touchEnabled) {
                widgets = buttons;

                for (i = 0; i < widgets.size(); ++i) {
                    MenuButton button = (MenuButton)widgets.get(i);
                    if (i == 0) {
                        button = InterfaceRenderer.positionButton(button, 1);
                    }

                    if (i == 1) {
                        InterfaceRenderer.positionButton(button, 2);
                    }
                }
            } else {
                for (i = 0; i < buttons.size(); ++i) {
                    MenuButton button = (MenuButton)buttons.get(i);
                    if (i == 0) {
                        middleButton = button;
                    }

                    if (i == 1) {
                        leftButton = button;
                    }
                }
            }
        }

        if (GameScreen2.touchEnabled) {
            widgets.add(backButton);
            widgets.add(confirmButton2);
            // Uses the same state split as case 8: 0 adds offerAddButton and offerRemoveButton, 1
            // adds partnerAddButton and partnerRemoveButton, and 2 adds only partnerRemoveButton.
            if (myOffer.skillLevelByte == 0) {
                widgets.add(offerAddButton);
                widgets.add(offerRemoveButton);
            } else if (myOffer.skillLevelByte == 1) {
                widgets.add(partnerAddButton);
                widgets.add(partnerRemoveButton);
            } else if (myOffer.skillLevelByte == 2) {
                widgets.add(partnerRemoveButton);
            }
        } else {
            rightButton = backButton;
            leftButton = tradeButton;
        }

        this.resetButtonStates();
    }

    public final boolean hasItem(short itemCode, byte category) {
        return false;
    }

    public final void applyInputs() {
        showInfo = false;
        this.selectSlot();
    }

    public final void updatePhase() {
    }

    /**
     * Matches on itemCode and category against myOffer only; the partner's items are not checked.
     */
    private boolean containsItem(InventoryItem item) {
        InventoryItem offered;
        for (int i = 0; i < myOffer.tradeVec.size(); ++i) {
            if ((offered = (InventoryItem)myOffer.tradeVec.get(i)).itemCode == item.itemCode && offered.category == item.category) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps only backButton, then shows the two partner buttons and, on touch, the confirm button.
     */
    public final void showDefaultButtons() {
        for (int i = 0; i < widgets.size(); ++i) {
            MenuButton button;
            if ((button = (MenuButton)widgets.get(i)) != backButton) {
                // Removing an entry shifts later entries down, so i steps back to check the same
                // index again.
                widgets.remove(button);
                --i;
            }
        }

        widgets.add(partnerAddButton);
        widgets.add(partnerRemoveButton);
        if (GameScreen2.touchEnabled) {
            widgets.add(confirmButton2);
        }

        this.resetButtonStates();
    }

    /**
     * Like showDefaultButtons, but leaves only partnerRemoveButton, recentered in the space right
     * of the grid.
     */
    public final void showCancelState() {
        for (int i = 0; i < widgets.size(); ++i) {
            MenuButton button;
            if ((button = (MenuButton)widgets.get(i)) != backButton) {
                widgets.remove(button);
                --i;
            }
        }

        partnerRemoveButton.setFrame(panelX + gridWidth + (panelWidth3 - gridWidth) / 2, panelY + panelHeight3 - MenuButton.defaultHeight / 2 - 5, (TiledSprite)null, partnerRemoveButton.text);
        widgets.add(partnerRemoveButton);
        if (GameScreen2.touchEnabled) {
            widgets.add(confirmButton2);
        }

        this.resetButtonStates();
    }

    /**
     * A pending guildText is moved into the offer's Tooltip, which is created on demand and placed
     * just above that offer's name row. guildText is then cleared so the text is set only once.
     * Each call also ages the tooltip and drops it when tickLifetime returns true.
     */
    private void drawOfferText(Creature2 offer) {
        Creature2 target = offer;
        String text;
        if (offer.guildText != null) {
            text = offer.guildText;
            Creature2 owner = target;
            String message = text;
            TradeWindow window = this;
            if (owner.questLog == null) {
                owner.questLog = new Tooltip();
            }

            owner.questLog.setText(message, true);
            if (owner == window.myOffer) {
                owner.questLog.setPosition(window.originX + owner.questLog.width / 2, window.slotPositions2[0][1] - 5);
            } else {
                owner.questLog.setPosition(window.originX + owner.questLog.width / 2, window.slotPositions2[2][1] - 5);
            }

            offer.guildText = null;
        }

        if (target.questLog != null && target.questLog.tickLifetime()) {
            target.questLog = null;
        }

    }

    /**
     * Places the item popup either under the selected grid row, adjusted by the scroll offset, or
     * right-aligned to the grid at the selected offer row. The offer-row case uses the same 15 +
     * row * (30 + cellSize) step as layoutSlots.
     */
    public final void showSelectedPopup() {
        if (this.cursorHidden == 0) {
            this.placePopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.gridScroll.offset + 4);
        } else if (this.cursorHidden == 1) {
            // Slot 5 with cellSize 30 gives a y of gridY + 15 + 60 + 4.
            this.placePopup(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.panelWidth, this.gridY + 15 + this.selectedIndex / 4 * (30 + this.cellSize) + 4);
        }

    }

    /**
     * Overlays the equipment icon on items whose mainFlag is non-zero.
     */
    public final void drawItemExtra(Painter painter, InventoryItem item, int x, int y) {
        if (item.mainFlag != 0) {
            painter.drawRegion(InterfaceRenderer.equipmentIcon, 0, 0, this.cellSize, this.cellSize, 0, x, y, 3);
        }

    }
}
