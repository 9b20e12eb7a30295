/*
 * Holds a slot's kind, clamped value and display label. Kind 1 takes its label from the pet name
 * for kind2, and kind 2 takes it from labelKeys indexed by kind2.
 */
package unnamed;

public final class ItemSlot
{

	public byte kind;
	public short kind2;
	public short maxValue;
	public short value;
	public String label;
	public static String labelKeys[] = {
		"aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj"
	};

	public ItemSlot(byte kind)
	{
		label = "";
		this.kind = kind;
	}

	public final void setValues(short kind2, short maxValue, short value)
	{
		this.kind2 = kind2;
		this.maxValue = maxValue;
		this.value = value;
		// value is capped at maxValue but has no lower bound.
		if(this.value > this.maxValue)
		{
			this.value = this.maxValue;
		}
		if(kind == 1)
		{
			label = Monster.getPet(this.kind2).name;
		} else
		if(kind == 2)
		{
			label = labelKeys[this.kind2];
		}
	}

	public final void refreshLabel()
	{
		if(kind == 1)
		{
			label = Monster.getPet(kind2).name;
		}
	}

}
