/*
 * Tests for the drawable marks placed on the globe (orbit lines, track vectors and text labels),
 * for picking the nearest point, and for freeing a scene tree. Each mark's vertices or transform
 * are compared with globe positions computed independently by onGlobe, within one unit per
 * coordinate.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** Lines and labels on the globe, picking and freeing scene trees. */
public class GlobeMarksTest {

    /** The globe point of (lon, lat) radians at height h, by Geodetic's rule. */
    static Point3f onGlobe(double lon, double lat, double h) {
        // A sphere of radius 6378137 plus h; y runs along the polar axis, and longitude 0 lies on
        // +z.
        double r = 6378137.0 + h;
        return new Point3f((float) (r * Math.cos(lat) * Math.sin(lon)), (float) (r * Math.sin(lat)),
                (float) (r * Math.cos(lat) * Math.cos(lon)));
    }

    /**
     * Reads vertex i of the shape's geometry as a float point.
     */
    static Point3f vertex(Shape3D s, int i) {
        Point3f p = new Point3f();
        ((GeometryArray) s.getGeometry()).getCoordinate(i, p);
        return p;
    }

    static void assertNear(Point3f expected, Point3f actual) {
        // A tolerance of one unit per coordinate allows for float rounding at globe scale.
        assertTrue(expected + " " + actual, expected.epsilonEquals(actual, 1f));
    }

    @Test
    public void orbitIsARedLineThroughItsPoints() {
        // Each orbit point is (longitude, latitude) in radians with height in z.
        Point3f[] orbit = {new Point3f(0.1f, 0.2f, 400000f), new Point3f(0.3f, 0.25f, 400000f),
            new Point3f(-1f, -0.5f, 0f), new Point3f(2f, 1f, 100f)};
        Shape3D s = new OrbitShape(orbit).get();
        assertEquals(4, ((GeometryArray) s.getGeometry()).getVertexCount());
        for (int i = 0; i < 4; i++) {
            assertNear(onGlobe(orbit[i].x, orbit[i].y, orbit[i].z), vertex(s, i));
        }
        Color3f c = new Color3f();
        s.getAppearance().getColoringAttributes().getColor(c);
        assertEquals(new Color3f(1, 0, 0), c);
    }

    @Test
    public void trackVectorsJoinTheirEnds() {
        Shape3D t = new TrackVector(new Point3f(0.5f, 0.6f, 0f), new Color3f(0, 1, 0));
        assertNear(onGlobe(0.5f, 0.6f, 0), vertex(t, 0));
        // With one point, the vector is expected to run from that point to 0.001 radian further
        // north at a height of 10000.
        assertNear(onGlobe(0.5f, 0.6f + 0.001f, 10000), vertex(t, 1));
        Shape3D u = new TrackVector(new Point3f(0.5f, 0.6f, 10f), new Point3f(0.7f, 0.1f, 20f),
                new Color3f(0, 0, 1));
        // With two points, the second vertex is the second point on the globe.
        assertNear(onGlobe(0.7f, 0.1f, 20), vertex(u, 1));
    }

    @Test
    public void labelsSitAboveTheirPlace() {
        // ShapeText takes its place in degrees, unlike the radians used by the orbit marks.
        Point3f place = new Point3f(-80f, 35f, 0f);
        ShapeText label = new ShapeText("Site", new Color3f(1, 1, 1), "Serif", 0, 12, place);
        Transform3D t = new Transform3D();
        label.getTransform(t);
        Vector3d shift = new Vector3d();
        t.get(shift);
        Point3f ground = onGlobe(Math.toRadians(-80), Math.toRadians(35), 0);
        assertEquals(ground.x, shift.x, 1);
        // The label is lifted 10000 along y above the ground point and scaled by 10000 by default;
        // setScaler replaces that scale.
        assertEquals(ground.y + 10000, shift.y, 1);
        assertEquals(10000.0, t.getScale(), 1e-6);
        assertTrue(label.getChild(0) instanceof Text2D);
        label.setScaler(50);
        label.getTransform(t);
        assertEquals(50.0, t.getScale(), 1e-9);

        // A Point3d place in degrees reaches the same ground point.
        ShapeText flat = new ShapeText("Site", new Color3f(1, 1, 1), "Serif", 0, 12, new Point3d(-80, 35, 0));
        flat.getTransform(t);
        t.get(shift);
        assertEquals(ground.z, shift.z, 1);
    }

    @Test
    public void nearestPointPrefersExactThenClosestThenEarliest() {
        Point3d a = new Point3d(0, 0, 0);
        Point3d b = new Point3d(10, 0, 0);
        Point3d c = new Point3d(4, 0, 0);
        Point3d[] pts = {a, b, c, new Point3d(4, 0, 0)};
        // (5,1,0) is equally near c and its copy, and the earlier one, c, wins.
        assertSame(c, MouseUtil.nearestPoint(pts, new Point3d(5, 1, 0)));
        // An exact match is returned even though it comes after other points.
        assertSame(b, MouseUtil.nearestPoint(pts, new Point3d(10, 0, 0)));
        // Both points are at distance 1, and the first in the array is returned.
        assertSame(a, MouseUtil.nearestPoint(new Point3d[] {a, new Point3d(2, 0, 0)}, new Point3d(1, 0, 0)));
    }

    @Test
    public void deallocatingWalksADetachedTree() throws Exception {
        BranchGroup root = new BranchGroup();
        TransformGroup inner = new TransformGroup();
        inner.addChild(new Shape3D());
        inner.addChild(new BranchGroup());
        root.addChild(inner);
        root.addChild(new Shape3D());
        new DeallocateNode(root);
        // Deallocating leaves the root's children attached.
        assertEquals(2, root.numChildren());
        // A leaf other than Shape3D is passed over.
        root.addChild(new Background());
        new DeallocateNode(root);
        assertEquals(3, root.numChildren());
    }
}
