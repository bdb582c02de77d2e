/*
 * Checks GeoRangeNames, which names square latitude/longitude cells of a given size in degrees and
 * recovers a cell's corners from its name. Also checks Geodetic's conversion of degrees or radians
 * to sphere coordinates, with y on the polar axis.
 */
package velnero.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3f;

import org.junit.Test;

/** Region names and their corners. */
public class GeoRangeNamesTest {

    @Test
    public void cellsCoverTheAreaAndNamesCarryTheirCorners() {
        // A name gives the cell's south-west corner and its size: n35w080_1 spans latitude 35 to
        // 36 and longitude -80 to -79. Cells are listed row by row from south to north, and west
        // to east within a row.
        assertArrayEquals(new String[] {"n35w080_1", "n35w079_1", "n36w080_1", "n36w079_1"},
                GeoRangeNames.produce(35.5, -79.5, 36.5, -78.5, 1));
        // A north-east corner on a cell edge takes no cell beyond it.
        assertArrayEquals(new String[] {"n35w080_1"}, GeoRangeNames.produce(35, -80, 36, -79, 1));
        // Latitude -5 to 0 and longitude -5 to 5 with 10-degree cells touch s10w010 and s10e000.
        assertArrayEquals(new String[] {"s10w010_10", "s10e000_10"},
                GeoRangeNames.produce(-5, -5, 0, 5, 10));

        Point3f sw = new Point3f();
        Point3f nw = new Point3f();
        Point3f ne = new Point3f();
        Point3f se = new Point3f();
        // Corners are written into the given points as x = longitude, y = latitude, z = 0.
        GeoRangeNames.getCorners("s10w010_10", sw, nw, ne, se);
        assertEquals(new Point3f(-10, -10, 0), sw);
        assertEquals(new Point3f(-10, 0, 0), nw);
        assertEquals(new Point3f(0, 0, 0), ne);
        assertEquals(new Point3f(0, -10, 0), se);
        GeoRangeNames.getCorners("n35e120_5", sw, nw, ne, se);
        assertEquals(new Point3f(120, 35, 0), sw);
        assertEquals(new Point3f(125, 40, 0), ne);
    }

    @Test
    public void sphereHasYTowardTheNorthPole() {
        // Latitude 90 puts the point at (0, R, 0) whatever the longitude. With radians, longitude
        // π/2 at latitude 0 lies on +x, and z = 100 is added to the radius. The same point can
        // serve as both input and output.
        assertTrue(new Point3f(0, (float) Geodetic.getRadius(), 0)
                .epsilonEquals(Geodetic.degreesToSpherical(new Point3f(30, 90, 0)), 1e-3f));
        Point3f p = new Point3f((float) (Math.PI / 2), 0f, 100f);
        Geodetic.radiansToSpherical(p, p);
        assertTrue(new Point3f((float) Geodetic.getRadius() + 100, 0, 0).epsilonEquals(p, 1f));
    }
}
