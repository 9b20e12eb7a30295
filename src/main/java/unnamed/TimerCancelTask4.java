package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class TimerCancelTask4 extends TimerTask {

    private final Timer timer;

    TimerCancelTask4(QuestBot owner, Timer timer) {
        this.timer = timer;
    }

    /**
     * First timed quest action: runs QuestBot.moveHorizontal once, then cancels its own timer so
     * it never repeats.
     */
    public final void run() {
        QuestBot.moveHorizontal();
        this.timer.cancel();
    }
}
