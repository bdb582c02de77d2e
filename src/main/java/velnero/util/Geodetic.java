package velnero.util;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Conversions from longitude, latitude and height to the Cartesian coordinates of the globe the
 * viewer draws: a sphere of radius getRadius() meters, centred at the origin, with y toward the
 * north pole, z toward longitude 0 on the equator and x toward longitude 90 east.
 */
public final class Geodetic {

    /** Radius of the globe in meters. */
    private static final double RADIUS = 6378137.0;

    private Geodetic() {
    }

    /**
     * @return the globe's radius in meters
     */
    public static double getRadius() {
        return RADIUS;
    }

    /**
     * Converts x longitude, y latitude (radians) and z height (meters) to a point on the globe.
     * @param in the geographic point
     * @param out receives the Cartesian point; may be in itself
     */
    public static void radiansToSpherical(Point3f in, Point3f out) {
        // sphere builds a new point before out is set, so out may be the same object as in.
        out.set(sphere(in.x, in.y, in.z));
    }

    /**
     * Converts x longitude, y latitude (degrees) and z height (meters) to a point on the globe.
     * @param in the geographic point
     * @param out receives the Cartesian point; may be in itself
     */
    public static void degreesToSpherical(Point3f in, Point3f out) {
        // In float, coordinates near 6.4e6 m move in steps of 0.5 m.
        out.set(sphere(Math.toRadians(in.x), Math.toRadians(in.y), in.z));
    }

    /**
     * Converts x longitude, y latitude (degrees) and z height (meters) to a point on the globe.
     * @param in the geographic point
     * @param out receives the Cartesian point; may be in itself
     */
    public static void degreesToSpherical(Point3d in, Point3d out) {
        out.set(sphere(Math.toRadians(in.x), Math.toRadians(in.y), in.z));
    }

    /**
     * Converts x longitude, y latitude (degrees) and z height (meters) to a new point on the globe.
     * @param in the geographic point, left unchanged
     * @return the Cartesian point
     */
    public static Point3f degreesToSpherical(Point3f in) {
        // A new point, so in is not overwritten.
        Point3f out = new Point3f();
        degreesToSpherical(in, out);
        return out;
    }

    private static Point3d sphere(double lon, double lat, double height) {
        // Height adds to the radius; this is a sphere, not the WGS84 ellipsoid.
        double r = RADIUS + height;
        // Example: longitude 0, latitude 0, height 0 gives (0, 0, 6378137); latitude 90 degrees
        // gives y = 6378137.
        return new Point3d(r * Math.cos(lat) * Math.sin(lon), r * Math.sin(lat),
                r * Math.cos(lat) * Math.cos(lon));
    }
}
