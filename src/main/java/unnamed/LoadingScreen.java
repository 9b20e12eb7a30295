/*
 * Runs the loading screen: draws a two-tone backdrop with tiled strips, a logo and either
 * resolution buttons (debug mode) or a status message with a progress bar and moving boat. Outside
 * debug mode the constructor drops the current connection, connects to a backup server and sends a
 * flag packet. onClose then updates the bar from progress and maxProgress and drives the static
 * state: 0 is waiting, 1 is a failed connection waiting for a click to retry, 2 and 3 show the
 * bar, and state 3 with an empty Timer2 queue loads resources. handleClicks either reads the three
 * resolution buttons or retries the connection.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class LoadingScreen extends GameScreen3 {

    /**
     * Static so the network side can update progress without a reference to the screen; the bar is
     * drawn only while state is 2 or 3.
     */
    public static int maxProgress;
    public static int progress;
    private int barWidth;
    private int barMaxWidth;
    private int centerX;
    private int baseY;
    private long startTime;
    public static byte state;
    private static String message = "";
    private ImageLoader2 logoImage;
    private ImageLoader2 tileImage0;
    private ImageLoader2 tileImage1;
    private ImageLoader2 loadingBackground;
    private ImageLoader2 progressBarImage;
    private ImageLoader2 boatImage;
    private int tileWidth;
    private int tileWidth0;
    private int tileHeight;
    private boolean showButtons;

    public LoadingScreen() {
        // Matches the 122-pixel strip drawn from centerX-61, which sets the bar's full extent.
        barMaxWidth = 122;
        barWidth = -1;
        showButtons = false;
        startTime = 0;
        centerX = GameCanvas.centerX;
        // Places the status line and bar four fifths of the way down the screen, e.g. height 320
        // gives 256-7=249.
        baseY = 4 * (GameCanvas.screenHeight / 5) - 7;
        if (GameScreen2.isDebugMode()) {
            showButtons = true;
        } else {
            showButtons = false;
            NetworkConnection.getInstance().disconnect();
            GameScreen2.connectToBackupServer();

            PacketSender.getInstance().sendServerFlag();
        }
        startTime = System.currentTimeMillis();
        state = 0;
        message = GameTextResources.loadingText;
        if (GameScreen2.worldMode == 1) {
            logoImage = ImageLoader2.load("/new/lgv_e.png");
        } else {
            logoImage = ImageLoader2.load("/new/lgv.png");
        }
        loadingBackground = ImageLoader2.load("/new/koload.png");
        progressBarImage = ImageLoader2.load("/new/load.png");
        boatImage = ImageLoader2.load("/new/thuyen.png");
        tileImage0 = ImageLoader2.load("/up0.png");
        tileImage1 = ImageLoader2.load("/up1.png");
        tileWidth = ImageLoader2.getWidth(tileImage1.raw);
        tileHeight = ImageLoader2.getHeight(tileImage1.raw);
        tileWidth0 = ImageLoader2.getWidth(tileImage0.raw);
        ImageLoader2.getHeight(tileImage0.raw);
    }

    public final void drawMenu(Painter painter) {
        painter.setColor(0xFF5BC7FF);
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
        painter.setColor(0xFFFFD37B);
        painter.fillRect(0, GameCanvas.screenHeight / 2, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
        // The inclusive bound draws one extra tile so a partial width is covered, e.g. width 240
        // and tile 50 draws 5 tiles over 250 pixels.
        for (int i = 0; i <= GameCanvas.screenWidth / tileWidth; i++) {
            painter.drawImage(tileImage1, i * tileWidth, GameCanvas.centerY - tileHeight / 2, 0);
        }
        for (int i = 0; i <= GameCanvas.screenWidth / tileWidth0; i++) {
            painter.drawImage(tileImage0, i * tileWidth0, GameCanvas.centerY + tileHeight / 2, 0);
        }
        if (logoImage != null) {
            painter.drawImage(logoImage, GameCanvas.centerX, GameCanvas.screenHeight / 5, 3);
        }
        painter.setColor(0);
        if (showButtons) {
            painter.drawString(GameTextResources.selectResolutionLabel, GameCanvas.centerX, baseY - 20 + 7, 2);
            painter.drawString(GameTextResources.menuSubtitle, GameCanvas.centerX, baseY - 5 + 7, 2);
            painter.setColor(0xFF000000);
            // The three 30x20 boxes at offsets -50, -15 and +20 are the same rectangles
            // handleClicks tests, so drawing and hit areas must change together.
            painter.fillRect(GameCanvas.centerX - 50, baseY - 5 + 7 + 20 - 10, 30, 20);
            painter.fillRect(GameCanvas.centerX - 15, baseY - 5 + 7 + 20 - 10, 30, 20);
            painter.fillRect(GameCanvas.centerX + 20, baseY - 5 + 7 + 20 - 10, 30, 20);
            painter.setColor(0xFFFFFFFF);
            painter.fillRect(GameCanvas.centerX - 50 + 1, baseY - 5 + 7 + 20 - 10 + 1, 28, 18);
            painter.fillRect(GameCanvas.centerX - 15 + 1, baseY - 5 + 7 + 20 - 10 + 1, 28, 18);
            painter.fillRect(GameCanvas.centerX + 20 + 1, baseY - 5 + 7 + 20 - 10 + 1, 28, 18);
            painter.drawString(GameTextResources.leftButtonLabel, GameCanvas.centerX - 35, baseY + 5 + 20, 2);
            painter.drawString(GameTextResources.centerButtonLabel, GameCanvas.centerX, baseY + 5 + 20, 2);
            painter.drawString(GameTextResources.rightButtonLabel, GameCanvas.centerX + 35, baseY + 5 + 20, 2);
        } else {
            painter.drawString(message, GameCanvas.centerX, baseY - 20 + 7, 2);
            if (state == 2 || state == 3) {
                painter.drawImage(loadingBackground, centerX - 61, baseY - 8, 0);
                if (barWidth >= 0) {
                    painter.drawRegion(progressBarImage, 0, 0, barWidth, 16, 0, centerX - 61, baseY - 8, 0);
                }
                // Clamps the boat's offset to 10..110, so it stays on the 122-pixel bar even at 0%
                // or 100%.
                int position = barWidth >= 10 ? barWidth : 10;
                position = position > barMaxWidth - 12 ? barMaxWidth - 12 : position;
                painter.drawString(progress + " / " + maxProgress, GameCanvas.centerX, baseY + 4, 2);
                painter.drawImage(boatImage, centerX - 60 + position, baseY, 3);
            }
        }
    }

    public final void onClose() {
        if (!showButtons) {
            if (maxProgress > 0) {
                // Scales progress to bar pixels, e.g. 30 of 60 gives 30*122/60 = 61, capped at 122
                // when progress exceeds maxProgress.
                barWidth = progress * barMaxWidth / maxProgress;
                if (barWidth > barMaxWidth) {
                    barWidth = barMaxWidth;
                }
            }
            // After more than 15 seconds in state 0, the first server choice tries the next server
            // and restarts the timer; later choices switch to state 1 and show the alternate
            // message.
            if (state == 0 && (GameScreen2.lastFrameTime - startTime) / 1000L > 15L) {
                if (GameScreen2.serverChoice == 0) {
                    NetworkConnection.getInstance().disconnect();
                    GameScreen2.serverChoice++;
                    GameScreen2.connectToBackupServer();
                    PacketSender.getInstance().sendServerFlag();
                    startTime = GameScreen2.lastFrameTime;
                } else {
                    message = GameTextResources.loadingTextAlt;
                    state = 1;
                }
            }
            // Resources load only once Timer2 has no queued entries.
            if (state == 3 && Timer2.queue.size() == 0) {
                GameScreen2.instance.loadResources();
                sendVersionInfo();
            }
        }
    }

    public final void handleClicks() {
        if (showButtons) {
            // Left box picks zoom mode 1 and the middle box picks mode 2, and both save the
            // choice; the right box loads without setting or saving a mode.
            if (GameScreen2.isPointInRect(GameCanvas.centerX - 50, baseY - 5 + 7 + 20 - 10, 30, 20)) {
                GameMidlet.zoomMode = 1;
                GameScreen2.instance.loadResources();
                sendVersionInfo();
                MathUtils.saveData("SUB_ZOOMIOS", new byte[]{GameMidlet.zoomMode});
            }
            if (GameScreen2.isPointInRect(GameCanvas.centerX - 15, baseY - 5 + 7 + 20 - 10, 30, 20)) {
                GameMidlet.zoomMode = 2;
                GameScreen2.instance.loadResources();
                sendVersionInfo();
                MathUtils.saveData("SUB_ZOOMIOS", new byte[]{GameMidlet.zoomMode});
            } else if (GameScreen2.isPointInRect(GameCanvas.centerX + 20, baseY - 5 + 7 + 20 - 10, 30, 20)) {
                GameScreen2.instance.loadResources();
                sendVersionInfo();
            }
        } else {
            // In state 1 a click retries with the next server choice, resets the 15-second timer
            // and goes back to state 0.
            if (state == 1 && GameScreen2.clickPending) {
                NetworkConnection.getInstance().disconnect();
                GameScreen2.serverChoice++;
                GameScreen2.connectToBackupServer();
                PacketSender.getInstance().sendServerFlag();
                startTime = GameScreen2.lastFrameTime;
                state = 0;
                message = GameTextResources.loadingText;
            }
            super.handleClicks();
        }
    }

    /**
     * Resets progress to 0, keeps the old maximum when the new one is negative, and enters state 2
     * so the bar appears; the first parameter is not read.
     */
    public static void setMaxProgress(int resetProgress, int newMaxProgress) {
        progress = 0;
        if (newMaxProgress >= 0) {
            maxProgress = newMaxProgress;
        }
        state = 2;
    }

    public static void setMessage(String msg) {
        message = msg;
    }

    /**
     * Writes a fixed string with writeUTF, a two-byte length followed by the characters, and saves
     * those bytes under a fixed key; any exception is silently ignored.
     */
    private static void sendVersionInfo() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF("1.2.7");
            MathUtils.saveData("Main_Load_Image_Android_OK", bos.toByteArray());
            dos.close();
        } catch (Exception e) {
        }
    }
}
