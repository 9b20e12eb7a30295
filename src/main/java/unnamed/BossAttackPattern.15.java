package unnamed;

// Frame-driven attack routines: each update method advances one kind of attack by a single tick,
// spawning hit effects and projectiles on the frames that matter and ending the attack when done.
public final class BossAttackPattern extends Mover {
    /**
     * Index of the next entry in targets to fire at. It advances even when the unit lookup fails,
     * so a missing unit still uses up its shot tick.
     */
    private int spawnIndex;
    /**
     * Position the attacker is put back to when a blink routine returns (frame 17, or frame 15 in
     * the barrage variant).
     */
    private int returnX;
    private int returnY;
    /**
     * Per-shot start offsets for the barrage, indexed by slot = (frame - 2) / 2.
     */
    private int[][] offsets;
    private UnitActor victim;
    /**
     * Holds Particle objects in the dash and stream routines and Trajectory objects in the others.
     * Each routine casts every entry to its own type, so one routine's entries must never reach
     * another.
     */
    private ObjectList projectiles;
    private ObjectList extraProjectiles;
    /**
     * Anchor for x. Routines that track facing rebuild x from it every tick, 20 pixels either
     * side.
     */
    private int baseX;

    // Three hits on frames 5, 10 and 15.
    private void updateComboFrames() {
        if (frame == 5) {
            int offset = 20;
            // Side 0 mirrors every horizontal offset to the left.
            if (side == 0) {
                offset = -20;
            }
            applyStance(0, victim);
            // Effects on the victim are skipped while isActorDown(2), and effects at the attacker
            // while isActorDown(1), so each side is checked on its own.
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 10, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
            }
            if (!isActorDown(1)) {
                // The -10 + 5 nets -5, putting the first and third hits 10 pixels above the
                // frame-10 hit at +5.
                GameScreen.spawnEffect((short) 16, 1, x + offset, target.posY - target.bodyHeight / 2 - 10 + 5, side,
                        owner);
            }
        }
        if (frame == 10) {
            int offset = 30;
            if (side == 0) {
                offset = -30;
            }
            applyStance(0, victim);
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 10, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
            }
            if (!isActorDown(1)) {
                GameScreen.spawnEffect((short) 16, 2, x + offset, target.posY - target.bodyHeight / 2 + 5, side,
                        owner);
            }
        }
        if (frame == 15) {
            int offset = 20;
            if (side == 0) {
                offset = -20;
            }
            applyStance(1, victim);
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 19, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, victim.posX, victim.posY - victim.bodyHeight / 2, side,
                        owner);
            }
            if (!isActorDown(1)) {
                GameScreen.spawnEffect((short) 16, 1, x + offset, target.posY - target.bodyHeight / 2 - 10 + 5, side,
                        owner);
            }
        }
        if (frame >= duration) {
            finish();
        }
    }

    // Rushes forward for the first frames and strikes on frame 7.
    private void updateRushFrames() {
        // finish() does not return here, so the velocity below is still written on the finishing
        // tick. It is 0 by then unless isActorDown(1) ended the attack before frame 7.
        if (frame >= duration || isActorDown(1)) {
            finish();
            if (target == GameScreen.player) {
                GameScreen.setCameraLocked(false);
            }
        }
        if (frame < 7) {
            if (side == 0) {
                // Frames 0 to 6 push at three times the actor's speed, e.g. speed 4 gives 12 per
                // tick.
                target.velocityX = -target.speed * 3;
            } else {
                target.velocityX = target.speed * 3;
            }
        } else {
            target.velocityX = 0;
        }
        if (frame == 7) {
            applyStance(1, victim);
            int offset = 20;
            if (side == 0) {
                offset = -20;
            }
            GameScreen.spawnEffect((short) 1, 0, victim.posX + MathUtils.nextNonZeroSigned(15),
                    victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
            GameScreen.spawnEffect((short) 93, 0, victim.posX + MathUtils.nextNonZeroSigned(15),
                    victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
            GameScreen.spawnEffect((short) 0, 0, target.posX + offset, target.posY - target.bodyHeight / 2 + 2, side,
                    owner);
        }
    }

    // Dash that leaves a short-lived trail of particles, striking on frame 6.
    private void updateDashTrailFrames() {
        if (frame < duration && !isActorDown(1)) {
            if (frame < 6) {
                if (side == 0) {
                    target.velocityX = -target.speed * 3;
                } else {
                    target.velocityX = target.speed * 3;
                }
                // Odd frames 1, 3 and 5 each drop one particle, half a step behind the actor.
                if (frame % 2 == 1) {
                    Particle particle = new Particle(target.posX - target.velocityX / 2, target.posY);
                    projectiles.add(particle);
                }
            } else {
                target.velocityX = 0;
            }
            for (int i = 0; i < projectiles.size(); i++) {
                Particle particle = (Particle) projectiles.get(i);
                particle.age++;
                // age / 2 >= 3 removes a particle once its age reaches 6.
                if (particle.age / 2 >= 3) {
                    projectiles.remove(particle);
                    // Removal shifts later entries down, so the index steps back to avoid skipping
                    // one.
                    i--;
                }
            }
            if (frame == 6) {
                applyStance(2, victim);
                int offset = 20;
                if (side == 0) {
                    offset = -20;
                }
                GameScreen.spawnEffect((short) 8, 0, victim.posX, victim.posY - target.bodyHeight / 2, side, owner);
                GameScreen.spawnEffect((short) 0, 0, target.posX + offset, target.posY - target.bodyHeight / 2 + 2,
                        side, owner);
            }
            // The return keeps finish() from running while the dash is live.
            return;
        }
        finish();
        if (target == GameScreen.player) {
            GameScreen.setCameraLocked(false);
        }
    }

    // Fires one projectile at each listed target every third frame.
    private void updateVolleyFrames() {
        if (!isActorDown(1)) {
            if (target.direction == 0) {
                x = baseX - 20;
            } else {
                x = baseX + 20;
            }
        }
        // Shots need frame > 5 and a multiple of 3. States 55 and 31 start at frame 6, others wait
        // for frame >= 10, i.e. frame 12.
        if (frame > 5 && (state == 55 || state == 31 || frame >= 10) && frame % 3 == 0 && frame <= duration) {
            if (spawnIndex < targets.size()) {
                TargetRef ref = (TargetRef) targets.get(spawnIndex);
                spawnIndex++;
                UnitActor unit;
                if (ref != null && (unit = UnitActor.find((int) ref.type, ref.id)) != null) {
                    int height = unit.bodyHeight / 2;
                    // These states aim 20 pixels above the head instead of at mid-body.
                    if (state == 56 || state == 191 || state == 223) {
                        height = unit.bodyHeight + 20;
                    }
                    Trajectory shot = aim(unit.posX - x, unit.posY - height - y, new Trajectory());
                    shot.target = unit;
                    projectiles.add(shot);
                }
            } else if (state == 223 && !GameScreen2.lowGraphics) {
                Trajectory shot = aim(MathUtils.nextNonZeroSigned(100), -50 + MathUtils.nextNonZeroSigned(60),
                        new Trajectory());
                projectiles.add(shot);
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                if (state == 31) {
                    GameScreen.spawnEffect((short) 38, 0, shot.x, shot.y, side, owner);
                } else if (state == 55) {
                    GameScreen.spawnEffect((short) 41, 0, shot.x, shot.y, side, owner);
                } else if (state == 56 || state == 191 || state == 223) {
                    setRandomPitch(5, 5, 10, true);
                    int variant = 0;
                    if (state == 191) {
                        variant = 1;
                    } else if (state == 223) {
                        variant = 2;
                    }
                    if (shot.target == null) {
                        GameScreen.spawnEffect((short) 39, variant, shot.x, shot.y, side, owner);
                    } else {
                        // A targeted shot lands its effect above the unit's current position,
                        // using that unit's charId and groupId.
                        GameScreen.spawnEffect((short) 39, variant, shot.target.posX,
                                shot.target.posY - shot.target.bodyHeight - 20, shot.target.charId,
                                shot.target.groupId, (byte) 0, owner);
                    }
                }
                GameScreen.spawnEffect((short) 93, 1, shot.x, shot.y, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        // Strictly after duration, and only once every shot has landed.
        if (frame > duration && projectiles.size() == 0) {
            finish();
        }
    }

    // Projectiles circle above the attacker, then every listed target is hit at once.
    private void updateOrbitFrames() {
        if (!isActorDown(1)) {
            if (target.direction == 0) {
                x = baseX - 20;
            } else {
                x = baseX + 20;
            }
        }
        if (frame == 10) {
            int height;
            // The first orbit shot rises straight up by bodyHeight + 50 and carries no target, so
            // it lands with variant 3.
            Trajectory shot = aim(0, -(height = target.bodyHeight + 50), new Trajectory());
            projectiles.add(shot);
        }
        if (frame >= 10 && frame <= 19) {
            int height = target.bodyHeight + 50;
            // The angle steps 36 degrees per frame over frames 10 to 19, one full turn; frame 12
            // gives 72. The trig values are divided by 1000, tracing an ellipse 100 wide and 30
            // tall centred at -height.
            int orbitX = 100 * MathUtils.cos((frame - 10) * 360 / 10) / 1000;
            int orbitY = -height + 30 * MathUtils.sin((frame - 10) * 360 / 10) / 1000;
            Trajectory shot = aim(orbitX, orbitY, new Trajectory(), x, y, orbitX - x, orbitY - y);
            shot.target = target;
            projectiles.add(shot);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                setRandomPitch(5, 5, 10, true);
                int variant = 2;
                if (shot.target == null) {
                    variant = 3;
                }
                GameScreen.spawnEffect((short) 39, variant, shot.x, shot.y, side, owner);
                GameScreen.spawnEffect((short) 93, 1, shot.x, shot.y, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        // All listed targets are struck together, only after the last orbit shot has landed.
        if (frame > duration && projectiles.size() == 0) {
            for (int i = 0; i < targets.size(); i++) {
                TargetRef ref;
                UnitActor unit;
                if ((ref = (TargetRef) targets.get(i)) != null
                        && (unit = UnitActor.find((int) ref.type, ref.id)) != null) {
                    // Unlike other hits, these effects take the struck unit itself as the last
                    // argument.
                    GameScreen.spawnEffect((short) 42, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 41, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 8, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 108, 8, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                }
            }
            finish();
        }
    }

    // Repeated hits every fifth frame.
    private void updateFlurryFrames() {
        if (frame >= duration) {
            finish();
            return;
        }
        // Hits on frames 5, 10, 15 and so on. States other than 16 and 51 spawn only the shared
        // effect.
        if (frame > 4 && frame % 5 == 0 && !isActorDown(2)) {
            if (state == 16) {
                applyStance(0, victim);
                GameScreen.spawnEffect((short) 3, 0, victim.posX + MathUtils.nextNonZeroSigned(15),
                        victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
            } else if (state == 51) {
                applyStance(1, victim);
                GameScreen.spawnEffect((short) 1, 0, victim.posX + MathUtils.nextNonZeroSigned(15),
                        victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
            }
            GameScreen.spawnEffect((short) 93, 1, victim.posX + MathUtils.nextNonZeroSigned(15),
                    victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
        }
    }

    // Moves the attacker until blocked or out of time, then strikes once.
    private void updateChargeFrames() {
        if (frame < duration && !isActorDown(1)) {
            target.velocityX = dashX;
            target.velocityY = dashY;
            // The tile at the next position is checked. A blocked step zeroes movement for that
            // tick only, and the charge keeps going until duration.
            if (TileRules.isBlocked(GameScreen2.tileMap.tileAt(target.posX + target.velocityX,
                    target.posY + target.velocityY))) {
                target.velocityX = 0;
                target.velocityY = 0;
            }
            // The strike below runs only on the tick the charge ends.
            return;
        }
        if (!isActorDown(1)) {
            target.velocityX = 0;
            target.velocityY = 0;
            // Shows the actor again and resets its controller state before the strike.
            target.hidden = false;
            if (target.controller != null) {
                target.controller.setState((byte) 0);
            }
        }
        int offset = 30;
        if (side == 0) {
            offset = -30;
        }
        if (!isActorDown(1)) {
            if (state == 29) {
                applyStance(2, victim);
                GameScreen.spawnEffect((short) 26, 0, victim.posX, victim.posY, side, owner);
            } else {
                GameScreen.spawnEffect((short) 19, 0, target.posX + offset, target.posY - target.bodyHeight / 2, side,
                        owner);
                applyStance(1, victim);
            }
            GameScreen.spawnEffect((short) 93, 0, target.posX + offset, target.posY - target.bodyHeight / 2, side,
                    owner);
        }
        // Runs even when the actor is down, so the charge always ends on this tick.
        finish();
    }

    // Single projectile launched on frame 3 towards the destination point.
    private void updateShotFrames() {
        // The finish check runs before the update loop, so shots still advance on the finishing
        // tick.
        if (frame >= duration && projectiles.size() == 0) {
            finish();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                if (shot.kind == 0) {
                    GameScreen.spawnEffect((short) 1, 0, destX + MathUtils.nextNonZeroSigned(20),
                            destY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, destX, destY, side, owner);
                } else if (shot.kind == 1) {
                    GameScreen.spawnEffect((short) 1, 0, destX + MathUtils.nextNonZeroSigned(20),
                            destY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, destX, destY, side, owner);
                }
                projectiles.remove(shot);
                i--;
            }
        }
        if (frame == 3) {
            Trajectory shot = aim(destX - x, destY - y, new Trajectory());
            shot.kind = 1;
            GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
            // Added after the update loop, so the new shot first moves on the next tick.
            projectiles.add(shot);
        }
    }

    // Shoots, blinks away on frame 7 and back on frame 17, shooting again in between.
    private void updateBlinkShotFrames() {
        // && binds tighter than ||, so isActorDown(1) finishes the attack whatever the frame or
        // shot count.
        if (frame >= duration && projectiles.size() == 0 || isActorDown(1)) {
            finish();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                setRandomPitch(5, 5, 10, true);
                if (shot.kind == 0) {
                    GameScreen.spawnEffect((short) 1, 0, shot.targetX + MathUtils.nextNonZeroSigned(20),
                            shot.targetY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, shot.targetX, shot.targetY, side, owner);
                } else if (shot.kind == 1) {
                    GameScreen.spawnEffect((short) 1, 0, shot.targetX + MathUtils.nextNonZeroSigned(20),
                            shot.targetY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, shot.targetX, shot.targetY, side, owner);
                }
                projectiles.remove(shot);
                i--;
            }
        }
        // Hidden from frame 5 and shown at 9, hidden from 15 and shown at 19. Both moves, at 7 and
        // 17, happen while hidden.
        if (frame == 5 || frame == 15) {
            target.hidden = true;
        }
        if (frame == 7) {
            // Steps back by stepDirection * 10 and down by 20 times a random step.
            target.posX -= stepDirection * 10;
            target.posY += MathUtils.nextBetween(1, 2) * 20;
            // Muzzle point: 6 above mid-body, 30 pixels toward the facing side. It is recomputed
            // after each move.
            y = target.posY - target.bodyHeight / 2;
            x = target.posX;
            y -= 6;
            if (side == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }
        if (frame == 9 || frame == 19) {
            target.hidden = false;
        }
        if (frame == 17) {
            target.posX = returnX;
            target.posY = returnY;
            y = target.posY - target.bodyHeight / 2;
            x = target.posX;
            y -= 6;
            if (side == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }
        if ((frame == 3 || frame == 10 || frame == 13 || frame == 20 || frame == 13) && !isActorDown(3)) {
            int offset = 30;
            if (side == 0) {
                offset = -30;
            }
            // Passes both the relative vector and the absolute start and end points, from the
            // attacker's body 30 pixels ahead to the victim's mid-body.
            Trajectory shot = aim(victim.posX - (target.posX + offset),
                    victim.posY - victim.bodyHeight / 2 - (target.posY - target.bodyHeight / 2),
                    new Trajectory(), target.posX + offset, target.posY - target.bodyHeight / 2,
                    victim.posX, victim.posY - victim.bodyHeight / 2);
            shot.kind = 1;
            GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
            projectiles.add(shot);
        }
    }

    // Like the blink shot, with a stronger second shot and a different effect for skill 192.
    private void updateBlinkBarrageFrames() {
        if (frame >= duration && projectiles.size() == 0 || isActorDown(1)) {
            finish();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                setRandomPitch(5, 5, 10, true);
                // State 192 replaces the landing effects of every shot, not only the stronger one.
                if (state == 192) {
                    GameScreen.spawnEffect((short) 25, 4, shot.targetX + MathUtils.nextNonZeroSigned(20),
                            shot.targetY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 108, 7, shot.targetX, shot.targetY, side, owner);
                } else {
                    GameScreen.spawnEffect((short) 1, 0, shot.targetX + MathUtils.nextNonZeroSigned(20),
                            shot.targetY + MathUtils.nextNonZeroSigned(20), side, owner);
                    if (shot.kind == 2) {
                        GameScreen.spawnEffect((short) 108, 5, shot.targetX, shot.targetY, side, owner);
                    }
                }
                GameScreen.spawnEffect((short) 35, 0, shot.targetX, shot.targetY, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        if (frame == 5 || frame == 14) {
            target.hidden = true;
        }
        if (frame == 7) {
            target.posX -= stepDirection * 10;
            target.posY += MathUtils.nextBetween(1, 2) * 20;
            y = target.posY - target.bodyHeight / 2;
            x = target.posX;
            y -= 6;
            if (side == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }
        // The position is restored before the visibility check below on the same frame, so the
        // actor reappears already back in place.
        if (frame == 15) {
            target.posX = returnX;
            target.posY = returnY;
            y = target.posY - target.bodyHeight / 2;
            x = target.posX;
            y -= 6;
            if (side == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }
        if (frame == 9 || frame == 15) {
            target.hidden = false;
        }
        if ((frame == 3 || frame == 10 || frame == 13) && !isActorDown(3)) {
            int offset = 30;
            if (side == 0) {
                offset = -30;
            }
            Trajectory shot = aim(victim.posX - (target.posX + offset),
                    victim.posY - victim.bodyHeight / 2 - (target.posY - target.bodyHeight / 2),
                    new Trajectory(), target.posX + offset, target.posY - target.bodyHeight / 2,
                    victim.posX, victim.posY - victim.bodyHeight / 2);
            shot.kind = 1;
            // The frame-10 shot is kind 2 and gets an extra landing effect outside state 192.
            if (frame == 10) {
                shot.kind = 2;
            }
            GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
            projectiles.add(shot);
        }
    }

    // Fires a projectile every second frame from the positions listed in offsets.
    private void updateBarrageFrames() {
        if (frame >= duration && projectiles.size() == 0 || isActorDown(1)) {
            // target is null-checked here before it is revealed again.
            if (target != null) {
                target.hidden = false;
            }
            finish();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                setRandomPitch(5, 5, 10, true);
                int variant = 4;
                if (shot.kind == 2) {
                    variant = 3;
                }
                GameScreen.spawnEffect((short) 25, variant, shot.targetX + MathUtils.nextNonZeroSigned(20),
                        shot.targetY + MathUtils.nextNonZeroSigned(20), side, owner);
                GameScreen.spawnEffect((short) 108, 7, shot.targetX, shot.targetY, side, owner);
                GameScreen.spawnEffect((short) 35, 0, shot.targetX, shot.targetY, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        // The actor stays hidden from frame 2 up to frame 15.
        if (frame == 2) {
            target.hidden = true;
        } else if (frame == 15) {
            target.hidden = false;
        }
        // Even frames from 4 fire. Frame 4 uses slot 1 and frame 6 slot 2, so offsets[0] is never
        // read.
        if (frame > 3 && frame % 2 == 0 && !isActorDown(3)) {
            int offset = 25;
            int slot;
            if ((slot = (frame - 2) / 2) >= offsets.length) {
                // This return also skips the state 301 update below on every later even frame.
                return;
            }
            if (side == 0) {
                offset = -25;
            }
            Trajectory shot = aim(target.posX + offsets[slot][0] - victim.posX + offset,
                    target.posY - target.bodyHeight / 2 + offsets[slot][0]
                    - (victim.posY - victim.bodyHeight / 2), new Trajectory(),
                    target.posX + offsets[slot][0] + offset,
                    target.posY - target.bodyHeight / 2 + offsets[slot][0], victim.posX,
                    victim.posY - victim.bodyHeight / 2);
            shot.kind = 1;
            // Shots from frames 8 and 14 land with effect variant 3 instead of 4.
            if (frame == 8 || frame == 14) {
                shot.kind = 2;
            }
            GameScreen.spawnEffect((short) 1, 0, target.posX + offsets[slot][0] + offset,
                    target.posY - target.bodyHeight / 2 + offsets[slot][0] - 10, side, owner);
            projectiles.add(shot);
        }
        if (state == 301) {
            // Each extra projectile starts moving four frames after the previous one.
            for (int i = 0; i < extraProjectiles.size(); i++) {
                // i << 2 is i * 4: entry 0 moves from frame 1, entry 2 from frame 9.
                if (frame > i << 2) {
                    Trajectory shot = (Trajectory) extraProjectiles.get(i);
                    shot.update();
                }
            }
        }
    }

    // Continuous hits on the victim while a stream of particles is emitted.
    private void updateStreamFrames() {
        // Particle aging below still runs on the finishing tick, so leftover particles keep
        // ageing.
        if (frame >= duration) {
            finish();
        } else {
            if (frame == 5 && state == 311) {
                // State 311 adds one effect on frame 5, owned by the victim.
                GameScreen.spawnEffect((short) 174, 0, victim.posX, victim.posY, side, victim);
            }
            if (frame > 4 && frame % 5 == 0 && victim != null) {
                setRandomPitch(5, 5, 10, true);
                applyStance(1, victim);
                int variant = 1;
                if ((state == 221 || state == 311) && MathUtils.nextInt(2) == 0) {
                    variant = 3;
                }
                GameScreen.spawnEffect((short) 38, variant, victim.posX + MathUtils.nextNonZeroSigned(15),
                        victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
                // Other states add this hit effect only on frame 10. States 221 and 311 add it on
                // every hit.
                if (frame == 10 || state == 221 || state == 311) {
                    int hitVariant = 3;
                    if ((state == 221 || state == 311) && MathUtils.nextInt(2) == 0) {
                        hitVariant = 8;
                    }
                    GameScreen.spawnEffect((short) 108, hitVariant, victim.posX + MathUtils.nextNonZeroSigned(15),
                            victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
                }
            }
            // States 189, 221 and 311 add a hit every third frame from frame 6, on top of the
            // fifth-frame hits.
            if ((state == 189 || state == 221 || state == 311) && frame > 4 && frame % 3 == 0
                    && victim != null) {
                int effect = 38;
                if ((state == 221 || state == 311) && MathUtils.nextInt(2) == 0) {
                    effect = 138;
                }
                GameScreen.spawnEffect((short) effect, 2, victim.posX + MathUtils.nextNonZeroSigned(15),
                        victim.posY - MathUtils.nextInRange(0, victim.bodyHeight / 4 * 3), side, owner);
            }
            if (target != null && !GameScreen2.lowGraphics) {
                // Particles appear 20 pixels on the far side of x from where side 0 puts them.
                int originX = x - 20;
                if (side == 0) {
                    originX = x + 20;
                }
                int spread = 25;
                // Vertical spread is half the body height, falling back to 25 when bodyHeight is 1
                // or less.
                if (target.bodyHeight > 1) {
                    spread = target.bodyHeight / 2;
                }
                Particle particle = new Particle(originX + MathUtils.nextNonZeroSigned(20),
                        y + MathUtils.nextNonZeroSigned(spread));
                if ((state == 221 || state == 311) && MathUtils.nextInt(2) == 0) {
                    particle.variant = 1;
                }
                projectiles.add(particle);
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Particle particle = (Particle) projectiles.get(i);
            particle.age++;
            // Stream particles last 4 ticks.
            if (particle.age >= 4) {
                projectiles.remove(particle);
                i--;
            }
        }
    }

    // Shakes the attacker and fires one projectile at each listed target every second frame.
    private void updateShakeVolleyFrames() {
        if (frame >= 4) {
            // From frame 4, about half the ticks choose a new shake offset, mirrored into shake.
            if (target != null && MathUtils.nextInt(2) == 0) {
                target.shakeOffset = MathUtils.nextNonZeroSigned(2);
                shake = target.shakeOffset;
            }
            if (frame % 2 == 0 && spawnIndex < targets.size()) {
                TargetRef ref = (TargetRef) targets.get(spawnIndex);
                spawnIndex++;
                UnitActor unit;
                if (ref != null && (unit = UnitActor.find((int) ref.type, ref.id)) != null) {
                    Trajectory shot = aim(unit.posX - x, unit.posY - target.bodyHeight / 2 - y, new Trajectory());
                    shot.kind = MathUtils.nextInt(6);
                    projectiles.add(shot);
                }
            }
        }
        if (frame >= duration && projectiles.size() == 0) {
            if (target != null) {
                // Clears the shake so the actor is not left offset after the attack.
                target.shakeOffset = 0;
            }
            finish();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.update();
            if (shot.age >= shot.lifetime) {
                if (state == 49) {
                    GameScreen.spawnEffect((short) 1, 0, shot.x, shot.y, side, owner);
                } else if (state == 50) {
                    GameScreen.spawnEffect((short) 35, 0, shot.x, shot.y, side, owner);
                }
                GameScreen.spawnEffect((short) 93, 2, shot.x, shot.y, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
    }
}
