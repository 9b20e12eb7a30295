/*
 * Holds one data-map record: a label, a kind byte, flags, two byte arrays set through the setters,
 * and a named list of points, plus one PropertyTable shared across all instances.
 */
package unnamed;

// Class for data map
public final class ItemData {

    /**
     * Static, so every ItemData reads and writes the same table.
     */
    public static PropertyTable sharedState = new PropertyTable();
    public String label;
    public byte kind;
    public ObjectList pointMap = new ObjectList("DataMap.vecPointMap");
    public byte[] primaryBytes;
    public byte[] secondaryBytes;
    public short flags;

    public final void setSecondaryBytes(byte[] value) {
        this.secondaryBytes = value;
    }

    public final void setPrimaryBytes(byte[] value) {
        this.primaryBytes = value;
    }

}
