/*
 * Holds a tile column, row and level as plain public fields.
 */
package unnamed;

public final class TilePoint {

	public short tileX;
	public short tileY;
	public byte level;
}
