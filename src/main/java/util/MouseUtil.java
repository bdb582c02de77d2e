/*
 * Returns the array element nearest a target by Euclidean distance, returning early on an exact
 * coordinate match.
 */
package util;

import javax.vecmath.Point3d;

/**
 * Mouse utility for finding the point nearest to a target point.
 *
 */

public final class MouseUtil {

	private static Point3d point = new Point3d();

	private MouseUtil() {
		// Default Constructor
	}

	public static Point3d nearestPoint(Point3d points[], Point3d target) {
		Point3d p;
		double dist = 0.0d, minDist = 0.0d;
		int i, nearestNdx = 0;
		double[] pointDistance = new double[points.length];

		for (i = 0; i < points.length; i++) {
			p = points[i];
			if (p.equals(target)) {
				return p;
			}

			pointDistance[i] = p.distance(target);
		}

		// Ties keep the earliest index because the test is strict; distances {2, 1, 1} pick index
		// 1. An empty array throws here.
		minDist = pointDistance[0];
		for (i = 0; i < pointDistance.length; i++) {
			dist = pointDistance[i];
			dist = Math.min(minDist, dist);
			if (dist < minDist) {
				minDist = dist;
				nearestNdx = i;
			}
		}

		return points[nearestNdx];
	}
}
