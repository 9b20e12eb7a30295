/*
 * Draws a scrolling clan panel with three headed sections and turns taps and keys into clan
 * requests. The first section holds a title with the player's sprite and name, the second four
 * info lines from entries with a level bar, and the third the remaining entries as a list.
 * setBounds sizes the rows and builds the scroller through layoutContent; onClose animates the
 * scroller each frame and handleClicks drags it. Taps on fixed row bands, and the middle button
 * chosen in handleHotkeys, lead to onMouseMove, which sends commands through PacketSender or opens
 * an input dialog for announcement text. Which actions are offered depends on the role, slot and
 * flagA of GameScreen.hud.clan.
 */
package unnamed;

public final class TabPanel extends ScrollPanel {
    // Some comments in this class still name members by the older names of the code they were written
    // for: lineSpacing is rowHeight, selectedTab is focusRow, panelY is y, panelHeight is height.
    public static TabPanel current;
    /**
     * Pixel widths of each statLabels entry in the plain font, filled in setBounds.
     */
    private int[] itemIds;
    private static Fonts font;
    public ClanData host;
    private String[] labels;
    private MenuButton tabTwoButton;
    private MenuButton tabOneButton;
    private MenuButton tabThreeButton;
    /**
     * Command argument sent by the donate callback; it stays 0 in this class.
     */
    private int sendType = 0;
    /**
     * The announcement input dialog; case 4 reads its text, so case 2 must have run first.
     */
    private PopupDialog dialog;
    /**
     * Value drawn on the level bar, on a scale of 100.
     */
    public short level = 0;
    private int rowCount = 2;
    /**
     * Shared by every panel: entries 0 to 3 fill the info section and the rest form the list in
     * the third section.
     */
    public static ObjectList entries = new ObjectList();
    // Scroll target per tab, in rows
    private int[] tabOffsets = new int[]{0, 4, 8, 16, 20, 20};

    /**
     * Passes the label to the superclass with style 5 and registers this panel as current.
     */
    public TabPanel(String s, byte style, ClanData host) {
        super(s, (byte) 5);
        this.host = host;
        current = this;
    }

    /**
     * Callback ids 1 (donate), 2 (change) and 3 (upgrade) are set in setBounds, and id 4 belongs
     * to the dialog's confirm button.
     */
    public final void onMouseMove(int id, int y) {
        switch (id) {
            case 1:
                PacketSender.getInstance().send((byte) 6, "", 1, (byte) sendType);
                break;
            case 2:
                dialog = new PopupDialog();
                // The dialog's button has id 4 with this panel as its target, so its click returns
                // here as case 4.
                dialog.openInput(GameTextResources.enterNewAnnouncement, new MenuButton(GameTextResources.changeLabel, 4, this), false, GameTextResources.crewAnnouncementLabel);
                GameScreen2.setOverlay(dialog);
                break;
            case 3:
                PacketSender.getInstance().send((byte) 13, "", 0, (byte) 0);
                break;
            case 4:
                String s;
                // An empty text sends nothing, but the scene is reset in either case.
                if ((s = dialog.inputField.getText()).length() > 0) {
                    PacketSender.getInstance().send((byte) 5, s, 0, (byte) 0);
                }
                GameScreen2.resetScene();
                break;
            default:
                break;
        }
    }

    /**
     * Must run before drawing or input. It sets the geometry and the row pitch of lineHeight + 4,
     * then creates the scroller and the three buttons. layoutContent must come after rowHeight and
     * height are set, because the scroll range depends on both.
     */
    public final void setBounds(int x, int y, int width, int height, int padding, int extra) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.visibleRows = extra;
        rowHeight = GameScreen2.lineHeight + 4;
        font = Fonts.plainFont;
        itemIds = new int[GameTextResources.statLabels.length];
        for (int i = 0; i < GameTextResources.statLabels.length; i++) {
            itemIds[i] = font.stringWidth(GameTextResources.statLabels[i]);
        }
        labels = null;
        layoutContent();
        // Focus starts on the first section.
        focusRow = 0;
        tabOneButton = new MenuButton(GameTextResources.donateLabel, 1, this);
        tabTwoButton = new MenuButton(GameTextResources.changeLabel, 2, this);
        tabThreeButton = new MenuButton(GameTextResources.upgradeLabel, 3, this);
    }

    /**
     * Content height in lines is the info and option labels plus rowCount + 2 more. With 4 info
     * labels, 3 options and lineSpacing 20 that is 11 lines, so the scroll range is 225 -
     * height.
     */
    public final void layoutContent() {
        int rows =
                GameTextResources.statLabels.length + 3 + GameTextResources.itemSlotLabels.length;
        rowCount = 2;
        if (rowCount < 2) {
            rowCount = 2;
        }
        rows += rowCount - 1;
        scroller = new SpringScroller(x, y, width, height, rowHeight, 0, rows * rowHeight + 5 - height, true);
    }

    /**
     * Draws the content in unscrolled coordinates after translating by -offset, clipped to the
     * panel widened by padding on each side.
     */
    public final void drawMenu(Painter painter) {
        painter.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
        painter.translate(0, -scroller.offset);
        int top = y;
        int textX = x + 2;
        // Section highlights follow focusRow 0, 1 and 3; focusRow 2 highlights no section.
        drawSection(painter, (byte) 3, (byte) -1, 0, rowHeight * 6, top, focusRow == 0);
        // Each header strip is a 51 by 20 region of sliderKnob, drawn left of center and again
        // with transform 2 right of center. A source y of 0, 20 or 40 picks the strip for each
        // section.
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 0, x + width / 2 - 51, top + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 2, x + width / 2, top + 1, 0);
        Fonts.titleFont.drawText(painter, GameTextResources.clanTitle, textX + width / 2, top + 3, 2);
        // slotTop is one row plus 2 pixels below the header, and the 60 by 66 sprite box is
        // centered.
        int slotTop = top + (rowHeight + 2);
        InterfaceRenderer.drawSlot(painter, textX + width / 2 - 30, slotTop, 60, 66, (byte) 0, 4);
        GameScreen.hud.drawSprite(painter, textX + width / 2, slotTop + 40 + GameScreen.hud.bodyHeight / 4 + 5, true);
        Fonts.titleFont.drawText(painter, GameScreen.hud.name, textX + width / 2, slotTop + 72, 2);
        // The second section begins 5 rows below slotTop.
        int secondTop = slotTop + rowHeight * 5;
        drawSection(painter, (byte) 0, (byte) -1, 0, rowHeight * 5, secondTop, focusRow == 1);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 0, x + width / 2 - 51, secondTop + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 2, x + width / 2, secondTop + 1, 0);
        Fonts.titleFont.drawText(painter, GameTextResources.indexLabel, textX + width / 2, secondTop + 3, 2);
        int rowY = secondTop + (rowHeight + 2);
        if (entries.size() > 0) {
            for (int i = 0; i < 4; i++) {
                ItemType entry = (ItemType) entries.get(i);
                if (i == 0) {
                    Fonts.highlightFont.drawText(painter, entry.text, textX + 5, rowY, 0);
                } else if (i == 1) {
                    Fonts.plainFont.drawText(painter, entry.text, textX + 5, rowY, 0);
                    Fonts.valueFont.drawText(painter, new StringBuffer(String.valueOf(entry.amount)).toString(), textX + 80, rowY, 0);
                } else if (i == 2) {
                    Fonts.plainFont.drawText(painter, entry.text, textX + 5, rowY, 0);
                } else {
                    Fonts.valueFont.drawText(painter, entry.text, textX + 5, rowY, 0);
                    GameHud.drawBar(painter, (byte) 2, level, 100, x + width / 3, rowY, 0, (padding << 1) + 2, width / 5 * 3, 1, false, 0, false, 0);
                }
                rowY += rowHeight;
            }
        }
        // The third section is 2 * rowCount + 1 rows tall, which is 5 for rowCount 2.
        drawSection(painter, (byte) 1, (byte) -1, 0, rowHeight * ((rowCount << 1) + 1), rowY, focusRow == 3);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 0, x + width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 2, x + width / 2, rowY + 1, 0);
        Fonts.titleFont.drawText(painter, GameTextResources.textThirdHeader, textX + width / 2, rowY + 3, 2);
        int listY = rowY + (rowHeight + 2);
        if (entries.size() >= 4) {
            // Entries from index 4 on are listed one per row, each with a leading dash.
            for (int i = 4; i < entries.size(); i++) {
                ItemType entry = (ItemType) entries.get(i);
                Fonts.highlightFont.drawText(painter, new StringBuffer("- ").append(entry.text).toString(), textX + 5, listY, 0);
                listY += rowHeight;
            }
        }
        // The superclass drawing runs after the content.
        super.drawMenu(painter);
    }

    /**
     * Advances the scroller animation once per frame.
     */
    public final void onClose() {
        scroller.animate();
    }

    /**
     * trackX updates dragging before taps are read. Each tap band is a range of content rows
     * converted to screen y as row * rowHeight - offset + y.
     */
    public final void handleClicks() {
        scroller.trackX();
        if (GameScreen2.clickPending) {
            if (GameScreen2.isPointInRect(x, y, width, height)) {
                // The band starting at row statLabels + itemSlotLabels + 2 and spanning rowCount +
                // 1 rows opens the announcement dialog for role 0 or 1.
                if (GameScreen2.isTouchInRect(x, ((GameTextResources.statLabels.length + 1 + GameTextResources.itemSlotLabels.length + 1) * rowHeight) - scroller.offset + y, width, (rowCount + 1) * rowHeight) &&
                        (GameScreen.hud.clan.role == 0 || GameScreen.hud.clan.role == 1)) {
                    tabTwoButton.fireClick();
                    GameScreen2.clickPending = false;
                }
                // Rows 4 to 8 trigger the upgrade for role 0 when flagA is above 0.
                if (GameScreen2.isTouchInRect(x, (4 * rowHeight) - scroller.offset + y, width, 5 * rowHeight) &&
                        GameScreen.hud.clan.role == 0 && GameScreen.hud.clan.flagA > 0) {
                    tabThreeButton.fireClick();
                    GameScreen2.clickPending = false;
                }
                // Rows from statLabels + 2, one per itemSlotLabels entry, send command 6 with the
                // tapped row as its index when role is 0 and slot is above 0.
                if (GameScreen2.isTouchInRect(x, ((GameTextResources.statLabels.length + 2) * rowHeight) - scroller.offset + y, width, GameTextResources.itemSlotLabels.length * rowHeight) &&
                        GameScreen.hud.clan.slot > 0 && GameScreen.hud.clan.role == 0) {
                    int index;
                    // For example, 4 stat labels, rowHeight 20, offset 0 and y 0 put the band at
                    // 120; pointerY 150 gives (150 - 120) / 20 = 1.
                    if ((index = GameScreen2.pointerY - (((GameTextResources.statLabels.length + 2) * rowHeight) - scroller.offset + y)) >= 0 && (index /= rowHeight) < GameTextResources.itemSlotLabels.length) {
                        PacketSender.getInstance().send((byte) 6, "", 1, (byte) index);
                    }
                    // The tap is consumed even when the index falls outside the slots.
                    GameScreen2.clickPending = false;
                }
            }
        }
    }

    /**
     * Keys 2 and 8 move focusRow one step within 0 to 3; a change scrolls the panel and reselects
     * the middle button.
     */
    public final void handleHotkeys() {
        int prev = focusRow;
        if (GameScreen2.keyPressed[2]) {
            GameScreen2.clearPressedKey(2);
            if (focusRow > 0) {
                focusRow--;
            }
        } else if (GameScreen2.keyPressed[8]) {
            GameScreen2.clearPressedKey(8);
            if (focusRow < 3) {
                focusRow++;
            }
        }
        if (prev != focusRow) {
            TabPanel tab = this;
            int i = 0;
            if (tab.focusRow >= 0 && tab.focusRow < tab.tabOffsets.length) {
                // The target is the tab's row offset minus a quarter of the panel height; focusRow
                // 1 with rowHeight 20 and height 200 gives 4 * 20 - 50 = 30. Focus 0 is then
                // pinned to the top and focus 3 to maxOffset.
                i = tab.tabOffsets[tab.focusRow] * tab.rowHeight - tab.height / 4;
            }
            if (tab.focusRow == 0) {
                i = 0;
            }
            if (tab.focusRow == 3) {
                i = tab.scroller.maxOffset;
            }
            tab.scroller.setTargetOffset(i);
        }
        if (prev != focusRow) {
            // Cleared first, so a focused row whose conditions fail is left with no middle button.
            middleButton = null;
            TabPanel tab = this;
            // focusRow 2 offers donate, 1 offers upgrade and 3 offers the announcement change,
            // each under the same role, slot and flagA tests as the matching tap band in
            // handleClicks.
            if (focusRow == 2 && GameScreen.hud.clan.slot > 0 && GameScreen.hud.clan.role == 0) {
                tab.middleButton = tab.tabOneButton;
            } else if (tab.focusRow == 1 && GameScreen.hud.clan.flagA > 0 && GameScreen.hud.clan.role == 0) {
                tab.middleButton = tab.tabThreeButton;
            } else if (tab.focusRow == 3 && (GameScreen.hud.clan.role == 0 || GameScreen.hud.clan.role == 1)) {
                tab.middleButton = tab.tabTwoButton;
            }
        }
        // The superclass key handling runs after the focus change.
        super.handleHotkeys();
    }
}
