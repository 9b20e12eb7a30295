package unnamed;

/**
 * Frame-by-frame steps of scripted skill animations. Each step method advances
 * its skill by one frame and calls {@link #onStart} once the skill is over.
 */
public final class BossAttackPattern extends Mover {

	/** Index of the next entry of {@code targetRecords} to be hit. */
	private int mobCount;

	private int offsetX;

	private int[][] frameValueMatrix;

	private Creature2 target;

	/**
	 * Shots and particles of the running skill. Most steps end only once this list is empty.
	 */
	private ObjectList vecProjectiles;

	/**
	 * A second list for shards and ghost images, walked separately from vecProjectiles.
	 */
	private ObjectList secondaryEffects;

	/**
	 * Base position that jittered emitters return to, and the home position that stepFlutter
	 * restores.
	 */
	private int savedX;

	private int savedY;

	private void stepArc() {
		if (frame < frameCount && !isActorDown(1)) {
			if (frame < 5) {
				// Height arc: 0 to 280 over frames 0–4, held at 330 for frames 5–10, then 220, 110
				// and 0 over frames 11–13. The jump to the target at frame 10 happens at the peak.
				unhidden.bounceHeight = 70 * frame;
			} else if (frame >= 5 && frame <= 10) {
				unhidden.bounceHeight = 330;
			} else if (frame <= 13) {
				unhidden.bounceHeight = (13 - frame) * 110;
			}
			if (frame == 10) {
				unhidden.posX = targetX;
				unhidden.posY = targetY;
			}
			if (frame == 13) {
				setRandomPitch(3, 5, 10, false);
				unhidden.bounceHeight = 0;
				if (!isActorDown(2)) {
					GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.nextNonZeroSigned(5),
							target.posY - target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
				}
				GameScreen.spawnEffect((short) 9, 0, targetX, targetY, side, owner);
				applyStance(2, target);
				if (state == 22) {
					GameScreen.spawnEffect((short) 45, 0, targetX, targetY + 20, side, owner);
				}
			}
			return;
		}
		// Skipped when actor 1 is down, as are all the actor moves above.
		if (!isActorDown(1)) {
			unhidden.homeX = x;
		}
		onStart();
	}

	private void stepBubbleEmission() {
		if (frame == 2) {
			// After the offset is added, savedX and savedY hold the emission point. Every shot
			// below jitters x and y and then resets them to it, so the jitter never accumulates.
			x += savedX;
			savedX = x;
			savedY = y;
		}
		if (frame == 10) {
			for (int i = 0; i < targetRecords.size(); i++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) targetRecords.get(i)) != null
						&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
					for (int shot = 0; shot < 2; shot++) {
						Trajectory trajectory = new Trajectory();
						if (side == 0) {
							x += MathUtils.nextBounded(10);
						} else {
							x -= MathUtils.nextBounded(10);
						}
						y += MathUtils.nextNonZeroSigned(25);
						int dx = sprite.posX - x;
						int dy = sprite.posY - sprite.bodyHeight / 2 - y;
						Trajectory aimed = setVelocityAt(dx, dy, trajectory);
						aimed.framesLeft = getRangeIndex(MathUtils.atan2(dx, dy));
						GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
						// only the first of the two shots deals the hit
						if (shot == 0) {
							aimed.srcTarget = sprite;
						}
						vecProjectiles.add(aimed);
						x = savedX;
						y = savedY;
					}
				}
			}
			// fill up with shots into the void
			if (vecProjectiles.size() < 8) {
				for (int i = 0; i < 8 - vecProjectiles.size(); i++) {
					Trajectory trajectory = new Trajectory();
					if (side == 0) {
						x += MathUtils.nextBounded(10);
					} else {
						x -= MathUtils.nextBounded(10);
					}
					y += MathUtils.nextNonZeroSigned(25);
					int dx = 120 + MathUtils.nextNonZeroSigned(30);
					int dy = MathUtils.nextNonZeroSigned(50);
					if (side == 0) {
						dx = -dx;
					}
					Trajectory aimed = setVelocityAt(dx, dy, trajectory);
					aimed.framesLeft = getRangeIndex(MathUtils.atan2(dx, dy));
					GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
					vecProjectiles.add(aimed);
					x = savedX;
					y = savedY;
				}
			}
		}
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Trajectory trajectory = (Trajectory) vecProjectiles.get(i);
			trajectory.advance();
			// color serves as the flight length. A shot carrying a target hits on exactly that
			// frame and is kept 10 more frames before removal.
			if (trajectory.age == trajectory.color && trajectory.srcTarget != null) {
				GameScreen.spawnEffect((short) 1, 0, trajectory.x + MathUtils.nextNonZeroSigned(5),
						trajectory.y + MathUtils.nextNonZeroSigned(5), side, owner);
				applyStance(0, trajectory.srcTarget);
			}
			if (trajectory.age > trajectory.color + 10) {
				vecProjectiles.remove(trajectory);
				i--;
			}
		}
		// Ends only after frameCount has passed and every shot is gone, so late shots can stretch
		// the skill past frameCount.
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			onStart();
		}
	}

	private void stepCountdownEffects() {
		if (frame == 18) {
			int offset = -45;
			if (side == 2) {
				offset = 45;
			}
			GameScreen.spawnEffect((short) 57, 0, x + offset, y + 12, side, owner);
		}
		if (frame > 18 && frame < 28 && frame % 2 == 1) {
			// Odd frames 19 to 27 step outward 30 px each: -70, -100, -130, -160, -190, mirrored
			// when side is 2.
			int offset = -40 - ((frame - 18) / 2 + 1) * 30;
			if (side == 2) {
				offset = 40 + ((frame - 18) / 2 + 1) * 30;
			}
			GameScreen.spawnEffect((short) 58, 0, x + offset, y + 30, side, owner);
			GameScreen.spawnEffect((short) 59, 0, x + offset, y + 30, side, owner);
			setRandomPitch(2, 5, 10, false);
		}
		if (frame >= frameCount) {
			onStart();
		}
	}

	private void stepFirePhase() {
		if (frame == 18) {
			GameScreen.spawnEffectAt((short) 30, 0, savedX, savedY, 300, side, owner);
		}
		if (frame == 28) {
			setRandomPitch(2, 6, 10, false);
			Trajectory trajectory = new Trajectory();
			int spawnX = -260;
			if (side == 2) {
				spawnX = 260;
			}
			Trajectory launched = setVelocityAt(spawnX, 0, trajectory);
			launched.y = savedY;
			vecProjectiles.add(launched);
		}
		// This is checked before this frame's advance, so a shot that expires now ends the skill
		// one call later.
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			onStart();
		}
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Trajectory trajectory = (Trajectory) vecProjectiles.get(i);
			trajectory.advance();
			if (trajectory.age >= trajectory.color) {
				vecProjectiles.remove(trajectory);
				i--;
			}
		}
		// one target is hit every second frame
		if (frame > 28 && frame % 2 == 0 && mobCount < targetRecords.size()) {
			// The index advances even when the record is null or its sprite is not found, so such
			// entries use up a hit slot. Hits start at frame 30.
			ModelRecord charInfo = (ModelRecord) targetRecords.get(mobCount);
			mobCount++;
			Creature2 sprite;
			if (charInfo != null && (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
				applyStance(1, sprite);
				GameScreen.spawnEffect((short) 48, 1, sprite.posX, sprite.posY - sprite.bodyHeight / 2, side, owner);
			}
		}
	}

	private void stepFinishEffects() {
		if (frame == 12) {
			// With several records, each sprite that is found is hit. With one record or none,
			// target is hit instead.
			if (targetRecords.size() > 1) {
				for (int i = 0; i < targetRecords.size(); i++) {
					ModelRecord charInfo;
					Creature2 sprite;
					if ((charInfo = (ModelRecord) targetRecords.get(i)) != null
							&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
						applyStance(1, sprite);
					}
				}
			} else {
				applyStance(1, target);
			}
			GameScreen.spawnEffect((short) 8, 0, targetX, targetY, side, owner);
			// color 12 is the particle's life in frames. The line effect at frame 13 spans dx * 12
			// = 120 px to match it.
			Projectile particle = new Projectile(x + frameValueMatrix[4][0], y + 30);
			particle.dx = -10;
			if (side == 2) {
				particle.dx = 10;
			}
			particle.color = 12;
			vecProjectiles.add(particle);
		}
		if (frame == 13) {
			setRandomPitch(1, 6, 12, false);
			int dx = -10;
			if (side == 2) {
				dx = 10;
			}
			GameScreen.spawnLineEffect((short) 62, 0, x + frameValueMatrix[4][0], y + 30,
					x + frameValueMatrix[4][0] + dx * 12, y + 30, side, owner);
		}
		for (int j = 0; j < vecProjectiles.size(); j++) {
			Projectile particle = (Projectile) vecProjectiles.get(j);
			particle.advance();
			// Alpha is random until the last two frames of the particle's life, then it holds at
			// 2.
			if (particle.age < particle.color - 2) {
				particle.alpha = MathUtils.nextBounded(2);
			} else {
				particle.alpha = 2;
			}
			if (frame % 3 == 0) {
				GameScreen.spawnEffect((short) 59, 0, particle.x, particle.y, side, owner);
			}
			if (particle.age >= particle.color) {
				vecProjectiles.remove(particle);
				j--;
			}
		}
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			onStart();
		}
	}

	private void stepFlutter() {
		// No return follows onStart, so the rest of this call still runs.
		if (frame >= frameCount && vecProjectiles.size() == 0 || isActorDown(1)) {
			if (!isActorDown(1)) {
				unhidden.dead = false;
			}
			onStart();
		}
		// Shake: +3 px on frames 0 and 4, and -3 px on frames 2 and 8.
		if (frame <= 8) {
			// shake in place before the attack
			if (frame == 0 || frame == 4) {
				unhidden.posX = x + 3;
			}
			if (frame == 2 || frame == 8) {
				unhidden.posX = x - 3;
			}
		} else if (frame < frameCount) {
			// Frame 10 always emits type 0 particles and hits. After that, every fourth frame
			// picks a random type.
			if (frame == 10) {
				spawnParticles(0, targetX + MathUtils.nextNonZeroSigned(30), targetY - 10 + MathUtils.nextNonZeroSigned(30),
						MathUtils.nextInRange(2, 5));
				applyStance(0, target);
			} else if (frame % 4 == 0) {
				spawnParticles(MathUtils.nextBounded(4), targetX + MathUtils.nextNonZeroSigned(30),
						targetY - 10 + MathUtils.nextNonZeroSigned(30), MathUtils.nextInRange(2, 5));
				applyStance(0, target);
			}
			if (unhidden.dead) {
				if (MathUtils.nextBounded(5) == 0) {
					unhidden.dead = false;
				}
			} else if (MathUtils.nextBounded(3) == 0) {
				unhidden.dead = true;
				unhidden.posX = targetX + MathUtils.nextNonZeroSigned(30);
				unhidden.posY = targetY + MathUtils.nextNonZeroSigned(30);
			}
			if (MathUtils.nextBounded(5) == 0) {
				Projectile particle = new Projectile();
				particle.x = targetX + MathUtils.nextNonZeroSigned(30);
				particle.y = targetY + MathUtils.nextNonZeroSigned(30);
				particle.alpha = 4;
				particle.color = 3;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
				setRandomPitch(3, 5, 10, false);
			}
		}
		// Two frames before the end, a particle appears at the saved home position. Its maxFrames
		// carries side.
		if (frame == frameCount - 2) {
			Projectile particle = new Projectile();
			particle.x = savedX;
			particle.y = savedY;
			particle.alpha = 4;
			particle.color = 2;
			particle.maxFrames = side;
			vecProjectiles.add(particle);
		}
		if (frame == frameCount) {
			unhidden.dead = false;
			unhidden.posX = savedX;
			unhidden.posY = savedY;
		}
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Projectile particle = (Projectile) vecProjectiles.get(i);
			particle.advance();
			if (particle.age >= particle.color) {
				vecProjectiles.remove(particle);
				i--;
			}
		}
	}

	private void stepHitReaction() {
		// Runs through frame == frameCount inclusive. Frames 0–4 rise 40 per frame to 160 and
		// frames 5–7 set dead. Frame 5 jumps to the target at height 100, and frame 6 lands with
		// the hit.
		if (frame <= frameCount && !isActorDown(1)) {
			if (frame < 5) {
				unhidden.bounceHeight = 40 * frame;
				unhidden.luck = stepX;
			} else if (frame < 8) {
				unhidden.dead = true;
			}
			if (frame == 5) {
				unhidden.posX = targetX;
				unhidden.luck = 0;
				unhidden.bounceHeight = 100;
			}
			if (frame == 6) {
				setRandomPitch(2, 5, 10, false);
				unhidden.bounceHeight = 0;
				applyStance(1, target);
				GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.nextNonZeroSigned(5),
						target.posY - target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
				GameScreen.spawnEffect((short) 90, 0, targetX, target.posY + 10, side, owner);
			}
			return;
		}
		if (!isActorDown(1)) {
			unhidden.homeX = x;
			unhidden.dead = false;
			unhidden.bounceHeight = 0;
		}
		// This is applied even when actor 1 is down, unlike the resets above.
		applyStance(0, target);
		onStart();
	}

	private void stepProjectileWave() {
		if (frame == 2) {
			if (!isActorDown(1) && unhidden.statusIcon != null) {
				unhidden.statusIcon.setFrame((byte) 1);
			}
			Trajectory tp = new Trajectory();
			int dx = targetX - this.x;
			int dy = targetY - this.y;
			tp.side = side;
			tp.framesLeft = 1;
			setVelocityAt(dx, dy, tp);
			vecProjectiles.add(tp);
		}
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Trajectory tp = (Trajectory) vecProjectiles.get(i);
			tp.advance();
			if (tp.age >= tp.color) {
				if (tp.framesLeft == 1) {
					// arrived: hit, swap places with the target and fly back
					Trajectory trajectory = new Trajectory();
					GameScreen.spawnEffect((short) 1, 0, targetX, targetY, side, owner);
					applyStance(1, target);
					int oldX = this.x;
					int oldY = this.y;
					this.x = targetX;
					this.y = targetY;
					// After the swap, targetX and targetY hold the actor's old spot, so the return
					// leg aims back there.
					targetX = oldX;
					targetY = oldY;
					int dx = targetX - this.x;
					int dy = targetY - this.y;
					trajectory.side = side;
					// Leg marker: 1 is the outbound shot made at frame 2 and 2 is the return. Only
					// leg 1 spawns a follow-up, so the skill can end once leg 2 lands.
					trajectory.framesLeft = 2;
					setVelocityAt(dx, dy, trajectory);
					// The return leg is appended to the list being walked, so it is advanced in
					// this same call after tp is removed.
					vecProjectiles.add(trajectory);
				}
				vecProjectiles.remove(tp);
				i--;
			}
		}
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			if (!isActorDown(1) && unhidden.statusIcon != null) {
				unhidden.statusIcon.setFrame((byte) 0);
			}
			onStart();
		}
	}

	private void stepSpawnBurst() {
		// Shots advance before the frame-2 spawn, so new shots first move on the next call. Every
		// shot here has srcTarget set, which the impact effect relies on.
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Trajectory interaction = (Trajectory) vecProjectiles.get(i);
			interaction.advance();
			if (interaction.age >= interaction.color) {
				GameScreen.spawnEffect((short) 1, 0, interaction.srcTarget.posX + MathUtils.nextNonZeroSigned(5),
						interaction.srcTarget.posY - interaction.srcTarget.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5),
						side, owner);
				vecProjectiles.remove(interaction);
				i--;
			}
		}
		if (frame == 2) {
			for (int i = 0; i < targetRecords.size(); i++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) targetRecords.get(i)) != null
						&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
					Trajectory trajectory = new Trajectory();
					Trajectory aimed = setVelocityAt(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, trajectory);
					aimed.srcTarget = sprite;
					aimed.framesLeft = MathUtils.nextBounded(2);
					vecProjectiles.add(aimed);
				}
			}
		}
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			onStart();
		}
	}

	private void stepSpreadAttack() {
		if (frame == 2) {
			offsetX += savedX;
		}
		if (frame == 10 && !isActorDown(2)) {
			setRandomPitch(3, 5, 10, false);
			Trajectory trajectory = new Trajectory();
			Trajectory aimed = setVelocityAt(target.posX - x, target.posY - target.bodyHeight / 2 - y, trajectory);
			GameScreen.spawnEffect((short) 12, 1, x, y, side, owner);
			vecProjectiles.add(aimed);
		}
		for (int i = 0; i < vecProjectiles.size(); i++) {
			Trajectory interaction = (Trajectory) vecProjectiles.get(i);
			interaction.advance();
			if (interaction.age >= interaction.color) {
				// the main shot bursts into shards at its end point
				x = interaction.x;
				y = interaction.y;
				for (int i2 = 0; i2 < targetRecords.size(); i2++) {
					ModelRecord charInfo;
					Creature2 sprite;
					if ((charInfo = (ModelRecord) targetRecords.get(i2)) != null
							&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
						// Each shard gets its own random moveSpeed before its velocity is set.
						moveSpeed = 8 + MathUtils.nextBounded(5);
						Trajectory shard = new Trajectory();
						Trajectory aimedShard = setVelocityAt(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, shard);
						aimedShard.srcTarget = sprite;
						secondaryEffects.add(aimedShard);
					}
				}
				GameScreen.spawnEffect((short) 57, 0, x, y, side, owner);
				if (secondaryEffects.size() < 8) {
					for (int j = 0; j < 8 - vecProjectiles.size(); j++) {
						moveSpeed = 8 + MathUtils.nextBounded(5);
						Trajectory shard = new Trajectory();
						Trajectory aimedShard = setVelocityAt(MathUtils.nextNonZeroSigned(120), MathUtils.nextNonZeroSigned(50), shard);
						secondaryEffects.add(aimedShard);
					}
				}
				vecProjectiles.remove(interaction);
				i--;
			}
		}
		for (int i = 0; i < secondaryEffects.size(); i++) {
			Trajectory shard = (Trajectory) secondaryEffects.get(i);
			shard.advance();
			if (shard.age == shard.color && shard.srcTarget != null) {
				GameScreen.spawnEffect((short) 1, 0, shard.x + MathUtils.nextNonZeroSigned(5),
						shard.y + MathUtils.nextNonZeroSigned(5), side, owner);
				applyStance(0, shard.srcTarget);
			}
			// Shards with a target hit when age reaches color, then linger 8 more frames.
			if (shard.age > shard.color + 8) {
				secondaryEffects.remove(shard);
				i--;
			}
		}
		// Waits for both the main shot and every shard.
		if (frame >= frameCount && secondaryEffects.size() == 0 && vecProjectiles.size() == 0) {
			onStart();
		}
	}

	private void stepTrail() {
		for (int j = 0; j < vecProjectiles.size(); j++) {
			Trajectory trajectory = (Trajectory) vecProjectiles.get(j);
			// leave a short-lived ghost image behind the shot
			Projectile particle = new Projectile(trajectory.x, trajectory.y);
			particle.alpha = MathUtils.nextBounded(spriteSheet.frameCount);
			secondaryEffects.add(particle);
			trajectory.advance();
			if (trajectory.age >= trajectory.color) {
				GameScreen.spawnEffect((short) 1, 0, trajectory.srcTarget.posX + MathUtils.nextNonZeroSigned(5),
						trajectory.srcTarget.posY - trajectory.srcTarget.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5),
						side, owner);
				vecProjectiles.remove(trajectory);
				j--;
			}
		}
		for (int j = 0; j < secondaryEffects.size(); j++) {
			Projectile particle = (Projectile) secondaryEffects.get(j);
			// Ghosts age by hand, not through advance, and are dropped at age 2, so each one shows
			// for two calls.
			particle.age++;
			if (particle.age >= 2) {
				secondaryEffects.remove(particle);
				j--;
			}
		}
		if (frame == 2) {
			for (int j = 0; j < targetRecords.size(); j++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) targetRecords.get(j)) != null
						&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
					Trajectory trajectory = new Trajectory();
					Trajectory aimed = setVelocityAt(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, trajectory);
					aimed.srcTarget = sprite;
					vecProjectiles.add(aimed);
				}
			}
		}
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			onStart();
		}
	}

	private void stepSpinPhase() {
		// Ends only once frame passes frameCount. No return follows onStart.
		if (frame > frameCount || isActorDown(1)) {
			if (!isActorDown(1)) {
				unhidden.homeX = x;
				unhidden.bounceHeight = 0;
				unhidden.luck = 0;
			}
			onStart();
		}
		// First hop: height 0, 10, 20 over frames 0–2, then 30, 20, 10 over frames 3–5, and
		// grounded at frame 6.
		if (frame < 3) {
			unhidden.bounceHeight = 10 * frame;
			unhidden.luck = stepX;
		} else if (frame < 6) {
			unhidden.bounceHeight = 10 * (6 - frame);
			unhidden.luck = stepX;
		}
		if (frame == 6) {
			unhidden.bounceHeight = 0;
			unhidden.luck = 0;
		}
		if (frame == 17) {
			// turn around and jump back
			unhidden.direction2 = unhidden.direction2 == 0 ? 2 : 0;
			stepX = 20;
			if (unhidden.direction2 == 0) {
				stepX = -20;
			}
			applyStance(0, target);
		}
		// These are impact effects only. The stance change on the target comes at frame 17.
		if (frame == 8 || frame == 13) {
			GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.nextNonZeroSigned(5),
					target.posY - target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
		}
		// Return hop: height 5 to 20 over frames 18–21, then 15, 10, 5, 0 over frames 22–25.
		if (frame > 17) {
			if (frame < 22) {
				unhidden.bounceHeight = 5 * (frame - 17);
				unhidden.luck = stepX;
				return;
			}
			if (frame < 26) {
				unhidden.bounceHeight = 5 * (25 - frame);
				unhidden.luck = stepX;
			}
		}
	}

	private void stepWindUp() {
		if (frame == 2) {
			// Places the actor 14 px in front of the target, with y half the actor's body height
			// above the target's feet.
			int dx = 14;
			if (side == 2) {
				dx = -14;
			}
			x = targetX + dx;
			y = targetY - unhidden.bodyHeight / 2;
			unhidden.posX = x;
			unhidden.posY = targetY;
		}
		if (frame == 4) {
			unhidden.dead = false;
		}
		// Steps back the same 14 px and leaves three rising particles 7 px apart.
		if (frame == 5) {
			int dx = -14;
			if (side == 2) {
				dx = 14;
			}
			x += dx;
			for (int j = 0; j < 3; j++) {
				Projectile particle = new Projectile();
				particle.y = y;
				if (side == 2) {
					particle.x = x + j * 7;
				} else {
					particle.x = x - j * 7;
				}
				particle.dy = -10;
				particle.alpha = 2;
				particle.color = 5;
				vecProjectiles.add(particle);
			}
		}
		if (frame > 5) {
			// lift both the actor and the target into the air
			if (frame < 11) {
				unhidden.bounceHeight = 10 * (frame - 6);
				target.bounceHeight = 12 * (frame - 6);
			} else if (frame < 15) {
				unhidden.bounceHeight = 50;
				target.bounceHeight = 60;
				unhidden.luck = -5;
				if (side == 0) {
					unhidden.luck = 5;
				}
			}
		}
		if (frame == 8) {
			applyStance(0, target);
		}
		for (int j = 0; j < vecProjectiles.size(); j++) {
			Projectile particle = (Projectile) vecProjectiles.get(j);
			particle.advance();
			if (particle.age >= particle.color) {
				vecProjectiles.remove(particle);
				j--;
			}
		}
		if (frame == 13) {
			applyStance(1, target);
			for (int j = 0; j < 3; j++) {
				Projectile particle = new Projectile();
				// Starts at the lifted height, since bounceHeight is 50 at frame 13.
				particle.y = y - unhidden.bounceHeight + j * 7;
				particle.x = x;
				particle.dx = -3;
				if (side == 0) {
					particle.dx = 3;
				}
				particle.alpha = 0;
				particle.color = 4;
				vecProjectiles.add(particle);
			}
		}
		// Only the actor's bounceHeight is reset here.
		if (frame >= frameCount && vecProjectiles.size() == 0) {
			setRandomPitch(3, 5, 10, false);
			unhidden.bounceHeight = 0;
			onStart();
		}
	}

	/**
	 * Adds length particles 7 px apart for types 0 to 3; any other type adds none. Type 0 is a row
	 * along x, mirrored by side, rising at dy -7. Types 1–3 are columns moving sideways. Type 1
	 * always uses dx -5, while types 2 and 3 use dx ±3 by side and differ only in alpha. maxFrames
	 * is randomly 0 or 2.
	 */
	private void spawnParticles(int type, int posX, int posY, int length) {
		if (type == 0) {
			for (int j = 0; j < length; j++) {
				Projectile particle = new Projectile();
				particle.y = posY;
				if (side == 2) {
					particle.x = posX + j * 7;
				} else {
					particle.x = posX - j * 7;
				}
				particle.dy = -7;
				particle.alpha = 2;
				particle.color = 5;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		} else if (type == 1) {
			for (int j = 0; j < length; j++) {
				Projectile particle = new Projectile();
				particle.y = posY + j * 7;
				particle.x = posX;
				particle.dx = -5;
				particle.alpha = 3;
				particle.color = 5;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		} else if (type == 2) {
			for (int j = 0; j < length; j++) {
				Projectile particle = new Projectile();
				particle.y = posY + j * 7;
				particle.x = posX;
				particle.dx = -3;
				if (side == 0) {
					particle.dx = 3;
				}
				particle.alpha = 0;
				particle.color = 4;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		} else if (type == 3) {
			for (int j = 0; j < length; j++) {
				Projectile particle = new Projectile();
				particle.y = posY + j * 7;
				particle.x = posX;
				particle.dx = -3;
				if (side == 0) {
					particle.dx = 3;
				}
				particle.alpha = 1;
				particle.color = 4;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		}
	}

	/** Like {@link #spawnParticles} but always spawns two widely spaced particles. */
	private void spawnParticlePair(int type, int posX, int posY, int length) {
		// length is ignored. The particles are 15 px apart and live 4 frames, and types other than
		// 0 and 1 add nothing.
		if (type == 0) {
			for (int j = 0; j < 2; j++) {
				Projectile particle = new Projectile();
				particle.y = posY;
				if (side == 2) {
					particle.x = posX + j * 15;
				} else {
					particle.x = posX - j * 15;
				}
				particle.dy = -7;
				particle.alpha = 2;
				particle.color = 4;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		} else if (type == 1) {
			for (int j = 0; j < 2; j++) {
				Projectile particle = new Projectile();
				particle.y = posY + j * 15;
				particle.x = posX;
				particle.dx = -5;
				particle.alpha = 3;
				particle.color = 4;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				vecProjectiles.add(particle);
			}
		}
	}
}
