/*
 * Runs as a background loop that sends queued Packet objects over its owning NetworkConnection.
 * Other code appends to queue. While the owner stays connected and encrypted, run drains the queue
 * oldest first, polling every 10 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class MessageWriter implements Runnable {

	private NetworkConnection owner;

	/**
	 * Vector's methods are synchronized, so other threads can add packets while run removes them.
	 */
	public final Vector queue;

	public MessageWriter(NetworkConnection owner) {
		this.owner = owner;
		this.queue = new Vector();
	}

	public final void run() {
		try {
			while (this.owner.connected) {
				// Until the owner is encrypted, packets are held in the queue rather than sent.
				if (this.owner.encrypted) {
					while (this.queue.size() > 0) {
						Packet c = (Packet) this.queue
								.elementAt(0);
						this.queue.removeElementAt(0);
						NetworkConnection.sendPacket(
								this.owner, c);
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException ignored) {
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
