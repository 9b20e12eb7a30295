/*
 * Makes small hops: at rest, a zero from MathUtils.nextBounded(50) starts a hop with an upward
 * velocity drawn from nextInRange(2, 4), and velocity then grows by 1 per call until offset comes
 * back.
 */
package unnamed;

/**
 * Small hop: occasionally jumps to a negative offset and falls back to zero.
 */
public final class Oscillator {
    public int offset;
    private int velocity;
    private boolean active = false;
    
    public final void update() {
        if (this.offset == 0) {
            this.active = false;
            if (MathUtils.nextBounded(50) == 0) {
                this.velocity = -MathUtils.nextInRange(2, 4);
                this.active = true;
            }
        } else if (this.offset > 0) {
            this.active = false;
            this.velocity = 0;
            this.offset = 0;
        }
        
        if (this.active || this.offset != 0) {
            this.offset += this.velocity;
        }
        
        // Velocity keeps growing even at rest; it is overwritten when the next hop starts.
        ++this.velocity;
    }
}
