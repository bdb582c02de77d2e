package dted;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Reads DTED elevation cells from a folder or web address laid out as DTED is,
 * &lt;urlSpec&gt;/&lt;w080|e079&gt;/&lt;n35|s12&gt;.dt&lt;level&gt;, one cell per whole degree named by
 * its south-west corner, and gives the ground height at geographic points.
 */
public class DtedAgent {

    /**
     * The fixed DTED headers before the first record: UHL, DSI and ACC, 80 + 648 + 2700 bytes.
     */
    private static final int HEADER_LENGTH = 3428;
    /**
     * A data record holds RECORD_HEADER bytes, then two bytes per latitude point, then
     * RECORD_TRAILER bytes.
     */
    private static final int RECORD_HEADER = 8;
    private static final int RECORD_TRAILER = 4;
    /** Meters in a degree of a great circle of the globe. */
    private static final double METERS_PER_DEGREE = 6378137.0 * Math.PI / 180.0;

    private final String urlSpec;
    /**
     * Cells are searched in load order: column by column from the west, each column south to
     * north.
     */
    private final ArrayList cells = new ArrayList();
    private boolean interpolate = true;

    /**
     * @param urlSpec a folder or a web address holding the DTED folders
     */
    public DtedAgent(String urlSpec) {
        this.urlSpec = urlSpec;
    }

    /**
     * Loads the cells that cover a box; a cell that is not there is skipped.
     * @param box the box, in degrees
     * @param level the DTED level, the digit of the files' suffix
     * @param resX the least distance kept between posts east-west, in meters
     * @param resY the least distance kept between posts north-south, in meters
     * @param interpolate whether heights between posts are interpolated bilinearly, else taken
     *        from the nearest post
     */
    public void loadDtedMBR(MBR box, int level, int resX, int resY, boolean interpolate) {
        this.interpolate = interpolate;
        // Each load replaces the cells of the previous one.
        cells.clear();
        int west = (int) Math.floor(box.getSWLon());
        int south = (int) Math.floor(box.getSWLat());
        // The first column and row are always tried, so a box with no width still loads a cell; an
        // edge on a whole degree adds none. Example: longitudes -79.5 to -78.5 load -80 and -79.
        for (int lon = west; lon == west || lon < box.getNELon(); lon++) {
            for (int lat = south; lat == south || lat < box.getNELat(); lat++) {
                // Example: longitude -80, latitude 35, level 1 gives "w080/n35.dt1".
                String name = String.format("%s%03d/%s%02d.dt%d", lon < 0 ? "w" : "e",
                        Math.abs(lon), lat < 0 ? "s" : "n", Math.abs(lat), level);
                try {
                    // A missing file and one failing the UHL check both end here.
                    cells.add(new Cell(read(name), resX, resY));
                } catch (IOException e) {
                    // No cell there: its points keep height 0.
                }
            }
        }
    }

    /**
     * Sets each point's z to the ground height, in meters, at its x longitude and y latitude;
     * a point in no loaded cell gets 0.
     * @param pts the points
     */
    public void getElevations(Point3f[] pts) {
        for (int i = 0; i < pts.length; i++) {
            // Reset first, so a point outside every cell gets 0 and not its old z.
            pts[i].z = 0f;
            for (int c = 0; c < cells.size(); c++) {
                Cell cell = (Cell) cells.get(c);
                // Edges are inclusive, so a point on a shared edge takes its height from the cell
                // loaded first.
                if (cell.contains(pts[i].x, pts[i].y)) {
                    pts[i].z = cell.height(pts[i].x, pts[i].y, interpolate);
                    break;
                }
            }
        }
    }

    private byte[] read(String name) throws IOException {
        URL url = urlSpec.indexOf(":/") > 1 ? new URL(urlSpec + "/" + name)
                : new File(urlSpec, name).toURI().toURL();
        InputStream in = url.openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /**
     * One cell's posts, thinned to the resolution asked for.
     */
    private static final class Cell {
        private final double originLon;
        private final double originLat;
        private final double spanLon;
        private final double spanLat;
        private final double stepLon;
        private final double stepLat;
        /**
         * posts[i][j]: i is a kept longitude line, west to east; j a kept latitude point, south to
         * north.
         */
        private final float[][] posts;

        Cell(byte[] data, int resX, int resY) throws IOException {
            // The header fields read below all lie within HEADER_LENGTH.
            if (data.length < HEADER_LENGTH || !new String(data, 0, 3, "US-ASCII").equals("UHL")) {
                throw new IOException("Not a DTED cell");
            }
            // DDDMMSSH angles at offsets 4 and 12.
            originLon = angle(data, 4);
            originLat = angle(data, 12);
            // Intervals are in tenths of an arc second: 3600 gives 0.1 degree.
            double lonInterval = number(data, 20, 4) / 36000.0;
            double latInterval = number(data, 24, 4) / 36000.0;
            int lonLines = number(data, 47, 4);
            int latPoints = number(data, 51, 4);
            spanLon = (lonLines - 1) * lonInterval;
            spanLat = (latPoints - 1) * latInterval;
            // East-west post spacing at the cell's middle latitude: 0.1 degree at 35.5 degrees is
            // about 9062 m.
            double metersLon = lonInterval * METERS_PER_DEGREE
                    * Math.cos(Math.toRadians(originLat + spanLat / 2));
            // Keeps every n-th post, n at least 1: 15000 m over 9062 m gives 2; 100 m gives 1, all
            // posts.
            int everyLon = Math.max(1, (int) Math.ceil(resX / metersLon));
            int everyLat = Math.max(1, (int) Math.ceil(resY / (latInterval * METERS_PER_DEGREE)));
            stepLon = everyLon * lonInterval;
            stepLat = everyLat * latInterval;
            // Example: 11 points give 8 + 22 + 4 = 34 bytes.
            int recordLength = RECORD_HEADER + 2 * latPoints + RECORD_TRAILER;
            // 11 lines keeping every 2nd gives 6. When lines - 1 is not a multiple of the step,
            // the last lines are dropped and height() clamps to the last kept post.
            posts = new float[(lonLines - 1) / everyLon + 1][(latPoints - 1) / everyLat + 1];
            for (int i = 0; i < posts.length; i++) {
                int record = HEADER_LENGTH + i * everyLon * recordLength + RECORD_HEADER;
                for (int j = 0; j < posts[i].length; j++) {
                    int at = record + 2 * j * everyLat;
                    // Signed magnitude: the top bit is the sign, so bytes 0x80 0x28 read as -40.
                    int magnitude = ((data[at] & 0x7f) << 8) | (data[at + 1] & 0xff);
                    posts[i][j] = (data[at] & 0x80) != 0 ? -magnitude : magnitude;
                }
            }
        }

        boolean contains(double lon, double lat) {
            return lon >= originLon && lon <= originLon + spanLon
                    && lat >= originLat && lat <= originLat + spanLat;
        }

        float height(double lon, double lat, boolean interpolate) {
            // Position in kept posts, clamped to the last one: -79.85 over a -80 origin and a 0.1
            // step gives 1.5.
            double fx = Math.min((lon - originLon) / stepLon, posts.length - 1);
            double fy = Math.min((lat - originLat) / stepLat, posts[0].length - 1);
            if (!interpolate) {
                // Math.round rounds halves up: 1.6 and 2.7 give posts 2 and 3.
                return posts[(int) Math.round(fx)][(int) Math.round(fy)];
            }
            // x0 stays below the last post so x1 = x0 + 1 exists, and tx reaches 1 on the east
            // edge; with a single post both are 0.
            int x0 = Math.min((int) fx, Math.max(0, posts.length - 2));
            int y0 = Math.min((int) fy, Math.max(0, posts[0].length - 2));
            int x1 = Math.min(x0 + 1, posts.length - 1);
            int y1 = Math.min(y0 + 1, posts[0].length - 1);
            double tx = fx - x0;
            double ty = fy - y0;
            double south = posts[x0][y0] * (1 - tx) + posts[x1][y0] * tx;
            double north = posts[x0][y1] * (1 - tx) + posts[x1][y1] * tx;
            return (float) (south * (1 - ty) + north * ty);
        }

        /** Reads DDDMMSSH as degrees, negative for W and S. */
        private static double angle(byte[] data, int at) {
            double degrees = number(data, at, 3) + number(data, at + 3, 2) / 60.0
                    + number(data, at + 5, 2) / 3600.0;
            char hemisphere = (char) data[at + 7];
            return hemisphere == 'W' || hemisphere == 'S' ? -degrees : degrees;
        }

        private static int number(byte[] data, int at, int length) {
            // Blank-padded fields are trimmed; a non-numeric one throws NumberFormatException.
            return Integer.parseInt(new String(data, at, length).trim());
        }
    }
}
