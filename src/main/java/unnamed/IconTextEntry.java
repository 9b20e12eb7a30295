/*
 * An inventory item that draws a side image under the inherited item drawing and a count label
 * over it, and can draw its icon beside wrapped text lines.
 */
package unnamed;

public final class IconTextEntry extends InventoryItem {
	public String[] wrappedLines = null;
	public int		textX;
	public int		textY;
	public int		textWidth;
	/** Auction row (AuctionPanel): the highest bid, and the seconds left, -1 when it has none. */
	public int		bid;
	public int		timeLeft;

	public IconTextEntry(final String name, final byte category,
			final short itemId, final short stackCount, final byte slotType) {
		this.name = name;
		this.category = category;
		this.itemId = itemId;
		this.stackCount = stackCount;
		this.slotType = slotType;
	}

	@Override
	public final void drawItem(final Painter g, final int x, final int y,
			final int n3) {
		g.drawImage(InterfaceRenderer.sideImage, x, y, 3);
		super.drawItem(g, x, y, n3);
		drawCountLabel(g, x, y, 3);
	}

	public final void drawLines(final Painter g, final int x, final int y) {
		final SizeTracker item;
		if ((item = getItem()) != null
				&& item.info != null) {
			g.drawRegion(item.info, 0, 0, 20, 20, 0, x + 4, y + 4, 0);
		}
		if (wrappedLines != null) {
			if (wrappedLines.length == 1) {
				InterfaceRenderer.drawShadowedTextStyled(g,
					wrappedLines[0], x + 30, y + 4 + 4,
					0, slotType);
			} else {
				int y2 = y + 4;
				for (int j = 0; j < wrappedLines.length; j++) {
					InterfaceRenderer.drawShadowedTextStyled(
						g,
						wrappedLines[j],
						x + 30,
						y2,
						0,
						slotType);
					y2 += 13;
				}
			}
		}
	}
}
