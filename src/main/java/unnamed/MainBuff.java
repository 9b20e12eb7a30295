/*
 * Builds, advances and draws the visual effect for one active buff, chosen entirely by buffId. The
 * constructor picks sprites, frame timing and a starting particle list for the id. update() moves
 * particles, counters and frame state, then sets expired once the time given to setDuration has
 * passed. draw() and drawWithTarget() paint the current state around a given point, and the second
 * adds extra layers for a few ids. Most animation frames come from the shared
 * GameScreen2.frameTick divided by frameDivisor, while Projectile objects serve as particles whose
 * fields take id-specific meanings.
 */
package unnamed;

public final class MainBuff {

    public short buffId;
    public short param;
    /**
     * Read only by draw for id 2060, where its posX, posY and bodyHeight place the subEffect
     * sprite; drawWithTarget takes the creature as a parameter instead.
     */
    public Creature2 target;
    /**
     * The constructor sets -1 for several ids and update for 2017 flips it between 0 and -1;
     * nothing else in this class reads it.
     */
    public byte status;
    /**
     * Compared in update with the time elapsed since setDuration, in the same units as
     * GameScreen2.lastFrameTime.
     */
    public int duration;
    /**
     * Number of frameTick steps per animation frame; the constructor replaces this 1 with 6 before
     * any id-specific value, so an id that sets nothing else advances one frame every 6 ticks.
     */
    private byte frameDivisor = 1;
    private TiledSprite mainEffect;
    private TiledSprite subEffect;
    /**
     * Vertical shift added to y for whole-sprite effects; fixed by the constructor for 2017 and
     * 2042, and recomputed from the creature by centerOffset for 1002, 1003 and 2053.
     */
    private int offsetY;
    /**
     * Used only by id 2004: update steps it and draw shows that frame.
     */
    private int frameIndex;
    /**
     * Used only by id 2053, one sprite per entry of frameOrder.
     */
    private TiledSprite[] effects;
    /**
     * Set to true by update once the duration has passed; this class never sets it back to false.
     */
    public boolean expired = false;
    public boolean hidden = false;
    public ObjectList infoAttr = new ObjectList("MainBuff.vecInfoAtt");
    /**
     * Particle list whose Projectile fields change meaning by id: alpha is a start frame or sprite
     * row, damage and range hold a home position, color is a lifetime in ticks compared with age,
     * and maxFrames is a sprite group, square size or sprite selector.
     */
    private ObjectList particles = new ObjectList("MainBuff.vecEffBuff");
    private long startTime;
    /**
     * For 1010-1014 and 1019-1023, particles at indices below this count are recycled when they
     * leave the top, and any beyond it are removed.
     */
    private int keepCount = 0;
    /**
     * Fill color for the square particles of 1019-1023, chosen per id in the constructor.
     */
    private int color;
    /**
     * Counts update calls for 2028, 2032, 2054, 2059 and 2060 and drives their spawn schedules.
     */
    private int tickCount;
    /**
     * Frame of the 2060 subEffect; update cycles it 0, 1, 2 and back to 0.
     */
    private int phase;
    public short width;
    public short height;
    public short speed;
    /**
     * Maps each animation step to a frame (2042) or to an index into effects (2053); its length
     * sets the cycle length.
     */
    private int[] frameOrder;
    /**
     * Emitter position for 2054; draw stores the point it was given here, and update spawns new
     * particles around it.
     */
    private int baseX;
    private int baseY;
    /**
     * For 2054 this is 0 until tickCount reaches 8 and -25 afterwards; update adds it to baseX and
     * copies it into dy of the large particle.
     */
    private int fallSpeed;

    /**
     * Sets up sprites, timing and starting particles for the given id; an id with no case gets no
     * sprites, so draw and update do nothing for it except the expiry check.
     */
    public MainBuff(short id) {
        System.out.println("main buff:" + id);
        this.buffId = id;
        this.status = 0;
        // Default timing for every id; cases below lower it where the effect should animate
        // faster.
        this.frameDivisor = 6;
        switch (this.buffId) {
            case 1002: {
                this.mainEffect = new TiledSprite(110, 5, 5);
                // Low graphics halves the particle count; the same halving appears in the other
                // particle cases.
                int count2 = (GameScreen2.isLowGraphics() ? 6 : 12);
                for (int ii = 0; ii < count2; ++ii) {
                    // Particles start at a random offset around the anchor point.
                    final Projectile imgXY = new Projectile(MathUtils.nextNonZeroSigned(22), 8 - MathUtils.nextBounded(18));
                    imgXY.alpha = MathUtils.nextBounded(this.mainEffect.frameCount);
                    // The start position is stored as home in damage and range so that update can
                    // return the particle there when its lifetime ends.
                    imgXY.damage = imgXY.x;
                    imgXY.range = imgXY.y;
                    imgXY.dx = 0;
                    // Each particle rises at a random speed and loops after a random lifetime held
                    // in color.
                    imgXY.dy = -MathUtils.nextInRange(2, 4);
                    imgXY.color = MathUtils.nextInRange(15, 20);
                    this.particles.add(imgXY);
                }
                break;
            }
            case 1003: {
                this.mainEffect = new TiledSprite(90, 26, 19);
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                // Sprite frames are chosen by index in draw as alpha + maxFrames * 5, so each id
                // uses its own group of five frames.
                this.mainEffect = new TiledSprite(176, 3, 25, 1);
                int num = 16;
                if (GameScreen2.isLowGraphics()) {
                    num = 8;
                }
                // All num particles are recycled rather than removed, because keepCount equals the
                // number created.
                this.keepCount = num;
                for (int i = 0; i < num; ++i) {
                    final Projectile invert = new Projectile();
                    this.initParticle(invert);
                    // dy is set only here; initParticle never touches dx or dy, so recycled
                    // particles keep rising at 5 per update.
                    invert.dy = -5;
                    this.particles.add(invert);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                // Each id in 1019-1023 differs only in the fill color of its squares.
                if (this.buffId == 1019) {
                    this.color = -7886265;
                } else if (this.buffId == 1020) {
                    this.color = -4816733;
                } else if (this.buffId == 1021) {
                    this.color = -1992897;
                } else if (this.buffId == 1022) {
                    this.color = -9466447;
                } else if (this.buffId == 1023) {
                    this.color = -4970203;
                }
                int num = 16;
                if (GameScreen2.isLowGraphics()) {
                    num = 8;
                }
                this.keepCount = num;
                for (int j = 0; j < num; ++j) {
                    final Projectile k = new Projectile();
                    k.x = MathUtils.nextNonZeroSigned(15);
                    k.y = 10 - MathUtils.nextBounded(40);
                    // maxFrames is used as the square's side length in draw, which gives squares 1
                    // to 3 pixels wide.
                    k.maxFrames = 1 + MathUtils.nextBounded(3);
                    // Squares rise 4 per update; update recycles them at y <= -70, so a square
                    // starting at y = 10 lasts 20 updates.
                    k.dy = -4;
                    this.particles.add(k);
                }
                break;
            }
            case 2004: {
                this.mainEffect = new TiledSprite(ImageLoader2.load("/test_eff/skill3/eff.png"), 7);
                break;
            }
            case 2008: {
                this.mainEffect = new TiledSprite(105, 5, 5);
                // c is this same object; particles are added through it.
                final MainBuff c = this;
                int count;
                if (GameScreen2.isLowGraphics()) {
                    count = 8;
                } else {
                    count = 16;
                }
                for (int l = 0; l < count; ++l) {
                    final int invert = l;
                    final Projectile invert2 = new Projectile();
                    final Projectile i = invert2;
                    i.alpha = MathUtils.nextBounded(4);
                    // Column from l % 8: remainders 0 to 7 give x = -16, -8, -8, 0, 0, 8, 8, 16,
                    // so inner columns hold one rising and one falling particle.
                    i.x = -16 + ((invert % 8 + 1) / 2 << 3);
                    i.y = 0;
                    // Odd particles start 50 above the anchor and fall at 3, while even ones start
                    // at the anchor and rise at 3; both loop after 20 updates.
                    if (invert % 2 == 1) {
                        i.y = -50;
                    }
                    i.damage = i.x;
                    i.range = i.y;
                    i.dx = 0;
                    if (invert % 2 == 1) {
                        i.dy = 3;
                    } else {
                        i.dy = -3;
                    }
                    i.color = 20;
                    // The second batch of eight starts midway at y = -25 with age 10, half of its
                    // lifetime, so the two batches are out of phase. Home in damage and range was
                    // already stored, so later loops begin from 0 or -50 as usual.
                    if (l >= 8) {
                        i.y = -25;
                        i.age = i.color / 2;
                    }
                    c.particles.add(i);
                }
                break;
            }
            case 2010: {
                this.mainEffect = new TiledSprite(105, 5, 5);
                this.subEffect = new TiledSprite(110, 5, 5);
                int num2 = 16;
                if (GameScreen2.isLowGraphics()) {
                    num2 = 8;
                }
                for (int ii = 0; ii < num2; ++ii) {
                    final int invert = ii;
                    final Projectile invert2 = new Projectile();
                    final Projectile nn = invert2;
                    // Pairs of particles share a column: ii 0 and 1 give x = -16, ii 2 to 5 give
                    // -8, ii 6 to 9 give 0, ii 10 to 13 give 8, and ii 14 and 15 give 16.
                    nn.x = -16 + ((invert / 2 + 1) / 2 << 3);
                    nn.y = 0;
                    if (invert % 2 == 1) {
                        // maxFrames 1 makes draw use subEffect for this falling particle;
                        // maxFrames 0 below selects mainEffect for the rising one.
                        nn.maxFrames = 1;
                        nn.y = -50;
                        nn.alpha = MathUtils.nextBounded(this.subEffect.frameCount);
                    } else {
                        nn.maxFrames = 0;
                        nn.alpha = MathUtils.nextBounded(this.mainEffect.frameCount);
                    }
                    nn.damage = nn.x;
                    nn.range = nn.y;
                    nn.dx = 0;
                    if (invert % 2 == 1) {
                        nn.dy = 5;
                    } else {
                        nn.dy = -5;
                    }
                    // Lifetime of 10 updates, after which update returns each particle to its home
                    // in damage and range.
                    nn.color = 10;
                    this.particles.add(nn);
                }
                break;
            }
            case 2017: {
                // draw adds one blank step after the last frame, and update toggles status on that
                // step.
                this.frameDivisor = 2;
                this.offsetY = 5;
                this.mainEffect = new TiledSprite(180, 32, 63);
                break;
            }
            case 2018:
            case 2019:
            case 2020: {
                // 2018, 2019 and 2020 share one sprite; draw gives each id a different third of a
                // 24-tick cycle and a different frame pair.
                this.status = -1;
                this.frameDivisor = 3;
                this.mainEffect = new TiledSprite(203, 33, 24);
                break;
            }
            case 2028: {
                this.mainEffect = new TiledSprite(249, 42, 19);
                this.status = -1;
                break;
            }
            case 2032: {
                this.mainEffect = new TiledSprite(248, 40, 15);
                this.status = -1;
                break;
            }
            case 2035: {
                this.mainEffect = new TiledSprite(308, 43, 30);
                this.frameDivisor = 2;
                this.status = -1;
                break;
            }
            case 2042: {
                this.mainEffect = new TiledSprite(250, 57, 57);
                this.frameDivisor = 4;
                // Frame order 0, 1, 2, 1 plays the three frames forward and back in a loop.
                final int[] aa = new int[4];
                aa[1] = 1;
                aa[2] = 2;
                aa[3] = 1;
                this.frameOrder = aa;
                this.offsetY = 10;
                break;
            }
            case 2053: {
                // Six separate sprites, each drawn whole in turn; draw uses frame 0 of the current
                // sprite and drawWithTarget uses frame 1.
                this.effects = new TiledSprite[]{new TiledSprite(360, 32, 40), new TiledSprite(361, 32, 40), new TiledSprite(362, 32, 40), new TiledSprite(363, 32, 40), new TiledSprite(364, 32, 40), new TiledSprite(365, 32, 40)};
                this.frameDivisor = 2;
                this.status = -1;
                // Identity order, so the sprites play 0 to 5 and repeat.
                final int[] aa = new int[6];
                aa[1] = 1;
                aa[2] = 2;
                aa[3] = 3;
                aa[4] = 4;
                aa[5] = 5;
                this.frameOrder = aa;
                break;
            }
            case 2054: {
                this.mainEffect = new TiledSprite(ImageLoader2.load("/eff/n2.png"), 66, 15, 55, 1);
                this.subEffect = new TiledSprite(ImageLoader2.load("/eff/n3.png"), 67, 3, 25, 1);
                // baseX and baseY are still 0 here, so this first burst is placed around (0, 0);
                // draw uses 2054 particle positions without adding its x and y.
                this.spawnParticles();
                break;
            }
            case 2057: {
                break;
            }
            case 2059: {
                this.mainEffect = new TiledSprite(401, 46, 21);
                this.status = -1;
                break;
            }
            case 2060: {
                this.mainEffect = new TiledSprite(432, 46, 21);
                // Three-frame sprite stepped by phase in update, drawn above the creature's body.
                this.subEffect = new TiledSprite(400, 3);
                this.phase=0;
                break;
            }
            case 2067: {
                this.mainEffect = new TiledSprite(425, 5);
                this.frameDivisor = 3;
                this.status = -1;
                break;
            }
            case 2070: {
                this.mainEffect = new TiledSprite(424, 3);
                this.frameDivisor = 3;
                this.status = -1;
                break;
            }
        }
    }

    /**
     * Adds ten subEffect particles (maxFrames 0) around baseX and baseY. Each gets a random rise
     * speed, start frame and lifetime. Only id 2054 calls this, and it needs subEffect to be set.
     * update removes each particle once age reaches color.
     */
    private void spawnParticles() {
        for (int i = 0; i < 10; ++i) {
            final Projectile p = new Projectile(this.baseX + MathUtils.nextNonZeroSigned(20), this.baseY - MathUtils.nextBounded(30) + 10);
            p.dy = -2 - MathUtils.nextBounded(4);
            p.maxFrames = 0;
            p.alpha = MathUtils.nextBounded(this.subEffect.frameCount);
            p.color = MathUtils.nextInRange(12, 20);
            this.particles.add(p);
        }
    }

    /**
     * Starts the expiry clock; update expires the buff once more than duration has passed since
     * this call.
     */
    public final void setDuration(final int duration) {
        this.startTime = GameScreen2.lastFrameTime;
        this.duration = duration;
    }

    /**
     * Only 2053 and 1003 take a creature-dependent offset: bodyHeight 40 gives offsetY = -20 + 5 =
     * -15, raising the sprite. Java truncates toward zero, so bodyHeight 41 gives -20 + 5 = -15 as
     * well. A null creature leaves offsetY unchanged.
     */
    public final void centerOffset(final Creature2 c) {
        if (c == null) {
            return;
        }
        switch (this.buffId) {
            case 2053: {
                this.offsetY = -c.bodyHeight / 2 + 5;
                break;
            }
            case 1003: {
                this.offsetY = -c.bodyHeight / 2 + 5;
                break;
            }
            case 1002: {
                this.offsetY = 0;
                break;
            }
        }
    }

    /**
     * Paints the effect with (x, y) as anchor. Particle ids add each particle's x and y,
     * whole-sprite ids compute the frame from GameScreen2.frameTick / frameDivisor, and 2054
     * instead draws at stored coordinates and records (x, y) for update.
     */
    public final void draw(final Painter g, final int x, final int y) {
        switch (this.buffId) {
            case 2060:
            {
                if (this.subEffect != null) {
                    // This case reads the target field, unlike the same case in drawWithTarget,
                    // which uses its parameter.
                    this.subEffect.drawFrame(this.phase, target.posX, target.posY - target.bodyHeight, 0, 3, g);
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass3 = (Projectile) this.particles.get(i);
                    if (this.mainEffect.getImage() != null) {
                        // Copies only the top 10 rows of sprite row alpha, the part above the
                        // creature; drawWithTarget copies 21 rows at y + 5.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 10, 0, x + ass3.x, y + ass3.y - 5, 33);
                    }
                }
                break;
            }
            case 1002:
            case 2008:
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass = (Projectile) this.particles.get(i);
                    // Each particle plays from its own start frame: alpha 3, age 4 and frameCount
                    // 5 give frame (3 + 4) % 5 = 2.
                    this.mainEffect.drawFrame((ass.alpha + ass.age) % this.mainEffect.frameCount, x + ass.x, y + ass.y, 0, 3, g);
                }
                break;
            case 1003: {
                // With the default frameDivisor of 6 and frameTick 40, this shows frame 40 / 6 = 6
                // modulo frameCount.
                this.mainEffect.drawFrame(GameScreen2.frameTick / this.frameDivisor % this.mainEffect.frameCount, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Projectile ass2 = (Projectile) this.particles.get(j);
                    // Group index: for 1012 initParticle sets maxFrames 3, so alpha 2 draws frame
                    // 2 + 15 = 17.
                    this.mainEffect.drawIndexed(ass2.alpha + ass2.maxFrames * 5, x + ass2.x, y + ass2.y, 0, 3, g);
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                // One color for all squares of this buff; each square's side is its maxFrames
                // value.
                g.setColor(this.color);
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Projectile ass2 = (Projectile) this.particles.get(j);
                    g.fillRect(x + ass2.x, y + ass2.y, ass2.maxFrames, ass2.maxFrames);
                }
                break;
            }
            case 2004: {
                this.mainEffect.drawFrame(this.frameIndex, x, y, 0, 3, g);
                break;
            }
            case 2010: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile aaa2 = (Projectile) this.particles.get(i);
                    if (aaa2.maxFrames == 0) {
                        this.mainEffect.drawFrame((aaa2.alpha + aaa2.age) % this.mainEffect.frameCount, x + aaa2.x, y + aaa2.y, 0, 3, g);
                    } else {
                        this.subEffect.drawFrame((aaa2.alpha + aaa2.age) % this.subEffect.frameCount, x + aaa2.x, y + aaa2.y, 0, 3, g);
                    }
                }
                break;
            }
            case 2017: {
                // one extra blank step after the last frame
                final int frame = GameScreen2.frameTick / this.frameDivisor % (this.mainEffect.frameCount + 1);
                // On the extra step frame equals frameCount and nothing is drawn.
                if (frame < this.mainEffect.frameCount) {
                    this.mainEffect.drawFrame(frame, x, y + this.offsetY, 0, 0x20 | 0x1, g);
                    break;
                }
                break;
            }
            case 2018: {
                // Ticks 0-7 of each 24 show frames 0 and 1, alternating every frameDivisor (3)
                // ticks.
                if (GameScreen2.frameTick % 24 < 8) {
                    this.mainEffect.drawFrame(GameScreen2.frameTick / this.frameDivisor % 2, x, y + this.offsetY, 0, 3, g);
                    break;
                }
                break;
            }
            case 2019: {
                if (GameScreen2.frameTick % 24 >= 16) {
                    // Ticks 16-23 show frames 4 and 5: at frameTick 17 the frame is 4 + (17 / 3) %
                    // 2 = 5.
                    this.mainEffect.drawFrame(4 + GameScreen2.frameTick / this.frameDivisor % 2, x, y + this.offsetY, 0, 3, g);
                    break;
                }
                break;
            }
            case 2020: {
                // Ticks 8-15 show frames 2 and 3; at other times 2020 draws nothing.
                if (GameScreen2.frameTick % 24 >= 8) {
                    if (GameScreen2.frameTick % 24 < 16) {
                        this.mainEffect.drawFrame(2 + GameScreen2.frameTick / this.frameDivisor % 2, x, y + this.offsetY, 0, 3, g);
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            case 2028: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass3 = (Projectile) this.particles.get(i);
                    if (this.mainEffect.getImage() != null) {
                        // Top 10 rows of sprite row alpha, lifted by 6; drawWithTarget draws the
                        // next 9 rows from the same row.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 10, 0, x + ass3.x, y + ass3.y - 9 + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass3 = (Projectile) this.particles.get(i);
                    if (this.mainEffect.getImage() != null) {
                        // Top 8 rows of sprite row alpha; drawWithTarget draws the next 7 rows.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 8, 0, x + ass3.x, y + ass3.y - 7 + 3, 33);
                    }
                }
                break;
            }
            case 2035:
            case 2067:
            case 2070: {
                // Plain looping animation; offsetY stays 0 for these ids unless set elsewhere.
                this.mainEffect.drawFrame(GameScreen2.frameTick / this.frameDivisor % this.mainEffect.frameCount, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2042: {
                // At frameTick 13, step 13 / 4 % 4 = 3 selects frameOrder[3] = 1.
                final int aa = GameScreen2.frameTick / this.frameDivisor % this.frameOrder.length;
                this.mainEffect.drawFrame(this.frameOrder[aa], x, y + this.offsetY, 0, 0x20 | 0x1, g);
                break;
            }
            case 2053: {
                final int aa = GameScreen2.frameTick / this.frameDivisor % this.frameOrder.length;
                // Each step shows a different sprite from effects, always frame 0; drawWithTarget
                // uses frame 1 of the same sprite.
                this.effects[this.frameOrder[aa]].drawFrame(0, x, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2054: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass4 = (Projectile) this.particles.get(i);
                    if (ass4.maxFrames == 1) {
                        // The large particle (maxFrames 1) steps mainEffect every 2 ages, and
                        // small ones (maxFrames 0) offset subEffect by their random start frame.
                        this.mainEffect.drawIndexed(ass4.age / 2 % this.mainEffect.frameCount, ass4.x, ass4.y, 0, 0x20 | 0x1, g);
                    } else if (ass4.maxFrames == 0) {
                        this.subEffect.drawIndexed((ass4.alpha + ass4.age / 2) % this.subEffect.frameCount, ass4.x, ass4.y, 0, 3, g);
                    }
                }
                // Stored after drawing so the next update spawns around the point last drawn.
                this.baseX = x;
                this.baseY = y;
                break;
            }
            case 2059: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass3 = (Projectile) this.particles.get(i);
                    if (this.mainEffect.getImage() != null) {
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 10, 0, x + ass3.x, y + ass3.y - 5, 33);
                    }
                }
                break;
            }
            // Nothing is drawn for 2057.
            case 2057: {
                break;
            }
        }
    }

    /**
     * Draws a second layer for 2059, 2060, 2053, 2028 and 2032 using the same particles and frame
     * timing as draw. For 2028 and 2032 it copies the part of each sprite row below the strip that
     * draw copied. For 2060 it places the subEffect sprite over c.
     */
    public final void drawWithTarget(final Painter g, final int i, final int y, final Creature2 c) {
        switch (this.buffId) {
            case 2059: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Projectile ass3 = (Projectile) this.particles.get(j);
                    if (this.mainEffect.getImage() != null) {
                        // 21 rows from the start of row alpha, shifted 5 below the anchor; draw
                        // copied only the first 10 of these rows.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 21, 0, i + ass3.x, y + ass3.y + 5, 33);
                    }
                }
                break;
            }
            case 2060:{
                    if (this.subEffect != null) {
                        // c must be non-null here, because its position places the sprite.
                        this.subEffect.drawFrame(this.phase, c.posX, c.posY - c.bodyHeight, 0, 3, g);
                    }
                    for (int j = 0; j < this.particles.size(); ++j) {
                        final Projectile ass3 = (Projectile) this.particles.get(j);
                        if (this.mainEffect.getImage() != null) {
                            g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight, this.mainEffect.frameWidth, 21, 0, i + ass3.x, y + ass3.y + 5, 33);
                        }
                    }
            break;
            }
            case 2053: {
                final int aa = GameScreen2.frameTick / this.frameDivisor % this.frameOrder.length;
                // Same sprite index as draw at this frameTick, with frame 1.
                this.effects[this.frameOrder[aa]].drawFrame(1, i, y + this.offsetY, 0, 3, g);
                break;
            }
            case 2028: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Projectile ass3 = (Projectile) this.particles.get(j);
                    if (this.mainEffect.getImage() != null) {
                        // Rows 10 to 18 of sprite row alpha continue the strip that draw copied.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight + 10, this.mainEffect.frameWidth, 9, 0, i + ass3.x, y + ass3.y + 3, 33);
                    }
                }
                break;
            }
            case 2032: {
                for (int j = 0; j < this.particles.size(); ++j) {
                    final Projectile ass3 = (Projectile) this.particles.get(j);
                    if (this.mainEffect.getImage() != null) {
                        // Rows 8 to 14 of sprite row alpha continue the strip that draw copied.
                        g.drawRegion(this.mainEffect.getImage(), 0, ass3.alpha * this.mainEffect.frameHeight + 8, this.mainEffect.frameWidth, 7, 0, i + ass3.x, y + ass3.y + 3, 33);
                    }
                }
                break;
            }
        }
    }

    /**
     * Advances one tick for this id, then checks expiry for every id, including ids without a case
     * here.
     */
    public final void update() {
        switch (this.buffId) {
            case 1002:
            case 2008:
            case 2010: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile aa = (Projectile) this.particles.get(i);
                    // After advance(), a particle whose age reaches its lifetime in color goes
                    // back to its home in damage and range, so the pattern loops indefinitely.
                    aa.advance();
                    if (aa.age >= aa.color) {
                        aa.age = 0;
                        aa.x = aa.damage;
                        aa.y = aa.range;
                    }
                }
                break;
            }
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 1014: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile particle = (Projectile) this.particles.get(i);
                    particle.x += particle.dx;
                    particle.y += particle.dy;
                    // A particle leaves the top at y <= -90: starting at y = 0 with dy -5, it gets
                    // there after 18 updates.
                    if (particle.y <= -90) {
                        if (i >= this.keepCount) {
                            this.particles.removeAt(i);
                            // removeAt shifts the next particle into slot i, so i is stepped back
                            // to avoid skipping it.
                            --i;
                        } else {
                            this.initParticle(particle);
                        }
                    }
                }
                break;
            }
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023: {
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile particle = (Projectile) this.particles.get(i);
                    particle.x += particle.dx;
                    particle.y += particle.dy;
                    if (particle.y <= -70) {
                        if (i >= this.keepCount) {
                            this.particles.removeAt(i);
                            --i;
                        } else {
                            // Recycled squares get a fresh position and size but keep dy -4.
                            particle.x = MathUtils.nextNonZeroSigned(15);
                            particle.y = 10 - MathUtils.nextBounded(40);
                            particle.maxFrames = 1 + MathUtils.nextBounded(3);
                        }
                    }
                }
                break;
            }
            case 2004: {
                // The frame advances every third tick. It wraps on reaching columns, so
                // frameIndex takes every value from 0 to columns - 1.
                if (GameScreen2.frameTick % 3 == 0) {
                    ++this.frameIndex;
                    if (this.frameIndex >= this.mainEffect.columns) {
                        this.frameIndex = 0;
                    }
                    break;
                }
                break;
            }
            case 2017: {
                // toggle visibility each time the animation completes
                if (GameScreen2.frameTick / this.frameDivisor % (this.mainEffect.frameCount + 1) == this.mainEffect.frameCount) {
                    // status alternates between 0 and -1 on each update that sees the blank step.
                    if (this.status == -1) {
                        this.status = 0;
                        break;
                    }
                    this.status = -1;
                    break;
                }
                break;
            }
            case 2028:
            case 2032: {
                // Spawn clock; a particle is added on every even count within each 12-count cycle.
                ++this.tickCount;
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile aaa2 = (Projectile) this.particles.get(i);
                    // Only maxFrames 1 particles age here, by one per update; they do not move,
                    // since advance() is not called.
                    if (aaa2.maxFrames == 1) {
                        aaa2.age++;
                        if (aaa2.age >= aaa2.color) {
                            // Removal shifts later entries down, so i is decremented to visit the
                            // one that moved into this slot.
                            this.particles.remove(aaa2);
                            --i;
                        }
                    }
                }
                // Six spawns per 12 updates climb in y from 4 to -26, step through sprite rows 0,
                // 0, 1, 2, 3, 3, and live shorter each time, from 8 down to 3 updates.
                if (this.tickCount % 12 == 0) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 8;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 2) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = -2;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 7;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 4) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = -8;
                    projectile3.alpha = 1;
                    projectile3.maxFrames = 1;
                    projectile3.color = 6;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 6) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = -14;
                    projectile3.alpha = 2;
                    projectile3.maxFrames = 1;
                    projectile3.color = 5;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 8) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = -20;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 4;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 10) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = -26;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 3;
                    this.particles.add(projectile3);
                }
                break;
            }
            case 2054: {
                ++this.tickCount;
                // A fresh burst of ten small particles every fifth frameTick, placed around the
                // last drawn point.
                if (GameScreen2.frameTick % 5 == 0) {
                    this.spawnParticles();
                }
                // Because draw overwrites baseX with its x, this shift only lasts until the next
                // draw.
                this.baseX += this.fallSpeed;
                // The single large particle is added once at tickCount 6, with a lifetime of 10.
                if (this.tickCount == 6) {
                    final Projectile ass5 = new Projectile(this.baseX, this.baseY);
                    ass5.dy = 0;
                    ass5.maxFrames = 1;
                    ass5.alpha = 0;
                    ass5.color = 10;
                    this.particles.add(ass5);
                }
                // From tickCount 8 on, the large particle gets dy -25 on each update below.
                if (this.tickCount == 8) {
                    this.fallSpeed = -25;
                }
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass4 = (Projectile) this.particles.get(i);
                    ass4.advance();
                    if (ass4.maxFrames == 1) {
                        // dy is overwritten every update, so the large particle stays still until
                        // fallSpeed changes.
                        ass4.dy = this.fallSpeed;
                    }
                    if (ass4.age >= ass4.color) {
                        this.particles.remove(ass4);
                        --i;
                    }
                }
                // Extra bursts of four at tickCount 2, 5 and 8.
                if (this.tickCount < 10 && this.tickCount % 3 == 2) {
                    for (int i = 0; i < 4; ++i) {
                        final Projectile p = new Projectile(this.baseX + MathUtils.nextNonZeroSigned(20), this.baseY - MathUtils.nextBounded(30) + 10);
                        p.dy = -2 - MathUtils.nextBounded(4);
                        p.maxFrames = 0;
                        p.alpha = MathUtils.nextBounded(this.subEffect.frameCount);
                        p.color = MathUtils.nextInRange(12, 20);
                        this.particles.add(p);
                    }
                    break;
                }
                break;
            }
            case 2059: {
                ++this.tickCount;
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass6 = (Projectile) this.particles.get(i);
                    if (ass6.maxFrames == 1) {
                        ass6.age++;
                        if (ass6.age >= ass6.color) {
                            this.particles.remove(ass6);
                            --i;
                        }
                    }
                }
                // Same spawn schedule and lifetimes as 2028, but every particle starts at y = 4,
                // so they stack instead of climbing.
                if (this.tickCount % 12 == 0) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 8;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 2) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 7;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 4) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 1;
                    projectile3.maxFrames = 1;
                    projectile3.color = 6;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 6) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 2;
                    projectile3.maxFrames = 1;
                    projectile3.color = 5;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 8) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 4;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 10) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 3;
                    this.particles.add(projectile3);
                }
                break;
            }
            case 2060: {
                // phase steps every fifth frameTick and wraps after 2, selecting the subEffect
                // frame drawn above the creature.
                if (GameScreen2.frameTick % 5 == 0) {
                    this.phase++;
                    if (this.phase > 2) {
                        this.phase = 0;
                    }
                }
                ++this.tickCount;
                for (int i = 0; i < this.particles.size(); ++i) {
                    final Projectile ass8 = (Projectile) this.particles.get(i);
                    if (ass8.maxFrames == 1) {
                            ass8.age++;
                            if (ass8.age >= ass8.color) {
                                this.particles.remove(ass8);
                                --i;
                            }
                        }
                }
                if (this.tickCount % 12 == 0) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 8;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 2) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 0;
                    projectile3.maxFrames = 1;
                    projectile3.color = 7;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 4) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 1;
                    projectile3.maxFrames = 1;
                    projectile3.color = 6;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 6) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 2;
                    projectile3.maxFrames = 1;
                    projectile3.color = 5;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 8) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 4;
                    this.particles.add(projectile3);
                } else if (this.tickCount % 12 == 10) {
                    final Projectile projectile3 = new Projectile();
                    projectile3.y = 4;
                    projectile3.alpha = 3;
                    projectile3.maxFrames = 1;
                    projectile3.color = 3;
                    this.particles.add(projectile3);
                }
                break;
            }
        }
        // mark expired once the duration has elapsed
        if (GameScreen2.lastFrameTime - this.startTime > this.duration) {
            this.expired = true;
        }
    }

    /**
     * Gives a 1010-1014 particle a random start frame and a random position near the anchor, and
     * returns the same object. It leaves dx and dy untouched.
     */
    private Projectile initParticle(final Projectile particle) {
        particle.alpha = MathUtils.nextBounded(5);
        particle.x = MathUtils.nextNonZeroSigned(15);
        particle.y = 10 - MathUtils.nextBounded(40);
        // maxFrames picks the five-frame group in draw: 1010 uses group 0, 1011 group 1, 1012
        // group 3, 1013 group 2 and 1014 group 4.
        if (this.buffId == 1010) {
            particle.maxFrames = 0;
        } else if (this.buffId == 1011) {
            particle.maxFrames = 1;
        } else if (this.buffId == 1012) {
            particle.maxFrames = 3;
        } else if (this.buffId == 1013) {
            particle.maxFrames = 2;
        } else if (this.buffId == 1014) {
            particle.maxFrames = 4;
        }
        return particle;
    }
}
