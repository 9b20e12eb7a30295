package unnamed;

// Per-frame update routines for attack animations, their projectiles and particles.
public final class BossAttackPattern extends BattleAction {
    private int spawnIndex;
    private Creature2 target3;
    /**
     * The element type depends on the routine. updateRadialBullets and updateBulletScale store
     * Projectile here, and the others store Trajectory. Casts must match the routine that filled
     * the list.
     */
    private ObjectList projectiles;
    private ObjectList particles;

    private void updateShotPatterns() {
        for (int i = 0; i < particles.size(); i++) {
            Projectile projectile2 = (Projectile) particles.get(i);
            projectile2.advance();

            // The field named color serves as the lifespan here. A particle is dropped once its
            // age reaches it.
            if (projectile2.age >= projectile2.color) {
                // Removing while iterating by index needs the i-- below, otherwise the element
                // that shifts into slot i would be skipped this tick.
                particles.remove(projectile2);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            // The trail dot is added only on even frames in state 232 and only with full graphics.
            if (state == 232 && frame % 2 == 0 && !GameScreen2.lowGraphics) {
                Projectile projectile2 = new Projectile();
                projectile2.x = trajectory.x;
                projectile2.y = trajectory.y;
                projectile2.color = 7;
                projectile2.alpha = 1;
                particles.add(projectile2);
            }

            // One rising spark per shot per tick is always added, whatever the graphics setting.
            Projectile projectile3 = new Projectile();
            projectile3.x = trajectory.x + MathUtils.nextNonZeroSigned(5);
            projectile3.y = trajectory.y;
            projectile3.dx = 0;
            projectile3.dy = -MathUtils.nextInRange(1, 4);
            projectile3.color = MathUtils.nextInRange(4, 7);
            particles.add(projectile3);

            trajectory.lifetime++;

            // On arrival the shot stops and is pinned to (accelX, accelY). It stays in the list
            // until its animation counter reaches frameCount.
            if (trajectory.age >= trajectory.targetY) {
                trajectory.velocityX = 0;
                trajectory.velocityY = 0;
                trajectory.x = trajectory.accelX;
                trajectory.y = trajectory.accelY;
            } else if (trajectory.lifetime / 2 > bodySprite.frameCount - 1) {
                // The shift binds after the subtraction, so this is (frameCount - 1) * 2. With
                // frameCount 5 the counter is capped at 8, and 8 / 2 gives frame 4, the last
                // frame.
                trajectory.lifetime = bodySprite.frameCount - 1 << 1;
            }

            if (trajectory.age >= trajectory.targetY && trajectory.lifetime >= bodySprite.frameCount) {
                // The stance is applied only while actor 2 is up. The impact effects still spawn
                // either way.
                if (!isActorDown(2)) {
                    applyStance(2, target3);
                }

                GameScreen.spawnEffect((short) 18, 0, trajectory.x, trajectory.y, side, owner);
                GameScreen.spawnEffect((short) 108, 4, trajectory.x, trajectory.y, side, owner);
                // This effect lands on the aim point rather than on where the trajectory ended.
                GameScreen.spawnEffect((short) 54, 3, minX, limitY, side, owner);

                if (state == 232) {
                    GameScreen.spawnEffect((short) 146, 0, minX, limitY, side, owner);
                }

                projectiles.remove(trajectory);
                i--;
            }
        }

        // Frames 11 to 20 spawn with a 1 in 2 chance. Frames 26 and later spawn nothing. Frames up
        // to 10 and frames 21 to 25 spawn with a 1 in 4 chance.
        if (frame > 10 && (frame <= 20 || frame >= 26)) {
            if (frame <= 20 && MathUtils.nextBounded(2) == 0) {
                Projectile projectile = new Projectile();
                projectile.x = x + MathUtils.nextNonZeroSigned(15) - flags * 10;
                projectile.y = y + MathUtils.nextBounded(20);
                projectile.dx = MathUtils.nextNonZeroSigned(4);
                projectile.dy = -MathUtils.nextInRange(4, 8);
                projectile.color = MathUtils.nextInRange(8, 14);
                particles.add(projectile);
            }
        } else if (MathUtils.nextBounded(4) == 0) {
            Projectile projectile = new Projectile();
            projectile.x = x + MathUtils.nextNonZeroSigned(15);
            projectile.y = y + MathUtils.nextBounded(20);
            projectile.dx = MathUtils.nextNonZeroSigned(3);
            projectile.dy = -MathUtils.nextInRange(3, 7);
            projectile.color = MathUtils.nextInRange(6, 10);
            particles.add(projectile);
        }

        // The aim point is taken from the target at frame 24 only while actor 2 is up. Otherwise
        // the previous minX and limitY are reused, both for the shot and for the impact effects at
        // its end.
        if (frame == 24) {
            if (!isActorDown(2)) {
                minX = target3.posX;
                limitY = target3.posY - target3.bodyHeight / 2;
            }

            Trajectory trajectory = new Trajectory();
            Trajectory trajectory2 = computeViewportRect(minX - x, limitY - y, trajectory, x, y, minX, limitY);
            projectiles.add(trajectory2);
            setRandomPitch(5, 6, 12, true);
        }

        // The attack ends only after frame reaches scale and every shot and particle has expired,
        // so it can run past scale.
        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    private void updateAimedShots() {
        for (int i = 0; i < particles.size(); i++) {
            Projectile projectile2 = (Projectile) particles.get(i);
            projectile2.advance();

            if (projectile2.age >= projectile2.color) {
                particles.remove(projectile2);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            if (state == 234 && !GameScreen2.lowGraphics) {
                Projectile projectile2 = new Projectile();
                projectile2.x = trajectory.x;
                projectile2.y = trajectory.y;
                projectile2.color = 3;
                projectile2.alpha = 1;
                particles.add(projectile2);
            }

            Projectile projectile3 = new Projectile();
            projectile3.x = trajectory.x;
            projectile3.y = trajectory.y;
            projectile3.dx = 0;
            projectile3.dy = -MathUtils.nextInRange(1, 3);
            projectile3.color = MathUtils.nextInRange(3, 6);
            particles.add(projectile3);

            // Reaching the arrival age triggers pitch, animCounterA and the impact effects, all in
            // the same tick.
            if (trajectory.age >= trajectory.targetY) {
                setRandomPitch(5, 6, 12, true);
                GameMap.animCounterA = MathUtils.nextInRange(6, 12);
                GameScreen.spawnEffect((short) 18, 0, trajectory.x, trajectory.y, side, owner);
                GameScreen.spawnEffect((short) 63, 0, trajectory.x, trajectory.y, side, owner);
                GameScreen.spawnEffect((short) 110, 0, trajectory.x, trajectory.y, side, owner);
                projectiles.remove(trajectory);
                i--;
            }
        }

        if (frame <= 5 && MathUtils.nextBounded(3) == 0) {
            Projectile particle = new Projectile();
            particle.x = x + MathUtils.nextNonZeroSigned(15);
            particle.y = y + MathUtils.nextBounded(20);
            particle.dx = MathUtils.nextNonZeroSigned(3);
            particle.dy = -MathUtils.nextInRange(3, 7);
            particle.color = MathUtils.nextInRange(6, 10);
            particles.add(particle);
        }

        // Actor 1 is hidden in two steps: inactive at frame 8, then dead at frame 10. It is
        // restored at frame 26.
        if (frame == 8 && !isActorDown(1)) {
            target.activeFlag = false;
        }

        if (frame == 10 && !isActorDown(1)) {
            target.dead = true;
        }

        ModelRecord record;
        Creature2 creature2;
        int baseX;
        int baseY;
        // The && groups bind before ||. Frames 15 and 20 always fire. Frames 12 and 17 fire only
        // in state 234 with full graphics.
        if (frame == 15 || frame == 20 || (frame == 12 || frame == 17) && state == 234 && !GameScreen2.lowGraphics) {
            baseX = x - flags * 40 + MathUtils.nextNonZeroSigned(30);
            baseY = y - 160 + MathUtils.nextNonZeroSigned(20);

            // Route entries that are null, or that resolve to no Creature2, are skipped. No shot
            // is queued for them.
            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (creature2 = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    Trajectory trajectory2 = new Trajectory();
                    int randX = MathUtils.nextNonZeroSigned(15);
                    int randY = MathUtils.nextNonZeroSigned(10);
                    Trajectory trajectory3 = computeViewportRect(creature2.posX + randX - baseX, creature2.posY + randY - baseY, trajectory2, baseX, baseY, creature2.posX + randX, creature2.posY + randY);
                    projectiles.add(trajectory3);
                }
            }
        }

        // bounceHeight is cleared together with the flags, so the actor reappears on the ground.
        if (frame == 26 && !isActorDown(1)) {
            target.bounceHeight = 0;
            target.dead = false;
            target.activeFlag = true;
        }

        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    private void updateSweepShots() {
        for (int i = 0; i < particles.size(); i++) {
            Projectile projectile2 = (Projectile) particles.get(i);
            projectile2.advance();

            if (projectile2.age >= projectile2.color) {
                particles.remove(projectile2);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            Projectile projectile2 = new Projectile();
            projectile2.x = trajectory.x;
            projectile2.y = trajectory.y;
            projectile2.dx = 0;
            projectile2.dy = -MathUtils.nextInRange(1, 3);
            projectile2.color = MathUtils.nextInRange(3, 6);
            particles.add(projectile2);

            if (trajectory.age >= trajectory.targetY) {
                setRandomPitch(5, 5, 10, false);
                GameScreen.spawnEffect((short) 18, 0, trajectory.x, trajectory.y, side, owner);
                projectiles.remove(trajectory);
                i--;
            }
        }

        if (frame <= 7 && MathUtils.nextBounded(4) == 0) {
            Projectile particle = new Projectile();
            particle.x = x + MathUtils.nextNonZeroSigned(15);
            particle.y = y + MathUtils.nextBounded(20);
            particle.dx = MathUtils.nextNonZeroSigned(3);
            particle.dy = -MathUtils.nextInRange(3, 7);
            particle.color = MathUtils.nextInRange(6, 10);
            particles.add(particle);
        }

        // Actor 1 is hidden in the same way at frames 9 and 11 and restored at frame 18.
        if (frame == 9 && !isActorDown(1)) {
            target.activeFlag = false;
        }

        if (frame == 11 && !isActorDown(1)) {
            target.dead = true;
        }

        ModelRecord record;
        Creature2 creature2;
        if (frame == 15) {
            int baseY = y - 160 + MathUtils.nextNonZeroSigned(20);

            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (creature2 = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    Trajectory trajectory2 = new Trajectory();
                    int randX = MathUtils.nextNonZeroSigned(15);
                    int randY = MathUtils.nextNonZeroSigned(10);
                    // The x delta reduces to randX, so each shot starts straight above its own
                    // actor at baseY. With randX 7 it drifts 7 px sideways while falling.
                    Trajectory trajectory3 = computeViewportRect(creature2.posX + randX - creature2.posX, creature2.posY + randY - baseY, trajectory2, creature2.posX, baseY, creature2.posX + randX, creature2.posY + randY);
                    projectiles.add(trajectory3);
                }
            }
        }

        if (frame == 18 && !isActorDown(1)) {
            target.bounceHeight = 0;
            target.dead = false;
            target.activeFlag = true;
        }

        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    private void updateHomingWave() {
        for (int i = 0; i < particles.size(); i++) {
            Projectile projectile2 = (Projectile) particles.get(i);
            projectile2.age++;

            // Each particle lives twice the sprite's frame count in ticks. With frameCount 6 that
            // is 12 ticks.
            if (projectile2.age / 2 >= bodySprite.frameCount) {
                particles.remove(projectile2);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            if (frame % 2 == 0) {
                Projectile particle = new Projectile();
                particle.x = trajectory.x;
                particle.y = trajectory.y;
                particles.add(particle);
            }

            // This needs an exact match, so the impact fires on the single tick where age equals
            // targetY.
            if (trajectory.age == trajectory.targetY) {
                GameScreen.spawnEffect((short) 18, 0, trajectory.x, trajectory.y, side, owner);
                projectiles.remove(trajectory);
                i--;
            }
        }

        ModelRecord record;
        Creature2 creature2;
        if (frame == 8) {
            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (creature2 = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    Trajectory trajectory2 = new Trajectory();
                    Trajectory trajectory3 = computeViewportRect(creature2.posX - x, creature2.posY - creature2.bodyHeight / 2 - y, trajectory2, x, y, creature2.posX, creature2.posY - creature2.bodyHeight / 2);
                    projectiles.add(trajectory3);
                }
            }
        }

        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0) {
            onStart();
        }
    }

    private void updateSparkEffects() {
        // The spark is placed 20 px behind x for side 0 and 20 px ahead for any other side.
        if (frame == 3 && !isActorDown(1)) {
            int px = 20;
            if (side == 0) {
                px = -20;
            }
            GameScreen.spawnEffect((short) 72, 2, x + px, target.posY - target.bodyHeight / 2, side, owner);
        }

        // aliveFlag is set only if actor 1 is up. The closing effect and onStart happen
        // regardless.
        if (frame >= scale) {
            if (!isActorDown(1)) {
                target.aliveFlag = true;
            }

            GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(15), limitY + MathUtils.nextNonZeroSigned(15), side, owner);
            onStart();
        }
    }

    private void updateCollapse() {
        ModelRecord record;
        Creature2 actor;
        if (frame == 16) {
            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 63, 0, actor.posX, actor.posY, side, owner);
                    GameScreen.spawnEffect((short) 59, 0, actor.posX, actor.posY, side, owner);
                    applyStance(1, actor);
                }
            }

            GameMap.animCounterA = 10;

            if (!isActorDown(1)) {
                // Actor 1 is pushed 4 px down at the same tick the route actors are hit.
                target.posY += 4;
            }
        }

        if (frame >= scale) {
            onStart();
        }
    }

    private void updateExplosions() {
        ModelRecord record;
        Creature2 actor;
        if (frame >= scale) {
            // onStart runs before the route loop, and the loop still reads route afterwards.
            onStart();

            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    // The integer division happens first. With bodyHeight 30 the bound is 30 / 4 *
                    // 3 = 21, not 22.
                    GameScreen.spawnEffect((short) 4, 0, actor.posX + MathUtils.nextNonZeroSigned(15), actor.posY - MathUtils.nextInRange(0, actor.bodyHeight / 4 * 3) - 10, side, owner);
                    applyStance(1, actor);
                }
            }
        }
    }

    private void updateHomingAttacks() {
        Creature2 actor;
        ModelRecord record;
        for (int i = 0; i < particles.size(); i++) {
            Projectile projectile2 = (Projectile) particles.get(i);
            projectile2.advance();

            if (projectile2.age >= projectile2.color) {
                // The loop removes by index here, so it is not affected by equal elements
                // elsewhere in the list.
                particles.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            if (trajectory.age % 2 == 0) {
                Projectile particle = new Projectile(trajectory.x, trajectory.y);
                particle.color = 4;
                particles.add(particle);
            }

            if (trajectory.age >= trajectory.targetY) {
                projectiles.removeAt(i);
                i--;
            }
        }

        // The target moves at frame 9 whether or not the trail is drawn. The trail only depends on
        // state 235 and graphics.
        if (frame == 9 && !isActorDown(2)) {
            if (state == 235 && !GameScreen2.lowGraphics) {
                int dx = target3.posX - flags * 48 - target.posX;
                int dy = target3.posY - target.posY;
                Trajectory trajectory2 = new Trajectory(target.posX * 10, target.posY * 10);
                // This motion works in tenths. Positions and deltas are multiplied by 10 to match
                // the Trajectory built above.
                computeViewportRect(dx * 10, dy * 10, trajectory2, target.posX * 10, target.posY * 10, (target3.posX - flags * 48) * 10, target3.posY);
                projectiles.add(trajectory2);
            }

            // Actor 1 is moved to stand 48 px per unit of flags from target3, on the same row.
            target.posX = target3.posX - flags * 48;
            target.posY = target3.posY;
        }

        if (frame == 12 && !isActorDown(1)) {
            target.dead = false;
        }

        if (frame == 15) {
            if (!isActorDown(2)) {
                setRandomPitch(10, 5, 10, true);

                // With more than one route entry, each actor gets its own burst and owns it. A
                // single entry gets a wider cluster centred on target3.
                if (route.size() > 1) {
                    for (int i = 0; i < route.size(); i++) {
                        if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                            GameScreen.spawnEffect((short) 63, 0, actor.posX + 10, actor.posY, side, actor);
                            GameScreen.spawnEffect((short) 98, 0, actor.posX, actor.posY + 5, side, actor);
                            GameScreen.spawnEffect((short) 110, 0, actor.posX, actor.posY + 5, side, actor);
                            GameScreen.spawnEffect((short) 108, 5, actor.posX, actor.posY - actor.bodyHeight / 2, side, actor);
                            applyStance(1, actor);
                        }
                    }
                } else {
                    GameScreen.spawnEffect((short) 63, 0, target3.posX, target3.posY, side, owner);
                    GameScreen.spawnEffect((short) 63, 0, target3.posX - 10, target3.posY, side, owner);
                    GameScreen.spawnEffect((short) 63, 0, target3.posX + 10, target3.posY, side, owner);
                    GameScreen.spawnEffect((short) 98, 0, target3.posX, target3.posY + 5, side, owner);
                    GameScreen.spawnEffect((short) 59, 0, target3.posX, target3.posY + 5, side, owner);
                    GameScreen.spawnEffect((short) 110, 0, target3.posX, target3.posY + 5, side, owner);
                    GameScreen.spawnEffect((short) 108, 5, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
                }

                if (state == 235 && !GameScreen2.lowGraphics) {
                    GameScreen.spawnEffect((short) 54, 10, target3.posX, target3.posY, side, owner);
                }
            }

            applyStance(2, target3);
        }

        if (frame >= scale) {
            if (!isActorDown(1)) {
                target.dead = false;
            }

            onStart();
        }
    }

    private void updateRadialBullets() {
        // A particle is added on even frames only, stopping 3 frames before scale so the last ones
        // can expire.
        if (frame % 2 == 0 && frame <= scale - 3) {
            Projectile particle = new Projectile(x + MathUtils.nextNonZeroSigned(10), y + 10 + MathUtils.nextNonZeroSigned(10));
            particle.dx = MathUtils.nextNonZeroSigned(3);
            particle.dy = -MathUtils.nextInRange(3, 5);
            particle.color = MathUtils.nextInRange(10, 14);
            projectiles.add(particle);
        }

        // Completion is checked before this tick's particles age, so the attack ends one tick
        // after the last particle is removed.
        if (frame >= scale && projectiles.size() == 0) {
            onStart();
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile2 = (Projectile) projectiles.get(i);
            projectile2.advance();

            if (projectile2.age >= projectile2.color) {
                projectiles.remove(projectile2);
                i--;
            }
        }

        if (frame == 13 && !isActorDown(1)) {
            int effectType = 1;
            if (state == 236 && !GameScreen2.lowGraphics) {
                effectType = 11;
            }

            GameScreen.spawnEffect((short) 54, effectType, target.posX, target.posY - target.bodyHeight / 2, side, owner);
        }

        if (frame == 15) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord record;
                Creature2 actor;
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 63, 0, target3.posX, target3.posY, side, owner);
                    GameScreen.spawnEffect((short) 99, 0, actor.posX, actor.posY, side, owner);
                    GameScreen.spawnEffect((short) 59, 0, actor.posX, actor.posY, side, owner);
                    applyStance(1, actor);
                }
            }
        }
    }

    private void updatePlayerIntro() {
        if (frame == 5 && !isActorDown(2)) {
            GameScreen.spawnEffect((short) 57, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
            applyStance(1, target3);
        }

        // Horizontal stepping is cleared at frame 8.
        if (frame == 8) {
            stepX = 0;
        }

        if (frame >= scale) {
            onStart();
        }
    }

    private void updateSequentialShots() {
        ModelRecord record;
        Creature2 actor;
        // Ticks fall on frames 12, 15, 18 and so on, consuming one route entry each, in route
        // order.
        if (frame > 10 && frame % 3 == 0) {
            int variant = 0;
            if (state == 240) {
                variant = 1;
            }

            // One route entry per tick; random strikes around the target once the route is used up
            if (spawnIndex < route.size()) {
                record = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;

                if (record != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 113, variant, actor.posX, actor.posY, side, owner);
                    applyStance(2, actor);
                }
            } else if (MathUtils.nextBounded(2) == 0) {
                // Strikes land within 160 px horizontally and 80 px vertically of target3.
                GameScreen.spawnEffect((short) 113, variant, target3.posX + MathUtils.nextNonZeroSigned(160), target3.posY + MathUtils.nextNonZeroSigned(80), side, owner);
            }

            setRandomPitch(3, 5, 10, false);
        }

        if (frame >= scale) {
            onStart();
        }
    }

    private void updateActorSparks() {
        // Sparks fire every fourth frame until scale. On the final tick onStart runs instead of a
        // spark round.
        if (frame >= scale) {
            onStart();
        } else if (frame % 4 == 0) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord record;
                Creature2 actor;
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    applyStance(1, actor);

                    if (!isActorDown(2)) {
                        GameScreen.spawnEffect((short) 1, 0, actor.posX + MathUtils.nextNonZeroSigned(10), actor.posY - actor.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), side, owner);
                    }
                }
            }
        }
    }

    private void updateTargetTracking() {
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory = (Trajectory) projectiles.get(i);
            trajectory.step();

            // The hit fires once, at arrival. The trajectory is kept 6 more ticks before removal.
            if (trajectory.age == trajectory.targetY) {
                GameScreen.spawnEffect((short) 1, 0, trajectory.x + MathUtils.nextNonZeroSigned(10), trajectory.y + MathUtils.nextNonZeroSigned(10), side, owner);
                applyStance(1, trajectory.owner);
            }

            if (trajectory.age >= trajectory.targetY + 6) {
                projectiles.remove(trajectory);
                i--;
            }
        }

        Trajectory trajectory2;
        ModelRecord record;
        Creature2 actor;
        if (frame == 2) {
            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    trajectory2 = new Trajectory();
                    trajectory2.x = x;
                    trajectory2.y = y;
                    Trajectory trajectory3 = computeViewport(actor.posX - trajectory2.x, actor.posY - actor.bodyHeight / 2 - trajectory2.y, trajectory2);
                    trajectory3.owner = actor;
                    trajectory3.targetX = 0;
                    // targetX is 2 when the actor is to the right of x, and 0 otherwise.
                    if (x < actor.posX) {
                        trajectory3.targetX = 2;
                    }

                    projectiles.add(trajectory3);
                }
            }
        }

        if (frame >= scale && projectiles.size() == 0) {
            onStart();
        }
    }

    private void updateLuckBonus() {
        // Luck is applied only in frames 4 to 10 and forced back to 0 on every other frame.
        if (!isActorDown(1)) {
            if (frame >= 4 && frame <= 10) {
                target.luck = maxSpeed * flags;
            } else {
                target.luck = 0;
            }
        }

        if (frame >= scale) {
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
            }

            onStart();
        }
    }

    private void updateBulletScale() {
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile2 = (Projectile) projectiles.get(i);
            projectile2.advance();

            // Grow in, hold, then shrink out near the end of life
            if (projectile2.age < 4) {
                projectile2.alpha = projectile2.age / 2;
            } else if (projectile2.age >= 4 && projectile2.age <= projectile2.color - 2) {
                projectile2.alpha = 2;
            } else {
                projectile2.alpha = projectile2.color - projectile2.age;
            }

            if (projectile2.age >= projectile2.color) {
                projectiles.removeAt(i);
                i--;
            }
        }

        Projectile projectile2;
        ModelRecord record;
        Creature2 actor;
        if (frame == 2) {
            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    projectile2 = new Projectile();
                    projectile2.x = actor.posX;
                    projectile2.y = actor.posY + 4;
                    projectile2.color = 30 + MathUtils.nextBounded(12);
                    GameScreen.spawnEffect((short) 10, 0, actor.posX, actor.posY - actor.bounceHeight - actor.bodyHeight / 2, side, owner);
                    projectiles.add(projectile2);
                }
            }

            // Four extra particles are scattered around target3, within 160 px by 80 px, but only
            // when target3 is set.
            if (target3 != null) {
                for (int i = 0; i < 4; i++) {
                    projectile2 = new Projectile();
                    projectile2.x = target3.posX + MathUtils.nextNonZeroSigned(160);
                    projectile2.y = target3.posY + 4 + MathUtils.nextNonZeroSigned(80);
                    projectile2.color = 30 + MathUtils.nextBounded(12);
                    projectiles.add(projectile2);
                }
            }
        }

        if (frame >= scale && projectiles.size() == 0) {
            onStart();
        }
    }

    private void updateLaserBeams() {
        ModelRecord record;
        Creature2 actor;
        // stepX stays unchanged if actor 2 is down at frame 10, and the beam end then uses that
        // older value.
        if (frame == 10 && !isActorDown(2)) {
            stepX = flags * maxSpeed;
        }

        if (frame == 15) {
            // There are four beams, stacked 10 px apart from y - 30 down to y. Each start is
            // shifted 10 more along flags, and all end at x + stepX * 20. With flags 1 and
            // maxSpeed 3 they end at x + 60.
            GameScreen.spawnEffect((short) 62, 0, x, y - 30, x + stepX * 20, y - 30, side, owner);
            GameScreen.spawnEffect((short) 62, 0, x + 10 * flags, y - 20, x + stepX * 20, y - 20, side, owner);
            GameScreen.spawnEffect((short) 62, 0, x + 20 * flags, y - 10, x + stepX * 20, y - 10, side, owner);
            GameScreen.spawnEffect((short) 62, 0, x + 30 * flags, y, x + stepX * 20, y, side, owner);
        }

        // startX steps through -1, 0, 1 and 2 at frames 10, 14 and 30. From frame 35 on it keeps
        // its last value.
        if (frame < 10) {
            startX = -1;
        } else if (frame < 14) {
            startX = 0;
        } else if (frame < 30) {
            startX = 1;
        } else if (frame < 35) {
            startX = 2;
        }

        if (frame >= scale) {
            onStart();

            for (int i = 0; i < route.size(); i++) {
                if ((record = (ModelRecord) route.get(i)) != null && (actor = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    applyStance(2, actor);
                }
            }
        }
    }
}
