/*
 * Tests for GridTool, which builds a grid of longitude-latitude points, fills heights from DTED
 * cells or set values, and derives triangle strips on the globe with texture coordinates; also for
 * TriangleStripTool, LineData and GeometryConverter. The calls must follow the order boundary,
 * createGrid, then height or component setting, then the triangulated reads.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dted.DtedAgentTest;

/** The terrain grid over DTED heights, its triangulation and the geometry helpers. */
public class GridToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The globe point of (lon, lat) degrees at height h, by Geodetic's rule. */
    static Point3f onGlobe(double lon, double lat, double h) {
        return GlobeMarksTest.onGlobe(Math.toRadians(lon), Math.toRadians(lat), h);
    }

    @Test
    public void gridTakesItsHeightsFromDted() throws Exception {
        // A level-0 style cell: 0.1 degree posts, height 1000 + 10 per post east + 3 per post north.
        DtedAgentTest.writeCell(tmp.getRoot(), -80, 35, 1, 11, 11, 3600, (i, j) -> 1000 + 10 * i + 3 * j);
        // Per the results below, the first count (3) spans latitude and the second (4) spans
        // longitude, with latitude varying fastest in the quad grid.
        GridTool grid = new GridTool(3, 4, true);
        grid.setBoundary(new Point3d(-80.0, 35.2, 0), new Point3d(-79.7, 35.6, 0));
        grid.createGrid();
        grid.setDtedURLSpec(tmp.getRoot().getPath());
        grid.setQuadGridDTEDElevations(500);

        Point3f[] q = grid.getQuadGrid();
        assertEquals(12, q.length);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 3; c++) {
                // Row r is longitude -80 + 0.1r; column c is latitude 35.2 + 0.2c, which is post 2
                // + 2c north of 35.
                Point3f p = q[r * 3 + c];
                assertEquals(-80.0 + 0.1 * r, p.x, 1e-5);
                assertEquals(35.2 + 0.2 * c, p.y, 1e-5);
                assertEquals(1000 + 10 * r + 3 * (2 + 2 * c), p.z, 1e-2);
            }
        }
        // The far corner (r 3, c 2) gives 1000 + 30 + 3*6 = 1048; the near corner gives 1000 + 3*2
        // = 1006.
        assertEquals(1000 + 30 + 18, grid.getMaxValueByComponent(GridTool.Z_COMP), 1e-2);
        assertEquals(1006, grid.getMinValueByComponent(GridTool.Z_COMP), 1e-2);

        Point3f[] tri = grid.getTriangulatedGrid();
        // Four rows make three strips; each joins two rows of 3 points with 4 triangles, so 12
        // vertices each, and 36 in all.
        assertArrayEquals(new int[] {12, 12, 12}, grid.getTriangulationStripCounts());
        assertEquals(36, tri.length);
        assertEquals(onGlobe(q[0].x, q[0].y, q[0].z), tri[0]);
        // Following TriangleStripTool's order 0, 3, 4, the third vertex is quad point 4, placed on
        // the globe from degrees.
        assertEquals(onGlobe(q[4].x, q[4].y, q[4].z), tri[2]);
        // Triangulating leaves the quad grid in degrees.
        assertEquals(-80.0, q[0].x, 1e-5);

        Point2f[] tex = grid.getTriangulatedTextureCoords();
        assertEquals(new Point2f(0f, 0f), tex[0]);
        // Quad point 4 sits at row 1 of 3 steps and column 1 of 2 steps, so its texture coordinate
        // is (1/3, 0.5).
        assertTrue(new Point2f(1f / 3, 0.5f).epsilonEquals(tex[2], 1e-6f));
        assertTrue(new Point2f(1f, 1f).epsilonEquals(tex[35], 1e-6f));
    }

    @Test
    public void gridComponentsCanBeSetAndScaled() {
        GridTool grid = new GridTool(2, 2, false);
        grid.setBoundary(new MBR2D(10, 20, 12, 21));
        grid.createGrid();
        grid.setQuadGridComponentValues(GridTool.Z_COMP, 5f);
        grid.scaleQuadGridComponent(GridTool.Z_COMP, 3);
        // An unknown component index is ignored when scaling, and reads 0 from
        // getQuadGridComponentByIndex.
        grid.scaleQuadGridComponent(7, 3);
        assertArrayEquals(new float[] {15, 15, 15, 15}, grid.getQuadGridComponentValues(GridTool.Z_COMP), 0);
        // Y varies fastest: 20, 21, then 20, 21 again.
        assertArrayEquals(new float[] {20, 21, 20, 21}, grid.getQuadGridComponentValues(GridTool.Y_COMP), 0);
        assertEquals(12f, grid.getQuadGridComponentByIndex(GridTool.X_COMP, 3), 0);
        assertEquals(0f, grid.getQuadGridComponentByIndex(9, 3), 0);
        // New edge counts resize the grid and its strips.
        grid.setEdgeCounts(3, 2);
        grid.createGrid();
        // Three latitude points on two rows give one strip of (3 - 1) * 2 triangles, 12 vertices.
        assertArrayEquals(new float[] {20, 20.5f, 21, 20, 20.5f, 21}, grid.getQuadGridComponentValues(GridTool.Y_COMP), 0);
        assertArrayEquals(new int[] {12}, grid.getTriangulationStripCounts());
    }

    @Test
    public void stripsPairAdjacentRows() {
        TriangleStripTool t = new TriangleStripTool(3, 2);
        Integer[] src = {0, 1, 2, 3, 4, 5};
        Object[] dst = new Object[12];
        t.triangulateQuadData(src, dst);
        // Each neighbouring pair of columns across the two rows gives two triangles: (0, 3, 4) and
        // (0, 1, 4), then (1, 4, 5) and (1, 2, 5).
        assertArrayEquals(new Object[] {0, 3, 4, 0, 1, 4, 1, 4, 5, 1, 2, 5}, dst);
        assertArrayEquals(new int[] {12}, t.getStripCountsArray());
        // A single row has no pairs and so no strips.
        assertEquals(0, new TriangleStripTool(3, 1).getStripCountsArray().length);
    }

    @Test
    public void lineStripsAndTheirPoints() {
        ArrayList pts = new ArrayList(Arrays.asList(new Point3f(0, 0, 0), new Point3f(1, 0, 0),
                new Point3f(1, 1, 0), new Point3f(5, 5, 5), new Point3f(6, 6, 6)));
        ArrayList counts = new ArrayList(Arrays.asList(Integer.valueOf(3), Integer.valueOf(2)));
        LineStripArray lines = new LineData(pts, counts).get();
        int[] strips = new int[2];
        lines.getStripVertexCounts(strips);
        // The counts split the five points into strips of 3 and 2 vertices.
        assertArrayEquals(new int[] {3, 2}, strips);
        Shape3D shape = new Shape3D(lines);
        Point3f[] back = GeometryConverter.pointArray3f(shape);
        assertArrayEquals(pts.toArray(), back);
        assertEquals(new Point3d(5, 5, 5), GeometryConverter.pointArray3d(shape)[3]);
        // pow2Value gives the smallest power of two not below its input, except that 1 gives 2.
        assertEquals(2, GeometryConverter.pow2Value(1));
        assertEquals(8, GeometryConverter.pow2Value(5));
        assertEquals(16, GeometryConverter.pow2Value(16));
    }
}
