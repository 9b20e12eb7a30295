/*
 * Wraps an inventory entry as a framed icon whose animation frame comes from its category, and
 * offers one option button chosen from its durability and row offset.
 */
package unnamed;

public final class ItemIconButton extends InventoryItem
{
    private byte animFrame = 0;
    private int matIconId;

    public ItemIconButton(short itemCode, short itemId, String name, byte category)
    {
        this.itemCode = itemCode;
        this.itemId   = itemId;
        this.category = category;
        this.name     = name;
        displayName   = name;

        // Only category 103 uses frame 5.
        if (category == 103)
        {
            animFrame = 5;
        }
        else
        {
            animFrame = 0;
        }
    }

    public final void drawItem(Painter g, int x, int y, int extra)
    {
        matIconId = itemId;
        // Id -1 falls back to icon 0.
        if (itemId == -1) matIconId = 0;
        Creature.drawFramedPanel(g, matIconId, animFrame, x, y, 2);
    }

    public final ObjectList getOptions(byte category)
    {
        ObjectList list = new ObjectList();
        if (maxDurability != 0 || rowOffset != 0)
            list.add(ShopTab.buttonConfirm);
        else list.add(ShopTab.buttonInfo);
        return list;
    }
}
