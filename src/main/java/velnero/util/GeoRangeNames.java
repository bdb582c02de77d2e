package velnero.util;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Names of geographic regions. A region is a cell of gridSize whole degrees whose south-west
 * corner lies on multiples of gridSize; its name carries that corner and the size, as in
 * "n35w080_1" (latitude 35 north, longitude 80 west, 1 degree) or "s10e020_10".
 */
public final class GeoRangeNames {

    private GeoRangeNames() {
    }

    /**
     * Names the cells that cover an area, south to north, each row west to east.
     * @param swLat latitude of the area's south-west corner, degrees
     * @param swLon longitude of the area's south-west corner, degrees
     * @param neLat latitude of the area's north-east corner, degrees
     * @param neLon longitude of the area's north-east corner, degrees
     * @param gridSize the side of a cell, in whole degrees
     * @return the names of the cells
     */
    public static String[] produce(double swLat, double swLon, double neLat, double neLon,
            int gridSize) {
        ArrayList names = new ArrayList();
        // Floors to the multiple of gridSize at or below: -79.5 with size 10 gives floor(-7.95) =
        // -8, so -80; truncation would give -70.
        int firstLon = (int) Math.floor(swLon / gridSize) * gridSize;
        // Strict less-than: a cell starting exactly on the north or east edge is left out, and an
        // empty area gives no names.
        for (int lat = (int) Math.floor(swLat / gridSize) * gridSize; lat < neLat;
                lat += gridSize) {
            for (int lon = firstLon; lon < neLon; lon += gridSize) {
                // Latitude takes two digits, longitude three, the size as many as it needs: lat
                // 35, lon -80, size 1 give "n35w080_1".
                names.add(String.format("%s%02d%s%03d_%d", lat < 0 ? "s" : "n", Math.abs(lat),
                        lon < 0 ? "w" : "e", Math.abs(lon), gridSize));
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Gives the corners of a named cell, x longitude and y latitude in degrees.
     * @param name a name made by produce
     * @param sw receives the south-west corner
     * @param nw receives the north-west corner
     * @param ne receives the north-east corner
     * @param se receives the south-east corner
     */
    public static void getCorners(String name, Point3f sw,
            Point3f nw, Point3f ne, Point3f se) {
        // Fixed positions from that format: latitude at 1-2, longitude at 4-6, size from 8 on.
        int lat = Integer.parseInt(name.substring(1, 3));
        int lon = Integer.parseInt(name.substring(4, 7));
        int size = Integer.parseInt(name.substring(8));
        // Only lowercase 's' and 'w' make a value negative.
        if (name.charAt(0) == 's') {
            lat = -lat;
        }
        if (name.charAt(3) == 'w') {
            lon = -lon;
        }
        // Example: "s10e020_10" gives sw (20, -10) and ne (30, 0); z is left as it is.
        sw.x = lon;
        sw.y = lat;
        nw.x = lon;
        nw.y = lat + size;
        ne.x = lon + size;
        ne.y = lat + size;
        se.x = lon + size;
        se.y = lat;
    }
}
