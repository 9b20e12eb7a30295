/*
 * Runs the game's main canvas. The constructor and loadResources() read stored settings, build the
 * shared screens and menus and start login. After that, update() and paint() run each frame, and
 * both walk the same layers in the same priority: overlay, then popup, custom menu or chat input,
 * then the scene. Key and pointer callbacks only record state into the static keyPressed/keyHeld
 * slot arrays and pointer fields. Screens poll that state through isKeyDown, isActionHeld,
 * isSkillReady and the rect tests, and clear it through triggerSkill, releaseAction and the clear
 * methods.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * The constructor stores the one instance in instance. Nearly all state is static, so other
 * screens read and change it without holding a reference.
 */
public final class GameScreen2 extends GameCanvas {
    // Some comments in this class still name members by the older names of the code they were written
    // for: ImageLoader.loadImages is ImageLoader2.loadImages.
    public static int         unusedCounter = 0;
    /**
     * 0 by day; set once at construction to nightModeFlag when the local hour falls between 18 and
     * 5.
     */
    public static byte        nightMode     = 0;
    /**
     * Read from the Main_IPWORLD record, and 0 when the record is missing or unreadable. Value 1
     * selects its own server host, copies the default menu list and picks the match_e sprite
     * sheet.
     */
    public static byte        worldMode     = 0;

    public static boolean     hudExpanded      = false;
    public static boolean     lowGraphics      = false;
    public static boolean     unusedFlag3      = false;
    public static GameScreen2 instance = null;

    /**
     * Slot layout shared by keyPressed and keyHeld: 2/4/6/8 are the directions, 5 is select, 10 is
     * '*', 11 is '#' and 12/13 are the soft keys. Slots 20 to 29 are the digits '0' to '9', and 31
     * to 51 are the letter keys plus codes -21/-22. keyHeld marks a key as down; keyPressed is the
     * flag screens clear once they have acted on it.
     */
    public static boolean[]   keyHeld    = new boolean[55];
    /**
     * Only ever cleared, in resetInputState.
     */
    private static boolean[]  keyLatched = new boolean[55];
    public static boolean[]   keyPressed = new boolean[55];

    public static boolean      needsRedraw   = false;
    /**
     * pressEvent lasts from onPress until release or any clear method. releaseEvent is set by
     * onRelease and reset by the next clear method. isTouchInRect accepts either one.
     */
    public static boolean     pressEvent       = false;
    public static boolean     releaseEvent       = false;
    /**
     * Marks a tap. It is set on release when the pointer neither dragged nor was cancelled, and
     * cleared at the end of the next update(), so screens see it for one frame.
     */
    public static boolean     clickPending         = false;
    /**
     * Set once the pointer has moved 15 px or more from the press point on either axis.
     */
    public static boolean     dragging        = false;
    public static boolean     releaseHandled      = false;
    public static boolean     cancelled       = false;

    /**
     * Set when either screen side is under 200 px; the constructor then also shrinks the default
     * button and divider sizes.
     */
    public static boolean     smallScreen       = false;
    public static boolean     backgroundOff       = false;
    public static boolean     compactTouch       = false;
    public static boolean     taithoEnabled       = false;
    /**
     * Taken from hasPointerEvents() at construction. It picks touch sizes, creates touchEvents and
     * drops the settings tab.
     */
    public static boolean     touchEnabled;

    /**
     * pointerX/pointerY follow the latest press, drag or release. startX/startY keep the press
     * point for the drag threshold and isStartInRect.
     */
    public static int         pointerX;
    public static int         pointerY;
    public static int         startX;
    public static int         startY;

    /**
     * Refreshed only on every fifth update(), so it may lag the real time by up to four frames.
     */
    public static long       lastFrameTime = 0L;
    public static long        unusedTime      = 0L;

    public static int        footerHeight  = 25;
    /**
     * Vertical spacing between debug log lines drawn by paint().
     */
    public static int        lineHeight    = 15;
    /**
     * Menu row height: 36 by default, 40 on touch devices, 30 on small non-touch screens.
     */
    public static int         rowHeight   = 0;
    /**
     * While positive, paint() covers the whole screen in black and update() lowers it by a tenth
     * of the screen height per frame. For example, 160 on a 320 px screen clears after 5 frames.
     */
    public static int        scrollOffset  = 0;
    /**
     * Counts frames and wraps to 0 after passing 12000.
     */
    public static int         frameTick       = 0;
    public static int         slowTick        = 0;
    public static int        baseY         = 0;
    /**
     * Lowered by one per update() until it reaches 0.
     */
    public static int        cooldown      = 0;
    /**
     * The last alpha-mode key code, kept from press until release, when it returns to 0.
     */
    private static int        lastKeyCode   = 0;

    /**
     * Created only when touchEnabled; each drag point after the drag threshold is appended as a
     * Placeholder.
     */
    private static ObjectList touchEvents   = null;

    public static byte        nextState  = 0;
    /**
     * Value copied into nightMode during night hours; 1 unless changed before construction.
     */
    public static byte        nightModeFlag = 1;

    private Painter gfx           = new Painter();
    /**
     * Bottom layer. paint() and update() call it each frame with no null check, so while it is
     * null their exception handlers end each frame early.
     */
    public static GameScreen3 scene         = null;
    /**
     * Topmost layer. While set, it receives all key input, and its onClose() replaces every other
     * layer's per-frame handling.
     */
    public static ListItem     overlay    = null;
    /**
     * Drawn under the overlay, and handled in update() only when neither overlay nor a visible
     * custom menu is present.
     */
    public static ListItem     popup      = null;
    public static ListItem     defaultOverlay  = null;
    public static StateHandle          unusedHandle = null;
    public static PageBookPanel      pageBook       = null;
    public static GameScreen         mainView   = null;
    public static GameMap            currentMap   = null;
    public static ServerPacketHandler serverHandler = new ServerPacketHandler();
    public static MapScene           loginScene     = null;
    public static LoginScreen        loginScreen  = null;
    public static Overlay        tutorialOverlay   = null;
    public static Overlay        tipOverlay   = null;
    public static Timer2             timer        = new Timer2();
    public static WorldLoader        worldLoader  = null;
    public static Menu        customScene        = new Menu();
    public static Menu        auxMenu       = new Menu();

    public static ListCharScreen      charSelectScreen  = null;
    public static GameState          menuScreen = null;
    public static GameState          currentState = null;
    public static GameState          thirdScreen = null;
    public static ChatTabScreen       chatScreen        = null;
    public static ItemListScreen      selectionPanel    = null;
    public static Account           account           = null;
    public static InventoryTab          inventoryTab      = null;
    public static InventoryTab          inventory   = null;
    public static InventoryTab          unusedTabB  = null;
    public static LoadingScreen       loadingScreen     = null;
    public static Clock             clock             = null;
    public static SubScreen           unusedScreen    = null;
    /**
     * Lines drawn at the bottom of the screen by paint() while GameScreen.showDebugLog is set,
     * newest index first from the bottom.
     */
    public static ObjectList                chatLog         = new ObjectList("GameCanvas.vecTest");

    private boolean           initialized = false;
    /**
     * When longer than 10 characters, showRetryDialog shows it in place of the connection-failure
     * text and then empties it. connectToServer also empties it after connecting.
     */
    public static String      pendingServerAddress  = "";
    public static String[][] worlds = {{"Merry", "Sunny", "Red Force", "Oro Jackson"}, {"Global"}};
    /**
     * Selects host and port in connectToServer for indexes 0 to 3; any other value takes the last
     * branch.
     */
    public static int         serverIndex  = 0;
    /**
     * Set to 4500 by each key press or pointer press, and lowered by one per update().
     */
    public static int         inputTimeout   = 0;
    /**
     * Percentage. When it changes, update() divides the previous level out of every player's curMp
     * and attackPower.
     */
    public static int            luckBonus        = 0;
    /**
     * Extra speed percentage added to luckBonus where animations are timed by both (ClanBadgeScreen).
     */
    public static int            luckBonusExtra = 0;
    /**
     * The luckBonus that update() last applied, used as the divisor when the level changes again.
     */
    private static int        lastEffectLevel = 0;
    /**
     * Becomes 300 when luckBonus changes to a nonzero value, and 0 when it changes to zero.
     */
    public static int         effectDuration = 300;
    /**
     * Set by connectToBackupServer, which makes showRetryDialog do nothing. It is cleared again by
     * connectToServer.
     */
    private static boolean    backupServer    = false;
    public static String            serverOverride  = "";
    /**
     * Parity picks the host in connectToBackupServer: even values take the first, odd values the
     * second.
     */
    public static int             serverChoice    = 0;
    private static boolean    unusedFlag  = false;
    public static byte                ssItem          = 0;
    /**
     * Read from the SUB_SPAM record; a failed read sets 0, and a missing record keeps 1.
     */
    public static byte                spamMode        = 1;


    /**
     * Reads the world setting and sets every UI string, detects touch, night mode and
     * screen size, then loads all resources and starts login. The strings have to be set before
     * loadResources(), because it labels tabs from GameTextResources.
     */
    public GameScreen2() {
        byte[] ipWorld;
        // MathUtils.loadData gives null when no record is stored, which keeps the default 0; a
        // record that fails to read also leaves 0.
        if((ipWorld = MathUtils.loadData("Main_IPWORLD")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(ipWorld);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                worldMode = dataStream.readByte();
                dataStream.close();
            } catch(Exception ignored) {
                worldMode = 0;
            }
        }
        // Every world takes its strings from GameTextResources.loadStrings().
        GameTextResources.loadStrings();

        // Set before the touch and screen-size checks, and before any loading that may reach back
        // through instance.
        instance = this;
        MultiTapTextField.resetKeys(0);
        touchEnabled = hasPointerEvents();

        // night mode between 18:00 and 6:00
        byte mode = 0;
        // Local hour 0 to 23. The values 18 to 23 and 0 to 5 take nightModeFlag; for example 22 is
        // night and 6 is day.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if(hour >= 18 || hour < 6) {
            mode = nightModeFlag;
        }

        nightMode = mode;
        // screenWidth and screenHeight come from GameCanvas. A 176 by 208 screen counts as small,
        // because one side is under 200.
        if(screenWidth < 200 || screenHeight < 200) {
            smallScreen = true;
            MenuButton.defaultWidth = 60;
            MenuButton.defaultHeight = 20;
            MenuButton.compactHeight = 46;
            Divider.defaultThumbSize = 16;
        }

        byte[] versionData;
        rowHeight = 36;
        // Touch sizes are applied after the small-screen sizes. On a small touch screen, buttons
        // therefore end at 70 by 30, and rowHeight at 40.
        if(touchEnabled) {
            rowHeight = 40;
            touchEvents = new ObjectList();
            MenuButton.defaultHeight = 30;
            MenuButton.compactHeight = 46;
            MenuButton.defaultWidth = 70;
        } else if(smallScreen) {
            rowHeight = 30;
        }

        // The stored data version, read as a UTF string; a missing or unreadable record leaves the
        // empty string, which never matches.
        versionData = MathUtils.loadData("Main_Load_Image_Android_OK");
        String version = "";
        if(versionData != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(versionData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                version = dataStream.readUTF();
                dataStream.close();
            } catch(Exception ignored) {
                version = "";
            }
        }

        // Data saved by another version (or none yet) is downloaded first: LoadingScreen calls
        // loadResources() when the download is done.
        if(version.compareTo("1.2.7") != 0) {
            (loadingScreen = new LoadingScreen()).enter();
        } else {
            loadResources();
        }
    }

    /**
     * Builds every shared resource and screen, then enters the login screen and submits login.
     * Each stored setting record is read in turn. A missing record keeps the field's current
     * value, and so does a read failure, except SUB_SPAM, which falls back to 0.
     */
    public final void loadResources() {
        // Fonts load only while initialized is false.
        if(!initialized) {
            Fonts.loadFonts();
        }

        MathUtils.buildTables();
        // Two rows of five skill-bar slots, each filled with an empty TileSelection so later code
        // can index any slot without null checks.
        AutoPlayer.skillBar = new TileSelection[2][];

        for(int row = 0; row < AutoPlayer.skillBar.length; row++) {
            AutoPlayer.skillBar[row] = new TileSelection[5];
            for(int col = 0; col < AutoPlayer.skillBar[row].length; col++) {
                AutoPlayer.skillBar[row][col] = new TileSelection();
            }
        }

        if(worldMode == 1) {
            // Copies defaultList element by element over activeList for the length of activeList,
            // so defaultList must be at least as long.
            for(int index = 0; index < GameMidlet.activeList.length; index++) {
                GameMidlet.activeList[index] = GameMidlet.defaultList[index];
            }
        }

        byte[] touchTypeData;
        if((touchTypeData = MathUtils.loadData("SUB_TYPETOUCH")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(touchTypeData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                // Only the first byte of each settings record is read. An empty or short record
                // throws here, and the catch keeps the previous value.
                GameHud.screenMode = dataStream.readByte();
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] lowGraphicData;
        if((lowGraphicData = MathUtils.loadData("SUB_LOWGRAPHIC")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(lowGraphicData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                lowGraphics = dataStream.readByte() != 0;
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] offBgData;
        if((offBgData = MathUtils.loadData("SUB_OFFBG")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(offBgData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                backgroundOff = dataStream.readByte() != 0;
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] qtyData;
        if((qtyData = MathUtils.loadData("Main_isQty")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(qtyData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                MultiTapTextField.alphaMode = dataStream.readByte() == 1;
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] soundData;
        if((soundData = MathUtils.loadData("MAIN_SOUND")) != null) {
            // This record is read as raw bytes rather than through a stream: byte 0 turns sound on
            // when it is 1, and byte 1 does the same for music.
            DisplaySettings.soundEnabled = soundData[0] == 1;
            DisplaySettings.musicEnabled = soundData[1] == 1;
        }

        byte[] taithoData;
        if((taithoData = MathUtils.loadData("SUB_TAITHO")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(taithoData);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                taithoEnabled = dataStream.readByte() == 1;
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] ssItemData;
        if((ssItemData = MathUtils.loadData("SUB_SSITEM")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(ssItemData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                ssItem = dataStream.readByte();
                dataStream.close();
            } catch(Exception ignored) {
            }
        }

        byte[] spamData;
        if((spamData = MathUtils.loadData("SUB_SPAM")) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(spamData);
            DataInputStream dataStream = new DataInputStream(byteStream);

            try {
                spamMode = dataStream.readByte();
                dataStream.close();
            } catch(Exception e) {
                spamMode = 0;
            }
        }

        // Images load before any screen is built below, since screens may draw with them or keep
        // references to them.
        ImageLoader2.loadImages();
        MsgDialog.paddingHeight = 15;
        GameScreen3.sharedTimer = new SpringPosition();
        new SpringPosition();
        chatScreen = new ChatTabScreen();
        mainView = new GameScreen();
        loginScene = new MapScene();
        currentMap = new GameMap();
        worldLoader = new WorldLoader();
        // Touch screens under 220 px tall use the compact touch layout.
        if(screenHeight < 220 && touchEnabled) {
            compactTouch = true;
        }

        MenuPanel menuPanel;
        (menuPanel = new MenuPanel()).layout();
        menuScreen = new GameState(MenuPanel.panelX, (byte)0);

        // inventory item tabs
        ObjectList menuList = new ObjectList();
        (inventoryTab = new InventoryTab(GameTextResources.inventoryLabel, AutoPlayer.inventory2, (byte)0, MenuPanel.panelX)).initButtons();
        // setItems receives the tabs in this order: inventory, equipment, information, skill,
        // quest, and settings where added.
        menuList.add(inventoryTab);
        menuList.add(new ShortcutScreen(GameTextResources.equipmentLabel));
        menuList.add(new ShopPanel(GameTextResources.informationTitle));
        menuList.add(new SkillPanel(GameTextResources.skillLabel));
        menuList.add(new ItemListPanel(GameTextResources.questTabLabel));

        // if touchEnabled is false then add settings
        if(!touchEnabled) {
            menuList.add(new ScrollList(GameTextResources.settingLabel, mainView.buildTopMenu()));
        }

        // set items in the mainState
        menuScreen.setItems(menuList);
        (account = new Account()).init();
        loginScreen = new LoginScreen();
        // Event selection list over AutoPlayer.eventList, with type -3.
        selectionPanel = new ItemListScreen((byte)-3, AutoPlayer.eventList);
        // Login is entered and then submitted at once, so the login request starts as soon as
        // loading finishes.
        loginScreen.enter();
        loginScreen.submitLogin();
    }

    /**
     * Draws one frame from bottom to top: optional black fill, the scene, the top bar, popup, then
     * either the overlay or the custom menu or chat input with HUD overlays. Names, the black
     * scroll cover and the debug log follow. An exception is printed, and the rest of that frame
     * is skipped.
     */
    public final void paint(Graphics graphics) {
        try {
            gfx.graphics = graphics;
            // With taithoEnabled the screen is first cleared to black, so areas the scene does not
            // paint stay dark.
            if(taithoEnabled) {
                gfx.setColor(0);
                gfx.fillRect(0, 0, screenWidth, screenHeight);
            }
            scene.drawMenu(this.gfx);
            // Scene drawing can leave the painter translated or clipped; this restores the screen
            // origin before fixed-position drawing.
            resetTranslation(this.gfx);
            if(GameScreen.screenOffset > 0) {
                this.gfx.setColor(0);
                this.gfx.fillRect(0, 0, screenWidth, GameScreen.screenOffset);
                // The bar image is loaded on the first frame that needs it, and is drawn only from
                // the next frame on.
                if(InterfaceRenderer.chatboxFrame == null) {
                    InterfaceRenderer.chatboxFrame = ImageLoader2.load("/interface/plus12_2.png");
                } else {
                    this.gfx.drawImage(InterfaceRenderer.chatboxFrame, 0, 0, 0);
                }
                if(Fonts.fontNotice != null) {
                    Fonts.fontNotice.drawText(this.gfx, GameTextResources.healthTimeMessage, baseY + 13, 1, 0);
                }
            }

            if(popup != null) {
                popup.drawMenu(this.gfx);
            }

            // An open overlay hides the custom menu, the chat input and the HUD overlays, but not
            // the popup drawn just before it.
            if(overlay != null) {
                overlay.drawMenu(this.gfx);
            } else {
                if(customScene.visible) {
                    customScene.draw(this.gfx);
                } else if(ChatInputPanel.visible) {
                    ChatInputPanel.getInstance().drawMenu(this.gfx);
                }
                GameHud.drawOverlays(this.gfx, false);
            }

            // Selected name and nearby list are skipped while GameScreen.isBlocked(2) holds; the
            // nearby list also needs GameScreen.hud.
            if(!GameScreen.isBlocked((byte)2)) {
                resetTranslation(this.gfx);
                GameHud.drawSelectedName(this.gfx);
                if(GameScreen.hud != null) {
                    GameHud.drawNearbyList(this.gfx);
                }
            }

            resetTranslation(this.gfx);
            // The scroll cover is drawn after everything but the debug log, so it hides the whole
            // game frame while scrollOffset is positive.
            if(scrollOffset > 0) {
                this.gfx.setColor(0);
                this.gfx.fillRect(0, 0, screenWidth, screenHeight);
            }

            // draws the debug log lines on screen, lines after the 20th in a right-aligned column
            if(GameScreen.showDebugLog) {
                for(int i = 0; i < chatLog.size(); i++) {
                    String s = (String) chatLog.get(i);
                    if(i < 20) {
                        Fonts.fontMain.drawText(this.gfx, s, 0, screenHeight - lineHeight - i * lineHeight, 0);
                        Fonts.fontOutline.drawText(this.gfx, s, -1, screenHeight - lineHeight - i * lineHeight - 1, 0);
                    } else {
                        Fonts.fontMain.drawText(this.gfx, s, screenWidth, screenHeight - lineHeight - (i - 20) * lineHeight, 1);
                        Fonts.fontOutline.drawText(this.gfx, s, screenWidth - 1, screenHeight - lineHeight - (i - 20) * lineHeight - 1, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one frame: counters and timers, HUD notices, then the per-frame logic of the
     * topmost layer only. Next come the scene's onClose() and the reset of one-frame pointer
     * flags. It ends by rescaling players if luckBonus changed; exceptions are printed and end the
     * frame.
     */
    public final void update() {
        try {
            frameTick++;
            // frameTick runs 1 to 12000 and then restarts at 0, so slowTick spans 0 to 3000 and
            // steps once every four frames.
            if (frameTick > 12000) {
                frameTick = 0;
            }
            slowTick = frameTick / 4;

            if (inputTimeout > 0) {
                inputTimeout--;
            }
            if (frameTick % 5 == 0) {
                lastFrameTime = System.currentTimeMillis();
            }
            if (scrollOffset > 0) {
                scrollOffset -= screenHeight / 10;
            }

            GameHud.updateNotice();
            GameHud.updateMessages();
            // With cameraFollowMode on, notices and messages advance twice per frame.
            if (GameScreen.cameraFollowMode) {
                GameHud.updateNotice();
                GameHud.updateMessages();
            }
            // Only one layer gets its per-frame handling, checked in order: overlay, custom menu,
            // popup, chat input, scene. HUD overlays update whenever no overlay is open.
            if (overlay != null) {
                overlay.onClose();
            } else {
                GameHud.updateOverlays();
                if (customScene.visible) {
                    customScene.tick();
                    customScene.animate();
                } else if (popup != null) {
                    popup.onClose();
                } else if (ChatInputPanel.visible) {
                    ChatInputPanel.getInstance().handleHotkeys();
                    ChatInputPanel.getInstance().handleClicks();
                } else {
                    scene.handleHotkeys();
                    scene.handleClicks();
                }
            }
            // A hidden side menu hands the menu slot back to the plain menu, so the next menu a
            // screen opens is drawn as a list and not as side-menu icons.
            if (!customScene.visible && customScene instanceof SideMenu) {
                setCustomScene(auxMenu);
            }
            // The scene's onClose() runs every frame, whichever layer is on top.
            scene.onClose();
            // releaseHandled and clickPending are cleared here, after every layer has had its
            // turn, so a tap is visible for exactly this one update.
            releaseHandled = false;
            // When the camera timer reaches zero, any camera drag in GameScreen ends.
            if (GameScreen.cameraTimer > 0) {
                GameScreen.cameraTimer--;
                if (GameScreen.cameraTimer == 0) {
                    GameScreen.dragging = false;
                }
            }
            clickPending = false;
            if (cooldown > 0) {
                cooldown--;
            }
            // Each player is rescaled with the previous level: curMp 120 with lastEffectLevel 20
            // gives 120*100/120 = 100. attackPower is divided the same way, and both are passed to
            // applyScale.
            if (luckBonus != lastEffectLevel) {
                for (int i = 0; i < GameScreen.players.size(); i++) {
                    Creature2 pl = (Creature2) GameScreen.players.get(i);
                    int tmp = pl.curMp * 100 / (100 + lastEffectLevel);
                    pl.applyScale(tmp, pl.attackPower * 100 / (100 + lastEffectLevel));
                }
                effectDuration = (luckBonus == 0) ? 0 : 300;
                lastEffectLevel = luckBonus;
            } else {
                // Same level as last frame: nothing to rescale, and lastEffectLevel keeps its
                // value.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the main game socket and installs the client packet handler as its listener.
     * worldMode 1 takes precedence over serverIndex when choosing host and port, and a non-empty
     * serverOverride replaces both. Clearing backupServer makes later connection failures show the
     * retry dialog again.
     */
    public static void connectToServer() {
        backupServer = false;
        NetworkConnection.setListener(ClientPacketHandler.getInstance());
        String host;
        int port;

        if(worldMode == 1) {
            host = "203.0.113.1";
            port = 2228;
        } else if(serverIndex == 0) {
            host = "203.0.113.2";
            port = 2228;
        } else if(serverIndex == 1) {
            host = "203.0.113.3";
            port = 2228;
        } else if(serverIndex == 2) {
            host = "203.0.113.3";
            port = 2239;
        } else if(serverIndex == 3) {
            host = "203.0.113.4";
            port = 2228;
        } else {
            host = "203.0.113.2";
            port = 2220;
        }

        // serverOverride has the form host-port
        String[] parts = null;
        try {
            if(serverOverride.length() > 0) {
                parts = Fonts.split(serverOverride, "-");
            }
        } catch(Exception ignored) {
            parts = null;
        }

        // Element 0 becomes the host and element 1 is parsed as the port; for example "abc-2300"
        // gives host abc and port 2300.
        if(parts != null) {
            host = parts[0];
            port = Integer.parseInt(parts[1]);
        }

        NetworkConnection.getInstance().connect(host, port);
        // Emptied after connecting, so a later retry dialog shows the default failure text unless
        // a message is stored again.
        pendingServerAddress = "";
    }

    /**
     * Opens the second connection, always on port 2229. The host comes from worldMode 1 first,
     * then from the parity of serverChoice. Setting backupServer keeps failures on this connection
     * from opening the retry dialog.
     */
    public static void connectToBackupServer() {
        backupServer = true;
        NetworkConnection.setListener(ClientPacketHandler.getInstance());
        String host;

        if(worldMode == 1) {
            host = "203.0.113.1";
        } else if(serverChoice % 2 == 0) {
            host = "203.0.113.2";
        } else {
            host = "203.0.113.3";
        }
        // serverOverride ("host-port") points the data server at the same host as the game server.
        if(serverOverride.length() > 0) {
            host = Fonts.split(serverOverride, "-")[0];
        }

        NetworkConnection.getInstance().connect(host, 2229);
    }

    /**
     * Returns the painter's origin to 0,0 by translating by minus its current offset, then clips
     * to the full screen. Call it before drawing anything placed in screen coordinates.
     */
    public static void resetTranslation(Painter painter) {
        painter.translate(-painter.getX(), -painter.getY());
        painter.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Records a key press. It refreshes the idle timer, passes the raw code to the topmost layer
     * and then sets the matching keyPressed/keyHeld slot. Letters map to slots 31 to 51, and
     * -22/-21 to 41/40. When no letter slot sets result, the alpha-mode row letters and the keypad
     * codes are tried next.
     */
    public final void keyPressed(int key) {
        inputTimeout = 4500;
        MsgDialog.autoClose = false;
        // Any key moves autoRouteState from 5 to 4, as onPress does.
        if(AutoPlayer.autoRouteState == 5) {
            AutoPlayer.autoRouteState = 4;
        }
        // In alpha mode only digits, letters, newline, backspace, carriage return and space are
        // remembered; keyReleased sets lastKeyCode back to 0.
        if(MultiTapTextField.alphaMode && (key >= '0' && key <= '9' || key >= 'A' && key <= 'z'
                                         || key == '\n' || key == '\b' || key == '\r' || key == ' ')) {
            GameScreen2.lastKeyCode = key;
        }

        // Raw codes go to one layer only, in the same priority that update() uses.
        if(overlay != null) {
            overlay.onSelect(key);
        } else if(popup != null) {
            popup.onSelect(key);
        } else if(ChatInputPanel.visible) {
            ChatInputPanel.getInstance().setScroll(key);
        } else {
            scene.onEvent(key);
        }

        // On touch devices the first key seen sets keyInputSeen, which makes keyboardAvailable()
        // and canShowTouchUi() true from then on.
        if(!GameScreen.keyInputSeen && touchEnabled) {
            GameScreen.keyInputSeen = true;
        }

        boolean result = false;
        switch(key) {
            case -22:
                keyPressed[41] = true;
                keyHeld[41] = true;
                result = true;
                break;
            // Code -21 and 'l' set their slots without setting result, so they also pass through
            // the alpha-mode and keypad checks below.
            case -21:
                keyPressed[40] = true;
                keyHeld[40] = true;
                break;
            case 97: // 'a'
                keyPressed[34] = true;
                keyHeld[34] = true;
                result = true;
                break;
            case 98: // 'b'
                keyPressed[51] = true;
                keyHeld[51] = true;
                result = true;
                break;
            case 99: // 'c'
                keyPressed[48] = true;
                keyHeld[48] = true;
                result = true;
                break;
            case 100: // 'd'
                keyPressed[36] = true;
                keyHeld[36] = true;
                result = true;
                break;
            case 101: // 'e'
                keyPressed[43] = true;
                keyHeld[43] = true;
                result = true;
                break;
            case 103: // 'g'
                keyPressed[31] = true;
                keyHeld[31] = true;
                result = true;
                break;
            case 104: // 'h'
                keyPressed[33] = true;
                keyHeld[33] = true;
                result = true;
                break;
            case 105: // 'i'
                keyPressed[46] = true;
                keyHeld[46] = true;
                result = true;
                break;
            case 106: // 'j'
                keyPressed[35] = true;
                keyHeld[35] = true;
                result = true;
                break;
            case 107: // 'k'
                keyPressed[37] = true;
                keyHeld[37] = true;
                result = true;
                break;
            case 108: // 'l'
                keyPressed[39] = true;
                keyHeld[39] = true;
                break;
            case 109: // 'm'
                keyPressed[42] = true;
                keyHeld[42] = true;
                result = true;
                break;
            case 111: // 'o'
                keyPressed[44] = true;
                keyHeld[44] = true;
                result = true;
                break;
            case 112: // 'p'
                keyPressed[50] = true;
                keyHeld[50] = true;
                result = true;
                break;
            case 113: // 'q'
                keyPressed[47] = true;
                keyHeld[47] = true;
                result = true;
                break;
            case 115: // 's'
                keyPressed[38] = true;
                keyHeld[38] = true;
                result = true;
                break;
            case 119: // 'w'
                keyPressed[32] = true;
                keyHeld[32] = true;
                result = true;
                break;
            case 120: // 'x'
                keyPressed[49] = true;
                keyHeld[49] = true;
                result = true;
                break;
            case 121: // 'y'
                keyPressed[45] = true;
                keyHeld[45] = true;
                result = true;
                break;
        }

        if(!result) {
            // In alpha mode outside chat, r, t, y, u and i (either case) press slots 21, 23, 25,
            // 27 and 29, the same slots as '1', '3', '5', '7' and '9'. Lowercase y and i have
            // already set result above, so only their capitals reach this branch.
            if(MultiTapTextField.alphaMode && !ChatInputPanel.visible) {
                if(GameScreen2.lastKeyCode != 'r' && GameScreen2.lastKeyCode != 'R') {
                    if(GameScreen2.lastKeyCode != 't' && GameScreen2.lastKeyCode != 'T') {
                        if(GameScreen2.lastKeyCode != 'y' && GameScreen2.lastKeyCode != 'Y') {
                            if(GameScreen2.lastKeyCode != 'u' && GameScreen2.lastKeyCode != 'U') {
                                if(GameScreen2.lastKeyCode == 'i' || GameScreen2.lastKeyCode == 'I') {
                                    keyPressed[29] = true;
                                    keyHeld[29] = true;
                                }
                            } else {
                                keyPressed[27] = true;
                                keyHeld[27] = true;
                            }
                        } else {
                            keyPressed[25] = true;
                            keyHeld[25] = true;
                        }
                    } else {
                        keyPressed[23] = true;
                        keyHeld[23] = true;
                    }
                } else {
                    keyPressed[21] = true;
                    keyHeld[21] = true;
                }
            }
            switch(key) {
                case 35: // '#'
                    keyPressed[11] = true;
                    keyHeld[11] = true;
                    return;
                case 42: // '*'
                    keyPressed[10] = true;
                    keyHeld[10] = true;
                    return;
                case 48: // '0'
                case 49: // '1'
                case 50: // '2'
                case 51: // '3'
                case 52: // '4'
                case 53: // '5'
                case 54: // '6'
                case 55: // '7'
                case 56: // '8'
                case 57: // '9'
                    // Digits shift down by 28: '0' (48) lands on slot 20 and '9' (57) on slot 29.
                    keyPressed[key - 28] = true;
                    keyHeld[key - 28] = true;
                    return;
                case -1: // Joypad UP
                    keyPressed[2] = true;
                    keyHeld[2] = true;
                    return;
                case -2: // Joypad DOWN
                    keyPressed[8] = true;
                    keyHeld[8] = true;
                    return;
                case -3: // Joypad LEFT
                    keyPressed[4] = true;
                    keyHeld[4] = true;
                    return;
                case -4: // Joypad RIGHT
                    keyPressed[6] = true;
                    keyHeld[6] = true;
                    return;
                case 10: // Joypad Select
                // Newline (10) and -5 both act as select, slot 5.
                case -5:
                    keyPressed[5] = true;
                    keyHeld[5] = true;
                    return;

                case -6: // Joypad Left Soft
                    keyPressed[12] = true;
                    keyHeld[12] = true;
                    return;

                case -7: // Joypad Right Soft
                    keyPressed[13] = true;
                    keyHeld[13] = true;
                    return;
            }
        }
    }

    /**
     * Clears the slots that keyPressed(int) sets. Letters, -21/-22, the directions and select
     * clear both arrays. For '#', '*', the digits and the soft keys only keyPressed is cleared, so
     * their keyHeld slot stays set until a clear method such as clearTouchState runs.
     */
    public final void keyReleased(int key) {
        // Releasing any key forgets the alpha-mode key, so a later non-letter press cannot trigger
        // the r/t/y/u/i slots from an old code.
        if(MultiTapTextField.alphaMode) {
            lastKeyCode = 0;
        }

        switch(key) {
            case -22:
                keyPressed[41] = false;
                keyHeld[41] = false;
                break;
            case -21:
                keyPressed[40] = false;
                keyHeld[40] = false;
                break;
            case 97: // 'a'
                keyPressed[34] = false;
                keyHeld[34] = false;
                break;
            case 98: // 'b'
                keyPressed[51] = false;
                keyHeld[51] = false;
                break;
            case 99: // 'c'
                keyPressed[48] = false;
                keyHeld[48] = false;
                break;
            case 100: // 'd'
                keyPressed[36] = false;
                keyHeld[36] = false;
                break;
            case 101: // 'e'
                keyPressed[43] = false;
                keyHeld[43] = false;
                break;
            case 103: // 'g'
                keyPressed[31] = false;
                keyHeld[31] = false;
                break;
            case 104: // 'h'
                keyPressed[33] = false;
                keyHeld[33] = false;
                break;
            case 105: // 'i'
                keyPressed[46] = false;
                keyHeld[46] = false;
                break;
            case 106: // 'j'
                keyPressed[35] = false;
                keyHeld[35] = false;
                break;
            case 107: // 'k'
                keyPressed[37] = false;
                keyHeld[37] = false;
                break;
            case 108: // 'l'
                keyPressed[39] = false;
                keyHeld[39] = false;
                break;
            case 109: // 'm'
                keyPressed[42] = false;
                keyHeld[42] = false;
                break;
            case 111: // 'o'
                keyPressed[44] = false;
                keyHeld[44] = false;
                break;
            case 112: // 'p'
                keyPressed[50] = false;
                keyHeld[50] = false;
                break;
            case 113: // 'q'
                keyPressed[47] = false;
                keyHeld[47] = false;
                break;
            case 115: // 's'
                keyPressed[38] = false;
                keyHeld[38] = false;
                break;
            case 119: // 'w'
                keyPressed[32] = false;
                keyHeld[32] = false;
                break;
            case 120: // 'x'
                keyPressed[49] = false;
                keyHeld[49] = false;
                break;
            case 121: // 'y'
                keyPressed[45] = false;
                keyHeld[45] = false;
                break;
        }
        switch(key) {
            case 35: // '#'
                keyPressed[11] = false;
                return;
            case 42: // '*'
                keyPressed[10] = false;
                return;
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
            case 56: // '8'
            case 57: // '9'
                keyPressed[key - 28] = false;
                return;
            case -1: // Joypad UP
                keyPressed[2] = false;
                keyHeld[2] = false;
                return;
            case -2: // Joypad DOWN
                keyPressed[8] = false;
                keyHeld[8] = false;
                return;
            case -3: // Joypad LEFT
                keyPressed[4] = false;
                keyHeld[4] = false;
                return;
            case -4: // Joypad RIGHT
                keyPressed[6] = false;
                keyHeld[6] = false;
                return;
            case -5: // Joypad Select
            case 10:
                keyPressed[5] = false;
                keyHeld[5] = false;
                return;
            case -6: // Joypad Left Soft
                keyPressed[12] = false;
                return;
            case -7: // Joypad Right Soft
                keyPressed[13] = false;
                return;
        }
    }

    /**
     * Tracks the pointer while it is down. A move of 15 px or more on either axis from the press
     * point turns on dragging, and from the next drag event on each point is queued in
     * touchEvents. Any movement clears clickPending.
     */
    public final void onDrag(int x, int y) {
        clickPending = false;
        pointerX = x;
        pointerY = y;
        if(dragging) {
            touchEvents.add(new Placeholder(x, y));
        } else if(MathUtils.abs(pointerX - startX) >= 15 || MathUtils.abs(pointerY - startY) >= 15) {
            dragging = true;
        }
    }

    /**
     * Starts a new touch: resets the drag, click, release and cancel state, and records the press
     * point as both the start and current position.
     */
    public final void onPress(int x, int y) {
        MsgDialog.autoClose = false;
        if(AutoPlayer.autoRouteState == 5) {
            AutoPlayer.autoRouteState = 4;
        }
        inputTimeout = 4500;
        pressEvent = true;
        dragging = false;
        clickPending = false;
        releaseEvent = false;
        cancelled = false;
        startX = x;
        startY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Ends a touch, which counts as a click only when no drag happened and cancelled is unset.
     * Both key arrays are cleared, so a touch release also drops any key state. releaseEvent is
     * set after the clears, because they reset it.
     */
    public final void onRelease(int x, int y) {
        if(!dragging && !cancelled) {
            clickPending = true;
        }
        clearKeyState();
        clearTouchState();
        pressEvent = false;
        releaseEvent = true;
        dragging = false;
        releaseHandled = true;
        cancelled = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears every keyHeld slot along with the two pointer-event flags; keyPressed is left
     * unchanged.
     */
    public static void clearTouchState() {
        releaseEvent = false;
        pressEvent = false;
        for(int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    /**
     * Clears one keyHeld slot; the index must be 0 to 54.
     */
    public static void clearHeldKey(int key) {
        releaseEvent = false;
        pressEvent = false;
        keyHeld[key] = false;
    }

    /**
     * Clears every keyPressed slot along with the two pointer-event flags; keyHeld is left
     * unchanged.
     */
    public static void clearKeyState() {
        releaseEvent = false;
        pressEvent = false;
        for(int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    /**
     * Clears one keyPressed slot; the index must be 0 to 54. triggerSkill uses this to consume a
     * skill key.
     */
    public static void clearPressedKey(int key) {
        releaseEvent = false;
        pressEvent = false;
        keyPressed[key] = false;
    }

    /**
     * Full reset of every key array and pointer flag, including keyLatched, clickPending and
     * dragging.
     */
    public static void resetInputState() {
        clearKeyState();
        clearTouchState();
        pressEvent = false;
        releaseEvent = false;
        for(int i = 0; i < keyLatched.length; i++) {
            keyLatched[i] = false;
        }
        clickPending = false;
        dragging = false;
        releaseHandled = false;
        pressEvent = false;
    }

    /**
     * True while a press or release is current and the pointer lies in the rectangle. Edges count
     * as inside, so x to x+w spans w+1 pixels.
     */
    public static boolean isTouchInRect(int x, int y, int w, int h) {
        return (pressEvent || releaseEvent) && isPointInRect(x, y, w, h);
    }

    /**
     * True only from the release of a tap until the end of the next update(), and only if the
     * pointer lies in the rectangle.
     */
    public static boolean isTouchHeldInRect(int x, int y, int w, int h) {
        return clickPending && isPointInRect(x, y, w, h);
    }

    public static boolean isPointInRect(int x, int y, int w, int h) {
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /**
     * Tests the press point instead of the current point, so a drag that started inside a
     * rectangle still matches after leaving it.
     */
    public static boolean isStartInRect(int x, int y, int w, int h) {
        return startX >= x && startX <= x + w && startY >= y && startY <= y + h;
    }

    /**
     * Replaces any open overlay with a new style-0 dialog; the previous overlay is dropped, not
     * stacked.
     */
    public static void showDialog(String message, ObjectList items, boolean closable) {
        MsgDialog dialog;
        (dialog = new MsgDialog()).showItems(message, items, closable, (byte)0);
        overlay = dialog;
    }

    /**
     * Style-9 dialog; closable is not passed on, and the dialog always gets false.
     */
    public static void showMessage(String message, ObjectList items, boolean closable) {
        MsgDialog dialog;
        (dialog = new MsgDialog()).showItems(message, items, false, (byte)9);
        overlay = dialog;
    }

    /**
     * Titled dialog; closable is not passed on and true is passed instead, while key goes through
     * unchanged.
     */
    public static void showDialogWithAction(String message, ObjectList items, boolean closable, String key) {
        MsgDialog dialog;
        (dialog = new MsgDialog()).showTitled(message, items, true, key);
        overlay = dialog;
    }

    public static void showDialogWithButton(String message, MenuButton button, boolean closable) {
        ObjectList items = new ObjectList();
        items.add(button);
        // The single button becomes the dialog's only item.
        showDialog(message, items, closable);
    }

    public static void showNotice(String message) {
        // A closable style-0 dialog with no items.
        showDialog(message, new ObjectList(), true);
    }

    /**
     * Style-1 countdown dialog without items; showWarning differs only in style 8.
     */
    public static void showInfo(String message, boolean autoClose) {
        MsgDialog info;
        (info = new MsgDialog()).showCountdown(message, null, autoClose, (byte)1, 0);
        overlay = info;
    }

    public static void showWarning(String message, boolean autoClose) {
        MsgDialog info;
        (info = new MsgDialog()).showCountdown(message, null, autoClose, (byte)8, 0);
        overlay = info;
    }

    /**
     * Style-6 countdown dialog. numbered goes into the argument that takes autoClose in showInfo,
     * and style goes into the last argument.
     */
    public static void showListDialog(String message, boolean numbered, int style, ObjectList items) {
        MsgDialog dialog;
        (dialog = new MsgDialog()).showCountdown(message, items, numbered, (byte)6, style);
        overlay = dialog;
    }

    /**
     * Built and returned without being stored in popup or overlay, so the caller decides where it
     * goes. closable is not used, and true is passed.
     */
    public static PopupDialog showInputDialog(String message, MenuButton button, boolean closable, String key) {
        PopupDialog popup;
        (popup = new PopupDialog()).openInput(message, button, true, key);
        return popup;
    }

    /**
     * Options popup preselecting value, with no button and an empty key.
     */
    public static PopupDialog showOptionsPopup(String[] options, String title, short value) {
        PopupDialog popup;
        (popup = new PopupDialog()).openOptions(options, title, value, null, "");
        return popup;
    }

    /**
     * Options popup starting at 0 with the given button.
     */
    public static PopupDialog showOptionsPopupWithButton(String[] options, String title, MenuButton button) {
        PopupDialog popup;
        (popup = new PopupDialog()).openOptions(options, title, (short)0, button, "");
        return popup;
    }

    public static ArchiveDialog openArchive(String key, ObjectList items) {
        ArchiveDialog archive;
        (archive = new ArchiveDialog()).open(key, items);
        return archive;
    }

    /**
     * Builds a match table. A null or empty list returns the table with no layout. Otherwise the
     * size is 190 by 200, clamped to the screen width and to the screen height minus 26. The
     * height shrinks to fit short lists, and the table is centred 13 px below the screen centre.
     */
    public static MatchTablePanel createMenu(ObjectList matches) {
        MatchTablePanel table;
        MatchTablePanel tableRef = table = new MatchTablePanel();
        ObjectList matches2 = matches;
        MatchTablePanel target = tableRef;
        if (matches2 != null && matches2.size() != 0) {
            target.matches.clear();
            target.width = 190;
            target.height = 200;
            target.rowHeight = 80;
            if (target.width > GameScreen2.screenWidth) {
                target.width = GameScreen2.screenWidth;
            }
            if (target.height > GameScreen2.screenHeight - 26) {
                target.height = GameScreen2.screenHeight - 26;
            }
            // Each row is 80 px plus 10 px padding. For example, 2 rows need 170 < 200, so the
            // height becomes 170 and nothing scrolls. 3 rows need 250, so the height stays 200 and
            // the scroll range is 3*80 - (200-15) = 55.
            if (matches2.size() * target.rowHeight + 10 < target.height) {
                target.height = matches2.size() * target.rowHeight + 10;
                target.scroller = new SpringScroller(target.x, target.y, target.width, target.height - 16, 0, 0, 0, false);
            } else {
                target.scroller = new SpringScroller(target.x, target.y, target.width, target.height - 16, 0, 0,
                        matches2.size() * target.rowHeight - (target.height - 15), false);
            }
            target.x = GameScreen2.screenWidth / 2 - target.width / 2;
            target.y = GameScreen2.screenHeight / 2 - target.height / 2 + 13;
            target.matches = matches2;
            target.button = new MenuButton(GameTextResources.closeLabel, -1, target);
            target.button = InterfaceRenderer.positionButton(target.button, 2);
            // Where canShowTouchUi() holds, the close button also becomes both right-side buttons.
            if (GameScreen2.canShowTouchUi()) {
                target.rightButton = target.button;
                target.secondaryRightButton = target.button;
            }
            // The three shared images load together whenever any of them is missing; worldMode 1
            // uses the match_e sheet with 93 by 23 tiles.
            if (InterfaceRenderer.pinIcon == null || InterfaceRenderer.tooltipFill == null || InterfaceRenderer.fletchingSet == null) {
                InterfaceRenderer.pinIcon = ImageLoader2.load("/interface/fightmatch.png");
                InterfaceRenderer.tooltipFill = ImageLoader2.load("/interface/starmatch.png");
                if (worldMode == 1) {
                    InterfaceRenderer.fletchingSet = new TiledSprite(ImageLoader2.load("/interface/match_e.png"), 93, 23);
                } else {
                    InterfaceRenderer.fletchingSet = new TiledSprite(ImageLoader2.load("/interface/match.png"), 93, 23);
                }
            }
        }
        return table;
    }

    public static void setOverlay(ListItem overlay) {
        GameScreen2.overlay = overlay;
    }

    public static void setPopup(ListItem popup) {
        GameScreen2.popup = popup;
    }

    public static void setCustomScene(Menu customScene) {
        GameScreen2.customScene = customScene;
    }

    /**
     * Drops both overlay and popup, clears all key and touch state so the closing input does not
     * leak into the scene, and resets the scene's timers.
     */
    public static void resetScene() {
        overlay = null;
        popup = null;
        clearKeyState();
        clearTouchState();
        if(scene != null) {
            scene.resetTimers();
        }
    }

    /**
     * Like resetScene, but leaves the popup open.
     */
    public static void closeOverlay() {
        overlay = null;
        clearKeyState();
        clearTouchState();
        if(scene != null) {
            scene.resetTimers();
        }
    }

    /**
     * Exact negation of hasModalOpen().
     */
    public static boolean canInteract() {
        return !customScene.visible && overlay == null && popup == null;
    }

    /**
     * Direction 0 to 3 (left, up, right, down) is held when any of its three slots is pressed. For
     * example, left checks joypad slot 4, digit '4' (24) and 'a' (34). Only keyPressed is read,
     * not keyHeld.
     */
    public static boolean isActionHeld(int key) {
        switch(key) {
            case 0: // LEFT
                if(keyPressed[4] || keyPressed[24] || keyPressed[34]) {
                    return true;
                }
                break;
            case 2: // RIGHT
                if(keyPressed[6] || keyPressed[26] || keyPressed[36]) {
                    return true;
                }
                break;
            case 1: // UP
                if(keyPressed[2] || keyPressed[22] || keyPressed[32]) {
                    return true;
                }
                break;
            case 3: // DOWN
                if(keyPressed[8] || keyPressed[28] || keyPressed[38]) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Consumes all three slots of one direction, so the next isActionHeld call for it is false
     * until a new press.
     */
    public static void releaseAction(int key) {
        switch(key) {
            case 0: // LEFT
                keyPressed[4] = false;
                keyPressed[24] = false;
                keyPressed[34] = false;
                return;
            case 2: // RIGHT
                keyPressed[6] = false;
                keyPressed[26] = false;
                keyPressed[36] = false;
                return;
            case 1: // UP
                keyPressed[2] = false;
                keyPressed[22] = false;
                keyPressed[32] = false;
                return;
            case 3: // DOWN
                keyPressed[8] = false;
                keyPressed[28] = false;
                keyPressed[38] = false;
                return;
        }
    }

    /**
     * Checks skill slot 0 to 16 against its keys through isKeyDown. For example, slot 0 is the
     * left soft key (12) or -21 (40), slot 1 is '1' (21) or 'g' (31), and slot 5 is select, '5' or
     * 'j'. Any other slot gives false.
     */
    public static boolean isSkillReady(int key) {
        switch(key) {
            case 0:
                if(isKeyDown(12) || isKeyDown(40)) {
                    return true;
                }
                break;
            case 1:
                if(isKeyDown(21) || isKeyDown(31)) {
                    return true;
                }
                break;
            case 2:
                if(isKeyDown(13) || isKeyDown(41)) {
                    return true;
                }
                break;
            case 3:
                if(isKeyDown(23) || isKeyDown(33)) {
                    return true;
                }
                break;
            case 4:
                if(isKeyDown(42)) {
                    return true;
                }
                break;
            case 5:
                if(isKeyDown(5) || isKeyDown(25) || isKeyDown(35)) {
                    return true;
                }
                break;
            case 6:
                if(isKeyDown(20) || isKeyDown(43)) {
                    return true;
                }
                break;
            case 7:
                if(isKeyDown(27) || isKeyDown(37)) {
                    return true;
                }
                break;
            case 8:
                if(isKeyDown(11) || isKeyDown(44)) {
                    return true;
                }
                break;
            case 9:
                if(isKeyDown(29) || isKeyDown(39)) {
                    return true;
                }
                break;
            case 10:
                if(isKeyDown(10) || isKeyDown(45)) {
                    return true;
                }
                break;
            case 11:
                if(isKeyDown(46)) {
                    return true;
                }
                break;
            case 12:
                if(isKeyDown(47)) {
                    return true;
                }
                break;
            case 13:
                if(isKeyDown(48)) {
                    return true;
                }
                break;
            case 14:
                if(isKeyDown(49)) {
                    return true;
                }
                break;
            case 15:
                if(isKeyDown(50)) {
                    return true;
                }
                break;
            case 16:
                if(isKeyDown(51)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Consumes the keys that isSkillReady checks for the same slot by clearing their keyPressed
     * flags. Slot 10 ('*' and 'y') also clears keyHeld. Each clear also resets pressEvent and
     * releaseEvent.
     */
    public static void triggerSkill(int key) {
        switch(key) {
            case 0:
                clearPressedKey(12);
                clearPressedKey(40);
                return;
            case 1:
                clearPressedKey(21);
                clearPressedKey(31);
                return;
            case 2:
                clearPressedKey(13);
                clearPressedKey(41);
                return;
            case 3:
                clearPressedKey(23);
                clearPressedKey(33);
                return;
            case 4:
                clearPressedKey(42);
                return;
            case 5:
                clearPressedKey(5);
                clearPressedKey(25);
                clearPressedKey(35);
                return;
            case 6:
                clearPressedKey(20);
                clearPressedKey(43);
                return;
            case 7:
                clearPressedKey(27);
                clearPressedKey(37);
                return;
            case 8:
                clearPressedKey(11);
                clearPressedKey(44);
                return;
            case 9:
                clearPressedKey(29);
                clearPressedKey(39);
                return;
            case 10:
                clearPressedKey(10);
                clearPressedKey(45);
                clearHeldKey(10);
                clearHeldKey(45);
                return;
            case 11:
                clearPressedKey(46);
                return;
            case 12:
                clearPressedKey(47);
                return;
            case 13:
                clearPressedKey(48);
                return;
            case 14:
                clearPressedKey(49);
                return;
            case 15:
                clearPressedKey(50);
                return;
            case 16:
                clearPressedKey(51);
                return;
        }
    }

    /**
     * True when slot key is pressed or held. The loop only matches an index inside the arrays, so
     * a key outside 0 to 54 gives false instead of throwing.
     */
    public static boolean isKeyDown(int key) {
        for(int i = 0; i < keyPressed.length; i++) {
            if(i == key && (keyPressed[i] || keyHeld[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any of the 55 slots is pressed or held.
     */
    public static boolean anyKeyDown() {
        for(int i = 0; i < keyPressed.length; i++) {
            if(keyPressed[i] || keyHeld[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * A keyboard counts as present in alpha mode or once a key has been seen on a touch device.
     */
    public static boolean keyboardAvailable() {
        return MultiTapTextField.alphaMode || GameScreen.keyInputSeen;
    }

    /**
     * True on devices without touch, and on touch devices once a keyboard is available.
     */
    public static boolean canShowTouchUi() {
        return !touchEnabled || keyboardAvailable();
    }

    /**
     * Constant false; isPaused below is the same.
     */
    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isPaused() {
        return false;
    }

    /**
     * True while an overlay, a popup or a visible custom menu is open.
     */
    public static boolean hasModalOpen() {
        return overlay != null || popup != null || customScene.visible;
    }

    /**
     * Shows the connection-failure dialog unless the failure came after connectToBackupServer.
     * Outside the login and world-loading scenes, the current player is listed first and the
     * non-closable style-9 dialog is used. Elsewhere it uses the style-0 dialog.
     */
    public static void showRetryDialog() {
        if(backupServer) {
            return;
        }

        String message = GameTextResources.connectionFailMessage;
        // A stored message of 10 characters or fewer is ignored and kept.
        if(pendingServerAddress != null && pendingServerAddress.length() > 10) {
            message = pendingServerAddress;
            pendingServerAddress = "";
        }

        boolean useGameScreen = false;
        ObjectList list = new ObjectList();
        if(scene != loginScene && scene != worldLoader) {
            list.add(GameScreen.currentPlayer);
            useGameScreen = true;
        }

        list.add(mainView.selfEntry);
        if(useGameScreen) {
            showMessage(message, list, false);
        } else {
            showDialog(message, list, false);
        }
    }

    /**
     * Formats the hour of UTC plus seven hours and the minute as "Hh M'". For example, 10:05 UTC
     * gives "17h 5'"; minutes are not zero-padded.
     */
    public static String formatGameTime() {
        long timeMillis = System.currentTimeMillis();
        return new StringBuffer(String.valueOf((timeMillis / 1000L / 60L / 60L + 7L) % 24L)).append("h ").append(timeMillis / 1000L / 60L % 60L).append("'").toString();
    }

    public static boolean isLowGraphics() {
        return lowGraphics;
    }

}
