/*
 * Checks GeoCoverage, which reads cell names from a properties stream, builds a coloured outline
 * for each cell in a longitude and latitude box, and puts the result in child 1 of a view group.
 * The test polls after construction until that child changes and the button is enabled again.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.ByteArrayInputStream;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.swing.JButton;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

import velnero.util.Geodetic;

/** GeoCoverage builds the coverage view from the names in a property stream. */
public class GeoCoverageTest {

    /**
     * The colour of a shape's coloring attributes.
     */
    static Color3f colour(Node n) {
        Color3f c = new Color3f();
        ((Shape3D) n).getAppearance().getColoringAttributes().getColor(c);
        return c;
    }

    @Test
    public void coverageGroupReplacesTheViewChild() throws Exception {
        BranchGroup view = new BranchGroup();
        // Child 0 must stay in place; only child 1 is replaced.
        view.addChild(new BranchGroup());
        BranchGroup old = new BranchGroup();
        view.addChild(old);
        Component button = new JButton("Coverage");
        // Two cells are listed as present.
        byte[] props = "n35w080_1=yes\nn36w079_1=yes\n".getBytes("ISO-8859-1");

        new GeoCoverage(new Point3f(-79.5f, 35.5f, 0), new Point3f(-78.5f, 36.5f, 0), 1,
                new ByteArrayInputStream(props), button, view, 1);
        // Waits at most 10 s, after which the asserts report whatever state was reached.
        long end = System.currentTimeMillis() + 10000;
        while ((view.getChild(1) == old || !button.isEnabled()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(button.isEnabled());
        BranchGroup coverage = (BranchGroup) view.getChild(1);
        // The box from (-79.5, 35.5) to (-78.5, 36.5) meets four one-degree cells.
        assertEquals(4, coverage.numChildren());
        Color3f green = colour(coverage.getChild(0));
        // Children 0 and 3 share one colour, and children 1 and 2 another.
        assertEquals(green, colour(coverage.getChild(3)));
        assertFalse(green.equals(colour(coverage.getChild(1))));
        assertEquals(colour(coverage.getChild(1)), colour(coverage.getChild(2)));
        assertFalse(coverage.getChild(0).getPickable());

        // The first shape outlines the cell n35w080_1, starting at its south-west corner.
        GeometryArray outline = (GeometryArray) ((Shape3D) coverage.getChild(0)).getGeometry();
        Point3f p = new Point3f();
        outline.getCoordinate(0, p);
        // Within 1 unit of the south-west corner on the sphere.
        assertTrue(Geodetic.degreesToSpherical(new Point3f(-80, 35, 0)).epsilonEquals(p, 1f));
        // Five vertices: the fifth returns to the first and closes the square.
        assertEquals(5, outline.getVertexCount());
    }
}
