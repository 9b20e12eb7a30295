package unnamed;

/**
 * The tabbed main menu (GameScreen2.menuScreen): a row of tabs, each a MenuPanel (inventory,
 * equipment, information, skills, quests and, on keypads, settings), over the world. Left and
 * right change tab while the tab row has the focus; select gives the keys to the panel, back
 * takes them back and, from the tab row, closes the menu.
 */
public final class GameState extends GameScreen3 {
    /**
     * Left edge of the panels.
     */
    public int contentX;
    public byte kind;
    public ObjectList tabs = new ObjectList();
    public int selectedTab;
    public MenuPanel activePanel;
    /**
     * A locked menu keeps its tab; the tab row ignores left and right.
     */
    public boolean locked;
    /**
     * Tutorial phase shown on this menu, 0 when none.
     */
    public int phase;
    public MenuButton cmdSelect;
    private MenuButton cmdBack;
    /**
     * 1 while the keys go to the panel, 0 while they go to the tab row. A panel hands the keys
     * back through GameScreen3.setSelectedState(0); GameScreen3.isSelectedActive(1) asks for it.
     */
    public byte selectedState;
    private static final int TAB_HEIGHT = 18;

    public GameState(int x, byte kind) {
        this.contentX = x;
        this.kind = kind;
        this.cmdSelect = new MenuButton(GameTextResources.selectLabel, 0, this);
        this.cmdBack = new MenuButton(GameTextResources.backLabel, 1, this);
    }

    public final void setItems(ObjectList tabs) {
        this.tabs = tabs;
        this.selectedTab = 0;
        this.activePanel = null;
        refreshView();
    }

    /**
     * Opens the menu on selectedTab, returning to parent when closed.
     */
    public final void init(GameScreen3 parent) {
        // A touch screen's panel takes taps at once (handleHotkeys), so it shows its selection,
        // details and buttons at once too: the select button would lie under the panel's own.
        this.selectedState = (byte) (GameScreen2.touchEnabled ? 1 : 0);
        // The shown panel is set up again (dismiss) each time the menu opens.
        this.activePanel = null;
        refreshView();
        enterFrom(parent);
    }

    /**
     * Shows selectedTab: the old panel is told it is left and the new one that it is shown.
     */
    public final void refreshView() {
        if (this.tabs.size() == 0) {
            return;
        }
        this.selectedTab = InterfaceRenderer.clamp(this.selectedTab, this.tabs.size() - 1, false);
        MenuPanel panel = (MenuPanel) this.tabs.get(this.selectedTab);
        if (panel != this.activePanel) {
            if (this.activePanel != null) {
                this.activePanel.onDeactivate();
            }
            this.activePanel = panel;
            this.activePanel.onActivate();
            this.activePanel.onShow();
            this.activePanel.dismiss();
        }
        this.leftButton = this.selectedState == 1 ? this.activePanel.getButton() : this.cmdSelect;
        this.rightButton = this.cmdBack;
    }

    public final void onMouseMove(int id, int arg) {
        switch (id) {
            case 0:
                this.selectedState = 1;
                refreshView();
                return;
            case 1:
                if (this.selectedState == 1 && !GameScreen2.touchEnabled) {
                    this.selectedState = 0;
                    refreshView();
                    return;
                }
                close();
                return;
            default:
                return;
        }
    }

    private void close() {
        if (this.activePanel != null) {
            this.activePanel.onDeactivate();
            this.activePanel.dismiss();
        }
        this.phase = 0;
        if (this.parent != null) {
            this.parent.enterFrom(this.parent.parent);
        } else {
            GameScreen2.mainView.enter();
        }
    }

    public final void onClose() {
        if (this.parent == GameScreen2.mainView) {
            GameScreen2.mainView.onClose();
        }
        if (this.activePanel != null) {
            this.activePanel.tick();
            this.activePanel.onClose();
        }
    }

    public final void handleHotkeys() {
        if (this.selectedState != 1 && !this.locked && this.tabs.size() > 1) {
            int tab = this.selectedTab;
            if (GameScreen2.keyPressed[4]) {
                GameScreen2.clearPressedKey(4);
                tab--;
            } else if (GameScreen2.keyPressed[6]) {
                GameScreen2.clearPressedKey(6);
                tab++;
            }
            if (tab != this.selectedTab) {
                this.selectedTab = InterfaceRenderer.clamp(tab, this.tabs.size() - 1, true);
                refreshView();
            }
        }
        if ((this.selectedState == 1 || GameScreen2.touchEnabled) && this.activePanel != null) {
            this.activePanel.handleHotkeys();
            // The panel may have handed the keys back to the tab row.
            if (this.selectedState != 1 && this.leftButton != this.cmdSelect) {
                refreshView();
            }
        }
        super.handleHotkeys();
    }

    public final void handleClicks() {
        if (!this.locked && this.tabs.size() > 1) {
            int w = MenuPanel.panelWidth2 / this.tabs.size();
            for (int i = 0; i < this.tabs.size(); i++) {
                if (GameScreen2.isTouchHeldInRect(this.contentX + i * w, MenuPanel.panelY - TAB_HEIGHT, w, TAB_HEIGHT)) {
                    this.selectedTab = i;
                    refreshView();
                }
            }
        }
        if (this.activePanel != null) {
            this.activePanel.handleClicks();
        }
        super.handleClicks();
    }

    public final void drawMenu(Painter g) {
        if (this.parent == GameScreen2.mainView) {
            GameScreen2.mainView.drawWorld(g);
        }
        GameScreen2.resetTranslation(g);
        int w = MenuPanel.panelWidth2 / (this.tabs.size() > 0 ? this.tabs.size() : 1);
        for (int i = 0; i < this.tabs.size(); i++) {
            MenuPanel tab = (MenuPanel) this.tabs.get(i);
            int x = this.contentX + i * w;
            InterfaceRenderer.drawSlot(g, x, MenuPanel.panelY - TAB_HEIGHT, w - 1, TAB_HEIGHT, (byte) 1, i == this.selectedTab ? 3 : 4);
            String label = tab.label == null ? "" : tab.label;
            Fonts font = i == this.selectedTab ? Fonts.titleFont : Fonts.smallFont;
            font.drawText(g, label, x + w / 2, MenuPanel.panelY - TAB_HEIGHT + 3, 2);
        }
        if (this.activePanel != null) {
            this.activePanel.drawMenu(g);
        }
        // The HUD's messages (notices, hints, banners) run on every screen: they show over the menu.
        GameHud.drawMessages(g);
        GameScreen2.resetTranslation(g);
        super.drawMenu(g);
    }
}
