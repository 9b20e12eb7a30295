/*
 * Holds one line of stat text, either fixed text or an item type's label followed by its formatted
 * value, with kind and level stored alongside for callers. format picks the text when index is
 * negative.
 */
package unnamed;

public final class StatLine {
    public String text = "";
    public byte kind;
    public byte level = -1;
    public int index;
    public int value;
    public static byte KIND_NEG_HIGH = -100;
    public static byte KIND_NEG_MID = -99;
    public static byte KIND_NEG_LOW = -98;
    public static byte KIND_POS_LOW = 100;
    public static byte KIND_POS_HIGH = 101;

    /**
     * The index argument is ignored and set to -1, so format returns the given text.
     */
    public StatLine(int ignoredIndex, int value, String text, byte kind, byte level) {

        this.text = text;
        this.index = -1;
        this.value = value;
        this.kind = kind;
        this.level = level;
    }

    /**
     * Text stays empty here; index must be a valid position in InventoryItem.itemTypes for format
     * to work.
     */
    public StatLine(int index, int value, byte kind, byte level) {
        this.index = index;
        this.value = value;
        this.kind = kind;
        this.level = level;
    }

    public final String format() {
        if (this.index < 0) {
            return this.text;
        } else {
            // The label plus a space, then the value formatted with that item type's formatMode.
            String label = new StringBuffer(String.valueOf(InventoryItem.itemTypes[this.index].label)).append(" ").toString();
            return label = new StringBuffer(String.valueOf(label)).append(InventoryItem.formatValue(value, InventoryItem.itemTypes[this.index].formatMode)).toString();
        }
    }

}
