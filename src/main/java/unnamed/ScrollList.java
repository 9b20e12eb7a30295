package unnamed;

/**
 * Class used for showing a scrollable list of menu buttons.<br>
 */
public final class ScrollList extends MenuPanel
{
	/**
	 * The layout of the menu items.
	 */
	private Menu scrollLayout;
	
	/**
	 * Constructor
	 */
	public ScrollList(final String label, final ObjectList menuItems)
	{
		// Constructor
		scrollLayout = new Menu();
		
		// Create the heading menu label
		this.label = label;
		
		// Default row height
		originX = GameScreen2.footerHeight;
		
		// Use larger menu options on touch devices
		if(GameScreen2.touchEnabled)
		{
			originX = 32;
		}
		
		// Initialize the scroll layout
		scrollLayout.menuX = iconX;
		scrollLayout.menuWidth = innerWidth;
		scrollLayout.menuHeight = innerHeight - padding * 3;
		scrollLayout.rowHeight = originX;
		scrollLayout.menuY = iconY;
		scrollLayout.drawY = scrollLayout.menuY;
		
		// Add the menu items
		scrollLayout.openList(menuItems);
		
		// No row is selected on touch devices
		if(GameScreen2.touchEnabled)
		{
			scrollLayout.selectedIndex = -1;
		}
		else
		{
			scrollLayout.selectedIndex = 0;
		}
		
		// Update kind
		kind = 6;
	}
	
	/**
	 * Reset the menu.
	 */
	public final void dismiss()
	{
		// No row is selected on touch devices
		if(GameScreen2.touchEnabled)
		{
			scrollLayout.selectedIndex = -1;
		}
		else
		{
			scrollLayout.selectedIndex = 0;
		}
		
		scrollLayout.scrollPos = 0;
		scrollLayout.scrollTarget = 0;
		scrollLayout.openList(GameScreen2.mainView.buildTopMenu());
	}
	
	/**
	 * Draw the menu.
	 * @param painter the graphics instance
	 */
	public final void drawMenu(Painter painter)
	{
		// Reset translation
		GameScreen2.resetTranslation(painter);
		
		// Clip item rows
		painter.setClip(iconX - 1, iconY + 1, innerWidth + 2, innerHeight - padding - 1 - 1);
		
		// Translate the graphics instance
		painter.translate(0, -scrollLayout.scrollTarget);
		
		for (int i = 0; i < scrollLayout.menuItems.size() - 1; i++)
		{
			// Draw the row separator
			painter.setColor(InterfaceRenderer.backgroundColors[4]);
			painter.fillRect(scrollLayout.menuX + 8, scrollLayout.menuY + 3 + scrollLayout.rowHeight + i * scrollLayout.rowHeight - 1, scrollLayout.menuWidth - 16, 2);
			painter.fillRect(scrollLayout.menuX + 8 + 1, scrollLayout.menuY + 3 + scrollLayout.rowHeight + i * scrollLayout.rowHeight - 2, scrollLayout.menuWidth - 16 - 2, 4);
		}
		
		int startingRow = scrollLayout.scrollTarget / scrollLayout.rowHeight - 1;
		
		if(startingRow < 0)
		{
			startingRow = 0;
		}
		
		int maxRows = startingRow + scrollLayout.visibleRows + 2;
		
		if(maxRows > scrollLayout.menuItems.size())
		{
			maxRows = scrollLayout.menuItems.size();
			
			startingRow = maxRows - scrollLayout.visibleRows - 2;
			
			if(startingRow < 0)
			{
				startingRow = 0;
			}
		}
		
		// Highlight the selected row
		if(GameScreen3.isSelectedActive((byte)1))
		{
			if(scrollLayout.selectedIndex >= 0 && (!GameScreen2.touchEnabled || scrollLayout.cooldown > 0))
			{
				drawRect(painter, scrollLayout.menuX + 10, scrollLayout.menuY + 7 + scrollLayout.selectedIndex * scrollLayout.rowHeight, scrollLayout.menuWidth - 20, scrollLayout.rowHeight - 8);
			}
		}
		
		for (int i = startingRow; i < maxRows; i++)
		{
			// Get target item
			final MenuButton button = (MenuButton) scrollLayout.menuItems.get(i);
			// Draw the option button
			button.drawLabeled(painter, scrollLayout.menuX + scrollLayout.menuWidth / 2, scrollLayout.menuY + 4 + scrollLayout.rowHeight / 4 + i * scrollLayout.rowHeight, 2, false);
		}
		
		// Draw the base menu
		super.drawMenu(painter);
	}
	
	/**
	 * Update the menu.
	 */
	public final void onClose()
	{
		// Update choices
		scrollLayout.animate();
		
		// Update the base menu
		super.onClose();
	}
	
	/**
	 * Handle the key actions.
	 */
	public final void handleHotkeys()
	{
		// Key events
		if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(2))
		{
			GameScreen3.setSelectedState((byte)0);
			
			// Release keys
			GameScreen2.releaseAction(0);
			GameScreen2.releaseAction(2);
		}
		
		// Update choices
		scrollLayout.tick();
		
		// Handle key events
		super.handleHotkeys();
	}
	
	/**
	 * Handle the pointer events.
	 */
	public final void handleClicks()
	{
		// Handle pointer events
		super.handleClicks();
	}
}
