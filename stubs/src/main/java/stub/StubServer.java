// Stand-in for the game server that can't be had: it listens for the client on the game port
// (2228) and the data port (2229, same protocol) and runs one thread per connection.
package stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * java -jar stub-server.jar [port] [--host H] [--verbose] [--plain-key]
 * port is the game port (2228); the data port is port + 1. --plain-key sends the key {0}, which
 * makes the cipher a no-op (handy with a packet sniffer). Tests call start() and stop().
 */
public final class StubServer {
	static volatile boolean verbose, plainKey;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
	private static final List<ServerSocket> servers = new ArrayList<>();
	private static Thread ticker;

	private StubServer() {}

	public static void main(String[] args) throws IOException {
		int port = 2228;
		String host = "127.0.0.1";
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--host" -> host = args[++i];
				case "--verbose", "-v" -> verbose = true;
				case "--plain-key" -> plainKey = true;
				default -> port = Integer.parseInt(args[i]);
			}
		}
		start(host, port, port + 1);
	}

	/**
	 * Listens on gamePort and dataPort of host (the client always downloads its data on 2229) and
	 * starts the world's clock; stop() ends both. Throws, with nothing left open, when a port is
	 * taken.
	 */
	public static synchronized void start(String host, int gamePort, int dataPort) throws IOException {
		InetAddress addr = InetAddress.getByName(host);
		try {
			for (int p : new int[] {gamePort, dataPort}) {
				ServerSocket server = new ServerSocket(p, 50, addr);
				servers.add(server);
				new Thread(() -> accept(server, p), "accept-" + p).start();
				log(null, "listening on " + host + ":" + p + (p == gamePort ? " (game)" : " (data)"));
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
		ticker = new Thread(() -> {
			while (true) {
				try { Thread.sleep(250); } catch (InterruptedException e) { return; }
				Game.tick();
			}
		}, "ticker");
		ticker.setDaemon(true);
		ticker.start();
	}

	/** Closes the listening ports and stops the clock; open connections end with their client. */
	public static synchronized void stop() {
		for (ServerSocket server : servers) {
			try { server.close(); } catch (IOException ignored) { }
		}
		servers.clear();
		if (ticker != null) ticker.interrupt();
		ticker = null;
	}

	private static void accept(ServerSocket server, int port) {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Session session = new Session(s, port);
				log(session, "connected from " + s.getRemoteSocketAddress());
				new Thread(session, "session-" + session.no).start();
			} catch (IOException e) {
				if (!server.isClosed()) log(null, "accept failed: " + e.getMessage());
			}
		}
	}

	static synchronized void log(Session s, String text) {
		System.out.println(LocalTime.now().format(TIME) + (s != null ? " [" + s + "] " : " ") + text);
	}
}
