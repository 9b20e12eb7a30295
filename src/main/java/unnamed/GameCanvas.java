/*
 * Sets up a full-screen canvas, publishes its size in logical pixels, and drives a fixed-rate
 * loop. The constructor reads the device size, divides it by Painter.scale rounding up, and stores
 * static width, height and centre values that other screens use for layout. Pointer callbacks
 * divide coordinates by the same scale before passing them to the abstract handlers. run calls
 * update, repaints, waits for the paint, and sleeps to hold each frame near 20 ms.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    private static boolean running;

    public GameCanvas() {
        this.setFullScreenMode(true);
        int w = super.getWidth();
        int h = super.getHeight();
        int w2 = w;
        Painter.scale = 1;
        new StringBuffer("mGraphics.zoomLevel = ").append(Painter.scale).toString();
        // Adding scale minus 1 rounds up, so width 241 at scale 2 gives 121; with scale fixed at 1
        // the values equal the device size.
        GameCanvas.screenWidth  = (w2 + Painter.scale - 1) / Painter.scale;
        GameCanvas.screenHeight = (h + Painter.scale - 1) / Painter.scale;
        GameCanvas.centerX      = GameCanvas.screenWidth / 2;
        GameCanvas.centerY      = GameCanvas.screenHeight / 2;
    }

    protected final void pointerDragged(final int n, final int n2) {
        this.onDrag(n / Painter.scale, n2 / Painter.scale);
    }

    protected final void pointerPressed(final int n, final int n2) {
        this.onPress(n / Painter.scale, n2 / Painter.scale);
    }

    protected final void pointerReleased(final int n, final int n2) {
        this.onRelease(n / Painter.scale, n2 / Painter.scale);
    }

    protected abstract void onDrag(final int p0, final int p1);

    protected abstract void onPress(final int p0, final int p1);

    protected abstract void onRelease(final int p0, final int p1);

    protected abstract void update();

    /**
     * Whole seconds since the epoch, truncated to an int.
     */
    public static int currentTimeSeconds() {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    public void run() {
        GameCanvas.running = true;
        while (GameCanvas.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            this.update();
            this.repaint();
            // serviceRepaints waits for the paint to finish, so the measured time includes
            // drawing.
            this.serviceRepaints();
            final long n = System.currentTimeMillis() - currentTimeMillis;
            try {
                // A 12 ms frame sleeps 8 ms, capping the loop at about 50 frames a second; a frame
                // of 20 ms or more still sleeps 1 ms.
                if (n < 20L) {
                    Thread.sleep(20L - n);
                }
                else {
                    Thread.sleep(1L);
                }
            }
            catch (InterruptedException ex) {}
        }
    }
}
