/*
 * Drives a map monster through wandering, following paths, dying and coming back. create builds a
 * Monster2 or BasicMonster from a server-loaded template held in the static monsterCache. onClose
 * then moves the body by the luck/maxHp velocity and moves queued PathFollower entries from
 * skillFires into petData. Wandering uses Tick, moveDelay and roamRadius around originX/originY,
 * and getPartSprite turns a direction2 of 0–3 into a velocity. Dying is state 4: startAttack
 * enters it with a knockback, collectMatchingItems slides the body until done, and
 * isPlayerControlled may then call onDeath, which resets the monster near its origin for reuse.
 */
package unnamed;

public class Monster
  extends Creature2
{
  // Some comments in this class still name members by the older names of the code they were written
  // for: targetList is inventory, bonusLeft is buffCount, moveDirection is direction2, posX is luck,
  // mySkill is parentUnit, myPet is petData, InterruptCheck is exiting.
  public int hairId;
  /**
   * Tick count that paces wandering; the wander routines compare Tick with moveDelay, moveDelay/2
   * or moveDelay/3 before switching between idle (state 0) and walking (state 1).
   */
  public int moveDelay;
  /**
   * Frames spent in the death slide; collectMatchingItems counts it up and ends the slide once it
   * reaches effectBckCount, and onDeath zeroes it.
   */
  public int mimicLevel;
  /**
   * Length of the death slide in frames; startAttack and onDeath both set it to 10.
   */
  public int effectBckCount;
  /**
   * Odds denominator for wander state changes away from the hud, so by default a 1 in 24 chance
   * per call.
   */
  public int moveChance = 24;
  /**
   * Leash around originX/originY: past it getEff1Id steers back, and past 1.5 times it the monster
   * is sent home.
   */
  public int roamRadius;
  /**
   * Distance at which isShoeHidden treats the active path's destination as reached and releases
   * the path.
   */
  public int followRange;
  /**
   * Countdown, dropping by 3 per slide frame, before the slide speed is next cut by one.
   */
  public int directionStep;
  /**
   * Reload value for directionStep, which shrinks by 2 each time the countdown runs out.
   */
  private int journeyLength;
  /**
   * Time state 4 was entered; isPlayerControlled measures the corpse time from it.
   */
  private long fireTick;
  /**
   * Wander calls since the last state change, reset on each switch.
   */
  private long Tick;
  /**
   * While above zero, getEff1Id holds the monster idle and counts this down by one per call.
   */
  private long restPauseCounter;
  
  // monster templates, keyed by id
  public static PropertyTable monsterCache;
  
  /**
   * Set by onReceive; while true, getHairId keeps a dequeued path active instead of releasing it
   * at once, and onDeath clears it.
   */
  public boolean customTarget = false;
  public boolean moving = false;
  /**
   * Milliseconds a path may stay active, counted from stayTick, before isShoeHidden releases it.
   */
  public int retargetDelay;
  /** Set once the name has arrived; until then onClose asks for it again every 5 s. */
  public boolean nameLoaded;
  public long hDelay;
  public int skillMode;
  /** Shadow type passed to paint; Monster2 sets 4 for its large bodies. */
  public int drawOffset;
  /** Number shown after the name when above 0. */
  public int suffixNumber;
  
  /**
   * Time the current petData was taken from the queue, read by isShoeHidden.
   */
  private long stayTick;
  
  /**
   * Trail Projectiles that findLinkedItem ages, drops and adds.
   */
  public ObjectList effSpec = new ObjectList("MainMonster.vecEffMapSea");
  
  /**
   * MainBuff entries updated by mergeSpecialEffects and drawn by drawEffects; this list is
   * separate from the Creature2 list that onDeath clears.
   */
  private ObjectList buffEffects = new ObjectList("MainMonster.vecEffElite");
  
  private int IdleCheckTick = 0;
  
  static
  {
    new ObjectList("MainMonster.vecCatalogyMonSter");
    monsterCache = new PropertyTable();
  }
  
  public Monster() {}
  
  /**
   * The spawn point becomes both home, the current walk target, and origin, the roaming anchor.
   */
  public Monster(short paramShort, int paramInt1, int paramInt2)
  {
    this.charId = paramShort;
    this.homeX = paramInt1;
    this.homeY = paramInt2;
    this.originX = paramInt1;
    this.originY = paramInt2;
    this.ageByte = 1;
  }
  
  /**
   * Returns null while the template for paramShort2 is missing or not yet loaded; getPet has then
   * queued a request, so callers can retry later. A template with flags 1 gives a Monster2, and
   * any other value gives a BasicMonster.
   */
  public static Monster create(short paramShort1, int paramInt1, int paramInt2, short paramShort2)
  {
    EntityDef localInventoryStats;
    if (((localInventoryStats = getPet(paramShort2)) != null) && (localInventoryStats.loaded))
    {
      if (localInventoryStats.flags == 1) {
        return new Monster2(paramShort1, paramInt1, paramInt2, localInventoryStats);
      }
      return new BasicMonster(paramShort1, paramInt1, paramInt2, localInventoryStats);
    }
    return null;
  }
  
  /**
   * Draws the aura for moodByte 1 or 2, skipped for dead monsters and in low graphics. Each mood
   * owns three frames, each shown for 3 frameTicks: moodByte 2 at frameTick 7 draws frame 3 +
   * (7/3)%3 = 5. Bodies with hasImage 1 shift it 2 px, to the left when facing 2.
   */
  public final void drawPowerEffect(Painter paramPainter, int paramInt)
  {
    if ((!this.dead2) && (!GameScreen2.lowGraphics)) {
      if ((this.moodByte == 1) || (this.moodByte == 2))
      {
        int i = 0;
        if (this.hasImage == 1)
        {
          i = 2;
          if (this.facing == 2) {
            i = -2;
          }
        }
        InterfaceRenderer.powerEffectSprite.drawFrame((this.moodByte - 1) * 3 + GameScreen2.frameTick / 3 % 3, this.posX + i, this.posY + paramInt, 0, 3, paramPainter);
      }
    }
  }
  
  /**
   * Counts buffCount down to -1, where it stops, moves a monster whose slide is done into state 4,
   * dequeues the next path when none is active, applies the velocity, and polls for the name and
   * the template.
   */
  public void onClose()
  {
    if (this.buffCount >= 0) {
      this.buffCount -= 1;
    }
    if ((this.done) && (this.state != 4))
    {
      this.state = 4;
      this.fireTick = GameScreen2.lastFrameTime;
    }
    if (this.petData == null) {
      getHairId();
    }
    // With direction (hp) spent, a monster outside state 4 is forced into it after 21 counted frames.
    if (this.direction <= 0)
    {
      if (this.state != 4) {
        this.IdleCheckTick += 1;
      }
      if (this.IdleCheckTick > 20)
      {
        this.state = 4;
        this.fireTick = GameScreen2.lastFrameTime;
        this.IdleCheckTick = 0;
      }
    }
    // luck and maxHp act as the x and y velocity in pixels.
    this.posX += this.luck;
    this.posY += this.maxHp;
    // A position off either side of the map snaps to the map's horizontal centre; posY is not
    // checked.
    if ((this.posX < 0) || (this.posX > GameScreen2.currentMap.pixelWidth)) {
      this.posX = GameScreen2.currentMap.pixelWidth / 2;
    }
    // periodically re-request the name until it has arrived
    if ((!this.nameLoaded) && (GameScreen2.frameTick % 20 == 0) && ((GameScreen2.lastFrameTime - this.createdTime) / 1000L > 5L))
    {
      this.createdTime = GameScreen2.lastFrameTime;
      PacketSender.getInstance().sendCmdMinus105(this.charId);
    }
    EntityDef localInventoryStats;
    // Once the template for hairId has loaded it is applied through onInteract, checked every 20
    // frames until readyFlag is set.
    if ((!this.readyFlag) && (GameScreen2.frameTick % 20 == 0) && ((localInventoryStats = getPet(this.hairId)).loaded)) {
      onInteract(localInventoryStats);
    }
    updateBuffs();
    updateSpecialEffects();
    updateSpeechBubble(this.frameRate);
  }
  
  /**
   * When idle or walking with the hud within three tiles, the monster turns to face it (facing 2
   * when the hud is to the right). When idle and closer than 24 px, homeX is set 24 px further to
   * the monster's own side, so it steps away.
   */
  public final void moveVertical()
  {
    if ((this.state == 1) || (this.state == 0))
    {
      int i;
      if ((i = distanceBetween(this.posX, this.posY, GameScreen.hud.posX, GameScreen.hud.posY)) < GameMap.tileSize * 3)
      {
        if (this.posX < GameScreen.hud.posX) {
          this.facing = 2;
        } else {
          this.facing = 0;
        }
      }
      if ((i < 24) && (this.state == 0))
      {
        if (this.posX < GameScreen.hud.posX)
        {
          this.homeX = (this.posX - 24);
          return;
        }
        this.homeX = (this.posX + 24);
      }
    }
  }
  
  public final void findLinkedItem()
  {
    Projectile localSkillEffect2;
    // Each trail mark ages one step per call and is removed once age/2 exceeds 2, which is at age
    // 6; i-- revisits the slot the removal shifted into.
    for (int i = 0; i < this.effSpec.size(); i++)
    {
      localSkillEffect2 = (Projectile)this.effSpec.get(i);
      Projectile localSkillEffect1 = localSkillEffect2;
      localSkillEffect2.age += 1;
      if (localSkillEffect1.age / 2 > 2)
      {
        this.effSpec.remove(localSkillEffect1);
        i--;
      }
    }
    // On pathMode 4 maps, a walking monster drops a new mark at its next position every third
    // frameIndex, with maxFrames 2 when direction2 is 2 and 0 otherwise.
    if ((GameMap.pathMode == 4) && (!GameScreen2.lowGraphics) && (this.state == 1) && (this.frameIndex % 3 == 0))
    {
      localSkillEffect2 = new Projectile(this.posX + this.luck, this.posY + this.maxHp);
      if (this.direction2 == 2) {
        localSkillEffect2.maxFrames = 2;
      } else
        localSkillEffect2.maxFrames = 0;
      this.effSpec.add(localSkillEffect2);
    }
  }
  
  /**
   * Moves the head of skillFires into petData, makes its destination the parentUnit and stamps
   * stayTick. Unless customTarget is set, the path is released at once with inventory as its
   * request; through onRelease and isFriendly this fires its event and clears petData again.
   */
  public final void getHairId()
  {
    if (this.skillFires.size() <= 0) {
      return;
    }
    this.petData = ((PathFollower)this.skillFires.get(0));
    this.parentUnit = this.petData.destination;
    clearMovement();
    this.skillFires.removeAt(0);
    this.stayTick = GameScreen2.lastFrameTime;
    if (!this.customTarget)
    {
      this.petData.request = this.inventory;
      onRelease(this.petData.request, this.petData.pathList);
    }
  }
  
  public final void drawSelected(Painter paramPainter)
  {
    paramPainter.drawImage(Creature2.shadowImage, this.posX, this.posY, 3);
  }
  
  /**
   * Always returns an entry: on a cache miss it stores an unloaded EntityDef and sends cmd48 for
   * it, so callers check loaded. The age check runs whether or not the entry has loaded; with
   * whole seconds, a request sent at 1000 ms is repeated only from 22000 ms, when 21 > 20.
   */
  public static EntityDef getPet(int paramInt)
  {
    EntityDef localInventoryStats;
    if ((localInventoryStats = (EntityDef)monsterCache.get(new StringBuffer().append(paramInt).toString())) == null)
    {
      (localInventoryStats = new EntityDef(paramInt)).requestTime = GameScreen2.lastFrameTime;
      monsterCache.put(new StringBuffer().append(paramInt).toString(), localInventoryStats);
      PacketSender.getInstance().sendCmd48((byte)1, (short)paramInt);
    }
    if ((GameScreen2.lastFrameTime - localInventoryStats.requestTime) / 1000L > 20L) {
      localInventoryStats.requestTime = GameScreen2.lastFrameTime;
      PacketSender.getInstance().sendCmd48((byte)1, (short)paramInt);
    }
    return localInventoryStats;
  }
  
  /**
   * Wander step around the origin. Beyond 1.5 × roamRadius (90 px for a radius of 60) the monster
   * walks home, or snaps there when isSameWearing(this) is false and the origin is off screen;
   * inside that range the same off-screen case also snaps it. Otherwise it switches between idle
   * and walking on Tick and chance, faces the hud within 50 px of its next position, and steers
   * back past roamRadius.
   */
  public final void getEff1Id()
  {
    if (distanceBetween(this.posX, this.posY, this.originX, this.originY) > this.roamRadius + this.roamRadius / 2)
    {
      if ((!isSameWearing(this)) && (!isOnScreen(this.originX, this.originY, this.halfWidth, this.bodyHeight)))
      {
        this.posX = this.originX;
        this.posY = this.originY;
        this.homeX = this.originX;
        this.homeY = this.originY;
        return;
      }
      this.homeX = this.originX;
      this.homeY = this.originY;
      moveTowardTarget();
      return;
    }
    if ((!isSameWearing(this)) && (!isOnScreen(this.originX, this.originY, this.halfWidth, this.bodyHeight)))
    {
      this.posX = this.originX;
      this.posY = this.originY;
      this.homeX = this.originX;
      this.homeY = this.originY;
      return;
    }
    this.Tick += 1L;
    if (this.state == 4) {
      return;
    }
    // A pending rest holds the monster still and restarts Tick.
    if (this.restPauseCounter > 0L)
    {
      this.Tick = 0L;
      this.state = 0;
      this.luck = 0;
      this.maxHp = 0;
      this.restPauseCounter -= 1L;
    }
    else if (distanceBetween(this.posX + this.luck, this.posY + this.maxHp, GameScreen.hud.posX, GameScreen.hud.posY) < 50)
    {
      // Near the hud, a walk ends sooner (past moveDelay/3 with a 1 in 20 chance) or once the next
      // position reaches roamRadius less directionFreeTicks, and the monster turns toward the hud.
      if (this.state == 1)
      {
        if (((this.Tick > this.moveDelay / 3) && (MathUtils.nextBounded(20) == 0)) || (distanceBetween(this.posX + this.luck, this.posY + this.maxHp, this.originX, this.originY) >= this.roamRadius - this.directionFreeTicks))
        {
          this.Tick = 0L;
          this.state = 0;
          this.luck = 0;
          this.maxHp = 0;
          if (this.posX > GameScreen.hud.posX) {
            this.direction2 = 0;
          } else {
            this.direction2 = 2;
          }
        }
      }
      else if ((this.state == 0) || (MathUtils.nextBounded(30) == 0))
      {
        this.luck = 0;
        this.maxHp = 0;
        if (this.Tick > this.moveDelay)
        {
          this.Tick = 0L;
          this.state = 1;
          this.direction2 = MathUtils.nextBounded(4);
          getPartSprite(this.directionFreeTicks - 2);
        }
        if (this.posX > GameScreen.hud.posX) {
          this.direction2 = 0;
        } else {
          this.direction2 = 2;
        }
      }
    }
    else if (this.state == 1)
    {
      // Away from the hud, a walk ends past moveDelay/2 with a 1 in moveChance chance, or at the
      // same leash edge.
      if (((this.Tick > this.moveDelay / 2) && (MathUtils.nextBounded(this.moveChance) == 0)) || (distanceBetween(this.posX + this.luck, this.posY + this.maxHp, this.originX, this.originY) >= this.roamRadius - this.directionFreeTicks))
      {
        this.Tick = 0L;
        this.state = 0;
        this.luck = 0;
        this.maxHp = 0;
      }
    }
    else if (this.state == 0)
    {
      this.luck = 0;
      this.maxHp = 0;
      // An idle monster starts walking once Tick passes moveDelay/2, or earlier by chance.
      if ((this.Tick > this.moveDelay / 2) || (MathUtils.nextBounded(this.moveChance) == 0))
      {
        this.Tick = 0L;
        this.state = 1;
        this.direction2 = MathUtils.nextBounded(4);
        getPartSprite(this.directionFreeTicks);
      }
    }
    // head back when wandered too far from the origin
    if (distanceBetween(this.posX, this.posY, this.originX, this.originY) > this.roamRadius)
    {
      // Steers along the axis with the larger offset; with getPartSprite's mapping, 0 and 1 move
      // toward smaller x and y, and 2 and 3 toward larger ones.
      if (MathUtils.abs(this.posX - this.originX) > MathUtils.abs(this.posY - this.originY))
      {
        if (this.posX > this.originX) {
          this.direction2 = 0;
        } else {
          this.direction2 = 2;
        }
      }
      else if (this.posY > this.originY) {
        this.direction2 = 1;
      } else {
        this.direction2 = 3;
      }
      getPartSprite(this.directionFreeTicks);
    }
  }

  /**
   * Turns direction2 into a velocity: speed paramInt along its axis plus a sidestep i from
   * nextNonZeroSigned(3) on the other, one slower when |i| > 1. Afterwards direction2 only records
   * facing, 2 for a rightward x velocity and 0 otherwise. Example: direction2 3, paramInt 4 and i
   * = -2 give maxHp 3, luck -2 and direction2 0.
   */
  private void getPartSprite(int paramInt)
  {
    int i;
    if (MathUtils.abs(i = MathUtils.nextNonZeroSigned(3)) > 1) {
      paramInt--;
    }
    switch (this.direction2)
    {
    case 0: 
      this.maxHp = i;
      this.luck = (-paramInt);
      break;
    case 1: 
      this.maxHp = (-paramInt);
      this.luck = i;
      break;
    case 2: 
      this.maxHp = i;
      this.luck = paramInt;
      break;
    case 3: 
      this.maxHp = paramInt;
      this.luck = i;
    }
    // With no x movement, one time in three the walk is cancelled back to idle.
    if ((this.luck == 0) && (MathUtils.nextBounded(3) == 0))
    {
      this.Tick = 0L;
      this.state = 0;
      this.luck = 0;
      this.maxHp = 0;
    }
    if (this.luck > 0) {
      this.direction2 = 2;
    } else {
      this.direction2 = 0;
    }
  }
  
  /**
   * Wander with no origin leash or hud checks: a walk ends past moveDelay or 1 time in 16, turning
   * toward parentUnit when there is one; an idle monster starts walking past moveDelay/2 or 1 time
   * in 12, through setSpeedForDirection.
   */
  public final void advanceBlink()
  {
    this.Tick += 1L;
    if (this.state == 4) {
      return;
    }
    if (this.state == 1)
    {
      if ((this.Tick > this.moveDelay) || (MathUtils.nextBounded(16) == 0))
      {
        this.Tick = 0L;
        this.state = 0;
        this.luck = 0;
        this.maxHp = 0;
        if (this.parentUnit != null)
        {
          if (this.posX > this.parentUnit.posX) {
            this.direction2 = 0;
          } else {
            this.direction2 = 2;
          }
          return;
        }
      }
    }
    else if (this.state == 0)
    {
      this.luck = 0;
      this.maxHp = 0;
      if ((this.Tick <= this.moveDelay / 2) && (MathUtils.nextBounded(12) != 0)) {
        return;
      }
      this.Tick = 0L;
      this.state = 1;
      this.direction2 = MathUtils.nextBounded(4);
      setSpeedForDirection(this.directionFreeTicks);
    }
  }
  
  /**
   * Follows the active path. After retargetDelay ms since stayTick it gives up and releases with
   * inventory as the request, and a null destination drops petData. Otherwise home tracks the
   * destination, arrival within followRange releases with the path's own request, and movement
   * runs only while home is 4 or more px away on an axis.
   */
  public final void isShoeHidden()
  {
    if (this.petData != null)
    {
      if (GameScreen2.lastFrameTime - this.stayTick > this.retargetDelay)
      {
        this.petData.request = this.inventory;
        onRelease(this.petData.request, this.petData.pathList);
        return;
      }
      if (this.petData.destination == null)
      {
        this.petData = null;
        return;
      }
      this.homeX = this.petData.destination.posX;
      this.homeY = this.petData.destination.posY;
      if (distanceBetween(this.posX + this.luck, this.posY + this.maxHp, this.petData.destination.posX, this.petData.destination.posY) <= this.followRange)
      {
        onRelease(this.petData.request, this.petData.pathList);
        return;
      }
      if ((MathUtils.abs(this.posX - this.homeX) >= 4) || (MathUtils.abs(this.posY - this.homeY) >= 4)) {
        updateMovement();
      }
    }
  }
  
  /**
   * Plays dialog frames into currentFrame until nextFrame returns -1, then takes the next queued
   * path. If no path is active afterwards, or there was no dialog, the monster goes idle and stops
   * moving.
   */
  public final void updatePath()
  {
    if (this.dialog != null)
    {
      int i;
      if ((i = this.dialog.nextFrame()) != -1)
      {
        this.currentFrame = i;
        return;
      }
      this.dialog = null;
      if (this.petData == null) {
        getHairId();
      }
      if (this.petData != null) {
        return;
      }
    }
    this.state = 0;
    stopMoving();
  }

  /**
   * Returns a dead monster to a fresh living state: it is moved near its origin unless flagByte is
   * 19, targets and queued paths are dropped, direction is refilled from loseCount, and every
   * slide and wander counter is cleared.
   */
  public final void onDeath()
  {
    if (this.flagByte != 19) {
      moveHorizontal();
    }
    this.customTarget = false;
    this.parentUnit = null;
    this.attacking = false;
    this.skillFires.clear();
    // super names Creature2's lists; this class's own buffEffects and effSpec fields are separate
    // and are not cleared here.
    super.buffEffects.clear();
    this.buffEffectsNew.clear();
    super.effSpec.clear();
    if (this.hasImage == 0) {
      restoreWearing();
    }
    this.mimicLevel = 0;
    // -1 stops the countdown in onClose.
    this.buffCount = -1;
    this.skillMode = 0;
    this.effectBckCount = 10;
    this.IdleCheckTick = 0;
    this.frameIndex = 0;
    this.state = 0;
    this.Tick = 0L;
    this.done = false;
    this.arcSpeedX = 0;
    this.arcSpeedY = 0;
    this.direction = this.loseCount;
    this.journeyLength = 0;
    this.directionStep = 0;
  }
  
  /**
   * Picks a point within nextNonZeroSigned(48) of the origin on each axis and accepts one whose
   * walk flag is neither 1 nor -1. The 16th pass ends at the origin whatever point it drew, so at
   * most 15 random points can be taken.
   */
  public void moveHorizontal()
  {
    int k = 0;
    boolean bool2;
    do
    {
      this.posX = (this.originX + MathUtils.nextNonZeroSigned(48));
      this.posY = (this.originY + MathUtils.nextNonZeroSigned(48));
      int i = GameScreen2.currentMap.getWalkFlag(this.posX, this.posY);
      int j = (i != 1) && (i != -1) ? 1 : 0;
      bool2 = j != 0;
      if (++k > 15)
      {
        bool2 = true;
        this.posX = this.originX;
        this.posY = this.originY;
      }
    } while (!bool2);
  }
  
  /**
   * Death slide in state 4: mimicLevel counts frames and the body moves by
   * arcSpeedX/arcSpeedY each frame.
   */
  public final void collectMatchingItems()
  {
    if (this.state == 4)
    {
      this.mimicLevel += 1;
      if (!this.done)
      {
        this.posX += this.arcSpeedX;
        this.posY += this.arcSpeedY;
        // While the countdown runs, each time it reaches zero with journeyLength above 2,
        // journeyLength shrinks by 2 and reloads it, and each speed above 1 in size loses 1 toward
        // zero.
        if (this.directionStep > 0)
        {
          this.directionStep -= 3;
          if ((this.directionStep <= 0) && (this.journeyLength > 2))
          {
            this.journeyLength -= 2;
            this.directionStep = this.journeyLength;
            if (MathUtils.abs(this.arcSpeedX) > 1) {
              this.arcSpeedX -= this.arcSpeedX / MathUtils.abs(this.arcSpeedX);
            }
            if (MathUtils.abs(this.arcSpeedY) > 1) {
              this.arcSpeedY -= this.arcSpeedY / MathUtils.abs(this.arcSpeedY);
            }
          }
        }
        else
        {
          // With no countdown, as after startAttack, speeds halve each frame: 17, 8, 4, 2, 1, 0;
          // >>= rounds down, so a speed of -1 stays -1.
          this.arcSpeedX >>= 1;
          this.arcSpeedY >>= 1;
        }
        // After effectBckCount frames, 10 by default, effect 92 spawns at mid-body and done ends
        // the slide.
        if (this.mimicLevel >= this.effectBckCount)
        {
          GameScreen.spawnEffect((short)92, 0, this.posX, this.posY - this.bodyHeight / 2, (byte)this.direction2, this);
          this.done = true;
        }
      }
    }
  }
  
  /**
   * Corpse timer, checked every 10 frames in state 4. With skillCastTime above 0, onDeath revives
   * the monster once the slide is done and more than skillCastTime whole seconds have passed since
   * fireTick. A value of -2 keeps the corpse, and any other value sets exiting.
   */
  public final void isPlayerControlled()
  {
    if (this.state == 4)
    {
      if ((GameScreen2.frameTick % 10 == 0) && (this.skillCastTime != -2))
      {
        if (this.skillCastTime > 0)
        {
          if ((this.done) && ((GameScreen2.lastFrameTime - this.fireTick) / 1000L > this.skillCastTime)) {
            onDeath();
          }
        }
        else {
          this.exiting = true;
        }
      }
      if (this.guildText != null) {
        this.guildText = null;
      }
    }
  }
  
  /**
   * Runs the active path's event only when request and pathList are both set, then enters state 2
   * from frame 0 and clears petData.
   */
  public void isFriendly()
  {
    if ((this.petData == null) || (this.petData.request == null) || (this.petData.pathList == null)) {
      return;
    }
    GameScreen.runPathEvent(this.petData.request, this, this.petData.pathList);
    this.state = 2;
    this.frameIndex = 0;
    this.petData = null;
  }
  
  /**
   * Starts dying in state 4 with direction 0, then fires the event of the active path and of each
   * queued one with inventory as the request, emptying skillFires. flagByte 19 skips the slide,
   * spawns two 110 effects and finishes at once. Otherwise, given an attacker, bodies with an
   * image defer to Creature2, and the rest are knocked away from the attacker found by charId.
   */
  public final void startAttack(Creature2 paramCreature2)
  {
    this.effectBckCount = 10;
    this.direction = 0;
    this.state = 4;
    this.fireTick = GameScreen2.lastFrameTime;
    restoreWearing();
    if ((this.petData != null) && (this.petData.pathList != null) && (this.inventory != null)) {
      GameScreen.runPathEvent(this.inventory, this, this.petData.pathList);
    }
    while (0 < this.skillFires.size())
    {
      this.petData = ((PathFollower)this.skillFires.get(0));
      if ((this.petData != null) && (this.petData.pathList != null) && (this.inventory != null)) {
        GameScreen.runPathEvent(this.inventory, this, this.petData.pathList);
      }
      this.skillFires.remove(this.petData);
    }
    this.petData = null;
    if (this.flagByte == 19)
    {
      GameScreen.spawnEffect((short)110, 0, this.posX, this.posY - 30, (byte)this.direction2, this);
      GameScreen.spawnEffect((short)110, 0, this.posX, this.posY - 45, (byte)this.direction2, this);
      this.done = true;
      this.hDelay = 0L;
      return;
    }
    if (paramCreature2 == null) {
      return;
    }
    if (this.hasImage != 0)
    {
      super.startAttack(paramCreature2);
      return;
    }
    short s = paramCreature2.charId;
    Creature2 localCreature2;
    if ((localCreature2 = findBySpriteId(s, (byte)0)) == null) {
      return;
    }
    // knock back away from the attacker, shrinking the push until it is short enough
    int i = this.posX - localCreature2.posX << 1;
    int j = this.posY - localCreature2.posY << 1;
    while (distance(i, j) > 20)
    {
      i = (i << 1) / 3;
      j = (j << 1) / 3;
    }
    this.fireTick = GameScreen2.lastFrameTime;
    this.state = 4;
    this.luck = 0;
    this.maxHp = 0;
    this.arcSpeedX = i;
    this.arcSpeedY = j;
    this.directionStep = 0;
    this.journeyLength = 0;
    this.effectBckCount = 10;
    this.done = false;
  }
  
  /**
   * Overridable release hook; this version ignores its arguments and lets isFriendly use petData's
   * own request and path list.
   */
  public void onRelease(Actor questData, ObjectList f1stepList)
  {
    isFriendly();
  }
  
  /**
   * Completes any active path, queues a new PathFollower for this monster, and sets customTarget
   * so getHairId keeps the path active until it is released.
   */
  public final void onReceive(Actor questData, ObjectList f1stepList)
  {
    if (this.petData != null) {
      this.petData.complete();
    }
    this.skillFires.add(new PathFollower(this, f1stepList, questData));
    this.customTarget = true;
  }
  
  /**
   * Ignored while dying, on a blocked map, or in a friendly scene (TargetSelector.isFriendly) when
   * the hud has the same badge.
   */
  public final void onReset()
  {
    if ((this.state == 4) || ((GameScreen2.currentMap.isPeaceful()) || ((TargetSelector.isFriendly()) && (GameScreen.hud.badge == this.badge)))) {
      return;
    }
    GameScreen.hud.spawnEffects();
  }
  
  /**
   * Same guard as onReset, then hands paramInt to the hud's performAction.
   */
  public final void onTick(int paramInt)
  {
    if ((this.state == 4) || ((GameScreen2.currentMap.isPeaceful()) || ((TargetSelector.isFriendly()) && (GameScreen.hud.badge == this.badge)))) {
      return;
    }
    GameScreen.hud.performAction(paramInt);
  }
  
  /**
   * A flagByte of 19 marks the kind that dies without a slide and respawns without being moved.
   */
  public final int getSubtype()
  {
    return this.flagByte;
  }
  
  /**
   * Rank 1 monsters spawn effect 111 every 300 frames; then each MainBuff in this class's list is
   * updated.
   */
  public final void mergeSpecialEffects()
  {
    if ((this.rank == 1) && (GameScreen2.frameTick % 300 == 0)) {
      GameScreen.spawnEffect((short)111, 0, this.posX, this.posY, this.charId, this.ageByte, (byte)this.direction2, this, 0);
    }
    for (int i = 0; i < this.buffEffects.size(); i++)
    {
      MainBuff localEffSpec;
      (localEffSpec = (MainBuff)this.buffEffects.get(i)).update();
    }
  }
  
  public final void drawEffects(Painter paramPainter)
  {
    for (int i = 0; i < this.buffEffects.size(); i++)
    {
      MainBuff localEffSpec;
      (localEffSpec = (MainBuff)this.buffEffects.get(i)).draw(paramPainter, this.posX, this.posY);
    }
  }
}
