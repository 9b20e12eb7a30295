package unnamed;

public class Monster
  extends Creature2
{
  public int hairId;
  public int moveDelay;
  public int mimicLevel;
  public int effectBckCount;
  public int moveChance = 24;
  public int roamRadius;
  public int followRange;
  public int directionStep;
  private int journeyLength;
  private long fireTick;
  private long Tick;
  private long restPauseCounter;
  
  // monster templates, keyed by id
  public static PropertyTable monsterCache;
  
  public boolean customTarget = false;
  public boolean hidden = false;
  public int retargetDelay;
  
  private long stayTick;
  
  public ObjectList effSpec = new ObjectList("MainMonster.vecEffMapSea");
  
  private ObjectList buffEffects = new ObjectList("MainMonster.vecEffElite");
  
  private int IdleCheckTick = 0;
  
  static
  {
    new ObjectList("MainMonster.vecCatalogyMonSter");
    monsterCache = new PropertyTable();
  }
  
  public Monster() {}
  
  public Monster(short paramShort, int paramInt1, int paramInt2)
  {
    this.charId = paramShort;
    this.homeX = paramInt1;
    this.homeY = paramInt2;
    this.weaponId = paramInt1;
    this.weaponFid = paramInt2;
    this.ageByte = 1;
  }
  
  /**
   * Returns null until the template for paramShort2 has loaded; template flags 1 selects Monster2,
   * any other value BasicMonster.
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
   * Draws only for moodByte 1 or 2. Each mood owns three frames, stepping every 3 ticks; moodByte
   * 2 at frameTick 7 gives frame 3 + 2 = 5.
   */
  public final void drawPowerEffect(Painter paramPainter, int paramInt)
  {
    if ((!this.invisible) && (!GameScreen2.lowGraphics)) {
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
        InterfaceRenderer.powerEffectSprite.drawFrame((this.moodByte - 1) * 3 + GameScreen2.frameTick / 3 % 3, this.cubeMnX + i, this.cubeMnY + paramInt, 0, 3, paramPainter);
      }
    }
  }
  
  /**
   * Per-frame update: timers, death trigger, movement, lazy loads, then state and animation.
   */
  public void onClose()
  {
    // bonusLeft counts down to -1 and stays there.
    if (this.bonusLeft >= 0) {
      this.bonusLeft -= 1;
    }
    if ((this.done) && (this.statusByte != 4))
    {
      this.statusByte = 4;
      this.fireTick = GameScreen2.lastFrameTime;
    }
    if (this.myPet == null) {
      getHairId();
    }
    // With bonusRight spent, a monster outside state 4 is forced into it after 21 counted frames.
    if (this.bonusRight <= 0)
    {
      if (this.statusByte != 4) {
        this.IdleCheckTick += 1;
      }
      if (this.IdleCheckTick > 20)
      {
        this.statusByte = 4;
        this.fireTick = GameScreen2.lastFrameTime;
        this.IdleCheckTick = 0;
      }
    }
    // Velocity is applied before the bounds check, so an x step off the map is pulled to the map
    // centre.
    this.cubeMnX += this.posX;
    this.cubeMnY += this.posY;
    if ((this.cubeMnX < 0) || (this.cubeMnX > GameScreen2.map.map_width)) {
      this.cubeMnX = GameScreen2.map.map_width / 2;
    }
    // periodically re-request the name until it has arrived
    if ((!this.nameLoaded) && (GameScreen2.frameTick % 20 == 0) && ((GameScreen2.lastFrameTime - this.nameRequestTime) / 1000L > 5L))
    {
      this.nameRequestTime = GameScreen2.lastFrameTime;
      PacketSender.getInstance().sendCmdMinus105(this.charId);
    }
    EntityDef localInventoryStats;
    // Applies the template once it has loaded; getPet may send a request again while waiting.
    if ((!this.readyFlag) && (GameScreen2.frameTick % 20 == 0) && ((localInventoryStats = getPet(this.hairId)).loaded)) {
      applyStats(localInventoryStats);
    }
    updateState();
    updateFrame();
    setDirectionFromScreenPosition(this.frameDelay);
  }
  
  /**
   * Only idle (0) or walking (1) monsters react: within three tiles they face the hud, and within
   * 24 px while idle homeX moves 24 px away from it.
   */
  public final void moveVertical()
  {
    if ((this.statusByte == 1) || (this.statusByte == 0))
    {
      int i;
      if ((i = distance(this.cubeMnX, this.cubeMnY, GameScreen.hud.cubeMnX, GameScreen.hud.cubeMnY)) < GameMap.tileSize * 3)
      {
        if (this.cubeMnX < GameScreen.hud.cubeMnX) {
          this.facing = 2;
        } else {
          this.facing = 0;
        }
      }
      if ((i < 24) && (this.statusByte == 0))
      {
        if (this.cubeMnX < GameScreen.hud.cubeMnX)
        {
          this.homeX = (this.cubeMnX - 24);
          return;
        }
        this.homeX = (this.cubeMnX + 24);
      }
    }
  }
  
  /**
   * Ages trail effects and drops each once version reaches 6 (6 / 2 = 3 > 2); the i-- keeps the
   * next element from being skipped.
   */
  public final void findLinkedItem()
  {
    SkillEffect localSkillEffect2;
    for (int i = 0; i < this.effSpec.size(); i++)
    {
      localSkillEffect2 = (SkillEffect)this.effSpec.elementAt(i);
      SkillEffect localSkillEffect1 = localSkillEffect2;
      localSkillEffect2.version += 1;
      if (localSkillEffect1.version / 2 > 2)
      {
        this.effSpec.remove(localSkillEffect1);
        i--;
      }
    }
    // A new trail mark is added every third frame while walking in path mode 4.
    if ((GameMap.pathMode == 4) && (!GameScreen2.lowGraphics) && (this.statusByte == 1) && (this.frameIndex % 3 == 0))
    {
      localSkillEffect2 = new SkillEffect(this.cubeMnX + this.posX, this.cubeMnY + this.posY);
      if (this.moveDirection == 2) {
        localSkillEffect2.startFrame = 2;
      } else
        localSkillEffect2.startFrame = 0;
      this.effSpec.add(localSkillEffect2);
    }
  }
  
  /**
   * Takes the next queued PathFollower; with an empty queue nothing changes. stayTick starts the
   * retargetDelay timeout checked in isShoeHidden.
   */
  public final void getHairId()
  {
    if (this.effectQueue.size() <= 0) {
      return;
    }
    this.myPet = ((PathFollower)this.effectQueue.elementAt(0));
    this.mySkill = this.myPet.destination;
    onTargetChanged();
    this.effectQueue.removeAt(0);
    this.stayTick = GameScreen2.lastFrameTime;
    // Without a custom target the path finishes at once against targetList.
    if (!this.customTarget)
    {
      this.myPet.originator = this.targetList;
      finishPath(this.myPet.originator, this.myPet.pathSteps);
    }
  }
  
  public final void drawSelected(Painter paramPainter)
  {
    paramPainter.drawImage(Creature2.shadowImage, this.cubeMnX, this.cubeMnY, 3);
  }
  
  /**
   * Templates are cached under the id's decimal string. A miss stores a placeholder and asks the
   * server; the request repeats once requestTime is over 20 whole seconds old (21000 ms counts,
   * 20999 does not).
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
      PacketSender.getInstance().sendCmd48((byte)1, (short)paramInt);
    }
    return localInventoryStats;
  }
  
  /**
   * Wander logic. Beyond 1.5 x roamRadius from the origin (roamRadius 40 gives 60) the monster
   * walks home, or is placed there if the origin is off screen.
   */
  public final void getEff1Id()
  {
    if (distance(this.cubeMnX, this.cubeMnY, this.originX, this.originY) > this.roamRadius + this.roamRadius / 2)
    {
      if ((!isSameWearing(this)) && (!isOnScreen(this.originX, this.originY, this.halfWidth, this.creatureHeight)))
      {
        this.cubeMnX = this.originX;
        this.cubeMnY = this.originY;
        this.homeX = this.originX;
        this.homeY = this.originY;
        return;
      }
      this.homeX = this.originX;
      this.homeY = this.originY;
      moveTowardTarget();
      return;
    }
    if ((!isSameWearing(this)) && (!isOnScreen(this.originX, this.originY, this.halfWidth, this.creatureHeight)))
    {
      this.cubeMnX = this.originX;
      this.cubeMnY = this.originY;
      this.homeX = this.originX;
      this.homeY = this.originY;
      return;
    }
    // Tick counts frames in the current state; state 4 keeps counting but makes no decisions.
    this.Tick += 1L;
    if (this.statusByte == 4) {
      return;
    }
    // While restPauseCounter is positive the monster is held idle and Tick stays at 0.
    if (this.restPauseCounter > 0L)
    {
      this.Tick = 0L;
      this.statusByte = 0;
      this.posX = 0;
      this.posY = 0;
      this.restPauseCounter -= 1L;
    }
    else if (distance(this.cubeMnX + this.posX, this.cubeMnY + this.posY, GameScreen.hud.cubeMnX, GameScreen.hud.cubeMnY) < 50)
    {
      // Near the hud a walk ends by a 1-in-20 chance after moveDelay / 3 ticks, or at the roam
      // edge, and the monster then faces the hud.
      if (this.statusByte == 1)
      {
        if (((this.Tick > this.moveDelay / 3) && (MathUtils.nextBounded(20) == 0)) || (distance(this.cubeMnX + this.posX, this.cubeMnY + this.posY, this.originX, this.originY) >= this.roamRadius - this.directionFreeTicks))
        {
          this.Tick = 0L;
          this.statusByte = 0;
          this.posX = 0;
          this.posY = 0;
          if (this.cubeMnX > GameScreen.hud.cubeMnX) {
            this.moveDirection = 0;
          } else {
            this.moveDirection = 2;
          }
        }
      }
      else if ((this.statusByte == 0) || (MathUtils.nextBounded(30) == 0))
      {
        this.posX = 0;
        this.posY = 0;
        // A walk started here uses a step 2 smaller than usual, and facing is then turned to the
        // hud.
        if (this.Tick > this.moveDelay)
        {
          this.Tick = 0L;
          this.statusByte = 1;
          this.moveDirection = MathUtils.nextBounded(4);
          getPartSprite(this.directionFreeTicks - 2);
        }
        if (this.cubeMnX > GameScreen.hud.cubeMnX) {
          this.moveDirection = 0;
        } else {
          this.moveDirection = 2;
        }
      }
    }
    else if (this.statusByte == 1)
    {
      // Away from the hud, walks end by a 1-in-moveChance chance after moveDelay / 2 ticks, or at
      // the roam edge.
      if (((this.Tick > this.moveDelay / 2) && (MathUtils.nextBounded(this.moveChance) == 0)) || (distance(this.cubeMnX + this.posX, this.cubeMnY + this.posY, this.originX, this.originY) >= this.roamRadius - this.directionFreeTicks))
      {
        this.Tick = 0L;
        this.statusByte = 0;
        this.posX = 0;
        this.posY = 0;
      }
    }
    else if (this.statusByte == 0)
    {
      this.posX = 0;
      this.posY = 0;
      if ((this.Tick > this.moveDelay / 2) || (MathUtils.nextBounded(this.moveChance) == 0))
      {
        this.Tick = 0L;
        this.statusByte = 1;
        this.moveDirection = MathUtils.nextBounded(4);
        getPartSprite(this.directionFreeTicks);
      }
    }
    // head back when wandered too far from the origin
    if (distance(this.cubeMnX, this.cubeMnY, this.originX, this.originY) > this.roamRadius)
    {
      // Steps back along whichever axis has the larger offset from the origin.
      if (MathUtils.abs(this.cubeMnX - this.originX) > MathUtils.abs(this.cubeMnY - this.originY))
      {
        if (this.cubeMnX > this.originX) {
          this.moveDirection = 0;
        } else {
          this.moveDirection = 2;
        }
      }
      else if (this.cubeMnY > this.originY) {
        this.moveDirection = 1;
      } else {
        this.moveDirection = 3;
      }
      getPartSprite(this.directionFreeTicks);
    }
  }

  /**
   * Sets velocity: paramInt along the chosen direction (0 = -x, 1 = -y, 2 = +x, 3 = +y) plus
   * sideways jitter i. Jitter larger than 1 costs one unit of main speed.
   */
  private void getPartSprite(int paramInt)
  {
    int i;
    if (MathUtils.abs(i = MathUtils.nextNonZeroSigned(3)) > 1) {
      paramInt--;
    }
    switch (this.moveDirection)
    {
    case 0: 
      this.posY = i;
      this.posX = (-paramInt);
      break;
    case 1: 
      this.posY = (-paramInt);
      this.posX = i;
      break;
    case 2: 
      this.posY = i;
      this.posX = paramInt;
      break;
    case 3: 
      this.posY = paramInt;
      this.posX = i;
    }
    // A purely vertical move is cancelled one time in three.
    if ((this.posX == 0) && (MathUtils.nextBounded(3) == 0))
    {
      this.Tick = 0L;
      this.statusByte = 0;
      this.posX = 0;
      this.posY = 0;
    }
    // moveDirection is reduced to a horizontal facing from the sign of posX; zero counts as 0.
    if (this.posX > 0) {
      this.moveDirection = 2;
    } else {
      this.moveDirection = 0;
    }
  }
  
  /**
   * Wander while following: a walk ends after moveDelay ticks or by a 1-in-16 chance, and the
   * monster turns toward mySkill.
   */
  public final void advanceBlink()
  {
    this.Tick += 1L;
    if (this.statusByte == 4) {
      return;
    }
    if (this.statusByte == 1)
    {
      if ((this.Tick > this.moveDelay) || (MathUtils.nextBounded(16) == 0))
      {
        this.Tick = 0L;
        this.statusByte = 0;
        this.posX = 0;
        this.posY = 0;
        if (this.mySkill != null)
        {
          if (this.cubeMnX > this.mySkill.cubeMnX) {
            this.moveDirection = 0;
          } else {
            this.moveDirection = 2;
          }
          return;
        }
      }
    }
    else if (this.statusByte == 0)
    {
      this.posX = 0;
      this.posY = 0;
      if ((this.Tick <= this.moveDelay / 2) && (MathUtils.nextBounded(12) != 0)) {
        return;
      }
      this.Tick = 0L;
      this.statusByte = 1;
      this.moveDirection = MathUtils.nextBounded(4);
      setSpeedForDirection(this.directionFreeTicks);
    }
  }
  
  /**
   * Follows myPet's destination. After retargetDelay ms since stayTick it gives up and finishes
   * against targetList; inside followRange it finishes normally.
   */
  public final void isShoeHidden()
  {
    if (this.myPet != null)
    {
      if (GameScreen2.lastFrameTime - this.stayTick > this.retargetDelay)
      {
        this.myPet.originator = this.targetList;
        finishPath(this.myPet.originator, this.myPet.pathSteps);
        return;
      }
      if (this.myPet.destination == null)
      {
        this.myPet = null;
        return;
      }
      this.homeX = this.myPet.destination.cubeMnX;
      this.homeY = this.myPet.destination.cubeMnY;
      if (distance(this.cubeMnX + this.posX, this.cubeMnY + this.posY, this.myPet.destination.cubeMnX, this.myPet.destination.cubeMnY) <= this.followRange)
      {
        finishPath(this.myPet.originator, this.myPet.pathSteps);
        return;
      }
      // A gap under 4 px on both axes counts as arrived.
      if ((MathUtils.abs(this.cubeMnX - this.homeX) >= 4) || (MathUtils.abs(this.cubeMnY - this.homeY) >= 4)) {
        advanceTowardTarget();
      }
    }
  }
  
  /**
   * When the course runs out (advance returns -1) the next queued path keeps the current status;
   * with none queued the monster goes idle.
   */
  public final void updatePath()
  {
    if (this.courseData != null)
    {
      int i;
      if ((i = this.courseData.advance()) != -1)
      {
        this.currentFrame = i;
        return;
      }
      this.courseData = null;
      if (this.myPet == null) {
        getHairId();
      }
      if (this.myPet != null) {
        return;
      }
    }
    this.statusByte = 0;
    idle();
  }

  /**
   * Respawn reset. flagByte 19 keeps its position; others are placed again near the origin.
   */
  public final void onDeath()
  {
    if (this.flagByte != 19) {
      moveHorizontal();
    }
    this.customTarget = false;
    this.mySkill = null;
    this.attacking = false;
    this.effectQueue.clear();
    this.actionQueue.clear();
    this.eventQueue.clear();
    resetEffects();
    if (this.hasImage == 0) {
      resetBody();
    }
    this.mimicLevel = 0;
    this.bonusLeft = -1;
    this.skillMode = 0;
    this.effectBckCount = 10;
    this.IdleCheckTick = 0;
    this.frameIndex = 0;
    this.statusByte = 0;
    this.Tick = 0L;
    this.done = false;
    this.courseOffset = 0;
    this.courseStage = 0;
    this.bonusRight = this.bonusRightMax;
    this.journeyLength = 0;
    this.directionStep = 0;
  }
  
  /**
   * Up to 15 random spots around the origin are tried, accepting a walk flag other than 1 or -1;
   * the 16th attempt falls back to the origin.
   */
  public void moveHorizontal()
  {
    int k = 0;
    boolean bool2;
    do
    {
      this.cubeMnX = (this.originX + MathUtils.nextNonZeroSigned(48));
      this.cubeMnY = (this.originY + MathUtils.nextNonZeroSigned(48));
      int i = GameScreen2.map.getWalkFlag(this.cubeMnX, this.cubeMnY);
      int j = (i != 1) && (i != -1) ? 1 : 0;
      bool2 = j != 0;
      if (++k > 15)
      {
        bool2 = true;
        this.cubeMnX = this.originX;
        this.cubeMnY = this.originY;
      }
    } while (!bool2);
  }
  
  /**
   * Death slide in state 4: mimicLevel counts frames and the body moves by
   * courseOffset/courseStage each frame.
   */
  public final void collectMatchingItems()
  {
    if (this.statusByte == 4)
    {
      this.mimicLevel += 1;
      if (!this.done)
      {
        this.cubeMnX += this.courseOffset;
        this.cubeMnY += this.courseStage;
        if (this.directionStep > 0)
        {
          // When the countdown runs out, journeyLength shrinks by 2 and each speed component moves
          // one step toward zero, not below magnitude 1.
          this.directionStep -= 3;
          if ((this.directionStep <= 0) && (this.journeyLength > 2))
          {
            this.journeyLength -= 2;
            this.directionStep = this.journeyLength;
            if (MathUtils.abs(this.courseOffset) > 1) {
              this.courseOffset -= this.courseOffset / MathUtils.abs(this.courseOffset);
            }
            if (MathUtils.abs(this.courseStage) > 1) {
              this.courseStage -= this.courseStage / MathUtils.abs(this.courseStage);
            }
          }
        }
        else
        {
          // With no countdown the slide halves each frame, e.g. 12, 6, 3, 1, 0.
          this.courseOffset >>= 1;
          this.courseStage >>= 1;
        }
        // After effectBckCount frames (10 after die) the effect spawns at mid-body once and done
        // stops the slide.
        if (this.mimicLevel >= this.effectBckCount)
        {
          GameScreen.spawnEffect((short)92, 0, this.cubeMnX, this.cubeMnY - this.creatureHeight / 2, (byte)this.moveDirection, this);
          this.done = true;
        }
      }
    }
  }
  
  /**
   * Checked every 10th frame: skillCastTime -2 never respawns, a positive value respawns that many
   * whole seconds after fireTick once done is set, and zero or below sets InterruptCheck.
   */
  public final void isPlayerControlled()
  {
    if (this.statusByte == 4)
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
          this.InterruptCheck = true;
        }
      }
      if (this.speechText != null) {
        this.speechText = null;
      }
    }
  }
  
  public void isFriendly()
  {
    if ((this.myPet == null) || (this.myPet.originator == null) || (this.myPet.pathSteps == null)) {
      return;
    }
    GameScreen.runPathEvent(this.myPet.originator, this, this.myPet.pathSteps);
    this.statusByte = 2;
    this.frameIndex = 0;
    this.myPet = null;
  }
  
  /**
   * Fires path events for the current follower and every queued one before draining the queue.
   */
  public final void die(Creature2 paramCreature2)
  {
    this.effectBckCount = 10;
    this.bonusRight = 0;
    this.statusByte = 4;
    this.fireTick = GameScreen2.lastFrameTime;
    resetBody();
    if ((this.myPet != null) && (this.myPet.pathSteps != null) && (this.targetList != null)) {
      GameScreen.runPathEvent(this.targetList, this, this.myPet.pathSteps);
    }
    while (0 < this.effectQueue.size())
    {
      this.myPet = ((PathFollower)this.effectQueue.elementAt(0));
      if ((this.myPet != null) && (this.myPet.pathSteps != null) && (this.targetList != null)) {
        GameScreen.runPathEvent(this.targetList, this, this.myPet.pathSteps);
      }
      this.effectQueue.remove(this.myPet);
    }
    this.myPet = null;
    // flagByte 19 has no knockback: two effects spawn and the death is done at once.
    if (this.flagByte == 19)
    {
      GameScreen.spawnEffect((short)110, 0, this.cubeMnX, this.cubeMnY - 30, (byte)this.moveDirection, this);
      GameScreen.spawnEffect((short)110, 0, this.cubeMnX, this.cubeMnY - 45, (byte)this.moveDirection, this);
      this.done = true;
      this.hDelay = 0L;
      return;
    }
    if (paramCreature2 == null) {
      return;
    }
    if (this.hasImage != 0)
    {
      super.die(paramCreature2);
      return;
    }
    short s = paramCreature2.charId;
    Creature2 localCreature2;
    if ((localCreature2 = findBySpriteId(s, (byte)0)) == null) {
      return;
    }
    // knock back away from the attacker, shrinking the push until it is short enough
    int i = this.cubeMnX - localCreature2.cubeMnX << 1;
    int j = this.cubeMnY - localCreature2.cubeMnY << 1;
    while (vectorLength(i, j) > 20)
    {
      i = (i << 1) / 3;
      j = (j << 1) / 3;
    }
    this.fireTick = GameScreen2.lastFrameTime;
    this.statusByte = 4;
    this.posX = 0;
    this.posY = 0;
    this.courseOffset = i;
    this.courseStage = j;
    this.directionStep = 0;
    this.journeyLength = 0;
    this.effectBckCount = 10;
    this.done = false;
  }
  
  public void finishPath(Quest questData, ObjectList f1stepList)
  {
    isFriendly();
  }
  
  /**
   * Marks a custom target so getHairId does not finish the queued path against targetList.
   */
  public final void queuePath(Quest questData, ObjectList f1stepList)
  {
    if (this.myPet != null) {
      this.myPet.stop();
    }
    this.effectQueue.add(new PathFollower(this, f1stepList, questData));
    this.customTarget = true;
  }
  
  /**
   * Ignored while dying, on a blocked map, or when already the hud's badge target with a full
   * mouse.
   */
  public final void select()
  {
    if ((this.statusByte == 4) || ((GameScreen2.map.isBlockedId()) || ((isFullMouse()) && (GameScreen.hud.badge == this.badge)))) {
      return;
    }
    GameScreen.hud.spawnEffects();
  }
  
  public final void repeatLastAction(int paramInt)
  {
    if ((this.statusByte == 4) || ((GameScreen2.map.isBlockedId()) || ((isFullMouse()) && (GameScreen.hud.badge == this.badge)))) {
      return;
    }
    GameScreen.hud.handleClicks(paramInt);
  }
  
  public final int getSubtype()
  {
    return this.flagByte;
  }
  
  public final void mergeSpecialEffects()
  {
    // Elite type 1 spawns effect 111 every 300 frames.
    if ((this.eliteType == 1) && (GameScreen2.frameTick % 300 == 0)) {
      GameScreen.spawnOwnedEffect((short)111, 0, this.cubeMnX, this.cubeMnY, this.charId, this.ageByte, (byte)this.moveDirection, this, 0);
    }
    for (int i = 0; i < this.buffEffects.size(); i++)
    {
      EffSpec localEffSpec;
      (localEffSpec = (EffSpec)this.buffEffects.elementAt(i)).paintAnimation();
    }
  }
  
  public final void drawEffects(Painter paramPainter)
  {
    for (int i = 0; i < this.buffEffects.size(); i++)
    {
      EffSpec localEffSpec;
      (localEffSpec = (EffSpec)this.buffEffects.elementAt(i)).drawFacingEffect(paramPainter, this.cubeMnX, this.cubeMnY);
    }
  }
}
