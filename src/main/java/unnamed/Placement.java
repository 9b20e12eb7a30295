package unnamed;

/**
 * Class used for storing a slot with its size.<br>
 */
public final class Placement
{
	public int width, height, slot;
	
	/**
	 * Constructor
	 */
	public Placement(final int slot, final String name, final int width, final int height)
	{
		// Initialize
		this.slot = slot;
		this.width = width;
		this.height = height;
	}
}
