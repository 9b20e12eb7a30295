/*
 * Shows entries ten per page as framed rows with the sender's name, outfit, level and value, plus
 * an item name in buy mode (slot type 0) or a start label in sell mode (3). The slot type set in
 * the constructor picks the title, which toolbar button is left out and what the select action
 * sends. pageIndex holds the page and recalcPages derives pageItemCount and pageCount from it, so
 * every page change has to recount before redrawing. Button codes 12 to 16 and 20 are handled in
 * onMouseMove and the rest go to the base panel.
 */
package unnamed;

public final class ItemPagePanel extends SelectionPanel
{
    public static ItemPagePanel instance;

    private byte    pageIndex;
    private int     pageCount;
    private int     pageItemCount;
    private MenuButton nextPageButton;
    private MenuButton prevPageButton;
    private MenuButton buyButton;
    private MenuButton sellButton;
    private MenuButton repairButton;
    /**
     * Holds buy, sell and repair in that order, and skipIndex picks which of the three onBack
     * leaves out.
     */
    private ObjectList toolbarButtons = new ObjectList();
    private int offsetX;
    /**
     * Slot types other than 0, 3 and 4 keep 0 here, so buy is left out for them as in mode 0.
     */
    private int skipIndex;

    public ItemPagePanel(byte slotType, ObjectList items)
    {
        super(slotType, items, "", 190, 180);

        if (slotType == 0) title = GameTextResources.titleBuy;
        else if (slotType == 3) title = GameTextResources.titleSell;

        pageIndex = 0;
        rowHeight = 42;
        emptyMessage = GameTextResources.emptyListText;
        // Pages are counted before any button is built, and with pageIndex at 0 pageItemCount
        // covers at most the first ten entries.
        recalcPages();

        switch (this.slotType)
        {
        default:
            break;
        case 0:
            skipIndex = 0;
            break;
        case 3:
            skipIndex = 1;
            break;
        case 4:
            skipIndex = 2;
            break;
        }

        nextPageButton = new MenuButton(GameTextResources.labelNextPage, 12, this);
        prevPageButton = new MenuButton(GameTextResources.labelPrevPage, 13, this);

        optionButton.clickX = 20;
        optionButton.text = GameTextResources.selectLabel; // buys, withdraws or opens the row's menu (20), not player info
        buyButton      = new MenuButton(GameTextResources.labelBuy, 14, this);
        sellButton     = new MenuButton(GameTextResources.labelSell, 15, this);
        repairButton   = new MenuButton(GameTextResources.labelRepair, 16, this);

        toolbarButtons.add(buyButton);
        toolbarButtons.add(sellButton);
        toolbarButtons.add(repairButton);

        // On touch screens the OK button moves to the panel's top-right corner and also serves as
        // the right button.
        if (GameScreen2.touchEnabled)
        {
            okButton.setFrame(20 + originX + width - 34, originY - 10, MenuPanel.fontLarge, "");
            rightButton = okButton;
        }

        layoutItemsAtTop(buttons);
        // drawItem reads pvpNewImages[3], so the images are loaded here if they are not loaded
        // yet.
        if (GameHud.pvpNewImages == null) GameHud.loadPvpImages();
    }

    public final void onMouseMove(int action, int arg)
    {
        boolean pageChanged = false;
        byte oldPage = pageIndex;

        switch (action)
        {
        // The index is bumped and then clamped against the last page, pageCount - 1. If clamping
        // leaves it where it was, the limit dialog shows and nothing is redrawn.
        case 12:
            pageIndex++;
            pageIndex = (byte) clamp(pageIndex, pageCount - 1, false);
            if (oldPage == pageIndex) GameScreen2.showDialog(GameTextResources.msgMaxPage, new ObjectList(), true);
            else pageChanged = true;
            break;

        // This mirrors next page: if clamping leaves the page unchanged, the first-page dialog
        // shows.
        case 13:
            pageIndex--;
            pageIndex = (byte) clamp(pageIndex, pageCount - 1, false);
            if (oldPage == pageIndex) GameScreen2.showDialog(GameTextResources.msgMinPage, new ObjectList(), true);
            else pageChanged = true;
            break;

        // Toolbar codes 14 and 15 send item actions 0 and 3 with item id -1, and 16 sends shop
        // action 4 the same way.
        case 14:
            PacketSender.getInstance().sendItemAction((byte) 0, (short) -1);
            break;

        case 15:
            PacketSender.getInstance().sendItemAction((byte) 3, (short) -1);
            break;

        case 16:
            PacketSender.getInstance().sendShopAction((byte) 4, (short) -1, (byte) 0);
            break;

        // Returns without reaching super. In the other modes the row's popup (ActionMenu) opens.
        case 20:
            if (slotType == 0)
            {
                PacketSender.getInstance().sendShopAction((byte) 1, (short) selectedItem.id, (byte) 0);
                return;
            }
            if (slotType == 3) PacketSender.getInstance().sendShopAction((byte) 5, (short) selectedItem.id, (byte) 0);
            else (ActionMenu.activeMenu = new ActionMenu(slotType, selectedItem)).enterFrom(this);
            return;

        default:
            break;
        }

        // A new page starts on its first row and is recounted, so a shorter last page clamps its
        // rows correctly.
        if (pageChanged)
        {
            selectedIndex = 0;
            recalcPages();
            refresh();
            return;
        }
        // Every code except 20 and a successful page change falls through to here, including the
        // toolbar codes 14 to 16.
        super.onMouseMove(action, arg);
    }

    public final void onChoose()
    {
        if (items.size() == 0) return;

        // Entries are addressed as selectedIndex + pageIndex * 10, so row 3 on the second page
        // (pageIndex 1) is entry 13.
        selectedItem = (ChatNotice) items.get(selectedIndex + pageIndex * 10);
        if (selectedItem == null) return;

        ObjectList buttons = new ObjectList();
        buttons.add(optionButton);
        // Unlike onBack, this menu holds only the select button and takes the sender's name as its
        // title.
        GameScreen2.customScene.open(buttons, 2, selectedItem.sender.name);
    }

    public final void onBack()
    {
        ObjectList buttons = new ObjectList();
        String ownerName = GameTextResources.menuTitle;

        // With no entries the menu still offers paging and toolbar buttons under the generic
        // title.
        if (items.size() > 0)
        {
            selectedItem = (ChatNotice) items.get(selectedIndex + pageIndex * 10);
            if (selectedItem != null)
            {
                buttons.add(optionButton);
                ownerName = selectedItem.sender.name;
            }
        }

        buttons.add(nextPageButton);
        buttons.add(prevPageButton);
        for (int i = 0; i < toolbarButtons.size(); i++)
        {
            if (i != skipIndex) buttons.add(toolbarButtons.get(i));
        }

        GameScreen2.customScene.open(buttons, 2, ownerName);
    }

    public final void drawMenu(Painter g)
    {
        if (parent != null) parent.drawMenu(g);
        // The parent panel is drawn first, underneath, and nothing of this panel is drawn over the
        // login scene.
        if (GameScreen2.scene == GameScreen2.loginScene) return;

        GameScreen2.resetTranslation(g);
        drawBackground(g);
        g.setClip(originX, originY + GameScreen2.footerHeight + padding, width, listHeight - padding);
        g.translate(0, -scroll.offset);

        int colWidth = originX + 30;
        int y        = originY + GameScreen2.footerHeight + 10;

        if (loading)
        {
            MsgDialog.iconAnim.drawFrame(GameScreen2.frameTick / 6 % MsgDialog.iconAnim.frameCount,
                originX + width / 2, y + rowHeight, 0, 3, g);
        }
        else if (items.size() != 0)
        {
            if (selectedIndex >= 0) drawSelection(g, colWidth, y - 2, width - 40);

            // The loop always visits ten rows and drawItem returns on null entries. A row is
            // fetched and drawn only when its span, widened by one row height each way and shifted
            // by the scroll offset, overlaps the visible list.
            for (int i = 0; i < 10; i++)
            {
                if (y - scroll.offset + rowHeight >= originY + GameScreen2.footerHeight
                    && y - scroll.offset - rowHeight <= originY + GameScreen2.footerHeight + listHeight)
                {
                    ChatNotice item = (ChatNotice) items.get(i + pageIndex * 10);
                    drawItem(g, item, colWidth, y, i, width - 60);
                }
                y += rowHeight;
            }
        }
        else
        {
            Fonts.normalFont.drawText(g, emptyMessage, originX + width / 2,
                originY + (height - 20) / 2, 2);
        }

        // Buttons are drawn after the translation reset, so they stay fixed while the list
        // scrolls.
        GameScreen2.resetTranslation(g);

        if (buttons != null)
        {
            for (int i2 = 0; i2 < buttons.size(); i2++)
            {
                MenuButton btn = (MenuButton) buttons.get(i2);
                btn.drawAt(g, btn.anchorX, btn.anchorY);
            }
        }

        if (rightButton != null) rightButton.drawAt(g, rightButton.anchorX, rightButton.anchorY);
    }

    public final void drawItem(Painter g, ChatNotice item, int x, int y, int index, int panelWidth)
    {
        if (item == null) return;

        // Each row is a 39-pixel bracketed frame inside the 42-pixel rowHeight. Text starts 42
        // pixels right of the row, which leaves room for the outfit drawn on the left.
        drawCornerBrackets(g, x + 1, y, width - 61, 39);
        int textX = x + 42;
        Fonts.smallFont.drawText(g, item.sender.name, textX, y + 1, 0);

        if (slotType == 0)
        {
            Fonts.normalFont.drawText(g,
                new StringBuffer(String.valueOf(GameTextResources.labelItemName))
                    .append(": ").append(item.name).toString(),
                textX, GameScreen2.lineHeight + y - 2, 0);
        }
        else if (slotType == 3)
        {
            Fonts.normalFont.drawText(g,
                new StringBuffer(String.valueOf(GameTextResources.labelStart))
                    .append(": ").append(item.senderName).toString(),
                textX, GameScreen2.lineHeight + y - 2, 0);
        }

        ringSet.drawFrame(0, textX - 1, (GameScreen2.lineHeight << 1) + y - 6, 0, 0, g);
        String value = formatNumber(item.sender.stackValue);
        Fonts.normalFont.drawText(g, value, textX + 12, (GameScreen2.lineHeight << 1) + y - 5, 0);

        int baseX = textX - 42;
        // In sell mode, entries with color 1 get footerImage centred on the row.
        if (slotType == 3 && item.color == 1)
        {
            g.drawImage(footerImage, baseX + (width - 60) / 2 - 7, y + 1, 0);
        }

        if (slotType == 0)
        {
            // Buy mode marks each row with a 7x7 cell from pvpNewImages[3]: the cell at source y
            // 14 for category 0 and the one at y 7 for any other category.
            if (item.category == 0)
            {
                g.drawRegion(GameHud.pvpNewImages[3], 0, 14, 7, 7, 0, baseX + width - 60 - 10 - 1,
                    (GameScreen2.lineHeight << 1) + y - 3, 0);
            }
            else
            {
                g.drawRegion(GameHud.pvpNewImages[3], 0, 7, 7, 7, 0, baseX + width - 60 - 10 - 1,
                    (GameScreen2.lineHeight << 1) + y - 3, 0);
            }
        }

        Creature.drawWearing(g, item.sender.effectId, item.sender.handId, item.sender.faceId,
            baseX + 21, y + rowHeight / 2 + 35 - 4, 0);

        g.drawRegion(GameHud.rankIconAlt, 0, 22, 10, 11, 0, baseX + 11, (GameScreen2.lineHeight << 1) + y - 3, 0);
        Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(item.sender.level)).toString(),
            baseX + 24, (GameScreen2.lineHeight << 1) + y - 5, 0);
    }

    public final void drawBackground(Painter g)
    {
        drawPanel(g, originX, originY - 20, width, height + 20, 1);
        Fonts.titleFont.drawText(g, title, originX + width / 2, originY + GameScreen2.footerHeight / 2 + 3, 2);
        // The page shows one-based, so pageIndex 1 of 3 pages reads the prefix then 2/3.
        Fonts.smallFont.drawText(g,
            new StringBuffer(String.valueOf(GameTextResources.pagePrefix))
                .append(pageIndex + 1).append("/").append(pageCount).toString(),
            originX + width / 2, originY + height - GameScreen2.footerHeight / 2 - 20, 2);
    }

    public final void drawSelection(Painter g, int x, int y, int extra)
    {
        g.setColor(-4840926);
        // selectedIndex counts from the top of the current page, so the box lands on rows 0 to 9.
        g.drawRect(x, y + selectedIndex * rowHeight + 1, width - 60, rowHeight - 2);
    }

    public final void handleHotkeys()
    {
        super.handleHotkeys();
        // After the base class moves the selection, it is held within this page's rows, for
        // example at most 2 when the last page has 3 entries.
        selectedIndex = clamp(selectedIndex, pageItemCount - 1, false);
    }

    public final void handleClicks()
    {
        super.handleClicks();
    }

    public final void initScroll()
    {
        // The scroll range covers only this page's rows plus padding at both ends. The target puts
        // the selected row's bottom at mid-list: row 4 with rowHeight 42 and listHeight 120 gives
        // 5 * 42 - 60 = 150.
        int contentHeight = pageItemCount * rowHeight - listHeight + (padding << 1);
        scroll = new SpringScroller(originX, originY + GameScreen2.footerHeight,
            width, listHeight, 0, 0, contentHeight, true);
        scroll.setTargetOffset((selectedIndex + 1) * rowHeight - listHeight / 2);
    }

    private void recalcPages()
    {
        // Counts the entries left from this page's start, capped at 10 through clamp's upper
        // bound. For example, 23 entries on pageIndex 2 give 3, and pageCount is 2 + 1 = 3.
        pageItemCount = items.size() - pageIndex * 10;
        pageItemCount = clamp(pageItemCount, pageItemCount >= 10 ? 10 : pageItemCount, false);
        pageCount = items.size() / 10 + (items.size() % 10 != 0 ? 1 : 0);
        // An empty list still reports one page, so the indicator reads 1/1 and the last page index
        // is 0.
        if (pageCount == 0) pageCount = 1;
    }

    public final void layoutItems(int count, ObjectList itemList)
    {
        // originX is shifted left by half of offsetX only while the base class lays out items,
        // then put back.
        originX -= offsetX / 2;
        super.layoutItems(count, itemList);
        originX += offsetX / 2;
    }
}
