/*
 * Floating popups of text or numbers that rise from a point, slow down and, for numeric kinds,
 * drop or drift away. Constructors pick the font, speeds (stepX, stepY) and the frame count at
 * which visible is set (scale) from kind. move advances position, counters and the count-up value
 * by one tick, and paint draws the current state with a renderer chosen by the same kind codes.
 * Kinds 13 to 17, 20 to 22 and 25 go through NumberRenderer and the numeric slow-down rules; other
 * kinds draw text with a Fonts font.
 */
package unnamed;

public final class ChatMessage extends Mover {
   private String text;
   private int kind;
   private int cooldown;
   private int iconId;
   private int secondIconId;
   private int stepInterval;
   private int stepCounter;
   private int displayedValue;
   private int idleTicks;
   private int growStep;
   private Fonts font;
   private boolean flagged = false;
   private boolean animated = false;
   /**
    * Counts the numeric popups created so far; its value picks each new popup's sideways drift and
    * slow-down interval.
    */
   private static int instanceCount = 0;

   public ChatMessage(String text, int x, int y, int kind) {
      init(text, x, y, kind);
   }

   /**
    * headSprite is drawn to the left of the text; startX holds the sprite frame to draw, not a
    * coordinate.
    */
   public ChatMessage(String text, int x, int y, int kind, TiledSprite headSprite, int spriteFrame) {
      if(headSprite != null) {
         this.headSprite = headSprite;
         this.startX = spriteFrame;
      }

      init(text, x, y, kind);
   }

   /**
    * iconId is the number shown, and secondIconId, when positive, is drawn small beside it with
    * renderer kind 19.
    */
   public ChatMessage(int iconId, int secondIconId, int x, int y, int kind) {
      instanceCount++;
      this.targetX = 1;
      this.flagged = false;
      this.cooldown = 0;
      this.stepCounter = 0;
      this.x = x;
      this.y = y;
      this.kind = kind;
      this.iconId = iconId;
      this.secondIconId = secondIconId;
      this.stepY = -MathUtils.nextInRange(7, 9);
      this.scale = MathUtils.nextInRange(26, 30);
      // spread consecutive messages sideways in a repeating pattern
      int phase;
      // Example: instanceCount 1 gives phase 1, and 1 % 5 is odd, so stepX is 3 and the interval
      // is 6. instanceCount 4 gives phase 4, and 4 % 5 is even, so stepX is -3 and the interval is
      // 7. instanceCount 3 gives phase 3, which is divisible by 3, so stepX keeps its inherited
      // value and the interval is 7.
      if((phase = instanceCount % 9) % 3 != 0) {
         if(instanceCount % 5 % 2 == 1) {
            this.stepX = 3;
         } else {
            this.stepX = -3;
         }
      }

      this.stepInterval = 6 + phase / 3;
      if(this.kind == 16 || this.kind == 25) {
         this.displayedValue = iconId;
         this.stepInterval = 8;
         if(iconId >= 1000000) {
            // large values count up from 500000 instead of appearing at once
            this.animated = true;
            this.displayedValue = 500000;
            // Example: iconId 2000000 gives growStep 150000; iconId 5000000 gives 450000, which is
            // capped to 300000. scale grows by 20, so visible is set 20 frames later.
            this.growStep = (iconId - this.displayedValue) / 10;
            if(this.growStep > 300000) {
               this.growStep = 300000;
            }

            this.timeLeft = 1;
            this.scale += 20;
         }
      }

   }

   /**
    * A negative kind picks a font by -kind. Like kinds 5 and 8 and unlisted kinds, it then falls
    * through to stepY -2 and scale 20. Kinds 1, 10 and 24 return early with their own speed and
    * threshold.
    */
   private void init(String text, int x, int y, int kind) {
      this.targetX = 1;
      this.flagged = false;
      this.cooldown = 0;
      this.text = text;
      this.x = x;
      this.y = y;
      this.kind = kind;
      this.font = Fonts.defaultFont;
      if(this.kind < 0) {
         this.font = InterfaceRenderer.getFont(-kind);
      } else {
         switch(kind) {
         case 1:
            this.stepY = -2;
            this.scale = 16;
            this.font = Fonts.boldFont;
            return;
         case 5:
            this.font = Fonts.captionFont;
            break;
         case 8:
            this.font = InterfaceRenderer.getShadowFont(kind);
            break;
         case 10:
            this.stepY = -1;
            this.scale = MathUtils.nextInRange(25, 35);
            return;
         case 24:
            this.stepY = -2;
            this.scale = 16;
            this.font = Fonts.smallFont;
            return;
         default:
            break;
         }
      }

      this.stepY = -2;
      this.scale = 20;
   }

   public final void paint(Painter painter) {
      int offsetX = 0;
      // The sprite is drawn at x minus half the text width, and the text is shifted right by half
      // a sprite frame.
      if(this.headSprite != null) {
         offsetX = this.headSprite.frameWidth / 2;
         int halfWidth = Fonts.defaultFont.stringWidth(this.text) / 2;
         this.headSprite.drawFrame(this.startX, this.x - halfWidth, this.y + 5, 0, 3, painter);
      }

      switch(this.kind) {
      // Kinds 1 and 24 draw a titleFont copy one pixel down and right, then break to the common
      // draw below, which paints the instance font on top.
      case 1:
         Fonts.titleFont.drawText(painter, this.text, this.x + offsetX + 1, this.y + 1, 2);
         break;
      case 2:
         InterfaceRenderer.drawShadowedText(painter, this.text, this.x + offsetX, this.y, 2);
         return;
      case 3:
         InterfaceRenderer.drawOutlinedString(painter, this.text, this.x + offsetX, this.y, 2, 1, 7);
         return;
      case 4:
         InterfaceRenderer.drawOutlinedString(painter, this.text, this.x + offsetX, this.y, 2, 4, 7);
         return;
      case 5:
         InterfaceRenderer.drawShadowedTextStyled(painter, this.text, this.x + offsetX, this.y, 2, (byte)1);
         return;
      case 6:
         Fonts.headerFont.drawText(painter, this.text, this.x + offsetX, this.y, 2);
         return;
      case 7:
         InterfaceRenderer.drawShadowedTextStyled(painter, this.text, this.x + offsetX, this.y, 2, (byte)5);
         return;
      case 9:
         InterfaceRenderer.drawShadowedTextStyled(painter, this.text, this.x + offsetX, this.y, 2, (byte)6);
         return;
      case 10:
         Fonts.boldFont.drawText(painter, this.text, this.x + offsetX, this.y, 2);
         return;
      case 13:
      case 14:
      case 15:
      case 20:
         NumberRenderer.drawNumber(painter, this.iconId, this.x + offsetX, this.y, this.kind);
         if(this.secondIconId > 0) {
            NumberRenderer.drawNumber(painter, this.secondIconId, this.x + offsetX + 12, this.y + 12, 19);
            return;
         }
         return;
      // While counting, displayedValue is drawn with kind 16. Once it equals iconId, renderer kind
      // 23 is used and it blinks: idleTicks 0-1 drawn, 2-3 hidden, 4-5 drawn, 6-7 hidden, and from
      // 8 on always drawn.
      case 16:
         if(this.animated && this.displayedValue == this.iconId) {
            // blink once the counter has reached its final value
            if(this.idleTicks % 4 < 2 || this.idleTicks >= 8) {
               NumberRenderer.drawNumber(painter, this.displayedValue, this.x + offsetX, this.y, 23);
            }
         } else {
            NumberRenderer.drawNumber(painter, this.displayedValue, this.x + offsetX, this.y, this.kind);
         }

         if(this.secondIconId > 0) {
            NumberRenderer.drawNumber(painter, this.secondIconId, this.x + offsetX + 12, this.y + 16, 19);
            return;
         }
         return;
      case 17:
         NumberRenderer.drawIcon(painter, this.x + offsetX, this.y, this.kind);
         if(this.secondIconId > 0) {
            NumberRenderer.drawNumber(painter, this.secondIconId, this.x + offsetX + 12, this.y + 14, 19);
            return;
         }
         return;
      case 21:
      case 22:
      case 25:
         NumberRenderer.drawNumber(painter, this.iconId, this.x + offsetX, this.y, this.kind);
         return;
      case 24:
         Fonts.titleFont.drawText(painter, this.text, this.x + offsetX + 1, this.y + 1, 2);
         break;
      default:
         break;
      }

      // Reached by kinds 1 and 24 after their shadow, and by every kind the switch does not list,
      // such as 8 and negative kinds.
      this.font.drawText(painter, this.text, this.x + offsetX, this.y, 2);
   }

   /**
    * Moves by stepX and stepY, sets visible once frame reaches scale, steps the count-up, then
    * applies the kind's slow-down rule.
    */
   public final void move() {
      ++this.frame;
      this.x += this.stepX;
      this.y += this.stepY;
      if(this.frame >= this.scale) {
         this.visible = true;
      }

      if(this.animated) {
         if(this.displayedValue < this.iconId) {
            // Adds growStep plus a random multiple of 100 each tick. The check below clamps any
            // overshoot so the final value is exactly iconId, and only then do idleTicks start
            // counting.
            this.displayedValue += this.growStep + MathUtils.nextBounded(10) * 100;
         } else {
            ++this.idleTicks;
         }

         if(this.displayedValue > this.iconId) {
            this.displayedValue = this.iconId;
         }
      }

      if(this.cooldown > 0) {
         --this.cooldown;
      }

      ++this.stepCounter;
      // Text kinds only restart cooldown at 5 once they have stopped rising; otherwise cooldown
      // counts down to 0 above.
      if(this.kind != 14 && this.kind != 13 && this.kind != 15 && this.kind != 20 && this.kind != 21 && this.kind != 22 && this.kind != 17 && this.kind != 16 && this.kind != 25) {
         if(this.stepY == 0 && this.cooldown == 0) {
            this.cooldown = 5;
         }
      } else if(this.kind == 16 || this.frame <= this.scale - 6) {
         if(this.stepCounter >= this.stepInterval && this.stepY < 0) {
            int slowdown;
            // stepCounter is never reset, so once it reaches stepInterval the slow-down runs every
            // tick. For example, stepY -8 becomes -4, then -2, then 0, where both speeds stop.
            if((slowdown = MathUtils.abs(this.stepY) / 2) < 2) {
               slowdown = 2;
            }

            this.stepY += slowdown;
            if(this.stepY >= 0) {
               this.stepY = 0;
               this.stepX = 0;
            }
         }
      } else {
         this.stepY = 3;
      }

      // After six idle ticks at the final count, the popup drifts up one pixel per tick,
      // overriding any stop set above in the same tick.
      if(this.idleTicks >= 6) {
         this.stepY = -1;
      }

   }
}
