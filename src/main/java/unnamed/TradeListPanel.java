/*
 * Lists ChatNotice rows 30 px tall on a spring scroller, giving the player's own row its own
 * section style and badge colour. Action 0 opens a MemberMenu for the selected row, and a tap
 * selects a row and calls select on the button with that code. Action 1, or pulling the list down
 * more than one row and releasing, sends packet 17 and starts the shared flashTimer. While
 * flashTimer is above zero, drawMenu shows only an animation and the pull does nothing; each
 * onClose call counts it down, and refresh clears it.
 */
package unnamed;

public final class TradeListPanel extends ScrollPanel {
	private MenuButton clearButton;
	private MenuButton confirmButton;
	private int	 firstRowIndex;
	private int	 rowCount;
	/**
	 * Static, so every instance shares it; set to 40 by action 1 and counted down in onClose.
	 */
	public static int flashTimer;
	static {
		TradeListPanel.flashTimer = 0;
	}

	public TradeListPanel(final String title, final byte type) {
		// The superclass always receives type 4, whatever the type argument is.
		super(title, (byte) 4);
	}

	public final void setBounds(
		 final int x, final int y, final int width, final int height, final int padding,
				final int lineHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.visibleRows = lineHeight;
		// Row height is fixed at 30 px; the scroller's limit starts as entries.size() * 30 -
		// height, which is negative for a list shorter than the view.
		this.rowHeight = 30;
		scroller = new SpringScroller(x, y, width, height, rowHeight,
			0, entries.size() * rowHeight - height, true);
		clearButton = new MenuButton(GameTextResources.actionLabel, 0, this);
		confirmButton = new MenuButton(GameTextResources.confirmLabel, 1, this);
		// Without touch input, confirm and clear take the left and middle slots; clear is the
		// extra button either way.
		if (!GameScreen2.touchEnabled) {
			middleButton = clearButton;
			leftButton = confirmButton;
		}
		extraButton = clearButton;
	}

	public final void refresh() {
		TradeListPanel.flashTimer = 0;
	}

	public final void onMouseMove(final int buttonType, final int param) {
		switch (buttonType) {
		case 0:
			final ScrollPanel panel = this;
			// Opens the popup only when the selected index is within the list.
			if (selectedIndex >= 0
					&& panel.selectedIndex < panel.entries.size()) {
				final ChatNotice item;
				item = (ChatNotice) panel.entries
				    .get(panel.selectedIndex);
				final MemberMenu dlg;
				GameScreen2.setPopup(dlg = new MemberMenu(
					item));
			}
			break;
		case 1:
			// Sends packet 17 with an empty string and starts 40 counts of flashTimer.
			PacketSender.getInstance().send((byte) 17, "", 0, (byte) 0);
			TradeListPanel.flashTimer = 40;
		}
	}

	public final void drawMenu(final Painter g) {
		g.setClip(x - padding, y - 2, width + (padding << 1),
			height + 2);
		g.translate(0, -scroller.offset);
		this.firstRowIndex = 0;
		this.rowCount = 0;
		if (entries != null) {
			this.rowCount = entries.size();
		}
		// While flashing, only an animation frame, frameTick / 6 mod frameCount, is drawn at the
		// centre and the superclass drawing is skipped; frameTick 100 with 8 frames gives frame 0.
		if (TradeListPanel.flashTimer > 0) {
			MsgDialog.iconAnim.drawFrame(
				GameScreen2.frameTick / 6
				% MsgDialog.iconAnim.frameCount,
				x + width / 2, y + height / 2, 0, 3, g);
			return;
		}
		// The loop runs to rowCount inclusive; the bounds check skips that last index.
		for (int j = 0; j <= this.rowCount; j++) {
			int style;
			if (j < entries.size()
					&& j >= 0) {
				final ChatNotice item;
				item = (ChatNotice) entries.get(j);
				final int rowY = y + j * rowHeight;
				// The player's own name gets style 5 and its badge colour; every other row gets
				// style 4.
				if (item.name
				    .compareTo(GameScreen.hud.name) == 0) {
					style = 5;
				} else {
					style = 4;
				}
				drawSection(
					g,
					(byte) style,
					(byte) -1,
					0,
					rowHeight - 2,
					rowY,
					j == selectedIndex);
				// right is 2 px past the panel's right edge; the badge, the timeout and index
				// numbers and the slider image are placed from it.
				final int right = x - 2 + width + 4;
				g.drawImage(
					InterfaceRenderer.checkboxOff,
					right - 47,
					rowY - 1 + 2,
					0);
				int color;
				switch (style) {
				case 4:
					color = -6790581;
					break;
				case 5:
					color = -12537804;
					break;
				default:
					color = -6790581;
					break;
				}
				g.setColor(color);
				g.fillRect(right - 51,
					rowY - 1 + 17, 22, 9);
				g.drawImage(
					InterfaceRenderer.sliderTrack,
					right - 28,
					rowY - 1 + 1,
					0);
				InterfaceRenderer.drawTextDefault(
					g,
					item.name,
					x + (padding << 1) + 16,
					rowY + padding / 2,
					0,
					(byte) 0,
					(byte) 7);
				Fonts.labelFont.drawText(
					g,
					ChatNotice.typeLabel(item.mode),
					x + (padding << 1) + 16 + 6,
					rowY
							+ GameScreen2.lineHeight - 1,
					0);
				Fonts.textFont.drawText(g,
					new StringBuffer(String.valueOf(item
					    .timeout)).toString(),
					x - 2 + width + 4 - 40,
					rowY + 15,
					2);
				Fonts.wrapFont.drawText(g,
					new StringBuffer(String.valueOf(item.index)).toString(),
					x - 2 + width + 4 - 15,
					rowY + 7,
					2);
				Creature2.drawWearing(g,
					item.attack,
					item.defense,
					item.speed,
					x
							+ (padding << 1)
							+ 2,
					rowY + padding + 45,
					2);
				InterfaceRenderer.glovesSet
				    .drawFrame(item.category, x
					+ (padding << 1) + 16
					+ 1, rowY + padding
						+ GameScreen2.lineHeight, 0, 3, g);
			}
		}
		super.drawMenu(g);
	}

	public final void onClose() {
		scroller.animate();
		if (TradeListPanel.flashTimer > 0) {
			TradeListPanel.flashTimer--;
		}
	}

	public final void handleHotkeys() {
		int previous = selectedIndex;
		if (GameScreen2.keyPressed[2]) {
			GameScreen2.clearPressedKey(2);
			if (selectedIndex > 0) {
				selectedIndex--;
			}
		} else if (GameScreen2.keyPressed[8]) {
			GameScreen2.clearPressedKey(8);
			if (selectedIndex < entries.size() - 1) {
				selectedIndex++;
			}
		}
		if (previous != selectedIndex) {
			final ScrollPanel panel = this;
			// Aims the selected row a quarter of the height below the top: index 5 with height 120
			// gives 150 - 30 = 120.
			final int y = panel.selectedIndex * panel.rowHeight
					- panel.height / 4;
			panel.scroller.setTargetOffset(y);
		}
		super.handleHotkeys();
		handleKeyShortcuts();
	}

	public final void handleClicks() {
		scroller.trackX();
		if (GameScreen2.clickPending && entries.size() > 0 && GameScreen2.isPointInRect(
			x, y, width, height)) {
			GameScreen2.clickPending = false;
			int i;
			// Row from the pointer in content coordinates; a hit selects that row and calls select
			// on the clear button.
			if ((i = (GameScreen2.pointerY - y + scroller.offset)
			    / rowHeight) >= 0
					&& i < entries.size()) {
				selectedIndex = i;
				clearButton.select();
			}
		}
		// Pulling the list more than one row (30 px) past its top and releasing calls select on
		// confirm unless a flash is running; clearing the release flag lets it happen once per
		// release.
		if (GameScreen2.releaseHandled && scroller.offset < -rowHeight
				&& TradeListPanel.flashTimer <= 0) {
			confirmButton.select();
			GameScreen2.releaseHandled = false;
		}
	}

	public final void updateScrollLimit() {
		int n;
		// The limit is set only when the list is taller than the view; otherwise maxOffset keeps
		// its value.
		if ((n = entries.size() * rowHeight - height) > 0) {
			scroller.maxOffset = n;
		}
	}
}
