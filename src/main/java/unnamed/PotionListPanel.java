/*
 * Shows the ChatNotice entries held in the static list as 48-pixel scrolling rows. setBounds must
 * run first, because it builds the scroller and buttons that every other method uses. Button 0
 * opens a MemberMenu for the selected entry; button 1 sends a request and starts a 40-tick timer,
 * during which drawMenu shows only a spinner. onClose advances the scroller and counts the timer
 * down. handleClicks selects the row under the pointer and confirms it, and dragging well past the
 * top closes the panel.
 */
package unnamed;

public final class PotionListPanel extends ScrollPanel {
	private MenuButton confirmButton;
	private MenuButton closeButton;
	public static ObjectList entries = new ObjectList();
	private static int flashTimer = 0;

	public PotionListPanel(String title, byte id) {
		super(title, (byte) 4);
	}

	@Override
	public void setBounds(int x, int y, int width, int height, int middleHeight, int rightWidth) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = middleHeight;
		this.visibleRows = rightWidth;
		rowHeight = 48;
		// The scroll limit is fixed here: 10 entries with height 200 give 480 - 200 = 280, and
		// later changes to entries aren't reflected until setBounds runs again.
		scroller = new SpringScroller(x, y, width, height, rowHeight, 0,
				entries.size() * rowHeight - height, true);
		confirmButton = new MenuButton(GameTextResources.confirmLabel, 0, this);
		closeButton = new MenuButton(GameTextResources.closeLabel, 1, this);
		// Without touch input, confirm and close map to the middle and left soft keys; the extra
		// button is always confirm.
		if (!GameScreen2.touchEnabled) {
			middleButton = confirmButton;
			leftButton = closeButton;
		}
		extraButton = confirmButton;
	}

	public void resetCooldown() {
		flashTimer = 0;
	}

	@Override
	public void onMouseMove(int causeIndex, int identifier) {
		switch (causeIndex) {
			default:
			break;
			case 0: {
				// The bounds check ignores clicks when nothing is selected or the list is empty.
				if (selectedIndex >= 0 && selectedIndex < entries.size()) {
					ChatNotice mc = (ChatNotice) entries.get(selectedIndex);
					MemberMenu dlg = new MemberMenu(mc);
					GameScreen2.setPopup(dlg);
				}
			}
			break;
			case 1: {
				PacketSender.getInstance().sendCmd77((byte) 2);
				flashTimer = 40;
			}
			break;
		}
	}

	@Override
	public void drawMenu(Painter g) {
		g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
		g.translate(0, -scroller.offset);
		if (entries != null) {
			entries.size();
		}
		// While the timer runs, only the spinner is drawn and the base menu drawing is skipped.
		if (flashTimer > 0) {
			MsgDialog.iconAnim.drawFrame((GameScreen2.frameTick / 6) % MsgDialog.iconAnim.frameCount, x + width / 2,
					y + height / 2, 0, 3, g);
			return;
		}
		for (int i = 0; i < entries.size(); i++) {
			drawEntry(g, y + i * rowHeight, x - 2, width + 4, (ChatNotice) entries.get(i));
		}
		super.drawMenu(g);
	}

	public static void drawEntry(Painter g, int y, int x, int width, ChatNotice info) {
		if (info == null) {
			return;
		}
		// Each entry has an outer slot, a name bar to the right of a 45-pixel icon column, and a
		// level column at four fifths of the remaining width.
		InterfaceRenderer.drawSlot(g, x, y, width - 1, 40, (byte) 1, 3);
		InterfaceRenderer.drawSlot(g, x + 45, y + 2, width - 42 - 10, 14, (byte) 1, 1);
		Fonts.ownerFont.drawText(g, info.owner, x + 45 + (width - 52) / 2, y + 3, 2);
		Fonts.nameFont.drawText(g, info.name, x + 45 + (width - 52) / 2, y + 22, 2);
		g.drawImage(InterfaceRenderer.tooltipLeft, x + 4 + 16, y + 4 + 16, 3);
		Creature2.drawWearing(g, info.attack, info.defense, info.speed, x + 2 + 16, y + 54, 0);
		InterfaceRenderer.glovesSet.drawFrame(info.category, x + 45 + ((width - 52) / 10), y + 22 + 6, 0, 3, g);
		g.drawImage(InterfaceRenderer.sliderTrack, x + 45 + (((width - 52) / 5) << 2) + 5, y + 22 - 5, 0);
		Fonts.nameFont.drawText(g, info.index + "", x + 45 + (((width - 52) / 5) << 2) + 18, y + 22 + 2, 2);
	}

	@Override
	public void onClose() {
		scroller.animate();
		if (flashTimer > 0) {
			flashTimer--;
		}
	}

	@Override
	public void handleHotkeys() {
		int oldSelectedIndex = selectedIndex;
		// Keys 2 and 8 move the selection up and down, clamped to the list.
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
		if (oldSelectedIndex != selectedIndex) {
			// Scrolls so the selection sits about a quarter height down: index 5 with height 200
			// targets 240 - 50 = 190.
			scroller.setTargetOffset(selectedIndex * rowHeight - height / 4);
		}
		super.handleHotkeys();
		handleKeyShortcuts();
	}

	@Override
	public void handleClicks() {
		scroller.trackX();
		if (GameScreen2.clickPending && entries.size() > 0 &&
				GameScreen2.isPointInRect(x, y, width, height)) {
			GameScreen2.clickPending = false;
			// A pointer 100 pixels below the top with offset 48 gives row (100 + 48) / 48 = 3.
			int row = (GameScreen2.pointerY - y + scroller.offset) / rowHeight;
			if (row >= 0 && row < entries.size()) {
				selectedIndex = row;
				confirmButton.fireClick();
			}
		}
		// A release while the list is pulled more than one row above its start, with no timer
		// running, closes the panel and consumes the release.
		if (GameScreen2.releaseHandled && scroller.offset < -rowHeight && flashTimer <= 0) {
			closeButton.fireClick();
			GameScreen2.releaseHandled = false;
		}
	}
}
