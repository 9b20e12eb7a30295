/*
 * Runs one of several per-tick visual routines for a Mover, each of which spawns, advances and
 * culls entries in the shared particles list while the inherited frame counter rises between
 * calls. Most routines also move x and y by stepX and stepY. A routine finishes by calling
 * onStart, usually once frame has reached scale and every particle has expired. variant picks
 * spawn counts and effect flags inside a routine, and target2 supplies aim and follow positions.
 * The two spoke routines repeat themselves from originX, originY and emitCount until durationMs
 * has passed since startTime2.
 */
package unnamed;

public final class BossEnemy extends Mover {

	/**
	 * Selects branches inside a routine; the values tested are 0, 1, 2, 3, 5, 11 and 12.
	 */
	private byte variant = 0;

	/**
	 * Shared by every routine; entries are removed during iteration, so each loop decrements i to
	 * avoid skipping the next element.
	 */
	private ObjectList particles = new ObjectList();

	/**
	 * Holds only ring points that fell on tile 0 or 2; only updateRings uses it, and those points
	 * outlive the main list until age 8.
	 */
	private ObjectList bufferB = new ObjectList();

	/**
	 * May be null; routines that read its position check for null first.
	 */
	private Creature2 target2;

	/**
	 * Compared with GameScreen2.lastFrameTime; the spoke routines stop repeating once the elapsed
	 * time reaches durationMs.
	 */
	private long startTime2;

	private int durationMs;

	private int emitCount = 0;

	private int originX;

	private int originY;

	/**
	 * On frames 2, 4 and 6, x snaps back to accelY - flags * 24. From frame 7 on, stepX grows by 2
	 * * flags per tick while it is at most 20, so with flags 3 it can go 20 to 26 and then stop
	 * growing.
	 */
	private void updateBurst() {
		x += stepX;
		y += stepY;
		if (frame == 2 || frame == 4 || frame == 6)
			x = accelY - flags * 24;
		if (frame >= 7 && stepX <= 20)
			stepX += flags << 1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (startX == 0 && a.age == 2)
				a.alpha = 0;
			// Here color serves as each particle's lifetime in ticks.
			if (a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		// Spawning happens only while frame < scale, and path[frame] sets how many particles this
		// tick adds.
		if (frame < scale)
			if (startX == 1) {
				// a vertical column of particles, the middle ones living longer
				for (int i = 0; i <= path[frame]; i++) {
					Projectile a;
					(a = new Projectile()).x = x;
					// path[frame] + 1 particles are centred on y, 20 apart; path 2 gives y-20, y
					// and y+20.
					a.y = y - path[frame] * 10 + i * 20;
					// Lifetimes by index: with path 4, index 2 lives 6, indexes 1 and 3 live 4,
					// and the ends live 2. Counts below 2 always give 2.
					if (path[frame] >= 2) {
						if (path[frame] == 2) {
							if (i == 1)
								a.color = 4;
							else
								a.color = 2;
						} else if (path[frame] == 3) {
							if (i == 1 || i == 2)
								a.color = 4;
							else
								a.color = 2;
						} else if (i == 2)
							a.color = 6;
						else if (i == 1 || i == 3)
							a.color = 4;
						else
							a.color = 2;
					} else
						a.color = 2;
					particles.add(a);
				}
			} else if (path[frame] == 2) {
				Projectile a;
				(a = new Projectile()).x = x;
				a.y = y;
				a.alpha = 1;
				a.color = 4;
				particles.add(a);
			}
		// The routine ends only after spawning has stopped and the last particle has expired.
		if (frame >= scale && particles.size() == 0)
			onStart();
	}

	/**
	 * Sparks live 3 ticks; only variants 2 and 3 add one jittered spark, on even frames before
	 * scale.
	 */
	private void updateSparks() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else if ((variant == 2 || variant == 3) && frame % 2 == 0) {
			Projectile a = new Projectile(x + MathUtils.nextNonZeroSigned(15), y + MathUtils.nextNonZeroSigned(20));
			particles.add(a);
		}
	}

	private void updateTrail() {
		// Frame 1 adds 2 to scale, so this impact fires two ticks after the original scale, at
		// (minX, limitY).
		if (frame == scale) {
			setupAction(1, target2);
			if (variant == 1)
				GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
			else
				GameScreen.spawnEffect((short) 8, 0, minX, limitY, side, owner);
			GameScreen.spawnEffect((short) 93, 2, minX, limitY, side, owner);
		}
		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else if (frame > 0) {
			if (variant == 1) {
				Projectile a = new Projectile(x, y);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}
		// This runs after frame 1's move, so that first step still uses the old stepX and stepY.
		// computeViewport then gets the offset to the new aim point with maxSpeed set to 14.
		if (frame == 1) {
			// re-aim at the middle of the target's body
			if (target2 != null)
				limitY = target2.posY - target2.bodyHeight / 2;
			int dx = minX - x;
			int dy = limitY - y;
			maxSpeed = 14;
			computeViewport(dx, dy, null);
			scale += 2;
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Adds one randomly offset particle on even frames before scale, each living 6 ticks. The end
	 * test is frame > scale, one tick later than in most routines.
	 */
	private void updateHalo() {
		if (frame < scale && frame % 2 == 0) {
			Projectile a;
			(a = new Projectile()).x = x + MathUtils.nextNonZeroSigned(20);
			a.y = y + MathUtils.nextNonZeroSigned(20);
			if (state == 138)
				a.alpha = MathUtils.nextBounded(2);
			particles.add(a);
		}
		if (frame > scale && particles.size() == 0)
			onStart();
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 6) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Emits elliptical rings on frames 0, 3, 6 and 10. The ring at frame 0 has 8 points 45 apart,
	 * with radius 45 across and 35 down. cos and sin are scaled by the radius and divided by 1000.
	 */
	private void updateRings() {
		// onStart is called here, but the rest of this tick's work still runs afterwards.
		if (frame >= scale)
			onStart();
		if (frame == 0) {
			int d = 0;
			for (int i = 0; i < 8; i++) {
				Projectile a = new Projectile(x + MathUtils.cos(d) * 45 / 1000, y + MathUtils.sin(d) * 35 / 1000);
				particles.add(a);
				d += 45;
			}
		}
		// D counts points across the frame 6 and frame 10 rings, so effect 110 fires only on
		// points with an even index among those that land on tile 0 or 2.
		int D = 0;
		if (frame == 3) {
			int d = 0;
			for (int i = 0; i < 12; i++) {
				Projectile a = new Projectile(x + MathUtils.cos(d) * 75 / 1000, y + MathUtils.sin(d) * 45 / 1000);
				particles.add(a);
				int t;
				if ((variant == 11 || variant == 12)
					&& ((t = GameScreen2.terrain.tileAt(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 30;
			}
		}
		if (frame == 6 && variant != 12) {
			int d = 0;
			for (int i = 0; i < 24; i++) {
				D++;
				Projectile a = new Projectile(x + MathUtils.cos(d) * 85 / 1000, y + MathUtils.sin(d) * 55 / 1000);
				particles.add(a);
				int t;
				if (variant == 1 && ((t = GameScreen2.terrain.tileAt(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					if (D % 2 == 0)
						GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 15;
			}
		}
		if (frame == 10 && variant == 11) {
			int d = 0;
			// 32 points at 11 apart, covering 0 to 341.
			for (int i = 0; i < 32; i++) {
				D++;
				Projectile a = new Projectile(x + MathUtils.cos(d) * 115 / 1000, y + MathUtils.sin(d) * 80 / 1000);
				particles.add(a);
				int t;
				if (variant == 11 && ((t = GameScreen2.terrain.tileAt(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					if (D % 2 == 0)
						GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 11;
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
		// c counts expiries this tick, so effect 63 appears on the first, third, and every other
		// expired point.
		int c = 0;
		for (int i = 0; i < bufferB.size(); i++) {
			Projectile a = (Projectile) bufferB.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 8) {
				if (c % 2 == 0)
					GameScreen.spawnEffect((short) 63, 0, a2.x, a2.y, side, owner);
				c++;
				bufferB.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Steps each MovingSprite. At frame >= scale it drops them all, then either ends once the
	 * duration has passed or resets frame, picks a new scale from nextInRange(4, 6) and emits
	 * fresh spokes.
	 */
	private void updateAndRestart() {
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite a;
			(a = (MovingSprite) particles.get(i)).step();
			if (frame >= scale) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale) {
			// repeat until the duration has passed
			if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
				particles.clear();
				onStart();
				return;
			}
			scale = MathUtils.nextInRange(4, 6);
			frame = 0;
			spawnSpokes(maxSpeed, originX, originY, 0, emitCount);
		}
	}

	/**
	 * Identical to updateAndRestart except that it passes 10 instead of 0 as spawnSpokes' fourth
	 * argument.
	 */
	private void updateAndRestartAlt() {
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite a;
			(a = (MovingSprite) particles.get(i)).step();
			if (frame >= scale) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale) {
			if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
				particles.clear();
				onStart();
				return;
			}
			scale = MathUtils.nextInRange(4, 6);
			frame = 0;
			spawnSpokes(maxSpeed, originX, originY, 10, emitCount);
		}
	}

	/**
	 * Works like updateTrail, but always leaves a trail particle and fires only effect 25 on
	 * impact.
	 */
	private void updateBeam() {
		if (frame == scale) {
			setupAction(1, target2);
			GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
		}
		if (frame >= scale) {
			if (particles.size() == 0) {
				onStart();
			}
		} else if (frame > 0) {
			Projectile a = new Projectile(x, y);
			particles.add(a);
			x += stepX;
			y += stepY;
		}

		if (frame == 1) {
			if (target2 != null)
				limitY = target2.posY - target2.bodyHeight / 2;
			int dx = minX - x;
			int dy = limitY - y;
			maxSpeed = 14;
			computeViewport(dx, dy, null);
			scale += 2;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateFlash() {
		if (frame == scale) {
			// The impact effects need a target; variant 5 uses flag 4 here and flag 3 for effect
			// 93. Effect 93 is placed at the current x and y, not at minX.
			if (target2 != null) {
				setupAction(1, target2);
				if (variant == 5)
					GameScreen.spawnEffect((short) 25, 4, minX, limitY, side, owner);
				else
					GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
			}
		}

		if (frame >= scale) {
			if (frame == scale && target2 != null) {
				int flags = 0;
				if (variant == 5)
					flags = 3;
				GameScreen.spawnEffect((short) 93, flags, x, y, side, owner);
			}
			if (particles.size() == 0)
				onStart();
		} else {
			// Only variants above 0 leave a trail particle.
			if (variant > 0) {
				Projectile a = new Projectile(x, y);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateGlow() {
		if (frame == scale) {
			setupAction(1, target2);
			if (target2 != null) {
				// frame equals scale here, so the flag is 0 only when scale is below 3; scale 2
				// gives 0, and scale 6 gives 1.
				GameScreen.spawnEffect((short) 19, frame / 3 == 0 ? 0 : 1, target2.posX,
					target2.posY - target2.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 93, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
				if (variant == 2)
					GameScreen.spawnEffect((short) 108, 6, target2.posX, target2.posY - target2.bodyHeight / 2, side,
						owner);
			}
		}

		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else {
			// Variant 2 leaves two particles, 16 above and 16 below the path.
			if (variant == 2) {
				Projectile a = new Projectile(x, y - 16);
				particles.add(a);
				a = new Projectile(x, y + 16);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Variant 0 pins to the target's mid-body, variant 1 pins to 8 above its top, and any other
	 * variant keeps its own y.
	 */
	private void followTarget() {
		if (target2 != null) {
			x = target2.posX;
			if (variant == 0)
				y = target2.posY - target2.bodyHeight / 2;
			else if (variant == 1)
				y = target2.posY - target2.bodyHeight - 8;
		}
		if (frame >= scale)
			onStart();
	}

	/**
	 * Adds 1 to dy every tick and never culls particles, so they stay in the list after onStart.
	 */
	private void updateDrift() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			a.dy++;
		}
		if (frame >= scale)
			onStart();
	}

	/**
	 * type is the age at which a particle lands and color is its lifetime. An age of 100 marks a
	 * particle for removal.
	 */
	private void updateFlicker() {
		if (frame == 10)
			timeLeft = -1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (a.age < a.type)
				a.dy++;
			else if (a.age == a.type) {
				// stop; particles landing outside tiles 0 and 2 are removed
				a.dx = 0;
				a.dy = 0;
				int t;
				if ((t = GameScreen2.terrain.tileAt(a.x, a.y)) != 0 && t != 2)
					a.age = 100;
			}
			if (a.age >= 100 || a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale)
			onStart();
	}

	private void updateHitEffect() {
		if (frame == 10)
			timeLeft = -1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (a.flags == 1) {
				// In the last ticks of a fading particle, alpha = 2 - (color - age); with color
				// 10, age 9 gives 1. Any result outside 0..2 is clamped to 2.
				if (a.age > a.color - 2)
					a.alpha = 2 - (a.color - a.age);
				if (a.alpha > 2 || a.alpha < 0)
					a.alpha = 2;
			}

			if (a.age < a.type)
				a.dy++;
			else if (a.age == a.type) {
				a.dx = 0;
				a.dy = 0;
				int t;
				if ((t = GameScreen2.terrain.tileAt(a.x, a.y)) != 0 && t != 2)
					a.age = 100;
				else if (state != 115) {
					if (MathUtils.nextBounded(2) == 0 && (a.alpha == 2 || a.alpha == 3)) {
						a.flags = 1;
						a.alpha = 0;
					}
				}
			}
			if (a.age >= 100 || a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		// Frame 80 ends the routine even if particles remain.
		if ((frame >= scale && particles.size() == 0) || frame >= 80)
			onStart();
	}

	private void updateScatter() {
		// Spawns three particles per tick up to and including scale, each with a random starting
		// age. They fall 2 per tick and are removed at age 4.
		if (frame <= scale) {
			for (int i = 0; i < 3; i++) {
				Projectile a;
				(a = new Projectile(x + MathUtils.nextNonZeroSigned(4), y + MathUtils.nextNonZeroSigned(4))).age =
					MathUtils
					.nextBounded(3);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}
		if (frame == scale)
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
		if (frame >= scale && particles.size() == 0)
			onStart();
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.y += 2;
			a2.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateOrbit() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= a2.color) {
				particles.remove(a2);
				i--;
			}
		}
		// Adds a single particle at frame 2 that lives 6 ticks and carries a TiledSprite built
		// from variant + 1.
		if (frame == 2) {
			Projectile a;
			(a = new Projectile()).x = x;
			a.y = y;
			a.color = 6;
			a.target = new TiledSprite(variant + 1, 55, 55);
			particles.add(a);
		}
		if (frame >= scale && particles.size() == 0)
			onStart();
	}
}
