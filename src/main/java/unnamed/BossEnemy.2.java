/*
 * Configures one animated effect object from its numeric state: a single switch picks head, body,
 * leg and shadow sprites, a draw priority, a scale count and starting motion, and may seed child
 * Projectiles into particles or start companion effects through GameScreen.spawnEffect. Fields
 * such as variant, owner, target2, side, x, y, minX and limitY must be set before setupAction
 * runs, because many branches read them to choose sprites or to snap the position onto a creature.
 * Many states hand the work to helper initializers instead. Several states build frame tables
 * (frameIndices, frameGroups) and then set scale to the table's length.
 */
package unnamed;

public final class BossEnemy extends Mover {
  /**
   * Picks between sprite sets inside one state. It is a byte, so values written back need a cast.
   * State 11 overwrites it with 14 or 16, state 123 caps it at 3, state 141 copies it to
   * paletteIndex, state 17 uses it directly as scale, and the spoke states copy it into index.
   */
  private byte variant = 0;
  /**
   * Child Projectiles created during setup by states 11, 95, 111 and 146. The list is created with
   * the object, so setup only ever appends to it.
   */
  private ObjectList particles = new ObjectList();

  /**
   * Random offset chosen during setup. State 13 draws it below the head sprite's frameCount and
   * state 20 draws it below 8. It stays 0 in every other state.
   */
  private int jitter = 0;

  /**
   * Creature that some states aim at, stand on or change. States 13, 27, 39, 40, 55, 56 and 175
   * skip it when null. States 149 to 153, 156, 158 and 178 dereference it without a check, so it
   * must be set before those states are set up.
   */
  private Creature2 target2;

  /**
   * Per-state sequence table, rebuilt with a different length by each state that uses it. States
   * 88, 124, 125, 139 and 142 set scale to its length.
   */
  private int[] frameIndices;

  /**
   * Table of variable-length rows, filled only by state 136. A row may be empty, hold one entry or
   * hold three entries.
   */
  private int[][] frameGroups;

  /**
   * Copy of variant made by the spoke states 30, 85, 144 and 145 before they call spawnSpokes.
   */
  private int index;
  /**
   * originX and originY are passed to spawnSpokes together with maxSpeed and emitCount. Every
   * spoke state sets all four just before that call.
   */
  private int originX;
  private int originY;
  /**
   * Number of spokes handed to spawnSpokes: 4 in states 30, 85 and 145, and 8 in state 144.
   */
  private int emitCount = 0;

  // Sets up sprites, timing and motion for the current effect state.
  private void setupAction() {
    // Offsets from the current position to the aim point (minX, limitY), computed before any state
    // moves anything. State 23 uses them unchanged. States 13 and 27 recompute them after moving
    // the aim point onto target2. States 53 and 77 reuse dx as a scratch variable.
    int dx = minX - x;
    int dy = limitY - y;

    // The default label sits before case 146, but Java matches labels regardless of their order,
    // so its position changes nothing. States with no label, such as 43, 67, 94 and 165, fall to
    // default and leave every field untouched, as do 129 and 166.
    switch(state) {
      case 0:
        priority = 2;
        scale = 6;
        headSprite = new TiledSprite(3, 30, 50);
        break;
      case 1:
        priority = 1;
        scale = 4;
        headSprite = new TiledSprite(6, 38, 38);
        break;
      case 2:
        headSprite = new TiledSprite(195, 40, 27, 40, 27);
        bodySprite = new TiledSprite(32, 45, 45, 34, 34);
        scale = 5;
        break;
      case 3:
        headSprite = new TiledSprite(18, 20, 21);
        priority = 1;
        scale = 4;
        break;
      case 4:
        headSprite = new TiledSprite(19, 50, 54, 35, 38);
        // A positive variant swaps the head sprite and spawns effect 47 with variant - 1 at the
        // current x and y. For example, variant 1 passes 0 and variant 2 passes 1.
        if(variant > 0) {
          headSprite = new TiledSprite(107, 50, 54, 38, 41);
          GameScreen.spawnEffect((short)47, (byte)(variant - 1), x, y, side, owner);
        }
        priority = 1;
        scale = 5;
        break;
      case 5:
        headSprite = new TiledSprite(21, 20, 21);
        priority = 1;
        scale = 4;
        break;
      case 6:
        maxSpeed = 100;
        headSprite = new TiledSprite(298, 24, 24, 6);
        // Variant 0 keeps only the base head. Variant 1 adds a body. Variant 2 also swaps the
        // head. Variant 3 swaps the head and adds both body and leg. Any other value behaves like
        // 0.
        if(variant == 1 || variant == 2 || variant == 3) {
          if(variant == 2 || variant == 3) {
            headSprite = new TiledSprite(299, 26, 26, 2);
          }
          bodySprite = new TiledSprite(27, 24, 24);
          if(variant == 3) {
            legSprite = new TiledSprite(326, 26, 26, 3);
          }
        }
        // Delay is copied from the owner's emblemByte only when an owner exists; otherwise it
        // keeps its earlier value.
        if(owner != null) delay = owner.emblemByte;
        priority = 1;
        scale = MathUtils.nextInRange(12, 20);
        // x and y are multiplied by 100 before initLunge runs, so initLunge and everything after
        // it see coordinates 100 times larger than those given. For example, x = 50 becomes 5000.
        // State 87 does the same.
        x *= 100;
        y *= 100;
        initLunge();
        break;
      case 7:
        // Target becomes owner with no null check, and the final line reads target.posY, so owner
        // must be non-null here. x moves 20 away from the owner: left when side is 0, right for
        // any other side.
        target = owner;
        headSprite = new TiledSprite(12, 15, 15);
        maxSpeed = 24;
        scale = 20;
        y -= 6;
        if(side == 0) {
          x -= 20;
        } else {
          x += 20;
        }
        y = target.posY - (target.bodyHeight / 2);
        break;
      case 8:
        headSprite = new TiledSprite(30, 38, 38);
        priority = 2;
        scale = 6;
        break;
      case 9:
        headSprite = new TiledSprite(34, 62, 64, 45, 46);
        priority = 2;
        scale = 6;
        break;
      case 10:
        headSprite = new TiledSprite(15 + MathUtils.nextBounded(3), 55, 55, 40, 40);
        priority = 2;
        scale = 6;
        break;
      case 11:
        // Picks 14 or 16: nextBounded(2) yields 0 or 1, the shift doubles it, and 14 is added.
        // Value 14 gets the three-argument sprite and 16 gets the five-argument one.
        variant = (byte)(14 + (MathUtils.nextBounded(2) << 1));
        {
          Projectile effect = new Projectile();
          effect.x = x;
          effect.y = y;
          effect.color = 6;
          if(variant == 14) effect.target = new TiledSprite(variant, 55, 55);
          else
            effect.target = new TiledSprite(variant, 55, 55, 40, 40);
          particles.add(effect);
        }

        priority = 2;
        scale = 6;
        // The companion effect 93 is spawned after the child Projectile has been added, at this
        // object's unmoved position.
        GameScreen.spawnEffect((short)93, 0, x, y, side, owner);
        break;
      case 12:
        headSprite = new TiledSprite(36, 28, 28);
        // Variant 1 swaps to another head sprite and also spawns effect 36 at the current
        // position.
        if(variant == 1) {
          headSprite = new TiledSprite(106, 28, 28);
          GameScreen.spawnEffect((short)36, 0, x, y, side, owner);
        }
        priority = 2;
        scale = 6;
        break;
      case 13:
        // With a target2 present, the aim point moves to its mid-height. dx and dy must then be
        // recomputed, because the values taken before the switch used the old aim point. Example:
        // posX 120, posY 200, bodyHeight 40 give minX 120 and limitY 180. From x 100, y 190 that
        // yields dx 20 and dy -10.
        if(target2 != null) {
          minX = target2.posX;
          limitY = target2.posY - (target2.bodyHeight / 2);
        }

        dx = minX - x;
        dy = limitY - y;
        // Variants 3, 4 and 5 use the larger head, with 4 and 5 swapping to a second head and 5
        // replacing the body. Variants 1 and 2 add a body, 2 also adds a leg, and every other
        // value gets only the small head.
        if(variant != 3 && variant != 4 && variant != 5) {
          if(variant == 1 || variant == 2) {
            bodySprite = new TiledSprite(69, 14, 48);
            if(variant == 2) {
              legSprite = new TiledSprite(27, 24, 32);
            }
          }
          headSprite = new TiledSprite(44, 25, 15);
        } else {
          bodySprite = new TiledSprite(69, 14, 48);
          legSprite = new TiledSprite(27, 24, 32);
          headSprite = new TiledSprite(275, 35, 25);
          if(variant == 4 || variant == 5) {
            headSprite = new TiledSprite(318, 35, 25);
          }
          if(variant == 5) {
            bodySprite = new TiledSprite(410, 3);
          }
        }

        priority = 1;
        maxSpeed = 12;
        // headSprite is assigned in every branch above, and that is required: jitter reads its
        // frameCount to draw a start offset below that count.
        computeViewport(dx, dy, null);
        jitter = MathUtils.nextBounded(headSprite.frameCount);
        break;
      case 14:
        headSprite = new TiledSprite(42, 53, 48);
        stepY = 4;
        scale = 4;
        priority = 2;
        break;
      case 15:
        target = owner;
        scale = 15;
        break;
      case 16:
        scale = 3;
        // A negative variant selects the taller head sprite; zero and positive values share the
        // other one.
        if(variant < 0) {
          headSprite = new TiledSprite(301, 80, 32, 3);
        } else {
          headSprite = new TiledSprite(300, 80, 25, 3);
        }

        if(owner != null) delay = owner.emblemByte;
        priority = 2;
        // Moves left by 4 unless side is 2, so sides 0 and 1 both travel in the negative
        // direction.
        stepX = -4;
        if(side == 2) {
          stepX = 4;
        }
        break;
      case 17:
        headSprite = new TiledSprite(39, 53, 28);
        // Scale comes straight from variant, so the caller chooses the count. timeLeft is set to
        // -1, as in several other states.
        scale = variant;
        timeLeft = -1;
        break;
      case 18:
        headSprite = new TiledSprite(33, 62, 42, 40, 27);
        scale = 10;
        priority = 2;
        stepY = -2;
        break;
      case 19:
        // Only variants 0 and 1 assign sprites; any other variant keeps whatever sprites were
        // already set.
        if(variant == 0) {
          headSprite = new TiledSprite(14, 55, 55);
          bodySprite = new TiledSprite(15, 55, 55, 40, 40);
        } else if(variant == 1) {
          headSprite = new TiledSprite(16, 55, 55, 40, 40);
          bodySprite = new TiledSprite(17, 55, 55, 40, 40);
        }

        scale = 8;
        priority = 2;
        break;
      case 20:
        headSprite = new TiledSprite(49, 70, 70, 50, 50);
        priority = 2;
        scale = 6;
        jitter = MathUtils.nextBounded(8);
        break;
      case 21:
        randomizeVelocity();
        break;
      case 22:
        initScatter();
        break;
      case 23:
        maxSpeed = 14;
        initBody();
        computeViewport(dx, dy, null);
        break;
      case 24:
        resetToSpawn();
        break;
      case 25:
        if(variant == 4) {
          headSprite = new TiledSprite(281, 29, 50);
        } else {
          headSprite = new TiledSprite(68, 28, 44);
          if(variant == 1 || variant == 2 || variant == 3) {
            bodySprite = new TiledSprite(69, 14, 48);
            if(variant == 2 || variant == 3) {
              legSprite = new TiledSprite(27, 24, 32);
            }
          }
        }

        // accelY is placed 5 units from x: x + 5 for side 0, otherwise x - 5. Example: x = 100
        // gives 105 for side 0 and 95 for side 2.
        accelY = x - 5;
        if(side == 0) {
          accelY = x + 5;
        }

        priority = 2;
        scale = 6;
        if(variant == 3) scale = 4;
        break;
      case 26:
        if(variant == 2) {
          headSprite = new TiledSprite(278, 70, 70);
        } else if(variant == 3) {
          headSprite = new TiledSprite(279, 70, 70);
        } else if(variant == 4) {
          headSprite = new TiledSprite(420, 70, 70);
        } else {
          headSprite = new TiledSprite(70, 52, 60, 36, 41);
        }

        priority = 1;
        scale = 6;
        // The default table is {0, 1, 2, 0, 3}. Variant 1 replaces it with {0, 2, 0} and lowers
        // scale to 4.
        frameIndices = new int[5];
        frameIndices[1] = 1;
        frameIndices[2] = 2;
        frameIndices[4] = 3;
        if(variant == 1) {
          scale = 4;
          frameIndices = new int[3];
          frameIndices[1] = 2;
        }
        break;
      case 27:
        // Unlike state 13, the aim point is target2's posY with no body-height offset. dx and dy
        // are recomputed for the same reason as in state 13.
        if(target2 != null) {
          minX = target2.posX;
          limitY = target2.posY;
        }

        dx = minX - x;
        dy = limitY - y;
        headSprite = new TiledSprite(72, 32, 60);
        bodySprite = new TiledSprite(27, 24, 32);
        priority = 2;
        maxSpeed = 12;
        computeViewport(dx, dy, null);
        break;
      case 28:
        priority = 1;
        headSprite = new TiledSprite(9, 63, 21);
        scale = 24;
        stepY = -3;
        // The object first moves to the target's mid-height, and only then is effect 50 spawned,
        // so the companion appears at the final position. Without a target it spawns at the
        // original x and y.
        if(target != null) {
          x = target.posX;
          y = target.posY - target.bodyHeight / 2;
        }
        GameScreen.spawnEffect((short)50, 0, x, y, side, owner);
        break;
      case 29:
        // The spawn position is kept in accelY and boundsLeft. States 37 and 163 store it the same
        // way, with state 163 adding 24 to y.
        accelY = x;
        boundsLeft = y;
        scale = 20;
        headSprite = new TiledSprite(74, 60, 74);
        bodySprite = new TiledSprite(75, 82, 25);
        legSprite = new TiledSprite(18, 20, 21);
        break;
      case 30:
        // The spoke states 30, 85, 144 and 145 share this pattern: they copy variant to index,
        // keep the position times 1000 in accelY and boundsLeft, and pass speed, origin, an extra
        // argument and count to spawnSpokes. State 85 passes 10 as the extra argument and adds
        // sprites afterwards. States 144 and 145 use other numbers and set timeLeft to -1.
        index = variant;
        accelY = x * 1000;
        boundsLeft = y * 1000;
        scale = MathUtils.nextInRange(4, 6);
        maxSpeed = 5;
        originX = 10;
        originY = 20;
        emitCount = 4;
        spawnSpokes(maxSpeed, originX, originY, 0, emitCount);
        break;
      case 31:
        spawnRing2();
        break;
      case 32:
        fireSingleShot();
        break;
      case 33:
        scale = 8;
        target = owner;
        break;
      case 34:
        headSprite = new TiledSprite(104, 30, 30);
        priority = 2;
        scale = 6;
        break;
      case 35:
        headSprite = new TiledSprite(89, 28, 44);
        priority = 2;
        scale = 6;
        break;
      case 36:
        if(variant == 1) {
          headSprite = new TiledSprite(283, 22, 28);
        } else {
          headSprite = new TiledSprite(78, 22, 28);
        }
        // Horizontal drift is a random signed value from nextSignedInRange(2), while the upward
        // step is fixed at -3.
        stepX = MathUtils.nextSignedInRange(2);
        stepY = -3;
        scale = MathUtils.nextInRange(7, 12);
        break;
      case 37:
        accelY = x;
        boundsLeft = y;
        scale = 20;
        headSprite = new TiledSprite(69, 14, 48);
        if(variant == 1) {
          bodySprite = new TiledSprite(103, 35, 19, 35, 19);
          legSprite = new TiledSprite(18, 20, 21);
        } else {
          bodySprite = new TiledSprite(102, 35, 19);
        }

        break;
      case 38:
        scale = 5;
        if(variant == 1) {
          headSprite = new TiledSprite(104, 30, 30);
        } else if(variant == 2) {
          headSprite = new TiledSprite(243, 36, 36);
        } else if(variant == 3) {
          headSprite = new TiledSprite(82, 30, 30);
        } else {
          headSprite = new TiledSprite(82, 30, 30);
        }
        break;
      case 39:
        scale = 8;
        // Places the object 20 units above target2's head. Example: posY 200 with bodyHeight 40
        // gives y = 140. The same placement is used by states 40 and 175.
        if(target2 != null) {
          x = target2.posX;
          y = target2.posY - target2.bodyHeight - 20;
        }

        if(variant == 3) {
          headSprite = new TiledSprite(25, 80, 40);
        } else if(variant == 2) {
          headSprite = new TiledSprite(328, 38, 27);
        } else
          headSprite = new TiledSprite(95, 32, 27);
        break;
      case 40:
        scale = 6;
        if(target2 != null) {
          x = target2.posX;
          y = target2.posY - target2.bodyHeight - 20;
        }

        if(variant == 2) {
          headSprite = new TiledSprite(328, 38, 27);
          bodySprite = new TiledSprite(329, 56, 31);
        } else {
          headSprite = new TiledSprite(95, 32, 27);
          bodySprite = new TiledSprite(97, 56, 31);
        }

        // The leg sprite is the same for both variants; only head and body depend on variant.
        legSprite = new TiledSprite(96, 28, 79, 1);
        break;
      case 41:
        scale = 4;
        headSprite = new TiledSprite(93, 64, 48, 41, 31);
        break;
      case 42:
        scale = 4;
        headSprite = new TiledSprite(98, 78, 70, 56, 50);
        break;
      case 44:
        scale = 9;
        target = owner;
        break;
      case 45:
        timeLeft = -1;
        headSprite = new TiledSprite(168, 112, 69, 89, 55);
        scale = 8;
        priority = 2;
        break;
      case 47:
        spawnCross();
        break;
      case 48:
        spawnVolley();
        break;
      case 49:
        spawnRain();
        break;
      // States 46 and 159 share one initializer.
      case 46:
      case 159:
        initSegmentLengths();
        break;
      case 50:
        spawnCluster();
        break;
      case 51:
        target = owner;
        scale = 16;
        // Same outward shift as state 7. target is read right after, so owner must be non-null.
        if(side == 0) {
          x -= 20;
        } else {
          x += 20;
        }
        y = target.posY - target.bodyHeight / 2;
        bodySprite = new TiledSprite(23, 24, 24);
        headSprite = new TiledSprite(27, 24, 24);
        break;
      case 52:
        headSprite = new TiledSprite(118, 62, 64, 47, 48);
        scale = 8;
        priority = 2;
        GameScreen.spawnEffect((short)63, 0, x, y, side, owner);
        break;
      case 53:
        headSprite = new TiledSprite(121, 32, 32);
        // Base count 12 is divided by one plus the summed bonus percent. Bonuses totalling 0 give
        // 12, 50 give 8 and 100 give 6. A result of 0 or below is raised to 1 so scale never ends
        // at zero. State 77 repeats this.
        dx = (int)(12.0 / (1.0 + (GameScreen2.speedBonus + GameScreen2.hasteBonus) / 100.0));
        if(dx <= 0) dx = 1;
        scale = dx;
        priority = 2;
        break;
      case 54:
        aimAtTarget();
        break;
      case 55:
        headSprite = new TiledSprite(100, 15, 20);
        scale = 10;
        priority = 2;
        if(target2 != null) {
          x = target2.posX;
          y = target2.posY;
        }
        break;
      case 56:
        headSprite = new TiledSprite(8, 40, 47, 40, 47);
        scale = 4;
        // target2 is marked dead unless its state is 4; with no target2 nothing happens.
        if(target2 != null && target2.state != 4) {
          target2.dead = true;
        }
        break;
      case 57:
        headSprite = new TiledSprite(107, 50, 54, 38, 41);
        scale = 10;
        priority = 2;
        break;
      case 58:
        headSprite = new TiledSprite(138, 62, 64, 47, 48);
        scale = 8;
        priority = 2;
        GameScreen.spawnEffect((short)63, 0, x, y, side, owner);
        break;
      case 59:
        spawnSparks();
        break;
      case 60:
        spawnRing();
        break;
      case 61:
        priority = 1;
        scale = 4;
        headSprite = new TiledSprite(143, 38, 38);
        break;
      case 62:
        timeLeft = -1;
        // The sprite choice depends only on GameMap.mapId: map 2 uses one image and every other
        // map uses another.
        if(GameMap.mapId == 2) {
          headSprite = new TiledSprite(154, 20, 15);
        } else {
          headSprite = new TiledSprite(151, 20, 15);
        }

        // Scale grows with the horizontal distance to minX and is forced odd. Distance 95 gives 9
        // + 20 = 29, which stays. Distance 100 gives 30, which becomes 31.
        scale = MathUtils.abs(minX - x) / 10 + 20;
        if(scale % 2 == 0) {
          ++scale;
        }

        // Steps 10 toward minX. When minX equals x the step stays +10.
        stepX = 10;
        if(minX < x) {
          stepX = -10;
        }
        break;
      case 63:
        timeLeft = -1;
        // A variant of 2 or less gets a random startX of 0, 1 or 2; a higher variant is used as
        // startX directly.
        if(variant <= 2) {
          startX = MathUtils.nextBounded(3);
        } else {
          startX = variant;
        }

        headSprite = new TiledSprite(245, 25, 21, 3);
        scale = MathUtils.nextInRange(30, 50);
        break;
      case 64:
        if(variant == 1) {
          headSprite = new TiledSprite(279, 70, 70);
        } else if(variant == 2) {
          headSprite = new TiledSprite(420, 70, 70);
        } else {
          headSprite = new TiledSprite(169, 52, 60, 40, 46);
        }

        priority = 1;
        scale = 4;
        break;
      case 65:
        headSprite = new TiledSprite(171, 153, 84, 100, 54);
        priority = 2;
        scale = 8;
        timeLeft = -1;
        break;
      case 66:
        timeLeft = -1;
        headSprite = new TiledSprite(226, 13, 11, 3);
        scale = MathUtils.nextInRange(15, 20);
        break;
      case 79:
        // The arrow sprite is loaded once and kept in InterfaceRenderer.arrowSet, so later objects
        // in this state reuse the same instance.
        if(InterfaceRenderer.arrowSet == null) {
          InterfaceRenderer.arrowSet = new TiledSprite(ImageLoader2.loadImage("/interface/levelup.png"), 115, 35);
        }

        headSprite = InterfaceRenderer.arrowSet;
        stepY = -3;
        // An odd variant slows the rise to -2. A negative odd byte gives % 2 == -1 in Java, so it
        // keeps -3.
        if(variant % 2 == 1) {
          stepY = -2;
        }

        scale = 18;
        startX = variant;
        break;
      case 77:
        priority = 2;
        headSprite = new TiledSprite(85, 34, 34, 28, 28);
        dx = (int)(12.0 / (1.0 + (GameScreen2.speedBonus + GameScreen2.hasteBonus) / 100.0));
        if(dx <= 0) dx = 1;
        scale = dx;
        break;
      case 78:
        maxSpeed = 8;
        headSprite = new TiledSprite(192, 25, 25);
        bodySprite = new TiledSprite(51, 9, 9);
        legSprite = new TiledSprite(52, 5, 5);
        computeViewport(minX - x, limitY - y, null);
        break;
      case 76:
        spawnSideWave();
        break;
      case 68:
        headSprite = new TiledSprite(177, 48, 56, 40, 47);
        scale = 8;
        priority = 2;
        GameScreen.spawnEffect((short)59, 0, x, y - 10, side, owner);
        break;
      case 69:
        // startTime is stored before spawnBurst runs, and duration is set to 3000 only after it
        // returns.
        startTime = GameScreen2.lastFrameTime;
        spawnBurst(2);
        duration = 3000;
        break;
      case 70:
        scale = 40;
        spawnBurst(5);
        break;
      case 71:
        headSprite = new TiledSprite(190, 30, 30);
        scale = 6;
        priority = 2;
        break;
      case 72:
        scale = 3;
        headSprite = new TiledSprite(191, 60, 17);
        priority = 2;
        stepX = -3;
        if(side == 2) {
          stepX = 3;
        }
        break;
      case 73:
        maxSpeed = 2;
        // Scale is the number of 2-unit steps needed to cover the horizontal distance, plus one.
        // Distance 10 gives 10 / 2 + 1 = 6. Integer division drops any odd remainder.
        scale = MathUtils.abs(minX - x) / maxSpeed + 1;
        break;
      case 74:
        maxSpeed = 2;
        scale = MathUtils.abs(minX - x) / maxSpeed + 1;
        timeLeft = -1;
        break;
      case 75:
        maxSpeed = 5;
        headSprite = new TiledSprite(192, 25, 25);
        bodySprite = new TiledSprite(51, 9, 9);
        legSprite = new TiledSprite(52, 5, 5);
        computeViewport(minX - x, limitY - y, null);
        break;
      case 80:
        headSprite = new TiledSprite(11, 40, 50);
        scale = 4;
        priority = 2;
        break;
      case 81:
        headSprite = new TiledSprite(106, 28, 28);
        scale = 6;
        priority = 2;
        break;
      case 82:
        headSprite = new TiledSprite(198, 40, 40);
        bodySprite = new TiledSprite(85, 34, 34, 28, 28);
        scale = 6;
        priority = 2;
        break;
      case 83:
        initSpiral();
        break;
      case 84:
        initBarrage();
        break;
      case 85:
        index = variant;
        accelY = x * 1000;
        boundsLeft = y * 1000;
        scale = MathUtils.nextInRange(4, 6);
        maxSpeed = 5;
        originX = 10;
        originY = 20;
        emitCount = 4;
        // Unlike state 30, the extra argument is 10 and sprites are assigned after the spokes are
        // spawned.
        spawnSpokes(maxSpeed, originX, originY, 10, emitCount);
        headSprite = new TiledSprite(51, 9, 9);
        bodySprite = new TiledSprite(52, 5, 5);
        break;
      case 86:
        priority = 2;
        scale = 6;
        headSprite = new TiledSprite(84, 64, 40);
        break;
      case 87:
        maxSpeed = 100;
        headSprite = new TiledSprite(80, 30, 15);
        priority = 2;
        scale = MathUtils.nextInRange(6, 12);
        x *= 100;
        y *= 100;
        initLunge();
        break;
      case 88:
        headSprite = new TiledSprite(46, 70, 100, 49, 70);
        frameIndices = new int[21];
        frameIndices[3] = 1;
        frameIndices[4] = 1;
        frameIndices[5] = 1;
        frameIndices[6] = 2;
        frameIndices[7] = 2;
        frameIndices[8] = 2;
        frameIndices[9] = 2;
        frameIndices[10] = 2;
        frameIndices[11] = 2;
        frameIndices[12] = 2;
        frameIndices[13] = 3;
        frameIndices[14] = 3;
        frameIndices[15] = 3;
        frameIndices[16] = 4;
        frameIndices[17] = 4;
        frameIndices[18] = 4;
        frameIndices[19] = 4;
        frameIndices[20] = 4;
        // The 21-entry table holds three 0s, three 1s, seven 2s, three 3s and five 4s in that
        // order, so scale becomes 21. The spawned effect 17 gets a random argument from
        // nextInRange(20, 30).
        scale = frameIndices.length;
        GameScreen.spawnEffect((short)17, MathUtils.nextInRange(20, 30), x, y, side, owner);
        break;
      case 89:
        headSprite = new TiledSprite(34, 62, 64, 45, 46);
        scale = 6;
        priority = 2;
        break;
      case 90:
        if(variant == 1) {
          headSprite = new TiledSprite(195, 40, 27, 40, 27);
        } else {
          headSprite = new TiledSprite(26, 40, 20);
        }
        priority = 2;
        scale = 4;
        break;
      case 91:
        scale = 4;
        frameIndices = new int[4];
        frameIndices[0] = 4;
        // The resulting table is {4, 3, 2, 0}; index 3 keeps the default zero.
        frameIndices[1] = 3;
        frameIndices[2] = 2;
        headSprite = new TiledSprite(121, 32, 32);
        break;
      case 92:
        scale = 4;
        frameIndices = new int[]{4, 4, 5, 5};
        headSprite = new TiledSprite(85, 34, 34, 28, 28);
        break;
      case 93:
        initOrbit();
        break;
      case 95:
        {
          // Spawns 5 to 8 drops at random offsets around this object. Each drop's startY keeps its
          // spawn height and its dy is a negative value from 2 to 4.
          int count = MathUtils.nextInRange(5, 8);
          for(int j = 0; j < count; ++j) {
            Projectile drop = new Projectile(MathUtils.nextSignedInRange(20), MathUtils.nextBounded(10));
            drop.startY = drop.y;
            drop.dy = -MathUtils.nextInRange(2, 4);
            particles.add(drop);
          }
        }
        break;
      case 96:
        initFountain();
        break;
      case 97:
        initShower();
        break;
      case 98:
        headSprite = new TiledSprite(92, 64, 126, 45, 89, 1);
        bodySprite = new TiledSprite(99, 32, 32);
        scale = 16;
        break;
      case 99:
        headSprite = new TiledSprite(201, 64, 50, 45, 35);
        bodySprite = new TiledSprite(202, 40, 92, 30, 69, 1);
        legSprite = new TiledSprite(99, 32, 32);
        scale = 12;
        break;
      case 100:
        headSprite = new TiledSprite(144, 37, 55);
        priority = 3;
        scale = 6;
        break;
      case 101:
        initBeam();
        break;
      case 102:
        initShield();
        break;
      case 103:
        initVortex();
        break;
      case 104:
        initExplosion();
        break;
      case 105:
        initTrail();
        break;
      case 106:
        scale = 10;
        headSprite = new TiledSprite(101, 40, 47);
        break;
      case 107:
        spawnSparks();
        break;
      case 108:
        // On low graphics the object is flagged removed, but initFlash still runs because nothing
        // returns early.
        if(GameScreen2.isLowGraphics()) {
          removed = true;
        }
        initFlash();
        break;
      case 109:
        if(GameScreen2.isLowGraphics()) {
          removed = true;
        }
        headSprite = new TiledSprite(223, 19, 15);
        priority = 2;
        // With priority 2 the scale is twice the frame count. The position then shifts up by one
        // sprite height, and for side 2 also left by one sprite width.
        scale = headSprite.frameCount * priority;
        y -= headSprite.height;
        if(side == 2) {
          x -= headSprite.width;
        }
        break;
      case 110:
      case 115:
        if(GameScreen2.isLowGraphics()) {
          removed = true;
        }
        spawnSparks();
        break;
      case 111:
        scale = 60;
        headSprite = new TiledSprite(238, 30, 73);
        bodySprite = new TiledSprite(67, 3, 25, 1);
        legSprite = new TiledSprite(239, 38, 22, 38, 22);
        // bodySprite is assigned before this loop because each bubble draws its starting frame
        // below bodySprite.frameCount.
        for(int j = 0; j < 3; ++j) {
          Projectile bubble = new Projectile(MathUtils.nextSignedInRange(20), -5 + MathUtils.nextBounded(10));
          bubble.dy = -MathUtils.nextInRange(12, 20);
          bubble.frame = MathUtils.nextBounded(bodySprite.frameCount);
          particles.add(bubble);
        }
        break;
      case 112:
        timeLeft = -1;
        headSprite = new TiledSprite(246, 49, 21, 35, 15, 4);
        scale = 40;
        break;
      case 113:
        headSprite = new TiledSprite(252, 62, 64, 40, 41);
        bodySprite = new TiledSprite(174, 40, 40, 4);
        maxSpeed = 12;
        // Variant 2 raises maxSpeed from 12 to 14; spinAngle starts at a random value below 90.
        if(variant == 2) {
          maxSpeed = 14;
        }
        scale = 10;
        spinAngle = MathUtils.nextBounded(90);
        break;
      case 114:
        stepX = 3;
        if(side == 0) {
          stepX = -3;
        }
        headSprite = new TiledSprite(259, 30, 14);
        scale = 4;
        priority = 2;
        break;
      case 116:
        if(variant == 1) {
          timeLeft = -1;
        }
        headSprite = new TiledSprite(268, 24, 32);
        scale = 20;
        break;
      case 117:
        timeLeft = -1;
        headSprite = new TiledSprite(269, 24, 10);
        // startX becomes 1 on roughly one draw in three; otherwise it keeps its earlier value.
        if(MathUtils.nextBounded(3) == 0) {
          startX = 1;
        }
        scale = MathUtils.nextInRange(16, 30);
        break;
      case 118:
        headSprite = new TiledSprite(144, 37, 55);
        priority = 3;
        scale = 6;
        break;
      case 119:
        initRipple();
        break;
      case 120:
        initSwarm();
        break;
      case 121:
        frameIndices = new int[]{-1448732, -659216, -198408, -1, -1};
        scale = 16;
        break;
      case 122:
        scale = 10;
        priority = 2;
        headSprite = new TiledSprite(289, 60, 60, 3);
        break;
      case 123:
        scale = 8;
        priority = 2;
        headSprite = new TiledSprite(290, 60, 60, 4);
        // Variants above 3 are capped at 3. Lower values, including negatives, pass through
        // unchanged.
        if(variant > 3) {
          variant = 3;
        }
        break;
      case 124:
        headSprite = new TiledSprite(246, 49, 21, 4);
        // The 28-entry table reads 3, 1, 0, then twenty-one 5s, then 0, 1, 2, 3, so scale becomes
        // 28.
        frameIndices = new int[28];
        frameIndices[0] = 3;
        frameIndices[1] = 1;
        frameIndices[3] = 5;
        frameIndices[4] = 5;
        frameIndices[5] = 5;
        frameIndices[6] = 5;
        frameIndices[7] = 5;
        frameIndices[8] = 5;
        frameIndices[9] = 5;
        frameIndices[10] = 5;
        frameIndices[11] = 5;
        frameIndices[12] = 5;
        frameIndices[13] = 5;
        frameIndices[14] = 5;
        frameIndices[15] = 5;
        frameIndices[16] = 5;
        frameIndices[17] = 5;
        frameIndices[18] = 5;
        frameIndices[19] = 5;
        frameIndices[20] = 5;
        frameIndices[21] = 5;
        frameIndices[22] = 5;
        frameIndices[23] = 5;
        frameIndices[25] = 1;
        frameIndices[26] = 2;
        frameIndices[27] = 3;
        scale = frameIndices.length;
        timeLeft = -1;
        break;
      case 125:
        // The 18-entry table rises 0, 1, 2, 3, holds 4 for ten entries, then falls 3, 2, 1, 0, so
        // scale becomes 18.
        frameIndices = new int[18];
        frameIndices[1] = 1;
        frameIndices[2] = 2;
        frameIndices[3] = 3;
        frameIndices[4] = 4;
        frameIndices[5] = 4;
        frameIndices[6] = 4;
        frameIndices[7] = 4;
        frameIndices[8] = 4;
        frameIndices[9] = 4;
        frameIndices[10] = 4;
        frameIndices[11] = 4;
        frameIndices[12] = 4;
        frameIndices[13] = 4;
        frameIndices[14] = 3;
        frameIndices[15] = 2;
        frameIndices[16] = 1;
        scale = frameIndices.length;
        headSprite = new TiledSprite(294, 57, 57, 3);
        break;
      case 126:
        initPillars();
        break;
      case 127:
        initMeteor();
        break;
      case 128:
        initQuake();
        break;
      case 129:
        break;
      case 130:
        initChain();
        break;
      case 131:
        headSprite = new TiledSprite(306, 38, 22, 3);
        break;
      case 132:
        headSprite = new TiledSprite(309, 78, 70, 4);
        if(variant == 0) {
          scale = 4;
          priority = 1;
          stepX = -6;
          if(side == 2) {
            stepX = 6;
          }
        } else {
          scale = 16;
          priority = 1;
          stepX = -16;
          if(side == 2) {
            stepX = 16;
          }
        }
        break;
      case 133:
        if(variant == 1) {
          headSprite = new TiledSprite(314, 96, 39);
        } else {
          headSprite = new TiledSprite(312, 121, 77);
        }
        scale = 30;
        timeLeft = -1;
        break;
      case 134:
        headSprite = new TiledSprite(314, 96, 39);
        bodySprite = new TiledSprite(315, 77, 54, 3);
        scale = 30;
        timeLeft = -1;
        break;
      case 135:
        headSprite = new TiledSprite(320, 62, 44);
        scale = 4;
        priority = 2;
        stepX = -20;
        if(side == 2) {
          stepX = 20;
        }
        break;
      case 136:
        headSprite = new TiledSprite(321, 52, 70, 3);
        priority = 1;
        // Each of the 20 rows holds zero, one or three entries; empty rows are given as
        // zero-length arrays rather than null. Scale becomes the row count, 20.
        frameGroups = new int[20][];
        frameGroups[0] = new int[1];
        frameGroups[1] = new int[]{3};
        frameGroups[2] = new int[0];
        frameGroups[3] = new int[0];
        frameGroups[4] = new int[0];
        frameGroups[5] = new int[]{1};
        frameGroups[6] = new int[]{4};
        frameGroups[7] = new int[0];
        frameGroups[8] = new int[0];
        frameGroups[9] = new int[0];
        frameGroups[10] = new int[]{2};
        frameGroups[11] = new int[]{5};
        frameGroups[12] = new int[0];
        frameGroups[13] = new int[]{3, 2, 1};
        frameGroups[14] = new int[]{0, 2, 4};
        frameGroups[15] = new int[]{3, 5, 4};
        frameGroups[16] = new int[0];
        frameGroups[17] = new int[]{3, 2, 1};
        frameGroups[18] = new int[]{0, 2, 4};
        frameGroups[19] = new int[]{3, 5, 4};
        scale = frameGroups.length;
        break;
      case 137:
        initStorm();
        break;
      case 138:
        scale = 5;
        headSprite = new TiledSprite(243, 36, 36, 4);
        break;
      case 139:
        if(variant == 1) {
          headSprite = new TiledSprite(407, 52, 199, 1);
        } else {
          headSprite = new TiledSprite(327, 38, 198, 1);
        }
        // Both tables contain -1 entries between the frame numbers. Variant 1 gets a 10-entry
        // table and every other variant a 9-entry one, and scale follows that length.
        if(variant == 1) {
          frameIndices = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
        } else {
          frameIndices = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
        }
        scale = frameIndices.length;
        break;
      case 140:
      case 167:
        initAura();
        break;
      case 141:
        // variant is passed to the sprite as its palette index, after being stored in
        // paletteIndex.
        paletteIndex = variant;
        headSprite = new TiledSprite(335, 80, 80, (byte)2, paletteIndex);
        scale = 8;
        priority = 2;
        break;
      case 142:
        headSprite = new TiledSprite(46, 70, 100, 49, 70);
        // Variant 1 builds 15 entries: two 0s, eleven 1s and two 4s. Every other variant builds 11
        // entries: nine 0s and two 4s.
        if(variant == 1) {
          frameIndices = new int[15];
          frameIndices[2] = 1;
          frameIndices[3] = 1;
          frameIndices[4] = 1;
          frameIndices[5] = 1;
          frameIndices[6] = 1;
          frameIndices[7] = 1;
          frameIndices[8] = 1;
          frameIndices[9] = 1;
          frameIndices[10] = 1;
          frameIndices[11] = 1;
          frameIndices[12] = 1;
          frameIndices[13] = 4;
          frameIndices[14] = 4;
        } else {
          frameIndices = new int[11];
          frameIndices[9] = 4;
          frameIndices[10] = 4;
        }
        scale = frameIndices.length;
        GameScreen.spawnEffect((short)17, MathUtils.nextInRange(20, 30), x, y, side, owner);
        break;
      case 143:
        // Variants 0 to 11 select sprites 338 to 349; for example, variant 5 gives 343. Any other
        // variant sets removed and assigns no sprite.
        if(variant >= 0 && variant <= 11) {
          headSprite = new TiledSprite(338 + variant, 1);
          scale = 30;
          stepY = -9 + MathUtils.nextSignedInRange(3);
        } else {
          removed = true;
        }
        break;
      case 144:
        index = variant;
        timeLeft = -1;
        accelY = x * 1000;
        boundsLeft = y * 1000;
        scale = MathUtils.nextInRange(4, 6);
        maxSpeed = 7;
        originX = 15;
        originY = 20;
        emitCount = 8;
        spawnSpokes(maxSpeed, originX, originY, 0, emitCount);
        break;
      case 145:
        index = variant;
        timeLeft = -1;
        accelY = x * 1000;
        boundsLeft = y * 1000;
        scale = MathUtils.nextInRange(4, 6);
        maxSpeed = 5;
        originX = 10;
        originY = 15;
        emitCount = 4;
        spawnSpokes(maxSpeed, originX, originY, 0, emitCount);
        break;
      default:
        break;
      case 146:
        {
          headSprite = new TiledSprite(85, 34, 34, 28, 28);
          // The first ring of four bullets at speed 7 uses angles 30, 150, 210 and 330. The step
          // is 120 after the first and third bullet and 60 after the second. Positions are
          // multiplied by 1000, as in the spoke states.
          int angle = 30;
          int j;

          for(j = 0; j < 4; ++j) {
            Projectile bullet = new Projectile(x * 1000, y * 1000);
            bullet.dx = MathUtils.cos(angle) * 7;
            bullet.dy = MathUtils.sin(angle) * 7;
            particles.add(bullet);
            if(j != 0 && j != 2) {
              angle += 60;
            } else {
              angle += 120;
            }
          }

          // The second ring restarts at 0 and steps 90, firing four faster bullets at speed 12
          // along 0, 90, 180 and 270.
          angle = 0;

          for(j = 0; j < 4; ++j) {
            Projectile bullet = new Projectile(x * 1000, y * 1000);
            bullet.dx = MathUtils.cos(angle) * 12;
            bullet.dy = MathUtils.sin(angle) * 12;
            particles.add(bullet);
            angle += 90;
          }

          scale = 10;
        }
        break;
      case 147:
        initJumpTable();
        break;
      case 148:
        headSprite = new TiledSprite(312, 121, 77);
        scale = 20;
        timeLeft = -1;
        break;
      case 149:
        headSprite = new TiledSprite(327, 38, 198, 1);
        scale = 4;
        priority = 1;
        // target2 is read without a null check here and in states 150 to 153, 156, 158 and 178, so
        // it must be set before any of them is set up.
        y = target2.posY;
        break;
      case 150:
        headSprite = new TiledSprite(367, 35, 14);
        scale = 1000;
        priority = 2;
        y = target2.posY - target2.bodyHeight;
        break;
      case 151:
        headSprite = new TiledSprite(87, 35, 35, 5);
        scale = 5;
        priority = 1;
        y = target2.posY - target2.bodyHeight / 2;
        break;
      case 152:
        headSprite = new TiledSprite(368, 56, 92);
        scale = 1000;
        // Entries 0 and 1 are -1, entries 2 to 5 are 0, and entries 6 to 13 are 1. Unlike the
        // other table states, scale stays at the fixed 1000.
        frameIndices = new int[14];
        frameIndices[0] = -1;
        frameIndices[1] = -1;
        frameIndices[6] = 1;
        frameIndices[7] = 1;
        frameIndices[8] = 1;
        frameIndices[9] = 1;
        frameIndices[10] = 1;
        frameIndices[11] = 1;
        frameIndices[12] = 1;
        frameIndices[13] = 1;
        y = target2.posY + 4;
        break;
      case 153:
        headSprite = new TiledSprite(369, 37, 59);
        bodySprite = new TiledSprite(370, 14, 16);
        legSprite = new TiledSprite(221, 5, 5, 4);
        scale = 250;
        // target2 is put in state 2 and given a new ActionState built from an Actor. State 158
        // repeats this with a different second argument and state 178 with a third.
        target2.state = 2;
        {
          Actor info = new Actor((short)9999, (short)256);
          target2.dialog = new ActionState(info, target2, null);
        }

        x = target2.posX + 3;
        // x sits 3 units on the side target2 faces: to the left when facing is 0, otherwise to the
        // right.
        if(target2.facing == 0) {
          x = target2.posX - 3;
        }
        break;
      case 155:
      case 154:
        spawnItems();
        break;
      case 156:
        headSprite = new TiledSprite(381, 64, 35);
        stepY = -6;
        y = target2.posY - target2.bodyHeight;
        boundsLeft = 0;
        scale = 1000;
        break;
      case 157:
        headSprite = new TiledSprite(382, 58, 80, 3);
        stepX = MathUtils.nextBounded(3);
        if(side == 0) {
          stepX = -stepX;
        }

        // Lifts y by twice the last digit of frameTick. Example: frameTick 37 gives 7 << 1 = 14.
        // The result is always even and at most 18 for non-negative ticks.
        y -= GameScreen2.frameTick % 10 << 1;
        scale = 15;
        frame = MathUtils.nextBounded(4);
        timeLeft = -1;
        break;
      case 158:
        // side is copied from target2's facing before any side test below, so every later branch
        // follows the creature's direction.
        side = (byte)target2.facing;
        headSprite = new TiledSprite(385, 15, 27);
        bodySprite = new TiledSprite(386, 12, 22);
        legSprite = new TiledSprite(221, 5, 5, 4);
        shadowSprite = new TiledSprite(18, 20, 21);
        scale = 130;
        target2.state = 2;
        {
          Actor info = new Actor((short)9999, (short)257);
          y -= 15;
          target2.dialog = new ActionState(info, target2, null);
        }

        x = target2.posX + 25;
        // x is placed 25 units beside target2 and accelY 14 units back toward it. Example: posX
        // 100 gives x 125 and accelY 111, or with side 0 gives x 75 and accelY 89.
        accelY = x - 14;
        if(side == 0) {
          x = target2.posX - 25;
          accelY = x + 14;
        }

        boundsLeft = y;
        // flags is -1 only when side is 2; sides 0 and 1 both get 1.
        flags = 1;
        if(side == 2) {
          flags = -1;
        }
        break;
      case 160:
        spawnItems2();
        break;
      case 161:
        initPattern();
        break;
      case 162:
        initLayout();
        break;
      case 163:
        headSprite = new TiledSprite(392, 101, 44);
        timeLeft = -1;
        scale = 190;
        accelY = x;
        // Stores a reference point 24 units below y and records the start time in startTime.
        boundsLeft = y + 24;
        startTime = GameScreen2.lastFrameTime;
        break;
      case 164:
        initSkillAttack();
        timeLeft = -1;
        break;
      case 166:
        break;
      case 168:
        spawnDrops2();
        break;
      case 169:
        spawnSparkles2();
        break;
      case 170:
        headSprite = new TiledSprite(414, 8);
        scale = 16;
        timeLeft = -1;
        break;
      case 171:
        headSprite = new TiledSprite(408, 4);
        scale = 8;
        priority = 2;
        break;
      case 172:
        headSprite = new TiledSprite(402, 4);
        scale = 12;
        break;
      case 174:
        headSprite = new TiledSprite(411, 3);
        scale = 12;
        break;
      case 173:
        headSprite = new TiledSprite(403, 2);
        scale = 4;
        break;
      case 175:
        scale = 15;
        if(target2 != null) {
          x = target2.posX;
          y = target2.posY - target2.bodyHeight - 20;
        }

        headSprite = new TiledSprite(25, 80, 40);
        bodySprite = new TiledSprite(329, 56, 31);
        legSprite = new TiledSprite(238, 30, 73);
        shadowSprite = new TiledSprite(195, 2);
        break;
      case 176:
        headSprite = new TiledSprite(71, 5);
        scale = 5;
        break;
      case 177:
        // Only variants 0 and 1 load an image; other variants keep the previous headSprite, yet
        // still get the stepY, scale and startX values below.
        if(variant == 0) {
          headSprite = new TiledSprite(ImageLoader2.loadImage("/interface/pvp3_e.png"), 1);
        } else if(variant == 1) {
          headSprite = new TiledSprite(ImageLoader2.loadImage("/interface/pvp4_e.png"), 1);
        }

        stepY = -3;
        if(variant % 2 == 1) {
          stepY = -2;
        }

        scale = 18;
        startX = 0;
        break;
      case 178:
        headSprite = new TiledSprite(ImageLoader2.loadImage("/eff/goal.png"), 4);
        scale = 30;
        legSprite = new TiledSprite(ImageLoader2.loadImage("/eff/khungthanh.png"), 1);
        bodySprite = new TiledSprite(ImageLoader2.loadImage("/eff/ball.png"), 4);
        // The object starts at target2 and aims at a point 200 units right and 30 units up.
        // Example: target2 at (100, 300) gives minX 300 and limitY 270.
        x = target2.posX;
        y = target2.posY;
        minX = x + 200;
        limitY = y - 30;
        stepX = 5;
        stepY = -1;
        maxSpeed = 10;
        // The vertical aim passed to computeViewport is lowered by a random 0 to 19, so each
        // object takes a slightly different path. scale is set again to 40 after this call,
        // replacing the 30 set earlier.
        computeViewport(minX - x, limitY - y - MathUtils.nextBounded(20), null);
        scale = 40;
        target2.animState = 2;
        target2.state = 2;
        {
          Actor info = new Actor((short)9999, (short)280);
          target2.dialog = new ActionState(info, target2, null);
        }
        break;
      case 179:
        // Last label in the switch, so no break is needed after it.
        setupAction2();
    }

  }

}
