package unnamed;

public final class BossAttackPattern extends Mover {

	private Creature2 target3;
	private ObjectList particles;
	private int bounceSpeed;

	private void updateAttackOne() {
		// target3 is null-checked only here; hits land on every fifth frame and only while target3
		// has a positive bodyHeight.
		if (target3 != null && target3.bodyHeight > 0 && frame % 5 == 0) {
			int option = 0;
			// State 0x21 raises the stance and effect option to 2 and adds a hit effect on
			// target3.
			if (state == 0x21) {
				option = 2;
				if (!isActorOffScreen(2))
					GameScreen.spawnEffect((short) 8, 0, target3.posX,
							target3.posY - target3.bodyHeight / 2, side, owner);
			}
			applyStance(option, target3);
			if (!isActorOffScreen(1)) {
				// Effects anchor at (bodyHeight / 3) * 2 above the target, since / binds tighter
				// than <<; bodyHeight 30 gives 20.
				int off3 = 28;
				// Unlike the other attacks, the offset sign follows target.direction2 rather than
				// side.
				if (target.direction2 == 0)
					off3 = -28;
				// flags << 3 is flags * 8, so flags 2 shifts the effect 16 to the left.
				if (state == 0xb0) {
					GameScreen.spawnEffect((short) 114, 0, target.posX + off3 - (flags << 3),
							target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 5,
							(byte) target.direction2, owner);
					GameScreen.spawnEffect((short) 10, 0, target3.posX,
							target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
				} else {
					GameScreen.spawnEffect((short) 25, option, target.posX + off3,
							target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
					GameScreen.spawnEffect((short) 93, 0, target.posX + off3,
							target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
				}
			}
		}
		if (frame >= scale) {
			// State 0xb0 gets one more effect 10 on target3 before the sequence restarts.
			if (state == 0xb0 && !isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateAttackTwo() {
		// Hits repeat on each frame divisible by 5 below 20, then frame 20 spawns effect 171 and
		// frame 32 lands the final hit.
		if (frame < 20 && frame % 5 == 0) {
			int off2 = 28;
			if (side == 0)
				off2 = -28;
			if (!isActorOffScreen(2)) {
				Mover.setStance(-6, target3);
				if (target3.ageByte == 1 && target3.state != 4)
					target3.state = 3;
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 25, 2, target.posX + off2,
						target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
			}
		}
		if (frame == 20) {
			int off2 = -15;
			if (side == 0)
				off2 = 15;
			GameScreen.spawnEffect((short) 171, 0, x + off2, y, 450, side, owner);
		}
		if (frame == 32) {
			setRandomPitch(5, 5, 10, true);
			applyStance(2, target3);
			int off2 = 28;
			if (side == 0)
				off2 = -28;
			if (!isActorOffScreen(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 54, 2, target.posX + off2,
						target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
			}
		}
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateAttackThree() {
		if (frame == 4) {
			int off2 = 28;
			if (side == 0)
				off2 = -28;
			if (!isActorOffScreen(2)) {
				Mover.setStance(-6, target3);
				if (target3.ageByte == 1 && target3.state != 4)
					target3.state = 3;
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 25, 2, target.posX + off2,
						target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
			}
		}
		if (frame == 5) {
			int off2 = -15;
			if (side == 0)
				off2 = 15;
			GameScreen.spawnEffect((short) 30, 0, x + off2, y, 150, side, owner);
		}
		switch (state) {
			case 0x53:
				if (frame == 15) {
					setRandomPitch(5, 5, 10, true);
					applyStance(2, target3);
					int off2 = 28;
					if (side == 0)
						off2 = -28;
					if (!isActorOffScreen(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorOffScreen(1)) {
						GameScreen.spawnEffect((short) 25, 2, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
						GameScreen.spawnEffect((short) 54, 0, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
					}
				}
				break;
			case 0xb4:
				// Two hits at frames 13 and 17; the second effect-54 option is 7 then 6 here and 7
				// then 9 under 0xd4.
				if (frame == 13 || frame == 17) {
					setRandomPitch(5, 5, 10, true);
					applyStance(2, target3);
					int off2 = 28;
					if (side == 0)
						off2 = -28;
					if (!isActorOffScreen(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorOffScreen(1)) {
						GameScreen.spawnEffect((short) 25, 2, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
						GameScreen.spawnEffect((short) 54, frame == 13 ? 7 : 6, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
					}
				}
				break;
			case 0xd4:
				// Removal shifts later items down, so i steps back to revisit the slot just
				// vacated.
				for (int i = 0; i < particles.size(); ++i) {
					Projectile p = (Projectile) particles.get(i);
					p.advance();
					// color serves as the particle's lifetime here, compared against age.
					if (p.age >= p.color) {
						particles.remove(p);
						--i;
					}
				}
				// With lowGraphics no particles spawn, but existing ones still advance and expire,
				// so the wait for an empty list still ends.
				if (frame < scale && frame % 3 == 0 && !GameSettings.lowGraphics) {
					Projectile b = new Projectile();
					b.x = x + MathUtils.nextNonZeroSigned(15);
					b.y = y + 15 + MathUtils.nextNonZeroSigned(5);
					b.dx = MathUtils.nextNonZeroSigned(2);
					b.dy = -MathUtils.nextInRange(1, 4);
					b.color = MathUtils.nextInRange(10, 14);
					particles.add(b);
				}
				if (frame == 13 || frame == 17) {
					setRandomPitch(5, 5, 10, true);
					applyStance(2, target3);
					int off2 = 28;
					if (side == 0)
						off2 = -28;
					if (!isActorOffScreen(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorOffScreen(1)) {
						GameScreen.spawnEffect((short) 25, 2, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
						GameScreen.spawnEffect((short) 54, frame == 13 ? 7 : 9, target.posX + off2,
								target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
					}
				}
				break;
		}
		// State 0xd4 keeps running past scale until every particle has expired; no new particle
		// spawns once frame reaches scale, so the list empties.
		if (frame >= scale && (state != 0xd4 || particles.size() == 0)) {
			onStart();
		}
	}

	private void updateAttackFour() {
		// This check runs before this tick's particle update, so the sequence ends one tick after
		// the last particle expires.
		if (frame >= scale && particles.size() == 0)
			onStart();
		if (frame == 1) {
			int off2 = -15;
			if (side == 0)
				off2 = 15;
			GameScreen.spawnEffect((short) 171, 0, x + off2, y, 450, side, owner);
		}
		if (frame == 10) {
			setRandomPitch(5, 5, 10, true);
			applyStance(2, target3);
			int off2 = 28;
			if (side == 0)
				off2 = -28;
			if (!isActorOffScreen(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 5, target3.posX, target3.posY - target.bodyHeight / 2, side,
						owner);
			}
			if (!isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 54, 5, target.posX + off2,
						target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
			}
			GameScreen.spawnEffect((short) 119, 3, target.posX + flags * 20,
					target.posY - target.bodyHeight / 2 + 2, side, owner);
		}
		if (frame == 14) {
			int off2 = 28;
			if (side == 0)
				off2 = -28;
			if (!isActorOffScreen(1)) {
				GameScreen.spawnEffect((short) 54, 6, target.posX + off2,
						target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
			}
		}
		for (int i = 0; i < particles.size(); ++i) {
			Projectile p = (Projectile) particles.get(i);
			p.advance();
			if (p.age >= p.color) {
				particles.remove(p);
				--i;
			}
		}
		if (frame < scale && frame % 3 == 0 && !GameSettings.lowGraphics) {
			Projectile b = new Projectile();
			b.x = x + MathUtils.nextNonZeroSigned(15);
			b.y = y + 15 + MathUtils.nextNonZeroSigned(5);
			b.dx = MathUtils.nextNonZeroSigned(2);
			b.dy = -MathUtils.nextInRange(1, 4);
			b.color = MathUtils.nextInRange(10, 14);
			particles.add(b);
		}
	}

	private void updateParticles5() {
		if (frame >= scale && particles.size() == 0)
			onStart();
		for (int i = 0; i < particles.size(); ++i) {
			Projectile p = (Projectile) particles.get(i);
			p.advance();
			if (p.age >= p.color) {
				int pr = MathUtils.nextBounded(3) + 1;
				// State 0x112 always takes the effect-71 branch, whatever was rolled.
				if (state == 0x112) {
					pr = 2;
				}
				if (pr == 2) {
					GameScreen.spawnEffect((short) 71, 0, p.x, p.y, side, owner);
					if (MathUtils.nextBounded(4) == 0)
						GameScreen.spawnEffect((short) 108, 4, p.x, p.y, side, owner);
				} else {
					GameScreen.spawnEffect((short) 38, pr, p.x, p.y, side, owner);
					if (MathUtils.nextBounded(4) == 0) {
						if (pr == 1) {
							GameScreen.spawnEffect((short) 108, 3, p.x, p.y, side, owner);
						} else {
							GameScreen.spawnEffect((short) 108, 8, p.x, p.y, side, owner);
						}
					}
				}
				particles.remove(p);
				--i;
			}
		}
		// Two particles spawn every tick here, with no frame % 3 throttle.
		if (frame < scale && !GameSettings.lowGraphics) {
			for (int i = 0; i < 2; ++i) {
				Projectile b = new Projectile();
				b.x = target3.posX + MathUtils.nextNonZeroSigned(15);
				b.y = target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10);
				b.dx = MathUtils.nextNonZeroSigned(4);
				b.dy = MathUtils.nextNonZeroSigned(5);
				b.color = MathUtils.nextInRange(10, 14);
				particles.add(b);
			}
		}
	}

	private void updateAttackFive() {
		if (frame >= scale) {
			if (!isActorOffScreen(1)) {
				int off2 = 20;
				if (side == 0)
					off2 = -20;
				GameScreen.spawnEffect((short) 16, 1, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10, side, owner);
				off2 = 13;
				if (side == 0)
					off2 = -13;
				GameScreen.spawnEffect((short) 16, 1, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10, side, owner);
				off2 = 5;
				if (side == 0)
					off2 = -5;
				GameScreen.spawnEffect((short) 16, 1, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10, side, owner);
			}
			if (!isActorOffScreen(2)) {
				setRandomPitch(3, 5, 10, false);
				applyStance(1, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateAttackSix() {
		if (frame >= scale) {
			if (!isActorOffScreen(1)) {
				int off2 = 20;
				if (side == 0)
					off2 = -20;
				GameScreen.spawnEffect((short) 16, 0, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10, side, owner);
				off2 = 15;
				if (side == 0)
					off2 = -13;
				GameScreen.spawnEffect((short) 16, 0, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 7, side, owner);
				off2 = 10;
				if (side == 0)
					off2 = -5;
				GameScreen.spawnEffect((short) 16, 0, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 4, side, owner);
			}
			if (!isActorOffScreen(2)) {
				applyStance(1, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateDiveAttack() {
		if (frame < scale && !isActorOffScreen(3)) {
			// dead is true only in frames 13-19, 23-25, 29-31 and 35-37, and false on every other
			// frame before scale.
			if ((frame > 12 && frame < 20) || (frame > 22 && frame < 26) || (frame > 28 && frame < 32)
					|| (frame > 34 && frame < 38)) {
				target.dead = true;
			} else {
				target.dead = false;
			}
			if (frame == 17) {
				target.posY = target3.posY;
				bounceSpeed = 8;
			}
			// bounceSpeed is set to 8 at frame 17 on the same tick, so frames 17, 18 and 19 add 8,
			// 4 and 2, raising bounceHeight by 14 before frame 20 overwrites it.
			if (frame < 20 && frame >= 17) {
				target3.bounceHeight += bounceSpeed;
				bounceSpeed /= 2;
			}
			if (frame >= 20 && frame < 26) {
				bounceSpeed = 0;
				target3.bounceHeight = 20;
				target.bounceHeight = 15;
			}
			if (frame == 20) {
				setRandomPitch(5, 5, 10, true);
				int off2 = 2;
				if (side == 0)
					off2 = -2;
				// minX/limitY hold the stored position until the swap at frame 38, so the target
				// is placed relative to it.
				target.posX = minX - off2;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
				int option = 1;
				// States 0xb8 and 0xd8 use a negative option and a wider offset for effect 16.
				if (state == 0xb8 || state == 0xd8) {
					option = -1;
					off2 = 10;
					if (side == 0)
						off2 = -10;
				}
				GameScreen.spawnEffect((short) 16, option, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10 + 5, side, owner);
				if (state == 0xd8) {
					GameScreen.spawnEffect((short) 136, 0, target.posX + off2,
							target.posY - target.bounceHeight - target.bodyHeight / 2 - 10 + 5, side, owner);
				}
			}
			if (frame >= 26 && frame < 32) {
				target3.bounceHeight = 30;
				target.bounceHeight = 25;
			}
			if (frame == 26) {
				setRandomPitch(5, 5, 10, true);
				// The target's direction2 is copied from side after the flip so both face the same
				// way.
				flipFacing();
				target.direction2 = side;
				int off2 = 30;
				if (side == 0)
					off2 = -30;
				target.posX = minX - off2;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
				int option = 2;
				if (state == 0xb8 || state == 0xd8) {
					option = -2;
					off2 = 15;
					if (side == 0)
						off2 = -15;
				}
				GameScreen.spawnEffect((short) 16, option, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 + 5, side, owner);
			}
			// Frame 32 lifts both bounce heights to 40 and 35 before effect 19 is placed from
			// them.
			if (frame == 32) {
				flipFacing();
				target.direction2 = side;
				int off2 = 20;
				if (side == 0)
					off2 = -20;
				target.posX = minX - off2;
				target.posY = limitY + target3.bodyHeight / 2;
				applyStance(0, target3);
				target3.bounceHeight = 40;
				target.bounceHeight = 35;
				GameScreen.spawnEffect((short) 19, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
				int option = 1;
				if (state == 0xb8 || state == 0xd8) {
					option = -1;
					off2 = 10;
					if (side == 0)
						off2 = -10;
				}
				GameScreen.spawnEffect((short) 16, option, target.posX + off2,
						target.posY - target.bounceHeight - target.bodyHeight / 2 - 10 + 5, side, owner);
			}
			if (frame == 38) {
				flipFacing();
				target.direction2 = side;
				Trajectory m = new Trajectory();
				int off2 = 20;
				if (side == 0)
					off2 = -20;
				// swap the current position with the stored one, then throw the target back along the gap
				int oldMX = minX, oldMY = limitY;
				minX = x;
				limitY = y;
				x = oldMX;
				y = oldMY;
				// After the swap, minX/limitY hold the position before this tick and x/y the
				// stored one, so oldMX/oldMY become the gap from the thrown target back to that
				// earlier position. Example with side != 0: x=100, minX=40 and off2=20 give
				// minX=100, x=40, target.posX=20 and a gap of 100-(40-20)=80.
				oldMX = minX - (x - off2);
				oldMY = limitY - y;
				target.posX = x - off2;
				target.posY = y;
				target.bounceHeight = 0;
				target3.bounceHeight = 0;
				// computeViewport fills m from that gap; its velocity and acceleration drive the
				// target's return, with the Y velocity negated.
				computeViewport(oldMX, oldMY, m);
				target.luck = m.velocityX;
				target.maxHp = -m.velocityY;
				target.homeX = m.accelX;
				target.homeY = m.accelY;
			}
			// Once the target is closer than maxSpeed to homeX/homeY, its motion is zeroed and
			// home is pinned to where it stands.
			if (frame > 38 && Creature2.distanceBetween(target.posX, target.posY,
					target.homeX, target.homeY) < maxSpeed) {
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
			}
		} else {
			if (!isActorOffScreen(2)) {
				applyStance(2, target3);
				GameScreen.spawnEffect((short) 19, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			if (!isActorOffScreen(1)) {
				int option = 0;
				if (state == 0xb8)
					option = 2;
				else if (state == 0xd8)
					option = 3;
				GameScreen.spawnEffect((short) 26, option, target3.posX, target3.posY, side, owner);
				// Motion and dead are cleared only while isActorOffScreen(1) is false; onStart
				// runs either way.
				target.luck = 0;
				target.maxHp = 0;
				target.homeX = target.posX;
				target.homeY = target.posY;
				target.dead = false;
			}
			onStart();
		}
	}

}
