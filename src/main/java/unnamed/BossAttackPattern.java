package unnamed;

/**
 * Effect mover for a boss attack. Every constructor leaves it hidden and inactive. Its origin (x,
 * y) and aim point (minX, limitY) come from the caller, an actor, or the first route entry.
 */
public final class BossAttackPattern extends Mover
{
    // Some comments in this class still name members by the older names of the code they were written
    // for: headSprite.duration is headSprite.frameCount, legSprite.duration is legSprite.frameCount,
    // World.lastFrameTime is GameScreen2.lastFrameTime.
    /**
     * Rows read as x offset in column 1 and y offset in column 2; state 168 reads rows 0..5.
     */
    private int[][] hitPattern;
    private int delay2;
    /**
     * Next entry in route to fire at. It advances once per barrage volley.
     */
    private int spawnIndex;
    /**
     * Position the attacker is put back to when a blink routine returns (frame 17, or frame 15 in
     * the barrage variant).
     */
    private int anchorX;
    private int anchorY;
    /**
     * Rows are read as a frame, x and y triple in states 245, 249 and 252. States 224 and 301 read
     * columns 0 and 1 as x and y offsets instead.
     * Per-shot start offsets for the barrage, indexed by slot = (frame - 2) / 2.
     */
    private int[][] burstPattern;
    /**
     * Rows of x and y offsets from this sprite's position. States 5 and 231 use rows 0..2 and
     * state 120 uses rows 0..4.
     * Each entry is an (x, y) pair added to the position. Only x is mirrored when facing side 2.
     */
    private int[][] offsets;
    /**
     * Upper bound on frame for the single-sprite draws in states 23, 57, 64, 66, 206 and 207.
     */
    private int frameLimit;
    /**
     * State 140 reads entries 0, 1 and 2.
     */
    private TiledSprite[] frames;
    private boolean finished;
    /** Target creature of the current attack. */
    private Creature2 target3;
    /**
     * Holds Projectile entries in some states and Trajectory entries in others; the state decides
     * which.
     * Shots and particles of the running skill. Most steps end only once this list is empty.
     */
    private ObjectList projectiles;
    /** Overlay particles spawned alongside the projectiles. */
    private ObjectList particles;
    private ObjectList effectPoints;
    private int[] offsetX;
    private int[] offsetY;
    private short[] offsetTable;
    /**
     * A second anchor point. Some states keep savedX, or both saved values, multiplied by 1000,
     * and in the beam states savedY lifts or sizes the beam.
     * Holds the actor position that updateCamera restores. updateWaves reuses it for the spiral
     * offset.
     * Anchor for x. Routines that track facing rebuild x from it every tick, 20 pixels either
     * side.
     * Base position that jittered emitters return to, and the home position that stepFlutter
     * restores.
     */
    private int savedX;
    private int savedY;
    private int dx;
    private int cooldown;
    /** Number of leading projectiles in updateParticles3 that respawn instead of being removed. */
    private int particleSlots;
    private int angle2;
    private int[] angles;
    private int angleStep;
    private int offsetIndex;
    private int loopCount;
    private int index;
    private int duration;
    /**
     * Both positions are drawn in state 303 and must be set when that state is painted.
     * Screen positions for the two extra aim points of the volley, set at frame 10 and stepped each
     * frame until the volley fires.
     */
    private Trajectory leftBlock;
    private Trajectory endPoint;
    /**
     * leftState and repeatCount are the drawSprite values used for leftBlock and endPoint in state
     * 303.
     * Range indices for the angles toward the two volley aim points.
     */
    private int leftState;
    private int repeatCount;
    /**
     * Shared between attacks. Each attack sets it again on its own start frame before use.
     */
    private int bounceSpeed;
    private static final short EFFECT_ORBITING_RING = 166;
    private static final short EFFECT_BOMB_EXPLOSION = 2;
    private static final short EFFECT_DRIFTING_DEBRIS = 14;
    private static final short EFFECT_SPINNING_VORTEX = 17;
    private static final short EFFECT_FUSE_FLASH = 63;
    private static final short EFFECT_SWORD_SLASH = 88;
    private static final short EFFECT_FLYING_SWORD = 141;
    private static final short EFFECT_DRIFTING_ARROW = 142;
    private static final short EFFECT_RISING_SHOCKWAVE = 110;

    /**
     * Row cursor into pTurnWheel for barrage and volley, and cursor into route for spray; the
     * barrage and volley reset it to 0 before use.
     */
    private int seed;

    // Rows of {x offset, y offset, effect variant}
    private int[][] pTurnWheel;

    private int spreadOffsetX;
    private int strikeSide;
    private int tilt;
    private int shake;

    
    /**
     * Copies the side and timing from the actor. Aims at the first entry of objectList when there
     * is one, otherwise at the spawn point itself.
     */
    public BossAttackPattern(final Actor actor, final Creature2 target, final int n, final int n2, final ObjectList objectList) {
        // built but never stored; only the last table becomes hitPattern
        final int[][][] patterns = new int[][][] {
            { { 4, -26, -23 }, { 1, -10, 20 } },
            { { 3, -15, -43 }, { 1, 5, -26 }, { 3, -28, -4 }, { 4, -28, 10 } },
            { { 0, -27, -90 }, { 3, -27, -76 }, { 4, -22, -58 }, { 2, -10, -30 }, { 1, 0, -14 } },
            { { 3, -44, -70 }, { 0, -44, -45 }, { 4, -36, -21 }, { 3, -24, 0 } }
        };
        this.hitPattern = new int[][] { { 3, -15, -35 }, { 4, -25, -32 }, { 5, -25, -27 }, { 0, -30, -20 }, { 1, -30, -20 }, { 2, -30, -20 } };
        this.spawnIndex = 0;
        this.frameLimit = 0;
        this.finished = false;
        this.projectiles = new ObjectList();
        this.particles = new ObjectList();
        this.effectPoints = new ObjectList();
        new ObjectList();
        this.offsetTable = new short[] { 0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30 };
        this.angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        this.angleStep = 15;
        this.index = 0;
        this.bounceSpeed = 0;
        this.spawnIndex = 0;
        this.targetX = 0;
        // If the scene is not ready, the object keeps only the table defaults set above.
        if (!WorldLoader.sceneReady) {
            return;
        }
        this.x = n;
        this.y = n2;
        // The caller's list replaces the fresh one and may be null, which the next check handles.
        this.effectPoints = objectList;
        this.side = actor.side;
        if (this.effectPoints != null && this.effectPoints.size() > 0) {
            final Trajectory trajectory = (Trajectory)this.effectPoints.get(0);
            this.minX = trajectory.x;
            this.limitY = trajectory.y;
        }
        else {
            this.minX = n;
            this.limitY = n2;
        }
        this.accelX = -1;
        this.target3 = target;
        this.visible = false;
        this.active = false;
        this.frame = -1;
        this.state = actor.state;
        this.delay2 = actor.delay;
        this.startTime = actor.startTime;
        this.stepCount = actor.stepCount;
        this.target = target;
        this.locked = true;
        this.priority = 1;
    }
    
    public BossAttackPattern() {
        // built but never stored; only the last table becomes hitPattern
        final int[][][] patterns = new int[][][] {
            { { 4, -26, -23 }, { 1, -10, 20 } },
            { { 3, -15, -43 }, { 1, 5, -26 }, { 3, -28, -4 }, { 4, -28, 10 } },
            { { 0, -27, -90 }, { 3, -27, -76 }, { 4, -22, -58 }, { 2, -10, -30 }, { 1, 0, -14 } },
            { { 3, -44, -70 }, { 0, -44, -45 }, { 4, -36, -21 }, { 3, -24, 0 } }
        };
        this.hitPattern = new int[][] { { 3, -15, -35 }, { 4, -25, -32 }, { 5, -25, -27 }, { 0, -30, -20 }, { 1, -30, -20 }, { 2, -30, -20 } };
        this.spawnIndex = 0;
        this.frameLimit = 0;
        this.finished = false;
        this.projectiles = new ObjectList();
        this.particles = new ObjectList();
        this.effectPoints = new ObjectList();
        new ObjectList();
        this.offsetTable = new short[] { 0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30 };
        this.angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        this.angleStep = 15;
        this.index = 0;
        this.bounceSpeed = 0;
    }
    
    /**
     * The first route entry picks the target through findBySpriteId. The origin is the middle of
     * creature2's body.
     */
    public BossAttackPattern(final int state, final int delay2, final Creature2 creature2, final ObjectList route) {
        // built but never stored; only the last table becomes hitPattern
        final int[][][] patterns = new int[][][] {
            { { 4, -26, -23 }, { 1, -10, 20 } },
            { { 3, -15, -43 }, { 1, 5, -26 }, { 3, -28, -4 }, { 4, -28, 10 } },
            { { 0, -27, -90 }, { 3, -27, -76 }, { 4, -22, -58 }, { 2, -10, -30 }, { 1, 0, -14 } },
            { { 3, -44, -70 }, { 0, -44, -45 }, { 4, -36, -21 }, { 3, -24, 0 } }
        };
        this.hitPattern = new int[][] { { 3, -15, -35 }, { 4, -25, -32 }, { 5, -25, -27 }, { 0, -30, -20 }, { 1, -30, -20 }, { 2, -30, -20 } };
        this.spawnIndex = 0;
        this.frameLimit = 0;
        this.finished = false;
        this.projectiles = new ObjectList();
        this.particles = new ObjectList();
        this.effectPoints = new ObjectList();
        new ObjectList();
        this.offsetTable = new short[] { 0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30 };
        this.angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        this.angleStep = 15;
        this.index = 0;
        this.bounceSpeed = 0;
        this.spawnIndex = 0;
        this.targetX = 0;
        if (!WorldLoader.sceneReady) {
            return;
        }
        this.accelX = -1;
        this.target3 = null;
        this.delay2 = delay2;
        this.visible = false;
        this.active = false;
        // A null or empty route returns with route unset and target3 null.
        if (route == null || route.size() == 0) {
            return;
        }
        this.route = route;
        this.frame = -1;
        this.state = state;
        this.startTime = GameScreen2.lastFrameTime;
        this.target = creature2;
        ModelRecord trajectory;
        if ((trajectory = (ModelRecord)this.route.get(0)) != null) 
        {
            this.target3 = Creature2.findBySpriteId(trajectory.typeCode, trajectory.flags);
        }
        // If the looked-up target or creature2 is missing, the object stays unlocked, at priority
        // 0 and with no position.
        if (this.target3 == null || this.target == null) {
            return;
        }
        this.locked = false;
        // Locked only when the hud creature fires and pathMode is not 3.
        if (this.target == GameScreen.hud && GameMap.pathMode != 3) {
            this.locked = true;
        }
        this.priority = 1;
        this.x = this.target.posX;
        // Raised by half the body height to hit mid-body. For posY 200 and bodyHeight 61, integer
        // division gives 200 - 30 = 170.
        this.y = this.target.posY - this.target.bodyHeight / 2;
        this.minX = this.target3.posX;
        this.limitY = this.target3.posY - this.target3.bodyHeight / 2;
        // A creature aiming at itself keeps its facing. Otherwise it is turned toward the computed
        // side.
        if (this.target != this.target3) {
            this.updateSide();
            this.target.facing = this.side;
            this.target.direction2 = this.side;
        }
    }
    
    /**
     * Same as the route form, but the origin is the explicit n, n2 and delay2 is fixed at 0.
     */
    public BossAttackPattern(final int state, final int delay, final Creature2 creature2, final ObjectList route, final int n, final int n2) {
        // built but never stored; only the last table becomes hitPattern
        final int[][][] patterns = new int[][][] {
            { { 4, -26, -23 }, { 1, -10, 20 } },
            { { 3, -15, -43 }, { 1, 5, -26 }, { 3, -28, -4 }, { 4, -28, 10 } },
            { { 0, -27, -90 }, { 3, -27, -76 }, { 4, -22, -58 }, { 2, -10, -30 }, { 1, 0, -14 } },
            { { 3, -44, -70 }, { 0, -44, -45 }, { 4, -36, -21 }, { 3, -24, 0 } }
        };
        this.hitPattern = new int[][] { { 3, -15, -35 }, { 4, -25, -32 }, { 5, -25, -27 }, { 0, -30, -20 }, { 1, -30, -20 }, { 2, -30, -20 } };
        this.spawnIndex = 0;
        this.frameLimit = 0;
        this.finished = false;
        this.projectiles = new ObjectList();
        this.particles = new ObjectList();
        this.effectPoints = new ObjectList();
        new ObjectList();
        this.offsetTable = new short[] { 0, (short)50, (short)75, (short)100, (short)20, (short)110, (short)30 };
        this.angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        this.angleStep = 15;
        this.index = 0;
        this.bounceSpeed = 0;
        this.spawnIndex = 0;
        this.targetX = 0;
        if (!WorldLoader.sceneReady) {
            return;
        }
        this.accelX = -1;
        this.target3 = null;
        this.delay2 = 0;
        this.visible = false;
        this.active = false;
        if (route == null || route.size() == 0) {
            return;
        }
        this.route = route;
        this.frame = -1;
        this.state = state;
        this.startTime = GameScreen2.lastFrameTime;
        this.target = creature2;
        ModelRecord trajectory;
        if ((trajectory = (ModelRecord)this.route.get(0)) != null) 
        {
            this.target3 = Creature2.findBySpriteId(trajectory.typeCode, trajectory.flags);
        }
        if (this.target3 == null || this.target == null) {
            return;
        }
        this.locked = false;
        if (this.target == GameScreen.hud && GameMap.pathMode != 3) {
            this.locked = true;
        }
        this.priority = 1;
        this.x = n;
        this.y = n2;
        this.minX = this.target3.posX;
        this.limitY = this.target3.posY - this.target3.bodyHeight / 2;
        if (this.target != this.target3) {
            this.updateSide();
            this.target.facing = this.side;
            this.target.direction2 = this.side;
        }
    }
    
    /**
     * Centers on the hud's posY with no body-height offset. Auto play stays off until advanceFrame
     * moves frameIndex past 0.
     */
    private void initSkill2() {
        this.frameIndex = 0;
        this.headSprite = new TiledSprite(ImageLoader2.load("/test_eff/skill2/eff.png"), 18);
        this.x = GameScreen.hud.posX;
        this.y = GameScreen.hud.posY;
        AutoPlayer.disabled = true;
    }
    
    /**
     * target3 must be non-null here. The starting values of -1 make each counter's first cycle one
     * step longer.
     */
    private void initSkill1() {
        this.frameIndex = 0;
        this.baseHeight = -1;
        this.dirY = -1;
        this.dirX = -1;
        this.scale = 24;
        this.headSprite = new TiledSprite(ImageLoader2.load("/test_eff/skill1/eff1.png"), 4);
        this.bodySprite = new TiledSprite(ImageLoader2.load("/test_eff/skill1/eff2.png"), 4);
        this.legSprite = new TiledSprite(ImageLoader2.load("/test_eff/skill1/eff3.png"), 4);
        this.x = this.target3.posX;
        this.y = this.target3.posY;
        // offsetX and offsetY are read in pairs by index, so both must keep the same length.
        this.offsetX = new int[] { -50, 70, 55, -30 };
        this.offsetY = new int[] { -30, -20, 30, 20 };
    }
    
    /**
     * baseHeight rises once on each frame divisible by 3 while not paused. Starting from 0, it
     * needs 19 rises to pass 18. After that, every call re-enables auto play and calls onStart
     * again.
     */
    private void advanceFrame() {
        if (this.frame % 3 == 0 && !this.paused) {
            ++this.baseHeight;
        }
        if (this.baseHeight > 18) {
            this.baseHeight = 0;
            ++this.frameIndex;
        }
        if (this.frameIndex > 0) {
            AutoPlayer.disabled = false;
            this.onStart();
        }
    }
    
    private void updateHitEffects() {
        this.x = this.target3.posX;
        this.y = this.target3.posY;
        for (int i = 0; i < this.offsetX.length; ++i) {
            int n;
            // On tile type 1 the point is mirrored vertically and pushed by a random amount from
            // MathUtils.nextInRange(10, 20). For example, -30 becomes 30 plus that amount.
            if ((n = GameScreen2.currentMap.getWalkFlag(this.x + this.offsetX[i], this.y + this.offsetY[i])) == 1) {
                this.offsetY[i] = -this.offsetY[i] + MathUtils.nextInRange(10, 20);
            }
        }
        // Three independent cycles follow: frameIndex/baseHeight/paused, frameCount/dirX/attacking
        // and animTimer/dirY/dead. Each one counts on frames divisible by 3 and holds for 300 ms
        // after its counter passes 3.
        if (this.frameIndex < 5) {
            if (this.frame % 3 == 0 && !this.paused) {
                ++this.baseHeight;
            }
            // Starting from -1, the first cycle takes 5 counts. Later cycles restart at 0 and take
            // 4.
            if (this.baseHeight > 3) {
                this.lastTime = System.currentTimeMillis();
                this.paused = true;
                this.baseHeight = 0;
                ++this.frameIndex;
            }
            // Effects 63 and 59 are added on every call for the whole 300 ms hold, not just once.
            if (this.paused) {
                GameScreen.spawnEffect((short)63, 0, this.x, this.y, this.side, this.owner);
                GameScreen.spawnEffect((short)59, 0, this.x, this.y, this.side, this.owner);
                if (System.currentTimeMillis() - this.lastTime >= 300L) {
                    this.paused = false;
                }
            }
        }
        if (this.frameCount < 4) {
            // This cycle and the next wait until the first cycle has finished at least once.
            if (this.frame % 3 == 0 && !this.attacking && this.frameIndex > 0) {
                ++this.dirX;
            }
            if (this.dirX > 3) {
                this.timeout = System.currentTimeMillis();
                this.attacking = true;
                this.dirX = 0;
                ++this.frameCount;
            }
            if (this.attacking && System.currentTimeMillis() - this.timeout >= 300L) {
                this.attacking = false;
            }
        }
        if (this.animTimer < 4) {
            if (this.frame % 3 == 0 && !this.dead && this.frameIndex > 0) {
                ++this.dirY;
            }
            if (this.dirY > 3) {
                this.totalTime = System.currentTimeMillis();
                this.dead = true;
                this.dirY = 0;
                ++this.animTimer;
            }
            if (this.dead && System.currentTimeMillis() - this.totalTime >= 300L) {
                this.dead = false;
            }
        }
        // Finishes only when all three cycles reach their caps of 5, 4 and 4 together.
        if (this.frameIndex == 5 && this.frameCount == 4 && this.animTimer == 4) {
            this.onStart();
        }
    }
    /*
     * Sets up one boss attack effect. It stays inert until both target and target3 exist and neither
     * can act; then it configures sprites, scale, speed and position from state. It returns false
     * while waiting, and also when an unlocked effect is left with an empty route after damage.
     */

    @Override
    public final boolean isDone() {
        // Both creatures must be non-null and both must report canAct() false. Otherwise nothing
        // is configured, so a caller can call this repeatedly until it returns true.
        if (target == null || target3 == null || target.canAct() || target3.canAct()) {
            return false;
        }
        // finished is always set when the target is the hud creature, and otherwise only when
        // nextBounded(3) returns 0. Nothing here sets it back to false.
        if (target == GameScreen.hud) {
            finished = true;
        } else if (MathUtils.nextBounded(3) == 0) {
            finished = true;
        }
        owner = target;
        // flags is the horizontal sign used in every "x += flags * n" below: -1 by default, and 1
        // only when side is 2. For example, flags * 30 moves x by -30 or +30.
        flags = -1;
        // With reduced effects, a non-hud target more than 120 units from the hud, or more than 30
        // live fires, skips all setup. onStart() runs and true is returned, so applyDamage and the
        // push-back loop are skipped too. flags is still -1 here because the side check below has
        // not run yet.
        if (GameScreen2.lowGraphics && target != GameScreen.hud) {
            if (Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, target.posX, target.posY) > 120) {
                onStart();
                return true;
            }
            if (GameScreen.activeEffects.size() > 30) {
                onStart();
                return true;
            }
        }
        if (side == 2) {
            flags = 1;
        }
        // Several state codes share one setup branch. States 17, 46, 165 and 166 return true from
        // inside the switch, so they never reach the hud push-back or applyDamage. Unknown codes
        // fall to default and get no setup.
        switch (state) {
        case -1:
            scale = 60;
            // The same image is loaded twice, so head and body each get their own TiledSprite over
            // it.
            headSprite = new TiledSprite(ImageLoader2.load("/eff/n1.png"), 14, 15);
            bodySprite = new TiledSprite(ImageLoader2.load("/eff/n1.png"), 14, 15);
            maxSpeed = 16000;
            setInitialAngle();
            // This must follow prepareEffect(), since startX is derived from angle2 after the
            // effect is prepared.
            startX = getRangeIndex(angle2);
            break;
        case 0:
            initDirectional();
            break;
        case 1:
        case 37:
            initCharge();
            break;
        case 2:
        case 228:
        case 259:
        case 260:
        case 261:
            startSkill();
            break;
        case 3:
        case 229:
        case 262:
        case 263:
        case 264:
            startTimedSkill();
            break;
        case 4:
        case 230:
            startWave();
            break;
        case 5:
        case 231:
            startLaunch();
            break;
        case 6:
        case 232:
            startSpellA();
            break;
        case 7:
            initJump();
            break;
        case 9:
        case 53:
        case 163:
            initSummon();
            break;
        case 10:
        case 234:
            startSpellB();
            break;
        case 11:
            scale = 15;
            initSplit();
            break;
        case 12:
        case 49:
        case 50:
        case 188:
        case 220:
        case 293:
            initRoar();
            break;
        case 13:
        case 258:
            startBurst();
            break;
        case 14:
        case 44:
            scale = 9;
            break;
        case 15:
        case 38:
            initWait();
            break;
        case 16:
        case 51:
            initStep();
            break;
        case 17:
            locked = true;
            // side is copied from the target's facing after flags was computed at the top. flags
            // therefore still reflects the previous side in this branch.
            side = (byte) target.facing;
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 20;
            return true;
        case 18:
            startBeam();
            break;
        case 19:
            initLaunch();
            break;
        case 20:
            scale = 24;
            timeLeft = -1;
            headSprite = new TiledSprite(171, 153, 84, 100, 54);
            // The effect is spawned at half the target's body height above its feet, while y
            // itself is placed 20 units below the target.
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight / 2, 600, side, owner);
            y = target.posY + 20;
            break;
        case 21:
        case 33:
        case 176:
            scale = 8;
            break;
        case 22:
        case 98:
            initRise2();
            break;
        case 23:
            scale = 3;
            headSprite = new TiledSprite(20, 10, 10);
            maxSpeed = 18;
            y -= 5;
            if (side == 0) {
                x -= 10;
            } else {
                x += 10;
            }
            // The offsets are measured from the position already nudged 5 up and 10 sideways.
            // Moving the nudge below this call would change the viewport.
            computeViewport(minX - x, limitY - y, null);
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            // savedScale holds the scale before it is raised to at least 5. The effect's own scale
            // is never below 5 after this branch.
            frameLimit = scale;
            if (scale < 5) {
                scale = 5;
            }
            break;
        case 24:
        case 80:
            scale = 14;
            break;
        case 25:
        case 235:
            initBurstFrames();
            break;
        case 26:
        case 236:
            setRandomPitch(10, 5, 10, true);
            scale = 20;
            headSprite = new TiledSprite(99, 32, 32);
            y = target.posY;
            if (finished) {}
            break;
        case 27:
            startThrow();
            break;
        case 28:
            startStrike();
            break;
        case 29:
            initChase();
            break;
        case 30:
            initThrow();
            break;
        case 31:
        case 55:
        // Unlike the other side-changing branches, this one recomputes flags from the new side, so
        // the +-30 x shift follows the target's facing.
        case 56:
        case 191:
        case 223:
        case 313:
            initSpawn();
            break;
        case 32:
            startApproach();
            break;
        case 34:
        case 35:
            initRetreat();
            break;
        case 36:
            initHoverFrames();
            break;
        case 39:
            startDash();
            break;
        case 40:
            startSlide();
            break;
        case 41:
            startPause();
            break;
        case 42:
            scale = 15;
            initRise();
            break;
        case 43:
            scale = 20;
            initRise();
            break;
        case 45:
            startShockwave();
            break;
        case 46:
            target.homeX = target.posX;
            target.homeY = target.posY;
            if (target.path != null) {
                target.path = null;
            }
            GameScreen.spawnEffect((short) 85, 0, x, y, 500, side, owner);
            locked = true;
            scale = 1;
            return true;
        case 47:
        case 48:
            initDrop();
            break;
        case 52:
        case 189:
        case 221:
        case 311:
            initEntrance();
            break;
        case 54:
            startVolley();
            break;
        case 57:
        case 64:
        case 66:
        case 206:
        case 207:
            initPounce();
            break;
        case 58:
            initLeap();
            break;
        case 59:
        case 60:
            startFlare();
            break;
        case 61:
            initPoke();
            break;
        case 62:
            initLandingFrames();
            break;
        case 63:
        case 190:
        case 222:
        case 312:
            initRelease();
            break;
        case 65:
        case 70:
        case 107:
            initScatter();
            break;
        case 67:
        case 68:
        case 69:
        case 194:
        case 226:
            initBlast();
            break;
        case 71:
        case 145:
        case 146:
        case 147:
        case 148:
            initCast();
            break;
        case 72:
        case 92:
            initStrike();
            break;
        case 73:
        case 74:
            initFlinch();
            break;
        case 75:
            initBite();
            break;
        case 76:
            initVolley();
            break;
        case 77:
            initThrow2();
            break;
        case 78:
            scale = 6;
            break;
        case 79:
            scale = 8;
            break;
        case 81:
        case 143:
        case 149:
            initTurn();
            break;
        case 82:
        case 144:
            initRetreat2();
            break;
        case 83:
            scale = 16;
            // side becomes 0 or 2 here, but flags keeps the value computed from the old side.
            if (target.facing == 0) {
                side = 0;
                break;
            }
            side = 2;
            break;
        case 84:
        case 181:
        case 213:
        case 272:
            initCharge2();
            break;
        case 85:
        case 182:
        case 214:
        case 273:
            initIdle();
            break;
        case 86:
        case 183:
        case 215:
            initGuard();
            break;
        case 87:
        case 184:
        case 216:
            initDash2();
            break;
        case 88:
            GameScreen.spawnEffect((short) 30, 0, x, y - 30, 300, side, owner);
            scale = 8;
            break;
        case 89:
            initPull();
            break;
        case 90:
        case 91:
            scale = 1;
            break;
        case 93:
            limitY = target3.posY;
            scale = 32;
            headSprite = new TiledSprite(8, 40, 47, 40, 47);
            break;
        case 94:
            initBackstep();
            break;
        case 95:
            initSlide();
            break;
        case 96:
            initRoar2();
            break;
        case 97:
            initShield();
            break;
        case 99:
            initNudge();
            break;
        case 100:
            initDrift();
            break;
        case 101:
            initSweep();
            break;
        case 102:
            initChant();
            break;
        case 103:
            initPounce2();
            break;
        case 104:
            initDive();
            break;
        case 105:
            initHop();
            break;
        case 106:
            initShoot();
            break;
        case 108:
            initBlast2();
            break;
        case 109:
            initWhip();
            break;
        case 110:
            initHeal();
            break;
        case 111:
            initSwipe();
            break;
        case 112:
            boundsTop = 2;
            headSprite = new TiledSprite(140, 70, 70);
            if (side == 0) {
                x -= 20;
            } else {
                x += 20;
            }
            scale = 15;
            break;
        case 113:
        case 150:
        case 151:
        case 152:
        case 153:
            initHowl();
            break;
        case 114:
            initPush();
            break;
        case 115:
            initSnap();
            break;
        case 116:
            initSpin2();
            break;
        case 117:
            initFlare();
            break;
        case 118:
            initAura();
            break;
        case 119:
            initFreeze();
            break;
        case 120:
            initStomp();
            break;
        case 121:
            initDrop2();
            break;
        case 122:
            initBlink();
            break;
        case 123:
        case 185:
        case 217:
        case 283:
            initAttack();
            break;
        case 124:
        case 186:
        case 218:
            startWait();
            break;
        case 125:
        case 187:
            resetPosition();
            break;
        case 126:
        case 192:
            startRetreatQuick();
            break;
        case 127:
        case 193:
        case 225:
        case 302:
            initFrames();
            break;
        case 128:
            scale = 10;
            break;
        case 129:
        case 130:
            scale = 16;
            break;
        case 131:
            scale = 6;
            break;
        case 132:
            scale = 10;
            break;
        case 133:
            headSprite = new TiledSprite(193, 25, 15);
            bodySprite = new TiledSprite(68, 28, 44);
            scale = 15;
            maxSpeed = 18;
            break;
        case 134:
        case 135:
            headSprite = new TiledSprite(193, 25, 15);
            bodySprite = new TiledSprite(68, 28, 44);
            legSprite = new TiledSprite(194, 48, 34, 1);
            // States 134 and 135 share this setup; only 135 also gets a shadow sprite.
            if (state == 135) {
                shadowSprite = new TiledSprite(30, 38, 38);
            }
            scale = 20;
            maxSpeed = 18;
            break;
        case 136:
            headSprite = new TiledSprite(183, 20, 54);
            bodySprite = new TiledSprite(8, 40, 47, 40, 47);
            scale = 15;
            y = target.posY;
            break;
        case 137:
        case 138:
            headSprite = new TiledSprite(183, 20, 54);
            bodySprite = new TiledSprite(8, 40, 47, 40, 47);
            scale = 20;
            y = target.posY;
            break;
        case 139:
            scale = 20;
            initSplit();
            break;
        case 140:
            scale = 40;
            initBurst();
            break;
        case 141:
            initSpin();
            break;
        case 142:
            initApproach();
            break;
        case 154:
            startRecoil();
            break;
        case 155:
            initWait2();
            break;
        case 156:
            scale = 33;
            break;
        case 157:
            startRetreat();
            break;
        case 158:
        case 177:
            startCharge();
            break;
        case 159:
            initGrab();
            break;
        case 160:
            initSummon2();
            break;
        case 161:
            startHitEffect();
            break;
        case 162:
            initRecoil();
            break;
        case 164:
        case 227:
            initBurst2();
            break;
        case 165:
            locked = true;
            side = (byte) target.facing;
            GameScreen.spawnEffect((short) 85, 0, x, y, 900, side, owner);
            GameScreen.spawnEffect((short) 85, 0, x, y, 900, side, owner);
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 40;
            return true;
        case 166:
            locked = true;
            side = (byte) target.facing;
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 20;
            return true;
        case 167:
            headSprite = new TiledSprite(152, 25, 21);
            bodySprite = new TiledSprite(201, 64, 50, 45, 35);
            legSprite = new TiledSprite(217, 39, 18);
            shadowSprite = new TiledSprite(92, 64, 126, 45, 89, 1);
            effectSprite = new TiledSprite(218, 64, 64);
            x = target.posX;
            y = target.posY + 10;
            scale = 30;
            savedX = x;
            savedY = y;
            timeLeft = -1;
            break;
        case 168:
            scale = 10;
            headSprite = new TiledSprite(255, 42, 50, 3);
            y = target.posY;
            break;
        case 169:
        case 237:
            headSprite = new TiledSprite(240, 30, 73, 1);
            bodySprite = new TiledSprite(241, 40, 27, 2);
            legSprite = new TiledSprite(104, 30, 30);
            shadowSprite = new TiledSprite(242, 49, 28, 2);
            effectSprite = new TiledSprite(243, 36, 39);
            scale = 33;
            x = target3.posX;
            y = target3.posY;
            savedY = 240;
            break;
        case 170:
        case 238:
            headSprite = new TiledSprite(244, 20, 37, 3);
            bodySprite = new TiledSprite(152, 25, 21);
            effectSprite = new TiledSprite(243, 36, 39);
            legSprite = new TiledSprite(240, 30, 73, 1);
            shadowSprite = new TiledSprite(241, 40, 27, 2);
            scale = 43;
            maxSpeed = 30;
            if (finished) {}
            break;
        case 171:
        case 239:
            y = target3.posY;
            x = target3.posX;
            headSprite = new TiledSprite(118, 62, 64, 47, 48);
            bodySprite = new TiledSprite(174, 40, 40);
            legSprite = new TiledSprite(247, 49, 28);
            shadowSprite = new TiledSprite(254, 30, 40);
            maxSpeed = 16;
            scale = 24;
            break;
        case 172:
        case 240:
            scale = 24;
            headSprite = new TiledSprite(254, 30, 40);
            if (finished) {}
            break;
        case 173:
            scale = 8;
            headSprite = new TiledSprite(257, 15, 51);
            bodySprite = new TiledSprite(3, 30, 50);
            maxSpeed = 12;
            x += flags * 30;
            break;
        case 174:
            scale = 12;
            headSprite = new TiledSprite(219, 47, 7);
            maxSpeed = 7;
            break;
        case 175:
            timeLeft = -1;
            scale = 8;
            headSprite = new TiledSprite(258, 35, 28);
            break;
        case 178:
            headSprite = new TiledSprite(266, 80, 100, 64, 80, 2);
            bodySprite = new TiledSprite(201, 64, 50, 45, 35);
            scale = 35;
            // x is pulled back 15 units against flags after the effect is spawned at the unshifted
            // x.
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight, 200, side, owner);
            x -= flags * 15;
            y = target.posY;
            maxSpeed = 10;
            startX = -1;
            break;
        case 179:
        case 241:
            scale = 26;
            if (target.buffEffects != null) {
                MainBuff buff;
                // The first buff with id 2037 selects the alternate sprite set and sets startX to
                // 1. The break leaves only the for loop, not the switch.
                for (int i = 0; i < target.buffEffects.size(); ++i) {
                    if ((buff = (MainBuff) target.buffEffects.get(i)).buffId == 2037) {
                        headSprite = new TiledSprite(267, 46, 53);
                        bodySprite = new TiledSprite(270, 80, 47);
                        legSprite = new TiledSprite(271, 130, 80, 3);
                        shadowSprite = new TiledSprite(272, 50, 24);
                        if (state == 241) {
                            effectSprite = new TiledSprite(224, 22, 28);
                        }
                        startX = 1;
                        break;
                    }
                }
            }
            // This fallback runs whenever no matching buff filled headSprite, including when
            // buffEffects is null. startX is 0 for the fallback set and 1 for the buff set.
            if (headSprite == null) {
                headSprite = new TiledSprite(10, 40, 47);
                bodySprite = new TiledSprite(260, 54, 54, 1);
                startX = 0;
            }
            // Only state 241 sets variant to 1; state 179 leaves variant unchanged.
            if (state == 241) {
                delay = 1;
            }
            break;
        case 180:
        case 212:
            scale = 20;
            if (target.facing == 0) {
                side = 0;
            } else {
                side = 2;
            }
            if (state == 212) {
                headSprite = new TiledSprite(61, 24, 30);
            }
            break;
        case 195:
            headSprite = new TiledSprite(238, 30, 73);
            bodySprite = new TiledSprite(195, 40, 27);
            scale = 20;
            GameScreen.spawnEffect((short) 30, 0, x - flags * 20, target.posY - target.bodyHeight / 2 - 5, 300, side, owner);
            break;
        case 196:
            headSprite = new TiledSprite(225, 24, 32);
            bodySprite = new TiledSprite(286, 50, 100);
            legSprite = new TiledSprite(98, 78, 70);
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight / 2, 800, side, owner);
            scale = 25;
            break;
        case 197:
            headSprite = new TiledSprite(287, 76, 27);
            scale = 8;
            x += flags * 20;
            y -= 10;
            break;
        case 198:
            headSprite = new TiledSprite(288, 30, 30);
            scale = 20;
            maxSpeed = 12;
            x += flags * 25;
            break;
        case 199:
            headSprite = new TiledSprite(291, 47, 48);
            scale = 16;
            y = owner.posY;
            break;
        case 200:
            side = (byte) target.facing;
            flags = -1;
            if (side == 2) {
                flags = 1;
            }
            headSprite = new TiledSprite(292, 78, 24);
            bodySprite = new TiledSprite(293, 50, 14);
            scale = 16;
            maxSpeed = 10;
            target.aliveFlag = false;
            x += flags * 30;
            y -= 5;
            GameScreen.spawnEffect((short) 30, 0, x, y, 800, side, owner);
            break;
        case 201:
            scale = 16;
            maxSpeed = 10;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            y = target.posY;
            break;
        case 202:
            headSprite = new TiledSprite(295, 34, 24);
            maxSpeed = 12;
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight - 10, 400, side, owner);
            scale = 16;
            break;
        case 203:
            headSprite = new TiledSprite(296, 36, 63);
            scale = 16;
            y = owner.posY;
            break;
        case 204:
            scale = 26;
            bodySprite = new TiledSprite(297, 83, 47);
            legSprite = new TiledSprite(272, 50, 24);
            break;
        case 205:
            headSprite = new TiledSprite(224, 22, 28);
            bodySprite = new TiledSprite(32, 45, 45);
            scale = 60;
            break;
        case 208:
            initIdleFrames();
            break;
        case 209:
        case 242:
            initBlastFrames();
            break;
        case 210:
        case 243:
            initFallingFrames();
            break;
        case 211:
        case 244:
            initRisingFrames();
            break;
        case 219:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            // A per-state frame sequence with a length of 22 entries. savedX and savedY capture
            // the target's position at setup time.
            path = new int[]{
                -1, -1, -1, -1, -1, 0, 0, 1, 1, -1, 2,
                2, 2, 4, 4, 5, 5, -1, 6, 6, 7, -1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 224:
        case 301:
            initTrailFrames();
            break;
        case 233:
            headSprite = new TiledSprite(107, 50, 54);
            scale = 20;
            break;
        case 245:
        case 251:
            headSprite = new TiledSprite(357, 100, 100, 2);
            bodySprite = new TiledSprite(358, 51, 22);
            scale = 22;
            x += flags * 30;
            // Twelve rows of three values, grouped by the first column 0 to 3, three rows each.
            // States 249 and 252 use the same table except that the last row of each group has a
            // second value 10 larger.
            burstPattern = new int[][]{
                {0, 0, 0},
                {0, 10, 0},
                {0, 25, 0},
                {1, 0, -15},
                {1, 10, -5},
                {1, 20,  5},
                {2, 10, 0},
                {2, 15,  5},
                {2, 30, 15},
                {3, 0, 0},
                {3, 10, 0},
                {3, 30, 0}
            };
            break;
        case 246:
        case 253:
            headSprite = new TiledSprite(351, 35, 62);
            bodySprite = new TiledSprite(354, 40, 47);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            break;
        case 247:
        case 254:
            y = target.posY - target.bodyHeight + 8;
            headSprite = new TiledSprite(352, 52, 15);
            bodySprite = new TiledSprite(353, 9, 7);
            legSprite = new TiledSprite(355, 9, 10);
            shadowSprite = new TiledSprite(224, 22, 28);
            scale = 24;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            maxSpeed = 140;
            // If target and target3 are within 32 units horizontally, target is moved 32 units
            // opposite to flags. flags << 5 is flags * 32, so flags -1 moves target.posX by +32.
            if (MathUtils.abs(target.posX - target3.posX) < 32) {
                target.posX -= (flags << 5);
            }
            break;
        case 248:
        case 255:
            initLaunchFrames();
            break;
        case 249:
        case 252:
            headSprite = new TiledSprite(357, 100, 100, 2);
            bodySprite = new TiledSprite(359, 64, 64);
            legSprite = new TiledSprite(183, 20, 54);
            scale = 22;
            x += flags * 30;
            burstPattern = new int[][]{
                {0, 0, 0},
                {0, 10, 0},
                {0, 35, 0},
                {1, 0, -15},
                {1, 10, -5},
                {1, 30,  5},
                {2, 10, 0},
                {2, 15,  5},
                {2, 40, 15},
                {3, 0, 0},
                {3, 10, 0},
                {3, 40, 0}
            };
            break;
        case 250:
            addTargetSprites();
            break;
        case 266:
            initWave();
            break;
        case 267:
            initSpray();
            break;
        case 268:
        case 269:
            initPause();
            break;
        case 270:
            boundsTop = 2;
            headSprite = new TiledSprite(427, 4);
            if (side == 0) {
                x -= 20;
            } else {
                x += 20;
            }
            scale = 15;
            break;
        case 271:
            scale = 15;
            if (target.facing == 0) {
                side = 0;
            } else {
                side = 2;
            }
            headSprite = new TiledSprite(61, 24, 30);
            break;
        case 274:
        case 275:
            scale = 15;
            headSprite = new TiledSprite(431, 2);
            break;
        case 276:
        case 277:
            initFlash();
            break;
        case 278:
        case 279:
            initSwarm();
            break;
        case 280:
            // The same target sets both the start point and the bounds. minX is 200 units to its
            // right and limitY is 30 units above it.
            headSprite = new TiledSprite(ImageLoader2.load("/eff/khungthanh.png"), 1);
            bodySprite = new TiledSprite(ImageLoader2.load("/eff/ball.png"), 4);
            x = target.posX;
            y = target.posY;
            minX = x + 200;
            limitY = y - 30;
            stepX = 5;
            stepY = -1;
            maxSpeed = 10;
            // The vertical offset is reduced by a random nextBounded(20), so each run aims
            // slightly differently.
            computeViewport(minX - x, limitY - y - MathUtils.nextBounded(20), null);
            scale = 40;
            target.direction2 = 2;
            break;
        case 281:
            initVolley2();
            break;
        case 282:
            scale = 34;
            maxSpeed = 12;
            headSprite = new TiledSprite(413, 91, 73);
            GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
            bodySprite = new TiledSprite(415, 3);
            break;
        case 291:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 18;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            path = new int[]{
                4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5,
                4, 4, 5, 5, 6, 6, 6, -1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 292:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            path = new int[]{
                4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6,
                6, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 303:
            startIdle();
            break;
        case 400:
            // particles must already hold a list here; only state 402 allocates one. Records with
            // no matching creature are skipped silently.
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                Creature2 creature;
                if ((record = (ModelRecord) route.get(i)) != null &&
                    (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 2, creature.posX, creature.posY);
                    // This is overwritten for every creature found, so only the last draw in 6..20
                    // remains.
                    GameMap.animCounterA = MathUtils.nextInRange(6, 20);
                    GameScreen.spawnEffect((short) 112, 0, creature.posX, creature.posY, side, owner);
                    particles.add(new Projectile(creature.posX, creature.posY));
                }
            }
            break;
        case 401:
            // timeLeft is 1 and onStart() runs at the end of this branch, so this state starts
            // immediately after positioning on target3.
            timeLeft = 1;
            x = target3.posX;
            y = target3.posY;
            GameScreen.spawnEffect((short) 4, x, y);
            GameScreen.spawnEffect((short) 63, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 110, 0, x, y, side, owner);
            GameMap.animCounterA = MathUtils.nextInRange(1, 5);
            // onStart() runs after the position and effects are set, so it sees target3's
            // position.
            onStart();
            break;
        case 402:
            // A fresh list replaces any previous particles, so points from earlier runs are
            // dropped.
            particles = new ObjectList();
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                Creature2 creature;
                if ((record = (ModelRecord) route.get(i)) != null &&
                    (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 2, creature.posX, creature.posY);
                    GameMap.animCounterA = MathUtils.nextInRange(6, 20);
                    GameScreen.spawnEffect((short) 112, 0, creature.posX, creature.posY, side, owner);
                    particles.add(new Projectile(creature.posX, creature.posY));
                }
            }
            // facing must be set before the sprite is built, because it is passed to the
            // TiledSprite constructor.
            facing = 4;
            headSprite = new TiledSprite(32, 45, 45, (byte) 5, facing);
            scale = 30;
            maxSpeed = 12;
            y = target.posY;
            break;
        case 403:
            timeLeft = 1;
            x = target3.posX;
            y = target3.posY;
            GameScreen.spawnEffect((short) 8, x, y);
            GameScreen.spawnEffect((short) 63, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 110, 0, x, y, side, owner);
            GameMap.animCounterA = MathUtils.nextInRange(1, 5);
            onStart();
            break;
        case 1998:
        case 1999:
            initSkill1();
            break;
        case 2000:
            initSkill2();
            break;
        case 10001:
            headSprite = new TiledSprite(173, 70, 42, 50, 30);
            bodySprite = new TiledSprite(172, 60, 43);
            x = target.posX;
            // y sits at the target's vertical middle: posY minus half of bodyHeight.
            y = target.posY - target.bodyHeight / 2;
            timeLeft = -1;
            break;
        case 10002:
            headSprite = new TiledSprite(76, 32, 70);
            bodySprite = new TiledSprite(129, 40, 80);
            x = target.posX;
            y = target.posY;
            scale = 22;
            break;
        case 10003:
            headSprite = new TiledSprite(77, 64, 75, 43, 50);
            x = target.posX;
            y = target.posY - target.bodyHeight / 4;
            break;
        case 10004:
            headSprite = new TiledSprite(174, 40, 40);
            bodySprite = new TiledSprite(26, 40, 40);
            x = target.posX;
            y = target.posY;
            scale = 30;
            break;
        case 10005:
            // For states 10005 to 10025, target.direction2 takes the effect's side before x and y
            // are placed relative to the target.
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            break;
        case 10006:
        case 10011:
            bodySprite = new TiledSprite(172, 60, 43);
            timeLeft = -1;
            break;
        case 10007:
            headSprite = new TiledSprite(118, 62, 64, 47, 48);
            bodySprite = new TiledSprite(173, 70, 42, 50, 30);
            break;
        case 10008:
            timeLeft = -1;
            headSprite = new TiledSprite(175, 13, 11);
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            break;
        case 10009:
            target.direction2 = side;
            scale = 30;
            break;
        case 10010:
        case 10013:
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(178, 70, 65);
            boundsTop = 2;
            break;
        case 10012:
            initArc();
            break;
        case 10015:
            initSparks();
            break;
        case 10017:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 4;
            headSprite = new TiledSprite(180, 32, 63);
            boundsTop = 3;
            break;
        case 10018:
            target.direction2 = side;
            x = target.posX;
            y = target.posY;
            headSprite = new TiledSprite(8, 40, 47, 40, 47);
            break;
        case 10019:
            target.direction2 = side;
            x = target.posX;
            y = target.posY;
            scale = 8;
            break;
        case 10020:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(189, 37, 62);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10021:
        case 10022:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(181, 47, 63, 38, 51);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10023:
            scale = 4;
            break;
        case 10024:
            flipFacing();
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(181, 47, 63, 38, 51);
            bodySprite = new TiledSprite(172, 60, 43);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10025:
            flipFacing();
            target.direction2 = side;
            initDash();
            break;
        case 10026:
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(182, 56, 80, 40, 57);
            boundsTop = 2;
            timeLeft = -1;
            break;
        case 10027:
            // effectPoints must be non-null for this state; nothing in this method fills it. One
            // trail effect is spawned 30 units above each point.
            for (int i = 0; i < effectPoints.size(); ++i) {
                Trajectory point = (Trajectory) effectPoints.get(i);
                GameScreen.spawnEffect((short) 22, 0, point.x, point.y - 30, target.charId, target.ageByte,
                        (byte) target.direction2, owner);
            }
            scale = 10;
            break;
        case 10028:
            shadowSprite = new TiledSprite(242, 49, 28, 2);
            scale = 33;
            x = target3.posX;
            y = target3.posY;
            savedY = 240;
            // Each non-null route record gets three strikes, each about 200 units above y. Every
            // strike has its own random x offset from offsetTable and a vertical jitter from
            // nextBetween(-10, 10). offsetTable must be non-null here.
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                if ((record = (ModelRecord) route.get(i)) != null) {
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextInRange(-10, 10));
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextInRange(-10, 10));
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextInRange(-10, 10));
                }
            }
            GameScreen.spawnEffect((short) 112, 0, x, y + 10, side, owner);
            break;
        case 10030:
            startPause();
            break;
        default:
            break;
        }
        // This runs only for the hud target, after the state setup. In screen mode 1 every
        // matching creature on the route is marked hostile. Otherwise only creatures with ageByte
        // 1 within 32 units horizontally are moved.
        if (target == GameScreen.hud) {
            int dist, i;
            ModelRecord record;
            Creature2 creature;
            for (i = 0; i < route.size(); ++i) {
                if ((record = (ModelRecord) route.get(i)) != null) {
                    if (GameScreen.screenMode == 1) {
                        if ((creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                            creature.hostileFlag = true;
                        }
                    } else if ((creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null && creature.ageByte == 1) {
                        // push creatures close to the caster away from it
                        if ((dist = MathUtils.abs(target.posX - creature.posX)) < 32) {
                            // The shift is flags * (dist - 22). With flags 1: dist 10 gives -12,
                            // dist 22 gives 0, and dist 31 gives +9.
                            creature.posX += flags * (dist - 32 + 10);
                            // (54 - dist) / 2 uses integer division before the sign is applied.
                            // With flags 1: dist 10 gives 22, dist 31 gives 11, and dist 0 gives
                            // 27.
                            creature.dropRate = (54 - dist) / 2 * flags;
                            // Creatures in state 4 or 2, or with direction <= 0, keep their new
                            // position but get no drop or bounce. The rest are put into state 3
                            // from frame 0 and stopped.
                            if (creature.state == 4 || creature.state == 2 || creature.direction <= 0) {
                                creature.dropRate = 0;
                                creature.bounceHeight = 0;
                            } else {
                                creature.state = 3;
                                creature.frameIndex = 0;
                                creature.stopMoving();
                            }
                        }
                    }
                }
            }
        }
        // Only unlocked effects apply damage here. If the route is empty afterwards, the effect is
        // made visible and false is returned, the same result as the waiting case.
        if (locked == false) {
            applyDamage(route, target, false);
            // applyDamage is called with the route list, so this size check sees the route as it
            // stands after damage.
            if (route.size() == 0) {
                visible = true;
                return false;
            }
        }
        return true;
    }

	private void setInitialAngle()
	{
		// The switch has no default, so a value outside 0-3 would leave angle2 unchanged.
		switch (MathUtils.nextBounded(4))
		{
		case 0:
			angle2 = 90;
			break;
		case 1:
			angle2 = 270;
			break;
		case 2:
			angle2 = 180;
			break;
		case 3:
			angle2 = 0;
			break;
		}

		// Speed must be set before dx and cooldown are derived from it below, and the step
		// counters restart from zero on each new angle.
		speed = 4096;
		stepX = 0;
		stepY = 0;
		tries = 0;
		// velocity components from the angle, in 10-bit fixed point
		dx = MathUtils.cos(angle2) * speed >> 10;
		cooldown = MathUtils.sin(angle2) * speed >> 10;
	}

	private void addTargetSprites()
	{
		headSprite = new TiledSprite(100, 15, 20);
		// Y is set before the loop because every trajectory starts from (x, y).
		y = target.posY - 55;

		if (target.mpShort == 58)
		{
			headSprite = new TiledSprite(366, 15, 20);
			y = target.posY - 80;
		}

		maxSpeed = 20;

		for (int i = 0; i < route.size(); i++)
		{
			ModelRecord m = (ModelRecord) route.get(i);

			if (m != null)
			{
				// Null records and unmatched sprite ids are skipped, so projectiles can hold fewer
				// entries than route.
				Creature2 c = Creature2.findBySpriteId((int) m.typeCode, m.flags);

				if (c != null)
				{
					Trajectory t = new Trajectory(x, y);
					computeViewportRect(c.posX - x, c.posY - c.bodyHeight / 2 - y, t, x, y, c.posX, c.posY - c.bodyHeight / 2);
					t.targetX = 0;

					// TargetX stays 0 when the creature is at or left of x, and becomes 2 only
					// when it is strictly right.
					if (c.posX > x)
					{
						t.targetX = 2;
					}

					projectiles.add(t);
				}
			}
		}
	}

	private void initLaunchFrames()
	{
		headSprite = new TiledSprite(356, 40, 80);
		bodySprite = new TiledSprite(183, 20, 54);
		limitY = target3.posY;
		scale = 22;
	}

	private void initBurstFrames()
	{
		scale = 20;
		y = target.posY;
		headSprite = new TiledSprite(200, 54, 70, 40, 52);
		target.dead = true;

		if (state == 235)
		{
			maxSpeed = 120;
			bodySprite = new TiledSprite(118, 62, 64);
		}
	}

	private void initTrailFrames()
	{
		headSprite = new TiledSprite(183, 20, 54);
		bodySprite = new TiledSprite(330, 46, 49);
		burstPattern = new int[][]
		{
			{-5, -15},
			{5, 15},
			{15, -5},
			{-15, 5},
			{-10, -10},
			{10, 10}
		};

		y = target.posY;
		scale = 18;
		maxSpeed = 24;

		if (state == 301)
		{
			// With flags = -1, savedX is x - 30 and the offset i is -30.
			savedX = x + 30 * flags;
			legSprite = new TiledSprite(416, 4);
			int i = savedX - x;
			// Division runs before multiplication. With bodyHeight 42, 42 / 4 * 3 gives 30, not
			// 31.
			Trajectory t = computeViewportRect(i, 0, new Trajectory(), x, y - target.bodyHeight / 4 * 3, minX, limitY);
			particles.add(t);
			t = computeViewportRect(i, 0, new Trajectory(), x, y - target.bodyHeight / 2, minX, limitY);
			particles.add(t);
		}
	}

	private void initRisingFrames()
	{
		headSprite = new TiledSprite(118, 62, 64);

		if (state == 244)
		{
			bodySprite = new TiledSprite(138, 62, 64);
		}

		scale = 30;
		GameScreen.spawnEffect((short) 30, (byte) 0, x + 10, target.posY - target.bodyHeight / 2, 600, side, owner);
		GameScreen.spawnEffect((short) 30, (byte) 0, x - 10, target.posY - target.bodyHeight / 2, 600, side, owner);
		y = target.posY;
	}

	private void initFallingFrames()
	{
		headSprite = new TiledSprite(310, 73, 59);
		bodySprite = new TiledSprite(311, 149, 179);
		GameScreen.spawnEffect((short) 30, (byte) 0, x + 10, target.posY - target.bodyHeight / 2, 400, side, owner);
		GameScreen.spawnEffect((short) 30, (byte) 0, x - 10, target.posY - target.bodyHeight / 2, 400, side, owner);
		scale = 50;

		if (target == GameScreen.hud)
		{
			scale = 70;
		}
	}

	private void initBlastFrames()
	{
		headSprite = new TiledSprite(274, 23, 74, 3);
		startX = 0;
		stepX = flags * 12;
		// X is shifted only after the effect is placed, so the effect uses the unshifted position.
		savedX = x;
		GameScreen.spawnEffect((short) 30, (byte) 0, x + flags * 20, target.posY - target.bodyHeight / 2, 400, side, owner);
		x = savedX - flags * 24;
		scale = 20;

		if (target.buffEffects != null)
		{
			// The first matching buff decides startX, which is 1 for 2040 or 2064 and 3 for 2061.
			// With no match it stays 0 and the 23-entry path is used.
			for (int i = 0; i < target.buffEffects.size(); i++)
			{
				MainBuff b = (MainBuff) target.buffEffects.get(i);

				if ((b.buffId == 2040) || (b.buffId == 2064))
				{
					bodySprite = new TiledSprite(273, 24, 24, 4);
					startX = 1;
					break;
				}
				else if (b.buffId == 2061)
				{
					bodySprite = new TiledSprite(273, 24, 24, 4);
					startX = 3;
					break;
				}
			}
		}

		if (startX == 0)
		{
			path = new int[]
			{
				1,
				0,
				1,
				0,
				1,
				0,
				0,
				1,
				1,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2
			};
		}
		else
		{
			path = new int[]
			{
				1,
				0,
				1,
				0,
				1,
				0,
				0,
				1,
				2,
				2,
				3,
				3,
				4,
				4,
				4,
				4,
				4,
				4,
				4,
				4
			};
		}

		if (state == 242)
		{
			// The startX chosen above is passed on as the effect's variant byte.
			GameScreen.spawnEffect((short) 147, (byte) startX, x + flags * 120, target.posY - target.bodyHeight / 2, 400, side, owner);
		}
	}

	private void initIdleFrames()
	{
		headSprite = new TiledSprite(100, 15, 20);
		maxSpeed = 20;
		y = target.posY - 55;
		computeViewport(minX - x, limitY - y, null);
	}

	private void initLandingFrames()
	{
		headSprite = new TiledSprite(118, 62, 64, 47, 48);
		limitY = target3.posY + 5;
		priority = 2;
		scale = 8;
	}

	private void initHoverFrames()
	{
		maxSpeed = 16;
		headSprite = new TiledSprite(213, 15, 15);
		computeViewport(minX - x, limitY - y, null);
	}

	/**
	 * OffsetX and offsetY need at least four entries, indexes 0 to 3.
	 */
	private void draw(Painter p)
	{
		if (!paused)
		{
			if (state == 1999)
			{
				headSprite.drawFrame(baseHeight, x + offsetX[0], y + offsetY[0], 0, 33, p);
			}

			legSprite.drawFrame(baseHeight, x, y, 0, 33, p);
			bodySprite.drawFrame(baseHeight, x + offsetX[1], y + offsetY[1], 0, 33, p);
		}

		if (!attacking && (state == 1999))
		{
			headSprite.drawFrame(dirX, x + offsetX[2], y + offsetY[2], 0, 33, p);
		}

		if (!dead)
		{
			bodySprite.drawFrame(dirY, x + offsetX[3], y + offsetY[3], 0, 33, p);
		}
	}

    /*
     * Paints a boss attack effect. The state value chooses the layout, frame selects the animation
     * tick, and the three lists hold the moving parts.
     */

    // Draws the sprites of the current state; drawing errors are ignored.
    public final void paint(Painter g) {
        // Any runtime exception thrown inside the switch ends painting for the current call, so
        // the draws after the failing one in that case are skipped for this frame. This covers an
        // out-of-range array index, a list entry of the wrong class, a null sprite and division by
        // zero.
        try {
            // The list element classes depend on the state. Some states store Projectile entries
            // in projectiles or particles and others store Trajectory entries, and each case casts
            // to the class it expects. A state must fill its lists with the matching class, or the
            // cast throws and the rest of the paint is dropped.
            switch (this.state) {
                case -1: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y, 0, 3,
                                g);
                    }
                    break;
                }
                case 0:
                case 36:
                case 61:
                case 71:
                case 76:
                case 81:
                case 143:
                case 145:
                case 146:
                case 148: {
                    // priority divides the frame counter and must be non-zero. With priority 3,
                    // frames 0..2 show frame 0 and frames 3..5 show frame 1.
                    this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
                            this.side, 3, g);
                    break;
                }
                case 1:
                case 37: {
                    this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
                            this.side, 3, g);
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y, this.side, 3,
                                g);
                    }
                    break;
                }
                case 2: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawIndexed(arrow.alpha, arrow.x, arrow.y, 0, 33, g);
                    }
                    break;
                }
                case 3:
                case 229:
                case 262:
                case 263:
                case 264: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha == 0) {
                            int index;
                            if (arrow.age < arrow.color - 3) {
                                index = arrow.age % 2;
                            } else {
                                // During the last three ticks of an entry's life the index counts
                                // up to the last column. With columns 6 and maxFrames 20, ages 17,
                                // 18 and 19 give 3, 4 and 5. Earlier ticks alternate between
                                // columns 0 and 1.
                                index = this.bodySprite.columns - (arrow.color - arrow.age);
                            }
                            // Positions of these entries are kept multiplied by 1000 and truncated
                            // by integer division when drawn, so x = 120999 draws at 120.
                            this.bodySprite.drawFrameAlt(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
                        } else {
                            int index;
                            if (arrow.age < arrow.color - 3) {
                                index = (arrow.age + arrow.type) % 3;
                            } else {
                                // The same end-of-life rule uses the head sprite's column count.
                                // Before that, (age + type) % 3 cycles three columns, and entries
                                // with different type values show different columns on the same
                                // age.
                                index = this.headSprite.columns - (arrow.color - arrow.age);
                            }
                            this.headSprite.drawFrameAlt(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile a2 = (Projectile) this.particles.get(i);
                        if (a2.alpha == 0) {
                            this.bodySprite.drawFrameAlt(a2.age % this.bodySprite.columns, a2.x, a2.y, 0, 3, g);
                        } else if (a2.alpha == 1) {
                            this.legSprite.drawFrameAlt(a2.age / 2 % 3, a2.x, a2.y, 0, 33, g);
                        }
                    }
                    // The two frame windows overlap. For frames 13..23 only the shadow is drawn
                    // and the case ends, so the head effect appears only on frames 8..12 and
                    // 24..28.
                    if (this.frame >= 13 && this.frame <= 23) {
                        this.shadowSprite.drawFrameAlt(this.frame / 2 % 3, this.x, this.y + 8, 0, 33, g);
                        break;
                    }
                    if (this.frame >= 8 && this.frame <= 28) {
                        this.headSprite.drawFrameAlt(this.frame % 5, this.x, this.y + 3, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 4:
                case 230: {
                    // This bounds test lets path be shorter than the state's frame count. Frames
                    // past its end simply skip the leg sprite.
                    if (this.frame >= 0 && this.frame < this.path.length) {
                        this.legSprite.drawFrame(this.path[this.frame], this.x, this.y + 4, 0, 33, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.shadowSprite.drawFrame(arrow.age / 2 % this.shadowSprite.frameCount, arrow.x, arrow.y, 0, 3,
                                g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // type acts as a start delay here: an entry is not drawn until its age
                        // reaches type.
                        if (arrow.age >= arrow.type) {
                            if (arrow.alpha == 0) {
                                this.headSprite.drawFrame(0, arrow.x, arrow.y, 0, 3, g);
                            } else if (arrow.alpha == 1 && this.headSprite.getImage() != null) {
                                // For alpha 1 the first frame is drawn with its height cut by
                                // orientation pixels from the bottom.
                                g.drawRegion(this.headSprite.getImage(), 0, 0, this.headSprite.frameWidth,
                                        this.headSprite.frameHeight - arrow.maxFrames, 0, arrow.x, arrow.y, 33);
                            }
                        }
                    }
                    break;
                }
                case 5:
                case 231: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.shadowSprite.drawFrame(arrow.age / 2 % this.shadowSprite.frameCount, arrow.x, arrow.y, 0, 3,
                                g);
                    }
                    if (this.frame >= 10 && this.frame <= 15) {
                        // Each of the three windows uses its own offsets row. The x component is
                        // multiplied by flags and the y component is used as is.
                        this.headSprite.drawFrame(0, this.x + this.offsets[0][0] * this.flags, this.y + this.offsets[0][1],
                                this.side, 3, g);
                    }
                    if (this.frame > 15 && this.frame <= 17) {
                        this.headSprite.drawFrame(1, this.x + this.offsets[1][0] * this.flags, this.y + this.offsets[1][1],
                                this.side, 3, g);
                    }
                    if (this.frame > 17 && this.frame <= 26) {
                        // Frames 18..26 step the body frame every three ticks, giving frames 0..2.
                        this.bodySprite.drawFrame((this.frame - 18) / 3, this.x + this.offsets[2][0] * this.flags,
                                this.y + this.offsets[2][1], this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 6:
                case 232: {
                    if (this.frame >= 20 && this.frame <= 24) {
                        this.headSprite.drawFrame((this.frame - 30) / 2, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 1) {
                            this.shadowSprite.drawFrame(3 + arrow.age % 3, arrow.x, arrow.y, 0, 3, g);
                        } else {
                            this.legSprite.drawFrame(arrow.age % this.legSprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.bodySprite.drawFrame(c.lifetime / 2, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 7:
                case 141: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.drawSprite(g, this.headSprite, c.lifetime, c.x, c.y);
                    }
                    break;
                }
                case 9:
                case 53:
                case 163: {
                    // For the first three frames only the head is drawn and the projectiles are
                    // not.
                    if (this.frame < 3) {
                        this.headSprite.drawFrame(this.frame, this.x, this.y, this.side, 3, g);
                        break;
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // delay selects the sprite row and the entry's age cycles the columns
                        // within it.
                        this.bodySprite.drawIndexed(this.delay * this.bodySprite.columns + c.age % this.bodySprite.columns,
                                c.x, c.y, 0, 3, g);
                        // State 9 omits the random leg overlay that the other two states draw on
                        // each entry.
                        if (this.state != 9) {
                            this.legSprite.drawFrame(MathUtils.nextBounded(this.legSprite.frameCount), c.x, c.y, 0, 3, g);
                        }
                    }
                    break;
                }
                case 10:
                case 234: {
                    // The target-relative effects are drawn only when isActorDown(1) is false; the
                    // particle and projectile loops below run regardless.
                    if (!this.isActorDown(1)) {
                        if (this.frame >= 7) {
                            this.headSprite.drawFrame((this.frame - 7) / 2, this.target.posX, this.target.posY,
                                    this.side, 33, g);
                        }
                        if (this.frame >= 7 && this.frame <= 16) {
                            this.bodySprite.drawFrame((this.frame - 11) / 2 % this.bodySprite.frameCount,
                                    this.target.posX, this.target.posY - this.target.bounceHeight + 5, this.side, 33,
                                    g);
                        }
                        if (this.frame >= 24 && this.frame <= 29) {
                            this.bodySprite.drawFrame((2 - (this.frame - 34)) / 2 % this.bodySprite.frameCount,
                                    this.target.posX, this.target.posY - this.target.bounceHeight + 5, this.side, 33,
                                    g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 1) {
                            this.effectSprite.drawFrame(3 + arrow.age % 3, arrow.x, arrow.y, 0, 3, g);
                        } else {
                            this.shadowSprite.drawFrame(arrow.age % this.shadowSprite.frameCount, arrow.x, arrow.y, 0, 3,
                                    g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.legSprite.drawFrame(c.age / 2 % this.legSprite.frameCount, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 11: {
                    if (this.frame > 3 && this.frame < 12) {
                        this.legSprite
                                .drawIndexed(
                                        this.delay * this.legSprite.columns + this.frame % this.legSprite.columns,
                                        this.targetAngle, this.turnRate, this.side, 3, g);
                        this.shadowSprite.drawFrame(MathUtils.nextBounded(this.shadowSprite.frameCount), this.targetAngle,
                                this.turnRate, this.side, 3, g);
                        this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y, 0, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.age % this.headSprite.frameCount, c.x, c.y, 0, 33, g);
                    }
                    break;
                }
                case 12:
                case 49:
                case 50:
                case 188:
                case 220:
                case 293: {
                    this.drawSlashTrail(g);
                    break;
                }
                case 13:
                case 258: {
                    if (!this.isActorDown(1)) {
                        if (this.frame >= 7 && this.frame <= 12) {
                            // Frames 7..12 step the head every two ticks. Body frames run 0..2 on
                            // frames 9..11 and back 2..0 on frames 18..20.
                            this.headSprite.drawFrame((this.frame - 7) / 2, this.target.posX, this.target.posY, this.side,
                                    33, g);
                        }
                        if (this.frame >= 9 && this.frame <= 11) {
                            this.bodySprite.drawFrame((this.frame - 9) % this.bodySprite.frameCount, this.target.posX,
                                    this.target.posY - this.target.bounceHeight + 5, this.side, 33, g);
                        }
                        if (this.frame >= 18 && this.frame <= 20) {
                            this.bodySprite.drawFrame((2 - (this.frame - 18)) % this.bodySprite.frameCount,
                                    this.target.posX, this.target.posY - this.target.bounceHeight + 5, this.side, 33,
                                    g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        if (this.state == 13) {
                            this.legSprite.drawFrame(0, c.x, c.y, this.side, 3, g);
                        } else if (this.legSprite.getImage() != null) {
                            g.drawRegion(this.legSprite.getImage(), 0, 0, this.legSprite.frameWidth, 62, 0, c.x, c.y,
                                    33);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.shadowSprite.drawFrame(arrow.age % this.shadowSprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 16:
                case 51: {
                    // The head, when present, takes a random column in the same delay row as the
                    // body.
                    if (this.frame < this.scale) {
                        this.bodySprite.drawIndexed(
                                this.delay * this.bodySprite.columns + this.frame % this.bodySprite.columns, this.x,
                                this.y, this.side, 3, g);
                        if (this.headSprite != null) {
                            this.headSprite.drawIndexed(this.delay * this.headSprite.columns
                                    + MathUtils.nextBounded(this.headSprite.columns), this.x, this.y, this.side, 3, g);
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y, this.side,
                                3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(0, c.x, c.y, this.startX, 3, g);
                    }
                    break;
                }
                case 19: {
                    // Frames 1..12 advance the head every two ticks at the target's position.
                    if (!this.isActorDown(1) && this.frame > 0 && this.frame <= 12) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.target.posX,
                                this.target.posY, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 20: {
                    if (this.frame >= 17 && this.frame <= 24) {
                        this.headSprite.drawFrame((this.frame - 17) / 2, this.x, this.y, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 22:
                case 98: {
                    if (!this.isActorDown(1)) {
                        if (this.frame < 5) {
                            this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.target.posX,
                                    this.target.posY - this.target.bounceHeight, 0, 33, g);
                        }
                        if (this.frame >= 10 && this.frame <= 14) {
                            this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.target.posX,
                                    this.target.posY - this.target.bounceHeight, 0, 33, g);
                            break;
                        }
                    }
                    break;
                }
                case 23: {
                    if (this.frame < this.frameLimit) {
                        this.headSprite.drawFrame(3, this.x, this.y, 0, 3, g);
                        break;
                    }
                    break;
                }
                case 25:
                case 235: {
                    this.drawLevelMarkers(g);
                    break;
                }
                case 26:
                case 236: {
                    this.drawEffects(g);
                    break;
                }
                case 27: {
                    // The head and body sprites alternate every two ticks.
                    if (this.frame % 4 < 2) {
                        this.drawSprite(g, this.headSprite, this.startX, this.x, this.y);
                        break;
                    }
                    this.drawSprite(g, this.bodySprite, this.startX, this.x, this.y);
                    break;
                }
                case 28: {
                    this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y, 0, 3, g);
                    break;
                }
                case 29: {
                    this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.target.posX, this.target.posY + 5,
                            this.side, 33, g);
                    break;
                }
                case 30: {
                    if (this.frame < 3) {
                        this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
                                this.side, 3, g);
                        break;
                    }
                    this.bodySprite.drawFrame(0, this.savedX, this.savedY, this.side, 3, g);
                    break;
                }
                case 31:
                case 55:
                case 56:
                case 191:
                case 223:
                case 313: {
                    if (this.frame < this.scale) {
                        this.bodySprite.drawIndexed(
                                this.delay * this.bodySprite.columns + this.frame % this.bodySprite.columns, this.x,
                                this.y, this.side, 3, g);
                        // The leg sprite is optional here.
                        if (this.legSprite != null) {
                            this.legSprite.drawFrame(this.frame % this.legSprite.frameCount, this.x, this.y, this.side,
                                    3, g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.age % this.headSprite.frameCount, c.x, c.y, this.side, 3, g);
                        if (this.legSprite != null) {
                            this.legSprite.drawFrame(c.age % this.legSprite.frameCount, c.x, c.y, this.side, 3, g);
                        }
                    }
                    break;
                }
                case 32: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha == 0) {
                            this.headSprite.drawFrame(0, arrow.x, arrow.y, this.side, 33, g);
                        } else {
                            this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y,
                                    this.side, 33, g);
                        }
                    }
                    break;
                }
                case 34: {
                    // On frame 0 the body is drawn at this sprite's position, lowered by half the
                    // target's body height; on frame 1 it is drawn at the target.
                    if (this.frame <= 1 && this.target != null) {
                        if (this.frame == 0) {
                            this.bodySprite.drawFrame(this.frame, this.x, this.y + this.target.bodyHeight / 2, this.side,
                                    33, g);
                        } else {
                            this.bodySprite.drawFrame(this.frame, this.target.posX, this.target.posY, this.side, 33, g);
                        }
                    }
                    if (this.frame >= 7 && this.target != null) {
                        // The offset is +16, or -16 when side is 0, and the head sits 2 pixels
                        // above the target's mid-body.
                        int n = 16;
                        if (this.side == 0) {
                            n = -16;
                        }
                        this.headSprite.drawFrame(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2,
                                this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 35: {
                    if (this.frame == 0 && this.target != null) {
                        this.bodySprite.drawFrame(0, this.x, this.y + this.target.bodyHeight / 2, this.side, 33, g);
                    }
                    if (this.frame >= 5 && this.target != null) {
                        int n = 16;
                        if (this.side == 0) {
                            n = -16;
                        }
                        this.headSprite.drawFrame(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2,
                                this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // The body frame is age / 2 with no wrap, so an entry's age must stay
                        // below twice the frame count.
                        this.bodySprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, this.side, 33, g);
                    }
                    break;
                }
                case 39: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(2, c.x, c.y, this.side, 33, g);
                    }
                    break;
                }
                case 40: {
                    if (this.side == 0) {
                        g.setColor(-820712);
                        // The three bars are 6, 4 and 2 pixels tall and centred on y, drawn widest
                        // first so each narrower one stays on top.
                        g.fillRect(this.x, this.y - 3, this.savedX - this.x, 6);
                        g.setColor(-791797);
                        g.fillRect(this.x, this.y - 2, this.savedX - this.x, 4);
                        g.setColor(-1);
                        g.fillRect(this.x, this.y - 1, this.savedX - this.x, 2);
                        break;
                    }
                    g.setColor(-820712);
                    g.fillRect(this.savedX, this.y - 3, this.x, 6);
                    g.setColor(-791797);
                    g.fillRect(this.savedX, this.y - 2, this.x, 4);
                    g.setColor(-1);
                    g.fillRect(this.savedX, this.y - 1, this.x, 2);
                    break;
                }
                case 45: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(1, c.x, c.y, c.targetX, 3, g);
                    }
                    break;
                }
                case 52:
                case 189:
                case 221:
                case 311: {
                    if (this.frame < this.scale) {
                        this.bodySprite.drawIndexed(
                                this.delay * this.bodySprite.columns + this.frame % this.bodySprite.columns, this.x,
                                this.y, this.side, 3, g);
                        // The head frame is picked at random from the columns after index 12.
                        // States 221 and 311 drop it by 4 half the time.
                        int frameIndex = 12 + MathUtils.nextBounded(this.headSprite.columns);
                        if ((this.state == 221 || this.state == 311) && MathUtils.nextBounded(2) == 0) {
                            frameIndex -= 4;
                        }
                        this.headSprite.drawIndexed(frameIndex, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // alpha selects a block four frames lower than 12 and age steps within it,
                        // so alpha 1 and age 2 gives frame 10.
                        this.headSprite.drawIndexed(12 - (arrow.alpha << 2) + arrow.age, arrow.x, arrow.y, this.side, 3,
                                g);
                    }
                    break;
                }
                case 54: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // Entries with lifetime 0 use the head sprite and all others the animated
                        // leg sprite.
                        if (c.lifetime == 0) {
                            this.headSprite.drawFrame(0, c.x, c.y, c.targetX, 3, g);
                        } else {
                            this.legSprite.drawFrame(c.age / 2 % 3, c.x, c.y, c.targetX, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // Particles are drawn on their owner only while an owner is set and
                        // owner.canAct() is false, so they vanish once it can act again.
                        if (arrow.owner != null && !arrow.owner.canAct()) {
                            if (arrow.alpha == 0) {
                                // alpha 0 draws the head frame at mid-body and alpha 1 the
                                // animated body frame 5 pixels lower, each with the particle's
                                // orientation.
                                this.headSprite.drawFrame(2, arrow.owner.posX, arrow.owner.posY - arrow.owner.bodyHeight / 2,
                                        arrow.maxFrames, 3, g);
                            } else if (arrow.alpha == 1) {
                                this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.owner.posX,
                                        arrow.owner.posY - arrow.owner.bodyHeight / 2 + 5, arrow.maxFrames, 33, g);
                            }
                        }
                    }
                    break;
                }
                case 57:
                case 64:
                case 66: {
                    if (this.frame < this.frameLimit) {
                        this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
                        break;
                    }
                    break;
                }
                case 58: {
                    this.headSprite.drawFrame(2, this.x, this.y, 0, 3, g);
                    break;
                }
                case 59: {
                    if (!this.isActorDown(2)) {
                        // The first six frames step frames 0..2; afterwards frame 3 blinks on two
                        // ticks out of every four, at target3's mid-body.
                        if (this.frame < 6) {
                            this.headSprite.drawFrame(this.frame / 2, this.target3.posX,
                                    this.target3.posY - this.target3.bodyHeight / 2, 0, 3, g);
                            break;
                        }
                        if (this.frame % 4 < 2) {
                            this.headSprite.drawFrame(3, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2,
                                    0, 3, g);
                            break;
                        }
                    }
                    break;
                }
                case 60: {
                    if (!this.isActorDown(2)) {
                        // The first nine frames step frames 4..6; afterwards frame 7 shows on
                        // three ticks out of every four.
                        if (this.frame < 9) {
                            this.headSprite.drawFrame(4 + this.frame / 3, this.target3.posX,
                                    this.target3.posY - this.target3.bodyHeight / 2, 0, 3, g);
                            break;
                        }
                        if (this.frame % 4 < 3) {
                            this.headSprite.drawFrame(7, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2,
                                    0, 3, g);
                            break;
                        }
                    }
                    break;
                }
                case 62: {
                    this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.minX,
                            this.limitY, 0, 33, g);
                    break;
                }
                case 63:
                case 190:
                case 222:
                case 312: {
                    // The head uses frame % 10, so both windows show frames 0..2.
                    if ((this.frame >= 20 && this.frame < 23) || (this.frame >= 10 && this.frame < 13)) {
                        this.headSprite.drawFrame(this.frame % 10, this.x, this.y, this.side, 3, g);
                    }
                    // Only states 222 and 312 draw the particle shadows, and they are drawn before
                    // the projectiles.
                    if (this.state == 222 || this.state == 312) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.particles.get(i);
                            this.shadowSprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, 0, 3, g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.bodySprite.drawIndexed(
                                this.delay * this.bodySprite.columns + c.age % this.bodySprite.columns, c.x, c.y, 0, 3,
                                g);
                        this.legSprite.drawFrame(MathUtils.nextBounded(this.legSprite.frameCount), c.x, c.y, 0, 3, g);
                    }
                    break;
                }
                case 65:
                case 107: {
                    if (this.frame < 4) {
                        this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 67:
                case 68:
                case 69:
                case 194:
                case 226: {
                    if (this.frame >= 10 && this.frame <= this.scale) {
                        this.drawSprite(g, this.headSprite, this.startX, this.x, this.y);
                        break;
                    }
                    break;
                }
                case 70: {
                    if (this.frame < 4) {
                        this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 33, g);
                        break;
                    }
                    this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y, this.side, 33, g);
                    break;
                }
                case 72:
                case 92: {
                    this.headSprite.drawFrame(3, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 73:
                case 74: {
                    if (this.frame < 2) {
                        this.headSprite.drawFrame(0, this.x, this.y, this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 75: {
                    if (this.frame < 2) {
                        this.bodySprite.drawFrame(0, this.savedX, this.savedY, this.side, 3, g);
                    }
                    this.headSprite.drawFrame(this.startX, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 77: {
                    int drawX = this.x;
                    int drawY = this.y;
                    if (this.frame > 7) {
                        this.headSprite.drawFrame(0, drawX, drawY, this.side, 3, g);
                        drawY += 15;
                        this.bodySprite.drawFrame(0, drawX, drawY, this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 82:
                case 144: {
                    if (this.frame <= this.scale) {
                        this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x,
                                this.y, this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 84:
                case 181:
                case 213:
                case 272: {
                    this.drawDamageFx(g);
                    break;
                }
                case 85:
                case 182:
                case 214:
                case 273: {
                    this.drawTargetFloat(g);
                    break;
                }
                case 86:
                case 157:
                case 183:
                case 215: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // The visible height grows by a third of the frame per tick of age and is
                        // capped at the full frame. With frameHeight 30, ages 0, 1 and 2 give 10,
                        // 20 and 30, and later ages stay at 30.
                        int clip = c.age * this.headSprite.frameHeight / 3 + this.headSprite.frameHeight / 3;
                        if (clip > this.headSprite.frameHeight) {
                            clip = this.headSprite.frameHeight;
                        }
                        if (this.headSprite.getImage() != null) {
                            // The source y starts at the bottom part of the frame row selected by
                            // age % frameCount, so the strip is revealed from its lower edge
                            // upward as clip grows.
                            g.drawRegion(this.headSprite.getImage(), 0,
                                    this.headSprite.frameHeight - clip
                                            + c.age % this.headSprite.frameCount * this.headSprite.frameHeight,
                                    this.headSprite.frameWidth, clip, 0, c.x, c.y, 33);
                        }
                    }
                    break;
                }
                case 87:
                case 184:
                case 216: {
                    if (this.frame > 12 && this.frame < 15) {
                        // Four two-tick windows show frames 0 and 1 at 10 pixels above the target.
                        this.headSprite.drawFrame(this.frame - 13, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                        break;
                    }
                    if (this.frame > 22 && this.frame < 25) {
                        this.headSprite.drawFrame(this.frame - 23, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                        break;
                    }
                    if (this.frame > 28 && this.frame < 31) {
                        this.headSprite.drawFrame(this.frame - 29, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                        break;
                    }
                    if (this.frame > 34 && this.frame < 37) {
                        this.headSprite.drawFrame(this.frame - 35, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                        break;
                    }
                    break;
                }
                case 93: {
                    if (this.frame > 2 && this.frame < 6) {
                        // Frames 3..5 play frames 0..2, frames 9..11 play them back as 2..0, and
                        // frames 27..28 show frames 0..1.
                        this.headSprite.drawFrame(this.frame - 3, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    }
                    if (this.frame > 8 && this.frame < 12) {
                        this.headSprite.drawFrame(11 - this.frame, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    }
                    if (this.frame > 26 && this.frame < 29) {
                        this.headSprite.drawFrame(this.frame - 27, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                        break;
                    }
                    break;
                }
                case 94: {
                    if (this.frame <= 3) {
                        // Frames 0..3 show frames 0, 0, 1 and 1. Frames 4..7 repeat them with
                        // transform 2 when side is 0, otherwise with transform 0.
                        this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 33, g);
                    }
                    if (this.frame > 3 && this.frame <= 7) {
                        this.headSprite.drawFrame((this.frame - 4) / 2, this.x, this.y, (this.side == 0) ? 2 : 0, 33, g);
                        break;
                    }
                    break;
                }
                case 95: {
                    if (this.frame < 2) {
                        this.headSprite.drawFrame(this.frame, this.x, this.y + 3, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.lifetime, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 96: {
                    this.drawShadowTrail(g);
                    break;
                }
                case 97: {
                    if (this.frame < 4) {
                        this.legSprite.drawFrame(this.frame, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        if (c.lifetime == 0) {
                            this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, c.x, c.y, this.side, 3, g);
                        } else {
                            this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, c.x, c.y, this.side, 3, g);
                        }
                    }
                    break;
                }
                case 99: {
                    // phase is frame % 4, which is never 4 or more, so only the frame >= 8 test
                    // can end this case early. Frames 0..7 are drawn.
                    final int phase = this.frame % 4;
                    if (phase >= 4 || this.frame >= 8) {
                        break;
                    }
                    // Two copies are drawn 20 pixels apart vertically and both rise 2 pixels per
                    // phase step, so phase 3 lifts them by 6. The upper copy uses transform 1, or
                    // 3 when side is 2.
                    this.headSprite.drawFrame(phase, this.x, this.y - (phase << 1) + 5, this.side, 3, g);
                    int mirrored = 1;
                    if (this.side == 2) {
                        mirrored = 3;
                    }
                    this.headSprite.drawFrame(phase, this.x, this.y - (phase << 1) - 15, mirrored, 3, g);
                    break;
                }
                case 100: {
                    if (this.frame >= 5 && this.frame <= 11) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 101: {
                    if (this.frame >= 6 && this.frame <= 15) {
                        // Frames 6..15 give phase (frame - 2) % 4, so frame 6 starts at phase 0.
                        // The pair is drawn relative to the target, offset by savedX.
                        final int phase = (this.frame - 2) % 4;
                        this.headSprite.drawFrame(phase, this.target.posX + this.savedX,
                                this.target.posY - this.target.bodyHeight / 2 - (phase << 1) + 5, this.side, 3, g);
                        int mirrored = 1;
                        if (this.side == 2) {
                            mirrored = 3;
                        }
                        this.headSprite.drawFrame(phase, this.target.posX + this.savedX,
                                this.target.posY - this.target.bodyHeight / 2 - (phase << 1) - 15, mirrored, 3, g);
                        break;
                    }
                    break;
                }
                case 102: {
                    if (this.frame < 4) {
                        this.legSprite.drawFrame(this.frame, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.age % this.headSprite.frameCount, c.x, c.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.bodySprite.drawFrame((arrow.age + arrow.alpha) % this.bodySprite.frameCount, arrow.x,
                                arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 103: {
                    if (this.frame < 4) {
                        this.bodySprite.drawFrame(0, this.x, this.y, this.side, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // Entries with alpha 2 use transform 5 and all others the state's side.
                        // alpha is also the frame index.
                        byte transform = this.side;
                        if (arrow.alpha == 2) {
                            transform = 5;
                        }
                        this.headSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, transform, 3, g);
                    }
                    break;
                }
                case 104: {
                    if (this.frame < 8 && this.frame % 2 == 1) {
                        this.bodySprite.drawFrame(0, this.x, this.y, this.side, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // alpha 4 draws the body frame. alpha 2 uses head frame 2 with transform
                        // 5, and alpha 3 uses head frame 2 with the entry's own orientation.
                        if (arrow.alpha == 4) {
                            this.bodySprite.drawFrame(0, arrow.x, arrow.y, this.side, 33, g);
                        } else {
                            int transform = arrow.maxFrames;
                            int frameIndex = arrow.alpha;
                            if (arrow.alpha == 2) {
                                transform = 5;
                            } else if (arrow.alpha == 3) {
                                frameIndex = 2;
                            }
                            this.headSprite.drawFrame(frameIndex, arrow.x, arrow.y, transform, 3, g);
                        }
                    }
                    break;
                }
                case 106: {
                    // Projectiles are drawn on every tick while frame is below 10, and afterwards
                    // only when frame % 4 is 2 or 3, so they blink.
                    if (this.frame < 10 || this.frame % 4 > 1) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.projectiles.get(i);
                            this.headSprite.drawFrame((this.frame / 2 + arrow.alpha) % 3, arrow.x, arrow.y, this.side, 3,
                                    g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.particles.get(i);
                        this.headSprite.drawFrame((this.frame + c.lifetime) % 3, c.x, c.y - 4, this.side, 3, g);
                        // Particles draw a second body frame 4 pixels below only on even ages,
                        // which gives a flicker.
                        if (c.age % 2 == 0) {
                            this.bodySprite.drawFrame(0, c.x, c.y + 4, this.side, 3, g);
                        }
                    }
                    break;
                }
                case 108: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // orientation is used as a divisor of the global frame here, so entries in
                        // this state need a non-zero orientation. Orientation 3 advances the frame
                        // every three ticks, and alpha offsets each entry's starting frame.
                        this.headSprite.drawFrame((arrow.alpha + this.frame / arrow.maxFrames) % this.headSprite.frameCount,
                                arrow.x, arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 109: {
                    this.drawGroundImpact(g);
                    break;
                }
                case 110: {
                    this.drawShadow(g);
                    break;
                }
                case 111: {
                    this.drawPrimaryAfterimage(g);
                    break;
                }
                case 112:
                case 270: {
                    this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
                            this.side, 3, g);
                    break;
                }
                case 113:
                case 150: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 114:
                case 115: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(4, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 116: {
                    if (this.frame >= 11 && this.frame <= 16) {
                        // Both windows step frames 0 and 1 every three ticks, offset by savedX
                        // from x.
                        this.headSprite.drawFrame((this.frame - 11) / 3, this.x + this.savedX, this.y, this.side, 3, g);
                        break;
                    }
                    if (this.frame >= 26 && this.frame <= 31) {
                        this.headSprite.drawFrame((this.frame - 26) / 3, this.x + this.savedX, this.y, this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 117: {
                    this.drawDistortionFx(g);
                    break;
                }
                case 118: {
                    // With more than one route entry the projectiles are drawn; otherwise a single
                    // head animation is drawn at this sprite's position.
                    if (this.route.size() > 1) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.projectiles.get(i);
                            this.headSprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, arrow.maxFrames, 3, g);
                        }
                        break;
                    }
                    this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 119: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(0, c.x, c.y, c.targetX, 3, g);
                        this.bodySprite.drawFrame(0, c.x, c.y + 30, c.targetX, 3, g);
                        if (this.frame % 2 == 0) {
                            // targetX 0 places the random leg frame 25 pixels left with transform
                            // 0, and targetX 2 places it 25 pixels right with transform 2. Other
                            // values draw no leg. It is drawn on even frames only.
                            if (c.targetX == 0) {
                                this.legSprite.drawFrame(MathUtils.nextBounded(2), c.x - 25, c.y, 0, 3, g);
                            } else if (c.targetX == 2) {
                                this.legSprite.drawFrame(MathUtils.nextBounded(2), c.x + 25, c.y, 2, 3, g);
                            }
                        }
                    }
                    break;
                }
                case 120: {
                    // Frames 0..9 show only the body at offsets row 2. Frames 10..11 use rows 0
                    // and 3, and frames 12..13 rows 1 and 4, so offsets needs five rows.
                    if (this.frame <= 9) {
                        this.bodySprite.drawFrame(0, this.x + this.offsets[2][0], this.y + this.offsets[2][1], this.side,
                                3, g);
                    } else if (this.frame >= 10 && this.frame <= 11) {
                        this.headSprite.drawFrame(0, this.x + this.offsets[0][0], this.y + this.offsets[0][1], this.side,
                                3, g);
                        this.bodySprite.drawFrame(1, this.x + this.offsets[3][0], this.y + this.offsets[3][1], this.side,
                                3, g);
                    } else if (this.frame >= 12 && this.frame <= 13) {
                        this.headSprite.drawFrame(1, this.x + this.offsets[1][0], this.y + this.offsets[1][1], this.side,
                                3, g);
                        this.bodySprite.drawFrame(2, this.x + this.offsets[4][0], this.y + this.offsets[4][1], this.side,
                                3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.legSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, this.side, 33, g);
                    }
                    break;
                }
                case 121: {
                    if (this.frame >= 13) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y, this.side,
                                3, g);
                        break;
                    }
                    break;
                }
                case 122: {
                    if (this.frame >= 16) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y, this.side,
                                3, g);
                        // The body at the saved point alternates frames 0 and 1 every two ticks.
                        this.bodySprite.drawFrame(this.frame / 2 % 2, this.savedX, this.savedY, this.side, 0, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.legSprite.drawFrame(c.age % this.legSprite.frameCount, c.x, c.y, this.side, 33, g);
                    }
                    break;
                }
                case 123:
                case 185:
                case 217:
                case 283: {
                    // The effect at the target shows on frames 9..11 and 24..26.
                    if ((this.frame >= 9 && this.frame <= 11) || (this.frame >= 24 && this.frame <= 26)) {
                        this.effectSprite.drawFrame(0, this.target.posX, this.target.posY, this.side, 33, g);
                    }
                    // The head and the body at the saved point are drawn on frames up to 11 and
                    // from 26 on, and hidden on frames 12..25.
                    if (this.frame <= 11 || this.frame >= 26) {
                        if (this.state != 185 && this.state != 217 && this.state != 283) {
                            this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y,
                                    this.side, 3, g);
                        } else {
                            int frameIndex = this.frame / 2 % this.headSprite.frameCount;
                            // States 217 and 283 shift the head frame by 2. States 185, 217 and
                            // 283 also move the head 5 pixels along flags.
                            if (this.state == 217 || this.state == 283) {
                                frameIndex += 2;
                            }
                            this.headSprite.drawIndexed(frameIndex, this.x + this.flags * 5, this.y, this.side, 3, g);
                        }
                        this.bodySprite.drawFrame(this.frame / 2 % 2, this.savedX, this.savedY, this.side, 0, g);
                    }
                    // Only state 283 keeps Trajectory entries in projectiles here; the other three
                    // states keep Projectile entries, so this branch must stay first.
                    if (this.state == 283) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Trajectory c = (Trajectory) this.projectiles.get(i);
                            this.legSprite.drawFrame(c.age % this.legSprite.frameCount, c.x, c.y, this.side, 33, g);
                        }
                        break;
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // The leg frame (age - 3) / 2 is drawn for ages 3..8 only, giving frames
                        // 0, 0, 1, 1, 2 and 2.
                        if (arrow.age >= 3 && (arrow.age - 3) / 2 < 3) {
                            this.legSprite.drawFrame((arrow.age - 3) / 2, arrow.x, arrow.y, this.side, 3, g);
                        }
                        // The shadow frame age / 2 is drawn for ages 0..5 only, giving frames
                        // 0..2.
                        if (arrow.age / 2 < 3) {
                            this.shadowSprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, this.side, 3, g);
                        }
                    }
                    break;
                }
                case 124:
                case 186:
                case 218: {
                    if (this.frame >= 0 && this.frame <= 5) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY - this.target.bounceHeight,
                                this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 125:
                case 162:
                case 187: {
                    // The head is drawn at the target only once the target is marked dead.
                    if (this.target.dead) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY - this.target.bounceHeight,
                                this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 126:
                case 159:
                case 192: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        this.headSprite.drawFrame(2, this.x, this.y, 0, 3, g);
                    }
                    // The body is drawn on the target only once it is marked dead.
                    if (this.target.dead) {
                        this.bodySprite.drawFrame(0, this.target.posX, this.target.posY - this.target.bounceHeight,
                                this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 127:
                case 193:
                case 225:
                case 302: {
                    if (this.state == 302 && this.frame > 2 && this.frame < 15) {
                        final Trajectory c = (Trajectory) this.projectiles.get(0);
                        // The shadow frame index is frame / 3 clamped to the last frame, so it
                        // holds on the final frame once frame / 3 reaches frameCount. side ^ 2
                        // flips bit 1 of side, turning 0 into 2 and 2 into 0. The projectiles list
                        // must be non-empty here, because element 0 is read without a size check.
                        this.shadowSprite
                                .drawFrame((this.frame / 3 < this.shadowSprite.frameCount) ? (this.frame / 3)
                                                : (this.shadowSprite.frameCount - 1), c.x, c.y, this.side ^ 2,
                                        3, g);
                    }
                    if (this.frame >= 7 && this.frame <= 15) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount,
                                this.target.posX + this.flags * 40, this.target.posY - this.target.bodyHeight / 2 - 10,
                                this.side, 3, g);
                    }
                    if (this.frame >= 15) {
                        this.legSprite.drawFrame(0, this.x, this.y + 50, this.side, 3, g);
                        // The path index wraps with % path.length, so path may be shorter than the
                        // animation.
                        this.bodySprite.drawFrame(this.path[this.frame / 2 % this.path.length], this.x, this.y,
                                this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 133: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame((c.lifetime + c.age / 2) % this.headSprite.frameCount,
                                c.x + MathUtils.nextNonZeroSigned(3), c.y + MathUtils.nextNonZeroSigned(3), c.targetX, 3, g);
                    }
                    if (this.frame >= 2 && this.frame <= 4) {
                        // The body effect sits 17 pixels along flags.
                        this.bodySprite.drawFrame(this.frame - 7, this.x + this.flags * 17, this.y,
                                (this.side == 2) ? 0 : 2, 3, g);
                    }
                    if (this.frame >= 10 && this.frame <= 12) {
                        this.bodySprite.drawFrame(this.frame - 15, this.x + this.flags * 17, this.y,
                                (this.side == 2) ? 0 : 2, 3, g);
                        break;
                    }
                    break;
                }
                case 134:
                case 135: {
                    if (this.shadowSprite != null) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.particles.get(i);
                            this.shadowSprite.drawFrame(1 + arrow.age / 2, arrow.x, arrow.y, 0, 3, g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // An angle of 1 selects the indexed leg sprite; other values use the head
                        // sprite with a half-speed age offset. Both jitter by up to 5 pixels on
                        // every paint.
                        if (c.angle == 1) {
                            this.legSprite.drawIndexed(c.lifetime % this.legSprite.frameCount, c.x + MathUtils.nextNonZeroSigned(5),
                                    c.y + MathUtils.nextNonZeroSigned(5), c.targetX, 3, g);
                        } else {
                            this.headSprite.drawFrame((c.lifetime + c.age / 2) % this.headSprite.frameCount,
                                    c.x + MathUtils.nextNonZeroSigned(5), c.y + MathUtils.nextNonZeroSigned(5), c.targetX, 3, g);
                        }
                    }
                    if (this.frame >= 2 && this.frame <= 4) {
                        this.bodySprite.drawFrame(this.frame - 7, this.x + this.flags * 17, this.y,
                                (this.side == 2) ? 0 : 2, 3, g);
                    }
                    if (this.frame >= 5 && this.frame <= 7) {
                        this.bodySprite.drawFrame(this.frame - 15, this.x + this.flags * 17, this.y,
                                (this.side == 2) ? 0 : 2, 3, g);
                    }
                    // The last window reads target.bounceHeight, so the isActorDown(1) test must
                    // come first.
                    if (!this.isActorDown(1) && this.frame >= 10 && this.frame <= 13) {
                        this.bodySprite.drawFrame(this.frame - 15, this.x + this.flags * 17,
                                this.y - this.target.bounceHeight, (this.side == 2) ? 0 : 2, 3, g);
                        break;
                    }
                    break;
                }
                case 136: {
                    // Body and head flashes fall on fixed, distinct frames, so the two never
                    // overlap in one tick.
                    if (this.frame == 4 || this.frame == 10 || this.frame == 14) {
                        this.bodySprite.drawFrame(0, this.target.posX, this.target.posY, this.side, 33, g);
                    }
                    if (this.frame == 1 || this.frame == 3 || this.frame == 11 || this.frame == 13) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 137:
                case 138: {
                    if (this.frame == 2 || this.frame == 13 || this.frame == 18) {
                        this.bodySprite.drawFrame(0, this.target.posX, this.target.posY, this.side, 33, g);
                    }
                    if (this.frame == 3 || this.frame == 12 || this.frame == 19) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 139: {
                    if (this.frame > 2 && this.frame < 16) {
                        this.legSprite
                                .drawIndexed(
                                        this.delay * this.legSprite.columns + this.frame % this.legSprite.columns,
                                        this.targetAngle, this.turnRate, this.side, 3, g);
                        this.shadowSprite.drawFrame(MathUtils.nextBounded(this.shadowSprite.frameCount), this.targetAngle,
                                this.turnRate, this.side, 3, g);
                        this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y, 0, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.age % this.headSprite.frameCount, c.x, c.y, 0, 33, g);
                        this.shadowSprite.drawFrame(MathUtils.nextBounded(this.shadowSprite.frameCount),
                                c.x + MathUtils.nextNonZeroSigned(10), c.y - MathUtils.nextBounded(10), 0, 33, g);
                    }
                    break;
                }
                case 140: {
                    if (this.frame > 2 && this.frame < 18) {
                        this.legSprite
                                .drawIndexed(
                                        this.delay * this.legSprite.columns + this.frame % this.legSprite.columns,
                                        this.targetAngle, this.turnRate, this.side, 3, g);
                        this.shadowSprite.drawFrame(MathUtils.nextBounded(this.shadowSprite.frameCount), this.targetAngle,
                                this.turnRate, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // Entry 2 of frames is used for the projectiles, entry 1 for the sparks
                        // and entry 0 for the overhead effect, so frames needs at least three
                        // sprites in this state.
                        this.frames[2].drawFrame(c.age % this.frames[2].frameCount, c.x, c.y, 0, 3, g);
                    }
                    // During frames 32..36 sparks are drawn on three ticks out of four, scattered
                    // horizontally around target3 and 70 pixels above it. The spark count comes
                    // from nextInRange(1, 5).
                    if (this.frame >= 32 && this.frame <= 36 && !this.isActorDown(2)
                            && MathUtils.nextBounded(4) != 0) {
                        final int count = MathUtils.nextInRange(1, 5);
                        for (int j = 0; j < count; ++j) {
                            final int sparkX = MathUtils.nextSignedInRange(0, 25) + this.target3.posX;
                            this.frames[1].drawFrame(MathUtils.nextBounded(this.frames[1].frameCount), sparkX,
                                    this.target3.posY - 70, 0, 0, g);
                        }
                    }
                    // Frames 20..23 and 36..38 show frame 0, frames 24..27 show frame 1 and frames
                    // 28..35 show frame 2, all 60 pixels above target3.
                    if (this.frame >= 20 && this.frame <= 38) {
                        if (this.frame >= 24 && this.frame < 36) {
                            if (this.frame < 28) {
                                this.frames[0].drawFrame(1, this.target3.posX, this.target3.posY - 60, 0, 33, g);
                                break;
                            }
                            if (this.frame < 36) {
                                this.frames[0].drawFrame(2, this.target3.posX, this.target3.posY - 60, 0, 33, g);
                                break;
                            }
                            break;
                        }
                        this.frames[0].drawFrame(0, this.target3.posX, this.target3.posY - 60, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 142: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // Entry positions in this state are stored multiplied by 10 and drawn
                        // truncated.
                        this.headSprite.drawFrame((c.lifetime + this.frame) % this.headSprite.frameCount, c.x / 10,
                                c.y / 10, c.targetX, 3, g);
                    }
                    break;
                }
                case 147: {
                    this.headSprite.drawFrame(5, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 149: {
                    int clamped = this.frame;
                    // Frames past 2 hold frame 2.
                    if (clamped > 2) {
                        clamped = 2;
                    }
                    this.headSprite.drawFrame(clamped, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 151:
                case 152:
                case 153: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // Each startX value owns a group of three frames, and the first two frames
                        // of the group alternate every two ticks. startX 2 shows frames 6 and 7.
                        this.headSprite.drawFrame(this.startX * 3 + this.frame / 2 % 2, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 154: {
                    this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.x, this.y, this.side, 3, g);
                    break;
                }
                case 155: {
                    if (this.frame < 2 || this.frame > 5) {
                        this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.x + this.targetAngle,
                                this.y, this.side, 3, g);
                    }
                    if (this.frame < 6 && this.frame > 1) {
                        // Frames 2, 3, 4 and 5 give body frames 0, 1, 1 and 0, because the + 1 for
                        // frames above 3 reverses the parity.
                        this.bodySprite.drawFrame((this.frame + ((this.frame > 3) ? 1 : 0)) % 2,
                                this.x + this.targetAngle, this.y, 0, 3, g);
                        break;
                    }
                    break;
                }
                case 158:
                case 177: {
                    if (this.frame >= 20 && this.frame <= 25) {
                        this.headSprite.drawFrame(0, this.target.posX, this.target.posY - this.target.bounceHeight,
                                this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 160: {
                    this.drawDecorations(g);
                    break;
                }
                case 161: {
                    this.drawMessage(g);
                    break;
                }
                case 164:
                case 227: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // orientation 0 picks the head sprite and any other value the body sprite.
                        // alpha is the frame index.
                        if (arrow.maxFrames == 0) {
                            this.headSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, this.side, 3, g);
                        } else {
                            this.bodySprite.drawFrame(arrow.alpha, arrow.x, arrow.y, this.side, 3, g);
                        }
                    }
                    break;
                }
                case 165:
                case 166: {
                    // phase cycles 0..5 every two ticks and only phases 0 and 1 are drawn, so the
                    // head shows during frames 0..3 of every 12.
                    final int phase = this.frame / 2 % 6;
                    if (phase >= 2) {
                        break;
                    }
                    this.headSprite.drawFrame(phase, this.x, this.y, this.side, 33, g);
                    break;
                }
                case 167: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.legSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, 0, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.shadowSprite.drawIndexed(arrow.age / 3, arrow.x, arrow.y, 0, 33, g);
                    }
                    if (this.frame >= 4 && this.frame <= 5) {
                        // Frames 4 and 5 show the full and then half the height of the effect
                        // frame. The divisor frame - 3 is only 1 or 2 inside this window, so it is
                        // never zero here.
                        g.drawRegion(this.effectSprite.getImage(), 0, 0, this.effectSprite.frameWidth,
                                this.effectSprite.frameHeight / (this.frame - 3), 0, this.savedX, this.savedY, 33);
                    }
                    if (this.frame > 4) {
                        // In the last four frames before scale the leg frame counts down. With
                        // scale 20, frames 17, 18, 19 and 20 use 3, 2, 1 and 0; before that frame
                        // 3 is held.
                        if (this.frame > this.scale - 4) {
                            this.legSprite.drawFrame(this.scale - this.frame, this.savedX, this.savedY, 0, 33, g);
                        } else {
                            this.legSprite.drawFrame(3, this.savedX, this.savedY, 0, 33, g);
                        }
                    }
                    if (this.frame < 8) {
                        this.bodySprite.drawFrame(this.frame / 2, this.savedX, this.savedY, 0, 33, g);
                        break;
                    }
                    break;
                }
                case 168: {
                    if (this.frame < 12) {
                        // Frames 0..11 map two per row to hitPattern rows 0..5. Column 1 is the x
                        // offset and column 2 the y offset.
                        int offsetX = this.hitPattern[this.frame / 2][1];
                        final int offsetY = this.hitPattern[this.frame / 2][2];
                        int transform = 0;
                        // When the target is present and moving in direction 2, the x offset is
                        // negated and transform 2 is used. The y offset is kept as is.
                        if (!this.isActorDown(1) && this.target.direction2 == 2) {
                            transform = 2;
                            offsetX = -this.hitPattern[this.frame / 2][1];
                        }
                        this.headSprite.drawIndexed(this.frame / 2 % this.headSprite.frameCount, this.x + offsetX,
                                this.y + offsetY, transform, 3, g);
                        break;
                    }
                    break;
                }
                case 169:
                case 237: {
                    if (this.frame <= 20 && !this.isActorDown(1)) {
                        this.effectSprite.drawFrame(MathUtils.nextBounded(this.effectSprite.frameCount), this.target.posX,
                                this.target.posY - this.target.bodyHeight / 2 + 3, 0, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // Odd-indexed particles are painted here, before the beam, and
                        // even-indexed ones after it. Half the particles therefore sit behind the
                        // beam and half in front; merging the two loops would change the layering.
                        if (i % 2 == 1) {
                            final Projectile arrow = (Projectile) this.particles.get(i);
                            // Particle coordinates in this state are stored multiplied by 10. The
                            // body row is alpha, and its column follows the global tick at half
                            // speed.
                            this.bodySprite.drawIndexed(
                                    arrow.alpha * this.bodySprite.columns
                                            + GameScreen2.frameTick / 2 % this.bodySprite.columns,
                                    arrow.x / 10, arrow.y / 10, 0, 3, g);
                            // Each particle draws a column of four head frames spaced 73 pixels
                            // apart upward from its scaled position. The transform of each segment
                            // is chosen at random as 0 or 2 on every paint.
                            for (int j = 0; j < 4; ++j) {
                                this.headSprite.drawIndexed(arrow.alpha * this.headSprite.columns, arrow.x / 10,
                                        arrow.y / 10 - j * 73, (MathUtils.nextBounded(2) == 0) ? 0 : 2, 33, g);
                            }
                        }
                    }
                    if (this.frame > 16) {
                        // The % binds tighter than <<, so shift is (frameTick % 2) << 1 and
                        // alternates between 0 and 2 on successive global ticks.
                        final int shift = GameScreen2.frameTick % 2 << 1;
                        // The ground sprite is drawn only while savedY is 0. A non-zero savedY
                        // lifts the whole beam by that many pixels.
                        if (this.savedY == 0) {
                            this.shadowSprite.drawIndexed(GameScreen2.frameTick / 3 % this.shadowSprite.frameCount, this.x,
                                    this.y + 7, 0, 3, g);
                        }
                        // The beam is a stack of rectangles 360 pixels tall, starting 350 above y,
                        // so it extends 10 pixels below y. The three outer bands are 32, 28 and 24
                        // wide and centred on x.
                        g.setColor(-16369695);
                        g.fillRect(this.x - 16, this.y - 350 - this.savedY, 32, 360);
                        g.setColor(-16745233);
                        g.fillRect(this.x - 14, this.y - 350 - this.savedY, 28, 360);
                        g.setColor(-5116164);
                        g.fillRect(this.x - 12, this.y - 350 - this.savedY, 24, 360);
                        g.setColor(-16745233);
                        // The inner bands narrow by twice the shift while moving right by the
                        // shift, so they stay centred. With shift 2 this band spans x - 8 to x + 8
                        // instead of x - 10 to x + 10. Each band must be drawn after the wider one
                        // below it to stay visible.
                        g.fillRect(this.x - 10 + shift, this.y - 350 - this.savedY, 20 - (shift << 1), 360);
                        g.setColor(-5116164);
                        g.fillRect(this.x - 8 + shift, this.y - 350 - this.savedY, 16 - (shift << 1), 360);
                        g.setColor(-262402);
                        g.fillRect(this.x - 6 + shift, this.y - 350 - this.savedY, 12 - (shift << 1), 360);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.legSprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        if (i % 2 == 0) {
                            final Projectile arrow = (Projectile) this.particles.get(i);
                            this.bodySprite.drawIndexed(
                                    arrow.alpha * this.bodySprite.columns
                                            + GameScreen2.frameTick / 2 % this.bodySprite.columns,
                                    arrow.x / 10, arrow.y / 10, 0, 3, g);
                            for (int k = 0; k < 4; ++k) {
                                this.headSprite.drawIndexed(arrow.alpha * this.headSprite.columns, arrow.x / 10,
                                        arrow.y / 10 - k * 73, (MathUtils.nextBounded(2) == 0) ? 0 : 2, 33, g);
                            }
                        }
                    }
                    break;
                }
                case 170:
                case 238: {
                    if (this.frame <= 20 && !this.isActorDown(1)) {
                        this.effectSprite.drawFrame(MathUtils.nextBounded(this.effectSprite.frameCount), this.target.posX,
                                this.target.posY - this.target.bodyHeight / 2 + 3, 0, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        int transform = 0;
                        if (this.side == 2) {
                            transform = 2;
                        }
                        if (c.age >= c.spin) {
                            // Once age reaches spawnDelay, the entry is drawn as a region only for
                            // the next 8 ticks. The region's height is c.angle, its column is
                            // variant and its row is lifetime. Ticks where age % 5 is 2 are
                            // skipped in both branches, which makes the sprite flicker.
                            if (this.headSprite.getImage() != null && c.age % 5 != 2 && c.age < c.spin + 8) {
                                g.drawRegion(this.headSprite.getImage(), c.size * this.headSprite.frameWidth,
                                        c.lifetime * this.headSprite.frameHeight, this.headSprite.frameWidth, c.angle,
                                        transform, c.x, c.y, 33);
                            }
                        } else if (c.age % 5 != 2) {
                            // Before spawnDelay is reached the entry uses the indexed frame
                            // variant * columns + lifetime.
                            this.headSprite.drawIndexed(c.size * this.headSprite.columns + c.lifetime, c.x, c.y,
                                    transform, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.shadowSprite.drawIndexed(
                                arrow.alpha * this.shadowSprite.columns
                                        + GameScreen2.frameTick / 2 % this.shadowSprite.columns,
                                arrow.x / 10, arrow.y / 10, 0, 3, g);
                        for (int k = 0; k < 4; ++k) {
                            this.legSprite.drawIndexed(arrow.alpha * this.legSprite.columns, arrow.x / 10,
                                    arrow.y / 10 - k * 73, (MathUtils.nextBounded(2) == 0) ? 0 : 2, 33, g);
                        }
                    }
                    break;
                }
                case 171:
                case 239: {
                    // The target effect is drawn for frames 0..8 and 13..19, leaving a gap on
                    // frames 9..12.
                    if (this.frame < 20 && !this.isActorDown(1) && (this.frame <= 8 || this.frame >= 13)) {
                        this.shadowSprite.drawFrame(this.frame / 2 % this.shadowSprite.frameCount,
                                this.target.posX, this.target.posY + this.target.bounceHeight, this.side, 33, g);
                    }
                    // The projectile list is walked backwards in two passes split by alpha and
                    // type. Entries with alpha 0 and type >= 2, or alpha 1 and type 3, go under
                    // the beam, and the rest go over it after the beam is filled.
                    for (int i = this.projectiles.size() - 1; i >= 0; --i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha == 0 && arrow.type >= 2) {
                            this.headSprite.drawFrame(arrow.age / 2 % this.headSprite.frameCount, arrow.x / 1000,
                                    arrow.y / 1000, 0, 33, g);
                        } else if (arrow.alpha == 1 && arrow.type == 3) {
                            this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x / 1000,
                                    arrow.y / 1000, 0, 33, g);
                        }
                    }
                    if (this.frame > 6 && this.frame < this.scale) {
                        final int shift = GameScreen2.frameTick % 2 << 1;
                        this.legSprite.drawFrame(GameScreen2.frameTick / 3 % this.legSprite.frameCount, this.x,
                                this.y - 3, 0, 3, g);
                        g.setColor(-54784);
                        // This beam's height is savedY and it ends at y, so it grows upward as
                        // savedY increases. The bands use the same widths and shift rule as the
                        // tall beam.
                        g.fillRect(this.x - 16, this.y - this.savedY, 32, this.savedY);
                        g.setColor(-31744);
                        g.fillRect(this.x - 14, this.y - this.savedY, 28, this.savedY);
                        g.setColor(-12032);
                        g.fillRect(this.x - 12, this.y - this.savedY, 24, this.savedY);
                        g.setColor(-31744);
                        g.fillRect(this.x - 10 + shift, this.y - this.savedY, 20 - (shift << 1), this.savedY);
                        g.setColor(-12032);
                        g.fillRect(this.x - 8 + shift, this.y - this.savedY, 16 - (shift << 1), this.savedY);
                        g.setColor(-131);
                        g.fillRect(this.x - 6 + shift, this.y - this.savedY, 12 - (shift << 1), this.savedY);
                    }
                    for (int i = this.projectiles.size() - 1; i >= 0; --i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha == 0 && arrow.type < 2) {
                            this.headSprite.drawFrame(arrow.age / 2 % this.headSprite.frameCount, arrow.x / 1000,
                                    arrow.y / 1000, 0, 33, g);
                        } else if (arrow.alpha == 1 && arrow.type != 3) {
                            this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x / 1000,
                                    arrow.y / 1000, 0, 33, g);
                        }
                    }
                    break;
                }
                case 172:
                case 240: {
                    if (this.frame < 20 && !this.isActorDown(1) && (this.frame <= 8 || this.frame >= 13)) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.target.posX,
                                this.target.posY + this.target.bounceHeight, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 173: {
                    this.paintBeamEffects(g);
                    break;
                }
                case 174: {
                    if (this.frame >= 4 && this.frame <= this.scale && !this.isActorDown(1)) {
                        int frameIndex = 1;
                        // Frames 4 and 5 use frame 0; later frames up to scale use frame 1.
                        if (this.frame < 6) {
                            frameIndex = 0;
                        }
                        this.headSprite.drawFrame(frameIndex, this.target.posX + this.flags * 36, this.target.posY - 25,
                                this.target.facing, 3, g);
                        break;
                    }
                    break;
                }
                case 175: {
                    this.paintOrbitEffects(g);
                    break;
                }
                case 178: {
                    this.drawTrailImages(g);
                    break;
                }
                case 179:
                case 241: {
                    if ((this.frame > 0 && this.frame <= 2) || (this.frame >= 24 && this.frame <= 25)) {
                        this.headSprite.drawFrame(0, this.x + this.flags * 5, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 0) {
                            // startX 1 selects the effect-sprite variant of this state; other
                            // values use only the body sprite for both lists.
                            if (this.startX == 1) {
                                this.effectSprite.drawIndexed(arrow.age / 2 % this.effectSprite.frameCount, arrow.x,
                                        arrow.y, arrow.maxFrames, 3, g);
                            } else {
                                this.bodySprite.drawIndexed((arrow.age + arrow.alpha) % this.bodySprite.frameCount,
                                        arrow.x, arrow.y, arrow.maxFrames, 3, g);
                            }
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (this.startX == 1) {
                            this.bodySprite.drawFrame(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y,
                                    arrow.maxFrames, 3, g);
                            this.shadowSprite.drawFrame(0, arrow.x, arrow.y + 60, arrow.maxFrames, 3, g);
                            // The leg overlay is drawn on even ages only. Its row comes from
                            // paletteIndex and its column advances every three ticks of age.
                            if (arrow.age % 2 == 0) {
                                this.legSprite.drawIndexed(
                                        this.delay * this.legSprite.columns + arrow.age / 3 % this.legSprite.columns,
                                        arrow.x + this.flags * 10, arrow.y + 5, arrow.maxFrames, 3, g);
                            }
                        } else {
                            this.bodySprite.drawIndexed(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y,
                                    arrow.maxFrames, 3, g);
                        }
                    }
                    // Particles with alpha 1 are drawn after the projectiles, and only for startX
                    // 1, so they layer on top; alpha 0 particles were drawn underneath.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 1 && this.startX == 1) {
                            this.effectSprite.drawIndexed(arrow.age / 2 % this.effectSprite.frameCount, arrow.x, arrow.y,
                                    arrow.maxFrames, 3, g);
                        }
                    }
                    break;
                }
                case 195: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        for (int k = 0; k < 4; ++k) {
                            // The four segments start 73 pixels above the scaled position, so they
                            // sit 73, 146, 219 and 292 pixels up. nextBounded(2) << 1 picks
                            // transform 0 or 2.
                            this.headSprite.drawFrame(0, arrow.x / 10, arrow.y / 10 - 73 - k * 73,
                                    MathUtils.nextBounded(2) << 1, 0, g);
                        }
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x / 10 + 15,
                                arrow.y / 10 + 4, MathUtils.nextBounded(2) << 1, 33, g);
                    }
                    break;
                }
                case 196: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(arrow.age % this.headSprite.frameCount, arrow.x, arrow.y, this.side, 3,
                                g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 0) {
                            this.legSprite.drawFrame(arrow.age % this.legSprite.frameCount, arrow.x, arrow.y, this.side,
                                    3, g);
                        } else {
                            this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x - 50, arrow.y - 50,
                                    0, 0, g);
                            this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y - 50,
                                    2, 0, g);
                        }
                    }
                    break;
                }
                case 197: {
                    // The width grows by 15 every two frames and is capped at 76. Frames 0, 2, 4
                    // and 6 give 30, 45, 60 and 75, and frame 8 would give 90, which is clamped to
                    // 76.
                    int width = 30 + this.frame / 2 * 15;
                    int shift = 0;
                    if (width > 76) {
                        width = 76;
                    }
                    // When side is 0 the region is shifted left by its own width, so it extends
                    // from x toward smaller x instead of starting at x.
                    if (this.side == 0) {
                        shift = width;
                    }
                    if (this.headSprite.getImage() != null) {
                        // This region is drawn with anchor 0, unlike the head-sprite regions in
                        // other states, and is 27 pixels tall and centred 13 pixels above y.
                        g.drawRegion(this.headSprite.getImage(), 0, 0, width, 27, this.side, this.x - shift, this.y - 13, 0);
                        break;
                    }
                    break;
                }
                case 198: {
                    if (this.frame < 8) {
                        this.headSprite.drawFrame(this.frame / 4, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.lifetime, c.x, c.y, 0, 3, g);
                    }
                    break;
                }
                case 199: {
                    if (!this.isActorDown(1) && this.target.dead) {
                        this.headSprite.drawFrame(0, this.x, this.y, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 200: {
                    if (this.frame < 20) {
                        // frame % 4 / 2 * 3 is 0 for frame % 4 in {0, 1} and 3 for {2, 3}, so the
                        // sprite alternates between y + 2 and y - 1 every two ticks.
                        this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.x + 4 * this.flags,
                                this.y - this.frame % 4 / 2 * 3 + 2, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame((c.lifetime + c.age) % this.headSprite.frameCount, c.x, c.y, this.side,
                                3, g);
                    }
                    break;
                }
                case 202: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame(c.age / 2 % 2, c.x, c.y, 0, 3, g);
                    }
                    if (!this.isActorDown(1)) {
                        if (this.frame < 10) {
                            this.headSprite.drawFrame(this.frame / 2, this.x,
                                    this.target.posY - this.target.bodyHeight - 15, 0, 3, g);
                            break;
                        }
                        if (this.frame < 12) {
                            this.headSprite.drawFrame(2, this.x + this.flags * 20,
                                    this.target.posY - this.target.bodyHeight / 2 - 20, 0, 3, g);
                            break;
                        }
                    }
                    break;
                }
                case 203: {
                    if (!this.isActorDown(1) && this.target.dead) {
                        this.headSprite.drawFrame(0, this.x, this.y, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 204: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y,
                                arrow.maxFrames, 3, g);
                        this.legSprite.drawFrame(0, arrow.x, arrow.y + 60, arrow.maxFrames, 3, g);
                    }
                    break;
                }
                case 205: {
                    if (this.frame > 10 && this.frame <= this.scale) {
                        // Both saved coordinates are offsets multiplied by 1000 from this sprite's
                        // position, and are drawn only on frames 11 through scale.
                        this.headSprite.drawFrame(0, this.x + this.savedX / 1000, this.y + this.savedY / 1000, 0, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(1 + arrow.age / 3, arrow.x, arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 206: {
                    if (this.frame < this.frameLimit) {
                        this.drawSprite(g, this.headSprite, this.startX, this.x, this.y);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 207: {
                    if (this.frame < this.frameLimit) {
                        this.headSprite.drawFrame(3, this.x, this.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 208: {
                    this.drawForeground(g);
                    break;
                }
                case 209:
                case 242: {
                    // During the first 11 frames of state 242 the target is drawn a second time,
                    // 120 pixels along flags, with its facing swapped between 0 and 2.
                    if (this.state == 242 && this.target != null && this.frame < 11) {
                        this.target.drawParts(g, this.target.posX + this.flags * 120, this.target.posY,
                                this.target.currentFrame, (this.target.facing == 0) ? 2 : 0, true);
                    }
                    if (this.startX == 1) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.projectiles.get(i);
                            // The body sprite may be absent in this state, so it is checked before
                            // use, unlike the head sprite.
                            if (this.bodySprite != null && this.bodySprite.image != null) {
                                this.bodySprite.drawIndexed(MathUtils.nextBounded(this.bodySprite.columns), arrow.x,
                                        arrow.y, 0, 3, g);
                            }
                            this.headSprite.drawIndexed(6 + arrow.alpha, arrow.x, arrow.y, 0, 3, g);
                        }
                    } else {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.projectiles.get(i);
                            this.headSprite.drawIndexed(6 + arrow.alpha, arrow.x, arrow.y, 0, 3, g);
                        }
                    }
                    // path is indexed by frame for every frame below scale, so path must have at
                    // least scale entries.
                    if (this.frame < this.scale) {
                        this.headSprite.drawIndexed(6 + this.path[this.frame], this.x, this.y, this.side, 3, g);
                        break;
                    }
                    break;
                }
                case 210:
                case 243: {
                    this.drawEffectsAt(g);
                    break;
                }
                case 211:
                case 244: {
                    this.drawBodyAt(g);
                    break;
                }
                case 212:
                case 271:
                case 274:
                case 275: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.headSprite.drawFrame(arrow.age % this.headSprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 219:
                case 292: {
                    if (this.frame == 4) {
                        this.bodySprite.drawFrame(0, this.x, this.y, this.side, 3, g);
                    }
                    if (this.frame == 24) {
                        this.bodySprite.drawFrame(0, this.savedX, this.savedY, this.side, 33, g);
                    }
                    // A negative path entry means no head frame on that tick. path must have an
                    // entry for every frame value reached in this state.
                    if (this.path[this.frame] >= 0) {
                        this.headSprite.drawFrame(this.path[this.frame], this.x, this.y + 5, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 224: {
                    if (this.frame == 1 || this.frame == 15) {
                        this.headSprite.drawFrame(0, this.x, this.y, 0, 33, g);
                    }
                    if (this.target.dead) {
                        // The burst offset row is (frame - 2) / 2, so frames 2 and 3 use row 0 and
                        // frames 4 and 5 use row 1. Column 0 is added to x and column 1 to y.
                        this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount,
                                this.x + this.burstPattern[(this.frame - 2) / 2][0],
                                this.y + this.burstPattern[(this.frame - 2) / 2][1], this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 228:
                case 259:
                case 260:
                case 261: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // age is used directly as the leg offset frame, without a wrap.
                        this.legSprite.drawFrameAlt(arrow.age, arrow.x, arrow.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrameAlt(arrow.alpha, arrow.x, arrow.y, 0, 33, g);
                    }
                    // The effect is drawn 20 pixels against flags from the target and 15 pixels
                    // above its bounce height, using the target's facing.
                    if (!this.isActorDown(1) && this.frame >= 4 && this.frame <= 12) {
                        this.bodySprite.drawFrameAlt(this.frame % this.bodySprite.columns,
                                this.target.posX - this.flags * 20, this.target.posY - this.target.bounceHeight - 15,
                                this.target.facing, 3, g);
                        break;
                    }
                    break;
                }
                case 233: {
                    break;
                }
                case 245:
                case 251: {
                    // The frame - 8 < burstPattern.length test keeps the row lookup inside the
                    // table when it has fewer than 12 rows. Frames 8..19 map to rows 0..11.
                    if (!this.isActorDown(1) && this.frame >= 8 && this.frame <= 19 && this.frame - 8 < this.burstPattern.length) {
                        this.headSprite.drawIndexed(this.burstPattern[this.frame - 8][0],
                                this.target.posX + this.flags * (this.burstPattern[this.frame - 8][1] + 20),
                                this.target.posY - this.target.bodyHeight / 2 - this.burstPattern[this.frame - 8][2]
                                        - this.target.bounceHeight,
                                this.target.facing, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.x, arrow.y,
                                arrow.maxFrames, 3, g);
                    }
                    break;
                }
                case 246:
                case 253: {
                    // The body frame is shown from frame 10 up to scale - 4 but skipped whenever
                    // frame % 3 is 2.
                    if (this.frame >= 10 && this.frame <= this.scale - 4 && this.frame % 3 != 2) {
                        this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.x, this.y + 3,
                                this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha == 0) {
                            this.headSprite.drawFrame(0, arrow.x, arrow.y, 0, 3, g);
                        } else if (arrow.alpha == 1) {
                            if (this.headSprite.getImage() != null) {
                                g.drawRegion(this.headSprite.getImage(), 0, 0, this.headSprite.frameWidth,
                                        this.headSprite.frameHeight - arrow.maxFrames, 0, arrow.x, arrow.y, 33);
                            }
                        } else if ((arrow.alpha == 2 || arrow.alpha == 3) && this.headSprite.getImage() != null) {
                            // alpha 2 and 3 read frame rows 1 and 2 of the image, with the height
                            // cut by orientation like alpha 1.
                            g.drawRegion(this.headSprite.getImage(), 0, (arrow.alpha - 1) * this.headSprite.frameHeight,
                                    this.headSprite.frameWidth,
                                    this.headSprite.frameHeight - arrow.maxFrames, 0, arrow.x, arrow.y, 33);
                        }
                    }
                    break;
                }
                case 247:
                case 254: {
                    if (this.frame >= 5 && this.frame <= 7) {
                        if (this.headSprite.getImage() != null) {
                            // The source width is taken in quarters of the frame. Frames 5, 6 and
                            // 7 show 1/4, 2/4 and 3/4 of it, so a frameWidth of 80 gives 20, 40
                            // and 60. The division happens before the multiply, so a frameWidth of
                            // 82 also gives 20, 40 and 60.
                            g.drawRegion(this.headSprite.getImage(), 0, 0, this.headSprite.frameWidth / 4 * (this.frame - 4),
                                    this.headSprite.frameHeight, this.side, this.x, this.y, 3);
                        }
                        if (!this.isActorDown(1)) {
                            this.legSprite.drawFrame(0, this.x - this.flags * 10, this.target.posY - this.target.bodyHeight + 10,
                                    this.side, 3, g);
                        }
                    }
                    if (this.frame == 7 || this.frame == 8 || this.frame == 14 || this.frame == 15) {
                        this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x - this.flags * 14,
                                this.y, this.side, 3, g);
                        if (!this.isActorDown(1)) {
                            this.legSprite.drawFrame(0, this.x - this.flags * 10, this.target.posY - this.target.bodyHeight + 10,
                                    this.side, 3, g);
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        // State 254 adds up to two random shadow frames per entry, each on half
                        // the paints, at 5 and 20 pixels along flags.
                        if (this.state == 254 && MathUtils.nextBounded(2) == 0) {
                            this.shadowSprite.drawFrame(MathUtils.nextBounded(5), c.x / 10 + MathUtils.nextNonZeroSigned(5) + this.flags * 5,
                                    c.y / 10 - 8, c.kind, 3, g);
                        }
                        // Entry positions are stored multiplied by 10 and the entry's kind is used
                        // as its transform.
                        this.headSprite.drawFrame(c.age / 2 % this.headSprite.frameCount, c.x / 10, c.y / 10, c.kind, 3, g);
                        if (this.state == 254 && MathUtils.nextBounded(2) == 0) {
                            this.shadowSprite.drawFrame(MathUtils.nextBounded(5), c.x / 10 + MathUtils.nextNonZeroSigned(5) + this.flags * 20,
                                    c.y / 10 - 8, c.kind, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // Particles whose maxFrames is 5 use the shadow sprite; the rest use the
                        // body sprite.
                        if (arrow.color == 5) {
                            this.shadowSprite.drawFrame(arrow.age % this.shadowSprite.frameCount, arrow.x, arrow.y, 0, 3,
                                    g);
                        } else {
                            this.bodySprite.drawFrame(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y, 0, 3, g);
                        }
                    }
                    break;
                }
                case 248:
                case 255: {
                    if (!this.isActorDown(1)) {
                        // Body flashes land on fixed frames; the head animation runs on frames
                        // 15..19.
                        if (this.frame == 5 || this.frame == 6 || this.frame == 10 || this.frame == 11
                                || this.frame == 14) {
                            this.bodySprite.drawFrame(0, this.target.posX, this.target.posY - this.target.bounceHeight, 0,
                                    33, g);
                        }
                        if (this.frame >= 15 && this.frame <= 19) {
                            this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.target.posX,
                                    this.target.posY - this.target.bounceHeight, 0, 33, g);
                            break;
                        }
                    }
                    break;
                }
                case 249:
                case 252: {
                    if (!this.isActorDown(1)
                            && (this.frame == 6 || this.frame == 8 || this.frame == 19 || this.frame == 21)) {
                        this.legSprite.drawFrame(0, this.target.posX, this.target.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // Each entry picks its row by (age + alpha) modulo the table length, so
                        // entries with different alpha show different rows on the same tick.
                        // Column 0 is the head frame index, column 1 an x offset that gets 20
                        // added and is multiplied by type, and column 2 a lift subtracted from y
                        // along with targetX.
                        final int row = (arrow.age + arrow.alpha) % this.burstPattern.length;
                        this.bodySprite.drawIndexed(arrow.age % this.bodySprite.frameCount, arrow.x,
                                arrow.y - arrow.elevation, arrow.maxFrames, 3, g);
                        this.headSprite.drawIndexed(this.burstPattern[row][0],
                                arrow.x + arrow.type * (this.burstPattern[row][1] + 20),
                                arrow.y - this.burstPattern[row][2] - arrow.elevation, arrow.maxFrames, 3, g);
                    }
                    break;
                }
                case 250: {
                    this.paintIdleSprite(g);
                    break;
                }
                case 266: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        // Projectile i is drawn only after frame 3 + 4i. Entry 0 appears from
                        // frame 4, entry 1 from frame 8 and entry 2 from frame 12.
                        if (this.frame > 3 + (i << 2)) {
                            final Trajectory c = (Trajectory) this.projectiles.get(i);
                            int transform = 0;
                            if (this.side == 2) {
                                transform = 2;
                            }
                            this.headSprite.drawFrame(0, c.x, c.y, transform, 3, g);
                        }
                    }
                    break;
                }
                case 267: {
                    if (this.frame > 2) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Trajectory c = (Trajectory) this.projectiles.get(i);
                            int transform = 0;
                            if (this.side == 2) {
                                transform = 2;
                            }
                            this.headSprite.drawFrame(0, c.x, c.y - 5, transform, 3, g);
                        }
                        break;
                    }
                    break;
                }
                case 268: {
                    // The head alternates frames on the global blinkTick during two windows,
                    // frames 2..11 and 16..25, at savedX.
                    if ((this.frame >= 2 && this.frame <= 11) || (this.frame >= 16 && this.frame <= 25)) {
                        this.headSprite.drawFrame(GameScreen2.frameTick % 2, this.savedX, this.y + 3, 0, 3, g);
                        break;
                    }
                    break;
                }
                case 269: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(GameScreen2.frameTick % 2, arrow.x, arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 276:
                case 277: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        this.headSprite.drawFrame((c.lifetime + c.age) % this.headSprite.frameCount, c.x, c.y,
                                this.side, 3, g);
                    }
                    break;
                }
                case 278:
                case 279: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawIndexed(arrow.alpha + arrow.maxFrames * 5, this.target3.posX + arrow.x,
                                this.y + arrow.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // Body frames are laid out four per orientation and head frames five per
                        // orientation. Both are positioned relative to target3 horizontally and to
                        // this.y vertically.
                        this.bodySprite.drawIndexed(arrow.alpha + (arrow.maxFrames << 2), this.target3.posX + arrow.x,
                                this.y + arrow.y, 0, 3, g);
                    }
                    break;
                }
                case 280: {
                    this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y, 0, 3, g);
                    this.headSprite.drawFrame(0, this.minX, this.limitY, 0, 3, g);
                    break;
                }
                case 281: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Trajectory c = (Trajectory) this.projectiles.get(i);
                        int clip = c.age * this.headSprite.frameHeight / 3 + this.headSprite.frameHeight / 3;
                        if (clip > this.headSprite.frameHeight) {
                            clip = this.headSprite.frameHeight;
                        }
                        if (this.headSprite.getImage() != null) {
                            g.drawRegion(this.headSprite.getImage(), 0,
                                    this.headSprite.frameHeight - clip
                                            + c.age % this.headSprite.frameCount * this.headSprite.frameHeight,
                                    this.headSprite.frameWidth, clip, 0, c.x, c.y, 33);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // Particle i appears only after frame 8 + 4i, so particle 0 shows from
                        // frame 9 and particle 1 from frame 13.
                        if (this.frame > 8 + (i << 2)) {
                            final Trajectory c = (Trajectory) this.particles.get(i);
                            int transform = 0;
                            if (this.side == 2) {
                                transform = 2;
                            }
                            this.legSprite.drawFrame(this.frame % this.legSprite.frameCount, c.x, c.y, transform, 3, g);
                        }
                    }
                    break;
                }
                case 282: {
                    if (this.frame > 12 && this.frame < 15) {
                        this.headSprite.drawFrame(this.frame - 13, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    } else if (this.frame > 22 && this.frame < 25) {
                        this.headSprite.drawFrame(this.frame - 23, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    } else if (this.frame > 28 && this.frame < 31) {
                        this.headSprite.drawFrame(this.frame - 29, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    } else if (this.frame > 34 && this.frame < 37) {
                        this.headSprite.drawFrame(this.frame - 35, this.target.posX, this.target.posY - 10, this.side,
                                33, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        int transform = arrow.maxFrames;
                        int frameIndex = arrow.alpha;
                        // This uses the same alpha mapping as state 104, but with the body sprite.
                        if (arrow.alpha == 2) {
                            transform = 5;
                        } else if (arrow.alpha == 3) {
                            frameIndex = 2;
                        }
                        this.bodySprite.drawFrame(frameIndex, arrow.x, arrow.y, transform, 3, g);
                    }
                    break;
                }
                case 291: {
                    if (this.frame == 4) {
                        this.bodySprite.drawFrame(0, this.savedX, this.savedY, this.side, 33, g);
                    }
                    // The head is placed 30 pixels against flags from target3. path entries below
                    // 0 hide it.
                    if (this.path[this.frame] >= 0) {
                        this.headSprite.drawFrame(this.path[this.frame], this.target3.posX - this.flags * 30,
                                this.target3.posY + 5, this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 301: {
                    if (this.frame == 1 || this.frame == 15) {
                        this.headSprite.drawFrame(0, this.x, this.y, 0, 33, g);
                    }
                    if (this.target.dead) {
                        this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount,
                                this.x + this.burstPattern[(this.frame - 2) / 2][0],
                                this.y + this.burstPattern[(this.frame - 2) / 2][1], this.side, 33, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // The shift binds tighter than the comparison, so this reads frame > (i <<
                        // 2). Particle 0 appears from frame 1, particle 1 from frame 5 and
                        // particle 2 from frame 9.
                        if (this.frame > i << 2) {
                            final Trajectory c = (Trajectory) this.particles.get(i);
                            int transform = 0;
                            if (this.side == 0) {
                                transform = 2;
                            }
                            this.legSprite.drawFrame(this.frame % this.legSprite.frameCount, c.x, c.y, transform, 3, g);
                        }
                    }
                    break;
                }
                case 303: {
                    // Three copies are drawn: at this sprite's own position with startX, at
                    // leftBlock with leftState, and at endPoint with repeatCount. Both Trajectory
                    // fields must be set before this state is painted.
                    if (this.frame >= 10 && this.frame <= this.scale) {
                        this.drawSprite(g, this.headSprite, this.startX, this.x, this.y);
                        this.drawSprite(g, this.headSprite, this.leftState, this.leftBlock.x, this.leftBlock.y);
                        this.drawSprite(g, this.headSprite, this.repeatCount, this.endPoint.x, this.endPoint.y);
                        break;
                    }
                    break;
                }
                case 401: {
                    break;
                }
                case 402: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (arrow.alpha != 0) {
                            int index;
                            // Only entries with non-zero alpha are drawn here, using the same
                            // end-of-life column rule as state 3.
                            if (arrow.age < arrow.color - 3) {
                                index = (arrow.age + arrow.type) % 3;
                            } else {
                                index = this.headSprite.columns - (arrow.color - arrow.age);
                            }
                            this.headSprite.drawFrameAlt(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
                        }
                    }
                    break;
                }
                case 1998:
                case 1999: {
                    this.draw(g);
                    break;
                }
                case 2000: {
                    // baseHeight is used directly as the frame index.
                    this.headSprite.drawFrame(this.baseHeight, this.x, this.y - 22, 0, 3, g);
                    break;
                }
                case 10001: {
                    this.drawFlightPath(g);
                    break;
                }
                case 10002: {
                    if (this.frame < 6) {
                        // The vertical offset here comes from the target's bounce height even
                        // though the x position is this sprite's own.
                        this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.x, this.y - this.target.bounceHeight,
                                this.side, 33, g);
                    }
                    if (this.frame >= 13 && this.frame <= 18) {
                        this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.target.posX, this.target.posY - this.target.bounceHeight,
                                this.side, 33, g);
                        break;
                    }
                    break;
                }
                case 10003: {
                    this.drawTargetRing(g);
                    break;
                }
                case 10004: {
                    if (this.frame < 4) {
                        this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.x, this.y, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(arrow.age / 2 % this.headSprite.frameCount, arrow.x, arrow.y, this.side,
                                33, g);
                    }
                    break;
                }
                case 10006:
                case 10011: {
                    for (int i = 0; i < this.effectPoints.size(); ++i) {
                        final Trajectory c = (Trajectory) this.effectPoints.get(i);
                        // Each point is drawn four times with different transform and anchor
                        // pairs. The frame alternates between lifetime and lifetime + 1 every
                        // three ticks of age.
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 0, 40, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 2, 36, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 1, 24, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 3, 0, g);
                        g.setColor(0);
                        // A 3 by 3 square is filled centred on the point, from x - 1 to x + 1.
                        g.fillRect(c.x - 1, c.y - 1, 3, 3);
                    }
                    break;
                }
                case 10007: {
                    for (int i = 0; i < this.effectPoints.size(); ++i) {
                        final Trajectory c = (Trajectory) this.effectPoints.get(i);
                        // Both sprites advance every two ticks of each point's age; only the
                        // anchors differ.
                        this.headSprite.drawFrame(c.age / 2 % this.headSprite.frameCount, c.x, c.y, this.side, 33, g);
                        this.bodySprite.drawFrame(c.age / 2 % this.bodySprite.frameCount, c.x, c.y, this.side, 3, g);
                    }
                    break;
                }
                case 10008: {
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        this.headSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 10010:
                case 10013: {
                    // This animates from the global frameTick rather than this.frame, so the
                    // animation phase does not restart when frame is reset. priority must be
                    // non-zero.
                    this.headSprite.drawFrame(GameScreen2.frameTick / this.priority % this.headSprite.frameCount, this.target.posX,
                            this.target.posY - this.target.bodyHeight / 2, this.side, 3, g);
                    break;
                }
                case 10012: {
                    if (this.frame <= this.scale) {
                        // Only savedX is stored multiplied by 1000 here; savedY is used as is.
                        this.headSprite.drawFrame(1, this.savedX / 1000, this.savedY, this.side, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // Each projectile carries its own sprite in target, so one state can mix
                        // sprites.
                        arrow.target.drawFrame(arrow.age / 2, arrow.x, arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 10015: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        // Each entry keeps only a y offset from the target and alpha as its frame.
                        this.headSprite.drawFrame(arrow.alpha, this.target.posX, this.target.posY + arrow.y, this.side,
                                33, g);
                    }
                    break;
                }
                case 10017: {
                    this.headSprite.drawFrame(GameScreen2.frameTick / this.priority % this.headSprite.frameCount, this.target.posX,
                            this.target.posY - this.target.bodyHeight / 4, this.side, 3, g);
                    break;
                }
                case 10018: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(arrow.alpha, arrow.x, arrow.y, this.side, 33, g);
                    }
                    break;
                }
                case 10020:
                case 10021:
                case 10022:
                case 10026: {
                    this.headSprite.drawFrame(GameScreen2.frameTick / this.priority % this.headSprite.frameCount, this.target.posX,
                            this.target.posY - this.target.bodyHeight / 2, this.side, 3, g);
                    break;
                }
                case 10024: {
                    this.headSprite.drawFrame(GameScreen2.frameTick / this.priority % this.headSprite.frameCount, this.target.posX,
                            this.target.posY - this.target.bodyHeight / 2, this.side, 3, g);
                    for (int i = 0; i < this.effectPoints.size(); ++i) {
                        final Trajectory c = (Trajectory) this.effectPoints.get(i);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 0, 40, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 2, 36, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 1, 24, g);
                        this.bodySprite.drawFrame(c.lifetime + c.age / 3 % 2, c.x, c.y, 3, 0, g);
                    }
                    break;
                }
                case 10025: {
                    this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y, this.side, 3,
                            g);
                    break;
                }
                case 10028: {
                    if (this.frame > 16) {
                        final int shift = GameScreen2.frameTick % 2 << 1;
                        if (this.savedY == 0) {
                            this.shadowSprite.drawIndexed(GameScreen2.frameTick / 3 % this.shadowSprite.frameCount, this.x,
                                    this.y + 7, 0, 3, g);
                        }
                        g.setColor(-15263716);
                        // These bands use the same layout as the tall beam: 360 high from 350
                        // above y, lifted by savedY, with the inner three jittering by the tick
                        // shift.
                        g.fillRect(this.x - 16, this.y - 350 - this.savedY, 32, 360);
                        g.setColor(-14868960);
                        g.fillRect(this.x - 14, this.y - 350 - this.savedY, 28, 360);
                        g.setColor(-9736336);
                        g.fillRect(this.x - 12, this.y - 350 - this.savedY, 24, 360);
                        g.setColor(-14276565);
                        g.fillRect(this.x - 10 + shift, this.y - 350 - this.savedY, 20 - (shift << 1), 360);
                        g.setColor(-7236459);
                        g.fillRect(this.x - 8 + shift, this.y - 350 - this.savedY, 16 - (shift << 1), 360);
                        g.setColor(-262402);
                        g.fillRect(this.x - 6 + shift, this.y - 350 - this.savedY, 12 - (shift << 1), 360);
                        break;
                    }
                    break;
                }
                case 10030: {
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /*
     * Attack pattern of a boss enemy: the routines that draw its sprites and effects.
     */

    private void paintIdleSprite(Painter g) {
        int i;
        Trajectory p;
        for(i = 0; i < this.projectiles.size(); ++i) {
            p = (Trajectory)this.projectiles.get(i);
            this.headSprite.drawFrame(0, p.x, p.y, 0, 3, g);
        }

        Projectile particle;
        for(i = 0; i < this.particles.size(); ++i) {
            particle = (Projectile)this.particles.get(i);
            this.headSprite.drawFrame(particle.age, particle.x, particle.y, 0, 3, g);
        }
    }

    private void drawBodyAt(Painter g) {
        for(int i = 0; i < this.particles.size(); ++i) {
            Projectile p;
            // Particles with alpha 0 switch to the body sprite only while state is 244.
            if((p = (Projectile)this.particles.get(i)).alpha == 0 && this.state == 244) {
                // The frame advances every third tick of age and wraps at frameCount. A frameCount
                // of 0 throws ArithmeticException.
                this.bodySprite.drawFrame(p.age / 3 % this.bodySprite.frameCount, p.x, p.y, this.side, 33, g);
            } else {
                this.headSprite.drawFrame(p.age / 3 % this.headSprite.frameCount, p.x, p.y, this.side, 33, g);
            }
        }

    }

    private void drawEffectsAt(Painter screen) {
        // Reveals both images from their centre outward: a third, then a half, then the full width
        if (this.frame > 20 && this.headSprite.getImage() != null) {
            // revealStep stays 1 from frame 27 on. The body branch below relies on the value
            // chosen here.
            int revealStep = 1;
            int drawW = this.headSprite.frameWidth;
            int drawX = 0;

            // Frames 21–23 show the middle third and frames 24–26 the middle half. For example,
            // width 90 gives drawW 30 at drawX 30, then drawW 45 at drawX 23.
            if (this.frame < 24) {
                revealStep = 3;
                drawW = this.headSprite.frameWidth / revealStep;
                drawX = this.headSprite.frameWidth / 2 - drawW / 2;
            } else if (this.frame < 27) {
                revealStep = 2;
                drawW = this.headSprite.frameWidth / revealStep;
                drawX = this.headSprite.frameWidth / 2 - drawW / 2;
            }

            // Draw visible portion of head sprite
            screen.drawRegion(
                this.headSprite.getImage(),
                drawX, 0, drawW, this.headSprite.frameHeight,
                0,
                GameScreen3.sharedTimer.posX + this.x,
                GameScreen3.sharedTimer.posY + this.y,
                3
            );

            // Draw visible portion of body sprite
            int bodyDrawW;
            int bodyDrawX;
            // These frame thresholds must match the head branch above, because revealStep was set
            // there. If they drift apart, the body is cut with the head's step or shown in full
            // too early.
            if (this.frame < 24) {
                bodyDrawW = this.bodySprite.frameWidth / revealStep;
                bodyDrawX = this.bodySprite.frameWidth / 2 - bodyDrawW / 2;
            } else if (this.frame < 27) {
                bodyDrawW = this.bodySprite.frameWidth / revealStep;
                bodyDrawX = this.bodySprite.frameWidth / 2 - bodyDrawW / 2;
            } else {
                bodyDrawW = this.bodySprite.frameWidth;
                bodyDrawX = 0;
            }

            // Only the head image is checked for null before this call.
            screen.drawRegion(
                this.bodySprite.getImage(),
                bodyDrawX, 0, bodyDrawW, this.bodySprite.frameHeight,
                0,
                GameScreen3.sharedTimer.posX + this.savedX,
                GameScreen3.sharedTimer.posY + this.savedY,
                3
            );
        }
    }

    private void drawForeground(Painter g) {
        // The head is painted at its own position only while frame does not exceed scale.
        if (this.frame <= this.scale) {
            this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
        }

        Projectile p;
        for(int i = 0; i < this.projectiles.size(); ++i) {
            p = (Projectile)this.projectiles.get(i);
            this.headSprite.drawFrame(p.age, p.x, p.y, 0, 3, g);
        }

    }

    private void drawDecorations(Painter g) {
        if (this.startX == 0) {
            // Shifting left by 2 and by 3 multiplies flags by 4 and by 8, negative values
            // included. With flags 1, the four frames sit at x-4, x+4, x+8 and x+12, and at y+2,
            // y+4, y+6 and y+8.
            this.headSprite.drawFrame(4, this.x - (this.flags << 2), this.y + 14 - 4 - 8, this.side, 33, g);
            this.headSprite.drawFrame(4, this.x + (this.flags << 2), this.y + 14 - 2 - 8, this.side, 33, g);
            this.headSprite.drawFrame(5, this.x + (this.flags << 3), this.y + 14 - 8, this.side, 33, g);
            this.headSprite.drawFrame(5, this.x + this.flags * 12, this.y + 14 + 2 - 8, this.side, 33, g);
        } else if (this.startX == 1) {
            this.headSprite.drawFrame(2, this.x - this.flags * 5, this.y - 6 - 24, this.side, 33, g);
            this.headSprite.drawFrame(2, this.x + this.flags * 5, this.y - 3 - 16, this.side, 33, g);
            this.headSprite.drawFrame(3, this.x + this.flags * 15, this.y + 2 - 10, this.side, 33, g);
            this.headSprite.drawFrame(3, this.x + this.flags * 25, this.y + 13 - 10, this.side, 33, g);
        } else if (this.startX == 2) {
            this.headSprite.drawFrame(0, this.x - this.flags * 5, this.y - 6 - 24, this.side, 33, g);
            this.headSprite.drawFrame(0, this.x + this.flags * 5, this.y - 3 - 6 - 10, this.side, 33, g);
            this.headSprite.drawFrame(0, this.x + this.flags * 15, this.y + 2 - 10, this.side, 33, g);
            this.headSprite.drawFrame(0, this.x + this.flags * 25, this.y + 13 - 10, this.side, 33, g);
        }

        // Frames 10–13 select body frames 2, 2, 3 and 3.
        if (this.frame >= 10 && this.frame < 14 && !this.isActorDown(1)) {
            this.bodySprite.drawFrame(2 + (this.frame - 10) / 2, this.target.posX + this.flags * 20, this.target.posY - 50, this.side, 3, g);
        }

    }

    private void paintOrbitEffects(Painter g) {
        // This walks the list from the end, so index 0 is painted last.
        for(int i = this.projectiles.size() - 1; i >= 0; --i) {
            Projectile p = (Projectile)this.projectiles.get(i);
            this.headSprite.drawFrame(p.alpha, p.x, p.y, this.side, 33, g);
        }

    }

    private void paintBeamEffects(Painter g) {
        int transform = 0;
        // The transform argument becomes 2 only while target pose is 2 and actor 1 is not down.
        if (!this.isActorDown(1) && this.target.facing == 2) {
            transform = 2;
        }

        // Frames 0–5 show body frames 0, 0, 1, 1, 2 and 2, modulo frameCount.
        if (this.frame < 6) {
            this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.x - 10 * this.flags, this.y, transform, 3, g);
        }

        for(int i = this.projectiles.size() - 1; i >= 0; --i) {
            Trajectory t = (Trajectory)this.projectiles.get(i);
            this.headSprite.drawFrame(t.age / 2 % this.headSprite.frameCount, t.x, t.y, this.side, 3, g);
        }

    }

    private void drawEffects(Painter g) {
        for(int i = 0; i < this.projectiles.size(); ++i) {
            Projectile p = (Projectile)this.projectiles.get(i);
            // Each entry cycles through head frames 2, 3 and 4 by age.
            this.headSprite.drawFrame(2 + p.age % 3, p.x, p.y, this.side, 33, g);
        }
    }

    private void drawLevelMarkers(Painter g) {
        for (int i = 0; i < this.particles.size(); i++) {
            Projectile particle = (Projectile) this.particles.get(i);
            this.bodySprite.drawFrame(
                    particle.age % this.bodySprite.frameCount,
                    particle.x / 10,
                    particle.y / 10,
                    0,
                    33,
                    g
            );
        }

        // Frames 0–2 play head frames 0, 1 and 2 forward.
        if (this.frame <= 2) {
            this.headSprite.drawFrame(this.frame, this.x, this.y, 0, 33, g);
        }

        // Frames 10–12 play the same head frames in reverse: 2, 1, 0.
        if (this.frame >= 10 && this.frame <= 12) {
            this.headSprite.drawFrame(12 - this.frame, this.x, this.y, 0, 33, g);
        }

    }

    private void drawMessage(Painter g) {
        if (this.frame > 2 && this.frame < 5) {
            this.headSprite.drawFrame(this.frame - 13, this.target.posX, this.target.posY - 10, this.side, 33, g);
        } else if (this.frame > 12 && this.frame < 15) {
            this.headSprite.drawFrame(this.frame - 23, this.target.posX, this.target.posY - 10, this.side, 33, g);
        } else if (this.frame > 18 && this.frame < 21) {
            this.headSprite.drawFrame(this.frame - 29, this.target.posX, this.target.posY - 10, this.side, 33, g);
        }

    }

    /**
     * Advances the attack by one tick. The target check comes before super.move(), so a tick that
     * ends the move here skips the base update. The switch only runs after super.move(). Nothing
     * follows the switch, so `return` and `break` inside it have the same effect.
     */
    public final void move() {
        // A target that has turned friendly, or whose actionState is 4, ends the attack at once.
        // Both checks are skipped when target is null.
        if (this.target != null && (this.target.canAct() || this.target.state == 4)) {
            onStart();
            return;
        }
        super.move();
        switch (this.state) {
            case -1:
                // During the wind-up (frame below scale), startX is recomputed from angle2 every
                // tick.
                if (this.frame < this.scale) {
                    launchOrbitingRing();
                    this.startX = getRangeIndex(this.angle2);
                }
                // This check runs before the aging loop, so it only sees projectiles left from
                // earlier ticks. It needs frame strictly past scale, which is why it cannot fire
                // on the same tick as the effect at frame == scale.
                if (this.projectiles.size() == 0 && this.frame > this.scale) {
                    onStart();
                }
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.age++;
                    // Integer division makes this drop a projectile once age reaches 8: 8 / 2 = 4
                    // > 3, while 7 / 2 = 3 does not pass.
                    if (part.age / 2 > 3) {
                        this.projectiles.remove(part);
                        // Removing shifts the later entries down one slot, so the index steps back
                        // to visit the one that moved into slot i.
                        i--;
                    }
                }
                if (this.frame == this.scale) {
                    GameScreen.spawnEffect((short) 108, 0, this.x, this.y + 10, this.side, this.owner);
                    return;
                }
                break;
            case 0:
                // State 0 delegates entirely to attackTarget on target3.
                steerToward(this.target3, 0);
                return;
            case 1:
            case 37:
                updateParticles4();
                return;
            case 2:
                updateStageSix();
                return;
            case 3:
            case 229:
            case 262:
            case 263:
            case 264:
                updateStageFive();
                return;
            case 4:
            case 230:
                updateStageEight();
                return;
            case 5:
            case 231:
                updateStageNine();
                return;
            case 6:
            case 232:
                updateShotPatterns();
                return;
            case 7:
                updateLinks();
                return;
            case 9:
            case 53:
            case 163:
                updateChargedShots();
                return;
            case 10:
            case 234:
                updateAimedShots();
                return;
            case 11:
                updateWaveShots();
                return;
            case 12:
            case 188:
            case 220:
            case 293:
                updateRainAttack();
                return;
            case 13:
            case 258:
                updateSweepShots();
                return;
            case 14:
            case 44:
                updateState14();
                return;
            case 15:
            case 38:
                updateAttackTwo();
                return;
            case 16:
            case 51:
                updateFlurryFrames();
                return;
            case 17:
            case 165:
            case 166:
                // At the end frame the hold on target is released, unless isActorDown(1) reports
                // it down. Across this method, isActorDown(1) guards writes to target,
                // isActorDown(2) guards uses of target3, and isActorDown(3) gates code that
                // touches both.
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.dead = false;
                    }
                    onStart();
                    return;
                }
                break;
            case 18:
                updateHomingWave();
                return;
            case 19:
                updateRowAttack();
                return;
            case 20:
                updateBounceAttack();
                return;
            case 21:
            case 33:
            case 176:
                updateAttackOne();
                return;
            case 22:
            case 98:
                stepArc();
                return;
            case 23:
                updateExplosion();
                return;
            case 24:
            case 80:
                // Three hits, on frames 2, 7 and 12, each marking target and spawning an effect
                // near (minX, limitY) with a random offset on both axes.
                if (this.frame == 7 || this.frame == 2 || this.frame == 12) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    GameScreen.spawnEffect(
                            (short) 1,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                    // Only state 24 adds the second effect. Its height lands in the upper part of
                    // target3's body: bodyHeight / 4 * 3 divides first, so a bodyHeight of 42
                    // gives 10 * 3 = 30, and the effect sits 10 plus up to about 30 pixels above
                    // posY.
                    if (this.state == 24 && !isActorDown(2)) {
                        GameScreen.spawnEffect(
                                (short) 4,
                                0,
                                this.target3.posX + MathUtils.nextNonZeroSigned(15),
                                this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3) - 10,
                                this.side,
                                this.owner);
                    }
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 25:
            case 235:
                updateHomingAttacks();
                return;
            case 26:
            case 236:
                updateRadialBullets();
                return;
            case 27:
                if (this.frame >= this.scale) {
                    if (!isActorDown(2)) {
                        applyStance(0, this.target3);
                        GameScreen.spawnEffect(
                                (short) 36,
                                0,
                                this.target3.posX,
                                this.target3.posY - this.target3.bodyHeight / 2,
                                this.side,
                                this.owner);
                    }
                    onStart();
                    return;
                }
                break;
            case 28:
                if (this.frame >= this.scale) {
                    if (!isActorDown(2)) {
                        applyStance(0, this.target3);
                        // This spawnEffect call uses the longer argument list. It passes delay as
                        // the variant, target3's charId and ageByte, and null in place of owner.
                        GameScreen.spawnEffect(
                                (short) 102,
                                this.delay,
                                this.minX,
                                this.limitY,
                                this.target3.charId,
                                this.target3.ageByte,
                                this.side,
                                null);
                    }
                    onStart();
                    return;
                }
                break;
            case 29:
                updateChargeFrames();
                return;
            case 30:
                if (this.frame >= this.scale) {
                    GameScreen.spawnEffect((short) 3, 0, this.x, this.y, this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 31:
            case 55:
            case 56:
            case 191:
            case 223:
                updateVolleyFrames();
                return;
            case 32:
                stepProjectileWave();
                return;
            case 34:
                updateRushFrames();
                return;
            case 35:
                animateJumpTurn();
                return;
            case 36:
                if (this.frame >= this.scale) {
                    applyStance(1, this.target3);
                    onStart();
                    return;
                }
                break;
            case 39:
                updateAimedBurst();
                return;
            case 40:
                stepSpinPhase();
                return;
            case 41:
                updateCollapse();
                return;
            case 42:
                updateDrain();
                return;
            case 43:
                updateLuckBonus();
                return;
            case 45:
                updateTargetTracking();
                return;
            case 46:
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 47:
            case 48:
                updateSpell();
                return;
            case 49:
            case 50:
                updateShakeVolleyFrames();
                return;
            case 52:
            case 189:
            case 221:
            case 311:
                updateStreamFrames();
                return;
            case 54:
                updateHomingShots();
                return;
            case 57:
                updateVolley();
                return;
            case 58:
                updateCamera();
                return;
            case 59:
            case 60:
            case 62:
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 61:
                if (this.frame >= this.scale) {
                    GameScreen.spawnEffect((short) 60, 2, this.minX, this.limitY, this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 63:
            case 190:
            case 222:
            case 312:
                updateMultiShot();
                return;
            case 64:
            case 66:
                updateFinish();
                return;
            case 65:
                if (this.frame >= this.scale) {
                    setRandomPitch(3, 5, 10, false);
                    GameScreen.spawnEffect((short) 35, 0, this.minX, this.limitY, this.side, this.owner);
                    GameScreen.spawnEffect((short) 21, 0, this.minX, this.limitY, this.side, this.owner);
                    GameScreen.spawnEffect((short) 107, 0, this.minX, this.limitY, this.side, this.owner);
                    applyStance(2, this.target3);
                    onStart();
                    return;
                }
                break;
            case 67:
            case 68:
            case 69:
            case 194:
                animateBlast();
                return;
            case 70:
                // At frame 4 the attacker steps 20 pixels along its facing and 10 up, and the view
                // is recomputed relative to the new spot. Scale also grows by 4, which pushes the
                // end frame back four ticks for this move only.
                if (this.frame == 4) {
                    this.x += this.flags * 20;
                    this.y -= 10;
                    computeViewport(this.minX - this.x, this.limitY - this.y, null);
                    this.scale += 4;
                }
                if (this.frame >= this.scale) {
                    GameScreen.spawnEffect(
                            (short) 4,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                    onStart();
                    return;
                }
                break;
            case 71:
            case 72:
            case 75:
            case 92:
            case 145:
            case 146:
            case 147:
            case 148:
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    GameScreen.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 73:
            case 78:
                if (this.frame == 5 || this.frame == 0) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    GameScreen.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 74:
                updateSpinAttack();
                return;
            case 76:
                if (this.frame >= this.scale) {
                    GameScreen.spawnEffect((short) 8, 0, this.minX, this.limitY, this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 77:
                animateExplosion();
                return;
            case 79:
                if (this.frame == 6 || this.frame == 0) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    GameScreen.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 81:
            case 143:
            case 149:
                animateSlide();
                return;
            case 82:
            case 144:
                animateHop();
                return;
            case 83:
            case 180:
            case 212:
                updateAttackThree();
                return;
            case 84:
            case 181:
            case 213:
            case 272:
                animateDash();
                return;
            case 85:
            case 182:
                updateBarrageAttack();
                return;
            case 86:
            case 183:
            case 215:
                updateWhipAttack();
                return;
            case 87:
            case 184:
            case 216:
                updateDiveAttack();
                return;
            case 88:
                updateCountdown();
                return;
            case 89:
                updateSpawnCues();
                return;
            case 90:
            case 91:
                // These end one frame later than most states, because they compare with > rather
                // than >=.
                if (this.frame > this.scale) {
                    GameScreen.spawnEffect((short) 3, 0, this.minX, this.limitY, this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 93:
                animateShout();
                return;
            case 94:
                updateRandomBurst();
                return;
            case 95:
                updateMagic();
                return;
            case 96:
                stepFirePhase();
                return;
            case 97:
                updateShots();
                return;
            case 99:
                if (this.frame == 2 || this.frame == 8) {
                    GameScreen.spawnEffect((short) 3, 0, this.minX, this.limitY, this.side, this.owner);
                }
                if (this.frame > this.scale) {
                    applyStance(0, this.target3);
                    onStart();
                    return;
                }
                break;
            case 100:
                updatePlayerIntro();
                return;
            case 101:
                updateDashes();
                return;
            case 102:
                stepTrail();
                return;
            case 103:
                stepWindUp();
                return;
            case 104:
                updateBulletScale();
                return;
            case 105:
            case 107:
                if (this.frame >= this.scale) {
                    setRandomPitch(3, 5, 10, false);
                    GameScreen.spawnEffect((short) 35, 0, this.x, this.y, this.side, this.owner);
                    applyStance(1, this.target3);
                    onStart();
                    return;
                }
                break;
            case 106:
                updateTrackingShots();
                return;
            case 108:
                updateDropShots();
                return;
            case 109:
                updateBurstShots();
                return;
            case 110:
                updateBlastAttack();
                return;
            case 111:
                stepCountdownEffects();
                return;
            case 112:
            case 270:
                drawTrail();
                return;
            case 113:
            case 150:
            case 151:
            case 152:
            case 153:
                updateColoredShots();
                return;
            case 114:
                stepSpawnBurst();
                return;
            case 115:
                updateAimedShots2();
                return;
            case 116:
                updateWarnings();
                return;
            case 117:
                updateRainVolley();
                return;
            case 118:
                stepFlutter();
                return;
            case 119:
                updateAimedShots3();
                return;
            case 120:
                stepFinishEffects();
                return;
            case 121:
                updateArrows();
                return;
            case 122:
                stepBubbleEmission();
                return;
            case 123:
            case 185:
            case 217:
                updateForwardVolley();
                return;
            case 124:
            case 186:
            case 218:
                updateAttackFrame3();
                return;
            case 125:
            case 187:
                updateAttackFrame1();
                return;
            case 126:
            case 192:
                updateBlinkBarrageFrames();
                return;
            case 127:
            case 193:
            case 225:
                updateBeamCharge();
                return;
            case 128:
                if (this.frame == 0 || this.frame == 8) {
                    GameScreen.spawnEffect(
                            (short) 8,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 129:
            case 130:
                if (this.frame == 0 || this.frame == 8 || this.frame == 14) {
                    GameScreen.spawnEffect(
                            (short) 8,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 131:
            case 132:
                updateOrbitRing();
                return;
            case 133:
                updateBlinkShotFrames();
                return;
            case 134:
            case 135:
                updateCloudTrail();
                return;
            case 136:
                updateSparkEffects();
                return;
            case 137:
            case 138:
                updateDashAttack();
                return;
            case 139:
                playStateEffects();
                return;
            case 140:
                updateComboFrames();
                return;
            case 141:
                updateBombs();
                return;
            case 142:
                updateHomingShots2();
                return;
            case 154:
                updateSwoopTrail();
                return;
            case 155:
                updateWarningMarks();
                return;
            case 156:
                animateBarrage();
                return;
            case 157:
                updateShotFrames();
                return;
            case 158:
            case 177:
                updateAttackFrame2();
                return;
            case 159:
                stepHitReaction();
                return;
            case 160:
                updateLaserBeams();
                return;
            case 161:
                updateBowAttack();
                return;
            case 162:
                updateBackFlip();
                return;
            case 164:
            case 227:
                // Each projectile here expires when age reaches `color`, which is set to 6 plus a
                // random amount when spawned. On expiry it may deal damage, chosen at random.
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.advance();
                    part.alpha++;
                    // the animation frame wraps at the length of the animation picked by maxFrames
                    if (part.maxFrames == 0) {
                        if (part.alpha >= this.headSprite.frameCount) {
                            part.alpha = 0;
                        }
                    } else if (part.alpha >= this.bodySprite.frameCount) {
                        part.alpha = 0;
                    }
                    if (part.age >= part.color) {
                        if (MathUtils.nextBounded(2) == 1) {
                            applyStance(0, this.target3);
                        }
                        this.projectiles.remove(part);
                        i--;
                    }
                }
                // New projectiles start every third frame up to five frames before the end. Those
                // last frames let the ones in flight expire before the end check below.
                if (this.frame <= this.scale - 5 && this.frame % 3 == 0) {
                    Projectile part = new Projectile();
                    // Spawned 15 pixels in front of the attacker, moving forward at 5 plus a small
                    // random speed, with a small random vertical drift.
                    part.x = this.x + this.flags * 15;
                    part.y = this.y;
                    part.dx = this.flags * (5 + MathUtils.nextBounded(2));
                    if (this.state == 227) {
                        part.dx = this.flags * (5 + MathUtils.nextBounded(2));
                    }
                    part.dy = MathUtils.nextNonZeroSigned(2);
                    part.color = 6 + MathUtils.nextBounded(3);
                    part.maxFrames = MathUtils.nextBounded(3) == 0 ? 0 : 1;
                    this.projectiles.add(part);
                    if (MathUtils.nextBounded(2) == 0 && !isActorDown(2)) {
                        GameScreen.spawnEffect((short) 108, 1, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2,
                                this.side, this.owner);
                    }
                }
                // The move lasts past `scale` for as long as any projectile is alive.
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 167:
                updatePlayerState();
                return;
            case 168:
                animateRetreat();
                return;
            case 169:
            case 237:
                updateFinale();
                return;
            case 170:
            case 238:
                updateParticles();
                return;
            case 171:
            case 239:
                updateSpawnWave();
                return;
            case 172:
            case 240:
                updateSequentialShots();
                return;
            case 173:
                updateSideVolleys();
                return;
            case 174:
                updateActorSparks();
                return;
            case 175:
                updateDustPuffs();
                return;
            case 178:
                updateStageThree();
                return;
            case 179:
            case 241:
                updateDropsWithTrail();
                return;
            case 195:
                updateTargetStrikes();
                return;
            case 196:
                updateStageEffects();
                return;
            case 197:
                updateRecruits();
                return;
            case 198:
                updateMissiles();
                return;
            case 199:
                updateIntro();
                return;
            case 200:
                updateEnemies();
                return;
            case 201:
                updateSideAttack();
                return;
            case 202:
                updateTrailShots();
                return;
            case 203:
                updateLeapAttack();
                return;
            case 204:
                updateRingBurst();
                return;
            case 205:
                updateWaves();
                return;
            case 206:
            case 207:
                updateFlashes();
                return;
            case 208:
                updatePulses();
                return;
            case 209:
            case 242:
                updateSpawnRings();
                return;
            case 210:
            case 243:
                updateIntroPhase();
                return;
            case 211:
            case 244:
                updateStageTwo();
                return;
            case 214:
            case 273:
                animateSpray();
                return;
            case 219:
                // finish() here does not return, so the frame checks below still run during the
                // same tick.
                if (this.frame >= this.scale || isActorDown(3)) {
                    this.target.dead = false;
                    onStart();
                }
                // On frames 5 and 14, target jumps onto target3 if the two are less than 160
                // apart, and is then held. The attacker is placed 30 pixels from target3 on the
                // side given by flags. Flags is -1, or 1 when side is 2.
                if (this.frame == 5 || this.frame == 14) {
                    if (Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX, this.target3.posY)
                            < 160) {
                        this.target.posX = this.target3.posX;
                        this.target.posY = this.target3.posY;
                    }
                    this.target.dead = true;
                    flipFacing();
                    this.flags = -1;
                    if (this.side == 2) {
                        this.flags = 1;
                    }
                    this.target.direction2 = this.side;
                    this.x = this.target3.posX + this.flags * 30;
                    this.y = this.target3.posY;
                }
                // Frames 9 and 19 redo the hold and placement without the jump.
                if (this.frame == 9 || this.frame == 19) {
                    this.target.dead = true;
                    flipFacing();
                    this.flags = -1;
                    if (this.side == 2) {
                        this.flags = 1;
                    }
                    this.target.direction2 = this.side;
                    this.x = this.target3.posX + this.flags * 30;
                    this.y = this.target3.posY;
                }
                // Hits land on frames 6, 11, 15 and 20. Frames 6 and 15 use variant 1 of effect
                // 36, and frames 11 and 20 use variant 0.
                if (this.frame == 6 || this.frame == 11 || this.frame == 15 || this.frame == 20) {
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    GameScreen.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    setRandomPitch(5, 5, 10, true);
                    GameScreen.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    GameScreen.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(1, this.target3);
                }
                // Frame 24 releases target and puts it back at savedX/savedY.
                if (this.frame == 24) {
                    this.target.dead = false;
                    this.target.posX = this.savedX;
                    this.target.posY = this.savedY;
                    return;
                }
                break;
            case 224:
            case 301:
                updateBarrageFrames();
                return;
            case 226:
                updateCharge();
                return;
            case 228:
            case 259:
            case 260:
            case 261:
                updateStageFour();
                return;
            case 233:
                return;
            case 245:
            case 251:
                // Afterimages live for `color` (6) ticks. `maxFrames` carries the facing they were
                // made with.
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.age++;
                    if (part.age >= part.color) {
                        this.projectiles.removeAt(i);
                        i--;
                    }
                }
                // Frame 6 holds target and leaves an afterimage 30 pixels ahead of it.
                if (this.frame == 6 && !isActorDown(1)) {
                    this.target.dead = true;
                    Projectile part = new Projectile(this.target.posX + this.flags * 30, this.target.posY - this.target.bodyHeight / 2);
                    part.color = 6;
                    part.maxFrames = this.target.facing;
                    this.projectiles.add(part);
                }
                // Frame 7 moves target to 30 pixels behind target3, but only when owner and
                // target3 are closer than 260. A second afterimage is left a further 30 pixels
                // back.
                if (this.frame == 7 && Creature2.distanceBetween(this.owner.posX, this.owner.posY, this.target3.posX,
                        this.target3.posY) < 260 && !isActorDown(3)) {
                    this.target.posX = this.target3.posX - this.flags * 30;
                    this.target.posY = this.target3.posY;
                    Projectile part = new Projectile(this.target.posX - this.flags * 30, this.target.posY - this.target.bodyHeight / 2);
                    part.color = 6;
                    part.maxFrames = this.target.facing;
                    this.projectiles.add(part);
                }
                if (this.frame == 8 && !isActorDown(1)) {
                    this.target.dead = false;
                }
                if (this.state == 251 && this.frame >= 8 && this.frame <= 20 && !isActorDown(3)) {
                    // State 251 lifts both actors in steps of 12 every three frames: frames 8–10
                    // give 0, 11–13 give 12, up to 48 at frame 20.
                    this.target.bounceHeight = (this.frame - 8) / 3 * 12;
                    this.target3.bounceHeight = this.target.bounceHeight;
                }
                // Effects appear on frames 9, 12, 15 and 18, but damage is dealt only on 9 and 15.
                if (!isActorDown(2) && (this.frame == 9 || this.frame == 12 || this.frame == 15 || this.frame == 18)) {
                    GameScreen.spawnEffect((short) 10, 0, this.target3.posX,
                            this.target3.posY - this.target3.bounceHeight - this.target3.bodyHeight / 2, this.side, this.owner);
                    if (this.frame == 9 || this.frame == 15) {
                        applyStance(1, this.target3);
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 246:
            case 253:
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile bolt = (Projectile) this.projectiles.get(i);
                    bolt.advance();
                    // Bolt life cycle: phase 0 falls until age equals color, then lands. Phase 1
                    // lingers for `modifier` (16–24) more ticks. Phase 2 lasts 4 ticks and phase 3
                    // lasts 2, then the bolt is removed. Every transition tests for equality, so
                    // age has to pass through each exact value.
                    if (bolt.alpha == 0 && bolt.age == bolt.color) {
                        bolt.alpha = 1;
                        bolt.dx = 0;
                        bolt.dy = 0;
                        bolt.type = MathUtils.nextInRange(16, 24);
                        GameScreen.spawnEffect((short) 133, 1, bolt.x, bolt.y, this.side, this.owner);
                        GameScreen.spawnEffect((short) 59, 0, bolt.x, bolt.y + 5, this.side, this.owner);
                        // Damage goes to the creature the bolt was aimed at. Stray bolts have no
                        // owner and only show effects.
                        if (bolt.owner != null) {
                            applyStance(1, bolt.owner);
                        }
                    }
                    if (bolt.alpha == 1 && bolt.age == bolt.color + bolt.type) {
                        bolt.alpha = 2;
                        bolt.age = 0;
                    }
                    if (bolt.alpha == 2 && bolt.age == 4) {
                        bolt.alpha = 3;
                        bolt.age = 0;
                    }
                    if (bolt.alpha == 3 && bolt.age == 2) {
                        this.projectiles.remove(bolt);
                        i--;
                    }
                }
                // Frame 12 drops one bolt on every hit target still found. Entries that are null
                // or no longer resolve are skipped, but they still use up an index.
                if (this.frame == 12) {
                    for (int i = 0; i < this.route.size(); i++) {
                        ModelRecord entry = (ModelRecord) this.route.get(i);
                        Creature2 victim;
                        if (entry != null
                                && (victim = Creature2.findBySpriteId((int) entry.typeCode, entry.flags)) != null) {
                            // each bolt starts above its landing point and falls onto it
                            Projectile bolt = new Projectile();
                            bolt.dy = MathUtils.nextInRange(30, 40);
                            bolt.maxFrames = MathUtils.nextInRange(14, 26);
                            // The landing delay is index + 4, so the victims are hit one tick
                            // apart. With dy = 35 and color = 4, the bolt starts 140 pixels above
                            // its landing point.
                            bolt.color = i + 4;
                            bolt.x = victim.posX;
                            bolt.y = victim.posY + MathUtils.nextBounded(5);
                            // The side bolts land 25 pixels either side of the victim, one and two
                            // ticks after the main bolt. They take their height from bolt.y before
                            // the line below raises it, so this block must stay above that line.
                            if (this.state == 253) {
                                for (int j = 0; j < 2; j++) {
                                    Projectile extra = new Projectile();
                                    extra.dy = MathUtils.nextInRange(30, 40);
                                    extra.maxFrames = bolt.maxFrames + 10;
                                    extra.color = i + 5 + j;
                                    extra.x = victim.posX - 25 + j * 50;
                                    extra.y = bolt.y - extra.dy * extra.color;
                                    extra.alpha = 0;
                                    this.projectiles.add(extra);
                                }
                            }
                            bolt.y += -bolt.dy * bolt.color;
                            bolt.alpha = 0;
                            bolt.owner = victim;
                            this.projectiles.add(bolt);
                        }
                    }
                    if (!isActorDown(1)) {
                        int count = MathUtils.nextInRange(1, 3);
                        for (int i = 0; i < count; i++) {
                            Projectile stray = new Projectile();
                            stray.dy = MathUtils.nextInRange(30, 40);
                            stray.maxFrames = MathUtils.nextInRange(14, 26);
                            // Strays take delay slots after the last hit-target index, so they
                            // follow the aimed bolts.
                            stray.color = 4 + this.route.size() + i;
                            stray.x = this.target3.posX + MathUtils.nextNonZeroSigned(100);
                            stray.y = this.target3.posY + MathUtils.nextNonZeroSigned(80);
                            stray.alpha = 0;
                            int tile;
                            // A stray is only dropped where the collision map's tile is 0.
                            // Otherwise it is discarded.
                            if ((tile = GameScreen2.currentMap.getWalkFlag(stray.x, stray.y)) == 0) {
                                stray.y += -(stray.dy * stray.color) + MathUtils.nextBounded(5);
                                this.projectiles.add(stray);
                            }
                        }
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 247:
            case 254:
                // Sparks expire when age reaches color: 4 ticks, or 5 for some sparks in state
                // 254.
                for (int i = 0; i < this.particles.size(); i++) {
                    Projectile spark = (Projectile) this.particles.get(i);
                    spark.age++;
                    if (spark.age >= spark.color) {
                        this.particles.remove(spark);
                    }
                }
                // trajectory positions are kept in tenths of a pixel
                for (int i = 0; i < this.projectiles.size(); i++) {
                    // Each spark is placed one velocity step behind the shot, with a little random
                    // scatter. x / 10 converts back to pixels.
                    Trajectory shot = (Trajectory) this.projectiles.get(i);
                    shot.step();
                    // A shot keeps its trail for 10 ticks after reaching its target.
                    if (shot.age < shot.targetY + 10) {
                        int count = MathUtils.nextInRange(1, 4);
                        for (int j = 0; j < count; j++) {
                            Projectile spark = new Projectile(shot.x / 10 + MathUtils.nextNonZeroSigned(4) - shot.velocityX / 10,
                                    shot.y / 10 + MathUtils.nextNonZeroSigned(4) - shot.velocityY / 10);
                            spark.color = 4;
                            if (this.state == 254 && j == 0 && MathUtils.nextBounded(3) == 0) {
                                spark.color = 5;
                            }
                            this.particles.add(spark);
                        }
                    } else {
                        this.projectiles.remove(shot);
                    }
                    // Damage lands on the single tick where age equals flightTime.
                    if (shot.age == shot.targetY && !isActorDown(2)) {
                        applyStance(1, this.target3);
                        GameScreen.spawnEffect((short) 8, 0, shot.x / 10, shot.y / 10, this.side, this.owner);
                        if (this.state == 254) {
                            GameScreen.spawnEffect((short) 108, 1, shot.x / 10, shot.y / 10 + MathUtils.nextNonZeroSigned(10), this.side,
                                    this.owner);
                        }
                    }
                }
                // Shots are fired on frames 10 and 15 at target3's mid-body. All coordinates are
                // scaled by 10 to match the trajectory units.
                if (this.frame == 10 || this.frame == 15) {
                    Trajectory origin = new Trajectory(this.x * 10, this.y * 10);
                    if (!isActorDown(2)) {
                        int deltaX = this.target3.posX - this.x;
                        Trajectory shot = computeViewportRect(deltaX * 10, (this.target3.posY - this.target3.bodyHeight / 2 - this.y) * 10, origin,
                                this.x * 10, this.y * 10, this.target3.posX * 10,
                                (this.target3.posY - this.target3.bodyHeight / 2) * 10);
                        shot.kind = 0;
                        // direction is 2 when target3 is to the right (deltaX > 0), and 0
                        // otherwise, including when deltaX is zero.
                        if (deltaX > 0) {
                            shot.kind = 2;
                        }
                        this.projectiles.add(shot);
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 248:
            case 255:
                if (!isActorDown(1)) {
                    // Frames 6 and 11 hold target, and frame 7 lets go between the two grabs.
                    if (this.frame == 6 || this.frame == 11) {
                        this.target.dead = true;
                    }
                    if (this.frame == 7) {
                        this.target.dead = false;
                    }
                    // At frame 12 target is placed on target3, 5 pixels lower, and raised to
                    // elevation 400, but only when the two are closer than 260. Frame 14 sets 400
                    // again in either case.
                    if (this.frame == 12 && Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX,
                            this.target3.posY) < 260) {
                        this.target.posX = this.target3.posX;
                        this.target.posY = this.target3.posY + 5;
                        this.target.bounceHeight = 400;
                    }
                    if (this.frame == 14) {
                        this.target.dead = false;
                        this.target.bounceHeight = 400;
                    }
                    if (this.frame >= 15 && this.frame <= 19) {
                        if (this.state == 255) {
                            GameScreen.spawnEffect((short) 108, 5, this.target.posX, this.target.posY - this.target.bounceHeight,
                                    this.side, this.owner);
                            GameScreen.spawnEffect((short) 108, 5, this.target.posX, this.target.posY - this.target.bounceHeight + 40,
                                    this.side, this.owner);
                        }
                        // Dropping 80 per frame over frames 15–19 takes 400 to 320, 240, 160, 80
                        // and then 0. Frame 19 also sets 0, as a clamp.
                        if (this.target.bounceHeight >= 0) {
                            this.target.bounceHeight -= 80;
                        }
                    }
                    // The landing on frame 19 carries the damage and ground effects.
                    if (this.frame == 19) {
                        this.target.bounceHeight = 0;
                        applyStance(1, this.target3);
                        GameScreen.spawnEffect((short) 148, 0, this.target.posX, this.target.posY, this.side, this.owner);
                        if (this.state == 255) {
                            GameScreen.spawnEffect((short) 54, 12, this.target.posX, this.target.posY, this.side, this.owner);
                        }
                        GameScreen.spawnEffect((short) 45, 0, this.target.posX, this.target.posY + 25, this.side, this.owner);
                    }
                }
                // Ends one frame after scale, because it compares with >.
                if (this.frame > this.scale) {
                    onStart();
                    return;
                }
                break;
            case 249:
            case 252:
                for (int i = 0; i < this.projectiles.size(); i++) {
                    // A slash lives for burstPattern.length ticks. With an empty pattern it still
                    // hits once at age 1, because the hit check comes before the expiry check.
                    Projectile slash = (Projectile) this.projectiles.get(i);
                    slash.age++;
                    if (this.state == 252) {
                        // State 252 lifts both the slash and its victim by 12 every three ticks of
                        // the slash's age.
                        slash.elevation = (slash.age - 1) / 3 * 12;
                        slash.owner.bounceHeight = slash.elevation;
                    }
                    // Effects appear at ages 1, 4, 7 and 10. Damage is dealt only at ages 1 and 7.
                    if (slash.age == 1 || slash.age == 4 || slash.age == 7 || slash.age == 10) {
                        GameScreen.spawnEffect((short) 10, 0, slash.owner.posX,
                                slash.owner.posY - slash.owner.bounceHeight - slash.owner.bodyHeight / 2, this.side,
                                this.owner);
                        if (slash.age == 1 || slash.age == 7) {
                            applyStance(1, slash.owner);
                        }
                    }
                    if (slash.age >= slash.color) {
                        this.projectiles.removeAt(i);
                        i--;
                    }
                }
                // target is held from frame 7 until frame 20.
                if (this.frame == 7 && !isActorDown(1)) {
                    this.target.dead = true;
                }
                if (this.frame == 8) {
                    for (int i = 0; i < this.route.size(); i++) {
                        ModelRecord entry = (ModelRecord) this.route.get(i);
                        Creature2 victim;
                        if (entry != null
                                && (victim = Creature2.findBySpriteId((int) entry.typeCode, entry.flags)) != null) {
                            Projectile slash = new Projectile();
                            // maxFrames is 0 or 2. It selects modifier as -1 or +1, which sets
                            // which side of the victim, 30 pixels away, the slash starts on.
                            slash.maxFrames = MathUtils.nextBounded(2) << 1;
                            slash.type = -1;
                            if (slash.maxFrames == 2) {
                                slash.type = 1;
                            }
                            int offset = 30 * slash.type;
                            slash.x = victim.posX - offset;
                            slash.color = this.burstPattern.length;
                            slash.y = victim.posY - victim.bodyHeight / 2;
                            // The starting phase is a random multiple of 3.
                            slash.alpha = MathUtils.nextBounded(4) * 3;
                            slash.owner = victim;
                            this.projectiles.add(slash);
                        }
                    }
                }
                if (!isActorDown(2) && (this.frame == 9 || this.frame == 12 || this.frame == 15 || this.frame == 18)) {
                    MathUtils.nextBounded(2);
                }
                if (this.frame == 20 && !isActorDown(1)) {
                    this.target.dead = false;
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 250:
                updateStageOne();
                return;
            case 266:
                updateFanSweep();
                return;
            case 267:
                updateSweepShots2();
                return;
            case 268:
                updateTargetTrail();
                return;
            case 269:
                updateBursts();
                return;
            case 271:
                updateAttackFour();
                return;
            case 274:
            case 275:
                updateParticles5();
                return;
            case 276:
                updateBurstSpawns();
                return;
            case 277:
                updateFlyingShots();
                return;
            case 278:
            case 279:
                updateParticles3();
                return;
            case 280:
                // While the attacker is right of minX it is snapped back to minX and nudged down 5
                // pixels. The nudge only happens until y reaches limitY + 20.
                if (this.x > this.minX) {
                    this.x = this.minX;
                    if (this.y < this.limitY + 20) {
                        this.y += 5;
                    }
                }
                if (this.frame == 15) {
                    GameScreen.spawnEffect((short) 178, 0, this.minX, this.limitY - 55, this.side, this.owner);
                }
                if (this.frame == 10) {
                    GameScreen.spawnEffect((short) 119, 4, this.target.posX + 20, this.target.posY - this.target.bodyHeight / 2 + 2,
                            this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 281:
                stepSpreadAttack();
                return;
            case 282:
                updateSlashAttack();
                return;
            case 283:
                updateHomingVolley();
                return;
            // Same grab pattern as state 219, without the jump onto target3. Placement is redone
            // on frames 0, 8, 15 and 25, and frames 8 and 15 add effect 119.
            case 291:
                {
                    if (this.frame >= this.scale || isActorDown(3)) {
                        this.target.dead = false;
                        onStart();
                    }
                    if (this.frame == 0 || this.frame == 8 || this.frame == 15 || this.frame == 25) {
                        this.target.dead = true;
                        this.flags = -1;
                        if (this.side == 2) {
                            this.flags = 1;
                        }
                        this.target.direction2 = this.side;
                        this.x = this.target3.posX + this.flags * 30;
                        this.y = this.target3.posY;
                        if (this.frame == 8 || this.frame == 15) {
                            GameScreen.spawnEffect((short) 119, 4, this.target3.posX + this.flags * 10,
                                    this.target3.posY - this.target3.bodyHeight / 2 - 5, this.side, this.owner);
                        }
                    }
                    // Frames other than the four hit frames stop here. Frame 15 is both a
                    // placement frame and a hit frame.
                    if (this.frame != 6 && this.frame != 11 && this.frame != 15 && this.frame != 20) {
                        break;
                    }
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    GameScreen.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    setRandomPitch(5, 5, 10, true);
                    GameScreen.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    GameScreen.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(1, this.target3);
                    return;
                }
            // Like state 219, and in addition the attacker rises and falls while holding target.
            case 292:
                {
                    if (this.frame >= this.scale || isActorDown(3)) {
                        this.target.dead = false;
                        onStart();
                    }
                    if (this.frame == 0 || this.frame == 8 || this.frame == 15 || this.frame == 25) {
                        if (Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX, this.target3.posY)
                                < 160) {
                            this.target.posX = this.target3.posX;
                            this.target.posY = this.target3.posY;
                        }
                        this.target.dead = true;
                        flipFacing();
                        this.flags = -1;
                        if (this.side == 2) {
                            this.flags = 1;
                        }
                        this.target.direction2 = this.side;
                        this.x = this.target3.posX + this.flags * 30;
                        this.y = this.target3.posY;
                    }
                    // The rise adds 12, 24, 36, 48 and 60 on frames 15–19, 180 pixels in total. It
                    // is applied after frame 15's placement has reset y.
                    if (this.frame >= 15 && this.frame <= 19) {
                        this.y -= 12 * (this.frame - 14);
                        this.target.dead = true;
                    }
                    // The fall takes back 12 through 60 on frames 20–24, the same 180 pixels, so y
                    // is back at target3.posY by frame 24.
                    if (this.frame >= 20 && this.frame <= 24) {
                        this.y += 12 * (this.frame - 19);
                        this.target.dead = true;
                    }
                    if (this.frame == 25) {
                        GameScreen.spawnEffect((short) 172, 0, this.target3.posX, this.y + 5, this.side, this.owner);
                    }
                    if (this.frame != 6 && this.frame != 11 && this.frame != 15 && this.frame != 20) {
                        break;
                    }
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    GameScreen.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    setRandomPitch(5, 5, 10, true);
                    GameScreen.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    GameScreen.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(1, this.target3);
                    return;
                }
            case 302:
                updateHitFlashes();
                return;
            case 303:
                animateVolley();
                return;
            case 313:
                updateFlashes2();
                return;
            // States 233 and 401 do nothing beyond super.move() and never call finish() here.
            case 401:
                return;
            case 402:
                updateOrbitFrames();
                return;
            case 1998:
            case 1999:
                updateHitEffects();
                return;
            case 2000:
                advanceFrame();
                return;
            case 10001:
                updateChainBurst();
                return;
            case 10002:
                updateFinale2();
                return;
            case 10003:
            case 10017:
            case 10020:
            case 10021:
            case 10022:
            case 10026:
                // These states run on a clock rather than on frames. They end once
                // World.lastFrameTime has advanced timeLimit past startTime.
                if (GameScreen2.lastFrameTime - this.startTime >= this.stepCount) {
                    onStart();
                    return;
                }
                break;
            case 10004:
                updateDashTrailFrames();
                return;
            case 10005:
                updateAttackSix();
                return;
            case 10006:
                updateFlashFade();
                return;
            case 10007:
                updateTimedBlasts();
                return;
            case 10008:
                updateProjectileHits();
                return;
            case 10009:
                updateAttackFive();
                return;
            case 10010:
            case 10013:
                updateRetarget();
                return;
            case 10011:
            case 10024:
                updateFlashHits();
                return;
            case 10012:
                updateFallingShots();
                return;
            case 10015:
                updateDrops();
                return;
            case 10018:
                updateMoveTrail();
                return;
            case 10019:
                // target is pushed 15 per tick in the direction of flags. The push is reset to 0
                // when the move ends.
                if (!isActorDown(1)) {
                    this.target.luck = this.flags * 15;
                }
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.luck = 0;
                    }
                    onStart();
                    return;
                }
                break;
            case 10023:
                updateSpotBlasts();
                return;
            case 10025:
                if (this.frame >= this.scale) {
                    GameScreen.spawnEffect((short) 57, 0, this.minX, this.limitY, this.side, this.owner);
                    onStart();
                    return;
                }
                break;
            case 10027:
                if (this.frame >= this.scale) {
                    onStart();
                    return;
                }
                break;
            case 10028:
                updateSparkle();
                break;
            case 10030:
                updateExplosions();
                return;
            // Unlisted states only get the base update.
            default:
                break;
        }
    }

    /*
     * Each update method runs one attack pattern frame by frame. Short-lived objects are kept in
     * projectiles and particles, and onStart is called once frame reaches scale and the lists drain.
     */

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
            p.x = x;
            p.y = y;
            projectiles.add(p);
        }

        if (target3 != null && !target3.exiting && frame < scale) {
            int dx2 = target3.posX - x;
            // Aims half the body height above posY. For example, bodyHeight 40 aims 20 px up.
            int dy2 = target3.posY - (target3.bodyHeight >> 1) - y;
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
            if (speed < 8 * 1024) {
                speed += 3096;
            }
            dx = speed * MathUtils.cos(this.angle2) >> 10;
            // Here cooldown holds the vertical velocity component, paired with dx for the
            // horizontal one.
            cooldown = speed * MathUtils.sin(this.angle2) >> 10;

            dx2 += dx;
            x += dx2 >> 10;
            dy2 += cooldown;
            y += dy2 >> 10;

            if (state != -1) {
                Projectile p = new Projectile();
                p.x = x;
                p.y = y;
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
                    p.x = x + MathUtils.cos(MathUtils.normalizeAngle(angle)) * r / 1000;
                    p.y = y + MathUtils.sin(MathUtils.normalizeAngle(angle)) * r / 1000;

                    if (state == 244) {
                        p.alpha = 1;
                    }
                    // Points landing on tiles other than 0 or 2 are dropped. The angle still
                    // advances for them, so the remaining points keep their places.
                    int tile = GameScreen2.currentMap.getWalkFlag(p.x, p.y);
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
                    p.x = x + MathUtils.cos(MathUtils.normalizeAngle(angle)) * r / 1000;
                    p.y = y + MathUtils.sin(MathUtils.normalizeAngle(angle)) * r / 1000;

                    if (state == 244) {
                        p.alpha = 1;
                    }

                    int tile = GameScreen2.currentMap.getWalkFlag(p.x, p.y);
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
                limitY = target3.posY;
                minX = target3.posX;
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
                    p.x = minX + MathUtils.nextSignedInRange(0, 50);
                    // The start height is dy * 3 above the aim row, matching the three-tick
                    // lifetime stored in color.
                    p.y = limitY - p.dy * 3 + MathUtils.nextSignedInRange(0, 20) + 5;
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
                limitY = target3.posY;
                minX = target3.posX;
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
                    p.x = minX + MathUtils.nextSignedInRange(0, 50);
                    p.y = limitY - p.dy * 3 + MathUtils.nextSignedInRange(0, 20) + 5;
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
            p.x = x + MathUtils.nextNonZeroSigned(10);
            p.y = y - 10 - MathUtils.nextBounded(20);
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
                Projectile p = new Projectile(x * 1000, y * 1000);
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
                Projectile p = new Projectile(x * 1000, y * 1000);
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
                    Projectile p = new Projectile(x * 1000, y * 1000);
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
                GameScreen.spawnEffect(EFFECT_ORBITING_RING, 0, 2 * (MathUtils.cos(angles[i]) * angleStep) / 1024 + x, (MathUtils.sin(angles[i]) * angleStep) / 1024 + y, side, owner);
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
            p.x = x + MathUtils.nextNonZeroSigned(15);
            p.y = y - MathUtils.nextBounded(20);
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
                p.x = target.posX + MathUtils.nextNonZeroSigned(GameCanvas.screenWidth / 2);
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
                    p.x = target.posX + MathUtils.nextNonZeroSigned(GameCanvas.screenWidth / 2);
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
            p.x = x + MathUtils.nextNonZeroSigned(15);
            p.y = y - MathUtils.nextBounded(20);
            p.dx = MathUtils.nextNonZeroSigned(3);
            p.dy = -MathUtils.nextInRange(3, 7);
            particles.add(p);
        }

        if (frame == 18) {
            // If actor 2 is down, the previous aim point is kept.
            if (!isActorDown(2)) {
                minX = target3.posX;
                limitY = target3.posY;
            }

            Trajectory t = new Trajectory();
            // The shot starts 75 px from spawnX in the direction of flags.
            t = computeViewportRect(minX - (x + flags * 75), limitY - y, t, x + flags * 75, y, minX, limitY);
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

    // Per-frame update routines for attack animations, their projectiles and particles.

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
	
	/*
	 * Frame-driven attack effect playback; each update method plays one pattern and calls onStart() once it is over.
	 */

	// Falling projectiles that strike target3 at age 10; skill 241 leaves trail particles behind them.
	private void updateDropsWithTrail() {
	    // dead is true only on frames 2 to 25 and is cleared on every other frame.
	    if (this.frame > 1 && this.frame < 26) {
	        this.target.dead = true;
	    } else {
	        this.target.dead = false;
	    }
	    for (int i = 0; i < this.particles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.particles.get(i)).advance();
	        // With startX 1, every particle gets a new random alpha each frame.
	        if (this.startX == 1) {
	            p.alpha = MathUtils.nextBounded(2);
	        }
	        // color serves as the lifetime: an item is removed once its age reaches it.
	        if (p.age >= p.color) {
	            this.particles.remove(p);
	            // Stepping i back after a removal keeps the item that moved into this slot from
	            // being skipped.
	            i--;
	        }
	    }
	    for (int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        // Only skill 241 leaves trails. With startX 1 they drift upward and come with an extra
	        // spark; otherwise they stay in place for three ages.
	        if (this.state == 241) {
	            Projectile trail = new Projectile(p.x, p.y);
	            if (this.startX == 1) {
	                trail.x = p.x + p.dx + MathUtils.nextNonZeroSigned(5);
	                trail.y = p.y + p.dy + 5 + MathUtils.nextNonZeroSigned(15);
	                trail.color = 10;
	                trail.dx = MathUtils.nextNonZeroSigned(2);
	                trail.dy = -MathUtils.nextSignedInRange(2, 5);
	                Projectile spark;
	                (spark = new Projectile(p.x + p.dx + MathUtils.nextNonZeroSigned(5),
	                        p.y + p.dy + 5 + MathUtils.nextNonZeroSigned(15))).color = 10;
	                spark.dx = MathUtils.nextNonZeroSigned(2);
	                spark.dy = -MathUtils.nextSignedInRange(2, 5);
	                this.particles.add(spark);
	            } else {
	                trail.color = 3;
	                trail.alpha = MathUtils.nextBounded(3);
	            }
	            this.particles.add(trail);
	        }
	        if (p.age > 10) {
	            p.dy -= 2;
	        } else {
	            --p.dy;
	        }
	        // Strikes only if target3 is up at age 10. The drop keeps flying until its age reaches
	        // its lifetime of 20.
	        if (p.age == 10 && !isActorDown(2)) {
	            if (this.startX == 1) {
	                GameScreen.spawnEffect((short)118, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	                GameScreen.spawnEffect((short)54, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            } else {
	                GameScreen.spawnEffect((short)1, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            }
	            applyStance(2, target3);
	        }
	        if (p.age >= p.color) {
	            this.projectiles.remove(p);
	            i--;
	        }
	    }
	    if (this.frame == 4) {
	        Projectile p = new Projectile();
	        // With target3 down, the drop aims at (minX, limitY). The strike is checked again at
	        // age 10, so it hits nothing.
	        int destX = this.minX;
	        int destY = this.limitY;
	        if (!isActorDown(2)) {
	            destX = this.target3.posX;
	            destY = this.target3.posY - this.target3.bodyHeight / 2;
	        }
	        // The drop starts 240 units behind the aim point and moves 24 per step, so ten steps
	        // of dx cover the distance, matching the strike at age 10.
	        p.x = destX - this.flags * 240;
	        p.dx = 24 * this.flags;
	        p.y = destY - 55;
	        p.dy = 9;
	        // maxFrames receives side.
	        p.maxFrames = this.side;
	        p.color = 20;
	        this.projectiles.add(p);
	    }
	    // The pattern ends only once frame has reached scale and every projectile has expired, so
	    // it can run past scale by the longest remaining lifetime.
	    if (this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Bursts on every target once, then random bursts around target3 on even frames.
	private void updateBursts() {
	    for (int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        if (p.age >= p.color) {
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    if (this.frame > 10 && this.frame < this.scale && this.frame % 2 == 0) {
	        // Entries are read at spawnIndex, not i, yet the loop still runs route.size() times,
	        // so one frame walks the whole route and raises spawnIndex by route.size(); every
	        // later eligible frame then takes the random branch.
	        if (this.spawnIndex < this.route.size()) {
	            for (int i = 0; i < this.route.size(); i++) {
	                ModelRecord record;
	                Creature2 victim;
	                if ((record = (ModelRecord)this.route.get(this.spawnIndex)) != null
	                        && (victim = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Projectile burst;
	                    (burst = new Projectile()).x = victim.posX * 10;
	                    burst.y = (victim.posY + 4) * 10;
	                    burst.dx = MathUtils.nextNonZeroSigned(30);
	                    burst.dy = MathUtils.nextNonZeroSigned(30);
	                    burst.color = 15 + MathUtils.nextBounded(6);
	                    // The effect is raised by posZ as well as by half the body height.
	                    GameScreen.spawnEffect((short)10, 0, victim.posX, victim.posY - victim.bounceHeight - victim.bodyHeight / 2,
	                            this.side, this.owner);
	                    applyStance(2, victim);
	                    this.projectiles.add(burst);
	                }
	                this.spawnIndex++;
	            }
	        } else {
	            Projectile burst;
	            (burst = new Projectile()).x = (this.target3.posX + MathUtils.nextNonZeroSigned(100)) * 10;
	            burst.y = (this.target3.posY + MathUtils.nextNonZeroSigned(80)) * 10;
	            burst.dx = MathUtils.nextNonZeroSigned(30);
	            burst.dy = MathUtils.nextNonZeroSigned(30);
	            burst.color = 10 + MathUtils.nextBounded(6);
	            this.projectiles.add(burst);
	        }
	    }
	    if (this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Expanding rings around the caster, then a hit on every target at frame 22.
	private void updateStageEffects() {
	    // onStart() does not return here, so the rest of this frame's updates still run.
	    if (this.frame >= this.scale) {
	        this.onStart();
	    }
	    
	    int angle, step;
	    for (step = 0; step < this.projectiles.size(); ++step) {
	        Projectile projectile = (Projectile)this.projectiles.get(step);
	        projectile.age++;
	        // Ring points last three ages whatever their color.
	        if (projectile.age >= 3) {
	            this.projectiles.remove(projectile);
	            --step;
	        }
	    }
	    
	    for (step = 0; step < this.particles.size(); ++step) {
	        Projectile p = (Projectile)this.particles.get(step);
	        p.age++;
	        if (p.age >= p.color) {
	        	this.particles.remove(p);
	            --step;
	        }
	    }
	    
	    if (this.frame == 0 || this.frame == 9) {
	        angle = 0;

	        for (step = 0; step < 8; ++step) {
	            // Eight points 45 degrees apart close the ring. A horizontal radius of 30 against
	            // a vertical one of 25 flattens it; both products are divided by 1000.
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 30 / 1000, this.y + MathUtils.sin(angle) * 25 / 1000));
	            angle += 45;
	        }
	    }

	    if (this.frame == 3 || this.frame == 12) {
	        angle = 0;

	        for (step = 0; step < 12; ++step) {
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 40 / 1000, this.y + MathUtils.sin(angle) * 30 / 1000));
	            angle += 30;
	        }
	    }

	    if (this.frame == 15) {
	        angle = 0;

	        // Sixteen steps of 22 degrees place the points from 0 to 330.
	        for (step = 0; step < 16; ++step) {
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 55 / 1000, this.y + MathUtils.sin(angle) * 35 / 1000));
	            angle += 22;
	        }

	        Projectile p1;
	        (p1 = new Projectile(this.x, this.y)).alpha = 0;
	        (p1).color = 4;
	        this.particles.add(p1);
	    }

	    if (this.frame == 18) {
	        Projectile p2;
	        (p2 = new Projectile(this.x, this.y)).alpha = 1;
	        p2.color = 4;
	        this.particles.add(p2);
	    }

	    if (this.frame == 22) {
	        ModelRecord record;
	        for (angle = 0; angle < this.route.size(); ++angle) {
	            if ((record = (ModelRecord)this.route.get(angle)) != null) {
	                this.applyStance(2, Creature2.findBySpriteId((int)record.typeCode, record.flags));
	            }
	        }

	        GameScreen.spawnEffect((short)121, 0, this.x, this.y, this.side, this.owner);
	    }
	}
	
	// Moves the actor beside target3 at frame 2 and strikes it at frame 14.
	private void updateIntro() {
		// dead is true only on frames 0 to 3.
		if (this.frame < 4) {
			this.target.dead = true;
		} else {
			this.target.dead = false;
		}
				
		if (this.frame == 2) {
			if (!isActorDown(3)) {
				this.savedX = this.target.posX;
				this.savedY = this.target.posY;
				if (!isActorDown(2)) {
					this.target.posX = this.target3.posX - this.flags * 30;
					this.target.posY = this.target3.posY;
					this.x = this.target.posX;
					this.y = this.target.posY;			
				}
				// The effect plays even when target3 is down, at the actor's current position.
				GameScreen.spawnEffect((short)30, 0, this.x, this.y - this.target.bodyHeight / 2 - 10, 140, this.side, this.owner);
			}
		}
		
		if (this.frame == 14) {
			GameScreen.spawnEffect((short)123, 0, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - this.target3.bodyHeight / 2 - 15 + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
			applyStance(2, target3);
		}
	
		if (this.frame >= this.scale) {
			this.onStart();
		}
	}

	// Falling projectile launched at frame 10 that strikes target3 at age 10.
	private void updateDrops() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        if (p.age > 10) {
	            p.dy -= 2;
	        } else {
	            --p.dy;
	        }
	        if (p.age == 10 && !isActorDown(2)) {
	            GameScreen.spawnEffect((short)123, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            applyStance(2, target3);
	        }
	        if (p.age >= p.color) {
	            this.projectiles.remove(p);
	            i--;
	        }
	    }
	    if(this.frame == 10) {
	        Projectile p = new Projectile();
	        int destX = this.minX;
	        int destY = this.limitY;
	        if(!isActorDown(2)) {
	            destX = this.target3.posX;
	            destY = this.target3.posY - this.target3.bodyHeight / 2;
	        }
	        p.x = destX - this.flags * 240;
	        p.dx = 24 * this.flags;
	        p.y = destY - 55;
	        p.dy = 9;
	        p.maxFrames = this.side;
	        p.color = 20;
	        this.projectiles.add(p);
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Trail at the caster's position while the pattern runs, with effect 25 at the last frame.
	private void updatePulses() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p = (Projectile)this.projectiles.get(i);
	        p.age++;
	        if(p.age < p.color)
	            continue;
	        this.projectiles.removeAt(i);
	        i--;
	    }

	    if(this.frame < this.scale) {
	        Projectile p = new Projectile(this.x, this.y);
	        p.color = 5;
	        this.projectiles.add(p);
	    }
	    // Effect 25 fires once. The trail lifetime of 5 keeps the pattern alive about five frames
	    // past scale.
	    if(this.frame == this.scale) {
	        GameScreen.spawnEffect((short)25, 4, this.minX, this.limitY, this.side, this.owner);
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {    
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Hits every target at frame 4 and plays effect 42 on each of them.
	private void updateRecruits() {
	    ModelRecord record;
	    int i;
	    
	    if(this.frame == 4) {
	        // stepX becomes flags times 8.
	        this.stepX = this.flags << 3;
	        		
	        for(i = 0; i < this.route.size(); ++i) {
	        	Creature2 sprite;
	            if ((record = (ModelRecord)this.route.get(i)) != null) {
	                if ((sprite = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                	applyStance(2, sprite);
	                	// sprite, not this.owner, is passed as the owner of effect 42.
	                	GameScreen.spawnEffect((short)42, 0, sprite.posX, sprite.posY, side, sprite);
	                }
	            }
	        }
	    }
	
	    if(this.frame >= this.scale) {
	        this.onStart();
	    }
	}

	// Shots from beside the actor that stick to their targets and hit them a few frames after landing.
	private void updateLinks() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Trajectory param;
	        (param = (Trajectory)this.projectiles.get(i)).step();
	        // targetY is the arrival age of a shot. After arrival, an owned shot follows the
	        // middle of its owner on every age.
	        if(param.age > param.targetY && param.owner != null) {
	            param.x = param.owner.posX;
	            param.y = param.owner.posY - param.owner.bodyHeight / 2;
	        }
	        // An owned shot hits at age targetY + 6 and is removed. Its age is then past targetY,
	        // so the arrival check below just moves on.
	        if(param.age > param.targetY + 5) {
	            GameScreen.spawnEffect((short)123, 0, param.x, param.y, this.side, this.owner);
	            applyStance(2, param.owner);
	            this.projectiles.removeAt(i);
	            i--;
	        }
	        // At the arrival age alone, an ownerless shot bursts and is dropped, and an owned one
	        // stops and snaps to its owner.
	        if(param.age != param.targetY) {    		
	            continue;
	        }
	        if(param.owner == null) {
	            GameScreen.spawnEffect((short)123, 0, param.x, param.y, this.side, this.owner);
	            this.projectiles.removeAt(i);
	            i--;
	            continue;
	        }
	        param.velocityX = 0;
	        param.velocityY = 0;
	        param.x = param.owner.posX;
	        param.y = param.owner.posY - param.owner.bodyHeight / 2;
	    }
	    if(this.frame == 11 && !isActorDown(1)) {
	        for(int i=0; i<this.route.size(); i++) {
	        	ModelRecord record;
	            if ((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	        		if ((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	        		   Trajectory param;
	        		   (param = new Trajectory()).x = this.target.posX + this.flags * 30;
	        		   param.y = this.target.posY - this.target.bodyHeight / 2 - 10;
	        		   Trajectory param2;
	        		   (param2 = this.computeViewport(target.posX - param.x, target.posY - target.bodyHeight / 2 - param.y, param)).owner = target;
		                param2.lifetime = 1;
	        		   this.projectiles.add(param2);
	        		}
	            }
	            this.spawnIndex++;
	        }
			// Tops the volley up to five shots, since spawnIndex already counts the non-null route
			// entries handled above. Starting from 0, a route with two entries adds three random
			// shots.
			for (int i2 = this.spawnIndex; i2 < 5; i2++) {
		        Trajectory param;
		        (param = new Trajectory()).x = this.target.posX + this.flags * 30;
		        param.y = this.target.posY - this.target.bodyHeight / 2 - 10;
		        Trajectory param2;
		        (param2 = this.computeViewport(MathUtils.nextSignedInRange(60, 140), MathUtils.nextNonZeroSigned(60), param)).owner = null;
		        param2.lifetime = 0;
		        // Ownerless filler shots also fly at least three ages.
		        if(param2.targetY < 3) {
		            param2.targetY = 3;
		        }
		        this.projectiles.add(param2);                
			}
	    }
	
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Shots from the caster on even frames 10 to 18: first at every target, then at random points.
	private void updateEnemies() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory param1;
	        (param1 = (Trajectory)this.projectiles.get(i)).step();
	        if(param1.age == param1.targetY && param1.owner != null) {
	            GameScreen.spawnEffect((short)123, 3, param1.x, param1.y, this.side, this.owner);
	            applyStance(2, param1.owner);
	        }
	        // Shots stay three ages after the hit at targetY before they are removed.
	        if(param1.age >= param1.targetY + 3) {
	            this.projectiles.removeAt(i);
	            --i;
	        }
	    }
	    int i;
	    if(this.frame >= 10 && this.frame % 2 == 0 && this.frame < 20) {
	        if(this.spawnIndex < this.route.size()) {
	            for(i = 0; i < this.route.size(); ++i) {
	            	ModelRecord record;
	                if((record = (ModelRecord)this.route.get(i)) != null) {
	                	Creature2 target;
	                    if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                        Trajectory param4;
	                        (param4 = new Trajectory()).x = this.x;
	                        param4.y = this.y;
	                        Trajectory param5;
	                        (param5 = this.computeViewport(target.posX - param4.x, target.posY - target.bodyHeight / 2 - param4.y, param4)).owner = target;
	                        param5.lifetime = MathUtils.nextBounded(4);
	                        this.projectiles.add(param5);
	                    }
	                    ++this.spawnIndex;
	                }
	            }
	        } else {
	            Trajectory param6;
	            (param6 = new Trajectory()).x = this.x;
	            param6.y = this.y;
	            Trajectory param7;
	            (param7 = this.computeViewport(150 * this.flags + MathUtils.nextNonZeroSigned(50), MathUtils.nextNonZeroSigned(40), param6)).owner = null;
	            (param7).lifetime = MathUtils.nextBounded(4);
	            // Random shots fly five ages longer than computed.
	            param7.targetY += 5;
	            this.projectiles.add(param7);
	        }
	    }
	    if(this.frame == 20) {
	        this.target.aliveFlag = true;
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Moves the actor beside target3 at frame 2, strikes it at frame 7 and moves the actor back at frame 11.
	private void updateCamera() {
	    // dead is true on frames 0 to 3 and 9 to 12, and cleared otherwise.
	    if(this.frame >= 4 && (this.frame < 9 || this.frame >= 13)) {
	        target.dead = false;
	    } else {
	        target.dead = true;
	    }
	    // The position saved here is what frame 11 puts back.
	    if(this.frame == 2 && !isActorDown(3)) {
	        this.savedX = this.target.posX;
	        this.savedY = this.target.posY;
	        // The actor lands 30 units from target3, on the side opposite to flags.
	        target.posX = target3.posX - this.flags * 30;
	        target.posY = target3.posY;
	        this.x = target.posX;
	        this.y = target.posY;
	    }
	    if(this.frame == 11 && !isActorDown(3)) {
	        target.posX = this.savedX;
	        target.posY = this.savedY;
	        this.x = target.posX;
	        this.y = target.posY;
	    }
	    if(this.frame == 7) {
	        GameScreen.spawnEffect((short)123, 1, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - target3.bodyHeight / 2 - 10 + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
	        applyStance(2, target3);
	    }
	    if(this.frame >= this.scale) {
	        this.onStart();
	    }
	}
	
	// Missiles from the caster at frame 8: one per target, the rest of five at random points.
	private void updateMissiles() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory param;
	        (param = (Trajectory)this.projectiles.get(i)).step();
	        // lifetime alternates between 2 and 3 with the parity of the age.
	        param.lifetime = 2 + param.age % 2;
	        if(param.age >= param.targetY) {
	            GameScreen.spawnEffect((short)122, 0, param.x, param.y, this.side, this.owner);
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    int i;
	    if(this.frame == 8) {
	    	ModelRecord record;
	        for(i = 0; i < this.route.size(); ++i) {
	            if((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	                if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Trajectory param4;
	                    (param4 = new Trajectory()).x = this.x;
	                    param4.y = this.y;
	                    Trajectory param5;
	                    (param5 = this.computeViewport(target.posX - param4.x, target.posY - target.bodyHeight / 2 - param4.y, param4)).owner = target;
	                    param5.lifetime = 1;
	                    // The clamp keeps at least three ages of flight, even for a target right
	                    // beside the caster.
	                    if(param5.targetY < 3) {
	                        param5.targetY = 3;
	                    }
	                    this.projectiles.add(param5);
	                }
	            }
	            ++this.spawnIndex;
	        }
	        // Here spawnIndex counts every route entry, null ones included, so the random shots
	        // fill whatever is left of five.
	        for(i = this.spawnIndex; i < 5; ++i) {
	            Trajectory param6;
	            (param6 = new Trajectory()).x = this.x;
	            param6.y = this.y;
	            Trajectory param7;
	            (param7 = this.computeViewport(110 * this.flags + MathUtils.nextNonZeroSigned(50), MathUtils.nextNonZeroSigned(40), param6)).owner = null;
	            param7.lifetime = 1;
	            if(param7.targetY < 3) {
	                param7.targetY = 3;
	            }
	            this.projectiles.add(param7);
	        }
	    }
	
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Bombs from the caster at frame 10; each one bursts where it lands, with ground effects on tile types 0 and 2.
	private void updateBombs() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory bomb;
	        (bomb = (Trajectory)this.projectiles.get(i)).step();
	        // Effect 66 trails the bomb on odd ages only.
	        if(bomb.age % 2 == 1) {
	            GameScreen.spawnEffect((short)66, 0, bomb.x, bomb.y, this.side, this.owner);
	        }
	        if(bomb.age == bomb.targetY) {
	            int tile;
	            // Ground effects appear only on tile types 0 and 2. The hit below happens on any
	            // tile.
	            if((tile = GameScreen2.currentMap.getWalkFlag(bomb.x, bomb.y)) == 0 || tile == 2) {
	                GameScreen.spawnEffect((short)124, 0, bomb.x, bomb.y, this.side, this.owner);
	                GameScreen.spawnEffect((short)125, 0, bomb.x, bomb.y + 8, this.side, this.owner);
	            }
	            if(bomb.owner != null) {
	                applyStance(2, bomb.owner);
	            }
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    int i;
	    if(this.frame == 10) {
	    	ModelRecord record;
	        for(i = 0; i < this.route.size(); ++i) {
	            if((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	                if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Trajectory start;
	                    (start = new Trajectory()).x = this.x;
	                    start.y = this.y;
	                    Trajectory shot;
	                    (shot = this.computeViewport(target.posX - start.x, target.posY - target.bodyHeight / 2 - start.y, start)).owner = target;
	                    shot.lifetime = 1;
	                    if(shot.targetY < 3) {
	                        shot.targetY = 3;
	                    }
	                    this.projectiles.add(shot);
	                }
	            }
	            ++this.spawnIndex;
	        }
	        for(i = this.spawnIndex; i < 5; ++i) {
	            Trajectory start;
	            (start = new Trajectory()).x = this.x;
	            start.y = this.y;
	            Trajectory shot;
	            (shot = this.computeViewport(MathUtils.nextSignedInRange(60, 140), MathUtils.nextNonZeroSigned(60), start)).owner = null;
	            shot.lifetime = 1;
	            if(shot.targetY < 3) {
	                shot.targetY = 3;
	            }
	            this.projectiles.add(shot);
	        }
	    }

	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Spiral trail around the caster after frame 10, with a hit on every target at frame 20.
	private void updateWaves() {
	    int i, i$1;
	    for(i = 0; i < this.projectiles.size(); i++) {
	        Projectile projectile;
	        projectile = (Projectile)this.projectiles.get(i);
	        projectile.age++;
	        if(projectile.age < projectile.color)
	            continue;
	        this.projectiles.removeAt(i);
	        i--;
	    }

	    if(this.frame == 10) {
	    	// The origin shifts 20 forward, and another 30 to the left when side is 0.
	    	this.x += this.flags * 20;
	    	if (this.side == 0) {
	    		this.x -= 30;
	    	}
	    	this.speed = 5;
	    	this.stepX = this.flags * this.speed;
	    }
	    if(this.frame > 10) {
	        // The angle steps back 30 degrees per frame, a full turn every 12 frames, and the
	        // radius grows by 3 every 4 frames. At frame 20 the angle is 120 and the radius 41,
	        // giving a horizontal radius of 82 / 3 = 27.
	        i = 360 - this.frame % 12 * 30;
	        int minDistance = 26 + this.frame / 4 * 3;
	        // savedX and savedY hold the spiral offset before the division by 1000 applied when
	        // the particle is placed.
	        this.savedX = MathUtils.cos(MathUtils.normalizeAngle(i)) * ((minDistance << 1) / 3);
	        this.savedY = MathUtils.sin(MathUtils.normalizeAngle(i)) * minDistance;
	        if(this.frame < this.scale) {
	            Projectile projectile1;
	            (projectile1 = new Projectile(this.x + this.savedX / 1000, this.y + this.savedY / 1000)).color = 12;
	            this.projectiles.add(projectile1);
	        }
	        
	    }
	    ModelRecord record;
	    Creature2 target;
	    if(this.frame == 20) {
	        for(i$1 = 0; i$1 < this.route.size(); ++i$1) {
	            if((record = (ModelRecord)this.route.get(i$1)) != null) {
	                 if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                	 applyStance(1, target);
	                 }
	            }
	        }
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Trail at the caster until frameLimit, then effect 1 near (minX, limitY).
	private void updateFlashes() {
	    int i;
	    for(i = 0; i < this.projectiles.size(); ++i) {
	        Projectile projectile;
	        (projectile = (Projectile)this.projectiles.get(i)).advance();
	        if(projectile.age < projectile.color) {
	            continue;
	        }
	        this.projectiles.removeAt(i);
	        i--;
	    }
	    // After frameLimit no trail is added. The pattern ends once frame reaches scale and the
	    // last trail particle expires.
	    if(this.frame == this.frameLimit) {
	        GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(12), this.limitY + MathUtils.nextNonZeroSigned(12), this.side, this.owner);	        
	    } else {
	        if(this.frame < this.frameLimit) {
	            Projectile projectile1;
	            (projectile1 = new Projectile()).x = this.x;
	            projectile1.y = this.y;
	            projectile1.color = 6;
	            this.projectiles.add(projectile1);
	        }
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }		
	}
	
	// Dash toward target3 with a strike at frame 8; each frame spawns a column of particles sized by path[frame].
	private void updateSpawnRings() {
	    int i;
	    Projectile projectile;
	    // Frames 2, 4 and 6 hold x at 24 units behind savedX.
	    if(this.frame == 2 || this.frame == 4 || this.frame == 6) {
	        this.x = this.savedX - this.flags * 24;
	    }
	    // From frame 7, stepX grows by twice flags each frame while it is at most 20.
	    if(this.frame >= 7 && this.stepX <= 20) {
	        this.stepX += this.flags << 1;
	    }

	    if(this.frame == 8) {
	        applyStance(2, target3);
	        GameScreen.spawnEffect((short)132, (byte)this.startX, this.x + this.flags * 10, this.target.posY - this.target.bodyHeight / 2 - 5, 0, this.side, this.owner);
	    }
	    for(i = 0; i < this.projectiles.size(); ++i) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        // When startX is 0, particles get alpha 0 from age 2.
	        if (this.startX == 0 && p.age == 2) {
	            p.alpha = 0;
	        }
	        if(p.age < p.color) {
	            continue;
	        }
	        this.projectiles.remove(p);
	        --i;
	    }
	    if (this.frame < this.scale) {
			if (this.startX == 1) {
				// path needs an entry for every frame below scale. The column holds path[frame] +
				// 1 particles 20 apart, centred on y: path 3 gives four at y-30, y-10, y+10 and
				// y+30.
				for(i = 0; i <= path[frame] ; i++) {
					(projectile = new Projectile()).x = this.x;
					projectile.y = this.y - path[frame] * 10 + i * 20;
					// Inner particles last longer. path 2 gives lifetimes 2,4,2; path 3 gives
					// 2,4,4,2; 4 or more gives 2,4,6,4,2 with 2 for any beyond.
					if (path[frame] >= 2) {
						if (path[frame] == 2) {
							if (i == 1) {
							    projectile.color = 4;
							} else {
							    projectile.color = 2;
							}
						} else if (path[frame] == 3) {
							if (i == 1|| i == 2) {
							    projectile.color = 4;
							} else {
							    projectile.color = 2;
							}			
						} else {
							if (i == 2) {
							    projectile.color = 6;
							} else if (i == 1 || i == 3) {
								projectile.color = 4;
							} else {
							    projectile.color = 2;
							}			
						}
					} else {
						projectile.color = 2;
					}
					this.projectiles.add(projectile);
				}
			} else {
			    if (path[frame] == 2) {
					(projectile = new Projectile()).x = this.x;
					projectile.y = this.y;
					projectile.alpha = 1;
					projectile.color = 4;
		            this.projectiles.add(projectile);											   
			    }
			}
	    }

	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}


    /**
     * Intro phase. On frame 15 the boss is placed relative to the target's screen offset, with the
     * vertical offset halved. From frame 22, on even frames up to 32, creatures in the route are
     * struck.
     */
    private void updateIntroPhase() {
        if (frame >= 2 && frame <= 22 ) {
            setRandomPitch(2, 5, 12, true);
        }

        if (frame == 15) {
            int offX = target.posX - GameScreen.hud.posX;
            int offY = (target.posY - GameScreen.hud.posY) / 2;
            x = GameCanvas.centerX + 30 + MathUtils.nextNonZeroSigned(10) + offX;
            y = GameCanvas.centerY + MathUtils.nextNonZeroSigned(10) + offY;
            savedX = x - 90 + MathUtils.nextNonZeroSigned(10);
            savedY = y     + MathUtils.nextNonZeroSigned(10);
        }
        if (frame == 22) {
            GameScreen.spawnEffect((short) 133, 0, target.posX, target.posY, side, owner);
            if (state == 243)
                GameScreen.spawnEffect((short) 113, 2, target.posX, target.posY, side, owner);
            target.posY += 3; 
        }
        int rand = 0;
        // rand is not reset inside the loop, so under state 243, once one draw sets it to 1, the
        // rest of that frame's effects use variant 1 too.
        if (frame >= 22 && frame % 2 == 0 && frame <= 32) {
            // While route entries remain, spawnIndex is advanced once per route entry. When it
            // reaches route.size(), the remaining even frames play a random effect 110 to 140 px
            // beside the target instead.
            if (spawnIndex < route.size()) {
                for (int i = 0; i < route.size(); i++) {
                    ModelRecord m = (ModelRecord) route.get(spawnIndex);
                    if (state == 243) {
                        if (MathUtils.nextBounded(2) == 0)
                            rand = 1;
                    }
                    Creature2 creature;
                    if (m != null)
                        if ((creature = Creature2.findBySpriteId((int) m.typeCode, m.flags)) != null) {
                            applyStance(2, creature);
                            GameScreen.spawnEffect((short) 134, rand, creature.posX, creature.posY, side, owner);
                        }
                    spawnIndex++;
                }
            }
            else {
                if (state == 243) {
                    if (MathUtils.nextBounded(2) == 0)
                        rand = 1;
                }
                GameScreen.spawnEffect((short) 134, rand, target.posX + MathUtils.nextInRange(110, 140), target.posY + MathUtils.nextInRange(10, 40), side, owner);
            }
        }

        // The phase restarts only after scale is reached and no projectiles remain.
        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateSpawnWave() {
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            if (proj.age == 1) {
                // Only projectiles with maxFrames 0 are checked against terrain. Those landing on
                // a type other than 0 or 2 are dropped at once, and the rest show a landing effect
                // whose variant follows alpha.
                if (proj.maxFrames == 0) {
                    int terrain;
                    if ((terrain = GameScreen2.currentMap.getWalkFlag(proj.x / 1000, proj.y / 1000)) != 0 && terrain != 2)
                        proj.dead = true;
                    else {
                        if (proj.alpha == 0)
                            GameScreen.spawnEffect((short) 63, 0, proj.x / 1000, proj.y / 1000, side, owner);
                        if (proj.alpha == 1)
                            GameScreen.spawnEffect((short) 63, 3, proj.x / 1000, proj.y / 1000, side, owner);
                    }
                }

                if (MathUtils.nextBounded(6) == 0)
                    GameScreen.spawnEffect((short) 110, proj.alpha, proj.x / 1000, proj.y / 1000, side, owner);
            }

            // A projectile lives until age reaches twice headSprite.duration; duration 5 removes
            // it at age 10.
            if (proj.age / 2 >= headSprite.frameCount || proj.dead) {
                // Stepping i back after a removal keeps the loop on the element that slid into
                // this slot.
                projectiles.remove(proj);
                i--;
            }
        }

        if (frame < 7) {
            int angleOffset = 0;
            if (state == 239)
                angleOffset = frame * 10;

            Projectile proj;
            (proj = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 35) * (6 - frame) * maxSpeed;
            // The y radius uses maxSpeed - 4, so the ring is flatter than it is wide whenever
            // maxSpeed is above 4.
            proj.y = y * 1000 + MathUtils.sin(angleOffset + 35) * (6 - frame) * (maxSpeed - 4);
            proj.maxFrames = frame % 2;
            proj.type = 0;
            projectiles.add(proj);
            Projectile proj1;
            (proj1 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 145) * (6 - frame) * maxSpeed;
            proj1.y = y * 1000 + MathUtils.sin(angleOffset + 145) * (6 - frame) * (maxSpeed - 4);
            proj1.maxFrames = frame % 2;
            proj1.type = 1;
            projectiles.add(proj1);
            Projectile proj2;
            (proj2 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 215) * (6 - frame) * maxSpeed;
            proj2.y = y * 1000 + MathUtils.sin(angleOffset + 215) * (6 - frame) * (maxSpeed - 4);
            proj2.maxFrames = frame % 2;
            proj2.type = 2;
            projectiles.add(proj2);
            Projectile proj3;
            (proj3 = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.normalizeAngle(angleOffset + 325)) * (6 - frame) * maxSpeed;
            proj3.y = y * 1000 + MathUtils.sin(MathUtils.normalizeAngle(angleOffset + 325)) * (6 - frame) * (maxSpeed - 4);
            proj3.maxFrames = frame % 2;
            proj3.type = 3;
            projectiles.add(proj3);

            int terrain;
            if (proj.age % 2 == 1 && ((terrain = GameScreen2.currentMap.getWalkFlag(proj.x / 10, proj.y / 10)) == 0 || terrain == 2))
                GameScreen.spawnEffect((short) 63, 0, proj.x / 10, proj.y / 10, side, owner);
            if (frame % 4 == 2 && finished)
                ;
        }
        else if (frame < 20) {
            if (frame == 7 && !isActorDown(2))
                applyStance(2, target3);
            GameScreen.spawnEffect((short) 108, 7, x, y - MathUtils.nextBounded(240), side, owner);
            if (MathUtils.nextBounded(3) == 0)
                GameScreen.spawnEffect((short) 110, 1, x, y, side, owner);
            // savedY climbs 60 per frame to a cap of 480. The sparkle and finale phases then drain
            // it 120 per frame, so effects there start four frames after 480.
            savedY += 60;
            if (savedY > 480)
                savedY = 480;

            if (frame % 2 == 1) {
                int angleOffset = 0;

                if (state == 239)
                    angleOffset = (frame - 7) / 2 * 5;
                index++;
                Projectile proj;
                (proj = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.normalizeAngle(angleOffset + 0)) * ((frame - 5) / 2) * maxSpeed;
                proj.y = y * 1000 + MathUtils.sin(MathUtils.normalizeAngle(angleOffset + 0)) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj.alpha = 1;
                // The index counter, not frame, picks the alternating flag, because this block
                // runs only on odd frames and frame % 2 would always be 1 here.
                proj.maxFrames = index % 2;
                proj.type = 0;
                projectiles.add(proj);
                Projectile proj1;
                (proj1 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 90) * ((frame - 5) / 2) * maxSpeed;
                proj1.y = y * 1000 + MathUtils.sin(angleOffset + 90) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj1.alpha = 1;
                proj1.type = 1;
                proj1.maxFrames = index % 2;
                projectiles.add(proj1);
                Projectile proj2;
                (proj2 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 180) * ((frame - 5) / 2) * maxSpeed;
                proj2.y = y * 1000 + MathUtils.sin(angleOffset + 180) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj2.alpha = 1;
                proj2.maxFrames = index % 2;
                proj2.type = 2;
                projectiles.add(proj2);
                Projectile proj3;
                (proj3 = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.normalizeAngle(angleOffset + 270)) * ((frame - 5) / 2) * maxSpeed;
                proj3.y = y * 1000 + MathUtils.sin(MathUtils.normalizeAngle(angleOffset + 270)) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj3.alpha = 1;
                proj3.type = 3;
                proj3.maxFrames = index % 2;
                projectiles.add(proj3);
            }
        }

        // The hit on target2 lands five frames before the phase ends.
        if (frame == scale - 5) {
            applyStance(2, target3);
            GameScreen.spawnEffect((short) 112, 1, x, y, side, owner);
        }

        // Unlike most phases, this one ends at scale even with projectiles still alive, and the
        // return skips the ambient effects on that frame.
        if (frame >= scale) {
            onStart();
            return;
        }

        if (frame % 4 == 0) {
            GameMap.animCounterA = 105;
            GameScreen.spawnEffect((short) 59, 0, x + MathUtils.nextNonZeroSigned(15), y + 5 + MathUtils.nextNonZeroSigned(5), side, owner);
        }
    }

    /**
     * While the move runs, the target is pinned to the boss position at height 4, and a trail puff
     * is left every odd frame.
     */
    private void updateMoveTrail() {
        if (frame < scale) {
            if (!isActorDown(1)) {
                target.posX = x;
                target.posY = y;
                target.bounceHeight = 4;
            }
            if (frame % 2 == 1) {
                Projectile proj = new Projectile(x, y);
                proj.alpha = 0;
                projectiles.add(proj);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            // Trail puffs live four ticks.
            if (proj.age >= 4) {
                projectiles.remove(proj);
                i--;
            }
        }

        // On the final frame, movement stops, the target is lowered again, and one marker is
        // placed 24 px above limitY at minX.
        if (frame == scale) {
            target.dialog.trigger((byte) 0);
            stepX = 0;
            stepY = 0;
            if (!isActorDown(1))
                target.bounceHeight = 0;
            Projectile proj = new Projectile(minX, limitY - 24);
            proj.alpha = 1;
            projectiles.add(proj);
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateShots() {
        if (frame == 4)
            GameScreen.spawnEffect((short) 30, 0, x, y, 200, side, owner);

        // A shot is fired every third frame from 9 through scale, one per route entry in order.
        // After that, shots go to random points about 120 px ahead, mirrored when side is 0.
        if (frame >= 9 && frame <= scale && frame % 3 == 0) {
            if (spawnIndex < route.size()) {
                ModelRecord m = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 creature;
                if (m != null)
                    if ((creature = Creature2.findBySpriteId((int) m.typeCode, m.flags)) != null) {
                        Trajectory bullet = new Trajectory();
                        // Shots aim at the creature's mid-body, bodyHeight / 2 above its feet.
                        Trajectory proj2 = computeViewport(creature.posX - x, creature.posY - creature.bodyHeight / 2 - y, bullet);
                        projectiles.add(proj2);
                    }
            }
            else {
                Trajectory bullet = new Trajectory();
                int posX = 120 + MathUtils.nextNonZeroSigned(30);
                int posY = MathUtils.nextNonZeroSigned(50);
                if (side == 0)
                    posX = -posX;
                Trajectory proj2 = computeViewport(posX, posY, bullet);
                projectiles.add(proj2);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            if (p.age >= p.lifetime) {
                GameScreen.spawnEffect((short) 57, 0, p.x, p.y, side, owner);
                projectiles.remove(p);
                i--;
            }
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateHomingShots() {
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            // The hit is applied when a shot arrives, not when it is fired, and only if the shot
            // carries an owner.
            if (p.age >= p.lifetime) {
                GameScreen.spawnEffect((short) 103, 0, p.accelX, p.accelY, side, owner);
                if (p.owner != null) {
                    applyStance(2, p.owner);
                    GameScreen.spawnEffect((short) 8, 0, p.owner.posX, p.owner.posY - p.owner.bodyHeight / 2, side, p.owner);
                }
                projectiles.remove(p);
                i--;
            }
        }

        if (frame == 9 && !isActorDown(2)) {
            // With several route entries, every listed creature gets a shot and the phase length
            // is fixed at 25. Otherwise a single shot goes 10 px beside target2, and the phase
            // lasts 15 frames past that shot's flight time.
            if (route.size() > 1) {
                scale = 25;
                for (int i = 0; i < route.size(); i++) {
                    ModelRecord m;
                    Creature2 creature;
                    if ((m = (ModelRecord) route.get(i)) != null)
                        if ((creature = Creature2.findBySpriteId((int) m.typeCode, m.flags)) != null) {
                            Trajectory proj = new Trajectory();
                            Trajectory proj2;
                            (proj2 = computeViewportRect(creature.posX - x, creature.posY - y, proj, x, y, creature.posX, creature.posY)).targetX = side;
                            proj2.owner = creature;
                            projectiles.add(proj2);
                        }
                }
            }
            else {
                if (side == 0)
                    minX = target3.posX + 10;
                else
                    minX = target3.posX - 10;
                limitY = target3.posY + 5;
                Trajectory proj;
                (proj = computeViewport(minX - x, limitY - y, new Trajectory())).targetX = side;
                proj.owner = target3;
                projectiles.add(proj);
                scale = 15 + proj.lifetime;
            }
        }

        // This phase ends at scale even if shots are still in flight.
        if (frame >= scale)
            onStart();
    }

    private void updateProjectileHits() {
        // Two volleys go to every route creature: kind 0 on frame 1 and kind 1 on frame 10.
        if (frame == 1 || frame == 10) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord m;
                Creature2 creature;
                if ((m = (ModelRecord) route.get(i)) != null)
                    if ((creature = Creature2.findBySpriteId((int) m.typeCode, m.flags)) != null) {
                        Trajectory bullet;
                        (bullet = new Trajectory()).owner = creature;
                        Trajectory proj = computeViewport(creature.posX - x, creature.posY - creature.bodyHeight / 2 - y, bullet);
                        if (frame == 1)
                            proj.kind = 0;
                        if (frame == 10)
                            proj.kind = 1;
                        projectiles.add(proj);
                    }
            }
        }

        if (frame == 6 && !isActorDown(1))
            target.showText(GameTextResources.haHaLabel, true);

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            if (p.age >= p.lifetime) {
                if (p.kind == 0) {
                    Projectile proj;
                    (proj = new Projectile()).alpha = p.kind;
                    // A kind 0 landing particle lives twice the shot's flight time plus 10 ticks,
                    // so lifetime 8 gives 26. Kind 1 lives a random 12 to 20 ticks.
                    proj.color = (p.lifetime << 1) + 10;
                    proj.owner = p.owner;
                    particles.add(proj);
                }
                else {
                    Projectile proj;
                    (proj = new Projectile()).alpha = p.kind;
                    proj.color = MathUtils.nextInRange(12, 20);
                    proj.owner = p.owner;
                    particles.add(proj);
                }
                projectiles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        // This phase waits for both shots and landing particles to run out.
        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0)
            onStart();
    }

    private void updatePlayerState() {
        // Frames 2 to 29 keep the target's dead flag set. Frames 30 to 33 then step posZ through
        // -20, -10, 10, 20, with activeFlag turned on from frame 32.
        if (frame >= 30) {
            if (!isActorDown(1) && frame == 30) {
                target.dead = false;
                target.activeFlag = false;
                target.bounceHeight = -20;
            }
            if (!isActorDown(1) && frame == 31) {
                target.dead = false;
                target.activeFlag = false;
                target.bounceHeight = -10;
            }
            if (!isActorDown(1) && frame == 32) {
                target.dead = false;
                target.activeFlag = true;
                target.bounceHeight = 10;
            }
            if (!isActorDown(1) && frame == 33) {
                target.dead = false;
                target.activeFlag = true;
                target.bounceHeight = 20;
            }
        }
        else if (frame >= 2 && frame < 30)
            if (!isActorDown(1))
                target.dead = true;

        // From frame 10, every fifth frame takes the next route entry. Its marker lives 12 ticks
        // and its particle 20.
        if (frame >= 8 && frame % 5 == 0)
            if (spawnIndex < route.size()) {
                ModelRecord m = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 creature;
                Projectile proj;
                if (m != null) {
                    if ((creature = Creature2.findBySpriteId((int) m.typeCode, m.flags)) != null) {
                        (proj = new Projectile()).x = creature.posX;
                        proj.y = creature.posY;
                        proj.color = 12;
                        projectiles.add(proj);
                        Projectile proj2;
                        (proj2 = new Projectile()).x = creature.posX;
                        proj2.y = creature.posY + 10;
                        proj2.color = 20;
                        particles.add(proj2);
                        applyStance(2, creature);
                    }
                }
                setRandomPitch(3, 5, 10, false);
            }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p;
            (p = (Projectile) projectiles.get(i)).advance();
            if (p.age >= p.color) {
                projectiles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            // Particle alpha ramps up over the first three ticks and down over the last three.
            // With color 20, ages 18 and 19 give alpha 2 and 1.
            if (p.age < 3)
                p.alpha = p.age;
            if (p.age > p.color - 3)
                p.alpha = p.color - p.age;
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        if (frame >= scale) {
            // The dead flag is cleared at the end so the target is not left in that state.
            if (!isActorDown(1))
                target.dead = false;
            onStart();
        }
    }

    private void updateSparkle() {
        // Every 20th global tick, two item effects per route entry appear 200 px above the boss.
        // offsetTable must hold at least one entry, since it is indexed with a random value
        // bounded by length - 1.
        if (GameScreen2.frameTick % 20 == 0) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord m;
                if ((m = (ModelRecord) route.get(i)) != null) {
                    GameScreen.spawnStrike((short) -1, target, m, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)], y - 200 + MathUtils.nextInRange(-10, 10));
                    GameScreen.spawnStrike((short) -1, target, m, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)], y - 200 + MathUtils.nextInRange(-10, 10));
                }
            }
        }

        // Effect 164 plays only while duration is 0 or 1, and each play raises it.
        if (frame == 16 && duration <= 1) {
            duration++;
            GameScreen.spawnEffect((short) 164, 0, x, y, side, owner);
        }
        if (frame == 10 || frame == 16) {
            // Four particles start 80 px left, 40 px above, 40 px below and 80 px right of the
            // boss, in times-10 fixed point. Each is given a velocity heading back across the
            // centre, and lives 22 ticks.
            for (int i = 0; i < 4; i++) {
                Projectile proj = new Projectile();
                if (i == 0) {
                    proj.x = (x - 80) * 10;
                    proj.y = y * 10;
                    proj.dx = MathUtils.nextInRange(30, 50);
                    proj.dy = MathUtils.nextInRange(30, 50);
                }
                else if (i == 1) {
                    proj.x = x * 10;
                    proj.y = (y - 40) * 10;
                    proj.dx = -MathUtils.nextInRange(40, 60);
                    proj.dy = MathUtils.nextInRange(20, 40);
                }
                else if (i == 2) {
                    proj.x = x * 10;
                    proj.y = (y + 40) * 10;
                    proj.dx = MathUtils.nextInRange(40, 60);
                    proj.dy = -MathUtils.nextInRange(25, 45);
                }
                else if (i == 3) {
                    proj.x = (x + 80) * 10;
                    proj.y = y * 10;
                    proj.dx = -MathUtils.nextInRange(30, 50);
                    proj.dy = -MathUtils.nextInRange(30, 50);
                }
                // The frame 10 burst flags the odd entries and the frame 16 burst flags the even
                // ones, so the two bursts alternate variants.
                if (i % 2 == 1 && frame == 10 || i % 2 == 0 && frame == 16)
                    proj.alpha = 1;
                proj.color = 22;
                particles.add(proj);
            }
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            if (proj.age >= 6) {
                projectiles.remove(proj);
                i--;
            }
        }

        if (frame > 16) {
            if (savedY > 0) {
                savedY -= 120;
                if (savedY < 0)
                    savedY = 0;
            }
            // Ambient dust starts only after savedY has drained to 0, and stops at scale.
            if (savedY == 0 && frame < scale) {
                if (MathUtils.nextBounded(2) == 0) {
                    Projectile proj = new Projectile(x + MathUtils.nextNonZeroSigned(20), y + 5 + MathUtils.nextNonZeroSigned(10));
                    projectiles.add(proj);
                }

                if (frame % 4 == 0)
                    GameMap.animCounterA = 105;
            }
        }
    }

    private void updateFinale() {
        if (frame == 10 || frame == 16 && state == 237) {
            // Same four-point burst as the sparkle phase; here variant flags apply only in state
            // 237.
            for (int i = 0; i < 4; i++) {
                Projectile proj = new Projectile();
                if (i == 0) {
                    proj.x = (x - 80) * 10;
                    proj.y = y * 10;
                    proj.dx = MathUtils.nextInRange(30, 50);
                    proj.dy = MathUtils.nextInRange(30, 50);
                }
                else if (i == 1) {
                    proj.x = x * 10;
                    proj.y = (y - 40) * 10;
                    proj.dx = -MathUtils.nextInRange(40, 60);
                    proj.dy = MathUtils.nextInRange(20, 40);
                }
                else if (i == 2) {
                    proj.x = x * 10;
                    proj.y = (y + 40) * 10;
                    proj.dx = MathUtils.nextInRange(40, 60);
                    proj.dy = -MathUtils.nextInRange(25, 45);
                }
                else if (i == 3) {
                    proj.x = (x + 80) * 10;
                    proj.y = y * 10;
                    proj.dx = -MathUtils.nextInRange(30, 50);
                    proj.dy = -MathUtils.nextInRange(30, 50);
                }
                if (state == 237 && (i % 2 == 1 && frame == 10 || i % 2 == 0 && frame == 16))
                    proj.alpha = 1;
                proj.color = 22;
                particles.add(proj);
            }
        }

        if (frame == scale - 5) {
            applyStance(2, target3);
            GameScreen.spawnEffect((short) 112, 0, x, y + 10, side, owner);
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            // Finale projectiles live twice legSprite.duration ticks.
            if (proj.age >= legSprite.frameCount << 1) {
                projectiles.remove(proj);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            int terrain;
            // Every fifth tick of a particle's life, a ground effect shows where the terrain below
            // is type 0 or 2.
            if (p.age % 5 == 0 && ((terrain = GameScreen2.currentMap.getWalkFlag(p.x / 10, p.y / 10)) == 0 || terrain == 2))
                GameScreen.spawnEffect((short) 63, 0, p.x / 10, p.y / 10, side, owner);
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        if (frame > 16) {
            if (savedY > 0) {
                savedY -= 120;
                if (savedY < 0)
                    savedY = 0;
            }
            if (savedY == 0 && frame < scale) {
                GameScreen.spawnEffect((short) 108, 6, x, y - MathUtils.nextBounded(240), side, owner);
                if (MathUtils.nextBounded(2) == 0) {
                    Projectile proj = new Projectile(x + MathUtils.nextNonZeroSigned(20), y + 5 + MathUtils.nextNonZeroSigned(10));
                    projectiles.add(proj);
                }

                if (frame % 4 == 0) {
                    GameMap.animCounterA = 105;
                    GameScreen.spawnEffect((short) 110, 0, x + MathUtils.nextNonZeroSigned(15), y + 5 + MathUtils.nextNonZeroSigned(5), side, owner);
                }
            }
        }
    }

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
                final int tile = GameScreen2.currentMap.getWalkFlag(trajectory.x, trajectory.y);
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
                final int tile = GameScreen2.currentMap.getWalkFlag(projectile2.x / 10, projectile2.y / 10);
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
            GameScreen.spawnEffect((short)16, 0, this.target.posX, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 2, this.side, this.owner);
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
            GameScreen.spawnEffect((short)16, 1, this.target.posX + n, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 2, this.side, this.owner);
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
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, byId.posX, byId.posY - byId.bodyHeight, (byte)17);
                        }
                        else {
                            if (applyDamageEffect) {
                                n = 16;
                            }
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, byId.posX, byId.posY - byId.bodyHeight, (byte)n);
                        }
                        // Find the 1058 effect entry; it plays its own hit effect and selects the extra value shown
                        int effectIndex = -1;
                        if (modelRecord != null && byId != null && this.target != null) {
                            for (int j = 0; j < modelRecord.texCoords.length; ++j) {
                                if (modelRecord.texCoords[j] == 1058) {
                                    GameScreen.spawnEffect((short)20, 0, byId.posX, byId.posY - byId.bodyHeight / 2, (byte)byId.direction2, this.owner);
                                    effectIndex = j;
                                    break;
                                }
                            }
                        }
                        // colors is indexed in parallel with effectIds, and the extra value is
                        // shown only when it is positive.
                        if (effectIndex >= 0 && modelRecord.colors[effectIndex] > 0) {
                            GameScreen.spawnEffect(modelRecord.colors[effectIndex], modelRecord.anchorZ, byId.posX, byId.posY - byId.bodyHeight, (byte)25);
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
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2 - 3, 300, this.side, this.owner);
    }

    private final void initVolley() {
        this.y -= 6;
        this.x += 30 * this.flags;
        this.scale = 20;
        this.maxSpeed = 10;
        this.priority = 2;
        this.headSprite = new TiledSprite(418, 6);
        GameScreen.spawnEffect((short)53, 0, this.x, this.target.posY - this.target.bodyHeight / 2 - 3, 300, this.side, this.owner);
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2 - 3, 300, this.side, this.owner);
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
        this.turnRate = this.target3.bodyHeight / 2;
        if (this.target != null) {
            // The target is marked dead, and its dialog, if any, is sent code 1.
            this.target.dead = true;
            if (this.target.dialog != null) {
                this.target.dialog.trigger((byte)1);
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
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2, 300, this.side, this.owner);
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
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2, 600, this.side, this.owner);
    }

    private final void initPounce() {
        this.headSprite = new TiledSprite(20, 10, 10);
        this.maxSpeed = 24;
        if (this.state == 206) {
            this.updateSide();
            this.headSprite = new TiledSprite(305, 16, 12);
            this.bodySprite = new TiledSprite(304, 10, 7);
            this.maxSpeed = 16;
        }
        else if (this.state == 207) {
            this.updateSide();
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
        GameScreen.spawnEffect((short)30, 0, this.x + n, this.target.posY - this.target.bodyHeight / 2, 500, this.side, this.owner);
    }

    private final void initSplit() {
        // turnRate keeps y from before the shift by half the body size, and targetAngle keeps a
        // point 20 from x before x moves by 30.
        this.turnRate = this.y;
        this.y += this.target.bodyHeight / 2;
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
            GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2, 500, this.side, this.owner);
        }
        else {
            this.shadowSprite = new TiledSprite(13, 24, 24);
            GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2, 300, this.side, this.owner);
        }
    }

    private final void initBurst() {
        // turnRate keeps y from before the shift by half the body size, and targetAngle keeps a
        // point 20 from x before x moves by 30.
        this.turnRate = this.y;
        this.y += this.target.bodyHeight / 2;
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
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - this.target.bodyHeight / 2, 500, this.side, this.owner);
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
        GameScreen.spawnEffect((short)30, 0, this.x, this.target.posY - (this.target.bodyHeight / 3 << 1), n, this.side, this.owner);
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
        GameScreen.spawnEffect((short)30, 0, this.x + 15 * this.flags, this.target.posY - (this.target.bodyHeight / 3 << 1), 200, this.side, this.owner);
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
            this.target.dialog.trigger((byte)1);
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

    /*
     * Each init method prepares one step of an attack. It shifts x and y by side, picks sprites, and
     * sets scale and speed, and some also spawn an effect or fill projectiles or particles. Methods
     * that test side==0 treat every other value as the opposite facing. Methods that test side==2
     * treat every other value like 0.
     */

    private void initEntrance() {
        side=(byte)target.facing;
        for(int i=0;i<2;i++) {
            // The fallback of 25 keeps the vertical spread above zero, because a bodyHeight of 1
            // would halve to 0. Example: bodyHeight 40 gives a spread of 20.
            int i1=25;
            if(target.bodyHeight>1) {
                i1=target.bodyHeight/2;
            }
            Projectile p=new Projectile(x+MathUtils.nextNonZeroSigned(20),
                    y+MathUtils.nextNonZeroSigned(i1));
            projectiles.add(p);
        }
        scale=16;
        if(side==0) {
            x-=20;
        }else {
            x+=20;
        }
        bodySprite=new TiledSprite(299,26,26,2);
        headSprite=new TiledSprite(273,24,24,4);
        delay=target.emblemByte;
    }

    private void initSpawn() {
        scale=20;
        maxSpeed=10;
        savedX=x;
        // This shift follows target.direction2, not side. savedX keeps the x from before the
        // shift.
        if(target.direction2==0) {
            x-=20;
        }else {
            x+=20;
        }
        delay=target.emblemByte;
        if(state==31) {
            headSprite=new TiledSprite(83,14,14);
            bodySprite=new TiledSprite(298,24,24,6);
        }else if(state==55||state==56||state==191||state==223||state==313) {
            headSprite=new TiledSprite(81,24,24);
            bodySprite=new TiledSprite(299,26,26,2);
            legSprite=new TiledSprite(27,24,24);
            // These four states also get a larger scale and a spawn effect on top of the shared
            // sprites.
            if(state==56||state==191||state==223||state==313) {
                // The shift binds looser than the division, so this is (bodyHeight/3)*2, truncated
                // first. Example: bodyHeight 40 gives 13*2 = 26 above posY.
                GameScreen.spawnEffect((short)30,0,x,target.posY-(target.bodyHeight/3<<1),1000,side,owner);
                scale=26;
            }
        }
    }

    private void initStep() {
        scale=16;
        if(side==0) {
            x-=20;
        }else {
            x+=20;
        }
        delay=target.emblemByte;
        bodySprite=new TiledSprite(298,24,24,6);
        // Outside state 51 the head sprite set earlier is left in place.
        if(state==51) {
            headSprite=new TiledSprite(299,26,26,2);
        }
    }

    private void initThrow2() {
        if(side==0) {
            this.x-=30;
        }else {
            this.x+=30;
        }
        y-=15;
        headSprite=new TiledSprite(116,38,53);
        bodySprite=new TiledSprite(117,38,22);
        scale=10;
        // This local x shadows the field. The field keeps the 30-unit shift, and the effect is
        // placed 45 units back the other way. For side 0 that is 15 ahead of the starting x.
        int x=this.x;
        if(side==0) {
            x+=45;
        }else {
            x-=45;
        }
        GameScreen.spawnEffect((short)30,0,x,y-30,300,side,
                owner);
    }

    private void initRecoil() {
        if(side==0) {
            x-=26;
        }else {
            x+=26;
        }
        y-=15;
        headSprite=new TiledSprite(116,38,53);
        scale=2;
    }

    private void initFlinch() {
        if(side==0) {
            x-=14;
        }else {
            x+=14;
        }
        y-=10;
        scale=6;
        if(state==73) {
            headSprite=new TiledSprite(115,34,27);
        }else {
            headSprite=new TiledSprite(35,34,27);
        }
    }

    private void initBite() {
        if(side==0) {
            x-=14;
        }else {
            x+=14;
        }
        savedX=x;
        savedY=y-10;
        maxSpeed=14;
        headSprite=new TiledSprite(47,41,14);
        bodySprite=new TiledSprite(35,34,27);
        // computeViewport is called after x is shifted, so the distances it receives are measured
        // from the new position. The same order holds in the other init methods that call it.
        computeViewport(minX-x, limitY-y, null);
        // bodySprite must be assigned before this line, since its frame count bounds the random
        // start frame.
        startX=MathUtils.nextBounded(bodySprite.frameCount);
    }

    private void initStrike() {
        if(side==0) {
            x-=25;
        }else {
            x+=25;
        }
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        computeViewport(minX-x, limitY-y, null);
        GameScreen.spawnEffect((short)3,0,x,y,side,
                owner);
    }

    private void initCast() {
        maxSpeed=12;
        if(state==145) {
            headSprite=new TiledSprite(60,15,15);
        }else if(state==146) {
            headSprite=new TiledSprite(59,23,23);
        }else if(state==147) {
            headSprite=new TiledSprite(20,10,10);
        }else if(state==148) {
            headSprite=new TiledSprite(73,20,20);
            priority=2;
            maxSpeed=14;
        }else {
            headSprite=new TiledSprite(114,21,14);
        }
        computeViewport(minX-x, limitY-y, null);
        target.aliveFlag=false;
    }
    
    private void initDash2() {
        scale=44;
        maxSpeed=12;
        headSprite=new TiledSprite(8,40,47,40,47);
        GameScreen.spawnEffect((short)30,0,x,y,300,side,owner);
    }
    
    private void initWait2() {
        scale=50;
        maxSpeed=12;
        headSprite=new TiledSprite(88,32,70);
        y=target.posY;
    }
    
    private void initGuard() {
        scale=16;
        if(state==183||state==215) {
            scale=18;
        }
        maxSpeed=12;
        headSprite=new TiledSprite(88,32,70);
        if(state==215) {
            headSprite=new TiledSprite(319,32,70);
        }
        y=target.posY;
    }
    
    private void initVolley2() {
        scale=20;
        maxSpeed=18;
        headSprite=new TiledSprite(422,32,70);
        y=target.posY;
        savedX=x+30*flags;
        legSprite=new TiledSprite(417,3);
        // i is always 30*flags, because savedX was just set from x. Both particles share it and
        // differ only by 5 in height.
        int i=savedX-x;
        particles.add(computeViewportRect(i,0,new Trajectory(),
                x,y-target.bodyHeight-20,minX, limitY));
        particles.add(computeViewportRect(i,0,new Trajectory(),
                x,y-target.bodyHeight-15,minX, limitY));
    }
    
    private void initIdle() {
        // -1 is the default. States 214 and 273 override it with 0.
        timeLeft=-1;
        scale=30;
        if(state==182) {
            headSprite=new TiledSprite(276,90,50);
        }else if(state==214||state==273) {
            headSprite=new TiledSprite(317,90,50);
            timeLeft=0;
        }else {
            headSprite=new TiledSprite(1,80,40);
        }
        bodySprite=new TiledSprite(27,24,32);
        legSprite=new TiledSprite(8,40,47,40,47);
        side=(byte)target.facing;
    }
    
    private void initSummon2() {
        // The camera is locked only when the target is the HUD actor.
        if(target==GameScreen.hud) {
            GameScreen.setCameraLocked(true);
        }
        // Unless actor 3 is down, the target is placed 30 units beside target3 at the same height,
        // on the left when side is 2.
        if(!isActorDown(3)) {
            target.posX=target3.posX+30;
            if(side==2) {
                target.posX=target3.posX-30;
            }
            target.posY=target3.posY;
        }
        int i=-15;
        if(side==0) {
            i=15;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
        headSprite=new TiledSprite(4,20,20);
        bodySprite=new TiledSprite(8,40,47,40,47);
        legSprite=new TiledSprite(11,40,50);
        scale=34;
    }
    
    private void initCharge2() {
        if(target==GameScreen.hud) {
            GameScreen.setCameraLocked(true);
        }
        if(!isActorDown(3)) {
            target.posX=target3.posX+30;
            if(side==2) {
                target.posX=target3.posX-30;
            }
            target.posY=target3.posY;
        }
        headSprite=new TiledSprite(4,20,20);
        bodySprite=new TiledSprite(8,40,47,40,47);
        legSprite=new TiledSprite(11,40,50);
        if(state==213||state==272) {
            shadowSprite=new TiledSprite(316,44,47);
        }
        scale=24;
    }
    
    private void initLeap() {
        // savedX takes half of the 20-unit shift and is based on the unshifted x.
        if(side==0) {
            savedX=x-10;
            x-=20;
        }else {
            savedX=x+10;
            x+=20;
        }
        savedY=y-12;
        headSprite=new TiledSprite(114,16,13);
        bodySprite=new TiledSprite(35,34,27);
        scale=6;
        stepX=3*flags;
    }
    
    private void initTurn() {
        scale=5;
        headSprite=new TiledSprite(120,50,25);
        if(state==143) {
            headSprite=new TiledSprite(2,53,29);
        }
        if(state==149) {
            headSprite=new TiledSprite(68,28,44);
        }
        priority=1;
        if(side==0) {
            x-=10;
        }else {
            x+=10;
        }
        if(side==0) {
            stepX=-8;
        }else {
            stepX=8;
        }
    }
    
    private void initRetreat2() {
        priority=1;
        if(side==0) {
            x-=10;
        }else {
            x+=10;
        }
        if(side==0) {
            deltaX=-12;
        }else {
            deltaX=12;
        }
        maxSpeed=12;
        headSprite=new TiledSprite(120,50,25);
        if(state==144) {
            headSprite=new TiledSprite(2,53,29);
        }
        computeViewport(minX-x, limitY-y, null);
    }
    
    private void initBurst2() {
        scale=26;
        if(state==227) {
            headSprite=new TiledSprite(317,90,50);
            bodySprite=new TiledSprite(334,75,42);
        }else {
            headSprite=new TiledSprite(1,80,40);
            bodySprite=new TiledSprite(62,48,34);
        }
        if(!isActorDown(3)) {
            // The target must be moved before x and y are copied from it. When actor 3 is down,
            // neither the target nor this mover is moved.
            target.posX=target3.posX-(flags*48);
            target.posY=target3.posY;
            x=target.posX;
            y=target.posY-target.bodyHeight/2;
        }
        for(int i=0;i<2;i++) {
        Projectile p=new Projectile();
            p.x=x+(flags*15);
            p.y=y;
            p.dx=flags*(5+MathUtils.nextBounded(2));
            p.dy=MathUtils.nextNonZeroSigned(2);
            p.color=6+MathUtils.nextBounded(3);
            p.maxFrames=MathUtils.nextBounded(3)==0?0:1;
            projectiles.add(p);
        }
    }
    
    private void initPull() {
        int i=20;
        if(side==2) {
            i=-20;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
        scale=8;
    }
    
    private void initShield() {
        scale=5;
        headSprite=new TiledSprite(186,19,22);
        bodySprite=new TiledSprite(187,20,20);
        legSprite=new TiledSprite(120,50,25);
        maxSpeed=14;
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initRoar2() {
        headSprite=new TiledSprite(125,60,44,60,44);
        bodySprite=new TiledSprite(126,45,45);
        legSprite=new TiledSprite(3,30,50);
        shadowSprite=new TiledSprite(128,16,16);
        maxSpeed=24;
        int i=-14;
        if(side==2) {
            i=14;
        }
        savedX=x+i;
        savedY=y+14;
        scale=49;
    }
    
    private void initSlide() {
        scale=5;
        int i=-25;
        if(side==2) {
            i=25;
        }
        x+=i;
        headSprite=new TiledSprite(124,27,22);
        maxSpeed=10;
    }
    
    private void initBackstep() {
        scale=8;
        headSprite=new TiledSprite(120,50,25);
        int i=-25;
        if(side==2) {
            i=25;
        }
        x+=i;
        y+=10;
    }
    
    private void initPounce2() {
        headSprite=new TiledSprite(45,80,25);
        bodySprite=new TiledSprite(8,40,47,40,47);
        scale=18;
        target.dead=true;
        limitY=target3.posY;
        y=target.posY;
    }
    
    private void initChant() {
        scale=5;
        headSprite=new TiledSprite(131,20,10);
        bodySprite=new TiledSprite(27,12,12);
        legSprite=new TiledSprite(120,50,25);
        maxSpeed=14;
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initSweep() {
        headSprite=new TiledSprite(120,50,25);
        scale=27;
        savedX=-15;
        if(side==2) {
            savedX=15;
        }
        // Integer division truncates toward zero, so five steps can fall short of the full
        // distance. Example: a distance of 47 gives stepX 9, which covers 45.
        stepX=(minX-(x+savedX))/5;
    }
    
    private void initDrift() {
        headSprite=new TiledSprite(130,48,39);
        scale=12;
        stepX=(minX-x)/5;
    }
    
    private void initNudge() {
        scale=10;
        headSprite=new TiledSprite(120,50,25);
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initRise2() {
        headSprite=new TiledSprite(129,40,80);
        bodySprite=new TiledSprite(76,32,70);
        limitY=target3.posY;
        scale=15;
    }
    
    private void initSpin2() {
        scale=32;
        headSprite=new TiledSprite(144,37,55);
        savedX=-30;
        if(side==2) {
            savedX=30;
        }
        y-=5;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initSnap() {
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        scale=40;
        y-=5;
        int i=10;
        if(side==2) {
            i=-10;
        }
        x+=i;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initPush() {
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        scale=20;
        y-=5;
        int i=10;
        if(side==2) {
            i=-10;
        }
        x+=i;
    }    
    
    private void initHowl() {
        maxSpeed=14;
        headSprite=new TiledSprite(81,24,24);
        if(state==150) {
            headSprite=new TiledSprite(83,14,14);
        }else if(state==151) {
            headSprite=new TiledSprite(80,30,15);
            startX=0;
        }else if(state==152) {
            headSprite=new TiledSprite(80,30,15);
            startX=1;
        }else if(state==153) {
            headSprite=new TiledSprite(80,30,15);
            startX=2;
        }
        scale=24;
        y-=10;
        // The offset is chosen here but added only at the end, so the state 113 effect spawns at
        // the unshifted x, though y has already moved up by 10.
        int i=10;
        if(side==2) {
            i=-10;
        }
        if(state==113) {
            GameScreen.spawnEffect((short)30,0,x,y,600,side,
                    owner);
        }else {
            // Every state except 113 overrides the scale and speed set above and spawns no effect.
            scale=8;
            maxSpeed=16;
        }
        x+=i;
    }
    
    private void initSwipe() {
        scale=30;
        headSprite=new TiledSprite(137,75,65);
        offsets=new int[2][];
        offsets[0]=new int[2];
        offsets[1]=new int[2];
        offsets[0][0]=0;
        offsets[0][1]=-37;
        offsets[1][0]=-28;
        offsets[1][1]=-28;
        int i=25;
        // offsets[0][0] is 0, so offsets[1][0] is the only x that needs mirroring.
        if(side==2) {
            offsets[1][0]=28;
            i=-25;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
    }
    
    private void initWhip() {
        headSprite=new TiledSprite(134,30,42);
        bodySprite=new TiledSprite(135,20,20);
        maxSpeed=12;
        int i=10;
        savedX=15;
        targetAngle=-10;
        if(side==0) {
            i=-10;
            savedX=-15;
            targetAngle=10;
        }
        x+=i;
        y-=5;
        scale=22;
    }
    
    private void initHeal() {
        headSprite=new TiledSprite(134,30,42);
        bodySprite=new TiledSprite(136,16,12);
        legSprite=new TiledSprite(131,20,10);
        maxSpeed=8;
        int i=10;
        savedX=15;
        targetAngle=-10;
        if(side==0) {
            i=-10;
            savedX=-15;
            targetAngle=10;
        }
        x+=i;
        y-=5;
        scale=22;
        // The anchor records the position after the shift, not the starting one.
        anchorX=x;
        anchorY=y;
    }
    
    private void initBlast2() {
        target.aliveFlag=false;
        scale=30;
        headSprite=new TiledSprite(133,36,44);
        int i=3;
        Projectile p;
        stepX=-8;
        if(side==2) {
            i=-3;
            stepX=8;
        }
        (p=new Projectile(x-15,y+i)).alpha=0;
        p.maxFrames=4;
        projectiles.add(p);
        (p=new Projectile(x+15,y-i)).alpha=1;
        p.maxFrames=4;
        projectiles.add(p);
    }
    
    private void initScatter() {
        headSprite=new TiledSprite(132,60,35);
        int i=25;
        int i1=10;
        if(side==0) {
            i=-25;
        }
        if(state==65||state==70) {
            headSprite=new TiledSprite(215,60,35);
            if(state==70) {
                maxSpeed=16;
                bodySprite=new TiledSprite(216,18,18);
            }
            i=28;
            if(side==0) {
                i=-28;
            }
            i1=13;
            timeLeft=-1;
        }
        scale=6;
        x+=i;
        y+=i1;
    }
    
    private void initShoot() {
        scale=34;
        maxSpeed=12;
        headSprite=new TiledSprite(78,22,28);
        bodySprite=new TiledSprite(20,10,10);
        Projectile p;
        (p=new Projectile(x-18,y-10)).alpha=MathUtils.nextBounded(3);
        projectiles.add(p);
        (p=new Projectile(x+18,y-10)).alpha=MathUtils.nextBounded(3);
        projectiles.add(p);
    }
    
    private void initHop() {
        scale=10;
        int i=15;
        if(side==0) {
            i=-15;
        }
        GameScreen.spawnEffect((short)30,0,x-i,y,300,side,
                owner);
        x+=i;
    }
    
    private void initDive() {
        headSprite=new TiledSprite(45,80,25);
        bodySprite=new TiledSprite(8,40,47,40,47);
        // y snaps to the target before savedX and savedY record it.
        scale=38;
        y=target.posY;
        savedX=x;
        savedY=y;
    }
    
    private void initStomp() {
        headSprite=new TiledSprite(148,104,85);
        bodySprite=new TiledSprite(149,73,73);
        legSprite=new TiledSprite(150,66,70,42,45);
        target.dead=false;
        offsets=new int[5][];
        for(int i=0;i<offsets.length;i++) {
            offsets[i]=new int[2];
        }
        offsets[0][0]=-15;
        offsets[0][1]=-30;
        offsets[1][0]=-30;
        offsets[1][1]=10;
        offsets[2][0]=38;
        offsets[2][1]=-30;
        offsets[3][0]=-30;
        offsets[3][1]=-20;
        offsets[4][0]=-20;
        offsets[4][1]=20;
        // Only the x of each pair is negated. This must run before the effect below, which reads
        // the mirrored offsets[2].
        if(side==2) {
            for(int i=0;i<offsets.length;i++) {
                offsets[i][0]=-offsets[i][0];
            }
        }
        GameScreen.spawnEffect((short)30,0,x+offsets[2][0],y+offsets[2][1],350,side,
                owner);
        scale=20;
    }
    
    private void initFreeze() {
        headSprite=new TiledSprite(146,96,24);
        bodySprite=new TiledSprite(147,48,12);
        legSprite=new TiledSprite(256,80,40);
        target.dead=false;
        scale=40;
        maxSpeed=30;
    }
    
    private void initAura() {
        headSprite=new TiledSprite(145,80,80,60,60);
        scale=12;
        target.dead=false;
        // With more than one route entry, one projectile is placed at each hero that is found, and
        // the return skips the position shift below. Null records and heroes that are not found
        // add nothing. maxFrames is 2 for heroes right of x and 0 otherwise.
        if(route.size()>1) {
            ModelRecord record;
        for(int j=0;j<route.size();j++) {
        if((record=(ModelRecord)route.get(j))!=null) {
        Creature2 hero;
        if((hero=Creature2.findBySpriteId((int)record.typeCode,
                record.flags))!=null) {
        Projectile p=new Projectile(hero.posX,hero.posY-hero.bodyHeight/2);
        if(x<p.x) {
            p.maxFrames=2;
        }else {
            p.maxFrames=0;
        }
        projectiles.add(p);
        }}}
            return;
        }
        int i=-15;
        if(side==2) {
            i=15;
        }
        x+=i;
        y-=10;
    }
    
    private void initFlare() {
        headSprite=new TiledSprite(144,37,55);
        scale=30;
        savedX=-25;
        savedY=-25;
        if(side==2) {
            savedX=25;
        }
        stepX=(minX-(x+savedX))/5;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initSparks() {
        scale=40;
        headSprite=new TiledSprite(179,54,25);
        for(int i=0;i<5;i++) {
            Projectile p;
            (p=new Projectile()).y=-MathUtils.nextBounded(30);
            p.dy=MathUtils.nextSignedInRange(3,8);
            p.alpha=MathUtils.nextBounded(3);
            projectiles.add(p);
        }
    }
    
    private void initArc() {
        // i ends as the negated sum of the first turnRate steps: -(4+8+12+16+20+24) = -84. The
        // search below then counts how many further steps, each growing by targetAngle, bring i1
        // back to zero.
        targetAngle=4;
        turnRate=6;
        int i=0;
        for(int j=1;j<=turnRate;j++) {
            i-=j*targetAngle;
        }
        headSprite=new TiledSprite(83,14,14);
        bodySprite=new TiledSprite(51,9,9);
        legSprite=new TiledSprite(52,5,5);
        x=target.posX;
        y=target.posY-target.bodyHeight/2;
        // horizontal position is kept in fixed point (x1000)
        savedX=x*1000;
        savedY=y;
        int i1=i-(limitY-y);
        int j=turnRate-1;
        // j starts at turnRate-1 and grows by the step count found here. Example: with limitY
        // equal to y, i1 is -84 and the sum 4+8+...+24 reaches zero at j1=6, so j becomes 11. If
        // the sum up to j1=59 (7080) never reaches zero, j stays 5, so the division below never
        // divides by zero.
        if(i1<0) {
            for(int j1=1;j1<60;j1++) {
                i1+=j1*targetAngle;
                if(i1>=0) {
                    j+=j1;
                    break;
                }          
            }
        }
        deltaY=-(targetAngle*turnRate);
        // deltaX uses the same x1000 scale as savedX and spreads the whole horizontal gap over j
        // steps. Example: a gap of 110 with j=11 gives 10000 per step.
        deltaX=((minX-x)*1000)/j;
        scale=j;
    }
    
    private void initBlink() {
        headSprite=new TiledSprite(165,27,50);
        bodySprite=new TiledSprite(167,78,22);
        legSprite=new TiledSprite(166,50,60);
        scale=36;
        maxSpeed=12;
        GameScreen.spawnEffect((short)30,0,x,y,500,side,
                owner);
        int i=-15;
        // savedX is taken from the unshifted x: x+15 by default, or x-63 when side is 2.
        savedX=x+15;
        savedY=target.posY-22;
        if(side==2) {
            i=15;
            savedX=x-63;
        }
        x+=i;
        y-=5;
    }
    
    private void initDrop2() {
        headSprite=new TiledSprite(165,27,50);
        scale=30;
        GameScreen.spawnEffect((short)30,0,x,y,400,side,
                owner);
        int i=-15;
        if(side==2) {
            i=15;
        }
        x+=i;
        y-=5;
    }
    
    private void initPoke() {
        headSprite=new TiledSprite(188,9,16);
        maxSpeed=12;
        y=target.posY-target3.bodyHeight/2;
        if(side==0) {
            x-=15;
        }else {
            x+=15;
        }
        computeViewport(minX-x, limitY-y, null);
    }

    private void initFrames() {
        scale = 34;
        maxSpeed = 12;
        GameScreen.spawnEffect((short) 30, 0, x + flags * 25, y - 5, 400, side, owner);
        headSprite = new TiledSprite(185, 55, 25);
        if (state == 193) {
            bodySprite = new TiledSprite(285, 111, 90);
            path = new int[]{0, 1, 2, 1};
        } else if (state == 225) {
            scale = 40;
            headSprite = new TiledSprite(333, 55, 25);
            bodySprite = new TiledSprite(332, 111, 90);
            path = new int[]{0, 1, 2, 1};
        } else if (state == 302) {
            headSprite = new TiledSprite(419, 2);
            bodySprite = new TiledSprite(404, 3);
            path = new int[]{0, 1, 2, 1};
            shadowSprite = new TiledSprite(405, 3);
            int endX;
            // dx is always -50 * direction, which gives a level trajectory ending 50 behind the
            // start.
            int dx = (endX = x - 50 * flags) - x;
            projectiles.add(computeViewportRect(dx, 0, new Trajectory(), x, y, endX, y));
        } else {
            bodySprite = new TiledSprite(184, 111, 70, 79, 50);
            path = new int[]{0, 1};
        }
        legSprite = new TiledSprite(251, 52, 21);
    }

    private void startRetreat() {
        headSprite = new TiledSprite(53, 9, 9);
        bodySprite = new TiledSprite(183, 20, 54);
        maxSpeed = 24;
        scale = 25;
        y -= 6;
        if (side == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Trajectory trajectory;
        (trajectory = computeViewport(minX - x, limitY - y, new Trajectory())).angle = 1;
        GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
        projectiles.add(trajectory);
        anchorX = target.posX;
        anchorY = target.posY;
    }

    /**
     * This is the same as startRetreat except for a shorter duration of 16 frames.
     */
    private void startRetreatQuick() {
        headSprite = new TiledSprite(53, 9, 9);
        bodySprite = new TiledSprite(183, 20, 54);
        maxSpeed = 24;
        scale = 16;
        y -= 6;
        if (side == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Trajectory trajectory;
        (trajectory = computeViewport(minX - x, limitY - y, new Trajectory())).angle = 1;
        GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
        projectiles.add(trajectory);
        anchorX = target.posX;
        anchorY = target.posY;
    }

    private void startHitEffect() {
        y = target.posY;
        headSprite = new TiledSprite(183, 20, 54);
        scale = 44;
        GameScreen.spawnEffect((short) 30, 0, x, y - target.bodyHeight / 2, 300, side, owner);
    }

    private void resetPosition() {
        y = target.posY;
        headSprite = new TiledSprite(183, 20, 54);
        scale = 24;
    }

    private void startCharge() {
        headSprite = new TiledSprite(183, 20, 54);
        if (state == 177)
            headSprite = new TiledSprite(265, 20, 54);
        scale = 50;
        GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
    }

    private void startWait() {
        headSprite = new TiledSprite(183, 20, 54);
        scale = 16;
    }

    // 1 checks the caster, 2 the target, 3 either of them
    private boolean isActorDown(int actor) {
        if (actor == 1 && (target == null || target.canAct()))
            return true;
        if (actor == 2 && (target3 == null || target3.canAct()))
            return true;
        if (actor == 3 && (target == null || target.canAct() || target3 == null || target3.canAct()))
            return true;
        return false;
    }

    private void startSkill() {
        if (state != 259 && state != 260 && state != 261) {
            headSprite = new TiledSprite(7, 34, 64, 2);
            if (state == 228) {
                bodySprite = new TiledSprite(336, 74, 30, 3);
                legSprite = new TiledSprite(78, 22, 28, 5);
            }
        } else {
            // Skills 259 to 261 map to variants 1 to 3, and all three sprites share that variant.
            if (state == 259)
                delay = 1;
            else if (state == 260)
                delay = 2;
            else if (state == 261)
                delay = 3;
            bodySprite = new TiledSprite(336, 74, 30, (byte) 3, delay);
            legSprite = new TiledSprite(78, 22, 28, (byte) 5, delay);
            headSprite = new TiledSprite(7, 34, 64, (byte) 2, delay);
        }
        scale = 30;
        GameScreen.spawnEffect((short) 30, 0, x, y, 250, side, owner);
        // target is read with no null check, so it must be set before this runs.
        limitY = target3.posY;
    }

    private void startTimedSkill() {
        delay = 0;
        // Skills 262 to 264 give variants 1 to 3. Any other skill keeps variant 0.
        if (state == 262)
            delay = 1;
        else if (state == 263)
            delay = 2;
        else if (state == 264)
            delay = 3;
        headSprite = new TiledSprite(32, 45, 45, (byte) 5, delay);
        bodySprite = new TiledSprite(78, 22, 28, (byte) 5, delay);
        legSprite = new TiledSprite(224, 22, 28, (byte) 5, delay);
        shadowSprite = new TiledSprite(38, 50, 80, (byte) 3, delay);
        scale = 30;
        maxSpeed = 12;
        y = target.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - target.bodyHeight / 2, 1200, side, owner);
    }

    private void drawTrail() {
        ModelRecord record;
        Creature2 creature;
        // The trail follows the first route creature while it can still be found. Otherwise the
        // last x and y are kept.
        if ((record = (ModelRecord) route.get(0)) != null && (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
            x = creature.posX;
            y = creature.posY;
        }
        // One effect per angle, placed on an ellipse twice as wide as it is tall. The sin and cos
        // results are divided by 1024, so 1024 counts as one. With radius 20 and a cos of 1024,
        // the point sits 40 to the right of x.
        for (int i = 0; i < angles.length; i++)
            GameScreen.spawnEffect((short) 166, 0, 2 * (MathUtils.cos(angles[i]) * angleStep) / 1024 + x, MathUtils.sin(angles[i]) * angleStep / 1024 + y, side, owner);
    }

    private void startWave() {
        headSprite = new TiledSprite(37, 31, 74);
        legSprite = new TiledSprite(40, 63, 20);
        shadowSprite = new TiledSprite(41, 40, 40);
        y = target.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - target.bodyHeight / 2, 1200, side, owner);
        path = new int[]{-1, -1, -1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 1, 1, 1, 0, 0, 0};
        scale = 30;
    }

    private void startLaunch() {
        headSprite = new TiledSprite(5, 80, 50);
        shadowSprite = new TiledSprite(41, 40, 40);
        bodySprite = new TiledSprite(43, 84, 110);
        offsets = new int[][]{{-40, -35 + target.bodyOffsetY}, {20, -67}, {47, -50 + target.bodyOffsetY}};
        scale = 30;
        maxSpeed = 10;
        y = target.posY;
        GameScreen.spawnEffect((short) 30, 0, x, y - target.bodyHeight / 2, 1200, side, owner);
    }

    private void startSpellA() {
        headSprite = new TiledSprite(58, 40, 27);
        bodySprite = new TiledSprite(57, 42, 50, 32, 38);
        legSprite = new TiledSprite(61, 24, 30);
        if (state == 232)
            shadowSprite = new TiledSprite(85, 34, 34, 28, 28);
        scale = 30;
        maxSpeed = 12;
    }

    private void startSpellB() {
        headSprite = new TiledSprite(64, 50, 45);
        bodySprite = new TiledSprite(63, 71, 60, 50, 40);
        legSprite = new TiledSprite(65, 59, 65);
        shadowSprite = new TiledSprite(61, 24, 30);
        if (state == 234)
            effectSprite = new TiledSprite(85, 34, 34, 28, 28);
        scale = 30;
        maxSpeed = 26;
    }

    private void startBurst() {
        headSprite = new TiledSprite(64, 50, 45);
        bodySprite = new TiledSprite(63, 71, 60, 51, 43);
        legSprite = new TiledSprite(86, 32, 79);
        shadowSprite = new TiledSprite(61, 24, 30);
        GameScreen.spawnEffect((short) 30, 0, x, y, 100, side, owner);
        scale = 20;
        maxSpeed = 26;
    }

    private void startBeam() {
        headSprite = new TiledSprite(86, 32, 79);
        bodySprite = new TiledSprite(87, 35, 35, 28, 28);
        GameScreen.spawnEffect((short) 30, 0, x, y, 100, side, owner);
        // aimIndex is 5, or 6 when side is 2.
        startX = 5;
        if (side == 2)
            startX = 6;
        scale = 20;
        maxSpeed = 14;
    }

    private void startPause() {
        scale = 6;
    }

    private void startFlare() {
        headSprite = new TiledSprite(212, 33, 24);
        scale = 24;
    }

    private void startVolley() {
        headSprite = new TiledSprite(211, 35, 22);
        bodySprite = new TiledSprite(32, 45, 45, 34, 34);
        legSprite = new TiledSprite(160, 9, 14);
        scale = 20;
        maxSpeed = 16;
    }

    private void startShockwave() {
        headSprite = new TiledSprite(211, 35, 22);
        GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
        scale = 20;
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
        scale = 20;
    }

    private void startDash() {
        headSprite = new TiledSprite(20, 10, 10);
        if (side == 0) {
            x -= 5;
        } else {
            x += 5;
        }
        y += 7;
        scale = 25;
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
        scale = 4;
    }

    private void startApproach() {
        timeLeft = -1;
        headSprite = new TiledSprite(208, 50, 57);
        bodySprite = new TiledSprite(144, 37, 55);
        maxSpeed = 14;
        y = target.posY;
        // Same rule as startSkill: target must be set, and so must caster.
        limitY = target3.posY;
        if (target.dialog != null) {
            target.dialog.trigger((byte) 1);
        }
        computeViewport(minX - x, limitY - y, null);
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
            minX += 6;
        } else {
            strikeSide = 1;
            minX -= 6;
        }
        if (!isActorDown(2)) {
            limitY = target3.posY - target3.bodyHeight / 2;
        }
        // The 14 offset is added even when the target is down, to whatever targetY was last.
        limitY += 14;
        computeViewport(minX - x, limitY - y, null);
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
        int dx = minX - x;
        int dy = limitY - y;
        int angle = MathUtils.atan2(dx, dy);
        computeViewport(dx, dy, null);
        // The facing index comes from the same dx and dy that aim uses, so the sprite and the path
        // agree.
        startX = getRangeIndex(angle);
    }

    private void initAttack() {
        // side follows the caster's facing. Side 2 flips the offset and the saved point.
        side = (byte) target.facing;
        if (state != 185 && state != 217)
            headSprite = new TiledSprite(165, 27, 50);
        else
            headSprite = new TiledSprite(280, 50, 74, 2);
        bodySprite = new TiledSprite(167, 78, 22);
        legSprite = new TiledSprite(16, 55, 55);
        shadowSprite = new TiledSprite(17, 55, 55);
        effectSprite = new TiledSprite(8, 40, 47, 40, 47);
        scale = 30;
        maxSpeed = 12;
        if (state == 283) {
            headSprite = new TiledSprite(421, 50, 74, 2);
            legSprite = new TiledSprite(409, 4);
        }
        int offset = -15;
        anchorX = target.posX;
        anchorY = target.posY;
        // For side 2, savedX becomes x - 73 instead of x - 5.
        savedX = x - 5;
        savedY = target.posY - 22;
        target.bounceHeight = 0;
        if (side == 2) {
            offset = 15;
            savedX = x - 73;
        }
        x += offset;
        y -= 5;
    }

    private void startIdle() {
        scale = 24;
        maxSpeed = 12;
        headSprite = new TiledSprite(8, 40, 47, 40, 47);
    }

    private void updateParticles4() {
        // Every third frame, one more route entry gets an effect sent from the caster until the
        // route is used up. An entry whose creature is gone is skipped but still used up.
        if (target3 != null && frame % 3 == 0 && spawnIndex < route.size()) {
            ModelRecord record = (ModelRecord) route.get(spawnIndex);
            spawnIndex++;
            Creature2 creature;
            if (record != null && (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                int facing = 0;
                if (target.posX < creature.posX)
                    facing = 2;
                int offsetX = 12;
                if (side == 0)
                    offsetX = -12;
                int effectVariant = 0;
                if (state == 37)
                    effectVariant = 2;
                // (bodyHeight / 3 << 1) is two thirds of the body height. With a height of 60 and
                // no bounce, the effect starts 30 above posY.
                GameScreen.spawnEffect((short) 13, effectVariant, target.posX + offsetX, target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, creature.charId, creature.ageByte, (byte) facing, owner);
            }
        }
        // The pattern ends only once the duration is reached and every particle has expired, so it
        // can run up to three frames past the duration.
        if (frame >= scale) {
            if (projectiles.size() == 0)
                onStart();
        } else if (state == 37 && frame % 2 == 0) {
            Projectile projectile = new Projectile(x + MathUtils.nextNonZeroSigned(15), y + MathUtils.nextNonZeroSigned(20));
            projectiles.add(projectile);
        }
        // Removing while walking forward needs the i-- so the element that slides into slot i is
        // not skipped. Each particle lives exactly three ticks.
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile projectile = (Projectile) projectiles.get(i);
            projectile.age++;
            if (projectile.age >= 3) {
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
            GameScreen.spawnEffect((short) 30, 0, x + offsetX, y - target.bodyHeight / 2, 300, side, owner);
        }
        if (frame == 8 && target != null) {
            int offsetX = 27;
            if (side == 0)
                offsetX = -27;
            if (state == 47 || state == 48) {
                int effectVariant = 0;
                if (state == 48)
                    effectVariant = 1;
                // On frame 8, only skills 47 and 48 spawn the hit, as variant 0 or 1, and only
                // while the target is up.
                if (!isActorDown(2))
                    GameScreen.spawnEffect((short) 37, effectVariant, x + offsetX, y - target.bodyHeight / 2, target3.charId, target3.ageByte, side, owner);
            }
        }
        if (frame >= scale) {
            // actionCounter is cleared before finishing.
            target.counterB = 0;
            onStart();
        }
    }

    private void updateDrain() {
        if (!isActorDown(1)) {
            // Every frame the caster is held and drifted by stepX, which startSlide sets to -48 or
            // 48 by side.
            target.dead = true;
            target.state = 2;
            target.luck = stepX;
        }
        if (frame >= scale) {
            // The caster is released at the end only if it is still up.
            if (!isActorDown(1)) {
                target.dead = false;
                target.state = 0;
            }
            GameScreen.spawnEffect((short) 86, 0, x + (side == 0 ? 20 : -20), y, side, owner);
            GameScreen.spawnEffect((short) 9, 0, minX, limitY + 25, side, owner);
            onStart();
        }
    }

    private void updateCharge() {
        // Frames 0 and 1 give tilts of -3 and 0.
        if (frame < 2)
            tilt = -3 + frame * 3;
        // On frame 4 the mover snaps to the target point, between the two tilt ramps.
        if (frame == 4) {
            if (!isActorDown(1) && target == GameScreen.hud) {
                int startX = this.x;
                int destX = this.minX;
                int startY = this.y;
                int destY = limitY + headSprite.frameHeight / 2;
                int fromY = startY;
                int toX = destX;
                int fromX = startX;
                Mover mover = this;
                // the local player's move is recorded point by point
                if (target == GameScreen.hud) {
                    if (Creature2.distanceBetween(fromX, fromY, toX, destY) <= 30) {
                        mover.target.posX = toX;
                        mover.target.posY = destY;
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
                    int stepDy = (destY - fromY) / steps;
                    for (int step = 0; step < steps; step++) {
                        mover.target.posX += stepDx;
                        mover.target.posY += stepDy;
                        // record takes shorts, so a coordinate outside the short range wraps.
                        PacketSender.getInstance().sendPosition((short) mover.target.posX, (short) mover.target.posY);
                    }
                    // Integer division leaves a remainder, so the exact end point is set and
                    // recorded after the loop.
                    mover.target.posX = toX;
                    mover.target.posY = destY;
                    PacketSender.getInstance().sendPosition((short) mover.target.posX, (short) mover.target.posY);
                } else {
                    mover.target.posX = toX;
                    mover.target.posY = destY;
                }
            }
            tilt = 0;
            this.x = this.minX;
            this.y = limitY;
        }
        // From frame 6 the tilt falls by 3 per frame: 0 on frame 6, -3 on frame 7.
        if (frame > 5)
            tilt = 3 - (frame - 5) * 3;
        if (frame >= scale) {
            if (!isActorDown(1)) {
                target.dead = false;
                if (target.dialog != null)
                    target.dialog.trigger((byte) 0);
            }
            if (!isActorDown(2))
                GameScreen.spawnEffect((short) 9, 0, target3.posX, target3.posY + 25, side, owner);
            GameScreen.spawnEffect((short) 86, 0, this.x + (side == 0 ? -10 : 10), this.y - 25, side, owner);
            onStart();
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
                minX = target3.posX;
                limitY = target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(8);
            }
            updateSide();
            if (!isActorDown(1))
                target.direction2 = side;
            int dx = minX - x;
            int dy = limitY - y;
            int angle = MathUtils.atan2(dx, dy);
            Trajectory trajectory;
            (trajectory = computeViewport(dx, dy, new Trajectory())).angle = getRangeIndex(angle);
            projectiles.add(trajectory);
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 93, 2, x, y, side, owner);
        }
        // The pattern waits for every arrow to expire, even after the duration has passed.
        if (frame >= scale && projectiles.size() == 0)
            onStart();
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
                minX = target3.posX;
                limitY = target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(8);
                y = target.posY - target.bodyHeight / 2 - 6;
                if (side == 0) {
                    x = target.posX - 22;
                } else {
                    x = target.posX + 22;
                }
            }
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            updateSide();
            if (!isActorDown(1))
                target.direction2 = side;
            int shots = 1;
            if (frame == 9 || frame == 19)
                shots = 2;
            for (int shot = 0; shot < shots; shot++) {
                // The second shot leaves 10 higher. y stays raised until the next firing frame
                // re-anchors it, and it is not re-anchored while either actor is down.
                if (shot == 1)
                    y -= 10;
                int dx = minX - x;
                int dy = limitY - y;
                int angle = MathUtils.atan2(dx, dy);
                Trajectory trajectory;
                (trajectory = computeViewport(dx, dy, new Trajectory())).angle = getRangeIndex(angle);
                projectiles.add(trajectory);
            }
        }
        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateMagic() {
        if (frame == 10 && !isActorDown(2))
            GameScreen.spawnEffect((short) 108, 1, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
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
                (pellet = new Trajectory()).x = x * 10;
                pellet.y = y * 10;
                pellet.velocityX = maxSpeed * 10 * flags + MathUtils.nextNonZeroSigned(7);
                // Pellets fan out evenly, 13 apart around zero. With count 6 the vertical speeds
                // are -39, -26, -13, 0, 13, 26. Integer division truncates, so with count 7 they
                // start at -45.
                pellet.velocityY = -(count * 13) / 2 + i * 13;
                pellet.angle = 0;
                pellet.lifetime = 16;
                pellet.kind = side;
                projectiles.add(pellet);
            }
            setRandomPitch(5, 5, 10, true);
        }
        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateExplosion() {
        if (frame == 3)
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
        // The explosion bursts twice, two frames before the end and at the end, each time jittered
        // around the target point.
        if (frame == scale - 2) {
            GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            GameScreen.spawnEffect((short) 93, 1, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
        }
        if (frame >= scale) {
            GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            GameScreen.spawnEffect((short) 93, 1, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            onStart();
        }
    }

    private void updateFinish() {
        if (frame == 1)
            GameScreen.spawnEffect((short) 5, 0, x, y, side, owner);
        if (frame >= scale) {
            GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            // Skill 64 adds one extra effect and skill 66 a stance on the target. Other skills get
            // only the two common bursts.
            if (state == 64)
                GameScreen.spawnEffect((short) 12, 1, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            else if (state == 66) {
                applyStance(1, target3);
                GameScreen.spawnEffect((short) 4, 2, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            }
            GameScreen.spawnEffect((short) 93, 2, minX + MathUtils.nextNonZeroSigned(12), limitY + MathUtils.nextNonZeroSigned(12), side, owner);
            onStart();
        }
    }

	/** Per-frame updates for attack animations, chosen by {@code state} and driven by {@code frame}. */

	private void updateChargedShots() {
		if (frame <= 1) {
			return;
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				applyStance(1, target3);
				int effectType = 0;
				if (state == 9) {
					effectType = 0;
					GameScreen.spawnEffect((short) 3, effectType, minX, limitY, side, owner);
				} else if (state == 53) {
					effectType = 1;
					GameScreen.spawnEffect((short) 38, effectType, minX, limitY, side, owner);
				} else if (state == 163) {
					setRandomPitch(5, 5, 10, true);
					effectType = 1;
					GameScreen.spawnEffect((short) 42, 0, minX, limitY, side, owner);
				}
				GameScreen.spawnEffect((short) 6, effectType, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 93, 1, minX, limitY, side, owner);
				projectiles.remove(s);
				// Step back so the element shifted into slot i after removal is not skipped.
				i--;
			}
		}
		// No frame check here, so the attack ends on the first frame after 1 with no shots in
		// flight.
		if (projectiles.size() == 0) {
			onStart();
		}
	}

	private void updateMultiShot() {
		// y moves down 5 before each shot and is not restored, so the frame 22 shot starts 10
		// below the original y.
		if (frame == 12 || frame == 22) {
			y += 5;
			Trajectory s = computeViewport(minX - x, limitY - y, new Trajectory());
			// lifetime = 1 tags the second shot, which gets the heavier impact effects on landing.
			if (frame == 22) {
				s.lifetime = 1;
			}
			projectiles.add(s);
		}
		if (state == 222 || state == 312) {
			for (int i = 0; i < particles.size(); i++) {
				Projectile p = (Projectile) particles.get(i);
				p.age++;
				// Halving age makes these particles last twice lifetimeFrames. For example, 4
				// lifetime frames means removal at age 8.
				if (p.age / 2 >= shadowSprite.frameCount) {
					particles.removeAt(i);
					i--;
				}
			}
		}
		if (frame > 1) {
			for (int i = 0; i < projectiles.size(); i++) {
				Trajectory s = (Trajectory) projectiles.get(i);
				if ((state == 222 || state == 312) && !GameScreen2.lowGraphics) {
					Projectile p = new Projectile(s.x, s.y);
					particles.add(p);
				}
				s.step();
				// Here a shot lands only once age passes targetY, one step later than in the other
				// updates, which use >=.
				if (s.age <= s.targetY) {
					continue;
				}
				applyStance(1, target3);
				int effectType = 1;
				if (state == 190) {
					effectType = 2;
				} else if (state == 222 || state == 312) {
					effectType = 3;
				}
				setRandomPitch(5, 5, 10, true);
				if (s.lifetime == 1) {
					int impactType = 2;
					if (state == 190 || state == 222 || state == 312) {
						impactType = 8;
						GameScreen.spawnEffect((short) 108, 3, minX, limitY, side, owner);
					}
					GameScreen.spawnEffect((short) 54, impactType, minX, limitY, side, owner);
				} else if (!GameScreen2.lowGraphics) {
					if (state == 222) {
						GameScreen.spawnEffect((short) 139, 0, minX, limitY, side, owner);
					}
					if (state == 312) {
						GameScreen.spawnEffect((short) 139, 1, target3.posX, target3.posY, side, owner);
					}
				}
				GameScreen.spawnEffect((short) 42, 0, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 6, effectType, minX, limitY, side, owner);
				GameScreen.spawnEffect((short) 108, 8, minX, limitY, side, owner);
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			onStart();
		}
	}

	private void updateTrailShots() {
		if (frame == 10 && !isActorDown(2)) {
			Trajectory s = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
			projectiles.add(s);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 93, 1, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateAimedShots2() {
		// Frames 2 to 16 clear target.aliveFlag. Every other frame sets it back, so it is restored
		// once the window passes.
		if (frame >= 2 && frame <= 16) {
			if (!isActorDown(1)) {
				target.aliveFlag = false;
			}
		} else {
			target.aliveFlag = true;
		}
		if (frame == 14 && !isActorDown(2)) {
			Trajectory s = computeViewport(target3.posX - x, target3.posY - y, new Trajectory());
			projectiles.add(s);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 41, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateBurstShots() {
		if (frame >= 2 && frame <= 16) {
			if (!isActorDown(1)) {
				target.aliveFlag = false;
			}
		} else {
			target.aliveFlag = true;
		}
		// On frames 24 to 34, about three frames in four spawn a small burst of effects spread
		// around target3.
		if (frame >= 24 && frame <= 34 && !isActorDown(2) && MathUtils.nextBounded(4) != 0) {
			int count = MathUtils.nextInRange(1, 3);
			for (int i = 0; i < count; i++) {
				GameScreen.spawnEffect((short) 90, 1, target3.posX + MathUtils.nextSignedInRange(0, 25), target3.posY - 10, side, owner);
			}
		}
		// Existing shots step before the new ones are added, so a shot fired this frame first
		// moves on the next frame.
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (s.age >= s.targetY) {
				projectiles.remove(s);
				i--;
			}
		}
		if ((frame == 10 || frame == 16) && !isActorDown(3)) {
			// Aims 60 above target3, with the path box running from the actor's mid-body to 70
			// above target3.
			Trajectory s = computeViewportRect(target3.posX - x, target3.posY - 60 - y, new Trajectory(), x, target.posY - target.bodyHeight / 2, target3.posX, target3.posY - 70);
			s.lifetime = 1;
			projectiles.add(s);
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(2)) {
				setRandomPitch(5, 5, 10, true);
				GameScreen.spawnEffect((short) 41, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 8, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateRainAttack() {
		if (frame == 4) {
			setRandomPitch(5, 5, 10, true);
		}
		if (frame >= 6 && frame <= scale) {
			if (!isActorDown(1)) {
				if (MathUtils.nextBounded(2) == 0) {
					target.gold = MathUtils.nextNonZeroSigned(2);
					targetAngle = target.gold;
				}
			}
			if (frame % 3 == 0) {
				// Each frame divisible by 3 takes one route entry. spawnIndex advances even for
				// null entries or unresolved creatures, so those slots fire nothing. After the
				// route runs out, random shots are fired instead, and only when lowGraphics is
				// off.
				if (spawnIndex < route.size()) {
					ModelRecord d = (ModelRecord) route.get(spawnIndex);
					spawnIndex++;
					if (d != null) {
						Creature2 rr = Creature2.findBySpriteId((int) d.typeCode, d.flags);
						if (rr != null) {
							int tx = rr.posX - x;
							int ty = rr.posY - target.bodyHeight / 2 - y;
							Trajectory s = new Trajectory();
							// y is jittered by up to 15 only for computeViewport and restored
							// right after, so shots start from varied heights while the actor does
							// not move.
							int saved = y;
							y += MathUtils.nextNonZeroSigned(15);
							s = computeViewport(tx, ty, s);
							y = saved;
							// targetX = 1 marks shots aimed at a route creature. Only these get
							// impact effects, below.
							s.targetX = 1;
							s.angle = 0;
							if (state == 220 || state == 293) {
								s.angle = 5;
							}
							// Shots alternate 0 and 1 by spawn order. The value is copied into
							// each trail particle's alpha.
							s.lifetime = spawnIndex % 2;
							projectiles.add(s);
						}
					}
				} else if (!GameScreen2.lowGraphics) {
					spawnIndex++;
					int tx = flags * 140 + MathUtils.nextNonZeroSigned(20);
					int ty = MathUtils.nextNonZeroSigned(80);
					Trajectory s = new Trajectory();
					int saved = y;
					y += MathUtils.nextNonZeroSigned(15);
					s = computeViewport(tx, ty, s);
					y = saved;
					s.targetX = 0;
					if (state == 220 || state == 293) {
						s.angle = 5;
					}
					s.lifetime = spawnIndex % 2;
					projectiles.add(s);
				}
			}
		}
		// This checks particles, not projectiles, so the attack ends only once every trail
		// particle has faded. It also runs before this frame's particles are aged and added. It
		// resets target.gold, which the random shake above leaves non-zero.
		if (frame >= scale && particles.size() == 0) {
			if (!isActorDown(1)) {
				target.gold = 0;
			}
			onStart();
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile p = (Projectile) particles.get(i);
			p.age++;
			if (p.age >= shadowSprite.frameCount) {
				particles.remove(p);
				i--;
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			Projectile p = new Projectile(s.x, s.y);
			p.alpha = s.lifetime;
			particles.add(p);
			// The check uses equality, so impact effects fire exactly once, on the landing step.
			if (s.age == s.targetY && s.targetX == 1) {
				GameScreen.spawnEffect((short) 35, 0, s.x, s.y, side, owner);
				int effectType = 7;
				if (state == 293) {
					effectType = 0;
				}
				GameScreen.spawnEffect((short) 108, effectType, s.x, s.y, side, owner);
			}
			// The angle field acts as extra frames after landing before removal. States 220 and
			// 293 keep a shot 5 frames past targetY, so its trail keeps growing after impact.
			if (s.age >= s.targetY + s.angle) {
				projectiles.remove(s);
				i--;
			}
		}
	}

	private void updateWaveShots() {
		for (int i = 0; i < projectiles.size(); i++) {
			// Projectile i starts moving only after frame 3 + 4 * i. For example, the third
			// projectile (i = 2) first steps on frame 12.
			if (frame <= 3 + (i << 2)) {
				continue;
			}
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 19, 0, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 8, s.accelX, s.accelY, side, owner);
			}
			// Projectiles stay 15 steps past landing before removal.
			if (s.age < s.targetY + 15) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateSweepShots2() {
		// savedX is recomputed every frame, so dx is always 30 * flags. With flags = -1, shots
		// start 30 to the left.
		savedX = x + 30 * flags;
		int dx = savedX - x;
		if (frame == 2) {
			projectiles.add(computeViewportRect(dx, -8, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 8, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 4) {
			projectiles.add(computeViewportRect(dx, 0, new Trajectory(), savedX, y, minX, limitY));
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 123, 3, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 3, s.accelX, s.accelY, side, owner);
			}
			if (s.age < s.targetY + 25) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateFanSweep() {
		savedX = x + 30 * flags;
		int dx = savedX - x;
		if (frame == 2) {
			// The fan opens widest first: offsets ±14 at frame 2, ±8 at frame 4, then centre at
			// frame 6, giving five shots.
			projectiles.add(computeViewportRect(dx, -14, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 14, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 4) {
			projectiles.add(computeViewportRect(dx, -8, new Trajectory(), savedX, y, minX, limitY));
			projectiles.add(computeViewportRect(dx, 8, new Trajectory(), savedX, y, minX, limitY));
		}
		if (frame == 6) {
			projectiles.add(computeViewportRect(dx, 0, new Trajectory(), savedX, y, minX, limitY));
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory s = (Trajectory) projectiles.get(i);
			s.step();
			if (i == 0 & s.age == s.targetY) {
				GameScreen.spawnEffect((short) 19, 0, s.accelX, s.accelY, side, owner);
				GameScreen.spawnEffect((short) 108, 7, s.accelX, s.accelY, side, owner);
			}
			if (s.age < s.targetY + 25) {
				continue;
			}
			projectiles.removeAt(i);
			i--;
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateParticles3() {
		if (frame == 5) {
			GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile p = (Projectile) projectiles.get(i);
			p.x += p.dx;
			p.y += p.dy;
			// Projectiles that reach y 40 are recycled through setupProjectile if they are among
			// the first particleSlots. They also drop a spark that lasts level (3) frames. All
			// others are removed.
			if (p.y >= 40) {
				if (i >= particleSlots) {
					projectiles.removeAt(i);
					i--;
				} else {
					setupProjectile(p);
					Projectile p2 = new Projectile();
					p2.x = MathUtils.nextNonZeroSigned(40);
					p2.y = MathUtils.nextNonZeroSigned(30);
					p2.maxFrames = 5;
					if (state == 279) {
						p2.maxFrames = MathUtils.nextBounded(10);
					}
					p2.alpha = 0;
					p2.color = 3;
					particles.add(p2);
				}
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile p = (Projectile) particles.get(i);
			p.alpha++;
			if (p.alpha >= p.color) {
				particles.removeAt(i);
				i--;
			}
		}
		// This ends at scale whether or not projectiles remain.
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateFlashes2() {
		if (frame > 2) {
			for (int i = 0; i < projectiles.size(); i++) {
				Trajectory s = (Trajectory) projectiles.get(0);
				s.step();
				if (frame == 4) {
					GameScreen.spawnEffect((short) 35, 0, s.accelX, s.accelY, side, owner);
					GameScreen.spawnEffect((short) 108, 5, s.accelX, s.accelY, side, owner);
				}
			}
		}
		if (frame >= scale) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	/**
	 * Frame 6 hides the actor and frame 20 reappears it at savedX. The frame 1 value is
	 * overwritten at frame 15 by a point 40 past target3, taken from target3's position at frame
	 * 15.
	 */
	private void updateDashes() {
		if (frame == 1) {
			savedX = x;
		}
		if (frame == 15) {
			savedX = target3.posX + 40 * flags;
		}
		if (frame == 6) {
			target.dead = true;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
		}
		if (frame == 20) {
			target.posX = savedX;
			flipFacing();
			target.direction2 = side;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
			target.dead = false;
		}
		if (frame == 23) {
			GameScreen.spawnEffect((short) 123, 2, target3.posX, y, side, owner);
		}
		if (frame >= scale) {
			onStart();
		}
	}

	/**
	 * Stores a bare position as a waypoint. It is never stepped.
	 */
	private void addTarget(int x, int y) {
		Projectile p;
		(p = new Projectile()).x = x;
		p.y = y;
		projectiles.add(p);
	}

	private void updateTargetTrail() {
		if (frame >= 2 && frame <= 20) {
			if (frame == 2) {
				addTarget(x, y);
			}
			if (frame == 6) {
				addTarget(target3.posX + 90 * flags, y - 60);
			}
			if (frame == 8) {
				addTarget(target3.posX - 90 * flags, y - 60);
			}
			if (frame == 12) {
				addTarget(target3.posX + 90 * flags, y + 60);
			}
			if (frame == 16) {
				addTarget(target3.posX - 90 * flags, y + 60);
			}
			if (frame == 20) {
				addTarget(target3.posX + 40 * flags, y);
			}
		}
		// Frames 4, 8, ..., 24 read waypoint (frame - 4) / 4, so frame 16 reads index 3, the point
		// added at frame 12. This only lines up if projectiles is empty when the attack starts,
		// because each waypoint is expected at the index of its add order.
		if (frame >= 4 && frame <= 25 && (frame - 4) % 4 == 0) {
			Projectile p = (Projectile) projectiles.get((frame - 4) / 4);
			target.dead = true;
			GameScreen.spawnEffect((short) 80, 0, p.x, p.y, side, owner);
		}
		// The final reposition uses target3's position at frame 25, not a stored waypoint.
		if (frame == 25) {
			target.posX = target3.posX + 40 * flags;
			flipFacing();
			target.direction2 = side;
			target.dead = false;
			GameScreen.spawnEffect((short) 80, 0, target.posX, y, side, owner);
		}
		if (frame == 23) {
			GameScreen.spawnEffect((short) 123, 2, target3.posX, y, side, owner);
		}
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateState14() {
		// The bodyHeight > 0 guard keeps the random height range valid. With bodyHeight 40, sparks
		// rise up to 40 / 4 * 3 = 30 above posY.
		if (target3 != null && target3.bodyHeight > 0 && frame % 4 == 0) {
			if (state == 14) {
				applyStance(0, target3);
			}
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
				GameScreen.spawnEffect((short) 93, 2, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
			}
			if (state == 44) {
				applyStance(1, target3);
				if (!isActorDown(2)) {
					GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
				}
				// Offsets mirror on side, so side 0 places effects on the negative x side.
				int dx = 25;
				if (side == 0) {
					dx = -25;
				}
				if (!isActorDown(1)) {
					// (bodyHeight / 3 << 1) is two thirds of the height. For example, 60 gives 40.
					GameScreen.spawnEffect((short) 35, 0, target.posX + dx, target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
				}
			}
		}
		if (frame >= scale) {
			onStart();
		}
	}

	private void updateRowAttack() {
		if ((frame == 4 || frame == 10) && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight / 2, 200, side, owner);
		}
		// bounceHeight rises 14 per frame to 56 at frame 4, holds through frame 13, then falls 42,
		// 28, 14, 0 over frames 14 to 17.
		if (frame > 0 && frame <= 4 && !isActorDown(1)) {
			target.bounceHeight = frame * 14;
		}
		if (frame >= 5 && frame <= 13) {
			if (!isActorDown(1)) {
				target.bounceHeight = 56;
			}
		}
		if (frame >= 14 && frame <= 17 && !isActorDown(1)) {
			target.bounceHeight = (17 - frame) * 14;
		}
		if (frame == 5 || frame == 11) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				// Effect heights subtract bounceHeight so they follow the lifted actor.
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10 - target.bounceHeight, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10 - target.bounceHeight, side, owner);
			}
		}
		if (!isActorDown(3) && (frame == 6 || frame == 12)) {
			setRandomPitch(5, 5, 10, true);
			int dir = 0;
			// dir is 2 when the actor is left of target3, otherwise 0.
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 2, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			if (!isActorDown(1)) {
				// bounceHeight is cleared in case the attack ends while the actor is still lifted.
				target.bounceHeight = 0;
			}
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateSideAttack() {
		if (frame == 1 && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight / 2, 300, side, owner);
		}
		if (frame == 11) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10, side, owner);
			}
		}
		if (!isActorDown(3) && frame == 12) {
			int dir = 0;
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 0, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

	private void updateBounceAttack() {
		if (frame == 7 && !isActorDown(1)) {
			GameScreen.spawnEffect((short) 30, 0, target.posX, target.posY - target.bodyHeight, 250, side, owner);
		}
		if ((frame == 4 || frame == 16) && !isActorDown(1)) {
			int off = 20;
			if (side == 0) {
				off = -20;
			}
			if (!isActorDown(1)) {
				GameScreen.spawnEffect((short) 16, 0, x, target.posY - target.bodyHeight / 2 - 10, side, owner);
				GameScreen.spawnEffect((short) 16, 1, x + off, target.posY - target.bodyHeight / 2 - 10, side, owner);
			}
		}
		if (!isActorDown(3) && (frame == 5 || frame == 17)) {
			int dir = 0;
			if (target.posX < target3.posX) {
				dir = 2;
			}
			int off2 = 18;
			if (side == 0) {
				off2 = -18;
			}
			GameScreen.spawnEffect((short) 27, 1, target.posX + off2, target.posY - target.bounceHeight - target.bodyHeight / 2, target3.charId, target3.ageByte, (byte) dir, owner);
		}
		if (frame >= scale && projectiles.size() == 0) {
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
			onStart();
		}
	}

    // Frame-driven attack routines: each update method advances one kind of attack by a single tick,
    // spawning hit effects and projectiles on the frames that matter and ending the attack when done.

    // Three hits on frames 5, 10 and 15.
    private void updateComboFrames() {
        if (frame == 5) {
            int offset = 20;
            // Side 0 mirrors every horizontal offset to the left.
            if (side == 0) {
                offset = -20;
            }
            applyStance(0, target3);
            // Effects on the victim are skipped while isActorDown(2), and effects at the attacker
            // while isActorDown(1), so each side is checked on its own.
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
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
            applyStance(0, target3);
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 10, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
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
            applyStance(1, target3);
            if (!isActorDown(2)) {
                GameScreen.spawnEffect((short) 19, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
                        owner);
                GameScreen.spawnEffect((short) 93, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side,
                        owner);
            }
            if (!isActorDown(1)) {
                GameScreen.spawnEffect((short) 16, 1, x + offset, target.posY - target.bodyHeight / 2 - 10 + 5, side,
                        owner);
            }
        }
        if (frame >= scale) {
            onStart();
        }
    }

    // Rushes forward for the first frames and strikes on frame 7.
    private void updateRushFrames() {
        // finish() does not return here, so the velocity below is still written on the finishing
        // tick. It is 0 by then unless isActorDown(1) ended the attack before frame 7.
        if (frame >= scale || isActorDown(1)) {
            onStart();
            if (target == GameScreen.hud) {
                GameScreen.setCameraLocked(false);
            }
        }
        if (frame < 7) {
            if (side == 0) {
                // Frames 0 to 6 push at three times the actor's speed, e.g. speed 4 gives 12 per
                // tick.
                target.luck = -target.curMp * 3;
            } else {
                target.luck = target.curMp * 3;
            }
        } else {
            target.luck = 0;
        }
        if (frame == 7) {
            applyStance(1, target3);
            int offset = 20;
            if (side == 0) {
                offset = -20;
            }
            GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15),
                    target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
            GameScreen.spawnEffect((short) 93, 0, target3.posX + MathUtils.nextNonZeroSigned(15),
                    target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
            GameScreen.spawnEffect((short) 0, 0, target.posX + offset, target.posY - target.bodyHeight / 2 + 2, side,
                    owner);
        }
    }

    // Dash that leaves a short-lived trail of particles, striking on frame 6.
    private void updateDashTrailFrames() {
        if (frame < scale && !isActorDown(1)) {
            if (frame < 6) {
                if (side == 0) {
                    target.luck = -target.curMp * 3;
                } else {
                    target.luck = target.curMp * 3;
                }
                // Odd frames 1, 3 and 5 each drop one particle, half a step behind the actor.
                if (frame % 2 == 1) {
                    Projectile particle = new Projectile(target.posX - target.luck / 2, target.posY);
                    projectiles.add(particle);
                }
            } else {
                target.luck = 0;
            }
            for (int i = 0; i < projectiles.size(); i++) {
                Projectile particle = (Projectile) projectiles.get(i);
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
                applyStance(2, target3);
                int offset = 20;
                if (side == 0) {
                    offset = -20;
                }
                GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
                GameScreen.spawnEffect((short) 0, 0, target.posX + offset, target.posY - target.bodyHeight / 2 + 2,
                        side, owner);
            }
            // The return keeps finish() from running while the dash is live.
            return;
        }
        onStart();
        if (target == GameScreen.hud) {
            GameScreen.setCameraLocked(false);
        }
    }

    // Fires one projectile at each listed target every third frame.
    private void updateVolleyFrames() {
        if (!isActorDown(1)) {
            if (target.direction == 0) {
                x = savedX - 20;
            } else {
                x = savedX + 20;
            }
        }
        // Shots need frame > 5 and a multiple of 3. States 55 and 31 start at frame 6, others wait
        // for frame >= 10, i.e. frame 12.
        if (frame > 5 && (state == 55 || state == 31 || frame >= 10) && frame % 3 == 0 && frame <= scale) {
            if (spawnIndex < route.size()) {
                ModelRecord ref = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 unit;
                if (ref != null && (unit = Creature2.findBySpriteId((int) ref.typeCode, ref.flags)) != null) {
                    int height = unit.bodyHeight / 2;
                    // These states aim 20 pixels above the head instead of at mid-body.
                    if (state == 56 || state == 191 || state == 223) {
                        height = unit.bodyHeight + 20;
                    }
                    Trajectory shot = computeViewport(unit.posX - x, unit.posY - height - y, new Trajectory());
                    shot.owner = unit;
                    projectiles.add(shot);
                }
            } else if (state == 223 && !GameScreen2.lowGraphics) {
                Trajectory shot = computeViewport(MathUtils.nextNonZeroSigned(100), -50 + MathUtils.nextNonZeroSigned(60),
                        new Trajectory());
                projectiles.add(shot);
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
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
                    if (shot.owner == null) {
                        GameScreen.spawnEffect((short) 39, variant, shot.x, shot.y, side, owner);
                    } else {
                        // A targeted shot lands its effect above the unit's current position,
                        // using that unit's charId and groupId.
                        GameScreen.spawnEffect((short) 39, variant, shot.owner.posX,
                                shot.owner.posY - shot.owner.bodyHeight - 20, shot.owner.charId,
                                shot.owner.ageByte, (byte) 0, owner);
                    }
                }
                GameScreen.spawnEffect((short) 93, 1, shot.x, shot.y, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        // Strictly after duration, and only once every shot has landed.
        if (frame > scale && projectiles.size() == 0) {
            onStart();
        }
    }

    // Projectiles circle above the attacker, then every listed target is hit at once.
    private void updateOrbitFrames() {
        if (!isActorDown(1)) {
            if (target.direction == 0) {
                x = savedX - 20;
            } else {
                x = savedX + 20;
            }
        }
        if (frame == 10) {
            int height;
            // The first orbit shot rises straight up by bodyHeight + 50 and carries no target, so
            // it lands with variant 3.
            Trajectory shot = computeViewport(0, -(height = target.bodyHeight + 50), new Trajectory());
            projectiles.add(shot);
        }
        if (frame >= 10 && frame <= 19) {
            int height = target.bodyHeight + 50;
            // The angle steps 36 degrees per frame over frames 10 to 19, one full turn; frame 12
            // gives 72. The trig values are divided by 1000, tracing an ellipse 100 wide and 30
            // tall centred at -height.
            int orbitX = 100 * MathUtils.cos((frame - 10) * 360 / 10) / 1000;
            int orbitY = -height + 30 * MathUtils.sin((frame - 10) * 360 / 10) / 1000;
            Trajectory shot = computeViewportRect(orbitX, orbitY, new Trajectory(), x, y, orbitX - x, orbitY - y);
            shot.owner = target;
            projectiles.add(shot);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
            if (shot.age >= shot.lifetime) {
                setRandomPitch(5, 5, 10, true);
                int variant = 2;
                if (shot.owner == null) {
                    variant = 3;
                }
                GameScreen.spawnEffect((short) 39, variant, shot.x, shot.y, side, owner);
                GameScreen.spawnEffect((short) 93, 1, shot.x, shot.y, side, owner);
                projectiles.remove(shot);
                i--;
            }
        }
        // All listed targets are struck together, only after the last orbit shot has landed.
        if (frame > scale && projectiles.size() == 0) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord ref;
                Creature2 unit;
                if ((ref = (ModelRecord) route.get(i)) != null
                        && (unit = Creature2.findBySpriteId((int) ref.typeCode, ref.flags)) != null) {
                    // Unlike other hits, these effects take the struck unit itself as the last
                    // argument.
                    GameScreen.spawnEffect((short) 42, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 41, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 8, 0, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                    GameScreen.spawnEffect((short) 108, 8, unit.posX, unit.posY - unit.bodyHeight / 2, side, unit);
                }
            }
            onStart();
        }
    }

    // Repeated hits every fifth frame.
    private void updateFlurryFrames() {
        if (frame >= scale) {
            onStart();
            return;
        }
        // Hits on frames 5, 10, 15 and so on. States other than 16 and 51 spawn only the shared
        // effect.
        if (frame > 4 && frame % 5 == 0 && !isActorDown(2)) {
            if (state == 16) {
                applyStance(0, target3);
                GameScreen.spawnEffect((short) 3, 0, target3.posX + MathUtils.nextNonZeroSigned(15),
                        target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
            } else if (state == 51) {
                applyStance(1, target3);
                GameScreen.spawnEffect((short) 1, 0, target3.posX + MathUtils.nextNonZeroSigned(15),
                        target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
            }
            GameScreen.spawnEffect((short) 93, 1, target3.posX + MathUtils.nextNonZeroSigned(15),
                    target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
        }
    }

    // Moves the attacker until blocked or out of time, then strikes once.
    private void updateChargeFrames() {
        if (frame < scale && !isActorDown(1)) {
            target.luck = stepX;
            target.maxHp = stepY;
            // The tile at the next position is checked. A blocked step zeroes movement for that
            // tick only, and the charge keeps going until duration.
            if (GameMap.isUnitDirection(GameScreen2.currentMap.getWalkFlag(target.posX + target.luck,
                    target.posY + target.maxHp))) {
                target.luck = 0;
                target.maxHp = 0;
            }
            // The strike below runs only on the tick the charge ends.
            return;
        }
        if (!isActorDown(1)) {
            target.luck = 0;
            target.maxHp = 0;
            // Shows the actor again and resets its controller state before the strike.
            target.dead = false;
            if (target.dialog != null) {
                target.dialog.trigger((byte) 0);
            }
        }
        int offset = 30;
        if (side == 0) {
            offset = -30;
        }
        if (!isActorDown(1)) {
            if (state == 29) {
                applyStance(2, target3);
                GameScreen.spawnEffect((short) 26, 0, target3.posX, target3.posY, side, owner);
            } else {
                GameScreen.spawnEffect((short) 19, 0, target.posX + offset, target.posY - target.bodyHeight / 2, side,
                        owner);
                applyStance(1, target3);
            }
            GameScreen.spawnEffect((short) 93, 0, target.posX + offset, target.posY - target.bodyHeight / 2, side,
                    owner);
        }
        // Runs even when the actor is down, so the charge always ends on this tick.
        onStart();
    }

    // Single projectile launched on frame 3 towards the destination point.
    private void updateShotFrames() {
        // The finish check runs before the update loop, so shots still advance on the finishing
        // tick.
        if (frame >= scale && projectiles.size() == 0) {
            onStart();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
            if (shot.age >= shot.lifetime) {
                if (shot.kind == 0) {
                    GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(20),
                            limitY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, minX, limitY, side, owner);
                } else if (shot.kind == 1) {
                    GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(20),
                            limitY + MathUtils.nextNonZeroSigned(20), side, owner);
                    GameScreen.spawnEffect((short) 35, 0, minX, limitY, side, owner);
                }
                projectiles.remove(shot);
                i--;
            }
        }
        if (frame == 3) {
            Trajectory shot = computeViewport(minX - x, limitY - y, new Trajectory());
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
        if (frame >= scale && projectiles.size() == 0 || isActorDown(1)) {
            onStart();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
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
            target.dead = true;
        }
        if (frame == 7) {
            // Steps back by stepDirection * 10 and down by 20 times a random step.
            target.posX -= flags * 10;
            target.posY += MathUtils.nextInRange(1, 2) * 20;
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
            target.dead = false;
        }
        if (frame == 17) {
            target.posX = anchorX;
            target.posY = anchorY;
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
            Trajectory shot = computeViewportRect(target3.posX - (target.posX + offset),
                    target3.posY - target3.bodyHeight / 2 - (target.posY - target.bodyHeight / 2),
                    new Trajectory(), target.posX + offset, target.posY - target.bodyHeight / 2,
                    target3.posX, target3.posY - target3.bodyHeight / 2);
            shot.kind = 1;
            GameScreen.spawnEffect((short) 1, 0, x, y, side, owner);
            projectiles.add(shot);
        }
    }

    // Like the blink shot, with a stronger second shot and a different effect for skill 192.
    private void updateBlinkBarrageFrames() {
        if (frame >= scale && projectiles.size() == 0 || isActorDown(1)) {
            onStart();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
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
            target.dead = true;
        }
        if (frame == 7) {
            target.posX -= flags * 10;
            target.posY += MathUtils.nextInRange(1, 2) * 20;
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
            target.posX = anchorX;
            target.posY = anchorY;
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
            target.dead = false;
        }
        if ((frame == 3 || frame == 10 || frame == 13) && !isActorDown(3)) {
            int offset = 30;
            if (side == 0) {
                offset = -30;
            }
            Trajectory shot = computeViewportRect(target3.posX - (target.posX + offset),
                    target3.posY - target3.bodyHeight / 2 - (target.posY - target.bodyHeight / 2),
                    new Trajectory(), target.posX + offset, target.posY - target.bodyHeight / 2,
                    target3.posX, target3.posY - target3.bodyHeight / 2);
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
        if (frame >= scale && projectiles.size() == 0 || isActorDown(1)) {
            // target is null-checked here before it is revealed again.
            if (target != null) {
                target.dead = false;
            }
            onStart();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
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
            target.dead = true;
        } else if (frame == 15) {
            target.dead = false;
        }
        // Even frames from 4 fire. Frame 4 uses slot 1 and frame 6 slot 2, so offsets[0] is never
        // read.
        if (frame > 3 && frame % 2 == 0 && !isActorDown(3)) {
            int offset = 25;
            int slot;
            if ((slot = (frame - 2) / 2) >= burstPattern.length) {
                // This return also skips the state 301 update below on every later even frame.
                return;
            }
            if (side == 0) {
                offset = -25;
            }
            Trajectory shot = computeViewportRect(target3.posX - (target.posX + burstPattern[slot][0] + offset),
                    target3.posY - target3.bodyHeight / 2
                    - (target.posY - target.bodyHeight / 2 + burstPattern[slot][1]), new Trajectory(),
                    target.posX + burstPattern[slot][0] + offset,
                    target.posY - target.bodyHeight / 2 + burstPattern[slot][1], target3.posX,
                    target3.posY - target3.bodyHeight / 2);
            shot.kind = 1;
            // Shots from frames 8 and 14 land with effect variant 3 instead of 4.
            if (frame == 8 || frame == 14) {
                shot.kind = 2;
            }
            GameScreen.spawnEffect((short) 1, 0, target.posX + burstPattern[slot][0] + offset,
                    target.posY - target.bodyHeight / 2 + burstPattern[slot][1] - 10, side, owner);
            projectiles.add(shot);
        }
        if (state == 301) {
            // Each extra projectile starts moving four frames after the previous one.
            for (int i = 0; i < particles.size(); i++) {
                // i << 2 is i * 4: entry 0 moves from frame 1, entry 2 from frame 9.
                if (frame > i << 2) {
                    Trajectory shot = (Trajectory) particles.get(i);
                    shot.step();
                }
            }
        }
    }

    // Continuous hits on the victim while a stream of particles is emitted.
    private void updateStreamFrames() {
        // Particle aging below still runs on the finishing tick, so leftover particles keep
        // ageing.
        if (frame >= scale) {
            onStart();
        } else {
            if (frame == 5 && state == 311) {
                // State 311 adds one effect on frame 5, owned by the victim.
                GameScreen.spawnEffect((short) 174, 0, target3.posX, target3.posY, side, target3);
            }
            if (frame > 4 && frame % 5 == 0 && target3 != null) {
                setRandomPitch(5, 5, 10, true);
                applyStance(1, target3);
                int variant = 1;
                if ((state == 221 || state == 311) && MathUtils.nextBounded(2) == 0) {
                    variant = 3;
                }
                GameScreen.spawnEffect((short) 38, variant, target3.posX + MathUtils.nextNonZeroSigned(15),
                        target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
                // Other states add this hit effect only on frame 10. States 221 and 311 add it on
                // every hit.
                if (frame == 10 || state == 221 || state == 311) {
                    int hitVariant = 3;
                    if ((state == 221 || state == 311) && MathUtils.nextBounded(2) == 0) {
                        hitVariant = 8;
                    }
                    GameScreen.spawnEffect((short) 108, hitVariant, target3.posX + MathUtils.nextNonZeroSigned(15),
                            target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
                }
            }
            // States 189, 221 and 311 add a hit every third frame from frame 6, on top of the
            // fifth-frame hits.
            if ((state == 189 || state == 221 || state == 311) && frame > 4 && frame % 3 == 0
                    && target3 != null) {
                int effect = 38;
                if ((state == 221 || state == 311) && MathUtils.nextBounded(2) == 0) {
                    effect = 138;
                }
                GameScreen.spawnEffect((short) effect, 2, target3.posX + MathUtils.nextNonZeroSigned(15),
                        target3.posY - MathUtils.nextInRange(0, target3.bodyHeight / 4 * 3), side, owner);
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
                Projectile particle = new Projectile(originX + MathUtils.nextNonZeroSigned(20),
                        y + MathUtils.nextNonZeroSigned(spread));
                if ((state == 221 || state == 311) && MathUtils.nextBounded(2) == 0) {
                    particle.alpha = 1;
                }
                projectiles.add(particle);
            }
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile particle = (Projectile) projectiles.get(i);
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
            if (target != null && MathUtils.nextBounded(2) == 0) {
                target.gold = MathUtils.nextNonZeroSigned(2);
                shake = target.gold;
            }
            if (frame % 2 == 0 && spawnIndex < route.size()) {
                ModelRecord ref = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 unit;
                if (ref != null && (unit = Creature2.findBySpriteId((int) ref.typeCode, ref.flags)) != null) {
                    Trajectory shot = computeViewport(unit.posX - x, unit.posY - target.bodyHeight / 2 - y, new Trajectory());
                    shot.kind = (byte) MathUtils.nextBounded(6);
                    projectiles.add(shot);
                }
            }
        }
        if (frame >= scale && projectiles.size() == 0) {
            if (target != null) {
                // Clears the shake so the actor is not left offset after the attack.
                target.gold = 0;
            }
            onStart();
        }
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory shot = (Trajectory) projectiles.get(i);
            shot.step();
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

	private void updateAttackOne() {
		// target3 is null-checked only here; hits land on every fifth frame and only while target3
		// has a positive bodyHeight.
		if (target3 != null && target3.bodyHeight > 0 && frame % 5 == 0) {
			int option = 0;
			// State 0x21 raises the stance and effect option to 2 and adds a hit effect on
			// target3.
			if (state == 0x21) {
				option = 2;
				if (!isActorDown(2))
					GameScreen.spawnEffect((short) 8, 0, target3.posX,
							target3.posY - target3.bodyHeight / 2, side, owner);
			}
			applyStance(option, target3);
			if (!isActorDown(1)) {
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
			if (state == 0xb0 && !isActorDown(1)) {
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
			if (!isActorDown(2)) {
				Mover.setStance(-6, target3);
				if (target3.ageByte == 1 && target3.state != 4)
					target3.state = 3;
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorDown(1)) {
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
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorDown(1)) {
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
			if (!isActorDown(2)) {
				Mover.setStance(-6, target3);
				if (target3.ageByte == 1 && target3.state != 4)
					target3.state = 3;
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
			}
			if (!isActorDown(1)) {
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
					if (!isActorDown(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorDown(1)) {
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
					if (!isActorDown(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorDown(1)) {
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
				if (frame < scale && frame % 3 == 0 && !GameScreen2.lowGraphics) {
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
					if (!isActorDown(2)) {
						GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
						GameScreen.spawnEffect((short) 108, 0, target3.posX, target3.posY - target.bodyHeight / 2, side,
								owner);
					}
					if (!isActorDown(1)) {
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
			if (!isActorDown(2)) {
				GameScreen.spawnEffect((short) 8, 0, target3.posX, target3.posY - target.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 108, 5, target3.posX, target3.posY - target.bodyHeight / 2, side,
						owner);
			}
			if (!isActorDown(1)) {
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
			if (!isActorDown(1)) {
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
		if (frame < scale && frame % 3 == 0 && !GameScreen2.lowGraphics) {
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
		if (frame < scale && !GameScreen2.lowGraphics) {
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
			if (!isActorDown(1)) {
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
			if (!isActorDown(2)) {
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
			if (!isActorDown(1)) {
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
			if (!isActorDown(2)) {
				applyStance(1, target3);
				GameScreen.spawnEffect((short) 10, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			onStart();
		}
	}

	private void updateDiveAttack() {
		if (frame < scale && !isActorDown(3)) {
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
			if (!isActorDown(2)) {
				applyStance(2, target3);
				GameScreen.spawnEffect((short) 19, 0, target3.posX,
						target3.posY - target3.bounceHeight - target3.bodyHeight / 2, side, owner);
			}
			if (!isActorDown(1)) {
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

	/*
	 * Frame-driven update routines for a boss's attacks. Each routine positions target and target3
	 * together. Once frame reaches scale, or the named actor is down, it runs its cleanup and calls
	 * onStart.
	 */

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

   /*
    * Ability and display logic for NPC enemies/bosses.
    */

   /**
    * Blast: aims at frame 10, then at frame scale fires once at every character in route; the
    * variant and extra effects depend on state 67, 68, 69 or 194.
    */
   private void animateBlast() {
      int i;
      Creature2 character;
      // Aims at a point 30 px above the cpuActor's body top at minX; scale += 10 pushes the firing
      // frame 10 frames later, and only when actor 3 is not down.
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.target3.bodyHeight - this.y - 30;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(MathUtils.atan2(i, dy));
         // States 69 and 194 skip this effect because they spawn their own cluster when firing.
         if(this.state != 69 && this.state != 194) {
            GameScreen.spawnEffect((short)5, 0, this.x, this.y, this.side, this.owner);
         }

         this.scale += 10;
      }

      if(this.frame >= this.scale) {
         i = 0;
         if(this.state == 68) {
            i = 1;
         } else if(this.state == 69) {
            setRandomPitch(5, 5, 10, true);
            i = 2;
            GameScreen.spawnEffect((short)48, 0, this.x - 30 + MathUtils.nextNonZeroSigned(10), this.y - 30 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.spawnEffect((short)48, 0, this.x + 30 + MathUtils.nextNonZeroSigned(10), this.y - 30 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
         } else if(this.state == 194) {
            setRandomPitch(5, 5, 10, true);
            i = 2;
            GameScreen.spawnEffect((short)120, 0, this.x - 30 + MathUtils.nextNonZeroSigned(10), this.y - 30 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.spawnEffect((short)120, 0, this.x + 30 + MathUtils.nextNonZeroSigned(10), this.y - 30 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.spawnEffect((short)120, 0, this.x - 60 + MathUtils.nextNonZeroSigned(10), this.y + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.spawnEffect((short)120, 0, this.x + 60 + MathUtils.nextNonZeroSigned(10), this.y + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
         }

         GameScreen.spawnEffect((short)48, i, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            ModelRecord key = (ModelRecord)this.route.get(i);
            if(key != null && (character = Creature2.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               if(this.state == 67) {
                  applyStance(0, character);
                  GameScreen.spawnEffect((short)1, 0, character.posX, character.posY - character.bodyHeight / 2, this.side, this.owner);
               } else if(this.state == 68) {
                  applyStance(1, character);
                  GameScreen.spawnEffect((short)1, 0, character.posX + MathUtils.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                  GameScreen.spawnEffect((short)1, 0, character.posX + MathUtils.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
               } else if(this.state == 69) {
                  // In state 69 only the first route entry gets stance 2; every later entry gets
                  // effect 49 sent from this mover to that character.
                  if(i == 0) {
                     applyStance(2, character);
                  } else {
                     GameScreen.spawnEffect((short)49, 0, this.x, this.y, character.charId, character.ageByte, this.side, this.owner);
                  }
               }

               GameScreen.spawnEffect((short)93, 2, character.posX + MathUtils.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         onStart();
      }

   }

   /**
    * Retreat: moves the target beside minX at frame 8 and back to x, y at frame 30; ends at frame
    * scale or as soon as actor 1 is down.
    */
   private void animateRetreat() {
      if(this.frame >= this.scale || this.isActorDown(1)) {
         // The flag is cleared only while actor 1 is up, so a downed actor keeps whatever dead
         // value it had.
         if(!this.isActorDown(1)) {
            this.target.dead = false;
         }

         onStart();
      } else {
         // Dead is true for frames 3–11 and 26–30, the two windows around the moves at frames 8
         // and 30.
         if(this.frame >= 3 && this.frame <= 11 || this.frame >= 26 && this.frame <= 30) {
            this.target.dead = true;
         } else {
            this.target.dead = false;
         }

         if(this.frame == 8) {
            int offsetX = 20;
            // Side 2 puts the target on the other side of minX, 20 px either way.
            if(this.side == 2) {
               offsetX = -20;
            }

            this.target.posX = this.minX + offsetX;
            this.target.posY = this.limitY;
         }

         if(this.frame == 12) {
            GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(10), this.limitY - 5 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
         }

         if(this.frame == 20) {
            GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(10), this.limitY - 5 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.target3);
         }

         if(this.frame == 30) {
            this.target.posX = this.x;
            this.target.posY = this.y;
         }
      }

   }

   /**
    * Shout: two hits on the cpuActor at frames 2 and 6, then ends at frame scale.
    */
   private void animateShout() {
      if(this.frame == 2) {
         GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(10), this.limitY + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
         applyStance(0, this.target3);
      }

      if(this.frame == 6) {
         GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(10), this.limitY + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
         applyStance(0, this.target3);
      }

      if(this.frame >= this.scale) {
         onStart();
      }

   }

   /**
    * Explosion: muzzle effect 15 px toward the facing side at frame 7, then at frame scale hits
    * every character in route.
    */
   private void animateExplosion() {
      if(this.frame == 7) {
         int i = this.x;
         if(this.side == 0) {
            i -= 15;
         } else {
            i += 15;
         }

         GameScreen.spawnEffect((short)89, 0, i, this.y + 20, this.side, this.owner);
      }

      if(this.frame >= 7) {
         // Set again on every frame from 7 onward, so stepY stays 6 for the rest of the animation.
         this.stepY = 6;
      }

      if(this.frame >= this.scale) {
         setRandomPitch(3, 5, 10, false);

         for(int i = 0; i < this.route.size(); ++i) {
            ModelRecord key = (ModelRecord)this.route.get(i);
            Creature2 character;
            if(key != null && (character = Creature2.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.spawnEffect((short)52, 0, character.posX, character.posY + 10, this.side, this.owner);
               GameScreen.spawnEffect((short)8, 0, character.posX, character.posY - character.bodyHeight / 2, this.side, this.owner);
            }
         }

         onStart();
      }

   }

   /**
    * Barrage: four rows of {x, y, variant} are built at frame 1, and after firing one row is
    * played per odd frame, mirrored left and right.
    */
   private void animateBarrage() {
      if(this.frame == 1) {
         this.pTurnWheel = new int[][]{{34, -30, 1}, {67, -44, 1}, {100, -42, 2}, {126, -17, 1}};
      }

      int i;
      // Same aim as the blast but 50 px above the body top.
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.target3.bodyHeight - this.y - 50;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(MathUtils.atan2(i, dy));
         this.scale += 10;
      }

      // Uses == so the firing step runs only once, and it resets seed to 0 before the row walk
      // below reads pTurnWheel.
      if(this.frame == this.scale) {
         setRandomPitch(5, 5, 10, true);
         GameScreen.spawnEffect((short)120, 0, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            ModelRecord key = (ModelRecord)this.route.get(i);
            Creature2 character;
            if(key != null && (character = Creature2.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.spawnEffect((short)93, 2, character.posX + MathUtils.nextNonZeroSigned(10), character.posY - character.bodyHeight + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         this.seed = 0;
         this.stepX = 0;
         this.stepY = 0;
      }

      // seed stops at pTurnWheel.length, so the 4 rows end the barrage on the 4th odd frame after
      // scale. With low graphics the rows still count down but draw nothing.
      if(this.frame > this.scale && this.frame % 2 == 1) {
         if(!GameScreen2.lowGraphics) {
            for(i = 0; i < 2; ++i) {
               // i == 0 plays the row at +x and i == 1 at -x, giving a symmetric pair around this
               // mover.
               GameScreen.spawnEffect((short)120, this.pTurnWheel[this.seed][2], this.x + this.pTurnWheel[this.seed][0] * (i == 0?1:-1), this.y + this.pTurnWheel[this.seed][1], this.side, this.owner);
            }
         }

         ++this.seed;
         if(this.seed >= this.pTurnWheel.length) {
            onStart();
         }
      }

   }

   /**
    * Spray: lifts the target, adds mirror copies in particles, then from frame 18 fires one shot
    * per route entry every 3 frames.
    */
   private void animateSpray() {
      int i;
      // Ends only after frame scale once projectiles is empty, or at once when actor 1 is down.
      // This method only removes from projectiles, which drain by age below.
      if(this.frame >= this.scale && this.projectiles.size() == 0 || this.isActorDown(1)) {
         onStart();
         return;
      }

      if(this.frame < 4) {
         // Frames 0–3 add 20, 17, 14 and 11, 62 in all. After that bounceHeight is held at 60
         // until frame scale-3.
         this.target.luck = -(this.flags * 7);
         this.target.bounceHeight += 20 - this.frame * 3;
      } else if(this.frame < this.scale - 3) {
         this.target.bounceHeight = 60;
         this.target.luck = 0;
      } else {
         // Settle phase: each frame divides by 3, and anything at or under 10 snaps to 0, e.g. 60
         // → 20 → 6 → 0.
         if(this.target.bounceHeight <= 10) {
            this.target.bounceHeight = 0;
         }

         if(this.target.bounceHeight != 0) {
            this.target.bounceHeight /= 3;
         }
      }

      Projectile projectile;
      if(this.frame == 5) {
         i = 40;
         // Side 2 mirrors every spawn offset to the left.
         if(this.side == 2) {
            i = -40;
         }

         projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight);
         this.particles.add(projectile);
      }

      // State 273 spawns four more copies at ±45 and ±90 in y; other states spawn only two, at -45
      // on frame 10 and +45 on frame 15.
      if(this.state == 273) {
         if(this.frame == 10) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 45);
            this.particles.add(projectile);
            Projectile projectile1 = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 45);
            this.particles.add(projectile1);
         }

         if(this.frame == 15) {
            i = 40;
            if(this.side == 2) {
               i = -40;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 90);
            this.particles.add(projectile);
            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 90);
            this.particles.add(projectile);
         }
      } else {
         if(this.frame == 10) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 45);
            this.particles.add(projectile);
         }

         if(this.frame == 15) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 45);
            this.particles.add(projectile);
         }
      }

      if(this.frame >= 18) {
         if(this.frame % 3 == 0) {
            // seed advances by one route entry per shot, so n entries take 3n frames starting at
            // frame 18; once route is used up, random decorative shots follow.
            if(this.seed < this.route.size()) {
               ModelRecord key = (ModelRecord)this.route.get(this.seed++);
               Creature2 character;
               if(key != null && (character = Creature2.findBySpriteId((int)key.typeCode, key.flags)) != null) {
                  int direction = 0;
                  if(this.target.posX < character.posX) {
                     direction = 2;
                  }

                  i = 12;
                  if(this.side == 0) {
                     i = -12;
                  }

                  int variant = 4;
                  if(this.state == 273) {
                     variant = 5;
                  }

                  // Each route character is hit from the target and from every copy in particles;
                  // direction is 2 when the character is right of the target.
                  GameScreen.spawnEffect((short)13, variant, this.target.posX + i, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10, character.charId, character.ageByte, (byte)direction, this.owner);

                  for(int index = 0; index < this.particles.size(); ++index) {
                     projectile = (Projectile)this.particles.get(index);
                     int turn = -20;
                     if(this.side == 2) {
                        turn = 20;
                     }

                     GameScreen.spawnEffect((short)13, variant, projectile.x + i + turn, projectile.y - this.target.bodyHeight / 2, character.charId, character.ageByte, (byte)direction, this.owner);
                  }
               }
            } else if(!GameScreen2.lowGraphics) {
               i = 12;
               if(this.side == 0) {
                  i = -12;
               }

               int variant = 4;
               if(this.state == 273) {
                  variant = 5;
               }

               // Each source fires with a 1 in 3 chance per shot frame, aimed 120 px per flags
               // unit ahead with random scatter.
               if(MathUtils.nextBounded(3) == 0) {
                  int aimX = this.target.posX + i + this.flags * 120 + MathUtils.nextNonZeroSigned(20);
                  int aimY = this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10 - this.target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(80);
                  GameScreen.spawnEffect((short)13, (byte)variant, this.target.posX + i, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10, aimX, aimY, this.side, this.owner);
               }

               for(int index = 0; index < this.particles.size(); ++index) {
                  projectile = (Projectile)this.particles.get(index);
                  if(MathUtils.nextBounded(3) == 0) {
                     int turn = -20;
                     if(this.side == 2) {
                        turn = 20;
                     }

                     int aimX = projectile.x + i + turn + this.flags * 120 + MathUtils.nextNonZeroSigned(20);
                     int aimY = projectile.y - this.target.bodyHeight / 2 + MathUtils.nextNonZeroSigned(80);
                     GameScreen.spawnEffect((short)13, (byte)variant, projectile.x + i + turn, projectile.y - this.target.bodyHeight / 2, aimX, aimY, this.side, this.owner);
                  }
               }
            }
         }

         setRandomPitch(15, 5, 10, true);
      }

      for(i = 0; i < this.particles.size(); ++i) {
         projectile = (Projectile)this.particles.get(i);
         ++projectile.age;
      }

      for(i = 0; i < this.projectiles.size(); ++i) {
         projectile = (Projectile)this.projectiles.get(i);
         ++projectile.age;
         if(projectile.age >= 3) {
            // remove shifts later entries down, so i is stepped back to avoid skipping one;
            // entries leave once age reaches 3.
            this.projectiles.remove(projectile);
            --i;
         }
      }

   }

   /**
    * Hop: luck swings +deltaX for frames 0–1, -deltaX for frames 2–4, then 0. Impact at frame
    * scale; ends at frame scale, or at frame 4 when scale < 4.
    */
   private void animateHop() {
      if(!this.isActorDown(1)) {
         if(this.frame < 2) {
            this.target.luck = this.deltaX;
         } else if(this.frame < 5) {
            this.target.luck = -this.deltaX;
         } else {
            this.target.luck = 0;
         }
      }

      if(this.frame == this.scale) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         if(this.state == 144) {
            GameScreen.spawnEffect((short)11, 0, this.minX + MathUtils.nextNonZeroSigned(5), this.limitY + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.target3);
         } else {
            GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
         }

         if(this.scale >= 4) {
            if(!this.isActorDown(1)) {
               this.target.luck = 0;
            }

            onStart();
         }
      }

      // With scale below 4 the impact above has already played on frame scale, and the hop still
      // runs to frame 4.
      if(this.scale < 4 && this.frame == 4) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         onStart();
      }

   }

   /**
    * Slide: luck is +stepX for frames 0–1 and -stepX after; effect and stance depend on state 149,
    * 143 or other at frame scale.
    */
   private void animateSlide() {
      if(!this.isActorDown(1)) {
         if(this.frame < 2) {
            this.target.luck = this.stepX;
         } else {
            this.target.luck = -this.stepX;
         }
      }

      if(this.frame >= this.scale) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         if(this.state == 149) {
            GameScreen.spawnEffect((short)8, 0, this.minX + MathUtils.nextNonZeroSigned(5), this.limitY + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.target3);
         } else if(this.state == 143) {
            GameScreen.spawnEffect((short)11, 0, this.minX + MathUtils.nextNonZeroSigned(5), this.limitY + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.target3);
         } else {
            GameScreen.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
         }

         onStart();
      }

   }

   /**
    * Volley: like the barrage, but its row variants are picked at random at frame 1 and it adds
    * two aim points 80 px either side of minX.
    */
   private void animateVolley() {
      if(this.frame == 1) {
         this.pTurnWheel = new int[][]{{40, -60, MathUtils.nextInRange(2, 4)}, {80, -25, MathUtils.nextInRange(1, 3)}, {120, -60, MathUtils.nextInRange(2, 4)}, {160, -25, MathUtils.nextInRange(2, 4)}};
      }

      int i;
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.target3.bodyHeight - this.y - 50;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(MathUtils.atan2(i, dy));
         this.scale += 10;
         this.maxSpeed = 14;
         this.leftBlock = computeViewport(this.minX + 80 - this.x, dy, new Trajectory());
         this.endPoint = computeViewport(this.minX - 80 - this.x, dy, new Trajectory());
         this.leftState = getRangeIndex(MathUtils.atan2(this.minX + 80 - this.x, dy));
         this.repeatCount = getRangeIndex(MathUtils.atan2(this.minX - 80 - this.x, dy));
      }

      // Steps both aim points once per frame for frames 11 to scale-1.
      if(this.frame > 10 && this.frame < this.scale) {
         this.leftBlock.step();
         this.endPoint.step();
      }

      if(this.frame == this.scale) {
         setRandomPitch(5, 5, 10, true);
         GameScreen.spawnEffect((short)168, 1, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            ModelRecord key = (ModelRecord)this.route.get(i);
            Creature2 character;
            if(key != null && (character = Creature2.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.spawnEffect((short)93, 2, character.posX + MathUtils.nextNonZeroSigned(10), character.posY - character.bodyHeight + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         this.seed = 0;
         this.stepX = 0;
         this.stepY = 0;
      }

      if(this.frame > this.scale && this.frame % 2 == 1) {
         if(!GameScreen2.lowGraphics) {
            for(i = 0; i < 2; ++i) {
               GameScreen.spawnEffect((short)168, this.pTurnWheel[this.seed][2], this.x + this.pTurnWheel[this.seed][0] * (i == 0?1:-1), this.y + this.pTurnWheel[this.seed][1], this.side, this.owner);
            }
         }

         ++this.seed;
         if(this.seed >= this.pTurnWheel.length) {
            onStart();
         }
      }

   }

   /**
    * Dash: the actor vanishes for frames 4–11, jumps 320 px at frame 7 and turns around, strikes
    * at frame 20, and leaves an afterimage trail in frames 12–17.
    */
   private void animateDash() {
      int i;
      Projectile projectile1;
      // States other than 213 end at frame scale. State 213 waits until its particle trail has
      // aged out. Actor 1 going down ends at once. A HUD-owned dash restores solo mode on exit.
      if(this.frame >= this.scale && (this.state != 213 || this.state == 272 || this.particles.size() == 0) || this.isActorDown(1)) {
         onStart();
         if(this.owner == GameScreen.hud) {
            GameScreen.setCameraLocked(false);
         }

         return;
      }

      if(this.frame >= 4 && this.frame <= 11) {
         this.target.dead = true;
         // Pathing is held off while the HUD-owned actor is hidden and turned back on from frame
         // 18.
         if(this.owner == GameScreen.hud) {
            AutoPlayer.pathReady = false;
         }
      } else {
         this.target.dead = false;
      }

      // Moves against the current side, then flips side so the actor faces back toward where it
      // came from. x is synced so later effects start from the new spot.
      if(this.frame == 7) {
         if(this.side == 0) {
            this.target.posX -= 320;
         } else {
            this.target.posX += 320;
         }

         this.x = this.target.posX;
         this.side = (byte)(this.side == 0?2:0);
         this.target.direction2 = this.side;
      }

      // Frame 3 comes before the flip at frame 7, so this offset uses the old side; the strike at
      // frame 20 uses the new one.
      if(this.frame == 3) {
         Mover.setStance(-10, this.target3);
         i = 20;
         if(this.side == 0) {
            i = -20;
         }

         GameScreen.spawnEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
      }

      if(this.frame == 20) {
         setRandomPitch(5, 5, 10, true);
         applyStance(2, this.target3);
         i = 20;
         if(this.side == 0) {
            i = -20;
         }

         if(!this.isActorDown(2)) {
            GameScreen.spawnEffect((short)8, 0, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            int hitVariant = 5;
            if(this.state == 272) {
               hitVariant = 3;
            }

            GameScreen.spawnEffect((short)108, hitVariant, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
         }

         if(!this.isActorDown(1)) {
            GameScreen.spawnEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
            if(this.state == 181 || this.state == 213 || this.state == 272) {
               i = 10;
               if(this.side == 0) {
                  i = -10;
               }

               int slashVariant = 0;
               if(this.state == 213) {
                  slashVariant = 3;
               } else if(this.state == 272) {
                  slashVariant = 4;
               }

               GameScreen.spawnEffect((short)119, slashVariant, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
            }
         }
      }

      if(this.frame == 22 && this.state == 272) {
         i = 10;
         if(this.side == 0) {
            i = -10;
         }

         GameScreen.spawnEffect((short)173, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
      }

      if(this.frame > 11) {
         if(this.frame < 18) {
            if(this.side == 0) {
               // Unary minus binds before <<, so this is -(curMp * 4): curMp 5 gives -20, and the
               // trail is dropped 10 px behind, at posX - luck / 2.
               this.target.luck = -this.target.curMp << 2;
            } else {
               this.target.luck = this.target.curMp << 2;
            }

            // Adds a trail copy on even frames only, or on every frame in state 35.
            if(this.frame % 2 == 0 || this.state == 35) {
               projectile1 = new Projectile(this.target.posX - this.target.luck / 2, this.target.posY);
               this.projectiles.add(projectile1);
            }

            if(!this.isActorDown(1)) {
               GameScreen.spawnEffect((short)109, 0, this.target.posX, this.target.posY + 5, this.side, this.owner);
            }

            if(this.state == 213 || this.state == 272) {
               projectile1 = new Projectile(this.target.posX, this.target.posY + 2);
               // Frames 12–17 give alpha 0, 0, 1, 1, 2, 2, clamped to the last shadowSprite frame.
               projectile1.alpha = (this.frame - 12) / 2;
               if(projectile1.alpha >= shadowSprite.frameCount) {
                  projectile1.alpha = shadowSprite.frameCount - 1;
               }

               this.particles.add(projectile1);
            }
         } else {
            if(this.owner == GameScreen.hud) {
               AutoPlayer.pathReady = true;
            }

            this.target.luck = 0;
         }

         for(i = 0; i < this.projectiles.size(); ++i) {
            projectile1 = (Projectile)this.projectiles.get(i);
            ++projectile1.age;
            // age / 2 >= 3 removes a trail copy once age reaches 6, i.e. after 6 ticks.
            if(projectile1.age / 2 >= 3) {
               this.projectiles.remove(projectile1);
               --i;
            }
         }

         if(this.state == 213 || this.state == 272) {
            for(i = 0; i < this.particles.size(); ++i) {
               projectile1 = (Projectile)this.particles.get(i);
               ++projectile1.age;
               // Afterimages last 5 ticks; removeAt(i) plus --i keeps the index on the shifted
               // entry.
               if(projectile1.age >= 5) {
                  this.particles.removeAt(i);
                  --i;
               }
            }
         }
      }

   }

   /**
    * Jump turn: same as the dash shifted 9 frames later, with a 220 px jump at frame 16, hidden
    * frames 12–20 and a trail in frames 21–26.
    */
   private void animateJumpTurn() {
      int i;
      // Any frame at or past scale, or actor 1 going down, goes to the else branch and ends the
      // move.
      if(this.frame < this.scale && !this.isActorDown(1)) {
         if(this.frame >= 12 && this.frame <= 20) {
            this.target.dead = true;
            if(this.owner == GameScreen.hud) {
               AutoPlayer.pathReady = false;
            }
         } else {
            this.target.dead = false;
         }

         if(this.frame == 16) {
            if(this.side == 0) {
               this.target.posX -= 220;
            } else {
               this.target.posX += 220;
            }

            this.x = this.target.posX;
            this.side = (byte)(this.side == 0?2:0);
            this.target.direction2 = this.side;
         }

         if(this.frame == 12) {
            Mover.setStance(-10, this.target3);
            i = 20;
            if(this.side == 0) {
               i = -20;
            }

            GameScreen.spawnEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
         }

         if(this.frame == 29) {
            setRandomPitch(5, 5, 10, true);
            applyStance(2, this.target3);
            i = 20;
            if(this.side == 0) {
               i = -20;
            }

            if(!this.isActorDown(2)) {
               GameScreen.spawnEffect((short)8, 0, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }

            GameScreen.spawnEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
         }

         if(this.frame > 20) {
            if(this.frame < 27) {
               if(this.side == 0) {
                  this.target.luck = -this.target.curMp << 2;
               } else {
                  this.target.luck = this.target.curMp << 2;
               }

               if(this.frame % 2 == 0 || this.state == 35) {
                  Projectile projectile = new Projectile(this.target.posX - this.target.luck / 2, this.target.posY);
                  this.projectiles.add(projectile);
               }
            } else {
               if(this.owner == GameScreen.hud) {
                  AutoPlayer.pathReady = true;
               }

               this.target.luck = 0;
            }

            for(i = 0; i < this.projectiles.size(); ++i) {
               Projectile projectile1 = (Projectile)this.projectiles.get(i);
               ++projectile1.age;
               if(projectile1.age / 2 >= 3) {
                  this.projectiles.remove(projectile1);
                  --i;
               }
            }
         }
      } else {
         onStart();
         if(this.owner == GameScreen.hud) {
            GameScreen.setCameraLocked(false);
         }
      }

   }

	/*
	 * Frame-by-frame steps of scripted skill animations. Each step method advances
	 * its skill by one frame and calls {@link #onStart} once the skill is over.
	 */

	private void stepArc() {
		if (frame < frameCount && !isActorDown(1)) {
			if (frame < 5) {
				// Height arc: 0 to 280 over frames 0–4, held at 330 for frames 5–10, then 220, 110
				// and 0 over frames 11–13. The jump to the target at frame 10 happens at the peak.
				target.bounceHeight = 70 * frame;
			} else if (frame >= 5 && frame <= 10) {
				target.bounceHeight = 330;
			} else if (frame <= 13) {
				target.bounceHeight = (13 - frame) * 110;
			}
			if (frame == 10) {
				target.posX = minX;
				target.posY = limitY;
			}
			if (frame == 13) {
				setRandomPitch(3, 5, 10, false);
				target.bounceHeight = 0;
				if (!isActorDown(2)) {
					GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(5),
							target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
				}
				GameScreen.spawnEffect((short) 9, 0, minX, limitY, side, owner);
				applyStance(2, target3);
				if (state == 22) {
					GameScreen.spawnEffect((short) 45, 0, minX, limitY + 20, side, owner);
				}
			}
			return;
		}
		// Skipped when actor 1 is down, as are all the actor moves above.
		if (!isActorDown(1)) {
			target.homeX = x;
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
			for (int i = 0; i < route.size(); i++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) route.get(i)) != null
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
						Trajectory aimed = computeViewport(dx, dy, trajectory);
						aimed.lifetime = getRangeIndex(MathUtils.atan2(dx, dy));
						GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
						// only the first of the two shots deals the hit
						if (shot == 0) {
							aimed.owner = sprite;
						}
						projectiles.add(aimed);
						x = savedX;
						y = savedY;
					}
				}
			}
			// fill up with shots into the void
			if (projectiles.size() < 8) {
				for (int i = 0; i < 8 - projectiles.size(); i++) {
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
					Trajectory aimed = computeViewport(dx, dy, trajectory);
					aimed.lifetime = getRangeIndex(MathUtils.atan2(dx, dy));
					GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
					projectiles.add(aimed);
					x = savedX;
					y = savedY;
				}
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory trajectory = (Trajectory) projectiles.get(i);
			trajectory.step();
			// color serves as the flight length. A shot carrying a target hits on exactly that
			// frame and is kept 10 more frames before removal.
			if (trajectory.age == trajectory.targetY && trajectory.owner != null) {
				GameScreen.spawnEffect((short) 1, 0, trajectory.x + MathUtils.nextNonZeroSigned(5),
						trajectory.y + MathUtils.nextNonZeroSigned(5), side, owner);
				applyStance(0, trajectory.owner);
			}
			if (trajectory.age > trajectory.targetY + 10) {
				projectiles.remove(trajectory);
				i--;
			}
		}
		// Ends only after frameCount has passed and every shot is gone, so late shots can stretch
		// the skill past frameCount.
		if (frame >= frameCount && projectiles.size() == 0) {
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
			GameScreen.spawnEffect((short) 30, 0, savedX, savedY, 300, side, owner);
		}
		if (frame == 28) {
			setRandomPitch(2, 6, 10, false);
			Trajectory trajectory = new Trajectory();
			int spawnX = -260;
			if (side == 2) {
				spawnX = 260;
			}
			Trajectory launched = computeViewport(spawnX, 0, trajectory);
			launched.y = savedY;
			projectiles.add(launched);
		}
		// This is checked before this frame's advance, so a shot that expires now ends the skill
		// one call later.
		if (frame >= frameCount && projectiles.size() == 0) {
			onStart();
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory trajectory = (Trajectory) projectiles.get(i);
			trajectory.step();
			if (trajectory.age >= trajectory.targetY) {
				projectiles.remove(trajectory);
				i--;
			}
		}
		// one target is hit every second frame
		if (frame > 28 && frame % 2 == 0 && spawnIndex < route.size()) {
			// The index advances even when the record is null or its sprite is not found, so such
			// entries use up a hit slot. Hits start at frame 30.
			ModelRecord charInfo = (ModelRecord) route.get(spawnIndex);
			spawnIndex++;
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
			if (route.size() > 1) {
				for (int i = 0; i < route.size(); i++) {
					ModelRecord charInfo;
					Creature2 sprite;
					if ((charInfo = (ModelRecord) route.get(i)) != null
							&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
						applyStance(1, sprite);
					}
				}
			} else {
				applyStance(1, target3);
			}
			GameScreen.spawnEffect((short) 8, 0, minX, limitY, side, owner);
			// color 12 is the particle's life in frames. The line effect at frame 13 spans dx * 12
			// = 120 px to match it.
			Projectile particle = new Projectile(x + offsets[4][0], y + 30);
			particle.dx = -10;
			if (side == 2) {
				particle.dx = 10;
			}
			particle.color = 12;
			projectiles.add(particle);
		}
		if (frame == 13) {
			setRandomPitch(1, 6, 12, false);
			int dx = -10;
			if (side == 2) {
				dx = 10;
			}
			GameScreen.spawnEffect((short) 62, 0, x + offsets[4][0], y + 30,
					x + offsets[4][0] + dx * 12, y + 30, side, owner);
		}
		for (int j = 0; j < projectiles.size(); j++) {
			Projectile particle = (Projectile) projectiles.get(j);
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
				projectiles.remove(particle);
				j--;
			}
		}
		if (frame >= frameCount && projectiles.size() == 0) {
			onStart();
		}
	}

	private void stepFlutter() {
		// No return follows onStart, so the rest of this call still runs.
		if (frame >= frameCount && projectiles.size() == 0 || isActorDown(1)) {
			if (!isActorDown(1)) {
				target.dead = false;
			}
			onStart();
		}
		// Shake: +3 px on frames 0 and 4, and -3 px on frames 2 and 8.
		if (frame <= 8) {
			// shake in place before the attack
			if (frame == 0 || frame == 4) {
				target.posX = x + 3;
			}
			if (frame == 2 || frame == 8) {
				target.posX = x - 3;
			}
		} else if (frame < frameCount) {
			// Frame 10 always emits type 0 particles and hits. After that, every fourth frame
			// picks a random type.
			if (frame == 10) {
				spawnParticles(0, minX + MathUtils.nextNonZeroSigned(30), limitY - 10 + MathUtils.nextNonZeroSigned(30),
						MathUtils.nextInRange(2, 5));
				applyStance(0, target3);
			} else if (frame % 4 == 0) {
				spawnParticles(MathUtils.nextBounded(4), minX + MathUtils.nextNonZeroSigned(30),
						limitY - 10 + MathUtils.nextNonZeroSigned(30), MathUtils.nextInRange(2, 5));
				applyStance(0, target3);
			}
			if (target.dead) {
				if (MathUtils.nextBounded(5) == 0) {
					target.dead = false;
				}
			} else if (MathUtils.nextBounded(3) == 0) {
				target.dead = true;
				target.posX = minX + MathUtils.nextNonZeroSigned(30);
				target.posY = limitY + MathUtils.nextNonZeroSigned(30);
			}
			if (MathUtils.nextBounded(5) == 0) {
				Projectile particle = new Projectile();
				particle.x = minX + MathUtils.nextNonZeroSigned(30);
				particle.y = limitY + MathUtils.nextNonZeroSigned(30);
				particle.alpha = 4;
				particle.color = 3;
				particle.maxFrames = MathUtils.nextBounded(2) == 0 ? 0 : 2;
				projectiles.add(particle);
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
			projectiles.add(particle);
		}
		if (frame == frameCount) {
			target.dead = false;
			target.posX = savedX;
			target.posY = savedY;
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile particle = (Projectile) projectiles.get(i);
			particle.advance();
			if (particle.age >= particle.color) {
				projectiles.remove(particle);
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
				target.bounceHeight = 40 * frame;
				target.luck = stepX;
			} else if (frame < 8) {
				target.dead = true;
			}
			if (frame == 5) {
				target.posX = minX;
				target.luck = 0;
				target.bounceHeight = 100;
			}
			if (frame == 6) {
				setRandomPitch(2, 5, 10, false);
				target.bounceHeight = 0;
				applyStance(1, target3);
				GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(5),
						target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
				GameScreen.spawnEffect((short) 90, 0, minX, target3.posY + 10, side, owner);
			}
			return;
		}
		if (!isActorDown(1)) {
			target.homeX = x;
			target.dead = false;
			target.bounceHeight = 0;
		}
		// This is applied even when actor 1 is down, unlike the resets above.
		applyStance(0, target3);
		onStart();
	}

	private void stepProjectileWave() {
		if (frame == 2) {
			if (!isActorDown(1) && target.dialog != null) {
				target.dialog.trigger((byte) 1);
			}
			Trajectory tp = new Trajectory();
			int dx = minX - this.x;
			int dy = limitY - this.y;
			tp.kind = side;
			tp.lifetime = 1;
			computeViewport(dx, dy, tp);
			projectiles.add(tp);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory tp = (Trajectory) projectiles.get(i);
			tp.step();
			if (tp.age >= tp.targetY) {
				if (tp.lifetime == 1) {
					// arrived: hit, swap places with the target and fly back
					Trajectory trajectory = new Trajectory();
					GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
					applyStance(1, target3);
					int oldX = this.x;
					int oldY = this.y;
					this.x = minX;
					this.y = limitY;
					// After the swap, targetX and targetY hold the actor's old spot, so the return
					// leg aims back there.
					minX = oldX;
					limitY = oldY;
					int dx = minX - this.x;
					int dy = limitY - this.y;
					trajectory.kind = side;
					// Leg marker: 1 is the outbound shot made at frame 2 and 2 is the return. Only
					// leg 1 spawns a follow-up, so the skill can end once leg 2 lands.
					trajectory.lifetime = 2;
					computeViewport(dx, dy, trajectory);
					// The return leg is appended to the list being walked, so it is advanced in
					// this same call after tp is removed.
					projectiles.add(trajectory);
				}
				projectiles.remove(tp);
				i--;
			}
		}
		if (frame >= frameCount && projectiles.size() == 0) {
			if (!isActorDown(1) && target.dialog != null) {
				target.dialog.trigger((byte) 0);
			}
			onStart();
		}
	}

	private void stepSpawnBurst() {
		// Shots advance before the frame-2 spawn, so new shots first move on the next call. Every
		// shot here has srcTarget set, which the impact effect relies on.
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory interaction = (Trajectory) projectiles.get(i);
			interaction.step();
			if (interaction.age >= interaction.targetY) {
				GameScreen.spawnEffect((short) 1, 0, interaction.owner.posX + MathUtils.nextNonZeroSigned(5),
						interaction.owner.posY - interaction.owner.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5),
						side, owner);
				projectiles.remove(interaction);
				i--;
			}
		}
		if (frame == 2) {
			for (int i = 0; i < route.size(); i++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) route.get(i)) != null
						&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
					Trajectory trajectory = new Trajectory();
					Trajectory aimed = computeViewport(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, trajectory);
					aimed.owner = sprite;
					aimed.lifetime = MathUtils.nextBounded(2);
					projectiles.add(aimed);
				}
			}
		}
		if (frame >= frameCount && projectiles.size() == 0) {
			onStart();
		}
	}

	private void stepSpreadAttack() {
		if (frame == 2) {
			spreadOffsetX += savedX;
		}
		if (frame == 10 && !isActorDown(2)) {
			setRandomPitch(3, 5, 10, false);
			Trajectory trajectory = new Trajectory();
			Trajectory aimed = computeViewport(target3.posX - x, target3.posY - target3.bodyHeight / 2 - y, trajectory);
			GameScreen.spawnEffect((short) 12, 1, x, y, side, owner);
			projectiles.add(aimed);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			Trajectory interaction = (Trajectory) projectiles.get(i);
			interaction.step();
			if (interaction.age >= interaction.targetY) {
				// the main shot bursts into shards at its end point
				x = interaction.x;
				y = interaction.y;
				for (int i2 = 0; i2 < route.size(); i2++) {
					ModelRecord charInfo;
					Creature2 sprite;
					if ((charInfo = (ModelRecord) route.get(i2)) != null
							&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
						// Each shard gets its own random moveSpeed before its velocity is set.
						maxSpeed = 8 + MathUtils.nextBounded(5);
						Trajectory shard = new Trajectory();
						Trajectory aimedShard = computeViewport(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, shard);
						aimedShard.owner = sprite;
						particles.add(aimedShard);
					}
				}
				GameScreen.spawnEffect((short) 57, 0, x, y, side, owner);
				if (particles.size() < 8) {
					for (int j = 0; j < 8 - projectiles.size(); j++) {
						maxSpeed = 8 + MathUtils.nextBounded(5);
						Trajectory shard = new Trajectory();
						Trajectory aimedShard = computeViewport(MathUtils.nextNonZeroSigned(120), MathUtils.nextNonZeroSigned(50), shard);
						particles.add(aimedShard);
					}
				}
				projectiles.remove(interaction);
				i--;
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Trajectory shard = (Trajectory) particles.get(i);
			shard.step();
			if (shard.age == shard.targetY && shard.owner != null) {
				GameScreen.spawnEffect((short) 1, 0, shard.x + MathUtils.nextNonZeroSigned(5),
						shard.y + MathUtils.nextNonZeroSigned(5), side, owner);
				applyStance(0, shard.owner);
			}
			// Shards with a target hit when age reaches color, then linger 8 more frames.
			if (shard.age > shard.targetY + 8) {
				particles.remove(shard);
				i--;
			}
		}
		// Waits for both the main shot and every shard.
		if (frame >= frameCount && particles.size() == 0 && projectiles.size() == 0) {
			onStart();
		}
	}

	private void stepTrail() {
		for (int j = 0; j < projectiles.size(); j++) {
			Trajectory trajectory = (Trajectory) projectiles.get(j);
			// leave a short-lived ghost image behind the shot
			Projectile particle = new Projectile(trajectory.x, trajectory.y);
			particle.alpha = MathUtils.nextBounded(headSprite.frameCount);
			particles.add(particle);
			trajectory.step();
			if (trajectory.age >= trajectory.targetY) {
				GameScreen.spawnEffect((short) 1, 0, trajectory.owner.posX + MathUtils.nextNonZeroSigned(5),
						trajectory.owner.posY - trajectory.owner.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5),
						side, owner);
				projectiles.remove(trajectory);
				j--;
			}
		}
		for (int j = 0; j < particles.size(); j++) {
			Projectile particle = (Projectile) particles.get(j);
			// Ghosts age by hand, not through advance, and are dropped at age 2, so each one shows
			// for two calls.
			particle.age++;
			if (particle.age >= 2) {
				particles.remove(particle);
				j--;
			}
		}
		if (frame == 2) {
			for (int j = 0; j < route.size(); j++) {
				ModelRecord charInfo;
				Creature2 sprite;
				if ((charInfo = (ModelRecord) route.get(j)) != null
						&& (sprite = Creature2.findBySpriteId((int) charInfo.typeCode, charInfo.flags)) != null) {
					Trajectory trajectory = new Trajectory();
					Trajectory aimed = computeViewport(sprite.posX - x, sprite.posY - sprite.bodyHeight / 2 - y, trajectory);
					aimed.owner = sprite;
					projectiles.add(aimed);
				}
			}
		}
		if (frame >= frameCount && projectiles.size() == 0) {
			onStart();
		}
	}

	private void stepSpinPhase() {
		// Ends only once frame passes frameCount. No return follows onStart.
		if (frame > frameCount || isActorDown(1)) {
			if (!isActorDown(1)) {
				target.homeX = x;
				target.bounceHeight = 0;
				target.luck = 0;
			}
			onStart();
		}
		// First hop: height 0, 10, 20 over frames 0–2, then 30, 20, 10 over frames 3–5, and
		// grounded at frame 6.
		if (frame < 3) {
			target.bounceHeight = 10 * frame;
			target.luck = stepX;
		} else if (frame < 6) {
			target.bounceHeight = 10 * (6 - frame);
			target.luck = stepX;
		}
		if (frame == 6) {
			target.bounceHeight = 0;
			target.luck = 0;
		}
		if (frame == 17) {
			// turn around and jump back
			target.direction2 = target.direction2 == 0 ? 2 : 0;
			stepX = 20;
			if (target.direction2 == 0) {
				stepX = -20;
			}
			applyStance(0, target3);
		}
		// These are impact effects only. The stance change on the target comes at frame 17.
		if (frame == 8 || frame == 13) {
			GameScreen.spawnEffect((short) 1, 0, minX + MathUtils.nextNonZeroSigned(5),
					target3.posY - target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(5), side, owner);
		}
		// Return hop: height 5 to 20 over frames 18–21, then 15, 10, 5, 0 over frames 22–25.
		if (frame > 17) {
			if (frame < 22) {
				target.bounceHeight = 5 * (frame - 17);
				target.luck = stepX;
				return;
			}
			if (frame < 26) {
				target.bounceHeight = 5 * (25 - frame);
				target.luck = stepX;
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
			x = minX + dx;
			y = limitY - target.bodyHeight / 2;
			target.posX = x;
			target.posY = limitY;
		}
		if (frame == 4) {
			target.dead = false;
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
				projectiles.add(particle);
			}
		}
		if (frame > 5) {
			// lift both the actor and the target into the air
			if (frame < 11) {
				target.bounceHeight = 10 * (frame - 6);
				target3.bounceHeight = 12 * (frame - 6);
			} else if (frame < 15) {
				target.bounceHeight = 50;
				target3.bounceHeight = 60;
				target.luck = -5;
				if (side == 0) {
					target.luck = 5;
				}
			}
		}
		if (frame == 8) {
			applyStance(0, target3);
		}
		for (int j = 0; j < projectiles.size(); j++) {
			Projectile particle = (Projectile) projectiles.get(j);
			particle.advance();
			if (particle.age >= particle.color) {
				projectiles.remove(particle);
				j--;
			}
		}
		if (frame == 13) {
			applyStance(1, target3);
			for (int j = 0; j < 3; j++) {
				Projectile particle = new Projectile();
				// Starts at the lifted height, since bounceHeight is 50 at frame 13.
				particle.y = y - target.bounceHeight + j * 7;
				particle.x = x;
				particle.dx = -3;
				if (side == 0) {
					particle.dx = 3;
				}
				particle.alpha = 0;
				particle.color = 4;
				projectiles.add(particle);
			}
		}
		// Only the actor's bounceHeight is reset here.
		if (frame >= frameCount && projectiles.size() == 0) {
			setRandomPitch(3, 5, 10, false);
			target.bounceHeight = 0;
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
				projectiles.add(particle);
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
				projectiles.add(particle);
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
				projectiles.add(particle);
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
				projectiles.add(particle);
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
				projectiles.add(particle);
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
				projectiles.add(particle);
			}
		}
	}	// savedX is scaled by 1000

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
			if(route.size() > 1) {
				for(int ii = 0; ii < route.size(); ii++) {
					ModelRecord ds;
					if((ds = (ModelRecord)route.get(ii)) == null)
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
			if(frame % 8 != 0 || spawnIndex >= route.size()) {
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
				ds = (ModelRecord)route.get(spawnIndex);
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
			if(spawnIndex < route.size()) {
				ModelRecord ds = (ModelRecord)route.get(spawnIndex);
				spawnIndex++;
				Creature2 player;
				if(ds != null && (player = Creature2.findBySpriteId((int) ds.typeCode, ds.flags)) != null) {
					Trajectory shot;
					shot = computeViewport(player.posX - x, player.posY - (player.bodyHeight / 2) - y, new Trajectory());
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


    private void updateForwardVolley() {
        // Ends once the frame limit is hit or the acting creature is down. The return skips the
        // per-frame movement below.
        if (this.frame >= this.scale || this.isActorDown(1)) {
            this.setRandomPitch(10, 5, 10, true);
            for (int i = 0; i < this.projectiles.size(); ++i) {
                Projectile obj = (Projectile)this.projectiles.get(i);
                int animIdx = 0;
                // State 185 selects the second animation for the impact effect.
                if (this.state == 185) animIdx = 1;
                GameScreen.spawnEffect((short)64, animIdx, obj.x, obj.y, this.side, this.owner);
                this.applyStance(1, obj.owner);
            }
            this.onStart();
            return;
        }
        // The step set on frame 6 applies on frames 7 to 14, because this add runs before the
        // reset on frame 14. That is 8 steps of 8, or 64 px.
        this.savedX += this.stepX;
        if (this.frame == 6) {
            this.stepX = 8;
            if (this.side == 0) {
                this.stepX = -8;
            }
            this.target.luck = this.stepX;
        }
        if (this.frame == 10 && this.state == 217 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)137, 0, this.target.posX, this.target.posY + 10, this.side, this.owner);
        }
        if (this.frame == 12) {
            // target stays flagged dead from frame 12 until it is cleared on frame 26. Frame 24
            // relocates it to the anchor point meanwhile.
            this.target.dead = true;
        }
        if (this.frame == 14) {
            this.stepX = 0;
            this.target.luck = this.stepX;
            this.target.dead = true;
        }
        int i;
        Creature2 obj;
        if (this.frame == 20) {
            for (i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)108, 1, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        // Frames 18, 21, 24 and so on each consume one route entry. The index advances even when
        // the entry is null or no creature matches, so gaps still cost a slot.
        if (this.frame >= 16 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Projectile obj1 = new Projectile(obj.posX, obj.posY - obj.bodyHeight / 2);
                    obj1.owner = obj;
                    this.projectiles.add(obj1);
                }
            }
        }
        for (i = 0; i < this.projectiles.size(); ++i) {
            Projectile obj1 = (Projectile)this.projectiles.get(i);
            Projectile obj_ = obj1;
            ++obj1.age;
            // Each projectile follows its owner's mid-body every frame rather than moving on its
            // own.
            obj_.x = obj_.owner.posX;
            obj_.y = obj_.owner.posY - obj_.owner.bodyHeight / 2;
        }
        if (this.frame == 24) {
            this.flipFacing();
            this.target.direction2 = this.side;
            this.target.posX = this.anchorX;
            this.target.posY = this.anchorY;
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
            // savedX is taken from x before the 15 px facing offset below. For side 2 it is x -
            // 63, and x then moves +15.
            this.savedX = this.x - 15;
            this.savedY = this.target.posY - 22;
            i = -15;
            if (this.side == 2) {
                i = 15;
                this.savedX = this.x - 63;
            }
            this.x += i;
            this.y -= 5;
        }
        if (this.frame == 26) {
            this.target.dead = false;
        }
    }


    private void updateHomingVolley() {
        // Trajectories snap to the owner's feet at the end of their lifetime, so half the owner's
        // height is subtracted to place the effect mid-body.
        if (this.frame >= this.scale || this.isActorDown(1)) {
            this.setRandomPitch(10, 5, 10, true);
            for (int i = 0; i < this.projectiles.size(); ++i) {
                Trajectory obj = (Trajectory)this.projectiles.get(i);
                GameScreen.spawnEffect((short)64, 2, obj.x, obj.y - obj.owner.bodyHeight / 2, this.side, this.owner);
                this.applyStance(1, obj.owner);
            }
            this.onStart();
            return;
        }
        this.savedX += this.stepX;
        if (this.frame == 6) {
            this.stepX = 8;
            if (this.side == 0) {
                this.stepX = -8;
            }
            this.target.luck = this.stepX;
        }
        if (this.frame == 10 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)137, 1, this.target.posX, this.target.posY + 10, this.side, this.owner);
        }
        if (this.frame == 12) {
            this.target.dead = true;
        }
        if (this.frame == 14) {
            this.stepX = 0;
            this.target.luck = this.stepX;
            this.target.dead = true;
        }
        int i;
        Creature2 obj;
        if (this.frame == 20) {
            for (i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)108, 1, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                    }
                }
            }
        }
        // Same one-entry-per-third-frame launch as the forward volley, but it starts earlier:
        // frames 12, 15, 18 and so on.
        if (this.frame >= 10 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Trajectory obj1 = new Trajectory();
                    // Aims from the acting creature's feet while it is up, and falls back to this
                    // pattern's own y when it is down.
                    int y = this.y;
                    if (!this.isActorDown(1)) {
                        y = this.target.posY;
                    }
                    Trajectory obj_ = this.computeViewportRect(obj.posX - this.x, obj.posY - y, obj1, this.x, y, obj.posX, obj.posY);
                    obj_.owner = obj;
                    this.projectiles.add(obj_);
                }
            }
        }
        for (i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj2 = (Trajectory)this.projectiles.get(i);
            obj2.step();
            // On the exact frame the lifetime runs out, the trajectory stops and parks on the
            // owner's position.
            if (obj2.age == obj2.lifetime) {
                this.applyStance(1, obj2.owner);
                obj2.velocityX = 0;
                obj2.velocityY = 0;
                obj2.x = obj2.owner.posX;
                obj2.y = obj2.owner.posY;
            }
            // After the lifetime, the owner bounces a random 20 to 30 every frame. The -1
            // animation plays only on the first three frames past the lifetime.
            if (obj2.age > obj2.lifetime) {
                obj2.owner.bounceHeight = MathUtils.nextInRange(20, 30);
                if (obj2.age < obj2.lifetime + 4) {
                    this.applyStance(-1, obj2.owner);
                }
            }
        }
        if (this.frame == 24) {
            this.flipFacing();
            this.target.direction2 = this.side;
            this.target.posX = this.anchorX;
            this.target.posY = this.anchorY;
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
            this.savedX = this.x - 15;
            this.savedY = this.target.posY - 22;
            i = -15;
            if (this.side == 2) {
                i = 15;
                this.savedX = this.x - 63;
            }
            this.x += i;
            this.y -= 5;
        }
        if (this.frame == 26) {
            this.target.dead = false;
        }
    }

    private void flipFacing() {
        // Toggles between 0 and 2. Any other value becomes 2.
        this.side = (byte)((this.side == 2) ? 0 : 2);
    }

    // With a 1-in-chance probability picks a pitch in [min, max]; when playerOnly is set,
    // only while the acting creature is alive and is the player.
    private void setRandomPitch(int chance, int min, int max, boolean playerOnly) {
        if ((!playerOnly || !this.isActorDown(1) && this.target == GameScreen.hud) && MathUtils.nextBounded(chance) == 0) {
            GameMap.animCounterA = MathUtils.nextInRange(min, max);
        }
    }

    private void updateFlyingShots() {
        if (this.frame == 15) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        // Launching starts only after frame 20, so the first launch is frame 21.
        if (this.frame > 20 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Trajectory obj1 = new Trajectory();
                    int y = this.y;
                    if (!this.isActorDown(1)) {
                        y = this.target.posY;
                    }
                    Trajectory obj_ = this.computeViewportRect(obj.posX - this.x, obj.posY - y, obj1, this.x, y, obj.posX, obj.posY);
                    obj_.owner = obj;
                    this.projectiles.add(obj_);
                }
            }
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj2 = (Trajectory)this.projectiles.get(i);
            obj2.step();
            if (obj2.age == obj2.lifetime) {
                this.applyStance(1, obj2.owner);
                obj2.velocityX = 0;
                obj2.velocityY = 0;
                obj2.x = obj2.owner.posX;
                obj2.y = obj2.owner.posY;
            }
            if (obj2.age > obj2.lifetime) {
                obj2.owner.bounceHeight = MathUtils.nextInRange(20, 30);
                if (obj2.age < obj2.lifetime + 4) {
                    this.applyStance(-1, obj2.owner);
                }
                // Eight frames past its lifetime the trajectory is removed. Stepping i back keeps
                // the next element from being skipped.
                if (obj2.age >= obj2.lifetime + 8) {
                    this.projectiles.remove(obj2);
                    --i;
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateHitFlashes() {
        if (this.frame == 15) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        if (this.frame == 23) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)11, 0, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                        this.applyStance(0, obj);
                    }
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateWarningMarks() {
        if (this.frame == 1 || this.frame == 5 || this.frame == 10) {
            int i = 20;
            if (this.side == 0) {
                i = -20;
            }
            this.applyStance(0, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)35, 0, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
            if (!this.isActorDown(1)) {
                // Frame 5 uses variant 2 and frames 1 and 10 variant 1, placed 20 px ahead in the
                // facing direction.
                GameScreen.spawnEffect((short)72, (this.frame == 5) ? 2 : 1, this.x + i, this.target.posY - this.target.bodyHeight / 2, this.side, this.owner);
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateBurstSpawns() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj = (Trajectory)this.projectiles.get(i);
            obj.step();
            if (obj.age >= obj.lifetime) {
                GameScreen.spawnEffect((short)93, 0, obj.x, obj.y, this.side, this.owner);
                GameScreen.spawnEffect((short)8, 0, obj.x, obj.y, this.side, this.owner);
                this.projectiles.remove(obj);
                --i;
            }
        }
        if ((this.frame == 3 || this.frame == 11) && !this.isActorDown(2)) {
            // Two trajectories launch per volley, on frames 3 and 11.
            for (int i = 0; i < 2; ++i) {
                Trajectory k = new Trajectory(this.x, this.y);
                Trajectory obj1 = this.computeViewport(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - this.y, k);
                obj1.size = MathUtils.nextBounded(3);
                obj1.kind = this.side;
                this.projectiles.add(obj1);
            }
        }
        // Ends only after the frame limit and once every trajectory has burst, so late bursts
        // still finish.
        if (this.frame >= this.scale && this.projectiles.size() == 0) {
            this.onStart();
        }
    }

    private void updateCloudTrail() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj = (Trajectory)this.projectiles.get(i);
            obj.step();
            if (obj.age >= obj.lifetime) {
                GameScreen.spawnEffect((short)8, 0, obj.x, obj.y, this.side, this.owner);
                GameScreen.spawnEffect((short)108, 4, obj.x, obj.y, this.side, this.owner);
                this.projectiles.remove(obj);
                --i;
            }
            else if (this.state == 135) {
                Projectile obj2 = new Projectile(obj.x, obj.y);
                this.particles.add(obj2);
            }
        }
        for (int i = 0; i < this.particles.size(); ++i) {
            Projectile obj3 = (Projectile)this.particles.get(i);
            Projectile obj_ = obj3;
            ++obj3.age;
            if (obj_.age >= 4) {
                this.particles.remove(obj_);
                --i;
            }
        }
        if (this.frame >= 10 && this.frame <= 13 && !this.isActorDown(1)) {
            // Shift binds looser than minus, so this is (frame - 9) * 8. Frames 10 to 13 lift the
            // actor 8, 16, 24 and then 32.
            this.target.bounceHeight = this.frame - 9 << 3;
        }
        if (this.frame >= 14 && this.frame <= 16 && !this.isActorDown(1)) {
            this.target.bounceHeight = 32;
        }
        if (this.frame >= 17 && this.frame <= 20 && !this.isActorDown(1)) {
            // Likewise (20 - frame) * 8. Frames 17 to 20 lower the actor 24, 16, 8 and then 0,
            // after the hold at 32 on frames 14 to 16.
            this.target.bounceHeight = 20 - this.frame << 3;
        }
        if ((this.frame == 3 || this.frame == 6) && !this.isActorDown(2)) {
            for (int i = 0; i < 2; ++i) {
                Trajectory obj4 = new Trajectory(this.x, this.y);
                Trajectory obj3 = this.computeViewport(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - this.y, obj4);
                obj3.size = MathUtils.nextBounded(3);
                obj3.kind = this.side;
                if (this.state == 135) {
                    obj3.angle = 1;
                }
                this.projectiles.add(obj3);
            }
        }
        if (this.frame == 15 && !this.isActorDown(3)) {
            Trajectory obj4 = new Trajectory(this.x, this.y);
            // Aims from the lifted point, y minus bounceHeight. On frame 15 that lift is 32 while
            // the acting creature is up.
            Trajectory obj3 = this.computeViewportRect(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - (this.y - this.target.bounceHeight), obj4, this.x, this.y - this.target.bounceHeight, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2);
            obj3.angle = 1;
            obj3.size = MathUtils.nextBounded(4);
            obj3.kind = this.side;
            this.projectiles.add(obj3);
        }
        // Ends only when the frame limit is reached and every trajectory has burst. The lift is
        // reset in case the descent frames never ran.
        if (this.frame >= this.scale && this.projectiles.size() == 0) {
            if (!this.isActorDown(1)) {
                this.target.bounceHeight = 0;
            }
            this.onStart();
        }
    }

    private void updateLeapAttack() {
        // While the acting creature is up, it is flagged dead on frames 0 to 4 and 11 to 15, and
        // cleared on 5 to 10 and from 16 on. When it is down the flag is left alone.
        if ((this.frame > 4 && (this.frame < 11 || this.frame > 15)) || this.isActorDown(1)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
        }
        else {
            this.target.dead = true;
        }
        if (this.frame == 2 && !this.isActorDown(3)) {
            int i = this.target3.posX - 20;
            if (this.side == 0) {
                i = this.target3.posX + 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
        }
        if (this.frame == 12 && !this.isActorDown(1)) {
            this.target.posX = this.x;
            this.target.posY = this.y;
        }
        // bodyHeight / 4 * 3 uses integer division. A height of 30 gives 21, and a height under 4
        // gives 0.
        if (this.target3 != null && this.target3.bodyHeight > 0 && (this.frame == 6 || this.frame == 9) && !this.isActorDown(2)) {
            GameScreen.spawnEffect((short)1, 0, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
            GameScreen.spawnEffect((short)93, 2, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
        }
        if (this.frame >= this.scale) {
            if (!this.isActorDown(1)) {
                this.target.posX = this.x;
                this.target.posY = this.y;
            }
            this.onStart();
        }
    }

    private void updateDashAttack() {
        // Flagged dead on frames 0 to 4, 8 to 13 and 19. Cleared on 5 to 7, 14 to 18 and from 20
        // on.
        if ((this.frame > 4 && (this.frame < 8 || this.frame > 13) && this.frame != 19) || this.isActorDown(1)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
        }
        else {
            this.target.dead = true;
        }
        if (this.frame == 2 && !this.isActorDown(3)) {
            int i = this.target3.posX - 20;
            if (this.side == 0) {
                i = this.target3.posX + 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
            this.target.direction2 = this.side;
        }
        // On frame 12 the creature jumps to the far side of target3, 20 px past it, and turns back
        // toward it.
        if (this.frame == 12 && !this.isActorDown(3)) {
            int i = this.target3.posX + 20;
            if (this.side == 0) {
                i = this.target3.posX - 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
            this.target.direction2 = ((this.side == 0) ? 2 : 0);
        }
        if (this.frame == 19 && !this.isActorDown(1)) {
            this.target.posX = this.x;
            this.target.posY = this.y;
            this.target.direction2 = this.side;
        }
        if (this.target3 != null && this.target3.bodyHeight > 0 && (this.frame == 4 || this.frame == 6 || this.frame == 14 || this.frame == 16) && !this.isActorDown(3)) {
            if (this.target.bodyHeight > 0) {
                int i = 25;
                if (this.target.direction2 == 0) {
                    i = -25;
                }
                // (bodyHeight / 3) << 1 is two thirds of the height. A height of 60 gives 40.
                GameScreen.spawnEffect((short)36, 0, this.target.posX + i, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
            }
            // State 137 uses a different hit effect and skips the pitch change.
            if (this.state == 137) {
                GameScreen.spawnEffect((short)1, 0, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
            }
            else {
                GameScreen.spawnEffect((short)4, 0, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3) - 10, this.side, this.owner);
                this.setRandomPitch(5, 5, 10, true);
            }
        }
        if (this.frame >= this.scale) {
            if (!this.isActorDown(1)) {
                this.target.posX = this.x;
                this.target.posY = this.y;
                this.target.direction2 = this.side;
                this.target.dead = false;
            }
            this.onStart();
        }
    }

    private void updateSpotBlasts() {
        if (this.frame == 1 && !this.isActorDown(1)) {
            for (int i = 0; i < GameScreen.players.size(); ++i) {
                Creature2 obj = (Creature2)GameScreen.players.get(i);
                // Only entries with ageByte 0 within 60 px of the acting creature are hit, and
                // only once, on frame 1.
                if (obj.ageByte == 0 && Creature2.distanceBetween(obj.posX, obj.posY, this.target.posX, this.target.posY) <= 60) {
                    this.applyStance(-1, obj);
                    GameScreen.spawnEffect((short)3, 0, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateBeamCharge() {
        if (this.frame >= this.scale) {
            this.onStart();
            return;
        }
        // Fixes the aim point on target3's mid-body. The step sign follows which side it lies on,
        // and a tie in x takes the negative step.
        if (this.frame == 15) {
            this.minX = this.target3.posX;
            this.limitY = this.target3.posY - this.target3.bodyHeight / 2;
            this.y -= 6;
            if (this.side == 0) {
                this.x -= 30;
            }
            else {
                this.x += 30;
            }
            if (this.minX > this.x) {
                this.stepX = 12;
            }
            else {
                this.stepX = -12;
            }
            if (this.limitY > this.y) {
                this.stepY = 2;
            }
            else {
                this.stepY = -2;
            }
            this.updateSide();
            GameScreen.spawnEffect((short)57, 0, this.x, this.y, this.side, this.owner);
            this.setRandomPitch(5, 5, 10, true);
        }
        if (this.frame > 15 && this.frame < this.scale && this.state == 225 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)140, 0, this.x, this.y + 40, this.side, this.owner);
        }
        // State 225 strikes 16 frames before the end. Other states strike 10 frames before it.
        if ((this.state != 225 && this.frame == this.scale - 10) || (this.state == 225 && this.frame == this.scale - 16)) {
            this.applyStance(2, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)4, 2, this.target3.posX + MathUtils.nextNonZeroSigned(12), this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(12), this.side, this.owner);
                GameScreen.spawnEffect((short)108, 7, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
        }
    }

    private void updateSwoopTrail() {
        // Clears the dead flag before ending, because frames 3 to 14 set it.
        if (this.frame >= this.scale) {
            this.target.dead = false;
            this.onStart();
            return;
        }
        if (this.frame == 15) {
            this.minX = this.target3.posX;
            this.limitY = this.target3.posY - this.target3.bodyHeight / 2;
            this.y -= 6;
            if (this.side == 0) {
                this.x -= 30;
            }
            else {
                this.x += 30;
            }
            if (this.minX > this.x) {
                this.stepX = 12;
            }
            else {
                this.stepX = -12;
            }
            if (this.limitY > this.y) {
                this.stepY = 2;
            }
            else {
                this.stepY = -2;
            }
            this.updateSide();
            GameScreen.spawnEffect((short)168, 2, this.x, this.y, this.side, this.owner);
            this.setRandomPitch(5, 5, 10, true);
        }
        if (this.frame > 15 && this.frame < this.scale && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)167, 0, this.x, this.y + 40, this.side, this.owner);
        }
        // Unlike the beam charge, both strike frames fire here.
        if (this.frame == this.scale - 10 || this.frame == this.scale - 16) {
            this.applyStance(2, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)4, 2, this.target3.posX + MathUtils.nextNonZeroSigned(12), this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(12), this.side, this.owner);
                GameScreen.spawnEffect((short)108, 7, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
        }
        if (this.frame > 2 && this.frame < 6) {
            // Steer the first trajectory toward its target point, capping the speed at 4
            Trajectory obj = (Trajectory)this.projectiles.get(0);
            Trajectory j=obj, k=obj;
            if (obj.x < j.targetX) {
                if (k.velocityX < 4) {
                    ++k.velocityX;
                }
            }
            else if (k.velocityX > -4) {
                --k.velocityX;
            }
            if (k.y < k.targetY) {
                if (k.velocityY < 4) {
                    ++k.velocityY;
                }
            }
            else if (k.velocityY > -4) {
                --k.velocityY;
            }
            int l = k.targetX - k.x;
            int i1 = k.targetY - k.y;
            // Within `angle` px of the target on both axes it stops rather than overshoots.
            // Otherwise it moves by the current velocity.
            if (MathUtils.abs(l) < k.angle && MathUtils.abs(i1) < k.angle) {
                k.velocityX = 0;
                k.velocityY = 0;
            }
            else {
                k.x += k.velocityX;
                k.y += k.velocityY;
            }
        }
        // The acting creature is flagged dead on frames 3 to 14 only.
        if (this.frame > 2 && this.frame < 15) {
            this.target.dead = true;
        }
        else {
            this.target.dead = false;
        }
    }

    private void updateDustPuffs() {
        // A puff spawns on frames 24, 36, 48 and so on, offset 15 px times flags.
        if (this.frame > 12 && this.frame % 12 == 0) {
            Projectile object = new Projectile();
            object.dx = this.flags * 15;
            if (!this.isActorDown(1)) {
                object.y = this.target.posY;
                object.x = this.target.posX + object.dx;
            }
            else {
                object.y = this.y;
                object.x = this.x + object.dx;
            }
            this.projectiles.add(object);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Projectile object = (Projectile)this.projectiles.get(i);
            object.advance();
            // After age 6 alpha rises by one per update, and the puff is removed when alpha
            // reaches 3.
            if (object.age > 6) {
                ++object.alpha;
            }
            if (object.alpha >= 3) {
                this.projectiles.remove(object);
                --i;
            }
        }
        // This attack ends by elapsed time against stepCount rather than by frame count.
        if (GameScreen2.lastFrameTime - this.startTime >= this.stepCount) {
            this.onStart();
        }
    }

    private void updateBackFlip() {
        if (this.frame >= this.scale || this.isActorDown(3)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
            this.onStart();
            return;
        }
        // Within frames 6 to 34 this flags the creature dead on frames 10, 11, 20, 21, 30 and 31.
        if ((this.frame % 10 > 9 || this.frame % 10 <= 1) && this.frame > 5 && this.frame < 35) {
            this.target.dead = true;
        }
        else {
            this.target.dead = false;
        }
        if (this.frame == 10 || this.frame == 20 || this.frame == 30) {
            // Frame 10 keeps the current facing. Frames 20 and 30 flip it first, so each pass
            // lands on the opposite side of target3.
            if (this.frame > 10) {
                this.flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
            }
            // flags is -1 for side 0 and 1 for side 2. The creature sits 30 px from target3,
            // opposite the direction flags points.
            this.target.posX = this.target3.posX - this.flags * 30;
            this.target.posY = this.target3.posY;
        }
        // Hits land on frames 12, 17, 22, 27, 32 and 37.
        if (this.frame < 40 && this.frame >= 10 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
            this.setRandomPitch(5, 5, 10, true);
            GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
            GameScreen.spawnEffect((short)25, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            this.applyStance(0, this.target3);
        }
        // The final flip returns the creature to this pattern's position while flagged dead. The
        // flag is cleared when the attack ends.
        if (this.frame == 42) {
            this.target.dead = true;
            this.flipFacing();
            this.flags = -1;
            if (this.side == 2) {
                this.flags = 1;
            }
            this.target.direction2 = this.side;
            this.target.posX = this.x;
            this.target.posY = this.y;
        }
    }

    private void updateAttackFrame1()
    {
        if (this.frame < this.scale && !isActorDown(3))
        {
            // Within the 6–24 window this sets target.dead only on frames 10, 11, 20 and 21. Every
            // other frame of the stage clears it.
            if ((this.frame % 10 > 9 || this.frame % 10 <= 1) && this.frame > 5 && this.frame < 25) {
                this.target.dead = true;
            }
            else {
                this.target.dead = false;
            }
            if (this.frame == 1 || this.frame == 10 || this.frame == 20) {
                flipFacing();
                // flags is -1 unless side is 2. For side 2 the target lands 30 left of target3;
                // otherwise it lands 30 right of it.
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame < 24 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
                // Effect 108 plays on frames 2, 12 and 22. Frames 7 and 17 add it only in state
                // 187.
                if (this.frame % 10 == 2 || this.state == 187) {
                    GameScreen.spawnEffect((short)108, 7, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                }
                setRandomPitch(5, 5, 10, true);
                GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                int index = 0;
                if (this.state == 187) {
                    index = 4;
                }
                GameScreen.spawnEffect((short)25, index, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                if (this.state == 187) {
                    GameScreen.spawnEffect((short)119, 2, this.target.posX + this.flags * 25, this.target.posY - this.target.bodyHeight / 2 + 2, (byte)this.target.direction2, this.owner);
                }
                applyStance(0, this.target3);
            }
            // This runs after the hit block, so the frame-22 hit still spawns at the spot behind
            // target3. Only then is the target sent back to x, y.
            if (this.frame == 22) {
                this.target.dead = true;
                flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                this.target.posX = this.x;
                this.target.posY = this.y;
            }
            return;
        }
        // Here the check is on actor 1, while the stage above stops on actor 3. onStart runs in
        // either case.
        if (!isActorDown(1)) {
            this.target.dead = false;
        }
        onStart();
    }
    
    private void updateAttackFrame2() {
        if (this.frame < this.scale && !isActorDown(3)) {
            if (this.frame == 10) {
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame == 12 || this.frame == 17) {
                if (this.state == 177) {
                    GameScreen.spawnEffect((short)19, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)108, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                else {
                    GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                GameScreen.spawnEffect((short)25, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            }
            if (this.frame == 20) {
                // This starts the lift. deltaY is the first upward step, and target.dead stays set
                // until frame 25.
                this.deltaY = 35;
                this.target.dead = true;
            }
            // Lift the second creature with a slowing upward speed
            if (this.frame >= 20 && this.frame <= 27) {
                // The height is copied before the step, so it trails turnRate by one frame. Over
                // frames 20–27 the steps run 35, 30, down to 5 and then 0, adding 140 in total.
                // turnRate starts from whatever it held when frame 20 began.
                this.target3.bounceHeight = this.turnRate;
                this.turnRate += this.deltaY;
                if (this.deltaY > 0) {
                    this.deltaY -= 5;
                }
                applyStance(-1, this.target3);
            }
            if (this.frame == 25) {
                this.target.dead = false;
            }
            if (this.frame == 23) {
                this.target.bounceHeight = 105;
                flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                // Only posX moves here. posY keeps the value set on frame 10.
                this.target.posX = this.target3.posX - this.flags * 30;
                GameScreen.spawnEffect((short)30, 0, this.target.posX - this.flags * 5, this.target.posY - this.target.bodyHeight / 2 - this.target.bounceHeight, 400, this.side, this.owner);
            }
            if (this.frame >= 23 && this.frame <= 40) {
                this.target.bounceHeight = 105;
                if (this.frame >= 27) {
                    // From frame 27 this overwrites the lift value written earlier in the same
                    // frame, so the second creature is held at 105 until frame 40.
                    this.target3.bounceHeight = 105;
                }
                applyStance(-1, this.target3);
            }
            if (this.frame == 40) {
                setRandomPitch(5, 5, 10, true);
                if (this.state == 177) {
                    GameScreen.spawnEffect((short)19, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)108, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                else {
                    GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)35, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bounceHeight - this.target3.bodyHeight / 2, this.side, this.owner);
                }
                // Resets speed and height for the drop that begins on frame 41.
                this.deltaY = 10;
                this.turnRate = 120;
            }
            // Drop the second creature back to the ground with growing speed
            if (this.frame >= 41 && this.frame <= 46) {
                // turnRate is lowered before it is copied. Starting from 120 with steps of 10, 15,
                // 20, 25, 30 and 35, the heights over frames 41–46 are 110, 95, 75, 50, 20 and
                // -15, and the last one is clamped to 0 below.
                this.turnRate -= this.deltaY;
                this.target3.bounceHeight = this.turnRate;
                this.deltaY += 5;
                if (this.target3.bounceHeight < 0) {
                    this.target3.bounceHeight = 0;
                }
                // luck stays at flags times 15 through frame 47 and is cleared from frame 48 on.
                this.target3.luck = this.flags * 15;
                this.target.updateBounce();
            }
            if (this.frame > 47) {
                this.target3.luck = 0;
            }
            return;
        }
        // The cleanup runs only while actor 3 is up. onStart runs either way.
        if (!isActorDown(3)) {
            this.target.dead = false;
            this.target3.luck = 0;
        }
        onStart();
    }
    
    private void updateAttackFrame3() {
        if (this.frame < this.scale && !isActorDown(3)) {
            if (this.frame == 1) {
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame == 7 || this.frame == 10 || this.frame == 13) {
                applyStance(0, this.target3);
                int index = 0;
                // State 218 uses variant 1 on frames 7 and 13 and variant 0 on frame 10.
                if (this.state == 218 && this.frame != 10) {
                    index = 1;
                }
                GameScreen.spawnEffect((short)36, index, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                int index2 = 0;
                if (this.state == 186) {
                    index2 = 4;
                }
                GameScreen.spawnEffect((short)25, index2, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                if (this.frame == 10) {
                    GameScreen.spawnEffect((short)108, 7, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    if (this.state == 186) {
                        GameScreen.spawnEffect((short)119, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
                    }
                    if (this.state == 218) {
                        GameScreen.spawnEffect((short)119, 4, this.target.posX + this.flags * 20, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
                    }
                }
            }
            return;
        }
        if (!isActorDown(3)) {
            this.target.dead = false;
            this.target3.luck = 0;
        }
        onStart();
    }
    
    private void drawTrailImages(final Painter painter) {
        if (this.frame >= 15 && this.frame <= 20) {
            // Frames 15–20 give images 1, 1, 2, 2, 2, 3. Frames 25–30 give 0, 0, 0, 1, 1, 1 and
            // are drawn 10 lower.
            this.headSprite.drawFrame((this.frame - 11) / 3, this.target.posX + this.savedX, this.target.posY + this.savedY, this.side, 3, painter);
        }
        else if (this.frame >= 25 && this.frame <= 30) {
            this.headSprite.drawFrame((this.frame - 25) / 3, this.target.posX + this.savedX, this.target.posY + this.savedY + 10, this.side, 3, painter);
        }
    }
    
    private void drawPrimaryAfterimage(final Painter painter) {
        // Frames 11–12 use offsets[0] and frames 13–17 use offsets[1]. offsets needs two rows of
        // at least two values each.
        if (this.frame > 10 && this.frame < 18) {
            int posX = this.x + this.offsets[1][0];
            int posY = this.y + this.offsets[1][1];
            int index = 1;
            if (this.frame < 13) {
                posX = this.x + this.offsets[0][0];
                posY = this.y + this.offsets[0][1];
                index = 0;
            }
            this.headSprite.drawFrame(index, posX, posY, this.side, 3, painter);
        }
    }
    
    private void drawShadow(final Painter painter) {
        if (this.frame < this.scale) {
            int posX = this.anchorX;
            // Frames 0–3 give images 0, 0, 1, 1. Frames 4–16 give 2, and frames 17–22 count down
            // from 5 to 0. Any 2 is then drawn as 3 below.
            int index = this.frame / 2;
            if (this.frame > 16) {
                index = 22 - this.frame;
                if (this.frame > 20) {
                    // Frames 10–12 and 19–20 shift by targetAngle, and frames after 20 shift by
                    // twice that. All other frames stay at anchorX.
                    posX = this.anchorX + (this.targetAngle << 1);
                }
                else if (this.frame > 18) {
                    posX = this.anchorX + this.targetAngle;
                }
            }
            else if (this.frame >= 4) {
                index = 2;
            }
            if (index == 2) {
                index = 3;
            }
            if (this.frame >= 10 && this.frame <= 12) {
                posX = this.anchorX + this.targetAngle;
            }
            this.headSprite.drawFrame(index, posX, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            this.bodySprite.drawFrame(0, trajectory.x, trajectory.y, this.side, 3, painter);
        }
        for (int j = 0; j < this.particles.size(); ++j) {
            final Trajectory trajectory2 = (Trajectory)this.particles.get(j);
            this.legSprite.drawFrame(trajectory2.age % this.legSprite.frameCount, trajectory2.x, trajectory2.y, this.side, 3, painter);
        }
    }
    
    private void drawGroundImpact(final Painter painter) {
        if (this.frame < this.scale) {
            int posX = this.x;
            // This uses the same timing as drawShadow, but it is anchored on x and keeps image 2
            // as 2.
            int index = this.frame / 2;
            if (this.frame > 16) {
                index = 22 - this.frame;
                if (this.frame > 20) {
                    posX = this.x + (this.targetAngle << 1);
                }
                else if (this.frame > 18) {
                    posX = this.x + this.targetAngle;
                }
            }
            else if (this.frame >= 4) {
                index = 2;
            }
            if (this.frame >= 10 && this.frame <= 12) {
                posX = this.x + this.targetAngle;
            }
            this.headSprite.drawFrame(index, posX, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            this.drawSprite(painter, this.bodySprite, trajectory.lifetime, trajectory.x, trajectory.y);
        }
    }
    
    private void drawShadowTrail(final Painter painter) {
        int modifier = 0;
        // b is both the extra beam length and the body offset. It is 0 before frame 28, 5 on frame
        // 28 (with the body raised by 6) and 10 after that.
        int b = 5;
        if (this.frame == 28) {
            modifier = -6;
        }
        else if (this.frame > 28) {
            modifier = 0;
            b = 10;
        }
        else {
            b = 0;
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            if (this.side == 2) {
                // Three bands are centred on savedY, 14, 12 and 8 high, drawn widest first so the
                // narrower ones sit on top. Side 2 extends right from savedX - b. Other sides
                // extend left and end at savedX + b.
                painter.setColor(-820712);
                painter.fillRect(this.savedX - b, this.savedY - 7, MathUtils.abs(trajectory.x - this.savedX) + b, 14);
                painter.setColor(-791797);
                painter.fillRect(this.savedX - b, this.savedY - 6, MathUtils.abs(trajectory.x - this.savedX) + b, 12);
                painter.setColor(-131587);
                painter.fillRect(this.savedX - b, this.savedY - 4, MathUtils.abs(trajectory.x - this.savedX) + b, 8);
            }
            else {
                painter.setColor(-820712);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 7, MathUtils.abs(trajectory.x - this.savedX) + b, 14);
                painter.setColor(-791797);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 6, MathUtils.abs(trajectory.x - this.savedX) + b, 12);
                painter.setColor(-131587);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 4, MathUtils.abs(trajectory.x - this.savedX) + b, 8);
            }
            this.shadowSprite.drawFrame(0, trajectory.x, trajectory.y, this.side, 3, painter);
        }
        if (this.frame > 8 && this.frame < 42) {
            if (this.side == 2) {
                // b is negated only after the beam rectangles above have used the unsigned value.
                // For side 2 this turns the body offset the other way without changing the beam.
                b = -b;
            }
            int b3 = 0;
            // The body uses image 2 before frame 16, 1 on frames 16–17 and 0 afterwards.
            if (this.frame < 16) {
                b3 = 2;
            }
            else if (this.frame == 16 || this.frame == 17) {
                b3 = 1;
            }
            this.bodySprite.drawFrame(b3, this.x + b, this.y + 38 + modifier, this.side, 33, painter);
        }
        if (this.frame >= 18 && this.frame <= 20) {
            this.legSprite.drawFrame(this.frame % this.legSprite.frameCount, this.savedX, this.savedY, this.side, 3, painter);
        }
        if (this.frame < 12) {
            // Frames 2–9 alternate images 2, 2, 1, 1, 2, 2, 1, 1. Frames 0, 1, 10 and 11 use 0.
            int b4 = 1 + this.frame / 2 % 2;
            if (this.frame < 2 || this.frame > 9) {
                b4 = 0;
            }
            this.headSprite.drawFrame(b4, this.x, this.y, this.side, 17, painter);
        }
        if (this.frame > 40) {
            // Frames 41–46 give 1, 2, 2, 1, 1, 2. From frame 47 on the image is 0.
            int b5 = 1 + this.frame / 2 % 2;
            if (this.frame > 46) {
                b5 = 0;
            }
            this.headSprite.drawFrame(b5, this.x, this.y, this.side, 17, painter);
        }
    }
    
    private void drawDistortionFx(final Painter painter) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final Projectile projectile;
            // Particles aged 0–2 count the image down 2, 1, 0. Older particles redraw the target's
            // current frame at the particle position.
            if ((projectile = (Projectile)this.particles.get(i)).age < 3) {
                this.legSprite.drawFrame(2 - projectile.age, projectile.x, projectile.y, this.side, 33, painter);
            }
            else {
                this.target.drawParts(painter, projectile.x, projectile.y, this.target.currentFrame, this.target.direction2, true);
            }
            int n = -20;
            if (this.side == 2) {
                n = 20;
            }
            if (this.frame > 20) {
                // priority divides the frame here, so it must be non-zero.
                this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, projectile.x + n, projectile.y - this.target.bodyHeight / 2, this.side, 3, painter);
            }
        }
        if (this.frame > 20) {
            this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y, this.side, 3, painter);
        }
    }
    
    private void drawTargetFloat(final Painter painter) {
        if (this.target != null) {
            if (this.frame == 1) {
                this.bodySprite.drawFrame(0, this.x, this.y + this.target.bodyHeight / 2, this.side, 33, painter);
            }
            if ((this.frame >= 9 && this.frame <= 11) || (this.frame > 25 && this.frame < 33)) {
                int n = 16;
                // Only side 0 gets -16 here; every other side gets 16.
                if (this.side == 0) {
                    n = -16;
                }
                this.headSprite.drawFrame(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, 3, painter);
            }
        }
        if (this.frame >= 12 && this.frame <= 15) {
            // Frames 12–15, and likewise frames 17–20 below, each give images 0, 0, 1, 1.
            this.bodySprite.drawFrame((this.frame - 12) / 2, this.x, this.y, this.side, 3, painter);
        }
        if (this.frame >= 17 && this.frame <= 20) {
            this.legSprite.drawFrame((this.frame - 17) / 2, this.x, this.y, this.side, 3, painter);
        }
        for (int j = 0; j < this.projectiles.size(); ++j) {
            final Projectile projectile2 = (Projectile)this.projectiles.get(j);
            this.bodySprite.drawFrame(projectile2.age / 2, projectile2.x, projectile2.y, this.side, 33, painter);
        }
    }
    
    private void drawDamageFx(final Painter painter) {
        if (this.target != null && ((this.frame >= 2 && this.frame <= 3) || (this.frame > 16 && this.frame < 22))) {
            int n = 16;
            if (this.side == 0) {
                n = -16;
            }
            // The marker is raised by bounceHeight so it follows the target in the air.
            this.headSprite.drawFrame(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2 - this.target.bounceHeight, this.side, 3, painter);
        }
        if (this.frame >= 3 && this.frame <= 6) {
            this.bodySprite.drawFrame((this.frame - 12) / 2, this.x, this.y, this.side, 3, painter);
        }
        if (this.frame >= 8 && this.frame <= 11) {
            this.legSprite.drawFrame((this.frame - 17) / 2, this.x, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Projectile projectile = (Projectile)this.projectiles.get(i);
            this.bodySprite.drawFrame(projectile.age / 2, projectile.x, projectile.y, this.side, 33, painter);
        }
        // Particles are drawn only in states 213 and 272, with the image chosen by alpha.
        if (this.state == 213 || this.state == 272) {
            for (int j = 0; j < this.particles.size(); ++j) {
                final Projectile projectile2 = (Projectile)this.particles.get(j);
                this.shadowSprite.drawFrame(projectile2.alpha, projectile2.x, projectile2.y, this.side, 33, painter);
            }
        }
    }
    
    private void drawSlashTrail(final Painter painter) {
        if (this.frame >= 4 && this.frame < this.scale) {
            this.headSprite.drawFrame((this.frame - 4) / this.priority % this.headSprite.frameCount, this.x - this.targetAngle, this.y, this.side, 3, painter);
        }
        if (this.state != 49 && this.state != 50) {
            if (this.state == 220 || this.state == 293) {
                // The body is drawn only on frames 2 to scale - 2, and only when bodySprite is
                // set.
                if (this.frame > 1 && this.frame < this.scale - 1 && this.bodySprite != null) {
                    this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.savedX, this.savedY + 5, this.side, 33, painter);
                }
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Projectile projectile3;
                    // Age-0 particles show the leg sprite by alpha, nudged 5 along flags and 4
                    // down. Older ones use shadowSprite when alpha is 0 and effectSprite
                    // otherwise.
                    if ((projectile3 = (Projectile)this.particles.get(k)).age == 0) {
                        this.legSprite.drawFrame(projectile3.alpha, projectile3.x + this.flags * 5, projectile3.y + 4, this.side, 3, painter);
                    }
                    else if (projectile3.alpha == 0) {
                        this.shadowSprite.drawFrame(projectile3.age, projectile3.x, projectile3.y, this.side, 3, painter);
                    }
                    else {
                        this.effectSprite.drawFrame(projectile3.age, projectile3.x, projectile3.y, this.side, 3, painter);
                    }
                }
            }
            else {
                if (this.frame > 1 && this.frame < this.scale - 1 && this.bodySprite != null) {
                    this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.savedX, this.savedY + 5, this.side, 33, painter);
                }
                for (int l = 0; l < this.particles.size(); ++l) {
                    final Projectile projectile4;
                    if ((projectile4 = (Projectile)this.particles.get(l)).age == 0) {
                        this.legSprite.drawFrame(projectile4.age, projectile4.x, projectile4.y, this.side, 3, painter);
                    }
                    else {
                        this.shadowSprite.drawFrame(projectile4.age, projectile4.x, projectile4.y, this.side, 3, painter);
                    }
                }
            }
        }
        else {
            for (int j = 0; j < this.projectiles.size(); ++j) {
                final Trajectory trajectory = (Trajectory)this.projectiles.get(j);
                if (this.bodySprite != null) {
                    this.bodySprite.drawFrame(trajectory.age % this.bodySprite.frameCount, trajectory.x, trajectory.y, this.side, 3, painter);
                }
                // Adding lifetime staggers the leg image between trajectories of the same age.
                this.legSprite.drawFrame((trajectory.age + trajectory.lifetime) % this.legSprite.frameCount, trajectory.x, trajectory.y, this.side, 3, painter);
            }
        }
    }
    
    private void drawTargetRing(final Painter painter) {
        int b = 2;
        // This writes the shared priority field, which drawDistortionFx and drawSlashTrail also
        // divide the frame by. Up to frame 40 the ring cycles its first two images every 4 frames,
        // then all images every 2 frames.
        this.priority = 4;
        if (this.frame > 40) {
            b = this.headSprite.frameCount;
            this.priority = 2;
        }
        this.headSprite.drawFrame(this.frame / this.priority % b, this.target.posX, this.target.posY - this.target.bodyHeight / 2, this.side, 3, painter);
    }
    
    private void drawFlightPath(final Painter painter) {
        int b = 3;
        if (this.frame > 20) {
            // Three images are used until frame 20, then all of them.
            b = this.headSprite.frameCount;
        }
        this.headSprite.drawFrame(this.frame / 2 % b, this.target.posX, this.target.posY, this.side, 3, painter);
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Projectile projectile = (Projectile)this.projectiles.get(i);
            // The image alternates between alpha and alpha + 1 every 3 ages. It is drawn once for
            // each side value 0–3 at every projectile.
            this.bodySprite.drawFrame(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, painter);
            this.bodySprite.drawFrame(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, painter);
            this.bodySprite.drawFrame(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, painter);
            this.bodySprite.drawFrame(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, painter);
        }
    }
    
    public final void setRoute(final ObjectList list) {
        for (int i = 0; i < this.route.size(); ++i) {
            final ModelRecord modelRecord;
            if ((modelRecord = (ModelRecord)this.route.get(i)) != null) {
                for (int j = 0; j < list.size(); ++j) {
                    final ModelRecord modelRecord2;
                    if ((modelRecord2 = (ModelRecord)list.get(j)) != null && modelRecord.typeCode == modelRecord2.typeCode) {
                        if (GameScreen.debugDamage) {
                            // This prints before the copy, so it shows the previous anchorX.
                            GameScreen2.chatScreen.addChatEntry(GameTextResources.damageLabel, "+DAM: ", new StringBuffer().append(modelRecord.anchorX).toString(), (byte)1, false);
                        }
                        modelRecord.anchorX = modelRecord2.anchorX;
                        modelRecord.anchorZ = modelRecord2.anchorZ;
                        // All three arrays take the source texCoords length, so the source colors
                        // and triangles must be at least that long. Fresh arrays are allocated, so
                        // later writes to the source arrays do not reach this record.
                        modelRecord.texCoords = new int[modelRecord2.texCoords.length];
                        modelRecord.colors = new int[modelRecord2.texCoords.length];
                        modelRecord.triangles = new int[modelRecord2.texCoords.length];
                        for (int k = 0; k < modelRecord.texCoords.length; ++k) {
                            modelRecord.texCoords[k] = modelRecord2.texCoords[k];
                            modelRecord.colors[k] = modelRecord2.colors[k];
                            modelRecord.triangles[k] = modelRecord2.triangles[k];
                        }
                        // Only the first record with a matching typeCode is copied. Route records
                        // with no match keep their values.
                        break;
                    }
                }
            }
        }
    }
    
    public static void applyDamage(final ObjectList list, final Creature2 creature2, final boolean b) {
        for (int i = 0; i < list.size(); ++i) {
            final ModelRecord modelRecord;
            final Creature2 value;
            // Records whose creature no longer exists are dropped from the list
            if ((value = Creature2.findBySpriteId((int)(modelRecord = (ModelRecord)list.get(i)).typeCode, modelRecord.flags)) == null) {
                list.remove(modelRecord);
                // Stepping back keeps the loop from skipping the entry that follows the removed
                // one.
                --i;
            }
            else if (value.state != 4) {
                // direction only ever decreases here, taking the smaller of itself and anchorY.
                // This happens whether or not b is set.
                if (modelRecord.anchorY < value.direction) {
                    value.direction = modelRecord.anchorY;
                }
                if (b) {
                    // Timed and spawned effects are applied here even when the number display
                    // below is skipped.
                    final boolean applyDamageEffect = applyDamageEffect(modelRecord, value, creature2, creature2);
                    int b2 = 15;
                    int anchorX = modelRecord.anchorX;
                    if (creature2 == GameScreen.hud) {
                        b2 = 13;
                    }
                    // ageByte 1 overrides the hud style 13 with 14. It negates only the displayed
                    // amount and leaves the record's anchorX unchanged.
                    if (creature2.ageByte == 1) {
                        b2 = 14;
                        anchorX = -anchorX;
                    }
                    if (creature2 == GameScreen.hud && GameScreen.debugDamage) {
                        GameScreen2.chatScreen.addChatEntry(GameTextResources.damageLabel, "+DAM: ", new StringBuffer().append(modelRecord.anchorX).toString(), (byte)1, false);
                    }
                    // The number is shown when either side is the hud. For everyone else it is
                    // shown only when lowGraphics is off.
                    if (creature2 == GameScreen.hud || value == GameScreen.hud || !GameScreen2.lowGraphics) {
                        // A zero amount always uses style 17. Style 16 replaces the others only
                        // when applyDamageEffect returned true.
                        if (modelRecord.anchorX == 0) {
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, value.posX, value.posY - value.bodyHeight, (byte)17);
                        }
                        else {
                            if (applyDamageEffect) {
                                b2 = 16;
                            }
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, value.posX, value.posY - value.bodyHeight, (byte)b2);
                        }
                    }
                    // startAttack fires once the lowered direction is zero or below, and only when
                    // b is set.
                    if (value.direction <= 0) {
                        value.startAttack(creature2);
                    }
                }
            }
        }
    }
    
    /**
     * Applies each code in texCoords in order, using the triangles value at the same index for
     * timed effects. creature4 owns the spawned effects. creature3 is the far point for 1014 and
     * supplies charId and ageByte for 1021 and 1022. Returns true only when a 1010 entry ran with
     * anchorX above 1. A null record, target or source returns false with nothing applied.
     */
    private static boolean applyDamageEffect(final ModelRecord modelRecord, final Creature2 creature2, final Creature2 creature3, final Creature2 creature4) {
        if (modelRecord == null || creature2 == null || creature3 == null) {
            return false;
        }
        boolean b = false;
        for (int i = 0; i < modelRecord.texCoords.length; ++i) {
            switch (modelRecord.texCoords[i]) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 16:
                case 17:
                case 1:
                case 2:
                case 3:
                case 4: {
                    creature2.addTimedEffect((short)modelRecord.texCoords[i], (short)modelRecord.triangles[i]);
                    continue;
                }
                case 12: {
                    GameScreen.spawnEffect(new StringBuffer(String.valueOf(modelRecord.anchorX)).append(GameTextResources.damageSuffix).toString(), creature2.posX, creature2.posY - creature2.bodyHeight, (byte)11);
                    continue;
                }
                case 1010: {
                    // This returns at once with false. Entries before it have already taken
                    // effect, and later ones are skipped.
                    if (modelRecord.anchorX <= 1) {
                        return false;
                    }
                    GameScreen.spawnEffect((short)20, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    b = true;
                    continue;
                }
                case 1013: {
                    GameScreen.spawnEffect((short)21, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    continue;
                }
                case 1014: {
                    GameScreen.spawnEffect((short)23, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, creature3.posX, creature3.posY - creature3.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    continue;
                }
                case 1021:
                case 1022: {
                    // 1021 passes variant 1 and 1022 passes variant 0.
                    GameScreen.spawnEffect((short)22, (byte)((modelRecord.texCoords[i] == 1021) ? 1 : 0), creature2.posX, creature2.posY - creature2.bodyHeight / 2, creature3.charId, creature3.ageByte, (byte)creature2.direction2, creature4);
                    continue;
                }
                // Unknown codes leave the switch, and the loop moves on to the next entry.
                default:
                    break;
            }
        }
        return b;
    }
}
