/*
 * Runs a side-scrolling minigame stage from shared static state. update() lowers a scroll counter
 * each frame and moves several lists of Projectile records relative to it: ambient animated
 * objects, short frame-table effects and lane-bound actors. render() draws the tiled ground, those
 * lists, the HUD, a time bar and a slot strip from that same state. The running flag picks between
 * two modes: a reduced loop that only scrolls and animates, and a full loop that also spawns
 * actors, sends held actions as packets and reports timeout once the time limit has passed. Tiles
 * load lazily on first use, and restart() suppresses drawing for five frames.
 */
package unnamed;

public final class RedLineStage {
	/**
	 * Eight images filled by loadTiles: index 5 is a separate background strip, 3 and 4 are actor
	 * bodies chosen by alpha 0 or 1, and 6 holds 48-pixel animation rows indexed through
	 * frameTable.
	 */
	public static ImageLoader2[] tiles;
	/**
	 * Entries cycle alpha 0..6 as a 24-pixel source row; visibility is toggled at random in
	 * updateSongTuongs.
	 */
	public static ObjectList songTuongs = new ObjectList("MapOff_RedLine.SongTuong");
	public static ObjectList songBiens = new ObjectList("MapOff_RedLine.SongBien");
	public static ObjectList daBiens = new ObjectList("MapOff_RedLine.DaBien");
	/**
	 * Effects spawned near the HUD position during minigame stages 1 and 11, dropped once their
	 * step runs past frameTable.
	 */
	public static ObjectList effDies = new ObjectList("MapOff_RedLine.EffDie");
	public static ObjectList effSongTuongs = new ObjectList("MapOff_RedLine.EffSongTuong");
	public static int initialized;
	public static int baseY;
	/**
	 * Decremented by scrollSpeed every update; render uses only scrollX % 48, and Java's
	 * sign-keeping remainder gives offsets in -47..0, e.g. -100 % 48 = -4.
	 */
	private static int scrollX;
	/**
	 * Tracks scrollX at a 5/24 slope, which equals the 10-pixel step per 48-pixel column (10/48 =
	 * 5/24), so ground and columns scroll along the same diagonal.
	 */
	private static int scrollY;
	/**
	 * Remaining time is timeLimit - (lastFrameTime - startTime); both the bar in render and the
	 * timeout packet in update read it.
	 */
	public static int timeLimit;
	/**
	 * Set to 5 by restart; each render call while it is positive only counts down and draws
	 * nothing.
	 */
	private static int pauseFrames = 0;
	/**
	 * After a timeout packet, update returns early for 40 frames, so the packet repeats at most
	 * once every 41 frames while time stays expired.
	 */
	public static int cooldownFrames = 0;
	public static long startTime;
	/**
	 * Shift binds after the division: (screenHeight / 5) << 2, e.g. 320 gives 64 << 2 = 256.
	 */
	public static int spawnY = GameCanvas.screenHeight / 5 << 2;
	public static int laneHeight = GameCanvas.screenWidth / 3;
	public static int scrollSpeed = 6;
	/**
	 * Maps an animation step 0..4 to a 48-pixel row in tiles[6] (rows 2,0,1,2,3); a step of 5 or
	 * more ends the effect or hides the actor.
	 */
	private static int[] frameTable;
	static {
		frameTable = new int[5];
		frameTable[0] = 2;
		frameTable[2] = 1;
		frameTable[3] = 2;
		frameTable[4] = 3;
	}
	public static boolean running = false;
	/**
	 * While set, the world screen shows this stage in place of the map (s->c 80 game 1 opens and
	 * closes it).
	 */
	public static boolean open;
	public static int hudY;
	static {
		RedLineStage.hudY = GameCanvas.screenHeight - 20;
	}
	/**
	 * Frames left before another random actor spawn may be rolled; set to 70 after each spawn.
	 */
	private static int spawnDelay = 0;

	/**
	 * Stores the role on the HUD. Phase 1 spawns one actor at once with the same lane and position
	 * formula as update's random spawn; e.g. spawnY 256, lane 2, width 240, laneHeight 80 gives y
	 * = 256 - 48 + 48 - (160 / 48) * 10 = 226. Phase 2 moves AutoPlayer to stage 2 and clears the
	 * HUD wait counter.
	 */
	public static void setPhase(final byte phase) {
		GameScreen.hud.minigameRole = phase;
		if (phase == 1) {
			final Projectile projectile;
			(projectile = new Projectile()).maxFrames = GameScreen.hud.lane;
			projectile.x = GameCanvas.screenWidth + 48;
			projectile.y = RedLineStage.spawnY - 48 + projectile.maxFrames * 24
					- (GameCanvas.screenWidth - RedLineStage.laneHeight) / 48 * 10;
			projectile.alpha = MathUtils.nextBounded(2);
			RedLineStage.daBiens.add(projectile);
			return;
		}
		if (phase == 2) {
			AutoPlayer.minigameStage = 2;
			GameScreen.hud.waitTicks = 0;
		}
	}

	public static void render(final Painter painter) {
		// The early return also skips the pause decrement path for the drawing below, so the pause
		// costs exactly pauseFrames render calls.
		if (RedLineStage.pauseFrames > 0) {
			--RedLineStage.pauseFrames;
			return;
		}
		if (RedLineStage.running) {
			final Painter painter2 = painter;
			if (GameScreen2.tutorialOverlay != null) {
				GameScreen2.tutorialOverlay.draw(painter2);
			}
			if (RedLineStage.tiles == null) {
				loadTiles();
			}
			// Screen width in 48-pixel columns plus two, so partial columns at both ends still get
			// covered after the negative scroll offset; 240 pixels gives 7.
			final int n = GameCanvas.screenWidth / 48 + 2;
			final int n3 = 0 + RedLineStage.scrollX % 48;
			final int startY = RedLineStage.baseY + RedLineStage.scrollY % 10;
			for (int i = 0; i < n; ++i) {
				painter2.drawRegion(RedLineStage.tiles[2], 0, 0, 48, 128, 2, n3 + i * 48, startY - 128 + i * 10, 0);
			}
			// Running counter whose value modulo 3 picks one of three 24-pixel source columns, so
			// neighbouring ground cells vary.
			int n4 = 0;
			for (int j = 0; j < n; ++j) {
				painter2.drawRegion(RedLineStage.tiles[5], n4 % 3 * 24, 0, 48, 24, 0, n3 + j * 48, startY + j * 10 - 6,
						0);
				// Stacks 24-pixel ground cells below each column's top cell toward the bottom edge
				// of the screen.
				for (int k = 0; k <= (GameCanvas.screenHeight - startY + j * 10 + 6) / 24; ++k) {
					++n4;
					painter2.drawRegion(RedLineStage.tiles[5], n4 % 3 * 24, 0, 48, 24, 0, n3 + j * 48,
							startY + j * 10 - 6 + (k + 1) * 24, 0);
				}
				++n4;
			}
			for (int l = 0; l < RedLineStage.songTuongs.size(); ++l) {
				final Projectile projectile3 = (Projectile) RedLineStage.songTuongs.get(l);
				painter2.drawRegion(RedLineStage.tiles[7], 0, projectile3.alpha * 24, 24, 24, 0, n3 + projectile3.x,
						startY + projectile3.y - 24, 0);
			}
			for (int n7 = 0; n7 < RedLineStage.songBiens.size(); ++n7) {
				final Projectile projectile2;
				// Hidden entries are skipped; damage and range act as extra x and y offsets, and
				// radius and frames as the drift set by updateSongBiens.
				if ((projectile2 = (Projectile) RedLineStage.songBiens.get(n7)).visible) {
					painter2.drawRegion(RedLineStage.tiles[7], 0, projectile2.alpha * 24, 24, 24, 0,
							projectile2.damage + projectile2.x + projectile2.radius,
							projectile2.range + projectile2.y + projectile2.frames, 0);
				}
			}
			for (int n8 = 0; n8 < RedLineStage.effSongTuongs.size(); ++n8) {
				final Projectile projectile4 = (Projectile) RedLineStage.effSongTuongs.get(n8);
				painter2.drawRegion(RedLineStage.tiles[6], 0, RedLineStage.frameTable[projectile4.type] * 48, 48, 48, 0,
						projectile4.x + projectile4.damage, projectile4.y + projectile4.range - 3, 33);
			}
			GameScreen.hud.drawHud(painter2);
			return;
		}
		// Full mode: same ground as above but with columns rising 10 pixels each, plus actors,
		// time bar, slot strip and touch pad.
		if (RedLineStage.tiles == null) {
			loadTiles();
		}
		if (GameScreen2.tutorialOverlay != null) {
			GameScreen2.tutorialOverlay.draw(painter);
		}
		final int n9 = GameCanvas.screenWidth / 48 + 2;
		final int n11 = 0 + RedLineStage.scrollX % 48;
		final int n14 = RedLineStage.baseY + RedLineStage.scrollY % 10;
		for (int n15 = 0; n15 < n9; ++n15) {
			painter.drawImage(RedLineStage.tiles[2], n11 + n15 * 48, n14 - 128 - n15 * 10, 0);
		}
		int n18 = 0;
		for (int n20 = 0; n20 < n9; ++n20) {
			painter.drawRegion(RedLineStage.tiles[5], n18 % 3 * 24, 0, 48, 24, 0, n11 + n20 * 48,
					n14 - n20 * 10 - 6, 0);
			for (int n24 = 0; n24 <= (GameCanvas.screenHeight - n14 + n20 * 10 + 6) / 24; ++n24) {
				++n18;
				painter.drawRegion(RedLineStage.tiles[5], n18 % 3 * 24, 0, 48, 24, 0, n11 + n20 * 48,
						n14 - n20 * 10 - 6 + (n24 + 1) * 24, 0);
			}
			++n18;
		}
		for (int n25 = 0; n25 < RedLineStage.songTuongs.size(); ++n25) {
			final Projectile projectile6 = (Projectile) RedLineStage.songTuongs.get(n25);
			painter.drawRegion(RedLineStage.tiles[0], 0, projectile6.alpha * 24, 24, 24, 0, n11 + projectile6.x,
					n14 + projectile6.y - 24, 0);
		}
		for (int n26 = 0; n26 < RedLineStage.songBiens.size(); ++n26) {
			final Projectile projectile8;
			if ((projectile8 = (Projectile) RedLineStage.songBiens.get(n26)).visible) {
				painter.drawRegion(RedLineStage.tiles[1], 0, projectile8.alpha * 24, 24, 24, 0,
						projectile8.damage + projectile8.x + projectile8.radius,
						projectile8.range + projectile8.y + projectile8.frames, 0);
			}
		}
		// actors behind the hud layer
		for (int n27 = 0; n27 < RedLineStage.daBiens.size(); ++n27) {
			final Projectile projectile9;
			// maxFrames holds the actor's lane; e.g. with currentLane 2, lanes 0 and 1 are drawn
			// here behind the HUD and lanes 2 and up after it.
			if ((projectile9 = (Projectile) RedLineStage.daBiens.get(n27)).maxFrames < GameScreen.hud.currentLane) {
				drawActor(painter, projectile9);
			}
		}
		for (int n28 = 0; n28 < RedLineStage.effSongTuongs.size(); ++n28) {
			final Projectile projectile10 = (Projectile) RedLineStage.effSongTuongs.get(n28);
			painter.drawRegion(RedLineStage.tiles[6], 0, RedLineStage.frameTable[projectile10.type] * 48, 48, 48, 0,
					projectile10.x + projectile10.damage, projectile10.y + projectile10.range - 3, 33);
		}
		GameScreen.hud.drawHud(painter);
		// actors in front of the hud layer
		for (int n29 = 0; n29 < RedLineStage.daBiens.size(); ++n29) {
			final Projectile projectile11;
			if ((projectile11 = (Projectile) RedLineStage.daBiens.get(n29)).maxFrames >= GameScreen.hud.currentLane) {
				drawActor(painter, projectile11);
			}
		}
		for (int n30 = 0; n30 < RedLineStage.effDies.size(); ++n30) {
			final Projectile projectile12 = (Projectile) RedLineStage.effDies.get(n30);
			painter.drawRegion(RedLineStage.tiles[6], 0, RedLineStage.frameTable[projectile12.type] * 48, 48, 48, 0,
					projectile12.x, projectile12.y, 33);
		}
		// The bar and slot strip appear only while the grid data blocks exist.
		if (ServerPacketHandler.dataBlocks != null) {
			painter.setColor(0);
			painter.drawRect(GameCanvas.centerX - 40 - 1, RedLineStage.hudY - 20 - 1, 81, 8);
			int n35;
			// Clamped to zero only in move mode 1; otherwise a negative value goes to drawBar
			// unchanged.
			if ((n35 = (int) (RedLineStage.timeLimit - (GameScreen2.lastFrameTime - RedLineStage.startTime))) <= 0
					&& GameScreen.hud.moveMode == 1) {
				n35 = 0;
			}
			GameHud.drawBar(painter, (byte) 1, n35, RedLineStage.timeLimit, GameCanvas.centerX - 40,
					RedLineStage.hudY - 20, 0, 7, 80, 4, false, 0, false, 0);
			final Painter painter12 = painter;
			// Starts the strip half its length left of centre, e.g. 5 blocks of 16 pixels at
			// centre 120 start at 120 - 2 * 16 = 88.
			final int i2 = GameCanvas.centerX - ServerPacketHandler.dataBlocks.length / 2 * GameHud.cellSize;
			final int length = ServerPacketHandler.dataBlocks.length;
			for (int n36 = 0; n36 < length; ++n36) {
				// first, middle and last frame of the slot strip
				int width = GameHud.cellSize;
				if (n36 == 0) {
					width = 0;
				} else if (n36 == length - 1) {
					width = GameHud.cellSize << 1;
				}
				painter12.drawRegion(InterfaceRenderer.compassIcon, width, 0, GameHud.cellSize, GameHud.cellSize, 0,
						i2 + n36 * GameHud.cellSize - GameHud.cellSize / 2, RedLineStage.hudY - GameHud.cellSize / 2,
						0);
				painter12.drawImage(ServerPacketHandler.dataBlocks[n36], i2 + n36 * GameHud.cellSize,
						RedLineStage.hudY, 3);
				// Slots with index up to pressCount get the overlay, e.g. pressCount 2 marks the
				// first three.
				if (n36 <= AutoPlayer.pressCount) {
					painter12.drawRegion(InterfaceRenderer.equipmentIcon, 0, 0, GameHud.cellSize, GameHud.cellSize, 0,
							i2 + n36 * GameHud.cellSize - GameHud.cellSize / 2,
							RedLineStage.hudY - GameHud.cellSize / 2, 0);
				}
			}
		}
		// The highlight shows only for directions whose slot equals selectedSlot while
		// selectedTimer, set to 3 by onTouch, is still counting down.
		if (GameScreen2.touchEnabled) {
			painter.drawImage(GameHud.moveImages[0], GameHud.moveCenterX, GameHud.moveCenterY, 3);
			for (int n38 = 0; n38 < 4; ++n38) {
				if (GameHud.selectedTimer > 0 && GameScreen.mapLayer.slotIndices[n38] == GameHud.selectedSlot) {
					GameHud.drawMoveCursor(painter, n38);
				}
			}
			return;
		}
	}

	/**
	 * Draws the body, then a looping two-row animation alternating rows 2 and 3 every three ticks,
	 * then, if visible, the frameTable effect shifted 3 pixels right per step.
	 */
	private static void drawActor(final Painter painter, final Projectile actor) {
		if (RedLineStage.tiles == null) {
			loadTiles();
		}
		painter.drawImage(RedLineStage.tiles[3 + actor.alpha], actor.x + actor.damage, actor.y + actor.range + 10, 33);
		painter.drawRegion(RedLineStage.tiles[6], 0, (2 + GameScreen2.frameTick / 3 % 2) * 48, 48, 48, 0,
				actor.x + actor.damage - 24 + 6, actor.y + actor.range + 14, 33);
		if (actor.visible) {
			painter.drawRegion(RedLineStage.tiles[6], 0, RedLineStage.frameTable[actor.type] * 48, 48, 48, 0,
					actor.x + actor.damage - 24 + actor.type * 3, actor.y + actor.range + 14, 33);
		}
	}

	/**
	 * Every index except 5 loads a numbered image under /bg; index 5 loads a separate background
	 * file.
	 */
	private static void loadTiles() {
		RedLineStage.tiles = new ImageLoader2[8];
		for (int i = 0; i < RedLineStage.tiles.length; ++i) {
			if (i == 5) {
				RedLineStage.tiles[i] = ImageLoader2.load("/bg/b03.png");
			} else {
				RedLineStage.tiles[i] = ImageLoader2
						.load(new StringBuffer("/bg/redline").append(i).append(".png").toString());
			}
		}
	}

	/**
	 * Must run once per frame, since every counter here counts frames. Running mode only scrolls,
	 * animates ambient objects and short effects, and lets the HUD advance its cutscene.
	 */
	public static void update() {
		if (RedLineStage.running) {
			if (GameScreen2.tutorialOverlay != null) {
				GameScreen2.tutorialOverlay.update();
			}
			RedLineStage.scrollX -= RedLineStage.scrollSpeed;
			RedLineStage.scrollY = RedLineStage.scrollX * 5 / 24;
			updateSongTuongs();
			updateSongBiens();
			if (MathUtils.nextBounded(10) == 0) {
				final Projectile projectile;
				(projectile = new Projectile()).x = 0 + MathUtils.nextBounded(GameCanvas.screenWidth);
				projectile.y = RedLineStage.baseY + projectile.x / 24 * 5;
				RedLineStage.effSongTuongs.add(projectile);
			}
			// Steps advance on even ticks only, so an effect lives about ten frames; after a
			// removal the index is stepped back so the element that shifts into this slot is not
			// skipped.
			for (int n = 0; n < RedLineStage.effSongTuongs.size(); ++n) {
				final Projectile projectile2 = (Projectile) RedLineStage.effSongTuongs.get(n);
				projectile2.damage -= RedLineStage.scrollSpeed;
				projectile2.range = projectile2.damage * 5 / 24;
				if (GameScreen2.frameTick % 2 == 0) {
					projectile2.type++;
				}
				if (projectile2.type >= RedLineStage.frameTable.length) {
					RedLineStage.effSongTuongs.remove(projectile2);
					--n;
				}
			}
			GameScreen.hud.updateCutscene();
			return;
		}
		if (GameScreen2.tutorialOverlay != null) {
			GameScreen2.tutorialOverlay.update();
		}
		if (GameHud.selectedTimer > 0) {
			--GameHud.selectedTimer;
		}
		RedLineStage.scrollX -= RedLineStage.scrollSpeed;
		RedLineStage.scrollY = -(RedLineStage.scrollX * 5) / 24;
		updateSongTuongs();
		updateSongBiens();
		for (int n2 = 0; n2 < RedLineStage.effDies.size(); ++n2) {
			final Projectile projectile7;
			(projectile7 = (Projectile) RedLineStage.effDies.get(n2)).advance();
			if (GameScreen2.frameTick % 2 == 0) {
				projectile7.type++;
			}
			if (projectile7.type >= RedLineStage.frameTable.length) {
				RedLineStage.effDies.remove(projectile7);
				--n2;
			}
		}
		for (int n3 = 0; n3 < RedLineStage.effSongTuongs.size(); ++n3) {
			final Projectile projectile9 = (Projectile) RedLineStage.effSongTuongs.get(n3);
			projectile9.damage -= RedLineStage.scrollSpeed;
			projectile9.range = -(projectile9.damage * 5) / 24;
			if (GameScreen2.frameTick % 2 == 0) {
				projectile9.type++;
			}
			if (projectile9.type >= RedLineStage.frameTable.length) {
				RedLineStage.effSongTuongs.remove(projectile9);
				--n3;
			}
		}
		// After a spawn, 70 frames pass before the 1-in-80 roll resumes, and the roll only happens
		// while AutoPlayer is in stage 0.
		if (RedLineStage.spawnDelay > 0) {
			--RedLineStage.spawnDelay;
		} else if (MathUtils.nextBounded(80) == 0 && AutoPlayer.minigameStage == 0) {
			RedLineStage.spawnDelay = 70;
			final Projectile projectile14;
			(projectile14 = new Projectile()).maxFrames = GameScreen.hud.lane;
			projectile14.x = GameCanvas.screenWidth + 48;
			projectile14.y = RedLineStage.spawnY - 48 + projectile14.maxFrames * 24
					- (GameCanvas.screenWidth - RedLineStage.laneHeight) / 48 * 10;
			projectile14.alpha = MathUtils.nextBounded(2);
			RedLineStage.daBiens.add(projectile14);
		}
		for (int n4 = 0; n4 < RedLineStage.daBiens.size(); ++n4) {
			final Projectile projectile15 = (Projectile) RedLineStage.daBiens.get(n4);
			projectile15.damage -= RedLineStage.scrollSpeed;
			projectile15.range = -(projectile15.damage * 5) / 24;
			// Visible actors step through frameTable every third tick and then hide; hidden ones
			// reappear from step 0 with a 1-in-4 chance per frame.
			if (projectile15.visible) {
				if (GameScreen2.frameTick % 3 == 0) {
					projectile15.type++;
					if (projectile15.type >= RedLineStage.frameTable.length) {
						projectile15.visible = false;
					}
				}
			} else if (MathUtils.nextBounded(4) == 0) {
				projectile15.type = 0;
				projectile15.visible = true;
			}
			// drop once it has scrolled off the left edge
			if (projectile15.damage < -(GameCanvas.screenWidth + 72)) {
				RedLineStage.daBiens.remove(projectile15);
				--n4;
			}
		}
		GameScreen.hud.tickMovement();
		// At most one action is sent per frame, checked in the order 1, 2, 3, 0; releasing it
		// stops a held key from sending again next frame, and each send raises pressCount.
		if (GameScreen2.isActionHeld(1)) {
			PacketSender.getInstance().send((byte) 0, (byte) 1);
			GameScreen2.releaseAction(1);
			++AutoPlayer.pressCount;
		} else if (GameScreen2.isActionHeld(2)) {
			PacketSender.getInstance().send((byte) 0, (byte) 2);
			GameScreen2.releaseAction(2);
			++AutoPlayer.pressCount;
		} else if (GameScreen2.isActionHeld(3)) {
			PacketSender.getInstance().send((byte) 0, (byte) 3);
			GameScreen2.releaseAction(3);
			++AutoPlayer.pressCount;
		} else if (GameScreen2.isActionHeld(0)) {
			PacketSender.getInstance().send((byte) 0, (byte) 0);
			GameScreen2.releaseAction(0);
			++AutoPlayer.pressCount;
		}
		// A one-in-three roll per frame during stages 1 and 11 adds an effect jittered around the
		// HUD position, carrying the HUD's luck and maxHp as its dx and dy.
		if ((AutoPlayer.minigameStage == 1 || AutoPlayer.minigameStage == 11) && MathUtils.nextBounded(3) == 0) {
			final Projectile projectile21;
			(projectile21 = new Projectile()).x = GameScreen.hud.posX + 10 + MathUtils.nextNonZeroSigned(30);
			projectile21.y = GameScreen.hud.posY + 18 + MathUtils.nextNonZeroSigned(4);
			projectile21.dx = GameScreen.hud.luck;
			projectile21.dy = GameScreen.hud.maxHp;
			RedLineStage.effDies.add(projectile21);
		}
		if (MathUtils.nextBounded(10) == 0) {
			final Projectile projectile22;
			(projectile22 = new Projectile()).x = 0 + MathUtils.nextBounded(GameCanvas.screenWidth);
			projectile22.y = RedLineStage.baseY - projectile22.x / 24 * 5;
			RedLineStage.effSongTuongs.add(projectile22);
		}
		// Only role 0 checks for timeout, so other roles never send the timeout packet from here.
		if (GameScreen.hud.minigameRole == 0) {
			if (RedLineStage.cooldownFrames > 0) {
				--RedLineStage.cooldownFrames;
				return;
			}
			if (RedLineStage.timeLimit - (GameScreen2.lastFrameTime - RedLineStage.startTime) <= 0L) {
				PacketSender.getInstance().send((byte) 0, (byte) 10);
				RedLineStage.cooldownFrames = 40;
			}
		}
	}

	/**
	 * Visible entries raise alpha every third age tick and drift 3 pixels left per frame, with
	 * frames following radius at -5/24. Once alpha reaches 7 it wraps to 0 and the entry either
	 * restarts from baseY (1 in 100) or hides. A hidden entry also restarts with a 1-in-100 chance
	 * per frame.
	 */
	private static void updateSongBiens() {
		for (int n = 0; n < RedLineStage.songBiens.size(); ++n) {
			final Projectile projectile = (Projectile) RedLineStage.songBiens.get(n);
			projectile.age++;
			if (projectile.damage == 0 && !projectile.visible) {
				projectile.damage = 0;
				projectile.range = RedLineStage.baseY;
				projectile.radius = 0;
				projectile.frames = 0;
			}
			if (projectile.visible) {
				if (projectile.age % 3 == 0) {
					++projectile.alpha;
				}
				projectile.radius -= 3;
				projectile.frames = -(projectile.radius * 5) / 24;
			} else if (MathUtils.nextBounded(100) == 0) {
				projectile.visible = true;
				projectile.damage = 0;
				projectile.range = RedLineStage.baseY;
				projectile.radius = 0;
				projectile.frames = 0;
			}
			if (projectile.alpha >= 7) {
				projectile.alpha = 0;
				if (MathUtils.nextBounded(100) == 0) {
					projectile.visible = true;
					projectile.damage = 0;
					projectile.range = RedLineStage.baseY;
					projectile.radius = 0;
					projectile.frames = 0;
				} else {
					projectile.visible = false;
				}
			}
		}
	}

	/**
	 * Same alpha cycle as updateSongBiens without movement: hidden entries show again with a
	 * 1-in-5 chance per frame, and at wrap they stay shown with a 1-in-3 chance.
	 */
	private static void updateSongTuongs() {
		for (int n = 0; n < RedLineStage.songTuongs.size(); ++n) {
			final Projectile projectile = (Projectile) RedLineStage.songTuongs.get(n);
			projectile.age++;
			if (projectile.visible) {
				if (projectile.age % 3 == 0) {
					++projectile.alpha;
				}
			} else if (MathUtils.nextBounded(5) == 0) {
				projectile.visible = true;
			}
			if (projectile.alpha >= 7) {
				projectile.alpha = 0;
				if (MathUtils.nextBounded(3) == 0) {
					projectile.visible = true;
				} else {
					projectile.visible = false;
				}
			}
		}
	}

	/**
	 * Acts only on a pending click that began inside a square of side 4 * moveRadius centred on
	 * the move pad.
	 */
	public static void onTouch() {
		if (GameScreen2.clickPending && GameScreen2.isStartInRect(GameHud.moveCenterX - 2 * GameHud.moveRadius,
				GameHud.moveCenterY - 2 * GameHud.moveRadius, GameHud.moveRadius << 2, GameHud.moveRadius << 2)) {
			final int atan2;
			int i;
			// map the drag angle to one of four direction slots
			if ((atan2 = MathUtils.atan2(GameScreen2.pointerX - GameHud.moveCenterX,
					GameScreen2.pointerY - GameHud.moveCenterY)) > 45 && atan2 <= 135) {
				i = 3;
			} else if (atan2 > 135 && atan2 <= 225) {
				i = 0;
			} else if (atan2 > 225 && atan2 <= 315) {
				i = 2;
			} else {
				i = 1;
			}
			// Clears other keys first, so only the chosen slot's key is pressed when update reads
			// actions.
			GameScreen2.clearKeyState();
			GameScreen2.pressEvent = true;
			GameScreen2.clickPending = false;
			GameHud.selectedSlot = GameScreen.mapLayer.slotIndices[i];
			GameHud.selectedTimer = 3;
			GameScreen2.keyPressed[GameHud.selectedSlot] = true;
		}
	}

	/**
	 * Rebuilds the grid, then blanks the next five render calls through pauseFrames.
	 */
	public static void restart() {
		ServerPacketHandler.initGrid(true);
		RedLineStage.pauseFrames = 5;
	}
}
