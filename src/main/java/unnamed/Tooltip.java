package unnamed;

/**
 * Speech-bubble style popup showing text or an item icon
 */
public final class Tooltip extends InterfaceRenderer {
	/** Current X position of the tooltip */
	private int x;
	
	/** Current Y position of the tooltip */
	private int y;
	
	/** Vertical offset that shrinks toward zero while drawing */
	private int fadeOffset;
	
	/** Whether the tooltip is removed once its lifetime runs out */
	private boolean persistent;
	
	/** Spare/unused field */
	private int spare = 0;
	
	/** Tooltip content type: 0=text, 1=item icon, 2=inventory item */
	private byte kind;
	
	/** Item ID for item type tooltips */
	private short itemId;
	
	/** Remaining lifetime before tooltip disappears */
	private int lifetime;
	
	/** Inventory item for item-type tooltips */
	private InventoryItem sprite;
	
	/** Text lines for text-type tooltips */
	private String[] textLines;
	
	/** Width of the tooltip */
	public int width;
	
	/** Height of the tooltip */
	private int height;
	
	/** Border colors: line color and fill color */
	private int[] colors;
	
	/** Tooltip frame icons: corner pieces and arrow */
	public static ImageLoader2[] frameIcons = new ImageLoader2[2];
	
	/**
	 * Starts centred on screen as a persistent text tooltip.
	 */
	public Tooltip() {
		this.x = GameCanvas.centerX;
		this.y = GameCanvas.centerY;
		this.persistent = true;
		this.kind = 0;
		this.colors = new int[]{-13427660, -16788};
	}
	
	/**
	 * Sets up text tooltip with given content
	 * @param text The text to display
	 * @param persistent Whether the tooltip expires after its lifetime
	 */
	public final void setText(String text, boolean persistent) {
		this.persistent = persistent;
		this.kind = 0;
		text = text.trim();
		this.width = Fonts.font.stringWidth(text);
		
		// Width is clamped to 20..100 pixels before wrapping, so longer text wraps at 100.
		if (this.width > 100) {
			this.width = 100;
		} else if (this.width < 20) {
			this.width = 20;
		}
		
		this.fadeOffset = 8;
		this.textLines = Fonts.font.wrapText(text, this.width);
		this.height = this.textLines.length * GameScreen2.lineHeight;
		
		// Tooltips of three or more lines stay longer, 160 ticks instead of 100.
		if (this.textLines.length <= 2) {
			this.lifetime = 100;
		} else {
			this.lifetime = 160;
		}
	}
	
	/**
	 * Sets up item icon tooltip
	 * @param itemId The item ID to show icon for
	 */
	public final void setItem(short itemId) {
		this.persistent = true;
		this.kind = 1;
		this.width = 22;
		this.height = 22;
		this.fadeOffset = 8;
		this.itemId = itemId;
		this.lifetime = 200;
	}
	
	/**
	 * Sets up inventory item tooltip
	 * @param itemCode The inventory item code
	 * @param category The item category
	 * @param stack The stack count
	 */
	public final void setSprite(short itemCode, byte category, short stack) {
		this.persistent = true;
		this.kind = 2;
		this.width = 22;
		this.height = 22;
		this.fadeOffset = 8;
		this.sprite = new InventoryItem(category, itemCode, itemCode);
		this.sprite.stackCount = stack;
		this.lifetime = 100;
	}
	
	/**
	 * Draws the tooltip at current position
	 */
	public final void drawMenu(Painter g) {
		// Slides 2 pixels per draw, reaching its resting place after four draws from 8.
		if (this.fadeOffset > 0) {
			this.fadeOffset -= 2;
		}
		
		try {
			int top = this.y - this.height + this.fadeOffset;
			int left = this.x - this.width / 2;
			
			// colors[0] reaches 3 pixels beyond the content box and colors[1] 2 pixels, leaving a
			// 1 pixel border. The 3x3 corner pieces cover the cut corners.
			g.setColor(this.colors[0]);
			g.fillRect(left - 3, top, this.width + 6, this.height);
			g.fillRect(left, top - 3, this.width, this.height + 6);
			g.setColor(this.colors[1]);
			g.fillRect(left, top - 2, this.width, this.height + 4);
			g.fillRect(left - 2, top, this.width + 4, this.height);
			
			// Draw corner decorations
			g.drawRegion(frameIcons[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
			// Corner pieces are stacked in frameIcons[0] at rows 0, 3, 6 and 9. Row 6 is the
			// bottom-right and row 9 the bottom-left corner.
			g.drawRegion(frameIcons[0], 0, 3, 3, 3, 0, left + this.width, top - 3, 0);
			g.drawRegion(frameIcons[0], 0, 9, 3, 3, 0, left - 3, top + this.height, 0);
			g.drawRegion(frameIcons[0], 0, 6, 3, 3, 0, left + this.width, top + this.height, 0);
			
			// Bottom arrow
			g.drawImage(frameIcons[1], left + this.width / 2 - 3, top + this.height + 2, 0);
			
			// Draw content based on kind
			if (this.kind != 0) {
				if (this.kind == 1) {
					// Item icon
					SizeTracker sizeEntry = SpriteCache.get(this.itemId, SpriteCache.PAGE_SET, (short) 9000);
					// The sheet is measured only on first draw, while ratio is still -1. Ratio is
					// the number of 24 pixel frames, e.g. a height of 72 gives 3.
					if (sizeEntry.info != null && sizeEntry.ratio == -1) {
						if (sizeEntry.info != null) {
							sizeEntry.height = (short) ImageLoader2.getHeight(sizeEntry.info.raw);
							sizeEntry.width = (short) ImageLoader2.getWidth(sizeEntry.info.raw);
							sizeEntry.ratio = (short) (sizeEntry.height / 24);
						}
					}
					
					// A ratio below 1 would make frameCount 0 or less, so it is forced to 1 to
					// keep the modulo valid.
					int frameCount = sizeEntry.ratio;
					if (frameCount <= 0) {
						frameCount = 1;
					}
					
					// A new frame every 8 ticks.
					int animFrame = GameScreen2.frameTick / 8 % frameCount;
					if (animFrame >= sizeEntry.ratio) {
						animFrame = sizeEntry.ratio - 1;
					}
					
					g.drawRegion(sizeEntry.info, 0, 24 * animFrame, 24, 24, 0, left + this.width / 2, top + this.height / 2, 3);
				} else if (this.kind == 2 && this.sprite != null) {
					// Inventory item
					this.sprite.drawItemDefault(g, left + this.width / 2, top + this.height / 2, 22, 0, (byte) 0);
				}
			} else if (this.textLines != null) {
				// Text content
				for (int i = 0; i < this.textLines.length; i++) {
					Fonts.font.drawText(g, this.textLines[i], left + this.width / 2, top + 1 + i * GameScreen2.lineHeight, 2);
				}
			}
		}
		catch (Exception ex)
		{
			// Any drawing failure is printed and the rest of this draw is skipped.
			ex.printStackTrace();
			return;
		}
	}
	
	/**
	 * Sets the tooltip position
	 * @param left X position
	 * @param top Y position
	 */
	public final void setPosition(int left, int top) {
		this.x = left;
		this.y = top;
	}
	
	/**
	 * Updates the tooltip lifetime
	 * @return true if the tooltip should be removed
	 */
	public final boolean tickLifetime() {
		this.lifetime--;
		// Only persistent tooltips report expiry. Others keep counting down and stay.
		return this.lifetime <= 0 && this.persistent;
	}
}
