/*
 * Runs an item upgrade screen. The player's inventory fills a scrollable grid on the left of a
 * centered panel. The slots on the right sit either on a ring around a center slot or in columns
 * of three plus one output slot, chosen by the constructor's type byte and count. Keys and taps
 * move a selection through the grid, and button ids land in onMouseMove, which sends the matching
 * PacketSender command for the selected item or for slot 0. Slot contents, recipes, costs and the
 * auto-repeat flags are static, so all instances share one copy. While phase is nonzero, each
 * onClose call runs updatePhase, which flies slot items into the target as effect movers, sends
 * the follow-up command after a pause and, for types 5 and 15, rearms a timed round that onClose
 * fires once its delay has passed.
 */
package unnamed;

/**
 * The type byte set by the second constructor picks the slot layout, the button ids, the cost
 * readout and which branches of the update and drawing code run; types 5, 15, 18, 20, 21 and 22
 * have their own paths here.
 */
public class ScreenUpgrade extends GameScreen3 {

    /**
     * Panel size in pixels, starting at 290 by 185 and shrunk by the constructor to fit the screen
     * and leave room for two footers.
     */
    public int panelWidth3;
    public int panelHeight3;
    /**
     * Side of one grid cell and one slot box: 24 pixels, or 28 when touch input is on. The grid
     * width is rounded down to a multiple of it.
     */
    public int cellSize;
    public int panelX;
    public int panelY;
    public int padding;
    /**
     * Index into inventory of the highlighted grid cell; -1 means nothing is selected, as set for
     * type 22 and by a tap on an empty cell.
     */
    public int selectedIndex;
    public int gridX;
    public int gridY;
    public int gridWidth;
    public int gridHeight;
    /**
     * Cells per grid row, gridWidth / cellSize; every index-to-cell conversion divides and takes
     * the remainder by it.
     */
    public int columns;
    private int popupX;
    private int popupY;
    /**
     * One [x, y] pair per slot, giving the top-left corner of its box; layoutSlots sizes the
     * static slots array to match, and the drawing and animation code index both arrays with the
     * same slot number.
     */
    public int[][] slotPositions;
    /**
     * True while the item popup for selectedItem is shown; onClose sets it after the grid has been
     * still long enough, and any scroll or new selection clears it.
     */
    public boolean showInfo;
    public SpringScroller gridScroll;
    /**
     * Buttons drawn and polled on touch screens; setWidgets rebuilds it whenever the selection
     * changes.
     */
    public ObjectList widgets;
    public InventoryItem selectedItem;
    public MenuButton primaryButton;
    public MenuButton backButton;
    public MenuButton confirmButton;
    public MenuButton extraButton2;
    private MenuButton listButton;
    public MenuButton helpButton;
    /**
     * Shared slot contents, one entry per slot position; entry 0 is the item being upgraded,
     * except for type 20, where the last entry is the output. A null entry is an empty slot.
     */
    public static InventoryItem[] slots;
    /**
     * Recipe tables indexed by the level of the item in slot 0; fillRecipeSlots reads the entries
     * of the chosen table.
     */
    public static EntryTable[] recipes;
    public ObjectList effects;
    public String title;
    public String message;
    /**
     * Animation state: 0 means idle and shows the grid. updatePhase moves 1 or 2 to 3 and then
     * back to 0; updateAnimation moves 1 or 3 to 2, and 2 or 4 back to 0.
     */
    public int phase;
    public int phaseTimer;
    /**
     * Nonzero hides the selection rectangle in drawGrid.
     */
    public int cursorHidden;
    public int labelX;
    public byte type;
    /**
     * Per-level cost table, indexed by slots[0].level; drawUpgradeInfo shows an entry divided by
     * 10 as a percentage, so 450 reads as 45%.
     */
    public static short[] upgradeCosts;
    public static short[] upgradeValues;
    public static byte currentType;
    public TiledSprite effectSprite;
    public static ScreenUpgrade instance;
    /**
     * Chooses which grid items drawGrid covers with the equipment overlay; 0 covers none, and
     * modes 1 to 5 each test category and item code differently.
     */
    public byte filterMode;
    private PopupDialog inputDialog;
    /**
     * Items shown in the grid, in draw order; the second constructor points it at
     * AutoPlayer.inventory2 itself, so it is the same list object and not a copy.
     */
    public ObjectList inventory;
    public int autoLabelX;
    public int autoLabelY;
    public int autoLabelWidth;
    public int autoLabelHeight;
    /**
     * Items replayed by the type 15 side run; onClose reads entries 0 to 3, with 0 as the main
     * item and 1 to 3 as materials, and resetSide replaces the whole array.
     */
    public static InventoryItem[] pendingItems;
    public static boolean autoEnabled;
    public static boolean autoLocked;
    public static boolean autoPending;
    public long lastTick;
    public String subtitle;
    private int toggleX;
    private int toggleY;
    private int toggleWidth;
    private int toggleHeight;
    /**
     * Auto-repeat state for type 5: autoOn is the player's toggle, autoRunning means a round is
     * waiting for its delay, autoStopOnEnd ends the run at the next phase end, and autoCommand is
     * the byte sent with each round (-1 for none).
     */
    public static boolean autoOn;
    private static boolean autoRunning;
    public static boolean autoStopOnEnd;
    private long autoStartTime;
    public static byte autoCommand;
    /**
     * Same roles as the auto flags, for the type 15 side run; the two runs share autoCommand.
     */
    public static boolean sideOn;
    private static boolean sideRunning;
    public static boolean sideStopOnEnd;
    private long sideStartTime;
    /**
     * Divisor for the second percentage in the default cost readout, so a cost of 450 with divisor
     * 30 gives "45% + 15%".
     */
    public static int costDivisor;
    /**
     * Chance shown for types 15 and 18, recomputed by refreshSelection from maxPoints and the slot
     * contents.
     */
    private static int successChance;
    public int spent;
    public int extraCount;
    public ImageLoader2 hoaVanImage;
    public ImageLoader2 tronImage;
    /**
     * pulseFrame counts up while a pulse runs and picks the frame of the effect sprite shown in
     * place of the grid during an animation; pulseLength is where the count stops.
     */
    public int pulseFrame;
    private int pulseLength;
    private boolean pulsing;
    private byte idleCounter;
    /**
     * Next slot index the feed animation looks at; 1 after a reset, since slot 0 is the target,
     * and 0 after setSlots and after a type 20 round.
     */
    public int nextSlot;
    /**
     * Tick count at which the current animation step may end; 0 tells updateAnimation that its
     * first step has not run yet.
     */
    public int phaseEnd;
    public static int bonusPercent;
    public int maxPoints;
    public static int valueA;
    public static int valueB;
    public static int valueC;

/**
 * Sets only defaults: the layout numbers stay 0, and slotPositions, gridScroll and the buttons
 * stay null, while drawSlots, drawGrid, handleClicks and onClose read them.
 */
public ScreenUpgrade() {
        this.selectedIndex = 0;
        this.widgets = new ObjectList();
        this.effects = new ObjectList("ScreenUpgrade.vecEff");
        this.title = "";
        this.message = "";
        this.phase = 0;
        this.phaseTimer = 0;
        this.cursorHidden = 0;
        this.filterMode = 0;
        this.inventory = new ObjectList();
        this.autoLabelX = 0;
        this.autoLabelY = 0;
        this.autoLabelWidth = 0;
        this.autoLabelHeight = 0;
        this.subtitle = "";
        this.toggleX = 0;
        this.toggleY = 0;
        this.toggleWidth = 0;
        this.toggleHeight = 0;
        this.spent = 0;
        this.extraCount = 0;
        this.pulseFrame = 0;
        this.pulseLength = 0;
        this.pulsing = false;
        this.idleCounter = 0;
        // Starts at 1 because slot 0 is the target that the other slots fly into.
        this.nextSlot = 1;
        this.maxPoints = 0;
    }
    
/**
 * b is the screen type and n picks the slot layout through layoutSlots: a negative n gives the
 * ring, and n >= 0 gives n input slots in columns plus one output slot.
 */
public ScreenUpgrade(final byte b, final int n) {
        this.selectedIndex = 0;
        this.widgets = new ObjectList();
        this.effects = new ObjectList("ScreenUpgrade.vecEff");
        this.title = "";
        this.message = "";
        this.phase = 0;
        this.phaseTimer = 0;
        this.cursorHidden = 0;
        this.filterMode = 0;
        this.inventory = new ObjectList();
        this.autoLabelX = 0;
        this.autoLabelY = 0;
        this.autoLabelWidth = 0;
        this.autoLabelHeight = 0;
        this.subtitle = "";
        this.toggleX = 0;
        this.toggleY = 0;
        this.toggleWidth = 0;
        this.toggleHeight = 0;
        this.spent = 0;
        this.extraCount = 0;
        this.pulseFrame = 0;
        this.pulseLength = 0;
        this.pulsing = false;
        this.idleCounter = 0;
        this.nextSlot = 1;
        this.maxPoints = 0;
        this.type = b;
        this.inventory = AutoPlayer.inventory2;
        // Stored in the static field as well, so the current type can be read without a reference
        // to this screen.
        currentType = this.type;
        this.phase = 0;
        this.padding = 10;
        this.panelWidth3 = 290;
        this.panelHeight3 = 185;
        this.cellSize = 24;
        if (GameScreen2.touchEnabled) {
            this.cellSize = 28;
        }
        // Shrinks the panel to the screen, keeping two footer heights (footerHeight << 1) free
        // vertically.
        if (this.panelWidth3 > GameCanvas.screenWidth) {
            this.panelWidth3 = GameCanvas.screenWidth;
        }
        if (this.panelHeight3 > GameCanvas.screenHeight - (GameScreen2.footerHeight << 1)) {
            this.panelHeight3 = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
        }
        this.panelX = GameCanvas.centerX - this.panelWidth3 / 2;
        // Centers the panel and nudges it down 5 pixels, leaving room for the title band that
        // drawFrame paints 17 pixels above panelY.
        this.panelY = GameCanvas.centerY - this.panelHeight3 / 2 + 5;
        this.gridWidth = this.panelWidth3 / 2;
        // Rounds the grid width down to whole cells: half of 290 is 145, and 145 % 24 = 1 gives
        // 144 and 6 columns; with 28-pixel cells, 145 % 28 = 5 gives 140 and 5 columns.
        this.gridWidth -= this.gridWidth % this.cellSize;
        // Grid height is the panel height less three paddings and 5 pixels, so 185 gives 150.
        this.gridHeight = this.panelHeight3 - this.padding * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        // Centers the grid on the left quarter of the panel and moves it 15 pixels right.
        this.gridX = this.panelX + this.panelWidth3 / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.panelY + this.panelHeight3 / 2 - this.gridHeight / 2;
        // The scroll limit is the pixel height of all rows less the visible height. With 60 items,
        // 6 columns and 24-pixel cells, (59 / 6) * 24 + 24 - 150 = 90 pixels. With few items the
        // value goes negative.
        this.gridScroll = new SpringScroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, 0, 0, (AutoPlayer.itemCount - 1) / this.columns * this.cellSize + this.cellSize - this.gridHeight, true);
        // The ids given to the buttons (-1, 2, 3) match the cases of onMouseMove.
        this.backButton = new MenuButton(GameTextResources.backLabel, -1, this);
        this.listButton = new MenuButton(GameTextResources.listButtonText, 2, this);
        this.helpButton = new MenuButton(GameTextResources.helpLabel, 3, this);
        if (GameScreen2.touchEnabled) {
            this.backButton.setFrame(this.panelX + this.panelWidth3 / 2 + 60, this.panelY - 15 + 10 + 8, MenuPanel.fontLarge, "");
            this.widgets.add(this.backButton);
            // Types 18 and 22 get no list button; types 6 and 21 position it but leave it out of
            // the drawn widgets.
            if (b != 18 && b != 22) {
                InterfaceRenderer.positionButton(this.listButton, 2);
                if(b != 6 && b!= 21) {
                	this.widgets.add(this.listButton);
                }
                if (GameScreen2.canShowTouchUi()) {
                    // confirmButton is still null here because layoutSlots creates it below; the
                    // check after layoutSlots fills secondaryMiddleButton once it exists.
                    secondaryRightButton = this.backButton;
                    secondaryMiddleButton = this.confirmButton;
                }
            }
            else if (GameScreen2.canShowTouchUi()) {
                secondaryRightButton = this.backButton;
                secondaryMiddleButton = this.confirmButton;
            }
        }
        else {
            this.backButton.text = String.valueOf(GameTextResources.backLabel) + " " + GameTextResources.backLabelWord;
            // Keypad devices get the help and confirm buttons as soft keys instead of touch
            // widgets.
            rightButton = this.helpButton;
            leftButton = this.confirmButton;
        }
        // Left edge of the text drawn by drawUpgradeInfo, 4 pixels right of the grid.
        this.labelX = this.gridX + this.gridWidth + 4;
        // Creates slotPositions, the static slots array, the title and the primary and confirm
        // buttons, so it must run before anything reads those.
        this.layoutSlots(b, n);
        if (GameScreen2.touchEnabled && GameScreen2.canShowTouchUi() && secondaryMiddleButton == null) {
            secondaryMiddleButton = this.confirmButton;
        }
        // Type 20 only changes the label of the confirm button that layoutSlots made.
        if(b == 20) {
        	this.confirmButton.text = GameTextResources.confirmTextAlt;
        }
    }
    
    /**
     * Writes only the shared GameScreen2.baseY; phase and the other fields of this screen are left
     * as they are.
     */
    public final void setPhaseTwo() {
        GameScreen2.baseY = 2;
    }
    
    /**
     * Builds the slot layout and the static slots array, then selects the first grid cell unless
     * type 22 cleared the selection.
     */
    public void layoutSlots(final byte b, final int n) {
        // n2 is the ring center's x in the area right of the grid. With a 290 panel, padding 10
        // and a 144 grid, that area is 290 - 30 - 144 = 116 wide, so n2 = panelX + 144 + 58 + 10 =
        // panelX + 212.
        final int n2 = this.panelX + this.gridWidth + (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 2 + 10;
        int n3 = this.panelY + this.panelHeight3 / 2 - this.cellSize / 2 - 10;
        if (n < 0) {
            // n4 is the angle in degrees of the first ring slot; n5 is the ring radius, half the
            // right area less 20 and at least one cell (58 - 20 = 38 in the example above).
            int n4 = 270;
            int n5;
            if ((n5 = (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
                n5 = this.cellSize;
            }
            this.title = GameTextResources.upgradeLabel;
            // The default ring has 5 slots, the center and 4 around it; types 15 and 22 use 6 and
            // type 18 uses 7, and those three move the ring down by a quarter cell.
            this.slotPositions = ArrayUtil.newIntGrid(5, 2);
            if (b == 15) {
                this.slotPositions = ArrayUtil.newIntGrid(6, 2);
                n3 += this.cellSize / 4;
                this.title = GameTextResources.titleForType15;
            }
            if (b == 18) {
                this.slotPositions = ArrayUtil.newIntGrid(7, 2);
                n3 += this.cellSize / 4;
                this.title = GameTextResources.titleForType18;
            }
            if (b == 22) {
                this.slotPositions = ArrayUtil.newIntGrid(6, 2);
                n3 += this.cellSize / 4;
                this.title = GameTextResources.titleForType22;
                this.filterMode = (byte)1;
                this.selectedIndex = -1;
            }
            this.slotPositions[0][0] = n2;
            this.slotPositions[0][1] = n3;
            if (b == 22) {
                n4 = 180;
            }
            // Places slots 1 onward on the circle, stepping 360 / (slots - 1) degrees: 90 for 5
            // slots, 72 for 6, 60 for 7. The sin and cos results are divided by 1000, so they are
            // treated as thousandths.
            for (int i = 1; i < this.slotPositions.length; ++i) {
                // Types 18 and 22 swap sin and cos, and type 22 starts at 180 instead of 270, so
                // their rings run in a different order and orientation from the others.
                if (b != 18 && b != 22) {
                    this.slotPositions[i][0] = n2 + MathUtils.cos(MathUtils.normalizeAngle(n4)) * n5 / 1000;
                    this.slotPositions[i][1] = n3 + MathUtils.sin(MathUtils.normalizeAngle(n4)) * n5 / 1000;
                }
                else {
                    this.slotPositions[i][0] = n2 + MathUtils.sin(MathUtils.normalizeAngle(n4)) * n5 / 1000;
                    this.slotPositions[i][1] = n3 + MathUtils.cos(MathUtils.normalizeAngle(n4)) * n5 / 1000;
                }
                // The angle is not wrapped here: with 5 slots it runs 270, 360, 450, 540, and
                // normalizeAngle brings each value back into range before sin and cos.
                n4 += 360 / (this.slotPositions.length - 1);
            }
            // Each type gets its own button ids, 0/1 by default, 4/5 for type 15, 11/12 for type
            // 18 and 13/14 for type 22, so onMouseMove can send that type's command family. The
            // later assignments replace the default pair.
            this.primaryButton = new MenuButton(GameTextResources.primaryText, 0, this);
            this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 1, this);
            if (b == 15) {
                this.primaryButton = new MenuButton(GameTextResources.primaryText, 4, this);
                this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 5, this);
            }
            if (b == 18) {
                this.primaryButton = new MenuButton(GameTextResources.primaryText, 11, this);
                this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 12, this);
            }
            if (b == 22) {
                this.primaryButton = new MenuButton(GameTextResources.primaryText, 13, this);
                this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 14, this);
            }
            if (b != 18 && b != 22 && GameScreen2.touchEnabled) {
                // On touch screens (except types 18 and 22), the confirm button sits under the
                // center slot near the bottom edge of the panel.
                this.confirmButton.setFrame(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight3 - MenuButton.defaultHeight / 2 - 10, null, this.confirmButton.text);
                this.widgets.add(this.confirmButton);
            }
            if (!GameScreen2.touchEnabled) {
                rightButton = this.helpButton;
                leftButton = this.confirmButton;
            }
        }
        else {
            // Column layout: n6 is the x of the first column, a sixth of the right area in from
            // the grid, and n7 is the y of the panel's middle row.
            final int n6 = this.panelX + this.gridWidth + (this.panelWidth3 - this.padding * 3 - this.gridWidth) / 6 + 5;
            final int n7 = this.panelY + this.panelHeight3 / 2 - this.cellSize / 2 - 5;
            // n + 1 slots: n inputs filled column by column, three per column, and a last output
            // slot.
            this.slotPositions = ArrayUtil.newIntGrid(n + 1, 2);
            // n9 is the y of the first row. For n <= 3 a single column is centered: n = 3 with
            // 24-pixel cells (pitch 30) gives n7 - 30, so the rows are at n7 - 30, n7 and n7 + 30.
            // For n > 3 the first row is always one pitch above n7.
            final int n8 = n % 2;
            int n9;
            if (n <= 3) {
                if (n8 == 0) {
                    n9 = this.panelY + this.panelHeight3 / 2 - 5 - n / 2 * (this.cellSize + this.cellSize / 4);
                }
                else {
                    n9 = n7 - n / 2 * (this.cellSize + this.cellSize / 4);
                }
            }
            else {
                n9 = n7 - (this.cellSize + this.cellSize / 4);
            }
            for (int j = 0; j < this.slotPositions.length; ++j) {
                // j / 3 picks the column and j % 3 the row, both spaced one cell plus a quarter
                // cell apart.
                this.slotPositions[j][0] = n6 + j / 3 * (this.cellSize + this.cellSize / 4);
                this.slotPositions[j][1] = n9 + j % 3 * (this.cellSize + this.cellSize / 4);
                // The last slot is then moved to four sixths of the right area from n6 and onto
                // the middle row, apart from the input columns.
                if (j == this.slotPositions.length - 1) {
                    this.slotPositions[this.slotPositions.length - 1][0] = n6 + ((this.panelWidth3 - this.padding * 3 - this.gridWidth) / 6 << 2);
                    this.slotPositions[this.slotPositions.length - 1][1] = n7;
                }
            }
            // Id 10 sends the slot action for the item in the last slot.
            this.confirmButton = new MenuButton(GameTextResources.confirmLabel, 10, this);
            leftButton = this.confirmButton;
        }
        // Replaces the shared slot array with an empty one of matching length, dropping what any
        // earlier screen had placed.
        slots = new InventoryItem[this.slotPositions.length];
        // Type 22 set selectedIndex to -1 above, so it opens with no selection and no item
        // buttons.
        if (this.selectedIndex >= 0) {
            this.selectSlot();
        }
    }
    
    /**
     * Runs the command for a button id. The bonusPercent parameter hides the static field of the
     * same name; it is only passed on as a byte argument, and the static value is not changed.
     */
    public void onMouseMove(final int index, final int bonusPercent) {
        new StringBuffer("V\u00e0o commandPointer trong ScreenUp:").append(index).toString();
    	switch(index) {
    	// Id -1 means back. The auto run is reset when auto is enabled, then the screen returns
    	// to its parent (entered from that parent's own parent) or re-enters the current screen.
    	case -1:
    		if (ScreenUpgrade.autoEnabled) {
                ScreenUpgrade.resetAuto();
            }
            if (this.parent != null) {
                this.parent.enterFrom(this.parent.parent);
            }
            else {
                GameScreen2.mainView.enter();
            }
    		break;
    	// Id 0, the default type's primary button: category 3 items send command 4, and category 7
    	// items send 5 when locked or 6 when flagA is 3. Other items send nothing.
    	case 0:
    		if (this.selectedItem != null) {
                if (this.selectedItem.category == 3) {
                    PacketSender.getInstance().sendCommand((byte)4, this.selectedItem.itemCode, (byte)0);
    				return;
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.isLocked()) {
                    PacketSender.getInstance().sendCommand((byte)5, this.selectedItem.itemCode, (byte)bonusPercent);
                    return;
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.flagA == 3) {
                    PacketSender.getInstance().sendCommand((byte)6, this.selectedItem.itemCode, (byte)bonusPercent);
                    return;
                }
            }
    		break;
    	// Id 1 (confirm) needs an item in slot 0 and otherwise only shows a notice.
    	case 1:
    		if (ScreenUpgrade.slots[0] == null) {
                GameScreen2.showNotice(GameTextResources.noItemMessage);
                return;
            }
            PacketSender.getInstance().sendCommand((byte)1, ScreenUpgrade.slots[0].itemCode, (byte)0);
    		break;
    	case 2:
    		PacketSender.getInstance().sendCommand((byte)8, (short)0, (byte)0);
    		break;
    	// Id 3 opens a menu holding the list and back buttons under the help title.
    	case 3:
    		final ObjectList list = new ObjectList();
            list.add(this.listButton);
            list.add(this.backButton);
            GameScreen2.customScene.open(list, 2, GameTextResources.helpLabel);
    		break;
    	// Id 4, type 15's primary button, uses sendAction with a fourth byte. For a flagA 3 item
    	// with a nonzero argument it opens a number prompt whose button carries id 6 instead of
    	// sending at once.
    	case 4:
    		if (this.selectedItem != null) {
                if (this.selectedItem.category == 3) {
                    PacketSender.getInstance().sendAction((byte)4, this.selectedItem.itemCode, (byte)0, (byte)0);
    				return;
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.isLocked()) {
                    PacketSender.getInstance().sendAction((byte)5, this.selectedItem.itemCode, (byte)bonusPercent, (byte)1);
                    return;
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.flagA == 3) {
                    if (bonusPercent == 0) {
                        PacketSender.getInstance().sendAction((byte)6, this.selectedItem.itemCode, (byte)0, (byte)0);
                        return;
                    }
                    this.inputDialog = new PopupDialog();
                    final MenuButton menuButton = new MenuButton(GameTextResources.primaryText, 6, this);
                    this.inputDialog.openInput(GameTextResources.inputPrompt, menuButton, false, this.selectedItem.displayName);
                    GameScreen2.setOverlay(this.inputDialog);
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.flagA == 7) {
                    PacketSender.getInstance().sendAction((byte)14, this.selectedItem.itemCode, (byte)bonusPercent, (byte)1);
                    return;
                }
            }
    		break;
        case 5:
    		if (ScreenUpgrade.slots[0] == null) {
                GameScreen2.showNotice(GameTextResources.noItemMessage);
                return;
            }
            PacketSender.getInstance().sendAction((byte)1, ScreenUpgrade.slots[0].itemCode, (byte)0, (byte)0);
    		break;
        // Id 6 reads the prompt opened by id 4. Text that does not parse, or a negative number,
        // becomes 1. The value is cast to a byte, so 300 is sent as 44. The overlay closes even
        // when no item is selected.
        case 6:
            if (this.selectedItem != null) {
                int n2;
                try {
                    final int n = Integer.parseInt(this.inputDialog.inputField.getText());
                    if (n < 0) {
                        n2 = 1;
                    }
                    else {
                        n2 = n;
                    }
                }
                catch (Exception ex) {
                    n2 = 1;
                }
                PacketSender.getInstance().sendAction((byte)6, this.selectedItem.itemCode, (byte)1, (byte)n2);
            }
            GameScreen2.closeOverlay();
            break;
        // Ids 7 and 8 are the type 18 versions of id 6, coming from prompts opened by id 11; they
        // send commands 5 and 6 with the parsed count.
        case 7:
            if (this.selectedItem != null) {
                int n4;
                try {
                    final int n3 = Integer.parseInt(this.inputDialog.inputField.getText());
                    if (n3 < 0) {
                        n4 = 1;
                    }
                    else {
                        n4 = n3;
                    }
                }
                catch (Exception ex2) {
                    n4 = 1;
                }
                PacketSender.getInstance().sendCommand((byte)5, this.selectedItem.itemCode, (byte)1, (byte)n4);
            }
            GameScreen2.closeOverlay();
            break;
        case 8:
            if (this.selectedItem != null) {
                int n6;
                try {
                    final int n5 = Integer.parseInt(this.inputDialog.inputField.getText());
                    if (n5 < 0) {
                        n6 = 1;
                    }
                    else {
                        n6 = n5;
                    }
                }
                catch (Exception ex3) {
                    n6 = 1;
                }
                PacketSender.getInstance().sendCommand((byte)6, this.selectedItem.itemCode, (byte)1, (byte)n6);
            }
            GameScreen2.closeOverlay();
            break;
        // Id 10 expects an item in the last slot, since it reads that slot's code and category
        // without a null check.
        case 10:
            PacketSender.getInstance().sendSlotAction((byte)20, ScreenUpgrade.slots[ScreenUpgrade.slots.length - 1].itemCode, ScreenUpgrade.slots[ScreenUpgrade.slots.length - 1].category, (short)0);
            break;
        // Id 11, type 18's primary button: for locked or flagA 3 category 7 items, a nonzero
        // argument opens a count prompt (ids 7 and 8), while 0 sends command 5 or 6 with count 0.
        case 11:
            if (this.selectedItem != null) {
                if (this.selectedItem.category == 3) {
                    PacketSender.getInstance().sendCommand((byte)4, this.selectedItem.itemCode, (byte)0, (byte)0);
                    return;
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.isLocked()) {
                    if (bonusPercent == 0) {
                        PacketSender.getInstance().sendCommand((byte)5, this.selectedItem.itemCode, (byte)0, (byte)0);
                        return;
                    }
                    this.inputDialog = new PopupDialog();
                    final MenuButton menuButton2 = new MenuButton(GameTextResources.primaryText, 7, this);
                    this.inputDialog.openInput(GameTextResources.inputPrompt, menuButton2, false, this.selectedItem.displayName);
                    GameScreen2.setOverlay(this.inputDialog);
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.flagA == 3) {
                    if (bonusPercent == 0) {
                        PacketSender.getInstance().sendCommand((byte)6, this.selectedItem.itemCode, (byte)0, (byte)0);
                        return;
                    }
                    this.inputDialog = new PopupDialog();
                    final MenuButton menuButton3 = new MenuButton(GameTextResources.primaryText, 8, this);
                    this.inputDialog.openInput(GameTextResources.inputPrompt, menuButton3, false, this.selectedItem.displayName);
                    GameScreen2.setOverlay(this.inputDialog);
                }
                else if (this.selectedItem.category == 7 && this.selectedItem.flagA == 7) {
                    PacketSender.getInstance().sendCommand((byte)14, this.selectedItem.itemCode, (byte)bonusPercent, (byte)1);
                    return;
                }
            }
            break;
        case 12:
            if (ScreenUpgrade.slots[0] == null) {
                GameScreen2.showNotice(GameTextResources.noItemMessage);
                return;
            }
            PacketSender.getInstance().sendCommand((byte)1, ScreenUpgrade.slots[0].itemCode, (byte)0, (byte)0);
            break;
        default:
            break;
    }
    }
    
    /**
     * Paints the parent screen first, so this panel overlays it. Then come the panel frame, the
     * grid or animation, the effects in two layers, the slots, the cost text, the touch buttons,
     * the item popup, the base class layer and the tab bar.
     */
    public void drawMenu(final Painter painter) {
        if (this.parent != null) {
            this.parent.drawMenu(painter);
        }
        GameScreen2.resetTranslation(painter);
        this.drawFrame(painter);
        // The grid is only shown while idle; during an animation an effect sprite takes its place,
        // except for type 22, which shows neither.
        if (this.phase == 0) {
            this.drawGrid(painter);
        }
        else if (type != 22){
            if (this.effectSprite == null) {
                // Loaded on first use and kept, cut into 58 by 50 frames; pulseFrame modulo the
                // frame count picks the frame.
                this.effectSprite = new TiledSprite(ImageLoader2.load("/interface/effupgrade.png"), 58, 50);
            }
            this.effectSprite.drawFrame(this.pulseFrame % this.effectSprite.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, painter);
        }
        GameScreen2.resetTranslation(painter);
        GameHud.drawNameplate(painter, -GameHud.buttonBaseX + 8, -GameHud.buttonBaseY + 3);
        // With -1 only movers whose timeLeft is -1 are painted, under the slots; the pass with 0
        // below paints every mover, so those movers are painted again on top.
        this.drawEffects(painter, -1);
        this.drawForeground(painter);
        this.drawSlots(painter);
        this.drawUpgradeInfo(painter);
        if (this.widgets != null && GameScreen2.touchEnabled) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                final MenuButton menuButton = (MenuButton)this.widgets.get(i);
                menuButton.drawAt(painter, menuButton.anchorX, menuButton.anchorY);
            }
        }
        // The popup only appears while idle, so it never covers the animation.
        if (this.showInfo && this.phase == 0 && this.selectedItem != null) {
            MenuPanel.drawEntryRow(painter, this.selectedItem, null, (byte)0, this.popupX, this.popupY, this.selectedItem.panelWidth, this.selectedItem.panelHeight, false, null, 0);
        }
        super.drawMenu(painter);
        GameHud.drawTabBar(painter, GameCanvas.centerX - GameHud.barWidth / 2, 0 + GameScreen.screenOffset, true, 0);
        this.drawExtras(painter);
        this.drawEffects(painter, 0);
        // The world under the screen drew the message lines first; they come again over the screen.
        GameHud.drawMessages(painter);
    }
    
    /**
     * Draws the percentage and cost readout to the right of the grid. Types 20 and 18 also draw a
     * box with three cost values, type 15 shows successChance once slot 0 is filled, and other
     * types show the level's cost from upgradeCosts.
     */
    public void drawUpgradeInfo(final Painter painter) {
        if (type == 20) {
            // Type 20 shows the static bonusPercent and valueA to valueC set by setStats; type 18
            // shows the same box with successChance as its percentage.
            Fonts.regularFont.drawText(painter, GameTextResources.percentLabel + bonusPercent +"%", labelX, gridY, 0);
            int n = gridX + gridWidth + 20;
            int n2 = gridY + gridHeight - 20;

            // The cost box sits 20 pixels right of the grid and 20 above its bottom. Ring frames 0
            // and 1 mark the two values of the first row and frame 7 the value 15 pixels below.
            InterfaceRenderer.drawSlot(painter, n, n2, GameHud.barWidth - 50, 30, (byte)1 ,4);
            n2 += 9;

            InterfaceRenderer.ringSet.drawFrame(0, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3, n2, 0, 3, painter);
            InterfaceRenderer.ringSet.drawFrame(1, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 45, n2, 0, 3, painter);
            InterfaceRenderer.ringSet.drawFrame(7, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3, n2 + 15, 0, 3, painter);
            Fonts.firstCostFont.drawText(painter, " " + InterfaceRenderer.formatAbbreviated(valueA), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth - 4, n2 - 5, 0);
            Fonts.secondCostFont.drawText(painter, " " + InterfaceRenderer.formatNumber(valueB), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth + 45, n2 - 5, 0);
            Fonts.thirdCostFont.drawText(painter, " " + InterfaceRenderer.formatAbbreviated(valueC), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth - 4,  n2 - 5 + 15, 0);
            return;
        }
        else if (type == 18) {
            Fonts.regularFont.drawText(painter, GameTextResources.percentPrefix + ScreenUpgrade.successChance +"%", labelX, gridY, 0);
            int n = gridX + gridWidth + 20;
            int n2 = gridY + gridHeight - 20;

            InterfaceRenderer.drawSlot(painter, n, n2, GameHud.barWidth - 50, 30, (byte)1 ,4);
            n2 += 9;

            InterfaceRenderer.ringSet.drawFrame(0, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3, n2, 0, 3, painter);
            InterfaceRenderer.ringSet.drawFrame(1, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 45, n2, 0, 3, painter);
            InterfaceRenderer.ringSet.drawFrame(7, n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3, n2 + 15, 0, 3, painter);
            Fonts.firstCostFont.drawText(painter, " " + InterfaceRenderer.formatAbbreviated(valueA), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth - 4, n2 - 5, 0);
            Fonts.secondCostFont.drawText(painter, " " + InterfaceRenderer.formatNumber(valueB), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth + 45, n2 - 5, 0);
            Fonts.thirdCostFont.drawText(painter, " " + InterfaceRenderer.formatAbbreviated(valueC), n + GameHud.barOffset + InterfaceRenderer.ringSet.frameWidth - 4,  n2 - 5 + 15, 0);
            return;
        }
        else if (type == 15 && slots[0] != null) {
            Fonts.regularFont.drawText(painter, GameTextResources.percentPrefix + ScreenUpgrade.successChance +"%", labelX, gridY, 0);
        }
        else if (slots[0] !=null && slots[0].level < upgradeCosts.length) {
            if (slots[1] != null) {
                Fonts.regularFont.drawText(painter, GameTextResources.percentLabel + upgradeCosts[slots[0].level] / 10 +"% + " + (upgradeCosts[slots[0].level] / costDivisor) +"%", labelX, gridY, 0);
            }
            else Fonts.regularFont.drawText(painter, GameTextResources.percentLabel + upgradeCosts[slots[0].level] / 10 +"%", labelX, gridY, 0);
        }
    }

    public void drawBackdrop(final Painter painter) {
    }
    
    public void drawForeground(final Painter painter) {
    }
    
    public void drawExtras(final Painter painter) {
    }
    
    /**
     * Draws the panel 17 pixels taller upward for the title band, the grid well, a 120 by 16 title
     * pill centered at the top, and the extra decoration for types 15, 18, 22 and 21.
     */
    public void drawFrame(final Painter painter) {
        drawPanel(painter, this.panelX, this.panelY - 17, this.panelWidth3, this.panelHeight3 + 17, 0);
        InterfaceRenderer.drawSlot(painter, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0 ,3);
        painter.setColor(-2573687);
        painter.fillRoundRect(this.panelX + this.panelWidth3 / 2 - 60, this.panelY - 15 + 10, 120, 16, 4, 4);
        InterfaceRenderer.drawOutlinedString(painter, this.title, this.panelX + this.panelWidth3 / 2, this.panelY - 15 + 12, 2, 6, 5);
        // Types 15, 18 and 22 draw one 35 by 35 ornament in all four corners using transforms 0 to
        // 3, plus a centered image under slot 0. Both images are loaded once on first use.
        if (type == 15 || type == 18 || type ==22) {
        	if (this.hoaVanImage == null) {
                this.hoaVanImage = ImageLoader2.load("/interface/u_hoavan.png");
                this.tronImage = ImageLoader2.load("/interface/u_tron.png");
            }
            painter.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth3 - 35 - 10, this.panelY + this.panelHeight3 - 35 - 10, 0);
            painter.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth3 - 35 - 10, this.panelY - 5, 0);
            painter.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight3 - 35 - 10, 0);
            painter.drawRegion(this.hoaVanImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
            painter.drawImage(this.tronImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
            
        }
        // Type 21 takes its content from CombinePanel.instance3, which must exist for this type:
        // the sprite of its pending item above slot 0, its status text, and slot 0's description
        // under the slot.
        if (this.type == 21) {
    		final SizeTracker size;
    		if ((size = SpriteCache.loadSprite(CombinePanel.instance3.pendingItemId, (short)0)) != null && size.info != null) {
                painter.drawImage(size.info, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 0x21);                
            }
    		// The status text uses the highlight font while the combine panel's menu list has
    		// entries, and the regular font otherwise.
    		if(CombinePanel.instance3.menuItems.size() > 0) {
            	Fonts.highlightFont.drawText(painter, CombinePanel.instance3.statusText, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
            else {
                Fonts.regularFont.drawText(painter, CombinePanel.instance3.statusText, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
            }
    		if(ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[0].description != null) {
    			String[] descText;
    			// The description is wrapped at 120 pixels. One line is drawn centered under slot
    			// 0; with two or more lines only the first two are drawn, 5 pixels above and below
    			// that point.
    			if((descText = Fonts.descriptionFont.wrapText(ScreenUpgrade.slots[0].description, 120)).length == 1) { 
    				Fonts.descriptionFont.drawText(painter, ScreenUpgrade.slots[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
    				return;
    			}
    			else if (descText.length > 1) {
    				Fonts.descriptionFont.drawText(painter, descText[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
    				Fonts.descriptionFont.drawText(painter, descText[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
    			}
    		}
    	}
    }
    
    /**
     * Draws every slot box and the item in it. For types 22, 5 and 15 it also draws the Auto
     * toggle and stores its bounds, which handleClicks uses as the hit area, so a toggle tap only
     * works after at least one draw.
     */
    public void drawSlots(final Painter painter) {
        for (int i = 0; i < this.slotPositions.length; ++i) {
            InterfaceRenderer.drawSlot(painter, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1 ,3);
            if (this.type == 22) {
                this.autoLabelX = this.slotPositions[1][0] + 10;
                this.autoLabelY = this.slotPositions[1][1] - 10;
                painter.drawImage(InterfaceRenderer.minimapFrame, this.autoLabelX, this.autoLabelY, 3);
                final Fonts regularFont = Fonts.regularFont;
                final String text = "Auto";
                final int height = regularFont.getHeight();
                final int width = regularFont.stringWidth(text);
                regularFont.drawText(painter, text, this.autoLabelX + 10, this.autoLabelY - 5, 0);
                // The hit width is the label width plus 20 pixels for the box drawn before the
                // text, and the height is one font line.
                this.autoLabelWidth = width + 20;
                this.autoLabelHeight = height;
                if (autoEnabled) {
                    InterfaceRenderer.helmSet.drawFrame(2, this.autoLabelX, this.autoLabelY, 0, 3, painter);
                }
            }
            else if (this.type == 5 || this.type == 15) {
                this.toggleX = this.slotPositions[1][0] + 40;
                this.toggleY = this.slotPositions[1][1] - 15;
                painter.drawImage(InterfaceRenderer.minimapFrame, this.toggleX, this.toggleY, 3);
                final Fonts regularFont2 = Fonts.regularFont;
                final String text2 = "Auto";
                final int height2 = regularFont2.getHeight();
                final int width2 = regularFont2.stringWidth(text2);
                regularFont2.drawText(painter, text2, this.toggleX + 10, this.toggleY - 5, 0);
                this.toggleWidth = width2 + 20;
                this.toggleHeight = height2;
                // The check mark follows autoOn for type 5 and sideOn for type 15; for type 22 it
                // follows autoEnabled.
                if (ScreenUpgrade.autoOn && this.type == 5) {
                    InterfaceRenderer.helmSet.drawFrame(2, this.toggleX, this.toggleY, 0, 3, painter);
                }
                if (ScreenUpgrade.sideOn && this.type == 15) {
                    InterfaceRenderer.helmSet.drawFrame(2, this.toggleX, this.toggleY, 0, 3, painter);
                }
            }
            // Items marked isHighlighted by the feed animation are skipped, so an item seems to
            // leave its slot as its effect flies toward the target.
            if (ScreenUpgrade.slots[i] != null && !ScreenUpgrade.slots[i].isHighlighted) {
                ScreenUpgrade.slots[i].drawIconIfFits(painter, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize - 1);
                // Type 20 draws an item only while isVisible and passes its stackCount; the other
                // types always use the default item drawing.
                if (type == 20) {
                	if (slots[i].isVisible) {slots[i].drawItemFull(painter, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, 0, ScreenUpgrade.slots[i].slotType, ScreenUpgrade.slots[i].stackCount);}
                }
                else ScreenUpgrade.slots[i].drawItemDefault(painter, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize, 0, ScreenUpgrade.slots[i].slotType);
            }
        }
        // Called after the slots, so despite its name anything a subclass draws here lands on top
        // of them.
        this.drawBackdrop(painter);
    }
    
    /**
     * Runs the base class drawMenu alone, without the parent, panel, grid and slots that this
     * class's drawMenu adds.
     */
    public final void drawMenuPart(final Painter painter) {
        super.drawMenu(painter);
    }
    
    /**
     * With n 0 every mover is painted; with any other n only movers whose timeLeft is -1 are
     * painted.
     */
    public final void drawEffects(final Painter painter, final int n) {
        for (int i = 0; i < this.effects.size(); ++i) {
            final Mover mover = (Mover)this.effects.get(i);
            if (n == 0 && mover.timeLeft >= 0) {
                mover.paint(painter);
            }
            else if (mover.timeLeft == -1) {
                mover.paint(painter);
            }
        }
    }
    
    /**
     * Marks a grid item that is already in a slot by matching code and category. Only slots up to
     * length - 3 are checked, so with 5 slots that is 0 to 2.
     */
    public void drawSlotHighlight(final Painter painter, final int n, final int n2, final InventoryItem inventoryItem) {
        for (int i = 0; i < ScreenUpgrade.slots.length - 2; ++i) {
            if (ScreenUpgrade.slots[i] != null && ScreenUpgrade.slots[i].itemCode == inventoryItem.itemCode && ScreenUpgrade.slots[i].category == inventoryItem.category) {
                painter.drawImage(InterfaceRenderer.settingsIcon, n, n2, 0x20 | 0x4);
            }
        }
    }
    
    /**
     * Draws the inventory grid inside a clip, shifted up by the scroll offset. Item i goes to
     * column i % columns and row i / columns: with 6 columns and 24-pixel cells, item 13 is
     * centered at (36, 60) before the shift.
     */
    public void drawGrid(final Painter painter) {
        painter.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        painter.translate(this.gridX, this.gridY);
        painter.translate(0, -this.gridScroll.offset);
        for (int i = 0; i < this.inventory.size(); ++i) {
            final InventoryItem inventoryItem = (InventoryItem)this.inventory.get(i);
            // Category 3 items get their icon drawn under the normal item image.
            if (inventoryItem.category == 3) {
                inventoryItem.drawIconIfFits(painter, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            }
            inventoryItem.drawItem(painter, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            this.drawSlotHighlight(painter, i % this.columns * this.cellSize + 3, i / this.columns * this.cellSize + this.cellSize - 2, inventoryItem);
            this.drawItemExtra(painter, inventoryItem, i % this.columns * this.cellSize + this.cellSize / 2, i / this.columns * this.cellSize + this.cellSize / 2);
            final int n = i % this.columns * this.cellSize + this.cellSize / 2;
            final int n2 = i / this.columns * this.cellSize + this.cellSize / 2;
            final int n3 = n;
            final InventoryItem inventoryItem2 = inventoryItem;
            final Painter painter2 = painter;
            final ScreenUpgrade screenUpgrade = this;
            boolean b = false;
            // The mode decides whether the cell gets the equipment overlay (b true). Mode 1 leaves
            // plain only category -8 and category 4 items whose codes fall in the listed ranges,
            // and covers everything else.
            if(screenUpgrade.filterMode == 1) {
            	if(inventoryItem2.category == -8) b = false;
                else if(inventoryItem2.category == 4 && (inventoryItem2.itemCode >= 44 && inventoryItem2.itemCode <= 79 ||
                					                     inventoryItem2.itemCode >= 221 && inventoryItem2.itemCode <= 226 ||
                					                     inventoryItem2.itemCode >= 241 && inventoryItem2.itemCode <= 270 ||
                					                     inventoryItem2.itemCode >= 362 && inventoryItem2.itemCode <= 373 ||
                					                     inventoryItem2.itemCode >= 493 && inventoryItem2.itemCode <= 517)) b = false;
                else b = true;
            }
            else if(screenUpgrade.filterMode == 2) {
            	// Mode 2 covers category 4 items outside the listed ranges and every item whose
            	// category is neither 3, 4 nor -8. Because && binds tighter than ||, the 271 to
            	// 361 gap excludes only codes 324, 325 and 326. Tiers -18, 66 and 12 are never
            	// covered.
            	if(inventoryItem2.category == -8) b = false;
            	else if(inventoryItem2.category == 4) {
            		if(inventoryItem2.itemCode < 44 ||
							inventoryItem2.itemCode > 79 && inventoryItem2.itemCode < 221 ||
							inventoryItem2.itemCode > 226 && inventoryItem2.itemCode < 241 ||
							inventoryItem2.itemCode > 270 && inventoryItem2.itemCode < 362 &&
							inventoryItem2.itemCode != 324 && inventoryItem2.itemCode != 325 && inventoryItem2.itemCode != 326 ||
							inventoryItem2.itemCode > 373) b = true;
            	}
            	else if(inventoryItem2.category != 3) b = true;
            	if(inventoryItem2.tier == -18 || inventoryItem2.tier == 66 || inventoryItem2.tier == 12) b = false;
            }
            else if(screenUpgrade.filterMode == 3) {
            	// Mode 3 covers every category except -8 and 3; mode 4 leaves plain category 3 and
            	// category 4 codes 323 and 339; mode 5 leaves plain category 3 and code 457.
            	if(inventoryItem2.category == -8) b = false;
            	else if(inventoryItem2.category == 3) b = false;
            	else b = true;
            }
            else if(screenUpgrade.filterMode == 4) {
            	if(inventoryItem2.category == 3) b = false;
            	else if(inventoryItem2.category == 4 && (inventoryItem2.itemCode == 323 || inventoryItem2.itemCode == 339)) b = false; 
            	else b = true;
            }
            else if(screenUpgrade.filterMode == 5) {
            	if(inventoryItem2.category == 3) b = false;
            	else if(inventoryItem2.category == 4 && (inventoryItem2.itemCode == 457)) b = false; 
            	else b = true;
            }
            if (b) {
            	painter2.drawRegion(InterfaceRenderer.equipmentIcon, 0, 0, screenUpgrade.cellSize, screenUpgrade.cellSize, 0, n3, n2, 0x3);
            }
            // The selection is a white rectangle, drawn twice as thick unless the screen is small.
            if (this.selectedIndex == i && this.cursorHidden == 0) {
                painter.setColor(-1);
                painter.drawRect(i % this.columns * this.cellSize + 1, i / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!GameScreen2.smallScreen) {
                    painter.drawRect(i % this.columns * this.cellSize + 2, i / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }
        // Fills the rest of the last row with the overlay. The row count here and the grid lines
        // below come from AutoPlayer.itemCount, not inventory.size(). With 20 and 6 columns, cells
        // 20 to 23 are filled.
        if (AutoPlayer.itemCount % this.columns != 0) {
            for (int j = AutoPlayer.itemCount; j < AutoPlayer.itemCount + (this.columns - AutoPlayer.itemCount % this.columns); ++j) {
                painter.drawRegion(InterfaceRenderer.equipmentIcon, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, j % this.columns * this.cellSize + 1, j / this.columns * this.cellSize + 1, 0);
            }
        }
        painter.setColor(-2701384);
        // Column dividers as tall as all rows, then one horizontal line per row boundary, rows + 1
        // lines in all.
        for (int k = 0; k < this.columns - 1; ++k) {
            painter.fillRect(this.cellSize + k * this.cellSize, 1, 1, this.cellSize * ((AutoPlayer.itemCount - 1) / this.columns + 1));
        }
        for (int l = 0; l <= (AutoPlayer.itemCount - 1) / this.columns + 1; ++l) {
            painter.fillRect(1, l * this.cellSize, this.gridWidth - 1, 1);
        }
    }
    
    public void drawItemExtra(final Painter painter, final InventoryItem inventoryItem, final int n, final int n2) {
    }
    
    /**
     * Does frame work despite its name: each call updates the parent, scrolls the grid, times the
     * popup, moves the effects, runs the pulse, advances the phase, and fires any waiting auto or
     * side round when its delay has passed.
     */
    public void onClose() {
        final int offset;
        if (this.parent != null) {
            this.parent.onClose();
        }
        // The offset is compared before and after animate. Only when the grid neither moved nor is
        // being dragged does the idle counter run, and the popup opens after MenuPanel.hideDelay
        // such calls.
        offset = this.gridScroll.offset; this.gridScroll.animate();
        if (offset == this.gridScroll.offset && !this.gridScroll.dragging) {
            if (this.selectedItem != null) {
                if (!this.showInfo) {
                    ++this.idleCounter;
                    if (this.idleCounter >= MenuPanel.hideDelay) {
                        this.showInfo = true;
                        this.showSelectedPopup();
                    }
                }
                else {
                    this.idleCounter = 0;
                }
            }
        }
        else {
            this.showInfo = false;
        }
        // A mover whose visible flag turns true after moving is dropped; i is stepped back so the
        // next mover, shifted into this index, is not skipped.
        for (int i = 0; i < this.effects.size(); ++i) {
            final Mover mover = (Mover)this.effects.get(i);
            mover.move();
            if (mover.visible) {
                this.effects.remove(mover);
                --i;
            }
        }
        // During an animation a pulse starts at frame 0 when nextBounded(7) is below 3, lasting 3
        // * (1 + nextBounded(2)) frames. With no pulse, the frame stays 0 because 0 >= pulseLength
        // resets it.
        if (phase != 0) {
            if (pulseFrame == 0 && MathUtils.nextBounded(7) < 3) {
                pulsing = true;
                pulseLength = (1 + MathUtils.nextBounded(2)) * 3;
            }
            if (pulsing) {
                pulseFrame++;
            }
            if (pulseFrame >= pulseLength) {
                pulsing = false;
                pulseFrame = 0;
            }
        }    
        super.onClose();
        // updatePhase runs after the base update, and it is where autoRunning and sideRunning get
        // rearmed when a round ends.
        updatePhase();
        if (autoRunning && autoOn) {
            final long currentTimeMillis = System.currentTimeMillis();
            // The delay between rounds is 800 ms divided by 1 + luckBonus / 100, so a bonus of 60
            // gives 500 ms and 0 gives 800 ms.
            final int n = (int) (800.0 / (1.0 + GameScreen2.luckBonus / 100.0));
            if (currentTimeMillis - autoStartTime >= n) {
                // Only autoCommand 1 or 2 sends the next round, with the value last read from the
                // server. autoRunning is then cleared until the phase end rearms it, and any other
                // command stops the run.
                if (autoCommand == 1 || autoCommand == 2) {
                    PacketSender.getInstance().sendCommand((byte) 2, ServerPacketHandler.lastReadValue, autoCommand);
                    autoRunning = false;
                } else {
                    resetAuto();
                }
            }
        }

        // Before the next side round, each material in pendingItems 1 to 3 is checked against
        // AutoPlayer.inventory2. Entry 2 needs its own stackCount, the others need at least 1.
        // Results are -1 for empty, 0 for enough and 1 for missing.
        if (sideRunning && sideOn) {
            final long currentTimeMillis = System.currentTimeMillis();
            final int speed = (int) (800.0 / (1.0 + GameScreen2.luckBonus / 100.0));
            if (currentTimeMillis - sideStartTime >= speed) {
                final int[] result = new int[3];
                if (pendingItems[1] != null) {
                    result[0] = hasItemAtLevel(pendingItems[1].itemCode, 1) ? 0 : 1;
                } else result[0] = -1;
                if (pendingItems[2] != null) {
                    result[1] = hasItemAtLevel(pendingItems[2].itemCode, pendingItems[2].stackCount) ? 0 : 1;
                } else result[1] = -1;
                if (pendingItems[3] != null) {
                    result[2] = hasItemAtLevel(pendingItems[3].itemCode, 1) ? 0 : 1;
                } else result[2] = -1;

                String fault = "";

                // Joins the names of the missing materials with the separator, so missing first
                // and third gives first, separator, third.
                for (int num = 0; num < result.length; num++) {
                    if (result[num] == 1) {
                        if (num == 0) fault = GameTextResources.firstItemName;
                        if (num == 1) {
                            if (!fault.equals("")) fault = fault + GameTextResources.listSeparator + GameTextResources.secondItemName;
                            else fault = GameTextResources.secondItemName;
                        }
                        if (num == 2) {
                            if (!fault.equals("")) fault = fault + GameTextResources.listSeparator + GameTextResources.thirdItemName;
                            else fault = GameTextResources.thirdItemName;
                        }
                    }
                }

                // With nothing missing it re-sends the material actions 5, 6 and 14 and then
                // action 2 for the main item; no main item or no command ends the side run
                // instead.
                if (fault.equals("")) {
                    for (int i = 1; i < pendingItems.length; i++) {
                        if (pendingItems[i] != null) {
                            if (i == 1) PacketSender.getInstance().sendAction((byte) 5, pendingItems[i].itemCode, (byte) 1, (byte) 1);
                            else if (i == 2) PacketSender.getInstance().sendAction((byte) 6, pendingItems[i].itemCode, (byte) 1, (byte) pendingItems[i].stackCount);
                            else if (i == 3) PacketSender.getInstance().sendAction((byte) 14, pendingItems[i].itemCode, (byte) 1, (byte) 1);
                        }
                    }

                    if (pendingItems[0] != null && autoCommand != -1) {
                        PacketSender.getInstance().sendAction((byte) 2, pendingItems[0].itemCode, autoCommand, (byte) 0);
                    } else {
                        resetSide();
                    }
                } else {
                    resetSide();
                    GameScreen2.showNotice(fault + GameTextResources.messageSuffix);
                }
                // Cleared either way, so the next round waits for the next phase end in
                // updatePhase to rearm it.
                sideRunning = false;
            }
        }
    }
    
    /**
     * Places the popup under the selected row in screen coordinates: (row + 1) * cellSize less the
     * scroll offset, plus 4. Index 13 with 6 columns, 24-pixel cells and offset 30 gives gridY +
     * 46.
     */
    public void showSelectedPopup() {
        this.placePopup(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.gridScroll.offset + 4);
    }
    
    /**
     * Centers a popup on x and keeps it 8 pixels inside the screen, and above the footer at the
     * bottom. A null item uses 100 by 50. The left test runs last, so it wins on a screen narrower
     * than the popup.
     */
    public final void placePopup(final InventoryItem item, int x, int popupY) {
        int width = 100;
        int height = 50;
        if (item != null) {
            width = item.panelWidth;
            height = item.panelHeight;
        }
        this.popupX = x - width / 2;
        // Example: screen width 320, popup 150 wide, x 300 gives 225; 225 + 150 exceeds 312, so
        // the popup moves to 162.
        if (this.popupX + width > GameCanvas.screenWidth - 8) {
            this.popupX = GameCanvas.screenWidth - width - 8;
        }
        if (this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = popupY;
        if (this.popupY + height > GameCanvas.screenHeight - GameScreen2.footerHeight - 8) {
            this.popupY = GameCanvas.screenHeight - GameScreen2.footerHeight - height - 8;
        }
        if (this.popupY < 8) {
            this.popupY = 8;
        }
    }
    
    /**
     * Only reacts while idle. Actions 0 and 2 move the selection by one cell; 1 and 3 move it by a
     * row, but only when that row exists. Each key is released at once, so a press moves one step.
     */
    public void handleHotkeys() {
    	if (this.phase != 0){return;}
        boolean b = false;
        if (GameScreen2.isActionHeld(0)) {
            --this.selectedIndex;
            GameScreen2.releaseAction(0);
            b = true;
        }
        else if (GameScreen2.isActionHeld(2)) {
            ++this.selectedIndex;
            GameScreen2.releaseAction(2);
            b = true;
        }
        else if (GameScreen2.isActionHeld(1)) {
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            GameScreen2.releaseAction(1);
            b = true;
        }
        else if (GameScreen2.isActionHeld(3)) {
            // Moves down only when a full row of items lies below: with 20 items and 6 columns,
            // index 13 moves to 19, but 14 stays.
            if (this.selectedIndex < this.inventory.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            GameScreen2.releaseAction(3);
            b = true;
        }
        if (b) {
            this.selectSlot();
        }
        // The base key handling and shortcuts run on every call, whether or not the selection
        // moved.
        this.updateBase();
        this.handleKeyShortcuts();
    }
    
    public final void updateBase() {
        super.handleHotkeys();
    }
    
    /**
     * Handles the Auto toggles for types 5 and 15 in any phase, then grid taps while idle. A
     * handled tap clears clickPending so the base class does not act on it too.
     */
    public void handleClicks() {
        if (GameScreen2.clickPending && this.type == 5) {
            // The hit area reaches 10 pixels left and 12 up from the stored point, because the box
            // and text are drawn around it.
            if (GameScreen2.isPointInRect(this.toggleX - 10, this.toggleY - 12, this.toggleWidth, this.toggleHeight + 10)) {
                ScreenUpgrade.autoOn = !ScreenUpgrade.autoOn;
                // Turning the toggle off also stops a run in progress and clears the shared
                // command.
                if (!ScreenUpgrade.autoOn) {
                    resetAuto();
                }
                GameScreen2.clickPending = false;
            }
        }
        if (GameScreen2.clickPending && this.type == 15) {
            if (GameScreen2.isPointInRect(this.toggleX - 10, this.toggleY - 12, this.toggleWidth, this.toggleHeight + 10)) {
                ScreenUpgrade.sideOn = !ScreenUpgrade.sideOn;
                if (!ScreenUpgrade.sideOn) {
                    resetSide();
                }
                GameScreen2.clickPending = false;
            }
        }
        if (this.phase != 0) {
            return;
        }
        this.gridScroll.trackX();
        if (GameScreen2.isTouchHeldInRect(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Cell under the pointer, counting the scroll offset. Pointer at (gridX + 50, gridY +
            // 40) with offset 30, 24-pixel cells and 6 columns is column 2, row 70 / 24 = 2, index
            // 14.
            final int n = (GameScreen2.pointerX - this.gridX) / this.cellSize + (GameScreen2.pointerY - this.gridY + this.gridScroll.offset) / this.cellSize * this.columns;
            final int size = this.inventory.size();
            if (n >= 0 && n < size) {
                GameScreen2.clickPending = false;
                // A second tap on the selected cell clicks the primary button, but only for items
                // that button acts on: category 3, category 7 that is locked or has flagA 3 or 7,
                // and category 4 codes 457, 323 and 339.
                if (n == this.selectedIndex) {
                    if (this.selectedItem != null && (this.selectedItem.category == 3 || (this.selectedItem.category == 7 && (this.selectedItem.isLocked() || this.selectedItem.flagA == 3 || this.selectedItem.flagA == 7)) || (this.selectedItem.category == 4 && (this.selectedItem.itemCode == 457 || this.selectedItem.itemCode == 323 || this.selectedItem.itemCode == 339))) && this.primaryButton != null) {
                        this.primaryButton.fireClick();
                    }
                }
                else {
                    this.showInfo = false;
                    this.selectedIndex = n;
                    this.setWidgets(this.refreshSelection());
                }
            }
            else {
                // A tap on the empty part of the grid clears the selection and its buttons.
                this.showInfo = false;
                this.selectedIndex = -1;
                this.setWidgets(null);
            }
        }
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((MenuButton)this.widgets.get(i)).updateInput();
            }
        }
        super.handleClicks();
    }
    
    
    /**
     * Clamps the selection to the inventory through InterfaceRenderer.clamp. On touch UIs it
     * scrolls so the selected row sits near the middle of the panel: row 5 with 24-pixel cells and
     * height 185 targets 144 - 92 = 52.
     */
    public void selectSlot() {
        this.showInfo = false;
        this.selectedIndex = InterfaceRenderer.clamp(this.selectedIndex, this.inventory.size() - 1, false);
        if (GameScreen2.canShowTouchUi()) {
            this.gridScroll.setTargetOffset((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight3 / 2);
        }
        if (this.selectedIndex >= 0) {
            this.setWidgets(this.refreshSelection());
        }
    }
    
    /**
     * Makes the cell under selectedIndex the selected item and returns its alternate buttons for
     * setWidgets. Type 20 returns null and shows none. If the list yields null, the previous
     * selectedItem stays.
     */
    public ObjectList refreshSelection() {
        ObjectList alternates = null;
        final InventoryItem inventoryItem;
        if ((inventoryItem = (InventoryItem)this.inventory.get(this.selectedIndex)) != null) {
        	if(this.type == 20) {
        		this.selectedItem = inventoryItem;
        		return null;
        	}
        	else {
        		this.selectedItem = inventoryItem;
        		this.primaryButton.text = GameTextResources.primaryText;
        		this.primaryButton.clickY = 1;
        		// An item already in slots 1 and up switches the primary button to cancel, and
        		// clickY goes from 1 to 0 with the label. Slot 0 is not checked, so the main item
        		// keeps the normal label.
        		if (this.hasItem(this.selectedItem.itemCode, this.selectedItem.category)) {
        			this.primaryButton.text = GameTextResources.cancelLabel;
        			this.primaryButton.clickY = 0;
        		}
        	}
            
        }
        if (this.selectedItem != null) {
            alternates = this.selectedItem.getAlternates();
        }
        // Slot 0 at level 10, or at level 0 for type 18, shows a chance of 0. Otherwise type 18
        // takes maxPoints less spent, and 20 more when slot 3 is filled: 70 less 25 less 20 gives
        // 25.
        if (type == 15 || type == 18) {
        	if (slots[0] != null && (slots[0].level == 10 || type == 18 && slots[0].level == 0)) {successChance = 0;}
        	else if (type == 18) {
        		successChance = maxPoints - spent;
        		if (slots[3] != null) {
                    successChance -= 20;
                }
        	}
            else {
                // Type 15 starts from the server's rate (maxPoints), less 15 per stack unit in
                // slot 2 and 20 for slot 3, never below 0. Rate 80, two units plus slot 3 give 30.
                int n = 0;
                if (slots[2] != null) {
                    n = slots[2].stackCount * 15;
                }
                if (slots[3] != null) {
                    n += 20;
                }
                if (n > maxPoints) {
                    n = maxPoints;
                }
                successChance = maxPoints - n;
            }
        }
        return alternates;
    }
    
    /**
     * Replaces the button set. On touch screens the passed list becomes widgets itself, so the
     * back, confirm and list buttons added below go into that same list object. Its first two
     * buttons go to the middle and right touch positions.
     */
    public void setWidgets(final ObjectList list) {
        leftButton = null;
        extraButton = null;
        this.widgets.clear();
        if (list != null) {
            if (GameScreen2.touchEnabled) {
                this.widgets = list;
                for (int i = 0; i < this.widgets.size(); ++i) {
                    MenuButton menuButton = (MenuButton)this.widgets.get(i);
                    if (i == 0) {
                        menuButton = InterfaceRenderer.positionButton(menuButton, 1);
                        secondaryMiddleButton = menuButton;
                    }
                    if (i == 1) {
                        secondaryRightButton = InterfaceRenderer.positionButton(menuButton, 2);
                    }
                }
            }
            else {
                // Keypads get the first alternate as extraButton and the second as leftButton; the
                // type branch further down then sets leftButton to confirm, replacing the second.
                for (int j = 0; j < list.size(); ++j) {
                    final MenuButton menuButton2 = (MenuButton)list.get(j);
                    if (j == 0) {
                        extraButton = menuButton2;
                    }
                    if (j == 1) {
                        leftButton = menuButton2;
                    }
                }
            }
        }
        // Touch screens add back, plus confirm and the list button for all types but 18, 20 and
        // 22; types 18 and 22 put confirm on the right soft key instead of in the widgets.
        if (GameScreen2.touchEnabled) {
        	if (this.type == 20) {
            	this.widgets.add(this.backButton);
            	leftButton = this.confirmButton;
            	if (GameScreen2.canShowTouchUi()) {
                    secondaryRightButton = this.backButton;
                    extraButton = this.confirmButton;
                }
            }
            else if (type != 18 && type != 22) {
                this.widgets.add(this.backButton);
                this.widgets.add(this.confirmButton);
                final MenuButton listButton = this.getListButton();
                if (listButton != null) {
                    this.widgets.add(listButton);
                }
                if (GameScreen2.canShowTouchUi()) {
                    secondaryRightButton = this.backButton;
                    extraButton = this.confirmButton;
                }
            }
            else {
            	this.widgets.add(this.backButton);
                rightButton = this.confirmButton;
                if (GameScreen2.canShowTouchUi()) {
                    secondaryRightButton = this.backButton;
                    extraButton = this.confirmButton;
                }
            }
        }
        else if (this.type == 20) {
        	leftButton = this.confirmButton;
        }
        else {
            rightButton = this.helpButton;
            leftButton = this.confirmButton;
        }
    }
    
    /**
     * setWidgets adds whatever this returns unless it is null.
     */
    public MenuButton getListButton() {
        return this.listButton;
    }

    /**
     * Hooks for a screen whose slots or stock the server changes; this screen keeps no such state,
     * CombinePanel overrides them (extra-slot flag, confirm label, used-up item).
     */
    public void refreshFlags() {
    }

    public void updateButtonLabel() {
    }

    public void removeItemById(short itemCode) {
    }
    
    /**
     * True when any slot from 1 up holds an item with the same code and category; slot 0 is never
     * checked.
     */
    public boolean hasItem(final short n, final byte b) {
        for (int i = 1; i < ScreenUpgrade.slots.length; ++i) {
            if (ScreenUpgrade.slots[i] != null && ScreenUpgrade.slots[i].itemCode == n && ScreenUpgrade.slots[i].category == b) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * After a round, refills the material slots 1 and 2 by sending commands 5 and 6 while the
     * inventory still holds that category 7 item, and empties a slot whose stock ran out. During
     * an auto run a missing material stops the run and names it.
     */
    public void applyInputs() {
        boolean keyA = false;
        boolean keyB = false;
        this.showInfo = false;
        this.selectSlot();
        if (ScreenUpgrade.slots[1] != null) {
            final InventoryItem inventoryItem;
            if ((inventoryItem = InventoryItem.findByTypeAndId((byte)7, ScreenUpgrade.slots[1].itemCode, this.inventory)) != null && inventoryItem.stackCount > 0) {
                PacketSender.getInstance().sendCommand((byte)5, inventoryItem.itemCode, (byte)1);
                keyA = false;
            }
            else {
                ScreenUpgrade.slots[1] = null;
                keyA = true;
            }
        }
        if (ScreenUpgrade.slots[2] != null) {
            final InventoryItem inventoryItem2;
            if ((inventoryItem2 = InventoryItem.findByTypeAndId((byte)7, ScreenUpgrade.slots[2].itemCode, this.inventory)) != null && inventoryItem2.stackCount > 0) {
                PacketSender.getInstance().sendCommand((byte)6, inventoryItem2.itemCode, (byte)1);
                keyB = false;
            }
            else {
                ScreenUpgrade.slots[2] = null;
                keyB = true;
            }
        }
        // The condition reduces to keyA || keyB. The notice lists both materials, or the one that
        // ran out.
        if (autoRunning && ((keyA || keyB) || (keyA && keyB))) {
            resetAuto();
            if (keyA && keyB) {
                GameScreen2.showNotice(GameTextResources.firstItemName + " v\u00e0 " + GameTextResources.secondItemName + GameTextResources.messageSuffix);
                return;
            }
            else if (keyA) {
                GameScreen2.showNotice(GameTextResources.firstItemName + GameTextResources.messageSuffix);
                return;
            }
            else if (keyB) {
                GameScreen2.showNotice(GameTextResources.secondItemName + GameTextResources.messageSuffix);
            }
        }
    }
    
    /**
     * Fills slots 3 and up with the materials of the recipe for slot 0's level. Each entry row
     * holds item code, required count and slot type, where -1 matches any type. Rows whose type
     * does not match are skipped.
     */
    public final void fillRecipeSlots() {
        if (ScreenUpgrade.slots[0] == null) {
            return;
        }
        final EntryTable entryTable = ScreenUpgrade.recipes[ScreenUpgrade.slots[0].level];
        for (int i = 3; i < ScreenUpgrade.slots.length; ++i) {
            ScreenUpgrade.slots[i] = null;
        }
        int j = 3;
        for (int k = 0; k < entryTable.entries.length; ++k) {
            // Looked up by the item code as a decimal string; the cache must hold every recipe
            // item, since itemInfo is read without a check.
            final InventoryItem itemInfo = (ItemInfo)InventoryItem.valueCache.get(new StringBuffer().append(entryTable.entries[k][0]).toString());
            if (ScreenUpgrade.slots[0].slotType == entryTable.entries[k][2] || entryTable.entries[k][2] == -1) {
                // The new item's status byte is 5 when the inventory holds at least the required
                // count and 6 otherwise, so asking for 3 with 2 in stock gives 6.
                int n = 5;
                final InventoryItem inventoryItem;
                if ((inventoryItem = InventoryItem.findByTypeAndId((byte)7, entryTable.entries[k][0], this.inventory)) == null || inventoryItem.stackCount < entryTable.entries[k][1]) {
                    n = 6;
                }
                final InventoryItem materialItem = new InventoryItem((byte)7, itemInfo.itemCode, itemInfo.itemId, entryTable.entries[k][1], (byte)n, (byte)0);
                ScreenUpgrade.slots[j] = materialItem;
                // Slots fill in order from 3, so the matching rows must not outnumber the slots
                // from index 3 to the end.
                j++;
            }
        }
    }
    
    /**
     * Drives phases 1 and 2: every 5 ticks the next filled slot flies to the target, slot 0 or for
     * type 20 the last slot, and is hidden. Once all are sent and phaseEnd is reached, finishing
     * effects play and phase 3 pauses 20 ticks before the follow-up command.
     */
    public void updatePhase() {
        if (phase == 1 || phase == 2) {
            phaseTimer++;
            spawnEffects();
            if (phaseTimer % 5 == 0) {
                if (nextSlot < slots.length) {
                    // Feeding gives up after 50 ticks. Since this check only runs on multiples of
                    // 5, that happens at tick 55, which is also where a round waits when no filled
                    // slot is left to send.
                    if (phaseTimer > 50) {
                        nextSlot = slots.length;
                    }
                    if (type == 20) {
                    	// Type 20 feeds every slot but the last, since the last is its output; the
                    	// other types feed every slot from nextSlot on into slot 0.
                    	for (int i = nextSlot; i < slots.length - 1; i++) {
                    		if (slots[i] != null) {
                                addEffect((short)75, 0, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[slots.length - 1][0] + cellSize / 2, slotPositions[slots.length - 1][1] + cellSize / 2);
                                slots[i].isVisible = false;
                                nextSlot = i + 1;
                                // Allows time for the effect to travel. A right area 116 wide
                                // gives (58 - 15) / 5 = 8, so the step ends 19 ticks after this
                                // one.
                                phaseEnd = phaseTimer + 11 + ((panelWidth3 - padding * 3 - gridWidth) / 2 - 15) / 5;
                                return;
                            }
                    	}
                    }
                    else {
                    	for (int j = nextSlot; j < slots.length; j++) {
                    		if (slots[j] != null) {
                    			addEffect((short)75, 0, slotPositions[j][0] + cellSize / 2, slotPositions[j][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    			slots[j].isHighlighted = true;
                    			nextSlot = j + 1;
                    			phaseEnd = phaseTimer + 11 + ((panelWidth3 - padding * 3 - gridWidth) / 2 - 15) / 5;
                    			return;
                    		}
                    	}
                    }
                    return;
                }
                else if (phaseTimer >= phaseEnd) {
                    // Phase 1 uses effect variant 0 and phase 2 variant 1, with 2 and 3 instead in
                    // world mode 1; effect 53 plays only for phase 1.
                    if (phase == 1) {
                        int n = 0;
                        if (GameScreen2.worldMode == 1) {
                            n = 2;
                        }
                        if (type == 20) {
                        	addEffect((short)79, n, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                            addEffect((short)76, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                        }
                        else {
                        	addEffect((short)79, n, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short)76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                        addEffect((short)53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    }
                    else if (phase == 2) {
                        int n = 1;
                        if (GameScreen2.worldMode == 1) {
                            n = 3;
                        }
                        if (type == 20) {
                        	addEffect((short)79, n, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                            addEffect((short)77, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
                        }
                        else {
                        	addEffect((short)79, n, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short)77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                    }
                    phase = 3;
                    phaseTimer = 0;
                    phaseEnd = 20;
                }
            }
        }
        else if (phase == 3) {
            // Phase 3 is a 20-tick pause; when it ends all counters reset and nextSlot returns to
            // 1.
            phaseTimer++;
            if (phaseTimer >= phaseEnd) {
                phase = 0;
                phaseEnd = 0;
                phaseTimer = 0;
                nextSlot = 1;
                // At the end of a round, a type 5 or type 15 run either stops (when its
                // stop-on-end flag is set) or restarts its delay clock, which onClose then waits
                // on before the next round.
                if (type == 5 && autoOn) {
                    if (autoStopOnEnd) {
                        resetAuto();
                    }
                    else {
                        autoRunning = true;
                        autoStartTime = System.currentTimeMillis();
                    }
                }
                if (type == 15 && sideOn) {
                    if (sideStopOnEnd) {
                        resetSide();
                    }
                    else {
                        sideRunning = true;
                        sideStartTime = System.currentTimeMillis();
                    }
                }
                // The result message is only shown when no run was just rearmed, so repeated
                // rounds do not stack notices.
                if (!autoRunning && !sideRunning) {
                    GameScreen2.showNotice(message);
                }
                // Type 20 refreshes the stack counts of all but the last slot from the inventory
                // and shows them again; each of those slots must hold an item.
                if (type == 20) {
                	nextSlot = 0;
                	for (int i = 0; i < slots.length - 1; i++) {
                		final InventoryItem findByTypeAndId = InventoryItem.findByTypeAndId(slots[i].category, slots[i].itemCode, inventory);
                        if (findByTypeAndId != null) {
                            slots[i].stackCount = findByTypeAndId.stackCount;
                        }
                        else slots[i].stackCount = 0;
                        slots[i].isVisible = true;
                	}
                }
                else {
                	// Type 18 sends command 4 and type 15 action 4 for the finished item, then
                	// both empty every slot. Other types except 12 send command 4 and refill the
                	// materials through applyInputs.
                	if (type == 18) {
                		PacketSender.getInstance().sendCommand((byte) 4, slots[0].itemCode, (byte) 0, (byte) 0);
                		for (int i = 0; i < slots.length; i++) {
                			slots[i] = null;
                		}
                		return;
                	}
                	else if (type == 15) {
                		PacketSender.getInstance().sendAction((byte) 4, slots[0].itemCode, (byte) 0, (byte) 0);
                		for (int i = 0; i < slots.length; i++) {
                			slots[i] = null;
                		}
                		return;
                	}
                	else if (type != 12) {
                		PacketSender.getInstance().sendCommand((byte) 4, slots[0].itemCode, (byte) 0);
                		applyInputs();
                	}
                }
            }
        }
    }
    
    /**
     * Adds the idle effects that run during an animation. Type 20 gets none; types 15, 18 and 22
     * get one effect at slot 0 on ticks where frameTick % 15 is 0 or 5.
     */
    public final void spawnEffects() {
    	if (type == 20) {
    		return;
    	}
    	if (type == 15 || type == 18 || type == 22) {
    		if (GameScreen2.frameTick % 15 == 0 || GameScreen2.frameTick % 15 == 5) {
                addEffect((short)154, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
            }
    		return;
    	}
        // Other types chain ring slots on those two ticks with effects 73 and 74, from each slot
        // to the next and the last back to slot 1, so 5 slots give 1 to 2, 2 to 3, 3 to 4 and 4 to
        // 1.
        if (GameScreen2.frameTick % 15 == 0) {
            for (int i = 1; i < slotPositions.length; i++) {
            	if (i == slotPositions.length - 1) {
            		addEffect((short)73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
            	}
            	else addEffect((short)73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
            }
        }
        if (GameScreen2.frameTick % 15 == 5) {
            for (int i = 1; i < slotPositions.length; i++) {
            	if (i == slotPositions.length - 1) {
            		addEffect((short)74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
            	}
            	else addEffect((short)74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
            }
        }
    }
    
    /**
     * Wraps an effect id, a variant byte and start and end points in a mover; onClose moves it and
     * drops it once its visible flag turns true, and drawEffects paints it.
     */
    public final void addEffect(final short n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        final BossEnemy mover = new BossEnemy(n, (byte)n2, n3, n4, n5, n6, (byte)0, null);
        this.effects.add(mover);
    }
    
    /**
     * A second sequence on the same phase fields, used by nothing in this class. Phases 1 and 3
     * fly slot 1 into slot 0 and then move to 2; phases 2 and 4 wait 20 ticks, show the message,
     * then resend or clear slot 0 by type.
     */
    public final void updateAnimation() {
        if (this.phase == 1 || this.phase == 3) {
            this.phaseTimer++;
            // phaseEnd 0 marks the first tick. It adds a second effect at slot 0 and empties slot
            // 1 as its item flies in. A right area of 116 gives (19 << 2) / 5 = 15, so the step
            // ends 26 ticks later.
            if (phaseEnd == 0) {
            	final int n = slotPositions[0][0] + cellSize / 2;
            	final int n2 = slotPositions[0][1] + cellSize / 2;
            	final BossEnemy gate = new BossEnemy((short)30, (byte)0, n, n2, 1000, (byte)0, null);
            	effects.add(gate);
            	addEffect((short)75, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
            	slots[1] = null;
            	phaseEnd = phaseTimer + 11 + ((panelWidth3 - padding * 3 - gridWidth) / 6 << 2) / 5;
            	return;
            }
            if (phaseTimer >= phaseEnd) {
                // For types 8, 9 and 13, phase 1 adds its finishing effects and then falls through
                // to effect 53, while phase 3 adds its own and moves to phase 2 without it. Other
                // types only add effect 53.
                if (this.type == 8 || this.type == 9 || this.type == 13) {
                    if (this.phase == 1) {
                        int n = 0;
                        if (GameScreen2.worldMode == 1) {
                            n = 2;
                        }
                        this.addEffect((short)79, n, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        this.addEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    }
                    else {
                        if (this.phase == 3) {
                            int n = 1;
                            if (GameScreen2.worldMode == 1) {
                                n = 3;
                            }
                            this.addEffect((short)79, n, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.phase = 2;
                        this.phaseTimer = 0;
                        this.phaseEnd = 0;
                        return;
                    }
                }
                this.addEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                this.phase = 2;
                this.phaseTimer = 0;
                this.phaseEnd = 0;
            }
        }
        else if (this.phase == 2 || this.phase == 4) {
            this.phaseTimer++;
            if (this.phaseTimer >= 20) {
                // The ended phase is kept before the reset, because types 10 and 11 resend only
                // when it was 4.
                final int endedPhase = this.phase;
                this.phase = 0;
                this.phaseTimer = 0;
                this.phaseEnd = 0;
                GameScreen2.showNotice(this.message);
                if (this.type != 8 && this.type != 13) {
                    // Type 9 refills its materials, sends slot action 9 for the item in slot 0 and
                    // empties slots 0 and 1.
                    if (this.type == 9) {
                        this.applyInputs();
                        if (ScreenUpgrade.slots[0] != null) {
                            PacketSender.getInstance().sendSlotAction((byte) 9, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short) 1);
                        }
                        ScreenUpgrade.slots[0] = null;
                        ScreenUpgrade.slots[1] = null;
                        return;
                    }
                    if (ScreenUpgrade.slots[0] != null) {
                        final InventoryItem findByTypeAndId = InventoryItem.findByTypeAndId(ScreenUpgrade.slots[0].category, ScreenUpgrade.slots[0].itemCode, this.inventory);
                        if (this.type != 10 && this.type != 11) {
                            // Other types resend the craft while the item in the inventory has a
                            // hasBadge count above its icon list length, and otherwise empty slot
                            // 0.
                            if (findByTypeAndId != null && findByTypeAndId.iconCodes != null && findByTypeAndId.hasBadge > findByTypeAndId.iconCodes.length) {
                                PacketSender.getInstance().sendCraft(this.type, (byte) 1, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short) 1);
                            }
                            else {
                                ScreenUpgrade.slots[0] = null;
                            }
                        }
                        else {
                            if (findByTypeAndId != null && endedPhase == 4) {
                                PacketSender.getInstance().sendCraft(this.type, (byte) 1, ScreenUpgrade.slots[0].itemCode, ScreenUpgrade.slots[0].category, (short) 1);
                                return;
                            }
                            ScreenUpgrade.slots[0] = null;
                        }
                    }
                }
                else {
                    ScreenUpgrade.slots[0] = null;
                    ScreenUpgrade.slots[1] = null;
                }
            }
        }
    }
    
    /**
     * Runs the base click handling alone, without this class's toggles and grid taps.
     */
    public final void updateBaseClickAlt() {
        super.handleClicks();
    }
    
    /**
     * Stores the percentage and three cost values that drawUpgradeInfo shows for type 20; the
     * three values also appear for type 18.
     */
    public static void setStats(final int bonusPercent, final int valueA, final int valueB, final int valueC) {
        ScreenUpgrade.bonusPercent = bonusPercent;
        ScreenUpgrade.valueA = valueA;
        ScreenUpgrade.valueB = valueB;
        ScreenUpgrade.valueC = valueC;
    }
    
    /**
     * Takes the caller's array as the shared slot array, so drawSlots needs it to be at least as
     * long as slotPositions. nextSlot 0 lets the type 20 feed start at the first slot.
     */
    public final void setSlots(final InventoryItem[] slots) {
        ScreenUpgrade.slots = slots;
        nextSlot = 0;
    }
    
    static {
        // autoCommand -1 means no round command. costDivisor starts at 1 so the division in
        // drawUpgradeInfo cannot divide by zero before another value is set. pendingItems starts
        // with six empty entries.
        ScreenUpgrade.upgradeCosts = null;
        ScreenUpgrade.upgradeValues = null;
        ScreenUpgrade.currentType = -1;
        ScreenUpgrade.slots = null;
        ScreenUpgrade.recipes = null;
        ScreenUpgrade.pendingItems = new InventoryItem[6];
        ScreenUpgrade.autoEnabled = false;
        ScreenUpgrade.autoLocked = false;
        ScreenUpgrade.autoPending = false;
        ScreenUpgrade.autoOn = false;
        ScreenUpgrade.autoRunning = false;
        ScreenUpgrade.autoStopOnEnd = false;
        ScreenUpgrade.autoCommand = -1;
        ScreenUpgrade.sideOn = false;
        ScreenUpgrade.sideRunning = false;
        ScreenUpgrade.sideStopOnEnd = false;
        ScreenUpgrade.costDivisor = 1;
        ScreenUpgrade.successChance = 0;
        ScreenUpgrade.bonusPercent = 0;
        ScreenUpgrade.valueA = 0;
        ScreenUpgrade.valueB = 0;
        ScreenUpgrade.valueC = 0;
    }
    
    /**
     * Stops the type 5 run and clears the shared command; autoStopOnEnd keeps its value.
     */
    public static void resetAuto() {
        ScreenUpgrade.autoOn = false;
        ScreenUpgrade.autoRunning = false;
        ScreenUpgrade.autoCommand = -1;
    }
    
    /**
     * Stops the type 15 side run and also clears autoCommand, which the auto run shares. A new
     * six-entry array replaces pendingItems, so any reference to the old array still sees its
     * items.
     */
    public static void resetSide() {
        ScreenUpgrade.sideOn = false;
        ScreenUpgrade.sideRunning = false;
        ScreenUpgrade.autoCommand = -1;
        ScreenUpgrade.pendingItems = new InventoryItem[6];
    }
    
    /**
     * Despite its name this checks a count: true when AutoPlayer.inventory2 holds a category 7
     * item with this code and at least n2 in stock. It looks at that list directly, not at this
     * screen's inventory.
     */
    private static boolean hasItemAtLevel(final short n, final int n2) {
        for (int i = 0; i < AutoPlayer.inventory2.size(); ++i) {
            final InventoryItem inventoryItem;
            if ((inventoryItem = (InventoryItem)AutoPlayer.inventory2.get(i)) != null && inventoryItem.itemCode == n && inventoryItem.category == 7 && inventoryItem.stackCount >= n2) {
                return true;
            }
        }
        return false;
    }
}
