package unnamed;

import java.util.Vector;

/**
 * Background job queue. The constructor starts its thread, which runs the Runnables put in queue
 * one at a time, oldest first. A job leaves the queue only after it has run, so an empty queue
 * means every job has finished.
 */
public final class Timer2 implements Runnable {
    public static Vector queue = new Vector();

    public Timer2() {
        new Thread(this).start();
    }

    /**
     * Polls the queue every 10 ms.
     */
    public final void run() {
        while (true) {
            while (queue.size() > 0) {
                Runnable job = (Runnable) queue.elementAt(0);
                job.run();
                queue.removeElementAt(0);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
