package unnamed;

/**
 * Effect switches shared by the world's movers.
 */
public final class Effects {
    /**
     * Boats use the alternate splash art; set with the map's alternate image set (maps 11, 14).
     */
    public static boolean altArt = false;
    /**
     * Set while an attack moves the hero by itself; AutoPlayer then stops scrolling the camera.
     */
    public static boolean cameraFixed = false;
}
