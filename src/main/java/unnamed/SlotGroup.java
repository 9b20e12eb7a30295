/*
 * Allocates a slot array sized by kind (0: 5, 1: 20, 2: 15, 3: 24, 4 and 5: 2), leaving slots null
 * for any other kind or the no-argument constructor.
 */
package unnamed;

public final class SlotGroup {

    public int kind;
    public long timestamp = -1L;
    public Slot[] slots;

    public SlotGroup() {
    }

    public SlotGroup(int kind) {
        if (kind == 0) {
            this.slots = new Slot[5];
        }
        if (kind == 2) {
            this.slots = new Slot[15];
        }
        if (kind == 1) {
            this.slots = new Slot[20];
        }
        if (kind == 4) {
            this.slots = new Slot[2];
        }
        if (kind == 5) {
            this.slots = new Slot[2];
        }
        if (kind == 3) {
            this.slots = new Slot[24];
        }
    }
}
