package unnamed;

public final class BossAttackPattern extends Mover
{
	private int spawnIndex;
	private Creature2 target3;
	private ObjectList projectiles;	// Shots
	private ObjectList particles;
	private ObjectList effectPoints;
	private int savedX, savedY;	// savedX is scaled by 1000

	private void updateAimedShots3() {
		// && binds tighter than ||, so this reads (frame >= scale && no shots left) ||
		// isActorDown(3). No return follows onStart, so the rest of the method still runs this
		// tick.
		if(frame >= scale && projectiles.size() == 0 || isActorDown(3)) {
			if(!isActorDown(1) && target.dialog != null)
				target.dialog.trigger((byte) 0);
			onStart();
		}
		if(frame == 2) {
			setRandomPitch(3, 5, 10, false);
			target.dead = true;
			if(target.dialog != null)
				target.dialog.trigger((byte) 1);
			Trajectory shot = new Trajectory();
			int dx = target3.posX - x;
			int dy = target3.posY - (target3.bodyHeight / 2) - y;
			shot.owner = target3;
			shot = computeViewport(dx, dy, shot);
			shot.lifetime = 0;
			shot.targetX = side;
			projectiles.add(shot);
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Trajectory shot = (Trajectory)projectiles.get(ii);
			shot.step();
			if(shot.age >= shot.targetY) {
				// lifetime is the leg of a three-leg chain: 0 flies to target3, 1 is the second
				// pass at target3, 2 flies back to (x, y). Only the end of leg 2 clears
				// target.dead again.
				if(shot.lifetime == 2) {
					target.dead = false;
					if(target.dialog != null)
						target.dialog.trigger((byte) 0);
					projectiles.remove(shot);
					// Step back so the element that slid into this slot is not skipped.
					ii--;
				} else if(shot.age == shot.targetY) {
					GameScreen.spawnEffect((short) 8, 0, minX, limitY, side, owner);
					applyStance(1, target3);
				}
			}
			// Each leg is swapped for the next at a fixed age (8 for leg 0, 22 for leg 1). The new
			// shot starts at the old shot's position and is appended, so this same loop reaches it
			// and steps it this tick.
			if(shot.lifetime == 0 && shot.age >= 8) {
				Trajectory shot2 = new Trajectory();
				int x2 = target3.posX - shot.x;
				int y2 = target3.posY - (target3.bodyHeight / 2) - shot.y;
				shot2.owner = target3;
				shot2 = computeViewportRect(x2, y2, shot2, shot.x, shot.y, target3.posX, target3.posY - (target3.bodyHeight / 2));
				shot2.lifetime = 1;
				// The second leg gets the opposite targetX of the first: 0 when side is nonzero,
				// else 2.
				shot2.targetX = side == 0 ? 2 : 0;
				projectiles.add(shot2);
				projectiles.remove(shot);
				ii--;
			} else if(shot.age >= 22 && shot.lifetime == 1) {
				maxSpeed = 20;
				Trajectory shot2 = new Trajectory();
				shot2 = computeViewportRect(x - shot.x, y - shot.y, shot2, shot.x, shot.y, x, y);
				shot2.lifetime = 2;
				shot2.targetX = side;
				projectiles.add(shot2);
				projectiles.remove(shot);
				ii--;
			}
		}
	}
	
	private void updateTargetStrikes() {
		for(int ii = 0; ii < projectiles.size(); ii++)
			((Projectile)projectiles.get(ii)).age++;
		if(frame == 6) {
			setRandomPitch(3, 5, 10, false);
			// With more than one record every resolvable creature is struck. Otherwise only
			// target3 is struck, at (minX, limitY).
			if(targetRecords.size() > 1) {
				for(int ii = 0; ii < targetRecords.size(); ii++) {
					ModelRecord ds;
					if((ds = (ModelRecord)targetRecords.get(ii)) == null)
						continue;
					Creature2 player;
					if((player = Creature2.findBySpriteId((int) ds.typeCode, ds.flags)) == null)
						continue;
					GameScreen.spawnEffect((short) 8, 0, player.posX, player.posY - (player.bodyHeight / 2), side, owner);
					applyStance(1, player);
				}
			} else {
				GameScreen.spawnEffect((short) 8, 0, minX, limitY, side, owner);
				applyStance(1, target3);
			}
		}
		if(frame >= scale)
			onStart();
	}

	private void updateWarnings() {
		if(frame >= scale || isActorDown(1)) {
			onStart();
			return;
		}
		if(frame >= 10 && frame <= 16) {
			if(frame < 13) {
				// bounceHeight rises 0, 10, 20 over frames 10..12, then falls 30, 20, 10 over
				// frames 13..15. Frame 16 resets it to 0.
				target.bounceHeight = (frame - 10) * 10;
				target.luck = stepX;
			} else if(frame < 16) {
				target.bounceHeight = (16 - frame) * 10;
				target.luck = stepX;
			}
			if(frame == 16) {
				if(!isActorDown(2))
					GameScreen.spawnEffect((short) 25, 0, target3.posX, target3.posY - ((target3.bodyHeight / 3) << 1) + 10, side, owner);
				target.bounceHeight = target.luck = 0;
				applyStance(1, target3);
			}
		}
		if(frame == 18)
			GameScreen.spawnEffect((short) 30, 0, x, y + 10, 200, side, owner);
		if(frame == 26) {
			if(!isActorDown(2)) {
				setRandomPitch(2, 5, 10, false);
				GameScreen.spawnEffect((short) 25, 0, target3.posX, target3.posY - ((target3.bodyHeight / 3) << 1) + 5, side, owner);
			}
			target.bounceHeight = target.luck = 0;
			applyStance(1, target3);
		}
	}

	private void updateSpawnCues() {
		if((frame == 12 || frame == 27) && !isActorDown(2)) {
			setRandomPitch(2, 5, 10, false);
			GameScreen.spawnEffect((short) 25, 0, target3.posX, target3.posY - ((target3.bodyHeight / 3) << 1) + 10, side, owner);
			applyStance(0, target3);
		}
		if(frame == 15)
			GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
		if(frame >= scale && projectiles.size() == 0)
			onStart();
	}
	
	private void updateHomingShots2() {
		if(frame >= 10 && frame < scale && frame % 4 == 0) {
			// From frame 10, every 4th frame fires. Frames divisible by 8 aim one shot at the next
			// target record while any remain. Other frames, or once the records run out, fire two
			// shots at a random spot about 120 px away, mirrored when side is 0.
			if(frame % 8 != 0 || spawnIndex >= targetRecords.size()) {
				for(int ii = 0; ii < 2; ii++) {
					Trajectory shot = new Trajectory();
					int dx = 120 + MathUtils.nextNonZeroSigned(30);
					int dy = MathUtils.nextNonZeroSigned(50);
					if(side == 0)
						dx = -dx;
					shot = computeViewport(dx, dy, shot);
					projectiles.add(shot);
				}
			} else {
				ModelRecord ds;
				ds = (ModelRecord)targetRecords.get(spawnIndex);
				// spawnIndex is not reset in this method, so each record is used at most once per
				// run of it.
				spawnIndex++;
				if(ds != null) {
					Creature2 target2;
					if((target2 = Creature2.findBySpriteId((int) ds.typeCode, ds.flags)) != null) {
						Trajectory shot = new Trajectory();
						int dx = target2.posX - x;
						int dy = target2.posY - (target2.bodyHeight / 2) - y;
						shot.owner = target2;
						shot = computeViewport(dx, dy, shot);
						projectiles.add(shot);
					}
				}
				setRandomPitch(3, 5, 10, false);
			}
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Trajectory shot = (Trajectory)projectiles.get(ii);
			shot.step();
			if(shot.age >= shot.targetY) {
				GameScreen.spawnEffect((short) 61, 0, shot.x, shot.y, side, owner);
				if(shot.owner != null)
					applyStance(0, shot.owner);
				projectiles.remove(shot);
				ii--;
			}
		}
		if(frame >= scale && projectiles.size() == 0)
			onStart();
	}
	
	private void updateAimedBurst() {
		if(frame == 10 || frame == 14 || frame == 18) {
			if(!isActorDown(2)) {
				Trajectory shot = new Trajectory();
				int dx = target3.posX - x;
				int dy = target3.posY - (target3.bodyHeight / 2) - y;
				shot = computeViewport(dx, dy, shot);
				projectiles.add(shot);
			}
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Trajectory shot = (Trajectory)projectiles.get(ii);
			shot.step();
			if(shot.age >= shot.targetY) {
				GameScreen.spawnEffect((short) 61, 0, shot.x, shot.y, side, owner);
				if(MathUtils.nextBounded(3) == 0)
					applyStance(0, target3);
				projectiles.remove(shot);
				ii--;
			}
		}
		if(frame >= scale && projectiles.size() == 0)
			onStart();
	}
	
	private void updateColoredShots() {
		if(frame == (scale - 4) && !isActorDown(2)) {
			Trajectory shot = new Trajectory();
			int dx = target3.posX - x;
			int dy = target3.posY - (target3.bodyHeight / 2) - y;
			shot = computeViewport(dx, dy, shot);
			projectiles.add(shot);
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Trajectory shot = (Trajectory)projectiles.get(ii);
			shot.step();
			int type = 0;
			// Effect variant comes from state: 150 gives 1, 113 gives 0, any other state uses the
			// two-effect form.
			if(state == 150)
				type = 1;
			else if(state != 113)
				type = 2;
			if(shot.age >= shot.targetY) {
				if(type < 2)
					GameScreen.spawnEffect((short) 60, type, shot.x, shot.y, side, owner);
				else {
					GameScreen.spawnEffect((short) 34, 0, shot.x, shot.y, side, owner);
					GameScreen.spawnEffect((short) 87, startX, shot.x, shot.y, side, owner);
				}
				projectiles.remove(shot);
				ii--;
			}
		}
		if(frame >= scale && projectiles.size() == 0)
			onStart();
	}
	
	private void updateRandomBurst() {
		if(frame < 10 && frame % 3 == 0) {
			applyStance(0, target3);
			GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(15), limitY + MathUtils.nextNonZeroSigned(15), side, owner);
			setRandomPitch(3, 5, 10, false);
		}
		if(frame >= scale)
			onStart();
	}
	
	private void updateDropShots() {
		if(frame == 4)
			for(int ii = 0; ii < projectiles.size(); ii++)
				((Projectile)projectiles.get(ii)).maxFrames = 2;
		if(frame == 12)
			for(int ii = 0; ii < projectiles.size(); ii++) {
				Projectile proj = (Projectile)projectiles.get(ii);
				if(!isActorDown(1)) {
					if(side == 0)
						proj.x = target.posX + 20;
					else
						proj.x = target.posX - 20;
				} else
					proj.x = x;
				// Stacks the projectiles 4 px apart, starting 28 above the target, on the side it
				// is facing.
				proj.y = target.posY - 28 + ii * 4;
				proj.dx = stepX;
			}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Projectile proj = (Projectile)projectiles.get(ii);
			proj.advance();
			// Only the first projectile can hit, at most every 4th frame, and only while it is
			// within 30 px of target3 horizontally.
			if(!isActorDown(2) && ii == 0 && frame % 4 == 0 && MathUtils.abs(proj.x - target3.posX) < 30) {
				GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(5), target3.posY - (target3.bodyHeight / 2) + MathUtils.nextNonZeroSigned(5), side, owner);
				applyStance(0, target3);
			}
		}
		if(frame >= scale) {
			if(!isActorDown(1)) {
				target.aliveFlag = true;
				target.luck = 0;
			}
			onStart();
		} else if(frame >= 12 && !isActorDown(1))
			target.luck = stepX;
	}
	
	private void updateTrackingShots() {
		if(frame > 10 && frame < scale && frame % 4 == 0) {
			if(spawnIndex < targetRecords.size()) {
				ModelRecord ds = (ModelRecord)targetRecords.get(spawnIndex);
				spawnIndex++;
				if(ds != null) {
					Creature2 player;
					Trajectory shot;
					shot = computeViewport((player = Creature2.findBySpriteId((int) ds.typeCode, ds.flags)).posX - x, player.posY - (player.bodyHeight / 2) - y, new Trajectory());
					shot.lifetime = MathUtils.nextBounded(3);
					shot.owner = player;
					particles.add(shot);
				}
			} else if(!isActorDown(2)) {
				Trajectory shot = computeViewport(target3.posX + MathUtils.nextNonZeroSigned(30) - x, target3.posY + MathUtils.nextNonZeroSigned(30) - (target3.bodyHeight / 2) - y, new Trajectory());
				shot.lifetime = MathUtils.nextBounded(3);
				particles.add(shot);
			}
		}
		for(int ii = 0; ii < particles.size(); ii++) {
			Trajectory shot = (Trajectory)particles.get(ii);
			shot.step();
			if(shot.age >= shot.targetY) {
				if(shot.owner != null)
					GameScreen.spawnEffect((short) 55, 0, shot.owner.posX, shot.owner.posY - (shot.owner.bodyHeight / 2), shot.owner.charId, shot.owner.ageByte, side, owner);
				else
					GameScreen.spawnEffect((short) 55, 0, shot.x, shot.y, side, owner);
				particles.remove(shot);
				ii--;
			}
		}
		if(frame >= scale && particles.size() == 0)
			onStart();
	}
	
	private void updateBounce() {
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Projectile proj = (Projectile)projectiles.get(ii);
			// dy flips at the bounds, so y swings between -30 and 0.
			if((proj.dy > 0 && proj.y >= 0) || (proj.dy < 0 && proj.y <= -30)) {
				proj.dy = -proj.dy;
			}
			proj.y += proj.dy;
		}
		if(frame == 30) {
			if(!isActorDown(1)) {
				target.posX = minX;
				target.posY = limitY;
			}
		}
		if(frame >= scale)
			onStart();
	}
	
	private void updateFallingShots() {
		// deltaY grows by targetAngle every tick before the position moves, so the fall speeds up.
		// deltaX is added to savedX in thousandths. A savedX of 12345 draws at x = 12.
		deltaY += targetAngle;
		savedX += deltaX;
		savedY += deltaY;
		// At the end frame the emitter returns to (minX, limitY), back in thousandths on x.
		// Spawning stops from here on, and the pattern ends once the trail is gone.
		if(frame == scale) {
			savedX = minX * 1000;
			savedY = limitY;
			GameScreen.spawnEffect((short) 68, 0, minX, limitY + 10, side, owner);
		}
		if(frame < scale)
			for(int ii = 0; ii <= 0; ii++) {
				Projectile proj = new Projectile();
				proj.x = savedX / 1000;
				proj.y = savedY;
				if(MathUtils.nextBounded(3) == 0)
					proj.target = bodySprite;
				else
					proj.target = legSprite;
				projectiles.add(proj);
			}
		else if(projectiles.size() == 0)
			onStart();
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Projectile proj = (Projectile)projectiles.get(ii);
			proj.age++;
			if(proj.age >= 8) {
				projectiles.remove(proj);
				ii--;
			}
		}
	}
	
	private void updateTimedBlasts() {
		if(frame > 10)
			for(int ii = 0; ii < effectPoints.size(); ii++)
				((Trajectory)effectPoints.get(ii)).age++;
		// Ends on elapsed time against stepCount, not on frame.
		if(GameScreen2.lastFrameTime - startTime >= stepCount)
			onStart();
	}
	
	private void updateCountdown() {
		if(frame == 5 && !isActorDown(1))
			GameScreen.spawnEffect((short) 30, 2, target.posX, target.posY - (target.bodyHeight / 2), (short) (stepCount - (GameScreen2.lastFrameTime - startTime) - 200), side, owner);
		if(GameScreen2.lastFrameTime - startTime >= stepCount)
			onStart();
	}
	
	private void updateRainVolley() {
		if(frame == 5 && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 2, target.posX, target.posY - (target.bodyHeight / 2), (short) (stepCount - (GameScreen2.lastFrameTime - startTime) - 200), side, owner);
			x = target.posX;
			y = target.posY;
		}
		if(frame == 20 || frame == 40)
			for(int ii = 0; ii < 4; ii++) {
				Projectile proj = new Projectile();
				proj.x = x + flags * 20;
				proj.y = y - 30 + ii * 20;
				proj.dx = flags * 40;
				projectiles.add(proj);
			}
		for(int ii = 0; ii < particles.size(); ii++) {
			Projectile shot = (Projectile)particles.get(ii);
			shot.age++;
			// Trail particles fade one alpha step every even age after 6 and are removed once
			// alpha passes 2.
			if(shot.age > 6 && shot.age % 2 == 0)
				shot.alpha++;
			if(shot.alpha > 2) {
				particles.remove(shot);
				ii--;
			}
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Projectile shot = (Projectile)projectiles.get(ii);
			shot.age++;
			// Leaves a trail particle at the current spot, then moves. This happens at ages 1, 4,
			// 7, 10 and 13.
			if(shot.age % 3 == 1) {
				Projectile shot2 = new Projectile();
				shot2.x = shot.x;
				shot2.y = shot.y;
				particles.add(shot2);
				shot.x += shot.dx;
			}
			if(shot.age > 13)
				projectiles.remove(shot);
		}
		if(GameScreen2.lastFrameTime - startTime >= stepCount)
			onStart();
	}
	
	private void updateSideVolleys() {
		if(frame < 30 && frame % 6 == 3) {
			setRandomPitch(3, 5, 10, false);
			for(int ii = 0; ii < 4; ii++)
				GameScreen.spawnEffect((short) 52, 0, x + flags * 20 + flags * (frame / 6) * 40, y - 30 + ii * 20, side, owner);
		}
		if(frame >= scale)
			onStart();
	}
	
	private void updateFlashHits() {
		for(int i = 0; i < effectPoints.size(); i++) {
			Trajectory shot = (Trajectory)effectPoints.get(i);
			if(shot.age == 0) {
				setRandomPitch(2, 6, 10, false);
				GameScreen.spawnEffect((short) 63, 0, shot.x, shot.y, side, owner);
				GameScreen.spawnEffect((short) 59, 0, shot.x, shot.y, side, owner);
			}
			shot.age++;
			if(shot.age >= 8) {
				effectPoints.remove(shot);
				i--;
			}
		}
		if(frame >= scale && effectPoints.size() == 0)
			onStart();
	}
	
	private void updateFlashFade() {
		if(frame > 25)
			for(int ii = 0; ii < effectPoints.size(); ii++)
				((Trajectory)effectPoints.get(ii)).age++;
		if(GameScreen2.lastFrameTime - startTime >= stepCount)
			onStart();
	}
	
	private void updateRetarget() {
		if(frame == 5)
			GameScreen.spawnEffect((short) 30, 2, target.posX, target.posY - (target.bodyHeight / 2), (short) (stepCount - (GameScreen2.lastFrameTime - startTime) - 200), side, owner);
		if(MathUtils.nextBounded(6) == 0)
			for(int i = spawnIndex; i < GameScreen.players.size(); i++) {
				Creature2 player = (Creature2)GameScreen.players.get(i);
				if(spawnIndex == GameScreen.players.size() - 1) {
					spawnIndex = 0;
				}
				if(player != target && Creature2.distanceBetween(target.posX, target.posY, player.posX, player.posY) <= 220) {
					spawnIndex = i + 1;
					if(spawnIndex >= GameScreen.players.size())
						spawnIndex = 0;
					GameScreen.spawnEffect((short) 22, 0, player.posX, player.posY - (player.bodyHeight / 2), target.charId, target.ageByte, (byte) target.direction2, owner);
					break;
				}
			}
		if(GameScreen2.lastFrameTime - startTime >= stepCount || isActorDown(1))
			onStart();
	}
	
	private void updateRingBurst() {
		if(frame == 2) {
			int angle = 0;
			for(int i = 0; i < 8; i++) {
				// Keeps the angle below 360. The third ring starts at 45 and steps by 22, so its
				// last point is 45 + 15 * 22 = 375, wrapped to 15.
				angle %= 360;
				// The trig values are divided by 1000 to give pixels, so the ring is an ellipse 43
				// wide by 23 high around (x, y).
				Projectile proj = new Projectile(x + (MathUtils.cos(angle) * 43 / 1000), y + (MathUtils.sin(angle) * 23  / 1000));
				projectiles.add(proj);
				GameScreen.spawnEffect((short) 66, 0, proj.x, proj.y, side, owner);
				angle += 45;
			}
		}
		if(frame == 8) {
			int angle = 22;
			for(int i = 0; i < 12; i++) {
				angle %= 360;
				Projectile proj = new Projectile(x + (MathUtils.cos(angle) * 65 / 1000), y + (MathUtils.sin(angle) * 40  / 1000));
				projectiles.add(proj);
				GameScreen.spawnEffect((short) 66, 0, proj.x, proj.y, side, owner);
				angle += 30;
			}
		}
		if(frame == 14) {
			int angle = 45;
			setRandomPitch(2, 6, 12, false);
			for(int i = 0; i < 16; i++) {
				angle %= 360;
				Projectile proj = new Projectile(x + (MathUtils.cos(angle) * 100 / 1000), y + (MathUtils.sin(angle) * 65  / 1000));
				projectiles.add(proj);
				GameScreen.spawnEffect((short) 66, 0, proj.x, proj.y, side, owner);
				angle += 22;
			}
		}
		for(int ii = 0; ii < projectiles.size(); ii++) {
			Projectile proj = (Projectile)projectiles.get(ii);
			proj.age++;
			if(proj.age >= 8) {
				projectiles.remove(proj);
				ii--;
			}
		}
		if(frame >= scale)
			onStart();
	}
	
	private void updateFinale2() {
		if(frame >= scale || isActorDown(1)) {
			onStart();
			return;
		}
		// Rises 0..200 in steps of 40, holds at 480 with target.dead set for frames 6..12, and
		// moves the target to (minX, limitY) at frame 13.
		if(frame < 6)
			target.bounceHeight = frame * 40;
		if(frame >= 6 && frame <= 12) {
			target.bounceHeight = 480;
			target.dead = true;
		}
		if(frame == 13) {
			target.dead = false;
			target.posX = minX;
			target.posY = limitY;
		}
		if(frame > 13 && frame < 18)
			target.bounceHeight = (17 - frame) * 120;
		if(frame >= 18)
			target.bounceHeight = 0;
		if(frame == 18) {
			setRandomPitch(2, 6, 10, false);
			GameScreen.spawnEffect((short) 65, 0, target.posX, target.posY + 22, side, owner);
			GameScreen.spawnEffect((short) 59, 0, target.posX + MathUtils.nextNonZeroSigned(10), target.posY, side, owner);
			GameScreen.spawnEffect((short) 59, 0, target.posX + MathUtils.nextNonZeroSigned(10), target.posY, side, owner);
		}
	}
	
	private void updateChainBurst() {
		if(frame == 15) {
			Projectile proj = new Projectile(minX, limitY);
			projectiles.add(proj);
		}
		// No return follows onStart, so the frame checks below still run this tick.
		if(GameScreen2.lastFrameTime - startTime >= stepCount)
			onStart();
		if(frame == 17) {
			Projectile proj = new Projectile(minX, limitY);
			// The second projectile starts at alpha 2, so frames 19 and 21 step it to 4, then 6.
			proj.alpha = 2;
			projectiles.add(proj);
		}
		if(frame == 19 || frame == 21 || frame > 25) {
			for(int ii = 0; ii < projectiles.size(); ii++) {
				Projectile shot = (Projectile)projectiles.get(ii);
				if(frame >= 25)
					shot.age++;
				else if(shot.alpha == 2 || shot.alpha == 4)
					shot.alpha += 2;
			}
		}
	}
}
