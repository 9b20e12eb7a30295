/*
 * Shows the entries of levelData as a scrollable grid of numbered cells inside a dialog and acts
 * on the chosen cell. init sizes the grid at up to five columns on a 30-pixel pitch, centres it
 * and limits the visible height to 140 pixels. drawMenu paints the cells shifted by the scroller.
 * handleHotkeys and handleClicks move the selected index held in gap. onMouseMove sends a packet
 * chosen by mode for action 0, and resets the scene for actions 0 and 1.
 */
package unnamed;

public final class LevelGridScreen extends MsgDialog {

	private byte[] levelData;
	/**
	 * Mode 0 sends sendPairC on selection and mode 1 sends sendCraftAction with the alternate
	 * title; any other value sends nothing.
	 */
	private byte mode = 0;
	private int columns = 0; // Number of columns to show
	private int rowHeight6;
	private int cellSize;
	/**
	 * Set to 10 by a press on a cell and counted down in onClose; reaching zero on touch devices
	 * clears the highlight.
	 */
	private int pressTimer = 0;
	/**
	 * Width of the rounded title box, capped in init at 20 less than the grid width.
	 */
	private int titleWidth;
	/**
	 * Built with action id 0, the id onMouseMove treats as level selection; key 5 and a held touch
	 * on a cell fire it.
	 */
	private MenuButton backButton;

	public final void init(byte[] levelData, byte mode) {
		this.levelData = levelData;
		this.mode = mode;
		this.title = GameTextResources.dungeonLabel;
		if (mode == 1)
			this.title = GameTextResources.alternateTitle;
		this.textFont = Fonts.regularFont;
		reset();

		// Initialize menu
		this.dialogWidth = 5;
		this.rowHeight = 30;// item width
		this.rowHeight6 = 30;// item height
		this.cellSize = 24;// cell frame size
		this.titleWidth = 120;
		this.columns = 5;

		// Example: three levels give three columns, so the grid is never wider than its content.
		if (columns > levelData.length) // No more columns than levels
			columns = levelData.length;

		// This first scroller has a scroll range of zero and is replaced below when the grid is
		// taller than 140 pixels.
		this.scroller = new SpringScroller(width, height, x, y, 0, 0, 0, true);
		// From here x holds the grid width, y the visible grid height, width the left edge and
		// height the top edge. Example: 5 columns give 150; 2 columns give 60, raised to 120.
		this.x = (columns * rowHeight);// dialog width
		if (this.x < 120)
			this.x = 120;
		if (titleWidth > this.x - 20)
			titleWidth = this.x - 20;

		this.maxWidth = x;
		this.width = (GameCanvas.centerX - x / 2);
		// Rows times row height: 12 levels in 5 columns give (11 / 5 + 1) * 30 = 90, and 30 levels
		// give 180.
		this.y = (((levelData.length - 1) / columns + 1) * rowHeight6);
		this.backButton = new MenuButton(GameTextResources.backLabel, 0, this);
		this.button = new MenuButton(GameTextResources.cancelLabel, 1, this);

		// A taller grid is cut to 140 pixels and the rest becomes scroll range, e.g. 180 - 140 =
		// 40.
		if (this.y > 140) {
			int h = this.y;
			this.y = 140;
			this.height = (GameCanvas.centerY - y / 2 - 5);
			this.scroller = new SpringScroller(width, height, x, 140, 0, 0, h - 140, true);
		} else
			// Center vertically
			this.height = (GameCanvas.centerY - y / 2 - 5);

		if (!GameScreen2.touchEnabled) {// Shift cancel button to the right side
			this.rightButton = button;
			this.leftButton = backButton;
		} else {
			// On touch devices the selection starts at 0 when the touch UI can be shown, otherwise
			// at -1, with no cell highlighted.
			gap = (GameScreen2.canShowTouchUi() ? 0 : -1);
			button.setFrame(this.width + this.maxWidth / 2 + this.titleWidth / 2, this.height - 20 + 8,
					MenuPanel.fontLarge, "");
		}
		this.secondaryRightButton = button;
		this.extraButton = backButton;
		GameScreen2.clickPending = false;
	}

	public final void onMouseMove(int interactionType, int itemIndex) {
		switch (interactionType) {
		case 0: // select level action
			// An index of -1 or out of range sends nothing but still resets the scene.
			if (gap >= 0 && gap < levelData.length) {
				if (mode == 0) {
					PacketSender.getInstance().sendPairC((byte) 0, (byte) gap);
				} else if (mode == 1) {
					byte s = -1;
					// The selected entry of the menu's current tab is sent along, or -1 when the
					// menu screen is not the active scene.
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						MenuPanel p = (MenuPanel) GameScreen2.menuScreen.tabs.get(GameScreen2.menuScreen.selectedTab);
						s = p.selectedIndex;
					}
					PacketSender.getInstance().sendCraftAction((byte) 1, s, (short) gap, (byte) 0, (short) 1);
				}
			}

			GameScreen2.resetScene();
			break;
		case 1: // cancel action
			GameScreen2.resetScene();
			break;
		}
		super.onMouseMove(interactionType, itemIndex);
	}

	public final void drawMenu(Painter g) {
		GameScreen2.resetTranslation(g);
		int oy = height + 4;
		int ox = width + 4;

		// The panel reaches 5 px left and 32 px above the grid so it encloses the title box.
		drawScrollPanel(g, width - 5, height - 32, maxWidth + 10, this.y + 44, 0);

		// Draw box with title text
		g.setColor(-805042);
		g.fillRoundRect(width + maxWidth / 2 - titleWidth / 2, height - 20, titleWidth, 16, 4, 4);
		InterfaceRenderer.drawOutlinedString(g, title, width + maxWidth / 2, height - 18, 2, 6, 5);

		// Draw level entries
		g.setClip(GameCanvas.centerX - maxWidth / 2, height, maxWidth, this.y);
		// The clip plus the scroller translation hide rows scrolled out of the visible window.
		g.translate(0, -scroller.offset);
		for (int i = 0; i < levelData.length; i++) {
			// Cell i sits at column i % columns and row i / columns, e.g. i = 7 with 5 columns is
			// column 2, row 1; the selected cell gets frame style 1.
			InterfaceRenderer.drawColoredFrame(g, ox + (i % columns) * rowHeight, oy + (i / columns) * rowHeight6,
					cellSize, cellSize, (gap == i) ? 1 : 0);

			// The text colour index comes from the cell's byte: 1 gives 3, 2 gives 6, 3 gives 2
			// and anything else 1; labels count from 1.
			int hi = 1;
			if (levelData[i] == 1)
				hi = 3;
			else if (levelData[i] == 2)
				hi = 6;
			else if (levelData[i] == 3)
				hi = 2;

			InterfaceRenderer.drawOutlinedString(g, (i + 1) + "", ox + (i % columns) * rowHeight + cellSize / 2,
					oy + (i / columns) * rowHeight6 + GameScreen2.lineHeight / 2, 2, hi, 7);
		}
		// The translation is undone before the buttons are drawn, so the buttons do not scroll.
		GameScreen2.resetTranslation(g);

		// draw buttons
		drawButtons(g);

		if (GameScreen2.touchEnabled)
			button.drawAt(g, button.anchorX, button.anchorY);
	}

	public final void onClose() {
		scroller.animate();
		handleHotkeys();
		handleClicks();

		// clear the touch highlight after a short delay
		if (pressTimer > 0) {
			pressTimer--;
			if (GameScreen2.touchEnabled && pressTimer == 0)
				gap = -1;
		}
	}

	public final void handleHotkeys() {
		boolean v = false;
		// Actions 2 and 0 step one cell, and actions 3 and 1 step a full row; only one of them is
		// handled per call.
		if (GameScreen2.isActionHeld(2)) {
			gap++;
			GameScreen2.releaseAction(2);
			v = true;
		} else if (GameScreen2.isActionHeld(0)) {
			gap--;
			GameScreen2.releaseAction(0);
			v = true;
		} else if (GameScreen2.isActionHeld(3)) {
			gap += columns;
			GameScreen2.releaseAction(3);
			v = true;
		} else if (GameScreen2.isActionHeld(1)) {
			gap -= columns;
			GameScreen2.releaseAction(1);
			v = true;
		} else if (GameScreen2.keyPressed[5]) {
			backButton.fireClick();
			GameScreen2.clearPressedKey(5);
		}

		if (v) {
			// The index is clamped to the last cell, then the selected row is centred: gap 17 in 5
			// columns is row 3, 3 * 30 - 140 / 2 = 20.
			gap = InterfaceRenderer.clamp(gap, levelData.length - 1, true);
			scroller.setTargetOffset(gap / columns * rowHeight6 - y / 2);
		}
		super.handleHotkeys();
	}

	public final void handleClicks() {

		this.button.updateInput();

		// The pointer is mapped to a cell: the column is x over the column pitch, and the row is y
		// plus the scroll offset over the row height. Example: 65 px right and 40 px down with
		// offset 20 give column 2, row 2, cell 12.
		if (GameScreen2.pressEvent) // Pointer was pressed down
			if (GameScreen2.isPointInRect(width, height, x, y)) {
				int num = (GameScreen2.pointerX - width) / rowHeight;
				int lockedState = (GameScreen2.pointerY - height + scroller.offset) / rowHeight6;

				int idx = num + lockedState * columns;
				if (idx >= 0 && idx < levelData.length) {
					gap = idx;
					pressTimer = 10;
				}
			}

		// A drag cancels the press highlight, so scrolling leaves no cell selected.
		if (GameScreen2.dragging) {
			pressTimer = 0;
			gap = -1;
		}

		// A touch held on a valid cell fires backButton, and the pending click is consumed even
		// when the cell does not exist.
		if (GameScreen2.isTouchHeldInRect(width, height, x, y)) {
			int num = (GameScreen2.pointerX - width) / rowHeight;
			int lockedState = (GameScreen2.pointerY - height + scroller.offset) / rowHeight6;

			int idx = num + lockedState * columns;

			if (idx >= 0 && idx < levelData.length)
				this.backButton.fireClick();

			GameScreen2.clickPending = false;
		}
		scroller.trackX();

		super.handleClicks();
	}
}
