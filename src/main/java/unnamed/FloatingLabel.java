/*
 * A map pickup label that is drawn with a sprite chosen by its kind byte and id, moves on its own
 * each frame, and reacts when picked. One constructor throws it with a random drift and gravity;
 * the other slides it in equal steps to a given point. onClose runs the per-frame motion: when the
 * opening move ends it plans a straight flight to the parent unit or to a point by the screen
 * centre, ends at the last step, and ends anyway after maxTicks seconds. drawMenu draws it; onTick
 * either opens an item dialog or sends a drop packet.
 */
package unnamed;

public final class FloatingLabel extends Creature2 {

	/**
	 * Frame time at creation; onClose ends the label once maxTicks seconds have passed since it.
	 */
	private long startTime;

	/**
	 * Steps taken in the final flight; the flight ends when this reaches totalSteps.
	 */
	private int elapsed;

	/**
	 * Steps left in the opening move; at zero or below, onClose plans the final flight.
	 */
	private int delay;

	private int totalSteps;

	/**
	 * Frames counted while premiumFlag is set; after 41 frames the flag is cleared.
	 */
	private int flashTimer;

	/**
	 * 0 for a thrown label, which falls under gravity; 1 for a straight slide to a target.
	 */
	private byte moveMode;

	public byte extraFlag;

	public int extraCount;

	private boolean moving;

	/**
	 * Set when flying to a screen point; posX is then screen-relative and drawMenu adds
	 * sharedTimer.posX back.
	 */
	private boolean fixedPosition = false;

	/**
	 * Sprite used when ageByte is 99.
	 */
	public static SizeTracker defaultIcon;

	private TiledSprite animation = null;

	/**
	 * Makes initAnimation run only once per label, even when it builds no strip.
	 */
	private boolean iconLoaded = false;

	/**
	 * The clamped point is the start of the throw; luck and maxHp are the per-frame x and y
	 * velocity.
	 */
	public FloatingLabel(short charId, byte ageByte, String name, int x, int y,
			short mpShort, byte alignByte) {
		this.charId = charId;
		this.ageByte = ageByte;
		this.name = name;

		// Keep the label at least 48 pixels inside the screen
		if (x < 48)
			x = 48;
		if (x > GameScreen2.currentMap.pixelWidth - 48)
			x = GameScreen2.currentMap.pixelWidth - 48;
		if (y < 48)
			y = 48;
		if (y > GameScreen2.currentMap.pixelHeight - 48)
			y = GameScreen2.currentMap.pixelHeight - 48;

		this.posX = x;
		this.posY = y;
		this.mpShort = mpShort;
		this.alignByte = alignByte;

		// -1 means the size is read from the sprite at the first draw.
		this.bodyHeight = -1;

		this.halfWidth = -1;

		// Random initial throw: sideways drift and upward velocity
		this.luck = MathUtils.nextSignedInRange(1, 5);

		// Negative y velocity moves the label up. With -6 and gravity of 2 per frame it goes -6,
		// -4, -2, 0, 2, so it rises three frames and then falls.
		this.maxHp = -MathUtils.nextInRange(3, 10);

		this.delay = MathUtils.nextInRange(5, 12);

		// Pixels per step of the final flight; onClose sets it to 8 once the opening move is done.
		this.curMp = 16;

		this.bobStep = 4;

		this.shadowOffset = 0;

		// These kind-4 ids have their help icon drawn 20 pixels lower, and drawMenu shows no name
		// for them.
		if (this.ageByte == 4
				&& (this.mpShort == 10
						|| this.mpShort == 286)) {
			this.shadowOffset = 20;
		}

		this.startTime = GameScreen2.lastFrameTime;
		this.maxTicks = 60;
		this.premiumFlag = false;
		this.moveMode = 0;
	}

	public FloatingLabel(short charId, byte ageByte, String name, int startX,
			int startY, short mpShort, byte alignByte, int targetX, int targetY) {
		this.charId = charId;
		this.ageByte = ageByte;
		this.name = name;

		// Keep the label at least 48 pixels inside the screen
		if (startX < 48)
			startX = 48;
		if (startX > GameScreen2.currentMap.pixelWidth - 48)
			startX = GameScreen2.currentMap.pixelWidth - 48;
		if (startY < 48)
			startY = 48;
		if (startY > GameScreen2.currentMap.pixelHeight - 48)
			startY = GameScreen2.currentMap.pixelHeight - 48;

		this.posX = startX;
		this.posY = startY;
		this.mpShort = mpShort;
		this.alignByte = alignByte;

		this.bodyHeight = -1;

		this.halfWidth = -1;

		this.curMp = 8;

		this.startTime = GameScreen2.lastFrameTime;
		this.maxTicks = 60;
		this.premiumFlag = false;

		this.moveMode = 1;

		// Split the way to the target into equal steps
		int dy = targetY - startY;
		int dx = targetX - startX;
		if (dy == 0)
			dy = 1;
		if (dx == 0)
			dx = 1;

		// Example: start (100,100), target (160,180), and distance returns 100: steps is 100/8 =
		// 12, stepX 60/12 = 5, stepY 80/12 = 6. The label ends at (160,172), since integer
		// division drops the remainder.
		int steps = distance(dx, dy) / this.curMp;
		if (steps == 0)
			steps = 1;
		int stepX = dx / steps;
		int stepY = dy / steps;
		if (MathUtils.abs(stepX) > MathUtils.abs(dx))
			stepX = dx;
		if (MathUtils.abs(stepY) > MathUtils.abs(dy))
			stepY = dy;

		// delay doubles as the step count, and onClose uses luck and maxHp as the per-step
		// velocity.
		this.delay = steps;
		this.luck = stepX;
		this.maxHp = stepY;
	}

	/**
	 * Draws the label each frame: the sprite or animation frame, the help icon once the opening
	 * move is over, and then the name or the countdown.
	 */
	public final void drawMenu(Painter g) {
		if (fixedPosition) {
			drawBubbles(g, (GameScreen3.sharedTimer.posX + posX),
					posY);
			return;
		}
		SizeTracker tracker = isFriendly();

		if (!iconLoaded)
			initAnimation(tracker);
		if (tracker != null && tracker.info != null) {
			// Sizes are measured once; -1 marks them as unread.
			if (this.halfWidth < 0)
				this.halfWidth = ImageLoader2.getWidth(tracker.info.raw);
			if (this.bodyHeight < 0)
				this.bodyHeight = ImageLoader2.getHeight(tracker.info.raw);

			int renderY = this.posY;

			if (this.delay <= 0) {

				g.drawImage(InterfaceRenderer.helpIcon, this.posX,
						renderY - bobOffset / 10 - 4 + this.shadowOffset,
						33);
			}
			if (this.animation != null) {
				// The frame advances every 3 ticks and wraps at frameCount.
				int f = GameScreen2.frameTick / 3 % animation.frameCount;
				animation.drawFrame((f > animation.frameCount - 1 ? 0 : f),
						posX, posY, 0, 3, g);
			} else if (bobOffset / 10 != 0) {
				// bobOffset stays between about -54 and 4, so bobOffset/10 trims up to 5 pixels
				// off the bottom of the sprite.
				g.drawRegion(tracker.info, 0, 0, halfWidth, bodyHeight
						+ bobOffset / 10, 0, posX, renderY, 33);
			} else {
				g.drawImage(tracker.info, posX, renderY, 33);
			}
		}
		if (GameHud.screenMode == 1) {
			// In screen mode 1 the name is drawn unless it is one of the special kind-4 ids. Only
			// kind 3 passes its own align byte.
			if (!(ageByte == 4 && (mpShort == 10 || mpShort == 286))) {
				byte align = 0;
				if (this.ageByte == 3)
					align = this.alignByte;
				this.render(g, align, 0);
				return;
			}
		} else if (this.silenceTicks > 0)
			InterfaceRenderer.drawOutlinedString(g, new StringBuffer("( ")
					.append(this.silenceTicks).append(" )").toString(),
					this.posX, this.posY - this.bounceHeight - this.bodyHeight
							- 18, 2, 6, 7);

	}

	/**
	 * Draws at a given point, with no help icon or text; drawMenu uses it for a label in
	 * fixedPosition.
	 */
	public final void drawBubbles(Painter g, int x, int y) {
		SizeTracker tracker;

		if ((tracker = isFriendly()) == null || tracker.info == null)
			return;
		if (!iconLoaded)
			initAnimation(tracker);
		if (this.animation != null) {
			int f = GameScreen2.frameTick / 3 % animation.frameCount;
			animation.drawFrame((f > animation.frameCount - 1 ? 0 : f), x, y,
					0, 3, g);
		} else {
			if (this.bodyHeight == 0)
				this.bodyHeight = ImageLoader2.getHeight(tracker.info.raw);
			g.drawImage(tracker.info, x, y, 3);
		}
	}

	private void initAnimation(SizeTracker c) {
		if (c == null || c.info == null)
			return;
		int w = ImageLoader2.getWidth(c.info.raw);
		int h = ImageLoader2.getHeight(c.info.raw);
		// A strip at least twice as tall as wide holds square animation frames
		if (h / 2 >= w)
			this.animation = new TiledSprite(c.info, w, w);
		iconLoaded = true;
		// The frame width for a strip, whose frames are square; otherwise the image height.
		this.bodyHeight = this.animation != null ? w : h;
	}

	public final void render(Painter g, byte alignByte, int noOffset) {
		// Nothing is drawn while the screen is blocked.
		if (GameScreen.isBlocked((byte) 0))
			return;

		if (noOffset == 0)
			InterfaceRenderer.getShadowFont(this.alignByte).drawText(g, this.name, this.posX,
				this.posY - this.bounceHeight - this.bodyHeight - 18,
				2);

		// The countdown and note text stack 10 pixels at a time above the name line.
		if (this.silenceTicks > 0) {
			InterfaceRenderer.drawOutlinedString(g, new StringBuffer("( ")
					.append(this.silenceTicks).append(" )").toString(),
					this.posX,
					this.posY - this.bounceHeight - this.bodyHeight - 28,
					2, 6, 7);
			InterfaceRenderer.drawOutlinedString(g, this.noteText, this.posX,
					this.posY - this.bounceHeight - this.bodyHeight - 38,
					2, 5, 7);
		}

	}

	/**
	 * Picks the sprite for the kind in ageByte and the id in mpShort; a negative id or an unlisted
	 * kind gives null, and then nothing is drawn.
	 */
	private SizeTracker isFriendly() {
		if (mpShort < 0)
			return null;
		if (this.ageByte == 99) {
			return defaultIcon;
		} else if (ageByte == 3) {
			return SpriteCache.get(mpShort, SpriteCache.kind3Sprites, (short) 3000);
		} else if (ageByte == 4) {
			return SpriteCache.get(mpShort, SpriteCache.kind4Sprites, (short) 2000);
		} else if (ageByte == 5) {
			return SpriteCache.get(mpShort, SpriteCache.kind5Sprites, (short) 6000);
		} else if (ageByte == 7) {
			return SpriteCache.get(mpShort, SpriteCache.kind7Sprites, (short) 6500);
		} else if (ageByte == 109) {
			return SpriteCache.get(mpShort, SpriteCache.largeSet, (short) 23000);
		} else if (ageByte == 105) {
			return SpriteCache.get(mpShort, SpriteCache.kind105Sprites, (short) 20000);
		} else {
			return null;
		}
	}

	public final void drawUnit(Painter g, int x, int y) {
		InterfaceRenderer.drawShadowedTextStyled(g, this.name, x
				+ 48, y,
				1, this.alignByte);

	}

	/**
	 * Called once per frame. It ends at once for a label that is already exiting.
	 */
	public final void onClose() {
		if (exiting)
			return;

		if (delay > 0) {

			posX += luck;
			posY += maxHp;
			// Free-thrown labels fall under gravity
			if (moveMode == 0)
				maxHp += 2;
			delay--;
		}
		// This runs on each frame that delay is zero, not only on the frame it reaches zero.
		if (delay == 0 && GameScreen.nextState == 8)
			TutorialStep.advance(false);
		if (moving) {

			elapsed++;
			posX += luck;
			posY += maxHp;

			if (elapsed >= totalSteps)
				exiting = true;
		} else if (delay <= 0) {

			if (delay == 0)
				curMp = 8;

			// Fly toward the middle of the parent unit
			if (parentUnit != null) {
				this.homeX = parentUnit.posX;
				this.homeY = parentUnit.posY - parentUnit.bodyHeight / 2;
				int dx = this.homeX - posX;
				int dy = this.homeY - posY;
				if (dy == 0)
					dy = 1;
				if (dx == 0)
					dx = 1;

				int steps = distance(dx, dy) / this.curMp;
				if (steps == 0)
					steps = 1;
				this.luck = dx / steps;
				this.maxHp = dy / steps;

				if (MathUtils.abs(this.luck) > MathUtils.abs(dx))
					this.luck = dx;
				if (MathUtils.abs(this.maxHp) > MathUtils.abs(dy))
					this.maxHp = dy;

				elapsed = 0;
				// The extra step covers the remainder lost in the integer division of the
				// velocity.
				totalSteps = steps + 1;

				this.delay = 0;
				moving = true;
			}
			// Fly toward a fixed screen point next to the screen center
			if (this.equipment != null) {
				if (this.equipment.side == 0)
					this.homeX = GameCanvas.centerX - 40;
				else
					this.homeX = GameCanvas.centerX + 100;
				this.homeY = 60;
				// homeX is measured from the canvas centre, so posX is changed to screen
				// coordinates to match it.
				this.posX -= (GameScreen3.sharedTimer.posX);
				int dx = this.homeX - posX;
				int dy = this.homeY - posY;
				if (dy == 0)
					dy = 1;
				if (dx == 0)
					dx = 1;

				int steps = distance(dx, dy) / this.curMp;
				if (steps == 0)
					steps = 1;
				this.luck = dx / steps;
				this.maxHp = dy / steps;

				if (MathUtils.abs(this.luck) > MathUtils.abs(dx))
					this.luck = dx;
				if (MathUtils.abs(this.maxHp) > MathUtils.abs(dy))
					this.maxHp = dy;

				elapsed = 0;
				totalSteps = steps + 1;

				this.delay = 0;
				moving = true;
				fixedPosition = true;
			}
		}

		if (premiumFlag) {
			flashTimer++;
			if (flashTimer > 40) {
				premiumFlag = false;
				flashTimer = 0;
			}
		}
		// maxTicks is in seconds here: 60 means a minute of life.
		if ((GameScreen2.lastFrameTime - this.startTime) / 1000L >= maxTicks)
			exiting = true;
		if (GameMap.pathMode == 4)
			updateAi();
		// Adding 1000 to lastSaveTime, rather than setting it to now, keeps the countdown on whole
		// seconds.
		if (this.silenceTicks > 0 && GameScreen2.lastFrameTime - this.lastSaveTime > 1000L) {
			this.silenceTicks--;
			this.lastSaveTime += 1000L;
		}

	}

	public final void updateAi() {
		// Occasionally flip the bob direction at random
		if (MathUtils.nextBounded(40) == 0) {
			if (MathUtils.nextBounded(2) == 0) {
				bobStep = 4;
			} else {
				bobStep = -4;
			}
		}
		// Keep the bob offset between -50 and 0
		if (bobOffset > 0 && bobStep > 0) {
			bobStep = -4;
		} else if (this.bobOffset < -50 && bobStep < 0) {
			bobStep = 4;
		}
		this.bobOffset += bobStep;
	}

	/**
	 * Acts like pressing button 2.
	 */
	public final void onReset() {
		this.onTick(2);
	}

	public final void onTick(int buttonIndex) {
		if (exiting)
			return;

		// A label with no note text and an item list opens a dialog of those items and ends.
		// Otherwise it asks for the drop and starts the flash that onClose clears.
		if (noteText == "" && this.slotArray != null) {

			ItemDialog dialog = new ItemDialog();
			dialog.open((byte) 1, name, GameTextResources.dialogTitle,
					slotArray, (short) -1);

			GameScreen2.setOverlay(dialog);

			this.exiting = true;

			return;

		}
		PacketSender.getInstance().sendDrop(this.charId, this.ageByte);
		this.premiumFlag = true;
	}

}
