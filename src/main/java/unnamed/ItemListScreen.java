/*
 * Shows a scrollable list of chat notices and turns button and menu actions on the selected notice
 * into server requests or local list changes. The constructor creates one MenuButton per action id
 * (15 to 26) and sets up the soft-key layout, which depends on whether touch input is on.
 * onMouseMove dispatches on those ids, and most actions that change the server-side list also
 * remove the notice locally, then call refresh and resetScene. onBack builds a small context menu
 * for the selected row, and drawItem and drawNotice render a notice in the list or as a standalone
 * slot. selectedItem is shared state, set from selectedIndex, that every action reads.
 */
package unnamed;

public final class ItemListScreen extends SelectionPanel {

    private MenuButton selectButton2;
    public MenuButton sendButton;
    public MenuButton deleteButton2;
    public MenuButton removeButton;
    public MenuButton dropButton;
    public MenuButton lockButton;
    public MenuButton inspectButton;
    public MenuButton moveButton;
    public MenuButton sellButton;
    public static MenuButton upgradeButton;
    public MenuButton buyButton;
    public MenuButton buyAllButton;
    public MenuButton giftButton;
    /**
     * Frame sheet shared by every instance; a notice's state value picks the frame drawn beside
     * its name.
     */
    public static TiledSprite numberFont;
    public static ImageLoader2 coinIcon;
    /**
     * drawNotice uses these as the slot size; with 120 the slot spans x-60 to x+60 around the
     * given center.
     */
    public static int itemWidth = 120;
    public static int itemHeight = 40;

    public ItemListScreen(byte dialogType, ObjectList itemList) {
        // Both 180 values pass straight to the SelectionPanel constructor, whose meaning is
        // defined there.
        super((byte) -3, itemList, GameTextResources.itemListTitle, 180, 180);
        // Leaves room for the footer plus a 10-pixel margin; without touch input a button row sits
        // under the list, so its default height is taken off as well.
        listHeight = (height - GameScreen2.footerHeight - 10);

        if (!GameScreen2.touchEnabled)
        {
            listHeight -= MenuButton.defaultHeight;
        }
        // Runs after listHeight is final so the scroll range matches the reduced visible area.
        initScroll();

        selectButton2 = new MenuButton(GameTextResources.selectLabel, 15, this);
        sendButton = new MenuButton(GameTextResources.sendLabel, 16, this);
        deleteButton2 = new MenuButton(GameTextResources.actionLabel, 17, this);
        removeButton = new MenuButton(GameTextResources.removeLabel, 18, this);
        // upgradeButton is static, so each new screen overwrites the button created by the
        // previous one.
        upgradeButton = new MenuButton(GameTextResources.actionLabel, 19, this);
        dropButton = new MenuButton(GameTextResources.actionLabel, 20, this);
        lockButton = new MenuButton(GameTextResources.actionLabel, 21, this);
        inspectButton = new MenuButton(GameTextResources.inspectLabel, 22, this);
        moveButton = new MenuButton(GameTextResources.selectLabel, 23, this);
        sellButton = new MenuButton(GameTextResources.actionLabel, 24, this);
        // The buy and buy-all buttons share id 25; the extra 0 or 1 reaches onMouseMove as payload
        // and selects the request variant there.
        buyButton = new MenuButton(GameTextResources.actionLabel, 25, 0, this);
        buyAllButton = new MenuButton(GameTextResources.buyAllLabel, 25, 1, this);
        giftButton = new MenuButton(GameTextResources.actionLabel, 26, this);

        // Without touch the button row holds select then OK; with touch it stays empty and OK
        // becomes the right soft key instead.
        buttons.clear();
        if (!GameScreen2.touchEnabled) {
            buttons.add(selectButton2);
        }

        if (GameScreen2.touchEnabled) {
            rightButton = okButton;
        } else {
            buttons.add(okButton);
        }


        middleButton = okButton;
        extraButton = selectButton2;

        // Puts keyboard focus on the first button of the row.
        buttonIndex = 0;
        confirmOnClick = true;

        layoutItems((int) (0), buttons);
    }

    /**
     * Resets focus to the first button only for key input, then redoes the button layout.
     */
    public final void onReady() {
        if (!GameScreen2.touchEnabled) {
            buttonIndex = 0;
        }
        layoutItems((int) (0), buttons);
    }

    /**
     * Each case number matches an id given to a button in the constructor; cases that return skip
     * the superclass handler, while 22, 24, 25, 26 and unmatched ids fall through to it.
     */
    public final void onMouseMove(int fromId, int payload) {
        switch (fromId) {
            case 2:

                // Recounts marked notices before leaving, so the count shown elsewhere reflects
                // reads and removals made here.
                GameScreen.countMarked();

                if (parent != null) {
                    // Returns to the parent's own parent when there is one, otherwise to the main
                    // view.
                    parent.enterFrom(parent.parent);
                } else {
                    GameScreen2.mainView.enter();
                }

                return;
            case 15:
                // The bounds check keeps an out-of-range or negative index (e.g. -1 on an empty
                // list) from reaching items.get.
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    selectedItem = (ChatNotice) items.get(selectedIndex);
                }
                if (selectedItem != null) {
                    selectedItem.show();
                }
                return;
            case 16:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendAction((byte) 3, selectedItem.id);
                    items.remove(selectedItem);
                    refresh();
                    GameScreen2.resetScene();
                }
                return;
            case 17:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendShort(
                            (byte) 4, (short) selectedItem.id);
                    items.remove(selectedItem);
                    refresh();
                    GameScreen2.resetScene();
                }
                return;
            case 18:
                // onItemChosen checks for null itself, so this case needs no check of its own.
                onItemChosen(selectedItem);
                GameScreen2.resetScene();
                return;
            case 19:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendCmdMinus89((byte) 1, (short) selectedItem.id, selectedItem.subType);
                    items.remove(selectedItem);

                    refresh();
                    GameScreen2.resetScene();
                }
                return;
            case 20:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendCommand((byte) 6, (short) selectedItem.id, (byte) 0, 1, "");
                    items.remove(selectedItem);
                    refresh();
                    GameScreen2.resetScene();
                }
                return;
            case 21:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendShort((byte) 6, (short) selectedItem.id);
                    items.remove(selectedItem);
                    refresh();
                    GameScreen2.resetScene();
                }
                return;
            case 22:

                if (selectedItem != null) {
                    GameScreen.setTarget(selectedItem.name);
                    UnitInfoPanel.selectedEntry = selectedItem;
                }
                break;
            case 23:
                // Skipped while the chat screen is already the current scene, so it is not entered
                // from itself.
                if (selectedItem != null && GameScreen2.scene != GameScreen2.chatScreen) {
                    GameScreen2.chatScreen.addChatEntry(selectedItem.name, "", "", (byte) 0, true);
                    GameScreen2.chatScreen.enterFrom(GameScreen2.scene);
                }
                return;
            case 24:
                if (selectedItem != null)
                {
                    PacketSender.getInstance().sendTypedData2((byte) 12, "", (short) selectedItem.id, (byte) 0);
                }

                break;
            case 25:
                if (selectedItem != null) {
                    // payload 0 (buy) sends 1 and payload 1 (buy all) sends 2. Unlike case 19 the
                    // notice stays in the list.
                    PacketSender.getInstance().sendCmdMinus89(payload == 0 ? (byte) 1 : (byte) 2, (short) selectedItem.id, selectedItem.subType);

                    GameScreen2.resetScene();
                }
                break;
            case 26:
                if (selectedItem != null) {
                    PacketSender.getInstance().sendTypedData2((byte) 18, selectedItem.name, (short) selectedItem.id, (byte) 0);
                }
                break;
        }

        super.onMouseMove(fromId, payload);
    }

    /**
     * Selection maps to the select button, which goes through case 15 when its click handler
     * reaches onMouseMove.
     */
    public final void onChoose() {
        selectButton2.fireClick();
    }

    /**
     * Opens the row menu only when the list is non-empty, the index is in range and the notice's
     * id differs from the local character id.
     */
    public final void onBack() {

        if (items.size() == 0) {
            return;
        }

        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            selectedItem = (ChatNotice) items.get(selectedIndex);
            if (selectedItem != null && selectedItem.id != GameScreen.hud.charId) {
                ObjectList menuItems = new ObjectList();
                menuItems.add(selectButton2);
                // The first row never gets a remove option; this matches drawItem, which skips the
                // arrow icon on row 0.
                if (selectedIndex != 0) {
                    menuItems.add(removeButton);
                }
                GameScreen2.customScene.open(menuItems, 2, selectedItem.name);
            }
        }
    }

    /**
     * Draws one notice in a framed slot centered on x, with the state frame on the left and the
     * name and message text beside it.
     */
    public static void drawNotice(Painter c, int x, int y, ChatNotice note) {

        if (note == null) {
            return;
        }

        // Converts the center x into a left edge, e.g. x=200 with width 120 gives 140.
        x = x - itemWidth / 2;

        InterfaceRenderer.drawSlot(c, x, y, itemWidth, itemHeight, (byte) 1, 2);

        numberFont.drawFrame(note.state, x + 15, y + itemHeight / 2, 0, 3, c);

        Fonts.nameFont.drawText(c, note.name, x + 30, y + GameScreen2.lineHeight / 2, 0);
        Fonts.messageFont.drawText(c, note.message, x + 35, y + 3 * (GameScreen2.lineHeight / 2), 0);

    }

    /**
     * Draws one list row: name, message one line lower, the state frame, an icon while unread, and
     * a separator below every row but the last.
     */
    public final void drawItem(Painter c, ChatNotice note, int x, int y, int index, int totalWidth) {
        if (note == null) {
            return;
        }
        String name = note.name;
        Fonts.nameFont.drawText(c, name, x + 25, y, 0);
        Fonts.messageFont.drawText(c, note.message, x + 30, y + GameScreen2.lineHeight, 0);
        numberFont.drawFrame(note.state, x + 10, y + rowHeight / 2, 0, 3, c);

        if (note.unread) {
            c.drawImage(coinIcon, x + 10 + 8, y + rowHeight / 2 - 8, 3);
        }

        // Comparing against size-1 leaves the last row without a separator, e.g. rows 0 and 1 of
        // three get one and row 2 does not.
        if (index < items.size() - 1) {
            // separator line below the row
            c.setColor(InterfaceRenderer.backgroundColors[4]);
            // The two overlapping rectangles, one 2 pixels tall and one 4 pixels tall and inset by
            // 1, give the separator soft ends.
            c.fillRect(x + 4, y - 6 + 3 + rowHeight - 1, totalWidth - 8, 2);
            c.fillRect(x + 4 + 1, y - 6 + 3 + rowHeight - 2, totalWidth - 8 - 2, 4);
        }

        if (index != 0 && GameScreen2.touchEnabled) {
            c.drawImage(InterfaceRenderer.inventoryIcon, x + totalWidth, y + rowHeight / 2, 3);
        }
    }

    /**
     * Removes a notice from the list: clears its unread flag, closes its chat tab when its type is
     * 2, then refreshes and recounts marks.
     */
    public final void onItemChosen(ChatNotice note) {

        if (note == null) {
            return;
        }

        if (note.unread) {
            note.unread = false;
        }

        if (note.type == 2) {
            GameScreen2.chatScreen.removeTab(note.name);
        }

        items.remove(note);
        refresh();

        if (GameScreen2.canShowTouchUi()) {
            // Pulls selectedIndex back into range after the removal, e.g. index 4 on a list that
            // shrank to 4 items becomes 3.
            selectedIndex = InterfaceRenderer.clamp(selectedIndex, items.size() - 1, false);
        }

        GameScreen.countMarked();
    }
}
