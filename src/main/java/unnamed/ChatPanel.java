/*
 * Shows chat messages as scrollable rows above a text entry field. addMessage turns each message
 * into a header row, its wrapped text rows and a timestamp separator; only rows with mode above
 * zero are headers, and refresh, the hotkeys and clicks each look for a header to select. A
 * selected header with status 1 yields a ChatNotice for its sender, and the button actions send
 * packet 7 or 16 for that sender. drawMenu paints only the rows near the scroll offset, while
 * onClose animates the scroller and, on frames where frameTick is a multiple of 500, refreshes
 * timestamps and trims old messages.
 */
package unnamed;

public final class ChatPanel extends ScrollPanel {
	/**
	 * The ids 0 to 3 these buttons get in setBounds are the action codes onMouseMove switches on.
	 */
	private MenuButton	 selectButton, inspectButton, dropButton, closeButton;
	/**
	 * Sender of the last chosen header with status 1, built from its worldId, tag and iconId;
	 * actions 0 to 2 use its name and targetId.
	 */
	private ChatNotice		 selectedItem;
	/**
	 * Last row handleHotkeys examined in its search; updateScroll adds its mode so the selected
	 * section's length counts in the scroll target.
	 */
	private FriendEntry	 selectedRow;
	private int	 firstVisibleRow;
	private int		 lastVisibleRow;

	public ChatPanel(String title, byte type) {
		// The superclass always receives type 3, whatever the type argument is.
		super(title, (byte) 3);
	}

	public final void setBounds(
		 int x, int y, int width, int height, int padding, int lineHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		// The last argument becomes visibleRows; drawMenu paints visibleRows + 1 rows starting at
		// the first visible one.
		this.visibleRows = lineHeight;
		// The text field runs along the bottom edge, starting 60 px in so the send control drawn
		// by drawMenu fits to its left.
		textField = new MultiTapTextField(x + 60, y + height - MultiTapTextField.getDefaultHeight(), width - 60);
		textField.setHint(GameTextResources.promptWord);
		textField.setFocused(true);
		scrollTo(0, (byte) 0);
		selectButton = new MenuButton(GameTextResources.actionLabel, 0, this);
		inspectButton = new MenuButton(GameTextResources.acceptLabel, 1, this);
		dropButton = new MenuButton(GameTextResources.dropLabel, 2, this);
		closeButton = new MenuButton(GameTextResources.closeLabel, 3, this);
		if (!GameScreen2.touchEnabled) {
			middleButton = closeButton;
		}
	}

	public final void onMouseMove(int buttonType, int param) {
		// Action 0 opens a dialog titled with the sender's name offering inspect (1) and drop (2);
		// 1 and 2 send packet 7 or 16 with the sender's name and targetId cut to a short; 3 closes
		// the panel.
		switch (buttonType) {
		case 0:
			if (selectedItem != null) {
				ObjectList list;
				(list = new ObjectList()).add(inspectButton);
				list.add(dropButton);
				GameScreen2.showDialog(new StringBuffer(
					String.valueOf(selectedItem.name)).append(
					GameTextResources.dialogSuffix).toString(), list,
					true);
			}
			break;
		case 1:
			// The scene is reset even when no sender is selected; only the packet depends on
			// selectedItem.
			GameScreen2.resetScene();
			if (selectedItem != null) {
				PacketSender.getInstance().send((byte) 7,
					selectedItem.name,
					(short) selectedItem.targetId, (byte) 0);
			}
			break;
		case 2:
			GameScreen2.resetScene();
			if (selectedItem != null) {
				PacketSender.getInstance().send((byte) 16,
					selectedItem.name,
					(short) selectedItem.targetId, (byte) 0);
			}
			break;
		case 3:
			close();
		}
	}

	/**
	 * The crew tab's sender: the chat screen's text box and send key hand it the typed line,
	 * which goes to the crew (c->s -46 [1][text]) and shows here under senderName.
	 */
	public final void whisperTo(String senderName) {
		String text = textField.getText();
		// An empty field sends nothing and stays unchanged; after a send it is cleared.
		if (text.length() > 0) {
			PacketSender.getInstance().sendByteString((byte) 1, text);
			addEntry(new StringBuffer(String.valueOf(senderName)).append(": ").append(text).toString(), name, 4);
			textField.setText("");
		}
	}

	public final void refresh() {
		// Trimming first keeps the index chosen below inside the kept rows.
		trimEntries();
		// Starts at the last row and scans back to the newest header; with no header the index
		// stays at size - 1, which is -1 for an empty list.
		selectedIndex = entries.size() - 1;
		for (int i = selectedIndex; i >= 0; i--) {
			FriendEntry e;
			if ((e = (FriendEntry) entries.get(i)).mode > 0) {
				selectedIndex = i;
				break;
			}
		}
		updateScroll();
		refreshTimers();
	}

	public final void drawMenu(Painter g) {
		if (textField != null) {
			textField.drawMenu(g);
		}
		// The 60 px strip left of the text field holds the send control: a checkbox image with the
		// send label, or the dragQueue countdown while its seconds are above zero, placed
		// differently with and without touch input.
		InterfaceRenderer.drawSlot(g, x, y + height
			- MultiTapTextField.getDefaultHeight(), 60 - padding,
					MultiTapTextField.getDefaultHeight() + 1, (byte) 0, 1);
		if (GameScreen2.touchEnabled) {
			g.drawImage(InterfaceRenderer.checkboxOff, x + 30
				- padding / 2, y + height
				- MultiTapTextField.getDefaultHeight() + 2
						+ 7, 3);
			if (MenuPanel.dragQueue.seconds <= 0) {
				Fonts.textFont.drawText(g,
				GameTextResources.sendLabel, x + 30 - padding / 2, y + height
						- MultiTapTextField.getDefaultHeight() + 17,
					2);
			} else {
				MenuPanel.dragQueue.drawText(g, Fonts.textFont,
					x + 18 - padding / 2, y + height
							- MultiTapTextField.getDefaultHeight() + 17,
					0);
			}
		} else if (MenuPanel.dragQueue.seconds <= 0) {
			g.drawImage(InterfaceRenderer.checkboxOff, x + 10
				- padding / 2, y + height
				- MultiTapTextField.getDefaultHeight() + 2
						+ 10, 3);
			Fonts.textFont.drawText(g,
				GameTextResources.sendLabel, x + 37 - padding / 2, y + height
						- MultiTapTextField.getDefaultHeight() + 17 - 12,
				2);
		} else {
			g.drawImage(InterfaceRenderer.checkboxOff, x + 16
				- padding / 2, y + height
				- MultiTapTextField.getDefaultHeight() + 2
						+ 10, 3);
			MenuPanel.dragQueue.drawText(g,
				Fonts.textFont, x + 39 - padding / 2, y
						+ height - MultiTapTextField.getDefaultHeight()
						+ 17 - 11, 0);
		}
		// The clip leaves out the text field; without one, padding is added to the height instead.
		g.setClip(x - padding, y - 2, width + (padding << 1), height
				- (textField != null ? textField.height : -padding) + 2);
		g.translate(0, -scroller.offset);
		// message lines
		this.firstVisibleRow = scroller.offset / GameScreen2.lineHeight - 4;
		if (this.firstVisibleRow < 0) {
			this.firstVisibleRow = 0;
		}
		this.lastVisibleRow = this.firstVisibleRow + visibleRows;
		for (int i = this.firstVisibleRow; i <= lastVisibleRow; i++) {
			if (i < entries.size()
					&& i >= 0) {
				FriendEntry e;
				if ((e = (FriendEntry) entries.get(i)).mode > 0) {
					// The section is mode rows tall minus 2 px; a message built into 2 rows gets
					// mode 3 in addMessage, so its section covers those rows and the separator
					// after them.
					drawSection(g, e.rank, e.flags,
						padding, GameScreen2.lineHeight * e.mode - 2, y + i
								* GameScreen2.lineHeight,
								i == selectedIndex);
					// Rank 2 headers, whose name and body share one line, use the plain font of
					// their kind; other ranks draw an outlined name.
					if (e.rank == 2) {
						InterfaceRenderer.getFont(e.kind)
						    .drawText(g, e.displayName,
							x + padding + 2, y + i * GameScreen2.lineHeight, 0);
					} else {
						InterfaceRenderer
						    .drawOutlinedString(g, e.displayName,
							x + padding + 2, y + 1 + i * GameScreen2.lineHeight, 0,
							e.kind, 7);
					}
					// With a non-negative status and a valid clan state, an action-label tag is
					// drawn on the section's last row, row i + mode - 1.
					if (e.status >= 0
							&& ClanMember.isValidState()) {
						InterfaceRenderer.drawSlot(g, x + padding
							+ 2, y + i * GameScreen2.lineHeight
								+ (e.mode - 1) * GameScreen2.lineHeight - 2, 30,
								GameScreen2.lineHeight - 5, (byte) 3, 1);
						Fonts.textFont.drawText(g,
							GameTextResources.actionLabel, x + padding + 2 + 15, y
									+ i * GameScreen2.lineHeight
									+ (e.mode - 1)
									* GameScreen2.lineHeight - 2, 2);
					}
				} else {
					// Rows with lastSeenTime above -1, such as the separators addMessage stamps,
					// show their time text at the right; other rows show their message text.
					if (e.lastSeenTime > -
						1L) {
						Fonts.highlightFont
						    .drawText(g, e.lastSeenText, x
							- padding + width, y + i * GameScreen2.lineHeight - 2, 1);
					} else {
						InterfaceRenderer.getFont(e.kind)
						    .drawText(g, e.displayName, x + padding + 2, y + i
								* GameScreen2.lineHeight, 0);
					}
				}
				// A non-empty note, such as the actionUrl addMessage puts on non-rank-2 headers,
				// is drawn at the right edge.
				if (e.note
						.length() > 0) {
					Fonts.textFont.drawText(g, e.note, x
						+ width - padding, y + 1 + i * GameScreen2.lineHeight, 1);
				}
			}
		}
		super.drawMenu(g);
	}

	public final void onClose() {
		scroller.animate();
		if (textField != null) {
			textField.onClose();
		}
		// Trimming, which can scroll back to the top, runs only while the view rests at the
		// bottom.
		if (GameScreen2.frameTick % 500 == 0) {
			refreshTimers();
			if (scroller.offset == scroller.maxOffset) {
				trimEntries();
			}
		}
	}

	private void refreshTimers() {
		for (int i = 0; i < entries.size(); i++) {
			FriendEntry e;
			if ((e = (FriendEntry) entries.get(i)).lastSeenTime > 0L) {
				e.updateLastSeenText();
			}
		}
	}

	public final void handleHotkeys() {
		// Key 2 moves the candidate index back and key 8 forward, each stopping at the list ends;
		// the search below then moves it to the nearest header in that direction.
		int n = selectedIndex;
		if (GameScreen2.keyPressed[2]) {
			GameScreen2.clearPressedKey(2);
			if (n > 0) {
				n--;
			}
		} else if (GameScreen2.keyPressed[8]) {
			GameScreen2.clearPressedKey(8);
			if (n < entries.size() - 1) {
				n++;
			}
		}
		// With headers at 5 and 9 and rows 6 to 8 between, key 8 from 5 gives n 6 and the forward
		// scan stops at 9; key 2 from 9 gives n 8 and the backward scan stops at 5. If no header
		// is found, selectedIndex keeps its value but selectedRow becomes the last row scanned.
		if (n != selectedIndex) {
			FriendEntry e = null;
			if (n < selectedIndex) {
				for (int i = n; i >= 0; i--) {
					if ((e = (FriendEntry) entries.get(i)).mode > 0) {
						selectedIndex = i;
						break;
					}
				}
			} else {
				for (int i = n; i < entries.size(); i++) {
					if ((e = (FriendEntry) entries.get(i)).mode > 0) {
						selectedIndex = i;
						break;
					}
				}
			}
			selectedRow = e;
			// pick up the sender of the selected message
			leftButton = null;
			// leftButton stays null unless the walk finds a status 1 header, which also replaces
			// selectedItem.
			if (ClanMember.isValidState()) {
				ChatPanel panel = this;
				if (panel.selectedIndex >= 0
						&& panel.selectedIndex < panel.entries.size()) {
					// Walks back from the selection to its header and stops there; a header with
					// status 1 offers its sender.
					for (int i = panel.selectedIndex; i >= 0; i--) {
						FriendEntry row;
						if ((row = (FriendEntry) panel.entries
						    .get(i)).mode > 0) {
							if (row.status < 0) {
								break;
							}
							if (row.status == 1) {
								panel.selectedItem = new ChatNotice(
									row.worldId);
								panel.selectedItem.name = row.tag;
								panel.selectedItem.targetId = row.iconId;
								panel.leftButton = panel.selectButton;
							}
							break;
						}
					}
				}
			}
			updateScroll();
		}
		super.handleHotkeys();
	}

	/**
	 * Aims the scroll so the row after the selected section sits a quarter of the height below the
	 * top: selectedIndex 9, mode 3, lineHeight 20 and height 160 give 12 * 20 - 40 = 200.
	 */
	private void updateScroll() {
		int n = selectedIndex;
		if (selectedRow != null) {
			n += selectedRow.mode;
		}
		int i = n * GameScreen2.lineHeight - height / 4;
		scroller.setTargetOffset(i);
	}

	public final void handleClicks() {
		scroller.trackX();
		if (textField != null) {
			textField.handleClicks();
		}
		if (GameScreen2.clickPending && entries.size() > 0 && GameScreen2.isPointInRect(x,
				y, width, height)) {
			// The click flag is cleared before the row check, so a tap below the last row is still
			// used up.
			GameScreen2.clickPending = false;
			int i;
			// Row index from the pointer in content coordinates: pointerY 150, y 50, offset 40 and
			// lineHeight 20 give row 7.
			if ((i = (GameScreen2.pointerY - y + scroller.offset)
			    / GameScreen2.lineHeight) >= 0
					&& i < entries.size()) {
				selectedIndex = i;
				ChatPanel panel = this;
				if (panel.selectedIndex >= 0
						&& panel.selectedIndex < panel.entries.size()) {
					// Walks back to the row's header and selects it; a status 1 header stores its
					// sender and fires the select button only while the clan state is valid and
					// autoMode is 0, 1 or 2.
					for (int j = panel.selectedIndex; j >= 0; j--) {
						FriendEntry e;
						if ((e = (FriendEntry) panel.entries
						    .get(j)).mode > 0) {
							panel.selectedIndex = j;
							if (e.status >= 0) {
								if (e.status == 1
									&& ClanMember.isValidState()
									&& (AutoPlayer.autoMode ==
									0
										|| AutoPlayer.autoMode
									== 1
										|| AutoPlayer.autoMode
										== 2)) {
									panel.selectedItem = new ChatNotice(
										e.worldId);
									panel.selectedItem.name = e.tag;
									panel.selectedItem.targetId = e.iconId;
									panel.selectButton.select();
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	public final void addMessage(short entityId, String stanza, String name,
			String actionUrl, byte nodeType, byte stanzaType, short kind, long tick) {
		// An empty stanza changes nothing, not even the layout.
		if (stanza
				.length() > 0) {
			// name and body on separate lines, or on one line when the rank is 2
			String s;
			if (nodeType != 2) {
				s = new StringBuffer(String.valueOf(name)).append("\n")
				    .append(stanza).toString();
			} else {
				s = new StringBuffer(String.valueOf(name)).append(" ")
				    .append(stanza).toString();
			}
			String[] lines;
			FriendEntry[] entries;
			// Text wraps to the chat screen's list width minus 12; if buildEntries returns null no
			// rows are added, but the layout still updates.
			if ((entries = ScrollPanel.buildEntries(lines = Fonts.wrapFont
			    .wrapText(s, GameScreen2.chatScreen.listWidth - 12), (byte) 0)) != null) {
				for (int i = 0; i < entries.length; i++) {
					if (i == 0) {
						if (nodeType
								!= 2) {
							entries[0].note = actionUrl;
							// Type 1 sets flags 1 and type 0 flags 2; other non-2 types leave
							// flags unset here.
							if (nodeType == 1) {
								entries[0].flags = 1;
							} else if (nodeType == 0) {
								entries[0].flags = 2;
							}
						}
						// Mode counts the message rows plus the separator added after the loop.
						entries[0].mode = (byte) (entries.length + 1);
						entries[0].rank = nodeType;
						entries[0].status = stanzaType;
						entries[0].tag = name;
						entries[0].worldId = kind;
						// the player's own messages show the self label
						if (entries[0].displayName
						    .compareTo(GameScreen.hud.name) == 0) {
							entries[0].displayName
							= GameTextResources.selfName;
							entries[0].kind = 4;
						}
					}
					// Every row and the separator carry entityId, which removeEntries matches on.
					entries[i].iconId = entityId;
					this.entries.add(entries[i]);
				}
				FriendEntry separator;
				// blank separator + timestamp
				(separator = new FriendEntry("",
				    (byte) 0)).lastSeenTime = tick;
				separator.updateLastSeenText();
				separator.iconId = entityId;
				this.entries.add(separator);
			}
			updateLayout();
			// Scrolls by the wrapped line count only when the content is taller than the view.
			if (scrollRange > 0) {
				scrollTo(lines.length, (byte) 1);
			}
		}
	}

	public final void removeEntries(short friendId) {
		boolean flag1 = false;
		// Removes only the first run of rows tagged with friendId: after a removal, the next
		// non-matching row ends the loop, so with ids A, B, B, C, B removing B drops rows 1 and 2
		// and leaves the last B. The i-- keeps the index on the row that moved into place.
		for (int i = 0; i < entries.size(); i++) {
			FriendEntry e;
			if ((e = (FriendEntry) entries.get(i)).iconId == friendId) {
				entries.removeAt(i);
				i--;
				flag1 = true;
			} else if (flag1) {
				break;
			}
		}
		int n = this.height;
		if (textField != null) {
			n -= textField.height;
		}
		// The visible height leaves out the text field; maxOffset changes only for a positive
		// range, so a list that now fits keeps its old maxOffset.
		scrollRange = entries.size() * GameScreen2.lineHeight - n;
		if (scrollRange > 0 && scrollRange != scroller.maxOffset) {
			scroller.maxOffset = scrollRange;
		}
	}

	// keeps at most 30 messages, dropping the oldest
	private void trimEntries() {
		// Walks from the newest row back, counting headers; once the 31st header from the end has
		// been counted, every older row is removed, and null rows are removed wherever they
		// appear.
		int i = 0;
		for (int size = entries.size() - 1; size >= 0; size--) {
			FriendEntry e;
			if ((e = (FriendEntry) entries.get(size)) == null
					|| i > 30) {
				entries.removeAt(size);
			} else if (e.mode > 0) {
				i++;
			}
		}
		// True whenever 31 or more headers were counted, even if nothing older was dropped; the
		// view then goes to the top and re-aims at the selection.
		if (i > 30) {
			updateLayout();
			if (scrollRange > 0) {
				scrollTo(0, (byte) 0);
			}
			updateScroll();
		}
	}
}
