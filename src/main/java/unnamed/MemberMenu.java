/*
 * Builds and runs a centred popup for one member taken from a ChatNotice, with buttons whose
 * numbers are dispatched by onMouseMove. For a member whose name differs from GameScreen.hud.name,
 * only a menu button is listed, and its case opens a second list with the loot, trade, kick and
 * sometimes whisper buttons kept in fields. For the local player's own entry, the list holds crew
 * storage and crew use buttons, plus a report button at memberState 2. Whisper and report first
 * show a confirmation dialog whose button carries a second number that sends the packet. drawMenu
 * paints the member's details, and onClose drives the size animation and the key and click input.
 */
package unnamed;

public final class MemberMenu extends MsgDialog {

    private ChatNotice member;
    /**
     * Width of the rounded title bar drawn in drawMenu, centred on the dialog: with width 160 it
     * starts 80 - 60 = 20 pixels right of x.
     */
    private int titleWidth = 120;
    /**
     * actionButton and reportButton go into items; loot, trade, kick and whisper are shown only
     * through the list that case 2 opens.
     */
    private MenuButton actionButton, whisperButton, lootButton, tradeButton, kickButton, reportButton;
    /**
     * Created by the first case 15 and reused after that with its input cleared; case 16 reads its
     * text.
     */
    private PopupDialog textDialog;

    public MemberMenu(ChatNotice member) {
        this.member = member;
        // A null member returns at once, so no buttons, size or position are set up.
        if (this.member == null) {
            return;
        }
        // Empties items so the list holds only the buttons added below.
        items.clear();
        // Close button, number 1; it also becomes the secondary right button at the end of the
        // constructor.
        button = new MenuButton(GameTextResources.closeLabel, 1, this);
        // Debug text is built but never used.
        new StringBuffer("mem.name = ").append(this.member.name).append(" GameScreen.player.name ").append(GameScreen.hud.name).toString();
        // compareTo gives 0 only for identical names, so this branch covers every member other
        // than the local player.
        if (this.member.name.compareTo(GameScreen.hud.name) != 0) {
            actionButton = new MenuButton(GameTextResources.menuLabel, 2, this);
            whisperButton = new MenuButton(GameTextResources.labelWhisper, 10, this);
            new MenuButton(GameTextResources.labelIgnore, 4, this);
            lootButton = new MenuButton(GameTextResources.viewLabel, 5, this);
            tradeButton = new MenuButton(GameTextResources.tradeLabel, 6, this);
            kickButton = new MenuButton(GameTextResources.labelKick, 7, this);
            new MenuButton(GameTextResources.labelBlock, 8, this);
            items.add(actionButton);
        } else {
            new StringBuffer("Player.ChucInSudo ").append(AutoPlayer.memberState).append(" mem.chucInSudo ").append(this.member.badge).toString();
            // The crew's storage (case 17 asks the server for it).
            items.add(new MenuButton(GameTextResources.crewInventoryLabel, 17, this));
            // The crew potions of that list, used from it (case 14).
            items.add(new MenuButton(GameTextResources.useLabel + GameTextResources.crewSuffix, 14, this));
            // Only memberState 2 adds the report button; 1 and any other value add nothing more.
            if (AutoPlayer.memberState != 1) {
                if (AutoPlayer.memberState == 2) {
                    reportButton = new MenuButton(GameTextResources.labelReport, 11, this);
                    items.add(reportButton);
                }
            }
        }
        // Without touch, the close button is listed last among the laid-out rows, and the height
        // grows by the footer plus 10 to make room for it.
        if (!GameScreen2.touchEnabled) {
            items.add(button);
        }
        width = 160;
        height = 140;
        if (!GameScreen2.touchEnabled) {
            height = height + (GameScreen2.footerHeight + 10);
        }
        // Centres the dialog: with centerX 120 and width 160, x is 120 - 80 = 40.
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        rowHeight = 27;
        // Layout runs after size and position are known; with touch, the close button is added
        // only afterwards, so it is left out of this layout and placed by setFrame 55 pixels right
        // of the screen centre, half a footer above y.
        layoutButtons(15, false);
        if (GameScreen2.touchEnabled) {
            items.add(button);
            button.setFrame((GameCanvas.centerX + (width - 50) / 2), y - GameScreen2.footerHeight / 2, MenuPanel.fontLarge, "");
        }
        secondaryRightButton = button;
    }

    /**
     * kbd matches the numbers given to this dialog's MenuButtons; keyCode is read only by case 13.
     * The cases chain: 10 and 11 open confirmations whose buttons fire 3 and 9, 8 opens options
     * that fire 13, and 15 opens text input whose send button fires 16.
     */
    @Override
    public final void onMouseMove(int kbd, int keyCode) {
        switch (kbd) {
            case 1:
                GameScreen2.resetScene();
                break;
            case 2:
                ObjectList actions = new ObjectList();
                actions.add(lootButton);
                actions.add(tradeButton);
                actions.add(kickButton);
                // Whisper is offered only at memberState 1, the state in which the constructor
                // adds no report button.
                if (AutoPlayer.memberState == 1) {
                    actions.add(whisperButton);
                }
                GameScreen2.customScene.open(actions, 2, member.name);
                break;
            case 3:
                // Confirmation from case 10: sends 16 with the member's name and id cut to a
                // short.
                PacketSender.getInstance().send((byte) 16, member.name, (short) member.id, (byte) 0);
                GameScreen2.resetScene();
                break;
            case 4:
                PacketSender.getInstance().send((byte) 2, member.name, (short) member.id, (byte) 0);
                break;
            case 5:
                GameScreen.lootPlayer(member.name);
                break;
            case 6:
                GameScreen.tradeWith(member.name);
                break;
            case 7:
                PacketSender.getInstance().sendAction((byte) 0, member.id);
                break;
            case 8:
                ObjectList options = new ObjectList();
                // Role 0 gets three options and role 1 the last two; any other role opens an empty
                // list.
                if (GameScreen.hud.clan.role == 0) {
                    MenuButton optA = new MenuButton(GameTextResources.labelOptionA, 13, 1, this);
                    MenuButton optB = new MenuButton(GameTextResources.labelOptionB, 13, 2, this);
                    MenuButton optC = new MenuButton(GameTextResources.labelOptionC, 13, 10, this);
                    options.add(optA);
                    options.add(optB);
                    options.add(optC);
                }
                if (GameScreen.hud.clan.role == 1) {
                    MenuButton optB = new MenuButton(GameTextResources.labelOptionB, 13, 2, this);
                    MenuButton optC = new MenuButton(GameTextResources.labelOptionC, 13, 10, this);
                    options.add(optB);
                    options.add(optC);
                }
                GameScreen2.customScene.open(options, 2, member.name);
                break;
            case 9:
                // Confirmation from case 11: sends 17 with an empty name, so the member is named
                // only by id.
                PacketSender.getInstance().send((byte) 17, "", (short) member.id, (byte) 0);
                GameScreen2.resetScene();
                break;
            case 10:
                String whisperTitle = new StringBuffer(String.valueOf(GameTextResources.labelPrefix)).append(member.name).append(" ").append(GameTextResources.labelSuffix).toString();
                MenuButton whisperBtn = new MenuButton(GameTextResources.labelWhisper, 3, this);
                GameScreen2.showDialogWithButton(whisperTitle, whisperBtn, true);
                break;
            case 11:
                String reportMessage = new StringBuffer(String.valueOf(GameTextResources.labelPrefix)).append(GameTextResources.labelSuffix).toString();
                MenuButton reportBtn = new MenuButton(GameTextResources.labelReport, 9, this);
                GameScreen2.showDialogWithButton(reportMessage, reportBtn, true);
                break;
            case 12:
                PacketSender.getInstance().send((byte) 15, "", 0, (byte) 0);
                GameScreen2.resetScene();
                break;
            case 13:
                // keyCode, cut to a byte, is the only value here that differs between the options
                // built in case 8.
                PacketSender.getInstance().send((byte) 3, member.name, (short) member.id, (byte) keyCode);
                break;
            case 14:
                GameScreen2.resetScene();
                // Replaces the current state with a locked, single-tab view of
                // AutoPlayer.clanInventory; the tab gets its buttons before setItems, and init on
                // the main view runs before phase 1 and refreshView.
                GameScreen2.currentState = new GameState(MenuPanel.panelX, (byte) 0);
                ObjectList stateItems = new ObjectList();
                GameScreen2.currentState.locked = true;
                GameScreen2.inventory = new InventoryTab(GameTextResources.crewInventoryLabel, AutoPlayer.clanInventory, (byte) 4, MenuPanel.panelX);
                GameScreen2.inventory.initButtons();
                stateItems.add(GameScreen2.inventory);
                GameScreen2.currentState.setItems(stateItems);
                GameScreen2.currentState.selectedTab = 0;
                GameScreen2.currentState.init(GameScreen2.mainView);
                GameScreen2.currentState.phase = 1;
                GameScreen2.currentState.refreshView();
                break;
            case 15:
                if (textDialog == null) {
                    textDialog = new PopupDialog();
                    MenuButton confirmBtn = new MenuButton(GameTextResources.sendLabel, 16, this);
                    textDialog.openInput(GameTextResources.promptText, confirmBtn, false, GameTextResources.inputLabel);
                } else {
                    // Clearing the earlier text means a second send starts from an empty field.
                    textDialog.inputField.setText("");
                }
                GameScreen2.setPopup(textDialog);
                break;
            case 16:
                // Reads textDialog, which only case 15 creates, so case 15 must have run before
                // this case.
                PacketSender.getInstance().sendByteString((byte) 1, textDialog.inputField.getText());
                GameScreen2.resetScene();
                break;
            case 17:
                PacketSender.getInstance().sendCommandWithByte((byte) 161, (byte) 1);
        }
    }

    @Override
    public final void drawMenu(Painter g) {
        GameScreen2.resetTranslation(g);
        // midX is the vertical base of the detail rows: the top edge plus 4, with later rows
        // placed at multiples of lineHeight below it.
        int midX = y + 4;
        // Text column, three paddings in from the left edge; name and status sit a further two
        // paddings plus 16 to the right.
        int leftX = x + framePadding * 3;
        // The frame reaches 5 pixels past each side and 32 above y, so the title bar at y - 20
        // lies inside it; its width follows maxWidth rather than width.
        drawScrollPanelAlt(g, x - 5, y - 32, maxWidth + 10, height + 44, maxWidth + 10);
        g.setColor(-805042);
        g.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20, titleWidth, 16, 4, 4);
        InterfaceRenderer.drawOutlinedString(g, GameTextResources.titleText, x + maxWidth / 2, y - 18, 2, 6, 5);
        Creature2.drawWearing(g, member.attack, member.defense, member.speed, leftX + (framePadding << 1), midX + framePadding + 45, 2);
        InterfaceRenderer.drawOutlinedString(g, member.name, leftX + (framePadding << 1) + 16, midX + framePadding / 2, 0, 0, 7);
        byte memType = member.badge;
        String status;
        // badge 1 shows online; every other value, including 0, shows offline.
        if (memType == 1) {
            status = GameTextResources.labelOnline;
        } else {
            status = GameTextResources.labelOffline;
        }
        Fonts.defaultFont.drawText(g, status, leftX + (framePadding << 1) + 16, midX + GameScreen2.lineHeight - 1, 0);
        // Level and extra rows sit two and three line heights below midX; the level shown is
        // member.index.
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameTextResources.levelLabel)).append(": ").append(member.index).toString(), leftX, midX + (GameScreen2.lineHeight << 1) - 1, 0);
        Fonts.defaultFont.drawText(g, new StringBuffer(String.valueOf(GameTextResources.labelExtra)).append(": ").append(member.extra).toString(), leftX, midX + GameScreen2.lineHeight * 3 - 1, 0);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuButton item = (MenuButton) items.get(i);
                item.drawAt(g, item.anchorX, item.anchorY);
            }
        }
    }

    /**
     * While closing is set only shrinkWidth runs; otherwise growWidth runs, keys are read only
     * when canShowTouchUi is true, and clicks are handled on every such call.
     */
    @Override
    public final void onClose() {
        if (closing) {
            shrinkWidth();
            return;
        }
        growWidth();
        if (GameScreen2.canShowTouchUi()) {
            handleHotkeys();
        }
        handleClicks();
    }

    /**
     * Up (action 0) and down (action 2) move selectedIndex2 with wrap-around, and key 5 fires the
     * selected button; only the first of these found active is handled per call. With three items,
     * up from 0 gives 2 and down from 2 gives 0.
     */
    public final void handleHotkeys() {
        if (GameScreen2.isActionHeld(0)) {
            if (selectedIndex2 > 0) {
                selectedIndex2--;
            } else {
                selectedIndex2 = items.size() - 1;
            }
            GameScreen2.releaseAction(0);
        } else if (GameScreen2.isActionHeld(2)) {
            if (selectedIndex2 < items.size() - 1) {
                selectedIndex2++;
            } else {
                selectedIndex2 = 0;
            }
            GameScreen2.releaseAction(2);
        } else if (GameScreen2.keyPressed[5]) {
            GameScreen2.clearPressedKey(5);
            if (items != null && selectedIndex2 < items.size()) {
                MenuButton selectedBtn = (MenuButton) items.get(selectedIndex2);
                selectedBtn.fireClick();
            }
        }
        if (GameScreen2.canShowTouchUi()) {
            if (selectedIndex2 >= 0 && selectedIndex2 < items.size()) {
                MenuButton selectedBtn = (MenuButton) items.get(selectedIndex2);
                if (selectedBtn.text.length() == 0) {
                    selectedIndex2 = 0;
                }
            }
            // Exactly the selected button is marked hovered; when the index is out of range, none
            // is.
            for (int i = 0; i < items.size(); i++) {
                MenuButton btn = (MenuButton) items.get(i);
                if (i == selectedIndex2) {
                    btn.hovered = true;
                } else {
                    btn.hovered = false;
                }
            }
        }
        handleKeyShortcuts();
    }

    public final void handleClicks() {
        // Superclass click handling runs first, then each listed button updates its own input.
        super.handleClicks();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuButton btn = (MenuButton) items.get(i);
                btn.updateInput();
            }
        }
    }
}
