package unnamed;

/**
 * Holds only static lookup tables, which the static initializer below builds once when the class
 * is initialized. Every field is written there before any other code of this class can read it.
 */
public class Creature2 extends InterfaceRenderer {
    private static int[] offsets;
    /**
     * Indexed as [entry][row][column]: 62 entries, each with 7 rows of 3 ints. Any code reading it
     * must keep the entry index in 0..61 and the row index in 0..6, or it gets an
     * ArrayIndexOutOfBoundsException.
     */
    private static int[][][] mapGrid;
    /**
     * Four tables of 124 bytes each, twice the 62 entries of mapGrid. Indices that the initializer
     * never assigns keep Java's default of 0.
     */
    private static byte[][] byteTables;
    /**
     * Ten slots, all null until something stores a sprite in them.
     */
    private static TiledSprite[] effectSlots2;
    private static byte sharedFlagByte;
    /**
     * These public, non-final arrays are shared instances. A change made by any class is seen by
     * every reader, and none of them is copied here.
     */
    public static short[] codesA;
    public static short[] blinkIds;
    public static short[] codesC;
    /**
     * Listed in ascending order. It also repeats all four values of codesA (798, 799, 801, 802),
     * so those codes appear in both arrays.
     */
    public static short[] bodyExcludeIds;
    /**
     * Unlike bodyExcludeIds, this array is not ascending (893 comes before 889).
     */
    public static short[] blinkExcludeIds;

    static {
        // The grid is filled through a local reference and assigned to mapGrid only after all 62
        // entries exist. The field therefore goes straight from null to a complete table.
        int[][][] gridLocal = new int[62][][];
        // Each entry gets its own freshly allocated row arrays, even where two entries hold
        // identical numbers. Editing one entry's triple never changes another entry.
        int[][] gridRow = new int[7][];
        // The first column of row 0 stays small (0 to 4 across all entries), and the third column
        // of every row here is negative.
        gridRow[0] = new int[]{0, -5, -42};
        gridRow[1] = new int[]{0, -11, -18};
        gridRow[2] = new int[]{0, -8, -30};
        gridRow[3] = new int[]{0, -15, -39};
        gridRow[4] = new int[]{0, -9, -44};
        // Row 5 repeats row 4 with the middle value one higher in every entry. Here row 4 is {0,
        // -9, -44} and row 5 is {0, -8, -44}. Keep that relation if either row is edited.
        gridRow[5] = new int[]{0, -8, -44};
        // Row 6 is {0, -29, -57} in all 62 entries. Changing it in one entry makes that entry the
        // only exception.
        gridRow[6] = new int[]{0, -29, -57};
        gridLocal[0] = gridRow;
        int[][] gridRow2 = new int[7][];
        // Entry 1 matches entry 0 except that the third value of rows 0, 2, 3, 4 and 5 is one
        // higher. For example, row 0 changes from -42 here to -41.
        gridRow2[0] = new int[]{0, -5, -41};
        gridRow2[1] = new int[]{0, -11, -18};
        gridRow2[2] = new int[]{0, -8, -29};
        gridRow2[3] = new int[]{0, -15, -38};
        gridRow2[4] = new int[]{0, -9, -43};
        gridRow2[5] = new int[]{0, -8, -43};
        gridRow2[6] = new int[]{0, -29, -57};
        gridLocal[1] = gridRow2;
        int[][] gridRow3 = new int[7][];
        gridRow3[0] = new int[]{0, -11, -40};
        // Rows 1 to 3 carry first values well above those of rows 0, 4 and 5, up to 23 in entry 41
        // and entry 42.
        gridRow3[1] = new int[]{1, -18, -18};
        gridRow3[2] = new int[]{1, -11, -31};
        gridRow3[3] = new int[]{1, -18, -42};
        gridRow3[4] = new int[]{0, -15, -42};
        gridRow3[5] = new int[]{0, -14, -42};
        gridRow3[6] = new int[]{0, -29, -57};
        gridLocal[2] = gridRow3;
        int[][] gridRow4 = new int[7][];
        gridRow4[0] = new int[]{0, -11, -41};
        gridRow4[1] = new int[]{2, -6, -18};
        gridRow4[2] = new int[]{2, -7, -30};
        gridRow4[3] = new int[]{2, -14, -43};
        gridRow4[4] = new int[]{0, -15, -43};
        gridRow4[5] = new int[]{0, -14, -43};
        gridRow4[6] = new int[]{0, -29, -57};
        gridLocal[3] = gridRow4;
        int[][] gridRow5 = new int[7][];
        gridRow5[0] = new int[]{0, -11, -43};
        gridRow5[1] = new int[]{3, -6, -22};
        gridRow5[2] = new int[]{3, -17, -37};
        gridRow5[3] = new int[]{3, -17, -45};
        gridRow5[4] = new int[]{0, -15, -45};
        gridRow5[5] = new int[]{0, -14, -45};
        gridRow5[6] = new int[]{0, -29, -57};
        gridLocal[4] = gridRow5;
        int[][] gridRow6 = new int[7][];
        gridRow6[0] = new int[]{0, -11, -41};
        gridRow6[1] = new int[]{4, -14, -20};
        gridRow6[2] = new int[]{3, -17, -35};
        gridRow6[3] = new int[]{4, -17, -43};
        gridRow6[4] = new int[]{0, -15, -43};
        gridRow6[5] = new int[]{0, -14, -43};
        gridRow6[6] = new int[]{0, -29, -57};
        gridLocal[5] = gridRow6;
        int[][] gridRow7 = new int[7][];
        gridRow7[0] = new int[]{0, -11, -42};
        gridRow7[1] = new int[]{5, -5, -19};
        gridRow7[2] = new int[]{2, -7, -31};
        gridRow7[3] = new int[]{2, -14, -44};
        gridRow7[4] = new int[]{0, -15, -44};
        gridRow7[5] = new int[]{0, -14, -44};
        gridRow7[6] = new int[]{0, -29, -57};
        gridLocal[6] = gridRow7;
        int[][] gridRow8 = new int[7][];
        gridRow8[0] = new int[]{0, -11, -44};
        gridRow8[1] = new int[]{6, -9, -23};
        gridRow8[2] = new int[]{4, -13, -35};
        gridRow8[3] = new int[]{5, -17, -46};
        gridRow8[4] = new int[]{0, -15, -46};
        gridRow8[5] = new int[]{0, -14, -46};
        gridRow8[6] = new int[]{0, -29, -57};
        gridLocal[7] = gridRow8;
        int[][] gridRow9 = new int[7][];
        gridRow9[0] = new int[]{1, -7, -40};
        gridRow9[1] = new int[]{7, -12, -17};
        gridRow9[2] = new int[]{5, -15, -29};
        gridRow9[3] = new int[]{6, -22, -47};
        gridRow9[4] = new int[]{0, -11, -42};
        gridRow9[5] = new int[]{0, -10, -42};
        gridRow9[6] = new int[]{0, -29, -57};
        gridLocal[8] = gridRow9;
        int[][] gridRow10 = new int[7][];
        gridRow10[0] = new int[]{1, -7, -39};
        gridRow10[1] = new int[]{7, -12, -17};
        gridRow10[2] = new int[]{5, -15, -28};
        gridRow10[3] = new int[]{6, -22, -46};
        gridRow10[4] = new int[]{0, -11, -41};
        gridRow10[5] = new int[]{0, -10, -41};
        gridRow10[6] = new int[]{0, -29, -57};
        gridLocal[9] = gridRow10;
        int[][] gridRow11 = new int[7][];
        gridRow11[0] = new int[]{3, -6, -39};
        gridRow11[1] = new int[]{7, -12, -17};
        gridRow11[2] = new int[]{5, -15, -28};
        gridRow11[3] = new int[]{6, -22, -46};
        gridRow11[4] = new int[]{0, -10, -41};
        gridRow11[5] = new int[]{0, -9, -41};
        gridRow11[6] = new int[]{0, -29, -57};
        gridLocal[10] = gridRow11;
        int[][] gridRow12 = new int[7][];
        gridRow12[0] = new int[]{2, -7, -42};
        gridRow12[1] = new int[]{6, -9, -18};
        gridRow12[2] = new int[]{5, -15, -31};
        gridRow12[3] = new int[]{7, -22, -43};
        gridRow12[4] = new int[]{0, -11, -44};
        gridRow12[5] = new int[]{0, -10, -44};
        gridRow12[6] = new int[]{0, -29, -57};
        gridLocal[11] = gridRow12;
        int[][] gridRow13 = new int[7][];
        gridRow13[0] = new int[]{1, -7, -41};
        gridRow13[1] = new int[]{5, -4, -16};
        gridRow13[2] = new int[]{5, -15, -30};
        gridRow13[3] = new int[]{8, -22, -42};
        gridRow13[4] = new int[]{0, -11, -43};
        gridRow13[5] = new int[]{0, -10, -43};
        gridRow13[6] = new int[]{0, -29, -57};
        gridLocal[12] = gridRow13;
        int[][] gridRow14 = new int[7][];
        gridRow14[0] = new int[]{1, -10, -41};
        gridRow14[1] = new int[]{8, -17, -18};
        gridRow14[2] = new int[]{2, -6, -30};
        gridRow14[3] = new int[]{9, -18, -32};
        gridRow14[4] = new int[]{0, -14, -43};
        gridRow14[5] = new int[]{0, -13, -43};
        gridRow14[6] = new int[]{0, -29, -57};
        gridLocal[13] = gridRow14;
        int[][] gridRow15 = new int[7][];
        gridRow15[0] = new int[]{1, -10, -42};
        gridRow15[1] = new int[]{6, -8, -18};
        gridRow15[2] = new int[]{2, -6, -31};
        gridRow15[3] = new int[]{9, -18, -33};
        gridRow15[4] = new int[]{0, -14, -44};
        gridRow15[5] = new int[]{0, -13, -44};
        gridRow15[6] = new int[]{0, -29, -57};
        gridLocal[14] = gridRow15;
        int[][] gridRow16 = new int[7][];
        gridRow16[0] = new int[]{2, -13, -39};
        // Entries 15 and 16 differ only in row 1 ({9, -21, -18} against {14, -9, -18}). The same
        // holds for the pairs 17/18, 19/20, 21/22, 23/24, 25/26, 31/32, 33/34, 35/36, 37/38 and
        // 39/40. Edit both members of a pair together to keep that relation.
        gridRow16[1] = new int[]{9, -21, -18};
        gridRow16[2] = new int[]{6, -19, -28};
        gridRow16[3] = new int[]{10, -1, -31};
        gridRow16[4] = new int[]{0, -17, -41};
        gridRow16[5] = new int[]{0, -16, -41};
        gridRow16[6] = new int[]{0, -29, -57};
        gridLocal[15] = gridRow16;
        int[][] gridRow17 = new int[7][];
        gridRow17[0] = new int[]{2, -13, -39};
        gridRow17[1] = new int[]{14, -9, -18};
        gridRow17[2] = new int[]{6, -19, -28};
        gridRow17[3] = new int[]{10, -1, -31};
        gridRow17[4] = new int[]{0, -17, -41};
        gridRow17[5] = new int[]{0, -16, -41};
        gridRow17[6] = new int[]{0, -29, -57};
        gridLocal[16] = gridRow17;
        int[][] gridRow18 = new int[7][];
        gridRow18[0] = new int[]{4, -13, -40};
        gridRow18[1] = new int[]{9, -21, -18};
        gridRow18[2] = new int[]{7, -19, -29};
        // One of the few triples whose middle value is positive. Most middle values elsewhere are
        // negative.
        gridRow18[3] = new int[]{11, 5, -17};
        gridRow18[4] = new int[]{1, -17, -42};
        gridRow18[5] = new int[]{1, -16, -42};
        gridRow18[6] = new int[]{0, -29, -57};
        gridLocal[17] = gridRow18;
        int[][] gridRow19 = new int[7][];
        gridRow19[0] = new int[]{4, -13, -40};
        gridRow19[1] = new int[]{14, -9, -18};
        gridRow19[2] = new int[]{7, -19, -29};
        gridRow19[3] = new int[]{11, 5, -17};
        gridRow19[4] = new int[]{1, -17, -42};
        gridRow19[5] = new int[]{1, -16, -42};
        gridRow19[6] = new int[]{0, -29, -57};
        gridLocal[18] = gridRow19;
        int[][] gridRow20 = new int[7][];
        gridRow20[0] = new int[]{1, -10, -41};
        gridRow20[1] = new int[]{8, -17, -18};
        gridRow20[2] = new int[]{8, -2, -46};
        gridRow20[3] = new int[]{12, -9, -55};
        gridRow20[4] = new int[]{0, -14, -43};
        gridRow20[5] = new int[]{0, -13, -43};
        gridRow20[6] = new int[]{0, -29, -57};
        gridLocal[19] = gridRow20;
        int[][] gridRow21 = new int[7][];
        gridRow21[0] = new int[]{1, -10, -41};
        gridRow21[1] = new int[]{6, -8, -18};
        gridRow21[2] = new int[]{8, -2, -46};
        gridRow21[3] = new int[]{12, -9, -55};
        gridRow21[4] = new int[]{0, -14, -43};
        gridRow21[5] = new int[]{0, -13, -43};
        gridRow21[6] = new int[]{0, -29, -57};
        gridLocal[20] = gridRow21;
        int[][] gridRow22 = new int[7][];
        gridRow22[0] = new int[]{1, -10, -41};
        gridRow22[1] = new int[]{8, -17, -18};
        gridRow22[2] = new int[]{9, -2, -48};
        gridRow22[3] = new int[]{13, -4, -56};
        gridRow22[4] = new int[]{0, -14, -43};
        gridRow22[5] = new int[]{0, -13, -43};
        gridRow22[6] = new int[]{0, -29, -57};
        gridLocal[21] = gridRow22;
        int[][] gridRow23 = new int[7][];
        gridRow23[0] = new int[]{1, -10, -41};
        gridRow23[1] = new int[]{6, -8, -18};
        gridRow23[2] = new int[]{9, -2, -48};
        gridRow23[3] = new int[]{13, -4, -56};
        gridRow23[4] = new int[]{0, -14, -43};
        gridRow23[5] = new int[]{0, -13, -43};
        gridRow23[6] = new int[]{0, -29, -57};
        gridLocal[22] = gridRow23;
        int[][] gridRow24 = new int[7][];
        gridRow24[0] = new int[]{1, -12, -39};
        gridRow24[1] = new int[]{8, -17, -18};
        gridRow24[2] = new int[]{10, -4, -32};
        gridRow24[3] = new int[]{14, 4, -50};
        gridRow24[4] = new int[]{0, -16, -41};
        gridRow24[5] = new int[]{0, -15, -41};
        gridRow24[6] = new int[]{0, -29, -57};
        gridLocal[23] = gridRow24;
        int[][] gridRow25 = new int[7][];
        gridRow25[0] = new int[]{1, -12, -39};
        gridRow25[1] = new int[]{6, -8, -18};
        gridRow25[2] = new int[]{10, -4, -32};
        gridRow25[3] = new int[]{14, 4, -50};
        gridRow25[4] = new int[]{0, -16, -41};
        gridRow25[5] = new int[]{0, -15, -41};
        gridRow25[6] = new int[]{0, -29, -57};
        gridLocal[24] = gridRow25;
        int[][] gridRow26 = new int[7][];
        gridRow26[0] = new int[]{2, -10, -40};
        gridRow26[1] = new int[]{9, -21, -18};
        gridRow26[2] = new int[]{11, -18, -29};
        gridRow26[3] = new int[]{15, 5, -17};
        gridRow26[4] = new int[]{0, -14, -42};
        gridRow26[5] = new int[]{0, -13, -42};
        gridRow26[6] = new int[]{0, -29, -57};
        gridLocal[25] = gridRow26;
        int[][] gridRow27 = new int[7][];
        gridRow27[0] = new int[]{2, -10, -40};
        gridRow27[1] = new int[]{14, -9, -18};
        gridRow27[2] = new int[]{11, -18, -29};
        gridRow27[3] = new int[]{15, 5, -17};
        gridRow27[4] = new int[]{0, -14, -42};
        gridRow27[5] = new int[]{0, -13, -42};
        gridRow27[6] = new int[]{0, -29, -57};
        gridLocal[26] = gridRow27;
        int[][] gridRow28 = new int[7][];
        gridRow28[0] = new int[]{1, -5, -44};
        gridRow28[1] = new int[]{10, -21, -27};
        gridRow28[2] = new int[]{12, -9, -32};
        gridRow28[3] = new int[]{16, -16, -41};
        gridRow28[4] = new int[]{0, -9, -46};
        gridRow28[5] = new int[]{0, -8, -46};
        gridRow28[6] = new int[]{0, -29, -57};
        gridLocal[27] = gridRow28;
        int[][] gridRow29 = new int[7][];
        gridRow29[0] = new int[]{2, -7, -44};
        gridRow29[1] = new int[]{11, -23, -29};
        gridRow29[2] = new int[]{13, -12, -32};
        gridRow29[3] = new int[]{17, -17, -41};
        gridRow29[4] = new int[]{0, -11, -46};
        gridRow29[5] = new int[]{0, -10, -46};
        gridRow29[6] = new int[]{0, -29, -57};
        gridLocal[28] = gridRow29;
        int[][] gridRow30 = new int[7][];
        gridRow30[0] = new int[]{2, -7, -44};
        gridRow30[1] = new int[]{12, -28, -25};
        gridRow30[2] = new int[]{13, -12, -32};
        gridRow30[3] = new int[]{17, -17, -41};
        gridRow30[4] = new int[]{0, -11, -46};
        gridRow30[5] = new int[]{0, -10, -46};
        gridRow30[6] = new int[]{0, -29, -57};
        gridLocal[29] = gridRow30;
        int[][] gridRow31 = new int[7][];
        gridRow31[0] = new int[]{2, -7, -44};
        gridRow31[1] = new int[]{13, -17, -37};
        gridRow31[2] = new int[]{13, -12, -32};
        gridRow31[3] = new int[]{17, -17, -41};
        gridRow31[4] = new int[]{0, -11, -46};
        gridRow31[5] = new int[]{0, -10, -46};
        gridRow31[6] = new int[]{0, -29, -57};
        gridLocal[30] = gridRow31;
        int[][] gridRow32 = new int[7][];
        gridRow32[0] = new int[]{1, -7, -41};
        gridRow32[1] = new int[]{8, -17, -18};
        gridRow32[2] = new int[]{14, -16, -29};
        gridRow32[3] = new int[]{18, -25, -42};
        gridRow32[4] = new int[]{0, -11, -43};
        gridRow32[5] = new int[]{0, -10, -43};
        gridRow32[6] = new int[]{0, -29, -57};
        gridLocal[31] = gridRow32;
        int[][] gridRow33 = new int[7][];
        gridRow33[0] = new int[]{1, -7, -41};
        gridRow33[1] = new int[]{14, -9, -17};
        gridRow33[2] = new int[]{14, -16, -29};
        gridRow33[3] = new int[]{18, -25, -42};
        gridRow33[4] = new int[]{0, -11, -43};
        gridRow33[5] = new int[]{0, -10, -43};
        gridRow33[6] = new int[]{0, -29, -57};
        gridLocal[32] = gridRow33;
        int[][] gridRow34 = new int[7][];
        gridRow34[0] = new int[]{1, -4, -41};
        gridRow34[1] = new int[]{8, -17, -18};
        gridRow34[2] = new int[]{15, -11, -34};
        gridRow34[3] = new int[]{19, -16, -47};
        gridRow34[4] = new int[]{0, -8, -43};
        gridRow34[5] = new int[]{0, -7, -43};
        gridRow34[6] = new int[]{0, -29, -57};
        gridLocal[33] = gridRow34;
        int[][] gridRow35 = new int[7][];
        gridRow35[0] = new int[]{1, -4, -41};
        gridRow35[1] = new int[]{14, -9, -17};
        gridRow35[2] = new int[]{15, -11, -34};
        gridRow35[3] = new int[]{19, -16, -47};
        gridRow35[4] = new int[]{0, -8, -43};
        gridRow35[5] = new int[]{0, -7, -43};
        gridRow35[6] = new int[]{0, -29, -57};
        gridLocal[34] = gridRow35;
        int[][] gridRow36 = new int[7][];
        gridRow36[0] = new int[]{1, -7, -41};
        gridRow36[1] = new int[]{8, -17, -18};
        gridRow36[2] = new int[]{16, -19, -30};
        gridRow36[3] = new int[]{20, -28, -43};
        gridRow36[4] = new int[]{0, -11, -43};
        gridRow36[5] = new int[]{0, -10, -43};
        gridRow36[6] = new int[]{0, -29, -57};
        gridLocal[35] = gridRow36;
        int[][] gridRow37 = new int[7][];
        gridRow37[0] = new int[]{1, -7, -41};
        gridRow37[1] = new int[]{14, -9, -17};
        gridRow37[2] = new int[]{16, -19, -30};
        gridRow37[3] = new int[]{20, -28, -43};
        gridRow37[4] = new int[]{0, -11, -43};
        gridRow37[5] = new int[]{0, -10, -43};
        gridRow37[6] = new int[]{0, -29, -57};
        gridLocal[36] = gridRow37;
        int[][] gridRow38 = new int[7][];
        gridRow38[0] = new int[]{1, -4, -41};
        gridRow38[1] = new int[]{8, -17, -18};
        gridRow38[2] = new int[]{17, -15, -34};
        gridRow38[3] = new int[]{21, -20, -48};
        gridRow38[4] = new int[]{0, -8, -43};
        gridRow38[5] = new int[]{0, -7, -43};
        gridRow38[6] = new int[]{0, -29, -57};
        gridLocal[37] = gridRow38;
        int[][] gridRow39 = new int[7][];
        gridRow39[0] = new int[]{1, -4, -41};
        gridRow39[1] = new int[]{14, -9, -17};
        gridRow39[2] = new int[]{17, -15, -34};
        gridRow39[3] = new int[]{21, -20, -48};
        gridRow39[4] = new int[]{0, -8, -43};
        gridRow39[5] = new int[]{0, -7, -43};
        gridRow39[6] = new int[]{0, -29, -57};
        gridLocal[38] = gridRow39;
        int[][] gridRow40 = new int[7][];
        gridRow40[0] = new int[]{2, -7, -41};
        gridRow40[1] = new int[]{8, -17, -18};
        gridRow40[2] = new int[]{18, -13, -29};
        gridRow40[3] = new int[]{22, -26, -31};
        gridRow40[4] = new int[]{0, -11, -43};
        gridRow40[5] = new int[]{0, -10, -43};
        gridRow40[6] = new int[]{0, -29, -57};
        gridLocal[39] = gridRow40;
        int[][] gridRow41 = new int[7][];
        gridRow41[0] = new int[]{2, -7, -41};
        gridRow41[1] = new int[]{14, -9, -17};
        gridRow41[2] = new int[]{18, -13, -29};
        gridRow41[3] = new int[]{22, -26, -31};
        gridRow41[4] = new int[]{0, -11, -43};
        gridRow41[5] = new int[]{0, -10, -43};
        gridRow41[6] = new int[]{0, -29, -57};
        gridLocal[40] = gridRow41;
        int[][] gridRow42 = new int[7][];
        gridRow42[0] = new int[]{2, -2, -41};
        gridRow42[1] = new int[]{9, -19, -18};
        gridRow42[2] = new int[]{19, -9, -29};
        gridRow42[3] = new int[]{23, -19, -39};
        gridRow42[4] = new int[]{0, -6, -43};
        gridRow42[5] = new int[]{0, -5, -43};
        gridRow42[6] = new int[]{0, -29, -57};
        gridLocal[41] = gridRow42;
        int[][] gridRow43 = new int[7][];
        gridRow43[0] = new int[]{2, -2, -41};
        gridRow43[1] = new int[]{14, -8, -17};
        gridRow43[2] = new int[]{19, -9, -29};
        gridRow43[3] = new int[]{23, -19, -39};
        gridRow43[4] = new int[]{0, -6, -43};
        gridRow43[5] = new int[]{0, -5, -43};
        gridRow43[6] = new int[]{0, -29, -57};
        gridLocal[42] = gridRow43;
        int[][] gridRow44 = new int[7][];
        gridRow44[0] = new int[]{1, -13, -39};
        gridRow44[1] = new int[]{1, -18, -17};
        gridRow44[2] = new int[]{10, -5, -32};
        gridRow44[3] = new int[]{14, 3, -50};
        gridRow44[4] = new int[]{0, -17, -41};
        gridRow44[5] = new int[]{0, -16, -41};
        gridRow44[6] = new int[]{0, -29, -57};
        gridLocal[43] = gridRow44;
        int[][] gridRow45 = new int[7][];
        gridRow45[0] = new int[]{1, -13, -40};
        gridRow45[1] = new int[]{2, -6, -18};
        gridRow45[2] = new int[]{10, -5, -33};
        gridRow45[3] = new int[]{14, 3, -51};
        gridRow45[4] = new int[]{0, -17, -42};
        gridRow45[5] = new int[]{0, -16, -42};
        gridRow45[6] = new int[]{0, -29, -57};
        gridLocal[44] = gridRow45;
        int[][] gridRow46 = new int[7][];
        gridRow46[0] = new int[]{1, -13, -42};
        gridRow46[1] = new int[]{3, -6, -22};
        gridRow46[2] = new int[]{10, -5, -35};
        gridRow46[3] = new int[]{14, 3, -53};
        gridRow46[4] = new int[]{0, -17, -44};
        gridRow46[5] = new int[]{0, -16, -44};
        gridRow46[6] = new int[]{0, -29, -57};
        gridLocal[45] = gridRow46;
        int[][] gridRow47 = new int[7][];
        gridRow47[0] = new int[]{1, -13, -40};
        gridRow47[1] = new int[]{4, -14, -19};
        gridRow47[2] = new int[]{10, -5, -33};
        gridRow47[3] = new int[]{14, 3, -51};
        gridRow47[4] = new int[]{0, -17, -42};
        gridRow47[5] = new int[]{0, -16, -42};
        gridRow47[6] = new int[]{0, -29, -57};
        gridLocal[46] = gridRow47;
        int[][] gridRow48 = new int[7][];
        gridRow48[0] = new int[]{1, -13, -41};
        gridRow48[1] = new int[]{5, -5, -19};
        gridRow48[2] = new int[]{10, -5, -34};
        gridRow48[3] = new int[]{14, 3, -52};
        gridRow48[4] = new int[]{0, -17, -43};
        gridRow48[5] = new int[]{0, -16, -43};
        gridRow48[6] = new int[]{0, -29, -57};
        gridLocal[47] = gridRow48;
        int[][] gridRow49 = new int[7][];
        gridRow49[0] = new int[]{1, -13, -44};
        gridRow49[1] = new int[]{6, -9, -23};
        gridRow49[2] = new int[]{10, -5, -37};
        gridRow49[3] = new int[]{14, 3, -55};
        gridRow49[4] = new int[]{0, -17, -46};
        gridRow49[5] = new int[]{0, -16, -46};
        gridRow49[6] = new int[]{0, -29, -57};
        gridLocal[48] = gridRow49;
        int[][] gridRow50 = new int[7][];
        gridRow50[0] = new int[]{3, -3, -41};
        gridRow50[1] = new int[]{8, -17, -18};
        gridRow50[2] = new int[]{17, -14, -34};
        gridRow50[3] = new int[]{21, -19, -48};
        gridRow50[4] = new int[]{0, -7, -43};
        gridRow50[5] = new int[]{0, -6, -43};
        gridRow50[6] = new int[]{0, -29, -57};
        gridLocal[49] = gridRow50;
        int[][] gridRow51 = new int[7][];
        gridRow51[0] = new int[]{3, -4, -41};
        gridRow51[1] = new int[]{14, -9, -17};
        gridRow51[2] = new int[]{17, -15, -34};
        gridRow51[3] = new int[]{21, -20, -48};
        gridRow51[4] = new int[]{0, -8, -43};
        gridRow51[5] = new int[]{0, -7, -43};
        gridRow51[6] = new int[]{0, -29, -57};
        gridLocal[50] = gridRow51;
        int[][] gridRow52 = new int[7][];
        gridRow52[0] = new int[]{3, -4, -42};
        gridRow52[1] = new int[]{5, -5, -19};
        gridRow52[2] = new int[]{17, -15, -35};
        gridRow52[3] = new int[]{21, -20, -49};
        gridRow52[4] = new int[]{0, -8, -44};
        gridRow52[5] = new int[]{0, -7, -44};
        gridRow52[6] = new int[]{0, -29, -57};
        gridLocal[51] = gridRow52;
        int[][] gridRow53 = new int[7][];
        gridRow53[0] = new int[]{2, -13, -39};
        gridRow53[1] = new int[]{1, -18, -17};
        gridRow53[2] = new int[]{6, -19, -28};
        gridRow53[3] = new int[]{10, -1, -31};
        gridRow53[4] = new int[]{0, -17, -41};
        gridRow53[5] = new int[]{0, -16, -41};
        gridRow53[6] = new int[]{0, -29, -57};
        gridLocal[52] = gridRow53;
        int[][] gridRow54 = new int[7][];
        gridRow54[0] = new int[]{4, -13, -40};
        gridRow54[1] = new int[]{1, -18, -17};
        gridRow54[2] = new int[]{7, -19, -29};
        gridRow54[3] = new int[]{11, 5, -17};
        gridRow54[4] = new int[]{1, -17, -42};
        gridRow54[5] = new int[]{1, -16, -42};
        gridRow54[6] = new int[]{0, -29, -57};
        gridLocal[53] = gridRow54;
        int[][] gridRow55 = new int[7][];
        gridRow55[0] = new int[]{2, -10, -40};
        gridRow55[1] = new int[]{1, -18, -17};
        gridRow55[2] = new int[]{11, -18, -29};
        gridRow55[3] = new int[]{15, 5, -17};
        gridRow55[4] = new int[]{0, -14, -42};
        gridRow55[5] = new int[]{0, -13, -42};
        gridRow55[6] = new int[]{0, -29, -57};
        gridLocal[54] = gridRow55;
        int[][] gridRow56 = new int[7][];
        gridRow56[0] = new int[]{0, -17, -44};
        gridRow56[1] = new int[]{11, -23, -29};
        gridRow56[2] = new int[]{4, -19, -35};
        gridRow56[3] = new int[]{5, -23, -46};
        gridRow56[4] = new int[]{0, -21, -46};
        gridRow56[5] = new int[]{0, -20, -46};
        gridRow56[6] = new int[]{0, -29, -57};
        gridLocal[55] = gridRow56;
        int[][] gridRow57 = new int[7][];
        gridRow57[0] = new int[]{2, -15, -44};
        gridRow57[1] = new int[]{12, -28, -25};
        gridRow57[2] = new int[]{4, -18, -34};
        gridRow57[3] = new int[]{5, -22, -45};
        gridRow57[4] = new int[]{0, -19, -46};
        gridRow57[5] = new int[]{0, -18, -46};
        gridRow57[6] = new int[]{0, -29, -57};
        gridLocal[56] = gridRow57;
        int[][] gridRow58 = new int[7][];
        gridRow58[0] = new int[]{2, -20, -43};
        gridRow58[1] = new int[]{12, -28, -25};
        gridRow58[2] = new int[]{6, -26, -32};
        gridRow58[3] = new int[]{10, -8, -35};
        gridRow58[4] = new int[]{0, -24, -45};
        gridRow58[5] = new int[]{0, -23, -45};
        gridRow58[6] = new int[]{0, -29, -57};
        gridLocal[57] = gridRow58;
        int[][] gridRow59 = new int[7][];
        gridRow59[0] = new int[]{4, -19, -44};
        gridRow59[1] = new int[]{12, -28, -25};
        gridRow59[2] = new int[]{7, -25, -33};
        gridRow59[3] = new int[]{11, -1, -21};
        gridRow59[4] = new int[]{1, -23, -46};
        gridRow59[5] = new int[]{1, -22, -46};
        gridRow59[6] = new int[]{0, -29, -57};
        gridLocal[58] = gridRow59;
        int[][] gridRow60 = new int[7][];
        gridRow60[0] = new int[]{4, -19, -44};
        gridRow60[1] = new int[]{11, -23, -29};
        gridRow60[2] = new int[]{7, -25, -33};
        gridRow60[3] = new int[]{11, -1, -21};
        gridRow60[4] = new int[]{1, -23, -46};
        gridRow60[5] = new int[]{1, -22, -46};
        gridRow60[6] = new int[]{0, -29, -57};
        gridLocal[59] = gridRow60;
        int[][] gridRow61 = new int[7][];
        gridRow61[0] = new int[]{1, -11, -40};
        gridRow61[1] = new int[]{14, -9, -18};
        gridRow61[2] = new int[]{1, -11, -31};
        gridRow61[3] = new int[]{1, -18, -42};
        gridRow61[4] = new int[]{0, -15, -42};
        gridRow61[5] = new int[]{0, -14, -42};
        gridRow61[6] = new int[]{0, -29, -57};
        gridLocal[60] = gridRow61;
        int[][] gridRow62 = new int[7][];
        gridRow62[0] = new int[]{1, -8, -42};
        gridRow62[1] = new int[]{0, -11, -18};
        gridRow62[2] = new int[]{5, -16, -31};
        gridRow62[3] = new int[]{6, -23, -49};
        gridRow62[4] = new int[]{0, -12, -44};
        gridRow62[5] = new int[]{0, -11, -44};
        gridRow62[6] = new int[]{0, -29, -57};
        gridLocal[61] = gridRow62;
        // Publishing step. After this line every entry and row is non-null.
        mapGrid = gridLocal;
        // Only the listed indices are set, and every other index of the 124 stays 0. Values are
        // assigned in even/odd index pairs throughout this table and the three that follow.
        byte[] byteRow = new byte[124];
        byteRow[1] = -3; byteRow[3] = -3; byteRow[5] = -5; byteRow[7] = -5; byteRow[9] = -5;
        byteRow[11] = -5; byteRow[13] = -5; byteRow[15] = -5; byteRow[17] = -5; byteRow[19] = -5;
        byteRow[21] = -5; byteRow[23] = -5; byteRow[25] = -5; byteRow[26] = 3; byteRow[27] = -6;
        byteRow[28] = 3; byteRow[29] = -6; byteRow[39] = -11; byteRow[41] = -11; byteRow[42] = -1;
        byteRow[43] = -9; byteRow[44] = -1; byteRow[45] = -9; byteRow[46] = -2; byteRow[47] = -8;
        byteRow[48] = -2; byteRow[49] = -8; byteRow[55] = -5; byteRow[57] = -5; byteRow[59] = -5;
        byteRow[61] = -5; byteRow[86] = -2; byteRow[87] = -8; byteRow[88] = -2; byteRow[89] = -8;
        byteRow[90] = -2; byteRow[91] = -8; byteRow[92] = -2; byteRow[93] = -8; byteRow[94] = -2;
        byteRow[95] = -8; byteRow[96] = -2; byteRow[97] = -8; byteRow[111] = -5; byteRow[113] = -5;
        byteRow[121] = -5; byteRow[123] = -5;
        // The four tables are collected in a local array and published to byteTables only after
        // all four are filled.
        byte[][] byteTablesLocal = new byte[4][];
        byteTablesLocal[0] = byteRow;
        // This table sets many more even indices to non-zero values than the first one does.
        byte[] byteRow2 = new byte[124];
        byteRow2[0] = -1; byteRow2[1] = -2; byteRow2[2] = -1; byteRow2[3] = -2; byteRow2[4] = -3;
        byteRow2[5] = -5; byteRow2[6] = -2; byteRow2[7] = -10; byteRow2[8] = -2; byteRow2[9] = -5;
        byteRow2[10] = -2; byteRow2[11] = -6; byteRow2[13] = -9; byteRow2[15] = -9; byteRow2[16] = -6;
        byteRow2[17] = -5; byteRow2[18] = -6; byteRow2[19] = -5; byteRow2[20] = -6; byteRow2[21] = -5;
        byteRow2[22] = -5; byteRow2[23] = -5; byteRow2[24] = -5; byteRow2[25] = -5; byteRow2[26] = -2;
        byteRow2[27] = -4; byteRow2[28] = -2; byteRow2[29] = -4; byteRow2[30] = -2; byteRow2[31] = -7;
        byteRow2[32] = -2; byteRow2[33] = -7; byteRow2[39] = -9; byteRow2[41] = -9; byteRow2[46] = -2;
        byteRow2[47] = -5; byteRow2[48] = -2; byteRow2[49] = -5; byteRow2[50] = -2; byteRow2[51] = -7;
        byteRow2[52] = -2; byteRow2[53] = -7; byteRow2[54] = -2; byteRow2[55] = -5; byteRow2[56] = -2;
        byteRow2[57] = -5; byteRow2[58] = -2; byteRow2[59] = -5; byteRow2[60] = -2; byteRow2[61] = -5;
        byteRow2[86] = -2; byteRow2[87] = -5; byteRow2[88] = -2; byteRow2[89] = -5; byteRow2[90] = -2;
        byteRow2[91] = -5; byteRow2[92] = -2; byteRow2[93] = -5; byteRow2[94] = -2; byteRow2[95] = -5;
        byteRow2[96] = -2; byteRow2[97] = -5; byteRow2[104] = -2; byteRow2[105] = -7; byteRow2[108] = -2;
        byteRow2[109] = -7; byteRow2[111] = -9; byteRow2[113] = -9; byteRow2[120] = -2; byteRow2[121] = -4;
        byteRow2[122] = -5; byteRow2[123] = -5;
        byteTablesLocal[1] = byteRow2;
        byte[] byteRow3 = new byte[124];
        byteRow3[1] = -9; byteRow3[3] = -9; byteRow3[5] = -7; byteRow3[7] = -7; byteRow3[9] = -7;
        byteRow3[11] = -7; byteRow3[13] = -7; byteRow3[15] = -9; byteRow3[17] = -6; byteRow3[19] = -6;
        byteRow3[21] = -6; byteRow3[23] = -8; byteRow3[25] = -7; byteRow3[26] = -5; byteRow3[27] = -11;
        byteRow3[28] = -5; byteRow3[29] = -11; byteRow3[39] = -7; byteRow3[41] = -7; byteRow3[43] = -7;
        byteRow3[45] = -7; byteRow3[47] = -6; byteRow3[49] = -6; byteRow3[54] = -2; byteRow3[55] = -7;
        byteRow3[56] = -2; byteRow3[57] = -7; byteRow3[58] = -2; byteRow3[59] = -7; byteRow3[60] = -2;
        byteRow3[61] = -7; byteRow3[62] = -3; byteRow3[63] = -5; byteRow3[64] = -3; byteRow3[65] = -5;
        byteRow3[66] = -1; byteRow3[67] = -5; byteRow3[68] = -1; byteRow3[69] = -5; byteRow3[70] = -3;
        byteRow3[71] = -6; byteRow3[72] = -3; byteRow3[73] = -6; byteRow3[74] = -3; byteRow3[75] = -6;
        byteRow3[76] = -3; byteRow3[77] = -6; byteRow3[78] = -2; byteRow3[79] = -6; byteRow3[80] = -2;
        byteRow3[81] = -6; byteRow3[83] = -5; byteRow3[85] = -5; byteRow3[87] = -6; byteRow3[89] = -6;
        byteRow3[91] = -6; byteRow3[93] = -6; byteRow3[95] = -6; byteRow3[97] = -6; byteRow3[98] = -3;
        byteRow3[99] = -6; byteRow3[100] = -3; byteRow3[101] = -6; byteRow3[102] = -3; byteRow3[103] = -6;
        // The only positive values in this table sit at the last odd indices, 121 and 123.
        byteRow3[111] = -6; byteRow3[113] = -6; byteRow3[121] = 9; byteRow3[123] = 6;
        byteTablesLocal[2] = byteRow3;
        byte[] byteRow4 = new byte[124];
        // This table mixes small positive values (2 and 4) at some even indices with negative
        // values at the odd ones. Examples are index 0 = 2 and index 86 = 4.
        byteRow4[0] = 2; byteRow4[1] = -6; byteRow4[2] = 2; byteRow4[3] = -6; byteRow4[4] = -4;
        byteRow4[5] = -4; byteRow4[6] = -4; byteRow4[7] = -4; byteRow4[8] = -1; byteRow4[9] = -5;
        byteRow4[10] = -1; byteRow4[11] = -5; byteRow4[12] = -4; byteRow4[13] = -4; byteRow4[14] = -3;
        byteRow4[15] = -6; byteRow4[16] = -4; byteRow4[17] = -6; byteRow4[18] = -4; byteRow4[19] = -6;
        byteRow4[20] = -4; byteRow4[21] = -6; byteRow4[22] = -4; byteRow4[23] = -6; byteRow4[24] = -4;
        byteRow4[25] = -6; byteRow4[26] = -3; byteRow4[27] = -6; byteRow4[28] = -3; byteRow4[29] = -6;
        byteRow4[30] = -4; byteRow4[31] = -6; byteRow4[32] = -4; byteRow4[33] = -6; byteRow4[39] = -9;
        byteRow4[41] = -9; byteRow4[46] = 4; byteRow4[47] = -2; byteRow4[48] = 4; byteRow4[49] = -2;
        byteRow4[54] = -2; byteRow4[55] = -6; byteRow4[56] = -2; byteRow4[57] = -6; byteRow4[58] = -2;
        byteRow4[59] = -6; byteRow4[60] = -2; byteRow4[61] = -6; byteRow4[62] = -2; byteRow4[63] = -6;
        byteRow4[64] = -2; byteRow4[65] = -6; byteRow4[66] = -1; byteRow4[67] = -5; byteRow4[68] = -1;
        byteRow4[69] = -5; byteRow4[70] = -1; byteRow4[71] = -6; byteRow4[72] = -1; byteRow4[73] = -6;
        byteRow4[74] = -2; byteRow4[75] = -6; byteRow4[76] = -2; byteRow4[77] = -6; byteRow4[79] = -5;
        byteRow4[81] = -5; byteRow4[82] = -1; byteRow4[83] = -5; byteRow4[84] = -1; byteRow4[85] = -5;
        byteRow4[86] = 4; byteRow4[87] = -2; byteRow4[88] = 4; byteRow4[89] = -2; byteRow4[90] = 4;
        byteRow4[91] = -2; byteRow4[92] = 4; byteRow4[93] = -2; byteRow4[94] = 4; byteRow4[95] = -2;
        byteRow4[96] = 4; byteRow4[97] = -2; byteRow4[98] = -2; byteRow4[99] = -6; byteRow4[100] = -2;
        byteRow4[101] = -6; byteRow4[102] = -2; byteRow4[103] = -6; byteRow4[104] = -4; byteRow4[105] = -6;
        byteRow4[110] = -3; byteRow4[111] = -6; byteRow4[112] = -3; byteRow4[113] = -6; byteRow4[114] = -4;
        byteRow4[115] = -6; byteRow4[120] = -4; byteRow4[121] = -4; byteRow4[122] = -4; byteRow4[123] = -6;
        byteTablesLocal[3] = byteRow4;
        // byteTables becomes non-null only here, with all four 124-byte tables in place.
        byteTables = byteTablesLocal;
        // The array is allocated with 10 null slots. Indices 0 to 9 are valid.
        effectSlots2 = new TiledSprite[10];
        byte[][] emptyBuffers = {new byte[0], new byte[0], new byte[0]};
        sharedFlagByte = 0;
        // Each of these four codes also appears in bodyExcludeIds.
        codesA = new short[]{798, 799, 801, 802};
        // A single-element array, so index 0 is its only valid index.
        blinkIds = new short[]{815};
        // Four consecutive codes, 803 to 806.
        codesC = new short[]{803, 804, 805, 806};
        // Three values, valid at indices 0 to 2. They are not in ascending order (0, 5, 4).
        offsets = new int[]{0, 5, 4};
        // Fifteen codes in ascending order, starting at 719 and ending at 972.
        bodyExcludeIds = new short[]{719, 748, 751, 756, 798, 799, 801, 802, 849, 851, 894, 896, 950, 963, 972};
        blinkExcludeIds = new short[]{893, 889};
        // The instance is not stored anywhere, so only the effects of the constructor itself
        // persist. It runs after every static field of this class has been assigned, so that
        // constructor may read any of them.
        new PropertyTable();
    }

}
