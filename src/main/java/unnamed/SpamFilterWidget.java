/*
 * Lets the player switch a set of chat-blocking choices on or off, and answers for other code
 * whether a message of a given kind may pass. The choices live in one static array shared by every
 * dialog instance and by isAllowed. initialize fills that array once. drawMenu shows one check row
 * per option text. handleHotkeys and handleClicks move the selection held in gap and toggle
 * entries, and saveFlags stores the last entry.
 */
package unnamed;

public final class SpamFilterWidget extends MsgDialog {
	private static int[] flags;

	private int rowHeight4;
	public static boolean spamWarningShown = false;

	public void initialize() {
		// The choices hold while the game runs. The first opening sets index 0 off, indexes 1 to 5
		// on and the last one as saved ("SUB_SPAM", read at start into GameScreen2.spamMode).
		if (flags == null) {
			// The array has seven entries. drawMenu indexes flags with each blockOptions index, so
			// that text array must not be longer than seven.
			flags = new int[7];
			for(int i = 0; i < flags.length; i++)
				if( i == 0 )
					continue;
				else
					flags[i] = 1;
			flags[flags.length - 1] = GameScreen2.spamMode;
		}
		x = 180;
		maxWidth = x;
		rowHeight4 = 24;
		rowHeight = 26;
		if (x < 210) {
			rowHeight = 20;
		}
		y = 190;
		// The box is centred: with centerX 120, width = 120 - 180/2 = 30 is its left edge.
		width = GameCanvas.centerX - x / 2;
		height = GameCanvas.centerY - y / 2 + 10;
		if (GameScreen2.touchEnabled) {
			framePadding = 28;
		}
		items = new ObjectList();
		MenuButton c;
		MenuButton b2 = new MenuButton(GameTextResources.closeLabel, 15, this);
		if (GameScreen2.touchEnabled) {
			b2.setFrame(width + x + 3, height - 5,
					MenuPanel.fontLarge, "");
			secondaryRightButton = b2;
		} else {
			c = b2;
			b2 = InterfaceRenderer.positionButton(c, 2);
			rightButton = b2;
		}

		items.add(b2);
	}

	public void drawMenu(Painter painter) {
		GameScreen2.resetTranslation(painter);
		int j;
		int k;
		int x_ruler;
		j = height + rowHeight4 / 2;
		k = width + 15;
		drawScrollPanel(painter, GameCanvas.centerX - dialogWidth / 2 ,
				height - 7, dialogWidth, y, 0);
		painter.setClip(GameCanvas.centerX - dialogWidth / 2, 0, dialogWidth, GameCanvas.screenHeight);
		if (GameScreen2.canShowTouchUi()) {
			// highlight the selected row
			int r_y = j - rowHeight4 / 4 - 1;
			int r_w = x - 36;
			painter.setColor(-2458);
			painter.fillRect(k + 3 - framePadding, r_y + gap * rowHeight4,
					r_w + (framePadding << 1), rowHeight4);
		}

		for ( int i = 0; i < GameTextResources.blockOptions.length; ++i ) {
			x_ruler = k + 5;
			Fonts.font.drawText(painter, GameTextResources.blockOptions[i], x_ruler + 14, j, 0);
			painter.drawRegion(InterfaceRenderer.scrollUp, 0, 0, 20, 20, 0, x_ruler, j + 6, 3);
			if (flags[i] == 1) {
				InterfaceRenderer.helmSet.drawFrame(2, x_ruler, j + 5, 0, 3, painter);
			} else {
				InterfaceRenderer.helmSet.drawFrame(1, x_ruler, j + 5, 0, 3, painter);
			}
			j += rowHeight4;
		}
		paintTip(painter);
		GameScreen2.resetTranslation(painter);
		if (items != null) {
			MenuButton c;
			for (int i = 0; i < items.size(); i++) {
				c = (MenuButton) items.get(i);
				c.drawAt(painter, c.anchorX, c.anchorY);
			}
		}
	}

	public void handleHotkeys() {
		if (GameScreen2.isActionHeld(1)) {
			if (gap > 0) {
				gap--;
			}
			GameScreen2.releaseAction(1);
		} else {
			if (GameScreen2.isActionHeld(3)) {
				// The selection stays between 0 and flags.length - 1 = 6. Each release call
				// consumes the press, so one press moves the selection by one row.
				if (gap < flags.length - 1) {
					gap++;
				}
				GameScreen2.releaseAction(3);
			} else if (GameScreen2.keyPressed[5]) {
				GameScreen2.clearPressedKey(5);
				if (flags[gap] == 1) {
					flags[gap] = 0;
				} else {
					flags[gap] = 1;
				}
				return;
			}
		}
	}

	public void handleClicks() {

		int y_ruler = height + 5;
		int x_ruler = this.width;
		// Rows are tested top to bottom from height + 5, each rowHeight4 tall. The first hit
		// toggles that row, shows its tip, selects it and clears clickPending. Only a miss on
		// every row passes the touch to the parent dialog.
		for (int i = 0; i < flags.length; ++i) {
			if (GameScreen2.isTouchHeldInRect(x_ruler + 5, y_ruler, x - 25,
					rowHeight4)) {
				if (flags[i] == 1) {
					flags[i] = 0;
				} else {
					flags[i] = 1;
				}
				GameScreen2.clickPending = false;
				setTip(GameTextResources.tips[i]);
				gap = i;
				return;
			} else {
				y_ruler += rowHeight4;
			}
		}
		super.handleClicks();
	}

	/**
	 * Checks run in order: a missing array or an out-of-range type gives false; entry 0 switched
	 * on lets everything through; the type's own entry switched on blocks it. Example: flags[0] =
	 * 0 and flags[3] = 0 give true for type 3.
	 */
	public static boolean isAllowed(int packetType, String name) {
		if( flags == null )
			return false;
		if (packetType < 0 || packetType >= flags.length) {
			return false;
		}
		
		if(flags[0] == 1)
			return true;
		
		if( flags[packetType] == 1)
			return false;
		
		if (packetType == 1) {
			// For type 1 while ClanPanel.visible is set, a name equal to a friend-list entry is
			// refused and any other name passes.
			if (ClanPanel.visible) {
				for (int i = 0; i < AutoPlayer.friendList.size(); i++) {
					ChatNotice cn = (ChatNotice) AutoPlayer.friendList.get(i);
					if (cn.name.compareTo(name) == 0) {
						return false;
					}
				}
				return true;
			} else {
				// spamWarningShown is static, so sendAction(2, 0) goes out at most once per run
				// unless other code clears the flag.
				if (!spamWarningShown) {
					PacketSender p = PacketSender.getInstance();
					p.sendAction((byte)2, 0);
					spamWarningShown = true;
				}
				return true;
			}
		} else {
			if( flags[packetType] == 0 )
				return true;
			else
				return false;
		}
	}
	public static void saveFlags(){
		if( flags == null )
			return;
		// Only the last entry is written, as one byte, so this call does not keep the other
		// choices.
		MathUtils.saveData("SUB_SPAM", new byte[]{ (byte)flags[flags.length - 1]});
	}
}
