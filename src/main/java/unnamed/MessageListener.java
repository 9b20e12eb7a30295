/*
 * Callback interface that takes one Packet per onMessage call.
 */
package unnamed;

public interface MessageListener
{
    void onMessage(Packet message);
}
