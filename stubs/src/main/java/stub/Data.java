// Stand-in for the game server that can't be had: its fixed world (items, monsters, maps, NPCs,
// quests, skills), the data tables and definitions the client asks for, and blank PNG images.
package stub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stub.Model.Exit;
import stub.Model.ItemT;
import stub.Model.MapT;
import stub.Model.MonT;
import stub.Model.Npc;

final class Data {
	private Data() {}

	/** Version of every data table; raise it when a table changes so that clients fetch it again. */
	static final int VERSION = 6;
	static final int[] TABLE_TYPES = {2, 6, 7, 9, 12, 15, 23, 28, 29};
	static final int INVENTORY_SIZE = 40;
	/** The villages: peaceful maps of the map tables (72), where nobody is attacked (Harbor Town). */
	static final int[] VILLAGES = {0};
	/** The potions the bag opens many at once (sent with -42). */
	static final int[] QUICK_OPEN = {300};
	/** What the shop pays for what the bag sells (sent with -42): a unit of anything but equipment,
	 * and a piece of equipment, 30 + (2 slot + reqLevel / 10 + 1) x PRICE_INCREMENT up to MAX_PRICE. */
	static final int UNIT_PRICE = 10, PRICE_INCREMENT = 20, MAX_PRICE = 200;
	/** How long a fashion piece bought is owned. */
	static final int FASHION_DAYS = 7;

	static boolean village(int map) {
		for (int v : VILLAGES) if (v == map) return true;
		return false;
	}

	static int salePrice(ItemT t, int n) {
		return t.cat == 3 ? Math.min(MAX_PRICE, 30 + (2 * t.slot + t.req / 10 + 1) * PRICE_INCREMENT) : n * UNIT_PRICE;
	}

	// ------------------------------------------------------------------ catalogue

	static final Map<Integer, ItemT> ITEMS = new LinkedHashMap<>();

	private static void item(int code, int cat, int icon, String name, int price, int slot, int atk, int def, int hp,
			int heal, int healMp, int tier, int req) {
		ITEMS.put(code, new ItemT(code, cat, icon, name, price, slot, atk, def, hp, heal, healMp, tier, req));
	}

	static {
		// potions (category 4, table 28): tier 1 heals hp, 2 mana, 3 a scroll back to town, 4 (Game.FLOOR_MAP)
		// the dungeon's floor grid from the bag
		item(1, 4, 1, "Red Potion", 50, -1, 0, 0, 0, 150, 0, 1, 1);
		item(2, 4, 2, "Blue Potion", 60, -1, 0, 0, 0, 0, 80, 2, 1);
		item(3, 4, 3, "Town Scroll", 200, -1, 0, 0, 0, 0, 0, 3, 1);
		item(4, 4, 4, "Floor Map", 300, -1, 0, 0, 0, 0, 0, Game.FLOOR_MAP, 1);
		// mosaic stones and gems (category 4, codes 44-79 in groups of six levels, what the inlay screen
		// takes): three of one level make one of the next on Johny's combine screen (type 4, "Combine
		// Stone"); set into a piece of equipment, they add their stats to it
		item(44, 4, 44, "Mosaic Stone I", 100, -1, 0, 0, 20, 0, 0, 0, 1);
		item(45, 4, 45, "Mosaic Stone II", 400, -1, 0, 0, 50, 0, 0, 0, 1);
		item(50, 4, 50, "Attack Gem", 800, -1, 5, 0, 0, 0, 0, 0, 1);
		item(56, 4, 56, "Guard Gem", 800, -1, 0, 5, 0, 0, 0, 0, 1);
		// sea stones (category 4, codes 221-226, whose rate the socketing and super stone screens name:
		// 226 25 %, the others below 5 %): used up punching a socket or raising a stone set in a piece
		item(221, 4, 221, "Sea Stone", 200, -1, 0, 0, 0, 0, 0, 0, 1);
		item(226, 4, 226, "Great Sea Stone", 1500, -1, 0, 0, 0, 0, 0, 0, 1);
		item(235, 4, 235, "Ornament", 300, -1, 0, 0, 30, 0, 0, 0, 1); // what the decorate screen sets on a piece: its max hp
		// cakes (tier 40: used on a player, c->s -87), which the chat commands ".banhthuong" / ".banhvip" use
		item(704, 4, 704, "Cake", 100, -1, 0, 0, 0, 0, 0, 40, 1);
		item(705, 4, 705, "VIP Cake", 500, -1, 0, 0, 0, 0, 0, 40, 1);
		// a devil fruit (codes 241-270: what both "Upgrade Devil" screens take; its level is the devil level), the
		// explosive that boosts it there, and the charms of the "Enhance Item" screens (323 / 339 type 2, 457 type 19)
		item(241, 4, 241, "Devil Fruit", 2000, -1, 0, 0, 0, 0, 0, 0, 1);
		item(324, 4, 324, "Explosive", 300, -1, 0, 0, 0, 0, 0, 0, 1);
		item(323, 4, 323, "Guard Charm", 500, -1, 0, 0, 0, 0, 0, 0, 1);
		item(339, 4, 339, "Luck Charm", 500, -1, 0, 0, 0, 0, 0, 0, 1);
		item(457, 4, 457, "Star Charm", 1000, -1, 0, 0, 0, 0, 0, 0, 1);
		// a box (tier BOX): one used gives what it holds (Game.BOX_PRIZE); the bag opens many at once
		item(300, 4, 300, "Hat Box", 150, -1, 0, 0, 0, 0, 0, Game.BOX, 1);
		// crew potion (category 8, table 29)
		item(400, 8, 40, "Crew Elixir", 500, -1, 0, 0, 0, 0, 0, 5, 1);
		// equipment (category 3): slot 0 weapon, 1 armour, 2 hat, 3 shoes
		item(100, 3, 100, "Wooden Sword", 300, 0, 8, 0, 0, 0, 0, 0, 1);
		item(101, 3, 101, "Iron Sword", 1500, 0, 20, 0, 0, 0, 0, 0, 3);
		item(110, 3, 110, "Cloth Shirt", 250, 1, 0, 5, 20, 0, 0, 0, 1);
		item(111, 3, 111, "Leather Armor", 1200, 1, 0, 12, 50, 0, 0, 0, 3);
		item(120, 3, 120, "Sun Hat", 200, 2, 0, 2, 30, 0, 0, 0, 1);
		item(130, 3, 130, "Sandals", 150, 3, 0, 2, 10, 0, 0, 0, 1);
		// materials and quest items (category 7; tier: the kind of material, STONE for the upgrade slot)
		item(200, 7, 200, "Boar Hide", 20, -1, 0, 0, 0, 0, 0, 0, 1);
		item(201, 7, 201, "Wolf Fang", 40, -1, 0, 0, 0, 0, 0, 0, 1);
		item(202, 7, 202, "Upgrade Stone", 100, -1, 0, 0, 0, 0, 0, Game.STONE, 1);
		item(203, 7, 203, "Gem Dust", 80, -1, 0, 0, 0, 0, 0, 0, 1);
		item(204, 7, 204, "Ruby", 1000, -1, 0, 0, 0, 0, 0, 0, 1);
		item(232, 7, 232, "Lucky Ticket", 100, -1, 0, 0, 0, 0, 0, 0, 1); // the goods that the chat command ".vxmm" buys
		// fashion pieces (category 103 a hand, 112 a hat; icon the part worn), owned FASHION_DAYS from buying
		item(500, 103, 150, "Pirate Hook", 400, 0, 0, 0, 0, 0, 0, 0, 1);
		item(501, 103, 151, "Golden Saber", 900, 0, 0, 0, 0, 0, 0, 0, 1);
		item(510, 112, 160, "Straw Hat", 300, 2, 0, 0, 0, 0, 0, 0, 1);
		item(511, 112, 161, "Captain Hat", 700, 2, 0, 0, 0, 0, 0, 0, 1);
	}

	/** Skills by id: name, description, type (1 attack, 2 support), mana, cooldown ms, max targets, animation, effect value. */
	static final Object[][] SKILLS = {
		{"Punch", "A plain blow.", 1, 0, 700, 1, 0, 0},
		{"Whirlwind", "Hits up to three foes.", 1, 10, 4000, 3, 1, 0},
		{"First Aid", "Heals the caster.", 2, 15, 6000, 1, 46, 60},
		{"Power Slash", "A strong blow, twice the damage.", 1, 20, 8000, 1, 2, 0},
	};

	static final Map<Integer, MonT> MONSTERS = new LinkedHashMap<>();

	static {
		MONSTERS.put(1, new MonT(1, "Wild Boar", 2, 120, 6, 25, 15, 200, 50));
		MONSTERS.put(2, new MonT(2, "Forest Wolf", 5, 260, 12, 60, 30, 201, 40));
		MONSTERS.put(3, new MonT(3, "Cave Crab", 8, 420, 18, 110, 60, 203, 30));
	}

	static final String[] TITLES = {"", "Rookie", "Pirate", "Captain"};

	// ------------------------------------------------------------------ maps

	static final Map<Integer, MapT> MAPS = new LinkedHashMap<>();
	static final String[] MAP_NAMES = {"Harbor Town", "Green Field"};
	/** Map object types (table 9): imageId, layer, offsetX, offsetY, blocked tiles {dx, dy}. */
	static final int[][][] OBJECT_TYPES = {
		{{1, 1, -12, -48}, {0, 0}},           // 0 tree
		{{2, 1, -36, -60}, {0, 0}, {1, 0}, {-1, 0}}, // 1 house
		{{3, 0, -12, -12}},                   // 2 flowers
	};
	static final int WALL = 31, GRASS = 1, PATH = 2, SAND = 3, WATER = 21;

	static int px(int tile) { return tile * 24 + 12; }

	static {
		MapT town = new MapT(0, 40, 30, 0, px(5), px(15), 0, 1, tiles(40, 30, 0),
				new int[][] {{0, 4, 4}, {0, 10, 4}, {0, 16, 4}, {0, 22, 4}, {0, 28, 4}, {0, 34, 4}, {1, 8, 8},
						{1, 20, 8}, {1, 32, 8}, {2, 6, 20}, {2, 14, 22}, {2, 26, 20}, {0, 4, 26}, {0, 34, 26}});
		town.npcs.add(new Npc(1, "Mai", "Shopkeeper", px(6), px(12), 1, "Fresh goods, fair prices!",
				"talk", "shop", "special", "chest", "market", "sellers", "fashion", "hats"));
		town.npcs.add(new Npc(2, "Captain Reed", "Harbor master", px(12), px(12), 2, "The sea calls, sailor.",
				"talk", "travel:1", "zone", "dungeon", "race", "minigame"));
		town.npcs.add(new Npc(3, "Johny", "Smith", px(18), px(12), 3, "Bring me your gear.",
				"talk", "plain", "upgrade", "super", "plus", "dial", "combine", "join", "gems", "spin", "devil", "enhance",
				"transform", "separate", "socket", "superstone", "split", "decorate"));
		town.npcs.add(new Npc(4, "Lady Luck", "Games and gifts", px(24), px(12), 4, "Feeling lucky today?",
				"talk", "dice", "lucky", "auction", "ruby", "packs", "buypacks", "gift", "book", "limits", "pet"));
		town.npcs.add(new Npc(5, "Master Ko", "Arena and crews", px(30), px(12), 5, "Strength and honour.",
				"talk", "arena", "ranking", "crew", "master", "news", "info", "website", "menu"));
		town.npcs.add(new Npc(7, "Gap", "Skill teacher", px(2), px(12), 7, "Every skill can be learned.", "talk", "learn"));
		town.exits.add(new Exit(px(39), px(15), 1, px(2), px(15)));
		MAPS.put(0, town);

		MapT field = new MapT(1, 50, 30, 1, px(2), px(15), 0, 3, tiles(50, 30, 1),
				new int[][] {{0, 6, 3}, {0, 14, 3}, {0, 30, 3}, {0, 44, 25}, {0, 20, 26}, {2, 10, 18}, {2, 36, 8}});
		field.npcs.add(new Npc(6, "Guard Tom", "Field guard", px(4), px(12), 6, "Mind the wolves further east.",
				"talk", "travel:0", "zone"));
		field.npcs.add(new Npc(8, "Super Boss", "Repeat quests", px(5), px(20), 8, "The boars keep coming back.", "talk"));
		field.exits.add(new Exit(px(0), px(15), 0, px(37), px(15)));
		int[][] spawns = {{1, 10, 8}, {1, 14, 12}, {1, 18, 18}, {1, 22, 9}, {1, 12, 22}, {1, 20, 14},
				{2, 30, 10}, {2, 34, 16}, {2, 40, 12}, {2, 38, 22}, {3, 45, 18}};
		for (int[] s : spawns) field.spawns.add(new int[] {s[0], px(s[1]), px(s[2])});
		MAPS.put(1, field);
	}

	/** Walls around, an opening on the exit side, a path across, some water in the field. */
	private static byte[] tiles(int w, int h, int kind) {
		byte[] t = new byte[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int v = kind == 0 ? ((x * 7 + y * 3) % 11 == 0 ? SAND : GRASS) : ((x + y * 5) % 13 == 0 ? SAND : GRASS);
				if (y >= 14 && y <= 16) v = PATH;
				if (kind == 1 && x >= 24 && x <= 27 && y >= 20 && y <= 25) v = WATER;
				if (y >= 10 && y <= 11 && x >= 1 + 2 * (1 - kind) && x <= 7 + 2 * (1 - kind)) v = WATER; // the harbour boats come in by
				boolean edge = x == 0 || y == 0 || x == w - 1 || y == h - 1;
				boolean gate = y >= 14 && y <= 16 && (kind == 0 ? x == w - 1 : x == 0);
				if (edge && !gate) v = WALL;
				t[y * w + x] = (byte) v;
			}
		return t;
	}

	/** The tiles record of -72: [b width][b height][b tileset][tiles]. */
	static byte[] tilesRecord(MapT m) {
		return new Out().b(m.w).b(m.h).b(m.tileset).raw(m.tiles).bytes();
	}

	/** The objects record of -72: [s n][n x (s type, s tileX, s tileY)][s 0 animations]. */
	static byte[] objectsRecord(MapT m) {
		Out o = new Out().s(m.objects.length);
		for (int[] ob : m.objects) o.s(ob[0]).s(ob[1]).s(ob[2]);
		return o.s(0).bytes();
	}

	/** Tile ranges of tilesets 0 and 1 (first animated tile, first blocked tile). */
	static final byte[] TILE_RANGES = {20, 30, 20, 30};

	// ------------------------------------------------------------------ quests

	/** id, title, kind (3 repeat: open again once handed in), giver npc, next npc, level, dialog, description, hint, task {kind, target, max}, reward {exp, gold, item, count, rubies}, next quest. */
	static final Object[][] QUESTS = {
		null,
		{1, "Boar Trouble", 0, 2, 6, 1, "1Wild boars are eating the crops of Green Field.>0I will deal with them.>1Five of them should do.",
			"Defeat 5 Wild Boars in Green Field (east of town).", "Walk east out of town.", new int[] {1, 1, 5},
			new int[] {150, 300, 1, 5, 5}, 2},
		{2, "Fangs for the Guard", 0, 6, 2, 3, "1Wolves howl every night.>0Leave them to me.>1Three wolves, then see the Captain.",
			"Defeat 3 Forest Wolves in the east of Green Field.", "The wolves roam east of the pond.", new int[] {1, 2, 3},
			new int[] {400, 500, 101, 1, 10}, 0},
		{3, "Boar Hunt", 3, 8, 8, 1, "1Three more boars, as every day.>0I will hunt them.",
			"Defeat 3 Wild Boars in Green Field, as often as you like.", "The boars roam the middle of the field.", new int[] {1, 1, 3},
			new int[] {60, 100, 1, 3, 0}, 0},
	};

	// ------------------------------------------------------------------ tables (-7 / -39 / 23)

	static byte[] table(int type) {
		Out o = new Out();
		switch (type) {
			case 2 -> {
				String[] labels = {"Strength", "Defense", "Vitality", "Intelligence", "Agility", "Attack", "Defense",
						"Max HP", "Max MP", "Critical"};
				o.s(labels.length);
				for (String l : labels) o.u(l).b(0).b(0);
				o.s(VERSION);
			}
			case 6 -> {
				o.s(MAP_NAMES.length);
				for (String n : MAP_NAMES) o.u(n);
				o.s(VERSION);
			}
			case 7 -> {
				String[] labels = {"Wild Boar", "Forest Wolf", "Boar Hide", "Wolf Fang"};
				o.s(labels.length);
				for (String l : labels) o.u(l);
				o.s(VERSION);
			}
			case 9 -> {
				o.s(OBJECT_TYPES.length);
				for (int[][] ob : OBJECT_TYPES) objectType(o, ob);
				o.s(VERSION);
			}
			case 12 -> {
				o.raw(recipes());
				o.s(VERSION);
			}
			case 15 -> {
				o.s(MONSTERS.size());
				for (MonT m : MONSTERS.values()) monsterTemplate(o, m);
				o.s(VERSION);
			}
			case 23 -> {
				Out parts = new Out().s(1).b(0).s(0).s(0).s(24).s(24);
				byte[] p = parts.bytes();
				o.s(VERSION).i(p.length).raw(p);
			}
			case 28, 29 -> {
				List<ItemT> list = new ArrayList<>();
				for (ItemT t : ITEMS.values()) if (t.cat == (type == 28 ? 4 : 8)) list.add(t);
				o.s(list.size());
				for (ItemT t : list) potion(o, t, type == 28);
				o.s(VERSION);
			}
			default -> { return null; }
		}
		return o.bytes();
	}

	/** Table 12 without its version: one recipe row per item level 0..20, no material entries. */
	static byte[] recipes() {
		Out o = new Out().b(21);
		for (int lv = 0; lv <= 20; lv++) o.b(lv).s(0).b(0).i(0).i(0).s(0).s(0).b(0);
		return o.bytes();
	}

	static void objectType(Out o, int[][] ob) {
		o.s(ob[0][0]).b(ob[0][1]).s(ob[0][2]).s(ob[0][3]).b(ob.length - 1);
		for (int i = 1; i < ob.length; i++) o.b(ob[i][0]).b(ob[i][1]);
	}

	static void monsterTemplate(Out o, MonT m) {
		o.s(m.id).u(m.name).s(m.level).s(0).i(m.maxHp).b(0).b(0).b(0).s(m.id);
	}

	static void potion(Out o, ItemT t, boolean withDescCode) {
		o.s(t.code).s(t.icon).u(t.name);
		if (withDescCode) o.s(t.code); else o.u(description(t.code));
		o.i(Math.max(t.heal, t.healMp)).s(0).b(1).b(t.tier).s(t.code).s(0).s(0).u(description(t.code));
	}

	/** Item description texts by code (c->s -44). */
	static String description(int code) {
		ItemT t = ITEMS.get(code);
		if (t == null) return "An unknown thing.";
		if (t.heal > 0) return "Restores " + t.heal + " HP.";
		if (t.healMp > 0) return "Restores " + t.healMp + " MP.";
		if (t.tier == 3) return "Takes you back to Harbor Town.";
		if (t.cat == 4 && t.tier == Game.FLOOR_MAP) return "Opens the dungeon's floors: pick one to go there.";
		if (t.tier == Game.BOX) return "Open it: a " + ITEMS.get(Game.BOX_PRIZE).name + " is inside.";
		if (t.cat == 8) return "A crew potion: your crew fights harder for a while.";
		if (t.cat == 3) return "Attack +" + t.atk + ", defense +" + t.def + ", HP +" + t.hp + ". Sells for " + t.price / 2 + " gold.";
		return t.name + ". Sells for " + t.price / 2 + " gold.";
	}

	/** A definition the client asked for with c->s 48 [kind][id], or null. */
	static byte[] definition(int kind, int id) {
		Out o = new Out();
		switch (kind) {
			case 1 -> { MonT m = MONSTERS.get(id); if (m == null) return null; monsterTemplate(o, m); }
			case 4 -> { ItemT t = ITEMS.get(id); if (t == null || t.cat != 4) return null; potion(o, t, true); }
			case 96 -> o.b(id).u(id >= 0 && id < TITLES.length ? TITLES[id] : "Title " + id);
			case 98 -> { if (id < 0 || id >= OBJECT_TYPES.length) return null; o.s(id); objectType(o, OBJECT_TYPES[id]); }
			case 100 -> { o.b(4); for (int k = 0; k < 4; k++) { byte[] p = arrow(k); o.i(p.length).raw(p); } }
			default -> { return null; }
		}
		return o.bytes();
	}

	// ------------------------------------------------------------------ images

	/** Effect sheet sizes (ids of keys 24000 + id / 25000 + id): id:width:height, frames stacked. */
	private static final String EFFECT_SIZES = ""
			+ "0:14:56 1:80:160 2:53:116 3:30:200 4:20:80 5:80:200 6:38:152 7:68:128 8:40:188 9:63:84 10:40:188 "
			+ "11:40:200 12:15:60 13:24:96 14:55:220 15:55:220 16:55:220 17:55:220 18:20:84 19:50:216 20:10:40 "
			+ "21:20:84 22:70:200 23:24:96 24:15:960 25:80:160 26:40:160 27:24:128 28:46:200 29:28:120 30:38:152 "
			+ "31:70:280 32:90:225 33:62:168 34:62:256 35:34:108 36:28:112 37:31:296 38:100:240 39:53:112 40:63:80 "
			+ "41:40:160 42:53:192 43:84:440 44:25:60 45:80:100 46:70:400 47:41:56 48:12:44 49:70:280 50:48:192 "
			+ "51:9:36 52:5:20 53:9:36 54:5:20 55:32:120 56:28:60 57:42:200 58:40:108 59:23:92 60:15:60 61:24:120 "
			+ "62:48:136 63:71:240 64:50:180 65:59:260 66:30:55 67:6:25 68:28:176 69:14:192 70:52:240 71:64:160 "
			+ "72:32:240 73:20:80 74:60:296 75:82:100 76:32:280 77:64:300 78:44:140 79:25:100 80:30:60 81:24:96 "
			+ "82:30:120 83:14:56 84:64:160 85:34:136 86:32:316 87:70:175 88:32:280 89:28:176 90:26:76 92:128:126 "
			+ "93:64:192 95:32:108 96:56:79 97:56:124 98:78:280 99:32:128 100:15:80 101:40:188 102:35:76 103:35:76 "
			+ "104:32:120 105:5:20 106:28:112 107:50:216 108:38:160 109:32:128 110:5:20 111:40:120 112:20:56 "
			+ "113:32:160 114:21:56 115:34:108 116:38:212 117:38:88 118:62:256 120:50:100 121:32:128 124:27:88 "
			+ "125:60:176 126:45:180 128:16:64 129:40:320 130:48:156 131:20:40 132:60:140 133:36:176 134:30:168 "
			+ "135:20:80 136:16:48 137:75:260 138:62:256 139:10:40 140:70:280 141:50:216 142:10:40 143:38:152 "
			+ "144:37:220 145:80:320 146:96:96 147:48:48 148:104:340 149:73:292 150:66:280 151:20:60 152:25:84 "
			+ "154:20:60 160:9:56 162:10:80 165:27:200 166:50:240 167:78:88 168:112:276 169:52:240 171:153:336 "
			+ "172:60:172 173:70:168 174:80:160 175:13:44 176:6:25 177:48:224 178:70:260 179:54:100 180:32:252 "
			+ "181:47:252 182:56:320 183:20:216 184:111:280 185:55:100 186:19:88 187:20:80 188:9:64 189:37:248 "
			+ "190:30:120 191:60:68 192:25:100 193:25:60 194:96:34 195:40:108 196:15:60 197:15:40 198:40:160 "
			+ "199:30:64 200:54:280 201:64:200 202:80:92 203:33:96 204:7:28 205:20:80 206:20:80 207:14:56 "
			+ "208:50:228 209:32:184 210:63:300 211:35:88 212:33:96 213:15:60 214:8:32 215:60:140 216:18:72 "
			+ "217:39:72 218:64:256 219:47:28 220:18:36 221:10:20 223:19:60 224:44:140 225:24:128 226:26:33 "
			+ "227:20:40 228:24:60 229:24:60 230:24:60 231:32:80 232:47:56 233:32:56 234:24:60 235:24:60 236:24:60 "
			+ "237:24:60 238:30:292 239:38:88 240:60:73 241:80:54 242:98:56 243:72:156 244:40:111 245:50:63 "
			+ "246:98:84 247:49:112 248:40:60 249:42:76 250:57:228 251:52:84 252:62:256 254:30:160 255:84:150 "
			+ "256:80:160 257:15:204 258:35:112 259:30:56 260:108:54 261:61:132 262:20:60 265:20:216 266:160:200 "
			+ "267:46:212 268:24:128 269:24:40 270:80:188 271:260:240 272:50:96 273:48:96 274:46:222 275:35:100 "
			+ "276:90:200 278:70:280 279:70:280 280:100:148 281:29:200 282:64:300 283:22:112 284:70:280 "
			+ "285:111:360 286:50:400 287:76:108 288:30:120 289:120:180 290:120:240 291:47:192 292:78:96 293:50:56 "
			+ "294:114:171 295:34:96 296:36:252 297:83:188 298:48:144 299:52:52 300:160:75 301:160:96 302:32:512 "
			+ "303:49:100 304:10:28 305:16:48 306:76:66 307:8:30 308:43:120 309:156:280 310:73:236 311:149:716 "
			+ "312:121:308 314:96:156 315:154:162 316:44:188 317:90:200 318:35:100 319:32:280 320:62:176 "
			+ "321:104:210 322:32:240 323:92:256 324:70:200 325:32:124 326:52:78 327:76:198 328:38:108 329:56:124 "
			+ "330:46:196 332:111:360 333:55:100 334:75:168 335:160:160 336:148:90 351:35:248 352:52:60 353:9:28 "
			+ "354:40:188 355:9:40 356:40:320 357:200:200 358:51:88 359:64:256 360:32:160 361:32:160 362:32:160 "
			+ "363:32:160 364:32:160 365:32:160 366:15:80 367:35:56 368:56:368 369:37:236 370:14:64 381:64:140 "
			+ "382:116:240 385:15:108 386:12:88 387:24:960 388:16:28 389:22:22 390:44:110 391:28:52 392:101:176 "
			+ "393:110:440 394:126:164 395:69:128 396:20:80 399:61:64 400:32:96 401:46:84 402:32:128 403:32:64 "
			+ "404:32:96 405:32:96 406:42:136 407:104:199 408:32:128 409:32:128 410:32:96 411:32:96 412:64:300 "
			+ "413:91:292 414:32:256 415:32:96 416:32:128 417:32:96 418:32:192 419:32:64 420:70:280 421:100:148 "
			+ "422:32:280 423:32:240 424:32:96 425:32:160 426:32:64 427:32:128 428:32:32 429:32:128 430:32:128 "
			+ "431:32:64 432:46:84";
	private static final Map<Integer, int[]> EFFECTS = new HashMap<>();

	static {
		for (String e : EFFECT_SIZES.trim().split("\\s+")) {
			String[] p = e.split(":");
			EFFECTS.put(Integer.parseInt(p[0]), new int[] {Integer.parseInt(p[1]), Integer.parseInt(p[2])});
		}
	}

	private static final Map<String, byte[]> PNG_CACHE = new HashMap<>();

	/**
	 * The blank PNG for SpriteCache key: map tile sheets (keys -(kind*128 + id + 1), kind 20 / 70)
	 * are 240 x 240 with one flat colour per 24 px tile (tile t at ((t/10)*24, (t%10)*24)); effect
	 * sheets have the frame geometry of the table above; 8004 and 8000 (a boat's hull) are brown; other keys are
	 * transparent blanks.
	 */
	static synchronized byte[] image(int key) {
		int w = 48, h = 96, fill = 0;
		boolean tiles = false;
		if (key < 0) {
			int k = -key - 1, kind = k / 128;
			if (kind == 20 || kind == 70) { w = 240; h = 240; tiles = true; }
			else { w = 24; h = 24; }
		} else if (key >= 24000 && key < 26000) {
			int[] s = EFFECTS.get(key % 1000);
			w = s != null ? s[0] : 64; h = s != null ? s[1] : 256;
		} else if (key >= 10000 && key < 11000) { w = 16; h = 16; }
		else if (key == 8004 || key == 8000) { w = 56; h = 14; fill = 0xFF8B5A2B; } // a boat's hull (the hero's boat parts are 4..7, a boat's own 0..3), brown to be seen
		else if (key >= 2000 && key < 5000 || key >= 6000 && key < 10000 || key >= 20000 && key < 23000) { w = 24; h = 24; }
		String ck = w + "x" + h + (tiles ? "t" : "");
		byte[] p = PNG_CACHE.get(ck);
		if (p == null) {
			p = tiles ? tileSheet() : png(w, h, fill);
			PNG_CACHE.put(ck, p);
		}
		return p;
	}

	private static byte[] tileSheet() {
		int[] argb = new int[240 * 240];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++) {
				int t = (x / 24) * 10 + y / 24 + 1; // tile id drawn in this cell
				int c = t >= 30 ? 0xFF6E6E6E : t >= 20 ? 0xFF3C78D2 : t == PATH ? 0xFFC8A064 : t == SAND ? 0xFFE6D296 : 0xFF5AAA46;
				if (x % 24 == 0 || y % 24 == 0) c = (c & 0xFEFEFE) >> 1 | 0xFF000000;
				argb[y * 240 + x] = c;
			}
		return encode(240, 240, argb);
	}

	/** A race key's image, 24 x 24: a dark arrow (key 0 left, 1 up, 2 right, 3 down) on a pale square. */
	static byte[] arrow(int key) {
		int[] px = new int[24 * 24];
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++) {
				int along = key == 0 ? x : key == 1 ? y : key == 2 ? 23 - x : 23 - y, across = key % 2 == 0 ? y : x;
				px[y * 24 + x] = along >= 5 && along <= 18 && Math.abs(across - 12) <= (along - 5) / 2 ? 0xFF202020 : 0x60FFFFFF;
			}
		return encode(24, 24, px);
	}

	/** A PNG of w x h pixels all of one ARGB colour (0 = transparent). */
	static byte[] png(int w, int h, int argb) {
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, argb);
		return encode(w, h, px);
	}

	/** Minimal PNG encoder: 8-bit RGBA, no filter. */
	static byte[] encode(int w, int h, int[] argb) {
		byte[] raw = new byte[h * (1 + w * 4)];
		int p = 0;
		for (int y = 0; y < h; y++) {
			raw[p++] = 0;
			for (int x = 0; x < w; x++) {
				int c = argb[y * w + x];
				raw[p++] = (byte) (c >> 16); raw[p++] = (byte) (c >> 8); raw[p++] = (byte) c; raw[p++] = (byte) (c >>> 24);
			}
		}
		Deflater def = new Deflater(9);
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!def.finished()) z.write(buf, 0, def.deflate(buf));
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", new Out().i(w).i(h).b(8).b(6).b(0).b(0).b(0).bytes());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes();
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(new Out().i(data.length).bytes());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(new Out().i((int) crc.getValue()).bytes());
	}
}
