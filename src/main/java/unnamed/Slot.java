package unnamed;

/**
 * Placement of one sprite part in a SlotGroup: the part image and how far it is drawn from the
 * body anchor, spriteY across and spriteZ down.
 */
public final class Slot {
    public short spriteX;
    public short spriteY;
    public short spriteZ;
}
