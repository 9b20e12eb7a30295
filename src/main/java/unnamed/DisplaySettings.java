/*
 * Static display and audio defaults: scale limits 0.5 to 1.2, with sound and music enabled.
 */
package unnamed;

public final class DisplaySettings {

    public static float minScale = 0.5F;
    public static float maxScale = 1.2F;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    
}
