package util;

/** 
	The doubleMbr class represents the corner
	coordinates of the bounding box of a given object.
*/

public class doubleMbr {

	/**
	 * No ordering is enforced, so lower may exceed upper and left may exceed right.
	 */
	protected double lower;
	protected double left;
	protected double upper;
	protected double right;
	
	/** Construct a default doubleMbr with all bounds set to zero.
	*/
	public doubleMbr() {
	
		lower = 0;
		left = 0;
		upper = 0;
		right = 0;
	}
	
	/** Construct a doubleMbr with the corner coordinates passed
	*	as arguments.
	*
	* @param lower the lower bound of the object.
	* @param left the left bound of the object.
	* @param upper the upper bound of the object.
	* @param right the right bound of the object.
	*/
	public doubleMbr( double lower, double left, double upper, double right) {

		this.lower = lower;
		this.left = left;
		this.upper = upper;
		this.right = right;
	}
	
	/** Construct an mbr from a double array.
	*
	* @param d_mbr A double array containing the mbr data.
	*/
	public doubleMbr( double[] d_mbr) {
	
		// Array order is lower, left, upper, right, the same as the four-argument constructor; the
		// array needs at least four elements.
		lower = d_mbr[0];
		left = d_mbr[1];
		upper = d_mbr[2];
		right = d_mbr[3];
	}
	
	/** Return lower bound object.
	*
	* @return double the lower bound of the object.
	*/
	public double getLower() {
		return lower;
	}
	
	/** Return left bound object.
	*
	* @return double the left bound of the object.
	*/
	public double getLeft() {
		return left;
	}
	
	/** Return upper bound object.
	*
	* @return double the upper bound of the object.
	*/
	public double getUpper() {
		return upper;
	}
	
	/** Return right bound object.
	*
	* @return double the right bound of the object.
	*/
	public double getRight() {
		return right;
	}
	
	/** Set lower bound object.
	*
	* @param val the lower bound of the object.
	*/
	public void setLower( double val) {
		lower = val;
	}
	
	/** Set left bound object.
	*
	* @param val the left bound of the object.
	*/
	public void setLeft( double val) {
		left = val;
	}
	
	/** Set upper bound object.
	*
	* @param val the upper bound of the object.
	*/
	public void setUpper( double val) {
		upper = val;
	}
	
	/** Set right bound object.
	*
	* @param val the right bound of the object.
	*/
	public void setRight( double val) {
		right = val;
	}
	
	/** Print Mbr 
	*/
	public String toString() {
		
		// Each bound goes on its own newline-terminated line.
		return "Lower = " + lower + "\n" +
					 "Left  = " + left + "\n" +
					 "Upper = " + upper + "\n" +
					 "Right = " + right + "\n";
	}
}
