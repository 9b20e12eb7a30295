/*
 * Shows a scrollable auction table with one row per ChatNotice in the list passed to the
 * constructor. Each row has item, bid, quantity and time-left columns. The constructor fixes the
 * column offsets and builds three parallel button lists (bid, quantity, buy now) plus a wrapped
 * description, all indexed by the row's position in items. Drawing, click handling and the options
 * menu look these up by that shared index. Button ids 7, 8 and 9 come back through onMouseMove,
 * which sends the matching packet for the row's item. onClose counts time left down per elapsed
 * second, and updateRowValue writes a new bid and time into the row with the matching id.
 */
package unnamed;

public final class AuctionPanel extends SelectionPanel {
	public static AuctionPanel instance;

	private ObjectList bidButtons = new ObjectList();
	private ObjectList quantityButtons = new ObjectList();
	private ObjectList buyNowButtons = new ObjectList();
	/**
	 * Shared by every instance. addOverlay fills it, and drawMenu and onClose paint and move its
	 * entries.
	 */
	private static ObjectList overlays = new ObjectList();

	/**
	 * Start x of the four columns, relative to the panel's left edge. The item column takes 3/9 of
	 * the width, bid and quantity 2/9 each, and time takes what is left.
	 */
	private int[] columnOffsets = new int[4];
	/**
	 * Zero in touch mode. Otherwise it is 10, which pushes the bid and quantity cells down and
	 * stops drawItem from drawing the wrapped description.
	 */
	private int rowYOffset = 0;
	private int iconSize = 29;
	/**
	 * Advanced by exactly 1000 ms per countdown step in onClose, so seconds are counted against
	 * this mark rather than against the last call.
	 */
	private long lastTickTime;
	private String[][] rowTexts;
	private int rowGap = 2;

	
	public AuctionPanel(ObjectList source) {
		super((byte) 0, source, "", 320, 200);
		// The width starts as screen width minus 188. In touch mode a narrower panel is widened to
		// 250 and shifted left by half the gain. For example, a 400 px screen gives 212, offsetX
		// 19 and width 250.
		width = GameCanvas.screenWidth - 148 - 40;
		int offsetX = 0;
		if (GameScreen2.touchEnabled && width < 250) {
			offsetX = (250 - width) / 2;
			width = 250;
		}
		if (!GameScreen2.touchEnabled) {
			width = GameCanvas.screenWidth - 20;
			rowYOffset = 10;
			originY += 10;
		}
		columnOffsets[0] = 0;
		// The division happens before the shift or multiply. For width 250, width/9 is 27, giving
		// offsets 0, 81, 135 and 189.
		columnOffsets[1] = width / 9 * 3;
		columnOffsets[2] = columnOffsets[1] + (width / 9 << 1);
		columnOffsets[3] = columnOffsets[2] + (width / 9 << 1);
		originX = GameCanvas.centerX - width / 2 - offsetX;
		offsetY = 35;
		rowHeight = 38;
		listHeight = height - offsetY - 10;
		emptyMessage = GameTextResources.emptyText;
		lastTickTime = System.currentTimeMillis();
		optionButton.clickX = 10;
		// In touch mode the ok button is placed alone at the header's right edge. On keypads, back
		// and ok go into buttons, to be laid out and drawn with the rest.
		buttons.clear();
		if (!GameScreen2.touchEnabled) {
			buttons.add(backButton);
		}
		if (GameScreen2.touchEnabled) {
			okButton.setFrame(originX + width, originY + 11 + 8,
					MenuPanel.fontLarge, "");
		} else {
			buttons.add(okButton);
		}
		layoutItemsAtTop(buttons);
		// Sized to items at construction, since each row's text is stored at the row's own index.
		rowTexts = new String[items.size()][];

		// Each row's buttons sit 26 px below the row top, at originY + offsetY + 40 * index with
		// the 38 px height plus 2 px gap. Row 2 is therefore 106 px below originY + offsetY. Bid
		// and buy now share the bid column's frame, and drawItem shows at most one of them.
		for (int index = 0; index < items.size(); index++) {
			ChatNotice notice = (ChatNotice) items.get(index);
			MenuButton bid;
			(bid = new MenuButton(GameTextResources.bidText, 7, index, this))
					.setFrame(originX + columnOffsets[1] + 26 + 10, originY
							+ offsetY + (rowHeight + rowGap) * index + 26,
							InterfaceRenderer.warriorSet, bid.text);
			// Style 1 is what updateRowValue sets when the current bid is the player's own
			// character's. Such rows start with the bid button in the same hover state.
			if (notice.style == 1) {
				bid.hover();
			}

			bidButtons.add(bid);
			MenuButton quantity;
			(quantity = new MenuButton(GameTextResources.quantityText, 8,
					index, this)).setFrame(originX + columnOffsets[2] + 26 + 10,
					originY + offsetY + (rowHeight + rowGap) * index + 26,
					InterfaceRenderer.warriorSet, quantity.text);
			quantityButtons.add(quantity);

			MenuButton buyNow;
			(buyNow = new MenuButton(GameTextResources.buyNowText, 9, index,
					this)).setFrame(originX + columnOffsets[1] + 26 + 10,
					originY + offsetY + (rowHeight + rowGap) * index + 26,
					InterfaceRenderer.warriorSet, buyNow.text);
			buyNow.select();
			buyNowButtons.add(buyNow);
			// Wrapped to the item column, less the icon size and 5 px.
			rowTexts[index] = Fonts.compactFont.wrapText(
					notice.contact.description, columnOffsets[1] - 5 - iconSize);
		}
	}

	/**
	 * The row's item is fetched before the switch, for every id. Ids 7, 8 and 9 send action bytes
	 * 1, 3 and 2 with the item id narrowed to a byte. The superclass then handles the id as well.
	 */
	public final void onMouseMove(int id, int row) {
		ChatNotice item = (ChatNotice) items.get(row);
		switch (id) {
		case 2: // Đóng lại
			PacketSender.getInstance().sendCommandWithByte((byte) -91, (byte) 4);
			break;
		case 7: //  Đấu giá
			PacketSender.getInstance().sendAction((byte) -91, (byte) 1,
					(byte) item.id);
			break;
		case 8: // Đấu lượng ít
			PacketSender.getInstance().sendAction((byte) -91, (byte) 3,
					(byte) item.id);
			break;
		case 9: //  Mua luôn
			PacketSender.getInstance().sendAction((byte) -91, (byte) 2,
					(byte) item.id);
			break;
		case 10: // Chi tiết 
			// This detail view uses selectedIndex, not the row argument.
			ChatNotice selected = (ChatNotice) items.get(selectedIndex);
			(PlayerInfoPanel.instance = new PlayerInfoPanel(slotType, selected))
					.enterFrom(this);
			break;
		}
		super.onMouseMove(id, row);
	}

	/**
	 * An empty list opens nothing. Otherwise a menu holding only optionButton is opened for the
	 * selected row.
	 */
	public final void onChoose() {
		if (items.size() == 0) {
			return;
		}
		selectedItem = (ChatNotice) items.get(selectedIndex);
		if (selectedItem != null) {
			ObjectList options;
			(options = new ObjectList()).add(optionButton);
			GameScreen2.customScene.open(options, 2, GameTextResources.itemTitle);
		}
	}

	/**
	 * On keypads with a selected row, the menu lists the option, then buy now (only when style is
	 * 1), then bid and quantity. In touch mode or with no items, the same menu opens empty.
	 */
	public final void onBack() {
		ObjectList options = new ObjectList();
		String title = GameTextResources.detailTitle;
		if (items.size() > 0) {
			selectedItem = (ChatNotice) items.get(selectedIndex);
			if (selectedItem != null && !GameScreen2.touchEnabled) {
				options.add(optionButton);
				if (selectedItem.style == 1) {
					options.add((MenuButton) buyNowButtons.get(selectedIndex));
				}
				MenuButton bid = (MenuButton) bidButtons.get(selectedIndex);
				MenuButton quantity = (MenuButton) quantityButtons
						.get(selectedIndex);

				options.add(bid);
				options.add(quantity);

			}
		}
		GameScreen2.customScene.open(options, 2, title);
	}

	/**
	 * The parent panel is drawn first so it shows beneath. Rows are drawn inside the clip, then
	 * the translation is reset so buttons, the menu bar and overlays land on top in screen
	 * coordinates.
	 */
	public final void drawMenu(Painter painter) {
		if (parent != null) {
			parent.drawMenu(painter);
		}
		GameScreen2.resetTranslation(painter);
		drawBackground(painter);
		okButton.drawAt(painter, okButton.anchorX, okButton.anchorY);
		int x = originX + 10;
		int y = originY + offsetY;
		drawClipped(painter);
		if (items.size() != 0) {
			if (selectedIndex >= 0) { // có chọn được 
				drawSelection(painter, x, y - 1, width - 20);
			}
			for (int row = 0; row < items.size(); row++) {
				// Only rows overlapping the visible band are drawn, with one row height of slack
				// above and below.
				if (y - scroll.offset + rowHeight >= originY + offsetY
						&& y - scroll.offset - rowHeight <= originY + offsetY
								+ listHeight) {
					drawItem(painter, (ChatNotice) items.get(row), x, y, row,
							width - 20);
				}
				y += rowHeight+rowGap;
			}
		} else { // ko có gì 
			Fonts.smallFont.drawText(painter, emptyMessage, originX
					+ width / 2, originY + (height - 20) / 2, 2);
		}
		GameScreen2.resetTranslation(painter);
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				MenuButton button;
				(button = (MenuButton) buttons.get(i)).drawAt(painter,
						button.anchorX, button.anchorY);
			}
		}
		if (rightButton != null) {
			rightButton.drawAt(painter, rightButton.anchorX,
					rightButton.anchorY);
		}
		MenuPanel.drawMenuBar(painter, GameCanvas.screenWidth - 78,
				4 + GameScreen.screenOffset);
		for (int i = 0; i < overlays.size(); i++) {
			Mover effect;
			if ((effect = (Mover) overlays.get(i)) != null) {
				if (!effect.active && !effect.visible) { // còn sống
					effect.paint(painter);
				}
			}
		}
	}

	/**
	 * Draws the frame, icon, description, bid, time and quantity cells, then the row's touch
	 * buttons and the ended stamp.
	 */
	public final void drawItem(Painter painter, ChatNotice item, int x, int y,
			int index, int w) {
		if (item == null) {
			return;
		}
		painter.setColor(-2573687);
		InterfaceRenderer.drawCornerBrackets(painter, x, y, w, rowHeight);
		item.contact.drawItem(painter, x + 4 + iconSize / 2, y + 4
				+ iconSize / 2, iconSize);
		if (rowYOffset == 0 && rowTexts[index] != null) { 
			int textY = y + 5;//Mô tả
			for (int line = 0; line < rowTexts[index].length; line++) {
				Fonts.compactFont.drawText(painter,
						rowTexts[index][line], x + 2 + 33, textY, 0);
				textY += 12;
			}
		}
		// On keypads the columns are measured from originX rather than from x, which is originX +
		// 10.
		int baseX = x;
		if (!GameScreen2.touchEnabled) {
			baseX = originX;
		}
		InterfaceRenderer.ringSet.drawFrame(8, baseX + columnOffsets[1] + 2, y
				+ 2 + rowYOffset, 0, 0, painter);
		InterfaceRenderer.drawShadowedTextStyled(painter,
				new StringBuffer(String.valueOf(item.contact.bid)).toString(),
				baseX + columnOffsets[1] + 15, y + 3 + rowYOffset, 0, (byte) 5);
		Fonts font = Fonts.regularFont;
		if (GameScreen2.smallScreen) {
			font = Fonts.smallFont;
		}
		// A time of -1 shows the placeholder text in place of a formatted time. It is also
		// excluded from the stamp drawn below.
		if (item.contact.timeLeft == -1) {
			Fonts.emptyFont.drawText(painter, GameTextResources.noValueText,
					baseX + columnOffsets[3] + (w - columnOffsets[3]) / 2, y
							+ 13, 2);
		} else {
			font.drawText(painter,
					GameHud.formatTime(item.contact.timeLeft), baseX
							+ columnOffsets[3] + (w - columnOffsets[3]) / 2,
					y + 13, 2);
		}
		// A quantity of zero or less shows dashes, and no quantity button is drawn or updated.
		if (item.contact.quantity > 0) {
			InterfaceRenderer.ringSet.drawFrame(8, baseX + columnOffsets[2] + 2,
					y + 2 + rowYOffset, 0, 0, painter);
			InterfaceRenderer.drawShadowedTextStyled(painter,
					new StringBuffer(String.valueOf(item.contact.quantity))
							.toString(), baseX + columnOffsets[2] + 15, y + 3
							+ rowYOffset, 0, (byte) 5);
		} else {
			Fonts.smallFont.drawText(painter, "---", baseX
					+ columnOffsets[2] + 26, y + 13, 2);
		}
		if (GameScreen2.touchEnabled) {
			// The bid button shows while time remains or when style is 0. The buy-now button shows
			// once time is up and style is 1. An ended row with any other style shows neither.
			if (item.contact.timeLeft <= 0 && item.style != 0) {
				if (item.style == 1) {
					MenuButton buyNow;
					(buyNow = (MenuButton) buyNowButtons.get(index))
							.drawAtAnchor(painter);
				}
			} else {
				MenuButton bid;
				(bid = (MenuButton) bidButtons.get(index)).drawAtAnchor(painter);
			}
			if (item.contact.quantity > 0) {
				MenuButton quantity;
				(quantity = (MenuButton) quantityButtons.get(index))
						.drawAtAnchor(painter);
			}
		}
		// vẽ tem cho các đấu giá khi đã kết thúc
		if (item.contact.timeLeft <= 0 && item.contact.timeLeft != -1) {
			painter.drawImage(InterfaceRenderer.footerImage, x + iconSize + 8,
					y + 1, 0);
		}
	}

	/**
	 * Outlines the selected row using the same 40 px stride as the rows, one pixel larger than the
	 * row on each side.
	 */
	public final void drawSelection(Painter painter, int x, int y, int w) {
		painter.setColor(-4840926);
		painter.drawRect(x - 1, y + selectedIndex * (rowHeight+rowGap), w + 1,
				rowHeight + 1);
	}

	/**
	 * Each header is centred in its column, and the last is pulled 5 px left. Touch and keypad
	 * modes pick different header strings.
	 */
	public final void drawBackground(Painter painter) {
		drawScrollPanel(painter, originX, originY, width, height, 0);
		painter.setColor(-805042);
		painter.fillRoundRect(originX + 5, originY + 12, width - 10, 16, 4, 4);
		InterfaceRenderer.drawOutlinedString(painter,
				GameScreen2.touchEnabled ? GameTextResources.itemHeaderTouch
						: GameTextResources.itemHeader, originX
						+ columnOffsets[0]
						+ (columnOffsets[1] - columnOffsets[0]) / 2, originY
						+ 14, 2, 6, 5);
		InterfaceRenderer.drawOutlinedString(painter,
				GameScreen2.touchEnabled ? GameTextResources.bidText
						: GameTextResources.bidHeader, originX
						+ columnOffsets[1]
						+ (columnOffsets[2] - columnOffsets[1]) / 2, originY
						+ 14, 2, 6, 5);
		InterfaceRenderer.drawOutlinedString(painter,
				GameScreen2.touchEnabled ? GameTextResources.quantityHeader
						: GameTextResources.quantityHeader, originX
						+ columnOffsets[2]
						+ (columnOffsets[3] - columnOffsets[2]) / 2, originY
						+ 14, 2, 6, 5);
		InterfaceRenderer.drawOutlinedString(painter,
				GameScreen2.touchEnabled ? GameTextResources.buyNowHeaderTouch
						: GameTextResources.buyNowHeader, originX
						+ columnOffsets[3] + (width - columnOffsets[3]) / 2 - 5,
				originY + 14, 2, 6, 5);
	}

	/**
	 * In touch mode, the left, right and middle buttons either take their own input or fire when a
	 * touch is held in their footer strip. Rows with time left feed bid and quantity the scroll
	 * offset. Ended rows with style 1 feed buy now instead.
	 */
	public final void handleClicks() {
		scroll.trackX();
		if (GameScreen2.touchEnabled) {
			if (leftButton != null) {
				if (leftButton.isAnchored()) {
					leftButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(0,
						GameCanvas.screenHeight - GameScreen2.footerHeight - 5,
						GameScreen2.rowHeight << 1, GameScreen2.footerHeight
								+ 10)) {
					leftButton.fireClick();
				}
			}
			if (rightButton != null) {
				if (rightButton.isAnchored()) {
					rightButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(
						GameCanvas.screenWidth
								- (GameScreen2.rowHeight << 1),
						GameCanvas.screenHeight - GameScreen2.footerHeight - 5,
						GameScreen2.rowHeight << 1, GameScreen2.footerHeight
								+ 10)) {
					rightButton.fireClick();
				}
			}
			if (middleButton != null) {
				if (middleButton.isAnchored()) {
					middleButton.updateInput();
				} else if (GameScreen2.isTouchHeldInRect(
						GameCanvas.centerX - GameScreen2.rowHeight,
						GameCanvas.screenHeight - GameScreen2.footerHeight - 5,
						GameScreen2.rowHeight << 1, GameScreen2.footerHeight
								+ 10)) {
					middleButton.fireClick();
				}
			}
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				MenuButton button;
				(button = (MenuButton) buttons.get(i)).updateInput();
			}
		}
		for (int i = 0; i < items.size(); i++) {
			ChatNotice item;
			if ((item = (ChatNotice) items.get(i)).contact.timeLeft > 0) {
				MenuButton bid;
				(bid = (MenuButton) bidButtons.get(i))
						.updateInputOffset(scroll.offset);
				if (item.contact.quantity > 0) {
					MenuButton quantity;
					(quantity = (MenuButton) quantityButtons.get(i))
							.updateInputOffset(scroll.offset);
				}
			} else if (item.style == 1) {
				MenuButton buyNow;
				(buyNow = (MenuButton) buyNowButtons.get(i))
						.updateInputOffset(scroll.offset);
			}
		}
		if (GameScreen2.clickPending && items.size() > 0
				&& GameScreen2.isPointInRect(originX, originY + offsetY, width,
						listHeight)) {
			GameScreen2.clickPending = false;
			int i;
			// Row index comes from pointer depth plus scroll over the 40 px stride. For example,
			// 85 px below the list top with scroll 0 gives row 2. The first tap on a row only
			// selects it; a second tap on the same row calls onChoose.
			if ((i = (GameScreen2.pointerY - (originY + offsetY) + scroll.offset)
					/ (rowHeight+rowGap)) >= 0
					&& i < items.size()) {
				if (selectedIndex != i) {
					selectedIndex = i;
					return;
				}
				onChoose();
			}
		}
	}

	public final void initScroll() {
		// Scroll limit is the rows' total height minus the visible height plus padding. The target
		// places the row after the selection at mid-list; with selectedIndex 0 and listHeight 155
		// it is 40 - 77 = -37.
		int maxOffset = items.size() * (rowHeight+rowGap) - listHeight
				+ padding;
		scroll = new SpringScroller(originX + 10, originY + offsetY, width - 20,
				listHeight, 0, 0, maxOffset, true);
		scroll.setTargetOffset((selectedIndex + 1) * (rowHeight+rowGap) - listHeight
				/ 2);
	}

	/**
	 * Serves as the per-frame update. Each call consumes at most one second. After a 3.5 s gap,
	 * the next three calls each decrement every running timer once, while lastTickTime catches up.
	 */
	public final void onClose() {
		super.onClose();
		if (GameScreen2.lastFrameTime - lastTickTime >= 1000L) {
			lastTickTime += 1000L;
			for (int i = 0; i < items.size(); i++) {
				ChatNotice item;
				if ((item = (ChatNotice) items.get(i)).contact.timeLeft > 0) {
					item.contact.timeLeft--;
				}
			}
		}
		for (int i = 0; i < overlays.size(); i++) {
			Mover effect;
			if ((effect = (Mover) overlays.get(i)) != null) {
				if (!effect.active && !effect.visible) { // còn sống
					effect.move();
				}
			}
		}
	}

	public final void updateRowValue(byte id, short charId, int bid, int timeLeft) {
		new StringBuffer("id = ").append(id).append(" Set new value dau gia = ").append(bid).append(" time = ").append(timeLeft).toString();
		for (int i = 0; i < items.size(); i++) {
			ChatNotice item;
			// Only the first row whose id matches is changed. An unknown id changes nothing.
			if ((item = (ChatNotice) items.get(i)).id == id) {
				// If the player's own character holds the bid, the row gets style 1 and a hovered
				// bid button. Otherwise it gets style 0 and the plain button style.
				if (charId == GameScreen.hud.charId) {
					item.style = 1;
					MenuButton button;
					(button = (MenuButton) bidButtons.get(i)).hover();					
				} else {
					item.style = 0;
					MenuButton button;
					(button = (MenuButton) bidButtons.get(i)).setStyle((byte) 0);// đấu giá
				}
				item.contact.bid = bid;
				item.contact.timeLeft = timeLeft;
				return;
			}
		}
	}

	public static void addOverlay(String text, int x, int y, byte style,
			TiledSprite sprite, int value) {
		ChatMessage message = new ChatMessage(text, x, y, 10, sprite, 8);
		int slot;
		// A free slot is reused when findFreeSlot returns one. When it returns the list size, the
		// message is appended.
		if ((slot = GameScreen.findFreeSlot(overlays)) == overlays.size()) {
			overlays.add(message);
			return;
		}
		overlays.set(message, slot);
	}
}
