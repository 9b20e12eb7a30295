/*
 * Holds a 2-D position that eases toward a target, with x kept in 0 to maxX and y capped at maxY.
 * follow and setPosition clamp and then snap both position and target. setTarget moves only the
 * target, and repeated stepSpring calls close the gap.
 */
package unnamed;

public final class SpringPosition
{
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public int maxX;
    public int maxY;
    private int springX;
    private int velocityX;
    private int springY;
    private int velocityY;

    public final void follow(int maxx, int maxy, int x, int y)
    {
        maxX = maxx;
        maxY = maxy;

        if (maxY < 0)
        {
            maxY = 0;
        }

        if (maxX < 0)
        {
            maxX = 0;
        }

        // x is clamped against the argument maxx rather than the stored maxX, so a negative maxx
        // still leaves x at 0.
        if (x > maxx)
        {
            x = maxx;
        }

        if (x < 0)
        {
            x = 0;
        }

        if (y > maxy)
        {
            y = maxy;
        }

        if (y < 0)
        {
            y = 0;
        }

        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
    }

    public final void setPosition(int x, int y, boolean allowNegative)
    {
        if (x < 0)
        {
            x = 0;
        }

        if (x > maxX)
        {
            x = maxX;
        }

        // true keeps y at 0 or above; false allows y down to -50.
        if (allowNegative)
        {
            if (y < 0)
            {
                y = 0;
            }
        }
        else if (y < -50)
        {
            y = -50;
        }

        if (y > maxY)
        {
            y = maxY;
        }

        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
    }

    public final void setTarget(int targetX, int targetY)
    {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    // Eases toward the target; the low four bits keep the fractional remainder between steps
    public final void stepSpring()
    {
        if (posX != targetX)
        {
            // From pos 0 toward 100: velocity 200, pos moves 12 and keeps 8. Next step: 8 + 176 =
            // 184, so pos reaches 23. A gap of 1 takes several steps, until the remainder reaches
            // 16.
            springX = targetX - posX << 1;
            velocityX += springX;
            posX += velocityX >> 4;
            velocityX &= 0xf;

            if (posX < 0)
            {
                posX = 0;
            }

            if (posX > maxX)
            {
                posX = maxX;
            }
        }

        if (posY == targetY)
        {
            return;
        }

        springY = targetY - posY << 1;
        velocityY += springY;
        posY += velocityY >> 4;
        velocityY &= 0xf;

        // Only the upper bound is applied to y, so a negative posY set by setPosition is not
        // raised here.
        if (posY > maxY)
        {
            posY = maxY;
        }
    }
}
