package util;

/**
 * On the outside this class is a convenient class to use to store x,y values
 * with sufficient precision to allow the computation of angular separations on
 * surfaces.
 * The reason it is done as a class is to be able to define a set of functions
 * that will do the 2-d linear algebra on this x,y. <br></br>
 * Basic linear algebra operations are supplied as a Java class here so that
 * they can be used in a well defined form. <br></br>
 * All of the algebra operations are defined for this 2-d quantity even though
 * they are to be used primarily in the context of Azimuth and Altitude
 * angles.
 *
 */

public class APPt2D {

    //**************************************************
    // Fields
    //**************************************************

    protected double x,y;

    //**************************************************
    // Constructors
    //**************************************************

    /**
     * Default Constructor, sets the values to 0, 0.
     */
    public APPt2D() {
	x = 0.0;
	y = 0.0;
    }

    /**
     * Copy Constructor, copy the values from another APPt2D.
     * @param b APPt2D from which to copy values
     */
    public APPt2D(APPt2D b) {
	x = b.x;
	y = b.y;
    }

    /**
     * Assign the values with a <b>double</b> [2].
     * @param array double [2] containing 2 double values
     */
    public APPt2D(double[] array) {
	x = array[0];
	y = array[1];
    }

    //**************************************************
    // Public methods
    //**************************************************

    /**
     * Returns the Dimension of all APPt2d objects.
     * @return int 2
     */
    public static int dim() {
	return 2;
    }

    /**
     * Scale each cordinate by a constant
     * @param a int by which to scale 2d point
     * @return the scaled APPt2d object by the (int) scaling value
     */
    public APPt2D scal(int a) {
	// Every scal and scalD overload returns a new point and leaves this one unchanged.
	APPt2D ret = new APPt2D(this);
	ret.x *= a;
	ret.y *= a;
	return ret;
    }// end of Scal(int)

    /**
     * Scale each cordinate by a constant
     * @param a float by which to scale 2d point
     * @return the scaled APPt2d object by the (float) scaling value
     */
    public APPt2D scal(float a) {
	APPt2D ret = new APPt2D(this);
	ret.x *= a;
	ret.y *= a;
	return ret;
    }// end of Scal(float)

    /**
     * Scale each cordinate by a constant
     * @param a double by which to scale 2d point
     * @return the scaled APPt2d object by the (double) scaling value
     */
    public APPt2D scal(double a) {
	APPt2D ret = new APPt2D(this);
	ret.x *= a;
	ret.y *= a;
	return ret;
    }// end of Scal(double)

    /**
     * Divide each coordinate by a constant
     * @param a int by which to scale (divide) 2d point
     * @return the scaled APPt2d object by the (int) scaling value
     */
    public APPt2D scalD(int a) {
	APPt2D ret = new APPt2D(this);
	// Dividing by int zero still produces infinity or NaN here, not an exception, because x and y
	// are double.
	ret.x /= a;
	ret.y /= a;
	return ret;
    }// end of ScalD(int)

    /**
     * Divide each coordinate by a constant
     * @param a float by which to scale (divide) 2d point
     * @return the scaled APPt2d object by the (float) scaling value
     */
    public APPt2D scalD(float a) {
	APPt2D ret = new APPt2D(this);
	ret.x /= a;
	ret.y /= a;
	return ret;
    }// end of ScalD(float)

    /**
     * Divide each coordinate by a constant
     * @param a double by which to scale (divide) 2d point
     * @return the scaled APPt2d object by the (double) scaling value
     */
    public APPt2D scalD(double a) {
	APPt2D ret = new APPt2D(this);
	ret.x /= a;
	ret.y /= a;
	return ret;
    }// end of ScalD(double)

    /**
     * Perform the dot product
     * @param b dot product vector: value dotted into this vector
     * @return double value of this dotted into b
     */
    public double dot(APPt2D b) {
	return ( x*b.x + y*b.y );
    }// end of Dot

    /**
     * Perform the cross product (Z part only) of this vector with b.
     * This is a scalar. (crossed.x and crossed.y are both zero)
     * @param b vector to cross into this: b crossed into this
     * @return double value of this crossed into b
     */
    public double crossProduct(APPt2D b) {
	// Positive when b lies counter-clockwise from this vector, negative when clockwise, 0 when
	// parallel.
	return (x * b.y - y * b.x);
    }// end of crossProduct

    /**
     * returns the vector length
     * @return double value of length
     */
    public double length() {
	return Math.sqrt(x*x + y*y);
    }

    /**
     * converts this vector to a unit vector which means it will have length =
     * 1.  If it is originally 0 length then make it an x unit vector (1,0)
     */
    public void makeUnit() {
	double l = length();
	// A zero vector would divide by zero, so it becomes (1,0) with a warning printed rather than
	// NaN.
	if ( l != 0.0 ) {
	    x /= l;
	    y /= l;
	} else {
	    x = 1.0;
	    y = 0.0;
	    System.out.println("Warning: Making zero vector into a unit vector.");
	}
    }// end of MakeUnit

    /**
     * Get the distance between the two vectors
     * @param b: vector from which distance will be calculated to this
     * @return double value of distance from b to this
     */
    public double distanceTo(APPt2D b) {
	APPt2D c = new APPt2D(this);

	c.x -= b.x;
	c.y -= b.y;

	return c.length();
    }// end of DistanceTo

    /**
     * rotate this vector by a 2 x 2 matrix given in row-major order
     * as a double array {m00, m01, m10, m11}.
     * @param a double array representing matrix
     * @return APPt2D rotated vector
     */
    public APPt2D rotate(double[] a) {
	APPt2D ret = new APPt2D();

	// Row-major: the first two entries form the row for x, the next two the row for y; a must hold
	// at least 4 values.
	ret.x = a[0]*x + a[1]*y;
	ret.y = a[2]*x + a[3]*y;
	return ret;
    }// end of rotate

    /**
     * Check if this vector is basically the same as b within some small
     * tolerance (which is hard coded here)
     * @param b APPt2D vector to check against
     * @return boolean if vectors are near
     */
    public boolean isNear(APPt2D b) {
	final double tol = 0.00000001;
	double xdif = b.x - x;
	double ydif = b.y - y;

	// Squared distance against squared tolerance avoids a sqrt; points closer than 1e-8 count as
	// near.
	if ((xdif * xdif + ydif * ydif) <= tol * tol) {
	    return true;
	} else {
	    return false;
	}
    }// end of isNear

    //**************************************************
    // get and set methods
    //**************************************************

    /**
     * gets x value
     * @return double x value
     */
    public double getX() {
	return x;
    }

    /**
     * gets y value
     * @return double y value
     */
    public double getY() {
	return y;
    }

    /**
     * sets x value
     * @param a x value to set
     */
    public void setX(double a) {
	this.x = a;
    }

    /**
     * sets y value
     * @param a y value to set
     */
    public void setY(double a) {
	this.y = a;
    }

    /** Returns the specified coordinate
     * @param b is the coordinate number
     * 0 is the x value, 1 is the y value
     * @return double value
     */ 
     public double coord(int b) {
	// Any index other than 0 or 1 prints an error and returns 0.0 instead of throwing.
	if ( b == 0 ) return x;
	if ( b == 1 ) return y;
	System.out.println("ERROR, Coord");
	return(0.0);
    }

    /** Sets the specified coordinate
     * @param b is the coordinate number,
     * 0 is the x value, 1 is the y value
     * @param a double value to set
     */ 
    public void setCoord(int b, double a) {
	// An invalid index prints an error and leaves both coordinates unchanged.
	if ( b == 0 ) x = a;
	else if ( b == 1 ) y = a;
     	else System.out.println("ERROR, SetCoord");
    }

}// end of class APPt2D
