/*
 * Spins a badge wheel drawn from three shared images and lets the player spend stocked potions on
 * further spins. The constructor lays out a panel centred on the canvas and builds the spin button
 * and the close button. onMouseMove acts on command ids: -1 leaves, 1 opens a count dialog, and 2
 * reads the count and starts a RepeatRunnable thread. updateState steps the states 1 through 4
 * back to idle 0, with phase lengths scaled down by the luck bonus, and drawWheel draws wheel
 * frames from state and frameIndex. The static potionRunning is set before that thread starts and
 * cleared by resetPotion or the result phase.
 */
package unnamed;

public final class ClanBadgeScreen extends LuckyScreen {
    /**
     * Drawn over the wheel centre, using frameIndex5 as its frame.
     */
    private TiledSprite animation;
    /**
     * Static, so it is loaded once and shared by every instance: index 0 holds the wheel halves, 1
     * the 105x105 centre frames, and 2 the image drawn at the button position.
     */
    private static ImageLoader2[] badgeImages;
    public InventoryItem potionStock;
    public Gem selectedPotion;
    public boolean potionUsed;
    /**
     * Number of spins asked for in the dialog, clamped to between 1 and the stock.
     */
    public static int potionCount = 1;
    private PopupDialog potionDialog;
    public boolean potionActive;
    public static boolean potionRunning;
    private SizeTracker potionItem;
    private TiledSprite potionSprite;
    public static ClanBadgeScreen instance8;
    /**
     * Frame of animation: it cycles 0 to 5 while idle and steps 0 to 11 in the result phase.
     */
    private int frameIndex5;

    public ClanBadgeScreen() {
        this.potionUsed = false;
        this.potionActive = false;
        this.frameIndex5 = 0;
        state = 0;

        panelWidth4 = 280;
        panelHeight4 = 230;
        // The panel never exceeds the screen height; on a 200 pixel tall screen it becomes
        // 280x200.
        if (panelHeight4 > GameCanvas.screenHeight) {
            panelHeight4 = GameCanvas.screenHeight;
        }

        panelX = GameCanvas.centerX - panelWidth4 / 2;
        panelY = GameCanvas.centerY - panelHeight4 / 2;

        // The wheel centre sits 110 pixels right of the panel's left edge and 6 below its middle.
        centerX = panelX + 110;
        centerY = panelY + panelHeight4 / 2 + 6;

        // With height 230 this gives (230-25)/5+5 = 46, so buttonY is panelY+68 and the spin
        // button lands 115 pixels below that.
        buttonSpacing = (panelHeight4 - 25) / 5 + 5;
        buttonX     = panelX + panelWidth4 - 50;
        buttonY = panelY + 22 + buttonSpacing;


        loadImages();

        closeButton = new MenuButton(GameTextResources.closeLabel, -1, this);

        firstButton = new MenuButton("", 1, this);

        firstButton.setFrame(buttonX+1 , buttonY  + buttonSpacing * 5 / 2, firstSprite, "");

        widgets = new ObjectList();
        widgets.add(firstButton);
        widgets.add(closeButton);

        // Under touch input the close button goes to the panel's top-right corner, kept at least 9
        // pixels inside the screen's right edge; otherwise it is placed by the renderer and bound
        // as the right soft button.
        if (GameScreen2.touchEnabled) {
            int closeX = panelX + panelWidth4 - 13;
            if (closeX > GameCanvas.screenWidth - 9) {
                closeX = GameCanvas.screenWidth - 9;
            }
            closeButton.setFrame(closeX, panelY + 13, MenuPanel.fontLarge, "");
        } else {
            InterfaceRenderer.positionButton(closeButton, 2);
            rightButton = closeButton;
            selectedIndex = 1;
            firstButton.autoFrame = true;
        }
    }

    /**
     * n is the command id that was given to the MenuButton constructors (-1 close, 1 spin, 2
     * dialog confirm); the second argument is not read.
     */
    public final void onMouseMove(final int n, final int n2) {
        new StringBuffer("V\u00e0o commandPointer trong HuyHieuClanScreen:").append(n).toString();
        switch (n) {
            case -1: {
                // Closing returns to the parent screen, entering it from the parent's own parent,
                // or to the main view when there is no parent.
                if (this.parent != null) {
                    this.parent.enterFrom(this.parent.parent);
                    return;
                }
                GameScreen2.mainView.enter();
                return;
            }
            case 1: {
                // potionStock must already be set here. The dialog is kept in potionDialog so that
                // command 2 can read its input field.
                if (this.potionStock.stackCount > 0) {
                    final MenuButton confirmButton = new MenuButton(GameTextResources.potionLabel, 2, this);
                    this.potionDialog = GameScreen2.showInputDialog(GameTextResources.potionDialogTitle, confirmButton, true, GameTextResources.confirmLabel);
                    GameScreen2.popup = this.potionDialog;
                }
                else {
                    GameScreen2.showNotice(GameTextResources.noStockMessage);
                }
                return;
            }
            case 2:
            {
                GameScreen2.resetScene();
                // Non-numeric input counts as 1. The parsed value is capped at the largest short
                // before the cast; zero or negative is rejected below.
                if ((ClanBadgeScreen.potionCount = (MathUtils.isInteger(this.potionDialog.inputField.getText()) ? ((short)Math.min(Integer.parseInt(this.potionDialog.inputField.getText()), Short.MAX_VALUE)) : 1)) > 0) {
                    // Input above the stock is cut down, so asking for 50 with 12 in stock runs
                    // 12.
                    if (ClanBadgeScreen.potionCount > this.potionStock.stackCount) {
                        ClanBadgeScreen.potionCount = this.potionStock.stackCount;
                    }
                    // The flag is raised before the thread starts, so drawMenu shows the spin
                    // button as frame 1 at once.
                    ClanBadgeScreen.potionRunning = true;
                    this.startPotionThread();
                }
                else {
                    GameScreen2.showNotice(GameTextResources.invalidCountMessage);
                }
                return;
            }
        }
    }

    /**
     * The badge images load only on the first call, but both sprites are rebuilt on every call;
     * firstSprite is cut into 40x42 tiles.
     */
    public final void loadImages() {
        if (ClanBadgeScreen.badgeImages == null) {
            ClanBadgeScreen.badgeImages = new ImageLoader2[3];
            for (int i = 0; i < ClanBadgeScreen.badgeImages.length; ++i) {
                ClanBadgeScreen.badgeImages[i] = ImageLoader2.load(new StringBuffer("/interface/huyhieu").append(i).append(".png").toString());
            }
        }
        this.firstSprite = new TiledSprite(ImageLoader2.load("/interface/lucky6.png"), 40, 42);
        this.animation = new TiledSprite(ImageLoader2.load("/interface/huyhieu3.png"), 12);
    }

    public final void drawMenu(final Painter g) {
        // The parent draws the message lines at the top, above the title and its bar.
        GameHud.slideY = -25;
        // The parent is drawn first, then the translation is reset so that everything after it
        // uses screen coordinates.
        if (this.parent != null) {
            this.parent.drawMenu(g);
        }
        GameScreen2.resetTranslation(g);
        InterfaceRenderer.drawPanel(g, this.panelX, this.panelY, this.panelWidth4, this.panelHeight4, 0);
        InterfaceRenderer.drawOutlinedString(g, GameTextResources.clanTitle, GameCanvas.centerX, this.panelY - 20, 2, 6, 5);
        this.drawWheel(g);
        // With spacing 46, rowY is buttonY+69; the 32x32 item slot is centred on buttonX and rowY.
        final int rowY = this.buttonY + this.buttonSpacing * 3 / 2;
        InterfaceRenderer.drawSlot(g, this.buttonX - 16,rowY - 16, 32, 32, (byte)1, 4);
        if (this.potionStock != null) {
            this.potionStock.drawOverlay(g, this.buttonX , rowY , 32);
        }
        // While potions are running the spin button keeps frame 1 until resetPotion restores frame
        // 0.
        if (ClanBadgeScreen.potionRunning) {
            this.firstButton.frameIndex = 1;
        }
        for (int i = 0; i < this.widgets.size(); ++i) {
            final MenuButton menuButton;
            (menuButton = (MenuButton)this.widgets.get(i)).drawAt(g, menuButton.anchorX, menuButton.anchorY);
        }
        MenuPanel.drawMenuIcons(g, GameCanvas.screenWidth - 78, 4 + GameScreen.screenOffset, false);
        // Effects are drawn last so they appear above the panel and buttons.
        this.drawEffects(g, 0);
    }

    public final void drawWheel(final Painter painter) {
        // If the images are missing they are loaded and this frame is skipped.
        if (ClanBadgeScreen.badgeImages == null) {
            this.loadImages();
            return;
        }
        painter.drawImage(ClanBadgeScreen.badgeImages[2], this.buttonX , this.buttonY , 3);
        new StringBuffer("numpotion quay ").append(this.potionStock.stackCount).toString();
        // The stock count is drawn centred 13 pixels below the button image, with "0" 10 pixels
        // below that.
        InterfaceRenderer.drawCenteredText(painter, new StringBuffer().append(this.potionStock.stackCount).toString(), this.buttonX + 1, this.buttonY + 13, 2, 5);
        Fonts.defaultFont.drawText(painter, "0", this.buttonX + 1, this.buttonY + 23, 2);
        int n = 0;
        int n3;
        int n2 = n3 = 0;
        // Outside state 3 both frame columns stay 0; in state 3 spinTableX and spinTableY pick the
        // wheel and centre frames.
        if (this.state == 3) {
            n2 = spinTableX[this.frameIndex];
            n3 = spinTableY[this.frameIndex];
        }
        // The wheel is drawn as two 90x180 halves from the same region: the left at centerX-89 and
        // the right at centerX with transform 2.
        painter.drawRegion(ClanBadgeScreen.badgeImages[0], n2 * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, n);
        painter.drawRegion(ClanBadgeScreen.badgeImages[0], n2 * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, n);
        painter.drawRegion(ClanBadgeScreen.badgeImages[1], 0, n3 * 105, 105, 105, 0, this.centerX, this.centerY, 3);
        this.animation.drawFrame(this.frameIndex5, this.centerX + 3, this.centerY - 8, 0, 3, painter);
    }

    public final void updateState() {
        if (this.selectedPotion != null) {
            // The potion's definition is looked up on every tick while a potion is selected.
            this.potionItem = Gem.findItemDef(this.selectedPotion.itemId);
        }
        if (this.potionItem != null && this.potionItem.info != null) {
            final int width = ImageLoader2.getWidth(this.potionItem.info.raw);
            final int height;
            // A sprite is built only when the image is at least twice as tall as it is wide, cut
            // into width-by-width tiles; a 20x60 image gives 20x20 tiles.
            if ((height = ImageLoader2.getHeight(this.potionItem.info.raw)) / 2 >= width) {
                this.potionSprite = new TiledSprite(this.potionItem.info, width, width);
            }
        }
        ++this.stateTimer;
        if (this.state == 0) {
            // While idle, frameIndex5 steps through 0 to 5, advancing once every 4 ticks.
            this.frameIndex5 = this.stateTimer / 4 % 6;
            return;
        }
        if (this.state == 1) {
            this.frameIndex5 = 0;
            // Phase lengths shrink as the luck bonus grows.
            int n2;
            // Each limit is divided by 1 plus the total luck percent. At 0 the limits are n2=5,
            // n3=33 and n4=100; at 100 they are 2, 16 and 50; at 400 they are 1, 6 and 20. The
            // clamps keep n2 at least 1 and n2 < n3 < n4, so the events happen in order.
            if ((n2 = (int)(5.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0))) == 0) {
                n2 = 1;
            }
            if (this.stateTimer == n2) {
                // At tick n2 an effect flies from the chosen button to the wheel centre.
                if (this.useSecondButton == 0) {
                    this.effects.add(GameScreen.createEffect((short)78, 1, this.firstButton.anchorX, this.firstButton.anchorY, this.centerX - 5, this.centerY - 5));

                }
                else {
                    this.effects.add(GameScreen.createEffect((short)78, 2, this.secondButton.anchorX, this.secondButton.anchorY, this.centerX - 5, this.centerY - 5));
                }
            }
            int n3 = (int)(33.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0));
            if (n3 <= n2) {
                n3 = n2 + 1;
            }
            if (this.stateTimer == n3) {
                this.state = 2;
                // Setting the timer to -10 delays frame stepping in state 2 by 10 ticks.
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameScreen.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
            int n4 = (int)(100.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0));
            if (n4 <= n3) {
                n4 = n3 + 1;
            }
            // This check enters state 2 the same way if the timer reaches n4 without landing
            // exactly on n3.
            if (this.stateTimer >= n4) {
                this.state = 2;
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameScreen.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
        }
        else if (this.state == 2) {
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= frameTable.length) {
                this.frameIndex = frameTable.length - 1;
            }
            int n5;
            // With no bonus n5 is 10. The next state starts at -5, or at -2 when luckBonus is
            // nonzero, so the spin starts sooner.
            if ((n5 = (int)(10.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0))) <= 0) {
                n5 = 1;
            }
            if (this.stateTimer >= n5) {
                this.state = 3;
                this.stateTimer = -5;
                if (GameScreen2.luckBonus != 0) {
                    this.stateTimer = -2;
                }
                this.frameIndex = 0;
            }
            // revealCount rises on ticks 0 and 5, then every third tick up to 15, then on each
            // even tick. With n5=10 the state changes at tick 10, so the reveals fall on ticks 0,
            // 5, 6 and 9, giving 4.
            if (this.stateTimer >= 0) {
                final int revealCount = this.revealCount;
                if (this.stateTimer < 6) {
                    if (this.stateTimer % 5 == 0) {
                        ++this.revealCount;
                    }
                }
                else if (this.stateTimer < 16) {
                    if (this.stateTimer % 3 == 0) {
                        ++this.revealCount;
                    }
                }
                else if (this.stateTimer % 2 == 0) {
                    ++this.revealCount;
                }
                if (this.revealCount != revealCount) {
                    return;
                }
            }
        }
        else if (this.state == 3) {
            // The wheel offset advances every second frame tick and wraps to 0 at the size of
            // wheelItems.
            if (GameScreen2.frameTick % 2 == 0) {
                ++this.wheelOffset;
            }
            if (LuckyScreen.wheelItems != null && this.wheelOffset >= LuckyScreen.wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= spinTableX.length) {
                this.frameIndex = spinTableX.length - 1;
            }
            int stateTimer;
            // The spin lasts 100 ticks with no bonus, or 50 at a total of 100, then hands over to
            // state 4 with the timer at 0.
            if (this.stateTimer >= (stateTimer = (int)(100.0 / (1.0 + (GameScreen2.luckBonus + GameScreen2.luckBonusExtra) / 100.0)))) {
                this.state = 4;
                this.stateTimer = 0;
                return;
            }
        }
        else if (this.state == 4) {
            this.revealCount = 0;
            // Over ticks 0 to 35, frameIndex5 is timer/3, giving frames 0 to 11.
            if (this.stateTimer < 36) {
                this.frameIndex5 = this.stateTimer / 3;
            }
            if (this.stateTimer == 36) {
                LuckyScreen.bonusDirty = true;
                // On the first result, effects are sent (variant 3 in world mode 1, else 1),
                // potionActive is set and another thread is started. A later result shows the
                // potion sprite and clears all three potion flags.
                if (!this.potionUsed) {
                    int n6 = 1;
                    if (GameScreen2.worldMode == 1) {
                        n6 = 3;
                    }
                    this.sendEffect((short)79, n6, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.sendEffect((short)77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
                    this.potionActive = true;
                    this.startPotionThread();
                }
                else {
                    new StringBuffer("potionNhan cat ").append(this.selectedPotion.category).append(" icon ").append(this.selectedPotion.itemId).toString();
                    this.sendEffect((short)53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
                    this.addEffect("", this.centerX + 3, this.centerY - 15, (byte)3, this.potionSprite, 0);
                    this.potionUsed = false;
                    this.potionActive = false;
                    ClanBadgeScreen.potionRunning = false;
                }
            }
            // The result phase ends at tick 100, at 60 for a luck bonus of 1 to 25, or at 40 for
            // 26 to 50; a bonus above 50 keeps 100.
            int n7 = 100;
            if (GameScreen2.luckBonus > 0) {
                if (GameScreen2.luckBonus <= 25) {
                    n7 = 60;
                }
                else if (GameScreen2.luckBonus <= 50) {
                    n7 = 40;
                }
            }
            if (this.stateTimer == n7) {
                this.state = 0;
                this.stateTimer = 0;
            }
        }
    }

    /**
     * Wraps the id, variant and both points into a BossEnemy with zero and null for the remaining
     * arguments, and appends it to the effects drawn by drawEffects.
     */
    private void sendEffect(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final BossEnemy effect = new BossEnemy(n, (byte)n2, n3, n4, n5, n6, (byte)0, null);
        this.effects.add(effect);
    }

    /**
     * Every call starts a separate thread running a new RepeatRunnable bound to this screen.
     */
    private void startPotionThread() {
        final Thread thread;
        (thread = new Thread(new RepeatRunnable(this))).start();
    }

    /**
     * Clears both potion flags and restores the button to frame 0, undoing the frame 1 set in
     * drawMenu.
     */
    public final void resetPotion() {
        ClanBadgeScreen.potionRunning = false;
        this.potionActive = false;
        this.firstButton.frameIndex = 0;
    }

    public final void onTouch() {
        // This checks a 47x47 box around the first button. A tap there stops a running potion, and
        // the tap is consumed either way.
        if (GameScreen2.isPointInRect(this.firstButton.anchorX - 25, this.firstButton.anchorY - 25, 47, 47)) {
            if (ClanBadgeScreen.potionRunning) {
                this.resetPotion();

            }
            GameScreen2.clickPending = false;
        }
    }


}
