package unnamed;

/**
 * An animated layer over a scene, in screen coordinates: the sky with drifting clouds behind the
 * log-in and character screens (kind 0), or rain (1) or snow (2) over the world. It is drawn in
 * three passes, back to front; the world draws all of them at once through draw and drops the
 * overlay once finished.
 */
public final class Overlay {
    public static final byte SKY = 0;
    public static final byte RAIN = 1;
    public static final byte SNOW = 2;
    /**
     * Drawn over the HUD rather than under it.
     */
    public boolean topLayer;
    /**
     * Hides and freezes every overlay after it in GameScreen.overlays.
     */
    public boolean modal;
    public boolean finished;
    public byte kind;
    /**
     * Frames left to live; -1 lives until cleared.
     */
    private int lifetime;
    private int tick;
    private int[] partX;
    private int[] partY;
    private int[] partSpeed;
    private int[] partSize;

    public Overlay() {
        this(SKY, -1);
    }

    public Overlay(byte kind, int lifetime) {
        this.kind = kind;
        this.lifetime = lifetime;
        this.topLayer = kind != SKY;
        reset();
    }

    /**
     * Scatters a fresh set of clouds or drops over the screen and restarts the animation.
     */
    public final void reset() {
        int count = this.kind == SKY ? 6 : 40;
        this.partX = new int[count];
        this.partY = new int[count];
        this.partSpeed = new int[count];
        this.partSize = new int[count];
        for (int i = 0; i < count; i++) {
            this.partX[i] = MathUtils.nextBounded(GameCanvas.screenWidth + 1);
            this.partY[i] = MathUtils.nextBounded(GameCanvas.screenHeight + 1);
            if (this.kind == SKY) {
                this.partY[i] = MathUtils.nextBounded(GameCanvas.screenHeight / 3 + 1);
                this.partSpeed[i] = 1 + MathUtils.nextBounded(3);
                this.partSize[i] = 20 + MathUtils.nextBounded(30);
            } else {
                this.partSpeed[i] = this.kind == RAIN ? 8 + MathUtils.nextBounded(5) : 1 + MathUtils.nextBounded(2);
                this.partSize[i] = this.kind == RAIN ? 6 + MathUtils.nextBounded(6) : 1 + MathUtils.nextBounded(2);
            }
        }
        this.tick = 0;
        this.finished = false;
    }

    /**
     * Removes every cloud or drop; only the sky colour is left.
     */
    public final void clear() {
        this.partX = new int[0];
        this.partY = new int[0];
        this.partSpeed = new int[0];
        this.partSize = new int[0];
    }

    public final void update() {
        this.tick++;
        for (int i = 0; i < this.partX.length; i++) {
            if (this.kind == SKY) {
                // Clouds move one speed step every fourth frame and come back on the left.
                if (this.tick % 4 == 0) {
                    this.partX[i] += this.partSpeed[i];
                }
                if (this.partX[i] - this.partSize[i] > GameCanvas.screenWidth) {
                    this.partX[i] = -this.partSize[i];
                    this.partY[i] = MathUtils.nextBounded(GameCanvas.screenHeight / 3 + 1);
                }
            } else {
                this.partY[i] += this.partSpeed[i];
                if (this.kind == SNOW && this.tick % 8 == 0) {
                    this.partX[i] += MathUtils.nextNonZeroSigned(1);
                }
                if (this.kind == RAIN) {
                    this.partX[i] -= 2;
                }
                if (this.partY[i] > GameCanvas.screenHeight) {
                    this.partY[i] = -this.partSize[i];
                    this.partX[i] = MathUtils.nextBounded(GameCanvas.screenWidth + 1);
                }
            }
        }
        if (this.lifetime > 0 && --this.lifetime == 0) {
            this.finished = true;
        }
    }

    /**
     * The sky colour, top band lighter than the rest. Rain and snow have no back layer.
     */
    public final void drawBackground(Painter g) {
        if (this.kind != SKY) {
            return;
        }
        g.setColor(0x5CA8E0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x8CC8F0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight / 6);
    }

    /**
     * Clouds, or the far half of the drops.
     */
    public final void drawForeground(Painter g) {
        for (int i = 0; i < this.partX.length; i++) {
            if (this.kind == SKY) {
                g.setColor(0xFFFFFF);
                g.fillRoundRect(this.partX[i] - this.partSize[i] / 2, this.partY[i], this.partSize[i], this.partSize[i] / 3, 10, 10);
            } else if ((i & 1) == 0) {
                drawPart(g, i);
            }
        }
    }

    /**
     * A glint on the clouds, or the near half of the drops.
     */
    public final void drawOverlay(Painter g) {
        for (int i = 0; i < this.partX.length; i++) {
            if (this.kind == SKY) {
                g.setColor(0xE8F4FF);
                g.fillRect(this.partX[i] - this.partSize[i] / 4, this.partY[i] + 1, this.partSize[i] / 2, 2);
            } else if ((i & 1) == 1) {
                drawPart(g, i);
            }
        }
    }

    private void drawPart(Painter g, int i) {
        if (this.kind == RAIN) {
            g.setColor(0xB0C8E8);
            g.drawLine(this.partX[i], this.partY[i], this.partX[i] - 2, this.partY[i] + this.partSize[i]);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(this.partX[i], this.partY[i], this.partSize[i] + 1, this.partSize[i] + 1);
        }
    }

    /**
     * All three passes at once.
     */
    public final void draw(Painter g) {
        drawBackground(g);
        drawForeground(g);
        drawOverlay(g);
    }
}
