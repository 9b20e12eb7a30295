/*
 * Builds a Packet through createFrame and hands it to the shared NetworkConnection listener
 * through submit, so createFrame must come first.
 */
package unnamed;

public class FrameHolder {

    private MessageListener scheduler = NetworkConnection.getInstance();
    protected Packet frame;

    public FrameHolder() {
    }

    public final void submit() {
        scheduler.onMessage(frame);
    }

    public final void createFrame(byte opCode) {
        frame = new Packet(opCode);
    }

}
