/*
 * Draws a thin vertical scroll indicator: a hollow track outline plus a filled thumb that follows
 * a scroll position and shrinks when the position runs past either end. init fixes the geometry
 * and track length, update maps a position to thumbOffset and bounceOffset, and draw renders only
 * from those fields.
 */
package unnamed;

public final class Divider {
   private int x;
   private int y;
   private int height;
   private int color;
   private int thumbOffset;
   private int trackLength;
   /**
    * Shared by all instances; init resets it to defaultThumbSize.
    */
   public static int thumbSize = 24;
   public static int defaultThumbSize = 24;
   /**
    * Overscroll amount from -12 to 12: negative past the top, positive past the bottom. Its size
    * is taken off the thumb height.
    */
   private int bounceOffset = 0;

   public final void init(int x, int y, int height, int unused) {
      this.x = x;
      this.y = y;
      this.height = height;
      this.color = -7967666;
      thumbSize = defaultThumbSize;
      this.trackLength = this.height - defaultThumbSize;
   }

   public final void draw(Painter painter) {
      painter.setColor(this.color);
      painter.fillRect(this.x - 2, this.y - 1, 3, 1);
      painter.fillRect(this.x - 3, this.y, 1, this.height - 1);
      painter.fillRect(this.x + 1, this.y, 1, this.height - 1);
      painter.fillRect(this.x - 2, this.y + this.height - 1, 3, 1);
      // Past the bottom, the shrunken thumb is pushed down by the same amount, so its lower edge
      // stays on the track end.
      if(this.bounceOffset <= 0) {
         painter.fillRect(this.x - 2, this.y + this.thumbOffset, 3, thumbSize - MathUtils.abs(this.bounceOffset));
      } else {
         painter.fillRect(this.x - 2, this.y + this.thumbOffset + MathUtils.abs(this.bounceOffset), 3, thumbSize - MathUtils.abs(this.bounceOffset));
      }

   }

   public final void update(int position, int total) {
      // A total of zero or less leaves the previous thumb state unchanged and avoids dividing by
      // zero.
      if(total <= 0) {
         return;
      }

      // Example: height 100 gives trackLength 76. Position 50 of 100 gives offset 38. Position 150
      // gives 114, which is 38 over, so bounceOffset is 38 / 18 = 2 and the thumb pins at 76.
      this.thumbOffset = position * this.trackLength / total;
      if(this.thumbOffset >= 0 && this.thumbOffset <= this.trackLength) {
         this.bounceOffset = 0;
         return;
      }

      // overscroll shrinks the thumb against the track ends
      if(this.thumbOffset > this.trackLength) {
         this.bounceOffset = (this.thumbOffset - this.trackLength) / 18;
         this.thumbOffset = this.trackLength;
      }

      if(this.thumbOffset < 0) {
         this.bounceOffset = this.thumbOffset / 18;
         this.thumbOffset = 0;
      }

      if(this.bounceOffset > 12) {
         this.bounceOffset = 12;
         return;
      }

      if(this.bounceOffset < -12) {
         this.bounceOffset = -12;
      }

   }
}
