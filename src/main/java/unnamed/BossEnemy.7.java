/*
 * Drives a short-lived effect object that follows a Creature2 target and owns a list of small
 * particle objects. Each spawn method picks sprites, scale and drawing priority for one visual
 * mode, then fills the shared particles list with randomized Projectile or MovingSprite entries.
 * updateBehaviour advances the homing variant frame by frame, and also ages and culls the
 * Projectile entries. Several inherited fields are reused as scratch storage between calls: startX
 * holds a mode index, accelY and boundsLeft hold an anchor point, and minX and limitY hold a saved
 * position. onArrive and onStart control when the object restarts or stops emitting.
 */
package unnamed;

public final class BossEnemy extends Mover {
    private byte variant = (byte) 0;
    private ObjectList particles = new ObjectList();
    private Creature2 target2;
    private boolean active2 = true;
    /**
     * Three rows of three ARGB colours, selected by index; spawnSpokes takes either a random entry
     * from the row or always its last entry.
     */
    private static int[][] colorTable = new int[][]{new int[]{-466912, -479160, -1}, new int[]{-9732096, -4133256, -1}, new int[]{-14369793, -4790017, -1}};
    private int[] colors;
    /**
     * Row of colorTable used by spawnSpokes; it is never assigned in this class, so it stays at
     * row 0 unless set elsewhere.
     */
    private int index;

    /**
     * Per-frame update for the homing mode: a short launch, then at frame 10 a switch to steering
     * toward target2, with particle aging running on every call.
     */
    private void updateBehaviour() {
        int i;
        Projectile projectile;
        // While active2 holds, the object keeps emitting; once onArrive clears it, the object
        // waits for the particles list to drain and then restarts.
        if (this.active2) {
            // On even frames three Projectiles appear near the current position with a random
            // starting age, so they expire at different times.
            if (this.frame % 2 == 0) {
                for (i = 0; i < 3; i++) {
                    projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(4), this.y + MathUtils.nextNonZeroSigned(4));
                    projectile.age = MathUtils.nextBounded(3);
                    this.particles.add(projectile);
                }
            }
            // The stepX/stepY set by initLunge move the object on each frame up to 5; the move for
            // frame 5 happens before the steps are zeroed on the next check.
            if (this.frame <= 5) {
                this.x += this.stepX;
                this.y += this.stepY;
            }
            if (this.frame == 5) {
                this.stepX = 0;
                this.stepY = 0;
            }
            // Frame 10 re-launches the object as a fast mover with a heading chosen by side: 180
            // for side 0, 0 for side 2, and 0 for any other side.
            if (this.frame == 10) {
                this.scale = 60;
                this.maxSpeed = 10000;
                this.priority = 2;
                Mover mover = this;
                mover.angle = 0;
                switch (mover.side) {
                    case 0:
                        mover.angle = 180;
                        break;
                    case 2:
                        mover.angle = 0;
                        break;
                }
                mover.speed = 4096;
                mover.stepX = 0;
                mover.stepY = 0;
                mover.tries = 0;
                // The right shift by 10 divides by 1024, so with speed 4096 each delta equals 4 ×
                // the MathUtils cos or sin value for the angle.
                mover.deltaX = mover.speed * MathUtils.cos(mover.angle) >> 10;
                mover.deltaY = mover.speed * MathUtils.sin(mover.angle) >> 10;
            }
            // From frame 10 on, steerToward is called on every update, so the heading keeps
            // tracking target2 as it moves.
            if (this.frame >= 10) {
                steerToward(this.target2, 0);
            }
        } else if (this.particles.size() == 0) {
            onStart();
            GameScreen.spawnEffect((short) 91, 0, this.x, this.y, this.side, this.owner);
        }
        // Every Projectile falls 2 per call and is dropped when its age reaches 6. Stepping i back
        // after a removal keeps the loop from skipping the entry that follows. The cast assumes
        // the list holds only Projectiles, which is not true after spawnSpokes adds MovingSprites.
        for (i = 0; i < this.particles.size(); i++) {
            projectile = (Projectile) this.particles.get(i);
            projectile.y += 2;
            projectile.age++;
            if (projectile.age >= 6) {
                this.particles.remove(projectile);
                i--;
            }
        }
    }

    /**
     * State 22 stops emission and lets updateBehaviour finish the effect; any other state restarts
     * immediately through onStart.
     */
    public final void onArrive() {
        if (this.state == 22) {
            this.active2 = false;
        } else {
            onStart();
        }
    }

    /**
     * Frame -1 is the restart marker; spawnSpokes checks for it to decide whether to discard old
     * particles.
     */
    public final void onStart() {
        this.visible = true;
        this.frame = -1;
    }

    /**
     * Anchors the object at the target's x. Variant 0 sits half a body height above posY, and
     * variant 1 sits 8 above the full body height: with posY 100 and bodyHeight 40 that gives y 80
     * and 52. Other variants keep their current y and sprite.
     */
    private void resetToSpawn() {
        this.x = this.target2.posX;
        if (this.variant == (byte) 0) {
            this.headSprite = new TiledSprite(55, 32, 30);
            this.scale = 6;
            this.priority = 1;
            this.y = this.target2.posY - (this.target2.bodyHeight / 2);
        } else if (this.variant == 1) {
            this.headSprite = new TiledSprite(56, 28, 15);
            this.scale = 8;
            this.priority = 2;
            this.y = (this.target2.posY - this.target2.bodyHeight) - 8;
        }
    }

    /**
     * Sets up the sprites used for spokes and records the current position in accelY/boundsLeft.
     * spawnSpokes reads that pair as its centre, so this has to run before it.
     */
    private void initBody() {
        this.legSprite = new TiledSprite(50, 48, 48, 32, 32);
        this.priority = 2;
        this.headSprite = new TiledSprite(0, 14, 14);
        this.bodySprite = new TiledSprite(52, 5, 5);
        this.accelY = this.x;
        this.boundsLeft = this.y;
    }

    /**
     * Picks a variant's sprites and a random launch: horizontal speed 2–7, mirrored to the left
     * when side is 0, and a negative vertical step. updateBehaviour consumes these steps during
     * its first frames.
     */
    private void initLunge() {
        switch (this.variant) {
            case (byte) 0:
                this.headSprite = new TiledSprite(51, 9, 9);
                this.bodySprite = new TiledSprite(52, 5, 5);
                break;
            case 1:
                this.headSprite = new TiledSprite(53, 9, 9);
                this.bodySprite = new TiledSprite(54, 5, 5);
                break;
            default:
                break;
        }
        this.stepX = MathUtils.nextInRange(2, 7);
        if (this.side == 0) {
            this.stepX = -this.stepX;
        }
        this.stepY = -MathUtils.nextInRange(6, 10);
        this.scale = 30;
    }

    /**
     * On low graphics settings the scatter is skipped entirely: the object just restarts, with no
     * sprites set and no particles added.
     */
    private void initScatter() {
        if (GameScreen2.isLowGraphics()) {
            onStart();
            return;
        }
        this.priority = 2;
        this.headSprite = new TiledSprite(48, 12, 11);
        this.bodySprite = new TiledSprite(30, 38, 38);
        this.scale = MathUtils.nextInRange(12, 16);
        // headSprite must be assigned before this loop because each particle's starting frame is
        // drawn from its frameCount. Even-indexed particles get a negated dx, so the group spreads
        // to both sides.
        int count = MathUtils.nextInRange(3, 7);
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(5);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(7);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.maxFrames = MathUtils.nextBounded(2);
            projectile.dy = -MathUtils.nextInRange(6, 9);
            projectile.dx = MathUtils.nextInRange(1, 4);
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 raises the lower bounds by 50 and the upper bounds by 100. Variant 0 gives stepX
     * of ±(150–400) and stepY of −(700–1000); variant 1 gives ±(200–500) and −(750–1100).
     */
    private void randomizeVelocity() {
        int base = 0;
        if (this.variant == 1) {
            base = 50;
        }
        this.stepX = MathUtils.nextSignedInRange(150 + base, 400 + (base << 1));
        this.stepY = -MathUtils.nextInRange(700 + base, 1000 + (base << 1));
    }

    // Each spoke spawns a pair of sprites on roughly opposite sides of the anchor point.
    private void spawnSpokes(int speed, int radiusMin, int radiusMax, int stateCount, int spokeCount) {
        MovingSprite mover;
        if (this.frame == -1) {
            this.particles.clear();
        }
        this.colors = new int[spokeCount];
        // Forces a non-empty range for nextInRange; radiusMin 10 with radiusMax 8 becomes 10..11.
        if (radiusMax <= radiusMin) {
            radiusMax = radiusMin + 1;
        }
        int s;
        // Each spoke gets a colour: a random entry of the colorTable row when nextBounded(2) is 0,
        // otherwise the row's last entry.
        for (s = 0; s < spokeCount; s++) {
            if (MathUtils.nextBounded(2) == 0) {
                this.colors[s] = colorTable[this.index][MathUtils.nextBounded(3)];
            } else {
                this.colors[s] = colorTable[this.index][2];
            }
        }
        // With spokeCount 0 neither loop runs, so the 180 / spokeCount division is never reached.
        for (s = 0; s < spokeCount; s++) {
            mover = new MovingSprite();
            // Each spoke owns a 180/spokeCount-degree sector with 5 degrees trimmed from each
            // edge. With 4 spokes, spoke 1 spans 50..85. With 18 spokes the sector is 10 wide, so
            // start equals end and end is bumped to start + 1.
            int startAngle = 5 + ((180 / spokeCount) * s);
            int endAngle = (180 / spokeCount) + ((180 / spokeCount) * s) - 5;
            if (endAngle <= startAngle) {
                endAngle = startAngle + 1;
            }
            int hitRadius = MathUtils.nextInRange(radiusMin, radiusMax);
            int hitSpeed = MathUtils.nextInRange(speed, speed + 3);
            int hitAngle = MathUtils.nextInRange(startAngle, endAngle);
            int hitLength = MathUtils.nextInRange(13, 23);
            // Exactly 8 spokes get much longer strokes (50–70 instead of 13–23).
            if (spokeCount == 8) {
                hitLength = MathUtils.nextInRange(50, 70);
            }
            boolean useColorAlt = MathUtils.nextBounded(4) == 0;
            int angle = MathUtils.normalizeAngle(hitAngle % 360);
            // The sprite runs from (radius + length) out from the anchor to length out, with
            // velocity along the same direction. sin feeds x and cos feeds y here, so angle 0
            // points along the y axis.
            mover.reset(this.accelY - (MathUtils.sin(angle) * (hitRadius + hitLength)), this.boundsLeft - (MathUtils.cos(angle) * (hitRadius + hitLength)), this.accelY - (MathUtils.sin(angle) * hitLength), this.boundsLeft - (MathUtils.cos(angle) * hitLength), MathUtils.sin(angle) * hitSpeed, MathUtils.cos(angle) * hitSpeed, useColorAlt);
            if (stateCount > 1) {
                mover.frame = MathUtils.nextBounded(stateCount);
            }
            this.particles.add(mover);
            mover = new MovingSprite();
            // The partner shares radius, speed, length and the colour flag; only its angle and its
            // random frame differ.
            angle = MathUtils.normalizeAngle((angle + (180 + MathUtils.nextSignedInRange(2, 5))) % 360);
            mover.reset(this.accelY - (MathUtils.sin(angle) * (hitRadius + hitLength)), this.boundsLeft - (MathUtils.cos(angle) * (hitRadius + hitLength)), this.accelY - (MathUtils.sin(angle) * hitLength), this.boundsLeft - (MathUtils.cos(angle) * hitLength), MathUtils.sin(angle) * hitSpeed, MathUtils.cos(angle) * hitSpeed, useColorAlt);
            if (stateCount > 1) {
                mover.frame = MathUtils.nextBounded(stateCount);
            }
            this.particles.add(mover);
        }
    }

    /**
     * The parameter is used as the number of Projectiles. The current position is saved into
     * minX/limitY before the object jumps to the target, and aimAtTarget later reads that saved
     * point as its destination, so the order of these assignments matters.
     */
    private void spawnTrail(int state) {
        this.headSprite = new TiledSprite(179, 54, 25);
        for (int i = 0; i < state; i++) {
            Projectile projectile = new Projectile();
            // These particles get only a y offset of up to 30 upward and no x, so they start lined
            // up on one column.
            projectile.y = -MathUtils.nextBounded(30);
            projectile.dy = MathUtils.nextSignedInRange(3, 8);
            projectile.alpha = 3 + MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
        this.minX = this.x;
        this.limitY = this.y;
        this.x = this.target2.posX;
        this.y = this.target2.posY;
    }

    /**
     * The default is 4–8 particles with scale 34–60. States 107, 110 and 115 override the sprites,
     * count and scale before any particle is built.
     */
    private void spawnSparks() {
        this.scale = MathUtils.nextInRange(24, 40);
        this.headSprite = new TiledSprite(139, 10, 10);
        int count = MathUtils.nextInRange(4, 8);
        this.scale = MathUtils.nextInRange(34, 60);
        if (this.state == 107) {
            this.headSprite = new TiledSprite(162, 10, 20);
            count = MathUtils.nextInRange(3, 5);
            this.scale = MathUtils.nextInRange(10, 16);
        } else if (this.state == 110) {
            this.headSprite = new TiledSprite(227, 10, 10, 4);
            this.bodySprite = new TiledSprite(226, 13, 11, 3);
            this.scale = MathUtils.nextInRange(34, 60);
        } else if (this.state == 115) {
            count = MathUtils.nextInRange(10, 14);
            this.headSprite = new TiledSprite(262, 20, 15);
            this.bodySprite = new TiledSprite(261, 61, 33);
            this.scale = MathUtils.nextInRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(5);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(7);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.type = MathUtils.nextInRange(12, 16);
            projectile.maxFrames = MathUtils.nextBounded(2);
            // Default vertical speed is a signed 2–5 shifted down by 6, giving values from -11 to
            // -1, and color carries the scale chosen above.
            projectile.dy = MathUtils.nextSignedInRange(2, 5) - 6;
            projectile.dx = MathUtils.nextBounded(5);
            projectile.color = this.scale;
            if (this.state == 110) {
                projectile.alpha = MathUtils.nextBounded(4);
                projectile.color = this.scale;
            } else if (this.state == 115) {
                projectile.y -= 15;
                if (i == 0) {
                    projectile.alpha = 3;
                } else {
                    projectile.alpha = MathUtils.nextBounded(3);
                }
                projectile.type = MathUtils.nextInRange(8, 12);
                projectile.color = projectile.type + MathUtils.nextInRange(70, 100);
                projectile.dx = 1 + MathUtils.nextBounded(5);
                this.timeLeft = -1;
            } else if (this.state == 107) {
                projectile.maxFrames = MathUtils.nextBounded(2);
                projectile.dy = MathUtils.nextSignedInRange(2, 5);
                projectile.dx = MathUtils.nextInRange(2, 5);
            }
            // The sign flip runs after the state-specific dx values are set, so it applies to
            // every state; particle 0 always moves left.
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 produces fewer, smaller particles; variant 2 and the default differ only in
     * sprites. Particles start within about 20 of the centre, in both directions.
     */
    private void spawnRing() {
        this.scale = MathUtils.nextInRange(10, 14);
        int count = MathUtils.nextInRange(5, 9);
        if (this.variant == 1) {
            count = MathUtils.nextInRange(3, 7);
            this.scale = MathUtils.nextInRange(6, 10);
            this.bodySprite = new TiledSprite(79, 25, 25);
            this.headSprite = new TiledSprite(142, 10, 10);
        } else if (this.variant == 2) {
            this.bodySprite = new TiledSprite(87, 35, 35, 28, 28);
            this.headSprite = new TiledSprite(214, 8, 8);
        } else {
            this.bodySprite = new TiledSprite(141, 50, 54, 36, 39);
            this.headSprite = new TiledSprite(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(20);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(20);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.maxFrames = MathUtils.nextBounded(2);
            projectile.dy = MathUtils.nextSignedInRange(1, 4);
            projectile.dx = MathUtils.nextInRange(1, 4);
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    private void spawnOrbs() {
        this.headSprite = new TiledSprite(27, 24, 32);
        this.scale = 10;
        // Variants 4 and above fall back to variant 0 on low graphics, so the tiled sprite with
        // the extra argument 4 is never used there.
        if (GameScreen2.isLowGraphics() && this.variant >= (byte) 4) {
            this.variant = (byte) 0;
        }
        if (this.variant == (byte) 1 || this.variant == (byte) 11 || this.variant == (byte) 12) {
            this.headSprite = new TiledSprite(99, 32, 32);
            this.bodySprite = new TiledSprite(138, 62, 64, 47, 48);
            this.scale = 14;
        } else if (this.variant == (byte) 2) {
            this.headSprite = new TiledSprite(225, 24, 32);
        } else if (this.variant == (byte) 3) {
            this.headSprite = new TiledSprite(85, 34, 34, 28, 28);
        } else if (this.variant >= (byte) 4 && this.variant <= (byte) 7) {
            this.startX = this.variant - 4;
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 8) {
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 9) {
            this.startX = 2;
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 10) {
            this.headSprite = new TiledSprite(99, 32, 32);
        } else if (this.variant == (byte) 13) {
            this.headSprite = new TiledSprite(104, 3);
        }
        // Every orb variant adds the same three Projectiles placed within 15 of the centre.
        for (int i = 0; i < 3; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(15), this.y + MathUtils.nextNonZeroSigned(15));
            this.particles.add(projectile);
        }
    }

    private void spawnRain() {
        this.headSprite = new TiledSprite(113, 25, 25);
        this.bodySprite = new TiledSprite(52, 5, 5);
        this.scale = 16;
        this.priority = 2;
        for (int i = 0; i < 10; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(5);
            projectile.dy = -5 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            this.particles.add(projectile);
        }
    }

    /**
     * Aims from the current position toward the point saved by spawnTrail. The direction from
     * atan2 is reduced by getRangeIndex to an index stored in startX.
     */
    private void aimAtTarget() {
        this.headSprite = new TiledSprite(112, 20, 14);
        this.maxSpeed = 12;
        int deltaX = this.minX - this.x;
        int deltaY = this.limitY - this.y;
        computeViewport(deltaX, deltaY, null);
        this.startX = getRangeIndex(MathUtils.atan2(deltaX, deltaY));
    }

    private void spawnVolley() {
        if (this.variant == 1) {
            this.headSprite = new TiledSprite(107, 50, 54, 38, 41);
        } else {
            this.headSprite = new TiledSprite(108, 38, 38, 32, 32);
        }
        // startX is not set here, so the frame choice below depends on an earlier call. startX 1
        // picks from bodySprite's frames; otherwise the range widens with variant, as 2 + variant.
        this.bodySprite = new TiledSprite(110, 5, 5);
        this.legSprite = new TiledSprite(109, 9, 9);
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(5);
            projectile.dy = -5 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            if (this.startX == 1) {
                projectile.alpha = MathUtils.nextBounded(this.bodySprite.frameCount);
            } else {
                projectile.alpha = MathUtils.nextBounded(2 + this.variant);
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 forces the second sprite set and variant 2 the first; any other variant picks one
     * at random through startX.
     */
    private void spawnWave() {
        if (this.variant == 1) {
            this.startX = 1;
        } else if (this.variant == 2) {
            this.startX = 0;
        } else {
            this.startX = MathUtils.nextBounded(2);
        }
        if (this.startX == 0) {
            this.headSprite = new TiledSprite(108, 38, 38, 32, 32);
            this.bodySprite = new TiledSprite(110, 5, 5);
            this.legSprite = new TiledSprite(109, 9, 9);
        } else {
            this.headSprite = new TiledSprite(113, 25, 25);
            this.bodySprite = new TiledSprite(221, 5, 5, 4);
            this.legSprite = new TiledSprite(220, 9, 9, 4);
        }
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(6);
            projectile.dy = -7 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            // Only the second sprite set gives particles a random type between 0 and 8.
            if (this.startX == 1) {
                projectile.type = MathUtils.nextBounded(9);
            }
            projectile.alpha = MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
    }

    private void spawnCluster() {
        // A nonzero variant is copied directly into startX, so any variant other than 1 or 2 falls
        // to the last sprite set.
        if (this.variant != 0) {
            this.startX = this.variant;
        } else {
            this.startX = MathUtils.nextBounded(3);
        }
        if (this.startX == 1) {
            this.headSprite = new TiledSprite(19, 5);
            this.bodySprite = new TiledSprite(110, 5, 5);
            this.legSprite = new TiledSprite(109, 9, 9);
        } else if (this.startX == 2) {
            this.headSprite = new TiledSprite(50, 3);
            this.bodySprite = new TiledSprite(109, 9, 9);
            this.legSprite = new TiledSprite(220, 9, 9, 4);
        } else {
            this.headSprite = new TiledSprite(113, 25, 25);
            this.bodySprite = new TiledSprite(221, 5, 5, 4);
            this.legSprite = new TiledSprite(51, 9, 9);
        }
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(6);
            projectile.dy = -7 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            if (this.startX == 1) {
                projectile.type = MathUtils.nextBounded(9);
            }
            projectile.alpha = MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
    }

    /**
     * Picks one of three head sprites at random and records the choice in startX for later spawn
     * methods.
     */
    private void chooseSprite() {
        this.startX = MathUtils.nextBounded(3);
        if (this.startX == 0) {
            this.headSprite = new TiledSprite(108, 5);
        } else if (this.startX == 1) {
            this.headSprite = new TiledSprite(50, 3);
        } else {
            this.headSprite = new TiledSprite(113, 5);
        }
        this.scale = 10;
    }

    /**
     * Emits two particles moving in opposite directions, (dx, -3) and (-dx, 3). Variant 1 adds the
     * mirrored pair, (-dx, -3) and (dx, 3), with a larger color range, so the four together form
     * an X.
     */
    private void spawnCross() {
        this.headSprite = new TiledSprite(78, 22, 28);
        int dx = MathUtils.nextSignedInRange(1, 4);
        Projectile projectile = new Projectile(this.x, this.y);
        projectile.dx = dx;
        projectile.dy = -3;
        projectile.color = MathUtils.nextInRange(7, 12);
        this.particles.add(projectile);
        projectile =  new Projectile(this.x, this.y);
        projectile.dx = -dx;
        projectile.dy = 3;
        projectile.color = MathUtils.nextInRange(7, 12);
        this.particles.add(projectile);
        if (this.variant == 1) {
            projectile =  new Projectile(this.x, this.y);
            projectile.dx = -dx;
            projectile.dy = -3;
            projectile.color = MathUtils.nextInRange(10, 14);
            this.particles.add(projectile);
            projectile =  new Projectile(this.x, this.y);
            projectile.dx = dx;
            projectile.dy = 3;
            projectile.color = MathUtils.nextInRange(10, 14);
            this.particles.add(projectile);
        }
    }
}
