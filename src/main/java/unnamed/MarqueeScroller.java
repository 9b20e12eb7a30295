/*
 * Scrolls text that is wider than its view back and forth: setText measures the text and sets
 * scrollRange, and each advance call, after a ten-call pause from setText, moves scrollPos by
 * scrollStep and turns back once it passes -10 or scrollRange.
 */
package unnamed;

public final class MarqueeScroller {
   public int scrollRange = 0;
   public int viewWidth;
   public int scrollStep = 2;
   public int scrollPos;
   public int pauseTicks;
   public boolean scrolling = false;
   private boolean reversing = false;

   public MarqueeScroller(int viewWidth) {
      this.viewWidth = viewWidth;
   }

   public final void setText(String text, Fonts font) {
      int width = font.stringWidth(text);
      this.scrollPos = 0;
      this.pauseTicks = 0;
      this.reversing = false;
      if (width > this.viewWidth) {
         // E.g. text 150 wide in a 100-wide view gives 150 - 100 + 20 = 70, so it scrolls 20 past
         // the text's end.
         this.scrollRange = width - this.viewWidth + 20;
         this.scrolling = true;
      } else {
         this.scrolling = false;
      }

   }

   public final void advance() {
      if (this.scrolling) {
         ++this.pauseTicks;
         // Scrolling only starts after a short pause
         if (this.pauseTicks > 10) {
            if (!this.reversing) {
               this.scrollPos += this.scrollStep;
            } else {
               this.scrollPos -= this.scrollStep;
            }
         }

         // The direction flips only after a bound is passed, so scrollPos can overshoot by one
         // step.
         if (this.scrollPos > this.scrollRange || this.scrollPos < -10) {
            this.reversing = !this.reversing;
         }
      } else {
         this.scrollPos = 0;
         this.pauseTicks = 0;
      }

   }
}
