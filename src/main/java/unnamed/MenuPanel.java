/*
 * Lays out and draws a centered menu panel, its column of menu icons, its header widgets and the
 * detail box for an inventory item. layout() derives the shared static panel size, slot size and
 * row height, and BaseTab's visible grid, from the screen size and GameScreen2 flags. The static
 * drawing methods read those values, so layout() should run before them. Each instance keeps its
 * own visibility, anchor and size fields, and tick() restores visibility after a hidden delay.
 * drawEntryRow keeps static timers that auto-scroll a tall entry's stat lines, and most hooks are
 * empty methods that subclasses may override.
 */
package unnamed;

public class MenuPanel extends InterfaceRenderer {
           public String label;
           public int state;
           public byte kind=0;
           public int offset=0;
           /**
            * Set only by layout(): 32 or 28 on touch screens, 20 on small screens, 24 otherwise.
            */
           public static int rowHeight;
           public static int panelX;
           /**
            * Static, so every panel shares one size, and each layout() call starts from whatever
            * the previous call left.
            */
           public static int panelWidth2=225;
           public static int panelHeight2=194;
           public static int panelY;
           /**
            * Vertical spacing between the icons that drawSlots stacks down the left column.
            */
           public static int slotSize;
           public static int scrollStart=0;
           private int defaultWidth;
           private int defaultHeight;
           public int anchorX;
           public int anchorY;
           public int originX;
           public int iconX;
           public int iconY;
           public int innerWidth;
           public int innerHeight;
           public int padding;
           public int scrollPos=0;
           public byte selectedIndex=-1;
           public boolean visible=true;
           public boolean largeLayout=false;
           /**
            * Counts tick() calls while the panel is hidden and goes back to 0 whenever it is
            * visible.
            */
           public byte hideTicks=0;
           public static byte hideDelay=0;
           public static int leftEdge;
           public static int gap;
           public static CountdownTimer tooltipQueue=new CountdownTimer();
           public static CountdownTimer chatQueue=new CountdownTimer();
           public static CountdownTimer menuQueue=new CountdownTimer();
           public static CountdownTimer tradeQueue=new CountdownTimer();
           public static CountdownTimer dragQueue=new CountdownTimer();
           /**
            * -1 means the entry is not scrolling; otherwise drawEntryRow scrolls its stat lines up
            * by hoverTicks*2/3 pixels.
            */
           private static int hoverTicks=-1;
           /**
            * Phase counter for the auto-scroll: it counts up to a start delay, and negative values
            * hold the scroll still at the bottom.
            */
           private static int scrollTicks;
           private static int borderColor=-9809615;
           private static int fillColor=-399954;
           /**
            * drawSideWindow uses index 0 as a 20x40 edge tile and index 1 as a 9x3 corner piece.
            */
           public static ImageLoader2[] sprites;
           public static TiledSprite fontLarge;
           public static TiledSprite fontMedium;
           public static TiledSprite fontSmall;
           public static TiledSprite fontTiny;
           public static int frameCounter=0;
           public static int cycle=0;

    /**
     * Sets statics (leftEdge, gap, hideDelay), so building any panel rewrites them for all panels.
     * The inner size and icon position come from panelWidth2, panelHeight2, panelX and panelY as
     * they stand now and are not updated by later layout() calls. With the 225x194 defaults,
     * innerWidth is 155, innerHeight is 162 and iconX is panelX+45.
     */
    public MenuPanel()
    {
        if ((GameCanvas.screenHeight >= 300) && (GameScreen2.touchEnabled)) {
            this.largeLayout = true;
        }
        leftEdge = GameCanvas.screenWidth - 77;
        gap = 4;
        padding = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        innerWidth = panelWidth2 - 70;
        innerHeight = panelHeight2 - 32;
        iconX = (panelX + panelWidth2 / 2 - innerWidth / 2 + 10);
        iconY = (panelY + 32);
        hideDelay = 15;
    }

    /**
     * The order matters: the size is clamped to the screen first, and only then does an expanded
     * HUD add 30 px, so the panel can end up taller than the clamp.
     */
    public final void layout()
    {
        if (largeLayout) {
            panelHeight2 = 240;
            panelWidth2  = 260;
        }
        if (panelWidth2 > GameCanvas.screenWidth) {
            panelWidth2 = GameCanvas.screenWidth;
        }
        if (panelHeight2 > GameCanvas.screenHeight - 55 - GameScreen2.footerHeight) {
            panelHeight2 = GameCanvas.screenHeight - 55 - GameScreen2.footerHeight;
        }
        if (GameScreen2.hudExpanded) {
            panelHeight2 += 30;
        }
        // Eight 28 px slots need 224 px; a shorter panel divides its height by 8 instead, so a
        // height of 194 gives 24.
        slotSize = 28;
        if (28 << 3 > panelHeight2) {
            slotSize = panelHeight2 / 8;
        }
        if (GameScreen2.smallScreen) {
            slotSize = 16;
        }
        // Touch layouts replace the slot size again, then shrink it so that six slots fit the
        // panel height.
        if (GameScreen2.touchEnabled) {
            if (largeLayout) {
                rowHeight = 32;
                slotSize  = 30;
            } else {
                rowHeight = 28;
                slotSize  = 28;
            }
            if (slotSize * 6 > panelHeight2) {
                slotSize = panelHeight2 / 6;
            }
        }
        else if (GameScreen2.smallScreen) {
            rowHeight = 20;
        } else {
            rowHeight = 24;
        }
        // For example, a width of 225 with 24 px rows gives 165/24 = 6 columns, and a height of
        // 194 gives (194-10)/24 = 7 rows, which is capped at 6.
        BaseTab.visibleColumns = (panelWidth2 - 60) / rowHeight;
        if (BaseTab.visibleColumns > 6) {
            BaseTab.visibleColumns = 6;
        }
        BaseTab.visibleRows = (panelHeight2 - (padding << 1)) / rowHeight;
        if (BaseTab.visibleRows > 6) {
            BaseTab.visibleRows = 6;
        }
        // Centered horizontally, and vertically around a point 25 px below the screen center,
        // raised by half the footer height.
        panelX = (GameCanvas.centerX - panelWidth2 / 2);
        panelY = (GameCanvas.centerY + 25 - GameScreen2.footerHeight / 2 - panelHeight2 / 2);
        if (GameScreen2.hudExpanded) {
            panelY -= 15;
        }
    }

    public void onActivate()
    {
    }

    public void onDeactivate()
    {
    }

    public void onSelect(int index)
    {
    }

    public void onSelectItem(short itemId, byte kind)
    {
    }

    public void onShow()
    {
    }

    /**
     * tick() makes the panel visible again after hideDelay hidden ticks. state becomes 0 when the
     * touch UI can be shown, and -1 otherwise.
     */
    public void dismiss()
    {
        visible = false;
        if (GameScreen2.canShowTouchUi()) {
            state = 0;
        } else {
            state = -1;
        }
    }

    public void drawMenu(Painter painter)
    {
        super.drawMenu(painter);
    }

    public void onClose()
    {
    }

    public void handleHotkeys()
    {
        super.handleHotkeys();
    }

    public void handleClicks()
    {
        super.handleClicks();
    }

    /**
     * The instance's 100x40 default size is used only when item is null.
     */
    public final void drawEntry(Painter painter, InventoryItem item, ObjectList list, byte kind, int x, int y, boolean showName, Creature2 creature, int levelOverride)
    {
        drawEntryRow(painter, item, list, kind, x, y, defaultWidth, defaultHeight, showName, creature, levelOverride);
    }

    /**
     * The box height leaves out item.overflowHeight, which is the part the auto-scroll reveals.
     * The scroll timers are static, so every entry drawn shares them, and drawing a null or
     * non-overflowing item resets them.
     */
    public static void drawEntryRow(Painter painter, InventoryItem item, ObjectList list, byte kind, int x, int y, int width, int height, boolean showName, Creature2 creature, int levelOverride)
    {
        int entryWidth = width;
        int entryHeight = height;
        if (item != null) {
            entryWidth = item.panelWidth;
            entryHeight = (item.panelHeight - item.overflowHeight);
            int overflow = item.overflowHeight;
            int hitLimit = 40;
            // Entries with a keyId wait 100 calls before scrolling starts; all others wait 40.
            if (item.keyId >= 0) {
                hitLimit = 100;
            }
            if (overflow > 0) {
                // Until the delay passes, hoverTicks stays at 0; after it passes, hoverTicks
                // advances by one per call. While scrollTicks is negative, neither branch runs, so
                // the scroll holds still.
                if (scrollTicks >= hitLimit) {
                    hoverTicks++;
                } else if (scrollTicks >= 0) {
                    hoverTicks = 0;
                }
                // The scroll has passed the hidden part plus half a line. The first time,
                // scrollTicks drops to -70 to hold at the bottom; once it has climbed back to -10,
                // both timers reset so the scroll starts again from the top. For example, with
                // overflow 30 and lineHeight 14, the limit is 37, which is first passed at
                // hoverTicks 57.
                if ((hoverTicks << 1) / 3 > overflow + GameScreen2.lineHeight / 2) {
                    if (scrollTicks > 0) {
                        scrollTicks = -70;
                    } else if (scrollTicks >= -10) {
                        hoverTicks = 0;
                        scrollTicks = 0;
                    }
                }
                scrollTicks++;
            } else {
                hoverTicks = -1;
                scrollTicks = 0;
            }
        } else {
            hoverTicks = -1;
            scrollTicks = 0;
        }
        drawSlot(painter, x - 2, y - 2, entryWidth + 4, entryHeight + 4, (byte) 1, 6);
        if (item == null) {
            return;
        }
        int iconMode = 0;
        int iconShift = 0;
        // A new item shifts its name 4 px right to make room for duelIcon on the left. Owner 1..5
        // shifts it 4 px left to make room for clanIcon on the right. When both apply, the name is
        // not shifted and both icons move 8 px further out.
        if (item.isNew == 1) {
            iconShift = 4;
            iconMode = 1;
        }
        if ((item.ownerId > 0) && (item.ownerId <= 5)) {
            if (item.isNew == 1) {
                iconShift = 0;
                iconMode = 2;
            } else {
                iconShift = -4;
                iconMode = 1;
            }
        }
        if (showName) {
            drawShadowedTextStyled(painter, new StringBuffer().append(item.displayName).append(" ").append(GameTextResources.levelShort).append(".").append(((GiftInfo) item).count).toString(), x + entryWidth / 2 + iconShift, y, 2, item.slotType);
        } else if (((item.flagF == 1) && (item.keyId >= 0)) || (item.slotType == 9)) {
            drawHighlightedText(painter, item.displayName, x + entryWidth / 2 + iconShift, y, 2, 7);
        } else {
            drawShadowedTextStyled(painter, item.displayName, x + entryWidth / 2 + iconShift, y, 2, item.slotType);
        }
        int iconWidth = 0;
        if (iconMode > 0) {
            // iconWidth is measured in Fonts.smallFont, so the icons sit just outside the name's
            // edges.
            iconWidth = Fonts.smallFont.stringWidth(item.displayName);
            if (iconMode == 2) {
                iconShift = 8;
            } else {
                iconShift = MathUtils.abs(iconShift);
            }
        }
        if (item.isNew == 1) {
            painter.drawImage(duelIcon, x + entryWidth / 2 - iconWidth / 2 - iconShift, y + 5, 3);
        }
        if ((item.ownerId > 0) && (item.ownerId <= 5)) {
            // The clan icon strip holds 15x15 frames stacked vertically, one per owner, so owner 3
            // starts at y=30.
            painter.drawRegion(clanIcon, 0, (item.ownerId - 1) * 15, 15, 15, 0, x + entryWidth / 2 + iconWidth / 2 + iconShift, y + 5, 3);
        }
        int contentHeight = entryHeight;
        int rowY;
        int remaining;
        // Kind 1 uses the panel row height for the title row; other kinds use the text line
        // height.
        if (kind == 1) {
            rowY    = (y + rowHeight);
            remaining = (contentHeight - rowHeight);
        } else {
            rowY    = (y + GameScreen2.lineHeight);
            remaining = (contentHeight - GameScreen2.lineHeight);
        }
        // Reserves 14 px under the title for the world icon.
        if (item.flagF == 1) {
            painter.drawImage(worldIcon, x + entryWidth / 2, rowY + 4, 3);
            rowY += 14;
            remaining -= 14;
        }
        if ((item.iconCodes != null) && (item.hasBadge > 0)) {
            // Sockets are 22 px apart and centered on the box; with 3 sockets the half span is 22,
            // which gives offsets of -22, 0 and +22. The last flagC sockets use the frame at y=20
            // and the others use the frame at y=0.
            int iconHalfSpan = (item.hasBadge - 1) * 22 / 2;
            for (int iconIndex = 0; iconIndex < item.hasBadge; iconIndex++) {
                if (iconIndex >= item.hasBadge - item.flagC) {
                    painter.drawRegion(scrollUp, 0, 20, 20, 20, 0, x + entryWidth / 2 + iconIndex * 22 - iconHalfSpan, rowY + 10, 3);
                } else {
                    painter.drawRegion(scrollUp, 0, 0, 20, 20, 0, x + entryWidth / 2 + iconIndex * 22 - iconHalfSpan, rowY + 10, 3);
                }
                Gem gem;
                // A gem is drawn only when a code exists for that socket index and the gem reports
                // canUse.
                if ((item.iconCodes != null) && (iconIndex <= item.iconCodes.length - 1) && (gem = Gem.getOrCreate(item.iconCodes[iconIndex])).canUse) {
                    gem.drawItem(painter, x + entryWidth / 2 + iconIndex * 22 - iconHalfSpan, rowY + 10, 20);
                }
            }
            rowY += 24;
            remaining -= 22;
        }
        if (hoverTicks >= 0) {
            // Clips to the area below the header and moves the drawing up by the scroll offset.
            // The translation is undone after the loop.
            painter.setClip(x, rowY - 2, entryWidth, remaining);
            painter.translate(0, -((hoverTicks << 1) / 3));
        }
        for (int rowIndex = 0; rowIndex < item.infoList.size(); rowIndex++) {
            StatLine stat = (StatLine) item.infoList.get(rowIndex);
            int textShift = 0;
            SizeTracker sizeInfo;
            // For keyId > 0, the first line gets a small icon from sprite keyId+400, and its text
            // moves 12 px right.
            if ((item.keyId > 0) && (rowIndex == 0) && (((sizeInfo = SpriteCache.get((short) (item.keyId + 400), SpriteCache.sheetA, (short) 4500)) != null) && (sizeInfo.info != null))) {
                painter.drawImage(sizeInfo.info, x + 6, rowY + 5, 3);
                textShift = 12;
            }
            if (item.category == 105 && item.level > 0 && rowIndex == item.infoList.size() - 2) {
                getShadowFont(5).drawText(painter, stat.format(), x + textShift + 4, rowY, 0);
            } else if (stat.level >= StatLine.KIND_POS_HIGH) {
                if ((creature != null) && (creature.actionPhase + 100 >= stat.level)) {
                    getShadowFont(1).drawText(painter, stat.format(), x + textShift + 4, rowY, 0);
                } else {
                    getShadowFont(stat.kind).drawText(painter, stat.format(), x + textShift + 4, rowY, 0);
                }
            } else if (stat.level == StatLine.KIND_NEG_MID) {
                getShadowFont(stat.kind).drawText(painter, stat.format(), x + textShift + entryWidth / 2, rowY, 2);
            } else if (stat.level == StatLine.KIND_NEG_LOW) {
                int levelValue = 0;
                if (levelOverride > 0) {
                    levelValue = levelOverride;
                } else if (item != null) {
                    levelValue = item.level;
                }
                getShadowFont(stat.kind).drawText(painter, new StringBuffer().append(stat.format()).append("+").append(levelValue).append(" ---").toString(), x + textShift + entryWidth / 2, rowY, 2);
            } else if (stat.level == StatLine.KIND_POS_LOW) {
                int levelValue = 0;
                if (levelOverride > 0) {
                    levelValue = levelOverride;
                } else if (item != null) {
                    levelValue = item.level;
                }
                String text;
                // A negative index means the line carries literal text; otherwise the text is
                // built from its stat index and value.
                if (stat.index < 0) {
                    text = stat.text;
                } else {
                    text = InventoryItem.describeStatLine((short) stat.index, stat.value, levelValue, item.level);
                }
                getShadowFont(stat.kind).drawText(painter, text, x + textShift + 4, rowY, 0);
                // list runs parallel to infoList. The line at the same index is drawn to the right
                // of this text, offset by the text's width in font 6 plus 7 px.
                if (list != null && rowIndex < list.size()) {
                    StatLine other = (StatLine)list.get(rowIndex);
                    int valueX = getShadowFont(6).stringWidth(text) + 7;
                    getShadowFont(other.kind).drawText(painter, other.text, x + valueX, rowY, 0);
                }
            } else {
                getShadowFont(stat.kind).drawText(painter, stat.format(), x + textShift + 4, rowY, 0);
            }
            rowY += GameScreen2.lineHeight;
        }
        if (hoverTicks >= 0) {
            GameScreen2.resetTranslation(painter);
        }
    }

    /**
     * The header row is either the wide info bar, centered 160 px left of the center, or an info
     * card with the currency icons at the top right. The info bar is used only when the HUD is
     * expanded and the active tab's type is not 118.
     */
    public static void drawPanel(Painter painter, int x, boolean clanMode, byte mode)
    {
        boolean showClan = clanMode;
        Painter target = painter;
        if ((GameScreen2.hudExpanded) && (BaseTab.activeTab.type != 118)) {
            GameHud.drawInfoBar(target, GameCanvas.centerX - 160, 3 + GameScreen.screenOffset);
        } else {
            GameHud.drawInfoCard(target, 3, 3 + GameScreen.screenOffset, true, Fonts.titleFont);
            drawMenuIcons(target, GameCanvas.screenWidth - 78, 4 + GameScreen.screenOffset, showClan);
        }
        // Mode 0 draws the framed side window; any other mode uses the inherited panel style 0.
        if (mode == 0) {
            drawSideWindow(painter, x, panelY, panelWidth2, panelHeight2);
            return;
        }
        InterfaceRenderer.drawPanel(painter, x, panelY, panelWidth2, panelHeight2, 0);
    }

    /**
     * The fill is inset 9 px on each side, and the edges are tiled in 40 px segments. The loop
     * draws only whole segments, and the remainder is drawn as a shorter piece. For a height of
     * 194, segments are drawn at 0, 40, 80 and 120, and a 34 px piece at 160.
     */
    public static void drawSideWindow(Painter painter, int x, int y, int width, int height)
    {
        painter.setColor(fillColor);
        painter.fillRect(x + 9, y, width - 18, height);
        for (int offset = 0; offset < height - 39; offset += 40) {
            painter.drawRegion(sprites[0], 0, 0, 20, 40, 2, x, y + offset, 0);
            painter.drawImage(sprites[0], x + width, y + offset, 24);
        }
        if (height % 40 != 0) {
            painter.drawRegion(sprites[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
            painter.drawRegion(sprites[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
        }
        painter.setColor(borderColor);
        painter.fillRect(x + 9, y - 1, width - 18, 1); //Top border.
        painter.fillRect(x + 9, y + height, width - 18, 1); //bottom border.
        // Four corners are cut from the same 9x3 piece with a different transform each.
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 2, x, y + height, 0);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
    }

    /**
     * Icons stack down from panelY+36. When the column would run more than half a slot past the
     * bottom, it is centered instead. For example, 8 slots of 24 px in a 194 px panel would end at
     * 228 > 206, so they start at panelY+13.
     */
    public static void drawSlots(Painter painter, int x, ObjectList list, int selected)
    {
        int startX = x + 22; //Position of first menu item icon.
        int startY = (panelY + 36);
        if (list != null && startY + list.size() * slotSize > panelY + panelHeight2 + slotSize / 2) {
            startY = (panelY + panelHeight2 / 2 - list.size() * slotSize / 2 + slotSize / 2);
        }
         //Color of title marker.
        painter.setColor(-2573687);
        if (GameScreen3.isSelectedActive((byte) 1)) {
                //Color of title marker when selected.
            painter.setColor(-805042);
        }

        // The title marker is three quarters of the panel width, centered over the area to the
        // right of the icon column.
        painter.fillRoundRect(startX + (panelWidth2 - 22 ) / 2 - panelWidth2 / 4 * 3 / 2,
                panelY + 7, panelWidth2 / 4 * 3, 16, 4, 4);
        if (list == null) {
            return;
        }
        for (int index = 0; index < list.size(); index++) {
            MenuPanel menu = (MenuPanel) list.get(index);
            // Small screens use the icon set at 260+kind instead of 200+kind; the highlighted icon
            // always comes from 230+kind.
            short spriteId = (short)(200 + menu.kind);
            if (GameScreen2.smallScreen) {
                spriteId = (short) (260 + menu.kind);
            }
            SizeTracker icon;
            if ((icon = SpriteCache.get(spriteId, SpriteCache.PAGE_SET, (short) 9000)) != null && icon.info != null) {
                painter.drawImage(icon.info, startX,
                        startY + index * slotSize, 3);
            }
            if (selected == index) {
                SizeTracker hoverIcon;
                // When the selection is not active, the highlight blinks, showing on 7 of every 16
                // frames.
                if ((GameScreen3.isSelectedActive((byte) 1) || frameCounter % 16 < 7) &&
                        (hoverIcon = SpriteCache.get((short)(230 + menu.kind), SpriteCache.PAGE_SET, (short)9000)) != null &&
                        hoverIcon.info != null) {
                        painter.drawImage(hoverIcon.info, startX,
                                startY + index * slotSize, 3);
                }
                // Kind 2 shows no title label.
                if (menu.kind != 2) {
                    if (GameScreen3.isSelectedActive((byte) 1)) {
                        drawOutlinedString(painter, menu.label, startX + (panelWidth2 - 22) / 2, panelY + 9, 2, 6, 5);
                    } else {
                        Fonts.regularFont.drawText(painter, menu.label, startX + (panelWidth2 - 22) / 2, panelY + 9, 2);
                    }
                }
            }
            // A marker appears when the counter for the slot's kind is pending, blinking so it
            // shows on 8 of every 10 frames.
            if ((menu.kind == 2 && AutoPlayer.coins > 0 || menu.kind == 3 && AutoPlayer.stackCount > 0 || menu.kind == 4 && ItemListPanel.pendingRefresh || menu.kind == 6 && GameScreen.markedCount > 0) && GameScreen2.frameTick % 10 < 8) {
                painter.drawImage(ItemListScreen.coinIcon, startX + 10, startY - 10 + index * slotSize, 3);
            }
        }
    }


    /**
     * Draws a 74x54 box of 13 px rows divided by 1 px lines. Clan mode shows the clan's two codes,
     * leaves the rows blank when there is no clan, and skips the last two rows.
     */
    public static void drawMenuIcons(Painter painter, int x, int y, boolean clanMode)
    {
        int rowY = y;
        drawSlot(painter, x, y, 74, 54, (byte) 1, 2);
        painter.setColor(-8690870);
        ringSet.drawFrame(0, x + 13, y + 7, 0, 3, painter);
        if (clanMode) {
            if (GameScreen.hud.clan != null) {
                Fonts.labelFont.drawText(painter, formatNumber(GameScreen.hud.clan.emblemCode), x + 20, y + 2, 0);
            }
        } else {
            Fonts.labelFont.drawText(painter, formatNumber(AutoPlayer.gold), x + 20, y + 2, 0);
        }
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        ringSet.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
        if (clanMode) {
            if (GameScreen.hud.clan != null) {
                Fonts.labelFont.drawText(painter, formatNumber(GameScreen.hud.clan.iconCode), x + 20, rowY + 2, 0);
            }
        } else {
            Fonts.valueFont.drawText(painter, formatNumber(GameScreen.hud.skillCount), x + 20, rowY + 2, 0);
        }
            
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        if (!clanMode) {
            ringSet.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
            Fonts.statFont.drawText(painter, formatNumber(GameScreen.hud.effectCount), x + 20, rowY + 2, 0);
            rowY += 13;
            painter.fillRect(x + 5, rowY, 64, 1);
            ringSet.drawFrame(9, x + 12, rowY + 7, 0, 3, painter);
            Fonts.labelFont.drawText(painter, formatNumber(GameScreen.hud.hitCount), x + 20, rowY + 2, 0);
        }    
    }

    /**
     * Same box as drawMenuIcons outside clan mode, except that the fourth row shows comboCount
     * with frame 8.
     */
    public static void drawMenuBar(Painter painter, int x, int y)
    {
        int rowY = y;
        drawSlot(painter, x, y, 74, 54, (byte) 1, 2);
        painter.setColor(-8690870);
        ringSet.drawFrame(0, x + 13, y + 7, 0, 3, painter);
        Fonts.labelFont.drawText(painter, formatNumber(AutoPlayer.gold), x + 20, y + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        ringSet.drawFrame(1, x + 13, rowY + 7, 0, 3, painter);
        Fonts.valueFont.drawText(painter, formatNumber(GameScreen.hud.skillCount), x + 20, rowY + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        ringSet.drawFrame(7, x + 12, rowY + 7, 0, 3, painter);
        Fonts.statFont.drawText(painter, formatNumber(GameScreen.hud.effectCount), x + 20, rowY + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        ringSet.drawFrame(8, x + 12, rowY + 7, 0, 3, painter);
        Fonts.countFont.drawText(painter, formatNumber(GameScreen.hud.comboCount), x + 20, rowY + 2, 0);
    }

    /**
     * cycle runs from 0 to 119. Of the five static countdown queues, all but dragQueue are ticked
     * here.
     */
    public static void updateCycle()
    {
        cycle = (GameScreen2.frameTick % 120);
        tooltipQueue.tick();
        chatQueue.tick();
        menuQueue.tick();
        tradeQueue.tick();
    }

    /**
     * With hideDelay at 15, a dismissed panel becomes visible again on its 15th hidden tick, and
     * onHidden() runs at that moment.
     */
    public void tick()
    {
        if (!visible) {
            hideTicks++;
            if (hideTicks >= hideDelay) {
                visible = true;
                onHidden();
            }
        } else {
            hideTicks = 0;
        }
        return;
    }

    public void onHidden()
    {
    }

    public MenuButton getButton()
    {
        return null;
    }

    public void setItems(ObjectList items)
    {
    }

    /**
     * Centers the box on x and keeps it 4 px from the right edge; the left limit of 8 px is
     * applied last, so it wins when both apply. For example, with a width of 240, a box width of
     * 100 and x at 220, anchorX is 170 and is then pulled back to 136.
     */
    public final void positionAt(InventoryItem item, int x, int y)
    {
        int width = defaultWidth;
        int height = defaultHeight;
        if (item != null) {
            width = item.panelWidth;
            height = item.panelHeight - item.overflowHeight;
        }
        anchorX = x - width / 2;
        if (anchorX + width > GameCanvas.screenWidth - 4) {
            anchorX = GameCanvas.screenWidth - width - 4;
        }
        if (anchorX < 8) {
            anchorX = 8;
        }
        anchorY = y;
        if (anchorY < panelY + GameScreen2.footerHeight) {
            anchorY = panelY + GameScreen2.footerHeight;
        }
        // The bottom limit is applied after the top limit, so on a short screen the bottom limit
        // decides the position.
        if (anchorY + height > GameCanvas.screenHeight - GameScreen2.footerHeight - 8) {
            anchorY = GameCanvas.screenHeight - GameScreen2.footerHeight - height - 8;
        }
    }
}
