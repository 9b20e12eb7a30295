package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** From the program's start: a wrong password is refused, the right one leads into the world. */
public class LogInTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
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
}
