/*
 * A Runnable watchdog for a ConnectTask. After 20 seconds, or earlier if interrupted, it checks
 * whether the connection is still connecting. If so, it closes the socket, flags the timeout,
 * clears both connection states and notifies the listener.
 */
package unnamed;

final class ShutdownTask implements Runnable {
   private ConnectTask owner;

   ShutdownTask(ConnectTask owner) {
      this.owner = owner;
   }

   // Aborts the connection attempt if it is still pending after 20 seconds.
   public final void run() {
      try {
         Thread.sleep(20000L);
      } catch (InterruptedException interrupted) {
         ;
      }

      if(this.owner.owner.connecting) {
         try {
            NetworkConnection.getSocket(this.owner.owner).close();
         } catch (Exception ignored) {
            ;
         }

         NetworkConnection.connectTimedOut = true;
         this.owner.owner.connecting = false;
         this.owner.owner.connected = false;
         NetworkConnection.listener.onOpen();
      }

   }
}
