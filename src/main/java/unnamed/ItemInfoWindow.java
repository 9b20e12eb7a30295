/*
 * Shows a detail panel for one grouped notice: a header with the group's accumulated amount, a
 * reward title, and a vertically scrolling list of icon-text entries with a single close button.
 * The constructor sizes the panel from ItemSelectPanel.instance, so that panel must exist first,
 * and it pre-wraps each entry's text. Drawing, scroller animation in onClose, keyboard navigation
 * in handleHotkeys and pointer input in handleClicks all share scrollPane and scrollRow.
 */
package unnamed;

public final class ItemInfoWindow extends ItemPanel {
	public static ItemInfoWindow instance;
	private SpringScroller scrollPane;
	private ChatNotice item;
	private MenuButton backButton;
	private ObjectList buttons;
	private int selected;
	private int scrollRow;
	private int listHeight;
	private int listPadding;
	private Divider scrollBar;

	public ItemInfoWindow(final byte slotType, final ChatNotice item) {
		super(slotType);
		this.buttons = new ObjectList();
		this.scrollRow = 0;
		this.scrollBar = new Divider();
		this.item = item;
		// A list panel wider than 180 px gives a window 20 px narrower; for example, 200 becomes
		// 180, while 180 stays 180.
		if (ItemSelectPanel.instance.width > 180) {
			this.width = ItemSelectPanel.instance.width - 20;
		} else {
			this.width = ItemSelectPanel.instance.width;
		}
		this.height = ItemSelectPanel.instance.height;
		this.originX = GameCanvas.centerX - this.width / 2;
		this.originY = GameCanvas.centerY - this.height / 2;
		this.selected = 0;
		this.scrollRow = 0;
		this.rowHeight = 29;
		this.listPadding = 5;
		// The viewport is the panel height less 80 px and one default button height; for example,
		// height 240 with 20 px buttons gives 140.
		this.listHeight = this.height - 80 - MenuButton.defaultHeight;
		this.backButton = new MenuButton(GameTextResources.closeLabel, -1, this);
		this.buttons.clear();
		this.buttons.add(this.backButton);
		this.layoutItems(0, this.buttons);
		// The maximum scroll is all rows less the viewport plus padding at both ends; for example,
		// 10 rows of 29 in a 140 px view give 290 - 140 + 10 = 160. When the rows fit, it is zero
		// or negative.
		final int n = item.group.count * this.rowHeight - this.listHeight + this.listPadding * 2;
		this.scrollPane = new SpringScroller(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding,
				this.listHeight, 0, 0, n, true);
		this.scrollBar.init(this.originX + this.width - 10, this.originY + 69, this.listHeight, -7967666);
		// Text is wrapped once here to width - 70, so drawItems only draws the stored wrappedLines
		// instead of re-wrapping each frame.
		for (int i = 0; i < item.group.entries.size(); ++i) {
			final IconTextEntry entry = (IconTextEntry) item.group.entries.get(i);
			final InventoryItem inventoryItem = entry;
			entry.wrappedLines = Fonts.bodyFont
					.wrapText(inventoryItem.stackCount + " " + inventoryItem.name, this.width - 70);
		}
	}

	/**
	 * Action -1 comes from the close button made in the constructor and returns to
	 * ItemSelectPanel. For action 0, the id is narrowed to a byte, so an id of 200 is sent as -56.
	 */
	@Override
	public final void onMouseMove(final int packetType, final int index) {
		switch (packetType) {
		case -1: {
			ItemSelectPanel.instance.enterFrom(GameScreen2.mainView);
			return;
		}
		case 0: {
			PacketSender.getInstance().sendCmdMinus96((byte) 1, (byte) this.item.id);
			break;
		}
		}
	}

	/**
	 * The parent is drawn first so this panel is painted over it.
	 */
	@Override
	public final void drawMenu(final Painter painter) {
		if (this.parent != null) {
			this.parent.drawMenu(painter);
		}
		GameScreen2.resetTranslation(painter);
		final int textX = this.originX + 10;
		final int textY = this.originY + 38;
		drawScrollPanel(painter, this.originX, this.originY, this.width, this.height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16, 4, 4);
		drawOutlinedString(painter, GameTextResources.bonusGiftLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		Fonts.labelFont.drawText(painter,
				GameTextResources.accumulationLabel + " " + GameHud.formatNumber(this.item.group.amount) + " ", textX, textY, 0);
		Fonts.labelFont.drawText(painter, GameTextResources.rewardTitle, textX, textY + 14, 0);
		this.drawSlot(painter, textX, textY + 30, this.width - 20 - this.listPadding, this.listHeight,
				(byte) 0, 4);
		GameScreen2.resetTranslation(painter);
		// The clip matches the scroller rectangle, and the upward shift by offset scrolls the
		// rows. The rows start at +73, which is 5 px (listPadding) below the clip top.
		painter.setClip(this.originX + 10, this.originY + 68, this.width - 20 - this.listPadding, this.listHeight);
		painter.translate(0, -this.scrollPane.offset);
		this.drawItems(painter, this.originX + 10, this.originY + 73);
		GameScreen2.resetTranslation(painter);
		GameScreen2.resetTranslation(painter);
		if (this.scrollPane.maxOffset > 0) {
			this.scrollBar.draw(painter);
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				final MenuButton choiceButton = (MenuButton) this.buttons.get(i);
				choiceButton.drawAt(painter, choiceButton.anchorX, choiceButton.anchorY);
			}
		}
	}

	/**
	 * Iterates group.count rows, not entries.size(), at a fixed 29 px step.
	 */
	private void drawItems(final Painter painter, final int x, int y) {
		if (this.item == null) {
			return;
		}
		for (int i = 0; i < this.item.group.count; ++i) {
			((IconTextEntry) this.item.group.entries.get(i)).drawLines(painter, x + this.listPadding, y);
			y += this.rowHeight;
		}
	}

	/**
	 * Besides closing the parent and super, this advances the scroller animation and copies its
	 * offset and range into the scrollbar.
	 */
	@Override
	public final void onClose() {
		if (this.parent != null) {
			this.parent.onClose();
		}
		super.onClose();
		this.scrollPane.animate();
		this.scrollBar.update(this.scrollPane.offset, this.scrollPane.maxOffset);
	}

	/**
	 * Actions 0 and 2 move the button selection, and actions 1 and 3 move scrollRow. Each held
	 * action is released as soon as it is handled, so one press moves one step.
	 */
	@Override
	public final void handleHotkeys() {
		if (this.buttons != null) {
			final int count = this.buttons.size();
			if (GameScreen2.canShowTouchUi() && count > 0) {
				final int selected = this.selected;
				if (GameScreen2.isActionHeld(0)) {
					--this.selected;
					GameScreen2.releaseAction(0);
				} else if (GameScreen2.isActionHeld(2)) {
					++this.selected;
					GameScreen2.releaseAction(2);
				}
				this.selected = InterfaceRenderer.clamp(this.selected, count - 1, false);
				// Hover flags are rewritten only when the clamped selection actually changed.
				if (selected != this.selected && GameScreen2.canShowTouchUi()) {
					for (int i = 0; i < count; ++i) {
						final MenuButton choiceButton = (MenuButton) this.buttons.get(i);
						if (i == this.selected) {
							choiceButton.hovered = true;
						} else {
							choiceButton.hovered = false;
						}
					}
				}
			}
		}
		boolean scrolled = false;
		if (GameScreen2.isActionHeld(1)) {
			--this.scrollRow;
			GameScreen2.releaseAction(1);
			scrolled = true;
		} else if (GameScreen2.isActionHeld(3)) {
			++this.scrollRow;
			GameScreen2.releaseAction(3);
			scrolled = true;
		}
		if (scrolled) {
			this.scrollRow = InterfaceRenderer.clamp(this.scrollRow, this.item.group.count - 1, false);
			// Aims to center the chosen row; for example, scrollRow 3 with a 140 px view targets 4
			// * 29 - 70 = 46.
			this.scrollPane.setTargetOffset((this.scrollRow + 1) * this.rowHeight - this.listHeight / 2);
		}
		// Key 5 fires the selected button and is cleared first so it triggers once.
		if (GameScreen2.keyPressed[5]) {
			GameScreen2.clearPressedKey(5);
			if (this.buttons != null && this.selected < this.buttons.size()) {
				((MenuButton) this.buttons.get(this.selected)).fireClick();
			}
		}
		this.handleKeyShortcuts();
	}

	/**
	 * The base handling runs first, then scroller tracking, then each button's input.
	 */
	@Override
	public final void handleClicks() {
		super.handleClicks();
		this.scrollPane.trackX();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				final MenuButton choiceButton = (MenuButton) this.buttons.get(i);
				choiceButton.updateInput();
			}
		}
	}
}
