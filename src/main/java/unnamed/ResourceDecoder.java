package unnamed;

/**
 * A timed action on a creature (Creature2.actions), sent by the server. typeId says what it does:
 * 1 holds the creature from acting, 2 hides its body, 3 is a wait; other ids only show their
 * animation. While it lasts, its animation (effect sheet typeId, square frames stacked down the
 * sheet) is drawn in front of the body (typeMove 0) or behind it (typeMove 1).
 */
public final class ResourceDecoder {
    public short typeId;
    /** Duration in milliseconds; 0 or less lasts until the action is removed. */
    public int time;
    public byte typeMove;
    /** Non-zero repeats the animation; otherwise it stops on its last frame. */
    public byte loop;
    public boolean finished;
    private long startTime;
    private int frameTick;

    /**
     * An action without animation.
     */
    public ResourceDecoder(short typeId, int time) {
        this(typeId, time, (byte) -1, (byte) 0);
    }

    public ResourceDecoder(short typeId, int time, byte typeMove, byte loop) {
        this.typeId = typeId;
        this.time = time;
        this.typeMove = typeMove;
        this.loop = loop;
        this.startTime = GameScreen2.lastFrameTime;
    }

    public final void update() {
        this.frameTick++;
        if (this.time > 0 && GameScreen2.lastFrameTime - this.startTime >= this.time) {
            this.finished = true;
        }
    }

    public final void drawFront(Painter g, int x, int y, int bodyHeight) {
        if (this.typeMove == 0) {
            this.draw(g, x, y - bodyHeight / 2);
        }
    }

    public final void drawBack(Painter g, int x, int y, int bodyHeight) {
        if (this.typeMove == 1) {
            this.draw(g, x, y - bodyHeight / 2);
        }
    }

    /**
     * Each frame shows for 2 updates, centred on (x, y); nothing until the sheet has loaded.
     */
    private void draw(Painter g, int x, int y) {
        SizeTracker sheet = SpriteCache.get(this.typeId, SpriteCache.defaultGroup, (short) 24000);
        if (sheet.info == null) {
            return;
        }
        if (sheet.ratio == -1) {
            sheet.refreshRatio();
        }
        int frame = this.frameTick / 2;
        if (frame >= sheet.ratio) {
            frame = this.loop != 0 ? frame % sheet.ratio : sheet.ratio - 1;
        }
        g.drawRegion(sheet.info, 0, frame * sheet.width, sheet.width, sheet.width, 0, x, y, 3);
    }
}
