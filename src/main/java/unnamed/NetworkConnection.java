package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The one socket link to the game server. Packets built by PacketSender are queued here and sent
 * by a MessageWriter thread once the key from packet -27 has arrived; a PacketReaderTask thread
 * reads the server's packets and hands them to the listener.
 *
 * A frame is [type][u16 length][payload] both ways; the server's types -39, -101, -93 and 76
 * carry a u32 length instead. After the key arrives every byte, type and length included, is
 * XORed with the key, one running index for each direction.
 */
public final class NetworkConnection implements MessageListener {

	private static NetworkConnection instance;

	/** Receives every incoming packet and the connection failures. */
	public static EventListener listener;
	/** Set by the connect watchdog; the failed attempt then reports nothing more. */
	public static boolean connectTimedOut;
	/** Frames read since start. */
	public static int messageCount;

	public boolean connecting;
	public boolean connected;
	/** Set when the key has arrived; from then on every byte is ciphered and the queue is sent. */
	public boolean encrypted;
	public DataInputStream input;
	/** The reader thread. */
	public Thread workerThread;
	/** When the socket was opened. */
	public long timestamp;
	public byte[] cipherKey;
	public int bytesReceived;

	private SocketClient socket;
	private DataOutputStream output;
	private MessageWriter sendQueue;
	private int readIndex;
	private int writeIndex;

	private NetworkConnection() {
		this.sendQueue = new MessageWriter(this);
	}

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static NetworkConnection getInstance() {
		if (instance == null) {
			instance = new NetworkConnection();
		}
		return instance;
	}

	public static void setListener(EventListener l) {
		listener = l;
	}

	/**
	 * Opens host:port on a ConnectTask thread. Packets queued before are kept and leave once the
	 * key has arrived.
	 */
	public final void connect(String host, int port) {
		this.encrypted = false;
		this.cipherKey = null;
		this.readIndex = 0;
		this.writeIndex = 0;
		new Thread(new ConnectTask(this, host, port)).start();
	}

	/**
	 * Drops the link without telling the listener, and the packets not yet sent with it (its reader
	 * leaves the next link alone: PacketReaderTask).
	 */
	public final void disconnect() {
		this.connected = false;
		this.connecting = false;
		resetState(this);
	}

	public final boolean isConnected() {
		return this.connected;
	}

	/**
	 * Queues an outgoing packet for the writer thread.
	 */
	public final void onMessage(Packet message) {
		this.sendQueue.queue.addElement(message);
	}

	static void setSocket(NetworkConnection conn, SocketClient socket) {
		conn.socket = socket;
	}

	static SocketClient getSocket(NetworkConnection conn) {
		return conn.socket;
	}

	static void setOutput(NetworkConnection conn, DataOutputStream output) {
		conn.output = output;
	}

	static MessageWriter getSendQueue(NetworkConnection conn) {
		return conn.sendQueue;
	}

	/**
	 * Writes one frame, [type][u16 length][payload], ciphered byte by byte once encrypted is set.
	 */
	static void sendPacket(NetworkConnection conn, Packet packet) throws IOException {
		final byte[] data = packet.getData();
		final byte[] frame = new byte[data.length + 3];
		frame[0] = packet.type;
		frame[1] = (byte) (data.length >> 8);
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		if (conn.encrypted) {
			for (int i = 0; i < frame.length; i++) {
				frame[i] = (byte) (conn.cipherKey[conn.writeIndex] ^ frame[i]);
				conn.writeIndex = (conn.writeIndex + 1) % conn.cipherKey.length;
			}
		}
		conn.output.write(frame);
		conn.output.flush();
	}

	/**
	 * Deciphers the next received byte; the key index runs on over the whole incoming stream.
	 */
	static byte decryptByte(NetworkConnection conn, byte b) {
		final byte result = (byte) (conn.cipherKey[conn.readIndex] ^ b);
		conn.readIndex = (conn.readIndex + 1) % conn.cipherKey.length;
		return result;
	}

	/**
	 * Reads the rest of a long frame (types -39, -101, -93, 76): [u32 length][payload].
	 */
	static Packet readPacket(NetworkConnection conn, byte type) throws IOException {
		int length = 0;
		for (int i = 0; i < 4; i++) {
			byte b = conn.input.readByte();
			if (conn.encrypted) {
				b = decryptByte(conn, b);
			}
			length = length << 8 | (b & 0xFF);
		}
		final byte[] data = new byte[length];
		conn.input.readFully(data);
		if (conn.encrypted) {
			for (int i = 0; i < length; i++) {
				data[i] = decryptByte(conn, data[i]);
			}
		}
		conn.bytesReceived += length + 5;
		return new Packet(type, data);
	}

	/**
	 * Hands an incoming packet to the listener, on the reader thread.
	 */
	static void dispatchMessage(Packet packet) {
		listener.handleEvent(packet);
	}

	/**
	 * Closes the streams and the socket and clears the flags, the key and the send queue. Packets queued from
	 * now on wait for the next connect().
	 */
	static void resetState(NetworkConnection conn) {
		conn.connected = false;
		conn.connecting = false;
		conn.encrypted = false;
		conn.cipherKey = null;
		conn.readIndex = 0;
		conn.writeIndex = 0;
		try {
			if (conn.input != null) {
				conn.input.close();
			}
			if (conn.output != null) {
				conn.output.close();
			}
		} catch (IOException e) {
		}
		conn.input = null;
		conn.output = null;
		if (conn.socket != null) {
			try {
				conn.socket.close();
			} catch (RuntimeException e) {
				// A refused connect leaves the SocketClient without its connection; close() then does nothing.
			}
			conn.socket = null;
		}
		conn.sendQueue.queue.removeAllElements();
		conn.sendQueue = new MessageWriter(conn);
	}
}
