package unnamed;

/**
 * Class used for showing a list of items in a menu but
 * also allowing the player to select any of them.
 */
public final class EntryListWindow extends SelectionPanel
{
	private MenuButton actionButton;
	
	public static EntryListWindow instance;
	
	public EntryListWindow(final byte type, final ObjectList items, final String label, final byte mode)
	{
		// Constructor
		super(type, items, label, 200, 180);
		
		// Initialize
		actionButton = new MenuButton(GameTextResources.actionLabel, 14, this);
	}
	
	/**
	 * Handle a button event.
	 */
	public final void onMouseMove(final int mouseID, final int panelID)
	{
		switch (mouseID)
		{
			case 14:
				GameScreen2.customScene.reset();
				loading = true;
				break;
				
			default:
				super.onMouseMove(mouseID, panelID);
				break;
		}
	}
	
	/**
	 * Invoked when triggering a menu tap.
	 */
	public final void onChoose()
	{
		// Don't open a submenu unless we have items
		if (items.size() == 0)
		{
			return;
		}
		
		// Update selected item
		selectedItem = (ChatNotice)items.get(selectedIndex);
		
		// Don't open submenu unless the item is valid and not owned
		if(selectedItem != null && selectedItem.id != GameScreen.hud.charId)
		{
			ObjectList menuItems = new ObjectList();
			
			// Add options button
			menuItems.add(optionButton);
			
			// Delete friend button
			menuItems.add(closeButton);
			
			// Opens a prompt with a menu that lets the player
			// choose to proceed or opt out of this action
			if(menuItems.size() > 0)
			{
				GameScreen2.customScene.open(menuItems, 2, selectedItem.name);
			}
		}
	}
	
	/**
	 * Handle the player exiting this submenu.
	 */
	public final void onBack()
	{
		// Create menu items to be shown when exiting this menu
		ObjectList menuItems = new ObjectList();
		
		// Menu label
		String menuLabel = GameTextResources.menuTitle;
		
		// Check for empty lists
		if(items.size() > 0)
		{
			// Update selected item
			selectedItem = (ChatNotice)items.get(selectedIndex);
			
			if(selectedItem != null && !GameScreen2.touchEnabled)
			{
				// Add options button
				menuItems.add(optionButton);
				
				// Use item label for the menu label
				menuLabel = selectedItem.name;
			}
		}
		
		// Add action button
		menuItems.add(actionButton);
		
		// Add close button
		if(!GameScreen2.touchEnabled)
		{
			menuItems.add(closeButton);
		}
		
		// Opens a prompt with a menu that lets the player
		// choose to proceed or opt out of this action
		GameScreen2.customScene.open(menuItems, 2, menuLabel);
	}
	
	/**
	 * Draw the menu name.
	 * @param painter the graphics instance
	 * @param item the item used to retrieve data
	 * @param itemX the x position
	 * @param itemY the y position
	 * @param menuWidth the menu width
	 * @param menuHeight the menu height
	 */
	public final void drawItem(final Painter painter, final ChatNotice item, final int itemX, final int itemY, final int menuWidth, final int menuHeight)
	{
		// Don't display anything if there are no items to display
		if (item == null)
		{
			return;
		}
		
		// The item's name
		String itemName = item.name;
		
		// Display the item count
		if (item.index >= 0)
		{
			// Update the item suffix
			itemName = new StringBuffer().append(itemName).append(" - ").append(GameTextResources.quantityLabel).append(" ").append(item.index).toString();
		}
		
		// Draw the item icon
		InterfaceRenderer.glovesSet.drawFrame(item.category, itemX + 25, itemY + 5, 0, 3, painter);
		
		// Display the item name
		Fonts.nameFont.drawShadowedText(painter, itemName, itemX + 30, itemY, 0);
		
		// Display the item note
		Fonts.smallFont.drawShadowedText(painter, item.message, itemX + 25, itemY + GameScreen2.lineHeight, 0);
		
		// Draw mod stats
		Creature2.drawWearing(painter, item.attack, item.defense, item.speed, itemX + 10, itemY + rowHeight / 2 + 32, 0);
	}
}
