/*
 * Shows a scrollable list of ChatNotice rows, each with its own MenuButton whose command id (7, 8
 * or 9) follows the row's group type. The constructor builds those buttons into slotList, kept
 * index-parallel to items. handleClicks routes taps to the soft keys, the buttons and row
 * selection, and drawMenu paints the panel through drawBackground, drawSelection and drawItem. Row
 * buttons report back through onMouseMove, which sends the row's itemId with PacketSender.
 * setItemCount later writes a new amount into the matching row.
 */
package unnamed;

// Scrollable panel listing entries, each row with its own action button
public final class SlotPanel extends SelectionPanel {


    public static SlotPanel instance;



    /**
     * One button per row, same index as items, so slotList.get(i) belongs to items.get(i).
     */
    private ObjectList slotList = new ObjectList();

    /**
     * Holds the first non-zero row-button width; drawItem subtracts it to keep the label clear of
     * the button.
     */
    private int firstSlotId = 0;
    private Divider separator = new Divider();
    /**
     * Width of the clipped area where a row's group is drawn.
     */
    private int labelWidth = 93;

    public SlotPanel(ObjectList list){
        super((byte)0,list, GameTextResources.panelTitle,200,180);

        // Without touch the panel is narrowed to at most 160 and centred again.
        if(GameScreen2.touchEnabled==false){
            if(this.width>160)this.width=160;
            this.originX = GameCanvas.centerX - this.width/2;
        }
        this.offsetY =35;
        this.rowHeight = 53;
        // List height is what is left after the 35-pixel header and a 10-pixel bottom margin, so a
        // height of 180 would give 135.
        this.listHeight=this.height - this.offsetY - 10;
        this.buttons.clear();
        if(GameScreen2.touchEnabled==false)this.buttons.add(backButton);
        // With touch, okButton is only positioned at the top right and not added to buttons;
        // drawMenu draws it on its own.
        if(GameScreen2.touchEnabled){


            okButton.setFrame(
                    this.originX + 20 + this.width - 36,
                    this.originY + 16 + 8,
                    MenuPanel.fontLarge, "");

        }else this.buttons.add(okButton);

        // With command 7 and a cmd of -1, the option button takes the case 7 path in onMouseMove
        // for the selected row.
        this.optionButton.clickX=7;
        this.optionButton.clickY=-1;

        MenuButton slotButton;

        for(int i=0; i<this.items.size(); i++) {
            ChatNotice z = (ChatNotice) items.get(i);
            // Group type 0 gets command 7, type 1 gets 8 (pre-selected), and any other type gets 9
            // (hovered).
            if(z.group.groupType==0)slotButton=new MenuButton(GameTextResources.buttonSell,7,i,this);
            else if(z.group.groupType==1){
                slotButton=new MenuButton(GameTextResources.buttonEquip,8,i,this);
                slotButton.select();
            }
                else {
                slotButton=new MenuButton(GameTextResources.buttonCancel,9,i,this);
                slotButton.hover();
            }
            slotButton.setFrame(this.originX+150,
                    this.originY + this.offsetY + i * this.rowHeight +28+11,
                    InterfaceRenderer.warriorSet,slotButton.text);
            this.slotList.add(slotButton);
            if(firstSlotId==0)firstSlotId=slotButton.boxWidth;
        }
        this.layoutItemsAtTop(this.buttons);
        this.separator.init(this.originX+this.width-20+this.padding, this.originY+this.offsetY-1, this.listHeight-this.padding, 0xFF866C4E);

    }
    @Override
    public void onMouseMove(int buttonId, int cmd){
        switch (buttonId) {
            case 8:
                this.selectedIndex = cmd;
                ChatNotice z = (ChatNotice) items.get(this.selectedIndex);
                PacketSender.getInstance().sendCmdMinus97((byte) 1, (short) z.group.itemId);
                break;
            case 7:
                // "Top up" of a row not reached (and the option button, -1: the selected row) asks
                // for the milestone's top-up page, which comes back as a link (47).
                if (cmd != -1) this.selectedIndex = cmd;
                ChatNotice row = (ChatNotice) items.get(this.selectedIndex);
                PacketSender.getInstance().sendCmdMinus97((byte) 0, (short) row.group.itemId);
                break;
        }
        super.onMouseMove(buttonId, cmd);
    }

    @Override
    public void onChoose() {
        // An empty list opens nothing; otherwise the dialog offers only the option button.
        if(items.size()==0)return;
        this.selectedItem = (ChatNotice) this.items.get(this.selectedIndex);
        if(this.selectedItem != null) {
            ObjectList buttonList = new ObjectList();
            buttonList.add(this.optionButton);
            GameScreen2.customScene.open(buttonList, 2, GameTextResources.closeLabel);
        }
    }

    @Override
    public void onBack() {
        // On touch screens the dialog opens with no buttons; otherwise it holds the selected row's
        // own button.
        String closeLabel;
        ObjectList buttonList = new ObjectList();
        closeLabel = GameTextResources.backLabel;
        if(this.items.size()>0) {
            this.selectedItem = (ChatNotice) this.items.get(this.selectedIndex);
            if(this.selectedItem != null) {
                if(GameScreen2.touchEnabled==false)buttonList.add((MenuButton)slotList.get(selectedIndex));
            }
        }
        GameScreen2.customScene.open(buttonList, 2, closeLabel);
    }

    @Override
    public void drawMenu(Painter g) {

        int dx;
        int dy;
        // The parent menu is drawn first so this panel sits on top. The chat screen check comes
        // after it, so the parent still draws there.
        if(parent != null) parent.drawMenu(g);

        if(GameScreen2.scene == GameScreen2.chatScreen) return;

        // Backgrounds
        GameScreen2.resetTranslation(g);
        this.drawBackground(g);

        okButton.drawAt(g,
                okButton.anchorX,
                okButton.anchorY);

        // Main

        dx = this.originX + 20;
        dy = this.originY + this.offsetY;

        this.drawClipped(g);
        if(this.loading == false) {
            if(this.selectedIndex >= 0) this.drawSelection(g, dx, dy - 1, this.width - 40);
            for(int i=0; i<this.items.size(); i++) {
                // Only rows near the visible area are drawn; dy advances for every row
                if(dy-this.scroll.offset + this.rowHeight >= this.offsetY+this.originY &&
                        dy-this.scroll.offset - this.rowHeight <= this.offsetY + this.listHeight+this.originY) {
                    ChatNotice z = (ChatNotice)this.items.get(i);
                    this.drawItem(g, z, dx, dy, i, this.width - 40);
                }
                dy += this.rowHeight;
            }
        }
        else MsgDialog.iconAnim.drawFrame((GameScreen2.frameTick/6)%MsgDialog.iconAnim.frameCount, this.originX + this.width/2, dy + this.rowHeight, 0, 3, g);

        // Closing

        GameScreen2.resetTranslation(g);
        // The scroll marker is drawn only when the content is taller than the list.
        if(this.scroll.maxOffset > 0) this.separator.draw(g);

        if(this.buttons != null) {
            for(int i=0; i<this.buttons.size(); i++) {
                MenuButton b = (MenuButton)this.buttons.get(i);
                b.drawAt(g, b.anchorX, b.anchorY);
            }
        }

        if(this.rightButton != null) this.rightButton.drawAt(g, this.rightButton.anchorX, this.rightButton.anchorY);
    }

    /**
     * Paints one row: a header with the amount, a price title and, on touch screens, the row's
     * button. It then draws the group, centred in the width left over. Rows from a null item are
     * skipped.
     */
    public void drawItem(Painter g, ChatNotice z, int dx, int dy, int i,int width) {
        if(z == null) return;
        int centerX;
        // Background
        g.setColor(0xFFD8BA89);
        g.fillRect(dx, dy, width, 59);
        g.setColor(0xFFAF9169);
        g.fillRect(dx+2, dy+2, width-4, 22);
        InterfaceRenderer.drawOutlinedString (g, GameTextResources.currencyLabel+" :", this.originX+this.width/2-2, dy + 2, 1, 1, 7);
        Fonts.smallFont.drawText(g,GameHud.formatNumber(z.group.amount)+"K",this.originX+this.width/2+2, dy + 2, 0);
        dy+=11;
        // Title
        InterfaceRenderer.drawShadowedTextStyled(g, GameTextResources.priceHeader+" "+GameHud.formatNumber(z.group.itemId)+"K"+" "+GameTextResources.currencyLabel, dx + width/2, dy + 2, 2, (byte)5);

        if(GameScreen2.touchEnabled==true){
            MenuButton slotButton=(MenuButton)this.slotList.get(i);
            slotButton.drawAtAnchor(g);
        }

        // Touch example with width 160, labelWidth 93 and a 40-pixel button: (160-93-40-5)/2 = 11.
        // Without touch and width 120: (120-93)/2 = 13. A negative result is clamped to 0.
        if(GameScreen2.touchEnabled==true)centerX=(width-this.labelWidth-this.firstSlotId-5)/2;
        else centerX=(width-this.labelWidth)/2;
        if(centerX<0)centerX=0;

        // Graphics

        if(selectedIndex==i && dy-this.scroll.offset+16>this.originY + this.offsetY &&
                dy-this.scroll.offset+16+29<this.originY + this.offsetY+this.listHeight-this.padding) {
            g.setClip(dx+centerX, dy, this.labelWidth + 1, this.rowHeight);
            z.group.overflowing=true;
            z.group.draw(g,dx+centerX,dy+2+14);
            this.drawClipped(g);
        }else {
            z.group.overflowing=false;
            z.group.draw(g,dx+centerX,dy+2+14);
        }
    }

    /**
     * dy arrives as the list top, so adding selectedIndex rows reaches the selected row; the frame
     * is 60 pixels tall.
     */
    public void drawSelection(Painter g, int dx, int dy, int width) {
        // Offset to the selected row
        dy += this.selectedIndex * this.rowHeight;

        // Draw
        g.setColor(0xFFB62222);
        g.drawRect(dx-1, dy, width+1, 60);
    }

    public void drawBackground(Painter g) {
        // Background
        this.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16, 4, 4);
        InterfaceRenderer.drawOutlinedString (g, this.title, this.originX+this.width/2, this.originY+18, 2, 6, 5);
    }

    public void onClose() {
        super.onClose();

        for(int i=0; i<this.items.size(); i++) {
            ChatNotice z = (ChatNotice)this.items.get(i);
            z.group.refreshGroup();
        }
        // Syncs the scroll marker with the current scroll offset and range.
        this.separator.update(this.scroll.offset, this.scroll.maxOffset);
    }

    public void handleClicks() {

        this.scroll.trackX();

        if(GameScreen2.touchEnabled==true) {

            // An anchored soft key handles its own input. Otherwise a held touch in its footer
            // zone fires it: two rows wide, starting 5 pixels above the footer.
            if (this.leftButton != null) {
                if (this.leftButton.isAnchored() == true) this.leftButton.updateInput();
                else if (GameScreen2.isTouchHeldInRect(0, GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) this.leftButton.fireClick();
            }
            if (this.rightButton != null) {
                if (this.rightButton.isAnchored() == true) this.rightButton.updateInput();
                else if (GameScreen2.isTouchHeldInRect(GameCanvas.screenWidth - (GameScreen2.rowHeight << 1),
                        GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10))
                    this.rightButton.fireClick();
            }
            if (this.middleButton != null) {
                if (this.middleButton.isAnchored() == true) this.middleButton.updateInput();
                else if (GameScreen2.isTouchHeldInRect(GameCanvas.centerX - GameScreen2.rowHeight,
                        GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10))
                    this.middleButton.fireClick();
            }
        }
        if(this.buttons != null){
            for(int i=0; i<this.buttons.size(); i++){
                MenuButton b = (MenuButton)this.buttons.get(i);
                b.updateInput();
            }
        }

        // Track menu buttons
        for(int i=0; i<slotList.size(); i++) {
            int dy = this.originY + this.offsetY + i * this.rowHeight +28 - this.scroll.offset;
            MenuButton slotButton = (MenuButton)this.slotList.get(i);
            slotButton.updateClick(this.originX + 150, dy);
        }
        // clickPending is cleared only for taps inside the list area, so taps elsewhere stay
        // pending.
        if(GameScreen2.clickPending == true && items.size()>0) {
            if(GameScreen2.isPointInRect(this.originX, this.originY + this.offsetY, this.width, this.listHeight) == true) {
                GameScreen2.clickPending = false;
                // Example: a tap 120 pixels below the list top with offset 30 gives (120+30)/53 =
                // 2. A first tap selects the row; a second tap on the same row calls onChoose.
                int index = (GameScreen2.pointerY - (this.originY + this.offsetY) + this.scroll.offset) / this.rowHeight;
                // Taps below the last row give an index past the end and are ignored.
                if(index >= 0 && index < this.items.size()) {
                    if(this.selectedIndex != index) this.selectedIndex = index;
                    else this.onChoose();
                }
            }
        }
    }

    public void initScroll() {
        // Example: 5 rows with listHeight 135 give 265-135+2 = 132. When the rows fit, the value
        // is zero or negative and the marker stays hidden.
        int maxOffset = this.items.size() * this.rowHeight - this.listHeight + 2 ;

        // Scroller
        this.scroll = new SpringScroller(this.originX + 20, this.originY+GameScreen2.footerHeight, this.width - 40, this.listHeight, 0, 0, maxOffset, true);

        // Camera focus (at selected index)
        int focusY = (this.selectedIndex + 1) * this.rowHeight - this.listHeight / 2;
        this.scroll.setTargetOffset(focusY);
    }

    /**
     * Only the first row whose itemId matches gets the new amount. Without a match nothing
     * changes.
     */
    public void setItemCount(short itemId, int l) {
        for(int i=0; i<items.size(); i++) {
            ChatNotice item = (ChatNotice) items.get(i);
            if(item.group.itemId == itemId) {
                item.group.amount = l;
                break;
            }
        }
    }

}
