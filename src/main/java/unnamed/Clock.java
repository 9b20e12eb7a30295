package unnamed;

/**
 * The event clock. While clockRunning is set, the hud's crew button bobs and shows a coin.
 */
public final class Clock {
    public static boolean clockRunning = false;
}
