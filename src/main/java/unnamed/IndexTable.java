/*
 * Parses a binary layout from a stream: a byte-counted list of five-byte tuples filed in
 * entriesByName under the text of each tuple's primary field, then a short-counted list of groups
 * whose points each read two shorts and a byte, then a short-counted index list, and finally two
 * bytes that are read and dropped. The two-argument constructor reads this header first and only
 * then decodes the separate image bytes with ImageLoader2.load.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class IndexTable {

	public static Hashtable registry = new Hashtable();
	public Hashtable entriesByName = new Hashtable();
	public Group[] groups;
	public short[] indices;
	public ImageLoader2 decoder;

	public IndexTable() {
	}

	public IndexTable(DataInputStream dataStream, byte[] imageData) {
		readHeader(dataStream);
		decoder = ImageLoader2.load(imageData);
	}

	private void readHeader(DataInputStream dataStream) {
		try {
			byte nameCount = dataStream.readByte();
			for (int i = 0; i < nameCount; i++) {
				ByteTuple nameInfo = new ByteTuple(dataStream.readByte(),
						dataStream.readByte(), dataStream.readByte(),
						dataStream.readByte(), dataStream.readByte());
				// A later tuple with the same primary value replaces the earlier one.
				entriesByName
						.put(new StringBuffer().append(nameInfo.primary).toString(),
								nameInfo);
			}
			short groupCount = dataStream.readShort();
			groups = new Group[groupCount];
			for (int i = 0; i < groupCount; i++) {
				byte pointsCount = dataStream.readByte();
				groups[i] = new Group();
				groups[i].points = new TilePoint[pointsCount];
				for (int j = 0; j < pointsCount; j++) {
					groups[i].points[j] = new TilePoint();
					groups[i].points[j].tileX = dataStream.readShort();
					groups[i].points[j].tileY = dataStream.readShort();
					groups[i].points[j].level = dataStream.readByte();
				}
			}
			short indexCount = dataStream.readShort();
			indices = new short[indexCount];
			for (int i = 0; i < indexCount; i++) {
				indices[i] = dataStream.readShort();
			}
			dataStream.readByte();
			dataStream.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
