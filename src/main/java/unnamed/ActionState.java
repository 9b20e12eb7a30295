package unnamed;

/**
 * The action a creature is playing (Creature2.dialog): the frames of one row of its animFrames
 * table, one per update. Halfway through, the skill is released on the targets, if any. A held
 * action (trigger 1) stays on its last frame until the effect that holds it lets go.
 */
public final class ActionState {
    private Actor actor;
    private Creature2 self;
    private ObjectList targets;
    private boolean loop;
    private int[] frames;
    private int index;
    private int hitIndex;
    private boolean released;
    private byte mode;

    public ActionState(Actor actor, Creature2 self, ObjectList targets) {
        this(actor, self, targets, false);
    }

    /**
     * A looping action starts again from its first frame instead of ending.
     */
    public ActionState(Actor actor, Creature2 self, ObjectList targets, boolean loop) {
        this.actor = actor;
        this.self = self;
        this.targets = targets;
        this.loop = loop;
        this.index = 0;
        this.released = targets == null;
        this.mode = 0;
        int row = 2;
        if (actor != null && actor.animationId >= 2) {
            row = actor.animationId;
        }
        if (self.animFrames != null && self.animFrames.length > 0) {
            if (row > self.animFrames.length - 1) {
                row = self.animFrames.length > 2 ? 2 : self.animFrames.length - 1;
            }
            this.frames = self.animFrames[row];
        }
        if (this.frames == null || this.frames.length == 0) {
            this.frames = new int[] { 0, 0, 1, 1, 2, 2, 2 };
        }
        this.hitIndex = this.frames.length / 2;
    }

    /**
     * 1 holds the action on its last frame, 0 lets it run out.
     */
    public final void trigger(byte mode) {
        this.mode = mode;
    }

    /**
     * Returns the frame to show this update, or -1 once the action is over.
     */
    public final int nextFrame() {
        if (!this.released && this.index >= this.hitIndex) {
            this.released = true;
            GameScreen.runPathEvent(this.actor, this.self, this.targets);
        }
        if (this.index > this.frames.length - 1) {
            if (this.mode == 1) {
                return this.frames[this.frames.length - 1];
            }
            if (!this.loop) {
                return -1;
            }
            this.index = 0;
        }
        return this.frames[this.index++];
    }
}
