package util;

import velnero.util.Geodetic;

import javax.vecmath.Point3d;

/** This class is used to extrapolate horizontal circle points on a sphere
 * around a given center point, which can deliver angular coordinates
 * for a given distance from a camera.
 *
 */

public final class CircleExtrapolator {

  //**************************************************
  // Data Members
  //**************************************************

  /** sine of arc angle (radians): we have a set projection radius */
  private double sinArcAngle;

  /** cos of arc angle (radians): we have a set projection radius */
  private double cosArcAngle;

  /** number of points on the circle */
  private int numPoints;

  /** arrays holding precomputed products of the sine of the arc angle
   * with the cos and sine of the angles around the circle (radians).
   * These angles are fixed, as they compose a circle.
   */
  private double[] sinCosParam;
  private double[] sinSinParam;

  //**************************************************
  // Constructors
  //**************************************************

  /**
   * Create a CircleExtrapolator object, which is essentially a factory class
   * (that is generates stuff), that is constructed with a given number
   * of circle points and projects to a particular angular extent.  Later,
   * it can be used to project a circle through a spherical surface,
   * centered around a given latlong center point.
   * @param numPoints number of points (in the circle)
   * @param arcAngle surface distance of the circle radius, divided by
   * the sphere radius to give the angular extent of the circle
   */
  public CircleExtrapolator(int numPoints, double arcAngle) {
	this(numPoints, arcAngle, 0.0, Geodetic.getRadius());
  }

  /**
   * Create a CircleExtrapolator object, which is essentially a factory class
   * (that is generates stuff), that is constructed with a given number
   * of circle points and projects to a particular angular extent.  Later,
   * it can be used to project a circle through a spherical surface,
   * centered around a given latlong center point.
   * @param numPoints number of points (in the circle)
   * @param arcAngle surface distance of the circle radius, divided by
   * the sphere radius to give the angular extent of the circle
   * @param altitude the altitude of the camera above sea level in the camera
   * model coordinate system
   */
  public CircleExtrapolator(int numPoints, double arcAngle, double altitude) {
	this(numPoints, arcAngle, altitude, Geodetic.getRadius());
  }

  /**
   * Create a CircleExtrapolator object, which is essentially a factory class
   * (that is generates stuff), that is constructed with a given number
   * of circle points and projects to a particular angular extent.  Later,
   * it can be used to project a circle through a spherical surface,
   * centered around a given latlong center point.
   * @param numPoints number of points (in the circle)
   * @param arcAngle surface distance of the circle radius, divided by
   * (altitude + radius) to give the angular extent of the circle
   * @param altitude the altitude of the camera above sea level in the camera
   * model coordinate system
   * @param radius the altitude of the ground where this method is used
   */
  public CircleExtrapolator(int numPoints,
                            double arcAngle,
			    double altitude,
			    double radius) {
	super();
	this.numPoints = numPoints;

	double angle, convertToRadians;
	int i;
	double[] sinCosParam;
	double[] sinSinParam;

	// Dividing the surface distance by the sphere radius converts it to an angle in radians; the
	// default constructors use altitude 0 and Geodetic.getRadius().
	arcAngle = arcAngle/(altitude + radius);
	sinArcAngle = Math.sin(arcAngle);
	cosArcAngle = Math.cos(arcAngle);
	sinCosParam = new double[this.numPoints];
	sinSinParam = new double[this.numPoints];

	angle = 0.0d;

	// Using numPoints - 1 steps makes the final angle 360°, so the last point coincides with the
	// first.
	convertToRadians = Math.toRadians(360.0 / (this.numPoints - 1));

	for ( i=0; i < this.numPoints; i++ ) {
		sinCosParam[i]  = ( sinArcAngle * Math.cos(angle) );
		sinSinParam[i]  = ( sinArcAngle * Math.sin(angle) );
		angle = angle + convertToRadians;
	}

	this.sinCosParam = sinCosParam;
	this.sinSinParam = sinSinParam;
  }

  //**************************************************
  // Public Methods
  //**************************************************

  /**
   * extrapolate horizontal circle points (the last point repeats the first)
   * around the given center
   * @param center Point in spherical coordinates,
   * with lat and long in the y and x dimensions respectively
   * @return Point3d[] the projected circle points
   */
  public Point3d[] computeRadians(Point3d center) {
	//local copy of sinCosParam array
	double[] sinCosParam = this.sinCosParam; //already computed for full circle
	double[] sinSinParam = this.sinSinParam; //already computed for full circle
	Point3d[] returnRadians;
	double refLatToNorthPoleRadians, refLatToSouthPoleRadians,
	refLongToAnyPoint,
	sinRefLatToNorth, cosRefLatToNorth;

	sinRefLatToNorth = Math.sin(center.y);
	cosRefLatToNorth = Math.cos(center.y);

	returnRadians = new Point3d[numPoints];

	for (int i=0; i < numPoints; i++ ) {
		returnRadians[i] = new Point3d(center);
		refLatToSouthPoleRadians = sinCosParam[i];
		refLatToNorthPoleRadians = sinSinParam[i];
		// Spherical law of cosines: the latitude of a point at angular distance arcAngle from the
		// centre along bearing angle.
		returnRadians[i].y =
		Math.asin(sinRefLatToNorth * cosArcAngle +
			cosRefLatToNorth * refLatToSouthPoleRadians);
		// atan2 keeps the quadrant, so points more than 90° of longitude from the centre (past a
		// pole) get their full offset.
		refLongToAnyPoint =
		Math.atan2(
			(refLatToNorthPoleRadians),
			(cosRefLatToNorth*cosArcAngle -
			sinRefLatToNorth*refLatToSouthPoleRadians)
		);

			returnRadians[i].x = center.x + refLongToAnyPoint;
	}

	return returnRadians;
  }

  /**
   * @return number of points on the circle
   */
  public int getNumCirclePoints() {
	return this.numPoints;
  }
}// end of class CircleExtrapolator
