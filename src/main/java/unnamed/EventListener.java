/*
 * Declares three callbacks: one receiving a Packet, plus open and close hooks.
 */
package unnamed;

public abstract interface EventListener {
	void handleEvent(Packet packet);
	void onOpen();
	void onClose();
}
