package unnamed;

/**
 * Auto-potion settings: a potion is used when hp or mp falls to the given percentage of its
 * maximum. potionOrder 0 uses the smaller potion first, 1 the bigger one.
 */
public final class AutoConfig {
    public static int hpThreshold = 30;
    public static int mpThreshold = 30;
    public static byte potionOrder = 0;
}
