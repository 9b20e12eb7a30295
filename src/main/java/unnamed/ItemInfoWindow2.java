/*
 * Lists the members of AutoPlayer.partyList in one shared selection window, each with name, a bar
 * and level and rank text. onChoose and onBack open a menu for the chosen member; the use and buy
 * entries appear only when the player's own party entry has priority 1 or is absent. The button
 * codes 3 and 7 to 10 are handled in onMouseMove, and other codes go to the superclass. On frames
 * where frameTick is a multiple of 100, onClose copies direction, loseCount and level from visible
 * players into matching party entries.
 */
package unnamed;

public final class ItemInfoWindow2 extends SelectionPanel {
	private MenuButton	 useButton;
	private MenuButton	 sellButton;
	private MenuButton	 buyButton;
	private MenuButton	 priceButton;
	private MenuButton	 backButton2;
	public static ItemInfoWindow2 instance;

	/**
	 * Created on first use over AutoPlayer.partyList and reused afterwards.
	 */
	public static ItemInfoWindow2 getInstance() {
		if (instance == null) {
			instance = new ItemInfoWindow2(
				(byte) -1, AutoPlayer.partyList);
			return instance;
		}
		return instance;
	}

	private ItemInfoWindow2(final byte buttonType,
			final ObjectList initialItems) {
		// The superclass always receives type -1, whatever the buttonType argument is.
		super((byte) -1, initialItems,
			GameTextResources.windowTitle, 180, 180);
		// Codes 3, 7, 8, 9 and 10 given here are the cases onMouseMove handles.
		useButton = new MenuButton(GameTextResources.useWord,
			3, 0, this);
		sellButton = new MenuButton(new StringBuffer(
			String.valueOf(GameTextResources.leaveLabel)).append(" ")
		    .append(GameTextResources.suffixWord).toString(),
			7, 0, this);
		buyButton = new MenuButton(new StringBuffer(
			String.valueOf(GameTextResources.buyWord)).append(" ")
		    .append(GameTextResources.suffixWord).toString(),
			8, 0, this);
		priceButton = new MenuButton(new StringBuffer(
			String.valueOf(GameTextResources.promptWord)).append(" ")
		    .append(GameTextResources.suffixWord).toString(),
			9, 0, this);
		backButton2 = new MenuButton(GameTextResources.backWord,
			10, 0, this);
		super.secondaryRightButton = okButton;
		super.extraButton = selectButton;
		super.secondaryMiddleButton = backButton;
	}

	public final void onReady() {
		// With a touch UI the button index is reset to 0 before the buttons are laid out.
		if (GameScreen2.canShowTouchUi()) {
			super.buttonIndex = 0;
		}
		layoutItems(0, buttons);
	}

	public final void onMouseMove(final int selection, final int code) {
		// Action 3 sends request type 2 for the chosen member; 7 and 8 send types 2 and 3 for the
		// player's own charId; 9 adds a chat entry and opens the chat screen from this window; 10
		// shows hud.partyInfo in a message dialog.
		switch (selection) {
		case 3:
			if (selectedItem != null) {
				PacketSender.getInstance().sendRequest((byte) 2,
					(short) selectedItem.id);
			}
			return;
		case 7:
			PacketSender.getInstance().sendRequest((byte) 2,
				GameScreen.hud.charId);
			return;
		case 8:
			PacketSender.getInstance().sendRequest((byte) 3,
				GameScreen.hud.charId);
			return;
		case 9:
			GameScreen2.chatScreen.addChatEntry(
				GameTextResources.suffixWord, "", "", (byte) 0, true);
			GameScreen2.chatScreen.enterFrom(getInstance());
			return;
		case 10:
			final MsgDialog info;
			(info = new MsgDialog()).showLines(
				GameScreen.hud.partyInfo);
			GameScreen2.setOverlay(info);
			return;
		default:
			super.onMouseMove(selection, code);
			return;
		}
	}

	public final void onChoose() {
		if (items.size() == 0) {
			return;
		}
		selectedItem = (ChatNotice) items.get(selectedIndex);
		if (selectedItem == null) {
			return;
		}
		// Choosing your own entry opens no menu.
		if (selectedItem.id != GameScreen.hud.charId) {
			final ObjectList list = new ObjectList();
			final ChatNotice p;
			byte priority;
			// A missing own entry counts as priority 1.
			if ((p = ChatNotice.findById(GameScreen.hud.charId,
			    AutoPlayer.partyList)) == null) {
				priority = 1;
			} else {
				priority = p.priority;
			}
			list.add(optionButton);
			list.add(infoButton);
			list.add(deleteButton);
			if (priority == 1) {
				list.add(useButton);
			}
			GameScreen2.customScene.open(list, 2,
				selectedItem.name);
		}
	}

	public final void onBack() {
		if (items.size() == 0) {
			return;
		}
		selectedItem = (ChatNotice) items.get(selectedIndex);
		if (selectedItem == null) {
			return;
		}
		final ObjectList list;
		(list = new ObjectList()).add(sellButton);
		list.add(priceButton);
		list.add(backButton2);
		final ChatNotice p;
		byte priority;
		if ((p = ChatNotice.findById(GameScreen.hud.charId,
		    AutoPlayer.partyList)) == null) {
			priority = 1;
		} else {
			priority = p.priority;
		}
		// Priority 1 adds buy, plus use without touch; without touch the option, info and delete
		// entries that onChoose offers are added too.
		if (priority == 1) {
			list.add(buyButton);
			if (!GameScreen2.touchEnabled) {
				list.add(useButton);
			}
		}
		if (!GameScreen2.touchEnabled) {
			list.add(optionButton);
			list.add(infoButton);
			list.add(deleteButton);
		}
		GameScreen2.customScene.open(list, 2,
			selectedItem.name);
	}

	public final void drawItem(final Painter g, final ChatNotice member,
			final int x, final int y, final int selected, final int height) {
		String name = member.name;
		// An index of zero or more is appended, so a name with index 3 shows as "name - 3".
		if (member.index >= 0) {
			name = new StringBuffer(
				String.valueOf(name)).append(" - ").append(member.index)
			    .toString();
		}
		// Unselected rows use the default text style; the selected one is bold.
		if (selected == 0) {
			InterfaceRenderer.drawTextDefault(g, name, x, y, 0,
				(byte) 0, (byte) 7);
		} else {
			Fonts.boldFont.drawText(g, name, x, y, 0);
		}
		GameHud.drawBar(g, (byte) 1, member.width,
			member.height, x, y + 12, 0, 6, 66, -1, false, 0, false,
				0);
		Fonts.highlightFont.drawText(g, new StringBuffer(
			String.valueOf(TextFormat.formatLevel(member.level)))
			.append(" ").append(GameTextResources.levelShort).append(" ")
				.append(TextFormat.formatRank((byte) member.rank)).toString(),
				x + padding, y + 19, 0);
	}

	public final void onClose() {
		super.onClose();
		if (GameScreen2.frameTick % 100 != 0) {
			return;
		}
		Creature2 p;
		for (int i = 0; i < GameScreen.players.size(); i++) {
			p = (Creature2) GameScreen.players.get(i);
			for (int j = 0; j < AutoPlayer.partyList.size(); j++) {
				final ChatNotice player;
				if ((player = (ChatNotice) AutoPlayer.partyList
				    .get(j)).id == p.charId && p.ageByte == 0) {
					player.setStats((short) p.direction,
						(short) p.loseCount, (short) p.level);
				}
			}
		}
	}
}
