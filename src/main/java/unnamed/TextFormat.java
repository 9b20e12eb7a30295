package unnamed;

/**
 * Texts for a member row of the party window.
 */
public final class TextFormat {

    public static String formatLevel(short level) {
        return String.valueOf(level);
    }

    /**
     * The rank name, or an empty text for a rank without one.
     */
    public static String formatRank(byte rank) {
        if (rank < 0 || rank >= GameTextResources.rankNames.length) {
            return "";
        }
        return GameTextResources.rankNames[rank];
    }
}
