package util;

import java.util.ArrayList;

/** 
 * 
 * Oriented 2D rectangular reagion implementation. Region is centered on 
 * its center. The height of the region extends the same distance above 
 * and below the center, and the width of the region extends the same 
 * distance to the left and right of the center.
 * 
 */

public class RBR2D 
{
	/**
	 * Class constructor: builds a degenerate rectangle at the origin with 0
	 * dimensions.
	 */
	public RBR2D(){
		setCenterX(0.0);
		setCenterY(0.0);
		setHalfWidth(0.0);
		setHalfHeight(0.0);
		// Cosine 1 and sine 0 make the degenerate box axis-aligned, so every corner getter returns
		// the origin.
		setCosOrient(1.0);
		setSinOrient(0.0);
	}

	/**
	 * Copy constructor: Builds and returns region identical to given argument.
	 * 
	 * @param R a rectangular region to copy.
	 */
	public RBR2D(RBR2D R){
		setCenterX(R.getCenterX());
		setCenterY(R.getCenterY());
		setHalfWidth(R.getHalfWidth());
		setHalfHeight(R.getHalfHeight());
		setCosOrient(R.getCosOrient());
		setSinOrient(R.getSinOrient());
	}


	/**
	 * Class constructor: builds a region with specified
	 * left side and width.
	 *
	 * @param LL is the lower left corner (start of the left side) of 
	 *   this rectangle.  The orientation vector for this rectangle points 
	 *   from LL towards the lower right corner.
	 * @param UL is the upper left corner (end of the left side) 
	 *   of the specified rectangular region.
	 * @param Width is the full width of the specified rectangular region.
	 */
	public RBR2D( double[] LL, double[] UL, double Width ) {

		set( LL, UL, Width );
	}


	/**
	 * Class constructor: builds a region from its four corners.
	 *
	 * @param ll is the lower left corner of the specified region
	 * @param ul is the upper left corner of the specified region
	 * @param ur is the upper right corner of the specified region
	 * @param lr is the lower right corner of the specified region
	 */
	public RBR2D( double[] ll, double[] ul, double[] ur, double[] lr ) {

		set( ll, ul, ur, lr );

	}


	/**
	 * Class constructor: builds a rotated rectangular region with specified
	 * basic MBR and orientation relative to horizontal.  The width and 
	 * length of the rotated rectangle are maintained from the unrotated 
	 * rectangle.
	 *
	 * @param MBR is the base rectangular region.
	 * @param rad is the angle in radians relative to horizontal
	 *   axis at which the MBR is rotated to create the new region.
	 */
	public RBR2D( MBR2D MBR, double rad ) {

		set( MBR, rad );
	}


	/**
	 * Class constructor: builds a rectangular region with the given
	 * center, half dimensions and orientation angle.
	 *
	 * @param Center is the center of the rotated rectangular region.
	 * @param hw is the half width of the rotated rectangular region.
	 * @param hh is the half height of the rotated rectangular region.
	 * @param rad is the angle in radians relative to horizontal
	 *   axis of the rotated rectangle.
	 */
	public RBR2D( double[] Center, double hw, double hh, double rad )
	{
		set( Center, hw, hh, rad );
	}


	/**
	 * Class constructor: builds a rectangular region with the given
	 * center, half dimensions and orientation cosine and sine.
	 *
	 * @param Center is the center of the rotated rectangular region.
	 * @param hw is the half width of the rotated rectangular region.
	 * @param hh is the half height of the rotated rectangular region.
	 * @param cosRad is the cosine of the orientation angle.
	 * @param sinRad is the sine of the orientation angle.
	 */
	public RBR2D( double[] Center, double hw, double hh,
		double cosRad, double sinRad ) {

		set( Center, hw, hh, cosRad, sinRad );
	}


	/**
	 * Returns the x coordinate of the center of this 
	 * rectangular region.
	 *
	 * return value is the x coordinate of the center point of this
	 * rectangular region.
	 */
	public double getCenterX() { return centerX; }

	/**
	 * Returns the y coordinate of the center of this 
	 * rectangular region.
	 *
	 * return value is the y coordinate of the center point of this 
	 * rectangular region.
	 */
	public double getCenterY() { return centerY; }

	/**
	 * Returns half the width of this rectangular region.
	 *
	 * return value is one half this region's width.
	 */
	public double getHalfWidth() { return halfWidth; }

	/**
	 * Returns half the height of this rectangular region.
	 *
	 * return value is one half this region's height.
	 */
	public double getHalfHeight() { return halfHeight; }

	/**
	 * Returns the width of this rectangular region.
	 *
	 * return value is the width of this region.
	 */
	public double getWidth() { return 2*halfWidth; }

	/**
	 * Returns the height of this rectangular region.
	 *
	 * return value is the height of this region.
	 */
	public double getHeight() { return 2*halfHeight; }

	/**
	 * Returns the area of this rectangle
	 *
	 * return value is the area of this rectangular region.
	 */
	public double getArea() { return 4*halfWidth*halfHeight; }

	/**
	 * Returns the cosine of the orientation angle.
	 */
	public double getCosOrient() { return cosOrient; }

	public double getSinOrient() { return sinOrient; }

	/**
	 * Returns the angle in radians made between the vector pointing
	 * from "LL" to "LR" and the horizontal axis pointing to the
	 * right (i.e. in the direction of increasing x).
	 */
	public double getOrientation() { return Math.atan2( sinOrient, cosOrient ); }

	public double getOrientationDeg() { return 
		(180.0/Math.PI) * getOrientation(); }


	/**
	 * Creates and returns a vector containing the coordinates of
	 * the lower-left corner of this rectangular region.
	 *
	 * return value is a vector containing the x and y coordinates of 
	 *   the lower left corner of the rectangular region.
	 */
	public double[] getLL() {
		double[] retval = new double[2];
		// Corners are center minus or plus the rotated half-width vector (cos, sin)*halfWidth and
		// the rotated half-height vector (-sin, cos)*halfHeight. For example, center (0,0),
		// halfWidth 2, halfHeight 1 and orientation 90 degrees give LL = (1,-2).
		retval[0] = centerX - (cosOrient * halfWidth) + (sinOrient * halfHeight);
		retval[1] = centerY - (sinOrient * halfWidth) - (cosOrient * halfHeight);

		return retval;
	}

	/**
	 * Creates and returns a vector containing the coordinates of
	 * the upper-left corner of this rectangular region.
	 *
	 * return value is a vector containing the x and y coordinates
	 *   of the upper left corner of the rectangular region.
	 */
	public double[] getUL() {
		double[] retval = new double[2];
		// UL differs from LL only in the sign of the half-height terms.
		retval[0] = centerX - (cosOrient * halfWidth) - (sinOrient * halfHeight);
		retval[1] = centerY - (sinOrient * halfWidth) +  (cosOrient * halfHeight);

		return retval;
	}

	/**
	 * Creates and returns a vector containing the coordinates of
	 * the upper-right corner of this rectangular region.
	 *
	 * return value is a vector containing the x and y coordinates
	 *   the upper right corner of the rectangular region.
	 */
	public double[] getUR() {
		double[] retval = new double[2];
		// UR is the point reflection of LL through the center.
		retval[0] = centerX + (cosOrient * halfWidth) - (sinOrient * halfHeight);
		retval[1] = centerY + (sinOrient * halfWidth) +  (cosOrient * halfHeight); 

		return retval;
	}

	/**
	 * Creates and returns a vector containing the coordinates of
	 * the lower-right corner of this rectangular region.
	 *
	 * return value is a vector containing the x and y coordinates
	 *   of the lower right corner of the rectangular region.
	 */
	public double[] getLR() {
		double[] retval = new double[2];
		// LR is the point reflection of UL through the center.
		retval[0] = centerX + (cosOrient * halfWidth) + (sinOrient * halfHeight);
		retval[1] = centerY + (sinOrient * halfWidth) -  (cosOrient * halfHeight);

		return retval;
	}

	/**
	 * Creates and returns a vector containing the coordinates of
	 * the center of this rectangular region.
	 *
	 * return value is a vector containing the x and y coordinates
	 *   of the center location of the rectangular region.
	 */
	public double[] getCenter() {
		double[] retval = new double[2];
		retval[0] = centerX;
		retval[1] = centerY;

		return retval;
	}

	/**
	 * Determines if a point is located within this oriented
	 * bounding rectangle.
	 *
	 * @param Point is the x,y vector of location coordinates to test
	 *
	 * return value is true iff the point falls within the rectangular
	 *   region
	 */
	public boolean contains( double[] Point )
	{
		boolean retval = false; 
		double dx, dy, addX, addY;

		dx = Point[0] - centerX;
		dy = Point[1] - centerY;
		// Applies the inverse rotation (the transpose) to bring the point into this region's own
		// axes, where the test becomes a plain axis-aligned range check.
		addX = (cosOrient * dx) + (sinOrient * dy);
		addY = -(sinOrient * dx) + (cosOrient * dy);

		// The bounds are inclusive, so a point exactly on an edge or corner counts as contained.
		if ( (addX <= halfWidth ) && (addX >= -halfWidth ) &&
			(addY <= halfHeight) && (addY >= -halfHeight)  )
			retval = true;

		return retval;
	}


	/**
	 * Determines if this rectangular region contains the specified
	 * rectangular region, i.e. contains all four of its corners.
	 * @param otherRBR is a rectangular region to test against.
	 */
	public boolean contains( RBR2D otherRBR )
	{
		boolean retval = true;

		// A rectangle is convex, so containing all four corners means containing the whole other
		// region. Every corner is tested even after one fails.
		if (this.contains( otherRBR.getLL()     ) == false)	retval = false;
		if (this.contains( otherRBR.getUL()     ) == false)	retval = false;
		if (this.contains( otherRBR.getUR()     ) == false)	retval = false;
		if (this.contains( otherRBR.getLR()     ) == false)	retval = false;

		return retval;
	}


	/**
	 * Determines if this oriented bounding rectangle overlaps 
	 * the specified region.<br>
	 *
	 * The corners of each rectangle are expressed in the frame of the
	 * other rectangle.  The rectangles overlap if a corner of either
	 * lies inside the other, or if sign changes of the rotated corner
	 * coordinates indicate that sides of the two rectangles cross.
	 *
	 * @param otherRBR is the rectangular region that will be tested.
	 *
	 * return value is true iff this rectangular region overlaps the other
	 *   rectangular region.
	 */
	public boolean overlaps( RBR2D otherRBR )
	{
		boolean retval = false;
		double[] rot = new double[4], 
			a = new double[2],
			b = new double[2], 
			c = new double[2], 
			d = new double[2];
		double[] a2 = new double[2],
			b2 = new double[2],
			c2 = new double[2],
			d2 = new double[2];
		double[] aR, bR, cR, dR;
		double[] aR2, bR2, cR2, dR2;

		// rotation into the frame of the other rectangle
		rot[0] = otherRBR.getCosOrient();
		rot[1] = otherRBR.getSinOrient();
		rot[2] = -otherRBR.getSinOrient();
		rot[3] = otherRBR.getCosOrient();

		// Rotated half-axis components of this region, reused for all four corners.
		double nxi = cosOrient * halfWidth;
		double nxj = sinOrient * halfWidth;
		double nyi = cosOrient * halfHeight;
		double nyj = sinOrient * halfHeight;

		// a, b, c and d are this region's LL, LR, UR and UL corners, in that order, already offset
		// by the other region's center. This ordering differs from the LL, UL, UR, LR order used
		// in expandToEnclose.
		a[0] = centerX - nxi + nyj - otherRBR.getCenterX();
		b[0] = centerX + nxi + nyj - otherRBR.getCenterX();
		c[0] = centerX + nxi - nyj - otherRBR.getCenterX();
		d[0] = centerX - nxi - nyj - otherRBR.getCenterX();
		a[1] = centerY - nxj - nyi - otherRBR.getCenterY();
		b[1] = centerY + nxj - nyi - otherRBR.getCenterY();
		c[1] = centerY + nxj + nyi - otherRBR.getCenterY();
		d[1] = centerY - nxj + nyi - otherRBR.getCenterY();

		// Now, rotate things to other frame of reference
		aR = rotatePoint( a, rot );
		bR = rotatePoint( b, rot );
		cR = rotatePoint( c, rot );
		dR = rotatePoint( d, rot );

		// Check if any corner of this rectangle
		// lies inside the other bounding rectangle
		if ( (aR[0] >= -otherRBR.getHalfWidth())
			&& (aR[0] <= otherRBR.getHalfWidth())
			&& (aR[1] >= -otherRBR.getHalfHeight())
			&& (aR[1] <= otherRBR.getHalfHeight()) )
			retval = true;
		else if ( (bR[0] >= -otherRBR.getHalfWidth())
			&& (bR[0] <= otherRBR.getHalfWidth())
			&& (bR[1] >= -otherRBR.getHalfHeight())
			&& (bR[1] <= otherRBR.getHalfHeight()) )
			retval = true;
		else if ( (cR[0] >= -otherRBR.getHalfWidth())
			&& (cR[0] <= otherRBR.getHalfWidth())
			&& (cR[1] >= -otherRBR.getHalfHeight())
			&& (cR[1] <= otherRBR.getHalfHeight()) )
			retval = true;
		else if ( (dR[0] >= -otherRBR.getHalfWidth())
			&& (dR[0] <= otherRBR.getHalfWidth())
			&& (dR[1] >= -otherRBR.getHalfHeight())
			&& (dR[1] <= otherRBR.getHalfHeight()) )
			retval = true;
		else
		{
			// otherwise, check if any corners of the other rectangular
			// region lie within this rectangular region

			rot[0] = cosOrient;
			rot[1] = sinOrient;
			rot[2] = -sinOrient;
			rot[3] = cosOrient;
			nxi = otherRBR.getCosOrient() * otherRBR.getHalfWidth();
			nxj = otherRBR.getSinOrient() * otherRBR.getHalfWidth();
			nyi = otherRBR.getCosOrient() * otherRBR.getHalfHeight();
			nyj = otherRBR.getSinOrient() * otherRBR.getHalfHeight();

			a2[0] = otherRBR.getCenterX() - nxi + nyj - centerX;
			b2[0] = otherRBR.getCenterX() + nxi + nyj - centerX;
			c2[0] = otherRBR.getCenterX() + nxi - nyj - centerX;
			d2[0] = otherRBR.getCenterX() - nxi - nyj - centerX;
			a2[1] = otherRBR.getCenterY() - nxj - nyi - centerY;
			b2[1] = otherRBR.getCenterY() + nxj - nyi - centerY;
			c2[1] = otherRBR.getCenterY() + nxj + nyi - centerY;
			d2[1] = otherRBR.getCenterY() - nxj + nyi - centerY;

			// Now, rotate things to this frame of reference
			aR2 = rotatePoint( a2, rot );
			bR2 = rotatePoint( b2, rot );
			cR2 = rotatePoint( c2, rot );
			dR2 = rotatePoint( d2, rot );

			// Check if any corner of the other rectangle
			// lies inside this bounding rectangle
			if ( (aR2[0] >= -halfWidth) && (aR2[0] <= halfWidth)
				&& (aR2[1] >= -halfHeight)
				&& (aR2[1] <= halfHeight) )
				retval = true;
			else if ( (bR2[0] >= -halfWidth) && (bR2[0] <= halfWidth)
				&& (bR2[1] >= -halfHeight)
				&& (bR2[1] <= halfHeight) )
				retval = true;
			else if ( (cR2[0] >= -halfWidth) && (cR2[0] <= halfWidth)
				&& (cR2[1] >= -halfHeight)
				&& (cR2[1] <= halfHeight) )
				retval = true;
			else if ( (dR2[0] >= -halfWidth) && (dR2[0] <= halfWidth)
				&& (dR2[1] >= -halfHeight)
				&& (dR2[1] <= halfHeight) )
				retval = true;
			else
			{
				// No corner lies inside the other rectangle; test for
				// sides crossing by sign changes of the rotated corner
				// coordinates in both frames of reference.

				// sides a-b of the other rectangle
				if ( ((aR2[1]+halfHeight)*(bR2[1]+halfHeight) < 0) && 
					((aR[1]+otherRBR.getHalfHeight())
					*(bR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((bR2[1]+halfHeight)*(cR2[1]+halfHeight) < 0) &&
					((aR[0]+otherRBR.getHalfWidth())
					*(bR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;
				else if ( ((cR2[1]+halfHeight)*(dR2[1]+halfHeight) < 0) &&
					((aR[1]+otherRBR.getHalfHeight())
					*(bR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((dR2[1]+halfHeight)*(aR2[1]+halfHeight) < 0) &&
					((aR[0]+otherRBR.getHalfWidth())
					*(bR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;

				// sides b-c of the other rectangle
				else if ( ((aR2[0]+halfWidth)*(bR2[0]+halfWidth) < 0) &&
					((bR[1]+otherRBR.getHalfHeight())
					*(cR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((bR2[0]+halfWidth)*(cR2[0]+halfWidth) < 0) &&
					((bR[0]+otherRBR.getHalfWidth())
					*(cR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;
				else if ( ((cR2[0]+halfWidth)*(dR2[0]+halfWidth) < 0) &&
					((bR[1]+otherRBR.getHalfHeight())
					*(cR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((dR2[0]+halfWidth)*(aR2[0]+halfWidth) < 0) &&
					((bR[0]+otherRBR.getHalfWidth())
					*(cR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;

				// sides c-d of the other rectangle
				else if ( ((aR2[1]+halfHeight)*(bR2[1]+halfHeight) < 0) &&
					((cR[1]+otherRBR.getHalfHeight())
					*(dR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((bR2[1]+halfHeight)*(cR2[1]+halfHeight) < 0) &&
					((cR[0]+otherRBR.getHalfWidth())*
					(dR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;
				else if ( ((cR2[1]+halfHeight)*(dR2[1]+halfHeight) < 0) &&
					((cR[1]+otherRBR.getHalfHeight())
					*(dR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((dR2[1]+halfHeight)*(aR2[1]+halfHeight) < 0) &&
					((cR[0]+otherRBR.getHalfWidth())
					*(dR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;

				// sides d-a of the other rectangle
				else if ( ((aR2[0]+halfWidth)*(bR2[0]+halfWidth) < 0) &&
					((dR[1]+otherRBR.getHalfHeight())
					*(aR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((bR2[0]+halfWidth)*(cR2[0]+halfWidth) < 0) &&
					((dR[0]+otherRBR.getHalfWidth())*
					(aR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;
				else if ( ((cR2[0]+halfWidth)*(dR2[0]+halfWidth) < 0) &&
					((dR[1]+otherRBR.getHalfHeight())
					*(aR[1]+otherRBR.getHalfHeight())<0) )
					retval = true;
				else if ( ((dR2[0]+halfWidth)*(aR2[0]+halfWidth) < 0) &&
					((dR[0]+otherRBR.getHalfWidth())
					*(aR[0]+otherRBR.getHalfWidth())<0) )
					retval = true;
			}

		}

		return retval;
	}


	/**
	 * Rotates a point about the origin by an arbitrary orientation angle.
	 */
	private double[] rotatePoint( double[] p, double[] rMat )
	{
		// Returns a new array, so p is never modified.
		double[] retval = new double[2];

		// rMat is a rotation matrix
		retval[0] = rMat[0] * p[0] + rMat[1] * p[1];
		retval[1] = rMat[2] * p[0] + rMat[3] * p[1];

		return retval;
	}


	/**
	 * aligns this oriented bounding rectangle by rotating
	 * it an amount specified by an angle (counterclockwise) from 
	 * horizontal.  The center remains fixed in position.
	 */
	public void rotateAboutCenter( double rad ) {

		double cosRot, sinRot, cosTemp;
		// Composes the rotation with the stored cosine and sine using the angle-sum identities, so
		// the stored orientation never has to be converted to an angle and back.
		cosRot = Math.cos(rad);
		sinRot = Math.sin(rad);
		// The new cosine is held in a temporary because the sine formula on the next line still
		// needs the old cosOrient.
		cosTemp = cosRot * cosOrient - sinRot * sinOrient;
		setSinOrient(sinRot * cosOrient + cosRot * sinOrient);
		setCosOrient(cosTemp);

	}

	/**
	 * aligns this oriented bounding rectangle by rotating
	 * it an amount specified by an angle (counterclockwise) 
	 * about the origin.  Both the center and the orientation
	 * are rotated.
	 */
	public void rotateAboutOrigin(double rad)
	{
		double temp;
		double cosRot, sinRot, cosTemp;

		cosRot = Math.cos(rad);
		sinRot = Math.sin(rad);

		// the following is rotation relative to a frame of reference at
		// the (0,0) point
		temp = cosRot * centerX - sinRot * centerY;
		setCenterY(sinRot * centerX + cosRot * centerY);
		setCenterX(temp);

		// this is rotation relative to the associated orientation of this
		// rectangular region
		cosTemp = cosRot * cosOrient - sinRot * sinOrient;
		setSinOrient(sinRot * cosOrient + cosRot * sinOrient);
		setCosOrient(cosTemp);
	}

	/**
	 * moves this oriented bounding box by the indicated amounts 
	 * without changing the size or orientation of the rectangular region.
	 *
	 * @param dx is the horizontal translation distance
	 * @param dy is the vertical translation distance
	 */
	public void translate( double dx, double dy )
	{
		setCenterX(centerX + dx);
		setCenterY(centerY + dy);
	}

    /**
	* moves this oriented bounding box by the indicated amounts 
	* without changing the size or orientation of the rectangular region.
	*
	* @param p is the x,y translation vector
	* 
	*/
	   public void translate(double[] p){

			setCenterX(centerX + p[0]); 
			setCenterY(centerY + p[1]);
		   
	   }

		/**
		 * Alias for translate(double[]); it has identical behavior.
		 */
		public void translate2D(double[] p){ translate(p); }
    /**
	* Expands this rectangle so that it encloses both itself and
	* the argument rectangle, choosing among several candidate
	* orientations the one with the smallest enclosing area.
	*
	* @param R2D is the rectangular region to be enclosed by the
	* generated oriented region.
	*/

	public void expandToEnclose( RBR2D R2D )
	{

		// Candidate axes are directions between corners of the two
		// rectangles and the orientations of both rectangles
		double xMin = 0, xMax = 0, yMin = 0, yMax = 0;
		double[] a2 = new double[2];
		double currentfa;
		double fa;
		double u, v;
		MyDouble xmin = new MyDouble();
		MyDouble ymin = new MyDouble();
		MyDouble xmax = new MyDouble();
		MyDouble ymax = new MyDouble();

		double axisX = 0, axisY = 0;
		double[] point;
		// Corner order is LL, UL, UR, LR: indices 0 to 3 belong to this region and 4 to 7 to the
		// argument.
		ArrayList corners = new ArrayList(8);
		ArrayList thisEdges = new ArrayList(4);
		ArrayList otherEdges = new ArrayList(4);

		// Initialize corner arrays
		corners.add(this.getLL());
		corners.add(this.getUL());
		corners.add(this.getUR());
		corners.add(this.getLR());
		corners.add(R2D.getLL());
		corners.add(R2D.getUL());
		corners.add(R2D.getUR());
		corners.add(R2D.getLR());

		// Edge k runs from corner k to corner k+1 (wrapping), so edge m leaves corner m and edge n
		// = m-1 arrives at it. The same holds for o and p in the other region.
		thisEdges.add(diff2Points((double[]) corners.get(1), (double[]) corners.get(0)));
		thisEdges.add(diff2Points((double[]) corners.get(2), (double[]) corners.get(1)));
		thisEdges.add(diff2Points((double[]) corners.get(3), (double[]) corners.get(2)));
		thisEdges.add(diff2Points((double[]) corners.get(0), (double[]) corners.get(3)));
		otherEdges.add(diff2Points((double[]) corners.get(5), (double[]) corners.get(4)));
		otherEdges.add(diff2Points((double[]) corners.get(6), (double[]) corners.get(5)));
		otherEdges.add(diff2Points((double[]) corners.get(7), (double[]) corners.get(6)));
		otherEdges.add(diff2Points((double[]) corners.get(4), (double[]) corners.get(7)));

		// Try the directions from each corner of this rectangle
		// to each corner of the other rectangle
		currentfa = 1.0e30;
		for (int m = 0; m < 4; m++){

			int n = m - 1;
			if (n < 0)
				n = 3;

			for (int o = 0; o < 4; o++) {

				int p = o - 1;
				if (p < 0)
					p = 3;

				// The candidate axis is the unnormalised vector from corner m of this region to
				// corner o of the other. It can be zero when the two corners coincide.
				a2 = diff2Points((double[]) corners.get(o + 4), (double[]) corners.get(m));

				// skip directions rejected by the cross product signs
				// against the edges meeting at both corners
				double xy1 = (a2[0] * ((double[]) thisEdges.get(m))[1]) - (a2[1] * ((double[]) thisEdges.get(m))[0]); 
				double xy2 = (a2[0] * ((double[]) otherEdges.get(o))[1]) - (a2[1] * ((double[]) otherEdges.get(o))[0]); 
				if ((xy1 * xy2) < 0) {
					continue;
				}
				xy2 = (a2[0] * ((double[]) otherEdges.get(p))[1]) - (a2[1] * ((double[]) otherEdges.get(p))[0]); 
				if ((xy1 * xy2) > 0) {
					continue;
				}
				xy1 = (a2[0] * ((double[]) thisEdges.get(n))[1]) - (a2[1] * ((double[]) thisEdges.get(n))[0]);
				xy2 = (a2[0] * ((double[]) otherEdges.get(o))[1]) - (a2[1] * ((double[]) otherEdges.get(o))[0]); 
				if ((xy1 * xy2) > 0) {
					continue;
				}
				xy2 = (a2[0] * ((double[]) otherEdges.get(p))[1]) - (a2[1] * ((double[]) otherEdges.get(p))[0]); 
				if ((xy1 * xy2) < 0) {
					continue;
				}

				// The axis is still unnormalised here; enclosedArea divides by its squared length
				// to correct the area.
				fa = enclosedArea(a2[0], a2[1], 8, corners, xmin, ymin, xmax, ymax);

				if (fa < currentfa) {
					// if this area is the new min, reassign
					// variables
					currentfa = fa;
					axisX = a2[0];
					axisY = a2[1];
					xMin = xmin.val;
					xMax = xmax.val;
					yMin = ymin.val;
					yMax = ymax.val;
				}
			}
		}


		// Use the orientation of this rectangle
		a2[0] = cosOrient;
		a2[1] = sinOrient;

		fa = enclosedArea(a2[0], a2[1], 8, corners, xmin, ymin, xmax, ymax);

		if (fa < currentfa) {
			// if this area is the new min, reassign
			// variables
			currentfa = fa;
			axisX = a2[0];
			axisY = a2[1];
			xMin = xmin.val;
			xMax = xmax.val;
			yMin = ymin.val;
			yMax = ymax.val;
		}

		// Use the orientation of the other rectangle
		a2[0] = R2D.getCosOrient();
		a2[1] = R2D.getSinOrient();

		fa = enclosedArea(a2[0], a2[1], 8, corners, xmin, ymin, xmax, ymax);

		if (fa < currentfa) {
			// if this area is the new min, reassign
			// variables
			currentfa = fa;
			axisX = a2[0];
			axisY = a2[1];
			xMin = xmin.val;
			xMax = xmax.val;
			yMin = ymin.val;
			yMax = ymax.val;
		}

		// Normalize the chosen axis and rescale the extents
		fa = 1.0 / Math.sqrt(axisX * axisX + axisY * axisY);
		axisX *= fa;
		axisY *= fa;
		xMin *= fa;
		xMax *= fa;
		yMin *= fa;
		yMax *= fa;

		// u and v are the midpoint of the box in the rotated frame; the next lines rotate that
		// midpoint back to world coordinates.
		u = 0.5 * (xMax + xMin);
		v = 0.5 * (yMax + yMin);
		point = new double[2];
		point[0] = (axisX * u - axisY * v);
		point[1] = (axisX * v + axisY * u);

		// The normalised axis is passed directly as the cosine and sine of the new orientation.
		this.set(point, 0.5 * (xMax - xMin), 0.5 * (yMax - yMin), axisX, axisY);
	}


    /*
	* Computes the extents of the first n points along the axis (ax,ay)
	* and its normal, and returns the area of the enclosing rectangle
	* aligned with that axis.
	*/
	private double enclosedArea(double ax, double ay, int n, 
						ArrayList points, MyDouble xmin, MyDouble ymin, 
						MyDouble xmax, MyDouble ymax){

			double[] rotPoint = (double[]) points.get(0);
			// u is the dot product with the axis and v is the cross product, that is, the
			// projection on the axis normal. Both are scaled by the axis length.
			double u = ax * rotPoint[0] + ay * rotPoint[1];
			double v = ax * rotPoint[1] - ay * rotPoint[0];
			double fa;

			// Initialize extents from the first point
 			xmax.val = u;
			xmin.val = u;
			ymax.val = v;
			ymin.val = v;

			for (int k = 1; k < n; k++){
				rotPoint = (double[]) points.get(k);
				u = ax * rotPoint[0] + ay * rotPoint[1];
				v = ax * rotPoint[1] - ay * rotPoint[0];

	 			if (u < xmin.val) xmin.val = u;
	 			if (v < ymin.val) ymin.val = v;
	 			if (u > xmax.val) xmax.val = u;
	 			if (v > ymax.val) ymax.val = v;
			}

			// Each extent carries a factor of |a|, so the product carries |a| squared; dividing by
			// ax*ax+ay*ay gives the true area. A zero axis yields NaN or infinity here.
			fa = (xmax.val - xmin.val) * (ymax.val - ymin.val) / (ax*ax + ay*ay);

			return fa;
	}

	private double[] diff2Points( double[] p1, double[] p2 ){

			double[] retval = new double[2];

			retval[0] = p1[0] - p2[0];
			retval[1] = p1[1] - p2[1];

			return retval;
	}


	/**
	* Expand (or shrink) the bounding rectangle by
	* multiplying its half width and height by the
	* scale factor.  Returns a new rectangular region.
	*
	* @param scaleFactor is the scaling factor to scale this rectangle
	*
	* return value is a new RBR representing the scaled version.
	*/

	public RBR2D scale (double scaleFactor)
	{

		// The scaled copy is independent of this region, which is left unchanged. Center and
		// orientation are kept.
		RBR2D copy = new RBR2D(this);

		copy.setHalfWidth(copy.halfWidth * scaleFactor);
		copy.setHalfHeight(copy.halfHeight * scaleFactor);

		return copy;
	}

	/**
	* Set the center point of this rectangle (x,y)
	* 
	* @param p is the centered point of this rectangle
	* 
	*/
	public void setCenter(double[] p)
    {
        centerX = p[0];
        centerY = p[1];
    }

    /**
	* Set the center point of this rectangle (x,y)
	* 
	* @param xi is the x coordinate of the center point of this 
	*             rectangle
	* @param yi is the y coordinate of the center point of this 
	*             rectangle
	*/
	public void setCenter(double xi, double yi) { 
		centerX = xi;
		centerY = yi;
	}


	/**
	 * No setter checks sign or range, and none of them renormalises the orientation.
	 */
	public void setHalfWidth(double a) { halfWidth = a; }

	public void setHalfHeight(double a) { halfHeight = a; }


	/**
	 * Width and height setters store half the value, so a getter round trip returns the same
	 * number.
	 */
	public void setWidth(double a) { halfWidth = a / 2;  }

	public void setHeight(double a) {  halfHeight = a / 2;  }

	public void setOrientation(double rad) {

		cosOrient = Math.cos(rad);
		sinOrient = Math.sin(rad);
	}

	public void setCosOrient(double c) {  cosOrient = c; }

	public void setSinOrient(double s) { sinOrient = s;  }


	public void setCenterX(double x) { centerX = x; }

	public void setCenterY(double y) { centerY = y; }


	/**
	 * Sets this region's center, half dimensions and orientation.
	 * @param Center is the new center location.
	 * @param hw is the new half width of the region.
	 * @param hh is the new half height of the region.
	 * @param cosRad is the cosine of the new orientation.
	 * @param sinRad is the sine of the new orientation.
	 */
	public void set( double[] Center, double hw, double hh, double cosRad,
			 	double sinRad )
	{
		setCenter( Center );
		setHalfWidth( hw );
		setHalfHeight( hh );
		setCosOrient( cosRad );
		setSinOrient( sinRad );
	}


	/**
 	* Sets this region from its left side and width.  The
	* orientation is perpendicular to the side from sp to ul
	* if that side has nonzero length, else horizontal.
	*
	* @param sp is the lower left corner (start of the left side)
	* @param ul is the upper left corner (end of the left side)
	* @param width is the total width of the bounding rectangle
 	*
 	* Sets values for centerX and Y, halfwidth and height and rotation
 	* matrix values
 	*/
	public void set( double[] sp, double[] ul, double width )
	{
		double dx = ul[0] - sp[0];
		double dy = ul[1] - sp[1];
		// m is the left-side length and becomes the full height.
		double m = Math.sqrt( dx*dx + dy*dy );

		setHalfWidth(width/2.0);
		setHalfHeight(m/2.0);
		// The orientation is the left-side direction rotated 90 degrees clockwise, pointing from
		// LL toward LR. For example, a side from (0,0) to (0,2) gives cos 1, sin 0. A zero-length
		// side falls back to horizontal to avoid dividing by zero.
		if(m > 0 ) {
			setCosOrient(dy/m);
			setSinOrient(-dx/m);
		}
		else
		{
			setCosOrient(1.0);
			setSinOrient(0.0);
		}
		// The center is LL plus the half-width vector plus the half-height vector. With the
		// example above and width 4, the center is (2,1).
		setCenterX(sp[0] + (cosOrient*halfWidth)-(sinOrient*halfHeight));
		setCenterY(sp[1] + (sinOrient*halfWidth) + (cosOrient*halfHeight));

	}


	/**
 	* Sets this region from its four corners.  The orientation
	* is taken from LL to LR if that side has nonzero length,
	* else from the side LL to UL, else horizontal.  The center
	* is the mean of the four corners.
	*
	* @param ll is the lower left vertex
	* @param ul is the upper left vertex
	* @param ur is the upper right vertex
	* @param lr is the lower right vertex
 	**/
	public void set( double[] ll, double[] ul, 
				double[] ur, double[] lr )
    {
		// Only LL, UL and LR fix the sizes and orientation. UR enters only through the averaged
		// center, so the corners are assumed to form a rectangle.
		double dx1 = lr[0] - ll[0];
		double dy1 = lr[1] - ll[1];
		double l1 = Math.sqrt( dx1*dx1 + dy1*dy1 );

		double dx2 = ul[0] - ll[0];
		double dy2 = ul[1] - ll[1];
		double l2 = Math.sqrt( dx2*dx2 + dy2*dy2 );

		
		setHalfHeight(l2/2.0);
		setHalfWidth(l1/2.0);
		
		// orientation from the bottom side, else from the left side
		if (l1 > 0) { 
			setCosOrient(dx1/l1);
			setSinOrient(dy1/l1);
		}
		else if (l2 > 0) { 
			setCosOrient(dy2/l2);
			setSinOrient(-dx2/l2);
		}
		else
		{
			setCosOrient(1.0);
			setSinOrient(0.0);
		}

		setCenterX((ll[0]+ul[0]+ur[0]+lr[0])/4.0);
		setCenterY((ll[1]+ul[1]+ur[1]+lr[1])/4.0);
    }


	/**
	* Set the bounding rectangle with MBR with its
	* full length and width for the current rotation.
	*
	* @param MBR is the MBR itself
	* @param orient is the orientation
 	*/
	public void set( MBR2D MBR, double orient )
	{
		// MBR2D's length becomes the full width and its width becomes the full height.
		double myCenter[] = MBR.getCenter();

		setCenterX(myCenter[0]);
		setCenterY(myCenter[1]);
		setHalfWidth(0.5*MBR.getLength());
		setHalfHeight(0.5*MBR.getWidth());
		setCosOrient(Math.cos(orient));
		setSinOrient(Math.sin(orient));
	}


	/**
	 * Set the new rotated MBR to have the same properties as 
	 * those specified by the arguments.
	 * @param newCenter is the new center location of the bounding rectangle.
	 * @param newHalfWidth is the new value of the region's half width.
	 * @param newHalfHeight is the new value of the region's half height.
 	 * @param newRAngle is the new orientation in radians.
	 **/
	public void set( double[] newCenter, double newHalfWidth, 
		double newHalfHeight, double newRAngle )
	{
		setCenterX(newCenter[0]);
		setCenterY(newCenter[1]);
		setHalfWidth(newHalfWidth);
		setHalfHeight(newHalfHeight);
		setCosOrient(Math.cos(newRAngle));
		setSinOrient(Math.sin(newRAngle));
	}


	/**
	 * Each corner getter allocates a fresh array, so every corner is computed twice while building
	 * this text.
	 */
	public String toString() {

		StringBuffer  s = new StringBuffer( "RBR contents:\n" );
		s.append( "  Center ( " ).append( centerX )
				.append( ", " ).append( centerY )
				.append(  " )\n" );
		s.append( "  Width " ).append( getWidth() )
				.append( ",  " ).append("Height " )
				.append( getHeight() ).append ( "\n" );
		// The orientation is reported in degrees in the range (-180, 180], as given by atan2.
		s.append( "  Orientation " ).append( getOrientationDeg() )
				.append( " degrees" ).append ( "\n" );
		s.append( "  Lower Left  " ).append( getLL()[0] )
				.append( ", " ).append( getLL()[1] )
				.append( "\n" );
		s.append( "  Lower Right " ).append( getLR()[0] )
				.append( ", " ).append( getLR()[1] )
				.append( "\n" );
		s.append( "  Upper Right "  ).append( getUR()[0] )
				.append( ", " ).append( getUR()[1] )
				.append( "\n" );
		s.append( "  Upper Left  "  ).append( getUL()[0] )
				.append( ", " ).append( getUL()[1] )
				.append( "\n" );

		return s.toString();
	}


	/** 
	 * the x coordinate of the center of this rectangular region
	 */
	private double centerX;

	/**
	 * the y coordinate of the center of this rectangular region
	 */
	private double centerY;

	/**
	 * one half this rectangular region's width (extent along the 
	 * horizontal axis for orientation 0).
	 */
	private double halfWidth;

	/**
	 * one half this rectangular region's height (extent along the 
	 * vertical axis for orientation 0).
	 */
	private double halfHeight;


	/**
	 * the cosine and sine of the angle from the horizontal axis
	 * to the line LL->LR of this rectangular region.
	 */
	private double cosOrient;
	private double sinOrient;


	/**
	 * Reference object for methods that need to change a double.
	 */
	class MyDouble{
		public double val;
	}; 

} // End of class RBR2D
