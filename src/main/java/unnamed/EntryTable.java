/*
 * Reads a table of records from a stream into ScreenUpgrade.recipes, or sends data request 12 and
 * returns when there is no stream. Each record skips a 16-byte header and keeps its entries as
 * rows of three shorts. The stream is closed in every case.
 */
package unnamed;

import java.io.DataInputStream;

public final class EntryTable {

    /**
     * One row per entry, each of length 3: slots 0 and 2 hold signed bytes from the stream, slot 1
     * a short.
     */
    public short[][] entries;

    public static void load(DataInputStream stream, boolean restartGame) {
        if (stream == null) {
            PacketSender.getInstance().sendDataRequest((byte) 12);
            return;
        }
        // A failed read keeps the previous table.
        EntryTable[] previous = ScreenUpgrade.recipes;
        try {
            // Counts are signed bytes, so a count above 127 reads as negative and the allocation
            // throws, which restores the previous table.
            ScreenUpgrade.recipes = new EntryTable[stream.readByte()];
            for (int i = 0; i < ScreenUpgrade.recipes.length; i++) {
                ScreenUpgrade.recipes[i] = new EntryTable();
                stream.readByte();
                stream.readShort();
                stream.readByte();
                stream.readInt();
                stream.readInt();
                stream.readShort();
                stream.readShort();
                byte _entryCount = stream.readByte();
                ScreenUpgrade.recipes[i].entries = new short[_entryCount][];
                // Example: a record with 2 entries takes 16 header bytes, 1 count byte and 2 × 4
                // entry bytes, 25 bytes in all.
                for (int j = 0; j < _entryCount; j++) {
                    ScreenUpgrade.recipes[i].entries[j] = new short[3];
                    // The first byte goes to slot 2 and the second to slot 0.
                    ScreenUpgrade.recipes[i].entries[j][2] = (short) stream.readByte();
                    ScreenUpgrade.recipes[i].entries[j][0] = (short) stream.readByte();
                    ScreenUpgrade.recipes[i].entries[j][1] = stream.readShort();
                }
            }
            if (restartGame) {
                // This read and check sit inside the try, so an exception from either also rolls
                // back the whole table.
                Account.verify(PacketSender.pendingShortI = stream.readShort(), "VerdataUpgradeSave");
            }
        } catch (Exception ex) {
            ScreenUpgrade.recipes = previous;
        } finally {
            try {
                stream.close();
            } catch (Exception ex) {
            }
        }
    }
}
