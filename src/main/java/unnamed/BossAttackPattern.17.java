package unnamed;

/**
 * Frame-driven update routines for a boss's attacks. Each routine positions target and target3
 * together. Once frame reaches scale, or the named actor is down, it runs its cleanup and calls
 * onStart.
 */
public final class BossAttackPattern extends Mover {
	/**
	 * Next entry in route to fire at. It advances once per barrage volley.
	 */
	private int spawnIndex;
	private Creature2 target3;
	private ObjectList projectiles;
	private ObjectList particles;
	/**
	 * Shared between attacks. Each attack sets it again on its own start frame before use.
	 */
	private int bounceSpeed;

	private void updateSlashAttack() {
		int i;
		// Active only while frames remain and actor 3 is not down. Otherwise the cleanup below
		// runs.
		if (frame < scale && !isActorDown(3)) {
			// The target is marked dead only inside these frame windows and cleared on every other
			// frame.
			if ((frame > 12 && frame < 20) || (frame > 22 && frame < 26)
					|| (frame > 28 && frame < 32) || (frame > 34 && frame < 38))
				target.dead = true;
			else
				target.dead = false;
			if (frame == 17) {
				target.posY = target3.posY;
				bounceSpeed = 8;
			}
			// Frame 17 sets bounceSpeed to 8 first, so frames 17 to 19 add 8, 4 and 2, a rise of
			// 14, and leave bounceSpeed at 1.
			if (frame < 20 && frame >= 17) {
				target3.bounceHeight += bounceSpeed;
				bounceSpeed /= 2;
			}
			if (frame >= 20 && frame < 26) {
				bounceSpeed = 0;
				target3.bounceHeight = 20;
				target.bounceHeight = 15;
			}
			if (frame == 10) {
				setRandomPitch(5, 5, 10, true);
				int i1 = 20;
				if (side == 0)
					i1 = -20;
				target.posX = minX - i1;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				spawnParticlePair(1, minX + MathUtils.nextNonZeroSigned(5), limitY - 20, 2);
			}
			// Runs after the bounce step above, so for frames 16 to 21 these fixed heights are
			// what remain at the end of the update; for frames 20 and 21 they also replace the
			// 20/15 set just before.
			if (frame >= 16 && frame < 22) {
				target3.bounceHeight = 30;
				target.bounceHeight = 25;
			}
			if (frame == 16) {
				setRandomPitch(5, 5, 10, true);
				flipFacing();
				target.direction2 = side;
				int j1 = 30;
				if (side == 0)
					j1 = -30;
				target.posX = minX - j1;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				spawnParticlePair(0, minX + MathUtils.nextNonZeroSigned(5), limitY - 20, 2);
			}
			if (frame == 22) {
				flipFacing();
				target.direction2 = side;
				int k1 = 20;
				if (side == 0)
					k1 = -20;
				target.posX = minX - k1;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				target3.bounceHeight = 40;
				target.bounceHeight = 35;
				GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				spawnParticlePair(1, minX + MathUtils.nextNonZeroSigned(5), limitY - 20, 2);
			}
			if (frame == 28) {
				flipFacing();
				target.direction2 = side;
				Trajectory c = new Trajectory();
				i = 20;
				if (side == 0)
					i = -20;
				// swap the current and previous anchor positions
				int i1 = minX;
				int j1 = limitY;
				minX = x;
				limitY = y;
				x = i1;
				y = j1;
				int k1 = minX - (x - i);
				int l1 = limitY - y;
				target.posX = x - i;
				target.posY = y;
				target.bounceHeight = 0;
				target3.bounceHeight = 0;
				computeViewport(k1, l1, c);
				target.luck = c.velocityX;
				// The vertical velocity is stored with its sign flipped.
				target.maxHp = -c.velocityY;
				target.homeX = c.accelX;
				target.homeY = c.accelY;
			}
			// Once the target is within maxSpeed of (homeX, homeY), motion is zeroed and home is
			// pinned to the current position, so the check keeps passing on later frames.
			if (frame > 28
					&& Creature2.distanceBetween(target.posX, target.posY, target.homeX, target.homeY) < maxSpeed) {
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
			}
			// Stepping i back after a removal keeps the next entry from being skipped.
			for (i = 0; i < projectiles.size(); i++) {
				Projectile c1 = (Projectile) projectiles.get(i);
				c1.advance();
				if (c1.age >= c1.color) {
					projectiles.remove(c1);
					i--;
				}
			}
		} else{
			if (!isActorDown(2)) {
				applyStance(2, target3);
				GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
			}
			if (!isActorDown(1)) {
				GameScreen.spawnEffect((short) 26, 4, target3.posX, target3.posY, side, owner);
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
				target.dead = false;
			}
			onStart();
		}
	}

	private void updateSpinAttack() {
		if (frame < scale && !isActorDown(3)) {
			if ((frame > 2 && frame < 10) || (frame > 12 && frame < 16)
					|| (frame > 18 && frame < 22))
				target.dead = true;
			else
				target.dead = false;
			if (frame == 7) {
				target.posY = target3.posY;
				bounceSpeed = 8;
			}
			// Frame 7 sets bounceSpeed to 8 first, so frames 7 to 9 add 8 + 4 + 2 = 14 to
			// target3's height.
			if (frame < 10 && frame >= 7) {
				target3.bounceHeight += bounceSpeed;
				bounceSpeed /= 2;
			}
			if (frame >= 10 && frame < 16) {
				bounceSpeed = 0;
				target3.bounceHeight = 20;
				target.bounceHeight = 15;
			}
			if (frame == 10) {
				setRandomPitch(5, 5, 10, true);
				int i = 20;
				if (side == 0)
					i = -20;
				target.posX = minX - i;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 1, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame >= 16 && frame < 22) {
				target3.bounceHeight = 30;
				target.bounceHeight = 25;
			}
			if (frame == 16) {
				setRandomPitch(5, 5, 10, true);
				flipFacing();
				target.direction2 = side;
				int j = 30;
				if (side == 0)
					j = -30;
				target.posX = minX - j;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 2, target.posX + j, target.posY - target.bounceHeight
						- target.bodyHeight / 2 + 5, side, owner);
			}
			if (frame == 22) {
				flipFacing();
				target.direction2 = side;
				int k = 20;
				if (side == 0)
					k = -20;
				target.posX = minX - k;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				target3.bounceHeight = 40;
				target.bounceHeight = 35;
				GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 1, target.posX + k, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
				if (!isActorDown(2)) {
					applyStance(2, target3);
					GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
							- target3.bodyHeight / 2, side, owner);
				}
			}
			// The home-reached check starts after frame 23 here, against frame 28 in the slash
			// attack.
			if (frame > 23
					&& Creature2.distanceBetween(target.posX, target.posY, target.homeX, target.homeY) < maxSpeed) {
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
			}
		} else {
			if (!isActorDown(1)) {
				int j = 30;
				if (side == 0)
					j = -30;
				int k = 0;
				if (state == 184)
					k = 2;
				GameScreen.spawnEffect((short) 26, k, target.posX + j, target.posY - 5, side, owner);
				GameScreen.spawnEffect((short) 26, k, target3.posX, target3.posY, side, owner);
				GameScreen.spawnEffect((short) 108, 3, target.posX + j, target.posY - 35, side, owner);
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
				target.dead = false;
			}
			onStart();
		}
	}

	private void updateBowAttack() {
		int i;
		if (frame < scale && !isActorDown(3)) {
			for (i = 0; i < projectiles.size(); i++) {
				Trajectory c = (Trajectory) projectiles.get(i);
				c.step();
				// On age targetY + 1 the trajectory stops and snaps to target3. It stays in the
				// list through age targetY + 10.
				if (c.age == c.targetY + 1) {
					c.velocityX = 0;
					c.velocityY = 0;
					c.x = target3.posX;
					c.y = target3.posY;
				}
				if (c.age > c.targetY + 10) {
					projectiles.remove(c);
					i--;
				}
			}

			if (frame <= scale) {
				if (frame == 21)
					bounceSpeed = 12;
				// Frame 21 sets bounceSpeed to 12 first, so frames 21 to 26 add 12, 10, 8, 6, 4
				// and 2, a total of 42, and leave bounceSpeed at 0.
				if (frame >= 21 && frame <= 26) {
					target3.bounceHeight += bounceSpeed;
					bounceSpeed -= 2;
				}
				if (frame > 26) {
					bounceSpeed = 0;
					applyStance(-1, target3);
					target.posY = target3.posY;
					target.luck = 0;
					target.bounceHeight = 40;
					target3.bounceHeight = 45;
				} else if (frame == 24) {
					applyStance(-1, target3);
					i = target3.posX - 10;
					if (side == 0)
						i = target3.posX + 10;
					int j = i - target.posX;
					target.luck = j / 4;
				} else if (frame >= 22)
					applyStance(-1, target3);
			}
			// Frames 5 and 37 play the same effects. Only frame 5 also applies the stance.
			if (frame == 5 || frame == 37) {
				setRandomPitch(5, 5, 10, true);
				if (frame == 5)
					applyStance(0, target3);
				i = 20;
				if (side == 0)
					i = -20;
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 1, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame == 10 || frame == 42) {
				if (frame == 10)
					applyStance(0, target3);
				i = 30;
				if (side == 0)
					i = -30;
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 2, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 + 5, side, owner);
			}
			if (frame == 47) {
				i = 20;
				if (side == 0)
					i = -20;
				GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 1, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame == 12)
				GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight / 2, 300, side, owner);
			if (frame == 22) {
				setRandomPitch(5, 5, 10, true);
				i = 20;
				if (side == 0)
					i = -20;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
				Trajectory c = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
				projectiles.add(c);
			}
		} else {
			if (!isActorDown(1)) {
				target.luck = 0;
				target.bounceHeight = 0;
			}
			onStart();
		}
	}

	private void updateWhipAttack() {
		int i;
		if (frame < scale && !isActorDown(3)) {
			for (i = 0; i < projectiles.size(); i++) {
				Trajectory c = (Trajectory) projectiles.get(i);
				c.step();
				// States 183 and 215 give the stopped trajectory an upward velocity and keep it
				// until age targetY + 7. Other states drop it after targetY + 5.
				if (c.age == c.targetY + 1) {
					c.velocityX = 0;
					c.velocityY = 0;
					if (state == 183 || state == 215)
						c.velocityY = -4;
					c.x = target3.posX;
					c.y = target3.posY;
				}
				if (state == 183 || state == 215) {
					if (c.age > c.targetY + 7) {
						projectiles.remove(c);
						i--;
					}
				} else if (c.age > c.targetY + 5) {
					projectiles.remove(c);
					i--;
				}
			}
			if (frame <= 14) {
				if (frame == 1)
					bounceSpeed = 12;
				// Frames 1 to 6 add 12 + 10 + 8 + 6 + 4 + 2 = 42 to target3's height. bounceSpeed
				// is set to 12 on frame 1 just above.
				if (frame > 0 && frame <= 6) {
					target3.bounceHeight += bounceSpeed;
					bounceSpeed -= 2;
				}
				if (frame > 6) {
					bounceSpeed = 0;
					applyStance(-1, target3);
					target.posY = target3.posY;
					target.luck = 0;
					target.bounceHeight = 40;
					target3.bounceHeight = 45;
				} else if (frame == 4) {
					applyStance(-1, target3);
					i = target3.posX - 10;
					if (side == 0)
						i = target3.posX + 10;
					int j = i - target.posX;
					target.luck = j / 4;
				} else if (frame >= 2)
					applyStance(-1, target3);
			}
			if (frame == 8 || frame == 12) {
				setRandomPitch(5, 5, 10, true);
				applyStance(1, target3);
				i = 20;
				if (side == 0)
					i = -20;
				// State 183 uses the opposite effect variant.
				int j = 1;
				if (state == 183)
					j = -1;
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 2, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
				if (state == 215)
					GameScreen.spawnEffect((short) 135, 0, target.posX + i, target.posY - target.bounceHeight
							- target.bodyHeight / 2 - 5 + 5, side, owner);
				else
					GameScreen.spawnEffect((short) 16, j, target.posX + i, target.posY - target.bounceHeight
							- target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame == 1) {
				Trajectory c1 = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
				projectiles.add(c1);
			}
		} else {
			if (!isActorDown(1)) {
				target.luck = 0;
				target.bounceHeight = 0;
			}
			onStart();
		}
	}

	private void updateBlastAttack() {
		int i;
		if (frame < scale && !isActorDown(3)) {
			for (i = 0; i < projectiles.size(); i++) {
				Trajectory c = (Trajectory) projectiles.get(i);
				c.step();
				if (c.age == c.targetY + 1) {
					c.velocityX = 0;
					c.velocityY = -4;
				}
				if (c.age > c.targetY + 7) {
					projectiles.remove(c);
					i--;
				}
			}
			if (frame <= 14) {
				if (frame == 1)
					bounceSpeed = 12;
				if (frame > 0 && frame <= 6) {
					target3.bounceHeight += bounceSpeed;
					bounceSpeed -= 2;
				}
				if (frame > 6) {
					bounceSpeed = 0;
					applyStance(-1, target3);
					target.posY = target3.posY;
					target.luck = 0;
					target.bounceHeight = 40;
					target3.bounceHeight = 45;
				} else if (frame == 4)
					applyStance(-1, target3);
				else if (frame >= 2)
					applyStance(-1, target3);
			}
			if (frame == 8 || frame == 12) {
				setRandomPitch(5, 5, 10, true);
				applyStance(1, target3);
				i = 20;
				if (side == 0)
					i = -20;
				GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight
						- target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 2, target.posX + i, target.posY - target.bounceHeight
						- target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame == 1) {
				// Zero horizontal offset, and the start point is moved onto target3 after the
				// trajectory is computed.
				Trajectory c1 = computeViewport(0, target3.posY - y, new Trajectory());
				c1.x = target3.posX;
				c1.y = target3.posY;
				projectiles.add(c1);
				i = 5;
				// This offset has the opposite sign to the others: it is negative when side is not
				// 0.
				if (side != 0)
					i = -5;
				GameScreen.spawnEffect((short) 170, 0, target.posX + i, target.posY + 22, side, owner);
			}
			for (i = 0; i < particles.size(); i++)
				if (frame > 8 + (i << 2)) {
					Trajectory c2 = (Trajectory) particles.get(i);
					c2.step();
				}
		} else {
			if (!isActorDown(1)) {
				target.luck = 0;
				target.bounceHeight = 0;
				target.dead = false;
			}
			onStart();
		}
	}

	private void updateBarrageAttack() {
		// The attack keeps updating past scale while any projectile is still listed. Only actor 1
		// being down ends it early.
		if ((frame < scale || projectiles.size() != 0)
				&& !isActorDown(1)) {
			if (frame == 5) {
				int i = 30;
				// These particle offsets flip on side 2, not on side 0.
				if (side == 2)
					i = -30;
				Projectile c1 = new Projectile(target.posX + i, target.posY);
				particles.add(c1);
			}
			if (frame == 10) {
				int j = -10;
				if (side == 2)
					j = 10;
				Projectile c2 = new Projectile(target.posX + j, target.posY - 35);
				particles.add(c2);
			}
			if (frame == 15) {
				int k = -10;
				if (side == 2)
					k = 10;
				Projectile c3 = new Projectile(target.posX + k, target.posY + 35);
				particles.add(c3);
			}
			if (frame >= 18) {
				if (frame % 3 == 0) {
					// Every third frame from frame 18 fires one volley. Route entries are used one
					// per volley while they last. After that, each shot fires only when
					// nextBounded(3) returns 0.
					if (spawnIndex >= route.size()) {
						int i = 12;
						if (side == 0)
							i = -12;
						int l = 0;
						if (state == 182)
							l = 3;
						if (MathUtils.nextBounded(3) == 0) {
							int i1 = target.posX + i + (flags * 120)	+ MathUtils.nextNonZeroSigned(20);
							int k1 = (target.posY - target.bounceHeight)
									- ((target.bodyHeight / 3) << 1) 	+ 10 - target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(80);
							GameScreen.spawnEffect((short) 13, (byte) l, target.posX + i, (target.posY - target.bounceHeight)
									- ((target.bodyHeight / 3) << 1) + 10, i1, k1, side, owner);
						}
						for (int j1 = 0; j1 < particles.size(); j1++) {
							Projectile c5 = (Projectile) particles.get(j1);
							if (MathUtils.nextBounded(3) == 0) {
								int i2 = -20;
								if (side == 2)
									i2 = 20;
								int k2 = ((c5.x + i + i2)) + (flags * 120) + MathUtils.nextNonZeroSigned(20);
								int j3 = c5.y - (target.bodyHeight / 2) + MathUtils.nextNonZeroSigned(80);
								GameScreen.spawnEffect((short) 13, (byte) l, (c5.x + i + i2),
										c5.y - (target.bodyHeight / 2), k2, j3, side, owner);
							}
						}

					} else {
						ModelRecord c4 = (ModelRecord) route.get(spawnIndex);
						spawnIndex++;
						// A null entry, or one with no matching creature, still uses up its index
						// without firing.
						if (c4 != null) {
							Creature2 c6 = Creature2.findBySpriteId((int) c4.typeCode,
									c4.flags);
							if (c6 != null) {
								int j = 0;
								// Direction 2 when the target is left of the creature it is aiming
								// at.
								if (target.posX < c6.posX)
									j = 2;
								int l1 = 12;
								if (side == 0)
									l1 = -12;
								int a2 = 2;
								if (state == 182)
									a2 = 3;
								GameScreen.spawnEffect((short) 13, a2,
										target.posX + l1, (target.posY - target.bounceHeight)
										- ((target.bodyHeight / 3) << 1) + 10, c6.charId, c6.ageByte, (byte) j, owner);
								for (int k = 0; k < particles.size(); k++) {
									Projectile c7 = (Projectile) particles.get(k);
									int j2 = -20;
									if (side == 2)
										j2 = 20;
									GameScreen.spawnEffect((short) 13, a2,
											(c7.x + l1 + j2), c7.y
													- (target.bodyHeight / 2), c6.charId, c6.ageByte, (byte) j, owner);
								}
							}
						}

					}

				}
				// Runs on every frame from 18, not only on volley frames.
				setRandomPitch(15, 5, 10, true);
			}
			// Particles are never removed here, so their age keeps growing for the whole attack.
			for (int k = 0; k < particles.size(); k++) {
				Projectile c3 = (Projectile) particles.get(k);
				Projectile projectile = c3;
				projectile.age++;
			}

			for (int l = 0; l < projectiles.size(); l++) {
				Projectile c4 = (Projectile) projectiles.get(l);
				Projectile projectile1 = c4;
				projectile1.age++;
				// Each projectile is dropped once its age reaches 3.
				if (projectile1.age >= 3) {
					projectiles.remove(projectile1);
					l--;
				}
			}

		} else {
			onStart();
		}
	}
}
