/*
 * Shows a scrollable list of notices. Each row draws a price line, a group label and an action
 * button whose text and id (7, 8 or 9) follow the row's groupType. The constructor places the row
 * buttons at fixed y positions, handleClicks recomputes the same positions minus the scroll offset
 * on each call, and drawItem draws them only in touch mode. Tapping a row selects it and tapping
 * it again calls onChoose. Row buttons report back through onMouseMove, which opens an info window
 * for id 7 or sends a command with the row's id for 8 and 9.
 */
package unnamed;

public final class ItemSelectPanel extends SelectionPanel
{

	public static unnamed.ItemSelectPanel instance;
	/**
	 * Drawn as a formatted number after the currency label in the header.
	 */
	private int typeId;
	private ObjectList slotButtons;
	/**
	 * Holds the boxWidth of the first row button built; in touch mode drawItem subtracts it from
	 * the label area. It stays 0 when there are no items.
	 */
	private int firstSlotId;
	private unnamed.Divider scrollBar;
	/**
	 * Pixel width of a row's group label; drawItem centres the label in the space the row leaves
	 * for it.
	 */
	private int labelWidth;

	public ItemSelectPanel(ObjectList c, int typeId)
	{
		super((byte)0, c, GameTextResources.prefix, 200, 180);
		this.typeId = 0;
		slotButtons = new ObjectList();
		firstSlotId = 0;
		scrollBar = new unnamed.Divider();
		labelWidth = 93;
		this.typeId = typeId;
		// Without touch input the panel is capped at 160 px wide and recentred on the screen.
		if(!unnamed.GameScreen2.touchEnabled)
		{
			if(width > 160)
			{
				width = 160;
			}
			originX = unnamed.GameCanvas.centerX - width / 2;
		}
		offsetY = 55;
		rowHeight = 53;
		// The visible list band is the panel height minus the 55 px header and a 10 px bottom
		// margin; a height of 180 would give 115.
		listHeight = (height - offsetY) - 10;
		// Clears any buttons added by the base class so the order is fixed here: back then OK
		// without touch. With touch the list stays empty and OK is placed at the panel's top right
		// instead.
		buttons.clear();
		if(!unnamed.GameScreen2.touchEnabled)
		{
			buttons.add(backButton);
		}
		if(unnamed.GameScreen2.touchEnabled)
		{
			okButton.setFrame((originX + 20 + width) - 36, (originY + 16) + 8, MenuPanel.fontLarge, "");
		} else
		{
			buttons.add(okButton);
		}
		// 7 matches the id of the sell-row buttons, and onMouseMove case 7 keeps the current
		// selection when hitIndex is -1.
		optionButton.clickX = 7;
		optionButton.clickY = -1;
		for(int i = 0; i < items.size(); i++)
		{
			unnamed.MenuButton button;
			unnamed.ChatNotice o = (unnamed.ChatNotice) items.get(i);
			// groupType 0 gets a sell button (id 7), 1 an equip button (id 8) in hover state, and
			// any other value a cancel button (id 9) in selected state.
			if(o.group.groupType == 0)
			{
				button = new MenuButton(GameTextResources.buttonSell, 7, i, this);
			} else
			if(o.group.groupType == 1)
			{
				button = new MenuButton(GameTextResources.buttonEquip, 8, i, this);
				button.hover();
			} else
			{
				button = new MenuButton(GameTextResources.buttonCancel, 9, i, this);
				button.select();
			}
			int x = originX + 150;
			// Row i's button sits rowHeight*i + offsetY + 28 below originY; with offsetY 55 and
			// rowHeight 53, row 1 lands at originY + 136. handleClicks repeats this formula, so
			// the two must change together.
			int y = (originY + offsetY + rowHeight * i) - 22 + 50;
			button.setFrame(x, y, InterfaceRenderer.warriorSet, button.text);
			slotButtons.add(button);
			// Only the first button's boxWidth is recorded, and drawItem uses it for every row.
			if(firstSlotId == 0)
			{
				firstSlotId = button.boxWidth;
			}
		}

		layoutItemsAtTop(buttons);
		// The scroll bar sits 20 px in from the panel's right edge, shifted by padding, and spans
		// the list band.
		scrollBar.init((originX + width) - 20 + padding, (originY + offsetY) - 1, listHeight - padding, -7967666);
	}

	public final void highlightSlot(byte slot)
	{
		// Turns this row's button into a cancel button with id 9, the same state the constructor
		// gives rows whose groupType is neither 0 nor 1.
		unnamed.MenuButton button = (unnamed.MenuButton)slotButtons.get(slot);
		button.text = GameTextResources.buttonCancel;
		button.clickX = 9;
		button.select();
	}

	public final void onMouseMove(int id, int hitIndex)
	{
		switch(id)
		{
		case 7: // '\007'
			// A hitIndex of -1 keeps the current selection, so case 7 can fire without naming a
			// row.
			if(hitIndex != -1)
			{
				selectedIndex = hitIndex;
			}
			unnamed.ChatNotice o = (unnamed.ChatNotice)items.get(selectedIndex);

			unnamed.ItemInfoWindow.instance = new ItemInfoWindow(slotType, o);
			unnamed.ItemInfoWindow.instance.enterFrom(unnamed.GameScreen2.mainView);

			break;

		case 8: // '\b'
			selectedIndex = hitIndex;
			unnamed.ChatNotice o2 = (unnamed.ChatNotice)items.get(selectedIndex);

			// The row's id is cast to a byte, so values above 127 are sent as negative numbers;
			// case 9 sends the same command.
			unnamed.PacketSender.getInstance().sendCmdMinus96((byte)1, (byte)o2.id);
			break;
		case 9: // '\t'
			selectedIndex = hitIndex;
			unnamed.ChatNotice o1 = (unnamed.ChatNotice)items.get(selectedIndex);

			unnamed.PacketSender.getInstance().sendCmdMinus96((byte)1, (byte)o1.id);
			break;
		}
		// The base handler runs after every case, including unknown ids.
		super.onMouseMove(id, hitIndex);
	}

	public final void onChoose()
	{
		// Returning on an empty list keeps items.get from being reached.
		if(items.size() == 0)
		{
			return;
		}
		selectedItem = (unnamed.ChatNotice)items.get(selectedIndex);
		if(selectedItem != null)
		{
			ObjectList c = new ObjectList();
			c.add(optionButton);
			unnamed.GameScreen2.customScene.open(c, 2, GameTextResources.bonusGiftLabel);
		}
	}

	public final void onBack()
	{
		ObjectList c = new ObjectList();
		String text = GameTextResources.chatChannel;
		if(items.size() > 0)
		{
			selectedItem = (unnamed.ChatNotice)items.get(selectedIndex);
			// Without touch, the selected row's own button is passed to the scene; with touch the
			// scene opens with an empty list.
			if(selectedItem != null && !unnamed.GameScreen2.touchEnabled)
			{
				unnamed.MenuButton button = (unnamed.MenuButton)slotButtons.get(selectedIndex);
				c.add(button);
			}
		}
		unnamed.GameScreen2.customScene.open(c, 2, text);
	}

	public final void drawMenu(Painter g)
	{
		if(parent != null)
		{
			parent.drawMenu(g);
		}
		// While the chat screen is active over this panel, only the parent is drawn.
		if(unnamed.GameScreen2.scene == unnamed.GameScreen2.chatScreen)
		{
			return;
		}

		// Translation is reset before and after the list so the background, scroll bar and buttons
		// are drawn in screen coordinates.
		unnamed.GameScreen2.resetTranslation(g);
		drawBackground(g);

		okButton.drawAt(g, okButton.anchorX, okButton.anchorY);

		int x = originX + 20;
		int y = originY + offsetY;
		drawClipped(g);
		if(!loading)
		{
			if(selectedIndex >= 0)
			{
				int w = width - 40;
				drawSelection(g, x, y - 1, w);
			}
			for(int i = 0; i < items.size(); i++)
			{
				// Rows are culled against the visible band using the scrolled y, with one row
				// height of slack on each side.
				if(y - scroll.offset + rowHeight >= offsetY + originY && y - scroll.offset - rowHeight <= offsetY + listHeight + originY)
				{
					unnamed.ChatNotice o = (unnamed.ChatNotice)items.get(i);
					int w = width - 40;
					drawItem(g, o, x, y, i, w);
				}
				y += rowHeight;
			}

		} else
		{
			// While loading, a spinner frame that advances every 6 ticks is centred one row below
			// the list top.
			unnamed.MsgDialog.iconAnim.drawFrame(unnamed.GameScreen2.frameTick / 6 % unnamed.MsgDialog.iconAnim.frameCount, originX + width / 2, y + rowHeight, 0, 3, g);
		}
		unnamed.GameScreen2.resetTranslation(g);
		if(scroll.maxOffset > 0)
		{
			scrollBar.draw(g);
		}
		if(buttons != null)
		{
			for(int i2 = 0; i2 < buttons.size(); i2++)
			{
				unnamed.MenuButton d = (unnamed.MenuButton)buttons.get(i2);
				d.drawAt(g, d.anchorX, d.anchorY);
			}

		}
		if(rightButton != null)
		{
			rightButton.drawAt(g, rightButton.anchorX, rightButton.anchorY);
		}
	}

	public final void drawItem(Painter g, unnamed.ChatNotice o, int x, int y, int slotIndex, int w)
	{
		if(o == null)
		{
			return;
		}
		g.setColor(-2573687);
		g.fillRect(x, y, w, 48);
		g.setColor(-5271191);
		g.fillRect(x + 2, y + 2, w - 4, 11);
		int priceX = x + w / 2;
		// The price line is the prefix, the amount formatted by GameHud and the currency label,
		// centred in the row.
		String priceStr = ((new StringBuffer(String.valueOf(GameTextResources.prefix))).append(" ").append(unnamed.GameHud.formatNumber(o.group.amount))).append(" ").append(GameTextResources.currencyLabel).toString();
		unnamed.InterfaceRenderer.drawShadowedTextStyled(g, priceStr, priceX, y + 2, 2, (byte)5);

		if(unnamed.GameScreen2.touchEnabled)
		{
			unnamed.MenuButton button = (unnamed.MenuButton)slotButtons.get(slotIndex);
			button.drawAtAnchor(g);
		}

		int labelOffset;
		if(unnamed.GameScreen2.touchEnabled)
		{
			// Touch mode reserves the row button's width plus 5 px and centres the label in what
			// remains; for example w 120, labelWidth 93 and a 40 px button give (120-93-40-5)/2 =
			// -9, which is clamped to 0.
			labelOffset = (w - labelWidth - firstSlotId - 5) / 2;
		} else
		{
			labelOffset = (w - labelWidth) / 2;
		}
		if(labelOffset < 0)
		{
			labelOffset = 0;
		}
		// Only the selected row, and only while it lies wholly inside the visible band, draws its
		// label with overflowing on and clipped to labelWidth; every other row draws with
		// overflowing off.
		if(selectedIndex == slotIndex && (y - scroll.offset) + 16 > originY + offsetY && (y - scroll.offset) + 16 + 29 < (originY + offsetY + listHeight) - padding)
		{
			g.setClip(x + labelOffset, y, labelWidth + 1, rowHeight);
			o.group.overflowing = true;
			o.group.draw(g, x + labelOffset, y + 2 + 14);
			// drawClipped runs again to replace the narrower label clip.
			drawClipped(g);
		} else
		{
			o.group.overflowing = false;
			o.group.draw(g, x + labelOffset, y + 2 + 14);
		}
	}

	public final void drawSelection(Painter g, int x, int y, int w)
	{
		g.setColor(-4840926);
		// The 49 px tall frame wraps the 48 px row box, offset by selectedIndex * rowHeight from
		// the list top.
		g.drawRect(x - 1, y + selectedIndex * rowHeight, w + 1, 49);
	}

	public final void drawBackground(Painter g)
	{
		drawScrollPanel(g, originX, originY, width, height, 0);
		g.setColor(-805042);
		g.fillRoundRect(originX + 20, originY + 16, width - 40, 16, 4, 4);
		unnamed.InterfaceRenderer.drawOutlinedString(g, title, originX + width / 2, originY + 18, 2, 6, 5);

		unnamed.InterfaceRenderer.drawOutlinedString(g, (new StringBuffer(String.valueOf(GameTextResources.currencyLabel))).append(" :").toString(), originX + width / 2 - 2, originY + 37, 1, 1, 7);
		unnamed.Fonts.smallFont.drawText(g, unnamed.GameHud.formatNumber(typeId), originX + width / 2 + 2, originY + 38, 0);
	}

	public final void onClose()
	{
		super.onClose();
		for(int k = 0; k < items.size(); k++)
		{
			unnamed.ChatNotice c = (unnamed.ChatNotice)items.get(k);
			c.group.refreshGroup();
		}

		// Keeps the scroll bar's range in step with the scroller, each frame.
		scrollBar.update(scroll.offset, scroll.maxOffset);
	}

	public final void handleClicks()
	{
		scroll.trackX();

		if(unnamed.GameScreen2.touchEnabled)
		{
			// In touch mode each soft button either handles its own input when anchored or fires
			// while a touch is held in its footer zone: the left corner, the right corner or the
			// centre, each two rows wide and footerHeight + 10 tall.
			if(leftButton != null)
			{
				if(leftButton.isAnchored())
				{
					leftButton.updateInput();
				} else
				if(unnamed.GameScreen2.isTouchHeldInRect(0, (unnamed.GameCanvas.screenHeight - unnamed.GameScreen2.footerHeight - 5), unnamed.GameScreen2.rowHeight * 2, unnamed.GameScreen2.footerHeight + 10))
				{
					leftButton.fireClick();
				}
			}
			if(rightButton != null)
			{
				if(rightButton.isAnchored())
				{
					rightButton.updateInput();
				} else
				if(unnamed.GameScreen2.isTouchHeldInRect((unnamed.GameCanvas.screenWidth - unnamed.GameScreen2.rowHeight * 2), (unnamed.GameCanvas.screenHeight - unnamed.GameScreen2.footerHeight - 5), unnamed.GameScreen2.rowHeight * 2, unnamed.GameScreen2.footerHeight + 10))
				{
					rightButton.fireClick();
				}
			}
			if(middleButton != null)
			{
				if(middleButton.isAnchored())
				{
					middleButton.updateInput();
				} else
				if(unnamed.GameScreen2.isTouchHeldInRect(unnamed.GameCanvas.centerX - unnamed.GameScreen2.rowHeight, (unnamed.GameCanvas.screenHeight - unnamed.GameScreen2.footerHeight - 5), unnamed.GameScreen2.rowHeight * 2, unnamed.GameScreen2.footerHeight + 10))
				{
					middleButton.fireClick();
				}
			}
		}

		if(buttons != null)
		{
			for(int k = 0; k < buttons.size(); k++)
			{
				unnamed.MenuButton c = (unnamed.MenuButton)buttons.get(k);
				c.updateInput();
			}

		}
		for(int k = 0; k < slotButtons.size(); k++)
		{
			// Uses the constructor's y formula minus scroll.offset, so the hit areas follow the
			// scrolled rows.
			int y = (originY + offsetY + rowHeight * k) - 22 + 50 - scroll.offset;
			unnamed.MenuButton c = (unnamed.MenuButton)slotButtons.get(k);
			c.updateClick(originX + 150, y);
		}

		// The click is consumed only when rows exist and the pointer lies inside the list band.
		if(unnamed.GameScreen2.clickPending && items.size() > 0 && unnamed.GameScreen2.isPointInRect(originX, originY + offsetY, width, listHeight))
		{
			unnamed.GameScreen2.clickPending = false;
			// The row under the pointer is its offset into the list plus the scroll, divided by
			// rowHeight; 30 px below the list top with a scroll of 80 gives 110/53 = row 2.
			int i = (unnamed.GameScreen2.pointerY - (originY + offsetY)) + scroll.offset;
			i /= rowHeight;
			if(i >= 0 && i < items.size())
			{
				// The first tap selects a row, and a second tap on the same row chooses it.
				if(selectedIndex != i)
				{
					selectedIndex = i;
				} else
				{
					onChoose();
				}
			}
		}
	}

	public final void initScroll()
	{
		// The scroll range is the total row height minus the visible height, plus 2; 4 rows of 53
		// with listHeight 115 gives 212 - 115 + 2 = 99.
		int maxOffset = (items.size() * rowHeight - listHeight) + 2;
		scroll = new SpringScroller(originX + 20, originY + offsetY, width - 40, listHeight, 0, 0, maxOffset, true);
		// Targets the bottom edge of the selected row at the middle of the list view.
		scroll.setTargetOffset((selectedIndex + 1) * rowHeight - listHeight / 2);
	}

}
