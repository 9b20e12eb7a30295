/*
 * Runs the character-creation screen, where the player picks one of five head kinds and types a
 * name. A lazily created singleton builds the text field, two buttons and a five-entry preview
 * list once; each entry into the screen makes a fresh selected head with a random kind. Clicks on
 * the left column, the up and down hotkeys and command 2 change the selected kind, and each change
 * re-runs configureHead to rebuild the appearance ids. Command 0 sends the name with the chosen
 * kind, and command 1 goes back.
 */
package unnamed;

public final class CharHeadScreen extends GameScreen3
{
	public static unnamed.CharHeadScreen instance;
	private MultiTapTextField menu;
	private MenuButton leftArrow;
	private MenuButton rightArrow;
	private int rowY;
	private unnamed.RemotePlayer selectedHead;
	/**
	 * Preview heads for kinds 1 to 5, filled only by the constructor when the list is empty;
	 * drawMenu draws one row per entry.
	 */
	private unnamed.ObjectList headList = 
		new unnamed.ObjectList("CreateChar_Screen.vecHeadShow");
	/**
	 * Height in pixels of one preview row; drawing and touch hit-testing both divide the list
	 * column by this value.
	 */
	private int rowHeight = 30;
	
	/**
	 * Candidate ids read by pickTableValue, four rows per kind starting at row kind-1 times 4, one
	 * row per appearance slot.
	 */
	private static short[][] headIndexTable 
		= { {1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26},
			{48, 27}, {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58},
			{34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60} };
			
	public static unnamed.CharHeadScreen getInstance()
	{
		if (unnamed.CharHeadScreen.instance == null)
		{
			unnamed.CharHeadScreen.instance = new unnamed.CharHeadScreen();
			return (unnamed.CharHeadScreen.instance);
		} 			
		return (unnamed.CharHeadScreen.instance);
	}

	/**
	 * Replaces the selected head on every entry, so a kind chosen on an earlier visit is not kept,
	 * and empties the name field.
	 */
	public final void enterFrom(unnamed.GameScreen3 parent)
	{
		super.enterFrom(parent);
		this.selectedHead = new unnamed.RemotePlayer((short) 0, (byte) 0, "", unnamed.GameCanvas.centerX,
			this.rowY - 10);
		this.selectedHead.kind = (byte) MathUtils.nextInRange(1, 6);
		this.selectedHead = unnamed.CharHeadScreen.configureHead(this.selectedHead, false);
		this.menu.setText("");
	}

	public final void setPhaseTwo()
	{
		unnamed.GameScreen2.baseY = 2;
	}

	public CharHeadScreen()
	{
		// Pins the name field and the selected-head sprite 55 pixels above the bottom edge; the
		// sprite sits 10 pixels higher.
		this.rowY = unnamed.GameCanvas.screenHeight - 55;
		this.menu = new MultiTapTextField(
			unnamed.GameCanvas.centerX - 40, this.rowY, 80);
		this.menu.setHint(unnamed.GameTextResources.hintText);
		this.leftArrow = new MenuButton(unnamed.GameTextResources.createLabel, 0, this);
		this.rightArrow = new MenuButton(unnamed.GameTextResources.backLabel, 1, this);
		if (!unnamed.GameScreen2.touchEnabled)
		{
			this.rightArrow = unnamed.InterfaceRenderer.positionButton(this.rightArrow, 1);
			this.leftArrow = unnamed.InterfaceRenderer.positionButton(this.leftArrow, 2);
			middleButton = this.leftArrow;
			this.leftArrow = unnamed.InterfaceRenderer.positionButton(this.leftArrow, 0);
			rightButton = this.menu.keyHandler;
			leftButton = this.rightArrow;
		} 
		else
		{
			this.rightArrow = unnamed.InterfaceRenderer.positionButton(this.rightArrow, 2);
			this.leftArrow = unnamed.InterfaceRenderer.positionButton(this.leftArrow, 1);
			leftButton = this.leftArrow;
			rightButton = this.rightArrow;
			secondaryRightButton = this.rightArrow;
			extraButton = this.leftArrow;
		}
		if (unnamed.GameScreen2.canShowTouchUi())
			this.menu.setFocused(true);
		if (this.headList.size() == 0)
		{
			// Builds kinds 1 through 5 with the default appearance; selectedHead is left as the
			// kind-5 entry until enterFrom replaces it.
			for (int i = 1; i < 6; ++i)
			{
				this.selectedHead = new unnamed.RemotePlayer((short) 0, (byte) 0, "", 0, 0);
				this.selectedHead.kind = (byte) i;
				this.selectedHead = unnamed.CharHeadScreen.configureHead(this.selectedHead, false);
				this.headList.add(this.selectedHead);
			}
			return;
		} 
	}

	/**
	 * The x argument is the command id: 0 and 1 match the ids given to the create and back
	 * buttons, and 2 steps the kind.
	 */
	public final void onMouseMove(int x, int y)
	{
		switch (x)
		{
			case 0:
				// An empty name only shows a notice; nothing is sent.
				if (this.menu.getText().length() > 0)
						unnamed.PacketSender.getInstance().sendNamedRequest(
								this.menu.getText(), this.selectedHead.kind, 
								this.selectedHead.effectId, this.selectedHead.handId);
				else
					unnamed.GameScreen2.showNotice(unnamed.GameTextResources.nameRequiredNotice);
				break;
				
			case 1:				
				if (this.parent != null)
					this.parent.enterFrom(this.parent.parent);
				else
					unnamed.GameScreen2.charSelectScreen.enter();
				break;
				
			case 2:
				// Steps forward and wraps, so kind 5 goes to 1.
				this.selectedHead.kind++;
				if (this.selectedHead.kind > 5)
					this.selectedHead.kind = 1;
				this.selectedHead 
					= unnamed.CharHeadScreen.configureHead(this.selectedHead, false);
				break;
		}
		super.onMouseMove(x, y);
	}

	public final void drawMenu(unnamed.Painter g)
	{
		if (unnamed.GameScreen2.tutorialOverlay != null)
		{
			unnamed.GameScreen2.tutorialOverlay.drawBackground(g);
			unnamed.GameScreen2.tutorialOverlay.drawForeground(g);
			unnamed.GameScreen2.tutorialOverlay.drawOverlay(g);
		}
		for (int i = 0; i < this.headList.size(); ++i)
		{
			unnamed.RemotePlayer head = (unnamed.RemotePlayer) this.headList.get(i);
			int selected = 0;
			if (head.kind == this.selectedHead.kind)
				selected = 1;
			// The border sprite is loaded on the first pass that finds it missing, and that
			// iteration draws no frame; frame 1 marks the row whose kind matches the selection.
			if (unnamed.InterfaceRenderer.armourSet == null)
				unnamed.InterfaceRenderer.armourSet 
					= new TiledSprite(ImageLoader2.load("/interface/border.png"), 26, 
						26);
			else
				unnamed.InterfaceRenderer.armourSet.drawFrame(selected, this.rowHeight / 2, 
					this.rowHeight / 2 + i * this.rowHeight + unnamed.GameScreen.screenOffset, 0, 3, g);
			// Row i is centred at rowHeight/2 + i*rowHeight, for example 15 + 2*30 = 75 for the
			// third row, with the head drawn 37 pixels lower.
			unnamed.Creature2.drawWearing(g, head.effectId, head.handId, head.faceId,
				this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37
					+ unnamed.GameScreen.screenOffset, 2);
		}
		unnamed.GameScreen2.resetTranslation(g);
		this.menu.drawMenu(g);
		this.selectedHead.drawShadow(g, this.selectedHead.posX);
		this.selectedHead.drawSprite(g, this.selectedHead.posX, this.selectedHead.posY, true);
		if (this.selectedHead.questLog != null)
			this.selectedHead.questLog.drawMenu(g);
		super.drawMenu(g);
	}

	public final void onClose()
	{
		this.menu.onClose();
		this.selectedHead.updateSpeechBubble(10);
		if (unnamed.GameScreen2.tutorialOverlay == null)
			return;
		unnamed.GameScreen2.tutorialOverlay.update();
	}

	public final void handleHotkeys()
	{
		// The kind is read before the superclass handles keys; the key checks then adjust this
		// copy, and a change is applied only if it differs.
		int oldKind = this.selectedHead.kind;
		super.handleHotkeys();
		if (unnamed.GameScreen2.keyPressed[8])
		{
			unnamed.GameScreen2.clearPressedKey(8);
			++oldKind;
		} else if (unnamed.GameScreen2.keyPressed[2])
		{
			unnamed.GameScreen2.clearPressedKey(2);
			--oldKind;
		} 
		if (oldKind != this.selectedHead.kind)
		{
			// Wraps both ways, for example 5 plus one gives 6 and becomes 1, and 1 minus one gives
			// 0 and becomes 5.
			if (oldKind > 5)
				this.selectedHead.kind = 1;
			else if (oldKind <= 0)
				this.selectedHead.kind = 5;
			else
				this.selectedHead.kind = (byte) oldKind;
			this.selectedHead 
				= unnamed.CharHeadScreen.configureHead(this.selectedHead, false);
		} 
	}

	public final void handleClicks()
	{
		this.menu.handleClicks();
		if (unnamed.GameScreen2.isTouchHeldInRect(0, 0 + unnamed.GameScreen.screenOffset, this.rowHeight, this.rowHeight * 5))
		{
			// Maps the touch to a row: an offset of 95 gives 95 / 30 = 3, so kind 4; rows past the
			// fifth clamp to kind 5.
			int val = unnamed.GameScreen2.pointerY - unnamed.GameScreen.screenOffset;
			val /= this.rowHeight;
			if (val > 4)
				val = 4;
			this.selectedHead.kind = (byte) (val + 1);
			this.selectedHead = unnamed.CharHeadScreen.configureHead(this.selectedHead, false);
			// The pending click is cleared before super.handleClicks runs, so the superclass does
			// not act on the same touch.
			unnamed.GameScreen2.clickPending = false;
		} 
		super.handleClicks();
	}

	public final void onEvent(int who)
	{
		this.menu.handleKey(who);
	}

	/**
	 * Sets the appearance ids for kinds 1 to 6 and returns the same object it was given. With
	 * gender true, kinds 1 to 4 draw each slot at random through pickTableValue; otherwise, and
	 * for kinds 5 and 6 always, fixed ids are used. Any other kind leaves the ids unchanged. The
	 * display name is set only when the kind is a valid index into headNames.
	 */
	public static unnamed.RemotePlayer configureHead(unnamed.RemotePlayer targetPlayer, boolean gender)
	{
		switch (targetPlayer.kind)
		{
		case 1:
			targetPlayer.effectId = 0;
			targetPlayer.handId = gender
				? CharHeadScreen.pickTableValue(0, 0) : 1;
			targetPlayer.faceId = gender
				? CharHeadScreen.pickTableValue(0, 1) : -1;
			targetPlayer.bodyId = gender
				? CharHeadScreen.pickTableValue(0, 2) : 3;
			targetPlayer.legId = gender
				? CharHeadScreen.pickTableValue(0, 3) : 4;
			targetPlayer.hairId = -1;
			targetPlayer.defShort = 33;
			break;
				
		case 2:
			targetPlayer.effectId = 0;
			targetPlayer.handId = gender
				? CharHeadScreen.pickTableValue(1, 0) : 24;
			targetPlayer.faceId = gender
				? CharHeadScreen.pickTableValue(1, 1) : -1;
			targetPlayer.bodyId = gender
				? CharHeadScreen.pickTableValue(1, 2) : 26;
			targetPlayer.legId = gender
				? CharHeadScreen.pickTableValue(1, 3) : 27;
			targetPlayer.hairId = 5;
			targetPlayer.defShort = 15;
			break;
				
		case 3:
			targetPlayer.effectId = 0;
			targetPlayer.handId = gender
				? CharHeadScreen.pickTableValue(2, 0) : 28;
			targetPlayer.faceId = gender
				? CharHeadScreen.pickTableValue(2, 1) : -1;
			targetPlayer.bodyId = gender
				? CharHeadScreen.pickTableValue(2, 2) : 30;
			targetPlayer.legId = gender
				? CharHeadScreen.pickTableValue(2, 3) : 31;
			targetPlayer.hairId = 180;
			targetPlayer.defShort = 44;
			break;
				
		case 4:
			targetPlayer.effectId = 0;
			targetPlayer.handId = gender
				? CharHeadScreen.pickTableValue(3, 0) : 32;
			targetPlayer.faceId = gender
				? CharHeadScreen.pickTableValue(3, 1) : -1;
			targetPlayer.bodyId = gender
				? CharHeadScreen.pickTableValue(3, 2) : 34;
			targetPlayer.legId = gender
				? CharHeadScreen.pickTableValue(3, 3) : 35;
			targetPlayer.hairId = 6;
			targetPlayer.defShort = 51;
			break;
				
		case 5:
			targetPlayer.effectId = 0;
			targetPlayer.handId = 36;
			targetPlayer.faceId = -1;
			targetPlayer.bodyId = 38;
			targetPlayer.legId = 39;
			targetPlayer.hairId = 7;
			targetPlayer.defShort = 7;
			break;
				
		case 6:
			targetPlayer.effectId = 8;
			targetPlayer.handId = -1;
			targetPlayer.faceId = 11;
			targetPlayer.bodyId = 9;
			targetPlayer.legId = 10;
			targetPlayer.hairId = -1;
			targetPlayer.defShort = 7;
			break;
		}
		if (targetPlayer.kind < unnamed.GameTextResources.headNames.length)
			targetPlayer.guildText = unnamed.GameTextResources.headNames[targetPlayer.kind];
		return (targetPlayer);
	}
	
	/**
	 * Reads row tableSet*4 + depth, but the random column is bounded by the length of row
	 * tableSet*4. For tableSet 1 and depth 2 that reads row 6, {47, 26}, using the length of row
	 * 4, {45, 24}, as the bound.
	 */
	private static short pickTableValue(int tableSet, int depth)
	{
		return (CharHeadScreen.headIndexTable[(tableSet << 2) + depth]
			[MathUtils.nextBounded(CharHeadScreen.headIndexTable[tableSet << 2].length)]);
	}
}
