// Stand-in for the game server that can't be had: it listens for the client on the game port
// (2228) and the data port (2229, same protocol) and runs one thread per connection.
package stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * java -jar stub-server.jar [port] [--host H] [--verbose] [--plain-key]
 * port is the game port (2228); the data port is port + 1. --plain-key sends the key {0}, which
 * makes the cipher a no-op (handy with a packet sniffer).
 */
public final class StubServer {
	static volatile boolean verbose, plainKey;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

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
		InetAddress addr = InetAddress.getByName(host);
		for (int p : new int[] {port, port + 1}) {
			ServerSocket server = new ServerSocket(p, 50, addr);
			Thread t = new Thread(() -> accept(server, p), "accept-" + p);
			t.start();
			log(null, "listening on " + host + ":" + p + (p == port ? " (game)" : " (data)"));
		}
		Thread ticker = new Thread(() -> {
			while (true) {
				try { Thread.sleep(250); } catch (InterruptedException e) { return; }
				Game.tick();
			}
		}, "ticker");
		ticker.setDaemon(true);
		ticker.start();
	}

	private static void accept(ServerSocket server, int port) {
		while (true) {
			try {
				Socket s = server.accept();
				Session session = new Session(s, port);
				log(session, "connected from " + s.getRemoteSocketAddress());
				new Thread(session, "session-" + session.no).start();
			} catch (IOException e) {
				log(null, "accept failed: " + e.getMessage());
			}
		}
	}

	static synchronized void log(Session s, String text) {
		System.out.println(LocalTime.now().format(TIME) + (s != null ? " [" + s + "] " : " ") + text);
	}
}
