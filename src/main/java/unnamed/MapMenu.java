/*
 * Shows a centered popup with a header of two icons and counters, and below it a scrollable list
 * of attribute rows, each with a label and a progress bar. initScrollBar sizes the panel to the
 * list, drawMenu paints the parent screen and then this overlay, and key and pointer handlers move
 * selectedRow. Choosing a row sends its slot to the server through selectItem.
 */
package unnamed;

public final class MapMenu extends GameScreen3
{
	private int width = GameCanvas.screenWidth - 10;
	private int height = GameCanvas.screenHeight - 10;
	private int left;
	private int top;
	private int rowHeight;
	private int selectedRow;
	private static MapMenu instance;
	private SpringScroller scrollBar;
	private MenuButton backButton;

	/**
	 * Lazily created single instance, so its size and layout are fixed by the screen size at first
	 * use.
	 */
	public static MapMenu getInstance()
	{
		if(instance == null)
		{
			instance = new MapMenu();
		}
		return instance;
	}

	/**
	 * Caps the panel at 180 by 240 and centers it. Rows are 24 pixels high with touch input and 20
	 * without.
	 */
	public MapMenu()
	{
		if(width > 180)
		{
			width = 180;
		}
		if(height > 240)
		{
			height = 240;
		}
		left = GameCanvas.centerX - width / 2;
		top = GameCanvas.centerY - height / 2;
		rowHeight = 24;
		if(!GameScreen2.touchEnabled)
		{
			rowHeight = 20;
		}
		backButton = new MenuButton(GameTextResources.backLabel, 0, this);
		if(GameScreen2.touchEnabled)
		{
			backButton.setFrame(left - 14 + width, top + 14, MenuPanel.fontMedium, "");
		}
		rightButton = backButton;
		secondaryRightButton = backButton;
	}

	/**
	 * Treats x as an action id: only 0 returns to the parent screen.
	 */
	public final void onMouseMove(int x, int y)
	{
		switch(x)
		{
		case 0:
			parent.enterFrom(parent.parent);
			break;
		}
	}

	public final void initScrollBar()
	{
		// The panel fits each list anew, from the constructor's cap: two header rows plus a quarter
		// row above the list. With 5 entries and rowHeight 24 that is 7*24+6 = 174, so a 240 height
		// becomes 174. drawMenu, onClose and the input handlers all read scrollBar, so this must run
		// before them.
		height = GameCanvas.screenHeight - 10 > 240 ? 240 : GameCanvas.screenHeight - 10;
		if(height > (AutoPlayer.maxLevelAttributes.size() + 2) * rowHeight + rowHeight / 4)
		{
			height = (AutoPlayer.maxLevelAttributes.size() + 2) * rowHeight + rowHeight / 4;
		}
		// The list area begins two footer heights below the top. Its maximum scroll is the total
		// row height minus the visible area, which is zero or negative when every row fits.
		scrollBar = new SpringScroller(left, top + (GameScreen2.footerHeight << 1), width, height - (GameScreen2.footerHeight << 1), rowHeight, AutoPlayer.maxLevelAttributes.size(), AutoPlayer.maxLevelAttributes.size() * rowHeight - (height - (GameScreen2.footerHeight << 1)), true);
	}

	public final void drawMenu(Painter painter)
	{
		// The parent is drawn first so this panel overlays it.
		if(parent != null)
		{
			parent.drawMenu(painter);
		}
		GameScreen2.resetTranslation(painter);
		InterfaceRenderer.drawBackgroundFrame(painter, left, top, width, height);
		int i = top + rowHeight;
		int j = 25;
		if(!GameScreen2.lowGraphics)
		{
			j = InterfaceRenderer.attackSet.frameWidth / 2;
			InterfaceRenderer.defenceSet.drawFrame(0, left + width / 2 - j - 12, i, 0, 3, painter);
			InterfaceRenderer.defenceSet.drawFrame(1, left + width / 2 + j + 12, i, 0, 3, painter);
			InterfaceRenderer.attackSet.drawFrame(GameScreen2.worldMode != 0 ? 1 : 0, left + width / 2, i, 0, 3, painter);
		} else
		{
			Fonts.fontLabel.drawText(painter, GameTextResources.lowGraphicsText, left + width / 2, i, 2);
		}
		String s = new StringBuffer().append(GameScreen.hud.energyValue).toString();
		Fonts.fontValue.drawText(painter, s, left + width / 2 - j - 12 + 1, i - 5, 2);
		s = new StringBuffer().append(AutoPlayer.pendingCount).toString();
		Fonts.fontNumber.drawText(painter, s, left + width / 2 + j + 12 + 1, i - 5, 2);
		i += rowHeight + rowHeight / 4;
		if(AutoPlayer.maxLevelAttributes != null)
		{
			painter.setClip(left, i - rowHeight / 4, width, height - (GameScreen2.footerHeight << 1) - rowHeight / 4);
			if(scrollBar.maxOffset != 0)
			{
				painter.translate(0, -scrollBar.offset);
			}
			// Draws only the rows near the view, starting two rows above the scroll position. With
			// offset 96 and rowHeight 24, k is 2; with height 174, l is 2+8, capped at the list
			// size.
			int k = scrollBar.offset / rowHeight - 2;
			if(k < 0)
			{
				k = 0;
			}
			int l = height / rowHeight + 1;
			if((l += k) >= AutoPlayer.maxLevelAttributes.size())
			{
				l = AutoPlayer.maxLevelAttributes.size();
			}
			i += k * rowHeight;
			for(int i1 = k; i1 < l; i1++)
			{
				Placement rect = (Placement)AutoPlayer.maxLevelAttributes.get(i1);
				s = new StringBuffer().append(InventoryItem.itemTypes[rect.slot].label).append(": ").toString();
				Fonts.fontLabel.drawText(painter, s, left + 80, i - 4, 1);
				boolean isEmpty = false;
				// The flag passed to the bar is set only for the selected row when the touch UI
				// can be shown.
				if(i1 == selectedRow && GameScreen2.canShowTouchUi())
				{
					isEmpty = true;
				}
				GameHud.drawProgressBar(painter, left + 80, i - 4, width - 90, rect.width, rect.height, isEmpty);
				i += rowHeight;
			}

		}
		// Translation is reset so the border sprite and buttons stay fixed while the list scrolls.
		GameScreen2.resetTranslation(painter);
		if(!GameScreen2.lowGraphics && InterfaceRenderer.bgBorderSprites != null)
		{
			painter.drawImage(InterfaceRenderer.bgBorderSprites[8], (left + width) - 36, (top + height) - 36, 0);
		}
		if(GameScreen2.touchEnabled)
		{
			backButton.drawAt(painter, backButton.anchorX, backButton.anchorY);
			return;
		} else
		{
			super.drawButtons(painter);
			return;
		}
	}

	/**
	 * Lets a scrolling list finish its animation, then forwards the close to the parent.
	 */
	public final void onClose()
	{
		if(scrollBar.maxOffset > 0)
		{
			scrollBar.animate();
		}
		if(parent != null)
		{
			parent.onClose();
		}
	}

	public final void handleHotkeys()
	{
		boolean flag = false;
		if(GameScreen2.isActionHeld(1))
		{
			selectedRow--;
			GameScreen2.releaseAction(1);
			flag = true;
		} else
		if(GameScreen2.isActionHeld(3))
		{
			selectedRow++;
			GameScreen2.releaseAction(3);
			flag = true;
		} else
		if(GameScreen2.keyPressed[5])
		{
			GameScreen2.clearPressedKey(5);
			selectItem(selectedRow);
		}
		if(flag)
		{
			// Keeps selectedRow within the list and centers it: row 6 with areaHeight 120 targets
			// offset 6*24-60 = 84.
			selectedRow = InterfaceRenderer.clamp(selectedRow, AutoPlayer.maxLevelAttributes.size() - 1, false);
			if(scrollBar.maxOffset > 0)
			{
				scrollBar.setTargetOffset(selectedRow * rowHeight - scrollBar.areaHeight / 2);
			}
		}
		super.handleHotkeys();
	}

	public final void handleClicks()
	{
		if(scrollBar.maxOffset > 0)
		{
			scrollBar.trackX();
		}
		super.handleClicks();
		if(GameScreen2.clickPending)
		{
			// i is the baseline of the first list row. With top 33 and rowHeight 24 it is 69, so a
			// tap at y 100 with offset 0 gives (100-69)/24 = row 1.
			int i = top + (rowHeight << 1) - rowHeight / 2;
			if(GameScreen2.isPointInRect(left, top, width, height))
			{
				int j;
				if((j = GameScreen2.pointerY - (i - scrollBar.offset)) >= 0 && (j /= rowHeight) < AutoPlayer.maxLevelAttributes.size())
				{
					selectedRow = j;
					// A tap always moves the selection but sends a choice only while pendingCount
					// is above zero.
					if(AutoPlayer.pendingCount > 0)
					{
						selectItem(selectedRow);
					}
				}
				// Any tap inside the panel is consumed, including taps outside the rows.
				GameScreen2.clickPending = false;
			}
		}
	}

	/**
	 * Out-of-range indexes are ignored; a valid one sends the row's slot with selector 0.
	 */
	private static void selectItem(int i)
	{
		if(i >= 0 && i < AutoPlayer.maxLevelAttributes.size())
		{
			Placement rect = (Placement)AutoPlayer.maxLevelAttributes.get(i);
			PacketSender.getInstance().sendSelect((byte)0, (short)rect.slot);
		}
	}
}
