/*
 * One-shot task that calls QuestBot.moveVertical and then cancels its Timer, so no later scheduled
 * runs happen.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class TimerStopTask
  extends TimerTask
{
  private final Timer timer;
  
  TimerStopTask(QuestBot paramQuestBot, Timer paramTimer)
  {
    this.timer = paramTimer;
  }
  
  public final void run()
  {
    QuestBot.moveVertical();
    this.timer.cancel();
  }
}
