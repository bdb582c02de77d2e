/*
 * Tests DtedAgent against small DTED cells that writeCell builds in a temporary folder, with
 * heights given as a function of each post's line and point so expected values can be worked out
 * by hand. Each test loads a box, asks for heights at chosen points, and checks bilinear and
 * nearest-post lookup, thinning to a resolution, negative heights, points outside every loaded
 * cell, and cells reached through a file URL or a local web server.
 */
package dted;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.IntBinaryOperator;

import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.LocalWebServer;

/** DtedAgent on DTED cells written here. */
public class DtedAgentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the cell whose south-west corner is (lon, lat) under root, laid out as DTED is:
     * heights h(i, j) for longitude line i (west to east) and latitude point j (south to north),
     * posts spacing tenths of an arc second apart.
     */
    public static void writeCell(File root, int lon, int lat, int level, int lines, int points,
            int spacing, IntBinaryOperator h) throws IOException {
        File dir = new File(root, String.format("%s%03d", lon < 0 ? "w" : "e", Math.abs(lon)));
        dir.mkdirs();
        // The header is padded with spaces so each number field DtedAgent trims and parses holds
        // only digits; its length matches the bytes DtedAgent skips before the first record.
        byte[] header = new byte[3428];
        Arrays.fill(header, (byte) ' ');
        // Lays out "UHL", then the origin longitude and latitude as DDDMMSSH with zero minutes and
        // seconds at bytes 4 and 12, then both spacings at bytes 20 and 24; a spacing of 3600 is
        // read as 3600 / 36000 = 0.1 degree.
        String uhl = String.format("UHL1%03d0000%c%03d0000%c%04d%04d", Math.abs(lon),
                lon < 0 ? 'W' : 'E', Math.abs(lat), lat < 0 ? 'S' : 'N', spacing, spacing);
        System.arraycopy(uhl.getBytes("US-ASCII"), 0, header, 0, uhl.length());
        // The line and point counts go at bytes 47 and 51, where DtedAgent reads them.
        System.arraycopy(String.format("%04d%04d", lines, points).getBytes("US-ASCII"), 0, header, 47, 8);
        File cell = new File(dir, String.format("%s%02d.dt%d", lat < 0 ? "s" : "n", Math.abs(lat), level));
        try (OutputStream out = new FileOutputStream(cell)) {
            out.write(header);
            for (int i = 0; i < lines; i++) {
                // A record is an 8-byte header, two bytes per post and a 4-byte trailer; DtedAgent
                // reads only the post bytes.
                byte[] rec = new byte[8 + 2 * points + 4];
                rec[0] = (byte) 0xAA;
                rec[3] = (byte) i;
                rec[5] = (byte) i;
                for (int j = 0; j < points; j++) {
                    int v = h.applyAsInt(i, j);
                    // Heights are sign and magnitude, not two's complement: -40 is written as
                    // 0x8028.
                    int word = v < 0 ? 0x8000 | -v : v;
                    rec[8 + 2 * j] = (byte) (word >> 8);
                    rec[9 + 2 * j] = (byte) word;
                }
                out.write(rec);
            }
        }
    }

    /**
     * z starts at 99 so a test can see that getElevations overwrites it, even with 0.
     */
    static Point3f[] pts(float... lonLat) {
        Point3f[] p = new Point3f[lonLat.length / 2];
        for (int i = 0; i < p.length; i++) {
            p[i] = new Point3f(lonLat[2 * i], lonLat[2 * i + 1], 99f);
        }
        return p;
    }

    @Test
    public void heightsBetweenPostsAreBilinearOrNearest() throws Exception {
        // 0.1 degree posts; the height is 10 per post east and 3 per post north, with a bump.
        writeCell(tmp.getRoot(), -80, 35, 1, 11, 11, 3600, (i, j) -> i == 5 && j == 5 ? 500 : 10 * i + 3 * j);
        DtedAgent agent = new DtedAgent(tmp.getRoot().getPath());
        MBR box = new MBR(new Point3f(-79.9f, 35.1f, 0), new Point3f(-79.2f, 35.8f, 0));
        // At 100 m no post is dropped, since 0.1 degree is about 9 km east-west and 11 km
        // north-south here; only cell w080/n35 is read.
        agent.loadDtedMBR(box, 1, 100, 100, true);
        Point3f[] p = pts(-80f, 35f, -79f, 36f, -79.85f, 35.25f, -79.5f, 35.55f, -81f, 35.5f, -79.5f, 36.5f);
        agent.getElevations(p);
        // (-80, 35) is post (0, 0) and (-79, 36) is post (10, 10), 100 + 30.
        assertEquals(0f, p[0].z, 1e-3);
        assertEquals(130f, p[1].z, 1e-3);
        // This point is 1.5 posts east and 2.5 north; the heights are linear there, so bilinear
        // gives 15 + 7.5.
        assertEquals(15f + 7.5f, p[2].z, 1e-3);
        // Halfway between the bump (500) and its northern neighbour (50 + 18).
        assertEquals((500f + 68f) / 2, p[3].z, 1e-2);
        // Longitude -81 lies west of the cell and latitude 36.5 north of it, so both get 0.
        assertEquals(0f, p[4].z, 0);
        assertEquals(0f, p[5].z, 0);

        agent.loadDtedMBR(box, 1, 100, 100, false);
        p = pts(-79.84f, 35.27f, -79.49f, 35.54f);
        agent.getElevations(p);
        // Offsets of 1.6 and 2.7 posts round to post (2, 3).
        assertEquals(20f + 9f, p[0].z, 1e-3);
        assertEquals(500f, p[1].z, 1e-3);
    }

    @Test
    public void postsAreThinnedToTheResolutionAskedFor() throws Exception {
        writeCell(tmp.getRoot(), -80, 35, 0, 11, 11, 3600, (i, j) -> i == 1 ? -40 : 10 * i);
        DtedAgent agent = new DtedAgent(tmp.getRoot().toURI().toString());
        MBR box = new MBR(new Point3f(-80f, 35f, 0), new Point3f(-79f, 36f, 0));
        Point3f[] p = pts(-79.9f, 35.5f);
        agent.loadDtedMBR(box, 0, 100, 100, true);
        agent.getElevations(p);
        assertEquals(-40f, p[0].z, 1e-2);
        // Posts 0.1 degree apart are about 9 km apart east-west here: 15 km keeps every other one.
        agent.loadDtedMBR(box, 0, 15000, 100, true);
        agent.getElevations(p);
        assertEquals(10f, p[0].z, 1e-3);
    }

    @Test
    public void cellsAreReadOverHttpAndAcrossCellEdges() throws Exception {
        // Posts 15 minutes apart.
        writeCell(tmp.getRoot(), -80, 35, 1, 5, 5, 9000, (i, j) -> 100 * i);
        writeCell(tmp.getRoot(), -79, 35, 1, 5, 5, 9000, (i, j) -> 1000 + j);
        writeCell(tmp.getRoot(), 20, -11, 1, 5, 5, 9000, (i, j) -> -7);
        try (LocalWebServer server = new LocalWebServer(tmp.getRoot())) {
            DtedAgent agent = new DtedAgent(server.base());
            // The box reaches longitude cells -80 and -79 and latitude cells 35 and 36; the n36
            // files do not exist, so they are skipped.
            agent.loadDtedMBR(new MBR(new Point3f(-79.5f, 35.2f, 0), new Point3f(-78.5f, 36.5f, 0)),
                    1, 100, 100, true);
            Point3f[] p = pts(-79.375f, 35.5f, -78.5f, 36f, -78.5f, 36.5f);
            agent.getElevations(p);
            // 0.625 degree east of w080's origin is 2.5 posts of 0.25 degree, giving 250.
            assertEquals(250f, p[0].z, 1e-3);
            // This point is past w080's east edge, so w079 answers with post (2, 4), 1000 + 4; its
            // north edge counts as inside.
            assertEquals(1004f, p[1].z, 1e-3);
            assertEquals(0f, p[2].z, 0);

            // floor(-10.5) is -11, so s11 is read, and its 'S' origin puts it at latitude -11.
            agent.loadDtedMBR(new MBR(new Point3f(20.5f, -10.5f, 0), new Point3f(20.6f, -10.4f, 0)),
                    1, 100, 100, true);
            p = pts(20.5f, -10.5f);
            agent.getElevations(p);
            assertEquals(-7f, p[0].z, 1e-3);
        }
    }
}
