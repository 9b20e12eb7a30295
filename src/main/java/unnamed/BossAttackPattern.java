package unnamed;

/**
 * Effect mover for a boss attack. Every constructor leaves it hidden and inactive. Its origin (x,
 * y) and aim point (minX, limitY) come from the caller, an actor, or the first route entry.
 */
public final class BossAttackPattern extends Mover
{
    private int[][] hitPattern;
    private int delay2;
    private int spawnIndex;
    private int phase;
    private int phaseTicks;
    private int[][] startOffsets;
    private int[][] endOffsets;
    private int frameLimit;
    private TiledSprite[] sprites;
    private boolean finished;
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    private ObjectList effectPoints;
    private int[] offsetX;
    private int[] offsetY;
    private short[] offsetTable;
    private int savedX;
    private int savedY;
    private int dx;
    private int cooldown;
    private int particleSlots;
    private int angle2;
    private int[] angles;
    private int angleStep;
    private int offsetIndex;
    private int loopCount;
    private int index;
    private int duration;
    private Trajectory leftBlock;
    private Trajectory endPoint;
    private int leftState;
    private int repeatCount;
    private int bounceSpeed;
    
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
        this.headSprite = new TiledSprite(ImageLoader2.loadImage("/test_eff/skill2/eff.png"), 18);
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
        this.headSprite = new TiledSprite(ImageLoader2.loadImage("/test_eff/skill1/eff1.png"), 4);
        this.bodySprite = new TiledSprite(ImageLoader2.loadImage("/test_eff/skill1/eff2.png"), 4);
        this.legSprite = new TiledSprite(ImageLoader2.loadImage("/test_eff/skill1/eff3.png"), 4);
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
            if ((n = GameScreen2.map.getTileType(this.x + this.offsetX[i], this.y + this.offsetY[i])) == 1) {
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
                GameScreen.addEffect((short)63, 0, this.x, this.y, this.side, this.owner);
                GameScreen.addEffect((short)59, 0, this.x, this.y, this.side, this.owner);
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
}
