/*
 * Sets up a BossEnemy, a Mover subclass, through several constructors. Each one fills the
 * inherited position, state, variant, side and owner fields, resets index and frame to 0, sets
 * priority 1, and finishes by calling setupAction. Two constructors first look up a Creature2 by
 * sprite id. When none is found they call onStart and return before setupAction, leaving the
 * timing and target fields unset.
 */
package unnamed;

public final class BossEnemy extends Mover
{
	// Some comments in this class still name members by the older names of the code they were written
	// for: timer is frame, effectScale is scale, countdown is scale, maxTimer is priority, direction
	// is accelY, posX is x, anchorY is boundsLeft, posY is y, frameOffset is jitter, spawnX is side,
	// target is target2, frameArr is frameIndices, fx.timer is fx.age, animFrame is frameIndex,
	// initLunge is randomizeVelocity, animRow is delay, timer is age, projectiles is particles,
	// paletteArr is colors, pathArr is path, startY is timeLeft, nextSignedInRange is
	// nextNonZeroSigned, spawnBurst is spawnTrail, duration is stepCount, startY is range, initFlash
	// is spawnFourSparks, spinAngle is angle, timers is frames, target.posX is target2.posX,
	// target.posY is target2.posY, MidpScreen.sharedTimer.offsetX is GameScreen3.sharedTimer.posX,
	// platformRight is flightPhase, heightOffsets is levels, drawFrameBlend is drawIndexed,
	// hurtLifeTimer is flags, varHP is frameIndex, particleSprite.frameCount is legSprite.frameCount,
	// legSprite.frameCount is bodySprite.frameCount, sharedTimer.viewX is
	// GameScreen3.sharedTimer.posX.
	/**
	 * Picks a layout within a state: the sprite-sheet row (123, 151, 160, 161), a frame base (87,
	 * 108, 110, 112), which extra parts appear (25, 27, 40, 54, 60), or animated versus still
	 * frames by its last decimal digit (127, 179).
	 * Sub-type used inside some states: value 3 turns on trail particles in state 6, it chooses
	 * which end moves in states 73 and 74, the anchor side in 102, the ring size in 113 and which
	 * follow-up effect states 39 and 127 spawn.
	 * Chooses sprite sets, side placement, shot counts and segment tables; as startX it is reduced
	 * modulo 10, so 13 gives 3.
	 */
	private byte variant = 0;
	/**
	 * Child Projectiles created during setup by states 11, 95, 111 and 146. The list is created with
	 * the object, so setup only ever appends to it.
	 * The cast applied to each element depends on the state: Trajectory in 7, 96 and 126,
	 * MovingSprite in 30, 85, 144 and 145, and Projectile elsewhere. An empty list simply draws no
	 * parts.
	 */
	private ObjectList particles = new ObjectList();
	/**
	 * Read only in state 54, where each element is drawn with bodySprite after the projectiles,
	 * and only when bodySprite is non-null.
	 */
	private ObjectList bufferB = new ObjectList();
	/**
	 * Ticks taken off state 161's schedule: it shortens both the erratic phase (frame < 20 -
	 * jitter) and the burst frame (20 + groupSize - jitter).
	 */
	private int jitter = 0;
	private int frameCounter = 0;
	/**
	 * Ticks between the end of state 161's erratic phase and its particle burst.
	 */
	private int groupSize;
	/**
	 * Creature that some states aim at, stand on or change. States 13, 27, 39, 40, 55, 56 and 175
	 * skip it when null. States 149 to 153, 156, 158 and 178 dereference it without a check, so it
	 * must be set before those states are set up.
	 * Character the effect tracks or acts on. Many branches test it for null and for state 4
	 * before following it. States 49, 56, 70, 127, 162 and 179 read it without a null check, so
	 * they expect it to be set.
	 */
	private Creature2 target2;
	/**
	 * Only state 22 reads it: the head is drawn while it is true, and that state's projectiles are
	 * drawn regardless.
	 */
	private boolean active2 = true;
	/**
	 * Per-state sequence table, rebuilt with a different length by each state that uses it. States
	 * 88, 124, 125, 139 and 142 set scale to its length.
	 */
	private int[] frameIndices;
	private int[][] frameGroups;
	/**
	 * Start time that the timed states 96, 130, 131, 150, 152 and 156 subtract from
	 * GameScreen2.lastFrameTime.
	 * Compared with GameScreen2.lastFrameTime; the spoke routines stop repeating once the elapsed
	 * time reaches durationMs.
	 */
	private long startTime2;
	/**
	 * Duration limit for the same timed states, in units that differ by state. State 96 compares
	 * the raw elapsed value, states 130, 131, 150 and 152 divide the elapsed value by 1000 first,
	 * and state 156 divides it by 100.
	 */
	private int durationMs;
	/**
	 * Per-step values built by the approach and skill setups, one entry per unit of scale.
	 */
	private int[] levels;
	/**
	 * Number of spokes handed to spawnSpokes: 4 in states 30, 85 and 145, and 8 in state 144.
	 * Records how many sparkles spawnSparkles created: 20, or 10 on low graphics.
	 */
	private int emitCount = 0;
	/**
	 * Matched against each inventory item's itemCode when a skill attack picks its weapon.
	 */
	private short flags2 = (short)0;
	private int[] sequence;
	/**
	 * Position in sequence. State 166 increments it before reading, so the first tick reads index
	 * 1.
	 */
	private int sequenceIndex;
	/**
	 * Three rows of three ARGB colours, selected by index; spawnSpokes takes either a random entry
	 * from the row or always its last entry.
	 */
	private static int[][] colorTable = { { -466912, -479160, -1 }, { -9732096, -4133256, -1 }, { -14369793, -4790017, -1 } };
	/**
	 * Line colors for 30, 85, 144 and 145, one entry per pair of elements, and a per-tick cycling
	 * color for 154 and 155.
	 */
	private int[] colors;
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
	 * Flight phase of state 126: 0 rising, 1 waiting at the top, 2 flying back to the owner, 3
	 * final burst. Phases 1 and 2 draw the second frame of the head's pair.
	 */
	private int flightPhase;
	
	public BossEnemy(short state, byte variant, int x, int y, int durationMs, byte side, Creature2 owner)
	{
		// Holds the values 0 to 4, each repeated three times, for 15 entries in all. index starts
		// at 0 alongside it.
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		this.state = state;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.side = side;
		this.durationMs = durationMs;
		// The start time comes from the shared GameScreen2.lastFrameTime rather than a fresh clock
		// read, so every object built in the same frame records the same start.
		startTime2 = GameScreen2.lastFrameTime;
		this.owner = owner;
		this.priority = 1;
		setupAction();
	}
	
	public BossEnemy(short state, byte variant, int x, int y, byte side, Creature2 owner)
	{
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		this.state = state;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.side = side;
		this.owner = owner;
		this.priority = 1;
		setupAction();
	}
	
	public BossEnemy(short state, byte variant, int x, int y, int axesId, int dropPointId, byte side,
			Creature2 owner)
	{
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		this.state = state;
		this.variant = variant;
		this.x = x;
		this.y = y;
		// axesId and dropPointId go into the inherited minX and limitY fields, not into fields of
		// their own.
		this.minX = axesId;
		this.limitY = dropPointId;
		this.side = side;
		this.owner = owner;
		this.priority = 1;
		setupAction();
	}
	
	public BossEnemy(short state, byte variant, int x, int y, byte side)
	{
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		// The state, variant and side arguments are not used here: state is always 169, variant
		// and side are always 0, and no owner is assigned.
		this.state = (short)169;
		this.variant = 0;
		this.x = x;
		this.y = y;
		this.side = 0;
		this.priority = 1;
		setupAction();
	}
	
	public BossEnemy(short state, byte variant, int x, int y, short id, byte isEnable, byte side,
			Creature2 owner, int timeRemove)
	{
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		this.state = state;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.side = side;
		this.owner = owner;
		target2 = Creature2.findBySpriteId(id, isEnable);
		// With no matching creature the constructor stops right after onStart. durationMs,
		// startTime2, minX, limitY, the updateSide call and setupAction are all skipped.
		if (target2 == null)
		{
			onStart();
			return;
		}
		this.durationMs = timeRemove;
		startTime2 = GameScreen2.lastFrameTime;
		(new StringBuffer("ID = ")).append((int)id).append(" , this.typeEffect = ").append((int)state)
				.append("  , this.timeRemove  = ").append(durationMs).append(" , this.time(timeNow) = ")
				.append(startTime2).toString();
		// The target's current posX and posY are copied into minX and limitY before updateSide
		// runs.
		this.minX = target2.posX;
		this.limitY = target2.posY;
		updateSide();
		this.priority = 1;
		setupAction();
	}
	
	public BossEnemy(short state, byte variant, int x, int y, short id, byte isEnable, short offX,
			byte side, Creature2 owner, int width)
	{
		sequence = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
		this.index = 0;
		this.frame = 0;
		this.state = state;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.side = side;
		this.owner = owner;
		target2 = Creature2.findBySpriteId(id, isEnable);
		if (target2 == null)
		{
			onStart();
			return;
		}
		// This constructor takes no timeout, so durationMs is 0, and the offX argument is kept in
		// flags2.
		this.durationMs = 0;
		startTime2 = GameScreen2.lastFrameTime;
		flags2 = offX;
		this.minX = target2.posX;
		this.limitY = target2.posY;
		updateSide();
		this.priority = 1;
		setupAction();
	}

  /*
   * Configures one animated effect object from its numeric state: a single switch picks head, body,
   * leg and shadow sprites, a draw priority, a scale count and starting motion, and may seed child
   * Projectiles into particles or start companion effects through GameScreen.spawnEffect. Fields
   * such as variant, owner, target2, side, x, y, minX and limitY must be set before setupAction
   * runs, because many branches read them to choose sprites or to snap the position onto a creature.
   * Many states hand the work to helper initializers instead. Several states build frame tables
   * (frameIndices, frameGroups) and then set scale to the table's length.
   */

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
        randomizeVelocity();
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
        initScatter();
        break;
      case 22:
        initLunge();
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
        spawnRainDrops();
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
        stepX = MathUtils.nextNonZeroSigned(2);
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
        aimAtTarget();
        break;
      // States 46 and 159 share one initializer.
      case 46:
      case 159:
        showStatusLabel();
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
        dx = (int)(12.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0));
        if(dx <= 0) dx = 1;
        scale = dx;
        priority = 2;
        break;
      case 54:
        spawnOrbs();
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
          InterfaceRenderer.arrowSet = new TiledSprite(ImageLoader2.load("/interface/levelup.png"), 115, 35);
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
        dx = (int)(12.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0));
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
        spawnBurst();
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
        spawnTrail(2);
        stepCount = 3000;
        break;
      case 70:
        scale = 40;
        spawnTrail(5);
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
        spawnThreeOrbs();
        break;
      case 84:
        spawnSpreadShots();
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
        randomizeVelocity();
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
        setupVisuals();
        break;
      case 95:
        {
          // Spawns 5 to 8 drops at random offsets around this object. Each drop's startY keeps its
          // spawn height and its dy is a negative value from 2 to 4.
          int count = MathUtils.nextInRange(5, 8);
          for(int j = 0; j < count; ++j) {
            Projectile drop = new Projectile(MathUtils.nextNonZeroSigned(20), MathUtils.nextBounded(10));
            drop.range = drop.y;
            drop.dy = -MathUtils.nextInRange(2, 4);
            particles.add(drop);
          }
        }
        break;
      case 96:
        fireProjectileAtTarget();
        break;
      case 97:
        attackTarget();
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
        spawnDrops();
        break;
      case 102:
        initFollowState();
        break;
      case 103:
        initJumpTable();
        break;
      case 104:
        spawnSideRain();
        break;
      case 105:
        spawnSideWave();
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
          visible = true;
        }
        spawnFourSparks();
        break;
      case 109:
        if(GameScreen2.isLowGraphics()) {
          visible = true;
        }
        headSprite = new TiledSprite(223, 19, 15);
        priority = 2;
        // With priority 2 the scale is twice the frame count. The position then shifts up by one
        // sprite height, and for side 2 also left by one sprite width.
        scale = headSprite.frameCount * priority;
        y -= headSprite.frameHeight;
        if(side == 2) {
          x -= headSprite.frameWidth;
        }
        break;
      case 110:
      case 115:
        if(GameScreen2.isLowGraphics()) {
          visible = true;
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
          Projectile bubble = new Projectile(MathUtils.nextNonZeroSigned(20), -5 + MathUtils.nextBounded(10));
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
        angle = MathUtils.nextBounded(90);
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
        initSegmentLengths();
        break;
      case 120:
        spawnWave();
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
        initChargeState();
        break;
      case 127:
        initApproachState();
        break;
      case 128:
        initWanderState();
        break;
      case 129:
        break;
      case 130:
        spawnSparkles();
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
        spawnWallShots();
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
        spawnTwoOrbs();
        break;
      case 141:
        // variant is passed to the sprite as its palette index, after being stored in
        // delay.
        delay = variant;
        headSprite = new TiledSprite(335, 80, 80, (byte)2, (byte)delay);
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
          stepY = -9 + MathUtils.nextNonZeroSigned(3);
        } else {
          visible = true;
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
        initTable();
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
        spawnRing2();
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
        spawnItems();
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
        spawnRadialRing();
        timeLeft = -1;
        break;
      case 166:
        break;
      case 168:
        spawnRain();
        break;
      case 169:
        chooseSprite();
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
          headSprite = new TiledSprite(ImageLoader2.load("/interface/pvp3_e.png"), 1);
        } else if(variant == 1) {
          headSprite = new TiledSprite(ImageLoader2.load("/interface/pvp4_e.png"), 1);
        }

        stepY = -3;
        if(variant % 2 == 1) {
          stepY = -2;
        }

        scale = 18;
        startX = 0;
        break;
      case 178:
        headSprite = new TiledSprite(ImageLoader2.load("/eff/goal.png"), 4);
        scale = 30;
        legSprite = new TiledSprite(ImageLoader2.load("/eff/khungthanh.png"), 1);
        bodySprite = new TiledSprite(ImageLoader2.load("/eff/ball.png"), 4);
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
        target2.direction2 = 2;
        target2.state = 2;
        {
          Actor info = new Actor((short)9999, (short)280);
          target2.dialog = new ActionState(info, target2, null);
        }
        break;
      case 179:
        // Last label in the switch, so no break is needed after it.
        initSkillAttack();
    }

  }

	/**
	 * Sets up the reveal state: hands the target a dialog, builds the head, body,
	 * leg and shadow sprites and shifts the position.
	 */
	private void initLayout() {
		GameScreen.spawnEffects();
		Actor actor = new Actor((short) 9999, (short) 265);
		target2.state = 2;
		target2.dialog = new ActionState(actor, target2, null);
		if (target2 == GameScreen.hud) {
			AutoPlayer.pathReady = false;
		}
		headSprite = new TiledSprite(396, 20, 20);
		bodySprite = new TiledSprite(393, 110, 110);
		legSprite = new TiledSprite(394, 126, 41);
		shadowSprite = new TiledSprite(395, 69, 32);
		startTime = GameScreen2.lastFrameTime;
		scale = 190;
		// The original x and y + 24 are saved in accelY and boundsLeft before x and y are shifted,
		// so these two lines must stay ahead of the shift.
		accelY = x;
		boundsLeft = y + 24;
		x -= 30;
		y -= 60;
		stepY = -2;
		stepX = 0;
		GameScreen.spawnEffect((short) 163, 0, target2.posX, target2.posY, target2.charId, target2.ageByte, (byte) 0,
				target2);
	}

	private void initPattern() {
		headSprite = new TiledSprite(388, 8, 7, 4);
		bodySprite = new TiledSprite(389, 11, 11, 2);
		startX = MathUtils.nextBounded(2);
		frameGroups = new int[][] { { 1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1 }, { 1, 1, 1, 1, 0, 1, 0, 1 },
				{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 },
				{ 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1 } };
		x = target2.posX + MathUtils.nextNonZeroSigned(10);
		y = target2.posY - target2.bodyHeight / 2 - MathUtils.nextBounded(10);
		stepY = -2;
		stepX = MathUtils.nextNonZeroSigned(3);
		jitter = -3 + MathUtils.nextBounded(6);
		// frameCounter holds the index of the chosen group, and groupSize and scale come from that
		// group's length. For example, group 1 has 8 entries, giving groupSize 8 and scale 33.
		frameCounter = MathUtils.nextBounded(frameGroups.length);
		groupSize = frameGroups[frameCounter].length;
		scale = 25 + frameGroups[frameCounter].length;
		// When the roll returns 0, timeLeft is set to -1; otherwise it keeps its current value.
		if (MathUtils.nextBounded(5) == 0) {
			timeLeft = -1;
		}
	}

	private void spawnItems() {
		headSprite = new TiledSprite(388, 8, 7, 4);
		for (int i = 0; i < 4; i++) {
			Projectile p = new Projectile();
			p.x = target2.posX + MathUtils.nextNonZeroSigned(5);
			// i * 10 stacks the four projectiles vertically. The frameTick % 5 * 3 term adds an
			// offset of 0 to 12 that depends on the current frame.
			p.y = target2.posY - target2.bodyHeight + 3 + i * 10 + MathUtils.nextNonZeroSigned(3)
					+ GameScreen2.frameTick % 5 * 3;
			p.dx = -(2 + MathUtils.nextBounded(2));
			p.maxFrames = 0;
			// Facing 0 makes dx positive and sets maxFrames to 2; any other facing keeps the
			// negative dx and maxFrames 0.
			if (target2.facing == 0) {
				p.dx = 2 + MathUtils.nextBounded(2);
				p.maxFrames = 2;
			}
			// Moves the start ahead by four steps of the projectile's own velocity, so dx = 3
			// gives x + 12.
			p.x += p.dx << 2;
			if (MathUtils.nextBounded(4) == 0) {
				p.alpha = MathUtils.nextBounded(4);
			} else {
				p.alpha = 2 + MathUtils.nextBounded(2);
			}
			p.dy = -1;
			particles.add(p);
		}
		scale = 17;
		// This is the reverse of initPattern: timeLeft becomes -1 unless the roll returns 0.
		if (MathUtils.nextBounded(5) != 0) {
			timeLeft = -1;
		}
	}

	private void spawnRing2() {
		colors = new int[] { -1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841 };
		maxSpeed = 40;
		scale = 20;
		timeLeft = -1;
		// five points on a circle, 72 degrees apart, starting at 270
		for (int i = 90 * 3, k = 0; k < 5; i += 72, k++) {
			Projectile p = new Projectile();
			// maxFrames holds this point's angle in degrees, and the next two lines read it back.
			p.maxFrames = i;
			p.x = MathUtils.cos(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + x;
			p.y = MathUtils.sin(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + y;
			particles.add(p);
		}
		if (state == 155) {
			headSprite = new TiledSprite(220, 9, 9, 4);
		}
	}

	private void initTable() {
		flags = 1;
		// flags is the direction sign: side 2 gives -1, and any other side gives 1.
		if (side == 2) {
			flags = -1;
		}
		headSprite = new TiledSprite(274, 23, 74, 3);
		startX = 0;
		stepX = flags * 12;
		accelY = x;
		// Starts 24 units behind the direction of travel. For example, x 100 with side 2 gives
		// accelY 100 and x 124.
		x = accelY - flags * 24;
		scale = 20;
		if (variant == 1) {
			bodySprite = new TiledSprite(273, 24, 24, 4);
			startX = 1;
		}
		// startX is still 0 unless variant 1 set it to 1, so it selects which path array is used.
		if (startX == 0) {
			path = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
		} else {
			path = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
		}
	}

    /*
     * Drives a short-lived effect object that follows a Creature2 target and owns a list of small
     * particle objects. Each spawn method picks sprites, scale and drawing priority for one visual
     * mode, then fills the shared particles list with randomized Projectile or MovingSprite entries.
     * updateBehaviour advances the homing variant frame by frame, and also ages and culls the
     * Projectile entries. Several inherited fields are reused as scratch storage between calls: startX
     * holds a mode index, accelY and boundsLeft hold an anchor point, and minX and limitY hold a saved
     * position. onArrive and onStart control when the object restarts or stops emitting.
     */

    /**
     * Per-frame update for the homing mode: a short launch, then at frame 10 a switch to steering
     * toward target2, with particle aging running on every call.
     */
    private void updateBehaviour() {
        int i;
        Projectile projectile;
        // While active2 holds, the object keeps emitting; once onArrive clears it, the object
        // waits for the particles list to drain and then restarts.
        if (this.active2) {
            // On even frames three Projectiles appear near the current position with a random
            // starting age, so they expire at different times.
            if (this.frame % 2 == 0) {
                for (i = 0; i < 3; i++) {
                    projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(4), this.y + MathUtils.nextNonZeroSigned(4));
                    projectile.age = MathUtils.nextBounded(3);
                    this.particles.add(projectile);
                }
            }
            // The stepX/stepY set by initLunge move the object on each frame up to 5; the move for
            // frame 5 happens before the steps are zeroed on the next check.
            if (this.frame <= 5) {
                this.x += this.stepX;
                this.y += this.stepY;
            }
            if (this.frame == 5) {
                this.stepX = 0;
                this.stepY = 0;
            }
            // Frame 10 re-launches the object as a fast mover with a heading chosen by side: 180
            // for side 0, 0 for side 2, and 0 for any other side.
            if (this.frame == 10) {
                this.scale = 60;
                this.maxSpeed = 10000;
                this.priority = 2;
                Mover mover = this;
                mover.angle = 0;
                switch (mover.side) {
                    case 0:
                        mover.angle = 180;
                        break;
                    case 2:
                        mover.angle = 0;
                        break;
                }
                mover.speed = 4096;
                mover.stepX = 0;
                mover.stepY = 0;
                mover.tries = 0;
                // The right shift by 10 divides by 1024, so with speed 4096 each delta equals 4 ×
                // the MathUtils cos or sin value for the angle.
                mover.deltaX = mover.speed * MathUtils.cos(mover.angle) >> 10;
                mover.deltaY = mover.speed * MathUtils.sin(mover.angle) >> 10;
            }
            // From frame 10 on, steerToward is called on every update, so the heading keeps
            // tracking target2 as it moves.
            if (this.frame >= 10) {
                steerToward(this.target2, 0);
            }
        } else if (this.particles.size() == 0) {
            onStart();
            GameScreen.spawnEffect((short) 91, 0, this.x, this.y, this.side, this.owner);
        }
        // Every Projectile falls 2 per call and is dropped when its age reaches 6. Stepping i back
        // after a removal keeps the loop from skipping the entry that follows. The cast assumes
        // the list holds only Projectiles, which is not true after spawnSpokes adds MovingSprites.
        for (i = 0; i < this.particles.size(); i++) {
            projectile = (Projectile) this.particles.get(i);
            projectile.y += 2;
            projectile.age++;
            if (projectile.age >= 6) {
                this.particles.remove(projectile);
                i--;
            }
        }
    }

    /**
     * State 22 stops emission and lets updateBehaviour finish the effect; any other state restarts
     * immediately through onStart.
     */
    public final void onArrive() {
        if (this.state == 22) {
            this.active2 = false;
        } else {
            onStart();
        }
    }

    /**
     * Frame -1 is the restart marker; spawnSpokes checks for it to decide whether to discard old
     * particles.
     */
    public final void onStart() {
        this.visible = true;
        this.frame = -1;
    }

    /**
     * Anchors the object at the target's x. Variant 0 sits half a body height above posY, and
     * variant 1 sits 8 above the full body height: with posY 100 and bodyHeight 40 that gives y 80
     * and 52. Other variants keep their current y and sprite.
     */
    private void resetToSpawn() {
        this.x = this.target2.posX;
        if (this.variant == (byte) 0) {
            this.headSprite = new TiledSprite(55, 32, 30);
            this.scale = 6;
            this.priority = 1;
            this.y = this.target2.posY - (this.target2.bodyHeight / 2);
        } else if (this.variant == 1) {
            this.headSprite = new TiledSprite(56, 28, 15);
            this.scale = 8;
            this.priority = 2;
            this.y = (this.target2.posY - this.target2.bodyHeight) - 8;
        }
    }

    /**
     * Sets up the sprites used for spokes and records the current position in accelY/boundsLeft.
     * spawnSpokes reads that pair as its centre, so this has to run before it.
     */
    private void initBody() {
        this.legSprite = new TiledSprite(50, 48, 48, 32, 32);
        this.priority = 2;
        this.headSprite = new TiledSprite(0, 14, 14);
        this.bodySprite = new TiledSprite(52, 5, 5);
        this.accelY = this.x;
        this.boundsLeft = this.y;
    }

    /**
     * Picks a variant's sprites and a random launch: horizontal speed 2–7, mirrored to the left
     * when side is 0, and a negative vertical step. updateBehaviour consumes these steps during
     * its first frames.
     */
    private void initLunge() {
        switch (this.variant) {
            case (byte) 0:
                this.headSprite = new TiledSprite(51, 9, 9);
                this.bodySprite = new TiledSprite(52, 5, 5);
                break;
            case 1:
                this.headSprite = new TiledSprite(53, 9, 9);
                this.bodySprite = new TiledSprite(54, 5, 5);
                break;
            default:
                break;
        }
        this.stepX = MathUtils.nextInRange(2, 7);
        if (this.side == 0) {
            this.stepX = -this.stepX;
        }
        this.stepY = -MathUtils.nextInRange(6, 10);
        this.scale = 30;
    }

    /**
     * On low graphics settings the scatter is skipped entirely: the object just restarts, with no
     * sprites set and no particles added.
     */
    private void initScatter() {
        if (GameScreen2.isLowGraphics()) {
            onStart();
            return;
        }
        this.priority = 2;
        this.headSprite = new TiledSprite(48, 12, 11);
        this.bodySprite = new TiledSprite(30, 38, 38);
        this.scale = MathUtils.nextInRange(12, 16);
        // headSprite must be assigned before this loop because each particle's starting frame is
        // drawn from its frameCount. Even-indexed particles get a negated dx, so the group spreads
        // to both sides.
        int count = MathUtils.nextInRange(3, 7);
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(5);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(7);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.maxFrames = MathUtils.nextBounded(2);
            projectile.dy = -MathUtils.nextInRange(6, 9);
            projectile.dx = MathUtils.nextInRange(1, 4);
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 raises the lower bounds by 50 and the upper bounds by 100. Variant 0 gives stepX
     * of ±(150–400) and stepY of −(700–1000); variant 1 gives ±(200–500) and −(750–1100).
     */
    private void randomizeVelocity() {
        int base = 0;
        if (this.variant == 1) {
            base = 50;
        }
        this.stepX = MathUtils.nextSignedInRange(150 + base, 400 + (base << 1));
        this.stepY = -MathUtils.nextInRange(700 + base, 1000 + (base << 1));
    }

    // Each spoke spawns a pair of sprites on roughly opposite sides of the anchor point.
    private void spawnSpokes(int speed, int radiusMin, int radiusMax, int stateCount, int spokeCount) {
        MovingSprite mover;
        if (this.frame == -1) {
            this.particles.clear();
        }
        this.colors = new int[spokeCount];
        // Forces a non-empty range for nextInRange; radiusMin 10 with radiusMax 8 becomes 10..11.
        if (radiusMax <= radiusMin) {
            radiusMax = radiusMin + 1;
        }
        int s;
        // Each spoke gets a colour: a random entry of the colorTable row when nextBounded(2) is 0,
        // otherwise the row's last entry.
        for (s = 0; s < spokeCount; s++) {
            if (MathUtils.nextBounded(2) == 0) {
                this.colors[s] = colorTable[this.index][MathUtils.nextBounded(3)];
            } else {
                this.colors[s] = colorTable[this.index][2];
            }
        }
        // With spokeCount 0 neither loop runs, so the 180 / spokeCount division is never reached.
        for (s = 0; s < spokeCount; s++) {
            mover = new MovingSprite();
            // Each spoke owns a 180/spokeCount-degree sector with 5 degrees trimmed from each
            // edge. With 4 spokes, spoke 1 spans 50..85. With 18 spokes the sector is 10 wide, so
            // start equals end and end is bumped to start + 1.
            int startAngle = 5 + ((180 / spokeCount) * s);
            int endAngle = (180 / spokeCount) + ((180 / spokeCount) * s) - 5;
            if (endAngle <= startAngle) {
                endAngle = startAngle + 1;
            }
            int hitRadius = MathUtils.nextInRange(radiusMin, radiusMax);
            int hitSpeed = MathUtils.nextInRange(speed, speed + 3);
            int hitAngle = MathUtils.nextInRange(startAngle, endAngle);
            int hitLength = MathUtils.nextInRange(13, 23);
            // Exactly 8 spokes get much longer strokes (50–70 instead of 13–23).
            if (spokeCount == 8) {
                hitLength = MathUtils.nextInRange(50, 70);
            }
            boolean useColorAlt = MathUtils.nextBounded(4) == 0;
            int angle = MathUtils.normalizeAngle(hitAngle % 360);
            // The sprite runs from (radius + length) out from the anchor to length out, with
            // velocity along the same direction. sin feeds x and cos feeds y here, so angle 0
            // points along the y axis.
            mover.reset(this.accelY - (MathUtils.sin(angle) * (hitRadius + hitLength)), this.boundsLeft - (MathUtils.cos(angle) * (hitRadius + hitLength)), this.accelY - (MathUtils.sin(angle) * hitLength), this.boundsLeft - (MathUtils.cos(angle) * hitLength), MathUtils.sin(angle) * hitSpeed, MathUtils.cos(angle) * hitSpeed, useColorAlt);
            if (stateCount > 1) {
                mover.frame = MathUtils.nextBounded(stateCount);
            }
            this.particles.add(mover);
            mover = new MovingSprite();
            // The partner shares radius, speed, length and the colour flag; only its angle and its
            // random frame differ.
            angle = MathUtils.normalizeAngle((angle + (180 + MathUtils.nextSignedInRange(2, 5))) % 360);
            mover.reset(this.accelY - (MathUtils.sin(angle) * (hitRadius + hitLength)), this.boundsLeft - (MathUtils.cos(angle) * (hitRadius + hitLength)), this.accelY - (MathUtils.sin(angle) * hitLength), this.boundsLeft - (MathUtils.cos(angle) * hitLength), MathUtils.sin(angle) * hitSpeed, MathUtils.cos(angle) * hitSpeed, useColorAlt);
            if (stateCount > 1) {
                mover.frame = MathUtils.nextBounded(stateCount);
            }
            this.particles.add(mover);
        }
    }

    /**
     * The parameter is used as the number of Projectiles. The current position is saved into
     * minX/limitY before the object jumps to the target, and aimAtTarget later reads that saved
     * point as its destination, so the order of these assignments matters.
     */
    private void spawnTrail(int state) {
        this.headSprite = new TiledSprite(179, 54, 25);
        for (int i = 0; i < state; i++) {
            Projectile projectile = new Projectile();
            // These particles get only a y offset of up to 30 upward and no x, so they start lined
            // up on one column.
            projectile.y = -MathUtils.nextBounded(30);
            projectile.dy = MathUtils.nextSignedInRange(3, 8);
            projectile.alpha = 3 + MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
        this.minX = this.x;
        this.limitY = this.y;
        this.x = this.target2.posX;
        this.y = this.target2.posY;
    }

    /**
     * The default is 4–8 particles with scale 34–60. States 107, 110 and 115 override the sprites,
     * count and scale before any particle is built.
     */
    private void spawnSparks() {
        this.scale = MathUtils.nextInRange(24, 40);
        this.headSprite = new TiledSprite(139, 10, 10);
        int count = MathUtils.nextInRange(4, 8);
        this.scale = MathUtils.nextInRange(34, 60);
        if (this.state == 107) {
            this.headSprite = new TiledSprite(162, 10, 20);
            count = MathUtils.nextInRange(3, 5);
            this.scale = MathUtils.nextInRange(10, 16);
        } else if (this.state == 110) {
            this.headSprite = new TiledSprite(227, 10, 10, 4);
            this.bodySprite = new TiledSprite(226, 13, 11, 3);
            this.scale = MathUtils.nextInRange(34, 60);
        } else if (this.state == 115) {
            count = MathUtils.nextInRange(10, 14);
            this.headSprite = new TiledSprite(262, 20, 15);
            this.bodySprite = new TiledSprite(261, 61, 33);
            this.scale = MathUtils.nextInRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(5);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(7);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.type = MathUtils.nextInRange(12, 16);
            projectile.maxFrames = MathUtils.nextBounded(2);
            // Default vertical speed is a signed 2–5 shifted down by 6, giving values from -11 to
            // -1, and color carries the scale chosen above.
            projectile.dy = MathUtils.nextSignedInRange(2, 5) - 6;
            projectile.dx = MathUtils.nextBounded(5);
            projectile.color = this.scale;
            if (this.state == 110) {
                projectile.alpha = MathUtils.nextBounded(4);
                projectile.color = this.scale;
            } else if (this.state == 115) {
                projectile.y -= 15;
                if (i == 0) {
                    projectile.alpha = 3;
                } else {
                    projectile.alpha = MathUtils.nextBounded(3);
                }
                projectile.type = MathUtils.nextInRange(8, 12);
                projectile.color = projectile.type + MathUtils.nextInRange(70, 100);
                projectile.dx = 1 + MathUtils.nextBounded(5);
                this.timeLeft = -1;
            } else if (this.state == 107) {
                projectile.maxFrames = MathUtils.nextBounded(2);
                projectile.dy = MathUtils.nextSignedInRange(2, 5);
                projectile.dx = MathUtils.nextInRange(2, 5);
            }
            // The sign flip runs after the state-specific dx values are set, so it applies to
            // every state; particle 0 always moves left.
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 produces fewer, smaller particles; variant 2 and the default differ only in
     * sprites. Particles start within about 20 of the centre, in both directions.
     */
    private void spawnRing() {
        this.scale = MathUtils.nextInRange(10, 14);
        int count = MathUtils.nextInRange(5, 9);
        if (this.variant == 1) {
            count = MathUtils.nextInRange(3, 7);
            this.scale = MathUtils.nextInRange(6, 10);
            this.bodySprite = new TiledSprite(79, 25, 25);
            this.headSprite = new TiledSprite(142, 10, 10);
        } else if (this.variant == 2) {
            this.bodySprite = new TiledSprite(87, 35, 35, 28, 28);
            this.headSprite = new TiledSprite(214, 8, 8);
        } else {
            this.bodySprite = new TiledSprite(141, 50, 54, 36, 39);
            this.headSprite = new TiledSprite(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            Projectile projectile = new Projectile();
            projectile.x = this.x + MathUtils.nextNonZeroSigned(20);
            projectile.y = this.y + MathUtils.nextNonZeroSigned(20);
            projectile.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
            projectile.maxFrames = MathUtils.nextBounded(2);
            projectile.dy = MathUtils.nextSignedInRange(1, 4);
            projectile.dx = MathUtils.nextInRange(1, 4);
            if (i % 2 == 0) {
                projectile.dx = -projectile.dx;
            }
            this.particles.add(projectile);
        }
    }

    private void spawnOrbs() {
        this.headSprite = new TiledSprite(27, 24, 32);
        this.scale = 10;
        // Variants 4 and above fall back to variant 0 on low graphics, so the tiled sprite with
        // the extra argument 4 is never used there.
        if (GameScreen2.isLowGraphics() && this.variant >= (byte) 4) {
            this.variant = (byte) 0;
        }
        if (this.variant == (byte) 1 || this.variant == (byte) 11 || this.variant == (byte) 12) {
            this.headSprite = new TiledSprite(99, 32, 32);
            this.bodySprite = new TiledSprite(138, 62, 64, 47, 48);
            this.scale = 14;
        } else if (this.variant == (byte) 2) {
            this.headSprite = new TiledSprite(225, 24, 32);
        } else if (this.variant == (byte) 3) {
            this.headSprite = new TiledSprite(85, 34, 34, 28, 28);
        } else if (this.variant >= (byte) 4 && this.variant <= (byte) 7) {
            this.startX = this.variant - 4;
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 8) {
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 9) {
            this.startX = 2;
            this.headSprite = new TiledSprite(273, 24, 24, 4);
        } else if (this.variant == (byte) 10) {
            this.headSprite = new TiledSprite(99, 32, 32);
        } else if (this.variant == (byte) 13) {
            this.headSprite = new TiledSprite(104, 3);
        }
        // Every orb variant adds the same three Projectiles placed within 15 of the centre.
        for (int i = 0; i < 3; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(15), this.y + MathUtils.nextNonZeroSigned(15));
            this.particles.add(projectile);
        }
    }

    private void spawnRain() {
        this.headSprite = new TiledSprite(113, 25, 25);
        this.bodySprite = new TiledSprite(52, 5, 5);
        this.scale = 16;
        this.priority = 2;
        for (int i = 0; i < 10; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(5);
            projectile.dy = -5 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            this.particles.add(projectile);
        }
    }

    /**
     * Aims from the current position toward the point saved by spawnTrail. The direction from
     * atan2 is reduced by getRangeIndex to an index stored in startX.
     */
    private void aimAtTarget() {
        this.headSprite = new TiledSprite(112, 20, 14);
        this.maxSpeed = 12;
        int deltaX = this.minX - this.x;
        int deltaY = this.limitY - this.y;
        computeViewport(deltaX, deltaY, null);
        this.startX = getRangeIndex(MathUtils.atan2(deltaX, deltaY));
    }

    private void spawnVolley() {
        if (this.variant == 1) {
            this.headSprite = new TiledSprite(107, 50, 54, 38, 41);
        } else {
            this.headSprite = new TiledSprite(108, 38, 38, 32, 32);
        }
        // startX is not set here, so the frame choice below depends on an earlier call. startX 1
        // picks from bodySprite's frames; otherwise the range widens with variant, as 2 + variant.
        this.bodySprite = new TiledSprite(110, 5, 5);
        this.legSprite = new TiledSprite(109, 9, 9);
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(5);
            projectile.dy = -5 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            if (this.startX == 1) {
                projectile.alpha = MathUtils.nextBounded(this.bodySprite.frameCount);
            } else {
                projectile.alpha = MathUtils.nextBounded(2 + this.variant);
            }
            this.particles.add(projectile);
        }
    }

    /**
     * Variant 1 forces the second sprite set and variant 2 the first; any other variant picks one
     * at random through startX.
     */
    private void spawnWave() {
        if (this.variant == 1) {
            this.startX = 1;
        } else if (this.variant == 2) {
            this.startX = 0;
        } else {
            this.startX = MathUtils.nextBounded(2);
        }
        if (this.startX == 0) {
            this.headSprite = new TiledSprite(108, 38, 38, 32, 32);
            this.bodySprite = new TiledSprite(110, 5, 5);
            this.legSprite = new TiledSprite(109, 9, 9);
        } else {
            this.headSprite = new TiledSprite(113, 25, 25);
            this.bodySprite = new TiledSprite(221, 5, 5, 4);
            this.legSprite = new TiledSprite(220, 9, 9, 4);
        }
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(6);
            projectile.dy = -7 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            // Only the second sprite set gives particles a random type between 0 and 8.
            if (this.startX == 1) {
                projectile.type = MathUtils.nextBounded(9);
            }
            projectile.alpha = MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
    }

    private void spawnCluster() {
        // A nonzero variant is copied directly into startX, so any variant other than 1 or 2 falls
        // to the last sprite set.
        if (this.variant != 0) {
            this.startX = this.variant;
        } else {
            this.startX = MathUtils.nextBounded(3);
        }
        if (this.startX == 1) {
            this.headSprite = new TiledSprite(19, 5);
            this.bodySprite = new TiledSprite(110, 5, 5);
            this.legSprite = new TiledSprite(109, 9, 9);
        } else if (this.startX == 2) {
            this.headSprite = new TiledSprite(50, 3);
            this.bodySprite = new TiledSprite(109, 9, 9);
            this.legSprite = new TiledSprite(220, 9, 9, 4);
        } else {
            this.headSprite = new TiledSprite(113, 25, 25);
            this.bodySprite = new TiledSprite(221, 5, 5, 4);
            this.legSprite = new TiledSprite(51, 9, 9);
        }
        this.scale = 30;
        this.priority = 2;
        for (int i = 0; i < 30; i++) {
            Projectile projectile = new Projectile(this.x + MathUtils.nextNonZeroSigned(3), this.y + MathUtils.nextNonZeroSigned(3));
            projectile.dx = MathUtils.nextNonZeroSigned(6);
            projectile.dy = -7 + MathUtils.nextNonZeroSigned(5);
            projectile.age = MathUtils.nextBounded(4);
            if (this.startX == 1) {
                projectile.type = MathUtils.nextBounded(9);
            }
            projectile.alpha = MathUtils.nextBounded(3);
            this.particles.add(projectile);
        }
    }

    /**
     * Picks one of three head sprites at random and records the choice in startX for later spawn
     * methods.
     */
    private void chooseSprite() {
        this.startX = MathUtils.nextBounded(3);
        if (this.startX == 0) {
            this.headSprite = new TiledSprite(108, 5);
        } else if (this.startX == 1) {
            this.headSprite = new TiledSprite(50, 3);
        } else {
            this.headSprite = new TiledSprite(113, 5);
        }
        this.scale = 10;
    }

    /**
     * Emits two particles moving in opposite directions, (dx, -3) and (-dx, 3). Variant 1 adds the
     * mirrored pair, (-dx, -3) and (dx, 3), with a larger color range, so the four together form
     * an X.
     */
    private void spawnCross() {
        this.headSprite = new TiledSprite(78, 22, 28);
        int dx = MathUtils.nextSignedInRange(1, 4);
        Projectile projectile = new Projectile(this.x, this.y);
        projectile.dx = dx;
        projectile.dy = -3;
        projectile.color = MathUtils.nextInRange(7, 12);
        this.particles.add(projectile);
        projectile =  new Projectile(this.x, this.y);
        projectile.dx = -dx;
        projectile.dy = 3;
        projectile.color = MathUtils.nextInRange(7, 12);
        this.particles.add(projectile);
        if (this.variant == 1) {
            projectile =  new Projectile(this.x, this.y);
            projectile.dx = -dx;
            projectile.dy = -3;
            projectile.color = MathUtils.nextInRange(10, 14);
            this.particles.add(projectile);
            projectile =  new Projectile(this.x, this.y);
            projectile.dx = dx;
            projectile.dy = 3;
            projectile.color = MathUtils.nextInRange(10, 14);
            this.particles.add(projectile);
        }
    }

	/*
	 * Sets up a Mover that draws one of many attack or effect kinds: each private setup method picks
	 * head, body or leg sprites, a scale, and often speed or position, then fills the shared particles
	 * list with randomized Projectile objects, or one Trajectory. The variant, side, state, owner and
	 * target2 fields steer the choices, so they must hold their values before a setup method runs.
	 * Each method overwrites the sprites and scale outright, but particles only grows here, so running
	 * two setup methods on one instance stacks both particle sets. Random offsets, speeds and colours
	 * all come from MathUtils.
	 */

	/**
	 * On low graphics this hands off to onStart and returns before any sprite or particle is made.
	 * Otherwise variant 3, 2 or 1 selects its own head sprite and any other value falls back to
	 * the last one. Each particle's alpha is bounded by that sprite's frameCount, so the sprite
	 * must exist before the loop.
	 */
	private void setupVisuals() {
		if (GameScreen2.isLowGraphics()) {
			this.onStart();
			return;
		}
		if (variant == 3) {
			this.headSprite = new TiledSprite(109, 4);
		} else if (variant == 2) {
			this.headSprite = new TiledSprite(110, 5, 5);
		} else if (variant == 1) {
			this.headSprite = new TiledSprite(52, 5, 5);
		} else {
			this.headSprite = new TiledSprite(54, 5, 5);
		}
		int particleCount = MathUtils.nextInRange(4, 7);
		for (int i = 0; i < particleCount; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(5),
					this.y + MathUtils.nextNonZeroSigned(5));
			p.dx = MathUtils.nextSignedInRange(1, 5);
			p.dy = -7 + MathUtils.nextInRange(1, 4);
			p.color = MathUtils.nextInRange(10, 14);
			p.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
			this.particles.add(p);
		}
	}

	private void fireSingleShot() {
		this.scale = 15;
		this.headSprite = new TiledSprite(66, 15, 55, 1);
		this.bodySprite = new TiledSprite(67, 3, 25, 1);
		// The shooter moves up 150 before the projectile is built, so the shot starts from the
		// raised point and falls with dy equal to stepY, 30.
		this.y -= 150;
		this.stepY = 30;
		Projectile p = new Projectile(this.x, this.y);
		p.dy = this.stepY;
		p.maxFrames = 1;
		p.alpha = 0;
		p.color = 10;
		this.particles.add(p);
	}

	private void spawnRainDrops() {
		this.scale = 15;
		this.headSprite = new TiledSprite(66, 15, 55, 1);
		this.bodySprite = new TiledSprite(67, 3, 25, 1);
		int count = 10;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(20),
					this.y - MathUtils.nextBounded(30) + 10);
			// dy is always between -2 and -5, so every drop moves upward at a slightly different
			// speed.
			p.dy = -2 - MathUtils.nextBounded(4);
			p.maxFrames = 0;
			p.alpha = MathUtils.nextBounded(this.bodySprite.frameCount);
			p.color = MathUtils.nextInRange(12, 20);
			this.particles.add(p);
		}
	}

	private void spawnFourSparks() {
		this.headSprite = new TiledSprite(199, 30, 16);
		this.scale = 10;
		int count = 4;
		for (int i = 0; i < count; i++) {
			Projectile sparkle = new Projectile();
			sparkle.x = this.x + MathUtils.nextNonZeroSigned(10);
			sparkle.y = this.y + MathUtils.nextNonZeroSigned(5);
			// ((i % 2) << 2) is 0 for even i and 4 for odd i, so even sparks start near dx -2 and
			// odd ones near +2 before jitter.
			sparkle.dx = -2 + ((i % 2) << 2) + MathUtils.nextNonZeroSigned(2);
			sparkle.dy = -1 + MathUtils.nextNonZeroSigned(3);
			sparkle.alpha = MathUtils.nextBounded(2);
			sparkle.color = MathUtils.nextInRange(6, 10);
			this.particles.add(sparkle);
		}
	}

	private void spawnThreeOrbs() {
		// Stamps the spawn time from the last frame; the three orbs below take y offsets of 0 to
		// -29 that are not added to this.y.
		this.startTime = GameScreen2.lastFrameTime;
		this.headSprite = new TiledSprite(179, 54, 25);
		this.bodySprite = new TiledSprite(121, 32, 32);
		this.stepCount = 1000;
		int count = 3;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.y = -MathUtils.nextBounded(30);
			p.dy = MathUtils.nextSignedInRange(3, 8);
			p.alpha = 3 + MathUtils.nextBounded(3);
			this.particles.add(p);
		}
	}

	private void spawnBurst() {
		this.headSprite = new TiledSprite(51, 9, 9);
		this.bodySprite = new TiledSprite(52, 5, 5);
		int count = MathUtils.nextInRange(25, 40);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(6),
					this.y + MathUtils.nextNonZeroSigned(6));
			p.color = MathUtils.nextInRange(20, 30);
			p.dx = MathUtils.nextSignedInRange(1, 6);
			p.dy = MathUtils.nextSignedInRange(1, 6);
			p.alpha = MathUtils.nextBounded(3);
			this.particles.add(p);
		}
	}

	private void spawnSpreadShots() {
		this.scale = MathUtils.nextInRange(12, 18);
		this.bodySprite = new TiledSprite(220, 9, 9, 4);
		this.headSprite = new TiledSprite(221, 5, 5, 4);
		int count = MathUtils.nextInRange(8, 12);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.x = this.x + MathUtils.nextNonZeroSigned(3);
			p.y = this.y + MathUtils.nextNonZeroSigned(5);
			p.alpha = MathUtils.nextBounded(4);
			p.maxFrames = MathUtils.nextBounded(3);
			p.dy = MathUtils.nextSignedInRange(1, 4) - 5;
			p.dx = MathUtils.nextBounded(6);
			// Even-indexed shots are mirrored so the spread fans out both left and right.
			if (i % 2 == 0) {
				p.dx = -p.dx;
			}
			this.particles.add(p);
		}
	}

	private void spawnSideWave() {
		// Variant 0 sits left of centre and any other variant sits right; with a 240-wide screen
		// that is x 60 versus x 220.
		if (this.variant == 0) {
			this.x = GameCanvas.screenWidth / 2 - 60;
		} else {
			this.x = GameCanvas.screenWidth / 2 + 100;
		}
		this.y = 40;
		this.scale = MathUtils.nextInRange(16, 22);
		this.headSprite = new TiledSprite(139, 10, 10);
		int count = MathUtils.nextInRange(5, 9);
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			p.x = this.x + MathUtils.nextNonZeroSigned(5);
			p.y = this.y + MathUtils.nextNonZeroSigned(7);
			p.alpha = MathUtils.nextBounded(this.headSprite.frameCount);
			p.maxFrames = MathUtils.nextBounded(2);
			p.dy = -MathUtils.nextInRange(6, 9);
			p.dx = MathUtils.nextInRange(1, 4);
			if (i % 2 == 0) {
				p.dx = -p.dx;
			}
			this.particles.add(p);
		}
	}

	private void spawnSideRain() {
		// Uses the same left or right placement as spawnSideWave, but always emits six drops with
		// no sideways speed.
		int screenHalf = GameCanvas.screenWidth / 2;
		if (this.variant == 0) {
			this.x = screenHalf - 60;
		} else {
			this.x = screenHalf + 100;
		}
		this.y = 40;
		this.headSprite = new TiledSprite(204, 7, 7);
		this.scale = 12;
		int count = 6;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(30),
					this.y + MathUtils.nextNonZeroSigned(10));
			p.color = MathUtils.nextInRange(8, 11);
			p.dy = -MathUtils.nextInRange(5, 7);
			this.particles.add(p);
		}
	}

	private void initJumpTable() {
		this.headSprite = new TiledSprite(210, 63, 75, 44, 52);
		// Of the 20 entries, 0 to 1 and 17 to 19 stay 0, 2 to 4 and 15 to 16 become 1, and 5 to 14
		// become 2; scale then takes the table length, 20.
		this.frameIndices = new int[20];
		this.frameIndices[2] = 1;
		this.frameIndices[3] = 1;
		this.frameIndices[4] = 1;
		for (int i = 5; i <= 14; i++) {
			this.frameIndices[i] = 2;
		}
		this.frameIndices[15] = 1;
		this.frameIndices[16] = 1;
		this.scale = this.frameIndices.length;
	}

	private void initFollowState() {
		this.headSprite = new TiledSprite(207, 14, 14);
		this.bodySprite = new TiledSprite(78, 22, 28);
		this.scale = 30;
		// Without a target the current position is kept. With one, the x offset of +6 or -6
		// depends on variant and y sits 14 below the target's mid-height.
		if (this.target2 != null) {
			if (this.variant == 0) {
				this.x = this.target2.posX + 6;
			} else {
				this.x = this.target2.posX - 6;
			}
			this.y = this.target2.posY - this.target2.bodyHeight / 2 + 14;
		}
	}

	private void spawnDrops() {
		this.headSprite = new TiledSprite(204, 7, 7);
		this.scale = 12;
		int count = 4;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile(
					this.x + MathUtils.nextNonZeroSigned(20),
					this.y + MathUtils.nextNonZeroSigned(10));
			p.color = MathUtils.nextInRange(8, 11);
			p.dy = -MathUtils.nextInRange(5, 7);
			this.particles.add(p);
		}
	}

	private void attackTarget() {
		this.maxSpeed = 18;
		// Feeds the x and y distance to target2 into computeViewport; target2 is read without a
		// null check here.
		super.computeViewport(this.target2.posX - this.x, this.target2.posY - this.y, null);
		this.headSprite = new TiledSprite(10, 40, 47);
		this.bodySprite = new TiledSprite(183, 20, 54);
	}

	private void fireProjectileAtTarget() {
		// When there is no target, no Trajectory is built and the instance is only marked active.
		if (this.target2 != null) {
			this.y -= 25;
			this.maxSpeed = 16;
			this.headSprite = new TiledSprite(188, 9, 16);
			Trajectory t = new Trajectory();
			// The trajectory starts at the raised shooter position and ends at the target's
			// mid-height; the vertical distance also subtracts the target's bounceHeight.
			t = super.computeViewportRect(
					this.target2.posX - this.x,
					this.target2.posY - this.target2.bodyHeight / 2 - (this.y - this.target2.bounceHeight),
					t,
					this.x, this.y,
					this.target2.posX,
					this.target2.posY - this.target2.bodyHeight / 2);
			this.particles.add(t);
		} else {
			this.active = true;
		}
	}

	private void showStatusLabel() {
		this.scale = 8;
		// State 159 gets a different head sprite; both branches share the same body sprite and
		// queue the same effect at this position.
		if (this.state == 159) {
			this.headSprite = new TiledSprite(387, 24, 240);
			this.bodySprite = new TiledSprite(26, 40, 20);
		} else {
			this.headSprite = new TiledSprite(24, 15, 240);
			this.bodySprite = new TiledSprite(26, 40, 20);
		}
		GameScreen.spawnEffect((short) 59, 0, this.x, this.y, this.side, this.owner);
	}

	private void spawnTwoOrbs() {
		this.headSprite = new TiledSprite(283, 22, 28);
		// State 140 uses the three-argument body sprite and every other state adds a fourth
		// argument of 5.
		if (this.state == 140) {
			this.bodySprite = new TiledSprite(78, 22, 28);
		} else {
			this.bodySprite = new TiledSprite(78, 22, 28, 5);
		}
		// The boss is jittered first, so both orbs are placed around the new position.
		this.x += MathUtils.nextNonZeroSigned(5);
		this.y += MathUtils.nextNonZeroSigned(5);
		Projectile p = new Projectile(
				this.x + MathUtils.nextNonZeroSigned(3),
				this.y + MathUtils.nextNonZeroSigned(3));
		p.alpha = 0;
		this.particles.add(p);
		p = new Projectile(
				this.x + MathUtils.nextNonZeroSigned(3),
				this.y + MathUtils.nextNonZeroSigned(3));
		p.alpha = 1;
		this.particles.add(p);
		this.scale = MathUtils.nextInRange(8, 20);
	}

	private void spawnWallShots() {
		// stepX points left by default and right when side is 2; the line effects below run 12
		// steps of stepX, 120 pixels, from their start.
		this.stepX = -10;
		if (this.side == 2) {
			this.stepX = 10;
		}
		if (this.variant == 1) {
			this.headSprite = new TiledSprite(423, 32, 60);
		} else {
			this.headSprite = new TiledSprite(322, 32, 60);
		}
		this.priority = 1;
		this.scale = 12;
		// Variant 0 stacks 3 shots at y offsets -15, 0 and 15, and variant 1 stacks 4 at -21, -7,
		// 7 and 21. Each shot is staggered 6 pixels further per row, and its line effect starts 10
		// pixels behind it. Other variants get only the sprite and step settings.
		if (this.variant == 0) {
			for (int i = 0; i < 3; i++) {
				Projectile p = new Projectile(this.x, this.y - 15 + i * 15);
				if (this.side == 2) {
					p.x -= i * 6;
				} else {
					p.x += i * 6;
				}
				p.color = 12;
				this.particles.add(p);
				int targetX = p.x;
				if (this.side == 2) {
					targetX += 10;
				} else {
					targetX -= 10;
				}
				GameScreen.spawnEffect((short) 62, 0, targetX,
						p.y - 17,
						targetX + 12 * this.stepX,
						p.y - 17, this.side, this.owner);
			}
			return;
		}
		if (this.variant == 1) {
			for (int i = 0; i < 4; i++) {
				Projectile p = new Projectile(this.x, this.y - 21 + i * 14);
				if (this.side == 2) {
					p.x -= i * 6;
				} else {
					p.x += i * 6;
				}
				p.color = 12;
				this.particles.add(p);
				int targetX = p.x;
				if (this.side == 2) {
					targetX += 10;
				} else {
					targetX -= 10;
				}
				GameScreen.spawnEffect((short) 62, 0, targetX,
						p.y - 17,
						targetX + 12 * this.stepX,
						p.y - 17, this.side, this.owner);
			}
			return;
		}
	}

	private void spawnSparkles() {
		this.headSprite = new TiledSprite(307, 4, 5, 6);
		int count = 20;
		if (GameScreen2.isLowGraphics()) {
			count = 10;
		}
		this.emitCount = count;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			// Sparkle positions are offsets, not added to this.x or this.y, and dy is a fixed -4.
			p.x = MathUtils.nextNonZeroSigned(15);
			p.y = 10 - MathUtils.nextBounded(40);
			p.maxFrames = 1 + MathUtils.nextBounded(3);
			p.dy = -4;
			p.alpha = MathUtils.nextBounded(12);
			this.particles.add(p);
		}
	}

	private void initChargeState() {
		this.headSprite = new TiledSprite(302, 16);
		this.bodySprite = new TiledSprite(192, 25, 25);
		this.legSprite = new TiledSprite(303, 49, 25);
		this.scale = 40;
		// Position is multiplied by 100, so the step values below are in that scaled unit; running
		// this twice scales the position again.
		this.x = this.x * 100;
		this.y = this.y * 100;
		this.stepX = MathUtils.nextSignedInRange(100, 300);
		this.stepY = -MathUtils.nextInRange(600, 700);
		this.maxSpeed = 50;
		this.startX = this.variant % 10;
	}

	/**
	 * Same scaled setup as initChargeState but with one sprite, a random scale and a wider
	 * sideways speed range.
	 */
	private void initWanderState() {
		this.headSprite = new TiledSprite(302, 16);
		this.scale = MathUtils.nextInRange(10, 16);
		this.x = this.x * 100;
		this.y = this.y * 100;
		this.stepX = MathUtils.nextSignedInRange(200, 500);
		this.stepY = -MathUtils.nextInRange(400, 600);
		this.maxSpeed = 50;
		this.startX = this.variant % 10;
	}

	private void initApproachState() {
		this.headSprite = new TiledSprite(302, 16);
		this.scale = 40;
		this.maxSpeed = 8;
		// Starts at the owner's mid-height plus 6, turns the owner toward target2 and shifts x 10
		// pixels in that direction.
		this.y = this.owner.posY - this.owner.bodyHeight / 2 + 6;
		this.startX = this.variant % 10;
		this.owner.currentFrame = 33;
		if (this.target2.posX < this.owner.posX) {
			this.side = 0;
			this.owner.direction2 = 0;
			this.x -= 10;
		} else {
			this.side = 2;
			this.owner.direction2 = 2;
			this.x += 10;
		}
		super.computeViewport(this.target2.posX - this.x, this.target2.posY - 10 - this.y, null);
		// scale is checked after computeViewport and forced to at least 1, so levels is never
		// empty and levels[0] is always valid.
		if (this.scale <= 0) {
			this.scale = 1;
		}
		// levels rise by 3 up to the midpoint, then fall by 3 down to zero
		this.levels = new int[this.scale];
		this.levels[0] = 3;
		// Worked example: scale 5 gives mid 2 and levels 3, 6, 9, 6, 3; scale 6 gives mid 3 and 3,
		// 6, 9, 12, 9, 6.
		int mid = this.scale / 2;
		for (int i = 1; i < this.levels.length; i++) {
			if (i <= mid) {
				this.levels[i] = this.levels[i - 1] + 3;
			} else {
				int val = this.levels[i - 1] - 3;
				if (val < 0) {
					val = 0;
				}
				this.levels[i] = val;
			}
		}
	}

	private void initSegmentLengths() {
		this.headSprite = new TiledSprite(274, 22, 74, 3);
		this.priority = 1;
		this.scale = 7;
		Projectile p = new Projectile();
		p.x = this.x;
		p.y = this.y;
		if (this.side == 0) {
			p.dx = -6;
		} else {
			p.dx = 6;
		}
		// Variants 1 and 2 shorten the table and reduce scale to 5 and 4. Variants 3 and 4 keep
		// scale 7 but change the horizontal speed to 8 and 4. The sign of the speed always follows
		// side.
		if (this.variant == 1) {
			this.frameIndices = new int[] { 3, 4, 4, 4, 3 };
			this.scale = 5;
		} else if (this.variant == 2) {
			this.frameIndices = new int[] { 3, 4, 4, 3 };
			this.scale = 4;
		} else if (this.variant == 3) {
			this.frameIndices = new int[] { 0, 4, 2, 6, 2, 4, 0 };
			if (this.side == 0) {
				p.dx = -8;
			} else {
				p.dx = 8;
			}
		} else if (this.variant == 4) {
			this.frameIndices = new int[] { 3, 10, 5, 11, 5, 10, 3 };
			if (this.side == 0) {
				p.dx = -4;
			} else {
				p.dx = 4;
			}
		} else {
			this.frameIndices = new int[] { 0, 1, 2, 2, 2, 1, 0 };
		}
		// The particle's color carries the table length: 5, 4 or 7.
		p.color = this.frameIndices.length;
		this.particles.add(p);
	}

	private void initSkillAttack() {
		InventoryItem weapon = null;
		// Scanning stops at the first item whose itemCode equals flags2; weapon stays null when
		// no item matches, and then nothing is set up.
		int count = AutoPlayer.inventory2.size();
		for (int i = 0; i < count; i++) {
			InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
			if (item.itemCode == this.flags2) {
				weapon = item;
				break;
			}
		}
		if (weapon != null) {
			// Past the sprite choice, this repeats initApproachState step for step, including the
			// clamp on scale and the rising then falling levels table.
			this.headSprite = new TiledSprite(weapon.getItem(), this.flags2, 1);
			this.scale = 40;
			this.maxSpeed = 8;
			this.y = this.owner.posY - this.owner.bodyHeight / 2 + 6;
			this.startX = this.variant % 10;
			this.owner.currentFrame = 33;
			if (this.target2.posX < this.owner.posX) {
				this.side = 0;
				this.owner.direction2 = 0;
				this.x -= 10;
			} else {
				this.side = 2;
				this.owner.direction2 = 2;
				this.x += 10;
			}
			super.computeViewport(this.target2.posX - this.x, this.target2.posY - 10 - this.y, null);
			if (this.scale <= 0) {
				this.scale = 1;
			}
			this.levels = new int[this.scale];
			this.levels[0] = 3;
			int mid = this.scale / 2;
			for (int i = 1; i < this.levels.length; i++) {
				if (i <= mid) {
					this.levels[i] = this.levels[i - 1] + 3;
				} else {
					int val = this.levels[i - 1] - 3;
					if (val < 0) {
						val = 0;
					}
					this.levels[i] = val;
				}
			}
		}
	}

	private void spawnRadialRing() {
		this.scale = 25;
		this.maxSpeed = 5;
		int count = 16;
		for (int i = 0; i < count; i++) {
			Projectile p = new Projectile();
			// Positions are multiplied by 1000 here, unlike the factor of 100 in the charge and
			// wander setups.
			p.x = this.x * 1000;
			p.y = this.y * 1000;
			// i * 225 / 10 uses integer division, so the angle argument runs 0, 22, 45, 67, 90 and
			// on to 337. The horizontal speed is doubled relative to the vertical one, which
			// flattens the ring sideways.
			p.dx = 2 * MathUtils.cos(i * 225 / 10) * this.maxSpeed;
			p.dy = 1 * MathUtils.sin(i * 225 / 10) * this.maxSpeed;
			p.age = 0;
			this.particles.add(p);
		}
	}

	// Draws the effect according to its type.
	public final void paint(Painter g) {
		// Every state runs inside one try. Any exception from a bad index, an absent sprite or a
		// null reference ends this paint call after printing its stack trace, so later layers of
		// that state are skipped for this frame only.
		try {
			// States not listed, and 164 and 166, draw nothing. break and return have the same
			// effect here because nothing follows the switch.
			switch (state) {
				case 0:
				case 1:
				case 3:
				case 4:
				case 5:
				case 8:
				case 10:
				case 12:
				case 18:
				case 24:
				case 28:
				case 34:
				case 36:
				case 41:
				case 42:
				case 53:
				case 55:
				case 57:
				case 61:
				case 71:
				case 77:
				case 80:
				case 81:
				case 86:
				case 89:
				case 90:
				case 114:
				case 118:
				case 135:
				case 143:
				case 150:
				case 171:
					// Shared layout: the frame advances once every maxTimer ticks and wraps over
					// the frame count. With maxTimer 2 and 4 frames, timer 9 gives 9 / 2 = 4, then
					// 4 % 4 = 0.
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
							this.side, 3, g);
					return;
				case 2:
					// Head frames 0 and 1 (timer / 2) overlay the body 5 pixels higher during the
					// first four ticks, while the body frame is frame itself.
					if (this.frame < 4) {
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y - 5, 0, 3, g);
					}
					this.bodySprite.drawFrame(this.frame, this.x, this.y, 0, 33, g);
					return;
				case 6:
					// Variant 3 draws its trailing projectiles before the main sprite, so the main
					// sprite covers them.
					if (this.variant == 3) {
						for (int i = 0; i < this.particles.size(); i++) {
							Projectile fx = (Projectile) this.particles.get(i);
							// Coordinates in this state are stored scaled by 100 and truncated on
							// division: a stored x of 12345 draws at 123. The frame is row animRow
							// times columns plus a cycling column.
							this.legSprite.drawFrameAlt(this.delay * this.headSprite.columns
									+ fx.age % this.headSprite.columns, fx.x / 100, fx.y / 100, 0, 3, g);
						}
					}
					this.headSprite.drawFrameAlt(this.delay * this.headSprite.columns
							+ this.frame / this.priority % this.headSprite.columns, this.x / 100, this.y / 100,
							this.side, 3, g);
					if (this.bodySprite != null) {
						// The body frame is drawn again from MathUtils.nextBounded on every paint,
						// so it changes independently of timer.
						this.bodySprite.drawFrame(MathUtils.nextBounded(this.bodySprite.frameCount), this.x / 100,
								this.y / 100, this.side, 3, g);
						return;
					}
					break;
				case 7:
					for (int i = 0; i < this.particles.size(); i++) {
						Trajectory t = (Trajectory) this.particles.get(i);
						// Each Trajectory's lifetime goes to drawSprite together with its own
						// position.
						drawSprite(g, this.headSprite, t.lifetime, t.x, t.y);
					}
					return;
				case 9:
				case 45:
				case 52:
				case 58:
				case 65:
				case 68:
				case 170:
					// Same frame formula as the shared layout, differing only in the 33 passed as
					// the last argument.
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
							this.side, 33, g);
					return;
				case 11:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Each projectile carries its own sprite in fx.target and its own timer,
						// while this object's maxTimer still sets the pace.
						fx.target.drawFrame(fx.age / this.priority % fx.target.frameCount, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 13:
					// Projectiles use bodySprite and are drawn every tick. The head and leg layers
					// stop once frame passes scale.
					if (this.bodySprite != null) {
						for (int i = 0; i < this.particles.size(); i++) {
							Projectile fx = (Projectile) this.particles.get(i);
							this.bodySprite.drawFrame(fx.age % this.bodySprite.frameCount, fx.x, fx.y, this.side, 3, g);
						}
					}
					if (this.frame <= this.scale) {
						// frameOffset shifts where the loop starts: with offset 2 and 4 frames,
						// timer / maxTimer of 0 shows frame 2 and 3 shows frame 1.
						this.headSprite.drawFrame((this.frame / this.priority + this.jitter) % this.headSprite.frameCount,
								this.x, this.y, this.side, 3, g);
						if (this.legSprite != null) {
							this.legSprite.drawFrame(this.frame % this.legSprite.frameCount, this.x, this.y, this.side,
									3, g);
							return;
						}
					}
					break;
				case 14:
					if (this.frame < 4) {
						this.headSprite.drawFrame(this.frame / this.priority, this.x, this.y, 0, 33, g);
						return;
					}
					break;
				case 16:
					// abs(variant) picks the column within row animRow, so variant -2 and variant
					// 2 show the same frame.
					this.headSprite.drawFrameAlt(this.delay * this.headSprite.columns + MathUtils.abs(this.variant),
							this.x, this.y, this.side, 3, g);
					return;
				case 17: {
					// The drawn frame follows frame but is capped at 2, and after scale it steps
					// back one frame every 3 ticks. With countdown 10, timer 13 gives 2 - 1 = 1
					// and timer 16 gives 0.
					int frame = this.frame;
					if (this.frame >= this.scale) {
						frame = 2 - (this.frame - this.scale) / 3;
					} else if (frame > 2) {
						frame = 2;
					}
					this.headSprite.drawFrame(frame, this.x, this.y, 0, 3, g);
					return;
				}
				case 19:
					// The head plays only during the first six ticks, and the body joins from tick
					// 2 onward.
					if (this.frame < 6) {
						this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x,
								this.y, this.side, 3, g);
					}
					if (this.frame > 1) {
						this.bodySprite.drawFrame((this.frame - 2 / this.priority) % this.bodySprite.frameCount,
								this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 20:
					// frameOffset, not spawnX, is passed as the fourth argument in this state.
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x,
							this.y, this.jitter, 3, g);
					return;
				case 21:
					for (int i = 0; i < this.particles.size(); i++) {
						// Each projectile's alpha serves as a fixed frame instead of an animation,
						// and the body plays over the first six ticks.
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					if (this.frame < 6) {
						this.bodySprite.drawFrame(this.frame / this.priority % this.bodySprite.frameCount,
								this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 22:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.bodySprite.drawFrame(fx.age / this.priority % this.bodySprite.frameCount, fx.x,
								fx.y, this.side, 3, g);
					}
					if (this.active2) {
						this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount,
								this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 23:
					// The leg layer sits at the second point (direction, anchorY) for six ticks,
					// the head plays until countdown, and projectiles are always drawn.
					if (this.frame < 6) {
						this.legSprite.drawFrame((this.frame / this.priority + this.jitter) % this.legSprite.frameCount,
								this.accelY, this.boundsLeft, this.side, 3, g);
					}
					if (this.frame <= this.scale) {
						this.headSprite.drawFrame(
								(this.frame / this.priority + this.jitter) % this.headSprite.frameCount,
								this.x, this.y, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.bodySprite.drawFrame(fx.age / this.priority % this.bodySprite.frameCount, fx.x,
								fx.y, this.side, 3, g);
					}
					return;
				case 25:
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x,
							this.y, this.side, 3, g);
					// Variants 1 to 3 add the body for four ticks at horizontal position direction
					// but the main y. Only variant 2 also draws projectiles with legSprite.
					if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
						if (this.frame < 4) {
							this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.accelY,
									this.y, this.side, 3, g);
						}
						if (this.variant == 2) {
							for (int i = 0; i < this.particles.size(); i++) {
								Projectile fx = (Projectile) this.particles.get(i);
								this.legSprite.drawFrame(fx.age % this.legSprite.frameCount, fx.x, fx.y,
										this.side, 3, g);
							}
							return;
						}
					}
					break;
				case 26:
					// Draws the sequence entry at frame plus a trailing copy one step behind with
					// the fourth argument swapped between 0 and 2. At timer 0 only the first copy
					// appears, and at timer equal to the length only the trailing copy does.
					if (this.frame < this.frameIndices.length) {
						this.headSprite.drawFrame(this.frameIndices[this.frame], this.x, this.y, this.side, 33, g);
					}
					if (this.frame <= 0 || this.frame >= this.frameIndices.length + 1) {
						break;
					}
					this.headSprite.drawFrame(this.frameIndices[this.frame - 1], this.x, this.y,
							this.side == 0 ? 2 : 0, 33, g);
					return;
				case 27:
					if (this.frame <= this.scale) {
						// The frame advances every 2 ticks but stops at variant, which acts as the
						// last frame: variant 2 and timer 7 give min(3, 2) = 2.
						int frame = this.frame / 2;
						if (frame > this.variant) {
							frame = this.variant;
						}
						this.headSprite.drawFrame(frame, this.x, this.y, this.side, 3, g);
					}
					if (this.variant == 2) {
						for (int i = 0; i < this.particles.size(); i++) {
							Projectile fx = (Projectile) this.particles.get(i);
							this.bodySprite.drawFrame(fx.age % this.bodySprite.frameCount, fx.x, fx.y,
									this.side, 3, g);
						}
						return;
					}
					break;
				case 29:
					// Opening frames 0 and 1 appear at (direction, anchorY) for four ticks, body
					// frame 0 shows from tick 2 until countdown, and projectiles use legSprite.
					if (this.frame >= 0 && this.frame < 4) {
						this.headSprite.drawFrame(this.frame / 2, this.accelY, this.boundsLeft, this.side,
								3, g);
					}
					if (this.frame < this.scale && this.frame > 1) {
						this.bodySprite.drawFrame(0, this.x, this.y, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.legSprite.drawFrame(fx.age % this.legSprite.frameCount, fx.x, fx.y, this.side, 3,
								g);
					}
					return;
				case 30: {
					// Each MovingSprite is a line with coordinates scaled by 1000. Pairs of
					// elements (0 and 1, 2 and 3) share paletteArr[i / 2], elements beyond twice
					// the palette length use color 0, and null entries are skipped.
					for (int i = 0; i < this.particles.size(); i++) {
						MovingSprite ls = (MovingSprite) this.particles.get(i);
						if (ls != null) {
							int clr = 0;
							if (i / 2 < this.colors.length) {
								clr = this.colors[i / 2];
							}
							g.setColor(clr);
							g.drawLine(ls.left / 1000, ls.top / 1000, ls.right / 1000, ls.bottom / 1000);
							// When visible is set, a second line drawn 1 pixel to the right
							// doubles the stroke width.
							if (ls.visible) {
								g.drawLine(ls.left / 1000 + 1, ls.top / 1000, ls.right / 1000 + 1, ls.bottom / 1000);
							}
						}
					}
					return;
				}
				case 31:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// maxFrames chooses the sprite: 1 draws the head, 0 draws the body, and
						// any other value hides the element. Body frames start at alpha and step
						// every 2 ticks.
						if (fx.maxFrames == 1) {
							this.headSprite.drawFrameAlt(fx.age / 2 % this.headSprite.frameCount, fx.x, fx.y, 0,
									33, g);
						} else if (fx.maxFrames == 0) {
							this.bodySprite.drawFrameAlt((fx.alpha + fx.age / 2) % this.bodySprite.frameCount,
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 32:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Skipping a zero frame count avoids the ArithmeticException that the
						// modulo below would throw.
						if (this.headSprite.frameCount != 0) {
							if (fx.maxFrames == 1) {
								// The head plays backwards: with 4 frames, timer / 2 values of 1,
								// 2 and 3 give frames 3, 2 and 1.
								this.headSprite.drawFrameAlt(
										(this.headSprite.frameCount - fx.age / 2 % this.headSprite.frameCount) % this.headSprite.frameCount, fx.x,
										fx.y, 0, 33, g);
							} else if (fx.maxFrames == 0) {
								this.bodySprite.drawFrameAlt(
										(fx.alpha + fx.age / 2) % this.bodySprite.frameCount, fx.x, fx.y,
										0, 3, g);
							}
						}
					}
					return;
				case 35:
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount,
							this.x, this.y, this.side, 3, g);
					return;
				case 37:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.legSprite.drawFrame(fx.age % this.legSprite.frameCount, fx.x, fx.y, this.side, 3,
								g);
					}
					// Opening head frames appear at (direction, anchorY) for six ticks. The body
					// frame timer / 2, capped at 2, shows from tick 2 until countdown.
					if (this.frame >= 0 && this.frame < 6) {
						this.headSprite.drawFrame(this.frame / 2, this.accelY, this.boundsLeft, this.side,
								3, g);
					}
					if (this.frame < this.scale && this.frame > 1) {
						int frame = this.frame / 2;
						if (frame > 2) {
							frame = 2;
						}
						this.bodySprite.drawFrame(frame, this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 38:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.age % this.headSprite.frameCount, fx.x, fx.y, this.side, 3,
								g);
					}
					return;
				case 39: {
					int frame = this.frame;
					// Frames 0 to 2 follow timer, and after that the frame is 2 plus
					// MathUtils.nextBounded(2), drawn again on every paint.
					if (this.frame > 2) {
						frame = 2 + MathUtils.nextBounded(2);
					}
					this.headSprite.drawFrame(frame, this.x, this.y, this.side, 3, g);
					return;
				}
				case 40:
					// Body and legs appear on even ticks only, and head frame 3 always. The legs
					// drop 14 pixels per tick below y + 12, so timer 4 puts them at y + 68.
					if (this.frame % 2 == 0) {
						this.bodySprite.drawFrame(0, this.x, this.y + 12, this.side, 3, g);
					}
					this.headSprite.drawFrame(3, this.x, this.y, this.side, 3, g);
					if (this.frame % 2 == 0) {
						// Variant 1 draws leg frame 0 at x - 12 and x + 12, variant 2 draws frame
						// 0 on the left and frame 1 on the right, and other variants draw one
						// centered copy.
						if (this.variant == 1 || this.variant == 2) {
							this.legSprite.drawFrameAlt(0, this.x - 12, this.y + 12 + this.frame * 14, this.side,
									33, g);
							if (this.variant == 2) {
								this.legSprite.drawFrameAlt(1, this.x + 12, this.y + 12 + this.frame * 14, this.side,
										33, g);
								return;
							}
							this.legSprite.drawFrameAlt(0, this.x + 12, this.y + 12 + this.frame * 14, this.side,
									33, g);
							return;
						}
						this.legSprite.drawFrameAlt(0, this.x, this.y + 12 + this.frame * 14, this.side,
								33, g);
						return;
					}
					break;
				case 46:
				case 159:
					// Below tick 6 the head is hidden only when timer % 3 is 2, that is at ticks 2
					// and 5. Body frame (timer - 2) / 3 gives 0 for ticks 2 to 4 and 1 for ticks 5
					// to 7.
					if (this.frame % 3 <= 1 || this.frame >= 6) {
						this.headSprite.drawFrame(0, this.x, this.y, this.side, 33, g);
					}
					if (this.frame >= 2 && this.frame <= 7) {
						this.bodySprite.drawFrame((this.frame - 2) / 3, this.x, this.y + 5, this.side, 33, g);
						return;
					}
					break;
				case 47:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.age / this.priority % this.headSprite.frameCount, fx.x, fx.y,
								0, 3, g);
					}
					return;
				case 48:
				case 50:
					// An opening head plays for ten ticks. Projectiles with alpha 0 or 1 use
					// bodySprite and the rest use legSprite, both stepping their frame every 2
					// ticks.
					if (this.frame < 10) {
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (fx.alpha < 2) {
							this.bodySprite.drawFrame(fx.age / 2 % this.bodySprite.frameCount, fx.x, fx.y,
									0, 3, g);
						} else {
							this.legSprite.drawFrame(fx.age / 2 % this.legSprite.frameCount, fx.x, fx.y,
									0, 3, g);
						}
					}
					return;
				case 49:
					// startX is passed to drawSprite as its third argument.
					drawSprite(g, this.headSprite, this.startX, this.x, this.y);
					return;
				case 51:
					// The body plays until countdown, with a head in a fresh nextBounded frame on
					// top whenever headSprite exists.
					if (this.frame < this.scale) {
						this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y,
								this.side, 3, g);
						if (this.headSprite != null) {
							this.headSprite.drawFrame(MathUtils.nextBounded(this.headSprite.frameCount), this.x, this.y,
									this.side, 3, g);
							return;
						}
					}
					break;
				case 54:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Variants 1, 3 and 10 to 12 use fixed frame 3; 4 to 7 use row startX; 8
						// alternates rows 2 and 3 by list index; 9 alternates rows startX and
						// startX + 1; the rest loop over all frames. The column follows fx.timer.
						if (this.variant == 1 || this.variant == 3 || this.variant == 10 || this.variant == 11
								|| this.variant == 12) {
							this.headSprite.drawFrame(3, fx.x, fx.y, this.side, 3, g);
						} else if (this.variant >= 4 && this.variant <= 7) {
							this.headSprite.drawFrameAlt(this.startX * this.headSprite.columns
									+ fx.age % this.headSprite.columns, fx.x, fx.y, this.side, 3, g);
						} else if (this.variant == 8) {
							this.headSprite.drawFrameAlt((2 + i % 2) * this.headSprite.columns
									+ fx.age % this.headSprite.columns, fx.x, fx.y, this.side, 3, g);
						} else if (this.variant == 9) {
							this.headSprite.drawFrameAlt((this.startX + i % 2) * this.headSprite.columns
									+ fx.age % this.headSprite.columns, fx.x, fx.y, this.side, 3, g);
						} else {
							this.headSprite.drawFrame(fx.age % this.headSprite.frameCount, fx.x, fx.y, this.side, 3, g);
						}
					}
					// Segments are drawn after the projectiles, so they lie on top, and only when
					// a body sprite exists.
					if (this.bodySprite != null) {
						for (int i = 0; i < this.bufferB.size(); i++) {
							Projectile fx = (Projectile) this.bufferB.get(i);
							this.bodySprite.drawFrame(fx.age / 2 % this.bodySprite.frameCount, fx.x, fx.y,
									this.side, 33, g);
						}
						return;
					}
					break;
				case 56:
					// Frames 0 to 2 play at the platform point for three ticks, then frame 5 -
					// timer plays at (x, y): timer 3 gives 2 and timer 5 gives 0.
					if (this.frame < 3) {
						this.headSprite.drawFrame(this.frame, this.minX, this.limitY, this.side, 33, g);
						return;
					}
					this.headSprite.drawFrame(5 - this.frame, this.x, this.y, this.side, 33, g);
					return;
				case 59:
				case 107:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 60:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					// Variant 2 plays the body once, for as many ticks as it has frames. Other
					// variants play it for six ticks.
					if (this.variant == 2) {
						if (this.frame < this.bodySprite.frameCount) {
							this.bodySprite.drawFrame(this.frame / this.priority % this.bodySprite.frameCount,
									this.x, this.y, this.side, 3, g);
							return;
						}
					} else if (this.frame < 6) {
						this.bodySprite.drawFrame(this.frame / this.priority % this.bodySprite.frameCount,
								this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 62:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// The frame comes from alpha and moves 3 frames on during the last four
						// ticks: with countdown 20 the switch happens from timer 17.
						int frame = fx.alpha;
						if (this.frame > this.scale - 4) {
							frame += 3;
						}
						this.headSprite.drawFrame(frame, fx.x, fx.y, this.side, 3, g);
					}
					return;
				case 63:
					drawPose(g);
					return;
				case 64:
					// The same frame is drawn twice, once with 0 and once with 2 as the fourth
					// argument.
					this.headSprite.drawFrame(this.frame / this.priority, this.x, this.y, 0, 3, g);
					this.headSprite.drawFrame(this.frame / this.priority, this.x, this.y, 2, 3, g);
					return;
				case 66: {
					// Frame 1 shows for the first two ticks, then frame 0. In the last four ticks
					// the frame is 2 - (countdown - timer) / 2, so countdown 20 gives 1 at timers
					// 17 and 18 and 2 at 19 and 20. The row base is variant * 3.
					int frame = 0;
					if (this.frame < 2) {
						frame = 1;
					} else if (this.frame > this.scale - 4) {
						frame = 2 - (this.scale - this.frame) / 2;
					}
					this.headSprite.drawFrameAlt(this.variant * 3 + frame, this.x, this.y, this.side, 3, g);
					return;
				}
				case 69:
				case 70:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// The horizontal position is fixed at target.posX, each projectile adds
						// its y to target.posY, and alpha is the frame.
						this.headSprite.drawFrame(fx.alpha, this.target2.posX, this.target2.posY + fx.y, this.side,
								33, g);
					}
					return;
				case 72:
					this.headSprite.drawFrame(MathUtils.abs(this.variant), this.x, this.y, this.side, 3, g);
					return;
				case 73:
					// States 73 and 74 draw the same line from (x, y) to the platform point and
					// differ only in the color passed.
					g.setColor(0);
					g.drawLine(this.x, this.y, this.minX, this.limitY);
					return;
				case 74:
					g.setColor(-1);
					g.drawLine(this.x, this.y, this.minX, this.limitY);
					return;
				case 75:
				case 78: {
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (fx.alpha == 0) {
							this.bodySprite.drawFrame(fx.age % this.bodySprite.frameCount, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrame(fx.age % this.legSprite.frameCount, fx.x, fx.y, 0, 3, g);
						}
					}
					// The head outlasts countdown by a margin that shrinks as
					// GameScreen2.levelBonus plus skillBonus grows. A sum of 0 gives 10 ticks, 100
					// gives 5, and 150 gives 4 after truncation; sums large enough to reach 0 are
					// raised to 1.
					int tmp = (int) (10.0D / (1.0D + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0D));
					if (tmp <= 0) {
						tmp = 1;
					}
					if (this.frame < this.scale + tmp) {
						// Head frames 0 and 1 alternate every 2 ticks.
						this.headSprite.drawFrame(this.frame / 2 % 2, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				}
				case 76:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// alpha 0 draws with headSprite and any other value with bodySprite.
						if (fx.alpha == 0) {
							this.headSprite.drawFrame(fx.age % this.headSprite.frameCount, fx.x, fx.y, 0, 3, g);
						} else {
							this.bodySprite.drawFrame(fx.age % this.bodySprite.frameCount, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 79:
					// Blinks for the first seven ticks, shown on even ticks and hidden on odd
					// ones, then holds steady from tick 7. startX supplies the frame.
					if (this.frame > 6 || this.frame % 2 == 0) {
						this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				case 82:
					// The body loop starts 3 frames in, and the head plays over it for the first
					// four ticks.
					this.bodySprite.drawFrame((this.frame / this.priority + 3) % this.bodySprite.frameCount, this.x,
							this.y, this.side, 33, g);
					if (this.frame < 4) {
						this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x,
								this.y, this.side, 33, g);
						return;
					}
					break;
				case 83:
					if (this.frame < 6) {
						// For six ticks the body is drawn with frame as its sprite frame, at the
						// target's vertical middle (posY - bodyHeight / 2). Projectiles stack
						// along the target's column.
						this.bodySprite.drawFrame(this.frame, this.target2.posX,
								this.target2.posY - this.target2.bodyHeight / 2, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, this.target2.posX, this.target2.posY + fx.y,
								this.side, 33, g);
					}
					return;
				case 84:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Each projectile's maxFrames is passed as the fourth argument.
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, fx.maxFrames, 3, g);
					}
					return;
				case 85:
					for (int i = 0; i < this.particles.size(); i++) {
						MovingSprite ls = (MovingSprite) this.particles.get(i);
						if (ls != null) {
							// The frame field decides how an element is drawn: below 4 with the
							// head, 4 to 7 with the body, and 8 or more as a line colored as in
							// state 30. steps drives the animation.
							if (ls.frame < 4) {
								this.headSprite.drawFrame(ls.steps % this.headSprite.frameCount, ls.left / 1000,
										ls.top / 1000, 0, 3, g);
							} else if (ls.frame < 8) {
								this.bodySprite.drawFrame(ls.steps % this.bodySprite.frameCount, ls.left / 1000,
										ls.top / 1000, 0, 3, g);
							} else {
								int clr = 0;
								if (i / 2 < this.colors.length) {
									clr = this.colors[i / 2];
								}
								g.setColor(clr);
								g.drawLine(ls.left / 1000, ls.top / 1000, ls.right / 1000, ls.bottom / 1000);
								if (ls.visible) {
									g.drawLine(ls.left / 1000 + 1, ls.top / 1000, ls.right / 1000 + 1, ls.bottom / 1000);
								}
							}
						}
					}
					return;
				case 87:
					// The frame is variant * 3 + 2, so variant 1 gives 5, and coordinates are
					// scaled by 100.
					this.headSprite.drawFrame(this.variant * 3 + 2, this.x / 100, this.y / 100,
							this.side, 3, g);
					return;
				case 88:
					// Copies one frame straight from the sheet image, starting at source x
					// frameArr[timer] * frameWidth. Nothing is drawn once the sequence ends or
					// when there is no image.
					if (this.frame < this.frameIndices.length && this.headSprite.getImage() != null) {
						g.drawRegion(this.headSprite.getImage(), this.frameIndices[this.frame] * this.headSprite.frameWidth,
								0, this.headSprite.frameWidth, this.headSprite.frameHeight, 0, this.x, this.y,
								33);
						return;
					}
					break;
				case 91:
				case 92:
					// The sequence holds one frame per tick and draws nothing after its last
					// entry.
					if (this.frame < this.frameIndices.length) {
						this.headSprite.drawFrame(this.frameIndices[this.frame], this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 93:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 96:
					for (int i = 0; i < this.particles.size(); i++) {
						Trajectory t = (Trajectory) this.particles.get(i);
						// All trajectory points share one frame, cycling through 0 to 2 every 3
						// ticks.
						this.headSprite.drawFrame(this.frame / 3 % 3, t.x, t.y, 0, 3, g);
					}
					return;
				case 97:
					// Odd ticks show the body and even ticks show the head.
					if (this.frame % 2 == 1) {
						this.bodySprite.drawFrame(0, this.x, this.y, this.side, 33, g);
						return;
					}
					this.headSprite.drawFrame(0, this.x, this.y, this.side, 33, g);
					return;
				case 98:
					// An opening head plays four frames at 3 ticks each, while projectiles cycle
					// through 5 body frames.
					if (this.frame < 12) {
						this.headSprite.drawFrameAlt(this.frame / 3, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.bodySprite.drawFrame(fx.age % 5, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 99:
					// Body and head play together at frame timer / 2 for eight ticks, and
					// projectiles cycle through 5 leg frames.
					if (this.frame < 8) {
						this.bodySprite.drawFrameAlt(this.frame / 2, this.x, this.y, 0, 33, g);
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.legSprite.drawFrame(fx.age % 5, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 101:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Projectile offsets are relative to target, and nothing is drawn while
						// target is null.
						if (this.target2 != null) {
							this.headSprite.drawFrame(fx.age, this.target2.posX + fx.x,
									this.target2.posY + fx.y, 0, 3, g);
						}
					}
					return;
				case 102:
					// Three phases: head frames every 2 ticks until tick 10, body frames 0 to 2
					// looping until tick 26, then body frames 3 and 4 alternating.
					if (this.frame < 10) {
						this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y,
								0, 3, g);
						return;
					} else {
						if (this.frame < 26) {
							this.bodySprite.drawFrame(this.frame / 2 % 3, this.x, this.y, 0, 3, g);
						} else {
							this.bodySprite.drawFrame(3 + this.frame / 2 % 2, this.x, this.y, 0, 3, g);
						}
						return;
					}
				case 103:
					// Also rejects a negative timer, so a start that timer has not yet reached
					// shows nothing.
					if (this.frame < this.frameIndices.length && this.frame >= 0) {
						this.headSprite.drawFrame(this.frameIndices[this.frame], this.x, this.y, this.side, 33, g);
						return;
					}
					break;
				case 104:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// x is shifted by MidpScreen.sharedTimer.offsetX and y is not. State 104
						// takes its frame from fx.timer and 105 from alpha.
						this.headSprite.drawFrame(fx.age, GameScreen3.sharedTimer.posX + fx.x,
								fx.y, 0, 3, g);
					}
					return;
				case 105:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, GameScreen3.sharedTimer.posX + fx.x,
								fx.y, 0, 3, g);
					}
					return;
				case 106:
					this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.x, this.y, 0, 33, g);
					return;
				case 108:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (fx.maxFrames != 0) {
							// The frame base is variant << 2, that is variant * 4, so variant 2
							// with alpha 1 gives frame 9. A non-zero maxFrames selects bodySprite.
							this.bodySprite.drawFrameAlt(fx.alpha + (this.variant << 2), fx.x, fx.y, 0, 3, g);
						} else {
							this.headSprite.drawFrameAlt(fx.alpha + (this.variant << 2), fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 109:
					// Passes 0 as the last argument, unlike the 3 or 33 used elsewhere.
					this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y,
							this.side, 0, g);
					return;
				case 110:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// flags 1 selects the body with frame base variant * 3, and anything else
						// the head with base variant * 4.
						if (fx.flags == 1) {
							this.bodySprite.drawFrameAlt(this.variant * 3 + fx.alpha,
									fx.x, fx.y, 0, 3, g);
						} else {
							this.headSprite.drawFrameAlt((this.variant << 2) + fx.alpha,
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 111:
					// Five head copies stack upward one frame height apart, starting 5 below y,
					// each with MathUtils.nextBounded(2) shifted left once as its fourth argument.
					// Legs sit 9 below y, and projectiles are offset from (x, y).
					for (int i = 0; i < 5; i++) {
						this.headSprite.drawFrame(0, this.x, this.y - i * this.headSprite.frameHeight + 5,
								MathUtils.nextBounded(2) << 1, 33, g);
					}
					this.legSprite.drawFrame(this.frame / 2 % this.legSprite.frameCount, this.x, this.y + 9, 0, 33, g);
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.bodySprite.drawFrameAlt(fx.alpha, this.x + fx.x, this.y + fx.y,
								this.side, 33, g);
					}
					return;
				case 112:
					this.headSprite.drawFrameAlt((this.variant << 2) + this.startX,
							this.x, this.y, this.side, 3, g);
					return;
				case 113:
					// Runs from the end of the list, so element 0 is drawn last and on top.
					// Coordinates are scaled by 1000, alpha picks the row, and the column steps
					// every 3 ticks.
					for (int i = this.particles.size() - 1; i >= 0; i--) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.bodySprite.drawFrameAlt(fx.alpha * this.bodySprite.columns
								+ fx.age / 3 % this.bodySprite.columns, fx.x / 1000, fx.y / 1000, 0, 33, g);
					}
					// The head plays once at 3 ticks per frame, then disappears.
					if (this.frame / 3 < this.headSprite.frameCount) {
						this.headSprite.drawFrame(this.frame / 3, this.x, this.y, this.side, 33, g);
						return;
					}
					break;
				case 115:
					// A static body frame 0 sits under the projectiles, which use alpha as their
					// frame.
					this.bodySprite.drawFrame(0, this.x, this.y, 0, 33, g);
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 116:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.age % this.headSprite.frameCount, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 117:
					// Frame countdown - timer shows for the last two ticks, giving frame 1 at
					// countdown - 1 and 0 at countdown. Every other tick shows frame 0.
					if (this.frame > this.scale - 2 && this.frame <= this.scale) {
						this.headSprite.drawFrame(this.scale - this.frame, this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
					return;
				case 119:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Each projectile walks frameArr with its own timer and stops drawing once
						// it passes the end.
						if (fx.age < this.frameIndices.length) {
							this.headSprite.drawFrameAlt(this.frameIndices[fx.age],
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 120:
					if (this.frame < 10) {
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// alpha below 2 selects the body and the rest the legs. fx.type picks the
						// row, and the column steps every 2 ticks.
						if (fx.alpha < 2) {
							this.bodySprite.drawFrameAlt(fx.type * this.bodySprite.columns
									+ fx.age / 2 % this.bodySprite.columns, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrameAlt(fx.type * this.legSprite.columns
									+ fx.age / 2 % this.legSprite.columns, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 121:
					// startX becomes timer / 2, clamped to the last index of frameArr, whose
					// entries are colors here. The screen rectangle is filled at the shared offset
					// every tick for the first ten ticks, then on even ticks only. The value
					// written to startX stays set after the call.
					this.startX = this.frame / 2;
					if (this.startX >= this.frameIndices.length) {
						this.startX = this.frameIndices.length - 1;
					}
					if (this.frame < 10 || this.frame % 2 == 0) {
						g.setColor(this.frameIndices[this.startX]);
						g.fillRect(GameScreen3.sharedTimer.posX, GameScreen3.sharedTimer.posY,
								GameCanvas.screenWidth, GameCanvas.screenHeight);
						return;
					}
					break;
				case 122:
					this.headSprite.drawFrameAlt(this.frame / this.priority, this.x, this.y, this.side, 3, g);
					return;
				case 123:
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.frame / this.priority,
							this.x, this.y, this.side, 3, g);
					return;
				case 124:
					// An entry of 5 draws two 30x21 regions taken from image x 0 and 19, placed at
					// x - 15 and x + 15, instead of a single frame.
					if (this.frameIndices[this.frame] == 5) {
						if (this.headSprite.getImage() != null) {
							g.drawRegion(this.headSprite.getImage(), 0, 0, 30, 21, 0, this.x - 15, this.y, 3);
							g.drawRegion(this.headSprite.getImage(), 19, 0, 30, 21, 0, this.x + 15, this.y, 3);
						}
						return;
					}
					this.headSprite.drawFrameAlt(this.frameIndices[this.frame], this.x, this.y, 0, 3, g);
					return;
				case 125: {
					int j = this.x;
					// The sprite shakes horizontally by MathUtils.nextNonZeroSigned(3) during
					// ticks 0 to 2 and 11 to 13.
					if (this.frame < 3 || this.frame > 10 && this.frame < 14) {
						j += MathUtils.nextNonZeroSigned(3);
					}
					this.headSprite.drawFrameAlt(this.frameIndices[this.frame], j, this.y, 0, 33, g);
					return;
				}
				case 126:
					// startX * 2 is the base of a frame pair, and the second frame of the pair is
					// used unless platformRight is 0 or 3. Positions here are scaled by 100.
					if (this.flightPhase != 0 && this.flightPhase != 3) {
						this.headSprite.drawFrame(this.startX * 2 + 1, this.x / 100, this.y / 100,
								this.side, 3, g);
					} else {
						this.headSprite.drawFrame(this.startX * 2, this.x / 100, this.y / 100,
								this.side, 3, g);
					}
					if (this.startX == 1) {
						this.bodySprite.drawFrame(this.startX / 2 % this.bodySprite.frameCount,
								this.accelY, this.boundsLeft, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Trajectory t = (Trajectory) this.particles.get(i);
						// A trajectory with lifetime 0 animates through the body by age, one with
						// lifetime 1 shows leg frame 0, and other values draw nothing.
						if (t.lifetime == 0) {
							this.bodySprite.drawFrame(t.age / 2 % this.bodySprite.frameCount,
									t.x, t.y, this.side, 3, g);
						}
						if (t.lifetime == 1) {
							this.legSprite.drawFrame(0, t.x, t.y, this.side, 3, g);
						}
					}
					return;
				case 127: {
					int j = this.y;
					// y is lifted by heightOffsets[timer]. Variants whose last digit is 4, 5, 6, 8
					// or 9 alternate two frames every 3 ticks: variant 14 animates while variant
					// 17 holds frame startX * 2.
					if (this.frame < this.levels.length) {
						j -= this.levels[this.frame];
					}
					if (this.variant % 10 > 3 && this.variant % 10 != 7) {
						this.headSprite.drawFrameAlt(
								(this.startX * 2) + this.frame / 3 % 2, this.x, j, 0, 3, g);
					} else {
						this.headSprite.drawFrameAlt(this.startX * 2, this.x, j,
								0, 3, g);
					}
					return;
				}
				case 128:
					// Draws still frame startX * 2 with coordinates scaled by 100.
					this.headSprite.drawFrame(this.startX * 2, this.x / 100, this.y / 100, this.side, 3, g);
					return;
				case 130:
					// Projectiles are offset from the target and skipped while it is null.
					if (this.target2 != null) {
						for (int i = 0; i < this.particles.size(); i++) {
							Projectile fx = (Projectile) this.particles.get(i);
							this.headSprite.drawFrameAlt(
									fx.alpha, this.target2.posX + fx.x, this.target2.posY + fx.y, 0, 33, g);
						}
						return;
					}
					break;
				case 131:
					if (this.target2 != null) {
						// The frame is 3 plus a column cycling every 2 ticks, drawn 4 pixels below
						// the target's position.
						this.headSprite.drawFrameAlt(3 + this.frame / 2 % this.headSprite.columns, this.target2.posX,
								this.target2.posY + 4, 0, 33, g);
						return;
					}
					break;
				case 132:
					// Variant 1 picks a random column in row 1. Other variants count the column
					// down as 3 - timer.
					if (this.variant == 1) {
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + MathUtils.nextBounded(3),
								this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + (3 - this.frame),
							this.x, this.y, 0, 3, g);
					return;
				case 133: {
					// Frame 0 shows for the first two ticks and from countdown - 2 on, and frame 1
					// shows in between.
					int j = 1;
					if (this.frame < 2 || this.frame > this.scale - 3) {
						j = 0;
					}
					this.headSprite.drawFrame(j, this.x, this.y, 0, 3, g);
					return;
				}
				case 134:
					if (this.frame < 2 || this.frame > this.scale - 3) {
						this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrame(1, this.x, this.y, 0, 3, g);
					// In the middle ticks a body frame from row variant, chosen with
					// nextBounded(3), is added at (x - 38, y - 40) with last argument 0.
					this.bodySprite.drawFrameAlt(this.variant * this.bodySprite.columns
							+ MathUtils.nextBounded(3), this.x - 38, this.y - 40, 0, 0, g);
					return;
				case 136:
					// Every frame listed in row timer is drawn at (x, y), earlier entries first,
					// so later ones cover them.
					if (this.frame < this.frameGroups.length) {
						for (int i = 0; i < this.frameGroups[this.frame].length; i++) {
							this.headSprite.drawFrameAlt(this.frameGroups[this.frame][i],
									this.x, this.y, 0, 3, g);
						}
						return;
					}
					break;
				case 137:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(fx.age / 4 % this.headSprite.frameCount, fx.x, fx.y,
								this.side, 33, g);
					}
					return;
				case 138:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// The frame is alpha * 4 plus fx.timer wrapped by the frame count.
						this.headSprite.drawFrameAlt((fx.alpha << 2) + fx.age % this.headSprite.frameCount, fx.x, fx.y,
								this.side, 3, g);
					}
					return;
				case 139:
					// A negative entry marks a blank tick.
					if (this.frameIndices[this.frame] >= 0) {
						this.headSprite.drawFrameAlt(this.frameIndices[this.frame], this.x, this.y, 0, 33, g);
						return;
					}
					break;
				case 140:
				case 167: {
					// The starting element is shifted by nextBounded(2), and an index past the end
					// wraps to 0. With offset 1 and three elements the order is 1, 2, 0: each
					// element is drawn once and only the stacking order changes.
					int offset = MathUtils.nextBounded(2);
					for (int i = 0; i < this.particles.size(); i++) {
						int index = i + offset;
						if (index >= this.particles.size()) {
							index = 0;
						}
						Projectile fx = (Projectile) this.particles.get(index);
						if (fx.alpha == 1) {
							// Frame 3 shows once timer exceeds countdown - 2, and earlier a
							// nextBounded(3) frame is chosen per element. startX serves as scratch
							// for this choice.
							if (this.frame > this.scale - 2) {
								this.startX = 3;
							} else {
								this.startX = MathUtils.nextBounded(3);
							}
							// Elements with alpha 1 appear only in state 140.
							if (this.state == 140) {
								this.headSprite.drawFrameAlt(this.startX, fx.x, fx.y, 0, 33, g);
							}
						} else {
							if (this.frame > this.scale - 2) {
								this.startX = 3;
							} else {
								this.startX = MathUtils.nextBounded(3);
							}
							int j = 0;
							int fEdge = 0;
							// In state 167 body parts move 10 pixels down and 10 sideways by
							// spawnX: +10 when spawnX is 0, -10 when it is 2, and no shift
							// otherwise.
							if (this.state == 167) {
								if (this.side == 0) {
									j = 10;
								} else if (this.side == 2) {
									j = -10;
								}
								fEdge = 10;
							}
							this.bodySprite.drawFrameAlt(this.startX, fx.x + j, fx.y + fEdge, 0, 33, g);
						}
					}
					return;
				}
				case 141:
					// Cycles four frames, one step every maxTimer ticks. Frames 2 and 3 use
					// drawFrameAlt and frames 0 and 1 use drawFrameBlend.
					if (this.frame / this.priority % 4 > 1) {
						this.headSprite.drawFrameAlt(this.frame / this.priority % 4, this.x, this.y, this.side,
								33, g);
						return;
					}
					this.headSprite.drawIndexed(this.frame / this.priority % 4, this.x, this.y, this.side,
							33, g);
					return;
				case 142:
					if (this.frame < this.frameIndices.length && this.headSprite.getImage() != null) {
						// Works like 88, except that frame 4 copies only the lower half: for a
						// height of 21 the copy starts at source y 11 and is 10 rows tall.
						if (this.frameIndices[this.frame] == 4) {
							g.drawRegion(this.headSprite.getImage(), this.frameIndices[this.frame] * this.headSprite.frameWidth,
									this.headSprite.frameHeight - this.headSprite.frameHeight / 2, this.headSprite.frameWidth,
									this.headSprite.frameHeight / 2, 0, this.x, this.y, 33);
						} else {
							g.drawRegion(this.headSprite.getImage(), this.frameIndices[this.frame]
											* this.headSprite.frameWidth, 0, this.headSprite.frameWidth,
									this.headSprite.frameHeight, 0, this.x, this.y, 33);
						}
						return;
					}
					break;
				case 146:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrame(3 + fx.age % 3, fx.x / 1000, fx.y / 1000,
								this.side, 3, g);
					}
					return;
				case 147:
					drawOverlay(g);
					return;
				case 148:
					this.headSprite
							.drawFrameAlt(0, this.x, this.y, 0, 0x3, g);
					return;
				case 149:
					this.headSprite.drawFrameAlt(this.frame / this.priority % this.headSprite.frameCount,
							this.x, this.y, this.side, 33, g);
					return;
				case 151:
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.frame / this.priority
							% this.headSprite.columns, this.x, this.y, this.side, 3, g);
					return;
				case 152:
					// The sequence loops through the timer modulo its length, and negative entries
					// are blank ticks.
					if (this.frameIndices[this.frame % this.frameIndices.length] >= 0) {
						this.headSprite.drawFrame(this.frameIndices[this.frame % this.frameIndices.length],
								this.x, this.y, this.side, 33, g);
						return;
					}
					break;
				case 153:
					this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 33, g);
					// The body takes a nextBounded(4) frame 4 pixels up. Each projectile shows
					// only when nextBounded(2) is 0, with frame nextBounded(4) + alpha * 4.
					this.bodySprite.drawFrame(MathUtils.nextBounded(4), this.x, this.y - 4, 0, 33, g);
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (MathUtils.nextBounded(2) == 0) {
							this.legSprite.drawFrameAlt(MathUtils.nextBounded(4)
									+ (fx.alpha << 2), fx.x, fx.y, this.side, 3, g);
						}
					}
					return;
				case 154:
					// Draws a closed outline: each projectile joins the next and the last joins
					// back to the first. The color steps through paletteArr one entry per tick.
					g.setColor(this.colors[this.frame % this.colors.length]);
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						Projectile fx2;
						if (i < this.particles.size() - 1) {
							fx2 = (Projectile) this.particles.get(i + 1);
						} else {
							fx2 = (Projectile) this.particles.get(0);
						}
						g.drawLine(fx.x, fx.y, fx2.x, fx2.y);
					}
					return;
				case 155:
					g.setColor(this.colors[this.frame % this.colors.length]);
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// The frame is fx.timer % 9 plus timer wrapped by the frame count.
						this.headSprite.drawFrameAlt(fx.age % 9 + this.frame % this.headSprite.frameCount,
								fx.x, fx.y, 0, 3, g);
					}
					return;
				case 156:
					// GameScreen2.worldMode supplies the frame, and the sprite is drawn anchorY
					// below y.
					this.headSprite.drawFrame(GameScreen2.worldMode, this.x, this.y + this.boundsLeft,
							this.side, 33, g);
					return;
				case 157:
					// Frames 0 to 2 loop every 2 ticks for ten ticks, then frame 3 + (timer - 10)
					// / 2 plays, so tick 14 shows frame 5.
					if (this.frame >= 10) {
						this.headSprite.drawFrameAlt(3 + (this.frame - 10) / 2, this.x, this.y,
								this.side, 33, g);
						return;
					}
					this.headSprite.drawFrameAlt(this.frame / 2 % 3, this.x, this.y, this.side, 33, g);
					return;
				case 158:
					if (this.frame < 35) {
						// Body and shadow sit left of direction by hurtLifeTimer * 3 and * 13. The
						// shadow rises timer / 8 pixels, the body lasts 35 ticks and the shadow
						// 30.
						this.bodySprite.drawFrame(0, this.accelY - this.flags * 3,
								this.boundsLeft + 12, this.side, 33, g);
					}
					this.headSprite.drawFrame(this.frame / 3 % this.headSprite.frameCount, this.x, this.y + 5,
							this.side, 33, g);
					if (this.frame < 30) {
						this.shadowSprite.drawFrame(MathUtils.nextBounded(4),
								this.accelY - this.flags * 13, this.boundsLeft + 6 - this.frame / 8,
								this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (MathUtils.nextBounded(2) == 0) {
							this.legSprite.drawFrameAlt(MathUtils.nextBounded(4)
											+ (fx.alpha << 2), fx.x, fx.y, this.side, 3,
									g);
						}
					}
					return;
				case 160:
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						// Projectiles marked dead are skipped, and each passes its maxFrames as
						// the fourth argument.
						if (!fx.dead) {
							this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns
									+ fx.alpha, fx.x, fx.y, fx.maxFrames, 3, g);
						}
					}
					return;
				case 161:
					// Three phases. The head shows frame startX until tick 20 - frameOffset, then
					// body frames from frameGroups[frameCounter] play for groupSize ticks, then
					// nothing. With jitter 5 and groupSize 8, ticks 15 to 22 read
					// entries 0 to 7.
					if (this.frame < 20 - this.jitter) {
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.startX,
								this.x, this.y, 0, 3, g);
					} else if (this.frame < 20 + this.groupSize - this.jitter) {
						this.bodySprite.drawFrameAlt(this.variant * this.bodySprite.columns
								+ this.frameGroups[this.frameCounter][this.frame - (20 - this.jitter)], this.x, this.y,
								0, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + fx.alpha,
								fx.x / 100, fx.y / 100, 0, 3, g);
					}
					return;
				case 162:
					// The head shows only from tick 116 to 164, with coordinates scaled by 100.
					if (this.frame > 115 && this.frame < 165) {
						this.headSprite.drawFrame(this.frame / 3 % this.headSprite.columns, this.x / 100, this.y / 100,
								this.side, 3, g);
					}
					if (this.frame >= 20 && this.frame < 25) {
						if (this.bodySprite.getImage() != null) {
							// A region is copied from the top of the body image with height 30 +
							// (timer - 20) * 15, growing from 30 at tick 20 to 90 at tick 24 and
							// fixed at 90 afterwards.
							g.drawRegion(this.bodySprite.getImage(),
									0, 0, this.bodySprite.frameWidth, 30 + (this.frame - 20) * 15,
									0, this.accelY, this.boundsLeft, 33);
						}
					} else if (this.frame >= 25) {
						g.drawRegion(this.bodySprite.getImage(), 0, 0,
								this.bodySprite.frameWidth, 90, 0, this.accelY,
								this.boundsLeft, 33);
					}
					this.legSprite.drawFrame(this.frame / 3 % this.legSprite.columns, this.accelY,
							this.boundsLeft + 5, this.side, 33, g);
					// For the first 60 ticks the shadow is jittered horizontally by
					// MathUtils.nextNonZeroSigned(2).
					if (this.frame < 60) {
						this.shadowSprite.drawFrame(0, this.x + MathUtils.nextNonZeroSigned(2) * 1, this.y,
								this.side, 3, g);
						return;
					}
					break;
				case 163:
					this.headSprite.drawFrame(this.frame / 3 % this.headSprite.columns, this.accelY,
							this.boundsLeft - 6, this.side, 33, g);
					return;
				case 164:
					return;
				case 165:
					// varHP is used as the frame, drawn at the parent's vertical middle.
					this.headSprite.drawFrame(this.frameIndex, this.owner.posX,
							this.owner.posY - this.owner.bodyHeight / 2, 0,
							3, g);
					return;
				case 166:
					return;
				case 168:
					if (this.frame < 10) {
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
					}
					for (int i = 0; i < this.particles.size(); i++) {
						Projectile fx = (Projectile) this.particles.get(i);
						if (fx.alpha < 2) {
							this.bodySprite.drawFrameAlt(fx.type * this.bodySprite.columns
									+ fx.age / 2 % this.bodySprite.columns, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrameAlt(fx.type * this.legSprite.columns
									+ fx.age / 2 % this.legSprite.columns, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 169:
					if (this.frame < 10) {
						this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
						return;
					}
					break;
				case 172:
					this.headSprite.drawFrameAlt(this.frame / 3, this.x, this.y, 0, 33, g);
					return;
				case 173:
					this.headSprite.drawFrame(this.frame / 2, this.x, this.y, this.side, 3, g);
					return;
				case 174:
					// Loops every 2 ticks at the parent's position.
					this.headSprite.drawFrame(this.frame / 2 % this.headSprite.frameCount, this.owner.posX,
							this.owner.posY, 0, 33, g);
					return;
				case 175:
					// The shadow sits 83 below y with nextBounded(2) << 1 as its fourth argument,
					// and the legs use 17 as their last argument. Otherwise the layout matches
					// state 40.
					this.shadowSprite.drawFrame(this.frame / 2 % this.shadowSprite.frameCount, this.x, this.y + 83,
							MathUtils.nextBounded(2) << 1, 33, g);
					this.legSprite.drawFrame(0, this.x, this.y, MathUtils.nextBounded(2) << 1, 17, g);
					if (this.frame % 2 == 0) {
						this.bodySprite.drawFrame(0, this.x, this.y + 12, this.side, 3, g);
					}
					this.headSprite.drawFrame(3, this.x, this.y, this.side, 3, g);
					return;
				case 176:
					this.headSprite.drawFrame(this.frame, this.x, this.y, this.side, 3, g);
					return;
				case 177:
					if (this.frame > 6 || this.frame % 2 == 0) {
						this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				case 178:
					// After tick 15 the head appears 50 pixels above the platform point, where the
					// legs stay.
					if (this.frame > 15) {
						this.headSprite.drawFrame(this.frame % this.headSprite.frameCount, this.minX,
								this.limitY - 50, 0, 3, g);
					}
					this.legSprite.drawFrame(0, this.minX, this.limitY, 0, 3, g);
					this.bodySprite.drawFrame(this.frame % this.bodySprite.frameCount, this.x, this.y,
							0, 3, g);
					return;
				case 179: {
					int j = this.y;
					if (this.frame < this.levels.length) {
						j -= this.levels[this.frame];
					}
					if (this.variant % 10 > 3 && this.variant % 10 != 7) {
						this.headSprite.drawFrameAlt(
								(this.startX * 2) + this.frame / 3 % 2, this.x, j, 0, 3, g);
					} else {
						this.headSprite.drawFrameAlt(this.startX * 2, this.x, j, 0,
								3, g);
					}
					return;
				}
			}
		} catch (Exception e) {
			new StringBuffer("loi End typeeff=").append(this.state).toString();
			e.printStackTrace();
		}
	}

	// Draws the effect shifted by the given offset.
	public final void paintAt(Painter g, int ox, int oy) {
		// Serves states 95, 100, 144 and 145 only, shifting everything by (ox, oy); all other
		// states draw nothing. There is no try here, so exceptions reach the caller.
		switch (state) {
			case 95:
				for (int i = 0; i < this.particles.size(); i++) {
					Projectile fx = (Projectile) this.particles.get(i);
					// Each projectile becomes a 1-pixel-wide vertical bar, fx.maxFrames tall, in
					// one fixed color.
					g.setColor(-1767416);
					g.fillRect(fx.x + ox, fx.y + oy, 1, fx.maxFrames);
				}
				return;
			case 100:
				this.headSprite.drawFrame(this.frame / this.priority % this.headSprite.frameCount, this.x + ox,
						this.y + oy, this.side, 3, g);
				return;
			case 144:
			case 145:
				// Same pairwise line coloring and 1000 scaling as state 30, plus the offset.
				for (int i = 0; i < this.particles.size(); i++) {
					MovingSprite ls = (MovingSprite) this.particles.get(i);
					if (ls != null) {
						int clr = 0;
						if (i / 2 < this.colors.length) {
							clr = this.colors[i / 2];
						}
						g.setColor(clr);
						g.drawLine(ox + ls.left / 1000, oy + ls.top / 1000, ox + ls.right / 1000, oy + ls.bottom / 1000);
						if (ls.visible) {
							g.drawLine(ox + ls.left / 1000 + 1, oy + ls.top / 1000, ox + ls.right / 1000 + 1, oy + ls.bottom / 1000);
						}
					}
				}
				return;
		}
	}

	/**
	 * Draws state 147. When startX is 1, each projectile gets a random body frame underneath,
	 * provided the body sprite's image is loaded. Head frames start at 6 + alpha, and the main sprite
	 * plays frames 6 + pathArr[timer] until countdown.
	 */
	private void drawOverlay(Painter g) {
		if (this.startX == 1) {
			for (int i = 0; i < this.particles.size(); i++) {
				Projectile fx = (Projectile) this.particles.get(i);
				if (this.bodySprite != null && this.bodySprite.image != null) {
					this.bodySprite.drawFrameAlt(MathUtils.nextBounded(this.bodySprite.columns), fx.x, fx.y, 0, 3, g);
				}
				this.headSprite.drawFrameAlt(6 + fx.alpha, fx.x, fx.y, 0, 3, g);
			}
		} else {
			for (int i = 0; i < this.particles.size(); i++) {
				Projectile fx = (Projectile) this.particles.get(i);
				this.headSprite.drawFrameAlt(6 + fx.alpha, fx.x, fx.y, 0, 3, g);
			}
		}
		if (this.frame < this.scale) {
			// pathArr must have an entry for every timer below countdown.
			this.headSprite.drawFrameAlt(6 + this.path[this.frame], this.x, this.y,
					this.side, 3, g);
		}
	}

	/**
	 * Draws state 63 with the same timing as state 66 but with row base startX * 3. With countdown
	 * 20, timer 19 gives frame 2.
	 */
	private void drawPose(Painter g) {
		int i = 0;
		if (this.frame < 2) {
			i = 1;
		} else if (this.frame > this.scale - 4) {
			i = 2 - (this.scale - this.frame) / 2;
		}
		this.headSprite.drawFrameAlt(this.startX * 3 + i, this.x, this.y, this.side, 3, g);
	}

    /**
     * Advances the effect by one tick. frame is incremented before the switch, so the first call
     * sees frame 1 and tests such as `frame == 1` count from there. Each branch moves the effect,
     * updates its particles and spawns follow-ups, then calls onStart when its end condition
     * holds; a branch that never meets its condition keeps running every tick. With effectScale
     * 10, a `frame >= effectScale` test finishes on the 10th call and a `frame > effectScale` test
     * on the 11th.
     */
    public final void move() {
        this.frame++;
        switch (state) {
            // Purely timed states: nothing moves, and the effect ends once frame reaches
            // scale.
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 86:
            case 90:
                if (frame >= scale) {
                    onStart();
                }
                break;
            // Another group of purely timed states under the same effectScale rule, with no other
            // per-tick work in this method.
            case 2:
            case 34:
            case 45:
            case 46:
            case 52:
            case 53:
            case 57:
            case 58:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 71:
            case 77:
            case 80:
            case 81:
            case 82:
            case 89:
            case 91:
            case 92:
            case 100:
            case 109:
            case 118:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 133:
            case 134:
            case 136:
                if (frame >= scale) {
                    onStart();
                }
                break;
            // Ballistic shot. stepX and stepY are the velocity, and maxSpeed is added to stepY
            // after each move as gravity. With stepY -10 and maxSpeed 2 the moves are -10, -8, -6
            // and so on, and vertical speed reaches 0 after five ticks.
            case 6:
                // Variant 3 leaves a trail: each trail particle ages one per tick and is dropped
                // once its age reaches particleSprite.frameCount.
                if (variant == 3) {
                    for (int i = 0; i < particles.size(); i++) {
                        Projectile p = (Projectile) particles.get(i);
                        p.age++;
                        if (p.age >= legSprite.frameCount) {
                            particles.removeAt(i);
                            i--;
                        }
                    }
                    // New trail particles appear only on every third tick while the flight lasts,
                    // and never while lowGraphics is on.
                    if (frame < scale && frame % 3 == 0 && !GameScreen2.lowGraphics) {
                        Projectile p = new Projectile(x, y);
                        particles.add(p);
                    }
                }
                x += stepX;
                y += stepY;
                stepY += maxSpeed;
                // With variant 3 the effect also waits for its trail to empty, so it can outlive
                // effectScale until the last trail particle ages out.
                if (frame >= scale && (variant != 3 || particles.size() == 0)) {
                    if (state == 128) {
                        GameScreen.spawnEffect((short) 92, 0, x / 100, y / 100, side, owner);
                    }
                    onStart();
                }
                break;
            // Volley of trajectories launched on frames 10, 13, 16 and 19. Each is stepped every
            // tick; when its age reaches targetY it is removed and effect 1 is spawned at its
            // accelX/accelY point. The i-- keeps the loop from skipping the element that slides
            // into the freed slot.
            case 7:
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t;
                    (t = (Trajectory) particles.get(i)).step();
                    if (t.age >= t.targetY) {
                        particles.remove(t);
                        GameScreen.spawnEffect((short) 1, 0, t.accelX, t.accelY, side, owner);
                        i--;
                    }
                }
                if (frame == 10 || frame == 13 || frame == 16 || frame == 19) {
                    // The aim point, held in minX and limitY, is 140 units to one side at the same
                    // height; target.direction2 == 0 puts it at -140.
                    minX = x + ((target.direction2 == 0) ? -140 : 140);
                    limitY = y;
                    updateSide();
                    int dx = minX - x;
                    int dy = limitY - y;
                    // The angle of the aim vector selects the trajectory's lifetime through
                    // getRangeIndex, while computeViewport fills in its motion from dx and dy.
                    int angle = MathUtils.atan2(dx, dy);
                    Trajectory t;
                    (t = computeViewport(dx, dy, new Trajectory())).lifetime = getRangeIndex(angle);
                    particles.add(t);
                    GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
                }
                // Ends only after effectScale and after every launched trajectory has landed.
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 11:
                updateOrbit();
                break;
            case 12:
            case 19:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 13:
                updateFlash();
                break;
            case 14:
            case 18:
                // Moves vertically at a constant stepY until effectScale.
                y += stepY;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 15:
                // Three-hit combo: effect 16 is spawned on frames 5, 10 and 15 near mid-body
                // height, 20 or 30 units to the side, with second arguments 1, 2 and 1. Side 0
                // flips the offset to the left.
                if (frame == 5) {
                    int dx = 20;
                    if (side == 0) {
                        dx = -20;
                    }
                    GameScreen.spawnEffect((short) 16, 1, x + dx, owner.posY - target.bodyHeight / 2 - 10 + 5, side, owner);
                }
                if (frame == 10) {
                    int dx = 30;
                    if (side == 0) {
                        dx = -30;
                    }
                    GameScreen.spawnEffect((short) 16, 2, x + dx, target.posY - target.bodyHeight / 2 + 5, side, owner);
                }
                if (frame == 15) {
                    int dx = 20;
                    if (side == 0) {
                        dx = -20;
                    }
                    GameScreen.spawnEffect((short) 16, 1, x + dx, target.posY - target.bodyHeight / 2 - 10 + 5, side, owner);
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 16:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 17:
                // Lasts six ticks longer than effectScale.
                if (frame >= scale + 6) {
                    onStart();
                }
                break;
            case 20:
            case 26:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 21:
            case 105:
                updateDrift();
                break;
            case 22:
                updateBehaviour();
                break;
            case 23:
                updateScatter();
                break;
            case 24:
                followTarget();
                break;
            case 25:
                updateSparks();
                break;
            case 27:
                updateGlow();
                break;
            case 28:
                // Moves by stepY and throws effect 50 at a random horizontal offset on frames 3, 9
                // and 15 (frame % 6 == 3 below 16). It sticks to target2's mid-body while target2
                // exists and its state is not 4.
                y += stepY;
                if (frame >= scale) {
                    onStart();
                }
                if (frame % 6 == 3 && frame < 16) {
                    GameScreen.spawnEffect((short) 50, 0, x + MathUtils.nextNonZeroSigned(20), y, side, owner);
                }
                if (target2 != null && target2.state != 4) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight / 2;
                }
                break;
            case 29:
                updateBeam();
                break;
            case 30:
                if (frame > scale) {
                    onStart();
                }
                break;
            case 31:
                y += stepY;
                // Rising column. Frame 6 adds one carrier particle with maxFrames 1 and a lifetime
                // of 10 in color, and frame 8 sets stepY to -25. The loop below copies stepY into
                // the carrier's dy every tick, so it rises with the effect.
                if (frame == 6) {
                    Projectile p;
                    (p = new Projectile(x, y)).dy = 0;
                    p.maxFrames = 1;
                    p.alpha = 0;
                    p.color = 10;
                    particles.add(p);
                }
                if (frame == 8) {
                    stepY = -25;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.maxFrames == 1) {
                        p.dy = stepY;
                    }
                    // color acts as the lifetime here. Removing by object and stepping i back
                    // keeps the next particle from being skipped.
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // Sparks (maxFrames 0) come in groups of four on frames 2, 5 and 8. Each has a
                // lifetime of nextInRange(12, 20), and alpha is a random value below
                // bodySprite.frameCount.
                if (frame < 10 && frame % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Projectile p;
                        (p = new Projectile(x + MathUtils.nextNonZeroSigned(20), y - MathUtils.nextBounded(30) + 10)).dy = -2 - MathUtils.nextBounded(4);
                        p.maxFrames = 0;
                        p.alpha = MathUtils.nextBounded(bodySprite.frameCount);
                        p.color = MathUtils.nextInRange(12, 20);
                        particles.add(p);
                    }
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 32:
                // Descending counterpart of state 31. From frame 6 the effect snaps to target2,
                // and its own descent stops at frame 5 when stepY is zeroed.
                if (target2 != null && frame > 5) {
                    x = target2.posX;
                    y = target2.posY;
                }
                // Sparks spawn on frames 1, 2, 5, 8 and so on while frame < effectScale. They
                // start between 72 and about 43 units above the effect and fall 2 plus
                // nextBounded(4) per tick.
                if (frame < scale && (frame % 3 == 2 || frame < 3)) {
                    for (int i = 0; i < 4; i++) {
                        Projectile p;
                        (p = new Projectile(x + MathUtils.nextNonZeroSigned(20), y + MathUtils.nextBounded(30) - 72)).dy = 2 + MathUtils.nextBounded(4);
                        p.maxFrames = 0;
                        p.alpha = MathUtils.nextBounded(bodySprite.frameCount);
                        p.color = MathUtils.nextInRange(12, 20);
                        particles.add(p);
                    }
                }
                if (frame == 5) {
                    stepY = 0;
                }
                y += stepY;
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.maxFrames == 1) {
                        p.dy = stepY;
                    }
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 33:
                // Repeated strike on every fifth tick near the owner's upper body. (bodyHeight / 3
                // << 1) is two thirds of bodyHeight, so with bodyHeight 60 and bounceHeight 0 the
                // spawn point is 40 - 10 = 30 units above owner.posY and 28 units to the side.
                if (frame % 5 == 0) {
                    int dx = 28;
                    if (side == 0) {
                        dx = -28;
                    }
                    GameScreen.spawnEffect((short) 25, 2, owner.posX + dx, owner.posY - owner.bounceHeight - (owner.bodyHeight / 3 << 1) + 10, side, owner);
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 35:
                // Nothing in this branch adds or removes particles, so it ends only if the list is
                // already empty when effectScale is reached.
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 36:
                // Moves for effectScale ticks and finishes on the next one.
                if (frame <= scale) {
                    x += stepX;
                    y += stepY;
                }
                if (frame > scale) {
                    onStart();
                }
                break;
            case 37:
                updateTrail();
                break;
            case 38:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 39:
                // Hovers 20 units above target2's head. On the tick after effectScale it calls
                // onStart and then spawns its follow-up: effect 175 for variant 3, otherwise
                // effect 40 carrying the variant.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight - 20;
                }
                if (frame > scale) {
                    onStart();

                    // With target2 present, the follow-up carries target2.charId and ageByte, plus
                    // an extra effect 108 at mid-body. Without target2 it falls back to the
                    // effect's own position and side.
                    if (target2 != null) {
                        if (variant != 3) {
                            GameScreen.spawnEffect((short) 40, variant, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, variant, owner);
                        } else {
                            GameScreen.spawnEffect((short) 175, 0, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, variant, owner);
                        }
                        GameScreen.spawnEffect((short) 108, 8, target2.posX, target2.posY - target2.bodyHeight / 2, (byte) 0, owner);
                    } else {
                        if (variant != 3) {
                            GameScreen.spawnEffect((short) 40, variant, x, y, side, owner);
                        } else {
                            GameScreen.spawnEffect((short) 175, 0, x, y, side, owner);
                        }
                    }
                }
                break;
            case 40:
                // Stays over target2's head and hits its mid-body with effect 38 on frame 4.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight - 20;
                    if (frame == 4) {
                        GameScreen.spawnEffect((short) 38, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    }
                }
                // Also on frame 4, unless lowGraphics is on, ground effects appear 75 units below
                // the effect when the tile 85 units below has type 0 or 2.
                if (frame == 4 && !GameScreen2.lowGraphics) {
                    int tile = GameScreen2.currentMap.getWalkFlag(x, y + 85);
                    if (tile == 0 || tile == 2) {
                        GameScreen.spawnEffect((short) 63, 0, x - 10, y + 75, side, owner);
                        GameScreen.spawnEffect((short) 110, 0, x, y + 75, side, owner);
                        GameScreen.spawnEffect((short) 63, 0, x + 10, y + 75, side, owner);
                    }
                }
                if (frame > scale) {
                    onStart();
                }
                break;
            case 41:
                // Variant 1 snaps above target2 on the first tick and spawns effect 39 there;
                // other variants only wait out the timer.
                if (variant == 1) {
                    if (frame == 1 && target2 != null) {
                        x = target2.posX;
                        y = target2.posY - target2.bodyHeight - 20;
                        GameScreen.spawnEffect((short) 39, 0, target2.posX, target2.posY - target2.bodyHeight - 20, target2.charId, target2.ageByte, (byte) 0, owner);
                    }
                }
                if (frame > scale) {
                    onStart();
                }
                break;
            case 42:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 44:
                // Like state 33, but every fourth tick on the target and 25 units to the side.
                if (frame % 4 == 0) {
                    int dx = 25;
                    if (side == 0) {
                        dx = -25;
                    }
                    GameScreen.spawnEffect((short) 35, 0, target.posX + dx, target.posY - target.bounceHeight - (target.bodyHeight / 3 << 1) + 10, side, owner);
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 47:
                // Ends as soon as the particle list is empty, whatever the frame, so an empty list
                // finishes it on the first tick.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                }
                break;
            case 48:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 49:
                // Travels for effectScale ticks, then hits target2's mid-body with effect 50 and
                // applies stance 2 to it before finishing.
                x += stepX;
                y += stepY;
                if (frame >= scale) {
                    GameScreen.spawnEffect((short) 50, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    applyStance(2, target2);
                    onStart();
                }
                break;
            case 50:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 51:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 54:
                updateRings();
                break;
            case 55:
                // Pinned to target2's position while target2 exists.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 56:
                // On frame 3, target2 (unless its state is 4) is moved to the effect's position,
                // and that position becomes its new home point. At the end target2.dead is
                // cleared.
                if (frame == 3 && target2 != null && target2.state != 4) {
                    target2.posX = x;
                    target2.posY = y;
                    target2.homeX = x;
                    target2.homeY = y;
                }
                if (frame >= scale) {
                    target2.dead = false;
                    onStart();
                }
                break;
            case 59:
                updateFlicker();
                break;
            case 60:
            case 107:
                // Particles move every tick but are never removed here; the effect ends on time
                // alone.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 62:
                // Drops a particle on every odd frame up to effectScale - 20 while sliding by
                // stepX. alpha marks the first piece (0), the last (2) and the middle ones (1).
                // The last piece gets 2 only when effectScale - 20 is odd: with effectScale 40 the
                // trail covers frames 1 to 19 and none gets 2, while with 41 frame 21 does.
                if (frame <= scale - 20) {
                    if (frame % 2 == 1) {
                        Projectile p = new Projectile(x, y);
                        if (frame == 1) {
                            p.alpha = 0;
                        } else if (frame == scale - 20) {
                            p.alpha = 2;
                        } else {
                            p.alpha = 1;
                        }
                        particles.add(p);
                    }
                }
                x += stepX;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 69:
            case 83:
                // Timed by the clock rather than by frame: it ends once lastFrameTime has moved
                // stepCount past startTime.
                if (GameScreen2.lastFrameTime - startTime >= stepCount) {
                    onStart();
                }
                // particles bounce between y = 0 and y = -30
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    // A particle turns around only while it moves toward the bound it has passed,
                    // so one past the bound is not flipped back and forth on every tick.
                    if ((p = (Projectile) particles.get(i)).dy > 0 && p.y >= 0 || p.dy < 0 && p.y <= -30) {
                        p.dy = -p.dy;
                    }
                    p.y += p.dy;
                }
                break;
            case 70:
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    if ((p = (Projectile) particles.get(i)).dy > 0 && p.y >= 0 || p.dy < 0 && p.y <= -30) {
                        p.dy = -p.dy;
                    }
                    p.y += p.dy;
                }
                // Uses the same bounce as state 69. On frame 30, target2 is moved to minX, limitY.
                if (frame == 30) {
                    target2.posX = minX;
                    target2.posY = limitY;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 72:
                x += stepX;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 73:
            case 74:
                // Stretches a segment between (posX, posY) and (minX, limitY) by maxSpeed per
                // tick. The variant chooses which coordinate of which end moves and in which
                // direction: for example, variant 0 decreases minX and increases posY, and variant
                // 3 increases posX and limitY. Any other variant leaves both ends fixed.
                if (variant == 3) {
                    x += maxSpeed;
                    limitY += maxSpeed;
                } else if (variant == 0) {
                    minX -= maxSpeed;
                    y += maxSpeed;
                } else if (variant == 1) {
                    x -= maxSpeed;
                    limitY -= maxSpeed;
                } else if (variant == 2) {
                    minX += maxSpeed;
                    y -= maxSpeed;
                } else if (variant == 4) {
                    minX += maxSpeed;
                    y += maxSpeed;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 75:
            case 78:
                // Starts moving only after frame 10.
                if (frame > 10) {
                    x += stepX;
                    y += stepY;
                }
                // Unless variant is 1, sparks are shed for effectScale + 10 ticks: one per tick
                // for variant 0, nextInRange(1, 4) otherwise. They fall faster each tick as dy
                // grows and carry a lifetime of 8 plus nextBounded(4).
                if (variant != 1 && (frame < scale + 10)) {
                    int count = MathUtils.nextInRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int i = 0; i < count; i++) {
                        Projectile p;
                        (p = new Projectile(x + MathUtils.nextNonZeroSigned(4), y + MathUtils.nextNonZeroSigned(4))).alpha = MathUtils.nextBounded(3);
                        p.dy = -1 + MathUtils.nextBounded(3);
                        p.dx = MathUtils.nextNonZeroSigned(2);
                        p.color = 8 + MathUtils.nextBounded(4);
                        particles.add(p);
                    }
                }

                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    p.dy++;
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // The effect ends once the emission window has passed and the last spark is gone.
                if (frame >= scale + 10 && particles.size() == 0) {
                    onStart();
                }
                break;
            case 76:
                // Only drains existing particles and ends when none are left.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                }
                break;
            case 79:
                y += stepY;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 84:
                // Particles outlive their color value by a short fade. alpha becomes 2 two ticks
                // after age passes color and 3 after four, and the particle is removed after six;
                // with color 10 that happens at ages 12, 14 and 16.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.age > p.color) {
                        if (p.age - p.color == 2) {
                            p.alpha = 2;
                        }
                        if (p.age - p.color == 4) {
                            p.alpha = 3;
                        }
                        if (p.age - p.color == 6) {
                            particles.remove(p);
                            i--;
                        }
                    }
                }

                if (particles.size() == 0 && frame >= scale) {
                    onStart();
                }
                break;
            case 85:
                updateAndRestartAlt();
                break;
            case 87:
            case 128:
                // Same gravity arc as state 6. posX and posY are kept at 100 times the scale of
                // the spawned effects, hence the division by 100.
                x += stepX;
                y += stepY;
                stepY += maxSpeed;
                if (frame >= scale) {
                    new StringBuffer("vo day 1 typesub = ").append(variant).toString();
                    // In state 128 the landing spawns effect 4 when variant is above 20 and effect
                    // 92 otherwise.
                    if (state == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant).toString();
                        if (variant > 20) {
                            GameScreen.spawnEffect((short) 4, 0, x / 100, y / 100, side, owner);
                        } else {
                            GameScreen.spawnEffect((short) 92, 0, x / 100, y / 100, side, owner);
                        }
                    }
                    onStart();
                }
                break;
            case 88:
                y += stepY;
                // Held in place until the frame table shows 4, then falls at 3 units per tick. The
                // stepY == 0 test keeps the switch from firing again.
                if (stepY == 0 && frameIndices[frame] == 4) {
                    stepY = 3;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 93:
                // Particles fall, gaining one unit of dy per tick; the effect ends once the list
                // is empty.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    p.dy++;
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame > 0 && particles.size() == 0) {
                    onStart();
                }
                break;
            case 95:
                // Looping rise: a particle that climbs more than 60 above its range value is put
                // back to range. This branch never calls onStart, so the effect lasts until
                // something else changes its state.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.y < p.range - 60) {
                        p.y = p.range;
                    }
                }
                break;
            case 96:
                // Homing trajectories: each flies at its velocity until its age reaches targetY,
                // then sits on target2's mid-body. The effect ends when a parked trajectory finds
                // target2 missing, in state 4 or able to act.
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t = (Trajectory) particles.get(i);
                    t.age++;
                    if (t.age < t.targetY) {
                        t.x += t.velocityX;
                        t.y += t.velocityY;
                    } else {
                        if (target2 != null) {
                            t.velocityX = 0;
                            t.velocityY = 0;
                            t.x = target2.posX;
                            t.y = target2.posY - target2.bodyHeight / 2;
                        }
                        if (target2 == null || target2.state == 4 || target2.canAct()) {
                            // Clearing the list also ends the loop, because size() drops to 0.
                            particles.clear();
                            onStart();
                        }
                    }
                }

                // Timeout path: for each trajectory still present it spawns three effect 4 bursts
                // at x offsets -20, 0 and +20 and y offsets -20, 0 and -20, since j % 2
                // alternates.
                if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
                    for (int i = 0; i < particles.size(); i++) {
                        Trajectory t = (Trajectory) particles.get(i);
                        for (int j = 0; j < 3; j++) {
                            GameScreen.spawnEffect((short) 4, 0, t.x - 20 + j * 20, t.y - 20 + j % 2 * 20, side, owner);
                        }
                    }
                    particles.clear();
                    onStart();
                }
                break;
            case 97:
                // Flies for effectScale ticks, hits target2's mid-body with effect 35 on that tick
                // and lingers five more.
                x += stepX;
                y += stepY;
                if (frame == scale && target2 != null) {
                    GameScreen.spawnEffect((short) 35, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                }
                if (frame >= scale + 5) {
                    onStart();
                }
                break;
            case 98:
            case 99:
                // Every third tick up to effectScale - 5 adds a particle near the effect, offset
                // up to 30 across and 10 vertically. Each lives five ticks, and the end test runs
                // before the particles age.
                if (frame % 3 == 0 && frame <= scale - 5) {
                    Projectile p = new Projectile(x + MathUtils.nextNonZeroSigned(30), y + MathUtils.nextNonZeroSigned(10));
                    particles.add(p);
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }

                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.age++;
                    if (p.age >= 5) {
                        particles.remove(p);
                        i--;
                    }
                }
                break;
            case 101:
            case 104:
                // Two bursts on frames 3 and 6, each of nextInRange(4, 7) rising particles. The
                // strict age > color test lets a particle live one tick past its color value.
                if (frame == 3 || frame == 6) {
                    int cnt = MathUtils.nextInRange(4, 7);
                    for (int i = 0; i < cnt; i++) {
                        Projectile p;
                        (p = new Projectile(x + MathUtils.nextNonZeroSigned(20), y + MathUtils.nextNonZeroSigned(10))).color = MathUtils.nextInRange(8, 11);
                        p.dy = -MathUtils.nextInRange(5, 7);
                        particles.add(p);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.age > p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (particles.size() == 0 && frame >= scale) {
                    onStart();
                }
                break;
            case 102:
                // Anchored 14 units below target2's mid-body: 6 units to the right for variant 0
                // and 6 to the left otherwise.
                if (target2 != null) {
                    if (variant == 0) {
                        x = target2.posX + 6;
                    } else {
                        x = target2.posX - 6;
                    }
                    y = target2.posY - target2.bodyHeight / 2 + 14;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 103:
                // From frame 15 on, startY is -1.
                if (frame == 15) {
                    timeLeft = -1;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 106:
                // For as long as the effect runs, it keeps moving target2 out of state 4 into
                // state 2 at currentFrame 10.
                if (target2 != null && target2.state == 4) {
                    target2.state = 2;
                    target2.currentFrame = 10;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 108:
                // Particles gain one unit of dy every other tick of their age, so they fall at
                // half the rate of branches that add one each tick.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    if ((p = (Projectile) particles.get(i)).age % 2 == 0) {
                        p.dy++;
                    }
                    p.advance();
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 110:
            case 115:
                updateHitEffect();
                break;
            case 111:
                // Particles here hold offsets from the effect, not world positions. They start
                // within 20 across and near 0, rise 12 to 20 per tick and are dropped above -210.
                // Three more join on every odd frame while the effect follows target2.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.y < -210) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        Projectile p;
                        (p = new Projectile(MathUtils.nextNonZeroSigned(20), -5 + MathUtils.nextBounded(10))).dy = -MathUtils.nextInRange(12, 20);
                        p.alpha = MathUtils.nextBounded(bodySprite.frameCount);
                        particles.add(p);
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 112:
                // startX ramps from 0 to 3 over the last six ticks. With effectScale 30, frame 24
                // gives 0, frames 25–26 give 1, 27–28 give 2 and 29–30 give 3, because of integer
                // division.
                if (frame >= scale - 6) {
                    startX = 3 - (scale - frame) / 2;
                } else {
                    startX = 0;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 113:
                // Expanding ring for the first seven ticks. Each tick adds max particles spaced
                // angleStep degrees apart from a random base, rotated by frame * 5 degrees, with a
                // radius that grows with frame.
                if (frame == 1) {
                    GameScreen.spawnEffect((short) 63, 3, x, y, side, owner);
                }
                if (frame < 8) {
                    // Variant 0 places 4 particles 90° apart with none marked. Variant 1 places 5
                    // at 72° and marks k == 0 with alpha 1. Variant 2 places 8 at 45° and marks
                    // every even one.
                    int max = 4;
                    int band = -1;
                    if (variant == 1) {
                        max = 5;
                        band = 0;
                    } else if (variant == 2) {
                        max = 8;
                    }
                    int angleStep = 360 / max;
                    int base = MathUtils.nextBounded(angleStep);
                    for (int k = 0; k < max; k++) {
                        Projectile p = new Projectile();
                        // Coordinates are kept at 1000 times scale. The vertical radius uses
                        // maxSpeed - 4, so the ring is flattened.
                        p.x = x * 1000 + MathUtils.cos(MathUtils.normalizeAngle(base + angleStep * k) + frame * 5) * frame * maxSpeed;
                        p.y = y * 1000 + MathUtils.sin(MathUtils.normalizeAngle(base + angleStep * k) + frame * 5) * frame * (maxSpeed - 4);
                        int ttl = frame;
                        p.maxFrames = 0;
                        p.type = 1;
                        if (variant == 2) {
                            if (k % 2 == 0) {
                                p.alpha = 1;
                            }
                        } else if (band == k) {
                            p.alpha = 1;
                        }
                        particles.add(p);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.age++;
                    // On a particle's first aged tick it checks the tile under it: any type other
                    // than 0 or 2 kills it, otherwise it spawns effect 66. When nextBounded(6)
                    // returns 0 it also spawns effect 110.
                    if (p.age == 1) {
                        if (p.maxFrames == 0) {
                            int type = GameScreen2.currentMap.getWalkFlag(p.x / 1000, p.y / 1000);
                            if (type != 0 && type != 2) {
                                p.dead = true;
                            } else {
                                GameScreen.spawnEffect((short) 66, (p.alpha == 1) ? 0 : 1, p.x / 1000, p.y / 1000, side, owner);
                            }
                        }
                        if (MathUtils.nextBounded(6) == 0) {
                            GameScreen.spawnEffect((short) 110, (p.alpha == 1) ? 0 : 1, p.x / 1000, p.y / 1000, side, owner);
                        }
                    }
                    // Removal comes when age / 3 reaches legSprite.frameCount, which gives three
                    // ticks per sprite frame.
                    if (p.age / 3 >= bodySprite.frameCount || p.dead) {
                        particles.remove(p);
                        i--;
                    }
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 114:
                x += stepX;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 116:
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.remove(p);
                        i--;
                    }
                }
                // Two emitters run while frame < effectScale. On frames 1, 6, 11 and so on, a
                // particle with lifetime nextInRange(12, 18) is added when nextBounded(2) returns
                // 0.
                if (frame % 5 == 1 && frame < scale) {
                    if (MathUtils.nextBounded(2) == 0) {
                        Projectile p = new Projectile();
                        p.x = x + MathUtils.nextNonZeroSigned(10);
                        p.y = y + MathUtils.nextBounded(20);
                        p.dx = MathUtils.nextNonZeroSigned(3);
                        p.dy = -MathUtils.nextInRange(3, 7);
                        p.color = MathUtils.nextInRange(12, 18);
                        particles.add(p);
                    }
                }
                // On frames 1, 5, 9 and so on, a short-lived particle with lifetime nextInRange(4,
                // 7) is always added. It rises with a random sideways drift.
                if (frame % 4 == 1 && frame < scale) {
                    Projectile p = new Projectile();
                    p.x = x + MathUtils.nextNonZeroSigned(15);
                    p.y = y + MathUtils.nextBounded(20);
                    p.dx = MathUtils.nextNonZeroSigned(3);
                    p.dy = -MathUtils.nextInRange(3, 7);
                    p.color = MathUtils.nextInRange(4, 7);
                    particles.add(p);
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 117:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 119:
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Every third tick emits a particle that moves 6 units per tick sideways, to the
                // left for side 0. It lives as many ticks as frameIndices has entries.
                if (frame % 3 == 0 && frame < scale) {
                    Projectile p = new Projectile();
                    p.x = x;
                    p.y = y;
                    if (side == 0) {
                        p.dx = -6;
                    } else {
                        p.dx = 6;
                    }
                    p.color = frameIndices.length;
                    particles.add(p);
                }
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 120:
                // Falling particles that are never culled; the effect ends on time alone.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    p.dy++;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 126:
                // The flightPhase checks below run from phase 2 down to phase 0, so a phase set in
                // one block is first acted on in the next tick. Positions are at 100 times scale
                // here, hence posX / 100.
                for (int i = 0; i < particles.size(); i++) {
                    Trajectory t;
                    (t = (Trajectory) particles.get(i)).step();
                    if (t.age >= t.targetY) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // phase 2: once the launched trajectory is gone, emit the final burst
                if (flightPhase == 2 && particles.size() == 0) {
                    flightPhase = 3;
                    Trajectory t = new Trajectory();
                    t.lifetime = 1;
                    // targetY serves as the age limit in the removal test above, so this final
                    // trajectory lasts 8 ticks.
                    t.targetY = 8;
                    t.x = this.x / 100;
                    t.y = this.y / 100;
                    t.velocityY = -4;
                    particles.add(t);
                    GameScreen.spawnEffect((short) 108, 7, this.x / 100 - 4, this.y / 100, this.side, this.owner);
                    GameScreen.spawnEffect((short) 108, 7, this.x / 100 + 4, this.y / 100, this.side, this.owner);
                }
                // phase 1: wait 8 ticks, then launch a trajectory toward the owner
                if (flightPhase == 1) {
                    // startX is reused as the wait counter. Phase 0 resets it to 0 at the apex, so
                    // the launch comes on the eighth tick of phase 1.
                    this.startX++;
                    if (this.startX == 8) {
                        flightPhase = 2;
                        this.boundsLeft = this.owner.posX;
                        this.boundsTop = this.owner.posY - 15;
                        Trajectory t = new Trajectory();
                        int dx = this.x / 100 - this.boundsLeft;
                        int dy = this.y / 100 - this.boundsTop;
                        t.lifetime = 0;
                        this.computeViewportRect(dx, dy, t, this.boundsLeft, this.boundsTop, this.x / 100, this.y / 100);
                        this.particles.add(t);
                        // The owner's hasModalOpen flag is set at the moment the trajectory toward
                        // it is launched.
                        this.owner.hasModalOpen = true;
                    }
                }
                // phase 0: rise until the vertical speed turns around
                if (flightPhase == 0) {
                    this.x += this.stepX;
                    this.y += this.stepY;
                    // maxSpeed acts as gravity. Once stepY reaches 0 the effect is at the top of
                    // its arc and freezes there, and maxSpeed is then set to 6.
                    this.stepY += this.maxSpeed;
                    if (this.stepY >= 0) {
                        this.stepX = 0;
                        this.stepY = 0;
                        this.maxSpeed = 6;
                        flightPhase = 1;
                        GameScreen.spawnEffect((short) 85, 0, x / 100, y / 100, 500, side, owner);
                        this.startX = 0;
                    }
                }
                // The effect ends at effectScale whatever phase it has reached.
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 127:
                // For the first three ticks the owner is held at currentFrame 33 and turned to
                // face the effect's side.
                if (frame < 4) {
                    owner.currentFrame = 33;
                    int targetX = this.target2.posX;
                    int ownerX = this.owner.posX;
                    this.owner.facing = this.side;
                }
                x += stepX;
                y += stepY;
                if (frame >= scale) {
                    // At the end, variant picks the follow-up. Values of 20 or more spawn effect
                    // 128. Otherwise a last digit from 4 to 9, other than 7, sets
                    // target2.guildText: textPrimary for 10 and above, textSecondary below.
                    // Anything else spawns effect 128 for 10 to 19 and 126 below 10. For example,
                    // 14 sets textPrimary, 17 spawns 128 and 3 spawns 126.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant).toString();
                        GameScreen.spawnEffect((short) 128, variant, x, y, (byte) 0, target2);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target2 != null) {
                            if (variant >= 10) {
                                target2.guildText = GameTextResources.textPrimary;
                            } else {
                                target2.guildText = GameTextResources.woofSound;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant).toString();
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant).toString();
                            GameScreen.spawnEffect((short) 128, variant, x, y, (byte) 0, target2);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant).toString();
                            GameScreen.spawnEffect((short) 126, variant, x, y, (byte) 0, target2);
                        }
                    }
                    onStart();
                }
                break;
            case 130:
                // Rising motes in coordinates relative to the effect. Five are added every tenth
                // frame, about 15 across and at 10 - nextBounded(40) vertically. They climb 4 per
                // tick and are dropped once y reaches -60.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.x += p.dx;
                    p.y += p.dy;
                    if (p.y <= -60) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        Projectile p = new Projectile();
                        p.x = MathUtils.nextNonZeroSigned(15);
                        p.y = 10 - MathUtils.nextBounded(40);
                        p.maxFrames = 1 + MathUtils.nextBounded(3);
                        p.dy = -4;
                        p.alpha = MathUtils.nextBounded(12);
                        particles.add(p);
                    }
                }
                // Ends when target2 is gone or the elapsed time divided by 1000 reaches
                // durationMs.
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 131:
            case 152:
                // Timer only, with the same end rule as state 130.
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 132:
                // For variant 1, stepX drops by 2 each tick while it is 20 or less. Side 2 cancels
                // that change, so only the other sides accelerate.
                x += stepX;
                if (variant == 1 && stepX <= 20) {
                    stepX -= 2;
                    if (side == 2) {
                        stepX += 2;
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 135:
                // Speed halves after each move, so a start of 16 moves 16, 8, 4, 2, 1 and then
                // stops once integer division reaches 0.
                x += stepX;
                stepX /= 2;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 137:
                // Particles slide with the effect's stepX while the effect itself stays in place.
                // Each is dropped when its age reaches color.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.x += stepX;
                    p.age++;
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 138:
                updateHalo();
                break;
            case 139:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 140:
            case 167:
                // On each tick, every particle for which nextBounded(3) returns 0 jumps to a new
                // spot within a few units of the effect, so the particles flicker around it.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    if (MathUtils.nextBounded(3) == 0) {
                        p.x = x + MathUtils.nextNonZeroSigned(3);
                        p.y = y + MathUtils.nextNonZeroSigned(3);
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 141:
            case 148:
            case 149:
            case 151:
            case 159:
            case 170:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 143:
                // Moves by stepY while a negative stepY climbs one per tick toward 0; from -5 the
                // moves are 5, 4, 3, 2 and 1, then it stops.
                y += stepY;
                if (stepY < 0) {
                    stepY++;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 144:
                if (frame > scale) {
                    onStart();
                }
                break;
            case 145:
                updateAndRestart();
                break;
            case 146:
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 147:
                updateBurst();
                break;
            case 150:
                // Sits on top of target2's head, with the same timer rule as state 130.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight;
                }
                if (!((GameScreen2.lastFrameTime - startTime2) / 1000L < durationMs && target2 != null)) {
                    onStart();
                }
                break;
            case 153:
                // Scripted sequence. startX steps to 1 at frame 20 and 2 at frame 40; the effect
                // starts rising at frame 50 with stepY -1 and speeds up at 60 with stepY -2.
                if (frame == 20) {
                    startX = 1;
                } else if (frame == 40) {
                    startX = 2;
                } else if (frame == 50) {
                    stepY = -1;
                } else if (frame == 60) {
                    stepY = -2;
                }
                // stepX gets a random sideways nudge of nextSignedInRange(1, 2), tested with
                // nextBounded(6) == 0 from frame 50 on and nextBounded(10) == 0 before; otherwise
                // stepX is 0.
                if (frame >= 50) {
                    if (MathUtils.nextBounded(6) == 0) {
                        stepX = MathUtils.nextSignedInRange(1, 2);
                    } else {
                        stepX = 0;
                    }
                } else if (MathUtils.nextBounded(10) == 0) {
                    stepX = MathUtils.nextSignedInRange(1, 2);
                } else {
                    stepX = 0;
                }

                // particles wrap around the horizontal edges of the screen
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).advance();
                    // Wrapping keeps each particle within one screen width of sharedTimer.viewX,
                    // so the falling curtain never leaves the view horizontally.
                    if (p.x < GameScreen3.sharedTimer.posX) {
                        p.x += GameCanvas.screenWidth;
                    } else if (p.x > GameScreen3.sharedTimer.posX + GameCanvas.screenWidth) {
                        p.x -= GameCanvas.screenWidth;
                    }
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // Frames 140 to 180 seed a row across the screen: one candidate every 10 units,
                // screenWidth / 10 - 1 of them (23 on a 240-wide screen), each kept when
                // nextBounded(4) returns 0. They fall 5 per tick for about screenHeight / 5 ticks,
                // roughly one screen height.
                if (frame >= 140 && frame <= 180) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (MathUtils.nextBounded(4) == 0) {
                            Projectile p;
                            (p = new Projectile(GameScreen3.sharedTimer.posX + 5 + i * 10 + MathUtils.nextBounded(3), y)).dy = 5;
                            p.dx = MathUtils.nextNonZeroSigned(2);
                            p.color = GameCanvas.screenHeight / 5 + MathUtils.nextNonZeroSigned(10);
                            p.alpha = MathUtils.nextBounded(9);
                            particles.add(p);
                        }
                    }
                }

                x += stepX;
                y += stepY;
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 154:
            case 155:
                // particles circle around the effect with a shrinking radius
                for (int i = 0; i < particles.size(); i++) {
                    // p.maxFrames is reused as the particle's angle in degrees. It advances 30 per
                    // tick (one turn every 12 ticks), while maxSpeed drops by 2 per tick and
                    // shrinks the radius.
                    Projectile p = ((Projectile) particles.get(i));
                    p.x = MathUtils.cos(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + x;
                    p.y = MathUtils.sin(MathUtils.normalizeAngle(p.maxFrames)) * maxSpeed / 1000 + y;
                    p.maxFrames += 30;
                }
                maxSpeed -= 2;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 156:
                // Ends when target2 is gone or the elapsed time divided by 100 reaches durationMs.
                // Until then it sits over target2's head while boundsTop moves by stepY, which
                // eases toward 0 as in state 143.
                if ((GameScreen2.lastFrameTime - startTime2) / 100L >= durationMs || target2 == null) {
                    onStart();
                }
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight;
                }
                boundsTop += stepY;
                if (stepY < 0) {
                    stepY++;
                }
                break;
            case 157:
                x += stepX;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 158:
                // Scripted sweep in which flags sets the direction. Effect 108 trails on every
                // third frame, and on every frame from frame 30 on, when a second trail on the
                // opposite side is added.
                if (frame % 3 == 0 || frame >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtils.nextInRange(7, 9), x - flags * 5, y + 5, (byte) 0, owner);
                }
                if (frame >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtils.nextInRange(7, 9), x + flags * 5, y - 5, (byte) 0, owner);
                }
                // On frames 30 to 36, stepY gains -3 and stepX gains -flags each tick, which turns
                // the sweep upward and sideways.
                if (frame >= 30 && frame <= 36) {
                    stepY -= 3;
                    stepX -= flags;
                }
                // The particle curtain wraps horizontally as in state 153.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.advance();
                    if (p.x < GameScreen3.sharedTimer.posX) {
                        p.x += GameCanvas.screenWidth;
                    } else if (p.x > GameScreen3.sharedTimer.posX + GameCanvas.screenWidth) {
                        p.x -= GameCanvas.screenWidth;
                    }
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // startY becomes 0 at frame 50.
                if (frame == 50) {
                    timeLeft = 0;
                }
                // Unless lowGraphics is on, frames 40, 42, up to 48 place effect 120 across the
                // top of the view in five steps of screenWidth / 5. It starts from the left edge,
                // or from the right edge for side 2.
                if (frame >= 40 && frame <= 48 && frame % 2 == 0) {
                    if (!GameScreen2.lowGraphics) {
                        int sx = GameScreen3.sharedTimer.posX + 20 + (frame - 40) / 2 * (GameCanvas.screenWidth / 5);
                        if (side == 2) {
                            sx = GameScreen3.sharedTimer.posX + GameCanvas.screenWidth - 20 - (frame - 40) / 2 * (GameCanvas.screenWidth / 5);
                        }
                        GameScreen.spawnEffect((short) 120, 0, sx, GameScreen3.sharedTimer.posY + 50, side, owner);
                    }
                }
                // Frames 50, 52 and 54 repeat this in three steps of screenWidth / 3, 30 instead
                // of 50 below viewY, regardless of lowGraphics.
                if (frame >= 50 && frame <= 54 && frame % 2 == 0) {
                    int sx = GameScreen3.sharedTimer.posX + 40 + (frame - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (side == 2) {
                        sx = GameScreen3.sharedTimer.posX + GameCanvas.screenWidth - 20 - (frame - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }
                    GameScreen.spawnEffect((short) 120, 0, sx, GameScreen3.sharedTimer.posY + 30, side, owner);
                }

                // Frames 40 to 90 rain particles from 10 units above the top of the view, seeded
                // the same way as in state 153.
                if (frame >= 40 && frame <= 90) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (MathUtils.nextBounded(4) == 0) {
                            Projectile p;
                            (p = new Projectile(GameScreen3.sharedTimer.posX + 5 + i * 10 + MathUtils.nextBounded(3), GameScreen3.sharedTimer.posY - 10)).dy = 5;
                            p.dx = MathUtils.nextNonZeroSigned(2);
                            p.color = GameCanvas.screenHeight / 5 + MathUtils.nextNonZeroSigned(10);
                            p.alpha = MathUtils.nextBounded(9);
                            particles.add(p);
                        }
                    }
                }
                x += stepX;
                y += stepY;
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 160:
                // Particles drift down (dy 1) on frames 6 to 12 and up otherwise. After frame 10
                // the first and last particles are marked dead and the others take alpha 2 or 3.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p;
                    (p = (Projectile) particles.get(i)).x += p.dx;
                    p.y += p.dy;
                    if (frame >= 6 && frame <= 12) {
                        p.dy = 1;
                    } else {
                        p.dy = -1;
                    }
                    if (frame > 10) {
                        if (i != 0 && i != particles.size() - 1) {
                            p.alpha = 2 + MathUtils.nextBounded(2);
                        } else {
                            p.dead = true;
                        }
                    } else if (frame > 14 && i == 1) {
                        p.dead = true;
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 161:
                // Erratic flight. Until frame 20 - jitter, stepX flips sign whenever
                // nextBounded(4) returns 0. After that, stepX and a negative stepY are damped by
                // one per tick toward 0.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.advance();
                    if (p.age >= p.color) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame < 20 - jitter) {
                    if (MathUtils.nextBounded(4) == 0) {
                        stepX = -stepX;
                    }
                } else {
                    if (stepX > 0) {
                        stepX--;
                    }
                    if (stepX < 0) {
                        stepX++;
                    }
                    if (stepY < 0) {
                        stepY++;
                    }
                }
                // The burst comes on exactly frame 20 + groupSize - jitter. It adds 7 +
                // nextBounded(3) particles at 100 times scale, each with a lifetime of 6 +
                // nextBounded(3). With jitter 2 and groupSize 5, the flips stop at frame 18 and
                // the burst comes on frame 23.
                if (frame == 20 + groupSize - jitter) {
                    int cnt = 7 + MathUtils.nextBounded(3);
                    for (int j = 0; j < cnt; j++) {
                        Projectile p = new Projectile();
                        p.x = x * 100 + MathUtils.nextNonZeroSigned(200);
                        p.y = y * 100 + MathUtils.nextNonZeroSigned(200);
                        p.dx = MathUtils.nextNonZeroSigned(200);
                        p.dy = MathUtils.nextNonZeroSigned(200);
                        p.alpha = 2 + MathUtils.nextBounded(2);
                        p.color = 6 + MathUtils.nextBounded(3);
                        particles.add(p);
                    }
                }
                x += stepX;
                y += stepY;
                if (frame >= scale && particles.size() == 0) {
                    onStart();
                }
                break;
            case 162:
                // Cut-scene timeline driven by frame: vertical motion stops at frame 20, and
                // effect 10 hits target2 on frames 100, 105 and 110.
                if (frame == 20) {
                    stepY = 0;
                }
                if (frame == 100 || frame == 105 || frame == 110) {
                    GameScreen.spawnEffect((short) 10, 0, target2.posX, target2.posY - target2.bounceHeight - target2.bodyHeight / 2, side, target2);
                }
                // target2 is lifted by bounceHeight (frame - 20) / 10 from frame 31 to 119, which
                // is 1 at frame 31 and 9 at frame 119.
                if (frame > 30 && frame < 120) {
                    target2.bounceHeight = (frame - 20) / 10;
                }
                y += stepY;
                x += stepX;
                // At frame 114 the effect jumps to target2 at 100 times scale and launches with
                // stepX ±50 (negative when target2 faces 0) and stepY -15.
                if (frame == 114) {
                    x = target2.posX * 100;
                    y = (target2.posY - target2.bounceHeight - target2.bodyHeight / 2) * 100;
                    stepX = 50;
                    if (target2.facing == 0) {
                        stepX = -50;
                    }
                    stepY = -15;
                }
                if (frame >= scale) {
                    // When target2 is GameScreen.hud, the end also switches sceneManager to mode 1
                    // with the pending scene at index 0, sets AutoPlayer.pathReady and resets
                    // input. Every run clears effects through GameScreen.resetEffects before
                    // finishing.
                    if (target2 == GameScreen.hud) {
                        AutoPlayer.pathReady = true;
                        GameScreen2.menuScreen.phase = 1;
                        GameScreen2.menuScreen.init(GameScreen2.scene);
                        GameScreen2.menuScreen.selectedTab = 0;
                        GameScreen.hud.stopMoving();
                        GameScreen2.resetInputState();
                    }
                    GameScreen.resetEffects();
                    onStart();
                }
                break;
            case 163:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 164:
                // animFrame cycles 0, 1, 2.
                frameIndex++;
                if (frameIndex > 2) {
                    frameIndex = 0;
                }
                // age acts as a phase: 0 means still flying, a positive value counts the fade, and
                // -1 means done. gl stays true only if no particle is flying or fading, so the
                // effect ends then, and at once if the list is empty. At effectScale, flying
                // particles switch to fading, and a fading one is dropped when (age - 1) / 2
                // reaches 5, which is at age 11.
                boolean gl = true;
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    if (p.age == 0) {
                        gl = false;
                        if (frame >= scale) {
                            p.age = 1;
                        } else {
                            p.x = p.x + p.dx;
                            p.y = p.y + p.dy;
                        }
                    } else if (p.age > 0) {
                        p.age++;
                        if ((p.age - 1) / 2 >= 5) {
                            p.age = -1;
                            particles.remove(p);
                            i--;
                        }
                        gl = false;
                    }
                }
                if (gl) {
                    onStart();
                }
                break;
            case 165:
                // animFrame loops 0 to 3, advancing on even frameTick values, for as long as
                // owner.effectKind stays 5.
                if (GameScreen2.frameTick % 2 == 0) {
                    frameIndex++;
                }
                if (frameIndex > 3) {
                    frameIndex = 0;
                }
                if (owner.effectKind != 5) {
                    onStart();
                }
                break;
            case 166:
                // Plays sequence into animFrame, and once sequenceIndex passes sequence.length the
                // index is reset and the effect ends. With a 4-entry sequence, ticks 1 and 2 read
                // entries 1 and 2, ticks 3 and 4 hold, and tick 5 ends the effect and reads entry
                // 0 from the reset index.
                sequenceIndex++;
                if (sequenceIndex > sequence.length) {
                    sequenceIndex = 0;
                    onStart();
                }
                if (sequenceIndex < sequence.length - 1) {
                    frameIndex = sequence[sequenceIndex];
                }
                break;
            case 168:
                // Falling particles that are never culled; the effect ends on time alone.
                for (int i = 0; i < particles.size(); i++) {
                    Projectile p = (Projectile) particles.get(i);
                    p.advance();
                    p.dy++;
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 171:
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 175:
                // Same as state 40 but with two ground effects instead of three.
                if (target2 != null) {
                    x = target2.posX;
                    y = target2.posY - target2.bodyHeight - 20;
                    if (frame == 4) {
                        GameScreen.spawnEffect((short) 38, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
                    }
                }
                if (frame == 4 && !GameScreen2.lowGraphics) {
                    int tile = GameScreen2.currentMap.getWalkFlag(x, y + 85);
                    if (tile == 0 || tile == 2) {
                        GameScreen.spawnEffect((short) 63, 0, x, y + 75, side, owner);
                        GameScreen.spawnEffect((short) 110, 0, x, y + 75, side, owner);
                    }
                }
                if (frame > scale) {
                    onStart();
                }
                break;
            case 177:
                y += stepY;
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 178:
                // Moves until posX passes minX, then holds there and sinks 5 per tick until posY
                // reaches limitY + 20.
                x += stepX;
                y += stepY;
                if (x > minX) {
                    x = minX;
                    if (y < limitY + 20) {
                        y += 5;
                    }
                }
                if (frame >= scale) {
                    onStart();
                }
                break;
            case 179:
                // For the first three ticks it holds the owner in the same pose as state 127, then
                // flies with no follow-up at the end.
                if (frame < 4) {
                    owner.currentFrame = 33;
                    int targetX = this.target2.posX;
                    int ownerX = this.owner.posX;
                    this.owner.facing = this.side;
                }
                x += stepX;
                y += stepY;
                if (frame >= scale) {
                    onStart();
                }
                break;
            default:
                // Any state not listed above waits for effectScale and then finishes.
                if (frame >= scale) {
                    onStart();
                }
                break;
        }
    }

	/*
	 * Runs one of several per-tick visual routines for a Mover, each of which spawns, advances and
	 * culls entries in the shared particles list while the inherited frame counter rises between
	 * calls. Most routines also move x and y by stepX and stepY. A routine finishes by calling
	 * onStart, usually once frame has reached scale and every particle has expired. variant picks
	 * spawn counts and effect flags inside a routine, and target2 supplies aim and follow positions.
	 * The two spoke routines repeat themselves from originX, originY and emitCount until durationMs
	 * has passed since startTime2.
	 */

	/**
	 * On frames 2, 4 and 6, x snaps back to accelY - flags * 24. From frame 7 on, stepX grows by 2
	 * * flags per tick while it is at most 20, so with flags 3 it can go 20 to 26 and then stop
	 * growing.
	 */
	private void updateBurst() {
		x += stepX;
		y += stepY;
		if (frame == 2 || frame == 4 || frame == 6)
			x = accelY - flags * 24;
		if (frame >= 7 && stepX <= 20)
			stepX += flags << 1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (startX == 0 && a.age == 2)
				a.alpha = 0;
			// Here color serves as each particle's lifetime in ticks.
			if (a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		// Spawning happens only while frame < scale, and path[frame] sets how many particles this
		// tick adds.
		if (frame < scale)
			if (startX == 1) {
				// a vertical column of particles, the middle ones living longer
				for (int i = 0; i <= path[frame]; i++) {
					Projectile a;
					(a = new Projectile()).x = x;
					// path[frame] + 1 particles are centred on y, 20 apart; path 2 gives y-20, y
					// and y+20.
					a.y = y - path[frame] * 10 + i * 20;
					// Lifetimes by index: with path 4, index 2 lives 6, indexes 1 and 3 live 4,
					// and the ends live 2. Counts below 2 always give 2.
					if (path[frame] >= 2) {
						if (path[frame] == 2) {
							if (i == 1)
								a.color = 4;
							else
								a.color = 2;
						} else if (path[frame] == 3) {
							if (i == 1 || i == 2)
								a.color = 4;
							else
								a.color = 2;
						} else if (i == 2)
							a.color = 6;
						else if (i == 1 || i == 3)
							a.color = 4;
						else
							a.color = 2;
					} else
						a.color = 2;
					particles.add(a);
				}
			} else if (path[frame] == 2) {
				Projectile a;
				(a = new Projectile()).x = x;
				a.y = y;
				a.alpha = 1;
				a.color = 4;
				particles.add(a);
			}
		// The routine ends only after spawning has stopped and the last particle has expired.
		if (frame >= scale && particles.size() == 0)
			onStart();
	}

	/**
	 * Sparks live 3 ticks; only variants 2 and 3 add one jittered spark, on even frames before
	 * scale.
	 */
	private void updateSparks() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else if ((variant == 2 || variant == 3) && frame % 2 == 0) {
			Projectile a = new Projectile(x + MathUtils.nextNonZeroSigned(15), y + MathUtils.nextNonZeroSigned(20));
			particles.add(a);
		}
	}

	private void updateTrail() {
		// Frame 1 adds 2 to scale, so this impact fires two ticks after the original scale, at
		// (minX, limitY).
		if (frame == scale) {
			applyStance(1, target2);
			if (variant == 1)
				GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
			else
				GameScreen.spawnEffect((short) 8, 0, minX, limitY, side, owner);
			GameScreen.spawnEffect((short) 93, 2, minX, limitY, side, owner);
		}
		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else if (frame > 0) {
			if (variant == 1) {
				Projectile a = new Projectile(x, y);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}
		// This runs after frame 1's move, so that first step still uses the old stepX and stepY.
		// computeViewport then gets the offset to the new aim point with maxSpeed set to 14.
		if (frame == 1) {
			// re-aim at the middle of the target's body
			if (target2 != null)
				limitY = target2.posY - target2.bodyHeight / 2;
			int dx = minX - x;
			int dy = limitY - y;
			maxSpeed = 14;
			computeViewport(dx, dy, null);
			scale += 2;
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Adds one randomly offset particle on even frames before scale, each living 6 ticks. The end
	 * test is frame > scale, one tick later than in most routines.
	 */
	private void updateHalo() {
		if (frame < scale && frame % 2 == 0) {
			Projectile a;
			(a = new Projectile()).x = x + MathUtils.nextNonZeroSigned(20);
			a.y = y + MathUtils.nextNonZeroSigned(20);
			if (state == 138)
				a.alpha = MathUtils.nextBounded(2);
			particles.add(a);
		}
		if (frame > scale && particles.size() == 0)
			onStart();
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 6) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Emits elliptical rings on frames 1, 3, 6 and 10. The ring at frame 1 has 8 points 45 apart,
	 * with radius 45 across and 35 down. cos and sin are scaled by the radius and divided by 1000.
	 */
	private void updateRings() {
		// onStart is called here, but the rest of this tick's work still runs afterwards.
		if (frame >= scale)
			onStart();
		if (frame == 1) {
			int d = 0;
			for (int i = 0; i < 8; i++) {
				Projectile a = new Projectile(x + MathUtils.cos(d) * 45 / 1000, y + MathUtils.sin(d) * 35 / 1000);
				particles.add(a);
				d += 45;
			}
		}
		// D counts points across the frame 6 and frame 10 rings, so effect 110 fires only on
		// points with an even index among those that land on tile 0 or 2.
		int D = 0;
		if (frame == 3) {
			int d = 0;
			for (int i = 0; i < 12; i++) {
				Projectile a = new Projectile(x + MathUtils.cos(d) * 75 / 1000, y + MathUtils.sin(d) * 45 / 1000);
				particles.add(a);
				int t;
				if ((variant == 11 || variant == 12)
					&& ((t = GameScreen2.currentMap.getWalkFlag(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 30;
			}
		}
		if (frame == 6 && variant != 12) {
			int d = 0;
			for (int i = 0; i < 24; i++) {
				D++;
				Projectile a = new Projectile(x + MathUtils.cos(d) * 85 / 1000, y + MathUtils.sin(d) * 55 / 1000);
				particles.add(a);
				int t;
				if (variant == 1 && ((t = GameScreen2.currentMap.getWalkFlag(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					if (D % 2 == 0)
						GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 15;
			}
		}
		if (frame == 10 && variant == 11) {
			int d = 0;
			// 32 points at 11 apart, covering 0 to 341.
			for (int i = 0; i < 32; i++) {
				D++;
				Projectile a = new Projectile(x + MathUtils.cos(d) * 115 / 1000, y + MathUtils.sin(d) * 80 / 1000);
				particles.add(a);
				int t;
				if (variant == 11 && ((t = GameScreen2.currentMap.getWalkFlag(a.x, a.y)) == 0 || t == 2)) {
					bufferB.add(a);
					if (D % 2 == 0)
						GameScreen.spawnEffect((short) 110, 0, a.x, a.y, side, owner);
				}
				d += 11;
			}
		}
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
		// c counts expiries this tick, so effect 63 appears on the first, third, and every other
		// expired point.
		int c = 0;
		for (int i = 0; i < bufferB.size(); i++) {
			Projectile a = (Projectile) bufferB.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 8) {
				if (c % 2 == 0)
					GameScreen.spawnEffect((short) 63, 0, a2.x, a2.y, side, owner);
				c++;
				bufferB.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Steps each MovingSprite. At frame >= scale it drops them all, then either ends once the
	 * duration has passed or resets frame, picks a new scale from nextInRange(4, 6) and emits
	 * fresh spokes.
	 */
	private void updateAndRestart() {
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite a;
			(a = (MovingSprite) particles.get(i)).step();
			if (frame >= scale) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale) {
			// repeat until the duration has passed
			if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
				particles.clear();
				onStart();
				return;
			}
			scale = MathUtils.nextInRange(4, 6);
			frame = 0;
			spawnSpokes(maxSpeed, originX, originY, 0, emitCount);
		}
	}

	/**
	 * Identical to updateAndRestart except that it passes 10 instead of 0 as spawnSpokes' fourth
	 * argument.
	 */
	private void updateAndRestartAlt() {
		for (int i = 0; i < particles.size(); i++) {
			MovingSprite a;
			(a = (MovingSprite) particles.get(i)).step();
			if (frame >= scale) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale) {
			if (GameScreen2.lastFrameTime - startTime2 >= durationMs) {
				particles.clear();
				onStart();
				return;
			}
			scale = MathUtils.nextInRange(4, 6);
			frame = 0;
			spawnSpokes(maxSpeed, originX, originY, 10, emitCount);
		}
	}

	/**
	 * Works like updateTrail, but always leaves a trail particle and fires only effect 25 on
	 * impact.
	 */
	private void updateBeam() {
		if (frame == scale) {
			applyStance(1, target2);
			GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
		}
		if (frame >= scale) {
			if (particles.size() == 0) {
				onStart();
			}
		} else if (frame > 0) {
			Projectile a = new Projectile(x, y);
			particles.add(a);
			x += stepX;
			y += stepY;
		}

		if (frame == 1) {
			if (target2 != null)
				limitY = target2.posY - target2.bodyHeight / 2;
			int dx = minX - x;
			int dy = limitY - y;
			maxSpeed = 14;
			computeViewport(dx, dy, null);
			scale += 2;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateFlash() {
		if (frame == scale) {
			// The impact effects need a target; variant 5 uses flag 4 here and flag 3 for effect
			// 93. Effect 93 is placed at the current x and y, not at minX.
			if (target2 != null) {
				applyStance(1, target2);
				if (variant == 5)
					GameScreen.spawnEffect((short) 25, 4, minX, limitY, side, owner);
				else
					GameScreen.spawnEffect((short) 25, 0, minX, limitY, side, owner);
			}
		}

		if (frame >= scale) {
			if (frame == scale && target2 != null) {
				int flags = 0;
				if (variant == 5)
					flags = 3;
				GameScreen.spawnEffect((short) 93, flags, x, y, side, owner);
			}
			if (particles.size() == 0)
				onStart();
		} else {
			// Only variants above 0 leave a trail particle.
			if (variant > 0) {
				Projectile a = new Projectile(x, y);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateGlow() {
		if (frame == scale) {
			applyStance(1, target2);
			if (target2 != null) {
				// frame equals scale here, so the flag is 0 only when scale is below 3; scale 2
				// gives 0, and scale 6 gives 1.
				GameScreen.spawnEffect((short) 19, frame / 3 == 0 ? 0 : 1, target2.posX,
					target2.posY - target2.bodyHeight / 2, side, owner);
				GameScreen.spawnEffect((short) 93, 0, target2.posX, target2.posY - target2.bodyHeight / 2, side, owner);
				if (variant == 2)
					GameScreen.spawnEffect((short) 108, 6, target2.posX, target2.posY - target2.bodyHeight / 2, side,
						owner);
			}
		}

		if (frame >= scale) {
			if (particles.size() == 0)
				onStart();
		} else {
			// Variant 2 leaves two particles, 16 above and 16 below the path.
			if (variant == 2) {
				Projectile a = new Projectile(x, y - 16);
				particles.add(a);
				a = new Projectile(x, y + 16);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}

		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= 3) {
				particles.remove(a2);
				i--;
			}
		}
	}

	/**
	 * Variant 0 pins to the target's mid-body, variant 1 pins to 8 above its top, and any other
	 * variant keeps its own y.
	 */
	private void followTarget() {
		if (target2 != null) {
			x = target2.posX;
			if (variant == 0)
				y = target2.posY - target2.bodyHeight / 2;
			else if (variant == 1)
				y = target2.posY - target2.bodyHeight - 8;
		}
		if (frame >= scale)
			onStart();
	}

	/**
	 * Adds 1 to dy every tick and never culls particles, so they stay in the list after onStart.
	 */
	private void updateDrift() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			a.dy++;
		}
		if (frame >= scale)
			onStart();
	}

	/**
	 * type is the age at which a particle lands and color is its lifetime. An age of 100 marks a
	 * particle for removal.
	 */
	private void updateFlicker() {
		if (frame == 10)
			timeLeft = -1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (a.age < a.type)
				a.dy++;
			else if (a.age == a.type) {
				// stop; particles landing outside tiles 0 and 2 are removed
				a.dx = 0;
				a.dy = 0;
				int t;
				if ((t = GameScreen2.currentMap.getWalkFlag(a.x, a.y)) != 0 && t != 2)
					a.age = 100;
			}
			if (a.age >= 100 || a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		if (frame >= scale)
			onStart();
	}

	private void updateHitEffect() {
		if (frame == 10)
			timeLeft = -1;
		for (int i = 0; i < particles.size(); i++) {
			Projectile a;
			(a = (Projectile) particles.get(i)).advance();
			if (a.flags == 1) {
				// In the last ticks of a fading particle, alpha = 2 - (color - age); with color
				// 10, age 9 gives 1. Any result outside 0..2 is clamped to 2.
				if (a.age > a.color - 2)
					a.alpha = 2 - (a.color - a.age);
				if (a.alpha > 2 || a.alpha < 0)
					a.alpha = 2;
			}

			if (a.age < a.type)
				a.dy++;
			else if (a.age == a.type) {
				a.dx = 0;
				a.dy = 0;
				int t;
				if ((t = GameScreen2.currentMap.getWalkFlag(a.x, a.y)) != 0 && t != 2)
					a.age = 100;
				else if (state != 115) {
					if (MathUtils.nextBounded(2) == 0 && (a.alpha == 2 || a.alpha == 3)) {
						a.flags = 1;
						a.alpha = 0;
					}
				}
			}
			if (a.age >= 100 || a.age >= a.color) {
				particles.remove(a);
				i--;
			}
		}
		// Frame 80 ends the routine even if particles remain.
		if ((frame >= scale && particles.size() == 0) || frame >= 80)
			onStart();
	}

	private void updateScatter() {
		// Spawns three particles per tick up to and including scale, each with a random starting
		// age. They fall 2 per tick and are removed at age 4.
		if (frame <= scale) {
			for (int i = 0; i < 3; i++) {
				Projectile a;
				(a = new Projectile(x + MathUtils.nextNonZeroSigned(4), y + MathUtils.nextNonZeroSigned(4))).age =
					MathUtils
					.nextBounded(3);
				particles.add(a);
			}
			x += stepX;
			y += stepY;
		}
		if (frame == scale)
			GameScreen.spawnEffect((short) 1, 0, minX, limitY, side, owner);
		if (frame >= scale && particles.size() == 0)
			onStart();
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.y += 2;
			a2.age++;
			if (a2.age >= 4) {
				particles.remove(a2);
				i--;
			}
		}
	}

	private void updateOrbit() {
		for (int i = 0; i < particles.size(); i++) {
			Projectile a = (Projectile) particles.get(i);
			Projectile a2 = a;
			a.age++;
			if (a2.age >= a2.color) {
				particles.remove(a2);
				i--;
			}
		}
		// Adds a single particle at frame 2 that lives 6 ticks and carries a TiledSprite built
		// from variant + 1.
		if (frame == 2) {
			Projectile a;
			(a = new Projectile()).x = x;
			a.y = y;
			a.color = 6;
			a.target = new TiledSprite(variant + 1, 55, 55);
			particles.add(a);
		}
		if (frame >= scale && particles.size() == 0)
			onStart();
	}
}
