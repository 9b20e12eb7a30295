/*
 * Describes an inventory entry in category 107. Its icon comes from Gem.lookup, and when that
 * lookup has no image it falls back to an animated shield frame.
 */
package unnamed;

public final class IconButton extends InventoryItem
{

	public IconButton(short itemCode, short itemId, String name, String description)
	{
		this.itemCode = itemCode;
		this.itemId = itemId;
		category = 107;
		this.name = name;
		this.description = description;
		displayName = name;
	}

	public final void drawItem(Painter g, int x, int y, int w)
	{
		drawIconIfFits(g, x, y, w);
		unnamed.SizeTracker info = Gem.lookup(itemId);
		if (info != null && info.info != null) {
			drawItemIcon(g, info, x, y);
			return;
		}
		// The frame index is the global tick modulo the set's frame count, so the fallback
		// animates without stopping.
		unnamed.InterfaceRenderer.shieldSet.drawFrame(unnamed.GameScreen2.frameTick % unnamed.InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3, g);
	}

	/**
	 * Always returns a one-element list. slotType 1 picks the primary button.
	 */
	public final ObjectList getSubItems(byte catType)
	{
		ObjectList c = new ObjectList();
		if(slotType == 1)
		{
			c.add(unnamed.GameScreen2.unusedTabB.primaryButton);
		} else
		{
			c.add(unnamed.GameScreen2.unusedTabB.altButton);
		}
		return c;
	}
}
