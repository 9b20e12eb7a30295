package unnamed;

import java.io.DataInputStream;

/**
 * Một bản ghi dữ liệu đọc từ stream và lưu vào {@link MonsterLoader#templateCache} theo id. Bản ghi có flags = 1
 * giữ hai giá trị sprite và một mảng frames; các bản ghi khác giữ một giá trị {@link #extra}.
 */
public final class EntityDef {
  // Some comments in this class still name members by the older names of the code they were written
  // for: MonsterLoader is Monster, templateCache is monsterCache.
  public int id;
  public short spriteA;
  public short spriteB;
  public boolean loaded = false;
  public byte type;
  public int param1;
  public int param2;
  public short[] frames;
  public String name = "";
  public long requestTime = 0;
  public byte flags;
  public byte category;
  public short value;
  public short extra;

  public EntityDef(int id) {
    this.id = id;
  }

  /**
   * Arguments go to fields by position: id, param1, param2, type, name, flags, value, category.
   * readAll passes cost third, so cost lands in param2 and the second stream short in value.
   */
  private EntityDef(int cost, int durability, int dmgRatio, byte power, String name, byte range, short unitPrice,
      byte priceType) {
    this.id = cost;
    this.param1 = durability;
    this.param2 = dmgRatio;
    this.type = power;
    this.name = name;
    this.flags = range;
    this.value = unitPrice;
    this.category = priceType;
  }

  private void setFrames(short spriteA, short spriteB, short[] frames) {
    this.spriteA = spriteA;
    this.spriteB = spriteB;
    this.frames = frames;
  }

  /**
   * Đọc một danh sách bản ghi từ stream rồi đặt WorldLoader.sceneActive; nếu stream null thì gửi lệnh 15.
   * Khi readMapAck bật, đọc thêm số phiên bản và lưu với khóa "VerdataMon".
   */
  public static void readAll(DataInputStream in, boolean readMapAck) {
    try {
      if (in == null) {
        PacketSender.getInstance().sendDataRequest((byte) 15);
        return;
      }
      // A record is: id short, UTF name, two shorts, int and three bytes. With flags 1 it then has
      // two shorts, a count byte, and per slot a presence byte followed by a short only when that
      // byte is 1. Otherwise it has one short. A count byte above 127 reads negative, so the array
      // allocation throws.
      int count = in.readShort();
      for (int i = 0; i < count; i++) {
        int id = in.readShort();
        String name = in.readUTF();
        short param1 = in.readShort();
        short param2 = in.readShort();
        int cost = in.readInt();
        byte power = in.readByte();
        byte flags = in.readByte();
        byte priceType = in.readByte();
        EntityDef entity = new EntityDef(id, param1, cost, power, name, flags, param2, priceType);
        if (flags == 1) {
          short a = in.readShort();
          short b = in.readShort();
          short[] sprites = new short[in.readByte()];
          // Slots without a presence byte of 1 stay -1.
          for (int w = 0; w < sprites.length; w++) sprites[w] = -1;
          for (int w = 0; w < sprites.length; w++) {
            if (in.readByte() == 1) sprites[w] = in.readShort();
          }
          entity.setFrames(a, b, sprites);
        } else {
          entity.extra = in.readShort();
        }
        entity.loaded = true;
        // Entries are keyed by the decimal id, so a repeated id replaces the earlier entry.
        Monster.monsterCache.put(id + "", entity);
      }
      // This is set only after every record parses. An exception skips this flag.
      WorldLoader.sceneActive = true;
      if (readMapAck) {
        // The version short follows the last record.
        PacketSender.pendingShortA = in.readShort();

                Account.verify(PacketSender.pendingShortA, "VerdataMon");
      }
    } catch (Exception e) {
            e.printStackTrace();    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads one record in the readAll layout and closes the stream. Any read error, a null stream
   * included, is caught and printed.
   */
  public static void readOne(DataInputStream in) {
    try {
      int id = in.readShort();
      String name = in.readUTF();
      short param1 = in.readShort();
      short param2 = in.readShort();
      int cost = in.readInt();
      byte power = in.readByte();
      byte flags = in.readByte();
      byte priceType = in.readByte();
      EntityDef entity = new EntityDef(id, param1, cost, power, name, flags, param2, priceType);
      if (flags == 1) {
        short a = in.readShort();
        short b = in.readShort();
        short[] sprites = new short[in.readByte()];
        for (int i = 0; i < sprites.length; i++) sprites[i] = -1;
        for (int i = 0; i < sprites.length; i++) {
          if (in.readByte() == 1) sprites[i] = in.readShort();
        }
        entity.setFrames(a, b, sprites);
      } else {
        entity.extra = in.readShort();
      }
      entity.loaded = true;
      // The answer to getPet's request: it counts from now, or getPet would ask again at once.
      entity.requestTime = GameScreen2.lastFrameTime;
      Monster.monsterCache.put(id + "", entity);
    } catch (Exception e) {
            e.printStackTrace();    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
