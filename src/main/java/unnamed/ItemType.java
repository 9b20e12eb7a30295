package unnamed;

/**
 * A stat type (InventoryItem.itemTypes): its label, how its values are written (formatValue mode)
 * and the line kind it gets by default. The same class carries one stat of an item, buff or
 * player: the stat type index in type, its value in amount, and for a requirement the line kind
 * in statType; panel lines keep their text in text.
 */
public final class ItemType {
    public String label;
    public byte formatMode;
    public byte defaultKind;
    public byte type;
    public int amount;
    public byte statType;
    public String text = "";

    public ItemType(String label, byte formatMode, byte defaultKind) {
        this.label = label;
        this.formatMode = formatMode;
        this.defaultKind = defaultKind;
    }
}
