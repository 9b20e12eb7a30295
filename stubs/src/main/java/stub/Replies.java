// Stand-in for the game server that can't be had: the payload of each server -> client command it
// sends, one method per id (grouped per id where a command has sub-commands), named after the
// handler that PROTOCOL.md section 7 gives for it, with the records of PROTOCOL.md section 4.
package stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stub.Model.Ch;
import stub.Model.Crew;
import stub.Model.Ground;
import stub.Model.Item;
import stub.Model.ItemT;
import stub.Model.Mon;
import stub.Model.Notice;
import stub.Model.Npc;
import stub.Out.Frame;

final class Replies {
	private Replies() {}

	// ------------------------------------------------------------------ records (section 4)

	/** {CHAR}. */
	static void charRecord(Out o, Ch c, int secondsLeft) {
		o.s(c.id).u(c.name).b(c.kind).s(c.level).s(c.head).s(c.hand).s(c.face).s(c.body).s(c.leg).s(c.hair)
				.b(c.lock).i(secondsLeft);
	}

	/** {WEAR}: hair, face, -, body, -, leg, head, hand. */
	static void wear(Out o, Ch c) {
		o.s(c.hair).s(c.face == -1 ? -2 : c.face).s(-1).s(c.body).s(-1).s(c.leg).s(c.head).s(c.hand);
	}

	/** {HERO}. */
	static void hero(Out o, Ch c) {
		o.s(c.id).u(c.name).b(c.kind).s(c.level).i(c.hp).i(c.maxHp()).i(c.mp).i(c.maxMp()).l(c.exp).i(c.gold)
				.s(c.pp).s(c.sp);
		wear(o, c);
	}

	/** {PLAYER}. */
	static void player(Out o, Ch c) {
		o.s(c.id).u(c.name).b(c.kind).s(c.level).s(c.x).s(c.y).i(c.hp).i(c.maxHp());
		wear(o, c);
		o.b(4).s(4).s(5).s(6).s(7); // the boat parts: every hero's are 4..7, as in -30 sub 1
	}

	/** {NPC}. */
	static void npc(Out o, Npc n) {
		boolean plate = false; // a name plate (talk, quest details) for the NPCs a quest names
		for (Object[] q : Data.QUESTS) if (q != null && ((Integer) q[3] == n.id || (Integer) q[4] == n.id)) plate = true;
		o.s(n.id).u(n.name).u(n.desc).s(n.x).s(n.y).b(1).b(1).b(0).b(n.sprite).b(1).b(plate ? 1 : 0);
	}

	/** {MONSTER}. */
	static void monster(Out o, Mon m) {
		o.s(m.id).s(m.t.id).s(m.x).s(m.y).i(m.hp).i(m.t.maxHp).s(m.t.level);
	}

	/** {ITEM}; count overrides the item's own count when 0 or more. */
	static void item(Out o, Item it, int count) {
		o.b(it.t.cat).s(it.code).s(it.t.icon).s(count >= 0 ? count : it.count).b(it.level).u(it.name());
		if (it.t.cat == 7) o.b(it.t.tier); // the material's kind: 2 an upgrade stone
		if (it.t.cat == 103 || it.t.cat == 112) o.i(it.days).s(0); // a fashion piece: days and uses that buying gives
		if (it.t.cat == 3) {
			o.s(it.t.req).b(0).b(it.t.slot).i(0).b(it.t.slot).b(Math.max(it.sockets, it.gems.size())).b(it.gems.size());
			for (int g : it.gems) o.s(g);
			o.s(Math.min(it.t.price, Short.MAX_VALUE)).b(it.ornament > 0 ? 1 : 0).b(-1); // flagF 1: decorated (its box draws the ornament)
			// stats (table 2 types 5 attack, 6 defense, 7 max hp): the piece's own (kind 100), then its stones' and its ornament's
			List<int[]> stats = new ArrayList<>();
			stats(stats, it.t, 100);
			int own = stats.size();
			for (int g : it.gems) stats(stats, Data.ITEMS.get(g), 4);
			if (it.ornament > 0) stats(stats, Data.ITEMS.get(it.ornament), 4);
			o.b(stats.size());
			for (int[] st : stats) o.b(st[0]).i(st[1]).b(st[2]);
			o.b(own);
		}
	}

	static void item(Out o, Item it) { item(o, it, -1); }

	private static void stats(List<int[]> into, ItemT t, int kind) {
		if (t == null) return;
		int[] values = {t.atk, t.def, t.hp};
		for (int k = 0; k < values.length; k++) if (values[k] != 0) into.add(new int[] {5 + k, values[k], kind});
	}

	static void items(Out o, Collection<Item> list) {
		o.b(list.size());
		for (Item it : list) item(o, it);
	}

	/** {TARGET}. */
	static void target(Out o, int kind, int id, int damage, int hpLeft, boolean crit) {
		o.b(kind).s(id).i(damage).i(hpLeft).bool(crit);
	}

	/** {GROUND}. */
	static void ground(Out o, Ground g) {
		o.s(g.id).b(g.kind).u(g.name()).s(g.x).s(g.y).s(g.icon()).b(g.item == null ? 5 : g.item.t.cat == 3 ? 2 : 0) // 5 gold
				.u(g.owner).s(g.owner.isEmpty() ? 0 : (int) Math.max(0, (g.expires - System.currentTimeMillis()) / 1000));
	}

	/** {ROW}. */
	static void row(Out o, int id, String name, String message, int level, int category, int subType, int color,
			int attack, int defense, int speed, String owner) {
		o.i(id).u(name).u(message).s(level).b(category).b(subType).b(color).s(attack).s(defense).s(speed).u(owner);
	}

	/** {ROW} of a character (friend, party member, ranking ...). */
	static void row(Out o, Ch c, String message, int subType) {
		row(o, c.id, c.name, message, c.level, 1, subType, c.online() ? 1 : 0, c.head, c.hand, c.face,
				c.crew != null ? c.crew.name : "");
	}

	/** {GROUPROW}: a row with a group of items. */
	static void groupRow(Out o, int id, String name, String message, int groupType, int itemId, int amount, List<Item> items) {
		row(o, id, name, message, 0, 0, 0, 0, 0, 0, 0, "");
		o.b(groupType).s(itemId).i(amount);
		items(o, items);
	}

	/** {QUEST}; tasks are {taskKind, target, max, value}. */
	static void quest(Out o, int id, String title, int kind, int state, int npcId, int nextNpcId, int reqLevel,
			String dialog, String description, String hint, int[][] tasks) {
		o.s(id).u(title).b(kind).b(state).s(npcId).s(nextNpcId).u(Game.npcName(npcId)).s(reqLevel).s(id).u(dialog).u(description).u(hint);
		o.b(tasks.length);
		for (int[] t : tasks) o.b(t[0]).s(t[1]).s(t[2]).s(t[3]);
	}

	/** {SKILL}. */
	static void skill(Out o, int id, String name, String desc, int type, int level, int manaCost, int cooldown,
			int maxTargets, int animationId, int effectValue) {
		o.s(id).s(id).u(name).u(desc).b(type).s(level).b(1).i(manaCost).i(0).i(0).b(maxTargets)
				.i(cooldown).i(animationId).i(effectValue).i(type == 2 ? 0 : 1000).s(id);
	}

	/** {CREW} as seen by member c. */
	static void crew(Out o, Crew cr, Ch c) {
		Ch cap = cr.captain();
		o.s(cr.id).u(cr.name).u(cap != null ? cap.name : "").u(cr.announcement).s(cr.emblem).b(c.crewRole).s(cr.level)
				.i(cr.members.size()).i(20).i(cr.exp).i(cr.level * 1000).i(cr.level * 5).i(cr.gold).i(0)
				.i(cr.id).bool(cr.exp >= cr.level * 1000).i(0).b(0).b(1).i(10000);
		o.b(cr.donations.length);
		for (int d : cr.donations) o.i(d);
	}

	/** {MEMBER}. */
	static void member(Out o, Ch c) {
		o.s(c.id).u(c.name).b(c.crewRole).s(c.level).i(c.donated).s(c.kind).s(c.head).s(c.hand).s(c.face);
	}

	/** {UPGRADE}. */
	static void upgrade(Out o, int result, int nextItemCode, String message, List<Item> slots, int[] terms) {
		o.b(result).s(nextItemCode).u(message);
		items(o, slots);
		o.b(terms[0]).i(terms[1]).i(terms[2]).i(0); // rate, gold, rubies; the stand-in keeps no third currency
	}

	/** {MAP TABLES}: tile ranges per tileset, blocked map ids, boat lanes. */
	static void mapTables(Out o, byte[] ranges, int[] blockedMapIds, int[][] lanes) {
		o.b(ranges.length / 2).raw(ranges).b(blockedMapIds.length);
		for (int m : blockedMapIds) o.s(m);
		o.b(lanes.length);
		for (int[] lane : lanes) for (int v : lane) o.s(v);
	}

	// ------------------------------------------------------------------ commands (section 7)

	static Frame readSudoPacketList(String title, Collection<Ch> rows, Collection<Notice> asks) { // -108 sub 0: the requests (state 1), then the relations (state -1)
		Out o = new Out().b(0).u(title).b(asks.size() + rows.size());
		for (Notice n : asks) row(o, n.id, n.from.name, n.text, n.from.level, 1, 1, n.from.online() ? 1 : 0, n.from.head, n.from.hand, n.from.face, "");
		for (Ch c : rows) row(o, c, c.online() ? "online" : "offline", -1);
		return o.frame(-108);
	}

	static Frame readSudoPacketMessage(String title, String from, String text) { // -108 sub 1
		return new Out().b(1).u(title).u(from).u(text).frame(-108);
	}

	static Frame readIdListPacketPrizes(List<Item> prizes) { // -107 sub 0
		Out o = new Out().b(0).b(prizes.size());
		for (Item it : prizes) item(o, it);
		return o.frame(-107);
	}

	static Frame readIdListPacketWon(List<Item> won) { // -107 sub 1, in rows of three: empty cells (icon -1) fill the last
		int n = (won.size() + 2) / 3 * 3;
		Out o = new Out().b(1).b(n);
		for (Item it : won) o.s(it.code).b(it.t.cat).u(it.name()).s(it.t.icon).s(it.count);
		for (int k = won.size(); k < n; k++) o.s(-1).b(0).u("").s(-1).s(0);
		return o.frame(-107);
	}

	static Frame handleIdName(int monsterId, String name) { return new Out().s(monsterId).u(name).frame(-105); }

	static Frame handleItemUse(Item it, int cooldownMs) {
		return new Out().b(it.t.cat).s(it.code).s(it.count).i(cooldownMs).frame(-104);
	}

	static Frame openShopWindow(int shopType, String title, List<Item> page1, List<Item> page2) {
		Out o = new Out().b(shopType).u(title);
		for (List<Item> page : List.of(page1, page2)) {
			o.b(page.size());
			for (Item it : page) { item(o, it); o.i(it.t.price); }
		}
		return o.frame(-103);
	}

	/** -51, or its long form -101 for a big text. Channel 0 public, 1 system, 2 private. */
	static Frame handleChatPacket(int channel, String sender, String text) {
		byte[] d = new Out().b(channel).u(sender).u(text).bytes();
		return new Frame(d.length > 60000 ? -101 : -51, d);
	}

	static Frame readRubyPacketList(List<byte[]> groupRows) { // -97 sub 0; each entry one {GROUPROW}
		Out o = new Out().b(0).b(groupRows.size());
		for (byte[] r : groupRows) o.raw(r);
		return o.frame(-97);
	}

	static Frame readRubyPacketAmount(int itemId, int amount) { return new Out().b(1).s(itemId).i(amount).frame(-97); }

	static Frame readSkillPacket(int typeId, List<byte[]> groupRows) {
		Out o = new Out().i(typeId).b(groupRows.size());
		for (byte[] r : groupRows) o.raw(r);
		return o.frame(-96);
	}

	static Frame loadPlayerList(List<Ch> party) {
		Out o = new Out().b(party.size());
		for (Ch c : party) row(o, c, "HP " + c.hp + "/" + c.maxHp(), 1);
		return o.frame(-95);
	}

	static Frame handleUpgradeUpdate(int result, int nextCode, String message, List<Item> slots, int[] terms) {
		Out o = new Out();
		upgrade(o, result, nextCode, message, slots, terms);
		return o.frame(-94);
	}

	/** -92, or its long form -93. */
	static Frame handleTypedPacket(String title, List<String> lines) {
		Out o = new Out().u(title).s(lines.size());
		for (String l : lines) o.u(l);
		byte[] d = o.bytes();
		return new Frame(d.length > 60000 ? -93 : -92, d);
	}

	static Frame handleBagItemListOpen(Collection<Model.Lot> lots, long now) { // -91 sub 0
		Out o = new Out().b(0).b(lots.size());
		for (Model.Lot l : lots) { o.b(l.id); item(o, l.item); o.s(l.bidder).i(l.bid).i((int) Math.max(0, (l.endsAt - now) / 1000)); }
		return o.frame(-91);
	}

	static Frame handleBagItemListBid(Model.Lot l, long now) { // -91 sub 1
		return new Out().b(1).b(l.id).s(l.bidder).i(l.bid).i((int) Math.max(0, (l.endsAt - now) / 1000)).frame(-91);
	}

	static Frame handleSkillPackList(int price, List<byte[]> groupRows) {
		Out o = new Out().i(price).b(groupRows.size());
		for (byte[] r : groupRows) o.raw(r);
		return o.frame(-90);
	}

	static Frame readItemPacket(int listType, List<byte[]> rows) { // each entry one {ROW} and [i price]
		Out o = new Out().b(listType).b(rows.size());
		for (byte[] r : rows) o.raw(r);
		return o.frame(-89);
	}

	static Frame enterMenuState() { return new Out().frame(-88); }

	static Frame handleTextNotice(String text) { return new Out().u(text).frame(-84); }

	static Frame updateStats(int[][] lines) { return statLines(lines).frame(-83); }

	static Frame handleStatBoosts(int[][] lines) { return statLines(lines).frame(-82); }

	private static Out statLines(int[][] lines) { // {statType, amount}
		Out o = new Out().b(lines.length);
		for (int[] l : lines) o.b(l[0]).i(l[1]);
		return o;
	}

	static Frame handleDialogOptions(String text, List<String> lines) {
		Out o = new Out().u(text).b(lines.size());
		for (String l : lines) o.u(l);
		return o.frame(-81);
	}

	/** -78: the hero's skills ({id, level}; the names and numbers come from Data.SKILLS). */
	static Frame readSkillGroups(Ch c) {
		Out o = new Out().s(10).b(c.skills.size());
		for (var e : c.skills.entrySet()) {
			Object[] s = Data.SKILLS[e.getKey()];
			skill(o, e.getKey(), (String) s[0], (String) s[1], (Integer) s[2], e.getValue(), (Integer) s[3], (Integer) s[4],
					(Integer) s[5], (Integer) s[6], (Integer) s[7]);
		}
		return o.frame(-78);
	}

	static Frame handleConfirmDialog(int actionId, int arg, String question, String yes, String no) {
		return new Out().s(actionId).b(arg).u(question).u(yes).u(no).frame(-77);
	}

	static Frame handleTimerSync(String title, int seconds, int mode, int left, int right) {
		return new Out().u(title).s(seconds).b(mode).s(left).s(right).frame(-75);
	}

	static Frame handleRankInfo(int listType, int page, String title, List<Ch> rows) {
		Out o = new Out().b(listType).b(page).u(title).b(rows.size());
		int rank = page * 10;
		for (Ch c : rows) row(o, c, "#" + (++rank) + "  Lv " + c.level + "  " + c.gold + " gold", 0);
		return o.frame(-73);
	}

	static Frame handleMapData(int mapId, int x, int y, byte[] tiles, byte[] objects) {
		return new Out().s(mapId).s(x).s(y).s(tiles.length).raw(tiles).s(objects.length).raw(objects).frame(-72);
	}

	static Frame handleSettings(int[][] keyValues) {
		Out o = new Out().b(keyValues.length);
		for (int[] kv : keyValues) o.b(kv[0]).b(kv[1]);
		return o.frame(-70);
	}

	static Frame handleSystemMessage(int line, String text) { return new Out().b(line).u(text).frame(-69); }

	static Frame handleQuestUpdate(int result, int newLevel, String message, List<Item> slots) { // combine result
		Out o = new Out().b(result).b(newLevel).u(message);
		items(o, slots);
		return o.frame(-67);
	}

	static Frame handleStatsUpdate(int rank, int honor, int bonusExp, int rebirth) {
		return new Out().b(rank).s(honor).s(bonusExp).s(rebirth).frame(-66);
	}

	static Frame handleTutorialStep(int step, int kind) { return new Out().b(step).b(kind).frame(-63); }

	/** -61: points left, then the potential stats with what each gives (the stat lines of table 2: 5 attack ... 9 critical). */
	static Frame handleStatAdd(Ch c) {
		Out o = new Out().s(c.pp).s(c.sp).b(POTENTIALS.length);
		int[][] gives = {{5, 2}, {6, 1}, {7, 10}, {8, 5}, {9, 1}}; // per point: attack, defense, max hp, max mp, critical
		for (int k = 0; k < POTENTIALS.length; k++) o.u(POTENTIALS[k]).s(c.stats[k]).s(0).b(1).b(gives[k][0]).i(gives[k][1] * c.stats[k]);
		return o.frame(-61);
	}

	static final String[] POTENTIALS = {"Strength", "Defense", "Vitality", "Intelligence", "Agility"};

	static Frame handleLoginFailed(String message) { return new Out().u(message).frame(-59); }

	static Frame handleServerList(String title, String[] labels, String[] values) {
		Out o = new Out().u(title).b(labels.length);
		for (int i = 0; i < labels.length; i++) o.u(labels[i]).u(values[i]);
		return o.frame(-58);
	}

	static Frame saveLoginName(String userName) { return new Out().u(userName).frame(-57); }

	static Frame handleEntityList(Collection<Npc> npcs) {
		Out o = new Out().b(npcs.size());
		for (Npc n : npcs) npc(o, n);
		return o.frame(-56);
	}

	static Frame handleNpcTalk(int npcId, String name, String text) { return new Out().s(npcId).u(name).u(text).frame(-54); }

	static Frame handleConnectResult(boolean ok, String text) { return new Out().bool(ok).u(text).frame(-53); }

	static Frame handleGuildUpdateInfo(Crew cr, Ch c) { // -52 sub 0
		Out o = new Out().b(0);
		crew(o, cr, c);
		return o.frame(-52);
	}

	static Frame handleGuildUpdateStorage(List<Item> storage) { // -52 sub 4
		Out o = new Out().b(4);
		items(o, storage);
		return o.frame(-52);
	}

	static Frame handleGuildUpdateMembers(String title, Collection<Ch> members) { // -52 sub 1
		Out o = new Out().b(1).u(title).b(members.size());
		for (Ch m : members) member(o, m);
		return o.frame(-52);
	}

	static Frame handleGuildUpdateChat(String from, String text) { return new Out().b(2).u(from).u(text).frame(-52); } // sub 2

	static Frame handleGuildUpdateSpin(int potionCode) { return new Out().b(5).s(potionCode).frame(-52); } // sub 5: the badge spin

	/** -52 sub 6: one spin's outcome, the potions left and the badge won (emblem, -1 none: shown as a crew-potion item). */
	static Frame handleGuildUpdateSpun(int left, int emblem) {
		Out o = new Out().b(6).s(left).bool(emblem >= 0);
		if (emblem >= 0) o.b(8).s(emblem).s(emblem);
		return o.frame(-52);
	}

	/** -52 sub 7: the crew's flags, the one flown first (-1 none); each a category-107 {ITEM} with its text. */
	static Frame handleGuildUpdateFlags(Crew cr) {
		Out o = new Out().b(7).s(cr.emblem).b(cr.flags.size());
		for (int f : cr.flags) o.b(107).s(f).s(f).s(1).b(0).u("Badge " + f).u(f == 1 ? "The crew's first badge." : "Won in the crew badge spin.");
		return o.frame(-52);
	}

	static Frame handleGuildUpdateLeft(String text) { return new Out().b(3).u(text).frame(-52); } // other subs

	static Frame handleItemUpdate(int mode, Item it) {
		Out o = new Out().b(mode);
		item(o, it);
		return o.frame(-50);
	}

	static Frame handleBattleUpdateOpen(Ch partner) { return new Out().b(0).s(partner.id).u(partner.name).frame(-49); }

	/** A side's whole offer (side 0 the hero's own, 1 the partner's). */
	static Frame handleBattleUpdateItems(int side, List<Item> offer) {
		Out o = new Out().b(1).b(side).b(offer.size());
		for (Item it : offer) { item(o, it); o.s(it.count); }
		return o.frame(-49);
	}

	static Frame handleBattleUpdateMoney(int side, int money) { return new Out().b(2).b(side).i(money).frame(-49); }

	static Frame handleBattleUpdateText(String text) { return new Out().b(3).u(text).frame(-49); }

	static Frame handleBattleUpdateState(int side, int state) { return new Out().b(4).b(side).b(state).frame(-49); }

	static Frame handleBattleUpdateEnd(boolean done, String text) { return new Out().b(done ? 5 : 6).u(text).frame(-49); }

	static Frame handleDialog(int screenType, int popupType, String title) {
		Out o = new Out().b(screenType).b(popupType).u(title);
		if (screenType != 0 && screenType != 16 && screenType != 17) {
			// the chance tables: an upgrade's by item level (tenths of a percent), a combine's by
			// stone level (three always make one), and the divisor of what slot 1 adds
			o.b(16);
			for (int lv = 0; lv < 16; lv++) o.s(10 * Game.chance(lv));
			o.b(7);
			for (int lv = 0; lv < 7; lv++) o.s(100);
			o.s(100);
		}
		return o.frame(-48);
	}

	/** -48 type 9: the join screen, the result first, then what one result takes. */
	static Frame handleDialogJoin(String title, Item result, Item material, int perResult) {
		Out o = new Out().b(9).b(0).u(title).b(2);
		item(o, result, 1);
		item(o, material, perResult);
		return o.frame(-48);
	}

	static Frame handleGoldUpdate(Ch c) { return new Out().i(c.gold).i(c.ruby).frame(-45); }

	static Frame handleBlobData(int descCode, String text) { return new Out().s(descCode).u(text).frame(-44); }

	static Frame handleInventoryLoad(int capacity, List<Item> inv) {
		Out o = new Out().b(capacity).s(Data.UNIT_PRICE).s(Data.PRICE_INCREMENT).s(Data.MAX_PRICE);
		items(o, inv);
		o.b(Data.QUICK_OPEN.length);
		for (int code : Data.QUICK_OPEN) o.s(code);
		return o.frame(-42);
	}

	static Frame handleLoginSuccess() { return new Out().frame(-40); }

	static Frame handleDataPacketStart(int total) { return new Out().b(0).i(total).frame(-39); }

	static Frame handleDataPacketTable(int type, byte[] table) { return new Out().b(1).b(type).i(table.length).raw(table).frame(-39); }

	static Frame handleDataPacketImage(int key, byte[] png) { return new Out().b(2).s(key).i(png.length).raw(png).frame(-39); }

	static Frame handleDataPacketDone() { return new Out().b(3).frame(-39); }

	static Frame handleFlagUpdate(int kind, int id, int badge) { return new Out().b(kind).s(id).b(badge).frame(-37); }

	static Frame handleServerNotice(String text) { return new Out().u(text).frame(-35); }

	static Frame handleMenuData(List<Object[]> lines) { // {kind, text, value}
		Out o = new Out().b(lines.size());
		for (Object[] l : lines) o.b((Integer) l[0]).u((String) l[1]).s((Integer) l[2]);
		return o.frame(-34);
	}

	static Frame onUpdateChest(List<Item> chest) {
		Out o = new Out();
		items(o, chest);
		return o.frame(-32);
	}

	static Frame receiveSystemMessage(String text) { return new Out().u(text).frame(-31); }

	static Frame updateItemSlots(List<Item> removed) {
		Out o = new Out().b(removed.size());
		for (Item it : removed) o.b(it.t.cat).s(it.code);
		return o.frame(-28);
	}

	static Frame updateMapObjects(List<Model.Exit> exits) {
		Out o = new Out().b(exits.size());
		for (Model.Exit e : exits) o.s(e.x()).s(e.y());
		return o.frame(-25);
	}

	/** -23 mode 0 / 1: quests as {QUEST} records (already written); mode 2: removed ids. */
	static Frame handleTaskUpdate(int mode, List<byte[]> quests) {
		Out o = new Out().b(mode).b(quests.size());
		for (byte[] q : quests) o.raw(q);
		return o.frame(-23);
	}

	static Frame handleTaskUpdateRemoved(List<Integer> ids) {
		Out o = new Out().b(2).b(ids.size());
		for (int id : ids) o.s(id);
		return o.frame(-23);
	}

	static Frame handleMenuItems(int actionId, int arg, String title, List<String> items) {
		Out o = new Out().s(actionId).b(arg).u(title).b(items.size());
		for (String s : items) o.u(s);
		return o.frame(-20);
	}

	static Frame handleObjectList(Collection<Ground> items) {
		Out o = new Out().b(items.size());
		for (Ground g : items) ground(o, g);
		return o.frame(-19);
	}

	/** -30 sub 4: c's pet (its id is c's, kind 10 on the client), sprite c.pet, animation kind 0. */
	static Frame handleSpecialPacketPet(Ch c) { return new Out().b(4).s(c.id).s(c.id).s(c.pet).b(0).frame(-30); }

	/** -30 sub 0: the y boats float at. */
	static Frame handleSpecialPacketSea(int y) { return new Out().b(0).s(y).frame(-30); }

	/** -30 sub 1: the boat of owner at x, y, facing right, with the hero's boat parts 4..7. */
	static Frame handleSpecialPacketBoat(int owner, int x, int y) { return new Out().b(1).s(owner).s(x).s(y).b(2).b(4).s(4).s(5).s(6).s(7).b(2).frame(-30); }

	/** -30 sub 2: the boats of owner go. */
	static Frame handleSpecialPacketBoatsGone(int owner) { return new Out().b(2).s(owner).frame(-30); }

	/** -30 sub 3: player id boards the boat of owner (-1: leaves it). */
	static Frame handleSpecialPacketBoard(int id, int owner) { return new Out().b(3).s(id).s(owner).frame(-30); }

	/** -30 sub 5: player id's boat trip (2: comes by boat to x, y). */
	static Frame handleSpecialPacketTrip(int id, int trip, int x, int y) { return new Out().b(5).s(id).b(trip).s(x).s(y).frame(-30); }

	static Frame removeEntity(int kind, int id) { return new Out().b(kind).s(id).frame(-13); }

	static Frame onUpdateShop(int shopType, String title, List<Item> goods) {
		Out o = new Out().b(shopType).u(title).b(goods.size());
		for (Item it : goods) { item(o, it); o.i(it.t.price); }
		return o.frame(-12);
	}

	/** 77: a fashion piece bought; the open shop shows it owned. */
	static Frame handleShopUpdate(int cat, int code) { return new Out().b(cat).s(code).frame(77); }

	static Frame handleDialogResponse(boolean ok, String text) { return new Out().bool(ok).u(text).frame(-11); }

	static Frame loadMainCharacter(Ch c) {
		Out o = new Out();
		hero(o, c);
		return o.frame(-10);
	}

	static Frame handleDataUpdate(int type, byte[] table) { return new Out().b(type).raw(table).frame(-7); }

	static Frame checkDataVersions(int[] types, int version) {
		Out o = new Out().b(types.length);
		for (int t : types) o.b(t).s(version);
		return o.frame(-6);
	}

	static Frame readCharInfo(boolean show, Ch c) {
		Out o = new Out().bool(show).s(c.id).u(c.name).b(c.kind).s(c.level).i(c.hp).i(c.maxHp()).i(c.mp).i(c.maxMp());
		wear(o, c);
		o.s(c.crew != null ? c.crew.id : -1).u(c.crew != null ? c.crew.name : "");
		int n = 0;
		for (Item w : c.worn) if (w != null) n++;
		o.b(n);
		for (int s = 0; s < c.worn.length; s++) if (c.worn[s] != null) { o.b(s); item(o, c.worn[s]); }
		return o.frame(-5);
	}

	static Frame resetConnection() { return new Out().frame(-2); }

	static Frame updatePosition(Ch c) { return new Out().s(c.id).s(c.x).s(c.y).frame(6); }

	static Frame updateTarget(Mon m, int targetKind, int targetId) { return new Out().s(m.id).b(targetKind).s(targetId).frame(7); }

	static Frame setMapBounds(int pathMode, int mapLevel, boolean loaded, int barValue, int barMax, List<String> lines) {
		Out o = new Out().b(pathMode).b(mapLevel).bool(loaded).b(barValue).b(barMax).b(lines.size());
		for (String l : lines) o.u(l);
		return o.frame(9);
	}

	static Frame updateXp(Ch c) { return new Out().l(c.exp).s(c.level).l(c.expNext()).frame(10); }

	static Frame spawnMonsters(Collection<Mon> mons) {
		Out o = new Out().b(mons.size());
		for (Mon m : mons) monster(o, m);
		return o.frame(11);
	}

	static Frame applyItemEffect(Item it, String message) { return new Out().b(it.t.cat).s(it.code).s(it.count).u(message).frame(12); }

	static Frame cancelItemUse(int itemCode, String reason) { return new Out().s(itemCode).u(reason).frame(13); }

	/** 14: the collection book: page set, pages (piece ids per page), pieces collected {pageId, count}. */
	static Frame updatePlayerState(int pageSet, int[][] pages, int[][] counts) {
		Out o = new Out().b(pageSet).b(pages.length);
		for (int[] p : pages) { o.b(p.length); for (int id : p) o.s(id); }
		o.b(counts.length);
		for (int[] c : counts) o.s(c[0]).b(c[1]);
		return o.frame(14);
	}

	static Frame readShortList(Collection<Integer> ids) {
		Out o = new Out().b(ids.size());
		for (int id : ids) o.s(id);
		return o.frame(15);
	}

	static Frame loadCharacterList(List<Ch> chars) {
		Out o = new Out().b(chars.size());
		for (Ch c : chars) charRecord(o, c, 0);
		return o.frame(16);
	}

	static Frame showCharacterChat(int charId, String text) { return new Out().s(charId).u(text).frame(17); }

	static Frame receiveChatMessage(String from, String text) { return new Out().u(from).u(text).frame(18); }

	static Frame updateCharWearing(Ch c) {
		Out o = new Out().s(c.id);
		wear(o, c);
		return o.frame(19);
	}

	/** 22: a character part's sprite layout; kind 3 has 24 slots, enough for every part. */
	static Frame handleEquipmentSlots(int partId) {
		Out o = new Out().s(partId).b(3);
		for (int i = 0; i < 24; i++) o.s(i).s(-8).s(-30 + i);
		return o.frame(22);
	}

	static Frame handleUnitRemove(int kind, int id, int killerKind, int killerId) {
		return new Out().b(kind).s(id).b(killerKind).s(killerId).frame(24);
	}

	/** -79: an effect shown on a creature (a heal, a potion); 26 would make the hero complete his last cast again. */
	static Frame handleEffectUpdate(int kind, int id, int effectId, int durationMs) {
		return new Out().b(kind).s(id).s(effectId).i(durationMs).frame(-79);
	}

	/** 27: a strike; targets are {kind, id, damage, hpLeft, crit}. */
	static Frame handleSkillCast(int casterKind, int casterId, int x, int y, int skillId, int level, List<int[]> targets) {
		Out o = new Out().b(casterKind).s(casterId).s(x).s(y).s(skillId).s(level).b(targets.size());
		for (int[] t : targets) target(o, t[0], t[1], t[2], t[3], t[4] != 0);
		return o.frame(27);
	}

	static Frame handleHpChange(int kind, int id, int hp, int maxHp, int mp, int maxMp) {
		return new Out().b(kind).s(id).i(hp).i(maxHp).i(mp).i(maxMp).frame(28);
	}

	static Frame handleHpChange(Ch c) { return handleHpChange(0, c.id, c.hp, c.maxHp(), c.mp, c.maxMp()); }

	static Frame loadInventoryItems(List<Item> items) {
		Out o = new Out();
		items(o, items);
		return o.frame(32);
	}

	static Frame setEquipSlot(int slot, Item worn) {
		Out o = new Out().b(slot).bool(worn != null);
		if (worn != null) item(o, worn);
		return o.frame(33);
	}

	static Frame handleMove(int kind, int id, int x, int y, int facing) { return new Out().b(kind).s(id).s(x).s(y).b(facing).frame(35); }

	static Frame handleSetting(int key, int value) { return new Out().b(key).b(value).frame(36); }

	static Frame handleNpcMenu(int npcId, String title, List<String> options) {
		Out o = new Out().s(npcId).u(title).b(options.size());
		for (String s : options) o.u(s);
		return o.frame(37);
	}

	static Frame handleItemCategory(int category, List<Item> items) {
		Out o = new Out().b(category);
		items(o, items);
		return o.frame(39);
	}

	static Frame handleDialog2(String text, List<Item> items) {
		Out o = new Out().u(text);
		items(o, items);
		return o.frame(40);
	}

	static Frame handleItemDrop(Ground g, int fromX, int fromY) {
		Out o = new Out().b(1);
		ground(o, g);
		return o.s(fromX).s(fromY).frame(42);
	}

	static Frame handleMapObjects(Collection<Ch> players) {
		Out o = new Out().b(players.size());
		for (Ch c : players) player(o, c);
		return o.frame(44);
	}

	static Frame readItemPacket2(int action, Item it, int gold) {
		return new Out().b(action).b(it.t.cat).s(it.code).s(it.count).i(gold).frame(45);
	}

	static Frame handleCmdEvent(String text, String url) { return new Out().u(text).u(url).frame(47); }

	static Frame handleDataBlock(int kind, byte[] record) { return new Out().b(kind).raw(record).frame(48); }

	static Frame handleListUpdate(int giftId, int itemId, String name, List<String> lines) {
		Out o = new Out().s(giftId).s(itemId).u(name).b(lines.size());
		for (String l : lines) o.u(l);
		return o.frame(49);
	}

	static Frame handleMiscUpdate(Ch c) { return new Out().b(c.hpPct).b(c.mpPct).b(c.potionOrder).frame(51); }

	static Frame handleCharStats(int kind, int id, int level, int rankPoints) { return new Out().b(kind).s(id).s(level).i(rankPoints).frame(53); }

	static Frame handleInventoryUpdate(Item it) { return new Out().b(it.t.cat).s(it.code).s(Math.max(0, it.count)).frame(54); }

	static Frame handleBuffSlot(int kind, int id, int buffId, int durationMs) { return new Out().b(kind).s(id).s(buffId).i(durationMs).frame(58); }

	static Frame handleMenuDialog(String text, List<String> choices) {
		Out o = new Out().u(text).b(choices.size());
		for (String s : choices) o.u(s);
		return o.frame(60);
	}

	static Frame handleFriendListUpdateList(Collection<Ch> friends) { // 62 sub 0
		Out o = new Out().b(0).b(friends.size());
		for (Ch f : friends) row(o, f, f.online() ? "online" : "offline", f.online() ? 1 : 0);
		return o.frame(62);
	}

	static Frame handleFriendListUpdateRemoved(int friendId) { return new Out().b(1).s(friendId).frame(62); } // other subs

	static Frame handleCharacterInfo(Ch c) {
		return new Out().s(c.id).u(c.name).s(c.level).s(c.crew != null ? c.crew.id : -1).u(c.crew != null ? c.crew.name : "")
				.s(c.crew != null ? c.crew.emblem : 0).frame(63);
	}

	static Frame handleEntityStatus(int kind, int id, boolean hostile, boolean premium, boolean banned) {
		return new Out().b(kind).s(id).bool(hostile).bool(premium).bool(banned).frame(65);
	}

	static Frame handleEquipUpdate(int result, int nextCode, String message, List<Item> slots, int[] terms) {
		Out o = new Out();
		upgrade(o, result, nextCode, message, slots, terms);
		return o.frame(66);
	}

	static Frame skipByte(boolean night) { return new Out().bool(night).frame(67); }



	static Frame updateSkillXp(int skillId, int level, int progress) { return new Out().s(skillId).s(level).i(progress).frame(70); }

	static Frame handleStateUpdate(Ch c) { return new Out().s(c.x).s(c.y).i(c.hp).i(c.mp).frame(71); }

	static Frame readTableData(byte[] ranges, int[] blockedMapIds, int[][] lanes) {
		Out o = new Out();
		mapTables(o, ranges, blockedMapIds, lanes);
		return o.frame(72);
	}

	static Frame readStatPacket(int charId, int[][] lines) {
		Out o = new Out().s(charId).b(lines.length);
		for (int[] l : lines) o.b(l[0]).i(l[1]);
		return o.frame(73);
	}

	/** 74, or its long form 76 for a big image. */
	static Frame readResourcePacket(int key, byte[] png) {
		byte[] d = new Out().b(0).s(key).i(png.length).raw(png).bytes();
		return new Frame(d.length > 60000 ? 76 : 74, d);
	}

	static Frame handleTileEventKeys(int timeLimitMs, byte[] keys) { return new Out().b(0).i(timeLimitMs).b(keys.length).raw(keys).frame(75); }

	static Frame handleTileEventPhase(int phase) { return new Out().b(1).b(phase).frame(75); }

	static Frame handleTileEventEnd() { return new Out().b(2).frame(75); }

	static Frame handleJourneyMapUpdate(Ch c) {
		Out o = new Out().i(c.energy).b(c.stats.length);
		for (int i = 0; i < c.stats.length; i++) o.b(i).s(c.stats[i]).s(80 + c.breakLimit[i] * 10);
		return o.frame(79);
	}

	static Frame handleZoneUpdateOpen(String title, int tai, int xiu, int balance, int outcome, int countdown) {
		return new Out().b(0).b(0).u(title).i(tai).i(xiu).i(balance).b(outcome).s(countdown).frame(80);
	}

	static Frame handleZoneUpdateTotals(int tai, int xiu) { return new Out().b(0).b(1).i(tai).i(xiu).frame(80); }

	static Frame handleZoneUpdateBet(int tai, int xiu, int balance, int outcome) {
		return new Out().b(0).b(2).i(tai).i(xiu).i(balance).b(outcome).frame(80);
	}

	static Frame handleZoneUpdateResult(int side, int d1, int d2, int d3) { return new Out().b(0).b(3).b(side).b(d1).b(d2).b(d3).frame(80); }

	static Frame handleZoneUpdateRace(int stage) { return new Out().b(1).b(stage).b(0).frame(80); }

	/** Game 1, open 1 (a race) or 3 (a party's crossing): the race's stage at stage 0, its base line baseY, five wall waves and four sea waves. */
	static Frame handleZoneUpdateRaceOpen(int open, int baseY) {
		Out o = new Out().b(1).b(0).b(open).s(baseY).b(5);
		for (int i = 0; i < 5; i++) o.s(i * 96 + 24).s(-i * 20);
		o.b(4);
		for (int i = 0; i < 4; i++) o.s(i * 120 + 60).s(-40 - i * 25);
		return o.frame(80);
	}

	static Frame handleZoneUpdateRaceClose() { return new Out().b(1).b(0).b(2).frame(80); }
	static Frame handleZoneUpdateFloors(int mode, byte[] states) { return new Out().b(2).b(mode).b(states.length).raw(states).frame(80); } // game 2: the floor grid

	static Frame handleGemUpdate(String message, List<Item> slots) {
		Out o = new Out().u(message);
		items(o, slots);
		return o.frame(81);
	}

	/** 82: the arena panel: 0 idle (the short is how many wait), 1 searching, 2 search stopped, 3 paired (the opponent's level). */
	static Frame handleEntryPlaceUpdate(int state, int opponentLevel) { return new Out().b(state).s(opponentLevel).frame(82); }

	/** 82 state 4: paired, who is ready (the hero, the opponent). */
	static Frame handleEntryPlaceReady(int opponentLevel, boolean selfReady, boolean opponentReady) {
		return new Out().b(4).s(opponentLevel).bool(selfReady).bool(opponentReady).frame(82);
	}

	static Frame resetWindow() { return new Out().frame(50); }

	/** 101: one notice for the event list. */
	static Frame handleNotificationList(Model.Notice n) {
		return new Out().b(1).i(n.id).b(n.type).u(n.from != null ? n.from.name : "").u(n.text).i(n.amount)
				.b(n.type == 3 ? 1 : 0).frame(101);
	}
}
