/*
 * Describes one inventory item of a single kind. Both constructors copy their arguments into
 * inherited fields and build the display name, adding " +level" when the inherited level is
 * positive. The first constructor also picks a type description by flagA. The remaining methods
 * give the UI the sprite to draw and the lists of buttons to offer in each context, chosen by a
 * kind code, by itemCode or by flagA.
 */
package unnamed;

public final class ItemInfo extends InventoryItem {
    public ItemInfo(byte itemCode, String name, byte flagA, byte itemId, int maxDurability, short rowOffset, byte mainFlag) {
        this.itemCode = itemCode;
        this.name = name;
        this.flagA = flagA;
        this.itemId = itemId;
        this.maxDurability = maxDurability;
        this.rowOffset = rowOffset;
        this.mainFlag = mainFlag;
        // level is not assigned by either constructor, so the suffix depends on whatever value the
        // superclass gives it. For example, name "Sword" with level 3 gives "Sword +3".
        if (level > 0) {
            displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
        } else {
            displayName = name;
        }

        InventoryItem item = this;
        // The bounds check keeps flagA a valid index into typeNames. A negative code, or 9 against
        // a 5-entry table, gets unknownType instead.
        if (this.flagA >= 0 && item.flagA < GameTextResources.typeNames.length) {
            item.description = GameTextResources.typeNames[item.flagA];
        } else {
            item.description = GameTextResources.unknownType;
        }

    }

    /**
     * The leading byte is never read. Unlike the first constructor, this one also sets category 7,
     * sortKey 1 and stackCount, but leaves description unset.
     */
    public ItemInfo(byte unused, byte itemCode, String name, byte flagA, byte itemId, short stackCount, int maxDurability, short rowOffset, byte mainFlag) {
        category = 7;
        this.itemCode = itemCode;
        this.name = name;
        this.flagA = flagA;
        this.itemId = itemId;
        this.stackCount = stackCount;
        this.maxDurability = maxDurability;
        this.rowOffset = rowOffset;
        this.mainFlag = mainFlag;
        sortKey = 1;
        if (level > 0) {
            displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
        } else {
            displayName = name;
        }

    }

    public final SizeTracker getItem() {
        return SpriteCache.get(itemId, SpriteCache.kind7Sprites, (short)6500);
    }

    /**
     * Kind 0 gives the info button, 1 the quantity button and 2 both sell buttons. Kind 5 gives
     * the upgrade button only for permitted codes, and any other kind yields an empty list.
     */
    public final ObjectList getSubItems(byte kind) {
        ObjectList list = new ObjectList();
        if (kind == 0) {
            list.add(GameScreen2.inventoryTab.infoButton);
        } else if (kind == 1) {
            list.add(GameScreen2.inventoryTab.quantityButton);
        } else if (kind == 2) {
            list.add(GameScreen2.inventoryTab.sellSlotButton);
            list.add(GameScreen2.inventoryTab.sellOneButton);
        } else if (kind == 5) {
            boolean allowed = false;
            // Codes 4 and 10 always qualify. Other codes qualify only if listed in fallbackCodes,
            // and a null table lets none through.
            if (itemCode == 4 || itemCode == 10) {
                allowed = true;
            } else {
                InventoryItem item = this;
                if (InventoryItem.fallbackCodes != null) {
                    for(int i = 0; i < InventoryItem.fallbackCodes.length; ++i) {
                        if (item.itemCode == InventoryItem.fallbackCodes[i]) {
                            allowed = true;
                            break;
                        }
                    }
                }
            }

            if (!allowed) {
                return list;
            }

            list.add(GameScreen2.unusedTabB.upgradeButton);
        }

        return list;
    }

    /**
     * Returns null, not an empty list, unless the item is locked or flagA is 3 or 7, so callers
     * must check for null. A qualifying item still gets an empty list while ScreenUpgrade.instance
     * is null.
     */
    public final ObjectList getAlternates() {
        if (this.isLocked() || flagA == 3 || flagA == 7) {
            ObjectList list = new ObjectList();
            if (ScreenUpgrade.instance != null) {
                list.add(ScreenUpgrade.instance.primaryButton);
            }

            return list;
        } else {
            return null;
        }
    }

    /**
     * The question argument is not used.
     */
    public final ObjectList getOptions(byte question) {
        ObjectList list;
        (list = new ObjectList()).add(ShopTab.buttonSecondary);
        return list;
    }

    public final ObjectList getActions() {
        ObjectList list;
        (list = new ObjectList()).add(ShopTab.buttonPrimary);
        list.add(ShopTab.buttonSecondary);
        return list;
    }

    public final void drawItem(Painter painter, int x, int y, int size) {
        super.drawItem(painter, x, y, size);
        this.drawCountLabel(painter, x, y, size);
    }

    /**
     * Locked means flagA is 2 or 4, and getAlternates treats both values as qualifying.
     */
    public final boolean isLocked() {
        return flagA == 2 || flagA == 4;
    }
}
