// Stand-in for the game server that can't be had: big-endian payload writer (as DataOutputStream)
// and the frame type that the stand-in sends.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** A payload under construction: [b], [s], [i], [l], [U] and raw bytes, in the order written. */
final class Out {
	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private final DataOutputStream d = new DataOutputStream(buf);

	Out b(int v) { try { d.writeByte(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out s(int v) { try { d.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out i(int v) { try { d.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out l(long v) { try { d.writeLong(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out u(String v) { try { d.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out raw(byte[] v) { try { d.write(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
	Out bool(boolean v) { return b(v ? 1 : 0); }
	byte[] bytes() { return buf.toByteArray(); }
	Frame frame(int type) { return new Frame(type, bytes()); }

	/** One server command: its id (a signed byte) and its payload. */
	record Frame(int type, byte[] data) {
		/** The four ids the client reads with a u32 length. */
		boolean isLong() { return type == -39 || type == -101 || type == -93 || type == 76; }
	}
}
