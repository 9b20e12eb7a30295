/*
 * Runs a companion sprite that follows an owner unit, found by passing altSpriteId to
 * Creature2.findBySpriteId. onAction resets its fields and picks the animation tables and size by
 * wingByte. onClose is the per-tick update: it retries the owner lookup, moves the sprite and
 * calls chooseTarget to pick a new home spot near the owner. drawMenu paints the shadow, the
 * current frame and the owner's name. state selects a row of animFrames and frameIndex a column,
 * and the value found there is the row of the sprite strip that is drawn.
 */
package unnamed;

public final class Creature extends Monster {
   /**
    * Each table is indexed [state][frameIndex]. Each value is a frame row in the sprite strip,
    * which drawMenu multiplies by bodyHeight to find the source y.
    */
   public static int[][] sequenceTableA;

   private static int[][] sequenceTableB;
   private static int[][] sequenceTableC;
   private static int[][] sequenceTableD;
   public static int[][] sequenceTableE;

   /**
    * A single frame sequence assigned to intList. drawMenu plays it instead of animFrames[0] while
    * hasSeqFrames is set in state 0.
    */
   private static int[] delayTableA;
   public static int[] delayTableB;

   public Creature(short charId, short altSpriteId, short mpShort, byte wingByte) {
      this.altSpriteId = altSpriteId;
      // The constructor stores altSpriteId first because onAction uses it to look up the owner.
      this.onAction(charId, mpShort, wingByte);
   }

   public final void onAction(short charId, short mpShort, byte wingByte) {
      this.charId = charId;
      this.wingByte = wingByte;
      this.mpShort = mpShort;
      // Both are -1 so drawMenu measures the sprite again the next time its data is available.
      this.bodyHeight = -1;
      this.halfWidth = -1;
      this.alignByte = 5;
      this.parentUnit = Creature2.findBySpriteId(this.altSpriteId, (byte)0);
      if (this.parentUnit != null) {
         this.attachToOwner();
      }

      this.frameIndex = 0;
      this.ageByte = 10;
      this.state = 0;
      this.applyScale(5, 5);
      this.elementByte = 1;
      this.agility = 0;
      // Cases 2 and 21 (except when mpShort is 55 or 56) break out to the shared resistDark of 5.
      // The other listed cases return with their own value. Unlisted wingByte values return
      // without assigning animFrames, intList or resistDark.
      switch(this.wingByte) {
         case 0:
            this.animFrames = sequenceTableA;
            this.intList = delayTableA;
            this.resistDark = 9;
            return;
         case 1:
            this.animFrames = Player.throwFrameTimes;
            this.intList = Player.throwFrameTimes[0];
            this.resistDark = 9;
            return;
         case 2:
            this.animFrames = sequenceTableB;
            this.intList = sequenceTableB[0];
            break;
         case 3:
         case 5:
            this.animFrames = sequenceTableC;
            this.intList = sequenceTableC[0];
            this.resistDark = 6;
            this.applyScale(3, 3);
            this.strength = 10;
            this.elementByte = -1;
            this.agility = 10;
            return;
         case 4:
            this.animFrames = sequenceTableD;
            this.intList = sequenceTableD[0];
            this.resistDark = 3;
            this.strength = 20;
            this.agility = 15;
            return;
         case 21:
            this.applyScale(6, 6);
            this.animFrames = sequenceTableE;
            this.intList = sequenceTableE[0];
            // For mpShort 55 or 56 the strip uses 7 rows and the idle sequence is delayTableB. For
            // 56 the shadow type is also 0.
            if (this.mpShort != 55 && this.mpShort != 56) {
               break;
            }
            this.resistDark = 7;
            this.intList = delayTableB;
            if (this.mpShort == 56) {
               this.elementByte = 0;
            }
            return;
         default:
            return;
      }

      this.resistDark = 5;
   }

   public final void drawMenu(Painter g) {
      SizeTracker sprite = SpriteCache.get(this.mpShort, SpriteCache.unitGroup, (short)1000);
      if (GameMap.pathMode != 4 && this.elementByte >= 0) {
         this.drawShadowOfType(g, this.posX, -3, this.elementByte);
      }

      if (this.parentUnit == null) {
         return;
      }

      if (GameMap.pathMode == 4 && this.parentUnit.state == 4) {
         return;
      }

      int index;
      // A state beyond the table's rows falls back to row 0. For example, state 5 with five rows
      // uses row 0.
      if ((index = this.state) > this.animFrames.length - 1) {
         index = 0;
      }

      // The frame counter wraps against whichever sequence is playing: intList during the idle
      // variant, otherwise the current state's row.
      if (hasSeqFrames && this.state == 0) {
         if (this.frameIndex > this.intList.length - 1) {
            this.frameIndex = 0;
         }
      } else if (this.frameIndex > this.animFrames[index].length - 1) {
         this.frameIndex = 0;
      }

      if (sprite.info != null) {
         // Measured once, when the sprite data first becomes available. A height of 90 with
         // resistDark 9 gives 10-pixel frames.
         if (this.halfWidth < 0) {
            this.bodyHeight = ImageLoader2.getHeight(sprite.info.raw) / this.resistDark;
            this.halfWidth = ImageLoader2.getWidth(sprite.info.raw);
         }

         if (this.hasSeqFrames && this.state == 0) {
            index = this.intList[this.frameIndex];
         } else {
            index = this.animFrames[index][this.frameIndex];
         }

         if (this.state != 4) {
            // The y position is lifted by strength and by a tenth of the owner's bobOffset, so the
            // sprite moves up and down with the owner. Transform 2 is used only when direction2 is
            // 2. Nothing is drawn in state 4.
            g.drawRegion(sprite.info, 0, index * this.bodyHeight, this.halfWidth, this.bodyHeight, this.direction2 == 2 ? 2 : 0, this.posX, this.posY - this.strength - this.parentUnit.bobOffset / 10, 33);
         }
      }

      if (GameMap.pathMode != 4) {
         // The name sits 10 pixels above the top of the frame, using alignByte, which
         // attachToOwner sets to 0 when the owner is the HUD unit.
         InterfaceRenderer.drawCenteredText(g, this.parentUnit.name, this.posX, this.posY - this.strength - 1 - this.bodyHeight - 10, 2, this.alignByte);
      }

   }

   public final void onClose() {
      if (this.parentUnit == null) {
         // While ownerless, the lookup is retried only on ticks that are multiples of 100, not on
         // every frame.
         if (GameScreen2.frameTick % 100 == 0) {
            this.parentUnit = Creature2.findBySpriteId(this.altSpriteId, (byte)0);
            if (this.parentUnit != null) {
               this.attachToOwner();
            }
         }

         return;
      }

      // The roll happens only at the start of an idle cycle, so each cycle plays the idle variant
      // with a 1 in 6 chance.
      if (this.frameIndex == 0 && this.state == 0) {
         if (MathUtils.nextBounded(6) == 0) {
            this.hasSeqFrames = true;
         } else {
            this.hasSeqFrames = false;
         }
      }

      // luck and maxHp are added to the position on every tick.
      this.posX += this.luck;
      this.posY += this.maxHp;
      this.advanceFrame(true);
      this.updateMovement();
      if (this.petData == null) {
         this.getHairId();
      }

      if (this.state == 0) {
         this.chooseTarget();
      } else {
         int distance;
         // In state 1 a new target is chosen only once the sprite is within 24 units of its
         // current home.
         if (this.state == 1 && (distance = Creature2.distanceBetween(this.posX, this.posY, this.homeX, this.homeY)) <= 24) {
            this.chooseTarget();
         }
      }

      // Leaving the idle state cancels the variant, so drawMenu goes back to animFrames.
      if (this.state != 0 && this.hasSeqFrames) {
         this.hasSeqFrames = false;
      }

   }

   private void chooseTarget() {
      // Any non-zero beltByte on the owner freezes target selection.
      if (this.parentUnit.beltByte != 0) {
         return;
      }

      if (GameMap.pathMode == 4) {
         if (this.parentUnit.itemBag != null) {
            if (this.parentUnit.itemBag.direction2 == 0) {
               // The sprite is placed 30 units in front of itemBag on the side set by its
               // direction2, 1 unit lower, and it takes the same facing.
               this.posX = this.parentUnit.itemBag.posX + 30;
               this.posY = this.parentUnit.itemBag.posY + 1;
               this.bounceHeight = 5;
            } else {
               this.posX = this.parentUnit.itemBag.posX - 30;
               this.posY = this.parentUnit.itemBag.posY + 1;
               this.bounceHeight = 5;
            }

            this.homeX = this.posX;

            this.homeY = this.posY;

            this.direction2 = this.parentUnit.itemBag.direction2;
         }

         if (this.state == 1) {
            this.state = 0;
         }
      } else {
         boolean moving = false;
         int distance = Creature2.distanceBetween(this.posX, this.posY, this.parentUnit.posX, this.parentUnit.posY);
         int roll = MathUtils.nextBounded(100);
         int attempts;
         // The checks run from far to near, and the first match sets the scale. Beyond 250 the
         // scale is 14, beyond 150 it is 8, and beyond 100 it is curMp. Closer than that, curMp is
         // used on a 2% roll, or on a 25% roll when the distance is over 48. For example, distance
         // 120 gives curMp, and distance 40 with roll 1 also gives curMp.
         if (distance > 250) {
            this.applyScale(14, 14);
            moving = true;
         }

         if (!moving && distance > 150) {
            this.applyScale(8, 8);
            moving = true;
         }

         if (!moving && distance > 100) {
            this.applyScale(this.curMp, this.curMp);
            moving = true;
         }

         if (!moving && roll < 2) {
            this.applyScale(this.curMp, this.curMp);
            moving = true;
         }

         if (!moving && distance > 48 && roll < 25) {
            this.applyScale(this.curMp, this.curMp);
            moving = true;
         }

         attempts = 0;
         if (moving) {
            int targetX;
            int targetY;
            int flag;
            // pick random spots near the owner until one lands on a tile with flag 0 or 2, at most 10 tries
            do {
               ++attempts;
               targetX = this.parentUnit.posX + MathUtils.nextSignedInRange(12, 48);
               targetY = this.parentUnit.posY + MathUtils.nextSignedInRange(12, 24);
               // In state 1, attempts 1 to 4 put the target 12 units above the owner and attempts
               // 5 to 10 put it 12 units below.
               if (this.state == 1) {
                  if (attempts < 5) {
                     targetY = this.parentUnit.posY - 12;
                  } else {
                     targetY = this.parentUnit.posY + 12;
                  }
               }
            } while ((flag = GameScreen2.currentMap.getWalkFlag(targetX, targetY)) != 0 && flag != 2 && attempts < 10);

            // If all ten attempts hit other flags, the last pick is still kept as the home.
            this.homeX = targetX;
            this.homeY = targetY;
         }

      }
   }

   private void attachToOwner() {
      this.posX = this.parentUnit.posX;
      // Position and home both start at the owner, raised by the current agility value.
      this.posY = this.parentUnit.posY - this.agility;
      this.homeX = this.parentUnit.posX;
      this.homeY = this.parentUnit.posY - this.agility;

      // Marks the owner as having this companion attached.
      this.parentUnit.blockedFlag = true;

      if (this.parentUnit == GameScreen.hud) {
         this.alignByte = 0;
      }

   }

   public final void onEnter() {
      if (this.state != 2 && this.state != 4) {
         this.state = 2;
         this.frameIndex = 0;
      }

   }

   static {
      // The first row of each table is the idle sequence and the other rows serve the higher
      // states. For example, the first row here shows strip row 0 for frames 0 to 8 and row 1 for
      // frames 9 to 13.
      int[] firstRow = new int[14];
      firstRow[9] = 1;
      firstRow[10] = 1;
      firstRow[11] = 1;
      firstRow[12] = 1;
      firstRow[13] = 1;
      sequenceTableA = new int[][]{firstRow, new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, new int[]{7, 7, 7, 7, 7, 8, 8, 8}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
      firstRow = new int[14];
      firstRow[9] = 1;
      firstRow[10] = 1;
      firstRow[11] = 1;
      firstRow[12] = 1;
      firstRow[13] = 1;
      sequenceTableB = new int[][]{firstRow, new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, new int[]{1, 1, 4, 4, 4, 4, 4, 4}, new int[]{1, 1, 1, 1, 1, 1, 1, 1}, new int[]{1, 1, 1, 1, 1, 1, 1, 1}};
      firstRow = new int[24];
      firstRow[6] = 1;
      firstRow[7] = 1;
      firstRow[8] = 1;
      firstRow[9] = 1;
      firstRow[10] = 1;
      firstRow[11] = 1;
      firstRow[12] = 2;
      firstRow[13] = 2;
      firstRow[14] = 2;
      firstRow[15] = 2;
      firstRow[16] = 2;
      firstRow[17] = 2;
      firstRow[18] = 1;
      firstRow[19] = 1;
      firstRow[20] = 1;
      firstRow[21] = 1;
      firstRow[22] = 1;
      firstRow[23] = 1;
      sequenceTableC = new int[][]{firstRow, new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}};
      firstRow = new int[18];
      firstRow[6] = 1;
      firstRow[7] = 1;
      firstRow[8] = 1;
      firstRow[9] = 1;
      firstRow[10] = 1;
      firstRow[11] = 1;
      firstRow[12] = 2;
      firstRow[13] = 2;
      firstRow[14] = 2;
      firstRow[15] = 2;
      firstRow[16] = 2;
      firstRow[17] = 2;
      sequenceTableD = new int[][]{firstRow, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}, new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}};
      firstRow = new int[10];
      firstRow[5] = 1;
      firstRow[6] = 1;
      firstRow[7] = 1;
      firstRow[8] = 1;
      firstRow[9] = 1;
      sequenceTableE = new int[][]{firstRow, new int[]{2, 2, 3, 3, 4, 4}, new int[]{2, 2, 3, 3, 4, 4}, new int[]{2, 2, 3, 3, 4, 4}, new int[]{2, 2, 3, 3, 4, 4}};
      delayTableA = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
      // Runs of six frames alternate between strip rows 5 and 6, three times each.
      delayTableB = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
   }
}
