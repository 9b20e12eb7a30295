/*
 * A one-time timer job that calls QuestBot.getEff1Id and then cancels its own timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class TimerCancelTask extends TimerTask {

	private final Timer timer;

	TimerCancelTask(QuestBot bot, Timer timer) {
		this.timer = timer;
	}

	public void run() {
		QuestBot.getEff1Id();
		
		this.timer.cancel();
	}

}
