/*
 * Represents an equipment item in the inventory. The first constructor builds a plain type-3
 * entry. The second stores a duration and sell price, and setStats then fills in level, counts,
 * enhancement and prices. showDetails turns those fields plus a stat array into info lines.
 * paintItem draws the icon with a countdown, a "no duration" note, or a time built from sellPrice,
 * depending on the sign of position. The get* methods hand the UI the button lists that fit the
 * current screen. kichAnItems is a shared list that updateHeight prunes.
 */
package unnamed;

public final class EquipItem extends InventoryItem
{

	/**
	 * Shared across all equip items; updateHeight drops entries whose title is non-empty.
	 */
	public static ObjectList kichAnItems = new ObjectList("Item.vecItemKichAnCheckInfo");
	private ItemType[] requirements;

	public EquipItem(byte subtype, short itemId, short definitionId, String name, byte uiBehavior)
	{
		super((byte)3, itemId, definitionId, name, uiBehavior);
		requirements = null;
		sortKey = 3;
	}

	public EquipItem(byte subtype, short itemId, short definitionId, String name, short duration, short sellPrice, short icon)
	{
		super(subtype, itemId, definitionId, name, (byte)0);
		requirements = null;
		// Negative and zero durations are stored unchanged and start no timer; paintItem tells
		// these cases apart by sign.
		position = duration;
		if(duration > 0)
		{
			// Scales by 60 and goes through setPosition so the slot indicator's timer matches,
			// e.g. duration 2 becomes 120.
			setPosition(position * 60);
		}
		this.sellPrice = sellPrice;
		// rowOffset holds the icon; sellPrice is also read by paintItem as a time when position is
		// negative.
		rowOffset = icon;
	}

	public final void setStats(short level, byte countA, byte countB, int bitfield, byte extras1, byte extras2, byte hasBadge, short iconCodes[], short buyPrice, byte flagF, byte keyId)
	{
		colOffset = level;
		ownerId = countA;
		slotType = countB;
		position = bitfield;
		baseId = extras1;
		this.level = extras2;
		// extras2 is the enhancement level: 7 shows as the name plus " +7", while 0 or less keeps
		// the bare name.
		if(this.level > 0)
		{
			displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
		} else
		{
			displayName = name;
		}
		this.hasBadge = hasBadge;
		this.iconCodes = iconCodes;
		this.buyPrice = buyPrice;
		this.flagF = flagF;
		this.keyId = keyId;
		// Item 242 with countB 0 derives its slot type from the level, capped at 9 (level 37 gives
		// 3, level 120 gives 9). displayMode 1 hides the level line and bonus block in
		// showDetails.
		if(itemId == 242 && countB == 0)
		{
			slotType = (byte)(this.level / 10);
			if(slotType > 9)
			{
				slotType = 9;
			}
			displayMode = 1;
		}
	}

	public final void showDetails(ItemType vector[], int i)
	{
		// Rebuilt from scratch on each call, so repeated calls do not stack lines.
		infoList.clear();
		if(keyId >= 0)
		{
			String s = InventoryItem.getTitle(this);
			String as[] = Fonts.wrapFont.wrapText(s, panelWidth);
			for(int j = 0; j < as.length; j++)
			{
				addLine(as[j], (byte)2);
			}

		}
		addFlaggedLine(GameTextResources.sectionHeader, (byte)5, StatLine.KIND_NEG_MID);
		if(baseId != 10 && displayMode != 1)
		{
			// The level line gets style 4 when the player's HUD level meets colOffset, and style 3
			// when it does not.
			addFlaggedLine((new StringBuffer(String.valueOf(GameTextResources.levelLabel))).append(": ").append(colOffset).toString(), colOffset <= GameScreen.hud.level ? (byte)4 : (byte)3, StatLine.KIND_NEG_HIGH);
		}
		addLine((new StringBuffer(String.valueOf(GameTextResources.priceLabel))).append(buyPrice).toString(), (byte)0);
		if(mainFlag == 2)
		{
			addLine(GameTextResources.textLocked, (byte)3);
		}
		// Levels 11 to 15 list level-10 bonus lines with kinds 101 upward. Level 13 gives kinds
		// 101, 102, 103; at l == 4 (level 15) an extra line, bonusLines[5], repeats kind 105, for
		// six lines in all.
		if(level >= 11 && level <= 15 && displayMode != 1)
		{
			addFlaggedLine(GameTextResources.bonusHeader, (byte)5, StatLine.KIND_NEG_MID);
			addFlaggedLine((new StringBuffer(String.valueOf(GameTextResources.bonusLabel))).append(level).toString(), (byte)7, (byte)(90 + level));
			for(int l = 0; l < level - 10; l++)
			{
				byte byte0 = (byte)(l + 101);
				if(byte0 > 105)
				{
					byte0 = 105;
				}
				addFlaggedLine(GameTextResources.bonusLines[l], (byte)7, byte0);
				if(l == 4)
				{
					addFlaggedLine(GameTextResources.bonusLines[l + 1], (byte)7, byte0);
				}
			}

		}
		addFlaggedLine(GameTextResources.requirementsLabel, (byte)5, StatLine.KIND_NEG_LOW);
		for(int k = 0; k < vector.length; k++)
		{
			addStatLine(vector[k].type, vector[k].amount, vector[k].statType);
			// Inserts one separator after the first i stat lines, and only if more follow. With i
			// 0, or i at or past the length, no separator appears.
			if(k == i - 1 && i < vector.length)
			{
				addFlaggedLine(GameTextResources.separatorLabel, (byte)5, StatLine.KIND_NEG_MID);
			}
		}

		requirements = null;
	}

	/**
	 * Modes 0, 1, 2 and 5 map to inventory or upgrade buttons; any other mode yields an empty
	 * list.
	 */
	public final ObjectList getSubItems(byte b)
	{
		ObjectList vector = new ObjectList();
		if(b == 0)
		{
			vector.add(GameScreen2.inventoryTab.tertiaryButton);
			vector.add(GameScreen2.inventoryTab.extraButton);
		} else
		if(b == 1)
		{
			vector.add(GameScreen2.inventoryTab.quantityButton);
			vector.add(GameScreen2.inventoryTab.maxQuantityButton);
		} else
		if(b == 2)
		{
			vector.add(GameScreen2.inventoryTab.sellSlotButton);
		} else
		if(b == 5)
		{
			vector.add(GameScreen2.unusedTabB.upgradeButton);
		}
		return vector;
	}

	/**
	 * The mode argument is ignored; the list is always just the shop's primary button.
	 */
	public final ObjectList getOptions(byte b)
	{
		ObjectList vector = new ObjectList();
		vector.add(ShopTab.buttonPrimary);
		return vector;
	}

	public final ObjectList getActions()
	{
		ObjectList vector = new ObjectList();
		vector.add(ShopTab.buttonPrimary);
		vector.add(ShopTab.buttonSecondary);
		return vector;
	}

	/**
	 * Empty when no upgrade screen instance exists, so callers get no buttons rather than null.
	 */
	public final ObjectList getAlternates()
	{
		ObjectList vector = new ObjectList();
		if(ScreenUpgrade.instance != null)
		{
			vector.add(ScreenUpgrade.instance.primaryButton);
		}
		return vector;
	}

	public final ObjectList getDetails()
	{
		ObjectList vector = new ObjectList();
		if(CombinePanel.instance3 != null)
		{
			vector.add(CombinePanel.instance3.primaryButton);
		}
		return vector;
	}

	public final SizeTracker getItem()
	{
		SizeTracker itemEntry = SpriteCache.get(itemId, SpriteCache.kind3Sprites, (short)3000);
		return itemEntry;
	}

	public final void drawItem(Painter g, int i, int j, int k)
	{
		super.drawItem(g, i, j, k);
	}

	/**
	 * Falls back to the animated shield frames while the large icon is missing or still has no
	 * image.
	 */
	public final void paintItem(Painter g, int i, int j, int k)
	{
		SizeTracker tracker = SpriteCache.get(itemId, SpriteCache.largeSet, (short)23000);
		if(tracker == null || tracker.info == null)
		{
			InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, i, j, 0, 3, g);
		} else
		{
			g.drawImage(tracker.info, i, j, 3);
		}
		if(!GameScreen2.lowGraphics)
		{
			g.drawImage(InterfaceRenderer.scrollSprites[3], i, j - k / 2, 3);
		}
		// Positive position means a running timer: an animated marker whose frame cycles 0 to 3
		// every 12 ticks from an 11-pixel strip, plus the indicator's own text.
		if(position > 0)
		{
			if(!GameScreen2.lowGraphics)
			{
				int k2 = GameScreen2.frameTick / 12 % 4;
				g.drawRegion(InterfaceRenderer.scrollSprites[2], 0, k2 * 11, 11, 11, 0, i - 22, j - k / 2, 3);
			}
			slotIndicator.drawText(g, Fonts.fontNumber, i - 6, j - k / 2 - 5, 0);
			return;
		}
		if(position == 0)
		{
			Fonts.fontNote.drawText(g, GameTextResources.noDuration, i, j - k / 2 - 5, 2);
			return;
		}
		// Negative position shows sellPrice as hours and minutes: 150 gives "2h30'", and 120 gives
		// "2h" with no minute part.
		String s = (new StringBuffer(String.valueOf(sellPrice / 60))).append("h").toString();
		if(sellPrice % 60 != 0)
		{
			s = (new StringBuffer(String.valueOf(s))).append(sellPrice % 60).append("'").toString();
		}
		Fonts.fontTime.drawText(g, s, i, j - k / 2 - 5, 2);
		
	}

	/**
	 * The only place that keeps position and the indicator timer in step; assigning position
	 * directly leaves the timer stale.
	 */
	public final void setPosition(int i)
	{
		position = i;
		slotIndicator.setTimer(i);
	}

	public static void updateHeight()
	{
		for(int i = 0; i < kichAnItems.size(); i++)
		{
			EquipItem item;
			String s = InventoryItem.getTitle(item = (EquipItem)kichAnItems.get(i));
			if(s.length() > 0)
			{
				// Stepping i back after removal keeps the element that shifted into slot i from
				// being skipped.
				kichAnItems.remove(item);
				i--;
			}
		}

	}
}
