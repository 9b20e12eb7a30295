/*
 * Supplies the game's shared integer helpers: sine, cosine and atan2 in whole degrees read from
 * 1024-scaled tables, random-number variants over one shared Random, an integer square root, two
 * in-place quicksorts over ObjectList, and small formatting and parsing checks. The static
 * initializer fills sinTable and creates the Random. buildTables must then run once before cos or
 * atan2, because it derives cosTable and tanRatioTable from sinTable. The sorts read and write
 * through ObjectList.get and set, and print any exception instead of throwing it. Record saving
 * and loading pass straight through to GameMidlet.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import java.util.Hashtable;
import java.util.Random;

/**
 * Integer math and utility helpers used throughout the game.
 */
public final class MathUtils
{
    /**
     * Holds about 1024 times the sine of each whole degree from 0 to 90, so index 30 holds 512;
     * sin reaches the other quadrants by mirroring into this table.
     */
    private static short[] sinTable;
    /**
     * Filled only by buildTables, so cos cannot be used before that call.
     */
    private static short[] cosTable;
    /**
     * Entry d is the tangent of d degrees scaled by 1024, rising from 0 at index 0; atan2 scans it
     * for the first entry that reaches its ratio.
     */
    private static int[] tanRatioTable;
    /**
     * Shared by every random helper below and created in the static initializer.
     */
    private static Random random;

    /**
     * Allocates both derived tables, so it must run after the static initializer and before cos or
     * atan2; calling it again rebuilds them from sinTable.
     */
    public static void buildTables()
    {
        cosTable = new short[91];
        tanRatioTable = new int[91];

        for (int index = 0; index <= 90; index++)
        {
            // The cosine of d equals the sine of 90 - d, so cosTable[0] is 1024 and cosTable[90]
            // is 0.
            cosTable[index] = sinTable[90 - index];

            if (cosTable[index] == 0)
            {
                // Index 90 has a cosine of 0, so it gets a large sentinel instead of a division by
                // zero, and a steep ratio that passes index 89 stops the atan2 scan at 90.
                tanRatioTable[index] = 1000000000;
            }
            else
            {
                // Example: index 45 gives (724 << 10) / 724 = 1024, a tangent of 1 at scale 1024.
                tanRatioTable[index] = (sinTable[index] << 10) / cosTable[index];
            }
        }
    }

    /** Integer sine using a fixed 1024-scale lookup table. */
    public static int sin(int angle)
    {
        int normalizedAngle;

        // Each quadrant folds into the 0..90 table: 120 reads sinTable[60], 210 gives
        // -sinTable[30] = -512, and 300 gives -sinTable[60].
        if ((normalizedAngle = normalizeAngle(angle)) >= 0 && normalizedAngle < 90)
        {
            return sinTable[normalizedAngle];
        }

        if (normalizedAngle >= 90 && normalizedAngle < 180)
        {
            return sinTable[180 - normalizedAngle];
        }

        if (normalizedAngle >= 180 && normalizedAngle < 270)
        {
            return -sinTable[normalizedAngle - 180];
        }

        // This branch also covers 360, which normalizeAngle returns for negative multiples of 360;
        // sinTable[0] is 0.
        return -sinTable[360 - normalizedAngle];
    }

    public static int cos(int angle)
    {
        int normalizedAngle;

        // Uses the same quadrant folding as sin but with cosine signs: cos(120) = -cosTable[60] =
        // -sinTable[30] = -512.
        if ((normalizedAngle = normalizeAngle(angle)) >= 0 && normalizedAngle < 90)
        {
            return cosTable[normalizedAngle];
        }

        if (normalizedAngle >= 90 && normalizedAngle < 180)
        {
            return -cosTable[180 - normalizedAngle];
        }

        if (normalizedAngle >= 180 && normalizedAngle < 270)
        {
            return -cosTable[normalizedAngle - 180];
        }

        // Angles from 270 to 360 are positive; 360 reads cosTable[0] = 1024.
        return cosTable[360 - normalizedAngle];
    }

    /** Returns an angle in degrees for x/y using the precomputed tangent table. */
    public static int atan2(int x, int y)
    {
        int angle;
        int ratio;

        if (x != 0)
        {
            // The ratio is |y / x| scaled by 1024 to match tanRatioTable. For example, x = -10 and
            // y = 10 give 1024, which first meets index 45, while index 44 holds only 987.
            ratio = abs((y << 10) / x);
            angle = 0x00000000;

            for (int index = 0; index <= 90; index++)
            {
                if (tanRatioTable[index] >= ratio)
                {
                    angle = index;
                    break;
                }
            }

            // These are the quadrant fix-ups. The example above has y >= 0 and x < 0, so it
            // becomes 180 - 45 = 135; both components negative adds 180; y < 0 with x > 0 reflects
            // to 360 - angle.
            if (y >= 0 && x < 0)
            {
                angle = 180 - angle;
            }

            if (y < 0 && x < 0)
            {
                angle += 180;
            }

            if (y < 0 || x < 0)
            {
                if (y < 0 && x > 0)
                {
                    return 360 - angle;
                }
            }
        }
        else
        {
            // A zero x skips the division; a y of 0 here also gives 270.
            return (y > 0) ? 90 : 270;
        }

        return angle;
    }

    /**
     * One remainder suffices for positive angles, so 725 becomes 5. Negative angles take Java's
     * sign-keeping remainder and then add 360, so -30 becomes 330, while -360 becomes 360, which
     * sin and cos both accept.
     */
    public static int normalizeAngle(int angle)
    {
        while (angle >= 360)
        {
            angle %= 360;
        }

        if (angle < 0)
        {
            angle %= 360;
            angle += 360;
        }

        return angle;
    }

    public static int abs(int value)
    {
        return (value < 0) ? -value : value;
    }

    /**
     * Returns 0 to bound - 1, or 0 when bound is 1 or less, which also keeps Random.nextInt from
     * receiving a non-positive bound.
     */
    public static int nextBounded(int bound)
    {
        if (bound <= 1)
        {
            return 0;
        }

        return random.nextInt(bound);
    }

    /**
     * The magnitude is 1 to bound - 1 with a random sign; a bound of 1 or less is raised to 2, so
     * the result is then +1 or -1.
     */
    public static int nextNonZeroSigned(int bound)
    {
        if (bound <= 1)
        {
            bound = 2;
        }

        int value = 0;

        // Reroll zero so the result is never zero.
        while (value == 0)
        {
            value = random.nextInt(bound);

            if (nextBounded(2) == 0)
            {
                value = -value;
            }
        }

        return value;
    }

    /**
     * The magnitude falls in [minimum, maximum) and the sign is random, so (3, 6) yields one of
     * ±3, ±4 or ±5; when maximum is not above minimum, the magnitude is exactly minimum.
     */
    public static int nextSignedInRange(int minimum, int maximum)
    {
        if (maximum <= minimum)
        {
            maximum = minimum + 1;
        }

        int value = minimum + random.nextInt(maximum - minimum);

        if (nextBounded(2) == 0)
        {
            value = -value;
        }

        return value;
    }

    /**
     * Returns a value in [minimum, maximum); an empty or reversed range collapses to minimum.
     */
    public static int nextInRange(int minimum, int maximum)
    {
        if (maximum <= minimum)
        {
            maximum = minimum + 1;
        }

        return minimum + random.nextInt(maximum - minimum);
    }

    /**
     * Uses Newton's iteration, computing (g + v/g) / 2 in integers as g/2 + v/(2g), and stops once
     * two guesses differ by at most 1. For 100 the guesses run 50, 26, 14, 10, 10, so it returns
     * 10.
     */
    public static int sqrt(int value)
    {
        if (value <= 0)
        {
            return 0;
        }

        int guess = (value + 1) / 2;
        int previous;

        do
        {
            previous = guess;
            guess = (guess / 2) + (value / (guess * 2));
        }
        while (abs(previous - guess) > 1);

        return guess;
    }

    /** Manhattan distance between two points. */
    public static int manhattanDistance(int x1, int y1, int x2, int y2)
    {
        return abs(x1 - x2) + abs(y1 - y2);
    }

    /**
     * Any exception from GameMidlet.saveRecord is discarded, so the caller cannot tell whether the
     * write happened.
     */
    public static void saveData(String key, byte[] data)
    {
        try
        {
            GameMidlet.saveRecord(key, data);
        }
        catch (Exception error)
        {
        }
    }

    public static byte[] loadData(String key)
    {
        return GameMidlet.loadRecord(key);
    }

    /**
     * Sorts in place into ascending ChatNotice.endTick order, so every element must be a
     * ChatNotice; an empty or one-element list returns at once because its range is empty.
     */
    public static void sortByKey(ObjectList list)
    {
        quickSortByKey(list, 0, list.size() - 1);
    }

    private static void quickSortByKey(ObjectList list, int leftIndex, int rightIndex)
    {
        if (rightIndex - leftIndex <= 0)
        {
            return;
        }

        try
        {
            // Partition around the last element's key, then sort both sides.
            ChatNotice pivotItem = (ChatNotice) list.get(rightIndex);
            // partitionByKey leaves the pivot at its final index, which is excluded from both
            // recursive halves.
            int pivotIndex = partitionByKey(list, leftIndex, rightIndex, pivotItem.endTick);
            quickSortByKey(list, leftIndex, pivotIndex - 1);
            quickSortByKey(list, pivotIndex + 1, rightIndex);
        }
        catch (Exception error)
        {
            // A failed cast or out-of-range access ends only this branch of the recursion, which
            // can leave that range unsorted.
            error.printStackTrace();
        }
    }

    /**
     * Two scans move toward each other. storeIndex climbs past keys below the pivot and stops at
     * rightIndex at the latest, where the pivot sits; scanIndex descends past keys above it.
     * Misplaced pairs are exchanged until the scans cross, then the pivot is swapped to
     * storeIndex, which is returned.
     */
    private static int partitionByKey(ObjectList list, int leftIndex, int rightIndex, int pivotValue)
    {
        int storeIndex = leftIndex - 1;
        int scanIndex = rightIndex;

        try
        {
            while (true)
            {
                while (((ChatNotice) list.get(++storeIndex)).endTick < pivotValue)
                {
                }

                // The scanIndex > 0 test keeps list.get from being asked for an index below 0.
                while (scanIndex > 0 && ((ChatNotice) list.get(--scanIndex)).endTick > pivotValue)
                {
                }

                if (storeIndex >= scanIndex)
                {
                    break;
                }

                swapByKey(list, storeIndex, scanIndex);
            }

            swapByKey(list, storeIndex, rightIndex);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return storeIndex;
    }

    /**
     * Exchanges the two elements only when their keys differ, since swapping equal keys cannot
     * change the order by key.
     */
    private static void swapByKey(ObjectList list, int leftIndex, int rightIndex)
    {
        Object temp = list.get(rightIndex);

        if (((ChatNotice) list.get(rightIndex)).endTick != ((ChatNotice) list.get(leftIndex)).endTick)
        {
            list.set(list.get(leftIndex), rightIndex);
            list.set(temp, leftIndex);
        }
    }

    /**
     * Runs the same quicksort as sortByKey but orders Creature2 elements by ascending
     * defensePower; the partition and swap helpers below mirror the endTick ones step for step.
     */
    public static void sortByPriority(ObjectList list)
    {
        quickSortByPriority(list, 0, list.size() - 1);
    }

    private static void quickSortByPriority(ObjectList list, int leftIndex, int rightIndex)
    {
        if (rightIndex - leftIndex <= 0)
        {
            return;
        }

        try
        {
            Creature2 pivotItem = (Creature2) list.get(rightIndex);
            int pivotIndex = partitionByPriority(list, leftIndex, rightIndex, pivotItem.defensePower);
            quickSortByPriority(list, leftIndex, pivotIndex - 1);
            quickSortByPriority(list, pivotIndex + 1, rightIndex);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
    }

    private static int partitionByPriority(ObjectList list, int leftIndex, int rightIndex, int pivotValue)
    {
        int storeIndex = leftIndex - 1;
        int scanIndex = rightIndex;

        try
        {
            while (true)
            {
                while (((Creature2) list.get(++storeIndex)).defensePower < pivotValue)
                {
                }

                while (scanIndex > 0 && ((Creature2) list.get(--scanIndex)).defensePower > pivotValue)
                {
                }

                if (storeIndex >= scanIndex)
                {
                    break;
                }

                swapByPriority(list, storeIndex, scanIndex);
            }

            swapByPriority(list, storeIndex, rightIndex);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return storeIndex;
    }

    private static void swapByPriority(ObjectList list, int leftIndex, int rightIndex)
    {
        Object temp = list.get(rightIndex);

        if (((Creature2) list.get(rightIndex)).defensePower != ((Creature2) list.get(leftIndex)).defensePower)
        {
            list.set(list.get(leftIndex), rightIndex);
            list.set(temp, leftIndex);
        }
    }

    /**
     * Returns true only when the first nine characters are exactly SUB_image; a shorter name gives
     * false, and a null name throws.
     */
    public static boolean isImageResource(String resourceName)
    {
        String prefix;

        if (resourceName.length() >= 9 && (prefix = resourceName.substring(0, 9)).compareTo("SUB_image") == 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Picks the largest unit by integer division: 1500 gives 1 day, 90 gives 1 hour, and exactly
     * 60 stays as 60 minutes because the hour test is strict.
     */
    public static String formatDuration(int minutes)
    {
        if (minutes >= 1440)
        {
            return new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(GameTextResources.daySuffix).toString();
        }

        if (minutes > 60)
        {
            return new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(GameTextResources.hourSuffix).toString();
        }

        return new StringBuffer(String.valueOf(minutes)).append(" ").append(GameTextResources.minuteSuffix).toString();
    }

    /** Tests whether two rectangles overlap; some edges are compared strictly. */
    public static boolean rectsIntersect(Boat rectA, Boat rectB)
    {
        // Reads bubbleX and bubbleY as a corner and bubbleTimer and bubbleSize as width and
        // height. Each clause asks whether one rectangle's x lies in the other's x span and one's
        // y lies in the other's y span; A (0,0,10,10) and B (5,5,10,10) match the second clause.
        int a_x = rectA.bubbleX;
        int a_y = rectA.bubbleY;
        int a_w = rectA.bubbleTimer;
        int a_h = rectA.bubbleSize;
        int b_x = rectB.bubbleX;
        int b_y = rectB.bubbleY;
        int b_w = rectB.bubbleTimer;
        int b_h = rectB.bubbleSize;

        if ((a_x >= b_x && a_x <= b_x + b_w && a_y > b_y && a_y < b_y + b_h)
                || (b_x >= a_x && b_x <= a_x + a_w && b_y >= a_y && b_y <= a_y + a_h)
                || (a_x >= b_x && a_x <= b_x + b_w && b_y >= a_y && b_y <= a_y + a_h)
                || (b_x >= a_x && b_x <= a_x + a_w && a_y > b_y && a_y < b_y + b_h))
        {
            return true;
        }

        return false;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, out-of-range or non-digit
     * text, and each of these yields false here.
     */
    public static boolean isInteger(String value)
    {
        try
        {
            Integer.parseInt(value);
            return true;
        }
        catch (Exception error)
        {
            return false;
        }
    }

    /**
     * Runs when the class loads; buildTables is separate and must still be called before cos or
     * atan2.
     */
    static
    {
        sinTable = new short[]{
            0,
            18,
            36,
            54,
            71,
            89,
            107,
            125,
            143,
            160,
            178,
            195,
            213,
            230,
            248,
            265,
            282,
            299,
            316,
            333,
            350,
            367,
            384,
            400,
            416,
            433,
            449,
            465,
            481,
            496,
            512,
            527,
            543,
            558,
            573,
            587,
            602,
            616,
            630,
            644,
            658,
            672,
            685,
            698,
            711,
            724,
            737,
            749,
            761,
            773,
            784,
            796,
            807,
            818,
            828,
            839,
            849,
            859,
            868,
            878,
            887,
            896,
            904,
            912,
            920,
            928,
            935,
            943,
            949,
            956,
            962,
            968,
            974,
            979,
            984,
            989,
            994,
            998,
            1002,
            1005,
            1008,
            1011,
            1014,
            1016,
            1018,
            1020,
            1022,
            1023,
            1023,
            1024,
            1024};

        new Hashtable();

        random = new Random();
    }
}
