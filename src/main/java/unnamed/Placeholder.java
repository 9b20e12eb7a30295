/*
 * Holds no state; both constructors are empty and ignore their arguments.
 */
package unnamed;

public final class Placeholder
{
	public Placeholder()
	{}
	
	public Placeholder(int every, int in)
	{}
}
