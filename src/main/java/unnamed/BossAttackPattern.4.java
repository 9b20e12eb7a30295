package unnamed;

/**
 * Paints a boss attack effect. The state value chooses the layout, frame selects the animation
 * tick, and the three lists hold the moving parts.
 */
public final class BossAttackPattern extends Mover {
    /**
     * Rows read as x offset in column 1 and y offset in column 2; state 168 reads rows 0..5.
     */
    private int[][] hitPattern;
    /**
     * Rows are read as a frame, x and y triple in states 245, 249 and 252. States 224 and 301 read
     * columns 0 and 1 as x and y offsets instead.
     */
    private int[][] burstPattern;
    /**
     * Rows of x and y offsets from this sprite's position. States 5 and 231 use rows 0..2 and
     * state 120 uses rows 0..4.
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
    /**
     * Read in states 59, 60, 140, 278, 279 and 291. The first three check isActorDown(2) before
     * reading it.
     */
    private Creature2 target3;

    /**
     * Holds Projectile entries in some states and Trajectory entries in others; the state decides
     * which.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    /**
     * Trajectory entries only, read by states 10006, 10007, 10011 and 10024.
     */
    private ObjectList effectPoints;

    /**
     * A second anchor point. Some states keep savedX, or both saved values, multiplied by 1000,
     * and in the beam states savedY lifts or sizes the beam.
     */
    private int savedX;
    private int savedY;
    /**
     * leftState and repeatCount are the drawSprite values used for leftBlock and endPoint in state
     * 303.
     */
    private int leftState;
    private int repeatCount;

    /**
     * Both positions are drawn in state 303 and must be set when that state is painted.
     */
    private Trajectory leftBlock;
    private Trajectory endPoint;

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
                            if (arrow.age < arrow.maxFrames - 3) {
                                index = arrow.age % 2;
                            } else {
                                // During the last three ticks of an entry's life the index counts
                                // up to the last column. With columns 6 and maxFrames 20, ages 17,
                                // 18 and 19 give 3, 4 and 5. Earlier ticks alternate between
                                // columns 0 and 1.
                                index = this.bodySprite.columns - (arrow.maxFrames - arrow.age);
                            }
                            // Positions of these entries are kept multiplied by 1000 and truncated
                            // by integer division when drawn, so x = 120999 draws at 120.
                            this.bodySprite.drawOffset(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
                        } else {
                            int index;
                            if (arrow.age < arrow.maxFrames - 3) {
                                index = (arrow.age + arrow.type) % 3;
                            } else {
                                // The same end-of-life rule uses the head sprite's column count.
                                // Before that, (age + type) % 3 cycles three columns, and entries
                                // with different type values show different columns on the same
                                // age.
                                index = this.headSprite.columns - (arrow.maxFrames - arrow.age);
                            }
                            this.headSprite.drawOffset(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile a2 = (Projectile) this.particles.get(i);
                        if (a2.alpha == 0) {
                            this.bodySprite.drawOffset(a2.age % this.bodySprite.columns, a2.x, a2.y, 0, 3, g);
                        } else if (a2.alpha == 1) {
                            this.legSprite.drawOffset(a2.age / 2 % 3, a2.x, a2.y, 0, 33, g);
                        }
                    }
                    // The two frame windows overlap. For frames 13..23 only the shadow is drawn
                    // and the case ends, so the head effect appears only on frames 8..12 and
                    // 24..28.
                    if (this.frame >= 13 && this.frame <= 23) {
                        this.shadowSprite.drawOffset(this.frame / 2 % 3, this.x, this.y + 8, 0, 33, g);
                        break;
                    }
                    if (this.frame >= 8 && this.frame <= 28) {
                        this.headSprite.drawOffset(this.frame % 5, this.x, this.y + 3, 0, 33, g);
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
                                        this.headSprite.frameHeight - arrow.orientation, 0, arrow.x, arrow.y, 33);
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
                    this.paintSlashEffects(g);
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
                        // The leg sprite is optional here, and its frame index uses the body
                        // sprite's frame count.
                        if (this.legSprite != null) {
                            this.legSprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y, this.side,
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
                                        arrow.orientation, 3, g);
                            } else if (arrow.alpha == 1) {
                                this.bodySprite.drawFrame(arrow.age / 2 % this.bodySprite.frameCount, arrow.owner.posX,
                                        arrow.owner.posY - arrow.owner.bodyHeight / 2 + 5, arrow.orientation, 33, g);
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
                    this.paintDamageFlash(g);
                    break;
                }
                case 85:
                case 182:
                case 214:
                case 273: {
                    this.paintHitFlash(g);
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
                    this.paintShockwaves(g);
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
                            int transform = arrow.orientation;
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
                        this.headSprite.drawFrame((arrow.alpha + this.frame / arrow.orientation) % this.headSprite.frameCount,
                                arrow.x, arrow.y, this.side, 3, g);
                    }
                    break;
                }
                case 109: {
                    this.paintSweepEffects(g);
                    break;
                }
                case 110: {
                    this.paintLaunchEffects(g);
                    break;
                }
                case 111: {
                    this.paintImpactEffects(g);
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
                    this.paintUnitLayers(g);
                    break;
                }
                case 118: {
                    // With more than one route entry the projectiles are drawn; otherwise a single
                    // head animation is drawn at this sprite's position.
                    if (this.route.size() > 1) {
                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            final Projectile arrow = (Projectile) this.projectiles.get(i);
                            this.headSprite.drawFrame(arrow.age / 2, arrow.x, arrow.y, arrow.orientation, 3, g);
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
                                c.x + MathUtils.jitter(3), c.y + MathUtils.jitter(3), c.targetX, 3, g);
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
                            this.legSprite.drawIndexed(c.lifetime % this.legSprite.frameCount, c.x + MathUtils.jitter(5),
                                    c.y + MathUtils.jitter(5), c.targetX, 3, g);
                        } else {
                            this.headSprite.drawFrame((c.lifetime + c.age / 2) % this.headSprite.frameCount,
                                    c.x + MathUtils.jitter(5), c.y + MathUtils.jitter(5), c.targetX, 3, g);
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
                                c.x + MathUtils.jitter(10), c.y - MathUtils.nextBounded(10), 0, 33, g);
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
                        if (arrow.orientation == 0) {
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
                        if (!this.isActorDown(1) && this.target.moveDirection == 2) {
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
                        if (c.age >= c.spawnDelay) {
                            // Once age reaches spawnDelay, the entry is drawn as a region only for
                            // the next 8 ticks. The region's height is c.angle, its column is
                            // variant and its row is lifetime. Ticks where age % 5 is 2 are
                            // skipped in both branches, which makes the sprite flicker.
                            if (this.headSprite.getImage() != null && c.age % 5 != 2 && c.age < c.spawnDelay + 8) {
                                g.drawRegion(this.headSprite.getImage(), c.variant * this.headSprite.frameWidth,
                                        c.lifetime * this.headSprite.frameHeight, this.headSprite.frameWidth, c.angle,
                                        transform, c.x, c.y, 33);
                            }
                        } else if (c.age % 5 != 2) {
                            // Before spawnDelay is reached the entry uses the indexed frame
                            // variant * columns + lifetime.
                            this.headSprite.drawIndexed(c.variant * this.headSprite.columns + c.lifetime, c.x, c.y,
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
                    this.paintTrailEffects(g);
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
                                        arrow.y, arrow.orientation, 3, g);
                            } else {
                                this.bodySprite.drawIndexed((arrow.age + arrow.alpha) % this.bodySprite.frameCount,
                                        arrow.x, arrow.y, arrow.orientation, 3, g);
                            }
                        }
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        if (this.startX == 1) {
                            this.bodySprite.drawFrame(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y,
                                    arrow.orientation, 3, g);
                            this.shadowSprite.drawFrame(0, arrow.x, arrow.y + 60, arrow.orientation, 3, g);
                            // The leg overlay is drawn on even ages only. Its row comes from
                            // paletteIndex and its column advances every three ticks of age.
                            if (arrow.age % 2 == 0) {
                                this.legSprite.drawIndexed(
                                        this.paletteIndex * this.legSprite.columns + arrow.age / 3 % this.legSprite.columns,
                                        arrow.x + this.flags * 10, arrow.y + 5, arrow.orientation, 3, g);
                            }
                        } else {
                            this.bodySprite.drawIndexed(arrow.age % this.bodySprite.frameCount, arrow.x, arrow.y,
                                    arrow.orientation, 3, g);
                        }
                    }
                    // Particles with alpha 1 are drawn after the projectiles, and only for startX
                    // 1, so they layer on top; alpha 0 particles were drawn underneath.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        if (arrow.alpha == 1 && this.startX == 1) {
                            this.effectSprite.drawIndexed(arrow.age / 2 % this.effectSprite.frameCount, arrow.x, arrow.y,
                                    arrow.orientation, 3, g);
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
                                arrow.orientation, 3, g);
                        this.legSprite.drawFrame(0, arrow.x, arrow.y + 60, arrow.orientation, 3, g);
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
                        this.legSprite.drawOffset(arrow.age, arrow.x, arrow.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawOffset(arrow.alpha, arrow.x, arrow.y, 0, 33, g);
                    }
                    // The effect is drawn 20 pixels against flags from the target and 15 pixels
                    // above its bounce height, using the target's facing.
                    if (!this.isActorDown(1) && this.frame >= 4 && this.frame <= 12) {
                        this.bodySprite.drawOffset(this.frame % this.bodySprite.columns,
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
                                arrow.orientation, 3, g);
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
                                        this.headSprite.frameHeight - arrow.orientation, 0, arrow.x, arrow.y, 33);
                            }
                        } else if ((arrow.alpha == 2 || arrow.alpha == 3) && this.headSprite.getImage() != null) {
                            // alpha 2 and 3 read frame rows 1 and 2 of the image, with the height
                            // cut by orientation like alpha 1.
                            g.drawRegion(this.headSprite.getImage(), 0, (arrow.alpha - 1) * this.headSprite.frameHeight,
                                    this.headSprite.frameWidth,
                                    this.headSprite.frameHeight - arrow.orientation, 0, arrow.x, arrow.y, 33);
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
                            this.shadowSprite.drawFrame(MathUtils.nextBounded(5), c.x / 10 + MathUtils.jitter(5) + this.flags * 5,
                                    c.y / 10 - 8, c.kind, 3, g);
                        }
                        // Entry positions are stored multiplied by 10 and the entry's kind is used
                        // as its transform.
                        this.headSprite.drawFrame(c.age / 2 % this.headSprite.frameCount, c.x / 10, c.y / 10, c.kind, 3, g);
                        if (this.state == 254 && MathUtils.nextBounded(2) == 0) {
                            this.shadowSprite.drawFrame(MathUtils.nextBounded(5), c.x / 10 + MathUtils.jitter(5) + this.flags * 20,
                                    c.y / 10 - 8, c.kind, 3, g);
                        }
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // Particles whose maxFrames is 5 use the shadow sprite; the rest use the
                        // body sprite.
                        if (arrow.maxFrames == 5) {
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
                                arrow.y - arrow.targetX, arrow.orientation, 3, g);
                        this.headSprite.drawIndexed(this.burstPattern[row][0],
                                arrow.x + arrow.type * (this.burstPattern[row][1] + 20),
                                arrow.y - this.burstPattern[row][2] - arrow.targetX, arrow.orientation, 3, g);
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
                        this.headSprite.drawFrame(GameScreen2.blinkTick % 2, this.savedX, this.y + 3, 0, 3, g);
                        break;
                    }
                    break;
                }
                case 269: {
                    for (int i = 0; i < this.projectiles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.projectiles.get(i);
                        this.headSprite.drawFrame(GameScreen2.blinkTick % 2, arrow.x, arrow.y, this.side, 3, g);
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
                        this.headSprite.drawIndexed(arrow.alpha + arrow.orientation * 5, this.target3.posX + arrow.x,
                                this.y + arrow.y, 0, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Projectile arrow = (Projectile) this.particles.get(i);
                        // Body frames are laid out four per orientation and head frames five per
                        // orientation. Both are positioned relative to target3 horizontally and to
                        // this.y vertically.
                        this.bodySprite.drawIndexed(arrow.alpha + (arrow.orientation << 2), this.target3.posX + arrow.x,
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
                        int transform = arrow.orientation;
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
                            if (arrow.age < arrow.maxFrames - 3) {
                                index = (arrow.age + arrow.type) % 3;
                            } else {
                                index = this.headSprite.columns - (arrow.maxFrames - arrow.age);
                            }
                            this.headSprite.drawOffset(index, arrow.x / 1000, arrow.y / 1000, 0, 3, g);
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
                    this.paintAuraFrames(g);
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
                    this.paintTopEffect(g);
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
}
