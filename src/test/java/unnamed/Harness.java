package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import com.silvershield.onepiece.GameMidlet;

/**
 * Runs the stand-in server (stubs/) and the MIDlet headless in this JVM (MicroEmulator, 480 x 320,
 * touch) and drives the game as a user would: taps, keys, waits, screenshots. The client keeps
 * its state in statics, so each test class starts it once (the build gives each class a JVM).
 */
public final class Harness {
    public static final int WIDTH = 480, HEIGHT = 320;
    /** Canvas key codes of the joypad. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    /** How long waitFor waits unless told otherwise. */
    public static long timeoutMs = 30000;

    private Harness() {
    }

    /**
     * Starts the stand-in on a free game port (its data port is the client's fixed 2229, so it
     * takes the first loopback address where that one is free) and the MIDlet pointed at it by
     * Game-Server; returns once the data is downloaded and the start screen shows.
     */
    public static void start() throws Exception {
        String server = null;
        for (int i = 1; server == null; i++) {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            try {
                stub.StubServer.start("127.0.0." + i, port, 2229);
                server = "127.0.0." + i + "-" + port;
            } catch (IOException e) {
                if (i == 20) throw e;
            }
        }
        launch(server);
        waitFor("the start screen", () -> GameScreen2.loginScreen != null && GameScreen2.scene == GameScreen2.loginScreen);
    }

    /** Starts the MIDlet pointed by Game-Server at server ("host-port"), whether a stand-in runs there or not. */
    public static void launch(String server) throws Exception {
        String jad = new String(Files.readAllBytes(new File("game.jad").toPath()), StandardCharsets.UTF_8)
                .replaceAll("Game-Server: .*", "Game-Server: " + server);
        File jadFile = File.createTempFile("game", ".jad");
        jadFile.deleteOnExit();
        Files.write(jadFile.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "" + WIDTH, "" + HEIGHT,
                "--appclassloader", "system", "--propertiesjad", jadFile.getPath(),
                GameMidlet.class.getName()});
    }

    /** Ends the MIDlet and the stand-in. */
    public static void stop() {
        if (GameMidlet.instance != null) {
            GameMidlet.instance.notifyDestroyed();
        }
        stub.StubServer.stop();
    }

    /** Waits until the condition holds; fails (after a screenshot named after what) when it doesn't. */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                screenshot("timeout-" + what.replaceAll("\\W+", "-"));
                ListItem shown = GameScreen2.overlay; // what stands in the way, for the report
                throw new AssertionError("timed out waiting for " + what + " (scene " + GameScreen2.scene
                        + (shown != null && shown.options != null ? ", dialog: " + String.join(" ", shown.options) : "") + ")");
            }
            Thread.sleep(50);
        }
    }

    /** Lets the game loop run for about this many frames (20 ms each). */
    public static void frames(int n) throws InterruptedException {
        Thread.sleep(20L * n);
    }

    /** Presses and releases a key: a joypad code above or a character. */
    public static void key(int keyCode) throws InterruptedException {
        hold(keyCode, 60);
    }

    public static void hold(int keyCode, long ms) throws InterruptedException {
        GameMidlet.canvas.keyPressed(keyCode);
        Thread.sleep(ms);
        GameMidlet.canvas.keyReleased(keyCode);
        frames(3);
    }

    /** Types text into the focused field. */
    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    /** Touches the screen at (x, y) and lets go. */
    public static void tap(int x, int y) throws InterruptedException {
        betweenFrames(() -> GameMidlet.canvas.pointerPressed(x, y));
        frames(3);
        betweenFrames(() -> GameMidlet.canvas.pointerReleased(x, y));
        frames(3);
    }

    /**
     * Runs a pointer event on the display's event thread once the game loop waits there for its
     * paint, so that no frame update runs beside it: a release that lands while an update runs
     * after the update has read the taps is cleared by that update's end, and the tap is lost.
     */
    static void betweenFrames(Runnable event) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(GameMidlet.instance).callSerially(() -> {
            try {
                long end = System.currentTimeMillis() + 500;
                while (!loopWaitsForPaint() && System.currentTimeMillis() < end) {
                    Thread.yield();
                }
                event.run();
            } finally {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    private static Thread loop;

    /** Whether the game loop's thread (GameCanvas.run) stands in serviceRepaints. */
    private static boolean loopWaitsForPaint() {
        if (loop == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) loop = t;
                }
            }
            if (loop == null) return true;
        }
        for (StackTraceElement e : loop.getStackTrace()) {
            if (e.getMethodName().equals("serviceRepaints")) return true;
        }
        return false;
    }

    public static void tap(MenuButton button) throws InterruptedException {
        tap(button.anchorX, button.anchorY);
    }

    /**
     * Taps who on the map until its menu opens: when a tap finds no creature to act on at once,
     * the list at the right edge names those near it, and who's row there is tapped.
     */
    public static void openMenu(Creature2 who) throws Exception {
        SpringPosition camera = GameScreen3.sharedTimer;
        for (int i = 0; i < 3 && !GameScreen2.customScene.visible; i++) { // again if the camera still moved
            tap(who.posX - camera.posX, who.posY - who.bodyHeight / 2 - camera.posY);
            frames(10);
            int row = GameHud.nearbyList.indexOf(who);
            if (!GameScreen2.customScene.visible && row >= 0) {
                tap(WIDTH - 35, 60 + (GameScreen2.lineHeight + 8) * row + 5);
            }
            frames(25);
        }
    }

    /** From the start screen: opens the log-in form, fills it in and sends it. */
    public static void logIn(String user, String password) throws Exception {
        tap(WIDTH / 2, HEIGHT - 60); // the start screen's middle button
        waitFor("the log-in form", () -> GameScreen2.scene == GameScreen2.loginScene);
        MapScene form = GameScreen2.loginScene;
        // Keys only (a tap on a field opens the device's text box); the form starts on the
        // account field. A touch device takes its first key press as news of a keyboard: the
        // clearing begins with that one.
        for (MultiTapTextField field : new MultiTapTextField[] {form.userNameField, form.passwordField}) {
            do {
                key(8);
            } while (field.getText().length() > 0);
            type(field == form.userNameField ? user : password);
            key(DOWN);
        }
        tap(form.leftButton);
    }

    /** Logs in as test and taps Hero, the one character of the list: back once the world shows him on the map. */
    public static void enterWorld() throws Exception {
        logIn("test", "123456");
        waitFor("the character list", () -> GameScreen2.scene == GameScreen2.charSelectScreen
                && ListCharScreen.charList.size() == 1);
        Creature2 character = (Creature2) ListCharScreen.charList.get(0);
        tap(character.posX, character.posY - 10);
        waitFor("the world", () -> GameScreen2.scene == GameScreen2.mainView && GameScreen.mapReady
                && GameScreen.players.indexOf(GameScreen.hud) >= 0);
    }

    /** Paints the canvas into target/screenshots/name.png, on the thread that paints it. */
    public static File screenshot(String name) throws Exception {
        final Image image = Image.createImage(WIDTH, HEIGHT);
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(GameMidlet.instance).callSerially(() -> {
            try {
                GameMidlet.canvas.paint(image.getGraphics());
            } finally {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        int[] rgb = new int[WIDTH * HEIGHT];
        image.getRGB(rgb, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        BufferedImage png = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        png.setRGB(0, 0, WIDTH, HEIGHT, rgb, 0, WIDTH);
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(png, "png", file);
        return file;
    }
}
