/*
 * Positions MenuButton lists inside a panel rectangle given by originX, originY, width and height,
 * two buttons per row around the panel's horizontal center. Both layout methods first set
 * columnStart and columnGap from the button count, then place each button with setFrame. When
 * touch input is off they also mark the first button as hovered. onMouseMove and drawMenu are
 * empty here; ListPanel overrides onMouseMove to handle its button ids.
 */
package unnamed;

public class ItemPanel extends GameScreen3 {

	public ItemPanel(byte slot_type) {

		this.slotType = slot_type;
	}

	public final void setPhaseTwo() {

		GameScreen2.baseY = 2;
	}

	/**
	 * offset_y shifts the whole block vertically; a null or empty list leaves every button
	 * untouched.
	 */
	public void layoutItems(int offset_y, ObjectList item_list) {

		if (item_list == null) {
			;
		} else if (item_list.size() > 0) {
			int item_count = item_list.size();

			// One button is centered with no gap; with more, columnStart is the center minus half
			// the gap and half a button width, so columns 0 and 1 sit symmetrically about the
			// center.
			if (item_count == 1) {
				this.columnStart = this.originX + this.width / 2;
				this.columnGap = 0;
			} else {
				this.columnGap = 10;
				this.columnStart = this.originX + this.width / 2
					- this.columnGap / 2 - MenuButton.defaultWidth / 2;
			}

			for (int i = 0; i < item_count; ++i) {
				MenuButton button = (MenuButton) item_list.get(i);

				button.hovered = false;

				// Button i goes to column i % 2 and row i / 2, rows stepping by defaultHeight + 5,
				// and the block is lifted by (count - 1) / 2 rows; with three buttons the last
				// gets its own centered row, so the rows are 0, 0, 1.
				if (item_count == 3 && i == 2) {
					button.setFrame(this.originX + this.width / 2, this.originY
						+ this.height
						- MenuButton.defaultHeight
						- (item_count - 1) / 2
						* (MenuButton.defaultHeight + 5)
						+ MenuButton.defaultHeight / 2 + 2 + i / 2
						* (MenuButton.defaultHeight + 5) + offset_y - 5, null,
						button.text);
				} else {
					button.setFrame(this.columnStart + i % 2
						* (MenuButton.defaultWidth + this.columnGap),
						this.originY
							+ this.height
							- MenuButton.defaultHeight / 2
							- (item_count - 1) / 2 * (MenuButton.defaultHeight + 5)
							+ 2 + i / 2 * (MenuButton.defaultHeight + 5)
							+ offset_y - 5, null, button.text);
				}

				// Hover is cleared on every button above, so with touch off exactly the first one
				// ends up hovered.
				if (i == 0 && !GameScreen2.touchEnabled) {
					button.hovered = true;
				}
			}
		}
	}

	public final void layoutItemsAtTop(ObjectList item_list) {

		if (item_list == null) {
			;
		} else if (item_list.size() > 0) {
			int item_count = item_list.size();

			if (item_count == 1) {
				this.columnStart = this.originX + this.width / 2;
				this.columnGap = 0;
			} else {
				this.columnGap = 10;
				this.columnStart = this.originX + this.width / 2
					- this.columnGap / 2 - MenuButton.defaultWidth / 2;
			}

			for (int i = 0; i < item_count; ++i) {
				MenuButton button = (MenuButton) item_list.get(i);

				button.hovered = false;

				if (item_count == 3 && i == 2) {
					// Every button here gets the same y just above the screen's bottom edge,
					// independent of originY and offset, so only the x differs between buttons.
					button.setFrame(this.originX + this.width / 2,
						GameCanvas.screenHeight
							- MenuButton.defaultHeight / 2 + 2, null, button.text);
				} else {
					button.setFrame(this.columnStart + i % 2
						* (MenuButton.defaultWidth + this.columnGap),
						GameCanvas.screenHeight
							- MenuButton.defaultHeight / 2 + 2, null, button.text);
				}

				if (i == 0 && !GameScreen2.touchEnabled) {
					button.hovered = true;
				}
			}
		}
	}

	public void onMouseMove(int mouse_x, int mouse_y) {

	}

	public void drawMenu(Painter painter) {

	}

	public int width;
	public int height;
	public int originX;
	public int originY;
	public int rowHeight;
	public byte slotType;
	/**
	 * Written by each layout call and read only by that call's loop.
	 */
	private int columnStart;
	private int columnGap;
}
