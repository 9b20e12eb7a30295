/*
 * Draws the in-game overlay of the main view (skill and quick slots, touch buttons, move pad,
 * value bars, scrolling message rows, notices, pvp timers and popups) and turns taps on those
 * controls into game actions. Layout methods, led by layoutHud, fill static tables such as
 * slotPositions, bagSlotPositions, buttonPositions and buttonSizes, and both the draw methods and
 * updateInput read those same tables, so a control is hit-tested where it is painted; in touch
 * mode layoutHud also loads the images drawHud needs, so it must run first. Queues such as
 * infoList, eventList, effectList and quickChatList are filled by the add methods and drained by
 * updateMessages, updateNotice and drawEffectsRow, which promote entries into single on-screen
 * slots. Handlers consume a tap by clearing GameScreen2.clickPending, so the order of checks in
 * updateInput decides which control wins. Nearly all state is static and shared; only the move
 * path, the skill bar swap and the clan panel live in the instance.
 */
package unnamed;

public final class GameHud {
    // Some comments in this class still name members by the older names of the code they were written
    // for: setInputText is showInputMessage, GameScreen2.clicked is GameScreen2.clickPending.

    public static ImageLoader2[] moveImages;
    /**
     * Three fire-button sheets loaded by layoutHud in touch mode; each is drawn as a 50x50 cell
     * with the pressed look one cell lower. Index 1 backs skill slot 2 while screenMode is 0,
     * index 0 the other skill slots, and index 2 the quick slots.
     */
    private static ImageLoader2[] fireImages;
    /**
     * Six touch-button sheets, one per buttonPositions entry; each stacks the normal look above
     * the pressed look, which is why layoutHud stores half the image height in buttonSizes. Index
     * 4 is also drawn mirrored by drawClanToggle.
     */
    public static ImageLoader2[] otherImages;
    /**
     * Popup images loaded on first need by loadPopupImages and indexed by pendingPopup; index 1 is
     * a strip of 20x20 countdown frames stacked vertically.
     */
    public static ImageLoader2[] pvpImages;
    /**
     * Images for the pvp duel header, filled by loadPvpImages: drawPvpCompare paints indexes 0, 3
     * and 4, while drawBar takes bar fills from indexes 1 and 2 for bar types 96 to 98. Until it
     * is loaded, drawPvpCompare only loads it and draws nothing.
     */
    public static ImageLoader2[] pvpNewImages;
    public static ImageLoader2 infoBackground;
    public static ImageLoader2 infoIcon;
    public static ImageLoader2 rankIconAlt;
    /**
     * Background strip for message rows and wait labels, always drawn 20 px tall; drawMessageBar
     * and drawCenteredBar treat its width as 140 px and widen it by drawing a second copy at x +
     * 140.
     */
    public static ImageLoader2 barBackground;
    /**
     * Loaded on first use by drawInfoCard and shown instead of infoBackground while the main view
     * has GameMap.pathMode 7.
     */
    public static ImageLoader2 infoNewImage;
    /**
     * Rank badge used when the hero's level is exactly 100, rankIconAlt otherwise; drawInfoBar
     * cuts it into two 10x11 cells stacked vertically.
     */
    public static ImageLoader2 rankIcon;
    /**
     * Backdrop of drawLolPanel, loaded and drawn only while lowGraphics is off.
     */
    private static ImageLoader2 lol10Image;
    public static ImageLoader2 bgImage;
    private static ImageLoader2 lol12Image;
    /**
     * Border under the war score, loaded on the first frame GameScreen.showWarScore is on; that
     * frame draws no score.
     */
    private static ImageLoader2 wwBorderImage;
    public static ImageLoader2 leftMarker;
    public static ImageLoader2 rightMarker;
    /**
     * Frames for the markers at the left end of message rows; drawMessageBar picks the frame from
     * the row type and the server state.
     */
    public static TiledSprite statusSprites;
    public static TiledSprite tabSprite;
    /**
     * Centre points of the six skill slots as {x, y}, filled by layoutSlots; drawHud draws there
     * and updateInput hit-tests a slotSize square around each.
     */
    public static int[][] slotPositions = ArrayUtil.newIntGrid(6, 2);
    /**
     * Centre points of the six quick slots, drawn and hit-tested only in combat maps with touch
     * input and chat visible.
     */
    private static int[][] bagSlotPositions = ArrayUtil.newIntGrid(6, 2);
    /**
     * Where each slot's incoming copy starts during a bar swap: the slot reflected across the
     * bottom edge (2 * screenHeight - y) in key and tap-to-move layouts, or across the right edge
     * in the move-pad layout, so drawSlots can slide it in from off screen.
     */
    private static int[][] mirroredSlotPositions = ArrayUtil.newIntGrid(6, 2);
    /**
     * Arrow points around the move pad: index 0 sits moveRadius left of the centre, 1 to the
     * right, 2 above and 3 below. With radius 30 and centre (55, 265) they are (25, 265), (85,
     * 265), (55, 235) and (55, 295).
     */
    private static int[][] movePointPositions = ArrayUtil.newIntGrid(4, 2);
    /**
     * Top-left corners of the six touch buttons; the index is what updateInput passes to
     * handleHotkey (0 statusPanel, 1 inventoryPanel, 2 skill bar swap, 3 menuPanel, 4 side menu, 5
     * clanPanel).
     */
    public static int[][] buttonPositions = ArrayUtil.newIntGrid(6, 2);
    /**
     * Width and height of each button, used both as the source cell size when drawing and as the
     * hit rectangle, which updateInput widens by 2 px on every side.
     */
    private static int[][] buttonSizes = ArrayUtil.newIntGrid(6, 2);
    /**
     * Per-slot travel of the bar swap, set by handleHotkey(2); drawn positions move by slotOffsets
     * * pathStep / 100.
     */
    private static int[][] slotOffsets = ArrayUtil.newIntGrid(6, 2);
    /**
     * Twelve anchor points for effect icons; drawEffectsRow uses at most the first ten, and
     * layoutSlots fills all twelve in touch layouts but only the first six in key layout.
     */
    private static int[][] tooltipPositions = ArrayUtil.newIntGrid(12, 2);
    /**
     * Maps a move-pad sector (0 to 3, found in updateInput) to the key index set in
     * GameScreen2.keyPressed and stored in selectedSlot; drawHud reverses the lookup to light the
     * matching arrow.
     */
    public int[] slotIndices = {4, 6, 2, 8};
    /**
     * Number label shown next to each skill slot in key mode, and the selectedSlot value a pressed
     * skill slot takes in touch mode.
     */
    private static int[] slotSkillIds = {1, 3, 5, 7, 9, 0};
    /**
     * Nine {sprite, frame} pairs drawn by drawLolPanel in a three-by-three grid, entry i going to
     * column i / 3 and row i % 3.
     */
    public static short[][] levelSpriteCells = {{1, 1}, {3, 1}, {1, 1}, {5, 1}, {0, 1}, {5, 1}, {2, 1}, {4, 1}, {2, 1}};
    /**
     * statValue1 to statValue4 are printed by drawLolPanel, the first two left of the panel centre
     * and the last two right of it in another outline colour.
     */
    public static int statValue1;
    public static int statValue2;
    public static int statValue3;
    public static int statValue4;
    /**
     * Centre of the touch move pad, set by layoutHud 55 px in from the left and bottom edges.
     */
    public static int moveCenterX;
    public static int moveCenterY;
    /**
     * Id of the control last pressed: a slotSkillIds value for a skill slot, a slotIndices value
     * for a pad arrow, 100 plus the index for a touch button, 106 for the chat button and 200 plus
     * the index for a quick slot. The pressed look shows only while selectedTimer is positive.
     */
    public static int selectedSlot;
    public static int moveRadius = 30;
    /**
     * Frames the pressed look lasts; inputs set it to 3 and updateInput counts it down once per
     * call.
     */
    public static int selectedTimer = 0;
    /**
     * Angle in degrees where layoutSlots starts the skill arc; each slot after it sits 35 degrees
     * lower, and the quick slot arc starts 30 degrees lower still.
     */
    private static int pvpAngleBase = 285;
    /**
     * Radius of the skill slot arc in pixels; the quick slot arc uses this plus 40.
     */
    private static int pvpRadius = 50;
    /**
     * Left reference for the target's panel, screenWidth - 56 as set by layoutHud;
     * drawSelectedName draws 2 px left of it.
     */
    private static int infoX;
    private static int slotStartX;
    private static int slotStartY;
    /**
     * Side of the square each slot is drawn and hit-tested in: 28 px, raised to 32 by layoutHud in
     * touch mode.
     */
    private static int slotSize = 28;
    /**
     * Top of the message panel; layoutHud sets it to 3, or 48 when a narrow screen pushes the
     * panel to the right edge, then lifts it by offsetY.
     */
    private static int panelY = 50;
    private static int panelX;
    /**
     * Height of one message row, set to 20 px by layoutHud.
     */
    private static int rowHeight;
    /**
     * Width of the message panel, 120 or 140 px by screen width, clamped by layoutHud.
     */
    public static int panelWidth;
    /**
     * Centre x and row y of the chest row drawn by drawPathAnimation, both set at the end of
     * layoutSlots; ringY sits 40 px under panelY.
     */
    private static int centerX;
    private static int ringY;
    /**
     * Offset of the current popup from its rest point, moved each tick by updateTimers and reset
     * by showPopup.
     */
    private static int slideOffsetX;
    private static int slideOffsetY;
    /**
     * Centre of the panel drawn in GameMap.pathMode 10, placed by layoutLevelPanel.
     */
    private static int levelPanelX;
    private static int levelPanelY;
    /**
     * Baseline above which drawQuickChat stacks lines; set by layoutHud and moved by
     * layoutBottomButtons.
     */
    private static int bottomY;

    /**
     * Countdown for a pending tap-to-move path: a tap sets it to 2, the path is handed to the hero
     * on the update where it has fallen to 1, one update after the tap, and new taps are taken
     * only at 0.
     */
    private int pathState;
    /**
     * Progress of the skill bar swap: 0 when idle, otherwise the step drawn next, advanced by
     * drawSlots until it reaches animFrames.
     */
    private int pathStep;
    /**
     * Number of steps in a bar swap, set to 5 by layoutHud.
     */
    private int animFrames;
    /**
     * Path from GameMap.findPath waiting for pathState to reach 1.
     */
    private short[] pathPoints;
    /**
     * Facing handed to the hero with the path: 2 when the tap lies right of the hero, else 0.
     */
    private int pathDirection;
    /**
     * Pressed look of the clan toggle: set on a press or drag over it and shown while
     * clanPanelTimer, reset to 3 each time, stays positive.
     */
    private boolean clanPanelOpen;
    private int clanPanelTimer;

    /**
     * Set when a tap picks a target; the next applied tap-to-move path clears it unless that tap
     * also attacked.
     */
    public static boolean selectionDone;
    /**
     * Touch control scheme: 1 walks the hero to tapped points, 0 shows the on-screen move pad;
     * layoutHud forces 0 without touch input, and layoutSlots and layoutBottomButtons lay out by
     * this value.
     */
    public static byte screenMode = 1;
    /**
     * Popup being shown, 0 to 4 as passed to showPopup, or -1 for none.
     */
    private static byte pendingPopup = -1;
    /**
     * Ticks left for the popup; updateTimers clears pendingPopup when it reaches 0. As a byte it
     * still holds the 25 to 75 that showPopup sets.
     */
    private static byte popupTimer;
    public static byte lolMode;
    /**
     * Cleared for the rest of an updateInput call once a tap hits a button, so that tap does not
     * also reach slots or the map.
     */
    private static boolean cursorFree = true;
    /**
     * Timed effects shown by drawEffectsRow; addEffect keeps one entry per category and grade.
     */
    public static ObjectList effectList = new ObjectList("Interface.vecEffCurrent");
    /**
     * Queue of notices that updateNotice promotes into notice one at a time.
     */
    public static ObjectList eventList = new ObjectList("Interface.vecEventShow");
    /**
     * Queue of messages for the message rows; updateMessages moves them out by type.
     */
    public static ObjectList infoList = new ObjectList("Interface.vecInfoServer");
    /**
     * Lines shown by drawQuickChat until updateMessages ages them out.
     */
    public static ObjectList quickChatList = new ObjectList("Interface.vecQuickChatLoL");
    /**
     * Spot and frame of the tap marker; applying a path sets the spot to the tap point and the
     * frame to 0, and the marker shows while the frame is below 10.
     */
    private static int effectX;
    private static int effectY;
    private static int effectFrame;
    /**
     * 10 px on small screens, subtracted from buttonBaseY and panelY by layoutHud.
     */
    private int offsetY;
    /**
     * Countdown behind the pvp header, scoreboards and isPvpMode; timerPvp2 is a second countdown
     * box drawn further down.
     */
    public static CountdownTimer timerPvp = new CountdownTimer();
    public static CountdownTimer timerPvp2 = new CountdownTimer();
    /**
     * Set by layoutHud when the panel moves to the right edge; drawMessages then right-aligns the
     * input message box too.
     */
    private static boolean rightAlign = false;
    /**
     * Hides the main message row and sets the visibility of rows updated by updateMessage.
     */
    public static boolean showPartyInfo = true;
    private static TiledSprite[] lolSprites;
    /**
     * Items shown by drawRewardList; a null entry ends the list.
     */
    public static ItemTile[] rewardSlots;
    /**
     * Frames the skill bar stays after leaving a combat map: drawHud sets it to 90 each frame on a
     * non-peaceful map and counts it down on a peaceful one, keeping the bar and button 2 up until
     * it reaches 0.
     */
    public static int chatDelay = 0;
    /**
     * Side of one chest row cell, also the spacing between cell centres.
     */
    public static int cellSize = 17;
    /**
     * State of the chest row in drawPathAnimation: animDone false runs the blinking opener, a
     * positive flashCount runs the white sweep, and otherwise the steady row shows, with
     * highlightIndex marking the cell being played and animTick that cell's frame counter.
     */
    public static int flashCount;
    public static int highlightIndex = -1;
    public static int animTick;
    private static int animPhase;
    public static boolean animDone = true;
    /**
     * Recomputed by every drawEffectsRow call from active category 4 effects of tier 1 and 2;
     * drawInfoCard and drawInfoBar pass them as the animated flag of their first and second bars.
     */
    private static boolean hasEffectLeft = false;
    private static boolean hasEffectRight = false;
    /**
     * Colours of the four stripes of the moving shine drawBar paints on animated bars: barColorsA
     * for type 1, barColorsB for every other type.
     */
    private static int[] barColorsA = {-1365437, -1161637, -104071, -1365437};
    private static int[] barColorsB = {-13983020, -13649947, -9712641, -13983020};
    /**
     * Number of score stars per side in drawPvpCompare; 0 or less draws none.
     */
    public static byte pvpStars = -1;
    /**
     * Width of the slot drawn by drawTabBar; barOffset shifts its icons and counters right.
     */
    public static int barWidth = 145;
    public static int barOffset = 5;
    /**
     * Tab bar slide: while slideHold is positive drawTabBar moves slideY toward 0 (fully shown),
     * otherwise toward -25; drawMessages also moves its rows with slideY.
     */
    public static int slideHold = 0;
    public static int slideY;
    public static int hudMargin;
    /**
     * Frame and direction of the pointer's ping-pong animation in drawTargetPointer.
     */
    private static int pulseIndex = 0;
    private static boolean pulseUp = true;
    /**
     * Ten colour tiers for bar types 102, 104 and 106, each {fill, background, low-value flash},
     * chosen by tier / 10.
     */
    private static int[][] hpColors = {{-3145696, -11523546, -3107426}, {-9591036, -14338047, -4269175},
            {-4979594, -11468235, -3172933}, {-2131196, -11194622, -2307921}, {-9466447, -16636335, -5192226},
            {-16559697, -16627423, -6175055}, {-2051582, -11187943, -2305104}, {-16469814, -16626343, -5386284},
            {-4258801, -11730426, -3166287}, {-13105720, -15465912, -5595443}};
    /**
     * Current x of each stripe shine; drawBar moves it 2 px per animated bar drawn, shared by
     * every bar of that kind.
     */
    private static int barShiftA = 0;
    private static int barShiftB = 0;
    /**
     * Updates left before a map change point can send another position; set to 20 after each send.
     */
    private int dragCooldown;
    /**
     * Tap point saved with the pending path and used for the tap marker when the path is applied.
     */
    private int moveTargetX;
    private int moveTargetY;
    /**
     * Set when the pending tap also attacked a target; applying the path then leaves auto battle,
     * selectionDone and petData as they are.
     */
    private boolean moveDone;
    /**
     * Candidates found by findNearestTarget, shown by drawNearbyList and picked by tap in
     * updateInput.
     */
    public static ObjectList nearbyList = new ObjectList("Interface.vecfocus");
    /**
     * Pick radius in pixels for findNearestTarget.
     */
    private int nearRange;
    /**
     * Slide of the notice card: flyY grows by flySpeed per update to just past the card height,
     * holds until flyTimer reaches flyDuration, then shrinks back to 0.
     */
    private static int flyY = 0;
    private static int flyTimer = 0;
    private static int flySpeed = 6;
    private static int flyDuration = 100;
    /**
     * Notice on screen, taken from eventList by updateNotice.
     */
    public static ChatNotice notice = null;
    /**
     * Message rows: activeMessage shows queued types 1 and 2, mainMessage type 0 and
     * secondaryMessage type 5, each filled from infoList by updateMessages.
     */
    public static Message secondaryMessage = null;
    public static Message mainMessage = null;
    public static Message activeMessage = null;
    /**
     * One reusable message shown centred below the other rows; showInputMessage replaces its text
     * and font.
     */
    private static Message inputMessage = new Message("", (byte) 10);
    /**
     * Width of the input box: text width plus 4.
     */
    private static int inputWidth = 0;
    /**
     * Frame of an animated message icon and the frameTick when it last advanced.
     */
    private static int iconFrameTick = 0;
    private static int iconFrame = 0;
    /**
     * Extra downward offset of the input message text: 20 when shown, dropped by 2 per
     * updateMessages call, so the text rises into place over 10 calls.
     */
    private static int inputFade = 0;
    /**
     * Top-left of the chat button, set by layoutHud and moved by layoutButtons and
     * layoutTopButtons.
     */
    public static int buttonBaseX;
    public static int buttonBaseY;
    /**
     * Position of the stamp drawn next to the chat button in key mode.
     */
    private static int stampX;
    private static int stampY;
    /**
     * Top-left of the chat toggle, hit-tested as a 22x22 square.
     */
    private static int helpX;
    private static int helpY;
    /**
     * Chat toggle state flipped by handleHotkey(6); drawNameplate shows frame 0 of the toggle
     * while it is off.
     */
    public static boolean chatOpen = true;
    /**
     * Bounce of the chat button while messages are unread, and of clan button 5 while
     * Clock.clockRunning.
     */
    private static Oscillator badgeAnim = new Oscillator();
    private static Oscillator badgeAnimAlt = new Oscillator();
    /**
     * Area notice banner: updateTimers holds it for 80 ticks, then flings it up; noticeTimer is -1
     * when idle.
     */
    private static int noticeY = 0;
    private static int noticeSpeed = 0;
    public static int noticeTimer;
    public static int noticeWidth;
    /**
     * Value and maximum of the small bar drawn by drawStatusOverlay; a negative statusB hides it.
     */
    public static int statusA = -1;
    public static int statusB = -1;
    /**
     * Size of the pvp timer box; the text rows inside are placed at fractions of timerHeight.
     */
    private static int timerWidth = 60;
    private static int timerHeight = 20;
    public static String noticeText = "";
    /**
     * Chooses the scoreboard images and outline colours in drawStatusOverlay: 1 uses one set,
     * other values the other.
     */
    public static int pvpMode = 0;
    /**
     * The hero's war score, kills and deaths, shown under the war border while
     * GameScreen.showWarScore is on.
     */
    public static int warScore;
    public static int warKills;
    public static int warDeaths;
    /**
     * Left edge of the nearby list while it slides, its speed, and the updates left before it
     * slides out.
     */
    private static int listX;
    private static int listSpeed;
    public static int listTimer = 0;
    /**
     * Entries listed by drawClanList.
     */
    public static ObjectList clanList = new ObjectList("Interface.vecClanDam");
    /**
     * Slide offset of the clan panel: 75 puts it off the right edge, 0 fully in view; it moves by
     * clanPanelStep, 5 px per update, while clanPanelAnim is set.
     */
    private byte clanPanelPos;
    private byte clanPanelStep;
    private boolean clanPanelAnim;
    /**
     * Frame shared by animated icons in the clan list and the frameTick it last advanced.
     */
    private int clanFrameTick;
    private int clanFrame;
    /**
     * Ticks since the popup was shown, driving its slide in updateTimers.
     */
    private static int popupTick = 0;

    static {
        short[][] elementIcons = {{227}, {228, 229}, {230, 231}, {232, 234}, {235, 236}, {237, 238}, {239, 240},
                {241}, {242}, {243, 244}};
        String[] elementNames = {"Cau su", "L\u1eeda", "B\u0103ng", "Kh\u00f3i", "C\u00e1t", "S\u00e9t",
                "Nham th\u1ea1ch", "Chim \u01b0ng", "B\u00e1o \u0111\u00f3m", "Ch\u1ea5n thi\u00ean"};
    }

    /**
     * Starts with no pending path, the clan panel slid fully out of view (offset 75) and a target
     * pick radius of 40 px.
     */
    public GameHud() {
        int[] keyOrder = {2, 0, 3, 1};
        pathDirection = 0;
        offsetY = 0;
        dragCooldown = 0;
        moveDone = false;
        short[] allowedMaps = {-1, 687, 688, 689, 690};
        String[] eventNames = {"causu 1", "l\u1eeda 1", "l\u1eeda 2", "b\u0103ng 1", "b\u0103ng 2", "kh\u00f3i 1",
                "kh\u00f3i 2", "c\u00e1t 1", "c\u00e1t 2", "s\u00e9t 1", "s\u00e9t 2", "nham 1", "nham 2", "chim 1",
                "b\u00e1o 1", "ch\u1ea5n thi\u00ean 1", "ch\u1ea5n thi\u00ean 2", "dao 1", "dao 2", "s\u00e1p 2",
                "s\u00e1p 1", "kilo 1"};
        nearRange = 40;
        clanPanelPos = 75;
        clanFrameTick = 0;
        clanFrame = 0;
    }

    /**
     * Sets the whole HUD layout for the current screen size and input kind, and in touch mode
     * loads the move pad, fire, button and side menu images that drawHud and drawClanToggle use,
     * so it must run before them. It finishes with layoutLevelPanel, layoutSlots and
     * layoutTopButtons, which read slotSize, panelY and buttonBaseY as set here.
     */
    public final void layoutHud() {
        if (!GameScreen2.touchEnabled) {
            screenMode = 0;
        }
        animFrames = 5;
        infoX = GameCanvas.screenWidth - 56;
        rowHeight = 20;
        buttonBaseX = 38;
        helpX = GameCanvas.screenWidth - 29;
        helpY = GameCanvas.screenHeight - 170;
        if (!GameScreen2.touchEnabled) {
            buttonBaseX = 35;
        }
        buttonBaseY = 50;
        panelWidth = 120;
        if (GameCanvas.screenWidth > 330) {
            panelWidth = 140;
        }
        // The panel must leave room for buttonBaseX plus 20 px on each side. With screenWidth 240
        // and buttonBaseX 38 the limit is 240 - 116 = 124, so 120 stays; at width 200 the limit is
        // 84, below the floor, and the width ends at 100.
        if (panelWidth > GameCanvas.screenWidth - ((buttonBaseX << 1) + 40)) {
            panelWidth = GameCanvas.screenWidth - ((buttonBaseX << 1) + 40);
        }
        if (panelWidth < 100) {
            panelWidth = 100;
        }
        if (!GameScreen2.touchEnabled) {
            stampX = 5;
            stampY = 50;
        }
        if (GameCanvas.screenWidth >= 320) {
            panelY = 3;
            panelX = GameCanvas.centerX - panelWidth / 2;
        } else {
            panelX = GameCanvas.centerX - panelWidth / 2;
            panelY = 3;
            // On screens narrower than 320, a centred panel whose left edge falls under 92 px
            // moves to the right edge at y 48. With width 240 and panelWidth 120, panelX is 60, so
            // it becomes 240 - 120 - 3 = 117 and rightAlign is set.
            if (panelX < 92) {
                panelY = 48;
                panelX = GameCanvas.screenWidth - panelWidth - 3;
                rightAlign = true;
            }
        }
        if (GameScreen2.smallScreen) {
            offsetY = 10;
        }
        buttonBaseY -= offsetY;
        panelY -= offsetY;
        bottomY = GameCanvas.screenHeight - 50;
        if (GameScreen2.touchEnabled) {
            slotSize = 32;
            moveCenterX = 55;
            moveCenterY = GameCanvas.screenHeight - 55;
            moveImages = new ImageLoader2[2];
            for (int i = 0; i < moveImages.length; i++) {
                moveImages[i] = ImageLoader2.load(
                        new StringBuffer("/point/move_").append(i).append(".png").toString());
            }
            for (int i = 0; i < movePointPositions.length; i++) {
                movePointPositions[i][0] = moveCenterX + (i < 2
                        ? -moveRadius + (moveRadius << 1) * (i % 2)
                        : 0);
                movePointPositions[i][1] = moveCenterY + (i > 1
                        ? -moveRadius + (moveRadius << 1) * (i % 2)
                        : 0);
            }
            fireImages = new ImageLoader2[3];
            for (int i = 0; i < fireImages.length; i++) {
                fireImages[i] = ImageLoader2.load(
                        new StringBuffer("/point/fire_").append(i).append(".png").toString());
            }
            // The heights of buttons 2 and 3 are overwritten at once by layoutBottomButtons for
            // the current screenMode, and the x of buttons 0, 4 and 5 by layoutButtons.
            buttonPositions[0][0] = 3;
            buttonPositions[0][1] = 3;
            buttonPositions[1][0] = 4;
            buttonPositions[1][1] = 46;
            buttonPositions[2][0] = GameCanvas.screenWidth - 30;
            buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            buttonPositions[3][0] = GameCanvas.screenWidth - 30;
            buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            buttonPositions[4][0] = -2;
            buttonPositions[4][1] = GameCanvas.screenHeight / 2 - 20;
            buttonPositions[5][0] = 66;
            buttonPositions[5][1] = 45;
            layoutBottomButtons();
            layoutButtons();
            otherImages = new ImageLoader2[6];
            for (int i = 0; i < otherImages.length; i++) {
                otherImages[i] = ImageLoader2.load(
                        new StringBuffer("/point/other_").append(i).append(".png").toString());
                // Button 0's hit size is fixed at 92x45 instead of coming from its image; the
                // others take the image width and half its height, since each sheet stacks the
                // normal look over the pressed look.
                if (i == 0) {
                    buttonSizes[i][0] = 92;
                    buttonSizes[i][1] = 45;
                } else {
                    buttonSizes[i][0] = ImageLoader2.getWidth(otherImages[i].raw);
                    buttonSizes[i][1] = ImageLoader2.getHeight(otherImages[i].raw) / 2;
                }
            }
            // Sixteen quick-menu icon sheets of 30x30 cells for SideMenu, plus its background and
            // edge images.
            SideMenu.iconSets = new TiledSprite[16];
            for (int i = 0; i < SideMenu.iconSets.length; i++) {
                SideMenu.iconSets[i] = new TiledSprite(ImageLoader2.load(
                        new StringBuffer("/point/quick_").append(i).append(".png").toString()), 30, 30);
            }
            SideMenu.background = ImageLoader2.load("/point/nenmenu.png");
            SideMenu.edgeImage = ImageLoader2.load("/point/tamgiac.png");
        }
        // Order matters: layoutSlots reads slotSize and screenMode set above and derives ringY
        // from panelY.
        layoutLevelPanel();
        layoutSlots();
        layoutTopButtons();
    }

    /**
     * Places the left-edge buttons 0, 4 and 5 and the chat button, shifting them 5 px right
     * (button 4 to x 30) when taithoEnabled. Every x is set from scratch first, so calling it
     * again after the flag changes does not add the shift twice.
     */
    public static void layoutButtons() {
        buttonPositions[4][0] = -2;
        buttonPositions[0][0] = 3;
        buttonPositions[5][0] = 66;
        buttonBaseX = 38;
        if (GameScreen2.taithoEnabled) {
            buttonPositions[4][0] = 30;
            buttonPositions[0][0] = 3 + 5;
            buttonPositions[5][0] = 66 + 5;
            buttonBaseX = 38 + 5;
        }
    }

    /**
     * Centres the pathMode 10 panel at y 34 plus screenOffset; under 280 px width it goes 52 px in
     * from the right edge at y 72 plus screenOffset.
     */
    public static void layoutLevelPanel() {
        levelPanelX = GameCanvas.centerX;
        levelPanelY = 4 + 30 + GameScreen.screenOffset;
        if (GameCanvas.screenWidth < 280) {
            levelPanelX = GameCanvas.screenWidth - 52;
            levelPanelY = 4 + 30 + 30 + 8 + GameScreen.screenOffset;
        }
    }

    /**
     * Re-applies GameScreen.screenOffset to the top-row buttons and the chat button; the values
     * are absolute, so repeated calls do not stack the offset. Small screens keep the chat button
     * 10 px higher, as layoutHud does.
     */
    public static void layoutTopButtons() {
        buttonPositions[0][1] = 3 + GameScreen.screenOffset;
        buttonPositions[1][1] = 46 + GameScreen.screenOffset;
        buttonPositions[5][1] = 45 + GameScreen.screenOffset;
        buttonBaseY = 50 + GameScreen.screenOffset;
        if (GameScreen2.smallScreen) {
            buttonBaseY -= 10;
        }
    }

    /**
     * Draws one frame of the touch and key controls. In touch mode an opened clan panel (offset
     * under 75 with entries) replaces everything else for that frame. Otherwise, unless the hero
     * is in state 4, it draws the move pad, then either the trade icon (peaceful map, chatDelay
     * spent) or the skill bar, quick slots and chest row; then the touch buttons, the effects row
     * and, during a swap, the incoming bar. Drawing the swap also advances it, so the swap
     * progresses only while this is called.
     */
    public final void drawHud(Painter painter) {
        if (GameScreen2.touchEnabled && clanPanelPos < 75 && clanList != null && clanList.size() > 0) {
            drawClanList(painter);
            return;
        }
        if (GameScreen.hud != null && GameScreen.hud.state != 4) {
            if (GameScreen2.touchEnabled && screenMode == 0) {
                painter.drawImage(moveImages[0], moveCenterX, moveCenterY, 3);
                for (int i = 0; i < 4; i++) {
                    // Pad arrow i lights while the pressed control is the key slotIndices[i] maps
                    // to.
                    if (selectedTimer > 0 && slotIndices[i] == selectedSlot) {
                        drawMoveCursor(painter, i);
                    }
                }
            }
            if (!GameScreen2.currentMap.isPeaceful()) {
                chatDelay = 90;
            }
            // In a peaceful map the skill bar gives way to a trade icon at slot 2 once a target is
            // selected; the frame that first loads the icon draws nothing.
            if (GameScreen2.currentMap.isPeaceful() && chatDelay <= 0 && !AutoPlayer.paused) {
                if (screenMode == 0 && GameScreen2.touchEnabled && GameScreen.targetPlayer != null) {
                    if (InterfaceRenderer.tradeIcon == null) {
                        InterfaceRenderer.tradeIcon = ImageLoader2.load("/interface/icontrade.png");
                    } else {
                        painter.drawImage(InterfaceRenderer.tradeIcon, slotPositions[2][0], slotPositions[2][1], 3);
                    }
                }
            } else {
                // Count down here, so the bar outlives the combat map by chatDelay frames.
                if (chatDelay > 0) {
                    chatDelay--;
                }
                if (GameScreen.skillBarDelay <= 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        // The current bar slides out by slotOffsets * pathStep / 100. With a slot
                        // 100 px from the edge and animFrames 5, slotOffsets is 100 * 200 / 5 =
                        // 4000, so step 1 shifts it 40 px and step 3 shifts it 120 px, past the
                        // edge.
                        int drawX = slotPositions[i][0] + slotOffsets[i][0] * pathStep / 100;
                        int drawY = slotPositions[i][1] + slotOffsets[i][1] * pathStep / 100;
                        // Key numbers show only in key mode and only while no swap runs.
                        if (pathStep == 0 && !GameScreen2.touchEnabled) {
                            Fonts.shadowFont.drawText(painter, new StringBuffer().append(slotSkillIds[i]).toString(),
                                    slotPositions[i][0] - slotSize / 2 + 9, slotPositions[i][1], 0);
                        }
                        TileSelection skillCell = AutoPlayer.skillBar[AutoPlayer.skillSet][i];
                        boolean locked = false;
                        // Slot 2 is locked in a peaceful map or when the hero cannot attack the
                        // current target; drawSlotItem then draws only a bobbing border.
                        if (i == 2 && (GameScreen2.currentMap.isPeaceful()
                                || !GameScreen.hud.canAttack(GameScreen.targetPlayer))) {
                            locked = true;
                        }
                        // While AutoPlayer.paused every slot shows just the friend icon.
                        if (AutoPlayer.paused) {
                            painter.drawImage(InterfaceRenderer.friendIcon, drawX, drawY, 3);
                        } else if (GameScreen2.touchEnabled) {
                            int pressedOffset = 0;
                            if (selectedTimer > 0 && selectedSlot == slotSkillIds[i]) {
                                pressedOffset = 1;
                            }
                            drawSlotItem(painter, skillCell, drawX, drawY, 20, locked);
                            // The fire overlay covers a slot when it is empty, ready (cooldown 0)
                            // or locked; a unit on cooldown shows its own icon alone.
                            if (skillCell.unit == null || skillCell.unit.cooldown == 0 || locked) {
                                if (i == 2 && screenMode == 0) {
                                    painter.drawRegion(fireImages[1], 0, pressedOffset * 50, 50, 50, 0,
                                            drawX, drawY, 3);
                                } else {
                                    painter.drawRegion(fireImages[0], 0, pressedOffset * 50, 50, 50, 0,
                                            drawX, drawY, 3);
                                }
                            }
                        } else {
                            drawSlotItem(painter, skillCell, drawX, drawY, 20, locked);
                            painter.drawImage(InterfaceRenderer.friendIcon, drawX, drawY, 3);
                        }
                    }
                    // Null quick slots are skipped; the pressed look tracks selectedSlot 200 +
                    // index, as set by updateInput.
                    if (!GameScreen2.currentMap.isPeaceful() && GameScreen2.touchEnabled && GameScreen.chatVisible) {
                        for (int i = 0; i < bagSlotPositions.length; i++) {
                            int drawX = bagSlotPositions[i][0];
                            int drawY = bagSlotPositions[i][1];
                            if (GameScreen2.touchEnabled) {
                                int pressedOffset = 0;
                                if (selectedTimer > 0 && selectedSlot == i + 200) {
                                    pressedOffset = 1;
                                }
                                TileSelection quickCell;
                                if ((quickCell = AutoPlayer.quickSkillBar[i]) != null) {
                                    drawSlotItem(painter, quickCell, drawX, drawY, 20, false);
                                    painter.drawRegion(fireImages[2], 0, pressedOffset * 50, 50, 50, 0,
                                            drawX, drawY, 3);
                                }
                            }
                        }
                    }
                }
                // The chest row appears in combat maps while AutoPlayer.chestItems holds entries;
                // the opener phase of drawPathAnimation clears it when it ends.
                if (AutoPlayer.chestItems != null && AutoPlayer.chestItems.length > 0
                        && !AutoPlayer.paused && !GameScreen2.currentMap.isPeaceful()) {
                    drawPathAnimation(painter);
                }
            }
        }
        if (GameScreen2.touchEnabled) {
            for (int i = 0; i < buttonPositions.length; i++) {
                // Button 0 is not drawn; the rules for buttons 2 (combat map or chatDelay running)
                // and 5 (hero has a clan) match the hit test in updateInput, so change both
                // together.
                if (i != 0 && (i != 2 || !GameScreen2.currentMap.isPeaceful() || chatDelay > 0)
                        && (i != 5 || GameScreen.hud.clan != null)) {
                    int pressedOffset = 0;
                    if (selectedTimer > 0 && selectedSlot == i + 100) {
                        pressedOffset = 1;
                    }
                    // Button 2 also hides while the hero is in state 4.
                    if (GameScreen.hud.state != 4 || i != 2) {
                        int drawX = buttonPositions[i][0];
                        int drawY = buttonPositions[i][1];
                        // While Clock.clockRunning the clan button bounces with badgeAnimAlt and a
                        // coin blinks on it, shown 5 of every 10 frames.
                        if (i == 5 && Clock.clockRunning) {
                            painter.drawRegion(otherImages[i], 0, pressedOffset * buttonSizes[i][1],
                                    buttonSizes[i][0], buttonSizes[i][1], 0,
                                    drawX, drawY + badgeAnimAlt.offset, 0);
                            if (GameScreen2.frameTick % 10 < 5) {
                                painter.drawImage(ItemListScreen.coinIcon, drawX, drawY + 3 + badgeAnimAlt.offset, 0);
                            }
                        } else {
                            painter.drawRegion(otherImages[i], 0, pressedOffset * buttonSizes[i][1],
                                    buttonSizes[i][0], buttonSizes[i][1], 0, drawX, drawY, 0);
                        }
                    }
                }
            }
        }
        // Effects always draw in the main view; key mode also lists clan entries here, touch mode
        // only through the panel at the top of this method.
        if (GameScreen2.scene == GameScreen2.mainView) {
            drawEffectsRow(painter);
            if (!GameScreen2.touchEnabled) {
                drawClanList(painter);
            }
        }
        // A nonzero pathStep means a swap is running; drawSlots draws the incoming bar and steps
        // it.
        if (pathStep > 0) {
            drawSlots(painter);
        }
    }

    /**
     * Lists rewardSlots with their stack counts, stopping at the first null entry. With the side
     * menu open they run in a row under the chat button, 28 px apart; otherwise they run down a
     * column at x 112 from 9 px below the top, 12 px apart.
     */
    public static void drawRewardList(Painter painter) {
        if (rewardSlots == null) {
            return;
        }
        int top = 9 + GameScreen.screenOffset;
        if (GameScreen.sideMenuFlag) {
            int rowY = buttonBaseY + 22 + GameScreen.screenOffset;
            for (int i = 0; i < rewardSlots.length; i++) {
                if (rewardSlots[i] == null) {
                    return;
                }
                painter.drawImage(InterfaceRenderer.chatboxTab, 22 + i * 28, rowY, 3);
                rewardSlots[i].drawItemAt(painter, 12 + i * 28, rowY, 11, 0);
                InterfaceRenderer.drawOutlinedText(painter,
                        new StringBuffer().append(rewardSlots[i].stackCount).toString(), 25 + i * 28, rowY - 5, 2,
                        rewardSlots[i].slotType);
            }
            return;
        }
        for (int i = 0; i < rewardSlots.length; i++) {
            if (rewardSlots[i] == null) {
                return;
            }
            painter.drawImage(InterfaceRenderer.chatboxTab, 112, top + 12 * i, 3);
            rewardSlots[i].drawItemAt(painter, 102, top + 12 * i, 11, 0);
            InterfaceRenderer.drawOutlinedText(painter,
                    new StringBuffer().append(rewardSlots[i].stackCount).toString(), 115, top + 12 * i - 5, 2,
                    rewardSlots[i].slotType);
        }
    }

    /**
     * Draws the lit arrow for pad direction index at its movePointPositions point, cut from
     * moveImages[1]: left and right arrows are 38x34 cells at y 34 (x 0 and 63), up and down are
     * 34x38 cells at x 34 (y 0 and 63). Any other index draws nothing.
     */
    public static void drawMoveCursor(Painter painter, int index) {
        if (index == 0) {
            painter.drawRegion(moveImages[1], 0, 34, 38, 34, 0,
                    movePointPositions[index][0], movePointPositions[index][1], 3);
            return;
        }
        if (index == 1) {
            painter.drawRegion(moveImages[1], 63, 34, 38, 34, 0,
                    movePointPositions[index][0], movePointPositions[index][1], 3);
            return;
        }
        if (index == 2) {
            painter.drawRegion(moveImages[1], 34, 0, 34, 38, 0,
                    movePointPositions[index][0], movePointPositions[index][1], 3);
            return;
        }
        if (index == 3) {
            painter.drawRegion(moveImages[1], 34, 63, 34, 38, 0,
                    movePointPositions[index][0], movePointPositions[index][1], 3);
        }
    }

    /**
     * Draws a portrait, two bars and the level for each player whose ringByte is 1 (left column)
     * or 2 (right column, bars mirrored); other players are skipped. Each row sits at 15 +
     * amuletByte * 30, so amuletByte picks the row. The first bar takes direction as its value and
     * loseCount as its maximum, with lostHitPoints as the lost part.
     */
    public static void drawPlayerListEntries(Painter painter) {
        int j = GameCanvas.screenWidth - 20;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 player;
            if ((player = (Creature2) GameScreen.players.get(i)).ringByte == 1) {
                drawBar(painter, (byte) 1, player.direction, player.loseCount, 27,
                        15 + player.amuletByte * 30 - 8, 0, 9, 66, 0, false, player.lostHitPoints, false, 0);
                drawBar(painter, (byte) 2, player.mp, player.maxMp, 27,
                        15 + player.amuletByte * 30 + 11 - 8, 0, 9, 66, 0, false, 0, false, 0);
                // The border sheet is loaded on first need; the frame that loads it draws no
                // border.
                if (InterfaceRenderer.armourSet == null) {
                    InterfaceRenderer.armourSet = new TiledSprite(
                            ImageLoader2.load("/interface/border.png"), 26, 26);
                } else {
                    InterfaceRenderer.armourSet.drawFrame(0, 18, 15 + player.amuletByte * 30 + 2, 0, 3, painter);
                }
                player.drawAt(painter, 18, 15 + player.amuletByte * 30 - 2, 2);
                Fonts.smallFont.drawText(painter, new StringBuffer().append(player.level).toString(), 26,
                        15 + player.amuletByte * 30 + 2, 2);
            } else if (player.ringByte == 2) {
                drawBar(painter, (byte) 1, player.direction, player.loseCount, j - 7 - 66,
                        15 + player.amuletByte * 30 - 8, 0, 9, 66, 0, true, player.lostHitPoints, false, 0);
                drawBar(painter, (byte) 2, player.mp, player.maxMp, j - 7 - 66,
                        15 + player.amuletByte * 30 + 11 - 8, 0, 9, 66, 0, true, 0, false, 0);
                if (InterfaceRenderer.armourSet == null) {
                    InterfaceRenderer.armourSet = new TiledSprite(
                            ImageLoader2.load("/interface/border.png"), 26, 26);
                } else {
                    InterfaceRenderer.armourSet.drawFrame(0, j + 2, 15 + player.amuletByte * 30 + 2, 0, 3, painter);
                }
                player.drawAt(painter, j + 2, 15 + player.amuletByte * 30 - 2, 0);
                Fonts.smallFont.drawText(painter, new StringBuffer().append(player.level).toString(), j - 6,
                        15 + player.amuletByte * 30 + 2, 2);
            }
        }
    }

    /**
     * Draws the chest row, one cell per AutoPlayer.chestItems entry, in one of three phases chosen
     * by animDone and flashCount. Each call is one frame, and all phase state lives in static
     * fields.
     */
    private static void drawPathAnimation(Painter painter) {
        short[] times = AutoPlayer.chestItems;
        int numPoints = times.length;
        int spacing = cellSize;
        int posY = ringY;
        if (isPvpMode()) {
            posY += cellSize;
        }
        if (!animDone) {
            for (int i = 0; i < numPoints; i++) {
                // Centres the cells on centerX. With spacing 17, four cells land at -26, -9, 8 and
                // 25 from it, and three at -17, 0 and 17.
                int x = centerX + i * spacing - numPoints / 2 * spacing - numPoints % 2 * spacing / 2 + spacing / 2;
                int offset = cellSize;
                // The first and last cells use the end-cap cells of compassIcon (x 0 and 2 *
                // cellSize), the rest its middle cell.
                if (i == 0) {
                    offset = 0;
                } else if (i == numPoints - 1) {
                    offset = cellSize << 1;
                }
                painter.drawRegion(InterfaceRenderer.compassIcon, offset, 0, cellSize, cellSize, 0,
                        x - cellSize / 2, posY - cellSize / 2, 0);
                // Opener: cells up to highlightIndex blink, on for 2 frames of every 4, while
                // highlightIndex grows by one per frame.
                if (i <= highlightIndex && animPhase % 4 < 2) {
                    painter.setColor(-1891261);
                    painter.fillRect(x - cellSize / 2 + 2, posY - cellSize / 2 + 2, cellSize - 4, cellSize - 4);
                }
            }
            animPhase++;
            if (highlightIndex < numPoints) {
                highlightIndex++;
            }
            // After numPoints + 6 frames the opener resets its counters, marks itself done and
            // clears chestItems, which also stops drawHud from calling this.
            if (animPhase >= numPoints + 6) {
                animPhase = 0;
                highlightIndex = -1;
                animDone = true;
                AutoPlayer.chestItems = null;
                AutoPlayer.chestIndex = -1;
            }
            return;
        }
        // Sweep: a white cell moves one cell per frame with gifts shown behind it; it stops when
        // it passes the last cell or flashCount runs out, whichever comes first.
        if (flashCount > 0) {
            flashCount--;
            for (int i = 0; i < numPoints; i++) {
                int x = centerX + i * spacing - numPoints / 2 * spacing - numPoints % 2 * spacing / 2 + spacing / 2;
                int offset = cellSize;
                if (i == 0) {
                    offset = 0;
                } else if (i == numPoints - 1) {
                    offset = cellSize << 1;
                }
                painter.drawRegion(InterfaceRenderer.compassIcon, offset, 0, cellSize, cellSize, 0,
                        x - cellSize / 2, posY - cellSize / 2, 0);
                if (i == highlightIndex) {
                    painter.setColor(-1);
                    painter.fillRect(x - cellSize / 2, posY - cellSize / 2, cellSize, cellSize);
                }
                if (i < highlightIndex) {
                    GiftInfo.drawGift(painter, x, posY, times[i], (byte) 0);
                }
            }
            if (++highlightIndex > numPoints) {
                flashCount = 0;
                highlightIndex = -1;
            }
            return;
        }
        // Steady row: cells up to AutoPlayer.chestIndex carry the equipment overlay, the next one
        // is framed, and the cell at highlightIndex plays four fishingSet frames of two calls each
        // before highlightIndex returns to -1.
        for (int i = 0; i < numPoints; i++) {
            int x = centerX + i * spacing - numPoints / 2 * spacing - numPoints % 2 * spacing / 2 + spacing / 2;
            int offset = cellSize;
            if (i == 0) {
                offset = 0;
            } else if (i == numPoints - 1) {
                offset = cellSize << 1;
            }
            painter.drawRegion(InterfaceRenderer.compassIcon, offset, 0, cellSize, cellSize, 0,
                    x - cellSize / 2, posY - cellSize / 2, 0);
            if (i == highlightIndex) {
                InterfaceRenderer.fishingSet.drawFrame(animTick / 2, x, posY, 0, 3, painter);
                if (++animTick / 2 >= 4) {
                    highlightIndex = -1;
                    animTick = 0;
                }
            } else {
                GiftInfo.drawGift(painter, x, posY, times[i], (byte) 0);
                if (i <= AutoPlayer.chestIndex) {
                    painter.drawRegion(InterfaceRenderer.equipmentIcon, 0, 0, cellSize, cellSize, 0,
                            x - cellSize / 2, posY - cellSize / 2, 0);
                }
                if (i == AutoPlayer.chestIndex + 1) {
                    painter.drawImage(InterfaceRenderer.minimapFrame, x, posY, 3);
                }
            }
        }
    }

    /**
     * Draws the incoming skill bar during a swap, moving each slot from its mirroredSlotPositions
     * point toward slotPositions by slotOffsets * pathStep / 100, then advances pathStep. When
     * pathStep reaches animFrames it returns to 0 and AutoPlayer.skillSet flips between 0 and 1.
     * Key mode example: screenHeight 320 and slot y 300 give a start at 340 and an offset of 800,
     * so steps 1 to 4 draw it at 332, 324, 316 and 308.
     */
    private void drawSlots(Painter painter) {
        for (int i = 0; i < slotPositions.length; i++) {
            int x = mirroredSlotPositions[i][0] - slotOffsets[i][0] * pathStep / 100;
            int y = mirroredSlotPositions[i][1] - slotOffsets[i][1] * pathStep / 100;
            TileSelection cell = AutoPlayer.skillBar[AutoPlayer.skillSet][i];
            if (GameScreen2.touchEnabled) {
                int pressedOffset = 0;
                if (selectedTimer > 0 && selectedSlot == slotSkillIds[i]) {
                    pressedOffset = 1;
                }
                drawSlotItem(painter, cell, x, y, 20, false);
                // Unlike drawHud, this pass never locks slot 2.
                if (cell.unit == null || cell.unit.cooldown == 0) {
                    if (i == 2 && screenMode == 0) {
                        painter.drawRegion(fireImages[1], 0, pressedOffset * 50, 50, 50, 0, x, y, 3);
                    } else {
                        painter.drawRegion(fireImages[0], 0, pressedOffset * 50, 50, 50, 0, x, y, 3);
                    }
                }
            } else {
                drawSlotItem(painter, cell, x, y, 20, false);
                painter.drawImage(InterfaceRenderer.friendIcon, x, y, 3);
            }
        }
        pathStep++;
        if (pathStep >= animFrames) {
            pathStep = 0;
            AutoPlayer.skillSet = (byte) (AutoPlayer.skillSet == 0 ? 1 : 0);
        }
    }

    /**
     * Draws a slot's contents centred on (x, y): a unit icon with its cooldown, else a tile item,
     * then the grade frame from CacheEntry, with grade -1 for an empty cell. A locked slot shows
     * only frame 2 of skillBorder, bobbing 0 to 2 px as frameTick / 5 % 3 cycles every 15 frames.
     */
    private static void drawSlotItem(Painter painter, TileSelection cell, int x, int y, int size, boolean locked) {
        if (locked) {
            InterfaceRenderer.skillBorder.drawFrame(2, x, y - 2 + GameScreen2.frameTick / 5 % 3, 0, 3, painter);
            return;
        }
        if (cell.unit != null) {
            cell.unit.drawUnitIcon(painter, x, y, cell.unit.cooldown);
        } else if (cell.tile != null) {
            cell.tile.drawItemAt(painter, x, y, 20, 0);
        }
        CacheEntry.get(cell.unit != null ? cell.unit.grade
                : cell.tile != null ? cell.tile.grade : -1).drawIcon(painter, x - 10, y - 10, 20);
    }

    /**
     * Draws the hero's two bars, a "value + percent" line and a 65 px progress strip. With
     * switchMode it first draws the card background (infonew in pathMode 7 of the main view, a
     * plain fill in lowGraphics) and the rank badge and moves the bars 7 px down; without it
     * everything moves 19 px left.
     */
    public static void drawInfoCard(Painter painter, int x, int y, boolean switchMode, Fonts font) {
        if (GameScreen2.taithoEnabled) {
            x += 5;
        }
        ImageLoader2 rank;
        if (GameScreen.hud.level == 100) {
            rank = rankIcon;
        } else {
            rank = rankIconAlt;
        }
        if (switchMode) {
            if (GameScreen2.scene == GameScreen2.mainView && GameMap.pathMode == 7) {
                if (infoNewImage == null) {
                    infoNewImage = ImageLoader2.load("/infonew.png");
                }
                painter.drawImage(infoNewImage, x, y, 0);
            } else if (!GameScreen2.lowGraphics) {
                painter.drawImage(infoBackground, x, y, 0);
                painter.drawImage(infoIcon, x + 3, y + 20, 0);
                painter.drawRegion(infoIcon, 0, 0, 23, 23, 3, x + 66, y + 2, 0);
            } else {
                painter.setColor(-530490);
                painter.fillRect(x + 2, y, 88, 45);
            }
            painter.drawImage(rank, x + 7, y + 7, 0);
            y += 7;
        } else {
            x -= 19;
        }
        drawBar(painter, (byte) 1, GameScreen.hud.direction, GameScreen.hud.loseCount, x + 18, y, 0, 9, 66, 0,
                false, GameScreen.hud.lostHitPoints, hasEffectLeft, GameScreen.hud.badge);
        y += 11;
        drawBar(painter, (byte) 2, GameScreen.hud.mp, GameScreen.hud.maxMp, x + 18, y, 0, 9, 66, 0, false, 0,
                hasEffectRight, 0);
        y += 8;
        int xppNew;
        // At level 100 or more the line shows energyValue and rageValue, otherwise level and
        // chainValue, each counter in tenths of a percent. rageValue 456 prints "45,6%" and fills
        // 45 * 65 / 100 = 29 px of the strip.
        if (GameScreen.hud.level >= 100) {
            font.drawText(painter, new StringBuffer(String.valueOf(GameScreen.hud.energyValue)).append(" + ")
                    .append(GameScreen.hud.rageValue / 10).append(",").append(GameScreen.hud.rageValue % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            xppNew = GameScreen.hud.rageValue / 10 * 65 / 100;
        } else {
            font.drawText(painter, new StringBuffer(String.valueOf(GameScreen.hud.level)).append(" + ")
                    .append(GameScreen.hud.chainValue / 10).append(",").append(GameScreen.hud.chainValue % 10)
                    .append("%").toString(), x + 20, y, 0);
            y += 10;
            xppNew = GameScreen.hud.chainValue / 10 * 65 / 100;
        }
        // Counters past 100% fill the whole strip.
        if (xppNew > 65) {
            xppNew = 65;
        }
        painter.setColor(-15519213);
        painter.fillRect(x + 18, y, 65, 2);
        if (xppNew > 0) {
            painter.setColor(-13263058);
            painter.fillRect(x + 18, y, xppNew, 2);
        }
        // Four white ticks at 13 px steps split the strip into five parts.
        for (int i = 1; i < 5; i++) {
            painter.setColor(-1);
            painter.fillRect(x + 18 + i * 13, y, 1, 2);
        }
    }

    /**
     * One-row form of the info card on a 320 px slot: the rank badge halves (top cell by the first
     * bar, bottom by the second), the two bars side by side, then from x + 165 the same three
     * counters as drawTabBar tab 0 at 45 px steps.
     */
    public static void drawInfoBar(Painter painter, int x, int y) {
        ImageLoader2 rank;
        if (GameScreen.hud.level == 100) {
            rank = rankIcon;
        } else {
            rank = rankIconAlt;
        }
        InterfaceRenderer.drawSlot(painter, x, y, 320, 15, (byte) 1, 4);
        painter.drawRegion(rank, 0, 0, 10, 11, 0, x + 8, y + 9, 3);
        drawBar(painter, (byte) 1, GameScreen.hud.direction, GameScreen.hud.loseCount, x + 15, y + 3, 0, 9, 66,
                0, false, GameScreen.hud.lostHitPoints, hasEffectLeft, GameScreen.hud.badge);
        painter.drawRegion(rank, 0, 11, 10, 11, 0, x + 17 + 70, y + 9, 3);
        drawBar(painter, (byte) 2, GameScreen.hud.mp, GameScreen.hud.maxMp, x + 15 + 10 + 70, y + 3, 0, 9, 66,
                0, false, 0, hasEffectRight, 0);
        x += 165;
        int y2 = y + 7;
        InterfaceRenderer.ringSet.drawFrame(0, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3, y2, 0,
                3, painter);
        InterfaceRenderer.ringSet.drawFrame(1, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 45, y2, 0,
                3, painter);
        InterfaceRenderer.ringSet.drawFrame(7, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 90, y2, 0,
                3, painter);
        if (GameScreen.hud != null) {
            Fonts.titleFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceRenderer.formatAbbreviated(AutoPlayer.gold)).toString(),
                    x + barOffset + InterfaceRenderer.ringSet.frameWidth - 4, y2 - 5, 0);
            Fonts.valueFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceRenderer.formatNumber(GameScreen.hud.skillCount)).toString(),
                    x + barOffset + InterfaceRenderer.ringSet.frameWidth + 45, y2 - 5, 0);
            Fonts.countFont.drawText(painter,
                    new StringBuffer(" ").append(InterfaceRenderer.formatAbbreviated(GameScreen.hud.effectCount)).toString(),
                    x + barOffset + InterfaceRenderer.ringSet.frameWidth + 91, y2 - 5, 0);
        }
    }

    /**
     * Draws the duel header centred on the screen: left and right frames (the right one mirrored),
     * the timer, each side's bars, portrait and level (energyValue at level 100 and up), and score
     * stars. The first call only loads pvpNewImages and draws nothing.
     */
    public static void drawPvpCompare(Painter painter, Creature2 left, Creature2 right) {
        int centerPos = GameCanvas.centerX;
        if (pvpNewImages == null) {
            loadPvpImages();
            return;
        }
        painter.drawImage(pvpNewImages[0], centerPos - 84, 30, 3);
        painter.drawRegion(pvpNewImages[0], 0, 0, 129, 40, 2, centerPos + 84, 30, 3);
        painter.drawImage(pvpNewImages[4], centerPos, 18, 3);
        timerPvp.draw(painter, Fonts.textFont, centerPos + 1, 13, 2);
        if (left != null) {
            // Level 100 fighters get bar type 96, others 98; both use the image path in drawBar.
            drawBar(painter, left.level == 100 ? (byte) 96 : (byte) 98, left.direction, left.loseCount,
                    centerPos - 110, 14, 0, 9, 87, 0, false, left.lostHitPoints, true, 0);
            drawBar(painter, (byte) 97, left.mp, left.maxMp, centerPos - 112 + 5, 28, 0, 9, 50, 4, false, 0,
                    true, 0);
            left.drawAt(painter, centerPos - 130, 26, 2);
            if (left.level < 100) {
                InterfaceRenderer.drawCenteredText(painter, new StringBuffer(String.valueOf(left.level)).toString(),
                        centerPos - 116, 36, 2, (byte) 0);
            } else {
                InterfaceRenderer.drawCenteredText(painter,
                        new StringBuffer(String.valueOf(left.energyValue)).toString(), centerPos - 115, 36, 2,
                        (byte) 5);
            }
        }
        if (right != null) {
            drawBar(painter, right.level == 100 ? (byte) 96 : (byte) 98, right.direction, right.loseCount,
                    centerPos + 24, 14, 0, 9, 87, 0, true, right.lostHitPoints, true, 0);
            drawBar(painter, (byte) 97, right.mp, right.maxMp, centerPos + 57, 28, 0, 9, 50, 4, true, 0, true,
                    0);
            right.drawAt(painter, centerPos + 130, 26, 0);
            if (right.level < 100) {
                InterfaceRenderer.drawCenteredText(painter, new StringBuffer(String.valueOf(right.level)).toString(),
                        centerPos + 116, 36, 2, (byte) 0);
            } else {
                InterfaceRenderer.drawCenteredText(painter,
                        new StringBuffer(String.valueOf(right.energyValue)).toString(), centerPos + 117, 36, 2,
                        (byte) 5);
            }
        }
        // Star i lights for a side once its score reaches i, the left score using the cell 14 px
        // down and the right score 7 px down; when left.badge is 4 the left score goes on the
        // left, otherwise the sides swap. Stars sit 8 px apart starting 17 px from the centre.
        if (pvpStars > 0 && left != null && right != null) {
            for (int i = 1; i <= pvpStars; i++) {
                if (left.badge == 4) {
                    painter.drawRegion(pvpNewImages[3], 0, timerPvp.scoreLeft >= i ? 14 : 0, 7, 7, 0,
                            centerPos - 9 - (i << 3), 30, 3);
                    painter.drawRegion(pvpNewImages[3], 0, timerPvp.scoreRight >= i ? 7 : 0, 7, 7, 0,
                            centerPos + 9 + (i << 3), 30, 3);
                } else {
                    painter.drawRegion(pvpNewImages[3], 0, timerPvp.scoreLeft >= i ? 14 : 0, 7, 7, 0,
                            centerPos + 9 + (i << 3), 30, 3);
                    painter.drawRegion(pvpNewImages[3], 0, timerPvp.scoreRight >= i ? 7 : 0, 7, 7, 0,
                            centerPos - 9 - (i << 3), 30, 3);
                }
            }
        }
    }

    /**
     * Loads pvpnew0 to pvpnew4 into a new pvpNewImages array, replacing any earlier set.
     */
    public static void loadPvpImages() {
        pvpNewImages = new ImageLoader2[5];
        for (int i = 0; i < pvpNewImages.length; i++) {
            pvpNewImages[i] = ImageLoader2.load(
                    new StringBuffer("/interface/pvpnew").append(i).append(".png").toString());
        }
    }

    /**
     * Draws a 145 px bar of three counters: tab 0 shows gold, skillCount and effectCount, tab 1
     * upLevel, honorPoints and bonusExp, other tabs nothing. Unless fixedY, it is drawn slideY px
     * off its place and skipped once fully above the top. Every call, even one that draws nothing,
     * also steps the slide.
     */
    public static void drawTabBar(Painter painter, int x, int y, boolean fixedY, int curTab) {
        if (curTab == 0) {
            if (fixedY || y + slideY + 18 > 0) {
                int y2 = y + slideY;
                if (fixedY) {
                    y2 = y;
                }
                InterfaceRenderer.drawSlot(painter, x, y2, barWidth, 18, (byte) 1, 4);
                y2 += 9;
                InterfaceRenderer.ringSet.drawFrame(0, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 - 3,
                        y2, 0, 3, painter);
                InterfaceRenderer.ringSet.drawFrame(1, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 45,
                        y2, 0, 3, painter);
                InterfaceRenderer.ringSet.drawFrame(7, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 90,
                        y2, 0, 3, painter);
                if (GameScreen.hud != null) {
                    Fonts.titleFont.drawText(painter,
                            new StringBuffer(" ").append(InterfaceRenderer.formatAbbreviated(AutoPlayer.gold))
                                    .toString(),
                            x + barOffset + InterfaceRenderer.ringSet.frameWidth - 4, y2 - 5, 0);
                    Fonts.valueFont.drawText(painter,
                            new StringBuffer(" ").append(InterfaceRenderer.formatNumber(GameScreen.hud.skillCount))
                                    .toString(),
                            x + barOffset + InterfaceRenderer.ringSet.frameWidth + 45, y2 - 5, 0);
                    Fonts.countFont.drawText(painter,
                            new StringBuffer(" ").append(InterfaceRenderer.formatAbbreviated(GameScreen.hud.effectCount))
                                    .toString(),
                            x + barOffset + InterfaceRenderer.ringSet.frameWidth + 91, y2 - 5, 0);
                }
            }
        } else if (curTab == 1 && (fixedY || y + slideY + 18 > 0)) {
            int y2 = y + slideY;
            if (fixedY) {
                y2 = y;
            }
            InterfaceRenderer.drawSlot(painter, x, y2, barWidth, 18, (byte) 1, 3);
            y2 += 9;
            InterfaceRenderer.ringSet.drawFrame(2, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2, y2, 0,
                    3, painter);
            InterfaceRenderer.ringSet.drawFrame(3, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 45, y2,
                    0, 3, painter);
            InterfaceRenderer.ringSet.drawFrame(4, x + barOffset + InterfaceRenderer.ringSet.frameWidth / 2 + 93, y2,
                    0, 3, painter);
            if (GameScreen.hud != null) {
                Fonts.titleFont.drawText(painter, new StringBuffer(" ").append(AutoPlayer.upLevel).toString(),
                        x + barOffset + InterfaceRenderer.ringSet.frameWidth, y2 - 5, 0);
                Fonts.titleFont.drawText(painter, new StringBuffer(" ").append(AutoPlayer.honorPoints).toString(),
                        x + barOffset + InterfaceRenderer.ringSet.frameWidth + 45, y2 - 5, 0);
                Fonts.titleFont.drawText(painter, new StringBuffer(" ").append(AutoPlayer.bonusExp).toString(),
                        x + barOffset + InterfaceRenderer.ringSet.frameWidth + 93, y2 - 5, 0);
            }
        }
        // While slideHold lasts slideY rises 5 per call up to 0, otherwise it falls 3 per call
        // down to -25. From -25 with a hold it is fully shown after five calls; from 0 it hides
        // after nine. Calling this twice a frame doubles the speed.
        if (slideHold > 0) {
            slideHold--;
            if (slideY < 0 && (slideY += 5) > 0) {
                slideY = 0;
                return;
            }
        } else if (slideY > -25 && (slideY -= 3) < -25) {
            slideY = -25;
        }
    }

    /**
     * Draws active effects (CacheEntry timer above 0) among the first ten effectList entries, each
     * active one taking the next tooltipPositions point whether or not its category is drawn.
     * Category 4 draws an icon with its grade frame and sets hasEffectLeft or hasEffectRight for
     * tiers 1 and 2; category 9 draws an icon with its time left; other categories leave their
     * point empty.
     */
    private static void drawEffectsRow(Painter painter) {
        hasEffectLeft = false;
        hasEffectRight = false;
        int ii = 0;
        for (int i = 0; i < effectList.size(); i++) {
            InventoryItem item;
            if (i < 10 && (item = (InventoryItem) effectList.get(i)) != null
                    && CacheEntry.get(item.grade).timer > 0) {
                if (item.category == 4) {
                    if (item.tier == 1) {
                        hasEffectLeft = true;
                    }
                    if (item.tier == 2) {
                        hasEffectRight = true;
                    }
                    item.drawItemAt(painter, tooltipPositions[ii][0], tooltipPositions[ii][1] - 4, 20, -4);
                    CacheEntry.get(item.grade).drawIcon(painter, tooltipPositions[ii][0] - 10,
                            tooltipPositions[ii][1] - 10 - 4, 20);
                } else if (item.category == 9) {
                    item.drawItemAt(painter, tooltipPositions[ii][0], tooltipPositions[ii][1] - 4, 20, 0);
                    painter.drawImage(InterfaceRenderer.chatboxTab, tooltipPositions[ii][0],
                            tooltipPositions[ii][1] + 10, 3);
                    CacheEntry entry = CacheEntry.get(item.grade);
                    int textX = tooltipPositions[ii][0] - 11;
                    int textY = tooltipPositions[ii][1] - 1;
                    byte slotType = item.slotType;
                    int seconds;
                    String label;
                    // timer is in milliseconds; below one second show tenths
                    if ((seconds = entry.timer / 1000) == 0) {
                        // A timer of 750 shows "0.7"; 4300 takes the other branch and shows "4".
                        label = new StringBuffer("0.").append(entry.timer % 1000 / 100).toString();
                    } else {
                        label = new StringBuffer().append(seconds).toString();
                    }
                    InterfaceRenderer.getShadowFont(slotType).drawText(painter, label, textX + 11, textY + 11 - 5, 2);
                }
                ii++;
            }
        }
    }

    /**
     * Marks the current target with a pointer above its head, only for targets whose ageByte is
     * not 0 or 1, that cannot act and are not dead. A one-frame pointer bobs up to 4 px with
     * frameTick % 5; a multi-frame one ping-pongs through its frames, one step every third tick.
     */
    public static void drawTargetPointer(Painter painter) {
        if (GameScreen.targetPlayer != null && GameScreen.targetPlayer.ageByte != 0
                && GameScreen.targetPlayer.ageByte != 1 && !GameScreen.targetPlayer.canAct()
                && !GameScreen.targetPlayer.dead) {
            Creature2 target = GameScreen.targetPlayer;
            if (InterfaceRenderer.pointerIcon.frameCount == 1) {
                painter.drawImage(InterfaceRenderer.pointerIcon.image, target.posX,
                        target.posY - target.bodyHeight - target.bounceHeight - target.expRate
                                - GameScreen2.frameTick % 5, 3);
                return;
            }
            if (pulseUp) {
                if (GameScreen2.frameTick % 3 == 0) {
                    pulseIndex++;
                }
                if (pulseIndex >= InterfaceRenderer.pointerIcon.frameCount - 1) {
                    pulseUp = false;
                }
            } else {
                if (GameScreen2.frameTick % 3 == 0) {
                    pulseIndex--;
                }
                if (pulseIndex <= 0) {
                    pulseUp = true;
                }
            }
            InterfaceRenderer.pointerIcon.drawFrame(pulseIndex, target.posX,
                    target.posY - target.bodyHeight - target.bounceHeight - target.expRate - 3, 0, 3, painter);
        }
    }

    /**
     * Draws the target's unit panel at the top right (x infoX - 2, 5 px further left with
     * taithoEnabled) when it cannot act and has a name or a span of 99.
     */
    public static void drawSelectedName(Painter painter) {
        if (GameScreen.targetPlayer != null && !GameScreen.targetPlayer.canAct()
                && (GameScreen.targetPlayer.name.length() > 0 || GameScreen.targetPlayer.getSpan() == 99)) {
            int x = infoX - 2;
            if (GameScreen2.taithoEnabled) {
                x -= 5;
            }
            int y = 4 + GameScreen.screenOffset;
            GameScreen.targetPlayer.drawUnit(painter, x, y);
        }
    }

    /**
     * Draws a value bar: type picks the colours (96 to 98 use pvpNewImages and no background),
     * value of max sets the fill, lostValue a black strip, mirrored fills from the right, animated
     * adds a moving shine, tier picks the colour row for types 102, 104 and 106, and textMode the
     * label.
     */
    public static void drawBar(Painter painter, byte type, int value, int max, int x, int y, int textOffset,
                               int height, int width, int textMode, boolean mirrored, int lostValue,
                               boolean animated, int tier) {
        int shownValue = value;
        // textMode 1 fills by value / 10 and labels with InventoryItem.formatValue.
        if (textMode == 1) {
            shownValue = value / 10;
        }
        int color1 = -3145696;
        int color2 = -11325920;
        // A negative type keeps the default colours unless its absolute value is 2, and its fill
        // ignores mirrored.
        if (type < 0) {
            if (MathUtils.abs(type) == 2) {
                color1 = -14512428;
                color2 = -11970730;
            }
        } else if (type == 2) {
            color1 = -14512428;
            color2 = -11970730;
        } else if (type == 3) {
            color1 = -12990179;
            color2 = -15846905;
        } else if (type == 99) {
            color2 = -3145696;
            color1 = -14644472;
        } else if (type == 100) {
            color2 = -14644472;
            color1 = -13823279;
        } else if (type == 101) {
            color2 = -13823279;
            color1 = -15219243;
        } else if (type == 102 || type == 104 || type == 106) {
            // Tier 37 gives row 3; tiers below 0 or past 99 clamp to the first or last row. Below
            // a tenth of max the fill flashes to the row's third colour for 2 frames of every 5.
            int tierIndex;
            if ((tierIndex = tier / 10) < 0) {
                tierIndex = 0;
            } else if (tierIndex >= hpColors.length) {
                tierIndex = hpColors.length - 1;
            }
            if (value < max / 10 && GameScreen2.frameTick % 5 < 2) {
                color1 = hpColors[tierIndex][2];
            } else {
                color1 = hpColors[tierIndex][0];
            }
            color2 = hpColors[tierIndex][1];
        } else if (type == 103) {
            color1 = -10561537;
            color2 = -13848338;
            painter.setColor(-16755238);
            painter.fillRect(x - 1, y - 1, width + 2, height + 2);
        } else if (type == 98 || type == 97 || type == 96) {
            color1 = -10561537;
            color2 = -13848338;
        }

        // Image types draw no background, so whatever lies under them shows through.
        if (type != 98 && type != 97 && type != 96) {
            painter.setColor(color2);
            painter.fillRect(x, y, width, height);
        }

        if (max > 0 && shownValue > 0) {
            int fill;
            // large values are scaled down first to avoid int overflow
            if (max > 1000000) {
                fill = shownValue / 1000 * width / (max / 1000);
            } else {
                fill = shownValue * width / max;
            }
            // Any positive value shows at least 1 px. With max 1000 and width 66, 350 fills 23 px;
            // with max 5,000,000, 2,500,000 fills 2500 * 66 / 5000 = 33 px.
            if (fill <= 0) {
                fill = 1;
            } else if (fill > width) {
                fill = width;
            }
            // The lost strip is drawn from the same edge before the fill, so only the part past
            // the fill stays visible.
            if (lostValue > 0) {
                int lost;
                if (max > 1000000) {
                    lost = lostValue / 1000 * width / (max / 1000);
                } else {
                    lost = lostValue * width / max;
                }
                if (lost <= 0) {
                    lost = 1;
                } else if (lost > width) {
                    lost = width;
                }
                if (type != 98 && type != 97 && type != 96) {
                    painter.setColor(0);
                    if (!mirrored) {
                        painter.fillRect(x, y, lost, height);
                    } else {
                        painter.fillRect(x + width - lost, y, lost, height);
                    }
                } else if ((type == 98 || type == 96) && lost > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpNewImages[1], 0, height + height, lost, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpNewImages[1], 0, height + height, lost, height, 2,
                                x + (width - lost), y, 0);
                    }
                }
            }
            painter.setColor(color1);
            if (type != 98 && type != 97 && type != 96) {
                if (type < 0) {
                    painter.fillRect(x, y, fill, height);
                } else {
                    if (!mirrored) {
                        painter.fillRect(x, y, fill, height);
                    } else {
                        painter.fillRect(x + width - fill, y, fill, height);
                    }
                    if (type == 106) {
                        painter.setColor(-656556);
                        if (!mirrored) {
                            painter.fillRect(x, y, fill, 1);
                        } else {
                            painter.fillRect(x + width - fill, y, fill, 1);
                        }
                    }
                }
                // The shine needs shownValue over 8; its stripes (2 + 2 + 2 + 1 px) are drawn only
                // while they fit inside the fill, and the shift moves 2 px per call, wrapping to 0
                // once it would pass width.
                if (animated && shownValue > barColorsA.length << 1) {
                    if (type == 1) {
                        if (barShiftA + (barColorsA.length << 1) - 1 <= fill) {
                            for (int i = 0; i < barColorsA.length; i++) {
                                painter.setColor(barColorsA[i]);
                                int w = 2;
                                if (i == barColorsA.length - 1) {
                                    w = 1;
                                }
                                painter.fillRect(x + (i << 1) + barShiftA, y, w, height);
                            }
                        }
                        barShiftA += 2;
                        if (barShiftA + (barColorsA.length << 1) > width) {
                            barShiftA = 0;
                        }
                    } else {
                        if (barShiftB + (barColorsB.length << 1) - 1 <= fill) {
                            for (int i = 0; i < barColorsB.length; i++) {
                                painter.setColor(barColorsB[i]);
                                int w = 2;
                                if (i == barColorsB.length - 1) {
                                    w = 1;
                                }
                                painter.fillRect(x + (i << 1) + barShiftB, y, w, height);
                            }
                        }
                        barShiftB += 2;
                        if (barShiftB + (barColorsB.length << 1) > width) {
                            barShiftB = 0;
                        }
                    }
                }
            } else {
                // Image bars: type 96 reads its fill one bar height lower in the image, 97 reads
                // from pvpNewImages[2], and mirrored ones use transform 2 anchored at the right
                // end.
                int srcY = 0;
                int frameIndex = 1;
                if (type == 96) {
                    srcY = height;
                }
                if (type == 97) {
                    frameIndex = 2;
                }
                if (fill > 0) {
                    if (!mirrored) {
                        painter.drawRegion(pvpNewImages[frameIndex], 0, srcY, fill, height, 0, x, y, 0);
                    } else {
                        painter.drawRegion(pvpNewImages[frameIndex], 0, srcY, fill, height, 2,
                                x + (width - fill), y, 0);
                    }
                }
            }
        }

        // A max of 1,000,000,000 or more shows as "1,2B", over 1,000,000 as "3,4M", 100,000 or
        // more as thousands: 2,450,000 shows "2,4M" and exactly 1,000,000 shows "1000k". A value
        // of 100,000 or more shows as thousands.
        String smax = max + "";
        String sval = value + "";
        if (max >= 1000000000) {
            smax = (max / 1000000000) + "," + (max % 1000000000 / 100000000) + "B";
        } else if (max > 1000000) {
            smax = (max / 1000000) + "," + (max % 1000000 / 100000) + "M";
        } else if (max >= 100000) {
            smax = (max / 1000) + "k";
        }
        if (value >= 100000) {
            sval = (value / 1000) + "k";
        }

        // y - 1 + textOffset + (height - 9) / 2 centres a 9 px line; with height 9 the text starts
        // 1 px above the bar.
        if (textMode == 0) {
            Fonts.textFont.drawText(painter, sval + "/" + smax, x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        } else if (textMode == 1) {
            Fonts.textFont.drawText(painter, InventoryItem.formatValue(value, (byte) 1), x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2);
        } else if (textMode == 2) {
            // Mode 2 sits 10 px left of centre and, for type 104, gets a black box 4 px wider than
            // the text.
            if (type == 104) {
                int w = Fonts.numberFont.stringWidth(sval + "/" + smax) + 4;
                painter.setColor(0);
                painter.fillRect(x + width / 2 - 10 - w / 2, y - 1 + textOffset + (height - 9) / 2, w, 11);
            }
            InterfaceRenderer.drawCenteredText(painter, sval + "/" + smax, x + width / 2 - 10,
                    y - 1 + textOffset + (height - 9) / 2, 2, (byte) 0);
        } else if (textMode == 3) {
            InterfaceRenderer.drawCenteredText(painter, sval + "/" + smax, x + width / 2,
                    y - 1 + textOffset + (height - 9) / 2, 2, (byte) 0);
        } else if (textMode == 4) {
            Fonts.textFont.drawText(painter, sval, x + width / 2, y - 1 + textOffset + (height - 9) / 2, 2);
        }
    }

    /**
     * Shortens by truncation: 999 stays "999", 45,600 gives "45k", 1,234,567 gives "1,23M" (two
     * digits after the comma) and 2,100,000,000 gives "2,1B". Negative numbers come back
     * unchanged.
     */
    public static String formatNumber(int value) {
        String s = value + "";
        if (value >= 1000000000) {
            s = (value / 1000000000) + "," + (value % 1000000000 / 100000000) + "B";
        } else if (value >= 1000000) {
            s = (value / 1000000) + "," + (value % 1000000 / 100000) + (value % 100000 / 10000) + "M";
        } else if (value >= 1000) {
            s = (value / 1000) + "k";
        }
        return s;
    }

    /**
     * Formats seconds as hh:mm:ss with two-digit parts: 3725 gives "01:02:05". Hours do not wrap,
     * so 360000 gives "100:00:00"; negative input gives "00:00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            return "00:00:00";
        }
        String s = "";
        if (seconds / 60 / 60 < 10) {
            s = s + "0" + (seconds / 60 / 60);
        } else {
            s = s + (seconds / 60 / 60);
        }
        s = s + ":";
        if (seconds / 60 % 60 < 10) {
            s = s + "0" + (seconds / 60 % 60);
        } else {
            s = s + (seconds / 60 % 60);
        }
        s = s + ":";
        if ((seconds % 60) < 10) {
            s = s + "0" + (seconds % 60);
        } else {
            s = s + (seconds % 60);
        }
        return s;
    }

    /**
     * Draws a bar of 10 px tiles from strengthSet (loaded on first use) over a coloured backing,
     * then the filled part, then "value/max" centred. complete switches to another backing colour
     * and frame rows 2 and 3. max must not be 0, since integer division by zero throws.
     */
    public static void drawProgressBar(Painter painter, int x, int y, int width, int value, int max,
                                       boolean complete) {
        int col1 = -5204871;
        int y2 = 0;
        if (complete) {
            col1 = -1319;
            y2 = 2;
        }
        if (InterfaceRenderer.strengthSet == null) {
            InterfaceRenderer.strengthSet = ImageLoader2.loadSprite("/interface/thong_thao_2.png", 10, 12);
        }
        painter.setColor(col1);
        painter.fillRect(x - 1, y, width + 2, 12);
        // (width - 1) / 10 full tiles and a last one (width - 1) % 10 + 1 px wide; width 45 gives
        // four full tiles and one of 5 px.
        for (int i = 0; i <= (width - 1) / 10; i++) {
            if (i < (width - 1) / 10) {
                InterfaceRenderer.strengthSet.drawFrame(y2 + 0, x + i * 10, y, 0, 0, painter);
            } else {
                painter.drawRegion(InterfaceRenderer.strengthSet.image, 0, y2 * 12, (width - 1) % 10 + 1, 12, 0,
                        x + i * 10, y, 0);
            }
        }
        int barWidth;
        // Fill is clamped to 0..width, so values over max show full.
        if ((barWidth = value * width / max) < 0) {
            barWidth = 0;
        } else if (barWidth > width) {
            barWidth = width;
        }
        if (barWidth > 0) {
            for (int i = 0; i <= (barWidth - 1) / 10; i++) {
                if (i < (barWidth - 1) / 10) {
                    InterfaceRenderer.strengthSet.drawFrame(y2 + 1, x + i * 10, y, 0, 0, painter);
                } else {
                    painter.drawRegion(InterfaceRenderer.strengthSet.image, 0, 12 + y2 * 12,
                            (barWidth - 1) % 10 + 1, 12, 0, x + i * 10, y, 0);
                }
            }
        }
        Fonts.textFont.drawText(painter, value + "/" + max, x + width / 2, y, 2);
    }

    /**
     * Draws a fixed 100 px gauge 15 px below y with dotted corners and a "value/max" label;
     * percent is at least 1 for any positive value and at most 100, one pixel each, so 30 of 120
     * fills 25 px.
     */
    public static void drawHpGauge(Painter painter, int value, int max, int x, int y, int offsetX, int offsetY,
                                   int barWidth) {
        painter.setColor(-11775147);
        painter.fillRect(x - 5, y + 1 + 15, 104, 10);
        painter.fillRect(x - 2, y - 2 + 15, 98, 16);
        painter.setColor(-14078674);
        painter.fillRect(x - 4, y + 15, 102, 12);
        painter.fillRect(x - 4 + 1, y + 14, 100, 1);
        painter.fillRect(x - 4 + 1, y + 15 + 12, 100, 1);
        painter.setColor(-13749709);
        painter.fillRect(x - 4 + 1, y + 15, 100, 12);
        int percent;
        if (max > 0 && value > 0) {
            if ((percent = value * 100 / max) <= 0) {
                percent = 1;
            } else if (percent > 100) {
                percent = 100;
            }
            painter.setColor(-6437568);
            painter.fillRect(x - 4 + 1, y + 15, percent, 12);
        }
        painter.setColor(-14078674);
        painter.fillRect(x - 3, y + 12 + 3, 1, 1);
        painter.fillRect(x - 3, y + 14 + 12, 1, 1);
        painter.fillRect(x + 100 - 4, y + 12 + 3, 1, 1);
        painter.fillRect(x + 100 - 4, y + 14 + 12, 1, 1);
        Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(value)).append("/").append(max).toString(),
                x + 50 - 3, y + 15, 2);
    }

    /**
     * Handles one frame of touch input for the HUD in priority order: nearby list rows, then
     * (outside GameMap.pathMode 3) the clan toggle, the touch buttons, chat and help buttons, the
     * target panel, skill and quick slots, map change points and finally tap-to-move or the move
     * pad. A handler that acts clears GameScreen2.clickPending, so later handlers in the same call
     * do not see that tap; reordering the checks changes which control wins.
     */
    public final void updateInput() {
        if (selectedTimer > 0) {
            selectedTimer--;
        }
        // Rows use the geometry of drawNearbyList once slid in: 70 px wide at the right edge, from
        // y 60, lineHeight + 8 tall. A tap on any row is consumed, but only a candidate that
        // cannot act becomes the target.
        if (listTimer > 0 && GameScreen2.clickPending) {
            int rowHeight = GameScreen2.lineHeight + 8;
            for (int i = 0; i < nearbyList.size(); i++) {
                if (GameScreen2.isPointInRect(GameCanvas.screenWidth - 70, 60 + rowHeight * i, 70, rowHeight)) {
                    GameScreen2.clickPending = false;
                    Creature2 candidate;
                    if ((candidate = (Creature2) nearbyList.get(i)) != null && !candidate.canAct()) {
                        GameScreen.targetPlayer = candidate;
                        candidate.onFrame();
                        selectionDone = true;
                        listTimer = 0;
                    }
                    break;
                }
            }
        }
        if (GameMap.pathMode != 3) {
            GameHud self = this;
            cursorFree = true;
            GameHud hudSelf = self;
            if (clanList != null && clanList.size() != 0) {
                // The toggle strip matches drawClanToggle: a tap starts the panel sliding, a press
                // or drag shows the pressed look for 3 frames.
                if (GameScreen2.isPointInRect(GameCanvas.screenWidth - 14, GameCanvas.screenHeight / 2 - 35, 16,
                        40)) {
                    if (GameScreen2.clickPending) {
                        GameScreen2.clickPending = false;
                        hudSelf.clanPanelOpen = false;
                        hudSelf.clanPanelAnim = true;
                    } else if (GameScreen2.pressEvent || GameScreen2.dragging) {
                        hudSelf.clanPanelOpen = true;
                        hudSelf.clanPanelTimer = 3;
                    }
                }
                // Any press or release while the panel is fully in view starts it sliding out
                // again.
                if ((GameScreen2.releaseEvent || GameScreen2.pressEvent) && hudSelf.clanPanelPos == 0) {
                    hudSelf.clanPanelAnim = true;
                }
                if (hudSelf.clanPanelTimer > 0) {
                    hudSelf.clanPanelTimer--;
                }
                // The step is picked at either end (+5 from 0, -5 from 75), so a slide takes 15
                // updates and stops exactly at an end.
                if (hudSelf.clanPanelAnim) {
                    if (hudSelf.clanPanelPos == 0) {
                        hudSelf.clanPanelStep = 5;
                    }
                    if (hudSelf.clanPanelPos == 75) {
                        hudSelf.clanPanelStep = -5;
                    }
                    hudSelf.clanPanelPos += hudSelf.clanPanelStep;
                    if (hudSelf.clanPanelPos == 0 || hudSelf.clanPanelPos == 75) {
                        hudSelf.clanPanelAnim = false;
                    }
                    if (hudSelf.clanPanelStep > 0 && hudSelf.clanPanelPos >= 75) {
                        hudSelf.clanPanelPos = 75;
                    } else if (hudSelf.clanPanelStep < 0 && hudSelf.clanPanelPos <= 0) {
                        hudSelf.clanPanelPos = 0;
                    }
                }
            }
            // The first button under the pointer that sees a tap or press handles it and ends the
            // loop; the hit rectangle is 2 px larger on each side than buttonSizes.
            for (int i = 0; i < buttonPositions.length; i++) {
                if ((i != 2 || !GameScreen2.currentMap.isPeaceful() || chatDelay > 0)
                        && (i != 5 || GameScreen.hud.clan != null)
                        && GameScreen2.isPointInRect(buttonPositions[i][0] - 2, buttonPositions[i][1] - 2,
                        buttonSizes[i][0] + 4, buttonSizes[i][1] + 4)) {
                    if (GameScreen2.clickPending) {
                        GameScreen2.clickPending = false;
                        self.handleHotkey(i);
                        cursorFree = false;
                        break;
                    }
                    if (GameScreen2.pressEvent || GameScreen2.dragging) {
                        selectedSlot = i + 100;
                        selectedTimer = 3;
                        break;
                    }
                }
            }
            // A tap on the chat button opens the selection panel through hotkey 7; pressed id 106
            // matches drawNameplate.
            if (GameScreen2.isPointInRect(buttonBaseX, buttonBaseY - 3, 22, 22)) {
                if (GameScreen2.clickPending) {
                    GameScreen2.clickPending = false;
                    self.handleHotkey(7);
                    cursorFree = false;
                } else if (GameScreen2.pressEvent || GameScreen2.dragging) {
                    selectedSlot = 106;
                    selectedTimer = 3;
                }
            }
            // A tap on the chat toggle flips chat through hotkey 6.
            if (GameScreen2.isPointInRect(helpX, helpY - 3, 22, 22) && GameScreen2.clickPending) {
                GameScreen2.clickPending = false;
                self.handleHotkey(6);
                cursorFree = false;
            }
            // A touch inside the 74x40 top-right corner, where drawSelectedName draws, calls the
            // target's onFrame when its ageByte is 0 or 2; it tests with isTouchInRect instead of
            // isPointInRect.
            if (GameScreen2.isTouchInRect(GameCanvas.screenWidth - 74, 0, 74, 40) && GameScreen.targetPlayer != null
                    && (GameScreen.targetPlayer.ageByte == 0 || GameScreen.targetPlayer.ageByte == 2)) {
                GameScreen2.clickPending = false;
                // The reply may open a menu while the finger is still down: its release is no tap.
                GameScreen2.cancelled = true;
                GameScreen.targetPlayer.onFrame();
            }
            if (cursorFree) {
                // Slots take input only while no bar swap runs.
                if (self.pathStep == 0) {
                    for (int i = 0; i < slotPositions.length; i++) {
                        if (GameScreen2.isPointInRect(slotPositions[i][0] - slotSize / 2,
                                slotPositions[i][1] - slotSize / 2, slotSize, slotSize)) {
                            if (GameScreen2.clickPending) {
                                TileSelection skillCell;
                                // Tapping a slot with an unlocked unit while no target is selected
                                // switches auto battle on before the skill key is pressed.
                                if (GameScreen.targetPlayer == null
                                        && (skillCell = AutoPlayer.skillBar[AutoPlayer.skillSet][i]).unit != null
                                        && !skillCell.unit.locked) {
                                    AutoPlayer.setAutoBattle(true);
                                }
                                AutoPlayer.selectedSkill = i;
                                GameScreen.hud.pressSkillKey(i);
                                break;
                            }
                            if (GameScreen2.pressEvent || GameScreen2.dragging) {
                                selectedSlot = slotSkillIds[i];
                                selectedTimer = 3;
                            }
                        }
                    }
                    // Quick slots act on the tap itself, with no separate press state.
                    if (!GameScreen2.currentMap.isPeaceful() && GameScreen2.touchEnabled && GameScreen.chatVisible) {
                        for (int i = 0; i < bagSlotPositions.length; i++) {
                            if (GameScreen2.isPointInRect(bagSlotPositions[i][0] - slotSize / 2,
                                    bagSlotPositions[i][1] - slotSize / 2, slotSize, slotSize)
                                    && GameScreen2.clickPending) {
                                GameScreen.hud.useQuickSlot(i);
                                selectedSlot = i + 200;
                                selectedTimer = 3;
                                break;
                            }
                        }
                    }
                }
                GameHud moveSelf = self;
                // Map change points are tested in world coordinates (pointer plus camera). A point
                // fires when the pointer is within 28 px of it and the hero within 48 px
                // horizontally and 72 px vertically, with direction above 0, beltByte 0 and state
                // 0; each send starts a 20-update cooldown. This runs on every call, not only on
                // taps.
                if (self.dragCooldown <= 0) {
                    int tx = GameScreen2.pointerX + GameScreen3.sharedTimer.posX;
                    int ty = GameScreen2.pointerY + GameScreen3.sharedTimer.posY;
                    for (int i = 0; i < GameMap.vecPointChange.size(); i++) {
                        Projectile projectile;
                        if (Creature2.distanceBetween((projectile = (Projectile) GameMap.vecPointChange.get(i)).x,
                                projectile.y, tx, ty) < 28
                                && MathUtils.abs(GameScreen.hud.posX - projectile.x) < 48
                                && MathUtils.abs(GameScreen.hud.posY - projectile.y) < 72
                                && GameScreen.hud.direction > 0 && GameScreen.hud.beltByte == 0
                                && GameScreen.hud.state == 0) {
                            moveSelf.dragCooldown = 20;
                            PacketSender.getInstance().sendPosition((short) projectile.x, (short) projectile.y);
                        }
                    }
                } else {
                    moveSelf.dragCooldown--;
                }
                // Tap-to-move mode returns at the end of its block, so the pad code below never
                // runs in this mode.
                if (screenMode == 1) {
                    GameHud moveSelf2 = self;
                    // AutoPlayer.paused or disabled skips all tap handling and the camera drag.
                    if (!AutoPlayer.paused && !AutoPlayer.disabled) {
                        int tx = GameScreen2.pointerX + GameScreen3.sharedTimer.posX;
                        int ty = GameScreen2.pointerY + GameScreen3.sharedTimer.posY;
                        Creature2 hovered = null;
                        // A new tap is taken only when no path is pending.
                        if (GameScreen2.clickPending && moveSelf2.pathState == 0) {
                            moveSelf2.moveDone = false;
                            // Targets are searched only for taps within attackRange - 15 of the
                            // hero, or anywhere while the hero is in state 4.
                            if (Creature2.distanceBetween(tx, ty, GameScreen.hud.posX, GameScreen.hud.posY)
                                    <= AutoPlayer.attackRange - 15 || GameScreen.hud.state == 4) {
                                hovered = moveSelf2.findNearestTarget(tx, ty);
                            }
                            if (hovered != null && hovered.ageByte != 1) {
                                AutoPlayer.setAutoBattle(false);
                            }
                            if (hovered != null) {
                                GameScreen.targetPlayer = hovered;
                                // A target within attackRange is engaged on the spot: the tap is
                                // consumed, effect 24 spawns on it if attackable, and moveDone
                                // keeps the later path from switching auto battle off. The walk
                                // below still runs for the tap point.
                                if (Creature2.distanceBetween(hovered.posX, hovered.posY, GameScreen.hud.posX,
                                        GameScreen.hud.posY) <= AutoPlayer.attackRange
                                        && GameScreen.hud.state != 4) {
                                    GameScreen2.clickPending = false;
                                    GameScreen.targetPlayer.onReset();
                                    selectionDone = true;
                                    if (GameScreen.hud.canAttack(GameScreen.targetPlayer)) {
                                        GameScreen.spawnEffect((short) 24, 0, GameScreen.targetPlayer.posX,
                                                GameScreen.targetPlayer.posY, GameScreen.targetPlayer.charId,
                                                GameScreen.targetPlayer.ageByte, (byte) 0, null);
                                        moveSelf2.moveDone = true;
                                    }
                                    moveSelf2.pathPoints = null;
                                }
                            }
                            int walkResult;
                            // an unwalkable tap looks for a walkable tile just below (or above near the map bottom)
                            if ((walkResult = GameScreen2.currentMap.getWalkFlag(tx, ty)) == -1 || walkResult == 1) {
                                // Tapping (300, 200) on an unwalkable spot probes (276, 224),
                                // (300, 224) and (324, 224) in that order and walks to the first
                                // walkable one.
                                int probeX = tx - 24;
                                int probeY = ty + 24;
                                if (ty > GameScreen2.currentMap.pixelHeight - 140) {
                                    probeY = ty - 24;
                                }
                                for (int i = 0; i < 3; i++) {
                                    int probeWalk;
                                    if ((probeWalk = GameScreen2.currentMap.getWalkFlag(probeX + i * 24, probeY)) != -1
                                            && probeWalk != 1) {
                                        tx = probeX + i * 24;
                                        ty = probeY;
                                        walkResult = GameScreen2.currentMap.getWalkFlag(tx, ty);
                                        break;
                                    }
                                }
                            }
                            // findPath runs from the tap tile to the hero tile with a limit of
                            // 100, and a result longer than 100 entries is dropped; pathState 2
                            // defers the hand-over by one update.
                            if (walkResult != -1 && walkResult != 1 && GameScreen.hud.state != 4) {
                                if (tx > GameScreen.hud.posX) {
                                    moveSelf2.pathDirection = 2;
                                } else {
                                    moveSelf2.pathDirection = 0;
                                }
                                moveSelf2.pathPoints = GameScreen2.currentMap.findPath(tx / GameMap.tileSize,
                                        ty / GameMap.tileSize, GameScreen.hud.posX / GameMap.tileSize,
                                        GameScreen.hud.posY / GameMap.tileSize, 100, GameScreen.hud);
                                moveSelf2.moveTargetX = tx;
                                moveSelf2.moveTargetY = ty;
                                if (moveSelf2.pathPoints != null && moveSelf2.pathPoints.length > 100) {
                                    moveSelf2.pathPoints = null;
                                }
                                moveSelf2.pathState = 2;
                            } else {
                                // An unwalkable tap walks nowhere; while the nearby list has
                                // entries the tap is consumed so nothing later acts on it.
                                moveSelf2.pathPoints = null;
                                if (nearbyList.size() > 0) {
                                    GameScreen2.clickPending = false;
                                }
                            }
                        }
                        if (moveSelf2.pathState > 0) {
                            // Hand-over, skipped while the hero is in state 2 or 4 or when no path
                            // was found: homeX and homeY take the hero's position, moveMode 2 is
                            // set if it already had a path, and the tap marker restarts at the
                            // target point.
                            if (moveSelf2.pathState == 1 && moveSelf2.pathPoints != null
                                    && GameScreen.hud.state != 4 && GameScreen.hud.state != 2) {
                                GameScreen.hud.luck = 0;
                                GameScreen.hud.maxHp = 0;
                                GameScreen.hud.homeX = GameScreen.hud.posX;
                                GameScreen.hud.homeY = GameScreen.hud.posY;
                                if (GameScreen.hud.path != null) {
                                    GameScreen.hud.moveMode = 2;
                                }
                                GameScreen.hud.path = moveSelf2.pathPoints;
                                GameScreen.hud.direction2 = moveSelf2.pathDirection;
                                int movedX = moveSelf2.moveTargetX;
                                int movedY = moveSelf2.moveTargetY;
                                int lastX = movedX;
                                effectX = movedX;
                                effectY = movedY;
                                effectFrame = 0;
                                moveSelf2.pathPoints = null;
                                // A plain walk, with no attack in the same tap, switches auto
                                // battle off and clears selectionDone and petData.
                                if (!moveSelf2.moveDone) {
                                    AutoPlayer.setAutoBattle(false);
                                    if (selectionDone) {
                                        selectionDone = false;
                                    }
                                    if (GameScreen.hud.petData != null) {
                                        GameScreen.hud.petData = null;
                                    }
                                }
                                GameScreen2.clickPending = false;
                            }
                            moveSelf2.pathState--;
                        }
                        updateCameraDrag();
                        return;
                    }
                    return;
                }
                if (screenMode == 0) {
                    GameHud moveSelf3 = self;
                    // A press or drag that started inside the 4 * moveRadius square around the pad
                    // centre (120 px wide for radius 30) becomes a held direction key.
                    if ((GameScreen2.pressEvent || GameScreen2.dragging)
                            && GameScreen2.isStartInRect(moveCenterX - 2 * moveRadius, moveCenterY - 2 * moveRadius,
                            moveRadius << 2, moveRadius << 2)) {
                        // The angle from MathUtils.atan2 is split into four 90 degree sectors: 45
                        // to 135 gives 3, 135 to 225 gives 0, 225 to 315 gives 2 and the rest 1.
                        // The sector indexes slotIndices and the arrow drawMoveCursor lights.
                        int angle;
                        int direction;
                        if ((angle = MathUtils.atan2(GameScreen2.pointerX - moveCenterX,
                                GameScreen2.pointerY - moveCenterY)) > 45 && angle <= 135) {
                            direction = 3;
                        } else if (angle > 135 && angle <= 225) {
                            direction = 0;
                        } else if (angle > 225 && angle <= 315) {
                            direction = 2;
                        } else {
                            direction = 1;
                        }
                        // Input state is reset so only the chosen key stays held, with pressEvent
                        // kept on.
                        GameScreen2.resetInputState();
                        GameScreen2.pressEvent = true;
                        GameScreen2.clickPending = false;
                        selectedSlot = moveSelf3.slotIndices[direction];
                        GameScreen2.keyPressed[selectedSlot] = true;
                        selectedTimer = 3;
                        AutoPlayer.setAutoBattle(false);
                        if (GameScreen.hud.petData != null) {
                            GameScreen.hud.petData = null;
                        }
                    }
                    Creature2 tapped;
                    // A tap outside the 100x100 pad area picks the nearest target under it,
                    // without walking.
                    if (GameScreen2.clickPending
                            && !GameScreen2.isPointInRect(moveCenterX - 50, moveCenterY - 50, 100, 100)
                            && (tapped = moveSelf3.findNearestTarget(GameScreen2.pointerX + GameScreen3.sharedTimer.posX,
                            GameScreen2.pointerY + GameScreen3.sharedTimer.posY)) != null) {
                        GameScreen.targetPlayer = tapped;
                        tapped.onReset();
                    }
                    return;
                }
            }
            return;
        }
    }

    public final void updateDrag() {
        updateCameraDrag();
    }

    /**
     * Drags the camera in the main view: a press records the camera position and zeroes the drag,
     * and each drag update stores the pointer offset and sets cameraTimer to 40.
     * GameScreen.dragging turns on only after the pointer has moved more than 48 px on either
     * axis.
     */
    private static void updateCameraDrag() {
        if (GameScreen2.scene == GameScreen2.mainView) {
            if (GameScreen2.dragging) {
                if (!GameScreen.dragging && (MathUtils.abs(GameScreen2.pointerX - GameScreen2.startX) > 48
                        || MathUtils.abs(GameScreen2.pointerY - GameScreen2.startY) > 48)) {
                    GameScreen.dragging = true;
                }
                GameScreen.dragDX = GameScreen2.pointerX - GameScreen2.startX;
                GameScreen.dragDY = GameScreen2.pointerY - GameScreen2.startY;
                GameScreen.cameraTimer = 40;
                return;
            }
            if (GameScreen2.pressEvent) {
                GameScreen.dragStartX = GameScreen3.sharedTimer.posX;
                GameScreen.dragStartY = GameScreen3.sharedTimer.posY;
                GameScreen.dragDX = 0;
                GameScreen.dragDY = 0;
            }
        }
    }

    /**
     * Runs the action of a HUD control by index: 0, 1, 3 and 5 fire the status, inventory, menu
     * and clan panels, 2 starts a skill bar swap, 4 toggles the side menu, 6 toggles chat and 7
     * opens the selection panel. Other indexes do nothing.
     */
    public final void handleHotkey(int index) {
        switch (index) {
            case 0:
                GameScreen2.mainView.statusPanel.fireClick();
                return;
            case 1:
                GameScreen2.mainView.inventoryPanel.fireClick();
                return;
            case 2:
                // A swap starts only when none is running, auto play is not paused and the hero is
                // not in state 4.
                if (pathStep <= 0 && !AutoPlayer.paused && GameScreen.hud.state != 4) {
                    pathStep = 1;
                    // Slots slide horizontally in the move-pad layout and vertically otherwise.
                    // Slot x 285 on a 320 px screen with 5 frames gives 35 * 200 / 5 = 1400, a 14
                    // px step.
                    if (GameScreen2.touchEnabled && screenMode != 1) {
                        for (int i = 0; i < slotOffsets.length; i++) {
                            slotOffsets[i][0] = (GameCanvas.screenWidth - slotPositions[i][0]) * 200 / animFrames;
                            slotOffsets[i][1] = 0;
                        }
                    } else {
                        for (int i = 0; i < slotOffsets.length; i++) {
                            slotOffsets[i][0] = 0;
                            slotOffsets[i][1] = (GameCanvas.screenHeight - slotPositions[i][1]) * 200 / animFrames;
                        }
                    }
                    // Clears input so the tap that started the swap reaches nothing else.
                    GameScreen2.resetInputState();
                    return;
                }
                break;
            case 3:
                GameScreen2.mainView.menuPanel.fireClick();
                return;
            case 4:
                SideMenu.getInstance().toggle();
                return;
            case 5:
                GameScreen2.mainView.clanPanel.fireClick();
                return;
            case 6:
                // With chat closed and auto play switched off, chat can't be reopened; a notice shows
                // instead.
                if (!chatOpen && AutoPlayer.autoModeSetting == -1) {
                    showInputMessage(GameTextResources.chatLockedText, Fonts.titleFont);
                    return;
                }
                chatOpen = !chatOpen;
                break;
            case 7:
                GameScreen2.selectionPanel.enterFrom(GameScreen2.mainView);
                return;
            default:
                break;
        }
    }

    /**
     * Same toggle as hotkey 4, callable without an instance.
     */
    public static void openSideMenu() {
        SideMenu.getInstance().toggle();
    }

    /**
     * Places skill slots, quick slots, swap start points and effect anchors for the current
     * layout: a row above the footer in key mode, arcs around the fire button in move-pad mode
     * (screenMode 0), or a bottom-right row with a quick slot grid in tap-to-move mode (screenMode
     * 1). It ends by setting the chest row's ringY and centerX; other screenMode values change
     * only those two.
     */
    public static void layoutSlots() {
        if (!GameScreen2.touchEnabled) {
            // Key mode slots run right from centerX - 70, slotSize apart.
            slotStartX = GameCanvas.centerX - 70;
            slotStartY = GameCanvas.screenHeight - GameScreen2.footerHeight - 5;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = slotStartX + i * slotSize;
                slotPositions[i][1] = slotStartY;
                mirroredSlotPositions[i][0] = slotPositions[i][0];
                mirroredSlotPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPositions[i][1];
                tooltipPositions[i][0] = slotStartX + i * slotSize;
                tooltipPositions[i][1] = slotStartY - slotSize;
            }
        } else if (screenMode == 0) {
            slotStartX = GameCanvas.screenWidth - 35;
            slotStartY = GameCanvas.screenHeight - 50;
            int angle = pvpAngleBase;
            int quickAngle = pvpAngleBase - 30;
            // skill slots sit on an arc around the fire button, quick slots on a wider arc
            for (int i = 0; i < slotPositions.length; i++) {
                // Slot 2 sits at the arc centre; the others go at 285, 250, 215, 180 and 145
                // degrees on radius 50, and quick slots at 255 down to 155 degrees in 20 degree
                // steps on radius 90.
                if (i == 2) {
                    slotPositions[i][0] = slotStartX;
                    slotPositions[i][1] = slotStartY;
                } else {
                    slotPositions[i][0] = slotStartX + MathUtils.cos(MathUtils.normalizeAngle(angle)) * pvpRadius / 1000;
                    slotPositions[i][1] = slotStartY + MathUtils.sin(MathUtils.normalizeAngle(angle)) * pvpRadius / 1000;
                    angle -= 35;
                }
                bagSlotPositions[i][0] = slotStartX
                        + MathUtils.cos(MathUtils.normalizeAngle(quickAngle)) * (pvpRadius + 40) / 1000;
                bagSlotPositions[i][1] = slotStartY
                        + MathUtils.sin(MathUtils.normalizeAngle(quickAngle)) * (pvpRadius + 40) / 1000;
                quickAngle -= 20;
                mirroredSlotPositions[i][0] = (GameCanvas.screenWidth << 1) - slotPositions[i][0];
                mirroredSlotPositions[i][1] = slotPositions[i][1];
            }
            slotStartX = slotSize / 2;
            slotStartY = 80;
            // Effect anchors form two columns 16 px apart at the left edge, from y 80 down in
            // slotSize steps.
            for (int i = 0; i < slotPositions.length; i++) {
                tooltipPositions[i][0] = slotStartX;
                tooltipPositions[i][1] = slotStartY + i * slotSize;
                tooltipPositions[i + 6][0] = slotStartX + slotSize / 2;
                tooltipPositions[i + 6][1] = slotStartY + i * slotSize;
            }
        } else if (screenMode == 1) {
            // With width 480 and slotSize 32 the row starts at 480 - 192 - 16 = 272, so the slots
            // sit at x 272 to 432; effect anchors take two rows above it.
            slotStartX = GameCanvas.screenWidth - slotSize * 6 - slotSize / 2;
            slotStartY = GameCanvas.screenHeight - 24;
            for (int i = 0; i < slotPositions.length; i++) {
                slotPositions[i][0] = slotStartX + i * slotSize;
                slotPositions[i][1] = slotStartY;
                mirroredSlotPositions[i][0] = slotPositions[i][0];
                mirroredSlotPositions[i][1] = (GameCanvas.screenHeight << 1) - slotPositions[i][1];
                tooltipPositions[i][0] = slotStartX + i * slotSize;
                tooltipPositions[i][1] = slotStartY - slotSize;
                tooltipPositions[i + 6][0] = slotStartX + i * slotSize;
                tooltipPositions[i + 6][1] = slotStartY - (slotSize << 1) + 4;
            }
            slotStartX = slotSize / 2;
            int size = slotSize;
            if (GameScreen2.taithoEnabled) {
                slotStartX += 10;
            }
            // Quick slots fill a three-wide grid from the bottom left upward: indexes 0 to 2 on
            // the bottom row, 3 to 5 one slot higher, 10 px further right with taithoEnabled.
            for (int i = 0; i < bagSlotPositions.length; i++) {
                bagSlotPositions[i][0] = slotStartX + i % 3 * size;
                bagSlotPositions[i][1] = slotStartY - size * (i / 3);
            }
        }
        ringY = panelY + 40;
        centerX = GameCanvas.screenWidth / 2;
    }

    /**
     * Moves buttons 2 and 3, the chat toggle and the quick chat baseline for the current
     * screenMode: tap-to-move keeps them near the bottom row, move pad lifts them above the arc.
     * Other modes leave them as they were.
     */
    public static void layoutBottomButtons() {
        if (screenMode == 1) {
            buttonPositions[2][1] = GameCanvas.screenHeight - 37;
            buttonPositions[3][1] = GameCanvas.screenHeight - 67;
            helpY = GameCanvas.screenHeight - 92;
            bottomY = GameCanvas.screenHeight - 100;
            return;
        }
        if (screenMode == 0) {
            buttonPositions[2][1] = GameCanvas.screenHeight - 30;
            buttonPositions[3][1] = GameCanvas.screenHeight - 145;
            helpY = GameCanvas.screenHeight - 170;
            bottomY = GameCanvas.screenHeight - 94 - 74;
        }
    }

    /**
     * Finds the creature to target at world point (x, y) and rebuilds nearbyList. Candidates are
     * other creatures that cannot act, with ageByte not 10 and not both state 4 and ageByte 1,
     * whose body centre (posY - bodyHeight / 2) lies within nearRange. Returns null when none
     * qualifies or when the choice is left to the list.
     */
    private Creature2 findNearestTarget(int x, int y) {
        Creature2 nearest = null;
        nearbyList.clear();
        int bestDistance = this.nearRange;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 candidate;
            int distance;
            if ((candidate = (Creature2) GameScreen.players.get(i)) != null && candidate != GameScreen.hud
                    && !candidate.canAct() && candidate.ageByte != 10
                    && (candidate.state != 4 || candidate.ageByte != 1)
                    && (distance = Creature2.distanceBetween(x, y, candidate.posX,
                    candidate.posY - candidate.bodyHeight / 2)) <= this.nearRange) {
                // The first candidate is kept; a closer one replaces it only if the kept one has
                // rank other than 1 and ageByte other than 2.
                if (nearest == null) {
                    nearest = candidate;
                    bestDistance = distance;
                } else if (nearest.rank != 1 && distance < bestDistance && nearest.ageByte != 2) {
                    nearest = candidate;
                    bestDistance = distance;
                }
                // Candidates that are not ageByte 1 and cannot be attacked join the list when they
                // have ageByte 0 or the current pick has ageByte 2; ageByte 2 ones go to the front
                // with no limit, others are appended while the list has fewer than 5.
                if (candidate.ageByte != 1 && !GameScreen.hud.canAttack(candidate)
                        && (candidate.ageByte == 0 || nearest.ageByte == 2)) {
                    if (candidate.ageByte == 2) {
                        nearbyList.insertAt(candidate, 0);
                    } else if (nearbyList.size() < 5) {
                        nearbyList.add(candidate);
                    }
                }
                // Unless GameScreen.ignorePriority, a rank 1 candidate becomes the pick regardless
                // of distance, later ones overriding earlier.
                if (!GameScreen.ignorePriority && candidate.rank == 1) {
                    nearest = candidate;
                }
            }
        }
        // A non-empty list slides in for 80 updates. With two or more entries, a hero badge of -1
        // and a pick that is not rank 1, no target is returned, leaving the choice to the list.
        if (nearbyList.size() > 0) {
            listX = GameCanvas.screenWidth;
            listSpeed = 0;
            listTimer = 80;
            if (nearbyList.size() > 1 && GameScreen.hud.badge == -1 && nearest != null && nearest.rank != 1) {
                nearest = null;
            }
        }
        return nearest;
    }

    /**
     * Adds an effect after removing every entry with the same category and grade; category 4 goes
     * to the front, others to the end. Null is ignored.
     */
    public static void addEffect(InventoryItem effect) {
        if (effect == null) {
            return;
        }
        for (int i = 0; i < effectList.size(); i++) {
            InventoryItem existing;
            if ((existing = (InventoryItem) effectList.get(i)).category == effect.category
                    && existing.grade == effect.grade) {
                effectList.remove(existing);
                // Steps back so the entry shifted into the removed spot is checked too.
                i--;
            }
        }
        if (effect.category == 4) {
            effectList.insertAt(effect, 0);
            return;
        }
        effectList.add(effect);
    }

    /**
     * Queues a notice; updateNotice shows them one at a time in order.
     */
    public static void addNotice(ChatNotice event) {
        eventList.add(event);
    }

    /**
     * Draws the notice card sliding down from above the top edge: at flyY 0 it is fully above, at
     * itemHeight + 3 it sits 3 px into view.
     */
    public static void drawNotice(Painter painter) {
        if (notice != null && GameScreen.showNotice) {
            ItemListScreen.drawNotice(painter, GameCanvas.centerX,
                    flyY - ItemListScreen.itemHeight + GameScreen.screenOffset, notice);
        }
    }

    /**
     * Draws the overlays of one layer in list order, stopping after the first modal one of that
     * layer so those after it stay hidden.
     */
    public static void drawOverlays(Painter painter, boolean topLayer) {
        if (GameScreen.overlays != null) {
            for (int i = 0; i < GameScreen.overlays.size(); i++) {
                Overlay overlay;
                if ((overlay = (Overlay) GameScreen.overlays.get(i)).topLayer == topLayer) {
                    overlay.draw(painter);
                    if (overlay.modal) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates overlays in order and removes finished ones; the first unfinished modal overlay of
     * either layer ends the pass, so overlays after it are not updated.
     */
    public static void updateOverlays() {
        if (GameScreen.overlays != null) {
            for (int i = 0; i < GameScreen.overlays.size(); i++) {
                Overlay overlay;
                (overlay = (Overlay) GameScreen.overlays.get(i)).update();
                if (overlay.finished) {
                    GameScreen.overlays.remove(overlay);
                    i--;
                } else if (overlay.modal) {
                    return;
                }
            }
        }
    }

    /**
     * Advances the notice card: until flyTimer reaches flyDuration it drops flySpeed px per update
     * to itemHeight + 3, then rises at the same speed and is cleared once flyY is 0 or less. A
     * touch on the card opens the matching ChatNotice and clears it. When none is showing, the
     * head of eventList is taken in the same update.
     */
    public static void updateNotice() {
        if (notice != null) {
            if (++flyTimer < flyDuration) {
                if (flyY < ItemListScreen.itemHeight + 3 && (flyY += flySpeed) > ItemListScreen.itemHeight + 3) {
                    flyY = ItemListScreen.itemHeight + 3;
                }
            } else if (flyY > 0) {
                flyY -= flySpeed;
            } else {
                notice = null;
            }
            if (GameScreen2.touchEnabled && GameScreen2.isTouchInRect(GameCanvas.centerX - ItemListScreen.itemWidth / 2,
                    flyY - ItemListScreen.itemHeight, ItemListScreen.itemWidth, ItemListScreen.itemHeight)) {
                GameScreen2.clickPending = false;
                ChatNotice found;
                if ((found = ChatNotice.findByName(notice.name, notice.type)) != null) {
                    GameScreen2.selectionPanel.selectedItem = found;
                    found.show();
                }
                notice = null;
            }
        }
        if (notice == null && eventList.size() > 0) {
            notice = (ChatNotice) eventList.get(0);
            flyY = 0;
            flyTimer = 0;
            eventList.removeAt(0);
        }
    }

    /**
     * Stacks the message rows below the panel top: activeMessage, secondaryMessage, mainMessage
     * (only with showPartyInfo) and the input message, each moving the next down by rowHeight +
     * its offsetY + 2. Each row is clipped to the panel and its text enters from the right edge as
     * scrollX grows.
     */
    public static void drawMessages(Painter painter) {
        int top = panelY;
        int left = panelX;
        int y;
        // Start height depends on the mode: 66 px lower in pathMode 10, 50 px in pvp timer mode 4,
        // following the notice card while one shows with GameScreen.showNotice on.
        if (GameMap.pathMode == 10) {
            y = top + (66 + GameScreen.screenOffset);
        } else if (isPvpMode() && timerPvp.mode == 4) {
            y = top + (50 + GameScreen.screenOffset);
        } else if (notice != null && GameScreen.showNotice) {
            y = top + (flyY + GameScreen.screenOffset);
        } else {
            y = top + GameScreen.screenOffset;
        }
        // With no notice the rows also follow the tab bar: slideY -25 adds nothing, 0 adds 25 px.
        if (notice == null) {
            y += slideY + 25;
        }
        if (activeMessage != null) {
            GameScreen2.resetTranslation(painter);
            drawMessageBar(painter, left, y + activeMessage.offsetY, 3);
            painter.setClip(left, y + activeMessage.offsetY, panelWidth, rowHeight);
            int iconShift = 0;
            // A message with an icon moves its text 18 px right and the panel origin 10 px left,
            // with the icon drawn just before the text.
            if (activeMessage.iconId >= 0) {
                left -= 10;
                SizeTracker icon;
                if ((icon = Gem.findItemDef(activeMessage.iconId)) != null && icon.info != null) {
                    if (icon.ratio == -1) {
                        icon.refreshRatio();
                    }
                    if (icon.ratio <= 1) {
                        painter.drawImage(icon.info, left + panelWidth - activeMessage.scrollX + 9,
                                y + activeMessage.offsetY + rowHeight / 2 - 1, 3);
                    } else {
                        // Animated icons stack ratio square frames of icon.width vertically;
                        // frames advance every 3 ticks and hold 15 ticks on the last one.
                        int delay;
                        if (iconFrame >= icon.ratio - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtils.abs(GameScreen2.frameTick - iconFrameTick) > delay) {
                            if (++iconFrame >= icon.ratio) {
                                iconFrame = 0;
                            }
                            iconFrameTick = GameScreen2.frameTick;
                        }
                        painter.drawRegion(icon.info, 0, iconFrame * icon.width, icon.width, icon.width,
                                0, left + panelWidth - activeMessage.scrollX + 9,
                                y + activeMessage.offsetY + rowHeight / 2 - 1, 3);
                    }
                }
                iconShift = 18;
            }
            // Low graphics adds a copy of the text offset by 1 px underneath.
            if (GameScreen2.lowGraphics) {
                Fonts.shadowFont.drawText(painter, activeMessage.text,
                        left + panelWidth - activeMessage.scrollX + 1 + iconShift,
                        y + activeMessage.offsetY + GameScreen2.lineHeight / 4 + 1, 0);
            }
            activeMessage.font.drawText(painter, activeMessage.text, left + panelWidth - activeMessage.scrollX + iconShift,
                    y + activeMessage.offsetY + GameScreen2.lineHeight / 4, 0);
            y += rowHeight + activeMessage.offsetY + 2;
        }
        if (secondaryMessage != null) {
            GameScreen2.resetTranslation(painter);
            drawMessageBar(painter, left, y + secondaryMessage.offsetY, 5);
            painter.setClip(left, y + secondaryMessage.offsetY, panelWidth, rowHeight);
            if (GameScreen2.lowGraphics) {
                Fonts.numberFont.drawText(painter, secondaryMessage.text, left + panelWidth - secondaryMessage.scrollX + 1,
                        y + secondaryMessage.offsetY + GameScreen2.lineHeight / 4 + 1, 0);
            }
            secondaryMessage.font.drawText(painter, secondaryMessage.text, left + panelWidth - secondaryMessage.scrollX,
                    y + secondaryMessage.offsetY + GameScreen2.lineHeight / 4, 0);
            y += rowHeight + secondaryMessage.offsetY + 2;
        }
        if (showPartyInfo && mainMessage != null) {
            GameScreen2.resetTranslation(painter);
            drawMessageBar(painter, left, y + mainMessage.offsetY, 0);
            painter.setClip(left, y + mainMessage.offsetY, panelWidth, rowHeight);
            if (GameScreen2.lowGraphics) {
                Fonts.numberFont.drawText(painter, mainMessage.text, left + panelWidth - mainMessage.scrollX + 1,
                        y + mainMessage.offsetY + GameScreen2.lineHeight / 4 + 1, 0);
            }
            mainMessage.font.drawText(painter, mainMessage.text, left + panelWidth - mainMessage.scrollX,
                    y + mainMessage.offsetY + GameScreen2.lineHeight / 4, 0);
            y += rowHeight + mainMessage.offsetY + 2;
        }
        if (inputMessage != null && !inputMessage.finished) {
            // The input box centres on the screen, or sits 4 px from the right edge when
            // rightAlign; inputFade pushes its text down while it rises in.
            int boxX = GameCanvas.centerX;
            if (rightAlign) {
                boxX = GameCanvas.screenWidth - inputWidth / 2 - 4;
            }
            GameScreen2.resetTranslation(painter);
            drawCenteredBar(painter, boxX, y + inputMessage.offsetY, inputWidth);
            painter.setClip(boxX - inputWidth / 2, y + inputMessage.offsetY, inputWidth, rowHeight);
            if (GameScreen2.lowGraphics) {
                InterfaceRenderer.drawOutlinedText(painter, inputMessage.text, boxX + 1,
                        y + inputMessage.offsetY + GameScreen2.lineHeight / 4 + inputFade, 2, 0);
            } else {
                inputMessage.font.drawText(painter, inputMessage.text, boxX,
                        y + inputMessage.offsetY + GameScreen2.lineHeight / 4 + inputFade, 2);
            }
        }
        GameScreen2.resetTranslation(painter);
    }

    /**
     * Draws a row background panelWidth wide and a marker centred on its left edge by type: 1
     * leftMarker, 2 rightMarker, 3 a server status frame, 4 and 5 the statusSprites frame of that
     * number; 0 and other types draw no marker.
     */
    private static void drawMessageBar(Painter painter, int x, int y, int type) {
        if (panelWidth > 140) {
            painter.drawImage(barBackground, x, y, 0);
            painter.drawRegion(barBackground, 0, 0, panelWidth - 140, 20, 0, x + 140, y, 0);
        } else {
            painter.drawRegion(barBackground, 0, 0, panelWidth, 20, 0, x, y, 0);
        }
        if (type == 1) {
            painter.drawImage(leftMarker, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if (type == 2) {
            painter.drawImage(rightMarker, x - 4, y + rowHeight / 2, 3);
            return;
        }
        if (type == 3) {
            // Type 3 shows frame serverIndex + 1 (frame 6 for serverIndex 3) in worldMode 0 while
            // not paused, else frame 0.
            if (GameScreen2.worldMode == 0 && !GameScreen2.isPaused()) {
                if (GameScreen2.serverIndex == 3) {
                    statusSprites.drawFrame(6, x - 4, y + rowHeight / 2, 0, 3, painter);
                    return;
                }
                statusSprites.drawFrame(GameScreen2.serverIndex + 1, x - 4, y + rowHeight / 2, 0, 3, painter);
                return;
            }
            statusSprites.drawFrame(0, x - 4, y + rowHeight / 2, 0, 3, painter);
            return;
        }
        if (type == 4 || type == 5) {
            statusSprites.drawFrame(type, x - 4, y + rowHeight / 2, 0, 3, painter);
        }
    }

    /**
     * Draws a row background centred on x: widths over 140 up to 280 join two copies, anything
     * else is a single region of the given width.
     */
    public static void drawCenteredBar(Painter painter, int x, int y, int width) {
        if (width > 140 && width <= 280) {
            painter.drawImage(barBackground, x - width / 2, y, 0);
            painter.drawRegion(barBackground, 0, 0, width - 140, 20, 0, x - width / 2 + 140, y, 0);
            return;
        }
        painter.drawRegion(barBackground, 0, 0, width, 20, 0, x - width / 2, y, 0);
    }

    /**
     * Moves messages along once per call: an empty activeMessage takes the first queued type 1 or
     * 2 and logs it to the chat screen (prefixed when it has an icon), while a shown one is
     * updated and dropped when finished. Then the main and secondary rows do the same through
     * updateMessage, the input message advances, and quick chat lines reaching age 200 are
     * removed. A newly taken message is first updated on the next call.
     */
    public static void updateMessages() {
        if (activeMessage == null) {
            int i = 0;
            while (i < infoList.size()) {
                Message queued;
                if ((queued = (Message) infoList.get(i)).type != 1 && queued.type != 2) {
                    i++;
                    continue;
                }
                (activeMessage = new Message(queued.text, queued.type)).setFont(queued.font);
                activeMessage.iconId = queued.iconId;
                String prefix = "";
                if (activeMessage.iconId >= 0) {
                    prefix = new StringBuffer(String.valueOf(GameTextResources.iconPrefix)).append(" ").toString();
                }
                GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "",
                        new StringBuffer(String.valueOf(prefix)).append(queued.text).toString(), (byte) 1, false);
                infoList.remove(queued);
                break;
            }
        } else {
            activeMessage.update();
            if (activeMessage.finished) {
                activeMessage = null;
            }
        }
        mainMessage = updateMessage(mainMessage, (byte) 0);
        secondaryMessage = updateMessage(secondaryMessage, (byte) 5);
        if (inputMessage != null && !inputMessage.finished) {
            inputMessage.update();
            if (inputFade > 0) {
                inputFade -= 2;
            }
        }
        // Each line ages by one per call; the index steps back after a removal so the next line is
        // not skipped.
        for (int i = 0; i < quickChatList.size(); i++) {
            Message chat = (Message) quickChatList.get(i);
            chat.age++;
            if (chat.age >= 200) {
                quickChatList.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Runs one message row: when empty it takes the first queued message of that type, logs it and
     * returns a new copy; otherwise it updates it and returns null once finished. visible follows
     * showPartyInfo.
     */
    private static Message updateMessage(Message message, byte type) {
        if (message == null) {
            for (int i = 0; i < infoList.size(); i++) {
                Message queued;
                if ((queued = (Message) infoList.get(i)).type == type) {
                    (message = new Message(queued.text, queued.type)).setFont(queued.font);
                    GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "", queued.text, (byte) 1, false);
                    infoList.remove(queued);
                    return message;
                }
            }
            return message;
        }
        message.visible = showPartyInfo;
        message.update();
        if (message.finished) {
            message = null;
        }
        return message;
    }

    /**
     * Queues a message for the rows; type 2 jumps to the front, so updateMessages takes it before
     * any waiting type 1.
     */
    public static void addMessage(Message message) {
        if (message.type == 2) {
            infoList.insertAt(message, 0);
            return;
        }
        infoList.add(message);
    }

    /**
     * Shows text in the input box with the given font, restarting the rise-in and sizing the box
     * to the text plus 4 px.
     */
    public static void showInputMessage(String text, Fonts font) {
        inputMessage.text = text;
        inputMessage.setFont(font);
        inputFade = 20;
        inputWidth = inputMessage.font.stringWidth(inputMessage.text) + 4;
    }

    /**
     * Draws the chat button (pressed cell 16 px down when selectedSlot is 106), the key-mode
     * stamp, the unread count capped at "9+", and in touch mode the chat toggle: frame 0 while
     * chat is closed, otherwise frame 1 for 7 of every 12 ticks and frame 2 for the rest.
     */
    public static void drawNameplate(Painter painter, int offsetX, int offsetY) {
        int pressedOffset = 0;
        if (selectedTimer > 0 && selectedSlot == 106) {
            pressedOffset = 1;
        }
        int x = buttonBaseX + offsetX;
        int y = buttonBaseY + offsetY;
        if (GameScreen2.touchEnabled) {
            painter.drawRegion(InterfaceRenderer.chatIcon, 0, pressedOffset << 4, 22, 16, 0, x,
                    y + badgeAnim.offset, 0);
        } else {
            painter.drawImage(InterfaceRenderer.chatIcon, x, y + badgeAnim.offset, 0);
        }
        if (!GameScreen2.touchEnabled && GameScreen2.scene == GameScreen2.mainView) {
            painter.drawImage(InterfaceRenderer.stampImage, stampX, stampY + GameScreen.screenOffset, 0);
        }
        if (GameScreen.unreadCount > 0) {
            int shift = -3;
            if (GameScreen2.touchEnabled) {
                shift = 0;
            }
            String count = new StringBuffer().append(GameScreen.unreadCount).toString();
            if (GameScreen.unreadCount > 9) {
                count = "9+";
            }
            Fonts.numberFont.drawText(painter, count, x + shift, y + badgeAnim.offset + 2, 2);
        }
        if (GameScreen2.touchEnabled && GameScreen2.scene == GameScreen2.mainView) {
            int frame = 2;
            if (!chatOpen) {
                frame = 0;
            } else if (GameScreen2.frameTick % 12 < 7) {
                frame = 1;
            }
            InterfaceRenderer.chatToggleSprite.drawFrame(frame, helpX, helpY, 0, 0, painter);
        }
    }

    /**
     * Bounces the chat badge while messages are unread and snaps it back to 0 otherwise; the clan
     * button's bounce moves only while Clock.clockRunning and keeps its last offset when stopped.
     */
    public static void updateBadges() {
        if (GameScreen.unreadCount > 0) {
            badgeAnim.update();
        } else {
            badgeAnim.offset = 0;
        }
        if (Clock.clockRunning) {
            badgeAnimAlt.update();
        }
    }

    /**
     * Advances the tap marker up to frame 10, where it stops showing.
     */
    public static void updateEffectFrame() {
        if (effectFrame < 10) {
            effectFrame++;
        }
    }

    /**
     * Draws the tap marker at the last walk target as sprite frame effectFrame / 2, giving five
     * frames of two ticks each.
     */
    public static void drawClickEffect(Painter painter) {
        if (effectFrame < 10 && InterfaceRenderer.clickEffect != null) {
            InterfaceRenderer.clickEffect.drawFrame(effectFrame / 2, effectX, effectY, 0, 3, painter);
        }
    }

    /**
     * Draws, in order: the small status bar, the pvp timer or scoreboard, quick chat, the second
     * timer, the area notice banner, popups, the pathMode 10 panel and the war score.
     */
    public final void drawStatusOverlay(Painter painter) {
        if (statusB >= 0) {
            painter.setColor(-3426402);
            painter.fillRect(GameCanvas.screenWidth - 60 - 2, 77, 58, 12);
            drawBar(painter, (byte) 1, statusA, statusB, GameCanvas.screenWidth - 60 - 1, 78, 0, 10, 56, 0, false, 0,
                    false, 0);
        }
        if (GameMap.pathMode != 10 && isPvpMode()) {
            // The pvp box hides while chat input shows, while the touch clan panel is partly or
            // fully in view, and while the side menu is up.
            if (!ChatInputPanel.visible
                    && (!GameScreen2.touchEnabled || clanPanelPos >= 75 || clanList == null || clanList.size() <= 0)
                    && !GameScreen.sideMenuFlag) {
                // Outside timer mode 4 and map 995 a timer box shows at the top right; key mode
                // with clan entries moves it to (35, 80), and mode 2 uses a framed box 94 px down
                // (42 px on maps 167 to 175).
                if (timerPvp.mode != 4 && GameScreen2.currentMap.mapId != 995) {
                    int boxWidth = timerWidth;
                    int y = 42;
                    int x = GameCanvas.screenWidth - boxWidth / 2 - 3;
                    if (!GameScreen2.touchEnabled && clanList != null && clanList.size() > 0) {
                        y = 80;
                        x = 35;
                    }
                    if (timerPvp.mode == 2) {
                        x = GameCanvas.screenWidth - 27;
                        y = 94 + GameScreen.screenOffset;
                        if (GameScreen2.currentMap.mapId >= 167 && GameScreen2.currentMap.mapId <= 175) {
                            y = 42 + GameScreen.screenOffset;
                        }
                        InterfaceRenderer.drawTimerFrame(painter, x - 27 - 2, y + 3, 54, 27);
                    } else {
                        InterfaceRenderer.drawSlot(painter, x - boxWidth / 2 - 1, y, boxWidth, 32, (byte) 1, 4);
                    }
                    Fonts.smallFont.drawText(painter, timerPvp.title, x, y + timerHeight / 5, 2);
                    timerPvp.draw(painter, Fonts.smallFont, x, y + timerHeight / 2 + timerHeight / 5 + 4, 2);
                } else if (pvpMode == 1) {
                    int x = GameCanvas.screenWidth / 2 + 8;
                    if (GameScreen.layoutType == 1) {
                        x = GameCanvas.screenWidth / 2;
                    }
                    int y = 2 + GameScreen.screenOffset;
                    if (GameCanvas.screenWidth < 280) {
                        if (InterfaceRenderer.timerSmallImage == null) {
                            InterfaceRenderer.timerSmallImage = ImageLoader2.load("/interface/timepvpsmall2.png");
                        } else {
                            painter.drawImage(InterfaceRenderer.timerSmallImage, x, 29, 3);
                            InterfaceRenderer.drawOutlinedString(painter,
                                    new StringBuffer(String.valueOf(timerPvp.scoreLeft)).toString(), x - 21,
                                    4 + timerHeight / 5, 2, 0, 7);
                            InterfaceRenderer.drawOutlinedString(painter,
                                    new StringBuffer(String.valueOf(timerPvp.scoreRight)).toString(), x + 21,
                                    4 + timerHeight / 5, 2, 0, 7);
                            timerPvp.draw(painter, Fonts.textFont, x,
                                    4 + timerHeight / 2 + timerHeight / 5 + 4 + 8, 2);
                        }
                    } else if (InterfaceRenderer.timerImage == null) {
                        InterfaceRenderer.timerImage = ImageLoader2.load("/interface/timepvp2.png");
                    } else {
                        painter.drawImage(InterfaceRenderer.timerImage, x, y + 25, 3);
                        InterfaceRenderer.drawOutlinedString(painter,
                                new StringBuffer(String.valueOf(timerPvp.scoreLeft)).toString(), x - 34,
                                y + 5 + timerHeight / 5, 2, 0, 7);
                        InterfaceRenderer.drawOutlinedString(painter,
                                new StringBuffer(String.valueOf(timerPvp.scoreRight)).toString(), x + 34,
                                y + timerHeight / 5 + 5, 2, 0, 7);
                        timerPvp.draw(painter, Fonts.textFont, x, y + timerHeight / 2 + timerHeight / 5 + 4 + 4, 2);
                    }
                } else {
                    int x = GameCanvas.screenWidth / 2 + 8;
                    if (GameScreen.layoutType == 1) {
                        x = GameCanvas.screenWidth / 2;
                    }
                    int y = 2 + GameScreen.screenOffset;
                    if (GameCanvas.screenWidth < 280) {
                        if (InterfaceRenderer.timerSmallImage == null) {
                            InterfaceRenderer.timerSmallImage = ImageLoader2.load("/interface/timepvpsmall.png");
                        } else {
                            painter.drawImage(InterfaceRenderer.timerSmallImage, x, 29, 3);
                            InterfaceRenderer.drawOutlinedString(painter,
                                    new StringBuffer(String.valueOf(timerPvp.scoreLeft)).toString(), x - 21,
                                    4 + timerHeight / 5, 2, 6, 7);
                            InterfaceRenderer.drawOutlinedString(painter,
                                    new StringBuffer(String.valueOf(timerPvp.scoreRight)).toString(), x + 21,
                                    4 + timerHeight / 5, 2, 1, 7);
                            timerPvp.draw(painter, Fonts.textFont, x,
                                    4 + timerHeight / 2 + timerHeight / 5 + 4 + 8, 2);
                        }
                    } else if (InterfaceRenderer.timerImage == null) {
                        InterfaceRenderer.timerImage = ImageLoader2.load("/interface/timepvp.png");
                    } else {
                        painter.drawImage(InterfaceRenderer.timerImage, x, y + 25, 3);
                        InterfaceRenderer.drawOutlinedString(painter,
                                new StringBuffer(String.valueOf(timerPvp.scoreLeft)).toString(), x - 34,
                                y + 5 + timerHeight / 5, 2, 6, 7);
                        InterfaceRenderer.drawOutlinedString(painter,
                                new StringBuffer(String.valueOf(timerPvp.scoreRight)).toString(), x + 34,
                                y + timerHeight / 5 + 5, 2, 1, 7);
                        timerPvp.draw(painter, Fonts.textFont, x, y + timerHeight / 2 + timerHeight / 5 + 4 + 4, 2);
                    }
                }
            }
        }
        drawQuickChat(painter);
        // The second timer sits under the first, or under the level panel in pathMode 10.
        if (timerPvp2.seconds > 0) {
            int y = 124 + GameScreen.screenOffset;
            int x = GameCanvas.screenWidth - 27 - 2;
            if (GameMap.pathMode == 10) {
                y = levelPanelY + 28;
                x = levelPanelX;
            }
            InterfaceRenderer.drawTimerFrame(painter, x - 27, y + 3, 54, 27);
            Fonts.smallFont.drawText(painter, timerPvp2.title, x, y + timerHeight / 5, 2);
            timerPvp2.draw(painter, Fonts.smallFont, x, y + timerHeight / 2 + timerHeight / 5 + 4, 2);
        }
        // Banner with noticeText and the current area's name, shown while noticeY is positive and
        // the hero is above level 1.
        if (noticeY > 0 && GameScreen.hud != null && GameScreen.hud.level > 1) {
            InterfaceRenderer.drawPanel(painter, GameCanvas.centerX - noticeWidth / 2,
                    noticeY + GameScreen.screenOffset - 40, noticeWidth, 36, 0);
            InterfaceRenderer.drawOutlinedText(painter, noticeText, GameCanvas.centerX,
                    noticeY + GameScreen.screenOffset - 40 + GameScreen2.lineHeight / 2, 2, (byte) 0);
            Fonts.textFont.drawText(painter,
                    new StringBuffer("- ").append(GameTextResources.areaLabel).append(" ")
                            .append(GameMap.getString(GameMap.mapId)).append(" -").toString(),
                    GameCanvas.centerX, noticeY + GameScreen.screenOffset - 40 + GameScreen2.lineHeight * 3 / 2, 2);
        }
        if (pendingPopup >= 0) {
            int popupX = GameCanvas.centerX;
            switch (pendingPopup) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (pvpImages == null) {
                        loadPopupImages();
                        break;
                    }
                    painter.drawImage(pvpImages[pendingPopup], popupX + slideOffsetX, 80 + slideOffsetY, 3);
                    break;
                case 1: {
                    if (pvpImages == null) {
                        loadPopupImages();
                        break;
                    }
                    int frame;
                    // Countdown frame from the ticks left: 75 or more shows frame 5, 40 shows
                    // frame 2, under 25 frame 0.
                    if (popupTimer >= 75) {
                        frame = 5;
                    } else if (popupTimer >= 60) {
                        frame = 4;
                    } else if (popupTimer >= 50) {
                        frame = 3;
                    } else if (popupTimer >= 35) {
                        frame = 2;
                    } else if (popupTimer >= 25) {
                        frame = 1;
                    } else {
                        frame = 0;
                    }
                    painter.drawRegion(pvpImages[1], 0, frame * 20, 20, 20, 0, popupX + slideOffsetX,
                            80 + slideOffsetY, 3);
                    break;
                }
                default:
                    break;
            }
        }
        if (GameMap.pathMode == 10) {
            drawLolPanel(painter);
        }
        if (GameScreen.showWarScore) {
            // The first showing only loads the border and ends the method.
            if (wwBorderImage == null) {
                wwBorderImage = ImageLoader2.load("/interface/wwborder.png");
                return;
            }
            painter.drawImage(wwBorderImage, GameCanvas.screenWidth / 2, 15 + GameScreen.screenOffset, 3);
            Fonts.textFont.drawText(painter, new StringBuffer().append(warScore).toString(),
                    GameCanvas.screenWidth / 2, 3 + GameScreen.screenOffset, 2);
            Fonts.killFont.drawText(painter, new StringBuffer().append(warKills).toString(),
                    GameCanvas.screenWidth / 2 - 12, 15 + GameScreen.screenOffset, 2);
            Fonts.deathFont.drawText(painter, new StringBuffer().append(warDeaths).toString(),
                    GameCanvas.screenWidth / 2 + 12, 15 + GameScreen.screenOffset, 2);
        }
    }

    /**
     * Stacks quick chat lines up from bottomY, right-aligned 4 px from the edge, entry 0 lowest;
     * type 3 draws in outline colour 0, type 4 in 5, and other types are skipped but keep their
     * row.
     */
    private static void drawQuickChat(Painter painter) {
        for (int i = 0; i < quickChatList.size(); i++) {
            Message chat = (Message) quickChatList.get(i);
            int x = GameCanvas.screenWidth - 4;
            int y = bottomY - GameScreen2.lineHeight - i * GameScreen2.lineHeight;
            if (chat.type == 3) {
                InterfaceRenderer.drawOutlinedText(painter, chat.text, x, y, 1, 0);
            } else if (chat.type == 4) {
                InterfaceRenderer.drawOutlinedText(painter, chat.text, x, y, 1, 5);
            }
        }
    }

    /**
     * Reports whether pvp extras show: true while timerPvp has seconds left or the current map id
     * is 995 or more, false when either object is null. Map 990 with no time left gives false; map
     * 996 gives true.
     */
    private static boolean isPvpMode() {
        if (timerPvp != null && GameScreen2.currentMap != null) {
            if (timerPvp.seconds <= 0 && GameScreen2.currentMap.mapId != 995 && GameScreen2.currentMap.mapId != 997
                    && GameScreen2.currentMap.mapId != 997
                    && (GameScreen2.currentMap.mapId < 988 || GameScreen2.currentMap.mapId < 995)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Draws the pathMode 10 panel at levelPanelX/Y: backdrop, timer 30 px above, the four stat
     * numbers, the lol12 marker when lolMode is 1 and the nine cells of levelSpriteCells. Images
     * are loaded on the first call.
     */
    private void drawLolPanel(Painter painter) {
        if (lolSprites == null) {
            lolSprites = new TiledSprite[6];
            for (int i = 0; i < lolSprites.length; i++) {
                lolSprites[i] = new TiledSprite(ImageLoader2.load(
                        new StringBuffer("/interface/lol").append(i).append(".png").toString()), 2);
            }
            if (!GameScreen2.lowGraphics) {
                lol10Image = ImageLoader2.load("/interface/lol10.png");
            }
            lol12Image = ImageLoader2.load("/interface/lol12.png");
        }
        if (!GameScreen2.lowGraphics) {
            painter.drawImage(lol10Image, levelPanelX, levelPanelY, 3);
        }
        timerPvp.draw(painter, Fonts.textFont, levelPanelX, levelPanelY - 30, 2);
        InterfaceRenderer.drawOutlinedText(painter, new StringBuffer().append(statValue1).toString(),
                levelPanelX - 37, levelPanelY - 29, 2, 6);
        InterfaceRenderer.drawOutlinedText(painter, new StringBuffer().append(statValue2).toString(),
                levelPanelX - 23, levelPanelY - 28, 2, 6);
        InterfaceRenderer.drawOutlinedText(painter, new StringBuffer().append(statValue3).toString(),
                levelPanelX + 38, levelPanelY - 29, 2, 1);
        InterfaceRenderer.drawOutlinedText(painter, new StringBuffer().append(statValue4).toString(),
                levelPanelX + 24, levelPanelY - 28, 2, 1);
        if (lolMode == 1) {
            painter.drawImage(lol12Image, levelPanelX - 60, levelPanelY - 8, 3);
        }
        // Columns at -35, 0 and +35 px from the centre, rows 16 px apart starting 9 px above it.
        for (int i = 0; i < levelSpriteCells.length; i++) {
            lolSprites[levelSpriteCells[i][0]].drawFrame(levelSpriteCells[i][1], levelPanelX - 35 + i / 3 * 35,
                    levelPanelY + 3 - 12 + 16 * (i % 3), 0, 3, painter);
        }
    }

    /**
     * Advances, once per call, both pvp timers while they have time left, the area notice banner,
     * and the popup's slide and lifetime.
     */
    public static void updateTimers() {
        if (timerPvp.seconds > 0) {
            timerPvp.tick();
        }
        if (timerPvp2.seconds > 0) {
            timerPvp2.tick();
        }
        if (noticeTimer >= 0) {
            // For 80 ticks the banner holds at a fifth of the screen height plus 14 (50 on small
            // screens); at tick 80 noticeSpeed becomes 8.
            if (++noticeTimer <= 80) {
                noticeY = GameCanvas.screenHeight / 5 + 14;
                if (GameScreen2.smallScreen) {
                    noticeY = 50;
                }
            } else {
                // Then speed falls by 2 each tick, so the banner dips 6, 4 and 2 px, pauses a tick
                // and speeds upward until noticeY reaches 0 and noticeTimer goes to -1.
                noticeSpeed -= 2;
                if ((noticeY += noticeSpeed) <= 0) {
                    noticeTimer = -1;
                }
            }
            if (noticeTimer == 80) {
                noticeSpeed = 8;
            }
        }
        if (pendingPopup >= 0) {
            popupTick++;
            // Popup 0 slides in from the left 50 px per tick during its first 10 ticks and slides
            // out to the right after tick 20; on a 320 px screen it starts at -160 and arrives in
            // four ticks.
            if (pendingPopup == 0) {
                if (popupTick < 10) {
                    if (slideOffsetX < 0 && (slideOffsetX += 50) > 0) {
                        slideOffsetX = 0;
                    }
                } else if (popupTick > 20 && slideOffsetX < GameCanvas.screenWidth) {
                    slideOffsetX += 50;
                }
            } else if (pendingPopup == 2) {
                if (popupTick < 10) {
                    if (slideOffsetX > 0 && (slideOffsetX -= 80) < 0) {
                        slideOffsetX = 0;
                    }
                } else if (popupTick > 20 && slideOffsetX > -GameCanvas.screenWidth) {
                    slideOffsetX -= 50;
                }
            } else if (pendingPopup == 3) {
                if (popupTick < 10 && slideOffsetY > 0 && (slideOffsetY -= 80) < 0) {
                    slideOffsetY = 0;
                }
            } else if (pendingPopup == 4 && popupTick < 10 && slideOffsetY < 0 && (slideOffsetY += 10) > 0) {
                slideOffsetY = 0;
            }
            // The popup ends when popupTimer reaches 0.
            if (--popupTimer <= 0) {
                pendingPopup = -1;
            }
        }
    }

    /**
     * Draws nearbyList as slots at listX from y 60, lineHeight + 8 apart, while listTimer is above
     * -5. Names over 11 characters are cut to 10, span 99 entries show areaLabel, ageByte 2
     * entries use slot style 3, and span 1 entries other than ageByte 2 and 3 get a portrait with
     * the name beside it; the rest get a centred name.
     */
    public static void drawNearbyList(Painter painter) {
        if (listTimer > -5) {
            int rowH = GameScreen2.lineHeight + 8;
            for (int i = 0; i < nearbyList.size(); i++) {
                Creature2 candidate;
                String name = (candidate = (Creature2) nearbyList.get(i)).name;
                if (candidate.getSpan() == 99) {
                    name = GameTextResources.areaLabel;
                }
                if (name.length() > 11) {
                    name = name.substring(0, 10);
                }
                int style = 1;
                if (candidate.ageByte == 2) {
                    style = 3;
                }
                int left = listX;
                InterfaceRenderer.drawSlot(painter, left, 60 + rowH * i, 68, rowH - 4, (byte) style, 4);
                if (candidate.getSpan() == 1 && candidate.ageByte != 2 && candidate.ageByte != 3) {
                    Fonts.textFont.drawText(painter, name, left + 21, 60 + GameScreen2.lineHeight / 4 + rowH * i, 0);
                    candidate.drawAt(painter, left + 10, 60 + GameScreen2.lineHeight / 2 + rowH * i, 2);
                } else {
                    Fonts.textFont.drawText(painter, name, left + 35, 60 + GameScreen2.lineHeight / 4 + rowH * i, 2);
                }
            }
        }
    }

    /**
     * Draws the mirrored clan tab at the right edge while clanList has entries, chat input is
     * hidden and the panel is fully out of view; the pressed cell is 40 px down.
     */
    public final void drawClanToggle(Painter painter) {
        if (clanList != null && clanList.size() != 0) {
            if (ChatInputPanel.visible) {
                return;
            }
            int frame = 0;
            if (clanPanelTimer > 0 && clanPanelOpen) {
                frame = 1;
            }
            int visible = 1;
            if (clanPanelPos < 75) {
                visible = 0;
            }
            if (visible != 0) {
                painter.drawRegion(otherImages[4], 0, frame * 40, 16, 40, 2, GameCanvas.screenWidth - 14,
                        GameCanvas.screenHeight / 2 - 35, 0);
            }
        }
    }

    /**
     * Draws clanList rows two lines tall at screenWidth - 70 + clanPanelPos, so offset 75 puts
     * them 5 px past the right edge and 0 fully in view. Each row shows the name (cut to 10
     * characters when over 11), an icon and the score; animated icons share one frame counter
     * across rows.
     */
    private void drawClanList(Painter painter) {
        if (clanList != null && clanList.size() != 0) {
            int lineHeight = GameScreen2.lineHeight;
            for (int i = 0; i < clanList.size(); i++) {
                ClanMember member;
                String name;
                if ((name = (member = (ClanMember) clanList.get(i)).name).length() > 11) {
                    name = member.name.substring(0, 10);
                }
                int x = GameCanvas.screenWidth - 70 + clanPanelPos;
                InterfaceRenderer.drawSlot(painter, x, 60 + (lineHeight << 1) * i, 68, (lineHeight << 1) - 4,
                        (byte) 1, 4);
                Fonts.textFont.drawText(painter, name, x + 21,
                        60 + GameScreen2.lineHeight / 4 + (lineHeight << 1) * i - 2, 0);
                SizeTracker icon;
                if ((icon = Gem.findItemDef(member.iconId)) != null && icon.info != null) {
                    if (icon.ratio == -1) {
                        icon.refreshRatio();
                    }
                    if (icon.ratio <= 1) {
                        painter.drawImage(icon.info, x + 10,
                                60 + GameScreen2.lineHeight / 2 + (lineHeight << 1) * i, 3);
                    } else {
                        int delay;
                        if (clanFrame >= icon.ratio - 1) {
                            delay = 15;
                        } else {
                            delay = 3;
                        }
                        if (MathUtils.abs(GameScreen2.frameTick - clanFrameTick) > delay) {
                            clanFrame++;
                            if (clanFrame >= icon.ratio) {
                                clanFrame = 0;
                            }
                            clanFrameTick = GameScreen2.frameTick;
                        }
                        painter.drawRegion(icon.info, 0, clanFrame * icon.width, icon.width, icon.width,
                                0, x + 10, 60 + GameScreen2.lineHeight / 2 + (lineHeight << 1) * i, 3);
                    }
                }
                InterfaceRenderer.drawOutlinedString(painter, new StringBuffer().append(member.score).toString(), x + 34,
                        60 + (lineHeight << 1) * i + lineHeight, 2, 6, 7);
            }
        }
    }

    /**
     * Slides the list in while listTimer counts down, speeding up by 10 px each update, so from
     * the right edge it moves 10, 30 and 60 px in and stops at screenWidth - 70 on the fourth
     * update; once the timer runs out it slides back out the same way.
     */
    public static void updateNearbyList() {
        if (--listTimer > 0) {
            if (listX > GameCanvas.screenWidth - 70) {
                listSpeed += 10;
                if ((listX -= listSpeed) < GameCanvas.screenWidth - 70) {
                    listX = GameCanvas.screenWidth - 70;
                    listSpeed = 0;
                }
            }
        } else if (listX < GameCanvas.screenWidth) {
            listSpeed += 10;
            listX += listSpeed;
        }
    }

    /**
     * Starts popup type 0 to 4 with its lifetime and start offset: 0 and 2 enter from half a
     * screen left or right for 25 ticks, 1 stays in place for 75, 3 rises from the bottom and 4
     * drops from 80 px above, each for 60. Other values leave popupTimer as it was.
     */
    public static void showPopup(byte popupType) {
        pendingPopup = popupType;
        slideOffsetY = 0;
        slideOffsetX = 0;
        popupTick = 0;
        switch (pendingPopup) {
            case 0:
                popupTimer = 25;
                slideOffsetX = -GameCanvas.screenWidth / 2;
                return;
            case 1:
                popupTimer = 75;
                break;
            case 2:
                popupTimer = 25;
                slideOffsetX = GameCanvas.screenWidth / 2;
                return;
            case 3:
                popupTimer = 60;
                slideOffsetY = GameCanvas.screenHeight - 80;
                return;
            case 4:
                slideOffsetY = -80;
                popupTimer = 60;
                return;
            default:
                break;
        }
    }

    /**
     * Loads pvp0 to pvp4; in worldMode 1 every index but 1 comes from the "_e" variant.
     */
    private static void loadPopupImages() {
        pvpImages = new ImageLoader2[5];
        for (int i = 0; i < pvpImages.length; i++) {
            if (i != 1 && GameScreen2.worldMode == 1) {
                pvpImages[i] = ImageLoader2.load(
                        new StringBuffer("/interface/pvp").append(i).append("_e.png").toString());
            } else {
                pvpImages[i] = ImageLoader2.load(
                        new StringBuffer("/interface/pvp").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Draws the wait message on a background sized to it plus 10 px, at y 72 with its text centred
     * on y 82.
     */
    public static void drawTopLabel(Painter painter) {
        if (GameScreen.showTopLabel) {
            Fonts font = Fonts.smallFont;
            String text = GameTextResources.pleaseWaitMessage;
            int height = font.getHeight();
            int barLength = font.stringWidth(text) + 10;
            painter.drawRegion(barBackground, 0, 0, barLength, 20, 0, 0, 72, 0);
            font.drawText(painter, GameTextResources.pleaseWaitMessage, 5, 82 - height / 2, 0);
        }
    }

    /**
     * While GameScreen.showTopLabel is on and the connection is still connecting, draws the
     * loading label 24 px below drawTopLabel's, stepping GameScreen.labelTick once per call.
     */
    public static void drawProgressLabel(Painter painter) {
        if (GameScreen.showTopLabel && NetworkConnection.getInstance().connecting) {
            Fonts font = Fonts.smallFont;
            String text = GameTextResources.pleaseWaitMessage;
            int height = font.getHeight();
            int barLength = font.stringWidth(text) + 10;
            painter.drawRegion(barBackground, 0, 0, barLength, 20, 0, 0, 96, 0);
            // cycles through zero to three trailing dots
            if (++GameScreen.labelTick < 20) {
                font.drawText(painter, GameTextResources.loadingText, 5, 106 - height / 2, 0);
                return;
            }
            if (GameScreen.labelTick < 40) {
                font.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.loadingText)).append(".").toString(), 5,
                        106 - height / 2, 0);
                return;
            }
            if (GameScreen.labelTick < 60) {
                font.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.loadingText)).append("..").toString(), 5,
                        106 - height / 2, 0);
                return;
            }
            if (GameScreen.labelTick < 80) {
                font.drawText(painter, new StringBuffer(String.valueOf(GameTextResources.loadingText)).append("...").toString(), 5,
                        106 - height / 2, 0);
                return;
            }
            GameScreen.labelTick = 0;
            font.drawText(painter, GameTextResources.loadingText, 5, 106 - height / 2, 0);
        }
    }

    /**
     * Same spot and sizing as drawTopLabel but with the processing message, shown while
     * GameScreen.showAltLabel is on.
     */
    public static void drawAltTopLabel(Painter painter) {
        if (GameScreen.showAltLabel) {
            Fonts font = Fonts.smallFont;
            String text = GameTextResources.processingWaitMessage;
            int height = font.getHeight();
            int barLength = font.stringWidth(text) + 10;
            painter.drawRegion(barBackground, 0, 0, barLength, 20, 0, 0, 72, 0);
            font.drawText(painter, GameTextResources.processingWaitMessage, 5, 82 - height / 2, 0);
        }
    }
}
