/*
 * Runs one item-list tab whose behaviour depends on a numeric type code given to the constructor.
 * Menu buttons made here carry an action code and a value, and both come back into onMouseMove:
 * actions 3 and 4 open confirm or amount dialogs, and the buttons in those dialogs come back as 5,
 * 6 or 14, which send item actions through PacketSender. buildItemOptions records the selected
 * item, builds its option menu and updates a single static Creature2 preview that every tab
 * shares. drawBackground and updateAnimation draw and animate that preview. refreshSlots marks
 * which items are in use by comparing them with GameScreen.hud values, then rebuilds the menu.
 */
package unnamed;

/**
 * Each instance keeps its own type and item list, but the buttons and the preview sprite are
 * static and shared by every ShopTab: the tab shown takes the buttons (onActivate).
 */
public final class ShopTab extends BaseTab
{
	// Some comments in this class still name members by the older names of the code they were written
	// for: runCommand is onMouseMove, getItemMenu is buildItemOptions.
	
	/**
	 * onActivate reassigns these buttons, so they belong to the ShopTab shown.
	 */
	public static MenuButton buttonPrimary;
	public static MenuButton buttonSecondary;
	public static MenuButton buttonUse;
	public static MenuButton buttonDrop;
	public static MenuButton buttonInfo;
	public static MenuButton buttonDetail;
	public static MenuButton buttonConfirm;
	public static MenuButton buttonCancel;
	private static MenuButton buttonMain;
	private static MenuButton buttonExtra;
	/**
	 * The one preview figure for all tabs; setRenderState and resetRenderer overwrite it, so it
	 * always shows the state set by the tab that last changed it.
	 */
	private static Creature2 playerSprite = new Creature2();
	/**
	 * When false, buildItemOptions still records the selection but returns no menu.
	 */
	public boolean isActive = true;	
	/**
	 * onMouseMove turns each entry into an action-14 button whose value is that amount, and case
	 * 14 sends it as the quantity.
	 */
	private int[] quantityOptions = {
		1, 5, 20
	};	 // x1, x5, x20
	/**
	 * Only setRenderState mode 7 sets this, so it stays -1 until a hand item is previewed;
	 * updateAnimation checks it for the 772 cycle.
	 */
	private short lastItemId = -1;
	/**
	 * Step counter for the type-103 hand cycle; updateAnimation uses it modulo 3.
	 */
	private short animationStep = 0;
	

	/**
	 * The type code picks the grid width, the first preview setup and, through onActivate, which
	 * confirm button is used. Example: type 6 gives 8 columns, type 114 gives 1 column, a
	 * worn-item preview and a confirm button with value 3.
	 */
	public ShopTab(String title, ObjectList items, byte type, int width)
	{
		// The item count passed to the base class is taken once, here.
		super(title, items, items.size(), width);
		this.type = type;
		this.columns = 1;
		if (this.type == 6)
		{
			this.columns = 8;
		}
		
		if (this.type == 103)
		{
			this.setRenderState(-1, 0);
		}
		else if (this.type == 112)
		{
			this.setRenderState(-1, 0);
		}
		else if (this.type == 105 || this.type == 113 || this.type == 114)
		{
			resetRenderer(-1, null);
		}
		// Buttons must exist before init runs, which may build menus that refer to them.
		onActivate();
		this.init();
	}

	/**
	 * The shared buttons are made again for the tab shown, so that they act on its item.
	 */
	public final void onActivate()
	{
		buttonUse = new MenuButton(GameTextResources.textUse, 11, this);
		buttonDrop = new MenuButton(GameTextResources.textDrop, 12, this);
		buttonInfo = new MenuButton(GameTextResources.textInfo, 13, this);
		buttonDetail = new MenuButton(GameTextResources.textInfo, 13, this);
		this.closeButton = new MenuButton(GameTextResources.textDefault, 10, this);
		new StringBuffer(String.valueOf(this.type)).append(" pppppppppp").toString();
		// The value (1 here, 3 for types 113 and 114) is what case 3 of onMouseMove receives as b.
		buttonConfirm = new MenuButton(GameTextResources.textDefault, 3, 1, this);
		buttonSecondary = new MenuButton(GameTextResources.textSecondary, 4, this);
		// Value 0 falls through to the last branch of case 3, the buy-one prompt.
		buttonPrimary = new MenuButton(GameTextResources.textSecondary, 3, 0, this);
		buttonCancel = new MenuButton(GameTextResources.textDefault, 3, 2, this);
		buttonMain = new MenuButton(GameTextResources.textMain, 15, this);
		buttonExtra = new MenuButton(GameTextResources.textExtra, 16, this);
		
		if (this.type == 113 || this.type == 114)
		{
			buttonConfirm = new MenuButton(GameTextResources.textDefault, 3, 3, this);
		}
	}
	
	/**
	 * Dispatches on the button's action code; b is that button's value (a variant for 3, a
	 * quantity for 14, a command byte for 17). Most cases return at once when no item is selected.
	 */
	public final void onMouseMove(int pointer, int b)
	{
		new StringBuffer("v\u00e0o commandPointer trong TabShop: ").append(pointer).toString();
		switch (pointer)
		{
			case 3:
				if (this.selectedItem == null)
				{
					return;
				}
				else
				{
					// Types 116 and 118 skip all variants and show one prompt with the item's
					// displayName.
					if (this.type != 116 && this.type != 118)
					{
						if (b == 1)
						{
							// Text for b == 1: maxDurability as units, or when it is exactly 0 the
							// rowOffset as a count. Example: maxDurability 0 and rowOffset 5 give
							// the count text with 5; if both are 0 or less the text is empty.
							String text = new StringBuffer(String.valueOf(GameTextResources.textQuantity)).append(" ").append(this.selectedItem.maxDurability).append(" ").append(GameTextResources.textUnit).append(".").toString();
							if (this.selectedItem.maxDurability == 0)
							{
								text = new StringBuffer(String.valueOf(GameTextResources.textQuantity)).append(" ").append(this.selectedItem.rowOffset).append(" ").append(GameTextResources.textCount).append(".").toString();
							}
							if (this.selectedItem.maxDurability <= 0 && this.selectedItem.rowOffset <= 0)
							{
								text = "";
							}
							// Each prompt's button has action 5 and value 1, so confirming sends
							// one unit through case 5.
							GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.buyPromptStart)).append(this.selectedItem.name).append("?\n").append(text).toString(), new MenuButton(GameTextResources.textSecondary, 5, 1, this), true);
							return;
						}
						if (b == 2)
						{
							if (this.selectedItem.rowOffset == 0)
							{
								GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.textPrefix)).append(this.selectedItem.name).append(GameTextResources.textSuffix).toString(), new MenuButton(GameTextResources.textDefault, 5, 1, this), true);
								return;
							}
							GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.textPrefix)).append(this.selectedItem.name).append(GameTextResources.textSuffix).append(" ").append(GameTextResources.textQuantity).append(" ").append(this.selectedItem.rowOffset).append(" ").append(GameTextResources.textCount).append(".").toString(), new MenuButton(GameTextResources.textDefault, 5, 1, this), true);
							return;
						}
						else if (b == 3)
						{
							GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.textPrefix)).append(this.selectedItem.name).append("?").toString(), new MenuButton(GameTextResources.textDefault, 5, 1, this), true);
							return;
						}
						else
						{
							GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.buyPromptStart)).append("1 ").append(this.selectedItem.name).append("?").toString(), new MenuButton(GameTextResources.textSecondary, 5, 1, this), true);
							return;
						}
					}
					else
					{
						GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.textPrefix)).append(this.selectedItem.displayName).append(".").toString(), new MenuButton(GameTextResources.getLabel, 5, 1, this), true);
						return;
					}
				}
			case 4:
				if (this.selectedItem == null)
				{
					return;
				}
				else if (this.type != 116 && this.type != 118)
				{
					// Builds an amount chooser; the info line shows the per-unit amount, from
					// maxDurability when it is above 0, otherwise from rowOffset.
					ObjectList menuButtons = new ObjectList();
					String quantityInfo;
					if (this.selectedItem.maxDurability > 0)
					{
						quantityInfo = new StringBuffer("(").append(this.selectedItem.maxDurability).append(" ").append(GameTextResources.textUnit).append(" / 1 ").append(GameTextResources.textPerOne).append(")").toString();
					}
					else
					{
						quantityInfo = new StringBuffer("(").append(this.selectedItem.rowOffset).append(" ").append(GameTextResources.textCount).append(" / 1 ").append(GameTextResources.textPerOne).append(")").toString();
					}
					for (int j = 0; j < this.quantityOptions.length; j++)
					{
						MenuButton quantityBtn = new MenuButton(new StringBuffer("x").append(this.quantityOptions[j]).toString(), 14, this.quantityOptions[j], this);
						if (GameScreen2.touchEnabled)
						{
							// With touch input on, the buttons are shrunk so the three fit in the
							// dialog.
							quantityBtn.shrink = 3;
						}
						menuButtons.add(quantityBtn);
					}
					String dialogMsg = new StringBuffer(String.valueOf(GameTextResources.textSplitPrompt)).append("\n").append(quantityInfo).toString();
					GameScreen2.showDialogWithAction(dialogMsg, menuButtons, true, this.selectedItem.name);
					return;
				}
				else
				{
					GameScreen2.showDialogWithButton(new StringBuffer(String.valueOf(GameTextResources.textPrefix)).append(this.selectedItem.displayName).append(".").toString(), new MenuButton(GameTextResources.getLabel, 5, 1, this), true);
					return;
				}
			case 5: 
				if (this.selectedItem == null)
				{
					return;
				}
				// Always sends quantity 1, whichever prompt led here.
				PacketSender.getInstance().sendItemAction(this.type, this.selectedItem.itemCode, (short) 1, this.selectedItem.category);
				GameScreen2.showInfo(GameTextResources.textDone, true);
				return;
			case 6:
				if (this.selectedItem == null)
				{
					return;
				}
				int quantity = 0;
				try
				{
					// Reads the amount typed in the box opened by case 7. A negative or unparsable
					// entry becomes 1, anything above 32767 is cut to 32767 so the short cast
					// cannot wrap, and 0 is sent as it is. Example: "40000" sends 32767.
					quantity = Integer.parseInt(this.inputDialog.inputField.getText());
					if (quantity < 0)
					{
						quantity = 1;
					}
					else if (quantity > Short.MAX_VALUE)
					{
						quantity = Short.MAX_VALUE;
					}
				}
				catch (Exception e)
				{
					quantity = 1;
				}
				GameScreen2.resetScene();
				GameScreen2.showNotice(GameTextResources.textDone);
				PacketSender.getInstance().sendItemAction(this.type, this.selectedItem.itemCode, (short) quantity, this.selectedItem.category);
				return;
			case 7:
				GameScreen2.resetScene();
				// The box's OK button has action 6, so the typed amount is handled by case 6; it
				// is kept in inputDialog for that.
				this.inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.textSecondary, 6, this), true, this.selectedItem.name);
				GameScreen2.popup = this.inputDialog;
				return;
			case 10:
				// Rebuilds the menu from the current selection; when it is null, for example with
				// isActive false, nothing opens.
				ObjectList menuBtns = this.buildItemOptions();
				if (menuBtns != null)
				{
					GameScreen2.customScene.open(menuBtns, 2, GameTextResources.textExtra);
					return;
				}
				break;
			case 11:  PacketSender.getInstance().sendMode((byte) 1); return; 
			case 12:  PacketSender.getInstance().sendMode((byte) 0); return;
			case 13:
				if (this.selectedItem == null)
				{
					return;
				}
				System.out.println(new StringBuffer("itemCur.ID:").append(this.selectedItem.itemCode).toString());
				PacketSender.getInstance().sendItemUse(this.selectedItem.itemCode, this.selectedItem.category);
				GameScreen2.showNotice(GameTextResources.textDone);
				return;
			case 14:
				// Debounce: after a send, further amount presses are dropped until actionLock
				// falls back to 0 or below.
				if (this.actionLock <= 0)
				{
					PacketSender.getInstance().sendItemAction(this.type, this.selectedItem.itemCode, (short) b, this.selectedItem.category);
					this.actionLock = 5;
					return;
				}
				return;
			case 15:
				// The same command byte 7 goes out through a different sender call depending on
				// ScreenUpgrade.currentType (18, 15, or any other value).
				if (ScreenUpgrade.currentType == 18)
				{
					PacketSender.getInstance().sendCommand((byte) 7, (short) 0, (byte) 0, (byte) 0);
					return;
				}
				else if (ScreenUpgrade.currentType == 15)
				{
					PacketSender.getInstance().sendAction((byte) 7, (short) 0, (byte) 0, (byte) 0);
					return;
				}
				
				PacketSender.getInstance().sendCommand((byte) 7, (short) 0, (byte) 0);
				return;
			case 16:
				ObjectList extraBtns = new ObjectList();
				// Each entry comes back as action 17 with its value (9, 12, 10, 13) used as the
				// command byte.
				extraBtns.add(new MenuButton(GameTextResources.titleAlt, 17, 9, this));
				extraBtns.add(new MenuButton(GameTextResources.titleC, 17, 12, this));
				extraBtns.add(new MenuButton(GameTextResources.titleExtra, 17, 10, this));
				extraBtns.add(new MenuButton(GameTextResources.titleB, 17, 13, this));
				GameScreen2.customScene.open(extraBtns, 2, GameTextResources.textExtra);
				return;
			case 17:
				PacketSender.getInstance().sendCommand((byte) b, (short) 0, (byte) 0);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Selects the item at selectedIndex, returns its option menu for this tab type, and points the
	 * preview at that item. With no item at that index, the preview goes back to the hud's values
	 * for types 103, 112 and 105, and the menu is null.
	 */
	public final ObjectList buildItemOptions()
	{
		ObjectList menu = null;
		InventoryItem curItem = (InventoryItem) this.items.get(this.selectedIndex);
		if (curItem != null)
		{
			// Set before the isActive check, so an inactive tab still tracks the selection for
			// later actions.
			this.selectedItem = curItem;
			if (!this.isActive)
			{
				return null;
			}
			menu = this.selectedItem.getOptions(this.type);
			// What is bought by amounts (case 4) may also be bought by a typed amount (case 7 opens
			// the box, case 6 buys).
			if (menu != null && menu.indexOf(buttonSecondary) >= 0)
			{
				menu.add(new MenuButton(GameTextResources.splitOneLabel, 7, this));
			}
			if (this.type == 103)
			{
				// Mode 7 copies the base look and swaps in the item as the hand; mode 6 below
				// changes only the head.
				this.setRenderState(7, this.selectedItem.itemId);
			}
			else if (this.type == 112)
			{
				this.setRenderState(6, this.selectedItem.itemId);
			}
			else if (this.type == 105 || this.type == 113 || this.type == 114)
			{
				// Dresses the preview in the item's extraCodes on top of the hud look.
				resetRenderer(7, this.selectedItem.extraCodes);
			}
		}
		else if (this.type == 103)
		{
			this.setRenderState(7, GameScreen.hud.handId);
		}
		else if (this.type == 112)
		{
			this.setRenderState(6, GameScreen.hud.effectId);
		}
		else if (this.type == 105)
		{
			resetRenderer(-1, null);
		}
		return menu;
	}
	
	/**
	 * Marks, only in type 101, the entry that matches hoveredItem by both category and itemCode.
	 */
	public final void drawItemHighlight(Painter g, InventoryItem item, int x, int y)
	{
		if (BaseTab.hoveredItem != null && 
			item.category == BaseTab.hoveredItem.category && 
			item.itemCode == BaseTab.hoveredItem.itemCode && 
			this.type == 101)
		{
			g.drawImage(InterfaceRenderer.settingsIcon, x, y, 40);
		}
	}
	
	/**
	 * Type 102 draws one hitmark per hud shortList slot, with the selected item's rarity in its
	 * own slot as a preview, then one more draw at index 100. The figure types draw the shared
	 * preview 4 pixels lower.
	 */
	public final void drawBackground(Painter g, int x, int y)
	{
		if (this.type == 102)
		{
			if (GameScreen.hud.shortList != null)
			{
				for (int i = 0; i < GameScreen.hud.shortList.length; i++)
				{
					if (this.selectedItem != null && i == this.selectedItem.flagB)
					{
						Hitmark.drawHitmark(g, this.selectedItem.rarity, this.selectedItem.flagB, x, y, 0, 0);
					}
					else
					{
						Hitmark.drawHitmark(g, GameScreen.hud.shortList[i], i, x, y, 0, 0);
					}
				}
				Hitmark.drawHitmark(g, (short) 0, 100, x, y, 0, 0);
			}
		}
		else if (this.type == 103 || this.type == 105 || 
				 this.type == 112 || this.type == 113 || 
				 this.type == 114)
		{
			playerSprite.drawBody(g, x, y + 4);
			playerSprite.drawSprite(g, x, y + 4, true);
		}
	}
	
	/**
	 * Marks the first item matching both id and category as an unlocked plain entry: its amounts
	 * are zeroed, the info text is rebuilt and slotType becomes 1. Zero amounts are what
	 * refreshSlots needs to treat it as a slot item.
	 */
	public final void resetItem(short itemID, byte category)
	{
		for (int i = 0; i < this.items.size(); i++)
		{
			InventoryItem item = (InventoryItem) this.items.get(i);
			if (item.category == category && item.itemCode == itemID)
			{
				item.maxDurability = 0;
				item.rowOffset = 0;
				item.infoList.clear();
				item.removeLine(GameTextResources.textUnlocked, (byte) 1);
				item.isFixed = true;
				if (item.description != null && item.description.length() > 0)
				{
					item.addTextLines(item.description);
				}
				item.slotType = 1;
				// Stops at the first match, so a duplicate entry is left unchanged.
				return;
			}
		}
	}
	
	/**
	 * Only items with both amounts at 0 are relabelled: slotType 4 with the locked line when they
	 * match what the hud shows as in use, otherwise 1 with the unlocked line. Other types only get
	 * the menu rebuilt.
	 */
	public final void refreshSlots()
	{
		if (this.type == 103 || this.type == 112)
		{
			short equippedType = GameScreen.hud.handId;
			if (this.type == 112)
			{
				// Type 103 compares with the hand id, type 112 with effectId.
				equippedType = GameScreen.hud.effectId;
			}
			for (int i = 0; i < this.items.size(); i++)
			{
				InventoryItem item = (InventoryItem) this.items.get(i);
				if (item.maxDurability == 0 && item.rowOffset == 0)
				{
					item.infoList.clear();
					if (item.itemId == equippedType)
					{
						item.removeLine(GameTextResources.textLocked, (byte) 4);
						item.slotType = 4;
					}
					else
					{
						item.removeLine(GameTextResources.textUnlocked, (byte) 1);
						item.slotType = 1;
					}
				}
			}
		}
		else if (this.type == 102)
		{
			for (int i = 0; i < this.items.size(); i++)
			{
				InventoryItem item = (InventoryItem) this.items.get(i);
				if (item.maxDurability == 0 && item.rowOffset == 0)
				{
					// The inner loop only finds j equal to flagB, so an item whose flagB is
					// outside shortList is not relabelled.
					for (int j = 0; j < GameScreen.hud.shortList.length; j++)
					{
						if (item.flagB == j)
						{
							item.infoList.clear();
							// In use when the item's rarity equals the hud value stored in its
							// slot.
							if (item.rarity == GameScreen.hud.shortList[j])
							{
								item.slotType = 4;
								item.removeLine(GameTextResources.textLocked, (byte) 4);
							}
							else
							{
								item.slotType = 1;
								item.removeLine(GameTextResources.textUnlocked, (byte) 1);
							}
						}
					}
				}
			}
		}
		else if (this.type == 105 || this.type == 113)
		{
			for (int i = 0; i < this.items.size(); i++)
			{
				InventoryItem item = (InventoryItem) this.items.get(i);
				if (item.maxDurability == 0 && item.rowOffset == 0)
				{
					item.infoList.clear();
					// Types 105 and 113 compare with AutoPlayer.autoItemCode and also add the
					// description lines.
					if (item.itemCode == AutoPlayer.autoItemCode)
					{
						item.removeLine(GameTextResources.textLocked, (byte) 4);
						item.slotType = 4;
						item.isFixed = true;
						if (item.description.length() > 0)
						{
							item.addTextLines(item.description);
						}
					}
					else
					{
						item.removeLine(GameTextResources.textUnlocked, (byte) 1);
						item.slotType = 1;
						item.isFixed = true;
						if (item.description.length() > 0)
						{
							item.addTextLines(item.description);
						}
					}
				}
			}
		}
		// Rebuilds and shows the menu, since labels and slotType feed the item's options.
		this.showOptions(this.buildItemOptions());
	}
	
	/**
	 * Mode -1 copies the full hud look when a hud exists; mode 7 sets a hand, mode 6 a head; any
	 * other mode does nothing.
	 */
	private void setRenderState(int mode, int itemID)
	{
		if (mode == -1)
		{
			if (GameScreen.hud != null)
			{
				playerSprite.setHeadId(GameScreen.hud.effectId);
				playerSprite.setHandId(GameScreen.hud.handId);
				playerSprite.bodyId = GameScreen.hud.bodyId;
				playerSprite.legId = GameScreen.hud.legId;
				playerSprite.hairId = GameScreen.hud.hairId;
				playerSprite.kind = GameScreen.hud.kind;
				// Resets the animation counters so the new look starts from its first frame.
				playerSprite.animFrame2 = 0;
				playerSprite.barFrameCount = 0;
				playerSprite.refreshBody();
				return;
			}
		}
		else 
		{
			if (mode == 7)
			{
				// Starts from the base look so that an earlier hand preview does not remain.
				playerSprite.copyFromMaster();
				playerSprite.setHandId((short) itemID);
				this.lastItemId = (short) itemID;
				playerSprite.animFrame2 = 0;
				playerSprite.barFrameCount = 0;
				return;
			}
			else if (mode == 6)
			{
				playerSprite.setHeadId((short) itemID);
				return;
			}
		}
	}
	
	/**
	 * Copies the hud look, including faceId, then for any type other than -1 dresses the preview
	 * in itemIDs. Example: resetRenderer(-1, null) only copies.
	 */
	private static void resetRenderer(int type, short[] itemIDs)
	{
		System.out.println(new StringBuffer("debug type:").append(type).toString());
		if (GameScreen.hud != null)
		{
			playerSprite.setHeadId(GameScreen.hud.effectId);
			playerSprite.setHandId(GameScreen.hud.handId);
			playerSprite.bodyId = GameScreen.hud.bodyId;
			playerSprite.legId = GameScreen.hud.legId;
			playerSprite.hairId = GameScreen.hud.hairId;
			playerSprite.faceId = GameScreen.hud.faceId;
			playerSprite.animFrame2 = 0;
			playerSprite.barFrameCount = 0;
			playerSprite.kind = GameScreen.hud.kind;
			playerSprite.refreshBody();
		}
		if (type != -1)
		{
			playerSprite.updateWearing(itemIDs);
			playerSprite.kind = GameScreen.hud.kind;
			// Body refreshed again, since updateWearing changed the worn parts after the first
			// refresh.
			playerSprite.refreshBody();
		}
	}
	
	/**
	 * Only types 6 and 111 have an extra button; for any other type this returns null.
	 */
	public final MenuButton getButton()
	{
		if (this.type == 6)
		{
			return buttonMain;
		}
		else if (this.type == 111)
		{
			return buttonExtra;
		}
		return null;
	}
	
	/**
	 * Runs per frame for the figure types; the blink flips barCursor between 0 and 1 on frames
	 * whose frameTick is a multiple of 100.
	 */
	public final void updateAnimation()
	{
		if (this.type == 103 || this.type == 105 || 
			this.type == 112 || this.type == 113 || 
			this.type == 114)
		{
			if (playerSprite != null)
			{
				// toggle the preview's blink state every 100 frames
				if (GameScreen2.frameTick % 100 == 0)
				{
					if (playerSprite.barCursor == 1)
					{
						playerSprite.barCursor = 0;
					}
					else 
					{
						playerSprite.barCursor = 1;
					}
				}
				if (this.type == 103)
				{
					// cycle through three hand sprites starting at 772
					if (this.lastItemId == 772 && GameScreen2.frameTick % 60 == 0)
					{
						// On every 60th frame, step 0, 1, 2, 3 gives hand ids 772, 773, 774, 772.
						playerSprite.setHandId((short) (this.lastItemId + this.animationStep % 3));
						playerSprite.animFrame2 = 0;
						this.animationStep++;
					}
				}
			}
		}
	}
}
