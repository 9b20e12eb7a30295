package unnamed;

/**
 * A menu tab showing items in a grid of capacity cells, columns wide, scrolled by rows of
 * MenuPanel.rowHeight. Choosing a cell selects its item and shows the item's box next to it; the
 * options for it open through closeButton, whose command (10) each subclass handles.
 */
public class BaseTab extends MenuPanel {
    /** Grid size that fits the menu panel, set by MenuPanel.layout. */
    public static int visibleColumns;
    public static int visibleRows;
    /** The tab whose items were last offered. */
    public static BaseTab activeTab;
    /** The item whose options were offered last, in any tab. */
    public static InventoryItem hoveredItem;
    public ObjectList items;
    public byte type;
    public int columns;
    public InventoryItem selectedItem;
    /** Lines comparing selectedItem with what is worn, drawn in its box. */
    public ObjectList comparison;
    public PopupDialog inputDialog;
    /** Opens the options of the selected item (command 10). */
    public MenuButton closeButton;
    public MenuButton statusButton;
    /** The grid viewport. */
    public int x;
    public int y;
    public int width;
    public int height;
    /** Id of the other side of a transfer, or -1. */
    public byte targetId = -1;
    /** Frames left before another item request may be sent. */
    public int actionLock = 0;
    public SpringScroller scrollbar = new SpringScroller();
    public Divider background = new Divider();
    /** Set to rebuild the offered options on the next frame. */
    public boolean refresh = false;
    private int left;

    /**
     * left is the menu panel's x; the grid is centred in the panel from there. capacity is the
     * number of cells drawn, filled or not.
     */
    public BaseTab(String title, ObjectList items, int capacity, int left) {
        this.label = title;
        this.items = items;
        this.offset = capacity;
        this.left = left;
        this.columns = visibleColumns;
        this.init();
    }

    /**
     * Lays the grid out for the current columns and cell count and rebuilds the scroll range. The
     * bar runs down the right edge of the grid.
     */
    public final void init() {
        this.x = this.left + MenuPanel.panelWidth2 / 2 - MenuPanel.rowHeight * this.columns / 2 + 10;
        this.y = MenuPanel.panelY + 32;
        this.width = MenuPanel.rowHeight * this.columns;
        this.height = MenuPanel.rowHeight * visibleRows;
        int range = ((this.offset - 1) / this.columns + 1) * MenuPanel.rowHeight - this.height + this.padding;
        this.scrollbar = new SpringScroller(this.x, this.y, this.width, this.height, 0, 0, range, true);
        this.background.init(this.x + this.width + this.padding, this.y + this.padding / 2, this.height - (this.padding << 1), -7967666);
    }

    /**
     * The item at selectedIndex becomes selectedItem; returns its options for this tab type, or
     * null for an empty cell.
     */
    public ObjectList buildItemOptions() {
        InventoryItem item = (InventoryItem) this.items.get(this.selectedIndex);
        if (item == null) {
            return null;
        }
        this.selectedItem = item;
        return item.getOptions(this.type);
    }

    /**
     * With options, the middle soft key and key 5 open them through closeButton; without, they do
     * nothing. The item box is placed again.
     */
    public final void showOptions(ObjectList options) {
        activeTab = this;
        this.visible = false;
        if (options != null && options.size() > 0) {
            hoveredItem = this.selectedItem;
            this.middleButton = this.closeButton;
            this.extraButton = this.closeButton;
        } else {
            this.middleButton = null;
            this.extraButton = null;
        }
    }

    /**
     * Focus returns to the first cell under key navigation; under touch nothing is selected.
     */
    public void dismiss() {
        activeTab = this;
        this.visible = false;
        if (GameScreen2.canShowTouchUi()) {
            this.selectedIndex = 0;
            this.showOptions(this.buildItemOptions());
        } else {
            this.selectedIndex = -1;
            this.selectedItem = null;
            this.showOptions(null);
        }
    }

    /**
     * Draws the cells in view, the scroll bar, the subclass background at the right of the grid and,
     * while this tab has focus, the box of the selected item with its comparison lines.
     */
    public void drawMenu(Painter painter) {
        int cell = MenuPanel.rowHeight;
        painter.setClip(this.x - 2, this.y - 2, this.width + 4, this.height + 4);
        painter.translate(0, -this.scrollbar.offset);
        // Only the rows near the view are drawn, one row above and below included.
        int firstRow = this.scrollbar.offset / cell - 1;
        if (firstRow < 0) {
            firstRow = 0;
        }
        for (int i = firstRow * this.columns; i < this.offset && i < (firstRow + visibleRows + 2) * this.columns; i++) {
            int cellX = this.x + i % this.columns * cell;
            int cellY = this.y + i / this.columns * cell;
            InterfaceRenderer.drawSlot(painter, cellX + 1, cellY + 1, cell - 2, cell - 2, (byte) 0, 3);
            InventoryItem item;
            if ((item = (InventoryItem) this.items.get(i)) != null) {
                item.drawIconIfFits(painter, cellX + cell / 2, cellY + cell / 2, cell - 3);
                item.drawItemAt(painter, cellX + cell / 2, cellY + cell / 2, cell, 0);
                this.drawItemHighlight(painter, item, cellX + cell / 2, cellY + cell / 2);
            }
            if (i == this.selectedIndex && GameScreen3.isSelectedActive((byte) 1)) {
                InterfaceRenderer.drawSlotHighlight(painter, cellX + 1, cellY + 1, cell - 2, cell - 2);
            }
        }
        GameScreen2.resetTranslation(painter);
        if (this.scrollbar.maxOffset > 0) {
            this.background.update(this.scrollbar.offset, this.scrollbar.maxOffset);
            this.background.draw(painter);
        }
        // The space right of the grid, up to the panel edge, is the subclass's.
        int rightX = this.x + this.width + this.padding;
        this.drawBackground(painter, rightX + (MenuPanel.panelX + MenuPanel.panelWidth2 - rightX) / 2, this.y + this.height / 2);
        if (GameScreen3.isSelectedActive((byte) 1) && !GameScreen2.customScene.visible && GameScreen2.overlay == null) {
            if (this.visible && this.selectedItem != null) {
                this.drawEntry(painter, this.selectedItem, this.comparison, (byte) 0, this.anchorX, this.anchorY, false, GameScreen.hud, 0);
                if (this.statusButton != null) {
                    this.statusButton.drawAtAnchor(painter);
                }
            }
            super.drawMenu(painter);
        }
    }

    /**
     * Marks one drawn item; (x, y) is the centre of its cell.
     */
    public void drawItemHighlight(Painter painter, InventoryItem item, int x, int y) {
    }

    /**
     * Draws next to the grid, centred on (x, y).
     */
    public void drawBackground(Painter painter, int x, int y) {
    }

    /**
     * Per-frame animation of a subclass.
     */
    public void updateAnimation() {
    }

    public void onClose() {
        this.scrollbar.animate();
        if (this.actionLock > 0) {
            this.actionLock--;
        }
        if (this.refresh) {
            this.refresh = false;
            this.selectedItem = null;
            this.showOptions(this.buildItemOptions());
        }
        if (this.selectedItem != null) {
            this.tick();
        }
        this.updateAnimation();
        MenuPanel.updateCycle();
    }

    /**
     * The item box goes below the selected cell.
     */
    public void onHidden() {
        if (this.selectedIndex < 0) {
            return;
        }
        int cell = MenuPanel.rowHeight;
        this.positionAt(this.selectedItem, this.x + this.selectedIndex % this.columns * cell + cell / 2,
                this.y + (this.selectedIndex / this.columns + 1) * cell - this.scrollbar.offset);
    }

    /**
     * Arrow keys move through the cells; left from the first column hands focus back to the tab
     * bar. A move selects the cell's item, offers its options and scrolls its row into view.
     */
    public void handleHotkeys() {
        int index = this.selectedIndex;
        if (GameScreen2.isActionHeld(0)) {
            if (index % this.columns == 0) {
                GameScreen3.setSelectedState((byte) 0);
            } else {
                index--;
            }
            GameScreen2.releaseAction(0);
        } else if (GameScreen2.isActionHeld(2)) {
            index++;
            GameScreen2.releaseAction(2);
        } else if (GameScreen2.isActionHeld(1)) {
            if (index >= this.columns) {
                index -= this.columns;
            }
            GameScreen2.releaseAction(1);
        } else if (GameScreen2.isActionHeld(3)) {
            index += this.columns;
            GameScreen2.releaseAction(3);
        }
        if (index != this.selectedIndex && index >= 0 && index < this.offset) {
            this.selectedIndex = (byte) index;
            this.selectedItem = null;
            this.showOptions(this.buildItemOptions());
            this.scrollbar.setTargetOffset(index / this.columns * MenuPanel.rowHeight - this.height / 4);
        }
        super.handleHotkeys();
    }

    /**
     * A tap on another cell selects it; a tap on the selected cell opens its options. Drags scroll
     * the grid. The compare button of the item box, drawn over the grid, takes its tap before the grid.
     */
    public void handleClicks() {
        this.scrollbar.trackX();
        if (this.visible && this.selectedItem != null && this.statusButton != null) {
            this.statusButton.updateInput();
        }
        if (GameScreen2.isTouchHeldInRect(this.x, this.y, this.width, this.height)) {
            int cell = MenuPanel.rowHeight;
            int index = (GameScreen2.pointerY - this.y + this.scrollbar.offset) / cell * this.columns
                    + (GameScreen2.pointerX - this.x) / cell;
            if (index >= 0 && index < this.offset) {
                if (index != this.selectedIndex) {
                    this.selectedIndex = (byte) index;
                    this.selectedItem = null;
                    this.showOptions(this.buildItemOptions());
                } else if (this.selectedItem != null && this.closeButton != null) {
                    this.closeButton.fireClick();
                }
            }
        }
        super.handleClicks();
    }
}
