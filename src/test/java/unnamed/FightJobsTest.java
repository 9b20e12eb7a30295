package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The hero's own jobs, from the program's start: NPC talk and server menus, quests, skills and
 * points, fights, auto-play, picking up, PK, duels and the arena. The methods run in
 * name order and go on from each other's state (the town first, then the field).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightJobsTest {
    static AutoPlayer hero;
    static SecondPlayer rival;

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        Harness.enterWorld();
        hero = GameScreen.hud;
        Harness.frames(25);
        if (GameScreen2.overlay instanceof MsgDialog) {
            button(GameTextResources.cancelLabel); // the new player's tutorial: declined
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        if (rival != null) rival.close();
        Harness.stop();
    }

    /** Rival, a second player (a bare protocol client), answers a menu (37, -20) or question (-77) with a row. */
    static void rivalChooses(SecondPlayer.Frame menu, String row) throws Exception {
        java.io.DataInputStream in = menu.in();
        short action = in.readShort();
        byte arg = menu.type == 37 ? 0 : in.readByte();
        in.readUTF();
        int n = menu.type == -77 ? 2 : in.readByte();
        for (int i = 0; i < n; i++) {
            if (in.readUTF().equals(row)) {
                rival.send(-20, action, arg, (byte) i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** The creature on the map whose name starts with name. */
    static Creature2 find(String name) {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (c != hero && c.name != null && c.name.startsWith(name) && c.state != 4) return c;
        }
        return null;
    }

    /** Taps the map at world point x, y. */
    static void tapWorld(int x, int y) throws Exception {
        Harness.tap(x - GameScreen3.sharedTimer.posX, y - GameScreen3.sharedTimer.posY);
    }

    /** Walks (taps on the ground, one screen at a time) to dx px beside c, then taps c (its row when a list comes). */
    static void walkTo(Creature2 c, int dx) throws Exception {
        for (int i = 0; i < 8 && Creature2.distanceBetween(hero.posX, hero.posY, c.posX + dx, c.posY + 10) >= 30; i++) {
            SpringPosition camera = GameScreen3.sharedTimer;
            Harness.tap(Math.max(30, Math.min(Harness.WIDTH - 30, c.posX + dx - camera.posX)),
                    Math.max(60, Math.min(Harness.HEIGHT - 60, c.posY + 10 - camera.posY)));
            Harness.frames(10);
            Harness.waitFor("the hero to stop", () -> hero.path == null);
        }
        Harness.waitFor("the hero still", () -> hero.state != 1); // his last steps, then the camera's (a spring) move the tap
        SpringPosition camera = GameScreen3.sharedTimer;
        for (int k = 0, x = -1, y = -1; k < 30 && (x != camera.posX || y != camera.posY); k++) {
            x = camera.posX;
            y = camera.posY;
            Harness.frames(3);
        }
        tapWorld(c.posX, c.posY - c.bodyHeight / 2);
        Harness.frames(10); // with others near c, the list at the right edge names them: c's row
        int row = GameHud.nearbyList.indexOf(c);
        if (GameHud.listTimer > 0 && GameHud.nearbyList.size() > 1 && row >= 0 && GameScreen.targetPlayer != c) Harness.tap(Harness.WIDTH - 35, 60 + (GameScreen2.lineHeight + 8) * row + 5);
    }

    /** Taps the row of the open menu whose text starts with label (again if a busy frame lost the tap); a row scrolled out of sight is reached with keys. */
    static void choose(String label) throws Exception {
        Menu menu = GameScreen2.customScene;
        Harness.waitFor("a row " + label, () -> menu.visible && row(label) >= 0);
        ObjectList rows = menu.menuItems;
        for (int i = 0; i < 3 && menu.visible && menu.menuItems == rows; i++) {
            Harness.frames(10);
            int y = menu.menuY + row(label) * menu.rowHeight + menu.rowHeight / 2 - menu.scrollPos;
            if (y < menu.menuY + menu.menuHeight) {
                Harness.tap(menu.menuX + menu.menuWidth / 2, y);
            } else {
                while (menu.selectedIndex < row(label)) Harness.key(Harness.DOWN);
                Harness.key(Harness.FIRE);
            }
        }
    }

    static int row(String label) {
        ObjectList rows = GameScreen2.customScene.menuItems;
        for (int i = 0; i < rows.size(); i++) {
            if (((MenuButton) rows.get(i)).text.startsWith(label)) return i;
        }
        return -1;
    }

    /** Taps the button so labelled of the open dialog (or of the menu's text panel), again while it stays unanswered. */
    static void button(String label) throws Exception {
        Harness.waitFor("a button " + label, () -> find(buttons(), label) != null);
        MenuButton b;
        for (int i = 0; i < 3 && (b = find(buttons(), label)) != null && !closing(); i++) {
            Harness.frames(10);
            Harness.tap(b);
            for (int k = 0; k < 20 && find(buttons(), label) == b && !closing(); k++) Harness.frames(5);
        }
    }

    static boolean closing() {
        return GameScreen2.overlay instanceof MsgDialog && ((MsgDialog) GameScreen2.overlay).closing;
    }

    /** Taps a HUD button until the menu or screen it opens shows. */
    static void hud(int i) throws Exception {
        for (int k = 0; k < 3 && !GameScreen2.customScene.visible && GameScreen2.scene == GameScreen2.mainView; k++) {
            Harness.tap(GameHud.buttonPositions[i][0] + 8, GameHud.buttonPositions[i][1] + 8);
            Harness.frames(20);
        }
    }

    static ObjectList buttons() {
        return GameScreen2.overlay instanceof MsgDialog ? ((MsgDialog) GameScreen2.overlay).items
                : GameScreen2.customScene.visible ? GameScreen2.customScene.menuItems : new ObjectList();
    }

    static MenuButton find(ObjectList buttons, String label) {
        for (int i = 0; i < buttons.size(); i++) {
            if (((MenuButton) buttons.get(i)).text.startsWith(label)) return (MenuButton) buttons.get(i);
        }
        return null;
    }

    /** The open dialog's text. */
    static String dialog() {
        return GameScreen2.overlay == null || GameScreen2.overlay.options == null ? ""
                : String.join(" ", GameScreen2.overlay.options);
    }

    /** Taps Next (a tap while a line still runs shows it whole) until the condition holds. */
    static void talkUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 12 && !done.getAsBoolean(); i++) {
            if (find(buttons(), GameTextResources.labelNext) != null) Harness.tap(find(buttons(), GameTextResources.labelNext));
            Harness.frames(20);
        }
        Harness.waitFor("the talk's end", done);
    }

    /** A private field of a screen (what the screen shows, which no accessor gives). */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static QuestStage quest(int id) {
        return QuestStage.findById((short) id);
    }

    @Test
    public void a_talkToAnNpc() throws Exception {
        walkTo(find("Mai"), -30); // a tap on Mai: her server menu
        choose("Talk");
        Harness.waitFor("Mai's words", () -> dialog().contains("Fresh goods"));
        Harness.screenshot("fight-talk");
        button(GameTextResources.okLabel);
        Harness.waitFor("the words closed", () -> GameScreen2.overlay == null);
    }

    @Test
    public void aa_learnASkillFromGap() throws Exception {
        assertEquals(-1, skill("Power Slash").count); // its row: "Talk to Gap to learn skill"
        walkTo(find("Gap"), 30); // a tap on Gap: his server menu
        choose("Learn a skill");
        Harness.waitFor("Power Slash learned", () -> skill("Power Slash").count == 1);
        toBar(3, 5); // its row of the Skill tab, on key 5
        walkTo(find("Captain Reed"), -40);
        button("Harbor master");
        choose("Sail to Green Field");
        Harness.waitFor("Green Field", () -> GameScreen2.currentMap.currentId == 1 && GameScreen.mapReady && nearestMonster() != null);
        Creature2 boar = nearestMonster();
        walkTo(boar, -50);
        Harness.waitFor("the boar targeted", () -> GameScreen.targetPlayer == boar);
        Harness.tap(GameHud.slotPositions[4][0], GameHud.slotPositions[4][1]); // Power Slash
        Harness.waitFor("the boar hurt by it", () -> boar.direction < boar.loseCount && !CacheEntry.get(skill("Power Slash").grade).isIdle());
        Harness.screenshot("fight-power-slash");
        Harness.waitFor("the bot the skill began to finish the boar", () -> boar.state == 4);
        toBar(0, 5); // Punch on key 5 again: the bot later spends no mana on Power Slash
        walkTo(find("Guard Tom"), -40);
        button("Field guard");
        choose("Sail to Harbor Town");
        Harness.waitFor("Harbor Town", () -> GameScreen2.currentMap.currentId == 0 && GameScreen.mapReady);
        assertEquals(skill("Punch").itemCode, AutoPlayer.skillBar[AutoPlayer.skillSet][4].unit.skillId);
    }

    @Test
    public void b_acceptAQuest() throws Exception {
        assertEquals(0, quest(1).state);
        walkTo(find("Captain Reed"), -40); // his name plate: talk, or the quest details
        button("Details");
        choose("Boar Trouble");
        talkUntil(() -> quest(1).state == 1); // three lines, the last one accepts
        Harness.frames(10);
        assertNull(GameScreen2.overlay); // the "please wait" is gone
        Harness.screenshot("fight-quest-taken");
    }

    /** Opens a tab of the main menu through the HUD's menu button and the world menu. */
    static MenuPanel openTab(String row) throws Exception {
        hud(3);
        choose(row);
        Harness.waitFor("the " + row + " tab", () -> GameScreen2.scene instanceof GameState);
        Harness.frames(10);
        return ((GameState) GameScreen2.scene).activePanel;
    }

    static void closeTab() throws Exception {
        Harness.waitFor("no dialog", () -> GameScreen2.overlay == null);
        for (int i = 0; i < 3 && GameScreen2.scene != GameScreen2.mainView; i++) {
            Harness.tap(Harness.WIDTH - 20, Harness.HEIGHT - 8); // Back
            Harness.frames(10);
        }
        Harness.waitFor("the world", () -> GameScreen2.scene == GameScreen2.mainView);
    }

    static GiftInfo skill(String name) {
        for (int i = 0; i < AutoPlayer.skillList.size(); i++) {
            if (((GiftInfo) AutoPlayer.skillList.get(i)).name.equals(name)) return (GiftInfo) AutoPlayer.skillList.get(i);
        }
        return null;
    }

    @Test
    public void c_skillPointsAndBars() throws Exception {
        assertNull(AutoPlayer.skillBar[AutoPlayer.skillSet][0].unit); // a hero's bars start empty
        SkillPanel panel = (SkillPanel) openTab("Skill"); // Punch, the first row, is selected
        assertEquals(1, AutoPlayer.stackCount);
        Harness.tap(panel.extraButton); // add a point: asked, then sent
        button(GameTextResources.confirmLabel);
        Harness.waitFor("Punch at level 2", () -> skill("Punch").count == 2 && AutoPlayer.stackCount == 0);
        Harness.tap(panel.extraButton); // no point left: nothing is asked or sent
        Harness.frames(25);
        assertNull(GameScreen2.overlay);
        assertEquals(2, skill("Punch").count);
        Harness.tap(SkillPanel.menu); // put Punch on the first slot of the bar
        choose(GameTextResources.countLabel + " 1");
        Harness.waitFor("Punch on the bar", () -> AutoPlayer.skillBar[AutoPlayer.skillSet][0].unit != null);
        assertEquals(skill("Punch").itemCode, AutoPlayer.skillBar[AutoPlayer.skillSet][0].unit.skillId);
        Harness.screenshot("fight-skills");
        closeTab();
    }

    @Test
    public void d_potentialPoints() throws Exception {
        hud(0); // the status button
        Harness.waitFor("the information tab", () -> GameScreen2.scene instanceof GameState
                && ((GameState) GameScreen2.scene).activePanel instanceof ShopPanel);
        ShopPanel panel = (ShopPanel) ((GameState) GameScreen2.scene).activePanel;
        Harness.frames(10);
        Harness.tap(MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - 30, MenuPanel.panelY + 12); // to the points page
        Harness.frames(30);
        assertEquals(5, AutoPlayer.coins);
        int strength = AutoPlayer.shopItems[0].level;
        Harness.tap(panel.iconX + panel.innerWidth / 2, panel.iconY + panel.padding + GameScreen2.lineHeight); // the points line above the rows
        Harness.frames(10);
        assertNull("a tap above the rows opens no row's menu", find(buttons(), "+5"));
        Harness.tap(panel.iconX + panel.innerWidth / 2, panel.iconY + panel.padding + GameScreen2.lineHeight * 2); // Strength
        button("+5");
        Harness.waitFor("5 points more strength", () -> AutoPlayer.shopItems[0].level == strength + 5 && AutoPlayer.coins == 0);
        Harness.tap(panel.middleButton); // no point left: a notice, nothing sent
        Harness.waitFor("the notice", () -> dialog().contains(GameTextResources.notEnoughCoins));
        Harness.screenshot("fight-points");
        button(GameTextResources.okLabel);
        assertEquals(strength + 5, AutoPlayer.shopItems[0].level);
        closeTab();
    }

    static Creature2 nearestMonster() {
        Creature2 best = null;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (c.ageByte == 1 && c.state != 4 && (best == null || Creature2.distanceBetween(c.posX, c.posY, hero.posX, hero.posY)
                    < Creature2.distanceBetween(best.posX, best.posY, hero.posX, hero.posY))) best = c;
        }
        return best;
    }

    @Test
    public void e_fightAMonster() throws Exception {
        walkTo(find("Captain Reed"), -40);
        button("Harbor master"); // the plate's talk row: his server menu
        choose("Sail to Green Field");
        Harness.waitFor("Green Field", () -> GameScreen2.currentMap.currentId == 1 && GameScreen.mapReady
                && GameScreen.players.indexOf(hero) >= 0 && nearestMonster() != null);
        Harness.frames(25);
        Creature2 boar = nearestMonster();
        long exp = hero.effectTime;
        int progress = hero.chainValue; // the HUD's "5 + 5,0%"
        walkTo(boar, -50); // a tap on the boar targets it
        Harness.waitFor("the boar targeted", () -> GameScreen.targetPlayer == boar);
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]); // Punch, then on until it falls
        Harness.waitFor("the boar hurt", () -> boar.direction < boar.loseCount);
        Harness.screenshot("fight-hit");
        Harness.waitFor("the boar down", () -> boar.state == 4 && hero.effectTime == exp + 25);
        assertEquals(progress + 50, hero.chainValue); // 25 of the 500 the level takes
        Harness.waitFor("the quest counts it", () -> ((ItemSlot) quest(1).vecType.get(0)).value >= 1);
    }

    /** Opens the world menu's settings list and picks a row. */
    static void setting(String row) throws Exception {
        hud(3);
        choose("Setting");
        choose(row);
    }

    /** Sets the auto-play mode (0 all skills, its buff off; 2 off: a tap on the mode row moves to the next) and confirms; gives the mode it opened on. */
    static int autoOptions(int mode) throws Exception {
        setting("Auto");
        Harness.waitFor("the options", () -> GameScreen2.overlay instanceof OptionsPanel);
        OptionsPanel options = (OptionsPanel) GameScreen2.overlay;
        Harness.frames(20);
        int opened = (Integer) field(options, "modeIndex");
        for (int i = 0; i < 6 && (Integer) field(options, "modeIndex") != mode; i++) {
            Harness.tap(options.width + 60, options.height + 43);
        }
        if (mode == 0) { // the one buff, First Aid, off: the bot spends no mana (the skill test needs it)
            Harness.tap(options.width + 29 + (Integer) field(options, "skillLabelWidth"), options.height + 69);
        }
        button(GameTextResources.confirmLabel);
        Harness.waitFor("the options closed", () -> GameScreen2.overlay == null);
        return opened;
    }

    @Test
    public void f_autoPlay() throws Exception {
        autoOptions(2); // off: the bot the skill began stops
        assertEquals(-1, AutoPlayer.autoMode);
        int x = hero.posX, y = hero.posY;
        Harness.frames(100);
        assertTrue(hero.posX == x && hero.posY == y && hero.state != 2);
        assertEquals(2, autoOptions(0)); // it opens on the mode chosen; all skills: a skill starts the bot
        int gold = AutoPlayer.gold;
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
        assertEquals(1, AutoPlayer.autoMode);
        assertEquals(0, AutoPlayer.autoBuff);
        long timeout = Harness.timeoutMs;
        Harness.timeoutMs = 120000;
        try {
            Harness.waitFor("the bot to finish the quest", () -> quest(1).state == 2); // four boars more
        } finally {
            Harness.timeoutMs = timeout;
        }
        assertTrue("gold picked up on the way", AutoPlayer.gold > gold);
        Harness.screenshot("fight-auto");
    }

    @Test
    public void g_pickUpAnItem() throws Exception {
        autoOptions(2); // the bot off
        setting("auto collect"); // gold is left on the ground
        Harness.waitFor("the pick-up settings", () -> GameScreen2.overlay instanceof AutoSpellPanel);
        AutoSpellPanel loot = (AutoSpellPanel) GameScreen2.overlay;
        Harness.frames(20);
        Harness.tap(loot.width + 85 + 26, loot.height + 43 + 2 * 28 + 6); // Gold: don't collect
        assertEquals(1, AutoSpellPanel.selections[2]);
        button(GameTextResources.autoSpellLabel);
        Harness.waitFor("the settings closed", () -> GameScreen2.overlay == null);
        Creature2 boar = nearestMonster();
        walkTo(boar, -50);
        Harness.waitFor("the boar targeted", () -> GameScreen.targetPlayer == boar);
        for (int i = 0; i < 10 && boar.state != 4; i++) { // a punch at a time: the bot is off
            Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
            Harness.frames(50);
        }
        Harness.waitFor("the boar's gold", () -> boar.state == 4 && gold() != null);
        Creature2 coins = gold();
        int before = AutoPlayer.gold;
        Harness.frames(50);
        assertEquals(before, AutoPlayer.gold); // not picked by itself
        walkTo(coins, -30);
        Harness.frames(30);
        Harness.waitFor("the gold picked up", () -> AutoPlayer.gold > before && GameScreen.players.indexOf(coins) < 0);
    }

    /** The gold on the ground. */
    static Creature2 gold() {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (c.ageByte == 4) return c;
        }
        return null;
    }

    @Test
    public void h_handInAQuest() throws Exception {
        int gold = AutoPlayer.gold;
        assertEquals("Guard Tom", quest(1).label); // "Return quest: Guard Tom"
        walkTo(find("Guard Tom"), -40);
        button("Details"); // the done quest: its hand-in talk
        talkUntil(() -> quest(1) == null);
        Harness.waitFor("the reward and the next quest", () -> AutoPlayer.gold >= gold + 300 && quest(2) != null);
        assertEquals(0, quest(2).state);
        Harness.frames(10);
        assertNull(GameScreen2.overlay);
    }

    @Test
    public void ha_targetKey() throws Exception {
        tapWorld(228, 300); // within reach of Guard Tom and two boars
        Harness.frames(10);
        Harness.waitFor("the hero to stop", () -> hero.path == null && GameScreen.targetPlayer != null);
        java.util.Set<Creature2> seen = new java.util.HashSet<>();
        for (int i = 0; i < 8; i++) { // key 0 (each press on a field also swaps the skill bar)
            Creature2 before = GameScreen.targetPlayer;
            Harness.key('0');
            Harness.waitFor("the next target", () -> GameScreen.targetPlayer != before);
            seen.add(GameScreen.targetPlayer);
            Harness.frames(10);
        }
        assertTrue(seen.contains(find("Guard Tom")));
        assertTrue(seen.stream().filter(c -> c.ageByte == 1).count() >= 2);
        Harness.waitFor("the first skill bar", () -> AutoPlayer.skillSet == 0);
    }

    @Test
    public void i_pkMode() throws Exception {
        rival = new SecondPlayer("demo", "demo", "Rival"); // comes to the field in PK mode
        rival.send(-13, (short) 2);
        rivalChooses(rival.take(37), "Sail to Green Field");
        rival.take(-72);
        rival.send(6, (byte) 1);
        Harness.waitFor("Rival in the field", () -> find("Rival") != null);
        Creature2 other = find("Rival");
        assertTrue(!GameScreen.pkMode);
        setting(GameTextResources.pkLabel);
        Harness.waitFor("PK mode on", () -> GameScreen.pkMode);
        walkTo(other, 40);
        Harness.waitFor("Rival targeted", () -> GameScreen.targetPlayer == other);
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
        rival.take(27, "");
        Harness.waitFor("Rival hurt", () -> other.direction < other.loseCount);
        setting(GameTextResources.turnOffPkModeLabel);
        Harness.waitFor("PK mode off", () -> !GameScreen.pkMode);
        setting(GameTextResources.wearFlagLabel);
        Harness.waitFor("the flag worn", () -> hero.badge == 2);
        setting(GameTextResources.removeFlagLabel);
        Harness.waitFor("the flag taken off", () -> hero.badge == -1);
    }

    /** Rival comes up to the hero (c->s 1), who targets him. */
    static Creature2 rivalComesUp() throws Exception {
        int x = hero.posX + 60, y = hero.posY;
        rival.send(1, (short) x, (short) y);
        Harness.waitFor("Rival near", () -> find("Rival") != null && Math.abs(find("Rival").posX - x) + Math.abs(find("Rival").posY - y) < 16);
        Creature2 other = find("Rival");
        walkTo(other, 40);
        Harness.waitFor("Rival targeted", () -> GameScreen.targetPlayer == other);
        return other;
    }

    @Test
    public void ib_struckAgainAfterAPkFall() throws Exception {
        setting(GameTextResources.pkLabel);
        Harness.waitFor("PK mode on", () -> GameScreen.pkMode);
        Creature2 other = rivalComesUp();
        for (int i = 0; i < 20 && other.state != 4; i++) { // the hero hits until Rival falls
            Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
            Harness.frames(50);
        }
        Harness.waitFor("Rival down", () -> other.state == 4);
        rival.send(47); // Rival revives at the field's entry: up again on the hero's screen
        Creature2 again = rivalComesUp();
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
        Harness.waitFor("Rival hurt again", () -> again.direction < again.loseCount);
        setting(GameTextResources.turnOffPkModeLabel);
        Harness.waitFor("PK mode off", () -> !GameScreen.pkMode);
    }

    /** Puts the skill of that row of the Skill tab on the bar's slot key (1 to 6). */
    static void toBar(int row, int key) throws Exception {
        SkillPanel panel = (SkillPanel) openTab("Skill");
        Harness.tap(panel.iconX + panel.innerWidth / 2, panel.iconY + (row + 1) * panel.originX + panel.originX / 2);
        Harness.waitFor("the row chosen", () -> panel.state == row);
        Harness.tap(SkillPanel.menu);
        choose(GameTextResources.countLabel + " " + key);
        Harness.waitFor("the skill on the bar", () -> AutoPlayer.skillBar[AutoPlayer.skillSet][key - 1].unit != null);
        closeTab();
    }

    /** Taps the bar's slot once the hero is still, and waits until Rival sees (27) a strike of the hero with that skill. */
    static void strike(int slot, String skill) throws Exception {
        Harness.frames(50);
        rival.forget();
        Harness.tap(GameHud.slotPositions[slot][0], GameHud.slotPositions[slot][1]);
        for (long end = System.currentTimeMillis() + Harness.timeoutMs; System.currentTimeMillis() < end;) {
            java.io.DataInputStream in = rival.take(27).in();
            in.readByte();
            boolean heros = in.readShort() == hero.charId;
            in.readInt(); // x, y
            if (heros && in.readShort() == skill(skill).itemCode) return;
        }
        throw new AssertionError("no strike with " + skill);
    }

    @Test
    public void ia_twoSkillsAndFirstAid() throws Exception {
        toBar(1, 2); // Whirlwind
        toBar(2, 4); // First Aid
        Creature2 boar = nearestMonster();
        walkTo(boar, -120);
        Harness.waitFor("the boar targeted", () -> GameScreen.targetPlayer == boar);
        strike(1, "Whirlwind"); // out of reach, the bot off: one tap walks up and strikes
        strike(0, "Punch");
        Harness.waitFor("the boar hits back", () -> hero.direction < hero.loseCount);
        for (int i = 0; i < 10 && boar.state != 4; i++) { // down: First Aid has no foe to go through
            Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
            Harness.frames(50);
        }
        Harness.waitFor("the boar down", () -> boar.state == 4);
        int hp = hero.direction;
        Harness.waitFor("the last punch played", () -> hero.state != 2); // a tap during a strike is not taken
        Harness.tap(GameHud.slotPositions[3][0], GameHud.slotPositions[3][1]);
        Harness.waitFor("First Aid heals", () -> hero.direction > hp);
        Harness.screenshot("fight-first-aid");
    }

    @Test
    public void j_duelDeathAndRevive() throws Exception {
        int gold = AutoPlayer.gold;
        Harness.openMenu(find("Rival")); // the hero challenges Rival with a bet
        choose(GameTextResources.challengeLabel);
        choose("100 gold");
        rivalChooses(rival.take(-77, "duel"), "Accept");
        Harness.waitFor("the duel", () -> GameHud.timerPvp.title.startsWith("Duel"));
        Harness.screenshot("fight-duel");
        setting(GameTextResources.autoHealLabel);
        Harness.waitFor("the auto heal settings", () -> GameScreen2.overlay instanceof SettingsPanel);
        SettingsPanel heal = (SettingsPanel) GameScreen2.overlay;
        Harness.frames(20);
        Harness.tap(heal.width + 30 + 99, heal.height + 45); // the hp bar's end: a potion at 90 %
        button(GameTextResources.backLabel);
        int potions = potions(), hits = 0;
        for (; hits < 20 && hero.direction * 10 > hero.loseCount * 9; hits++) {
            rival.send(20, (short) 0, (byte) 0, (byte) 1, (short) hero.charId);
            Harness.frames(15);
        }
        Harness.waitFor("a potion drunk at 90 %", () -> potions() < potions);
        int rivalHits = hits;
        Harness.waitFor("Rival's hits in the score", () -> GameHud.timerPvp.scoreRight == rivalHits && GameHud.timerPvp.scoreLeft == 0);
        Harness.screenshot("fight-duel-score");
        for (int i = 0; i < 200 && hero.state != 4; i++) { // Rival hits until the hero falls (he drinks potions)
            rival.send(20, (short) 0, (byte) 0, (byte) 1, (short) hero.charId);
            Harness.frames(2);
        }
        Harness.waitFor("the hero down", () -> hero.state == 4 && GameScreen2.mainView.middleButton == GameScreen2.mainView.cmdRevive);
        Harness.waitFor("the duel over", () -> GameHud.timerPvp.title.length() == 0);
        Harness.waitFor("the bet paid", () -> AutoPlayer.gold == gold - 100);
        Harness.screenshot("fight-dead");
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]); // a dead hero casts nothing
        Harness.frames(20);
        assertEquals(4, hero.state);
        Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT - 8); // Revive
        Harness.waitFor("the hero back", () -> hero.state != 4 && hero.direction == hero.loseCount);
    }

    /** The red potions in the bag. */
    static int potions() {
        int n = 0;
        for (int i = 0; i < AutoPlayer.inventory2.size(); i++) {
            InventoryItem item = (InventoryItem) AutoPlayer.inventory2.get(i);
            if (item.category == 4 && item.tier == 1) n += item.stackCount;
        }
        return n;
    }

    /** The arena panel's button so labelled. */
    static MenuButton arenaButton(String label) {
        return find((ObjectList) field(TimedActionPanel.instance, "buttons"), label);
    }

    @Test
    public void k_arena() throws Exception {
        autoOptions(0); // all skills: the hero's strikes in the arena start auto-battle
        rival.send(47); // Rival gets up and both go back to town
        rival.send(-13, (short) 6);
        rivalChooses(rival.take(37), "Sail to Harbor Town");
        walkTo(find("Guard Tom"), -40);
        button("Field guard");
        choose("Sail to Harbor Town");
        Harness.waitFor("Harbor Town", () -> GameScreen2.currentMap.currentId == 0 && GameScreen.mapReady
                && GameScreen.players.indexOf(hero) >= 0);
        Harness.frames(25);
        walkTo(find("Master Ko"), -40);
        choose("Arena");
        Harness.waitFor("the arena panel", () -> GameScreen2.scene == TimedActionPanel.instance);
        Harness.tap(arenaButton(GameTextResources.confirmLabel)); // look for an opponent
        Harness.waitFor("the search", () -> arenaButton(GameTextResources.rightLabel) != null);
        rival.send(82, (byte) 1); // Rival looks too: they are paired
        Harness.waitFor("30 s to be ready", () -> arenaButton(GameTextResources.leftLabel) != null);
        Harness.tap(arenaButton(GameTextResources.leftLabel)); // ready
        Harness.waitFor("waiting for Rival", () -> TimedActionPanel.instance.leftChosen && !TimedActionPanel.instance.rightChosen);
        rival.send(82, (byte) 4);
        Harness.waitFor("the arena duel", () -> GameScreen2.scene == GameScreen2.mainView && GameHud.timerPvp.title.startsWith("Duel"));
        Creature2 other = find("Rival");
        int x = hero.posX - 60, y = hero.posY;
        rival.send(1, (short) x, (short) y); // Rival comes up to the hero
        Harness.waitFor("Rival near", () -> Math.abs(other.posX - x) + Math.abs(other.posY - y) < 8);
        walkTo(other, 40);
        Harness.waitFor("Rival targeted", () -> GameScreen.targetPlayer == other);
        for (int i = 0; i < 20 && GameHud.timerPvp.title.length() > 0; i++) { // the hero hits back until Rival falls
            Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]);
            Harness.frames(50);
        }
        Harness.waitFor("the duel won", () -> GameHud.timerPvp.title.length() == 0 && other.direction == 0);
        Harness.waitFor("back in Harbor Town", () -> GameScreen2.currentMap.currentId == 0 && GameScreen.mapReady
                && GameScreen.players.indexOf(hero) >= 0);
        int townX = hero.posX, townY = hero.posY;
        Harness.frames(150); // auto-battle, which the strikes began, has no home on this map
        assertTrue(hero.posX == townX && hero.posY == townY);
    }

    @Test
    public void m_firstAidOnceWhileWalking() throws Exception {
        rival.send(47); // Rival gets up and waits in the field, where he sees the hero's heals (-79)
        rival.send(-13, (short) 2);
        rivalChooses(rival.take(37), "Sail to Green Field");
        walkTo(find("Captain Reed"), -40);
        button("Harbor master");
        choose("Sail to Green Field");
        Harness.waitFor("Green Field", () -> GameScreen2.currentMap.currentId == 1 && GameScreen.mapReady
                && GameScreen.players.indexOf(hero) >= 0 && find("Rival") != null);
        autoOptions(0);
        Creature2 boar = nearestMonster();
        walkTo(boar, -50);
        Harness.waitFor("the boar targeted", () -> GameScreen.targetPlayer == boar && hero.state != 2); // a tap during a strike is not taken
        Harness.tap(GameHud.slotPositions[0][0], GameHud.slotPositions[0][1]); // Punch: auto battle on
        Harness.waitFor("auto battle on", () -> AutoPlayer.autoMode == 1);
        tapWorld(hero.posX + 200, hero.posY); // the hero walks off
        Harness.waitFor("the hero walking", () -> hero.path != null && hero.state != 2);
        rival.forget();
        Harness.tap(GameHud.slotPositions[3][0], GameHud.slotPositions[3][1]); // First Aid, once
        java.io.DataInputStream heal = rival.take(-79).in();
        heal.readByte();
        assertEquals(hero.charId, heal.readShort());
        Harness.frames(50);
        long timeout = Harness.timeoutMs;
        Harness.timeoutMs = 1;
        try {
            rival.take(-79);
            throw new IllegalStateException("First Aid cast again");
        } catch (AssertionError none) { // no second heal
        } finally {
            Harness.timeoutMs = timeout;
        }
    }

    @Test
    public void n_autoRepeatQuest() throws Exception {
        int gold = AutoPlayer.gold;
        setting(GameTextResources.confirmTitle); // Auto NV Lặp: on, in the field of Super Boss's repeat quest
        button(GameTextResources.vietnameseMessage6);
        long timeout = Harness.timeoutMs;
        Harness.timeoutMs = 120000;
        try { // the bot takes the quest, kills three boars (the fire button's Punch) and hands it in
            Harness.waitFor("the boars killed", () -> quest(3).state == 2);
            Harness.waitFor("the reward, the quest open again", () -> quest(3).state == 0 && AutoPlayer.gold >= gold + 100);
        } finally {
            Harness.timeoutMs = timeout;
        }
        setting(GameTextResources.confirmTitle); // its question open starts the next round
        Harness.waitFor("the quest taken again", () -> quest(3).state == 1);
        setting(GameTextResources.confirmTitle);
        button(GameTextResources.cancelLabel);
        Harness.waitFor("the bot off", () -> !GameScreen.arenaEnabled && dialog().replace(" ", "").equals(GameTextResources.vietnameseMessage7.replace(" ", "")));
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        setting(GameTextResources.confirmTitle); // on again; a Town Scroll from the bag ends it, with the map change's notice
        button(GameTextResources.vietnameseMessage6);
        ItemJobsTest.options(ItemJobsTest.openBag(), "Town Scroll");
        choose("Takes you back");
        Harness.waitFor("the bot off in town", () -> !GameScreen.arenaEnabled && GameScreen2.currentMap.currentId == 0
                && dialog().replace(" ", "").equals(GameTextResources.vietnameseMessage9.replace(" ", "")));
    }
}
