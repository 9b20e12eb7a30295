/*
 * Shows a scrolling column of InventoryItem rows with one selected row, whose index is kept in
 * gap, and a details panel beside it. Up/down actions or a tap change gap and call selectItem,
 * which rebuilds the detail lines and places the panel; key steps also scroll toward the row.
 * Event 3 sends the selected item's code and category through PacketSender, and a pending tap
 * outside the list fires the main button.
 */
package unnamed;

/**
 * UI list of inventory items with highlighting and details popup
 */
public final class ItemList extends MsgDialog {
	/** Items in the list */
	ObjectList items3;
	
	/** Item whose details are shown */
	private InventoryItem hoveredItem;
	
	/** Detail lines for hoveredItem */
	private ObjectList hoveredItemInfo;
	
	/** Tooltip X position */
	private int tooltipX;
	
	/** Tooltip Y position */
	private int tooltipY;
	
	/** Tooltip width */
	private int tooltipWidth = 100;
	
	/** Tooltip height */
	private int tooltipHeight = 40;
	
	/** Side of the details panel; 0 places it to the left */
	int alignment;
	/**
	 * Event 3 acts on the selected row: a null entry does nothing, otherwise the item goes to
	 * PacketSender and the scene is reset. Other events go to MsgDialog.
	 */
	public final void onMouseMove(int event, int value) {
		switch (event) {
			case 3: {
				InventoryItem item;
				if ((item = (InventoryItem)this.items3.get(this.gap)) != null) {
					PacketSender.getInstance().sendItemAction(item.itemCode, item.category);
					GameScreen2.resetScene();
				}
			}
				break;
			default:
				super.onMouseMove(event, value);
				break;
		}
	}
	
	public final void drawMenu(Painter g) {
		GameScreen2.resetTranslation(g);
		InterfaceRenderer.drawSlot(g, this.width - 2, this.height - 2, this.x + 2, this.y + 2, (byte) 1, 2);
		g.setClip(this.width, this.height, this.x, this.y);
		// Rows are placed at i1 * rowHeight and shifted up by the scroll offset, inside the clip
		// set above.
		g.translate(0, -this.scroller.offset);
		// Only rows near the view are drawn: from one above the first row scrolled past to two
		// beyond y / rowHeight more. Example: offset 45, rowHeight 20, y 100 gives rows 1 to 7;
		// indices outside the list are skipped below.
		int i = this.scroller.offset / this.rowHeight - 1;
		int j = i + this.y / this.rowHeight + 2;
		int i1 = i;
		for (i1 = i; i1 < j; i1++) {
			if (i1 >= 0 && i1 < this.items3.size()) {
				InventoryItem item = (InventoryItem) this.items3.get(i1);
				item.drawIconIfFits(g, this.width + this.rowHeight / 2, this.height + this.rowHeight / 2 + i1 * this.rowHeight,
						this.rowHeight - 3);
				item.drawLevelItem(g, this.width + this.rowHeight / 2, this.height + this.rowHeight / 2 + i1 * this.rowHeight,
						this.rowHeight - 2, 1);
				item.drawDecorations(g, this.width + this.rowHeight / 2, this.height + this.rowHeight / 2 + i1 * this.rowHeight,
						this.rowHeight - 2, 1);
				InterfaceRenderer.drawSlotHighlight(g, this.width + 1, this.height + 1 + this.rowHeight / 2 - this.rowHeight / 2 + i1
						* this.rowHeight, this.rowHeight - 3, this.rowHeight - 3);
				// The selected row gets two outlines, one inside its slot and one around it.
				if (i1 == this.gap) {
					g.setColor(-1);
					g.drawRect(this.width + 1, this.height + 1 + this.rowHeight / 2 - this.rowHeight / 2 + i1 * this.rowHeight + 0 - 0 + 0
							- 0, this.rowHeight - 4, this.rowHeight - 4);
					g.setColor(-2423758);
					g.drawRect(this.width, this.height + this.rowHeight / 2 - this.rowHeight / 2 + i1 * this.rowHeight, this.rowHeight - 2,
							this.rowHeight - 2);
				}
			}
		}
		// The translation is reset so the details panel and buttons are not moved by the scroll.
		GameScreen2.resetTranslation(g);
		if (this.hoveredItem != null) {
			MenuPanel.drawEntryRow(g, this.hoveredItem, this.hoveredItemInfo, (byte) 0, this.tooltipX, this.tooltipY, this.tooltipWidth,
					this.tooltipHeight, false, null, 0);
		}
		if (!GameScreen2.customScene.visible) {
			drawButtons(g);
		}
		if (this.items != null) {
			for (int i2 = 0; i2 < this.items.size(); i2++) {
				MenuButton button = (MenuButton) this.items.get(i2);
				button.drawAt(g, button.anchorX, button.anchorY);
			}
		}
	}
	
	/**
	 * The scroller is animated first, so the touch handling below reads its updated offset.
	 */
	public final void onClose() {
		if (this.scroller != null) {
			this.scroller.animate();
		}
		handleHotkeys();
		handleClicks();
	}
	/**
	 * Actions 1 and 3 step the selection; releasing each gives one step per press.
	 */
	public final void handleHotkeys() {
		boolean changed = false;
		if (GameScreen2.isActionHeld(1)) {
			this.gap--;
			GameScreen2.releaseAction(1);
			changed = true;
		} else if (GameScreen2.isActionHeld(3)) {
			this.gap++;
			GameScreen2.releaseAction(3);
			changed = true;
		}
		if (changed) {
			// The selection stays within the item rows, and the list scrolls to keep it in view.
			// Example: gap 3, rowHeight 20 and y 100 scroll to 30.
			this.gap = InterfaceRenderer.clamp(this.gap, this.items3.size() - 1, false);
			selectItem();
			this.scroller.setTargetOffset((this.gap + 1) * this.rowHeight - this.y / 2);
		}
		super.handleHotkeys();
		handleKeyShortcuts();
	}
	public final void handleClicks() {
		this.scroller.trackX();
		if (GameScreen2.isTouchHeldInRect(this.width, this.height, this.x, this.y)) {
			int j;
			// The touched row is (pointerY - height + offset) / rowHeight; pointerY 130, height
			// 50, offset 40, rowHeight 20 gives row 6. Touching the selected row again fires the
			// secondary button; another valid row becomes the selection.
			if ((j = (GameScreen2.pointerY - this.height + this.scroller.offset) / this.rowHeight) == this.gap) {
				this.secondaryButton.fireClick();
			} else if (j >= 0 && j < this.items3.size()) {
				this.gap = j;
				selectItem();
			}
			// Clearing the pending click keeps the outside-tap check below from also firing.
			GameScreen2.clickPending = false;
		}
		if (GameScreen2.clickPending && !GameScreen2.isPointInRect(this.width, this.height, this.x, this.y)) {
			this.button.fireClick();
		}
	}
	/** Shows the details panel for the selected row, kept inside the screen. */
	public final void selectItem() {
		if (this.gap >= 0 && this.gap < this.items3.size()) {
			InventoryItem item;
			if ((item = (InventoryItem) this.items3.get(this.gap)) != null) {
				this.hoveredItem = item;
				this.hoveredItemInfo = InventoryItem.buildComparison(this.hoveredItem);
				ItemList self = this;
				// The panel centre goes right of the row by 2 * rowHeight plus half the default
				// width, or left when alignment is 0. Example: width 50, rowHeight 20,
				// tooltipWidth 100, alignment 0: offset -72, centre -22; an 80-wide panel would
				// start at -62 and is pushed to 8.
				int offset = (self.rowHeight << 1) + self.tooltipWidth / 2;
				if (self.alignment == 0) {
					offset = -self.rowHeight - self.tooltipWidth / 2 - 2;
				}
				InventoryItem newHover = self.hoveredItem;
				int desiredX = self.width + offset;
				int desiredY = self.height;
				int offsetX = desiredX;
				InventoryItem hoverItem = newHover;
				ItemList current = self;
				int width = self.tooltipWidth;
				int tooltipHeight = current.tooltipHeight;
				// The item's own panel size replaces the defaults for centring and clamping.
				if (hoverItem != null) {
					tooltipHeight = hoverItem.panelHeight;
					width = hoverItem.panelWidth;
				}
				current.tooltipX = offsetX - width / 2;
				if (current.tooltipX + width > GameCanvas.screenWidth - 8) {
					current.tooltipX = GameCanvas.screenWidth - width - 8;
				}
				if (current.tooltipX < 8) {
					current.tooltipX = 8;
				}
				current.tooltipY = desiredY;
				// The bottom is kept 8 above the footer, then the top at least 8; a panel too tall
				// for both ends up at 8.
				if (current.tooltipY + tooltipHeight > GameCanvas.screenHeight - GameScreen2.footerHeight - 8) {
					current.tooltipY = GameCanvas.screenHeight - GameScreen2.footerHeight - tooltipHeight - 8;
				}
				if (current.tooltipY < 8) {
					current.tooltipY = 8;
				}
			}
		} else {
			// An out-of-range selection hides the panel.
			this.hoveredItem = null;
		}
	}
}
