// Stand-in for the game server that can't be had: what it does with each client -> server command
// (PROTOCOL.md section 6), on the state of Model, answering with the commands of Replies.
package stub;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stub.Model.Account;
import stub.Model.Ch;
import stub.Model.Crew;
import stub.Model.Exit;
import stub.Model.Ground;
import stub.Model.Inst;
import stub.Model.Item;
import stub.Model.ItemT;
import stub.Model.Lot;
import stub.Model.MapT;
import stub.Model.Mon;
import stub.Model.Notice;
import stub.Model.Npc;
import stub.Model.Offer;
import stub.Model.Party;
import stub.Model.Trade;
import stub.Out.Frame;

import static stub.Replies.*;

final class Game {
	private Game() {}

	static final Object LOCK = new Object();
	static final Random RND = new Random();
	static final Map<String, Account> accounts = new HashMap<>();
	static final Map<Integer, Ch> chars = new LinkedHashMap<>();
	static final List<Session> sessions = new ArrayList<>();
	static final Map<String, Inst> insts = new HashMap<>();
	static final Map<Integer, Notice> notices = new HashMap<>();
	static final Map<String, Integer> noticeIds = new HashMap<>(); // one notice id per sender, addressee and kind, as the client keeps one event row per name and type with its first id
	static final Map<Integer, Crew> crews = new LinkedHashMap<>();
	static final Map<Integer, Lot> lots = new LinkedHashMap<>();
	static final List<Offer> offers = new ArrayList<>();
	static final Map<Ch, Ch> duels = new HashMap<>();
	static final Map<Ch, Long> duelEnds = new HashMap<>();
	static final Map<Ch, Integer> duelHits = new HashMap<>(); // the score: hits landed in the duel
	static final Map<Ch, Integer> duelBets = new HashMap<>(); // the gold the loser of a duel pays
	static final Map<Ch, int[]> duelFrom = new HashMap<>(); // {map, zone, x, y} left for a duel agreed in a village
	static final Map<Ch, Ch> arenaPairs = new HashMap<>(); // paired by the arena, not yet fighting
	static final Set<Ch> arenaReady = new HashSet<>();
	static Ch arenaWaiting;
	static int nextChar = 1000, nextCode = 5000, nextGround = 1, nextNotice = 1, nextCrew = 1, nextOffer = 1, nextLot = 1, guests;
	static long diceEnds;
	static int tai, xiu, lastSide = -1;
	static int[] lastDice;
	static final Map<Ch, int[]> bets = new HashMap<>(); // {side, amount}

	static final int PLAYER_MENU = 3000, BET_MENU = 3001, CONFIRM_BASE = 4000, CREW_MENU = 2003, MARKET_MENU = 2004;

	static {
		Account test = new Account("test", "123456", false);
		accounts.put("test", test);
		Ch hero = newChar(test, "Hero", 1, 10, 11);
		hero.level = 5;
		hero.newChar = false; // has played before: no tutorial
		hero.gold = 20000;
		hero.ruby = 12;
		put(hero.inv, newItem(Data.ITEMS.get(200), 12)); // materials for the join screen
		put(hero.inv, newItem(Data.ITEMS.get(44), 6)); // stones for the combine screen
		put(hero.inv, newItem(Data.ITEMS.get(111), 1)).level = 2; // a piece for the super upgrade
		put(hero.inv, newItem(Data.ITEMS.get(400), 3)); // crew potions for the crew-badge spin
		put(hero.inv, newItem(Data.ITEMS.get(704), 3)); // cakes for the chat commands ".banhthuong" / ".banhvip"
		put(hero.inv, newItem(Data.ITEMS.get(705), 3));
		put(hero.inv, newItem(Data.ITEMS.get(4), 2)); // floor maps: the floor grid from the bag
		put(hero.inv, newItem(Data.ITEMS.get(241), 2)); // devil fruits and explosives for Johny's "Upgrade Devil", charms for his "Enhance Item"
		put(hero.inv, newItem(Data.ITEMS.get(324), 3));
		for (int charm : new int[] {323, 339, 457}) put(hero.inv, newItem(Data.ITEMS.get(charm), 1));
		put(hero.inv, newItem(Data.ITEMS.get(221), 3)); // sea stones and ornaments for the socketing, super stone and decorate screens
		put(hero.inv, newItem(Data.ITEMS.get(226), 5));
		put(hero.inv, newItem(Data.ITEMS.get(235), 2));
		put(hero.inv, newItem(Data.ITEMS.get(300), 30)); // boxes the bag opens many at once
		put(hero.inv, newItem(Data.ITEMS.get(101), 1)).sockets = Game.MAX_SOCKETS; // the enhance screen shows its charm slot for it
		hero.hp = hero.maxHp();
		hero.mp = hero.maxMp();
		accounts.put("demo", new Account("demo", "demo", false));
		newLot(101, 600000);
		newLot(111, 300000);
		newLot(202, 20000); // a quick lot
		diceEnds = System.currentTimeMillis() + 45000;
	}

	// ------------------------------------------------------------------ plumbing

	/** Reads a payload as DataInputStream does. */
	static final class In {
		final DataInputStream d;
		In(byte[] b) { d = new DataInputStream(new ByteArrayInputStream(b)); }
		int b() throws IOException { return d.readByte(); }
		int s() throws IOException { return d.readShort(); }
		int i() throws IOException { return d.readInt(); }
		String u() throws IOException { return d.readUTF(); }
		int left() throws IOException { return d.available(); }
	}

	static void handle(Session s, int type, byte[] payload) {
		synchronized (LOCK) {
			if (!sessions.contains(s)) sessions.add(s);
			try {
				if (StubServer.verbose) StubServer.log(s, "<- " + type + " " + hex(payload));
				if (!dispatch(s, type, new In(payload))) {
					StubServer.log(s, "unknown command " + type + " (" + payload.length + " bytes: " + hex(payload) + "), ignored");
				}
			} catch (Exception e) {
				StubServer.log(s, "command " + type + " " + hex(payload) + " failed: " + e);
				if (StubServer.verbose) e.printStackTrace();
			}
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length && i < 48; i++) sb.append(String.format("%02x", b[i]));
		return b.length > 48 ? sb + "..." : sb.toString();
	}

	static void send(Session s, Frame f) { if (s != null) s.send(f); }
	static void send(Ch c, Frame f) { if (c != null && c.online()) c.sess.send(f); }
	static void hint(Session s, String text) { send(s, handleTextNotice(text)); }
	static void notice(Session s, String text) { send(s, handleServerNotice(text)); }
	static void answer(Session s, boolean ok, String text) { send(s, handleDialogResponse(ok, text)); }
	static void log(Session s, String text) { StubServer.log(s, text); }

	static Inst inst(int map, int zone) {
		return insts.computeIfAbsent(map + ":" + zone, k -> {
			MapT m = Data.MAPS.get(map);
			Inst in = new Inst(m, zone);
			int id = 1;
			for (int[] sp : m.spawns) { in.mons.put(id, new Mon(id, Data.MONSTERS.get(sp[0]), sp[1], sp[2])); id++; }
			return in;
		});
	}

	static Inst instOf(Ch c) { return inst(c.map, c.zone); }

	static void toMap(Inst in, Frame f, Session except) { for (Session p : in.players) if (p != except) p.send(f); }

	static List<Ch> playersOf(Inst in, Session except) {
		List<Ch> l = new ArrayList<>();
		for (Session p : in.players) if (p != except && p.ch != null) l.add(p.ch);
		return l;
	}

	static Ch online(int id) { Ch c = chars.get(id); return c != null && c.online() ? c : null; }

	static Ch byName(String name) {
		for (Ch c : chars.values()) if (c.name.equalsIgnoreCase(name.trim())) return c;
		return null;
	}

	static int dist(int x1, int y1, int x2, int y2) { return (int) Math.hypot(x1 - x2, y1 - y2); }

	/** Opens a server menu (-20) whose choices run the given action codes. */
	static void menu(Session s, int actionId, String title, String[] labels, String[] codes) {
		s.menus.put(actionId, codes);
		send(s, handleMenuItems(actionId, 0, title, List.of(labels)));
	}

	// ------------------------------------------------------------------ items

	static Item find(List<Item> list, int cat, int code) {
		for (Item it : list) if (it.t.cat == cat && it.code == code) return it;
		return null;
	}

	static Item findCode(List<Item> list, int code) {
		for (Item it : list) if (it.code == code) return it;
		return null;
	}

	static Item newItem(ItemT t, int count) { return t.stacks() ? new Item(t, t.code, count) : new Item(t, nextCode++, 1); }

	static boolean bagFull(Ch c, ItemT t) { return c.inv.size() >= Data.INVENTORY_SIZE && (!t.stacks() || find(c.inv, t.cat, t.code) == null); }

	/** Puts an item (or a stack) into a list, merging stacks; returns the entry that holds it now. */
	static Item put(List<Item> list, Item it) {
		if (it.t.stacks()) {
			Item old = find(list, it.t.cat, it.t.code);
			if (old != null) { old.count += it.count; return old; }
		}
		list.add(it);
		return it;
	}

	/** Gives count of item code to c and announces it (32). */
	static void give(Ch c, int code, int count) {
		ItemT t = Data.ITEMS.get(code);
		List<Item> changed = new ArrayList<>();
		if (t.stacks()) changed.add(put(c.inv, new Item(t, t.code, count)));
		else for (int k = 0; k < count; k++) changed.add(put(c.inv, newItem(t, 1)));
		send(c, loadInventoryItems(changed));
	}

	/** Takes n of an inventory entry and announces its new count (54). */
	static void take(Ch c, Item it, int n) {
		it.count -= n;
		if (it.count <= 0) c.inv.remove(it);
		send(c, handleInventoryUpdate(it));
	}

	static void setGold(Ch c, int gold) { c.gold = gold; send(c, handleGoldUpdate(c)); }

	// ------------------------------------------------------------------ the commands

	static boolean dispatch(Session s, int type, In in) throws IOException {
		Ch c = s.ch;
		switch (type) {
			// log-in, account, characters, data
			case -2 -> login(s, in.b(), in.u(), in.u(), in);
			case 61 -> login(s, 0, in.u(), in.u(), null);
			case -103 -> { List<String> t = new ArrayList<>(); while (in.left() > 0) t.add(in.u()); form(s, t); }
			case -58 -> { in.s(); int n = in.b(); List<String> t = new ArrayList<>(); for (int k = 0; k < n; k++) t.add(in.u()); form(s, t); }
			case -26 -> { s.form = "register"; form(s, List.of(in.u(), in.u())); }
			case -68 -> changePassword(s, in.u(), in.u());
			case -8 -> createChar(s, in.u(), in.b(), in.s(), in.s());
			case -16 -> charOrParty(s, in.b(), in.s());
			case -9 -> chooseChar(s, in.s());
			case -53 -> { if (in.b() == 3 && s.pendingChoice >= 0 && s.ch == null) enterWorld(s, chars.get(s.pendingChoice)); }
			case -7 -> { int t = in.b(); byte[] d = Data.table(t); if (d != null) send(s, handleDataUpdate(t, d)); else log(s, "no table " + t); }
			case -6 -> send(s, checkDataVersions(Data.TABLE_TYPES, Data.VERSION));
			case -38 -> download(s);
			case 48 -> { int k = in.b(), id = in.s(); byte[] d = Data.definition(k, id); if (d != null) send(s, handleDataBlock(k, d)); else log(s, "no definition " + k + "/" + id); }
			case 22 -> send(s, handleEquipmentSlots(in.s()));
			case 74 -> { in.b(); int key = in.s(); send(s, readResourcePacket(key, Data.image(key))); }
			case -44 -> { int code = in.s(); send(s, handleBlobData(code, Data.description(code))); }
			case -105 -> monsterName(s, in.s());
			case -5 -> { Ch t = chars.get(in.s()); if (t != null) send(s, readCharInfo(false, t)); }
			// everything below needs the world
			default -> {
				if (c == null) {
					log(s, "command " + type + " outside the world (or unknown), ignored");
					return true;
				}
				return world(s, c, type, in);
			}
		}
		return true;
	}

	static boolean world(Session s, Ch c, int type, In in) throws IOException {
		switch (type) {
			case 1 -> move(s, c, in.s(), in.s());
			case 2, 20 -> { int sk = in.s(), kind = in.b(), n = in.b(); int[] ids = new int[n]; for (int k = 0; k < n; k++) ids[k] = in.s(); strike(s, c, type, sk, kind, ids); }
			case -13 -> interact(s, c, in.s(), false);
			case 4 -> interact(s, c, in.s(), true);
			case -20 -> { int id = in.s(); in.b(); int idx = in.b(); choose(s, s.menus.get(id), idx); }
			case 60 -> choose(s, s.dialogChoices, in.b());
			case 69 -> pick(s, c, in.s(), in.b(), in.b());
			case 47, -71 -> revive(s, c);
			case -22 -> pickUp(s, c, in.s());
			case -19 -> pickUp(s, c, in.s());
			case 12 -> useItem(s, c, in.s(), in.b(), false);
			case 41 -> { int code = in.s(); useItem(s, c, code, 4, true); }
			case -11 -> equip(s, c, in.s(), in.b());
			case -32 -> chest(s, c, in.b(), in.s(), in.b(), in.i());
			case 45 -> sellOrThrow(s, c, in.b(), in.s(), in.b(), in.s());
			case -95 -> crewStorageOrFlag(s, c, in);
			case 44 -> craftAction(s, c, in.b(), in.b(), in.s(), in.b(), in.s());
			case -18 -> { int t = in.b(), code = in.s(), qty = in.s(); buy(s, c, t, code, qty); }
			case 9 -> hint(s, in.b() == 1 ? "Items are used at once when bought." : "Bought items go to the bag.");
			case -25 -> { int mode = in.b(); int id = (mode == 0 || mode == 2 || mode == 4 || mode == 6) ? in.s() : -1; market(s, c, mode, id); }
			case 59 -> marketAction(s, c, in.b(), in.s());
			case -89 -> { int sub = in.b(), id = in.s(); if (sub == 1 || sub == 2) { if (!answerNotice(s, id, true)) buyOffer(s, c, id); } else if (sub == 4 || sub == 6) { if (!answerNotice(s, id, true)) hint(s, "That request is no longer valid."); } else answerNotice(s, id, false); }
			case -29 -> listAction(s, c, in.b(), in.i());
			case -36 -> removeFriend(s, c, in.i());
			case -49 -> trade(s, c, in);
			case -21 -> { in.b(); Ch t = online(in.s()); if (t != null) ask(t, "trade", 4, c, c.name + " wants to trade with you.", 0); }
			case -52 -> crew(s, c, in);
			case -46 -> { int to = in.b(); String t = in.u(); if (to == 0) partyChat(c, t); else crewChat(c, t); } // [0] the party, [1] the crew
			case -108 -> master(s, c, in);
			case -91 -> auction(s, c, in.b(), in.left() > 0 ? in.b() : -1);
			case 80 -> dice(s, c, in);
			case 43 -> raceResult(s, c, in.b());
			case 75 -> { in.b(); raceKey(s, c, in.b()); }
			case -107 -> lucky(s, c, in.b());
			case 82 -> arena(s, c, in.b());
			case -74 -> { in.b(); arena(s, c, 1); }
			case 101 -> notices(s, in);
			case -30 -> { in.b(); int lt = in.b(), page = in.b(); ranking(s, lt, Math.max(0, page)); }
			case 14 -> { int pt = in.b(); if (in.b() == 1) bookCombine(s, c); book(s, c, pt); }
			case -23 -> quest(s, c, in.b(), in.s());
			case 49 -> { in.b(); claimGift(s, c, in.s()); }
			case 79 -> { int sub = in.b(), v = in.s(); if (sub == 0) breakLimit(s, c, v); else if (sub == 1) send(s, handleJourneyMapUpdate(c)); else if (sub == 2) upgradeFruit(s, c, v, false); else if (sub == 3) combineFruit(s, c, v); else addToSlots(s, c, findCode(c.inv, v), 1); }
			case 23 -> { in.b(); int z = in.b(); if (z < 0 || z > 2) notice(s, "Zones 0 to 2 only."); else place(s, c, c.map, z, c.x, c.y); }
			case -72 -> { in.b(); floor(s, c, in.b() + 1); } // [0][cell of the floor grid, 0-based]
			case -97 -> { int sub = in.b(), rubies = in.s(); if (sub == 0) topUp(s, rubies); else ruby(s, c, rubies); }
			case -96 -> { in.b(); pack(s, c, in.b(), 0); }
			case -90 -> { in.b(); pack(s, c, in.b(), 2000); }
			case -48 -> { int sub = in.b(), code = in.s(), put = in.b(); if (sub == 15) spin(s, c); else if (sub >= 9 && sub <= 13) function(s, sub); else upgrade(s, c, -48, sub, code, put, 1); }
			case -94, 66 -> { int sub = in.b(), code = in.s(), put = in.b(); upgrade(s, c, type, sub, code, put, in.b()); }
			case -67 -> { in.b(); int sub = in.b(), code = in.s(), cat = in.b(), n = in.s(), extra = in.left() >= 2 ? in.s() : -1; if (!craft(s, c, sub, code, cat, extra)) combine(s, c, sub, code, cat, n); }
			case -77 -> { int t = in.b(), a = in.s(), b = (t == 2 || t == 3) ? in.s() : -1; pair(s, c, a, b); }
			case -50 -> { int screen = in.b(), sub = in.b(), code = in.s(); in.b(); join(s, c, screen, sub, code, in.s()); }
			case -87 -> { int code = in.s(), target = in.s(); useOn(s, c, code, target); }
			case 17 -> chat(s, c, in.u());
			case 68 -> log(s, "68 (\"super\") noted");
			case 18 -> whisper(s, c, in.u(), in.u());
			case -42 -> { Ch t = byName(in.u()); if (t != null && t.online()) send(s, readCharInfo(true, t)); else answer(s, false, "Nobody online by that name."); }
			case 6 -> pk(s, c, in.b() != 0);
			case 46 -> { Set<Integer> ids = new HashSet<>(); while (in.left() >= 2) ids.add(in.s()); syncPlayers(s, c, ids); }
			case 51 -> { in.b(); c.hpPct = in.b(); c.mpPct = in.b(); send(s, handleMiscUpdate(c)); }
			case -63 -> { int step = in.b(); if (step >= 0 && step < 3) send(s, handleTutorialStep(step + 1, 2)); }
			case -45 -> send(s, handleGoldUpdate(c));
			case -43 -> send(s, handleInventoryLoad(Data.INVENTORY_SIZE, c.inv));
			case -17 -> addSkillPoints(s, c, in.s(), in.s());
			case -37 -> addStatPoints(s, c, in.b(), in.s());
			case -35 -> { in.b(); playerMenu(s, c, in.s()); }
			case 34 -> action(s, "party:" + in.s()); // the player menu's party invite
			case -82 -> challenge(s, c, in.s());
			case -70 -> { send(s, updateStats(statLines(c))); send(s, handleStatAdd(c)); }
			case 77 -> { send(s, handleFriendListUpdateList(friends(c))); if (c.crew != null) send(s, handleGuildUpdateMembers(c.crew.name, c.crew.members.values())); }
			case 54, -85, -84, 0, 30 -> { } // keep-alive, key while paused, NPC poll, current stage, save: nothing to answer
			case -51, -33, -28, -55, -62, -65, 37, -86, 63 -> log(s, "command " + type + " has no job the stand-in knows of, ignored");
			default -> { return false; }
		}
		return true;
	}

	// ------------------------------------------------------------------ log-in and characters

	static void login(Session s, int mode, String user, String pass, In rest) throws IOException {
		int slot = -1;
		if (rest != null) { rest.b(); rest.u(); rest.b(); slot = rest.b(); }
		user = user.trim();
		Account a;
		if (mode == 1) {
			boolean fresh = user.isEmpty();
			if (fresh) {
				do { user = "guest" + (++guests); } while (accounts.containsKey(user.toLowerCase()));
			}
			a = accounts.get(user.toLowerCase());
			if (a == null) { // a new guest, or one this stand-in forgot when it restarted
				a = new Account(user, "", true);
				accounts.put(user.toLowerCase(), a);
				fresh = true;
			} else if (!a.guest && s.acc != a) {
				send(s, handleLoginFailed("Account " + user + " needs its password."));
				return;
			}
			if (fresh) send(s, saveLoginName(a.user));
		} else {
			a = accounts.get(user.toLowerCase());
			if (a == null) {
				send(s, handleLoginFailed("There is no account " + user + ". Fill in the form to register it."));
				s.form = "register";
				send(s, handleServerList("Register", new String[] {"User name", "Password"}, new String[] {user, pass}));
				return;
			}
			if (!a.pass.equals(pass)) {
				send(s, handleLoginFailed("Wrong password."));
				return;
			}
		}
		for (Session o : new ArrayList<>(sessions)) {
			if (o != s && o.acc == a) {
				leaveWorld(o);
				o.send(resetConnection());
				o.close();
				sessions.remove(o);
			}
		}
		boolean again = s.acc == a && s.ch != null;
		s.acc = a;
		send(s, handleLoginSuccess());
		log(s, "logged in as " + a.user + (again ? " (again, in the world)" : ""));
		if (again) return;
		send(s, checkDataVersions(Data.TABLE_TYPES, Data.VERSION));
		if (slot >= 0 && a.lastChar != null && a.chars.contains(a.lastChar) && System.currentTimeMillis() - a.leftWorldAt < 120000) {
			enterWorld(s, a.lastChar); // a dropped connection comes back into the world
		} else {
			send(s, loadCharacterList(a.chars));
		}
	}

	/** A form from -58 came back (-103, or -58 from a PopupDialog). */
	static void form(Session s, List<String> texts) {
		String purpose = s.form == null ? "register" : s.form;
		s.form = null;
		String t0 = texts.size() > 0 ? texts.get(0).trim() : "", t1 = texts.size() > 1 ? texts.get(1) : "";
		switch (purpose) {
			case "crew" -> { s.form = "crew"; if (s.ch != null) createCrew(s, s.ch, t0); } // open until the crew is founded
			default -> {
				if (t0.length() < 3 || t1.length() < 3) {
					send(s, handleConnectResult(false, "User name and password need 3 characters or more."));
					s.form = "register";
				} else if (accounts.containsKey(t0.toLowerCase())) {
					send(s, handleConnectResult(false, "The name " + t0 + " is taken."));
					s.form = "register";
				} else {
					accounts.put(t0.toLowerCase(), new Account(t0, t1, false));
					send(s, handleConnectResult(true, "Account " + t0 + " created. You can log in now."));
					log(s, "registered " + t0);
				}
			}
		}
	}

	static void changePassword(Session s, String old, String neu) {
		if (s.acc == null || !s.acc.pass.equals(old)) send(s, handleConnectResult(false, "Wrong password."));
		else { s.acc.pass = neu; send(s, handleConnectResult(true, "Password changed.")); }
	}

	static Ch newChar(Account a, String name, int kind, int head, int hand) {
		Ch c = new Ch(nextChar++, a, name, kind);
		short[] b = c.base;
		b[0] = (short) (head >= 0 ? head : kind * 10);
		b[1] = (short) (hand >= 0 ? hand : kind * 10 + 1);
		b[2] = (short) (20 + kind);
		b[3] = (short) (30 + kind);
		b[4] = (short) (40 + kind);
		b[5] = (short) (50 + kind);
		look(c);
		MapT m = Data.MAPS.get(0);
		c.x = m.spawnX;
		c.y = m.spawnY;
		c.hp = c.maxHp();
		c.mp = c.maxMp();
		c.skills.put(0, 1);
		c.skills.put(1, 1);
		c.skills.put(2, 1);
		c.skills.put(3, -1);
		c.quests.put(1, new int[] {0, 0});
		c.quests.put(3, new int[] {0, 0});
		for (int[] g : new int[][] {{1, 5}, {2, 3}, {3, 1}, {100, 1}, {110, 1}, {202, 2}, {50, 1}}) {
			ItemT t = Data.ITEMS.get(g[0]);
			put(c.inv, newItem(t, g[1]));
		}
		a.chars.add(c);
		chars.put(c.id, c);
		return c;
	}

	/** The parts the character shows: its base look with worn equipment over it. */
	static void look(Ch c) {
		c.head = c.base[0]; c.hand = c.base[1]; c.face = c.base[2]; c.body = c.base[3]; c.leg = c.base[4]; c.hair = c.base[5];
		for (Item w : c.worn) {
			if (w == null) continue;
			switch (w.t.slot) {
				case 0 -> c.hand = (short) w.t.icon;
				case 1 -> c.body = (short) w.t.icon;
				case 2 -> c.head = (short) w.t.icon;
				case 3 -> c.leg = (short) w.t.icon;
				default -> { }
			}
		}
		for (int code : c.dressed) { // fashion pieces over the gear, while owned
			ItemT t = Data.ITEMS.get(code);
			if (c.fashion.getOrDefault(code, 0L) < System.currentTimeMillis()) continue;
			if (t.slot == 0) c.hand = (short) t.icon; else c.head = (short) t.icon;
		}
	}

	static void createChar(Session s, String name, int kind, int head, int hand) {
		if (s.acc == null) return;
		if (s.ch != null) { hint(s, "Leave the world to create a character."); return; }
		name = name.trim();
		if (name.length() < 2 || name.length() > 12) { notice(s, "A name has 2 to 12 characters."); return; }
		if (byName(name) != null) { notice(s, "The name " + name + " is taken."); return; }
		if (s.acc.chars.size() >= 3) { notice(s, "An account holds 3 characters at most."); return; }
		Ch c = newChar(s.acc, name, kind < 1 || kind > 5 ? 1 : kind, head, hand);
		log(s, "created character " + c.name + " (" + c.id + ")");
		send(s, loadCharacterList(s.acc.chars));
	}

	static void charOrParty(Session s, int sub, int id) {
		switch (sub) {
			case 0, 1 -> {
				if (s.acc == null) return;
				Ch c = chars.get(id);
				if (c == null || c.acc != s.acc || c == s.ch) { notice(s, "That character cannot be changed now."); return; }
				if (sub == 0) { s.acc.chars.remove(c); chars.remove(id); if (s.acc.lastChar == c) s.acc.lastChar = null; leaveCrew(c, null); }
				else c.lock = 0;
				send(s, loadCharacterList(s.acc.chars));
			}
			case 2 -> { if (s.ch != null) partyRemove(s.ch, chars.get(id)); }
			case 3 -> { if (s.ch != null) partyDisband(s.ch); }
			default -> log(s, "-16 sub " + sub + " unknown");
		}
	}

	static void chooseChar(Session s, int id) {
		Ch c = chars.get(id);
		if (s.acc == null || c == null || c.acc != s.acc) { notice(s, "No such character."); return; }
		if (c.lock == 1) { notice(s, "This character is locked."); return; }
		s.pendingChoice = id;
	}

	static void download(Session s) {
		send(s, handleDataPacketStart(Data.TABLE_TYPES.length + 2));
		for (int t : Data.TABLE_TYPES) send(s, handleDataPacketTable(t, Data.table(t)));
		for (int key : new int[] {-(20 * 128 + 1), -(70 * 128 + 1)}) send(s, handleDataPacketImage(key, Data.image(key)));
		send(s, handleDataPacketDone());
	}

	static void monsterName(Session s, int id) {
		if (s.ch == null) return;
		Mon m = instOf(s.ch).mons.get(id);
		if (m != null) send(s, handleIdName(id, m.t.name)); // as its quests name it: the auto repeat quest finds it so
	}

	// ------------------------------------------------------------------ the world

	static void enterWorld(Session s, Ch c) {
		if (c == null) return;
		if (c.sess != null && c.sess != s) { leaveWorld(c.sess); c.sess.send(resetConnection()); c.sess.close(); }
		s.pendingChoice = -1;
		s.ch = c;
		c.sess = s;
		s.acc.lastChar = c;
		log(s, "enters the world");
		if (!s.tablesSent) {
			send(s, readTableData(Data.TILE_RANGES, Data.VILLAGES, new int[0][]));
			s.tablesSent = true;
		}
		if (c.dead) { c.dead = false; c.hp = c.maxHp(); }
		send(s, loadMainCharacter(c));
		place(s, c, c.map, c.zone, c.x, c.y);
		send(s, handleInventoryLoad(Data.INVENTORY_SIZE, c.inv));
		send(s, handleGoldUpdate(c));
		for (int k = 0; k < c.worn.length; k++) if (c.worn[k] != null) send(s, setEquipSlot(k, c.worn[k]));
		send(s, readSkillGroups(c));
		send(s, handleTaskUpdate(0, questRecords(c)));
		send(s, updateStats(statLines(c)));
		sendBonus(c);
		send(s, handleStatAdd(c));
		send(s, handleStatsUpdate(Math.min(127, c.level / 5), c.ruby, 0, 0));
		send(s, updateXp(c));
		send(s, handleFriendListUpdateList(friends(c)));
		if (c.party != null) for (Ch m : c.party.members) send(m, loadPlayerList(c.party.members));
		send(s, handleCharacterInfo(c));
		send(s, skipByte(false));
		send(s, handleSystemMessage(1, "Welcome, " + c.name + "! (stand-in server)"));
		if (c.newChar) { c.newChar = false; send(s, handleTutorialStep(18, 0)); } // guide or skip
		for (int f : c.friends) send(online(f), receiveSystemMessage(c.name + " is online."));
	}

	/** Puts c on map / zone at x, y: the map kind, the map, its exits, NPCs, monsters, players, ground items. */
	static void place(Session s, Ch c, int map, int zone, int x, int y) {
		Inst old = null;
		for (Inst i : insts.values()) if (i.players.contains(s)) old = i;
		if (old != null) { old.players.remove(s); toMap(old, removeEntity(0, c.id), s); if (c.pet >= 0) toMap(old, removeEntity(10, c.id), s); }
		for (Mon m : old != null ? old.mons.values() : List.<Mon>of()) if (m.target == c) m.target = null;
		MapT m = Data.MAPS.get(map);
		c.map = map; c.zone = zone; c.x = x; c.y = y;
		s.chestOpen = false;
		Inst in = inst(map, zone);
		send(s, setMapBounds(m.pathMode, m.level, true, 0, 0, zone > 0 ? List.of("Zone " + zone) : List.of()));
		send(s, handleMapData(map, x, y, Data.tilesRecord(m), Data.objectsRecord(m)));
		send(s, updateMapObjects(m.exits));
		send(s, handleEntityList(m.npcs));
		List<Mon> alive = new ArrayList<>();
		for (Mon mo : in.mons.values()) if (!mo.dead) alive.add(mo);
		send(s, spawnMonsters(alive));
		List<Ch> others = playersOf(in, s);
		send(s, handleMapObjects(others));
		for (Ch o : others) if (o.pk) send(s, handleFlagUpdate(0, o.id, 2));
		for (Ch o : others) if (o.pet >= 0) send(s, handleSpecialPacketPet(o));
		send(s, handleObjectList(in.ground.values()));
		in.players.add(s);
		toMap(in, handleMapObjects(List.of(c)), s);
		if (c.pet >= 0) toMap(in, handleSpecialPacketPet(c), null);
		if (c.pk) toMap(in, handleFlagUpdate(0, c.id, 2), null);
		send(s, handleSettings(new int[][] {{0, c.pk ? 1 : 0}}));
	}

	static void leaveWorld(Session s) {
		Ch c = s.ch;
		if (c == null) return;
		Inst in = instOf(c);
		in.players.remove(s);
		toMap(in, removeEntity(0, c.id), s);
		if (c.pet >= 0) toMap(in, removeEntity(10, c.id), s);
		for (Mon m : in.mons.values()) if (m.target == c) m.target = null;
		if (s.trade != null) endTrade(s.trade, false, c.name + " left.");
		endDuel(c, null);
		if (arenaWaiting == c) arenaWaiting = null;
		c.sess = null;
		s.ch = null;
		s.acc.leftWorldAt = System.currentTimeMillis();
		if (c.party != null) for (Ch m : c.party.members) send(m, loadPlayerList(c.party.members));
		log(s, c.name + " left the world");
	}

	static void disconnected(Session s) {
		synchronized (LOCK) {
			leaveWorld(s);
			sessions.remove(s);
		}
	}

	static void move(Session s, Ch c, int x, int y) {
		if (c.dead || c.x == x && c.y == y) return; // a report of where he stands (as after landing, while the others see his boat come) moves nobody
		c.x = x;
		c.y = y;
		Inst in = instOf(c);
		toMap(in, updatePosition(c), s);
		for (Exit e : in.m.exits) {
			if (Math.abs(x - e.x()) <= 24 && Math.abs(y - e.y()) <= 24) {
				log(s, "takes the exit to map " + e.toMap());
				place(s, c, e.toMap(), 0, e.toX(), e.toY());
				return;
			}
		}
	}

	static void chat(Session s, Ch c, String text) {
		Inst in = instOf(c);
		toMap(in, showCharacterChat(c.id, text), s);
		toMap(in, handleChatPacket(0, c.name, text), s);
	}

	static void whisper(Session s, Ch c, String to, String text) {
		Ch t = byName(to);
		if (t == null || !t.online()) send(s, handleChatPacket(1, "", to + " is not online."));
		else send(t, receiveChatMessage(c.name, text));
	}

	static void syncPlayers(Session s, Ch c, Set<Integer> known) {
		Inst in = instOf(c);
		List<Ch> missing = new ArrayList<>();
		Set<Integer> here = new HashSet<>();
		for (Ch o : playersOf(in, s)) { here.add(o.id); if (!known.contains(o.id)) missing.add(o); }
		if (!missing.isEmpty()) send(s, handleMapObjects(missing));
		for (int id : known) if (id != c.id && !here.contains(id)) send(s, removeEntity(0, id));
	}

	static void pk(Session s, Ch c, boolean on) {
		c.pk = on;
		send(s, handleSetting(0, on ? 1 : 0));
		Inst in = instOf(c);
		toMap(in, handleFlagUpdate(0, c.id, on ? 2 : -1), null); // the hero's own flag too: it decides whom he may hit
		toMap(in, handleEntityStatus(0, c.id, on, false, false), null);
		hint(s, on ? "PK mode on: other PK players may attack you outside town." : "PK mode off.");
	}

	// ------------------------------------------------------------------ fights

	static int[][] statLines(Ch c) {
		return new int[][] {{0, c.stats[0]}, {1, c.stats[1]}, {2, c.stats[2]}, {3, c.stats[3]}, {4, c.stats[4]},
				{5, c.atk()}, {6, c.def()}, {7, c.maxHp()}, {8, c.maxMp()}, {9, 5 + c.stats[4]}};
	}

	/** -82 to c: his bonus lines (attack from the party, defense from the crew; none when 0). */
	static void sendBonus(Ch c) {
		List<int[]> l = new ArrayList<>();
		if (c.partyBonus() != 0) l.add(new int[] {5, c.partyBonus()});
		if (c.crewBonus() != 0) l.add(new int[] {6, c.crewBonus()});
		send(c, handleStatBoosts(l.toArray(new int[0][])));
	}

	static boolean canHit(Ch a, Ch b) { return a != b && (duels.get(a) == b || a.pk && b.pk && a.map != 0); }

	/** c->s 2 (skill) and 20 (plain strike): [s skill][b kind][b n][n x s id]. */
	static void strike(Session s, Ch c, int type, int skillId, int kind, int[] ids) {
		if (c.dead) return;
		Inst in = instOf(c);
		if (skillId < 0 || skillId >= Data.SKILLS.length || c.skills.getOrDefault(skillId, -1) < 0) skillId = 0; // the basic hit
		Object[] sk = Data.SKILLS[skillId];
		int level = c.skills.get(skillId), mana = (Integer) sk[3];
		c.mp = Math.max(0, c.mp - mana);
		if ((Integer) sk[2] == 2) { // support: heals the caster
			int heal = (Integer) sk[7] + level * 20;
			c.hp = Math.min(c.maxHp(), c.hp + heal);
			toMap(in, handleEffectUpdate(0, c.id, (Integer) sk[6], 1000), null);
			toMap(in, handleHpChange(c), null);
			return;
		}
		double mult = skillId == 3 ? 2.0 : skillId == 1 ? 0.8 : 1.0;
		List<int[]> targets = new ArrayList<>();
		List<Mon> killed = new ArrayList<>();
		List<Ch> downed = new ArrayList<>();
		for (int id : ids) {
			int dmg = (int) ((c.atk() + c.partyBonus()) * mult * (0.8 + RND.nextDouble() * 0.4));
			boolean crit = RND.nextInt(100) < 5 + c.stats[4];
			if (crit) dmg = dmg * 3 / 2;
			if (kind == 1) {
				Mon m = in.mons.get(id);
				if (m == null || m.dead || dist(c.x, c.y, m.x, m.y) > 300) continue;
				m.hp = Math.max(0, m.hp - dmg);
				targets.add(new int[] {1, id, dmg, m.hp, crit ? 1 : 0});
				if (m.target != c) { m.target = c; m.nextHit = System.currentTimeMillis() + 1200; toMap(in, updateTarget(m, 0, c.id), null); }
				if (m.hp <= 0) killed.add(m);
			} else if (kind == 0) {
				Ch o = online(id);
				if (o == null || o.dead || instOf(o) != in || !canHit(c, o)) continue;
				dmg = Math.max(1, dmg - (o.def() + o.crewBonus()) / 2);
				o.hp = Math.max(0, o.hp - dmg);
				targets.add(new int[] {0, id, dmg, o.hp, crit ? 1 : 0});
				if (duels.get(c) == o) duelHits.merge(c, 1, Integer::sum);
				if (o.hp <= 0) downed.add(o);
			}
		}
		toMap(in, handleSkillCast(0, c.id, c.x, c.y, skillId, level, targets), null);
		if (kind == 0 && duels.containsKey(c) && !targets.isEmpty()) duelTimer(c);
		for (Mon m : killed) killMonster(in, m, c);
		for (Ch o : downed) playerDown(in, o, 0, c.id, c);
	}

	static void killMonster(Inst in, Mon m, Ch killer) {
		m.dead = true;
		m.target = null;
		m.respawnAt = System.currentTimeMillis() + 8000;
		toMap(in, handleUnitRemove(1, m.id, 0, killer.id), null);
		gainExp(killer, m.t.exp);
		dropGround(in, new Ground(nextGround(), 4, null, m.t.gold + RND.nextInt(m.t.gold + 1), m.x + 10, m.y + 6, System.currentTimeMillis() + 60000), m.x, m.y);
		if (RND.nextInt(100) < m.t.dropPct) {
			Item it = newItem(Data.ITEMS.get(m.t.drop), 1);
			dropGround(in, new Ground(nextGround(), 3, it, 0, m.x - 12, m.y + 4, System.currentTimeMillis() + 60000), m.x, m.y);
		}
		if (RND.nextInt(100) < 5) { killer.ruby++; send(killer, handleGoldUpdate(killer)); send(killer, handleTextNotice("You found a ruby! (" + killer.ruby + ")")); }
		if (killer.crew != null) killer.crew.exp += m.t.exp / 5;
		for (var e : killer.quests.entrySet()) {
			Object[] q = Data.QUESTS[e.getKey()];
			int[] task = (int[]) q[9], st = e.getValue();
			if (st[0] == 1 && task[0] == 1 && task[1] == m.t.id) {
				st[1] = Math.min(task[2], st[1] + 1);
				if (st[1] >= task[2]) {
					st[0] = 2;
					send(killer, handleSystemMessage(1, "Quest \"" + q[1] + "\" done: see " + npcName((Integer) q[4]) + "."));
				}
				send(killer, handleTaskUpdate(1, List.of(questRecord(killer, e.getKey()))));
			}
		}
	}

	static int nextGround() { nextGround = nextGround % 30000 + 1; return nextGround; }

	static void dropGround(Inst in, Ground g, int fromX, int fromY) {
		in.ground.put(g.id, g);
		toMap(in, handleItemDrop(g, fromX, fromY), null);
	}

	static void gainExp(Ch c, int exp) {
		c.exp += exp;
		boolean up = false;
		while (c.exp >= c.expNext()) { c.exp -= c.expNext(); c.level++; c.pp += 5; c.sp += 1; up = true; }
		send(c, updateXp(c));
		if (up) {
			c.hp = c.maxHp();
			c.mp = c.maxMp();
			send(c, handleStatAdd(c));
			send(c, updateStats(statLines(c)));
			Inst in = instOf(c);
			toMap(in, handleHpChange(c), null);
			toMap(in, handleCharStats(0, c.id, c.level, 0), c.sess);
			send(c, handleSystemMessage(1, "Level " + c.level + "! +5 potential points, +1 skill point."));
		}
	}

	static void playerDown(Inst in, Ch c, int killerKind, int killerId, Ch killerCh) {
		c.dead = true;
		c.hp = 0;
		toMap(in, handleUnitRemove(0, c.id, killerKind, killerId), null);
		for (Mon m : in.mons.values()) if (m.target == c) { m.target = null; toMap(in, updateTarget(m, 0, -1), null); }
		send(c, handleSystemMessage(1, "You were defeated. Revive to go on."));
		if (killerCh != null) endDuel(c, killerCh);
	}

	static void revive(Session s, Ch c) {
		if (!c.dead) { hint(s, "You are alive."); return; }
		c.dead = false;
		c.hp = c.maxHp();
		c.mp = c.maxMp();
		MapT m = Data.MAPS.get(c.map);
		c.x = m.spawnX;
		c.y = m.spawnY;
		send(s, handleStateUpdate(c));
		Inst in = instOf(c);
		toMap(in, handleMapObjects(List.of(c)), s); // his record anew: the others' clients make him up again (addCreature) where he stands
		if (c.pk) toMap(in, handleFlagUpdate(0, c.id, 2), s);
	}

	static void addSkillPoints(Session s, Ch c, int grade, int points) {
		int id = grade >= 1000 ? grade - 1000 : grade;
		if (!c.skills.containsKey(id) || points <= 0) return;
		points = Math.min(points, c.sp);
		if (points == 0) { hint(s, "No skill points left."); return; }
		int lv = Math.max(0, c.skills.get(id)) + points;
		c.skills.put(id, lv);
		c.sp -= points;
		send(s, updateSkillXp(id, lv, 0));
		send(s, handleStatAdd(c));
		if (lv == points) send(s, readSkillGroups(c)); // newly learned
	}

	static void addStatPoints(Session s, Ch c, int stat, int n) {
		if (stat < 0 || stat >= c.stats.length || n <= 0) return;
		int limit = 80 + c.breakLimit[stat] * 10;
		n = Math.min(Math.min(n, c.pp), limit - c.stats[stat]);
		if (n <= 0) { hint(s, "No points left, or the stat is at its limit."); return; }
		c.stats[stat] += n;
		c.pp -= n;
		send(s, handleStatAdd(c));
		send(s, updateStats(statLines(c)));
		toMap(instOf(c), handleHpChange(c), null);
	}

	static void breakLimit(Session s, Ch c, int stat) {
		if (stat < 0 || stat >= c.stats.length) return;
		if (c.energy <= 0) { hint(s, "No energy left to break limits."); return; }
		c.energy--;
		c.breakLimit[stat]++;
		send(s, handleJourneyMapUpdate(c));
	}

	/** Every 250 ms: monsters come back and hit back, ground items rot, dice rolls, lots without a bid start again, duels time out, crossings land. */
	static void tick() {
		synchronized (LOCK) {
			long now = System.currentTimeMillis();
			for (Inst in : insts.values()) {
				for (Mon m : in.mons.values()) {
					if (m.dead) {
						if (now >= m.respawnAt) {
							m.dead = false; m.hp = m.t.maxHp; m.x = m.homeX; m.y = m.homeY;
							toMap(in, spawnMonsters(List.of(m)), null);
						}
						continue;
					}
					Ch t = m.target;
					if (t == null) continue;
					if (!t.online() || t.dead || instOf(t) != in || dist(m.x, m.y, t.x, t.y) > 320) {
						m.target = null;
						toMap(in, updateTarget(m, 0, -1), null);
						continue;
					}
					if (dist(m.x, m.y, t.x, t.y) > 40) {
						if (now < m.nextMove) continue;
						m.nextMove = now + 500;
						double a = Math.atan2(t.y - m.y, t.x - m.x);
						m.x += (int) (Math.cos(a) * 32);
						m.y += (int) (Math.sin(a) * 32);
						toMap(in, handleMove(1, m.id, m.x, m.y, t.x < m.x ? 0 : 2), null);
					} else if (now >= m.nextHit) {
						m.nextHit = now + 2000;
						int dmg = Math.max(1, (int) (m.t.atk * (0.8 + RND.nextDouble() * 0.4)) - (t.def() + t.crewBonus()) / 3);
						t.hp = Math.max(0, t.hp - dmg);
						List<int[]> hit = new ArrayList<>();
						hit.add(new int[] {0, t.id, dmg, t.hp, 0});
						toMap(in, handleSkillCast(1, m.id, m.x, m.y, 0, 1, hit), null);
						if (t.hp <= 0) playerDown(in, t, 1, m.id, null);
					}
				}
				for (Iterator<Ground> it = in.ground.values().iterator(); it.hasNext(); ) {
					Ground g = it.next();
					if (now >= g.expires) { it.remove(); toMap(in, removeEntity(g.kind, g.id), null); }
				}
			}
			if (now >= diceEnds) rollDice(now);
			for (Lot l : lots.values()) {
				if (now < l.endsAt || l.bidder >= 0) continue; // a lot with a bid waits for its winner to take it
				l.endsAt = now + l.duration;
				for (Session x : sessions) if (x.ch != null) x.send(handleBagItemListBid(l, now));
			}
			for (Ch c : new ArrayList<>(duelEnds.keySet())) if (duelEnds.containsKey(c) && now >= duelEnds.get(c)) endDuel(c, null);
			for (Session x : new ArrayList<>(sessions)) {
				if (x.crossTo < 0 || now < x.crossEnds) continue;
				MapT m = Data.MAPS.get(x.crossTo);
				x.crossTo = -1;
				if (x.ch == null) continue;
				send(x, handleZoneUpdateRaceClose());
				sail(x, x.ch, m);
			}
		}
	}

	// ------------------------------------------------------------------ NPCs, menus, dialogs

	static String npcName(int id) {
		for (MapT m : Data.MAPS.values()) for (Npc n : m.npcs) if (n.id == id) return n.name;
		return "someone";
	}

	static final Map<String, String> LABELS = new HashMap<>();

	static {
		for (String kv : ("talk=Talk;shop=Shop;special=Special goods;chest=Storage chest;market=Market;sellers=Market sellers;fashion=Fashion weapons;hats=Fashion hats;zone=Change zone;"
				+ "dungeon=Dungeon floors;race=Key race;minigame=Boat race;upgrade=Upgrade fashion;super=Super upgrade;combine=Combine;"
				+ "plain=Upgrade;plus=Upgrade +;dial=Upgrade DIAL;"
				+ "transform=Transform;separate=Separate Stone;socket=Item socketing;superstone=Super stone;split=Split Item;decorate=Decorate;"
				+ "join=Join items;gems=Gems;spin=Prize spin;dice=Dice: over / under;lucky=Lucky wheel;auction=Auction;"
				+ "ruby=Ruby milestones;packs=Free pack;buypacks=Buy packs;gift=Daily gift;book=Collection book;"
				+ "limits=Break limits;arena=Arena;ranking=Ranking;crew=Crew;master=Master & disciple;news=News;"
				+ "info=Server info;website=Website;menu=Main menu;pet=Pet;learn=Learn a skill").split(";")) LABELS.put(kv.split("=")[0], kv.split("=")[1]);
	}

	static String label(String code) {
		String[] p = code.split(":");
		return p[0].equals("travel") ? "Sail to " + Data.MAP_NAMES[Integer.parseInt(p[1])] : LABELS.getOrDefault(p[0], code);
	}

	/** -13 / 4 [s id]: an NPC (its menu, or what it says), or another player (the player menu). */
	static void interact(Session s, Ch c, int id, boolean talk) {
		Inst in = instOf(c);
		Npc npc = null;
		for (Npc n : in.m.npcs) if (n.id == id) npc = n;
		if (npc == null) {
			if (chars.containsKey(id)) playerMenu(s, c, id);
			return;
		}
		if (talk) { npcAction(s, c, npc, "talk"); return; }
		String[] codes = npc.options.clone();
		String[] labels = new String[codes.length];
		for (int k = 0; k < codes.length; k++) { labels[k] = label(codes[k]); codes[k] = "npc:" + npc.id + ":" + codes[k]; }
		s.menus.put(npc.id, codes);
		send(s, handleNpcMenu(npc.id, npc.name + ": " + npc.greeting, List.of(labels)));
	}

	static String talkText(Npc n, Ch c) {
		for (var e : c.quests.entrySet()) {
			Object[] q = Data.QUESTS[e.getKey()];
			if ((Integer) q[3] == n.id && e.getValue()[0] == 0) return "I have a task for you: " + q[1] + ". Open my details to hear it.";
			if ((Integer) q[4] == n.id && e.getValue()[0] == 2) return "You did it! Open my details to claim your reward.";
		}
		return n.greeting + " " + switch (n.id) {
			case 1 -> "Potions keep you alive out there.";
			case 2 -> "Green Field lies east of the town gate.";
			case 3 -> "An Upgrade Stone and some gold make your gear better.";
			case 4 -> "Rubies drop from monsters now and then.";
			case 5 -> "Find a rival in the arena, or join a crew.";
			case 7 -> "I teach the next skill of your class.";
			default -> "Stay safe.";
		};
	}

	/** A choice in a menu or dialog: runs its action code. */
	static void choose(Session s, String[] codes, int index) {
		if (codes == null || index < 0 || index >= codes.length) { log(s, "menu choice " + index + " without a menu"); return; }
		action(s, codes[index]);
	}

	static void action(Session s, String code) {
		Ch c = s.ch;
		if (c == null) return;
		String[] p = code.split(":");
		switch (p[0]) {
			case "npc" -> {
				Npc npc = null;
				for (Npc n : instOf(c).m.npcs) if (n.id == Integer.parseInt(p[1])) npc = n;
				if (npc != null) npcAction(s, c, npc, code.substring(p[0].length() + p[1].length() + 2));
			}
			case "accept", "refuse" -> answerNotice(s, Integer.parseInt(p[1]), p[0].equals("accept"));
			case "zone" -> place(s, c, c.map, Integer.parseInt(p[1]), c.x, c.y);
			case "marketsell" -> marketSell(s, c, Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			case "pinfo" -> { Ch t = chars.get(Integer.parseInt(p[1])); if (t != null) { send(s, readCharInfo(true, t)); send(s, readStatPacket(t.id, statLines(t))); } }
			case "party", "friend", "pvp", "crewinv", "master", "trade" -> {
				Ch t = online(Integer.parseInt(p[1]));
				if (t == null) { hint(s, "That player is not online."); return; }
				switch (p[0]) {
					case "party" -> { if (c.party != null && c.party.members.size() >= 5) { hint(s, "The party is full."); return; }
						if (c.party != null) { c.party.invited.add(t.id); send(s, readShortList(c.party.invited)); }
						ask(t, "party", 1, c, c.name + " invites you to a party.", 0); }
					case "friend" -> ask(t, "friend", 0, c, c.name + " wants to be your friend.", 0);
					case "pvp" -> { int bet = p.length > 2 ? Integer.parseInt(p[2]) : 0;
						ask(t, "pvp", 3, c, c.name + " challenges you to a duel." + (bet > 0 ? " Bet: " + bet + " gold." : ""), bet); }
					case "crewinv" -> { if (c.crew == null) hint(s, "You have no crew."); else ask(t, "crew", 7, c, c.name + " invites you into the crew " + c.crew.name + ".", 0); }
					case "master" -> { if (c.disciples.contains(t.id)) { hint(s, t.name + " is your disciple already."); return; }
						ask(t, "master", 6, c, c.name + " asks you to be their master.", 0); }
					default -> ask(t, "trade", 4, c, c.name + " wants to trade with you.", 0);
				}
				hint(s, "Request sent to " + t.name + ".");
			}
			case "crewform" -> { s.form = "crew"; send(s, handleServerList("Found a crew (5000 gold)", new String[] {"Crew name"}, new String[] {""})); }
			case "crewinfo" -> { if (c.crew != null) send(s, handleGuildUpdateInfo(c.crew, c)); }
			case "crewmembers" -> { if (c.crew != null) send(s, handleGuildUpdateMembers(c.crew.name, c.crew.members.values())); }
			case "crewdonate" -> donate(s, c, 0, 1000);
			case "crewspin" -> { // the badge spin with the crew potions in the bag
				Item potion = null;
				for (Item x : c.inv) if (potion == null && x.t.cat == 8) potion = x;
				if (potion == null) hint(s, "The spin takes crew potions (Crew Elixir, Mai's special goods).");
				else send(s, handleGuildUpdateSpin(potion.code));
			}
			case "crewflags" -> { if (c.crew != null) send(s, handleGuildUpdateFlags(c.crew)); }
			case "crewleave" -> leaveCrew(c, "You left the crew.");
			case "crewlist" -> {
				List<String> lines = new ArrayList<>();
				for (Crew cr : crews.values()) lines.add(cr.name + " (level " + cr.level + ", " + cr.members.size() + " members)");
				if (lines.isEmpty()) lines.add("No crews yet.");
				send(s, handleDialogOptions("Crews", lines));
			}
			default -> log(s, "unknown action " + code);
		}
	}

	static void npcAction(Session s, Ch c, Npc npc, String code) {
		String[] p = code.split(":");
		switch (p[0]) {
			case "talk" -> send(s, handleNpcTalk(npc.id, npc.name, talkText(npc, c)));
			case "shop" -> send(s, onUpdateShop(1, npc.name + "'s shop", goods(1, 2, 3, 100, 110, 120, 130, 202)));
			case "special" -> send(s, openShopWindow(2, "Special goods", goods(101, 111, 400), goods(203, 50, 56)));
			case "fashion" -> send(s, onUpdateShop(103, "Fashion weapons", fashion(c, 103))); // 103: the shop previews the hero holding the chosen one
			case "hats" -> send(s, onUpdateShop(112, "Fashion hats", fashion(c, 112))); // 112: wearing it
			case "chest" -> { s.chestOpen = true; send(s, onUpdateChest(c.chest)); hint(s, "Your storage chest: " + c.chest.size() + " entries."); }
			case "market" -> market(s, c, 0, -1);
			case "sellers" -> market(s, c, 1, -1);
			case "travel" -> {
				MapT m = Data.MAPS.get(Integer.parseInt(p[1]));
				if (c.party == null || c.party.members.get(0) != c) { sail(s, c, m); return; }
				// A party's leader takes the members beside him along: 4 s of crossing on his ship (the race's stage, open 3), then they land
				for (Ch x : c.party.members) {
					if (!x.online() || instOf(x) != instOf(c)) continue;
					x.sess.crossTo = m.id;
					x.sess.crossEnds = System.currentTimeMillis() + 4000;
					send(x, handleZoneUpdateRaceOpen(3, 300));
				}
			}
			case "zone" -> { s.dialogChoices = new String[] {"zone:0", "zone:1", "zone:2"}; send(s, handleMenuDialog("Which zone?", List.of("Zone 0", "Zone 1", "Zone 2"))); }
			case "dungeon" -> send(s, handleZoneUpdateFloors(0, floorStates(c)));
			case "race" -> startRace(s, c, false);
			case "minigame" -> startRace(s, c, true);
			case "join" -> { // the join screen for the first material, in this order, that the bag holds 3 of
				Item m = null;
				for (int k : new int[] {200, 201, 203, 202, 44}) { Item x = findCode(c.inv, k); if (m == null && x != null && x.count >= 3) m = x; }
				if (m == null) { hint(s, "Join needs 3 of a material (Boar Hide, Wolf Fang, Upgrade Stone, Gem Dust)."); return; }
				ItemT t = Data.ITEMS.get(RECIPES.get(m.t.code));
				send(s, handleDialogJoin("Join 3 " + m.name() + " into 1 " + t.name + "?", new Item(t, t.code, 1), m, 3));
			}
			case "plain", "plus", "dial" -> upgradeScreen(s, c, p[0]);
			case "upgrade", "super", "combine", "gems", "spin" -> {
				int t = switch (p[0]) { case "upgrade" -> 15; case "super" -> 18; case "combine" -> 4; case "gems" -> 13; default -> 0; };
				s.slots.clear();
				s.screenType = t;
				send(s, handleDialog(t, t == 15 || t == 18 ? -1 : 0, label(p[0]))); // -1: the ring of upgrade slots
			}
			case "devil" -> openCombine(s, 21); // the one-slot devil-fruit screen, which has no Function list
			case "enhance" -> openCombine(s, 19);
			case "transform", "separate", "socket", "superstone", "split", "decorate" -> { // the combine screen of that type, titled by the client's text
				s.slots.clear();
				s.screenType = switch (p[0]) { case "transform" -> 7; case "separate" -> 8; case "socket" -> 10; case "superstone" -> 11; case "split" -> 12; default -> 14; };
				send(s, handleDialog(s.screenType, 0, label(p[0])));
			}
			case "dice" -> openDice(s, c);
			case "lucky" -> send(s, readIdListPacketPrizes(prizes()));
			case "auction" -> { s.auctionOpen = true; send(s, handleBagItemListOpen(lots.values(), System.currentTimeMillis())); }
			case "ruby" -> send(s, readRubyPacketList(rubyRows(c)));
			case "packs" -> send(s, readSkillPacket(1, packRows(c.gifts.contains(100) ? 2 : 1)));
			case "buypacks" -> send(s, handleSkillPackList(2000, packRows(1)));
			case "gift" -> {
				if (c.gifts.contains(1)) hint(s, "You have claimed today's gift.");
				else send(s, handleListUpdate(1, 1, "Daily gift", List.of("10 Red Potions", "1000 gold")));
			}
			case "book" -> book(s, c, 0);
			case "pet" -> { // a parrot that follows the hero, or it goes home
				c.pet = c.pet < 0 ? 1 : -1;
				toMap(instOf(c), c.pet < 0 ? removeEntity(10, c.id) : handleSpecialPacketPet(c), null);
				hint(s, c.pet < 0 ? "Your pet went home." : "A parrot follows you now.");
			}
			case "limits" -> send(s, handleJourneyMapUpdate(c));
			case "arena" -> arena(s, c, 0); // the panel in its state (0 shows how many wait)
			case "ranking" -> ranking(s, 0, 0);
			case "crew" -> {
				if (c.crew == null) menu(s, CREW_MENU, "Crew", new String[] {"Found a crew (5000 gold)", "List crews"}, new String[] {"crewform", "crewlist"});
				else menu(s, CREW_MENU, c.crew.name, new String[] {"Crew info", "Members", "Donate 1000 gold", "Crew badge spin", "Crew flag", "Leave the crew"},
						new String[] {"crewinfo", "crewmembers", "crewdonate", "crewspin", "crewflags", "crewleave"});
			}
			case "master" -> send(s, masterList(c));
			case "news" -> send(s, handleTypedPacket("News", List.of("The stand-in server is up.",
					"Green Field: boars and wolves are back.", "Try the dice table of Lady Luck.", "Crews can be founded at Master Ko.")));
			case "info" -> send(s, handleMenuData(List.of(new Object[] {0, "Stand-in server", 0},
					new Object[] {1, "Players online:", online().size()}, new Object[] {1, "Accounts:", accounts.size()},
					new Object[] {1, "Crews:", crews.size()})));
			case "website" -> send(s, handleCmdEvent("The stand-in has no website; this link shows how links work.", "http://127.0.0.1/"));
			case "menu" -> send(s, enterMenuState());
			case "learn" -> { // the first skill of the hero's list not learned yet, at level 1
				Integer next = null;
				for (var e : c.skills.entrySet()) if (next == null && e.getValue() < 0) next = e.getKey();
				if (next == null) { hint(s, "You know every skill I teach."); return; }
				c.skills.put(next, 1);
				send(s, readSkillGroups(c));
				hint(s, "You learned " + Data.SKILLS[next][0] + ".");
			}
			default -> log(s, "unknown NPC action " + code);
		}
	}

	static List<Ch> online() {
		List<Ch> l = new ArrayList<>();
		for (Session x : sessions) if (x.ch != null) l.add(x.ch);
		return l;
	}

	static List<Item> goods(int... codes) {
		List<Item> l = new ArrayList<>();
		for (int code : codes) { ItemT t = Data.ITEMS.get(code); l.add(new Item(t, t.code, 1)); }
		return l;
	}

	/** A fashion shop's pieces (category cat), each with the days that buying it gives, 0 once owned. */
	static List<Item> fashion(Ch c, int cat) {
		List<Item> l = new ArrayList<>();
		for (ItemT t : Data.ITEMS.values()) {
			if (t.cat != cat) continue;
			Item it = new Item(t, t.code, 1);
			it.days = c.fashion.getOrDefault(t.code, 0L) > System.currentTimeMillis() ? 0 : Data.FASHION_DAYS;
			l.add(it);
		}
		return l;
	}

	/** The player menu: what one can do with another player. */
	static void playerMenu(Session s, Ch c, int id) {
		Ch t = chars.get(id);
		if (t == null || t == c) return;
		menu(s, PLAYER_MENU, t.name + " (level " + t.level + ")",
				new String[] {"Info", "Invite to party", "Trade", "Add friend", "Duel", "Invite to crew", "Ask to be my master"},
				new String[] {"pinfo:" + id, "party:" + id, "trade:" + id, "friend:" + id, "pvp:" + id, "crewinv:" + id, "master:" + id});
	}

	/** c->s -82 [s charId]: the player menu's challenge; a menu asks the bet, its pick puts the challenge. */
	static void challenge(Session s, Ch c, int id) {
		Ch t = online(id);
		if (t == null || t == c) { hint(s, "That player is not online."); return; }
		menu(s, BET_MENU, "Challenge " + t.name + ": your bet", new String[] {"No bet", "100 gold", "500 gold", "1000 gold"},
				new String[] {"pvp:" + id + ":0", "pvp:" + id + ":100", "pvp:" + id + ":500", "pvp:" + id + ":1000"});
	}

	/** c->s 69 [s sourceCode][b sourceCat][b index]: a pick from a box item (s->c 69 mode 1); the stand-in offers no such box. */
	static void pick(Session s, Ch c, int code, int cat, int index) {
		log(s, "item pick " + index + " from " + code + " without a question");
	}

	/** A bag item put up on the market (the menu of c->s 59 [4]). */
	static void marketSell(Session s, Ch c, int code, int cat) {
		Item it = find(c.inv, cat, code);
		if (it == null) { hint(s, "That item cannot be sold."); return; }
		c.inv.remove(it);
		send(s, handleInventoryUpdate(new Item(it.t, it.code, 0)));
		int price = Math.max(10, it.t.price * it.count * 8 / 10);
		offers.add(new Offer(nextOffer++, c, it, price));
		answer(s, true, it.name() + " is on the market for " + price + " gold.");
		market(s, c, 3, -1);
	}

	// ------------------------------------------------------------------ items

	static void pickUp(Session s, Ch c, int id) {
		Inst in = instOf(c);
		Ground g = in.ground.get(id);
		if (g == null) return;
		if (dist(c.x, c.y, g.x, g.y) > 120) { hint(s, "Too far away."); return; }
		if (g.item != null && bagFull(c, g.item.t)) { hint(s, "Your bag is full."); return; }
		in.ground.remove(id);
		toMap(in, removeEntity(g.kind, g.id), null);
		if (g.item != null) send(s, loadInventoryItems(List.of(put(c.inv, g.item))));
		else { setGold(c, c.gold + g.gold); hint(s, "+" + g.gold + " gold"); }
	}

	static final int BOX = 41, BOX_PRIZE = 120; // a box (its tier) holds a Sun Hat

	static void useItem(Session s, Ch c, int code, int cat, boolean byCode) {
		if (cat == 103 || cat == 112) { dress(s, c, code); return; }
		Item it = find(c.inv, cat, code);
		if (it == null && byCode) it = findCode(c.inv, code);
		if (it == null) { send(s, cancelItemUse(code, "You don't have that.")); return; }
		ItemT t = it.t;
		if (t.cat == 3) { equip(s, c, it.code, 3); return; }
		if (c.dead) { send(s, cancelItemUse(code, "Not while down.")); return; }
		if (t.cat == 4 && t.tier == FLOOR_MAP) { send(s, handleZoneUpdateFloors(1, floorStates(c))); return; } // used up on the floor (44 [1])
		String msg;
		if (t.cat == 4 && t.tier == 1) { c.hp = Math.min(c.maxHp(), c.hp + t.heal); msg = "+" + t.heal + " HP"; }
		else if (t.cat == 4 && t.tier == 2) { c.mp = Math.min(c.maxMp(), c.mp + t.healMp); msg = "+" + t.healMp + " MP"; }
		else if (t.cat == 4 && t.tier == 3) msg = "Back to town";
		else if (t.cat == 8) msg = "Your crew feels stronger";
		else if (t.cat == 4 && t.tier == BOX) {
			if (bagFull(c, Data.ITEMS.get(BOX_PRIZE))) { send(s, cancelItemUse(code, "Your bag is full.")); return; }
			msg = "A " + Data.ITEMS.get(BOX_PRIZE).name + " was inside";
		}
		else { send(s, cancelItemUse(code, t.name + " cannot be used.")); return; }
		it.count--;
		if (it.count <= 0) c.inv.remove(it);
		send(s, byCode ? handleItemUse(it, 1000) : applyItemEffect(it, msg));
		Inst in = instOf(c);
		if (t.cat == 8) {
			List<Ch> crew = c.crew != null ? new ArrayList<>(c.crew.members.values()) : List.of(c);
			for (Ch m : crew) if (m.online()) toMap(instOf(m), handleBuffSlot(0, m.id, 1, 60000), null);
		} else if (t.tier == 3) {
			MapT town = Data.MAPS.get(0);
			place(s, c, 0, 0, town.spawnX, town.spawnY);
		} else if (t.tier == BOX) give(c, BOX_PRIZE, 1);
		else {
			toMap(in, handleHpChange(c), null);
			toMap(in, handleEffectUpdate(0, c.id, t.tier == 1 ? 46 : 47, 1000), null);
		}
	}

	/** c->s 12 for a fashion piece owned: worn over the gear of its slot, or taken off when worn. */
	static void dress(Session s, Ch c, int code) {
		ItemT t = Data.ITEMS.get(code);
		if (t == null || c.fashion.getOrDefault(code, 0L) < System.currentTimeMillis()) { answer(s, false, "You don't own that."); return; }
		if (!c.dressed.remove(code)) { c.dressed.removeIf(d -> Data.ITEMS.get(d).slot == t.slot); c.dressed.add(code); }
		wearChanged(s, c);
		answer(s, true, (c.dressed.contains(code) ? "Wearing " : "Took off ") + t.name + ".");
	}

	static void useOn(Session s, Ch c, int code, int target) {
		Item it = findCode(c.inv, code);
		if (it == null) { hint(s, "You don't have that."); return; }
		take(c, it, 1);
		toMap(instOf(c), handleEffectUpdate(0, target, 45, 1000), null);
		hint(s, it.name() + " used.");
	}

	static void equip(Session s, Ch c, int code, int cat) {
		Item it = find(c.inv, 3, code);
		if (it == null) {
			for (int k = 0; k < c.worn.length; k++) {
				if (c.worn[k] != null && c.worn[k].code == code) { // worn: take it off
					if (c.inv.size() >= Data.INVENTORY_SIZE) { hint(s, "Your bag is full."); return; }
					Item off = c.worn[k];
					c.worn[k] = null;
					c.inv.add(off);
					send(s, setEquipSlot(k, null));
					send(s, loadInventoryItems(List.of(off)));
					wearChanged(s, c);
					return;
				}
			}
			send(s, cancelItemUse(code, "You don't have that."));
			return;
		}
		if (c.level < it.t.req) { hint(s, "Needs level " + it.t.req + "."); return; }
		int slot = it.t.slot;
		Item old = c.worn[slot];
		c.worn[slot] = it;
		c.inv.remove(it);
		send(s, updateItemSlots(List.of(it)));
		if (old != null) { c.inv.add(old); send(s, loadInventoryItems(List.of(old))); }
		send(s, setEquipSlot(slot, it));
		wearChanged(s, c);
	}

	static void wearChanged(Session s, Ch c) {
		look(c);
		c.hp = Math.min(c.hp, c.maxHp());
		Inst in = instOf(c);
		toMap(in, updateCharWearing(c), null);
		toMap(in, handleHpChange(c), null);
		send(s, updateStats(statLines(c)));
	}

	static void chest(Session s, Ch c, int dir, int code, int cat, int n) {
		List<Item> from = dir == 1 ? c.inv : c.chest, to = dir == 1 ? c.chest : c.inv;
		Item it = find(from, cat, code);
		if (it == null || n <= 0) return;
		if (dir != 1 && bagFull(c, it.t)) { hint(s, "Your bag is full."); return; }
		n = Math.min(n, it.count);
		Item moved = it.t.stacks() ? new Item(it.t, it.code, n) : it;
		it.count -= n;
		if (it.count <= 0) from.remove(it);
		if (dir == 1) send(s, handleInventoryUpdate(it));
		moved.count = n; // gear moves itself: once the bag is told it left, it keeps its count
		Item now = put(to, moved);
		if (dir != 1) send(s, loadInventoryItems(List.of(now)));
		if (s.chestOpen) send(s, onUpdateChest(c.chest));
	}

	static void sellOrThrow(Session s, Ch c, int action, int code, int cat, int n) {
		if (action == 20) { upgradePlus(s, c, code, cat); return; } // the Upgrade + screen's confirm
		if (action == 14 || action == 17) { separate(s, c, action == 17, code); return; } // the separate-stone screen
		Item it = find(c.inv, cat, code);
		if (it == null) { hint(s, "You don't have that."); return; }
		if (action > 1) { addToSlots(s, c, it, n); return; }
		n = Math.max(0, Math.min(n, it.count));
		it.count -= n;
		if (it.count <= 0) c.inv.remove(it);
		if (action == 0) c.gold += Data.salePrice(it.t, n);
		else if (n > 0) {
			Item dropped = it.t.stacks() ? new Item(it.t, it.code, n) : it;
			Inst in = instOf(c);
			Ground g = new Ground(nextGround(), 3, dropped, 0, c.x + 16, c.y + 8, System.currentTimeMillis() + 60000);
			g.owner = c.name;
			dropGround(in, g, c.x, c.y);
		}
		send(s, readItemPacket2(action, it, c.gold));
	}

	static void crewStorageOrFlag(Session s, Ch c, In in) throws IOException {
		if (in.left() < 3) { // [b 1]: the crew storage
			if (c.crew == null) hint(s, "You have no crew.");
			else send(s, handleGuildUpdateStorage(c.crew.storage));
			return;
		}
		int sub = in.b(), flag = in.b(), id = in.s();
		if (sub == 2) { // the crew flag (the client's list, -52 sub 7): 1 takes the flown one down, 0 flies that one
			Crew cr = c.crew;
			if (cr == null || c.crewRole != 0) { hint(s, "Only the captain chooses the crew flag."); return; }
			if (!cr.flags.contains(id)) { hint(s, "The crew has no such flag."); return; }
			cr.emblem = flag == 1 ? -1 : id;
			send(s, handleGuildUpdateFlags(cr));
			hint(s, cr.emblem < 0 ? "The crew flies no flag now." : "The crew flies badge " + id + " now.");
		} else if (sub == 3) { // crew badge spin with a crew potion (the client sends its icon id)
			Item it = findCode(c.inv, id);
			for (Item x : c.inv) if (it == null && x.t.cat == 8 && x.t.icon == id) it = x;
			if (it == null || c.crew == null) { hint(s, c.crew == null ? "You have no crew." : "No crew potion left."); return; }
			take(c, it, 1);
			boolean won = RND.nextInt(3) == 0; // one spin in three gives the crew a new badge
			if (won) { c.crew.emblem = 1 + RND.nextInt(8); if (!c.crew.flags.contains(c.crew.emblem)) c.crew.flags.add(c.crew.emblem); }
			send(s, handleGuildUpdateSpun(it.count, won ? c.crew.emblem : -1));
			hint(s, won ? "The crew badge is now badge " + c.crew.emblem + "." : "No new badge this time.");
		}
	}

	static void craftAction(Session s, Ch c, int sub, int p2, int code, int cat, int n) {
		switch (sub) {
			case 1 -> floorByMap(s, c, code + 1); // dungeon floor start: [1][slot][cell, 0-based][0][1]
			case 10 -> { // give to the crew storage (its tab p2): an item, or gold (category 4, code 0)
				if (c.crew == null) { hint(s, "You have no crew."); return; }
				if (cat == 4 && code == 0) {
					if (n <= 0) { hint(s, "Given nothing."); return; }
					if (n > c.gold) { hint(s, "You have only " + c.gold + " gold."); return; }
					int k = n;
					setGold(c, c.gold - k);
					c.crew.gold += k;
					hint(s, "Given to the crew: " + k + " gold.");
					return;
				}
				Item it = find(c.inv, cat, code);
				if (it == null) { hint(s, "You don't have that."); return; }
				if (n <= 0) { hint(s, "Given nothing."); return; }
				if (n > it.count) { hint(s, "You have only " + it.count + " of that."); return; }
				int k = n;
				take(c, it, k);
				if (!it.t.stacks()) it.count = k; // the piece itself goes in
				put(c.crew.storage, it.t.stacks() ? new Item(it.t, it.code, k) : it);
				send(s, handleGuildUpdateStorage(c.crew.storage));
			}
			case 0 -> { // take one out of the crew storage (its tab p2)
				Item it = c.crew == null ? null : find(c.crew.storage, cat, code);
				if (it == null) { hint(s, "The crew storage has none."); return; }
				if (bagFull(c, it.t)) { hint(s, "Your bag is full."); return; }
				Item one = it.t.stacks() ? new Item(it.t, it.code, 1) : it;
				if (!it.t.stacks() || --it.count <= 0) c.crew.storage.remove(it);
				send(s, loadInventoryItems(List.of(put(c.inv, one))));
				send(s, handleGuildUpdateStorage(c.crew.storage));
			}
			default -> hint(s, "Done.");
		}
	}

	static void buy(Session s, Ch c, int shopType, int code, int qty) {
		ItemT t = Data.ITEMS.get(code);
		if (t == null) { answer(s, false, "No such goods."); return; }
		qty = Math.max(0, Math.min(qty, t.stacks() ? 99 : 5));
		if (qty == 0) { answer(s, true, "Bought nothing."); return; }
		int cost = t.price * qty;
		if (c.gold < cost) { answer(s, false, "Not enough gold: " + cost + " needed."); return; }
		if (t.cat == 103 || t.cat == 112) { // a fashion piece: owned for its days, worn from its shop
			c.fashion.put(code, System.currentTimeMillis() + qty * Data.FASHION_DAYS * 86_400_000L);
			setGold(c, c.gold - cost);
			send(s, handleShopUpdate(t.cat, code));
			answer(s, true, "Bought " + t.name + " for " + qty * Data.FASHION_DAYS + " days.");
			return;
		}
		if (bagFull(c, t)) { answer(s, false, "Your bag is full."); return; }
		setGold(c, c.gold - cost);
		give(c, code, qty);
		answer(s, true, "Bought " + qty + " x " + t.name + " for " + cost + " gold.");
	}

	// ------------------------------------------------------------------ market

	static void market(Session s, Ch c, int mode, int id) {
		if (mode == 2) { // a row's owner
			for (Offer o : offers) if (o.id == id) send(s, readCharInfo(true, o.seller));
			return;
		}
		boolean mine = mode == 3;
		List<byte[]> rows = new ArrayList<>();
		if (mode == 1) { // the sellers: a row per seller (id his first offer), the gold his offers ask in all
			Map<Ch, int[]> sellers = new LinkedHashMap<>();
			for (Offer o : offers) sellers.computeIfAbsent(o.seller, k -> new int[] {o.id, 0})[1] += o.price;
			for (var e : sellers.entrySet()) {
				Ch x = e.getKey();
				Out r = new Out();
				row(r, e.getValue()[0], x.name, "", x.level, 0, 0, 0, x.head, x.hand, x.face, x.name);
				rows.add(r.i(e.getValue()[1]).bytes());
			}
			send(s, readItemPacket(1, rows));
			return;
		}
		for (Offer o : offers) {
			if ((o.seller == c) != mine) continue;
			Out r = new Out();
			row(r, o.id, o.item.name() + (o.item.count > 1 ? " x" + o.item.count : ""), o.price + " gold", o.seller.level,
					o.item.t.cat == 3 ? 1 : 0, o.item.t.slot, mine ? 1 : 0, o.seller.head, o.seller.hand, o.seller.face, o.seller.name);
			r.i(o.price);
			rows.add(r.bytes());
		}
		send(s, readItemPacket(mine ? 3 : 0, rows));
	}

	static void marketAction(Session s, Ch c, int cmd, int id) {
		switch (cmd) {
			case 1 -> buyOffer(s, c, id);
			case 5 -> {
				for (Offer o : new ArrayList<>(offers)) {
					if (o.id == id && o.seller == c) { offers.remove(o); send(s, loadInventoryItems(List.of(put(c.inv, o.item)))); answer(s, true, "Taken off the market."); }
				}
				market(s, c, 3, -1);
			}
			default -> { // put something up for sale: a menu of what the bag holds
				List<String> labels = new ArrayList<>(), codes = new ArrayList<>();
				for (Item it : c.inv) {
					labels.add(it.name() + (it.count > 1 ? " x" + it.count : "") + ": " + Math.max(10, it.t.price * it.count * 8 / 10) + " gold");
					codes.add("marketsell:" + it.code + ":" + it.t.cat);
				}
				if (labels.isEmpty()) { hint(s, "Nothing to sell."); return; }
				menu(s, MARKET_MENU, "Put up for sale (80% of the shop price)", labels.toArray(new String[0]), codes.toArray(new String[0]));
			}
		}
	}

	static void buyOffer(Session s, Ch c, int id) {
		Offer o = null;
		for (Offer x : offers) if (x.id == id) o = x;
		if (o == null) { answer(s, false, "That offer is gone."); return; }
		if (o.seller == c) { answer(s, false, "That is your own offer."); return; }
		if (c.gold < o.price) { answer(s, false, "Not enough gold."); return; }
		if (bagFull(c, o.item.t)) { answer(s, false, "Your bag is full."); return; }
		offers.remove(o);
		setGold(c, c.gold - o.price);
		send(s, loadInventoryItems(List.of(put(c.inv, o.item))));
		o.seller.gold += o.price;
		send(o.seller, handleGoldUpdate(o.seller));
		send(o.seller, handleSystemMessage(1, c.name + " bought your " + o.item.name() + " for " + o.price + " gold."));
		answer(s, true, "Bought " + o.item.name() + ".");
		market(s, c, 0, -1);
	}

	// ------------------------------------------------------------------ questions between players

	/** Asks c a question: a notice for the event list (101) and a yes / no menu (-77). */
	static void ask(Ch to, String kind, int type, Ch from, String text, int amount) {
		if (!to.online()) return;
		Notice n = new Notice(noticeIds.computeIfAbsent(from.id + " " + to.id + " " + kind, k -> nextNotice++), type, kind, from, to, text, amount);
		notices.put(n.id, n);
		int actionId = CONFIRM_BASE + n.id % 1000;
		to.sess.menus.put(actionId, new String[] {"accept:" + n.id, "refuse:" + n.id});
		send(to, handleNotificationList(n));
		send(to, handleConfirmDialog(actionId, 0, text, "Accept", "Refuse"));
	}

	/** Accepts or refuses a notice addressed to s; false when there is none of that id. */
	static boolean answerNotice(Session s, int id, boolean yes) {
		Notice n = notices.get(id);
		Ch c = s.ch;
		if (n == null || n.to != c) return false;
		notices.remove(id);
		Ch f = n.from;
		if (!yes) { send(f, handleTextNotice(c.name + " said no.")); return true; }
		switch (n.kind) {
			case "friend" -> {
				c.friends.add(f.id);
				f.friends.add(c.id);
				send(s, handleFriendListUpdateList(friends(c)));
				send(f, handleFriendListUpdateList(friends(f)));
			}
			case "party" -> partyJoin(f, c);
			case "trade" -> startTrade(f, c);
			case "pvp" -> {
				if (Math.min(f.gold, c.gold) < n.amount) { send(f, handleTextNotice("Not enough gold for the bet.")); send(c, handleTextNotice("Not enough gold for the bet.")); return true; }
				startDuel(f, c);
				if (duels.get(c) == f) { duelBets.put(c, n.amount); duelBets.put(f, n.amount); }
			}
			case "crewjoin" -> { if (c.crew != null && f.crew == null) joinCrew(f, c.crew); }
			case "crew" -> { if (f.crew != null) joinCrew(c, f.crew); }
			case "master" -> {
				if (f.masterId >= 0) { hint(s, f.name + " has a master already."); return true; }
				if (c.masterId == f.id) { hint(s, f.name + " is your master already."); return true; }
				f.masterId = c.id;
				c.disciples.add(f.id);
				send(s, masterList(c));
				send(f, masterList(f));
			}
			default -> { }
		}
		return true;
	}

	static void notices(Session s, In in) throws IOException {
		int type = in.b();
		if (type == 6) { // [6][n][n x s id]: drop these notices
			int n = in.b();
			for (int k = 0; k < n; k++) answerNotice(s, in.s(), false);
			return;
		}
		int id = in.s(), ans = in.b();
		if (!answerNotice(s, id, ans == 1)) hint(s, "That request is no longer valid.");
	}

	static void listAction(Session s, Ch c, int sub, int id) {
		switch (sub) {
			case 0 -> { // ask a player to be a friend (a player's, crew member's or party row's menu)
				Ch t = online(id);
				if (t == null || t == c) hint(s, "That player is not online.");
				else { ask(t, "friend", 0, c, c.name + " wants to be your friend.", 0); hint(s, "Request sent to " + t.name + "."); }
			}
			case 1 -> { Ch t = chars.get(id); if (t != null) send(s, readCharInfo(true, t)); }
			case 2 -> send(s, handleFriendListUpdateList(friends(c)));
			case 3 -> { if (!answerNotice(s, id, true)) hint(s, "That request is no longer valid."); } // "Send" of a friend request in the event list
			default -> log(s, "-29 sub " + sub + " unknown");
		}
	}

	static void removeFriend(Session s, Ch c, int id) { // -36 [i id]: the friend list's "Delete friend"
		if (!c.friends.remove(id)) return;
		send(s, handleFriendListUpdateRemoved(id));
		Ch f = chars.get(id);
		if (f != null && f.friends.remove(c.id)) send(f, handleFriendListUpdateRemoved(c.id));
	}

	static List<Ch> friends(Ch c) {
		List<Ch> l = new ArrayList<>();
		for (int id : c.friends) if (chars.containsKey(id)) l.add(chars.get(id));
		return l;
	}

	// ------------------------------------------------------------------ party

	static void partyJoin(Ch leader, Ch c) {
		if (c.party != null) partyRemove(c, c);
		if (leader.party == null) { leader.party = new Party(); leader.party.members.add(leader); }
		Party p = leader.party;
		if (p.members.size() >= 5) { send(c, handleTextNotice("The party is full.")); return; }
		p.members.add(c);
		p.invited.remove(c.id);
		c.party = p;
		for (Ch m : p.members) { send(m, loadPlayerList(p.members)); send(m, handleSystemMessage(0, c.name + " joined the party.")); sendBonus(m); }
		send(leader, readShortList(p.invited));
	}

	/** c removes who (who == c: c leaves). Only the leader removes others. */
	static void partyRemove(Ch c, Ch who) {
		Party p = c.party;
		if (p == null || who == null || who.party != p) return;
		if (who != c && p.leader() != c) { send(c, handleTextNotice("Only the leader can do that.")); return; }
		p.members.remove(who);
		who.party = null;
		send(who, loadPlayerList(List.of()));
		sendBonus(who);
		if (p.members.size() < 2) { partyDisband(p.members.isEmpty() ? who : p.members.get(0)); return; }
		for (Ch m : p.members) { send(m, loadPlayerList(p.members)); send(m, handleSystemMessage(0, who.name + " left the party.")); sendBonus(m); }
	}

	static void partyDisband(Ch c) {
		Party p = c.party;
		if (p == null) return;
		for (Ch m : p.members) { m.party = null; send(m, loadPlayerList(List.of())); sendBonus(m); }
		p.members.clear();
	}

	// ------------------------------------------------------------------ trade

	static void startTrade(Ch a, Ch b) {
		if (!a.online() || !b.online() || a.sess.trade != null || b.sess.trade != null) {
			send(b, handleTextNotice("The trade cannot start now."));
			return;
		}
		Trade t = new Trade(a, b);
		a.sess.trade = t;
		b.sess.trade = t;
		send(a, handleBattleUpdateOpen(b));
		send(b, handleBattleUpdateOpen(a));
	}

	/** c->s -49 [b type] + 1 / 6: [s code][b cat][i amount]; 2: [U text]; 3 lock; 4 confirm; 5 cancel. */
	static void trade(Session s, Ch c, In in) throws IOException {
		int type = in.b();
		if (type == 6) { int id = in.s(); in.b(); in.i(); if (!answerNotice(s, id, true)) hint(s, "That request is no longer valid."); return; }
		Trade t = s.trade;
		if (t == null) { hint(s, "You are not trading."); return; }
		Ch o = t.other(c);
		switch (type) {
			case 1 -> {
				int code = in.s(), cat = in.b(), amount = in.i();
				if (cat == 6) {
					amount = Math.max(0, Math.min(amount, c.gold));
					t.money.put(c, amount);
					send(c, handleBattleUpdateMoney(0, amount));
					send(o, handleBattleUpdateMoney(1, amount));
				} else {
					Item it = find(c.inv, cat, code);
					if (it == null) { hint(s, "That item cannot be traded."); return; }
					int n = Math.max(1, Math.min(amount, it.count));
					// an item offered already is taken back (the window's Cancel on it)
					if (!t.items.get(c).removeIf(x -> x.code == code && x.t.cat == cat)) t.items.get(c).add(it.t.stacks() ? new Item(it.t, it.code, n) : it);
					send(c, handleBattleUpdateItems(0, t.items.get(c)));
					send(o, handleBattleUpdateItems(1, t.items.get(c)));
				}
				for (Ch x : new Ch[] {c, o}) t.state.put(x, 0);
				tradeStates(t);
			}
			case 2 -> send(o, handleBattleUpdateText(in.u()));
			case 3 -> { t.state.put(c, 1); tradeStates(t); }
			case 4 -> {
				if (t.state.get(c) < 1) { hint(s, "Lock your offer first."); return; }
				t.state.put(c, 2);
				tradeStates(t);
				if (t.state.get(o) == 2) finishTrade(t);
			}
			default -> endTrade(t, false, c.name + " cancelled the trade.");
		}
	}

	static void tradeStates(Trade t) {
		for (Ch x : new Ch[] {t.a, t.b}) {
			send(x, handleBattleUpdateState(0, t.state.get(x)));
			send(x, handleBattleUpdateState(1, t.state.get(t.other(x))));
		}
	}

	static void finishTrade(Trade t) {
		for (Ch x : new Ch[] {t.a, t.b}) {
			if (x.gold < t.money.get(x)) { endTrade(t, false, x.name + " lacks the gold."); return; }
			for (Item off : t.items.get(x)) {
				Item it = find(x.inv, off.t.cat, off.code);
				if (it == null || it.count < off.count) { endTrade(t, false, x.name + " lacks " + off.name() + "."); return; }
			}
		}
		for (Ch x : new Ch[] {t.a, t.b}) {
			Ch y = t.other(x);
			for (Item off : t.items.get(x)) {
				Item it = find(x.inv, off.t.cat, off.code);
				it.count -= off.count;
				if (it.count <= 0) x.inv.remove(it);
				put(y.inv, it.t.stacks() ? new Item(it.t, it.code, off.count) : it);
				if (!it.t.stacks()) it.count = 1;
			}
			x.gold -= t.money.get(x);
			y.gold += t.money.get(x);
		}
		for (Ch x : new Ch[] {t.a, t.b}) {
			send(x, handleInventoryLoad(Data.INVENTORY_SIZE, x.inv));
			send(x, handleGoldUpdate(x));
		}
		endTrade(t, true, "Trade done.");
	}

	static void endTrade(Trade t, boolean done, String text) {
		for (Ch x : new Ch[] {t.a, t.b}) {
			if (x.sess != null && x.sess.trade == t) x.sess.trade = null;
			send(x, handleBattleUpdateEnd(done, text));
		}
	}

	// ------------------------------------------------------------------ crew

	/** c->s -52 [b type] + per type (PROTOCOL.md section 6). */
	static void crew(Session s, Ch c, In in) throws IOException {
		int type = in.b();
		String text = "";
		int value = 0, pair = 0;
		switch (type) {
			case 0, 1, 2, 3, 5 -> { text = in.u(); pair = in.b(); }
			case 10, 11, 12 -> value = in.i();
			case 6 -> { pair = in.b(); value = in.b(); }
			case 7, 16 -> { text = in.u(); value = in.i(); }
			case 14 -> { value = in.s(); pair = in.b(); }
			default -> { }
		}
		Crew cr = c.crew;
		switch (type) {
			case 0 -> createCrew(s, c, text);
			case 1 -> { Ch t = byName(text); if (cr == null || t == null || !t.online()) hint(s, "Nobody online by that name."); else ask(t, "crew", 7, c, c.name + " invites you into the crew " + cr.name + ".", 0); }
			case 2 -> { Ch t = byName(text); if (cr != null && t != null && t.crew == cr && c.crewRole < t.crewRole) leaveCrew(t, "You were removed from the crew " + cr.name + "."); else hint(s, "You cannot remove that member."); }
			case 3 -> { Ch t = byName(text); if (cr != null && t != null && t.crew == cr && c.crewRole == 0 && t != c) { t.crewRole = Math.max(1, Math.min(2, pair)); crewRefresh(cr); } else hint(s, "Only the captain sets ranks."); }
			case 5 -> { if (cr != null && c.crewRole <= 1) { cr.announcement = text; crewBroadcast(cr, handleGuildUpdateChat(c.name, "Announcement: " + text)); send(s, handleGuildUpdateInfo(cr, c)); } }
			case 6 -> donate(s, c, pair, 1000); // [uniform][1]
			case 10 -> { // [crewId] a request to join that crew (the player menu), put to its captain
				Crew want = crews.get(value);
				Ch cap = want != null ? want.captain() : null;
				if (cap == null || !cap.online()) hint(s, "The captain of that crew is not online.");
				else if (cr != null) hint(s, "Leave your crew first.");
				else { ask(cap, "crewjoin", 5, c, c.name + " sends a request to join your Crew.", 0); hint(s, "Request sent to " + cap.name + "."); }
			}
			case 7 -> { Crew want = crews.get(value); if (want == null) hint(s, "No such crew."); else if (c.crew != null) hint(s, "Leave your crew first."); else joinCrew(c, want); }
			case 16 -> { // [name][crewId] a crew's members (crew list), or [name][charId] kick that member (member menu)
				Crew want = crews.get(value);
				Ch t = chars.get(value);
				if (want != null) send(s, handleGuildUpdateMembers(want.name, want.members.values()));
				else if (cr != null && t != null && t.crew == cr && c.crewRole < t.crewRole) { leaveCrew(t, "You were removed from the crew " + cr.name + "."); send(s, handleGuildUpdateMembers(cr.name, cr.members.values())); }
				else hint(s, "You cannot remove that member.");
			}
			case 13 -> {
				if (cr == null) return;
				if (cr.exp < cr.level * 1000) { hint(s, "The crew needs " + (cr.level * 1000 - cr.exp) + " more exp."); return; }
				cr.exp -= cr.level * 1000;
				cr.level++;
				crewRefresh(cr);
				for (Ch m : cr.members.values()) sendBonus(m);
			}
			case 14 -> { // a crew potion: the crew storage's (MemberMenu's crew potions), else the bag's
				Item it = cr != null ? find(cr.storage, pair, value) : null;
				if (it == null) { useItem(s, c, value, pair, false); return; }
				if (--it.count <= 0) cr.storage.remove(it);
				for (Ch m : cr.members.values()) if (m.online()) toMap(instOf(m), handleBuffSlot(0, m.id, 1, 60000), null);
				send(s, handleGuildUpdateStorage(cr.storage));
				hint(s, "Your crew feels stronger");
			}
			case 15, 17 -> leaveCrew(c, "You left the crew.");
			default -> { if (cr != null) { send(s, handleGuildUpdateInfo(cr, c)); } else send(s, handleGuildUpdateLeft("You are not in a crew.")); }
		}
	}

	static void createCrew(Session s, Ch c, String name) {
		name = name.trim();
		if (c.crew != null) { notice(s, "You are in a crew already."); return; }
		if (name.length() < 3 || name.length() > 16) { notice(s, "A crew name has 3 to 16 characters."); return; }
		for (Crew x : crews.values()) if (x.name.equalsIgnoreCase(name)) { notice(s, "That crew name is taken."); return; }
		if (c.gold < 5000) { notice(s, "Founding a crew costs 5000 gold."); return; }
		s.form = null;
		setGold(c, c.gold - 5000);
		Crew cr = new Crew(nextCrew++, name);
		crews.put(cr.id, cr);
		c.crewRole = 0; c.donated = 0;
		cr.members.put(c.id, c);
		c.crew = cr;
		toMap(instOf(c), handleCharacterInfo(c), null);
		send(s, handleGuildUpdateInfo(cr, c));
		sendBonus(c);
	}

	static void joinCrew(Ch c, Crew cr) {
		if (c.crew != null) return;
		if (cr.members.size() >= 20) { send(c, handleTextNotice("The crew is full.")); return; }
		c.crew = cr;
		c.crewRole = 2; c.donated = 0;
		cr.members.put(c.id, c);
		toMap(instOf(c), handleCharacterInfo(c), null);
		crewBroadcast(cr, handleGuildUpdateChat(c.name, "joined the crew."));
		send(c, handleGuildUpdateInfo(cr, c));
		sendBonus(c);
	}

	static void leaveCrew(Ch c, String text) {
		Crew cr = c.crew;
		if (cr == null) return;
		cr.members.remove(c.id);
		c.crew = null;
		if (c.crewRole == 0 && !cr.members.isEmpty()) cr.members.values().iterator().next().crewRole = 0;
		if (cr.members.isEmpty()) crews.remove(cr.id);
		if (text != null) send(c, handleGuildUpdateLeft(text));
		sendBonus(c);
		if (c.online()) toMap(instOf(c), handleCharacterInfo(c), null);
		crewBroadcast(cr, handleGuildUpdateChat(c.name, "left the crew."));
	}

	static void donate(Session s, Ch c, int uniform, int gold) {
		if (c.crew == null) { hint(s, "You have no crew."); return; }
		if (gold <= 0 || c.gold < gold) { hint(s, "Not enough gold."); return; }
		setGold(c, c.gold - gold);
		c.crew.gold += gold;
		c.crew.exp += gold / 10;
		put(c.crew.storage, newItem(Data.ITEMS.get(400), 1)); // a Crew Elixir for the crew (the member menu's "Use (Crew)")
		c.crew.donations[uniform] += gold;
		c.donated += gold;
		send(s, handleGuildUpdateInfo(c.crew, c));
	}

	static void crewChat(Ch c, String text) {
		if (c.crew == null) { send(c, handleTextNotice("You have no crew.")); return; }
		for (Ch m : c.crew.members.values()) if (m != c) send(m, handleGuildUpdateChat(c.name, text));
	}

	static void partyChat(Ch c, String text) {
		if (c.party == null) { send(c, handleTextNotice("You have no party.")); return; }
		for (Ch m : c.party.members) if (m != c) send(m, handleChatPacket(3, c.name, text));
	}

	static void crewBroadcast(Crew cr, Frame f) { for (Ch m : cr.members.values()) send(m, f); }

	static void crewRefresh(Crew cr) { crewBroadcast(cr, handleGuildUpdateChat("", cr.name + " is level " + cr.level + " with " + cr.members.size() + " members.")); }

	// ------------------------------------------------------------------ master and disciple

	static List<Ch> relations(Ch c) {
		List<Ch> l = new ArrayList<>();
		if (c.masterId >= 0 && chars.containsKey(c.masterId)) l.add(chars.get(c.masterId));
		for (int d : c.disciples) if (chars.containsKey(d)) l.add(chars.get(d));
		return l;
	}

	/** -108 sub 0 to c: the master requests waiting for his answer, then his master and disciples. */
	static Frame masterList(Ch c) { return readSudoPacketList("Master & disciple", relations(c), asks(c)); }

	/** The master requests waiting for c's answer. */
	static List<Notice> asks(Ch c) {
		List<Notice> l = new ArrayList<>();
		for (Notice n : notices.values()) if (n.to == c && n.kind.equals("master")) l.add(n);
		return l;
	}

	/** c->s -108 [b type] + per type (PROTOCOL.md section 6); one byte alone opens the list. */
	static void master(Session s, Ch c, In in) throws IOException {
		int type = in.b();
		String text = "";
		int id = 0;
		boolean oneByte = in.left() == 0;
		if (!oneByte) {
			switch (type) {
				case 2, 3, 5, 15, 16 -> { text = in.u(); in.b(); }
				case 10, 12, 19 -> id = in.i();
				case 6 -> { in.b(); id = in.b(); }
				case 18, 20 -> { text = in.u(); id = in.i(); }
				case 14 -> { id = in.s(); in.b(); }
				default -> { }
			}
		}
		switch (oneByte ? -1 : type) {
			case 15 -> { for (Ch r : relations(c)) send(r, readSudoPacketMessage("Master & disciple", c.name, text)); }
			case 18 -> {
				Notice n = notices.get(id);
				if (n != null && n.to == c) { answerNotice(s, id, true); return; }
				Ch t = online(id);
				if (t == null) t = byName(text);
				if (t == null || !t.online() || t == c) hint(s, "That player is not online.");
				else if (c.masterId >= 0) hint(s, "You have a master already.");
				else if (c.disciples.contains(t.id)) hint(s, t.name + " is your disciple already.");
				else { ask(t, "master", 6, c, c.name + " asks you to be their master.", 0); hint(s, "Asked " + t.name + "."); }
			}
			case 20 -> {
				Notice n = notices.get(id);
				if (n != null && n.to == c) { answerNotice(s, id, false); send(s, masterList(c)); return; }
				Ch t = chars.get(id);
				if (t == null) t = byName(text);
				if (t == null) return;
				if (c.masterId == t.id) { c.masterId = -1; t.disciples.remove(c.id); }
				else if (c.disciples.remove(t.id)) t.masterId = -1;
				send(s, masterList(c));
				send(t, masterList(t));
			}
			case 12 -> { if (!answerNotice(s, id, true)) hint(s, "That request is no longer valid."); }
			default -> send(s, masterList(c));
		}
	}

	// ------------------------------------------------------------------ auction, dice, wheel, packs, gifts

	static void newLot(int code, long duration) {
		ItemT t = Data.ITEMS.get(code);
		Lot l = new Lot(nextLot, newItem(t, t.stacks() ? 10 : 1), Math.max(100, t.price / 2), duration);
		nextLot = nextLot % 100 + 1;
		lots.put(l.id, l);
	}

	/**
	 * c->s -91 [b sub][b lot]: 1 bids 10 % more (at least 100), 3 bids 5 % more (at least 50), while
	 * the lot runs (a bid in its last 10 s gives it 10 s more); 2 "buy now": the highest bidder takes
	 * the lot for the bid at once (touch panels offer it once the time is up, others any time);
	 * 4 the panel closed.
	 */
	static void auction(Session s, Ch c, int sub, int id) {
		if (sub == 4) { s.auctionOpen = false; return; } // the panel closed
		Lot l = lots.get(id);
		if (l == null) { answer(s, false, "That lot is gone."); return; }
		if (sub == 2) {
			if (l.bidder != c.id) answer(s, false, "Only the highest bidder can take the lot.");
			else endLot(l);
			return;
		}
		long now = System.currentTimeMillis();
		if (now >= l.endsAt) { answer(s, false, "The auction of " + l.item.name() + " is over."); return; }
		int bid = l.bid + Math.max(sub == 3 ? 50 : 100, l.bid / (sub == 3 ? 20 : 10));
		if (l.bidder == c.id) { answer(s, false, "You hold the highest bid."); return; }
		if (c.gold < bid) { answer(s, false, "Not enough gold: " + bid + " needed."); return; }
		Ch prev = chars.get(l.bidder);
		if (prev != null) { prev.gold += l.bid; send(prev, handleGoldUpdate(prev)); send(prev, handleTextNotice("You were outbid on " + l.item.name() + ".")); }
		setGold(c, c.gold - bid);
		l.bid = bid;
		l.bidder = c.id;
		l.endsAt = Math.max(l.endsAt, now + 10000);
		for (Session x : sessions) if (x.ch != null) x.send(handleBagItemListBid(l, now));
	}

	static void endLot(Lot l) {
		lots.remove(l.id);
		Ch w = chars.get(l.bidder);
		if (w != null) {
			send(w, loadInventoryItems(List.of(put(w.inv, l.item)))); // the stack it joined, with its new count
			send(w, handleSystemMessage(1, "You won the auction of " + l.item.name() + " for " + l.bid + " gold."));
		}
		newLot(new int[] {101, 111, 202, 50, 56}[RND.nextInt(5)], l.duration);
		long now = System.currentTimeMillis();
		for (Session x : sessions) if (x.ch != null && x.auctionOpen) x.send(handleBagItemListOpen(lots.values(), now)); // without the lot taken
	}

	static void openDice(Session s, Ch c) {
		s.diceOpen = true;
		int[] b = bets.get(c);
		send(s, handleZoneUpdateOpen("Over / Under", tai, xiu, b != null ? b[1] : 0, b != null ? b[0] : -1,
				(int) Math.max(0, (diceEnds - System.currentTimeMillis()) / 1000)));
	}

	/** c->s 80 [b game] + game 0: [b sub] (0 open, 1 bet [i amount][b side][b preset], 2 result, 3 poll); game 1: race [b 1][b stage]. */
	static void dice(Session s, Ch c, In in) throws IOException {
		int game = in.b(), sub = in.b();
		if (game == 1) { int stage = in.left() > 0 ? in.b() : sub; send(s, handleZoneUpdateRace(stage)); return; }
		switch (sub) {
			case 0 -> openDice(s, c);
			case 1 -> {
				int amount = in.i(), side = in.b();
				int[] b = bets.get(c);
				if (amount <= 0 || amount > c.gold) { hint(s, "Not enough gold."); return; }
				if (b != null && b[0] != side) { hint(s, "You bet on the other side this round."); return; }
				if (b == null) bets.put(c, b = new int[] {side, 0});
				b[1] += amount;
				if (side == 1) tai += amount; else xiu += amount;
				setGold(c, c.gold - amount);
				send(s, handleZoneUpdateBet(tai, xiu, b[1], side));
				for (Session x : sessions) if (x != s && x.diceOpen) x.send(handleZoneUpdateTotals(tai, xiu));
			}
			case 2 -> { if (lastDice != null) send(s, handleZoneUpdateResult(lastSide, lastDice[0], lastDice[1], lastDice[2])); }
			default -> send(s, handleZoneUpdateTotals(tai, xiu));
		}
	}

	static void rollDice(long now) {
		int[] d = {1 + RND.nextInt(6), 1 + RND.nextInt(6), 1 + RND.nextInt(6)};
		int side = d[0] + d[1] + d[2] >= 11 ? 1 : 0;
		lastDice = d;
		lastSide = side;
		for (var e : bets.entrySet()) {
			Ch c = e.getKey();
			int[] b = e.getValue();
			if (b[0] == side) {
				c.gold += b[1] * 2;
				send(c, handleGoldUpdate(c));
				send(c, handleSystemMessage(1, "Dice: you won " + b[1] * 2 + " gold."));
			} else send(c, handleSystemMessage(1, "Dice: you lost " + b[1] + " gold."));
		}
		for (Session x : sessions) if (x.diceOpen && x.ch != null) x.send(handleZoneUpdateResult(side, d[0], d[1], d[2]));
		bets.clear();
		tai = xiu = 0;
		diceEnds = now + 45000;
	}

	static List<Item> prizes() { return goods(1, 2, 3, 202, 203, 204, 50, 56); }

	static void lucky(Session s, Ch c, int v) {
		int spins = v == 4 ? 1 : Math.max(1, Math.min(10, v));
		if (c.gold < 1000 * spins) { hint(s, "A spin costs 1000 gold."); return; }
		setGold(c, c.gold - 1000 * spins);
		List<Item> won = new ArrayList<>(), prizes = prizes();
		for (int k = 0; k < spins; k++) {
			Item p = prizes.get(RND.nextInt(prizes.size()));
			won.add(p);
			if (p.code == 204) { c.ruby++; send(s, handleGoldUpdate(c)); continue; }
			give(c, p.code, 1);
		}
		send(s, readIdListPacketWon(won));
	}

	static final int[][] MILESTONES = {{1, 10, 202, 5}, {2, 30, 50, 1}, {3, 60, 101, 1}}; // id, rubies, item, count

	/**
	 * The milestone rows: itemId the rubies it takes (the panel reads "Reach {itemId}K Ruby"), amount
	 * the hero's rubies, groupType 0 not reached (button "Top up"), 1 to claim ("Receive Gift", which
	 * sends c->s -97 [1][itemId]), 2 claimed.
	 */
	static List<byte[]> rubyRows(Ch c) {
		List<byte[]> rows = new ArrayList<>();
		for (int[] m : MILESTONES) {
			Out o = new Out();
			ItemT t = Data.ITEMS.get(m[2]);
			groupRow(o, m[0], "Collect " + m[1] + " rubies", c.milestones.contains(m[0]) ? "Claimed" : "You have " + c.ruby,
					c.milestones.contains(m[0]) ? 2 : c.ruby >= m[1] ? 1 : 0, m[1], c.ruby, List.of(new Item(t, t.code, m[3])));
			rows.add(o.bytes());
		}
		return rows;
	}

	/** c->s -97 [0][s rubies]: "Top up" of a milestone not reached: where rubies are bought, as a link. */
	static void topUp(Session s, int rubies) {
		send(s, handleCmdEvent("Top up rubies on the game's page (the stand-in sells none). This milestone takes " + rubies + " rubies.",
				"http://127.0.0.1/topup"));
	}

	/** c->s -97 [1][s rubies]: claims the milestone of that many rubies; the list comes again. */
	static void ruby(Session s, Ch c, int rubies) {
		for (int[] m : MILESTONES) {
			if (m[1] != rubies) continue;
			if (c.milestones.contains(m[0])) { answer(s, false, "Claimed already."); return; }
			if (c.ruby < m[1]) { answer(s, false, "You need " + m[1] + " rubies."); return; }
			c.milestones.add(m[0]);
			give(c, m[2], m[3]);
			send(s, readRubyPacketList(rubyRows(c)));
			answer(s, true, "Milestone claimed.");
		}
	}

	static final int[][][] PACKS = {{{1, 10}, {2, 10}}, {{202, 5}, {203, 2}}, {{3, 3}, {1, 5}}};
	static final String[] PACK_NAMES = {"Potion pack", "Smith pack", "Traveller pack"};

	/** The pack rows; groupType 1 offers "Receive Gift", 2 shows "Received Gift" (the free pack taken). */
	static List<byte[]> packRows(int groupType) {
		List<byte[]> rows = new ArrayList<>();
		for (int k = 0; k < PACKS.length; k++) {
			List<Item> items = new ArrayList<>();
			for (int[] g : PACKS[k]) { ItemT t = Data.ITEMS.get(g[0]); items.add(new Item(t, t.code, g[1])); }
			Out o = new Out();
			groupRow(o, k + 1, PACK_NAMES[k], items.size() + " kinds of goods", groupType, k + 1, 1, items);
			rows.add(o.bytes());
		}
		return rows;
	}

	static void pack(Session s, Ch c, int id, int price) {
		if (id < 1 || id > PACKS.length) return;
		if (price == 0 && c.gifts.contains(100)) { answer(s, false, "You took your free pack already."); return; }
		if (c.gold < price) { answer(s, false, "A pack costs " + price + " gold."); return; }
		if (price == 0) c.gifts.add(100); else setGold(c, c.gold - price);
		for (int[] g : PACKS[id - 1]) give(c, g[0], g[1]);
		if (price == 0) send(s, readSkillPacket(1, packRows(2)));
		answer(s, true, PACK_NAMES[id - 1] + " received.");
	}

	static void claimGift(Session s, Ch c, int id) {
		if (c.gifts.contains(id)) { answer(s, false, "Claimed already."); return; }
		c.gifts.add(id);
		give(c, 1, 10);
		setGold(c, c.gold + 1000);
		answer(s, true, "Gift received: 10 Red Potions and 1000 gold.");
	}

	static final int BOOK_PIECE = 203, BOOK_NEEDS = 4, BOOK_PRIZE = 56;

	static void book(Session s, Ch c, int pageSet) {
		// one page: four Gem Dust (the piece shows how many the bag holds until it has them), and the
		// Guard Gem they make, shown once the page is complete
		int[][] pages = {{BOOK_PIECE, 1, 0, -20, 3, BOOK_NEEDS, 8, 8}, {BOOK_PRIZE, 1, 0, 40, 3, -1, 0, 0}};
		Item it = find(c.inv, 7, BOOK_PIECE);
		send(s, updatePlayerState(pageSet, pages, new int[][] {{BOOK_PIECE, it != null ? Math.min(127, it.count) : 0}}));
	}

	static void bookCombine(Session s, Ch c) {
		Item dust = find(c.inv, 7, BOOK_PIECE);
		if (dust == null || dust.count < BOOK_NEEDS) { hint(s, "The page needs " + BOOK_NEEDS + " Gem Dust."); return; }
		take(c, dust, BOOK_NEEDS);
		give(c, BOOK_PRIZE, 1);
		hint(s, "Page completed: +1 Guard Gem.");
	}

	// ------------------------------------------------------------------ quests

	static byte[] questRecord(Ch c, int id) {
		Object[] q = Data.QUESTS[id];
		int[] st = c.quests.get(id), task = (int[]) q[9];
		Out o = new Out();
		// a done quest points at the NPC that takes it back, and its dialog ends in the hand-in
		Replies.quest(o, id, (String) q[1], (Integer) q[2], st[0], (Integer) q[st[0] == 2 ? 4 : 3], (Integer) q[4], (Integer) q[5],
				st[0] == 2 ? "1You are back! Is it done?>0It is done." : (String) q[6],
				(String) q[7], (String) q[8], new int[][] {{task[0], task[1], task[2], st[1]}});
		return o.bytes();
	}

	static List<byte[]> questRecords(Ch c) {
		List<byte[]> l = new ArrayList<>();
		for (int id : c.quests.keySet()) l.add(questRecord(c, id));
		return l;
	}

	/** c->s -23 [b 1 accept / 4 hand in / 2 give up][s questId]. */
	static void quest(Session s, Ch c, int sub, int id) {
		int[] st = c.quests.get(id);
		if (st == null) { send(s, handleTaskUpdate(0, questRecords(c))); return; }
		Object[] q = Data.QUESTS[id];
		switch (sub) {
			case 1 -> {
				if (c.level < (Integer) q[5]) { answer(s, false, "Needs level " + q[5] + "."); return; }
				if (st[0] == 0) st[0] = 1;
				send(s, handleTaskUpdate(1, List.of(questRecord(c, id))));
				answer(s, (Integer) q[2] != 3, "Quest accepted: " + q[1]); // a repeat quest's: a notice, whose Ok the auto repeat quest presses
			}
			case 4 -> {
				if (st[0] == 0 && (Integer) q[2] == 3) return; // a repeat quest just taken back: the hand-in came twice
				if (st[0] != 2) { answer(s, false, "The quest is not done yet."); return; }
				int[] r = (int[]) q[10];
				if ((Integer) q[2] == 3) { st[0] = 0; st[1] = 0; send(s, handleTaskUpdate(1, List.of(questRecord(c, id)))); } // a repeat quest: open again
				else { c.quests.remove(id); c.questsDone.add(id); send(s, handleTaskUpdateRemoved(List.of(id))); }
				gainExp(c, r[0]);
				c.ruby += r[4];
				setGold(c, c.gold + r[1]);
				give(c, r[2], r[3]);
				int next = (Integer) q[11];
				if (next > 0 && !c.questsDone.contains(next)) {
					c.quests.put(next, new int[] {0, 0});
					send(s, handleTaskUpdate(1, List.of(questRecord(c, next))));
				}
				answer(s, true, "Quest complete: +" + r[0] + " exp, +" + r[1] + " gold.");
			}
			case 2 -> { st[0] = 0; st[1] = 0; send(s, handleTaskUpdate(1, List.of(questRecord(c, id)))); }
			default -> send(s, handleTaskUpdate(0, questRecords(c)));
		}
	}

	// ------------------------------------------------------------------ mini-games, arena, ranking, dungeon

	/**
	 * A race on the stage that stands in for the map, the hero on his boat: the key race shows 5
	 * keys to press in 8 s; the boat race shows none, any 10 keys (strokes) in 10 s win (a key of
	 * -1 takes any key).
	 */
	static void startRace(Session s, Ch c, boolean boat) {
		byte[] keys = new byte[boat ? 10 : 5];
		for (int k = 0; k < keys.length; k++) keys[k] = (byte) (boat ? -1 : RND.nextInt(4));
		s.raceKeys = keys;
		s.raceIndex = 0;
		s.racing = true;
		send(s, handleDataBlock(100, Data.definition(100, 0))); // the key images, before any race (the boat race's time bar too)
		send(s, handleSpecialPacketBoat(c.id, c.x, c.y));
		send(s, handleSpecialPacketBoard(c.id, c.id));
		send(s, handleZoneUpdateRaceOpen(1, 300));
		send(s, handleTileEventKeys(boat ? 10000 : 8000, boat ? new byte[0] : keys));
		hint(s, boat ? "Row! Press any key 10 times." : "Press the keys shown, in order.");
	}

	/** Lands c at the harbour of m: his boat lies there; the others see him come by boat (80 px west of the landing, a hop onto land, a walk to the spawn). */
	static void sail(Session s, Ch c, MapT m) {
		place(s, c, m.id, 0, m.spawnX, m.spawnY);
		int x = m.spawnX + 72, y = m.spawnY - 102; // on the harbour's water
		send(s, handleSpecialPacketSea(y));
		send(s, handleSpecialPacketBoat(c.id, x, y));
		toMap(instOf(c), handleSpecialPacketTrip(c.id, 2, x, y), s);
	}

	/** c->s 75 [0][key]: a key of the race (10: the time is up); a wrong key or the time sends the rock that ends it (phase 1), the last one the finish (phase 2). */
	static void raceKey(Session s, Ch c, int key) {
		if (s.raceKeys == null) return;
		if (key == 10 || s.raceKeys[s.raceIndex] >= 0 && key != s.raceKeys[s.raceIndex]) {
			s.raceKeys = null;
			send(s, handleTileEventPhase(1));
			hint(s, key == 10 ? "Too slow!" : "Wrong key!");
		} else if (++s.raceIndex == s.raceKeys.length) {
			s.raceKeys = null;
			send(s, handleTileEventPhase(2));
		}
	}

	/** c->s 43 [result][0] when the hero's boat is through (2, won) or wrecked (1); the stage closes, the hero stands where he stood. */
	static void raceResult(Session s, Ch c, int result) {
		if (!s.racing) return;
		s.racing = false;
		s.raceKeys = null;
		if (result == 2) { gainExp(c, 100); setGold(c, c.gold + 200); hint(s, "You won the race! +100 exp, +200 gold"); }
		else hint(s, "Your boat hit a rock: the race is over.");
		send(s, handleZoneUpdateRaceClose());
		send(s, handleSpecialPacketBoard(c.id, -1));
		send(s, handleSpecialPacketBoatsGone(c.id));
		send(s, updatePosition(c));
	}

	/**
	 * c->s 82 [b] from the arena panel: 1 search, 2 stop searching, 4 ready, 5 leave (no answer: the
	 * panel closes); anything else asks the state. Two searchers are paired (state 3, 30 s to get
	 * ready); when both are ready the panel closes (50) and their duel starts.
	 */
	static void arena(Session s, Ch c, int cmd) {
		Ch o = arenaPairs.get(c);
		switch (cmd) {
			case 1 -> {
				if (duels.containsKey(c) || o != null) return;
				if (arenaWaiting != null && arenaWaiting != c && arenaWaiting.online()) {
					o = arenaWaiting;
					arenaWaiting = null;
					arenaPairs.put(o, c);
					arenaPairs.put(c, o);
					send(o, handleEntryPlaceUpdate(3, c.level));
					send(s, handleEntryPlaceUpdate(3, o.level));
				} else { arenaWaiting = c; send(s, handleEntryPlaceUpdate(1, 0)); }
			}
			case 2 -> { if (arenaWaiting == c) arenaWaiting = null; send(s, handleEntryPlaceUpdate(2, 0)); }
			case 4 -> {
				if (o == null) return;
				arenaReady.add(c);
				boolean both = arenaReady.contains(o);
				send(s, handleEntryPlaceReady(o.level, true, both));
				send(o, handleEntryPlaceReady(c.level, both, true));
				if (both) {
					for (Ch x : new Ch[] {c, o}) { arenaPairs.remove(x); arenaReady.remove(x); send(x, resetWindow()); }
					startDuel(o, c);
				}
			}
			case 5 -> {
				if (arenaWaiting == c) arenaWaiting = null;
				if (o != null) {
					for (Ch x : new Ch[] {c, o}) { arenaPairs.remove(x); arenaReady.remove(x); }
					send(o, handleEntryPlaceUpdate(2, 0));
				}
			}
			default -> send(s, o != null ? handleEntryPlaceReady(o.level, arenaReady.contains(c), arenaReady.contains(o))
					: handleEntryPlaceUpdate(arenaWaiting == c ? 1 : 0, arenaWaiting != null && arenaWaiting != c ? 1 : 0));
		}
	}

	static final int ARENA_ZONE = 10; // the zone of Green Field where a duel agreed in a village is fought

	static void startDuel(Ch a, Ch b) {
		if (duels.containsKey(a) || duels.containsKey(b)) return;
		duels.put(a, b);
		duels.put(b, a);
		long end = System.currentTimeMillis() + 90000;
		duelEnds.put(a, end);
		if (Data.village(a.map) || Data.village(b.map)) { // nobody fights in a village
			for (Ch x : new Ch[] {a, b}) { duelFrom.put(x, new int[] {x.map, x.zone, x.x, x.y}); place(x.sess, x, 1, ARENA_ZONE, Data.px(8) + (x == a ? -40 : 40), Data.px(15)); }
		}
		duelTimer(a);
		for (Ch x : new Ch[] {a, b}) {
			Ch y = duels.get(x);
			send(x, handleFlagUpdate(0, x.id, 4)); // two sides: each may hit only the other
			send(x, handleFlagUpdate(0, y.id, 5));
			send(x, handleEntityStatus(0, y.id, true, false, false));
			send(x, handleTextNotice("Fight!"));
		}
	}

	/** The duel's timer and score (-75) to both sides of c's duel, each seeing his own hits on the left. */
	static void duelTimer(Ch c) {
		Ch o = duels.get(c);
		long end = duelEnds.containsKey(c) ? duelEnds.get(c) : duelEnds.get(o);
		for (Ch x : new Ch[] {c, o}) {
			Ch y = x == c ? o : c;
			send(x, handleTimerSync("Duel: " + x.name + " vs " + y.name, (int) ((end - System.currentTimeMillis() + 999) / 1000), 4,
					duelHits.getOrDefault(x, 0), duelHits.getOrDefault(y, 0)));
		}
	}

	/** Ends the duel of c; winner null is a draw. */
	static void endDuel(Ch c, Ch winner) {
		Ch o = duels.remove(c);
		if (o == null) return;
		duels.remove(o);
		duelEnds.remove(c);
		duelEnds.remove(o);
		duelHits.remove(c);
		duelHits.remove(o);
		for (Ch x : new Ch[] {c, o}) {
			Ch y = x == c ? o : c;
			send(x, handleTimerSync("", 0, 0, 0, 0));
			send(x, handleFlagUpdate(0, x.id, x.pk ? 2 : -1));
			send(x, handleFlagUpdate(0, y.id, y.pk ? 2 : -1));
			send(x, handleEntityStatus(0, y.id, false, false, false));
			send(x, handleSystemMessage(1, winner == null ? "The duel is a draw." : winner == x ? "You won the duel! +1 ruby" : "You lost the duel."));
			int[] from = duelFrom.remove(x); // back to where the duel was agreed
			if (from != null && x.online()) place(x.sess, x, from[0], from[1], from[2], from[3]);
		}
		if (winner != null) { winner.ruby++; send(winner, handleGoldUpdate(winner)); }
		Integer bet = duelBets.remove(c);
		duelBets.remove(o);
		if (winner != null && bet != null && bet > 0) {
			Ch loser = winner == c ? o : c;
			setGold(loser, loser.gold - bet);
			setGold(winner, winner.gold + bet);
			send(loser, handleSystemMessage(5, "You paid the bet: " + bet + " gold."));
			send(winner, handleSystemMessage(5, "You won the bet: " + bet + " gold."));
		}
	}

	static void ranking(Session s, int listType, int page) {
		List<Ch> all = new ArrayList<>(chars.values());
		all.sort((a, b) -> listType == 1 ? Integer.compare(b.gold, a.gold) : Integer.compare(b.level * 100000 + (int) Math.min(99999, b.exp), a.level * 100000 + (int) Math.min(99999, a.exp)));
		int from = Math.min(all.size(), page * 10);
		send(s, handleRankInfo(listType, page, listType == 1 ? "Richest" : "Highest levels", all.subList(from, Math.min(all.size(), from + 10))));
	}

	static boolean floor(Session s, Ch c, int level) {
		if (level < 1 || level > 9) { hint(s, "No such floor."); return false; }
		if (level - 1 > c.level / 5) { hint(s, "Floor " + level + " opens at level " + (level - 1) * 5 + "."); return false; }
		MapT m = Data.MAPS.get(1);
		place(s, c, 1, 10 + level, m.spawnX, m.spawnY);
		hint(s, "Dungeon floor " + level);
		return true;
	}

	static final int FLOOR_MAP = 4; // the tier of a potion that opens the floor grid from the bag

	/** The floor grid's cells: 1 the floor the hero is on, 3 floors out of reach (one more each 5 levels). */
	static byte[] floorStates(Ch c) {
		byte[] states = new byte[9];
		for (int k = 0; k < states.length; k++) states[k] = (byte) (c.map == 1 && c.zone == 11 + k ? 1 : k > c.level / 5 ? 3 : 0);
		return states;
	}

	/** The grid a Floor Map opened (mode 1): the floor picked, and a map used up when the hero gets there (the bag row
	 * sent is the client's own order, so the stand-in takes a map wherever it lies). */
	static void floorByMap(Session s, Ch c, int level) {
		Item map = null;
		for (Item x : c.inv) if (map == null && x.t.cat == 4 && x.t.tier == FLOOR_MAP) map = x;
		if (map == null) { hint(s, "The floors open with a Floor Map."); return; }
		if (floor(s, c, level)) take(c, map, 1);
	}

	// ------------------------------------------------------------------ upgrade, combine, join, gems, spin

	static void addToSlots(Session s, Ch c, Item it, int n) {
		if (it == null) { hint(s, "You don't have that."); return; }
		s.slots.removeIf(x -> x.code == it.code && x.t.cat == it.t.cat);
		Item view = it.t.stacks() ? new Item(it.t, it.code, Math.max(1, Math.min(n, it.count))) : it;
		s.slots.add(view);
		slotReply(s, 0, it.code, "Added: " + it.name());
	}

	/** Tells the open screen what its slots hold: -94 (types 5, 15, 20, 22), 66 (type 18), 81 (gems), else -67. */
	static void slotReply(Session s, int result, int code, String message) {
		switch (s.screenType) {
			case 5, 15, 20, 22 -> send(s, handleUpgradeUpdate(result, code, message, s.slots, terms(s)));
			case 18 -> send(s, handleEquipUpdate(result, code, message, s.slots, terms(s)));
			case 13 -> send(s, handleGemUpdate(message, s.slots));
			default -> send(s, handleQuestUpdate(result, s.slots.isEmpty() ? 0 : s.slots.get(0).level, message, s.slots));
		}
	}

	static Item gear(Ch c, int code) {
		Item it = find(c.inv, 3, code);
		if (it == null) for (Item w : c.worn) if (w != null && w.code == code) it = w;
		return it;
	}

	static final int MAX_LEVEL = 10, STONE = 2; // the kind (tier) of a material that goes into the stone slot

	/**
	 * Upgrade screens: sub 4 picks the item, 5 / 6 / 14 put stones into the slot after it (put 0:
	 * take them out), 1 / 2 upgrade with one of them, 8 clears, others show the slots. Type 18 is
	 * the super upgrade: a piece of +1 or more goes two levels up, for gold and rubies.
	 */
	static void upgrade(Session s, Ch c, int via, int sub, int code, int put, int n) {
		if (via == -94) s.screenType = 15; else if (via == 66) s.screenType = 18; else if (s.screenType == 15 || s.screenType == 18) s.screenType = 5;
		Item stone = s.slots.size() > 1 ? s.slots.get(1) : null;
		switch (sub) {
			case 4 -> {
				Item it = gear(c, code);
				if (it == null) { hint(s, "Pick a piece of equipment."); return; }
				s.slots.clear();
				s.slots.add(it);
				int[] t = terms(s);
				slotReply(s, 0, it.code, it.name() + " +" + it.level + ": " + t[0] + "%, " + t[1] + " gold" + (t[2] > 0 ? ", " + t[2] + " rubies" : "") + ".");
			}
			case 5, 6, 14 -> {
				Item have = find(c.inv, 7, code);
				if (s.slots.isEmpty() || s.slots.get(0).t.cat != 3) slotReply(s, 0, -1, "Put in a piece of equipment first.");
				else if (put == 0) { s.slots.remove(stone); slotReply(s, 0, s.slots.get(0).code, ""); }
				else if (have == null || have.t.tier != STONE) slotReply(s, 0, s.slots.get(0).code, "Only an Upgrade Stone goes in there.");
				else {
					s.slots.remove(stone);
					s.slots.add(new Item(have.t, have.code, Math.max(1, Math.min(n, have.count))));
					slotReply(s, 0, s.slots.get(0).code, "Added: " + have.name());
				}
			}
			case 8 -> { s.slots.clear(); slotReply(s, 0, -1, ""); }
			case 1, 2 -> {
				Item it = gear(c, code);
				if (it == null && !s.slots.isEmpty() && s.slots.get(0).t.cat == 3) it = s.slots.get(0);
				if (it == null) { slotReply(s, 0, -1, "Pick a piece of equipment first."); return; }
				int[] t = terms(s);
				Item have = stone != null ? find(c.inv, 7, stone.code) : null;
				if (it.level >= MAX_LEVEL) { slotReply(s, 0, -1, "It cannot get better."); return; }
				if (t[0] == 0) { slotReply(s, 0, -1, "The super upgrade takes a piece of +1 or more."); return; }
				if (have == null) { slotReply(s, 0, -1, "You need an Upgrade Stone."); return; }
				if (c.gold < t[1]) { slotReply(s, 0, -1, "You need " + t[1] + " gold."); return; }
				if (c.ruby < t[2]) { slotReply(s, 0, -1, "You need " + t[2] + " rubies."); return; }
				c.ruby -= t[2];
				setGold(c, c.gold - t[1]);
				take(c, have, 1);
				boolean ok = RND.nextInt(100) < t[0];
				if (ok) it.level = Math.min(MAX_LEVEL, it.level + (s.screenType == 18 ? 2 : 1));
				s.slots.set(0, it);
				slotReply(s, ok ? 1 : 2, it.code, ok ? it.name() + " is now +" + it.level + "!" : "The upgrade failed."); // the stone flies into it
				if (--stone.count == 0) s.slots.remove(stone);
				refreshGear(s, c, it);
			}
			default -> slotReply(s, 0, s.slots.isEmpty() ? -1 : s.slots.get(0).code, "");
		}
	}

	/** The next upgrade of the piece in slot 0 on this screen: {chance %, gold, rubies}, all 0 when it cannot go up. */
	static int[] terms(Session s) {
		Item it = s.slots.isEmpty() || s.slots.get(0).t.cat != 3 ? null : s.slots.get(0);
		if (it == null || it.level >= MAX_LEVEL) return new int[3];
		if (s.screenType == 20) return new int[] {Math.min(100, chance(it) + 10), 2 * cost(it), 1}; // Upgrade +: a surer step
		if (s.screenType != 18) return new int[] {chance(it), cost(it), 0};
		return it.level == 0 ? new int[3] : new int[] {Math.max(5, 60 - 6 * it.level), 5 * cost(it), 2};
	}

	static int chance(Item it) { return chance(it.level); }
	static int chance(int level) { return Math.max(10, 90 - level * 8); }
	static int cost(Item it) { return 100 * (it.level + 1); }

	static final int UPGRADE_STONE = 202, PLUS_STONES = 2; // what Upgrade + takes besides the piece, gold and a ruby

	/**
	 * Johny's "Upgrade" (type 5: the ring, with its own Auto; its c->s -48 steps go to upgrade()), "Upgrade +"
	 * (type 20: material slots and a result slot, filled here with the first piece of gear in the bag that can
	 * go up) and "Upgrade DIAL" (type 22: a ring whose buttons send nothing).
	 */
	static void upgradeScreen(Session s, Ch c, String code) {
		int t = code.equals("plain") ? 5 : code.equals("plus") ? 20 : 22;
		Item it = null;
		for (Item x : c.inv) if (t == 20 && it == null && x.t.cat == 3 && x.level < MAX_LEVEL) it = x;
		if (t == 20 && it == null) { hint(s, "Upgrade + takes a piece of equipment from the bag."); return; }
		s.slots.clear();
		s.screenType = t;
		send(s, handleDialog(t, t == 20 ? 2 : -1, label(code))); // 2: the piece and the stones, then the result
		if (it == null) return;
		plusSlots(s, c, it);
		int[] k = terms(s);
		slotReply(s, 0, it.code, it.name() + " +" + (it.level + 1) + " takes " + PLUS_STONES + " Upgrade Stones, " + k[1] + " gold and " + k[2] + " ruby.");
	}

	/** The Upgrade + slots: the piece, the Upgrade Stones the bag holds, and the piece one level up (the result). */
	static void plusSlots(Session s, Ch c, Item it) {
		Item have = find(c.inv, 7, UPGRADE_STONE), next = new Item(it.t, it.code, 1);
		next.level = Math.min(MAX_LEVEL, it.level + 1);
		s.slots.clear();
		s.slots.add(it);
		s.slots.add(new Item(Data.ITEMS.get(UPGRADE_STONE), UPGRADE_STONE, have == null ? 0 : have.count));
		s.slots.add(next);
	}

	/** c->s 45 [20][code][cat][0]: the Upgrade + screen's confirm, naming its result: the piece goes one level up. */
	static void upgradePlus(Session s, Ch c, int code, int cat) {
		Item it = s.screenType == 20 && s.slots.size() == 3 && s.slots.get(2).code == code && cat == 3 ? gear(c, code) : null;
		if (it == null) { hint(s, "Nothing to upgrade here."); return; }
		int[] t = terms(s);
		Item have = find(c.inv, 7, UPGRADE_STONE);
		if (it.level >= MAX_LEVEL) { slotReply(s, 0, it.code, "It cannot get better."); return; }
		if (have == null || have.count < PLUS_STONES) { slotReply(s, 0, it.code, "Upgrade + takes " + PLUS_STONES + " Upgrade Stones."); return; }
		if (c.gold < t[1]) { slotReply(s, 0, it.code, "You need " + t[1] + " gold."); return; }
		if (c.ruby < t[2]) { slotReply(s, 0, it.code, "You need " + t[2] + " ruby."); return; }
		c.ruby -= t[2];
		setGold(c, c.gold - t[1]);
		take(c, have, PLUS_STONES);
		boolean ok = RND.nextInt(100) < t[0];
		if (ok) it.level++;
		plusSlots(s, c, it);
		slotReply(s, ok ? 1 : 2, it.code, ok ? it.name() + " is now +" + it.level + "!" : "The upgrade failed."); // the piece and the stones fly into the result
		refreshGear(s, c, it);
	}

	/** An equipment piece changed: the bag's equipment (39) or the worn slot (33) again. */
	static void refreshGear(Session s, Ch c, Item it) {
		for (int k = 0; k < c.worn.length; k++) if (c.worn[k] == it) { send(s, setEquipSlot(k, it)); send(s, updateStats(statLines(c))); return; }
		List<Item> gear = new ArrayList<>();
		for (Item x : c.inv) if (x.t.cat == 3) gear.add(x);
		send(s, handleItemCategory(3, gear));
	}

	static final Map<Integer, Integer> RECIPES = Map.of(200, 203, 201, 202, 203, 50, 202, 56, 44, 45); // 3 of key make 1 of value

	/** c->s -67: sub 1 (or any sub with an item) puts the item into the slots; subs without an item combine the slots. */
	static void combine(Session s, Ch c, int sub, int code, int cat, int n) {
		if (s.screenType == 13) { // the inlay screen (gems): 28 / 29 put a piece of gear or a mosaic stone in, 26 sets the stones into the gear
			if (sub != 26) { addToSlots(s, c, cat == 3 ? gear(c, code) : find(c.inv, cat, code), 1); return; }
			Item target = null;
			List<Item> gs = new ArrayList<>();
			for (Item x : s.slots) {
				Item have = x.t.cat == 3 ? gear(c, x.code) : find(c.inv, x.t.cat, x.code);
				if (have != null && have.t.cat == 3) target = have; else if (have != null) gs.add(have);
			}
			socket(s, c, target, gs);
			return;
		}
		if (s.screenType == 10 || s.screenType == 11 || s.screenType == 12 || s.screenType == 14) { gearWork(s, c, sub, cat == 3 ? gear(c, code) : find(c.inv, cat, code)); return; }
		if (code != 0 && sub != 4) {
			Item it = find(c.inv, cat, code);
			addToSlots(s, c, it, Math.max(1, n));
			if (sub == 1 || it == null) return;
		}
		int made = 0;
		List<Item> out = new ArrayList<>();
		for (Item slot : new ArrayList<>(s.slots)) {
			Integer to = RECIPES.get(slot.t.code);
			Item have = find(c.inv, slot.t.cat, slot.code);
			if (to == null || have == null) continue;
			int k = Math.min(have.count, slot.count) / 3;
			if (k == 0) continue;
			if (out.isEmpty()) out.add(view(have, k * 3)); // slot 0: what went in (the animation flies it to the result in slot 1)
			take(c, have, k * 3);
			give(c, to, k);
			made += k;
			ItemT t = Data.ITEMS.get(to);
			out.add(new Item(t, t.code, k));
		}
		s.slots.clear();
		s.slots.addAll(out);
		slotReply(s, made > 0 ? 1 : 0, -1, made > 0 ? "Combined: " + made + " new item(s)." : "Put in 3 of one material (hide, fang, dust or stone).");
	}

	/**
	 * The transform screen (type 7): c->s -77 [1][code] puts a piece of equipment into slot 0, the next
	 * into slot 1 (again: it takes slot 1's place); [2][code][code2] passes the upgrade level of the
	 * first to the second, of the same kind and below it, for 100 gold a level: the first goes back to +0.
	 */
	static void pair(Session s, Ch c, int code, int code2) {
		Item a = gear(c, code);
		if (code2 < 0) {
			if (a == null) { slotReply(s, 0, -1, "Only equipment can be transformed."); return; }
			if (!s.slots.isEmpty() && s.slots.get(0) == a) s.slots.clear();
			else if (s.slots.size() > 1) s.slots.remove(1);
			s.slots.add(a);
			slotReply(s, 0, a.code, "Added: " + a.name());
			return;
		}
		Item b = gear(c, code2);
		if (a == null || b == null || a == b) { slotReply(s, 0, -1, "Put in two pieces of equipment."); return; }
		if (a.t.slot != b.t.slot) { slotReply(s, 0, -1, "Not two pieces of one kind."); return; }
		if (a.level <= b.level) { slotReply(s, 0, -1, a.name() + " has no level above " + b.name() + "'s to pass on."); return; }
		if (!pay(s, c, 100 * a.level)) return;
		b.level = a.level;
		a.level = 0;
		s.slots.clear(); // the next piece put in starts a new pair
		send(s, handleQuestUpdate(1, b.level, b.name() + " is now +" + b.level + ".", List.of(a, b))); // newLevel: the result slot's (slot 1)
		refreshGear(s, c, a);
		if (!c.inv.contains(a) || !c.inv.contains(b)) refreshGear(s, c, b); // both in the bag: one list tells both
	}

	/** c->s -50 [screen][1][code][cat][n]: n results of code (screen 1, the join screen), or a material code and a material count. */
	static void join(Session s, Ch c, int screen, int sub, int code, int n) {
		if (sub != 1) { hint(s, "Done."); return; }
		Item it = findCode(c.inv, code);
		int k;
		if (screen == 1 || it == null || !RECIPES.containsKey(it.t.code)) { // code is the result: n results
			it = null;
			for (Item x : c.inv) if (it == null && Integer.valueOf(code).equals(RECIPES.get(x.t.code))) it = x;
			k = it != null ? Math.min(Math.max(1, n), it.count / 3) : 0;
		} else k = Math.min(it.count, Math.max(3, n)) / 3;
		Integer to = it != null ? RECIPES.get(it.t.code) : null;
		if (to == null || k < 1) { hint(s, "Join needs 3 of a material."); return; }
		take(c, it, k * 3);
		give(c, to, k);
		ItemT t = Data.ITEMS.get(to);
		send(s, handleItemUpdate(1, new Item(t, t.code, k)));
	}

	static void socket(Session s, Ch c, Item target, List<Item> gs) {
		s.screenType = 13;
		if (target == null || gs.isEmpty()) { hint(s, "Choose a piece of equipment and a gem."); return; }
		List<Item> shown = new ArrayList<>();
		shown.add(target);
		for (Item g : gs) {
			if (target.gems.size() >= 3) break;
			target.gems.add(g.code);
			take(c, g, 1);
			shown.add(new Item(g.t, g.code, 1));
		}
		s.slots.clear();
		s.slots.addAll(shown);
		slotReply(s, 1, target.code, target.name() + " holds " + target.gems.size() + " gem(s).");
		refreshGear(s, c, target);
	}

	// ------------------------------------------------------------------ the Combine screen's Function list and its screens

	static final int FRUIT = 241, EXPLOSIVE = 324, GUARD_CHARM = 323, LUCK_CHARM = 339, STAR_CHARM = 457;
	/** The client's titles of the combine screens (CombinePanel types) that the Function list and Johny open. */
	static final Map<Integer, String> COMBINE_TITLES = Map.of(1, "Upgrade Devil", 21, "Upgrade Devil", 2, "Enhance Item", 19, "Enhance Item",
			3, "Combine Materials", 4, "Combine Stone");

	static {
		LABELS.put("devil", "Upgrade Devil");
		LABELS.put("enhance", "Enhance Item");
	}

	static void openCombine(Session s, int type) {
		s.slots.clear();
		s.screenType = type;
		send(s, handleDialog(type, 0, COMBINE_TITLES.get(type)));
	}

	/** c->s -48 [9 / 10 / 11 / 12 / 13][0][0], an entry of the Function list: the screen it names (11, Upgrade Skill, names type 6, which has no layout). */
	static void function(Session s, int entry) {
		int type = switch (entry) { case 9 -> 1; case 10 -> 2; case 12 -> 4; case 13 -> 3; default -> 0; };
		if (type == 0) hint(s, "Skills are not upgraded here.");
		else openCombine(s, type);
	}

	/** A stack's view in a slot: n of it, at its level. */
	static Item view(Item it, int n) {
		Item v = new Item(it.t, it.code, n);
		v.level = it.level;
		return v;
	}

	/**
	 * c->s -67 on the screens the Function list and Johny open (false on another screen): step 1 puts the item
	 * in; type 1 (4) boosts the fruit in slot 0 with the explosive in slot 1, types 2 (7, 33 with the Luck Charm,
	 * 34 with the Guard Charm) and 19 (7, with extra the Star Charm or -1) enhance the piece in slot 0, type 3
	 * (6) combines 3 of the material in slot 0 into 1 of the next.
	 */
	static boolean craft(Session s, Ch c, int sub, int code, int cat, int extra) {
		int type = s.screenType;
		if (type != 1 && type != 2 && type != 19 && type != 3) return false;
		Item it = find(c.inv, cat, code);
		if (sub == 1) {
			boolean fits = type == 1 ? code == FRUIT || code == EXPLOSIVE : type == 3 ? cat != 3 && RECIPES.containsKey(code) : cat == 3;
			if (it == null) slotReply(s, 0, -1, "You don't have that.");
			else if (!fits) slotReply(s, 0, -1, type == 1 ? "Only a Devil Fruit and an Explosive go in here." : type == 3 ? "Only materials combine here." : "Only a piece of equipment is enhanced.");
			else {
				if (type != 1) s.slots.clear();
				s.slots.removeIf(x -> x.code == code);
				s.slots.add(it.t.stacks() ? view(it, it.count) : it);
				s.slots.sort(java.util.Comparator.comparingInt(x -> x.code == EXPLOSIVE ? 1 : 0)); // the fruit in slot 0, the explosive in slot 1
				slotReply(s, 0, code, "Added: " + it.name());
			}
		} else if (type == 1 && sub == 4) {
			upgradeFruit(s, c, s.slots.isEmpty() ? -1 : s.slots.get(0).code, true);
		} else if ((type == 2 || type == 19) && (sub == 7 || sub == 33 || sub == 34)) {
			enhance(s, c, gear(c, code), sub == 33 ? LUCK_CHARM : sub == 34 ? GUARD_CHARM : type == 19 ? extra : -1);
		} else if (type == 3 && sub == 6) {
			Integer to = it != null ? RECIPES.get(it.code) : null;
			if (to == null) { slotReply(s, 0, -1, "Only materials combine here."); return true; }
			ItemT made = Data.ITEMS.get(to);
			if (it.count < 3) { slotReply(s, 0, code, "3 of " + it.name() + " make 1 " + made.name + ": you have " + it.count + "."); return true; }
			take(c, it, 3);
			give(c, to, 1);
			s.slots.clear();
			s.slots.add(new Item(made, to, 1)); // in slot 0: the animation moves it to the result slot (1)
			slotReply(s, 1, to, "Combined: 1 " + made.name + ".");
		} else slotReply(s, 0, s.slots.isEmpty() ? -1 : s.slots.get(0).code, "");
		return true;
	}

	/**
	 * The fruit one devil level up: on type 1 with an Explosive in slot 1 for 200 gold a level, on the one-slot
	 * type 21 (c->s 79 [2][code]) for 500 gold a level.
	 */
	static void upgradeFruit(Session s, Ch c, int code, boolean explosive) {
		Item fruit = find(c.inv, 4, code), boost = find(c.inv, 4, EXPLOSIVE);
		if (!explosive) s.slots.clear(); // type 21 puts its item in by itself: a refusal empties its slot
		int gold = (explosive ? 200 : 500) * (fruit != null ? fruit.level + 1 : 1);
		if (fruit == null || fruit.code != FRUIT) slotReply(s, 0, -1, "Put in a Devil Fruit first.");
		else if (explosive && (boost == null || s.slots.stream().noneMatch(x -> x.code == EXPLOSIVE))) slotReply(s, 0, code, "Put in an Explosive too.");
		else if (fruit.level >= MAX_LEVEL) slotReply(s, 0, code, "The Devil Fruit is at its top level.");
		else if (pay(s, c, gold)) {
			if (explosive) take(c, boost, 1);
			fruit.level++;
			send(s, loadInventoryItems(List.of(fruit))); // the bag's fruit at its new level, in its place
			s.slots.clear();
			s.slots.add(view(fruit, 1));
			if (explosive && boost.count > 0) s.slots.add(view(boost, boost.count));
			slotReply(s, 1, code, "Devil Fruit: devil level " + fruit.level + ".");
		}
	}

	/** Type 21's "Combine" (c->s 79 [3][code], offered while its slot holds a fruit): a second Devil Fruit goes into it, a devil level without gold. */
	static void combineFruit(Session s, Ch c, int code) {
		Item fruit = find(c.inv, 4, code);
		s.slots.clear(); // as for its "Upgrade", a refusal empties the slot
		if (fruit == null || fruit.code != FRUIT) slotReply(s, 0, -1, "Put in a Devil Fruit first.");
		else if (fruit.count < 2) slotReply(s, 0, -1, "Combine takes a second Devil Fruit.");
		else if (fruit.level >= MAX_LEVEL) slotReply(s, 0, -1, "The Devil Fruit is at its top level.");
		else {
			take(c, fruit, 1);
			fruit.level++;
			send(s, loadInventoryItems(List.of(fruit)));
			s.slots.add(view(fruit, 1));
			slotReply(s, 1, code, "Devil Fruit: devil level " + fruit.level + ".");
		}
	}

	/**
	 * Enhance: the piece a level up without a stone, for twice the upgrade's gold at its chance; a failure costs a
	 * level. The Luck Charm adds 20 to the chance, the Guard Charm keeps the level, the Star Charm makes it sure.
	 */
	static void enhance(Session s, Ch c, Item it, int charm) {
		boolean known = charm == GUARD_CHARM || charm == LUCK_CHARM || charm == STAR_CHARM;
		Item have = known ? find(c.inv, 4, charm) : null;
		if (it == null || it.t.cat != 3) { slotReply(s, 0, -1, "Put in a piece of equipment first."); return; }
		if (charm >= 0 && have == null) { slotReply(s, 0, it.code, known ? "You have no " + Data.ITEMS.get(charm).name + "." : "That charm does not work here."); return; }
		if (it.level >= MAX_LEVEL) { slotReply(s, 0, it.code, "It cannot get better."); return; }
		if (!pay(s, c, 2 * cost(it))) return;
		if (have != null) take(c, have, 1);
		boolean ok = charm == STAR_CHARM || RND.nextInt(100) < chance(it) + (charm == LUCK_CHARM ? 20 : 0);
		if (ok) it.level++; else if (charm != GUARD_CHARM && it.level > 0) it.level--;
		s.slots.clear();
		s.slots.add(it);
		slotReply(s, ok ? 1 : 2, it.code, ok ? it.name() + " is now +" + it.level + "!" : "The enhance failed: " + it.name() + " +" + it.level + ".");
		refreshGear(s, c, it);
	}

	// the combine screens of types 8 (separate stone), 10 (socketing), 11 (super stone), 12 (split item) and 14 (decorate)

	static final int SEA_STONE = 221, ORNAMENT = 235, MAX_SOCKETS = 4;

	/** Takes the gold that a combine screen's work costs, or refuses it (the slots as they are). */
	static boolean pay(Session s, Ch c, int gold) {
		if (c.gold < gold) { slotReply(s, 0, -1, "You need " + gold + " gold."); return false; }
		setGold(c, c.gold - gold);
		return true;
	}

	/** The next level of a stone set in a piece (codes 44-79 in groups of six), or 0 when there is none. */
	static int nextStone(int code) {
		return code >= 44 && code <= 79 && (code - 44) % 6 < 5 && Data.ITEMS.containsKey(code + 1) ? code + 1 : 0;
	}

	/**
	 * c->s -67 on types 10, 11, 12 and 14: [1][code][cat] puts a piece of equipment into slot 0 or, after
	 * one, anything else into slot 1 (type 12 has slot 0 only); a confirm works on them: 10 [20] punches a
	 * socket and 11 [22] raises the first stone set in the piece that can go a level higher (a sea stone
	 * used up, 200 gold, at the sea stone's chance); 12 [24] splits a piece of the bag into its stones,
	 * 1 Gem Dust and an Upgrade Stone for each level (100 gold); 14 [31] sets an Ornament on it (300 gold).
	 */
	static void gearWork(Session s, Ch c, int sub, Item it) {
		if (sub == 1) {
			if (it == null) { hint(s, "You don't have that."); return; }
			if (it.t.cat == 3 || s.screenType == 12) s.slots.clear();
			else if (s.slots.isEmpty() || s.slots.get(0).t.cat != 3) { slotReply(s, 0, -1, "Put in a piece of equipment first."); return; }
			else if (s.slots.size() > 1) s.slots.remove(1);
			s.slots.add(it.t.stacks() ? new Item(it.t, it.code, 1) : it);
			slotReply(s, 0, it.code, "Added: " + it.name());
			return;
		}
		Item piece = s.slots.isEmpty() ? null : gear(c, s.slots.get(0).code);
		Item stone = s.slots.size() > 1 ? find(c.inv, s.slots.get(1).t.cat, s.slots.get(1).code) : null;
		if (piece == null) { slotReply(s, 0, -1, s.screenType == 12 ? "Only equipment can be split." : "Put in a piece of equipment first."); return; }
		String done;
		int result = 1;
		if (s.screenType == 10 || s.screenType == 11) {
			int k = 0; // type 11: the first stone of the piece that has a next level
			while (k < piece.gems.size() && nextStone(piece.gems.get(k)) == 0) k++;
			if (stone == null || stone.code < SEA_STONE || stone.code > SEA_STONE + 5) { slotReply(s, 0, -1, "Put in a sea stone."); return; }
			if (s.screenType == 10 && piece.sockets >= MAX_SOCKETS) { slotReply(s, 0, -1, piece.name() + " has all its " + MAX_SOCKETS + " sockets."); return; }
			if (s.screenType == 11 && k == piece.gems.size()) { slotReply(s, 0, -1, piece.name() + " holds no stone that can go a level higher."); return; }
			if (!pay(s, c, 200)) return;
			take(c, stone, 1);
			boolean ok = RND.nextInt(100) < new int[] {1, 2, 2, 4, 4, 25}[stone.code - SEA_STONE]; // as the screen names it
			result = ok ? 1 : 2;
			if (!ok) done = "It failed; the " + stone.name() + " is gone.";
			else if (s.screenType == 10) done = piece.name() + " has " + ++piece.sockets + " socket(s) now.";
			else {
				piece.gems.set(k, nextStone(piece.gems.get(k)));
				done = "The stone in " + piece.name() + " is now a " + Data.ITEMS.get(piece.gems.get(k)).name + ".";
			}
		} else if (s.screenType == 12) {
			if (!c.inv.contains(piece)) { slotReply(s, 0, -1, "Take " + piece.name() + " off first."); return; }
			if (!pay(s, c, 100)) return;
			take(c, piece, 1);
			for (int g : piece.gems) give(c, g, 1);
			give(c, 203, 1);
			if (piece.level > 0) give(c, 202, piece.level);
			done = piece.name() + " is split: " + (piece.gems.isEmpty() ? "" : piece.gems.size() + " stone(s), ") + "1 Gem Dust"
					+ (piece.level > 0 ? ", " + piece.level + " Upgrade Stone(s)" : "") + ".";
			s.slots.clear();
			slotReply(s, 1, -1, done);
			return;
		} else {
			if (stone == null || stone.code != ORNAMENT) { slotReply(s, 0, -1, "Put in an Ornament."); return; }
			if (piece.ornament > 0) { slotReply(s, 0, -1, piece.name() + " is decorated already."); return; }
			if (!pay(s, c, 300)) return;
			take(c, stone, 1);
			piece.ornament = ORNAMENT;
			done = piece.name() + " is decorated.";
		}
		s.slots.clear();
		s.slots.add(piece);
		if (stone.count > 0) s.slots.add(new Item(stone.t, stone.code, 1));
		slotReply(s, result, piece.code, done);
		refreshGear(s, c, piece);
	}

	/**
	 * The separate-stone screen (type 8): c->s 45 [14][code] puts a piece of equipment into slot 0 and the
	 * last stone set in it into slot 1; [17][code] takes that stone out for 100 gold: back into the bag at
	 * 100 % less 20 a level of the stone (its level within its group of six), else it breaks. The replies
	 * (-67) carry the chance of the stone now in slot 1 as their result (the screen's "Success rate").
	 */
	static void separate(Session s, Ch c, boolean out, int code) {
		Item piece = gear(c, code);
		if (piece == null) { slotReply(s, 0, -1, "Put in a piece of equipment."); return; }
		String done = piece.gems.isEmpty() ? piece.name() + " holds no stone." : "Added: " + piece.name();
		int result = 0; // a take-out's: 1 came out, 2 broke (the screen's animation)
		if (out && !piece.gems.isEmpty()) {
			if (!pay(s, c, 100)) return;
			int g = piece.gems.remove(piece.gems.size() - 1);
			boolean ok = RND.nextInt(100) < outChance(g);
			if (ok) give(c, g, 1);
			result = ok ? 1 : 2;
			done = Data.ITEMS.get(g).name + (ok ? " came out of " : " broke in ") + piece.name() + ".";
			refreshGear(s, c, piece);
		}
		s.slots.clear();
		s.slots.add(piece);
		int g = piece.gems.isEmpty() ? 0 : piece.gems.get(piece.gems.size() - 1);
		if (g > 0) s.slots.add(new Item(Data.ITEMS.get(g), g, 1));
		send(s, handleQuestUpdate(result > 0 ? result : g > 0 ? outChance(g) : 0, piece.level, done, s.slots));
	}

	/** The chance in % that a stone set in a piece comes out whole: 100 less 20 a level (within its group of six). */
	static int outChance(int code) { return 100 - 20 * ((code - 44) % 6); }

	static void spin(Session s, Ch c) {
		if (c.gold < 500) { hint(s, "A spin costs 500 gold."); return; }
		setGold(c, c.gold - 500);
		List<Item> p = prizes();
		Item won = p.get(RND.nextInt(p.size()));
		if (won.code == 204) { c.ruby++; send(s, handleGoldUpdate(c)); } else give(c, won.code, 1);
		send(s, handleDialog(16, 0, "You won " + won.name() + "!")); // 16: won, the spin screen turns
	}
}
