package unnamed;

/** Per-frame updates for attack animations, chosen by {@code state} and driven by {@code frame}. */
public final class BossAttackPattern extends Mover {

	/** Next entry of {@code route} that updateRainAttack aims a projectile at. */
	private int spawnIndex;
	/** Saved X position used by the sweep and dash updates. */
	private int savedX;
	/** Number of leading projectiles in updateParticles3 that respawn instead of being removed. */
	private int particleSlots;
	/** Target creature of the current attack. */
	private Creature2 target3;
	/** Projectiles still travelling to their landing position. */
	private ObjectList projectiles;
	/** Overlay particles spawned alongside the projectiles. */
	private ObjectList particles;

	private void updateChargedShots() {
		if (frame <= 1) {
			return;
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				applyStance(1, target3);
				int effectType = 0;
				if (state == 9) {
					effectType = 0;
					GameScreen.spawnEffect((short) 3, effectType, minX, limitY, side, owner);
				} else if (state == 53) {
					effectType = 1;
					GameScreen.spawnEffect((short) 38, effectType, minX, limitY, side, owner);
				} else if (state == 163) {
					setRandomPitch(5, 5, 10, true);
					effectType = 1;
					GameScreen.spawnEffect((short) 42, 0, minX, limitY, side, owner);
				}
				GameScreen.spawnEffect((short) 6, effectType, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 93, 1, minX, limitY, side, owner);
				projectiles.remove(s);
				// Step back so the element shifted into slot i after removal is not skipped.
				i--;
			}
		}
		// No frame check here, so the attack ends on the first frame after 1 with no shots in
		// flight.
		if (projectiles.size() == 0) {
			onStart();
		}
	}

	private void updateMultiShot() {
		// y moves down 5 before each shot and is not restored, so the frame 22 shot starts 10
		// below the original y.
		if (frame == 12 || frame == 22) {
			y += 5;
			Trajectory s = computeViewport(minX - x, limitY - y, new Trajectory());
			// lifetime = 1 tags the second shot, which gets the heavier impact effects on landing.
			if (frame == 22) {
				s.lifetime = 1;
			}
			projectiles.add(s);
		}
		if (state == 222 || state == 312) {
			for (int i = 0; i < particles.size(); i++) {
				Projectile p = (Projectile) particles.get(i);
				p.age++;
				// Halving age makes these particles last twice lifetimeFrames. For example, 4
				// lifetime frames means removal at age 8.
				if (p.age / 2 >= shadowSprite.lifetimeFrames) {
					particles.removeAt(i);
					i--;
				}
			}
		}
		if (frame > 1) {
			for (int i = 0; i < projectiles.size(); i++) {
				Trajectory s = (Trajectory) projectiles.get(i);
				if ((state == 222 || state == 312) && !GameScreen2.lowGraphics) {
					Projectile p = new Projectile(s.x, s.y);
					particles.add(p);
				}
				s.step();
				// Here a shot lands only once age passes targetY, one step later than in the other
				// updates, which use >=.
				if (s.age <= s.targetY) {
					continue;
				}
				applyStance(1, target3);
				int effectType = 1;
				if (state == 190) {
					effectType = 2;
				} else if (state == 222 || state == 312) {
					effectType = 3;
				}
				setRandomPitch(5, 5, 10, true);
				if (s.lifetime == 1) {
					int impactType = 2;
					if (state == 190 || state == 222 || state == 312) {
						impactType = 8;
						GameScreen.spawnEffect((short) 108, 3, minX, limitY, side, owner);
					}
					GameScreen.spawnEffect((short) 54, impactType, minX, limitY, side, owner);
				} else if (!GameScreen2.lowGraphics) {
					if (state == 222) {
						GameScreen.spawnEffect((short) 139, 0, minX, limitY, side, owner);
					}
					if (state == 312) {
						GameScreen.spawnEffect((short) 139, 1, target3.posX, target3.posY, side, owner);
					}
				}
				GameScreen.spawnEffect((short) 42, 0, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 6, effectType, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 108, 8, minX, limitY, side, owner);
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			onStart();
		}
	}

	private void updateTrailShots() {
		if (frame == 10 && !isActorDown(2)) {
			Trajectory s = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
			projectiles.add(s);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 93, 1, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateAimedShots2() {
		// Frames 2 to 16 clear target.aliveFlag. Every other frame sets it back, so it is restored
		// once the window passes.
		if (frame >= 2 && frame <= 16) {
			if (!isActorDown(1)) {
				target.aliveFlag = false;
			}
		} else {
			target.aliveFlag = true;
		}
		if (frame == 14 && !isActorDown(2)) {
			Trajectory s = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
			projectiles.add(s);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 41, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateBurstShots() {
		if (frame >= 2 && frame <= 16) {
			if (!isActorDown(1)) {
				target.aliveFlag = false;
			}
		} else {
			target.aliveFlag = true;
		}
		// On frames 24 to 34, about three frames in four spawn a small burst of effects spread
		// around target3.
		if (frame >= 24 && frame <= 34 && !isActorDown(2) && MathUtils.nextBounded(4) != 0) {
			int count = MathUtils.nextInRange(1, 3);
			for (int i = 0; i < count; i++) {
				GameScreen.spawnEffect((short) 90, 1, target3.posX + MathUtils.nextSignedInRange(0, 25), target3.posY - 10, side, owner);
			}
		}
		// Existing shots step before the new ones are added, so a shot fired this frame first
		// moves on the next frame.
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if ((frame == 10 || frame == 16) && !isActorDown(3)) {
			// Aims 60 above target3, with the path box running from the actor's mid-body to 70
			// above target3.
			Trajectory s = computeViewportRect(target3.posX - x, target3.posY - 60 - y, new Trajectory(), x, target.posY - target.bodyHeight / 2, target3.posX, target3.posY - 70);
			s.lifetime = 1;
			projectiles.add(s);
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				setRandomPitch(5, 5, 10, true);
				GameScreen.spawnEffect((short) 41, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 8, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateRainAttack() {
		if (frame == 4) {
			setRandomPitch(5, 5, 10, true);
		}
		if (frame >= 6 && frame <= scale) {
			if (!isActorDown(1)) {
				if (MathUtils.nextBounded(2) == 0) {
					target.gold = MathUtils.nextNonZeroSigned(2);
					targetAngle = target.gold;
				}
			}
			if (frame % 3 == 0) {
				// Each frame divisible by 3 takes one route entry. spawnIndex advances even for
				// null entries or unresolved creatures, so those slots fire nothing. After the
				// route runs out, random shots are fired instead, and only when lowGraphics is
				// off.
				if (spawnIndex < route.size()) {
					ModelRecord d = (ModelRecord) route.get(spawnIndex);
					spawnIndex++;
					if (d != null) {
						Creature2 rr = Creature2.findBySpriteId((int) d.typeCode, d.flags);
						if (rr != null) {
							int tx = rr.posX - x;
							int ty = rr.posY - target.bodyHeight / 2 - y;
							Trajectory s = new Trajectory();
							// y is jittered by up to 15 only for computeViewport and restored
							// right after, so shots start from varied heights while the actor does
							// not move.
							int saved = y;
							y += MathUtils.nextNonZeroSigned(15);
							s = computeViewport(tx, ty, s);
							y = saved;
							// targetX = 1 marks shots aimed at a route creature. Only these get
							// impact effects, below.
							s.targetX = 1;
							s.angle = 0;
							if (state == 220 || state == 293) {
								s.angle = 5;
							}
							// Shots alternate 0 and 1 by spawn order. The value is copied into
							// each trail particle's alpha.
							s.lifetime = spawnIndex % 2;
							projectiles.add(s);
						}
					}
				} else if (!GameScreen2.lowGraphics) {
					spawnIndex++;
					int tx = flags * 140 + MathUtils.nextNonZeroSigned(20);
					int ty = MathUtils.nextNonZeroSigned(80);
					Trajectory s = new Trajectory();
					int saved = y;
					y += MathUtils.nextNonZeroSigned(15);
					s = computeViewport(tx, ty, s);
					y = saved;
					s.targetX = 0;
					if (state == 220 || state == 293) {
						s.angle = 5;
					}
					s.lifetime = spawnIndex % 2;
					projectiles.add(s);
				}
			}
		}
		// This checks particles, not projectiles, so the attack ends only once every trail
		// particle has faded. It also runs before this frame's particles are aged and added. It
		// resets target.gold, which the random shake above leaves non-zero.
		if (frame >= scale && particles.size() == 0) {
			if (!isActorDown(1)) {
				target.gold = 0;
			}
			onStart();
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile p = (Projectile) particles.get(i);
			p.age++;
			if (p.age >= shadowSprite.lifetimeFrames) {
				particles.remove(p);
				i--;
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			Projectile p = new Projectile(s.x, s.y);
			p.alpha = s.lifetime;
			particles.add(p);
			// The check uses equality, so impact effects fire exactly once, on the landing step.
			if (s.age == s.targetY && s.targetX == 1) {
				GameScreen.spawnEffect((short) 35, 0, s.x, s.y, side, owner);
				int effectType = 7;
				if (state == 293) {
					effectType = 0;
				}
				GameScreen.spawnEffect((short) 108, effectType, s.x, s.y, side, owner);
			}
			// The angle field acts as extra frames after landing before removal. States 220 and
			// 293 keep a shot 5 frames past targetY, so its trail keeps growing after impact.
			if (s.age >= s.targetY + s.angle) {
				projectiles.remove(s);
				i--;
			}
		}
	}

	private void updateWaveShots() {
		for (int i = 0; i < projectiles.size(); i++) {
			// Projectile i starts moving only after frame 3 + 4 * i. For example, the third
			// projectile (i = 2) first steps on frame 12.
			if (frame <= 3 + (i << 2)) {
				continue;
			}
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 19, 0, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 8, s.accelX, s.accelY, side, owner);
			}
			// Projectiles stay 15 steps past landing before removal.
			if (s.age < s.targetY + 15) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateSweepShots2() {
		// savedX is recomputed every frame, so dx is always 30 * flags. With flags = -1, shots
		// start 30 to the left.
		savedX = x + 30 * flags;
		int dx = savedX - x;
		if (frame == 2) {
			projectiles.add(computeViewportRect(dx, -8, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 8, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 4) {
			projectiles.add(computeViewportRect(dx, 0, new Trajectory(), savedX, y, minX, limitY));
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 123, 3, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 3, s.accelX, s.accelY, side, owner);
			}
			if (s.age < s.targetY + 25) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateFanSweep() {
		savedX = x + 30 * flags;
		int dx = savedX - x;
		if (frame == 2) {
			// The fan opens widest first: offsets ±14 at frame 2, ±8 at frame 4, then centre at
			// frame 6, giving five shots.
			projectiles.add(computeViewportRect(dx, -14, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 14, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 4) {
			projectiles.add(computeViewportRect(dx, -8, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 8, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 6) {
			projectiles.add(computeViewportRect(dx, 0, new Trajectory(), savedX, y, minX, limitY));
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 19, 0, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 7, s.accelX, s.accelY, side, owner);
			}
			if (s.age < s.targetY + 25) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateParticles3() {
		if (frame == 5) {
			GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile p = (Projectile) projectiles.get(i);
			p.x += p.dx;
			p.y += p.dy;
			// Projectiles that reach y 40 are recycled through setupProjectile if they are among
			// the first particleSlots. They also drop a spark that lasts level (3) frames. All
			// others are removed.
			if (p.y >= 40) {
				if (i >= particleSlots) {
					projectiles.removeAt(i);
					i--;
				} else {
					setupProjectile(p);
					Projectile p2 = new Projectile();
					p2.x = MathUtils.nextNonZeroSigned(40);
					p2.y = MathUtils.nextNonZeroSigned(30);
					p2.maxFrames = 5;
					if (state == 279) {
						p2.maxFrames = MathUtils.nextBounded(10);
					}
					p2.alpha = 0;
					p2.level = 3;
					particles.add(p2);
				}
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile p = (Projectile) particles.get(i);
			p.alpha++;
			if (p.alpha >= p.level) {
				particles.removeAt(i);
				i--;
			}
		}
		// This ends at scale whether or not projectiles remain.
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateFlashes2() {
		if (frame > 2) {
			for (int i = 0; i < projectiles.size(); i++) {
				Trajectory s = (Trajectory) projectiles.get(0);
				s.step();
				if (frame == 4) {
					GameScreen.spawnEffect((short) 35, 0, s.accelX, s.accelY, side, owner);
					GameScreen.spawnEffect((short) 108, 5, s.accelX, s.accelY, side, owner);
				}
			}
		}
		if (frame >= scale) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	/**
	 * Frame 6 hides the actor and frame 20 reappears it at savedX. The frame 1 value is
	 * overwritten at frame 15 by a point 40 past target3, taken from target3's position at frame
	 * 15.
	 */
	private void updateDashes() {
		if (frame == 1) {
			savedX = x;
		}
		if (frame == 15) {
			savedX = target3.posX + 40 * flags;
		}
		if (frame == 6) {
			target.dead = true;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
		}
		if (frame == 20) {
			target.posX = savedX;
			flipFacing();
			target.direction2 = side;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
			target.dead = false;
		}
		if (frame == 23) {
			GameScreen.spawnEffect((short) 123, 2, target3.posX, y, side, owner);
		}
		if (frame >= scale) {
			onStart();
		}
	}

	/**
	 * Stores a bare position as a waypoint. It is never stepped.
	 */
	private void addTarget(int x, int y) {
		Projectile p;
		(p = new Projectile()).x = x;
		p.y = y;
		projectiles.add(p);
	}

	private void updateTargetTrail() {
		if (frame >= 2 && frame <= 20) {
			if (frame == 2) {
				addTarget(x, y);
			}
			if (frame == 6) {
				addTarget(target3.posX + 90 * flags, y - 60);
			}
			if (frame == 8) {
				addTarget(target3.posX - 90 * flags, y - 60);
			}
			if (frame == 12) {
				addTarget(target3.posX + 90 * flags, y + 60);
			}
			if (frame == 16) {
				addTarget(target3.posX - 90 * flags, y + 60);
			}
			if (frame == 20) {
				addTarget(target3.posX + 40 * flags, y);
			}
		}
		// Frames 4, 8, ..., 24 read waypoint (frame - 4) / 4, so frame 16 reads index 3, the point
		// added at frame 12. This only lines up if projectiles is empty when the attack starts,
		// because each waypoint is expected at the index of its add order.
		if (frame >= 4 && frame <= 25 && (frame - 4) % 4 == 0) {
			Projectile p = (Projectile) projectiles.get((frame - 4) / 4);
			target.dead = true;
			GameScreen.spawnEffect((short) 80, 0, p.x, p.y, side, owner);
		}
		// The final reposition uses target3's position at frame 25, not a stored waypoint.
		if (frame == 25) {
			target.posX = target3.posX + 40 * flags;
			flipFacing();
			target.direction2 = side;
			target.dead = false;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
		}
		if (frame == 23) {
			GameScreen.spawnEffect((short) 123, 2, target3.posX, y, side, owner);
		}
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateSparks() {
		// The bodyHeight > 0 guard keeps the random height range valid. With bodyHeight 40, sparks
		// rise up to 40 / 4 * 3 = 30 above posY.
		if (target3 != null && target3.bodyHeight > 0 && frame % 4 == 0) {
			if (state == 14) {
				applyStance(0, target3);
			}
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
				GameScreen.spawnEffect((short) 93, 2, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
			}
			if (state == 44) {
				applyStance(1, target3);
				if (!isActorDown(2)) {
					GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
				}
				// Offsets mirror on side, so side 0 places effects on the negative x side.
				int dx = 25;
				if (side == 0) {
					dx = -25;
				}
				if (!isActorDown(1)) {
					// (bodyHeight / 3 << 1) is two thirds of the height. For example, 60 gives 40.
					GameScreen.spawnEffect((short) 35, 0, target.posX + dx, target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
				}
			}
		}
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateRowAttack() {
		if ((frame == 4 || frame == 10) && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight / 2, 200, side, owner);
		}
		// bounceHeight rises 14 per frame to 56 at frame 4, holds through frame 13, then falls 42,
		// 28, 14, 0 over frames 14 to 17.
		if (frame > 0 && frame <= 4 && !isActorDown(1)) {
			target.bounceHeight = frame * 14;
		}
		if (frame >= 5 && frame <= 13) {
			if (!isActorDown(1)) {
				target.bounceHeight = 56;
			}
		}
		if (frame >= 14 && frame <= 17 && !isActorDown(1)) {
			target.bounceHeight = (17 - frame) * 14;
		}
		if (frame == 5 || frame == 11) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				// Effect heights subtract bounceHeight so they follow the lifted actor.
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10 - target.bounceHeight, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10 - target.bounceHeight, side, owner);
			}
		}
		if (!isActorDown(3) && (frame == 6 || frame == 12)) {
			setRandomPitch(5, 5, 10, true);
			int dir = 0;
			// dir is 2 when the actor is left of target3, otherwise 0.
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 2, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(1)) {
				// bounceHeight is cleared in case the attack ends while the actor is still lifted.
				target.bounceHeight = 0;
			}
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateSideAttack() {
		if (frame == 1 && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight / 2, 300, side, owner);
		}
		if (frame == 11) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10, side, owner);
			}
		}
		if (!isActorDown(3) && frame == 12) {
			int dir = 0;
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 0, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateBounceAttack() {
		if (frame == 7 && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight, 250, side, owner);
		}
		if ((frame == 4 || frame == 16) && !isActorDown(1)) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10, side, owner);
			}
		}
		if (!isActorDown(3) && (frame == 5 || frame == 17)) {
			int dir = 0;
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 1, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}
}
