/*
 * Runs the start screen: a set of MenuButton widgets laid out around the screen centre, a
 * highlighted selection moved by keys, and button events handled by number in onMouseMove. Logins
 * go through GameScreen2.loginScene.requestLogin, using the account name, the saved first-login
 * record (a UTF name with an optional server byte), or the login screen's fields when a password
 * record exists. The chosen world is the shared GameScreen2.serverIndex into worlds[worldMode];
 * rebuildWidgets clamps it and relabels the buttons, so it runs after each change.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends GameScreen3 {
	
	/**
	 * rebuildWidgets creates confirmWidget as the new-game button (event 2) and cancelWidget as
	 * the login button (event 1) each time; the name and world buttons are reused and relabelled.
	 */
	public MenuButton userNameWidget;
	private MenuButton cancelWidget;
	private MenuButton worldWidget;
	private MenuButton confirmWidget;
	
	/**
	 * Buttons now shown and navigated, in index order; event 4 swaps them for one button per
	 * world.
	 */
	private ObjectList widgets = new ObjectList();
	/**
	 * Name read from the first-login record; set to empty before each read and on a read error.
	 */
	private static String savedUserName = "";
	
	public static PopupDialog serverList;
	public static MenuButton titleWidget;
	private int worldOffsetX = 0;
	/**
	 * Index into widgets of the highlighted button.
	 */
	private int selectedIndex = 0;
	
	public LoginScreen() {
		userNameWidget = new MenuButton(GameTextResources.userNameLabel, 0, 0, this);
		Account.userName = "";
		// A saved last-user record restores the account; otherwise the last world is chosen. The
		// index is then clamped to the world count.
		if (MathUtils.loadData("MAIN_user_last") != null) {
			Account.loadLastUser();
		} else {
			GameScreen2.serverIndex = GameScreen2.worlds[GameScreen2.worldMode].length - 1;
		}
		if (GameScreen2.serverIndex >= GameScreen2.worlds[GameScreen2.worldMode].length) {
			GameScreen2.serverIndex = GameScreen2.worlds[GameScreen2.worldMode].length - 1;
		}
		titleWidget = new MenuButton(GameTextResources.titleText, 3, this);
		worldWidget = new MenuButton(GameTextResources.worldLabel + "\n" + GameScreen2.worlds[GameScreen2.worldMode][GameScreen2.serverIndex], 4, this);
		// Half the width of a row of world buttons 76 apart, so button j at centerX - worldOffsetX
		// + 76j centres the row; with 3 worlds it is 76, giving centerX - 76, centerX and centerX
		// + 76.
		this.worldOffsetX = (GameScreen2.worlds[GameScreen2.worldMode].length - 1) * 38;
		rebuildWidgets();
		// A map state of 0 is replaced by the default state.
		if (MapScene.mapState == 0) {
			MapScene.mapState = MapScene.defaultState;
		}
	}
	
	public final void enter() {
		if (GameScreen.activeScreen != null) {
			GameScreen.activeScreen.close();
		}
		if (GameScreen2.tutorialOverlay == null) {
			GameScreen2.tutorialOverlay = new Overlay();
		}
		GameScreen2.tutorialOverlay.reset();
		GameScreen.hud = null;
		NetworkConnection.getInstance().disconnect();
		this.selectedIndex = 0;
		// The highlight is only shown where keys can move it: no touch, or a keyboard present.
		if (!GameScreen2.touchEnabled || GameScreen2.keyboardAvailable()) {
			for (int i = 0; i < this.widgets.size(); i++) {
				((MenuButton) this.widgets.get(i)).hovered = (i == this.selectedIndex);
			}
		}
		// The map view is reset only when arriving from a scene other than the two login screens.
		if (GameScreen2.scene != null && GameScreen2.scene != GameScreen2.loginScene && GameScreen2.scene != GameScreen2.loginScreen) {
			MapScene.resetView();
		}
		// The name button shows the account last used, which a quick log-in may have named.
		rebuildWidgets();
		super.enter();
	}
	
	public final void setPhaseTwo() {
		GameScreen2.baseY = 2;
	}
	
	/**
	 * With a saved password record the login screen is opened and its field texts are sent;
	 * otherwise a quick login runs only if a first-login record exists, and the buttons are
	 * rebuilt.
	 */
	public final void submitLogin() {
		if (MathUtils.loadData("MAIN_user_pass") != null) {
			GameScreen2.loginScene.enter();
			GameScreen2.loginScene.requestLogin(true, (byte) 0, GameScreen2.loginScene.userNameField.getText(), GameScreen2.loginScene.passwordField.getText());
		} else {
			tryAutoLogin(false);
			rebuildWidgets();
		}
	}
	/**
	 * With force and no record, the stream gets a null array, its constructor throws
	 * NullPointerException and the catch leaves an empty name, so the login is sent with an empty
	 * name. The request always uses type 1 and an empty password.
	 */
	public static void tryAutoLogin(boolean force) {
		byte[] savedData;
		if ((savedData = MathUtils.loadData("MAIN_frist_login")) != null || force) {
			ListCharScreen.chosenSlot = -1;
			LoginScreen.savedUserName = "";
			try {
				// saved user name, optionally followed by the server index
				ByteArrayInputStream stream = new ByteArrayInputStream(savedData);
				DataInputStream reader;
				LoginScreen.savedUserName = (reader = new DataInputStream(stream)).readUTF();
				if (reader.available() > 0) {
					GameScreen2.serverIndex = reader.readByte();
				}
			} catch (Exception e) {
				LoginScreen.savedUserName = "";
			}
			GameScreen2.loginScene.requestLogin(true, (byte) 1, LoginScreen.savedUserName, "");
		}
	}
	
	/**
	 * Events: 0 quick-logs in the named account, 1 opens the login screen, 2 logs in with empty
	 * name and password, 3 sends the server list's fields, 4 opens the world picker, 5 picks world
	 * value.
	 */
	public final void onMouseMove(int event, int value) {
		switch (event) {
			case 0: {
				byte[] savedData;
				// The chosen slot and saved name are cleared before the record is reread.
				ListCharScreen.chosenSlot = -1;
				LoginScreen.savedUserName = "";
				if ((savedData = MathUtils.loadData("MAIN_frist_login")) != null) {
					try {
						ByteArrayInputStream stream = new ByteArrayInputStream(savedData);
						DataInputStream reader;
						LoginScreen.savedUserName = (reader = new DataInputStream(stream)).readUTF();
						// The record's world belongs to the record's account alone.
						if (reader.available() > 0 && LoginScreen.savedUserName.equals(Account.userName)) {
							GameScreen2.serverIndex = reader.readByte();
						}
					} catch (Exception e) {
						LoginScreen.savedUserName = "";
					}
				}
				// The button logs in the account its label names (the last one logged in or tried).
				GameScreen2.loginScene.requestLogin(true, (byte) 1, Account.userName, "");
				break;
			}
			case 1:
				GameScreen2.loginScene.enter();
				break;
			case 2:
				GameScreen2.loginScene.requestLogin(true, (byte) 1, "", "");
				break;
			
			case 3: {
				String[] options;
				// Each option field's text is sent in order, empty fields as empty strings.
				int j = (options = new String[serverList.optionFields.length]).length;
				for (j = 0; j < options.length; j++) {
					if (serverList.optionFields[j].getText().length() > 0) {
						options[j] = serverList.optionFields[j].getText();
					} else {
						options[j] = "";
					}
				}
				PacketSender.getInstance().sendStrings(options);
				break;
			}
			case 4:
				// With one world there is nothing to pick; the return also skips the superclass
				// handler.
				if (GameScreen2.worlds[GameScreen2.worldMode].length == 1)
					return;
				// The main buttons are replaced by one button per world, spread as worldOffsetX
				// describes, each firing event 5 with its index; selectedIndex is left as it was.
				this.widgets.clear();
				int j = GameScreen2.worlds[GameScreen2.worldMode].length;
				for (j = 0; j < GameScreen2.worlds[GameScreen2.worldMode].length; j++) {
					MenuButton button = new MenuButton(GameTextResources.worldLabel + "\n" + GameScreen2.worlds[GameScreen2.worldMode][j], 5,
							j, this);
					button.setFrame(GameCanvas.centerX - this.worldOffsetX + j * 76, GameCanvas.screenHeight - 60, null, button.text);
					button.wrapText();
					this.widgets.add(button);
				}
				break;
			case 5:
				// Stores the picked world and rebuilds, which brings back the main buttons.
				GameScreen2.serverIndex = value;
				rebuildWidgets();
				break;
			default:
				break;
		}
		super.onMouseMove(event, value);
	}
	
	private void rebuildWidgets() {
		this.widgets.clear();
		// An out-of-range worldMode falls back to 0, and a serverIndex past the end to the last
		// world.
		if (GameScreen2.worldMode > GameScreen2.worlds.length - 1) {
			GameScreen2.worldMode = 0;
		}
		if (GameScreen2.serverIndex > GameScreen2.worlds[GameScreen2.worldMode].length - 1) {
			GameScreen2.serverIndex = GameScreen2.worlds[GameScreen2.worldMode].length - 1;
		}
		// A known name gives a 2 by 2 grid: name and new game at centerX minus and plus 38, login
		// and world 52 pixels lower. The add order (name, new game, login, world) is the key
		// order.
		if (Account.userName.length() > 0) {
			this.userNameWidget.text = GameTextResources.userNameLabel + "\n "
					+ Account.userName;
			this.userNameWidget.setFrame(GameCanvas.centerX - 38, GameCanvas.screenHeight - 98, null, this.userNameWidget.text);
			this.userNameWidget.wrapText();
			this.widgets.add(this.userNameWidget);
			this.confirmWidget = new MenuButton(GameTextResources.newGameLabel, 2, 0, this);
			this.confirmWidget.setFrame(GameCanvas.centerX + 38, GameCanvas.screenHeight - 98, null, this.confirmWidget.text);
			this.confirmWidget.wrapText();
			this.widgets.add(this.confirmWidget);
			this.cancelWidget = new MenuButton(GameTextResources.loginLabel, 1, 0, this);
			this.cancelWidget.setFrame(GameCanvas.centerX - 38, GameCanvas.screenHeight - 46, null, this.cancelWidget.text);
			this.cancelWidget.wrapText();
			this.widgets.add(this.cancelWidget);
			this.worldWidget.text = GameTextResources.worldLabel + "\n" + GameScreen2.worlds[GameScreen2.worldMode][GameScreen2.serverIndex];
			this.worldWidget.setFrame(GameCanvas.centerX + 38, GameCanvas.screenHeight - 46, null, this.worldWidget.text);
			this.worldWidget.wrapText();
			this.widgets.add(this.worldWidget);
		} else {
			this.confirmWidget = new MenuButton(GameTextResources.newGameLabel, 2, 0, this);
			this.confirmWidget.setFrame(GameCanvas.centerX - 76, GameCanvas.screenHeight - 60, null, this.confirmWidget.text);
			this.confirmWidget.wrapText();
			this.widgets.add(this.confirmWidget);
			this.cancelWidget = new MenuButton(GameTextResources.loginLabel, 1, 0, this);
			this.cancelWidget.setFrame(GameCanvas.centerX, GameCanvas.screenHeight - 60, null, this.cancelWidget.text);
			this.cancelWidget.wrapText();
			this.widgets.add(this.cancelWidget);
			this.worldWidget.text = GameTextResources.worldLabel + "\n" + GameScreen2.worlds[GameScreen2.worldMode][GameScreen2.serverIndex];
			this.worldWidget.setFrame(GameCanvas.centerX + 76, GameCanvas.screenHeight - 60, null, this.worldWidget.text);
			this.worldWidget.wrapText();
			this.widgets.add(this.worldWidget);
		}
		// The selection returns to the first button after each rebuild.
		this.selectedIndex = 0;
		if (!GameScreen2.touchEnabled || GameScreen2.keyboardAvailable()) {
			for (int i = 0; i < this.widgets.size(); i++) {
				((MenuButton) this.widgets.get(i)).hovered = (i == this.selectedIndex);
			}
		}
	}
	
	public final void drawMenu(Painter g) {
		if (GameScreen2.tutorialOverlay != null) {
			GameScreen2.tutorialOverlay.drawBackground(g);
			GameScreen2.tutorialOverlay.drawForeground(g);
			GameScreen2.tutorialOverlay.drawOverlay(g);
		}
		MapScene.drawBackground(g);
		MapScene.drawMap(g, GameCanvas.centerX);
		GameScreen2.resetTranslation(g);
		for (int i = 0; i < this.widgets.size(); i++) {
			MenuButton button = (MenuButton) this.widgets.get(i);
			button.drawAt(g, button.anchorX, button.anchorY);
		}
		super.drawMenu(g);
	}
	
	public final void onClose() {
		MapScene.setState(MapScene.defaultState);
		MapScene.refresh();
	}
	
	public final void handleHotkeys() {
		int count = this.widgets.size();
		// Actions 0 and 2 move the selection only where keys are usable; key 6 is also cleared on
		// a step down. The index is clamped to the buttons and the highlight redrawn only when it
		// changed.
		if ((!GameScreen2.touchEnabled || GameScreen2.keyboardAvailable()) && count > 0) {
			int previous = this.selectedIndex;
			if (GameScreen2.isActionHeld(0)) {
				this.selectedIndex--;
				GameScreen2.releaseAction(0);
			} else if (GameScreen2.isActionHeld(2)) {
				this.selectedIndex++;
				GameScreen2.clearPressedKey(6);
				GameScreen2.releaseAction(2);
			}
			this.selectedIndex = InterfaceRenderer.clamp(this.selectedIndex, count - 1, false);
			if (previous != this.selectedIndex && (!GameScreen2.touchEnabled || GameScreen2.keyboardAvailable())) {
				for (int i = 0; i < count; i++) {
					((MenuButton) this.widgets.get(i)).hovered = i == this.selectedIndex;
				}
			}
		}
		if (GameScreen2.keyPressed[5]) {
			GameScreen2.clearPressedKey(5);
			// The bound check covers the world picker, which replaces widgets without resetting
			// selectedIndex.
			if (this.widgets != null && this.selectedIndex < this.widgets.size()) {
				((MenuButton) this.widgets.get(this.selectedIndex)).fireClick();
			}
		}
		super.handleHotkeys();
		handleKeyShortcuts();
	}
	/**
	 * Each button reads its own touch input before the superclass handles clicks.
	 */
	public final void handleClicks() {
		for (int i = 0; i < this.widgets.size(); i++) {
			((MenuButton)this.widgets.get(i)).updateInput();
		}
		super.handleClicks();
	}
}
