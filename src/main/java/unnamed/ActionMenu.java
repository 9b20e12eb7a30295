/*
 * Builds a popup centred on the canvas for one ChatNotice, with at most one action button picked
 * from the type id and the notice's color and size, followed by Close. The constructor fills and
 * lays out the buttons. handleHotkeys and handleClicks turn key and pointer input into button
 * clicks. The ids -1 to 3 given to the buttons are the cases onMouseMove handles: each sends an
 * item action through PacketSender and then leaves, except id 3, which keeps the popup open.
 * drawMenu paints the parent panel first, then this panel, its buttons and the sender's sprite,
 * name and counter.
 */
package unnamed;

/**
 * Popup of a row of a market list of type 1, 4 or 5 (its option in ItemPagePanel): at most one
 * action button plus Close (back to the list), with the row's seller (look, name, gold) drawn
 * inside the panel.
 */
public final class ActionMenu extends ItemPanel {
    /**
     * Notice whose id goes into every action packet and whose sender is drawn in the panel.
     */
    private ChatNotice session;
    public static ActionMenu activeMenu;
    private MenuButton closeButton;
    private MenuButton talkButton;
    private MenuButton fightButton;
    private MenuButton shopButton;
    private MenuButton useButton;
    /**
     * Buttons in display order; Close is always added last, so it is index 0 when no action
     * applies.
     */
    private ObjectList buttons = new ObjectList();
    /**
     * Index into buttons for keyboard selection; starts at 0, the action button if there is one.
     */
    private int selected;

    /**
     * Vertical position of the sender sprite, fixed once in the constructor.
     */
    private int infoY;

    public ActionMenu(byte typeId, ChatNotice session) {
        super(typeId);
        this.session = session;
        this.width = InterfaceRenderer.panelWidth;
        this.height = InterfaceRenderer.panelHeight;
        this.originX = GameCanvas.centerX - this.width / 2;
        this.originY = GameCanvas.centerY - this.height / 2;
        this.selected = 0;

        this.closeButton = new MenuButton(GameTextResources.closeLabel, -1, this);
        this.talkButton = new MenuButton(GameTextResources.talkLabel, 0, this);
        this.fightButton = new MenuButton(GameTextResources.FIGHT_LABEL, 1, this);
        this.shopButton = new MenuButton(GameTextResources.shopLabel, 2, this);
        this.useButton = new MenuButton(GameTextResources.useLabel, 3, this);

        // The branches are tried in order and only the first match adds a button. Type 5 with
        // color 0 gets Fight even when size is 1; any type id other than 1, 4 or 5 gets only
        // Close.
        this.buttons.clear();
        if (typeId == 1) {
            this.buttons.add(this.talkButton);
        } else if ((typeId == 5 || typeId == 4) && session.color == 0) {
            this.buttons.add(this.fightButton);
        } else if (typeId == 4 && session.color == 1) {
            this.buttons.add(this.shopButton);
        } else if (typeId == 5 && session.size == 1) {
            this.buttons.add(this.useButton);
        }
        this.buttons.add(this.closeButton);
        // Runs after the list is final because it lays out exactly the entries in buttons.
        this.layoutItemsAtTop(this.buttons);

        // the sender's info size is only measured once
        if (this.session.sender.labelWidth == 0) {
            this.session.sender.measureLabel();
        }
        // Centres the sprite between 7/31 and 3/5 of the panel height, moved down by half the
        // label width. Example: height 155 gives 35 and 93, so 35 + 29 + labelWidth/2 - 7; with
        // labelWidth 40 that is 77.
        this.infoY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2
                + this.session.sender.labelWidth / 2 - 7;
        // Wide labels (over 52) are lifted a further 3 pixels.
        if (this.session.sender.labelWidth > 52) {
            this.infoY -= 3;
        }
    }

    /**
     * Dispatches on the button id: -1 returns to the item page, 0 sends action 2, and 1 and 2 send
     * slotType with sub-action 1 or 2. Ids 0 to 2 then enter the main view. Other values do
     * nothing.
     */
    public final void onMouseMove(int value, int unused) {
        switch (value) {
            case -1:
                ItemPagePanel.instance.enterFrom(GameScreen2.mainView);
                return;
            case 0:
                PacketSender.getInstance().sendItemAction((byte) 2, (short) this.session.id);
                GameScreen2.mainView.enter();
                return;
            case 1:
                PacketSender.getInstance().sendItemAction(this.slotType, (short) this.session.id, (byte) 1);
                GameScreen2.mainView.enter();
                return;
            case 2:
                PacketSender.getInstance().sendItemAction(this.slotType, (short) this.session.id, (byte) 2);
                GameScreen2.mainView.enter();
                return;
            case 3:
                // Id 3 sends type 5 with sub-action 3 and does not change view, so the popup stays
                // up.
                PacketSender.getInstance().sendItemAction((byte) 5, (short) this.session.id, (byte) 3);
                return;
            default:
        }
    }

    public final void drawMenu(Painter painter) {
        // The parent is painted first so this popup overlays it.
        if (this.parent != null) {
            this.parent.drawMenu(painter);
        }

        GameScreen2.resetTranslation(painter);
        int originX = this.originX;
        int originY = this.originY;
        int x = originX;
        Painter g = painter;
        ItemPanel panel = this;
        // In touch mode only the header image is drawn. Otherwise the frame is built from a tiled
        // background, filled rectangles and window sprites at fixed offsets.
        if (GameScreen2.touchEnabled) {
            g.drawImage(InterfaceRenderer.headerImage, x, originY, 0);
        } else {
            InterfaceRenderer.drawTiledBackground(g, x, originY, panel.width, panel.height);
            // Coordinates after this are relative to the panel origin until the matching negative
            // translate.
            g.translate(x, originY);
            g.drawImage(InterfaceRenderer.tileImage, panel.width / 2, (panel.height << 2) / 31, 3);
            g.setColor(-3757444);
            g.fillRect(15, panel.height * 7 / 31, panel.width - 30, 52);
            g.fillRect(15, 100, panel.width - 32, 16);
            g.setColor(-5995930);
            g.fillRect(16, panel.height * 7 / 31 + 1, panel.width - 30, 50);
            g.fillRect(16, 101, panel.width - 32, 14);
            g.drawImage(InterfaceRenderer.windowSprites[13], panel.width / 2, 94, 3);
            g.drawImage(InterfaceRenderer.windowSprites[14], 23, 130, 3);
            g.drawImage(InterfaceRenderer.windowSprites[16], 7, 93, 0);
            g.drawRegion(InterfaceRenderer.windowSprites[16], 0, 0, 6, 46, 2, panel.width - 13, 93, 0);
            g.drawImage(InterfaceRenderer.windowSprites[15], 102, 145, 3);
            g.drawImage(InterfaceRenderer.windowSprites[17], 48, 144, 3);
            g.translate(-x, -originY);
        }

        // Buttons are drawn at their own anchors after the translation was reset.
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                MenuButton item;
                (item = (MenuButton) this.buttons.get(i)).drawAt(painter, item.anchorX, item.anchorY);
            }
        }

        x = this.originX;
        originY = this.originY;
        int panelWidth = this.width;
        g = painter;
        ActionMenu menu = this;
        // Skipped if the notice or its sender is missing. The name goes at y 103 and stackValue at
        // y 128, both centred on the panel width.
        if (this.session != null && menu.session.sender != null) {
            g.translate(x, originY);
            menu.session.sender.drawSprite(g, panelWidth / 2, menu.infoY, false);
            InterfaceRenderer.drawOutlinedString(g, menu.session.sender.name, panelWidth / 2, 103, 2, 0, 8);
            NumberRenderer.drawSmallCounter(g, menu.session.sender.stackValue, panelWidth / 2 + 4, 128);
            g.translate(-x, -originY);
        }
    }

    /**
     * Forwards to the parent before running this panel's own handling.
     */
    public final void onClose() {
        if (this.parent != null) {
            this.parent.onClose();
        }
        super.onClose();
    }

    public final void handleHotkeys() {
        int previous;
        int count;
        int i;

        // Keyboard navigation runs only when canShowTouchUi allows it and there is at least one
        // button.
        if (this.buttons != null && GameScreen2.canShowTouchUi() && (count = this.buttons.size()) > 0) {
            previous = this.selected;

            // Action 0 moves up and action 2 moves down. Each is released at once, so one hold
            // moves exactly one step.
            if (GameScreen2.isActionHeld(0)) {
                this.selected = this.selected - 1;
                GameScreen2.releaseAction(0);
            } else if (GameScreen2.isActionHeld(2)) {
                this.selected = this.selected + 1;
                GameScreen2.releaseAction(2);
            }

            // The new index is passed to InterfaceRenderer.clamp with count - 1 as its bound.
            this.selected = InterfaceRenderer.clamp(this.selected, count - 1, false);

            // Hover flags are rewritten only when the selection changed, leaving exactly the
            // selected button hovered.
            if (previous != this.selected && GameScreen2.canShowTouchUi()) {
                for (i = 0; i < count; i++) {
                    MenuButton item = (MenuButton) this.buttons.get(i);
                    if (i == this.selected) {
                        item.hovered = true;
                    } else {
                        item.hovered = false;
                    }
                }
            }
        }

        // Key 5 is cleared before the click so it fires once. The bounds check keeps a stale index
        // from reading past the list.
        if (GameScreen2.keyPressed[5]) {
            GameScreen2.clearPressedKey(5);

            if (this.buttons != null && this.selected < this.buttons.size()) {
                ((MenuButton) this.buttons.get(this.selected)).fireClick();
            }
        }
        this.handleKeyShortcuts();
    }

    /**
     * Lets the base panel handle input first, then gives each button its own input update.
     */
    public final void handleClicks() {
        super.handleClicks();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                MenuButton item;
                (item = (MenuButton) this.buttons.get(i)).updateInput();
            }
        }
    }
}
