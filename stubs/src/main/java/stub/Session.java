// Stand-in for the game server that can't be had: one client connection, with the client's
// framing and XOR cipher (PROTOCOL.md section 2) and the little state a session carries.
package stub;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stub.Model.Account;
import stub.Model.Ch;
import stub.Model.Item;
import stub.Out.Frame;

final class Session implements Runnable {
	private static int counter;
	private static final SecureRandom RANDOM = new SecureRandom();

	final int no;
	final int port;
	private final Socket socket;
	private DataInputStream in;
	private OutputStream out;
	private byte[] key;
	private int sendIndex, recvIndex;
	private volatile boolean open = true;
	/**
	 * What is sent reaches the client this long after, as over a network: the client puts up its
	 * "please wait" after it sends a request, and an answer that came before would leave it standing.
	 */
	static final long LATENCY_MS = 5;
	private final ScheduledExecutorService outbox = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "outbox");
		t.setDaemon(true);
		return t;
	});

	// What the game keeps per connection (guarded by Game.LOCK).
	Account acc;
	Ch ch;
	int pendingChoice = -1;
	boolean tablesSent, diceOpen, auctionOpen;
	/** The chest shows (opened at an NPC, left with the map): a put or take refreshes it; the put mode's puts on coming back to a village leave it shut. */
	boolean chestOpen;
	/** Choices of the menus this client has open, by the action id it will send back (c->s -20). */
	final Map<Integer, String[]> menus = new HashMap<>();
	/** Choices of the open 60 dialog and the purpose of the open 69 item picker / -58 form. */
	String[] dialogChoices;
	String form;
	/** Items in the open upgrade / combine / gem screen, and that screen's type. */
	final List<Item> slots = new ArrayList<>();
	int screenType = -1;
	byte[] raceKeys;
	int raceIndex;
	/** A race's stage is open (until its result, c->s 43). */
	boolean racing;
	/** A party's crossing on its leader's ship: the map it lands on (-1 none) and when. */
	int crossTo = -1;
	long crossEnds;
	Model.Trade trade;

	Session(Socket socket, int port) {
		this.socket = socket;
		this.port = port;
		synchronized (Session.class) { this.no = ++counter; }
	}

	@Override
	public void run() {
		try {
			socket.setTcpNoDelay(true);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			handshake();
			while (open) {
				int type = recv();
				int length = (recv() << 8 & 0xFF00) | (recv() & 0xFF);
				byte[] payload = new byte[length];
				in.readFully(payload);
				for (int i = 0; i < length; i++) payload[i] = decipher(payload[i]);
				Game.handle(this, type, payload);
			}
		} catch (EOFException e) {
			StubServer.log(this, "closed by the client");
		} catch (IOException e) {
			if (open) StubServer.log(this, "connection error: " + e.getMessage());
		} finally {
			close();
			Game.disconnected(this);
		}
	}

	/** c->s -27 (plain) is answered with a plain -27 carrying a fresh key; the cipher starts after it. */
	private void handshake() throws IOException {
		int type = in.readByte();
		int length = in.readUnsignedShort();
		in.readFully(new byte[length]);
		if (type != -27) throw new IOException("the first frame is " + type + ", not -27");
		int n = StubServer.plainKey ? 1 : 8;
		byte[] raw = new byte[n];
		if (!StubServer.plainKey) RANDOM.nextBytes(raw);
		Out o = new Out().b(-27).s(1 + n).b(n).raw(raw);
		synchronized (this) { out.write(o.bytes()); out.flush(); }
		byte[] k = raw.clone();
		for (int i = 0; i < k.length - 1; i++) k[i + 1] ^= k[i];
		key = k;
		StubServer.log(this, "key sent (" + n + " bytes)");
	}

	private int recv() throws IOException { return decipher(in.readByte()); }

	private byte decipher(byte b) {
		byte r = (byte) (key[recvIndex] ^ b);
		recvIndex = (recvIndex + 1) % key.length;
		return r;
	}

	/** Sends one command: [type][u16 or u32 length][payload], every byte ciphered. */
	synchronized void send(Frame f) {
		if (!open) return;
		byte[] d = f.data();
		if (!f.isLong() && d.length > 0xFFFF) {
			StubServer.log(this, "dropped " + f.type() + ": " + d.length + " bytes do not fit a u16 length");
			return;
		}
		Out o = new Out().b(f.type());
		if (f.isLong()) o.i(d.length); else o.s(d.length);
		byte[] frame = o.raw(d).bytes();
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) (key[sendIndex] ^ frame[i]);
			sendIndex = (sendIndex + 1) % key.length;
		}
		outbox.schedule(() -> {
			try {
				out.write(frame);
				out.flush();
				if (StubServer.verbose) StubServer.log(this, "-> " + f.type() + " (" + d.length + " bytes)");
			} catch (IOException e) {
				StubServer.log(this, "write failed: " + e.getMessage());
				close();
			}
		}, LATENCY_MS, TimeUnit.MILLISECONDS);
	}

	/** Ends the connection once what was sent before has gone out. */
	synchronized void close() {
		open = false;
		if (outbox.isShutdown()) return;
		outbox.schedule(() -> {
			try { socket.close(); } catch (IOException ignored) { }
		}, LATENCY_MS, TimeUnit.MILLISECONDS);
		outbox.shutdown();
	}

	@Override
	public String toString() {
		return "#" + no + ":" + port + (ch != null ? " " + ch.name : acc != null ? " " + acc.user : "");
	}
}
