package dted;

import javax.vecmath.Point3f;

/**
 * A geographic box: x longitude and y latitude, in degrees, of its south-west and north-east
 * corners.
 */
public class MBR {

    /**
     * Only x and y are read; z is kept but never used.
     */
    private final Point3f sw;
    private final Point3f ne;

    /**
     * @param sw the south-west corner
     * @param ne the north-east corner
     */
    public MBR(Point3f sw, Point3f ne) {
        // Copies, so later changes to the caller's points do not move the box; nothing checks that
        // sw lies south-west of ne.
        this.sw = new Point3f(sw);
        this.ne = new Point3f(ne);
    }

    /** @return the west edge's longitude */
    public float getSWLon() {
        return sw.x;
    }

    /** @return the south edge's latitude */
    public float getSWLat() {
        return sw.y;
    }

    /** @return the east edge's longitude */
    public float getNELon() {
        return ne.x;
    }

    /** @return the north edge's latitude */
    public float getNELat() {
        return ne.y;
    }
}
