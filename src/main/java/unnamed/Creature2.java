/*
 * Holds one scene actor's wearing ids, position, movement and animation state, and draws it with
 * its name, icons and menus. The per-frame updates (onClose, think, tick, advanceFrame) add the
 * steps luck and maxHp to posX and posY, steer them toward homeX and homeY, and pick currentFrame
 * by state. They also age buffs, particles, movers and attached actions. paint draws shadow, buff
 * layers, particles and the body in a fixed order. drawParts places each wearing layer through the
 * static mapGrid table and the offsets of that part's ResourceCache entry. setWearing and
 * restoreWearing end with refreshBody, which keeps bodyHeight, bodyOffsetY and the overlay sprites
 * in step with the part ids.
 */
package unnamed;

/**
 * Scene actor with a wearable part set (effect, body, legs, hair, face, hand
 * and shield), the sprites derived from it, and its menus. Nearly every field is public and
 * mutable, so any holder of an instance can change it without checks.
 */
public class Creature2 extends InterfaceRenderer {
    // Some comments in this class still name members by the older names of the code they were written
    // for: icon is itemBag, shownHp is lostHitPoints, hp is direction, pkIcon is badge, direction is
    // buffCount, jumping is dead, updateDirection is updateHome, dead is done, LayerMapTable is
    // mapGrid, Graphics.scale is Painter.scale, frameCounter is auraFrameCount, getAuraId is
    // getEff1Id, uiScale is GameScreen2.luckBonus.
    /** Key passed to the player menu opened by {@link #showNameplate}. */
    public String itemKey = "";
    /** Name of this actor. */
    public String name = "";
    /**
     * One-shot text: updateSpeechBubble shows it through showText on the next onClose and then
     * sets it back to null.
     */
    public String guildText = null;
    public String noteText = "";
    /** Text of the first entry of the player menu. */
    public String descText = "";
    public static String[] labelNames;
    public static int labelCount = 0;
    /**
     * Identity used to match quests by chapterId or nextChapterId, to address packets and spawned
     * effects, and as the lookup key in findBySpriteId for every ageByte except 10.
     */
    public short charId;
    /**
     * Id handed to the Actor that think builds when it starts a state-2 dialog.
     */
    public short mpShort;
    /**
     * Lookup key that replaces charId for actors with ageByte 10, both in findBySpriteId and in
     * findByUid.
     */
    public short altSpriteId;
    public short defShort;
    /**
     * Frame arrays indexed by state; advanceFrame uses only their lengths to wrap frameIndex, and
     * does nothing but the increment while this is null.
     */
    public int[][] animFrames;
    /**
     * Its length replaces the state-0 frame count in advanceFrame when hasSeqFrames is set and the
     * call loops in state 0.
     */
    public int[] intList;
    public short[] shortList;
    public int[] idList;
    public FloatingLabel[] slotArray;
    public byte flagByte;
    /**
     * Part ids read by getPartSprite: slot 0 effectId, 1 legId, 2 bodyId, 3 hairId, 4 faceId, 5
     * handId, 6 shieldId; -1 means that slot draws nothing.
     */
    public short effectId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short hairId = -1;
    public short handId = -1;
    public short faceId = -1;
    public short shieldId = -1;
    /** Wearing set saved by {@link #setWearing}, put back by {@link #restoreWearing}. */
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedHandId = -1;
    public int posX;
    public int posY;
    /**
     * Position filled by loadTargetPos and used once by moveToTarget, which then sets both back to
     * -1; a negative value means no pending target.
     */
    private int expNext;
    private int expBase;
    /**
     * Subtracted from posX for every shadow, buff and body draw in paint and paintSimple, so it
     * shifts where the actor is drawn without moving it.
     */
    public int gold;
    /**
     * Height above posY; updateBounce lowers it each tick, and the name, the bar and the status
     * icons subtract it so they rise with the actor.
     */
    public int bounceHeight;
    public int strength;
    public int agility;
    /**
     * Swings by bobStep inside updateAi, turning back above 0 and below -50; onClose and paint use
     * bobOffset / 10, so the drawn lift spans about 0 to 5 pixels.
     */
    public int bobOffset;
    public int bobStep;
    /**
     * Added to posX (and maxHp to posY) once per onClose or think; the move helpers set them to
     * plus or minus curMp or to the exact remaining distance, so together they are the per-tick
     * step.
     */
    public int luck;
    public int maxHp;
    /**
     * Horizontal margin used by isSameWearing when it tests whether this actor lies inside the
     * camera view.
     */
    public int halfWidth;
    /**
     * Set by refreshBody to 52, 62 or 72 for ageByte 0; the name, the tooltip, the health bar and
     * the status icons are placed this far above posY.
     */
    public int bodyHeight;
    /**
     * Step per tick for walking and the snap tolerance of updateHome; applyScale derives it from
     * the luckBonus percentage.
     */
    public int curMp;
    /**
     * Vertical step used instead of curMp while isPlayerControlled holds, and by moveTowardTarget
     * for downward moves in path mode 4, with a belt, or in the main view.
     */
    public int attackPower;
    public int defensePower;
    public int magicPower;
    /**
     * Row of mapGrid that drawBody uses; stepFrame, tick, think, updatePath and advanceFrame
     * choose it, and it must stay within 0 to 61.
     */
    public int currentFrame;
    /**
     * When not -1, drawParts draws this frame instead for two drawParts calls and then clears it;
     * onClose sets 7 when emotion runs out.
     */
    public int overrideFrame = -1;
    /**
     * Target position: the move helpers step toward it, and updateHome stops the actor once both
     * axes are within curMp.
     */
    public int homeX;
    public int homeY;
    /**
     * Return point saved by resetHome; updateHome copies critRate and critDamage back into homeX
     * and homeY on the tick buffCount reads 0.
     */
    public int critRate;
    public int critDamage;
    /**
     * Its sign in think picks the wander direction and the exit edge: negative walks right and
     * ends past screenWidth + 30, positive walks left and ends below -30.
     */
    public int moveSpeed;
    public int directionFreeTicks;
    public int castSpeed;
    public int resistFire;
    public int originX;
    public int originY;
    public int resistDark;
    public int expRate;
    public int dropRate;
    public int goldRate;
    public int regenRate;
    /**
     * Width of the header panel in drawUnit; 60 until measureLabel runs, then at least 74.
     */
    private int barWidth = 60;
    public int labelWidth;
    /**
     * Countdown lowered in onClose while not negative; onDeath sets -1 so it stays idle, and the
     * tick it reads 0 updateHome sends the actor back to the point saved by resetHome.
     */
    public int buffCount = 0;
    private int eventTimer;
    /**
     * Shown in place of the name for kind 0 while GameScreen.showNumbers is on.
     */
    public int displayNumber;
    public int silenceTicks = 0;
    /**
     * The plain pk-mode name font is used only while this is 0 or less.
     */
    public int statusTimer;
    /**
     * burnTicks and freezeTicks are drawn either side of a dash in the drawUnit header when badge
     * is 11 to 13.
     */
    public int burnTicks;
    public int freezeTicks;
    public int shadowOffset = 0;
    /** Animation tick counter (blink cycle). */
    private int blinkTimer;
    public int rangeValue = 50;
    /**
     * aggroValue, animY, gravity, arcSpeedX and arcSpeedY hold the state-4 arc: startAttack seeds
     * them from the current position and updateArc advances them for 20 ticks.
     */
    public int aggroValue;
    public int animY;
    public int gravity;
    public int arcSpeedX;
    public int arcSpeedY;
    /**
     * Value passed with loseCount to drawHealthBar and to drawUnit's bar; onDeath resets it to
     * loseCount.
     */
    public int direction;
    /**
     * Trailing value of drawUnit's bar: onClose lowers it toward direction after a short delay and
     * snaps it to direction once it is not above.
     */
    public int lostHitPoints;
    public int mp;
    public int loseCount;
    public int maxMp;
    public int level;
    public int comboValue;
    public int chainValue;
    public int stackValue;
    public int chargeValue;
    public int energyValue;
    public int rageValue;
    /**
     * -1 hides the mood icon; render shows it only for 0 to 99, and drawMoodIcon picks animated
     * frames for 0 and 1 and fixed ones for 2, for 3 to 9 and for 10 and over.
     */
    public int mood = -1;
    /**
     * Mode read by tick: 0 idle frames, 1 moving frames, 2 dialog frames from updatePath, 3 reset
     * to 0 by resetState, 4 arc with frame 38, 5 fixed frame 60.
     */
    public int state;
    /**
     * Heading as used by setSpeedForDirection: 0 negative x, 1 negative y, 2 positive x, 3
     * positive y; updateFacing derives facing from it.
     */
    public int direction2;
    /**
     * 0 or 2, passed as the transform of sprite draws; drawParts draws the back layer order and
     * mirrored x offsets when it is 2.
     */
    public int facing;
    public int posX2;
    /**
     * Counter for updateFacing(int): each accepted call raises it, and reaching 10 jumps it to 25,
     * so the next 14 calls without a ±1 input pass before toggles are accepted again.
     */
    private int clickCount = 0;
    public int skillCastTime;
    public int stateValue = 0;
    public int animValue;
    public int pauseTicks3;
    /**
     * Ticks for which tick keeps dead set after handleCommand(1); tick returns early while it
     * counts down.
     */
    public int hitTimer;
    public int iconId;
    /**
     * Ticks spent in state 0, capped at 100 and reset to 0 in any other state; drawBody shows the
     * phase overlay from 35 on, flickering until 40.
     */
    private int hitCounter = 0;
    /**
     * Counts down in onClose; the tick it reaches 0 sets overrideFrame to 7.
     */
    public int emotion;
    public int frameIndex;
    /**
     * Passed by onClose to updateSpeechBubble as the tooltip's distance above bodyHeight.
     */
    public int frameRate = 30;
    /**
     * Countdown in onClose: at 1 the actor is moved to homeX and homeY, at 0 dead is cleared.
     */
    private int jumpTimer = 0;
    /**
     * Seconds after lastActionTime during which the safe icon shows; updateSafeTimer clears it
     * once that time has passed.
     */
    public int safeSeconds;
    public long lastActionTime = 0L;
    public long lastSaveTime = 0L;
    public int maxTicks = 60;
    /**
     * Seconds shown above the name while positive; onClose lowers it by one for each 1000 ms
     * elapsed since countdownTime.
     */
    public int countdown = -1;
    public byte kindByte = 0;
    public Actor inventory;
    public Creature2 parentUnit;
    public Mover equipment;
    public static ImageLoader2 shadowImage;
    private static ImageLoader2 shadowImage2;
    private static ImageLoader2 shadowImage3;
    public PropertyTable statusList = new PropertyTable();
    public Tooltip questLog;
    public PathFollower petData = null;
    /**
     * Frame source for state 2: updatePath takes frames from it until it returns -1 or 200 ticks
     * pass, then drops it.
     */
    public ActionState dialog;
    public byte nameColor;
    private byte classByte;
    public byte hasImage;
    /**
     * Number of bubbles drawn under the name; it also lowers the health bar by its 4-pixel offset.
     */
    public byte bubbleCount = 0;
    public byte elementByte = -1;
    /** Head Y offset set by {@link #refreshBody}. */
    public byte bodyOffsetY = 0;
    /**
     * Passed to the bar draws, and makes the effects spawned for effectKind 1 use variant 1 when
     * it is 4, else variant 0.
     */
    public byte colorId;
    /**
     * Picks the stock parts in drawParts and, for 2 to 5, the byteTables row kind - 2; kind 4 also
     * shortens the wait in updateIdleMode and changes how setWearing sets emblemByte.
     */
    public byte kind;
    /**
     * Actor category: 0 gets geometry from refreshBody and counts as able to act without
     * autoEffect, 1 uses drawShadowOfType and level-colored names, 2 a reduced header, 10 is
     * looked up by altSpriteId.
     */
    public byte ageByte;
    public byte moodByte;
    public byte alignByte;
    /**
     * -1 shows nothing, 0 to 10 an animated gemSet icon, 11 to 13 the pk icons, a taller drawUnit
     * header and, in pk mode, the plain name font.
     */
    public byte badge = -1;
    /**
     * 0 to 2 draw that potionSet frame in drawStatus; other values draw nothing.
     */
    public byte armorByte = -1;
    /**
     * Quest marker set by updateThreat, 0 for none and 1 to 3 by quest state; drawLeftIcon draws
     * it as a foodSet frame.
     */
    public byte helmByte;
    public byte glovesByte;
    public byte bootsByte;
    public byte ringByte = 0;
    public byte amuletByte = 0;
    /**
     * Nonzero makes isPlayerControlled true and runs the 250-tick idle exit in onClose; onClose
     * clears it, with applyScale(7, 7), when the actor stands on walk flag 0.
     */
    public byte beltByte;
    /**
     * 1 selects the second stock-part table in drawParts, or the actor's own parts when
     * ownPartsFlag is also nonzero.
     */
    public byte bodyType;
    public byte rightIcon;
    /**
     * 0 draws the face, 1 hides it, any other value draws it only while isLinked; drawAt passes
     * the face only for 0.
     */
    public byte faceMode = 0;
    public byte ownPartsFlag;
    public byte wingByte;
    public byte nameStyle = 0;
    public byte titleByte = 0;
    /**
     * getPartSprite uses the hair slot when this is 1 and the shield slot when it is 0.
     */
    public byte badgeByte = 0;
    /**
     * Set by setWearing from the hair id for kinds 2 and 4.
     */
    public byte emblemByte = 0;
    public byte rank = 0;
    /** Offsets set by {@link #setHeadId} for the current head id and scale. */
    private byte baseOffsetX;
    private byte offsetY;
    /**
     * Column of the 5x5 skillsIcon cell drawn on the effect layer; -1 turns that overlay off.
     */
    private byte hiddenByte3;
    /**
     * 0 is off; 1 to 5 select the shared effectSlots2 sprites drawn behind and in front of the
     * body, and 4 or more keeps them drawn whatever hitCounter is.
     */
    public byte actionPhase = 0;
    /**
     * rhand and lhand pick status rows: -1 none, 0 animated, 1 to 3 a fixed row; lhand is drawn
     * above rhand.
     */
    public byte rhand = -1;
    public byte lhand = -1;
    /** -1 by default, 1 for bodies 810 and 813. */
    public byte effectKind = -1;
    public long createdTime;
    /**
     * Ticks of the current arc; updateArc ends the arc at 20.
     */
    public long stateTimer;
    /**
     * Axis order for updateMovement: true steps along x first, false along y first;
     * updateFacing(int) toggles it.
     */
    private boolean dirtyFlag;
    /**
     * Skips body, buff and effect drawing in paint and the health bar; tick keeps it while
     * hitTimer runs and then clears it.
     */
    public boolean dead;
    /**
     * aliveFlag and activeFlag hide the hair and the leg slots while false; tick sets them back to
     * true on its next pass outside state 2.
     */
    public boolean aliveFlag = true;
    public boolean hostileFlag = false;
    public boolean activeFlag = true;
    public boolean hasSeqFrames = false;
    public boolean blockedFlag = false;
    /**
     * Makes startAttack seed the arc only once until onDeath clears it.
     */
    public boolean attacking = false;
    /**
     * Set by refreshBody for body 748; with faceMode 0 it drops the hand or the face layer
     * depending on iconId, and with other faceMode values it lets the face show.
     */
    private boolean isLinked = false;
    /**
     * Set when the arc ends or when think walks the actor past its exit edge; it also stops
     * updateArc.
     */
    public boolean done = false;
    /**
     * Makes findBySpriteId return null when it meets this actor, and canAct return true.
     */
    public boolean exiting = false;
    public boolean dead2 = false;
    /**
     * Enables footprints in tick; canAct holds for ageByte 0 only while this is false.
     */
    public boolean autoEffect = false;
    public boolean readyFlag = false;
    public boolean premiumFlag;
    /**
     * Keeps tick in state 1 even when both steps are zero.
     */
    public boolean bannedFlag;
    /**
     * Set by the thrown-ball effect (BossEnemy state 126) when the ball is sent back toward this creature.
     */
    public boolean hasModalOpen;
    /**
     * While non-null, an actor with zero steps stays in state 1 in tick and think.
     */
    public short[] path;
    public short[] effectIds;
    public ObjectList skillFires = new ObjectList("Mainobject.vecSkillFires");
    /**
     * Buffs kept one per buffId: addEffBuff replaces an entry with the same id, and updateBuffs
     * drops expired ones, restoring the wearing set for hidden ones.
     */
    public ObjectList buffEffects = new ObjectList("Mainobject.vecEffBuff");
    public ObjectList buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew");
    /**
     * Particle list: addTimedEffect keeps one particle per type and updateSpecialEffects removes
     * finished ones.
     */
    public ObjectList effSpec = new ObjectList("Mainobject.vecEffspec");
    public ObjectList tradeVec = new ObjectList("Mainobject.vecTrade");
    /**
     * Movers made by GameScreen.createEffect; onClose moves them and removes each whose visible
     * flag becomes true, and drawEffectsAt draws those whose timeLeft matches the layer.
     */
    private ObjectList effects = new ObjectList("Mainobject.veceffFas");
    /**
     * Pairs of handId (posX) and overlay sprite id (posY) scanned by getHairId.
     */
    public static LabeledPoint[] skillDefs;
    public static LabeledPoint[] effectDefs;
    public byte skillLevelByte = 0;
    public int skillCount = 0;
    public int effectCount = 0;
    public long effectTime = 0;
    public int comboCount = 0;
    public int hitCount = 0;
    /**
     * Shared by every instance; initJitter replaces the whole table.
     */
    public static int[][] jitterOffsets = {{5, 10}, {18, 9}, {24, 12}};
    public ClanMember clan;
    public ClanData effectBook;
    /**
     * Boat used only while its charId equals this charId and isPlayerControlled holds; onClose
     * then moves and places it, and paint draws it instead of the shadow.
     */
    public Boat itemBag;
    /**
     * ResourceDecoder attachments keyed by typeId; drawBody draws them behind and in front of the
     * body and hides the body while one of type 2 is present.
     */
    public ObjectList actions = new ObjectList();
    /**
     * lastFrameSwitch and emblemFrame animate a multi-frame clan emblem in drawClanEmblem.
     */
    private int lastFrameSwitch = 0;
    private int emblemFrame = 0;
    /**
     * Heading passed to itemBag.place; onClose does not update it while state is 2 or 4.
     */
    private int placedHeading = 0;
    public int idleTicks = 0;
    public long countdownTime;
    /**
     * Ticks until the next idle effect for effectKind 1; reloaded with a value from 10 to 34.
     */
    private int effectDelay = 0;
    /**
     * Fall speed for updateBounce, growing by 2 per tick while airborne.
     */
    private int bounceVelocity;
    /**
     * 62 frame rows of 7 part types, each {slot index, x offset, y offset}; drawParts adds the
     * offsets and that slot's spriteY and spriteZ to the actor position.
     */
    private static int[][][] mapGrid;
    /**
     * Frame sequence for state 0 and for moving with a boat; drawSprite indexes it by frameTick.
     */
    public int[] frameTable;
    /**
     * Frame sequence for state 1 without a boat.
     */
    public int[] effectSlots;
    public int[] itemSlots;
    /**
     * Head offsets for kinds 2 to 5 with two bytes per frame, x then y, so 124 entries cover 62
     * frames; drawParts applies them only while bodyOffsetY is nonzero.
     */
    private static byte[][] byteTables;
    /**
     * Shared by every instance and filled lazily; slot k always holds TiledSprite 371 + k, slots 0
     * to 4 drawn behind the body and 5 to 9 in front.
     */
    private static TiledSprite[] effectSlots2;
    /**
     * Frame count of the hand overlay; 0 means measure on the next draw, which then draws only the
     * base part.
     */
    public int animFrame2;
    private int frameIndex2;
    /**
     * auraFrameCount, actionIndex and frameCounter drive the body-layer overlay: frameCounter
     * steps every 4 frames through animTable row actionIndex, and a random row follows when it
     * runs out.
     */
    private int auraFrameCount;
    private int actionIndex;
    private int frameCounter;
    public int barFrameCount;
    /**
     * attackTick and haloRow are the same cursor pair for the hair or shield overlay, sized by
     * cooldown2.
     */
    private int attackTick;
    private int haloRow;
    /**
     * Blink stage from advanceBlink; values above 0 draw row barCursor - 1 of the blink overlay.
     */
    public int barCursor;
    private int effTimerB;
    private int cooldown2;
    /**
     * Sprite for bodies listed in codesA, placed by pathIndex and pathLength and animated through
     * pathStart.
     */
    private TiledSprite linkedEffect;
    private SizeTracker headSprite;
    private SizeTracker barImage;
    private SizeTracker auraImage;
    private SizeTracker effect2;
    private SizeTracker effect3;
    /**
     * Rows of overlay frame indices 0 to 2, each held for two steps; their lengths bound
     * frameCounter and attackTick.
     */
    private int[][] animTable;
    private int pathIndex;
    private int pathLength;
    private int linkedArg;
    private int pathGoal;
    private int pathStart;
    private static byte sharedFlagByte;
    /**
     * Bodies that carry the linked effect sprite 384.
     */
    public static short[] codesA;
    /**
     * Fallback returned by getHairId when no skillDefs entry matches handId; set by setHairId.
     */
    private short defaultWeapon;
    /**
     * Fallback of getEff1Id for bodies other than 719, 748 and 756; set by setEff1Id.
     */
    private short defaultSlot;
    private short eff2Id;
    private short eff3Id;
    /**
     * Head ids that get blink overlay 303 from advanceBlink.
     */
    public static short[] blinkIds;
    /**
     * Draw order of part slot codes: frontLayers for facing 0, backLayers for the mirrored side,
     * where hair and shield come before the effect, hand and face layers.
     */
    private int[] frontLayers;
    private int[] backLayers;
    /**
     * Shield ids for which getPartSprite swaps the hair and shield rules.
     */
    public static short[] codesC;
    /**
     * Part types of mapGrid row 0 used by drawWearing for its three codes.
     */
    private static int[] offsets;
    /**
     * Bodies that refreshBody raises by 6 pixels with bodyHeight 62, unless they are 950, 963 or
     * 972.
     */
    public static short[] bodyExcludeIds;
    /**
     * Head ids that set flagA, which keeps bodyOffsetY off the effect layer.
     */
    public static short[] blinkExcludeIds;
    private boolean flagA;
    /**
     * True while a hidden buff's wearing set is shown; refreshBody then uses the default geometry
     * and drawParts skips the body-layer aura.
     */
    private boolean flagB;
    /**
     * Counts dialog ends for the HUD actor; every third sends the position.
     */
    private int counterA;
    /**
     * Ticks in the current dialog; updatePath ends the dialog at 200.
     */
    public int counterB;
    /**
     * counterC, counterD and counterE run updateIdleMode: counterD counts ticks, counterE is the
     * phase and counterC the random wait; counterD also picks the skillsIcon row.
     */
    private int counterC;
    private int counterD;
    private int counterE;
    public byte layer;
    public byte laneByte;
    /**
     * hpDropStep and hpDropDelay pace the fall of lostHitPoints in onClose.
     */
    private int hpDropStep;
    private int hpDropDelay;

    static {
        // Builds mapGrid one frame at a time; each row lists {slot index, x, y} for the seven part
        // types, and drawParts reads part type 6 from column 3.
        int[][][] gridLocal = new int[62][][];
        int[][] gridRow = new int[7][];
        gridRow[0] = new int[]{0, -5, -42};
        gridRow[1] = new int[]{0, -11, -18};
        gridRow[2] = new int[]{0, -8, -30};
        gridRow[3] = new int[]{0, -15, -39};
        gridRow[4] = new int[]{0, -9, -44};
        gridRow[5] = new int[]{0, -8, -44};
        gridRow[6] = new int[]{0, -29, -57};
        gridLocal[0] = gridRow;
        int[][] gridRow2 = new int[7][];
        gridRow2[0] = new int[]{0, -5, -41};
        gridRow2[1] = new int[]{0, -11, -18};
        gridRow2[2] = new int[]{0, -8, -29};
        gridRow2[3] = new int[]{0, -15, -38};
        gridRow2[4] = new int[]{0, -9, -43};
        gridRow2[5] = new int[]{0, -8, -43};
        gridRow2[6] = new int[]{0, -29, -57};
        gridLocal[1] = gridRow2;
        int[][] gridRow3 = new int[7][];
        gridRow3[0] = new int[]{0, -11, -40};
        gridRow3[1] = new int[]{1, -18, -18};
        gridRow3[2] = new int[]{1, -11, -31};
        gridRow3[3] = new int[]{1, -18, -42};
        gridRow3[4] = new int[]{0, -15, -42};
        gridRow3[5] = new int[]{0, -14, -42};
        gridRow3[6] = new int[]{0, -29, -57};
        gridLocal[2] = gridRow3;
        int[][] gridRow4 = new int[7][];
        gridRow4[0] = new int[]{0, -11, -41};
        gridRow4[1] = new int[]{2, -6, -18};
        gridRow4[2] = new int[]{2, -7, -30};
        gridRow4[3] = new int[]{2, -14, -43};
        gridRow4[4] = new int[]{0, -15, -43};
        gridRow4[5] = new int[]{0, -14, -43};
        gridRow4[6] = new int[]{0, -29, -57};
        gridLocal[3] = gridRow4;
        int[][] gridRow5 = new int[7][];
        gridRow5[0] = new int[]{0, -11, -43};
        gridRow5[1] = new int[]{3, -6, -22};
        gridRow5[2] = new int[]{3, -17, -37};
        gridRow5[3] = new int[]{3, -17, -45};
        gridRow5[4] = new int[]{0, -15, -45};
        gridRow5[5] = new int[]{0, -14, -45};
        gridRow5[6] = new int[]{0, -29, -57};
        gridLocal[4] = gridRow5;
        int[][] gridRow6 = new int[7][];
        gridRow6[0] = new int[]{0, -11, -41};
        gridRow6[1] = new int[]{4, -14, -20};
        gridRow6[2] = new int[]{3, -17, -35};
        gridRow6[3] = new int[]{4, -17, -43};
        gridRow6[4] = new int[]{0, -15, -43};
        gridRow6[5] = new int[]{0, -14, -43};
        gridRow6[6] = new int[]{0, -29, -57};
        gridLocal[5] = gridRow6;
        int[][] gridRow7 = new int[7][];
        gridRow7[0] = new int[]{0, -11, -42};
        gridRow7[1] = new int[]{5, -5, -19};
        gridRow7[2] = new int[]{2, -7, -31};
        gridRow7[3] = new int[]{2, -14, -44};
        gridRow7[4] = new int[]{0, -15, -44};
        gridRow7[5] = new int[]{0, -14, -44};
        gridRow7[6] = new int[]{0, -29, -57};
        gridLocal[6] = gridRow7;
        int[][] gridRow8 = new int[7][];
        gridRow8[0] = new int[]{0, -11, -44};
        gridRow8[1] = new int[]{6, -9, -23};
        gridRow8[2] = new int[]{4, -13, -35};
        gridRow8[3] = new int[]{5, -17, -46};
        gridRow8[4] = new int[]{0, -15, -46};
        gridRow8[5] = new int[]{0, -14, -46};
        gridRow8[6] = new int[]{0, -29, -57};
        gridLocal[7] = gridRow8;
        int[][] gridRow9 = new int[7][];
        gridRow9[0] = new int[]{1, -7, -40};
        gridRow9[1] = new int[]{7, -12, -17};
        gridRow9[2] = new int[]{5, -15, -29};
        gridRow9[3] = new int[]{6, -22, -47};
        gridRow9[4] = new int[]{0, -11, -42};
        gridRow9[5] = new int[]{0, -10, -42};
        gridRow9[6] = new int[]{0, -29, -57};
        gridLocal[8] = gridRow9;
        int[][] gridRow10 = new int[7][];
        gridRow10[0] = new int[]{1, -7, -39};
        gridRow10[1] = new int[]{7, -12, -17};
        gridRow10[2] = new int[]{5, -15, -28};
        gridRow10[3] = new int[]{6, -22, -46};
        gridRow10[4] = new int[]{0, -11, -41};
        gridRow10[5] = new int[]{0, -10, -41};
        gridRow10[6] = new int[]{0, -29, -57};
        gridLocal[9] = gridRow10;
        int[][] gridRow11 = new int[7][];
        gridRow11[0] = new int[]{3, -6, -39};
        gridRow11[1] = new int[]{7, -12, -17};
        gridRow11[2] = new int[]{5, -15, -28};
        gridRow11[3] = new int[]{6, -22, -46};
        gridRow11[4] = new int[]{0, -10, -41};
        gridRow11[5] = new int[]{0, -9, -41};
        gridRow11[6] = new int[]{0, -29, -57};
        gridLocal[10] = gridRow11;
        int[][] gridRow12 = new int[7][];
        gridRow12[0] = new int[]{2, -7, -42};
        gridRow12[1] = new int[]{6, -9, -18};
        gridRow12[2] = new int[]{5, -15, -31};
        gridRow12[3] = new int[]{7, -22, -43};
        gridRow12[4] = new int[]{0, -11, -44};
        gridRow12[5] = new int[]{0, -10, -44};
        gridRow12[6] = new int[]{0, -29, -57};
        gridLocal[11] = gridRow12;
        int[][] gridRow13 = new int[7][];
        gridRow13[0] = new int[]{1, -7, -41};
        gridRow13[1] = new int[]{5, -4, -16};
        gridRow13[2] = new int[]{5, -15, -30};
        gridRow13[3] = new int[]{8, -22, -42};
        gridRow13[4] = new int[]{0, -11, -43};
        gridRow13[5] = new int[]{0, -10, -43};
        gridRow13[6] = new int[]{0, -29, -57};
        gridLocal[12] = gridRow13;
        int[][] gridRow14 = new int[7][];
        gridRow14[0] = new int[]{1, -10, -41};
        gridRow14[1] = new int[]{8, -17, -18};
        gridRow14[2] = new int[]{2, -6, -30};
        gridRow14[3] = new int[]{9, -18, -32};
        gridRow14[4] = new int[]{0, -14, -43};
        gridRow14[5] = new int[]{0, -13, -43};
        gridRow14[6] = new int[]{0, -29, -57};
        gridLocal[13] = gridRow14;
        int[][] gridRow15 = new int[7][];
        gridRow15[0] = new int[]{1, -10, -42};
        gridRow15[1] = new int[]{6, -8, -18};
        gridRow15[2] = new int[]{2, -6, -31};
        gridRow15[3] = new int[]{9, -18, -33};
        gridRow15[4] = new int[]{0, -14, -44};
        gridRow15[5] = new int[]{0, -13, -44};
        gridRow15[6] = new int[]{0, -29, -57};
        gridLocal[14] = gridRow15;
        int[][] gridRow16 = new int[7][];
        gridRow16[0] = new int[]{2, -13, -39};
        gridRow16[1] = new int[]{9, -21, -18};
        gridRow16[2] = new int[]{6, -19, -28};
        gridRow16[3] = new int[]{10, -1, -31};
        gridRow16[4] = new int[]{0, -17, -41};
        gridRow16[5] = new int[]{0, -16, -41};
        gridRow16[6] = new int[]{0, -29, -57};
        gridLocal[15] = gridRow16;
        int[][] gridRow17 = new int[7][];
        gridRow17[0] = new int[]{2, -13, -39};
        gridRow17[1] = new int[]{14, -9, -18};
        gridRow17[2] = new int[]{6, -19, -28};
        gridRow17[3] = new int[]{10, -1, -31};
        gridRow17[4] = new int[]{0, -17, -41};
        gridRow17[5] = new int[]{0, -16, -41};
        gridRow17[6] = new int[]{0, -29, -57};
        gridLocal[16] = gridRow17;
        int[][] gridRow18 = new int[7][];
        gridRow18[0] = new int[]{4, -13, -40};
        gridRow18[1] = new int[]{9, -21, -18};
        gridRow18[2] = new int[]{7, -19, -29};
        gridRow18[3] = new int[]{11, 5, -17};
        gridRow18[4] = new int[]{1, -17, -42};
        gridRow18[5] = new int[]{1, -16, -42};
        gridRow18[6] = new int[]{0, -29, -57};
        gridLocal[17] = gridRow18;
        int[][] gridRow19 = new int[7][];
        gridRow19[0] = new int[]{4, -13, -40};
        gridRow19[1] = new int[]{14, -9, -18};
        gridRow19[2] = new int[]{7, -19, -29};
        gridRow19[3] = new int[]{11, 5, -17};
        gridRow19[4] = new int[]{1, -17, -42};
        gridRow19[5] = new int[]{1, -16, -42};
        gridRow19[6] = new int[]{0, -29, -57};
        gridLocal[18] = gridRow19;
        int[][] gridRow20 = new int[7][];
        gridRow20[0] = new int[]{1, -10, -41};
        gridRow20[1] = new int[]{8, -17, -18};
        gridRow20[2] = new int[]{8, -2, -46};
        gridRow20[3] = new int[]{12, -9, -55};
        gridRow20[4] = new int[]{0, -14, -43};
        gridRow20[5] = new int[]{0, -13, -43};
        gridRow20[6] = new int[]{0, -29, -57};
        gridLocal[19] = gridRow20;
        int[][] gridRow21 = new int[7][];
        gridRow21[0] = new int[]{1, -10, -41};
        gridRow21[1] = new int[]{6, -8, -18};
        gridRow21[2] = new int[]{8, -2, -46};
        gridRow21[3] = new int[]{12, -9, -55};
        gridRow21[4] = new int[]{0, -14, -43};
        gridRow21[5] = new int[]{0, -13, -43};
        gridRow21[6] = new int[]{0, -29, -57};
        gridLocal[20] = gridRow21;
        int[][] gridRow22 = new int[7][];
        gridRow22[0] = new int[]{1, -10, -41};
        gridRow22[1] = new int[]{8, -17, -18};
        gridRow22[2] = new int[]{9, -2, -48};
        gridRow22[3] = new int[]{13, -4, -56};
        gridRow22[4] = new int[]{0, -14, -43};
        gridRow22[5] = new int[]{0, -13, -43};
        gridRow22[6] = new int[]{0, -29, -57};
        gridLocal[21] = gridRow22;
        int[][] gridRow23 = new int[7][];
        gridRow23[0] = new int[]{1, -10, -41};
        gridRow23[1] = new int[]{6, -8, -18};
        gridRow23[2] = new int[]{9, -2, -48};
        gridRow23[3] = new int[]{13, -4, -56};
        gridRow23[4] = new int[]{0, -14, -43};
        gridRow23[5] = new int[]{0, -13, -43};
        gridRow23[6] = new int[]{0, -29, -57};
        gridLocal[22] = gridRow23;
        int[][] gridRow24 = new int[7][];
        gridRow24[0] = new int[]{1, -12, -39};
        gridRow24[1] = new int[]{8, -17, -18};
        gridRow24[2] = new int[]{10, -4, -32};
        gridRow24[3] = new int[]{14, 4, -50};
        gridRow24[4] = new int[]{0, -16, -41};
        gridRow24[5] = new int[]{0, -15, -41};
        gridRow24[6] = new int[]{0, -29, -57};
        gridLocal[23] = gridRow24;
        int[][] gridRow25 = new int[7][];
        gridRow25[0] = new int[]{1, -12, -39};
        gridRow25[1] = new int[]{6, -8, -18};
        gridRow25[2] = new int[]{10, -4, -32};
        gridRow25[3] = new int[]{14, 4, -50};
        gridRow25[4] = new int[]{0, -16, -41};
        gridRow25[5] = new int[]{0, -15, -41};
        gridRow25[6] = new int[]{0, -29, -57};
        gridLocal[24] = gridRow25;
        int[][] gridRow26 = new int[7][];
        gridRow26[0] = new int[]{2, -10, -40};
        gridRow26[1] = new int[]{9, -21, -18};
        gridRow26[2] = new int[]{11, -18, -29};
        gridRow26[3] = new int[]{15, 5, -17};
        gridRow26[4] = new int[]{0, -14, -42};
        gridRow26[5] = new int[]{0, -13, -42};
        gridRow26[6] = new int[]{0, -29, -57};
        gridLocal[25] = gridRow26;
        int[][] gridRow27 = new int[7][];
        gridRow27[0] = new int[]{2, -10, -40};
        gridRow27[1] = new int[]{14, -9, -18};
        gridRow27[2] = new int[]{11, -18, -29};
        gridRow27[3] = new int[]{15, 5, -17};
        gridRow27[4] = new int[]{0, -14, -42};
        gridRow27[5] = new int[]{0, -13, -42};
        gridRow27[6] = new int[]{0, -29, -57};
        gridLocal[26] = gridRow27;
        int[][] gridRow28 = new int[7][];
        gridRow28[0] = new int[]{1, -5, -44};
        gridRow28[1] = new int[]{10, -21, -27};
        gridRow28[2] = new int[]{12, -9, -32};
        gridRow28[3] = new int[]{16, -16, -41};
        gridRow28[4] = new int[]{0, -9, -46};
        gridRow28[5] = new int[]{0, -8, -46};
        gridRow28[6] = new int[]{0, -29, -57};
        gridLocal[27] = gridRow28;
        int[][] gridRow29 = new int[7][];
        gridRow29[0] = new int[]{2, -7, -44};
        gridRow29[1] = new int[]{11, -23, -29};
        gridRow29[2] = new int[]{13, -12, -32};
        gridRow29[3] = new int[]{17, -17, -41};
        gridRow29[4] = new int[]{0, -11, -46};
        gridRow29[5] = new int[]{0, -10, -46};
        gridRow29[6] = new int[]{0, -29, -57};
        gridLocal[28] = gridRow29;
        int[][] gridRow30 = new int[7][];
        gridRow30[0] = new int[]{2, -7, -44};
        gridRow30[1] = new int[]{12, -28, -25};
        gridRow30[2] = new int[]{13, -12, -32};
        gridRow30[3] = new int[]{17, -17, -41};
        gridRow30[4] = new int[]{0, -11, -46};
        gridRow30[5] = new int[]{0, -10, -46};
        gridRow30[6] = new int[]{0, -29, -57};
        gridLocal[29] = gridRow30;
        int[][] gridRow31 = new int[7][];
        gridRow31[0] = new int[]{2, -7, -44};
        gridRow31[1] = new int[]{13, -17, -37};
        gridRow31[2] = new int[]{13, -12, -32};
        gridRow31[3] = new int[]{17, -17, -41};
        gridRow31[4] = new int[]{0, -11, -46};
        gridRow31[5] = new int[]{0, -10, -46};
        gridRow31[6] = new int[]{0, -29, -57};
        gridLocal[30] = gridRow31;
        int[][] gridRow32 = new int[7][];
        gridRow32[0] = new int[]{1, -7, -41};
        gridRow32[1] = new int[]{8, -17, -18};
        gridRow32[2] = new int[]{14, -16, -29};
        gridRow32[3] = new int[]{18, -25, -42};
        gridRow32[4] = new int[]{0, -11, -43};
        gridRow32[5] = new int[]{0, -10, -43};
        gridRow32[6] = new int[]{0, -29, -57};
        gridLocal[31] = gridRow32;
        int[][] gridRow33 = new int[7][];
        gridRow33[0] = new int[]{1, -7, -41};
        gridRow33[1] = new int[]{14, -9, -17};
        gridRow33[2] = new int[]{14, -16, -29};
        gridRow33[3] = new int[]{18, -25, -42};
        gridRow33[4] = new int[]{0, -11, -43};
        gridRow33[5] = new int[]{0, -10, -43};
        gridRow33[6] = new int[]{0, -29, -57};
        gridLocal[32] = gridRow33;
        int[][] gridRow34 = new int[7][];
        gridRow34[0] = new int[]{1, -4, -41};
        gridRow34[1] = new int[]{8, -17, -18};
        gridRow34[2] = new int[]{15, -11, -34};
        gridRow34[3] = new int[]{19, -16, -47};
        gridRow34[4] = new int[]{0, -8, -43};
        gridRow34[5] = new int[]{0, -7, -43};
        gridRow34[6] = new int[]{0, -29, -57};
        gridLocal[33] = gridRow34;
        int[][] gridRow35 = new int[7][];
        gridRow35[0] = new int[]{1, -4, -41};
        gridRow35[1] = new int[]{14, -9, -17};
        gridRow35[2] = new int[]{15, -11, -34};
        gridRow35[3] = new int[]{19, -16, -47};
        gridRow35[4] = new int[]{0, -8, -43};
        gridRow35[5] = new int[]{0, -7, -43};
        gridRow35[6] = new int[]{0, -29, -57};
        gridLocal[34] = gridRow35;
        int[][] gridRow36 = new int[7][];
        gridRow36[0] = new int[]{1, -7, -41};
        gridRow36[1] = new int[]{8, -17, -18};
        gridRow36[2] = new int[]{16, -19, -30};
        gridRow36[3] = new int[]{20, -28, -43};
        gridRow36[4] = new int[]{0, -11, -43};
        gridRow36[5] = new int[]{0, -10, -43};
        gridRow36[6] = new int[]{0, -29, -57};
        gridLocal[35] = gridRow36;
        int[][] gridRow37 = new int[7][];
        gridRow37[0] = new int[]{1, -7, -41};
        gridRow37[1] = new int[]{14, -9, -17};
        gridRow37[2] = new int[]{16, -19, -30};
        gridRow37[3] = new int[]{20, -28, -43};
        gridRow37[4] = new int[]{0, -11, -43};
        gridRow37[5] = new int[]{0, -10, -43};
        gridRow37[6] = new int[]{0, -29, -57};
        gridLocal[36] = gridRow37;
        int[][] gridRow38 = new int[7][];
        gridRow38[0] = new int[]{1, -4, -41};
        gridRow38[1] = new int[]{8, -17, -18};
        gridRow38[2] = new int[]{17, -15, -34};
        gridRow38[3] = new int[]{21, -20, -48};
        gridRow38[4] = new int[]{0, -8, -43};
        gridRow38[5] = new int[]{0, -7, -43};
        gridRow38[6] = new int[]{0, -29, -57};
        gridLocal[37] = gridRow38;
        int[][] gridRow39 = new int[7][];
        gridRow39[0] = new int[]{1, -4, -41};
        gridRow39[1] = new int[]{14, -9, -17};
        gridRow39[2] = new int[]{17, -15, -34};
        gridRow39[3] = new int[]{21, -20, -48};
        gridRow39[4] = new int[]{0, -8, -43};
        gridRow39[5] = new int[]{0, -7, -43};
        gridRow39[6] = new int[]{0, -29, -57};
        gridLocal[38] = gridRow39;
        int[][] gridRow40 = new int[7][];
        gridRow40[0] = new int[]{2, -7, -41};
        gridRow40[1] = new int[]{8, -17, -18};
        gridRow40[2] = new int[]{18, -13, -29};
        gridRow40[3] = new int[]{22, -26, -31};
        gridRow40[4] = new int[]{0, -11, -43};
        gridRow40[5] = new int[]{0, -10, -43};
        gridRow40[6] = new int[]{0, -29, -57};
        gridLocal[39] = gridRow40;
        int[][] gridRow41 = new int[7][];
        gridRow41[0] = new int[]{2, -7, -41};
        gridRow41[1] = new int[]{14, -9, -17};
        gridRow41[2] = new int[]{18, -13, -29};
        gridRow41[3] = new int[]{22, -26, -31};
        gridRow41[4] = new int[]{0, -11, -43};
        gridRow41[5] = new int[]{0, -10, -43};
        gridRow41[6] = new int[]{0, -29, -57};
        gridLocal[40] = gridRow41;
        int[][] gridRow42 = new int[7][];
        gridRow42[0] = new int[]{2, -2, -41};
        gridRow42[1] = new int[]{9, -19, -18};
        gridRow42[2] = new int[]{19, -9, -29};
        gridRow42[3] = new int[]{23, -19, -39};
        gridRow42[4] = new int[]{0, -6, -43};
        gridRow42[5] = new int[]{0, -5, -43};
        gridRow42[6] = new int[]{0, -29, -57};
        gridLocal[41] = gridRow42;
        int[][] gridRow43 = new int[7][];
        gridRow43[0] = new int[]{2, -2, -41};
        gridRow43[1] = new int[]{14, -8, -17};
        gridRow43[2] = new int[]{19, -9, -29};
        gridRow43[3] = new int[]{23, -19, -39};
        gridRow43[4] = new int[]{0, -6, -43};
        gridRow43[5] = new int[]{0, -5, -43};
        gridRow43[6] = new int[]{0, -29, -57};
        gridLocal[42] = gridRow43;
        int[][] gridRow44 = new int[7][];
        gridRow44[0] = new int[]{1, -13, -39};
        gridRow44[1] = new int[]{1, -18, -17};
        gridRow44[2] = new int[]{10, -5, -32};
        gridRow44[3] = new int[]{14, 3, -50};
        gridRow44[4] = new int[]{0, -17, -41};
        gridRow44[5] = new int[]{0, -16, -41};
        gridRow44[6] = new int[]{0, -29, -57};
        gridLocal[43] = gridRow44;
        int[][] gridRow45 = new int[7][];
        gridRow45[0] = new int[]{1, -13, -40};
        gridRow45[1] = new int[]{2, -6, -18};
        gridRow45[2] = new int[]{10, -5, -33};
        gridRow45[3] = new int[]{14, 3, -51};
        gridRow45[4] = new int[]{0, -17, -42};
        gridRow45[5] = new int[]{0, -16, -42};
        gridRow45[6] = new int[]{0, -29, -57};
        gridLocal[44] = gridRow45;
        int[][] gridRow46 = new int[7][];
        gridRow46[0] = new int[]{1, -13, -42};
        gridRow46[1] = new int[]{3, -6, -22};
        gridRow46[2] = new int[]{10, -5, -35};
        gridRow46[3] = new int[]{14, 3, -53};
        gridRow46[4] = new int[]{0, -17, -44};
        gridRow46[5] = new int[]{0, -16, -44};
        gridRow46[6] = new int[]{0, -29, -57};
        gridLocal[45] = gridRow46;
        int[][] gridRow47 = new int[7][];
        gridRow47[0] = new int[]{1, -13, -40};
        gridRow47[1] = new int[]{4, -14, -19};
        gridRow47[2] = new int[]{10, -5, -33};
        gridRow47[3] = new int[]{14, 3, -51};
        gridRow47[4] = new int[]{0, -17, -42};
        gridRow47[5] = new int[]{0, -16, -42};
        gridRow47[6] = new int[]{0, -29, -57};
        gridLocal[46] = gridRow47;
        int[][] gridRow48 = new int[7][];
        gridRow48[0] = new int[]{1, -13, -41};
        gridRow48[1] = new int[]{5, -5, -19};
        gridRow48[2] = new int[]{10, -5, -34};
        gridRow48[3] = new int[]{14, 3, -52};
        gridRow48[4] = new int[]{0, -17, -43};
        gridRow48[5] = new int[]{0, -16, -43};
        gridRow48[6] = new int[]{0, -29, -57};
        gridLocal[47] = gridRow48;
        int[][] gridRow49 = new int[7][];
        gridRow49[0] = new int[]{1, -13, -44};
        gridRow49[1] = new int[]{6, -9, -23};
        gridRow49[2] = new int[]{10, -5, -37};
        gridRow49[3] = new int[]{14, 3, -55};
        gridRow49[4] = new int[]{0, -17, -46};
        gridRow49[5] = new int[]{0, -16, -46};
        gridRow49[6] = new int[]{0, -29, -57};
        gridLocal[48] = gridRow49;
        int[][] gridRow50 = new int[7][];
        gridRow50[0] = new int[]{3, -3, -41};
        gridRow50[1] = new int[]{8, -17, -18};
        gridRow50[2] = new int[]{17, -14, -34};
        gridRow50[3] = new int[]{21, -19, -48};
        gridRow50[4] = new int[]{0, -7, -43};
        gridRow50[5] = new int[]{0, -6, -43};
        gridRow50[6] = new int[]{0, -29, -57};
        gridLocal[49] = gridRow50;
        int[][] gridRow51 = new int[7][];
        gridRow51[0] = new int[]{3, -4, -41};
        gridRow51[1] = new int[]{14, -9, -17};
        gridRow51[2] = new int[]{17, -15, -34};
        gridRow51[3] = new int[]{21, -20, -48};
        gridRow51[4] = new int[]{0, -8, -43};
        gridRow51[5] = new int[]{0, -7, -43};
        gridRow51[6] = new int[]{0, -29, -57};
        gridLocal[50] = gridRow51;
        int[][] gridRow52 = new int[7][];
        gridRow52[0] = new int[]{3, -4, -42};
        gridRow52[1] = new int[]{5, -5, -19};
        gridRow52[2] = new int[]{17, -15, -35};
        gridRow52[3] = new int[]{21, -20, -49};
        gridRow52[4] = new int[]{0, -8, -44};
        gridRow52[5] = new int[]{0, -7, -44};
        gridRow52[6] = new int[]{0, -29, -57};
        gridLocal[51] = gridRow52;
        int[][] gridRow53 = new int[7][];
        gridRow53[0] = new int[]{2, -13, -39};
        gridRow53[1] = new int[]{1, -18, -17};
        gridRow53[2] = new int[]{6, -19, -28};
        gridRow53[3] = new int[]{10, -1, -31};
        gridRow53[4] = new int[]{0, -17, -41};
        gridRow53[5] = new int[]{0, -16, -41};
        gridRow53[6] = new int[]{0, -29, -57};
        gridLocal[52] = gridRow53;
        int[][] gridRow54 = new int[7][];
        gridRow54[0] = new int[]{4, -13, -40};
        gridRow54[1] = new int[]{1, -18, -17};
        gridRow54[2] = new int[]{7, -19, -29};
        gridRow54[3] = new int[]{11, 5, -17};
        gridRow54[4] = new int[]{1, -17, -42};
        gridRow54[5] = new int[]{1, -16, -42};
        gridRow54[6] = new int[]{0, -29, -57};
        gridLocal[53] = gridRow54;
        int[][] gridRow55 = new int[7][];
        gridRow55[0] = new int[]{2, -10, -40};
        gridRow55[1] = new int[]{1, -18, -17};
        gridRow55[2] = new int[]{11, -18, -29};
        gridRow55[3] = new int[]{15, 5, -17};
        gridRow55[4] = new int[]{0, -14, -42};
        gridRow55[5] = new int[]{0, -13, -42};
        gridRow55[6] = new int[]{0, -29, -57};
        gridLocal[54] = gridRow55;
        int[][] gridRow56 = new int[7][];
        gridRow56[0] = new int[]{0, -17, -44};
        gridRow56[1] = new int[]{11, -23, -29};
        gridRow56[2] = new int[]{4, -19, -35};
        gridRow56[3] = new int[]{5, -23, -46};
        gridRow56[4] = new int[]{0, -21, -46};
        gridRow56[5] = new int[]{0, -20, -46};
        gridRow56[6] = new int[]{0, -29, -57};
        gridLocal[55] = gridRow56;
        int[][] gridRow57 = new int[7][];
        gridRow57[0] = new int[]{2, -15, -44};
        gridRow57[1] = new int[]{12, -28, -25};
        gridRow57[2] = new int[]{4, -18, -34};
        gridRow57[3] = new int[]{5, -22, -45};
        gridRow57[4] = new int[]{0, -19, -46};
        gridRow57[5] = new int[]{0, -18, -46};
        gridRow57[6] = new int[]{0, -29, -57};
        gridLocal[56] = gridRow57;
        int[][] gridRow58 = new int[7][];
        gridRow58[0] = new int[]{2, -20, -43};
        gridRow58[1] = new int[]{12, -28, -25};
        gridRow58[2] = new int[]{6, -26, -32};
        gridRow58[3] = new int[]{10, -8, -35};
        gridRow58[4] = new int[]{0, -24, -45};
        gridRow58[5] = new int[]{0, -23, -45};
        gridRow58[6] = new int[]{0, -29, -57};
        gridLocal[57] = gridRow58;
        int[][] gridRow59 = new int[7][];
        gridRow59[0] = new int[]{4, -19, -44};
        gridRow59[1] = new int[]{12, -28, -25};
        gridRow59[2] = new int[]{7, -25, -33};
        gridRow59[3] = new int[]{11, -1, -21};
        gridRow59[4] = new int[]{1, -23, -46};
        gridRow59[5] = new int[]{1, -22, -46};
        gridRow59[6] = new int[]{0, -29, -57};
        gridLocal[58] = gridRow59;
        int[][] gridRow60 = new int[7][];
        gridRow60[0] = new int[]{4, -19, -44};
        gridRow60[1] = new int[]{11, -23, -29};
        gridRow60[2] = new int[]{7, -25, -33};
        gridRow60[3] = new int[]{11, -1, -21};
        gridRow60[4] = new int[]{1, -23, -46};
        gridRow60[5] = new int[]{1, -22, -46};
        gridRow60[6] = new int[]{0, -29, -57};
        gridLocal[59] = gridRow60;
        int[][] gridRow61 = new int[7][];
        gridRow61[0] = new int[]{1, -11, -40};
        gridRow61[1] = new int[]{14, -9, -18};
        gridRow61[2] = new int[]{1, -11, -31};
        gridRow61[3] = new int[]{1, -18, -42};
        gridRow61[4] = new int[]{0, -15, -42};
        gridRow61[5] = new int[]{0, -14, -42};
        gridRow61[6] = new int[]{0, -29, -57};
        gridLocal[60] = gridRow61;
        int[][] gridRow62 = new int[7][];
        gridRow62[0] = new int[]{1, -8, -42};
        gridRow62[1] = new int[]{0, -11, -18};
        gridRow62[2] = new int[]{5, -16, -31};
        gridRow62[3] = new int[]{6, -23, -49};
        gridRow62[4] = new int[]{0, -12, -44};
        gridRow62[5] = new int[]{0, -11, -44};
        gridRow62[6] = new int[]{0, -29, -57};
        gridLocal[61] = gridRow62;
        mapGrid = gridLocal;
        // Each of the four byteTables rows has 124 bytes, two per mapGrid frame; entries left
        // unset stay 0 and so leave the head where it is.
        byte[] byteRow = new byte[124];
        byteRow[1] = -3; byteRow[3] = -3; byteRow[5] = -5; byteRow[7] = -5; byteRow[9] = -5;
        byteRow[11] = -5; byteRow[13] = -5; byteRow[15] = -5; byteRow[17] = -5; byteRow[19] = -5;
        byteRow[21] = -5; byteRow[23] = -5; byteRow[25] = -5; byteRow[26] = 3; byteRow[27] = -6;
        byteRow[28] = 3; byteRow[29] = -6; byteRow[39] = -11; byteRow[41] = -11; byteRow[42] = -1;
        byteRow[43] = -9; byteRow[44] = -1; byteRow[45] = -9; byteRow[46] = -2; byteRow[47] = -8;
        byteRow[48] = -2; byteRow[49] = -8; byteRow[55] = -5; byteRow[57] = -5; byteRow[59] = -5;
        byteRow[61] = -5; byteRow[86] = -2; byteRow[87] = -8; byteRow[88] = -2; byteRow[89] = -8;
        byteRow[90] = -2; byteRow[91] = -8; byteRow[92] = -2; byteRow[93] = -8; byteRow[94] = -2;
        byteRow[95] = -8; byteRow[96] = -2; byteRow[97] = -8; byteRow[111] = -5; byteRow[113] = -5;
        byteRow[121] = -5; byteRow[123] = -5;
        byte[][] byteTablesLocal = new byte[4][];
        byteTablesLocal[0] = byteRow;
        byte[] byteRow2 = new byte[124];
        byteRow2[0] = -1; byteRow2[1] = -2; byteRow2[2] = -1; byteRow2[3] = -2; byteRow2[4] = -3;
        byteRow2[5] = -5; byteRow2[6] = -2; byteRow2[7] = -10; byteRow2[8] = -2; byteRow2[9] = -5;
        byteRow2[10] = -2; byteRow2[11] = -6; byteRow2[13] = -9; byteRow2[15] = -9; byteRow2[16] = -6;
        byteRow2[17] = -5; byteRow2[18] = -6; byteRow2[19] = -5; byteRow2[20] = -6; byteRow2[21] = -5;
        byteRow2[22] = -5; byteRow2[23] = -5; byteRow2[24] = -5; byteRow2[25] = -5; byteRow2[26] = -2;
        byteRow2[27] = -4; byteRow2[28] = -2; byteRow2[29] = -4; byteRow2[30] = -2; byteRow2[31] = -7;
        byteRow2[32] = -2; byteRow2[33] = -7; byteRow2[39] = -9; byteRow2[41] = -9; byteRow2[46] = -2;
        byteRow2[47] = -5; byteRow2[48] = -2; byteRow2[49] = -5; byteRow2[50] = -2; byteRow2[51] = -7;
        byteRow2[52] = -2; byteRow2[53] = -7; byteRow2[54] = -2; byteRow2[55] = -5; byteRow2[56] = -2;
        byteRow2[57] = -5; byteRow2[58] = -2; byteRow2[59] = -5; byteRow2[60] = -2; byteRow2[61] = -5;
        byteRow2[86] = -2; byteRow2[87] = -5; byteRow2[88] = -2; byteRow2[89] = -5; byteRow2[90] = -2;
        byteRow2[91] = -5; byteRow2[92] = -2; byteRow2[93] = -5; byteRow2[94] = -2; byteRow2[95] = -5;
        byteRow2[96] = -2; byteRow2[97] = -5; byteRow2[104] = -2; byteRow2[105] = -7; byteRow2[108] = -2;
        byteRow2[109] = -7; byteRow2[111] = -9; byteRow2[113] = -9; byteRow2[120] = -2; byteRow2[121] = -4;
        byteRow2[122] = -5; byteRow2[123] = -5;
        byteTablesLocal[1] = byteRow2;
        byte[] byteRow3 = new byte[124];
        byteRow3[1] = -9; byteRow3[3] = -9; byteRow3[5] = -7; byteRow3[7] = -7; byteRow3[9] = -7;
        byteRow3[11] = -7; byteRow3[13] = -7; byteRow3[15] = -9; byteRow3[17] = -6; byteRow3[19] = -6;
        byteRow3[21] = -6; byteRow3[23] = -8; byteRow3[25] = -7; byteRow3[26] = -5; byteRow3[27] = -11;
        byteRow3[28] = -5; byteRow3[29] = -11; byteRow3[39] = -7; byteRow3[41] = -7; byteRow3[43] = -7;
        byteRow3[45] = -7; byteRow3[47] = -6; byteRow3[49] = -6; byteRow3[54] = -2; byteRow3[55] = -7;
        byteRow3[56] = -2; byteRow3[57] = -7; byteRow3[58] = -2; byteRow3[59] = -7; byteRow3[60] = -2;
        byteRow3[61] = -7; byteRow3[62] = -3; byteRow3[63] = -5; byteRow3[64] = -3; byteRow3[65] = -5;
        byteRow3[66] = -1; byteRow3[67] = -5; byteRow3[68] = -1; byteRow3[69] = -5; byteRow3[70] = -3;
        byteRow3[71] = -6; byteRow3[72] = -3; byteRow3[73] = -6; byteRow3[74] = -3; byteRow3[75] = -6;
        byteRow3[76] = -3; byteRow3[77] = -6; byteRow3[78] = -2; byteRow3[79] = -6; byteRow3[80] = -2;
        byteRow3[81] = -6; byteRow3[83] = -5; byteRow3[85] = -5; byteRow3[87] = -6; byteRow3[89] = -6;
        byteRow3[91] = -6; byteRow3[93] = -6; byteRow3[95] = -6; byteRow3[97] = -6; byteRow3[98] = -3;
        byteRow3[99] = -6; byteRow3[100] = -3; byteRow3[101] = -6; byteRow3[102] = -3; byteRow3[103] = -6;
        byteRow3[111] = -6; byteRow3[113] = -6; byteRow3[121] = 9; byteRow3[123] = 6;
        byteTablesLocal[2] = byteRow3;
        byte[] byteRow4 = new byte[124];
        byteRow4[0] = 2; byteRow4[1] = -6; byteRow4[2] = 2; byteRow4[3] = -6; byteRow4[4] = -4;
        byteRow4[5] = -4; byteRow4[6] = -4; byteRow4[7] = -4; byteRow4[8] = -1; byteRow4[9] = -5;
        byteRow4[10] = -1; byteRow4[11] = -5; byteRow4[12] = -4; byteRow4[13] = -4; byteRow4[14] = -3;
        byteRow4[15] = -6; byteRow4[16] = -4; byteRow4[17] = -6; byteRow4[18] = -4; byteRow4[19] = -6;
        byteRow4[20] = -4; byteRow4[21] = -6; byteRow4[22] = -4; byteRow4[23] = -6; byteRow4[24] = -4;
        byteRow4[25] = -6; byteRow4[26] = -3; byteRow4[27] = -6; byteRow4[28] = -3; byteRow4[29] = -6;
        byteRow4[30] = -4; byteRow4[31] = -6; byteRow4[32] = -4; byteRow4[33] = -6; byteRow4[39] = -9;
        byteRow4[41] = -9; byteRow4[46] = 4; byteRow4[47] = -2; byteRow4[48] = 4; byteRow4[49] = -2;
        byteRow4[54] = -2; byteRow4[55] = -6; byteRow4[56] = -2; byteRow4[57] = -6; byteRow4[58] = -2;
        byteRow4[59] = -6; byteRow4[60] = -2; byteRow4[61] = -6; byteRow4[62] = -2; byteRow4[63] = -6;
        byteRow4[64] = -2; byteRow4[65] = -6; byteRow4[66] = -1; byteRow4[67] = -5; byteRow4[68] = -1;
        byteRow4[69] = -5; byteRow4[70] = -1; byteRow4[71] = -6; byteRow4[72] = -1; byteRow4[73] = -6;
        byteRow4[74] = -2; byteRow4[75] = -6; byteRow4[76] = -2; byteRow4[77] = -6; byteRow4[79] = -5;
        byteRow4[81] = -5; byteRow4[82] = -1; byteRow4[83] = -5; byteRow4[84] = -1; byteRow4[85] = -5;
        byteRow4[86] = 4; byteRow4[87] = -2; byteRow4[88] = 4; byteRow4[89] = -2; byteRow4[90] = 4;
        byteRow4[91] = -2; byteRow4[92] = 4; byteRow4[93] = -2; byteRow4[94] = 4; byteRow4[95] = -2;
        byteRow4[96] = 4; byteRow4[97] = -2; byteRow4[98] = -2; byteRow4[99] = -6; byteRow4[100] = -2;
        byteRow4[101] = -6; byteRow4[102] = -2; byteRow4[103] = -6; byteRow4[104] = -4; byteRow4[105] = -6;
        byteRow4[110] = -3; byteRow4[111] = -6; byteRow4[112] = -3; byteRow4[113] = -6; byteRow4[114] = -4;
        byteRow4[115] = -6; byteRow4[120] = -4; byteRow4[121] = -4; byteRow4[122] = -4; byteRow4[123] = -6;
        byteTablesLocal[3] = byteRow4;
        byteTables = byteTablesLocal;
        // Ten empty slots; drawEffectSlots and drawLastEffect create each sprite on first use.
        effectSlots2 = new TiledSprite[10];
        byte[][] emptyBuffers = {new byte[0], new byte[0], new byte[0]};
        sharedFlagByte = 0;
        // Id lists read by findLinkedItem, advanceBlink, isShoeHidden, drawWearing and
        // refreshBody; they are static, so every actor shares them.
        codesA = new short[]{798, 799, 801, 802};
        blinkIds = new short[]{815};
        codesC = new short[]{803, 804, 805, 806};
        offsets = new int[]{0, 5, 4};
        bodyExcludeIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        blinkExcludeIds = new short[]{893, 889};
        new PropertyTable();
    }

	/**
	 * Sets the per-instance lists, frame sequences and overlay state; every overlay cache starts
	 * null and every frame count at 0, so the first draws measure before drawing.
	 */
	public Creature2()
	{
		name = "";
		shadowOffset = 0;
		buffEffects = new ObjectList("Mainobject.vecEffBuff");
		buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew");
		effSpec = new ObjectList("Mainobject.vecEffspec");
		// 13 entries: frame 0 for four ticks, frame 1 for five, frame 0 for four, so one idle
		// cycle lasts 13 ticks.
		frameTable = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0 };
		// 18 entries holding each of frames 2 to 7 for three ticks.
		effectSlots = new int[] { 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7 };
		itemSlots = new int[] { 8, 8, 10, 10, 10, 10 };
		// Built here but never stored.
		int[][] frameOffsets = new int[][] {
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0 }, 
			{ 0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1 }, 
			{ 0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41 }
		};
		animFrame2 = 0;
		frameIndex2 = 0;
		auraFrameCount = 0;
		actionIndex = 0;
		frameCounter = 0;
		barFrameCount = 0;
		attackTick = 0;
		haloRow = 0;
		barCursor = 0;
		effTimerB = 0;
		cooldown2 = 0;
		linkedEffect = null;
		headSprite = null;
		barImage = null;
		auraImage = null;
		effect2 = null;
		effect3 = null;
		// Five rows of 16, 18, 30, 18 and 12 steps; the overlay draws pick a random row each time
		// one runs out.
		animTable = new int[][] {
			{ 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0 }
		};
		defaultWeapon = -1;
		defaultSlot = -1;
		eff2Id = -1;
		eff3Id = -1;
		frontLayers = new int[] { 1, 2, 0, 5, 4, 3, 6 };
		backLayers = new int[] { 1, 2, 3, 6, 0, 5, 4 };
		flagA = false;
		flagB = false;
		counterA = 0;
		counterB = 0;
		// Starting counterD at 2 keeps the head cell overlay off until updateIdleMode brings
		// counterD below 2.
		counterD = 2;
		layer = 0;
		hpDropStep = 0;
		hpDropDelay = 0;
	}

	/**
	 * Handles a choice from this actor's menus: mode 0 builds the quest menu, 1 opens one quest by
	 * id, 2 and 3 send sendUid and hide the scene, 4 and 5 send sendItemId.
	 */
	public final void onMouseMove(final int mode, final int id)
	{
		switch (mode)
		{
			case 0:
			{
				// Quests whose chapterId or nextChapterId equals charId.
				ObjectList items = collectMatchingItems();
				ObjectList menuItems = new ObjectList();
				for (int i = 0; i < items.size(); i++)
				{
					QuestStage stage = (QuestStage) items.get(i);
					// The first matching stage in state 2 is opened at once and the menu is never
					// shown, even if later stages would have entries.
					if (stage.state == 2)
					{
						GameScreen2.customScene.visible = false;
						GameScreen2.customScene.textArea = null;
						stage.selectChapter(this.charId);
						return;
					}
					// Kind-0 stages append their kind name to the title; the stage id becomes the
					// button id that comes back as mode 1.
					MenuButton button = new MenuButton(String.valueOf(stage.title) + ((stage.kind == 0) ? stage.getKindName() : ""), 1, stage.id, this);
					if (stage.chapterId == this.charId)
					{
						// Stages of this chapter show foodSet frame state + 1, so states 0 to 2
						// map to frames 1 to 3.
						button.setIconImage(InterfaceRenderer.foodSet, 1, stage.state + 1, 3);
					}
					else if (stage.state == 2 && stage.nextChapterId == this.charId)
					{
						button.setIconImage(InterfaceRenderer.foodSet, 1, 2, 3);
					}
					menuItems.add(button);
				}
				GameScreen2.customScene.open(menuItems, 2, GameTextResources.menuTitle);
			}
			break;
			case 1:
			{
				// id is narrowed to short before the lookup; an unknown id does nothing.
				QuestStage quest = QuestStage.findById((short) id);
				if (quest != null)
				{
					quest.selectChapter(this.charId);
					return;
				}
			}
			break;
			case 2:
			{
				PacketSender.getInstance().sendUid(this.charId);
				GameScreen2.customScene.visible = false;
			}
			break;
			case 3:
			{
				PacketSender.getInstance().sendUid(this.charId);
				GameScreen2.customScene.visible = false;
			}
			break;
			case 4:
			{
				PacketSender.getInstance().sendItemId(this.charId);
			}
			break;
			case 5:
			{
				PacketSender.getInstance().sendItemId(this.charId);
			}
			break;
		}
	}

	public void drawMenu(final Painter painter)
	{
	}

	public void drawMenuOverlay(final Painter painter)
	{
	}

	/**
	 * Draws the note icon at the actor, and for the current target also the name in a style from
	 * alignByte, 4 for a party-list name match or 6 for a party-id match.
	 */
	public void drawSelected(final Painter painter)
	{
		painter.drawImage(InterfaceRenderer.noteIcon, this.posX, this.posY, 33);
		if (GameScreen.targetPlayer != null && this == GameScreen.targetPlayer)
		{
			byte style = this.alignByte;
			if (AutoPlayer.partyList.size() > 0)
			{
				for (int i = 0; i < AutoPlayer.partyList.size(); ++i)
				{
					ChatNotice member = (ChatNotice) AutoPlayer.partyList.get(i);
					if (member.name.compareTo(this.name) == 0)
					{
						style = 4;
						break;
					}
				}
			}
			// Checked after the name list, so a charId match overrides style 4 with 6.
			if (AutoPlayer.partyIds.length > 0)
			{
				for (int i = 0; i < AutoPlayer.partyIds.length; ++i)
				{
					if (this.charId == AutoPlayer.partyIds[i])
					{
						style = 6;
					}
				}
			}
			this.render(painter, style, 0);
		}
	}

	/**
	 * Draws the animated target ring under the current target in screen mode 0 only; the index
	 * argument is not read.
	 */
	public final void drawShadow(final Painter painter, final int index)
	{
		if (GameScreen.screenMode == 0 && this == GameScreen.targetPlayer)
		{
			int offset = 2;
			// The ring moves 2 pixels to the side the actor faces: +2 for facing 0, -2 for facing
			// 2.
			if (this.facing == 2)
			{
				offset = -2;
			}
			InterfaceRenderer.woodcuttingSet.drawFrame(GameScreen2.slowTick % InterfaceRenderer.woodcuttingSet.frameCount, this.posX + offset, this.posY, 0, 3, painter);
		}
	}

	public final void drawShadowAt(final Painter painter, final int x)
	{
		this.drawShadowImage(painter, x, this.posY);
	}

	/**
	 * Draws shadowImage at x, 2 pixels toward the facing side.
	 */
	public final void drawShadowImage(final Painter painter, final int x, final int y)
	{
		int offset = 2;
		if (this.facing == 2)
		{
			offset = -2;
		}
		painter.drawImage(shadowImage, x + offset, y, 3);
	}

	public final void drawEffects(final Painter painter, final int x, final int y)
	{
		this.drawBody(painter, x, y);
	}

	/**
	 * Picks a shadow by index: 0 the common one, 1 helpIcon, 2 and 3 images loaded on first use, 4
	 * two halves; x is absolute while y is added to posY.
	 */
	public final void drawShadowOfType(final Painter painter, final int x, final int y, final int index)
	{
		if (index == 0)
		{
			painter.drawImage(shadowImage, x, this.posY + y, 3);
		}
		else if (index == 1)
		{
			painter.drawImage(InterfaceRenderer.helpIcon, x, this.posY + y, 3);
		}
		else if (index == 2)
		{
			if (Creature2.shadowImage2 == null)
			{
				Creature2.shadowImage2 = ImageLoader2.load("/shadow2.png");
			}
			painter.drawImage(Creature2.shadowImage2, x, this.posY + y, 3);
		}
		else if (index == 3)
		{
			// Failures while loading or drawing shadow3 are printed and skipped, so a missing
			// image only loses the shadow.
			try
			{
				if (Creature2.shadowImage3 == null)
				{
					Creature2.shadowImage3 = ImageLoader2.load("/shadow3.png");
				}
				painter.drawImage(Creature2.shadowImage3, x, this.posY + y, 3);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (index == 4)
		{
			// Draws the 18x10 corner of shadowImage twice, left of x and right of x, the second
			// with transform 2.
			painter.drawRegion(Creature2.shadowImage, 0, 0, 18, 10, 0, x - 9, this.posY + y, 3);
			painter.drawRegion(Creature2.shadowImage, 0, 0, 18, 10, 2, x + 9, this.posY + y, 3);
		}
	}

	/**
	 * Draws the whole actor in layer order: shadow or boat, movers with timeLeft -1, buffs below,
	 * base particles, new buffs, body, boat paddles, movers with timeLeft 0, buffs above,
	 * particles; the index only chooses the shadow type.
	 */
	public final void paint(final Painter painter, final int index)
	{
		this.drawShadow(painter, 0);
		// Drawn y follows the bounce; e.g. posY 200 and bounceHeight 12 draw at 188.
		int dY = this.posY - this.bounceHeight;
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawEffects(painter);
			if (this.bounceHeight == 0)
			{
				// On a boat with no bounce the bob takes over: bobOffset -30 gives posY + 3, so
				// the rider sinks with the boat's swing.
				dY = this.posY - this.bobOffset / 10;
			}
			this.itemBag.drawSprites(painter);
		}
		else if (!this.dead)
		{
			if (this.ageByte == 1)
			{
				this.drawShadowOfType(painter, this.posX - this.gold, this.shadowOffset, index);
			}
			else
			{
				this.drawShadowAt(painter, this.posX - this.gold);
			}
		}
		if (!this.dead)
		{
			this.drawEffectsAt(painter, -1);
			this.drawLayerBelow(painter, this.posX - this.gold, dY);
			this.drawParticlesBase(painter);
			for (int i = 0; i < this.buffEffectsNew.size(); ++i)
			{
				MainBuff buff = (MainBuff) this.buffEffectsNew.get(i);
				if (buff.status != -1)
				{
					buff.draw(painter, this.posX - this.gold, dY);
				}
				buff.drawWithTarget(painter, this.posX - this.gold, dY, this);
			}
			this.drawBody(painter, this.posX - this.gold, dY);
		}
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawPaddles(painter);
		}
		if (!this.dead)
		{
			this.drawEffectsAt(painter, 0);
			this.drawLayerAbove(painter, this.posX - this.gold, dY);
			this.drawParticles(painter);
		}
	}

	/**
	 * Shadow and boat only, without body, buffs or effects.
	 */
	public final void paintSimple(final Painter painter, final int index)
	{
		this.drawShadow(painter, 0);
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawEffects(painter);
			this.itemBag.drawSprites(painter);
		}
		else if (!this.dead)
		{
			if (this.ageByte == 1)
			{
				this.drawShadowOfType(painter, this.posX - this.gold, this.shadowOffset, 0);
			}
			else
			{
				this.drawShadowAt(painter, this.posX - this.gold);
			}
		}
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawPaddles(painter);
		}
	}

	/**
	 * Draws only the buffs whose status is -1; drawLayerAbove draws the rest after the body.
	 */
	public final void drawLayerBelow(final Painter painter, final int x, final int y)
	{
		for (int i = 0; i < this.buffEffects.size(); ++i)
		{
			MainBuff buff = (MainBuff) this.buffEffects.get(i);
			if (buff.status == -1)
			{
				buff.draw(painter, x, y);
			}
		}
	}

	/**
	 * drawWithTarget runs for every buff, whatever its status, after the body.
	 */
	public final void drawLayerAbove(final Painter painter, final int x, final int y)
	{
		for (int i = 0; i < this.buffEffects.size(); ++i)
		{
			MainBuff buff = (MainBuff) this.buffEffects.get(i);
			if (buff.status != -1)
			{
				buff.draw(painter, x, y);
			}
			buff.drawWithTarget(painter, x, y, this);
		}
	}

	/**
	 * Particles with a layerId are drawn after the body; drawParticlesBase draws those without one
	 * before it.
	 */
	public final void drawParticles(final Painter painter)
	{
		for (int i = 0; i < this.effSpec.size(); ++i)
		{
			Particle particle = (Particle) this.effSpec.get(i);
			if (particle.layerId != -1)
			{
				particle.drawParticle(painter);
			}
		}
	}

	public final void drawParticlesBase(final Painter painter)
	{
		for (int i = 0; i < this.effSpec.size(); ++i)
		{
			Particle particle = (Particle) this.effSpec.get(i);
			if (particle.layerId == -1)
			{
				particle.drawParticle(painter);
			}
			// drawAfter runs for every particle in the base pass, whatever its layer.
			particle.drawAfter(painter);
		}
	}

    /**
     * Draws the name line with clan and mood icons, bubbles and countdown, then the status row;
     * mode below 0 forces the name and skips bubbles and status, mode 1 uses outlined text.
     */
    public void render(Painter painter, byte style, int mode) {
        if (GameScreen.isBlocked((byte) 0))
            return;

        // Names show for everyone only with showAllNames; otherwise only for the HUD actor, the
        // target, or forced calls.
        if (GameScreen.showAllNames || (GameScreen.hud != null && this == GameScreen.hud) ||
                (GameScreen.targetPlayer != null && this == GameScreen.targetPlayer) || mode < 0) {
            int yShift = 0;
            if (state == 4)
                yShift = 5;

            // Example: posY 200, bodyHeight 52, no bounce gives nameY 130; state 4 lowers it by 5.
            int nameY = posY - bounceHeight - bodyHeight - 18 + yShift;
            String name = this.name;
            if (GameScreen.showDebugIds)
                name = this.name + " " + charId + " f=" + currentFrame;
            if (GameScreen.showNumbers && kind == 0 && mode >= 0)
                name = "" + displayNumber;

            int labelShift = 0;

            if (GameScreen.showIcons || mode < 0) {
                // Bit 1 means a clan emblem (hidden in path mode 4 outside the main view) and bit
                // 2 a mood icon; the name moves 10 pixels away from a single icon.
                int iconFlags = 0;
                if (clan != null && (GameScreen2.scene == GameScreen2.mainView || GameMap.pathMode != 4))
                    iconFlags = 1;
                if (mood < 100 && mood >= 0 && mode >= 0)
                    iconFlags += 2;

                if (iconFlags > 0) {
                    // Icons sit at the name's edges; when the label is hidden both icons centre on
                    // posX.
                    int halfWidth = Fonts.font2.stringWidth(this.name) / 2;
                    if (!isLabelVisible() && mode >= 0)
                        halfWidth = 0;

                    if (iconFlags == 1) {
                        labelShift = 10;
                        drawClanEmblem(painter, posX - halfWidth, nameY + 5);
                    } else if (iconFlags == 2) {
                        labelShift = -10;
                        drawMoodIcon(painter, posX + halfWidth, nameY + 6);
                    } else if (iconFlags == 3) {
                        drawMoodIcon(painter, posX + halfWidth + 10, nameY + 6);
                        drawClanEmblem(painter, posX - halfWidth - 10, nameY + 5);
                    }
                }

                if (isLabelVisible() || mode < 0) {
                    // Friends use style 4 and party members 6, the party check coming later so it
                    // wins; the HUD actor and number mode keep the given style.
                    if (mode >= 0 && !GameScreen.showNumbers && this != GameScreen.hud) {
                        if (AutoPlayer.friendList.size() > 0) {
                            for (int k = 0; k < AutoPlayer.friendList.size(); k++) {
                                ChatNotice notice;
                                if ((notice = (ChatNotice) AutoPlayer.friendList.get(k)).name.compareTo(this.name) == 0) {
                                    style = 4;
                                    break;
                                }
                            }
                        }

                        if (AutoPlayer.partyIds.length > 0) {
                            for (int k = 0; k < AutoPlayer.partyIds.length; k++) {
                                if (charId == AutoPlayer.partyIds[k]) {
                                    style = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (GameScreen.showNumbers && kind == 0 && mode >= 0)
                        style = nameColor;

                    // Chooses the text draw: plain pk font for badges 11 to 13 in pk mode with
                    // statusTimer out, outlined for mode 1, highlighted for nameStyle 1, shadow
                    // font in low graphics, else styled shadow text.
                    if (GameScreen.pkMode && kind == 0 && mode >= 0 && statusTimer <= 0 && badge >= 11 && badge <= 13)
                        Fonts.font2.drawText(painter, name, posX + labelShift, nameY, 2);
                    else if (mode == 1)
                        InterfaceRenderer.drawOutlinedString(painter, name, posX + labelShift, nameY, 2, style, 7);
                    else if (nameStyle == 1 && mode == 0)
                        InterfaceRenderer.drawHighlightedText(painter, name, posX + labelShift, nameY, 2, -1);
                    else if (GameScreen2.lowGraphics)
                        InterfaceRenderer.getShadowFont(style).drawText(painter, name, posX + labelShift, nameY, 2);
                    else
                        InterfaceRenderer.drawShadowedTextStyled(painter, name, posX + labelShift, nameY, 2, style);

                    if (mode >= 0)
                        drawBubbles(painter, posX + labelShift, nameY + 14);

                    if (countdown > 0) {
                        InterfaceRenderer.drawShadowedTextStyled(painter,
                                GameHud.formatTime(countdown),
                                posX + labelShift,
                                nameY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        if (mode >= 0)
            drawStatus(painter);
    }

    /**
     * Draws the rhand icon at y and the lhand icon above it, shifted up by the height rhand used:
     * 14 for the animated row, 12 for a fixed row.
     */
    public final void drawStatusIcons(Painter painter, int y, int x) {
        int usedHeight = 0;
        if (rhand >= 0) {
            if (rhand == 0) {
                // Animated rows cycle through the first three 15-pixel rows on slowTick; fixed
                // values 1 to 3 use rows 3 to 5.
                painter.drawRegion(InterfaceRenderer.statusIcons[0],
                        0,
                        (GameScreen2.slowTick % 3) * 15,
                        63, 15, 0, x,
                        y, 3);
                usedHeight += 14;
            } else if (rhand > 0 && rhand <= 3) {
                painter.drawRegion(InterfaceRenderer.statusIcons[0],
                        0,
                        (rhand + 2) * 15,
                        63, 15, 0, x,
                        y, 3);
                usedHeight += 12;
            }
        }
        if (lhand >= 0) {
            if (lhand == 0) {
                painter.drawRegion(InterfaceRenderer.statusIcons[1],
                        0,
                        (GameScreen2.slowTick % 3) * 15,
                        52, 15, 0, x,
                        y - usedHeight, 3);
                return;
            }
            if (lhand > 0 && lhand <= 3)
                painter.drawRegion(InterfaceRenderer.statusIcons[1],
                        0,
                        (lhand + 2) * 15,
                        52, 15, 0, x,
                        y - usedHeight, 3);
        }
    }

    // Outside map type 11 every label shows; there only the own player's and clan mates' labels do.
    private boolean isLabelVisible() {
        if (GameMap.pathMode != 11)
            return true;

        if (GameScreen.hud != null && GameScreen.hud != this) {
            if (clan != null && GameScreen.hud.clan != null) {
                if (GameScreen.hud.clan.id == clan.id) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    /**
     * Draws bubbleCount bubbles 6 pixels apart centred on x; three bubbles land at x - 6, x and x
     * + 6.
     */
    private void drawBubbles(Painter painter, int x, int y) {
        if (bubbleCount > 0) {
            // frame runs 0 to 9 every 40 ticks and lights the bubble whose index matches; phase
            // picks a bubble pair that changes every 20 ticks.
            byte frame = (byte) (GameScreen2.frameTick % 40 / 4);
            byte phase = (byte) (GameScreen2.frameTick / 20 % (InterfaceRenderer.bubbleSet.frameCount / 2));
            for (int n = 0; n < bubbleCount; n++)
                InterfaceRenderer.bubbleSet.drawFrame((phase << 1) + (frame == n ? 1 : 0),
                        x - (bubbleCount - 1) * 3 + n * 6, y,
                        0,
                        3, painter);
        }
    }

    /**
     * Level text 10 pixels above the name line.
     */
    public final void drawRank(Painter painter, byte style) {
        InterfaceRenderer.drawShadowedTextStyled(painter, GameTextResources.levelShort + " " + level,
                posX, posY - bounceHeight - bodyHeight - 28, 2, style);
    }

    public final void drawLeftIcon(Painter painter, int x) {
        InterfaceRenderer.foodSet.drawFrame(helmByte, x,
                posY - bodyHeight - 31, 0, 3, painter);
    }

    public final void drawRightIcon(Painter painter, int x) {
        InterfaceRenderer.firemakingSet.drawFrame(rightIcon, x,
                posY - bodyHeight - 30, 0, 3, painter);
    }

    /**
     * Lays out the status row above the name: clan emblem when icons are off, armor potion, badge
     * and safe icon, then hands the height used to drawStatusIcons.
     */
    public final void drawStatus(Painter painter) {
        // offset starts at 8 and drops by each icon's width first, so the row is laid around posX;
        // e.g. armor plus badge 5 gives -8, the potion at posX - 8 and the gem at posX + 8.
        int offset = 8;
        int y = posY - bodyHeight - bounceHeight - 25;
        int reserved = 0;

        if (GameMap.pathMode == 11)
            y -= 3;

        if (armorByte >= 0 && armorByte <= 2)
            offset -= 8;

        if (badge >= 0) {
            if (badge > 10)
                offset -= 9;
            else
                offset -= 8;
        }

        if (safeSeconds > 0)
            offset -= 8;

        if (!GameScreen.showIcons && clan != null) {
            offset -= 10;
            y = y + 10;
            drawClanEmblem(painter, posX + offset, y);
            offset = offset + 16;
        }
        if (armorByte >= 0 && armorByte <= 2) {
            InterfaceRenderer.potionSet.drawFrame(armorByte, posX + offset,
                    y,
                    0,
                    3, painter);
            offset = offset + 16;
            reserved = 14;
        }

        if (badge >= 0) {
            if (badge > 10) {
                // The icon sheet loads on first use and is drawn from the next frame on; the
                // offset advances either way.
                if (InterfaceRenderer.runeSet == null)
                    InterfaceRenderer.runeSet = ImageLoader2.loadSprite("/interface/iconpk2.png", 16, 16);
                else {
                    InterfaceRenderer.runeSet.drawFrame((badge - 11) * 3 + GameScreen2.frameTick / 6 % 3, posX + offset, y - 1, 0,
                            3, painter);
                }
                offset += 18;
            } else {
                InterfaceRenderer.gemSet.drawFrame(badge * 3 + GameScreen2.frameTick / 4 % 3, posX + offset, y + 1, 0,
                        3, painter);
                offset += 16;
            }
            // Any drawn icon reserves 14 pixels so the hand icons go above it.
            reserved = 14;
        }
        if (safeSeconds > 0) {
            if (InterfaceRenderer.scrollDown == null)
                InterfaceRenderer.scrollDown = ImageLoader2.load("/interface/safe.png");
            else
                painter.drawImage(InterfaceRenderer.scrollDown, posX + offset, y, 3);
            reserved = 14;
        }
        drawStatusIcons(painter, y - reserved - 2, posX);
    }

    /**
     * Draws the clan emblem image from Gem.lookup with an optional animated flag and a role ring
     * (color 10 for role 0, 2 for role 1); nothing is drawn until the emblem image is loaded.
     */
    private void drawClanEmblem(Painter painter, int x, int y) {
        SizeTracker tracker;
        if ((tracker = Gem.lookup(clan.classId)) != null && tracker.info != null) {
            if (clan.flagC > 0)
                InterfaceRenderer.farmingSet.drawIndexed((clan.flagC - 1) * InterfaceRenderer.farmingSet.frameWidth + GameScreen2.frameTick / 3 % InterfaceRenderer.farmingSet.frameWidth, x, y, 0,
                        3, painter);
            int color = -1;
            if (clan.role == 0)
                color = 10;
            else if (clan.role == 1)
                color = 2;

            tracker.refresh();
            if (color != -1)
                InventoryItem.countDigits.drawOrbit(x - 1, y, color, tracker.width <= 15 ? 15 : tracker.width + 2, painter, 0, true);

            if (tracker.ratio == -1)
                tracker.refreshRatio();

            // ratio is the emblem's frame count; frames are square, tracker.width tall, stacked
            // vertically.
            if (tracker.ratio <= 1) {
                painter.drawImage(tracker.info, x, y + 1, 3);
            } else {
                // The last frame is held longer than the others.
                int interval;
                if (emblemFrame >= tracker.ratio - 1)
                    interval = 15;
                else
                    interval = 3;

                if (MathUtils.abs(GameScreen2.frameTick - lastFrameSwitch) > interval) {
                    emblemFrame++;
                    if (emblemFrame >= tracker.ratio)
                        emblemFrame = 0;
                    lastFrameSwitch = GameScreen2.frameTick;
                }
                painter.drawRegion(tracker.info, 0, emblemFrame * tracker.width, tracker.width, tracker.width,
                        0, x, y + 1, 3);
            }
        }
    }

    /**
     * Mood 0 plays frames 0 to 3 then holds frame 0 for the remaining 6 of every 10 steps of 6
     * ticks; mood 1 plays 4 to 6 likewise.
     */
    private void drawMoodIcon(Painter painter, int x, int y) {
        if (mood == 0) {
            int frame;
            if ((frame = GameScreen2.frameTick / 6 % 10) > 3)
                frame = 0;

            InterfaceRenderer.hitpointsSet.drawFrame(frame, x,
                    y,
                    0,
                    3, painter);
            return;
        }
        if (mood == 1) {
            int frame;
            if ((frame = GameScreen2.frameTick / 6 % 10) > 2)
                frame = 0;

            InterfaceRenderer.hitpointsSet.drawFrame(frame + 4, x,
                    y,
                    0,
                    3, painter);
            return;
        }
        if (mood == 2) {
            InterfaceRenderer.hitpointsSet.drawFrame(7, x,
                    y, 0,
                    3, painter);
            return;
        }
        if (mood < 10) {
            InterfaceRenderer.hitpointsSet.drawFrame(8, x,
                    y, 0,
                    3, painter);
            return;
        }
        InterfaceRenderer.hitpointsSet.drawFrame(9, x,
                y, 0,
                3, painter);
    }

    /**
     * Draws the actor as a preview with attachments, effect slots and front layers; moving picks
     * frameTable[frameTick % 13], otherwise frame 0.
     */
    public final void drawSprite(Painter painter, int x, int y, boolean moving) {
        drawAttachments(painter, x, y, 1);
        drawEffectSlots(painter, x + 1, y);
        int frame = frameTable[0];
        if (moving)
            frame = frameTable[GameScreen2.frameTick % frameTable.length];

        updateFacing();
        drawParts(painter, x, y, frame, 0, moving);
        drawLastEffect(painter, x + 1, y + 1);
        drawAttachments(painter, x, y, 0);
    }

    /**
     * Draws one chosen frame with the given facing variant, skipping attachments and effect slots.
     */
    public final void drawSpriteFrame(Painter painter, int x, int y, int variant, int frame) {
        updateFacing();
        drawParts(painter, x, y, frame, variant, true);
    }

    /**
     * Per-frame update for a scene actor: timers, step, tooltip, buffs, facing, arc, boat, health
     * trail, particles, movers, idle effects, attachments and countdown.
     */
    public void onClose() {
        // A belted actor that stays out of water for 250 updates calls onExit.
        if (beltByte != 0) {
            idleTicks++;
            if (idleTicks >= 250) {
                onExit();
                idleTicks = 0;
            }
        }
        if (emotion > 0) {
            emotion--;
            if (emotion == 0)
                overrideFrame = 7;
        }
        if (buffCount >= 0)
            buffCount--;

        // Applies the step before the tooltip and boat read the position, so they follow the new
        // spot.
        posX += luck;
        posY += maxHp;

        updateSpeechBubble(frameRate);
        if (jumpTimer > 0) {
            jumpTimer--;
            if (jumpTimer == 1) {
                posX = homeX;
                posY = homeY;
            }
            if (jumpTimer == 0)
                dead = false;
        }
        updateBuffs();
        updateFacing();
        updateArc();

        // Boat riders move the boat, bob it with updateAi and place it under the actor.
        if (isPlayerControlled() && itemBag != null && itemBag.charId == charId) {
            itemBag.moveHorizontal();
            updateAi();
            // facing is frozen in states 2 and 4, so the placed itemBag keeps its last facing.
            if (state != 2 && state != 4)
                placedHeading = facing;

            if (state != 2)
                itemBag.place(posX, posY, bobOffset / 10, (byte) placedHeading);

            if (beltByte != 0) {
                int tile;
                // Leaving walk flag 0 clears the belt and resets the walking speeds to 7 with the
                // luckBonus applied.
                if ((tile = GameScreen2.currentMap.getWalkFlag(posX, posY)) == 0) {
                    applyScale(7, 7);
                    beltByte = 0;
                }
            }
        }

        // The shown health falls towards the real value after a short delay.
        if (lostHitPoints > direction) {
            // Waits 10 updates, then falls by the larger of 20 and a tenth of the gap each update;
            // e.g. 300 against 100 holds 10 updates, then drops 20 per update for 10 more.
            hpDropDelay++;
            if (hpDropStep <= 0)
                hpDropStep = 20;
            if (hpDropStep < (lostHitPoints - direction) / 10)
                hpDropStep = (lostHitPoints - direction) / 10;
            if (hpDropDelay > 10)
                lostHitPoints -= hpDropStep;
        } else {
            lostHitPoints = direction;
            hpDropStep = 0;
            hpDropDelay = 0;
        }

        updateSpecialEffects();
        if (state == 1) {
            eventTimer++;
            if (eventTimer >= 20) {
                eventTimer = 0;
                if (this != GameScreen.hud)
                    MathUtils.nextBounded(5);
            }
        }

        // The safe timer is checked on every tenth frame only.
        if (GameScreen2.frameTick % 10 == 0)
            updateSafeTimer();

        for (int index = 0; index < effects.size(); index++) {
            Mover mover;
            (mover = (Mover) effects.get(index)).move();

            if (mover.visible) {
                effects.removeAt(index);
                index--;
            }
        }
        // Actors with effectKind 1 drop effect 161 at random 10 to 34 update gaps while idle, and
        // effect 160 on every second frame while moving.
        switch (effectKind) {
            case 1:
                if (state == 0) {
                    effectDelay--;
                    if (effectDelay < 0) {
                        effectDelay = 10 + MathUtils.nextBounded(25);
                        effects.add(GameScreen.createEffect((short) 161,
                                (byte) (colorId == 4 ? 1 : 0),
                                posX, posY, charId, kind,
                                (byte) direction2, this));
                    }
                    break;
                }
                if (state == 1 && GameScreen2.frameTick % 2 == 0)
                    effects.add(GameScreen.createEffect((short) 160,
                            (byte) (colorId == 4 ? 1 : 0),
                            posX, posY, charId,
                            kind, (byte) direction2, this));
                break;
            default:
                break;
        }
        for (int index = 0; index < actions.size(); index++) {
            ResourceDecoder resource;
            if ((resource = (ResourceDecoder) actions.get(index)) != null) {
                resource.update();
                if (resource.finished) {
                    actions.removeAt(index);
                    index--;
                }
            }
        }

        // countdownTime advances by exactly 1000 ms per step, so a stalled second is made up by
        // the following updates, one per update.
        if (countdown >= 0 && GameScreen2.lastFrameTime - countdownTime >= 1000L) {
            countdownTime += 1000L;
            countdown--;
        }
    }

    /**
     * Pass 1 draws each attachment's back part, pass 0 its front part.
     */
    private void drawAttachments(Painter painter, int x, int y, int pass) {
        for (int index = 0; index < actions.size(); index++) {
            ResourceDecoder resource;
            if ((resource = (ResourceDecoder) actions.get(index)) != null) {
                if (pass == 0)
                    resource.drawFront(painter, x, y, bodyHeight);

                if (pass == 1)
                    resource.drawBack(painter, x, y, bodyHeight);
            }
        }
    }

    /**
     * Draws the movers whose timeLeft equals time; paint calls -1 before the body and 0 after it.
     */
    public void drawEffectsAt(Painter painter, int time) {
        for (int index = 0; index < effects.size(); index++) {
            Mover mover;
            if ((mover = (Mover) effects.get(index)).timeLeft == time)
                mover.paint(painter);
        }
    }

    /**
     * Clears safeSeconds once more than that many whole seconds have passed since lastActionTime.
     */
    public void updateSafeTimer() {
        if (safeSeconds > 0 && (GameScreen2.lastFrameTime - lastActionTime) / 1000L > safeSeconds)
            safeSeconds = 0;
    }

    /**
     * Update for wandering actors: steps, frame choice by state, random new targets or dialogs,
     * and the exit check against the screen edges.
     */
    public final void think() {
        posX += luck;
        posY += maxHp;
        updateMovement();
        frameIndex++;
        switch (state) {
            case 0:
                stepFrame();
                break;
            case 1:
                int[] slots = effectSlots;
                if (isPlayerControlled() && itemBag != null)
                    slots = frameTable;

                if (frameIndex > slots.length - 1)
                    frameIndex = 0;
                // With zero steps and no path, the walk ends here and frameIndex restarts at 0.
                if (luck == 0 && maxHp == 0 && path == null) {
                    state = 0;
                    frameIndex = 0;
                }
                currentFrame = slots[frameIndex];
                break;
            case 2:
                updatePath();
                break;
            default:
                break;
        }
        updateHome();
        // updateHome may have stopped the actor, so the idle check runs again.
        if (luck == 0 && maxHp == 0 && state == 1) {
            state = 0;
            frameIndex = 0;
        }

        if (itemBag != null) {
            // A boat rider picks a new target one update in 20, 40 to 120 pixels across and 24 to
            // 48 up or down, kept between screenHeight - 170 and screenHeight - 100.
            if (state == 0 && MathUtils.nextBounded(20) == 0) {
                int distance = MathUtils.nextInRange(40, 120);
                homeX = posX + (moveSpeed < 0 ? distance : -distance);
                homeY = posY + MathUtils.nextSignedInRange(24, 48);
                if (homeY < GameCanvas.screenHeight - 170)
                    homeY = GameCanvas.screenHeight - 170;

                if (homeY > GameCanvas.screenHeight - 100)
                    homeY = GameCanvas.screenHeight - 100;

                state = 1;
            }
        } else if (state == 0 && MathUtils.nextBounded(40) == 0) {
            if (MathUtils.nextBounded(2) == 0) {
                Actor actor = new Actor((short) 0, mpShort);
                dialog = new ActionState(actor, this, null, true);

                clearMovement();
                state = 2;
            } else {
                int distance = MathUtils.nextInRange(40, 120);
                homeX = posX + (moveSpeed < 0 ? distance : -distance);
                homeY = posY + MathUtils.nextSignedInRange(24, 48);
                if (homeY < GameCanvas.screenHeight - 70)
                    homeY = GameCanvas.screenHeight - 70;

                if (homeY > GameCanvas.screenHeight)
                    homeY = GameCanvas.screenHeight;

                state = 1;
            }
        }

        if (moveSpeed < 0 && posX > GameCanvas.screenWidth + 30) {
            done = true;
            return;
        }
        if (moveSpeed > 0 && posX < -30)
            done = true;
    }

    /**
     * Runs the state-4 arc: arcSpeedX grows by 2 each tick in its own sign, so from 12 the
     * sideways drift over 20 ticks is 14 + 16 + ... + 52 = 660.
     */
    public final void updateArc() {
        if (state == 4 && !done) {
            if (arcSpeedX > 0) {
                arcSpeedX += 2;
            } else {
                arcSpeedX -= 2;
            }

            aggroValue += arcSpeedX;
            animY += arcSpeedY;
            gravity += 10;
            stateTimer += 1;

            if (stateTimer >= 20) {
                done = true;
                stateTimer = 0;
            }
        }
    }

    /**
     * Swings the boat: bobStep flips at random one update in 40 and turns back at the ends of the
     * -50 to 0 range, with splash effects by state and on the downward turn.
     */
    public void updateAi() {
        if (MathUtils.nextBounded(40) == 0) {
            if (MathUtils.nextBounded(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }

        // Turning back below -50 spawns a splash, toward the side opposite facing when moving.
        if (bobOffset > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobOffset < -50 && bobStep < 0) {
            bobStep = 4;

            if (state == 1) {
                itemBag.spawnEffect(posX, posY, 0, (byte)((facing != 0) ? 0 : 2), 0);
            } else {
                itemBag.spawnEffect(posX, posY, 1, (byte)0, 0);
            }
        }

        bobOffset += bobStep;

        if (state == 1) {
            if (GameScreen2.frameTick % 8 == 0) {
                itemBag.spawnEffect(posX, posY, -1, (byte)facing, 0);
            }

            if (MathUtils.nextBounded(8) == 0) {
                itemBag.spawnEffect(posX, posY, 0, (byte)((facing != 0) ? 0 : 2), 0);
            }

            if (GameScreen2.frameTick % 6 == 0) {
                itemBag.spawnEffect(posX, posY, 2, (byte)facing, 0);
            }
        } else if (MathUtils.nextBounded(20) == 0) {
            itemBag.spawnEffect(posX, posY, 1, (byte)0, 0);
        }

        if (maxHp != 0) {
            itemBag.moveVertical();
        }
    }

    /**
     * Moves each particle and removes it once active is true; removing a type-15 particle respaces
     * the remaining ones.
     */
    public final void updateSpecialEffects() {
        for (int i = 0; i < effSpec.size(); i++) {
            Particle p = (Particle)effSpec.get(i);
            Mover eff = (Mover) p;
            p.move();

            if (eff.active) {
                effSpec.remove(eff);
                i--;
                if (eff.state == 15) {
                    mergeSpecialEffects();
                }
            }
        }
    }

    /**
     * Updates both buff lists and removes expired entries; an expired hidden buff first puts the
     * saved wearing set back and shows special effect 166.
     */
    public final void updateBuffs() {
        for (int i = 0; i < buffEffects.size(); i++) {
            MainBuff eb = (MainBuff) buffEffects.get(i);
            eb.update();

            if (eb.expired) {
                if (eb.hidden) {
                    restoreWearing();
                    // The byte, short, short overload builds a model and an action and passes them
                    // to onReceive.
                    addSpecialEffect((byte)3, (short)166, (short)0);
                }

                buffEffects.remove(eb);
                i--;
            }
        }

        for (int i = 0; i < buffEffectsNew.size(); i++) {
            MainBuff eb = (MainBuff) buffEffectsNew.get(i);
            eb.update();

            if (eb.expired) {
                if (eb.hidden) {
                    restoreWearing();
                    addSpecialEffect((byte)3, (short)166, (short)0);
                }

                buffEffectsNew.remove(eb);
                i--;
            }
        }
    }

    /**
     * Shows pending guildText and keeps the tooltip above the head; the tooltip goes away when its
     * lifetime ends or an ageByte 1 actor enters state 4.
     */
    public final void updateSpeechBubble(int yOffset) {
        if (guildText != null) {
            showText(guildText, true);
            guildText = null;
        }

        if (questLog != null) {
            questLog.setPosition(posX, posY - bodyHeight - yOffset);

            if (questLog.tickLifetime() || ((ageByte == 1) && (state == 4))) {
                questLog = null;
            }
        }
    }

    /**
     * Lets bounceHeight fall with a growing bounceVelocity; e.g. 10 goes 8, 4, then -2, which
     * reflects to 2 and snaps to 0.
     */
    public final void updateBounce() {
        if (bounceHeight > 0) {
            bounceVelocity -= 2;
            bounceHeight += bounceVelocity;
        }

        if (bounceHeight < 0) {
            bounceHeight = -bounceHeight;
            bounceVelocity = 0;
        }

        if (bounceHeight < 3) {
            bounceHeight = 0;
        }
    }

    /**
     * Slides an actor that cannot act by dropRate, halving it each call while the target stays
     * inside the map; 20 moves 20, 10, 5, 2, 1 pixels, 38 in all, then sets home there.
     */
    public final void applyKnockback() {
        if (!canAct() && dropRate != 0) {
            if (posX + dropRate > 0) {
                // A step that would leave the map is skipped and dropRate kept.
                if (posX + dropRate < GameScreen2.currentMap.pixelWidth) {
                    posX += dropRate;
                    dropRate /= 2;

                    if (dropRate == 0) {
                        homeX = posX;
                        homeY = posY;
                    }
                }
            }
        }
    }

    /**
     * For actors without a belt, a ±1 input stops movement and flips dirtyFlag, which swaps the
     * axis order of updateMovement; clickCount limits how often that can happen.
     */
    public final void updateFacing(int si) {
        if (beltByte == 0) {
            if (((si == 1) || (si == -1)) && (clickCount < 12)) {
                luck = 0;
                maxHp = 0;
                dirtyFlag = !dirtyFlag;
                clickCount++;

                if (clickCount >= 10) {
                    clickCount = 25;
                }
            } else {
                if (clickCount > 0) {
                    clickCount--;
                }
            }
        }
    }

    /**
     * True when the point lies inside the camera view widened by pw on each side, ph/2 above and
     * ph*3/2 below.
     */
    public static boolean isOnScreen(int px, int py, int pw, int ph) {
        if ((px >= (GameScreen3.sharedTimer.posX - pw)) && (px <= (GameScreen3.sharedTimer.posX + GameCanvas.screenWidth + pw))) {
            if ((py >= (GameScreen3.sharedTimer.posY - (ph / 2))) && (py <= (GameScreen3.sharedTimer.posY + GameCanvas.screenHeight + ((ph * 3) / 2)))) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Same visibility test as isOnScreen, using the actor's halfWidth and its full bodyHeight
     * above.
     */
    public static boolean isSameWearing(Creature2 p3) {
        if ((p3.posX >= (GameScreen3.sharedTimer.posX - p3.halfWidth)) && (p3.posX <= (GameScreen3.sharedTimer.posX + GameCanvas.screenWidth + p3.halfWidth))) {
            if ((p3.posY >= (GameScreen3.sharedTimer.posY - p3.bodyHeight)) && (p3.posY <= (GameScreen3.sharedTimer.posY + GameCanvas.screenHeight + ((p3.bodyHeight * 3) / 2)))) {
                return true;
            }

            return false;
        }

        return false;
    }

    public static int distanceBetween(int x1, int y1, int x2, int y2) {
        return distance(x1 - x2, y1 - y2);
    }

    /**
     * Integer distance; each squared term overflows int past about 46340.
     */
    public static int distance(int dx, int dy) {
        return MathUtils.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Searches players from the end for this ageByte and id (altSpriteId for ageByte 10); the
     * first match decides, and an exiting match yields null without looking further.
     */
    public static Creature2 findBySpriteId(int spriteId, byte ageByte) {
        Creature2 obj = null;
        short rawSpriteId;

        for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
            if (i == GameScreen.players.size()) {
                continue;
            }

            obj = (Creature2)GameScreen.players.get(i);

            if (obj == null) {
                continue;
            }

            if (obj.ageByte == ageByte) {
                rawSpriteId = obj.charId;

                if (ageByte == 10) {
                    rawSpriteId = obj.altSpriteId;
                }

                if (rawSpriteId == spriteId) {
                    if (obj.exiting) {
                        return null;
                    } else {
                        return obj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reuses or makes the tooltip and shows an item when the text parses as an effect id, else the
     * text, 30 pixels above the head.
     */
    public final void showText(String name, boolean b) {
        short itemId;

        if (questLog == null) {
            questLog = new Tooltip();
        }

        if ((itemId = PacketSender.parseEffectId(name)) != -1) {
            questLog.setItem(itemId);
        } else {
            questLog.setText(name, true);
        }

        questLog.setPosition(posX, posY - bodyHeight - 30);
    }

    /**
     * Same tooltip placement for a sprite; failures are swallowed, leaving the tooltip as it was.
     */
    public final void addSpecialEffect(short soucre, byte index, short size) {
        try {
            if (questLog == null) {
                questLog = new Tooltip();
            }

            questLog.setSprite(soucre, index, size);
            questLog.setPosition(posX, posY - bodyHeight - 30);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Steps toward home along x first and y only once x is within curMp; downward steps use
     * attackPower in path mode 4, with a belt, or in the main view.
     */
    public final void moveTowardTarget() {
        if (MathUtils.abs(posX - homeX) > curMp) {
            maxHp = 0;
            state = 1;

            if (MathUtils.abs(posX - homeX) > curMp) {
                if (posX > homeX) {
                    luck = -curMp;
                    direction2 = 0;
                } else {
                    luck = curMp;
                    direction2 = 2;
                }
            } else {
                luck = homeX - posX;
            }
        } else {
            if (MathUtils.abs(posY - homeY) > curMp) {
                luck = 0;
                state = 1;

                if (MathUtils.abs(posY - homeY) > curMp) {
                    if (posY > homeY) {
                        if (isPlayerControlled()) {
                            maxHp = -attackPower;
                        } else {
                            maxHp = -curMp;
                        }

                        direction2 = 1;
                    } else {
                        if ((GameMap.pathMode == 4) || (beltByte != 0) || (GameScreen2.scene == GameScreen2.mainView)) {
                            maxHp = attackPower;
                        } else {
                            maxHp = curMp;
                        }

                        direction2 = 3;
                    }
                } else {
                    maxHp = homeY - posY;
                }
            } else {
                luck = 0;
                maxHp = 0;
            }
        }
    }

    /**
     * True when exiting, or for ageByte 0 without autoEffect; applyKnockback runs only when this
     * is false.
     */
    public final boolean canAct() {
        if (exiting || ((ageByte == 0) && !autoEffect)) {
            return true;
        }

        return false;
    }

    /**
     * Draws a 30-wide bar centred on posX, 4 pixels above the head, using bar type 106 from level
     * 100 up and 102 below.
     */
    public final void drawHealthBar(Painter g) {
        if (dead) {
            return;
        }

        int barOffset = 4;
        int yPos = posY - bounceHeight - bodyHeight - barOffset;

        if (bubbleCount > 0) {
            yPos += barOffset;
        }

        int xPos = posX - 15;
        int hp = 102;

        if (level >= 100) {
            hp = 106;
        }
        GameHud.drawBar(g, (byte)hp, direction, loseCount, xPos, yPos, 0, 4, 30, -1, false, 0, false, colorId);
    }

    /**
     * Turns a speed into steps for direction2, clearing the other axis; other direction2 values
     * leave both untouched.
     */
    public final void setSpeedForDirection(int speed) {
        switch (direction2) {
            case 0:
                maxHp = 0;
                luck = -speed;
            break;
            case 1:
                maxHp = -speed;
                luck = 0;
            break;
            case 2:
                maxHp = 0;
                luck = speed;
            break;
            case 3:
                maxHp = speed;
                luck = 0;
            break;
        }
    }

    /**
     * Stops in place and saves the spot in critRate and critDamage as the return point for
     * updateHome.
     */
    public final void resetHome() {
        homeX = posX;
        homeY = posY;
        critRate = posX;
        critDamage = posY;
        luck = 0;
        maxHp = 0;
    }

    /**
     * Enters state 4 and, unless an arc already runs, seeds it at the current position with
     * arcSpeedY -12 and a 12-pixel sideways push away from the attacker.
     */
    public void startAttack(Creature2 attacker) {
        stopMoving();

        if (dead) {
            dead = false;
        }

        if (state != 4) {
            state = 4;
        }

        if (!attacking) {
            attacking = true;
            done = false;
            stateTimer = 0L;
            aggroValue = posX;
            animY = posY;
            arcSpeedY = -12;
            gravity = 0;

            // With no attacker or one to the left the arc goes right (+12) and effect 82 spawns at
            // posX + 10.
            if ((attacker == null) || (attacker.posX < posX)) {
                arcSpeedX = 12;
                GameScreen.spawnEffect((short)82, 0, posX + 10, posY, (byte)2, this);
            } else {
                arcSpeedX = -12;
                GameScreen.spawnEffect((short)82, 0, posX - 10, posY, (byte)0, this);
            }
        }
    }

    /**
     * Stops stepping and makes the current spot home; states 2, 3 and 4 keep their mode so dialogs
     * and arcs finish.
     */
    public void stopMoving() {
        frameIndex = 0;
        maxHp = 0;
        luck = 0;
        homeX = posX;
        homeY = posY;

        if ((state != 2) && (state != 4) && (state != 3)) {
            state = 0;
        }
    }

    public final void clearMovement() {
        maxHp = 0;
        luck = 0;
        homeX = posX;
        homeY = posY;
    }

    /**
     * Sets an x step toward homeX; e.g. posX 100, homeX 130, curMp 8 gives +8 with direction2 2,
     * and at 124 the last step is exactly 6.
     */
    private void moveHorizontal() {
        maxHp = 0;
        state = 1;

        if (MathUtils.abs(posX - homeX) >= curMp) {
            if (posX >= homeX) {
                luck = -curMp;
                direction2 = 0;
            } else {
                luck = curMp;
                direction2 = 2;
            }
        } else {
            luck = homeX - posX;
        }
    }

    /**
     * Vertical counterpart of moveHorizontal; player-controlled actors step by attackPower instead
     * of curMp.
     */
    private void moveVertical() {
        luck = 0;
        state = 1;

        if (MathUtils.abs(posY - homeY) >= curMp) {
            if (posY > homeY) {
                if (isPlayerControlled()) {
                    maxHp = -attackPower;
                } else {
                    maxHp = -curMp;
                }

                direction2 = 1;
            } else {
                if (isPlayerControlled()) {
                    maxHp = attackPower;
                } else {
                    maxHp = curMp;
                }

                direction2 = 3;
            }
        } else {
            // Only reached when the gap is below curMp, so the last step lands on homeY.
            maxHp = homeY - posY;
        }
    }

    /**
     * Chooses which axis to step first: x first while dirtyFlag is set, y first otherwise; both
     * steps are cleared once both gaps are below curMp.
     */
    public final void updateMovement() {
        int absX = MathUtils.abs(posX - homeX);
        int absY = MathUtils.abs(posY - homeY);

        if (dirtyFlag) {
            if (absX >= curMp) {
                moveHorizontal();
            } else {
                if (absY >= curMp) {
                    moveVertical();
                } else {
                    luck = 0;
                    maxHp = 0;
                }
            }
        } else {
            if (absY >= curMp) {
                moveVertical();
            } else {
                if (absX >= curMp) {
                    moveHorizontal();
                } else {
                    luck = 0;
                    maxHp = 0;
                }
            }
        }
    }

    /**
     * Resets combat state: clears buffs, particles and skill fires, puts the saved wearing set
     * back, refills mp and direction, and spawns effect 83; the HUD actor also sends its position.
     */
    public void onDeath() {
        attacking = false;
        skillFires.clear();
        buffEffects.clear();
        buffEffectsNew.clear();
        effSpec.clear();
        restoreWearing();
        state = 0;
        buffCount = -1;
        mp = maxMp;
        direction = loseCount;
        GameScreen.spawnEffect((short)83, 0, 0, 0, charId, ageByte, (byte)direction2, this);

        if (this == GameScreen.hud) {
            PacketSender.getInstance().sendPosition((short)posX, (short)posY);
        }
    }

    public void onRelease(Actor actor, ObjectList targets) {
    }

    public void onReceive(Actor actor, ObjectList targets) {
    }

    /**
     * Draws the target header: a panel, the name with level, and a bar chosen by getSpan, 99 for
     * the area bar, 0 or 2 for map text lines, anything else for the hp bar.
     */
    public void drawUnit(Painter g, int xPos, int yPos) {
        int d = 3;
        int rightMargin = 0;

        if (GameScreen2.taithoEnabled) {
            rightMargin = 5;
        }

        // Badges 11 to 13 use a taller 45-pixel panel with burnTicks and freezeTicks under a dash.
        if ((badge >= 11) && (badge <= 13)) {
            drawHeaderBar(g, (GameCanvas.screenWidth - barWidth - 4) - rightMargin, yPos - 1, barWidth, 45);
            Fonts.fontLarge.drawText(g, new StringBuffer().append(burnTicks).toString(), ((GameCanvas.screenWidth - (barWidth / 2)) - 3 - 4) - rightMargin, yPos + 32, 1);
            Fonts.fontMedium.drawText(g, new StringBuffer().append(freezeTicks).toString(), ((GameCanvas.screenWidth - (barWidth / 2)) - 3 + 4) - rightMargin, yPos + 32, 0);
            Fonts.fontSmall.drawText(g, "-", (GameCanvas.screenWidth - (barWidth / 2)) - 3 - rightMargin, yPos + 32, 2);
        } else {
            drawHeaderBar(g, (GameCanvas.screenWidth - barWidth - 4) - rightMargin, yPos - 1, barWidth, 36);
        }

        int hpGray = 102;
        boolean usOfSize = GameScreen2.smallScreen;
        String nameLevel = null;
        int name2 = 0;

        // On small screens, other than ageByte 2, name and level share one line.
        if (usOfSize && (ageByte != 2)) {
            drawShadowedText(g, new StringBuffer().append(name).append(" (").append(level).append(")").toString(), xPos + 48, yPos, 1);
            yPos += 13;
        } else {
            nameLevel = name;

            if (getSpan() == 99) {
                nameLevel = new StringBuffer().append(GameTextResources.areaLabel).append(" ").append(GameMap.getNextLevel()).toString();
            }

            if (ageByte != 2) {
                int alignFlags = 0;

                // Monster names are colored by how far their level exceeds the HUD actor's: 1 to 2
                // gives style 5, 3 to 4 style 3, 5 or more style 6.
                if (ageByte == 1) {
                    int levelDiff = level - GameScreen.hud.level;

                    if (levelDiff > 0) {
                        if (levelDiff <= 2) {
                            alignFlags = 5;
                        } else {
                            if (levelDiff <= 4) {
                                alignFlags = 3;
                            } else {
                                alignFlags = 6;
                            }
                        }
                    }
                }

                d = 2;
                drawShadowedTextStyled(g, nameLevel, ((GameCanvas.screenWidth - (barWidth / 2)) - 3) - rightMargin, yPos + 1, 2, (byte)alignFlags);
                yPos += GameScreen2.lineHeight;

                // From level 100 a rank icon with energyValue replaces the level text and the bar
                // switches to type 106.
                if (level >= 100) {
                    g.drawRegion(GameHud.rankIcon, 0, 22, 10, 11, 0, xPos - 14, yPos + 5, 3);
                    drawShadowedTextStyled(g, new StringBuffer().append(energyValue).toString(), xPos - 1, yPos - 3, 2, (byte)1);
                    hpGray = 106;
                } else {
                    drawShadowedText(g, new StringBuffer().append(GameTextResources.levelLabel).append(level).toString(), xPos - 6, yPos - 3, 2);
                }
            } else {
                // ageByte 2 moves the bar 14 pixels left and shows no level.
                name2 = 14;
                drawShadowedText(g, nameLevel, ((GameCanvas.screenWidth - (barWidth / 2)) - 3) - rightMargin, yPos + 1, 2);
                yPos += GameScreen2.lineHeight;
            }
        }

        if (getSpan() == 99) {
            g.setColor(-3426402);
            g.fillRect((xPos + 8 - name2) - 2, yPos - 1, 46, 8);
            GameHud.drawBar(g, (byte)102, GameMap.unusedByteA, GameMap.unusedByteB, (xPos + 8 - name2) - 1, yPos, 10, 6, 44, d, false, lostHitPoints, false, (byte)0);
        } else if ((getSpan() != 0) && (getSpan() != 2)) {
            g.setColor(-3426402);
            g.fillRect((xPos + 9 - name2) - 2, yPos - 2, 46, 8);
            GameHud.drawBar(g, GameScreen2.lowGraphics ? (byte)104 : (byte)hpGray, direction, loseCount, (xPos + 9 - name2) - 1, yPos - 1, 10, 6, 44, d, false, lostHitPoints, false, colorId);
        } else if (GameMap.stringTable != null) {
            // Map text lines sit 3 pixels higher when there are two or more.
            int offsetY = 0;

            if (GameMap.stringTable.length >= 2) {
                offsetY = 3;
            }

            for (int i = 0; i < GameMap.stringTable.length; i++) {
                drawOutlinedText(g, GameMap.stringTable[i], xPos + 17, (yPos - offsetY) + ((GameScreen2.lineHeight - offsetY) * i), 2, (byte) 0);
            }
        }
    }

    /**
     * Draws attachments, effect slots and body parts around the body; a type-2 attachment hides
     * the body.
     */
    public final void drawBody(Painter g, int xPos, int yPos) {
        boolean flipped = false;
        int shaking = 0;

        // The phase overlay is drawn after 35 idle ticks, flickering while hitCounter is 35 to 39
        // and on ticks where hitCounter % 3 != 2, or whenever actionPhase is 4 or more.
        if ((hitCounter < 40) && (hitCounter <= 34 || hitCounter % 3 == 2) && actionPhase < 4) {
            flipped = false;
        } else {
            shaking = 1;

            if (facing == 2) {
                flipped = true;
            }
        }

        if (shaking != 0) {
            // The overlay moves one pixel toward the facing side.
            drawEffectSlots(g, !flipped ? xPos + 1 : xPos - 1, yPos);
        }

        drawAttachments(g, xPos, yPos, 1);
        // the body is not drawn while a type-2 action is attached
        int bodyHidden = 0;

        if (actions.size() != 0) {
            for (int j = 0; j < actions.size(); j++) {
                ResourceDecoder action = (ResourceDecoder)actions.get(j);

                if ((action != null) && (action.typeId == 2)) {
                    bodyHidden = 1;
                    break;
                }
            }
        }

        if (bodyHidden == 0) {
            drawParts(g, xPos, yPos, currentFrame, facing, true);
        }

        if (shaking != 0) {
            drawLastEffect(g, !flipped ? xPos + 1 : xPos - 1, yPos + 1);
        }

        drawAttachments(g, xPos, yPos, 0);
    }

    /**
     * Draws the phase sprites behind the body: phase 5 stacks slots 4, 3, 2, each skipping one
     * frame in ten at random; other phases draw slot actionPhase - 1.
     */
    private void drawEffectSlots(Painter g, int x, int y) {
        if (this.actionPhase > 0) {
            int frameImg = GameScreen2.frameTick / 5 % 3;
            new StringBuffer("paintEffFullSet   indexFullSet = ").append(this.actionPhase).append("GameCanvas.gameTick  = ").append(GameScreen2.frameTick).append("  , framepaint = ").append(frameImg).toString();
            int plusUpY = 0;
            if (this.actionPhase == 5) {
                for (int i = 2; i >= 0; i--) {
                    // A missing or unloaded sprite is created now and drawn from a later frame.
                    if (effectSlots2[(i + 2)] == null || effectSlots2[(i + 2)].image == null || effectSlots2[(i + 2)].image.raw == null) {
                        effectSlots2[(i + 2)] = new TiledSprite(373 + i, 3);
                    } else {
                        if (MathUtils.nextBounded(10) != 2) {
                            if (this.bodyOffsetY != 0) {
                                // A raised body also gets the sprite's bottom 8-pixel strip at y,
                                // and the full frame moves up 6.
                                plusUpY = 6;

                                g.drawRegion(effectSlots2[(i + 2)].image, 0, effectSlots2[(i + 2)].frameHeight - 8 + frameImg * effectSlots2[(i + 2)].frameHeight, effectSlots2[(i + 2)].frameWidth, 8, this.facing, x, y, 33);
                            }
                            effectSlots2[(i + 2)].drawFrame(frameImg, x, y - plusUpY, this.facing, 33, g);
                        }
                    }
                }
            } else if (effectSlots2[(this.actionPhase - 1)] == null || effectSlots2[(this.actionPhase - 1)].image == null || effectSlots2[(this.actionPhase - 1)].image.raw == null) {
                effectSlots2[(this.actionPhase - 1)] = new TiledSprite(370 + this.actionPhase, 3);
            } else {
                if (this.bodyOffsetY != 0) {
                    plusUpY = 6;

                    g.drawRegion(effectSlots2[(this.actionPhase - 1)].image, 0, effectSlots2[(this.actionPhase - 1)].frameHeight - 8 + frameImg * effectSlots2[(this.actionPhase - 1)].frameHeight, effectSlots2[(this.actionPhase - 1)].frameWidth, 8, this.facing, x, y, 33);
                }
                effectSlots2[(this.actionPhase - 1)].drawFrame(frameImg, x, y - plusUpY, this.facing, 33, g);
            }
        }
    }

    /**
     * Draws the phase sprite in front of the body from slots 5 to 9, animated on slowTick.
     */
    private void drawLastEffect(Painter g, int x, int y) {
        if (this.actionPhase > 0) {
            int frameImg = GameScreen2.slowTick % 3;
            new StringBuffer("LASTTT indexFullSet = ").append(this.actionPhase).append("  , GameCanvas.gameTickChia4  = ").append(GameScreen2.slowTick).append("  , framepaint = ").append(frameImg).toString();

            if (effectSlots2[(5 + this.actionPhase - 1)] == null || effectSlots2[(5 + this.actionPhase - 1)].image == null || effectSlots2[(5 + this.actionPhase - 1)].image.raw == null) {
                effectSlots2[(5 + this.actionPhase - 1)] = new TiledSprite(375 + this.actionPhase, 3);

            } else {

                if (this.bodyOffsetY != 0) {
                    g.drawRegion(effectSlots2[(5 + this.actionPhase - 1)].image, 0, effectSlots2[(5 + this.actionPhase - 1)].frameHeight - 8 + frameImg * effectSlots2[(5 + this.actionPhase - 1)].frameHeight, effectSlots2[(5 + this.actionPhase - 1)].frameWidth, 8, this.facing, x, y, 33);
                }
                effectSlots2[(5 + this.actionPhase - 1)].drawFrame(frameImg, x, y, this.facing, 33, g);
            }
        }
    }

    /**
     * Draws the wearing layers: the parameter named direction is used as the mapGrid frame row and
     * frame as the facing, 2 mirroring x offsets and using the back order; createHair allows the
     * head cell overlay.
     */
    public final void drawParts(Painter g, int x, int y, int direction, int frame, boolean createHair) {
        int t = frame == 2 ? 2 : 0;

        // A pending overrideFrame replaces the row for this call and the next, then clears.
        if (this.overrideFrame != -1) {
            direction = this.overrideFrame;

            this.frameIndex2++;
            if (this.frameIndex2 >= 2) {
                this.frameIndex2 = 0;

                this.overrideFrame = -1;
            }
        }

        int animType = 0;
        int mirrorFlag = 0;
        int xOffset = 0;

        int[] depthOrder = null;

        if (t == 0) {
            depthOrder = this.frontLayers;
            xOffset = 3 + this.baseOffsetX;
        } else {
            depthOrder = this.backLayers;
            animType = 24;
            mirrorFlag = 2;
            xOffset = -8 - this.baseOffsetX;
        }

        for (int d = 0; d < depthOrder.length; d++) {
            int Eff6 = depthOrder[d];

            int bodyPartCode = Eff6;

            SlotGroup qc = null;
            // Other characters are drawn with stock parts while the special view is shown
            if (this != GameScreen.hud && GameScreen2.isLowGraphics() && GameScreen2.mainView != null
                    && GameScreen2.scene == GameScreen2.mainView) {
                if (this.bodyType == 1 && this.ownPartsFlag != 0) {
                    qc = getPartSprite(bodyPartCode);
                } else {
                    short partId = -1;
                    if (this.bodyType == 1) {
                        if (bodyPartCode == 0) {
                            partId = 8;
                        } else if (bodyPartCode == 1) {
                            partId = 10;
                        } else if (bodyPartCode == 2) {
                            partId = 9;
                        } else if (bodyPartCode == 3) {
                            partId = this.hairId;
                        }
                    } else if (bodyPartCode == 0) {
                        partId = 0;
                    } else {
                        switch (this.kind) {
                        case 2:
                            if (bodyPartCode == 1) {
                                partId = 27;
                            } else if (bodyPartCode == 2) {
                                partId = 26;
                            } else if (bodyPartCode == 5) {
                                partId = 24;
                            } else if (bodyPartCode == 3) {
                                partId = this.hairId;
                            }
                            break;
                        case 3:
                            if (bodyPartCode == 1) {
                                partId = 31;
                            } else if (bodyPartCode == 2) {
                                partId = 30;
                            } else if (bodyPartCode == 5) {
                                partId = 28;
                            } else if (bodyPartCode == 3) {
                                partId = this.hairId;
                            }
                            break;
                        case 4:
                            if (bodyPartCode == 1) {
                                partId = 35;
                            } else if (bodyPartCode == 2) {
                                partId = 34;
                            } else if (bodyPartCode == 5) {
                                partId = 32;
                            } else if (bodyPartCode == 3) {
                                partId = this.hairId;
                            }
                            break;
                        case 5:
                            if (bodyPartCode == 1) {
                                partId = 39;
                            } else if (bodyPartCode == 2) {
                                partId = 38;
                            } else if (bodyPartCode == 5) {
                                partId = 36;
                            } else if (bodyPartCode == 3) {
                                partId = this.hairId;
                            }
                            break;
                        case 1:
                        default:
                            if (bodyPartCode == 1) {
                                partId = 4;
                            } else if (bodyPartCode == 2) {
                                partId = 3;
                            } else if (bodyPartCode == 5) {
                                partId = 1;
                            } else if (bodyPartCode == 3) {
                                partId = this.hairId;
                            }
                            break;
                        }
                    }
                    if (partId >= 0) {
                        qc = ResourceCache.getEntry(partId);
                    }
                }
            } else {
                qc = getPartSprite(bodyPartCode);
            }

            int drawPartType = Eff6;
            // Shield layers share the hair column of mapGrid.
            if (Eff6 == 6) {
                drawPartType = 3;
            }

            // Linked bodies with faceMode 0 skip the hand layer when iconId is 0 or less and the
            // face layer otherwise.
            if ((this.faceMode == 0) && (this.isLinked) && (((this.iconId <= 0) && (drawPartType == 5)) || ((this.iconId > 0) && (drawPartType == 4)))) {
                continue;
            }

            if (qc == null) {
                continue;
            }
            if (qc.slots == null) {
                continue;
            }

            // Example: row 0, body layer {0, -8, -30} puts the part at x - 8 + spriteY and y - 30
            // + spriteZ; mirrored it goes to x + 8 - spriteY.
            int bpY = y + mapGrid[direction][drawPartType][2] + qc.slots[mapGrid[direction][drawPartType][0]].spriteZ;

            int bpX = 0;
            if (t == 0) {
                bpX = x + mapGrid[direction][drawPartType][1] + qc.slots[mapGrid[direction][drawPartType][0]].spriteY;
            } else {
                bpX = x - mapGrid[direction][drawPartType][1] - qc.slots[mapGrid[direction][drawPartType][0]].spriteY;
            }

            // Kinds 2 to 5 on a raised body shift the hair by their byteTables entry for this row,
            // x mirrored with facing; kinds 0 and 1 have no row there.
            if ((bodyPartCode == 3) && (this.bodyOffsetY != 0) && (this.kind != 1) && (this.kind != 0)) {
                if (t == 0) {
                    bpX += byteTables[(this.kind - 2)][(direction << 1)];
                } else {
                    bpX -= byteTables[(this.kind - 2)][(direction << 1)];
                }
                bpY += byteTables[(this.kind - 2)][((direction << 1) + 1)];
            }

            // Effect, face and hand layers follow bodyOffsetY; the effect layer does not while
            // flagA is set.
            if (((drawPartType == 0) || (drawPartType == 5) || (drawPartType == 4)) && ((drawPartType != 0) || (!this.flagA))) {
                bpY += this.bodyOffsetY;
            }

            // Bodies 950, 963 and 972 lift the hand layer 20 pixels and pull it 5 pixels inward.
            if ((drawPartType == 5) && ((this.bodyId == 950) || (this.bodyId == 963) || (this.bodyId == 972))) {
                bpY -= 20;

                if (t == 0) {
                    bpX -= 5;
                } else {
                    bpX += 5;
                }
            }

            short hair = getHairId();
            short eff1 = getEff1Id();
            short eff2 = this.eff2Id;
            short eff3 = this.eff3Id;

            // advanceBlink runs once per layer, so a blink head advances blinkTimer seven times
            // per drawParts call.
            short eff0blink = advanceBlink();

            byte bGraphic = 1;

            // Hand overlay: when its frame count is 0 this draw measures it from the base sprite
            // and draws only the base; later draws play frames on slowTick with one blank step per
            // cycle.
            if ((bodyPartCode == 5) && (hair >= 0) && (isPartVisible(direction))) {
                if (this.headSprite == null || this.headSprite.info == null) {
                    this.headSprite = SpriteCache.get(hair, SpriteCache.largeSet, (short) 23000);
                }
                SizeTracker t2;
                if (this.headSprite.info != null
                        && (t2 = SpriteCache.get(qc.slots[mapGrid[direction][drawPartType][0]].spriteX, SpriteCache.smallSet, (short) 10000)).info != null) {
                    SizeTracker t1 = this.headSprite;
                    if (this.animFrame2 == 0) {
                        t1.width = (short) ImageLoader2.getWidth(t2.info.raw);
                        t1.height = (short) ImageLoader2.getHeight(t2.info.raw);
                        this.animFrame2 = (ImageLoader2.getHeight(t1.info.raw) / t1.height);
                    } else if (GameScreen2.slowTick % (this.animFrame2 + 1) < this.animFrame2) {
                        g.drawRegion(t1.info, 0, t1.height * (GameScreen2.slowTick % (this.animFrame2 + 1)), t1.width, t1.height, t, bpX, bpY, animType);

                        bGraphic = 0;
                    }
                }

            } else {

                // Body aura: animated through animTable, drawn only for rows 0 and 1 and not while
                // a hidden buff is shown.
                if ((bodyPartCode == 2) && (eff1 >= 0)) {
                    // Advance the shared animation cursor every 4 ticks
                    if (GameScreen2.frameTick % 4 == 0) {
                        this.frameCounter++;
                    }
                    if (this.frameCounter >= this.animTable[this.actionIndex].length) {
                        this.frameCounter = 0;
                        this.actionIndex = MathUtils.nextBounded(this.animTable.length);
                    }

                    if ((direction == 0 || direction == 1) && !this.flagB) {
                        if (this.auraImage == null || this.auraImage.info == null) {
                            this.auraImage = SpriteCache.get(eff1, SpriteCache.largeSet, (short) 23000);
                        }
                        SizeTracker t2;
                        if (this.auraImage.info != null
                                && (t2 = SpriteCache.get(qc.slots[mapGrid[direction][drawPartType][0]].spriteX, SpriteCache.smallSet, (short) 10000)).info != null) {
                            SizeTracker t1 = this.auraImage;
                            if (this.auraFrameCount == 0) {
                                t1.width = (short) ImageLoader2.getWidth(t1.info.raw);
                                t1.height = (short) ImageLoader2.getHeight(t2.info.raw);
                                this.auraFrameCount = (ImageLoader2.getHeight(t1.info.raw) / t1.height);
                            } else if (this.animTable[this.actionIndex][this.frameCounter] < this.auraFrameCount) {
                                g.drawRegion(t1.info, 0, t1.height * this.animTable[this.actionIndex][this.frameCounter], t1.width, t1.height, t, bpX, bpY, animType);

                                bGraphic = 0;
                            }
                        }
                    }

                } else if ((bodyPartCode == 1) && (eff2 >= 0) && (direction == 0 || direction == 1)) {
                    // Leg overlay, rows 0 and 1 only, sharing the body aura's animTable cursor.
                    if (this.effect2 == null || this.effect2.info == null) {
                        this.effect2 = SpriteCache.get(eff2, SpriteCache.largeSet, (short) 23000);
                    }
                    SizeTracker t2;
                    if (this.effect2.info != null
                            && (t2 = SpriteCache.get(qc.slots[mapGrid[direction][drawPartType][0]].spriteX, SpriteCache.smallSet, (short) 10000)).info != null) {
                        SizeTracker t1 = this.effect2;
                        if (this.effTimerB == 0) {
                            t1.width = (short) ImageLoader2.getWidth(t1.info.raw);
                            t1.height = (short) ImageLoader2.getHeight(t2.info.raw);
                            this.effTimerB = (ImageLoader2.getHeight(t1.info.raw) / t1.height);
                        } else if (this.animTable[this.actionIndex][this.frameCounter] < this.effTimerB) {
                            g.drawRegion(t1.info, 0, t1.height * this.animTable[this.actionIndex][this.frameCounter], t1.width, t1.height, t, bpX, bpY, animType);

                            bGraphic = 0;
                        }
                    }

                } else if ((bodyPartCode == 0) && (eff0blink >= 0) && (direction <= 7)) {

                    // Blink overlay on the effect layer for rows 0 to 7; stage 0 draws only the
                    // base part.
                    if ((this.barImage == null) || (this.barImage.info == null)) {
                        this.barImage = SpriteCache.get(eff0blink, SpriteCache.largeSet, (short) 23000);
                    }
                    SizeTracker t2;
                    if (this.barImage.info != null
                            && (t2 = SpriteCache.get(qc.slots[mapGrid[direction][drawPartType][0]].spriteX, SpriteCache.smallSet, (short) 10000)).info != null) {
                        SizeTracker t1 = this.barImage;
                        if (this.barFrameCount == 0) {
                            t1.width = (short) ImageLoader2.getWidth(t2.info.raw);
                            t1.height = (short) ImageLoader2.getHeight(t2.info.raw);
                            this.barFrameCount = (ImageLoader2.getHeight(t1.info.raw) / t1.height);
                        } else if (this.barCursor > 0) {
                            g.drawRegion(t1.info, 0, t1.height * (this.barCursor - 1), t1.width, t1.height, t, bpX, bpY, animType);

                            bGraphic = 0;
                        }
                    }

                } else if ((((bodyPartCode == 3) && (this.shieldId == -1)) || ((bodyPartCode == 6) && (this.shieldId != -1))) && (eff3 >= 0)) {
                    // Advance the attack animation cursor every 4 ticks
                    if (GameScreen2.frameTick % 4 == 0) {
                        this.attackTick++;
                    }
                    if (this.attackTick >= this.animTable[this.haloRow].length) {
                        this.attackTick = 0;
                        this.haloRow = MathUtils.nextBounded(this.animTable.length);
                    }

                    if (direction == 0 || direction == 1) {
                        if (this.effect3 == null || this.effect3.info == null) {
                            this.effect3 = SpriteCache.get(eff3, SpriteCache.largeSet, (short) 23000);
                        }
                        SizeTracker t2;
                        if (this.effect3.info != null
                                && (t2 = SpriteCache.get(qc.slots[mapGrid[direction][drawPartType][0]].spriteX, SpriteCache.smallSet, (short) 10000)).info != null) {
                            SizeTracker t1 = this.effect3;
                            if (this.cooldown2 == 0) {
                                t1.width = (short) ImageLoader2.getWidth(t1.info.raw);
                                t1.height = (short) (ImageLoader2.getHeight(t1.info.raw) / 3);
                                this.cooldown2 = (ImageLoader2.getHeight(t1.info.raw) / t1.height);
                            } else if (this.animTable[this.haloRow][this.attackTick] < this.cooldown2) {
                                g.drawRegion(t1.info, 0, t1.height * this.animTable[this.haloRow][this.attackTick], t1.width, t1.height, t, bpX, bpY, animType);

                                bGraphic = 0;
                            }
                        }
                    }

                }

            }

            // The base part is drawn unless an overlay frame replaced it.
            if (bGraphic != 0) {
                ItemRecord.drawRecord(g, qc.slots[mapGrid[direction][drawPartType][0]].spriteX, bpX, bpY, t, animType);
            }

            // The head cell overlay needs normal graphics, createHair, a visible row, the effect
            // layer, a non-negative hiddenByte3 and counterD below 2.
            if ((GameScreen2.lowGraphics) || (!createHair) || (!isPartVisible(direction))
                    || (drawPartType != 0) || (this.hiddenByte3 < 0) || (this.counterD >= 2)) {
                continue;
            }
            g.drawRegion(skillsIcon, this.hiddenByte3 * 5, this.counterD * 5, 5, 5, mirrorFlag, bpX + xOffset, bpY + 6 + this.offsetY, 0);
            // Heads 770 always, and 769 only above scale 1, add a 2-pixel strip on the facing
            // side.
            if (this.effectId == 770) {
                g.drawRegion(skillsIcon, this.hiddenByte3 * 5 + 2, this.counterD * 5, 2, 5, mirrorFlag, bpX + xOffset + (this.facing == 0 ? -3 : 6), bpY + 6 + this.offsetY, 0);

                continue;
            }
            if ((this.effectId != 769) || (Painter.scale <= 1)) {
                continue;
            }
            g.drawRegion(skillsIcon, this.hiddenByte3 * 5 + 2, this.counterD * 5, 2, 5, mirrorFlag, bpX + xOffset + (this.facing == 0 ? -2 : 5), bpY + 6 + this.offsetY, 0);
        }
        int id;
        // The linked sprite is made on the first call and drawn from the next one, pathIndex
        // pixels toward the facing side.
        if ((id = findLinkedItem()) >= 0) {
            if (this.linkedEffect == null) {
                this.linkedEffect = new TiledSprite(id, this.linkedArg);
                return;
            }

            if (this.pathGoal != 0) {
                return;
            }

            int xx = x + this.pathIndex;
            if (this.facing == 2) {
                xx = x - this.pathIndex;
            }

            this.linkedEffect.drawFrame(this.pathStart, xx, y + this.pathLength, this.facing, 3, g);
        }
    }

    /**
     * Rows 17, 18, 53, 58 and 59 hide the hand overlay and the head cell.
     */
    private static boolean isPartVisible(int frame) {
        return (frame != 17) && (frame != 18) && (frame != 53) && (frame != 58) && (frame != 59);
    }

    // Returns the sprite id of the effect attached to matching bodies, or -1
    private short findLinkedItem() {
        // Matching bodies fix the sprite's placement and step its frame on every fifth frame with
        // a 5 in 6 chance, wrapping after frame 3.
        for (int i = 0; i < codesA.length; i++) {
            if (this.bodyId == codesA[i]) {
                this.pathIndex = 3;
                this.pathLength = -47;
                this.linkedArg = 4;
                this.pathGoal = 0;

                if ((GameScreen2.frameTick % 5 == 0) && (MathUtils.nextBounded(6) != 0)) {
                    this.pathStart += 1;
                    if (this.pathStart >= 4) {
                        this.pathStart = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

    /** Sprite id matching the current hand id, looked up in {@link #skillDefs}. */
    private short getHairId() {
        // A skillDefs entry that throws is printed and the fallback returned.
        if (skillDefs == null) return defaultWeapon;
        try {
            for (int i = 0; i < skillDefs.length; i++)
                if (handId == skillDefs[i].posX)
                    return (short) skillDefs[i].posY;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return defaultWeapon;
    }

    /**
     * Bodies 719, 748 and 756 have fixed auras; any other body returns defaultSlot.
     */
    private short getEff1Id() {
        switch (bodyId) {
            case 719: return 301;
            case 748: return 300;
            case 756: return 302;
            default:  return defaultSlot;
        }
    }

    /**
     * For blink heads steps the blink: stage 0 waits over 400 calls and then a 1 in 60 chance,
     * stage 1 lasts 4 calls, stage 2 waits over 120 calls and a 1 in 30 chance; returns overlay
     * 303, else -1.
     */
    private short advanceBlink() {
        for (int i = 0; i < blinkIds.length; i++) {
            if (effectId != blinkIds[i]) continue;
            blinkTimer++;
            if (barCursor == 0) {
                if (blinkTimer > 400 && MathUtils.nextBounded(60) == 0) {
                    barCursor = 1;
                    blinkTimer = 0;
                }
            } else if (barCursor == 1) {
                if (blinkTimer > 4) { barCursor = 2; blinkTimer = 0; }
            } else if (barCursor == 2) {
                if (blinkTimer > 120 && MathUtils.nextBounded(30) == 0) {
                    barCursor = 0;
                    blinkTimer = 0;
                }
            } else {
                barCursor = 0;
                blinkTimer = 0;
            }
            return 303;
        }
        return -1;
    }

    /**
     * Snapshot the master-character wearing set and refresh body geometry.
     */
    public final void copyFromMaster() {
        // The ids are copied directly without setHeadId, so the head offsets and cell column stay
        // as they were.
        if (GameScreen.hud == null) return;
        effectId = GameScreen.hud.effectId;
        legId  = GameScreen.hud.legId;
        bodyId = GameScreen.hud.bodyId;
        hairId = GameScreen.hud.hairId;
        faceId = GameScreen.hud.faceId;
        handId = GameScreen.hud.handId;
        shieldId = GameScreen.hud.shieldId;
        kind = GameScreen.hud.kind;
        // Zero frame counts make the hand and blink overlays remeasure on their next draw.
        animFrame2 = 0;
        barFrameCount = 0;
        refreshBody();
    }

    /**
     * Resolves a part slot code to its sprite under the visibility rules; a negative id gives
     * null.
     */
    private SlotGroup getPartSprite(int i) {
        SlotGroup sprite = null;
        short id = -1;
        switch (i) {
            case 0: id = effectId; break;
            case 1: if (activeFlag) id = legId; break;
            case 2: id = bodyId; break;
            // With a shield from codesC and badgeByte 0, hair is hidden and the shield shown
            // instead.
            case 3: if (aliveFlag && (badgeByte == 1 || isShoeHidden())) id = hairId; break;
            case 4: id = (faceMode != 1 && (faceMode == 0 || isLinked)) ? faceId : (short) -1; break;
            case 5: id = handId; break;
            case 6:
                if (isShoeHidden()) { if (badgeByte == 0) id = shieldId; }
                else if (aliveFlag && badgeByte == 0) id = shieldId;
                break;
            default: break;
        }
        if (id >= 0) sprite = ResourceCache.getEntry(id);
        return sprite;
    }

    /**
     * True when shieldId is not one of codesC, including -1.
     */
    private boolean isShoeHidden() {
        for (int i = 0; i < codesC.length; i++) {
            if (shieldId == codesC[i]) return false;
        }
        return true;
    }

    /**
     * Draw a single framed panel layer for the given wearing code.
     */
    public static void drawFramedPanel(Painter painter, int itemId, int slot,
            int x, int y, int unused) {
        // Draws one part from mapGrid row 0, with slot as the part type; a negative or unknown id
        // draws nothing.
        SlotGroup sprite = null;
        if (itemId >= 0) sprite = ResourceCache.getEntry((short) itemId);
        if (sprite != null && sprite.slots != null) {
            int index = mapGrid[0][slot][0];
            int frameY = mapGrid[0][slot][2];
            ItemRecord.drawRecord(painter,
                    sprite.slots[index].spriteX,
                    x + mapGrid[0][slot][1] + sprite.slots[index].spriteY,
                    y + frameY + sprite.slots[index].spriteZ,
                    0, 0);
        }
    }

    /**
     * Draw the actor as a compact equipped-avatar stack.
     */
    public void drawAt(Painter painter, int x, int y, int z) {
        // Draws effect, hand and, for faceMode 0, face 38 pixels below y.
        short faceSprite = -1;
        if (faceMode == 0) faceSprite = faceId;
        drawWearing(painter, effectId, handId, faceSprite, x, y + 38, z);
    }

    /**
     * Draw the three-part wearing-set stack; a non-zero {@code facing} mirrors it.
     */
    public static void drawWearing(Painter painter, short codeA, short codeB,
            short codeC, int x, int y, int facing) {
        // Slot 0 draws codeA as the effect layer, slot 1 codeB as the hand layer, slot 2 codeC as
        // the face layer, each at its mapGrid row-0 offsets.
        for (int slot = 0; slot < 3; slot++) {
            int entry = offsets[slot];
            SlotGroup sprite = null;
            if (slot == 0 && codeA >= 0) sprite = ResourceCache.getEntry(codeA);
            else if (slot == 1 && codeB >= 0) sprite = ResourceCache.getEntry(codeB);
            else if (slot == 2 && codeC >= 0) sprite = ResourceCache.getEntry(codeC);
            if (sprite == null || sprite.slots == null) continue;
            if (facing == 0) {
                ItemRecord.drawRecord(painter,
                        sprite.slots[mapGrid[0][entry][0]].spriteX,
                        x + mapGrid[0][entry][1] + sprite.slots[mapGrid[0][entry][0]].spriteY,
                        y + mapGrid[0][entry][2] + sprite.slots[mapGrid[0][entry][0]].spriteZ,
                        facing, 0);
            } else {
                // Mirrored stacks negate both x offsets and use draw anchor 24.
                ItemRecord.drawRecord(painter,
                        sprite.slots[mapGrid[0][entry][0]].spriteX,
                        x - mapGrid[0][entry][1] - sprite.slots[mapGrid[0][entry][0]].spriteY,
                        y + mapGrid[0][entry][2] + sprite.slots[mapGrid[0][entry][0]].spriteZ,
                        facing, 24);
            }
        }
    }

    /**
     * Same as {@link #drawWearing}, unmirrored, with large negative Y offsets
     * shrunk to a quarter.
     */
    public static void drawWearingScaled(Painter painter, short codeA, short codeB,
            short codeC, int x, int y, int facing) {
        for (int slot = 0; slot < 3; slot++) {
            int entry = offsets[slot];
            SlotGroup sprite = null;
            if (slot == 0 && codeA >= 0) sprite = ResourceCache.getEntry(codeA);
            else if (slot == 1 && codeB >= 0) sprite = ResourceCache.getEntry(codeB);
            else if (slot == 2 && codeC >= 0) sprite = ResourceCache.getEntry(codeC);
            if (sprite == null || sprite.slots == null) continue;
            // A spriteZ below -10 is quartered, e.g. -20 becomes -5, while -8 stays.
            ItemRecord.drawRecord(painter,
                    sprite.slots[mapGrid[0][entry][0]].spriteX,
                    x + mapGrid[0][entry][1] + sprite.slots[mapGrid[0][entry][0]].spriteY,
                    y + mapGrid[0][entry][2]
                            + (sprite.slots[mapGrid[0][entry][0]].spriteZ < -10
                                    ? sprite.slots[mapGrid[0][entry][0]].spriteZ / 4
                                    : (int) sprite.slots[mapGrid[0][entry][0]].spriteZ),
                    0, 0);
        }
    }

    /**
     * Per-frame hook; empty here.
     */
    public void onFrame() {
    }

    /**
     * Open the player menu for this actor.
     */
    public final void showNameplate() {
        // The first entry is the descText button; a details entry appears only when some quest
        // names this charId.
        ObjectList menu = new ObjectList();
        menu.add(new MenuButton(descText, 2, this));
        if (collectMatchingItems().size() > 0)
            menu.add(new MenuButton(GameTextResources.detailsLabel, 0, this));
        GameScreen2.customScene.openTextDialog(menu, itemKey,
                charId, ageByte, false, 0, false);
    }

    /**
     * Build and show the menu of this other player: whisper, information, trade, party, challenge,
     * friend, master, the crew invite or join request, close.
     */
    public final void buildMenuButtons() {
        // Records the current target as the one the chosen entry acts on.
        GameScreen.selectedPlayer = GameScreen.targetPlayer;
        ObjectList menu = new ObjectList();
        // A pending server prompt puts the chat button first with its text.
        if (ServerPacketHandler.pendingType >= 0) {
            GameScreen2.mainView.chatButton.text = ServerPacketHandler.pendingText;
            menu.add(GameScreen2.mainView.chatButton);
        }
        menu.add(GameScreen2.mainView.whisperButton);
        if (GameScreen2.worldMode == 0)
            menu.add(GameScreen2.mainView.playerInfoButton);
        menu.add(GameScreen2.mainView.tradeButton);
        menu.add(GameScreen2.mainView.partyButton);
        menu.add(GameScreen2.mainView.challengeButton);
        if (GameScreen.layoutType == 1)
            menu.add(GameScreen2.mainView.debugButton);
        menu.add(GameScreen2.mainView.addFriendButton);
        menu.add(GameScreen2.mainView.masterButton);
        // The crew invite and the join request are offered only when this actor's clan state
        // differs from the HUD character's.
        if (clan == null && GameScreen.hud.clan != null)
            menu.add(GameScreen2.mainView.leaveClanButton);
        if (clan != null && GameScreen.hud.clan == null)
            menu.add(GameScreen2.mainView.joinClanButton);
        menu.add(GameScreen2.mainView.menuCloseButton);
        GameScreen2.customScene.open(menu, 2, GameTextResources.menuTitle);
    }

    /**
     * Find quest entries associated with this creature's character id.
     */
    private ObjectList collectMatchingItems() {
        // Collects quests whose chapterId or nextChapterId equals charId; the list is new on every
        // call.
        ObjectList items = new ObjectList();
        for (int i = 0; i < AutoPlayer.questList.size(); i++) {
            QuestStage item = (QuestStage) AutoPlayer.questList.get(i);
            if (item.chapterId == charId || item.nextChapterId == charId)
                items.add(item);
        }
        return items;
    }

    /** Button for this actor's default action; none here. */
    public MenuButton getActionButton() {
        return null;
    }

    /**
     * Restore the wearing set saved by {@link #setWearing}.
     */
    public final void restoreWearing() {
        // Head and hand go through their setters so their overlays reload; clearing flagB before
        // refreshBody brings back the normal body geometry.
        setHeadId(savedHeadId);
        bodyId = savedBodyId;
        legId = savedLegId;
        setHandId(savedHandId);
        flagB = false;
        refreshBody();
    }

    /**
     * Apply a full wearing set and rebuild derived sprite/body geometry.
     */
    public final void setWearing(short[] set) {
        // Array layout: 0 hair, 1 face (0 means none), 3 body, 5 leg; the other entries are not
        // read here.
        hairId = set[0];
        faceId = set[1];
        if (faceId == 0) faceId = -1;
        bodyId = set[3];
        legId = set[5];
        // The saved set takes the current head and hand, which this array does not change, so
        // restoreWearing can return to this look after a hidden buff.
        savedHeadId = effectId;
        savedBodyId = bodyId;
        savedLegId = legId;
        savedHandId = handId;
        new StringBuffer("setWearing name=").append(name).append(" ")
                .append(hairId).append("  ").append(faceId).append("  ")
                .append(bodyId).append("  ").append(legId).append("  ")
                .append(handId).append("  ").append(effectId).toString();
        // A running hidden buff replaces the ids just set; the saved set keeps the array's look.
        applyHiddenBuff();
        Creature2 creature = this;
        // Kind 4 always sets emblemByte, using 0 for unlisted hair; kind 2 changes it only for the
        // listed hair ids; other kinds keep it.
        if (kind == 4) {
            switch (creature.hairId) {
                case 6:
                case 227:
                case 463:
                    creature.emblemByte = 0;
                    break;
                case 177:
                case 246:
                    creature.emblemByte = 2;
                    break;
                case 182:
                    creature.emblemByte = 1;
                    break;
                case 262:
                    creature.emblemByte = 3;
                    break;
                case 467:
                    creature.emblemByte = 4;
                    break;
                default:
                    creature.emblemByte = 0;
                    break;
            }
        } else if (creature.kind == 2) {
            switch (creature.hairId) {
                case 5:
                case 225:
                case 244:
                case 260:
                case 461:
                    creature.emblemByte = 0;
                    break;
                case 183:
                    creature.emblemByte = 1;
                    break;
                case 465:
                    creature.emblemByte = 2;
                    break;
                default:
                    break;
            }
        }
        refreshBody();
    }

    /**
     * Apply a head id, load its blink overlay and set the head offsets
     * for the ids that need them.
     */
    public final void setHeadId(short value) {
        effectId = value;
        // Clearing the frame count and headSprite makes the blink and hand overlays reload on the
        // next draw.
        barFrameCount = 0;
        short spriteId = advanceBlink();
        headSprite = null;
        if (spriteId >= 0) barImage =
                SpriteCache.get(spriteId, SpriteCache.largeSet, (short) 23000);
        Creature2 creature = this;
        // Listed heads get offsets and a skillsIcon column that depend on scale; face 460 and
        // every other head turn the overlay off with -1.
        if (faceId != 460 && (creature.effectId == 0
                || creature.effectId == 487 || creature.effectId == 488
                || creature.effectId == 489 || creature.effectId == 573
                || creature.effectId == 574 || creature.effectId == 575
                || creature.effectId == 614 || creature.effectId == 769
                || creature.effectId == 770 || creature.effectId == 768
                || creature.effectId == 731)) {
            if (Painter.scale <= 1) {
                if (creature.effectId == 573) {
                    creature.baseOffsetX = 3;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else if (creature.effectId == 574) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 1;
                } else if (creature.effectId == 575) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else if (creature.effectId == 731 || creature.effectId == 614) {
                    creature.baseOffsetX = 2;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 2;
                } else if (creature.effectId == 768) {
                    creature.baseOffsetX = 5;
                    creature.offsetY = -2;
                    creature.hiddenByte3 = 3;
                } else if (creature.effectId == 769) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 4;
                } else if (creature.effectId == 770) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else {
                    creature.baseOffsetX = 0;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                }
            } else if (creature.effectId == 573) {
                creature.baseOffsetX = 2;
                creature.offsetY = 0;
                creature.hiddenByte3 = 0;
            } else if (creature.effectId == 574) {
                creature.baseOffsetX = 0;
                creature.offsetY = 0;
                creature.hiddenByte3 = 1;
            } else if (creature.effectId == 575) {
                creature.baseOffsetX = 0;
                creature.offsetY = -1;
                creature.hiddenByte3 = 0;
            } else if (creature.effectId == 731 || creature.effectId == 614) {
                creature.baseOffsetX = 0;
                creature.offsetY = -1;
                creature.hiddenByte3 = 2;
            } else if (creature.effectId == 768) {
                creature.baseOffsetX = 4;
                creature.offsetY = -2;
                creature.hiddenByte3 = 3;
            } else if (creature.effectId == 769) {
                creature.baseOffsetX = 1;
                creature.offsetY = -1;
                creature.hiddenByte3 = 4;
            } else if (creature.effectId == 770) {
                creature.baseOffsetX = 1;
                creature.offsetY = -1;
                creature.hiddenByte3 = 0;
            } else {
                creature.baseOffsetX = 0;
                creature.offsetY = 0;
                creature.hiddenByte3 = 0;
            }
        } else {
            creature.hiddenByte3 = -1;
        }
    }

    /**
     * Apply the hand/weapon field and resolve the matching hair overlay.
     */
    public final void setHandId(short value) {
        // A zero frame count makes the next draw measure the new overlay.
        animFrame2 = 0;
        handId = value;
        short spriteId = getHairId();
        headSprite = null;
        if (spriteId >= 0) headSprite =
                SpriteCache.get(spriteId, SpriteCache.largeSet, (short) 23000);
    }

    /**
     * Rebuild body-height, overlay and special-track state from current ids.
     */
    public final void refreshBody() {
        // Recomputes geometry from the current body and head, dropping the aura and linked sprite;
        // only ageByte 0 gets height, offset, effectKind and aura changes.
        int effectFamily = 0;
        linkedEffect = null;
        effectKind = -1;
        auraFrameCount = 0;
        auraImage = null;
        Creature2 creature = this;
        for (int i = 0; i < bodyExcludeIds.length; i++) {
            if (creature.bodyId == bodyExcludeIds[i]) effectFamily = 1;
        }
        flagA = false;
        for (int i = 0; i < blinkExcludeIds.length; i++) {
            if (creature.effectId == blinkExcludeIds[i]) flagA = true;
        }
        if (creature.ageByte == 0) {
            isLinked = false;
            if (!flagB) {
                // Bodies 950, 963 and 972 get height 72 and leave bodyOffsetY as it was.
                if (creature.bodyId == 950 || creature.bodyId == 963
                        || creature.bodyId == 972) {
                    creature.bodyHeight = 72;
                } else if (effectFamily != 0) {
                    creature.bodyOffsetY = -6;
                    creature.bodyHeight = 62;
                    if (creature.bodyId == 748)
                        isLinked = true;
                    short effectId;
                    // Body 798 gets its linked sprite at once; other codesA bodies get it lazily
                    // in drawParts.
                    if (creature.bodyId == 798
                            && (effectId = findLinkedItem()) >= 0) {
                        linkedEffect = new TiledSprite(effectId, linkedArg);
                    }
                } else {
                    creature.bodyOffsetY = 0;
                    creature.bodyHeight = 52;
                }
            } else {
                // While a hidden buff is shown the default geometry of 52 is used.
                creature.bodyOffsetY = 0;
                creature.bodyHeight = 52;
            }
            if (creature.bodyId == 810 || creature.bodyId == 813)
                creature.effectKind = 1;
            short aura;
            if ((aura = getEff1Id()) != -1)
                auraImage = SpriteCache.get(aura, SpriteCache.largeSet, (short) 23000);
        }
        new StringBuffer("body ").append(creature.bodyId).append(" lechYHead = ")
                .append(creature.bodyOffsetY).append(" hone = ")
                .append(creature.bodyHeight).toString();
    }

    /**
     * Apply a {@code {effectId, bodyId, legId, hairId}} wearing array.
     */
    public final void setHeadAndBody(short[] set) {
        // Array layout differs from setWearing: 0 head, 1 body, 2 leg, 3 hair; refreshBody is not
        // called.
        setHeadId(set[0]);
        bodyId = set[1];
        legId = set[2];
        hairId = set[3];
    }

    /**
     * Apply the wearing ids of the first buff that is hidden and not expired.
     */
    public final void applyHiddenBuff() {
        // Only the first hidden, unexpired buff applies: its width, height and speed become head,
        // body and leg, the hand is cleared and flagB is set.
        for (int index = 0; index < buffEffects.size(); index++) {
            MainBuff timedEffect = (MainBuff) buffEffects.get(index);
            if (!timedEffect.hidden || timedEffect.expired) continue;
            setHeadId(timedEffect.width);
            bodyId = timedEffect.height;
            legId = timedEffect.speed;
            setHandId((short) -1);
            flagB = true;
            refreshBody();
            return;
        }
    }

    /**
     * Apply only the provided field groups from a wearing set.
     *
     * <p>Non-negative ids replace the matching part. {@code -2} in the face
     * slot clears the face and the hand. Head overrides still flow through
     * {@link #setHeadId} so the blink sprite remains in sync.
     */
    public final void updateWearing(short[] set) {
        // Array layout: 0 hair, 1 face, 3 body, 5 leg, 6 head, 7 hand; other negative values keep
        // the current part, and refreshBody is not called.
        if (set[0] >= 0)
            hairId = set[0];
        if (set[1] == -2)
            faceId = -1;
        else if (set[1] >= 0) {
            faceId = set[1];
            if (faceId == 0)
                faceId = -1;
        }
        if (set[3] >= 0) {
            bodyId = set[3];
            System.out.println(new StringBuffer("body zzzzz:").append(bodyId).toString());
        }
        if (set[5] >= 0)
            legId = set[5];
        // The hand is set before the head, so the face clear also clears the hand even when entry
        // 7 holds an id.
        if (set[1] == -2)
            setHandId((short) -1);
        else if (set[7] >= 0)
            setHandId(set[7]);
        if (set[6] >= 0)
            setHeadId(set[6]);
    }

    /** Hook for subclasses; empty here. */
    public void onReset() {
    }

    /** Hook for subclasses; empty here. */
    public void onTick(int mode) {
    }

    /** Hook for subclasses; empty here. */
    public void onEvent(byte action) {
    }

    /**
     * Apply the UI-scale factor to the given values.
     */
    public final void applyScale(int extraScale, int baseScale) {
        // Scales by the luckBonus percent with integer division; e.g. 7 with bonus 20 gives 7 *
        // 120 / 100 = 8.
        curMp = extraScale * (100 + GameScreen2.luckBonus) / 100;
        attackPower = baseScale * (100 + GameScreen2.luckBonus) / 100;
    }

    /**
     * Action 2 snaps an actor within 100 pixels of a map edge onto the edge, leaving home at the
     * old spot; action 1 marks it dead for 6 ticks; action 3 moves it by the tileTable row of the
     * current map.
     */
    public final void handleCommand(byte action) {
        if (action == 2) {
            if (posX < 100) {
                homeX = posX;
                posX = 0;
            } else if (posX > GameScreen2.currentMap.pixelWidth - 100) {
                homeX = posX;
                posX = GameScreen2.currentMap.pixelWidth;
            }
        } else if (action == 1) {
            dead = true;
            hitTimer = 6;
            if (GameScreen.effectsEnabled)
                GameScreen.spawnEffect((short) 32, 0, posX, posY, charId,
                        ageByte, (byte) facing, null);
        } else if (action == 3) {
            int xAnchor = 0;
            int tileIndex = -1;
            // Looks up the first tileTable row whose column 0 is the current map id; column 3 is
            // the default x.
            for (int index = 0; index < GameMap.tileTable.length; index++) {
                if (GameMap.tileTable[index][0] != GameScreen2.currentMap.currentId) continue;
                xAnchor = GameMap.tileTable[index][3];
                tileIndex = index;
                break;
            }
            if (tileIndex == -1) return;
            // With boats, x is set from the last boat plus column 5 times a spacing of 40, 20
            // above 6 boats or 5 above 10; e.g. 8 boats, last at 300, column 5 of -1 gives 280.
            if (GameScreen.boats.size() > 0) {
                int offset = 40;
                if (GameScreen.boats.size() > 6) offset = 20;
                if (GameScreen.boats.size() > 10) offset = 5;
                if (GameScreen.boats.size() > 0) {
                    Creature2 head = (Boat)
                            GameScreen.boats.get(GameScreen.boats.size() - 1);
                    if (tileIndex != -1)
                        xAnchor = head.posX
                                + GameMap.tileTable[tileIndex][5] * offset;
                }
            }
            onMove((byte) GameMap.tileTable[tileIndex][2],
                    xAnchor, GameMap.tileTable[tileIndex][4]);
        }
    }

    /**
     * Frame update for scene actors: counts idle ticks, picks the frame by state, then turns to
     * face the target, settles the bounce and restores temporary hide flags.
     */
    public final void tick() {
        this.frameIndex++;

        if (this.state != 0) {
            this.hitCounter = 0;
        } else if (this.hitCounter < 100) {
            this.hitCounter++;
        }
        switch (state) {
            case 0:

                stepFrame();

                break;
            case 1: {
                int[] slots = this.effectSlots;
                if (isPlayerControlled() && this.itemBag != null) {
                    slots = frameTable;
                } else if (GameScreen2.frameTick % 3 == 0) {
                    // Every third frame actors without a boat leave footprints on walk flag 0 with
                    // autoEffect, and phase 5 leaves effect 157 4 pixels lower; classByte numbers
                    // them and wraps above 100.
                    if (GameScreen2.currentMap.getWalkFlag(this.posX, this.posY) == 0 && this.autoEffect) {
                        GameScreen.spawnFootprint((byte) 0, this.posX, this.posY, this.facing, this.classByte++);
                    }
                    if (this.actionPhase == 5) {
                        int x = this.posX;
                        int y = this.posY + 4;
                        int f = this.facing;
                        this.classByte++;
                        GameScreen.spawnEffectAt((short) 157, x, y, f);
                    }
                    if (this.classByte > 100) {
                        this.classByte = 0;
                    }
                }
                if (this.frameIndex > slots.length - 1) {
                    this.frameIndex = 0;
                }
                // Zero steps with no path end the walk unless bannedFlag keeps it.
                if (this.luck == 0 && this.maxHp == 0 && this.path == null && !this.bannedFlag) {
                    this.state = 0;
                    this.frameIndex = 0;
                }

                currentFrame = slots[frameIndex];


                break;
            }
            case 2:
                this.updatePath();
                break;
            case 3:
                resetState();

                break;
            case 4:
                // State 4 shows frame 38 and returns after the bounce, skipping facing and the
                // dead countdown.
                currentFrame = 38;
                this.updateBounce();
                return;
            case 5: {
                currentFrame = 60;
                break;
            }
        }
        this.updateFacing();
        if (this.state != 2) {
            this.updateBounce();
            if (!this.aliveFlag) {
                this.aliveFlag = true;
            }
            if (!this.activeFlag) {
                this.activeFlag = true;
            }
            if (this.dead) {
                if (this.hitTimer > 0) {
                    --this.hitTimer;
                    return;
                }
                this.dead = false;
            }
        }
    }

    /**
     * Wraps frameIndex to the start of frameTable before reading, so any counter value is safe.
     */
    public void stepFrame() {
        if (this.frameIndex > frameTable.length - 1) {
            this.frameIndex = 0;
        }
        currentFrame = frameTable[this.frameIndex];

    }


    /**
     * Advances frameIndex against the length of the current state's frame array and ends one-shot
     * states 2 and 3 at the wrap; boat riders in state 1 measure against state 0 when not looping.
     */
    public final void advanceFrame(boolean loop) {
        this.frameIndex++;
        if (this.animFrames == null) {
            return;
        }
        int state = this.state;
        if (isPlayerControlled() && this.itemBag != null && this.state == 1) {
            state = 0;
        }
        boolean next = false;
        if (loop) {
            if (this.hasSeqFrames && this.state == 0) {
                if (this.frameIndex > this.intList.length - 1) {
                    next = true;
                }
            } else if (this.frameIndex > this.animFrames[this.state].length - 1) {
                next = true;
            }
        } else if (this.frameIndex > this.animFrames[state].length - 1) {
            next = true;
        }
        if (next) {
            this.frameIndex = 0;
            if (this.state == 3 || this.state == 2) {
                this.state = 0;
                this.luck = 0;
                this.maxHp = 0;
            }
        }
        // A stopped walker drops to idle; when looping, its speeds reset to 5, elementByte to 1
        // and agility to 0.
        if (this.state == 1 && this.luck == 0 && this.maxHp == 0) {
            this.state = 0;
            this.frameIndex = 0;
            if (loop) {
                applyScale(5, 5);
                this.elementByte = 1;
                this.agility = 0;
            }
        }
        if (this.pauseTicks3 > 0) {
            --this.pauseTicks3;
        }
    }


    /**
     * Takes the next dialog frame; at the end or after 200 ticks the dialog is dropped and the
     * actor stops, and the HUD actor sends its position every third time.
     */
    public void updatePath() {
        if (this.dialog != null) {
            this.counterB++;
            final int frame;
            if ((frame = this.dialog.nextFrame()) == -1 || this.counterB >= 200) {
                if (GameScreen.hud != null && this == GameScreen.hud) {
                    this.counterA++;
                    if (this.counterA >= 3) {
                        PacketSender.getInstance().sendPosition((short) this.posX, (short) this.posY);
                        this.counterA = 0;
                    }
                }
                this.dialog = null;
                this.state = 0;
                this.stopMoving();
                this.counterB = 0;
                return;
            }
            currentFrame = frame;
        }

    }

    /**
     * Direction2 1 and 2 face toward homeX; then direction2 0 forces facing 0 and 2 forces facing
     * 2, so facing follows direction2 for those values.
     */
    public final void updateFacing() {
        if (this.direction2 == 1 || this.direction2 == 2) {
            if (this.homeX > this.posX) {
                this.facing = 2;
            } else if (this.homeX < this.posX) {
                this.facing = 0;
            }
        }
        if (this.direction2 == 0 && this.facing == 2) {
            this.facing = 0;
            return;
        }
        if (this.direction2 == 2 && this.facing == 0) {
            this.facing = 2;
            return;
        }
    }


    public void resetState() {
        this.state = 0;
    }


    /**
     * Sets the quest marker from the quests naming this actor, ranking 3 (some chapter quest in
     * state 2) over 1 (state 0) over 2 (state 1 or next-chapter only); a 3 stops the scan.
     */
    public final void updateThreat() {
        helmByte = 0;
        for (int i = 0; i < AutoPlayer.questList.size(); ++i) {
            final QuestStage quest;
            if ((quest = (QuestStage) AutoPlayer.questList.get(i)).chapterId == this.charId) {
                if (this.helmByte == 0) {
                    if (quest.state == 0) {
                        this.helmByte = 1;
                    }
                    if (quest.state == 1) {
                        this.helmByte = 2;
                    }
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                } else if (this.helmByte == 1) {
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                } else if (this.helmByte == 2) {
                    if (quest.state == 0) {
                        this.helmByte = 1;
                    }
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                }
            } else if (quest.nextChapterId == this.charId && this.helmByte == 0) {
                this.helmByte = 2;
            }
            if (this.helmByte == 3) {
                break;
            }
        }
    }

    /**
     * Runs a cycle: counterE is 1 while counterD is 2 to 5, then after 8 ticks it waits 50 to 99
     * ticks (20 to 69 for kind 4) with counterE 2; a paused HUD actor holds counterE at 1.
     */
    public final void updateIdleMode() {
        if (this == GameScreen.hud && AutoPlayer.paused) {
            this.counterE = 1;
            return;
        }
        if (this.counterE < 2) {
            ++this.counterD;
            if (this.counterD > 1 && this.counterD < 6) {
                this.counterE = 1;
            } else {
                this.counterE = 0;
            }
            if (this.counterD >= 8) {
                this.counterD = 0;
                this.counterE = 2;
                if (this.kind != 4) {
                    this.counterC = MathUtils.nextInRange(50, 100);
                } else {
                    this.counterC = MathUtils.nextInRange(20, 70);
                }
            }
        } else {
            ++this.counterD;
            if (this.counterD >= this.counterC) {
                this.counterD = 0;
                this.counterE = 0;
            }
        }
    }

    /**
     * Replaces any buff with the same buffId, centres the new one on this actor and appends it.
     */
    public void addEffBuff(MainBuff t) {
        for (int i = 0; i < this.buffEffects.size(); ++i) {
            MainBuff buff;
            if ((buff = (MainBuff) this.buffEffects.get(i)).buffId == t.buffId) {
                this.buffEffects.removeAt(i);
                --i;
            }
        }
        t.centerOffset(this);
        this.buffEffects.add(t);

    }

    /**
     * Same replace-by-buffId rule for the second buff list.
     */
    public void addPendingEffect(MainBuff t) {
        for (int i = 0; i < this.buffEffectsNew.size(); ++i) {
            MainBuff buff;
            if ((buff = (MainBuff) this.buffEffectsNew.get(i)).buffId == t.buffId) {
                this.buffEffectsNew.removeAt(i);
                --i;
            }
        }
        t.centerOffset(this);
        this.buffEffectsNew.add(t);

    }

    /**
     * Rebuilds the shared jitterOffsets from presetTable[0] plus a small random nonzero shift per
     * value; presetTable[0] must have at most 3 rows of at most 2 values.
     */
    public final void initJitter() {
        this.effectIds = new short[]{21, 34, 38};
        Creature2.jitterOffsets = new int[3][];
        this.animValue = MathUtils.nextBounded(70);
        for (int i = 0; i < PlayerSprite.presetTable[0].length; ++i) {
            Creature2.jitterOffsets[i] = new int[2];
            for (int j = 0; j < PlayerSprite.presetTable[0][i].length; ++j) {
                Creature2.jitterOffsets[i][j] = PlayerSprite.presetTable[0][i][j] + MathUtils.nextNonZeroSigned(2);
            }
        }
    }

    /**
     * 1 makes drawUnit show the hp bar; 99, 0 and 2 select the other displays.
     */
    public int getSpan() {
        return 1;
    }

    /**
     * Keeps one particle per type: an existing one with more time left than time wins and nothing
     * is added, otherwise it is replaced; a type-15 particle respaces the others of its type.
     */
    public final void addTimedEffect(final short type, final short time) {
        int i = 0;
        while (i < this.effSpec.size()) {
            final Particle eff;
            new StringBuffer(">>>>>>>eff type = ").append((eff = (Particle) this.effSpec.get(i)).state).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
            if (eff.state == type) {
                new StringBuffer("eff type = ").append(eff.state).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
                if (eff.getTimeEff() > time) {
                    return;
                }
                new StringBuffer("remove eff type = ").append(eff.state).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
                this.effSpec.remove(eff);
                break;
            }
            else {
                ++i;
            }
        }
        final Mover created;
        new StringBuffer("effUni = ").append((created = new Particle(this, type, time)).state).toString();
        this.effSpec.add(created);
        if (created.state == 15) {
            this.mergeSpecialEffects();
        }
    }

    /**
     * Two or more type-15 particles have the first shifted by -7 and the second by +7; a lone one
     * is reset to 0.
     */
    private void mergeSpecialEffects() {
        if (this.effSpec.size() == 0) {
            return;
        }
        final ObjectList merged = new ObjectList();
        for (int i = 0; i < this.effSpec.size(); ++i) {
            final Particle eff;
            if ((eff = (Particle) this.effSpec.get(i)).state == 15) {
                merged.add(eff);
            }
        }
        // Spread stacked type-15 effects apart, or reset a single one
        if (merged.size() >= 2) {
            final Particle first;
            (first = (Particle) merged.get(0)).shiftTime(-7);
            final Particle second;
            (second = (Particle) merged.get(1)).shiftTime(7);
            return;
        }
        if (merged.size() > 0) {
            final Particle only;
            (only = (Particle) merged.get(0)).shiftTime(0);
        }
    }

    /**
     * Steps toward home and stops once both gaps are within curMp, leaving home at the current
     * spot; e.g. posX 100, homeX 105, curMp 8 stops at 100.
     */
    public final void updateHome() {
        if (this.buffCount == 0) {
            this.homeX = this.critRate;
            this.homeY = this.critDamage;
        }
        if (this.posX == this.homeX && this.posY == this.homeY) {
            return;
        }
        if (MathUtils.abs(this.posX - this.homeX) <= this.curMp && MathUtils.abs(this.posY - this.homeY) <= this.curMp) {
            // States 2, 3 and 4 keep their mode and target while close.
            if (this.state != 2 && this.state != 3 && this.state != 4) {
                this.homeX = this.posX;
                this.homeY = this.posY;
                this.luck = 0;
                this.maxHp = 0;
                this.state = 0;
            }
            return;
        }
        this.updateMovement();
    }


    public void onIdle() {
    }


    public void onMove(final byte action, final int x, final int y) {
    }


    /**
     * False for glovesByte 2 and 3.
     */
    public final boolean isActive() {
        return this.glovesByte != 2 && this.glovesByte != 3;
    }

    public int getSubtype() {
        return -1;
    }

    /**
     * Label width is the name width + 8 rounded up to even, bar width that + 6 with a floor of 74;
     * e.g. 75 gives 84 and 90.
     */
    public final void measureLabel() {
        this.labelWidth = Fonts.regular.stringWidth(this.name) + 8;
        this.labelWidth += this.labelWidth % 2;
        if ((this.barWidth = this.labelWidth + 6) < 74) {
            this.barWidth = 74;
        }
    }

    /**
     * True in path mode 4, with a belt, in the main view, or in path modes 5, 8 and 12 before the
     * map has loaded.
     */
    private boolean isPlayerControlled() {
        if (GameMap.pathMode == 4 || this.beltByte != 0 || GameScreen2.scene == GameScreen2.mainView || !GameMap.loaded && (GameMap.pathMode == 5 || GameMap.pathMode == 8 || GameMap.pathMode == 12)) {
            return true;
        }
        return false;
    }

    /**
     * Wraps a unit action into an Actor with a model of this actor and hands both to onReceive,
     * which does nothing here.
     */
    public void addSpecialEffect(final byte type, final short id, final short extra) {
        final ObjectList models = new ObjectList();
        final ModelRecord model;
        (model = new ModelRecord(this.charId, this.ageByte)).setAnchor(0, this.direction, 0);
        models.add(model);
        final Actor actor;
        (actor = new Actor((short) -1, id)).setUnitAction(type, id, extra);

        this.onReceive(actor, models);
    }

    /**
     * Finds the first player with ageByte 10 whose altSpriteId is uid, or null.
     */
    public static Creature2 findByUid(final short uid) {
        for (int i = 0; i < GameScreen.players.size(); ++i) {
            final Creature2 creature;
            if ((creature = (Creature2) GameScreen.players.get(i)).ageByte == 10 && creature.altSpriteId == uid) {
                return creature;
            }
        }
        return null;
    }


    /**
     * Teleports and settles: home becomes the spot, bounce is cleared and the idle frames restart.
     */
    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        this.homeX = posX;
        this.homeY = posY;
        this.bounceHeight = 0;
        this.state = 0;
        this.frameIndex = 0;
    }

    /**
     * Copies the anchor of this actor's status record, if any, into the pending target.
     */
    public final void loadTargetPos() {
        final ModelRecord status;
        if ((status = GameScreen.findStatusEffect(this.charId, this.ageByte)) != null) {
            this.expNext = status.anchorX;
            this.expBase = status.anchorY;
        }
    }

    /**
     * Teleports to a pending target more than 48 pixels away, with effect 56; a closer one is
     * dropped without moving.
     */
    public final void moveToTarget() {
        if (this.expNext >= 0 && this.expBase >= 0) {
            if (distanceBetween(this.posX, this.posY, this.expNext, this.expBase) > 48) {
                GameScreen.spawnEffect((short) 56, 0, this.posX, this.posY, this.charId, this.ageByte, (byte) this.direction2, this);
                this.homeX = this.expNext;
                this.homeY = this.expBase;
                this.posX = this.expNext;
                this.posY = this.expBase;
            }
            this.expNext = -1;
            this.expBase = -1;
        }
    }

    /**
     * Replaces type-3 attachments with a new wait attachment of the given time; id is not read.
     */
    public final void setWaitAction(final short id, final int time) {
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == 3) {
                this.actions.removeAt(i);
            }
        }
        final ResourceDecoder waitAction = new ResourceDecoder((short) 3, time);
        this.actions.add(waitAction);
    }

    /**
     * Replaces attachments of the same type id with the new one.
     */
    public final void addAction(final short id, final int time, final byte typeMove, final byte loop) {
        new StringBuffer("<<<<<idd = ").append(id).append(" , time = ").append(time).append(" , typemove = ").append(typeMove).append(" , loop = ").append(loop).toString();
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == id) {
                this.actions.removeAt(i);
            }
        }
        final ResourceDecoder newAction = new ResourceDecoder(id, time, typeMove, loop);
        this.actions.add(newAction);
    }

    public final void removeActions(final short id) {
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == id) {
                this.actions.removeAt(i);
            }
        }
    }


    public void onAction(final short id, final short value, final byte type) {
    }


    public void onEnter() {
    }


    public void onExit() {
    }


    public void onSpawn() {
    }


    public void onInteract(final EntityDef target) {
    }

    /**
     * Only -1 or ids of 300 and up replace the fallback; either way the aura remeasures and
     * reloads for the current body.
     */
    public final void setEff1Id(short id) {
        if (id == -1 || id >= 300) {
            this.defaultSlot = id;
        }

        this.auraFrameCount = 0;
        short effectId;
        if ((effectId = this.getEff1Id()) != -1) {
            this.auraImage = SpriteCache.get(effectId, SpriteCache.largeSet, (short) 23000);
        }
    }

    /**
     * Same id rule; the leg overlay remeasures and reloads.
     */
    public final void setEff2Id(short id) {
        if (id == -1 || id >= 300) {
            this.eff2Id = id;
        }

        this.effTimerB = 0;
        short effectId;
        if ((effectId = this.eff2Id) != -1) {
            this.effect2 = SpriteCache.get(effectId, SpriteCache.largeSet, (short) 23000);
        }
    }

    /**
     * Same id rule for the hair or shield overlay.
     */
    public final void setEff3Id(short id) {
        if (id == -1 || id >= 300) {
            this.eff3Id = id;
        }

        this.cooldown2 = 0;
        short effectId;
        if ((effectId = this.eff3Id) != -1) {
            this.effect3 = SpriteCache.get(effectId, SpriteCache.largeSet, (short) 23000);
        }
    }

    /**
     * Sets the fallback and reloads the hand overlay; handId entries in skillDefs still take
     * priority.
     */
    public final void setHairId(short id) {
        this.defaultWeapon = id;

        short hairId = this.getHairId();
        this.headSprite = null;
        if (hairId >= 0) {
            new StringBuffer("checkEffHair ").append(hairId).toString();
            this.headSprite = SpriteCache.get(hairId, SpriteCache.largeSet, (short) 23000);
        }
    }

    public boolean isBlocked() {
        return false;
    }
}
