/*
 * Shows one tab of an item list as a scrollable column of rows, with a detail box for the selected
 * row and action buttons whose presses become sendCraftAction packets. setItems installs the list
 * and sizes the scroller. buildButtons and updateButtons decide which buttons exist for the tab
 * and for the selected item. updateSelection turns the row index in state into selected plus its
 * comparison detail. Each selection change sets visible to false, and tick shows the detail again
 * only after five calls, calling onHidden to place it. Tab 3 differs: its buttons follow the
 * selected item's subCategory, and an item's subCategory moves from 1 to 3 once its slotIndicator
 * seconds run out.
 */
package unnamed;

public final class ItemPanel2 extends MenuPanel
{
    /**
     * Null means no list: drawMenu prints the empty-list text and buildButtons offers only the buy
     * button.
     */
    private ObjectList items;
    private SpringScroller scroll;
    private InventoryItem selected;
    private ObjectList buttons = new ObjectList();
    /**
     * Comparison lines drawn in the detail box for selected, rebuilt whenever the selection or the
     * compared level changes.
     */
    private ObjectList detail = new ObjectList();
    private MenuButton useButton;
    private MenuButton dropButton;
    private MenuButton removeButton;
    private MenuButton equipButton;
    private MenuButton buyButton;
    private MenuButton sellButton;
    /**
     * Compare toggle (action 8), whose text shows the level that the next press switches to.
     */
    private MenuButton priceLabel;
    private GameState game;

    /**
     * Tab indices 0 to 6 each map to a kind; any other index leaves kind as the base class set it.
     */
    public ItemPanel2(String title, ObjectList list, GameState game, byte tabIndex)
    {
        this.game = game;
        label = title;
        items = null;
        selectedIndex = tabIndex;
        if (selectedIndex == 0)
        {
            kind = 9;
        }
        else if (selectedIndex == 1)
        {
            kind = 10;
        }
        else if (selectedIndex == 2)
        {
            kind = 11;
        }
        else if (selectedIndex == 3)
        {
            kind = 7;
        }
        else if (selectedIndex == 4)
        {
            kind = 0;
        }
        else if (selectedIndex == 5)
        {
            kind = 12;
        }
        else if (selectedIndex == 6)
        {
            kind = 13;
        }
        // rowHeight sizes the item icon and spaces the lines inside a row, separately from the row
        // pitch.
        rowHeight = 28;

        if (largeLayout)
        {
            rowHeight = 32;
        }

        // originX serves as the row pitch of 44 pixels in scrolling, drawing and click hit tests.
        originX = 44;
        int itemCount = 0;

        if (items != null)
        {
            itemCount = items.size();
        }

        // items is still null here, so itemCount is 0 and maxscroll is padding * 3 - innerHeight
        // until setItems recomputes it.
        int maxscroll = itemCount * originX - innerHeight + padding * 3;
        scroll = new SpringScroller(iconX, iconY, innerWidth, innerHeight, 0, 0, maxscroll, true);
        iconX = game.contentX + panelWidth2 / 2 - innerWidth / 2 + 10;
        dismiss();
        buildButtons();
    }

    /**
     * Recreates priceLabel on every call. With no list only buy is offered. Tab 3 creates equip,
     * remove and sell but leaves buttons empty, so updateButtons can fill it per item. Other tabs
     * get use and drop. Left and middle hotkey roles are set only without touch input, while the
     * secondary-middle and extra roles are always set.
     */
    private void buildButtons()
    {
        priceLabel = new MenuButton(GameTextResources.compareText, 8, this);
        buttons.clear();

        if (items == null)
        {
            buyButton = new MenuButton(GameTextResources.buyText, 2, this);
            InterfaceRenderer.positionButton(buyButton, 0);
            buttons.add(buyButton);

            if (!GameScreen2.touchEnabled)
            {
                middleButton = buyButton;
            }

            extraButton = buyButton;
        }
        else if (selectedIndex == 3)
        {
            equipButton = new MenuButton(GameTextResources.equipText, 3, this);
            InterfaceRenderer.positionButton(equipButton, 0);
            removeButton = new MenuButton(GameTextResources.removeLabel, 6, this);
            InterfaceRenderer.positionButton(removeButton, 1);
            sellButton = new MenuButton(GameTextResources.sellText, 5, this);
            InterfaceRenderer.positionButton(sellButton, 1);
        }
        else
        {
            useButton = new MenuButton(GameTextResources.useText, 0, this);
            InterfaceRenderer.positionButton(useButton, 0);
            dropButton = new MenuButton(GameTextResources.dropText, 1, this);
            InterfaceRenderer.positionButton(dropButton, 1);
            buttons.add(useButton);
            buttons.add(dropButton);

            if (!GameScreen2.touchEnabled)
            {
                leftButton = dropButton;
                middleButton = useButton;
            }

            secondaryMiddleButton = dropButton;
            extraButton = useButton;
        }
    }

    /**
     * The first argument is the action number given to MenuButton (0 use, 1 drop, 2 buy, 3 equip,
     * 5 sell, 6 remove, 8 compare; 4 sends opcode 7). The second argument matters only for 8. Each
     * case sends its own opcode with the tab index and quantity 1. Cases that need an item return
     * silently when selected is null.
     */
    public final void onMouseMove(int mouseX, int mouseY)
    {
        switch (mouseX)
        {
            case 0:
                if (selected == null)
                {
                    return;
                }

                PacketSender.getInstance().sendCraftAction((byte)0, selectedIndex, selected.itemCode, selected.category, (short)1);
                return;

            case 1:
                // Drop and buy carry no item code or category, only the tab index.
                PacketSender.getInstance().sendCraftAction((byte)8, selectedIndex, (short)0, (byte)0, (short)1);
                return;

            case 2:
                PacketSender.getInstance().sendCraftAction((byte)9, selectedIndex, (short)0, (byte)0, (short)1);
                return;

            case 3:
                if (selected == null)
                {
                    return;
                }

                PacketSender.getInstance().sendCraftAction((byte)5, selectedIndex, selected.itemCode, selected.category, (short)1);
                return;

            case 4:
                if (selected == null)
                {
                    return;
                }

                PacketSender.getInstance().sendCraftAction((byte)7, selectedIndex, selected.itemCode, selected.category, (short)1);
                return;

            case 5:
                if (selected == null)
                {
                    return;
                }

                PacketSender.getInstance().sendCraftAction((byte)6, selectedIndex, selected.itemCode, selected.category, (short)1);
                return;

            case 6:
                if (selected == null)
                {
                    return;
                }

                // Only category 3 items are sent for removal; any other category only shows a
                // notice.
                if (selected.category == 3)
                {
                    PacketSender.getInstance().sendCraftAction((byte)11, selectedIndex, selected.itemCode, selected.category, (short)1);
                    return;
                }
                else
                {
                    GameScreen2.showNotice(GameTextResources.actionUnavailableText);
                    return;
                }

            case 8:
                // Toggles the detail view between the item's own level and the base item's level
                if (selected != null)
                {
                    // The catalog is keyed by baseId as a decimal string; without an entry for the
                    // selected item there is no level to compare and the press does nothing.
                    InventoryItem base = (InventoryItem)GameScreen.hud.statusList.get((new StringBuffer()).append(selected.baseId).toString());

                    // Switches the detail to the base's level and labels the button with the
                    // selected item's own level. Setting clickY to 1 pairs the button with the
                    // other branch, so presses alternate between the two views.
                    if (mouseY == 0 && base != null)
                    {
                        InventoryTab.selectedSlot = base.level;
                        detail = InventoryItem.buildComparisonAt(selected, InventoryTab.selectedSlot);
                        priceLabel.text = (new StringBuffer()).append("  +").append(selected.level).toString();
                        priceLabel.clickY = 1;
                    }
                    else if (mouseY == 1 && base != null)
                    {
                        // Returns to the level-0 comparison and shows the base's level on the
                        // button again, the same label onHidden first gives it.
                        InventoryTab.selectedSlot = 0;
                        detail = InventoryItem.buildComparison(selected);
                        priceLabel.text = (new StringBuffer()).append("  +").append(base.level).toString();
                        priceLabel.clickY = 0;
                    }
                }

                break;

            default:
                return;
        }
    }

    /**
     * The touch UI starts on row 0 and selects it. Otherwise state -1 highlights no row and leaves
     * selected as it was.
     */
    public final void dismiss()
    {
        buildButtons();

        if (GameScreen2.canShowTouchUi())
        {
            state = 0;
            updateSelection();
        }
        else
        {
            state = -1;
        }
    }

    public final void drawMenu(Painter g)
    {
        GameScreen2.resetTranslation(g);
        InterfaceRenderer.drawSlot(g, iconX, iconY, innerWidth, innerHeight - padding, (byte)0, 4);
        int xmax2 = padding;

        // Buttons are drawn only when interaction is allowed and either selected state 1 is active
        // or touch input is on.
        if (buttons != null && GameScreen2.canInteract() && (GameScreen3.isSelectedActive((byte)1) || GameScreen2.touchEnabled))
        {
            for (int i = 0; i < buttons.size(); i++)
            {
                MenuButton btn = (MenuButton)buttons.get(i);
                btn.drawAt(g, btn.anchorX, btn.anchorY);
            }
        }

        if (items != null)
        {
            Painter g2 = g;
            ItemPanel2 panel = this;
            GameScreen2.resetTranslation(g2);
            // g2 is the same Painter as g, so this clip and translation also apply to the later g
            // calls, placing rows in list coordinates shifted up by the scroll offset.
            g2.setClip(panel.iconX + 2, panel.iconY + 1, panel.innerWidth - 4, panel.innerHeight - 1 - panel.padding - 1);
            g2.translate(panel.iconX, panel.iconY);
            g2.translate(0, -panel.scroll.offset);
            // Only rows near the viewport are drawn. With offset 100 and innerHeight 200, yi0 =
            // 100/44 - 1 = 1 and yi1 = 200/44 + 3 + 1 = 8, and drawing starts at ypos = padding +
            // 44. The one row above and extra rows below cover partly visible rows.
            int yi0 = scroll.offset / originX - 1;
            int yi1 = innerHeight / originX + 3 + yi0;
            int ypos = xmax2 + originX * yi0;

            for (int i = yi0; i < yi1; i++)
            {
                // Indices outside the list are skipped, but ypos still advances below, so later
                // rows stay aligned.
                if (i >= 0 && i < items.size())
                {
                    g.setColor(-2701384);
                    g.drawRect(2, ypos + 1, innerWidth - 5, originX - 2);

                    // The white inner border marks the row at state, and only while selected state
                    // 1 is active.
                    if (state == i && GameScreen3.isSelectedActive((byte)1))
                    {
                        g.setColor(-1);
                        g.drawRect(3, ypos + 2, innerWidth - 7, originX - 4);
                    }

                    InventoryItem item = (InventoryItem)items.get(i);
                    item.drawItem(g, 2 + rowHeight / 2, ypos + rowHeight / 2 + 1, rowHeight);

                    // Category 3 rows show only the name. Other categories prefix the stack count,
                    // as in "5 x name".
                    if (item.category == 3)
                    {
                        InterfaceRenderer.getFont(item.slotType).drawText(g, item.name, 2 + rowHeight + 2, ypos + rowHeight / 2 - 3, 0);
                    }
                    else
                    {
                        String qty;

                        // The loop body runs at most once, adding the M suffix only for category 4
                        // with item code 0.
                        for (qty = (new StringBuffer()).append(item.stackCount).toString(); item.category == 4 && item.itemCode == 0;)
                        {
                            qty = (new StringBuffer()).append(qty).append("M").toString();
                            break;
                        }

                        InterfaceRenderer.getFont(item.slotType).drawText(g, (new StringBuffer()).append(qty).append(" x ").append(item.name).toString(), 2 + rowHeight + 2, ypos + rowHeight / 2 - 3, 0);
                    }

                    Fonts.numberRenderer.drawText(g, (new StringBuffer()).append(GameTextResources.priceLabel).append(" ").append(InterfaceRenderer.formatNumber(item.price)).toString(), 2 + padding, ypos + rowHeight, 0);

                    // Tab 3 shows a status label for subCategory values other than 1, and the
                    // bounds check skips values with no label. subCategory 1 rows and every other
                    // tab show the slotIndicator text instead.
                    if (selectedIndex == 3 && item.subCategory != 1)
                    {
                        if (item.subCategory >= 0 && item.subCategory < GameTextResources.statusLabels.length)
                        {
                            Fonts.numberRenderer.drawText(g, GameTextResources.statusLabels[item.subCategory], 2 + innerWidth - 6, ypos + rowHeight, 1);
                        }
                    }
                    else
                    {
                        item.slotIndicator.drawText(g, Fonts.smallFont, 2 + innerWidth - 32, ypos + rowHeight, 0);
                    }
                }

                ypos += originX;
            }

            // Undoes the list clip and scroll so the detail box is drawn in screen coordinates.
            GameScreen2.resetTranslation(g);

            // The detail box appears only after tick has set visible back to true.
            if (visible && GameScreen3.isSelectedActive((byte)1))
            {
                if (selected != null)
                {
                    drawEntry(g, selected, detail, (byte)0, anchorX, anchorY, false, null, InventoryTab.selectedSlot);

                    if (priceLabel != null)
                    {
                        priceLabel.drawAtOffset(g, priceLabel.anchorX, priceLabel.anchorY);
                    }
                }
            }
        }
        else
        {
            Fonts.messageFont.drawText(g, GameTextResources.emptyListText, 2 + innerWidth / 2, xmax2 + rowHeight + 2, 2);
            GameScreen2.resetTranslation(g);
        }

        GameHud.drawTabBar(g, GameCanvas.centerX - GameHud.barWidth / 2, 0 + GameScreen.screenOffset, false, 0);
    }

    /**
     * Advances each item's slotIndicator. When it reaches zero on a subCategory 1 item, the item
     * becomes subCategory 3. If that item is selected, updateButtons swaps sell for equip, plus
     * remove for category 3. The scroller animation and the detail delay then advance.
     */
    public final void onClose()
    {
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                InventoryItem item = (InventoryItem)items.get(i);
                item.slotIndicator.tick();

                if (item.slotIndicator.seconds <= 0 && item.subCategory == 1)
                {
                    item.subCategory = 3;

                    if (item == selected)
                    {
                        updateButtons();
                    }
                }
            }
        }

        scroll.animate();

        if (selected != null)
        {
            tick();

            // A highlighted selected item is dropped, and updateSelection takes the row at state
            // again, rebuilding its detail.
            if (selected.isHighlighted)
            {
                selected = null;
                updateSelection();
            }
        }
    }

    /**
     * Counts calls while the detail is hidden. On the fifth consecutive call it sets visible to
     * true and lets onHidden position the box. Any call while visible resets the count.
     */
    public final void tick()
    {
        if (!visible)
        {
            hideTicks++;

            if (hideTicks >= 5)
            {
                visible = true;
                onHidden();
            }
        }
        else
        {
            hideTicks = 0;
        }
    }

    public final void handleHotkeys()
    {
        // Actions 0 and 2 reset the selected state to 0. Each held action is released after use,
        // so one press moves exactly one row.
        if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(2))
        {
            GameScreen3.setSelectedState((byte)0);
            GameScreen2.releaseAction(0);
            GameScreen2.releaseAction(2);
        }

        boolean validkey = false;
        int oldstate = state;

        if (GameScreen2.isActionHeld(1))
        {
            state--;
            GameScreen2.releaseAction(1);
            validkey = true;
        }
        else if (GameScreen2.isActionHeld(3))
        {
            state++;
            GameScreen2.releaseAction(3);
            validkey = true;
        }

        if (items == null)
        {
            state = -1;
        }
        else if (validkey)
        {
            // Only a real up or down press clamps the index and reselects, so idle frames leave
            // the selection alone.
            state = InterfaceRenderer.clamp(state, items.size() - 1, false);

            if (oldstate != state && state >= 0)
            {
                if (GameScreen2.canShowTouchUi())
                {
                    // Centers the chosen row on the touch UI. For state 5 and innerHeight 200:
                    // 5*44 - 100 = 120, plus 22 gives 142. Row 0 gets no half-row shift, which
                    // keeps it at the top.
                    int ypos = state * originX - innerHeight / 2;

                    if (state > 0)
                    {
                        ypos += originX / 2;
                    }

                    scroll.setTargetOffset(ypos);
                }

                updateSelection();
                visible = false;
            }
        }

        super.handleHotkeys();
        handleKeyShortcuts();
    }

    public final void handleClicks()
    {
        // Lets the scroller follow the pointer before the click is mapped to a row, so the hit
        // test uses the current offset.
        scroll.trackX();

        if (GameScreen2.clickPending && items != null && items.size() > 0 && GameScreen2.isPointInRect(iconX, iconY, innerWidth, innerHeight))
        {
            // Pointer to row, less the top padding: pointerY - iconY = 60 with offset 100 and
            // padding 8 gives 152 / 44 = row 3. updateSelection clamps an index past the end.
            int index = (GameScreen2.pointerY - iconY + scroll.offset - padding) / originX;

            // Clicking the row that is already selected keeps its selection and detail unchanged.
            if (index != state)
            {
                state = index;
                updateSelection();
            }
            else
            {
                state = index;
            }

            // Consuming the click keeps later handlers from acting on the same press.
            GameScreen2.clickPending = false;
        }

        if (buttons != null)
        {
            for (int i = 0; i < buttons.size(); i++)
            {
                MenuButton btn = (MenuButton)buttons.get(i);
                btn.updateInput();
            }
        }

        // The compare button takes input only while the detail box is shown.
        if (visible && priceLabel != null)
        {
            priceLabel.updateInput();
        }

        super.handleClicks();
    }

    /**
     * Places the detail box to the right of the list. On touch, it also decides whether the
     * compare button appears, resetting selectedSlot to 0 so the first view is the level-0
     * comparison.
     */
    public final void onHidden()
    {
        positionAt(selected, iconX + panelWidth2 + 24, iconY + 2);

        if (GameScreen2.touchEnabled)
        {
            ItemPanel2 panel = this;
            InventoryTab.selectedSlot = 0;

            // Only category 3 items whose ownerId matches the hud's kind, or is 0 or less, can be
            // compared.
            if (panel.selected != null && panel.selected.category == 3 && (panel.selected.ownerId == GameScreen.hud.kind || panel.selected.ownerId <= 0))
            {
                InventoryItem base = (InventoryItem)GameScreen.hud.statusList.get((new StringBuffer()).append(panel.selected.baseId).toString());

                // With nothing worn in that slot there is no level to compare (as InventoryTab's box).
                if (base != null && panel.selected.level != base.level)
                {
                    // A new button is placed near the detail box's bottom-right corner, at anchorX
                    // + panelWidth - 10 and anchorY + panelHeight - overflowHeight - 10. It is
                    // labeled with the base's level, matching the first branch of action 8.
                    panel.priceLabel = new MenuButton(GameTextResources.compareText, 8, 0, panel);
                    int yadj = panel.selected.panelHeight - panel.selected.overflowHeight;
                    panel.priceLabel.setFrame(panel.anchorX + panel.selected.panelWidth - 10, panel.anchorY + yadj - 10, InterfaceRenderer.sentrySet, (new StringBuffer()).append("  +").append(base.level).toString());
                    return;
                }
                else
                {
                    // Parks the button at -50,-50 with empty text, outside the visible area,
                    // instead of removing it.
                    panel.priceLabel.setFrame(-50, -50, InterfaceRenderer.sentrySet, "");
                    return;
                }
            }
            else
            {
                if (panel.priceLabel != null)
                {
                    panel.priceLabel.setFrame(-50, -50, InterfaceRenderer.sentrySet, "");
                }

                return;
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Only replaces an existing selection with a different item at state. Detail and buttons are
     * not rebuilt here; the call only restarts the show delay.
     */
    public final void selectCurrent()
    {
        if (items == null)
        {
            return;
        }

        InventoryItem candidate;

        if ((candidate = (InventoryItem)items.get(state)) == null || selected == null || candidate == selected)
        {
            return;
        }
        else
        {
            selected = candidate;
            visible = false;
            return;
        }
    }

    /**
     * Clamps state into the list, takes that item, refreshes tab 3's buttons and rebuilds the
     * detail as a level-0 comparison. It also hides the detail so tick's five-call delay starts
     * over.
     */
    private void updateSelection()
    {
        if (items == null)
        {
            return;
        }
        else
        {
            visible = false;
            state = InterfaceRenderer.clamp(state, items.size() - 1, false);
            selected = (InventoryItem)items.get(state);

            if (selectedIndex == 3)
            {
                updateButtons();
            }

            detail = InventoryItem.buildComparison(selected);
            return;
        }
    }

    /**
     * Applies to tab 3 only. It clears the buttons and the non-touch hotkey roles first.
     * subCategory 1 gives sell. Values 0, 3 and 4 give equip, plus remove for category 3. Value 2
     * gives equip. Any other value gives no buttons, as does an empty selection.
     */
    private void updateButtons()
    {
        if (selectedIndex != 3)
        {
            return;
        }

        buttons.clear();

        if (!GameScreen2.touchEnabled)
        {
            middleButton = null;
            leftButton = null;
            rightButton = null;
        }

        if (selected == null)
        {
            return;
        }

        if (selected.subCategory == 1)
        {
            buttons.add(sellButton);

            if (!GameScreen2.touchEnabled)
            {
                leftButton = sellButton;
            }

            secondaryMiddleButton = sellButton;
        }

        if (selected.subCategory == 0 || selected.subCategory == 3 || selected.subCategory == 4)
        {
            buttons.add(equipButton);

            if (selected.category == 3)
            {
                buttons.add(removeButton);
            }

            if (!GameScreen2.touchEnabled)
            {
                if (selected.category == 3)
                {
                    leftButton = removeButton;
                }

                middleButton = equipButton;
            }

            if (selected.category == 3)
            {
                secondaryMiddleButton = removeButton;
            }

            extraButton = equipButton;
        }

        if (selected.subCategory == 2)
        {
            buttons.add(equipButton);

            if (!GameScreen2.touchEnabled)
            {
                middleButton = equipButton;
            }

            extraButton = equipButton;
        }
    }

    public final void setItems(ObjectList items)
    {
        this.items = items;
        int len = 0;

        if (this.items != null)
        {
            len = this.items.size();
        }

        // With 10 items, innerHeight 200 and padding 8, maxscroll = 440 - 200 + 24 = 264. A new
        // scroller is built on every call.
        int maxscroll = len * originX - innerHeight + padding * 3;
        scroll = new SpringScroller(iconX, iconY, innerWidth, innerHeight, 0, 0, maxscroll, true);
        buildButtons();

        // Only the active panel refreshes at once: dismiss resets the row selection, and
        // updateButtons fills tab 3's buttons for the current item.
        if (this == game.activePanel)
        {
            dismiss();
            updateButtons();
        }
    }
}
