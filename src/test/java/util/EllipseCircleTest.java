/*
 * Checks the flat Ellipse against closed formulas, its containment tests under rotation,
 * translation and scaling, and its conversion to and from a 2×2 covariance. It then checks the
 * points BasicEllipse spaces round a rotated ellipse, the globe-fitted EllipseShape built from
 * axes or from a covariance, a closed Circle ring, and CircleExtrapolator's ring of points at a
 * fixed great-circle distance. Two helpers give independent values: Ramanujan's perimeter and the
 * spherical law of cosines.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

import velnero.util.Geodetic;

/** Ellipses and circles, flat and on the globe. */
public class EllipseCircleTest {

    /** Ramanujan's second approximation of an ellipse's perimeter. */
    static double ramanujan(double a, double b) {
        // h = ((a − b) / (a + b))²; for a = 2 and b = 1 it is 1/9.
        double h = (a - b) * (a - b) / ((a + b) * (a + b));
        return Math.PI * (a + b) * (1 + 3 * h / (10 + Math.sqrt(4 - 3 * h)));
    }

    /** The angle between (lon, lat) and p's (x, y), radians, by the spherical law of cosines. */
    static double arc(double lon, double lat, Point3d p) {
        // p.x holds longitude and p.y latitude, both in radians.
        return Math.acos(Math.sin(lat) * Math.sin(p.y) + Math.cos(lat) * Math.cos(p.y) * Math.cos(p.x - lon));
    }

    @Test
    public void perimeterAndArea() {
        assertEquals(ramanujan(2, 1), new Ellipse(0, 0, 2, 1, 0).getPerimeter(), 1e-4);
        // The tolerance widens for a 10:1 ellipse.
        assertEquals(ramanujan(10, 1), new Ellipse(0, 0, 10, 1, 0).getPerimeter(), 0.05);
        // Axes given minor first still give the same perimeter.
        assertEquals(ramanujan(5, 4.9), new Ellipse(0, 0, 4.9, 5, 1).getPerimeter(), 0.02);
        assertEquals(2 * Math.PI * 3, new Ellipse(0, 0, 3, 3, 0).getPerimeter(), 1e-12);
        // With a minor axis of 0, the ellipse is a segment of length 6 traced both ways, 4a = 12.
        assertEquals(12.0, new Ellipse(0, 0, 3, 0, 0).getPerimeter(), 0);
        Ellipse e = new Ellipse(0, 0, 2, 1, 0);
        // πab = 2π.
        assertEquals(2 * Math.PI, e.getArea(), 1e-12);
        // √(1 − b²/a²) = √(1 − 1/4).
        assertEquals(Math.sqrt(3) / 2, e.getEccentricity(), 1e-12);
        // a / e = 2 / (√3/2).
        assertEquals(4 / Math.sqrt(3), e.getDirectrix(), 1e-12);
    }

    @Test
    public void containsFollowsOrientationAndTransforms() {
        // Centre (1, 1), semi-axes 2 and 1, major axis at 45°.
        Ellipse e = new Ellipse(1, 1, 2, 1, Math.PI / 4);
        double c = Math.cos(Math.PI / 4);
        // A point 1.9 along the major axis lies inside.
        assertTrue(e.contains(1 + 1.9 * c, 1 + 1.9 * c));
        // A point 1.1 along the minor axis lies outside, since that semi-axis is 1.
        assertFalse(e.contains(1 + 1.1 * c, 1 - 1.1 * c));
        // The end of the major axis lies exactly on the boundary.
        assertEquals(1.0, e.getNormDistance(1 + 2 * c, 1 + 2 * c), 1e-12);
        // Turned to 135°, the major axis now runs along the direction (1, −1).
        e.rotate(Math.PI / 2);
        assertTrue(e.contains(1 + 1.9 * c, 1 - 1.9 * c));
        e.translate(-1, -1);
        // A factor of -2 doubles the axes, so the semi-major axis becomes 4.
        e.scale(-2);
        assertEquals(4.0, e.getSemiMajor(), 0);
        assertTrue(e.contains(3.9 * c, -3.9 * c));
        // Axes given the other way round are swapped, with the orientation turned a quarter.
        Ellipse f = new Ellipse(0, 0, 1, 2, 0);
        assertEquals(2.0, f.getSemiMajor(), 0);
        assertTrue(f.contains(0, 1.9));
        // The major axis stays vertical after the new lengths are set.
        f.setAxes(3, 1);
        assertTrue(f.contains(0, 2.9));
    }

    @Test
    public void covarianceRoundTrip() {
        Ellipse e = new Ellipse(0, 0, 2, 1, Math.PI / 6);
        // Returns [σxx, σxy, σyy] for factor 1: with a = 2, b = 1 and angle θ, σxx = a²cos²θ +
        // b²sin²θ and σxy = (a² − b²)cosθ sinθ.
        double[] cov = e.cov(1);
        double s = Math.sin(Math.PI / 6);
        double c = Math.cos(Math.PI / 6);
        assertArrayEquals(new double[] {4 * c * c + s * s, 3 * c * s, 4 * s * s + c * c}, cov, 1e-12);
        Ellipse f = new Ellipse();
        // Setting that covariance recovers the axes 2 and 1 and the 30° angle.
        f.setCov(cov[0], cov[1], cov[2]);
        assertEquals(2.0, f.getSemiMajor(), 1e-12);
        assertEquals(1.0, f.getSemiMinor(), 1e-12);
        assertEquals(30.0, f.getOrientationInDeg(), 1e-9);
        // With no covariance and the larger variance on y, the major axis lies at 90°.
        f.setCov(1, 0, 4);
        assertEquals(90.0, f.getOrientationInDeg(), 1e-12);
        // Variances of 1 with a covariance of 5 give a determinant of 1 − 25 < 0, and the
        // semi-major axis stays at the 2 left by the previous call.
        f.setCov(1, 5, 1);
        assertEquals(2.0, f.getSemiMajor(), 0);
    }

    /**
     * The timeout ends the test if a boundary walk never gets back to its start.
     */
    @Test(timeout = 10000)
    public void drawEllipseWalksRoundTheBoundaryAndStops() {
        Ellipse e = new Ellipse();
        // Unit scales are set directly on the fields before drawing.
        e.scaleX = 1;
        e.scaleY = 1;
        e.drawEllipse(0, 0, 100, 30, 50, 1);
        e.drawEllipse(5, 5, 400, -150, 100, 1);
    }

    @Test
    public void basicEllipsePointsLieOnTheRotatedEllipse() {
        // Centre (5, -3) at height 7, full axes 10 and 6, rotated 60°, spacing 1.
        BasicEllipse b = new BasicEllipse(5f, -3f, 7f, 10f, 6f, (float) (Math.PI / 3), 1f);
        Point3f[] pts = b.getPoints();
        assertEquals(b.getNumPoints(), pts.length);
        // 2π·sqrt((25 + 9) / 2) = 25.9 points ask for steps of 5 / (25.9 / 4) = 0.772 in x: from
        // -5 to below 0 that is 7 points a quarter, 28 in all.
        assertEquals(28, pts.length);
        double c = Math.cos(Math.PI / 3);
        double s = Math.sin(Math.PI / 3);
        for (Point3f p : pts) {
            // Rotates each point's offset back by 60° into the ellipse's own axes.
            double u = c * (p.x - 5) + s * (p.y + 3);
            double v = -s * (p.x - 5) + c * (p.y + 3);
            assertEquals(1.0, u * u / 25 + v * v / 9, 1e-4);
            assertEquals(7f, p.z, 0);
        }
        // The fixed count does not depend on the size.
        assertEquals(24, new BasicEllipse(0f, 0f, 0f, 1f, 1f, 0f, 1f, true).getNumPoints());
        assertEquals(24, new BasicEllipse(0f, 0f, 0f, 1000f, 10f, 0f, 1f, true).getNumPoints());
    }

    @Test
    public void ellipseShapeLiesOnTheGlobeAroundItsCentre() {
        // Longitude -80° and latitude 35° in radians, at a height of 100 m.
        Point3f centre = new Point3f((float) Math.toRadians(-80), (float) Math.toRadians(35), 100f);
        // Full axes of 20 km and 10 km, so the points lie 5 to 10 km from the centre.
        EllipseShape shape = new EllipseShape(centre, 20000f, 10000f, 0f);
        GeometryArray g = (GeometryArray) shape.getGeometry();
        Point3f expectedCentre = new Point3f();
        // The centre in the same Cartesian frame as the vertices.
        Geodetic.radiansToSpherical(centre, expectedCentre);
        // Spacing 5 m asks for more points than the cap of 100: steps of 10000 / 25 m, 25 a quarter.
        assertEquals(100, g.getVertexCount());
        Point3f p = new Point3f();
        for (int i = 0; i < g.getVertexCount(); i++) {
            g.getCoordinate(i, p);
            double d = p.distance(expectedCentre);
            // Allows 100 m around the semi-axes of 5 km and 10 km.
            assertTrue(d > 4900 && d < 10100);
            // 100 m up, and at most 10 km along the tangent plane rises 10000² / 2R = 8 m more.
            double h = p.distance(new Point3f()) - Geodetic.getRadius();
            assertTrue(h > 99 && h < 109);
        }
        // Variances of 4e6 m² along one axis and 1e6 m² along the other, with no covariance.
        EllipseShape fromCov = new EllipseShape(centre, 4.0e6, 0, 1.0e6);
        assertEquals(100, ((GeometryArray) fromCov.getGeometry()).getVertexCount());
        // Variances 2.5e6 m² with covariance 1.5e6 m² put the major axis north-east: the point
        // furthest from the centre lies north-east or south-west of it, not north-west.
        g = (GeometryArray) new EllipseShape(centre, 2.5e6, 1.5e6, 2.5e6).getGeometry();
        // Steps of 0.001 rad east and north, turned into Cartesian offsets from the centre to give
        // the local directions.
        Point3f east = new Point3f(centre.x + 1e-3f, centre.y, centre.z);
        Point3f north = new Point3f(centre.x, centre.y + 1e-3f, centre.z);
        Geodetic.radiansToSpherical(east, east);
        Geodetic.radiansToSpherical(north, north);
        east.sub(expectedCentre);
        north.sub(expectedCentre);
        Point3f far = new Point3f();
        for (int i = 0; i < g.getVertexCount(); i++) {
            g.getCoordinate(i, p);
            if (p.distance(expectedCentre) > far.distance(expectedCentre)) {
                far.set(p);
            }
        }
        far.sub(expectedCentre);
        // Components of the furthest point along east and along north; their product is large and
        // positive only if both have the same sign.
        double e = new Vector3f(far).dot(new Vector3f(east)) / east.distance(new Point3f());
        double n = new Vector3f(far).dot(new Vector3f(north)) / north.distance(new Point3f());
        assertTrue(e * n > 1e6);
    }

    @Test
    public void circlePointsAndExtrapolatedCircle() {
        // Radius 2, five points.
        Circle c = new Circle(2.0, 5);
        Point3d[] pts = c.getPoints(new Point3d(10, 20, 5));
        assertEquals(5, c.getNumPoints());
        // The ring starts due east of the centre, at z 0 whatever the centre's z.
        assertArrayEquals(new double[] {12, 20, 0}, new double[] {pts[0].x, pts[0].y, pts[0].z}, 1e-12);
        assertArrayEquals(new double[] {10, 22}, new double[] {pts[1].x, pts[1].y}, 1e-12);
        assertArrayEquals(new double[] {8, 20}, new double[] {pts[2].x, pts[2].y}, 1e-12);
        // The fifth point closes the ring on the first, which leaves four steps of 90°.
        assertEquals(pts[0], pts[4]);
        // With no centre given, the ring lies round the origin.
        assertEquals(2.0, c.getPoints()[3].distance(new Point3d()), 1e-12);

        // Points 100 km from (lon 0.3, lat 0.6) radians on the globe, then 20° from lat 1.4, a
        // circle that passes over the pole.
        CircleExtrapolator x = new CircleExtrapolator(9, 100000.0);
        // The centre is given as (longitude, latitude) in radians.
        Point3d[] ring = x.computeRadians(new Point3d(0.3, 0.6, 0));
        // 100 km as an angle at the Earth's centre.
        double angle = 100000.0 / Geodetic.getRadius();
        Point3d[] polar = new CircleExtrapolator(9, Math.toRadians(20) * Geodetic.getRadius())
                .computeRadians(new Point3d(0.3, 1.4, 0));
        for (int i = 0; i < 9; i++) {
            assertEquals(angle, arc(0.3, 0.6, ring[i]), 1e-9);
            assertEquals(Math.toRadians(20), arc(0.3, 1.4, polar[i]), 1e-9);
        }
        // The first point lies due north, straight up the meridian.
        assertEquals(0.6 + angle, ring[0].y, 1e-12);
        // The ninth point closes the ring at the first point's longitude.
        assertEquals(ring[0].x, ring[8].x, 1e-12);
        assertEquals(9, x.getNumCirclePoints());
    }
}
