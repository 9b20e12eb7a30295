/*
 * Keeps a rectangle that step moves by a fixed offset, shifting both edges on each axis and
 * counting the steps taken; reset sets the edges, the offsets and visibility.
 */
package unnamed;

public final class MovingSprite {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public int steps;
	public int frame;
	public boolean visible = false;
	private int deltaX;
	private int deltaY;

	public final void reset(int left, int top, int width, int height,
			int deltaX, int deltaY, boolean isFirst) {
		this.left = left;
		this.top = top;
		this.right = width;
		bottom = height;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		visible = isFirst;
	}

	public final void step() {
		this.left += deltaX;
		this.right += deltaX;

		this.top += deltaY;
		bottom += deltaY;
		this.steps++;
	}
}
