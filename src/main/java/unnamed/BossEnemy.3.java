package unnamed;

public final class BossEnemy extends Mover {
	private byte variant = 0;
	/**
	 * Filled by spawnItems and spawnRing2 with Projectile entries; nothing shown here reads it
	 * back.
	 */
	private ObjectList particles = new ObjectList();
	private int jitter = 0;
	private int frameCounter = 0;
	private int groupSize;
	private Creature2 target2;
	private int[][] frameGroups;
	private int[] colors;

	/**
	 * Sets up the reveal state: hands the target a dialog, builds the head, body,
	 * leg and shadow sprites and shifts the position.
	 */
	private void initLayout() {
		GameScreen.spawnEffects();
		Actor actor = new Actor((short) 9999, (short) 265);
		target2.state = 2;
		target2.dialog = new ActionState(actor, target2, null);
		if (target2 == GameScreen.hud) {
			AutoPlayer.pathReady = false;
		}
		headSprite = new TiledSprite(396, 20, 20);
		bodySprite = new TiledSprite(393, 110, 110);
		legSprite = new TiledSprite(394, 126, 41);
		shadowSprite = new TiledSprite(395, 69, 32);
		startTime = GameScreen2.lastFrameTime;
		scale = 190;
		// The original x and y + 24 are saved in accelY and boundsLeft before x and y are shifted,
		// so these two lines must stay ahead of the shift.
		accelY = x;
		boundsLeft = y + 24;
		x -= 30;
		y -= 60;
		stepY = -2;
		stepX = 0;
		GameScreen.addEffect((short) 163, 0, target2.posX, target2.posY, target2.charId, target2.ageByte, (byte) 0,
				target2);
	}

	private void initPattern() {
		headSprite = new TiledSprite(388, 8, 7, 4);
		bodySprite = new TiledSprite(389, 11, 11, 2);
		startX = MathUtils.nextBounded(2);
		frameGroups = new int[][] { { 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1 }, { 1, 1, 1, 1, 0, 1, 0, 1 },
				{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 },
				{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 } };
		x = target2.posX + MathUtils.nextNonZeroSigned(10);
		y = target2.posY - target2.bodyHeight / 2 - MathUtils.nextBounded(10);
		stepY = -2;
		stepX = MathUtils.nextNonZeroSigned(3);
		jitter = -3 + MathUtils.nextBounded(6);
		// frameCounter holds the index of the chosen group, and groupSize and scale come from that
		// group's length. For example, group 1 has 8 entries, giving groupSize 8 and scale 33.
		frameCounter = MathUtils.nextBounded(frameGroups.length);
		groupSize = frameGroups[frameCounter].length;
		scale = 25 + frameGroups[frameCounter].length;
		// When the roll returns 0, timeLeft is set to -1; otherwise it keeps its current value.
		if (MathUtils.nextBounded(5) == 0) {
			timeLeft = -1;
		}
	}

	private void spawnItems() {
		headSprite = new TiledSprite(388, 8, 7, 4);
		for (int i = 0; i < 4; i++) {
			Projectile p = new Projectile();
			p.x = target2.posX + MathUtils.nextNonZeroSigned(5);
			// i * 10 stacks the four projectiles vertically. The frameTick % 5 * 3 term adds an
			// offset of 0 to 12 that depends on the current frame.
			p.y = target2.posY - target2.bodyHeight + 3 + i * 10 + MathUtils.nextNonZeroSigned(3)
					+ GameScreen2.frameTick % 5 * 3;
			p.dx = -(2 + MathUtils.nextBounded(2));
			p.maxFrames = 0;
			// Facing 0 makes dx positive and sets maxFrames to 2; any other facing keeps the
			// negative dx and maxFrames 0.
			if (target2.facing == 0) {
				p.dx = 2 + MathUtils.nextBounded(2);
				p.maxFrames = 2;
			}
			// Moves the start ahead by four steps of the projectile's own velocity, so dx = 3
			// gives x + 12.
			p.x += p.dx << 2;
			if (MathUtils.nextBounded(4) == 0) {
				p.alpha = MathUtils.nextBounded(4);
			} else {
				p.alpha = 2 + MathUtils.nextBounded(2);
			}
			p.dy = -1;
			particles.add(p);
		}
		scale = 17;
		// This is the reverse of initPattern: timeLeft becomes -1 unless the roll returns 0.
		if (MathUtils.nextBounded(5) != 0) {
			timeLeft = -1;
		}
	}

	private void spawnRing2() {
		colors = new int[] { -1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841 };
		maxSpeed = 40;
		scale = 20;
		timeLeft = -1;
		// five points on a circle, 72 degrees apart, starting at 270
		for (int i = 90 * 3, k = 0; k < 5; i += 72, k++) {
			Projectile p = new Projectile();
			// maxFrames holds this point's angle in degrees, and the next two lines read it back.
			p.maxFrames = i;
			p.x = MathUtils.cos(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + x;
			p.y = MathUtils.sin(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + y;
			particles.add(p);
		}
		if (state == 155) {
			headSprite = new TiledSprite(220, 9, 9, 4);
		}
	}

	private void initTable() {
		flags = 1;
		// flags is the direction sign: side 2 gives -1, and any other side gives 1.
		if (side == 2) {
			flags = -1;
		}
		headSprite = new TiledSprite(274, 23, 74, 3);
		startX = 0;
		stepX = flags * 12;
		accelY = x;
		// Starts 24 units behind the direction of travel. For example, x 100 with side 2 gives
		// accelY 100 and x 124.
		x = accelY - flags * 24;
		scale = 20;
		if (variant == 1) {
			bodySprite = new TiledSprite(273, 24, 24, 4);
			startX = 1;
		}
		// startX is still 0 unless variant 1 set it to 1, so it selects which path array is used.
		if (startX == 0) {
			path = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
		} else {
			path = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
		}
	}
}
