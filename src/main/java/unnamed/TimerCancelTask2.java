package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-shot task that runs the bot's fourth step and then cancels its timer, so it never runs again.
 */
final class TimerCancelTask2 extends TimerTask {

	private final Timer timer;

	TimerCancelTask2(QuestBot bot, Timer timer) {
		this.timer = timer;
	}

	public final void run() {
		QuestBot.getHairId();
		this.timer.cancel();
	}
}
