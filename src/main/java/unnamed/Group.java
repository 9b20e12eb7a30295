package unnamed;

/**
 * One point group of an IndexTable: the tile points read for it from the table's stream.
 */
public final class Group {
	public TilePoint[] points;
}
