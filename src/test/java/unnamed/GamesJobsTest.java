package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.silvershield.onepiece.GameMidlet;

/**
 * Lady Luck's games and gifts (auction, dice, wheel, gift, milestones, collection book, break limits),
 * Johny's join, upgrades, transform and spin, a link, an NPC's menu from the target box.
 */
public class GamesJobsTest {
    static final int CAPTAIN_REED = 2, JOHNY = 3, LADY_LUCK = 4, MASTER_KO = 5, UPGRADE_STONE = 202, GEM_DUST = 203, RED_POTION = 1, CAKE = 704, EXPLOSIVE = 324, DEVIL_FRUIT = 241;

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        Harness.enterWorld();
    }

    @AfterClass
    public static void stop() {
        Harness.stop();
    }

    @Before
    public void backToTheWorld() throws Exception {
        GameScreen2.overlay = null;
        GameScreen2.popup = null;
        GameScreen2.mainView.enter();
        Harness.frames(10);
    }

    /** Talks to an NPC (the command a tap on its target box sends) and picks the option so labelled. */
    static void talk(int npc, String option) throws Exception {
        PacketSender.getInstance().sendUid((short) npc);
        choose(option);
    }

    /** Picks a row of the open menu with the keys. */
    static void choose(String option) throws Exception {
        Menu menu = GameScreen2.customScene;
        int[] row = {-1};
        Harness.waitFor("a menu with " + option, () -> {
            for (row[0] = menu.menuItems.size() - 1; row[0] >= 0; row[0]--) {
                if (menu.visible && ((MenuButton) menu.menuItems.get(row[0])).text.equals(option)) return true;
            }
            return false;
        });
        while (menu.selectedIndex < row[0]) Harness.key(Harness.DOWN);
        Harness.key(Harness.FIRE);
    }

    /** Types an amount into the open input dialog (a popup or an overlay) and taps ok, or the dialog's own button. */
    static void enter(String amount, MenuButton ok) throws Exception {
        Harness.waitFor("the amount dialog", () -> GameScreen2.popup instanceof PopupDialog || GameScreen2.overlay instanceof PopupDialog);
        PopupDialog dialog = (PopupDialog) (GameScreen2.popup instanceof PopupDialog ? GameScreen2.popup : GameScreen2.overlay);
        do {
            Harness.key(8);
        } while (dialog.inputField.getText().length() > 0);
        Harness.type(amount);
        Harness.tap(ok != null ? ok : dialog.leftButton);
    }

    /** A field the screens keep to themselves (their buttons, their counters); o may be a class. */
    static Object field(Object o, String name) {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // the next class up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static MenuButton button(Object screen, String list, int row) {
        return (MenuButton) ((ObjectList) field(screen, list)).get(row);
    }

    static int count(int code) {
        int n = 0;
        for (int i = 0; i < AutoPlayer.inventory2.size(); i++) {
            InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
            n += item.itemCode == code ? Math.max(1, (int) item.stackCount) : 0;
        }
        return n;
    }

    static String notice() {
        return GameScreen2.overlay instanceof MsgDialog ? String.join(" ", GameScreen2.overlay.options) : "";
    }

    static String banner() {
        return ((Message) field(GameHud.class, "inputMessage")).text;
    }

    /** Puts a bag item into the upgrade screen's ring: a tap on its cell, selected, puts it in. */
    static void put(ScreenUpgrade screen, String name) throws Exception {
        int i = selectCell(screen, name);
        Harness.tap(screen.gridX + i % screen.columns * screen.cellSize + screen.cellSize / 2,
                screen.gridY + i / screen.columns * screen.cellSize + screen.cellSize / 2 - screen.gridScroll.offset);
        Harness.waitFor(name + " in the ring", () -> java.util.Arrays.stream(ScreenUpgrade.slots).anyMatch(slot -> slot != null && slot.name.equals(name)));
    }

    /** Moves the selection of an upgrade screen's bag grid onto an item with the keys (the grid scrolls to it); its index. */
    static int selectCell(ScreenUpgrade screen, String name) throws Exception {
        int i = 0;
        while (!((InventoryItem) screen.inventory.get(i)).name.equals(name)) i++;
        while (screen.selectedIndex != i) Harness.key(screen.selectedIndex < i ? Harness.RIGHT : Harness.LEFT);
        Harness.frames(20);
        return i;
    }

    /** Selects a bag item on a combine screen and taps its Select button, which sends it to the server. */
    static void select(ScreenUpgrade screen, String name) throws Exception {
        selectCell(screen, name);
        Harness.waitFor(name + "'s Select button", () -> screen.selectedItem != null && screen.selectedItem.name.equals(name)
                && screen.widgets.indexOf(screen.primaryButton) >= 0);
        Harness.tap(screen.primaryButton);
    }

    static ScreenUpgrade smith(String option) throws Exception {
        talk(JOHNY, option);
        Harness.waitFor("the " + option + " screen", () -> ScreenUpgrade.instance != null && GameScreen2.scene == ScreenUpgrade.instance);
        return ScreenUpgrade.instance;
    }

    @Test
    public void auctionListBidAndBuyNow() throws Exception {
        talk(LADY_LUCK, "Auction");
        Harness.waitFor("the auction list", () -> GameScreen2.scene == AuctionPanel.instance && AuctionPanel.instance != null);
        AuctionPanel panel = AuctionPanel.instance;
        assertTrue(panel.items.size() >= 3);
        int quick = panel.items.size() - 1;
        while (!((ChatNotice) panel.items.get(quick)).name.equals("Upgrade Stone")) quick--;
        ChatNotice lot = (ChatNotice) panel.items.get(quick);
        Harness.waitFor("the quick lot to run", () -> lot.contact.timeLeft > 1);
        int gold = AutoPlayer.gold, bid = lot.contact.bid, stones = count(UPGRADE_STONE);
        Harness.tap(button(panel, "bidButtons", quick));
        Harness.waitFor("the hero's bid", () -> lot.style == 1 && lot.contact.bid > bid);
        assertEquals(gold - lot.contact.bid, AutoPlayer.gold);
        Harness.screenshot("auction-bid");
        // Once the time is up, the highest bidder takes the lot with "buy now", where the bid was.
        Harness.waitFor("the lot to end", () -> lot.contact.timeLeft <= 0);
        Harness.tap(button(panel, "buyNowButtons", quick));
        Harness.waitFor("the lot in the bag", () -> count(UPGRADE_STONE) == stones + 10);
        assertEquals(gold - lot.contact.bid, AutoPlayer.gold);
        // The list comes again without it.
        Harness.waitFor("the list again", () -> AuctionPanel.instance != panel && GameScreen2.scene == AuctionPanel.instance);
        for (int i = 0; i < AuctionPanel.instance.items.size(); i++) {
            assertTrue(((ChatNotice) AuctionPanel.instance.items.get(i)).id != lot.id);
        }
    }

    @Test
    public void diceBetTaken() throws Exception {
        talk(LADY_LUCK, "Dice: over / under");
        Harness.waitFor("the dice table", () -> GameScreen2.scene == DiceBetPanel.instance2);
        DiceBetPanel table = DiceBetPanel.instance2;
        int gold = AutoPlayer.gold;
        Harness.tap((MenuButton) field(table, "taiButton"));
        choose("Bet Over");
        enter("5000", (MenuButton) field(table, "taiAmountInput"));
        // "Bet: 5.000", "Prediction: Over"
        Harness.waitFor("the bet taken", () -> (Integer) field(table, "playerBalance") == 5000
                && (Byte) field(table, "resultOutcome") == 1);
        assertEquals(gold - 5000, AutoPlayer.gold);
        assertTrue((Integer) field(table, "taiTotal") >= 5000);
        Harness.screenshot("dice-bet");
    }

    @Test
    public void luckyWheelSpin() throws Exception {
        talk(LADY_LUCK, "Lucky wheel");
        Harness.waitFor("the wheel", () -> GameScreen2.scene == LuckyScreen.instance);
        LuckyScreen wheel = LuckyScreen.instance;
        int gold = AutoPlayer.gold;
        int[] before = new int[400];
        for (int code = 0; code < before.length; code++) before[code] = count(code);
        Harness.tap((MenuButton) field(wheel, "playButton"));
        Harness.waitFor("the wheel to spin", () -> wheel.state == 3);
        short prize = wheel.items[0].charId;
        Harness.waitFor("the prize", () -> GameScreen2.overlay instanceof ItemDialog);
        assertEquals(gold - 1000, AutoPlayer.gold);
        assertTrue(prize == 204 || count(prize) == before[prize] + 1); // 204: a ruby, counted apart from the bag
        // The dialog's grid names the prize and its count, in a row of three cells.
        assertEquals(1, wheel.items[0].extraCount);
        assertTrue(wheel.items[0].name.length() > 0 && wheel.items.length == 3);
        Harness.screenshot("lucky-prize");

        backToTheWorld();
        talk(JOHNY, "Prize spin");
        Harness.waitFor("the prize spin", () -> GameScreen2.scene == SpinPanel.instance4 && SpinPanel.instance4 != null);
        SpinPanel spin = SpinPanel.instance4;
        Harness.tap((MenuButton) field(spin, "spinButton"));
        Harness.waitFor("the spin to turn", () -> (Integer) field(spin, "state") == 1);
        Harness.waitFor("what it won", () -> notice().startsWith("You won"));
        assertEquals(gold - 1500, AutoPlayer.gold);
    }

    @Test
    public void giftMilestoneAndLink() throws Exception {
        List<String> asked = new ArrayList<>();
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> asked.add(text));
        int gold = AutoPlayer.gold, potions = count(RED_POTION), stones = count(UPGRADE_STONE);
        talk(LADY_LUCK, "Daily gift");
        Harness.waitFor("the gift", () -> GameScreen2.overlay instanceof MsgDialog);
        InventoryItem gift = (InventoryItem) field(GameScreen2.overlay, "giftInfo");
        assertEquals("10 Red Potions", ((StatLine) gift.infoList.get(0)).text);
        Harness.tap((MenuButton) ((MsgDialog) GameScreen2.overlay).items.get(0)); // Use
        Harness.waitFor("the gift received", () -> AutoPlayer.gold == gold + 1000 && count(RED_POTION) == potions + 10);

        talk(LADY_LUCK, "Ruby milestones"); // the hero has 12 rubies: 10 reached, 30 not
        Harness.waitFor("the milestones", () -> GameScreen2.scene == SlotPanel.instance);
        SlotPanel milestones = SlotPanel.instance;
        assertEquals("Top up", button(milestones, "slotList", 1).text);
        Harness.tap(button(milestones, "slotList", 0));
        Harness.waitFor("the milestone claimed", () -> count(UPGRADE_STONE) == stones + 5 && SlotPanel.instance != milestones);
        assertEquals("Received Gift", button(SlotPanel.instance, "slotList", 0).text);
        Harness.tap(button(SlotPanel.instance, "slotList", 1)); // Top up: where rubies are bought
        Harness.waitFor("the top-up link", () -> GameScreen2.overlay instanceof MsgDialog);
        Harness.tap((MenuButton) ((MsgDialog) GameScreen2.overlay).items.get(0)); // Open link
        Harness.waitFor("the device asked to open it", () -> asked.toString().contains("http://127.0.0.1/topup"));

        backToTheWorld();
        talk(MASTER_KO, "Website");
        Harness.waitFor("the link", () -> GameScreen2.overlay instanceof MsgDialog);
        Harness.tap((MenuButton) ((MsgDialog) GameScreen2.overlay).items.get(0)); // Open link
        Harness.waitFor("the device asked to open it", () -> asked.toString().contains("http://127.0.0.1/"));
    }

    /** A press on the target box asks for the NPC's menu: the menu that comes while the finger is down stays after the release, every time. */
    @Test
    public void targetBoxMenuStaysOpen() throws Exception {
        Creature2 mai = null;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            if ("Mai".equals(((Creature2) GameScreen.players.get(i)).name)) mai = (Creature2) GameScreen.players.get(i);
        }
        Creature2 npc = mai;
        for (int k = 0; k < 4 && GameScreen.targetPlayer != npc; k++) {
            Harness.tap(npc.posX - GameScreen3.sharedTimer.posX, npc.posY - npc.bodyHeight / 2 - GameScreen3.sharedTimer.posY);
            Harness.frames(60);
        }
        for (int k = 0; k < 3; k++) {
            if (GameScreen2.customScene.visible) Harness.tap(GameScreen2.customScene.rightButton);
            Harness.waitFor("no menu", () -> !GameScreen2.customScene.visible);
            Harness.betweenFrames(() -> GameMidlet.canvas.pointerPressed(Harness.WIDTH - 30, 20));
            Harness.waitFor("Mai's menu", () -> GameScreen2.customScene.visible);
            Harness.betweenFrames(() -> GameMidlet.canvas.pointerReleased(Harness.WIDTH - 30, 20));
            Harness.frames(10);
            assertTrue(GameScreen2.customScene.visible);
        }
    }

    /** Johny joins Boar Hides into Gem Dust with "Combine" and with an amount; the collection page counts the dust and completes. */
    @Test
    public void joinFillsTheCollectionPage() throws Exception {
        int dust = count(GEM_DUST), more = Math.max(1, 3 - dust); // the page asks for 4
        talk(LADY_LUCK, "Collection book");
        Harness.waitFor("the book", () -> GameScreen2.overlay instanceof PageBookPanel);
        assertEquals(Math.min(dust, 4), ((byte[]) field(GameScreen2.overlay, "pageCounts"))[0]); // shown as "n/4"
        assertEquals(Boolean.FALSE, field(GameScreen2.overlay, "complete"));
        Harness.screenshot("book-counts");

        backToTheWorld();
        talk(JOHNY, "Join items");
        Harness.waitFor("the join screen", () -> GameScreen2.scene == ScreenJoinItem.instance && ScreenJoinItem.instance != null);
        MenuButton amount = (MenuButton) field(ScreenJoinItem.instance, "yesButton");
        MenuButton join = (MenuButton) field(ScreenJoinItem.instance, "noButton");
        assertEquals("Input amount", amount.text);
        assertEquals("Combine", join.text);
        Harness.tap(join);
        Harness.waitFor("one joined", () -> count(GEM_DUST) == dust + 1);
        backToTheWorld();
        talk(JOHNY, "Join items");
        Harness.waitFor("the join screen", () -> GameScreen2.scene == ScreenJoinItem.instance && field(ScreenJoinItem.instance, "yesButton") != amount);
        Harness.tap((MenuButton) field(ScreenJoinItem.instance, "yesButton"));
        enter("" + more, null);
        Harness.tap((MenuButton) field(ScreenJoinItem.instance, "noButton"));
        Harness.waitFor("the amount joined", () -> count(GEM_DUST) == dust + 1 + more);

        backToTheWorld();
        talk(LADY_LUCK, "Collection book");
        Harness.waitFor("the page complete", () -> GameScreen2.overlay instanceof PageBookPanel && (Boolean) field(GameScreen2.overlay, "complete"));
    }

    /**
     * Johny's upgrade takes the piece and the stone put into its ring, at the chance and cost the server names;
     * without the stone it is refused, below the top bar; the super upgrade names its chance and cost.
     */
    @Test
    public void upgradeWithTheStoneInTheRing() throws Exception {
        ScreenUpgrade ring = smith("Upgrade fashion");
        put(ring, "Cloth Shirt"); // +0: 90 %, 100 gold
        Harness.waitFor("the server's chance", () -> ring.maxPoints == 90 && (Integer) field(ScreenUpgrade.class, "successChance") == 90);
        Harness.tap(ring.confirmButton);
        Harness.waitFor("the refusal", () -> banner().equals("You need an Upgrade Stone."));
        Harness.frames(20);
        assertEquals(0, field(GameHud.class, "slideY")); // the banner rides below the top bar
        Harness.screenshot("upgrade-refused");
        int gold = AutoPlayer.gold, stones = count(UPGRADE_STONE);
        put(ring, "Upgrade Stone");
        Harness.tap(ring.confirmButton);
        Harness.waitFor("the stone used", () -> count(UPGRADE_STONE) == stones - 1);
        assertEquals(gold - 100, AutoPlayer.gold);

        backToTheWorld();
        ScreenUpgrade superRing = smith("Super upgrade");
        put(superRing, "Leather Armor"); // +2: 48 %, 1500 gold and 2 rubies
        Harness.waitFor("the server's chance", () -> (Integer) field(ScreenUpgrade.class, "successChance") == 48);
        assertEquals(1500, ScreenUpgrade.valueA);
        assertEquals(2, ScreenUpgrade.valueB);
        Harness.screenshot("super-upgrade");
    }

    /**
     * Johny's Upgrade + (type 20) fills its material slots and result slot itself, and its button raises the piece
     * for two stones, gold and a ruby; his plain upgrade (type 5) plays a second round by its own Auto.
     */
    @Test
    public void upgradePlusThenAutoUpgrade() throws Exception {
        int stones = count(UPGRADE_STONE);
        talk(1, "Shop"); // Mai: four Upgrade Stones
        Harness.waitFor("the shop", () -> GameScreen2.scene instanceof GameState && ((GameState) GameScreen2.scene).activePanel instanceof ShopTab);
        ShopTab shop = (ShopTab) ((GameState) GameScreen2.scene).activePanel;
        while (!((InventoryItem) shop.items.get(shop.selectedIndex)).name.equals("Upgrade Stone")) Harness.key(Harness.DOWN);
        Harness.key(Harness.FIRE);
        choose("Input amount");
        enter("4", null);
        Harness.waitFor("the stones bought", () -> count(UPGRADE_STONE) == stones + 4);

        backToTheWorld();
        ScreenUpgrade plus = smith("Upgrade +");
        Harness.waitFor("the piece, the stones and the result", () -> ScreenUpgrade.slots.length == 3 && ScreenUpgrade.slots[2] != null);
        assertEquals(GameTextResources.confirmTextAlt, plus.confirmButton.text);
        assertEquals("Wooden Sword", ScreenUpgrade.slots[2].name);
        assertEquals(1, ScreenUpgrade.slots[2].level); // the sword +0 made +1
        int gold = AutoPlayer.gold, rubies = GameScreen.hud.skillCount;
        Harness.tap(GameScreen2.rowHeight, Harness.HEIGHT - GameScreen2.footerHeight / 2); // its button: the left soft key
        Harness.waitFor("the sword +1", () -> count(UPGRADE_STONE) == stones + 2 && ScreenUpgrade.slots[2].level == 2);
        assertEquals(gold - 200, AutoPlayer.gold);
        assertEquals(rubies - 1, GameScreen.hud.skillCount);

        backToTheWorld();
        ScreenUpgrade ring = smith("Upgrade");
        put(ring, "Wooden Sword");
        put(ring, "Upgrade Stone");
        Harness.tap(ring.slotPositions[1][0] + 40, ring.slotPositions[1][1] - 15); // Auto
        assertTrue(ScreenUpgrade.autoOn);
        Harness.tap(ring.confirmButton);
        Harness.waitFor("a second round by Auto", () -> count(UPGRADE_STONE) == stones);
        Harness.tap(ring.slotPositions[1][0] + 40, ring.slotPositions[1][1] - 15); // Auto off
        Harness.waitFor("the round played", () -> ring.phase == 0);
        Harness.frames(80);
        assertEquals(stones, count(UPGRADE_STONE));
    }

    /**
     * The Combine screen's Function list opens the screen its entry names; "Upgrade Devil" takes the Devil Fruit and the
     * Explosive put in and raises the fruit's devil level, for gold; a Mosaic Stone is refused there.
     */
    @Test
    public void functionListOpensTheDevilFruitUpgrade() throws Exception {
        Harness.tap(smith("Combine").helpButton); // "Function"
        choose("Upgrade Devil");
        Harness.waitFor("the devil-fruit screen", () -> GameScreen2.scene == CombinePanel.instance3 && CombinePanel.instance3.type == 1);
        CombinePanel screen = CombinePanel.instance3;
        assertEquals("Upgrade Devil", screen.title);
        select(screen, "Mosaic Stone I");
        Harness.waitFor("the stone refused", () -> banner().equals("Only a Devil Fruit and an Explosive go in here."));
        select(screen, "Devil Fruit");
        select(screen, "Explosive");
        Harness.waitFor("the fruit and the explosive in", () -> ScreenUpgrade.slots[1] != null && ScreenUpgrade.slots[1].name.equals("Explosive"));
        assertEquals("Devil Fruit", ScreenUpgrade.slots[0].name);
        int gold = AutoPlayer.gold, explosives = count(EXPLOSIVE);
        Harness.tap(screen.confirmButton);
        Harness.waitFor("an explosive used", () -> count(EXPLOSIVE) == explosives - 1);
        assertEquals(gold - 200, AutoPlayer.gold);
        Harness.waitFor("the fruit's devil level 1", () -> level("Devil Fruit") == 1);
        Harness.screenshot("upgrade-devil");
    }

    /** The one-slot "Upgrade Devil" takes the fruit for gold; its slot then filled, the button reads Combine and joins a second fruit into it. */
    @Test
    public void oneSlotDevilUpgradeThenCombine() throws Exception {
        ScreenUpgrade screen = smith("Upgrade Devil");
        select(screen, "Devil Fruit");
        int level = level("Devil Fruit"), gold = AutoPlayer.gold, fruits = count(DEVIL_FRUIT);
        Harness.tap(screen.confirmButton); // Upgrade
        Harness.waitFor("a devil level for gold", () -> level("Devil Fruit") == level + 1 && AutoPlayer.gold < gold);
        Harness.waitFor("Combine offered", () -> screen.confirmButton.text.equals(GameTextResources.confirmLabelB));
        Harness.tap(screen.confirmButton);
        Harness.waitFor("a second fruit joined", () -> level("Devil Fruit") == level + 2 && count(DEVIL_FRUIT) == fruits - 1);
    }

    /** Johny's Transform passes the upgrade level of the piece put in first to the second, for gold; a piece of another kind is refused. */
    @Test
    public void transformPassesTheLevel() throws Exception {
        ScreenUpgrade screen = smith("Transform");
        put(screen, "Leather Armor"); // +2
        put(screen, "Wooden Sword");
        Harness.tap(screen.confirmButton);
        Harness.waitFor("the refusal", () -> banner().equals("Not two pieces of one kind."));
        int gold = AutoPlayer.gold;
        put(screen, "Cloth Shirt"); // in the sword's place
        Harness.tap(screen.confirmButton);
        Harness.waitFor("the level passed", () -> level("Cloth Shirt") == 2 && level("Leather Armor") == 0);
        assertEquals(gold - 200, AutoPlayer.gold);
        // The screen's animation ends with the message and the new level on slot 1 (the result).
        Harness.waitFor("the result's notice", () -> notice().equals("Cloth Shirt is now +2.") && ScreenUpgrade.slots[1].level == 2);
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        // Back again, for the super upgrade's piece: the next piece put in starts a new pair.
        put(screen, "Cloth Shirt");
        put(screen, "Leather Armor");
        Harness.waitFor("the new pair", () -> ScreenUpgrade.slots[0].name.equals("Cloth Shirt") && ScreenUpgrade.slots[1] != null);
        Harness.tap(screen.confirmButton);
        Harness.waitFor("the level back", () -> level("Leather Armor") == 2 && level("Cloth Shirt") == 0);
    }

    static int level(String name) {
        for (int i = 0; i < AutoPlayer.inventory2.size(); i++) {
            InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
            if (item.name.equals(name)) return item.level;
        }
        return -1;
    }

    @Test
    public void breakLimitFromServerList() throws Exception {
        talk(LADY_LUCK, "Break limits");
        Harness.waitFor("the limits", () -> GameScreen2.scene instanceof MapMenu && AutoPlayer.pendingCount > 0);
        MapMenu limits = (MapMenu) GameScreen2.scene;
        int points = AutoPlayer.pendingCount, max = ((Placement) AutoPlayer.maxLevelAttributes.get(0)).height;
        int rowHeight = (Integer) field(limits, "rowHeight");
        Harness.tap((Integer) field(limits, "left") + 40, (Integer) field(limits, "top") + 2 * rowHeight);
        Harness.waitFor("a limit broken", () -> AutoPlayer.pendingCount == points - 1);
        assertEquals(max + 10, ((Placement) AutoPlayer.maxLevelAttributes.get(0)).height);
    }

    @Test
    public void petFollowsTheHero() throws Exception {
        talk(LADY_LUCK, "Pet");
        Harness.waitFor("the pet", () -> Creature2.findBySpriteId(GameScreen.hud.charId, (byte) 10) != null);
        Creature pet = (Creature) Creature2.findBySpriteId(GameScreen.hud.charId, (byte) 10);
        AutoPlayer hero = GameScreen.hud;
        int x = hero.posX;
        Harness.hold(Harness.RIGHT, 1500);
        Harness.waitFor("the hero gone on", () -> hero.posX > x + 150);
        Harness.waitFor("the pet at his side", () -> Creature2.distanceBetween(pet.posX, pet.posY, hero.posX, hero.posY) < 100);
        Harness.screenshot("pet");
        talk(LADY_LUCK, "Pet"); // it goes home
        Harness.waitFor("the pet gone", () -> GameScreen.players.indexOf(pet) < 0);
    }

    @Test
    public void crewBadgeSpinWithPotions() throws Exception {
        talk(MASTER_KO, "Crew");
        choose("Found a crew (5000 gold)");
        Harness.waitFor("the form", () -> GameScreen2.popup == LoginScreen.serverList && LoginScreen.serverList != null);
        SocialJobsTest.fillIn(LoginScreen.serverList, LoginScreen.serverList.optionFields[0], "Badgers");
        Harness.waitFor("the crew", () -> GameScreen.hud.clan != null);
        backToTheWorld();
        talk(MASTER_KO, "Crew");
        choose("Crew badge spin");
        Harness.waitFor("the badge spin", () -> GameScreen2.scene == ClanBadgeScreen.instance8 && ClanBadgeScreen.instance8 != null);
        ClanBadgeScreen spin = ClanBadgeScreen.instance8;
        assertEquals(3, spin.potionStock.stackCount); // the three Crew Elixirs of the bag
        Harness.tap((MenuButton) field(spin, "firstButton"));
        Harness.waitFor("the count dialog", () -> GameScreen2.popup instanceof PopupDialog);
        enter("2", ((PopupDialog) GameScreen2.popup).leftButton);
        Harness.waitFor("the wheel turning", () -> spin.state == 3);
        Harness.screenshot("badge-spin");
        // Two spins, unless the first gives a badge, which ends the run.
        Harness.waitFor("the run over", () -> !ClanBadgeScreen.potionRunning && spin.state == 0);
        assertTrue(spin.potionStock.stackCount == 1 || spin.potionStock.stackCount == 2 && spin.selectedPotion != null);
        assertEquals(spin.potionStock.stackCount, count(400));
    }

    /** Captain Reed's races on the stage that stands in for the map: keys pressed as shown win, a wrong key wrecks the boat. */
    @Test
    public void keyRaceAndBoatRace() throws Exception {
        int[] keys = {Harness.LEFT, Harness.UP, Harness.RIGHT, Harness.DOWN};
        int start = AutoPlayer.gold;
        talk(CAPTAIN_REED, "Boat race"); // any 10 keys (strokes) in time; its time bar shows before any key race
        Harness.waitFor("the boat race", () -> RedLineStage.open && ServerPacketHandler.dataBlocks != null);
        Harness.screenshot("boat-race");
        for (int k = 0; k < 10; k++) Harness.key(keys[k % 4]);
        Harness.waitFor("the boat race won", () -> !RedLineStage.open && AutoPlayer.gold == start + 200);
        int gold = AutoPlayer.gold;
        talk(CAPTAIN_REED, "Key race");
        Harness.waitFor("the key race", () -> RedLineStage.open && ServerPacketHandler.dataBlocks != null
                && ServerPacketHandler.dataBlocks.length == 5 && GameScreen.hud.itemBag != null);
        Harness.screenshot("key-race");
        for (byte key : (byte[]) field(ServerPacketHandler.class, "keySequence")) Harness.key(keys[key]);
        Harness.waitFor("the race won", () -> !RedLineStage.open && banner().startsWith("You won the race"));
        assertEquals(gold + 200, AutoPlayer.gold);
        assertEquals(null, GameScreen.hud.itemBag);

        talk(CAPTAIN_REED, "Key race");
        Harness.waitFor("the key race", () -> RedLineStage.open && ServerPacketHandler.dataBlocks != null);
        byte first = ((byte[]) field(ServerPacketHandler.class, "keySequence"))[0];
        Harness.key(keys[(first + 1) % 4]);
        Harness.waitFor("the boat wrecked", () -> !RedLineStage.open && banner().startsWith("Your boat hit a rock"));
        assertEquals(gold + 200, AutoPlayer.gold);
    }

    /** A party's leader sails with the members beside him: they cross on his ship (the race's stage, no keys) and land together. */
    @Test
    public void partyCrossesOnItsLeadersShip() throws Exception {
        SecondPlayer mate = new SecondPlayer("demo", "demo", "Mate");
        Harness.frames(40); // Hero stands still
        int x = GameScreen.hud.posX + 40, y = GameScreen.hud.posY + 80; // below Hero, away from the NPCs and the pet
        mate.send(1, (short) x, (short) y);
        Harness.waitFor("Mate on the map", () -> Creature2.findBySpriteId(mate.charId, (byte) 0) != null);
        Harness.frames(100); // his walk there done
        Harness.openMenu(Creature2.findBySpriteId(mate.charId, (byte) 0));
        choose(GameTextResources.inviteToGroupLabel);
        java.io.DataInputStream ask = mate.take(-77).in();
        mate.send(-20, ask.readShort(), ask.readByte(), (byte) 0); // Accept
        Harness.waitFor("a party of two", () -> AutoPlayer.partyList.size() == 2);
        for (int map : new int[] {1, 0}) {
            talk(map == 1 ? CAPTAIN_REED : 6, "Sail to " + (map == 1 ? "Green Field" : "Harbor Town")); // 6: Guard Tom
            Harness.waitFor("the crossing", () -> RedLineStage.open && RedLineStage.running && AutoPlayer.clone != null);
            if (map == 1) Harness.screenshot("party-crossing");
            Harness.waitFor("the landing", () -> !RedLineStage.open && GameMap.mapId == map && GameScreen.mapReady);
            mate.take(80, "");
        }
        mate.send(-16, (byte) 2, (short) mate.charId); // Mate leaves: no party
        Harness.waitFor("no party", () -> AutoPlayer.partyList.size() == 0);
        mate.close();
    }

    /** Mai's market sellers: a seller's row opens his popup (look, name, the gold he asks): Close goes back to the list, Talk shows his card. */
    @Test
    public void marketSellerPopupShowsHisCard() throws Exception {
        SecondPlayer seller = new SecondPlayer("demo", "demo", "Seller");
        seller.send(59, (byte) 4, (short) -1, (byte) 0); // put up: a menu of his bag
        java.io.DataInputStream bag = seller.take(-20).in();
        seller.send(-20, bag.readShort(), bag.readByte(), (byte) 0);
        seller.take(-89);
        talk(1, "Market sellers"); // 1: Mai
        Harness.waitFor("the sellers", () -> GameScreen2.scene == ItemPagePanel.instance && ItemPagePanel.instance.slotType == 1);
        ItemPagePanel list = ItemPagePanel.instance;
        assertEquals(1, list.items.size()); // the one seller
        for (String button : new String[] {"closeButton", "talkButton"}) {
            SocialJobsTest.tapRow(list, 0);
            choose(GameTextResources.selectLabel);
            Harness.waitFor("his popup", () -> GameScreen2.scene instanceof ActionMenu);
            Harness.screenshot("market-seller");
            assertTrue((int) field(GameScreen2.scene, "infoY") > 0); // his look sits in the panel, the second time too
            Harness.tap((MenuButton) field(GameScreen2.scene, button));
            Harness.waitFor("back to the list", () -> GameScreen2.scene == list || button.equals("talkButton"));
        }
        Harness.waitFor("his card", () -> GameScreen2.overlay instanceof UnitInfoPanel);
        seller.close();
    }

    /** The cake commands typed in the chat: ".banhthuong" picks the cake, ".auto2" uses it three times, all Hero has. */
    @Test
    public void cakeCommandUsesTheCakes() throws Exception {
        assertEquals(3, count(CAKE));
        Harness.key('*');
        SocialJobsTest.textBox(".banhthuong");
        Harness.key('*');
        SocialJobsTest.textBox(".auto"); // no count: nothing happens
        Harness.key('*');
        SocialJobsTest.textBox(".auto2");
        Harness.waitFor("every cake used", () -> count(CAKE) == 0);
        assertEquals("Cake used.", banner());
    }

    /** What the games refuse: a second bid on one's own highest bid, bets out of range or gold. */
    @Test
    public void refusals() throws Exception {
        talk(LADY_LUCK, "Auction");
        Harness.waitFor("the auction list", () -> GameScreen2.scene == AuctionPanel.instance && AuctionPanel.instance != null);
        AuctionPanel panel = AuctionPanel.instance;
        ChatNotice lot = (ChatNotice) panel.items.get(0);
        Harness.tap(button(panel, "bidButtons", 0));
        Harness.waitFor("the hero's bid", () -> lot.style == 1);
        int gold = AutoPlayer.gold;
        Harness.tap(button(panel, "bidButtons", 0));
        Harness.waitFor("the refusal", () -> notice().contains("You hold the highest bid"));
        assertEquals(gold, AutoPlayer.gold);

        backToTheWorld();
        talk(LADY_LUCK, "Dice: over / under");
        Harness.waitFor("the dice table", () -> GameScreen2.scene == DiceBetPanel.instance2);
        DiceBetPanel table = DiceBetPanel.instance2;
        Harness.tap((MenuButton) field(table, "taiButton"));
        choose("Bet Under");
        enter("2500", (MenuButton) field(table, "xiuAmountInput")); // whole thousands only
        Harness.waitFor("the amount refused", () -> notice().contains("divisible by"));
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        Harness.tap((MenuButton) field(table, "xiuButton"));
        choose("Quick bet Over");
        choose("Quick bet Over 1M");
        Harness.waitFor("the bet refused", () -> banner().equals("Not enough gold."));
        assertEquals(gold, AutoPlayer.gold);
    }
}
