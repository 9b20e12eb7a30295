/*
 * Shows a centred, scrollable list of ChatNotice rows under a title strip, with buttons, and sizes
 * itself to fit the screen. Subclasses fill in the hooks drawItem, onChoose, onBack, onItemChosen
 * and onReady. Keys go through handleHotkeys and pointer taps through handleClicks; both move
 * selectedIndex and call onChoose, and button ids reach onMouseMove. enterFrom runs onReady and
 * then refresh, which rebuilds the scroller from the current item count. A tap sets a short
 * cooldown, which keeps the selection highlight drawn until onClose has counted it down.
 */
package unnamed;

public class SelectionPanel extends ItemPanel
{
    public SelectionPanel(byte kind, ObjectList items, String title, int width, int height)
    {
        super(kind);
        this.emptyMessage = GameTextResources.emptyListText;
        this.items = items;
        this.title = title;
        // The width starts at the screen width minus 30 and drops to the requested width if that
        // is smaller. For example, a 240 px screen with 300 requested gives 210.
        this.width = GameCanvas.screenWidth - 30;
        
        this.rowHeight = 34;
        
        if (this.width > width)
        {
            this.width = width;
        }
        
        this.height = height;
        
        // The height is capped at the screen height minus the footer, so the panel never covers
        // the footer.
        if (this.height > GameCanvas.screenHeight - GameScreen2.footerHeight)
        {
            this.height = (GameCanvas.screenHeight - GameScreen2.footerHeight);
        }
        
        this.originX = GameCanvas.centerX - this.width / 2;
        this.originY = GameCanvas.centerY - this.height / 2;
        // The list area is the height minus the title band (footerHeight), a 10 px margin and one
        // button row. For example, height 300, footer 30 and button 24 give 236.
        this.listHeight = this.height - GameScreen2.footerHeight - 10 - MenuButton.defaultHeight;
        // The second argument of each button is the action id that onMouseMove switches on. Only
        // back is put in buttons here; close and select are created but not added.
        this.backButton = new MenuButton(GameTextResources.backLabel, 0, 0, this);
        this.okButton = new MenuButton(GameTextResources.okLabel, 2, 0, this);
        this.closeButton = new MenuButton(GameTextResources.deleteFriendLabel, -1, 0, this);
        this.selectButton = new MenuButton(GameTextResources.selectLabel, 100, 0, this);
        this.buttons.clear();
        this.buttons.add(this.backButton);
        
        // With touch, OK sits at the right end of the title strip as rightButton, which is drawn
        // on its own and is not in the button list that keys step through. Otherwise it becomes
        // the second key-selectable button.
        if (GameScreen2.touchEnabled)
        {
            this.okButton.setFrame(this.originX + 20 + this.width - 40, this.originY + GameScreen2.footerHeight / 2 - 2 + 8, MenuPanel.fontLarge, "");
            this.rightButton = this.okButton;
        }
        else
        {
            this.buttons.add(this.okButton);
        }
        
        this.buttonIndex = 0;
        this.scroll = new SpringScroller();
        this.layoutItems(0, this.buttons);
        this.optionButton = new MenuButton(GameTextResources.infoLabel, 4, 0, this);
        this.infoButton = new MenuButton(GameTextResources.promptWord, 5, 0, this);
        this.deleteButton = new MenuButton(GameTextResources.labelKick, 6, 0, this);
        this.secondaryRightButton = this.okButton;
        this.extraButton = this.selectButton;
        this.secondaryMiddleButton = this.backButton;
    }

    /**
     * Actions are the ids given to the buttons in the constructor: 0 back, 2 OK, -1 delete friend,
     * 100 select, 4 player info, 5 chat, 6 add friend.
     */
    public void onMouseMove(int action, int param)
    {
        switch (action)
        {
            case -1:
            {
                // Each item action does nothing while selectedItem is null.
                if (this.selectedItem != null)
                {
                    PacketSender.getInstance().sendInt2(this.selectedItem.id);
                }
                
                return;
            }
            case 0:
            {
                this.onBack();
                return;
            }
            case 1:
            {
                this.onChoose();
                return;
            }
            case 2:
            {
                // OK returns to the parent's own parent when there is a parent, and to the main
                // view when there is none.
                if (this.parent != null)
                {
                    this.parent.enterFrom(this.parent.parent);
                }
                else
                {
                    GameScreen2.mainView.enter();
                }
                
                return;
            }
            case 100:
            {
                this.onChoose();
                return;
            }
            case 4:
            {
                if (this.selectedItem != null)
                {
                    GameScreen.showPlayerInfo(this.selectedItem.name);
                }
                
                return;
            }
            case 5:
            {
                if (this.selectedItem != null)
                {
                    // Opens a chat entry under the item's name, then enters the chat screen with
                    // mainView as the previous screen.
                    GameScreen2.chatScreen.addChatEntry(this.selectedItem.name, "", "", (byte) 0, true);
                    GameScreen2.chatScreen.enterFrom(GameScreen2.mainView);
                }
                
                return;
            }
            case 6:
            {
                if (this.selectedItem != null)
                {
                    PacketSender.getInstance().sendAction((byte) 0, this.selectedItem.id);
                }
                
                return;
            }
            default:
            {
                return;
            }
        }
    }

    public void initScroll()
    {
        // The scroll range is all rows minus the visible list, plus padding at top and bottom.
        // With 10 items, 340 - 236 + 10 = 114; with few items the value goes negative.
        int contentHeight = this.items.size() * this.rowHeight - this.listHeight + (this.padding << 1);
        this.scroll = new SpringScroller(this.originX, this.originY + GameScreen2.footerHeight, this.width, this.listHeight, 0, 0, contentHeight, true);
    }

    public final void enterFrom(GameScreen3 previous)
    {
        // onReady runs before refresh, so the scroller and selection are built from whatever items
        // onReady loaded.
        super.enterFrom(previous);
        this.onReady();
        this.refresh();
    }

    public void onReady()
    {
    }

    public void drawMenu(Painter g)
    {
        // The parent is drawn first so this panel overlays it. When the chat screen is the current
        // scene, only the parent is drawn.
        if (this.parent != null)
        {
            this.parent.drawMenu(g);
        }
        
        if (GameScreen2.scene == GameScreen2.chatScreen)
        {
            return;
        }

        GameScreen2.resetTranslation(g);
        this.drawBackground(g);
        // The clip keeps rows inside the list area, leaving out a 30 px strip on the right.
        // Translating by the negative offset scrolls the rows.
        g.setClip(this.originX, this.originY + GameScreen2.footerHeight + this.padding, this.width - 30, this.listHeight - this.padding);
        g.translate(0, -this.scroll.offset);
        int x = this.originX + 30;
        int y = this.originY + GameScreen2.footerHeight + 10;
        
        if (this.loading)
        {
            // Dividing frameTick by 6 holds each spinner frame for six ticks before wrapping at
            // frameCount.
            MsgDialog.iconAnim.drawFrame(GameScreen2.frameTick / 6 % MsgDialog.iconAnim.frameCount, this.originX + this.width / 2, y + this.rowHeight, 0, 3, g);
        }
        else
        {
            if (this.items.size() == 0)
            {
                Fonts.textFont.drawText(g, this.emptyMessage, this.originX + this.width / 2, this.originY + this.height / 2, 2);
            }
            else
            {
                // The highlight is drawn before the rows so it sits behind them. It shows only
                // when the touch UI can show or a tap cooldown is still running; -1 hides it.
                if (this.selectedIndex >= 0 && (GameScreen2.canShowTouchUi() || this.cooldown > 0))
                {
                    this.drawSelection(g, x, y - 2, this.width - 40);
                }
                
                for (int i = 0; i < this.items.size(); ++i)
                {
                    ChatNotice item = (ChatNotice) this.items.get(i);
                    
                    if (i == 0)
                    {
                        // Records the unscrolled y of the first row.
                        this.firstItemY = y;
                    }
                    
                    this.drawItem(g, item, x, y, i, this.width - 60);
                    y += this.rowHeight;
                }
            }
        }
        
        // The translation is reset before the buttons are drawn, so they stay fixed while the list
        // scrolls.
        GameScreen2.resetTranslation(g);
        
        if (this.buttons != null)
        {
            for (int i = 0; i < this.buttons.size(); ++i)
            {
                MenuButton button = (MenuButton) this.buttons.get(i);
                button.drawAt(g, button.anchorX, button.anchorY);
            }
        }
        
        if (this.rightButton != null)
        {
            this.rightButton.drawAt(g, this.rightButton.anchorX, this.rightButton.anchorY);
        }

    }

    public void drawBackground(Painter g)
    {
        this.drawScrollPanelAlt(g, this.originX, this.originY, this.width, this.height, this.height);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 20, this.originY + GameScreen2.footerHeight / 2 - 2, this.width - 40, 16, 4, 4);
        Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameScreen2.footerHeight / 2, 2);
    }

    public void drawSelection(Painter g, int x, int y, int w)
    {
        // The bar starts 10 px left of the row text and moves down one row height per index. For
        // example, index 2 puts it at y + 68.
        x -= 10;
        g.setColor(-4147789);
        g.fillRect(x + this.padding / 2, y + this.selectedIndex * this.rowHeight, w - this.padding / 2, this.rowHeight);
    }

    public void drawItem(Painter g, ChatNotice item, int x, int y, int index, int w)
    {
    }

    public void onClose()
    {
        // Each call advances the scroller and forwards to the parent. It lowers the tap cooldown
        // by one only while no custom scene is visible and no overlay is up.
        this.scroll.animate();
        
        if (this.parent != null)
        {
            this.parent.onClose();
        }
        
        if (!GameScreen2.customScene.visible && GameScreen2.overlay == null && this.cooldown > 0)
        {
            --this.cooldown;
        }
        
    }

    public void handleHotkeys()
    {
        if (this.buttons != null)
        {
            int count = this.buttons.size();
            
            // Actions 0 and 2 step button focus. Releasing the action consumes it, so a held key
            // moves one step per press.
            if (GameScreen2.canShowTouchUi() && count > 0)
            {
                int previousIndex = this.buttonIndex;
                
                if (GameScreen2.isActionHeld(0))
                {
                    --this.buttonIndex;
                    GameScreen2.releaseAction(0);
                }
                else if (GameScreen2.isActionHeld(2))
                {
                    ++this.buttonIndex;
                    GameScreen2.releaseAction(2);
                }
                
                this.buttonIndex = InterfaceRenderer.clamp(this.buttonIndex, count - 1, false);
                
                // The hover flags are rewritten only when focus actually changed, so exactly the
                // focused button is marked hovered.
                if (previousIndex != this.buttonIndex && GameScreen2.canShowTouchUi())
                {
                    for (int i = 0; i < count; ++i)
                    {
                        MenuButton button = (MenuButton) this.buttons.get(i);
                        
                        if (i == this.buttonIndex)
                        {
                            button.hovered = true;
                        }
                        else
                        {
                            button.hovered = false;
                        }
                    }
                }
            }
        }
        
        boolean moved = false;
        
        // Actions 1 and 3 move the row selection up or down, then it is clamped to the last item.
        if (GameScreen2.isActionHeld(1))
        {
            --this.selectedIndex;
            GameScreen2.releaseAction(1);
            moved = true;
        }
        else if (GameScreen2.isActionHeld(3))
        {
            ++this.selectedIndex;
            GameScreen2.releaseAction(3);
            moved = true;
        }
        
        if (moved)
        {
            this.selectedIndex = InterfaceRenderer.clamp(this.selectedIndex, this.items.size() - 1, false);
            // Scrolls so the selected row lands near the middle of the list. For example, index 5
            // with listHeight 236 gives 6 * 34 - 118 = 86.
            this.scroll.setTargetOffset((this.selectedIndex + 1) * this.rowHeight - this.listHeight / 2);
        }
        
        if (GameScreen2.keyPressed[5])
        {
            // The key is cleared before firing, so one press fires the focused button once.
            GameScreen2.clearPressedKey(5);
            
            if (this.buttons != null && this.buttonIndex < this.buttons.size())
            {
                ((MenuButton) this.buttons.get(this.buttonIndex)).fireClick();
            }
        }
        
        this.handleKeyShortcuts();
    }

    public void handleClicks()
    {
        this.scroll.trackX();
        super.handleClicks();
        int i;
        
        if (this.buttons != null)
        {
            for (i = 0; i < this.buttons.size(); ++i)
            {
                ((MenuButton) this.buttons.get(i)).updateInput();
            }
        }
        
        // A tap inside the list area is consumed by clearing clickPending, so other handlers do
        // not act on it.
        if (GameScreen2.clickPending && this.items.size() > 0 && GameScreen2.isPointInRect(this.originX, this.originY + GameScreen2.footerHeight, this.width, this.listHeight))
        {
            GameScreen2.clickPending = false;
            // Converts the pointer to a row index in list coordinates by adding the scroll offset.
            // For example, 30 px below the list top with offset 50 gives (30 - 10 + 50) / 34 = row 2.
            int index = (GameScreen2.pointerY - (this.originY + GameScreen2.footerHeight + 10) + this.scroll.offset) / this.rowHeight;
            
            // A tap below the last row gives an index out of range and is ignored.
            if (index >= 0 && index < this.items.size())
            {
                if (this.confirmOnClick)
                {
                    // a tap near the right edge of a row (except the first) picks that item directly
                    if (GameScreen2.pointerX < this.originX + 30 + (this.width - 60) + 15 && GameScreen2.pointerX > this.originX + 30 + (this.width - 60) - 15 && index > 0)
                    {
                        this.onItemChosen((ChatNotice) this.items.get(index));
                        return;
                    }
                    
                    // A tap selects the row, calls onChoose, and sets cooldown to 5 so the
                    // highlight stays drawn for five onClose calls.
                    this.selectedIndex = index;
                    this.onChoose();
                    this.cooldown = 5;
                }
                else
                {
                    this.selectedIndex = index;
                    this.onChoose();
                    this.cooldown = 5;
                }
                
            }
        }
    }

    public final void refresh()
    {
        this.initScroll();
        
        // Without touch, an empty list sets the selection to -1 (none), and an index past the end
        // resets it to 0 after the items shrink.
        if (!GameScreen2.touchEnabled)
        {
            if (this.items.size() == 0)
            {
                this.selectedIndex = -1;
            }
            
            if (this.selectedIndex >= this.items.size())
            {
                this.selectedIndex = 0;
            }
        }
    }

    public void onChoose()
    {
    }

    public void onBack()
    {
    }

    public void onItemChosen(ChatNotice item)
    {
    }

    public final void drawClipped(Painter g)
    {
        GameScreen2.resetTranslation(g);
        // Uses offsetY instead of the footer height for the clip top. It leaves the graphics
        // clipped and translated, so the caller must reset them afterwards.
        g.setClip(this.originX, this.originY + this.offsetY - 1, this.width, this.listHeight - this.padding);
        g.translate(0, -this.scroll.offset);
    }

    public int padding = 5;
    /**
     * -1 means no row is selected; drawMenu draws a highlight only for values of 0 or more.
     */
    public int selectedIndex = 0;
    /**
     * Every item action in onMouseMove reads this field and skips when it is null.
     */
    public ChatNotice selectedItem;
    public MenuButton optionButton;
    public MenuButton infoButton;
    public MenuButton deleteButton;
    public ObjectList items;
    public String title = "";
    public String emptyMessage = "";
    public MenuButton backButton;
    public MenuButton okButton;
    public MenuButton closeButton;
    public MenuButton selectButton;
    public int listHeight = 0;
    public SpringScroller scroll;
    public int offsetY;
    public ObjectList buttons = new ObjectList();
    public int buttonIndex;
    public int firstItemY;
    /**
     * When true, a tap near the right edge of a row chooses that item through onItemChosen.
     */
    public boolean confirmOnClick = false;
    /**
     * Counts down in onClose and keeps the tap highlight visible while it is above zero.
     */
    private int cooldown = 0;
    /**
     * While true, drawMenu shows the spinner in place of the rows or the empty message.
     */
    public boolean loading = false;
}
