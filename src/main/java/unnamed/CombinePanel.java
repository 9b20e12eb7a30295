/*
 * Drives an item-combining panel whose behaviour depends on a numeric panel type. layoutSlots
 * places one or two target slots and builds that type's buttons and title. onMouseMove turns
 * numbered commands into PacketSender requests or dialogs, and updatePhase plays the per-type
 * animation once the phase counter is set to 1. Slot contents live in the static
 * ScreenUpgrade.slots array shared with the base class: slot 0 holds the item being worked on, and
 * slot 1 holds a second input or, after some animations, the finished item. layoutSlots must run
 * before the other methods, because it allocates slotPositions, slots and the buttons they read.
 */
package unnamed;

public final class CombinePanel
extends ScreenUpgrade {
    /**
     * Item code that the type 14 ending of updatePhase searches for among category 3 inventory
     * items to refill slot 1.
     */
    public short targetItemId = -1;
    /**
     * Optional extra ingredient picked in command 0 for types 2, 15 and 19; drawExtras paints it
     * above slot 0, and commands 3 and 20 send its code with the request.
     */
    private InventoryItem hoveredItem;
    /**
     * When true, drawExtras draws the extra ingredient slot above slot 0; type 19 draws that slot
     * regardless of this flag.
     */
    private boolean highlightEnabled = false;
    /**
     * Count dialog opened by command 9; command 6 reads its text field when its OK button fires.
     */
    private PopupDialog countInput;
    public int unusedCount = 0;
    /**
     * Percentage printed by drawUpgradeInfo for types 8 and 13.
     */
    public byte successRate = 0;
    public ObjectList menuItems = new ObjectList();
    public short pendingItemId = -1;
    public String statusText = "";
    public static CombinePanel instance3;

    /**
     * Passes the type and -1 up to ScreenUpgrade and builds nothing else; slot positions, buttons
     * and the slots array come from layoutSlots.
     */
    public CombinePanel(byte type, int popupType) {
        super(type, -1);
    }

    /**
     * Rebuilds the panel for a type. It computes slot coordinates from the panel geometry, creates
     * the scroller over the item grid, picks the filter, confirm button and title for the type,
     * and then places buttons differently for touch and key input. It also replaces the static
     * ScreenUpgrade.slots array, so any items already placed in slots are dropped.
     */
    public final void layoutSlots(byte type, int mode) {
        this.type = type;
        // Despite its name this is the x coordinate of slot 0: grid right edge plus one sixth of
        // the free width plus 4. Example: panelX 10, gridWidth 120, panelWidth3 240, padding 8
        // gives a free width of 96, a sixth of 16, and 10+120+16+4 = 150.
        int rowY = this.panelX + this.gridWidth + (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 6 + 4;
        // Vertical position that centres one cell in the panel height.
        int centerY = this.panelY + this.panelHeight3 / 2 - this.cellSize / 2;
        this.hoveredItem = null;
        this.highlightEnabled = false;
        // Type 21 uses a single slot, moved one and a half cells right and two thirds of a cell
        // down from the two-slot position.
        if (type == 21) {
            this.slotPositions = ArrayUtil.newIntGrid(1, 2);
            // With rowY 150 and cellSize 30 this is 150+45 = 195; the y below adds 60/3 = 20 to
            // centerY.
            this.slotPositions[0][0] = rowY + this.cellSize * 3 / 2;
            this.slotPositions[0][1] = centerY + (this.cellSize << 1) / 3;
        } else {
            this.slotPositions = ArrayUtil.newIntGrid(2, 2);
            this.slotPositions[0][0] = rowY;
            this.slotPositions[0][1] = centerY;
            // Slot 1 sits four sixths of the free width to the right of slot 0; with the numbers
            // above that is 150 + (16 << 2) = 214.
            this.slotPositions[1][0] = rowY + ((this.panelWidth3 - this.padding * 3 - this.gridWidth) / 6 << 2);
            this.slotPositions[1][1] = centerY;
            // Type 19 lowers slot 0 by cellSize-5, which leaves room for the extra slot drawExtras
            // paints above it.
            if (type == 19) {
                this.slotPositions[0][1] = centerY + this.cellSize - 5;
            }
        }
        // Number of whole cells per grid row; a gridWidth smaller than cellSize gives 0 here, and
        // the next line then throws ArithmeticException.
        this.columns = this.gridWidth / this.cellSize;
        // Row count by ceiling division: 25 items in 5 columns gives 24/5+1 = 5. An itemCount of 0
        // still gives 1, because -1/5 truncates to 0 in Java.
        int scrollRange = (AutoPlayer.itemCount - 1) / this.columns + 1;
        // The scroll limit is total row height minus visible height, so with 5 rows of 30 and a
        // 200-pixel grid it is -50, meaning the list fits without scrolling.
        this.gridScroll = new SpringScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, 0, 0, scrollRange * this.cellSize - this.gridHeight, true);
        // The numbers given to the buttons are the same values onMouseMove switches on: 0 adds the
        // selected item, 1 is the default confirm and 10 opens the help list.
        this.primaryButton = new MenuButton(GameTextResources.primaryLabel, 0, this);
        this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 1, this);
        this.helpButton = new MenuButton(GameTextResources.helpLabel, 10, this);
        this.title = GameTextResources.combineLabel;
        // Each type replaces the confirm button with its own label and command number. Types 8 and
        // 14 set no filterMode, so they keep whatever value the field already held.
        if (type == 1) {
            this.filterMode = 2;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelAlt, 2, this);
            this.title = GameTextResources.titleAlt;
        } else if (type == 21) {
            // Command 22 is only acted on when the type is 21; updateButtonLabel later switches
            // this button between 22 and 23.
            this.filterMode = 1;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelAlt, 22, this);
            this.title = GameTextResources.titleAlt;
        } else if (type == 2) {
            // Command 3 sends the plain, 33 or 34 craft action, depending on the extra ingredient
            // in hoveredItem.
            this.filterMode = 4;
            this.confirmButton = new MenuButton(GameTextResources.extraLabel, 3, this);
            this.title = GameTextResources.titleExtra;
        } else if (type == 3) {
            this.filterMode = 2;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelB, 4, this);
            this.title = GameTextResources.titleB;
        } else if (type == 4) {
            // Type 4 also gets a second button with command 8; command 0 reuses or recreates it
            // when it builds the quantity dialog.
            this.filterMode = 1;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelC, 5, this);
            this.extraButton2 = new MenuButton(GameTextResources.extraButton2Label, 8, this);
            this.title = GameTextResources.titleC;
        } else if (type == 7) {
            this.filterMode = 3;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelD, 7, this);
            this.title = GameTextResources.titleD;
        } else if (type == 8) {
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelE, 12, this);
            this.title = GameTextResources.titleE;
        } else if (type == 10) {
            this.filterMode = 2;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelF, 13, this);
            this.title = GameTextResources.titleF;
        } else if (type == 11) {
            this.filterMode = 2;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelG, 14, this);
            this.title = GameTextResources.titleG;
        } else if (type == 12) {
            // Type 12 replaces the positions computed above with one slot centred in the free
            // width; its confirm command 15 reads only slot 0, which matches this single slot.
            this.filterMode = 3;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelH, 15, this);
            this.title = GameTextResources.titleH;
            this.slotPositions = ArrayUtil.newIntGrid(1, 2);
            this.slotPositions[0][0] = this.panelX + this.gridWidth + (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 2;
            this.slotPositions[0][1] = centerY;
        } else if (type == 13) {
            this.filterMode = 1;
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelH, 18, this);
            this.title = GameTextResources.titleI;
        } else if (type == 14) {
            this.confirmButton = new MenuButton(GameTextResources.confirmLabelI, 19, this);
            this.title = GameTextResources.titleJ;
        } else if (type == 15) {
            // Types 15 and 19 share filterMode 5 and the extra label but use different commands:
            // 20 sends sendCraftBy, and 3 sends sendCraft or sendSixA.
            this.filterMode = 5;
            this.confirmButton = new MenuButton(GameTextResources.extraLabel, 20, this);
            this.title = GameTextResources.titleExtra;
        } else if (type == 19) {
            // Type 19 starts with the extra slot enabled; refreshFlags later ties the flag to slot
            // 0 being filled.
            this.filterMode = 5;
            this.confirmButton = new MenuButton(GameTextResources.extraLabel, 3, this);
            this.title = GameTextResources.titleExtra;
            this.highlightEnabled = true;
        }
        // Types 19 and 21 never get the help button, either as a widget here or as the right soft
        // key below; getListButton follows the same rule.
        InterfaceRenderer.positionButton(this.helpButton, 2);
        if (type != 19 && type != 21) {
            this.widgets.add(this.helpButton);
        }
        // On touch screens the confirm button is framed near the bottom of the free area, three
        // quarters of a cell right of its centre, and added as a tappable widget.
        if (GameScreen2.touchEnabled) {
            this.confirmButton.setFrame(this.panelX + this.gridWidth + (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 2 + this.cellSize * 3 / 4, this.panelY + this.panelHeight3 - MenuButton.defaultHeight / 2 - 10, null, this.confirmButton.text);
            this.widgets.add(this.confirmButton);
        }
        // One slot entry per position: 1 for types 12 and 21, otherwise 2.
        ScreenUpgrade.slots = new InventoryItem[this.slotPositions.length];
        // Without touch the buttons become soft keys: confirm on the left and, where it exists,
        // help on the right, with the back label built from two text resources.
        if (!GameScreen2.touchEnabled) {
            InterfaceRenderer.positionButton(this.confirmButton, 1);
            this.backButton.text = new StringBuffer(String.valueOf(GameTextResources.backLabel)).append(" ").append(GameTextResources.backLabelWord).toString();
            if (type != 19 && type != 21) {
                this.rightButton = this.helpButton;
            }
            this.leftButton = this.confirmButton;
        }
        if (GameScreen2.canShowTouchUi()) {
            this.secondaryRightButton = this.backButton;
            this.extraButton = this.confirmButton;
        }
        // Restores the grid selection after a rebuild, except for type 21.
        if (this.selectedIndex >= 0 && type != 21) {
            this.selectSlot();
        }
    }

    /**
     * Handles a numbered command. Most commands check the static slots first, show a notice and
     * return when a required slot is empty, and otherwise send one request. The command numbers
     * come from the buttons built in layoutSlots and in the dialogs opened here; arg carries a
     * count for command 0 and an action or sub-command code for commands 11 and 17.
     */
    @Override
    public final void onMouseMove(int command, int arg) {
        new StringBuffer("V\u00e0o commandPointer trong SplitScreen:").append(command).toString();
        switch (command) {
            // Back: returns to the parent screen when there is one, otherwise to the main view.
            case -1: {
                if (this.parent != null) {
                    this.parent.enterFrom(this.parent.parent);
                    return;
                }
                GameScreen2.mainView.enter();
                break;
            }
            // Adds the grid selection to the panel. Each type either fills a slot locally, sends a
            // request, or opens a choice dialog; nothing happens when no item is selected.
            case 0: {
                if (this.selectedItem != null) {
                    // Type 21 only fills slot 0 locally; commands 22 and 23 send it later.
                    if (this.type == 21) {
                        ScreenUpgrade.slots[0] = this.selectedItem;
                        break;
                    }
                    if (this.type == 0) {
                        PacketSender.getInstance().send((byte)0, (byte)0, this.selectedItem.itemCode, this.selectedItem.category, (short)1);
                        break;
                    }
                    // Type 4 asks how many to use: command 8 uses the whole stack, and command 9
                    // opens a count input.
                    if (this.type == 4) {
                        ObjectList commands;
                        if (this.extraButton2 == null) {
                            this.extraButton2 = new MenuButton(GameTextResources.extraButton2Label, 8, this);
                        }
                        (commands = new ObjectList()).add(this.extraButton2);
                        commands.add(new MenuButton(GameTextResources.removeLabel, 9, this));
                        GameScreen2.showDialog(GameTextResources.dialogTitle, commands, true);
                        break;
                    }
                    if (this.type == 7) {
                        PacketSender.getInstance().sendPair((byte)1, this.selectedItem.itemCode, (short)0);
                        break;
                    }
                    if (this.type == 8) {
                        PacketSender.getInstance().sendSlotAction((byte)14, this.selectedItem.itemCode, this.selectedItem.category, (short)1);
                        break;
                    }
                    // The two choices carry 17 with 28 and 29; command 17 sends its arg as the
                    // craft action for the selected item.
                    if (this.type == 13) {
                        ObjectList commands;
                        (commands = new ObjectList()).add(new MenuButton(GameTextResources.bonusLabel, 17, 28, this));
                        commands.add(new MenuButton(GameTextResources.bonusLabel2, 17, 29, this));
                        GameScreen2.customScene.open(commands, 2, GameTextResources.titleI);
                        break;
                    }
                    // Category 3 items go straight to the server with arg as the count. Category 4
                    // items are kept locally as the extra ingredient.
                    if (this.type == 2) {
                        if (this.selectedItem.category == 3) {
                            PacketSender.getInstance().sendCraft(this.type, (byte)1, this.selectedItem.itemCode, this.selectedItem.category, (short)arg);
                        } else {
                            if (this.selectedItem.category != 4) break;
                            // Choosing the same code again clears the extra ingredient, so a
                            // second tap works as a toggle.
                            if (this.hoveredItem != null && this.selectedItem.itemCode == this.hoveredItem.itemCode) {
                                this.hoveredItem = null;
                                return;
                            }
                            // Only item codes 323 and 339 are accepted as the type 2 extra
                            // ingredient; command 3 maps them to actions 34 and 33.
                            if (this.selectedItem.itemCode != 323 && this.selectedItem.itemCode != 339) break;
                            this.hoveredItem = this.selectedItem;
                        }
                        break;
                    }
                    if (this.type == 19) {
                        if (this.selectedItem.category == 3) {
                            PacketSender.getInstance().sendCraft(this.type, (byte)1, this.selectedItem.itemCode, this.selectedItem.category, (short)arg);
                        } else {
                            if (this.selectedItem.category != 4) break;
                            if (this.hoveredItem != null && this.selectedItem.itemCode == this.hoveredItem.itemCode) {
                                this.hoveredItem = null;
                                return;
                            }
                            // Type 19 accepts only code 457 as its extra ingredient, and command 3
                            // sends that code through sendSixA.
                            if (this.selectedItem.itemCode != 457) break;
                            this.hoveredItem = this.selectedItem;
                        }
                        break;
                    }
                    if (this.type == 15) {
                        if (this.selectedItem.category == 3) {
                            PacketSender.getInstance().sendCraft(this.type, (byte)1, this.selectedItem.itemCode, this.selectedItem.category, (short)arg);
                        } else {
                            // Type 15 accepts any item of category -8 as the extra ingredient.
                            if (this.selectedItem.category != -8) break;
                            if (this.hoveredItem != null && this.selectedItem.itemCode == this.hoveredItem.itemCode) {
                                this.hoveredItem = null;
                                return;
                            }
                            this.hoveredItem = this.selectedItem;
                        }
                    } else {
                        // Default path for the remaining types: send action 1 with arg as the
                        // count.
                        PacketSender.getInstance().sendCraft(this.type, (byte)1, this.selectedItem.itemCode, this.selectedItem.category, (short)arg);
                        // Types 2, 4 and 15 are handled above, so only type 3 reaches this point
                        // and has an occupied slot 1 cleared after sending.
                        if (this.type != 2 && this.type != 3 && this.type != 4 && this.type != 15 || ScreenUpgrade.slots[1] == null) break;
                        ScreenUpgrade.slots[1] = null;
                    }
                }
                break;
            }
            // Default confirm: sends slot 0 with a count of 1 through the generic send call.
            case 1: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemsMsg);
                    return;
                }
                PacketSender.getInstance().send((byte)0, (byte)1, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1);
                break;
            }
            // Needs both slots and sends action 4 with no item fields; the slot items themselves
            // are not included in the request.
            case 2: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] == null) {
                    GameScreen2.showNotice(GameTextResources.needSecondMsg);
                    return;
                }
                PacketSender.getInstance().sendCraft(this.type, (byte)4, (short)0, (byte)0, (short)0);
                break;
            }
            case 3: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                // Clears any previous result in slot 1 before a new request, so the animation can
                // later move slot 0 into it.
                if (ScreenUpgrade.slots[1] != null) {
                    ScreenUpgrade.slots[1] = null;
                }
                // The extra ingredient chooses the action: 339 sends 33 and 323 sends 34. Any
                // other code is only sent, with action 7, when the type is 19.
                if (this.hoveredItem != null) {
                    if (this.hoveredItem.itemCode == 339) {
                        PacketSender.getInstance().sendCraft(this.type, (byte)33, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1);
                    } else if (this.hoveredItem.itemCode == 323) {
                        PacketSender.getInstance().sendCraft(this.type, (byte)34, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1);
                    } else {
                        if (this.type != 19) break;
                        new StringBuffer(" potionBua id = ").append(this.hoveredItem.itemCode).toString();
                        PacketSender.getInstance().sendSixA(this.type, (byte)7, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1, this.hoveredItem.itemCode);
                    }
                    break;
                }
                // No extra ingredient: plain action 7 on slot 0.
                PacketSender.getInstance().sendCraft(this.type, (byte)7, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1);
                break;
            }
            case 4: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] != null) {
                    ScreenUpgrade.slots[1] = null;
                }
                // Type 3 confirm: action 6 on slot 0 with a count of 1.
                PacketSender.getInstance().sendCraft(this.type, (byte)6, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1);
                break;
            }
            case 5: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] != null) {
                    ScreenUpgrade.slots[1] = null;
                }
                // Type 4 confirm sends action 5 with the whole stack count of slot 0, not a count
                // of 1.
                PacketSender.getInstance().sendCraft(this.type, (byte)5, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, ScreenUpgrade.slots[0].stackCount);
                break;
            }
            // OK in the count dialog. Text that does not parse, or a negative number, becomes 1; a
            // typed 0 stays 0. Example: "abc" gives 1, "-3" gives 1, and "50" is passed on for
            // performCountedAction to clamp.
            case 6: {
                int count = 0;
                try {
                    if ((count = Integer.parseInt(this.countInput.inputField.getText())) < 0) {
                        count = 1;
                    }
                } catch (Exception exception) {
                    count = 1;
                }
                this.performCountedAction(count);
                GameScreen2.resetScene();
                return;
            }
            // Type 7 confirm silently does nothing unless both slots are filled, then sends both
            // item codes as a pair.
            case 7: {
                if (ScreenUpgrade.slots[0] == null || ScreenUpgrade.slots[1] == null) break;
                PacketSender.getInstance().sendPair((byte)2, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[1].itemCode);
                break;
            }
            // Uses the entire stack of the selected item, then closes the dialog scene.
            case 8: {
                if (this.selectedItem != null) {
                    this.performCountedAction(this.selectedItem.stackCount);
                }
                GameScreen2.resetScene();
                return;
            }
            // Closes the choice dialog first, then opens the count input whose OK button carries
            // command 6 and arg 0.
            case 9: {
                GameScreen2.resetScene();
                this.countInput = GameScreen2.showInputDialog(GameTextResources.dialogTitle, new MenuButton(GameTextResources.okLabel, 6, 0, this), true, GameTextResources.titleC);
                GameScreen2.popup = this.countInput;
                return;
            }
            // Builds the help list with one entry for each other panel type, leaving out the
            // current one. Every entry uses command 11, with args 9, 12, 10, 13 and 11 as the
            // sub-commands, and on key input a back entry comes first.
            case 10: {
                CombinePanel combinePanel = this;
                ObjectList objectList = new ObjectList();
                if (!GameScreen2.touchEnabled) {
                    objectList.add(combinePanel.backButton);
                }
                if (combinePanel.type != 1) {
                    objectList.add(new MenuButton(GameTextResources.titleAlt, 11, 9, combinePanel));
                }
                if (combinePanel.type != 4) {
                    objectList.add(new MenuButton(GameTextResources.titleC, 11, 12, combinePanel));
                }
                if (combinePanel.type != 2 && combinePanel.type != 19 && combinePanel.type != 15) {
                    objectList.add(new MenuButton(GameTextResources.titleExtra, 11, 10, combinePanel));
                }
                if (combinePanel.type != 3) {
                    objectList.add(new MenuButton(GameTextResources.titleB, 11, 13, combinePanel));
                }
                if (combinePanel.type != 6) {
                    objectList.add(new MenuButton(GameTextResources.labelEleven, 11, 11, combinePanel));
                }
                GameScreen2.customScene.open(objectList, 2, GameTextResources.helpLabel);
                return;
            }
            // Forwards arg as the command byte with zero extra fields.
            case 11: {
                PacketSender.getInstance().sendCommand((byte)arg, (short)0, (byte)0);
                return;
            }
            // Needs both slots but sends only slot 0 with its stack count, using action 17.
            case 12: {
                if (ScreenUpgrade.slots[0] == null || ScreenUpgrade.slots[1] == null) break;
                PacketSender.getInstance().sendSlotAction((byte)17, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, ScreenUpgrade.slots[0].stackCount);
                break;
            }
            case 13: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] == null) {
                    GameScreen2.showNotice(GameTextResources.needSecondMsgB);
                    return;
                }
                // Type 10 confirm: action 20, with both slots required.
                PacketSender.getInstance().sendCraft(this.type, (byte)20, (short)0, (byte)0, (short)0);
                break;
            }
            case 14: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] == null) {
                    GameScreen2.showNotice(GameTextResources.needSecondMsgB);
                    return;
                }
                // Type 11 confirm: action 22, with the same two-slot check as type 10.
                PacketSender.getInstance().sendCraft(this.type, (byte)22, (short)0, (byte)0, (short)0);
                break;
            }
            case 15: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                PacketSender.getInstance().sendCraft(this.type, (byte)24, (short)0, (byte)0, (short)0);
                break;
            }
            case 16: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                PacketSender.getInstance().sendCraft(this.type, (byte)26, (short)0, (byte)0, (short)0);
                break;
            }
            case 17: {
                if (this.selectedItem != null) {
                    // Sends arg as the action for the current grid selection with a count of 0;
                    // the arg comes from the choice buttons built for type 13.
                    PacketSender.getInstance().sendCraft(this.type, (byte)arg, this.selectedItem.itemCode, this.selectedItem.category, (short)0);
                    break;
                }
                break;
            }
            case 18: {
                // Unlike the other checks, one missing slot shows the two-item notice, and the
                // request is sent only when both are present.
                if (ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[1] != null) {
                    PacketSender.getInstance().sendCraft(this.type, (byte)26, (short)0, (byte)0, (short)0);
                    break;
                }
                GameScreen2.showNotice(GameTextResources.needTwoMsg);
                return;
            }
            case 19: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needTwoMsg);
                    return;
                }
                // Marks an occupied slot 1 before sending action 31; only slot 0 is required.
                if (ScreenUpgrade.slots[1] != null) {
                    ScreenUpgrade.slots[1].isHighlighted = true;
                }
                PacketSender.getInstance().sendCraft(this.type, (byte)31, (short)0, (byte)0, (short)0);
                break;
            }
            case 20: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                if (ScreenUpgrade.slots[1] != null) {
                    ScreenUpgrade.slots[1] = null;
                }
                // sendCraftBy always carries an extra code: the extra ingredient's code, or -1
                // when there is none.
                if (this.hoveredItem != null) {
                    PacketSender.getInstance().sendCraftBy(this.type, (byte)7, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1, this.hoveredItem.itemCode);
                    break;
                }
                PacketSender.getInstance().sendCraftBy(this.type, (byte)7, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short)1, (short)-1);
                break;
            }
            case 22: {
                if (ScreenUpgrade.slots[0] == null) {
                    GameScreen2.showNotice(GameTextResources.needItemMsg);
                    return;
                }
                // Sends slot 0 with select action 2 and starts effect 53 with the same start and
                // end point, the centre of slot 0.
                if (this.type == 21) {
                    PacketSender.getInstance().sendSelect((byte)2, ScreenUpgrade.slots[0].itemCode);
                    this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    break;
                }
                break;
            }
            case 23: {
                // Select action 3 for the item in slot 0, only on panel type 21; the button's
                // command switches to 23 once slot 0 is filled.
                if (ScreenUpgrade.slots[0] == null) break;
                if (this.type == 21) {
                    PacketSender.getInstance().sendSelect((byte)3, ScreenUpgrade.slots[0].itemCode);
                    break;
                }
                break;
            }
        }
        return;
    }

    /**
     * Looks up the selected item in the inventory by category and code and caps the amount at that
     * entry's stack. Example: 50 requested with 12 in stock sends 12. Nothing is sent when the
     * item is no longer in the inventory.
     */
    private void performCountedAction(int amount) {
        InventoryItem item;
        if ((item = InventoryItem.findByTypeAndId(this.selectedItem.category, this.selectedItem.itemCode, this.inventory)) != null) {
            if (amount > item.stackCount) {
                amount = item.stackCount;
            }
            if (this.selectedItem != null) {
                PacketSender.getInstance().sendCraft(this.type, (byte)1, this.selectedItem.itemCode, this.selectedItem.category, (short)amount);
            }
        }
    }

    /**
     * Draws the per-type text beside the slots at (labelX, gridY): an upgrade percentage, a
     * success rate, or for type 7 an arrow-like region between the slots.
     */
    @Override
    public final void drawUpgradeInfo(Painter painter) {
        if (this.type == 4) {
            if (ScreenUpgrade.slots[0] != null) {
                // Maps the item code onto one of six steps counted from a base code. Example: code
                // 50 gives (50-44)%6 = 0, and code 225 uses base 221 to give 4; the value printed
                // is upgradeValues[step+1].
                int index = (ScreenUpgrade.slots[0].itemCode - 44) % 6;
                if (ScreenUpgrade.slots[0].itemCode >= 221) {
                    index = (ScreenUpgrade.slots[0].itemCode - 221) % 6;
                }
                if (index + 1 < ScreenUpgrade.upgradeValues.length) {
                    Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.percentPrefix)).append(ScreenUpgrade.upgradeValues[index + 1]).append("%").toString(), this.labelX, this.gridY, 0);
                }
            }
        } else if (this.type == 7) {
            // Loads the icon sheet the first time and returns without drawing; the region appears
            // from the next frame on.
            if (this.phase == 0) {
                if (InterfaceRenderer.emoteIcon == null) {
                    InterfaceRenderer.emoteIcon = ImageLoader2.load("/interface/muiten.png");
                    return;
                }
                // Copies a 33 by 14 region starting 20 pixels into the sheet, just below slot 0,
                // while no animation phase is running.
                painter.drawRegion(InterfaceRenderer.emoteIcon, 20, 0, 33, 14, 0, this.panelX + this.gridWidth + (this.panelWidth3 - this.gridWidth) / 2 - 2, this.slotPositions[0][1] + this.cellSize, 33);
            }
        } else if (this.type == 8) {
            if (ScreenUpgrade.slots[0] != null) {
                Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.percentPrefix)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        } else if (this.type == 8) {
            if (ScreenUpgrade.slots[0] != null) {
                Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.percentPrefix)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
            }
        } else if (this.type == 11 || this.type == 10) {
            if (ScreenUpgrade.slots[1] != null) {
                // The rate shown depends only on the code in slot 1: 226 shows 25, and every other
                // code shows "< 5".
                String rate = "< 5";
                if (ScreenUpgrade.slots[1].itemCode == 226) {
                    rate = "25";
                }
                Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.percentPrefix)).append(rate).append("%").toString(), this.labelX, this.gridY, 0);
                // A second line with a name is drawn only for codes 221 to 226, which index
                // rateNames 0 to 5.
                if (ScreenUpgrade.slots[1].itemCode < 221 || ScreenUpgrade.slots[1].itemCode > 226) {
                    return;
                }
                Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.rateLabel)).append(GameTextResources.rateNames[ScreenUpgrade.slots[1].itemCode - 221]).toString(), this.labelX, this.gridY + GameScreen2.lineHeight, 0);
            }
        } else if (this.type == 13 && ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[1] != null) {
            Fonts.defaultFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.percentPrefix)).append(this.successRate).append("%").toString(), this.labelX, this.gridY, 0);
        }
    }

    /**
     * Draws the extra ingredient slot and its item above slot 0 for type 19, or for any type with
     * highlightEnabled set.
     */
    @Override
    public final void drawExtras(Painter painter) {
        if (this.type == 19) {
            // Because layoutSlots lowered type 19's slot 0 by cellSize-5, this y works out to
            // centerY - cellSize, one full cell above the unshifted row.
            InterfaceRenderer.drawSlot(painter, this.slotPositions[0][0], this.slotPositions[0][1] - 2 * this.cellSize + 5, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.hoveredItem != null) {
                this.hoveredItem.drawItemFull(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - 2 * this.cellSize + 5, this.cellSize, 0, this.hoveredItem.slotType, (short)1);
                return;
            }
        } else if (this.highlightEnabled) {
            // For the other types the extra slot sits one cell plus 3 pixels above slot 0.
            InterfaceRenderer.drawSlot(painter, this.slotPositions[0][0], this.slotPositions[0][1] - this.cellSize - 3, this.cellSize, this.cellSize, (byte)1, 3);
            if (this.hoveredItem != null) {
                this.hoveredItem.drawItemFull(painter, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2 - this.cellSize - 3, this.cellSize, 0, this.hoveredItem.slotType, (short)1);
            }
        }
    }

    /**
     * Marks the grid cell whose item has the same code and category as slot 0, placing an icon
     * near the top of that cell.
     */
    @Override
    public final void drawSlotHighlight(Painter painter, int x, int y, InventoryItem invItem) {
        if (ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[0].itemCode == invItem.itemCode && ScreenUpgrade.slots[0].category == invItem.category) {
            painter.drawImage(InterfaceRenderer.settingsIcon, x, y - this.cellSize / 2 + 2, 36);
        }
    }

    /**
     * Reports no item as held, for any code and category.
     */
    @Override
    public final boolean hasItem(short itemCode, byte category) {
        return false;
    }

    /**
     * Hides the info view and reapplies the current grid selection.
     */
    @Override
    public final void applyInputs() {
        this.showInfo = false;
        this.selectSlot();
    }

    /**
     * Makes the item at selectedIndex the selected one, resets the primary button to its default
     * label and clickY 1, and returns that item's detail list. When the index yields no item the
     * previous selection is kept, and the result is null only if nothing was ever selected.
     */
    @Override
    public final ObjectList refreshSelection() {
        ObjectList objectList = null;
        InventoryItem invItem;
        if ((invItem = (InventoryItem)this.inventory.get(this.selectedIndex)) != null) {
            this.selectedItem = invItem;
            this.primaryButton.text = GameTextResources.primaryLabel;
            this.primaryButton.clickY = 1;
            short itemCode = this.selectedItem.itemCode;
            byte category = this.selectedItem.category;
            short code = itemCode;
            CombinePanel combinePanel = this;
        }
        if (this.selectedItem != null) {
            objectList = this.selectedItem.getDetails();
        }
        return objectList;
    }

    /**
     * Advances the running animation by one tick. Type 0 and the type 2 group each run their own
     * phase machine, some types defer to the base updateAnimation, and type 12 has a short fixed
     * sequence. Phase 1 starts when something outside this file sets phase; each sequence sets it
     * back to 0 itself.
     */
    @Override
    public final void updatePhase() {
        if (this.type == 0) {
            CombinePanel combinePanel = this;
            // Type 0 only acts on every fifth tick, so the end check below also happens only on
            // multiples of 5.
            if (combinePanel.phase == 1) {
                ++combinePanel.phaseTimer;
                if (combinePanel.phaseTimer % 5 == 0) {
                    // phaseEnd 0 marks the first step: start effect 75 from the centre of slot 0
                    // to the centre of slot 1, highlight slot 0, and schedule the end. It assumes
                    // slot 0 is filled and two slot positions exist.
                    if (combinePanel.phaseEnd == 0) {
                        combinePanel.addEffect((short)75, 0, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2);
                        ScreenUpgrade.slots[0].isHighlighted = true;
                        // The delay grows with the slot gap: a free width of 96 gives a sixth of
                        // 16, (16<<2)/5 = 12, so the end is 11+12 = 23 ticks later, reached on the
                        // next multiple of 5.
                        combinePanel.phaseEnd = combinePanel.phaseTimer + 11 + ((combinePanel.panelWidth3 - combinePanel.padding * 3 - combinePanel.gridWidth) / 6 << 2) / 5;
                    } else if (combinePanel.phaseTimer >= combinePanel.phaseEnd) {
                        // At the end effect 53 plays at slot 1, all counters reset, and slot 0 is
                        // emptied; the item does not move into slot 1.
                        combinePanel.addEffect((short)53, 0, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2);
                        combinePanel.phase = 0;
                        combinePanel.phaseTimer = 0;
                        combinePanel.phaseEnd = 0;
                        ScreenUpgrade.slots[0] = null;
                        if (ScreenUpgrade.slots[1] != null) {
                            ScreenUpgrade.slots[1].isHighlighted = false;
                        }
                    }
                }
            }
        } else {
            // These types rely entirely on the base class animation.
            if (this.type == 1 || this.type == 10 || this.type == 11 || this.type == 13 || this.type == 8 || this.type == 21) {
                this.updateAnimation();
                return;
            }
            if (this.type == 2 || this.type == 19 || this.type == 3 || this.type == 4 || this.type == 7 || this.type == 14 || this.type == 15) {
                CombinePanel combinePanel = this;
                // Phase 1 moves an item from slot 0 to slot 1 with effect 75, phase 2 waits 20
                // ticks and then shows the server message, and the panel then returns to phase 0.
                if (combinePanel.phase == 1) {
                    ++combinePanel.phaseTimer;
                    if (combinePanel.phaseEnd == 0) {
                        int offset = 0;
                        // Type 7 zeroes the level of slot 0 and shifts every effect point by a
                        // quarter cell instead of highlighting slot 0.
                        if (combinePanel.type == 7) {
                            ScreenUpgrade.slots[0].level = 0;
                            offset = combinePanel.cellSize / 4;
                        } else {
                            ScreenUpgrade.slots[0].isHighlighted = true;
                        }
                        combinePanel.addEffect((short)75, 0, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2 + offset);
                        // A second effect starts one cell plus 2 pixels above slot 0, where the
                        // extra ingredient is drawn, and the ingredient is then cleared.
                        if (combinePanel.hoveredItem != null) {
                            combinePanel.addEffect((short)75, 0, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2 - combinePanel.cellSize - 2 + offset, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2 + offset);
                            combinePanel.hoveredItem = null;
                        }
                        // This delay subtracts offset*3, not padding*3, from the width. Example:
                        // panelWidth3 240, gridWidth 120 and offset 0 give (120/6<<2)/5 = 16, so
                        // the end comes 27 ticks later.
                        combinePanel.phaseEnd = combinePanel.phaseTimer + 11 + ((combinePanel.panelWidth3 - offset * 3 - combinePanel.gridWidth) / 6 << 2) / 5;
                    } else if (combinePanel.phaseTimer >= combinePanel.phaseEnd) {
                        // End of phase 1: plays effect 53 at slot 1 and enters the phase 2 wait.
                        int offset = 0;
                        if (combinePanel.type == 7) {
                            offset = combinePanel.cellSize / 4;
                        }
                        combinePanel.addEffect((short)53, 0, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][0] + combinePanel.cellSize / 2 + offset, combinePanel.slotPositions[1][1] + combinePanel.cellSize / 2 + offset);
                        combinePanel.phase = 2;
                        combinePanel.phaseTimer = 0;
                        combinePanel.phaseEnd = 0;
                        if (ScreenUpgrade.slots[0] != null) {
                            if (combinePanel.type == 7) {
                                // Type 7 keeps slot 0 and gives slot 1 the level held in
                                // ServerPacketHandler.chatChannel, which assumes slot 1 is filled.
                                ScreenUpgrade.slots[1].level = ServerPacketHandler.chatChannel;
                            } else {
                                // Other types move slot 0 into slot 1, except type 4, which leaves
                                // slot 1 as it is, then empty slot 0.
                                if (combinePanel.type != 4) {
                                    ScreenUpgrade.slots[1] = ScreenUpgrade.slots[0];
                                }
                                if (ScreenUpgrade.slots[1] != null) {
                                    ScreenUpgrade.slots[1].isHighlighted = false;
                                }
                                ScreenUpgrade.slots[0] = null;
                                combinePanel.hoveredItem = null;
                            }
                        }
                        // Type 14 fills slot 1 with a new count-0 copy of the inventory item whose
                        // code equals targetItemId; if several match, the last one wins.
                        if (combinePanel.type == 14) {
                            for (int i = 0; i < combinePanel.inventory.size(); ++i) {
                                InventoryItem invItem;
                                if ((invItem = (InventoryItem)combinePanel.inventory.get(i)).category != 3 || invItem.itemCode != combinePanel.targetItemId) continue;
                                invItem = new InventoryItem((byte)3, invItem.itemCode, invItem.itemId, (short)0, invItem.slotType, invItem.level);
                                ScreenUpgrade.slots[1] = invItem;
                            }
                        }
                    }
                } else if (combinePanel.phase == 2) {
                    // Waits 20 ticks after the effect before showing the message and going idle.
                    ++combinePanel.phaseTimer;
                    if (combinePanel.phaseTimer >= 20) {
                        combinePanel.phase = 0;
                        combinePanel.phaseTimer = 0;
                        combinePanel.phaseEnd = 0;
                        GameScreen2.showNotice(combinePanel.message);
                    }
                }
            } else if (this.type == 12) {
                CombinePanel combinePanel = this;
                // Type 12 plays two effects on its single slot at tick 2 and shows the message at
                // tick 30.
                if (combinePanel.phase == 1) {
                    ++combinePanel.phaseTimer;
                    if (combinePanel.phaseTimer == 2) {
                        combinePanel.addEffect((short)76, 0, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2);
                        combinePanel.addEffect((short)53, 0, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][0] + combinePanel.cellSize / 2, combinePanel.slotPositions[0][1] + combinePanel.cellSize / 2);
                    }
                    if (combinePanel.phaseTimer >= 30) {
                        combinePanel.phase = 0;
                        combinePanel.phaseTimer = 0;
                        GameScreen2.showNotice(combinePanel.message);
                    }
                }
            }
        }
    }

    /**
     * Recomputes highlightEnabled from slot 0, so drawExtras shows the extra slot only when it can
     * be used.
     */
    @Override
    public final void refreshFlags() {
        if (this.type == 2) {
            this.highlightEnabled = false;
            if (ScreenUpgrade.slots[0] != null) {
                // Type 2 offers the extra slot only when slot 0's hasBadge is at least 4;
                // otherwise it also drops any extra ingredient chosen earlier.
                if (ScreenUpgrade.slots[0].hasBadge >= 4) {
                    this.highlightEnabled = true;
                } else {
                    this.hoveredItem = null;
                }
            }
        } else if (this.type == 19) {
            // Types 19 and 15 offer the extra slot whenever slot 0 is filled.
            this.highlightEnabled = false;
            if (ScreenUpgrade.slots[0] != null) {
                this.highlightEnabled = true;
            }
        } else if (this.type == 15) {
            this.highlightEnabled = false;
            if (ScreenUpgrade.slots[0] != null) {
                this.highlightEnabled = true;
            }
        }
    }

    /**
     * Returns the help button as the list button, or null for types 19 and 21, which never receive
     * one.
     */
    @Override
    public final MenuButton getListButton() {
        if (this.type != 19 && this.type != 21) {
            return this.helpButton;
        }
        return null;
    }

    /**
     * Removes only the first inventory entry with the given code; nothing happens when there is no
     * match.
     */
    @Override
    public final void removeItemById(short itemCode) {
        for (int i = 0; i < this.inventory.size(); ++i) {
            InventoryItem invItem;
            if ((invItem = (InventoryItem)this.inventory.get(i)).itemCode != itemCode) continue;
            this.inventory.removeAt(i);
            return;
        }
    }

    /**
     * Toggles the confirm button between command 22, which sends slot 0, while the slot is empty
     * and command 23 once it is filled, changing the label as well.
     */
    @Override
    public final void updateButtonLabel() {
        if (ScreenUpgrade.slots[0] == null) {
            this.confirmButton.text = GameTextResources.confirmLabelAlt;
            this.confirmButton.clickX = 22;
        } else {
            this.confirmButton.text = GameTextResources.confirmLabelB;
            this.confirmButton.clickX = 23;
        }
    }
}
