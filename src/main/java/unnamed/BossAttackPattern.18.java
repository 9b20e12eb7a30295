package unnamed;

/**
 * Ability and display logic for NPC enemies/bosses.
 */
public final class BossAttackPattern extends Mover {
   /**
    * Row cursor into pTurnWheel for barrage and volley, and cursor into route for spray; the
    * barrage and volley reset it to 0 before use.
    */
   private int seed;
   // Rows of {x offset, y offset, effect variant}
   private int[][] pTurnWheel;
   private Character cpuActor;
   private ObjectList projectiles;
   private ObjectList particles;
   /**
    * Screen positions for the two extra aim points of the volley, set at frame 10 and stepped each
    * frame until the volley fires.
    */
   private Point posChargeLeftBlock;
   private Point posChargeRightBlock;
   /**
    * Range indices for the angles toward the two volley aim points.
    */
   private int indexLeftChargeBlock;
   private int indexRightChargeBlock;

   /**
    * Blast: aims at frame 10, then at frame scale fires once at every character in route; the
    * variant and extra effects depend on state 67, 68, 69 or 194.
    */
   private void animateBlast() {
      int i;
      Character character;
      // Aims at a point 30 px above the cpuActor's body top at minX; scale += 10 pushes the firing
      // frame 10 frames later, and only when actor 3 is not down.
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.cpuActor.bodyHeight - this.y - 30;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(RandomUtil.atan2(i, dy));
         // States 69 and 194 skip this effect because they spawn their own cluster when firing.
         if(this.state != 69 && this.state != 194) {
            GameScreen.playEffect((short)5, 0, this.x, this.y, this.side, this.owner);
         }

         this.scale += 10;
      }

      if(this.frame >= this.scale) {
         i = 0;
         if(this.state == 68) {
            i = 1;
         } else if(this.state == 69) {
            setRandomPitch(5, 5, 10, true);
            i = 2;
            GameScreen.playEffect((short)48, 0, this.x - 30 + RandomUtil.nextNonZeroSigned(10), this.y - 30 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.playEffect((short)48, 0, this.x + 30 + RandomUtil.nextNonZeroSigned(10), this.y - 30 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
         } else if(this.state == 194) {
            setRandomPitch(5, 5, 10, true);
            i = 2;
            GameScreen.playEffect((short)120, 0, this.x - 30 + RandomUtil.nextNonZeroSigned(10), this.y - 30 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.playEffect((short)120, 0, this.x + 30 + RandomUtil.nextNonZeroSigned(10), this.y - 30 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.playEffect((short)120, 0, this.x - 60 + RandomUtil.nextNonZeroSigned(10), this.y + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            GameScreen.playEffect((short)120, 0, this.x + 60 + RandomUtil.nextNonZeroSigned(10), this.y + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
         }

         GameScreen.playEffect((short)48, i, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            Key key = (Key)this.route.get(i);
            if(key != null && (character = Character.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               if(this.state == 67) {
                  applyStance(0, character);
                  GameScreen.playEffect((short)1, 0, character.posX, character.posY - character.bodyHeight / 2, this.side, this.owner);
               } else if(this.state == 68) {
                  applyStance(1, character);
                  GameScreen.playEffect((short)1, 0, character.posX + RandomUtil.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
                  GameScreen.playEffect((short)1, 0, character.posX + RandomUtil.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
               } else if(this.state == 69) {
                  // In state 69 only the first route entry gets stance 2; every later entry gets
                  // effect 49 sent from this mover to that character.
                  if(i == 0) {
                     applyStance(2, character);
                  } else {
                     GameScreen.playEffect((short)49, 0, this.x, this.y, character.charId, character.ageByte, this.side, this.owner);
                  }
               }

               GameScreen.playEffect((short)93, 2, character.posX + RandomUtil.nextNonZeroSigned(10), character.posY - character.bodyHeight / 2 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         onStart();
      }

   }

   /**
    * Retreat: moves the target beside minX at frame 8 and back to x, y at frame 30; ends at frame
    * scale or as soon as actor 1 is down.
    */
   private void animateRetreat() {
      if(this.frame >= this.scale || this.isActorDown(1)) {
         // The flag is cleared only while actor 1 is up, so a downed actor keeps whatever dead
         // value it had.
         if(!this.isActorDown(1)) {
            this.target.dead = false;
         }

         onStart();
      } else {
         // Dead is true for frames 3–11 and 26–30, the two windows around the moves at frames 8
         // and 30.
         if(this.frame >= 3 && this.frame <= 11 || this.frame >= 26 && this.frame <= 30) {
            this.target.dead = true;
         } else {
            this.target.dead = false;
         }

         if(this.frame == 8) {
            int offsetX = 20;
            // Side 2 puts the target on the other side of minX, 20 px either way.
            if(this.side == 2) {
               offsetX = -20;
            }

            this.target.posX = this.minX + offsetX;
            this.target.posY = this.limitY;
         }

         if(this.frame == 12) {
            GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(10), this.limitY - 5 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
         }

         if(this.frame == 20) {
            GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(10), this.limitY - 5 + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.cpuActor);
         }

         if(this.frame == 30) {
            this.target.posX = this.x;
            this.target.posY = this.y;
         }
      }

   }

   /**
    * Shout: two hits on the cpuActor at frames 2 and 6, then ends at frame scale.
    */
   private void animateShout() {
      if(this.frame == 2) {
         GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(10), this.limitY + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
         applyStance(0, this.cpuActor);
      }

      if(this.frame == 6) {
         GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(10), this.limitY + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
         applyStance(0, this.cpuActor);
      }

      if(this.frame >= this.scale) {
         onStart();
      }

   }

   /**
    * Explosion: muzzle effect 15 px toward the facing side at frame 7, then at frame scale hits
    * every character in route.
    */
   private void animateExplosion() {
      if(this.frame == 7) {
         int i = this.x;
         if(this.side == 0) {
            i -= 15;
         } else {
            i += 15;
         }

         GameScreen.playEffect((short)89, 0, i, this.y + 20, this.side, this.owner);
      }

      if(this.frame >= 7) {
         // Set again on every frame from 7 onward, so stepY stays 6 for the rest of the animation.
         this.stepY = 6;
      }

      if(this.frame >= this.scale) {
         setRandomPitch(3, 5, 10, false);

         for(int i = 0; i < this.route.size(); ++i) {
            Key key = (Key)this.route.get(i);
            Character character;
            if(key != null && (character = Character.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.playEffect((short)52, 0, character.posX, character.posY + 10, this.side, this.owner);
               GameScreen.playEffect((short)8, 0, character.posX, character.posY - character.bodyHeight / 2, this.side, this.owner);
            }
         }

         onStart();
      }

   }

   /**
    * Barrage: four rows of {x, y, variant} are built at frame 1, and after firing one row is
    * played per odd frame, mirrored left and right.
    */
   private void animateBarrage() {
      if(this.frame == 1) {
         this.pTurnWheel = new int[][]{{34, -30, 1}, {67, -44, 1}, {100, -42, 2}, {126, -17, 1}};
      }

      int i;
      // Same aim as the blast but 50 px above the body top.
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.cpuActor.bodyHeight - this.y - 50;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(RandomUtil.atan2(i, dy));
         this.scale += 10;
      }

      // Uses == so the firing step runs only once, and it resets seed to 0 before the row walk
      // below reads pTurnWheel.
      if(this.frame == this.scale) {
         setRandomPitch(5, 5, 10, true);
         GameScreen.playEffect((short)120, 0, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            Key key = (Key)this.route.get(i);
            Character character;
            if(key != null && (character = Character.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.playEffect((short)93, 2, character.posX + RandomUtil.nextNonZeroSigned(10), character.posY - character.bodyHeight + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         this.seed = 0;
         this.stepX = 0;
         this.stepY = 0;
      }

      // seed stops at pTurnWheel.length, so the 4 rows end the barrage on the 4th odd frame after
      // scale. With low graphics the rows still count down but draw nothing.
      if(this.frame > this.scale && this.frame % 2 == 1) {
         if(!Settings.lowGraphics) {
            for(i = 0; i < 2; ++i) {
               // i == 0 plays the row at +x and i == 1 at -x, giving a symmetric pair around this
               // mover.
               GameScreen.playEffect((short)120, this.pTurnWheel[this.seed][2], this.x + this.pTurnWheel[this.seed][0] * (i == 0?1:-1), this.y + this.pTurnWheel[this.seed][1], this.side, this.owner);
            }
         }

         ++this.seed;
         if(this.seed >= this.pTurnWheel.length) {
            onStart();
         }
      }

   }

   /**
    * Spray: lifts the target, adds mirror copies in particles, then from frame 18 fires one shot
    * per route entry every 3 frames.
    */
   private void animateSpray() {
      int i;
      // Ends only after frame scale once projectiles is empty, or at once when actor 1 is down.
      // This method only removes from projectiles, which drain by age below.
      if(this.frame >= this.scale && this.projectiles.size() == 0 || this.isActorDown(1)) {
         onStart();
         return;
      }

      if(this.frame < 4) {
         // Frames 0–3 add 20, 17, 14 and 11, 62 in all. After that bounceHeight is held at 60
         // until frame scale-3.
         this.target.luck = -(this.flags * 7);
         this.target.bounceHeight += 20 - this.frame * 3;
      } else if(this.frame < this.scale - 3) {
         this.target.bounceHeight = 60;
         this.target.luck = 0;
      } else {
         // Settle phase: each frame divides by 3, and anything at or under 10 snaps to 0, e.g. 60
         // → 20 → 6 → 0.
         if(this.target.bounceHeight <= 10) {
            this.target.bounceHeight = 0;
         }

         if(this.target.bounceHeight != 0) {
            this.target.bounceHeight /= 3;
         }
      }

      Projectile projectile;
      if(this.frame == 5) {
         i = 40;
         // Side 2 mirrors every spawn offset to the left.
         if(this.side == 2) {
            i = -40;
         }

         projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight);
         this.particles.add(projectile);
      }

      // State 273 spawns four more copies at ±45 and ±90 in y; other states spawn only two, at -45
      // on frame 10 and +45 on frame 15.
      if(this.state == 273) {
         if(this.frame == 10) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 45);
            this.particles.add(projectile);
            Projectile projectile1 = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 45);
            this.particles.add(projectile1);
         }

         if(this.frame == 15) {
            i = 40;
            if(this.side == 2) {
               i = -40;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 90);
            this.particles.add(projectile);
            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 90);
            this.particles.add(projectile);
         }
      } else {
         if(this.frame == 10) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight - 45);
            this.particles.add(projectile);
         }

         if(this.frame == 15) {
            i = 15;
            if(this.side == 2) {
               i = -15;
            }

            projectile = new Projectile(this.target.posX + i, this.target.posY - this.target.bounceHeight + 45);
            this.particles.add(projectile);
         }
      }

      if(this.frame >= 18) {
         if(this.frame % 3 == 0) {
            // seed advances by one route entry per shot, so n entries take 3n frames starting at
            // frame 18; once route is used up, random decorative shots follow.
            if(this.seed < this.route.size()) {
               Key key = (Key)this.route.get(this.seed++);
               Character character;
               if(key != null && (character = Character.findBySpriteId((int)key.typeCode, key.flags)) != null) {
                  int direction = 0;
                  if(this.target.posX < character.posX) {
                     direction = 2;
                  }

                  i = 12;
                  if(this.side == 0) {
                     i = -12;
                  }

                  int variant = 4;
                  if(this.state == 273) {
                     variant = 5;
                  }

                  // Each route character is hit from the target and from every copy in particles;
                  // direction is 2 when the character is right of the target.
                  GameScreen.playEffect((short)13, variant, this.target.posX + i, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10, character.charId, character.ageByte, (byte)direction, this.owner);

                  for(int index = 0; index < this.particles.size(); ++index) {
                     projectile = (Projectile)this.particles.get(index);
                     int turn = -20;
                     if(this.side == 2) {
                        turn = 20;
                     }

                     GameScreen.playEffect((short)13, variant, projectile.x + i + turn, projectile.y - this.target.bodyHeight / 2, character.charId, character.ageByte, (byte)direction, this.owner);
                  }
               }
            } else if(!Settings.lowGraphics) {
               i = 12;
               if(this.side == 0) {
                  i = -12;
               }

               int variant = 4;
               if(this.state == 273) {
                  variant = 5;
               }

               // Each source fires with a 1 in 3 chance per shot frame, aimed 120 px per flags
               // unit ahead with random scatter.
               if(RandomUtil.nextBounded(3) == 0) {
                  int aimX = this.target.posX + i + this.flags * 120 + RandomUtil.nextNonZeroSigned(20);
                  int aimY = this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10 - this.target.bodyHeight / 2 + RandomUtil.nextNonZeroSigned(80);
                  GameScreen.playEffect((short)13, (byte)variant, this.target.posX + i, this.target.posY - this.target.bounceHeight - this.target.bodyHeight / 3 * 2 + 10, aimX, aimY, this.side, this.owner);
               }

               for(int index = 0; index < this.particles.size(); ++index) {
                  projectile = (Projectile)this.particles.get(index);
                  if(RandomUtil.nextBounded(3) == 0) {
                     int turn = -20;
                     if(this.side == 2) {
                        turn = 20;
                     }

                     int aimX = projectile.x + i + turn + this.flags * 120 + RandomUtil.nextNonZeroSigned(20);
                     int aimY = projectile.y - this.target.bodyHeight / 2 + RandomUtil.nextNonZeroSigned(80);
                     GameScreen.playEffect((short)13, (byte)variant, projectile.x + i + turn, projectile.y - this.target.bodyHeight / 2, aimX, aimY, this.side, this.owner);
                  }
               }
            }
         }

         setRandomPitch(15, 5, 10, true);
      }

      for(i = 0; i < this.particles.size(); ++i) {
         projectile = (Projectile)this.particles.get(i);
         ++projectile.age;
      }

      for(i = 0; i < this.projectiles.size(); ++i) {
         projectile = (Projectile)this.projectiles.get(i);
         ++projectile.age;
         if(projectile.age >= 3) {
            // remove shifts later entries down, so i is stepped back to avoid skipping one;
            // entries leave once age reaches 3.
            this.projectiles.remove(projectile);
            --i;
         }
      }

   }

   /**
    * Hop: luck swings +deltaX for frames 0–1, -deltaX for frames 2–4, then 0. Impact at frame
    * scale; ends at frame scale, or at frame 4 when scale < 4.
    */
   private void animateHop() {
      if(!this.isActorDown(1)) {
         if(this.frame < 2) {
            this.target.luck = this.deltaX;
         } else if(this.frame < 5) {
            this.target.luck = -this.deltaX;
         } else {
            this.target.luck = 0;
         }
      }

      if(this.frame == this.scale) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         if(this.state == 144) {
            GameScreen.playEffect((short)11, 0, this.minX + RandomUtil.nextNonZeroSigned(5), this.limitY + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.cpuActor);
         } else {
            GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(15), this.limitY + RandomUtil.nextNonZeroSigned(15), this.side, this.owner);
         }

         if(this.scale >= 4) {
            if(!this.isActorDown(1)) {
               this.target.luck = 0;
            }

            onStart();
         }
      }

      // With scale below 4 the impact above has already played on frame scale, and the hop still
      // runs to frame 4.
      if(this.scale < 4 && this.frame == 4) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         onStart();
      }

   }

   /**
    * Slide: luck is +stepX for frames 0–1 and -stepX after; effect and stance depend on state 149,
    * 143 or other at frame scale.
    */
   private void animateSlide() {
      if(!this.isActorDown(1)) {
         if(this.frame < 2) {
            this.target.luck = this.stepX;
         } else {
            this.target.luck = -this.stepX;
         }
      }

      if(this.frame >= this.scale) {
         if(!this.isActorDown(1)) {
            this.target.luck = 0;
         }

         if(this.state == 149) {
            GameScreen.playEffect((short)8, 0, this.minX + RandomUtil.nextNonZeroSigned(5), this.limitY + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.cpuActor);
         } else if(this.state == 143) {
            GameScreen.playEffect((short)11, 0, this.minX + RandomUtil.nextNonZeroSigned(5), this.limitY + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            applyStance(0, this.cpuActor);
         } else {
            GameScreen.playEffect((short)1, 0, this.minX + RandomUtil.nextNonZeroSigned(15), this.limitY + RandomUtil.nextNonZeroSigned(15), this.side, this.owner);
         }

         onStart();
      }

   }

   /**
    * Volley: like the barrage, but its row variants are picked at random at frame 1 and it adds
    * two aim points 80 px either side of minX.
    */
   private void animateVolley() {
      if(this.frame == 1) {
         this.pTurnWheel = new int[][]{{40, -60, RandomUtil.nextInRange(2, 4)}, {80, -25, RandomUtil.nextInRange(1, 3)}, {120, -60, RandomUtil.nextInRange(2, 4)}, {160, -25, RandomUtil.nextInRange(2, 4)}};
      }

      int i;
      if(this.frame == 10 && !this.isActorDown(3)) {
         i = this.minX - this.x;
         int dy = this.limitY - this.cpuActor.bodyHeight - this.y - 50;
         computeViewport(i, dy, null);
         this.startX = getRangeIndex(RandomUtil.atan2(i, dy));
         this.scale += 10;
         this.maxSpeed = 14;
         this.posChargeLeftBlock = computeViewport(this.minX + 80 - this.x, dy, new Point());
         this.posChargeRightBlock = computeViewport(this.minX - 80 - this.x, dy, new Point());
         this.indexLeftChargeBlock = getRangeIndex(RandomUtil.atan2(this.minX + 80 - this.x, dy));
         this.indexRightChargeBlock = getRangeIndex(RandomUtil.atan2(this.minX - 80 - this.x, dy));
      }

      // Steps both aim points once per frame for frames 11 to scale-1.
      if(this.frame > 10 && this.frame < this.scale) {
         this.posChargeLeftBlock.step();
         this.posChargeRightBlock.step();
      }

      if(this.frame == this.scale) {
         setRandomPitch(5, 5, 10, true);
         GameScreen.playEffect((short)168, 1, this.x, this.y, this.side, this.owner);

         for(i = 0; i < this.route.size(); ++i) {
            Key key = (Key)this.route.get(i);
            Character character;
            if(key != null && (character = Character.findBySpriteId((int)key.typeCode, key.flags)) != null) {
               GameScreen.playEffect((short)93, 2, character.posX + RandomUtil.nextNonZeroSigned(10), character.posY - character.bodyHeight + RandomUtil.nextNonZeroSigned(10), this.side, this.owner);
            }
         }

         this.seed = 0;
         this.stepX = 0;
         this.stepY = 0;
      }

      if(this.frame > this.scale && this.frame % 2 == 1) {
         if(!Settings.lowGraphics) {
            for(i = 0; i < 2; ++i) {
               GameScreen.playEffect((short)168, this.pTurnWheel[this.seed][2], this.x + this.pTurnWheel[this.seed][0] * (i == 0?1:-1), this.y + this.pTurnWheel[this.seed][1], this.side, this.owner);
            }
         }

         ++this.seed;
         if(this.seed >= this.pTurnWheel.length) {
            onStart();
         }
      }

   }

   /**
    * Dash: the actor vanishes for frames 4–11, jumps 320 px at frame 7 and turns around, strikes
    * at frame 20, and leaves an afterimage trail in frames 12–17.
    */
   private void animateDash() {
      int i;
      Projectile projectile1;
      // States other than 213 end at frame scale. State 213 waits until its particle trail has
      // aged out. Actor 1 going down ends at once. A HUD-owned dash restores solo mode on exit.
      if(this.frame >= this.scale && (this.state != 213 || this.state == 272 || this.particles.size() == 0) || this.isActorDown(1)) {
         onStart();
         if(this.owner == GameScreen.hud) {
            GameScreen.setSoloMode(true);
         }

         return;
      }

      if(this.frame >= 4 && this.frame <= 11) {
         this.target.dead = true;
         // Pathing is held off while the HUD-owned actor is hidden and turned back on from frame
         // 18.
         if(this.owner == GameScreen.hud) {
            AutoPlayer.pathReady = false;
         }
      } else {
         this.target.dead = false;
      }

      // Moves against the current side, then flips side so the actor faces back toward where it
      // came from. x is synced so later effects start from the new spot.
      if(this.frame == 7) {
         if(this.side == 0) {
            this.target.posX -= 320;
         } else {
            this.target.posX += 320;
         }

         this.x = this.target.posX;
         this.side = (byte)(this.side == 0?2:0);
         this.target.direction2 = this.side;
      }

      // Frame 3 comes before the flip at frame 7, so this offset uses the old side; the strike at
      // frame 20 uses the new one.
      if(this.frame == 3) {
         Mover.setStance(-10, this.cpuActor);
         i = 20;
         if(this.side == 0) {
            i = -20;
         }

         GameScreen.playEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
      }

      if(this.frame == 20) {
         setRandomPitch(5, 5, 10, true);
         applyStance(2, this.cpuActor);
         i = 20;
         if(this.side == 0) {
            i = -20;
         }

         if(!this.isActorDown(2)) {
            GameScreen.playEffect((short)8, 0, this.cpuActor.posX, this.cpuActor.posY - this.cpuActor.bodyHeight / 2, this.side, this.owner);
            int hitVariant = 5;
            if(this.state == 272) {
               hitVariant = 3;
            }

            GameScreen.playEffect((short)108, hitVariant, this.cpuActor.posX, this.cpuActor.posY - this.cpuActor.bodyHeight / 2, this.side, this.owner);
         }

         if(!this.isActorDown(1)) {
            GameScreen.playEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
            if(this.state == 181 || this.state == 213 || this.state == 272) {
               i = 10;
               if(this.side == 0) {
                  i = -10;
               }

               int slashVariant = 0;
               if(this.state == 213) {
                  slashVariant = 3;
               } else if(this.state == 272) {
                  slashVariant = 4;
               }

               GameScreen.playEffect((short)119, slashVariant, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
            }
         }
      }

      if(this.frame == 22 && this.state == 272) {
         i = 10;
         if(this.side == 0) {
            i = -10;
         }

         GameScreen.playEffect((short)173, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
      }

      if(this.frame > 11) {
         if(this.frame < 18) {
            if(this.side == 0) {
               // Unary minus binds before <<, so this is -(curMp * 4): curMp 5 gives -20, and the
               // trail is dropped 10 px behind, at posX - luck / 2.
               this.target.luck = -this.target.curMp << 2;
            } else {
               this.target.luck = this.target.curMp << 2;
            }

            // Adds a trail copy on even frames only, or on every frame in state 35.
            if(this.frame % 2 == 0 || this.state == 35) {
               projectile1 = new Projectile(this.target.posX - this.target.luck / 2, this.target.posY);
               this.projectiles.add(projectile1);
            }

            if(!this.isActorDown(1)) {
               GameScreen.playEffect((short)109, 0, this.target.posX, this.target.posY + 5, this.side, this.owner);
            }

            if(this.state == 213 || this.state == 272) {
               projectile1 = new Projectile(this.target.posX, this.target.posY + 2);
               // Frames 12–17 give alpha 0, 0, 1, 1, 2, 2, clamped to the last shadowSprite frame.
               projectile1.alpha = (this.frame - 12) / 2;
               if(projectile1.alpha >= shadowSprite.frameCount) {
                  projectile1.alpha = shadowSprite.frameCount - 1;
               }

               this.particles.add(projectile1);
            }
         } else {
            if(this.owner == GameScreen.hud) {
               AutoPlayer.pathReady = true;
            }

            this.target.luck = 0;
         }

         for(i = 0; i < this.projectiles.size(); ++i) {
            projectile1 = (Projectile)this.projectiles.get(i);
            ++projectile1.age;
            // age / 2 >= 3 removes a trail copy once age reaches 6, i.e. after 6 ticks.
            if(projectile1.age / 2 >= 3) {
               this.projectiles.remove(projectile1);
               --i;
            }
         }

         if(this.state == 213 || this.state == 272) {
            for(i = 0; i < this.particles.size(); ++i) {
               projectile1 = (Projectile)this.particles.get(i);
               ++projectile1.age;
               // Afterimages last 5 ticks; removeAt(i) plus --i keeps the index on the shifted
               // entry.
               if(projectile1.age >= 5) {
                  this.particles.removeAt(i);
                  --i;
               }
            }
         }
      }

   }

   /**
    * Jump turn: same as the dash shifted 9 frames later, with a 220 px jump at frame 16, hidden
    * frames 12–20 and a trail in frames 21–26.
    */
   private void animateJumpTurn() {
      int i;
      // Any frame at or past scale, or actor 1 going down, goes to the else branch and ends the
      // move.
      if(this.frame < this.scale && !this.isActorDown(1)) {
         if(this.frame >= 12 && this.frame <= 20) {
            this.target.dead = true;
            if(this.owner == GameScreen.hud) {
               AutoPlayer.pathReady = false;
            }
         } else {
            this.target.dead = false;
         }

         if(this.frame == 16) {
            if(this.side == 0) {
               this.target.posX -= 220;
            } else {
               this.target.posX += 220;
            }

            this.x = this.target.posX;
            this.side = (byte)(this.side == 0?2:0);
            this.target.direction2 = this.side;
         }

         if(this.frame == 12) {
            Mover.setStance(-10, this.cpuActor);
            i = 20;
            if(this.side == 0) {
               i = -20;
            }

            GameScreen.playEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
         }

         if(this.frame == 29) {
            setRandomPitch(5, 5, 10, true);
            applyStance(2, this.cpuActor);
            i = 20;
            if(this.side == 0) {
               i = -20;
            }

            if(!this.isActorDown(2)) {
               GameScreen.playEffect((short)8, 0, this.cpuActor.posX, this.cpuActor.posY - this.cpuActor.bodyHeight / 2, this.side, this.owner);
            }

            GameScreen.playEffect((short)0, 0, this.target.posX + i, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
         }

         if(this.frame > 20) {
            if(this.frame < 27) {
               if(this.side == 0) {
                  this.target.luck = -this.target.curMp << 2;
               } else {
                  this.target.luck = this.target.curMp << 2;
               }

               if(this.frame % 2 == 0 || this.state == 35) {
                  Projectile projectile = new Projectile(this.target.posX - this.target.luck / 2, this.target.posY);
                  this.projectiles.add(projectile);
               }
            } else {
               if(this.owner == GameScreen.hud) {
                  AutoPlayer.pathReady = true;
               }

               this.target.luck = 0;
            }

            for(i = 0; i < this.projectiles.size(); ++i) {
               Projectile projectile1 = (Projectile)this.projectiles.get(i);
               ++projectile1.age;
               if(projectile1.age / 2 >= 3) {
                  this.projectiles.remove(projectile1);
                  --i;
               }
            }
         }
      } else {
         onStart();
         if(this.owner == GameScreen.hud) {
            GameScreen.setSoloMode(true);
         }
      }

   }
}
