/*
 * Sets up a Mover that draws one of many attack or effect kinds: each private setup method picks
 * head, body or leg sprites, a scale, and often speed or position, then fills the shared particles
 * list with randomized Projectile objects, or one Trajectory. The variant, side, state, owner and
 * target2 fields steer the choices, so they must hold their values before a setup method runs.
 * Each method overwrites the sprites and scale outright, but particles only grows here, so running
 * two setup methods on one instance stacks both particle sets. Random offsets, speeds and colours
 * all come from MathUtils.
 */
package unnamed;

public final class BossEnemy extends Mover {
	/**
	 * Matched against each inventory item's itemCode when a skill attack picks its weapon.
	 */
	private short flags2 = 0;
	/**
	 * Chooses sprite sets, side placement, shot counts and segment tables; as startX it is reduced
	 * modulo 10, so 13 gives 3.
	 */
	private byte variant = 0;
	/**
	 * Records how many sparkles spawnSparkles created: 20, or 10 on low graphics.
	 */
	private int emitCount = 0;
	/**
	 * Holds every Projectile, or the single Trajectory, created by the setup methods; nothing here
	 * removes entries.
	 */
	private ObjectList particles = new ObjectList();
	/**
	 * Per-step lookup table, filled either by initJumpTable or by initSegmentLengths.
	 */
	private int[] frameIndices;
	/**
	 * Per-step values built by the approach and skill setups, one entry per unit of scale.
	 */
	private int[] levels;
	private Creature2 target2;

	/**
	 * On low graphics this hands off to onStart and returns before any sprite or particle is made.
	 * Otherwise variant 3, 2 or 1 selects its own head sprite and any other value falls back to
	 * the last one. Each particle's alpha is bounded by that sprite's frameCount, so the sprite
	 * must exist before the loop.
	 */
	private void setupVisuals() {
		if (GameScreen2.isLowGraphics()) {
			this.onStart();
			return;
		}
		if (variant == 3) {
			this.headSprite = new TiledSprite(109, 4);
		} else if (variant == 2) {
			this.headSprite = new TiledSprite(110, 5, 5);
		} else if (variant == 1) {
			this.headSprite = new TiledSprite(52, 5, 5);
		} else {
			this.headSprite = new TiledSprite(54, 5, 5);
		}
		int particleCount = MathUtils.nextInRange(4, 7);
		for (int i = 0; i < particleCount; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(5),
					this.y + MathUtils.nextNonZeroSigned(5));
			p.dx = MathUtils.nextSignedInRange(1, 5);
			p.dy = -7 + MathUtils.nextInRange(1, 4);
			p.color = MathUtils.nextInRange(10, 14);
			p.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
			this.particles.add(p);
		}
	}

	private void fireSingleShot() {
		this.scale = 15;
		this.headSprite = new TiledSprite(66, 15, 55, 1);
		this.bodySprite = new TiledSprite(67, 3, 25, 1);
		// The shooter moves up 150 before the projectile is built, so the shot starts from the
		// raised point and falls with dy equal to stepY, 30.
		this.y -= 150;
		this.stepY = 30;
		Projectile p = new Projectile(this.x, this.y);
		p.dy = this.stepY;
		p.maxFrames = 1;
		p.alpha = 0;
		p.color = 10;
		this.particles.add(p);
	}

	private void spawnRainDrops() {
		this.scale = 15;
		this.headSprite = new TiledSprite(66, 15, 55, 1);
		this.bodySprite = new TiledSprite(67, 3, 25, 1);
		int count = 10;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(20),
					this.y - MathUtils.nextBounded(30) + 10);
			// dy is always between -2 and -5, so every drop moves upward at a slightly different
			// speed.
			p.dy = -2 - MathUtils.nextBounded(4);
			p.maxFrames = 0;
			p.alpha = MathUtils.nextBounded(this.bodySprite.frameCount);
			p.color = MathUtils.nextInRange(12, 20);
			this.particles.add(p);
		}
	}

	private void spawnFourSparks() {
		this.headSprite = new TiledSprite(199, 30, 16);
		this.scale = 10;
		int count = 4;
		for (int i = 0; i < count; i++) {
			Projectile sparkle = new Projectile();
			sparkle.x = this.x + MathUtils.nextNonZeroSigned(10);
			sparkle.y = this.y + MathUtils.nextNonZeroSigned(5);
			// ((i % 2) << 2) is 0 for even i and 4 for odd i, so even sparks start near dx -2 and
			// odd ones near +2 before jitter.
			sparkle.dx = -2 + ((i % 2) << 2) + MathUtils.nextNonZeroSigned(2);
			sparkle.dy = -1 + MathUtils.nextNonZeroSigned(3);
			sparkle.alpha = MathUtils.nextBounded(2);
			sparkle.color = MathUtils.nextInRange(6, 10);
			this.particles.add(sparkle);
		}
	}

	private void spawnThreeOrbs() {
		// Stamps the spawn time from the last frame; the three orbs below take y offsets of 0 to
		// -29 that are not added to this.y.
		this.startTime = GameScreen2.lastFrameTime;
		this.headSprite = new TiledSprite(179, 54, 25);
		this.bodySprite = new TiledSprite(121, 32, 32);
		this.stepCount = 1000;
		int count = 3;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.y = -MathUtils.nextBounded(30);
			p.dy = MathUtils.nextSignedInRange(3, 8);
			p.alpha = 3 + MathUtils.nextBounded(3);
			this.particles.add(p);
		}
	}

	private void spawnBurst() {
		this.headSprite = new TiledSprite(51, 9, 9);
		this.bodySprite = new TiledSprite(52, 5, 5);
		int count = MathUtils.nextInRange(25, 40);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(6),
					this.y + MathUtils.nextNonZeroSigned(6));
			p.color = MathUtils.nextInRange(20, 30);
			p.dx = MathUtils.nextSignedInRange(1, 6);
			p.dy = MathUtils.nextSignedInRange(1, 6);
			p.alpha = MathUtils.nextBounded(3);
			this.particles.add(p);
		}
	}

	private void spawnSpreadShots() {
		this.scale = MathUtils.nextInRange(12, 18);
		this.bodySprite = new TiledSprite(220, 9, 9, 4);
		this.headSprite = new TiledSprite(221, 5, 5, 4);
		int count = MathUtils.nextInRange(8, 12);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.x = this.x + MathUtils.nextNonZeroSigned(3);
			p.y = this.y + MathUtils.nextNonZeroSigned(5);
			p.alpha = MathUtils.nextBounded(4);
			p.maxFrames = MathUtils.nextBounded(3);
			p.dy = MathUtils.nextSignedInRange(1, 4) - 5;
			p.dx = MathUtils.nextBounded(6);
			// Even-indexed shots are mirrored so the spread fans out both left and right.
			if (i % 2 == 0) {
				p.dx = -p.dx;
			}
			this.particles.add(p);
		}
	}

	private void spawnSideWave() {
		// Variant 0 sits left of centre and any other variant sits right; with a 240-wide screen
		// that is x 60 versus x 220.
		if (this.variant == 0) {
			this.x = GameCanvas.screenWidth / 2 - 60;
		} else {
			this.x = GameCanvas.screenWidth / 2 + 100;
		}
		this.y = 40;
		this.scale = MathUtils.nextInRange(16, 22);
		this.headSprite = new TiledSprite(139, 10, 10);
		int count = MathUtils.nextInRange(5, 9);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.x = this.x + MathUtils.nextNonZeroSigned(5);
			p.y = this.y + MathUtils.nextNonZeroSigned(7);
			p.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
			p.maxFrames = MathUtils.nextBounded(2);
			p.dy = -MathUtils.nextInRange(6, 9);
			p.dx = MathUtils.nextInRange(1, 4);
			if (i % 2 == 0) {
				p.dx = -p.dx;
			}
			this.particles.add(p);
		}
	}

	private void spawnSideRain() {
		// Uses the same left or right placement as spawnSideWave, but always emits six drops with
		// no sideways speed.
		int screenHalf = GameCanvas.screenWidth / 2;
		if (this.variant == 0) {
			this.x = screenHalf - 60;
		} else {
			this.x = screenHalf + 100;
		}
		this.y = 40;
		this.headSprite = new TiledSprite(204, 7, 7);
		this.scale = 12;
		int count = 6;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(30),
					this.y + MathUtils.nextNonZeroSigned(10));
			p.color = MathUtils.nextInRange(8, 11);
			p.dy = -MathUtils.nextInRange(5, 7);
			this.particles.add(p);
		}
	}

	private void initJumpTable() {
		this.headSprite = new TiledSprite(210, 63, 75, 44, 52);
		// Of the 20 entries, 0 to 1 and 17 to 19 stay 0, 2 to 4 and 15 to 16 become 1, and 5 to 14
		// become 2; scale then takes the table length, 20.
		this.frameIndices = new int[20];
		this.frameIndices[2] = 1;
		this.frameIndices[3] = 1;
		this.frameIndices[4] = 1;
		for (int i = 5; i <= 14; i++) {
			this.frameIndices[i] = 2;
		}
		this.frameIndices[15] = 1;
		this.frameIndices[16] = 1;
		this.scale = this.frameIndices.length;
	}

	private void initFollowState() {
		this.headSprite = new TiledSprite(207, 14, 14);
		this.bodySprite = new TiledSprite(78, 22, 28);
		this.scale = 30;
		// Without a target the current position is kept. With one, the x offset of +6 or -6
		// depends on variant and y sits 14 below the target's mid-height.
		if (this.target2 != null) {
			if (this.variant == 0) {
				this.x = this.target2.posX + 6;
			} else {
				this.x = this.target2.posX - 6;
			}
			this.y = this.target2.posY - this.target2.bodyHeight / 2 + 14;
		}
	}

	private void spawnDrops() {
		this.headSprite = new TiledSprite(204, 7, 7);
		this.scale = 12;
		int count = 4;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(20),
					this.y + MathUtils.nextNonZeroSigned(10));
			p.color = MathUtils.nextInRange(8, 11);
			p.dy = -MathUtils.nextInRange(5, 7);
			this.particles.add(p);
		}
	}

	private void attackTarget() {
		this.maxSpeed = 18;
		// Feeds the x and y distance to target2 into computeViewport; target2 is read without a
		// null check here.
		super.computeViewport(this.target2.posX - this.x, this.target2.posY - this.y, null);
		this.headSprite = new TiledSprite(10, 40, 47);
		this.bodySprite = new TiledSprite(183, 20, 54);
	}

	private void fireProjectileAtTarget() {
		// When there is no target, no Trajectory is built and the instance is only marked active.
		if (this.target2 != null) {
			this.y -= 25;
			this.maxSpeed = 16;
			this.headSprite = new TiledSprite(188, 9, 16);
			Trajectory t = new Trajectory();
			// The trajectory starts at the raised shooter position and ends at the target's
			// mid-height; the vertical distance also subtracts the target's bounceHeight.
			t = super.computeViewportRect(
					this.target2.posX - this.x,
					this.target2.posY - this.target2.bodyHeight / 2 - (this.y - this.target2.bounceHeight),
					t,
					this.x, this.y,
					this.target2.posX,
					this.target2.posY - this.target2.bodyHeight / 2);
			this.particles.add(t);
		} else {
			this.active = true;
		}
	}

	private void showStatusLabel() {
		this.scale = 8;
		// State 159 gets a different head sprite; both branches share the same body sprite and
		// queue the same effect at this position.
		if (this.state == 159) {
			this.headSprite = new TiledSprite(387, 24, 240);
			this.bodySprite = new TiledSprite(26, 40, 20);
		} else {
			this.headSprite = new TiledSprite(24, 15, 240);
			this.bodySprite = new TiledSprite(26, 40, 20);
		}
		GameScreen.addEffect((short) 59, 0, this.x, this.y, this.side, this.owner);
	}

	private void spawnTwoOrbs() {
		this.headSprite = new TiledSprite(283, 22, 28);
		// State 140 uses the three-argument body sprite and every other state adds a fourth
		// argument of 5.
		if (this.state == 140) {
			this.bodySprite = new TiledSprite(78, 22, 28);
		} else {
			this.bodySprite = new TiledSprite(78, 22, 28, 5);
		}
		// The boss is jittered first, so both orbs are placed around the new position.
		this.x += MathUtils.nextNonZeroSigned(5);
		this.y += MathUtils.nextNonZeroSigned(5);
		Projectile p = new Projectile(
				this.x + MathUtils.nextNonZeroSigned(3),
				this.y + MathUtils.nextNonZeroSigned(3));
		p.alpha = 0;
		this.particles.add(p);
		p = new Projectile(
				this.x + MathUtils.nextNonZeroSigned(3),
				this.y + MathUtils.nextNonZeroSigned(3));
		p.alpha = 1;
		this.particles.add(p);
		this.scale = MathUtils.nextInRange(8, 20);
	}

	private void spawnWallShots() {
		// stepX points left by default and right when side is 2; the line effects below run 12
		// steps of stepX, 120 pixels, from their start.
		this.stepX = -10;
		if (this.side == 2) {
			this.stepX = 10;
		}
		if (this.variant == 1) {
			this.headSprite = new TiledSprite(423, 32, 60);
		} else {
			this.headSprite = new TiledSprite(322, 32, 60);
		}
		this.priority = 1;
		this.scale = 12;
		// Variant 0 stacks 3 shots at y offsets -15, 0 and 15, and variant 1 stacks 4 at -21, -7,
		// 7 and 21. Each shot is staggered 6 pixels further per row, and its line effect starts 10
		// pixels behind it. Other variants get only the sprite and step settings.
		if (this.variant == 0) {
			for (int i = 0; i < 3; i++) {
				Projectile p = new Projectile(this.x, this.y - 15 + i * 15);
				if (this.side == 2) {
					p.x -= i * 6;
				} else {
					p.x += i * 6;
				}
				p.color = 12;
				this.particles.add(p);
				int targetX = p.x;
				if (this.side == 2) {
					targetX += 10;
				} else {
					targetX -= 10;
				}
				GameScreen.addLineEffect((short) 62, 0, targetX,
						p.y - 17,
						targetX + 12 * this.stepX,
						p.y - 17, this.side, this.owner);
			}
			return;
		}
		if (this.variant == 1) {
			for (int i = 0; i < 4; i++) {
				Projectile p = new Projectile(this.x, this.y - 21 + i * 14);
				if (this.side == 2) {
					p.x -= i * 6;
				} else {
					p.x += i * 6;
				}
				p.color = 12;
				this.particles.add(p);
				int targetX = p.x;
				if (this.side == 2) {
					targetX += 10;
				} else {
					targetX -= 10;
				}
				GameScreen.addLineEffect((short) 62, 0, targetX,
						p.y - 17,
						targetX + 12 * this.stepX,
						p.y - 17, this.side, this.owner);
			}
			return;
		}
	}

	private void spawnSparkles() {
		this.headSprite = new TiledSprite(307, 4, 5, 6);
		int count = 20;
		if (GameScreen2.isLowGraphics()) {
			count = 10;
		}
		this.emitCount = count;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			// Sparkle positions are offsets, not added to this.x or this.y, and dy is a fixed -4.
			p.x = MathUtils.nextNonZeroSigned(15);
			p.y = 10 - MathUtils.nextBounded(40);
			p.maxFrames = 1 + MathUtils.nextBounded(3);
			p.dy = -4;
			p.alpha = MathUtils.nextBounded(12);
			this.particles.add(p);
		}
	}

	private void initChargeState() {
		this.headSprite = new TiledSprite(302, 16);
		this.bodySprite = new TiledSprite(192, 25, 25);
		this.legSprite = new TiledSprite(303, 49, 25);
		this.scale = 40;
		// Position is multiplied by 100, so the step values below are in that scaled unit; running
		// this twice scales the position again.
		this.x = this.x * 100;
		this.y = this.y * 100;
		this.stepX = MathUtils.nextSignedInRange(100, 300);
		this.stepY = -MathUtils.nextInRange(600, 700);
		this.maxSpeed = 50;
		this.startX = this.variant % 10;
	}

	/**
	 * Same scaled setup as initChargeState but with one sprite, a random scale and a wider
	 * sideways speed range.
	 */
	private void initWanderState() {
		this.headSprite = new TiledSprite(302, 16);
		this.scale = MathUtils.nextInRange(10, 16);
		this.x = this.x * 100;
		this.y = this.y * 100;
		this.stepX = MathUtils.nextSignedInRange(200, 500);
		this.stepY = -MathUtils.nextInRange(400, 600);
		this.maxSpeed = 50;
		this.startX = this.variant % 10;
	}

	private void initApproachState() {
		this.headSprite = new TiledSprite(302, 16);
		this.scale = 40;
		this.maxSpeed = 8;
		// Starts at the owner's mid-height plus 6, turns the owner toward target2 and shifts x 10
		// pixels in that direction.
		this.y = this.owner.posY - this.owner.bodyHeight / 2 + 6;
		this.startX = this.variant % 10;
		this.owner.currentFrame = 33;
		if (this.target2.posX < this.owner.posX) {
			this.side = 0;
			this.owner.direction2 = 0;
			this.x -= 10;
		} else {
			this.side = 2;
			this.owner.direction2 = 2;
			this.x += 10;
		}
		super.computeViewport(this.target2.posX - this.x, this.target2.posY - 10 - this.y, null);
		// scale is checked after computeViewport and forced to at least 1, so levels is never
		// empty and levels[0] is always valid.
		if (this.scale <= 0) {
			this.scale = 1;
		}
		// levels rise by 3 up to the midpoint, then fall by 3 down to zero
		this.levels = new int[this.scale];
		this.levels[0] = 3;
		// Worked example: scale 5 gives mid 2 and levels 3, 6, 9, 6, 3; scale 6 gives mid 3 and 3,
		// 6, 9, 12, 9, 6.
		int mid = this.scale / 2;
		for (int i = 1; i < this.levels.length; i++) {
			if (i <= mid) {
				this.levels[i] = this.levels[i - 1] + 3;
			} else {
				int val = this.levels[i - 1] - 3;
				if (val < 0) {
					val = 0;
				}
				this.levels[i] = val;
			}
		}
	}

	private void initSegmentLengths() {
		this.headSprite = new TiledSprite(274, 22, 74, 3);
		this.priority = 1;
		this.scale = 7;
		Projectile p = new Projectile();
		p.x = this.x;
		p.y = this.y;
		if (this.side == 0) {
			p.dx = -6;
		} else {
			p.dx = 6;
		}
		// Variants 1 and 2 shorten the table and reduce scale to 5 and 4. Variants 3 and 4 keep
		// scale 7 but change the horizontal speed to 8 and 4. The sign of the speed always follows
		// side.
		if (this.variant == 1) {
			this.frameIndices = new int[] { 3, 4, 4, 4, 3 };
			this.scale = 5;
		} else if (this.variant == 2) {
			this.frameIndices = new int[] { 3, 4, 4, 3 };
			this.scale = 4;
		} else if (this.variant == 3) {
			this.frameIndices = new int[] { 0, 4, 2, 6, 2, 4, 0 };
			if (this.side == 0) {
				p.dx = -8;
			} else {
				p.dx = 8;
			}
		} else if (this.variant == 4) {
			this.frameIndices = new int[] { 3, 10, 5, 11, 5, 10, 3 };
			if (this.side == 0) {
				p.dx = -4;
			} else {
				p.dx = 4;
			}
		} else {
			this.frameIndices = new int[] { 0, 1, 2, 2, 2, 1, 0 };
		}
		// The particle's color carries the table length: 5, 4 or 7.
		p.color = this.frameIndices.length;
		this.particles.add(p);
	}

	private void initSkillAttack() {
		InventoryItem weapon = null;
		// Scanning stops at the first item whose itemCode equals flags2; weapon stays null only
		// when inventory2 is empty, and then nothing is set up.
		int count = AutoPlayer.inventory2.size();
		for (int i = 0; i < count; i++) {
			weapon = (InventoryItem) AutoPlayer.inventory2.get(i);
			if (weapon.itemCode == this.flags2) {
				break;
			}
		}
		if (weapon != null) {
			// Past the sprite choice, this repeats initApproachState step for step, including the
			// clamp on scale and the rising then falling levels table.
			this.headSprite = new TiledSprite(weapon.getItem(), this.flags2, 1);
			this.scale = 40;
			this.maxSpeed = 8;
			this.y = this.owner.posY - this.owner.bodyHeight / 2 + 6;
			this.startX = this.variant % 10;
			this.owner.currentFrame = 33;
			if (this.target2.posX < this.owner.posX) {
				this.side = 0;
				this.owner.direction2 = 0;
				this.x -= 10;
			} else {
				this.side = 2;
				this.owner.direction2 = 2;
				this.x += 10;
			}
			super.computeViewport(this.target2.posX - this.x, this.target2.posY - 10 - this.y, null);
			if (this.scale <= 0) {
				this.scale = 1;
			}
			this.levels = new int[this.scale];
			this.levels[0] = 3;
			int mid = this.scale / 2;
			for (int i = 1; i < this.levels.length; i++) {
				if (i <= mid) {
					this.levels[i] = this.levels[i - 1] + 3;
				} else {
					int val = this.levels[i - 1] - 3;
					if (val < 0) {
						val = 0;
					}
					this.levels[i] = val;
				}
			}
		}
	}

	private void spawnRadialRing() {
		this.scale = 25;
		this.maxSpeed = 5;
		int count = 16;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			// Positions are multiplied by 1000 here, unlike the factor of 100 in the charge and
			// wander setups.
			p.x = this.x * 1000;
			p.y = this.y * 1000;
			// i * 225 / 10 uses integer division, so the angle argument runs 0, 22, 45, 67, 90 and
			// on to 337. The horizontal speed is doubled relative to the vertical one, which
			// flattens the ring sideways.
			p.dx = 2 * MathUtils.cos(i * 225 / 10) * this.maxSpeed;
			p.dy = 1 * MathUtils.sin(i * 225 / 10) * this.maxSpeed;
			p.age = 0;
			this.particles.add(p);
		}
	}
}
