/*
 * loadData reads a short and a length-prefixed byte block, passes the block to ItemRecord, then
 * stores and verifies the short. getEntry keeps a string-keyed table of SlotGroup entries and
 * requests data by id for entries that are missing. pruneStale drops entries last touched more
 * than 240 seconds ago.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class ResourceCache
{

	public static PropertyTable entries = new PropertyTable();

	public ResourceCache()
	{
	}

	public static void loadData(DataInputStream is, int slotCount)
	{
		// A null stream is answered with a data request carrying 23.
		if(is == null)
		{
			unnamed.PacketSender.getInstance().sendDataRequest((byte)23);
			return;
		}
		try
		{
			byte data[] = null;
			short charSlots = is.readShort();
			int size = is.readInt();
			try
			{
				if(size > 0)
				{
					data = readBytes(is, size);
				}
				// A size of 0 or less passes null to loadTable.
				unnamed.ItemRecord.loadTable(data);
			}
			catch(Exception error) { }
			unnamed.PacketSender.pendingShortE = charSlots;
			unnamed.Account.verify(charSlots, "VerdataCharPart");
		}
		catch(Exception e) { }
		finally
		{
			try
			{
				is.close();
			}
			catch(IOException closeError) { }
		}
	}

	private static byte[] readBytes(DataInputStream is, int size) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in chunks of at most 4096 bytes and stops at end of stream, so the result can be
		// shorter than size.
		byte buffer[] = new byte[size < 4096 ? size : 4096];
		int remaining = size;
		while(remaining > 0)
		{
			int n = is.read(buffer, 0, remaining < buffer.length ? remaining : buffer.length);
			if(n < 0)
			{
				break;
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static unnamed.SlotGroup getEntry(int id)
	{
		unnamed.SlotGroup info = (unnamed.SlotGroup)entries.get((new StringBuffer()).append(id).toString());
		if(info == null)
		{
			// The empty entry is stored at once and its data is requested a single time.
			info = new SlotGroup();
			entries.put((new StringBuffer()).append(id).toString(), info);
			unnamed.PacketSender.getInstance().sendShortOnly((short)id);
		}
		info.timestamp = unnamed.GameScreen2.lastFrameTime / 1000L;
		if(info.slots == null)
		{
			// While slots stay null, every 200th lookup resends the request and resets the
			// counter.
			info.kind++;
			if(info.kind >= 200)
			{
				unnamed.PacketSender.getInstance().sendShortOnly((short)id);
				info.kind = 0;
			}
		}
		return info;
	}

	public static void pruneStale(PropertyTable map, int maxEntries)
	{
		ObjectList staleKeys = new ObjectList();
		for(Enumeration keys = map.keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			SlotGroup info = (SlotGroup)map.get(key);
			if(unnamed.GameScreen2.lastFrameTime / 1000L - info.timestamp > 240L)
			{
				staleKeys.add(key);
			}
		}

		for(int j = 0; j < staleKeys.size(); j++)
		{
			map.remove(staleKeys.get(j));
		}

	}
}
