// Stand-in for the game server that can't be had: the plain in-memory state it keeps (accounts,
// characters, items, map instances, monsters, ground items, parties, crews, trades, notices ...).
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
	private Model() {}

	static final class Account {
		final String user;
		String pass;
		final boolean guest;
		final List<Ch> chars = new ArrayList<>();
		/** When the account last left the world (for resuming after a dropped connection). */
		long leftWorldAt;
		Ch lastChar;
		Account(String user, String pass, boolean guest) { this.user = user; this.pass = pass; this.guest = guest; }
	}

	/** A character. Positions are pixels. */
	static final class Ch {
		final int id;
		final Account acc;
		String name;
		final int kind;
		int level = 1, hp, mp, gold = 500, pp = 5, sp = 1, ruby = 0, energy = 3;
		long exp;
		short head, hand, face, body, leg, hair;
		int map = 0, zone = 0, x, y;
		boolean dead, newChar = true, pk;
		byte lock;
		final int[] stats = {5, 5, 5, 5, 5};
		final int[] breakLimit = new int[5];
		final List<Item> inv = new ArrayList<>(), chest = new ArrayList<>();
		final Item[] worn = new Item[8];
		final Map<Integer, Integer> skills = new LinkedHashMap<>();
		final Map<Integer, int[]> quests = new LinkedHashMap<>(); // questId -> {state, progress...}
		final Set<Integer> friends = new LinkedHashSet<>(), disciples = new LinkedHashSet<>(), gifts = new LinkedHashSet<>();
		final Set<Integer> milestones = new LinkedHashSet<>(), questsDone = new LinkedHashSet<>();
		/** Look without equipment: head, hand, face, body, leg, hair. */
		final short[] base = new short[6];
		int masterId = -1;
		/** Fashion pieces owned (code -> when they run out) and those worn over the gear. */
		final Map<Integer, Long> fashion = new LinkedHashMap<>();
		final Set<Integer> dressed = new LinkedHashSet<>();
		/** The pet's sprite, -1 none (it follows its owner: -30 sub 4). */
		int pet = -1;
		Crew crew;
		int crewRole, donated; // donated: the gold given to the crew (the member card's donation)
		Party party;
		int hpPct = 30, mpPct = 30, potionOrder = 0;
		Session sess;
		Ch(int id, Account acc, String name, int kind) { this.id = id; this.acc = acc; this.name = name; this.kind = kind; }

		int maxHp() { int v = 100 + level * 20 + stats[2] * 10; for (Item w : worn) if (w != null) v += w.t.hp + w.stones(2); return v; }
		int maxMp() { return 50 + level * 5 + stats[3] * 5; }
		int atk() { int v = 10 + level * 3 + stats[0] * 2; for (Item w : worn) if (w != null) v += w.t.atk + w.level * 3 + w.stones(0); return v; }
		int def() { int v = level + stats[1]; for (Item w : worn) if (w != null) v += w.t.def + w.level * 2 + w.stones(1); return v; }
		/** The bonus stats added to the hero's (-82, table 2 types): attack 2 for each other member of his party, defense 2 for each level of his crew. */
		int partyBonus() { return party != null ? 2 * (party.members.size() - 1) : 0; }
		int crewBonus() { return crew != null ? 2 * crew.level : 0; }
		long expNext() { return level * 100L; }
		boolean online() { return sess != null && sess.ch == this; }
	}

	/** Item template: what every item of one code shares. */
	static final class ItemT {
		final int code, cat, icon, price, slot, atk, def, hp, heal, healMp, tier, req;
		final String name;
		ItemT(int code, int cat, int icon, String name, int price, int slot, int atk, int def, int hp, int heal, int healMp, int tier, int req) {
			this.code = code; this.cat = cat; this.icon = icon; this.name = name; this.price = price; this.slot = slot;
			this.atk = atk; this.def = def; this.hp = hp; this.heal = heal; this.healMp = healMp; this.tier = tier; this.req = req;
		}
		boolean stacks() { return cat != 3; }
	}

	/** An item held somewhere. Equipment has its own code (one per piece); stackables use the template code. */
	static final class Item {
		final ItemT t;
		final int code;
		int count, level;
		/** A fashion piece in a shop: the days that buying it gives, 0 once owned. */
		int days;
		final List<Integer> gems = new ArrayList<>();
		/** Equipment: the sockets punched into it (its stones fill them), and the ornament it is decorated with (0 none). */
		int sockets, ornament;
		Item(ItemT t, int code, int count) { this.t = t; this.code = code; this.count = count; }
		String name() { return t.name; }
		/** What the stones set in it and its ornament add: k 0 attack, 1 defense, 2 max hp. */
		int stones(int k) { int v = ornament > 0 ? stat(ornament, k) : 0; for (int g : gems) v += stat(g, k); return v; }
		static int stat(int code, int k) { ItemT s = Data.ITEMS.get(code); return k == 0 ? s.atk : k == 1 ? s.def : s.hp; }
	}

	static final class MonT {
		final int id, level, maxHp, atk, exp, gold, drop, dropPct;
		final String name;
		MonT(int id, String name, int level, int maxHp, int atk, int exp, int gold, int drop, int dropPct) {
			this.id = id; this.name = name; this.level = level; this.maxHp = maxHp; this.atk = atk; this.exp = exp;
			this.gold = gold; this.drop = drop; this.dropPct = dropPct;
		}
	}

	static final class Mon {
		final int id, homeX, homeY;
		final MonT t;
		int x, y, hp;
		boolean dead;
		long respawnAt, nextHit, nextMove;
		Ch target;
		Mon(int id, MonT t, int x, int y) { this.id = id; this.t = t; this.x = homeX = x; this.y = homeY = y; this.hp = t.maxHp; }
	}

	static final class Npc {
		final int id, x, y, sprite;
		final String name, desc, greeting;
		final String[] options; // menu codes, see Game.npcAction
		Npc(int id, String name, String desc, int x, int y, int sprite, String greeting, String... options) {
			this.id = id; this.name = name; this.desc = desc; this.x = x; this.y = y; this.sprite = sprite;
			this.greeting = greeting; this.options = options;
		}
	}

	/** A map exit: standing within 24 px of (x, y) takes the player to map toMap at (toX, toY). */
	record Exit(int x, int y, int toMap, int toX, int toY) {}

	/** Map template. */
	static final class MapT {
		final int id, w, h, tileset, spawnX, spawnY, pathMode, level;
		final byte[] tiles;
		final int[][] objects; // {typeId, tileX, tileY}
		final List<Npc> npcs = new ArrayList<>();
		final List<Exit> exits = new ArrayList<>();
		final List<int[]> spawns = new ArrayList<>(); // {templateId, x, y}
		MapT(int id, int w, int h, int tileset, int spawnX, int spawnY, int pathMode, int level, byte[] tiles, int[][] objects) {
			this.id = id; this.w = w; this.h = h; this.tileset = tileset; this.spawnX = spawnX; this.spawnY = spawnY;
			this.pathMode = pathMode; this.level = level; this.tiles = tiles; this.objects = objects;
		}
	}

	/** An item or gold lying on the ground of one instance. kind 3 item, 4 gold. */
	static final class Ground {
		final int id, kind, x, y, gold;
		final Item item;
		final long expires;
		/** Who threw it away ("" for none): the auto-loot of every client passes it over. */
		String owner = "";
		Ground(int id, int kind, Item item, int gold, int x, int y, long expires) {
			this.id = id; this.kind = kind; this.item = item; this.gold = gold; this.x = x; this.y = y; this.expires = expires;
		}
		String name() { return item != null ? item.name() : gold + " gold"; }
		int icon() { return item != null ? item.t.icon : 10; }
	}

	/** One zone of one map: its players, monsters and ground items. */
	static final class Inst {
		final MapT m;
		final int zone;
		final List<Session> players = new ArrayList<>();
		final Map<Integer, Mon> mons = new LinkedHashMap<>();
		final Map<Integer, Ground> ground = new LinkedHashMap<>();
		Inst(MapT m, int zone) { this.m = m; this.zone = zone; }
	}

	static final class Party {
		final List<Ch> members = new ArrayList<>();
		final Set<Integer> invited = new LinkedHashSet<>();
		Ch leader() { return members.get(0); }
	}

	static final class Crew {
		final int id;
		String name, announcement = "Welcome aboard!";
		final Map<Integer, Ch> members = new LinkedHashMap<>();
		int level = 1, exp, gold, emblem = 1;
		final int[] donations = new int[2]; // the gold given to each uniform (the client's two item slots)
		final List<Item> storage = new ArrayList<>();
		final List<Integer> flags = new ArrayList<>(List.of(1)); // the badges won, which may fly as its flag (emblem, -1 none)
		Crew(int id, String name) { this.id = id; this.name = name; }
		Ch captain() { for (Ch c : members.values()) if (c.crewRole == 0) return c; return null; }
	}

	/** A trade between two online characters: what each offers and its state (0 open, 1 locked, 2 confirmed). */
	static final class Trade {
		final Ch a, b;
		final Map<Ch, List<Item>> items = new HashMap<>();
		final Map<Ch, Integer> money = new HashMap<>(), state = new HashMap<>();
		Trade(Ch a, Ch b) {
			this.a = a; this.b = b;
			for (Ch c : new Ch[] {a, b}) { items.put(c, new ArrayList<>()); money.put(c, 0); state.put(c, 0); }
		}
		Ch other(Ch c) { return c == a ? b : a; }
	}

	/** A pending question to a character (friend, party, crew, master, trade, PvP); kind names it. */
	static final class Notice {
		final int id, type;
		final String kind, text;
		final Ch from, to;
		final int amount;
		Notice(int id, int type, String kind, Ch from, Ch to, String text, int amount) {
			this.id = id; this.type = type; this.kind = kind; this.from = from; this.to = to; this.text = text; this.amount = amount;
		}
	}

	/** An auction lot. */
	static final class Lot {
		final int id;
		final Item item;
		int bid, bidder = -1;
		long endsAt;
		/** How long the lot runs; a lot that ends without a bid starts again for as long. */
		final long duration;
		Lot(int id, Item item, int bid, long duration) {
			this.id = id; this.item = item; this.bid = bid; this.duration = duration; this.endsAt = System.currentTimeMillis() + duration;
		}
	}

	/** A market offer: an item a player put up for sale. */
	static final class Offer {
		final int id, price;
		final Ch seller;
		final Item item;
		Offer(int id, Ch seller, Item item, int price) { this.id = id; this.seller = seller; this.item = item; this.price = price; }
	}
}
