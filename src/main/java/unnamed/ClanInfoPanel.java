/*
 * Shows a scrollable clan info panel in four stacked sections: title with name, guild and class
 * icon; stats; the crew inventory bars; and the wrapped announcement text. The focus row (0..3)
 * selects the section. setBounds must run before drawing: it measures labels, wraps the
 * announcement and builds the scroller from the total row count. Keys move the focus and choose
 * which button sits in middleButton, and touches hit-test the same sections. Each button reports
 * back through onMouseMove, which sends packets or opens an input dialog for a new announcement.
 */
package unnamed;

public final class ClanInfoPanel extends ScrollPanel {
    // Some comments in this class still name members by the older names of the code they were written
    // for: inset is padding.
    private int[] labelOffsets;
    private static Fonts smallFont;
    private static Fonts font;
    public ClanMember clan;
    private String[] lines;
    private MenuButton leaveButton;
    private MenuButton donateButton;
    private MenuButton upgradeButton;
    private int selectedIndex = 0;
    private PopupDialog dialog;
    /**
     * Number of announcement lines, never less than 2, so the last section keeps a minimum height.
     */
    private int lineCount = 2;
    /**
     * Frame tick of the last frame change of the animated class icon; frameIndex is the frame now
     * shown.
     */
    private int lastTick = 0;
    private int frameIndex = 0;
    /**
     * Row offsets indexed by focusRow, used by updateScroll. Only entries 1 and 2 take effect,
     * because rows 0 and 3 are overridden there.
     */
    private int[] rowOffsets = new int[]{0, 1 * 4, 2 * 4, 4 * 4, 5 * 4, 5 * 4};

    public ClanInfoPanel(String title, byte type, ClanMember clan) {
        super(title, (byte)5);
        this.clan = clan;
    }

    public final void onMouseMove(int action, int value) {
        switch(action) {
        case 1:
            // Action 1 (donate button) sends packet 6 with the selected inventory slot.
            PacketSender.getInstance().send((byte)6, "", 1, (byte)this.selectedIndex);
            return;
        case 2:
            this.dialog = new PopupDialog();
            // The input dialog's button carries action 4, which comes back here to submit the
            // text.
            this.dialog.openInput(GameTextResources.enterNewAnnouncement, new MenuButton(GameTextResources.changeLabel, 4, this), false, GameTextResources.crewAnnouncementLabel);
            GameScreen2.setOverlay(this.dialog);
            return;
        case 3:
            PacketSender.getInstance().send((byte)13, "", 0, (byte)0);
            return;
        case 4:
            String text;
            // Case 4 reads the dialog opened by case 2; an empty text sends nothing but still
            // resets the scene.
            if((text = this.dialog.inputField.getText()).length() > 0) {
                PacketSender.getInstance().send((byte)5, text, 0, (byte)0);
            }

            GameScreen2.resetScene();
        default:
        }
    }

    public final void setBounds(int x, int y, int width, int height, int padding, int margin) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        // The margin argument is stored as visibleRows.
        this.visibleRows = margin;
        // Every section steps by one line height plus 4 px; all drawing and hit-testing is in
        // multiples of this.
        this.rowHeight = GameScreen2.lineHeight + 4;
        smallFont = Fonts.smallFont;
        font = Fonts.boldFont;
        this.labelOffsets = new int[GameTextResources.statLabels.length];

        for(int i = 0; i < GameTextResources.statLabels.length; ++i) {
            this.labelOffsets[i] = smallFont.stringWidth(GameTextResources.statLabels[i]);
        }

        this.lines = null;
        if(this.clan != null) {
            this.loadLines(this.clan.title, width - 6);
        }

        // The total row count is stat labels + 3 + slot labels + announcement lines. For example,
        // 8 labels, 4 slots and 3 lines give 18 rows. At rowHeight 20 and height 200, that makes a
        // scroll range of 18 * 20 + 5 - 200 = 165.
        int rows = GameTextResources.statLabels.length + 3 + GameTextResources.itemSlotLabels.length;
        this.lineCount = 2;
        if(this.lines != null) {
            this.lineCount = this.lines.length;
        }

        if(this.lineCount < 2) {
            this.lineCount = 2;
        }

        rows += this.lineCount;
        this.scroller = new SpringScroller(x, y, width, this.height, this.rowHeight, 0, rows * this.rowHeight + 5 - this.height, true);
        this.focusRow = 0;
        // Donate, change and upgrade map to actions 1, 2 and 3; handleHotkeys puts one of them in
        // middleButton depending on focus.
        this.donateButton = new MenuButton(GameTextResources.donateLabel, 1, this);
        this.leaveButton = new MenuButton(GameTextResources.changeLabel, 2, this);
        this.upgradeButton = new MenuButton(GameTextResources.upgradeLabel, 3, this);
    }

    public final void loadLines(String text, int maxWidth) {
        this.lines = font.wrapText(text, maxWidth);
    }

    public final void drawMenu(Painter g) {
        g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
        // Everything below is drawn in content coordinates, shifted up by the scroller offset.
        g.translate(0, -this.scroller.offset);
        int y = this.y;            // running Y position; first header drawn at panel top
        int left = this.x + 2;     // content X padding
        // Each section box is highlighted when its index equals focusRow. The title box is 4 rows
        // tall: the header plus name, guild and class.
        drawSection(g, (byte)3, (byte)-1, 0, this.rowHeight << 2, y, this.focusRow == 0);
        // The same 51x20 header strip is drawn twice, the second with transform 2, meeting at the
        // horizontal centre.
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 0, 51, 20, 2, this.x + this.width / 2, y + 1, 0);
        Fonts.labelFont.drawText(g, GameTextResources.clanTitle, left + this.width / 2, y + 3, 2);
        y += this.rowHeight + 2;

        for(int i = 0; i < 3; ++i) {
            smallFont.drawText(g, GameTextResources.statLabels[i], left, y, 0);

            if(i == 0) {
                font.drawText(g, this.clan.name, left + this.labelOffsets[i], y, 0);
            } else if(i == 1) {
                font.drawText(g, this.clan.guild, left + this.labelOffsets[i], y, 0);
            } else {
                SizeTracker sprite;
                // Only row 2 draws the class icon, and only when a sprite with an image is found.
                // A ratio of -1 is refreshed before use.
                if(i == 2 && (sprite = Gem.lookup(this.clan.classId)) != null && sprite.info != null) {
                    if(sprite.ratio == -1) {
                        sprite.refreshRatio();
                    }

                    if(sprite.ratio <= 1) {
                        g.drawImage(sprite.info, left + this.labelOffsets[i] + 11, y + 4, 3);
                    } else {
                        // hold the last frame longer before looping
                        byte frameDelay = 3;
                        // Frames advance after more than 3 ticks, but the last frame waits more
                        // than 15. With 4 frames, frame 3 lingers about five times longer before
                        // wrapping to 0.
                        if(this.frameIndex >= sprite.ratio - 1) {
                            frameDelay = 15;
                        }

                        if(MathUtils.abs(GameScreen2.frameTick - this.lastTick) > frameDelay) {
                            ++this.frameIndex;
                            if(this.frameIndex >= sprite.ratio) {
                                this.frameIndex = 0;
                            }

                            this.lastTick = GameScreen2.frameTick;
                        }

                        // Frames are stacked vertically as squares of side width, so frame n
                        // starts at y = n * width.
                        g.drawRegion(sprite.info, 0, this.frameIndex * sprite.width, sprite.width, sprite.width, 0, left + this.labelOffsets[i] + 11, y + 4, 3);
                    }
                }
            }

            y += this.rowHeight;
        }

        drawSection(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, y, this.focusRow == 1);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 2, this.x + this.width / 2, y + 1, 0);
        Fonts.labelFont.drawText(g, GameTextResources.indexLabel, left + this.width / 2, y + 3, 2);
        int rowY = y + (this.rowHeight + 2);
        // The level-up sparkle shows only when flagA is positive and the player's own clan role is
        // 0; it cycles one frame every 3 ticks.
        if(this.clan.flagA > 0 && GameScreen.hud.clan.role == 0) {
            if(InterfaceRenderer.agilitySet == null) {
                InterfaceRenderer.agilitySet = ImageLoader2.loadSprite("/interface/clanlevelup.png", 12, 12);
            }

            InterfaceRenderer.agilitySet.drawFrame(GameScreen2.frameTick / 3 % InterfaceRenderer.agilitySet.frameCount, left + (this.width / 5 << 1) - 8, rowY + 5, 0, 3, g);  // level-up sparkle
        }

        // Stat rows 3..6 put a label and value at the left and a second label and value at two
        // fifths of the width.
        for(int i = 3; i < 7; ++i) {
            smallFont.drawText(g, GameTextResources.statLabels[i], left, rowY, 0);
            if(i == 3) {
                // When flagA is 2 and the role is 0, the level-up text replaces the maxHp/attack
                // pair.
                if(this.clan.flagA == 2 && GameScreen.hud.clan.role == 0) {
                    font.drawText(g, GameTextResources.levelUpSuffix, left + (this.width / 5 << 1), rowY, 0);
                } else {
                    smallFont.drawText(g, GameTextResources.xpLabel, left + (this.width / 5 << 1), rowY, 0);
                    int labelWidth = smallFont.stringWidth(GameTextResources.xpLabel);
                    font.drawText(g, (new StringBuffer(String.valueOf(this.clan.maxHp))).append("/").append(this.clan.attack).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
                }

                font.drawText(g, (new StringBuffer()).append(this.clan.level).toString(), left + this.labelOffsets[i], rowY, 0);
            } else if(i == 4) {
                font.drawText(g, (new StringBuffer(String.valueOf(this.clan.exp))).append("/").append(this.clan.hp).toString(), left + this.labelOffsets[i], rowY, 0);
                smallFont.drawText(g, GameTextResources.positionLabel, left + (this.width / 5 << 1), rowY, 0);
                int labelWidth = smallFont.stringWidth(GameTextResources.positionLabel);
                font.drawText(g, (new StringBuffer(String.valueOf(this.clan.rank))).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
            } else if(i == 5) {
                smallFont.drawText(g, GameTextResources.flagLabel, left + (this.width / 5 << 1), rowY, 0);
                int labelWidth = smallFont.stringWidth(GameTextResources.flagLabel);
                font.drawText(g, (new StringBuffer(String.valueOf(this.clan.flagB))).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
                font.drawText(g, (new StringBuffer()).append(this.clan.defense).toString(), left + this.labelOffsets[i], rowY, 0);
            } else if(i == 6) {
                font.drawText(g, (new StringBuffer(String.valueOf(this.clan.emblemCode))).toString(), left + this.labelOffsets[i], rowY, 0);
                smallFont.drawText(g, (new StringBuffer(String.valueOf(GameTextResources.gemLabel))).append(": ").toString(), left + (this.width / 5 << 1), rowY, 0);
                int labelWidth = smallFont.stringWidth((new StringBuffer(String.valueOf(GameTextResources.gemLabel))).append(": ").toString());
                font.drawText(g, (new StringBuffer(String.valueOf(this.clan.iconCode))).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
            }

            rowY += this.rowHeight;
        }

        drawSection(g, (byte)0, (byte)-1, 0, this.rowHeight * (GameTextResources.itemSlotLabels.length + 1), rowY, this.focusRow == 2);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 20, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.labelFont.drawText(g, GameTextResources.crewInventoryLabel, left + this.width / 2, rowY + 3, 2);
        // A positive slot count shows a "+n" badge and switches the slot corner icons to their
        // second frame.
        byte badgeFrame = 0;
        if(this.clan.slot > 0) {
            Fonts.titleFont.drawText(g, (new StringBuffer("+")).append(this.clan.slot).toString(), left + this.width - 2, rowY + 3, 1);
            badgeFrame = 1;
        }

        rowY += this.rowHeight + 2;

        for(int i = 0; i < GameTextResources.itemSlotLabels.length; ++i) {
            smallFont.drawText(g, GameTextResources.itemSlotLabels[i], left + 55, rowY, 1);
            GameHud.drawBar(g, (byte)103, this.clan.itemIds[i], this.clan.maxSlots, left + 59, rowY + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
            if(GameScreen.hud.clan.role == 0) {
                g.drawRegion(InterfaceRenderer.dialogCorner, 0, badgeFrame * 12, 12, 12, 0, left + this.width - 10, rowY + 6, 3);
                // The selected slot blinks by overdrawing frame 0 on ticks where frameTick % 10 is
                // 7, 8 or 9.
                if(this.focusRow == 2 && GameScreen2.frameTick % 10 > 6 && i == this.selectedIndex) {
                    g.drawRegion(InterfaceRenderer.dialogCorner, 0, 0, 12, 12, 0, left + this.width - 10, rowY + 6, 3);
                }
            }

            rowY += this.rowHeight;
        }

        // The announcement box is lineCount + 1 rows tall; at least 3, since lineCount is never
        // below 2.
        drawSection(g, (byte)1, (byte)-1, 0, this.rowHeight * (this.lineCount + 1), rowY, this.focusRow == 3);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
        g.drawRegion(InterfaceRenderer.sliderKnob, 0, 40, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
        Fonts.labelFont.drawText(g, GameTextResources.statLabels[7], left + this.width / 2, rowY + 3, 2);
        rowY += this.rowHeight + 3;
        if(this.lines != null) {
            for(int i = 0; i < this.lines.length; ++i) {
                font.drawText(g, this.lines[i], left + 2, rowY, 0);
                rowY += this.rowHeight;
            }
        }

        // Drawn last with the translation still applied; the base panel's own drawing follows.
        super.drawMenu(g);
    }

    public final void onClose() {
        this.scroller.animate();
    }

    public final void handleClicks() {
        // Each zone below is offset by the scroller offset and consumes the click once it fires.
        this.scroller.trackX();
        if(GameScreen2.clickPending && GameScreen2.isPointInRect(this.x, this.y, this.width, this.height)) {
            // A touch on the announcement zone opens the change dialog for roles 0 and 1.
            int top = (GameTextResources.statLabels.length + 1 + GameTextResources.itemSlotLabels.length + 1) * this.rowHeight;
            if(GameScreen2.isTouchHeldInRect(this.x, top - this.scroller.offset + this.y, this.width, (this.lineCount + 1) * this.rowHeight) && (GameScreen.hud.clan.role == 0 || GameScreen.hud.clan.role == 1)) {
                this.leaveButton.fireClick();
                GameScreen2.clickPending = false;
            }

            // The stats zone spans rows 4..8 and fires upgrade for role 0 when flagA is positive.
            top = 4 * this.rowHeight;
            if(GameScreen2.isTouchHeldInRect(this.x, top - this.scroller.offset + this.y, this.width, 5 * this.rowHeight) && GameScreen.hud.clan.role == 0 && GameScreen.hud.clan.flagA > 0) {
                this.upgradeButton.fireClick();
                GameScreen2.clickPending = false;
            }

            top = (GameTextResources.statLabels.length + 2) * this.rowHeight;
            if(GameScreen2.isTouchHeldInRect(this.x, top - this.scroller.offset + this.y, this.width, GameTextResources.itemSlotLabels.length * this.rowHeight) && GameScreen.hud.clan.slot > 0 && GameScreen.hud.clan.role == 0) {
                int slotIndex;
                // The slot is the touch distance below the zone top divided by rowHeight. For
                // example, 45 px at rowHeight 20 gives slot 2; out-of-range values send nothing.
                if((slotIndex = GameScreen2.pointerY - (top - this.scroller.offset + this.y)) >= 0 && (slotIndex /= this.rowHeight) < GameTextResources.itemSlotLabels.length) {
                    PacketSender.getInstance().send((byte)6, "", 1, (byte)slotIndex);
                }

                GameScreen2.clickPending = false;
            }
        }
        super.handleClicks();
    }

    public final void handleHotkeys() {
        int previousRow = this.focusRow;
        // Inside the inventory with donate rights, up and down first walk selectedIndex through
        // the slots and leave the section only past either end.
        if(this.focusRow == 2 && GameScreen.hud.clan.role == 0 && this.clan.slot > 0) {
            if(GameScreen2.keyPressed[2]) {
                GameScreen2.clearPressedKey(2);
                if(this.selectedIndex > 0) {
                    --this.selectedIndex;
                } else {
                    --this.focusRow;
                    this.updateScroll();
                }
            } else if(GameScreen2.keyPressed[8]) {
                GameScreen2.clearPressedKey(8);
                if(this.selectedIndex < GameTextResources.itemSlotLabels.length - 1) {
                    ++this.selectedIndex;
                } else {
                    ++this.focusRow;
                    this.updateScroll();
                }
            }
        } else {
            if(GameScreen2.keyPressed[2]) {
                GameScreen2.clearPressedKey(2);
                if(this.focusRow > 0) {
                    --this.focusRow;
                }
            } else if(GameScreen2.keyPressed[8]) {
                GameScreen2.clearPressedKey(8);
                if(this.focusRow < 3) {
                    ++this.focusRow;
                }
            }

            if(previousRow != this.focusRow) {
                this.updateScroll();
            }
        }

        // On any focus change the middle button is rebuilt; it stays null when the section offers
        // nothing for this role.
        if(previousRow != this.focusRow) {
            this.middleButton = null;

            ClanInfoPanel oClan = this;
            if(this.focusRow == 2 && GameScreen.hud.clan.slot > 0 && GameScreen.hud.clan.role == 0) {
                oClan.middleButton = oClan.donateButton;
            } else if(oClan.focusRow == 1 && GameScreen.hud.clan.flagA > 0 && GameScreen.hud.clan.role == 0) {
                oClan.middleButton = oClan.upgradeButton;
            } else if(oClan.focusRow == 3 && (GameScreen.hud.clan.role == 0 || GameScreen.hud.clan.role == 1)) {
                oClan.middleButton = oClan.leaveButton;
            }
        }
        super.handleHotkeys();
    }

    private void updateScroll() {
        int target = 0;
        if(this.focusRow >= 0 && this.focusRow < this.rowOffsets.length) {
            // For example, rowHeight 20 and height 200 give targets of 4 * 20 - 50 = 30 for row 1
            // and 8 * 20 - 50 = 110 for row 2.
            target = this.rowOffsets[this.focusRow] * this.rowHeight - this.height / 4;
        }

        if(this.focusRow == 0) {
            target = 0;
        }

        if(this.focusRow == 3) {
            // The last section scrolls fully to the bottom, whatever its offset.
            target = this.scroller.maxOffset;
        }

        this.scroller.setTargetOffset(target);
    }
}
