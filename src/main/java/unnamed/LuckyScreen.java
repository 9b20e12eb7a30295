/*
 * Draws a prize-wheel panel and runs its timed animation: a rim, hub and centre sprite around a
 * ring of items, a counter and four buttons. Button callbacks land in onMouseMove and send lucky
 * requests through PacketSender. Nothing in this class moves state out of 0, but once state is set
 * to 1, each onClose call moves the effects and calls updateState. updateState advances the
 * timers, frame indices, revealCount and wheelOffset that drawWheel reads, and ends by opening an
 * ItemDialog with the array given to setItems. images and wheelItems are static and shared by all
 * instances, and layoutWheel must run on a filled wheelItems before drawWheel uses the item
 * positions.
 */
package unnamed;

public class LuckyScreen extends GameScreen3 {

    public static LuckyScreen instance;

    /**
     * Draw and input order of the four buttons: play 0, first 1, second 2, close 3; selectedIndex
     * indexes into this list.
     */
    public ObjectList widgets = new ObjectList();
    /**
     * Movers painted over the panel; slots can be reused through addEffect.
     */
    public ObjectList effects = new ObjectList("LuckyScreen.vecEff");
    protected int panelX, panelY;
    protected int panelWidth4, panelHeight4;
    protected int selectedIndex = -1;
    protected int frameIndex;
    protected int centerX, centerY;
    protected int buttonX, buttonY;
    protected int buttonSpacing;
    /**
     * Index of the wheelItems entry shown in the middle of the three-item strip while spinning.
     */
    protected int wheelOffset = 0;
    public int stateTimer;
    /**
     * 0 makes the fly-in effect start at firstButton, any other value at secondButton.
     */
    public int useSecondButton;
    // 0 idle, 1 item flies to the wheel, 2 items revealed, 3 spinning, 4 result dialog
    public int state;
    protected MenuButton closeButton;
    protected MenuButton firstButton;
    protected MenuButton secondButton;
    private MenuButton playButton;
    protected TiledSprite playSprite;
    protected TiledSprite firstSprite;
    protected TiledSprite secondSprite;
    public static ImageLoader2[] images;
    // Per-frame 0/1 sprite row selectors for the reveal and spin animations
    protected int[] frameTable = markTable(38, new int[]{5, 6, 12, 13, 17, 18, 19, 22, 23});
    protected int[] spinTableX = markTable(139, new int[]{3, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47, 49, 51, 53, 55, 57, 59, 61, 63, 65, 67, 69, 71, 73, 75, 77, 79, 81, 83, 85, 87, 89, 91, 93, 95, 97, 99, 101, 103, 105, 107, 109, 111, 113, 115, 117, 119, 121, 123, 125, 127, 129, 131, 133, 135, 137});
    protected int[] spinTableY = markTable(186, new int[]{3, 4, 5, 8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 28, 29, 32, 33, 36, 37, 40, 41, 44, 45, 48, 49, 52, 53, 56, 57, 60, 61, 64, 65, 68, 69, 72, 73, 76, 77, 80, 81, 84, 85, 88, 89, 92, 93, 96, 97, 100, 101, 104, 105, 108, 109, 112, 113, 116, 117, 120, 121, 124, 125, 128, 129, 132, 133, 136, 137, 140, 141, 144, 145, 148, 149, 152, 153, 156, 157, 160, 161, 164, 165, 168, 169, 172, 173, 176, 177, 180, 181, 184, 185});
    public static ObjectList wheelItems = null;
    /**
     * Number of leading wheelItems no longer drawn in their ring slots; stage 2 raises it to hide
     * items one by one.
     */
    public int revealCount;
    private InventoryItem bonusItem;
    /**
     * Set to force getBonusValue to search the inventory again instead of using its cached item.
     */
    public static boolean bonusDirty = false;
    /**
     * Reward entries shown in the dialog opened by stage 4.
     */
    public FloatingLabel[] items;

    public LuckyScreen() {
        this.revealCount = 0;
        this.state = 0;
        this.panelWidth4 = 260;
        this.panelHeight4 = 215;
        // With the 260x215 panel, buttonSpacing is (215-25)/5+5 = 43, buttonY is panelY+58, and
        // centre is panelX+100, panelY+119.
        this.panelX = GameCanvas.centerX - this.panelWidth4 / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight4 / 2;
        this.centerX = this.panelX + 100;
        this.centerY = this.panelY + this.panelHeight4 / 2 + 12;
        this.buttonSpacing = (this.panelHeight4 - 25) / 5 + 5;
        this.buttonX = this.panelX + this.panelWidth4 - 40;
        this.buttonY = this.panelY + 15 + this.buttonSpacing;
        // Clearing the shared images makes loadImages reload every picture for each new screen.
        images = null;
        this.loadImages();
        this.closeButton = new MenuButton(GameTextResources.closeLabel, -1, this);
        this.playButton = new MenuButton("", 1, this);
        this.firstButton = new MenuButton("", 2, 1, this);
        this.secondButton = new MenuButton("", 2, 2, this);
        this.playButton.setFrame(this.buttonX, this.buttonY + this.buttonSpacing + 5, this.playSprite, "");
        this.firstButton.setFrame(this.buttonX, this.buttonY + (this.buttonSpacing << 1), this.firstSprite, "");
        this.secondButton.setFrame(this.buttonX, this.buttonY + this.buttonSpacing * 3, this.secondSprite, "");
        (this.widgets = new ObjectList()).add(this.playButton);
        this.widgets.add(this.firstButton);
        this.widgets.add(this.secondButton);
        this.widgets.add(this.closeButton);
        if (GameScreen2.touchEnabled) {
            int n;
            // Keeps the close button at least 9 pixels inside the right edge of the screen when
            // the panel would push it past.
            if ((n = this.panelX + this.panelWidth4 - 13) > GameCanvas.screenWidth - 9) {
                n = GameCanvas.screenWidth - 9;
            }
            this.closeButton.setFrame(n, this.panelY + 13, MenuPanel.fontLarge, "");
        } else {
            InterfaceRenderer.positionButton(this.closeButton, 2);
            this.rightButton = this.closeButton;
            // Without touch input, the first button starts out highlighted so the select key has a
            // target.
            this.selectedIndex = 1;
            this.firstButton.autoFrame = true;
        }
        this.checkBonusReady();
        this.items = null;
    }

    // Builds a table of the given length with 1 at each listed index and 0 elsewhere.
    private static int[] markTable(final int length, final int[] marked) {
        final int[] table = new int[length];
        for (int i = 0; i < marked.length; ++i) {
            table[marked[i]] = 1;
        }
        return table;
    }

    /**
     * Receives button actions by id: -1 returns to the parent screen, or to the main view when
     * there is none. 1 sends request 4. 2, the id shared by the first and second buttons, forwards
     * the second argument as the request byte.
     */
    public void onMouseMove(final int n, final int n2) {
        switch (n) {
            case -1: {
                if (this.parent != null) {
                    this.parent.enterFrom(this.parent.parent);
                    return;
                }
                GameScreen2.mainView.enter();
                return;
            }
            case 1: {
                PacketSender.getInstance().requestLucky((byte) 4);
                return;
            }
            case 2: {
                PacketSender.getInstance().requestLucky((byte) n2);
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void checkBonusReady() {
        for (int i = 0; i < AutoPlayer.inventory2.size(); ++i) {
            InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem) AutoPlayer.inventory2.get(i)).category == 4 && inventoryItem.itemCode == 0) {
                return;
            }
        }
    }

    public void layoutWheel() {
        // The first eight items sit on a radius-66 ring at 45-degree steps; later ones sit on an
        // inner radius-32 ring at 60-degree steps offset by 30 degrees. The /1000 treats the
        // cos/sin results as thousandths: item 0 gets x = centerX+66, and item 2 (90 degrees) gets
        // y = centerY+66. baseDamage and baseDefense hold the screen x and y here.
        for (int i = 0; i < LuckyScreen.wheelItems.size(); ++i) {
            final InventoryItem inventoryItem = (InventoryItem) LuckyScreen.wheelItems.get(i);
            if (i < 8) {
                inventoryItem.baseDamage = this.centerX + MathUtils.cos(MathUtils.normalizeAngle(i * 360 / 8)) * 66 / 1000;
                inventoryItem.baseDefense = this.centerY + MathUtils.sin(MathUtils.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            } else {
                inventoryItem.baseDamage = this.centerX + 1 + (MathUtils.cos(MathUtils.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
                inventoryItem.baseDefense = this.centerY + (MathUtils.sin(MathUtils.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
            }
        }
    }

    public void drawMenu(final Painter painter) {
        // The parent screen is painted first so this panel draws on top of it.
        if (this.parent != null) {
            this.parent.drawMenu(painter);
        }
        GameScreen2.resetTranslation(painter);
        if (!GameScreen2.smallScreen) {
            InterfaceRenderer.drawBannerBackground(painter, this.panelX, this.panelY, this.panelWidth4, this.panelHeight4);
        }
        this.drawWheel(painter);
        for (int i = 0; i < this.widgets.size(); ++i) {
            final MenuButton button = (MenuButton) this.widgets.get(i);
            button.drawAt(painter, button.anchorX, button.anchorY);
        }
        this.drawEffects(painter, 0);
    }

    public void drawWheel(final Painter painter) {
        // When the images are missing, it starts loading them and skips drawing for this frame.
        if (LuckyScreen.images == null) {
            this.loadImages();
            return;
        }
        painter.drawImage(LuckyScreen.images[5], this.buttonX, this.buttonY, 3);
        InterfaceRenderer.drawCenteredText(painter, new StringBuffer().append(this.getBonusValue()).toString(), this.buttonX, this.buttonY + 12, 2, 5);
        if (this.state == 3 && LuckyScreen.wheelItems != null) {
            // During the spin, shows the previous, current and next items in a vertical strip 14
            // pixels apart, wrapping the index by one step at either end of wheelItems.
            for (int i = -1; i < 2; ++i) {
                int n = this.wheelOffset + i;
                final int size = LuckyScreen.wheelItems.size();
                if (n < 0) {
                    n += size;
                } else if (n >= size) {
                    n -= size;
                }
                final InventoryItem inventoryItem;
                (inventoryItem = (InventoryItem) LuckyScreen.wheelItems.get(n)).drawItemDefault(painter, this.centerX, this.centerY - i * 14, 24, 0, (byte) 0);
            }
        }
        int n2 = 0;
        int n3 = 0;
        if (this.state == 3) {
            n2 = this.spinTableX[this.frameIndex];
            n3 = this.spinTableY[this.frameIndex];
        }
        // The left half of the rim comes from images[0], and the same region mirrored forms the
        // right half. The 0/1 value from spinTableX selects the 95-pixel column, and the value
        // from spinTableY selects the 99-pixel hub row.
        painter.drawRegion(LuckyScreen.images[0], n2 * 95, 0, 95, 190, 0, this.centerX - 94, this.centerY - 94, 0);
        painter.drawRegion(LuckyScreen.images[0], n2 * 95, 0, 95, 190, 2, this.centerX, this.centerY - 94, 0);
        painter.drawRegion(LuckyScreen.images[1], 0, n3 * 99, 99, 99, 0, this.centerX, this.centerY, 3);
        if (this.state == 1 || this.state == 0) {
            painter.drawRegion(LuckyScreen.images[3], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
        } else if (this.state == 2) {
            final int centerY = this.centerY;
            // For the first 23 ticks of stage 2, frameTable picks the centre frame row; after that
            // a two-layer still centre is drawn.
            if (this.stateTimer <= 23) {
                painter.drawRegion(LuckyScreen.images[2], 0, this.frameTable[this.frameIndex] * 33, 33, 33, 0, this.centerX, centerY, 3);
            } else {
                painter.drawRegion(LuckyScreen.images[4], 0, 33, 33, 33, 0, this.centerX, this.centerY + 1, 3);
                painter.drawRegion(LuckyScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
            }
        } else {
            painter.drawRegion(LuckyScreen.images[4], 0, 0, 33, 33, 0, this.centerX, this.centerY, 3);
        }
        if (this.state == 2 || this.state == 0 || this.state == 1) {
            for (int j = 0; j < LuckyScreen.wheelItems.size(); ++j) {
                final InventoryItem inventoryItem2 = (InventoryItem) LuckyScreen.wheelItems.get(j);
                // Items before revealCount are left out, so the ring empties as stage 2 counts up.
                if (j >= this.revealCount) {
                    inventoryItem2.drawItemDefault(painter, inventoryItem2.baseDamage, inventoryItem2.baseDefense, 24, 0, (byte) 0);
                }
            }
        }
    }

    public final void drawEffects(final Painter painter, final int n) {
        for (int i = 0; i < this.effects.size(); ++i) {
            Mover mover;
            // Movers with timeLeft of -2 or below are kept in the list but not painted.
            if ((mover = (Mover) this.effects.get(i)).timeLeft >= 0) {
                mover.paint(painter);
            } else if (mover.timeLeft == -1) {
                mover.paint(painter);
            }
        }
    }

    public void loadImages() {
        if (LuckyScreen.images == null) {
            LuckyScreen.images = new ImageLoader2[6];
            for (int i = 0; i < LuckyScreen.images.length; ++i) {
                LuckyScreen.images[i] = ImageLoader2.load(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
            }
        }
        if (this.playSprite == null) {
            // Buttons use 37x27 tiles for play and 40x42 tiles for the other two; these load once
            // per instance, while lucky0..lucky5 are shared.
            this.playSprite = new TiledSprite(ImageLoader2.load("/interface/lucky8.png"), 37, 27);
            this.firstSprite = new TiledSprite(ImageLoader2.load("/interface/lucky6.png"), 40, 42);
            this.secondSprite = new TiledSprite(ImageLoader2.load("/interface/lucky7.png"), 40, 42);
        }
    }

    public void onClose() {
        if (this.parent != null) {
            this.parent.onClose();
        }
        // Each effect moves one step, and any whose visible flag is then set is removed; the --i
        // keeps the next entry, which shifts into the same index, from being skipped.
        for (int i = 0; i < this.effects.size(); ++i) {
            Mover mover;
            (mover = (Mover) this.effects.get(i)).move();
            if (mover.visible) {
                this.effects.remove(mover);
                --i;
            }
        }
        // Each call is one animation tick, because the state machine is stepped here.
        this.updateState();
    }

    public void updateState() {
        ++this.stateTimer;
        if (this.state == 1) {
            // At tick 5 of stage 1, the fly-in effect leaves the chosen button and travels to just
            // above and left of the wheel centre.
            if (this.stateTimer == 5) {
                if (this.useSecondButton == 0) {
                    this.effects.add(GameScreen.createEffect((short) 78, 1, this.firstButton.anchorX, this.firstButton.anchorY, this.centerX - 5, this.centerY - 5));
                } else {
                    this.effects.add(GameScreen.createEffect((short) 78, 2, this.secondButton.anchorX, this.secondButton.anchorY, this.centerX - 5, this.centerY - 5));
                }
            }
            if (this.stateTimer == 33) {
                this.state = 2;
                // Stage 2 starts at -10, which gives a ten-tick pause before frames advance and
                // items disappear.
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameScreen.createEffect((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
            }
            if (this.stateTimer >= 100) {
                this.state = 2;
                this.stateTimer = -10;
                this.frameIndex = 0;
                this.effects.add(GameScreen.createEffect((short) 53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
                this.revealCount = 0;
                return;
            }
        } else if (this.state == 2) {
            // In stage 2, frameIndex climbs from tick 0 and stops at the last frameTable entry,
            // 37.
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            if (this.frameIndex >= this.frameTable.length) {
                this.frameIndex = this.frameTable.length - 1;
            }
            // At tick 30 the state switches before the reveal count below is checked, so ticks
            // 0..29 are the only counting ticks.
            if (this.stateTimer >= 30) {
                this.state = 3;
                this.stateTimer = -5;
                this.frameIndex = 0;
            }
            if (this.stateTimer >= 0) {
                // Hiding speeds up: ticks 0 and 5 add 2, ticks 6, 9, 12 and 15 add 4, and even
                // ticks 16..28 add 7, so at most 13 items are hidden.
                final int revealCount = this.revealCount;
                if (this.stateTimer < 6) {
                    if (this.stateTimer % 5 == 0) {
                        ++this.revealCount;
                    }
                } else if (this.stateTimer < 16) {
                    if (this.stateTimer % 3 == 0) {
                        ++this.revealCount;
                    }
                } else if (this.stateTimer % 2 == 0) {
                    ++this.revealCount;
                }
                if (this.revealCount != revealCount) {
                    return;
                }
            }
        } else if (this.state == 3) {
            // The strip steps on every other global frame tick, so its speed is independent of
            // stateTimer and wraps to 0 at the end of wheelItems.
            if (GameScreen2.frameTick % 2 == 0) {
                ++this.wheelOffset;
            }
            if (LuckyScreen.wheelItems != null && this.wheelOffset >= LuckyScreen.wheelItems.size()) {
                this.wheelOffset = 0;
            }
            if (this.stateTimer >= 0) {
                ++this.frameIndex;
            }
            // The spin clamp uses spinTableX's length (139) for both tables; the stage ends at
            // tick 100, so the highest frame used is 100.
            if (this.frameIndex >= this.spinTableX.length) {
                this.frameIndex = this.spinTableX.length - 1;
            }
            if (this.stateTimer >= 100) {
                this.state = 4;
                this.stateTimer = 0;
                return;
            }
        } else if (this.state == 4) {
            this.revealCount = 0;
            // The ≥5 check runs before the ==1 check; entering stage 4 at 0, tick 1 opens the
            // reward dialog and tick 5 returns to idle.
            if (this.stateTimer >= 5) {
                this.state = 0;
                this.stateTimer = 0;
            }
            if (this.stateTimer == 1) {
                final ItemDialog itemDialog;
                (itemDialog = new ItemDialog()).open((byte) 20, GameTextResources.rewardTitle, "", this.items, (short) (-1));
                GameScreen2.setOverlay(itemDialog);
            }
        }
    }

    public final void handleHotkeys() {
        boolean b = false;
        // Up and down move the highlight among indexes 0..2 only, so the close button, index 3,
        // can't be selected by keys.
        if (GameScreen2.isActionHeld(1)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            GameScreen2.releaseAction(1);
            b = true;
        } else if (GameScreen2.isActionHeld(3)) {
            if (this.selectedIndex < 2) {
                ++this.selectedIndex;
            }
            GameScreen2.releaseAction(3);
            b = true;
        }
        if (GameScreen2.keyPressed[5] && this.selectedIndex != -1) {
            GameScreen2.clearPressedKey(5);
            // Like a tap, the key works only while idle; DiceBetPanel takes taps in every state.
            if (this.state == 0 || this instanceof DiceBetPanel) {
                ((MenuButton) this.widgets.get(this.selectedIndex)).fireClick();
            }
        }
        // Highlight flags are rewritten only after a move, and only the selected button keeps
        // autoFrame.
        if (b) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final MenuButton menuButton;
                if (i == this.selectedIndex) {
                    (menuButton = (MenuButton) this.widgets.get(i)).autoFrame = true;
                } else {
                    (menuButton = (MenuButton) this.widgets.get(i)).autoFrame = false;
                }
            }
        }
        super.handleHotkeys();
    }

    public void handleClicks() {
        // A pending click is passed to the ClanBadgeScreen instance while its potionRunning flag
        // is set, even during the animation.
        if (GameScreen2.clickPending && ClanBadgeScreen.potionRunning) {
            ClanBadgeScreen.instance8.onTouch();
        }
        // Outside the idle state, button input and the base click handling are both skipped, so
        // the spin can't be interrupted by taps.
        if (this.state != 0) {
            return;
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((MenuButton) this.widgets.get(i)).updateInput();
            }
        }
        super.handleClicks();
    }

    public int getBonusValue() {
        // Caches the first category-4 item with code 232 from inventory2 and returns its
        // stackCount, or 0 when none exists. If none is found, bonusDirty stays set and the search
        // repeats on each call.
        if (this.bonusItem == null || LuckyScreen.bonusDirty) {
            for (int i = 0; i < AutoPlayer.inventory2.size(); ++i) {
                final InventoryItem inventoryItem;
                if ((inventoryItem = (InventoryItem) AutoPlayer.inventory2.get(i)).category == 4 && inventoryItem.itemCode == 232) {
                    this.bonusItem = inventoryItem;
                    LuckyScreen.bonusDirty = false;
                    break;
                }
            }
        }
        if (this.bonusItem != null) {
            return this.bonusItem.stackCount;
        }
        return 0;
    }

    public final void setItems(final FloatingLabel[] array) {
        new StringBuffer("itemLucky ").append(array.length).toString();
        this.items = null;
        // The array reference is kept as given and read when stage 4 opens the reward dialog.
        this.items = array;
    }

    public final void addEffect(final String s, final int n, final int n2, final byte b, final TiledSprite tiledSprite, final int n3) {
        final ChatMessage mover = new ChatMessage(s, n, n2, b, tiledSprite, n3);
        final int nullSlot;
        // A ChatMessage is appended when findFreeSlot returns the list size; otherwise it
        // overwrites the returned slot in place.
        if ((nullSlot = GameScreen.findFreeSlot(this.effects)) == this.effects.size()) {
            this.effects.add(mover);
            return;
        }
        this.effects.set(mover, nullSlot);
    }
}
