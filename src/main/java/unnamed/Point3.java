/*
 * Stores three coordinates as shorts cut from ints, plus two byte fields.
 */
package unnamed;

public final class Point3 {

    public short z, x, y;

    public byte flags;
    public byte extra = 0;

    public Point3(int _x, int _y, int _z) {
        z = (short) _z;
        x = (short) _x;
        y = (short) _y;
    }
}
