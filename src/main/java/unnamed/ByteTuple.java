/*
 * Holds five public byte fields that the constructor sets together; any caller can change them
 * afterwards, and the class has no behaviour of its own.
 */
package unnamed;

public final class ByteTuple
{

	public byte secondary;
	public byte tertiary;
	public byte quaternary;
	public byte quinary;
	public byte primary;

	public ByteTuple(byte primary, byte secondary, byte tertiary, byte quaternary, byte quinary)
	{
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.quaternary = quaternary;
		this.quinary = quinary;
	}
}
