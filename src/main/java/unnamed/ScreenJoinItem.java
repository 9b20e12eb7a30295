/*
 * Modal combine screen: a column of input items on the left, a result slot on the right, a prompt
 * above and buttons below. open lays out the panel and buttons, and button clicks come back
 * through onMouseMove as action codes, where a count can be entered and the combine request sent.
 * addItem supplies the result and moves state from 0 to 1. Each onClose call then handles input
 * and advances a fly-in animation, ending in state 2 with confirm and cancel buttons. drawMenu
 * paints the parent screen underneath, then the panel, slots, buttons and effects.
 */
package unnamed;

public final class ScreenJoinItem extends GameScreen3
{

	/**
	 * Index 0 is the result slot and every higher index is an input; open needs at least one
	 * entry.
	 */
	private InventoryItem[] items;
	private int rowHeight;
    /**
     * Top-left x and y of each slot, one row per item, filled by open.
     */
    private int[][] slotPositions;
    private PopupDialog inputDialog;
    private ObjectList buttons;
    private ObjectList effects;
    private MenuButton cancelButton;
    private MenuButton noButton;
    private MenuButton yesButton;
    private MenuButton confirmButton;
    /**
     * Panel width, held between 190 and 210 pixels.
     */
    private int panelWidth6;
    private int slotSize;
    private int panelHeight6;
    private int panelX;
    private int panelY;
    /**
     * Index into buttons of the button chosen by keys.
     */
    private int selectedButton;
    private String[] messageLines;
    /**
     * Count from the input dialog, from 1 to 32767. drawMenu multiplies shown stack counts by it,
     * and it is sent with the combine request.
     */
    private short joinCount = 1;
    public static ScreenJoinItem instance;
    /**
     * 0 while choosing, 1 while the animation runs and input is ignored, 2 once the result is
     * shown.
     */
    private int state = 0;
    private int animTimer = 0;
    /**
     * Tick at which the animation ends; 0 means not yet scheduled.
     */
    private int animEnd = 0;

	public ScreenJoinItem()
	{
		super();
		effects = new ObjectList("ScreenJoinItem.vecEff");
	}

	/**
	 * Null or empty input leaves the screen unchanged. Button action codes return to onMouseMove:
	 * yes 3 opens the count dialog, no 1 sends the request and cancel 0 leaves. confirm 4 is built
	 * here but is shown only after the animation.
	 */
	public final void open(String prompt, InventoryItem[] inputItems)
	{
		if (inputItems == null || inputItems.length == 0)
		{
			return;
		}
		items = inputItems;
		buttons = new ObjectList();

		yesButton = new MenuButton(GameTextResources.splitOneLabel, 3, this);
		buttons.add(yesButton);
		noButton = new MenuButton(GameTextResources.combineAction, 1, this);
		buttons.add(noButton);
		cancelButton = new MenuButton(GameTextResources.cancelLabel, 0, this);
		buttons.add(cancelButton);
		confirmButton = new MenuButton(GameTextResources.confirmLabel, 4, this);
		panelWidth6 = GameCanvas.screenWidth;
		// Width follows the screen within 190 to 210, and slots are 28 pixels only at the full
		// 210. A 176-wide screen gets a 190 panel with 20-pixel slots; a 240-wide one gets 210
		// with 28-pixel slots.
		if (panelWidth6 > 210)
		{
			panelWidth6 = 210;
		}
		if (panelWidth6 < 190)
		{
			panelWidth6 = 190;
		}
		rowHeight = 40;
		slotSize = 28;
		if (panelWidth6 < 210)
		{
			slotSize = 20;
		}
		messageLines = Fonts.font.wrapText(prompt, panelWidth6 - 20);
		// Leaves room for the title and prompt lines, a 40-pixel row between each pair of inputs,
		// a button row and margins; the touch branch adds a second button row for cancel.
		panelHeight6 = (messageLines.length + 1) * GameScreen2.lineHeight + (inputItems.length - 1) * rowHeight + MenuButton.defaultHeight + 40;
		if (GameScreen2.canShowTouchUi())
		{
			panelHeight6 += MenuButton.defaultHeight;
		}
		panelX = GameCanvas.centerX - panelWidth6 / 2;
		panelY = GameCanvas.centerY - panelHeight6 / 2 - 5;
		int cx = panelX + panelWidth6 / 2;
		int listY = panelY + (messageLines.length + 1) * GameScreen2.lineHeight + 15;
		slotPositions = ArrayUtil.newIntGrid(inputItems.length, 2);
		// The result slot sits a quarter width right of centre, midway down the input column: with
		// three items the inputs are at listY+20 and listY+60 and the result at listY+40.
		slotPositions[0][0] = cx + panelWidth6 / 4 - slotSize / 2;
		slotPositions[0][1] = listY + (inputItems.length - 1) * rowHeight / 2;
		for (int i = 1; i < inputItems.length; i++)
		{
			slotPositions[i][0] = cx - panelWidth6 / 4 - slotSize / 2;
			slotPositions[i][1] = listY + (i - 1) * rowHeight + rowHeight / 2;
		}
		selectedButton = 0;
		if (!GameScreen2.canShowTouchUi())
		{
			yesButton.setFrame(panelX + panelWidth6 / 2 - MenuButton.defaultWidth / 2 - 10, panelY + panelHeight6 - MenuButton.defaultHeight / 2 - 5, null, yesButton.text);
			noButton.setFrame(panelX + panelWidth6 / 2 + MenuButton.defaultWidth / 2 + 10, panelY + panelHeight6 - MenuButton.defaultHeight / 2 - 5, null, noButton.text);
			// Here cancel has no text and sits at the top right of the panel.
			cancelButton.setFrame(panelX + panelWidth6 - 10, panelY + 20, MenuPanel.fontLarge, "");
		}
		else
		{
			yesButton.setFrame(panelX + panelWidth6 / 2 - MenuButton.defaultWidth / 2 - 10, panelY + panelHeight6 - MenuButton.defaultHeight / 2 - 10 - MenuButton.defaultHeight, null, yesButton.text);
			yesButton.hovered = true;
			noButton.setFrame(panelX + panelWidth6 / 2 + MenuButton.defaultWidth / 2 + 10, panelY + panelHeight6 - MenuButton.defaultHeight / 2 - 10 - MenuButton.defaultHeight, null, noButton.text);
			cancelButton.setFrame(panelX + panelWidth6 / 2, panelY + panelHeight6 + MenuButton.defaultHeight / 2 - 10 - MenuButton.defaultHeight, null, cancelButton.text);
			yesButton.hovered = true;
			// Cancel gets its own row below yes and no and is registered as secondaryRightButton.
			secondaryRightButton = cancelButton;
		}
		state = 0;
		joinCount = 1;
	}

	/**
	 * Stores the result in slot 0, hidden from drawing, and scales each input's stack count: by
	 * the result's stack count when mode is 0, otherwise by joinCount. With joinCount 5, an input
	 * of 2 becomes 10. The product is cast to short, so it wraps past 32767. state becomes 1 even
	 * when items is empty.
	 */
	public final void addItem(InventoryItem input, byte mode)
	{
		if (items != null && items.length > 0)
		{
			items[0] = input;
			items[0].isHighlighted = true;
			for (int i = 1; i < items.length; i++)
			{
				if (mode == 0)
				{
					items[i].stackCount = (short) (items[i].stackCount * items[0].stackCount);
				}
				else
				{
					items[i].stackCount = (short) (items[i].stackCount * joinCount);
				}
			}


		}
		state = 1;
	}

	/**
	 * x is used as the action code of the clicked button; codes without a case go to the
	 * superclass.
	 */
	public final void onMouseMove(int x, int y)
	{
		switch (x)
		{
			default:
				{
					super.onMouseMove(x, y);
					return;
				}
			case 0:
				{
					if (parent != null)
					{
						// Returns to the parent, entered from its own parent, or to the main view
						// when there is none.
						parent.enterFrom(parent.parent);
					}
					else
					{
						GameScreen2.mainView.enter();
					}
					return;
				}
			case 3:
				{
					// The dialog's button reports action 2 back here when the count is submitted.
					inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.combineAction, 2, 0, this), true, GameTextResources.combineEquipmentLabel);
					GameScreen2.overlay = inputDialog;

					return;
				}
			case 2:
				{
					{
						// The count is ignored while slot 0 is empty.
						if (items[0] == null)
						{
							return;
						}
						int useNumericParser = 0;
						short parsed;
						try
						{
							// Text that is not a number, or is 0 or less, becomes 1. Values above
							// 32767 are capped at the largest short before the cast.
							if ((parsed = (short) Math.min(Integer.parseInt(inputDialog.inputField.getText()), Short.MAX_VALUE)) <= 0)
							{
								parsed = 1;
							}
						}
						catch (Exception ignored)
						{
							parsed = 1;
						}


						// The new count shows on the next draw, since drawMenu multiplies stack
						// counts by it.
						joinCount = parsed;
						GameScreen2.resetScene();
					}
					return;
				}
			case 1:
				{
					// After a wait message, sends slot 0's item code, category and the count under
					// codes 1 and 1.
					if (joinCount > 0)
					{
						GameScreen2.resetScene();
						GameScreen2.showInfo(GameTextResources.processingWaitMessage, true);

						PacketSender.getInstance().send((byte) 1, (byte) 1, items[0].itemCode, items[0].category, joinCount);
						return;
					}
					else
					{

						GameScreen2.showNotice(GameTextResources.invalidCountMessage);
					}
				}
				return;
			case 4:
				{
					GameScreen2.resetScene();
					// Action 4 comes from the confirm button shown after the animation and sends
					// codes 1 and 4 with zero item fields.
					PacketSender.getInstance().send((byte) 1, (byte) 4, (short) 0, (byte) 0, (short) 0);
				}
				return;
		}
	}


	public final void drawMenu(Painter graphics)
	{
		if (parent != null)
		{
			parent.drawMenu(graphics);
		}
		GameScreen2.resetTranslation(graphics);
		int y = panelY;
		drawPanel(graphics, GameCanvas.centerX - panelWidth6 / 2, y, panelWidth6, panelHeight6, 0);

		GameHud.drawNameplate(graphics, -GameHud.buttonBaseX + 8, -GameHud.buttonBaseY + 3);
		// Clips to the panel's columns so content stays within its width.
		graphics.setClip(GameCanvas.centerX - panelWidth6 / 2, 0, panelWidth6, GameCanvas.screenHeight);
		y += 12;
		graphics.setColor(0xffd8ba89);
		graphics.fillRoundRect(panelX + 10, y, panelWidth6 - 20, 16, 4, 4);
		y += 3;
		Fonts.fontTitle.drawText(graphics, GameTextResources.combineEquipmentLabel, panelX + panelWidth6 / 2, y, 2);
		int lineY = y + GameScreen2.lineHeight;
		for (int i = 0; i < messageLines.length; i++)
		{
			Fonts.font.drawText(graphics, messageLines[i], GameCanvas.screenWidth / 2, lineY + 10, 2);
			lineY += GameScreen2.lineHeight;
		}
		if (state == 0)
		{
			// The arrow image is loaded on first need and drawn from the next call on; it appears
			// only in state 0, between inputs and result.
			if (InterfaceRenderer.emoteIcon == null)
			{
				InterfaceRenderer.emoteIcon = ImageLoader2.load("/interface/muiten.png");
			}
			else
			{
				graphics.drawImage(InterfaceRenderer.emoteIcon, panelX + panelWidth6 / 2, slotPositions[0][1] + slotSize / 2, 3);
			}
		}
		for (int row = 0; row < slotPositions.length; row++)
		{
			InterfaceRenderer.drawSlot(graphics, slotPositions[row][0], slotPositions[row][1], slotSize, slotSize, (byte) 1, 3);
			// Highlighted items are skipped, which is how addItem and the animation hide the
			// result and then the inputs. Shown counts are stack count times joinCount.
			if (items[row] != null && !items[row].isHighlighted)
			{
				items[row].drawIconIfFits(graphics, slotPositions[row][0] + slotSize / 2, slotPositions[row][1] + slotSize / 2, slotSize - 1);
				items[row].drawItemFull(graphics, slotPositions[row][0] + slotSize / 2, slotPositions[row][1] + slotSize / 2, slotSize, 0, items[row].slotType, (short) (items[row].stackCount * joinCount));
			}
		}

		if (buttons != null)
		{
			for (int row = 0; row < buttons.size(); row++)
			{
				MenuButton button;
				(button = (MenuButton) buttons.get(row)).drawAt(graphics, button.anchorX, button.anchorY);
			}
		}

		GameScreen2.resetTranslation(graphics);
		for (int i = 0; i < effects.size(); i++)
		{
			Mover effect;
			if ((effect = (Mover) effects.get(i)).timeLeft >= 0)
			{
				effect.paint(graphics);
			}
		}

	}

	/**
	 * Updates the parent, handles keys and clicks while no overlay is open, advances the animation
	 * in state 1, then moves effects.
	 */
	public final void onClose()
	{

		ScreenJoinItem screen = this;

		if (parent != null)
		{
			parent.onClose();
		}
		if (GameScreen2.overlay == null)
		{
			handleHotkeys();
			handleClicks();
		}
		if (state == 1)
		{
			screen.animTimer++;
			// Until animEnd is set, the buttons are cleared and each call waits for animTimer to
			// reach a multiple of 10, the first being 10.
			if (screen.animEnd == 0)
			{
				screen.buttons.clear();
				screen.joinCount = 1;
				if (screen.animTimer % 10 == 0)
				{
					for (int i = 1; i < screen.slotPositions.length; i++)
					{
						// Effect 78 flies from each input slot centre to the result slot centre,
						// and that input is then hidden.
						screen.effects.add(GameScreen.createEffect((short) 78, 0, screen.slotPositions[i][0] + screen.slotSize / 2, screen.slotPositions[i][1] + screen.slotSize / 2, screen.slotPositions[0][0] + screen.slotSize / 2, screen.slotPositions[0][1] + screen.slotSize / 2));
						screen.items[i].isHighlighted = true;
					}
					// The end tick leaves time for the flight: width 210 gives 10 + 11 + 210/2/8 =
					// 34, and width 190 gives 10 + 11 + 11 = 32.
					screen.animEnd = screen.animTimer + 11 + screen.panelWidth6 / 2 / 8;
				}
			}
			else if (screen.animTimer >= screen.animEnd)
			{
				// At the end, effect 53 plays on the result slot, the result is shown, the
				// counters reset and the buttons become confirm and cancel.
				screen.effects.add(GameScreen.createEffect((short) 53, 0, screen.slotPositions[0][0] + screen.slotSize / 2, screen.slotPositions[0][1] + screen.slotSize / 2, screen.slotPositions[0][0] + screen.slotSize / 2, screen.slotPositions[0][1] + screen.slotSize / 2));
				screen.state = 2;
				screen.animTimer = 0;
				screen.animEnd = 0;
				screen.joinCount = 1;
				if (screen.items != null && screen.items.length > 0)
				{
					screen.items[0].isHighlighted = false;
				}
				screen.buttons.clear();
				screen.buttons.add(screen.confirmButton);
				screen.buttons.add(screen.cancelButton);
				screen.selectedButton = 0;
				// Without touch UI only confirm is moved, to bottom centre, and cancel keeps the
				// top-right frame from open; otherwise both sit side by side above the bottom
				// edge.
				if (!GameScreen2.canShowTouchUi())
				{
					screen.confirmButton.setFrame(screen.panelX + screen.panelWidth6 / 2, screen.panelY + screen.panelHeight6 - MenuButton.defaultHeight / 2 - 5, null, screen.confirmButton.text);
				}
				else
				{
					screen.confirmButton.setFrame(screen.panelX + screen.panelWidth6 / 2 - MenuButton.defaultWidth / 2 - 10, screen.panelY + screen.panelHeight6 - 10 - MenuButton.defaultHeight, null, screen.confirmButton.text);
					screen.confirmButton.hovered = true;
					screen.cancelButton.setFrame(screen.panelX + screen.panelWidth6 / 2 + MenuButton.defaultWidth / 2 + 10, screen.panelY + screen.panelHeight6 - 10 - MenuButton.defaultHeight, null, screen.cancelButton.text);
				}
			}

		}
		for (int i = 0; i < effects.size(); i++)
		{
			Mover effect;
			(effect = (Mover) effects.get(i)).move();
			// An effect is removed once its visible flag is set, and i steps back so the element
			// shifted into this index is not skipped.
			if (effect.visible)
			{
				effects.remove(effect);
				i--;
			}
		}

	}

	/**
	 * Ignored in state 1. In the touch branch, actions 0 and 2 move the selection one step and are
	 * released at once, so a hold counts once. A button with empty text resets the selection to 0,
	 * and any change leaves only the selected button hovered.
	 */
	public final void handleHotkeys()
	{
		if (state == 1)
		{
			return;
		}
		if (buttons != null)
		{
			int size = buttons.size();
			if (GameScreen2.canShowTouchUi() && size > 0)
			{
				int prevSelected = selectedButton;

				if (GameScreen2.isActionHeld(0))
				{
					selectedButton--;
					GameScreen2.releaseAction(0);
				}
				else if (GameScreen2.isActionHeld(2))
				{
					selectedButton++;
					GameScreen2.releaseAction(2);
				}
				selectedButton = InterfaceRenderer.clamp(selectedButton, size - 1, false);
				MenuButton selected;
				if ((selected = (MenuButton) buttons.get(selectedButton)).text.length() == 0)
				{
					selectedButton = 0;
				}
				if (prevSelected != selectedButton && GameScreen2.canShowTouchUi())
				{
					for (int i = 0; i < size; i++)
					{
						MenuButton button = (MenuButton) buttons.get(i);
						if (i == selectedButton)
						{
							button.hovered = true;
						}
						else
						{
							button.hovered = false;
						}
					}
				}
			}
		}
		if (GameScreen2.keyPressed[5])
		{
			GameScreen2.clearPressedKey(5);
			// The bound check guards against buttons having been replaced by a shorter list after
			// the selection was made.
			if (buttons != null && selectedButton < buttons.size())
			{
				MenuButton selectedButton1 = (MenuButton) buttons.get(selectedButton);
				selectedButton1.fireClick();
			}
		}
		handleKeyShortcuts();
	}

	/**
	 * Lets each button process pointer input, except in state 1.
	 */
	public final void handleClicks()
	{
		if (state == 1)
		{
			return;
		}
		if (buttons != null)
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				MenuButton button;
				(button = (MenuButton) buttons.get(i)).updateInput();
			}
			return;
		}

	}
}
