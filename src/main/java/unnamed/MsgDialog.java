/*
 * Shows modal message panels in several layouts: plain text with buttons, a choice list, quest
 * stage info, scrolling gift info, item type lines, player stats and waiting or countdown screens.
 * It also carries out their button actions. A show method calls reset, stores a mode in
 * selectedIndex, builds MenuButtons with the action ids that onMouseMove switches on, builds the
 * text lines and sets the panel geometry, and most then place the buttons through layoutButtons.
 * drawMenu paints according to that mode. onClose advances timers, input and effects each call,
 * growing dialogWidth toward maxWidth while open and shrinking it after closing is set until
 * clearPending removes the panel. The effects list and the anchor point are static, so every
 * instance shares them.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

/**
 * The inherited x holds the panel width, width its left edge, y its height and height its top
 * edge, all set by the show methods; selectedIndex holds the display mode that drawMenu and
 * onClose switch on.
 */
public class MsgDialog extends ListItem {
    // Some comments in this class still name members by the older names of the code they were written
    // for: AutoPlayer.mode is AutoPlayer.autoRouteState.
    public int selectedIndex2;
    /**
     * Buttons of the current dialog; a show method may replace this with the list its caller
     * passed in.
     */
    public ObjectList items = new ObjectList();
    /**
     * Static, so movers added through addEffect are shared by every MsgDialog; reset clears it,
     * onClose moves the movers and drawMenu paints them only in modes 0 and 9.
     */
    private static ObjectList effects = new ObjectList("MsgDialog.vecEff");
    public ObjectList uniEffects = new ObjectList("MsgShowGift.vecEffUni");
    /**
     * The OK button that most show methods create, also stored as secondaryRightButton.
     */
    public MenuButton button;
    public MenuButton secondaryButton;
    public Fonts textFont;
    /**
     * Animation drawn in modes 1 and 8; it must be assigned before such a dialog is drawn, since
     * drawMenu reads its frameCount.
     */
    public static TiledSprite iconAnim;
    public static TiledSprite effectAnim;
    /**
     * Also picks the mode 1 and 8 animation frame as timer / 2 modulo iconAnim.frameCount.
     */
    private int timer;
    /**
     * Height of one choice row in mode 7 (22) and of one stat row in mode 10 (lineHeight + 4).
     */
    public int rowHeight;
    public int gap;
    /**
     * Static extra height that most show methods add to y before the text and button rows.
     */
    public static int paddingHeight = 0;
    /**
     * Quest stage shown in mode 2; action 1 sends its id.
     */
    private QuestStage itemInfo;
    /**
     * Set by action 2; from then on onClose only shrinks the panel and input is ignored until
     * clearPending removes it.
     */
    public boolean closing;
    /**
     * When true, modes 0, 9 and 7 draw a title band above the text and extend the frame upward by
     * footerHeight.
     */
    private boolean hasTitle;
    /**
     * Scroll state used in mode 4; only showGiftInfo replaces the default instance.
     */
    public SpringScroller scroller;
    public String title;
    /**
     * Static start point for movers added through addEffect, set by showTitled and showPlayerStats
     * to the panel's horizontal centre, three footer heights above its bottom.
     */
    private static int anchorX;
    private static int anchorY;
    /**
     * Tip drawn below the panel by paintTip; an empty string means no tip.
     */
    private String tipText;
    private int tipWidth;
    /**
     * Number of tickTip calls left before the tip clears.
     */
    private int tipTimer;
    /**
     * Drives mode 6: onClose ticks it and closes the dialog once seconds is 0 or less.
     */
    private CountdownTimer countdown;
    /**
     * Mode 7 entries as InventoryItems: element 0 is the header and the rest are rows.
     */
    private ObjectList choices;
    /**
     * Set by showItems in mode 9 unless AutoPlayer.autoRouteState is 6; while it is true, mode 9
     * calls GameScreen.activeScreen.onEnter every 500 ticks.
     */
    public static boolean autoClose = false;
    private ClanMember playerStats;
    /**
     * Passed to GameMidlet.b by action 0 when it is not empty.
     */
    private String actionUrl;
    /**
     * Width actually drawn, animated between 5 and maxWidth; starting at 5 gives an opening
     * animation, starting at maxWidth opens the panel at once.
     */
    public int dialogWidth;
    public int maxWidth;
    /**
     * Step added or subtracted per call; it rises by 15 up to 100 and is set back to 15 when an
     * animation reaches its end.
     */
    private int growSpeed;
    private GiftInfo giftInfo;
    /**
     * Pixel width of each statLabels entry in smallFont, so each mode 10 value starts right after
     * its label.
     */
    private int[] columnOffsets;
    /**
     * Centre x of the left button column, or of the only button; set by layoutButtons.
     */
    private int itemStartX;
    private int itemGap;
    /**
     * Margin the frame extends above and below the content in modes 0, 1, 5, 6, 7, 8, 9 and 10.
     */
    public int framePadding;
    /**
     * frameTick at the last class icon frame change in mode 10.
     */
    private int lastTick;
    /**
     * Current frame of the animated class icon in mode 10.
     */
    private int frameIndex;

    /**
     * Defaults give a 160-pixel maximum width and a first animation step of 6; the show methods
     * overwrite maxWidth.
     */
    public MsgDialog() {
        this.selectedIndex2 = 0;
        this.textFont = Fonts.defaultFont;
        this.timer = 0;
        this.closing = false;
        this.hasTitle = false;
        this.scroller = new SpringScroller();
        this.title = "";
        this.tipText = "";
        this.tipWidth = 0;
        this.tipTimer = 0;
        this.actionUrl = "";
        this.maxWidth = 160;
        this.growSpeed = 6;
        this.framePadding = 5;
        this.lastTick = 0;
        this.frameIndex = 0;
    }

    @Override
    public void onMouseMove(int n, int selectedIndex2) {
        System.out.println("vào cmd Pointer trong MsgDialog:" + n);
        GameScreen2.resetInputState();
        switch (n) {
            case -1: {
                // Drops the scene straight away; unlike action 2 it does not set closing, so there
                // is no shrink animation.
                GameScreen2.resetScene();
                break;
            }
            case 0: {
                // Nothing happens for an empty URL.
                if (this.actionUrl.length() > 0) {
                    GameMidlet.b(this.actionUrl);
                    break;
                }
                break;
            }
            case 1: {
                // A details request needs a quest stage; without one the action is ignored.
                if (this.itemInfo == null) {
                    break;
                }
                PacketSender.getInstance().sendQuestCommand((byte) 2, this.itemInfo.id);
                GameScreen2.resetScene();
                break;
            }
            case 2: {
                // Starts the shrink animation in onClose instead of closing at once.
                this.closing = true;
                // A quest info dialog closed while GameScreen.nextState is 18 also advances the
                // tutorial.
                if (this.selectedIndex == 2 && GameScreen.nextState == 18) {
                    TutorialStep.advance(false);
                    break;
                }
                break;
            }
            case 5: {
                if (this.giftInfo != null) {
                    PacketSender.getInstance().sendCmd49((byte) 0, this.giftInfo.itemCode);
                    GameScreen2.resetScene();
                    break;
                }
                break;
            }
            case 10: {
                GameScreen2.closeOverlay();
                // The custom scene is hidden and the chapter selected only when the stored chapter
                // matches the selected quest's chapter; selectedChapter then becomes -1, so this
                // runs once.
                if (AutoPlayer.selectedQuest != null && AutoPlayer.selectedChapter == AutoPlayer.selectedQuest.chapterId) {
                    GameScreen2.customScene.visible = false;
                    GameScreen2.customScene.textArea = null;
                    AutoPlayer.selectedQuest.selectChapter((short) AutoPlayer.selectedQuest.chapterId);
                    AutoPlayer.selectedChapter = -1;
                    break;
                }
                break;
            }
            case 11: {
                // Without a last item no use request is sent, but the scene resets either way.
                if (ItemDialog.lastItem != null) {
                    PacketSender.getInstance().sendItemUse(ItemDialog.lastItem.itemCode);
                }
                GameScreen2.resetScene();
                break;
            }
            case 14: {
                // Sends the index passed along with the action, narrowed to a byte.
                PacketSender.getInstance().sendChoice((byte) selectedIndex2);
                break;
            }
            case 15: {
                GameScreen2.resetScene();
                SpamFilterWidget.saveFlags();
                break;
            }
        }
    }

    /**
     * Clears the state that every show method relies on: the ListItem soft buttons, the title
     * flag, the tick counter, the button list and the static effects; it also stops the HUD from
     * moving. itemInfo, countdown, choices and selectedIndex2 keep their values.
     */
    public final void reset() {
        this.leftButton = null;
        this.rightButton = null;
        this.middleButton = null;
        this.hasTitle = false;
        this.timer = 0;
        this.items.clear();
        MsgDialog.effects.clear();
        if (GameScreen.hud != null) {
            GameScreen.hud.stopMoving();
        }
    }

    /**
     * Mode 0 text with a copy button (action 0, which passes actionUrl on), plus the OK button
     * that showItems appends.
     */
    public final void showWithUrl(final String s, final String actionUrl) {
        this.actionUrl = actionUrl;
        final ObjectList showItems = new ObjectList();
        showItems.add(new MenuButton(GameTextResources.copyLabel, 0, this));
        this.showItems(s, showItems, true, (byte) 0);
    }

    /**
     * Shows wrapped text s with buttons two per row beneath it; b appends an OK button with action
     * 2, and b2 becomes the mode. With no buttons at all the scene resets and nothing is laid out.
     */
    public final void showItems(final String s, final ObjectList items, final boolean b, final byte b2) {
        this.reset();
        this.selectedIndex = b2;
        // Only mode 9 can switch autoClose on, and it is skipped while autoRouteState is 6.
        if (b2 == 9 && AutoPlayer.autoRouteState != 6) {
            MsgDialog.autoClose = true;
        }
        if (items != null) {
            // The caller's list object itself is kept, and it also receives the OK button below.
            this.items = items;
        }
        else {
            this.items = new ObjectList();
        }
        if (b) {
            this.button = new MenuButton(GameTextResources.okLabel, 2, this);
            this.items.add(this.button);
            this.secondaryRightButton = this.button;
        }
        if (this.items.size() == 0) {
            GameScreen2.resetScene();
            return;
        }
        // Panel width is the screen width less 30, capped at 200; text wraps 20 pixels narrower,
        // leaving a 10-pixel margin on each side.
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 200) {
            this.x = 200;
        }
        this.maxWidth = this.x;
        // With no overlay open the panel grows from 5 pixels; otherwise it appears at full width.
        if (GameScreen2.overlay == null) {
            this.dialogWidth = 5;
        }
        else {
            this.dialogWidth = this.maxWidth;
        }
        final int size = this.items.size();
        this.options = this.textFont.wrapText(s, this.x - 20);
        // Height is the text lines plus one row of defaultHeight + 5 for every two buttons; e.g. 3
        // lines of 15, 3 buttons of height 20 and no padding give 45 + 1 * 25 + 25 = 95.
        this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * this.options.length + (size - 1) / 2 * (MenuButton.defaultHeight + 5) + (MenuButton.defaultHeight + 5);
        // Left edge that centres the panel horizontally.
        this.width = GameCanvas.centerX - this.x / 2;
        // Puts the panel bottom, height + y, 5 pixels above twice the footer height from the
        // screen bottom.
        this.height = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - this.y - 5;
        this.layoutButtons(0, false);
    }

    /**
     * Mode 7 dialog: text, a header item and one row for each further choice, with a single OK
     * button.
     */
    public final void showChoices(final String s, final ObjectList choices, final ObjectList list, final boolean b) {
        this.reset();
        this.selectedIndex = 7;
        this.hasTitle = true;
        this.choices = choices;
        this.items = new ObjectList();
        this.button = new MenuButton(GameTextResources.okLabel, 2, this);
        this.items.add(this.button);
        this.secondaryRightButton = this.button;
        if (this.items.size() == 0) {
            GameScreen2.resetScene();
            return;
        }
        // Each choice row is 22 pixels high, and the panel is capped at 180 wide.
        this.rowHeight = 22;
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 180) {
            this.x = 180;
        }
        this.maxWidth = this.x;
        if (GameScreen2.overlay == null) {
            this.dialogWidth = 5;
        }
        else {
            this.dialogWidth = this.maxWidth;
        }
        final int size = this.items.size();
        this.options = this.textFont.wrapText(s, this.x - 20);
        // Choice rows beyond the header, then text, then button rows, plus 5; e.g. 4 choices, 2
        // lines of 15 and one OK button of height 20 give 66 + 30 + 25 + 5 = 126.
        this.y = this.rowHeight * (this.choices.size() - 1) + GameScreen2.lineHeight * this.options.length + (MenuButton.defaultHeight + 5) * ((size - 1) / 2 + 1) + 5;
        this.width = GameCanvas.centerX - this.x / 2;
        this.height = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - this.y - 5;
        this.layoutButtons(0, false);
    }

    /**
     * On touch screens, lays the given buttons in one centred row at the bottom and puts the
     * optional OK button at the top right; otherwise it falls back to showItems in mode 0. Either
     * way it sets the static effect anchor.
     */
    public final void showTitled(final String s, final ObjectList list, final boolean b, final String title) {
        if (GameScreen2.touchEnabled) {
            this.reset();
            this.hasTitle = true;
            this.title = title;
            this.selectedIndex = 0;
            if (list != null) {
                this.items = list;
            }
            else {
                this.items = new ObjectList();
            }
            this.x = GameCanvas.screenWidth - 30;
            if (this.x > 200) {
                this.x = 200;
            }
            this.maxWidth = this.x;
            if (GameScreen2.overlay == null) {
                this.dialogWidth = 5;
            }
            else {
                this.dialogWidth = this.maxWidth;
            }
            final int size = this.items.size();
            this.options = this.textFont.wrapText(s, this.x - 20);
            // Room for one button row only, since the touch layout keeps all buttons on a single
            // row.
            this.y = GameScreen2.lineHeight * this.options.length + MsgDialog.paddingHeight + (MenuButton.defaultHeight + 5);
            this.width = GameCanvas.centerX - this.x / 2;
            this.height = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - this.y - 5;
            final int defaultWidth = MenuButton.defaultWidth;
            // with an even button count the row is shifted by half a button to stay centred
            int n = 0;
            if (size % 2 == 0) {
                n = defaultWidth / 2;
            }
            for (int i = 0; i < size; ++i) {
                final MenuButton menuButton = (MenuButton)this.items.get(i);
                menuButton.hovered = false;
                // x steps by one button width from centerX - size / 2 * defaultWidth; e.g. two
                // 60-wide buttons at centerX 120 sit at 90 and 150, and three sit at 60, 120 and
                // 180.
                menuButton.setFrame(GameCanvas.centerX - this.items.size() / 2 * defaultWidth + i * defaultWidth + n, this.height + this.y - GameScreen2.footerHeight, null, menuButton.text);
                // Only the first button starts hovered, and only when canShowTouchUi allows it.
                if (i == 0 && GameScreen2.canShowTouchUi()) {
                    menuButton.hovered = true;
                }
            }
            // Added after the row loop, so the OK button keeps its corner position; its empty
            // label makes keyboard focus fall back to button 0.
            if (b) {
                (this.button = new MenuButton(GameTextResources.okLabel, 2, this)).setFrame(GameCanvas.centerX + (this.x - 50) / 2, this.height - GameScreen2.footerHeight / 2 + 7, MenuPanel.fontLarge, "");
                this.items.add(this.button);
                this.secondaryRightButton = this.button;
            }
        }
        else {
            this.showItems(s, list, b, (byte)0);
        }
        // Set after both branches, so effects start from the panel as laid out by either path.
        MsgDialog.anchorX = this.width + this.x / 2;
        MsgDialog.anchorY = this.height + this.y - GameScreen2.footerHeight * 3;
    }

    /**
     * Shows text with an optional OK button and an optional countdown of n, using mode b2; unlike
     * showItems the panel always opens at full width and stays even with no buttons.
     */
    public final void showCountdown(final String s, final ObjectList items, final boolean b, final byte b2, final int n) {
        this.reset();
        this.selectedIndex = b2;
        if (items != null) {
            this.items = items;
        }
        else {
            this.items = new ObjectList();
        }
        if (b) {
            this.button = new MenuButton(GameTextResources.okLabel, 2, this);
            this.items.add(this.button);
            this.secondaryRightButton = this.button;
        }
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 200) {
            this.x = 200;
        }
        this.maxWidth = this.x;
        this.dialogWidth = this.maxWidth;
        this.options = this.textFont.wrapText(s, this.x - 20);
        // Fixed 28 pixels of space, plus one button height when the OK button is added.
        this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * this.options.length + (b ? MenuButton.defaultHeight : 0) + 28;
        // A positive n adds 24 pixels for the countdown line and starts a new CountdownTimer.
        if (n > 0) {
            this.y += 24;
            (this.countdown = new CountdownTimer()).setTimer(n);
        }
        this.width = GameCanvas.centerX - this.x / 2;
        this.height = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - this.y - 5;
        final int size = this.items.size();
        final int defaultWidth = MenuButton.defaultWidth;
        int n2 = 0;
        if (size % 2 == 0) {
            n2 = defaultWidth / 2;
        }
        for (int i = 0; i < size; ++i) {
            final MenuButton menuButton = (MenuButton)this.items.get(i);
            menuButton.hovered = false;
            menuButton.setFrame(GameCanvas.centerX - this.items.size() / 2 * defaultWidth + i * defaultWidth + n2, this.height + this.y - GameScreen2.footerHeight, null, menuButton.text);
            if (i == 0 && GameScreen2.canShowTouchUi()) {
                menuButton.hovered = true;
            }
        }
        this.layoutButtons(0, false);
    }

    /**
     * Mode 2 quest stage dialog: builds the title and body from the stage's kind, state and
     * requirement slots. A true b suppresses the Details button; the parameter is then reused to
     * record whether a counted slot exists.
     */
    public final void showItemInfo(final QuestStage itemInfo, boolean b) {
        this.itemInfo = itemInfo;
        this.textFont = Fonts.defaultFont;
        this.reset();
        this.selectedIndex = 2;
        this.items = new ObjectList();
        (this.button = new MenuButton(GameTextResources.okLabel, 2, this)).shrink = 1;
        // Details (action 1) is offered only for a stage with nonzero kind and state when b is
        // false, and it comes before OK.
        if (itemInfo.kind != 0) {
            if (itemInfo.state != 0) {
                if (!b) {
                    final MenuButton menuButton;
                    (menuButton = new MenuButton(GameTextResources.detailsLabel, 1, this)).shrink = 1;
                    this.items.add(menuButton);
                }
            }
        }
        this.items.add(this.button);
        this.secondaryRightButton = this.button;
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 160) {
            this.x = 160;
        }
        this.maxWidth = this.x;
        if (GameScreen2.overlay == null) {
            this.dialogWidth = 5;
        }
        else {
            this.dialogWidth = this.maxWidth;
        }
        final int size = this.items.size();
        b = false;
        this.title = GameTextResources.defaultTitle;
        String s;
        // State 0 shows a price title and reward text. State 2 shows the title and description,
        // and if any slot has kind 1 or 2, the done status and required label. Other states list
        // each kind 1 or 2 slot as label: value/maxValue.
        if (itemInfo.state != 0) {
            if (itemInfo.state == 2) {
                s = String.valueOf(itemInfo.title) + "\n" + itemInfo.description;
                int i = 0;
                // Stops at the first slot of kind 1 or 2, so the done status is added only once.
                while (i < itemInfo.vecType.size()) {
                    final ItemSlot itemSlot;
                    if ((itemSlot = (ItemSlot)itemInfo.vecType.get(i)).kind == 2 || itemSlot.kind == 1) {
                        s = String.valueOf(s) + "\n " + GameTextResources.doneStatus;
                        b = true;
                        break;
                    }
                    ++i;
                }
                if (b) {
                    s = String.valueOf(s) + "\n " + GameTextResources.requiredLabel + itemInfo.label;
                }
            }
            else {
                int n = 0;
                s = String.valueOf(itemInfo.title) + "\n" + itemInfo.description;
                for (int j = 0; j < itemInfo.vecType.size(); ++j) {
                    final ItemSlot itemSlot2;
                    if ((itemSlot2 = (ItemSlot)itemInfo.vecType.get(j)).kind == 2 || itemSlot2.kind == 1) {
                        // The header, preceded by the map name for sortOrder unless kind is 2 or
                        // 3, is added only before the first counted slot.
                        if (n == 0) {
                            if (itemInfo.kind != 2) {
                                if (itemInfo.kind != 3) {
                                    s = String.valueOf(s) + "(" + GameMap.getString(itemInfo.sortOrder) + ")";
                                }
                            }
                            s = String.valueOf(s) + "\n " + GameTextResources.requirementsHeader;
                            n = 1;
                        }
                        if (itemSlot2.kind == 2) {
                            s = String.valueOf(s) + "\n  " + itemSlot2.label + ": " + itemSlot2.value + "/" + itemSlot2.maxValue;
                        }
                        if (itemSlot2.kind == 1) {
                            // An empty label on a kind 1 slot is rebuilt by refreshLabel before it
                            // is shown; a null label is not refreshed.
                            if (itemSlot2.label != null && itemSlot2.label.length() == 0) {
                                itemSlot2.refreshLabel();
                            }
                            s = String.valueOf(s) + "\n  " + itemSlot2.label + ": " + itemSlot2.value + "/" + itemSlot2.maxValue;
                        }
                    }
                }
            }
        }
        else {
            // The kind name is appended only for kind 0.
            this.title = String.valueOf(GameTextResources.priceLabelPrefix) + ((itemInfo.kind != 0) ? "" : itemInfo.getKindName());
            s = GameMidlet.a(GameTextResources.rewardFormat, itemInfo.label);
        }
        this.options = this.textFont.wrapText(s, this.x - 20);
        // Covers the text and the button rows; footerHeight is added next for the title band.
        this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * this.options.length + (MenuButton.defaultHeight + 5) * ((size - 1) / 2 + 1);
        this.y += GameScreen2.footerHeight;
        this.width = GameCanvas.centerX - this.x / 2;
        // Centred vertically, unlike showItems, which keeps the panel near the bottom.
        this.height = GameCanvas.screenHeight / 2 - this.y / 2;
        // true gives focus to the last button, OK, rather than Details.
        this.layoutButtons(0, true);
    }

    /**
     * Mode 4 gift dialog with Use (action 5) and Close (action -1) buttons; the gift's info lines
     * are laid out for the panel width and scroll when they do not fit.
     */
    public final void showGiftInfo(final GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        this.textFont = Fonts.defaultFont;
        this.reset();
        this.selectedIndex = 4;
        this.items = new ObjectList();
        final MenuButton useButton;
        (useButton = new MenuButton(GameTextResources.useLabel, 5, this)).shrink = 1;
        this.items.add(useButton);
        (this.button = new MenuButton(GameTextResources.okLabel, -1, this)).shrink = 1;
        this.items.add(this.button);
        this.secondaryRightButton = this.button;
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 160) {
            this.x = 160;
        }
        this.maxWidth = this.x;
        final int size = this.items.size();
        // Called before giftInfo.infoList.size() is read for the height.
        giftInfo.layout(this.x);
        this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * giftInfo.infoList.size() + (MenuButton.defaultHeight + 5) * ((size - 1) / 2 + 1);
        this.y += GameScreen2.footerHeight;
        // content taller than the screen becomes scrollable by the overflow amount
        int n = 0;
        // e.g. screenHeight 320 and footerHeight 20 allow 280; a y of 330 gives an overflow of 50,
        // and y becomes 280.
        if (this.y > GameCanvas.screenHeight - (GameScreen2.footerHeight << 1)) {
            n = this.y - (GameCanvas.screenHeight - (GameScreen2.footerHeight << 1));
            this.y = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
        }
        this.width = GameCanvas.centerX - this.x / 2;
        // Centres the panel vertically.
        this.height = GameCanvas.centerY - this.y / 2;
        // Without overflow, the scroller is a blank one, as a new dialog has.
        if (n > 0) {
            // The overflow n is passed on as the scroller's range.
            this.scroller = new SpringScroller(this.width, this.height, this.x, this.y, 0, 0, n, true);
        }
        else {
            this.scroller = new SpringScroller();
        }
        // Full width at once, so it never needs to grow; in this mode onClose animates the
        // scroller instead of the width.
        this.dialogWidth = this.maxWidth;
        this.layoutButtons(0, false);
        this.extraButton = this.button;
    }

    /**
     * Mode 5 list of item type descriptions in smallFont, one line per entry. A null or empty list
     * returns before reset, leaving the current dialog as it was.
     */
    public final void showLines(final ObjectList list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        this.reset();
        this.textFont = Fonts.smallFont;
        this.title = GameTextResources.informationTitle;
        this.selectedIndex = 5;
        this.button = new MenuButton(GameTextResources.okLabel, 2, this);
        this.items.add(this.button);
        this.secondaryRightButton = this.button;
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 160) {
            this.x = 160;
        }
        this.maxWidth = this.x;
        if (GameScreen2.overlay == null) {
            this.dialogWidth = 5;
        }
        else {
            this.dialogWidth = this.maxWidth;
        }
        final int size = this.items.size();
        this.options = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            this.options[i] = InventoryItem.describeType((ItemType)list.get(i));
        }
        // The non-touch height uses 15 + defaultHeight per button row; the touch height uses a
        // flat 20 because the button moves to the corner.
        this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * this.options.length + (15 + MenuButton.defaultHeight) * ((size - 1) / 2 + 1);
        if (GameScreen2.touchEnabled) {
            this.y = MsgDialog.paddingHeight + GameScreen2.lineHeight * this.options.length + 20;
        }
        this.width = GameCanvas.centerX - this.x / 2;
        this.height = GameCanvas.centerY - this.y / 2;
        if (GameScreen2.touchEnabled) {
            // Touch screens get the OK button at the top-right corner and skip layoutButtons.
            this.button.setFrame(this.width + this.x - 25, this.height + 4 + 8, MenuPanel.fontLarge, "");
            return;
        }
        this.layoutButtons(0, false);
    }

    /**
     * Mode 10 stats panel for a clan member with a fixed height of 120; label widths are measured
     * before reset, which leaves them alone.
     */
    public final void showPlayerStats(final ClanMember playerStats) {
        this.playerStats = playerStats;
        this.columnOffsets = new int[GameTextResources.statLabels.length];
        this.rowHeight = GameScreen2.lineHeight + 4;
        for (int i = 0; i < GameTextResources.statLabels.length; ++i) {
            this.columnOffsets[i] = Fonts.smallFont.stringWidth(GameTextResources.statLabels[i]);
        }
        this.reset();
        this.hasTitle = true;
        this.title = String.valueOf(GameTextResources.levelLabel) + " " + this.playerStats.name;
        this.selectedIndex = 10;
        this.items = new ObjectList();
        this.x = GameCanvas.screenWidth - 30;
        if (this.x > 180) {
            this.x = 180;
        }
        this.maxWidth = this.x;
        if (GameScreen2.overlay == null) {
            this.dialogWidth = 5;
        }
        else {
            this.dialogWidth = this.maxWidth;
        }
        this.width = GameCanvas.centerX - this.x / 2;
        // Centres the 120-pixel panel and raises it by 5 pixels; e.g. screenHeight 320 gives 160 -
        // 60 - 5 = 95.
        this.height = GameCanvas.screenHeight / 2 - (this.y = 120) / 2 - 5;
        this.button = new MenuButton(GameTextResources.okLabel, 2, this);
        // Touch screens put OK at the top right; otherwise InterfaceRenderer.positionButton places
        // it.
        if (GameScreen2.touchEnabled) {
            this.button.setFrame(GameCanvas.centerX + (this.x - 50) / 2, this.height + 4 + 7, MenuPanel.fontLarge, "");
        }
        else {
            this.button = InterfaceRenderer.positionButton(this.button, 2);
        }
        this.items.add(this.button);
        this.secondaryRightButton = this.button;
        MsgDialog.anchorX = this.width + this.x / 2;
        MsgDialog.anchorY = this.height + this.y - GameScreen2.footerHeight * 3;
    }

    /**
     * Places the buttons two per row, with the last row near the panel bottom, and resets focus to
     * 0. n shifts every row down, and b chooses whether the last or the first button gets focus,
     * which happens only when canShowTouchUi is true.
     */
    public final void layoutButtons(final int n, final boolean b) {
        this.selectedIndex2 = 0;
        if (this.items.size() > 0) {
            final int size;
            if ((size = this.items.size()) == 1) {
                // A single button is centred on the panel.
                this.itemStartX = this.width + this.x / 2;
                this.itemGap = 0;
            }
            else {
                this.itemGap = 10;
                // The two columns sit at centre - 5 - defaultWidth / 2 and centre + 5 +
                // defaultWidth / 2, symmetric about the panel centre.
                this.itemStartX = this.width + this.x / 2 - this.itemGap / 2 - MenuButton.defaultWidth / 2;
            }
            // buttons are laid out two per row; a third button is centred on its own row
            for (int i = 0; i < size; ++i) {
                final MenuButton menuButton = (MenuButton)this.items.get(i);
                menuButton.hovered = false;
                if (size == 3 && i == 2) {
                    // With defaultHeight 20, the third of three buttons lands at height + y - 16,
                    // the same row a two-button layout uses, while the first row sits at height +
                    // y - 41.
                    menuButton.setFrame(this.width + this.x / 2, this.height + this.y - MenuButton.defaultHeight - (size - 1) / 2 * (MenuButton.defaultHeight + 5) + MenuButton.defaultHeight / 2 + 2 + i / 2 * (MenuButton.defaultHeight + 5) + n - 8, null, menuButton.text);
                }
                else {
                    // The column comes from i % 2 and the row from i / 2; the (size - 1) / 2 term
                    // lifts earlier rows so the last row stays at the bottom.
                    menuButton.setFrame(this.itemStartX + i % 2 * (MenuButton.defaultWidth + this.itemGap), this.height + this.y - MenuButton.defaultHeight / 2 - (size - 1) / 2 * (MenuButton.defaultHeight + 5) + 2 + i / 2 * (MenuButton.defaultHeight + 5) + n - 8, null, menuButton.text);
                }
                if (b) {
                    if (i != size - 1) {
                        continue;
                    }
                    if (!GameScreen2.canShowTouchUi()) {
                        continue;
                    }
                    menuButton.hovered = true;
                    this.selectedIndex2 = i;
                    continue;
                }
                else {
                    if (i != 0) {
                        continue;
                    }
                    if (!GameScreen2.canShowTouchUi()) {
                        continue;
                    }
                    menuButton.hovered = true;
                    this.selectedIndex2 = 0;
                }
            }
        }
    }

    @Override
    public void drawMenu(final Painter painter) {
        GameScreen2.resetTranslation(painter);
        switch (this.selectedIndex) {
            case 0:
            case 9: {
                int n;
                // The title band extends the frame upward by footerHeight.
                if (this.hasTitle) {
                    n = GameScreen2.footerHeight;
                }
                else {
                    n = 0;
                }
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height - this.framePadding - n, this.dialogWidth, this.y + (this.framePadding << 1) + n, 0);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                if (this.hasTitle) {
                    painter.setColor(-805042);
                    painter.fillRoundRect(this.width + 25, this.height - n + 12, this.x - 50, 16, 4, 4);
                    InterfaceRenderer.drawOutlinedString(painter, this.title, this.width + this.x / 2, this.height + 15 - n, 2, 6, 5);
                }
                for (int i = 0; i < this.options.length; ++i) {
                    this.textFont.drawText(painter, this.options[i], GameCanvas.screenWidth / 2, this.height + 10 + i * GameScreen2.lineHeight, 2);
                }
                // Effects are painted only in modes 0 and 9.
                for (int j = 0; j < MsgDialog.effects.size(); ++j) {
                    ((Mover)MsgDialog.effects.get(j)).paint(painter);
                }
                if (this.items != null) {
                    for (int k = 0; k < this.items.size(); ++k) {
                        final MenuButton menuButton = (MenuButton)this.items.get(k);
                        menuButton.drawAt(painter, menuButton.anchorX, menuButton.anchorY);
                    }
                    break;
                }
                break;
            }
            case 1:
            case 6:
            case 8: {
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height - this.framePadding, this.dialogWidth, this.y + (this.framePadding << 1), 0);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                for (int l = 0; l < this.options.length; ++l) {
                    this.textFont.drawText(painter, this.options[l], GameCanvas.screenWidth / 2, this.height + 10 + l * GameScreen2.lineHeight, 2);
                }
                // Modes 1 and 8 show an animation below the text, and mode 6 shows the remaining
                // countdown.
                if (this.selectedIndex == 1 || this.selectedIndex == 8) {
                    MsgDialog.iconAnim.drawFrame(this.timer / 2 % MsgDialog.iconAnim.frameCount, GameCanvas.centerX, this.height + 22 + this.options.length * GameScreen2.lineHeight, 0, 3, painter);
                }
                else if (this.selectedIndex == 6 && this.countdown != null) {
                    this.countdown.draw(painter, Fonts.boldFont, GameCanvas.centerX, this.height + 12 + this.options.length * GameScreen2.lineHeight, 2);
                }
                if (this.items != null) {
                    for (int n2 = 0; n2 < this.items.size(); ++n2) {
                        final MenuButton menuButton2 = (MenuButton)this.items.get(n2);
                        menuButton2.drawAt(painter, menuButton2.anchorX, menuButton2.anchorY);
                    }
                    break;
                }
                break;
            }
            case 2: {
                // No framePadding here; the text starts one footer height down, below the title
                // band.
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height, this.dialogWidth, this.y, 0);
                GameScreen2.resetTranslation(painter);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                painter.setColor(-805042);
                painter.fillRoundRect(this.width + 10, this.height + 12, this.x - 20, 16, 4, 4);
                if (this.itemInfo != null) {
                    InterfaceRenderer.drawOutlinedString(painter, this.title, this.width + this.x / 2, this.height + 15, 2, 6, 5);
                }
                for (int n3 = 0; n3 < this.options.length; ++n3) {
                    // For a nonzero state the first text line, the stage title, is bold and
                    // centred; other lines are left aligned.
                    if (n3 == 0 && this.itemInfo.state != 0) {
                        Fonts.boldFont.drawText(painter, this.options[n3], GameCanvas.screenWidth / 2, this.height + GameScreen2.footerHeight + 10 + n3 * GameScreen2.lineHeight, 2);
                    }
                    else {
                        this.textFont.drawText(painter, this.options[n3], this.width + 10, this.height + GameScreen2.footerHeight + 10 + n3 * GameScreen2.lineHeight, 0);
                    }
                }
                if (this.items != null) {
                    for (int n4 = 0; n4 < this.items.size(); ++n4) {
                        final MenuButton menuButton3 = (MenuButton)this.items.get(n4);
                        menuButton3.drawAt(painter, menuButton3.anchorX, menuButton3.anchorY);
                    }
                    break;
                }
                break;
            }
            case 4: {
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height, this.dialogWidth, this.y, 0);
                painter.setColor(-2573687);
                painter.fillRoundRect(this.width + 10, this.height + 12, this.x - 20, 16, 4, 4);
                if (this.giftInfo != null) {
                    InterfaceRenderer.drawItemNameWithIcon(painter, this.giftInfo.itemId, this.giftInfo.name, this.width + this.x / 2, this.height + 15, 2, 3, 5);
                    // Clips to the info area between the title band and the buttons, then shifts
                    // by the scroller offset so lines scrolled out of it are hidden.
                    painter.setClip(this.width, this.height + GameScreen2.footerHeight + 10, this.x, this.y - (GameScreen2.footerHeight + MenuButton.defaultHeight + 20));
                    if (this.scroller != null) {
                        painter.translate(0, -this.scroller.offset);
                    }
                    for (int n5 = 0; n5 < this.giftInfo.infoList.size(); ++n5) {
                        final StatLine statLine = (StatLine)this.giftInfo.infoList.get(n5);
                        this.textFont.drawText(painter, statLine.text, this.width + 12, this.height + GameScreen2.footerHeight + 10 + n5 * GameScreen2.lineHeight, 0);
                    }
                }
                // Translation is cleared so the buttons are not drawn with the scroll offset.
                GameScreen2.resetTranslation(painter);
                if (this.items != null) {
                    for (int n18 = 0; n18 < this.items.size(); ++n18) {
                        final MenuButton menuButton7 = (MenuButton)this.items.get(n18);
                        menuButton7.drawAt(painter, menuButton7.anchorX, menuButton7.anchorY);
                    }
                    break;
                }
                break;
            }
            case 5: {
                InterfaceRenderer.drawSlot(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height - this.framePadding, this.dialogWidth, this.y + (this.framePadding << 1) - 5, (byte)1, 4);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                painter.setColor(-805042);
                painter.fillRoundRect(this.width + 25, this.height + 4, this.x - 50, 16, 4, 4);
                InterfaceRenderer.drawOutlinedString(painter, this.title, this.width + this.x / 2, this.height + 7, 2, 6, 5);
                for (int n6 = 0; n6 < this.options.length; ++n6) {
                    // Lines start 27 pixels down, below the title band.
                    this.textFont.drawText(painter, this.options[n6], this.width + 4, this.height + 27 + n6 * GameScreen2.lineHeight, 0);
                }
                if (this.items != null) {
                    for (int n7 = 0; n7 < this.items.size(); ++n7) {
                        final MenuButton menuButton4 = (MenuButton)this.items.get(n7);
                        menuButton4.drawAt(painter, menuButton4.anchorX, menuButton4.anchorY);
                    }
                    break;
                }
                break;
            }
            case 7: {
                int n8;
                if (this.hasTitle) {
                    n8 = GameScreen2.footerHeight;
                }
                else {
                    n8 = 0;
                }
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height - this.framePadding - n8, this.dialogWidth, this.y + (this.framePadding << 1) + n8, 0);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                if (this.choices != null) {
                    if (this.hasTitle) {
                        painter.setColor(-805042);
                        painter.fillRoundRect(this.width + 25, this.height - n8 + 10, this.x - 50, 20, 4, 4);
                        // The first choice is the header: its icon sits left of its name, and both
                        // are centred on the band.
                        final InventoryItem inventoryItem = (InventoryItem)this.choices.get(0);
                        inventoryItem.drawItemDefault(painter, this.width + this.x / 2 - Fonts.boldFont.stringWidth(inventoryItem.name) / 2, this.height + 9 + this.rowHeight / 2 - n8, this.rowHeight, 0, (byte)0);
                        InterfaceRenderer.drawOutlinedString(painter, inventoryItem.name, this.width + this.x / 2 + this.rowHeight / 2, this.height + 15 - n8, 2, 6, 5);
                    }
                    // n9 starts at the text and ends just below it, where the choice rows begin.
                    int n9 = this.height + 10;
                    for (int n10 = 0; n10 < this.options.length; ++n10) {
                        this.textFont.drawText(painter, this.options[n10], GameCanvas.screenWidth / 2, n9, 2);
                        n9 += GameScreen2.lineHeight;
                    }
                    // From index 1, each choice gets its icon and bold name in a row of rowHeight.
                    for (int n11 = 1; n11 < this.choices.size(); ++n11) {
                        final InventoryItem inventoryItem2;
                        (inventoryItem2 = (InventoryItem)this.choices.get(n11)).drawItemDefault(painter, this.width + 10 + this.rowHeight / 2, n9 + 5 + (n11 - 1) * this.rowHeight, this.rowHeight, 0, (byte)0);
                        Fonts.boldFont.drawText(painter, inventoryItem2.name, this.width + 11 + this.rowHeight, n9 + (n11 - 1) * this.rowHeight, 0);
                    }
                }
                if (this.items != null) {
                    for (int n12 = 0; n12 < this.items.size(); ++n12) {
                        final MenuButton menuButton5 = (MenuButton)this.items.get(n12);
                        menuButton5.drawAt(painter, menuButton5.anchorX, menuButton5.anchorY);
                    }
                    break;
                }
                break;
            }
            case 10: {
                this.drawScrollPanel(painter, GameCanvas.centerX - this.dialogWidth / 2, this.height - this.framePadding, this.dialogWidth, this.y + (this.framePadding << 1), 0);
                painter.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
                painter.setColor(-805042);
                painter.fillRoundRect(this.width + 25, this.height + 4, this.x - 50, 16, 4, 4);
                InterfaceRenderer.drawOutlinedString(painter, this.title, this.width + this.x / 2, this.height + 7, 2, 6, 5);
                int n13 = this.height + 10 + GameScreen2.lineHeight;
                final int n14 = this.width + 10;
                // Rows 1 to 5 of statLabels, whose values are guild, class icon, level, exp/hp and
                // flagB; index 0 is not drawn as a row.
                for (int n15 = 1; n15 < 6; ++n15) {
                    Fonts.defaultFont.drawText(painter, GameTextResources.statLabels[n15], n14, n13, 0);
                    if (n15 == 1) {
                        Fonts.plainFont.drawText(painter, this.playerStats.guild, n14 + this.columnOffsets[n15], n13, 0);
                    }
                    else if (n15 == 2) {
                        final SizeTracker tracker;
                        // No icon is drawn when the class has no definition or no image.
                        if ((tracker = Gem.findItemDef(this.playerStats.classId)) != null && tracker.info != null) {
                            // A ratio of -1 is computed on first use by refreshRatio.
                            if (tracker.ratio == -1) {
                                tracker.refreshRatio();
                            }
                            // ratio acts as the frame count; 1 or less draws the whole image.
                            if (tracker.ratio <= 1) {
                                painter.drawImage(tracker.info, n14 + this.columnOffsets[n15] + 14, n13 + 4, 3);
                            }
                            else {
                                // the last frame is held longer than the others
                                int n16;
                                if (this.frameIndex >= tracker.ratio - 1) {
                                    n16 = 15;
                                }
                                else {
                                    n16 = 3;
                                }
                                // abs lets the frame advance even if frameTick goes backwards;
                                // each frame waits more than 3 ticks and the last more than 15.
                                if (MathUtils.abs(GameScreen2.frameTick - this.lastTick) > n16) {
                                    ++this.frameIndex;
                                    if (this.frameIndex >= tracker.ratio) {
                                        this.frameIndex = 0;
                                    }
                                    this.lastTick = GameScreen2.frameTick;
                                }
                                // Frames are stacked vertically as squares of tracker.width; e.g.
                                // width 16 and frame 2 read from y 32.
                                painter.drawRegion(tracker.info, 0, this.frameIndex * tracker.width, tracker.width, tracker.width, 0, n14 + this.columnOffsets[n15] + 14, n13 + 4, 3);
                            }
                        }
                    }
                    else if (n15 == 3) {
                        Fonts.plainFont.drawText(painter, new StringBuffer().append(this.playerStats.level).toString(), n14 + this.columnOffsets[3], n13, 0);
                    }
                    else if (n15 == 4) {
                        // Shows exp and hp as exp/hp.
                        Fonts.plainFont.drawText(painter, new StringBuffer().append(this.playerStats.exp).append("/").append(this.playerStats.hp).toString(), n14 + this.columnOffsets[4], n13, 0);
                    }
                    else if (n15 == 5) {
                        Fonts.plainFont.drawText(painter, new StringBuffer().append(this.playerStats.flagB).toString(), n14 + this.columnOffsets[5], n13, 0);
                    }
                    n13 += this.rowHeight;
                }
                if (this.items != null) {
                    for (int n17 = 0; n17 < this.items.size(); ++n17) {
                        final MenuButton menuButton6 = (MenuButton)this.items.get(n17);
                        menuButton6.drawAt(painter, menuButton6.anchorX, menuButton6.anchorY);
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * Accelerating opening step; e.g. maxWidth 160, width 5 and step 6 give 11, 32, 68, 119, then
     * 185 clamped to 160, after which the step is 15 + 15 = 30 for the next animation.
     */
    public final void growWidth() {
        if (this.dialogWidth < this.maxWidth) {
            this.dialogWidth += this.growSpeed;
            if (this.dialogWidth > this.maxWidth) {
                this.dialogWidth = this.maxWidth;
                this.growSpeed = 15;
            }
            if (this.growSpeed < 100) {
                this.growSpeed += 15;
                if (this.growSpeed > 100) {
                    this.growSpeed = 100;
                }
            }
        }
    }

    /**
     * Closing counterpart: the width falls by the growing step to a floor of 5, and once it is at
     * 5 or less clearPending removes the panel. From 160 with step 30 it goes 130, 85, 25, then 5,
     * and the next call clears.
     */
    public final void shrinkWidth() {
        if (this.dialogWidth > 0) {
            if (this.dialogWidth <= 5) {
                // Runs before the subtraction, so it happens on the call after the floor is
                // reached.
                clearPending();
            }
            this.dialogWidth -= this.growSpeed;
            if (this.dialogWidth < 5) {
                this.dialogWidth = 5;
                this.growSpeed = 15;
            }
            if (this.growSpeed < 100) {
                this.growSpeed += 15;
                if (this.growSpeed > 100) {
                    this.growSpeed = 100;
                }
            }
        }
    }

    /**
     * Per-call update. While closing it only shrinks the panel; otherwise it runs the mode timers,
     * grows the width (or animates the scroller in mode 4), handles keys and clicks, and moves the
     * effects.
     */
    public void onClose() {
        if (this.closing) {
            this.shrinkWidth();
            return;
        }
        // Every show method resets timer through reset. It is shared by modes 1, 8 and 9 and is
        // also set back to 0 when mode 9 fires.
        if (this.selectedIndex == 1 || this.selectedIndex == 8) {
            // After 1200 calls a waiting dialog gives up: with a live connection outside the login
            // and loading screens it shows a connection failure notice, otherwise the retry
            // dialog.
            if (++this.timer > 1200) {
                clearPending();
                if (NetworkConnection.getInstance().isConnected() && GameScreen2.scene != GameScreen2.loginScreen && GameScreen2.scene != GameScreen2.loadingScreen) {
                    GameScreen2.showNotice(GameTextResources.connectionFailMessage);
                }
                else {
                    GameScreen2.showRetryDialog();
                }
            }
        }
        else if (this.selectedIndex == 6) {
            // Without a countdown, mode 6 closes on its first update.
            if (this.countdown != null) {
                this.countdown.tick();
                if (this.countdown.seconds <= 0) {
                    clearPending();
                }
            }
            else {
                clearPending();
            }
        }
        else if (this.selectedIndex == 9) {
            if (++this.timer >= 500) {
                // Past 500 ticks nothing more happens unless autoClose is set, and then the
                // counter restarts.
                if (MsgDialog.autoClose) {
                    GameScreen.activeScreen.onEnter();
                    this.timer = 0;
                }
            }
        }
        // Mode 4 opens at full width, so it animates the scroller instead.
        if (this.selectedIndex == 4) {
            if (this.scroller != null) {
                this.scroller.animate();
            }
        }
        else {
            this.growWidth();
        }
        this.handleHotkeys();
        this.handleClicks();
        for (int i = 0; i < MsgDialog.effects.size(); ++i) {
            final Mover mover;
            (mover = (Mover)MsgDialog.effects.get(i)).move();
            if (mover.visible) {
                MsgDialog.effects.remove(mover);
                --i;
            }
        }
    }

    /**
     * Keyboard handling while not closing: scrolls mode 4 by one line, moves focus among the
     * buttons and fires the focused button on key 5, then runs ListItem's handling and
     * handleKeyShortcuts.
     */
    public void handleHotkeys() {
        if (this.closing) {
            return;
        }
        if (this.selectedIndex == 4 && this.scroller != null) {
            // Actions 1 and 3 move the target offset by one text line.
            if (GameScreen2.isActionHeld(1)) {
                GameScreen2.releaseAction(1);
                this.scroller.setTargetOffset(this.scroller.targetOffset - GameScreen2.lineHeight);
            }
            else if (GameScreen2.isActionHeld(3)) {
                GameScreen2.releaseAction(3);
                this.scroller.setTargetOffset(this.scroller.targetOffset + GameScreen2.lineHeight);
            }
        }
        if (this.items != null) {
            final int size = this.items.size();
            if (GameScreen2.canShowTouchUi() && size > 0) {
                // Previous focus, compared after clamping to decide whether the hover flags need
                // updating.
                final int selectedIndex2 = this.selectedIndex2;
                if (GameScreen2.isActionHeld(0)) {
                    // Actions 0 and 2 move focus by one button.
                    --this.selectedIndex2;
                    GameScreen2.releaseAction(0);
                }
                else if (GameScreen2.isActionHeld(2)) {
                    ++this.selectedIndex2;
                    GameScreen2.releaseAction(2);
                }
                // up/down move between button rows only when the content is not scrollable
                if (this.scroller == null || this.scroller.maxOffset <= 0) {
                    if (GameScreen2.isActionHeld(1)) {
                        GameScreen2.releaseAction(1);
                        // A step of two moves one row, since layoutButtons places two buttons per
                        // row.
                        this.selectedIndex2 -= 2;
                    }
                    else if (GameScreen2.isActionHeld(3)) {
                        GameScreen2.releaseAction(3);
                        this.selectedIndex2 += 2;
                    }
                }
                this.selectedIndex2 = InterfaceRenderer.clamp(this.selectedIndex2, size - 1, false);
                if (selectedIndex2 != this.selectedIndex2 && GameScreen2.canShowTouchUi()) {
                    final MenuButton selectedButton;
                    // A button with an empty label, such as the corner OK button of the touch
                    // layouts, cannot keep focus; focus returns to 0.
                    if ((selectedButton = (MenuButton)this.items.get(this.selectedIndex2)).text.length() == 0) {
                        this.selectedIndex2 = 0;
                    }
                    for (int i = 0; i < size; ++i) {
                        final MenuButton menuButton = (MenuButton)this.items.get(i);
                        if (i == this.selectedIndex2) {
                            menuButton.hovered = true;
                        }
                        else {
                            menuButton.hovered = false;
                        }
                    }
                }
            }
        }
        if (GameScreen2.keyPressed[5]) {
            System.out.println("nhấn key 5");
            // Key 5 is cleared only when a button was fired.
            if (this.items != null && this.selectedIndex2 < this.items.size()) {
                ((MenuButton)this.items.get(this.selectedIndex2)).fireClick();
                GameScreen2.clearPressedKey(5);
            }
        }
        // The base handling runs even when there are no buttons.
        super.handleHotkeys();
        this.handleKeyShortcuts();
    }

    /**
     * Passes input to the mode 4 scroller and to every button, unless closing.
     */
    public void handleClicks() {
        if (this.closing) {
            return;
        }
        if (this.selectedIndex == 4) {
            this.scroller.trackX();
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                ((MenuButton)this.items.get(i)).updateInput();
            }
        }
    }

    /**
     * Removes the topmost pending panel: the overlay if one is set, otherwise the popup.
     */
    public static void clearPending() {
        if (GameScreen2.overlay != null) {
            GameScreen2.overlay = null;
        }
        else {
            GameScreen2.popup = null;
        }
    }

    /**
     * Starts a mover at the static anchor and queues it; null is ignored. Movers move in onClose
     * and are painted only in modes 0 and 9.
     */
    public static void addEffect(final Mover mover) {
        if (mover != null) {
            mover.x = MsgDialog.anchorX;
            mover.y = MsgDialog.anchorY;
            MsgDialog.effects.add(mover);
        }
    }

    /**
     * Shows a tip for 100 tickTip calls, with a bar 6 pixels wider than the text.
     */
    public final void setTip(final String tipText) {
        this.tipText = tipText;
        this.tipWidth = Fonts.smallFont.stringWidth(tipText) + 6;
        this.tipTimer = 100;
    }

    /**
     * Draws the tip centred just below the panel bottom, height + y.
     */
    public final void paintTip(final Painter painter) {
        if (this.tipText.length() > 0) {
            GameHud.drawCenteredBar(painter, this.width + this.x / 2, this.height + this.y + 5, this.tipWidth);
            Fonts.smallFont.drawText(painter, this.tipText, this.width + this.x / 2, this.height + this.y + 10, 2);
        }
    }

    /**
     * The tip clears when the counter reaches exactly 0; with no tip the counter is left alone.
     */
    public final void tickTip() {
        if (this.tipText.length() > 0) {
            if (--this.tipTimer == 0) {
                this.tipText = "";
            }
        }
    }

    /**
     * Runs only ListItem's hotkey handling, skipping this class's focus movement and key 5.
     */
    public final void runBaseUpdate() {
        super.handleHotkeys();
    }
}
