/*
 * Lays out a row of IconTextEntry items, each 29 wide with a 3 gap. When the row is wider than
 * maxRange, refreshGroup moves offset back and forth between the two ends, pausing at each, and
 * draw shifts the items left by offset. refreshGroup must be called each tick for the scroll to
 * advance.
 */
package unnamed;

/**
 * Một hàng các mục; khi tổng bề rộng vượt quá maxRange, hàng được cuộn qua lại kiểu zigzag.
 */
public final class WaveAnimator {
  public short count;
  public int amount;
  public int itemId;

  public byte groupType;
  private int offset;
  private int timer;
  private int speed = 1;
  private boolean reverse = false;
  private int range = 0;
  private int itemWidth = 29;
  public boolean overflowing = false;
  public ObjectList entries = new ObjectList();

  private int maxRange = 93;
  private int pauseTicks = 20;
  private boolean paused = false;
  private int resumeTime;

  public WaveAnimator(int y, byte type, short count) {
    this.itemId = y;
    this.groupType = type;
    this.count = count;
    // 4 items give 32 * 4 - 3 = 125, which exceeds 93 and leaves a range of 32. 3 items give
    // exactly 93 and do not overflow.
    int totalWidth = (this.itemWidth + 3) * this.count - 3;
    this.offset = 0;
    this.timer = 0;
    this.reverse = false;
    if (totalWidth > this.maxRange) {
      this.range = totalWidth - this.maxRange;
      this.overflowing = true;
    } else {
      this.overflowing = false;
    }
  }

  /** Vẽ các mục, dịch theo offset khi hàng bị tràn. */
  public final void draw(Painter g, int baseX, int baseY) {
    // With these widths, overflowing already implies at least 4 items. Otherwise the first three
    // slots are drawn in place and null entries are skipped.
    if (this.overflowing && this.count > 3) {
      for (int i = 0; i < this.count; i++) {
        IconTextEntry item = (IconTextEntry) this.entries.get(i);
        item.drawItem(g, baseX - this.offset + (this.itemWidth + 3) * i + this.itemWidth / 2, baseY + this
                          .itemWidth / 2, this.itemWidth);
      }
    } else {
      for (int i = 0; i < 3; i++) {
        IconTextEntry item = (IconTextEntry) this.entries.get(i);
        if (item != null) {
          item.drawItem(g, baseX + (this.itemWidth + 3) * i + this.itemWidth / 2, baseY + this.itemWidth / 2, this
                            .itemWidth);
        }
      }
    }
  }

  /** Cập nhật offset cuộn qua lại, dừng một lúc ở mỗi đầu. */
  public final void refreshGroup() {
    if (this.overflowing) {
      this.timer++;
      if (this.paused) {
        if (this.timer > this.resumeTime) {
          this.paused = false;
        } else {
          return;
        }
      }
      // Scrolling starts once timer passes 10. With range 32 and speed 1, the offset reaches 33,
      // then reverses and pauses 20 ticks. It then runs down to -1, so it moves between -1 and 33.
      if (this.timer > 10) {
        if (!this.reverse) {
          this.offset += this.speed;
        } else {
          this.offset -= this.speed;
        }
      }
      if (this.offset > this.range || this.offset < 0) {
        this.reverse = !this.reverse;
        this.paused = true;
        this.resumeTime = this.timer + this.pauseTicks;
      }
    } else {
      // A row that fits is held at rest, so the scroll restarts from zero if it overflows again.
      this.offset = 0;
      this.timer = 0;
      this.paused = false;
    }
  }
}
