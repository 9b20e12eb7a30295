package unnamed;

/**
 * Holds only state, with no methods of its own. Nearly every field is public and mutable, so any
 * holder of an instance can change it without checks.
 */
public class Creature2 extends InterfaceRenderer {
    public String itemKey = "";
    public String name = "";
    /**
     * Starts as null, unlike the other strings, which start empty. Readers must handle null here
     * but not for the others.
     */
    public String guildText = null;
    public String noteText = "";
    public String descText = "";
    /**
     * Static, so every creature shares one label array and one count. Writing through any instance
     * changes them for all.
     */
    public static String[] labelNames;
    public static int labelCount = 0;
    /**
     * A short holds -32768 to 32767. A wider int cast into these id fields keeps only its low 16
     * bits and may wrap to a negative value.
     */
    public short charId;
    public short mpShort;
    public short altSpriteId;
    public short defShort;
    public int[][] animFrames;
    public int[] intList;
    public short[] shortList;
    public int[] idList;
    public FloatingLabel[] slotArray;
    public byte flagByte;
    /**
     * These ids start at -1. The saved copies further down start at -1 too, so a fresh instance
     * holds matching values in both sets.
     */
    public short effectId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short hairId = -1;
    public short handId = -1;
    public short faceId = -1;
    public short shieldId = -1;
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedHandId = -1;
    public int posX;
    public int posY;
    private int expNext;
    private int expBase;
    public int gold;
    public int bounceHeight;
    public int strength;
    public int agility;
    public int bobOffset;
    public int bobStep;
    public int luck;
    public int maxHp;
    public int halfWidth;
    public int bodyHeight;
    public int curMp;
    public int attackPower;
    public int defensePower;
    public int magicPower;
    public int currentFrame;
    public int overrideFrame = -1;
    public int homeX;
    public int homeY;
    public int critRate;
    public int critDamage;
    public int moveSpeed;
    public int attackSpeed;
    public int castSpeed;
    public int resistFire;
    public int resistIce;
    public int resistLight;
    public int resistDark;
    public int expRate;
    public int dropRate;
    public int goldRate;
    public int regenRate;
    private int barWidth = 60;
    public int labelWidth;
    public int buffCount = 0;
    private int buffTimer;
    public int stunTicks;
    public int silenceTicks = 0;
    public int burnTime;
    public int burnTicks;
    public int freezeTicks;
    public int shadowOffset = 0;
    private int blinkTimer;
    public int rangeValue = 50;
    public int aggroValue;
    public int animY;
    public int gravity;
    public int arcSpeedX;
    public int arcSpeedY;
    public int direction;
    public int deathCount;
    public int savedHp;
    public int loseCount;
    public int drawCount;
    public int level;
    public int comboValue;
    public int chainValue;
    public int stackValue;
    public int chargeValue;
    public int energyValue;
    public int rageValue;
    public int mood = -1;
    public int state;
    public int direction2;
    public int facing;
    public int posX2;
    private int clickCount = 0;
    public int dirValue;
    public int stateValue = 0;
    public int animValue;
    public int cooldown;
    public int hitTimer;
    public int iconId;
    private int hitCounter = 0;
    public int delayValue;
    public int frameIndex;
    public int frameRate = 30;
    private int pauseTicks = 0;
    public int repeatValue;
    /**
     * Both times start at 0L until something writes them.
     */
    public long lastActionTime = 0L;
    public long lastSaveTime = 0L;
    public int maxTicks = 60;
    public int bombCount = -1;
    public byte kindByte = 0;
    public Actor inventory;
    public Creature2 parentUnit;
    public Equipment equipment;
    /**
     * The shadow images are static and shared by all instances. Only the first is reachable from
     * outside the class.
     */
    public static ImageLoader2 shadowImage;
    private static ImageLoader2 shadowImage2;
    private static ImageLoader2 shadowImage3;
    /**
     * Created with the instance, so this list is non-null from construction on. petData, by
     * contrast, starts null.
     */
    public PropertyTable statusList = new PropertyTable();
    public Tooltip questLog;
    public PathFollower petData = null;
    public ActionState dialog;
    public byte typeByte;
    private byte classByte;
    public byte bubbleType;
    public byte bubbleCount = 0;
    public byte elementByte = -1;
    public byte bodyOffsetY = 0;
    public byte colorId;
    public byte kind;
    public byte ageByte;
    public byte moodByte;
    public byte alignByte;
    public byte badge = -1;
    public byte armorByte = -1;
    public byte helmByte;
    public byte pantsByte;
    public byte bootsByte;
    public byte ringByte = 0;
    public byte amuletByte = 0;
    public byte beltByte;
    public byte capeByte;
    public byte rightIcon;
    public byte faceMode = 0;
    public byte type2;
    public byte wingByte;
    public byte auraByte = 0;
    public byte titleByte = 0;
    public byte badgeByte = 0;
    public byte emblemByte = 0;
    public byte markByte = 0;
    private byte baseOffsetX;
    private byte offsetY;
    private byte hiddenByte3;
    public byte actionPhase = 0;
    public byte sortByte = -1;
    public byte bottomIcon = -1;
    public byte effectKind = -1;
    public long createdTime;
    public long stateTimer;
    private boolean dirtyFlag;
    public boolean dead;
    public boolean aliveFlag = true;
    public boolean hostileFlag = false;
    public boolean activeFlag = true;
    public boolean hasSeqFrames = false;
    public boolean blockedFlag = false;
    public boolean attacking = false;
    private boolean isLinked = false;
    public boolean done = false;
    public boolean exiting = false;
    public boolean hiddenFlag = false;
    public boolean autoEffect = false;
    public boolean readyFlag = false;
    public boolean premiumFlag;
    public boolean bannedFlag;
    public short[] path;
    public short[] effectIds;
    /**
     * Each instance builds six lists of its own when it is created. The label strings are the same
     * for every instance, so a label does not tell which creature owns a list.
     */
    public ObjectList skillFires = new ObjectList("Mainobject.vecSkillFires");
    public ObjectList buffEffects = new ObjectList("Mainobject.vecEffBuff");
    public ObjectList buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew");
    public ObjectList effSpec = new ObjectList("Mainobject.vecEffspec");
    public ObjectList tradeVec = new ObjectList("Mainobject.vecTrade");
    private ObjectList effectFasVec = new ObjectList("Mainobject.veceffFas");
    public static LabeledPoint[] skillDefs;
    public static LabeledPoint[] effectDefs;
    public byte skillLevelByte = 0;
    public int skillCount = 0;
    public int effectCount = 0;
    public long effectTime = 0;
    public int comboCount = 0;
    public int hitCount = 0;
    /**
     * Three pairs of two ints each. The array is public, static and mutable, so a change to any
     * entry reaches every creature at once.
     */
    public static int[][] jitterOffsets = {{5, 10}, {18, 9}, {24, 12}};
    public ClanMember clan;
    public ClanData effectBook;
    public Boat itemBag;
    /**
     * Uses the unlabelled list constructor, unlike the six labelled lists above.
     */
    public ObjectList actions = new ObjectList();
    private int animTick = 0;
    private int animFrame = 0;
    private int actionTicks = 0;
    public int actionCount = 0;
    public long lastHitTime;
    private int spawnTicks = 0;
    private int bounceVelocity;
    private static int[][][] mapGrid;
    public int[] frameTable;
    public int[] effectSlots;
    public int[] itemSlots;
    private static byte[][] byteTables;
    private static TiledSprite[] effectSlots2;
    public int animFrame2;
    private int frameIndex2;
    private int frameCounter;
    private int actionIndex;
    private int actionTick;
    public int barFrameCount;
    private int attackTick;
    private int haloRow;
    private int barCursor;
    private int effTimerB;
    private int cooldown2;
    private TiledSprite linkedEffect;
    private ItemDef2 headSprite;
    private ItemDef2 barImage;
    private ItemDef2 auraImage;
    private ItemDef2 effect2;
    private ItemDef2 effect3;
    private int[][] animTable;
    private int pathIndex;
    private int pathLength;
    private int linkedArg;
    private int pathGoal;
    private int pathStart;
    private static byte sharedFlagByte;
    public static short[] codesA;
    private short defaultWeapon;
    private short defaultSlot;
    private short eff2Id;
    private short eff3Id;
    public static short[] blinkIds;
    private int[] frontLayers;
    private int[] backLayers;
    public static short[] codesC;
    private static int[] offsets;
    public static short[] bodyExcludeIds;
    public static short[] blinkExcludeIds;
    private boolean flagA;
    private boolean flagB;
    private int counterA;
    private int counterB;
    private int counterC;
    private int counterD;
    private int counterE;
    public byte layer;
    public byte laneByte;
    private int healthLag;
    private int indexB;
}
