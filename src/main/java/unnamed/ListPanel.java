/*
 * Shows a paged list of ChatNotice entries and turns its menu buttons into requests sent through
 * PacketSender. The constructor creates buttons with ids 12 to 17, and onMouseMove dispatches on
 * those ids. onChoose and onBack put subsets of the buttons into dialogs opened on
 * GameScreen2.customScene. Slot type 15 is a reorder mode: rows show their position, choosing a
 * slot swaps endTick values, and button 17 sorts and sends the whole list. drawBackground,
 * drawItem and drawSelection paint the frame, the rows and the highlight using the same box sizes.
 */
package unnamed;

public final class ListPanel extends SelectionPanel {

	public ListPanel(
		byte panel_type, ObjectList chat_list, String chat_title, byte current_page) {

		super(panel_type, chat_list, chat_title, 200, 180);

		this.last_tick = 0;
		this.frame_index = 0;
		// current_page is zero-based; it is shown as index + 1 and sent as index ± 1 when paging.
		this.index = current_page;
		this.incrementButton = new MenuButton(GameTextResources.labelNextPage, 12, this);

		this.decrementButton = new MenuButton(GameTextResources.labelPrevPage, 13, this);

		this.actionButton = new MenuButton(GameTextResources.actionText, 14, this);
		this.listButton = new MenuButton(GameTextResources.listText, 15, this);
		this.resetButton = new MenuButton(GameTextResources.resetText, 17, this);

		// With touch input, the OK button moves to the panel's top-right corner and acts as the
		// right soft key.
		if (GameScreen2.touchEnabled) {

			this.okButton.setFrame(this.originX + 20 + this.width - 34,
				this.originY - 10, MenuPanel.fontLarge, "");

			this.rightButton = this.okButton;
		}

		// Type 15 replaces the inherited button list with OK, list (non-touch only) and reset;
		// other types keep the inherited list and lay it out below the footer.
		if (panel_type == 15) {

			this.listButton = InterfaceRenderer.positionButton(this.listButton, 0);

			this.resetButton = InterfaceRenderer.positionButton(this.resetButton, 1);

			this.middleButton = this.listButton;
			this.leftButton = this.resetButton;
			this.buttons.clear();
			this.buttons.add(this.okButton);

			if (!GameScreen2.touchEnabled) {
				this.buttons.add(this.listButton);
			}

			this.buttons.add(this.resetButton);
		} else {
			this.layoutItems(GameScreen2.footerHeight + 12, this.buttons);
		}
	}

	/**
	 * Ids 12 to 14 return after acting; ids 15 to 17 and any other id also reach the superclass
	 * handler. For id 16, parameter is the slot index given to the button in buildEntryButtons.
	 */
	@Override
	public final void onMouseMove(int button_id, int parameter) {

		switch (button_id) {
			case 12:
				// Asks for the next page as a three-byte message: 3, the slot type, then index +
				// 1; the page itself is not changed here.
				PacketSender.getInstance()
					.sendTriByte((byte) 3,
						this.slotType,
						(byte) (this.index + 1));

				return;
			case 13:
				PacketSender.getInstance()
					.sendTriByte((byte) 3,
						this.slotType,
						(byte) (this.index - 1));

				return;
			case 14:
				GameScreen2.customScene.reset();
				this.loading = true;

				return;
			case 15:
				this.buildEntryButtons();
				break;
			case 16:
				// Swap the selected entry's position with the chosen one.
				if (this.selectedItem != null) {
					// Swaps positions: with the selected entry at 4 and slot 1 chosen, the entry
					// holding 1 gets 4 and the selected entry gets 1. If the selected entry
					// already holds the chosen slot, nothing changes.
					int temp_level = this.selectedItem.endTick;

					for (int i = 0; i < this.items.size(); ++i) {
						ChatNotice item_chat =
							(ChatNotice) this.items.get(i);

						if (item_chat.endTick == parameter) {
							item_chat.endTick = temp_level;
						}
					}

					this.selectedItem.endTick = parameter;
				}
				break;
			case 17:
				// Entries are sorted before sending so the server receives them in their new
				// order, then OK is fired.
				MathUtils.sortByKey(this.items);
				PacketSender.getInstance().sendItemSlots((byte) 6, this.items);
				this.okButton.fireClick();
				break;
		}

		super.onMouseMove(button_id, parameter);
	}

	/**
	 * Builds one button per entry, labelled with a one-based number but carrying the zero-based
	 * index as the id-16 parameter; it does nothing without a selection.
	 */
	private void buildEntryButtons() {

		if (this.selectedItem != null) {
			ObjectList button_list = new ObjectList();
			int item_count = this.items.size();

			for (int i = 0; i < item_count; ++i) {

				button_list.add(new MenuButton(GameTextResources.slotPrefix
					+ (i + 1), 16, i, this));
			}

			GameScreen2.customScene.open(button_list,
				2,
				GameTextResources.listText);
		}
	}

	/**
	 * Empty lists are ignored; otherwise the entry under selectedIndex becomes selectedItem.
	 */
	public final void onChoose() {

		if (this.items.size() == 0) {
			;
		} else {
			this.selectedItem =
				(ChatNotice) this.items.get(this.selectedIndex);

			if (this.slotType == 15) {
				this.buildEntryButtons();
			} else {
				// No dialog opens for the player's own entry, when neither button applies, or when
				// selectedItem is null.
				if (this.selectedItem != null
					&& this.selectedItem.id != GameScreen.hud.charId) {

					ObjectList dialog_buttons = new ObjectList();

					if (this.selectedItem.category == 1) {
						dialog_buttons.add(this.optionButton);
					}

					if (this.slotType == 2) {
						dialog_buttons.add(this.closeButton);
					}

					if (dialog_buttons.size() > 0) {
						GameScreen2.customScene.open(
							dialog_buttons,
							2,
							this.selectedItem.name);
					}
				}
			}
		}
	}

	/**
	 * Builds the soft-key menu: an option button for the highlighted entry when touch is off, then
	 * buttons chosen by slot type. The dialog opens even when no button was added.
	 */
	public final void onBack() {

		ObjectList dialog_buttons = new ObjectList();
		String dialog_title = GameTextResources.emptyLabel;

		if (this.items.size() > 0) {
			this.selectedItem =
				(ChatNotice) this.items.get(this.selectedIndex);

			if (this.selectedItem != null && !GameScreen2.touchEnabled) {
				dialog_buttons.add(this.optionButton);
				dialog_title = this.selectedItem.name;
			}
		}

		// These types are paged, so they get next and previous page buttons.
		if (this.slotType == 7 || this.slotType == 6
			|| this.slotType == 4 || this.slotType == 11
			|| this.slotType == 12 || this.slotType == 13
			|| this.slotType == 14 || this.slotType == 17
			|| this.slotType == 16) {
			dialog_buttons.add(this.incrementButton);
			dialog_buttons.add(this.decrementButton);
		} else if (this.slotType == 2) {

			dialog_buttons.add(this.actionButton);

			if (!GameScreen2.touchEnabled) {
				dialog_buttons.add(this.closeButton);
			}
		} else {
			if (this.slotType == 15) {
				dialog_buttons.add(this.listButton);
			}
		}

		GameScreen2.customScene.open(
			dialog_buttons,
			2,
			dialog_title);
	}

	/**
	 * Each row is an icon cell (28×29 outer box) and a text cell that starts 32 pixels right and
	 * is 92 pixels narrower than the panel; drawSelection uses matching boxes.
	 */
	public final void drawItem(
		Painter painter, ChatNotice chat_entry, int origin_x, int origin_y, int padding, int row_height) {

		if (chat_entry == null) {
			;
		} else {
			int icon_size = 24;
			SizeTracker item_def;

			painter.setColor(-4942486);

			painter.fillRect(origin_x,
				origin_y - 1,
				icon_size + 4,
				icon_size + 5);

			painter.fillRect(origin_x + icon_size + 8,
				origin_y - 1,
				this.width - icon_size - 8 - 60,
				icon_size + 5);

			painter.setColor(-7373732);

			painter.fillRect(origin_x + 1,
				origin_y,
				icon_size + 2,
				icon_size + 3);

			painter.fillRect(origin_x + icon_size + 8 + 1,
				origin_y,
				this.width - icon_size - 10 - 60,
				icon_size + 3);

			// Position number, or an icon for the first entries.
			if (this.slotType == 15) {

				Fonts.smallFont.drawShadowedText(painter,
					"" + (chat_entry.endTick + 1),
					origin_x + 14,
					origin_y + 8,
					2);
			} else if (chat_entry.endTick < 10) {
				if (InterfaceRenderer.prayerSet == null) {

					InterfaceRenderer.prayerSet =
						new TiledSprite(
							ImageLoader2.load("/interface/icontop.png"),
							24,
							24);
				} else if (chat_entry.endTick < 3) {

					InterfaceRenderer.prayerSet.drawFrame(chat_entry.endTick,
						origin_x + 14,
						origin_y + 14,
						0,
						3,
						painter);
				} else {
					InterfaceRenderer.prayerSet.drawFrame(3,
						origin_x + 14,
						origin_y + 14,
						0,
						3,
						painter);
				}
			} else {

				// Ranks from 10 up show their one-based number instead of an icon.
				Fonts.smallFont.drawShadowedText(painter,
					"" + (chat_entry.endTick + 1),
					origin_x + 14,
					origin_y + 8,
					2);
			}

			origin_x += icon_size + 8;

			// Stackable types draw an item image looked up by the entry's level, animated when it
			// has more than one frame.
			if (isStackableType(this.slotType)) {
				if ((item_def = Gem.lookup(chat_entry.level)) != null
					&& item_def.info != null) {
					if (item_def.ratio == -1) {
						item_def.refreshRatio();
					}

					if (item_def.ratio <= 1) {
						painter.drawImage(item_def.info,
							origin_x + 10,
							origin_y + 8,
							3);
					} else {
						// Frames advance when more than 3 ticks have passed, or 15 on the last
						// frame, so each cycle pauses at its end. frame_index and last_tick belong
						// to the panel, so every animated row shares one counter.
						int loop_ticks = 3;

						if (this.frame_index >= item_def.ratio - 1) {
							loop_ticks = 15;
						}

						if (MathUtils.abs(GameScreen2.frameTick
							- this.last_tick) > loop_ticks) {
							++this.frame_index;

							if (this.frame_index >= item_def.ratio) {
								this.frame_index = 0;
							}

							this.last_tick = GameScreen2.frameTick;
						}

						// Frames are square tiles stacked vertically, so frame n starts at y = n ×
						// width.
						painter.drawRegion(item_def.info,
							0,
							(this.frame_index % item_def.ratio) * item_def.width,
							item_def.width,
							item_def.width,
							0,
							origin_x + 10,
							origin_y + 8,
							3);
					}
				}

				Fonts.normalFont.drawShadowedText(painter,
					chat_entry.name,
					origin_x + 20,
					origin_y + 2,
					0);

				Fonts.infoFont.drawShadowedText(painter,
					chat_entry.message,
					origin_x + 2,
					origin_y
						+ 1
						+ GameScreen2.lineHeight,
					0);

			} else if (this.slotType == 15) {
				String entry_name = chat_entry.name;

				if (chat_entry.pinned) {
					InterfaceRenderer.drawOutlinedString(painter,
						entry_name,
						origin_x + icon_size + 7 + 20,
						origin_y,
						2,
						0,
						7);
				} else {
					Fonts.normalFont.drawShadowedText(painter,
						entry_name,
						origin_x + icon_size + 6 + 20,
						origin_y,
						2);
				}

				Fonts.infoFont.drawShadowedText(painter,
					chat_entry.message,
					origin_x
						+ 25
						+ 25,
					origin_y
						+ GameScreen2.lineHeight,
					2);
			} else {
				String panel_title = chat_entry.name;

				InterfaceRenderer.glovesSet.drawFrame(chat_entry.category,
					origin_x + 25,
					origin_y + 5,
					0,
					3,
					painter);

				if (chat_entry.pinned) {
					InterfaceRenderer.drawOutlinedString(painter,
						panel_title,
						origin_x + icon_size + 7,
						origin_y,
						0,
						0,
						7);

				} else {
					Fonts.normalFont.drawShadowedText(painter,
						panel_title,
						origin_x + icon_size + 6,
						origin_y,
						0);
				}

				// The message is clipped to 80×100 so it cannot overrun the cell.
				painter.setClip(origin_x + 25,
					origin_y,
					80,
					100);

				Fonts.infoFont.drawShadowedText(painter,
					chat_entry.message,
					origin_x + 25,
					origin_y
						+ GameScreen2.lineHeight,
					0);

				// Restore the list's clip and scroll offset.
				painter.translate(-painter.getX(), -painter.getY());
				painter.setClip(this.originX,
					this.originY + GameScreen2.footerHeight + this.padding,
					this.width - 30,
					this.listHeight - this.padding);

				// Reapplies the list's scroll translation so later rows and the character drawing
				// use the same coordinates as before the clip change.
				painter.translate(0, -this.scroll.offset);

				// The character preview is drawn from the entry's attack, defense and speed
				// values, vertically centered on the row.
				Creature2.drawWearingScaled(painter,
					chat_entry.attack,
					chat_entry.defense,
					chat_entry.speed,
					origin_x + 10,
					origin_y + this.rowHeight / 2 + 32,
					0);
			}
		}
	}

	public final void drawBackground(Painter painter) {

		// The panel starts 20 pixels above originY and is 20 taller, leaving room for the title.
		InterfaceRenderer.drawPanel(painter,
			this.originX,
			this.originY - 20,
			this.width,
			this.height + 20,
			1);

		Fonts.titleFont.drawShadowedText(painter,
			this.title,
			this.originX + this.width / 2,
			this.originY
				+ GameScreen2.footerHeight / 2
				+ 3,
			2);

		// The reorder mode has no pages, so the page label is skipped.
		if (this.slotType != 15) {

			Fonts.normalFont.drawShadowedText(painter,
				GameTextResources.pagePrefix
					+ (this.index + 1),
				this.originX + this.width / 2,
				this.originY
					+ this.height
					- GameScreen2.footerHeight
					/ 2
					- 20,
				2);
		}
	}

	/**
	 * Fills the highlight behind the selected row's two cells; y is selectedIndex × rowHeight
	 * below start_y.
	 */
	public final void drawSelection(Painter painter, int start_x, int start_y, int item_width) {

		painter.setColor(-4840926);

		painter.fillRect(start_x,
			start_y + this.selectedIndex * this.rowHeight,
			29,
			30);

		painter.fillRect(start_x + 30 + 1,
			start_y + this.selectedIndex * this.rowHeight,
			this.width
				- 32
				- 60
				+ 1,
			30);
	}

	/**
	 * Decides whether drawItem uses the animated-image layout; onBack's paged types include all of
	 * these.
	 */
	public static boolean isStackableType(byte type) {

		return type == 6
			|| type == 11
			|| type == 12
			|| type == 14
			|| type == 13;
	}

	private MenuButton incrementButton;
	private MenuButton decrementButton;
	private MenuButton actionButton;
	private MenuButton listButton;
	private MenuButton resetButton;

	private byte index;

	public static ListPanel lastInstance;

	/**
	 * Tick of the last frame advance and current frame, shared by all rows of the stackable
	 * layout.
	 */
	private int last_tick;
	private int frame_index;
}
