/*
 * Lists grouped notices as 53 px rows, each with a price band, a name area and a per-row action
 * button whose label and action depend on the group type. Row buttons live in buttons2 and are
 * placed against the scroll offset each frame, while the footer buttons in buttons are laid out
 * once. Actions open ItemInfoWindow or send an item action packet. Tapping a row first selects it,
 * and a second tap on that row calls onChoose. initScroll builds the scroller that drawMenu,
 * handleClicks and onClose read.
 */
package unnamed;

public final class ItemSelectWindow extends SelectionPanel {
	public static ItemSelectWindow instance;
	private int price;
	private ObjectList buttons2;
	private int buttonWidth;
	private Divider scrollBar;
	private int nameWidth;

	/**
	 * price is zeroed and then overwritten with the argument.
	 */
	public ItemSelectWindow(ObjectList choices, int price) {
		super((byte) 0, choices, GameTextResources.prefix, 200, 180);
		this.price = 0;
		this.buttons2 = new ObjectList();
		this.buttonWidth = 0;
		this.scrollBar = new Divider();
		this.nameWidth = 93;
		this.price = price;
		// Without touch input, width is capped at 160 and the panel is re-centered horizontally.
		if (!GameScreen2.touchEnabled) {
			if (this.width > 160) {
				this.width = 160;
			}
			this.originX = GameCanvas.centerX - this.width / 2;
		}
		this.offsetY = 55;
		this.rowHeight = 53;
		// For a 180 px tall panel, the list viewport is 180 - 55 - 10 = 115.
		this.listHeight = this.height - this.offsetY - 10;
		this.buttons.clear();
		// Only without touch do the back and OK buttons join buttons for keyboard layout; with
		// touch, OK is instead framed near the top right at originX + width - 16.
		if (!GameScreen2.touchEnabled) {
			this.buttons.add(this.backButton);
		}
		if (GameScreen2.touchEnabled) {
			this.okButton.setFrame(this.originX + 20 + this.width - 36, this.originY + 16 + 8,
					MenuPanel.fontLarge, "");
		} else {
			this.buttons.add(this.okButton);
		}
		// Action 7 with index -1 makes onMouseMove keep the current selectedIndex.
		this.optionButton.clickX = 7;
		this.optionButton.clickY = -1;
		for (int i = 0; i < this.items.size(); ++i) {
			final ChatNotice item = (ChatNotice) this.items.get(i);
			MenuButton choiceButton;
			// Group type 0 gets action 7, which opens the info window; type 1 gets action 8 and is
			// hovered; any other type gets action 9 and is selected.
			if (item.group.groupType == 0) {
				choiceButton = new MenuButton(GameTextResources.buttonSell, 7, i, this);
			} else if (item.group.groupType == 1) {
				choiceButton = new MenuButton(GameTextResources.buttonEquip, 8, i, this);
				choiceButton.hover();
			} else {
				choiceButton = new MenuButton(GameTextResources.buttonCancel, 9, i, this);
				choiceButton.select();
			}
			// Row i's button sits at x + 150 and y = originY + 55 + 53 * i + 28; for example, row
			// 2 is at originY + 189 before scrolling, and handleClicks repeats this minus the
			// scroll offset.
			choiceButton.setFrame(this.originX + 150, this.originY + this.offsetY + this.rowHeight * i + 28,
					InterfaceRenderer.warriorSet, choiceButton.text);
			this.buttons2.add(choiceButton);
			// Only the first button's width is kept; drawItem uses it for every row when centering
			// text.
			if (this.buttonWidth == 0) {
				this.buttonWidth = choiceButton.boxWidth;
			}
		}
		this.layoutItemsAtTop(this.buttons);
		this.scrollBar.init(this.originX + this.width - 20 + this.padding, this.originY + this.offsetY - 1,
				this.listHeight - this.padding, -7967666);
	}

	/**
	 * Turns row n's button into the cancel variant with action 9.
	 */
	public final void selectButton(final byte n) {
		final MenuButton choiceButton = (MenuButton) this.buttons2.get(n);
		choiceButton.text = GameTextResources.buttonCancel;
		choiceButton.clickX = 9;
		choiceButton.select();
	}

	/**
	 * Actions 8 and 9 send the same item action, with the id narrowed to a byte. Every action,
	 * including unmatched ones, is then passed to the superclass.
	 */
	@Override
	public final void onMouseMove(final int action, final int index) {
		switch (action) {
		case 7: {
			if (index != -1) {
				this.selectedIndex = index;
			}
			final ChatNotice item = (ChatNotice) this.items.get(this.selectedIndex);
			ItemInfoWindow.instance = new ItemInfoWindow(slotType, item);
			ItemInfoWindow.instance.enterFrom(GameScreen2.mainView);
			break;
		}
		case 8: {
			this.selectedIndex = index;
			final ChatNotice item2 = (ChatNotice) this.items.get(this.selectedIndex);
			PacketSender.getInstance().sendItemAction((byte) 1, (byte) item2.id);
			break;
		}
		case 9: {
			this.selectedIndex = index;
			final ChatNotice item3 = (ChatNotice) this.items.get(this.selectedIndex);
			PacketSender.getInstance().sendItemAction((byte) 1, (byte) item3.id);
			break;
		}
		}
		super.onMouseMove(action, index);
	}

	/**
	 * Returns on an empty list. Otherwise it opens a dialog holding only optionButton, whose
	 * action 7 leads to the info window for the current row.
	 */
	@Override
	public final void onChoose() {
		if (this.items.size() == 0) {
			return;
		}
		this.selectedItem = (ChatNotice) this.items.get(this.selectedIndex);
		if (this.selectedItem != null) {
			ObjectList menuButtons;
			(menuButtons = new ObjectList()).add(this.optionButton);
			GameScreen2.customScene.open(menuButtons, 2, GameTextResources.bonusGiftLabel);
		}
	}

	/**
	 * Opens even with an empty list. The selected row's button is added only without touch input,
	 * so with touch the dialog has no buttons.
	 */
	@Override
	public final void onBack() {
		final ObjectList dialogButtons = new ObjectList();
		String body = GameTextResources.chatChannel;
		if (this.items.size() > 0) {
			this.selectedItem = (ChatNotice) this.items.get(this.selectedIndex);
			if (this.selectedItem != null && !GameScreen2.touchEnabled) {
				dialogButtons.add((MenuButton) this.buttons2.get(this.selectedIndex));
			}
		}
		GameScreen2.customScene.open(dialogButtons, 2, body);
	}

	/**
	 * The parent is drawn before the chat-screen check, so only this panel is skipped while chat
	 * is the scene.
	 */
	@Override
	public final void drawMenu(final Painter painter) {
		if (this.parent != null) {
			this.parent.drawMenu(painter);
		}
		if (GameScreen2.scene == GameScreen2.chatScreen) {
			return;
		}
		GameScreen2.resetTranslation(painter);
		this.drawHeader(painter);
		this.okButton.drawAt(painter, this.okButton.anchorX, this.okButton.anchorY);
		final int x = this.originX + 20;
		int originY = this.originY + this.offsetY;
		this.drawClipped(painter);
		if (!this.loading) {
			if (this.selectedIndex >= 0) {
				this.drawSelection(painter, x, originY - 1, this.width - 40);
			}
			for (int i = 0; i < this.items.size(); ++i) {
				// Culls rows: a row is drawn only while it lies within one row height of the
				// viewport's top and bottom edges after subtracting the scroll offset.
				if (originY - this.scroll.offset + this.rowHeight >= this.offsetY + this.originY) {
					if (originY - this.scroll.offset - this.rowHeight <= this.offsetY + this.listHeight + this.originY) {
						final ChatNotice item = (ChatNotice) this.items.get(i);
						this.drawItem(painter, item, x, originY, i, this.width - 40);
					}
				}
				originY += this.rowHeight;
			}
		} else {
			// While loading, a spinner replaces the list and advances one frame every six ticks.
			MsgDialog.iconAnim.drawFrame(GameScreen2.frameTick / 6 % MsgDialog.iconAnim.frameCount,
					this.originX + this.width / 2, originY + this.rowHeight, 0, 3, painter);
		}
		GameScreen2.resetTranslation(painter);
		if (this.scroll.maxOffset > 0) {
			this.scrollBar.draw(painter);
		}
		if (this.buttons != null) {
			for (int j = 0; j < this.buttons.size(); ++j) {
				final MenuButton choiceButton = (MenuButton) this.buttons.get(j);
				choiceButton.drawAt(painter, choiceButton.anchorX, choiceButton.anchorY);
			}
		}
		if (this.rightButton != null) {
			this.rightButton.drawAt(painter, this.rightButton.anchorX, this.rightButton.anchorY);
		}
	}

	/**
	 * Draws a 48 px box inside the 53 px row, leaving a 5 px gap, topped by an 11 px band that
	 * holds the price text.
	 */
	public final void drawItem(final Painter painter, final ChatNotice chatNotice, final int x, final int y,
                               final int index, final int rowWidth) {
		if (chatNotice == null) {
			return;
		}
		painter.setColor(-2573687);
		painter.fillRect(x, y, rowWidth, 48);
		painter.setColor(-5271191);
		painter.fillRect(x + 2, y + 2, rowWidth - 4, 11);
		final String priceText = GameTextResources.prefix + " " + GameHud.formatNumber(chatNotice.group.amount) + " "
				+ GameTextResources.currencyLabel;
		drawShadowedTextStyled(painter, priceText, x + rowWidth / 2, y + 2, 2, (byte) 5);
		// Touch mode draws the row's own button; otherwise the button is reached through onBack.
		if (GameScreen2.touchEnabled) {
			final MenuButton choiceButton = (MenuButton) this.buttons2.get(index);
			choiceButton.drawAtAnchor(painter);
		}
		int textOffset;
		if (GameScreen2.touchEnabled) {
			// Centers the name area in the space left over; for example, rowWidth 120 with a 40 px
			// touch button gives (120 - 93 - 40 - 5) / 2 = -9, which is clamped to 0.
			textOffset = (rowWidth - this.nameWidth - this.buttonWidth - 5) / 2;
		} else {
			textOffset = (rowWidth - this.nameWidth) / 2;
		}
		if (textOffset < 0) {
			textOffset = 0;
		}
		// the selected row is drawn highlighted only while it lies fully inside the visible list area
		if (this.selectedIndex == index) {
			// Only in this case is overflowing set true and the group drawn under a clip limited
			// to the name area; all other rows clear the flag.
			if (y - this.scroll.offset + 16 > this.originY + this.offsetY) {
				if (y - this.scroll.offset + 16 + 29 < this.originY + this.offsetY + this.listHeight - this.padding) {
					painter.setClip(x + textOffset, y, this.nameWidth + 1, this.rowHeight);
					chatNotice.group.overflowing = true;
					chatNotice.group.draw(painter, x + textOffset, y + 2 + 14);
					this.drawClipped(painter);
					return;
				}
			}
		}
		chatNotice.group.overflowing = false;
		chatNotice.group.draw(painter, x + textOffset, y + 2 + 14);
	}

	/**
	 * The 49 px tall outline surrounds the 48 px row box with a 1 px margin.
	 */
	public final void drawSelection(final Painter painter, final int x, final int y, final int rowWidth) {
		painter.setColor(-4840926);
		painter.drawRect(x - 1, y + this.selectedIndex * this.rowHeight, rowWidth + 1, 49);
	}

	/**
	 * The currency label and the formatted price sit either side of the centre line, 2 px off each
	 * way.
	 */
	public final void drawHeader(final Painter painter) {
		drawScrollPanel(painter, this.originX, this.originY, this.width, this.height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16, 4, 4);
		drawOutlinedString(painter, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		drawOutlinedString(painter, GameTextResources.currencyLabel + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, 1,
				7);
		Fonts.regularFont.drawText(painter, GameHud.formatNumber(this.price), this.originX + this.width / 2 + 2,
				this.originY + 38, 0);
	}

	/**
	 * Refreshes every item's group on each call, then syncs the scrollbar with the scroller.
	 */
	@Override
	public final void onClose() {
		super.onClose();
		for (int i = 0; i < this.items.size(); ++i) {
			final ChatNotice item = (ChatNotice) this.items.get(i);
			item.group.refreshGroup();
		}
		this.scrollBar.update(this.scroll.offset, this.scroll.maxOffset);
	}

	/**
	 * With touch input, each soft key uses its own input when anchored; otherwise it fires on a
	 * touch held in a zone 2 * rowHeight wide, starting 5 px above the footer and 10 px taller
	 * than it.
	 */
	@Override
	public final void handleClicks() {
		this.scroll.trackX();
		if (GameScreen2.touchEnabled) {
			// soft keys along the bottom edge: left, right and middle
			if (this.leftButton != null) {
				if (this.leftButton.isAnchored()) {
					this.leftButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(0, GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1,
						GameScreen2.footerHeight + 10)) {
					this.leftButton.fireClick();
				}
			}
			if (this.rightButton != null) {
				if (this.rightButton.isAnchored()) {
					this.rightButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(GameCanvas.screenWidth - (GameScreen2.rowHeight << 1), GameCanvas.screenHeight - GameScreen2.footerHeight - 5,
						GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) {
					this.rightButton.fireClick();
				}
			}
			if (this.middleButton != null) {
				if (this.middleButton.isAnchored()) {
					this.middleButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(GameCanvas.centerX - GameScreen2.rowHeight, GameCanvas.screenHeight - GameScreen2.footerHeight - 5,
						GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) {
					this.middleButton.fireClick();
				}
			}
		}
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				final MenuButton choiceButton = (MenuButton) this.buttons.get(i);
				choiceButton.updateInput();
			}
		}
		for (int j = 0; j < this.buttons2.size(); ++j) {
			final int rowY = this.originY + this.offsetY + this.rowHeight * j + 28 - this.scroll.offset;
			final MenuButton choiceButton2 = (MenuButton) this.buttons2.get(j);
			choiceButton2.updateClick(this.originX + 150, rowY);
		}
		if (GameScreen2.clickPending && this.items.size() > 0) {
			if (GameScreen2.isPointInRect(this.originX, this.originY + this.offsetY, this.width, this.listHeight)) {
				GameScreen2.clickPending = false;
				// For example, a pointer 40 px into the list with scroll 60 gives (40 + 60) / 53 =
				// row 1. A new row is only selected; a repeat tap calls onChoose.
				final int row = (GameScreen2.pointerY - this.originY - this.offsetY + this.scroll.offset) / this.rowHeight;
				if (row < 0 || row >= this.items.size()) {
					return;
				}
				if (this.selectedIndex != row) {
					this.selectedIndex = row;
					return;
				}
				this.onChoose();
			}
		}
	}

	/**
	 * For example, 5 items in a 115 px view give a maximum of 265 - 115 + 2 = 152. The initial
	 * target centers the selected row, so row 0 targets 53 - 57 = -4.
	 */
	@Override
	public final void initScroll() {
		final int maxScroll = this.items.size() * this.rowHeight - this.listHeight + 2;
		this.scroll = new SpringScroller(this.originX + 20, this.originY + this.offsetY, this.width - 40,
				this.listHeight, 0, 0, maxScroll, true);
		this.scroll.setTargetOffset((this.selectedIndex + 1) * this.rowHeight - this.listHeight / 2);
	}
}
