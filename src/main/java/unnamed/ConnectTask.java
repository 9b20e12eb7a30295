/*
 * Opens a socket connection on a background thread, then wires the owner NetworkConnection's
 * output, input, send queue and packet-reader thread to it and sends an opening packet. On
 * failure, it waits briefly and reports through the static listener unless the attempt has been
 * marked as timed out.
 */
package unnamed;

final class ConnectTask implements Runnable {
	private final String host;
	private final int port;
	final NetworkConnection owner;

	ConnectTask(final NetworkConnection owner, final String host, final int port) {
		this.owner = owner;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		// If connectTimedOut is set again while the failure path sleeps, the error is dropped
		// without a disconnect or listener call.
		NetworkConnection.connectTimedOut = false;
		// Starts a companion thread that is given this task before any socket work. The reset of
		// connectTimedOut just above keeps a flag left from an earlier attempt from silencing this
		// attempt's failure.
		new Thread(new ShutdownTask(this)).start();
		this.owner.connecting = true;
		// Priority 1 is Thread.MIN_PRIORITY, so the blocking connect yields to other threads.
		Thread.currentThread().setPriority(1);
		owner.connected = true;
		try {
			NetworkConnection.setSocket(owner, new SocketClient(this.host, this.port));
			NetworkConnection.setOutput(this.owner, NetworkConnection.getSocket(this.owner).openOutput());
			this.owner.input = NetworkConnection.getSocket(this.owner).openInput();
			new Thread(NetworkConnection.getSendQueue(this.owner)).start();
			this.owner.workerThread = new Thread(new PacketReaderTask(this.owner));
			this.owner.workerThread.start();
			this.owner.timestamp = System.currentTimeMillis();
			NetworkConnection.sendPacket(this.owner, new Packet((byte) -27));
			// connecting is cleared only on success; the catch block never resets it itself.
			this.owner.connecting = false;
		} catch (final Exception e) {
			try {
				// Waits 500 ms before reporting, giving connectTimedOut time to change.
				Thread.sleep(500L);
			} catch (final InterruptedException ex) {
			}
			if (NetworkConnection.connectTimedOut) {
				return;
			}
			// With no listener set, the failure is swallowed and no disconnect happens.
			if (NetworkConnection.listener != null) {
				this.owner.disconnect();
				NetworkConnection.listener.onOpen();
			}
		}
	}
}
