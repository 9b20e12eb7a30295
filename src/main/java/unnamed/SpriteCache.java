package unnamed;

/**
 * Numbered images that the server sends (creatures, items, effects, character parts, map tiles).
 * A lookup returns the table's SizeTracker at once; its info stays null until the image comes,
 * from the RMS copy "SUB_image<key>" or else from the server (command 74), and store() fills it.
 * key = base + id, so each table has its own base; the two-argument sheets use negative keys.
 */
public final class SpriteCache {
    /** Map objects, base 0. */
    public static PropertyTable defaultCache = new PropertyTable("0");
    /** Creatures and other players, base 1000. */
    public static PropertyTable unitGroup = new PropertyTable("1000");
    /** Item kind 4, base 2000. */
    public static PropertyTable kind4Sprites = new PropertyTable("2000");
    /** Item kind 3 (equipment), base 3000. */
    public static PropertyTable kind3Sprites = new PropertyTable("3000");
    /** Item kind 104, base 4000. */
    public static PropertyTable cache104 = new PropertyTable("4000");
    /** Menu and item tiles, base 4500. */
    public static PropertyTable sheetA = new PropertyTable("4500");
    /** Monsters, base 5000. */
    public static PropertyTable table = new PropertyTable("5000");
    /** NPCs (item kind 5), base 6000. */
    public static PropertyTable kind5Sprites = new PropertyTable("6000");
    /** Item kind 7, base 6500. */
    public static PropertyTable kind7Sprites = new PropertyTable("6500");
    /** Small item art, base 7000. */
    public static PropertyTable smallCache = new PropertyTable("7000");
    /** Hit marks, base 8000. */
    public static PropertyTable itemTable = new PropertyTable("8000");
    /** Pages, menu icons and item kind 100, base 9000. */
    public static PropertyTable PAGE_SET = new PropertyTable("9000");
    /** Character part sheets, base 10000. */
    public static PropertyTable smallSet = new PropertyTable("10000");
    /** Item kind 105, base 20000. */
    public static PropertyTable kind105Sprites = new PropertyTable("20000");
    /** Large item art, base 22000. */
    public static PropertyTable largeCache = new PropertyTable("22000");
    /** Icons and effects worn by characters (hair, auras), base 23000. */
    public static PropertyTable largeSet = new PropertyTable("23000");
    /** Effect sheets, base 24000. */
    public static PropertyTable defaultGroup = new PropertyTable("24000");
    /** Effect sheets for low graphics, base 25000. */
    public static PropertyTable altGroup = new PropertyTable("25000");
    /** Two-argument sheets: map tiles (kind 20), animated map tiles (kind 70), icons (kind 0). */
    private static PropertyTable sheets = new PropertyTable("sheets");

    /** Entries asked of the server and not yet answered, by key. */
    private static PropertyTable pending = new PropertyTable("pending");

    /**
     * Returns the entry for id in table, whose images are numbered from base. A new entry is
     * filled from RMS, or requested; while it stays empty, the request repeats every 200 lookups.
     */
    public static SizeTracker get(short id, PropertyTable table, short base) {
        return find(id, table, (short) (base + id));
    }

    /**
     * Returns a sheet numbered by kind: 20 the map tiles and 70 the animated map tiles of map id.
     */
    public static SizeTracker loadSprite(short id, short kind) {
        return find(id, sheets, (short) (-(kind * 128 + id + 1)));
    }

    private static SizeTracker find(short id, PropertyTable table, short key) {
        Integer name = new Integer(key);
        SizeTracker entry = (SizeTracker) table.get(name);
        if (entry == null) {
            entry = (SizeTracker) pending.get(name);
            if (entry == null) {
                entry = new SizeTracker();
                byte[] saved = MathUtils.loadData("SUB_image" + key);
                if (saved != null) {
                    entry.info = ImageLoader2.load(saved);
                    entry.refresh();
                }
                if (entry.info == null) {
                    pending.put(name, entry);
                    PacketSender.getInstance().sendImageRequest((byte) 0, key);
                }
            }
            table.put(name, entry);
        }
        entry.timestamp = GameScreen2.lastFrameTime / 1000L;
        if (entry.info == null) {
            entry.counter++;
            if (entry.counter >= 200) {
                entry.counter = 0;
                PacketSender.getInstance().sendImageRequest((byte) 0, key);
            }
        }
        return entry;
    }

    /**
     * Takes the PNG bytes that the server sent for key: fills the waiting entry and keeps the
     * bytes in RMS for the next run. Bytes that do not decode leave the entry empty.
     */
    public static void store(short key, byte[] data) {
        Integer name = new Integer(key);
        ImageLoader2 image = ImageLoader2.load(data);
        if (image == null) {
            return;
        }
        SizeTracker entry = (SizeTracker) pending.get(name);
        if (entry != null) {
            pending.remove(name);
            entry.info = image;
            entry.refresh();
        }
        MathUtils.saveData("SUB_image" + key, data);
    }
}
