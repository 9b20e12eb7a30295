package unnamed;

/**
 * A pair of values; in Creature2.skillDefs posX is the hand id looked up and posY the sprite id
 * that goes with it.
 */
public final class LabeledPoint {
    public int posX;
    public int posY;
}
