/*
 * Checks CoordConvert against WGS84 geodetic-to-ECF formulas written out in the test, so each
 * conversion is compared with an independent value and not only with its own inverse. The tests
 * cover geodetic and ECF in both directions, two other spheroids, a tangent plane fixed by an
 * origin, a bounding box carried through that plane, and 3×3 covariances rotated between the plane
 * and ECF. The origin must be set before any tangent-plane conversion, and each test that uses the
 * plane sets it first. Angles go in as degrees in most calls, but several results come back in
 * radians, and some methods take longitude before latitude.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.vecmath.Point3d;

import org.junit.Test;

/** CoordConvert checked against the WGS84 formulas and an east-north-up rotation. */
public class CoordConvertTest {

    /**
     * Semi-major axis in meters.
     */
    static final double A = 6378137.0;
    /**
     * Flattening.
     */
    static final double F = 1 / 298.257223563;
    /**
     * First eccentricity squared, e² = f(2 − f).
     */
    static final double E2 = F * (2 - F);

    /** WGS84 geodetic (degrees, meters) to ECF, written out here. */
    static double[] ecf(double lat, double lon, double h) {
        double la = Math.toRadians(lat);
        double lo = Math.toRadians(lon);
        // Prime-vertical radius of curvature at the latitude; x, y and z follow from it with the
        // height added, and z uses n(1 − e²) because the ellipsoid is flatter at the poles.
        double n = A / Math.sqrt(1 - E2 * Math.sin(la) * Math.sin(la));
        return new double[] {(n + h) * Math.cos(la) * Math.cos(lo),
            (n + h) * Math.cos(la) * Math.sin(lo), (n * (1 - E2) + h) * Math.sin(la)};
    }

    static double[] xyz(Point3d p) {
        return new double[] {p.x, p.y, p.z};
    }

    @Test
    public void geodeticToEcfAndBack() {
        CoordConvert cc = new CoordConvert();
        double[] expected = ecf(35.94, -79.884, 250);
        // geoToEcf takes (latitude, longitude, height) in degrees and meters.
        Point3d e = cc.geoToEcf(new Point3d(35.94, -79.884, 250));
        assertArrayEquals(expected, xyz(e), 1e-6);
        // The same point with its angles in radians.
        Point3d r = cc.radGeoToEcf(new Point3d(Math.toRadians(35.94), Math.toRadians(-79.884), 250));
        assertArrayEquals(expected, xyz(r), 1e-6);
        // geodeticToEcef takes longitude first.
        assertArrayEquals(expected, xyz(cc.geodeticToEcef(new Point3d(-79.884, 35.94, 250))), 1e-6);

        // The inverse returns latitude and longitude in radians, so the checks convert them back
        // to degrees.
        Point3d g = cc.ecefToGeodetic(e);
        assertEquals(35.94, Math.toDegrees(g.x), 1e-8);
        assertEquals(-79.884, Math.toDegrees(g.y), 1e-8);
        assertEquals(250, g.z, 1e-3);
    }

    @Test
    public void closedFormGeocentricToGeodeticInEachQuadrant() {
        CoordConvert cc = new CoordConvert();
        double[][] points = {{35.94, -79.884, 250}, {10, 20, 10000}, {-60, 100, -50}, {80, 5, 1000}};
        for (double[] p : points) {
            // Returns [longitude, latitude, height] with angles in radians, the reverse of the
            // input order here.
            double[] g = cc.geocentricToGeodetic(ecf(p[0], p[1], p[2]));
            assertEquals(p[1], Math.toDegrees(g[0]), 1e-9);
            assertEquals(p[0], Math.toDegrees(g[1]), 1e-9);
            assertEquals(p[2], g[2], 1e-4);
        }
        // On the positive x axis, 5 m above the equator, the longitude is exactly 0 and the height
        // 5.
        assertEquals(0, cc.geocentricToGeodetic(new double[] {A + 5, 0, 0})[0], 0);
        assertEquals(5, cc.geocentricToGeodetic(new double[] {A + 5, 0, 0})[2], 1e-6);
    }

    @Test
    public void otherSpheroidsChangeTheAxis() {
        CoordConvert cc = new CoordConvert(CoordConvert.CLARKE1866);
        // At latitude and longitude 0 all of the height adds to x, so x is the Clarke 1866
        // semi-major axis plus 10.
        assertEquals(6378206.4 + 10, cc.geoToEcf(new Point3d(0, 0, 10)).x, 1e-6);
        cc.initSpheroid(CoordConvert.WGS72);
        assertEquals(6378135.0, cc.getMajorAxis(), 0);
        // At the north pole, z is the polar radius a·√(1 − e²) of whichever spheroid was last set.
        assertEquals(6378135.0 * Math.sqrt(1 - cc.getEccSq()), cc.geoToEcf(new Point3d(90, 0, 0)).z,
                1e-6);
    }

    @Test
    public void tangentPlaneIsEastNorthUpAboutTheOrigin() {
        CoordConvert cc = new CoordConvert();
        // Sets the tangent plane's origin, in degrees, for every later TCS conversion on this
        // object.
        cc.initOrigin(new Point3d(35.0, -80.0, 0));
        assertArrayEquals(new double[3], xyz(cc.geoToTcs(new Point3d(35.0, -80.0, 0))), 1e-6);

        Point3d p = new Point3d(35.01, -79.99, 100);
        Point3d t = cc.geoToTcs(p);
        double[] d = ecf(35.01, -79.99, 100);
        double[] o = ecf(35.0, -80.0, 0);
        double la = Math.toRadians(35);
        double lo = Math.toRadians(-80);
        double dx = d[0] - o[0], dy = d[1] - o[1], dz = d[2] - o[2];
        // East component: the offset from the origin in ECF, projected on the east axis (−sin lon,
        // cos lon, 0).
        assertEquals(-Math.sin(lo) * dx + Math.cos(lo) * dy, t.x, 1e-6);
        // North component.
        assertEquals(-Math.sin(la) * Math.cos(lo) * dx - Math.sin(la) * Math.sin(lo) * dy
                + Math.cos(la) * dz, t.y, 1e-6);
        // Up component, along the ellipsoid normal at the origin.
        assertEquals(Math.cos(la) * Math.cos(lo) * dx + Math.cos(la) * Math.sin(lo) * dy
                + Math.sin(la) * dz, t.z, 1e-6);

        assertArrayEquals(xyz(t), xyz(cc.ecfToTcs(new Point3d(d[0], d[1], d[2]))), 1e-6);
        assertArrayEquals(d, xyz(cc.tcsToEcf(t)), 1e-6);
        // Going back to geodetic gives degrees, and a height within a millimeter.
        assertArrayEquals(xyz(p), xyz(cc.tcsToGeo(t)), 1e-3);
        assertArrayEquals(xyz(t), xyz(cc.radGeoToTcs(cc.geoToRadGeo(p))), 1e-6);
        Point3d rad = cc.tcsToRadGeo(t);
        assertEquals(Math.toRadians(35.01), rad.x, 1e-9);
        assertEquals(Math.toRadians(-79.99), rad.y, 1e-9);
        assertArrayEquals(xyz(p), xyz(cc.uvwToGeo(cc.geoToUvw(p))), 1e-3);

        // Given plane x, y and an elevation of 100, returns latitude and longitude in radians.
        double[] back = cc.xyElvToLatLonZ(t.x, t.y, 100);
        assertEquals(35.01, Math.toDegrees(back[0]), 1e-6);
        assertEquals(-79.99, Math.toDegrees(back[1]), 1e-6);

        // An origin given in degrees keeps its height in meters: the origin lies at the plane's 0.
        cc.degInitOrigin(new Point3d(35.0, -80.0, 100));
        assertArrayEquals(new double[3], xyz(cc.geoToTcs(new Point3d(35.0, -80.0, 100))), 1e-6);
        cc.degInitOrigin(new GeoCoord3D(35.0, -80.0, 100));
        assertArrayEquals(new double[3], xyz(cc.geoToTcs(new Point3d(35.0, -80.0, 100))), 1e-6);
    }

    @Test
    public void geocentricLatitudeRisesToGeodetic() {
        // tan(geodetic) = tan(geocentric) / (1 - e²)
        CoordConvert cc = new CoordConvert();
        // A geocentric latitude of 35.7579°, in radians.
        double gc = Math.toRadians(35.7579);
        double expected = Math.atan(Math.tan(gc) / (1 - E2));
        assertEquals(expected, cc.geocentricLatToGeodeticLat(gc), 1e-12);
        assertEquals(expected, cc.geocLatToGeodLat(gc), 1e-12);
    }

    @Test
    public void pointsOnThePolarAxis() {
        CoordConvert cc = new CoordConvert();
        cc.initOrigin(new Point3d(0, 20, 0));
        // The polar semi-axis, the distance from the centre to either pole.
        double b = A * Math.sqrt(1 - E2);
        // A point 30 m above the north pole.
        Point3d north = cc.uvwToGeo(new Point3d(0, 0, b + 30));
        assertEquals(90, north.x, 1e-9);
        // A point on the polar axis has no longitude of its own, so the result keeps the origin's
        // 20.
        assertEquals(20, north.y, 0);
        assertEquals(30, north.z, 1e-6);
        Point3d south = cc.uvwToGeo(new Point3d(0, 0, -b - 100));
        assertEquals(-90, south.x, 1e-9);
        // -b − 100 lies 100 m outside the ellipsoid beyond the south pole, so the height is a
        // positive 100.
        assertEquals(100, south.z, 1e-6);
    }

    @Test
    public void mbrThroughTheTangentPlaneAndBack() {
        CoordConvert cc = new CoordConvert();
        cc.initOrigin(new Point3d(35.0, -80.0, 0));
        // Spans 34.9° to 35.1° latitude and -80.1° to -79.9° longitude, 0.1° either side of the
        // origin.
        DoubleMBR box = new DoubleMBR(34.9, -80.1, 35.1, -79.9);
        DoubleMBR tcs = cc.mbrGeoToTcs(box);
        // The south edge is furthest south on the origin's meridian, the north edge at its corners.
        assertEquals(cc.geoToTcs(new Point3d(34.9, -80.0, 0)).y, tcs.getLower(), 1e-6);
        assertEquals(cc.geoToTcs(new Point3d(35.1, -80.1, 0)).y, tcs.getUpper(), 1e-6);
        assertEquals(cc.geoToTcs(new Point3d(34.9, -80.1, 0)).x, tcs.getLeft(), 1e-6);
        // The box is symmetric about the origin's meridian, so its east and west edges are equal
        // and opposite.
        assertEquals(-tcs.getLeft(), tcs.getRight(), 1e-6);
        // The geographic box comes back in radians, enclosing the original.
        DoubleMBR geo = cc.mbrTcsToGeo(tcs);
        assertEquals(34.9, Math.toDegrees(geo.getLower()), 1e-3);
        assertEquals(35.1, Math.toDegrees(geo.getUpper()), 1e-3);
        assertEquals(-80.1, Math.toDegrees(geo.getLeft()), 1e-3);
        assertEquals(-79.9, Math.toDegrees(geo.getRight()), 1e-3);
    }

    @Test
    public void covarianceRotatesBetweenTangentPlaneAndEcf() {
        CoordConvert cc = new CoordConvert();
        cc.initOrigin(new Point3d(35.0, -80.0, 0));
        double la = Math.toRadians(35);
        double lo = Math.toRadians(-80);
        // Columns east, north, up in ECF.
        double[][] r = {
            {-Math.sin(lo), -Math.sin(la) * Math.cos(lo), Math.cos(la) * Math.cos(lo)},
            {Math.cos(lo), -Math.sin(la) * Math.sin(lo), Math.cos(la) * Math.sin(lo)},
            {0, Math.cos(la), Math.sin(la)}};
        // A symmetric TCS covariance in m²; its upper triangle is the packed input below.
        double[][] c = {{100, 7, 3}, {7, 4, 2}, {3, 2, 1}};
        double[] expected = new double[6];
        // Packing order of the six values: xx, xy, xz, yy, yz, zz.
        int[][] idx = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {1, 2}, {2, 2}};
        // Each packed entry is row i of R times C times row j of R, which is R·C·Rᵀ, where R's
        // rows are the ECF x, y and z axes expressed in east, north and up.
        for (int k = 0; k < 6; k++) {
            for (int a = 0; a < 3; a++) {
                for (int b = 0; b < 3; b++) {
                    expected[k] += r[idx[k][0]][a] * c[a][b] * r[idx[k][1]][b];
                }
            }
        }
        double[] tcs = {100, 7, 3, 4, 2, 1};
        double[] ecfCov = cc.covTcsToEcf(tcs);
        assertArrayEquals(expected, ecfCov, 1e-9);
        // Rotating back recovers the TCS values.
        assertArrayEquals(tcs, cc.covEcfToTcs(ecfCov), 1e-9);
    }

    @Test
    public void coordinateHoldersKeepLatitudeLongitudeOrder() {
        GeoCoord3D g = new GeoCoord3D(35.0, -80.0, 10.0);
        CoordConvert cc = new CoordConvert();
        // geoToEcf also accepts a GeoCoord3D and answers through the Coord3D getters.
        Coord3D e = cc.geoToEcf(g);
        assertArrayEquals(ecf(35, -80, 10), new double[] {e.getEcfX(), e.getEcfY(), e.getEcfZ()}, 1e-6);
        cc.initOrigin(g);
        // An origin set from the same GeoCoord3D maps that point to the plane's 0.
        Coord3D t = cc.ecfToTcs(new EcfCoord3D(e.getX(), e.getY(), e.getZ()));
        assertArrayEquals(new double[3], new double[] {t.getX(), t.getY(), t.getZ()}, 1e-6);
        // The plane's 0 comes back as the origin, in degrees.
        Coord3D back = cc.tcsToGeo(new TcsCoord3D(0, 0, 0));
        assertEquals(35.0, back.getGeoLat(), 1e-7);
        assertEquals(-80.0, back.getGeoLon(), 1e-7);
    }
}
