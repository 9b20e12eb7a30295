package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * From the program's start: the data download waits for a stand-in that is down, a wrong password
 * is refused, the right one leads into the world, and a walk by tap ends where the stand-in holds
 * the hero. The methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogInTest {
    /** The stand-in's address: it starts there only once the loading screen has given up. */
    static final String HOST = "127.0.0.101";

    @BeforeClass
    public static void start() throws Exception {
        Harness.launch(HOST + "-2228");
    }

    @Test
    public void a_loadingRetriesUntilTheServerIsUp() throws Exception {
        Harness.waitFor("the retry after 15 s", () -> GameScreen2.serverChoice == 1);
        Harness.waitFor("the tap-to-retry text", () -> LoadingScreen.state == 1);
        assertEquals(GameScreen2.loadingScreen, GameScreen2.scene);
        Harness.screenshot("loading-retry");
        stub.StubServer.start(HOST, 2228, 2229);
        Harness.tap(Harness.WIDTH / 2, Harness.HEIGHT / 2);
        Harness.waitFor("the start screen", () -> GameScreen2.scene == GameScreen2.loginScreen);
    }

    @AfterClass
    public static void stop() {
        Harness.stop();
    }

    @Test
    public void logInReachesTheWorld() throws Exception {
        Harness.logIn("test", "wrong");
        Harness.waitFor("the refusal", () -> GameScreen2.overlay instanceof MsgDialog
                && String.join(" ", GameScreen2.overlay.options).contains("password"));
        assertEquals(GameScreen2.loginScene, GameScreen2.scene);
        Harness.screenshot("refused");
        Harness.tap(((MsgDialog) GameScreen2.overlay).button);

        Harness.logIn("test", "123456");
        Harness.waitFor("the character list", () -> GameScreen2.scene == GameScreen2.charSelectScreen
                && ListCharScreen.charList.size() == 1);
        Creature2 character = (Creature2) ListCharScreen.charList.get(0);
        Harness.tap(character.posX, character.posY - 10);
        Harness.waitFor("the world", () -> GameScreen2.scene == GameScreen2.mainView && GameScreen.mapReady
                && GameScreen.players.indexOf(GameScreen.hud) >= 0);
        AutoPlayer hero = GameScreen.hud;
        assertTrue(hero.posX > 0 && hero.posX < GameScreen2.currentMap.pixelWidth);
        assertTrue(hero.posY > 0 && hero.posY < GameScreen2.currentMap.pixelHeight);
        Harness.screenshot("world");
        int x = hero.posX;
        Harness.hold(Harness.RIGHT, 500);
        Harness.waitFor("the hero to walk right", () -> hero.posX > x);
    }

    @Test
    public void walkByTapEndsOnTheServer() throws Exception {
        AutoPlayer hero = GameScreen.hud;
        SecondPlayer mate = new SecondPlayer("demo", "demo", "Mate"); // sees the hero where the stand-in holds him
        Harness.frames(40); // standing still: the one idle report goes out
        int x = hero.posX;
        Harness.tap(x + 70 - GameScreen3.sharedTimer.posX, hero.posY + 30 - GameScreen3.sharedTimer.posY);
        Harness.waitFor("the walk's end", () -> hero.posX > x + 40 && hero.path == null);
        DataInputStream move;
        do {
            move = mate.take(6).in();
        } while (move.readShort() != hero.charId || move.readShort() != hero.posX || move.readShort() != hero.posY);
        mate.close();
    }
}
