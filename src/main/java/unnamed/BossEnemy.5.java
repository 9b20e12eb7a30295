/*
 * Runs one visual effect per instance, advanced once per game tick by update. The inherited state
 * value picks a behaviour and frame counts ticks since the effect began. Every behaviour finishes
 * by calling onStart once its frame count, clock timer or particle list says it is done. Movement
 * uses the inherited stepX, stepY and maxSpeed fields as velocity and gravity, and side chooses
 * left or right offsets. target2 and owner are the characters an effect follows or hits. The
 * particles list holds the effect's own Particle or Trajectory objects; the current state's branch
 * advances and culls them each tick, and several branches spawn follow-up effects through
 * GameScreen and MapScene.
 */
package unnamed;

/**
 * Mover subclass whose only shown behaviour is update. Apart from the fields declared here, all
 * state, position and timing fields are inherited from Mover.
 */
public final class BossEnemy extends Mover {
    /**
     * Sub-type used inside some states: value 3 turns on trail particles in state 6, it chooses
     * which end moves in states 73 and 74, the anchor side in 102, the ring size in 113 and which
     * follow-up effect states 39 and 127 spawn.
     */
    private byte variant = 0;
    /**
     * Per-effect list of Particle or Trajectory objects. Which class it holds depends on the
     * state, and each branch's casts assume the list was filled with the matching type. Branches
     * that wait for `particles.size() == 0` cannot finish while anything is left in it.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Ticks taken off state 161's schedule: it shortens both the erratic phase (frame < 20 -
     * jitter) and the burst frame (20 + groupSize - jitter).
     */
    private int jitter = 0;
    /**
     * Ticks between the end of state 161's erratic phase and its particle burst.
     */
    private int groupSize;
    /**
     * Character the effect tracks or acts on. Many branches test it for null and for state 4
     * before following it. States 49, 56, 70, 127, 162 and 179 read it without a null check, so
     * they expect it to be set.
     */
    private Creature2 target2;
    /**
     * Per-frame lookup table. State 88 indexes it by frame, so there it needs at least effectScale
     * + 1 entries. State 119 uses its length as the particle lifetime.
     */
    private int[] frameIndices;
    /**
     * Start time that the timed states 96, 130, 131, 150, 152 and 156 subtract from
     * GameScreen2.lastFrameTime.
     */
    private long startTime2;
    /**
     * Duration limit for the same timed states, in units that differ by state. State 96 compares
     * the raw elapsed value, states 130, 131, 150 and 152 divide the elapsed value by 1000 first,
     * and state 156 divides it by 100.
     */
    private int durationMs;
    /**
     * Frame numbers that state 166 plays in order by copying the current entry into animFrame.
     */
    private int[] sequence;
    /**
     * Position in sequence. State 166 increments it before reading, so the first tick reads index
     * 1.
     */
    private int sequenceIndex;

    /**
     * Advances the effect by one tick. frame is incremented before the switch, so the first call
     * sees frame 1 and tests such as `frame == 1` count from there. Each branch moves the effect,
     * updates its particles and spawns follow-ups, then calls onStart when its end condition
     * holds; a branch that never meets its condition keeps running every tick. With effectScale
     * 10, a `frame >= effectScale` test finishes on the 10th call and a `frame > effectScale` test
     * on the 11th.
     */
    public final void update() {
        this.frame++;
        switch (state) {
            // Purely timed states: nothing moves, and the effect ends once frame reaches
            // effectScale.
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 86:
            case 90:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            // Another group of purely timed states under the same effectScale rule, with no other
            // per-tick work in this method.
            case 2:
            case 34:
            case 45:
            case 46:
            case 52:
            case 53:
            case 57:
            case 58:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 71:
            case 77:
            case 80:
            case 81:
            case 82:
            case 89:
            case 91:
            case 92:
            case 100:
            case 109:
            case 118:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 133:
            case 134:
            case 136:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            // Ballistic shot. stepX and stepY are the velocity, and maxSpeed is added to stepY
            // after each move as gravity. With stepY -10 and maxSpeed 2 the moves are -10, -8, -6
            // and so on, and vertical speed reaches 0 after five ticks.
            case 6:
                // Variant 3 leaves a trail: each trail particle ages one per tick and is dropped
                // once its age reaches particleSprite.frameCount.
                if (variant == 3) {
                    for (int i = 0; i < particles.size(); i++) {
                        Particle p = (Particle) particles.get(i);
                        p.age++;
                        if (p.age >= particleSprite.frameCount) {
                            particles.removeAt(i);
                        }
                    }
                    // New trail particles appear only on every third tick while the flight lasts,
                    // and never while lowGraphics is on.
                    if (frame < effectScale && frame % 3 == 0 && !GameScreen2.lowGraphics) {
                        Particle p = new Particle(posX, posY);
                        particles.add(p);
                    }
                }
                posX += stepX;
                posY += stepY;
                stepY += maxSpeed;
                // With variant 3 the effect also waits for its trail to empty, so it can outlive
                // effectScale until the last trail particle ages out.
                if (frame >= effectScale && (variant != 3 || particles.size() == 0)) {
                    if (state == 128) {
                        GameScreen.spawnEffect((short) 92, 0, posX / 100, posY / 100, side, owner);
                    }
                    onStart();
                }
                break;
            // Volley of trajectories launched on frames 10, 13, 16 and 19. Each is stepped every
            // tick; when its age reaches targetY it is removed and effect 1 is spawned at its
            // accelX/accelY point. The i-- keeps the loop from skipping the element that slides
            // into the freed slot.
            case 7:
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t;
                    (t = (Trajectory) particles.get(i)).step();
                    if (t.age >= t.targetY) {
                        particles.remove(t);
                        MapScene.spawnEffect((short) 1, 0, t.accelX, t.accelY, side, owner);
                        i--;
                    }
                }
                if (frame == 10 || frame == 13 || frame == 16 || frame == 19) {
                    // The aim point, held in minX and limitY, is 140 units to one side at the same
                    // height; target.direction2 == 0 puts it at -140.
                    minX = posX + ((target.direction2 == 0) ? -140 : 140);
                    limitY = posY;
                    updateSide();
                    int dx = minX - posX;
                    int dy = limitY - posY;
                    // The angle of the aim vector selects the trajectory's lifetime through
                    // getRangeIndex, while computeViewport fills in its motion from dx and dy.
                    int angle = MathUtils.atan2(dx, dy);
                    Trajectory t;
                    (t = computeViewport(dx, dy, new Trajectory())).lifetime = getRangeIndex(angle);
                    particles.add(t);
                    MapScene.spawnEffect((short) 3, 0, posX, posY, side, owner);
                }
                // Ends only after effectScale and after every launched trajectory has landed.
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 11:
                updateOrbit();
                break;
            case 12:
            case 19:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 13:
                updateFlash();
                break;
            case 14:
            case 18:
                // Moves vertically at a constant stepY until effectScale.
                posY += stepY;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 15:
                // Three-hit combo: effect 16 is spawned on frames 5, 10 and 15 near mid-body
                // height, 20 or 30 units to the side, with second arguments 1, 2 and 1. Side 0
                // flips the offset to the left.
                if (frame == 5) {
                    int dx = 20;
                    if (side == 0) {
                        dx = -20;
                    }
                    MapScene.spawnEffect((short) 16, 1, posX + dx, owner.posY - target.bodyHeight / 2 - 10 + 5, side, owner);
                }
                if (frame == 10) {
                    int dx = 30;
                    if (side == 0) {
                        dx = -30;
                    }
                    MapScene.spawnEffect((short) 16, 2, posX + dx, target.posY - target.bodyHeight / 2 + 5, side, owner);
                }
                if (frame == 15) {
                    int dx = 20;
                    if (side == 0) {
                        dx = -20;
                    }
                    MapScene.spawnEffect((short) 16, 1, posX + dx, target.posY - target.bodyHeight / 2 - 10 + 5, side, owner);
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 16:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 17:
                // Lasts six ticks longer than effectScale.
                if (frame >= effectScale + 6) {
                    onStart();
                }
                break;
            case 20:
            case 26:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 21:
            case 105:
                updateDrift();
                break;
            case 22:
                updateBehaviour();
                break;
            case 23:
                updateScatter();
                break;
            case 24:
                followTarget();
                break;
            case 25:
                updateSparks();
                break;
            case 27:
                updateGlow();
                break;
            case 28:
                // Moves by stepY and throws effect 50 at a random horizontal offset on frames 3, 9
                // and 15 (frame % 6 == 3 below 16). It sticks to target2's mid-body while target2
                // exists and its state is not 4.
                posY += stepY;
                if (frame >= effectScale) {
                    onStart();
                }
                if (frame % 6 == 3 && frame < 16) {
                    GameScreen.spawnEffect((short) 50, 0, posX + MathUtils.nextNonZeroSigned(20), posY, side, owner);
                }
                if (target2 != null && target2.state != 4) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight / 2;
                }
                break;
            case 29:
                updateBeam();
                break;
            case 30:
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 31:
                posY += stepY;
                // Rising column. Frame 6 adds one carrier particle with maxFrames 1 and a lifetime
                // of 10 in color, and frame 8 sets stepY to -25. The loop below copies stepY into
                // the carrier's dy every tick, so it rises with the effect.
                if (frame == 6) {
                    Particle p;
                    (p = new Particle(posX, posY)).dy = 0;
                    p.maxFrames = 1;
                    p.alpha = 0;
                    p.color = 10;
                    particles.add(p);
                }
                if (frame == 8) {
                    stepY = -25;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.maxFrames == 1) {
                        p.dy = stepY;
                    }
                    // color acts as the lifetime here. Removing by object and stepping i back
                    // keeps the next particle from being skipped.
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // Sparks (maxFrames 0) come in groups of four on frames 2, 5 and 8. Each has a
                // lifetime of nextInRange(12, 20), and alpha is a random value below
                // legSprite.colorCount.
                if (frame < 10 && frame % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Particle p;
                        (p = new Particle(posX + MathUtils.nextNonZeroSigned(20), posY - MathUtils.nextBounded(30) + 10)).dy = -2 - MathUtils.nextBounded(4);
                        p.maxFrames = 0;
                        p.alpha = MathUtils.nextBounded(legSprite.colorCount);
                        p.color = MathUtils.nextInRange(12, 20);
                        particles.add(p);
                    }
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 32:
                // Descending counterpart of state 31. From frame 6 the effect snaps to target2,
                // and its own descent stops at frame 5 when stepY is zeroed.
                if (target2 != null && frame > 5) {
                    posX = target2.posX;
                    posY = target2.posY;
                }
                // Sparks spawn on frames 1, 2, 5, 8 and so on while frame < effectScale. They
                // start between 72 and about 43 units above the effect and fall 2 plus
                // nextBounded(4) per tick.
                if (frame < effectScale && (frame % 3 == 2 || frame < 3)) {
                    for (int i = 0; i < 4; i++) {
                        Particle p;
                        (p = new Particle(posX + MathUtils.nextNonZeroSigned(20), posY + MathUtils.nextBounded(30) - 72)).dy = 2 + MathUtils.nextBounded(4);
                        p.maxFrames = 0;
                        p.alpha = MathUtils.nextBounded(legSprite.colorCount);
                        p.color = MathUtils.nextInRange(12, 20);
                        particles.add(p);
                    }
                }
                if (frame == 5) {
                    stepY = 0;
                }
                posY += stepY;
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.maxFrames == 1) {
                        p.dy = stepY;
                    }
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 33:
                // Repeated strike on every fifth tick near the owner's upper body. (bodyHeight / 3
                // << 1) is two thirds of bodyHeight, so with bodyHeight 60 and bounceHeight 0 the
                // spawn point is 40 - 10 = 30 units above owner.posY and 28 units to the side.
                if (frame % 5 == 0) {
                    int dx = 28;
                    if (side == 0) {
                        dx = -28;
                    }
                    MapScene.spawnEffect((short) 25, 2, owner.posX + dx, owner.posY - owner.bounceHeight - (owner.bodyHeight / 3 << 1) + 10, side, owner);
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 35:
                // Nothing in this branch adds or removes particles, so it ends only if the list is
                // already empty when effectScale is reached.
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 36:
                // Moves for effectScale ticks and finishes on the next one.
                if (frame <= effectScale) {
                    posX += stepX;
                    posY += stepY;
                }
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 37:
                updateAura();
                break;
            case 38:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 39:
                // Hovers 20 units above target2's head. On the tick after effectScale it calls
                // onStart and then spawns its follow-up: effect 175 for variant 3, otherwise
                // effect 40 carrying the variant.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight - 20;
                }
                if (frame > effectScale) {
                    onStart();

                    // With target2 present, the follow-up carries target2.charId and ageByte, plus
                    // an extra effect 108 at mid-body. Without target2 it falls back to the
                    // effect's own position and side.
                    if (target2 != null) {
                        if (variant != 3) {
                            GameScreen.spawnEffect((short) 40, variant, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, variant, owner);
                        } else {
                            GameScreen.spawnEffect((short) 175, 0, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, variant, owner);
                        }
                        GameScreen.spawnEffect((short) 108, 8, target2.posX, target2.posY - target2.bodyHeight / 2, (byte) 0, owner);
                    } else {
                        if (variant != 3) {
                            GameScreen.spawnEffect((short) 40, variant, posX, posY, side, owner);
                        } else {
                            GameScreen.spawnEffect((short) 175, 0, posX, posY, side, owner);
                        }
                    }
                }
                break;
            case 40:
                // Stays over target2's head and hits its mid-body with effect 38 on frame 4.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight - 20;
                    if (frame == 4) {
                        GameScreen.spawnEffect((short) 38, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    }
                }
                // Also on frame 4, unless lowGraphics is on, ground effects appear 75 units below
                // the effect when the tile 85 units below has type 0 or 2.
                if (frame == 4 && !GameScreen2.lowGraphics) {
                    int tile = GameScreen2.tileMap.getTileType(posX, posY + 85);
                    if (tile == 0 || tile == 2) {
                        GameScreen.spawnEffect((short) 63, 0, posX - 10, posY + 75, side, owner);
                        GameScreen.spawnEffect((short) 110, 0, posX, posY + 75, side, owner);
                        GameScreen.spawnEffect((short) 63, 0, posX + 10, posY + 75, side, owner);
                    }
                }
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 41:
                // Variant 1 snaps above target2 on the first tick and spawns effect 39 there;
                // other variants only wait out the timer.
                if (variant == 1) {
                    if (frame == 1 && target2 != null) {
                        posX = target2.posX;
                        posY = target2.posY - target2.bodyHeight - 20;
                        GameScreen.spawnEffect((short) 39, 0, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, (byte) 0, owner);
                    }
                }
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 42:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 44:
                // Like state 33, but every fourth tick on the target and 25 units to the side.
                if (frame % 4 == 0) {
                    int dx = 25;
                    if (side == 0) {
                        dx = -25;
                    }
                    MapScene.spawnEffect((short) 35, 0, target.posX + dx, target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 47:
                // Ends as soon as the particle list is empty, whatever the frame, so an empty list
                // finishes it on the first tick.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                }
                break;
            case 48:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 49:
                // Travels for effectScale ticks, then hits target2's mid-body with effect 50 and
                // applies stance 2 to it before finishing.
                posX += stepX;
                posY += stepY;
                if (frame >= effectScale) {
                    GameScreen.spawnEffect((short) 50, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    applyStance(2, target2);
                    onStart();
                }
                break;
            case 50:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 51:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 54:
                updateRings();
                break;
            case 55:
                // Pinned to target2's position while target2 exists.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 56:
                // On frame 3, target2 (unless its state is 4) is moved to the effect's position,
                // and that position becomes its new home point. At the end target2.dead is
                // cleared.
                if (frame == 3 && target2 != null && target2.state != 4) {
                    target2.posX = posX;
                    target2.posY = posY;
                    target2.homeX = posX;
                    target2.homeY = posY;
                }
                if (frame >= effectScale) {
                    target2.dead = false;
                    onStart();
                }
                break;
            case 59:
                updateFlicker();
                break;
            case 60:
            case 107:
                // Particles move every tick but are never removed here; the effect ends on time
                // alone.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 62:
                // Drops a particle on every odd frame up to effectScale - 20 while sliding by
                // stepX. alpha marks the first piece (0), the last (2) and the middle ones (1).
                // The last piece gets 2 only when effectScale - 20 is odd: with effectScale 40 the
                // trail covers frames 1 to 19 and none gets 2, while with 41 frame 21 does.
                if (frame <= effectScale - 20) {
                    if (frame % 2 == 1) {
                        Particle p = new Particle(posX, posY);
                        if (frame == 1) {
                            p.alpha = 0;
                        } else if (frame == effectScale - 20) {
                            p.alpha = 2;
                        } else {
                            p.alpha = 1;
                        }
                        particles.add(p);
                    }
                }
                posX += stepX;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 69:
            case 83:
                // Timed by the clock rather than by frame: it ends once lastFrameTime has moved
                // stepCount past startTime.
                if (GameScreen2.lastFrameTime - startTime >= stepCount) {
                    onStart();
                }
                // particles bounce between y = 0 and y = -30
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    // A particle turns around only while it moves toward the bound it has passed,
                    // so one past the bound is not flipped back and forth on every tick.
                    if ((p = (Particle) particles.get(i)).dy > 0 && p.y >= 0 || p.dy < 0 && p.y <= -30) {
                        p.dy = -p.dy;
                    }
                    p.y += p.dy;
                }
                break;
            case 70:
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    if ((p = (Particle) particles.get(i)).dy > 0 && p.y >= 0 || p.dy < 0 && p.y <= -30) {
                        p.dy = -p.dy;
                    }
                    p.y += p.dy;
                }
                // Uses the same bounce as state 69. On frame 30, target2 is moved to minX, limitY.
                if (frame == 30) {
                    target2.posX = minX;
                    target2.posY = limitY;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 72:
                posX += stepX;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 73:
            case 74:
                // Stretches a segment between (posX, posY) and (minX, limitY) by maxSpeed per
                // tick. The variant chooses which coordinate of which end moves and in which
                // direction: for example, variant 0 decreases minX and increases posY, and variant
                // 3 increases posX and limitY. Any other variant leaves both ends fixed.
                if (variant == 3) {
                    posX += maxSpeed;
                    limitY += maxSpeed;
                } else if (variant == 0) {
                    minX -= maxSpeed;
                    posY += maxSpeed;
                } else if (variant == 1) {
                    posX -= maxSpeed;
                    limitY -= maxSpeed;
                } else if (variant == 2) {
                    minX += maxSpeed;
                    posY -= maxSpeed;
                } else if (variant == 4) {
                    minX += maxSpeed;
                    posY += maxSpeed;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 75:
            case 78:
                // Starts moving only after frame 10.
                if (frame > 10) {
                    posX += stepX;
                    posY += stepY;
                }
                // Unless variant is 1, sparks are shed for effectScale + 10 ticks: one per tick
                // for variant 0, nextInRange(1, 4) otherwise. They fall faster each tick as dy
                // grows and carry a lifetime of 8 plus nextBounded(4).
                if (variant != 1 && (frame < effectScale + 10)) {
                    int count = MathUtils.nextInRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int i = 0; i < count; i++) {
                        Particle p;
                        (p = new Particle(posX + MathUtils.nextNonZeroSigned(4), posY + MathUtils.nextNonZeroSigned(4))).alpha = MathUtils.nextBounded(3);
                        p.dy = -1 + MathUtils.nextBounded(3);
                        p.dx = MathUtils.nextNonZeroSigned(2);
                        p.color = 8 + MathUtils.nextBounded(4);
                        particles.add(p);
                    }
                }

                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    p.dy++;
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // The effect ends once the emission window has passed and the last spark is gone.
                if (frame >= effectScale + 10 && particles.size() == 0) {
                    onStart();
                }
                break;
            case 76:
                // Only drains existing particles and ends when none are left.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                }
                break;
            case 79:
                posY += stepY;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 84:
                // Particles outlive their color value by a short fade. alpha becomes 2 two ticks
                // after age passes color and 3 after four, and the particle is removed after six;
                // with color 10 that happens at ages 12, 14 and 16.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.age > p.color) {
                        if (p.age - p.color == 2) {
                            p.alpha = 2;
                        }
                        if (p.age - p.color == 4) {
                            p.alpha = 3;
                        }
                        if (p.age - p.color == 6) {
                            particles.remove(p);
                            i--;
                        }
                    }
                }

                if (particles.size() == 0 && frame >= effectScale) {
                    onStart();
                }
                break;
            case 85:
                updateSpray();
                break;
            case 87:
            case 128:
                // Same gravity arc as state 6. posX and posY are kept at 100 times the scale of
                // the spawned effects, hence the division by 100.
                posX += stepX;
                posY += stepY;
                stepY += maxSpeed;
                if (frame >= effectScale) {
                    new StringBuffer("vo day 1 typesub = ").append(variant).toString();
                    // In state 128 the landing spawns effect 4 when variant is above 20 and effect
                    // 92 otherwise.
                    if (state == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant).toString();
                        if (variant > 20) {
                            GameScreen.spawnEffect((short) 4, 0, posX / 100, posY / 100, side, owner);
                        } else {
                            GameScreen.spawnEffect((short) 92, 0, posX / 100, posY / 100, side, owner);
                        }
                    }
                    onStart();
                }
                break;
            case 88:
                posY += stepY;
                // Held in place until the frame table shows 4, then falls at 3 units per tick. The
                // stepY == 0 test keeps the switch from firing again.
                if (stepY == 0 && frameIndices[frame] == 4) {
                    stepY = 3;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 93:
                // Particles fall, gaining one unit of dy per tick; the effect ends once the list
                // is empty.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    p.dy++;
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame > 0 && particles.size() == 0) {
                    onStart();
                }
                break;
            case 95:
                // Looping rise: a particle that climbs more than 60 above its range value is put
                // back to range. This branch never calls onStart, so the effect lasts until
                // something else changes its state.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.y < p.range - 60) {
                        p.y = p.range;
                    }
                }
                break;
            case 96:
                // Homing trajectories: each flies at its velocity until its age reaches targetY,
                // then sits on target2's mid-body. The effect ends when a parked trajectory finds
                // target2 missing, in state 4 or able to act.
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t = (Trajectory) particles.get(i);
                    t.age++;
                    if (t.age < t.targetY) {
                        t.x += t.velocityX;
                        t.y += t.velocityY;
                    } else {
                        if (target2 != null) {
                            t.velocityX = 0;
                            t.velocityY = 0;
                            t.x = target2.posX;
                            t.y = target2.posY - target2.bodyHeight / 2;
                        }
                        if (target2 == null || target2.state == 4 || target2.canAct()) {
                            // Clearing the list also ends the loop, because size() drops to 0.
                            particles.clear();
                            onStart();
                        }
                    }
                }

                // Timeout path: for each trajectory still present it spawns three effect 4 bursts
                // at x offsets -20, 0 and +20 and y offsets -20, 0 and -20, since j % 2
                // alternates.
                if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
                    for (int i = 0; i < particles.size(); i++) {
                        Trajectory t = (Trajectory) particles.get(i);
                        for (int j = 0; j < 3; j++) {
                            GameScreen.spawnEffect((short) 4, 0, t.x - 20 + j * 20, t.y - 20 + j % 2 * 20, side, owner);
                        }
                    }
                    particles.clear();
                    onStart();
                }
                break;
            case 97:
                // Flies for effectScale ticks, hits target2's mid-body with effect 35 on that tick
                // and lingers five more.
                posX += stepX;
                posY += stepY;
                if (frame == effectScale && target2 != null) {
                    GameScreen.spawnEffect((short) 35, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                }
                if (frame >= effectScale + 5) {
                    onStart();
                }
                break;
            case 98:
            case 99:
                // Every third tick up to effectScale - 5 adds a particle near the effect, offset
                // up to 30 across and 10 vertically. Each lives five ticks, and the end test runs
                // before the particles age.
                if (frame % 3 == 0 && frame <= effectScale - 5) {
                    Particle p = new Particle(posX + MathUtils.nextNonZeroSigned(30), posY + MathUtils.nextNonZeroSigned(10));
                    particles.add(p);
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }

                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.age++;
                    if (p.age >= 5) {
                        particles.remove(p);
                        i--;
                    }
                }
                break;
            case 101:
            case 104:
                // Two bursts on frames 3 and 6, each of nextInRange(4, 7) rising particles. The
                // strict age > color test lets a particle live one tick past its color value.
                if (frame == 3 || frame == 6) {
                    int cnt = MathUtils.nextInRange(4, 7);
                    for (int i = 0; i < cnt; i++) {
                        Particle p;
                        (p = new Particle(posX + MathUtils.nextNonZeroSigned(20), posY + MathUtils.nextNonZeroSigned(10))).color = MathUtils.nextInRange(8, 11);
                        p.dy = -MathUtils.nextInRange(5, 7);
                        particles.add(p);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.age > p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (particles.size() == 0 && frame >= effectScale) {
                    onStart();
                }
                break;
            case 102:
                // Anchored 14 units below target2's mid-body: 6 units to the right for variant 0
                // and 6 to the left otherwise.
                if (target2 != null) {
                    if (variant == 0) {
                        posX = target2.posX + 6;
                    } else {
                        posX = target2.posX - 6;
                    }
                    posY = target2.posY - target2.bodyHeight / 2 + 14;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 103:
                // From frame 15 on, startY is -1.
                if (frame == 15) {
                    startY = -1;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 106:
                // For as long as the effect runs, it keeps moving target2 out of state 4 into
                // state 2 at currentFrame 10.
                if (target2 != null && target2.state == 4) {
                    target2.state = 2;
                    target2.currentFrame = 10;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 108:
                // Particles gain one unit of dy every other tick of their age, so they fall at
                // half the rate of branches that add one each tick.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    if ((p = (Particle) particles.get(i)).age % 2 == 0) {
                        p.dy++;
                    }
                    p.advance();
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 110:
            case 115:
                updateHitEffect();
                break;
            case 111:
                // Particles here hold offsets from the effect, not world positions. They start
                // within 20 across and near 0, rise 12 to 20 per tick and are dropped above -210.
                // Three more join on every odd frame while the effect follows target2.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.y < -210) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        Particle p;
                        (p = new Particle(MathUtils.nextNonZeroSigned(20), -5 + MathUtils.nextBounded(10))).dy = -MathUtils.nextInRange(12, 20);
                        p.alpha = MathUtils.nextBounded(legSprite.colorCount);
                        particles.add(p);
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 112:
                // startX ramps from 0 to 3 over the last six ticks. With effectScale 30, frame 24
                // gives 0, frames 25–26 give 1, 27–28 give 2 and 29–30 give 3, because of integer
                // division.
                if (frame >= effectScale - 6) {
                    startX = 3 - (effectScale - frame) / 2;
                } else {
                    startX = 0;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 113:
                // Expanding ring for the first seven ticks. Each tick adds max particles spaced
                // angleStep degrees apart from a random base, rotated by frame * 5 degrees, with a
                // radius that grows with frame.
                if (frame == 1) {
                    GameScreen.spawnEffect((short) 63, 3, posX, posY, side, owner);
                }
                if (frame < 8) {
                    // Variant 0 places 4 particles 90° apart with none marked. Variant 1 places 5
                    // at 72° and marks k == 0 with alpha 1. Variant 2 places 8 at 45° and marks
                    // every even one.
                    int max = 4;
                    int band = -1;
                    if (variant == 1) {
                        max = 5;
                        band = 0;
                    } else if (variant == 2) {
                        max = 8;
                    }
                    int angleStep = 360 / max;
                    int base = MathUtils.nextBounded(angleStep);
                    for (int k = 0; k < max; k++) {
                        Particle p = new Particle();
                        // Coordinates are kept at 1000 times scale. The vertical radius uses
                        // maxSpeed - 4, so the ring is flattened.
                        p.x = posX * 1000 + MathUtils.cos(MathUtils.normalizeAngle(base + angleStep * k) + frame * 5) * frame * maxSpeed;
                        p.y = posY * 1000 + MathUtils.sin(MathUtils.normalizeAngle(base + angleStep * k) + frame * 5) * frame * (maxSpeed - 4);
                        int ttl = frame;
                        p.maxFrames = 0;
                        p.type = 1;
                        if (variant == 2) {
                            if (k % 2 == 0) {
                                p.alpha = 1;
                            }
                        } else if (band == k) {
                            p.alpha = 1;
                        }
                        particles.add(p);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.age++;
                    // On a particle's first aged tick it checks the tile under it: any type other
                    // than 0 or 2 kills it, otherwise it spawns effect 66. When nextBounded(6)
                    // returns 0 it also spawns effect 110.
                    if (p.age == 1) {
                        if (p.maxFrames == 0) {
                            int type = GameScreen2.tileMap.getTileType(p.x / 1000, p.y / 1000);
                            if (type != 0 && type != 2) {
                                p.dead = true;
                            } else {
                                GameScreen.spawnEffect((short) 66, (p.alpha == 1) ? 0 : 1, p.x / 1000, p.y / 1000, side, owner);
                            }
                        }
                        if (MathUtils.nextBounded(6) == 0) {
                            GameScreen.spawnEffect((short) 110, (p.alpha == 1) ? 0 : 1, p.x / 1000, p.y / 1000, side, owner);
                        }
                    }
                    // Removal comes when age / 3 reaches legSprite.frameCount, which gives three
                    // ticks per sprite frame.
                    if (p.age / 3 >= legSprite.frameCount || p.dead) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 114:
                posX += stepX;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 116:
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // Two emitters run while frame < effectScale. On frames 1, 6, 11 and so on, a
                // particle with lifetime nextInRange(12, 18) is added when nextBounded(2) returns
                // 0.
                if (frame % 5 == 1 && frame < effectScale) {
                    if (MathUtils.nextBounded(2) == 0) {
                        Particle p = new Particle();
                        p.x = posX + MathUtils.nextNonZeroSigned(10);
                        p.y = posY + MathUtils.nextBounded(20);
                        p.dx = MathUtils.nextNonZeroSigned(3);
                        p.dy = -MathUtils.nextInRange(3, 7);
                        p.color = MathUtils.nextInRange(12, 18);
                        particles.add(p);
                    }
                }
                // On frames 1, 5, 9 and so on, a short-lived particle with lifetime nextInRange(4,
                // 7) is always added. It rises with a random sideways drift.
                if (frame % 4 == 1 && frame < effectScale) {
                    Particle p = new Particle();
                    p.x = posX + MathUtils.nextNonZeroSigned(15);
                    p.y = posY + MathUtils.nextBounded(20);
                    p.dx = MathUtils.nextNonZeroSigned(3);
                    p.dy = -MathUtils.nextInRange(3, 7);
                    p.color = MathUtils.nextInRange(4, 7);
                    particles.add(p);
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 117:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 119:
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Every third tick emits a particle that moves 6 units per tick sideways, to the
                // left for side 0. It lives as many ticks as frameIndices has entries.
                if (frame % 3 == 0 && frame < effectScale) {
                    Particle p = new Particle();
                    p.x = posX;
                    p.y = posY;
                    if (side == 0) {
                        p.dx = -6;
                    } else {
                        p.dx = 6;
                    }
                    p.color = frameIndices.length;
                    particles.add(p);
                }
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 120:
                // Falling particles that are never culled; the effect ends on time alone.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    p.dy++;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 126:
                // The flightPhase checks below run from phase 2 down to phase 0, so a phase set in
                // one block is first acted on in the next tick. Positions are at 100 times scale
                // here, hence posX / 100.
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t;
                    (t = (Trajectory) particles.get(i)).step();
                    if (t.age >= t.targetY) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // phase 2: once the launched trajectory is gone, emit the final burst
                if (flightPhase == 2 && particles.size() == 0) {
                    flightPhase = 3;
                    Trajectory t = new Trajectory();
                    t.lifetime = 1;
                    // targetY serves as the age limit in the removal test above, so this final
                    // trajectory lasts 8 ticks.
                    t.targetY = 8;
                    t.x = this.posX / 100;
                    t.y = this.posY / 100;
                    t.velocityY = -4;
                    particles.add(t);
                    GameScreen.spawnEffect((short) 108, 7, this.posX / 100 - 4, this.posY / 100, this.side, this.owner);
                    GameScreen.spawnEffect((short) 108, 7, this.posX / 100 + 4, this.posY / 100, this.side, this.owner);
                }
                // phase 1: wait 8 ticks, then launch a trajectory toward the owner
                if (flightPhase == 1) {
                    // startX is reused as the wait counter. Phase 0 resets it to 0 at the apex, so
                    // the launch comes on the eighth tick of phase 1.
                    this.startX++;
                    if (this.startX == 8) {
                        flightPhase = 2;
                        this.boundsLeft = this.owner.posX;
                        this.boundsTop = this.owner.posY - 15;
                        Trajectory t = new Trajectory();
                        int dx = this.posX / 100 - this.boundsLeft;
                        int dy = this.posY / 100 - this.boundsTop;
                        t.lifetime = 0;
                        this.computeViewportRect(dx, dy, t, this.boundsLeft, this.boundsTop, this.posX / 100, this.posY / 100);
                        this.particles.add(t);
                        // The owner's hasModalOpen flag is set at the moment the trajectory toward
                        // it is launched.
                        this.owner.hasModalOpen = true;
                    }
                }
                // phase 0: rise until the vertical speed turns around
                if (flightPhase == 0) {
                    this.posX += this.stepX;
                    this.posY += this.stepY;
                    // maxSpeed acts as gravity. Once stepY reaches 0 the effect is at the top of
                    // its arc and freezes there, and maxSpeed is then set to 6.
                    this.stepY += this.maxSpeed;
                    if (this.stepY >= 0) {
                        this.stepX = 0;
                        this.stepY = 0;
                        this.maxSpeed = 6;
                        flightPhase = 1;
                        GameScreen.spawnEffect((short) 85, 0, posX / 100, posY / 100, 500, side, owner);
                        this.startX = 0;
                    }
                }
                // The effect ends at effectScale whatever phase it has reached.
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 127:
                // For the first three ticks the owner is held at currentFrame 33 and turned to
                // face the effect's side.
                if (frame < 4) {
                    owner.currentFrame = 33;
                    int targetX = this.target2.posX;
                    int ownerX = this.owner.posX;
                    this.owner.facing = this.side;
                }
                posX += stepX;
                posY += stepY;
                if (frame >= effectScale) {
                    // At the end, variant picks the follow-up. Values of 20 or more spawn effect
                    // 128. Otherwise a last digit from 4 to 9, other than 7, sets
                    // target2.guildText: textPrimary for 10 and above, textSecondary below.
                    // Anything else spawns effect 128 for 10 to 19 and 126 below 10. For example,
                    // 14 sets textPrimary, 17 spawns 128 and 3 spawns 126.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant).toString();
                        GameScreen.spawnEffect((short) 128, variant, posX, posY, (byte) 0, target2);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target2 != null) {
                            if (variant >= 10) {
                                target2.guildText = GameTextResources.textPrimary;
                            } else {
                                target2.guildText = GameTextResources.textSecondary;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant).toString();
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant).toString();
                            GameScreen.spawnEffect((short) 128, variant, posX, posY, (byte) 0, target2);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant).toString();
                            GameScreen.spawnEffect((short) 126, variant, posX, posY, (byte) 0, target2);
                        }
                    }
                    onStart();
                }
                break;
            case 130:
                // Rising motes in coordinates relative to the effect. Five are added every tenth
                // frame, about 15 across and at 10 - nextBounded(40) vertically. They climb 4 per
                // tick and are dropped once y reaches -60.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.x += p.dx;
                    p.y += p.dy;
                    if (p.y <= -60) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        Particle p = new Particle();
                        p.x = MathUtils.nextNonZeroSigned(15);
                        p.y = 10 - MathUtils.nextBounded(40);
                        p.maxFrames = 1 + MathUtils.nextBounded(3);
                        p.dy = -4;
                        p.alpha = MathUtils.nextBounded(12);
                        particles.add(p);
                    }
                }
                // Ends when target2 is gone or the elapsed time divided by 1000 reaches
                // durationMs.
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 131:
            case 152:
                // Timer only, with the same end rule as state 130.
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 132:
                // For variant 1, stepX drops by 2 each tick while it is 20 or less. Side 2 cancels
                // that change, so only the other sides accelerate.
                posX += stepX;
                if (variant == 1 && stepX <= 20) {
                    stepX -= 2;
                    if (side == 2) {
                        stepX += 2;
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 135:
                // Speed halves after each move, so a start of 16 moves 16, 8, 4, 2, 1 and then
                // stops once integer division reaches 0.
                posX += stepX;
                stepX /= 2;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 137:
                // Particles slide with the effect's stepX while the effect itself stays in place.
                // Each is dropped when its age reaches color.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.x += stepX;
                    p.age++;
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 138:
                updatePulse();
                break;
            case 139:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 140:
            case 167:
                // On each tick, every particle for which nextBounded(3) returns 0 jumps to a new
                // spot within a few units of the effect, so the particles flicker around it.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    if (MathUtils.nextBounded(3) == 0) {
                        p.x = posX + MathUtils.nextNonZeroSigned(3);
                        p.y = posY + MathUtils.nextNonZeroSigned(3);
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 141:
            case 148:
            case 149:
            case 151:
            case 159:
            case 170:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 143:
                // Moves by stepY while a negative stepY climbs one per tick toward 0; from -5 the
                // moves are 5, 4, 3, 2 and 1, then it stops.
                posY += stepY;
                if (stepY < 0) {
                    stepY++;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 144:
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 145:
                updateShield();
                break;
            case 146:
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 147:
                updateWave();
                break;
            case 150:
                // Sits on top of target2's head, with the same timer rule as state 130.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight;
                }
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 153:
                // Scripted sequence. startX steps to 1 at frame 20 and 2 at frame 40; the effect
                // starts rising at frame 50 with stepY -1 and speeds up at 60 with stepY -2.
                if (frame == 20) {
                    startX = 1;
                } else if (frame == 40) {
                    startX = 2;
                } else if (frame == 50) {
                    stepY = -1;
                } else if (frame == 60) {
                    stepY = -2;
                }
                // stepX gets a random sideways nudge of nextSignedInRange(1, 2), tested with
                // nextBounded(6) == 0 from frame 50 on and nextBounded(10) == 0 before; otherwise
                // stepX is 0.
                if (frame >= 50) {
                    if (MathUtils.nextBounded(6) == 0) {
                        stepX = MathUtils.nextSignedInRange(1, 2);
                    } else {
                        stepX = 0;
                    }
                } else if (MathUtils.nextBounded(10) == 0) {
                    stepX = MathUtils.nextSignedInRange(1, 2);
                } else {
                    stepX = 0;
                }

                // particles wrap around the horizontal edges of the screen
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).advance();
                    // Wrapping keeps each particle within one screen width of sharedTimer.viewX,
                    // so the falling curtain never leaves the view horizontally.
                    if (p.x < sharedTimer.viewX) {
                        p.x += GameCanvas.screenWidth;
                    } else if (p.x > sharedTimer.viewX + GameCanvas.screenWidth) {
                        p.x -= GameCanvas.screenWidth;
                    }
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // Frames 140 to 180 seed a row across the screen: one candidate every 10 units,
                // screenWidth / 10 - 1 of them (23 on a 240-wide screen), each kept when
                // nextBounded(4) returns 0. They fall 5 per tick for about screenHeight / 5 ticks,
                // roughly one screen height.
                if (frame >= 140 && frame <= 180) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (MathUtils.nextBounded(4) == 0) {
                            Particle p;
                            (p = new Particle(sharedTimer.viewX + 5 + i * 10 + MathUtils.nextBounded(3), posY)).dy = 5;
                            p.dx = MathUtils.nextNonZeroSigned(2);
                            p.color = GameCanvas.screenHeight / 5 + MathUtils.nextNonZeroSigned(10);
                            p.alpha = MathUtils.nextBounded(9);
                            particles.add(p);
                        }
                    }
                }

                posX += stepX;
                posY += stepY;
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 154:
            case 155:
                // particles circle around the effect with a shrinking radius
                for (int i = 0; i < particles.size(); i++) {
                    // p.maxFrames is reused as the particle's angle in degrees. It advances 30 per
                    // tick (one turn every 12 ticks), while maxSpeed drops by 2 per tick and
                    // shrinks the radius.
                    Particle p = ((Particle) particles.get(i));
                    p.x = MathUtils.cos(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + posX;
                    p.y = MathUtils.sin(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + posY;
                    p.maxFrames += 30;
                }
                maxSpeed -= 2;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 156:
                // Ends when target2 is gone or the elapsed time divided by 100 reaches durationMs.
                // Until then it sits over target2's head while boundsTop moves by stepY, which
                // eases toward 0 as in state 143.
                if ((GameScreen2.lastFrameTime - startTime2) / 100L >= durationMs || target2 == null) {
                    onStart();
                }
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight;
                }
                boundsTop += stepY;
                if (stepY < 0) {
                    stepY++;
                }
                break;
            case 157:
                posX += stepX;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 158:
                // Scripted sweep in which flags sets the direction. Effect 108 trails on every
                // third frame, and on every frame from frame 30 on, when a second trail on the
                // opposite side is added.
                if (frame % 3 == 0 || frame >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtils.nextInRange(7, 9), posX - flags * 5, posY + 5, (byte) 0, owner);
                }
                if (frame >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtils.nextInRange(7, 9), posX + flags * 5, posY - 5, (byte) 0, owner);
                }
                // On frames 30 to 36, stepY gains -3 and stepX gains -flags each tick, which turns
                // the sweep upward and sideways.
                if (frame >= 30 && frame <= 36) {
                    stepY -= 3;
                    stepX -= flags;
                }
                // The particle curtain wraps horizontally as in state 153.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.advance();
                    if (p.x < sharedTimer.viewX) {
                        p.x += GameCanvas.screenWidth;
                    } else if (p.x > sharedTimer.viewX + GameCanvas.screenWidth) {
                        p.x -= GameCanvas.screenWidth;
                    }
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // startY becomes 0 at frame 50.
                if (frame == 50) {
                    startY = 0;
                }
                // Unless lowGraphics is on, frames 40, 42, up to 48 place effect 120 across the
                // top of the view in five steps of screenWidth / 5. It starts from the left edge,
                // or from the right edge for side 2.
                if (frame >= 40 && frame <= 48 && frame % 2 == 0) {
                    if (!GameScreen2.lowGraphics) {
                        int sx = sharedTimer.viewX + 20 + (frame - 40) / 2 * (GameCanvas.screenWidth / 5);
                        if (side == 2) {
                            sx = sharedTimer.viewX + GameCanvas.screenWidth - 20 - (frame - 40) / 2 * (GameCanvas.screenWidth / 5);
                        }
                        GameScreen.spawnEffect((short) 120, 0, sx, sharedTimer.viewY + 50, side, owner);
                    }
                }
                // Frames 50, 52 and 54 repeat this in three steps of screenWidth / 3, 30 instead
                // of 50 below viewY, regardless of lowGraphics.
                if (frame >= 50 && frame <= 54 && frame % 2 == 0) {
                    int sx = sharedTimer.viewX + 40 + (frame - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (side == 2) {
                        sx = sharedTimer.viewX + GameCanvas.screenWidth - 20 - (frame - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }
                    GameScreen.spawnEffect((short) 120, 0, sx, sharedTimer.viewY + 30, side, owner);
                }

                // Frames 40 to 90 rain particles from 10 units above the top of the view, seeded
                // the same way as in state 153.
                if (frame >= 40 && frame <= 90) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (MathUtils.nextBounded(4) == 0) {
                            Particle p;
                            (p = new Particle(sharedTimer.viewX + 5 + i * 10 + MathUtils.nextBounded(3), sharedTimer.viewY - 10)).dy = 5;
                            p.dx = MathUtils.nextNonZeroSigned(2);
                            p.color = GameCanvas.screenHeight / 5 + MathUtils.nextNonZeroSigned(10);
                            p.alpha = MathUtils.nextBounded(9);
                            particles.add(p);
                        }
                    }
                }
                posX += stepX;
                posY += stepY;
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 160:
                // Particles drift down (dy 1) on frames 6 to 12 and up otherwise. After frame 10
                // the first and last particles are marked dead and the others take alpha 2 or 3.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p;
                    (p = (Particle) particles.get(i)).x += p.dx;
                    p.y += p.dy;
                    if (frame >= 6 && frame <= 12) {
                        p.dy = 1;
                    } else {
                        p.dy = -1;
                    }
                    if (frame > 10) {
                        if (i != 0 && i != particles.size() - 1) {
                            p.alpha = 2 + MathUtils.nextBounded(2);
                        } else {
                            p.dead = true;
                        }
                    } else if (frame > 14 && i == 1) {
                        p.dead = true;
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 161:
                // Erratic flight. Until frame 20 - jitter, stepX flips sign whenever
                // nextBounded(4) returns 0. After that, stepX and a negative stepY are damped by
                // one per tick toward 0.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.advance();
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame < 20 - jitter) {
                    if (MathUtils.nextBounded(4) == 0) {
                        stepX = -stepX;
                    }
                } else {
                    if (stepX > 0) {
                        stepX--;
                    }
                    if (stepX < 0) {
                        stepX++;
                    }
                    if (stepY < 0) {
                        stepY++;
                    }
                }
                // The burst comes on exactly frame 20 + groupSize - jitter. It adds 7 +
                // nextBounded(3) particles at 100 times scale, each with a lifetime of 6 +
                // nextBounded(3). With jitter 2 and groupSize 5, the flips stop at frame 18 and
                // the burst comes on frame 23.
                if (frame == 20 + groupSize - jitter) {
                    int cnt = 7 + MathUtils.nextBounded(3);
                    for (int j = 0; j < cnt; j++) {
                        Particle p = new Particle();
                        p.x = posX * 100 + MathUtils.nextNonZeroSigned(200);
                        p.y = posY * 100 + MathUtils.nextNonZeroSigned(200);
                        p.dx = MathUtils.nextNonZeroSigned(200);
                        p.dy = MathUtils.nextNonZeroSigned(200);
                        p.alpha = 2 + MathUtils.nextBounded(2);
                        p.color = 6 + MathUtils.nextBounded(3);
                        particles.add(p);
                    }
                }
                posX += stepX;
                posY += stepY;
                if (frame >= effectScale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 162:
                // Cut-scene timeline driven by frame: vertical motion stops at frame 20, and
                // effect 10 hits target2 on frames 100, 105 and 110.
                if (frame == 20) {
                    stepY = 0;
                }
                if (frame == 100 || frame == 105 || frame == 110) {
                    GameScreen.spawnEffect((short) 10, 0, target2.posX, target2.posY - target2.bounceHeight - target2.bodyHeight / 2, side, target2);
                }
                // target2 is lifted by bounceHeight (frame - 20) / 10 from frame 31 to 119, which
                // is 1 at frame 31 and 9 at frame 119.
                if (frame > 30 && frame < 120) {
                    target2.bounceHeight = (frame - 20) / 10;
                }
                posY += stepY;
                posX += stepX;
                // At frame 114 the effect jumps to target2 at 100 times scale and launches with
                // stepX ±50 (negative when target2 faces 0) and stepY -15.
                if (frame == 114) {
                    posX = target2.posX * 100;
                    posY = (target2.posY - target2.bounceHeight - target2.bodyHeight / 2) * 100;
                    stepX = 50;
                    if (target2.facing == 0) {
                        stepX = -50;
                    }
                    stepY = -15;
                }
                if (frame >= effectScale) {
                    // When target2 is GameScreen.hud, the end also switches sceneManager to mode 1
                    // with the pending scene at index 0, sets AutoPlayer.pathReady and resets
                    // input. Every run clears effects through GameScreen.resetEffects before
                    // finishing.
                    if (target2 == GameScreen.hud) {
                        AutoPlayer.pathReady = true;
                        GameScreen2.sceneManager.mode = 1;
                        GameScreen2.sceneManager.setScene(GameScreen2.pendingScene);
                        GameScreen2.sceneManager.index = 0;
                        GameScreen.hud.canSpawnMore();
                        GameScreen2.resetInputState();
                    }
                    GameScreen.resetEffects();
                    onStart();
                }
                break;
            case 163:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 164:
                // animFrame cycles 0, 1, 2.
                animFrame++;
                if (animFrame > 2) {
                    animFrame = 0;
                }
                // age acts as a phase: 0 means still flying, a positive value counts the fade, and
                // -1 means done. gl stays true only if no particle is flying or fading, so the
                // effect ends then, and at once if the list is empty. At effectScale, flying
                // particles switch to fading, and a fading one is dropped when (age - 1) / 2
                // reaches 5, which is at age 11.
                boolean gl = true;
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    if (p.age == 0) {
                        gl = false;
                        if (frame >= effectScale) {
                            p.age = 1;
                        } else {
                            p.x = p.x + p.dx;
                            p.y = p.y + p.dy;
                        }
                    } else if (p.age > 0) {
                        p.age++;
                        if ((p.age - 1) / 2 >= 5) {
                            p.age = -1;
                            particles.remove(p);
                        }
                        gl = false;
                    }
                }
                if (gl) {
                    onStart();
                }
                break;
            case 165:
                // animFrame loops 0 to 3, advancing on even frameTick values, for as long as
                // owner.effectKind stays 5.
                if (GameScreen2.frameTick % 2 == 0) {
                    animFrame++;
                }
                if (animFrame > 3) {
                    animFrame = 0;
                }
                if (owner.effectKind != 5) {
                    onStart();
                }
                break;
            case 166:
                // Plays sequence into animFrame, and once sequenceIndex passes sequence.length the
                // index is reset and the effect ends. With a 4-entry sequence, ticks 1 and 2 read
                // entries 1 and 2, ticks 3 and 4 hold, and tick 5 ends the effect and reads entry
                // 0 from the reset index.
                sequenceIndex++;
                if (sequenceIndex > sequence.length) {
                    sequenceIndex = 0;
                    onStart();
                }
                if (sequenceIndex < sequence.length - 1) {
                    animFrame = sequence[sequenceIndex];
                }
                break;
            case 168:
                // Falling particles that are never culled; the effect ends on time alone.
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = (Particle) particles.get(i);
                    p.advance();
                    p.dy++;
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 171:
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 175:
                // Same as state 40 but with two ground effects instead of three.
                if (target2 != null) {
                    posX = target2.posX;
                    posY = target2.posY - target2.bodyHeight - 20;
                    if (frame == 4) {
                        GameScreen.spawnEffect((short) 38, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    }
                }
                if (frame == 4 && !GameScreen2.lowGraphics) {
                    int tile = GameScreen2.tileMap.getTileType(posX, posY + 85);
                    if (tile == 0 || tile == 2) {
                        GameScreen.spawnEffect((short) 63, 0, posX, posY + 75, side, owner);
                        GameScreen.spawnEffect((short) 110, 0, posX, posY + 75, side, owner);
                    }
                }
                if (frame > effectScale) {
                    onStart();
                }
                break;
            case 177:
                posY += stepY;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 178:
                // Moves until posX passes minX, then holds there and sinks 5 per tick until posY
                // reaches limitY + 20.
                posX += stepX;
                posY += stepY;
                if (posX > minX) {
                    posX = minX;
                    if (posY < limitY + 20) {
                        posY += 5;
                    }
                }
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            case 179:
                // For the first three ticks it holds the owner in the same pose as state 127, then
                // flies with no follow-up at the end.
                if (frame < 4) {
                    owner.currentFrame = 33;
                    int targetX = this.target2.posX;
                    int ownerX = this.owner.posX;
                    this.owner.facing = this.side;
                }
                posX += stepX;
                posY += stepY;
                if (frame >= effectScale) {
                    onStart();
                }
                break;
            default:
                // Any state not listed above waits for effectScale and then finishes.
                if (frame >= effectScale) {
                    onStart();
                }
                break;
        }
    }
}
