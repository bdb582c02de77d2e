/*
 * Unit tests for the 2D geometry helpers: rounding and sign functions, point and vector
 * arithmetic, axis-aligned boxes (MBR2D), rotated boxes (RBR2D), two bounds holders, and clipping
 * segments to a box with ClipLineStrip and LineSegment. Each test builds small shapes with
 * hand-checkable numbers and asserts the exact results, so the expected values double as worked
 * examples of each method's rules.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3f;

import org.junit.Test;

import dted.MBR;

/** 2D math, rectangles and clipping. */
public class GeometryTest {

    @Test
    public void roundingAndSign() {
        // nint rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3.0, APMath.nint(2.5), 0);
        assertEquals(-3.0, APMath.nint(-2.5), 0);
        assertEquals(-2f, APMath.nint(-2.4f), 0);
        // oint also rounds away from zero, but for any fraction: 1.2 gives 2 and -1.2 gives -2.
        assertEquals(2.0, APMath.oint(1.2), 0);
        assertEquals(-2.0, APMath.oint(-1.2), 0);
        assertEquals(5, APMath.oint(5));
        assertEquals(-1.0, APMath.sign(-0.1), 0);
        // The sign of zero is expected to be 0, not 1.
        assertEquals(0, APMath.sign(0));
        assertEquals(1f, APMath.sign(3f), 0);
        assertEquals(4, APMath.max(4, -7));
        assertEquals(-7.0, APMath.min(4.0, -7.0), 0);
    }

    @Test
    public void pointsAndVectors() {
        APPt2D a = new APPt2D(new double[] {3, 4});
        APPt2D b = new APPt2D(new double[] {-4, 3});
        assertEquals(5.0, a.length(), 0);
        assertEquals(0.0, a.dot(b), 0);
        // The 2D cross product is x1*y2 - y1*x2: 3*3 - 4*(-4) = 25, and swapping the operands
        // flips the sign.
        assertEquals(25.0, a.crossProduct(b), 0);
        assertEquals(-25.0, b.crossProduct(a), 0);
        // The difference vector is (7, 1), so the distance is sqrt(49 + 1).
        assertEquals(Math.sqrt(50), a.distanceTo(b), 1e-12);
        // The four values act as a row-major 2x2 matrix [[0,-1],[1,0]]: (3,4) becomes (0*3 - 1*4,
        // 1*3 + 0*4) = (-4, 3), a quarter turn counter-clockwise.
        APPt2D r = a.rotate(new double[] {0, -1, 1, 0});
        assertTrue(r.isNear(b));
        // scal multiplies each coordinate (3*2 = 6), while scalD divides (3/2 = 1.5).
        assertEquals(6.0, a.scal(2).getX(), 0);
        assertEquals(1.5, a.scalD(2.0).getX(), 0);
        // makeUnit divides by the length 5, giving (0.6, 0.8).
        a.makeUnit();
        assertEquals(0.6, a.coord(0), 1e-12);
        assertEquals(0.8, a.coord(1), 1e-12);
        APPt2D z = new APPt2D();
        // A zero vector has no direction, and makeUnit is expected to turn it into (1, 0).
        z.makeUnit();
        assertEquals(1.0, z.getX(), 0);
        // An index past the two coordinates is ignored by setCoord, and coord returns 0 for it.
        z.setCoord(5, 9);
        assertEquals(0.0, z.coord(5), 0);
    }

    @Test
    public void axisAlignedBoxes() {
        // The arguments are the lower-left x and y, then the upper-right x and y: a 4 by 2 box.
        MBR2D m = new MBR2D(0, 0, 4, 2);
        assertArrayEquals(new double[] {2, 1}, m.getCenter(), 0);
        assertEquals(8.0, m.getArea(), 0);
        assertEquals(12.0, m.getPerimeter(), 0);
        // sphericalVolume is the area of the circle whose diameter is the box diagonal: pi/4 *
        // (4^2 + 2^2) = pi/4 * 20.
        assertEquals(Math.PI / 4 * 20, m.sphericalVolume(), 1e-12);
        assertEquals(Math.PI, new MBR2D(0, 0, 2, 2).sphericalVolume() / 2, 1e-12);
        // Edges count as inside, so the corner (4, 2) is contained and boxes touching only at a
        // corner still overlap and intersect.
        assertTrue(m.contains(4, 2));
        assertFalse(m.contains(new double[] {4.1, 1}));
        assertTrue(m.contains(new MBR2D(1, 1, 3, 2)));
        assertTrue(m.overlaps(new MBR2D(4, 2, 5, 5)));
        assertTrue(m.intersects(new MBR2D(4, 2, 5, 5)));
        assertFalse(m.intersects(new MBR2D(4.5, 0, 5, 5)));
        MBR2D u = new MBR2D(m);
        u.union(new MBR2D(-1, 1, 1, 3));
        assertTrue(u.equals(new MBR2D(-1, 0, 4, 3)));
        // The flat array holds (x, y) pairs (1,1), (-2,5), (3,-1); enclose replaces the bounds
        // with theirs rather than growing the earlier union, so the right edge drops from 4 to 3.
        u.enclose(new double[] {1, 1, -2, 5, 3, -1});
        assertTrue(u.equals(new MBR2D(-2, -1, 3, 5)));
        // expandMBR scales about the centre (2, 1): half sizes 2 and 1 become 4 and 2.
        m.expandMBR(2);
        assertTrue(m.equals(new MBR2D(-2, -1, 6, 3)));
        m.translate(1, 1);
        assertArrayEquals(new double[] {-1, 0}, m.getLowerLeft(), 0);
    }

    @Test
    public void rotatedRectangleCornersAndContainment() {
        // Centre (0,0), half width 2, half height 1, turned 90 degrees.
        RBR2D r = new RBR2D(new double[] {0, 0}, 2, 1, Math.PI / 2);
        // Corner (-2, -1) in box axes, turned by 90 degrees, lands at (1, -2); the corner names
        // follow the box, not the screen.
        assertArrayEquals(new double[] {1, -2}, r.getLL(), 1e-12);
        assertArrayEquals(new double[] {-1, -2}, r.getUL(), 1e-12);
        assertArrayEquals(new double[] {-1, 2}, r.getUR(), 1e-12);
        assertArrayEquals(new double[] {1, 2}, r.getLR(), 1e-12);
        // After the turn the box spans x in [-1, 1] and y in [-2, 2], so (0.9, 1.9) is inside and
        // (1.9, 0.9) is not.
        assertTrue(r.contains(new double[] {0.9, 1.9}));
        assertFalse(r.contains(new double[] {1.9, 0.9}));
        assertEquals(8.0, r.getArea(), 0);

        // Rebuilding from the four corners must recover the orientation and half sizes.
        RBR2D fromCorners = new RBR2D(r.getLL(), r.getUL(), r.getUR(), r.getLR());
        assertEquals(Math.PI / 2, fromCorners.getOrientation(), 1e-12);
        assertEquals(2.0, fromCorners.getHalfWidth(), 1e-12);
        // The side from (0,0) to (0,2) with width 4 gives a box over x in [0, 4], y in [0, 2],
        // centre (2, 1).
        RBR2D fromSide = new RBR2D(new double[] {0, 0}, new double[] {0, 2}, 4);
        assertArrayEquals(new double[] {2, 1}, fromSide.getCenter(), 1e-12);
        RBR2D fromMbr = new RBR2D(new MBR2D(0, 0, 4, 2), 0);
        // Both boxes cover the same area, so each contains the other; a 10 percent larger copy is
        // no longer contained.
        assertTrue(fromMbr.contains(fromSide) && fromSide.contains(fromMbr));
        assertFalse(fromMbr.contains(fromMbr.scale(1.1)));

        // Turning back by -90 degrees restores orientation 0, with the lower-left corner at (-2,
        // -1).
        r.rotateAboutCenter(-Math.PI / 2);
        assertArrayEquals(new double[] {-2, -1}, r.getLL(), 1e-12);
        r.translate(10, 0);
        // A half turn about the origin moves the centre (10, 0) to (-10, 0), and the lower-left
        // corner (8, -1) to (-8, 1), so it keeps its name after the turn.
        r.rotateAboutOrigin(Math.PI);
        assertArrayEquals(new double[] {-10, 0}, r.getCenter(), 1e-12);
        assertArrayEquals(new double[] {-8, 1}, r.getLL(), 1e-12);
    }

    @Test
    public void rotatedRectanglesOverlap() {
        RBR2D wide = new RBR2D(new double[] {0, 0}, 5, 1, 0);
        // The small turned box pokes into the right end of the wide one.
        assertTrue(wide.overlaps(new RBR2D(new double[] {4, 1}, 1, 1, 0.3)));
        // A cross: no corner of either lies inside the other.
        assertTrue(wide.overlaps(new RBR2D(new double[] {0, 0}, 1, 5, 0)));
        assertTrue(new RBR2D(new double[] {0, 0}, 1, 5, 0.3)
                .overlaps(new RBR2D(new double[] {0, 0}, 5, 1, 0.3)));
        // The diamond's lowest point is 3 - sqrt(2) above the centre line, above the wide box's
        // top at 1, so they do not overlap.
        assertFalse(wide.overlaps(new RBR2D(new double[] {0, 3}, 1, 1, Math.PI / 4)));
        assertFalse(wide.overlaps(new RBR2D(new double[] {20, 0}, 1, 1, 0)));
    }

    @Test
    public void expandToEncloseKeepsTheSmallestBox() {
        RBR2D a = new RBR2D(new double[] {0, 0}, 1, 1, 0);
        RBR2D b = new RBR2D(new double[] {4, 0}, 1, 1, 0);
        a.expandToEnclose(b);
        // The two unit boxes span x in [-1, 5] and y in [-1, 1], so the smallest enclosing box has
        // centre (2, 0) and area 6 * 2 = 12.
        assertArrayEquals(new double[] {2, 0}, a.getCenter(), 1e-12);
        assertEquals(12.0, a.getArea(), 1e-9);
        assertTrue(a.contains(b));

        // d lies on c's long axis, 3*sqrt(2) = sqrt(18) away, so the enclosing box keeps 45
        // degrees, has length 2 + sqrt(18) + 2 and width 1.
        RBR2D c = new RBR2D(new double[] {0, 0}, 2, 0.5, Math.PI / 4);
        RBR2D d = new RBR2D(new double[] {3, 3}, 2, 0.5, Math.PI / 4);
        RBR2D e = new RBR2D(c);
        e.expandToEnclose(d);
        // atan of tan folds the angle into one half turn, so any orientation that is equal to 45
        // degrees modulo 180 passes.
        assertEquals(Math.PI / 4, Math.abs(Math.atan(Math.tan(e.getOrientation()))), 1e-9);
        assertEquals((4 + Math.sqrt(18)) * 1, e.getArea(), 1e-9);
        // The inputs are shrunk a little so rounding on the shared edges cannot fail containment.
        assertTrue(e.contains(c.scale(0.999)) && e.contains(d.scale(0.999)));
    }

    @Test
    public void boundsHoldersPrintTheirEdges() {
        DoubleMBR d = new DoubleMBR(new double[] {1, 2, 3, 4});
        // Given as an array, the third value is the upper edge.
        assertEquals(3.0, d.getUpper(), 0);
        assertEquals("Lower = 1.0\nLeft  = 2.0\nUpper = 3.0\nRight = 4.0\n",
                new doubleMbr(1, 2, 3, 4).toString());
    }

    @Test
    public void segmentsClippedToBox() {
        // Per the results below, the clip box spans 0 to 10 in both x and y.
        ClipLineStrip clip = new ClipLineStrip(10f, 0f, 0f, 10f);
        Point3f a = new Point3f();
        Point3f b = new Point3f();
        // The z of each clipped end is kept from its input point, not interpolated: the left end
        // stays at 1 rather than 1.25.
        assertTrue(clip.clipSegment(new Point3f(-5, 5, 1), new Point3f(15, 5, 2), a, b));
        assertEquals(new Point3f(0, 5, 1), a);
        assertEquals(new Point3f(10, 5, 2), b);
        assertTrue(clip.clipSegment(new Point3f(-5, -5, 0), new Point3f(5, 5, 0), a, b));
        assertEquals(new Point3f(0, 0, 0), a);
        assertEquals(new Point3f(5, 5, 0), b);
        // This segment stays at negative x throughout, and the next one passes above the corner
        // (0, 10), so both are rejected.
        assertFalse(clip.clipSegment(new Point3f(-5, -5, 0), new Point3f(-1, 20, 0), a, b));
        assertFalse(clip.clipSegment(new Point3f(-5, 9, 0), new Point3f(5, 19, 0), a, b));
        // Null output points are accepted when the caller only needs the inside-or-outside answer.
        assertTrue(clip.clipSegment(new Point3f(1, 1, 0), new Point3f(2, 2, 0), null, null));

        MBR box = new MBR(new Point3f(-80, 35, 0), new Point3f(-79, 36, 0));
        // The segment has slope 0.5: it meets x = -80 at y = 35.5 and y = 36 at x = -79.
        LineSegment s = new LineSegment(new Point3f(-81, 35, 0), new Point3f(-78.5f, 36.25f, 0));
        assertTrue(s.clipTo(box));
        assertEquals(new Point3f(-80, 35.5f, 0), s.startPt());
        assertEquals(-79f, s.endPt().x, 1e-5);
        assertEquals(36f, s.endPt().y, 1e-5);
        // Reading startPtModified clears it, so a second read returns false.
        assertTrue(s.startPtModified());
        assertFalse(s.startPtModified());
        // A segment wholly below the box cannot be clipped to it.
        assertFalse(new LineSegment(new Point3f(-81, 30, 0), new Point3f(-78, 30, 0)).clipTo(box));
    }
}
