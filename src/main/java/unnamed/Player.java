package unnamed;

/**
 * Frame tables for player and companion sprite sheets, one table per sheet kind. Each table has a
 * row per state (0 idle, 1 moving, 2 and 3 one-shot actions, 4 down), and each entry is the sheet
 * row shown for one tick. Every entry stays below the row count its caller sets in resistDark.
 */
public final class Player {
    /** 9 rows; Creature also uses row 0 as its idle sequence. */
    public static int[][] throwFrameTimes;
    /** 5 rows. */
    public static int[][] attackFrameTimes;
    /** 7 rows. */
    public static int[][] runFrameTimes;
    /** 8 rows. */
    public static int[][] fallFrameTimes;
    /** 7 rows. */
    public static int[][] hurtFrameTimes;
    /** 4 rows. */
    public static int[][] bounceFrameTimes;
    /** 2 rows. */
    public static int[][] talkFrameTimes;
    /** 5 rows. */
    public static int[][] idleFrameTimes;

    static {
        // Idle rows hold row 0 and blink to row 1 for three ticks near the end.
        int[] idleRow = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0};
        throwFrameTimes = new int[][]{idleRow, new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5},
                new int[]{6, 6, 6, 7, 7, 7, 8, 8, 8}, new int[]{6, 6, 6, 7, 7, 7, 8, 8, 8}, new int[]{8, 8, 8, 8}};
        attackFrameTimes = new int[][]{idleRow, new int[]{1, 1, 1, 2, 2, 2},
                new int[]{2, 2, 3, 3, 4, 4, 4}, new int[]{2, 2, 3, 3, 4, 4, 4}, new int[]{4, 4, 4, 4}};
        runFrameTimes = new int[][]{idleRow, new int[]{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6},
                new int[]{3, 3, 3, 4, 4, 4}, new int[]{3, 3, 3, 4, 4, 4}, new int[]{6, 6, 6, 6}};
        fallFrameTimes = new int[][]{new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}, new int[]{3, 3, 3, 4, 4, 4},
                new int[]{5, 5, 5, 6, 6, 6, 7, 7, 7}, new int[]{5, 5, 5, 6, 6, 6, 7, 7, 7}, new int[]{7, 7, 7, 7}};
        hurtFrameTimes = new int[][]{idleRow, new int[]{2, 2, 2, 3, 3, 3},
                new int[]{4, 4, 5, 5, 6, 6}, new int[]{4, 4, 5, 5, 6, 6}, new int[]{6, 6, 6, 6}};
        // The bounce and talk sheets loop the same rows in every state.
        int[] bounceRow = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
        bounceFrameTimes = new int[][]{bounceRow, bounceRow, bounceRow, bounceRow, bounceRow};
        int[] talkRow = new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
        talkFrameTimes = new int[][]{talkRow, talkRow, talkRow, talkRow, talkRow};
        idleFrameTimes = new int[][]{idleRow, new int[]{2, 2, 2, 3, 3, 3, 2, 2, 2, 4, 4, 4},
                new int[]{3, 3, 3, 4, 4, 4}, new int[]{3, 3, 3, 4, 4, 4}, new int[]{4, 4, 4, 4}};
    }
}
