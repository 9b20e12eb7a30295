/*
 * Inventory entry of category 9 whose picture comes from the sprite cache, with an animated shield
 * frame standing in while that sprite or its image is absent.
 */
package unnamed;

public final class ItemTile extends InventoryItem {

    public ItemTile(short _itemId, short _itemCode, int _grade) {
        // Grade is item code plus the grade argument, cut to a short; an argument of exactly 1500
        // also selects slot type 6.
        grade = (short) (_itemCode + _grade);
        itemId = _itemId;
        itemCode = _itemCode;
        category = 9;
        if (_grade == 1500) {
            slotType = 6;
        } else {
            slotType = 0;
        }
    }

    public void drawItemAt(Painter painter, int _x, int _y, int index, int style) {
        SizeTracker _asset;
        if ((_asset = getItem()) != null && _asset.info != null) {
            painter.drawImage(_asset.info, _x, _y, 3);
        } else {
            InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, _x, _y, 0, 3, painter);
        }
    }

    public SizeTracker getItem() {
        SizeTracker _asset;
        return _asset = SpriteCache.get(itemId, SpriteCache.sheetA, (short) 4500);
    }
}
