package util;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * This class is meant for ellipses projected on the surface of the
 * celestial sphere.  To do this, it computes a set of points on one
 * quarter of the ellipse by stepping along the x axis within the width
 * and height bounding box, mirrors them into the other quarters, then
 * rotates and translates them to the ellipse center.
 * <br></br><br></br>
 * To avoid too many points being generated this class
 * limits points generated to a hard coded limit (incrLimit).
 */
public class BasicEllipse {

	/** a hard limit to the number of points generated */
	private int incrLimit = 100;

	/**
	 * Also read by the seven-argument constructor, where it stays false, so only the
	 * eight-argument constructor can force the fixed count.
	 */
	private boolean doMinNumPoints = false;

	private static final float MIN_NUMBER_POINTS = 24f;

	/** ellipse points */
	private ArrayList ellipsePoints;

	/**
	 * Constructor for an ellipse whose first 1/4 is generated
	 * so that other sections of the ellipse
	 * can be generated from mirror reflections about the, x and
	 * y axis.
	 * @param centerX x coordinate of ellipse center
	 * @param centerY y coordinate of ellipse center
	 * @param z z coordinate (usually zero, but may not be)
	 * @param width width of the ellipse in coordinate system of the canvas
	 * @param height height of the ellipse in coordinate system of the canvas
	 * @param rotationRadians rotation of the ellipse about its center
	 * @param pointSpacing the average spacing between points on this ellipse
	 * which gets passed in (just like width and height) in the coordinate
	 * system of the actual navigation coordinate system (not the canvas, since
	 * we might be drawing the stuff on a mouse sensitive component where we
	 * don't know where it will be (for example inside a 3D Renderer)
	 * @param doMinNumPoints if true, a fixed number of points is used
	 */
	public BasicEllipse(float centerX,
	                    float centerY,
	                    float z,
			    float width,
			    float height,
			    float rotationRadians,
			    float pointSpacing,
			    boolean doMinNumPoints) {
		this.doMinNumPoints = doMinNumPoints;

		//local variables used to generate this ellipse
		int numPoints, i, k;
		double numPointsDouble;
		float   xCoordEllipse, yCoordEllipse, //local coordinate system
			xCoordRotated, yCoordRotated, //navigation coordinate system
			a, c, b,
			stepIncr,
			startPoint,
			sinAngle,
			cosAngle,
			tmpX,
			tmpY;

		//create points, a,b,c and numPoints
		a = width / 2f;
		b = height / 2f;
		// a and b hold squared semi-axes from here on; c is b²/a² for y = sqrt(c(a² - x²)).
		a *= a;
		b *= b;
		// A zero width would divide by zero, so c falls back to 1.
		if (a == 0f) {
			c = 1f;
		} else {
			c = b / a;
		}

		//compute num points from the approximate circumference
		numPointsDouble = 2.0 * Math.PI *
			Math.sqrt(
			(b + a) / 2.0) /
			pointSpacing;

		// The circumference estimate 2π·sqrt((a²+b²)/2)/spacing is capped at incrLimit; e.g. width
		// 10, height 6, spacing 1 gives about 26 points.
		if ( numPointsDouble > incrLimit ) {
			numPointsDouble = incrLimit; //hard limit
		}
		
		// Force the number of points to be a hard limit.
		if (doMinNumPoints) {
			// This override applies after the cap, so it always yields 24 points regardless of
			// spacing or size.
			numPointsDouble = MIN_NUMBER_POINTS;
		}

		numPoints = (int)numPointsDouble;

		//create array lIsts
		ellipsePoints = new ArrayList(numPoints);

		//increment amount is 1/4 of the ellipse (there are 4 mirror areas)
		//this should make the points line up nicely
		stepIncr = (width / 2f) / ((float)numPointsDouble / 4f);

		//add first cardinal point on ellipse
		ellipsePoints.add( new Point3f(-1f * width / 2f, 0f, 0f) );

		//add points which aren't 1/4, 1/2, 3/4 of ellipse
		for ( startPoint = -1 * width / 2f + stepIncr;
		startPoint < 0f;
		startPoint = startPoint + stepIncr) {
			xCoordEllipse = startPoint;
			// Float rounding near x=0 could make a - x² slightly negative, and sqrt then returns
			// NaN.
			yCoordEllipse = (float)Math.sqrt(c * (a - startPoint * startPoint));
			ellipsePoints.add( new Point3f(xCoordEllipse, yCoordEllipse, 0f) );
		}

		//reflections about y-axis, which will actually be mirror reflections

		Point3f[] tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		// Walking in reverse keeps the mirrored points in order around the outline rather than
		// doubling back.
		for ( i = tmpPoints.length - 1; i >= 0; i-- ) {
			xCoordEllipse = tmpPoints[i].x;
			yCoordEllipse = tmpPoints[i].y;
			ellipsePoints.add(
				new Point3f(-1f * xCoordEllipse, yCoordEllipse,
				tmpPoints[i].z) );
		}

		//reflections about x-axis
		tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		for ( i = tmpPoints.length - 1; i >= 0; i-- ) {
			xCoordEllipse = tmpPoints[i].x;
			yCoordEllipse = tmpPoints[i].y;
			ellipsePoints.add(
				new Point3f(xCoordEllipse, -1f * yCoordEllipse,
				tmpPoints[i].z) );
		}

		//rotate ellipse
		sinAngle = (float)Math.sin(rotationRadians);
		cosAngle = (float)Math.cos(rotationRadians);

		tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		for (k=0; k < tmpPoints.length; k++) {
			xCoordEllipse = tmpPoints[k].x;
			yCoordEllipse = tmpPoints[k].y;
			tmpX = xCoordEllipse;
			tmpY = yCoordEllipse;
			// Standard 2D rotation about the origin, then translation to the centre; the Point3f
			// objects in the list are updated in place.
			xCoordRotated = (tmpX * cosAngle) - (tmpY * sinAngle ) + centerX;
			yCoordRotated = (tmpX * sinAngle) + (tmpY * cosAngle ) + centerY;
			tmpPoints[k].x = xCoordRotated;
			tmpPoints[k].y = yCoordRotated;
			tmpPoints[k].z = z;
		}
	}

	/**
	 * Constructor for an ellipse whose first 1/4 is generated
	 * so that other sections of the ellipse
	 * can be generated from mirror reflections about the, x and
	 * y axis.
	 * @param centerX x coordinate of ellipse center
	 * @param centerY y coordinate of ellipse center
	 * @param z z coordinate (usually zero, but may not be)
	 * @param width width of the ellipse in coordinate system of the canvas
	 * @param height height of the ellipse in coordinate system of the canvas
	 * @param rotationRadians rotation of the ellipse about its center
	 * @param pointSpacing the average spacing between points on this ellipse
	 * which gets passed in (just like width and height) in the coordinate
	 * system of the actual navigation coordinate system
	 */
	public BasicEllipse(float centerX,
	                    float centerY,
	                    float z,
			    float width,
			    float height,
			    float rotationRadians,
			    float pointSpacing) {
		//local variables used to generate this ellipse
		int numPoints, i, k;
		double numPointsDouble;
		float   xCoordEllipse, yCoordEllipse, //local coordinate system
			xCoordRotated, yCoordRotated, //navigation coordinate system
			a, c, b,
			stepIncr,
			startPoint,
			sinAngle,
			cosAngle,
			tmpX,
			tmpY;

		//create points, a,b,c and numPoints
		a = width / 2f;
		b = height / 2f;
		a *= a;
		b *= b;
		if (a == 0f) {
			c = 1f;
		} else {
			c = b / a;
		}

		//compute num points from the approximate circumference
		numPointsDouble = 2.0 * Math.PI *
			Math.sqrt(
			(b + a) / 2.0) /
			pointSpacing;

		if ( numPointsDouble > incrLimit ) {
			numPointsDouble = incrLimit; //hard limit
		}
		
		// Force the number of points to be a hard limit.
		if (doMinNumPoints) {
			numPointsDouble = MIN_NUMBER_POINTS;
		}

		numPoints = (int)numPointsDouble;

		//create array lIsts
		ellipsePoints = new ArrayList(numPoints);

		//increment amount is 1/4 of the ellipse (there are 4 mirror areas)
		//this should make the points line up nicely
		stepIncr = (width / 2f) / ((float)numPointsDouble / 4f);

		//add first cardinal point on ellipse
		ellipsePoints.add( new Point3f(-1f * width / 2f, 0f, 0f) );

		//add points which aren't 1/4, 1/2, 3/4 of ellipse
		for ( startPoint = -1 * width / 2f + stepIncr;
		startPoint < 0f;
		startPoint = startPoint + stepIncr) {
			xCoordEllipse = startPoint;
			yCoordEllipse = (float)Math.sqrt(c * (a - startPoint * startPoint));
			ellipsePoints.add( new Point3f(xCoordEllipse, yCoordEllipse, 0f) );
		}

		//reflections about y-axis, which will actually be mirror reflections

		Point3f[] tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		for ( i = tmpPoints.length - 1; i >= 0; i-- ) {
			xCoordEllipse = tmpPoints[i].x;
			yCoordEllipse = tmpPoints[i].y;
			ellipsePoints.add(
				new Point3f(-1f * xCoordEllipse, yCoordEllipse,
				tmpPoints[i].z) );
		}

		//reflections about x-axis
		tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		for ( i = tmpPoints.length - 1; i >= 0; i-- ) {
			xCoordEllipse = tmpPoints[i].x;
			yCoordEllipse = tmpPoints[i].y;
			ellipsePoints.add(
				new Point3f(xCoordEllipse, -1f * yCoordEllipse,
				tmpPoints[i].z) );
		}

		//rotate ellipse
		sinAngle = (float)Math.sin(rotationRadians);
		cosAngle = (float)Math.cos(rotationRadians);

		tmpPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(tmpPoints);
		for (k=0; k < tmpPoints.length; k++) {
			xCoordEllipse = tmpPoints[k].x;
			yCoordEllipse = tmpPoints[k].y;
			tmpX = xCoordEllipse;
			tmpY = yCoordEllipse;
			xCoordRotated = (tmpX * cosAngle) - (tmpY * sinAngle ) + centerX;
			yCoordRotated = (tmpX * sinAngle) + (tmpY * cosAngle ) + centerY;
			tmpPoints[k].x = xCoordRotated;
			tmpPoints[k].y = yCoordRotated;
			tmpPoints[k].z = z;
		}
	}

	/**
	 * @return number of points on this ellipse
	 */
	public int getNumPoints() {
		return ellipsePoints.size();
	}

	/**
	 * @return Point3f[] containing all of the list points
	 */
	public Point3f[] getPoints() {
		// A new array is returned, but it holds the same Point3f objects that are stored in the
		// list.
		Point3f[] returnPoints = new Point3f[ellipsePoints.size()];
		ellipsePoints.toArray(returnPoints);
		return returnPoints;
	}
}//end of class BasicEllipse
