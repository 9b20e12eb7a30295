/*
 * Describes an inventory item of category 102 whose sprite is read from the item table, and draws
 * small overlays at a position on the boat view, chosen by a kind number. getOptions offers one
 * button, chosen from two numeric fields.
 */
package unnamed;

public final class Hitmark extends InventoryItem {
   public Hitmark(short itemCode, short baseId, short rarity, String name, byte flagB) {
      this.itemCode = itemCode;
      // The sprite id is the base id shifted by 500.
      this.itemId = (short)(baseId + 500);
      this.rarity = rarity;
      this.category = 102;
      this.name = name;
      this.displayName = name;
      this.flagB = flagB;
   }

   public final SizeTracker getItem() {
      SizeTracker sprite;
      sprite = SpriteCache.get(this.itemId, SpriteCache.itemTable, (short)8000);
      return sprite;
   }

   public static void drawHitmark(Painter g, short spriteId, int kind, int x, int y, int lift, int transform) {
      if (kind >= 100) {
         int frame = GameScreen2.frameTick / 6 % 2;
         int shift = transform == 2 ? 4 : -4;
         // Each kind from 100 upward owns two consecutive frames of foamEffects and alternates
         // between them every 6 ticks. For example, kind 101 on ticks 6 to 11 draws frame 3. The
         // shift moves the frame 4 units toward the facing.
         Boat.foamEffects.drawFrame((kind - 100 << 1) + frame, x + shift, y + Boat.verticalOffset - 57 - lift, transform, 33, g);
      } else {
         SizeTracker sprite;
         if ((sprite = SpriteCache.get(spriteId, SpriteCache.itemTable, (short)8000)) != null && sprite.info != null) {
            int shift = transform == 2 ? 11 : -11;
            if (kind == 0) {
               // Kinds 0 and 3 draw the same way: the full sprite at x, with the height grown by
               // lift.
               g.drawRegion(sprite.info, 0, 0, sprite.width, sprite.height + lift, transform, x, y + Boat.verticalOffset, 33);
            }

            if (kind == 1) {
               g.drawRegion(sprite.info, 0, 0, sprite.width, sprite.height, transform, x + shift, y + Boat.verticalOffset - 15 - lift, 33);
            }

            if (kind == 2) {
               int frame = GameScreen2.frameTick / 6 % 2;
               // The sprite holds two frames stacked vertically, and the drawn half changes every
               // 6 ticks. Kinds not handled here draw nothing.
               g.drawRegion(sprite.info, 0, sprite.height / 2 * frame, sprite.width, sprite.height / 2, transform, x + shift, y + Boat.verticalOffset - 23 - lift, 33);
            }

            if (kind == 3) {
               g.drawRegion(sprite.info, 0, 0, sprite.width, sprite.height + lift, transform, x, y + Boat.verticalOffset, 33);
            }

         }
      }
   }

   public final ObjectList getOptions(byte mode) {
      ObjectList options = new ObjectList();
      // When both fields are zero the info button is offered, otherwise the primary button.
      if (this.maxDurability == 0 && this.rowOffset == 0) {
         options.add(ShopTab.buttonInfo);
      } else {
         options.add(ShopTab.buttonPrimary);
      }

      return options;
   }
}
