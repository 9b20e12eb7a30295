package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.silvershield.onepiece.GameMidlet;

/**
 * The jobs from the start screen to the world and back: data download, world choice, register,
 * quick log-in, tutorial, character delete, settings, pad, zone and map, sailing, dungeon floors,
 * log-out, and the record and format rules they rest on. They run in name order: the start-screen
 * jobs (a_ .. c_) build on each other (the guest of c2 plays in c3, its character goes in c4); the
 * world jobs (w_) play Hero of test, logging in when they find the start screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    @AfterClass
    public static void stop() {
        Harness.stop();
    }

    static String notice() {
        return GameScreen2.overlay instanceof MsgDialog ? String.join(" ", GameScreen2.overlay.options) : "";
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Closes the notice on top (its button) and waits until it has gone. */
    static void closeNotice() throws Exception {
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        Harness.waitFor("the notice to close", () -> GameScreen2.overlay == null);
    }

    /** Chooses the row labelled label of the open menu: a tap when it shows, else the keys. */
    static void pick(String label) throws Exception {
        Menu menu = GameScreen2.customScene;
        int[] k = {0};
        Harness.waitFor("a menu row " + label, () -> {
            for (k[0] = menu.menuItems.size() - 1; k[0] >= 0; k[0]--) {
                if (menu.visible && ((MenuButton) menu.menuItems.get(k[0])).text.equals(label)) return true;
            }
            return false;
        });
        Harness.frames(10);
        MenuButton button = (MenuButton) menu.menuItems.get(k[0]);
        int y = menu.menuY + k[0] * menu.rowHeight + menu.rowHeight / 2 - menu.scrollPos;
        if (button.anchorY > 0) {
            Harness.tap(button); // a row of buttons (a name plate, a text dialog)
        } else if (y > menu.menuY && y < menu.menuY + menu.menuHeight) {
            Harness.tap(menu.menuX + menu.menuWidth / 2, y);
        } else {
            while (menu.selectedIndex < k[0]) Harness.key(Harness.DOWN);
            Harness.key(Harness.FIRE);
        }
        Harness.frames(10);
    }

    /** Taps the button labelled label of the dialog on top. */
    static void answer(String label) throws Exception {
        MenuButton[] found = {null};
        Harness.waitFor("a dialog button " + label, () -> {
            if (GameScreen2.overlay instanceof MsgDialog) {
                ObjectList items = ((MsgDialog) GameScreen2.overlay).items;
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (((MenuButton) items.get(i)).text.equals(label)) found[0] = (MenuButton) items.get(i);
                }
            }
            return found[0] != null;
        });
        Harness.tap(found[0]);
    }

    /** The settings list of the world menu (HUD menu button, "Setting"). */
    static void openSettings() throws Exception {
        Harness.tap(GameHud.buttonPositions[3][0] + 10, GameHud.buttonPositions[3][1] + 10);
        pick(GameTextResources.settingLabel);
    }

    /** Taps an NPC of the map until its menu opens and picks the row labelled row. */
    static void npc(String name, String row) throws Exception {
        Creature2 npc = null;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (name.equals(c.name)) npc = c;
        }
        // A far NPC: the first tap walks the hero to it, the next one opens its menu.
        for (int k = 0; k < 4 && !GameScreen2.customScene.visible; k++) {
            Harness.tap(npc.posX - GameScreen3.sharedTimer.posX, npc.posY - npc.bodyHeight / 2 - GameScreen3.sharedTimer.posY);
            Harness.frames(60);
        }
        pick(npc.descText); // its name plate: talk
        pick(row);
    }

    /** From the start screen: the character list of an account with a password. */
    static void toList(String user, String password) throws Exception {
        Harness.logIn(user, password);
        Harness.waitFor("the character list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
    }

    /** From the character list: Back to the log-in form, Back to the start screen. */
    static void backToStart() throws Exception {
        Harness.tap(GameScreen2.charSelectScreen.leftButton);
        Harness.waitFor("the log-in form", () -> GameScreen2.scene == GameScreen2.loginScene);
        Harness.tap(GameScreen2.loginScene.rightButton);
        Harness.waitFor("the start screen", () -> GameScreen2.scene == GameScreen2.loginScreen);
    }

    /** A password log-in left with Back (no character chosen), then "Continue user": user's character list. */
    static void continueAfterBack(String user, String password) throws Exception {
        toList(user, password);
        backToStart();
        assertTrue(GameScreen2.loginScreen.userNameWidget.text.endsWith(user));
        Harness.tap(GameScreen2.loginScreen.userNameWidget);
        Harness.waitFor(user + "'s list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
        assertEquals(user, Account.userName);
    }

    /** Taps the first character of the list and waits for the world. */
    static void play() throws Exception {
        Creature2 character = (Creature2) ListCharScreen.charList.get(0);
        Harness.tap(character.posX, character.posY - 10);
        Harness.waitFor("the world", () -> GameScreen2.scene == GameScreen2.mainView && GameScreen.mapReady
                && GameScreen.players.indexOf(GameScreen.hud) >= 0);
        Harness.frames(10);
    }

    /** The world as Hero of test, from the start screen or the world. */
    static void hero() throws Exception {
        if (GameScreen2.scene == GameScreen2.mainView && GameScreen.hud != null && "Hero".equals(GameScreen.hud.name)) {
            GameScreen2.resetScene();
            GameScreen2.customScene.visible = false;
            return;
        }
        Harness.waitFor("the start screen", () -> GameScreen2.scene == GameScreen2.loginScreen);
        toList("test", "123456");
        play();
    }

    /** From the west end of Green Field (where sailing and the floors put the hero) west to town. */
    static void toTown() throws Exception {
        for (int k = 0; k < 20 && GameScreen2.currentMap.currentId != 0; k++) {
            Harness.hold(Harness.LEFT, 300);
            Harness.frames(25);
        }
        Harness.waitFor("the town", () -> GameScreen2.currentMap.currentId == 0 && GameScreen.mapReady);
    }

    /** Opens the side menu (its button at the left edge) and chooses the entry labelled label: a tap when it shows, else the keys. */
    static void side(String label) throws Exception {
        SideMenu menu = SideMenu.getInstance();
        Harness.tap(GameHud.buttonPositions[4][0] + 10, GameHud.buttonPositions[4][1] + 10);
        Harness.waitFor("the side menu", () -> GameScreen2.customScene == menu && menu.visible);
        Harness.frames(10);
        int k = 0;
        while (!((MenuButton) menu.menuItems.get(k)).text.equals(label)) k++;
        if ((k + 1) * menu.rowHeight <= Harness.HEIGHT) {
            Harness.tap(menu.menuX + menu.menuWidth / 2, k * menu.rowHeight + menu.rowHeight / 2);
        } else {
            while (menu.selectedIndex < k) Harness.key(Harness.DOWN);
            Harness.key(Harness.FIRE);
        }
        Harness.waitFor("the side menu to hand on", () -> GameScreen2.customScene != menu);
    }

    /** Waits for the character window on tab tab, then goes back to the world. */
    static void tab(int tab) throws Exception {
        Harness.waitFor("tab " + tab, () -> GameScreen2.scene == GameScreen2.menuScreen && GameScreen2.menuScreen.selectedTab == tab);
        GameScreen2.mainView.enter();
        hero();
    }

    /** The world menu's settings, "Quit", OK: back to the start screen. */
    static void logOut() throws Exception {
        openSettings();
        pick(GameTextResources.menuShortcutLabels[8]);
        Harness.waitFor("the log-out question", () -> notice().equals(GameTextResources.logoutPrompt));
        answer(GameTextResources.okLabel);
        Harness.waitFor("the start screen", () -> GameScreen2.scene == GameScreen2.loginScreen);
    }

    static int version(String record) {
        byte[] data = MathUtils.loadData(record);
        return (short) ((data[data.length - 2] & 0xFF) << 8 | data[data.length - 1] & 0xFF);
    }

    @Test
    public void a_dataDownloadAndTableVersions() throws Exception {
        // The loading screen has fetched every table and image before the start screen (and
        // writes its record right after showing it).
        Harness.waitFor("the data record", () -> MathUtils.loadData("Main_Load_Image_Android_OK") != null);
        assertEquals("1.2.7", new DataInputStream(new ByteArrayInputStream(MathUtils.loadData("Main_Load_Image_Android_OK"))).readUTF());
        assertTrue(LoadingScreen.maxProgress > 0);
        assertEquals(LoadingScreen.maxProgress, LoadingScreen.progress);
        assertEquals("Harbor Town", GameMap.getString(0));
        // A table kept under an older version is asked for again (-6, -7) at log-in.
        int current = version("SUB_data6");
        ByteArrayOutputStream stale = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(stale);
        out.writeShort(1);
        out.writeUTF("Old Town");
        out.writeShort(current - 1);
        MathUtils.saveData("SUB_data6", stale.toByteArray());
        toList("test", "123456");
        Harness.waitFor("table 6 again", () -> version("SUB_data6") == current);
        assertEquals("Harbor Town", GameMap.getString(0));
        backToStart();
    }

    @Test
    public void b1_continueAfterBack() throws Exception {
        continueAfterBack("test", "123456");
        assertEquals("Hero", ((Creature2) ListCharScreen.charList.get(0)).name);
        backToStart();
    }

    /** The start screen's world button, then the picker's button i (of four, 76 px apart). */
    static void chooseWorld(int i) throws Exception {
        Harness.tap((MenuButton) field(GameScreen2.loginScreen, "worldWidget"));
        Harness.frames(5);
        Harness.tap(Harness.WIDTH / 2 - 114 + 76 * i, Harness.HEIGHT - 60);
        Harness.frames(5);
    }

    @Test
    public void b_chooseWorld() throws Exception {
        chooseWorld(1); // the second of four
        assertEquals(1, GameScreen2.serverIndex);
        assertTrue(((MenuButton) field(GameScreen2.loginScreen, "worldWidget")).text.endsWith("Sunny"));
    }

    @Test
    public void c1_register() throws Exception {
        Harness.logIn("newbie", "secret");
        Harness.waitFor("the refusal and the form", () -> notice().contains("register") && GameScreen2.popup == LoginScreen.serverList);
        closeNotice();
        PopupDialog form = LoginScreen.serverList;
        assertEquals("newbie", form.optionFields[0].getText());
        Harness.tap(form.leftButton); // OK
        Harness.waitFor("the account", () -> notice().equals("Account newbie created. You can log in now."));
        assertNull(GameScreen2.popup);
        closeNotice();
        Harness.tap(GameScreen2.loginScene.rightButton); // back to the start screen
        Harness.waitFor("the start screen", () -> GameScreen2.scene == GameScreen2.loginScreen);
        toList("newbie", "secret");
        assertEquals(0, ListCharScreen.charList.size());
        backToStart();
    }

    @Test
    public void c2_quickLogIn() throws Exception {
        Harness.tap((MenuButton) field(GameScreen2.loginScreen, "confirmWidget")); // "New game": a guest account
        Harness.waitFor("the guest's list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
        assertEquals("guest1", Account.userName);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(MathUtils.loadData("MAIN_frist_login")));
        assertEquals("guest1", record.readUTF());
        assertEquals(GameScreen2.serverIndex, record.readByte());
        backToStart();
        // The start screen now offers the guest's name: the same account again.
        MenuButton name = GameScreen2.loginScreen.userNameWidget;
        assertTrue(name.text.endsWith("guest1"));
        Harness.tap(name);
        Harness.waitFor("the guest's list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
        assertEquals("guest1", Account.userName);
    }

    @Test
    public void c3_tutorial() throws Exception {
        // The guest's first character is new: the world asks "guide or skip".
        Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT - 60); // the empty front slot: create
        Harness.waitFor("character creation", () -> GameScreen2.scene == CharHeadScreen.getInstance());
        Harness.type("Newt");
        Harness.tap(CharHeadScreen.getInstance().leftButton); // Create
        Harness.waitFor("the new character", () -> GameScreen2.scene == GameScreen2.charSelectScreen && ListCharScreen.charList.size() == 1);
        play();
        assertEquals("Newt", GameScreen.hud.name);
        Harness.waitFor("the guide question", () -> notice().equals(GameTextResources.labels[1]));
        answer(GameTextResources.confirmLabel); // Guide
        Harness.waitFor("the first hint", () -> GameScreen.nextState == 1 && GameScreen.tutorialSteps.size() == 1);
        Harness.screenshot("tutorial-hint");
        // A tap on the world (once the hint is written out) brings the next hint; the step is saved.
        for (int k = 0; k < 10 && GameScreen.nextState == 1; k++) {
            Harness.frames(20);
            Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT / 2 + 40);
        }
        assertEquals(3, GameScreen.nextState);
        assertEquals(3, new DataInputStream(new ByteArrayInputStream(MathUtils.loadData("SUB_SAVE"))).readInt());
    }

    @Test
    public void c4_deleteCharacter() throws Exception {
        if (GameScreen2.scene == GameScreen2.mainView) {
            logOut();
        }
        Harness.tap(GameScreen2.loginScreen.userNameWidget); // continue as guest1
        Harness.waitFor("Newt in the list", () -> GameScreen2.scene == GameScreen2.charSelectScreen && ListCharScreen.charList.size() == 1);
        Harness.tap(GameScreen2.charSelectScreen.rightButton); // Delete
        Harness.waitFor("the question", () -> notice().equals(GameTextResources.confirmMessage));
        answer("Ok"); // delete mode
        Harness.waitFor("the delete buttons", () -> GameScreen2.overlay == null);
        Harness.screenshot("delete-mode");
        Harness.tap((MenuButton) ((ObjectList) field(GameScreen2.charSelectScreen, "deleteButtons")).get(0));
        Harness.waitFor("the empty list", () -> ListCharScreen.charList.size() == 0);
        assertEquals(GameScreen2.charSelectScreen, GameScreen2.scene);
        backToStart();
    }

    @Test
    public void w1_settings() throws Exception {
        hero();
        // Walking style: the pad (screenMode 0), kept in the record store; the HUD lays its
        // slots out around the fire button.
        openSettings();
        pick(GameTextResources.keysTouchLabel);
        assertEquals(0, GameHud.screenMode);
        assertEquals(0, MathUtils.loadData("SUB_TYPETOUCH")[0]);
        assertEquals(Harness.WIDTH - 35, GameHud.slotPositions[2][0]);
        // Low graphics on and off again: the record follows.
        openSettings();
        pick(GameTextResources.lowGraphicsText);
        assertTrue(GameScreen2.lowGraphics);
        assertEquals(1, MathUtils.loadData("SUB_LOWGRAPHIC")[0]);
        openSettings();
        pick(GameTextResources.lowGraphicsText);
        assertEquals(0, MathUtils.loadData("SUB_LOWGRAPHIC")[0]);
        // Back to tapping.
        openSettings();
        pick(GameTextResources.touchScreenLabel);
        assertEquals(1, MathUtils.loadData("SUB_TYPETOUCH")[0]);
        // The black list: a row turned off is still off when the list is opened again.
        for (int k = 0; k < 2; k++) {
            openSettings();
            pick(GameTextResources.blackListLabel);
            Harness.waitFor("the black list", () -> GameScreen2.overlay instanceof SpamFilterWidget);
            SpamFilterWidget list = (SpamFilterWidget) GameScreen2.overlay;
            if (k == 0) Harness.tap(list.width + 40, list.height + 5 + 3 * 24 + 12); // party invites
            assertEquals(0, ((int[]) field(list, "flags"))[3]);
            Harness.tap(list.secondaryRightButton); // close
            Harness.waitFor("the list closed", () -> GameScreen2.overlay == null);
        }
    }

    @Test
    public void w2_padMove() throws Exception {
        hero();
        if (GameHud.screenMode != 0) {
            openSettings();
            pick(GameTextResources.keysTouchLabel);
        }
        AutoPlayer hero = GameScreen.hud;
        int x = hero.posX, y = hero.posY;
        // Held on the pad's right point: walks right; then its upper point: walks up.
        GameMidlet.canvas.pointerPressed(GameHud.moveCenterX + GameHud.moveRadius, GameHud.moveCenterY);
        Harness.waitFor("the hero to walk right", () -> hero.posX > x + 48);
        GameMidlet.canvas.pointerReleased(GameHud.moveCenterX + GameHud.moveRadius, GameHud.moveCenterY);
        assertEquals(y, hero.posY);
        GameMidlet.canvas.pointerPressed(GameHud.moveCenterX, GameHud.moveCenterY - GameHud.moveRadius);
        Harness.waitFor("the hero to walk up", () -> hero.posY < y - 24);
        GameMidlet.canvas.pointerReleased(GameHud.moveCenterX, GameHud.moveCenterY - GameHud.moveRadius);
        Harness.frames(10);
        int stopX = hero.posX, stopY = hero.posY;
        Harness.frames(25);
        assertEquals(stopX, hero.posX);
        assertEquals(stopY, hero.posY);
        openSettings();
        pick(GameTextResources.touchScreenLabel);
    }

    @Test
    public void w3_changeZoneAndMap() throws Exception {
        hero();
        npc("Captain Reed", "Change zone");
        answer("Zone 1");
        Harness.waitFor("zone 1", () -> GameMap.stringTable != null && GameMap.stringTable[0].equals("Zone 1"));
        assertEquals(0, GameScreen2.currentMap.currentId);
        // East along the road to the gate: Green Field, zone 0.
        AutoPlayer hero = GameScreen.hud;
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen2.currentMap.currentId == 0 && System.currentTimeMillis() < end) {
            if (Math.abs(hero.posY - 372) > 12) {
                Harness.hold(hero.posY < 372 ? Harness.DOWN : Harness.UP, 60);
            } else {
                Harness.hold(Harness.RIGHT, 300);
                Harness.frames(25); // a hero standing still tells the server where it stands
            }
        }
        Harness.screenshot("green-field");
        assertEquals(1, GameScreen2.currentMap.currentId);
        assertEquals("Green Field", GameHud.noticeText);
        assertNull(GameMap.stringTable);
        // And west through the field's gate back to town.
        toTown();
        assertEquals(0, GameScreen2.currentMap.currentId);
    }

    @Test
    public void w4_boatTravel() throws Exception {
        hero();
        toTown();
        npc("Captain Reed", "Sail to Green Field");
        Harness.waitFor("Green Field", () -> GameScreen2.currentMap.currentId == 1 && GameScreen2.scene == GameScreen2.mainView);
        assertEquals(2 * 24 + 12, GameScreen.hud.posX);
        // The boat he came in lies at the harbour, on the water.
        Harness.waitFor("the boat", () -> GameScreen.boats.size() == 1);
        Boat boat = (Boat) GameScreen.boats.get(0);
        assertEquals(GameScreen.hud.charId, boat.charId);
        assertEquals(2, GameScreen2.currentMap.getWalkFlag(boat.posX, boat.posY));
        Harness.screenshot("boat");
    }

    @Test
    public void w5_dungeonFloor() throws Exception {
        hero();
        toTown();
        npc("Captain Reed", "Dungeon floors");
        Harness.waitFor("the floor grid", () -> GameScreen2.overlay instanceof LevelGridScreen);
        LevelGridScreen grid = (LevelGridScreen) GameScreen2.overlay;
        Harness.screenshot("floors");
        Harness.tap(grid.width + 30 + 15, grid.height + 15); // floor 2
        Harness.waitFor("floor 2", () -> GameScreen2.currentMap.currentId == 1 && GameMap.stringTable != null
                && GameMap.stringTable[0].equals("Zone 12"));
    }

    /** A Floor Map used from the bag opens the grid in mode 1; the floor picked there is reached, and the map used up. */
    @Test
    public void w5b_floorMapFromTheBag() throws Exception {
        hero();
        InventoryTab bag = ItemJobsTest.openBag();
        InventoryItem map = ItemJobsTest.find(bag.items, "Floor Map");
        int maps = map.stackCount;
        ItemJobsTest.options(bag, "Floor Map");
        pick("Opens the dungeon's floors: pick one to go there.");
        Harness.waitFor("the floor grid", () -> GameScreen2.overlay instanceof LevelGridScreen);
        LevelGridScreen grid = (LevelGridScreen) GameScreen2.overlay;
        assertEquals(GameTextResources.alternateTitle, grid.title);
        Harness.tap(grid.width + 15, grid.height + 15); // floor 1
        Harness.waitFor("floor 1", () -> GameScreen2.currentMap.currentId == 1 && GameMap.stringTable != null
                && GameMap.stringTable[0].equals("Zone 11"));
        Harness.waitFor("the map used up, the world shown", () -> map.stackCount == maps - 1 && GameScreen2.scene == GameScreen2.mainView);
    }

    @Test
    public void w6_logOut() throws Exception {
        hero();
        logOut();
        assertTrue(!NetworkConnection.getInstance().isConnected());
        assertNull(GameScreen.hud);
        // "Continue test" logs in again and shows the characters (play resumes by itself only
        // after a lost link).
        assertTrue(GameScreen2.loginScreen.userNameWidget.text.endsWith("test"));
        Harness.tap(GameScreen2.loginScreen.userNameWidget);
        Harness.waitFor("the character list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
        assertEquals("Hero", ((Creature2) ListCharScreen.charList.get(0)).name);
        backToStart();
    }

    @Test
    public void w6a_continueAfterOtherLogIn() throws Exception {
        // test's password is saved; demo logs in through the form and goes Back.
        continueAfterBack("demo", "demo");
        assertEquals(0, ListCharScreen.charList.size());
        backToStart();
        // Red Force picked, "Continue demo" keeps it: the saved world goes with test's record alone.
        chooseWorld(2); // the third of four
        Harness.tap(GameScreen2.loginScreen.userNameWidget);
        Harness.waitFor("demo's list", () -> GameScreen2.scene == GameScreen2.charSelectScreen);
        assertEquals(2, GameScreen2.serverIndex);
        backToStart();
    }

    @Test
    public void w7_sideMenu() throws Exception {
        hero();
        // Each entry carries the label of what it opens: tabs of the character window, ...
        side(GameTextResources.equipmentLabel);
        tab(1);
        side(GameTextResources.questTitle);
        tab(4);
        // ... the market's buy list (the shop) ...
        side(GameTextResources.shopLabel);
        Harness.waitFor("the market", () -> GameScreen2.scene == ItemPagePanel.instance && ItemPagePanel.instance.slotType == 0);
        GameScreen2.mainView.enter();
        hero();
        // ... the two-button lists of the bag and the skills, beside the side menu, ...
        side(GameTextResources.inventoryLabel);
        Harness.screenshot("side-menu-bag");
        pick(GameTextResources.inventoryLabel);
        tab(0);
        side(GameTextResources.skillLabel);
        pick(GameTextResources.skillLabel);
        tab(3);
        // ... the settings list, the chat, the guide question, the log-out question ...
        side(GameTextResources.settingLabel);
        pick(GameTextResources.showNameLabel);
        assertTrue(GameScreen.showAllNames);
        side(GameTextResources.menuShortcutLabels[7]);
        Harness.waitFor("the chat", () -> GameScreen2.scene == GameScreen2.chatScreen);
        GameScreen2.mainView.enter();
        hero();
        side(GameTextResources.guideLabel);
        answer(GameTextResources.cancelLabel); // Skip
        side(GameTextResources.logOutLabel);
        answer(GameTextResources.cancelLabel);
        // ... and the stats' max levels, which the server sends; Back closes them.
        side(GameTextResources.maxText);
        Harness.waitFor("the max levels", () -> GameScreen2.scene == MapMenu.getInstance() && AutoPlayer.maxLevelAttributes.size() == 5);
        Harness.frames(5);
        Harness.screenshot("side-menu-max-level");
        Harness.tap(MapMenu.getInstance().rightButton);
        Harness.waitFor("the world", () -> GameScreen2.scene == GameScreen2.mainView);
    }

    @Test
    public void x_recordsAndFormats() throws Exception {
        // A record never written reads as none (the start screen tests its records so); a record
        // written again holds the last data.
        assertNull(MathUtils.loadData("SUB_never_written"));
        MathUtils.saveData("SUB_OFFBG", new byte[] {1});
        MathUtils.saveData("SUB_OFFBG", new byte[] {0, 7});
        assertEquals(2, MathUtils.loadData("SUB_OFFBG").length);
        // Formats as the screens fill them: in order, a missing argument left empty.
        assertEquals("Do you want to throw 2 Red Potion away?",
                GameMidlet.format(GameTextResources.throwConfirmFormat, new String[] {"2", "Red Potion"}));
        assertEquals("Do you want to sell 2 Red Potion with Price:\n 40 ?",
                GameMidlet.format(GameTextResources.sellConfirmFormat, new String[] {"2", "Red Potion", "40"}));
        assertEquals("Let's come and see Mai for a new quest.", GameMidlet.a(GameTextResources.rewardFormat, "Mai"));
        // A quest script line loses its speaker digit; an empty line stays empty.
        assertEquals("Hello", GameMidlet.a("1Hello", 1, 6));
        assertEquals("", GameMidlet.a("", 1, 0));
    }
}
