/*
 * Draws a square outline with dots chasing along its edges, coloured from a palette row chosen by
 * count. The first loop places dots on the top and right edges and the second on the left and
 * bottom, with orbitOffset giving y along the same path. The second loop toggles phaseOffset
 * between 0 and 2*size whenever a dot leaves its edges, and this state carries over between calls.
 */
package unnamed;

public final class OrbitEffect
{

	private int stepSpeed;
	/**
	 * Eight rows of seven colours: indexes 0 to 5 colour the dots by ring, and index 6 colours the
	 * outline.
	 */
	private int palette[][];
	private int smallRingSizes[];
	private int largeRingSizes[];
	private int phaseOffset;
	private int paletteRow;
	
	public OrbitEffect()
	{
		stepSpeed = 1;
		palette = (new int[][] {
		{
			-1, -1, -1052689, -1052689, -4079167, -4079167, -6250336
		}
		, {
			-14092490, -14092490, -14295246, -14295246, -14563796, -14563796, -14247637
		}
		, {
			-4947201, -4947201, -5801491, -5801491, -6656038, -6656038, -8562000
		}
		, {
			-197061, -197061, -1512905, -1512905, -2828750, -2828750, -5592279
		}
		, {
			-654281, -654281, -2030541, -2030541, -3472338, -3472338, -5504217
		}
		, {
			-14944764, -14944764, -654281, -654281, -1, -1, -1052689
		}
		, {
			-14944764, -14944764, -654281, -14092490, -1, -1, -1052689
		}
		, {
			-14944764, -14944764, -654281, -14092490, -4947201, -1, -1052689
		}
		});
		smallRingSizes = new int[] {
			2, 1, 1, 1, 1, 1
		};
		largeRingSizes = new int[] {
			2, 2, 1, 1, 1, 1, 1, 1
		};
		phaseOffset = 0;
		paletteRow = 0;
	}

	public final void drawOrbit(int centerX, int centerY, int count, int size, Painter g, int border, boolean reverse)
	{
		if(count <= 0)
		{
			return;
		}
		int n = count;
		// Maps count to a palette row; for example 7 and 12 both give row 2, and 15 or more gives
		// row 5.
		int i = count <= 2 ? 0 : n <= 5 ? 1 : n <= 8 ? 2 : n <= 9 ? 3 : n <= 10 ? 4 : n <= 11 ? 1 : n <= 12 ? 2 : n <= 13 ? 3 : n <= 14 ? 4 : 5;
		paletteRow = i;
		int row = paletteRow;
		// From 11 up, the outline colour cycles through rows 0 to 4, changing every 6 ticks, and
		// the larger ring table is used.
		if(count >= 11)
		{
			int tickStep = 6;
			g.setColor(palette[(unnamed.GameScreen2.frameTick / tickStep) % 5][6]);
			g.drawRect((centerX - size / 2) - border, (centerY - size / 2) - border, size, size);
		} else
		{
			g.setColor(palette[row][6]);
			g.drawRect(centerX - size / 2 - border, centerY - size / 2 - border, size, size);
		}
		int ringCount = count >= 11 ? largeRingSizes.length : smallRingSizes.length;
		int ringSizes[] = count >= 11 ? largeRingSizes : smallRingSizes;
		for(int r = 0; r < ringCount; r++)
		{
			// dot runs along the top edge, then down the right edge
			int pos = (unnamed.GameScreen2.frameTick - r * stepSpeed + phaseOffset) % (size * 4);
			// pos 0 to size-1 moves x along the top, size to 2*size-1 pins x to the right edge,
			// and any other position hides the dot.
			int xOffset = pos >= 0 && pos < size ? pos % size : size <= pos && pos < size << 1 ? size : -1;
			if(xOffset != -1)
			{
				int x = centerX - size / 2 + xOffset;
				int y = centerY - size / 2 + orbitOffset(unnamed.GameScreen2.frameTick - r * stepSpeed, size);
				int colorIdx = r <= 5 ? r : 5;
				g.setColor(palette[row][colorIdx]);
				int dotSize = ringSizes[r];
				// Two-pixel dots on the top edge are moved down one pixel.
				int yOffset = xOffset < size && dotSize == 2 ? 1 : 0;
				g.fillRect(x - dotSize / 2 - border, y - dotSize / 2 - border + yOffset, dotSize, dotSize);
			}
		}

		for(int r = 0; r < ringCount; r++)
		{
			// dot runs down the left edge, then along the bottom edge; the phase flips once it leaves them
			int pos = (unnamed.GameScreen2.frameTick + size - r * stepSpeed + phaseOffset) % (size * 4);
			int xOffset;
			if(size <= pos && pos < size << 1)
			{
				xOffset = 0;
			} else
			if(size << 1 <= pos && pos < size * 3)
			{
				// This reduces to pos % size.
				xOffset = size - (size - pos % size);
			} else
			{
				if(phaseOffset == 0)
				{
					phaseOffset = size << 1;
				} else
				{
					phaseOffset = 0;
				}
				xOffset = -1;
			}
			if(xOffset != -1)
			{
				int x = centerX - size / 2 + xOffset;
				int y = centerY - size / 2 + orbitOffset(unnamed.GameScreen2.frameTick + size - r * stepSpeed, size);
				int colorIdx = r <= 5 ? r : 5;
				g.setColor(palette[row][colorIdx]);
				int dotSize = ringSizes[r];
				int xShift = xOffset == 0 && dotSize == 2 ? 1 : 0;
				g.fillRect(x - dotSize / 2 - border + xShift, y - dotSize / 2 - border, dotSize, dotSize);
			}
		}

	}

	private int orbitOffset(int t, int size)
	{
		// Maps a path position to a y offset: 0 along the top, rising from 0 to size down the
		// right, size along the bottom, then falling back up the left. For size 10, pos 33 gives
		// 10 - 3 = 7.
		int pos = (t + phaseOffset) % (size * 4);
		if(pos >= 0 && pos < size)
		{
			return 0;
		}
		if(size <= pos && pos < size << 1)
		{
			return pos % size;
		}
		if(size << 1 <= pos && pos < size * 3)
		{
			return size;
		}
		return size - (pos % size);
	}
}
