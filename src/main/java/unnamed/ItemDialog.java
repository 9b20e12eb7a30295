/*
 * Modal dialog that announces a list of items, and a floating-label variant that posts the same
 * lines to chat. open() or openSection() sets the type, the label array and the size. After that,
 * the owner calls onClose() once per tick to advance animations, reveal rows and read input, and
 * drawMenu() every frame to paint the current state. The type chosen at open time picks the
 * layout: an instant list, a list revealed one row at a time, a 3-column grid, a sprite-shake
 * animation that blocks input until it ends, or labels rising above a creature. Several fields are
 * reused with swapped meanings: x is the dialog width, y its height, width its left edge and
 * height its top edge.
 */
package unnamed;

/**
 * Extends MsgDialog, which supplies the title, options, items, button layout, grow and shrink and
 * base click handling that this class drives.
 */
public final class ItemDialog extends MsgDialog {

    // =========================================================================
    // CAC BANG MAU / DU LIEU ANIMATION
    // =========================================================================

    // 3 mau cho thanh tieu de cua moi kieu vien (chi so selectedSlot * 3)
    private static int[] slotColors = {
        -9426176, -7714290, -7714290,
        -10158080, -7602176, -4784128,
        -15400104, -14283131, -12574276,
        -9947390, -6662127, -3373778,
        -15727484, -15597386, -13035009,
        -16513215, -15657359, -15195190
    };

    // do lech y cua 3 cot sprite trong moi tick anim su dung vat pham
    private int[][] frames;

    // mau nen xen ke cho cac hang cua luoi (kieu 20)
    private static int[] tintColors = {
        -1392245, -3563155,
        -863583, -2968700
    };


    /*
     * Constructor: khoi tao bang do lech cho anim su dung item, moi entry la do lech y cua 3 cot sprite
     * Index 0,1,2 cho tung cot
     */
    public ItemDialog() {
        
        // Each of the 38 rows is read as frames[animTick] while type 21 is in phase 0, and each
        // column is the y shift for one third of the sprite. With no luck bonus all 38 rows play;
        // with luckBonus 100, phase 0 ends after (int)(38 / 2.0) = 19 ticks, so only rows 0 to 18
        // are used.
        this.frames = new int[][]{
            { -1, 0, 1 }, // co ve trai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 }, // co ve phai
            { -1, 0, 1 }, // co ve trai
            { 0, 0, 0 }, // dung yen
            { 1, 0, -1 } // co ve phai
        };
    }

    // =========================================================================
    // FIELDS CHINH (mo rong tu MsgDialog)
    // =========================================================================
    // Dialog type set by open() and openSection(): 0 and 3 list at once, 1, 2 and 10-19 list
    // row by row, 20 is the 3-column grid, 21 the item-use animation, 22 labels rising over anchor.
    private byte currentIndex;
    // id dung de lay sprite tu SpriteCache
    private short ownerId;
    // dong tieu de phu cua danh sach
    private String title2 = "";
    /**
     * Labels shown by the dialog. For type 22 each label's posY is also its rise above the anchor,
     * stepped by onClose; the other types only read the labels.
     */
    private FloatingLabel[] items5;

    // sprite chia 3 cot cho anim su dung vat pham (kieu 21)
    private TiledSprite sprite;

    // doi tuong ma cac dong bay len phia tren (kieu 22)
    private Creature2 anchor = null;
    // so pixel cac dong bay len moi tick (kieu 22)
    private int currentScroll = 0;
    // tick anim
    private int animTick;
    // tong so tick da qua (kieu 22)
    private int totalTicks;
    // dem tick sau khi moi dong da hien (kieu 22)
    private int closeCounter;
    // 0 = rung sprite, 1 = hien frame cuoi, 2 = xong anim
    private byte phase = 0;
    // so dong da hien
    private int visibleCount = 0;
    // chi so kieu vien cua thanh tieu de, -1 = khong co
    private byte selectedSlot = -1;
    // y cua dong dau tien trong danh sach
    private int listTop;

    /**
     * Read by open() for type 1 to look up the matching stack in AutoPlayer.inventory2. It is
     * static, so a caller must set it before open(), and it stays set across dialogs.
     */
    public static InventoryItem lastItem; // vat pham dang xet so luong
    /**
     * Screen position of the sell-countdown icon that drawMenu paints while
     * InventoryTab.sellCountDone > 0; handleClicks centres its tap area here too.
     */
    private int effectX = 243;
    private int effectY = 76;

    // =========================================================================
    // PUBLIC API / setup
    // =========================================================================
    /*
     * Open: mo dialog
     * items5 -> mang cac dong se hien trong danh sach
     * 0,3 -> danh sach hien ngay
     * 1,2,10-19 -> danh sach hien dan tung dong
     * 20 -> luoi 3 cot hien dan tung o
     * 21 -> chay anim su dung xong moi cho bam nut
     */

    public final void open(byte typeIndex, String title, String msg, FloatingLabel[] items5, short ownerId) {

        // The sprite is cleared on each open so that a type 21 sprite from an earlier dialog is
        // never drawn; for type 21 it is reloaded below or retried by onClose.
        this.sprite = null;
        this.currentIndex = typeIndex;
        this.items5 = items5;

        this.title = title;
        this.ownerId = ownerId;

        // chieu cao mac dich cho moi row item/do 
        this.rowHeight = 22;
        // Effects from a previous open are dropped so that only those added for this dialog tick
        // and paint.
        this.uniEffects.clear();
        this.textFont = Fonts.normalFont;
        this.animTick = 0;
        this.phase = 0;
        this.selectedSlot = -1;

        reset();
        // A fresh button list is built on each open; for type 1 the optional extra-action button
        // is added before the OK button, so OK is then at index 1.
        this.items = new ObjectList();

        // Every type from 10 up enters here, so 20, 21 and 22 also get rowHeight 26 and the list
        // title; type 20 overrides the row height further down, and type 21 overrides
        // visibleCount.
        if (typeIndex == 1 || typeIndex == 2 || typeIndex >= 10) {
            this.rowHeight = 26;
            this.title2 = GameTextResources.listTitleText;
            this.visibleCount = 0;
            if (typeIndex >= 10 && typeIndex < 20) {
                // Types 10 to 19 map to title bar style 0 to 9, for example type 12 gives
                // selectedSlot 2, which drawMenu turns into slotColors indexes 6, 7 and 8.
                selectedSlot = (byte) (typeIndex - 10);
            }
            if(typeIndex == 1){
                // Only the first inventory entry with the same itemCode and category is checked.
                // The extra button appears when lastItem is set and that stack holds more than one
                // item; with no match, or with lastItem null, it stays off.
                boolean canDurability = false;
                
                if(lastItem != null)
                    for(int i = 0; i < AutoPlayer.inventory2.size(); i++){
                        InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
                        if(item.itemCode == lastItem.itemCode && item.category == lastItem.category){
                            canDurability = item.stackCount > 1;
                            break;
                        }   
                    }
                    
                if(canDurability) {
                    MenuButton btn = new MenuButton(GameTextResources.extraActionText, 11, this);
                    items.add(btn);
                }
                    
            }
            else if(typeIndex == 21){
                sprite = null; 
                // Type 21 shows all rows at once, because the reveal in onClose only runs for
                // types 1, 2, 10 to 19 and 20.
                this.visibleCount = this.items5.length;
                SizeTracker info;
                // The sprite may not be cached yet; if it is missing, onClose retries the lookup
                // every fifth tick of phase 0, and drawEffects draws nothing until it is present.
                if ((info = SpriteCache.get(this.ownerId, SpriteCache.largeSet, (short) 23000)) != null && info.info != null) {
                    this.sprite = new TiledSprite(info.info, 2);
                }
                // Adds a timed effect at the screen centre that runs alongside the shake
                // animation.
                this.uniEffects.add(GameScreen.createTimedEffect((short) 144, 1, GameCanvas.centerX, GameCanvas.centerY, 2300, (byte) 0, null));
            }
        } else if (typeIndex == 0 || typeIndex == 3) {
            this.title2 = GameTextResources.itemsTitleText;
            // Types 0 and 3 show every row at once; a null array gives zero visible rows instead
            // of failing.
            this.visibleCount = this.items5 != null ? this.items5.length : 0;
        }


        // The OK button, with action id 10, is added in every type and is always the last entry in
        // items.
        button = new MenuButton(GameTextResources.okLabel, 10, this);
        items.add(button);

        // x starts at 160 px as the minimum width and then grows to fit the widest label.
        x = 160;
        options = null;

        // tinh chieu rong theo dong dai nhat
        if (items5 != null) {
            for (int i = 0; i < items5.length; i++) {
                // This is the same label text that drawList and the chat lines render; labels with
                // ageByte 3 show only the name, with no count.
                String text = items5[i].extraCount + " " + items5[i].name;
                if (items5[i].ageByte == 3) {
                    text = items5[i].name;
                }
                // check do dai cua label
                int length;
                // A label 150 px wide in titleFont needs 150 + 60 = 210 px, so x becomes 210 if no
                // earlier label was wider.
                if ((length = Fonts.titleFont.stringWidth(text)) + 60 > x) {
                    x = length + 60;
                }
            }
        }
        if (x > GameCanvas.screenWidth) {
            x = GameCanvas.screenWidth;
        }
        
        // The grid ignores the label widths and always uses 190 px, which is enough for three 44
        // px cells with margins; this runs after the screen clamp, so it is not clamped.
        if (typeIndex == 20) {
            x = 190;
            this.rowHeight = 44; // o luoi lon hon
        }
        // tach msg thanh cac dong
        int row = 0;
        if (msg != null && msg.length() > 0) {
            // The message is wrapped to the width less 20 px, matching the indents that drawMenu
            // uses when it prints these lines.
            options = textFont.wrapText(msg, x - 20);
            row = options.length;
        }
        // Base height: header, one line per wrapped message line, padding, the button row and one
        // row for the list title. For example, 2 message lines and 4 labels of type 1 give footer
        // + 2 * lineHeight + padding + buttonHeight + 26 + 4 * 26.
        this.y = GameScreen2.footerHeight + row * GameScreen2.lineHeight + MsgDialog.paddingHeight + MenuButton.defaultHeight + this.rowHeight;
        if (this.items5 != null) {
            if (typeIndex == 3) {
                // moi dong cao 50
                this.y += this.items5.length * 50;
                if (items5 != null) {
                    for (int i = 0; i < items5.length; i++) {
                        // Each label overwrites selectedSlot, so only the last label's mpShort -
                        // 500 picks the title bar style for type 3.
                        selectedSlot = (byte) (items5[i].mpShort - 500);
                    }
                }
            } else if (typeIndex == 20) {
                
                // Type 20 replaces the whole height with a fixed layout: (rows + 1) * rowHeight +
                // buttonHeight, and a line for the second line of the names under the last row.
                // With 9 items and rowHeight 44 that is 4 * 44 + buttonHeight + lineHeight.
                this.y = (this.items5.length / 3 + 1) * this.rowHeight + MenuButton.defaultHeight + GameScreen2.lineHeight;
            } else {
                // The other list types add one rowHeight per label, for example 5 labels at 26 px
                // add 130 px.
                this.y += this.items5.length * this.rowHeight;
            }
        }
        // gioi han chi so kieu vien theo so frame cua sprite
        if (!GameScreen2.lowGraphics && selectedSlot >= InterfaceRenderer.rangedSet.frameCount) {
            // A slot past the last frame of rangedSet is pulled back to the last frame;
            // lowGraphics skips this because drawMenu then draws no styled bar.
            selectedSlot = (byte) (InterfaceRenderer.rangedSet.frameCount - 1);
        }
        // maxWidth keeps the full width for the frames that don't animate, while dialogWidth
        // starts at 5 and is what drawScrollPanel and its clip use; onClose calls growWidth each
        // tick while the dialog is not closing.
        this.maxWidth = x;
        this.dialogWidth = 5;
        // Centres the dialog, for example centerX 160 and x 200 give a left edge of 60; the top
        // edge sits 5 px above the centred position.
        this.width = GameCanvas.centerX - x / 2;
        this.height = GameCanvas.centerY - y / 2 - 5;
        this.layoutButtons(-2, false);
    }

    /**
     * Replaces the button list and lays it out again, so handleHotkeys and drawMenu then use these
     * buttons and not the ones built by open().
     */
    public final void setItems(ObjectList items) {
        this.items = items;
        this.layoutButtons(-2, false);
    }

    /**
     * Sets up type 22, which draws no dialog frame: the labels rise above anchor, and each line is
     * also posted to chat. items5 must be non-null, because its length is read at once.
     */
    public final void openSection(byte typeIndex, String title, String msg, FloatingLabel[] items5, short ownerId, Creature2 anchor) {

        this.sprite = null;
        this.currentIndex = typeIndex;
        this.items5 = items5;
        this.title = title;
        this.ownerId = ownerId;
        this.anchor = anchor;
        // Both counters drive the automatic close in onClose, which clears GameScreen2.overlay
        // either 40 ticks after all labels are up or after 200 ticks.
        this.totalTicks = 0;
        this.closeCounter = 0;
        
        this.currentScroll = 3;
        if (this.items5.length >= 5) {
            // Longer lists rise at 4 px per tick instead of 3, so the last of 5 labels, which
            // starts at posY -96, appears after 24 ticks and not 32.
            currentScroll = 4;
        }

        // show title once
        GameScreen2.chatScreen.addChatEntryWithIndex(GameTextResources.systemLabel, "", "-- " + msg + " --", (byte) 1, false, 0);

        // dua tung dong vao chat
        for (int i = 0; i < this.items5.length; i++) {
            FloatingLabel floatingLabel;
            (floatingLabel = this.items5[i]).posY = 0 - i * 24;

            String text = floatingLabel.extraCount + " " + floatingLabel.name;
            if (floatingLabel.ageByte == 3) {
                text = floatingLabel.name;
            }

            // Unlike the header line, which passes 0 as its last argument, each label line passes
            // 5.
            GameScreen2.chatScreen.addChatEntryWithIndex(GameTextResources.systemLabel, "", text, (byte) 1, false, 5);
        }
    }

    // =========================================================================
    // PAINT: dieu phoi panel, effect, 
    // =========================================================================
    public final void drawMenu(Painter painter) {
        // Type 22 paints only the labels whose rise is between 0 and 119 px, so each label appears
        // when posY reaches 0 and disappears once it has risen 120 px.
        if (this.currentIndex == 22) {
            for (int i = 0; i < this.items5.length; i++) {
                FloatingLabel floatingLabel; 
                if ((floatingLabel = this.items5[i]).posY >= 0 && floatingLabel.posY < 120) {
                    if (floatingLabel.ageByte == 99) {
                        // Labels with ageByte 99 draw the quest icon in place of the label's own
                        // bubbles, and put a leading space before the count and name.
                        painter.drawImage(InterfaceRenderer.questIcon, this.anchor.posX, this.anchor.posY - 52 - floatingLabel.posY, 3);
                        InterfaceRenderer.getShadowFont(floatingLabel.alignByte).drawText(painter, new StringBuffer(" ").append(floatingLabel.extraCount).append(floatingLabel.name).toString(), this.anchor.posX + 14, this.anchor.posY - 56 - floatingLabel.posY, 0);
                    } else {
                        floatingLabel.drawBubbles(painter, this.anchor.posX, this.anchor.posY - 52 - floatingLabel.posY);
                        String text = floatingLabel.extraCount + " " + floatingLabel.name;
                        if (floatingLabel.ageByte == 3) {
                            text = floatingLabel.name;
                        }             
                        InterfaceRenderer.drawShadowedTextStyled(painter, text, this.anchor.posX + 15, this.anchor.posY - 56 - floatingLabel.posY, 0, floatingLabel.alignByte);
                    }
                }
            }
        } else {
            
            GameScreen2.resetTranslation(painter);
            // During phases 0 and 1 of type 21, only the animation is painted: no frame, title or
            // buttons, which matches the input being blocked until phase 2.
            if (currentIndex == 21 && (phase == 0 || phase == 1)) {
                for (int i = 0; i < this.uniEffects.size(); i++) {
                    Mover e;
                    // Only effects with timeLeft -1 are painted here; the rest wait for the loop
                    // near the end of this method, after the frame is shown.
                    if ((e = (Mover) this.uniEffects.get(i)).timeLeft == -1) {
                        e.paintAt(painter, 0, 0);
                    }
                }
                
                this.drawEffects(painter);
                // The sell-countdown icon is drawn on this early return as well, so it stays
                // visible during the animation.
                if(InventoryTab.sellCountDone > 0)
                    MenuPanel.fontLarge.drawFrame(0, effectX, effectY, 0, 3, painter);
                GameScreen2.resetTranslation(painter);
                return;
            }
            if (this.currentIndex == 21) {
                
                InterfaceRenderer.drawAltBackgroundFrame(painter, GameCanvas.centerX - this.maxWidth / 2 - 4, this.height - 4, this.maxWidth + 8, this.y + 8);
                GameScreen2.resetTranslation(painter);
            } 
            // khung giua cho hien thi cac vat pham
            else if (this.currentIndex != 2 && this.currentIndex != 3 && (this.currentIndex < 10 || this.currentIndex > 19)) {
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height, this.dialogWidth, this.y, 0);
                GameScreen2.resetTranslation(painter);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
            } else {
               
                // Types 2, 3 and 10 to 19 use a fixed frame at the full maxWidth, with no grow
                // clip.
                InterfaceRenderer.drawBackgroundFrame(painter, GameCanvas.centerX - this.maxWidth / 2, this.height, this.maxWidth, this.y);
                GameScreen2.resetTranslation(painter);
            }
            
            // thanh tieu de kieu 21
            Painter painter2 = painter;
            ItemDialog d = this;
            if (currentIndex == 21) {
                painter2.setColor(-1267638);
                // d.width + d.x / 2 is the dialog's horizontal centre, so the 90 px bar spans 45
                // px on each side of it.
                painter2.fillRect(d.width + d.x / 2 - 45, d.height + 13, 90, 16);
                painter2.setColor(-6221);
                painter2.fillRect(d.width + d.x / 2 - 45, d.height + 14, 90, 14);
                painter2.setColor(-1826);
                painter2.fillRect(d.width + d.x / 2 - 45, d.height + 17, 90, 8);
                painter2.drawRegion(InterfaceRenderer.searchIcon, 0, 0, 16, 16, 0, d.width + d.x / 2 - 45 - 15, d.height + 11 + 2, 0);
                // The second call draws the same icon region with transform 2, as the right-hand
                // end cap of the bar.
                painter2.drawRegion(InterfaceRenderer.searchIcon, 0, 0, 16, 16, 2, d.width + d.x / 2 + 45 - 1, d.height + 11 + 2, 0);
              
            } 
            // thanh tieu de kieu 20
            else if (d.currentIndex == 20) {
                if (InterfaceRenderer.barSprites == null) {
                    // The grid sprites load lazily on first use; drawGrid checks this as well.
                    ItemDialog.loadIcons();
                }
                
                painter2.setColor(-6325937);
                painter2.fillRect(d.width + d.x / 2 - 60, d.height + 13, 120, 16);
                painter2.setColor(-4418715);
                painter2.fillRect(d.width + d.x / 2 - 60, d.height + 14, 120, 14);
                painter2.drawRegion(InterfaceRenderer.barSprites[0], 0, 0, 16, 16, 0, d.width + d.x / 2 - 60 - 15, d.height + 11 + 2, 0);
                painter2.drawRegion(InterfaceRenderer.barSprites[0], 0, 0, 16, 16, 2, d.width + d.x / 2 + 60 - 1, d.height + 11 + 2, 0);
               
            } else if (d.selectedSlot >= 0 && !GameScreen2.lowGraphics) {

                // Three nested rectangles, each 1 px smaller on every side, use the three colours
                // of the style, for example style 1 uses slotColors 3, 4 and 5.
                painter2.setColor(slotColors[d.selectedSlot * 3]);
                painter2.fillRect(d.width + 16, d.height + 11, d.x - 30, 20);
                painter2.setColor(slotColors[d.selectedSlot * 3 + 1]);
                painter2.fillRect(d.width + 17, d.height + 12, d.x - 32, 18);
                painter2.setColor(slotColors[d.selectedSlot * 3 + 2]);
                painter2.fillRect(d.width + 18, d.height + 13, d.x - 34, 16);
                // rangedSet frame selectedSlot caps both ends of the bar, and the right cap is
                // drawn with transform 2 at width + 15 + (x - 28).
                InterfaceRenderer.rangedSet.drawFrame(d.selectedSlot, d.width + 15, d.height + 11 + 10, 0, 3, painter2);
                InterfaceRenderer.rangedSet.drawFrame(d.selectedSlot, d.width + 15 + (d.x - 28), d.height + 11 + 10, 2, 3, painter2);
            } else {
                painter2.setColor(-805042);
                painter2.fillRoundRect(d.width + 10, d.height + 12, d.x - 20, 16, 4, 4);
            }

            
            // tieu de co vien
            InterfaceRenderer.drawOutlinedString(painter, this.title, this.width + this.x / 2, this.height + 15, 2, 6, 5);
            // bodyY is the running y position: it moves down one lineHeight per message line and
            // is then passed to drawGrid or drawList as the top of the item area.
            int bodyY = this.height + GameScreen2.footerHeight + 10;
            if (this.options != null) {
                for (int i = 0; i < this.options.length; i++) {
                    // For type 0 only, the first message line is a centred heading in titleFont;
                    // every other line is left-aligned 15 px in.
                    if (i == 0 && this.currentIndex == 0) {
                        Fonts.titleFont.drawText(painter, this.options[i], this.width + this.x / 2, bodyY, 2);
                    } else {
                        this.textFont.drawText(painter, this.options[i], this.width + 15, bodyY, 0);
                    }
                    bodyY += GameScreen2.lineHeight;
                }
            }
            if (this.items5 != null) {
                if (this.currentIndex == 20) {
                    drawGrid(painter, bodyY);
                } else {
                    drawList(painter, bodyY);
                }
            }
            for (int i = 0; i < this.uniEffects.size(); i++) {
                Mover e;
                // Effects with a time limit, such as the row flashes added by onClose, are painted
                // above the list and below the buttons.
                if ((e = (Mover) this.uniEffects.get(i)).timeLeft != -1) {
                    e.paint(painter);
                    e.paintAt(painter, 0, 0);
                }
            }
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    MenuButton btn = (MenuButton) this.items.get(i);
                    // Each button draws at its own anchor, which layoutButtons set.
                    btn.drawAt(painter, btn.anchorX, btn.anchorY);
                }
            }
            if(InventoryTab.sellCountDone > 0)
                    MenuPanel.fontLarge.drawFrame(0, effectX, effectY, 0, 3, painter);

        }
    }

    // anim su dung vat pham (kieu 21)
    private void drawEffects(Painter g) {
        // Phase 0 shakes the three vertical strips of the sprite; phase 1 shows frame 1 of the
        // sprite whole at the centre; phase 2 draws nothing here.
        if(this.phase == 0){
            int idx;
            // The bound check stops the shake when animTick passes the 38 rows, although onClose
            // normally switches phase first.
            if(this.sprite != null && (idx = this.animTick) < this.frames.length) {
                        int offsetY = 0;
                        int offsetX = 0;
                        // For ticks 0 to 9 only the per-column offsets from frames apply; from
                        // tick 10 to 23, random jitter is added with argument 2, and from tick 24
                        // on the first offset uses 3.
                        if (this.animTick >= 10 && this.animTick < 24) {
                            offsetY = MathUtils.nextNonZeroSigned(2);
                            offsetX = MathUtils.nextNonZeroSigned(2);
                        } else if (this.animTick >= 24) {
                            offsetY = MathUtils.nextNonZeroSigned(3);
                            offsetX = MathUtils.nextNonZeroSigned(2);
                        }
                        for (int i = 0; i < 3; i++) {
                            // Column i takes source x i * frameWidth / 3, is placed at the same
                            // offset from the centred left edge, and is shifted vertically by
                            // frames[idx][i]; offsetY moves it horizontally and offsetX
                            // vertically.
                            g.drawRegion(this.sprite.image, i % 3 * this.sprite.frameWidth / 3, 0, this.sprite.frameWidth / 3, this.sprite.frameHeight, 0, GameCanvas.centerX - this.sprite.frameWidth / 2 + i % 3 * (this.sprite.frameWidth / 3) + offsetY, GameCanvas.centerY - this.sprite.frameHeight / 2 + this.frames[idx][i % 3] + offsetX, 0);
                            if (i == 1) {
                                // The overlay effect is drawn once per frame, on the middle
                                // column, and cycles through the frames of mysticSet by animTick.
                                InterfaceRenderer.mysticSet.drawFrame(this.animTick % InterfaceRenderer.mysticSet.frameCount, GameCanvas.centerX + offsetY, GameCanvas.centerY + offsetX, 0, 3, g);
                            }
                        }
            }
        }
        
        else if(this.phase == 1){
            if(this.sprite != null)
                this.sprite.drawFrame(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, g);
        }
    }
    
    /**
     * Draws the list header and then the first visibleCount labels; onClose raises visibleCount to
     * reveal rows one by one.
     */
    private void drawList(Painter painter, int bodyY) {
        this.textFont.drawText(painter, this.title2, this.width + 15, bodyY, 0);
        if (this.currentIndex != 3) {
            // The slot background is sized for all labels, not just the visible ones, so the box
            // has its full size from the start while the rows fill in.
            InterfaceRenderer.drawSlot(painter, this.width + 10, bodyY + this.rowHeight / 2 + 5, this.x - 20, this.items5.length * this.rowHeight, (byte) 0, 4);
        }
        int itemY = bodyY + this.rowHeight;
        // listTop is saved so that onClose can place the reveal flash on the row that is about to
        // appear, at listTop + visibleCount * rowHeight.
        this.listTop = itemY;
        for (int i = 0; i < this.visibleCount; ++i) {
            // This guards against visibleCount exceeding the array length.
            if (i < this.items5.length) {
                FloatingLabel floatingLabel = this.items5[i];
                if (this.currentIndex == 3) {
                    // Type 3 draws only the centred bubbles per label, 50 px apart, with no text,
                    // which matches the 50 px per label that open() added to the height.
                    floatingLabel.drawBubbles(painter, this.width + this.x / 2, itemY + 16);
                    itemY += 50;
                } else {
                    if (floatingLabel.ageByte == 99) {
                        painter.drawImage(InterfaceRenderer.questIcon, this.width + 28, itemY + this.rowHeight / 4 + 1, 3);
                        InterfaceRenderer.getShadowFont(floatingLabel.alignByte).drawText(painter, new StringBuffer(" ").append(floatingLabel.extraCount).append(floatingLabel.name).toString(), this.width + 42, itemY, 0);
                    } else {
                        floatingLabel.drawBubbles(painter, this.width + 28, itemY + this.rowHeight / 4);
                        String text = floatingLabel.extraCount + " " + floatingLabel.name;
                        if (floatingLabel.ageByte == 3) {
                            text = floatingLabel.name;
                        }
                        InterfaceRenderer.drawShadowedTextStyled(painter, text, this.width + 43, itemY, 0, floatingLabel.alignByte);
                    }
                    itemY += this.rowHeight;
                }
            }
        }
    }

    /**
     * n is the top of the grid area. Cell centres sit one rowHeight apart, so with rowHeight 44,
     * item 4 (row 1, column 1) is centred at the dialog centre and at n + 22 + 44 - 4.
     */
    private void drawGrid(Painter painter, int n) {
        if (InterfaceRenderer.barSprites == null) {
            ItemDialog.loadIcons();
        }
        // One band is drawn per full row of three, so for 8 labels only 2 bands are drawn, while
        // all 8 cells still get a cell sprite below.
        for (int i = 0; i < this.items5.length / 3; ++i) {
            painter.setColor(tintColors[0 + i % 2]);
            painter.fillRect(this.width + this.x / 2 - 50, n + i * this.rowHeight, 100, 36);
            painter.setColor(tintColors[2 + i % 2]);
            painter.fillRect(this.width + this.x / 2 - 50, n + i * this.rowHeight, 100, 36);
            // The end pieces alternate between barSprites 1 and 2 by row parity; the left piece
            // uses source y 0 and the right piece source y 36 of the same image.
            painter.drawRegion(InterfaceRenderer.barSprites[1 + i % 2], 0, 0, 36, 36, 0, this.width + this.x / 2 - 80, n + i * this.rowHeight, 0);
            painter.drawRegion(InterfaceRenderer.barSprites[1 + i % 2], 0, 36, 36, 36, 0, this.width + this.x / 2 + 80 - 36, n + i * this.rowHeight, 0);
            // A 13 by 17 region of barSprites[4] at source y i * 17 marks the left end of row i.
            painter.drawRegion(InterfaceRenderer.barSprites[4], 0, i * 17, 13, 17, 0, this.width + this.x / 2 - 70, n + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }
        for (int i = 0; i < this.items5.length; ++i) {
            int n3 = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (i % 3);
            int n4 = n + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;
            // An empty cell sprite is drawn for every label, revealed or not, with its source y
            // alternating between 0 and 30 by row.
            painter.drawRegion(InterfaceRenderer.barSprites[3], 0, i / 3 % 2 * 30, 30, 30, 0, n3, n4, 3);
            if (i < this.visibleCount) {
                FloatingLabel floatingLabel;
                // Labels with a negative mpShort leave their cell empty, even after they are
                // revealed.
                if ((floatingLabel = this.items5[i]).mpShort >= 0) {
                    if (floatingLabel.ageByte == 99) {
                        painter.drawImage(InterfaceRenderer.questIcon, n3, n4 - 3, 3);
                    } else {
                        floatingLabel.drawBubbles(painter, n3, n4 - 3);
                    }
                    InterfaceRenderer.getShadowFont(floatingLabel.alignByte).drawText(painter, new StringBuffer(String.valueOf(floatingLabel.extraCount)).toString(), n3 - 1, n4 + 3, 0);
                    // The prize's name goes under its cell, wrapped to the cell's column so that
                    // neighbouring names don't run into each other.
                    String[] nameLines = InterfaceRenderer.getShadowFont(floatingLabel.alignByte).wrapText(floatingLabel.name, this.rowHeight);
                    for (int k = 0; k < nameLines.length; k++) {
                        InterfaceRenderer.getShadowFont(floatingLabel.alignByte).drawText(painter, nameLines[k], n3, n4 + 16 + k * GameScreen2.lineHeight, 2);
                    }
                }
            }
        }
    }

    /**
     * Loads 5 images into InterfaceRenderer.barSprites: index 0 for the bar caps, 1 and 2 for the
     * row ends, 3 for the cells and 4 for the row markers.
     */
    private static void loadIcons() {
        InterfaceRenderer.barSprites = new ImageLoader2[5];
        for (int i = 0; i < InterfaceRenderer.barSprites.length; ++i) {
            InterfaceRenderer.barSprites[i] = ImageLoader2.load(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
        }
    }

    // =========================================================================
    // UPDATE & TICK (moi frame)
    // =========================================================================
    public final void onClose() {
        int i;
        for (i = 0; i < this.uniEffects.size(); i++) {
            Mover mover;
            (mover = (Mover) this.uniEffects.get(i)).move();
            if (mover.visible) {
                // A mover whose visible flag is set after move() is removed; i is stepped back so
                // that the element shifted into this index is not skipped.
                this.uniEffects.remove(mover);
                i--;
            }
        }
        if (this.currentIndex == 22) {
            this.totalTicks++;
            if (this.items5 != null) {
                boolean allVisible = true;
                for (int i2 = 0; i2 < this.items5.length; i2++) {
                    FloatingLabel label;
                    (label = this.items5[i2]).posY += this.currentScroll;
                    if (label.posY < 0) {
                        allVisible = false;
                    }
                }
                // closeCounter only counts once every label has reached 0, so the overlay clears
                // 40 ticks after the last label appears.
                if (allVisible && ++closeCounter >= 40) {
                    GameScreen2.overlay = null;
                }
            } else {
                GameScreen2.overlay = null;
            }
            // 200 ticks is a hard cap that closes the overlay even if some labels never reach 0.
            if (this.totalTicks >= 200) {
                GameScreen2.overlay = null;
            }
        } else {
            // While closing, only the shrink runs: input, reveal and animation all stop.
            if (this.closing) {
                this.shrinkWidth();
                return;
            }
            this.growWidth();

            if(GameScreen2.canShowTouchUi())
                handleHotkeys();

            handleClicks();


        
            if (currentIndex == 21) {
                animTick++;
                if (this.phase == 0) {
                    // The phase 0 length shrinks with luckBonus: 0 gives 38 ticks, 50 gives
                    // (int)(38 / 1.5) = 25 ticks.
                    i = (int) (this.frames.length / (1.0 + GameScreen2.luckBonus / 100.0));
                    if (this.animTick >= i) {
                        this.phase = 1;
                        // animTick restarts so that phase 1 counts its own ticks: it is 1 on the
                        // next tick and reaches 3 on the third, when phase 2 unlocks input.
                        this.animTick = 0;
                    }
                    SizeTracker s2;
                    // This retries the sprite lookup every fifth tick of phase 0 while the sprite
                    // is still missing.
                    if (this.animTick % 5 == 0 && this.sprite == null && (s2 = SpriteCache.get(this.ownerId, SpriteCache.largeSet, (short) 23000)) != null && s2.info != null) {
                        this.sprite = new TiledSprite(s2.info, 2);
                    }
                }
                else if(this.phase == 1){
                    if(this.animTick >= 3)
                        this.phase = 2;
                }
            } else if (this.currentIndex == 1 || this.currentIndex == 2 || (this.currentIndex >= 10 && this.currentIndex <= 19)) {
                if (this.visibleCount < this.items5.length) {
                    int n2;
                    // The reveal period is 10 ticks scaled down by luckBonus; with 0 it is 10, so
                    // the flash spawns on ticks 2, 12 and so on, and rows appear on ticks 10, 20
                    // and so on. With luckBonus 100 the period is 5. With a period of 1, remainder
                    // 2 never occurs, so rows appear every tick without a flash.
                    if (++this.animTick % (n2 = (int) (10.0 / (1.0 + GameScreen2.luckBonus / 100.0))) == 2) {
                        this.uniEffects.add(GameScreen.createEffect((short) 53, 0, this.width + 30, this.listTop + this.visibleCount * this.rowHeight, (byte) 0, null));
                    }
                    if (this.animTick % n2 == 0) {
                        this.visibleCount++;
                    }
                }
            } else if (this.currentIndex == 20 && this.visibleCount < this.items5.length) {
                ++this.animTick;
                int n;
                if (this.animTick % (n = (int) (10.0 / (1.0 + GameScreen2.luckBonus / 100.0))) == 2) {
                    int n2 = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                    // This recomputes drawGrid's centre for the next cell, taking bodyY as height
                    // + footerHeight + 10, which is the value drawMenu passes when msg produced no
                    // wrapped lines.
                    int n3 = this.height + GameScreen2.footerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                    this.uniEffects.add(GameScreen.createEffect((short) 53, 0, n2, n3, (byte) 0, null));
                }
                if (this.animTick % n == 0) {
                    this.visibleCount++;
                }
            }
        }
    }

    // =========================================================================
    // INPUT / HOVER / BACK
    // =========================================================================
    public final void handleHotkeys() {
        // Keys are ignored while labels rise, and during the type 21 animation until phase 2.
        if(this.currentIndex == 22)
            return;
        if(this.currentIndex == 21 && this.phase != 2)
            return;
        
        int oldHoverIndex = this.selectedIndex2;
        int sz = this.items.size();

        if (GameScreen2.isActionHeld(0)) {
            this.selectedIndex2--;
            // Releasing the action after a step means a held key moves the hover by one button per
            // press, not once per tick.
            GameScreen2.releaseAction(0);
        } else if (GameScreen2.isActionHeld(2)) {
            this.selectedIndex2++;
            GameScreen2.releaseAction(2);
        }

        this.selectedIndex2 = InterfaceRenderer.clamp(this.selectedIndex2, sz - 1, false);

        if (oldHoverIndex != this.selectedIndex2 && GameScreen2.canShowTouchUi()) {
            MenuButton hoveredBtn;
            // A button with empty text can't take the hover, so the hover goes back to index 0.
            if ((hoveredBtn = (MenuButton) this.items.get(this.selectedIndex2)).text.length() <= 0) {
                this.selectedIndex2 = 0;
            }
            for (int i = 0; i < sz; i++) {
                MenuButton btn = (MenuButton) this.items.get(i);
                if (i == this.selectedIndex2) {
                    btn.hovered = true;
                } else {
                    btn.hovered = false;
                }
            }
        }

        if (GameScreen2.keyPressed[5]) {
            GameScreen2.clearPressedKey(5);

            // The selected index is checked against the list size before use, because setItems can
            // swap in a different list.
            if (this.items != null && this.selectedIndex2 < this.items.size()) {
                MenuButton hoveredBtn = (MenuButton) this.items.get(this.selectedIndex2);

                hoveredBtn.fireClick();
            }
        }
    }
    
    public final void handleClicks(){
        // A click inside the 25 px square that starts 10 px up and left of the sell-countdown icon
        // dismisses it by zeroing sellCountDone, and clears clickPending so that the base handler
        // below does not see the same click.
        if (GameScreen2.clickPending && InventoryTab.sellCountDone > 0 && GameScreen2.isPointInRect(effectX - 10, effectY - 10, 10 + 15, 10 + 15)) {
            if (InventoryTab.sellCountDone > 0) {
                InventoryTab.sellCountDone = 0;
            }
            GameScreen2.clickPending = false;
        }
        // The same gating as handleHotkeys: no button clicks while type 22 labels rise or before
        // phase 2 of type 21.
        if(this.currentIndex == 22)
            return;
        if(this.currentIndex == 21 && this.phase != 2)
            return;
        super.handleClicks();
    }

}
