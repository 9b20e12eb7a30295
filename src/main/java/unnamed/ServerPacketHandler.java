package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * What the client does with each server command. ClientPacketHandler picks the handler by the
 * packet type; each handler reads the whole payload, in the layout PROTOCOL.md gives for its id,
 * and hands the values to the classes the rest of the game reads them from.
 */
public final class ServerPacketHandler {

	/**
	 * Set once a log-in was accepted; a resumed session then logs in again instead of only
	 * connecting.
	 */
	public static boolean hasPending = false;
	/**
	 * Sea level of the boats (the y a boat is placed at), from the sea state command.
	 */
	public static int frameCounter = 0;
	/**
	 * Level of the item the last combine produced; the combine screen shows it on its result slot.
	 */
	public static byte chatChannel = 0;
	/**
	 * Extra main-menu button: shown while pendingType is 0 or more, labelled pendingText.
	 */
	public static int pendingType = -1;
	public static String pendingText = "";
	/**
	 * Room id of the last arena room shown; the room command (c->s -74) sends it back.
	 */
	public static short lastSelected = -1;
	/**
	 * Item code the last upgrade step left; the auto-upgrade loop upgrades it next.
	 */
	public static short lastReadValue = -1;
	/**
	 * Key strip of the race mini-game: one image per key still to press; null when no round runs.
	 */
	public static ImageLoader2[] dataBlocks = null;

	/**
	 * Key images the server sent for the strip (48 kind 100), by key 0 to 3.
	 */
	private static ImageLoader2[] keyImages = null;
	/**
	 * Keys of the current strip, as the server sent them.
	 */
	private static byte[] keySequence = null;
	/**
	 * Monsters whose template was not known when they were spawned, placed when it arrives.
	 */
	private static ObjectList pendingMonsters = new ObjectList("ServerPacketHandler.vecPendingMonster");
	/**
	 * Commands held back by the server (id 2) until the world screen is shown.
	 */
	private static ObjectList queuedCommands = new ObjectList("ServerPacketHandler.vecQueuedCommand");
	/**
	 * Parts of a long message (ids 59 and -100), joined when the last part arrives.
	 */
	private static ByteArrayOutputStream pendingBytes = null;
	private static byte pendingKind = 0;
	private static int pendingLength = 0;

	/**
	 * Record-store key of each data table's copy, by table type.
	 */
	private static String dataKey(byte type) {
		return new StringBuffer("SUB_data").append(type).toString();
	}

	/**
	 * Hands one data table to its loader. withVersion reads the trailing version short (all
	 * tables sent with -7 carry it).
	 */
	private static void loadTable(byte type, DataInputStream in, boolean withVersion) {
		switch (type) {
		case 2:
			InventoryItem.loadTypes(in, withVersion);
			break;
		case 6:
			GameMap.loadStringTable(in, withVersion);
			break;
		case 7:
			QuestStage.loadStringTable(in, withVersion);
			break;
		case 9:
			// The map object table has no request of its own: a missing copy is asked here.
			if (in == null) {
				PacketSender.getInstance().sendDataRequest((byte) 9);
			} else {
				GameMap.loadItemTable(in, withVersion);
			}
			break;
		case 12:
			EntryTable.load(in, withVersion);
			break;
		case 15:
			EntityDef.readAll(in, withVersion);
			if (in != null) {
				placePendingMonsters();
			}
			break;
		case 23:
			ResourceCache.loadData(in, 0);
			break;
		case 28:
			Gem.loadPotions(in, withVersion, (byte) 4);
			if (in != null) {
				Gem.applyVerdata();
			}
			break;
		case 29:
			Gem.loadPotions(in, withVersion, (byte) 8);
			break;
		default:
			break;
		}
	}

	/**
	 * The version a stored table copy carries: its last short, or its first for type 23.
	 */
	private static int storedVersion(byte type, byte[] data) {
		if (data == null || data.length < 2) {
			return -1;
		}
		if (type == 23) {
			return (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
		}
		return (short) (((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF));
	}

	private static byte[] readBytes(DataInputStream in, int length) throws java.io.IOException {
		byte[] data = new byte[length];
		in.readFully(data);
		return data;
	}

	/**
	 * The rest of the payload.
	 */
	private static byte[] readRest(DataInputStream in) throws java.io.IOException {
		return readBytes(in, in.available());
	}

	/**
	 * Reads a WEAR record: the 8 part ids of Creature2.updateWearing.
	 */
	private static short[] readWearing(DataInputStream in) throws java.io.IOException {
		short[] set = new short[8];
		for (int i = 0; i < set.length; i++) {
			set[i] = in.readShort();
		}
		return set;
	}

	/**
	 * Reads an ITEM record and builds the inventory object for its category.
	 */
	private static InventoryItem readItem(DataInputStream in) throws java.io.IOException {
		byte category = in.readByte();
		short itemCode = in.readShort();
		short itemId = in.readShort();
		short count = in.readShort();
		byte level = in.readByte();
		String name = in.readUTF();
		if (category == 3) {
			EquipItem equip = new EquipItem(category, itemCode, itemId, name, (byte) 0);
			short reqLevel = in.readShort();
			byte classId = in.readByte();
			byte slotType = in.readByte();
			int flags = in.readInt();
			byte equipSlot = in.readByte();
			byte hasBadge = in.readByte();
			short[] options = new short[in.readByte()];
			for (int i = 0; i < options.length; i++) {
				options[i] = in.readShort();
			}
			short buyPrice = in.readShort();
			byte flagF = in.readByte();
			byte keyId = in.readByte();
			equip.setStats(reqLevel, classId, slotType, flags, equipSlot, level, hasBadge, options, buyPrice, flagF,
					keyId);
			// Its stats: the piece's own, then those of the stones set in it.
			ItemType[] stats = new ItemType[in.readByte()];
			for (int i = 0; i < stats.length; i++) {
				stats[i] = new ItemType("", (byte) 0, (byte) 0);
				stats[i].type = in.readByte();
				stats[i].amount = in.readInt();
				stats[i].statType = in.readByte();
			}
			equip.showDetails(stats, in.readByte());
			equip.stackCount = count;
			return equip;
		}
		if (category == 4 || category == 8) {
			// The potion's name, icon and text come from its table record; until that arrives
			// the item waits in Gem.donotDataList.
			Gem potion = new Gem(category, itemCode, count, false);
			potion.level = level;
			if (category == 4) {
				Gem.getOrCreate(itemCode);
				Gem.donotDataList.add(potion);
				Gem.applyVerdata();
			} else {
				Gem template = (Gem) InventoryItem.keyCache.get(itemCode + "");
				if (template != null) {
					potion.itemId = template.itemId;
					potion.name = template.name;
					potion.displayName = template.displayName;
					potion.description = template.description;
					potion.tooltip = template.tooltip;
					potion.tier = template.tier;
					potion.addTextLines(potion.description);
				} else {
					potion.itemId = itemId;
					potion.name = name;
					potion.displayName = name;
				}
			}
			return potion;
		}
		if (category == 7) {
			// A material: the stackable item of category 7 (ItemInfo), which the bag offers to throw
			// away or put into the chest. Its constructor takes byte codes; the record's are shorts.
			// Its kind (flagA) picks the upgrade slot that takes it: 2 or 4 the stone's (isLocked), 3, 7.
			ItemInfo material = new ItemInfo((byte) 0, (byte) 0, name, in.readByte(), (byte) 0, count, 0, (short) 0, (byte) 0);
			material.itemCode = itemCode;
			material.itemId = itemId;
			material.level = level;
			return material;
		}
		if (category == 107) {
			// A crew flag (IconButton): itemId is its picture (the flag drawn for the crew).
			return new IconButton(itemCode, itemId, name, in.readUTF());
		}
		if (category == 103 || category == 112) {
			// A fashion piece (ItemIconButton): itemId is the part worn (the hand for 103, the head for
			// 112); the days and the uses that buying it gives, both 0 once owned (its option wears it).
			ItemIconButton piece = new ItemIconButton(itemCode, itemId, name, category);
			piece.maxDurability = in.readInt();
			piece.rowOffset = in.readShort();
			return piece;
		}
		InventoryItem item = new InventoryItem(category, itemCode, itemId, count, (byte) 0, level);
		item.name = name;
		if (level > 0) {
			item.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
		} else {
			item.displayName = name;
		}
		return item;
	}

	/**
	 * Reads a PLAYER record into a new RemotePlayer.
	 */
	private static RemotePlayer readPlayer(DataInputStream in) throws java.io.IOException {
		short charId = in.readShort();
		String name = in.readUTF();
		byte kind = in.readByte();
		short level = in.readShort();
		short x = in.readShort();
		short y = in.readShort();
		int hp = in.readInt();
		int maxHp = in.readInt();
		short[] wearing = readWearing(in);
		// The parts of the player's boat (Boat.setSprites), as the hero's own are.
		short[] boatParts = new short[in.readByte()];
		for (int i = 0; i < boatParts.length; i++) {
			boatParts[i] = in.readShort();
		}
		RemotePlayer player = new RemotePlayer(charId, (byte) 0, name, x, y);
		player.shortList = boatParts;
		player.kind = kind;
		player.level = level;
		player.direction = hp;
		player.loseCount = maxHp;
		player.lostHitPoints = hp;
		player.updateWearing(wearing);
		player.done = true;
		// A player on the map can be tapped, targeted and listed (Creature2.canAct).
		player.autoEffect = true;
		return player;
	}

	/**
	 * Places the monsters that waited for their template.
	 */
	private static void placePendingMonsters() {
		for (int i = 0; i < pendingMonsters.size(); i++) {
			int[] spawn = (int[]) pendingMonsters.get(i);
			Monster monster;
			if ((monster = Monster.create((short) spawn[0], spawn[2], spawn[3], (short) spawn[1])) != null) {
				// The monster stands at its home spot (x, y) when it appears.
				monster.posX = spawn[2];
				monster.posY = spawn[3];
				monster.direction = spawn[4];
				monster.loseCount = spawn[5];
				monster.lostHitPoints = spawn[4];
				monster.level = spawn[6];
				GameScreen.addCreature(monster);
				pendingMonsters.removeAt(i);
				i--;
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// Log-in, data, character list

	/**
	 * -59 [U message]: the log-in was refused.
	 */
	public static void handleLoginFailed(Packet cmd) {
		try {
			String message = cmd.getStream().readUTF();
			hasPending = false;
			GameScreen2.showNotice(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -57 [U userName]: the name a quick log-in created, kept for the next quick log-in with the
	 * world it belongs to.
	 */
	public static void saveLoginName(Packet cmd) {
		try {
			String userName = cmd.getStream().readUTF();
			Account.userName = userName;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(userName);
			out.writeByte(GameScreen2.serverIndex);
			out.close();
			MathUtils.saveData("MAIN_frist_login", bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -40: the log-in was accepted. The "please wait" box closes; the character list follows.
	 */
	public static void handleLoginSuccess() {
		hasPending = true;
		GameScreen2.closeOverlay();
	}

	/**
	 * -58 [U title][b n][n x (U label, U value)]: a form from the server (register, change of
	 * password ...). Its OK button is the log-in screen's action 3, which sends the texts back.
	 */
	public static void handleServerList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String title = in.readUTF();
			String[] labels = new String[in.readByte()];
			String[] values = new String[labels.length];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = in.readUTF();
				values[i] = in.readUTF();
			}
			LoginScreen.serverList = GameScreen2.showOptionsPopupWithButton(labels, title,
					new MenuButton(GameTextResources.okLabel, 3, GameScreen2.loginScreen));
			LoginScreen.serverList.setOptionTexts(values);
			GameScreen2.setPopup(LoginScreen.serverList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -53 [b ok][U text]: the answer to the form or another log-in side request.
	 */
	public static void handleConnectResult(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte ok = in.readByte();
			String text = in.readUTF();
			if (ok == 1 && GameScreen2.popup == LoginScreen.serverList) {
				GameScreen2.setPopup(null);
			}
			if (text.length() > 0) {
				GameScreen2.showNotice(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 16 [b n][n x CHAR]: the account's characters; opens the character screen.
	 */
	public static void loadCharacterList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			ListCharScreen.charList.clear();
			for (int i = 0; i < count; i++) {
				short charId = in.readShort();
				String name = in.readUTF();
				byte kind = in.readByte();
				short level = in.readShort();
				RemotePlayer player = new RemotePlayer(charId, (byte) 0, name, 0, 0);
				player.kind = kind;
				CharHeadScreen.configureHead(player, false);
				player.level = level;
				player.effectId = in.readShort();
				player.handId = in.readShort();
				player.faceId = in.readShort();
				player.bodyId = in.readShort();
				player.legId = in.readShort();
				player.hairId = in.readShort();
				player.bootsByte = in.readByte();
				player.stateTimer = in.readInt();
				player.refreshBody();
				player.done = true;
				ListCharScreen.charList.add(player);
			}
			GameScreen2.resetScene();
			ListCharScreen.getInstance().enter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -6 [b n][n x (b type, s version)]: loads every table whose stored copy has the version, and
	 * asks for the others.
	 */
	public static void checkDataVersions(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				byte type = in.readByte();
				short version = in.readShort();
				byte[] stored = MathUtils.loadData(dataKey(type));
				if (stored != null && storedVersion(type, stored) == version) {
					loadTable(type, new DataInputStream(new ByteArrayInputStream(stored)), true);
				} else {
					loadTable(type, null, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -7 [b type][table bytes]: one data table; it is loaded and kept in the record store.
	 */
	public final void handleDataUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte type = in.readByte();
			byte[] data = readRest(in);
			MathUtils.saveData(dataKey(type), data);
			loadTable(type, new DataInputStream(new ByteArrayInputStream(data)), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 48 [b kind][record]: one definition the client asked for.
	 */
	public static void handleDataBlock(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			switch (kind) {
			case 1:
				EntityDef.readOne(in);
				placePendingMonsters();
				break;
			case 4:
				Gem.loadVerdataPotion(in, (byte) 4);
				Gem.applyVerdata();
				break;
			case 96: {
				byte key = in.readByte();
				InventoryItem.titleCache.put(key + "", in.readUTF());
				break;
			}
			case 98:
				GameMap.loadSingleItem(in);
				GameScreen2.currentMap.updateMovingObjects();
				break;
			case 100: {
				keyImages = new ImageLoader2[in.readByte()];
				for (int i = 0; i < keyImages.length; i++) {
					keyImages[i] = ImageLoader2.load(readBytes(in, in.readInt()));
				}
				break;
			}
			default:
				readRest(in);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 22 [s partId][b kind][slots]: where each sprite of a character part is drawn.
	 */
	public static void handleEquipmentSlots(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short partId = in.readShort();
			byte kind = in.readByte();
			SlotGroup group = (SlotGroup) ResourceCache.entries.get(partId + "");
			if (group == null) {
				group = new SlotGroup();
				group.timestamp = GameScreen2.lastFrameTime / 1000L;
				ResourceCache.entries.put(partId + "", group);
			}
			Slot[] slots = new SlotGroup(kind).slots;
			for (int i = 0; slots != null && i < slots.length; i++) {
				slots[i] = new Slot();
				slots[i].spriteX = in.readShort();
				slots[i].spriteY = in.readShort();
				slots[i].spriteZ = in.readShort();
			}
			group.slots = slots;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 74 / 76 [b type][s key][i len][PNG]: an image the client asked for.
	 */
	public static void readResourcePacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			in.readByte();
			short key = in.readShort();
			SpriteCache.store(key, readBytes(in, in.readInt()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Entering the world

	/**
	 * -10 HERO: the local player.
	 */
	public final void loadMainCharacter(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer hero = new AutoPlayer();
			hero.ageByte = 0;
			hero.charId = in.readShort();
			hero.name = in.readUTF();
			hero.kind = in.readByte();
			hero.level = in.readShort();
			hero.direction = in.readInt();
			hero.loseCount = in.readInt();
			hero.lostHitPoints = hero.direction;
			hero.mp = in.readInt();
			hero.maxMp = in.readInt();
			hero.effectTime = in.readLong();
			AutoPlayer.gold = in.readInt();
			AutoPlayer.coins = in.readShort();
			AutoPlayer.stackCount = in.readShort();
			hero.updateWearing(readWearing(in));
			hero.done = true;
			// A player on the map, as the others are: PathFollower walks him to a target out of reach and strikes.
			hero.autoEffect = true;
			if (GameScreen.hud != null) {
				GameScreen.players.remove(GameScreen.hud);
			}
			GameScreen.hud = hero;
			GameScreen.players.insertAt(hero, 0);
			if (GameScreen2.scene != GameScreen2.mainView && GameScreen2.scene != GameScreen2.worldLoader) {
				GameScreen2.resetScene();
				GameScreen2.worldLoader.enter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 72 MAP TABLES: the static tables every map needs.
	 */
	public static void readTableData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GameMap.levelRanges = readBytes(in, in.readByte() * 2);
			GameMap.blockedIds = new short[in.readByte()];
			for (int i = 0; i < GameMap.blockedIds.length; i++) {
				GameMap.blockedIds[i] = in.readShort();
			}
			GameMap.tileTable = new short[in.readByte()][];
			for (int i = 0; i < GameMap.tileTable.length; i++) {
				GameMap.tileTable[i] = new short[6];
				for (int j = 0; j < 6; j++) {
					GameMap.tileTable[i][j] = in.readShort();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 9: the kind of the map (land, sea, race, war ...), its level, the event bar and the info
	 * lines shown under the hero.
	 */
	public static void setMapBounds(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GameMap.pathMode = in.readByte();
			GameMap.mapLevel = in.readByte();
			GameMap.loaded = in.readByte() == 1;
			GameMap.unusedByteA = in.readByte();
			GameMap.unusedByteB = in.readByte();
			String[] lines = new String[in.readByte()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = in.readUTF();
			}
			GameMap.stringTable = lines.length > 0 ? lines : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -72: the map the hero is on. Everything but the hero leaves; tiles and objects load, the
	 * map's name shows, and the loading scene passes to the world.
	 */
	public static void handleMapData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short mapId = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			byte[] tiles = readBytes(in, in.readUnsignedShort());
			byte[] objects = readBytes(in, in.readUnsignedShort());
			pendingMonsters.clear();
			if (GameScreen2.scene != GameScreen2.mainView && GameScreen2.scene != GameScreen2.worldLoader) {
				GameScreen2.resetScene();
				GameScreen2.worldLoader.enter();
			}
			// A new map ends the "please wait" box of a zone change (.khu asks with one).
			GameScreen2.closeOverlay();
			GameScreen.placeHero(x, y);
			boolean away = !GameScreen2.currentMap.isPeaceful();
			GameScreen2.currentMap.currentId = mapId;
			// Back in a village (a peaceful map), the bag's automatic put mode runs (InventoryTab 20).
			if (away && GameScreen2.currentMap.isPeaceful()) GameScreen.villageReturn = true;
			GameScreen.changeMap(tiles, objects);
			GameHud.noticeText = GameMap.getString(mapId);
			GameHud.noticeWidth = Fonts.titleFont.stringWidth(GameHud.noticeText) + 40;
			GameHud.noticeTimer = 0;
			runQueuedCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -56 [b n][n x NPC]: NPCs on the map; a tap on one with a name plate (actionType 1) opens
	 * its plate (talk, quest details), on another sends c->s -13 at once.
	 */
	public static void handleEntityList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				short npcId = in.readShort();
				String name = in.readUTF();
				String desc = in.readUTF();
				short x = in.readShort();
				short y = in.readShort();
				byte zoom = in.readByte();
				byte tint = in.readByte();
				byte mode = in.readByte();
				byte sprite = in.readByte();
				byte rows = in.readByte();
				Mob npc = new Mob(name, desc, npcId, x, y, zoom, tint, mode);
				npc.actionType = in.readByte();
				npc.ageByte = 2;
				npc.setAnimation(sprite, rows);
				GameScreen.addCreature(npc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 11 [b n][n x MONSTER]: monsters on the map.
	 */
	public static void spawnMonsters(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				int[] spawn = new int[7];
				for (int j = 0; j < 4; j++) {
					spawn[j] = in.readShort();
				}
				spawn[4] = in.readInt();
				spawn[5] = in.readInt();
				spawn[6] = in.readShort();
				pendingMonsters.add(spawn);
			}
			placePendingMonsters();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 44 [b n][n x PLAYER]: the other players on the map.
	 */
	public final void handleMapObjects(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				GameScreen.addCreature(readPlayer(in));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -29 [b n][n x PLAYER]: players coming near or changing; known ones are updated in place.
	 */
	public final void updateNearbyObjects(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				RemotePlayer update = readPlayer(in);
				Creature2 known = Creature2.findBySpriteId(update.charId, (byte) 0);
				if (known == null) {
					GameScreen.players.add(update);
				} else {
					known.name = update.name;
					known.kind = update.kind;
					known.level = update.level;
					known.direction = update.direction;
					known.loseCount = update.loseCount;
					known.effectId = update.effectId;
					known.handId = update.handId;
					known.faceId = update.faceId;
					known.bodyId = update.bodyId;
					known.legId = update.legId;
					known.hairId = update.hairId;
					known.shortList = update.shortList;
					known.refreshBody();
					known.measureLabel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 6 [s charId][s x][s y]: a player's new position.
	 */
	public static void updatePosition(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			if (GameScreen.hud != null && charId == GameScreen.hud.charId) {
				GameScreen.hud.setPosition(x, y);
				return;
			}
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.homeX = x;
				player.homeY = y;
				player.critRate = x;
				player.critDamage = y;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -13 [b kind][s id]: a creature leaves the map.
	 */
	public static void removeEntity(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			GameScreen.removeCreature(id, kind);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -42 [b capacity][s unitPrice][s priceIncrement][s maxPrice][b n][n x ITEM][b m][m x s code]:
	 * the whole inventory, what the shop pays for what the bag sells (InventoryTab's sale prices),
	 * and the codes of the potions the bag opens many at once (GameScreen.quickOpenPotions).
	 */
	public final void handleInventoryLoad(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer.itemCount = in.readByte();
			InventoryTab.unitPrice = in.readShort();
			InventoryTab.priceIncrement = in.readShort();
			InventoryTab.maxPrice = in.readShort();
			byte count = in.readByte();
			AutoPlayer.inventory2.clear();
			for (int i = 0; i < count; i++) {
				AutoPlayer.inventory2.add(readItem(in));
			}
			AutoPlayer.inventoryFull = AutoPlayer.inventory2.size() >= AutoPlayer.itemCount;
			GameScreen.quickOpenPotions.clear();
			for (int i = in.readByte(); i > 0; i--) {
				GameScreen.quickOpenPotions.add(new ShortRef(in.readShort()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -45 [i gold][i rubies]: the hero's gold and rubies.
	 */
	public static void handleGoldUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer.gold = in.readInt();
			GameScreen.hud.skillCount = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 17 [s charId][U text]: what another player says, in a bubble over him.
	 */
	public static void showCharacterChat(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			String text = in.readUTF();
			Creature2 speaker;
			if ((speaker = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				speaker.showText(text, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -51 / -101 [b channel][U sender][U text]: a chat line; channel 0 public, 1 system, 2 the
	 * sender's private tab, 3 the party's tab.
	 */
	public final void handleChatPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte channel = in.readByte();
			String sender = in.readUTF();
			String text = in.readUTF();
			if (channel == 2) {
				GameScreen2.chatScreen.addChatEntryChecked(sender,
						new StringBuffer(String.valueOf(sender)).append(": ").toString(), text, (byte) 0, false);
			} else if (channel == 1) {
				GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "", text, (byte) 1, false);
			} else if (channel == 3) {
				GameScreen2.chatScreen.addChatEntry(GameTextResources.suffixWord,
						new StringBuffer(String.valueOf(sender)).append(": ").toString(), text, (byte) 0, false);
			} else {
				GameScreen2.chatScreen.addChatEntry(GameTextResources.worldChannelLabel, "",
						new StringBuffer(String.valueOf(sender)).append(": ").append(text).toString(), (byte) 1, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Creatures on the map: moves, actions, combat

	/**
	 * 35 [b kind][s id][s x][s y][b facing]: a creature walks to x, y (placed there when off
	 * screen, as players are).
	 */
	public final void handleMove(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			byte facing = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null && unit != GameScreen.hud) {
				unit.homeX = x;
				unit.homeY = y;
				unit.critRate = x;
				unit.critDamage = y;
				unit.facing = facing;
				unit.direction2 = facing;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3 [s charId][b action]: the animation another player plays (0 attack, 1 run, 2 fall, 4 hurt
	 * ...).
	 */
	public static void handleCharAction(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			byte action = in.readByte();
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.onEvent(action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -15 [b kind][s id][s actionId][i time][b moveType][b loop]: a timed action on a creature;
	 * time 0 or less ends the actions of that id.
	 */
	public final void handleAction(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short actionId = in.readShort();
			int time = in.readInt();
			byte moveType = in.readByte();
			byte loop = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				if (time > 0) {
					unit.addAction(actionId, time, moveType, loop);
				} else {
					unit.removeActions(actionId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 4 [s id][s x][s y][i hp]: a monster's place and hit points.
	 */
	public static void updateObject(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short id = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			int hp = in.readInt();
			Creature2 monster;
			if ((monster = Creature2.findBySpriteId(id, (byte) 1)) != null) {
				monster.homeX = x;
				monster.homeY = y;
				monster.direction = hp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 5 [s id]: a dead monster comes back (full hit points, idle, near its origin).
	 */
	public static void resetObject(Packet cmd) {
		try {
			short id = cmd.getStream().readShort();
			Creature2 monster;
			if ((monster = Creature2.findBySpriteId(id, (byte) 1)) != null) {
				monster.onDeath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 7 [s monsterId][b targetKind][s targetId]: whom a monster goes after; id -1 lets it go.
	 */
	public static void updateTarget(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short monsterId = in.readShort();
			byte targetKind = in.readByte();
			short targetId = in.readShort();
			Creature2 monster;
			if ((monster = Creature2.findBySpriteId(monsterId, (byte) 1)) != null) {
				monster.parentUnit = targetId < 0 ? null : Creature2.findBySpriteId(targetId, targetKind);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -60 [s id][i hp][b dead]: a monster's hit points; dead 1 knocks it down.
	 */
	public static void handleMonsterState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short id = in.readShort();
			int hp = in.readInt();
			byte dead = in.readByte();
			Creature2 monster;
			if ((monster = Creature2.findBySpriteId(id, (byte) 1)) != null) {
				monster.direction = hp;
				if (dead == 1 && monster.state != 4) {
					monster.startAttack(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 24 [b kind][s id][b killerKind][s killerId]: a creature is killed; it is knocked away from
	 * the killer.
	 */
	public static void handleUnitRemove(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte killerKind = in.readByte();
			short killerId = in.readShort();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null && unit.state != 4) {
				unit.direction = 0;
				unit.startAttack(Creature2.findBySpriteId(killerId, killerKind));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 28 [b kind][s id][i hp][i maxHp][i mp][i maxMp]: hit and mana points of a creature.
	 */
	public static void handleHpChange(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			int hp = in.readInt();
			int maxHp = in.readInt();
			int mp = in.readInt();
			int maxMp = in.readInt();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.direction = hp;
				unit.loseCount = maxHp;
				unit.mp = mp;
				unit.maxMp = maxMp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 10 [l exp][s level][l expNext]: the hero's experience and level; the HUD shows the share of
	 * expNext reached (chainValue, in tenths of a percent).
	 */
	public static void updateXp(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			long exp = in.readLong();
			short level = in.readShort();
			if (level > GameScreen.hud.level) {
				GameScreen.spawnEffect(GameTextResources.levelLabel + level, GameScreen.hud.posX,
						GameScreen.hud.posY - GameScreen.hud.bodyHeight, (byte) 11);
			}
			GameScreen.hud.effectTime = exp;
			GameScreen.hud.level = level;
			GameScreen.hud.chainValue = (int) (exp * 1000 / in.readLong());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads n targets of a strike: [b kind][s id][i damage][i hpLeft][b crit] each. A target's
	 * hit points become hpLeft.
	 */
	private static ObjectList readTargets(DataInputStream in) throws java.io.IOException {
		ObjectList targets = new ObjectList();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			byte kind = in.readByte();
			short id = in.readShort();
			int damage = in.readInt();
			int hpLeft = in.readInt();
			byte crit = in.readByte();
			ModelRecord record = new ModelRecord(id, kind);
			record.setAnchor(damage, hpLeft, crit);
			targets.add(record);
			Creature2 target;
			if ((target = Creature2.findBySpriteId(id, kind)) != null) {
				target.direction = hpLeft;
			}
		}
		return targets;
	}

	/**
	 * Shows the damage of a strike at once and knocks down what it killed.
	 */
	private static void showStrike(ObjectList targets, Creature2 attacker) {
		for (int i = 0; i < targets.size(); i++) {
			ModelRecord record = (ModelRecord) targets.get(i);
			Creature2 target;
			if ((target = Creature2.findBySpriteId(record.typeCode, record.flags)) != null) {
				GameScreen.spawnEffect(record.anchorX, record.anchorZ, target.posX, target.posY - target.bodyHeight,
						target == GameScreen.hud ? (byte) 13 : (byte) 15);
				if (target.direction <= 0 && target.state != 4) {
					target.startAttack(attacker);
				}
			}
		}
	}

	/**
	 * 27 [b casterKind][s casterId][s x][s y][s skillId][s level][b n][n x target]: another
	 * creature's skill or attack, cast from x, y; it plays, and the damage shows when it lands. For the hero's own strikes only the
	 * damage is shown (the hero already played them).
	 */
	public static void handleSkillCast(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte casterKind = in.readByte();
			short casterId = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			short skillId = in.readShort();
			short level = in.readShort();
			ObjectList targets = readTargets(in);
			Creature2 caster = Creature2.findBySpriteId(casterId, casterKind);
			if (caster == null || caster == GameScreen.hud || targets.size() == 0) {
				showStrike(targets, caster);
			} else {
				Actor strike = new Actor(skillId, level);
				strike.reset();
				GameScreen.addCastPosition(casterId, casterKind, x, y);
				caster.onReceive(strike, targets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 55 [b n][n x target]: damage with no strike to play (poison, traps, reflected damage).
	 */
	public final void handleDamageEvent(Packet cmd) {
		try {
			showStrike(readTargets(cmd.getStream()), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 26 [b kind][s id][b type][s effectId][s value]: an action played on a creature; the hero
	 * first completes his last cast (a heal or a potion is only seen: -79).
	 */
	public static void handleUnitEffect(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte type = in.readByte();
			short effectId = in.readShort();
			short value = in.readShort();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.addSpecialEffect(type, effectId, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 57 [b kind][s id][s statusType][s time]: a status (stun, freeze, poison ...) on a creature for
	 * time.
	 */
	public static void handleSkillEffect(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short statusType = in.readShort();
			short time = in.readShort();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.addTimedEffect(statusType, time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 [s x][s y][b facing][b n][n x s effectId]: effects played at a spot of the map.
	 */
	public static void readEffects(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short x = in.readShort();
			short y = in.readShort();
			byte facing = in.readByte();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				GameScreen.spawnEffectAt(in.readShort(), x, y, facing);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -79 [b kind][s id][s effectId][i duration]: an effect that follows a creature for duration
	 * ms.
	 */
	public static void handleEffectUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short effectId = in.readShort();
			int duration = in.readInt();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				GameScreen.spawnEffect(effectId, 0, unit.posX, unit.posY, id, kind, (byte) unit.direction2, unit,
						duration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 58 [b kind][s id][s buffId][i duration]: a buff on a creature; on the hero it also shows in
	 * the HUD and starts its timer.
	 */
	public static void handleBuffSlot(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short buffId = in.readShort();
			int duration = in.readInt();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				MainBuff buff = new MainBuff(buffId);
				buff.setDuration(duration);
				if (unit == GameScreen.hud) {
					GameScreen.hud.addBuff(buff);
				} else {
					unit.addEffBuff(buff);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -86 [b n][n x (s buffId, i duration)]: the hero's lasting (passive) buffs.
	 */
	public static void handleBuffUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				MainBuff buff = new MainBuff(in.readShort());
				buff.setDuration(in.readInt());
				GameScreen.hud.addPassiveBuff(buff);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// The hero's numbers and the creatures' looks

	/**
	 * Reads [b n][n x (b type, i amount)] into stat lines (ItemType rows, labelled from table 2).
	 */
	private static void readStatLines(DataInputStream in, ObjectList lines) throws java.io.IOException {
		byte count = in.readByte();
		lines.clear();
		for (int i = 0; i < count; i++) {
			ItemType line = new ItemType("", (byte) 0, (byte) 0);
			line.type = in.readByte();
			line.amount = in.readInt();
			lines.add(line);
		}
	}

	/**
	 * -83 [b n][n x (b type, i amount)]: the hero's stats, as the information tab lists them.
	 */
	public final void updateStats(Packet cmd) {
		try {
			readStatLines(cmd.getStream(), GameScreen.hud.statItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -82 [b n][n x (b type, i amount)]: the bonus stats added to the hero's (party, crew, set
	 * items).
	 */
	public static void handleStatBoosts(Packet cmd) {
		try {
			readStatLines(cmd.getStream(), GameScreen.hud.partyInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -61 [s potentialPoints][s skillPoints][b n][n x (U name, s level, s bonus, b m, m x (b type,
	 * i amount))]: points left to spend (answer to adding points) and the potential stats that
	 * potential points raise, each with the stat lines it gives (the information tab's second page).
	 */
	public static void handleStatAdd(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer.coins = in.readShort();
			AutoPlayer.stackCount = in.readShort();
			PotentialStat[] stats = new PotentialStat[in.readByte()];
			for (int i = 0; i < stats.length; i++) {
				String name = in.readUTF();
				short level = in.readShort();
				short bonus = in.readShort();
				ObjectList lines = new ObjectList();
				readStatLines(in, lines);
				ItemType[] options = new ItemType[lines.size()];
				for (int k = 0; k < options.length; k++) {
					options[k] = (ItemType) lines.get(k);
				}
				stats[i] = new PotentialStat(name, level, bonus, options);
			}
			ShopPanel.setItems(stats);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -66 [b rank][s honor][s bonusExp][s upLevel]: the hero's rank, honour points, bonus
	 * experience and rebirth level.
	 */
	public static void handleStatsUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer.playerRank = in.readByte();
			AutoPlayer.honorPoints = in.readShort();
			AutoPlayer.bonusExp = in.readShort();
			AutoPlayer.upLevel = in.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 53 [b kind][s id][s level][i rankPoints]: a creature's level; from level 100 the rank
	 * points show beside the name.
	 */
	public static void handleCharStats(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			short level = in.readShort();
			int rankPoints = in.readInt();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.level = level;
				unit.energyValue = rankPoints;
				unit.measureLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 64 [b kind][s id][b nameColor][b titleByte][b nameStyle]: how a creature's name is drawn.
	 */
	public static void handleEntityAttributes(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte nameColor = in.readByte();
			byte titleByte = in.readByte();
			byte nameStyle = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.nameColor = nameColor;
				unit.titleByte = titleByte;
				unit.nameStyle = nameStyle;
				unit.measureLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 65 [b kind][s id][b hostile][b premium][b banned]: status flags of a creature.
	 */
	public static void handleEntityStatus(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			boolean hostile = in.readByte() == 1;
			boolean premium = in.readByte() == 1;
			boolean banned = in.readByte() == 1;
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.hostileFlag = hostile;
				unit.premiumFlag = premium;
				unit.bannedFlag = banned;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -37 [b kind][s id][b badge]: the side a creature fights on (PK and war maps); the same
	 * badge as the hero's is friendly.
	 */
	public static void handleFlagUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte badge = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.badge = badge;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -80 [b kind][s id][b rightIcon][b bottomIcon]: status icons drawn beside and under a
	 * creature's name (-1 none).
	 */
	public static void handleIconUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte rightIcon = in.readByte();
			byte bottomIcon = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.rightIcon = rightIcon;
				unit.lhand = bottomIcon;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -71 [b kind][s id][b wingByte][b emblemByte][b rank]: the wing and emblem a creature
	 * shows, and the elite rank of a monster.
	 */
	public static void updateEntityStat(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte wing = in.readByte();
			byte emblem = in.readByte();
			byte elite = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.wingByte = wing;
				unit.emblemByte = emblem;
				unit.rank = elite;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 19 [s charId]WEAR: what a player wears now.
	 */
	public final void updateCharWearing(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			short[] wearing = readWearing(in);
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.updateWearing(wearing);
				player.refreshBody();
			}
			// The hero's new look: the fashion shop shown marks the piece he wears now.
			GameState menu;
			if (player == GameScreen.hud && GameScreen2.scene instanceof GameState
					&& (menu = (GameState) GameScreen2.scene).activePanel instanceof ShopTab) {
				((ShopTab) menu.activePanel).refreshSlots();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -62 [s charId][s head][s body][s leg][s hair]: a player's look changed by a costume or a
	 * transformation (hidden buffs keep it until they end).
	 */
	public static void handleEntityEquip(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			short[] set = new short[4];
			for (int i = 0; i < set.length; i++) {
				set[i] = in.readShort();
			}
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.setHeadAndBody(set);
				player.refreshBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 31 [s charId][U name]: a player's new name.
	 */
	public static void handleEntityName(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			String name = in.readUTF();
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.name = name;
				player.measureLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -105 [s monsterId][U name]: the name of a monster the client asked for.
	 */
	public static void handleIdName(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short id = in.readShort();
			String name = in.readUTF();
			Monster monster;
			if ((monster = (Monster) Creature2.findBySpriteId(id, (byte) 1)) != null) {
				monster.name = name;
				monster.nameLoaded = true;
				monster.measureLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -24 [b kind][s id][b carried]: how a creature moves: 0 walks the map, other values are
	 * carried or flying (it passes everything).
	 */
	public static void updateCharacterState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte carried = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.beltByte = carried;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 20 [b kind][s id][b mood]: a creature's aura: 1 or 2 shows a monster's power effect, 0 none.
	 */
	public static void handleCharacterState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			short id = in.readShort();
			byte mood = in.readByte();
			Creature2 unit;
			if ((unit = Creature2.findBySpriteId(id, kind)) != null) {
				unit.moodByte = mood;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Settings and session

	/**
	 * World switches a setting key stands for: 0 PK mode, 2 tournament, 3 war score, 4 top label,
	 * 5 second top label, 6 fast mode, 7 gates hidden. Key 1 sets nothing: arenaEnabled is the
	 * client's own auto repeat quest switch (QuestBot).
	 */
	private static void applySetting(byte key, byte value) {
		boolean on = value != 0;
		switch (key) {
		case 0:
			GameScreen.pkMode = on;
			break;
		case 2:
			GameScreen.tournamentEnabled = on;
			break;
		case 3:
			GameScreen.showWarScore = on;
			break;
		case 4:
			GameScreen.showTopLabel = on;
			break;
		case 5:
			GameScreen.showAltLabel = on;
			break;
		case 6:
			GameScreen.fastMode = on;
			break;
		case 7:
			GameScreen.gateHidden = on;
			break;
		default:
			break;
		}
	}

	/**
	 * -70 [b n][n x (b key, b value)]: several world switches.
	 */
	public static void handleSettings(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				applySetting(in.readByte(), in.readByte());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 36 [b key][b value]: one world switch.
	 */
	public static void handleSetting(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			applySetting(in.readByte(), in.readByte());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -26 [b key][U text]: a text setting: 0 the status line, 1 the auto-play log line.
	 */
	public static void handleStringSetting(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte key = in.readByte();
			String text = in.readUTF();
			if (key == 0) {
				AutoPlayer.statusText = text;
			} else if (key == 1) {
				AutoPlayer.autoLog = text;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -55 [b type][U label]: the extra main-menu button (type -1 removes it).
	 */
	public static void handleMenuState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			pendingType = in.readByte();
			pendingText = in.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -63 [b step][b kind]: a tutorial hint to show. It opens on the next frame of the world, so a
	 * step that comes while the world loads is not closed by entering it.
	 */
	public static void handleTutorialStep(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte step = in.readByte();
			byte kind = in.readByte();
			GameScreen.nextState = step;
			GameScreen.pendingKind = kind;
			GameScreen.pendingStep = step;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -88: opens the main menu over the world.
	 */
	public static void enterMenuState() {
		GameScreen2.resetScene();
		GameScreen2.menuScreen.init(GameScreen2.mainView);
	}

	/**
	 * 50: closes what is open over the world and goes back to it.
	 */
	public static void resetWindow() {
		GameScreen2.resetScene();
		if (GameScreen2.scene != GameScreen2.mainView) {
			GameScreen2.mainView.enter();
		}
	}

	/**
	 * 30: saves the player's settings record.
	 */
	public static void tickAutoSave() {
		Account.save();
	}

	/**
	 * -2: the server ends the session; back to the log-in screen.
	 */
	public static void resetConnection() {
		hasPending = false;
		GameScreen2.resetScene();
		GameScreen2.loginScreen.enter();
	}

	/**
	 * 61: the server closes; the connection is dropped and the player told.
	 */
	public static void shutdown() {
		hasPending = false;
		NetworkConnection.getInstance().disconnect();
		GameScreen2.showNotice(GameTextResources.defaultMessage);
	}

	/**
	 * 21 [b toList]: leaves the world: saved, and back to the character list (toList 1) or the
	 * log-in screen (0).
	 */
	public static void handleSessionReset(Packet cmd) {
		try {
			byte toList = cmd.getStream().readByte();
			Account.save();
			GameScreen.players.clear();
			GameScreen.boats.clear();
			GameScreen.targetPlayer = null;
			pendingMonsters.clear();
			GameScreen2.resetScene();
			if (toList == 1) {
				ListCharScreen.getInstance().enter();
			} else {
				resetConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Messages

	/**
	 * The chat tab (ScrollPanel) of that name, or null.
	 */
	private static ScrollPanel findTab(String name) {
		for (int i = 0; i < GameScreen2.chatScreen.tabs.size(); i++) {
			ScrollPanel tab = (ScrollPanel) GameScreen2.chatScreen.tabs.get(i);
			if (tab.name.compareTo(name) == 0) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * Shows a panel as a tab of the chat screen (in place of the tab of the same name) and opens
	 * the chat screen on it.
	 */
	private static void showTab(ScrollPanel panel) {
		ChatTabScreen screen = GameScreen2.chatScreen;
		ScrollPanel old = findTab(panel.name);
		int index;
		if (old != null) {
			index = screen.tabs.indexOf(old);
			screen.tabs.set(panel, index);
		} else {
			screen.tabs.add(panel);
			index = screen.tabs.size() - 1;
		}
		panel.setBounds(screen.listOriginX, screen.listOriginY, screen.listWidth, screen.listHeight, 4,
				screen.visibleRowCount);
		screen.selectTab(index);
		if (GameScreen2.scene != screen) {
			screen.enterFrom(GameScreen2.scene);
		}
	}

	/**
	 * A short text in the HUD's fading banner; the banner's bar is drawn from an image at most 280
	 * pixels wide, so a longer text goes to the HUD's top line, which scrolls.
	 */
	private static void showBanner(String text) {
		// The tab bar slides down for a while and the banner rides below it: the upgrade screens
		// pin the bar at the top, where a banner beside a retracted bar would lie under it.
		GameHud.slideHold = 100;
		if (Fonts.messageFont.stringWidth(text) + 4 <= 280) {
			GameHud.showInputMessage(text, Fonts.messageFont);
		} else {
			GameHud.addMessage(new Message(text, (byte) 1));
		}
	}

	/**
	 * -41 [U text]: a message shown at the top of the world (and kept in the system chat).
	 */
	public static void handleTextMessage(Packet cmd) {
		try {
			GameHud.addMessage(new Message(cmd.getStream().readUTF(), (byte) 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -69 [b line][U text]: a message for one of the HUD's message lines: 0 the party line, 1 the
	 * top line, 2 the top line before every other, 5 the second line.
	 */
	public static void handleSystemMessage(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte line = in.readByte();
			GameHud.addMessage(new Message(in.readUTF(), line));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -31 [U text]: a line in the system chat tab only.
	 */
	public static void receiveSystemMessage(Packet cmd) {
		try {
			GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "", cmd.getStream().readUTF(),
					(byte) 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -35 [U text]: a notice box.
	 */
	public static void handleServerNotice(Packet cmd) {
		try {
			GameScreen2.showNotice(cmd.getStream().readUTF());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -84 [U text]: a short text in the HUD's input banner (a hint that fades).
	 */
	public static void handleTextNotice(Packet cmd) {
		try {
			showBanner(cmd.getStream().readUTF());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 52 [U name][U text]: a player's announcement to everyone: the HUD's second line and the
	 * public chat tab.
	 */
	public static void handleNameMessage(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String line = new StringBuffer(String.valueOf(in.readUTF())).append(": ").append(in.readUTF()).toString();
			GameHud.addMessage(new Message(line, (byte) 5));
			GameScreen2.chatScreen.addChatEntry(GameTextResources.worldChannelLabel, "", line, (byte) 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 18 [U from][U text]: a private message, in the sender's tab.
	 */
	public static void receiveChatMessage(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String from = in.readUTF();
			String text = in.readUTF();
			GameScreen2.chatScreen.addChatEntryChecked(from, new StringBuffer(String.valueOf(from)).append(": ").toString(),
					text, (byte) 0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -64 [U tab][U sender][U text]: a row for a named list tab of the chat screen (mail, crew
	 * news ...); the tab is made when missing.
	 */
	public static void handleAddMessage(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String name = in.readUTF();
			String sender = in.readUTF();
			String text = in.readUTF();
			ScrollPanel tab;
			if ((tab = findTab(name)) == null) {
				tab = new MessageList(name, (byte) 5);
				ChatTabScreen screen = GameScreen2.chatScreen;
				tab.setBounds(screen.listOriginX, screen.listOriginY, screen.listWidth, screen.listHeight, 4,
						screen.visibleRowCount);
				screen.tabs.add(tab);
			}
			tab.addEntry(text, sender, -1);
			tab.blinking = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Items: inventory, worn items, chest, ground

	/**
	 * Puts an item into a list; a stackable item (not equipment) of the same category and code
	 * is replaced, so its count becomes the new one.
	 */
	private static void putItem(ObjectList list, InventoryItem item) {
		InventoryItem old;
		if (item.category != 3 && (old = InventoryItem.findByTypeAndId(item.category, item.itemCode, list)) != null) {
			list.set(item, list.indexOf(old));
			return;
		}
		list.add(item);
	}

	/**
	 * Sets the count of an inventory item; 0 takes it out (a copy kept elsewhere, as auto-play's
	 * potion, then reads 0).
	 */
	private static void setItemCount(byte category, short itemCode, short count) {
		InventoryItem item;
		if ((item = InventoryItem.findByTypeAndId(category, itemCode, AutoPlayer.inventory2)) != null) {
			item.stackCount = count;
			if (count <= 0) {
				AutoPlayer.inventory2.remove(item);
				// The bag's item box shows what its cell now holds, not the item that left.
				GameScreen2.inventoryTab.refresh = true;
			} else {
				// The item box lists the count with the text: its lines are made again.
				if (item.description != null) {
					item.infoList.clear();
					item.addTextLines(item.description);
				}
			}
		}
		AutoPlayer.inventoryFull = AutoPlayer.inventory2.size() >= AutoPlayer.itemCount;
	}

	/**
	 * 32 [b n][n x ITEM]: items put into the inventory (loot, rewards, purchases).
	 */
	public static void loadInventoryItems(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				InventoryItem item = readItem(in);
				putItem(AutoPlayer.inventory2, item);
				GameHud.addMessage(new Message(new StringBuffer(String.valueOf(item.displayName)).append(" x")
						.append(item.stackCount).toString(), (byte) 5));
			}
			AutoPlayer.inventoryFull = AutoPlayer.inventory2.size() >= AutoPlayer.itemCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 54 [b category][s itemCode][s count]: the new count of an inventory item (0 removes it).
	 */
	public static void handleInventoryUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			setItemCount(in.readByte(), in.readShort(), in.readShort());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -28 [b n][n x (b category, s itemCode)]: items taken out of the inventory.
	 */
	public final void updateItemSlots(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				setItemCount(in.readByte(), in.readShort(), (short) 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 39 [b category][b n][n x ITEM]: every inventory item of one category, replaced.
	 */
	public static void handleItemCategory(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte category = in.readByte();
			byte count = in.readByte();
			InventoryItem.removeByType(category, AutoPlayer.inventory2);
			for (int i = 0; i < count; i++) {
				AutoPlayer.inventory2.add(readItem(in));
			}
			AutoPlayer.inventoryFull = AutoPlayer.inventory2.size() >= AutoPlayer.itemCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 41 [b category][s itemCode][b locked]: an inventory item locked (1) or unlocked (0).
	 */
	public static void handleItemState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte category = in.readByte();
			short itemCode = in.readShort();
			byte locked = in.readByte();
			InventoryItem item;
			if ((item = InventoryItem.findByTypeAndId(category, itemCode, AutoPlayer.inventory2)) != null) {
				item.isBound = locked;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 12 [b category][s itemCode][s countLeft][U message]: an item was used (answer to c->s 12 /
	 * 41).
	 */
	public static void applyItemEffect(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			setItemCount(in.readByte(), in.readShort(), in.readShort());
			String message = in.readUTF();
			if (message.length() > 0) {
				showBanner(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 13 [s itemCode][U reason]: an item could not be used.
	 */
	public static void cancelItemUse(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short itemCode = in.readShort();
			String reason = in.readUTF();
			if (ItemDialog.lastItem != null && ItemDialog.lastItem.itemCode == itemCode) {
				ItemDialog.lastItem = null;
			}
			showBanner(reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -104 [b category][s itemCode][s countLeft][i cooldown]: an item was used and its cooldown
	 * starts (ms).
	 */
	public static void handleItemUse(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte category = in.readByte();
			short itemCode = in.readShort();
			short countLeft = in.readShort();
			int cooldown = in.readInt();
			InventoryItem item;
			if ((item = InventoryItem.findByTypeAndId(category, itemCode, AutoPlayer.inventory2)) != null
					&& cooldown > 0) {
				AutoPlayer.startCooldown(item.grade, cooldown, true, (byte) 0);
			}
			setItemCount(category, itemCode, countLeft);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 33 [b slot][b worn][ITEM when worn 1]: the item the hero wears in an equipment slot.
	 */
	public static void setEquipSlot(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte slot = in.readByte();
			if (in.readByte() == 1) {
				GameScreen.hud.statusList.put(slot + "", readItem(in));
			} else {
				GameScreen.hud.statusList.remove(slot + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The crew storage's list while it is open.
	 */
	private static ItemPanel2 crewStorage;

	/**
	 * The chest's menu (chest and bag tabs) while it is open.
	 */
	private static GameState chestState;

	/**
	 * -32 [b n][n x ITEM]: the chest (storage) contents, opened beside the bag.
	 */
	public final void onUpdateChest(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			AutoPlayer.chest.clear();
			for (int i = 0; i < count; i++) {
				AutoPlayer.chest.add(readItem(in));
			}
			// The chest opens as a tab beside the bag, whose items then offer "put into the chest"
			// (InventoryTab type 1: one, or the stack); new contents while it is open only refresh it.
			if (chestState == null || GameScreen2.scene != chestState) {
				InventoryTab chest = new InventoryTab(GameTextResources.chestLabel, AutoPlayer.chest, (byte) 3, MenuPanel.panelX);
				chest.initButtons();
				// The sell-many buttons are static, made by the last tab's initButtons: the bag makes
				// them again, so they act on the bag and not on the chest.
				GameScreen2.inventoryTab.initButtons();
				GameScreen2.inventoryTab.setTabType((byte) 1);
				ObjectList tabs = new ObjectList();
				tabs.add(chest);
				tabs.add(GameScreen2.inventoryTab);
				// The menus the server opens are the third screen: its selected item shows its box.
				chestState = GameScreen2.thirdScreen = new GameState(MenuPanel.panelX, (byte) 1);
				chestState.setItems(tabs);
				// Its middle button: put all of a kind in, take all of a kind out.
				chestState.middleButton = new MenuButton(GameTextResources.chestLabel, GameScreen.CMD_CHEST_MENU, GameScreen2.mainView);
				GameScreen2.resetScene();
				chestState.init(GameScreen2.mainView);
			} else {
				// Its item box shows what the chest now holds.
				((BaseTab) chestState.tabs.get(0)).refresh = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a ground item: [s id][b kind][U name][s x][s y][s icon][b color][U owner][s seconds];
	 * an item someone threw away shows its owner and the seconds it lies there, and the auto-loot
	 * passes it over.
	 */
	private static FloatingLabel readGroundItem(DataInputStream in, boolean thrown) throws java.io.IOException {
		short id = in.readShort();
		byte kind = in.readByte();
		String name = in.readUTF();
		short x = in.readShort();
		short y = in.readShort();
		short icon = in.readShort();
		byte color = in.readByte();
		String owner = in.readUTF();
		short seconds = in.readShort();
		FloatingLabel label;
		if (thrown) {
			short fromX = in.readShort();
			short fromY = in.readShort();
			label = new FloatingLabel(id, kind, name, fromX, fromY, icon, color, x, y);
		} else {
			label = new FloatingLabel(id, kind, name, x, y, icon, color);
		}
		if (owner.length() > 0) {
			label.noteText = owner;
			label.silenceTicks = seconds;
			label.lastSaveTime = GameScreen2.lastFrameTime;
		}
		return label;
	}

	/**
	 * 42 [b n][n x (GROUND, s fromX, s fromY)]: items dropped (thrown from fromX, fromY to
	 * their place).
	 */
	public static void handleItemDrop(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				GameScreen.addCreature(readGroundItem(in, true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -19 [b n][n x GROUND]: items lying on the map.
	 */
	public final void handleObjectList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				GameScreen.addCreature(readGroundItem(in, false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -25 [b n][n x (s x, s y)]: the map's exits; a tap near one walks there.
	 */
	public static void updateMapObjects(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			GameMap.vecPointChange.clear();
			for (int i = 0; i < count; i++) {
				GameMap.vecPointChange.add(new Projectile(in.readShort(), in.readShort()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// NPCs, menus and dialogs

	/**
	 * Buttons for a list of texts; each fires action on owner with its index.
	 */
	private static ObjectList readButtons(DataInputStream in, int action, InterfaceRenderer owner)
			throws java.io.IOException {
		ObjectList buttons = new ObjectList();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			buttons.add(new MenuButton(in.readUTF(), action, i, owner));
		}
		return buttons;
	}

	/**
	 * -54 [s npcId][U name][U text]: what an NPC says, in a dialog headed by its picture, and in a
	 * bubble over it.
	 */
	public final void handleNpcTalk(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short npcId = in.readShort();
			String name = in.readUTF();
			String text = in.readUTF();
			Creature2 npc;
			if ((npc = Creature2.findBySpriteId(npcId, (byte) 2)) != null) {
				npc.showText(text, false);
			}
			ObjectList header = new ObjectList();
			header.add(new NpcChat((byte) 0, npcId, name));
			MsgDialog dialog = new MsgDialog();
			dialog.showChoices(text, header, null, true);
			GameScreen2.setOverlay(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 37 [s npcId][U title][b n][n x U option]: an NPC's options; a choice sends c->s -20
	 * [s npcId][b 0][b index].
	 */
	public static void handleNpcMenu(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short npcId = in.readShort();
			String title = in.readUTF();
			ObjectList items = readButtons(in, 2, GameScreen2.customScene);
			GameScreen2.customScene.openAt(items, 0, 0, npcId, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -20 [s actionId][b arg][U title][b n][n x U item]: a server menu; a choice sends c->s -20
	 * [s actionId][b arg][b index].
	 */
	public final void handleMenuItems(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short actionId = in.readShort();
			byte arg = in.readByte();
			String title = in.readUTF();
			ObjectList items = readButtons(in, 2, GameScreen2.customScene);
			GameScreen2.customScene.openAt(items, 0, arg, actionId, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 60 [U text][b n][n x U choice]: a dialog with choice buttons; a choice sends c->s 60
	 * [b index].
	 */
	public static void handleMenuDialog(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String text = in.readUTF();
			MsgDialog dialog = new MsgDialog();
			dialog.showItems(text, readButtons(in, 14, dialog), true, (byte) 0);
			GameScreen2.setOverlay(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 69 [b mode][U title][U button][s sourceCode][b sourceCategory][b n][n x (s itemCode,
	 * b category, U name, s icon)]: items offered (mode 0: confirming sends c->s 60 [0]) or to pick
	 * one from the bag item source (mode 1: the pick sends c->s 69 [source][index]).
	 */
	public static void handleMenuDialogWithItem(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte mode = in.readByte();
			String title = in.readUTF();
			String button = in.readUTF();
			// The bag item the pick comes from (mode 1; its code and category go back with the pick).
			short sourceCode = in.readShort();
			byte sourceCategory = in.readByte();
			InventoryItem source = InventoryItem.findByTypeAndId(sourceCategory, sourceCode, AutoPlayer.inventory2);
			FloatingLabel[] items = new FloatingLabel[in.readByte()];
			for (int i = 0; i < items.length; i++) {
				short itemCode = in.readShort();
				byte category = in.readByte();
				String name = in.readUTF();
				short icon = in.readShort();
				items[i] = new FloatingLabel(itemCode, category, name, 0, 0, icon, (byte) 0);
			}
			ItemPickerPanel picker = new ItemPickerPanel();
			picker.initialize(mode, title, items, (byte) 0, button, source);
			GameScreen2.setOverlay(picker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 40 [U text][b n][n x ITEM]: a dialog listing items (rewards, contents); the first item
	 * heads it.
	 */
	public static void handleDialog2(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String text = in.readUTF();
			ObjectList items = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				items.add(readItem(in));
			}
			if (items.size() == 0) {
				GameScreen2.showNotice(text);
				return;
			}
			MsgDialog dialog = new MsgDialog();
			dialog.showChoices(text, items, null, true);
			GameScreen2.setOverlay(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -11 [b ok][U text]: the answer to an action: ok 1 a short banner, 0 a notice to close.
	 */
	public final void handleDialogResponse(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte ok = in.readByte();
			String text = in.readUTF();
			// The answer ends the request's "please wait": a mode 1 info dialog (the shop's "Done" of
			// a purchase), which otherwise reports a lost connection after 24 s, or the mode 0 notice
			// of a typed-amount purchase, which otherwise stays until its Ok.
			if (GameScreen2.overlay instanceof MsgDialog && ((MsgDialog) GameScreen2.overlay).selectedIndex <= 1) {
				MsgDialog.clearPending();
			}
			if (ok == 1) {
				showBanner(text);
			} else {
				GameScreen2.showNotice(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A closable notice: the heading (when not empty), then one line of text per entry of lines
	 * (numbered from 1 when numbered is set).
	 */
	private static void showLines(String heading, ObjectList lines, boolean numbered) {
		StringBuffer text = new StringBuffer(heading);
		for (int i = 0; i < lines.size(); i++) {
			if (text.length() > 0) {
				text.append('\n');
			}
			if (numbered) {
				text.append(i + 1).append(". ");
			}
			text.append((String) lines.get(i));
		}
		GameScreen2.showDialog(text.toString(), new ObjectList(), true);
	}

	/**
	 * -81 [U text][b n][n x U line]: a dialog listing lines (help, rules, results).
	 */
	public static void handleDialogOptions(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String text = in.readUTF();
			ObjectList lines = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				lines.add(in.readUTF());
			}
			showLines(text, lines, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -77 [s actionId][b arg][U question][U yes][U no]: a yes / no question; the answer goes back
	 * as c->s -20 [s actionId][b arg][b 0 yes / 1 no].
	 */
	public final void handleConfirmDialog(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short actionId = in.readShort();
			byte arg = in.readByte();
			String question = in.readUTF();
			ObjectList items = new ObjectList();
			items.add(new MenuButton(in.readUTF(), 2, 0, GameScreen2.customScene));
			items.add(new MenuButton(in.readUTF(), 2, 1, GameScreen2.customScene));
			GameScreen2.customScene.openAt(items, 0, arg, actionId, question);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -34 [b n][n x (b kind, U text, s value)]: the rows of the pop-up info list (the "i" menu):
	 * kind 0 a line of text, 1 a line with a number.
	 */
	public static void handleMenuData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			ObjectList lines = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				byte kind = in.readByte();
				String text = in.readUTF();
				short value = in.readShort();
				lines.add(kind == 1 ? new StringBuffer(String.valueOf(text)).append(" ").append(value).toString() : text);
			}
			showLines("", lines, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Shops and lists

	/**
	 * Reads a shop entry: ITEM then [i price].
	 */
	private static InventoryItem readShopItem(DataInputStream in) throws java.io.IOException {
		InventoryItem item = readItem(in);
		item.price = in.readInt();
		item.addLine(new StringBuffer(String.valueOf(GameTextResources.priceLabel)).append(" ")
				.append(GameHud.formatNumber(item.price)).toString(), (byte) 1);
		return item;
	}

	/**
	 * Opens a menu tab over the world, on its own tab row.
	 */
	private static void showMenuTab(MenuPanel panel) {
		ObjectList tabs = new ObjectList();
		tabs.add(panel);
		GameState menu = GameScreen2.thirdScreen = new GameState(MenuPanel.panelX, (byte) 1);
		menu.setItems(tabs);
		GameScreen2.resetScene();
		menu.init(GameScreen2.mainView);
	}

	/**
	 * -12 [b shopType][U title][b n][n x (ITEM, i price)]: an NPC shop; buying sends c->s -18.
	 */
	public final void onUpdateShop(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte shopType = in.readByte();
			String title = in.readUTF();
			ObjectList items = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				items.add(readShopItem(in));
			}
			ShopTab shop = new ShopTab(title, items, shopType, MenuPanel.panelX);
			// The pieces owned show as such, the one worn marked (types 102, 103, 105, 112, 113).
			shop.refreshSlots();
			showMenuTab(shop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -103 [b shopType][U title][b n][n x (ITEM, i price)][b m][m x (ITEM, i price)]: a shop with
	 * two pages (the second for special goods).
	 */
	public static void openShopWindow(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte shopType = in.readByte();
			String title = in.readUTF();
			ObjectList tabs = new ObjectList();
			for (int page = 0; page < 2; page++) {
				ObjectList items = new ObjectList();
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					items.add(readShopItem(in));
				}
				tabs.add(new ShopTab(title, items, shopType, MenuPanel.panelX));
			}
			GameState menu = GameScreen2.thirdScreen = new GameState(MenuPanel.panelX, (byte) 1);
			menu.setItems(tabs);
			GameScreen2.resetScene();
			menu.init(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 77 [b category][s itemCode]: a shop item that became available (unlocked).
	 */
	public static void handleShopUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte category = in.readByte();
			short itemCode = in.readShort();
			GameState menu;
			if (GameScreen2.scene instanceof GameState && (menu = (GameState) GameScreen2.scene).activePanel instanceof ShopTab) {
				((ShopTab) menu.activePanel).resetItem(itemCode, category);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a list row: [i id][U name][U message][s level][b category][b subType][b color]
	 * [s attack][s defense][s speed][U owner].
	 */
	private static ChatNotice readRow(DataInputStream in) throws java.io.IOException {
		ChatNotice row = new ChatNotice(in.readInt());
		row.name = in.readUTF();
		row.message = in.readUTF();
		row.level = in.readShort();
		row.category = in.readByte();
		row.subType = in.readByte();
		row.color = in.readByte();
		row.setStats(in.readShort(), in.readShort(), in.readShort());
		row.senderName = in.readUTF();
		row.sender = Creature2.findBySpriteId((short) row.id, (byte) 0);
		return row;
	}

	private static ObjectList readRows(DataInputStream in) throws java.io.IOException {
		ObjectList rows = new ObjectList();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			rows.add(readRow(in));
		}
		return rows;
	}

	/**
	 * -89 [b listType][b n][n x (ROW, i price)]: the market lists (listType 0 buy, 3 sell, 4 repair).
	 */
	public final void readItemPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte listType = in.readByte();
			// Each row is an offer: ROW then [i price]; the list draws the seller (owner, level,
			// look) and the price from the row's sender.
			ObjectList rows = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				ChatNotice row = readRow(in);
				Creature2 seller = new Creature2();
				seller.name = row.senderName;
				seller.level = row.level;
				seller.effectId = row.attack;
				seller.handId = row.defense;
				seller.faceId = row.speed;
				seller.stackValue = in.readInt();
				row.sender = seller;
				rows.add(row);
			}
			ItemPagePanel.instance = new ItemPagePanel(listType, rows);
			ItemPagePanel.instance.enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 45 [b action][b category][s itemCode][s countLeft][i gold]: an item sold (action 0) or
	 * thrown away (1).
	 */
	public final void readItemPacket2(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			in.readByte();
			setItemCount(in.readByte(), in.readShort(), in.readShort());
			AutoPlayer.gold = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Other players, party, friends, notices

	/**
	 * -5 [b show][s charId][U name][b kind][s level][i hp][i maxHp][i mp][i maxMp]WEAR
	 * [s crewId][U crewName][b n][n x (b slot, ITEM)]: a player's details; show 1 opens the info
	 * panel on them.
	 */
	public final void readCharInfo(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte show = in.readByte();
			short charId = in.readShort();
			String name = in.readUTF();
			byte kind = in.readByte();
			short level = in.readShort();
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) == null) {
				player = new RemotePlayer(charId, (byte) 0, name, 0, 0);
			}
			player.name = name;
			player.kind = kind;
			player.level = level;
			player.direction = in.readInt();
			player.loseCount = in.readInt();
			player.mp = in.readInt();
			player.maxMp = in.readInt();
			player.updateWearing(readWearing(in));
			short crewId = in.readShort();
			String crewName = in.readUTF();
			if (crewId >= 0) {
				player.clan = new ClanMember();
				player.clan.id = crewId;
				player.clan.name = crewName;
			} else {
				player.clan = null;
			}
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				byte slot = in.readByte();
				player.statusList.put(slot + "", readItem(in));
			}
			player.done = true;
			player.refreshBody();
			player.measureLabel();
			if (show == 1) {
				GameScreen2.setOverlay(new UnitInfoPanel(player));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 63 [s charId][U name][s level][s crewId][U crewName][s emblem]: a player's name, level and
	 * crew.
	 */
	public static void handleCharacterInfo(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			String name = in.readUTF();
			short level = in.readShort();
			short crewId = in.readShort();
			String crewName = in.readUTF();
			short emblem = in.readShort();
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
				player.name = name;
				player.level = level;
				if (crewId >= 0) {
					player.clan = new ClanMember();
					player.clan.id = crewId;
					player.clan.name = crewName;
					player.clan.classId = emblem;
				} else {
					player.clan = null;
				}
				player.done = true;
				player.measureLabel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 73 [s charId][b n][n x (b type, i amount)]: a player's stat lines.
	 */
	public static void readStatPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short charId = in.readShort();
			ObjectList lines = new ObjectList();
			readStatLines(in, lines);
			Creature2 player;
			if ((player = Creature2.findBySpriteId(charId, (byte) 0)) instanceof PlayerSprite) {
				((PlayerSprite) player).statItems = lines;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -95 [b n][n x ROW]: the party (row id = charId, the leader first).
	 */
	public static void loadPlayerList(Packet cmd) {
		try {
			ObjectList rows = readRows(cmd.getStream());
			AutoPlayer.partyList.clear();
			for (int i = 0; i < AutoPlayer.partyIds.length; i++) {
				AutoPlayer.partyIds[i] = -1;
			}
			for (int i = 0; i < rows.size(); i++) {
				ChatNotice member = (ChatNotice) rows.get(i);
				// The leader comes first: priority 1 gives the kick and disband entries
				// (ItemInfoWindow2) and the rank label; the others show no rank.
				member.priority = (byte) (i == 0 ? 1 : 0);
				member.rank = (byte) (i == 0 ? 0 : -1);
				AutoPlayer.partyList.add(member);
				if (i < AutoPlayer.partyIds.length) {
					AutoPlayer.partyIds[i] = (short) member.id;
				}
			}
			AutoPlayer.updatePartyBonus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 15 [b n][n x s charId]: players invited into the party, not in it yet.
	 */
	public static void readShortList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short[] ids = new short[in.readByte()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = in.readShort();
			}
			AutoPlayer.pendingPartyIds = ids;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 62 [b sub] + sub 0: [b n][n x ROW] the friend list (row id = charId, level, subType 1
	 * online); sub 1: [s friendId] a friend removed.
	 */
	public static void handleFriendListUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			if (sub == 0) {
				ObjectList rows = readRows(in);
				AutoPlayer.friendList.clear();
				for (int i = 0; i < rows.size(); i++) {
					AutoPlayer.friendList.add(rows.get(i));
				}
			} else {
				short friendId = in.readShort();
				ChatNotice friend;
				if ((friend = ChatNotice.findById(friendId, AutoPlayer.friendList)) != null) {
					AutoPlayer.friendList.remove(friend);
				}
				for (int i = 0; i < GameScreen2.chatScreen.tabs.size(); i++) {
					Object tab = GameScreen2.chatScreen.tabs.get(i);
					if (tab instanceof ChatPanel) {
						((ChatPanel) tab).removeEntries(friendId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 101 [b n][n x (i id, b type, U name, U text, i count, b subType)]: notices (invitations,
	 * requests, messages) for the HUD's event list.
	 */
	public final void handleNotificationList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				int id = in.readInt();
				byte type = in.readByte();
				String name = in.readUTF();
				String text = in.readUTF();
				int amount = in.readInt();
				byte subType = in.readByte();
				ChatNotice.post(id, type, name, text, amount, subType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Trade, crew, master and disciple

	/**
	 * -49 [b sub] + 0: [s partnerId][U partnerName] trade opens; 1: [b side 0 me / 1 partner]
	 * [b n][n × (ITEM [s count])] that side's whole offer; 2: [b side][i money] that side's money;
	 * 3: [U text] the partner's line; 4: [b side][b state 0 open, 1 locked, 2 confirmed]; 5:
	 * [U text] trade done; 6: [U text] trade cancelled.
	 */
	public final void handleBattleUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			TradeWindow window = TradeWindow.instance6;
			switch (sub) {
			case 0: {
				short partnerId = in.readShort();
				String partnerName = in.readUTF();
				window = new TradeWindow((byte) 6, 0);
				TradeWindow.instance6 = window;
				ScreenUpgrade.instance = window;
				window.partnerOffer.charId = partnerId;
				window.partnerOffer.name = partnerName;
				window.setWidgets(null);
				window.enterFrom(GameScreen2.mainView);
				break;
			}
			case 1: {
				byte side = in.readByte();
				ObjectList offer = new ObjectList();
				for (int n = in.readByte(); n > 0; n--) {
					InventoryItem item = readItem(in);
					item.stackCount = in.readShort();
					offer.add(item);
				}
				if (window != null) {
					(side == 0 ? window.myOffer : window.partnerOffer).tradeVec = offer;
				}
				break;
			}
			case 2: {
				byte side = in.readByte();
				int money = in.readInt();
				if (window != null) {
					(side == 0 ? window.myOffer : window.partnerOffer).effectTime = money;
				}
				break;
			}
			case 3: {
				String text = in.readUTF();
				if (window != null) {
					window.partnerOffer.guildText = text;
				}
				break;
			}
			case 4: {
				byte side = in.readByte();
				byte state = in.readByte();
				if (window != null) {
					(side == 0 ? window.myOffer : window.partnerOffer).skillLevelByte = state;
					// The buttons follow the hero's own state: 0 lock and money, 1 accept and
					// cancel, 2 (accepted) cancel only.
					if (side == 0 && state == 0) {
						window.setWidgets(null);
					} else if (side == 0 && state == 1) {
						window.showDefaultButtons();
					} else if (side == 0 && state == 2) {
						window.showCancelState();
					}
				}
				break;
			}
			default: {
				String text = in.readUTF();
				TradeWindow.instance6 = null;
				resetWindow();
				GameScreen2.showNotice(text);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a CREW record into a ClanMember.
	 */
	private static ClanMember readCrew(DataInputStream in) throws java.io.IOException {
		ClanMember crew = new ClanMember();
		crew.id = in.readShort();
		crew.name = in.readUTF();
		crew.guild = in.readUTF();
		crew.title = in.readUTF();
		crew.classId = in.readShort();
		crew.role = in.readByte();
		crew.level = in.readShort();
		crew.exp = in.readInt();
		crew.hp = in.readInt();
		crew.maxHp = in.readInt();
		crew.attack = in.readInt();
		crew.defense = in.readInt();
		crew.emblemCode = in.readInt();
		crew.iconCode = in.readInt();
		crew.rank = in.readInt();
		crew.flagA = in.readByte();
		crew.flagB = in.readInt();
		crew.flagC = in.readByte();
		crew.slot = in.readByte();
		crew.maxSlots = in.readInt();
		crew.itemIds = new int[in.readByte()];
		for (int i = 0; i < crew.itemIds.length; i++) {
			crew.itemIds[i] = in.readInt();
		}
		return crew;
	}

	/**
	 * -52 [b sub] + 0: CREW the hero's crew, shown; 1: [U title][b n][n x MEMBER] the member
	 * list; 2: [U from][U text] a crew chat line; 3: [U text] the hero left the crew (or has
	 * none); 4: [b n][n x ITEM] the crew's storage; 5: [s itemCode] the crew-badge spin, with the
	 * crew potions (category 8) of that code in the bag; 6: [s potionsLeft][b won] + won 1:
	 * [b category][s itemCode][s icon] the outcome of one spin (c->s -95 [3][1][s icon]): the wheel
	 * turns, a win ends the run and is shown; 7: [s flown][b n][n x ITEM] the crew's flags.
	 */
	public final void handleGuildUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			switch (sub) {
			case 0: {
				ClanMember crew = readCrew(in);
				GameScreen.hud.clan = crew;
				showTab(new ClanInfoPanel(crew.name, (byte) 0, crew));
				break;
			}
			case 1: {
				// The member list: one row per member (role label over the name, the member's look,
				// the role's badge and the level); a row opens the member menu.
				String title = in.readUTF();
				PotionListPanel.entries.clear();
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					ChatNotice member = new ChatNotice(in.readShort());
					member.name = in.readUTF();
					byte role = in.readByte();
					member.level = in.readShort();
					member.index = member.level;
					member.extra = String.valueOf(in.readInt()); // the gold given, drawn as "Donation" on the member card
					member.category = (byte) in.readShort();
					member.setStats(in.readShort(), in.readShort(), in.readShort());
					member.owner = role == 0 ? GameTextResources.labelOptionA
							: role == 1 ? GameTextResources.labelOptionB : GameTextResources.labelOptionC;
					member.senderName = title;
					if (member.id == GameScreen.hud.charId) {
						// The member menu offers kicking to the captain and leaving to the others.
						AutoPlayer.memberState = (byte) (role == 0 ? 1 : 2);
					}
					PotionListPanel.entries.add(member);
				}
				PotionListPanel panel = new PotionListPanel(title, (byte) 4);
				panel.resetCooldown();
				showTab(panel);
				break;
			}
			case 2: {
				String from = in.readUTF();
				String text = in.readUTF();
				ScrollPanel tab;
				if ((tab = findTab(GameTextResources.clanTitle)) == null) {
					tab = new ChatPanel(GameTextResources.clanTitle, (byte) 1);
					ChatTabScreen screen = GameScreen2.chatScreen;
					tab.setBounds(screen.listOriginX, screen.listOriginY, screen.listWidth, screen.listHeight, 4,
							screen.visibleRowCount);
					screen.tabs.add(tab);
				}
				tab.addEntry(new StringBuffer(String.valueOf(from)).append(": ").append(text).toString(), from, -1);
				tab.blinking = true;
				break;
			}
			case 4: {
				// The crew's storage (answer to c->s -95 [1]): its list (ItemPanel2, tab 4), whose
				// Get takes one out, beside the bag (InventoryTab type 5), which gives to tab 4.
				AutoPlayer.clanInventory.clear();
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					AutoPlayer.clanInventory.add(readItem(in));
				}
				// Over the crew potions' tab (MemberMenu 14, the same list) the list is only refilled.
				if ((crewStorage == null || !(GameScreen2.scene instanceof GameState)
						|| ((GameState) GameScreen2.scene).tabs.indexOf(crewStorage) < 0)
						&& GameScreen2.scene != GameScreen2.currentState) {
					GameState state = GameScreen2.thirdScreen = new GameState(MenuPanel.panelX, (byte) 1);
					crewStorage = new ItemPanel2(GameTextResources.crewInventoryLabel, null, state, (byte) 4);
					GameScreen2.unusedTabB = new InventoryTab(GameTextResources.inventoryLabel, AutoPlayer.inventory2, (byte) 5, MenuPanel.panelX);
					GameScreen2.unusedTabB.initButtons();
					GameScreen2.unusedTabB.targetId = 4;
					ObjectList tabs = new ObjectList();
					tabs.add(crewStorage);
					tabs.add(GameScreen2.unusedTabB);
					state.setItems(tabs);
					GameScreen2.resetScene();
					state.init(GameScreen2.mainView);
				}
				if (crewStorage != null) {
					crewStorage.setItems(AutoPlayer.clanInventory);
				}
				break;
			}
			case 7: {
				// The crew's flags (IconButton) and the one it flies (-1 none), sent again after each
				// choice: InventoryTab type 6 marks that one (selectItem), which offers taking it
				// down (c->s -95 [2][1][flag]); the others offer flying them ([2][0][flag]).
				short flown = in.readShort();
				ObjectList flags = new ObjectList();
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					flags.add(readItem(in));
				}
				// Their menu is the third screen too, whose selected flag shows its box.
				if (GameScreen2.scene != GameScreen2.thirdScreen || GameScreen2.thirdScreen.tabs.indexOf(GameScreen2.unusedTabB) < 0) {
					GameScreen2.unusedTabB = new InventoryTab(GameTextResources.selectFlagLabel, flags, (byte) 6, MenuPanel.panelX);
					GameScreen2.unusedTabB.initButtons();
					GameScreen2.unusedTabB.primaryButton.text = GameTextResources.removeFlagLabel;
					GameScreen2.unusedTabB.altButton.text = GameTextResources.selectFlagLabel;
					showMenuTab(GameScreen2.unusedTabB);
				}
				GameScreen2.unusedTabB.items = flags;
				GameScreen2.unusedTabB.selectItem(flown);
				break;
			}
			case 5: {
				ClanBadgeScreen spin = new ClanBadgeScreen();
				spin.potionStock = InventoryItem.findByTypeAndId((byte) 8, in.readShort(), AutoPlayer.inventory2);
				ClanBadgeScreen.instance8 = spin;
				spin.enterFrom(GameScreen2.mainView);
				break;
			}
			case 6: {
				ClanBadgeScreen spin = ClanBadgeScreen.instance8;
				short left = in.readShort();
				Gem won = null;
				if (in.readByte() == 1) {
					won = new Gem(in.readByte(), in.readShort(), (short) 1, false);
					won.itemId = in.readShort();
				}
				if (spin != null) {
					spin.potionStock.stackCount = left;
					spin.selectedPotion = won;
					spin.potionUsed = won != null;
					spin.state = 1;
					spin.stateTimer = 0;
				}
				break;
			}
			default: {
				String text = in.readUTF();
				// The crew's tab reads the hero's crew: it closes with it.
				if (GameScreen.hud.clan != null) GameScreen2.chatScreen.removeTab(GameScreen.hud.clan.name);
				GameScreen.hud.clan = null;
				GameScreen2.showNotice(text);
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -108 [b sub] + 0: [U title][b n][n x ROW] the master / disciple list; 1: [U title][U from]
	 * [U text] a message to that list.
	 */
	public final void readSudoPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			String title = in.readUTF();
			if (sub == 0) {
				MessageBox box = new MessageBox(title, (byte) 0);
				ObjectList rows = readRows(in);
				showTab(box);
				// Each row is a message group of the box (name over its text; subType is the
				// row's state, 1 offering the accept / decline dialog); the id goes with the
				// row's requests.
				for (int i = 0; i < rows.size(); i++) {
					ChatNotice row = (ChatNotice) rows.get(i);
					box.addMessage((short) row.id, row.message, row.name, "", (byte) 0, row.subType, (short) row.id, -1L);
				}
			} else {
				String from = in.readUTF();
				String text = in.readUTF();
				ScrollPanel tab;
				if ((tab = findTab(title)) != null) {
					tab.addEntry(new StringBuffer(String.valueOf(from)).append(": ").append(text).toString(), from, -1);
					tab.blinking = true;
				} else {
					GameScreen2.chatScreen.addChatEntry(from, new StringBuffer(String.valueOf(from)).append(": ").toString(), text, (byte) 0, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Auction, dice, lucky wheel, ruby milestones

	/**
	 * -91 [b sub] + 0: [b n][n x (b id, ITEM, s charId, i bid, i timeLeft)] the auction list,
	 * opened; 1: [b id][s charId][i bid][i timeLeft] one row's new bid.
	 */
	public static void handleBagItemList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			if (sub == 0) {
				ObjectList rows = new ObjectList();
				byte count = in.readByte();
				int[][] bids = new int[count][];
				for (int i = 0; i < count; i++) {
					byte id = in.readByte();
					IconTextEntry item = readEntry(in);
					ChatNotice row = new ChatNotice(id);
					row.name = item.name;
					row.category = item.category;
					row.contact = item;
					rows.add(row);
					bids[i] = new int[] { id, in.readShort(), in.readInt(), in.readInt() };
				}
				AuctionPanel.instance = new AuctionPanel(rows);
				for (int i = 0; i < count; i++) {
					AuctionPanel.instance.updateRowValue((byte) bids[i][0], (short) bids[i][1], bids[i][2], bids[i][3]);
				}
				AuctionPanel.instance.enterFrom(GameScreen2.mainView);
			} else {
				byte id = in.readByte();
				short charId = in.readShort();
				int bid = in.readInt();
				int timeLeft = in.readInt();
				if (AuctionPanel.instance != null) {
					AuctionPanel.instance.updateRowValue(id, charId, bid, timeLeft);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 80 [b game] + game 0 (dice): [b sub] + 0 open [U title][i tai][i xiu][i balance][b outcome]
	 * [s countdown]; 1 totals [i tai][i xiu]; 2 bet taken [i tai][i xiu][i balance][b outcome];
	 * 3 result [b side][b d1][b d2][b d3]. Game 1 (race): [b stage][b open] the race mini-game's
	 * stage; open 1 shows the race in place of the map: [s baseY][b n][n x (s x, s y)] wall waves
	 * [b m][m x (s x, s y)] sea waves; open 3 the same stage for a party's crossing (the stage's
	 * running path: no keys, the hero on the ship of his party's leader); open 2 closes it.
	 * Game 2 (dungeon): [b mode][b n][n x b state] the floor grid, opened.
	 */
	public final void handleZoneUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte game = in.readByte();
			if (game == 1) {
				AutoPlayer.minigameStage = in.readByte();
				byte open = in.readByte();
				if (open == 1 || open == 3) {
					// The race's stage: its base line and scenery, the hero in the middle lane a
					// third of the screen in (where the rocks are watched for), on his boat (-30).
					RedLineStage.baseY = in.readShort();
					readScenery(in, RedLineStage.songTuongs);
					readScenery(in, RedLineStage.songBiens);
					RedLineStage.daBiens.clear();
					RedLineStage.effDies.clear();
					RedLineStage.effSongTuongs.clear();
					AutoPlayer hero = GameScreen.hud;
					hero.minigameRole = 0;
					hero.lane = hero.currentLane = 2;
					hero.waitTicks = 0;
					hero.luck = hero.maxHp = 0;
					hero.posX = RedLineStage.laneHeight;
					hero.posY = RedLineStage.spawnY - 48 + hero.currentLane * 24;
					// The crossing holds him there: updateCutscene walks him (move mode 0) to his home.
					hero.homeX = hero.posX;
					hero.homeY = hero.posY;
					hero.moveMode = 0;
					RedLineStage.running = open == 3;
					RedLineStage.open = true;
				} else if (open == 2) {
					RedLineStage.open = RedLineStage.running = false;
					AutoPlayer.clone = null;
					initGrid(true);
				}
				return;
			}
			if (game == 2) {
				// The dungeon's floor grid: [b mode][b n][n x b state]; a floor sends c->s -72
				// (mode 0) or c->s 44 (mode 1).
				byte mode = in.readByte();
				byte[] floors = new byte[in.readByte()];
				in.readFully(floors);
				LevelGridScreen grid = new LevelGridScreen();
				grid.init(floors, mode);
				GameScreen2.setOverlay(grid);
				return;
			}
			byte sub = in.readByte();
			DiceBetPanel panel = DiceBetPanel.instance2;
			switch (sub) {
			case 0:
				panel = new DiceBetPanel(in.readUTF(), in.readInt(), in.readInt(), in.readInt(), in.readByte(),
						in.readShort());
				DiceBetPanel.instance2 = panel;
				panel.enterFrom(GameScreen2.mainView);
				break;
			case 1: {
				int tai = in.readInt();
				int xiu = in.readInt();
				if (panel != null) {
					panel.setTotals(tai, xiu);
				}
				break;
			}
			case 2: {
				int tai = in.readInt();
				int xiu = in.readInt();
				int balance = in.readInt();
				byte outcome = in.readByte();
				if (panel != null) {
					panel.setBetAmounts(tai, xiu, balance, outcome);
				}
				break;
			}
			default: {
				byte side = in.readByte();
				byte d1 = in.readByte();
				byte d2 = in.readByte();
				byte d3 = in.readByte();
				if (panel != null) {
					panel.setResult(side, d1, d2, d3, true);
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -107 [b sub] + 0: [b n][n x ITEM] the wheel's prizes, opened; 1: [b n][n x (s itemCode,
	 * b category, U name, s icon, s count)] what the spin won, in rows of three (icon -1: an
	 * empty cell).
	 */
	public static void readIdListPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			byte count = in.readByte();
			if (sub == 0) {
				LuckyScreen.wheelItems = new ObjectList();
				for (int i = 0; i < count; i++) {
					LuckyScreen.wheelItems.add(readItem(in));
				}
				LuckyScreen.instance = new LuckyScreen();
				LuckyScreen.instance.layoutWheel();
				LuckyScreen.instance.enterFrom(GameScreen2.mainView);
			} else {
				FloatingLabel[] won = new FloatingLabel[count];
				for (int i = 0; i < count; i++) {
					short itemCode = in.readShort();
					byte category = in.readByte();
					String name = in.readUTF();
					short icon = in.readShort();
					won[i] = new FloatingLabel(itemCode, category, name, 0, 0, icon, (byte) 0);
					won[i].extraCount = in.readShort();
				}
				if (LuckyScreen.instance != null) {
					LuckyScreen.instance.setItems(won);
					LuckyScreen.instance.state = 3;
					LuckyScreen.instance.stateTimer = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -97 [b sub] + 0: [b n][n x GROUPROW] the ruby milestones,
	 * opened; 1: [s itemId][i amount] one milestone's count.
	 */
	public static void readRubyPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			if (sub == 0) {
				SlotPanel.instance = new SlotPanel(readGroupRows(in));
				SlotPanel.instance.enterFrom(GameScreen2.mainView);
			} else {
				short itemId = in.readShort();
				int amount = in.readInt();
				if (SlotPanel.instance != null) {
					SlotPanel.instance.setItemCount(itemId, amount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Quests and skills

	/**
	 * Reads a QUEST record.
	 */
	private static QuestStage readQuest(DataInputStream in) throws java.io.IOException {
		QuestStage quest = new QuestStage(in.readShort());
		quest.title = in.readUTF();
		quest.kind = in.readByte();
		quest.state = in.readByte();
		quest.chapterId = in.readShort();
		quest.nextChapterId = in.readShort();
		quest.label = in.readUTF();
		quest.requiredLevel = in.readShort();
		quest.sortOrder = in.readShort();
		quest.dialogText = in.readUTF();
		quest.description = in.readUTF();
		quest.hint = in.readUTF();
		byte tasks = in.readByte();
		for (int i = 0; i < tasks; i++) {
			ItemSlot task = new ItemSlot(in.readByte());
			task.setValues(in.readShort(), in.readShort(), in.readShort());
			quest.vecType.add(task);
		}
		return quest;
	}

	/**
	 * -23 [b mode][b n] + mode 0: n x QUEST the whole quest list; 1: n x QUEST quests added or
	 * changed; 2: n x s questId quests removed.
	 */
	public final void handleTaskUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte mode = in.readByte();
			byte count = in.readByte();
			if (mode == 0) {
				AutoPlayer.questList.clear();
			}
			for (int i = 0; i < count; i++) {
				if (mode == 2) {
					QuestStage old;
					if ((old = QuestStage.findById(in.readShort())) != null) {
						AutoPlayer.questList.remove(old);
					}
					continue;
				}
				QuestStage quest = readQuest(in);
				QuestStage old;
				if ((old = QuestStage.findById(quest.id)) != null) {
					AutoPlayer.questList.set(quest, AutoPlayer.questList.indexOf(old));
				} else {
					AutoPlayer.questList.add(quest);
				}
			}
			for (int i = 0; i < GameScreen.players.size(); i++) {
				((Creature2) GameScreen.players.get(i)).updateThreat();
			}
			// The answer to an accept or a hand-in ends the "please wait" that QuestStage showed.
			if (mode != 0 && GameScreen2.overlay != null && GameScreen2.overlay.options != null
					&& GameScreen2.overlay.options.length == 1
					&& GameScreen2.overlay.options[0].equals(GameTextResources.pleaseWaitMessage)) {
				GameScreen2.closeOverlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a SKILL record into a GiftInfo.
	 */
	private static GiftInfo readSkill(DataInputStream in) throws java.io.IOException {
		GiftInfo skill = new GiftInfo();
		skill.itemCode = in.readShort();
		skill.itemId = in.readShort();
		skill.name = in.readUTF();
		skill.displayName = skill.name;
		skill.description = in.readUTF();
		skill.addTextLines(skill.description);
		skill.type = in.readByte();
		skill.count = in.readShort();
		skill.targetType = in.readByte();
		skill.manaCost = in.readInt();
		skill.cooldown = in.readInt();
		skill.value = in.readInt();
		skill.maxTargets = in.readByte();
		skill.castDelay = in.readInt();
		skill.animationId = in.readInt();
		skill.effectValue = in.readInt();
		skill.effectDuration = in.readInt();
		skill.iconIndex = in.readShort();
		skill.grade = (short) (1000 + skill.itemCode);
		return skill;
	}

	/**
	 * -78 [s maxLevel][b n][n x SKILL]: the hero's skills; the saved skill bars are put back.
	 */
	public static void readSkillGroups(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GiftInfo.maxCount = in.readShort();
			byte count = in.readByte();
			AutoPlayer.skillList.clear();
			for (int i = 0; i < count; i++) {
				AutoPlayer.skillList.add(readSkill(in));
			}
			Account.restoreSkillBar();
			// Slot 2, the fire button (the attack of Monster.onTick and of the bots), is never offered
			// by the Skill tab: an empty one holds the first skill, the plain blow.
			for (int set = 0; set < AutoPlayer.skillBar.length && count > 0; set++) {
				if (AutoPlayer.skillBar[set][2].unit == null) {
					GiftInfo first = (GiftInfo) AutoPlayer.skillList.get(0);
					Actor blow = new Actor(first.itemCode, first.count);
					blow.grade = first.grade;
					AutoPlayer.skillBar[set][2].setUnit(blow, first.iconIndex);
				}
			}
			AutoPlayer.buildQuickSkillBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 70 [s skillId][s level][i progress]: a skill's level and its progress to the next.
	 */
	public static void updateSkillXp(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short skillId = in.readShort();
			short level = in.readShort();
			int progress = in.readInt();
			GiftInfo skill;
			if ((skill = GiftInfo.findById(skillId)) != null) {
				skill.count = level;
				skill.value = progress;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -96 [i typeId][b n][n x GROUPROW]: the skill packs to choose
	 * from; a choice sends c->s -96.
	 */
	public static void readSkillPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			int typeId = in.readInt();
			ItemSelectPanel.instance = new ItemSelectPanel(readGroupRows(in), typeId);
			ItemSelectPanel.instance.enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -90 [i price][b n][n x GROUPROW]: packs to buy at price; a
	 * choice sends c->s -90.
	 */
	public static void handleSkillPackList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			int price = in.readInt();
			ItemSelectWindow.instance = new ItemSelectWindow(readGroupRows(in), price);
			ItemSelectWindow.instance.enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads [b n][n x GROUPROW]: rows that carry a group of items, GROUPROW = ROW [b groupType]
	 * [s itemId][i amount][b m][m x ITEM].
	 */
	/**
	 * Reads an ITEM as the list rows draw it (IconTextEntry: icon, count and its text, the
	 * description or else the name).
	 */
	private static IconTextEntry readEntry(DataInputStream in) throws java.io.IOException {
		InventoryItem item = readItem(in);
		IconTextEntry entry = new IconTextEntry(item.displayName, item.category, item.itemId, item.stackCount,
				item.slotType);
		entry.itemCode = item.itemCode;
		entry.description = item.description != null ? item.description : item.displayName;
		return entry;
	}

	private static ObjectList readGroupRows(DataInputStream in) throws java.io.IOException {
		ObjectList rows = new ObjectList();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			ChatNotice row = readRow(in);
			byte type = in.readByte();
			short itemId = in.readShort();
			int amount = in.readInt();
			byte items = in.readByte();
			row.group = new WaveAnimator(0, type, items);
			row.group.itemId = itemId;
			row.group.amount = amount;
			for (int j = 0; j < items; j++) {
				row.group.entries.add(readEntry(in));
			}
			rows.add(row);
		}
		return rows;
	}

	// ---------------------------------------------------------------------------------------
	// Upgrade, combine, join, gems

	/**
	 * -48 [b screenType][b popupType][U title]: opens an upgrade screen: type 0 the spin screen,
	 * 9 the join screen (its items follow), 5, 15, 18, 20 and 22 the upgrade screens, any other
	 * type the combine screen of that type; 16 and 17 while the spin screen is open: its spin's outcome.
	 * Every type but 0, 9, 16 and 17 then carries the chance tables: [b n][n x s upgradeCost]
	 * [b m][m x s upgradeValue][s costDivisor].
	 */
	public final void handleDialog(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte screenType = in.readByte();
			byte popupType = in.readByte();
			String title = in.readUTF();
			if ((screenType == 16 || screenType == 17) && SpinPanel.instance4 != null) {
				// The outcome of the spin screen's request (c->s -48 [15]): 16 won, 17 lost; the
				// title is the message shown when the wheel stops.
				SpinPanel.instance4.start(screenType, title);
				return;
			}
			if (screenType == 9) {
				// The join screen: [b n][n x ITEM], the result first, then what one result takes;
				// the title is its question.
				InventoryItem[] items = new InventoryItem[in.readByte()];
				for (int i = 0; i < items.length; i++) {
					items[i] = readItem(in);
				}
				ScreenJoinItem.instance = new ScreenJoinItem();
				ScreenJoinItem.instance.open(title, items);
				GameScreen2.resetScene();
				ScreenJoinItem.instance.enterFrom(GameScreen2.mainView);
				return;
			}
			if (screenType != 0 && screenType != 16 && screenType != 17) {
				// The chance tables the upgrade and combine screens show: per item level (tenths of
				// a percent), per stone level (percent), and the divisor of what slot 1 adds.
				ScreenUpgrade.upgradeCosts = new short[in.readByte()];
				for (int i = 0; i < ScreenUpgrade.upgradeCosts.length; i++) {
					ScreenUpgrade.upgradeCosts[i] = in.readShort();
				}
				ScreenUpgrade.upgradeValues = new short[in.readByte()];
				for (int i = 0; i < ScreenUpgrade.upgradeValues.length; i++) {
					ScreenUpgrade.upgradeValues[i] = in.readShort();
				}
				ScreenUpgrade.costDivisor = in.readShort();
			}
			ScreenUpgrade screen;
			if (screenType == 0) {
				screen = SpinPanel.instance4 = new SpinPanel();
			} else if (screenType == 5 || screenType == 15 || screenType == 18 || screenType == 20 || screenType == 22) {
				screen = new ScreenUpgrade(screenType, popupType);
				// No item in the ring yet: no rate and no costs until the server names them.
				ScreenUpgrade.setStats(0, 0, 0, 0);
			} else {
				screen = CombinePanel.instance3 = new CombinePanel(screenType, popupType);
			}
			screen.title = title;
			ScreenUpgrade.instance = screen;
			GameScreen2.resetScene();
			screen.enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads [b n][n x ITEM] into the upgrade screens' slots.
	 */
	private static void readSlots(DataInputStream in) throws java.io.IOException {
		byte count = in.readByte();
		// The open screen draws one slot per slot position (as many as its own slots array holds),
		// so the items fill the first slots of an array of that size.
		InventoryItem[] slots = new InventoryItem[ScreenUpgrade.instance != null && ScreenUpgrade.slots != null
				&& ScreenUpgrade.slots.length > count ? ScreenUpgrade.slots.length : count];
		for (int i = 0; i < count; i++) {
			slots[i] = readItem(in);
		}
		if (ScreenUpgrade.instance != null) {
			ScreenUpgrade.instance.setSlots(slots);
			// What the screen shows from its slots: the extra slot, and type 21's confirm.
			ScreenUpgrade.instance.refreshFlags();
			if (ScreenUpgrade.instance.type == 21) ScreenUpgrade.instance.updateButtonLabel();
		} else {
			ScreenUpgrade.slots = slots;
		}
	}

	/**
	 * -67 [b result][b newLevel][U message][b n][n x ITEM]: the result of a combine (c->s -67):
	 * the items it left go to the slots; newLevel shows on the result slot. Result 1 done, 2
	 * failed, else no attempt (0, or on type 8 the chance of its stone). The inventory changes come
	 * as their own commands.
	 */
	public static void handleQuestUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte result = in.readByte();
			chatChannel = in.readByte();
			String message = in.readUTF();
			readSlots(in);
			if (CombinePanel.instance3 != null) {
				CombinePanel.instance3.statusText = message;
				// An attempt plays the screen's animation, which shows the message at its end: phase
				// 1, or 3 for a failure on the types updateAnimation plays (the others know phase 1
				// only); the one-slot type 21 has none (it shows statusText).
				if ((result == 1 || result == 2) && CombinePanel.instance3.type != 21) {
					CombinePanel.instance3.message = message;
					byte t = CombinePanel.instance3.type;
					CombinePanel.instance3.phase = result == 2 && (t == 1 || t == 8 || t == 10 || t == 11 || t == 13) ? 3 : 1;
					return;
				}
				CombinePanel.instance3.successRate = result;
			}
			showBanner(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upgrade result of the screens of type 5, 15, 20, 22 (-94) and 18 (66): [b result][s nextItemCode]
	 * [U message][b n][n x ITEM][b rate][i gold][i rubies][i costC]; result 1 upgraded, 2 failed,
	 * 0 no attempt (slots changed or refused); rate and the costs are those of the next upgrade of
	 * the item in slot 0.
	 */
	private static void readUpgradeResult(DataInputStream in) throws java.io.IOException {
		byte result = in.readByte();
		lastReadValue = in.readShort();
		String message = in.readUTF();
		readSlots(in);
		byte rate = in.readByte();
		ScreenUpgrade.setStats(rate, in.readInt(), in.readInt(), in.readInt());
		if (ScreenUpgrade.instance != null) {
			ScreenUpgrade.instance.message = message;
			// The chance shown starts from the server's rate (maxPoints), less what the slots take.
			ScreenUpgrade.instance.maxPoints = rate;
			ScreenUpgrade.instance.selectSlot();
			// An attempt plays the ring's animation (phase 1 upgraded, 2 failed), which shows the
			// message at its end; with the screen's Auto on, the next round puts the same item and
			// materials in again (pendingItems) and sends this result with it (autoCommand).
			if (result == 1 || result == 2) {
				ScreenUpgrade.instance.phase = result;
				ScreenUpgrade.instance.phaseTimer = 0;
				ScreenUpgrade.instance.phaseEnd = 0;
				for (int i = 0; i < 4; i++) {
					ScreenUpgrade.pendingItems[i] = i < ScreenUpgrade.slots.length ? ScreenUpgrade.slots[i] : null;
				}
				ScreenUpgrade.autoCommand = result;
				return;
			}
		}
		// A refusal leaves nothing to upgrade next (-1): it ends an Auto run, as running out of stones does.
		if (lastReadValue < 0) {
			ScreenUpgrade.resetAuto();
			ScreenUpgrade.resetSide();
		}
		showBanner(message);
	}

	/**
	 * -94: the result of an upgrade step on the type 15 screen (c->s -94), and on the type 5 (c->s
	 * -48) and 20 (c->s 45 [20]) screens.
	 */
	public final void handleUpgradeUpdate(Packet cmd) {
		try {
			readUpgradeResult(cmd.getStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 66: the result of an upgrade step on the type 18 screen (c->s 66).
	 */
	public final void handleEquipUpdate(Packet cmd) {
		try {
			readUpgradeResult(cmd.getStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -50 [b mode]ITEM: the item a join made (c->s -50), put into the join screen's first slot
	 * (the inventory change comes as its own command).
	 */
	public final void handleItemUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte mode = in.readByte();
			InventoryItem item = readItem(in);
			if (ScreenJoinItem.instance != null) {
				// The reply ends the screen's "please wait".
				GameScreen2.resetScene();
				ScreenJoinItem.instance.addItem(item, mode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 81 [U message][b n][n x ITEM]: the result of a gem operation (c->s 81): the item and its
	 * gems, shown in the upgrade screen's slots.
	 */
	public final void handleGemUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String message = in.readUTF();
			readSlots(in);
			showBanner(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 38 [table-12 bytes without version]: the upgrade recipes, when they change during play.
	 */
	public static void handleRecipes(Packet cmd) {
		try {
			EntryTable.load(cmd.getStream(), false);
			if (ScreenUpgrade.instance != null) {
				ScreenUpgrade.instance.fillRecipeSlots();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -44 [s descCode][U text]: an item description the client asked for.
	 */
	public static void handleBlobData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short descCode = in.readShort();
			String text = in.readUTF();
			Gem.textCache.put(descCode + "", text);
			Gem.updateDescription(descCode, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Events, mini-games, arena, timers

	/**
	 * 49 [s giftId][s itemId][U name][b n][n x U line]: a gift to claim (claiming sends c->s 49).
	 */
	public static void handleListUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GiftInfo gift = new GiftInfo();
			gift.itemCode = in.readShort();
			gift.itemId = in.readShort();
			gift.name = in.readUTF();
			gift.displayName = gift.name;
			// The lines become the description, which showGiftInfo wraps into the dialog.
			StringBuffer lines = new StringBuffer();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				lines.append(i > 0 ? "\n" : "").append(in.readUTF());
			}
			gift.description = lines.toString();
			MsgDialog dialog = new MsgDialog();
			dialog.showGiftInfo(gift);
			GameScreen2.setOverlay(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 47 [U text][U url]: a message with a link the player can open.
	 */
	public static void handleCmdEvent(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String text = in.readUTF();
			String url = in.readUTF();
			MsgDialog dialog = new MsgDialog();
			dialog.showWithUrl(text, url);
			GameScreen2.setOverlay(dialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 79 [i points][b n][n x (b statType, s value, s max)]: the stats the hero can raise past
	 * their limit, with the points for it; a choice sends c->s 79 [0][statType].
	 */
	public static void handleJourneyMapUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			// The points left to spend (MapMenu shows them and takes taps only while some are left).
			AutoPlayer.pendingCount = (short) in.readInt();
			byte count = in.readByte();
			AutoPlayer.maxLevelAttributes.clear();
			for (int i = 0; i < count; i++) {
				byte statType = in.readByte();
				short value = in.readShort();
				short max = in.readShort();
				AutoPlayer.maxLevelAttributes.add(new Placement(statType, "", value, max));
			}
			MapMenu menu = MapMenu.getInstance();
			menu.initScrollBar();
			menu.enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 82 [b state][s value] + state 4: [b selfReady][b opponentReady]: the arena panel's state (0
	 * idle, value = how many wait; 1 searching; 2 search stopped; 3 paired, value = the opponent's
	 * level, 30 s to get ready; 4 paired, who is ready), opened when needed.
	 */
	public static void handleEntryPlaceUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte state = in.readByte();
			short opponentLevel = in.readShort();
			if (TimedActionPanel.instance == null) {
				TimedActionPanel.instance = new TimedActionPanel();
			}
			TimedActionPanel.instance.playerLevel = opponentLevel;
			if (state == 4) {
				TimedActionPanel.instance.leftChosen = in.readBoolean();
				TimedActionPanel.instance.rightChosen = in.readBoolean();
			}
			TimedActionPanel.instance.setState(state);
			if (GameScreen2.scene != TimedActionPanel.instance) {
				TimedActionPanel.instance.enterFrom(GameScreen2.mainView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -73 [b listType][b page][U title][b n][n x ROW]: a ranking page; paging sends c->s -30.
	 */
	public static void handleRankInfo(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte listType = in.readByte();
			byte page = in.readByte();
			String title = in.readUTF();
			new ListPanel(listType, readRows(in), title, page).enterFrom(GameScreen2.mainView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -74 [s roomId][b n][n x (b m, m x U option, i count)]: the arena room's match table; the
	 * room id goes back with c->s -74.
	 */
	public static void handleRoomUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			lastSelected = in.readShort();
			ObjectList matches = new ObjectList();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				ChoiceData match = new ChoiceData();
				match.options = new String[in.readByte()];
				for (int j = 0; j < match.options.length; j++) {
					match.options[j] = in.readUTF();
				}
				match.count = in.readInt();
				matches.add(match);
			}
			GameScreen2.setOverlay(GameScreen2.createMenu(matches));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -75 [U title][s seconds][b mode][s scoreLeft][s scoreRight]: the fight timer and score at the
	 * top of the HUD.
	 */
	public static void handleTimerSync(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GameHud.timerPvp.title = in.readUTF();
			GameHud.timerPvp.setTimer(in.readShort());
			GameHud.timerPvp.mode = in.readByte();
			GameHud.timerPvp.scoreLeft = in.readShort();
			GameHud.timerPvp.scoreRight = in.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 25 [U title][s seconds]: a countdown shown at the side of the HUD (0 hides it).
	 */
	public static void handleProgressBar(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			GameHud.timerPvp2.title = in.readUTF();
			GameHud.timerPvp2.setTimer(in.readShort());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -85 [i cooldownId][i ms]: a cooldown the server starts (skill grade or item grade).
	 */
	public static void handleCounterUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			AutoPlayer.startCooldown(in.readInt(), in.readInt(), true, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [b n][n x (s x, s y)]: scenery of the race's stage, y from its base line.
	 */
	private static void readScenery(DataInputStream in, ObjectList list) throws java.io.IOException {
		list.clear();
		byte count = in.readByte();
		for (int i = 0; i < count; i++) {
			list.add(new Projectile(in.readShort(), in.readShort()));
		}
	}

	/**
	 * Builds the race key strip from the keys the server sent (clear drops it).
	 */
	public static void initGrid(boolean clear) {
		if (clear || keySequence == null || keyImages == null) {
			dataBlocks = null;
			return;
		}
		dataBlocks = new ImageLoader2[keySequence.length];
		for (int i = 0; i < keySequence.length; i++) {
			if (keySequence[i] >= 0 && keySequence[i] < keyImages.length) {
				dataBlocks[i] = keyImages[keySequence[i]];
			}
		}
	}

	/**
	 * 75 [b sub] + 0: [i timeLimit][b n][n x b key 0..3] a new key strip to press in time; 1:
	 * [b phase] the race phase (1 a hit, 2 finished); 2: no more data, the strip is dropped.
	 */
	public static void handleTileEvent(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			if (sub == 0) {
				RedLineStage.timeLimit = in.readInt();
				keySequence = readBytes(in, in.readByte());
				RedLineStage.startTime = GameScreen2.lastFrameTime;
				RedLineStage.cooldownFrames = 0;
				AutoPlayer.pressCount = -1;
				initGrid(false);
			} else if (sub == 1) {
				RedLineStage.setPhase(in.readByte());
			} else {
				keySequence = null;
				initGrid(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 14 [b pageSet][b n][n x (b m, m x s pageId)][b k][k x (s pageId, b count)]: the collection
	 * book's pages and the pieces collected.
	 */
	public static void updatePlayerState(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte pageSet = in.readByte();
			short[][] pages = new short[in.readByte()][];
			for (int i = 0; i < pages.length; i++) {
				pages[i] = new short[in.readByte()];
				for (int j = 0; j < pages[i].length; j++) {
					pages[i][j] = in.readShort();
				}
			}
			short[] pageIds = new short[in.readByte()];
			byte[] counts = new byte[pageIds.length];
			for (int i = 0; i < pageIds.length; i++) {
				pageIds[i] = in.readShort();
				counts[i] = in.readByte();
			}
			PageBookPanel book = new PageBookPanel(pageSet);
			book.initPages(pages);
			book.applyCounts(pageIds, counts);
			GameScreen2.pageBook = book;
			GameScreen2.setOverlay(book);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 29 [b n][n x (b category, b m, m x s slotId)]: the hero's equipment sets (uniforms).
	 */
	public static void handleSpecialList(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			AutoPlayer.uniforms.clear();
			for (int i = 0; i < count; i++) {
				ChatEntry set = new ChatEntry();
				set.category = in.readByte();
				set.slotIds = new short[in.readByte()];
				for (int j = 0; j < set.slotIds.length; j++) {
					set.slotIds[j] = in.readShort();
				}
				AutoPlayer.uniforms.add(set);
			}
			Account.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -47 [b n][n x (s effectId, s x, s y, i duration)]: effects that stay at spots of the map for
	 * duration ms.
	 */
	public static void handleMapEvent(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				short effectId = in.readShort();
				short x = in.readShort();
				short y = in.readShort();
				GameScreen.spawnEffect(effectId, 0, x, y, in.readInt(), (byte) 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 71 [s x][s y][i hp][i mp]: the hero comes back to life at x, y.
	 */
	public static void handleStateUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			short x = in.readShort();
			short y = in.readShort();
			int hp = in.readInt();
			int mp = in.readInt();
			GameScreen.placeHero(x, y);
			GameScreen.hud.onDeath();
			GameScreen.hud.direction = hp;
			GameScreen.hud.mp = mp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -30 [b sub] + 0: [s seaLevel] the y the boats float at; 1: [s ownerId][s x][s y][b facing]
	 * [b n][n x s spriteId][b spriteIndex] a boat on the map; 2: [s ownerId] that owner's boats
	 * gone; 3: [s charId][s ownerId] a player boards the boat of ownerId (-1 leaves it); 4: [s petId]
	 * [s ownerId][s spriteId][b kind] a pet that follows its owner; 5: [s charId][b trip][s x][s y]
	 * a player's boat trip (PlayerSprite.onMove: 1 / 3 boards its boat and sails off, 2 / 4 comes
	 * by boat to x, y and walks on to where it stands).
	 */
	public final void handleSpecialPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte sub = in.readByte();
			switch (sub) {
			case 0:
				frameCounter = in.readShort();
				break;
			case 1: {
				short ownerId = in.readShort();
				short x = in.readShort();
				short y = in.readShort();
				byte facing = in.readByte();
				short[] sprites = new short[in.readByte()];
				for (int i = 0; i < sprites.length; i++) {
					sprites[i] = in.readShort();
				}
				Boat boat = new Boat(ownerId, x, y, 0, facing);
				boat.setSprites(sprites, in.readByte());
				GameScreen.addBoat(boat);
				break;
			}
			case 2: {
				Boat owner = new Boat(in.readShort(), 0, 0, 0, (byte) 0);
				GameScreen.removeBoat(owner, true);
				break;
			}
			case 4:
				// A companion that follows its owner (Creature, kind 10); -13 [10][petId] takes it away.
				GameScreen.addCreature(new Creature(in.readShort(), in.readShort(), in.readShort(), in.readByte()));
				break;
			case 5: {
				Creature2 traveller = Creature2.findBySpriteId(in.readShort(), (byte) 0);
				byte trip = in.readByte();
				short x = in.readShort();
				short y = in.readShort();
				if (traveller instanceof PlayerSprite) {
					((PlayerSprite) traveller).onMove(trip, x, y);
				}
				break;
			}
			default: {
				short charId = in.readShort();
				short ownerId = in.readShort();
				Creature2 player;
				if ((player = Creature2.findBySpriteId(charId, (byte) 0)) != null) {
					player.itemBag = null;
					for (int i = 0; i < GameScreen.boats.size(); i++) {
						Boat boat = (Boat) GameScreen.boats.get(i);
						if (boat.charId == ownerId) {
							player.itemBag = boat;
							break;
						}
					}
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 51 [b hpPercent][b mpPercent][b potionOrder]: the auto-play potion settings kept on the
	 * server.
	 */
	public static void handleMiscUpdate(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			SettingsPanel.soundVolume = in.readByte();
			SettingsPanel.musicVolume = in.readByte();
			SettingsPanel.modeIndex = in.readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 67 [b nightMode]: day (0) or night (1) for the world's colours.
	 */
	public static void skipByte(Packet cmd) {
		try {
			GameScreen2.nightMode = cmd.getStream().readByte();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 99 [U text]: a server log line, shown in the system chat only while the debug log is on.
	 */
	public static void skipText(Packet cmd) {
		try {
			String text = cmd.getStream().readUTF();
			if (GameScreen.showDebugLog) {
				GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "", text, (byte) 1, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 [b ok][U text]: a plain reply: ok 1 a banner, 0 a notice.
	 */
	public final void handleReply(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte ok = in.readByte();
			String text = in.readUTF();
			if (ok == 1) {
				showBanner(text);
			} else {
				GameScreen2.showNotice(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Containers: long texts, big data, split and queued commands

	/**
	 * Runs one command as if it had arrived on its own.
	 */
	private static void dispatch(byte type, byte[] payload) {
		ClientPacketHandler.getInstance().handleEvent(new Packet(type, payload));
	}

	/**
	 * -92 / -93 [U title][b n][n x U line]: a long text (news, rules, help) in a list dialog;
	 * -93 is the long form.
	 */
	public final void handleTypedPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			String title = in.readUTF();
			ObjectList lines = new ObjectList();
			short count = in.readShort();
			for (int i = 0; i < count; i++) {
				lines.add(in.readUTF());
			}
			showLines(title, lines, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -39 (long form) [b kind] + 0: [i total] a download starts; 1: [b type][i len][table] a data
	 * table; 2: [s key][i len][PNG] an image; 3: the download is complete.
	 */
	public static void handleDataPacket(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte kind = in.readByte();
			switch (kind) {
			case 0:
				LoadingScreen.setMaxProgress(0, in.readInt());
				break;
			case 1: {
				byte type = in.readByte();
				byte[] data = readBytes(in, in.readInt());
				MathUtils.saveData(dataKey(type), data);
				loadTable(type, new DataInputStream(new ByteArrayInputStream(data)), true);
				LoadingScreen.progress++;
				break;
			}
			case 2: {
				short key = in.readShort();
				SpriteCache.store(key, readBytes(in, in.readInt()));
				LoadingScreen.progress++;
				break;
			}
			default:
				LoadingScreen.state = 3;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -33 [b n][n x (s key, i len, PNG)]: several images at once.
	 */
	public static void receiveRawData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				short key = in.readShort();
				SpriteCache.store(key, readBytes(in, in.readInt()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 23 [b type][table bytes]: a data table for this session only (loaded, not kept).
	 */
	public static void handleRawData(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte type = in.readByte();
			loadTable(type, new DataInputStream(new ByteArrayInputStream(readRest(in))), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -4 [b n][n x (b kind, s id, s x, s y)]: where many creatures are now.
	 */
	public static void loadSnapshot(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				byte kind = in.readByte();
				short id = in.readShort();
				short x = in.readShort();
				short y = in.readShort();
				Creature2 unit;
				if ((unit = Creature2.findBySpriteId(id, kind)) != null && unit != GameScreen.hud) {
					unit.homeX = x;
					unit.homeY = y;
					unit.critRate = x;
					unit.critDamage = y;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 59 [b type][i length]: a command of that type comes in parts (-100) of length bytes in all.
	 */
	public static void readPendingHeader(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			pendingKind = in.readByte();
			pendingLength = in.readInt();
			pendingBytes = new ByteArrayOutputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -100 [rest: bytes]: the next part of the command announced by 59; the last part runs it.
	 */
	public static void readPendingBytes(Packet cmd) {
		try {
			byte[] part = readRest(cmd.getStream());
			if (pendingBytes == null) {
				return;
			}
			pendingBytes.write(part, 0, part.length);
			if (pendingBytes.size() >= pendingLength) {
				byte[] payload = pendingBytes.toByteArray();
				pendingBytes = null;
				dispatch(pendingKind, payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 100 [b n][n x (b type, u16 len, bytes)]: several commands in one frame, run in order.
	 */
	public static void handleMessageQueue(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte count = in.readByte();
			for (int i = 0; i < count; i++) {
				byte type = in.readByte();
				dispatch(type, readBytes(in, in.readUnsignedShort()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 2 [b type][rest: payload]: a command to run once the world is shown (at once when it is).
	 */
	public static void queueCommand(Packet cmd) {
		try {
			DataInputStream in = cmd.getStream();
			byte type = in.readByte();
			byte[] payload = readRest(in);
			if (GameScreen2.scene == GameScreen2.mainView && GameScreen.mapReady) {
				dispatch(type, payload);
			} else {
				queuedCommands.add(new Packet(type, payload));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the commands queued by id 2, oldest first.
	 */
	private static void runQueuedCommands() {
		while (queuedCommands.size() > 0) {
			Packet queued = (Packet) queuedCommands.get(0);
			queuedCommands.removeAt(0);
			ClientPacketHandler.getInstance().handleEvent(queued);
		}
	}
}
