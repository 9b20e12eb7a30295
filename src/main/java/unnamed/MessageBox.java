package unnamed;

/**
 * Class used for handling text messages.<br>
 */
public final class MessageBox extends ScrollPanel
{
	private MenuButton menuButton, upButton, downButton, closeButton;
	
	private ChatNotice selectedEntry;
	
	private FriendEntry pendingEntry;
	
	private int firstVisibleRow, lastVisibleRow;
	
	/**
	 * Constructor
	 */
	public MessageBox(final String label, final byte kind)
	{
		super(label, (byte)3);
	}
	
	/**
	 * Initializes the menu.
	 * @param menuX the menu x position
	 * @param menuY the menu y position
	 * @param menuWidth the menu width
	 * @param menuHeight the menu height
	 * @param labelOffset the label offset
	 * @param visibleRows the number of visible rows in the menu
	 */
	public final void setBounds(int menuX, int menuY, int menuWidth, int menuHeight, int labelOffset, int visibleRows)
	{
		x = menuX;
		y = menuY;
		width = menuWidth;
		height = menuHeight;
		padding = labelOffset;
		this.visibleRows = visibleRows;
		
		// Menu text field
		textField = new MultiTapTextField(menuX + 60, menuY + menuHeight - MultiTapTextField.getDefaultHeight(), menuWidth - 60);
		textField.setHint(GameTextResources.promptWord);
		textField.setFocused(true);
		
		// Menu entries
		scrollTo(0, (byte)0);
		
		// Menu buttons
		menuButton = new MenuButton(GameTextResources.actionLabel, 0, this);
		upButton = new MenuButton(GameTextResources.acceptLabel, 1, this);
		downButton = new MenuButton(GameTextResources.dropLabel, 2, this);
		closeButton = new MenuButton(GameTextResources.sendLabel, 3, this);
		
		// Close button
		if(!GameScreen2.touchEnabled)
		{
			middleButton = closeButton;
		}
	}
	
	/**
	 * Handle a button event.
	 * @param button the button id
	 * @param kind the kind
	 */
	public final void onMouseMove(final int button, final int kind)
	{
		switch(button)
		{
			// Open menu
			case 0:
				if(selectedEntry != null)
				{
					ObjectList menuItems = new ObjectList();
					menuItems.add(upButton);
					menuItems.add(downButton);
					GameScreen2.showDialog(new StringBuffer().append(selectedEntry.name).append(GameTextResources.wantDiscipleSuffix).toString(), menuItems, true);
				}
				break;
				
			case 1:
				GameScreen2.resetScene();
				if(selectedEntry != null)
				{
					PacketSender.getInstance().sendTypedData2((byte)18, selectedEntry.name, selectedEntry.targetId, (byte)0);
				}
				break;
				
			case 2:
				GameScreen2.resetScene();
				if(selectedEntry != null)
				{
					PacketSender.getInstance().sendTypedData2((byte)20, selectedEntry.name, selectedEntry.targetId, (byte)0);
				}
				break;
				
			// Send message
			case 3:
				submitText();
				break;
		}
	}
	
	/**
	 * Select the last entry as active.
	 */
	public final void selectLastEntry()
	{
		trimHistory();
		selectedIndex = entries.size() - 1;
		
		for (int i = selectedIndex; i >= 0; i--)
		{
			if (((FriendEntry)entries.get(i)).mode > 0)
			{
				selectedIndex = i;
				break;
			}
		}
		
		updateScrollOffset();
		runPendingTasks();
	}
	
	/**
	 * Draw the menu.
	 * @param painter the graphics instance
	 */
	public final void drawMenu(Painter painter)
	{
		// Draw the text field
		if (textField != null)
		{
			textField.drawMenu(painter);
		}
		
		// Draw the panel beside the text field
		InterfaceRenderer.drawSlot(
			painter,
			x,
			y + height - MultiTapTextField.getDefaultHeight(),
			60 - padding,
			MultiTapTextField.getDefaultHeight() + 1,
			(byte)0,
			1
		);
		
		if(GameScreen2.touchEnabled)
		{
			painter.drawImage(InterfaceRenderer.checkboxOff, x + 30 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 2 + 7, 3);
			
			if (MenuPanel.dragQueue.seconds <= 0)
			{
				Fonts.font.drawShadowedText(painter, GameTextResources.sendLabel, x + 30 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 17, 2);
			}
			else
			{
				MenuPanel.dragQueue.drawText(painter, Fonts.font, x + 18 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 17, 0);
			}
		}
		else
		{
			if (MenuPanel.dragQueue.seconds <= 0)
			{
				painter.drawImage(InterfaceRenderer.checkboxOff, x + 10 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 2 + 10, 3);
				Fonts.font.drawShadowedText(painter, GameTextResources.sendLabel, x + 37 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 17 - 12, 2);
			}
			else
			{
				painter.drawImage(InterfaceRenderer.checkboxOff, x + 16 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 2 + 10, 3);
				MenuPanel.dragQueue.drawText(painter, Fonts.font, x + 39 - padding / 2, y + height - MultiTapTextField.getDefaultHeight() + 17 - 11, 0);
			}
		}
		
		painter.setClip(x - padding, y - 2, width + (padding << 1), height - (textField != null ? textField.height : -padding) + 2);
		painter.translate(0, -scroller.offset);
		
		firstVisibleRow = scroller.offset / GameScreen2.lineHeight - 4;
		
		if (firstVisibleRow < 0)
		{
			firstVisibleRow = 0;
		}
		
		lastVisibleRow = firstVisibleRow + visibleRows;
		
		for (int i = firstVisibleRow; i <= lastVisibleRow; i++)
		{
			if (i < entries.size() && i >= 0)
			{
				final FriendEntry friend = (FriendEntry)entries.get(i);
				
				if (friend.mode > 0)
				{
					// Check if it is the selected row
					boolean lastMessage = i == selectedIndex;
					
					// Draw entry background
					drawSection(painter, friend.rank, friend.flags, padding, GameScreen2.lineHeight * friend.mode - 2, y + i * GameScreen2.lineHeight, lastMessage);
					
					// Rank 2 entries use the plain font drawing
					if(friend.rank == 2)
					{
						// Draw the name
						InterfaceRenderer.getFont(friend.kind).drawShadowedText(painter, friend.displayName, x + padding + 2, y + i * GameScreen2.lineHeight, 0);
					}
					
					else
					{
						// Draw the name outlined
						InterfaceRenderer.drawOutlinedString(painter, friend.displayName, x + padding + 2, y + i * GameScreen2.lineHeight + 1, 0, friend.kind, 7);
					}
					
					// Display this button only for entries with a status and when the state allows it
					if(friend.status >= 0 && ClanMember.isValidState())
					{
						// Draw button background
						InterfaceRenderer.drawSlot(painter, x + padding + 2, y + i * GameScreen2.lineHeight + (friend.mode - 1) * GameScreen2.lineHeight - 2, 30, GameScreen2.lineHeight - 5, (byte)3, 1);
						// Draw button name
						Fonts.font.drawShadowedText(painter, GameTextResources.actionLabel, x + padding + 2 + 15, y + i * GameScreen2.lineHeight + (friend.mode - 1) * GameScreen2.lineHeight - 2, 2);
					}
				}
				else
				{
					// Draw time elapsed since last seen
					if(friend.lastSeenTime > -1)
					{
						Fonts.smallFont.drawShadowedText(painter, friend.lastSeenText, x - padding + width, y + i * GameScreen2.lineHeight - 2, 1);
					}
					else
					{
						InterfaceRenderer.getFont(friend.kind).drawShadowedText(painter, friend.displayName, x + padding + 2, y + i * GameScreen2.lineHeight, 0);
					}
				}
				
				// Draw the note
				if(friend.note.length() > 0)
				{
					Fonts.font.drawShadowedText(painter, friend.note, x + width - padding, y + i * GameScreen2.lineHeight + 1, 1);
				}
			}
		}
		
		super.drawMenu(painter);
	}
	
	/**
	 * Update the menu.
	 */
	public final void onClose()
	{
		// Animate scroll bar
		scroller.animate();
		
		// Update the text field
		if (textField != null)
		{
			textField.onClose();
		}
		
		// Update the entries
		if(GameScreen2.frameTick % 500 == 0)
		{
			runPendingTasks();
			
			// Remove old entries
			if(scroller.offset == scroller.maxOffset)
			{
				trimHistory();
			}
		}
	}
	
	/**
	 * Update last time seen entries.
	 */
	private void runPendingTasks()
	{
		for(int i = 0; i < entries.size(); i++)
		{
			final FriendEntry friend = (FriendEntry)entries.get(i);
			
			// 'Last seen' entry
			if(friend.lastSeenTime > 0)
			{
				// Update text
				friend.updateLastSeenText();
			}
		}
	}
	
	/**
	 * Handle the key presses.
	 */
	public final void handleHotkeys()
	{
		int selectedRow = selectedIndex;
		
		// Select the previous message entry
		if(GameScreen2.keyPressed[2])
		{
			GameScreen2.clearPressedKey(2);
			
			if(selectedRow > 0)
			{
				selectedRow--;
			}
		}
		
		// Select the next message entry from this offset
		else if(GameScreen2.keyPressed[8])
		{
			GameScreen2.clearPressedKey(8);
			
			if(selectedRow < entries.size() - 1)
			{
				selectedRow++;
			}
		}
		
		// Update the selected entry
		if(selectedRow != selectedIndex)
		{
			FriendEntry friend = null;
			
			if(selectedRow < selectedIndex)
			{
				// Walk up, check for the first line of long messages
				for(int i = selectedRow; i >= 0; i--)
				{
					// Get the current entry
					friend = (FriendEntry)entries.get(i);
					
					// Check for message entry
					if(friend.mode > 0)
					{
						selectedIndex = i;
						break;
					}
				}
			}
			
			else
			{
				// Walk down, check for the first line of long messages
				for(int i = selectedRow; i < entries.size(); i++)
				{
					// Get the current entry
					friend = (FriendEntry)entries.get(i);
					
					// Check for message entry
					if(friend.mode > 0)
					{
						selectedIndex = i;
						break;
					}
				}
			}
			
			// Update the selected entry
			pendingEntry = friend;
			
			// Update left button
			leftButton = null;
			
			// Entry commands are only available when the state allows it
			if(ClanMember.isValidState())
			{
				final MessageBox menu = this;
				
				if(menu.selectedIndex >= 0 && menu.selectedIndex < menu.entries.size())
				{
					for(int i = menu.selectedIndex; i >= 0; i--)
					{
						// Get the current entry
						final FriendEntry friend2 = (FriendEntry)menu.entries.get(i);
						
						if(friend2.mode > 0)
						{
							// Stop at entries without a status
							if(friend2.status < 0)
							{
								break;
							}
							
							// Status 1 entries enable the menu button
							else if(friend2.status == 1)
							{
								// Create a pseudo chat entry
								menu.selectedEntry = new ChatNotice(friend2.worldId);
								
								// Update the entry
								menu.selectedEntry.name = friend2.tag;
								menu.selectedEntry.targetId = friend2.iconId;
								
								// Active menu button
								menu.leftButton = menu.menuButton;
							}
							
							break;
						}
					}
				}
			}
			
			// Update the scroll bar
			updateScrollOffset();
		}
		
		// Handle input
		super.handleHotkeys();
	}
	
	/**
	 * Scroll so that the selected message is in view.
	 */
	private void updateScrollOffset()
	{
		int rowIndex = selectedIndex;
		
		if (pendingEntry != null)
		{
			rowIndex += pendingEntry.mode;
		}
		
		final int scrollY = rowIndex * GameScreen2.lineHeight - height / 4;
		
		// Set the scroll bar offset
		scroller.setTargetOffset(scrollY);
	}
	
	/**
	 * Handle click events.
	 */
	public final void handleClicks()
	{
		scroller.trackX();
		
		// Handle the click events
		if (textField != null)
		{
			textField.handleClicks();
		}
		
		if(GameScreen2.clickPending && entries.size() > 0 && GameScreen2.isPointInRect(x, y, width, height))
		{
			GameScreen2.clickPending = false;
			
			final int touchIndex = (GameScreen2.pointerY - y + scroller.offset) / GameScreen2.lineHeight;
			
			if(touchIndex >= 0 && touchIndex < entries.size())
			{
				selectedIndex = touchIndex;
				final MessageBox menu = this;
				
				if (menu.selectedIndex >= 0 && menu.selectedIndex < menu.entries.size())
				{
					for (int i = menu.selectedIndex; i >= 0; i--)
					{
						// Get the current entry
						final FriendEntry friend = (FriendEntry)menu.entries.get(i);
						
						if (friend.mode > 0)
						{
							// Select the first line of the message
							menu.selectedIndex = i;
							
							// Only status 1 entries trigger the menu button
							if(friend.status >= 0 && friend.status == 1 && ClanMember.isValidState())
							{
								// Only in auto modes 0, 1 and 2
								if(AutoPlayer.autoMode != 0 && AutoPlayer.autoMode != 1 && AutoPlayer.autoMode != 2)
								{
									break;
								}
								
								// Create a pseudo chat entry
								menu.selectedEntry = new ChatNotice(friend.worldId);
								
								// Update the entry
								menu.selectedEntry.name = friend.tag;
								menu.selectedEntry.targetId = friend.iconId;
								
								// Handles the click event for fast buttons
								menu.menuButton.fireClick();
								return;
							}
							
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Add a message entry.
	 * @param message the message sent
	 * @param name the sender name
	 * @param kind the entry kind
	 * @param message2 the note shown on the first line
	 */
	public final void addMessage(final short messageId, final String message, final String name, final String message2, final byte kind, final byte messageType, final short targetId, final long lastSeenTime)
	{
		// Must have text
		if(message.length() > 0)
		{
			String sender;
			
			// Building the text entry
			if(kind != 2)
			{
				sender = new StringBuffer().append(name).append("\n").append(message).toString();
			}
			else
			{
				sender = new StringBuffer().append(name).append(" ").append(message).toString();
			}
			
			// Break the message in multiple lines!
			final String lines[] = Fonts.wrapFont.wrapText(sender, GameScreen2.chatScreen.listWidth - 12);
			
			final FriendEntry added[] = ScrollPanel.buildEntries(lines, (byte)0);
			
			// Entries found
			if(added != null)
			{
				for(int i = 0; i < added.length; i++)
				{
					// Add the first message entry
					if(i == 0)
					{
						// Note
						if(kind != 2)
						{
							added[0].note = message2;
							
							if(kind == 1)
							{
								added[0].flags = 1;
							}
							else if(kind == 0)
							{
								added[0].flags = 2;
							}
						}
						
						added[0].mode = (byte)(added.length + 1);
						
						// Text type
						added[0].rank = kind;
						added[0].status = messageType;
						
						// Data
						added[0].tag = name;
						added[0].worldId = targetId;
						
						// Update sender name
						if(added[0].displayName.compareTo(GameScreen.hud.name) == 0)
						{
							added[0].displayName = GameTextResources.selfName;
							added[0].kind = 4;
						}
					}
					
					// Entry id
					added[i].iconId = messageId;
					
					// Add the message entry to the message box
					entries.add(added[i]);
				}
				
				// Add this entry in order to create a gap between messages
				final FriendEntry entry = new FriendEntry("", (byte)0);
				
				// Compute the last time seen time
				entry.lastSeenTime = lastSeenTime;
				
				// Compute the 'last seen' text
				entry.updateLastSeenText();
				
				// Entry id
				entry.iconId = messageId;
				
				// Add the message entry to the message box
				entries.add(entry);
			}
			
			// Update entries
			updateLayout();
			
			// Adjust entries
			if(scrollRange > 0)
			{
				scrollTo(lines.length, (byte)1);
			}
		}
	}
	
	/**
	 * Remove old message entries.
	 */
	private void trimHistory()
	{
		// Message count
		int entryIndex = 0;
		// Current entry
		FriendEntry entry;
		
		// Walk the list
		int removeIndex = entries.size() - 1;
		while(removeIndex >= 0)
		{
			entry = (FriendEntry)entries.get(removeIndex);
			
			// Remove all entries after 30
			if(entry != null && entryIndex <= 30)
			{
				// Found a message
				if(entry.mode > 0)
				{
					// Message count
					entryIndex++;
				}
			}
			else
			{
				// Remove old message entries
				entries.removeAt(removeIndex);
			}
			removeIndex--;
		}
		
		// Remove entries
		if(entryIndex > 30)
		{
			// Update entries
			updateLayout();
			
			// Adjust entries
			if(scrollRange > 0)
			{
				scrollTo(0, (byte)0);
			}
			
			// Update the scroll bar
			updateScrollOffset();
		}
	}
	
	/**
	 * The chat screen's text box and send key hand the typed line to this tab's own sender.
	 */
	public final void whisperTo(String senderName)
	{
		if (textField.getText().length() > 0)
		{
			addEntry(new StringBuffer(String.valueOf(senderName)).append(": ").append(textField.getText()).toString(), name, 4);
		}
		submitText();
	}
	
	/**
	 * Send the typed message.
	 */
	public final void submitText()
	{
		// Must have written any text
		if (textField != null && textField.getText().length() > 0 && type == 3)
		{
			// Send the typed text
			PacketSender.getInstance().sendTypedData2((byte)15, textField.getText(), 0, (byte)0);
			
			// Clear the text field
			textField.setText("");
		}
	}
}
