/*
 * Drives the locally controlled hero. The tick update, onClose, walks the hero's path, tells the
 * server its position, handles death and auto revive, and runs the automatic potion, buff, attack
 * and loot routines before handing on to the superclass update. Many static fields hold
 * account-wide state that other screens read and write: the bag, chest, quests, skill bars, party,
 * cooldown table and auto-battle settings. The auto routines share anchorX/anchorY, autoMode and
 * GameScreen.targetPlayer. Targeting fills GameScreen.targetPlayer, castSkill turns a skill into a
 * PathFollower over ModelRecord targets, and the landed cast comes back through onReceive.
 * Separate tick paths move the hero in the lane race minigame and in cutscenes, where a Boat
 * copied from the party leader follows it.
 */
package unnamed;

import java.util.Enumeration;

public final class AutoPlayer extends PlayerSprite {
	/**
	 * Position packets go out only while this is true. When it is false and no path is left,
	 * onClose sets it back to true and records the current spot as the last one sent.
	 */
	public static boolean pathReady = true;

	/**
	 * While true, onClose skips potions, auto attack and loot and switches auto battle off.
	 * pressSkillKey records and sends the key instead of casting, updateAnimation holds frame 0,
	 * and drawMenu skips render.
	 */
	public static boolean paused = false;

	/**
	 * When true, handleInput returns at once (outside pathMode 3 and with beltByte 0), so no
	 * movement, skill or menu key is read.
	 */
	public static boolean disabled = false;

	/**
	 * 0 means auto battle is off. Any positive value makes onClose call autoAttack, and 2 makes
	 * autoAttack try a single slot per attack. setAutoBattle(true) copies autoModeSetting here.
	 */
	public static byte autoMode = 0;

	/**
	 * Row of skillBar (0 or 1) that skill keys, autoAttack and spawnEffects read.
	 */
	public static byte skillSet = 0;

	/**
	 * When 1, onClose tries the enabled buffs of OptionsPanel.items2 every fifth tick during auto
	 * battle.
	 */
	public static byte autoBuff = 0;

	/**
	 * Value autoMode takes when auto battle is switched on. Route state 5 compares the two to see
	 * whether auto battle was turned off.
	 */
	public static byte autoModeSetting = 1;

	/**
	 * When nonzero, a dead hero sends a revive request each time reviveTimer has run down from
	 * 100.
	 */
	public static byte autoRevive = 0;

	public static byte battleMode = -1;

	/**
	 * Counts pickNearestEnemy calls in a row that found no monster; a hit resets it to 0.
	 */
	private int missedSearches = 0;

	/**
	 * Reach in pixels for automatic target choice, target cycling and looting. A target further
	 * than attackRange + 60 is dropped, and pickNearestEnemy looks out to one and a half times
	 * this (210 px at 140).
	 */
	public static int attackRange = 140;

	public static int selectedSkill;

	public static int listLimit = 10;

	public static int listOffset = 0;

	/**
	 * Bag contents as InventoryItem entries. Potions are sought and counted here, and auto loot
	 * marks the bag full once its size reaches itemCount.
	 */
	public static ObjectList inventory2 = new ObjectList("Player.vecInventory");

	public static ObjectList chest = new ObjectList("Player.vecChest");

	public static ObjectList clanInventory = new ObjectList("Player.vecInvenClan");

	public static ObjectList maxLevelAttributes = new ObjectList("Player.vecMaxLevelAttri");

	/**
	 * Character ids canAttack treats as fair targets when the hero's badge is 1. onClose replaces
	 * the whole array from pendingPartyIds.
	 */
	public static short[] partyIds = new short[5];

	/**
	 * New party ids waiting to be applied. onClose copies them into a fresh partyIds array on its
	 * next run and clears this, so partyIds is swapped whole between checks.
	 */
	public static short[] pendingPartyIds;

	public static byte[] statusFlags = new byte[4];

	public static byte[] statusLevels = new byte[4];

	/**
	 * Two sets of six slots, built in the constructor. skillSet picks the set; the slot index is
	 * the skill key (0 to 3) or the slot autoAttack chooses.
	 */
	public static TileSelection[][] skillBar;

	/**
	 * Up to six type 2 skills for touch screens, filled by buildQuickSkillBar. Unused entries stay
	 * null, and useQuickSlot ignores them.
	 */
	public static TileSelection[] quickSkillBar;

	/**
	 * Cooldown entries (CacheEntry) keyed by string; onClose counts each timer down by real
	 * elapsed milliseconds.
	 */
	public static PropertyTable cooldowns = new PropertyTable();

	public static PotentialStat[] shopItems = new PotentialStat[5];

	public static short[] bonusValues;

	public static ObjectList skillList = new ObjectList("Player.vecListSkill");

	public static ObjectList questList = new ObjectList("Player.vecQuest");

	/**
	 * Key presses made while paused, oldest first; pressSkillKey keeps only the last four.
	 */
	public static ObjectList ghostInputs = new ObjectList("Player.vecGhostInput");

	public static ObjectList uniforms = new ObjectList("Player.vecUniform");

	public static byte totalExp = 0;

	public static byte levelCap = 10;

	public static byte levelStep = 0;

	public static byte playerRank;

	/**
	 * The hero's place in a master and disciple bond: 1 master, 2 disciple, 0 none. MemberMenu offers
	 * Kick to a master and Leave to a disciple.
	 */
	public static byte memberState;

	public static String statusText = "";

	/**
	 * Running log of the automatic route. It grows by one line on each arrival and is shown whole
	 * in the chat screen.
	 */
	public static String autoLog = "";

	public static boolean questActive = false;

	public static short questId = 0;

	public static short selectedChapter = -1;

	public static QuestStage selectedQuest = null;

	public static EquipItem[] equippedItems = new EquipItem[2];

	public static int wanderIndex = 0;

	/**
	 * Bag capacity used by auto loot: once inventory2 holds this many entries, inventoryFull is
	 * set.
	 */
	public static int itemCount = 40;

	public static int gold = 10;

	public static int lastTargetId = -1;

	public static int lastTargetType = -1;

	public static short upLevel = 0;

	public static short honorPoints = 0;

	public static short bonusExp = 0;

	public static short pendingCount = 0;

	public static short stackCount = 0;

	public static short coins = 0;

	/** itemCode of the outfit the hero wears; ShopTab marks it in use on outfit tabs 105 and 113. */
	public static short autoItemCode = -1;

	/** Most passive skills the hero may have learned at once (SkillPanel shows learned/maxSkills). */
	public static byte maxSkills;

	public static ObjectList partyList = new ObjectList("Player.vecParty");

	public static ObjectList friendList = new ObjectList("Player.vecFriendList");

	public static ObjectList eventList = new ObjectList("Player.vecEvent");

	private static boolean warmedUp;

	private static int warmupTicks;

	public static int[][] slotLayout;

	public static String[] skillNames;

	/**
	 * Lets onClose drink hp and mp potions when needsPotion asks for them.
	 */
	public static boolean autoPotion;

	/**
	 * Lets onClose pick up nearby drops.
	 */
	public static boolean autoLoot;

	/**
	 * Where auto battle was switched on (setAutoBattle). autoAttack leashes the hero to it and the
	 * auto route walks back to it; a zero coordinate means the route has no anchor.
	 */
	public static int anchorX;

	public static int anchorY;

	/**
	 * While true, autoAttack walks toward the anchor instead of fighting. It clears within two
	 * tiles of the anchor or after 200 tries.
	 */
	private static boolean returningHome;

	/**
	 * Leash radius in pixels. autoAttack may turn back beyond it and always does beyond leashRange
	 * + 200.
	 */
	private static int leashRange;

	/**
	 * Per-mille modifiers. updatePartyBonus copies modifierA into modifierC, which shortens
	 * non-fixed cooldowns in startCooldown; it clears modifierB when there is no party.
	 */
	public static short modifierA;

	public static short modifierB;

	private static short modifierC;

	/**
	 * Ticks left before the next automatic revive request.
	 */
	private static short reviveTimer;

	/**
	 * Per-mille surcharge on every mana cost, applied by scaleCost.
	 */
	public static short activeBufs;

	public int minigameTicks = 0;

	/** The hero's third stat and its maximum, shown under hp and mp by ShortcutScreen. */
	public int sp;
	public int maxSp;

	public boolean minigameEnding = false;

	/**
	 * Boat copied from the party leader's look; null when none. It is drawn around the hero in
	 * drawHud and moved with the hero in cutscenes.
	 */
	public static Boat clone;

	/**
	 * Lane the hero is heading to in the lane race, 0 to 3. tickMovement moves currentLane after
	 * it, 24 px per lane.
	 */
	public int lane = 2;

	public int currentLane = 2;

	/**
	 * Ticks left in a lane shift: 6 ticks at 4 px cover the 24 px between lanes.
	 */
	private int laneShiftTicks = 0;

	/**
	 * Ticks before a random lane change may happen again; set to 50 after each shift.
	 */
	private int laneCooldown = 0;

	/**
	 * Ticks spent in stage 2 waiting for the rocks to clear; after 100 the race moves on.
	 */
	public int waitTicks = 0;

	/**
	 * Race role. Roles 0 and 2 dodge rocks, and 0 also changes lane at random; role 1 runs the
	 * start from stage 0 to 1.
	 */
	public int minigameRole = 0;

	public static boolean dodgeRequested;

	/**
	 * Race stage shared by the minigame updates: 0 and 1 for role 1's start, 2 waiting, 12 heading
	 * right, and 11 and 22 once the matching packet was sent.
	 */
	public static int minigameStage;

	/**
	 * Gifts of the chest row the HUD reveals (GameHud.drawPathAnimation), null when none.
	 */
	public static short[] chestItems;

	/**
	 * Last chest of that row opened, -1 when none; each skill hit of a sequence opens the next.
	 */
	public static int chestIndex = -1;

	/**
	 * Keys of the race's key strip sent so far, less one: slots up to it are drawn as done. A new
	 * strip sets it back to -1.
	 */
	public static int pressCount = -1;

	/**
	 * Cutscene motion. Modes 0, 1 and 3 walk toward homeX/homeY, and mode 2 falls with growing
	 * speed; updateCutsceneStep gives modes 2 and 3 their own rules.
	 */
	public int moveMode = 0;

	/**
	 * Next entry of path to walk to.
	 */
	public int pathIndex;

	/**
	 * The position last sent to the server.
	 */
	public int lastSentX;

	public int lastSentY;

	/**
	 * Offset of the path being walked; cleared with the path when its last step is reached.
	 */
	public int pathOffsetX;

	public int pathOffsetY;

	/**
	 * Set back to 0 when the connection to the server is resumed.
	 */
	public int reconnectTicks;

	public InventoryItem skillProjectile;

	public InventoryItem skillProjectile2;

	/**
	 * Ticks since the hp potion was last sought. At 500 the cached one is looked up again by the
	 * current order; mpPotionTicks does the same for mp.
	 */
	private int hpPotionTicks = 0;

	private int mpPotionTicks = 0;

	/**
	 * Set by auto loot when the bag reaches itemCount. It then stops type 3 pickups and shows a
	 * warning every 200 ticks; no method here clears it.
	 */
	public static boolean inventoryFull;

	/**
	 * False until autoWander has chosen its first wander goal, which skips the wait for a 75-tick
	 * boundary.
	 */
	public boolean wanderStarted = false;

	private int keyPressCounter = 0;

	/**
	 * Press order of the four direction keys, -1 when a key is up. handleInput moves toward the
	 * key with the highest number, the latest pressed.
	 */
	private int[] keyPressOrder = new int[] { -1, -1, -1, -1 };

	/**
	 * Offset the auto target scan starts from, wrapping round GameScreen.players.
	 */
	private int targetScanIndex = 0;

	/**
	 * Frame time of the last automatic attack; autoAttack waits 1000 ms after it.
	 */
	private long lastAttackTime = 0L;

	/**
	 * Slot autoAttack tries first: one past the slot it last used, wrapping at the set's length.
	 */
	public static int nextSkillSlot;

	/**
	 * Target of the last attack skill cast (types 1 and 4). While it is still the current target,
	 * autoAttack skips the leash check.
	 */
	private Creature2 lastSkillTarget = null;

	/**
	 * Consecutive autoAttack steps spent returning; over 200 ends the return.
	 */
	private int returnTicks = 0;

	private static int anchorDistance;

	/**
	 * Experience shown on the HUD, counted down to the hero's effectTime value by onClose.
	 */
	public static long displayedExp;

	private static long expStep;

	/**
	 * Automatic route state: 0 decides, 1 plans a path to the anchor, 2 walks it, and 5 rechecks
	 * auto battle every 200 ticks. onClose does nothing in states 3, 4 and 6.
	 */
	public static byte autoRouteState;

	private static int autoRouteTicks;

	/**
	 * Potions (stacked items of category 4) in the bag, as last counted by countPotions().
	 */
	public static int potionCount;

	static {
		int[][] layout = new int[2][];
		int[] firstRow = new int[7];
		firstRow[1] = 2;
		firstRow[2] = 3;
		firstRow[3] = 4;
		firstRow[4] = 10;
		firstRow[5] = 11;
		firstRow[6] = 14;
		layout[0] = firstRow;
		layout[1] = new int[7];
		slotLayout = layout;
		skillNames = new String[] { "", "", "", "", "", "" };
		autoPotion = true;
		autoLoot = true;
		returningHome = false;
		leashRange = 200;
		modifierA = 0;
		modifierB = 0;
		modifierC = 0;
		reviveTimer = 100;
		activeBufs = 0;
		clone = null;
		int[] laneWeights = new int[10];
		laneWeights[2] = 1;
		laneWeights[3] = 1;
		laneWeights[4] = 2;
		laneWeights[5] = 2;
		laneWeights[6] = 2;
		laneWeights[7] = 2;
		laneWeights[8] = 1;
		laneWeights[9] = 1;
		dodgeRequested = false;
		minigameStage = 0;
		inventoryFull = false;
		nextSkillSlot = 0;
		anchorDistance = 0;
		autoRouteState = 0;
		autoRouteTicks = 0;
	}

	/**
	 * Starts the hero at screen centre with 100 in direction, loseCount, mp and maxMp. This class
	 * reads direction as hit points and loseCount as their maximum, as in needsPotion and the
	 * death check.
	 */
	public AutoPlayer() {
		this.bodyHeight = 52;
		this.halfWidth = 26;
		this.applyScale(7, 7);
		this.posX = GameCanvas.screenWidth / 2;
		this.posY = GameCanvas.screenHeight / 2;
		this.direction = 100;
		this.mp = 100;
		this.loseCount = 100;
		this.maxMp = 100;
		this.chainValue = 0;
		this.expRate = 0;
		this.state = 0;
		// Each skill slot starts as an empty TileSelection, so skillBar[set][slot] is never null;
		// quickSkillBar stays all null until buildQuickSkillBar.
		skillBar = new TileSelection[2][];
		quickSkillBar = new TileSelection[6];
		for (int set = 0; set < skillBar.length; set++) {
			skillBar[set] = new TileSelection[6];
			for (int slot = 0; slot < skillBar[set].length; slot++) {
				skillBar[set][slot] = new TileSelection();
			}
		}
		this.shortList = new short[] { 4, 5, 6, 7 };
		this.idList = new int[2];
		this.chargeValue = 0;
	}

	/**
	 * Draws the hero in the world, and nothing on the world map (screenMode 1). A hero in state 4
	 * is drawn at aggroValue/animY until done, after which the hammerSet strip replaces the body.
	 */
	public final void drawMenu(Painter painter) {
		if (GameScreen.screenMode == 1) {
			return;
		}
		if (this.state == 4) {
			if (!this.done) {
				painter.drawImage(Creature2.shadowImage, this.aggroValue + 1, this.animY, 3);
				this.drawBody(painter, this.aggroValue, this.animY - this.gravity);
			} else {
				if (GameMap.pathMode != 4) {
					this.drawShadowAt(painter, this.posX);
				}
				// Picks a row of the strip every 5 frames: with frameIndex 12 and a frameCount of
				// 4, 12 / 5 = 2 and 2 % 4 = 2, the third row. The drawn height also stretches with
				// bobOffset / 10.
				painter.drawRegion(InterfaceRenderer.hammerSet.image, 0,
						this.frameIndex / 5 % InterfaceRenderer.hammerSet.frameCount
								* InterfaceRenderer.hammerSet.frameHeight,
						InterfaceRenderer.hammerSet.frameWidth,
						InterfaceRenderer.hammerSet.frameHeight - 2 + this.bobOffset / 10, 0,
						this.posX - 4, this.posY - this.bounceHeight, 36);
			}
		} else {
			this.paint(painter, 0);
		}
		if (!paused && GameScreen.screenMode != 1) {
			this.render(painter, (byte) 0, 0);
		}
		if (GameScreen.showDebugCoords) {
			Fonts.defaultFont.drawShadowedText(painter,
					(new StringBuffer(String.valueOf(this.posX))).append(" - ").append(this.posY).toString(),
					this.posX, this.posY + 5, 2);
		}
	}

	/**
	 * Draws the hero in layer order: shadow, boat effects and hull when a clone exists, lower
	 * layer, particles, every other creature of GameScreen.players stacked beside the hero, body,
	 * boat paddles, upper layer and selection. With a boat and no bounce, the body rides on
	 * bobOffset / 10.
	 */
	public final void drawHud(Painter painter) {
		this.drawShadow(painter, 0);
		int drawY = this.posY - this.bounceHeight;
		if (clone != null) {
			clone.drawEffects(painter);
			if (this.bounceHeight == 0) {
				drawY = this.posY - this.bobOffset / 10;
			}
			clone.drawSprites(painter);
		} else if (!this.dead) {
			this.drawShadowAt(painter, this.posX - this.gold);
		}
		if (!this.dead) {
			this.drawLayerBelow(painter, this.posX - this.gold, drawY);
			this.drawParticlesBase(painter);
			int followerCount = GameScreen.players.size();
			// Other creatures are turned to the hero's facing and drawn 7 px apart. With three
			// entries, index 2 is drawn 21 px right and index 1 is drawn 14 px right; the hero's
			// own entry is skipped.
			for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
				Creature2 other;
				if ((other = (Creature2) GameScreen.players.get(i)) != this) {
					other.facing = this.facing;
					other.drawEffects(painter, this.posX - this.gold + followerCount * 7, drawY);
					followerCount--;
				}
			}
			this.drawBody(painter, this.posX - this.gold, drawY);
		}
		// Paddles are drawn after the body, so they appear over it.
		if (clone != null) {
			clone.drawPaddles(painter);
		}
		if (!this.dead) {
			this.drawLayerAbove(painter, this.posX - this.gold, drawY);
			this.drawSelected(painter);
		}
	}

	/**
	 * Tick update for the hero, in this order: status effects stop movement before tick and
	 * updateMovement, then come the path step and the position sync. Target upkeep, potions and
	 * auto battle follow, then cooldowns, the experience counter, the auto route, and
	 * super.onClose last.
	 */
	public final void onClose() {
		if (this.beltByte != 0) {
			this.onIdle();
		}
		this.checkTimeout();
		// A type 1 or 8 particle, or a type 1 action, freezes the hero. luck and maxHp act as x
		// and y speed (see tickMovement), so zeroing them stops it; walking (state 1) returns to
		// 0, any path is dropped and a pending cast is ended.
		if (this.hasAggressiveStatus()) {
			this.luck = 0;
			this.maxHp = 0;
			if (this.state == 1) {
				this.state = 0;
			}
			if (this.petData != null) {
				if (this.petData.finished) {
					this.petData = null;
				} else {
					this.petData.complete();
					if (this.iconId <= 0) {
						this.overrideFrame = 20;
					}
					this.iconId = 150;
				}
			}
			if (this.path != null) {
				this.path = null;
			}
			if (this.hasEffect((short) 1)) {
				this.direction2 = this.posX2;
			}
		}
		this.tick();
		if (this.state != 2 && !this.bannedFlag) {
			this.updateMovement(true);
		}
		AutoPlayer self = this;
		if (GameMap.pathMode == 3) {
			self.autoWander();
		}
		// direction is the hero's hp; at or below 0 the hero is dead. Until state 4 is set, the
		// dialog, path, auto battle and HUD effects are dropped each tick, and once stateTimer
		// reaches 40, startAttack(null) is called.
		if (self.direction <= 0) {
			self.direction = 0;
			self.mp = 0;
			if (self.state != 4) {
				if (self.dialog != null) {
					self.dialog = null;
				}
				if (self.petData != null) {
					self.petData.finished = true;
				}
				if (self.path != null) {
					self.path = null;
				}
				setAutoBattle(false);
				GameHud.effectList.clear();
				self.syncCursor();
				self.stateTimer += 1L;
				if (self.stateTimer >= 40L) {
					self.startAttack((Creature2) null);
				}
			}
			// With auto revive on, a request goes out on every 101st tick while dead: 100
			// countdown ticks, then the send and a reset.
			if (autoRevive != 0) {
				if (reviveTimer <= 0) {
					PacketSender.getInstance().sendCmdMinus71((byte) 1);
					reviveTimer = 100;
				} else {
					reviveTimer--;
				}
			}
		}
		// Once the hero is within curMp of homeX/homeY on both axes, the next path entry becomes
		// the new waypoint; moveTowardTarget then steps toward it.
		if (self.path != null) {
			AutoPlayer walker = self;
			if (MathUtils.abs(self.posX - walker.homeX) <= walker.curMp
					&& MathUtils.abs(walker.posY - walker.homeY) <= walker.curMp) {
				if (walker.pathIndex > walker.path.length - 1) {
					walker.pathIndex = 0;
					walker.path = null;
					walker.pathOffsetX = 0;
					walker.pathOffsetY = 0;
					// The idle sync below sends where the walk ended, as after a walk by keys.
					walker.idleTicks = 0;
				} else {
					// each path step packs the tile column in the high byte and the row in the low byte
					byte tileX = (byte) (walker.path[walker.pathIndex] >> 8);
					byte tileY = (byte) walker.path[walker.pathIndex];
					// Waypoints aim at tile centres: tile (5, 7) with a tile size of 24 gives
					// (132, 180).
					walker.homeX = tileX * GameMap.tileSize + GameMap.tileSize / 2;
					walker.homeY = tileY * GameMap.tileSize + GameMap.tileSize / 2;
					walker.pathIndex++;
				}
			}
			self.moveTowardTarget();
		} else if (!pathReady) {
			pathReady = true;
			self.lastSentX = self.posX;
			self.lastSentY = self.posY;
		}
		int moved;
		// Sends the position when the hero is 50 px or more from the last sent spot, has stood
		// still over 20 ticks, or rangeValue has run out after a cast (onReceive sets it to 70 and
		// updateAnimation counts it down). Setting idleTicks and rangeValue to -1 makes each
		// trigger fire once; handleInput stops counting idleTicks at -1 until a move resets it.
		if ((moved = Creature2.distanceBetween(self.lastSentX, self.lastSentY, self.posX, self.posY)) >= 50
				|| self.idleTicks > 20 || self.rangeValue == 0) {
			self.lastSentX = self.posX;
			self.lastSentY = self.posY;
			if (self.idleTicks > 20) {
				self.idleTicks = -1;
			}
			if (self.rangeValue == 0) {
				self.rangeValue = -1;
			}
			// The last sent spot was updated above even when the packet is held back here, so a
			// blocked send does not retry every tick.
			if (pathReady && !self.hasAggressiveStatus() && GameMap.pathMode != 3 && self.beltByte == 0) {
				PacketSender.getInstance().sendPosition((short) self.posX, (short) self.posY);
			}
		}
		if (pendingPartyIds != null) {
			partyIds = new short[pendingPartyIds.length];
			for (int i = 0; i < pendingPartyIds.length; i++) {
				partyIds[i] = pendingPartyIds[i];
			}
			pendingPartyIds = null;
		}
		// In pathMode 4, every 20 ticks, still creatures carrying their own itemBag are pushed off
		// the hero's bag when the two bags overlap. critRate/critDamage hold each one's last spot:
		// a creature that moved 48 px or more on an axis since then gets a random goal nearby;
		// otherwise it is sent back to the stored spot.
		if (GameMap.pathMode == 4 && self.itemBag != null && self.itemBag.charId == self.charId
				&& GameScreen2.frameTick % 20 == 0) {
			Creature2 owner = self;
			self.itemBag.showBubble(0, 0);
			for (int i = 0; i < GameScreen.players.size(); i++) {
				Creature2 other;
				if ((other = (Creature2) GameScreen.players.get(i)) != owner && other.itemBag != null
						&& other.itemBag.charId == other.charId && other.luck == 0 && other.maxHp == 0) {
					other.itemBag.showBubble(0, 0);
					if (MathUtils.rectsIntersect(owner.itemBag, other.itemBag)) {
						if (MathUtils.abs(other.critRate - other.posX) >= 48 || MathUtils.abs(other.critDamage - other.posY) >= 48) {
							int newX = 0;
							int newY = 0;
							// Up to 4 goals are tried, each offset by nextSignedInRange(24, 48) on
							// both axes. The loop stops at the first goal whose walk flag is not a
							// unit direction; otherwise the fourth is kept.
							for (int attempt = 0; attempt < 4; attempt++) {
								newX = other.posX + MathUtils.nextSignedInRange(24, 48);
								newY = other.posY + MathUtils.nextSignedInRange(24, 48);
								int tile;
								if (!GameMap.isUnitDirection(tile = GameScreen2.currentMap.getWalkFlag(newX, newY))) {
									break;
								}
							}
							other.homeX = newX;
							other.homeY = newY;
							other.critRate = other.posX;
							other.critDamage = other.posY;
							continue;
						}
						other.homeX = other.critRate;
						other.homeY = other.critDamage;
						other.critRate = other.posX;
						other.critDamage = other.posY;
					}
				}
			}
		}
		// Target upkeep runs before the auto routines, so they see the current
		// GameScreen.targetPlayer.
		this.autoSelectTarget(false);
		this.syncCursor();
		AutoPlayer actor = this;
		hpPotionTicks++;
		actor.mpPotionTicks++;
		// Labelled so a full bag can end the auto checks for this tick.
		checks: {
			// Runs only while the hero is alive, not in state 4 and not paused; otherwise auto
			// battle is switched off.
			if (actor.state != 4 && actor.direction > 0 && !paused) {
				if (autoPotion) {
					// The cached hp potion is looked up again when missing, used up or 500 ticks
					// old. It is then used through refresh(), the same call a skill key makes for
					// an item slot.
					if (actor.needsPotion((byte) 1)) {
						if (actor.skillProjectile == null || actor.skillProjectile.stackCount <= 0
								|| actor.hpPotionTicks >= 500) {
							actor.skillProjectile = findPotion((byte) 1);
							actor.hpPotionTicks = 0;
						}
						if (actor.skillProjectile != null && actor.skillProjectile.stackCount > 0) {
							actor.skillProjectile.refresh();
						}
					}
					if (actor.needsPotion((byte) 2)) {
						if (actor.skillProjectile2 == null || actor.skillProjectile2.stackCount <= 0
								|| actor.mpPotionTicks >= 500) {
							actor.skillProjectile2 = findPotion((byte) 2);
							actor.mpPotionTicks = 0;
						}
						if (actor.skillProjectile2 != null && actor.skillProjectile2.stackCount > 0) {
							actor.skillProjectile2.refresh();
						}
					}
				}
				// Auto attack runs only outside state 2 and while GameHud.chatOpen is true;
				// autoMode 2 limits it to one slot.
				if (autoMode > 0 && actor.state != 2 && GameHud.chatOpen) {
					actor.autoAttack(autoMode == 2);
					// Buffs run on ticks where frameTick % 5 == 1, and autoAttack acts only on
					// frameTick % 5 == 0, so the two never fire on the same tick. Each row of
					// items2 holds a skill id and an enabled flag of 1.
					if (autoBuff == 1 && OptionsPanel.items2 != null && GameScreen2.frameTick % 5 == 1) {
						AutoPlayer caster = actor;
						GiftInfo skill;
						// stops at the first enabled buff that could be cast
						for (int i = 0; i < OptionsPanel.items2.length && (OptionsPanel.items2[i][1] != 1
								|| (skill = GiftInfo.findById(OptionsPanel.items2[i][0])) == null
								|| scaleCost(skill.manaCost) > caster.mp
								|| !CacheEntry.get(skill.grade).isIdle() || !caster.castSkill(skill)); i++) {
						}
					}
				}
				if (autoLoot) {
					Creature2 looter = actor;
					// Every 200 ticks, a full bag shows the warning and leaves the block, which
					// skips the pickups of that tick. Otherwise the bag is marked full once it
					// holds itemCount entries.
					if (GameScreen2.frameTick % 200 == 0) {
						if (inventoryFull) {
							GameHud.showInputMessage(GameTextResources.inventoryFullText, Fonts.warningFont);
							break checks;
						}
						int count;
						if ((count = inventory2.size()) >= itemCount) {
							inventoryFull = true;
						}
					}
					// Drops are unclaimed creatures (premiumFlag false) without slotArray. Types 5
					// and 7 are always taken. Type 4 follows AutoSpellPanel.selections[1]: 0 takes
					// all, 1 only alignByte 6, 2 only alignByte 4, 3 none; alignByte 5 is taken
					// only when selections[2] is 0. Type 3 needs a bag that is not full and
					// selections[0] other than 3: 0 takes all, and otherwise alignByte must exceed
					// it, so 2 takes 3 and up.
					for (int i = 0; i < GameScreen.players.size(); i++) {
						Creature2 item;
						if ((item = (Creature2) GameScreen.players.get(i)) != null && !item.premiumFlag
								&& item.slotArray == null) {
							int pickable = 0;
							if (item.noteText != "") {
								pickable = 0;
							} else if (item.ageByte != 5 && item.ageByte != 7) {
								if (item.ageByte == 4 || item.ageByte == 3) {
									Creature2 drop = item;
									int allowed;
									if (item.ageByte == 4) {
										if (drop.alignByte == 5) {
											if (AutoSpellPanel.selections[2] == 0) {
												allowed = 1;
											} else {
												allowed = 0;
											}
										} else if (AutoSpellPanel.selections[1] != 3) {
											if (AutoSpellPanel.selections[1] == 0) {
												allowed = 1;
											} else if (drop.alignByte == 4 && AutoSpellPanel.selections[1] == 2) {
												allowed = 1;
											} else if (drop.alignByte == 6 && AutoSpellPanel.selections[1] == 1) {
												allowed = 1;
											} else {
												allowed = 0;
											}
										} else {
											allowed = 0;
										}
									} else if (drop.ageByte == 3 && !inventoryFull && AutoSpellPanel.selections[0] != 3) {
										if (AutoSpellPanel.selections[0] == 0) {
											allowed = 1;
										} else if (drop.alignByte > AutoSpellPanel.selections[0]) {
											allowed = 1;
										} else {
											allowed = 0;
										}
									} else {
										allowed = 0;
									}
									if (allowed != 0) {
										pickable = 1;
									}
								}
							} else {
								pickable = 1;
							}
							if (pickable != 0
									&& Creature2.distanceBetween(looter.posX, looter.posY, item.posX, item.posY) < attackRange) {
								// Each drop in reach is requested once; premiumFlag marks it so
								// later ticks skip it.
								PacketSender.getInstance().sendDrop(item.charId, item.ageByte);
								item.premiumFlag = true;
							}
						}
					}
				}
			} else {
				setAutoBattle(false);
			}
		}
		// bannedFlag walks straight to the target without a path and clears itself within one
		// speed step, where moveTowardTarget stops.
		if (this.bannedFlag) {
			this.moveTowardTarget();
			if (this.path != null) {
				this.path = null;
			}
			if (MathUtils.abs(this.posX - this.homeX) <= this.curMp
					&& MathUtils.abs(this.posY - this.homeY) <= this.curMp) {
				this.bannedFlag = false;
			}
		} else if (this.path == null && this.petData != null) {
			if (this.petData.finished) {
				this.petData = null;
			} else {
				this.petData.advance();
			}
		}
		// Each cooldown counts down by the milliseconds since its timestamp: a timer of 1200 with
		// 50 ms gone becomes 1150. Once it is at or below -150 it is left alone.
		Enumeration keys = cooldowns.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			CacheEntry entry;
			if ((entry = (CacheEntry) cooldowns.get(key)).timer > -150) {
				entry.timer = (int) (entry.timer - (GameScreen2.lastFrameTime - entry.timestamp));
				entry.timestamp = GameScreen2.lastFrameTime;
			}
		}
		// warmedUp turns true on the 61st tick and stays true.
		if (!warmedUp && ++warmupTicks > 60) {
			warmedUp = true;
			warmupTicks = 0;
		}
		if (GameScreen.pendingAction && this.state != 2) {
			GameScreen.pendingAction = false;
		}
		Creature2 expOwner = this;
		// the displayed experience counts down towards the real value in steps
		if (displayedExp > expOwner.effectTime) {
			GameHud.slideHold = 60;
			GameHud.hudMargin = 0;
			if (expStep == 0L) {
				// The step is a tenth of the gap, at least 100. Showing 5000 against a real 3000
				// gives 200 per tick and takes ten ticks; a gap of 500 gives 50, raised to 100.
				// The first tick only sets the step, and while counting the HUD slide is held at
				// 60 with margin 0.
				if ((expStep = (displayedExp - expOwner.effectTime) / 10L) < 100L) {
					expStep = 100L;
				}
			} else if ((displayedExp -= expStep) <= expOwner.effectTime) {
				displayedExp = expOwner.effectTime;
				expStep = 0L;
			}
		} else {
			displayedExp = expOwner.effectTime;
			expStep = 0L;
		}
		// Route states 3, 4 and 6 do nothing here.
		if (autoRouteState != 4 && autoRouteState != 3 && autoRouteState != 6) {
			AutoPlayer router = this;
			if (autoRouteState == 0) {
				autoRouteTicks = 0;
				// A peaceful map, or an anchor with a zero coordinate, ends the route at state 4.
				if (!GameScreen2.currentMap.isPeaceful()) {
					if (anchorX != 0 && anchorY != 0) {
						autoRouteState = 1;
					} else {
						autoRouteState = 4;
					}
				} else {
					autoRouteState = 4;
				}
			} else if (autoRouteState == 1) {
				// findPath takes the goal tile first and the start tile second, with a limit of
				// 200. GameScreen.hud's waypoint is first set to its own position, so the walk
				// starts from where it stands.
				GameScreen.hud.homeX = GameScreen.hud.posX;
				GameScreen.hud.homeY = GameScreen.hud.posY;
				router.path = GameScreen2.currentMap.findPath(anchorX / GameMap.tileSize, anchorY / GameMap.tileSize,
						router.posX / GameMap.tileSize, router.posY / GameMap.tileSize, 200, router);
				autoRouteState = 2;
			} else if (autoRouteState == 2) {
				// A null path means the walk ended or none was found. Either way the hero picks
				// the nearest monster, restarts auto battle and logs the arrival with the game
				// time.
				if (router.path == null) {
					router.pickNearestEnemy();
					setAutoBattle(true);
					autoRouteState = 5;
					String previousLog = AutoPlayer.autoLog;
					AutoPlayer.autoLog = new StringBuffer(String.valueOf(previousLog))
							.append(GameTextResources.autoArrivedText).append(GameScreen2.formatGameTime())
							.append("\n").toString();
					GameScreen2.chatScreen.addChatEntry(GameTextResources.autoTitleText, "", AutoPlayer.autoLog,
							(byte) 1, false);
				}
			} else if (autoRouteState == 5 && ++autoRouteTicks % 200 == 0) {
				if (autoMode != autoModeSetting) {
					int tries = 0;
					do {
						tries++;
						router.pickNearestEnemy();
					} while (tries != 10 && (GameScreen.targetPlayer == null || GameScreen.targetPlayer.ageByte != 1));
					setAutoBattle(true);
					autoRouteTicks = 0;
				} else {
					autoRouteState = 4;
				}
			}
		}
		// Once the minigame is ending, input is disabled and the packet is sent on every tick
		// after the 87th.
		if (this.minigameEnding) {
			this.minigameTicks++;
			if (this.minigameTicks > 87) {
				GameScreen2.mainView.setInputEnabled(false);
				PacketSender.getInstance().sendBBB((byte) 1, (byte) 1, (byte) 3);
			}
		}
		super.onClose();
	}

	/**
	 * Lane race update while the hero carries itemBag. It applies luck/maxHp as x/y speed, shifts
	 * lanes, dodges rocks according to minigameRole and moves minigameStage on. Without a bag only
	 * the idle and speech updates run.
	 */
	public final void tickMovement() {
		if (this.itemBag != null) {
			this.posY += this.maxHp;
			this.posX += this.luck;
			if (this.laneCooldown > 0) {
				this.laneCooldown--;
			}
			// A new lane starts a 6-tick shift at 4 px a tick toward it, plus a 50-tick wait
			// before the next random change.
			if (this.lane != this.currentLane) {
				this.laneShiftTicks = 6;
				if (this.lane > this.currentLane) {
					this.maxHp = 4;
				} else {
					this.maxHp = -4;
				}
				this.currentLane = this.lane;
				this.laneCooldown = 50;
			}
			if (dodgeRequested) {
				if (this.laneShiftTicks == 0) {
					// Lane y is spawnY - 48 + lane * 24, so lane 0 sits 48 px above spawnY and
					// lane 3 sits 24 px below. Snapping first, when not mid-shift, keeps the hero
					// on a lane line.
					this.posY = RedLineStage.spawnY - 48 + this.currentLane * 24;
				}
				// A dodge goes to a neighbouring lane. The edge lanes 0 and 3 can only go inward;
				// other lanes go up or down by chance.
				if (this.lane == 0) {
					this.lane = 1;
				} else if (this.lane == 3) {
					this.lane = 2;
				} else if (MathUtils.nextBounded(2) == 0) {
					this.lane++;
				} else {
					this.lane--;
				}
				dodgeRequested = false;
			}
			if (this.itemBag != null) {
				this.itemBag.place(this.posX, this.posY, 0, (byte) this.facing);
			}
			if (this.maxHp != 0) {
				this.itemBag.moveVertical();
			}
			if (this.laneShiftTicks > 0) {
				this.laneShiftTicks--;
				if (this.laneShiftTicks == 0) {
					this.maxHp = 0;
					this.posY = RedLineStage.spawnY - 48 + this.currentLane * 24;
				}
			}
			if (GameScreen2.frameTick % 8 == 0) {
				this.itemBag.spawnEffect(this.posX, this.posY, -1, (byte) this.facing, -3);
			}
			if (MathUtils.nextBounded(4) == 0) {
				this.itemBag.spawnEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), -3);
			}
			if (GameScreen2.frameTick % 6 == 0) {
				this.itemBag.spawnEffect(this.posX, this.posY, 2, (byte) this.facing, -3);
			}
			if (this.itemBag != null) {
				this.itemBag.moveHorizontal();
			}
			// Role 0 also changes lane at random, with a 1 in 120 chance per tick, but only when
			// settled and off cooldown.
			if (this.laneCooldown <= 0 && MathUtils.nextBounded(120) == 0 && this.currentLane == this.lane
					&& this.minigameRole == 0) {
				if (this.lane == 0) {
					this.lane = 1;
				} else if (this.lane == 3) {
					this.lane = 2;
				} else if (MathUtils.nextBounded(2) == 0) {
					this.lane++;
				} else {
					this.lane--;
				}
			}
			if (this.minigameRole == 0 || this.minigameRole == 2) {
				// A rock in the hero's lane whose front (x + damage) is 80 to 120 px past
				// laneHeight sets a dodge for the next tick. Returning here skips the stage checks
				// and the idle and speech updates for this tick.
				for (int i = 0; i < RedLineStage.daBiens.size(); i++) {
					Projectile rock;
					if ((rock = (Projectile) RedLineStage.daBiens.get(i)).maxFrames == this.lane
							&& rock.x + rock.damage > RedLineStage.laneHeight + 80
							&& rock.x + rock.damage < RedLineStage.laneHeight + 120) {
						dodgeRequested = true;
						return;
					}
				}
				// In stage 2 the race goes on to stage 12 when no rocks are left or after 100
				// ticks, and GameScreen.hud gets an x speed of 5.
				if (minigameStage == 2) {
					this.waitTicks++;
					if (RedLineStage.daBiens.size() == 0 || this.waitTicks > 100) {
						minigameStage = 12;
						RedLineStage.initialized = 0;
						GameScreen.hud.luck = 5;
					}
				}
				// Stage 12 restarts the stage once the hero is within 50 px of the right edge.
				if (minigameStage == 12 && this.posX > GameCanvas.screenWidth - 50) {
					RedLineStage.restart();
				}
			} else if (this.minigameRole == 1) {
				// In stage 0, role 1 watches for a rock 50 to 65 px past laneHeight in its lane.
				// Such a rock starts stage 1: GameScreen.hud moves left at 3 px a tick and 1 px
				// down in lanes 0 and 1, or 1 px up otherwise. Past the left edge in stage 1, the
				// packet is sent and the stage becomes 11.
				if (minigameStage == 0) {
					for (int i = 0; i < RedLineStage.daBiens.size(); i++) {
						Projectile rock;
						if ((rock = (Projectile) RedLineStage.daBiens.get(i)).maxFrames == this.lane
								&& rock.x + rock.damage > RedLineStage.laneHeight + 50
								&& rock.x + rock.damage < RedLineStage.laneHeight + 65) {
							minigameStage = 1;
							RedLineStage.initialized = 0;
							GameScreen.hud.luck = -3;
							if (this.currentLane < 2) {
								GameScreen.hud.maxHp = 1;
								return;
							}
							GameScreen.hud.maxHp = -1;
							return;
						}
					}
				} else if (minigameStage == 1 && this.posX < 0) {
					PacketSender.getInstance().sendPairE((byte) 1, (byte) 0);
					minigameStage = 11;
				}
			}
		}
		this.updateIdleMode();
		this.updateSpeechBubble(this.frameRate);
	}

	/**
	 * Moves the hero right at 3 px a tick. Vertical speed toggles between 0 and 1 on a 1 in 4
	 * chance every 10th tick. The bag and its wake effects follow the hero, and at the right edge
	 * in stage 12 the finish packet is sent and the stage becomes 22.
	 */
	public final void updateRaceFinish() {
		this.luck = 3;
		if (GameScreen2.frameTick % 10 == 0 && MathUtils.nextBounded(4) == 0) {
			if (this.maxHp == 0) {
				this.maxHp = 1;
			} else {
				this.maxHp = 0;
			}
		}
		this.posY += this.maxHp;
		this.posX += this.luck;
		if (this.itemBag != null) {
			this.itemBag.place(this.posX, this.posY, 0, (byte) this.facing);
		}
		if (this.maxHp != 0) {
			this.itemBag.moveVertical();
		}
		if (GameScreen2.frameTick % 8 == 0) {
			this.itemBag.spawnEffect(this.posX, this.posY, -1, (byte) this.facing, -3);
		}
		if (MathUtils.nextBounded(4) == 0) {
			this.itemBag.spawnEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), -3);
		}
		if (GameScreen2.frameTick % 6 == 0) {
			this.itemBag.spawnEffect(this.posX, this.posY, 2, (byte) this.facing, -3);
		}
		if (this.itemBag != null) {
			this.itemBag.moveHorizontal();
		}
		this.updateIdleMode();
		this.updateSpeechBubble(this.frameRate);
		if (minigameStage == 12 && this.posX > GameCanvas.screenWidth - 50) {
			PacketSender.getInstance().sendPairE((byte) 2, (byte) 0);
			minigameStage = 22;
		}
	}

	public final void updateCutscene() {
		if (clone == null || !clone.ready) {
			for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
				Creature2 member = (Creature2) GameScreen.players.get(i);
				ChatNotice leader;
				// The boat copies the creature matching the first party entry: its sprites, and
				// its class from clan. ready is set only when the boat was created in this same
				// pass and both shortList and clan were present; otherwise the search repeats next
				// tick.
				if (partyList.size() > 0 && (leader = (ChatNotice) partyList.get(0)).id == member.charId) {
					boolean complete = true;
					if (clone == null) {
						clone = new Boat(member.charId, member.posX, member.posY, 0, (byte) member.facing);
					} else {
						complete = false;
					}
					if (member.shortList != null) {
						clone.setSprites(member.shortList, member.armorByte);
					} else {
						complete = false;
					}
					if (member.clan != null) {
						clone.itemId = member.clan.classId;
					} else {
						complete = false;
					}
					clone.ready = complete;
				}
			}
		}
		if (clone != null) {
			if (clone != null) {
				clone.place(this.posX, this.posY, 0, (byte) this.facing);
			}
			if (this.maxHp != 0) {
				clone.moveVertical();
			}
			// Wake effects are skipped in mode 2.
			if (this.moveMode != 2) {
				if (GameScreen2.frameTick % 8 == 0) {
					clone.spawnEffect(this.posX, this.posY, -1, (byte) this.facing, -3);
				}
				if (MathUtils.nextBounded(4) == 0) {
					clone.spawnEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), -3);
				}
				if (GameScreen2.frameTick % 6 == 0) {
					clone.spawnEffect(this.posX, this.posY, 2, (byte) this.facing, -3);
				}
			}
			clone.moveHorizontal();
		}
		if (this.moveMode == 0) {
			this.moveTowardTarget();
			this.posY += this.maxHp;
			this.posX += this.luck;
		} else if (this.moveMode == 1) {
			this.moveTowardTarget();
			this.posY += this.maxHp;
			this.posX += this.luck;
		} else if (this.moveMode == 2) {
			this.posY += this.maxHp;
			this.posX += this.luck;
			if (this.maxHp < 10) {
				this.maxHp++;
			}
		} else if (this.moveMode == 3) {
			this.moveTowardTarget();
			this.posY += this.maxHp;
			this.posX += this.luck;
		}
		// Unless the camera is fixed, it aims to keep GameScreen.hud at the horizontal centre and
		// two thirds down: on a 320 px tall screen, 320 / 3 = 106, shifted left once, gives 212.
		if (!Effects.cameraFixed) {
			GameScreen3.sharedTimer.setTarget(GameScreen.hud.posX - GameCanvas.screenWidth / 2,
					GameScreen.hud.posY - (GameCanvas.screenHeight / 3 << 1));
		}
		this.updateIdleMode();
		this.updateSafeTimer();
		this.updateArc();
	}

	/**
	 * Same as updateCutscene except in modes 2 and 3. In mode 2, step 0 walks toward the target
	 * and any other step falls with y speed growing to 10; mode 3 slides with x speed growing to 4
	 * instead of walking.
	 */
	public final void updateCutsceneStep(byte step) {
		if (clone == null || !clone.ready) {
			for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
				Creature2 member = (Creature2) GameScreen.players.get(i);
				ChatNotice leader;
				if (partyList.size() > 0 && (leader = (ChatNotice) partyList.get(0)).id == member.charId) {
					boolean complete = true;
					if (clone == null) {
						clone = new Boat(member.charId, member.posX, member.posY, 0, (byte) member.facing);
					} else {
						complete = false;
					}
					if (member.shortList != null) {
						clone.setSprites(member.shortList, member.armorByte);
					} else {
						complete = false;
					}
					if (member.clan != null) {
						clone.itemId = member.clan.classId;
					} else {
						complete = false;
					}
					clone.ready = complete;
				}
			}
		}
		if (clone != null) {
			if (clone != null) {
				clone.place(this.posX, this.posY, 0, (byte) this.facing);
			}
			if (this.maxHp != 0) {
				clone.moveVertical();
			}
			if (this.moveMode != 2) {
				if (GameScreen2.frameTick % 8 == 0) {
					clone.spawnEffect(this.posX, this.posY, -1, (byte) this.facing, -3);
				}
				if (MathUtils.nextBounded(4) == 0) {
					clone.spawnEffect(this.posX, this.posY, 0, (byte) (this.facing == 0 ? 2 : 0), -3);
				}
				if (GameScreen2.frameTick % 6 == 0) {
					clone.spawnEffect(this.posX, this.posY, 2, (byte) this.facing, -3);
				}
			}
			clone.moveHorizontal();
		}
		if (this.moveMode == 0) {
			this.moveTowardTarget();
			this.posY += this.maxHp;
			this.posX += this.luck;
		} else if (this.moveMode == 1) {
			this.moveTowardTarget();
			this.posY += this.maxHp;
			this.posX += this.luck;
		} else if (this.moveMode == 2) {
			if (step == 0) {
				this.moveTowardTarget();
				this.posY += this.maxHp;
				this.posX += this.luck;
			} else {
				this.posY += this.maxHp;
				this.posX += this.luck;
				if (this.maxHp < 10) {
					this.maxHp++;
				}
			}
		} else if (this.moveMode == 3) {
			this.posY += this.maxHp;
			this.posX += this.luck;
			if (this.luck < 4) {
				this.luck++;
			}
		}
		this.updateIdleMode();
		this.updateSafeTimer();
		this.updateArc();
	}

	/**
	 * Kind 1 is hp (direction against loseCount) and kind 2 is mp. Each compares a whole-number
	 * percent with a threshold kept in SettingsPanel.soundVolume for hp or musicVolume for mp: hp
	 * 30 of 200 is 15 %, which passes a threshold of 20. Maps 985 and 986 never ask for hp
	 * potions.
	 */
	private boolean needsPotion(byte kind) {
		if (kind == 1) {
			if (GameScreen2.currentMap.mapId == 986 || GameScreen2.currentMap.mapId == 985) {
				return false;
			}
			if (this.direction * 100 / this.loseCount <= SettingsPanel.soundVolume) {
				return true;
			}
		} else if (kind == 2 && this.mp * 100 / this.maxMp <= SettingsPanel.musicVolume) {
			return true;
		}
		return false;
	}

	/**
	 * Picks a stacked potion of category 4 whose tier equals kind. The order (SettingsPanel.modeIndex) 0 keeps the lowest
	 * rank and 1 the highest; on ties, or with any other order value, the earliest match stays.
	 */
	private static InventoryItem findPotion(byte kind) {
		InventoryItem best = null;
		for (int i = 0; i < inventory2.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) inventory2.get(i)).category == 4 && kind == item.tier && item.stackCount > 0
					&& (best == null || SettingsPanel.modeIndex == 0 && item.rank < best.rank
							|| SettingsPanel.modeIndex == 1 && item.rank > best.rank)) {
				best = item;
			}
		}
		return best;
	}

	/**
	 * Counts the potions in the bag into potionCount.
	 */
	public static void countPotions() {
		potionCount = 0;
		for (int i = 0; i < inventory2.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) inventory2.get(i)).category == 4) {
				potionCount += item.stackCount;
			}
		}
	}

	/**
	 * Event-map wandering, called from onClose in pathMode 3. It keeps the event soft keys, sends
	 * command 54 every 125 ticks, and now and then walks to a random spot; auto battle goes back
	 * on once no path is left.
	 */
	public final void autoWander() {
		if (GameScreen2.mainView.leftButton != GameScreen2.mainView.cmdEventLeft
				|| GameScreen2.mainView.rightButton != GameScreen2.mainView.cmdEventRight) {
			GameScreen2.mainView.leftButton = GameScreen2.mainView.cmdEventLeft;
			GameScreen2.mainView.rightButton = GameScreen2.mainView.cmdEventRight;
			middleButton = null;
		}
		if (GameScreen2.frameTick % 125 == 0) {
			PacketSender.getInstance().sendCmd54((byte) 0);
		}
		// A new goal may be picked on every 75th tick, or at once before the first, with a 1 in 3
		// chance and never in state 2. Up to 10 draws look for an entry of Creature2.jitterOffsets
		// other than the last, whose two values become the goal tile. autoMode is set to 0 for the
		// walk.
		if ((GameScreen2.frameTick % 75 == 0 || !this.wanderStarted) && MathUtils.nextBounded(3) == 0 && this.state != 2) {
			GameScreen.hud.homeX = GameScreen.hud.posX;
			GameScreen.hud.homeY = GameScreen.hud.posY;
			if (GameScreen.hud.path != null) {
				GameScreen.hud.pathIndex = 1;
			}
			for (int i = 0; i < 10; i++) {
				int pick;
				if ((pick = MathUtils.nextBounded(Creature2.jitterOffsets.length)) != wanderIndex) {
					wanderIndex = pick;
					break;
				}
			}
			this.path = GameScreen2.currentMap.findPath(Creature2.jitterOffsets[wanderIndex][0],
					Creature2.jitterOffsets[wanderIndex][1], GameScreen.hud.posX / GameMap.tileSize,
					GameScreen.hud.posY / GameMap.tileSize, 200, this);
			autoMode = 0;
			this.wanderStarted = true;
		}
		if (this.path == null) {
			setAutoBattle(true);
		}
	}

	/**
	 * Reads keys for the hero outside pathMode 3 and only when beltByte is 0. Direction keys set
	 * speed only when the hero is free to walk; skill, soft and menu keys are read even while
	 * paused.
	 */
	public final void handleInput() {
		if (GameMap.pathMode != 3 && this.beltByte == 0) {
			if (disabled) {
				return;
			}
			if (!paused) {
				int moved = 0;
				if (this.state != 4 && this.state != 2 && this.state != 3 && pathReady && this.path == null
						&& this.direction > 0) {
					this.luck = 0;
					this.maxHp = 0;
					AutoPlayer self = this;
					// remember the order in which the direction keys were pressed
					for (int key = 0; key < 4; key++) {
						if (GameScreen2.isActionHeld(key)) {
							if (self.keyPressOrder[key] == -1) {
								self.keyPressOrder[key] = self.keyPressCounter;
								self.keyPressCounter++;
							}
						} else {
							self.keyPressOrder[key] = -1;
						}
					}
					// The held key with the highest press number wins. Hold left (0) and then up
					// (1), and the hero moves up; let go of up, and left, still held, takes over.
					// With no key held, the counter starts again at 0.
					int latestOrder = -1;
					int latestKey = -1;
					for (int key = 0; key < self.keyPressOrder.length; key++) {
						if (self.keyPressOrder[key] > latestOrder) {
							latestOrder = self.keyPressOrder[key];
							latestKey = key;
						}
					}
					if (latestKey >= 0) {
						int direction = latestKey;
						Creature2 mover = self;
						// Keys 0 to 3 are left, up, right and down. luck is x speed and maxHp is y
						// speed, both curMp, except that vertical speed is attackPower in pathMode
						// 4. Only left and right set direction2.
						switch (direction) {
						case 0:
							mover.state = 1;
							mover.direction2 = 0;
							mover.luck = -mover.curMp;
							mover.maxHp = 0;
							break;
						case 1:
							mover.state = 1;
							if (GameMap.pathMode == 4) {
								mover.maxHp = -mover.attackPower;
							} else {
								mover.maxHp = -mover.curMp;
							}
							mover.luck = 0;
							break;
						case 2:
							mover.state = 1;
							mover.direction2 = 2;
							mover.luck = mover.curMp;
							mover.maxHp = 0;
							break;
						case 3:
							mover.state = 1;
							if (GameMap.pathMode == 4) {
								mover.maxHp = mover.attackPower;
							} else {
								mover.maxHp = mover.curMp;
							}
							mover.luck = 0;
							break;
						default:
							break;
						}
					} else {
						self.keyPressCounter = 0;
					}
					// Standing still counts idleTicks, which drives the idle position send in
					// onClose; moving resets it and ends auto battle.
					if (this.luck == 0 && this.maxHp == 0) {
						if (this.idleTicks != -1) {
							this.idleTicks++;
						}
					} else {
						moved = 1;
						this.idleTicks = 0;
						setAutoBattle(false);
					}
				}
				// Moving drops any pending cast.
				if (moved != 0) {
					this.petData = null;
				}
				if (GameScreen2.isSkillReady(6) && GameScreen.targetPlayer != null) {
					GameScreen2.triggerSkill(6);
					// Key 0 (or E) moves the target on to the next creature in reach, once a press.
					this.cycleTarget();
					GameScreen2.resetInputState();
					if (!GameScreen2.currentMap.isPeaceful()) {
						GameScreen.mapLayer.handleHotkey(2);
					}
				}
				if (GameScreen2.isSkillReady(8)) {
					GameScreen2.triggerSkill(8);
					GameScreen2.mainView.cmdHotkey8.fireClick();
				}
			}
			// Only one of these keys is handled per tick. Keys 1, 3, 5 and 7 press skill slots 0
			// to 3, and key 9 the diagnostic dump.
			if (GameScreen2.isSkillReady(1)) {
				this.pressSkillKey(0);
			} else if (GameScreen2.isSkillReady(3)) {
				this.pressSkillKey(1);
			} else if (GameScreen2.isSkillReady(5)) {
				this.pressSkillKey(2);
			} else if (GameScreen2.isSkillReady(7)) {
				this.pressSkillKey(3);
			} else if (GameScreen2.isSkillReady(9)) {
				this.pressSkillKey(999);
			}
			if (GameScreen2.isSkillReady(10)) {
				GameScreen2.triggerSkill(10);
				GameScreen2.mainView.cmdHotkey10.fireClick();
			}
			// Soft key codes 40 and 41 fire the left and right commands; on touch screens, 12 and
			// 13 do too.
			if (GameScreen2.keyPressed[40] || GameScreen2.touchEnabled && GameScreen2.keyPressed[12]) {
				GameScreen2.clearPressedKey(40);
				GameScreen2.clearPressedKey(12);
				GameScreen2.mainView.cmdLeft.fireClick();
			}
			if (GameScreen2.keyPressed[41] || GameScreen2.touchEnabled && GameScreen2.keyPressed[13]) {
				GameScreen2.clearPressedKey(41);
				GameScreen2.clearPressedKey(13);
				GameScreen2.mainView.cmdRight.fireClick();
			}
			if (GameScreen2.isSkillReady(4)) {
				GameScreen2.triggerSkill(4);
				if (GameScreen2.touchEnabled) {
					GameHud.openSideMenu();
				} else {
					this.sendKeyAction((byte) 4);
				}
			}
			// Touch menu keys open the menu at a tab through sendKeyAction; only the first key
			// pressed is handled this tick.
			if (GameScreen2.canShowTouchUi()) {
				if (GameScreen2.isSkillReady(11)) {
					GameScreen2.triggerSkill(11);
					this.sendKeyAction((byte) 11);
					return;
				}
				if (GameScreen2.isSkillReady(12)) {
					GameScreen2.triggerSkill(12);
					this.sendKeyAction((byte) 12);
					return;
				}
				if (GameScreen2.isSkillReady(13)) {
					GameScreen2.triggerSkill(13);
					this.sendKeyAction((byte) 13);
					return;
				}
				if (GameScreen2.isSkillReady(14)) {
					GameScreen2.triggerSkill(14);
					this.sendKeyAction((byte) 14);
					return;
				}
				if (GameScreen2.isSkillReady(16)) {
					GameScreen2.triggerSkill(16);
					this.sendKeyAction((byte) 16);
					return;
				}
				if (GameScreen2.isSkillReady(15)) {
					GameScreen2.triggerSkill(15);
					GameScreen2.mainView.cmdHotkey15.fireClick();
				}
			}
			return;
		}
	}

	/**
	 * Sends the menu packet, resets the bag and selection state, stops the hero and opens the menu
	 * screen. Keys 11, 12, 13, 14 and 16 select tabs 0, 4, 2, 3 and 1, and key 4 selects tab 5
	 * when there are six tabs; the select command then opens the tab.
	 */
	private void sendKeyAction(byte key) {
		PacketSender.getInstance().sendCmdMinus70();
		// The bag's own actions again, as GameScreen.openTab sets them.
		GameScreen2.inventoryTab.setTabType((byte) 0);
		GameScreen3.setSelectedState((byte) 0);
		GameScreen2.menuScreen.init(GameScreen2.mainView);
		this.stopMoving();
		GameScreen2.resetInputState();
		if (GameScreen2.scene == GameScreen2.menuScreen) {
			if (key == 11) {
				GameScreen2.menuScreen.selectedTab = 0;
			} else if (key == 12) {
				GameScreen2.menuScreen.selectedTab = 4;
			} else if (key == 13) {
				GameScreen2.menuScreen.selectedTab = 2;
			} else if (key == 14) {
				GameScreen2.menuScreen.selectedTab = 3;
			} else if (key == 16) {
				GameScreen2.menuScreen.selectedTab = 1;
			} else if (key == 4 && GameScreen2.menuScreen.tabs.size() == 6) {
				GameScreen2.menuScreen.selectedTab = 5;
			}
			GameScreen2.menuScreen.refreshView();
			GameScreen2.menuScreen.cmdSelect.fireClick();
		}
	}

	/**
	 * Keeps GameScreen.targetPlayer valid and fills it when empty. In normal mode a dead or done
	 * monster is dropped, and so is any target over attackRange + 60 away. In fast, arena or
	 * tournament mode only the dead-monster check applies, and no new target is chosen.
	 */
	public final void autoSelectTarget(boolean skipNpcs) {
		if (!GameScreen.fastMode && !GameScreen.arenaEnabled && !GameScreen.tournamentEnabled) {
			if (!GameScreen.arenaEnabled && !GameScreen.tournamentEnabled) {
				if (GameScreen.targetPlayer != null && (GameScreen.targetPlayer.ageByte == 1
						&& (GameScreen.targetPlayer.state == 4 || GameScreen.targetPlayer.done)
						|| Creature2.distanceBetween(GameScreen.targetPlayer.posX, GameScreen.targetPlayer.posY, this.posX,
								this.posY) > attackRange + 60)) {
					GameScreen.targetPlayer = null;
					GameScreen2.mainView.middleButton = null;
					if (GameHud.selectionDone) {
						GameHud.selectionDone = false;
					}
				}
				if (this.state != 2 && this.state != 4) {
					if (GameScreen.targetPlayer == null) {
						int count = GameScreen.players.size();
						if (this.targetScanIndex > count - 1) {
							this.targetScanIndex = count - 1;
						}
						// Among creatures within attackRange, the highest priority wins: type 2
						// scores 3, types 3 and 4 score 2, type 1 scores 1, type 0 scores 0 and
						// others -1. The nearer wins on a tie, so a type 1 at 50 px loses to a
						// type 3 at 120 px. skipNpcs leaves out type 2; without touch, the
						// target's action button goes on the middle soft key.
						int bestDistance = 1000;
						int bestPriority = -1;
						Creature2 best = null;
						for (int i = 0; i < count; i++) {
							Creature2 candidate;
							int distance;
							if ((distance = Creature2.distanceBetween(
									(candidate = (Creature2) GameScreen.players.get((i + this.targetScanIndex) % count)).posX,
									candidate.posY, this.posX, this.posY)) <= attackRange) {
								byte type = candidate.ageByte;
								int priority = -1;
								switch (type) {
								case 0:
									priority = 0;
									break;
								case 1:
									priority = 1;
									break;
								case 2:
									priority = 3;
									break;
								case 3:
								case 4:
									priority = 2;
									break;
								default:
									break;
								}
								int candidatePriority = priority;
								if (priority >= bestPriority && !isIgnoredTarget(candidate)
										&& (candidate.ageByte != 2 || !skipNpcs)
										&& (distance < bestDistance || candidatePriority > bestPriority)) {
									best = candidate;
									bestDistance = distance;
									this.targetScanIndex = i;
									bestPriority = candidatePriority;
								}
							}
						}
						if (best != null) {
							GameScreen.targetPlayer = best;
							if (!GameScreen2.touchEnabled) {
								GameScreen2.mainView.middleButton = GameScreen.targetPlayer.getActionButton();
								return;
							}
						}
						return;
					}
					return;
				}
				return;
			}
			return;
		}
		if (GameScreen.targetPlayer != null && GameScreen.targetPlayer.ageByte == 1
				&& (GameScreen.targetPlayer.state == 4 || GameScreen.targetPlayer.done)) {
			GameScreen.targetPlayer = null;
			GameScreen2.mainView.middleButton = null;
			if (GameHud.selectionDone) {
				GameHud.selectionDone = false;
			}
		}
	}

	/**
	 * A creature is skipped when it is GameScreen.hud or the current target, is exiting, is of
	 * type 10, or is dead (state 4) or done and not of type 0.
	 */
	private static boolean isIgnoredTarget(Creature2 creature) {
		if (creature != GameScreen.hud && (creature.state != 4 && !creature.done || creature.ageByte == 0)
				&& !creature.exiting && (GameScreen.targetPlayer == null || creature != GameScreen.targetPlayer)
				&& creature.ageByte != 10) {
			return false;
		}
		return true;
	}

	/**
	 * Moves GameScreen.targetPlayer to the next creature in reach after the current one, wrapping
	 * to the start of the list, and turns auto battle off. With badge 0, type 0 creatures are
	 * sought first, from the current target onward, and are left out of the later passes; with no
	 * current target the whole list is searched from index 0.
	 */
	public final void cycleTarget() {
		setAutoBattle(false);
		if (this.state == 2) {
			return;
		}
		int start = -1;
		if (GameScreen.targetPlayer != null) {
			for (int i = 0; i < GameScreen.players.size(); i++) {
				Creature2 creature;
				if ((creature = (Creature2) GameScreen.players.get(i)) == GameScreen.targetPlayer) {
					start = i;
					break;
				}
			}
		}
		if (this.badge == 0) {
			if (start >= 0) {
				for (int i = start; i < GameScreen.players.size(); i++) {
					Creature2 creature;
					if ((creature = (Creature2) GameScreen.players.get(i)).ageByte == 0 && !isIgnoredTarget(creature)
							&& Creature2.distanceBetween(creature.posX, creature.posY, this.posX, this.posY) < attackRange) {
						GameScreen.targetPlayer = creature;
						if (!GameScreen2.touchEnabled) {
							GameScreen2.mainView.middleButton = GameScreen.targetPlayer.getActionButton();
						}
						return;
					}
				}
			} else {
				start = GameScreen.players.size();
			}
		}
		if (start >= 0) {
			for (int i = start; i < GameScreen.players.size(); i++) {
				Creature2 creature;
				if (!isIgnoredTarget(creature = (Creature2) GameScreen.players.get(i))
						&& (this.badge != 0 || creature.ageByte != 0)
						&& Creature2.distanceBetween(creature.posX, creature.posY, this.posX, this.posY) < attackRange) {
					GameScreen.targetPlayer = creature;
					if (!GameScreen2.touchEnabled) {
						GameScreen2.mainView.middleButton = GameScreen.targetPlayer.getActionButton();
					}
					return;
				}
			}
		} else {
			start = GameScreen.players.size();
		}
		for (int i = 0; i < start; i++) {
			Creature2 creature;
			if (!isIgnoredTarget(creature = (Creature2) GameScreen.players.get(i))
					&& (this.badge != 0 || creature.ageByte != 0)
					&& Creature2.distanceBetween(creature.posX, creature.posY, this.posX, this.posY) < attackRange) {
				GameScreen.targetPlayer = creature;
				if (!GameScreen2.touchEnabled) {
					GameScreen2.mainView.middleButton = GameScreen.targetPlayer.getActionButton();
				}
				return;
			}
		}
	}

	/**
	 * Targets the nearest living, unclaimed monster (type 1) within one and a half attackRange;
	 * finding none counts a missed search. Does nothing in arena or tournament mode.
	 */
	private void pickNearestEnemy() {
		if (!GameScreen.arenaEnabled && !GameScreen.tournamentEnabled) {
			int nearest = attackRange * 3 / 2;
			Creature2 found = null;
			for (int i = 0; i < GameScreen.players.size(); i++) {
				Creature2 creature;
				int distance;
				if ((creature = (Creature2) GameScreen.players.get(i)) != null && creature.state != 4
						&& !creature.premiumFlag && creature.ageByte != 10 && creature.ageByte == 1
						&& (distance = Creature2.distanceBetween(this.posX, this.posY, creature.posX, creature.posY)) < nearest) {
					nearest = distance;
					found = creature;
				}
			}
			if (found != null) {
				GameScreen.targetPlayer = found;
				this.missedSearches = 0;
				return;
			}
			this.missedSearches++;
			return;
		}
	}

	/**
	 * Handles skill keys 0 to 3 for the current skillSet. Key 999 only prints the map id, the
	 * badge and every creature's id and name to the console. While paused the key is queued and
	 * sent; otherwise an item slot is used, then a support skill that canSelfCast allows on a
	 * non-peaceful map is cast, and any other key goes to the target's onTick.
	 */
	public final void pressSkillKey(int key) {
		if (key == 999) {
			System.out.println("vào key test");
			System.out.println((new StringBuffer("ID map là:")).append(GameScreen2.currentMap.mapId).toString());
			System.out.println((new StringBuffer("id cờ:")).append(GameScreen.hud.badge).toString());
			GameScreen2.resetInputState();
			for (int i = 0; i < GameScreen.players.size(); i++) {
				Creature2 creature;
				if ((creature = (Creature2) GameScreen.players.get(i)) != null) {
					System.out.println("---------");
					System.out.println((new StringBuffer("obj id:")).append(creature.charId).toString());
					System.out.println((new StringBuffer("obj name:")).append(creature.name).toString());
				}
			}
			return;
		}
		GameScreen2.resetInputState();
		if (paused) {
			Trajectory input;
			(input = new Trajectory()).targetX = key;
			ghostInputs.add(input);
			if (ghostInputs.size() > 4) {
				ghostInputs.removeAt(0);
			}
			PacketSender.getInstance().sendCmdMinus85((byte) key);
			return;
		}
		if (this.state != 2 && this.state != 4 && this.direction > 0) {
			TileSelection slot;
			if ((slot = skillBar[skillSet][key]).tile != null) {
				slot.tile.refresh();
				return;
			}
			if (slot.unit != null && slot.unit.supportSkill && !GameScreen2.currentMap.isPeaceful()
					&& canSelfCast(slot)) {
				this.useSlot(slot);
				return;
			}
			if (GameScreen.targetPlayer != null) {
				GameScreen.targetPlayer.onTick(key);
			}
			return;
		}
	}

	/**
	 * Casts a quick bar skill under the same checks as a support skill key; a null slot does
	 * nothing.
	 */
	public final void useQuickSlot(int index) {
		GameScreen2.resetInputState();
		if (this.state != 2 && this.state != 4 && this.direction > 0) {
			TileSelection slot;
			if ((slot = quickSkillBar[index]) == null) {
				return;
			}
			if (slot.unit != null && !GameScreen2.currentMap.isPeaceful() && canSelfCast(slot)) {
				this.useSlot(slot);
			}
			return;
		}
	}

	/**
	 * True only for type 2 skills: always for target types 1 and 2, and for type 3 when the
	 * current target can be attacked.
	 */
	private boolean canSelfCast(TileSelection slot) {
		GiftInfo skill;
		if ((skill = GiftInfo.findById(slot.unit.skillId)).type == 2) {
			if (skill.targetType == 1 || skill.targetType == 2) {
				return true;
			}
			if (skill.targetType == 3) {
				return canAttack(GameScreen.targetPlayer);
			}
		}
		return false;
	}

	/**
	 * Casts the first slot of the current set whose cooldown is idle and whose scaled cost the
	 * hero can pay, in the order 2, 0, 1, 3, 4, 5: i = 0 maps to 2, i = 1 and 2 map to 0 and 1,
	 * and the rest map to themselves.
	 */
	public final void spawnEffects() {
		if (this.state != 4 && this.direction > 0) {
			for (int i = 0; i < skillBar[0].length; i++) {
				int slotIndex = i;
				if (i == 0) {
					slotIndex = 2;
				} else if (i <= 2) {
					slotIndex = i - 1;
				}
				TileSelection slot;
				GiftInfo skill;
				CacheEntry cooldown;
				if ((slot = skillBar[skillSet][slotIndex]).unit != null
						&& (cooldown = CacheEntry.get((skill = GiftInfo.findById(slot.unit.skillId)).grade)).isIdle()
						&& this.mp >= scaleCost(skill.manaCost)) {
					this.useSlot(slot);
					return;
				}
			}
			return;
		}
	}

	/**
	 * Starts a cast and returns true when it does. It turns auto battle on, then refuses when the
	 * cooldown is not idle, when mana is short after scaleCost, or when a type 1 or 5 particle or
	 * a type 1 action is on the hero. A restricted skill type only shows a warning. No mana or
	 * cooldown is spent in this method.
	 */
	private boolean castSkill(GiftInfo skill) {
		if (skill == null) {
			return false;
		}
		setAutoBattle(true);
		CacheEntry cooldown;
		if (!(cooldown = CacheEntry.get(skill.grade)).isIdle()) {
			return false;
		}
		if (GameMap.pathMode == 4 && skill.type == 1 || GameMap.pathMode != 4 && skill.type == 4) {
			GameHud.showInputMessage(GameTextResources.skillRestrictedText, Fonts.warningFont);
		}
		if (this.mp < scaleCost(skill.manaCost)) {
			GameHud.showInputMessage(GameTextResources.notEnoughManaText, Fonts.warningFont);
			return false;
		}
		Creature2 self = this;
		int i = 0;
		int blocked;
		while (true) {
			if (i >= self.effSpec.size()) {
				int j = 0;
				while (true) {
					if (j >= self.actions.size()) {
						blocked = 0;
						break;
					}
					ResourceDecoder action;
					if ((action = (ResourceDecoder) self.actions.get(j)) != null && action.typeId == 1) {
						blocked = 1;
						break;
					}
					j++;
				}
				break;
			}
			Particle effect;
			if ((effect = (Particle) self.effSpec.get(i)).type == 1 || effect.type == 5) {
				blocked = 1;
				break;
			}
			i++;
		}
		if (blocked != 0) {
			return false;
		}
		new ObjectList();
		GiftInfo spell = skill;
		AutoPlayer caster = this;
		ObjectList targets = new ObjectList();
		// Attack skills (any type but 2) hit the current target plus the first others of its type,
		// in list order, that the hero can attack within 120 px of it, up to maxTargets; with
		// maxTargets 3, that is the target and two more. Type 2 skills add the hero for target
		// types 1 and 2, and add the current target for type 3, or for type 2 when the target is
		// type 0.
		if (spell.type != 2) {
			targets.add(new ModelRecord(GameScreen.targetPlayer.charId, GameScreen.targetPlayer.ageByte));
			byte targetType = GameScreen.targetPlayer.ageByte;
			for (int k = 0; k < GameScreen.players.size() && targets.size() < spell.maxTargets; k++) {
				Creature2 other;
				if ((other = (Creature2) GameScreen.players.get(k)).ageByte == targetType
						&& other != GameScreen.targetPlayer && caster.canAttack(other)
						&& Creature2.distanceBetween(GameScreen.targetPlayer.posX, GameScreen.targetPlayer.posY, other.posX,
								other.posY) <= 120) {
					targets.add(new ModelRecord(other.charId, targetType));
				}
			}
		} else {
			if (spell.targetType == 1 || spell.targetType == 2 || spell.targetType == 2) {
				targets.add(new ModelRecord(caster.charId, caster.ageByte));
			}
			if (GameScreen.targetPlayer != null
					&& (spell.targetType == 2 && GameScreen.targetPlayer.ageByte == 0 || spell.targetType == 3)) {
				targets.add(new ModelRecord(GameScreen.targetPlayer.charId, GameScreen.targetPlayer.ageByte));
			}
		}
		ObjectList hitList = targets;
		// On event maps, each found target's record gets anchors from its hp: a tenth of its
		// maximum, and its hp less that tenth.
		if (GameMap.pathMode == 3) {
			for (int k = 0; k < hitList.size(); k++) {
				ModelRecord record;
				Creature2 found;
				if ((found = Creature2.findBySpriteId((int) (record = (ModelRecord) hitList.get(k)).typeCode,
						record.flags)) != null) {
					record.setAnchor(found.loseCount / 10, found.direction - found.loseCount / 10, 0);
				}
			}
		}
		GiftInfo source = skill;
		Actor actor;
		if (skill == null) {
			actor = null;
		} else {
			Actor created = new Actor(source.itemCode, source.count);
			if (source.type == 2) {
				created.setUnitAction((byte) 1, (short) 46, (short) 0);
			}
			created.effectValue = source.effectValue;
			created.effectDuration = source.effectDuration;
			created.grade = source.grade;
			created.manaCost = source.manaCost;
			created.castDelay = source.castDelay;
			created.animationId = source.animationId;
			actor = created;
		}
		Actor castActor = actor;
		// A cast with an empty target list is not started. Attack types 1 and 4 remember the
		// target for autoAttack's leash check. With effect 8 on the hero, the follower is marked
		// finished right after its first step.
		if (actor != null && hitList.size() != 0) {
			if (skill.type == 1 || skill.type == 4) {
				this.lastSkillTarget = GameScreen.targetPlayer;
			}
			this.petData = new PathFollower(this, hitList, castActor);
			this.petData.advance();
			if (this.hasEffect((short) 8)) {
				this.petData.finished = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds activeBufs per mille: a cost of 50 with activeBufs 200 becomes 50 + 50 * 200 / 1000 =
	 * 60. Integer division drops fractions.
	 */
	private static int scaleCost(int cost) {
		return cost + cost * activeBufs / 1000;
	}

	public final void performAction(int index) {
		this.useSlot(skillBar[skillSet][index]);
	}

	private void useSlot(TileSelection slot) {
		if (slot.unit == null) {
			return;
		}
		this.castSkill(GiftInfo.findById(slot.unit.skillId));
	}

	/**
	 * Puts the matching commands on the soft keys. Event keys go on in pathMode 3. When dead,
	 * outside path modes 1, 2, 10 and 11, revive goes on the left key, or the middle key on touch
	 * screens. Otherwise the normal left and right keys go on, and world map keys in screenMode 1.
	 */
	private void syncCursor() {
		if (GameScreen.screenMode == 0) {
			if (GameScreen2.scene == GameScreen2.mainView) {
				if (GameMap.pathMode == 3) {
					if (GameScreen2.mainView.leftButton != GameScreen2.mainView.cmdEventLeft
							|| GameScreen2.mainView.rightButton != GameScreen2.mainView.cmdEventRight) {
						GameScreen2.mainView.leftButton = GameScreen2.mainView.cmdEventLeft;
						GameScreen2.mainView.rightButton = GameScreen2.mainView.cmdEventRight;
						middleButton = null;
						return;
					}
				} else if (this.state == 4) {
					if ((GameMap.pathMode != 1 && GameMap.pathMode != 2 && GameMap.pathMode != 10
							&& GameMap.pathMode != 11 ? 1 : 0) != 0) {
						if (!GameScreen2.touchEnabled) {
							if (GameScreen2.mainView.leftButton != GameScreen2.mainView.cmdRevive) {
								GameScreen2.mainView.leftButton = GameScreen2.mainView.cmdRevive;
								return;
							}
						} else if (GameScreen2.mainView.middleButton != GameScreen2.mainView.cmdRevive) {
							GameScreen2.mainView.middleButton = GameScreen2.mainView.cmdRevive;
							GameScreen2.mainView.cmdRevive = InterfaceRenderer.positionButton(GameScreen2.mainView.cmdRevive, 0);
							return;
						}
					}
				} else if (!GameScreen2.touchEnabled) {
					if (GameScreen2.mainView.leftButton != GameScreen2.mainView.cmdLeft) {
						GameScreen2.mainView.leftButton = GameScreen2.mainView.cmdLeft;
					}
					if (GameScreen2.mainView.rightButton != GameScreen2.mainView.cmdRight) {
						GameScreen2.mainView.rightButton = GameScreen2.mainView.cmdRight;
						return;
					}
				} else if (GameScreen2.mainView.middleButton == GameScreen2.mainView.cmdRevive
						|| GameScreen2.mainView.middleButton == GameScreen2.mainView.cmdInteract) {
					GameScreen2.mainView.middleButton = null;
					return;
				}
			}
		} else if (GameScreen.screenMode == 1) {
			if (GameScreen2.mainView.leftButton != GameScreen2.mainView.cmdWorldMapLeft) {
				GameScreen2.mainView.leftButton = GameScreen2.mainView.cmdWorldMapLeft;
			}
			if (GameScreen2.mainView.rightButton != GameScreen2.mainView.cmdWorldMapRight) {
				GameScreen2.mainView.rightButton = GameScreen2.mainView.cmdWorldMapRight;
			}
			if (GameScreen2.mainView.middleButton != null) {
				GameScreen2.mainView.middleButton = null;
			}
		}
	}

	/**
	 * Decides whether the hero may hit a creature. Nothing that is null, dead (state 4) or able to
	 * act (canAct) qualifies, and nothing at all on a peaceful map. Monsters (type 1) are fair
	 * unless TargetSelector.isFriendly() and the badges match; type 2 never is. Otherwise armor
	 * pairs, then badges, decide.
	 */
	public final boolean canAttack(Creature2 creature) {
		if (creature != null && !creature.canAct() && creature.state != 4) {
			if (GameScreen2.currentMap.isPeaceful()) {
				return false;
			}
			if (creature.ageByte == 1) {
				if (TargetSelector.isFriendly() && this.badge == creature.badge) {
					return false;
				}
				return true;
			}
			if (creature.ageByte == 2) {
				return false;
			}
			// A hero with an armorByte may not hit a creature with the same armorByte whose
			// altSpriteId is the hero's id. Armor 0 or 1 may hit armor 2, and armor 2 may hit any
			// creature with an armorByte set.
			if (this.armorByte != -1) {
				if (creature.armorByte == this.armorByte && creature.altSpriteId == this.charId) {
					return false;
				}
				if ((this.armorByte == 0 || this.armorByte == 1) && creature.armorByte == 2) {
					return true;
				}
				if (this.armorByte == 2 && creature.armorByte != -1) {
					return true;
				}
			}
			// A negative level is off limits. Badge 0 on either side, or a creature badge of 1, is
			// fair. Badge 2 hits any non-negative badge, badge 3 hits non-negative badges of
			// another clan or none, and badge 4 and up hits other non-negative badges unless
			// glovesByte is 2 or 3. Otherwise a badge 1 hero hits only partyIds members.
			if (creature.level < 0) {
				return false;
			}
			if (this.badge == 0) {
				return true;
			}
			if (creature.badge == 0) {
				return true;
			}
			if (creature.badge == 1) {
				return true;
			}
			if (this.badge == 2 && creature.badge >= 0) {
				return true;
			}
			if (this.badge == 3) {
				Creature2 other = creature;
				if ((this.clan == null ? 0
						: other.clan == null ? 0 : this.clan.id != other.clan.id ? 0 : 1) == 0
						&& creature.badge >= 0) {
					return true;
				}
			}
			if (this.badge >= 4 && creature.badge >= 0 && creature.badge != this.badge && creature.glovesByte != 2
					&& creature.glovesByte != 3) {
				return true;
			}
			if (this.badge == 1) {
				for (int i = 0; i < partyIds.length; i++) {
					if (creature.charId == partyIds[i]) {
						return true;
					}
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * Handles a landed cast and its target records. It schedules a position send once rangeValue
	 * has counted down from 70, may advance the tutorial, counts quest kills, hands the targets to
	 * a waiting effect aimed at GameScreen.hud, and applies the hits.
	 */
	public final void onReceive(Actor actor, ObjectList targets) {
		this.rangeValue = 70;
		if (GameScreen.nextState == 2) {
			TutorialStep.advance(false);
		}
		if (targets != null) {
			ModelRecord record;
			// Only the leading records with flags 1 are read; the first record with other flags
			// ends the loop. Each record with anchorY at or below 0 whose monster is found
			// advances kind 1 tasks that match the monster's mpShort and are not yet full.
			for (int i = 0; i < targets.size() && (record = (ModelRecord) targets.get(i)).flags == 1; i++) {
				if (record.anchorY <= 0) {
					try {
						short monsterId;
						Monster monster;
						if ((monster = (Monster) Creature2.findBySpriteId((int) (monsterId = record.typeCode), (byte) 1)) != null) {
							QuestStage matched = null;
							int mainQuestFound = 0;
							// Among active quests (state 1) the last matching one is kept, but the
							// search stops at a matching quest of kind 1, which then wins. Every
							// matching task of that quest goes up by one, so two tasks for the
							// same monster both count.
							for (int j = 0; j < questList.size() && mainQuestFound == 0; j++) {
								QuestStage quest;
								if ((quest = (QuestStage) questList.get(j)).state == 1) {
									for (int k = 0; k < quest.vecType.size(); k++) {
										ItemSlot task;
										if ((task = (ItemSlot) quest.vecType.get(k)).kind == 1
												&& task.kind2 == monster.mpShort && task.value < task.maxValue) {
											matched = quest;
											if (quest.kind == 1) {
												mainQuestFound = 1;
											}
										}
									}
								}
							}
							if (matched != null) {
								for (int j = 0; j < matched.vecType.size(); j++) {
									ItemSlot task;
									if ((task = (ItemSlot) matched.vecType.get(j)).kind == 1
											&& task.kind2 == monster.mpShort && task.value < task.maxValue) {
										task.value++;
										if (GameScreen.arenaEnabled) {
											QuestTracker.needsRefresh = true;
											QuestTracker.cachedItems = null;
											QuestTracker.scrolled = false;
										}
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		boolean noPendingEffect = true;
		int i = 0;
		// The first effect not yet started (targetX 0, neither active nor visible) that has the
		// actor's effectType and accelX -1 and is aimed at GameScreen.hud gets the targets and
		// starts. applyHits is then told an effect took them.
		while (i < GameScreen.activeEffects.size()) {
			Mover effect;
			if ((effect = (Mover) GameScreen.activeEffects.get(i)).targetX != 0 || effect.active || effect.visible
					|| effect.state != actor.effectType || effect.accelX != -1 || effect.target == null
					|| effect.target != GameScreen.hud) {
				i++;
				continue;
			}
			effect.setRoute(targets);
			effect.locked = false;
			effect.active = true;
			noPendingEffect = false;
			break;
		}
		SkillEffects.applyHits(targets, this, noPendingEffect);
	}

	/**
	 * Puts a skill, or else an item, into a slot of the current set and saves the account, except
	 * in pathMode 4. With both null the slot is unchanged but the save still happens.
	 */
	public static void setSkillSlot(int slot, Actor actor, InventoryItem item) {
		if (actor != null) {
			skillBar[skillSet][slot].setUnit(actor, actor.iconIndex);
		} else if (item != null) {
			skillBar[skillSet][slot].setTile(item);
		}
		if (GameMap.pathMode != 4) {
			Account.save();
		}
	}

	/**
	 * On touch screens, clears the quick bar and refills it with the first six type 2 skills of
	 * skillList whose count is 0 or more.
	 */
	public static void buildQuickSkillBar() {
		if (!GameScreen2.touchEnabled) {
			return;
		}
		if (skillList == null) {
			return;
		}
		if (quickSkillBar == null) {
			quickSkillBar = new TileSelection[6];
		}
		for (int i = 0; i < quickSkillBar.length; i++) {
			quickSkillBar[i] = null;
		}
		int count = 0;
		for (int i = 0; i < skillList.size(); i++) {
			GiftInfo skill;
			if ((skill = (GiftInfo) skillList.get(i)).count >= 0 && skill.type == 2) {
				Actor actor = new Actor(skill.itemCode, skill.count);
				quickSkillBar[count] = new TileSelection();
				actor.grade = skill.grade;
				quickSkillBar[count].setUnit(actor, skill.iconIndex);
				count++;
			}
			if (count == 6) {
				return;
			}
		}
	}

	/**
	 * Arms the cooldown entry for cooldownId. A non-fixed duration grows by half under effect 8,
	 * then shrinks by modifierC per mille. The result is at least 1000 ms and gets 200 ms more:
	 * 4000 with effect 8 becomes 6000, then 5400 with modifierC 100, so timer and duration are
	 * 5600.
	 */
	public static void startCooldown(int cooldownId, int duration, boolean fixedDuration, byte flag) {
		CacheEntry entry = CacheEntry.get(cooldownId);
		if (!fixedDuration) {
			if (GameScreen.hud.hasEffect((short) 8)) {
				duration += duration / 2;
			}
			duration -= duration * modifierC / 1000;
		}
		if (duration < 1000) {
			duration = 1000;
		}
		entry.timestamp = GameScreen2.lastFrameTime;
		entry.timer = duration + 200;
		entry.duration = duration + 200;
		entry.flag = flag;
	}

	/**
	 * Spends the cost with the same activeBufs surcharge the cast checks used.
	 */
	public final void consumeMana(int cost) {
		this.mp -= scaleCost(cost);
	}

	/**
	 * One auto battle step, run at most every fifth tick, 1000 ms after the last attack and with
	 * no cast pending. It first keeps the hero near its anchor, then makes sure there is a target,
	 * then casts the next ready attack skill.
	 */
	public final void autoAttack(boolean singleSlot) {
		if (GameScreen2.frameTick % 5 == 0 && GameScreen2.lastFrameTime - this.lastAttackTime > 1000L
				&& this.petData == null) {
			AutoPlayer self = this;
			// A return ends within two tiles of the anchor. While the hero stands in state 0 with
			// no path, a path with a limit of 80 is sought, and one longer than 80 steps is thrown
			// away.
			if (returningHome) {
				if (Creature2.distanceBetween(self.posX, self.posY, anchorX, anchorY) <= GameMap.tileSize << 1) {
					returningHome = false;
				}
				if (self.path == null && self.state == 0) {
					GameScreen.hud.homeX = GameScreen.hud.posX;
					GameScreen.hud.homeY = GameScreen.hud.posY;
					self.path = GameScreen2.currentMap.findPath(anchorX / GameMap.tileSize, anchorY / GameMap.tileSize,
							self.posX / GameMap.tileSize, self.posY / GameMap.tileSize, 80, self);
					if (self.path != null && self.path.length > 80) {
						self.path = null;
					}
				}
			} else if (self.lastSkillTarget == null || GameScreen.targetPlayer == null
					|| self.lastSkillTarget != GameScreen.targetPlayer) {
				// too far from the anchor point: walk back unless the target is almost dead
				if ((anchorDistance = Creature2.distanceBetween(self.posX, self.posY, anchorX, anchorY)) <= leashRange + 200) {
					// With leashRange 200, the hero always returns beyond 400 px. From 301 to 400
					// px it stays only for a target at 10 % hp or less with a nonzero stateValue,
					// and from 201 to 300 px only for such a target at 95 % hp or less.
					if (anchorDistance > leashRange + 100 && (GameScreen.targetPlayer == null
							|| GameScreen.targetPlayer.direction > GameScreen.targetPlayer.loseCount / 10
							|| GameScreen.targetPlayer.stateValue == 0)) {
						returningHome = true;
					} else if (anchorDistance > leashRange && (GameScreen.targetPlayer == null
							|| GameScreen.targetPlayer.direction > GameScreen.targetPlayer.loseCount - GameScreen.targetPlayer.loseCount / 20
							|| GameScreen.targetPlayer.stateValue == 0)) {
						returningHome = true;
					}
				} else {
					returningHome = true;
				}
			}
			// A return lasts at most 200 calls here; after that, fighting resumes even if the
			// anchor was not reached.
			if (returningHome) {
				this.returnTicks++;
				if (this.returnTicks > 200) {
					returningHome = false;
				}
				return;
			}
			this.returnTicks = 0;
			// In arena or tournament mode with no target, auto battle stops.
			if (GameScreen.arenaEnabled && GameScreen.targetPlayer == null
					|| GameScreen.tournamentEnabled && GameScreen.targetPlayer == null) {
				autoMode = 0;
				return;
			}
			Creature2 current = GameScreen.targetPlayer;
			// A type 0 target is kept only if it can be attacked (else auto battle stops), and
			// only while the last skill target is null or type 0. In any other case a live monster
			// is needed, and the nearest is picked, with a selection effect, when the current
			// target is not one. Fast mode instead switches on TargetSelector.autoTargeting and
			// waits for a target.
			if (!GameScreen.fastMode) {
				if (current != null && current.ageByte == 0
						&& (this.lastSkillTarget == null || this.lastSkillTarget.ageByte == 0)) {
					if (!this.canAttack(current)) {
						autoMode = 0;
						return;
					}
				} else {
					if (current == null || current.canAct() || current.ageByte != 1 || current.done
							|| current.direction <= 0) {
						this.pickNearestEnemy();
						if (GameScreen.targetPlayer != null) {
							if (GameScreen.targetPlayer.ageByte != 1) {
								return;
							}
							GameScreen.spawnEffect((short) 24, 0, GameScreen.targetPlayer.posX,
									GameScreen.targetPlayer.posY, GameScreen.targetPlayer.charId,
									GameScreen.targetPlayer.ageByte, (byte) 0, null);
							GameHud.selectionDone = true;
						}
					}
					Creature2 newTarget;
					if ((newTarget = GameScreen.targetPlayer) == null || newTarget.ageByte != 1) {
						return;
					}
				}
			} else if (current == null || current.exiting || current.done || current.direction <= 0) {
				TargetSelector.autoTargeting = true;
				if (GameScreen.targetPlayer == null) {
					return;
				}
			}
			// Slots are tried round robin from nextSkillSlot, skipping type 2 skills, skills still
			// cooling down and skills the hero cannot pay for. The cast goes through the target's
			// onTick, as a key press does. From nextSkillSlot 4 of six slots the order is 4, 5, 0,
			// 1, 2, 3, and casting 5 leaves 6, which wraps to 0. With singleSlot only
			// nextSkillSlot is tried, and it then becomes 2.
			int slotCount = skillBar[0].length;
			for (int i = 0; i < slotCount; i++) {
				int slotIndex = (i + nextSkillSlot) % slotCount;
				if (singleSlot) {
					slotIndex = nextSkillSlot % slotCount;
					nextSkillSlot = 2;
				}
				TileSelection slot;
				GiftInfo skill;
				if ((slot = skillBar[skillSet][slotIndex]).unit != null && CacheEntry.get(slot.unit.grade).isIdle()
						&& (skill = GiftInfo.findById(slot.unit.skillId)) != null && skill.type != 2
						&& scaleCost(skill.manaCost) <= this.mp) {
					GameScreen.targetPlayer.onTick(slotIndex);
					this.lastAttackTime = GameScreen2.lastFrameTime;
					if (!singleSlot) {
						nextSkillSlot = slotIndex + 1;
					}
					return;
				}
				if (singleSlot) {
					return;
				}
			}
			return;
		}
	}

	/**
	 * Switching on copies autoModeSetting and anchors at GameScreen.hud's position, but only when
	 * the mode changes, so a repeated call keeps the first anchor. Switching off clears a positive
	 * mode.
	 */
	public static void setAutoBattle(boolean enabled) {
		if (enabled) {
			if (autoMode != autoModeSetting) {
				autoMode = autoModeSetting;
				anchorX = GameScreen.hud.posX;
				anchorY = GameScreen.hud.posY;
				return;
			}
		} else if (autoMode > 0) {
			autoMode = 0;
		}
	}

	private boolean hasEffect(short type) {
		for (int i = 0; i < this.effSpec.size(); i++) {
			Particle effect;
			if ((effect = (Particle) this.effSpec.get(i)).type == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True while a type 1 or 8 particle, or a type 1 action, is on the hero; castSkill blocks on
	 * particle types 1 and 5 instead.
	 */
	private boolean hasAggressiveStatus() {
		for (int i = 0; i < this.effSpec.size(); i++) {
			Particle effect;
			if ((effect = (Particle) this.effSpec.get(i)).type == 1 || effect.type == 8) {
				return true;
			}
		}
		for (int i = 0; i < this.actions.size(); i++) {
			ResourceDecoder action;
			if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Steps the hero away from the gate at (goldRate, regenRate). For beltByte 1 the goal is 24 px
	 * left, then 24 px right, and 24 px below; for 3 it is 24 px left, then right, and 48 px
	 * above. Each goal needs a path of at most 20 steps; if neither has one, the hero is put on
	 * the left spot at once.
	 */
	public final void walkOutOfGate() {
		this.homeX = this.posX;
		this.homeY = this.posY;
		if (this.beltByte == 1) {
			int destX = this.goldRate - 24;
			int destY = this.regenRate + 24;
			this.path = GameScreen2.currentMap.findPath(destX / GameMap.tileSize, destY / GameMap.tileSize,
					this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 20, this);
			if (this.path == null || this.path.length > 20) {
				int altX = this.goldRate + 24;
				int altY = this.regenRate + 24;
				this.path = GameScreen2.currentMap.findPath(altX / GameMap.tileSize, altY / GameMap.tileSize,
						this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 20, this);
			}
			if (this.path == null || this.path.length > 20) {
				this.path = null;
				this.posX = this.goldRate - 24;
				this.posY = this.regenRate + 24;
				return;
			}
		} else if (this.beltByte == 3) {
			int destX = this.goldRate - 24;
			int destY = this.regenRate - 48;
			this.path = GameScreen2.currentMap.findPath(destX / GameMap.tileSize, destY / GameMap.tileSize,
					this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 20, this);
			if (this.path == null || this.path.length > 20) {
				int altX = this.goldRate + 24;
				int altY = this.regenRate - 48;
				this.path = GameScreen2.currentMap.findPath(altX / GameMap.tileSize, altY / GameMap.tileSize,
						this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 20, this);
			}
			if (this.path == null || this.path.length > 20) {
				this.path = null;
				this.posX = this.goldRate - 24;
				this.posY = this.regenRate - 48;
			}
		}
	}

	/**
	 * Walks to the gate spot itself with the same 20-step limit, and jumps there when no short
	 * path exists.
	 */
	public final void walkToGate() {
		this.homeX = this.posX;
		this.homeY = this.posY;
		int gateX = this.goldRate;
		int gateY = this.regenRate;
		this.path = GameScreen2.currentMap.findPath(gateX / GameMap.tileSize, gateY / GameMap.tileSize,
				this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 20, this);
		GameScreen.hud.pathIndex = 1;
		if (this.path == null || this.path.length > 20) {
			this.path = null;
			this.posX = this.goldRate;
			this.posY = this.regenRate;
		}
	}

	public final void resumeConnection() {
		if (ServerPacketHandler.hasPending) {
			GameScreen2.mainView.onEnter();
		} else {
			GameScreen2.connectToServer();
		}
		this.reconnectTicks = 0;
	}

	/**
	 * Plans a path to the pixel spot with a limit of 30. There is no jump fallback, so path may
	 * stay null.
	 */
	public final void walkTo(int x, int y) {
		this.homeX = this.posX;
		this.homeY = this.posY;
		this.path = GameScreen2.currentMap.findPath(x / GameMap.tileSize, y / GameMap.tileSize,
				this.posX / GameMap.tileSize, this.posY / GameMap.tileSize, 30, this);
		GameScreen.hud.pathIndex = 1;
	}

	/**
	 * Sends action 1 with the full stack for every category 7 item in the bag; sendChestQuestItems
	 * does the same with action 2 for the chest.
	 */
	public static void useAllItems(byte unused) {
		for (int i = 0; i < inventory2.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) inventory2.get(i)).category == 7) {
				PacketSender.getInstance().sendItemAction((byte) 1, item.itemCode, item.category, item.stackCount);
			}
		}
	}

	public static void sendChestQuestItems(byte unused) {
		for (int i = 0; i < chest.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) chest.get(i)).category == 7) {
				PacketSender.getInstance().sendItemAction((byte) 2, item.itemCode, item.category, item.stackCount);
			}
		}
	}

	/**
	 * Sends action 1 for every category 4 bag item whose code is 44 to 79 or 362 to 367;
	 * sendChestGems does the same with action 2 for the chest.
	 */
	public static void isPlayerControlled() {
		for (int i = 0; i < inventory2.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) inventory2.get(i)).category == 4
					&& (item.itemCode >= 44 && item.itemCode <= 79 || item.itemCode >= 362 && item.itemCode <= 367)) {
				PacketSender.getInstance().sendItemAction((byte) 1, item.itemCode, item.category, item.stackCount);
			}
		}
	}

	public static void sendChestGems() {
		for (int i = 0; i < chest.size(); i++) {
			InventoryItem item;
			if ((item = (InventoryItem) chest.get(i)).category == 4
					&& (item.itemCode >= 44 && item.itemCode <= 79 || item.itemCode >= 362 && item.itemCode <= 367)) {
				PacketSender.getInstance().sendItemAction((byte) 2, item.itemCode, item.category, item.stackCount);
			}
		}
	}

	/**
	 * Forgets the key press order, so a key still held counts as a new press.
	 */
	public final void stopMoving() {
		this.keyPressOrder = new int[] { -1, -1, -1, -1 };
		super.stopMoving();
	}

	/**
	 * Counts rangeValue down toward the position send in onClose, and keeps frameIndex inside
	 * frameTable, at 0 while paused.
	 */
	public final void updateAnimation() {
		if (this.rangeValue > 0) {
			this.rangeValue--;
		}
		if (this.frameIndex > this.frameTable.length - 1) {
			this.frameIndex = 0;
		}
		if (paused) {
			this.frameIndex = 0;
		}
		this.currentFrame = this.frameTable[this.frameIndex];
	}

	public static void updatePartyBonus() {
		if (partyList.size() == 0) {
			modifierB = 0;
		}
		modifierC = (short) (0 + modifierA);
	}

	/**
	 * Takes one safe second per call once more than 1000 ms have passed. Moving lastActionTime on
	 * by exactly 1000, not to now, keeps the leftover: a 2500 ms gap is used up over two calls and
	 * leaves 500 ms.
	 */
	public final void updateRepeat() {
		int elapsed;
		if (this.safeSeconds > 0 && (elapsed = (int) (GameScreen2.lastFrameTime - this.lastActionTime)) > 1000) {
			this.safeSeconds--;
			this.lastActionTime += 1000L;
		}
	}

	/**
	 * Applies an effect to the hero alone. Any pending cast is ended, and a one-record list
	 * anchored at the hero's hp goes through onReceive with an Actor built from kind, effectId and
	 * value.
	 */
	public final void addSpecialEffect(byte kind, short effectId, short value) {
		if (this.petData != null) {
			this.petData.complete();
		}
		ObjectList targets = new ObjectList();
		ModelRecord self;
		(self = new ModelRecord(this.charId, this.ageByte)).setAnchor(0, this.direction, 0);
		targets.add(self);
		Actor actor;
		(actor = new Actor((short) -1, effectId)).setUnitAction(kind, effectId, value);
		this.onReceive(actor, targets);
	}

	/**
	 * Replaces any buff with the same id and marks its HUD icon expired. It then adds the new buff
	 * and a HUD icon whose cooldown runs for the buff's duration as a fixed time, so effect 8 and
	 * modifierC leave it unchanged; the 1000 ms floor still applies.
	 */
	public final void addBuff(MainBuff buff) {
		for (int i = 0; i < this.buffEffects.size(); i++) {
			MainBuff existing;
			if ((existing = (MainBuff) this.buffEffects.get(i)).buffId == buff.buffId) {
				this.buffEffects.removeAt(i);
				markBuffIconExpired(buff.buffId);
				i--;
			}
		}
		buff.centerOffset(this);
		this.buffEffects.add(buff);
		InventoryItem icon;
		GameHud.addEffect(icon = new ItemTile(buff.param, buff.buffId, 1000));
		startCooldown(icon.grade, buff.duration, true, (byte) 0);
	}

	/**
	 * Replaces a buff of the same id in buffEffectsNew in the same way, without adding a HUD icon.
	 */
	public final void addPassiveBuff(MainBuff buff) {
		for (int i = 0; i < this.buffEffectsNew.size(); i++) {
			MainBuff existing;
			if ((existing = (MainBuff) this.buffEffectsNew.get(i)).buffId == buff.buffId) {
				this.buffEffectsNew.removeAt(i);
				markBuffIconExpired(buff.buffId);
				i--;
			}
		}
		buff.centerOffset(this);
		this.buffEffectsNew.add(buff);
	}

	/**
	 * Flags every category 9 HUD icon with this buff's code as highlighted.
	 */
	private static void markBuffIconExpired(short buffId) {
		for (int i = 0; i < GameHud.effectList.size(); i++) {
			InventoryItem icon;
			if ((icon = (InventoryItem) GameHud.effectList.get(i)).category == 9 && icon.itemCode == buffId) {
				icon.isHighlighted = true;
			}
		}
	}
}
