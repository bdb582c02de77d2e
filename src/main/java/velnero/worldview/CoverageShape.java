package velnero.worldview;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import velnero.util.Geodetic;

/**
 * The outline of a coverage cell on the globe: green when the cell's data is available, red when
 * it is not. The edges follow the globe, with a vertex every degree.
 */
public class CoverageShape extends Shape3D {

    private static final Color3f AVAILABLE = new Color3f(0.0f, 1.0f, 0.0f);
    private static final Color3f UNAVAILABLE = new Color3f(1.0f, 0.0f, 0.0f);

    /**
     * @param swCorner the cell's south-west corner, x longitude and y latitude in degrees
     * @param gridSize the side of the cell, in whole degrees
     * @param available whether the cell's data is available
     */
    public CoverageShape(Point3f swCorner, int gridSize, boolean available) {
        // gridSize one-degree segments per side plus a closing vertex: size 1 gives 5 vertices,
        // size 10 gives 41.
        int n = 4 * gridSize + 1;
        Point3f[] outline = new Point3f[n];
        // Each side starts on its corner: up the west side, east along the north, down the east
        // side, west along the south.
        for (int i = 0; i < gridSize; i++) {
            outline[i] = corner(swCorner, 0, i);
            outline[gridSize + i] = corner(swCorner, i, gridSize);
            outline[2 * gridSize + i] = corner(swCorner, gridSize, gridSize - i);
            outline[3 * gridSize + i] = corner(swCorner, gridSize - i, 0);
        }
        // The first vertex repeated, since a line strip does not close itself.
        outline[n - 1] = outline[0];
        LineStripArray line = new LineStripArray(n, GeometryArray.COORDINATES, new int[] {n});
        line.setCoordinates(0, outline);
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(
                available ? AVAILABLE : UNAVAILABLE, ColoringAttributes.FASTEST));
        setGeometry(line);
        setAppearance(appearance);
    }

    private static Point3f corner(Point3f sw, int east, int north) {
        // Height 0, on the globe's surface; the strip draws straight chords between vertices.
        return Geodetic.degreesToSpherical(new Point3f(sw.x + east, sw.y + north, 0f));
    }
}
