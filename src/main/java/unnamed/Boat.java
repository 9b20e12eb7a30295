/*
 * Models a small boat drawn at a world position with a bobbing offset, a clan badge and a list of
 * short-lived splash and dust effects. onClose is the per-tick update: it ages and drifts the
 * effects through moveHorizontal, bobs the hull through updateAi and refreshes defensePower.
 * drawMenu renders back to front: back-layer effects and sprite layer 0, then layers 1 and 2, the
 * badge and the indexed layer, then layer 3, the paddle strip and front-layer effects. spawnEffect
 * adds effects, and moveVertical then pushes all of them into the back layer.
 */
package unnamed;

public final class Boat extends ScreenSprite {
   public short itemId = -1;
   /**
    * Set by every spawnEffect call and cleared by moveVertical, which on a set flag moves all
    * current effects to the back layer.
    */
   private boolean effectsDirty = true;
   public boolean visible = true;
   public boolean ready = false;
   public int halfLength = 12;
   /**
    * Shared vertical shift applied to the paddle strip, hull image, splash positions and bubble
    * spawns of every boat.
    */
   public static int verticalOffset = 12;
   private byte spriteIndex = 2;
   public static ImageLoader2 boatImage;
   public static ImageLoader2 paddleImage;
   public static ImageLoader2 paddleImageAlt;
   public static ImageLoader2 paddleImageSpecial;
   public static TiledSprite splashEffects;
   public static TiledSprite dustEffects;
   public static TiledSprite bubbleEffects;
   public static TiledSprite foamEffects;
   public static TiledSprite altSplashEffects;
   /**
    * Holds Projectile effects; an effect with count -1 is drawn by drawEffects behind the boat,
    * one with count 0 or more by drawPaddleFrame in front.
    */
   public ObjectList effects = new ObjectList("Boat.vecEff");
   public int bubbleX;
   public int bubbleY;
   public int bubbleTimer;
   public int bubbleSize;
   /**
    * Per-layer ids handed to Hitmark.drawHitmark for layers 0 to 3; when it is null all four
    * layers are skipped.
    */
   public short[] spriteIds = new short[]{(short)0, 1, 2, 3};
   /**
    * Ticks left before onClose starts overwriting posY; place resets it to 40 and moveHorizontal
    * counts it down to 0.
    */
   private int cooldown3 = 40;
   /**
    * lastFrameTime and frameIndex6 drive the multi-frame badge animation in drawSprites.
    */
   private int lastFrameTime = 0;
   private int frameIndex6 = 0;

   /**
    * Facing 2 is kept as 2 and any other value becomes 0; the hull is then shifted halfLength
    * toward the facing, so with x = 100 and the default halfLength of 12, posX is 112 for facing 2
    * and 88 otherwise.
    */
   public Boat(short charId, int x, int y, int reserved, byte facing) {
      this.halfWidth = 100;
      this.bodyHeight = 70;
      this.magicPower = -50;
      this.bobStep = 3;
      this.charId = charId;
      this.posY = y;
      // defensePower is posY - 50 here and is refreshed the same way at the end of each onClose.
      this.defensePower = this.posY + this.magicPower;
      this.bounceHeight = 0;
      this.direction2 = (byte)(facing == 2 ? 2 : 0);
      this.posX = x + (facing == 2 ? this.halfLength : -this.halfLength);
      this.kind2 = 1;
      this.isFriendly();
   }

   /**
    * Copies the owner's clan classId into itemId, which drawSprites uses to look up the badge;
    * itemId stays -1 (no badge) when the owner or clan is missing or the chat screen is the
    * current scene.
    */
   public final void isFriendly() {
      Creature2 owner;
      if ((owner = Creature2.findBySpriteId((int)this.charId, (byte)0)) != null && owner.clan != null && GameScreen2.scene != GameScreen2.chatScreen) {
         this.itemId = owner.clan.classId;
      }
   }

   public final void setSprites(short[] spriteIds, byte spriteIndex) {
      this.spriteIds = spriteIds;
      this.spriteIndex = spriteIndex;
   }

   public final void drawMenu(Painter painter) {
      if (this.visible) {
         this.drawEffects(painter);
         this.drawSprites(painter);
         this.drawPaddles(painter);
      }
   }

   /**
    * The cooldown is counted down inside moveHorizontal before this check, so after a place call
    * the given y holds for 40 ticks before posY follows ServerPacketHandler.frameCounter.
    */
   public final void onClose() {
      this.moveHorizontal();
      this.updateAi();
      if (this.cooldown3 <= 0) {
         this.posY = ServerPacketHandler.frameCounter;
      }

      this.defensePower = this.posY + this.magicPower;
   }

   /**
    * Re-anchors the boat the same way as the constructor, restarts the size-8 bubble and restarts
    * the 40-tick cooldown.
    */
   public final void place(int x, int y, int bounce, byte facing) {
      this.posY = y;
      this.bounceHeight = bounce;
      this.direction2 = (byte)(facing == 2 ? 2 : 0);
      this.posX = x + (facing == 2 ? this.halfLength : -this.halfLength);
      this.showBubble(0, 0);
      this.cooldown3 = 40;
   }

   /**
    * Effects with alpha 2 use the dust sheet and the rest the splash sheet (the alternate one when
    * Effects.altArt is set). The frame is age / type wrapped by frameCount, so with type 3 each
    * frame lasts 3 ticks.
    */
   public final void drawEffects(Painter painter) {
      for(int i = 0; i < this.effects.size(); ++i) {
         Projectile effect;
         if ((effect = (Projectile)this.effects.get(i)).count == -1) {
            if (effect.alpha == 2) {
               dustEffects.drawFrame(effect.age / effect.type % dustEffects.frameCount, effect.x, effect.y, effect.maxFrames, 3, painter);
            } else if (effect.alpha == -1) {
               TiledSprite sprite = splashEffects;
               if (Effects.altArt) {
                  sprite = altSplashEffects;
               }

               // Effects of kind -1 ignore their stored position and follow the boat, 37 pixels
               // from posX on the facing side.
               sprite.drawFrame(effect.age / effect.type % sprite.frameCount, this.posX + (this.direction2 == 2 ? 37 : -37), this.posY + this.bounceHeight / 2 + verticalOffset - 3, this.direction2, 3, painter);
            } else {
               TiledSprite sprite = splashEffects;
               if (Effects.altArt) {
                  sprite = altSplashEffects;
               }

               sprite.drawFrame(effect.age / effect.type % sprite.frameCount, effect.x, effect.y, effect.maxFrames, 3, painter);
            }
         }
      }

      if (this.spriteIds != null) {
         Hitmark.drawHitmark(painter, this.spriteIds[0], 0, this.posX, this.posY, this.bounceHeight, this.direction2);
      }

   }

   /**
    * Draws layers 1 and 2, the clan badge above the hull and the indexed layer; all of it is
    * skipped when spriteIds is null.
    */
   public final void drawSprites(Painter painter) {
      short clanItemId = this.itemId;
      Painter target = painter;
      Boat boat = this;
      if (this.spriteIds != null) {
         Hitmark.drawHitmark(target, boat.spriteIds[1], 1, boat.posX, boat.posY, boat.bounceHeight, boat.direction2);
         Hitmark.drawHitmark(target, boat.spriteIds[2], 2, boat.posX, boat.posY, boat.bounceHeight, boat.direction2);
         SizeTracker tracker;
         if (clanItemId >= 0 && (tracker = Gem.lookup(clanItemId)) != null && tracker.info != null) {
            // bobFrame alternates 0 and 1 every 6 ticks, so the badge sits 16 or 15 pixels from
            // posX, on the side given by direction2.
            int bobFrame = GameScreen2.frameTick / 6 % 2;
            int offsetX = -(16 - bobFrame);
            if (boat.direction2 == 2) {
               offsetX = 16 - bobFrame;
            }

            // A ratio of -1 means not yet computed; refreshRatio must fill it before the frame
            // count is tested.
            if (tracker.ratio == -1) {
               tracker.refreshRatio();
            }

            if (tracker.ratio <= 1) {
               target.drawImage(tracker.info, boat.posX + offsetX, boat.posY - 30 - boat.bounceHeight, 3);
            } else {
               // The last frame of the animation is held longer than the others
               int frameDelay;
               if (boat.frameIndex6 >= tracker.ratio - 1) {
                  frameDelay = 15;
               } else {
                  frameDelay = 3;
               }

               // With ratio 4, frames 0 to 2 advance once more than 3 ticks have passed and frame
               // 3 waits more than 15 ticks before wrapping to 0; the absolute difference also
               // advances the frame if frameTick jumps backwards.
               if (MathUtils.abs(GameScreen2.frameTick - boat.lastFrameTime) > frameDelay) {
                  ++boat.frameIndex6;
                  if (boat.frameIndex6 >= tracker.ratio) {
                     boat.frameIndex6 = 0;
                  }

                  boat.lastFrameTime = GameScreen2.frameTick;
               }

               // The badge sheet is a vertical strip of square frames width pixels on a side, so
               // frame n starts at y = n * width.
               target.drawRegion(tracker.info, 0, boat.frameIndex6 * tracker.width, tracker.width, tracker.width, 0, boat.posX + offsetX, boat.posY - 30 - boat.bounceHeight, 3);
            }
         }

         byte index = boat.spriteIndex;
         // A spriteIndex of -1 falls back to 3; the layer passed on is index + 100, e.g. 102 for
         // the default index 2.
         if (boat.spriteIndex == -1) {
            index = 3;
         }

         Hitmark.drawHitmark(target, (short)0, index + 100, boat.posX, boat.posY, boat.bounceHeight, boat.direction2);
      }

   }

   /**
    * Draws the 59 by 39 hull region mirrored by direction2 and raised by bounceHeight.
    */
   public final void drawBoat(Painter painter) {
      painter.drawRegion(boatImage, 0, 0, 59, 39, this.direction2, this.posX, this.posY + verticalOffset - 6 - this.bounceHeight, 33);
   }

   /**
    * Outside night mode the paddle mode is 0; in night mode it equals GameScreen2.nightModeFlag,
    * which makes drawPaddleFrame skip the front-layer effects.
    */
   public final void drawPaddles(Painter painter) {
      byte mode = 0;
      if (GameScreen2.nightMode != 0) {
         mode = GameScreen2.nightModeFlag;
      }

      this.drawPaddleFrame(painter, mode);
   }

   public final void drawPaddleFrame(Painter painter, byte mode) {
      if (this.spriteIds != null) {
         Hitmark.drawHitmark(painter, this.spriteIds[3], 3, this.posX, this.posY, this.bounceHeight, this.direction2);
      }

      // The paddle strip has two 12-pixel rows and the source y alternates 0 and 12 every 12
      // ticks. Mode 0 uses the normal art, or with altArt the special art, which is hidden while
      // hud.moveMode is 2; any other mode uses paddleImageAlt.
      if (!GameScreen2.lowGraphics) {
         byte paddleMode = mode;
         Painter target = painter;
         Creature2 self = this;
         if (paddleMode == 0) {
            if (Effects.altArt) {
               if (GameScreen.hud.moveMode != 2) {
                  target.drawRegion(paddleImageSpecial, 0, 12 * (GameScreen2.frameTick / 12 % 2), 78, 12, self.direction2, self.posX, self.posY + verticalOffset + 2, 3);
               }
            } else {
               target.drawRegion(paddleImage, 0, 12 * (GameScreen2.frameTick / 12 % 2), 78, 12, self.direction2, self.posX, self.posY + verticalOffset + 2, 3);
            }
         } else {
            target.drawRegion(paddleImageAlt, 0, 12 * (GameScreen2.frameTick / 12 % 2), 78, 12, self.direction2, self.posX, self.posY + verticalOffset + 2, 3);
         }
      }

      // Same drawing rules as drawEffects, applied to effects whose count is 0 or more, and only
      // when mode differs from nightModeFlag.
      if (mode != GameScreen2.nightModeFlag) {
         for(int i = 0; i < this.effects.size(); ++i) {
            Projectile effect;
            if ((effect = (Projectile)this.effects.get(i)).count >= 0) {
               if (effect.alpha == 2) {
                  dustEffects.drawFrame(effect.age / effect.type % dustEffects.frameCount, effect.x, effect.y, effect.maxFrames, 3, painter);
               } else if (effect.alpha == -1) {
                  TiledSprite sprite = splashEffects;
                  if (Effects.altArt) {
                     sprite = altSplashEffects;
                  }

                  sprite.drawFrame(effect.age / effect.type % sprite.frameCount, this.posX + (this.direction2 == 2 ? 37 : -37), this.posY + this.bounceHeight / 2 + verticalOffset - 3, this.direction2, 3, painter);
               } else {
                  TiledSprite sprite = splashEffects;
                  if (Effects.altArt) {
                     sprite = altSplashEffects;
                  }

                  sprite.drawFrame(effect.age / effect.type % sprite.frameCount, effect.x, effect.y, effect.maxFrames, 3, painter);
               }
            }
         }

      }
   }

   /**
    * Moves each effect by dx and ages it one tick; an effect whose age reaches its lifetime
    * (color) is removed, and i is stepped back so the element shifted into its slot is not
    * skipped.
    */
   public final void moveHorizontal() {
      for(int i = 0; i < this.effects.size(); ++i) {
         Projectile effect;
         (effect = (Projectile)this.effects.get(i)).x += effect.dx;
         ++effect.age;
         if (effect.age >= effect.color) {
            this.effects.remove(effect);
            --i;
         }
      }

      if (this.cooldown3 > 0) {
         --this.cooldown3;
      }

   }

   /**
    * On a 1-in-40 chance the bob direction is picked at random, then reversed at the limits, so
    * once bobOffset is between -33 and 3 it stays there and bounceHeight = bobOffset / 10 stays
    * between -3 and 0 (Java division rounds toward zero, so 3 / 10 is 0).
    */
   public final void updateAi() {
      if (MathUtils.nextBounded(40) == 0) {
         if (MathUtils.nextBounded(2) == 0) {
            this.bobStep = 3;
         } else {
            this.bobStep = -3;
         }
      }

      if (this.bobOffset > 0 && this.bobStep > 0) {
         this.bobStep = -3;
      } else if (this.bobOffset < -30 && this.bobStep < 0) {
         this.bobStep = 3;
      }

      this.bobOffset += this.bobStep;
      this.bounceHeight = this.bobOffset / 10;
   }

   /**
    * With lowGraphics on, only the dirty flag is set. Kind 0 lands a nextInRange(20, 48) spread
    * toward the facing side, kind 1 at the halfLength offset plus a nonzero jitter, kind 2 at that
    * offset and straight into the back layer, kind -1 at the boat itself. Lifetime is 7 * type: 21
    * ticks for type 3, 14 for type 2.
    */
   public final void spawnEffect(int x, int y, int kind, byte flip, int speed) {
      this.effectsDirty = true;
      if (!GameScreen2.lowGraphics) {
         Projectile effect;
         (effect = new Projectile()).alpha = kind;
         if (kind == -1) {
            effect.x = this.posX;
            effect.y = this.posY;
            effect.dx = speed;
            effect.type = 3;
         } else if (kind == 0) {
            int spread = MathUtils.nextInRange(20, 48);
            effect.x = x + (this.direction2 == 2 ? spread : -spread);
            effect.y = y + verticalOffset - 3 + this.bounceHeight / 2;
            effect.dx = speed;
            effect.type = 2;
         } else if (kind == 1) {
            int jitter = MathUtils.nextNonZeroSigned(30);
            effect.x = x + (this.direction2 == 2 ? this.halfLength : -this.halfLength) + jitter;
            effect.y = y + verticalOffset - 3 + this.bounceHeight / 2;
            effect.dx = speed;
            effect.type = 3;
         } else if (kind == 2) {
            effect.x = x + (this.direction2 == 2 ? this.halfLength : -this.halfLength);
            effect.y = y + verticalOffset - 4 + this.bounceHeight / 2;
            effect.dx = speed;
            effect.type = 3;
            effect.count = -1;
         }

         // flip is later passed to drawFrame in the argument slot that receives direction2 for
         // kind -1 splashes.
         effect.maxFrames = flip;
         effect.color = 7 * effect.type;
         this.effects.add(effect);
      }

   }

   /**
    * When spawnEffect has run since the last call, every effect, new or old, is marked count -1 so
    * all of them draw behind the boat.
    */
   public final void moveVertical() {
      if (this.effectsDirty) {
         for(int i = 0; i < this.effects.size(); ++i) {
            Projectile effect = (Projectile)this.effects.get(i);
            effect.count = -1;
         }
      }

      this.effectsDirty = false;
   }

   /**
    * With halfLength 12 and zero offsets, bubbleX is posX - 32 for facing 2 and posX - 28
    * otherwise; the bubble lasts 60 ticks at size 8.
    */
   public final void showBubble(int offsetX, int offsetY) {
      this.bubbleX = this.posX - (this.direction2 == 2 ? this.halfLength - 10 : -this.halfLength + 10) - 30 + offsetX;
      this.bubbleTimer = 60;
      this.bubbleY = this.posY + offsetY;
      this.bubbleSize = 8;
   }

   /**
    * With halfLength 12, bubbleX is posX - 11 for facing 2 and posX - 17 otherwise, 6 pixels above
    * posY, for 90 ticks at size 12.
    */
   public final void recalc() {
      this.bubbleX = this.posX - (this.direction2 == 2 ? this.halfLength - 15 : -this.halfLength + 15) - 14;
      this.bubbleTimer = 90;
      this.bubbleY = this.posY - 6;
      this.bubbleSize = 12;
   }

   /**
    * True when the boat's box overlaps the screen rectangle whose top-left is sharedTimer's
    * position: horizontally halfWidth wide around posX + gold, vertically bodyHeight tall ending
    * 10 pixels below posY + bounceHeight.
    */
   public final boolean getHairId() {
      if (this.posX + this.gold + this.halfWidth / 2 >= GameScreen3.sharedTimer.posX && this.posX + this.gold - this.halfWidth / 2 <= GameScreen3.sharedTimer.posX + GameCanvas.screenWidth && this.posY + this.bounceHeight + 10 >= GameScreen3.sharedTimer.posY && this.posY + this.bounceHeight + 10 - this.bodyHeight <= GameScreen3.sharedTimer.posY + GameCanvas.screenHeight) {
         return true;
      } else {
         return false;
      }
   }
}
