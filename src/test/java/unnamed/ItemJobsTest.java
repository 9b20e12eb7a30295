package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The item jobs, from the program's start: the bag's use, equip, sell and throw, the storage chest,
 * the NPC shop and its fashion shop, the market, upgrade and auto-upgrade, combine, gems, and the
 * rules they rest on (join and the collection book: GamesJobsTest). Each test buys what it needs or
 * takes it from the bag it finds, so the order they run in does not matter.
 */
public class ItemJobsTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        Harness.enterWorld();
    }

    @AfterClass
    public static void stop() {
        Harness.stop();
    }

    // ------------------------------------------------------------------ how the user gets there

    /** Closes what an earlier test left open, back to the world. */
    static void toWorld() throws Exception {
        GameScreen2.resetScene();
        GameScreen2.customScene.close();
        if (GameScreen2.scene != GameScreen2.mainView) {
            GameScreen2.mainView.enter();
        }
        Harness.frames(5);
    }

    /** Talks to the NPC (what a tap on it does) and taps the row of its menu. */
    private static void talkTo(String name, String row) throws Exception {
        toWorld();
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (name.equals(c.name)) {
                c.onFrame();
            }
        }
        Harness.waitFor(name + "'s menu", () -> GameScreen2.customScene.visible);
        choose(row);
    }

    /** Taps the row of the open menu whose text starts so. */
    private static void choose(String row) throws Exception {
        Menu m = GameScreen2.customScene;
        for (int i = 0; i < m.menuItems.size(); i++) {
            if (((MenuButton) m.menuItems.get(i)).text.startsWith(row)) {
                int y = m.menuY + i * m.rowHeight - m.scrollPos + m.rowHeight / 2;
                if (y < m.menuY + m.menuHeight) {
                    Harness.tap(m.menuX + m.menuWidth / 2, y);
                } else { // below the fold: the keys
                    while (m.selectedIndex < i) {
                        Harness.key(Harness.DOWN);
                    }
                    Harness.key(Harness.FIRE);
                }
                Harness.frames(10);
                return;
            }
        }
        fail("no row " + row);
    }

    /** The HUD's bag button. */
    static InventoryTab openBag() throws Exception {
        toWorld();
        Harness.tap(GameHud.buttonPositions[1][0] + 8, GameHud.buttonPositions[1][1] + 10);
        Harness.waitFor("the bag", () -> GameScreen2.scene == GameScreen2.menuScreen);
        return GameScreen2.inventoryTab;
    }

    static InventoryItem find(ObjectList list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (((InventoryItem) list.get(i)).name.equals(name)) {
                return (InventoryItem) list.get(i);
            }
        }
        return null;
    }

    /** How many the bag holds: a stack's count, or the pieces of gear by that name. */
    private static int count(String name) {
        int n = 0;
        for (int i = 0; i < AutoPlayer.inventory2.size(); i++) {
            InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
            n += item.name.equals(name) ? item.stackCount : 0;
        }
        return n;
    }

    /** Taps tab i of the open tab row (again while a tap lands on a closing menu). */
    private static void tab(GameState state, int i) throws Exception {
        while (state.activePanel != state.tabs.get(i)) {
            Harness.tap(state.contentX + MenuPanel.panelWidth2 * (2 * i + 1) / (2 * state.tabs.size()), MenuPanel.panelY - 9);
        }
    }

    /** Taps the item's cell of a grid tab, again if need be: the tap on the selected cell opens its
     * options. A cell out of view is reached with the keys, whose fire opens them. */
    static void options(BaseTab tab, String name) throws Exception {
        int i = tab.items.indexOf(find(tab.items, name));
        int cell = MenuPanel.rowHeight;
        int x = tab.x + i % tab.columns * cell + cell / 2;
        int y = tab.y + i / tab.columns * cell + cell / 2 - tab.scrollbar.offset;
        if (y < tab.y + tab.height) {
            Harness.tap(x, y);
            if (!GameScreen2.customScene.visible) {
                Harness.tap(x, y);
            }
        } else {
            while (tab.selectedIndex != i) {
                Harness.key(tab.selectedIndex < i ? Harness.DOWN : Harness.UP);
            }
            Harness.key(Harness.FIRE);
        }
        Harness.waitFor("the options of " + name, () -> GameScreen2.customScene.visible);
    }

    /** The chest's own button (at the middle, while the selected cell is empty: an item's options are there). */
    private static void chestMenu(GameState chest) throws Exception {
        BaseTab tab = (BaseTab) chest.activePanel;
        int i = tab.items.size();
        Harness.tap(tab.x + i % tab.columns * MenuPanel.rowHeight + 5, tab.y + i / tab.columns * MenuPanel.rowHeight + 5);
        Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT - 12);
    }

    /** Types into the open number box and taps its button. */
    private static void enter(String text) throws Exception {
        PopupDialog box = (PopupDialog) GameScreen2.popup;
        Harness.type(text);
        Harness.tap(box.leftButton);
    }

    /** Taps the button of the open dialog whose text starts so. */
    private static void press(String button) throws Exception {
        Harness.waitFor("the dialog", () -> GameScreen2.overlay instanceof MsgDialog);
        ObjectList buttons = ((MsgDialog) GameScreen2.overlay).items;
        for (int i = 0; i < buttons.size(); i++) {
            if (((MenuButton) buttons.get(i)).text.startsWith(button)) {
                Harness.tap((MenuButton) buttons.get(i));
                return;
            }
        }
        fail("no button " + button);
    }

    /** Taps the first button of the open dialog. */
    private static String confirm() throws Exception {
        MsgDialog dialog = (MsgDialog) GameScreen2.overlay;
        String text = String.join(" ", dialog.options);
        Harness.tap((MenuButton) dialog.items.get(0));
        return text;
    }

    /** Buys one at Mai's shop: a stackable through its amounts (x1), a piece of gear through a yes. */
    private static void buy(String name) throws Exception {
        int before = count(name);
        talkTo("Mai", "Shop");
        options((ShopTab) ((GameState) GameScreen2.scene).activePanel, name);
        choose("Get");
        Harness.waitFor("the dialog", () -> GameScreen2.overlay instanceof MsgDialog);
        press(((MenuButton) ((MsgDialog) GameScreen2.overlay).items.get(0)).text.equals("x1") ? "x1" : "Get");
        Harness.waitFor(name + " bought", () -> count(name) == before + 1);
    }

    /** Taps an item of an upgrade screen's bag grid: once selects it, twice puts it in. */
    private static void tapGrid(ScreenUpgrade screen, String name) throws Exception {
        int i = screen.inventory.indexOf(find(screen.inventory, name));
        Harness.tap(screen.gridX + i % screen.columns * screen.cellSize + screen.cellSize / 2,
                screen.gridY + i / screen.columns * screen.cellSize + screen.cellSize / 2 - screen.gridScroll.offset);
    }

    /** A field the screen keeps to itself. */
    private static Object get(Object screen, String field) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(screen);
    }

    // ------------------------------------------------------------------ the bag

    @Test
    public void useTakesOneOffTheStack() throws Exception {
        buy("Town Scroll");
        int before = count("Town Scroll");
        options(openBag(), "Town Scroll");
        choose("Takes you back"); // its use row: the text of its record
        Harness.waitFor("the scroll used", () -> count("Town Scroll") == before - 1);
    }

    /** Each side of a trade sees both offers, the money and the names; the exchange swaps them. */
    @Test
    public void tradeShowsBothOffers() throws Exception {
        buy("Sun Hat");
        int gold = AutoPlayer.gold, hats = count("Sun Hat");
        SecondPlayer mate = new SecondPlayer("demo", "demo", "Mate");
        try {
            toWorld();
            int x = GameScreen.hud.posX - 30, y = GameScreen.hud.posY + 40;
            mate.send(1, (short) x, (short) y);
            Harness.waitFor("Mate beside Hero", () -> SocialJobsTest.find("Mate") != null
                    && Math.abs(SocialJobsTest.find("Mate").posX - x) + Math.abs(SocialJobsTest.find("Mate").posY - y) < 16);
            Harness.openMenu(SocialJobsTest.find("Mate"));
            choose("Trade");
            java.io.DataInputStream question = mate.take(-77).in();
            mate.send(-20, question.readShort(), question.readByte(), (byte) 0); // Accept
            Harness.waitFor("the trade", () -> GameScreen2.scene == TradeWindow.instance6);
            TradeWindow trade = TradeWindow.instance6;
            tapGrid(trade, "Sun Hat");
            Harness.waitFor("its Offer button", () -> trade.widgets.indexOf(trade.primaryButton) >= 0);
            Harness.tap(trade.primaryButton);
            mate.take(-49, "Sun Hat"); // Mate sees the hat offered
            mate.send(-49, (byte) 1, (short) 0, (byte) 6, 50);
            Harness.waitFor("both offers", () -> trade.myOffer.tradeVec.size() == 1 && trade.partnerOffer.effectTime == 50);
            assertEquals("Mate", trade.partnerOffer.name);
            Harness.screenshot("trade-offers");
            SocialJobsTest.tradeButton(GameTextResources.addLabel); // lock
            mate.send(-49, (byte) 3);
            SocialJobsTest.tradeButton(GameTextResources.tradeLabel);
            mate.send(-49, (byte) 4);
            Harness.waitFor("the hat given for 50 gold", () -> AutoPlayer.gold == gold + 50 && count("Sun Hat") == hats - 1);
        } finally {
            mate.close();
        }
    }

    @Test
    public void equipWearsTheSwordAndFreesItsCell() throws Exception {
        options(openBag(), "Wooden Sword");
        choose("Select");
        Harness.waitFor("the sword worn", () -> find(AutoPlayer.inventory2, "Wooden Sword") == null
                && GameScreen.hud.statusList.get("0") != null);
        assertEquals("Wooden Sword", ((InventoryItem) GameScreen.hud.statusList.get("0")).name);
    }

    /** The box of a piece at another level than the one worn has a compare button ("+N"); a tap on it switches the level compared. */
    @Test
    public void compareButtonSwitchesTheLevelCompared() throws Exception {
        buy("Cloth Shirt");
        options(openBag(), "Cloth Shirt");
        choose("Select");
        Harness.waitFor("the shirt worn", () -> GameScreen.hud.statusList.get("1") != null);
        InventoryTab bag = openBag();
        int i = 0, cell = MenuPanel.rowHeight;
        while (!((InventoryItem) bag.items.get(i)).name.equals("Leather Armor") || ((InventoryItem) bag.items.get(i)).level != 2) i++; // Hero's +2
        InventoryItem armor = (InventoryItem) bag.items.get(i);
        Harness.tap(bag.x + i % bag.columns * cell + cell / 2, bag.y + i / bag.columns * cell + cell / 2 - bag.scrollbar.offset);
        Harness.waitFor("its compare button", () -> bag.visible && bag.selectedItem == armor && bag.statusButton.text.equals("  +0"));
        Harness.tap(bag.statusButton);
        Harness.waitFor("compared at +0", () -> bag.statusButton.text.equals("  +2"));
        confirm(); // the notice of the first compare
        Harness.tap(bag.statusButton);
        Harness.waitFor("compared at +2 again", () -> bag.statusButton.text.equals("  +0"));
    }

    /** A box of the server's quick-open list offers to open many; 3 open 3, each giving what it holds. */
    @Test
    public void quickOpenOpensTheCountTyped() throws Exception {
        int boxes = count("Hat Box"), hats = count("Sun Hat");
        options(openBag(), "Hat Box");
        choose(GameTextResources.autoSellLabel);
        Harness.waitFor("the amount box", () -> GameScreen2.popup instanceof PopupDialog);
        enter("3");
        Harness.waitFor("three opened", () -> count("Hat Box") == boxes - 3 && count("Sun Hat") == hats + 3);
    }

    @Test
    public void sellShowsThePriceAndPaysIt() throws Exception {
        options(openBag(), "Cloth Shirt");
        choose("Close"); // the button that opens the sell row
        choose("Confirm");
        int gold = AutoPlayer.gold;
        // Cloth: body slot (1), level 1: 30 + (2 + 0 + 1) x 20 of the shop's sale prices.
        assertTrue(confirm().contains(" 90 "));
        Harness.waitFor("the shirt sold", () -> find(AutoPlayer.inventory2, "Cloth Shirt") == null);
        assertEquals(gold + 90, AutoPlayer.gold);
    }

    /** The item comparison's values: a small loss keeps its minus, hundredths keep their zero. */
    @Test
    public void statValuesKeepTheirSignAndDigits() {
        assertEquals("-0,5%", InventoryItem.formatValue(-5, (byte) 1));
        assertEquals("12,05%", InventoryItem.formatValue(1205, (byte) 2));
    }

    @Test
    public void throwDropsTheCountTypedAndLeavesItOnTheGround() throws Exception {
        int before = count("Red Potion");
        options(openBag(), "Red Potion");
        choose("Close");
        choose("Throw away");
        // The amount box is painted: its title bar is there (once the menu's closing frames are past).
        Harness.waitFor("the amount box", () -> GameScreen2.popup instanceof PopupDialog);
        PopupDialog box = (PopupDialog) GameScreen2.popup;
        Harness.waitFor("its title bar painted", () -> {
            try {
                return (javax.imageio.ImageIO.read(Harness.screenshot("throw-box")).getRGB(box.x + 20, box.y + 8) & 0xffffff) == 0xf3b74e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        enter("2");
        assertTrue(confirm().contains("throw 2 Red Potion"));
        Harness.waitFor("two potions thrown", () -> count("Red Potion") == before - 2);
        // The item box counts what is left.
        ObjectList lines = find(AutoPlayer.inventory2, "Red Potion").infoList;
        assertEquals(GameTextResources.quantityLabel + ": " + (before - 2), ((StatLine) lines.get(lines.size() - 1)).text);
        // It lies there with the thrower's name; the hero's auto-loot leaves it.
        FloatingLabel thrown = null;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            if (GameScreen.players.get(i) instanceof FloatingLabel) {
                thrown = (FloatingLabel) GameScreen.players.get(i);
            }
        }
        assertEquals("Hero", thrown.noteText);
        Harness.frames(100);
        assertEquals(before - 2, count("Red Potion"));
    }

    // ------------------------------------------------------------------ storage

    @Test
    public void chestTakesOneInAndGivesAllMaterialsBack() throws Exception {
        int hides = count("Boar Hide");
        talkTo("Mai", "Storage chest");
        Harness.waitFor("the chest", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).tabs.indexOf(GameScreen2.inventoryTab) >= 0);
        GameState chest = (GameState) GameScreen2.scene;
        tab(chest, 1); // the bag's
        Harness.frames(20); // its selected item's box is painted (the menu is the third screen)
        java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(Harness.screenshot("chest-box"));
        assertEquals(0x5b4a35, shot.getRGB(GameScreen2.inventoryTab.anchorX + 3, GameScreen2.inventoryTab.anchorY + 3) & 0xffffff);
        options(GameScreen2.inventoryTab, "Boar Hide");
        choose("Amount"); // put one in
        Harness.waitFor("a hide in the chest", () -> find(AutoPlayer.chest, "Boar Hide") != null);
        assertEquals(hides - 1, count("Boar Hide"));

        tab(chest, 0); // the chest's
        options((BaseTab) chest.activePanel, "Boar Hide");
        choose("Amount"); // take it out again
        Harness.waitFor("the hide back", () -> AutoPlayer.chest.size() == 0 && count("Boar Hide") == hides);

        tab(chest, 1);
        options(GameScreen2.inventoryTab, "Boar Hide");
        choose("Amount");
        Harness.waitFor("a hide in the chest", () -> find(AutoPlayer.chest, "Boar Hide") != null);
        tab(chest, 0);
        chestMenu(chest);
        choose("Take all material out");
        Harness.waitFor("the chest emptied", () -> AutoPlayer.chest.size() == 0);
        assertEquals(hides, count("Boar Hide"));

        // The I key then opens the plain bag: its rows, not the chest's.
        toWorld();
        Harness.key('i');
        Harness.waitFor("the bag", () -> GameScreen2.scene == GameScreen2.menuScreen);
        options(GameScreen2.inventoryTab, "Boar Hide");
        choose("Sell many");
        assertEquals(GameTextResources.sellWord, ((MenuButton) GameScreen2.customScene.menuItems.get(0)).text);
    }

    @Test
    public void bagSellsManyAndPutsAllIntoTheChest() throws Exception {
        buy("Wooden Sword");
        int gold = AutoPlayer.gold;
        options(openBag(), "Wooden Sword");
        choose("Sell many");
        choose(GameTextResources.sellWord); // the white ones
        press("Confirm");
        Harness.waitFor("the white gear sold", () -> find(AutoPlayer.inventory2, "Wooden Sword") == null);
        assertTrue(AutoPlayer.gold > gold);
        buy("Wooden Sword"); // for the sword's other test

        options(openBag(), "Boar Hide");
        choose("Chest");
        choose("Put all ingredients");
        Harness.waitFor("the hides in the chest", () -> count("Boar Hide") == 0);
        talkTo("Mai", "Storage chest");
        Harness.waitFor("the chest", () -> find(AutoPlayer.chest, "Boar Hide") != null);
        chestMenu((GameState) GameScreen2.scene);
        choose("Take all material out");
        Harness.waitFor("the hides back", () -> count("Boar Hide") > 0);
    }

    /** Sails with a quest NPC: his name plate's button, then his menu's row, to the map. */
    private static void sail(String npc, String plate, String row, int map) throws Exception {
        toWorld();
        for (int i = 0; i < GameScreen.players.size(); i++) {
            if (npc.equals(((Creature2) GameScreen.players.get(i)).name)) ((Creature2) GameScreen.players.get(i)).onFrame();
        }
        FightJobsTest.button(plate);
        FightJobsTest.choose(row);
        Harness.waitFor(row, () -> GameScreen2.currentMap.currentId == map && GameScreen.mapReady && GameScreen.players.size() > 1);
    }

    /** The chest's automatic put mode is kept with the settings and puts the materials in when the hero comes back to the village. */
    @Test
    public void autoPutRunsBackInTheVillage() throws Exception {
        talkTo("Mai", "Storage chest");
        Harness.waitFor("the chest", () -> GameScreen2.scene instanceof GameState);
        chestMenu((GameState) GameScreen2.scene);
        choose("Automatically Put");
        press(GameTextResources.modeLabel1); // the materials: into the chest at once
        Harness.waitFor("the hides in the chest", () -> count("Boar Hide") == 0 && find(AutoPlayer.chest, "Boar Hide") != null);
        AutoPlayer.battleMode = 0;
        GameScreen2.account.init(); // what the next start reads
        assertEquals(1, AutoPlayer.battleMode);
        chestMenu((GameState) GameScreen2.scene);
        choose("Take all material out");
        Harness.waitFor("the hides back", () -> count("Boar Hide") > 0);

        sail("Captain Reed", "Harbor master", "Sail to Green Field", 1);
        Harness.frames(50);
        assertTrue(count("Boar Hide") > 0); // not in the field
        sail("Guard Tom", "Field guard", "Sail to Harbor Town", 0);
        Harness.waitFor("the hides put away", () -> count("Boar Hide") == 0);

        talkTo("Mai", "Storage chest"); // the hides in it; the mode off and the materials back, for the other tests
        Harness.waitFor("the hides in the chest", () -> GameScreen2.scene instanceof GameState && find(AutoPlayer.chest, "Boar Hide") != null);
        chestMenu((GameState) GameScreen2.scene);
        choose("Automatically Put");
        press(GameTextResources.modeLabel4);
        chestMenu((GameState) GameScreen2.scene);
        choose("Take all material out");
        Harness.waitFor("the hides back", () -> count("Boar Hide") > 0 && AutoPlayer.battleMode == 0);
    }

    /** The hero's crew, founded at Master Ko's when he has none. */
    private static void crew() throws Exception {
        toWorld();
        if (GameScreen.hud.clan == null) {
            SocialJobsTest.masterKo("Crew");
            choose("Found a crew");
            Harness.waitFor("the form", () -> GameScreen2.popup == LoginScreen.serverList && LoginScreen.serverList != null);
            SocialJobsTest.fillIn(LoginScreen.serverList, LoginScreen.serverList.optionFields[0], "Storers");
            Harness.waitFor("the crew", () -> GameScreen.hud.clan != null);
            toWorld();
        }
    }

    /** The member menu of the hero's own row of his crew's member list (the HUD's crew button). */
    private static MemberMenu ownMemberMenu() throws Exception {
        crew();
        Harness.tap(GameHud.buttonPositions[5][0] + 8, GameHud.buttonPositions[5][1] + 8);
        Harness.waitFor("the member list", () -> GameScreen2.chatScreen.focusedTab instanceof PotionListPanel
                && PotionListPanel.entries.size() == 1);
        PotionListPanel members = (PotionListPanel) GameScreen2.chatScreen.focusedTab;
        Harness.tap(members.x + members.width / 2, members.y + members.rowHeight / 2); // the hero's own row
        Harness.waitFor("the member menu", () -> GameScreen2.popup instanceof MemberMenu);
        return (MemberMenu) GameScreen2.popup;
    }

    @Test
    public void crewStorageTakesAndGives() throws Exception {
        buy("Sandals");
        Harness.tap((MenuButton) ownMemberMenu().items.get(0));
        Harness.waitFor("the crew storage", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).tabs.indexOf(GameScreen2.unusedTabB) >= 0);
        GameState storage = (GameState) GameScreen2.scene;

        tab(storage, 1); // the bag's
        options(GameScreen2.unusedTabB, "Sandals");
        choose("Confirm"); // give
        Harness.waitFor("the sandals given", () -> find(AutoPlayer.clanInventory, "Sandals") != null);
        assertEquals(null, find(AutoPlayer.inventory2, "Sandals"));

        tab(storage, 0); // the storage's
        ItemPanel2 list = (ItemPanel2) storage.activePanel;
        Harness.tap(list.iconX + list.innerWidth / 2, list.iconY + 20);
        Harness.frames(10);
        Harness.screenshot("crew-storage");
        Harness.tap((MenuButton) get(list, "useButton")); // take it
        Harness.waitFor("the sandals back", () -> find(AutoPlayer.inventory2, "Sandals") != null);
        assertEquals(0, AutoPlayer.clanInventory.size());
    }

    @Test
    public void crewPotionsAreUsedFromTheCrewList() throws Exception {
        crew();
        int gold = AutoPlayer.gold;
        SocialJobsTest.masterKo("Crew");
        SocialJobsTest.choose("Donate"); // the stand-in puts a Crew Elixir into the crew storage
        Harness.waitFor("the donation", () -> AutoPlayer.gold == gold - 1000);
        Harness.frames(20);
        Harness.tap((MenuButton) ownMemberMenu().items.get(0)); // the crew storage: its list comes
        Harness.waitFor("the elixir listed", () -> find(AutoPlayer.clanInventory, "Crew Elixir") != null);
        int elixirs = find(AutoPlayer.clanInventory, "Crew Elixir").stackCount;
        Harness.tap((MenuButton) ownMemberMenu().items.get(1)); // "Use (Crew)": that list, its potions to use
        Harness.waitFor("the crew's potions", () -> GameScreen2.scene == GameScreen2.currentState);
        options(GameScreen2.inventory, "Crew Elixir");
        choose("Select");
        Harness.waitFor("one used", () -> elixirs - 1 == (find(AutoPlayer.clanInventory, "Crew Elixir") == null
                ? 0 : find(AutoPlayer.clanInventory, "Crew Elixir").stackCount));
        assertEquals(GameScreen2.currentState, GameScreen2.scene); // the list is refilled where it stands
    }

    @Test
    public void crewFlagIsTakenDownAndFlownAgain() throws Exception {
        crew();
        SocialJobsTest.masterKo("Crew");
        SocialJobsTest.choose("Crew flag");
        Harness.waitFor("the crew's flags", () -> GameScreen2.scene == GameScreen2.thirdScreen);
        assertEquals(1, find(GameScreen2.unusedTabB.items, "Badge 1").slotType); // the one flown is marked
        options(GameScreen2.unusedTabB, "Badge 1");
        choose("Remove flag");
        Harness.waitFor("the flag down", () -> find(GameScreen2.unusedTabB.items, "Badge 1").slotType == 0);
        options(GameScreen2.unusedTabB, "Badge 1");
        choose("Select flag");
        Harness.waitFor("the flag flown", () -> find(GameScreen2.unusedTabB.items, "Badge 1").slotType == 1);
        Harness.screenshot("crew-flag");
    }

    // ------------------------------------------------------------------ buying

    @Test
    public void shopSellsFiveForTheirPrice() throws Exception {
        talkTo("Mai", "Shop");
        ShopTab shop = (ShopTab) ((GameState) GameScreen2.scene).activePanel;
        options(shop, "Blue Potion");
        choose("Get");
        int potions = count("Blue Potion");
        int gold = AutoPlayer.gold;
        press("x5");
        Harness.waitFor("five potions", () -> count("Blue Potion") == potions + 5);
        assertEquals(gold - 5 * 60, AutoPlayer.gold);
    }

    @Test
    public void specialGoodsBuyOnTheirOwnPage() throws Exception {
        int armor = count("Leather Armor"), dust = count("Gem Dust");
        talkTo("Mai", "Special goods");
        Harness.waitFor("page one", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).activePanel instanceof ShopTab);
        GameState shop = (GameState) GameScreen2.scene;
        options((ShopTab) shop.activePanel, "Leather Armor");
        choose("Get");
        press("Get");
        Harness.waitFor("the armor of page one", () -> count("Leather Armor") == armor + 1);

        tab(shop, 1); // page two
        options((ShopTab) shop.activePanel, "Gem Dust");
        choose(GameTextResources.splitOneLabel);
        Harness.waitFor("the amount box", () -> GameScreen2.popup != null);
        enter("3");
        Harness.waitFor("three of page two", () -> count("Gem Dust") == dust + 3);
    }

    @Test
    public void crewElixirBoughtHasItsBox() throws Exception {
        int before = count("Crew Elixir");
        talkTo("Mai", "Special goods");
        Harness.waitFor("page one", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).activePanel instanceof ShopTab);
        options((ShopTab) ((GameState) GameScreen2.scene).activePanel, "Crew Elixir");
        choose("Get");
        press("x1");
        Harness.waitFor("the elixir bought", () -> count("Crew Elixir") == before + 1);
        // Its box has the text and the count, as those of the log-in.
        ObjectList lines = find(AutoPlayer.inventory2, "Crew Elixir").infoList;
        assertTrue(((StatLine) lines.get(0)).text.startsWith("A crew potion"));
        assertEquals(GameTextResources.quantityLabel + ": " + (before + 1), ((StatLine) lines.get(lines.size() - 1)).text);
    }

    @Test
    public void fashionShowsTheHeroHoldingTheWeaponChosen() throws Exception {
        talkTo("Mai", "Fashion weapons");
        Harness.waitFor("the fashion shop", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).activePanel instanceof ShopTab);
        ShopTab shop = (ShopTab) ((GameState) GameScreen2.scene).activePanel;
        InventoryItem hook = find(shop.items, "Pirate Hook");
        options(shop, "Pirate Hook");
        assertEquals(hook.itemId, ((Short) get(shop, "lastItemId")).shortValue());
        int gold = AutoPlayer.gold;
        choose("Buy"); // for 7 days
        press("Get");
        Harness.waitFor("the hook owned", () -> hook.maxDurability == 0 && AutoPlayer.gold == gold - hook.price);
        options(shop, "Pirate Hook");
        choose(GameTextResources.textInfo); // wear it: the shop marks the piece worn
        Harness.waitFor("the hook worn", () -> GameScreen.hud.handId == hook.itemId && hook.slotType == 4);
        Harness.screenshot("fashion");
    }

    @Test
    public void marketTakesAnOfferAndGivesItBack() throws Exception {
        talkTo("Mai", "Market");
        Harness.waitFor("the market", () -> GameScreen2.scene == ItemPagePanel.instance);
        ItemPagePanel market = ItemPagePanel.instance;
        market.backButton.fireClick();
        choose("Last Record"); // put something up: the bag's menu
        Harness.waitFor("what the bag holds", () -> GameScreen2.customScene.visible);
        int hides = count("Boar Hide");
        choose("Boar Hide");
        Harness.waitFor("the hides offered", () -> count("Boar Hide") == 0);

        // The own offers show at once.
        Harness.waitFor("the own list", () -> ItemPagePanel.instance.slotType == 3 && ItemPagePanel.instance.items.size() == 1);
        ItemPagePanel own = ItemPagePanel.instance;
        ChatNotice row = (ChatNotice) own.items.get(0);
        assertEquals("Hero", row.sender.name);
        Harness.tap(own.originX + own.width / 2, own.originY + GameScreen2.footerHeight + own.rowHeight / 2);
        choose("Select"); // withdraw
        Harness.waitFor("the hides back", () -> count("Boar Hide") == hides);
    }

    // ------------------------------------------------------------------ smith

    @Test
    public void autoUpgradeRepeatsUntilTheStonesRunOut() throws Exception {
        buy("Sandals");
        buy("Upgrade Stone");
        int stones = count("Upgrade Stone");
        talkTo("Johny", "Upgrade fashion");
        Harness.waitFor("the upgrade screen", () -> ScreenUpgrade.instance != null && GameScreen2.scene == ScreenUpgrade.instance);
        ScreenUpgrade ring = ScreenUpgrade.instance;
        tapGrid(ring, "Sandals");
        tapGrid(ring, "Sandals"); // put them into the ring
        Harness.waitFor("the sandals in the ring", () -> ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[0].name.equals("Sandals"));
        Harness.tap(ring.slotPositions[1][0] + 40, ring.slotPositions[1][1] - 15); // Auto
        assertTrue(ScreenUpgrade.sideOn);
        tapGrid(ring, "Upgrade Stone");
        tapGrid(ring, "Upgrade Stone"); // and a stone
        Harness.waitFor("the stone in the ring", () -> ScreenUpgrade.slots[1] != null);
        int gold = AutoPlayer.gold;
        Harness.tap(ring.confirmButton);
        // Each round plays the ring's animation and puts the piece and a stone in again, until none is left.
        Harness.waitFor("every stone used", () -> count("Upgrade Stone") == 0 && ring.phase == 0);
        Harness.frames(60);
        assertTrue(AutoPlayer.gold <= gold - 100 * stones);
        int level = ScreenUpgrade.slots[0].level;
        assertTrue(level >= 0 && level <= stones);
    }

    @Test
    public void combineMakesOneOfEveryThree() throws Exception {
        int stones = count("Mosaic Stone I");
        int made = count("Mosaic Stone II");
        talkTo("Johny", "Combine");
        Harness.waitFor("the combine screen", () -> GameScreen2.scene == CombinePanel.instance3 && CombinePanel.instance3.type == 4);
        CombinePanel screen = CombinePanel.instance3;
        tapGrid(screen, "Mosaic Stone I");
        Harness.waitFor("its Put button", () -> screen.widgets != null && screen.widgets.indexOf(screen.primaryButton) >= 0);
        Harness.tap(screen.primaryButton);
        press("Combine all");
        Harness.waitFor("the stones in the slot", () -> ScreenUpgrade.slots[0] != null && ScreenUpgrade.slots[0].stackCount == stones);
        Harness.tap(screen.confirmButton);
        Harness.waitFor("the next stone made", () -> count("Mosaic Stone II") == made + stones / 3);
        assertEquals(stones % 3, count("Mosaic Stone I"));
    }

    @Test
    public void gemsSetAStoneIntoTheGear() throws Exception {
        buy("Sun Hat");
        String stone = count("Mosaic Stone I") > 0 ? "Mosaic Stone I" : "Mosaic Stone II";
        int stones = count(stone);
        talkTo("Johny", "Gems");
        Harness.waitFor("the inlay screen", () -> GameScreen2.scene == CombinePanel.instance3 && CombinePanel.instance3.type == 13);
        CombinePanel screen = CombinePanel.instance3;
        for (String name : new String[] {"Sun Hat", stone}) {
            tapGrid(screen, name);
            Harness.waitFor("its Put button", () -> screen.widgets.indexOf(screen.primaryButton) >= 0);
            Harness.tap(screen.primaryButton);
            choose("Plus");
            Harness.waitFor(name + " in a slot", () -> java.util.Arrays.stream(ScreenUpgrade.slots)
                    .anyMatch(slot -> slot != null && slot.name.equals(name)));
        }
        Harness.tap(screen.confirmButton);
        Harness.waitFor("the stone set", () -> count(stone) == stones - 1);
        EquipItem hat = (EquipItem) find(AutoPlayer.inventory2, "Sun Hat");
        assertEquals(1, hat.iconCodes.length);
        // Its box: level, price, its stats and, under a line, the stone's (max hp).
        assertEquals(1, hat.hasBadge);
        assertEquals("Defense 2", ((StatLine) hat.infoList.get(hat.infoList.size() - 4)).format());
        assertEquals(stone.equals("Mosaic Stone I") ? 20 : 50, ((StatLine) hat.infoList.get(hat.infoList.size() - 1)).value);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rulesRefuseWhatCannotBeDone() throws Exception {
        // A red potion at full health is not used: nothing goes out, the stack stays.
        int potions = count("Red Potion");
        assertEquals(GameScreen.hud.direction, GameScreen.hud.loseCount);
        options(openBag(), "Red Potion");
        choose("Restores");
        Harness.frames(60);
        assertEquals(potions, count("Red Potion"));

        // A count above the stack throws the stack.
        options(openBag(), "Blue Potion");
        choose("Close");
        choose("Throw away");
        int blue = count("Blue Potion");
        enter("99");
        assertTrue(confirm().contains("throw " + blue + " Blue Potion"));
        Harness.waitFor("the stack thrown", () -> count("Blue Potion") == 0);

        // The upgrade button with nothing in the ring asks for an item first.
        talkTo("Johny", "Upgrade");
        Harness.waitFor("the upgrade screen", () -> ScreenUpgrade.instance != null && GameScreen2.scene == ScreenUpgrade.instance);
        Harness.tap(ScreenUpgrade.instance.confirmButton);
        Harness.waitFor("the notice", () -> GameScreen2.overlay instanceof MsgDialog);
        assertEquals(GameTextResources.noItemMessage, String.join(" ", ((MsgDialog) GameScreen2.overlay).options));
    }

    @Test
    public void sellManyAfterTheChestSellsFromTheBag() throws Exception {
        buy("Wooden Sword");
        talkTo("Mai", "Storage chest"); // the chest's tab makes its buttons
        Harness.waitFor("the chest", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).tabs.indexOf(GameScreen2.inventoryTab) >= 0);
        options(openBag(), "Wooden Sword");
        choose("Sell many");
        choose(GameTextResources.sellWord); // the white ones of the bag
        press("Confirm");
        Harness.waitFor("the bag's sword sold", () -> find(AutoPlayer.inventory2, "Wooden Sword") == null);
        buy("Wooden Sword"); // for the sword's other tests
    }

    @Test
    public void gearThroughTheChestKeepsItsCountAndSells() throws Exception {
        buy("Sun Hat");
        int hats = count("Sun Hat");
        talkTo("Mai", "Storage chest");
        Harness.waitFor("the chest", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).tabs.indexOf(GameScreen2.inventoryTab) >= 0);
        GameState chest = (GameState) GameScreen2.scene;
        tab(chest, 1);
        options(GameScreen2.inventoryTab, "Sun Hat");
        choose("Amount"); // put it in
        Harness.waitFor("the hat in the chest", () -> find(AutoPlayer.chest, "Sun Hat") != null);
        tab(chest, 0);
        options((BaseTab) chest.activePanel, "Sun Hat");
        choose("Amount"); // take it out
        Harness.waitFor("the hat back, a piece of one", () -> AutoPlayer.chest.size() == 0 && count("Sun Hat") == hats);

        int gold = AutoPlayer.gold;
        options(openBag(), "Sun Hat");
        choose("Close");
        choose("Confirm");
        confirm();
        Harness.waitFor("a hat sold", () -> count("Sun Hat") == hats - 1);
        assertTrue(AutoPlayer.gold > gold);
    }
}
