package unnamed;

/**
 * A boss attack built from phases. Each start method sets the sprites, duration and speed for one
 * phase, and the matching update method runs it frame by frame until it calls finish.
 */
public final class BossAttackPattern extends Mover {
    private int strikeSide;
    private int spawnIndex;
    private int anchorX;
    private int anchorY;
    private int[][] offsets;
    private Creature target;
    private ObjectList projectiles;
    private int savedX;
    private int savedY;
    private int[] angles;
    private int radius;

    private void initFrames() {
        duration = 34;
        maxSpeed = 12;
        GameScreen.spawnEffect((short) 30, 0, x + direction * 25, y - 5, 400, side, owner);
        headSprite = new TiledSprite(185, 55, 25);
        if (skillId == 193) {
            bodySprite = new TiledSprite(285, 111, 90);
            frameSequence = new int[]{0, 1, 2, 1};
        } else if (skillId == 225) {
            duration = 40;
            headSprite = new TiledSprite(333, 55, 25);
            bodySprite = new TiledSprite(332, 111, 90);
            frameSequence = new int[]{0, 1, 2, 1};
        } else if (skillId == 302) {
            headSprite = new TiledSprite(419, 2);
            bodySprite = new TiledSprite(404, 3);
            frameSequence = new int[]{0, 1, 2, 1};
            shadowSprite = new TiledSprite(405, 3);
            int endX;
            // dx is always -50 * direction, which gives a level trajectory ending 50 behind the
            // start.
            int dx = (endX = x - 50 * direction) - x;
            projectiles.add(aim(dx, 0, new Trajectory(), x, y, endX, y));
        } else {
            bodySprite = new TiledSprite(184, 111, 70, 79, 50);
            frameSequence = new int[]{0, 1};
        }
        legSprite = new TiledSprite(251, 52, 21);
    }

    private void startRetreat() {
        headSprite = new TiledSprite(53, 9, 9);
        bodySprite = new TiledSprite(183, 20, 54);
        maxSpeed = 24;
        duration = 25;
        y -= 6;
        if (side == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Trajectory trajectory;
        (trajectory = aim(targetX - x, targetY - y, new Trajectory())).directionIndex = 1;
        GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
        projectiles.add(trajectory);
        anchorX = caster.posX;
        anchorY = caster.posY;
    }

    /**
     * This is the same as startRetreat except for a shorter duration of 16 frames.
     */
    private void startRetreatQuick() {
        headSprite = new TiledSprite(53, 9, 9);
        bodySprite = new TiledSprite(183, 20, 54);
        maxSpeed = 24;
        duration = 16;
        y -= 6;
        if (side == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Trajectory trajectory;
        (trajectory = aim(targetX - x, targetY - y, new Trajectory())).directionIndex = 1;
        GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
        projectiles.add(trajectory);
        anchorX = caster.posX;
        anchorY = caster.posY;
    }

    private void startHitEffect() {
        y = caster.posY;
        headSprite = new TiledSprite(183, 20, 54);
        duration = 44;
        GameScreen.spawnEffect((short) 30, 0, x, y - caster.bodyHeight / 2, 300, side, owner);
    }

    private void resetPosition() {
        y = caster.posY;
        headSprite = new TiledSprite(183, 20, 54);
        duration = 24;
    }

    private void startCharge() {
        headSprite = new TiledSprite(183, 20, 54);
        if (skillId == 177)
            headSprite = new TiledSprite(265, 20, 54);
        duration = 50;
        GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
    }

    private void startWait() {
        headSprite = new TiledSprite(183, 20, 54);
        duration = 16;
    }

    // 1 checks the caster, 2 the target, 3 either of them
    private boolean isActorDown(int actor) {
        if (actor == 1 && (caster == null || caster.isDown()))
            return true;
        if (actor == 2 && (target == null || target.isDown()))
            return true;
        if (actor == 3 && (caster == null || caster.isDown() || target == null || target.isDown()))
            return true;
        return false;
    }

    private void startSkill() {
        if (skillId != 259 && skillId != 260 && skillId != 261) {
            headSprite = new TiledSprite(7, 34, 64, 2);
            if (skillId == 228) {
                bodySprite = new TiledSprite(336, 74, 30, 3);
                legSprite = new TiledSprite(78, 22, 28, 5);
            }
        } else {
            // Skills 259 to 261 map to variants 1 to 3, and all three sprites share that variant.
            if (skillId == 259)
                variant = 1;
            else if (skillId == 260)
                variant = 2;
            else if (skillId == 261)
                variant = 3;
            bodySprite = new TiledSprite(336, 74, 30, (byte) 3, variant);
            legSprite = new TiledSprite(78, 22, 28, (byte) 5, variant);
            headSprite = new TiledSprite(7, 34, 64, (byte) 2, variant);
        }
        duration = 30;
        GameScreen.spawnEffect((short) 30, 0, x, y, 250, side, owner);
        // target is read with no null check, so it must be set before this runs.
        targetY = target.posY;
    }

    private void startTimedSkill() {
        variant = 0;
        // Skills 262 to 264 give variants 1 to 3. Any other skill keeps variant 0.
        if (skillId == 262)
            variant = 1;
        else if (skillId == 263)
            variant = 2;
        else if (skillId == 264)
            variant = 3;
        headSprite = new TiledSprite(32, 45, 45, (byte) 5, variant);
        bodySprite = new TiledSprite(78, 22, 28, (byte) 5, variant);
        legSprite = new TiledSprite(224, 22, 28, (byte) 5, variant);
        shadowSprite = new TiledSprite(38, 50, 80, (byte) 3, variant);
        duration = 30;
        maxSpeed = 12;
        y = caster.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - caster.bodyHeight / 2, 1200, side, owner);
    }

    private void drawTrail() {
        ModelRecord record;
        Creature creature;
        // The trail follows the first route creature while it can still be found. Otherwise the
        // last x and y are kept.
        if ((record = (ModelRecord) route.get(0)) != null && (creature = Creature.find((int) record.typeCode, record.instanceId)) != null) {
            x = creature.posX;
            y = creature.posY;
        }
        // One effect per angle, placed on an ellipse twice as wide as it is tall. The sin and cos
        // results are divided by 1024, so 1024 counts as one. With radius 20 and a cos of 1024,
        // the point sits 40 to the right of x.
        for (int i = 0; i < angles.length; i++)
            GameScreen.spawnEffect((short) 166, 0, 2 * (MathUtils.cos(angles[i]) * radius) / 1024 + x, MathUtils.sin(angles[i]) * radius / 1024 + y, side, owner);
    }

    private void startWave() {
        headSprite = new TiledSprite(37, 31, 74);
        legSprite = new TiledSprite(40, 63, 20);
        shadowSprite = new TiledSprite(41, 40, 40);
        y = caster.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - caster.bodyHeight / 2, 1200, side, owner);
        frameSequence = new int[]{-1, -1, -1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 1, 1, 1, 0, 0, 0};
        duration = 30;
    }

    private void startLaunch() {
        headSprite = new TiledSprite(5, 80, 50);
        shadowSprite = new TiledSprite(41, 40, 40);
        bodySprite = new TiledSprite(43, 84, 110);
        offsets = new int[][]{{-40, -35 + caster.bodyOffsetY}, {20, -67}, {47, -50 + caster.bodyOffsetY}};
        duration = 30;
        maxSpeed = 10;
        y = caster.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - caster.bodyHeight / 2, 1200, side, owner);
    }

    private void startSpellA() {
        headSprite = new TiledSprite(58, 40, 27);
        bodySprite = new TiledSprite(57, 42, 50, 32, 38);
        legSprite = new TiledSprite(61, 24, 30);
        if (skillId == 232)
            shadowSprite = new TiledSprite(85, 34, 34, 28, 28);
        duration = 30;
        maxSpeed = 12;
    }

    private void startSpellB() {
        headSprite = new TiledSprite(64, 50, 45);
        bodySprite = new TiledSprite(63, 71, 60, 50, 40);
        legSprite = new TiledSprite(65, 59, 65);
        shadowSprite = new TiledSprite(61, 24, 30);
        if (skillId == 234)
            effectSprite = new TiledSprite(85, 34, 34, 28, 28);
        duration = 30;
        maxSpeed = 26;
    }

    private void startBurst() {
        headSprite = new TiledSprite(64, 50, 45);
        bodySprite = new TiledSprite(63, 71, 60, 51, 43);
        legSprite = new TiledSprite(86, 32, 79);
        shadowSprite = new TiledSprite(61, 24, 30);
        GameScreen.spawnEffect((short) 30, 0, x, y, 100, side, owner);
        duration = 20;
        maxSpeed = 26;
    }

    private void startBeam() {
        headSprite = new TiledSprite(86, 32, 79);
        bodySprite = new TiledSprite(87, 35, 35, 28, 28);
        GameScreen.spawnEffect((short) 30, 0, x, y, 100, side, owner);
        // aimIndex is 5, or 6 when side is 2.
        aimIndex = 5;
        if (side == 2)
            aimIndex = 6;
        duration = 20;
        maxSpeed = 14;
    }

    private void startPause() {
        duration = 6;
    }

    private void startFlare() {
        headSprite = new TiledSprite(212, 33, 24);
        duration = 24;
    }

    private void startVolley() {
        headSprite = new TiledSprite(211, 35, 22);
        bodySprite = new TiledSprite(32, 45, 45, 34, 34);
        legSprite = new TiledSprite(160, 9, 14);
        duration = 20;
        maxSpeed = 16;
    }

    private void startShockwave() {
        headSprite = new TiledSprite(211, 35, 22);
        GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
        duration = 20;
        maxSpeed = 16;
    }

    private void startSlide() {
        headSprite = new TiledSprite(20, 10, 10);
        if (side == 0) {
            x -= 25;
            stepX = -48;
        } else {
            x += 25;
            stepX = 48;
        }
        y += 7;
        savedX = x;
        duration = 20;
    }

    private void startDash() {
        headSprite = new TiledSprite(20, 10, 10);
        if (side == 0) {
            x -= 5;
        } else {
            x += 5;
        }
        y += 7;
        duration = 25;
        maxSpeed = 14;
    }

    private void startRecoil() {
        headSprite = new TiledSprite(209, 32, 46);
        if (side == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        y -= 5;
        priority = 2;
        stepY = -3;
        duration = 4;
    }

    private void startApproach() {
        timeLeft = -1;
        headSprite = new TiledSprite(208, 50, 57);
        bodySprite = new TiledSprite(144, 37, 55);
        maxSpeed = 14;
        y = caster.posY;
        // Same rule as startSkill: target must be set, and so must caster.
        targetY = target.posY;
        if (caster.dialog != null) {
            caster.dialog.setState((byte) 1);
        }
        aim(targetX - x, targetY - y, null);
    }

    private void startStrike() {
        headSprite = new TiledSprite(207, 14, 14);
        maxSpeed = 14;
        if (side == 0) {
            x -= 5;
        } else {
            x += 5;
        }
        y -= 20;
        // Each side is picked with even odds, moving the target 6 one way or the other.
        if (MathUtils.nextBounded(2) == 0) {
            strikeSide = 0;
            targetX += 6;
        } else {
            strikeSide = 1;
            targetX -= 6;
        }
        if (!isActorDown(2)) {
            targetY = target.posY - target.bodyHeight / 2;
        }
        // The 14 offset is added even when the target is down, to whatever targetY was last.
        targetY += 14;
        aim(targetX - x, targetY - y, null);
    }

    private void startThrow() {
        headSprite = new TiledSprite(205, 20, 20);
        bodySprite = new TiledSprite(206, 20, 20);
        maxSpeed = 18;
        if (side == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        y -= 10;
        int dx = targetX - x;
        int dy = targetY - y;
        int angle = MathUtils.atan2(dx, dy);
        aim(dx, dy, null);
        // The facing index comes from the same dx and dy that aim uses, so the sprite and the path
        // agree.
        aimIndex = angleToDirection(angle);
    }

    private void initAttack() {
        // side follows the caster's facing. Side 2 flips the offset and the saved point.
        side = (byte) caster.facing;
        if (skillId != 185 && skillId != 217)
            headSprite = new TiledSprite(165, 27, 50);
        else
            headSprite = new TiledSprite(280, 50, 74, 2);
        bodySprite = new TiledSprite(167, 78, 22);
        legSprite = new TiledSprite(16, 55, 55);
        shadowSprite = new TiledSprite(17, 55, 55);
        effectSprite = new TiledSprite(8, 40, 47, 40, 47);
        duration = 30;
        maxSpeed = 12;
        if (skillId == 283) {
            headSprite = new TiledSprite(421, 50, 74, 2);
            legSprite = new TiledSprite(409, 4);
        }
        int offset = -15;
        anchorX = caster.posX;
        anchorY = caster.posY;
        // For side 2, savedX becomes x - 73 instead of x - 5.
        savedX = x - 5;
        savedY = caster.posY - 22;
        caster.bounceHeight = 0;
        if (side == 2) {
            offset = 15;
            savedX = x - 73;
        }
        x += offset;
        y -= 5;
    }

    private void startIdle() {
        duration = 24;
        maxSpeed = 12;
        headSprite = new TiledSprite(8, 40, 47, 40, 47);
    }

    private void updateParticles4() {
        // Every third frame, one more route entry gets an effect sent from the caster until the
        // route is used up. An entry whose creature is gone is skipped but still used up.
        if (target != null && frame % 3 == 0 && spawnIndex < route.size()) {
            ModelRecord record = (ModelRecord) route.get(spawnIndex);
            spawnIndex++;
            Creature creature;
            if (record != null && (creature = Creature.find((int) record.typeCode, record.instanceId)) != null) {
                int facing = 0;
                if (caster.posX < creature.posX)
                    facing = 2;
                int offsetX = 12;
                if (side == 0)
                    offsetX = -12;
                int effectVariant = 0;
                if (skillId == 37)
                    effectVariant = 2;
                // (bodyHeight / 3 << 1) is two thirds of the body height. With a height of 60 and
                // no bounce, the effect starts 30 above posY.
                GameScreen.spawnEffect((short) 13, effectVariant, caster.posX + offsetX, caster.posY - caster.bounceHeight - (caster.bodyHeight / 3 << 1) + 10, creature.typeId, creature.instanceId, (byte) facing, owner);
            }
        }
        // The pattern ends only once the duration is reached and every particle has expired, so it
        // can run up to three frames past the duration.
        if (frame >= duration) {
            if (projectiles.size() == 0)
                finish();
        } else if (skillId == 37 && frame % 2 == 0) {
            Projectile projectile = new Projectile(x + MathUtils.randomSpread(15), y + MathUtils.randomSpread(20));
            projectiles.add(projectile);
        }
        // Removing while walking forward needs the i-- so the element that slides into slot i is
        // not skipped. Each particle lives exactly three ticks.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile = (Projectile) projectiles.get(i);
            projectile.ticks++;
            if (projectile.ticks >= 3) {
                projectiles.remove(projectile);
                i--;
            }
        }
    }

    private void updateSpell() {
        if (frame == 1) {
            int offsetX = 15;
            if (side == 0)
                offsetX = -15;
            GameScreen.spawnEffect((short) 30, 0, x + offsetX, y - caster.bodyHeight / 2, 300, side, owner);
        }
        if (frame == 8 && caster != null) {
            int offsetX = 27;
            if (side == 0)
                offsetX = -27;
            if (skillId == 47 || skillId == 48) {
                int effectVariant = 0;
                if (skillId == 48)
                    effectVariant = 1;
                // On frame 8, only skills 47 and 48 spawn the hit, as variant 0 or 1, and only
                // while the target is up.
                if (!isActorDown(2))
                    GameScreen.spawnEffect((short) 37, effectVariant, x + offsetX, y - caster.bodyHeight / 2, target.typeId, target.instanceId, side, owner);
            }
        }
        if (frame >= duration) {
            // actionCounter is cleared before finishing.
            caster.actionCounter = 0;
            finish();
        }
    }

    private void updateDrain() {
        if (!isActorDown(1)) {
            // Every frame the caster is held and drifted by stepX, which startSlide sets to -48 or
            // 48 by side.
            caster.held = true;
            caster.animState = 2;
            caster.driftX = stepX;
        }
        if (frame >= duration) {
            // The caster is released at the end only if it is still up.
            if (!isActorDown(1)) {
                caster.held = false;
                caster.animState = 0;
            }
            GameScreen.spawnEffect((short) 86, 0, x + (side == 0 ? 20 : -20), y, side, owner);
            GameScreen.spawnEffect((short) 9, 0, targetX, targetY + 25, side, owner);
            finish();
        }
    }

    private void updateCharge() {
        // Frames 0 and 1 give tilts of -3 and 0.
        if (frame < 2)
            tilt = -3 + frame * 3;
        // On frame 4 the mover snaps to the target point, between the two tilt ramps.
        if (frame == 4) {
            if (!isActorDown(1) && caster == GameScreen.player) {
                int startX = this.x;
                int destX = this.targetX;
                int startY = this.y;
                int destY = targetY + headSprite.frameHeight / 2;
                int fromY = startY;
                int toX = destX;
                int fromX = startX;
                Mover mover = this;
                // the local player's move is recorded point by point
                if (caster == GameScreen.player) {
                    if (Creature.distance(fromX, fromY, fromX, fromY) <= 30) {
                        mover.caster.posX = toX;
                        mover.caster.posY = destY;
                    }
                    int span;
                    // The step count follows the longer axis in chunks of 20. A 65-unit span gives
                    // 3 steps.
                    if ((span = MathUtils.abs(fromX - toX)) < MathUtils.abs(fromY - destY)) {
                        span = MathUtils.abs(fromY - destY);
                    }
                    int steps;
                    // At least one step is taken, so a span under 20 does not divide by zero.
                    if ((steps = span / 20) == 0) {
                        steps = 1;
                    }
                    int stepDx = (toX - fromX) / steps;
                    int stepDy = (toX - fromX) / steps;
                    for (int step = 0; step < steps; step++) {
                        mover.caster.posX += stepDx;
                        mover.caster.posY += stepDy;
                        // record takes shorts, so a coordinate outside the short range wraps.
                        PathRecorder.getInstance().record((short) mover.caster.posX, (short) mover.caster.posY);
                    }
                    // Integer division leaves a remainder, so the exact end point is set and
                    // recorded after the loop.
                    mover.caster.posX = toX;
                    mover.caster.posY = destY;
                    PathRecorder.getInstance().record((short) mover.caster.posX, (short) mover.caster.posY);
                } else {
                    mover.caster.posX = toX;
                    mover.caster.posY = destY;
                }
            }
            tilt = 0;
            this.x = this.targetX;
            this.y = targetY;
        }
        // From frame 6 the tilt falls by 3 per frame: 0 on frame 6, -3 on frame 7.
        if (frame > 5)
            tilt = 3 - (frame - 5) * 3;
        if (frame >= duration) {
            if (!isActorDown(1)) {
                caster.held = false;
                if (caster.dialog != null)
                    caster.dialog.setState((byte) 0);
            }
            if (!isActorDown(2))
                GameScreen.spawnEffect((short) 9, 0, target.posX, target.posY + 25, side, owner);
            GameScreen.spawnEffect((short) 86, 0, this.x + (side == 0 ? -10 : 10), this.y - 25, side, owner);
            finish();
        }
    }

    private void updateArrows() {
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory;
            (trajectory = (Trajectory) projectiles.get(i)).step();
            // A spent arrow bursts where it stopped.
            if (trajectory.age >= trajectory.lifetime) {
                projectiles.remove(trajectory);
                GameScreen.spawnEffect((short) 1, 0, trajectory.x, trajectory.y, side, owner);
                i--;
            }
        }
        // There are three shots, each re-aimed at the target's middle with a little vertical
        // jitter. While the target is down, the last target point is reused.
        if (frame == 10 || frame == 13 || frame == 15) {
            if (!isActorDown(2)) {
                targetX = target.posX;
                targetY = target.posY - target.bodyHeight / 2 + MathUtils.randomSpread(8);
            }
            updateSide();
            if (!isActorDown(1))
                caster.attackFacing = side;
            int dx = targetX - x;
            int dy = targetY - y;
            int angle = MathUtils.atan2(dx, dy);
            Trajectory trajectory;
            (trajectory = aim(dx, dy, new Trajectory())).directionIndex = angleToDirection(angle);
            projectiles.add(trajectory);
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 93, 2, x, y, side, owner);
        }
        // The pattern waits for every arrow to expire, even after the duration has passed.
        if (frame >= duration && projectiles.size() == 0)
            finish();
    }

    private void updateVolley() {
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory;
            (trajectory = (Trajectory) projectiles.get(i)).step();
            if (trajectory.age >= trajectory.lifetime) {
                GameScreen.spawnEffect((short) 81, 0, trajectory.x, trajectory.y, side, owner);
                GameScreen.spawnEffect((short) 1, 0, trajectory.x, trajectory.y, side, owner);
                projectiles.remove(trajectory);
                i--;
            }
        }
        // There are four firing frames. Frames 9 and 19 fire twice, so six shots go out in all.
        if (frame == 4 || frame == 9 || frame == 14 || frame == 19) {
            // The muzzle is re-anchored to the caster only while both actors are up. Otherwise the
            // last x, y and target point are reused.
            if (!isActorDown(3)) {
                targetX = target.posX;
                targetY = target.posY - target.bodyHeight / 2 + MathUtils.randomSpread(8);
                y = caster.posY - caster.bodyHeight / 2 - 6;
                if (side == 0) {
                    x = caster.posX - 22;
                } else {
                    x = caster.posX + 22;
                }
            }
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            updateSide();
            if (!isActorDown(1))
                caster.attackFacing = side;
            int shots = 1;
            if (frame == 9 || frame == 19)
                shots = 2;
            for (int shot = 0; shot < shots; shot++) {
                // The second shot leaves 10 higher. y stays raised until the next firing frame
                // re-anchors it, and it is not re-anchored while either actor is down.
                if (shot == 1)
                    y -= 10;
                int dx = targetX - x;
                int dy = targetY - y;
                int angle = MathUtils.atan2(dx, dy);
                Trajectory trajectory;
                (trajectory = aim(dx, dy, new Trajectory())).directionIndex = angleToDirection(angle);
                projectiles.add(trajectory);
            }
        }
        if (frame >= duration && projectiles.size() == 0)
            finish();
    }

    private void updateMagic() {
        if (frame == 10 && !isActorDown(2))
            GameScreen.spawnEffect((short) 108, 1, target.posX, target.posY - target.bodyHeight / 2, side, owner);
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory trajectory;
            (trajectory = (Trajectory) projectiles.get(i)).step();
            if (trajectory.age >= trajectory.lifetime) {
                projectiles.remove(trajectory);
                i--;
            }
        }
        // Bursts fire on frames 6, 9, 12, 15 and 18, five in all, and each one shakes the view.
        if (frame > 4 && frame % 3 == 0 && frame <= 19) {
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            int count = MathUtils.nextInRange(6, 9);
            for (int i = 0; i < count; i++) {
                Trajectory pellet;
                (pellet = new Trajectory()).fixedX = x * 10;
                pellet.fixedY = y * 10;
                pellet.speedX = maxSpeed * 10 * direction + MathUtils.randomSpread(7);
                // Pellets fan out evenly, 13 apart around zero. With count 6 the vertical speeds
                // are -39, -26, -13, 0, 13, 26. Integer division truncates, so with count 7 they
                // start at -45.
                pellet.speedY = -(count * 13) / 2 + i * 13;
                pellet.directionIndex = 0;
                pellet.lifetime = 16;
                pellet.side = side;
                projectiles.add(pellet);
            }
            shake(5, 5, 10, true);
        }
        if (frame >= duration && projectiles.size() == 0)
            finish();
    }

    private void updateExplosion() {
        if (frame == 3)
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
        // The explosion bursts twice, two frames before the end and at the end, each time jittered
        // around the target point.
        if (frame == duration - 2) {
            GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            GameScreen.spawnEffect((short) 93, 1, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
        }
        if (frame >= duration) {
            GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            GameScreen.spawnEffect((short) 93, 1, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            finish();
        }
    }

    private void updateFinish() {
        if (frame == 1)
            GameScreen.spawnEffect((short) 5, 0, x, y, side, owner);
        if (frame >= duration) {
            GameScreen.spawnEffect((short) 1, 0, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            // Skill 64 adds one extra effect and skill 66 a stance on the target. Other skills get
            // only the two common bursts.
            if (skillId == 64)
                GameScreen.spawnEffect((short) 12, 1, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            else if (skillId == 66) {
                applyStance(1, target);
                GameScreen.spawnEffect((short) 4, 2, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            }
            GameScreen.spawnEffect((short) 93, 2, targetX + MathUtils.randomSpread(12), targetY + MathUtils.randomSpread(12), side, owner);
            finish();
        }
    }

}
