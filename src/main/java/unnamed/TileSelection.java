/*
 * A slot holding either an inventory tile or a unit; each setter clears the other. getKind()
 * checks the tile first and gives 0 for a tile, 1 for a unit and -1 for an empty slot.
 */
package unnamed;

public final class TileSelection {

    public InventoryItem tile;
    public Actor unit;

    public void setTile(InventoryItem item) {
        tile = item;
        unit = null;
    }

    public void setUnit(Actor actor, short slot) {
        unit = actor;
        unit.index = slot;
        tile = null;
        // The actor's skillId must find a GiftInfo, because its type and flagD are read directly.
        GiftInfo info = GiftInfo.findById(actor.skillId);
        InventoryItem item = info;
        if (info.type == 2) {
            unit.setUnitAction((byte) 1, (short) 46, (short) 0);
        }
        unit.flagD = item.flagD;
    }

    public byte getKind() {
        if (tile != null) {
            return 0;
        }
        if (unit != null) {
            return 1;
        }
        return -1;
    }

    /**
     * Points each skill bar slot whose tile has the given item's category and item code at that
     * item. Every skill bar cell must be non-null.
     */
    public static void refreshTiles(InventoryItem item) {
        for (int i = 0; i < AutoPlayer.skillBar.length; i++) {
            for (int j = 0; j < AutoPlayer.skillBar[i].length; j++) {
                if (AutoPlayer.skillBar[i][j].tile != null && AutoPlayer.skillBar[i][j].tile.category == item.category && AutoPlayer.skillBar[i][j].tile.itemCode == item.itemCode) {
                    AutoPlayer.skillBar[i][j].tile = item;
                }
            }
        }
    }
}
