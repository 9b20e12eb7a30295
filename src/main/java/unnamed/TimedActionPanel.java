/*
 * Shows a fixed 180×190 panel centred on screen. The HUD creature sits on the left and
 * secondaryItem on the right, with status text and a state-dependent row of one or two buttons.
 * setState rebuilds the buttons and message, sets the slide direction and may start a 30-second
 * countdown. onClose then steps the slide and counts the seconds down. Button actions 0–3 send
 * commands through PacketSender. Both drawMenu and onClose forward to the parent screen first, so
 * the panel behaves as an overlay on it.
 */
package unnamed;

public final class TimedActionPanel extends GameScreen3 {
    private int width;
    private int height;
    private int panelX;
    private int panelY;
    private int contentY;
    private int selectedIndex;
    /**
     * Distance each sprite is moved from the centre, kept between 0 and width/4 (45).
     */
    private int slideOffset;
    /**
     * +5 while opening, -5 while closing and 0 at rest; onClose applies it to slideOffset.
     */
    private int slideSpeed;
    public Creature2 secondaryItem;
    private String[] messageLines;
    private MenuButton confirmButton;
    private MenuButton cancelButton;
    private MenuButton leftButton2;
    private MenuButton rightButton2;
    private ObjectList buttons = new ObjectList();
    /**
     * Set from outside; only setState clears them, and setState(4) and drawMenu read them.
     */
    public boolean leftChosen = false;
    public boolean rightChosen = false;
    private boolean waiting = false;
    /**
     * Advanced by 1000 on each decrement rather than reset to the frame time, so late frames keep
     * whole-second steps.
     */
    private long countdownStart = 0L;
    private short countdownSeconds = 0;
    public short playerLevel;
    public static TimedActionPanel instance;
     
    public TimedActionPanel() {
        width = 180;
        height = 190;
        panelX = GameCanvas.centerX - width / 2;
        panelY = GameCanvas.centerY - height / 2 + GameScreen2.footerHeight / 2;
        // contentY is the baseline for both sprites, 78 pixels below the panel top.
        contentY = panelY + 52 + 26;

        confirmButton = new MenuButton(GameTextResources.confirmLabel, 0, this);
        cancelButton = new MenuButton(GameTextResources.cancelLabel, 1, this);
        leftButton2 = new MenuButton(GameTextResources.leftLabel, 2, this);
        rightButton2 = new MenuButton(GameTextResources.rightLabel, 3, this);

        // Reload the images if any is missing
        if (InterfaceRenderer.specialOrb == null || InterfaceRenderer.prayerOrb == null || InterfaceRenderer.runOrb == null) {
            ImageLoader2.loadMissing();
        }
    }

    public final void setPhaseTwo() {
        GameScreen2.baseY = 2;
    }

    /**
     * Action 0 sends 1, 2 sends 4 and 3 sends 2. Action 1 sends 5 and, with a parent, returns to
     * it through enterFrom(parent.parent); without a parent it simply ends.
     */
    public final void onMouseMove(int actionId, int unused) {
        switch(actionId) {
            case 0:
                PacketSender.getInstance().sendCommand((byte)1);
                return;
            case 1:
                PacketSender.getInstance().sendCommand((byte)5);
                if (parent != null) {
                    parent.enterFrom(parent.parent);
                    return;
                }
            default:
                break;
            case 2:
                PacketSender.getInstance().sendCommand((byte)4);
                return;
            case 3:
                PacketSender.getInstance().sendCommand((byte)2);
        }

    }

    /**
     * Every state clears waiting and the buttons first. States with no case, such as 5, therefore
     * leave an empty button row and the old message.
     */
    public final void setState(byte state) {
        waiting = false;
        buttons.clear();
        switch(state) {
            case 0:
                slideOffset = 0;
                slideSpeed = 0;
                countdownSeconds = 0;
                leftChosen = false;
                rightChosen = false;
                secondaryItem = null;
                buttons.add(confirmButton);
                buttons.add(cancelButton);
                setMessage(new StringBuffer(String.valueOf(GameTextResources.welcomePvpArena)).append(" ").append(playerLevel).append(GameTextResources.waitingRoomSuffix).toString());
                // Another registered instance is moved to GameScreen2.nextState as well.
                if (instance != null && instance != this) {
                    instance.setState(GameScreen2.nextState);
                }
                break;
            case 1:
                // The waiting flag makes drawMenu animate dots after each message line.
                waiting = true;
                leftChosen = false;
                rightChosen = false;
                slideSpeed = 5;
                setMessage(GameTextResources.preparingMessage);
                buttons.add(rightButton2);
                break;
            case 2:
                leftChosen = false;
                rightChosen = false;
                slideSpeed = -5;
                setMessage(GameTextResources.cancelledMessage);
                buttons.add(confirmButton);
                buttons.add(cancelButton);
                countdownSeconds = 0;
                break;
            case 3:
                countdownStart = GameScreen2.lastFrameTime;
                countdownSeconds = 30; // Start 30 second countdown
                setMessage(GameTextResources.waitingMessage);
                buttons.add(leftButton2);
                buttons.add(cancelButton);
                break;
            case 4:
                // Both chosen clears the countdown and leaves no buttons. Left alone clears the
                // countdown. Right alone keeps the countdown and offers the left and cancel
                // buttons. Neither chosen leaves the message unchanged and the row empty.
                if (leftChosen && rightChosen) {
                    countdownSeconds = 0;
                    setMessage(GameTextResources.bothChosenMessage);
                } else {
                    if (leftChosen) {
                        countdownSeconds = 0;
                        setMessage(GameTextResources.leftChosenMessage);
                    }

                    if (rightChosen) {
                        buttons.add(leftButton2);
                        buttons.add(cancelButton);
                        setMessage(GameTextResources.rightChosenMessage);
                    }
                }
                break;
            case 6:
                leftChosen = false;
                rightChosen = false;
                secondaryItem = null;
                slideSpeed = -5;
                buttons.add(confirmButton);
                buttons.add(cancelButton);
                countdownSeconds = 0;
                break;
        }

        TimedActionPanel panel = this;
        // One button is centred at the bottom; two sit half a default width either side of the
        // centre. In key mode the first button starts highlighted, and extraButton and
        // secondaryRightButton take the left and right ones.
        selectedIndex = 0;
        MenuButton button;
        if (panel.buttons.size() == 1) {
            button = (MenuButton)panel.buttons.get(0);
            button.setFrame(GameCanvas.centerX, panel.panelY + panel.height - MenuButton.defaultHeight, null, button.text);
            if (!GameScreen2.touchEnabled) {
                button.hovered = true;
            }

            panel.extraButton = button;
        }

        if (panel.buttons.size() == 2) {
            button = (MenuButton)panel.buttons.get(0);
            button.setFrame(GameCanvas.centerX - MenuButton.defaultWidth / 2, panel.panelY + panel.height - MenuButton.defaultHeight, null, button.text);
            if (!GameScreen2.touchEnabled) {
                button.hovered = true;
            }

            panel.extraButton = button;
            button = (MenuButton)panel.buttons.get(1);
            button.setFrame(GameCanvas.centerX + MenuButton.defaultWidth / 2, panel.panelY + panel.height - MenuButton.defaultHeight, null, button.text);
            if (!GameScreen2.touchEnabled) {
                button.hovered = false;
            }

            panel.secondaryRightButton = button;
        }
    }

    public final void setMessage(String text) {
        messageLines = Fonts.bodyFont.wrapText(text, width - 10);
    }

    public final void drawMenu(Painter painter) {
        if (parent != null) {
            parent.drawMenu(painter);
        }

        GameScreen2.resetTranslation(painter);
        InterfaceRenderer.drawPanel(painter, panelX - 12, panelY - 20, width + 24, height + 25, 2);
        // The left sprite moves left by slideOffset and the right one moves right, so both spread
        // apart as the slide opens.
        GameScreen.hud.drawSprite(painter, panelX + width / 2 - slideOffset, contentY, true);
        Fonts.bodyFont.drawText(painter, GameScreen.hud.name, panelX + width / 2 - slideOffset, contentY - 60, 2);
        if (secondaryItem != null) {
            secondaryItem.drawSprite(painter, panelX + width / 2 + slideOffset, contentY, true);
            Fonts.bodyFont.drawText(painter, secondaryItem.name, panelX + width / 2 + slideOffset, contentY - 60, 2);
        } else if (slideOffset == width / 4 || slideSpeed != 0) {
            painter.drawImage(InterfaceRenderer.specialOrb, panelX + width / 2 + slideOffset, contentY + 2, 33);
        }

        // prayerOrb appears between the sides once they are more than 12 pixels apart.
        if (slideOffset > 12) {
            painter.drawImage(InterfaceRenderer.prayerOrb, panelX + width / 2, contentY - 24, 3);
        }

        if (leftChosen) {
            painter.drawImage(InterfaceRenderer.runOrb, panelX + width / 2 - slideOffset - 20, contentY, 33);
        }

        if (rightChosen) {
            // If runOrb is missing, the images are reloaded and that frame skips the right marker.
            if (InterfaceRenderer.runOrb == null) {
                ImageLoader2.loadMissing();
            } else {
                painter.drawImage(InterfaceRenderer.runOrb, panelX + width / 2 + slideOffset + 20, contentY, 33);
            }
        }

        int textY = contentY + GameScreen2.lineHeight / 2;
        Fonts.bodyFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.chargeLabel)).append(GameScreen.hud.chargeValue).toString(), panelX + 10, textY, 0);
        textY += GameScreen2.lineHeight;
        Fonts.bodyFont.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.idsLabel)).append(GameScreen.hud.idList[0]).append("/").append(GameScreen.hud.idList[1]).toString(), panelX + 10, textY, 0);
        textY += GameScreen2.lineHeight;
        if (messageLines != null) {
            for(int i = 0; i < messageLines.length; ++i) {
                String line = messageLines[i];
                if (waiting) {
                    // frameTick mod 20 gives one dot for 0–4, two for 5–9, three for 10–14 and
                    // none for 15–19.
                    if (GameScreen2.frameTick % 20 < 5) {
                        line = new StringBuffer(String.valueOf(line)).append(".").toString();
                    } else if (GameScreen2.frameTick % 20 < 10) {
                        line = new StringBuffer(String.valueOf(line)).append("..").toString();
                    } else if (GameScreen2.frameTick % 20 < 15) {
                        line = new StringBuffer(String.valueOf(line)).append("...").toString();
                    }
                }

                // Show countdown timer on last message line
                if(countdownSeconds > 0 && i == messageLines.length - 1) {
                    line = new StringBuffer(String.valueOf(line)).append(" ").append(countdownSeconds).append("s.").toString();
                }

                Fonts.bodyFont.drawText(painter, line, panelX + width / 2, textY, 2);
                textY += GameScreen2.lineHeight;
            }
        }

        // Render tab bar at top
        GameHud.drawTabBar(painter, GameCanvas.centerX - GameHud.barWidth / 2, 0 + GameScreen.screenOffset, false, 1);

        for(int i = 0; i < buttons.size(); ++i) {
            MenuButton button = (MenuButton)buttons.get(i);
            button.drawAt(painter, button.anchorX, button.anchorY);
        }

    }

    /**
     * Opening moves 5 pixels per call until it reaches 45 and pins there; closing moves down until
     * 0. The countdown then ticks.
     */
    public final void onClose() {
        if (parent != null) {
            parent.onClose();
        }

        if (slideSpeed > 0) {
            if (slideOffset < width / 4) {
                slideOffset += slideSpeed;
            } else {
                slideSpeed = 0;
                slideOffset = width / 4;
            }
        } else if (slideSpeed < 0) {
            if (slideOffset > 0) {
                slideOffset += slideSpeed;
            } else {
                slideOffset = 0;
                slideSpeed = 0;
            }
        }

        if (countdownSeconds > 0) {
            long interval = 1000L;
            // For example, a start of 1000 and a frame at 2100 differ by 1100, so 30 becomes 29
            // and the start becomes 2000. A frame at 2500 then changes nothing.
            if (GameScreen2.lastFrameTime - countdownStart > interval) {
                countdownSeconds--;
                countdownStart += interval;
            }
        }

    }

    /**
     * In key mode, actions 0 and 2 move the selection, which is passed through
     * InterfaceRenderer.clamp with count - 1. Highlights are updated only when the index changed
     * and touch UI can be shown. Key 5 then fires the selected button if the index is inside the
     * list.
     */
    public final void handleHotkeys() {
        int count = buttons.size();
        int previous;
        if (!GameScreen2.touchEnabled && count > 0) {
            previous = selectedIndex;
            if (GameScreen2.isActionHeld(0)) {
                --selectedIndex;
                GameScreen2.releaseAction(0);
            } else if (GameScreen2.isActionHeld(2)) {
                ++selectedIndex;
                GameScreen2.releaseAction(2);
            }

            selectedIndex = InterfaceRenderer.clamp(selectedIndex, count - 1, false);
            if (previous != selectedIndex && GameScreen2.canShowTouchUi()) {
                for(int i = 0; i < count; ++i) {
                    MenuButton button = (MenuButton)buttons.get(i);
                    if (i == selectedIndex) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
        }

        if (GameScreen2.keyPressed[5] && selectedIndex < buttons.size()) {
            MenuButton selected = (MenuButton)buttons.get(selectedIndex);
            selected.fireClick();
            GameScreen2.clearPressedKey(5);
        }

        handleKeyShortcuts();
    }

    /**
     * Each visible button reads its own input before the superclass handles clicks.
     */
    public final void handleClicks() {
        for(int i = 0; i < buttons.size(); ++i) {
            MenuButton button = (MenuButton)buttons.get(i);
            button.updateInput();
        }

        super.handleClicks();
    }
}
