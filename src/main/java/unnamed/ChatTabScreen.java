/*
 * Shows a chat window with a strip of tabs across the top and a scrolling list of the selected
 * tab's entries below it. Messages come in through addChatEntryChecked or addChatEntry, which find
 * or create the ScrollPanel tab whose name matches the sender. selectTab makes a tab the
 * focusedTab and rebuilds listScroll so its newest lines show. Each frame, onClose animates both
 * scrollers, drawMenu paints with their offsets, and handleHotkeys and handleClicks change the
 * selection. Tabs of type 3 and above draw, update and take input by themselves, while lower types
 * use the shared list and their optional text field.
 */
package unnamed;

public class ChatTabScreen extends GameScreen3 {
	/**
	 * Tab whose rows and text field are drawn and updated. Only selectTab sets it, so changing
	 * currentTabIndex on its own leaves it on the old tab.
	 */
	public ScrollPanel focusedTab;
	public int currentTabIndex = 0;
	/**
	 * Vertical scroller for the entry list. Its offset is in pixels, and updateListScroll sets
	 * maxOffset to entries times lineHeight minus the visible list height.
	 */
	private SpringScroller listScroll;
	/**
	 * Horizontal scroller for the tab strip; drawMenu translates by minus its offset and
	 * handleClicks adds its offset to pointerX.
	 */
	private SpringScroller tabScroll;
	public int windowOriginX;
	public int windowOriginY;
	public int windowHeight;
	public int windowWidth;
	public int windowPadding;
	private MenuButton chatButton;
	private MenuButton middleButton;
	private MenuButton closeButton;
	public ObjectList tabs;
	public int listOriginX;
	public int listOriginY;
	public int rowHeight;
	public int listWidth;
	public int listHeight;
	public int visibleRowCount;
	/**
	 * Full width of the selected tab; every other tab is drawn at half of it, so with 60 each
	 * unselected tab takes 30 pixels.
	 */
	public int tabButtonWidth;
	/**
	 * Range of focusedTab.entries rows drawn by the last drawMenu, which recomputes both each
	 * frame.
	 */
	private int firstVisibleTab;
	private int lastVisibleTab;

	public ChatTabScreen() {
		// The window is 225 by 194 unless the screen is smaller; the height is also capped at
		// screen height minus the footer minus 10.
		this.windowWidth = 225;
		this.windowHeight = 194;
		this.windowPadding = 5;
		this.tabs = new ObjectList("ChatTabScreen.vecTabChat");
		if (this.windowWidth > GameCanvas.screenWidth) {
			this.windowWidth = GameCanvas.screenWidth;
		}

		if (this.windowHeight > GameCanvas.screenHeight - GameScreen2.footerHeight - 10) {
			this.windowHeight = GameCanvas.screenHeight - GameScreen2.footerHeight - 10;
		}

		// Centred on the canvas; without touch input it is raised by half the footer height.
		this.windowOriginX = GameCanvas.centerX - this.windowWidth / 2;
		if (GameScreen2.touchEnabled) {
			this.windowOriginY = GameCanvas.centerY - this.windowHeight / 2;
		} else {
			this.windowOriginY = GameCanvas.centerY - this.windowHeight / 2 - GameScreen2.footerHeight / 2;
		}

		this.rowHeight = 24;
		// With the default 225 by 194 window and padding 5, the list starts 29 pixels right of and
		// below the window origin, listHeight is 194 - 24 - 5 - 10 = 155 and listWidth is 225 - 48
		// - 10 = 167; visibleRowCount adds 2 rows so partly shown rows at both ends still get
		// drawn.
		this.listOriginX = this.windowOriginX + this.rowHeight + this.windowPadding;
		this.listOriginY = this.windowOriginY + this.rowHeight + this.windowPadding;
		this.listHeight = this.windowHeight - this.rowHeight - this.windowPadding - (this.windowPadding << 1);
		this.listWidth = this.windowWidth - (this.rowHeight << 1) - (this.windowPadding << 1);
		this.visibleRowCount = this.listHeight / GameScreen2.lineHeight + 2;
		this.listScroll = new SpringScroller();
		this.tabScroll = new SpringScroller();
		this.tabButtonWidth = 60;
		// The buttons get ids 0, 1 and 3, the same numbers onMouseMove switches on; with touch the
		// chat button sits near the window's top right edge, otherwise positionButton places it in
		// slot 1.
		this.chatButton = new MenuButton(GameTextResources.closeLabel, 0, this);
		if (GameScreen2.touchEnabled) {
			this.chatButton.setFrame(
					this.windowOriginX + this.windowWidth - this.rowHeight / 2,
					this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2 + (this.rowHeight / 5 << 1),
					MenuPanel.fontLarge, "");
		} else {
			this.chatButton = InterfaceRenderer.positionButton(this.chatButton, 1);
		}

		// The chat button serves as both the left button and the secondary middle button of the
		// base screen.
		this.leftButton = this.chatButton;
		this.secondaryMiddleButton = this.leftButton;
		this.middleButton = new MenuButton(
				GameTextResources.closeLabel + " " + GameTextResources.chatOption1, 1, this);
		// constructed but not kept
		new MenuButton(
				GameTextResources.closeLabel + " " + GameTextResources.thisTabLabel, 2, this);
		this.closeButton = new MenuButton(GameTextResources.closeLabel, 3, this);
	}

	public final void setPhaseTwo() {
		// Sets the shared GameScreen2.baseY to 2.
		GameScreen2.baseY = 2;
	}

	public final void enterFrom(GameScreen3 from) {
		// trim long histories, except for tabs of type 3 and 5
		for (int i = 0; i < this.tabs.size(); ++i) {
			ScrollPanel tab;
			if ((tab = (ScrollPanel) this.tabs.get(i)).type != 3 && tab.type != 5
					&& tab.entries.size() > 40) {
				// A tab with 45 entries loses its 15 oldest (index 0 each pass) and keeps 30; one
				// with 40 is left alone, so trimming runs again only after 11 more entries.
				int excess = tab.entries.size() - 30;
				for (int k = 0; k < excess; ++k) {
					tab.entries.removeAt(0);
				}
			}
		}
		// Reselecting rebuilds listScroll from the trimmed entry counts before the base screen is
		// entered.
		this.selectTab(this.currentTabIndex);
		super.enterFrom(from);
	}

	public void onMouseMove(int command, int value) {
		System.out.println("commandPointer trong ChatTabScreen:" + command);
		// Command 0 fires middleButton, the button built with id 1.
		switch (command) {
			case 0:
				this.middleButton.fireClick();
				break;
			case 1:
				// Command 1 leaves the screen, entering the parent as if coming from the parent's
				// own parent, or the main view when there is no parent.
				if (this.parent != null) {
					this.parent.enterFrom(this.parent.parent);
				} else {
					GameScreen2.mainView.enter();
				}
				break;
			case 2:
				// Command 2 closes the selected tab, but tab 0 is never removed and falls back to
				// the middle button instead; after removal the index is clamped and reselected so
				// focusedTab does not stay on the removed tab.
				if (this.currentTabIndex == 0) {
					this.middleButton.fireClick();
				} else {
					if (this.currentTabIndex >= 0 && this.currentTabIndex < this.tabs.size()) {
						this.tabs.removeAt(this.currentTabIndex);
					}
					this.currentTabIndex = InterfaceRenderer.clamp(this.currentTabIndex, this.tabs.size() - 1, false);
					this.selectTab(this.currentTabIndex);
					// When only one tab remains on a non-touch device, the chat button's label
					// goes back to closeLabel.
					if (this.tabs.size() == 1 && !GameScreen2.touchEnabled) {
						this.chatButton.text = GameTextResources.closeLabel;
					}
				}
				break;
			case 3:
				// Command 3 whispers to the HUD's name, only when the focused tab has a text
				// field.
				if (this.focusedTab != null && this.focusedTab.textField != null) {
					this.focusedTab.whisperTo(GameScreen.hud.name);
				}
		}

	}

	public void drawMenu(Painter c) {
		// The parent screen is drawn first so this window lies over it.
		if (this.parent != null) {
			this.parent.drawMenu(c);
		}

		GameScreen2.resetTranslation(c);
		MenuPanel.drawSideWindow(c, this.windowOriginX, this.windowOriginY, this.windowWidth, this.windowHeight);
		// Frames the list area with a border one padding wide on every side.
		InterfaceRenderer.drawSlot(
				c,
				this.listOriginX - this.windowPadding,
				this.listOriginY - this.windowPadding,
				this.listWidth + (this.windowPadding << 1),
				this.listHeight + (this.windowPadding << 1), (byte) 0, 4
		);
		// Clips to the tab strip, inset half a row from each side of the window, and shifts it
		// left by the tab scroller's offset.
		c.setClip(
				this.windowOriginX + this.rowHeight / 2,
				this.windowOriginY,
				this.windowWidth - this.rowHeight,
				this.rowHeight + (this.windowPadding << 1)
		);
		c.translate(-this.tabScroll.offset, 0);
		int left = this.listOriginX;

		int frame;
		// Tabs left of the selected one are drawn left to right at half width, so with width 60
		// tab i starts at listOriginX + 30 * i.
		for (int i = 0; i < this.currentTabIndex && i < this.tabs.size(); ++i) {
			ScrollPanel tab = (ScrollPanel) this.tabs.get(i);
			frame = 2;
			// A blinking tab shows frame 1 for four ticks out of every eight and frame 2 for the
			// rest; blinkPhase shifts when each tab's cycle starts.
			if (tab.blinking && (tab.blinkPhase + GameScreen2.frameTick) % 8 < 4) {
				frame = 1;
			}

			InterfaceRenderer.drawSlot(
					c,
					left,
					this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2,
					this.tabButtonWidth / 2,
					this.rowHeight / 5 << 2, (byte) 1, frame
			);
			Fonts.chatFont.drawText(c, tab.label, left + 2,
					this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2 + 2, 0);
			left += this.tabButtonWidth / 2;
		}

		// Tabs right of the selected one are drawn from the last one back, at listOriginX + 30 +
		// 30 * i, one extra half slot because the selected tab spans two; with tab 1 selected it
		// covers 30 to 90 and tab 2 starts at 90. The extra pixel of width overlaps the next tab.
		for (int i = this.tabs.size() - 1; i > this.currentTabIndex && i < this.tabs.size() && i >= 0; --i) {
			ScrollPanel tab = (ScrollPanel) this.tabs.get(i);
			frame = 2;
			if (tab.blinking && (tab.blinkPhase + GameScreen2.frameTick) % 8 < 4) {
				frame = 1;
			}

			InterfaceRenderer.drawSlot(
					c,
					this.listOriginX + this.tabButtonWidth / 2 + i * (this.tabButtonWidth / 2),
					this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2,
					this.tabButtonWidth / 2 + 1,
					this.rowHeight / 5 << 2, (byte) 1, frame
			);
			Fonts.chatFont
					.drawText(
							c,
							tab.label,
							this.listOriginX + this.tabButtonWidth / 2 + i * (this.tabButtonWidth / 2) + 4,
							this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2 + 2,
							0
					);
		}

		if (this.focusedTab != null) {
			// The selected tab is drawn last, at full width with frame 4, so it covers its
			// neighbours' edges.
			InterfaceRenderer.drawSlot(
					c,
					this.listOriginX + this.tabButtonWidth / 2 * this.currentTabIndex,
					this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2,
					this.tabButtonWidth,
					this.rowHeight / 5 << 2, (byte) 1, 4
			);
			int offsetX = 0;
			// On tab 0 when not paused, an icon is drawn whose frame is serverIndex, skipping
			// frame 3 for indexes from 3 up (index 3 uses frame 4); a worldMode other than 0
			// always uses frame 3. The header then moves 9 pixels right to clear it.
			if (this.currentTabIndex == 0 && !GameScreen2.isPaused()) {
				offsetX = 9;
				frame = GameScreen2.serverIndex;
				if (GameScreen2.serverIndex >= 3) {
					frame = GameScreen2.serverIndex + 1;
				}

				GameHud.tabSprite.drawFrame(
						GameScreen2.worldMode == 0 ? frame : 3,
						this.listOriginX + this.tabButtonWidth / 2 * this.currentTabIndex + 9,
						this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2 + 2 + 5,
						0, 3, c
				);
			}

			// The header's x is the middle of the selected tab, its left edge plus 30, plus any
			// icon shift.
			Fonts.titleFont
					.drawText(
							c,
							this.focusedTab.headerText,
							this.listOriginX + this.tabButtonWidth / 2 * this.currentTabIndex + this.tabButtonWidth / 2
									+ offsetX,
							this.windowOriginY + this.rowHeight / 10 + this.windowPadding / 2 + 2,
							2
					);
			// The translation is reset so the text field is drawn without the tab strip's
			// horizontal shift.
			GameScreen2.resetTranslation(c);
			if (this.focusedTab.textField != null) {
				this.focusedTab.textField.drawMenu(c);
			}

			// A panel tab (type 3 and up: crew pages, member cards, message lists) draws its own rows
			// and input line in the list area.
			if (this.focusedTab.type >= 3) {
				this.focusedTab.drawMenu(c);
				GameScreen2.resetTranslation(c);
				super.drawMenu(c);
				return;
			}
			// With a text field the clip ends 2 pixels past listHeight minus the field's height;
			// without one it reaches listHeight plus padding plus 2.
			c.setClip(
					this.listOriginX - this.windowPadding,
					this.listOriginY - this.windowPadding,
					this.listWidth + (this.windowPadding << 1),
					this.listHeight - (this.focusedTab.textField != null ? this.focusedTab.textField.height : -this.windowPadding)
							+ 2
			);
			c.translate(0, -this.listScroll.offset);
			// With lineHeight 12 and offset 60, drawing starts at row 60 / 12 - 2 = 3 and runs
			// visibleRowCount rows further; row indexes past the end of the list are skipped.
			this.firstVisibleTab = this.listScroll.offset / GameScreen2.lineHeight - 2;
			if (this.firstVisibleTab < 0) {
				this.firstVisibleTab = 0;
			}

			this.lastVisibleTab = this.firstVisibleTab + this.visibleRowCount;

			for (frame = this.firstVisibleTab; frame <= this.lastVisibleTab; ++frame) {
				if (frame < this.focusedTab.entries.size() && frame >= 0) {
					FriendEntry item = (FriendEntry) this.focusedTab.entries.get(frame);
					// Each row is placed at listOriginY + row * lineHeight in content coordinates,
					// and the translate above moves it up by the scroll offset; the entry's kind
					// picks the font.
					InterfaceRenderer.getShadowFont(item.kind)
							.drawText(c, item.displayName, this.listOriginX, this.listOriginY + frame * GameScreen2.lineHeight, 0);
				}
			}
		}

		super.drawMenu(c);
		// The scrollbar is drawn only when the list is taller than the view, and after the base
		// screen so it lies on top.
		if (this.focusedTab != null && this.listScroll.maxOffset > 0) {
			this.focusedTab.scrollbar.draw(c);
		}

	}

	public void onClose() {
		// Runs as the per-frame update: the parent first, then both scrollers animate and the
		// scrollbar is synced to the list scroller.
		if (this.parent != null) {
			this.parent.onClose();
		}
		this.tabScroll.animate();
		this.listScroll.animate();
		if (this.focusedTab != null) {
			this.focusedTab.scrollbar.update(this.listScroll.offset, this.listScroll.maxOffset);
		}

		// Panel tabs update themselves; other tabs update only their text field.
		if (this.focusedTab.type >= 3) {
			this.focusedTab.onClose();
			super.onClose();
			return;
		}
		if (this.focusedTab.textField != null) {
			this.focusedTab.textField.onClose();
		}

		super.onClose();
	}

	public void handleHotkeys() {
		// Saved so a tab change made by the keys below can be detected.
		int previousTab = this.currentTabIndex;
		if (this.focusedTab.type >= 3) {
			// A panel tab moves its own selection and fires its own keys first.
			this.focusedTab.handleHotkeys();
		}
		// Only one of keys 4, 6, 2 and 8 is handled per call, and each is cleared once used. Keys
		// 4 and 6 move one tab and stop at either end; 2 and 8 move the list target by one line,
		// kept within 0 to maxOffset.
		if (GameScreen2.keyPressed[4]) {
			GameScreen2.clearPressedKey(4);
			if (this.currentTabIndex > 0) {
				--this.currentTabIndex;
			}
		} else if (GameScreen2.keyPressed[6]) {
			GameScreen2.clearPressedKey(6);
			if (this.currentTabIndex < this.tabs.size() - 1) {
				++this.currentTabIndex;
			}
		} else if (GameScreen2.keyPressed[2]) {
			GameScreen2.clearPressedKey(2);
			this.listScroll.targetOffset -= GameScreen2.lineHeight;
			if (this.listScroll.targetOffset < 0) {
				this.listScroll.targetOffset = 0;
			}
		} else if (GameScreen2.keyPressed[8]) {
			GameScreen2.clearPressedKey(8);
			this.listScroll.targetOffset += GameScreen2.lineHeight;
			if (this.listScroll.targetOffset > this.listScroll.maxOffset) {
				this.listScroll.targetOffset = this.listScroll.maxOffset;
			}
		}

		if (previousTab != this.currentTabIndex) {
			this.selectTab(this.currentTabIndex);
			// keep the selected tab centred in the tab bar
			this.tabScroll.setTargetOffset(
					this.listOriginX
							+ this.currentTabIndex * this.tabButtonWidth / 2
							+ this.tabButtonWidth / 2
							- this.windowWidth / 2
			);
		}

		// Base key handling and the shift shortcuts run after this screen's own keys.
		super.handleHotkeys();
		this.handleShiftShortcuts();
	}

	public final void refreshBase() {
		// Runs only the base screen's key handling, skipping the tab and scroll keys above.
		super.handleHotkeys();
	}

	public void handleClicks() {
		// Tracks dragging on the tab scroller before the hit test, so the test uses the updated
		// offset.
		this.tabScroll.trackY();
		if (GameScreen2.isTouchHeldInRect(
				this.windowOriginX + this.rowHeight / 2, this.windowOriginY, this.windowWidth - this.rowHeight,
				this.rowHeight + (this.windowPadding << 1)
		)) {
			int index;
			// tabs after the selected one are shifted by the wider selected tab
			if ((index = (this.tabScroll.offset + GameScreen2.pointerX - this.listOriginX) / (this.tabButtonWidth / 2))
					> this.currentTabIndex) {
				--index;
			}

			// A touch on the selected tab or past the last tab changes nothing.
			if (index >= 0 && index < this.tabs.size() && index != this.currentTabIndex) {
				this.selectTab(index);
			}
		}

		// Panel tabs handle taps on their own rows and input line.
		if (this.focusedTab.type >= 3) {
			// A panel tab takes the taps on its own rows and input line.
			this.focusedTab.handleClicks();
			super.handleClicks();
			return;
		}
		// Tracks dragging on the list scroller, then passes taps to the text field.
		this.listScroll.trackX();
		if (this.focusedTab.textField != null) {
			this.focusedTab.textField.handleClicks();
		}

		super.handleClicks();
	}

	public final void onEvent(int deltaX) {
		// Forwards the value to the focused tab's text field before the base screen sees it.
		if (this.focusedTab.textField != null) {
			this.focusedTab.textField.handleTouchAt(deltaX);
		}

		super.onEvent(deltaX);
	}

	/**
	 * Mode 1 keeps the current scroll position where possible; mode 0 rebuilds the scroller and jumps to the end.
	 */
	public final void updateListScroll(int deltaOffset, byte mode) {
		// Visible list height, not counting the focused tab's text field.
		int listControlsHeight = this.listHeight;
		if (this.focusedTab.textField != null) {
			listControlsHeight -= this.focusedTab.textField.height;
		}

		if (this.focusedTab != null) {
			int animation = 0;
			// When the target is at 0 or at maxOffset the view follows the new end. When it is
			// more than one list height above the end it holds still. Otherwise it moves by
			// deltaOffset lines. For example, with maxOffset 300 and listHeight 155, a target of
			// 100 holds, and a target of 200 moves.
			if (mode == 1) {
				int targetOffset = this.listScroll.targetOffset;
				if (targetOffset != 0 && targetOffset != this.listScroll.maxOffset) {
					if (targetOffset < this.listScroll.maxOffset - this.listHeight) {
						animation = 1;
					} else {
						animation = 2;
					}
				} else {
					animation = 0;
				}

				if (this.listScroll == null) {
					this.listScroll = new SpringScroller(
							this.listOriginX,
							this.listOriginY,
							this.listWidth,
							listControlsHeight,
							0,
							0,
							this.focusedTab.entries.size() * GameScreen2.lineHeight - listControlsHeight,
							true
					);
				} else {
					// With 20 entries, lineHeight 12 and a visible height of 140, maxOffset is 240
					// - 140 = 100; lists shorter than the view give a negative value, which is
					// raised to 0.
					this.listScroll.maxOffset = this.focusedTab.entries.size() * GameScreen2.lineHeight
							- listControlsHeight;
					if (this.listScroll.maxOffset < 0) {
						this.listScroll.maxOffset = 0;
					}
				}

				if (animation == 0) {
					this.listScroll.setTargetOffset(this.listScroll.maxOffset);
				} else if (animation == 1) {
					this.listScroll.setTargetOffset(targetOffset);
					// Setting both the offset and the target keeps rows already on screen from
					// moving when new ones arrive.
					this.listScroll.offset = targetOffset;
				} else {
					this.listScroll.setTargetOffset(targetOffset + deltaOffset * GameScreen2.lineHeight);
				}
			} else if (mode == 0) {
				// A new scroller whose offset and target both start at maxOffset, so the newest
				// lines show at once, with no animation.
				this.listScroll = new SpringScroller(
						this.listOriginX,
						this.listOriginY,
						this.listWidth,
						listControlsHeight,
						0,
						0,
						this.focusedTab.entries.size() * GameScreen2.lineHeight - listControlsHeight,
						true
				);
				this.listScroll.setTargetOffset(this.listScroll.maxOffset);
				this.listScroll.offset = this.listScroll.maxOffset;
			}
		}

	}

	public final void addChatEntryChecked(String userName, String label, String text, byte type, boolean select) {
		// When isAllowed returns true, the entry is added only if a tab with this user's name
		// already exists; otherwise it is always added. Either way it goes in as type 0 without
		// changing the selection.
		if (SpamFilterWidget.isAllowed(2, userName)) {
			for (int i = 0; i < this.tabs.size(); ++i) {
				ScrollPanel tab;
				if ((tab = (ScrollPanel) this.tabs.get(i)).name.compareTo(userName) == 0) {
					this.addChatEntry(userName, label, text, (byte) 0, false);
					return;
				}
			}
		} else {
			this.addChatEntry(userName, label, text, (byte) 0, false);
		}

	}

	public final void addChatEntry(String userName, String label, String text, byte type, boolean select) {
		this.addChatEntryWithIndex(userName, label, text, type, select, -1);
	}

	public final void addChatEntryWithIndex(String userName, String label, String text, byte type, boolean select, int kind) {
		if (text != null) {
			if (text.length() > 0) {
				String[] lines;
				// The notice shows the first wrapped line at itemWidth - 50 pixels, with "..."
				// added when the text wraps onto more lines.
				String preview = (lines = Fonts.chatFont.wrapText(text, ItemListScreen.itemWidth - 50))[0];
				if (lines.length > 1) {
					preview = preview + "...";
				}

				// A notice is posted only for non-empty text; empty text still finds or creates
				// the tab below.
				ChatNotice.post(-1, (byte) 2, userName, preview, 0, 0);
			}

			int i;
			ScrollPanel tab;
			// Names must match exactly. Selecting only sets the index, so focusedTab follows at
			// the next selectTab.
			for (i = 0; i < this.tabs.size(); ++i) {
				if ((tab = (ScrollPanel) this.tabs.get(i)).name.compareTo(userName) == 0) {
					if (select) {
						this.currentTabIndex = i;
					}

					if (text.length() > 0) {
						tab.addEntry(label + text, userName, kind);
					}
					return;
				}
			}

			// A new tab is added at the end with the given type, holding the entry's text if it
			// has any.
			tab = new ScrollPanel(userName, type);
			if (text.length() > 0) {
				tab.addEntry(label + text, userName, kind);
			}

			this.tabs.add(tab);
			if (select) {
				this.currentTabIndex = this.tabs.size() - 1;
			}

			if (!GameScreen2.touchEnabled) {
				this.chatButton.text = GameTextResources.closeLabel;
			}

			// The strip spans one half-width more than the tab count to cover the selected tab's
			// extra half: 6 tabs give 7 * 60 / 2 - 167 = 43. maxOffset is changed only when the
			// result is positive.
			if ((i = (this.tabs.size() + 1) * this.tabButtonWidth / 2 - this.listWidth) > 0) {
				this.tabScroll.maxOffset = i;
			}

		}
	}

	public void selectTab(int index) {
		// The index is stored even when out of range; focusedTab and the rest are updated only for
		// a valid index.
		this.currentTabIndex = index;
		if (this.currentTabIndex >= 0 && this.currentTabIndex < this.tabs.size()) {
			this.focusedTab = (ScrollPanel) this.tabs.get(this.currentTabIndex);
			ChatNotice item;
			// Clears the unread flag on the first type-2 notice named after this tab.
			if (GameScreen2.selectionPanel != null && GameScreen2.selectionPanel.items != null) {
				for (int i = 0; i < GameScreen2.selectionPanel.items.size(); ++i) {
					if ((item = (ChatNotice) GameScreen2.selectionPanel.items.get(i)).name.compareTo(this.focusedTab.name) == 0
							&& item.type == 2) {
						item.unread = false;
						break;
					}
				}
			}

			this.focusedTab.blinking = false;
			// Mode 0 opens the selected tab at its newest line.
			this.updateListScroll(0, (byte) 0);
			// With a text field, the close button becomes the middle button (command 3), and on
			// non-touch devices the field's key handler becomes the right button. Without a field
			// both are cleared.
			if (GameScreen2.canShowTouchUi() && this.focusedTab != null) {
				if (this.focusedTab.textField != null) {
					if (!GameScreen2.touchEnabled) {
						this.rightButton = this.focusedTab.textField.keyHandler;
					}

					this.focusedTab.textField.setFocused(true);
					super.middleButton = this.closeButton;
				} else {
					this.rightButton = null;
					super.middleButton = null;
				}
			}

			// Opening the system tab clears AutoPlayer.statusText.
			if (this.focusedTab.name.compareTo(GameTextResources.systemLabel) == 0) {
				AutoPlayer.statusText = "";
			}

		}
	}

	/**
	 * Closes the tab with the given name, as command 2 closes the selected one. Tab 0 is never
	 * removed, and a name with no tab changes nothing.
	 */
	public final void removeTab(String name) {
		// The search starts at 1 so tab 0 is skipped, and it stops after the first match.
		for (int i = 1; i < this.tabs.size(); ++i) {
			if (((ScrollPanel) this.tabs.get(i)).name.compareTo(name) == 0) {
				this.tabs.removeAt(i);
				// A tab before the selected one moves the selection down with it.
				if (i < this.currentTabIndex) {
					--this.currentTabIndex;
				}
				// Clamping and reselecting moves focusedTab off the removed tab.
				this.currentTabIndex = InterfaceRenderer.clamp(this.currentTabIndex, this.tabs.size() - 1, false);
				this.selectTab(this.currentTabIndex);
				if (this.tabs.size() == 1 && !GameScreen2.touchEnabled) {
					this.chatButton.text = GameTextResources.closeLabel;
				}
				return;
			}
		}
	}

	public final void initTabScroll() {
		// The maximum offset uses the same formula as addChatEntryWithIndex. The strip height is
		// rowHeight + 2 * padding, which is 34 with the defaults.
		this.tabScroll = new SpringScroller(
				this.windowOriginX,
				this.windowOriginY,
				this.listWidth,
				this.rowHeight + (this.windowPadding << 1),
				0,
				0,
				(this.tabs.size() + 1) * this.tabButtonWidth / 2 - this.listWidth,
				true
		);
	}
}
