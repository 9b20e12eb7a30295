package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.silvershield.onepiece.GameMidlet;

/**
 * The jobs between players, from the program's start: chat, whispers and chat commands, the event
 * list, friends and the spam filter, party, crew, master and disciple, trade, player info and
 * ranking. Hero (account test) plays in the game; Mate, a second player, logs in beside him
 * through a bare protocol client (SecondPlayer) and answers as another user would.
 */
public class SocialJobsTest {
    static SecondPlayer mate;

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        Harness.enterWorld();
        Harness.frames(25);
        if (GameScreen2.overlay instanceof MsgDialog && dialogButton(GameTextResources.cancelLabel) != null) {
            button(GameTextResources.cancelLabel); // the new player's tutorial: skipped
        }
        mate = new SecondPlayer("demo", "demo", "Mate");
        Harness.waitFor("Mate on the map", () -> find("Mate") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        mate.close();
        Harness.stop();
    }

    static Creature2 find(String name) {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if (c.ageByte == 0 && c != GameScreen.hud && name.equals(c.name)) return c;
        }
        return null;
    }

    /** Answers the device's text box (a touch phone's text input) with text and its OK command. */
    static void textBox(String text) throws Exception {
        Display display = Display.getDisplay(GameMidlet.instance);
        Harness.waitFor("the text box", () -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(box)) {
            if (((Command) c).getLabel().equals("OK")) {
                ((CommandListener) listener.invoke(box)).commandAction((Command) c, box);
            }
        }
        Harness.frames(3);
    }

    /** Types text into the text box of the chat screen's open tab. */
    static void say(String text) throws Exception {
        MultiTapTextField field = GameScreen2.chatScreen.focusedTab.textField;
        Harness.tap(field.x + field.width / 2, field.y + field.height / 2);
        textBox(text);
    }

    /** Moves the chat screen to its first tab of that kind with the joypad. */
    static void toTab(Class<?> kind) throws Exception {
        ChatTabScreen chat = GameScreen2.chatScreen;
        int k = 0;
        while (!kind.isInstance(chat.tabs.get(k))) k++;
        while (chat.currentTabIndex != k) Harness.key(chat.currentTabIndex < k ? Harness.RIGHT : Harness.LEFT);
    }

    /** The rows of the chat screen's tab of that name, as one text; "" when there is no such tab. */
    static String chatTab(String name) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < GameScreen2.chatScreen.tabs.size(); i++) {
            ScrollPanel tab = (ScrollPanel) GameScreen2.chatScreen.tabs.get(i);
            if (tab.name.equals(name)) {
                for (int k = 0; k < tab.entries.size(); k++) {
                    rows.append(((FriendEntry) tab.entries.get(k)).displayName).append('\n');
                }
            }
        }
        return rows.toString();
    }

    /** Taps the row labelled label (its start) of the open menu, or moves to it with keys when it is scrolled away. */
    static void choose(String label) throws Exception {
        Menu menu = GameScreen2.customScene;
        Harness.waitFor("a menu row " + label, () -> menu.visible && row(menu, label) >= 0);
        Harness.frames(10);
        int k = row(menu, label);
        int y = menu.menuY + k * menu.rowHeight + menu.rowHeight / 2 - menu.scrollPos;
        if (y > menu.menuY && y < menu.menuY + menu.menuHeight) {
            Harness.tap(menu.menuX + menu.menuWidth / 2, y);
        } else {
            while (menu.selectedIndex < k) Harness.key(Harness.DOWN);
            Harness.key(Harness.FIRE);
        }
        Harness.frames(5);
    }

    static int row(Menu menu, String label) {
        for (int i = 0; i < menu.menuItems.size(); i++) {
            if (((MenuButton) menu.menuItems.get(i)).text.startsWith(label)) return i;
        }
        return -1;
    }

    /** Taps the button labelled label of the open dialog. */
    static void button(String label) throws Exception {
        Harness.waitFor("a button " + label, () -> GameScreen2.overlay instanceof MsgDialog && dialogButton(label) != null);
        Harness.tap(dialogButton(label));
    }

    static MenuButton dialogButton(String label) {
        ObjectList items = ((MsgDialog) GameScreen2.overlay).items;
        for (int i = 0; items != null && i < items.size(); i++) {
            if (((MenuButton) items.get(i)).text.equals(label)) return (MenuButton) items.get(i);
        }
        return null;
    }

    /** Taps row index of a list screen (the event list, the friends list ...); keys bring a row below the view into it. */
    static void tapRow(SelectionPanel list, int index) throws Exception {
        while (list.selectedIndex < index) Harness.key(Harness.DOWN);
        Harness.frames(20);
        Harness.tap(list.originX + list.width / 3, list.originY + GameScreen2.footerHeight + index * list.rowHeight
                + list.rowHeight / 2 - list.scroll.offset);
    }

    /** Hero taps Mate (and Mate's name in the list of those near the tap) and picks row of Mate's menu. */
    static void playerMenu(String row) throws Exception {
        Harness.openMenu(find("Mate"));
        choose(row);
    }

    /** Mate answers a server menu (-20) or question (-77) with the row labelled row. */
    static void mateChooses(SecondPlayer.Frame menu, String row) throws Exception {
        java.io.DataInputStream in = menu.in();
        short action = in.readShort();
        byte arg = in.readByte();
        in.readUTF();
        int n = menu.type == -77 ? 2 : in.readByte();
        for (int i = 0; i < n; i++) {
            if (in.readUTF().equals(row)) {
                mate.send(-20, action, arg, (byte) i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** Opens the event list with its HUD button. */
    static void openEvents() throws Exception {
        Harness.tap(GameHud.buttonBaseX + 11, GameHud.buttonBaseY + 8);
        Harness.waitFor("the event list", () -> GameScreen2.scene == GameScreen2.selectionPanel);
    }

    /** Types text into a field of the open form (through the device's text box) and taps the form's OK. */
    static void fillIn(PopupDialog form, MultiTapTextField field, String text) throws Exception {
        Harness.tap(field.x + field.width / 2, field.y + field.height / 2);
        textBox(text);
        Harness.tap(form.leftButton);
    }

    /** Walks Hero east until Master Ko shows, taps him and picks option of his menu. */
    static void masterKo(String option) throws Exception {
        Creature2 ko = null;
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Creature2 c = (Creature2) GameScreen.players.get(i);
            if ("Master Ko".equals(c.name)) ko = c;
        }
        while (ko.posX - GameScreen.hud.posX > 100) Harness.hold(Harness.RIGHT, 200);
        Harness.frames(40);
        Harness.openMenu(ko);
        choose(option);
    }

    /** Mate walks up to Hero (a little below him, away from the NPCs). */
    static void mateComes() throws Exception {
        int x = GameScreen.hud.posX - 30, y = GameScreen.hud.posY + 40;
        mate.send(1, (short) x, (short) y);
        Harness.waitFor("Mate beside Hero", () -> Math.abs(find("Mate").posX - x) + Math.abs(find("Mate").posY - y) < 16);
    }

    /** Taps the widget labelled label of the trade window, once it shows. */
    static void tradeButton(String label) throws Exception {
        Harness.waitFor("the trade button " + label, () -> tradeWidget(label) != null);
        Harness.tap(tradeWidget(label));
    }

    static MenuButton tradeWidget(String label) {
        ObjectList widgets = TradeWindow.instance6.widgets;
        for (int i = 0; i < widgets.size(); i++) {
            if (((MenuButton) widgets.get(i)).text.equals(label)) return (MenuButton) widgets.get(i);
        }
        return null;
    }

    /** Closes whatever covers the world and comes back to it. */
    static void backToWorld() throws Exception {
        GameScreen2.resetScene();
        GameScreen2.customScene.visible = false;
        if (GameScreen2.scene != GameScreen2.mainView) GameScreen2.mainView.enter();
        Harness.frames(5);
    }

    /** A second client beside the first sees its chat and its moves, and the other way round. */
    @Test
    public void chatReachesTheOtherPlayer() throws Exception {
        Harness.key('*');
        textBox(""); // refused by the client
        Harness.key('*');
        textBox("hello mate");
        mate.take(-51, "hello mate");
        mate.take(17, "hello mate");
        assertTrue(chatTab(GameTextResources.worldChannelLabel).contains("hello mate"));
        assertTrue(!chatTab(GameTextResources.worldChannelLabel).contains("Hero: \n"));

        Harness.tap(GameHud.buttonPositions[3][0] + 10, GameHud.buttonPositions[3][1] + 10); // the world menu
        choose(GameTextResources.quickChatLabel);
        choose("Who wants to trade?");
        mate.take(-51, "Who wants to trade?");

        mate.send(17, "hi hero");
        Harness.waitFor("Mate's line", () -> chatTab(GameTextResources.worldChannelLabel).contains("Mate: hi hero"));
        Harness.waitFor("the line over Mate too", () -> find("Mate").questLog != null);
        Harness.key('#');
        Harness.waitFor("the chat screen", () -> GameScreen2.scene == GameScreen2.chatScreen);
        Harness.screenshot("chat");
        Harness.tap(GameScreen2.chatScreen.leftButton);
        Harness.waitFor("the world again", () -> GameScreen2.scene == GameScreen2.mainView);

        mate.forget();
        Harness.hold(Harness.RIGHT, 500);
        assertEquals(GameScreen.hud.charId, mate.take(6).in().readShort());
        Creature2 other = find("Mate");
        int x = other.posX;
        mate.send(1, (short) (x - 40), (short) other.posY);
        Harness.waitFor("Mate to walk", () -> find("Mate").posX < x);
    }

    @Test
    public void whisperGoesToTheNamedPlayer() throws Exception {
        mate.send(18, "Hero", "psst");
        Harness.waitFor("Mate's tab", () -> chatTab("Mate").contains("Mate: psst"));
        openEvents();
        ItemListScreen events = GameScreen2.selectionPanel;
        tapRow(events, events.items.indexOf(ChatNotice.findByName("Mate", (byte) 2)));
        Harness.waitFor("the chat on Mate's tab", () -> GameScreen2.scene == GameScreen2.chatScreen
                && GameScreen2.chatScreen.focusedTab.name.equals("Mate"));
        say("back at you");
        assertEquals("Hero", mate.take(18, "back at you").in().readUTF());
        assertTrue(chatTab("Mate").contains("Hero: back at you"));
        Harness.screenshot("whisper");
        backToWorld();
        mateComes();
        playerMenu(GameTextResources.promptWord); // a private tab from Mate's menu too
        Harness.waitFor("Mate's tab again", () -> GameScreen2.scene == GameScreen2.chatScreen
                && GameScreen2.chatScreen.focusedTab.name.equals("Mate"));
        backToWorld();
    }

    @Test
    public void chatCommandsRunHere() throws Exception {
        Harness.key('*');
        textBox(".khu1");
        Harness.waitFor("zone 1", () -> GameMap.stringTable != null && GameMap.stringTable[0].equals("Zone 1"));
        Harness.key('*');
        textBox(".khu0");
        Harness.waitFor("zone 0", () -> GameMap.stringTable == null);
        Harness.waitFor("Mate again", () -> find("Mate") != null);
        assertTrue(!chatTab(GameTextResources.worldChannelLabel).contains(".khu"));
    }

    @Test
    public void eventListAnswersAFriendRequest() throws Exception {
        mateComes();
        playerMenu(GameTextResources.labelKick); // Hero's request, which Mate refuses
        mateChooses(mate.take(-77, "friend"), "Refuse");
        backToWorld();
        mate.send(-29, (byte) 0, (int) GameScreen.hud.charId); // Mate's, as his player menu sends it
        Harness.waitFor("the notice", () -> ChatNotice.findByName("Mate", (byte) 0) != null);
        backToWorld();
        openEvents();
        ItemListScreen events = GameScreen2.selectionPanel;
        tapRow(events, events.items.indexOf(ChatNotice.findByName("Mate", (byte) 0)));
        Harness.screenshot("friend-request");
        button(GameTextResources.sendLabel);
        Harness.waitFor("Mate among friends", () -> AutoPlayer.friendList.size() == 1);
        backToWorld();

        GameScreen2.mainView.friendPanel.fireClick();
        Harness.waitFor("the friends list", () -> GameScreen2.scene == ClanPanel.getInstance());
        tapRow(ClanPanel.getInstance(), 0);
        choose(GameTextResources.viewLabel);
        Harness.waitFor("Mate's card", () -> GameScreen2.overlay instanceof UnitInfoPanel);
        Harness.screenshot("friends");
        backToWorld();
    }

    /** The friend row's "Delete friend" takes Mate off Hero's list and Hero off Mate's. */
    @Test
    public void friendDeletedFromBothLists() throws Exception {
        mateComes();
        playerMenu(GameTextResources.labelKick);
        mateChooses(mate.take(-77, "friend"), "Accept");
        Harness.waitFor("Mate among friends", () -> ChatNotice.findById(mate.charId, AutoPlayer.friendList) != null);
        backToWorld();
        Harness.tap(GameHud.buttonPositions[3][0] + 10, GameHud.buttonPositions[3][1] + 10); // the world menu
        choose(GameTextResources.menuShortcutLabels[0]);
        Harness.waitFor("the friends list", () -> GameScreen2.scene == ClanPanel.getInstance());
        tapRow(ClanPanel.getInstance(), AutoPlayer.friendList.indexOf(ChatNotice.findById(mate.charId, AutoPlayer.friendList)));
        choose(GameTextResources.deleteFriendLabel);
        Harness.waitFor("Mate off Hero's list", () -> ChatNotice.findById(mate.charId, AutoPlayer.friendList) == null);
        java.io.DataInputStream gone;
        do gone = mate.take(62).in(); while (gone.readByte() != 1); // Mate's list: Hero removed
        assertEquals(GameScreen.hud.charId, gone.readShort());
        backToWorld();
    }

    /** The black list: the spam filter (settings, "Black List") turns friend requests into a chat line. */
    @Test
    public void blackListIgnoresFriendRequests() throws Exception {
        GameScreen2.mainView.settingsPanel.fireClick();
        choose(GameTextResources.blackListLabel);
        Harness.waitFor("the filter", () -> GameScreen2.overlay instanceof SpamFilterWidget);
        SpamFilterWidget filter = (SpamFilterWidget) GameScreen2.overlay;
        Harness.tap(filter.width + 40, filter.height + 5 + 2 * 24 + 12);
        Harness.screenshot("black-list");
        int events = AutoPlayer.eventList.size();
        mate.send(-29, (byte) 0, (int) GameScreen.hud.charId);
        Harness.waitFor("the line", () -> chatTab(GameTextResources.systemLabel).contains("Mate" + GameTextResources.chatPrefixes[2]));
        assertEquals(events, AutoPlayer.eventList.size());
        choose("Refuse");
        mate.take(-84, "Hero said no.");
        GameScreen2.mainView.settingsPanel.fireClick();
        choose(GameTextResources.blackListLabel); // the row is still off: on again
        Harness.waitFor("the filter", () -> GameScreen2.overlay instanceof SpamFilterWidget);
        Harness.tap(filter.width + 40, filter.height + 5 + 2 * 24 + 12);
        backToWorld();
    }

    @Test
    public void partyInviteAcceptedThenKicked() throws Exception {
        mateComes();
        playerMenu(GameTextResources.inviteToGroupLabel);
        mateChooses(mate.take(-77), "Accept");
        Harness.waitFor("a party of two", () -> AutoPlayer.partyList.size() == 2);
        Harness.tap(5, GameHud.buttonPositions[4][1] + 10);
        choose(GameTextResources.menuShortcutLabels[6]);
        Harness.waitFor("the party", () -> GameScreen2.scene == ItemInfoWindow2.getInstance());
        Harness.screenshot("party");
        ItemInfoWindow2 party = ItemInfoWindow2.getInstance();
        Harness.tap(party.backButton);
        choose(GameTextResources.backWord); // the party's bonus (-82), and the world takes taps after it
        Harness.waitFor("the bonus lines", () -> GameScreen2.overlay instanceof MsgDialog && GameScreen2.overlay.options != null
                && String.join(" ", GameScreen2.overlay.options).contains(InventoryItem.itemTypes[5].label + " 2"));
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        Harness.waitFor("the bonus closed", () -> GameScreen2.overlay == null);
        Harness.tap(party.backButton);
        choose(GameTextResources.promptWord + " " + GameTextResources.suffixWord); // the party's tab
        Harness.waitFor("the party's tab", () -> GameScreen2.scene == GameScreen2.chatScreen);
        say("hi party");
        mate.take(-51, "hi party");
        Harness.tap(GameScreen2.chatScreen.leftButton);
        Harness.waitFor("the party again", () -> GameScreen2.scene == party);
        tapRow(party, party.items.indexOf(ChatNotice.findById(mate.charId, AutoPlayer.partyList)));
        choose(GameTextResources.useWord); // the leader's entry only
        Harness.waitFor("no party", () -> AutoPlayer.partyList.size() == 0);
        mate.take(-95);
        backToWorld();
    }

    @Test
    public void crewFoundedJoinedAndKicked() throws Exception {
        masterKo("Crew");
        choose("Found a crew");
        Harness.waitFor("the form", () -> GameScreen2.popup == LoginScreen.serverList && LoginScreen.serverList != null);
        fillIn(LoginScreen.serverList, LoginScreen.serverList.optionFields[0], "ab"); // refused, the form stays
        Harness.waitFor("the refusal", () -> GameScreen2.overlay instanceof MsgDialog
                && String.join(" ", GameScreen2.overlay.options).contains("3 to 16 characters"));
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);
        fillIn(LoginScreen.serverList, LoginScreen.serverList.optionFields[0], "Pirates");
        Harness.waitFor("the crew", () -> GameScreen.hud.clan != null && GameScreen.hud.clan.name.equals("Pirates"));
        assertEquals(GameTextResources.itemSlotLabels.length, GameScreen.hud.clan.itemIds.length); // the crew tab's uniform bars
        Harness.screenshot("crew-info");
        Harness.key(Harness.DOWN);
        Harness.key(Harness.DOWN); // the uniforms in view, Donate offered
        ClanInfoPanel tab = (ClanInfoPanel) GameScreen2.chatScreen.focusedTab;
        Harness.frames(20);
        Harness.tap(tab.x + tab.width / 2, tab.y + 23 * tab.rowHeight / 2 - tab.scroller.offset); // Red uniform
        Harness.waitFor("a donation to the red uniform", () -> GameScreen.hud.clan.itemIds[1] == 1000);
        Harness.key(Harness.DOWN);
        Harness.key(Harness.DOWN);
        Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT - 12); // Donate, to the yellow one
        Harness.waitFor("a donation to the yellow uniform", () -> GameScreen.hud.clan.itemIds[0] == 1000);
        backToWorld();
        mateComes();
        playerMenu(GameTextResources.inviteToCrewLabel);
        mateChooses(mate.take(-77), "Accept");
        mate.take(-52);
        backToWorld();
        Harness.tap(GameHud.buttonPositions[5][0] + 8, GameHud.buttonPositions[5][1] + 8);
        Harness.waitFor("the member list", () -> GameScreen2.scene == GameScreen2.chatScreen
                && GameScreen2.chatScreen.focusedTab instanceof PotionListPanel && PotionListPanel.entries.size() == 2);
        Harness.screenshot("crew");
        toTab(ChatPanel.class);
        say("hi crew"); // on the crew's tab
        mate.take(-52, "hi crew");
        mate.send(-46, (byte) 1, "aye"); // Mate's line on the crew's tab
        Harness.waitFor("Mate's line under his name", () -> chatTab(GameTextResources.clanTitle).contains("Mate: aye"));
        toTab(PotionListPanel.class);
        PotionListPanel members = (PotionListPanel) GameScreen2.chatScreen.focusedTab;
        int row = ((ChatNotice) PotionListPanel.entries.get(0)).name.equals("Mate") ? 0 : 1;
        Harness.tap(members.x + members.width / 2, members.y + row * members.rowHeight + members.rowHeight / 2);
        Harness.waitFor("the member menu", () -> GameScreen2.popup instanceof MemberMenu);
        MemberMenu menu = (MemberMenu) GameScreen2.popup;
        Harness.tap((MenuButton) menu.items.get(0));
        choose(GameTextResources.labelWhisper);
        button(GameTextResources.labelWhisper);
        mate.take(-52, "You were removed");
        Harness.waitFor("one member", () -> PotionListPanel.entries.size() == 1);
        backToWorld();
        mate.send(-52, (byte) 10, (int) GameScreen.hud.clan.id); // Mate asks to join, as his player menu does
        choose("Accept");
        mate.take(-52, "Pirates");
        Harness.waitFor("Mate back in the crew", () -> find("Mate").clan != null);
    }

    @Test
    public void masterAndDisciple() throws Exception {
        mateComes();
        playerMenu(GameTextResources.getMasterLabel);
        mateChooses(mate.take(-77), "Accept");
        Harness.waitFor("the master list", () -> GameScreen2.scene == GameScreen2.chatScreen
                && GameScreen2.chatScreen.focusedTab instanceof MessageBox && GameScreen2.chatScreen.focusedTab.entries.size() > 0);
        assertEquals("Mate", ((FriendEntry) GameScreen2.chatScreen.focusedTab.entries.get(0)).displayName);
        Harness.screenshot("master");
        mate.take(-108, "Hero");
        say("hi master");
        mate.take(-108, "hi master");
        mate.send(-108, (byte) 15, "yes master", (byte) 0);
        Harness.waitFor("Mate's line under his name", () -> chatTab("Master & disciple").contains("Mate: yes master"));
        backToWorld();
    }

    /** Mate asks Hero twice to be his master (Hero refuses the first); the event list's one row accepts the second. */
    @Test
    public void eventListAcceptsAMasterRequest() throws Exception {
        mate.forget();
        mate.send(-108, (byte) 20, "Hero", (int) GameScreen.hud.charId); // Mate ends a link masterAndDisciple made: a request within one is refused
        mate.take(-108, "Master");
        Harness.frames(25);
        backToWorld();
        mate.send(-108, (byte) 18, "Hero", (int) GameScreen.hud.charId); // as Mate's player menu sends it
        choose("Refuse");
        mate.take(-84, "Hero said no.");
        mate.send(-108, (byte) 18, "Hero", (int) GameScreen.hud.charId);
        Harness.waitFor("the second question", () -> GameScreen2.customScene.visible && row(GameScreen2.customScene, "Refuse") >= 0);
        backToWorld();
        openEvents();
        ItemListScreen events = GameScreen2.selectionPanel;
        tapRow(events, events.items.indexOf(ChatNotice.findByName("Mate", (byte) 6)));
        button(GameTextResources.actionLabel);
        mate.take(-108, "Hero");
        Harness.waitFor("the master list", () -> GameScreen2.scene == GameScreen2.chatScreen
                && GameScreen2.chatScreen.focusedTab instanceof MessageBox && GameScreen2.chatScreen.focusedTab.entries.size() > 0);
        assertEquals(-1, ((FriendEntry) GameScreen2.chatScreen.focusedTab.entries.get(0)).status); // a relation: no Accept / Decline
        backToWorld();
    }

    @Test
    public void tradeGivesMoney() throws Exception {
        mateComes();
        int gold = AutoPlayer.gold;
        playerMenu("Trade");
        mateChooses(mate.take(-77), "Accept");
        Harness.waitFor("the trade", () -> TradeWindow.instance6 != null && GameScreen2.scene == TradeWindow.instance6);
        tradeButton(GameTextResources.enterMoneyLabel);
        Harness.waitFor("the amount", () -> GameScreen2.overlay instanceof PopupDialog);
        PopupDialog amount = (PopupDialog) GameScreen2.overlay;
        fillIn(amount, amount.inputField, "500");
        mate.take(-49, "");
        tradeButton(GameTextResources.addLabel);
        Harness.screenshot("trade");
        tradeButton(GameTextResources.tradeLabel);
        mate.send(-49, (byte) 3);
        mate.send(-49, (byte) 4);
        Harness.waitFor("the gold given", () -> AutoPlayer.gold == gold - 500);
        Harness.waitFor("the trade closed", () -> TradeWindow.instance6 == null);
        backToWorld();
    }

    @Test
    public void playerInfoAndRanking() throws Exception {
        mateComes();
        playerMenu(GameTextResources.infoLabel);
        Harness.waitFor("Mate's card", () -> GameScreen2.overlay instanceof UnitInfoPanel);
        Harness.screenshot("player-info");
        backToWorld();
        masterKo("Ranking");
        Harness.waitFor("the ranking", () -> GameScreen2.scene instanceof ListPanel);
        ListPanel ranking = (ListPanel) GameScreen2.scene;
        tapRow(ranking, ranking.items.indexOf(ChatNotice.findById(mate.charId, ranking.items))); // Mate, a Swordman
        choose(GameTextResources.infoLabel);
        Harness.waitFor("Mate's card", () -> GameScreen2.overlay instanceof UnitInfoPanel);
        Harness.screenshot("ranking");
        backToWorld();
    }

    /** What requests rest on: a repeated request keeps one notice; a trade the other side cancels ends with his word. */
    @Test
    public void repeatedAndCancelledRequests() throws Exception {
        int events = AutoPlayer.eventList.size();
        mate.send(34, (short) GameScreen.hud.charId); // as Mate's player menu asks
        mate.send(34, (short) GameScreen.hud.charId);
        mate.take(-84, "Request sent to Hero.");
        mate.take(-84, "Request sent to Hero.");
        Harness.waitFor("the notice", () -> ChatNotice.findByName("Mate", (byte) 1) != null);
        Harness.frames(20);
        assertEquals(events + 1, AutoPlayer.eventList.size());
        backToWorld();

        mateComes();
        playerMenu("Trade");
        mateChooses(mate.take(-77), "Accept");
        Harness.waitFor("the trade", () -> GameScreen2.scene == TradeWindow.instance6);
        mate.send(-49, (byte) 5);
        Harness.waitFor("the trade closed", () -> GameScreen2.scene == GameScreen2.mainView && GameScreen2.overlay != null
                && String.join(" ", GameScreen2.overlay.options).contains("Mate cancelled the trade."));
        backToWorld();
    }
}
