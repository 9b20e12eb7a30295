package unnamed;

/**
 * Một hạt hiệu ứng: vị trí, vận tốc, tuổi và các thông số vẽ do nơi tạo ra nó đặt.
 */
public final class Projectile {
  public int x;
  public int y;
  public int dx;
  public int dy;
  public int age;
  public int alpha;
  public int color;
  public int maxFrames;
  public int type;
  public int range;
  public int damage;
  public int radius;
  public int frames;
  public int count;
  public int flags;
  public int frame;
  public int elevation;

  public Creature2 owner;
  public TiledSprite target;
  public boolean dead;
  public boolean visible;

  public Projectile(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Projectile() {}

  /** Tăng tuổi và dịch vị trí theo vận tốc. */
  public final void advance() {
    this.age++;
    this.x += this.dx;
    this.y += this.dy;
  }
}
