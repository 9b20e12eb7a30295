package unnamed;

/**
 * A timed status effect on a creature (Creature2.effSpec): it follows its owner and sets active
 * once its time is over, so the owner drops it. Kinds 1 and 8 freeze the creature, 5 blocks
 * skills, and stacked kind-15 effects are spread apart by shiftTime.
 */
public final class Particle extends Mover {
    /**
     * -1 draws under the owner's body, anything else above it.
     */
    public int layerId;
    /**
     * Kind of the effect.
     */
    public short type;
    private int offsetX;

    public Particle(Creature2 owner, short type, short time) {
        this.owner = owner;
        this.type = type;
        this.totalTime = time;
        this.startTime = GameScreen2.lastFrameTime;
        this.timeout = this.startTime + time;
        this.active = false;
        this.layerId = type == 8 ? -1 : 0;
        this.offsetX = 0;
        follow();
    }

    /**
     * Milliseconds left before the effect ends, never below 0.
     */
    public final int getTimeEff() {
        long left = this.timeout - GameScreen2.lastFrameTime;
        if (left < 0L) {
            left = 0L;
        }
        return (int) left;
    }

    /**
     * Sets the horizontal offset from the owner's centre, so two effects of one kind sit apart.
     */
    public final void shiftTime(int dx) {
        this.offsetX = dx;
        follow();
    }

    private void follow() {
        if (this.owner != null) {
            this.x = this.owner.posX + this.offsetX;
            this.y = this.owner.posY - this.owner.bounceHeight;
        }
    }

    public final void move() {
        this.frame++;
        follow();
        if (GameScreen2.lastFrameTime >= this.timeout || this.owner == null || this.owner.state == 4) {
            this.active = true;
        }
    }

    /**
     * Draws the mark of the kind: circling stars over the head for a stun (1), a frost box round
     * the body for a freeze (8), a grey bar over the head for a silence (5), and a pulsing dot for
     * any other kind.
     */
    public final void drawParticle(Painter g) {
        if (this.owner == null) {
            return;
        }
        int top = this.y - this.owner.bodyHeight - 6;
        switch (this.type) {
            case 1:
                g.setColor(0xFFE040);
                for (int i = 0; i < 3; i++) {
                    int a = MathUtils.normalizeAngle(this.frame * 12 + i * 120);
                    int px = this.x + MathUtils.cos(a) * 10 / 1000;
                    int py = top + MathUtils.sin(a) * 3 / 1000;
                    g.fillRect(px - 1, py - 1, 3, 3);
                }
                break;
            case 8: {
                int w = this.owner.halfWidth > 0 ? this.owner.halfWidth : 16;
                int h = this.owner.bodyHeight > 0 ? this.owner.bodyHeight : 40;
                g.setColor(0xA0E0FF);
                g.drawRect(this.x - w / 2, this.y - h, w, h);
                g.drawRect(this.x - w / 2 + 1, this.y - h + 1, w - 2, h - 2);
                break;
            }
            case 5:
                g.setColor(0x808080);
                g.fillRect(this.x - 6, top, 12, 2);
                break;
            default:
                g.setColor(this.frame % 10 < 5 ? 0xFF6060 : 0xC04040);
                g.fillRect(this.x - 2, top - 2, 4, 4);
                break;
        }
    }

    /**
     * Marks the ground under the owner while the effect lasts, wider the more time is left.
     */
    public final void drawAfter(Painter g) {
        if (this.owner == null || this.totalTime <= 0L) {
            return;
        }
        int w = (int) (16L * getTimeEff() / this.totalTime) + 4;
        g.setColor(this.type == 8 ? 0x6090C0 : 0x404040);
        g.drawLine(this.x - w / 2, this.y + 1, this.x + w / 2, this.y + 1);
    }
}
