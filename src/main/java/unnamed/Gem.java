/*
 * Represents a category-4 inventory item whose definitions arrive from server streams and are
 * cached by the code's decimal string, in InventoryItem.labelCache for dialog 4 or keyCache for
 * dialog 8. getOrCreate returns the cached item or stores a bare placeholder and requests its
 * data. loadPotions and loadVerdataPotion read records, build items through createPotion and store
 * them. applyVerdata later copies loaded fields into the items waiting in donotDataList and moves
 * those still lacking text to donotInfoList, which updateDescription drains. The menu builders
 * pick buttons by cause index, tier and item code, and refresh sends a use request gated by a
 * cooldown entry keyed by grade.
 */
package unnamed;

import java.io.DataInputStream;

public final class Gem extends InventoryItem {
	/**
	 * Items waiting for definition data; applyVerdata drops each entry once its labelCache
	 * counterpart has verdata set.
	 */
	public static ObjectList donotDataList = new ObjectList("Potion." + "vecPotionDonotData");
	/**
	 * Filled by applyVerdata with items whose loadDescription returned false, and emptied by
	 * updateDescription when text for their descCode arrives.
	 */
	public static ObjectList donotInfoList = new ObjectList("Potion." + "vecPotionDonotInfo");
	public short extra = 0;
	/**
	 * Set by createPotion for every item built from stream data, so applyVerdata copies only from
	 * items that hold real fields.
	 */
	public boolean verdata = false;
	public static PropertyTable textCache = new PropertyTable();

	/**
	 * Builds a fixed, usable category-4 item; rowOffset 0 selects the single-row tooltip and any
	 * other value selects the multi-row one.
	 */
	public Gem(short code, short itemId, String name, String desc, short rowOffset) {
		this.itemCode = code;
		this.itemId = itemId;
		this.name = name;
		this.displayName = name;
		this.description = desc;
		this.rowOffset = rowOffset;
		this.category = 4;
		this.isFixed = true;
		addTextLines(desc);
		this.canUse = true;
		if (rowOffset == 0) {
			this.tooltip = GameTextResources.tooltipSingle;
		} else {
			this.tooltip = GameTextResources.tooltipMulti;
		}
	}

	/**
	 * Placeholder that holds only the code, used by getOrCreate; verdata stays false until real
	 * data replaces it in the cache.
	 */
	private Gem(short code) {
		this.itemCode = code;
	}

	public Gem(byte cat, short code, short qty, boolean nounequip) {
		this.category = cat;
		this.itemCode = code;
		this.stackCount = qty;
		this.isFixed = nounequip;
	}

	public Gem(byte cat, short code, short qty, String name, byte level) {
		super(cat, code, qty, name, level);
		this.sortKey = 0;
	}

	public final void updateStats(int maxDurability, short rowOffset, short rank, short extra, short sortOrder, byte tier,
			String tooltip) {
		this.maxDurability = maxDurability;
		this.rowOffset = rowOffset;
		this.rank = rank;
		this.extra = extra;
		this.sortOrder = sortOrder;
		this.tier = tier;
		this.tooltip = tooltip;
		// Grade is 500 plus tier, so tier 40 gives grade 540, the key refresh uses for its
		// cooldown entry; a level of 3 on name X gives display name "X +3".
		this.grade = (short)(500 + this.tier);
		if (this.level > 0) {
			this.displayName = name + " +" + level;
		} else {
			this.displayName = name;
		}
	}

	/**
	 * Fills the fields the same way updateStats does, including the grade of 500 plus tier, and
	 * marks the result as complete data.
	 */
	private static Gem createPotion(byte type, short code, short itemId, String name, String desc, byte level,
			int maxDurability, short rowOffset, byte tier, short sortOrder, short rank, short extra, String tooltip) {
		Gem item = new Gem((byte) 4, code, itemId, name, level);
		item.description = desc;
		item.maxDurability = maxDurability;
		item.rowOffset = rowOffset;
		item.tier = tier;
		item.grade = (short)(500 + item.tier);
		item.sortOrder = sortOrder;
		item.extra = extra;
		item.rank = rank;
		item.tooltip = tooltip;
		item.verdata = true;
		return item;
	}

	@Override
	public final ObjectList getSubItems(byte causeIndex) {
		ObjectList items = new ObjectList();
		if (causeIndex == 0) {
			if (this.dirty) {
				GameScreen2.inventoryTab.splitButton.text = GameTextResources.autoSellLabel;
				items.add(GameScreen2.inventoryTab.splitButton);
			}
			// A tooltip equal to the text "null" means no primary action button.
			if (tooltip.compareTo("null") != 0) {
				GameScreen2.inventoryTab.primaryButton.text = tooltip;
				items.add(GameScreen2.inventoryTab.primaryButton);
			}
			if (tier == 1 || tier == 2 || tier == 40 || tier == 84 || tier == 100) {
				items.add(GameScreen2.inventoryTab.secondaryButton);
			}
			if (tier == 12) {
				items.add(GameScreen2.inventoryTab.extraButton);
			} else {
				items.add(GameScreen2.inventoryTab.infoButton);
			}
		} else if (causeIndex == 1) {
			items.add(GameScreen2.inventoryTab.quantityButton);
		} else if (causeIndex == 2) {
			items.add(GameScreen2.inventoryTab.sellSlotButton);
			// Codes 44 through 79 also get the sell-one button, the same range that getActions
			// gives a detail button.
			if (itemCode >= 44 && itemCode <= 79) {
				items.add(GameScreen2.inventoryTab.sellOneButton);
			}
		} else if (causeIndex == 4) {
			items.add(GameScreen2.inventory.primaryButton);
		} else if (causeIndex == 5 &&
				((itemCode >= 310 && itemCode <= 315) || itemCode == 339 || InventoryItem.isSlotCode(this))) {
			items.add(GameScreen2.unusedTabB.upgradeButton);
		}
		return items;
	}

	@Override
	public final ObjectList getOptions(byte causeIndex) {
		ObjectList items = new ObjectList();
		// Cause 101 offers drop and use; every other cause gives one button, chosen by canUse.
		if (causeIndex == 101) {
			items.add(ShopTab.buttonDrop);
			items.add(ShopTab.buttonUse);
		} else {
			if (this.canUse) {
				items.add(ShopTab.buttonCancel);
			} else {
				items.add(ShopTab.buttonSecondary);
			}
		}
		return items;
	}

	@Override
	public final ObjectList getActions() {
		ObjectList actions = new ObjectList();
		actions.add(ShopTab.buttonPrimary);
		if (itemCode >= 44 && itemCode <= 79) {
			actions.add(ShopTab.buttonDetail);
		} else {
			actions.add(ShopTab.buttonSecondary);
		}
		return actions;
	}

	@Override
	public final ObjectList getDetails() {
		ObjectList details = new ObjectList();
		// The combine panel's button is offered only for the listed panel types; type 2 also
		// requires code 323 or 339, and type 19 requires code 457.
		if (CombinePanel.instance3 != null && CombinePanel.instance3.primaryButton != null &&
				(CombinePanel.instance3.type == 1 || CombinePanel.instance3.type == 4 || CombinePanel.instance3.type == 8 ||
				CombinePanel.instance3.type == 10 || CombinePanel.instance3.type == 11 ||
				CombinePanel.instance3.type == 13
				 || CombinePanel.instance3.type == 14
				 || (CombinePanel.instance3.type == 2 &&
				(itemCode == 323 || itemCode == 339)) ||
				(CombinePanel.instance3.type == 19 && itemCode == 457) ||
				CombinePanel.instance3.type == 21)) {
			details.add(CombinePanel.instance3.primaryButton);
		}
		return details;
	}

	@Override
	public void drawItem(Painter g, int x, int y, int alpha) {
		// A usable item draws its small-cache sprite, or a looping shield animation while the
		// sprite isn't ready. Other items draw the base image and count, plus a looping overlay
		// for itemId 210–239 or 319–324.
		if (this.canUse) {
			SizeTracker is = findItemDef(itemId);
			if (is != null && is.info != null) {
				drawItemIcon(g, is, x, y);
			} else {
				InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3,
						g);
			}
		} else {
			super.drawItem(g, x, y, alpha);
			drawCountLabel(g, x, y, alpha);
			if ((itemId >= 210 && itemId <= 239) || (itemId >= 319 && itemId <= 324)) {
				InterfaceRenderer.vanguardSet.drawFrame(
						GameScreen2.slowTick % InterfaceRenderer.vanguardSet.frameCount, x, y, 0, 3, g);
			}
		}
	}

	@Override
	public void drawOverlay(Painter g, int x, int y, int alpha) {
		// Same as drawItem, except the non-usable path always draws with alpha 32 whatever alpha
		// is passed.
		if (this.canUse) {
			SizeTracker is = findItemDef(itemId);
			if (is != null && is.info != null) {
				drawItemIcon(g, is, x, y);
			} else {
				InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3,
						g);
			}
		} else {
			super.drawItem(g, x, y, 32);
			drawCountLabel(g, x, y, 32);
			if ((itemId >= 210 && itemId <= 239) || (itemId >= 319 && itemId <= 324)) {
				InterfaceRenderer.vanguardSet.drawFrame(
						GameScreen2.slowTick % InterfaceRenderer.vanguardSet.frameCount, x, y, 0, 3, g);
			}
		}
	}

	public void drawItemAt(Painter g, int x, int y, int width, int height) {
		super.drawItem(g, x, y, width);
		// The count label sits below the item, offset by height, and is drawn for a count of zero
		// as well.
		if (stackCount >= 0) {
			g.drawImage(InterfaceRenderer.chatboxTab, x, y + 18 + height, 3);
			Fonts.countFont.drawText(g, stackCount + "", x, y + 13 + height, 2);
		}
	}

	/**
	 * An id of -1 means no sprite; every other id is looked up in the small cache.
	 */
	public static SizeTracker findItemDef(short itemId) {
		if (itemId == -1) {
			return null;
		}
		return SpriteCache.get(itemId, SpriteCache.smallCache, (short) 7000);
	}

	/**
	 * Same as findItemDef, but reads from the large cache.
	 */
	public static SizeTracker lookup(short itemId) {
		if (itemId == -1) {
			return null;
		}
		return SpriteCache.get(itemId, SpriteCache.largeCache, (short) 22000);
	}

	public static Gem getOrCreate(short code) {
		// Cache keys are the code's decimal string, matching those used by loadPotions and
		// applyVerdata.
		Gem item = (Gem) InventoryItem.labelCache.get(code + "");
		if (item == null) {
			item = new Gem(code);
			InventoryItem.labelCache.put(code + "", item);
			// Because the placeholder is stored before the request is sent, each unknown code is
			// requested only once.
			PacketSender.getInstance().sendCmd48((byte) 4, code);
		}
		return item;
	}

	/**
	 * Looks the sprite up in the kind-4 cache; -1 gives null, and any exception is printed and
	 * also gives null.
	 */
	public final SizeTracker getItem() {
		SizeTracker is;
		try {
			if (itemId == -1) {
				return null;
			}
			is = SpriteCache.get(itemId, SpriteCache.kind4Sprites, (short) 2000);
		} catch (Exception e) {
			e.printStackTrace();
			is = null;
		}
		return is;
	}

	@Override
	public void refresh() {
		// Category-8 items send command 14 and skip every cooldown check below.
		if (this.category == 8) {
			PacketSender.getInstance().send((byte) 14, "", itemCode, category);
			return;
		}
		// When the cooldown is idle, tier 40 targets the nearest player, or shows a notice when
		// none is found (-1), and starts the cooldown either way. When it isn't idle, the general
		// check below finds the same busy entry and does nothing.
		if (this.tier == 40) {
			CacheEntry of = CacheEntry.get(grade);
			if (of.isIdle()) {
				short targetId = GameScreen.findNearestPlayerId();
				if (targetId == -1) {
					GameScreen2.showNotice(GameTextResources.noTargetMessage);
				} else {
					PacketSender.getInstance().sendBossPos(itemCode, targetId);
				}
				AutoPlayer.startCooldown(grade, sortOrder, true, (byte) 0);
				return;
			}
		}
		// In HUD state 4, tier 1 and tier 2 items can't be used.
		if (GameScreen.hud.state == 4) {
			if ((this.tier == 1 || this.tier == 2)) {
				return;
			}
		}
		CacheEntry of = CacheEntry.get(grade);
		if (of.isIdle()) {
			// Tier 1 is refused when direction equals loseCount, and tier 2 is refused when mp is
			// at maxMp; neither starts a cooldown.
			if (this.tier == 1 && GameScreen.hud.direction == GameScreen.hud.loseCount) {
				GameHud.showInputMessage(GameTextResources.fullPotionMessage, Fonts.messageFont);
				return;
			}
			if (this.tier == 2 && GameScreen.hud.mp == GameScreen.hud.maxMp) {
				GameHud.showInputMessage(GameTextResources.fullClanMessage, Fonts.messageFont);
				return;
			}
			PacketSender.getInstance().sendItemUse(itemCode);
			// Tier 3 and tier 4 items are remembered in ItemDialog.lastItem for the dialog that
			// follows the use.
			if (this.tier == 3 || this.tier == 4) {
				ItemDialog.lastItem = this;
			}
			AutoPlayer.startCooldown(grade, sortOrder, true, (byte) 0);
		}
	}

	/**
	 * A null stream means the data isn't held yet, so request type 28 is sent for dialog 4, or
	 * type 29 for dialog 8. Otherwise the stream holds a count followed by that many fixed-layout
	 * records.
	 */
	public static void loadPotions(DataInputStream d, boolean vername, byte dialog) {
		if (d == null) {
			if (dialog == 4) {
				PacketSender.getInstance().sendDataRequest((byte) 28);
			}
			if (dialog == 8) {
				PacketSender.getInstance().sendDataRequest((byte) 29);
			}
			return;
		}
		try {
			short n = d.readShort();
			for (int i = 0; i < n; i++) {
				short id = d.readShort();
				short gfxId = d.readShort();
				String name = d.readUTF();
				short descCode = -1;
				String desc = "";
				// Dialog 4 records carry a description code in place of inline text; dialog 8
				// records carry the text, and descCode stays -1.
				if (dialog == 4) {
					descCode = d.readShort();
				} else {
					desc = d.readUTF();
				}
				int maxDurability = d.readInt();
				short rowOffset = d.readShort();
				byte level = d.readByte();
				byte tier = d.readByte();
				short sortOrder = d.readShort();
				short rank = d.readShort();
				short extra = d.readShort();
				String tooltip = d.readUTF();
				Gem p = createPotion((byte) 4, id, gfxId, name, desc, level, maxDurability, rowOffset, tier, sortOrder, rank, extra,
						tooltip);
				p.descCode = descCode;
				// Dialog values other than 4 and 8 still consume each record but store nothing.
				if (dialog == 4) {
					InventoryItem.labelCache.put(id + "", p);
				}
				if (dialog == 8) {
					InventoryItem.keyCache.put(id + "", p);
				}
			}
			// When vername is set, a trailing short follows the records and is passed to
			// Account.verify under the dialog's label.
			if (vername) {
				if (dialog == 4) {
					PacketSender.pendingShortB = d.readShort();
					Account.verify(PacketSender.pendingShortB, "VerdataPotion");
				}
				if (dialog == 8) {
					PacketSender.pendingShortJ = d.readShort();
					Account.verify(PacketSender.pendingShortJ, "VerdataPotionClan");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				d.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads one record that always carries a description code and stores it in labelCache. This
	 * replaces any placeholder under the same key, so objects already handed out are updated only
	 * when applyVerdata copies into them.
	 */
	public static void loadVerdataPotion(DataInputStream d, byte dialog) {
		try {
			short code = d.readShort();
			short itemId = d.readShort();
			String name = d.readUTF();
			String desc = "";
			short descCode = d.readShort();
			int maxDurability = d.readInt();
			short rowOffset = d.readShort();
			byte level = d.readByte();
			byte tier = d.readByte();
			short sortOrder = d.readShort();
			short rank = d.readShort();
			short extra = d.readShort();
			String tooltip = d.readUTF();
			Gem item = createPotion((byte) 4, code, itemId, name, desc, level, maxDurability, rowOffset, tier, sortOrder, rank,
					extra, tooltip);
			item.descCode = descCode;
			item.verdata = true;
			InventoryItem.labelCache.put(code + "", item);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				d.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * For each waiting item whose cached counterpart has verdata, copies the counterpart's fields,
	 * queues the item for text if its description can't be loaded yet, and removes it from the
	 * waiting list.
	 */
	public static void applyVerdata() {
		for (int i = 0; i < donotDataList.size(); i++) {
			Gem p1 = (Gem) donotDataList.get(i);
			Gem p2 = (Gem) InventoryItem.labelCache.get(p1.itemCode + "");
			if (p2.verdata) {
				p1.itemId = p2.itemId;
				p1.name = p2.name;
				p1.mainFlag = p2.mainFlag;
				p1.updateStats(p2.maxDurability, p2.rowOffset, p2.rank, p2.extra, p2.sortOrder, p2.tier, p2.tooltip);
				if (!p1.loadDescription(p2.descCode)) {
					donotInfoList.add(p1);
				}
				donotDataList.removeAt(i);
				// Stepping i back after removeAt keeps the entry that shifts into slot i from
				// being skipped.
				i--;
			}
		}
	}

	/**
	 * Gives text to every waiting item with a matching descCode, so duplicates sharing a code all
	 * get it.
	 */
	public static void updateDescription(short code, String desc) {
		for (int i = 0; i < donotInfoList.size(); i++) {
			Gem p1 = (Gem) donotInfoList.get(i);
			if (p1.descCode == code) {
				p1.description = desc;
				p1.addTextLines(desc);
				donotInfoList.remove(p1);
				i--;
			}
		}
	}
}
