/*
 * Lists the entries of AutoPlayer.questList as two-line rows inside a clipped, scrolled frame,
 * with a hint bar showing scroll position. state holds the selected row. Keypad moves, taps and
 * dismiss all go through selectItem, which loads that stage's text into the two marquee scrollers,
 * and they take the middle button from the chosen stage. A second tap on the selected row, or the
 * button with id 0, opens a dialog about the selected stage. onClose advances the scroller, hint
 * bar and marquees each frame.
 */
package unnamed;

public final class ItemListPanel extends MenuPanel {
	private SpringScroller scrollBar; //Thanh kéo
	private QuestStage selectedStage; // danh mục
	public static MenuButton backButton;
	private MarqueeScroller nameScroller = new MarqueeScroller(0);
	private MarqueeScroller infoScroller = new MarqueeScroller(0);
	private Divider hintBar = new Divider();
	/**
	 * In this class originX serves as the row height.
	 */
	private int visibleRows = 0; // số dòng được hiển thị
	public static boolean pendingRefresh = false;

	public ItemListPanel(String label) {
		this.label = label;
		scrollBar = new SpringScroller();
		kind = 4;
		originX = 32; // Chiều cao của 1 dòng
		if (largeLayout) {
			originX = 36;
		}
		backButton = new MenuButton(GameTextResources.backLabel, 0, this);
		nameScroller = new MarqueeScroller(innerWidth - (padding + 16 + 14));
		infoScroller = new MarqueeScroller(innerWidth - (padding + 16 + 20));
		// The extra row covers partial rows at both edges. For example, an inner height of 200
		// with 32 px rows gives 7.
		visibleRows = innerHeight / originX + 1; // số dòng có thể hiển thị trong khung
	}

	public final void dismiss() {
		// Rebuilt from the current list size. The scroll limit is rows times row height, minus the
		// inner height, plus three paddings.
		int maxOffset = AutoPlayer.questList.size() * originX - innerHeight
				+ padding * 3;
		scrollBar = new SpringScroller(iconX, iconY, innerWidth, innerHeight, 0, 0, maxOffset, true);
		hintBar.init(iconX + innerWidth + padding, iconY + padding / 2, innerHeight - (padding << 1), -7967666);
		// allow showing touch UI
		if (GameScreen2.canShowTouchUi()) {
			// With touch UI, row 0 is selected if the list has any rows, and the middle button
			// follows it. Otherwise state is -1, meaning no row is selected.
			state = 0;
			if (AutoPlayer.questList.size() > 0) {
				selectItem(state);
				if (selectedStage != null) {
					middleButton = selectedStage.getDefaultButton();
				}
			} else {
				middleButton = null;
			}
			extraButton = middleButton;
			return;
		}
		state = -1;
	}

	public final void onMouseMove(int id, int row) {// Các nút bấm trong dialog
		switch (id) {
		case 0:
			if (selectedStage == null) {
				return;
			}
			openItemDialog();
			break;
		default:
			break;
		}
	}

	public final void drawMenu(Painter painter) {
		GameScreen2.resetTranslation(painter);
		InterfaceRenderer.drawSlot(painter, iconX, iconY, innerWidth,innerHeight - padding, (byte) 0, 4);
		drawSelectionFrame(painter);
		int inset = padding << 1;
		int textX = padding + 16;
		int firstRow;
		// Drawing starts at the first row the scroll offset reaches and covers visibleRows rows. y
		// is in translated frame coordinates, starting two paddings down.
		int endRow = (firstRow = scrollBar.offset / originX) + visibleRows;
		int rowY = inset + originX * firstRow;
		for (int row = firstRow; row < endRow; row++) {
			if (row >= 0 && row < AutoPlayer.questList.size()) {
				QuestStage stage = (QuestStage) AutoPlayer.questList.get(row);
				InterfaceRenderer.foodSet.drawFrame(stage.state + 1,
						textX + 6, rowY + originX / 4, 0, 3, painter);
				// Text is drawn plainly unless this is the selected row, a marquee is running,
				// section 1 is active and the scroll has settled. In that case it is clipped and
				// shifted by the marquee positions.
				if (!nameScroller.scrolling && !infoScroller.scrolling
						|| state != row
						|| !GameScreen3.isSelectedActive((byte) 1)
						|| scrollBar.offset != scrollBar.targetOffset) {
					if (stage.state == 0) {
						Fonts.prefixFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.prefixText)).append(stage.kind == 0 ? stage.getKindName() : "").toString(), textX + 14, rowY - 2, 0);
					} else {
						Fonts.titleFont.drawText(painter, new StringBuffer(String.valueOf(stage.title)).append(stage.getKindName()).toString(), textX + 14, rowY - 2, 0);
					}
					Fonts.labelFont.drawText(painter, stage.label, textX + 20, rowY + GameScreen2.lineHeight - 2 - 2, 0);
				} else {
					painter.setClip(textX + 14, rowY - 2,
							nameScroller.viewWidth, originX);

					if (stage.state == 0) {
						Fonts.prefixFont.drawText(painter,
								new StringBuffer(String.valueOf(GameTextResources.prefixText)).append((stage.kind == 0) ? stage.getKindName() : "").toString(),
										textX + 14 - nameScroller.scrollPos,rowY - 2, 0);
					} else {
						Fonts.titleFont.drawText(painter, new StringBuffer(String.valueOf(stage.title)).append(stage.getKindName()).toString(), textX + 14 - nameScroller.scrollPos, rowY - 2, 0);
					}
					Fonts.labelFont.drawText(painter, stage.label, textX + 20 - infoScroller.scrollPos, rowY + GameScreen2.lineHeight - 2 - 2, 0);
					// Restores the frame clip that the marquee clip replaced.
					drawSelectionFrame(painter);
				}
				if (state == row && GameScreen3.isSelectedActive((byte) 1)) {
					// The pointer icon's x steps through 0 to 2 px as frameTick advances, making
					// it twitch.
					painter.drawRegion(
							InterfaceRenderer.chatIcon,
							0,
							0,
							12,
							16,
							4,
							textX - GameScreen2.frameTick / 2 % 3, rowY + 4, 10);
				}
			}
			rowY += originX;
		}
		// Buttons and the hint bar are drawn only while section 1 is active, and the hint bar only
		// when there is something to scroll.
		if (GameScreen3.isSelectedActive((byte) 1)) {
			super.drawMenu(painter);
			if (scrollBar.maxOffset > 0) {
				hintBar.draw(painter);
			}
		}
	}

	/**
	 * Despite the name, this only resets the translation, clips to the frame minus its bottom
	 * padding, and translates by the frame origin and scroll offset so row coordinates work.
	 */
	private void drawSelectionFrame(Painter painter) {
		GameScreen2.resetTranslation(painter);
		painter.setClip(iconX - 1, iconY + 1, innerWidth + 2, innerHeight - 1
				- padding - 1);
		painter.translate(iconX, iconY);
		painter.translate(0, -scrollBar.offset);
	}

	public final void onClose() {
		scrollBar.animate();
		hintBar.update(scrollBar.offset, scrollBar.maxOffset);
		nameScroller.advance();
		MarqueeScroller scroller;
		// The info marquee is stepped here. After 10 pause ticks it moves one step per call until
		// it reaches its range, then drops back to 0 with the pause reset. A marquee that is not
		// scrolling is held at 0.
		if ((scroller = infoScroller).scrolling) {
			scroller.pauseTicks++;
			if (scroller.pauseTicks > 10) {
				scroller.scrollPos += scroller.scrollStep;
			}
			if (scroller.scrollPos < scroller.scrollRange) {
				return;
			}
		}
		scroller.scrollPos = 0;
		scroller.pauseTicks = 0;
		
	}

	public final void handleHotkeys() {
		int moved = 0;
		//Chuyển lên,xuống
		if (GameScreen2.isActionHeld(1)) {
			state--;
			GameScreen2.releaseAction(1);
			moved = 1;
		} else if (GameScreen2.isActionHeld(3)) {
			state++;
			GameScreen2.releaseAction(3);
			moved = 1;
		}
		//Chuyển trái phải quay lại
		if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(2)) {
			GameScreen3.setSelectedState((byte) 0);
			GameScreen2.releaseAction(0);
			GameScreen2.releaseAction(2);
		}
		if (moved != 0) {
			//Giới hạn giá trị giá trị, lớn nhất , max , min
			state = InterfaceRenderer.clamp(state, AutoPlayer.questList.size() - 1, false);
			selectItem(state); // chọn
			if (selectedStage != null) {
				middleButton = selectedStage.getDefaultButton();
				extraButton = middleButton;
			}
			if (GameScreen2.canShowTouchUi()) {
				scrollBar.setTargetOffset((state + 1) * originX
						- innerHeight / 2);
			}
		}
		super.handleHotkeys();
	}

	public final void handleClicks() {
		scrollBar.trackX();
		if (GameScreen2.clickPending && AutoPlayer.questList.size() > 0
				&& GameScreen2.isPointInRect(iconX, iconY, innerWidth,
						innerHeight)) {
			int i;
			// Same row formula as the drawing: pointer depth plus scroll minus the inset, divided by row height.
			if ((i = (GameScreen2.pointerY - iconY + scrollBar.offset - (padding << 1))/ originX) >= 0
					&& i < AutoPlayer.questList.size()) {
				// A tap on the selected row opens the dialog, and a tap on another row selects it.
				// For example, 100 px below iconY with scroll 0 and padding 4 gives (100 - 8) / 32
				// = row 2.
				if (i == state) {
					openItemDialog();
				} else {
					state = i;
				}
				selectItem(state);
				middleButton = selectedStage.getDefaultButton();
			}
			GameScreen2.clickPending = false;
		}
		super.handleClicks();
	}

	private void selectItem(int index) {
		selectedStage = (QuestStage) AutoPlayer.questList.get(index);
		if (selectedStage != null) {
			String s = new StringBuffer(String.valueOf(selectedStage.title)).append(selectedStage.getKindName()).toString();
			if (selectedStage.state == 0) {
				s = GameTextResources.prefixText;
			}
			nameScroller.setText(s, Fonts.regularFont);
			infoScroller.setText(selectedStage.label, Fonts.smallFont);
		}
	}

	private void openItemDialog() { 
		
		MsgDialog dialog;
		(dialog = new MsgDialog()).showItemInfo(selectedStage, false);
		GameScreen2.setOverlay(dialog);
	}
}
