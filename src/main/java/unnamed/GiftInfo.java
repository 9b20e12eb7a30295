package unnamed;

/**
 * A skill of the hero (AutoPlayer.skillList), or a gift shown by MsgDialog.showGiftInfo. As an
 * item, itemCode is the skill or gift id, itemId its icon, grade the cooldown slot
 * (CacheEntry.get) and infoList its text lines.
 */
public final class GiftInfo extends InventoryItem {
    /** Highest level a skill reaches. */
    public static short maxCount = 10;
    /** 1 and 4 attack (4 only where pathMode is 4, 1 everywhere else), 2 support, 3 passive. */
    public byte type;
    /** Learned level; -1 marks an empty entry of the list. */
    public short count = -1;
    /** Support skills: 1 and 2 take the caster, 2 also a player target, 3 the current target. */
    public byte targetType;
    public int manaCost;
    /** Frames left before the skill can be used again. */
    public int cooldown;
    /** Progress towards the next level, in tenths of a percent. */
    public int value;
    /** Creatures hit by one cast of an attack skill. */
    public int maxTargets = 1;
    public int castDelay;
    public int animationId;
    public int effectValue;
    public int effectDuration;
    /** Icon slot shown in the skill bar. */
    public short iconIndex;

    /**
     * The learned skill with this id, or null.
     */
    public static GiftInfo findById(short id) {
        for (int i = 0; i < AutoPlayer.skillList.size(); i++) {
            GiftInfo skill;
            if ((skill = (GiftInfo) AutoPlayer.skillList.get(i)) != null && skill.itemCode == id) {
                return skill;
            }
        }
        return null;
    }

    /**
     * Draws the icon of a skill or gift centred on (x, y); nothing while the image is loading. A
     * positive frame first draws that 32 px row of InventoryItem.frameImage behind it, as
     * drawIconIfFits does for a slot type.
     */
    public static void drawGift(Painter g, int x, int y, short iconId, byte frame) {
        if (frame > 0) {
            g.drawRegion(InventoryItem.frameImage, 0, frame * 32, 32, 32, 0, x, y, 3);
        }
        SizeTracker icon;
        if ((icon = Gem.findItemDef(iconId)) != null && icon.info != null) {
            g.drawImage(icon.info, x, y, 3);
        }
    }

    public final void drawAt(Painter g, int x, int y) {
        drawGift(g, x, y, this.itemId, (byte) 0);
    }

    /**
     * Progress towards the next level, for example "+45,7%".
     */
    public final String getDetail() {
        return new StringBuffer("+").append(InventoryItem.formatValue(this.value, (byte) 1)).toString();
    }

    /**
     * Buttons for the skill panel: add a point while below maxCount, and put a learned skill that
     * is not passive on a skill bar slot.
     */
    public final ObjectList buildActions() {
        ObjectList actions = new ObjectList();
        if (this.count < maxCount) {
            actions.add(new MenuButton(GameTextResources.confirmLabel, 0, SkillPanel.menu.clickAction));
        }
        if (this.count > 0 && this.type != 3) {
            actions.add(SkillPanel.menu);
        }
        return actions;
    }

    /**
     * Wraps the description into infoList for a box width wide, text inset 12 on each side.
     */
    public final void layout(int width) {
        this.panelWidth = width;
        this.infoList.clear();
        if (this.description == null) {
            return;
        }
        String[] lines = Fonts.wrapFont.wrapText(this.description, width - 24);
        for (int i = 0; i < lines.length; i++) {
            this.addLine(lines[i], (byte) 0);
        }
    }
}
