/*
 * A timed two-sided dice betting panel. It draws two tables with their totals, the player's
 * balance and choice, three dice and a countdown, and it sends bets and periodic commands through
 * PacketSender. Button ids reach onMouseMove, which opens nested menus (1/2 to 11,12 or 21,22,
 * then 31–37 or 41–47), opens an amount dialog (11/12, read back by 111/121), or sends a bet.
 * onClose, measured against GameScreen2.lastFrameTime, counts the seconds down and sends timed
 * commands. Server data arrive through setResult, setBetAmounts and setTotals; setResult can start
 * updateState's animation through states 1, 3 and 4, back to 0.
 */
package unnamed;

public final class DiceBetPanel extends LuckyScreen {

    /**
     * Time of the last countdown decrement. It stops changing once the countdown reaches 0, so it
     * also anchors the 3-second delay before command (0,2).
     */
    private long lastCountdownTick;
    /**
     * Time of the last (0,3) command, which onClose repeats every 5 seconds.
     */
    private long lastRefreshTick;

    private String title = "";
    public static DiceBetPanel instance2;
    private int panelX2;
    private int panelY2;
    private int panelWidth5;
    private int panelHeight5;
    private MenuButton closeButton2;
    private MenuButton taiButton;
    private MenuButton xiuButton;
    private MenuButton taiBetSmall;
    private MenuButton taiBetCustom;
     private MenuButton taiAmountInput;
    private MenuButton xiuAmountInput;
    private MenuButton taiQuickBetMenu;
    private MenuButton xiuQuickBetMenu;
    private MenuButton taiQuickBet1M;
    private MenuButton taiQuickBet2M;
    private MenuButton taiQuickBet3M;
    private MenuButton taiQuickBet4M;
    private MenuButton taiQuickBet5M;
    private MenuButton taiQuickBet10M;
    private MenuButton taiQuickBet20M;
    private MenuButton xiuQuickBet1M;
    private MenuButton xiuQuickBet2M;
    private MenuButton xiuQuickBet3M;
    private MenuButton xiuQuickBet4M;
    private MenuButton xiuQuickBet5M;
    private MenuButton xiuQuickBet10M;
    private MenuButton xiuQuickBet20M;
    private TiledSprite diceTableSprite;
    private TiledSprite diceSprite;
    /**
     * These defaults are replaced by the constructor. Totals under 1,000,000 are drawn in full and
     * larger ones abbreviated.
     */
    private int taiTotal = 1600000;
    private int xiuTotal = 160000;
    private int playerBalance = 600000;
    /**
     * Seconds left. onClose lowers it by one per elapsed second and stops at 0.
     */
    private short countdownSeconds = 60;
    /**
     * Drawn as "..." when -1, customBetLabel when 0, and quickBetLabel otherwise. In state 4 it is
     * compared with resultSide to pick which effect pair plays.
     */
    private byte resultOutcome = -1;
    /**
     * The side the dice end on. A value of 1 draws frame 1 over the left table and 0 draws frame 3
     * over the right. State 3 ends only when rollingSide equals this, so it must be 0 or 1 for the
     * animation to finish.
     */
    private byte resultSide = 1;
    /**
     * The result dice are 1-based and drawn as sprite frame value - 1.
     */
    private byte resultDie1 = 1;
    private byte resultDie2 = 2;
    private byte resultDie3 = 3;
    /**
     * The dialog opened by commands 11 and 12; commands 111 and 121 parse its inputField text.
     */
    private PopupDialog amountInput;
    /**
     * Set when the countdown reaches 0 and cleared once (0,2) has been sent, so that command goes
     * out once per countdown.
     */
    private boolean resultRequestPending;
    /**
     * -1 means no table is marked. rerollDice steps it -1 → 0 → 1 → 0 → 1, so it alternates
     * between the two tables while rolling.
     */
    private int rollingSide = -1;
    /**
     * 0-based frame indices for the three dice, drawn whenever state is not 4.
     */
    private int rollingFace1 = 0;
    private int rollingFace2 = 1;
    private int rollingFace3 = 2;

    public DiceBetPanel(String title, int taiTotal, int xiuTotal, int playerBalance, byte resultOutcome, short countdownSeconds) {
        this.title = title;
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
        this.playerBalance = playerBalance;
        this.resultOutcome = resultOutcome;
        this.countdownSeconds = countdownSeconds;
        // The panel is 260 × 215 and centred. For example, centerX 160 gives panelX2 = 160 - 130 =
        // 30.
        this.panelWidth5 = 260;
        this.panelHeight5 = 215;
        this.panelX2 = GameCanvas.centerX - this.panelWidth5 / 2;
        this.panelY2 = GameCanvas.centerY - this.panelHeight5 / 2;
        this.closeButton2 = new MenuButton(GameTextResources.backLabel, -1, this);
        this.taiButton = new MenuButton(GameTextResources.taiLabel, 1, this);
        this.xiuButton = new MenuButton(GameTextResources.xiuLabel, 2, this);
        // Both buttons sit 190 px below the panel top, at one quarter and three quarters of its
        // width. With panelX2 30 that is x 95 and x 225.
        this.taiButton.setFrame(this.panelX2 + this.panelWidth5 / 4, this.panelY2 + 190,
                null, GameTextResources.taiLabel);
        this.xiuButton.setFrame(this.panelX2 + this.panelWidth5 / 4 * 3, this.panelY2 + 190,
                null, GameTextResources.xiuLabel);
        // Only the two side buttons and the close button are in widgets, so only they are drawn
        // and updated here. The other buttons appear only in menus opened through customScene.
        this.widgets = new ObjectList();
        this.widgets.add(this.taiButton);
        this.widgets.add(this.xiuButton);
        this.widgets.add(this.closeButton2);
        // On touch, the close button is placed beside the title strip. On keys, it becomes the
        // right soft button instead.
        if (GameScreen2.touchEnabled) {
            this.closeButton2.setFrame(this.panelX2 + this.panelWidth5 / 2 + 60, this.panelY2 + 10 + 8,
                    MenuPanel.fontLarge, "");
        } else {
            this.rightButton = this.closeButton2;
        }

        // The table sheet has 4 frames: 0 and 2 are the left and right tables, and 1 and 3 are
        // drawn over them for the result side. The dice sheet has 6 frames.
        this.diceTableSprite = new TiledSprite(ImageLoader2.load("/interface/taixiu.png"), 4);
        this.diceSprite = new TiledSprite(ImageLoader2.load("/interface/xucxac.png"), 6);

        this.taiBetSmall = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.taiLabel)).
                append(" ").append(GameTextResources.quickBetLabel).toString(), 11, this);
        this.taiBetCustom = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.taiLabel)).
                append(" ").append(GameTextResources.customBetLabel).toString(), 12, this);
        // Not drawn directly. They are passed to showInputDialog by commands 11 and 12, and their
        // ids 111 and 121 parse and send the typed amount.
        this.taiAmountInput = new MenuButton(GameTextResources.taiLabel, 111, this);
        this.xiuAmountInput = new MenuButton(GameTextResources.taiLabel, 121, this);

        // Tạo các nút cược nhanh

        this.taiQuickBetMenu = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).toString(), 21, this);
        // Ids 31–37 each send a fixed bet with fourth byte 1, and ids 41–47 below send the same
        // amounts with fourth byte 0.
        this.taiQuickBet1M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 1M").toString(), 31, this);
        this.taiQuickBet2M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 2M").toString(), 32, this);
        this.taiQuickBet3M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 3M").toString(), 33, this);
        this.taiQuickBet4M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 4M").toString(), 34, this);
        this.taiQuickBet5M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 5M").toString(), 35, this);
        this.taiQuickBet10M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 10M").toString(), 36, this);
        this.taiQuickBet20M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.quickBetLabel).append(" 20M").toString(), 37, this);

        this.xiuQuickBetMenu = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).toString(), 22, this);
        this.xiuQuickBet1M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 1M").toString(), 41, this);
        this.xiuQuickBet2M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 2M").toString(), 42, this);
        this.xiuQuickBet3M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 3M").toString(), 43, this);
        this.xiuQuickBet4M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 4M").toString(), 44, this);
        this.xiuQuickBet5M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 5M").toString(), 45, this);
        this.xiuQuickBet10M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 10M").toString(), 46, this);
        this.xiuQuickBet20M = new MenuButton(new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                append(" ").append(GameTextResources.customBetLabel).append(" 20M").toString(), 47, this);

        // Both clocks start at construction, so the first decrement comes after about 1 second and
        // the first (0,3) after about 5.
        this.lastCountdownTick = System.currentTimeMillis();
        this.lastRefreshTick = System.currentTimeMillis();

        // Random starting faces are used as dice frame indices, and state 0 means no animation is
        // running.
        this.rollingFace1 = MathUtils.nextBounded(6);
        this.rollingFace2 = MathUtils.nextBounded(6);
        this.rollingFace3 = MathUtils.nextBounded(6);
        this.rollingSide = -1;
        this.state = 0;
    }

    public final void drawMenu(Painter painter) {
        // The parent screen is drawn first so this panel overlays it.
        if (this.parent != null) {
            this.parent.drawMenu(painter);
        }

        // Translation is reset so the panel's absolute screen coordinates apply.
        GameScreen2.resetTranslation(painter);
        MenuPanel.drawMenuIcons(painter, GameCanvas.screenWidth - 78, 4 + GameScreen.screenOffset, false);
        drawScrollPanel(painter, this.panelX2, this.panelY2, this.panelWidth5, this.panelHeight5, 0);

        painter.setColor(-2573687);
        painter.fillRoundRect(this.panelX2 + this.panelWidth5 / 2 - 60, this.panelY2 + 10,
                120, 16, 4, 4);

        InterfaceRenderer.drawOutlinedString(painter, this.title,
                this.panelX2 + this.panelWidth5 / 2, this.panelY2 + 12, 2, 6, 5);
        InterfaceRenderer.drawOutlinedString(painter, new StringBuffer(String.valueOf(this.countdownSeconds)).toString(),
                GameCanvas.centerX, this.panelY2 + 35, 2, 1, 7);

        // j is the left table's x and k the tables' top. The number slot is centred 60 px wide
        // under each table.
        int j = panelX2 + panelWidth5 / 4 - 15;
        int k = panelY2 + 60;
        this.diceTableSprite.drawFrame(0, j, k, 0, 3, painter);
        InterfaceRenderer.drawSlot(painter, j - 30, k + 40, 60, 15, (byte) 1, 4);

        String t;
        // Small totals show in full and large ones abbreviated. For example, 160,000 uses
        // formatNumber, while 1,600,000 uses formatAbbreviated.
        if (this.taiTotal < 1000000) {
            t = InterfaceRenderer.formatNumber(this.taiTotal);
        } else {
            t = InterfaceRenderer.formatAbbreviated(this.taiTotal);
        }

        Fonts.fontNumbers.drawText(painter, t, j, k + 40 + 2, 2);
        // The right table mirrors the left: three quarters + 15 against one quarter - 15.
        int x1 = panelX2 + panelWidth5 / 4 * 3 + 15;
        diceTableSprite.drawFrame(2, x1, k, 0, 3, painter);
        InterfaceRenderer.drawSlot(painter, x1 - 30, k + 40, 60, 15, (byte) 1, 4);

        String x;
        if (xiuTotal < 1000000) {
            x = InterfaceRenderer.formatNumber(xiuTotal);
        } else {
            x = InterfaceRenderer.formatAbbreviated(xiuTotal);
        }

        Fonts.fontNumbers.drawText(painter, x, x1, k + 40 + 2, 2);
        // Balance and choice rows share labelX; values start 2 px to its right, and the second row
        // is 15 px lower.
        int labelX = GameCanvas.centerX + 2;
        int labelY = panelY2 + 150;
        Fonts.fontLabel.drawText(painter, GameTextResources.resultLabel, labelX, labelY, 1);
        Fonts.fontValue.drawText(painter, InterfaceRenderer.formatNumber(playerBalance),
                labelX + 2, labelY, 0);
        Fonts.fontLabel.drawText(painter, GameTextResources.choiceLabel, labelX, labelY + 15, 1);

        if (this.resultOutcome == -1) {
            Fonts.fontValue.drawText(painter, "...", labelX + 2, labelY + 15, 0);
        } else if (this.resultOutcome == 0) {
            Fonts.fontValue.drawText(painter, GameTextResources.customBetLabel, labelX + 2, labelY + 15, 0);
        } else {
            Fonts.fontValue.drawText(painter, GameTextResources.quickBetLabel, labelX + 2, labelY + 15, 0);
        }

        int templateX = GameCanvas.centerX;

        // State 4 shows the server's dice and marks resultSide. Every other state shows the
        // rolling faces and marks rollingSide.
        if (this.state == 4) {
            k = this.panelY2 + 100;
            this.diceSprite.drawFrame(this.resultDie1 - 1, templateX - 18, k - 5, 0, 3, painter);
            this.diceSprite.drawFrame(this.resultDie2 - 1, templateX + 20, k + 5, 0, 3, painter);
            this.diceSprite.drawFrame(this.resultDie3 - 1, templateX - 5, k + 20, 0, 3, painter);

            if (this.resultSide != -1) {
                k = this.panelY2 + 60;
                if (this.resultSide == 1) {
                    this.diceTableSprite.drawFrame(1, j, k, 0, 3, painter);
                } else if (this.resultSide == 0) {
                    this.diceTableSprite.drawFrame(3, x1, k, 0, 3, painter);
                }
            }
        } else if (this.state != 4) {
            k = this.panelY2 + 100;
            this.diceSprite.drawFrame(this.rollingFace1, templateX - 18, k - 5, 0, 3, painter);
            this.diceSprite.drawFrame(this.rollingFace2, templateX + 20, k + 5, 0, 3, painter);
            this.diceSprite.drawFrame(this.rollingFace3, templateX - 5, k + 20, 0, 3, painter);

            if (this.rollingSide != -1) {
                k = this.panelY2 + 60;
                if (rollingSide == 1) {
                    this.diceTableSprite.drawFrame(1, j, k, 0, 3, painter);
                } else if (rollingSide == 0) {
                    this.diceTableSprite.drawFrame(3, x1, k, 0, 3, painter);
                }
            }
        }

        // Each widget is drawn at its own anchor, after the dice so buttons stay on top.
        for (int y = 0; y < this.widgets.size(); y++) {
            MenuButton button = (MenuButton) this.widgets.get(y);
            button.drawAt(painter, button.anchorX, button.anchorY);
        }

        // Effects queued by addEffect are drawn last, over everything else.
        drawEffects(painter, 0);
    }

    /**
     * Dispatches button command ids; the numbered groups form a small menu tree ending in sendBet
     * calls.
     */
    public final void onMouseMove(int commandId, int argument) {
        switch (commandId) {
            // Close: returns to the parent (entered from its own parent) when one exists,
            // otherwise to the main view.
            case -1:
                if (this.parent != null) {
                    this.parent.enterFrom(this.parent.parent);
                } else {
                    GameScreen2.mainView.enter();
                }
                break;
            // Ids 1 and 2 each open a two-entry submenu titled with a side label.
            case 1:
                ObjectList menu;
                (menu = new ObjectList()).add(this.taiBetSmall);
                menu.add(this.taiBetCustom);
                GameScreen2.customScene.open(menu, 2, GameTextResources.taiLabel);
                break;
            case 2:
                (menu = new ObjectList()).add(this.taiQuickBetMenu);
                menu.add(this.xiuQuickBetMenu);
                GameScreen2.customScene.open(menu, 2, GameTextResources.xiuLabel);
                break;
            // Ids 11 and 12 open an amount dialog and make it the current popup. The dialog is
            // kept in amountInput so 111 or 121 can read its text.
            case 11:
                this.amountInput = GameScreen2.showInputDialog(GameTextResources.enterAmountTitle,
                        this.taiAmountInput, true,
                        new StringBuffer(String.valueOf(GameTextResources.taiLabel)).
                        append(" ").append(GameTextResources.quickBetLabel).toString());
                GameScreen2.popup = this.amountInput;
                break;
            case 12:
                this.amountInput = GameScreen2.showInputDialog(GameTextResources.enterAmountTitle,
                        this.xiuAmountInput, true,
                        new StringBuffer(String.valueOf(GameTextResources.taiLabel)).
                        append(" ").append(GameTextResources.customBetLabel).toString());
                GameScreen2.popup = this.amountInput;
                break;
            // Ids 21 and 22 open the seven fixed-amount lists, from 1,000,000 up to 20,000,000.
            case 21:
                (menu = new ObjectList()).add(this.taiQuickBet1M);
                menu.add(this.taiQuickBet2M);
                menu.add(this.taiQuickBet3M);
                menu.add(this.taiQuickBet4M);
                menu.add(this.taiQuickBet5M);
                menu.add(this.taiQuickBet10M);
                menu.add(this.taiQuickBet20M);
                GameScreen2.customScene.open(menu, 2,
                        new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                        append(" ").append(GameTextResources.quickBetLabel).toString());
                break;
            case 22:
                (menu = new ObjectList()).add(this.xiuQuickBet1M);
                menu.add(this.xiuQuickBet2M);
                menu.add(this.xiuQuickBet3M);
                menu.add(this.xiuQuickBet4M);
                menu.add(this.xiuQuickBet5M);
                menu.add(this.xiuQuickBet10M);
                menu.add(this.xiuQuickBet20M);
                GameScreen2.customScene.open(menu, 2,
                        new StringBuffer(String.valueOf(GameTextResources.xiuLabel)).
                        append(" ").append(GameTextResources.customBetLabel).toString());
                break;
            // Fixed bets always send last byte 1; typed bets (111/121) send last byte 0.
            case 31:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 1000000, (byte) 1, (byte) 1);
                break;
            case 32:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 2000000, (byte) 1, (byte) 1);
                break;
            case 33:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 3000000, (byte) 1, (byte) 1);
                break;
            case 34:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 4000000, (byte) 1, (byte) 1);
                break;
            case 35:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 5000000, (byte) 1, (byte) 1);
                break;
            case 36:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 10000000, (byte) 1, (byte) 1);
                break;
            case 37:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 20000000, (byte) 1, (byte) 1);
                break;
            case 41:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 1000000, (byte) 0, (byte) 1);
                break;
            case 42:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 2000000, (byte) 0, (byte) 1);
                break;
            case 43:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 3000000, (byte) 0, (byte) 1);
                break;
            case 44:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 4000000, (byte) 0, (byte) 1);
                break;
            case 45:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 5000000, (byte) 0, (byte) 1);
                break;
            case 46:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 10000000, (byte) 0, (byte) 1);
                break;
            case 47:
                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, 20000000, (byte) 0, (byte) 1);
                break;
            // Non-numeric or negative input becomes 0, which the range check below rejects.
            case 111:
                int taiAmount = 0;

                try {
                    if ((taiAmount = Integer.parseInt(this.amountInput.inputField.getText())) < 0) {
                        taiAmount = 0;
                    }
                } catch (Exception e) {
                    taiAmount = 0;
                }

                // The scene is reset before validation, so it happens on both the accepted and
                // rejected paths.
                GameScreen2.resetScene();
                // Accepts only positive multiples of 1000 up to 500,000. For example, 25000
                // passes; 999 fails (999/1000 = 0), 1500 fails (remainder 500), and 600000 fails
                // (over the limit).
                if (taiAmount / 1000 <= 0 || taiAmount % 1000 != 0 || taiAmount > 500000) {
                    GameScreen2.showNotice(GameTextResources.invalidAmountMessage);
                    break;
                }

                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, taiAmount, (byte) 1, (byte) 0);
                break;
            // Same parsing and limits as 111, but sent with fourth byte 0.
            case 121:
                int xiuAmount = 0;

                try {
                    if ((xiuAmount = Integer.parseInt(this.amountInput.inputField.getText())) < 0) {
                        xiuAmount = 0;
                    }
                } catch (Exception e) {
                    xiuAmount = 0;
                }

                GameScreen2.resetScene();
                if (xiuAmount / 1000 <= 0 || xiuAmount % 1000 != 0 || xiuAmount > 500000) {
                    GameScreen2.showNotice(GameTextResources.invalidAmountMessage);
                    break;
                }

                PacketSender.getInstance().sendBet((byte) 0, (byte) 1, xiuAmount, (byte) 0, (byte) 0);
        }

    }

    public final void onClose() {
        // Base processing runs first, then the panel's own timers.
        super.onClose();

        // At most one second is removed per call, and the tick is reset to the current time. For
        // example, a 2500 ms gap removes only 1 second, and the extra 1500 ms is dropped.
        if (GameScreen2.lastFrameTime - this.lastCountdownTick >= 1000L && this.countdownSeconds > 0) {
            this.lastCountdownTick = GameScreen2.lastFrameTime;
            --this.countdownSeconds;
            if (this.countdownSeconds == 0) {
                this.resultRequestPending = true;
            }
        }

        // lastCountdownTick stays frozen after the final decrement, so this fires 3000 ms after
        // the countdown reached 0.
        if (this.resultRequestPending && GameScreen2.lastFrameTime - this.lastCountdownTick >= 3000L) {
            PacketSender.getInstance().sendCommand((byte) 0, (byte) 2);
            this.resultRequestPending = false;
        }

        // Runs every 5 seconds whatever the countdown or animation state.
        if (GameScreen2.lastFrameTime - this.lastRefreshTick >= 5000L) {
            this.lastRefreshTick = GameScreen2.lastFrameTime;
            PacketSender.getInstance().sendCommand((byte) 0, (byte) 3);
        }

    }

    public final void handleClicks() {
        // Each widget reads input before the base class handles clicks.
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); i++) {
                MenuButton button;
                (button = (MenuButton) this.widgets.get(i)).updateInput();
            }
        }
        super.handleClicks();
    }

    /**
     * Advances the marked side (-1 to 0 first, then alternating 0 and 1) and draws new random
     * faces for all three dice.
     */
    private void rerollDice() {
        this.rollingSide++;
        if (this.rollingSide > 1) {
            this.rollingSide = 0;
        }
        this.rollingFace1 = MathUtils.nextBounded(6);
        this.rollingFace2 = MathUtils.nextBounded(6);
        this.rollingFace3 = MathUtils.nextBounded(6);
    }

    /**
     * Advances the animation one tick per call. State 1 is a fast shuffle, state 3 a slowing
     * shuffle that stops on resultSide, and state 4 shows the result for 200 ticks.
     */
    public final void updateState() {
        this.stateTimer++;
        if (this.state == 1) {
            if (this.stateTimer >= 0) {
                // The shuffle speeds up: every 6 ticks below 12 (tick 6), every 4 ticks from 12 to
                // 19 (ticks 12, 16), then every 3 ticks (21, 24, … 99).
                if (this.stateTimer < 12) {
                    if (this.stateTimer % 6 == 0) {
                        this.rerollDice();
                    }
                } else if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rerollDice();
                    }
                } else if (this.stateTimer % 3 == 0) {
                    this.rerollDice();
                }
            }

            // After 100 ticks, control passes to state 3 with the timer reset.
            if (this.stateTimer >= 100) {
                this.state = 3;
                this.stateTimer = 0;
                return;
            }
        } else if (this.state == 3) {
            if (this.stateTimer >= 0) {
                // The shuffle slows: every 4 ticks below 20, then every 6 ticks.
                if (this.stateTimer < 20) {
                    if (this.stateTimer % 4 == 0) {
                        this.rerollDice();
                    }
                } else if (this.stateTimer % 6 == 0) {
                    this.rerollDice();
                }
            }

            // Past tick 50 it stops at the first tick where the marked side equals resultSide.
            // Because the side only changes on rerolls, it can also stop between them, for example
            // at tick 51.
            if (this.stateTimer > 50 && this.rollingSide == this.resultSide) {
                this.state = 4;
                this.stateTimer = 0;
                return;
            }
        } else if (this.state == 4) {
            // After 200 ticks the panel returns to idle, clears the side marker and sends command
            // (0,0).
            if (this.stateTimer == 200) {
                this.state = 0;
                this.stateTimer = 0;
                this.rollingSide = -1;
                PacketSender.getInstance().sendCommand((byte) 0, (byte) 0);
            }

            // Runs only on the first tick of state 4, and only when resultOutcome is not -1.
            // Effects 177/0 and 76 play when resultSide matches resultOutcome; otherwise 177/1 and
            // 77 play.
            if (this.stateTimer == 1 && this.resultOutcome != -1) {
                if (this.resultSide == this.resultOutcome) {
                    this.addEffect((short) 177, 0, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10);
                    this.addEffect((short) 76, 0, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10);
                } else if (this.resultSide != this.resultOutcome) {
                    this.addEffect((short) 177, 1, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10);
                    this.addEffect((short) 77, 0, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10, this.panelX2 + this.panelWidth5 / 2, this.panelY2 + this.panelHeight5 / 2 + 10);
                }
            }
        }
    }

    /**
     * Stores the server's side and 1-based dice. With startRolling, the animation restarts at
     * state 1, tick 0.
     */
    public final void setResult(byte resultSide, byte resultDie1, byte resultDie2, byte resultDie3, boolean startRolling) {
        this.resultSide = resultSide;
        this.resultDie1 = resultDie1;
        this.resultDie2 = resultDie2;
        this.resultDie3 = resultDie3;
        if (startRolling) {
            this.state = 1;
            this.stateTimer = 0;
        }

        // The rolling faces are set to the result too, so the dice show it even when no animation
        // runs.
        this.rollingFace1 = resultDie1 - 1;
        this.rollingFace2 = resultDie2 - 1;
        this.rollingFace3 = resultDie3 - 1;
    }

    /**
     * Replaces both totals, the balance and the shown choice in one call.
     */
    public final void setBetAmounts(int taiTotal, int xiuTotal, int playerBalance, byte resultOutcome) {
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
        this.playerBalance = playerBalance;
        this.resultOutcome = resultOutcome;
    }

    /**
     * Replaces only the two totals; balance and choice are left unchanged.
     */
    public final void setTotals(int taiTotal, int xiuTotal) {
        this.taiTotal = taiTotal;
        this.xiuTotal = xiuTotal;
    }

    /**
     * Wraps the effect in a BossEnemy with its start and end points and queues it in effects.
     * drawMenu draws it through drawEffects. Every call here uses the panel centre, 10 px lower,
     * for both points.
     */
    private void addEffect(short effectId, int variant, int startX, int startY, int endX, int endY) {
        BossEnemy effect = new BossEnemy(effectId, (byte) variant, startX, startY, endX, endY, (byte) 0, null);
        this.effects.add(effect);
    }
}
