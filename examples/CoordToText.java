import javax.vecmath.Point3d;

import util.CoordConvert;
import util.CoordFormat;

/**
 * Converts a latitude, longitude (degrees) and height (meters) to WGS84 earth-centred,
 * earth-fixed coordinates and prints the point as CoordFormat text.
 * Run: java -cp "target/classes:$(cat target/classpath.txt)" examples/CoordToText.java 35.9406 -79.8840 0
 */
public class CoordToText {
    public static void main(String[] args) {
        // Each missing argument falls back to its default, so the example runs with no arguments.
        double lat = args.length > 0 ? Double.parseDouble(args[0]) : 35.9406;
        double lon = args.length > 1 ? Double.parseDouble(args[1]) : -79.8840;
        double height = args.length > 2 ? Double.parseDouble(args[2]) : 0.0;
        // geoToEcf is given latitude first, while CoordFormat below is given longitude first.
        Point3d ecf = new CoordConvert(CoordConvert.WGS84).geoToEcf(new Point3d(lat, lon, height));
        System.out.println("ECF (m): " + ecf.x + " " + ecf.y + " " + ecf.z);
        System.out.println("Text:    " + new CoordFormat(new Point3d(lon, lat, height)).getLatLon());
    }
}
