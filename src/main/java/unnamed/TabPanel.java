package unnamed;

/**
 * Scrollable panel with three sections drawn one below the other. selectedTab, from 0 to 3, picks
 * which section is highlighted, where the view scrolls and which action sits on middleButton.
 * current refers to the most recently constructed instance.
 */
public final class TabPanel extends ScrollPanel {
    public static TabPanel current;
    private int[] itemIds;
    private static Fonts font;
    public ClanData host;
    private String[] labels;
    private MenuButton tabTwoButton;
    private MenuButton tabOneButton;
    private MenuButton tabThreeButton;
    private int sendType = 0;
    private PopupDialog dialog;
    public short level = 0;
    private int rowCount = 2;
    public static ObjectList entries = new ObjectList();
    // Scroll target per tab, in rows
    private int[] tabOffsets = new int[]{0, 4, 8, 16, 20, 20};

    public TabPanel(String s, byte style, ClanData host) {
        super(s, (byte) 5);
        this.host = host;
        current = this;
    }

    public final void handleEvent(int id, int y) {
        switch (id) {
            case 1:
                // Sends type 6 with sendType, which nothing in this class changes, so it is always
                // 0.
                PacketSender.getInstance().send((byte) 6, "", 1, (byte) sendType);
                break;
            case 2:
                dialog = new PopupDialog();
                // The input dialog's button fires id 4 back into this panel, which then reads the
                // text from dialog.
                dialog.openInput(GameTextResources.textInputTitle, new MenuButton(GameTextResources.textInputAction, 4, this), false, GameTextResources.textInputHint);
                GameScreen2.showDialog(dialog);
                break;
            case 3:
                PacketSender.getInstance().send((byte) 13, "", 0, (byte) 0);
                break;
            case 4:
                String s;
                // Empty text sends nothing, but the scene is reset either way.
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
     * This must run before drawing or input, because it builds the scroller and the three action
     * buttons.
     */
    public final void setBounds(int x, int y, int width, int height, int padding, int extra) {
        panelX = x;
        panelY = y;
        panelWidth = width;
        panelHeight = height;
        this.padding = padding;
        this.extra = extra;
        lineSpacing = GameScreen2.lineHeight + 4;
        font = Fonts.plainFont;
        // itemIds holds the pixel width of each info label in the plain font.
        itemIds = new int[GameTextResources.infoLabels.length];
        for (int i = 0; i < GameTextResources.infoLabels.length; i++) {
            itemIds[i] = font.stringWidth(GameTextResources.infoLabels[i]);
        }
        labels = null;
        layoutContent();
        selectedTab = 0;
        tabOneButton = new MenuButton(GameTextResources.textPrimaryAction, 1, this);
        tabTwoButton = new MenuButton(GameTextResources.textInputAction, 2, this);
        tabThreeButton = new MenuButton(GameTextResources.textSecondaryAction, 3, this);
    }

    /**
     * Content height in lines is the info and option labels plus rowCount + 2 more. With 4 info
     * labels, 3 options and lineSpacing 20 that is 11 lines, so the scroll range is 225 -
     * panelHeight.
     */
    public final void layoutContent() {
        int rows =
                GameTextResources.infoLabels.length + 3 + GameTextResources.optionLabels.length;
        rowCount = 2;
        if (rowCount < 2) {
            rowCount = 2;
        }
        rows += rowCount - 1;
        scroller = new SpringScroller(panelX, panelY, panelWidth, panelHeight, lineSpacing, 0, rows * lineSpacing + 5 - panelHeight, true);
    }

    public final void drawMenu(Painter painter) {
        painter.setClip(panelX - padding, panelY - 2, panelWidth + (padding << 1), panelHeight + 2);
        // Shifts drawing up by the scroll offset, so everything below is laid out in content
        // coordinates.
        painter.translate(0, -scroller.offset);
        int top = panelY;
        int textX = panelX + 2;
        drawSection(painter, (byte) 3, (byte) -1, 0, lineSpacing * 6, top, selectedTab == 0);
        // The header plate is two 51-pixel halves meeting at the centre, with the right one drawn
        // using transform 2. Each section uses its own 20-pixel band of sliderKnob.
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 0, panelX + panelWidth / 2 - 51, top + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 2, panelX + panelWidth / 2, top + 1, 0);
        Fonts.titleFont.drawString(painter, GameTextResources.textFirstHeader, textX + panelWidth / 2, top + 3, 2);
        int slotTop = top + (lineSpacing + 2);
        InterfaceRenderer.drawSlot(painter, textX + panelWidth / 2 - 30, slotTop, 60, 66, (byte) 0, 4);
        GameScreen.hud.drawFigure(painter, textX + panelWidth / 2, slotTop + 40 + GameScreen.hud.bodyHeight / 4 + 5, true);
        Fonts.titleFont.drawString(painter, GameScreen.hud.name, textX + panelWidth / 2, slotTop + 72, 2);
        int secondTop = slotTop + lineSpacing * 5;
        drawSection(painter, (byte) 0, (byte) -1, 0, lineSpacing * 5, secondTop, selectedTab == 1);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 0, panelX + panelWidth / 2 - 51, secondTop + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 2, panelX + panelWidth / 2, secondTop + 1, 0);
        Fonts.titleFont.drawString(painter, GameTextResources.textSecondHeader, textX + panelWidth / 2, secondTop + 3, 2);
        int rowY = secondTop + (lineSpacing + 2);
        // A non-empty entries list is read as having at least four entries: a title, a text with
        // its value, a plain line, and a label with the level bar out of 100.
        if (entries.size() > 0) {
            for (int i = 0; i < 4; i++) {
                ItemType entry = (ItemType) entries.get(i);
                if (i == 0) {
                    Fonts.highlightFont.drawString(painter, entry.text, textX + 5, rowY, 0);
                } else if (i == 1) {
                    Fonts.plainFont.drawString(painter, entry.text, textX + 5, rowY, 0);
                    Fonts.valueFont.drawString(painter, new StringBuffer(String.valueOf(entry.value)).toString(), textX + 80, rowY, 0);
                } else if (i == 2) {
                    Fonts.plainFont.drawString(painter, entry.text, textX + 5, rowY, 0);
                } else {
                    Fonts.valueFont.drawString(painter, entry.text, textX + 5, rowY, 0);
                    GameHud.drawBar(painter, (byte) 2, level, 100, panelX + panelWidth / 3, rowY, 0, (padding << 1) + 2, panelWidth / 5 * 3, 1, false, 0, false, 0);
                }
                rowY += lineSpacing;
            }
        }
        drawSection(painter, (byte) 1, (byte) -1, 0, lineSpacing * ((rowCount << 1) + 1), rowY, selectedTab == 3);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 0, panelX + panelWidth / 2 - 51, rowY + 1, 0);
        painter.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 2, panelX + panelWidth / 2, rowY + 1, 0);
        Fonts.titleFont.drawString(painter, GameTextResources.textThirdHeader, textX + panelWidth / 2, rowY + 3, 2);
        int listY = rowY + (lineSpacing + 2);
        if (entries.size() >= 4) {
            // Entries after the fourth are listed under the third header.
            for (int i = 4; i < entries.size(); i++) {
                ItemType entry = (ItemType) entries.get(i);
                Fonts.highlightFont.drawString(painter, new StringBuffer("- ").append(entry.text).toString(), textX + 5, listY, 0);
                listY += lineSpacing;
            }
        }
        super.drawMenu(painter);
    }

    public final void update() {
        scroller.animate();
    }

    public final void handleClicks() {
        scroller.trackX();
        if (GameScreen2.pointerPressed) {
            if (GameScreen2.isPointInRect(panelX, panelY, panelWidth, panelHeight)) {
                // Touch rectangles are placed in content lines, then shifted by panelY minus the
                // scroll offset to match what is drawn. Their gates are the same player-state and
                // rights checks that pick middleButton in handleInput.
                if (GameScreen2.isTouchInRect(panelX, ((GameTextResources.infoLabels.length + 1 + GameTextResources.optionLabels.length + 1) * lineSpacing) - scroller.offset + panelY, panelWidth, (rowCount + 1) * lineSpacing) &&
                        (AutoPlayer.playerState == 0 || AutoPlayer.playerState == 1)) {
                    tabTwoButton.handleClick();
                    GameScreen2.pointerPressed = false;
                }
                if (GameScreen2.isTouchInRect(panelX, (4 * lineSpacing) - scroller.offset + panelY, panelWidth, 5 * lineSpacing) &&
                        AutoPlayer.playerState == 0 && GameScreen.hud.clan.actionRights > 0) {
                    tabThreeButton.handleClick();
                    GameScreen2.pointerPressed = false;
                }
                if (GameScreen2.isTouchInRect(panelX, ((GameTextResources.infoLabels.length + 2) * lineSpacing) - scroller.offset + panelY, panelWidth, GameTextResources.optionLabels.length * lineSpacing) &&
                        GameScreen.hud.clan.optionRights > 0 && AutoPlayer.playerState == 0) {
                    int index;
                    // Option index from the tap: with the option block starting at 140 and
                    // lineSpacing 20, a tap at 185 gives index 2. Out-of-range values send
                    // nothing.
                    if ((index = (GameScreen2.pointerY - (((GameTextResources.infoLabels.length + 2) * lineSpacing) - scroller.offset + panelY)) / lineSpacing) >= 0 && index < GameTextResources.optionLabels.length) {
                        PacketSender.getInstance().send((byte) 6, "", 1, (byte) index);
                    }
                    GameScreen2.pointerPressed = false;
                }
            }
        }
    }

    public final void handleInput() {
        int prev = selectedTab;
        // Keys 2 and 8 step the tab, clamped to 0..3.
        if (GameScreen2.keyPressed[2]) {
            GameScreen2.clearPressedKey(2);
            if (selectedTab > 0) {
                selectedTab--;
            }
        } else if (GameScreen2.keyPressed[8]) {
            GameScreen2.clearPressedKey(8);
            if (selectedTab < 3) {
                selectedTab++;
            }
        }
        if (prev != selectedTab) {
            TabPanel tab = this;
            int i = 0;
            if (tab.selectedTab >= 0 && tab.selectedTab < tab.tabOffsets.length) {
                // The scroll target puts the tab's row a quarter panel below the top, so offset 8,
                // lineSpacing 20 and panelHeight 160 give 160 - 40 = 120. Tab 0 always goes to the
                // top and tab 3 to the bottom.
                i = tab.tabOffsets[tab.selectedTab] * tab.lineSpacing - tab.panelHeight / 4;
            }
            if (tab.selectedTab == 0) {
                i = 0;
            }
            if (tab.selectedTab == 3) {
                i = tab.scroller.maxOffset;
            }
            tab.scroller.setTargetOffset(i);
        }
        if (prev != selectedTab) {
            // middleButton is cleared on every tab change and set again only when the player state
            // and clan rights allow that tab's action.
            middleButton = null;
            TabPanel tab = this;
            if (selectedTab == 2 && GameScreen.hud.clan.optionRights > 0 && AutoPlayer.playerState == 0) {
                tab.middleButton = tab.tabOneButton;
            } else if (tab.selectedTab == 1 && GameScreen.hud.clan.actionRights > 0 && AutoPlayer.playerState == 0) {
                tab.middleButton = tab.tabThreeButton;
            } else if (tab.selectedTab == 3 && (AutoPlayer.playerState == 0 || AutoPlayer.playerState == 1)) {
                tab.middleButton = tab.tabTwoButton;
            }
        }
        super.handleInput();
    }
}
