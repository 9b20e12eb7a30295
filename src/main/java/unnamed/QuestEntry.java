/*
 * Holds one text entry with a name, size, style and kind, and works out how far its text exceeds
 * the space left on a screen capped at 260 pixels wide. The constants give the kind values; -1 is
 * also the kind left by the no-argument constructor.
 */
package unnamed;

public final class QuestEntry {
   public String name;
   public String text;
   public int width;
   public int height;
   public int overflow;
   public short style;
   public byte kind = (byte)-1;
   public static byte NONE = (byte)-1;
   public static byte PLAIN = 0;
   public static byte HIGHLIGHT = 1;
   public static byte WARNING = 2;

   public QuestEntry() {
   }

   public QuestEntry(String name, String text, int height, int width, short style, byte kind) {
      this.name = name;
      this.text = text;
      this.width = width;
      this.height = height;
      this.style = style;
      this.kind = kind;
      int maxWidth;
      // Example: screenWidth 240 leaves 240 - 130 = 110 pixels, and text 150 wide gives overflow
      // 40 plus a 30 margin, so 70. Text that fits leaves overflow at zero or below, with no
      // margin added.
      if((maxWidth = 260) > GameCanvas.screenWidth) {
         maxWidth = GameCanvas.screenWidth;
      }

      int available = (maxWidth -= 130);
      this.overflow = Fonts.labelFont.stringWidth(text) - available;
      if(this.overflow > 0) {
         this.overflow += 30;
      }

   }
}
