package unnamed;

/**
 * Class used for storing cached data files.<br>
 */
public final class CacheEntry2
{
	/**
	 * The cache entry data files.
	 */
	public byte[] data;
	
	/**
	 * The last access time.
	 */
	public long lastAccess;
	
	/**
	 * The loader owner.
	 */
	public ImageLoader2 owner;
	
	/**
	 * Constructor
	 */
	public CacheEntry2()
	{
		// Constructor
		lastAccess = -1;
	}
}
