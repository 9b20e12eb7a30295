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
	private byte variant = 0;
	private ObjectList particles = new ObjectList();
	private ObjectList bufferB = new ObjectList();
	private int jitter = 0;
	private int frameCounter = 0;
	private int groupSize;
	private Creature2 target2;
	private boolean active2 = true;
	private int[] frameIndices;
	private int[][] frameGroups;
	private long startTime2;
	private int durationMs;
	private int[] levels;
	private int emitCount = 0;
	private short flags2 = (short)0;
	private int[] sequence;
	private int sequenceIndex;
	private static int[][] colorTable = { { -466912, -479160, -1 }, { -9732096, -4133256, -1 }, { -14369793, -4790017, -1 } };
	private int[] colors;
	private int index;
	private int originX;
	private int originY;
	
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
	
}
