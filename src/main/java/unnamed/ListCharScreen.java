/*
 * Runs character selection: up to three characters from charList stand at fixed slots, and picking
 * one plays an animation that walks it onto the Boat in cursor. phase is 0 before any pick and 1
 * while a second, different character or the next button is awaited. At 2, after the second pick,
 * input is ignored. onClose drives each character through states 2, 1, 5 and back to 0, and it
 * sends the choice. refreshButtons rebuilds the buttons for the current phase, or for delete mode,
 * which a confirmation dialog turns on.
 */
package unnamed;

public final class ListCharScreen extends GameScreen3 {

	/**
	 * An index equal to or above charList.size() points at an empty slot; picking the first such
	 * slot opens character creation.
	 */
	private int selectedIndex;// 0 to 2
	public static ObjectList charList = new ObjectList("ListChar_Screen.vecListChar");
	/**
	 * A grid of 3 rows by 2, filled in enter with each slot's x and y.
	 */
	private int[][] slotPositions;// 3x2
	private MenuButton okButton;
	private MenuButton secondaryButton;
	private MenuButton confirmButton;
	private MenuButton nextButton;
	/**
	 * Slot of the first pick; it and chosenChar are static, so they outlive the instance, and
	 * enter does not reset them.
	 */
	public static byte chosenSlot = -1;
	private static short chosenChar = 0;
	private static boolean deleteMode = false;
	/**
	 * Call counter for onClose; every 100 calls it refreshes one character's status text in turn.
	 */
	private int frameCounter = 0;
	private ObjectList deleteButtons = new ObjectList("ListChar_Screen.vecDelButton");

	private byte phase = 0;

	/**
	 * These hold frame numbers: entry i is shown on call i of state 2, so that animation lasts 15
	 * calls.
	 */
	private int[] frameDelays = new int[] { 8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
	/**
	 * The chosen character boards this Boat, which stands at four sevenths of the screen width and
	 * 105 px above the bottom.
	 */
	private Boat cursor = new Boat((short) 0, (GameCanvas.screenWidth / 7) << 2, GameCanvas.screenHeight - 105, 0,
			(byte) 2);
	/**
	 * Position and direction of the marker's back-and-forth frame cycle; being static, they are
	 * shared by all instances.
	 */
	private static int scrollOffset = 0;
	private static boolean scrollRight = true;
	/**
	 * Size of each slot's tap area in handleClicks.
	 */
	private int hitWidth = 40;
	private int hitHeight = 80;
	/**
	 * bobSpeed is added to bobOffset on each call, and bobOffset / 10 is the boat's vertical bob.
	 */
	private int bobSpeed = 4;
	private int bobOffset;

	/**
	 * Creates the single instance on first use and keeps it in GameScreen2.charSelectScreen.
	 */
	public static ListCharScreen getInstance() {
		if (GameScreen2.charSelectScreen == null) {
			GameScreen2.charSelectScreen = new ListCharScreen();
		}
		return GameScreen2.charSelectScreen;
	}

	/**
	 * Only sets GameScreen2.baseY; this class's phase field is left unchanged.
	 */
	public final void setPhaseTwo() {
		GameScreen2.baseY = 2;
	}

	public final void onMouseMove(int t, int id) {
		switch (t) {
		case 0: // continue action
			// In delete mode the continue button only leaves delete mode.
			if (deleteMode) {
				deleteMode = false;
				refreshButtons();
			} else {
				if (selectedIndex > charList.size() - 1) {// ENTER A NEW CHAR SCREEN
					CharHeadScreen.getInstance().enterFrom(this);
				} else {
					RemotePlayer p = (RemotePlayer) charList.get(selectedIndex);
					// Characters with bootsByte 1 are not boarded; a request of type 1 is sent for
					// them instead.
					if (p.bootsByte == 1)
						PacketSender.getInstance().sendRequest((byte) 1, p.charId);
					else if (phase == 0) {
						// Records the choice, starts the state 2 animation and enters phase 1,
						// which waits for the second choice.
						chosenSlot = (byte) selectedIndex;
						chosenChar = p.charId;
						p.state = 2;
						p.frameIndex = 0;
						phase = 1;
						refreshButtons();
					} else if (phase == 1) {
						if (p.charId != chosenChar) // Don't do anything if it's the already chosen one
						{
							// The second pick plays the same boarding animation, and onClose fires
							// okButton when it ends, which lands in the phase 2 branch below.
							p.state = 2;
							p.frameIndex = 0;
							phase = 2;
							p.guildText = GameTextResources.teamNote;
						}
					} else if (phase == 2) {
						// Sends both picks, then logs in again with the name and password from the
						// login fields.
						PacketSender.getInstance().sendCharChoice(chosenChar, (byte) 1, p.charId);
						PacketSender.getInstance().sendCmdMinus53((byte) 3);
						GameScreen2.showInfo(GameTextResources.infoText, false);
						Account.login(GameScreen2.loginScene.userNameField.getText(), GameScreen2.loginScene.passwordField.getText());
					}
				}
			}
			break;
		case 1: // return to account
			GameScreen2.loginScene.enter();
			break;
		case 5: // next
			// Next sends the first pick alone, with 0 as the second id.
			PacketSender.getInstance().sendCharChoice(chosenChar, (byte) 0, (short) 0);
			PacketSender.getInstance().sendCmdMinus53((byte) 3);
			Account.login(GameScreen2.loginScene.userNameField.getText(), GameScreen2.loginScene.passwordField.getText());
			break;
		case 2: // delete mode initiate
			// In delete mode this button deletes the selected character at once on keyboard
			// devices; touch devices use the per-character buttons built in refreshButtons.
			if (deleteMode) {// this behaves as permanent delete
				if (!GameScreen2.touchEnabled)
					onMouseMove(4, selectedIndex);
			} else {
				// The dialog's Ok button carries action 3, which turns delete mode on.
				GameScreen2.showDialogWithButton(GameTextResources.confirmMessage, new MenuButton("Ok", 3, this), true);
			}
			break;
		case 3: // toggle delete mode
			deleteMode = true;
			refreshButtons();
			GameScreen2.resetScene();
			break;
		case 4: { // send request
			// id is the character index given by a delete button; an index out of range returns
			// without calling super.
			selectedIndex = id;
			if (selectedIndex >= 0 && selectedIndex < charList.size()) {
				Creature2 fighter = (RemotePlayer) charList.get(selectedIndex);
				PacketSender.getInstance().sendRequest((byte) 0, fighter.charId);
				GameScreen2.showInfo(GameTextResources.infoText, true);
				break;
			}
			return;
		}
		}
		super.onMouseMove(t, id);
	}

	public final void enter() {
		this.middleButton = null;
		this.leftButton = null;
		this.rightButton = null;
		this.extraButton = null;

		phase = 0;
		deleteMode = false;
		frameCounter = 0;

		slotPositions = ArrayUtil.newIntGrid(3, 2);
		// Slot 0 is centred 50 px above the bottom, and slots 1 and 2 sit 60 px to either side and
		// 10 px lower.
		slotPositions[0][0] = GameCanvas.centerX;
		slotPositions[0][1] = GameCanvas.screenHeight - 50;
		slotPositions[1][0] = GameCanvas.centerX - 60;
		slotPositions[1][1] = GameCanvas.screenHeight - 40;
		slotPositions[2][0] = GameCanvas.centerX + 60;
		slotPositions[2][1] = GameCanvas.screenHeight - 40;
		this.okButton = new MenuButton(GameTextResources.startGameLabel, 0, this);
		this.secondaryButton = new MenuButton(GameTextResources.backLabel, 1, this);
		this.secondaryButton = InterfaceRenderer.positionButton(secondaryButton, 1);
		this.nextButton = new MenuButton(GameTextResources.labelNext, 5, this);
		// nextButton ends at position 0 on touch devices and at position 2 otherwise.
		this.nextButton = InterfaceRenderer.positionButton(nextButton, 0);
		if (!GameScreen2.touchEnabled)
			this.nextButton = InterfaceRenderer.positionButton(nextButton, 2);

		this.confirmButton = new MenuButton(GameTextResources.deleteCharacterLabel, 2, this);
		this.confirmButton = InterfaceRenderer.positionButton(confirmButton, 2);
		refreshButtons();

		// charList must hold at most three characters here, one per slot row.
		for (int i = 0; i < charList.size(); i++) {
			RemotePlayer c = (RemotePlayer) charList.get(i);
			c.posX = slotPositions[i][0];
			c.posY = slotPositions[i][1];
		}

		GameScreen.hud = null;
		if (GameScreen2.tutorialOverlay == null)
			GameScreen2.tutorialOverlay = new Overlay();

		// Clear unless coming from the main screen or the character creation screen
		if (GameScreen2.scene != GameScreen2.loginScene && GameScreen2.scene != CharHeadScreen.getInstance())
			GameScreen2.tutorialOverlay.clear();

		// The selection goes back to the centre slot only when coming from the login scene.
		if (GameScreen2.scene == GameScreen2.loginScene)
			selectedIndex = 0;

		cursor.visible = true;

		// Reset the world loader mode and reload images, if set
		if (WorldLoader.fallbackMode != 0) {
			WorldLoader.fallbackMode = 0;
			ImageLoader2.reload();
		}
		super.enter();
		GameScreen2.resetInputState();
	}

	public final void drawMenu(Painter g) {
		try {
			// Errors while drawing the overlay are swallowed, so the rest of the screen still
			// draws.
			if (GameScreen2.tutorialOverlay != null) {
				GameScreen2.tutorialOverlay.drawBackground(g);
				GameScreen2.tutorialOverlay.drawForeground(g);
			}
		} catch (java.lang.Exception e) {
		}

		int tX = GameCanvas.centerX;
		MapScene.drawBackdrop(g, tX);

		for (int i = 0; i < deleteButtons.size(); i++) // delete buttons
		{
			MenuButton db = (MenuButton) deleteButtons.get(i);
			db.drawAt(g, db.anchorX, db.anchorY);
		}

		// The boat is drawn on its own only while cursor.visible; after a landing it is drawn
		// through that character's itemBag.
		if (cursor.visible) {
			cursor.drawEffects(g);
			cursor.drawSprites(g);
			cursor.drawPaddleFrame(g, GameScreen2.nightMode);
		}

		for (int i = 0; i < 3; i++) {
			if (i < charList.size()) {
				RemotePlayer c = (RemotePlayer) charList.get(i);
				c.drawShadowAt(g, c.posX);
				int oy = c.posY - c.bounceHeight;
				// A character carrying the boat is drawn with it and follows the boat's bob
				// instead of its own bounce height.
				if (c.itemBag != null) {
					c.itemBag.drawEffects(g);
					c.itemBag.drawSprites(g);
					oy = c.posY - bobOffset / 10;
				}
				c.drawSpriteFrame(g, c.posX, oy, c.facing, c.currentFrame);
				if (c.itemBag != null)
					c.itemBag.drawPaddleFrame(g, GameScreen2.nightMode);
			} else if (!deleteMode) {
				g.drawImage(Creature2.shadowImage, slotPositions[i][0] + 1, slotPositions[i][1], 3);
				// Slot 2 gets its label only when there are two characters; slots 0 and 1 always
				// get one when empty.
				if (i < 2 || charList.size() > 1) {
					InterfaceRenderer.drawSlot(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte) 1,
							4);
					Fonts.smallFont.drawText(g, GameTextResources.slotLabel, slotPositions[i][0], slotPositions[i][1] - 30,
							2);
				}
			}

			// Draw the selection marker
			if (i == selectedIndex && GameScreen2.canShowTouchUi())
				if (deleteMode)
					g.drawImage(InterfaceRenderer.inventoryIcon, slotPositions[i][0], slotPositions[i][1] - 52, 3);
				else if (InterfaceRenderer.bootsSet.frameCount == 1) { // single frame, bobbing
					g.drawImage(InterfaceRenderer.bootsSet.image, slotPositions[i][0],
							slotPositions[i][1] - 52 - GameScreen2.frameTick % 5, 3);
				} else { // draw scrolling frames
					// The frame index rises by one every third frame tick up to the last frame,
					// then falls back to 0, and repeats.
					if (scrollRight) {
						if (GameScreen2.frameTick % 3 == 0)
							scrollOffset++;
						if (scrollOffset >= (InterfaceRenderer.bootsSet.frameCount - 1))
							scrollRight = false;
					} else {
						if (GameScreen2.frameTick % 3 == 0)
							scrollOffset--;
						if (scrollOffset <= 0)
							scrollRight = true;
					}
					InterfaceRenderer.bootsSet.drawFrame(scrollOffset, slotPositions[i][0], slotPositions[i][1] - 52 - 3, 0, 3,
							g);
				}
		}

		if (GameScreen2.tutorialOverlay != null)
			GameScreen2.tutorialOverlay.drawOverlay(g);

		for (int i = 0; i < charList.size(); i++)
		{
			if (i < charList.size()) {
				RemotePlayer d = (RemotePlayer) charList.get(i);
				// Status colour index: 6 for bootsByte 1, 3 for bootsByte 2 and 0 otherwise.
				byte r = 0;
				if (d.bootsByte == 1)
					r = 6;
				else if (d.bootsByte == 2)
					r = 3;
				d.render(g, r, -1);
				d.drawRank(g, r);
				if (d.questLog != null)
					d.questLog.drawMenu(g);
			}
		}

		if (this.rightButton != null)
			this.rightButton.drawAt(g, this.rightButton.anchorX, this.rightButton.anchorY);
	}

	public final void onClose() {
		MapScene.setState(MapScene.mapState);

		// The list is reordered on each call when it holds more than one character.
		if (charList.size() > 1)
			MathUtils.sortByPriority(charList);

		// The boat is placed at its fixed spot again on each call, shifted vertically by bobOffset
		// / 10.
		cursor.place((GameCanvas.screenWidth / 7) << 2, GameCanvas.screenHeight - 105, bobOffset / 10,
				(byte) cursor.direction2);

		// Animate cursor
		if (MathUtils.nextBounded(40) == 0) {
			// Reached in about one call in forty, where a coin flip sets the bob direction.
			if (MathUtils.nextBounded(2) == 0) {
				bobSpeed = 4;
			} else {
				bobSpeed = -4;
			}
		}

		// Moving up past 0 or down past -50 turns the bob around, so bobOffset stays between -52
		// and 4 and the boat moves at most 5 px.
		if (bobOffset > 0 && bobSpeed > 0) {
			bobSpeed = -4;
		} else if (bobOffset < -50 && bobSpeed < 0) {
			bobSpeed = 4;
		}

		bobOffset += bobSpeed;

		if (GameScreen2.tutorialOverlay != null)
			GameScreen2.tutorialOverlay.update();

		// Every 100 calls, characters 0, 1 and 2 in turn get a duration from stateTimer as status
		// text when bootsByte is 1 or 2. Otherwise 90 is added so the next one is checked sooner:
		// 200 becomes 291 after the increment and reaches 300 nine calls later.
		if (frameCounter % 100 == 0) {
			int idx = (frameCounter / 100) % 3;
			if (idx < charList.size()) {
				RemotePlayer d = (RemotePlayer) charList.get(idx);
				if (d.bootsByte == 1)
					d.guildText = GameTextResources.levelPrefix + " " + MathUtils.formatDuration((int) d.stateTimer);
				else if (d.bootsByte == 2)
					d.guildText = GameTextResources.timePrefix + " " + MathUtils.formatDuration((int) d.stateTimer);
				else
					frameCounter += 90;
			}
		}

		for (int i = 0; i < charList.size(); i++) {
			RemotePlayer c = (RemotePlayer) charList.get(i);
			c.defensePower = c.posY;
			c.updateSpeechBubble(14);
			c.updateFacing();
			// Each state plays the frames indexed by frameIndex, which advances once per call.
			c.frameIndex++;
			if (c.state == 0) // default standing animation
			{
				if (c.frameIndex > c.frameTable.length - 1)
					c.frameIndex = 0;
				c.currentFrame = c.frameTable[c.frameIndex];
			} else if (c.state == 2) // start entering boat animation
			{
				// After 15 frames the character walks toward a point 10 px left of and 24 px below
				// the boat; in phase 2 okButton fires here and sends the final choice.
				if (c.frameIndex > frameDelays.length - 1) {
					c.frameIndex = 0;
					c.state = 1;
					c.homeX = cursor.posX - 10;
					c.homeY = cursor.posY + 24;
					if (phase == 2)
						okButton.fireClick();// select character
				} else
					c.currentFrame = frameDelays[c.frameIndex];
			} else if (c.state == 1) // walk to boat animation
			{
				if (c.frameIndex > c.effectSlots.length - 1)
					c.frameIndex = 0;
				c.currentFrame = c.effectSlots[c.frameIndex];
				// While walking and landing, luck and maxHp act as the step in x and y for each
				// call.
				c.posX += c.luck;
				c.posY += c.maxHp;
				// Within 12 px of that point the character jumps: its step becomes a sixth of the
				// distance to the deck, with a target 2 px higher outside phase 1.
				if (Creature2.distanceBetween(c.posX, c.posY, c.homeX, c.homeY) < 12) {
					c.luck = 0;
					c.maxHp = 0;
					c.state = 5;
					if (phase == 1) {
						c.luck = (cursor.posX - 10 - c.posX) / 6;
						c.maxHp = (cursor.posY - c.posY) / 6;
					} else {
						c.luck = (cursor.posX - 10 - c.posX) / 6;
						c.maxHp = (cursor.posY - 2 - c.posY) / 6;
					}
					c.frameIndex = 0;
					c.facing = 2;
					c.direction2 = 2;
				} else
					c.updateMovement();
			} else if (c.state == 5) // land char on boat
			{
				// Landing lasts five calls: frameIndex 1 to 5 give bounce heights 10, 12, 12, 7
				// and 2, covering five sixths of the distance before the snap at frame 5.
				c.posX += c.luck;
				c.posY += c.maxHp;
				c.currentFrame = 60;
				if (c.frameIndex < 2)
					c.bounceHeight = (c.frameIndex + 1) * 5;
				else if (c.frameIndex == 2 || c.frameIndex == 3)
					c.bounceHeight = 12;
				else {
					if (c.bounceHeight > 3)
						c.bounceHeight = 12 - (c.frameIndex - 3) * 5;
				}

				if (c.frameIndex == 5) {
					c.bounceHeight = 0;
					c.state = 0;
					c.luck = 0;
					c.maxHp = 0;
					// In phase 1 the character takes the deck and carries the boat as itemBag,
					// which hides the boat drawn on its own; otherwise it stands 30 px left of the
					// boat.
					if (phase == 1) {
						c.posX = cursor.posX - 10;
						c.posY = cursor.posY;
						cursor.visible = false;
						c.itemBag = cursor;
						if (charList.size() > 1)
							c.guildText = GameTextResources.guildNote;
					} else {
						c.posX = cursor.posX - 30;
						c.posY = cursor.posY - 2;
					}

					// A lone character is sent immediately, with no further choice, and the account is
					// remembered as the other choices do.
					if (charList.size() == 1) // move to next screen if single character
					{
						PacketSender.getInstance().sendCharChoice(chosenChar, (byte) 0, c.charId);
						PacketSender.getInstance().sendCmdMinus53((byte) 3);
						GameScreen2.showInfo(GameTextResources.infoText, false);
						Account.login(GameScreen2.loginScene.userNameField.getText(), GameScreen2.loginScene.passwordField.getText());
					}
					// At most one character lands per call, because the loop stops after it.
					break;
				}
			}
		}
		frameCounter++;
		// In phase 1 the selection is pushed off the chosen slot and off invalid indices, one step
		// per call.
		if (phase == 1 && charList.size() > 1) {
			if (selectedIndex < 0 || selectedIndex >= charList.size() || selectedIndex == chosenSlot)
				selectedIndex++;
		}
	}

	public final void handleHotkeys() {
		// The selection cannot change once the second pick is under way.
		if (phase == 2)
			return;

		// Action 0 cycles slots 0, 1, 2 and back to 0, and action 2 cycles the other way. In phase
		// 1 with slot 1 chosen, action 0 only moves 2 to 0; with slot 0 chosen, action 2 only
		// moves 1 to 2. With one character or none, action 0 only moves 0 to 1 and action 2 only
		// moves 1 to 0.
		if (GameScreen2.isActionHeld(0)) {
			if (phase == 1 && chosenSlot == 1) {
				if (selectedIndex == 2)
					selectedIndex = 0;
			} else if (selectedIndex != 0 && charList.size() <= 1) {

			} else if (selectedIndex == 0)
				selectedIndex = 1;
			else if (selectedIndex == 1)
				selectedIndex = 2;
			else if (selectedIndex == 2)
				selectedIndex = 0;
			GameScreen2.releaseAction(0);
		} else if (GameScreen2.isActionHeld(2)) {
			if (phase == 1 && chosenSlot == 0)
			{
				if (selectedIndex == 1)
					selectedIndex = 2;
			} else if (selectedIndex != 1 && charList.size() <= 1) {

			} else if (selectedIndex == 0)
				selectedIndex = 2;
			else if (selectedIndex == 1)
				selectedIndex = 0;
			else if (selectedIndex == 2)
				selectedIndex = 1;
			GameScreen2.releaseAction(2);
		}

		// Delete mode limits the selection to existing characters; otherwise it covers slots 0 to
		// 2, including empty ones.
		if (deleteMode)
			selectedIndex = InterfaceRenderer.clamp(selectedIndex, charList.size() - 1, true);
		else
			selectedIndex = InterfaceRenderer.clamp(selectedIndex, 2, true);

		super.handleHotkeys();
	}

	public final void handleClicks() {
		if (phase == 2)
			return;

		if (GameScreen2.clickPending) {
			// Each tap area is 40 px wide, centred on its slot, and 80 px tall, ending 10 px below
			// the slot: for slot 0 at (centerX, H - 50) it spans y from H - 120 to H - 40.
			for (int i = 0; i < slotPositions.length; i++)
				if (GameScreen2.isPointInRect(slotPositions[i][0] - hitWidth / 2, slotPositions[i][1] - hitHeight + 10,
						hitWidth, hitHeight)) {
					if (deleteMode) {
						if (i < charList.size()) {
							selectedIndex = i;
							this.confirmButton.fireClick();
						}
					} else if (i <= charList.size()) {
						selectedIndex = i;
						this.okButton.fireClick();
					}
					GameScreen2.clickPending = false;
					break;
				}
		}

		for (int i = 0; i < deleteButtons.size(); i++) {
			MenuButton b = (MenuButton) deleteButtons.get(i);
			b.updateInput();
		}
		super.handleClicks();
	}

	/**
	 * Rebuilds the visible buttons; delete mode is checked before the phase.
	 */
	private void refreshButtons() {
		deleteButtons.clear();
		if (deleteMode) {
			if (GameScreen2.canShowTouchUi()) {
				this.confirmButton = new MenuButton(GameTextResources.deleteCharacterLabel, 2, this);
				this.middleButton = this.confirmButton;
			}
			// Here okButton's action 0 only leaves delete mode, as onMouseMove shows.
			this.okButton = new MenuButton(GameTextResources.startText, 0, this);
			this.okButton = InterfaceRenderer.positionButton(okButton, 2);
			this.rightButton = this.okButton;
			this.leftButton = this.secondaryButton;
			if (GameScreen2.touchEnabled) { // Remove buttons for touch
				for (int i = 0; i < charList.size(); i++) {
					RemotePlayer d = (RemotePlayer) charList.get(i);
					// Each character gets a delete button 92 px above it that carries its index,
					// which action 4 in onMouseMove reads.
					MenuButton b = new MenuButton(GameTextResources.deleteLabel, 4, i, this);
					b.setFrame(d.posX, d.posY - 92, null, b.text);
					b.shrink = 3;
					deleteButtons.add(b);
				}
			}
		} else if (phase == 0) {
			this.okButton = new MenuButton(GameTextResources.startGameLabel, 0, this);
			if (GameScreen2.canShowTouchUi())
				this.middleButton = this.okButton;
			// Back and Delete, at the left and right places enter gave them.
			this.leftButton = this.secondaryButton;
			this.rightButton = this.confirmButton;
		} else if (phase == 1) {
			// A lone character needs no buttons, because its landing sends the choice; with
			// several characters, select and next are shown.
			if (charList.size() <= 1) {
				this.middleButton = null;
				this.leftButton = null;
				this.rightButton = null;
			} else {
				this.okButton = new MenuButton(GameTextResources.selectText, 0, this);
				if (GameScreen2.canShowTouchUi())
					this.middleButton = this.okButton;
				this.leftButton = null;
				this.rightButton = this.nextButton; // next button visible for multiple characters
			}
		}
		else if (phase == 2) {
			this.middleButton = null;
			this.leftButton = null;
			this.rightButton = null;
		}
	}
}
