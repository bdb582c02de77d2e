package util;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

/**
 * Clips a 2D segment against the rectangle [upperLeftLon, lowerRightLon] x [lowerRightLat,
 * upperLeftLat] by the outcode method; x is compared with longitudes and y with latitudes.
 */
public class ClipLineStrip
{
	protected float upperLeftLat;
	protected float upperLeftLon;
	protected float lowerRightLat;
	protected float lowerRightLon;
	/**
	 * Outcode bits. One bit per side, so a point outside a corner carries two bits, and a shared
	 * bit between both ends means they lie outside the same side.
	 */
	private final int CODEBOTTOM = 1;
	private final int CODETOP   = 2;
	private final int CODELEFT  = 4;
	private final int CODERIGHT = 8;

	public ClipLineStrip(float upperLeftLat, float upperLeftLon,
						 float lowerRightLat, float lowerRightLon)
	{
		this.upperLeftLat  = upperLeftLat;
		this.upperLeftLon  = upperLeftLon;
		this.lowerRightLat = lowerRightLat;
		this.lowerRightLon = lowerRightLon;
	}


    /**
     * Clipline calls comp-outcode for the end points and enters a loop checking for full in or full out cases.
     * If neither is true, one of the out points is moved to the edge of the clipping region.
     **/
    public boolean clipSegment(Point3f p1,Point3f p2,
		Point3f pn1,Point3f pn2)
    {
	// pn1 and pn2 receive the clipped segment. A point created here because the caller passed null
	// is local to this call and is never handed back.
	int oldc1, oldc2;
	int code = 0;
	float dy,dx, x = 0.0f,y = 0.0f;
	boolean flag = true;

	// Instantiate the output points if they were not supplied.
	if (pn1 == null)
		pn1 = new Point3f(p1);
	else {
		pn1.x = p1.x;
		pn1.y = p1.y;
		pn1.z = p1.z;
	}
	if (pn2 == null)
		pn2 = new Point3f(p2);
	else {
		pn2.x = p2.x;
		pn2.y = p2.y;
		pn2.z = p2.z;
	}
	// calculate deltax and deltay for use by the formulas that
	// find the interpolated values on the edges of the
	// rectangle representing the viewport.

	dy = pn2.y-pn1.y;
	// dx and dy are taken once from the original ends. Each move keeps the point on the same line,
	// so the slope stays valid. A horizontal segment (dy 0) that needs a top or bottom cut divides
	// by zero and gives Infinity or NaN.
	dx = pn2.x-pn1.x;

	// Compute the outcodes for the line segment, check for complete
	// contain within this rectangle, or for complete rejection outside
	// of this rectangle

	oldc1=CompOutCode(pn1.x,pn1.y);
	oldc2=CompOutCode(pn2.x,pn2.y);

        // While both points are not inside the viewport, and can't be thrown out either.

	while((oldc1 !=0 || oldc2 != 0) && flag)
	{
	    // Both ends outside the same side, for example both below the bottom edge, means no part
	    // of the segment is visible. The loop ends and false is returned.
	    if ((oldc1 & oldc2) != 0) // Both points are outside on the same side, reject
	    {
	        flag = false;
	    }
	    else  // Otherwise, pick an end point that lies outside the viewport
	    {
		// The first end is moved while it is outside; the second end only once the first is
		// inside. Each move clears at least one side bit, so the loop ends.
		if (oldc1 > 0)
		    code = oldc1;
		else
		    code = oldc2;
	   //
	   // Check each bit and move the end point to the intersection with
	   // that side of the viewport.
	   //
	    if ((code & CODEBOTTOM) == CODEBOTTOM) {
		// The bottom bit is handled first. A corner point is moved to the bottom or top edge
		// first, then to the left or right edge on the next pass.
		y = lowerRightLat;
		x = pn1.x+(y-pn1.y)*dx/dy;
	    } else if ((code & CODETOP) == CODETOP) {
		y = upperLeftLat;
		x = pn1.x+(y-pn1.y)*dx/dy;
	    } else if ((code & CODERIGHT) == CODERIGHT) {
		x = lowerRightLon;
		y = pn1.y+(x-pn1.x)*dy/dx;
	    } else if ((code & CODELEFT) == CODELEFT) {
		x = upperLeftLon;
		y = pn1.y+(x-pn1.x)*dy/dx;
	    }

	    // replace the chosen end point with the intersection and loop again

	    if (code == oldc1) {
		oldc1 = CompOutCode(pn1.x=x,pn1.y=y);
	    } else {
		oldc2 = CompOutCode(pn2.x=x,pn2.y=y);
	    }
	   }
	}
	// True when some part lies inside and pn1, pn2 hold the clipped ends. False on rejection; pn1
	// and pn2 may then be partly moved.
	return flag;
    }

    // Compute the out code for the point expressed as x,y , and return the outcode.
    // These are the interpolated values between the end points
    // Outcode will have the proper bit set depending on whether the point
    // is above, below, left or right of the viewport.
    //

    private int CompOutCode(float x, float y)
    {
    	int code = 0;

    	// Bottom and top are exclusive, as are left and right, so += never sets a bit twice. A
    	// point exactly on an edge counts as inside.
    	if (y < lowerRightLat)
    		code = CODEBOTTOM;
    	else if (y > upperLeftLat)
    		code = CODETOP;

    	if (x < upperLeftLon)
    		code += CODELEFT;
    	else if (x > lowerRightLon)
    		code += CODERIGHT;

    	return code;
    }

} // end of clip class
