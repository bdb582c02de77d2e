package util;

/**
 * Coordinate in the Tactical Coordinate System (TCS).
 *
 *
 */
public class TcsCoord3D extends Coord3D {

    public TcsCoord3D()
    {
    }

    /**
     * Only the TCS setters are called; other coordinate forms are left as the base class sets
     * them.
     */
    public TcsCoord3D(double tcsX, double tcsY, double tcsZ)
    {
        super.setTcsX(tcsX);
        super.setTcsY(tcsY);
        super.setTcsZ(tcsZ);
    }

    public TcsCoord3D(TcsCoord3D coord)
    {
        super.setTcsX(coord.getTcsX());
        super.setTcsY(coord.getTcsY());
        super.setTcsZ(coord.getTcsZ());
    }
} // end class TcsCoord3D
