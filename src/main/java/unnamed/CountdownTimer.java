/*
 * Counts a number of seconds down against the frame clock GameScreen2.lastFrameTime and draws what
 * is left as text through Fonts. setTimer must run first so the tick reference matches the clock.
 * After that, tick is called repeatedly and takes whole elapsed seconds off the count. draw always
 * formats through formatTime. drawText uses formatTime below one hour, and at one hour or more
 * lays out the parts itself with a separately drawn blinking colon.
 */
package unnamed;

public final class CountdownTimer {
	public int seconds = 0;
	private long lastTick = 0;
	public String title = "";
	public byte mode = 0;
	public int scoreLeft = 0;
	public int scoreRight = 0;

	/**
	 * Resets the reference tick to the current frame time, so elapsed time counts from this call
	 * and not from any earlier one.
	 */
	public final void setTimer(int seconds) {
		this.seconds = seconds;
		this.lastTick = GameScreen2.lastFrameTime;
	}

	/**
	 * Treats the clock as milliseconds and takes one second per 1000 elapsed. Example: a gap of
	 * 3500 takes 3 seconds and moves lastTick on by 3000, leaving 500 in hand. Because the second
	 * check needs more than 1000, a gap of exactly 1000 waits one more frame.
	 */
	public final void tick() {
		if (this.seconds > 0) {
			// catch up on several elapsed seconds at once
			if ((GameScreen2.lastFrameTime - this.lastTick) > 2000L) {
				final short deltaSeconds = (short) ((GameScreen2.lastFrameTime - this.lastTick)
						/ 1000);
				// The catch-up can push seconds below zero, for example 1 minus 3; draw clamps
				// that to 0.
				this.seconds -= deltaSeconds;
				this.lastTick += deltaSeconds * 1000;
			}
			if ((GameScreen2.lastFrameTime - this.lastTick) > 1000L) {
				this.seconds--;
				this.lastTick += 1000;
			}
		}
	}

	/**
	 * Clamps a negative count to 0 before formatting, so the display never shows a value past
	 * zero.
	 */
	public final void draw(Painter g, Fonts f, int x, int y,
			int maxTextWidth) {
		f.drawText(
				g, CountdownTimer.formatTime(this.seconds > 0 ? this.seconds
						: 0),
				x, y, 2);
	}

	public final void drawText(Painter g, Fonts f, int x, int y,
			int maxTextWidth) {
		// Above one hour, hours are padded to two digits and minutes are drawn after them at the
		// hours' width plus 4. The colon is a separate draw, so blinking does not shift the
		// digits.
		if (this.seconds >= 3600) {
			String str = "";
			final int minutes;
			int timeMinute = (minutes = (this.seconds / 60)) / 60;
			final int timeSecond = minutes % 60;
			if (timeMinute < 10) {
				str = new StringBuffer().append(0).append(timeMinute)
						.toString();
			} else {
				str = new StringBuffer().append(timeMinute).toString();
			}
			f.drawText(g, str, x, y, 0);
			final int widthOffset = f.stringWidth(str);
			// blinking separator
			if (GameScreen2.frameTick % 25 < 20) {
				f.drawText(
						g, ":", x + widthOffset + 1, y, 0);
			}
			str = "";
			if (timeSecond < 10) {
				str = new StringBuffer().append(str).append(0)
						.append(timeSecond).toString();
			} else {
				str = new StringBuffer().append(str).append(timeSecond)
						.toString();
			}
			f.drawText(
					g, str, x + widthOffset + 4, y, 0);
		} else {
			f.drawText(
					g, CountdownTimer.formatTime(this.seconds), x, y, 0);
		}
	}

	/**
	 * Gives "H:MM" from one hour up, where the colon turns into a space for 5 of every 25 frame
	 * ticks. Below an hour it gives "MM:SS" with both fields padded to two digits. Examples: 125
	 * gives "02:05" and 3725 gives "1:02".
	 */
	public static String formatTime(int time) {
		String string = "";
		if (time >= 3600) {
			final int i;
			string = new StringBuffer(String.valueOf(string)).append(
					((i = time / 60) / 60)).toString();
			if (GameScreen2.frameTick % 25 < 20) {
				string = new StringBuffer(String.valueOf(string)).append(
						":").toString();
			} else {
				string = new StringBuffer(String.valueOf(string)).append(" ")
						.toString();
			}
			if (i % 60 < 10) {
				string = new StringBuffer(String.valueOf(string)).append(0)
						.append((i % 60)).toString();
			} else {
				string = new StringBuffer(String.valueOf(string)).append(
						(i % 60)).toString();
			}
		} else {
			if (time < 60) {
				string = new StringBuffer(String.valueOf(string)).append("00")
						.toString();
			} else if (time < 600) {
				string = new StringBuffer(String.valueOf(string)).append(0)
						.append((time / 60)).toString();
			} else {
				string = new StringBuffer(String.valueOf(string)).append(
						(time / 60)).toString();
			}
			if (time % 60 < 10) {
				string = new StringBuffer(String.valueOf(string)).append(":")
						.append(0).append(time % 60).toString();
			} else {
				string = new StringBuffer(String.valueOf(string)).append(":")
						.append((time % 60)).toString();
			}
		}
		return string;
	}
}
