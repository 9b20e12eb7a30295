package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.silvershield.onepiece.GameMidlet;

/** Exit (a client of its own, since it ends): the player in the world leaves it at once. */
public class ExitTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    @AfterClass
    public static void stop() {
        Harness.stop();
    }

    @Test
    public void exitLeavesTheWorld() throws Exception {
        Harness.enterWorld();
        short hero = GameScreen.hud.charId;
        SecondPlayer mate = new SecondPlayer("demo", "demo", "Mate");
        // The device closes the application: the platform calls destroyApp.
        MIDletBridge.getMIDletAccess(GameMidlet.instance).destroyApp(true);
        // The other player in town sees the hero go (-13 [b 0 player][s id]).
        DataInputStream gone;
        do {
            gone = mate.take(-13).in();
        } while (gone.readByte() != 0 || gone.readShort() != hero);
        assertEquals(0, gone.available());
        mate.close();
    }
}
