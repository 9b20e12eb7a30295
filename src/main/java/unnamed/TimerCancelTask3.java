/*
 * One-shot timer task: it calls QuestBot.findLinkedItem, then cancels its timer so nothing more
 * runs on it.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class TimerCancelTask3 extends TimerTask {

    private final Timer timer;

    TimerCancelTask3(QuestBot owner, Timer timer) {
        this.timer = timer;
    }

    public final void run() {
        QuestBot.findLinkedItem();
        this.timer.cancel();
    }
}
