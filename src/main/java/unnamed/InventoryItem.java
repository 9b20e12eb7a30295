/*
 * Holds one item's data as it is shown in lists, shops and tooltips: its identity (category,
 * itemId, itemCode), counts, flags, and a list of StatLine tooltip lines in infoList. The add and
 * insert line methods append to infoList and keep panelWidth and panelHeight in step through
 * updateHeight, which also measures overflowHeight against the menu panel. The draw methods pick a
 * sprite through lookupItem by category, animate it when the image is a vertical strip, and then
 * draw count badges, level digits and small status icons on top. Static helpers format stat
 * values, load the shared itemTypes table from a stream, sort and search item lists, and build
 * per-stat comparisons against the item equipped in the same base slot.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * drawItem, drawOverlay, getItem, getOptions, getAlternates, refresh, isLocked and the list
 * getters are not final, so they can be overridden; here they draw nothing, return false or return
 * null, except where their own code says otherwise.
 */
public class InventoryItem
{
    // Some comments in this class still name members by the older names of the code they were written
    // for: typeId is type.
    public short itemCode;
    /**
     * Every constructor starts this at -1 before any argument is applied. lookupItem uses it as
     * the sprite key, while findByTypeAndId and isSlotCode match on itemCode instead.
     */
    public short itemId;
    public int quantity;
    /**
     * Set through setPosition, which also starts slotIndicator from the same value.
     */
    public int position;
    public int price;
    public int maxDurability;
    public int serial;
    public int slotId;
    public short rowOffset;
    public short colOffset;
    /**
     * Chooses the sprite cache in lookupItem (3, 4, 7, 100, 104, 105 or 110). Category 3 shows a
     * "Lv." label instead of a count and is required by buildComparison. Category 110 enables
     * getAlternates, and category 4 drives the second pass of sortItems.
     */
    public byte category;
    /**
     * The count drawn on badges and in the quantity line. The default and five-argument
     * constructors leave it at 1, the three- and four-argument ones set it to 0, and the
     * six-argument one takes it as a parameter.
     */
    public short stackCount;
    /**
     * The first key of sortItems, which sorts in ascending order.
     */
    public byte sortKey;
    public short rarity;
    public short buyPrice;
    public short sellPrice;
    public short grade;
    public short iconId;
    /**
     * When positive, badges read stackCount/maxStack, drawn in the highlight font while the stack
     * is not full.
     */
    public short maxStack;
    public short sortOrder;
    public byte keyId;
    /**
     * -1 hides the marker. Values 0 to 2 select a divinationSet frame drawn near the bottom-left
     * corner.
     */
    public byte markerType;
    /**
     * A value of 1 makes drawDecorations show only the last digit of the level, or 10 for levels
     * above 100.
     */
    public byte displayMode;
    public byte flagA;
    public byte flagB;
    public byte tier;
    /**
     * Any positive value adds 22 pixels to panelHeight.
     */
    public byte hasBadge;
    /**
     * A value of 1 adds 14 pixels to panelHeight.
     */
    public byte flagF;
    public byte itemKey;
    public short rank;
    public short descCode;
    public String name;
    public String displayName;
    public String description;
    public String tooltip;
    /**
     * Tooltip lines held as StatLine objects. Each add or insert recomputes panelHeight from the
     * list size.
     */
    public ObjectList infoList;
    /**
     * Codes of the small status icons drawn by drawDecorations. The range a code falls in chooses
     * its sprite set and frame.
     */
    public short[] iconCodes;
    public short[] extraCodes;
    public byte mainFlag;
    /**
     * A positive value adds 12 pixels to stat line width. Comparisons skip items whose positive
     * ownerId differs from GameScreen.hud.kind.
     */
    public byte ownerId;
    /**
     * The upgrade level. It indexes levelTable in scaleValue, adds 16 pixels to stat line width,
     * and is drawn as digits when positive.
     */
    public byte level;
    /**
     * A value of 1 draws the corner icon and adds 12 pixels to stat line width.
     */
    public byte isNew;
    public byte isBound;
    /** Market state of an item put up for sale, indexing GameTextResources.statusLabels: 0 waiting, 1 selling (slotIndicator counts down), 2 sold, 3 expired, 4 bought. */
    public byte subCategory;
    /** Skill border frame drawn over a skill icon (GiftInfo.drawGift), copied to its skill bar Actor; 0 for none. */
    public byte flagD;
    /** How many of an item's hasBadge sockets are special ones: MenuPanel draws the last flagC badges with the lower frame. */
    public byte flagC;
    /** Base damage and defence of an item; LuckyScreen keeps a wheel item's screen x and y in them. */
    public int baseDamage;
    public int baseDefense;
    /**
     * Its decimal string is the key into GameScreen.hud.statusList for the equipped item that
     * comparisons use.
     */
    public byte baseId;
    /**
     * Selects the 32-pixel row of frameImage used by drawIconIfFits. For category 110 it also
     * chooses which upgrade button getAlternates returns.
     */
    public byte slotType;
    public byte subType;
    public short effectId;
    public short bonus;
    /**
     * The shared stat type table, indexed by a StatLine index or type index. loadTypes replaces
     * the whole array at once.
     */
    public static ItemType[] itemTypes;
    public static PropertyTable labelCache;
    public static PropertyTable valueCache;
    public static PropertyTable keyCache;
    /**
     * Maps itemKey strings to titles. An empty string marks a request that was sent but has not
     * yet been answered.
     */
    public static PropertyTable titleCache;
    /**
     * Tooltip width, starting at 140. The stat line methods only ever widen it, and addTextLines
     * wraps text to it.
     */
    public int panelWidth;
    public int panelHeight;
    /**
     * The percent bonus for each level from 0 to 16, filled in the static block.
     */
    private static int[] levelTable;
    public boolean isHighlighted;
    public boolean canUse;
    public boolean isFixed;
    public boolean isVisible;
    public static ImageLoader2 frameImage;
    /**
     * The animation strip, built once by drawItemIcon. It stays null for images that are not
     * strips.
     */
    private TiledSprite frames;
    /**
     * Set after the first sprite check, so the strip test runs once per item even if later calls
     * pass a different sprite.
     */
    private boolean framesReady;
    private static OrbitEffect levelDigits;
    public static OrbitEffect countDigits;
    private static OrbitEffect upgradeDigits;
    public CountdownTimer slotIndicator;
    /**
     * The codes tested by isSlotCode. The field stays null until something loads it.
     */
    public static short[] slotCodes;
    public static short[] fallbackCodes;
    public boolean dirty;
    /**
     * How far panelHeight exceeds the space available in the menu panel, or 0 when it fits.
     */
    public int overflowHeight;
    /**
     * The value of GameScreen2.frameTick at the last animation step. drawItemIcon compares it with
     * the current tick to time frames.
     */
    private int lastTick;
    private int frameIndex;

    /**
     * Sets the defaults that every constructor repeats: no id (-1), quantity 1, stackCount 1, no
     * marker, an empty display name, a 140 by 40 panel, and a fresh countdown.
     */
    public InventoryItem()
    {
        itemId = -1;
        quantity = 1;
        stackCount = 1;
        maxStack = 0;
        sortKey = 0;
        level = 0;
        markerType = -1;
        displayName = "";
        infoList = new ObjectList("MainItem.vecInfo");
        panelWidth = 140;
        panelHeight = 40;
        rank = 0;
        isHighlighted = false;
        canUse = false;
        isFixed = false;
        isVisible = true;
        frames = null;
        framesReady = false;
        slotIndicator = new CountdownTimer();
        dirty = false;
        overflowHeight = 0;
        lastTick = 0;
        frameIndex = 0;
    }

    /**
     * Applies the defaults, then the identity and quantity. stackCount ends at 0, not 1, so the
     * badge methods draw no count unless maxStack is set.
     */
    public InventoryItem(final byte category, final short itemId, final short itemCode, final int quantity)
    {
        this.itemId = -1;
        this.quantity = 1;
        stackCount = 1;
        maxStack = 0;
        sortKey = 0;
        level = 0;
        markerType = -1;
        displayName = "";
        infoList = new ObjectList("MainItem.vecInfo");
        panelWidth = 140;
        panelHeight = 40;
        rank = 0;
        isHighlighted = false;
        canUse = false;
        isFixed = false;
        isVisible = true;
        frames = null;
        framesReady = false;
        slotIndicator = new CountdownTimer();
        dirty = false;
        overflowHeight = 0;
        lastTick = 0;
        frameIndex = 0;
        this.category = category;
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.quantity = quantity;
        stackCount = 0;
    }

    /**
     * The same as the four-argument form, except that quantity keeps its default of 1.
     */
    public InventoryItem(final byte category, final short itemId, final short itemCode)
    {
        this.itemId = -1;
        quantity = 1;
        stackCount = 1;
        maxStack = 0;
        sortKey = 0;
        level = 0;
        markerType = -1;
        displayName = "";
        infoList = new ObjectList("MainItem.vecInfo");
        panelWidth = 140;
        panelHeight = 40;
        rank = 0;
        isHighlighted = false;
        canUse = false;
        isFixed = false;
        isVisible = true;
        frames = null;
        framesReady = false;
        slotIndicator = new CountdownTimer();
        dirty = false;
        overflowHeight = 0;
        lastTick = 0;
        frameIndex = 0;
        this.category = category;
        this.itemId = itemId;
        this.itemCode = itemCode;
        stackCount = 0;
    }

    /**
     * The argument order here is itemCode before itemId, the reverse of the three- and
     * four-argument forms. name is also copied to displayName, and stackCount stays 1.
     */
    public InventoryItem(final byte category, final short itemCode, final short itemId, final String name, final byte mainFlag)
    {
        this.itemId = -1;
        quantity = 1;
        stackCount = 1;
        maxStack = 0;
        sortKey = 0;
        level = 0;
        markerType = -1;
        displayName = "";
        infoList = new ObjectList("MainItem.vecInfo");
        panelWidth = 140;
        panelHeight = 40;
        rank = 0;
        isHighlighted = false;
        canUse = false;
        isFixed = false;
        isVisible = true;
        frames = null;
        framesReady = false;
        slotIndicator = new CountdownTimer();
        dirty = false;
        overflowHeight = 0;
        lastTick = 0;
        frameIndex = 0;
        this.category = category;
        this.itemCode = itemCode;
        this.itemId = itemId;
        this.name = name;
        this.mainFlag = mainFlag;
        displayName = name;
    }

    /**
     * Takes the stack count, slot type and level directly. displayName appends " +" and the level
     * to the name field when the level is positive; for example, level 3 appends " +3".
     */
    public InventoryItem(final byte category, final short itemCode, final short itemId, final short count, final byte slotType, final byte level)
    {
        this.itemId = -1;
        quantity = 1;
        stackCount = 1;
        maxStack = 0;
        sortKey = 0;
        this.level = 0;
        markerType = -1;
        displayName = "";
        infoList = new ObjectList("MainItem.vecInfo");
        panelWidth = 140;
        panelHeight = 40;
        rank = 0;
        isHighlighted = false;
        canUse = false;
        isFixed = false;
        isVisible = true;
        frames = null;
        framesReady = false;
        slotIndicator = new CountdownTimer();
        dirty = false;
        overflowHeight = 0;
        lastTick = 0;
        frameIndex = 0;
        this.category = category;
        this.itemCode = itemCode;
        this.itemId = itemId;
        stackCount = count;
        this.slotType = slotType;
        this.level = level;
        if (this.level > 0)
        {
            displayName = name + " +" + this.level;
        }
        else
        {
            displayName = name;
        }
    }

    /**
     * Wraps s to the current panelWidth with wrapFont and adds each piece as a kind-0 line. A
     * quantity line follows unless the item is fixed with at most one unit. An empty string
     * returns early and adds nothing, not even the quantity line.
     */
    public final void addTextLines(final String s)
    {
        if (s.length() == 0)
        {
            return;
        }
        final String[] wrap = Fonts.wrapFont.wrapText(s, panelWidth);
        for (int i = 0; i < wrap.length; ++i)
        {
            addLine(wrap[i], (byte) 0);
        }
        if (!isFixed || stackCount > 1)
        {
            addLine(GameTextResources.quantityLabel + ": " + stackCount, (byte) 0);
        }
    }

    /**
     * Gives the label and value of a stat as it would read at toLevel, when the value was measured
     * at fromLevel. For example, 110 at level 1 shown for level 0 becomes 100 through scaleValue.
     */
    public static String describeStatLine(final short typeIndex, final int value, final int toLevel, final int fromLevel)
    {
        return itemTypes[typeIndex].label + " " + formatValue(scaleValue(value, fromLevel, toLevel), itemTypes[typeIndex].formatMode);
    }

    /**
     * Kinds 0 to 8 are kept as given, and any other kind falls back to the type's defaultKind. The
     * width estimate is the rendered text plus 4 pixels, plus room for the new, owner and level
     * markers, and it can only widen panelWidth. For example, 80-pixel text on a new item at level
     * 2 needs 80 + 4 + 12 + 16 = 112 pixels, which is below the default 140, so the width does not
     * change.
     */
    public final void addStatLine(final short typeIndex, final int value, final byte kind)
    {
        byte defaultKind;
        if (kind >= 0 && kind <= 8)
        {
            defaultKind = kind;
        }
        else
        {
            defaultKind = itemTypes[typeIndex].defaultKind;
        }
        final String text = itemTypes[typeIndex].label + " " + formatValue(value, itemTypes[typeIndex].formatMode);
        int width = Fonts.metricFont.stringWidth(text) + 4;
        if (isNew == 1)
        {
            width += 12;
        }
        if (ownerId > 0)
        {
            width += 12;
        }
        if (level > 0)
        {
            width += 16;
        }
        if (width > panelWidth)
        {
            panelWidth = width;
        }
        infoList.add(new StatLine(typeIndex, value, defaultKind, kind));
        updateHeight();
    }

    /**
     * Works the same way as addStatLine, but measures the width as if the value were formatted in
     * mode 1 (tenths percent), whatever the type's own formatMode is.
     */
    public final void addStatLineTyped(final short typeIndex, final int value, final byte kind, final byte style)
    {
        byte defaultKind;
        if (kind >= 0 && kind <= 8)
        {
            defaultKind = kind;
        }
        else
        {
            defaultKind = itemTypes[typeIndex].defaultKind;
        }
        int width = Fonts.metricFont.stringWidth(itemTypes[typeIndex].label + " " + formatValue(value, (byte) 1)) + 4;
        if (isNew == 1)
        {
            width += 12;
        }
        if (ownerId > 0)
        {
            width += 12;
        }
        if (level > 0)
        {
            width += 16;
        }
        if (width > panelWidth)
        {
            panelWidth = width;
        }
        infoList.add(new StatLine(typeIndex, value, defaultKind, kind));
        updateHeight();
    }

    /**
     * Appends a text-only line. Index -1 marks it as not a stat, so the comparison builders give
     * it an empty row. It gets flag -1.
     */
    public final void addLine(final String text, final byte kind)
    {
        infoList.add(new StatLine(-1, 0, text, kind, (byte)(-1)));
        updateHeight();
    }

    /**
     * Works like addLine, but the caller supplies the flag that is stored on the line.
     */
    public void addFlaggedLine(final String text, final byte kind, final byte flag)
    {
        infoList.add(new StatLine(-1, 0, text, kind, flag));
        updateHeight();
    }

    /**
     * Inserts a text line at the front of infoList, ahead of every earlier line.
     */
    public final void removeLine(final String text, final byte kind)
    {
        infoList.insertAt(new StatLine(-1, 0, text, kind, (byte)(-1)), 0);
        updateHeight();
    }

    /**
     * Height is one lineHeight per entry plus one spare line, then 22 more pixels for badges and
     * 14 for flagF. With a lineHeight of 15, four lines and badges, that gives 5 * 15 + 22 = 97.
     * Any part above panelHeight2 minus one and a half footers goes to overflowHeight; otherwise
     * overflowHeight is reset to 0.
     */
    private void updateHeight()
    {
        panelHeight = (infoList.size() + 1) * GameScreen2.lineHeight;
        if (hasBadge > 0)
        {
            panelHeight += 22;
        }
        if (flagF == 1)
        {
            panelHeight += 14;
        }
        if (panelHeight > MenuPanel.panelHeight2 - GameScreen2.footerHeight * 3 / 2)
        {
            overflowHeight = panelHeight - (MenuPanel.panelHeight2 - GameScreen2.footerHeight * 3 / 2);
        }
        else
        {
            overflowHeight = 0;
        }
    }

    // mode 0: plain number, 1: tenths percent, 2: hundredths percent, 10: tenths of a second
    public static String formatValue(final int value, final byte mode)
    {
        // Works on the absolute value with integer division, uses a comma as the decimal mark, and
        // puts the sign in front. Mode 1 turns -125 into "-12,5%", mode 2 turns 1205 into "12,05%"
        // with zero padding, and mode 10 turns 35 into "3,5s". Any other mode returns an empty
        // string.
        String s = "";
        if (mode == 0)
        {
            s += value;
        }
        else if (mode == 1)
        {
            s = s + (value < 0 ? "-" : "") + MathUtils.abs(value) / 10 + "," + MathUtils.abs(value) % 10 + "%";
        }
        else if (mode == 2)
        {
            s = s + (value < 0 ? "-" : "") + MathUtils.abs(value) / 100 + "," + (MathUtils.abs(value) % 100 < 10 ? "0" : "") + MathUtils.abs(value) % 100 + "%";
        }
        else if (mode == 10)
        {
            s = s + (value < 0 ? "-" : "") + MathUtils.abs(value) / 10 + "," + MathUtils.abs(value) % 10 + "s";
        }
        return s;
    }

    /**
     * Each slotType owns one 32-pixel row of frameImage. The tile is drawn only when its row
     * offset plus size fits within the image height, so a slot type past the last row draws
     * nothing.
     */
    public final void drawIconIfFits(final Painter painter, final int x, final int y, final int size)
    {
        if (slotType * 32 + size <= ImageLoader2.getHeight(InventoryItem.frameImage.raw))
        {
            painter.drawRegion(InventoryItem.frameImage, 0, slotType * 32, size, size, 0, x, y, 3);
        }
    }

    /**
     * Draws the sprite from getItem or, when there is none, an animated shield placeholder cycling
     * on frameTick. The decorations follow in mode 0.
     */
    public void drawItem(final Painter painter, final int x, final int y, final int size)
    {
        final SizeTracker sizeTracker;
        if ((sizeTracker = this.getItem()) != null && sizeTracker.info != null)
        {
            this.drawItemIcon(painter, sizeTracker, x, y);
        }
        else
        {
            InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3, painter);
        }
        this.drawDecorations(painter, x, y, size, 0);
    }

    /**
     * When maxStack is set, it always draws stackCount/maxStack and ignores count. Otherwise it
     * draws count only when count is above 1. Both forms sit on a chatboxTab backing near the
     * lower right of a rowHeight cell.
     */
    private void drawCountBadge(final Painter painter, final int x, final int y, final short count)
    {
        if (maxStack > 0)
        {
            painter.drawImage(InterfaceRenderer.chatboxTab, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 6, 3);
            Fonts font = Fonts.normalFont;
            if (maxStack > stackCount)
            {
                font = Fonts.highlightFont;
            }
            font.drawText(painter, stackCount + "/" + maxStack, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 9 - 2, 2);
        }
        else if (count > 1)
        {
            painter.drawImage(InterfaceRenderer.chatboxTab, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 6, 3);
            Fonts.normalFont.drawText(painter, "" + count, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 9 - 2, 2);
        }
    }

    public void drawOverlay(final Painter painter, final int x, final int y, final int size)
    {
    }

    /**
     * Works like drawCountBadge, but without maxStack it draws count even when count is 0 or 1.
     */
    public final void drawQuantityBadge(final Painter painter, final int x, final int y, final short count)
    {
        if (maxStack > 0)
        {
            painter.drawImage(InterfaceRenderer.chatboxTab, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 6, 3);
            Fonts font = Fonts.normalFont;
            if (maxStack > stackCount)
            {
                font = Fonts.highlightFont;
            }
            font.drawText(painter, stackCount + "/" + maxStack, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 9 - 2, 2);
        }
        else
        {
            painter.drawImage(InterfaceRenderer.chatboxTab, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 6, 3);
            Fonts.normalFont.drawText(painter, "" + count, x + MenuPanel.rowHeight / 2 - 11, y + MenuPanel.rowHeight / 2 - 9 - 2, 2);
        }
    }

    /**
     * Draws the badge for this item's own stackCount.
     */
    public final void drawCountLabel(final Painter painter, final int x, final int y, final int size)
    {
        this.drawCountBadge(painter, x, y, stackCount);
    }

    /**
     * Works like drawItem, except that the decorations use mode 1, which reaches levelDigits as
     * its draw mode.
     */
    public final void drawSelectedItem(final Painter painter, final int x, final int y, final int size, final int extra)
    {
        final SizeTracker sizeTracker;
        if ((sizeTracker = this.getItem()) != null && sizeTracker.info != null)
        {
            this.drawItemIcon(painter, sizeTracker, x, y);
        }
        else
        {
            InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3, painter);
        }
        this.drawDecorations(painter, x, y, size, 1);
    }

    /**
     * Draws the sprite and, for a positive level, only the upgrade digits in mode 1. Unlike
     * drawDecorations it ignores displayMode, markers and icons.
     */
    public final void drawLevelItem(final Painter painter, final int x, final int y, final int size, final int extra)
    {
        final SizeTracker sizeTracker;
        if ((sizeTracker = this.getItem()) != null && sizeTracker.info != null)
        {
            this.drawItemIcon(painter, sizeTracker, x, y);
        }
        else
        {
            InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3, painter);
        }
        if (level > 0)
        {
            InventoryItem.upgradeDigits.drawOrbit(x, y, level, size - 4, painter, 1, true);
        }
    }

    /**
     * Drawn in this order: the marker at the bottom left, the new icon at the top right, the level
     * digits at the centre, then the status icons. Later layers draw over earlier ones where they
     * overlap.
     */
    public final void drawDecorations(final Painter painter, final int x, final int y, final int size, final int mode)
    {
        if (markerType >= 0 && markerType <= 2)
        {
            InterfaceRenderer.divinationSet.drawFrame(markerType, x - size / 2 + 2, y + size / 2 - 9, 0, 0, painter);
        }
        if (isNew == 1)
        {
            painter.drawImage(InterfaceRenderer.closeIcon, x + size / 2 - 1 - 8, y - size / 2 + 2, 0);
        }
        if (this.level > 0)
        {
            // With displayMode 1 only the last digit is shown, and any level above 100 is shown as
            // 10. For example, 27 shows 7 and 101 shows 10.
            int shownLevel = this.level;
            if (displayMode == 1)
            {
                if (this.level > 100)
                {
                    shownLevel = 10;
                }
                else
                {
                    shownLevel = this.level % 10;
                }
            }
            InventoryItem.levelDigits.drawOrbit(x, y, shownLevel, size - 4, painter, mode, true);
        }
        if (iconCodes != null)
        {
            // icons alternate between the top-left and bottom-right corners
            for (int i = 0; i < iconCodes.length; ++i)
            {
                // The default frame groups codes in sixes from 44, so 44 to 49 give frame 0 and 50
                // to 55 give frame 1.
                int frame = (iconCodes[i] - 44) / 6;
                // Codes 324 to 326 animate through frames 0 to 5, stepping once every 5 ticks.
                if (iconCodes[i] >= 324 && iconCodes[i] <= 326)
                {
                    frame = GameScreen2.frameTick / 5 % 6;
                }
                else if (iconCodes[i] >= 241 && iconCodes[i] <= 270)
                {
                    // Codes 241 to 270 map five codes per frame, giving frames 0 to 5, and are
                    // drawn from slayerSet.
                    frame = (iconCodes[i] - 241) / 5;
                }
                else if ((iconCodes[i] >= 368 && iconCodes[i] <= 373) || (iconCodes[i] >= 362 && iconCodes[i] <= 367) || (iconCodes[i] >= 647 && iconCodes[i] <= 682))
                {
                    // These three ranges share frame 6. Codes 362 to 367 still draw from
                    // thievingSet, because the set test below excludes only 368 to 373.
                    frame = 6;
                }
                // Even indices step right from the top-left corner and odd indices step left from
                // the bottom-right corner, 9 pixels per pair. For example, index 3 sits 9 pixels
                // in from the bottom-right corner.
                int iconX = x - size / 2 + 5 + i / 2 * 9;
                int iconY = y - size / 2 + 5;
                if (i % 2 == 1)
                {
                    iconX = x + size / 2 - 5 - i / 2 * 9;
                    iconY = y + size / 2 - 5;
                }
                // The range check uses thievingSet's frame count even for codes drawn from
                // slayerSet.
                if (frame < 0 || frame >= InterfaceRenderer.thievingSet.frameCount)
                {
                    continue;
                }
                // Each frame has two images, chosen by (frame << 1) plus a blink bit that flips
                // every 5 ticks. Codes 241 to 270, 368 to 373 and 647 to 682 use slayerSet; all
                // others use thievingSet.
                if ((iconCodes[i] < 241 || iconCodes[i] > 270) && (iconCodes[i] < 368 || iconCodes[i] > 373) && (iconCodes[i] < 647 || iconCodes[i] > 682))
                {
                    InterfaceRenderer.thievingSet.drawFrame((frame << 1) + GameScreen2.frameTick / 5 % 2, iconX, iconY, 0, 3, painter);
                }
                else
                {
                    InterfaceRenderer.slayerSet.drawFrame((frame << 1) + GameScreen2.frameTick / 5 % 2, iconX, iconY, 0, 3, painter);
                }
            }
        }
    }

    /**
     * Maps the category to a sprite cache and the number passed along with it. Any other category
     * returns null, which makes the draw methods show the shield placeholder. The categories are
     * distinct, so at most one branch applies.
     */
    public final SizeTracker lookupItem()
    {
        SizeTracker sizeTracker = null;
        if (category == 3)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.kind3Sprites, (short)3000);
        }
        if (category == 7)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.kind7Sprites, (short)6500);
        }
        if (category == 4)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.kind4Sprites, (short)2000);
        }
        if (category == 100)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.PAGE_SET, (short)9000);
        }
        if (category == 104)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.cache104, (short)4000);
        }
        if (category == 105)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.kind105Sprites, (short)20000);
        }
        if (category == 110)
        {
            sizeTracker = SpriteCache.get(itemId, SpriteCache.largeSet, (short)23000);
        }
        return sizeTracker;
    }

    /**
     * Draws with the given badge count in place of stackCount. The decorations use mode 0.
     */
    public final void drawItemFull(final Painter painter, final int x, final int y, final int size, final int extra, final byte fontStyle, final short count)
    {
        this.drawItemDetailed(painter, x, y, size, 0, fontStyle, count, true);
    }

    public final void drawItemDefault(final Painter painter, final int x, final int y, final int size, final int extra, final byte fontStyle)
    {
        this.drawItemDetailed(painter, x, y, size, 0, fontStyle, stackCount, true);
    }

    /**
     * Calls lookupItem directly rather than getItem. Category 3 items show "Lv." and the level in
     * the chosen shadow font at the cell's lower right, instead of a count badge.
     */
    private void drawItemDetailed(final Painter painter, final int x, final int y, final int size, final int mode, final byte fontStyle, final short count, final boolean full)
    {
        final SizeTracker lookupItem;
        if ((lookupItem = this.lookupItem()) != null && lookupItem.info != null)
        {
            this.drawItemIcon(painter, lookupItem, x, y);
        }
        else
        {
            InterfaceRenderer.shieldSet.drawFrame(GameScreen2.frameTick % InterfaceRenderer.shieldSet.frameCount, x, y, 0, 3, painter);
        }
        if (category == 3)
        {
            InterfaceRenderer.getShadowFont(fontStyle).drawText(painter, "Lv." + level, x + MenuPanel.rowHeight / 2 - 2, y + MenuPanel.rowHeight / 2 - 9 - 2, 1);
        }
        else
        {
            this.drawCountBadge(painter, x, y, count);
        }
        this.drawDecorations(painter, x, y, size, mode);
    }

    /**
     * The strip test runs once per item. After it, frames advance when frameTick has moved by more
     * than 3 ticks, or by more than 15 on the last frame, so the last frame holds longer before
     * the loop returns to 0. For example, a 32 by 128 image is cut into 32 by 32 tiles. Using abs
     * lets the timing still advance if frameTick moves backwards.
     */
    public final void drawItemIcon(final Painter painter, final SizeTracker sizeTracker, final int x, final int y)
    {
        // an image at least twice as tall as wide is treated as a strip of square animation frames
        if (!this.framesReady && sizeTracker != null && sizeTracker.info != null)
        {
            final int imageWidth = ImageLoader2.getWidth(sizeTracker.info.raw);
            if (ImageLoader2.getHeight(sizeTracker.info.raw) / 2 >= imageWidth)
            {
                this.frames = new TiledSprite(sizeTracker.info, imageWidth, imageWidth);
            }
            this.framesReady = true;
        }
        if (this.frames != null)
        {
            int delay;
            if (this.frameIndex >= this.frames.frameCount - 1)
            {
                delay = 15;
            }
            else
            {
                delay = 3;
            }
            if (MathUtils.abs(GameScreen2.frameTick - this.lastTick) > delay)
            {
                ++this.frameIndex;
                if (this.frameIndex >= this.frames.frameCount)
                {
                    this.frameIndex = 0;
                }
                this.lastTick = GameScreen2.frameTick;
            }
            // Falls back to frame 0 if frameIndex is past the strip's frame count.
            this.frames.drawFrame((this.frameIndex > this.frames.frameCount - 1) ? 0 : this.frameIndex, x, y, 0, 3, painter);
        }
        else
        {
            painter.drawImage(sizeTracker.info, x, y, 3);
        }
    }

    /**
     * Draws with shadow font style 5 and the item's own stackCount.
     */
    public void drawItemAt(final Painter painter, final int x, final int y, final int size, final int extra)
    {
        this.drawItemDefault(painter, x, y, size, 0, (byte)5);
    }

    /**
     * Returns lookupItem's result. drawItem, drawSelectedItem and drawLevelItem use it, so an
     * override changes their sprite but not the sprite of drawItemDetailed.
     */
    public SizeTracker getItem()
    {
        return this.lookupItem();
    }

    /**
     * Removes every item whose category equals type. i steps back after each removal, so the item
     * that moved into slot i is checked as well. The list must hold only InventoryItem objects.
     */
    public static void removeByType(final byte type, final ObjectList list)
    {
        for (int i = 0; i < list.size(); ++i)
        {
            final InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem)list.get(i)).category == type)
            {
                list.remove(inventoryItem);
                --i;
            }
        }
    }

    /**
     * Returns the first item matching both category and itemCode (not itemId), or null.
     */
    public static InventoryItem findByTypeAndId(final byte type, final short code, final ObjectList list)
    {
        for (int i = 0; i < list.size(); ++i)
        {
            final InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem)list.get(i)).category == type && inventoryItem.itemCode == code)
            {
                return inventoryItem;
            }
        }
        return null;
    }

    public void refresh()
    {
    }

    /**
     * Only category 110 has alternates: the upgrade screen's confirm button for slotType 1,
     * otherwise its primary button. Every other category returns null.
     */
    public ObjectList getAlternates()
    {
        if (category == 110)
        {
            final ObjectList list = new ObjectList();
            if (slotType == 1)
            {
                list.add(ScreenUpgrade.instance.confirmButton);
            }
            else
            {
                list.add(ScreenUpgrade.instance.primaryButton);
            }
            return list;
        }
        return null;
    }

    /**
     * Returns a new list holding only the shop's secondary button.
     */
    public ObjectList getOptions(final byte mode)
    {
        final ObjectList list;
        (list = new ObjectList()).add(ShopTab.buttonSecondary);
        return list;
    }

    public ObjectList getActions()
    {
        return null;
    }

    public ObjectList getDetails()
    {
        return null;
    }

    public ObjectList getSubItems(final byte mode)
    {
        return null;
    }

    /**
     * True when the item's code is one of slotCodes; false while that list is not loaded.
     */
    public static boolean isSlotCode(final InventoryItem item)
    {
        if (slotCodes != null)
        {
            for (int i = 0; i < slotCodes.length; ++i)
            {
                if (slotCodes[i] == item.itemCode)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty list when no trade window instance exists.
     */
    public static ObjectList getPlayerItems()
    {
        final ObjectList list = new ObjectList();
        if (TradeWindow.instance6 != null)
        {
            list.add(TradeWindow.instance6.primaryButton);
        }
        return list;
    }

    public boolean isLocked()
    {
        return false;
    }

    /**
     * Keeps position and slotIndicator's timer in step.
     */
    public void setPosition(final int position)
    {
        this.position = position;
        this.slotIndicator.setTimer(position);
    }

    /**
     * Returns the string "null" for a null type, or for one whose index is past the end of the
     * table.
     */
    public static String describeType(final ItemType itemType)
    {
        if (itemType != null && itemType.type < InventoryItem.itemTypes.length)
        {
            return InventoryItem.itemTypes[itemType.type].label + " " + formatValue(itemType.amount, InventoryItem.itemTypes[itemType.type].formatMode);
        }
        return "null";
    }

    /**
     * Shows whole seconds and tenths with a comma, so 2350 becomes "2,3s".
     */
    public static String formatTime(final int millis)
    {
        return millis / 1000 + "," + millis % 1000 / 100 + "s";
    }

    /**
     * A null stream sends data request 2 and returns. Otherwise it reads a short count, then a UTF
     * label and two bytes for each type. When withVersion is true, a trailing version short is
     * read and passed to Account.verify.
     */
    public static void loadTypes(final DataInputStream in, final boolean withVersion)
    {
        if (in == null)
        {
            PacketSender.getInstance().sendDataRequest((byte)2);
            return;
        }
        // Any exception is swallowed. itemTypes is replaced only after all entries are read, so a
        // failed read keeps the previous table, and the stream is closed either way.
        try
        {
            final int count = in.readShort();
            final ItemType[] types = new ItemType[count];
            for (int i = 0; i < count; ++i)
            {
                types[i] = new ItemType(in.readUTF(), in.readByte(), in.readByte());
            }
            // The table is assigned before the version is read, so a failure while reading the
            // version still keeps the new table.
            InventoryItem.itemTypes = types;
            if (withVersion)
            {
                PacketSender.pendingShortC = in.readShort();
                Account.verify(PacketSender.pendingShortC, "VerdataAttri");
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Sorts in place with two selection-sort passes built on swaps, then returns the same list.
     * The first pass orders by ascending sortKey. The second moves any category-4 item ahead of an
     * item at the current position with a larger itemCode, whatever that item's category, so it
     * can reorder the result of the first pass.
     */
    public static ObjectList sortItems(final ObjectList list)
    {
        final int size = list.size();
        for (int i = 0; i < size - 1; ++i)
        {
            int minIndex = i;
            for (int j = i + 1; j < size; ++j)
            {
                if (((InventoryItem)list.get(j)).sortKey < ((InventoryItem)list.get(minIndex)).sortKey)
                {
                    minIndex = j;
                }
            }
            if (minIndex != i)
            {
                swapItems(list, i, minIndex);
            }
        }
        for (int k = 0; k < size - 1; ++k)
        {
            int minIndex = k;
            for (int l = k + 1; l < size; ++l)
            {
                InventoryItem candidate;
                if ((candidate = (InventoryItem)list.get(l)).category == 4 && ((InventoryItem)list.get(l)).itemCode < ((InventoryItem)list.get(minIndex)).itemCode)
                {
                    minIndex = l;
                }
            }
            if (minIndex != k)
            {
                swapItems(list, k, minIndex);
            }
        }
        return list;
    }

    /**
     * ObjectList.set takes the value first and the index second. The value at second is held aside
     * before being overwritten.
     */
    private static void swapItems(final ObjectList list, final int first, final int second)
    {
        final Object value = list.get(second);
        list.set(list.get(first), second);
        list.set(value, first);
    }

    /**
     * Builds one row per entry of the item's infoList, aligned by position, against the item
     * equipped in the same baseId slot. Only stat lines (index >= 0) at level KIND_POS_LOW whose
     * index also appears in the equipped item get a difference; every other row is empty so the
     * rows stay aligned. Non-negative differences get a "+" and kind 1, and negative ones get kind
     * 6; for example, 120 against 100 in mode 0 gives "+20". Returns null for a null item, another
     * category than 3, another owner, no equipped item, or an empty infoList.
     */
    public static ObjectList buildComparison(final InventoryItem inventoryItem)
    {
        ObjectList list = new ObjectList();
        if (inventoryItem == null || ((inventoryItem.ownerId != GameScreen.hud.kind && inventoryItem.ownerId > 0) || inventoryItem.category != 3))
        {
            return null;
        }
        final InventoryItem equipped;
        if ((equipped = (InventoryItem)GameScreen.hud.statusList.get(new StringBuffer().append(inventoryItem.baseId).toString())) == null)
        {
            if (list.size() == 0)
            {
                list = null;
            }
            return list;
        }
        for (int i = 0; i < inventoryItem.infoList.size(); ++i)
        {
            final StatLine statLine = (StatLine)inventoryItem.infoList.get(i);
            boolean matched = false;
            if (statLine.index >= 0 && statLine.level == StatLine.KIND_POS_LOW)
            {
                for (int j = 0; j < equipped.infoList.size(); ++j)
                {
                    StatLine other;
                    if (statLine.index == (other = (StatLine)equipped.infoList.get(j)).index)
                    {
                        final int diff = statLine.value - other.value;
                        int kind = 6;
                        String s = formatValue(diff, itemTypes[statLine.index].formatMode);
                        if (diff >= 0)
                        {
                            s = "+" + formatValue(diff, itemTypes[statLine.index].formatMode);
                            kind = 1;
                        }
                        list.add(new StatLine(-1, diff, s, (byte) kind, (byte) -1));
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched)
            {
                list.add(new StatLine(-1, 0, "", (byte) 0, (byte) -1));
            }
        }
        if (list.size() == 0)
        {
            list = null;
        }
        return list;
    }

    /**
     * Works like buildComparison but accepts any category, and first rescales the item's value
     * from its own level to toLevel. For example, 110 at level 1 compared at level 4 becomes 145
     * before the equipped value is subtracted.
     */
    public static ObjectList buildComparisonAt(final InventoryItem inventoryItem, final int toLevel)
    {
        ObjectList list = new ObjectList();
        if (inventoryItem == null || (inventoryItem.ownerId != GameScreen.hud.kind && inventoryItem.ownerId > 0))
        {
            return null;
        }
        final InventoryItem equipped;
        if ((equipped = (InventoryItem)GameScreen.hud.statusList.get(new StringBuffer().append(inventoryItem.baseId).toString())) == null)
        {
            if (list.size() == 0)
            {
                list = null;
            }
            return list;
        }
        for (int i = 0; i < inventoryItem.infoList.size(); ++i)
        {
            final StatLine statLine = (StatLine)inventoryItem.infoList.get(i);
            boolean matched = false;
            if (statLine.index >= 0 && statLine.level == StatLine.KIND_POS_LOW)
            {
                for (int j = 0; j < equipped.infoList.size(); ++j)
                {
                    StatLine other;
                    if (statLine.index == (other = (StatLine)equipped.infoList.get(j)).index)
                    {
                        final int diff = scaleValue(statLine.value, inventoryItem.level, toLevel) - other.value;
                        int kind = 6;
                        String s = formatValue(diff, itemTypes[statLine.index].formatMode);
                        if (diff >= 0)
                        {
                            s = "+" + formatValue(diff, itemTypes[statLine.index].formatMode);
                            kind = 1;
                        }
                        list.add(new StatLine(-1, diff, s, (byte) kind, (byte) -1));
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched)
            {
                list.add(new StatLine(-1, 0, "", (byte) 0, (byte) -1));
            }
        }
        if (list.size() == 0)
        {
            list = null;
        }
        return list;
    }

    // removes the bonus of fromLevel and applies the bonus of toLevel (percentages from levelTable)
    private static int scaleValue(final int value, final int fromLevel, final int toLevel)
    {
        if (toLevel == fromLevel)
        {
            return value;
        }
        // Integer division truncates at each step. Moving 100 from level 0 to level 5 gives 100 *
        // 100 / 100 = 100, then 100 + 100 * 60 / 100 = 160; moving 160 back from level 5 to level
        // 0 gives 16000 / 160 = 100. Both levels index levelTable, so they must be between 0 and
        // 16.
        final int base = value * 100 / (100 + InventoryItem.levelTable[fromLevel]);
        return base + base * InventoryItem.levelTable[toLevel] / 100;
    }

    /**
     * Returns the cached title for the item's itemKey. On the first miss it stores an empty
     * placeholder and sends command 96, so later calls do not send it again. Every call that sees
     * an empty title adds the item to EquipItem.kichAnItems.
     */
    public static String getTitle(final EquipItem equipItem)
    {
        String s;
        if ((s = (String) InventoryItem.titleCache.get(new StringBuffer().append(equipItem.itemKey).toString())) == null)
        {
            InventoryItem.titleCache.put(new StringBuffer().append(equipItem.itemKey).toString(), "");
            PacketSender.getInstance().sendCmd48((byte)96, equipItem.itemKey);
            s = "";
        }
        if (s.length() == 0)
        {
            EquipItem.kichAnItems.add(equipItem);
        }
        return s;
    }

    /**
     * When no description is stored, it records descCode and looks the text up in Gem.textCache.
     * On the first miss it stores an empty placeholder and sends one request. While the text is
     * still empty it returns false. Once text is present it is wrapped into infoList and true is
     * returned, and each such call appends the lines again.
     */
    public final boolean loadDescription(final short descCode)
    {
        if (description == null || description.length() == 0)
        {
            this.descCode = descCode;
            final short code;
            String s;
            if ((s = (String) Gem.textCache.get(new StringBuffer().append(code = this.descCode).toString())) == null)
            {
                Gem.textCache.put(new StringBuffer().append(code).toString(), "");
                PacketSender.getInstance().sendCmdMinus44(code);
                s = "";
            }
            this.description = s;
            if (this.description.length() == 0)
            {
                return false;
            }
        }
        this.addTextLines(this.description);
        return true;
    }

    /**
     * Creates the empty caches and the three digit effects. The level table gives 0% at level 0
     * and rises to 150% at level 10, where it stays through level 16.
     */
    static
    {
        InventoryItem.labelCache = new PropertyTable();
        InventoryItem.valueCache = new PropertyTable();
        InventoryItem.keyCache = new PropertyTable();
        InventoryItem.titleCache = new PropertyTable();
        levelTable = new int[] { 0, 10, 20, 30, 45, 60, 75, 90, 110, 130, 150, 150, 150, 150, 150, 150, 150 };
        InventoryItem.levelDigits = new OrbitEffect();
        InventoryItem.countDigits = new OrbitEffect();
        InventoryItem.upgradeDigits = new OrbitEffect();
    }
}
