package util;

import javax.vecmath.Point3d;

/** This class calculates the x,y points
 * of a circle for a given number of points defining the circle
 * at a given radius.
 * This will be useful, for example, in drawing points
 * for a circle which will be a base of a cone drawn
 * on the surface of our world,  from the center of
 * the cone at a given surface distance.
 * The result of this is that if the center of the base of the
 * cone is at x,y, get coordinate points:
 * <pre></pre>
 * x + r * cos(t)
 * y + r * sin(t)
 * <pre></pre>
 * where t = k * (2 * Math.PI / (Number of Points - 1))
 * and k is an integer representing the current coordinate
 * point.<br></br><br></br>
 * This class is implemented as minimum spanning polygon.
 *
 */

public final class Circle {

	/**
	 * The circlePoints array holds all of the points on the circle
	 * Once the points are computed they are stored in this array
	 */
	private Point3d[] circlePoints = null;

	/**
	 * Constructor for a basic circle using minimum spanning polygon.
	 * This constructor creates a base world circle which requires numPoints
	 * and its radius.
	 * @param radius radius of circle
	 * @param numPoints number of points defining the circle, must be larger
	 * than 2, although 3 points isn't really much of a circle.
	 */
  public Circle(double radius,
	        int numPoints) {
	int axIdx;
	double angle, angleIncr;
	Point3d p;
	double radTwoPi;

	//create array
	circlePoints = new Point3d[numPoints];

	//radian measure of one circle
	radTwoPi = 2 * Math.PI;
	//compute increment amount, increment changes by a fraction of a circle
	//divide by (endpoints - 1) instead of just number of points since we
	//repeat the first point to complete the circle
	angleIncr = radTwoPi/(numPoints - 1);
	// Dividing by numPoints - 1 spaces the first numPoints-1 points evenly and leaves the last
	// slot to repeat point 0; e.g. 5 points give 90° steps.
	angle = 0.0d;

	for (axIdx=0; axIdx < numPoints - 1; axIdx++) {
		//create next point on circle
		p = new Point3d();
		p.x = Math.cos(angle) * radius;
		p.y = Math.sin(angle) * radius;
		//add point to array
		circlePoints[axIdx] = p;
		//increment travel around circle
		angle += angleIncr;
	}

	//add the last point which is the same point as the first point
	circlePoints[numPoints-1] = new Point3d(circlePoints[0]);

  }//end of constructor

	/**
	 * This routine returns a copy of the circlePoints array. <br></br>
	 * Note: the last point will be the same as the first point.
	 * @return Point3d[] which represents the array of x,y points defining
	 * the circle
	 */
	public Point3d[] getPoints() {
		// Shallow copy: the array is new but the Point3d objects are shared with this circle.
		Point3d[] returnPoints = new Point3d[circlePoints.length];
		System.arraycopy(circlePoints, 0, returnPoints, 0, circlePoints.length);
		return returnPoints;
	}

	/**
	 * This routine returns the circlePoints translated by an offset. <br></br>
	 * Note: the last point will be the same as the first point.
	 * @return Point3d[] which represents the array of x,y points defining
	 * the circle, translated by the offset position.
	 *
	 */
	 public Point3d[] getPoints(Point3d offset) {
	 	Point3d[] returnPoints = new Point3d[circlePoints.length];

		//translate copies of all of the points from 0,0
		int i;
		for (i=0; i < returnPoints.length; i++) {
			// Each point is copied before the offset is added, so the stored circle is not moved;
			// z of the offset is ignored.
			returnPoints[i] = new Point3d(circlePoints[i]);
			returnPoints[i].x += offset.x;
			returnPoints[i].y += offset.y;
		}
		return returnPoints;
	 }// end of GetPoints

	/**
	 * @return number of points on this circle
	 */
	public int getNumPoints() {
		return circlePoints.length;
	}

}//end of class Circle
