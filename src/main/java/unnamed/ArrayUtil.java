package unnamed;

public final class ArrayUtil {

    /**
     * A rows by cols grid of ints, all 0; used for per-slot {x, y} position tables.
     */
    public static int[][] newIntGrid(int rows, int cols) {
        return new int[rows][cols];
    }
}
