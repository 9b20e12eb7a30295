/*
 * Runs a spin screen drawn over its parent. The spin button sends a request and leaves the panel
 * waiting, and start() begins a 178-tick reveal animation for phases 16 and 17. onClose() is the
 * per-tick update: it advances frame, grows the eleven shift values and adds effects. drawMenu()
 * paints from the same fields. Buttons are drawn and take input only in state 0, so the player can
 * neither leave nor spin again while waiting or spinning.
 */
package unnamed;

public final class SpinPanel extends ScreenUpgrade {

    // Sprite row (0-2) shown on each tick of the idle animation.
    private final int[] idleFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    // Sprite row (0-2) shown on each tick of the spin animation.
    private final int[] spinFrames = new int[]{
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0,
            0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0,
            0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 2, 2, 2, 2,
            0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2, 0, 1, 2, 0, 1, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1,
            1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    private String message2 = "";
    private InventoryItem lastReward;
    /**
     * state is 0 when idle, 1 while the spin animation runs, and 2 after a spin request until
     * start() or an 80-tick timeout. frame indexes idleFrames in states 0 and 2 and spinFrames in
     * state 1.
     */
    private int state, frame;
    /**
     * Pixel size of each revealed piece of the spin overlay, set from frame in onClose();
     * drawMenu() skips any piece whose size is zero or less.
     */
    private int shiftA, shiftB, shiftC, shiftD, shiftE, shiftF, shiftG, shiftH, shiftI, shiftJ, shiftK;
    /**
     * Extra downward shift of the wheel centre: 10 with touch input, 22 without.
     */
    private int contentOffsetY = 0;
    private MenuButton spinButton;
    public static SpinPanel instance4;

    public SpinPanel() {
        state = 0;
        frame = 0;
        shiftA = 0;
        shiftB = 0;
        shiftC = 0;
        shiftD = 0;
        shiftE = 0;
        shiftF = 0;
        shiftG = 0;
        shiftH = 0;
        shiftI = 0;
        shiftJ = 0;
        shiftK = 0;
        panelWidth3 = 150;
        panelHeight3 = 190 + GameScreen2.footerHeight;
        panelX = GameCanvas.centerX - (panelWidth3 / 2);
        panelY = (GameCanvas.centerY - (panelHeight3 / 2)) - 5;
        contentOffsetY = 10;
        // Without touch input the panel is 30 pixels shorter and its content sits 12 pixels lower.
        if (!GameScreen2.touchEnabled) {
            panelHeight3 -= 30;
            contentOffsetY += 12;
        }
        widgets = new ObjectList();
        // Ids 0 and 1 match the back and spin cases of onMouseMove().
        backButton = new MenuButton(GameTextResources.backLabel, 0, this);
        spinButton = new MenuButton(GameTextResources.spinText, 1, this);
        widgets.add(backButton);
        widgets.add(spinButton);
        if (GameScreen2.touchEnabled) {
            backButton.setFrame(panelX + (panelWidth3 / 2) + 60, panelY + 20, MenuPanel.fontTiny, "");
            spinButton.setFrame(panelX + (panelWidth3 / 2), (panelY + panelHeight3) - GameScreen2.footerHeight + 5, MenuPanel.fontSmall, "");
            secondaryRightButton = backButton;
            extraButton = spinButton;
        } else {
            backButton = InterfaceRenderer.positionButton(backButton, 2);
            spinButton = InterfaceRenderer.positionButton(spinButton, 0);
            rightButton = backButton;
            middleButton = spinButton;
        }
        InventoryItem _item;
        // The reward lines show only for the status entry under key "7" with display mode 1; the
        // same check runs when a spin ends.
        if ((_item = (InventoryItem) GameScreen.hud.statusList.get("7")) != null && _item.displayMode == 1) {
            lastReward = _item;
        }
    }

    /**
     * Index 0 returns to the parent screen, entering it from its own parent, or to the main view
     * when there is none. Index 1 sends command 15 and enters state 2 with its timer cleared.
     */
    public void onMouseMove(int index, int mouseX) {
        switch (index) {
            case 0:
                if (parent != null) {
                    parent.enterFrom(parent.parent);
                } else {
                    GameScreen2.mainView.enter();
                }
                return;
            case 1:
                PacketSender.getInstance().sendCommand((byte) 15, (short) -1, (byte) 0);
                state = 2;
                phaseTimer = 0;
                return;
        }
    }

    /**
     * The parent is painted first, so this panel covers it. Every wheel layer is centred at the
     * panel's middle, moved down by contentOffsetY.
     */
    public void drawMenu(Painter painter) {
        if (parent != null) {
            parent.drawMenu(painter);
        }
        GameScreen2.resetTranslation(painter);
        GameHud.drawInfoBar(painter, GameCanvas.centerX - 160, 3 + GameScreen.screenOffset);
        // The parent drew the message lines under the bar; they come again, below it as under the
        // upgrade screens' pinned bar.
        GameHud.slideY = 0;
        GameHud.drawMessages(painter);
        drawScrollPanel(painter, GameCanvas.centerX - (panelWidth3 / 2), panelY, panelWidth3, panelHeight3, InterfaceRenderer.modeAlt);
        if (lastReward != null) {
            Fonts.defaultFont.drawText(painter, GameTextResources.levelLabel + ": +" + lastReward.level, panelX + 10, panelY + 33, 0);
            Fonts.defaultFont.drawText(painter, GameTextResources.priceLabel + lastReward.buyPrice, panelX + 10, panelY + 33 + GameScreen2.lineHeight, 0);
        }
        // Sprites load on first draw; indexes 0 to 7 are read below.
        if (InterfaceRenderer.lawSprites == null) {
            InterfaceRenderer.loadPaperSprites();
        }
        painter.drawImage(InterfaceRenderer.lawSprites[7], panelX + (panelWidth3 / 2), (panelY + 20), 3);
        painter.drawImage(InterfaceRenderer.lawSprites[0], panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + contentOffsetY, 3);
        switch (state) {
            case 0:
            case 2:
                // Sprite 6 is a column of 48 × 50 cells, and the table value picks the row, so a
                // value of 2 reads from y = 100.
                painter.drawRegion(InterfaceRenderer.lawSprites[6], 0, 50 * idleFrames[frame], 48, 50, 0, panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + contentOffsetY, 3);
                break;
            case 1:
                // From frame 115 the overlay blinks: it is hidden on each tick whose frameTick is
                // divisible by 3.
                if (frame < 115 || GameScreen2.frameTick % 3 != 0) {
                    // Pieces A to D each reveal one 55-pixel quadrant of sprite 1 as a square
                    // grown from a corner: top-left from its bottom-left, top-right from its
                    // top-left, bottom-right from its top-right, bottom-left from its
                    // bottom-right.
                    if (shiftA > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[1], 0, 55 - shiftA, shiftA, shiftA, 0, (panelX + (panelWidth3 / 2)) - 55, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - shiftA, 0);
                    }
                    if (shiftB > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[1], 55, 0, shiftB, shiftB, 0, panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + contentOffsetY - 55, 0);
                    }
                    if (shiftC > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[1], 110 - shiftC, 55, shiftC, shiftC, 0, (panelX + (panelWidth3 / 2)) + 55 - shiftC, panelY + (panelHeight3 / 2) + contentOffsetY, 0);
                    }
                    if (shiftD > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[1], 55 - shiftD, 110 - shiftD, shiftD, shiftD, 0, (panelX + (panelWidth3 / 2)) - shiftD, ((panelY + (panelHeight3 / 2)) + contentOffsetY) + 55 - shiftD, 0);
                    }
                    // E unrolls a 90-pixel-wide band of sprite 2 downward from its top edge.
                    if (shiftE > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[2], 0, 0, 90, shiftE, 0, (panelX + (panelWidth3 / 2)) - 45, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - 45, 0);
                    }
                    // F grows from the top-left of a 64-pixel square and stops at 63. G then adds
                    // the 2-pixel right column and bottom row, so all 64 pixels show.
                    if (shiftF > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[3], 0, 0, shiftF, shiftF, 0, (panelX + (panelWidth3 / 2)) - 32, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - 32, 0);
                    }
                    if (shiftG > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[3], 62, 0, 2, shiftG, 0, ((panelX + (panelWidth3 / 2)) + 32) - 2, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - 32, 0);
                        painter.drawRegion(InterfaceRenderer.lawSprites[3], 0, 62, shiftG, 2, 0, (panelX + (panelWidth3 / 2)) - 32, ((panelY + (panelHeight3 / 2)) + contentOffsetY) + 32 - 2, 0);
                    }
                    // H to K reveal the 32-pixel quadrants of sprite 4: top-left from its
                    // top-right corner, bottom-left from its top-left, bottom-right from its
                    // bottom-left, top-right from its bottom-right.
                    if (shiftH > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[4], 32 - shiftH, 0, shiftH, shiftH, 0, (panelX + (panelWidth3 / 2)) - shiftH, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - 32, 0);
                    }
                    if (shiftI > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[4], 0, 32, shiftI, shiftI, 0, (panelX + (panelWidth3 / 2)) - 32, (panelY + (panelHeight3 / 2)) + contentOffsetY, 0);
                    }
                    if (shiftJ > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[4], 32, 64 - shiftJ, shiftJ, shiftJ, 0, panelX + (panelWidth3 / 2), ((panelY + (panelHeight3 / 2)) + contentOffsetY) + 32 - shiftJ, 0);
                    }
                    if (shiftK > 0) {
                        painter.drawRegion(InterfaceRenderer.lawSprites[4], 64 - shiftK, 32 - shiftK, shiftK, shiftK, 0, ((panelX + (panelWidth3 / 2)) + 32) - shiftK, ((panelY + (panelHeight3 / 2)) + contentOffsetY) - shiftK, 0);
                    }
                }
                // The wheel cell is drawn on every tick, even while the overlay blinks off.
                painter.drawRegion(InterfaceRenderer.lawSprites[6], 0, 50 * spinFrames[frame], 48, 50, 0, panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + contentOffsetY, 3);
                break;
        }
        painter.drawImage(InterfaceRenderer.lawSprites[5], panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + contentOffsetY, 3);
        GameScreen2.resetTranslation(painter);
        for (int i = 0; i < effects.size(); i++) {
            Mover mover = (Mover) effects.get(i);
            if (mover.timeLeft != -1) {
                mover.paint(painter);
                mover.paintAt(painter, 0, 0);
            }
        }
        if (state == 0 && widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((MenuButton) widgets.get(i)).drawAt(painter, ((MenuButton) widgets.get(i)).anchorX, ((MenuButton) widgets.get(i)).anchorY);
            }
        }
    }

    /**
     * Per-tick update: it ticks the parent, moves the effects and runs the 80-tick wait of state
     * 2. It then advances frame and the animation of the current state.
     */
    public void onClose() {
        int i;
        if (parent != null) {
            parent.onClose();
        }
        // An effect is dropped once its visible flag is set after moving; i-- revisits the index
        // the next effect slides into.
        for (i = 0; i < effects.size(); i++) {
            Mover _node;
            (_node = (Mover) effects.get(i)).move();
            if (_node.visible) {
                effects.remove(_node);
                i--;
            }
        }
        // If start() has not moved the panel to state 1 within 80 ticks of the request, the panel
        // goes back to idle and the buttons return.
        if (state == 2) {
            phaseTimer++;
            if (phaseTimer >= 80) {
                state = 0;
            }
        }
        frame++;
        switch (state) {
            case 0:
            case 2:
                // The idle table has 21 entries, so frame runs from 0 to 20 and wraps.
                if (frame >= idleFrames.length) {
                    frame = 0;
                    return;
                }
                return;
            case 1:
                // Each shift grows 5 pixels a tick from its own start frame and is capped at its
                // piece's size. Example: at frame 14, shiftA is capped at 55, shiftB is 15 and
                // shiftC is -40, so only A and a 15-pixel corner of B show.
                shiftA = frame * 5;
                if (shiftA > 55) {
                    shiftA = 55;
                }
                shiftB = (frame - 11) * 5;
                if (shiftB > 55) {
                    shiftB = 55;
                }
                shiftC = (frame - 22) * 5;
                if (shiftC > 55) {
                    shiftC = 55;
                }
                shiftD = (frame - 33) * 5;
                if (shiftD > 55) {
                    shiftD = 55;
                }
                // Pieces fill at these frames: A 11, B 22, C 33, D 44, E 62, F 72, G 85, H 92, I
                // 98, J 104, K 110.
                shiftE = (frame - 44) * 5;
                if (shiftE > 90) {
                    shiftE = 90;
                }
                shiftF = (frame - 59) * 5;
                if (shiftF > 63) {
                    shiftF = 63;
                }
                shiftG = (frame - 72) * 5;
                if (shiftG > 64) {
                    shiftG = 64;
                }
                shiftH = (frame - 85) * 5;
                if (shiftH > 32) {
                    shiftH = 32;
                }
                shiftI = (frame - 91) * 5;
                if (shiftI > 32) {
                    shiftI = 32;
                }
                shiftJ = (frame - 97) * 5;
                if (shiftJ > 32) {
                    shiftJ = 32;
                }
                shiftK = (frame - 103) * 5;
                if (shiftK > 32) {
                    shiftK = 32;
                }
                // spinFrames has 178 entries, so a spin lasts 178 ticks. It ends in idle with the
                // reward re-read and the message from start() shown; frame is 0 after the reset,
                // so the checks below do nothing on that tick.
                if (frame >= spinFrames.length) {
                    frame = 0;
                    shiftA = 0;
                    shiftB = 0;
                    shiftE = 0;
                    state = 0;
                    InventoryItem _item;
                    if ((_item = (InventoryItem) GameScreen.hud.statusList.get("7")) != null && _item.displayMode == 1) {
                        lastReward = _item;
                    }
                    GameScreen2.showNotice(message2);
                }
                // With 178 entries this fires at frames 130, 135, 140, 145, 150 and 155, placing
                // effect 10 five pixels below the panel's middle.
                if (frame >= spinFrames.length - 50 && frame <= spinFrames.length - 20 && frame % 5 == 0) {
                    addEffect((short) 10, 0, panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + 5, panelX + (panelWidth3 / 2), (panelY + (panelHeight3 / 2)) + 5);
                }
                // At frame 158, phase 16 adds three effects, the first tagged 0 (or 2 in world
                // mode 1). Phase 17 adds two, the first tagged 1 (or 3). Other phases add none.
                if (frame == spinFrames.length - 20) {
                    short _keyValue = 0x4F;
                    if (phase == 16) {
                        int _tag = 0;
                        if (GameScreen2.worldMode == 1) {
                            _tag = 2;
                        }
                        addEffect(_keyValue, _tag, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY);
                        addEffect((short) 76, 0, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY);
                        addEffect((short) 53, 0, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY);
                        return;
                    } else if (phase == 17) {
                        int _tag = 1;
                        if (GameScreen2.worldMode == 1) {
                            _tag = 3;
                        }
                        addEffect(_keyValue, _tag, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY);
                        addEffect((short) 77, 0, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY, panelX + (panelWidth3 / 2), panelY + (panelHeight3 / 2) + contentOffsetY);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public void handleClicks() {
        if (state == 0 && widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((MenuButton) widgets.get(i)).updateInput();
            }
        }
    }

    public void handleHotkeys() {
        if (state == 0) {
            super.updateBase();
        }
    }

    /**
     * Only phases 16 and 17 start the animation; any other phase just stores the message, and a
     * waiting panel then idles after its timeout. The message is shown when the animation ends,
     * and the spin button is reset so it reappears unhighlighted.
     */
    public void start(byte phase, String message) {
        if (phase == 16 || phase == 17) {
            frame = 0;
            shiftA = 0;
            shiftB = 0;
            shiftE = 0;
            state = 1;
            this.phase = phase;
        }
        message2 = message;
        if (spinButton != null) {
            spinButton.hovered = false;
            spinButton.frameIndex = 0;
        }
    }
}
