/*
 * Holds a model's type code, flags, anchor point and three int arrays. The arrays start empty
 * rather than null, so their lengths can be read straight away.
 */
package unnamed;

public final class ModelRecord
{

	public short typeCode;
	public byte flags;
	public int anchorX;
	public int anchorY;
	public int anchorZ;
	public int texCoords[];
	public int colors[];
	public int triangles[];

	public ModelRecord(short typeCode, byte flags)
	{
		texCoords = new int[0];
		colors = new int[0];
		triangles = new int[0];
		this.typeCode = typeCode;
		this.flags = flags;
	}

	public final void setAnchor(int anchorX, int anchorY, int anchorZ)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.anchorZ = anchorZ;
	}

}
