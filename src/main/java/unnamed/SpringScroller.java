/*
 * Turns pointer drags inside one rectangle into a scroll offset that normally lies between 0 and
 * maxOffset, overshoots with resistance while dragged, and flings or springs back after release.
 * Each frame, the owner calls trackX or trackY, which read GameScreen2's press, release and
 * pointer state and move offset and targetOffset. It then calls animate, which applies decaying
 * momentum and eases offset toward targetOffset. A handled release clears
 * GameScreen2.releaseEvent, so code that reads that flag later in the frame does not see it.
 */
package unnamed;

/**
 * Axis-aware drag scroller with momentum and spring-back behavior.
 * One instance can track either X or Y drag movement for a hit area.
 */
public final class SpringScroller
{
    // Some comments in this class still name members by the older names of the code they were written
    // for: GameScreen2.tapAllowed is GameScreen2.clickPending.
    private static final int BOUNCE_LIMIT = 20;
    /**
     * history keeps the last three pointer samples, newest at index 0; the release fling sums
     * their steps.
     */
    private static final int HISTORY_SIZE = 3;

    private int areaWidth;
    public int areaHeight;
    private int areaX;
    private int areaY;
    /**
     * Starts at 0 and becomes -1 at the first nonzero move of a drag; release flings or springs
     * back only when it is -1, and nothing here resets it to 0.
     */
    private int axisLocked;
    /**
     * The largest scroll offset, which may be negative unless the constructor clamped it.
     */
    public int maxOffset;
    /**
     * The shown position; while dragging it may leave 0..maxOffset and moves at half speed outside
     * that range.
     */
    public int offset;
    public int targetOffset;
    private int[] history = new int[HISTORY_SIZE];
    public boolean dragging;
    /**
     * The pointer coordinate at press. It is set to -1000 to disqualify a tap, since any pointer
     * coordinate above -980 is then at least BOUNCE_LIMIT away.
     */
    private int anchor;
    /**
     * Counts the frames of the current drag seen with pressEvent set, and is reset on release.
     */
    private int idleFrames;
    /**
     * True when the press interrupted a fling; such a gesture is treated as neither a tap nor a
     * new fling.
     */
    private boolean hadMomentum;
    /**
     * Fling speed in hundredths of a unit per frame; a release sets it to +1000, -1000 or 0.
     */
    private int momentum;
    /**
     * Holds the fractional remainder of spring easing in sixteenths, kept between 0 and 15 after
     * each step.
     */
    private int springPhase;
    private int springDelta;

    public SpringScroller()
    {
    }

    /**
     * clampToZero turns a negative maxOffset into 0, so content no larger than the area cannot
     * scroll.
     */
    public SpringScroller(int x, int y, int width, int height, int ignoredA, int ignoredB, int maxOffset, boolean clampToZero)
    {
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = width;
        this.areaHeight = height;
        this.maxOffset = maxOffset;
        if (clampToZero && this.maxOffset < 0)
        {
            this.maxOffset = 0;
        }
    }

    /** Tracks drags along GameScreen2.pointerY inside this scroller's region. */
    public final void trackX()
    {
        int delta;
        if (GameScreen2.pressEvent)
        {
            // A press inside the area starts a drag. history is filled with the press point so the
            // first delta is measured from it, and any running fling is stopped and recorded in
            // hadMomentum.
            if (!this.dragging && GameScreen2.isTouchInRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight))
            {
                for (int index = 0; index < this.history.length; index++)
                {
                    this.history[index] = GameScreen2.pointerY;
                }

                this.anchor = GameScreen2.pointerY;
                this.dragging = true;
                this.hadMomentum = this.momentum != 0;
                this.momentum = 0;
            }
            else if (this.dragging)
            {
                this.idleFrames++;

                // After more than 5 such frames with the pointer exactly at the press point, the
                // anchor is discarded so the release no longer counts as a tap.
                if (this.idleFrames > 5 && this.anchor == GameScreen2.pointerY && !this.hadMomentum)
                {
                    this.anchor = -1000;
                }

                delta = GameScreen2.pointerY - this.history[0];

                if (delta != 0 && this.axisLocked != -1)
                {
                    this.axisLocked = -1;
                }

                for (int index = this.history.length - 1; index > 0; index--)
                {
                    this.history[index] = this.history[index - 1];
                }

                this.history[0] = GameScreen2.pointerY;
                // targetOffset follows the finger but stays within 0..maxOffset, while offset
                // follows it freely; an overscroll therefore leaves offset outside the range for
                // the release to spring back from.
                this.targetOffset -= delta;

                if (this.targetOffset < 0)
                {
                    this.targetOffset = 0;
                }

                if (this.targetOffset > this.maxOffset)
                {
                    this.targetOffset = this.maxOffset;
                }

                // Outside the range the movement is halved: an offset of -10 with a delta of 8
                // becomes -14 instead of -18.
                if (this.offset < 0 || this.offset > this.maxOffset)
                {
                    delta /= 2;
                }

                this.offset -= delta;
            }
        }

        if (GameScreen2.releaseEvent && this.dragging)
        {
            delta = GameScreen2.pointerY - this.history[0];
            // Clearing releaseEvent consumes the release, so later readers of the flag in this
            // frame skip it.
            GameScreen2.releaseEvent = false;

            // This branch detects a tap: the last step and the distance from the anchor are both
            // under BOUNCE_LIMIT, no fling was interrupted, and GameScreen2.clickPending is set.
            // Scrolling then freezes where it is.
            if (MathUtils.abs(delta) < BOUNCE_LIMIT
                    && MathUtils.abs(GameScreen2.pointerY - this.anchor) < BOUNCE_LIMIT
                    && !this.hadMomentum
                    && GameScreen2.clickPending)
            {
                this.momentum = 0;
                this.targetOffset = this.offset;
                this.anchor = -1000;
                this.idleFrames = 0;
            }
            else if (this.axisLocked == -1 || this.idleFrames <= 5)
            {
                // Only a drag that moved, with axisLocked at -1, and did not interrupt a fling
                // gets a release response.
                if (this.axisLocked == -1 && !this.hadMomentum)
                {
                    // An overscrolled offset gets its target set to the nearer edge, and animate
                    // then springs it back instead of flinging.
                    if (this.offset < 0)
                    {
                        this.targetOffset = 0;
                    }
                    else if (this.offset > this.maxOffset)
                    {
                        this.targetOffset = this.maxOffset;
                    }
                    else
                    {
                        // The three steps add up to pointerY - history[2]. Beyond ±10 the fling
                        // speed is fixed, so a sum of -15 becomes -10 and gives momentum +1000,
                        // which animate turns into 10 units on the first frame.
                        delta = (GameScreen2.pointerY - this.history[0])
                                + (this.history[0] - this.history[1])
                                + (this.history[1] - this.history[2]);

                        if (delta > BOUNCE_LIMIT / 2)
                        {
                            delta = 10;
                        }
                        else if (delta < -(BOUNCE_LIMIT / 2))
                        {
                            delta = -10;
                        }
                        else
                        {
                            delta = 0;
                        }

                        this.momentum = -delta * 100;
                    }
                }
            }
            else
            {
                this.idleFrames = 0;
            }

            // Drag state is reset on every handled release, whichever branch ran.
            this.dragging = false;
            this.idleFrames = 0;
            GameScreen2.releaseEvent = false;
        }
    }

    /** Tracks drags along GameScreen2.pointerX inside this scroller's region. */
    public final void trackY()
    {
        // Performs the same steps as trackX but on GameScreen2.pointerX, sharing history, anchor
        // and momentum, so calling both on one instance would mix the two coordinates in those
        // fields.
        int delta;
        if (GameScreen2.pressEvent)
        {
            if (!this.dragging && GameScreen2.isTouchInRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight))
            {
                for (int index = 0; index < this.history.length; index++)
                {
                    this.history[index] = GameScreen2.pointerX;
                }

                this.anchor = GameScreen2.pointerX;
                this.dragging = true;
                this.hadMomentum = this.momentum != 0;
                this.momentum = 0;
            }
            else if (this.dragging)
            {
                this.idleFrames++;

                if (this.idleFrames > 5 && this.anchor == GameScreen2.pointerX && !this.hadMomentum)
                {
                    this.anchor = -1000;
                }

                delta = GameScreen2.pointerX - this.history[0];

                if (delta != 0 && this.axisLocked != -1)
                {
                    this.axisLocked = -1;
                }

                for (int index = this.history.length - 1; index > 0; index--)
                {
                    this.history[index] = this.history[index - 1];
                }

                this.history[0] = GameScreen2.pointerX;
                this.targetOffset -= delta;

                if (this.targetOffset < 0)
                {
                    this.targetOffset = 0;
                }

                if (this.targetOffset > this.maxOffset)
                {
                    this.targetOffset = this.maxOffset;
                }

                if (this.offset < 0 || this.offset > this.maxOffset)
                {
                    delta /= 2;
                }

                this.offset -= delta;
            }
        }

        if (GameScreen2.releaseEvent && this.dragging)
        {
            delta = GameScreen2.pointerX - this.history[0];
            GameScreen2.releaseEvent = false;

            if (MathUtils.abs(delta) < BOUNCE_LIMIT
                    && MathUtils.abs(GameScreen2.pointerX - this.anchor) < BOUNCE_LIMIT
                    && !this.hadMomentum
                    && GameScreen2.clickPending)
            {
                this.momentum = 0;
                this.targetOffset = this.offset;
                this.anchor = -1000;
                this.idleFrames = 0;
            }
            else if (this.axisLocked == -1 || this.idleFrames <= 5)
            {
                if (this.axisLocked == -1 && !this.hadMomentum)
                {
                    if (this.offset < 0)
                    {
                        this.targetOffset = 0;
                    }
                    else if (this.offset > this.maxOffset)
                    {
                        this.targetOffset = this.maxOffset;
                    }
                    else
                    {
                        delta = (GameScreen2.pointerX - this.history[0])
                                + (this.history[0] - this.history[1])
                                + (this.history[1] - this.history[2]);

                        if (delta > BOUNCE_LIMIT / 2)
                        {
                            delta = 10;
                        }
                        else if (delta < -(BOUNCE_LIMIT / 2))
                        {
                            delta = -10;
                        }
                        else
                        {
                            delta = 0;
                        }

                        this.momentum = -delta * 100;
                    }
                }
            }
            else
            {
                this.idleFrames = 0;
            }

            this.dragging = false;
            this.idleFrames = 0;
            GameScreen2.releaseEvent = false;
        }
    }

    /** Advances momentum and eases the displayed offset toward the target. */
    public final void animate()
    {
        final int SPRING_SCALE = 100;

        // While a fling runs, targetOffset moves by momentum / 100 each frame, and offset jumps
        // with it while it is in range. At an edge only targetOffset is clamped, leaving offset to
        // the spring step below. Momentum then loses a tenth each frame, so 1000 moves 10, 9, 8
        // and so on, and it is zeroed below 100.
        if (this.momentum != 0 && !this.dragging)
        {
            this.targetOffset += this.momentum / SPRING_SCALE;

            if (this.targetOffset < 0)
            {
                this.targetOffset = 0;
            }
            else if (this.targetOffset > this.maxOffset)
            {
                this.targetOffset = this.maxOffset;
            }
            else
            {
                this.offset = this.targetOffset;
            }

            this.momentum = this.momentum * 9 / 10;

            if (this.momentum < SPRING_SCALE && this.momentum > -SPRING_SCALE)
            {
                this.momentum = 0;
            }
        }

        if (this.offset != this.targetOffset && !this.dragging)
        {
            // Each spring step moves offset a quarter of the remaining distance, keeping the part
            // below a whole unit in springPhase. From 0 toward 100 the first step moves 25, and a
            // distance of 1 adds 4 per frame, so offset moves after 4 frames. The arithmetic shift
            // and the mask floor the step for negative distances too.
            this.springDelta = (this.targetOffset - this.offset) << 2;
            this.springPhase += this.springDelta;
            this.offset += this.springPhase >> 4;
            this.springPhase &= 15;
        }
    }

    /**
     * Clamps into 0..maxOffset; when maxOffset is negative, the upper clamp is applied last and
     * the target becomes maxOffset.
     */
    public final void setTargetOffset(int offset)
    {
        if (offset < 0)
        {
            offset = 0;
        }

        if (offset > this.maxOffset)
        {
            offset = this.maxOffset;
        }

        this.targetOffset = offset;
    }
}
