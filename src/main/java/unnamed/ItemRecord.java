/*
 * Parses a static table of item rows from binary data and draws item sprites. loadTable reads a
 * count followed by five numbers per row. drawRecord fetches a sprite from SpriteCache and draws
 * the whole image with the given transform and anchor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ItemRecord {
    private static int[][] table;
    public short frameX;
    public short frameY;
    public short frameWidth;
    public short frameHeight;

    public ItemRecord(final int n, final int n2, final int n3, final int n4, final int n5) {
        this.frameX      = (short)n2;
        this.frameY      = (short)n3;
        this.frameWidth  = (short)n4;
        this.frameHeight = (short)n5;
    }

    public ItemRecord() {
    }

    public static void loadTable(final byte[] array) {
        try {
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
            short clientItem;
            // The count is capped at 600. A negative count throws before the assignment, which is
            // caught and leaves the old table in place.
            if ((clientItem = dataInputStream.readShort()) > 600) {
                clientItem = 600;
            }
            ItemRecord.table = new int[clientItem][];
            for (int i = 0; i < clientItem; ++i) {
                ItemRecord.table[i] = new int[5];
                // Each row is one unsigned byte and four signed big-endian shorts, 9 bytes in all,
                // so 3 rows need 2+27 = 29 bytes. Short data leaves the rows after the failure
                // null.
                ItemRecord.table[i][0] = dataInputStream.readUnsignedByte();
                ItemRecord.table[i][1] = dataInputStream.readShort();
                ItemRecord.table[i][2] = dataInputStream.readShort();
                ItemRecord.table[i][3] = dataInputStream.readShort();
                ItemRecord.table[i][4] = dataInputStream.readShort();
            }
        }
        catch (Exception obj) {
            obj.printStackTrace();
        }
    }

    /**
     * n is cast to a short sprite id from the small set; nothing is drawn when the sprite has no
     * image.
     */
    public static void drawRecord(final Painter painter, final int n, final int n2, final int n3, final int n4, final int n5) {
        final SizeTracker head;
        if ((head = SpriteCache.get((short)n, SpriteCache.smallSet, (short)10000)).info != null) {
            painter.drawRegion(head.info, 0, 0, head.width, head.height, n4, n2, n3, n5);
        }
    }
}
