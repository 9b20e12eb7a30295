package unnamed;

/**
 * Each update method runs one attack pattern frame by frame. Short-lived objects are kept in
 * projectiles and particles, and onStart is called once frame reaches scale and the lists drain.
 */
public final class BossAttackPattern extends Mover {

    private static final short EFFECT_ORBITING_RING = 166;

    private static final short EFFECT_BOMB_EXPLOSION = 2;

    private static final short EFFECT_DRIFTING_DEBRIS = 14;

    private static final short EFFECT_SPINNING_VORTEX = 17;

    private static final short EFFECT_FUSE_FLASH = 63;

    private static final short EFFECT_SWORD_SLASH = 88;

    private static final short EFFECT_FLYING_SWORD = 141;

    private static final short EFFECT_DRIFTING_ARROW = 142;

    private static final short EFFECT_RISING_SHOCKWAVE = 110;
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    private int savedX;
    private int savedY;
    private int dx;
    private int cooldown;
    private int angle2;
    private int[] angles;
    private int angleStep;
    private int offsetIndex;
    private int loopCount;

    /**
     * Steers one homing projectile toward the middle of target3's body. It ends by setting frame
     * to scale on a hit within 16 px on both axes, after more than scale tries, or when the target
     * is gone or exiting.
     */
    private void launchOrbitingRing() {
        // With state -1 the trail point is recorded before moving. Otherwise it is recorded after
        // moving.
        if (state == -1) {
            Projectile p = new Projectile();
            p.x = spawnX;
            p.y = spawnY;
            projectiles.add(p);
        }

        if (target3 != null && !target3.exiting && frame < scale) {
            int dx2 = target3.posX - spawnX;
            // Aims half the body height above posY. For example, bodyHeight 40 aims 20 px up.
            int dy2 = target3.posY - (target3.bodyHeight >> 1) - spawnY;
            tries++;

            if (MathUtils.abs(dx2) < 16 && MathUtils.abs(dy2) < 16 || tries > scale) {
                frame = scale;
                return;
            }

            int angle2 = MathUtils.atan2(dx2, dy2);
            // Steer: turn up to 15° per tick toward target
            if (MathUtils.abs(angle2 - this.angle2) < 90 || dx2 * dx2 + dy2 * dy2 > 64 * 64) {
                if (MathUtils.abs(angle2 - this.angle2) < 15) {
                    this.angle2 = angle2;
                } else if (angle2 - this.angle2 >= 0 &&
                        angle2 - this.angle2 < 180 || angle2 - this.angle2 < -180) {
                    this.angle2 = MathUtils.normalizeAngle(this.angle2 + 15);
                } else {
                    this.angle2 = MathUtils.normalizeAngle(this.angle2 - 15);
                }
            }
            // The check runs before the add, so speed can end above 8 * 1024. From zero it goes
            // 3096, 6192, 9288 and then stops growing.
            if (homingSpeed < 8 * 1024) {
                homingSpeed += 3096;
            }
            dx = homingSpeed * MathUtils.cos(this.angle2) >> 10;
            // Here cooldown holds the vertical velocity component, paired with dx for the
            // horizontal one.
            cooldown = homingSpeed * MathUtils.sin(this.angle2) >> 10;

            dx2 += dx;
            spawnX += dx2 >> 10;
            dy2 += cooldown;
            spawnY += dy2 >> 10;

            if (state != -1) {
                Projectile p = new Projectile();
                p.x = spawnX;
                p.y = spawnY;
                projectiles.add(p);
            }
        } else {
            frame = scale;
        }
    }

    private void updateStageOne() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.age++;

            if (p.age >= p.color) {
                particles.removeAt(i);
                // Step back so the element shifted into slot i is not skipped.
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory t = (Trajectory) projectiles.get(i);
            t.step();

            // A trajectory ends when age reaches targetY, and targetX picks the effect variant.
            // Each tick it lives, it leaves a 5-tick trail particle.
            if (t.age >= t.targetY) {
                GameScreen.spawnEffect((short) 25, 4, t.x, t.y, (byte) t.targetX, owner);
                projectiles.removeAt(i);
                i--;
            } else {
                Projectile p = new Projectile(t.x, t.y);
                p.color = 5;
                particles.add(p);
            }
        }

        // The pattern waits for the trail to drain before finishing.
        if (frame >= scale && particles.size() == 0) {
            onStart();
        }
    }

    private void updateStageTwo() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.age++;

            // Particles with alpha 1 (set when state is 244) hold for 6 ticks, then restart at age
            // 0 with alpha 0. That gives 18 ticks in all, against 12 (age / 3 >= 4) for the
            // others.
            if (p.alpha == 1 && p.age >= 6) {
                p.alpha = 0;
                p.age = 0;
            }

            if (p.age / 3 >= 4) {
                particles.remove(p);
                i--;
            }
        }

        if (frame >= 12 && frame % 2 == 0 && frame <= 30) {
            int r = 30;
            // Each 4-frame band widens the fan. Frame 12 gives radius 30, 4 points 25° apart.
            // Frame 16 gives 65 and 5 points 20° apart. Frames 28 and 30 give 170 and 8 points 12°
            // apart.
            r += (frame - 12) / 4 * 35;
            int sides = 4;
            sides += (frame - 12) / 4;
            int newAngle = 100 / sides;

            if (frame % 4 == 0) {
                int angle = 180;
                // Fan start angles: at frame 12 the first fan is 230, 205, 180, 155, and at frame
                // 14 the second starts at 310 and climbs.
                angle += sides * newAngle / 2;
                for (int i = 0; i < sides; i++) {
                    Projectile p = new Projectile();
                    p.x = spawnX + MathUtils.cos(MathUtils.normalizeAngle(angle)) * r / 1000;
                    p.y = spawnY + MathUtils.sin(MathUtils.normalizeAngle(angle)) * r / 1000;

                    if (state == 244) {
                        p.alpha = 1;
                    }
                    // Points landing on tiles other than 0 or 2 are dropped. The angle still
                    // advances for them, so the remaining points keep their places.
                    int tile = GameScreen2.tileMap.tileAt(p.x, p.y);
                    if (tile == 0 || tile == 2) {
                        particles.add(p);
                        if (i % 2 == 0) {
                            GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 0, p.x, p.y, side, owner);
                        }
                        GameScreen.spawnEffect(EFFECT_FUSE_FLASH, 0, p.x, p.y + 5, side, owner);
                    }

                    angle -= newAngle;
                }
            }

            if (frame % 4 == 2) {
                r += 15;
                int angle = 360;
                angle -= sides * newAngle / 2;

                for (int i = 0; i < sides; i++) {
                    Projectile p = new Projectile();
                    p.x = spawnX + MathUtils.cos(MathUtils.normalizeAngle(angle)) * r / 1000;
                    p.y = spawnY + MathUtils.sin(MathUtils.normalizeAngle(angle)) * r / 1000;

                    if (state == 244) {
                        p.alpha = 1;
                    }

                    int tile = GameScreen2.tileMap.tileAt(p.x, p.y);
                    if (tile == 0 || tile == 2) {
                        particles.add(p);
                        if (i % 2 == 0) {
                            GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 0, p.x, p.y, side, owner);
                        }
                        GameScreen.spawnEffect(EFFECT_FUSE_FLASH, 0, p.x, p.y + 5, side, owner);
                    }

                    angle += newAngle;
                }
            }
        }

        if (frame >= scale && particles.size() == 0) {
            onStart();
        }
    }

    private void updateStageThree() {

        for (int i = 0; i < projectiles.size(); i++) {

            Projectile p = (Projectile) projectiles.get(i);
            p.advance();

            if (p.age >= p.color) {
                // consumes a random value
                MathUtils.nextBounded(2);
                projectiles.remove(p);
                GameScreen.spawnEffect(EFFECT_BOMB_EXPLOSION, 0, p.x, p.y, side, owner);
                // One explosion in four also spawns a shockwave and a flash.
                if (MathUtils.nextBounded(4) == 0) {
                    GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 1, p.x, p.y, side, owner);
                    GameScreen.spawnEffect(EFFECT_FUSE_FLASH, 0, p.x, p.y + 5, side, owner);
                }
                i--;
            }
        }

        // Bounce height climbs 30 per frame, from 30 at frame 7 to 180 at frame 12.
        if (frame >= 7 && frame <= 12 && !isActorDown(1)) {
            target.bounceHeight = (frame - 6) * 30;
        }

        if (frame >= 14 && frame <= 26) {
            // The aim point is captured once, at frame 14. If actor 3 is down then, the earlier
            // aimX and aimY are reused.
            if (frame == 14 && !isActorDown(3)) {
                aimY = target3.posY;
                aimX = target3.posX;
                savedX = target.posX;
                savedY = target.posY;
            }

            if (!isActorDown(1)) {
                target.dead = true;
            }

            if (frame > 15 && frame % 2 == 1 && frame <= 25) {
                int count = MathUtils.nextInRange(2, 4);

                for (int i = 0; i < count; i++) {
                    Projectile p = new Projectile();
                    p.dy = MathUtils.nextInRange(25, 35);
                    p.x = aimX + MathUtils.nextSignedInRange(0, 50);
                    // The start height is dy * 3 above the aim row, matching the three-tick
                    // lifetime stored in color.
                    p.y = aimY - p.dy * 3 + MathUtils.nextSignedInRange(0, 20) + 5;
                    p.alpha = MathUtils.nextBounded(headSprite.frameCount);
                    p.color = 3;
                    projectiles.add(p);
                }
            }

            // Within frames 14 to 26 this fires at frames 19 and 25.
            if (frame % 6 == 1) {
                applyStance(0, target3);
                setRandomPitch(1, 6, 12, false);
            }
        }

        if (frame == 27 && !isActorDown(1)) {
            target.bounceHeight = 80;
            target.dead = false;
        }

        // After being set to 80 at frame 27, the height falls to 60, 40 and 20 over frames 28 to
        // 30.
        if (frame > 27 && frame <= 30 && !isActorDown(1)) {
            target.bounceHeight = 80 - (frame - 27) * 20;
        }

        if (frame >= scale) {
            // This reset also covers a scale below 27, where the frame-27 branch never runs.
            if (!isActorDown(1)) {
                target.dead = false;
            }

            onStart();
        }
    }

    private void updateStageFour() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.age++;
            p.y += p.dy;

            if (p.age >= legSprite.frameCount) {
                particles.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p = (Projectile) projectiles.get(i);

            // Every live bomb drops a trail particle 30 px above it each tick. The trail rises 4
            // px per tick and lives for legSprite.frameCount ticks.
            Projectile p2 = new Projectile(p.x, p.y - 30);
            p2.dy = -4;
            particles.add(p2);

            p.advance();

            if (p.age >= p.color) {
                // consumes a random value
                MathUtils.nextBounded(2);
                projectiles.remove(p);
                if (MathUtils.nextBounded(2) == 0) {
                    // The sword effect variant is facing + 1, or 0 when state is 228.
                    byte color = (byte) (facing + 1);
                    if (state == 228) {
                        color = 0;
                    }
                    GameScreen.spawnEffect(EFFECT_FLYING_SWORD, color, p.x, p.y, side, owner);
                } else {
                    GameScreen.spawnEffect(EFFECT_BOMB_EXPLOSION, 0, p.x, p.y, side, owner);
                }
                if (MathUtils.nextBounded(2) == 0) {
                    GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 1, p.x, p.y, side, owner);
                    GameScreen.spawnEffect(EFFECT_FUSE_FLASH, 0, p.x, p.y + 5, side, owner);
                }

                i--;
            }
        }

        if (frame >= 4 && frame <= 26) {
            target.activeFlag = false;
        }

        if (frame >= 7 && frame <= 12 && !isActorDown(1)) {
            target.bounceHeight = (frame - 6) * 40;
        }

        if (frame >= 14 && frame <= 26) {
            if (frame == 14 && !isActorDown(3)) {
                aimY = target3.posY;
                aimX = target3.posX;
                savedX = target.posX;
                savedY = target.posY;
            }

            if (!isActorDown(1)) {
                target.dead = true;
            }

            if (frame > 15 && frame % 2 == 1 && frame <= 25) {
                int count = MathUtils.nextInRange(2, 4);

                for (int i = 0; i < count; i++) {
                    Projectile p = new Projectile();
                    p.dy = MathUtils.nextInRange(25, 35);
                    p.x = aimX + MathUtils.nextSignedInRange(0, 50);
                    p.y = aimY - p.dy * 3 + MathUtils.nextSignedInRange(0, 20) + 5;
                    p.alpha = MathUtils.nextBounded(headSprite.frameCount);
                    p.color = 3;
                    projectiles.add(p);
                }
            }

            if (frame % 6 == 1) {
                applyStance(0, target3);
                setRandomPitch(1, 6, 12, false);
            }
        }

        if (frame == 27 && !isActorDown(1)) {
            target.bounceHeight = 80;
            target.dead = false;
            // activeFlag is set back only here, and only when actor 1 is up. The end-of-pattern
            // block does not touch it.
            target.activeFlag = true;
        }

        if (frame > 27 && frame <= 30 && !isActorDown(1)) {
            target.bounceHeight = 80 - (frame - 27) * 20;
        }

        if (frame >= scale) {
            if (!isActorDown(1)) {
                target.dead = false;
            }

            onStart();
        }
    }

    private void updateStageFive() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.advance();

            // Particles with alpha 0 are removed after 10 ticks (age / 2 >= 5). Sparks with alpha
            // 1 live until age reaches color.
            if (p.alpha == 0) {
                if (p.age / 2 >= 5) {
                    particles.remove(p);
                    i--;
                }
            } else if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }

        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p = (Projectile) projectiles.get(i);
            p.advance();

            if (p.alpha == 1 && frame % 4 == 0) {
                Projectile p2 = new Projectile();
                // Projectiles in this stage are kept in thousandths of a pixel (built from spawnX
                // * 1000), while particles are in pixels, so sparks divide by 1000.
                p2.x = p.x / 1000;
                p2.y = p.y / 1000;
                p2.alpha = 1;
                // Adding the random start age to color keeps the remaining lifetime between 8 and
                // 10 ticks while the start age varies.
                p2.color = MathUtils.nextInRange(8, 10);
                p2.age = MathUtils.nextBounded(3);
                p2.color += p2.age;
                particles.add(p2);
            }

            if (p.age >= p.color) {
                projectiles.remove(p);
                i--;
            }
        }

        if (frame <= 10 && MathUtils.nextBounded(2) == 0) {
            Projectile p = new Projectile();
            p.x = spawnX + MathUtils.nextNonZeroSigned(10);
            p.y = spawnY - 10 - MathUtils.nextBounded(20);
            p.dx = MathUtils.nextNonZeroSigned(3);
            p.dy = -MathUtils.nextInRange(3, 7);
            particles.add(p);
        }

        if (frame == 15) {
            int count = 12;
            if (state != 3) {
                count = 16;
            }
            int step = 360 / count;
            int angle = 0;
            for (int i = 0; i < count; i++) {
                angle = angle % 360;
                Projectile p = new Projectile(spawnX * 1000, spawnY * 1000);
                p.dx = MathUtils.cos(angle) * speed;
                // Halving speed for dy squashes the ring to half its width vertically.
                p.dy = MathUtils.sin(angle) * (speed / 2);
                p.color = 7;
                p.alpha = 0;
                projectiles.add(p);
                angle += step;
            }
        }

        if (frame == 20) {
            setRandomPitch(1, 6, 12, true);

            int count = 15;
            int count2 = 16;
            if (state != 3) {
                count2 = 20;
            }
            // Integer division: 16 spokes give a step of 22, so the ring covers 352° and leaves an
            // 8° gap. 20 spokes give an exact 18.
            int step = 360 / count2;
            // Starting at 15 offsets this ring from the frame-15 ring, which starts at 0.
            int angle = count;
            for (int i = 0; i < count2; i++) {
                angle = angle % 360;
                Projectile p = new Projectile(spawnX * 1000, spawnY * 1000);
                p.dx = MathUtils.cos(angle) * speed;
                p.dy = MathUtils.sin(angle) * (speed / 2);
                p.color = 12;
                p.type = MathUtils.nextBounded(headSprite.frameCount);
                p.alpha = 1;
                projectiles.add(p);
                angle += step;
            }

        }

        if (state != 3) {
            if (frame == 23) {
                setRandomPitch(1, 6, 12, true);

                int count2 = 24;
                int step = 15;
                int angle = 30;
                for (int i = 0; i < count2; i++) {
                    angle = angle % 360;
                    Projectile p = new Projectile(spawnX * 1000, spawnY * 1000);
                    p.dx = MathUtils.cos(angle) * speed;
                    p.dy = MathUtils.sin(angle) * (speed / 2);
                    p.color = 16;
                    p.type = MathUtils.nextBounded(headSprite.frameCount);
                    p.alpha = 1;
                    projectiles.add(p);
                    angle += step;
                }
            }
        }

        if (frame == 26) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord customer = (ModelRecord) route.get(i);
                if (customer != null) {
                    applyStance(1, Creature2.findBySpriteId((int) customer.typeCode, customer.flags));
                }
            }
        }

        // Both lists must be empty before finishing.
        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0) {
            if (!isActorDown(1)) {
                target.dead = false;
            }
            onStart();
        }
    }

    private void updateStageSix() {

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p = (Projectile) projectiles.get(i);
            p.advance();
            if (p.age >= p.color) {
                projectiles.remove(p);
                i--;
            }
        }

        if (frame == 7) {
            int count = 12;
            if (state != 3) {
                count = 16;
            }
            int step = 360 / count;
            int angle = 0;

            // The angle is not reset between particles. With 16 spokes of 22° each ring ends at
            // 352, so the next particle's ring starts 8° earlier.
            for (int j = 0; j < particles.size(); j++) {
                Projectile p = (Projectile) particles.get(j);
                for (int i = 0; i < count; i++) {
                    angle = angle % 360;
                    Projectile p2 = new Projectile(p.x * 1000, p.y * 1000);
                    p2.dx = MathUtils.cos(angle) * speed;
                    p2.dy = MathUtils.sin(angle) * (speed / 2);
                    p2.color = 7;
                    p2.alpha = 0;
                    projectiles.add(p2);
                    angle += step;
                }
            }
        }

        if (frame == 12) {
            setRandomPitch(1, 6, 12, true);

            int count = 15;
            int count2 = 16;
            if (state != 3) {
                count2 = 20;
            }
            int step = 360 / count2;
            int angle = count;

            for (int j = 0; j < particles.size(); j++) {
                Projectile p = (Projectile) particles.get(j);
                for (int i = 0; i < count2; i++) {
                    angle = angle % 360;
                    Projectile p2 = new Projectile(p.x * 1000, p.y * 1000);
                    p2.dx = MathUtils.cos(angle) * speed;
                    p2.dy = MathUtils.sin(angle) * (speed / 2);
                    p2.color = 12;
                    p2.type = MathUtils.nextBounded(headSprite.frameCount);
                    p2.alpha = 1;
                    projectiles.add(p2);
                    angle += step;
                }
            }
        }

        if (frame == 26) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord customer = (ModelRecord) route.get(i);
                if (customer != null) {
                    applyStance(1, Creature2.findBySpriteId((int) customer.typeCode, customer.flags));
                }
            }
        }

        // Only projectiles are waited on. Particles are neither updated nor cleared here.
        if (frame >= scale && projectiles.size() == 0) {
            if (!isActorDown(1)) {
                target.dead = false;
            }
            onStart();
        }
    }

    private void updateOrbitRing() {

        angleStep += 5;
        loopCount++;
        if (loopCount % 2 == 0) {
            for (int i = 0; i < angles.length; i++) {
                // The x offset is doubled, so the ring is twice as wide as it is tall. The radius
                // grows by 5 each call.
                GameScreen.spawnEffect(EFFECT_ORBITING_RING, 0, 2 * (MathUtils.cos(angles[i]) * angleStep) / 1024 + spawnX, (MathUtils.sin(angles[i]) * angleStep) / 1024 + spawnY, side, owner);
                angles[i] += 15;
                if (angles[i] > 360) {
                    angles[i] = 360;
                }
            }
        }
        offsetIndex++;

        // offsetIndex is not reset here, so onStart runs on every fifth call.
        if (offsetIndex % 5 == 0) {
            onStart();
        }
    }

    private void updateStageEight() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.advance();
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p = (Projectile) projectiles.get(i);

            // Until age reaches type, the projectile only ages and does not move.
            if (p.age >= p.type) {
                if (state == 230) {
                    Projectile p2 = new Projectile(p.x, p.y - 25);
                    p2.dy = -4;
                    p2.age = MathUtils.nextBounded(2);
                    p2.color = 6;
                    particles.add(p2);
                }
                p.advance();
            } else {
                p.age++;
            }

            if (p.alpha == 0) {
                // When the fall ends, the projectile stops, switches to alpha 1 with a new 10 to
                // 12 tick lifetime and spawns a vortex.
                if (p.age >= p.color) {
                    p.dy = 0;
                    p.alpha = 1;
                    p.color = MathUtils.nextInRange(10, 12);
                    p.age = 0;
                    GameScreen.spawnEffect(EFFECT_SPINNING_VORTEX, MathUtils.nextInRange(20, 30), p.x, p.y, side, owner);
                    if (MathUtils.nextBounded(2) == 0) {
                        GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 2, p.x, p.y, side, owner);
                    }
                }
            } else if (p.alpha == 1) {

                if (p.age == p.color) {
                    GameScreen.spawnEffect(EFFECT_DRIFTING_DEBRIS, 0, p.x, p.y, side, owner);

                    projectiles.remove(p);
                    i--;
                }
            }
        }

        if (frame <= 25 && MathUtils.nextBounded(4) == 0) {
            Projectile p = new Projectile();
            p.x = spawnX + MathUtils.nextNonZeroSigned(15);
            p.y = spawnY - MathUtils.nextBounded(20);
            p.dx = MathUtils.nextNonZeroSigned(3);
            p.dy = -MathUtils.nextInRange(3, 7);
            p.color = 10;
            particles.add(p);
        }

        if (state == 230) {
            if (frame >= 16 && frame < 20) {
                Projectile p = new Projectile();
                p.dy = MathUtils.nextInRange(30, 40);
                p.maxFrames = MathUtils.nextInRange(25, 35);
                p.type = 10;
                p.x = target.posX + MathUtils.nextNonZeroSigned(Screen.screenWidth / 2);
                // The bolt starts dy * 4 + 60 above the target. For example, dy 35 gives 200 px.
                // Its lifetime is its delay in type plus 5 to 7 ticks.
                p.y = target.posY - (p.dy << 2) - 60;
                p.alpha = 0;
                p.color = 5 + p.type + MathUtils.nextBounded(3);
                projectiles.add(p);
            }
        }

        if (frame == 20) {

            for (int i = 0; i < route.size(); i++) {
                ModelRecord customer = (ModelRecord) route.get(i);
                if (customer == null) {
                    continue;
                }
                Creature2 subject = Creature2.findBySpriteId((int) customer.typeCode, customer.flags);
                if (subject == null) {
                    continue;
                }
                Projectile p = new Projectile();
                p.dy = MathUtils.nextInRange(30, 40);
                p.maxFrames = MathUtils.nextInRange(25, 35);
                p.color = 4;
                p.x = subject.posX;
                p.y = subject.posY - (p.dy * p.color) + MathUtils.nextBounded(5);
                p.alpha = 0;
                projectiles.add(p);
            }

            if (!isActorDown(1)) {
                for (int i = 0; i < 5; i++) {
                    Projectile p = new Projectile();
                    p.dy = MathUtils.nextInRange(30, 40);
                    p.maxFrames = MathUtils.nextInRange(25, 35);
                    // Delays of 0, 3, 6, 9 and 12 ticks stagger the five bolts.
                    p.type = i * 3;
                    p.x = target.posX + MathUtils.nextNonZeroSigned(Screen.screenWidth / 2);
                    p.y = target.posY - (p.dy << 2) - 60;
                    p.alpha = 0;
                    p.color = 5 + p.type + MathUtils.nextBounded(3);
                    projectiles.add(p);
                }
            }
        }

        if (frame == 24) {
            setRandomPitch(1, 6, 12, true);

            for (int i = 0; i < route.size(); i++) {
                ModelRecord customer = (ModelRecord) route.get(i);
                if (customer != null) {
                    applyStance(1, Creature2.findBySpriteId((int) customer.typeCode, customer.flags));
                }
            }
        }

        if (frame >= scale && projectiles.size() == 0) {
            onStart();
        }
    }

    private void updateStageNine() {

        for (int i = 0; i < particles.size(); i++) {
            Projectile p = (Projectile) particles.get(i);
            p.advance();
            if (p.age / 2 >= 5) {
                particles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory t = (Trajectory) projectiles.get(i);
            t.step();

            Projectile p = new Projectile(t.x, t.y);
            p.dx = MathUtils.nextNonZeroSigned(3);
            p.dy = -MathUtils.nextInRange(3, 7);
            particles.add(p);

            if (t.age == t.targetY) {
                if (!isActorDown(2)) {
                    applyStance(1, target3);
                }
                if (state == 231) {
                    // When the two actors are within 60 px, two arrows spawn symmetrically 30 px
                    // either side. Otherwise both trail behind along flags.
                    if (!isActorDown(3) && Creature2.distanceBetween(target.posX, target.posY, target3.posX, target3.posY) < 60) {
                        GameScreen.spawnEffect(EFFECT_DRIFTING_ARROW, 1, t.x - 30, t.y + 8, side, owner);
                        GameScreen.spawnEffect(EFFECT_DRIFTING_ARROW, 1, t.x + 30, t.y + 8, side, owner);
                    } else {

                        // newAngle holds the sign of velocityY (-1, 0 or 1) and picks the vertical
                        // offset of the trailing arrows.
                        int newAngle = 1;
                        if (t.velocityY < 0) {
                            newAngle = -1;
                        }
                        if (t.velocityY == 0) {
                            newAngle = 0;
                        }

                        GameScreen.spawnEffect(EFFECT_DRIFTING_ARROW, 0, t.x - 40 * flags, t.y + 8 - newAngle * 15, side, owner);
                        GameScreen.spawnEffect(EFFECT_DRIFTING_ARROW, 1, t.x - 20 * flags, t.y + 8 - newAngle * 7, side, owner);
                    }
                }
                GameScreen.spawnEffect(EFFECT_SWORD_SLASH, 0, t.x, t.y + 8, side, owner);
                setRandomPitch(2, 6, 12, true);

                projectiles.remove(t);
                i--;
            }

        }

        if (frame <= 15 && MathUtils.nextBounded(4) == 0) {
            Projectile p = new Projectile();
            p.x = spawnX + MathUtils.nextNonZeroSigned(15);
            p.y = spawnY - MathUtils.nextBounded(20);
            p.dx = MathUtils.nextNonZeroSigned(3);
            p.dy = -MathUtils.nextInRange(3, 7);
            particles.add(p);
        }

        if (frame == 18) {
            // If actor 2 is down, the previous aim point is kept.
            if (!isActorDown(2)) {
                aimX = target3.posX;
                aimY = target3.posY;
            }

            Trajectory t = new Trajectory();
            // The shot starts 75 px from spawnX in the direction of flags.
            t = computeViewportRect(aimX - (spawnX + flags * 75), aimY - spawnY, t, spawnX + flags * 75, spawnY, aimX, aimY);
            projectiles.add(t);
            setRandomPitch(2, 6, 12, true);

            GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 2, t.x, t.y, side, owner);
            GameScreen.spawnEffect(EFFECT_RISING_SHOCKWAVE, 2, t.x, t.y, side, owner);
        }

        if (frame >= scale) {
            if (particles.size() == 0) {
                onStart();
            }
        }
    }

}
