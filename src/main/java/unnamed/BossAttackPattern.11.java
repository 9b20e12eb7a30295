package unnamed;

public final class BossAttackPattern extends Mover {
    private int delay2;
    private int spawnIndex;
    private int frameLimit;
    private TiledSprite[] frames;
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    private int savedX;
    private int savedY;
    private int particleSlots;

    private final void updateParticles() {
        // Shots spawn only on frames 10 to 20 inclusive. One route entry is consumed per frame;
        // once the route is used up, untargeted volleys fall around target3 instead.
        if (frame >= 10 && frame <= 20) {
            if (this.spawnIndex < this.route.size()) {
                ModelRecord modelRecord = (ModelRecord)this.route.get(this.spawnIndex);
                ++this.spawnIndex;
                Creature2 byId = null;
                if (modelRecord != null) {
                    byId = Creature2.findBySpriteId((int)modelRecord.typeCode, modelRecord.flags);
                }
                if (byId != null) {
                    // Each creature gets 1 + nextBounded(2) shots aimed within a small spread of
                    // 20 by 10 around it.
                    for (int count = 1 + MathUtils.nextBounded(2), i = 0; i < count; ++i) {
                        final Trajectory path = new Trajectory();
                        // Shots start 300 to the right and 400 above the aim point, and side 2
                        // mirrors the start to the left.
                        path.x = byId.posX + 300;
                        if (this.side == 2) {
                            path.x = byId.posX - 300;
                        }
                        path.y = byId.posY - 400;
                        path.accelX = byId.posX + MathUtils.nextNonZeroSigned(20);
                        path.accelY = byId.posY + MathUtils.nextNonZeroSigned(10);
                        final Trajectory shot = this.computeViewportRect(path.accelX - path.x, path.accelY - path.y, path, path.x, path.y, path.accelX, path.accelY);
                        shot.targetX = MathUtils.nextInRange(16, 30);
                        shot.angle = MathUtils.nextInRange(10, 25);
                        shot.lifetime = MathUtils.nextBounded(this.headSprite.frameCount);
                        if (i == 0) {
                            shot.size = 1;
                        }
                        if (this.state == 238 && MathUtils.nextBounded(2) == 0) {
                            shot.alpha = 1;
                        }
                        this.projectiles.add(shot);
                    }
                }
            }
            else if (!this.isActorDown(2)) {
                // nextBounded(4) / 3 is nonzero only for a draw of 3 or more, so most volleys have
                // one shot. The spread of 160 by 80 is wider than for route hits.
                for (int count = 1 + MathUtils.nextBounded(4) / 3, j = 0; j < count; ++j) {
                    final Trajectory path = new Trajectory();
                    path.x = this.target3.posX + 300;
                    if (this.side == 2) {
                        path.x = this.target3.posX - 300;
                    }
                    path.y = this.target3.posY - 400;
                    path.accelX = this.target3.posX + MathUtils.nextNonZeroSigned(160);
                    path.accelY = this.target3.posY + MathUtils.nextNonZeroSigned(80);
                    final Trajectory shot = this.computeViewportRect(path.accelX - path.x, path.accelY - path.y, path, path.x, path.y, path.accelX, path.accelY);
                    shot.targetX = MathUtils.nextInRange(16, 30);
                    shot.angle = MathUtils.nextInRange(10, 25);
                    shot.lifetime = MathUtils.nextBounded(this.headSprite.frameCount);
                    if (this.state == 238 && MathUtils.nextBounded(2) == 0) {
                        shot.alpha = 1;
                    }
                    this.projectiles.add(shot);
                }
            }
        }
        int n3 = 0;
        while (n3 < this.projectiles.size()) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(n3);
            trajectory.step();
            // On the step where age reaches targetY the shot is pinned to its end point (accelX,
            // accelY) and stopped. From then on it only animates until the removal check below
            // drops it.
            if (trajectory.age == trajectory.targetY) {
                trajectory.velocityX = 0;
                trajectory.velocityY = 0;
                trajectory.x = trajectory.accelX;
                trajectory.y = trajectory.accelY;
                // The first shot of each route group has size 1, so every hit creature gets at
                // least one burst. Other shots burst on one draw in three.
                if (MathUtils.nextBounded(3) == 0 || trajectory.size == 1) {
                    final Projectile projectile = new Projectile();
                    // Particles keep positions at ten times map units, and the tile check below
                    // divides by 10. For example, a shot ending at (123, 45) gives a particle at
                    // (1230, 450).
                    projectile.x = trajectory.x * 10;
                    projectile.y = trajectory.y * 10;
                    projectile.dx = MathUtils.nextNonZeroSigned(30);
                    projectile.dy = MathUtils.nextNonZeroSigned(30);
                    // color also serves as the particle's lifetime, because the check below
                    // removes the particle once age reaches color.
                    projectile.color = 14 + MathUtils.nextBounded(6);
                    projectile.alpha = trajectory.alpha;
                    this.particles.add(projectile);
                    GameScreen.spawnEffect((short)59, 0, trajectory.x, trajectory.y, this.side, this.owner);
                }
                final int tile = GameScreen2.terrain.tileAt(trajectory.x, trajectory.y);
                // A tile of -1 sets active, which the removal check below treats as finished, so
                // the shot is dropped in this same pass. Any other tile plays the impact effect
                // and leaves the shot to linger.
                if (tile == -1) {
                    trajectory.active = true;
                }
                else {
                    GameScreen.spawnEffect((short)63, 0, trajectory.x, trajectory.y, this.side, this.owner);
                }
            }
            // lifetime is used as the animation frame here. It advances every second age step and
            // wraps to 0 at headSprite.columns, starting from the random value set at spawn.
            if (trajectory.age % 2 == 0) {
                ++trajectory.lifetime;
                if (trajectory.lifetime >= this.headSprite.columns) {
                    trajectory.lifetime = 0;
                }
            }
            // A shot leaves either when it has lingered targetX frames past its arrival at
            // targetY, or when the arrival tile check set active. The decrement cancels the
            // increment below, so the index does not advance past the element now at this
            // position.
            if (trajectory.age >= trajectory.targetY + trajectory.targetX || trajectory.active) {
                this.projectiles.remove(trajectory);
                --n3;
            }
            ++n3;
        }
        int n4 = 0;
        while (n4 < this.particles.size()) {
            final Projectile projectile2 = (Projectile)this.particles.get(n4);
            projectile2.advance();
            if (projectile2.age % 8 == 0) {
                final int tile = GameScreen2.terrain.tileAt(projectile2.x / 10, projectile2.y / 10);
                if (tile == 0 || tile == 2) {
                    GameScreen.spawnEffect((short)63, 0, projectile2.x / 10, projectile2.y / 10, this.side, this.owner);
                }
            }
            // The decrement keeps the index on the same slot after a removal, as in the shot loop
            // above.
            if (projectile2.age >= projectile2.color) {
                this.particles.remove(projectile2);
                --n4;
            }
            ++n4;
        }
        // The pattern ends only after frame reaches scale and every shot and particle has run out,
        // so late spawns still finish playing.
        if (this.frame >= this.scale && this.projectiles.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    private final void playStateEffects() {
        if (this.frame == 1) {
            GameScreen.spawnEffect((short)16, 0, this.target.posX, this.target.posY - this.target.bounceHeight - this.target.bodySize / 2, this.side, this.owner);
        }
        if (this.frame == 2) {
            GameScreen.spawnEffect((short)26, 1, this.target3.posX, this.target3.posY, (byte)0, this.owner);
        }
        if (this.frame == 4) {
            // The offset is mirrored when side is 0.
            int n = 10;
            if (this.side == 0) {
                n = -10;
            }
            GameScreen.spawnEffect((short)16, 1, this.target.posX + n, this.target.posY - this.target.bounceHeight - this.target.bodySize / 2, this.side, this.owner);
        }
        if (this.frame == 5) {
            GameScreen.spawnEffect((short)26, 1, this.target3.posX, this.target3.posY, (byte)2, this.owner);
        }
        // This pattern ends at scale without waiting for the lists.
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    public final void onArrive() {
        this.onStart();
    }

    public final void onStart() {
        if (this.target == GameScreen.hud && GameScreen.effectState == 1) {
            GameScreen.resetEffects();
        }
        // Route results are applied only when the pattern is not locked and the route has entries.
        // The lists are cleared and the state is reset below in every case.
        if (!this.locked && this.route != null && this.route.size() != 0) {
            for (int i = 0; i < this.route.size(); ++i) {
                final ModelRecord modelRecord = (ModelRecord)this.route.get(i);
                final Creature2 byId = Creature2.findBySpriteId((int)modelRecord.typeCode, modelRecord.flags);
                // Only creatures whose canAct() is false receive the damage effect and the number
                // display.
                if (byId != null && !byId.canAct()) {
                    final boolean applyDamageEffect = this.applyDamageEffect(modelRecord, byId, this.target, this.owner);
                    if (byId.direction <= 0 && byId.state != 4) {
                        byId.startAttack(this.target);
                    }
                    // Damage text style: 15 by default, and 13 when the hud is the target and
                    // actor 1 is not down. When target.ageByte is 1 the style is 14 and the x
                    // offset is mirrored. A nonzero anchorX with applyDamageEffect true uses 16.
                    int n = 15;
                    if (!this.isActorDown(1) && this.target == GameScreen.hud) {
                        n = 13;
                    }
                    int anchorX = modelRecord.anchorX;
                    if (this.target.ageByte == 1) {
                        n = 14;
                        anchorX = -anchorX;
                    }
                    // Numbers are drawn only when the hud is involved or low graphics is off.
                    if (this.target == GameScreen.hud || byId == GameScreen.hud || !GameScreen2.lowGraphics) {
                        // A zero anchorX always uses style 17, and mirroring zero changes nothing.
                        if (modelRecord.anchorX == 0) {
                            GameScreen.showDamage(anchorX, modelRecord.anchorZ, byId.posX, byId.posY - byId.bodySize, (byte)17);
                        }
                        else {
                            if (applyDamageEffect) {
                                n = 16;
                            }
                            GameScreen.showDamage(anchorX, modelRecord.anchorZ, byId.posX, byId.posY - byId.bodySize, (byte)n);
                        }
                        // Find the 1058 effect entry; it plays its own hit effect and selects the extra value shown
                        int effectIndex = -1;
                        if (modelRecord != null && byId != null && this.target != null) {
                            for (int j = 0; j < modelRecord.effectIds.length; ++j) {
                                if (modelRecord.effectIds[j] == 1058) {
                                    GameScreen.spawnEffect((short)20, 0, byId.posX, byId.posY - byId.bodySize / 2, (byte)byId.direction2, this.owner);
                                    effectIndex = j;
                                    break;
                                }
                            }
                        }
                        // colors is indexed in parallel with effectIds, and the extra value is
                        // shown only when it is positive.
                        if (effectIndex >= 0 && modelRecord.colors[effectIndex] > 0) {
                            GameScreen.showDamage(modelRecord.colors[effectIndex], modelRecord.anchorZ, byId.posX, byId.posY - byId.bodySize, (byte)25);
                        }
                    }
                }
            }
            // After the route creatures, the caster itself starts its attack unless it is the hud
            // or its direction or state blocks it.
            if (this.target != GameScreen.hud && this.target.direction <= 0 && this.target.state != 4) {
                this.target.startAttack(this.target);
            }
        }
        // onStart also runs from onArrive, so both ends of the pattern leave the lists empty.
        this.projectiles.clear();
        this.particles.clear();
        this.visible = true;
        this.frame = -1;
    }

    private final void initDirectional() {
        this.scale = 60;
        switch (this.delay2) {
            case 0: {
                this.headSprite = new TiledSprite(0, 14, 14);
                break;
            }
        }
        this.maxSpeed = 8000;
        this.priority = 2;
        if (this.target != null) {
            // direction2 values 0 to 3 map to 180, 270, 0 and 90 degrees. Any other value leaves
            // angle as it was.
            switch (this.target.direction2) {
                case 0: {
                    this.angle = 180;
                    break;
                }
                case 1: {
                    this.angle = 270;
                    break;
                }
                case 2: {
                    this.angle = 0;
                    break;
                }
                case 3: {
                    this.angle = 90;
                    break;
                }
            }
        }
        else {
            this.angle = 0;
        }
        this.speed = 4096;
        this.stepX = 0;
        this.stepY = 0;
        this.tries = 0;
        // speed 4096 shifted right by 10 is exactly 4 times the cosine value. For example, a
        // cosine of 500 gives deltaX 2000.
        this.deltaX = this.speed * MathUtils.cos(this.angle) >> 10;
        this.deltaY = this.speed * MathUtils.sin(this.angle) >> 10;
    }

    private final void initBlast() {
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 30;
        }
        else {
            this.x += 30;
        }
        this.scale = 20;
        this.maxSpeed = 10;
        this.priority = 2;
        this.headSprite = new TiledSprite(111, 40, 30, 40, 30);
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2 - 3, 300, this.side, this.owner);
    }

    private final void initVolley() {
        this.y -= 6;
        this.x += 30 * this.flags;
        this.scale = 20;
        this.maxSpeed = 10;
        this.priority = 2;
        this.headSprite = new TiledSprite(418, 6);
        GameScreen.spawnTimedEffect((short)53, 0, this.x, this.target.posY - this.target.bodySize / 2 - 3, 300, this.side, this.owner);
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2 - 3, 300, this.side, this.owner);
    }

    private final void initCharge() {
        // Three frames per route entry plus 6, never below 12. One entry gives 9, raised to 12;
        // three entries give 15.
        this.scale = this.route.size() * 3 + 6;
        if (this.scale < 12) {
            this.scale = 12;
        }
        this.headSprite = new TiledSprite(1, 80, 40);
        if (this.state == 37) {
            this.bodySprite = new TiledSprite(27, 24, 32);
        }
        if (this.side == 0) {
            this.x -= 20;
        }
        else {
            this.x += 20;
        }
    }

    private final void initDrop() {
        this.y = this.target.posY;
        this.scale = 12;
    }

    private final void initApproach() {
        this.headSprite = new TiledSprite(10, 40, 47);
        // The approach stops 24 short of target3. Above 50 it takes 5 frames: a gap of 124 gives
        // stepX 20. From 25 to 50 it steps 5 per frame: a gap of 44 gives 4 frames. Within 24 it
        // does not move.
        final int dx = this.target.posX - this.target3.posX;
        if (MathUtils.abs(dx) > 50) {
            this.scale = 5;
            this.stepX = (MathUtils.abs(dx) - 24) / this.scale;
        }
        else if (MathUtils.abs(dx) > 24) {
            this.stepX = 5;
            this.scale = (MathUtils.abs(dx) - 24) / this.stepX;
        }
        else {
            this.scale = 1;
            this.stepX = 0;
        }
        // stepX is computed as a magnitude and negated for side 0.
        if (this.side == 0) {
            this.targetAngle = 20;
            this.stepX = -this.stepX;
        }
        else {
            this.targetAngle = -20;
        }
    }

    private final void initGrab() {
        this.headSprite = new TiledSprite(10, 40, 47);
        this.bodySprite = new TiledSprite(11, 40, 50);
        this.scale = 7;
        this.turnRate = this.target3.bodySize / 2;
        if (this.target != null) {
            // The target is marked dead, and its dialog, if any, is sent code 1.
            this.target.dead = true;
            if (this.target.dialog != null) {
                this.target.dialog.a((byte)1);
            }
        }
        if (this.side == 0) {
            this.minX += 30;
        }
        else {
            this.minX -= 30;
        }
    }

    private final void initJump() {
        this.headSprite = new TiledSprite(12, 15, 15);
        this.maxSpeed = 24;
        this.scale = 15;
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 20;
        }
        else {
            this.x += 20;
        }
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2, 300, this.side, this.owner);
    }

    private final void initDash() {
        this.headSprite = new TiledSprite(196, 15, 15);
        this.maxSpeed = 24;
        this.scale = 20;
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 20;
        }
        else {
            this.x += 20;
        }
    }

    private final void initSpin() {
        this.headSprite = new TiledSprite(197, 15, 10);
        this.side = (byte)this.target.facing;
        this.maxSpeed = 12;
        this.scale = 20;
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 20;
        }
        else {
            this.x += 20;
        }
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2, 600, this.side, this.owner);
    }

    private final void initPounce() {
        this.headSprite = new TiledSprite(20, 10, 10);
        this.maxSpeed = 24;
        if (this.state == 206) {
            this.prepareVariant();
            this.headSprite = new TiledSprite(305, 16, 12);
            this.bodySprite = new TiledSprite(304, 10, 7);
            this.maxSpeed = 16;
        }
        else if (this.state == 207) {
            this.prepareVariant();
            this.headSprite = new TiledSprite(20, 10, 10);
            this.bodySprite = new TiledSprite(304, 10, 7);
            this.maxSpeed = 16;
        }
        this.scale = 5;
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 30;
        }
        else {
            this.x += 30;
        }
        final int n = this.minX - this.x;
        final int n2 = this.limitY - this.y;
        this.computeViewport(n, n2, null);
        if (this.state == 206) {
            this.startX = this.getRangeIndex(MathUtils.atan2(n, n2));
        }
        GameScreen.spawnEffect((short)3, 0, this.x, this.y, this.side, this.owner);
        // frameLimit keeps the scale left by computeViewport before the floor of 5 is applied.
        this.frameLimit = this.scale;
        if (this.scale < 5) {
            this.scale = 5;
        }
    }

    private final void initThrow() {
        this.headSprite = new TiledSprite(53, 9, 9);
        this.bodySprite = new TiledSprite(20, 10, 10);
        this.maxSpeed = 24;
        this.scale = 5;
        this.y -= 6;
        if (this.side == 0) {
            this.x -= 30;
        }
        else {
            this.x += 30;
        }
        final Trajectory computeViewport = this.computeViewport(this.minX - this.x, this.limitY - this.y, new Trajectory());
        computeViewport.lifetime = 1;
        GameScreen.spawnEffect((short)1, 0, this.x, this.y, this.side, this.owner);
        this.projectiles.add(computeViewport);
    }

    private final void initSummon() {
        this.headSprite = new TiledSprite(22, 70, 50);
        this.bodySprite = new TiledSprite(298, 24, 24, 6);
        this.scale = 10;
        if (this.state == 53 || this.state == 163) {
            this.legSprite = new TiledSprite(27, 24, 24);
        }
        this.delay = this.target.emblemByte;
        this.maxSpeed = 12;
        this.y += 5;
        final Trajectory computeViewport = this.computeViewport(this.minX - this.x, this.limitY - this.y, new Trajectory());
        computeViewport.lifetime = 0;
        this.projectiles.add(computeViewport);
    }

    private final void initRelease() {
        this.headSprite = new TiledSprite(22, 70, 50);
        this.bodySprite = new TiledSprite(298, 24, 24, 6);
        if (this.state == 190 || this.state == 222 || this.state == 312) {
            this.bodySprite = new TiledSprite(299, 26, 26, 2);
            if (this.state == 222 || this.state == 312) {
                this.headSprite = new TiledSprite(324, 70, 50);
                this.shadowSprite = new TiledSprite(326, 26, 26, 3);
            }
        }
        this.delay = this.target.emblemByte;
        this.scale = 24;
        this.legSprite = new TiledSprite(27, 24, 24);
        this.maxSpeed = 12;
        int n;
        if (this.side == 0) {
            n = 15;
        }
        else {
            n = -15;
        }
        GameScreen.spawnTimedEffect((short)30, 0, this.x + n, this.target.posY - this.target.bodySize / 2, 500, this.side, this.owner);
    }

    private final void initSplit() {
        // turnRate keeps y from before the shift by half the body size, and targetAngle keeps a
        // point 20 from x before x moves by 30.
        this.turnRate = this.y;
        this.y += this.target.bodySize / 2;
        this.maxSpeed = 12;
        this.headSprite = new TiledSprite(28, 46, 50, 46, 50);
        this.bodySprite = new TiledSprite(29, 28, 30, 28, 30);
        this.legSprite = new TiledSprite(298, 24, 24, 6);
        this.delay = this.target.emblemByte;
        if (this.side == 0) {
            this.targetAngle = this.x - 20;
        }
        else {
            this.targetAngle = this.x + 20;
        }
        if (this.side == 0) {
            this.x -= 30;
        }
        else {
            this.x += 30;
        }
        if (this.state == 139) {
            this.shadowSprite = new TiledSprite(27, 24, 24);
            GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2, 500, this.side, this.owner);
        }
        else {
            this.shadowSprite = new TiledSprite(13, 24, 24);
            GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2, 300, this.side, this.owner);
        }
    }

    private final void initBurst() {
        // turnRate keeps y from before the shift by half the body size, and targetAngle keeps a
        // point 20 from x before x moves by 30.
        this.turnRate = this.y;
        this.y += this.target.bodySize / 2;
        this.maxSpeed = 12;
        this.legSprite = new TiledSprite(298, 24, 24, 6);
        this.delay = this.target.emblemByte;
        if (this.side == 0) {
            this.targetAngle = this.x - 20;
        }
        else {
            this.targetAngle = this.x + 20;
        }
        if (this.side == 0) {
            this.x -= 30;
        }
        else {
            this.x += 30;
        }
        this.shadowSprite = new TiledSprite(27, 24, 24);
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - this.target.bodySize / 2, 500, this.side, this.owner);
        (this.frames = new TiledSprite[3])[0] = new TiledSprite(25, 80, 40, 60, 30);
        this.frames[1] = new TiledSprite(24, 15, 60);
        this.frames[2] = new TiledSprite(81, 24, 24);
    }

    private final void initRoar() {
        this.priority = 2;
        this.maxSpeed = 16;
        this.scale = 16;
        this.headSprite = new TiledSprite(31, 70, 70);
        this.side = (byte)this.target.facing;
        int n = 300;
        if (this.state == 12) {
            this.bodySprite = new TiledSprite(77, 64, 75, 43, 50);
            this.legSprite = new TiledSprite(224, 22, 28);
            this.shadowSprite = new TiledSprite(78, 22, 28);
            this.scale = 24;
            n = 600;
        }
        else if (this.state == 188 || this.state == 220 || this.state == 293) {
            this.bodySprite = new TiledSprite(282, 64, 75);
            if (this.state == 293) {
                this.legSprite = new TiledSprite(406, 42, 34);
                this.effectSprite = new TiledSprite(283, 22, 28);
                this.bodySprite = new TiledSprite(412, 64, 75);
            }
            else if (this.state == 220) {
                this.legSprite = new TiledSprite(325, 32, 31);
                this.effectSprite = new TiledSprite(224, 22, 28);
            }
            else {
                this.legSprite = new TiledSprite(224, 22, 28);
            }
            this.shadowSprite = new TiledSprite(283, 22, 28);
            this.headSprite = new TiledSprite(284, 70, 70);
            this.scale = 24;
            n = 600;
        }
        else if (this.state == 49) {
            this.bodySprite = new TiledSprite(78, 22, 28);
            this.legSprite = new TiledSprite(102, 35, 19);
        }
        else if (this.state == 50) {
            this.legSprite = new TiledSprite(103, 35, 19, 35, 19);
            this.bodySprite = new TiledSprite(78, 22, 28);
        }
        this.savedX = this.x;
        this.savedY = this.target.posY;
        if (this.side == 0) {
            this.x -= 16;
        }
        else {
            this.x += 16;
        }
        // bodySize / 3 << 1 is two thirds of the body height. For example, 30 gives 20.
        GameScreen.spawnTimedEffect((short)30, 0, this.x, this.target.posY - (this.target.bodySize / 3 << 1), n, this.side, this.owner);
    }

    private final void initWave() {
        this.maxSpeed = 16;
        this.scale = 22;
        this.side = (byte)this.target.facing;
        this.headSprite = new TiledSprite(428, 1);
        // savedX - x is always 30 * flags, so all three trajectories share that horizontal offset
        // and differ only by 0, -7 and +7 vertically.
        this.savedX = this.x + 30 * this.flags;
        final int n = this.savedX - this.x;
        this.projectiles.add(this.computeViewportRect(n, 0, new Trajectory(), this.x, this.y, this.minX, this.limitY));
        this.projectiles.add(this.computeViewportRect(n, -7, new Trajectory(), this.x, this.y, this.minX, this.limitY));
        this.projectiles.add(this.computeViewportRect(n, 7, new Trajectory(), this.x, this.y, this.minX, this.limitY));
    }

    private final void initFlash() {
        this.maxSpeed = 12;
        this.scale = 20;
        this.side = (byte)this.target.facing;
        this.headSprite = new TiledSprite(429, 4);
        if (this.state == 277) {
            this.headSprite = new TiledSprite(430, 4);
        }
    }

    private final void initSpray() {
        this.maxSpeed = 17;
        this.scale = 14;
        this.side = (byte)this.target.facing;
        this.headSprite = new TiledSprite(75, 1);
        this.savedX = this.x + 30 * this.flags;
        final int n = this.savedX - this.x;
        this.projectiles.add(this.computeViewportRect(n, 0, new Trajectory(), this.x, this.y, this.minX, this.limitY));
        GameScreen.spawnTimedEffect((short)30, 0, this.x + 15 * this.flags, this.target.posY - (this.target.bodySize / 3 << 1), 200, this.side, this.owner);
    }

    private final void initPause() {
        this.scale = 26;
        this.headSprite = new TiledSprite(426, 2);
        this.timeLeft = -1;
    }

    private final void initSwarm() {
        this.scale = 20;
        this.headSprite = new TiledSprite(176, 3, 25, 1);
        this.bodySprite = new TiledSprite(220, 9, 9, 4);
        // 30 particles by default, 60 for state 279. Low graphics overrides both with 10.
        this.particleSlots = 30;
        if (this.state == 279) {
            this.particleSlots = 60;
        }
        if (GameScreen2.isLowGraphics()) {
            this.particleSlots = 10;
        }
        for (int i = 0; i < this.particleSlots; ++i) {
            final Projectile projectile = new Projectile();
            this.setupProjectile(projectile);
            projectile.dy = 20;
            this.projectiles.add(projectile);
        }
    }

    private final Projectile setupProjectile(final Projectile projectile) {
        projectile.alpha = MathUtils.nextBounded(5);
        if (this.state == 279) {
            projectile.x = MathUtils.nextNonZeroSigned(60);
            // Particles always start at least 10 above the origin, up to 69 above.
            projectile.y = -10 - MathUtils.nextBounded(60);
            projectile.maxFrames = MathUtils.nextBounded(6);
        }
        else {
            projectile.x = MathUtils.nextNonZeroSigned(40);
            projectile.y = -10 - MathUtils.nextBounded(60);
            projectile.maxFrames = 2;
        }
        return projectile;
    }

    private final void initWait() {
        this.scale = 12;
        if (this.state == 15) {
            this.scale = 15;
        }
    }

    private final void initLaunch() {
        this.legSprite = new TiledSprite(71, 64, 25);
        this.headSprite = new TiledSprite(88, 32, 70);
        this.scale = 20;
        this.maxSpeed = 12;
    }

    private final void initRise() {
        this.maxSpeed = 12;
        this.y = this.target.posY + 5;
    }

    private final void initChase() {
        this.headSprite = new TiledSprite(8, 40, 47, 40, 47);
        // The target is marked dead, and its dialog, if any, is sent code 1.
        this.target.dead = true;
        if (this.target.dialog != null) {
            this.target.dialog.a((byte)1);
        }
        this.x = this.target.posX;
        this.y = this.target.posY;
        this.minX = this.target3.posX;
        this.limitY = this.target3.posY;
        this.maxSpeed = 20;
        // The end point is 90 units from the target toward target3, with cos and sin divided by
        // 1000.
        final int a = MathUtils.atan2(this.minX - this.x, this.limitY - this.y);
        this.minX = this.x + 90 * MathUtils.cos(a) / 1000;
        this.limitY = this.y + 90 * MathUtils.sin(a) / 1000;
        int n = this.minX - this.x;
        int n2 = this.limitY - this.y;
        // The zero guards keep every divisor and step at least 1, so the frame count below is
        // never a division by zero.
        if (n2 == 0) {
            n2 = 1;
        }
        if (n == 0) {
            n = 1;
        }
        // Frames are distance divided by maxSpeed, at least 1. For example, 90 / 20 gives 4 frames
        // with stepX = dx / 4.
        int n3 = Creature2.distance(n, n2) / this.maxSpeed;
        if (n3 == 0) {
            n3 = 1;
        }
        int stepX = n / n3;
        int stepY = n2 / n3;
        if (MathUtils.abs(stepX) > MathUtils.abs(n)) {
            stepX = n;
        }
        if (MathUtils.abs(stepY) > MathUtils.abs(n2)) {
            stepY = n2;
        }
        this.stepX = stepX;
        this.stepY = stepY;
        this.scale = n3;
        if (this.scale > 0) {
            this.accelX = (byte)(this.scale / 2);
        }
    }

    private final void initRetreat() {
        if (this.target == GameScreen.hud) {
            GameScreen.setCameraLocked(true);
        }
        this.scale = 11;
        if (!this.isActorDown(3)) {
            // The target is placed curMp times 21 to the right of target3, or to the left for side
            // 2. For example, curMp 2 gives an offset of 42.
            this.target.posX = this.target3.posX + this.target.curMp * 3 * 7;
            if (this.side == 2) {
                this.target.posX = this.target3.posX - this.target.curMp * 3 * 7;
            }
            this.target.posY = this.target3.posY;
        }
        this.headSprite = new TiledSprite(4, 20, 20);
        this.bodySprite = new TiledSprite(8, 40, 47, 40, 47);
    }
}
