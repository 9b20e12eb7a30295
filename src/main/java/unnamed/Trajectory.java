package unnamed;

/**
 * Một hạt chuyển động: giữ vị trí, vận tốc, bộ đếm tuổi và các thông số vẽ kèm theo.
 */
public final class Trajectory {
  public int x;
  public int y;
  public int targetX;
  public int targetY;
  public int angle;
  public int spin;
  public int colour;
  public int size;
  public int alpha;
  public byte kind;

  public Creature2 owner = null;

  public int age;
  public int lifetime;
  public int velocityX;
  public int velocityY;
  public int accelX;
  public int accelY;
  public boolean active = false;

  public Trajectory(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Trajectory() {}

  /** Tăng tuổi và dịch vị trí theo vận tốc. */
  public final void step() {
    // Only velocity moves the point here. accelX/accelY, lifetime and targetX/targetY are not
    // read.
    this.age++;
    this.x += this.velocityX;
    this.y += this.velocityY;
  }
}
