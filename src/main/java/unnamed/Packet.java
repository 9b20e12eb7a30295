package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message: a type byte and its payload. An outgoing packet is written through c(), an
 * incoming one is read through getStream().
 */
public final class Packet {

	public byte type;
	private ByteArrayOutputStream buffer;
	private DataOutputStream output;
	private DataInputStream input;

	/**
	 * An outgoing packet with an empty payload.
	 */
	public Packet(byte type) {
		this.type = type;
		this.buffer = new ByteArrayOutputStream();
		this.output = new DataOutputStream(this.buffer);
	}

	/**
	 * An incoming packet over the received payload.
	 */
	public Packet(byte type, byte[] data) {
		this.type = type;
		this.input = new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * The payload writer; the same stream on every call.
	 */
	public DataOutputStream c() {
		return this.output;
	}

	/**
	 * The payload reader; the same stream on every call, so reads go on where the last one ended.
	 */
	public DataInputStream getStream() {
		return this.input;
	}

	/**
	 * The bytes written so far, for the writer thread.
	 */
	public byte[] getData() {
		return this.buffer.toByteArray();
	}
}
