package util;

/**
 *	Base class for geodetic coordinate.
 *  Can be Geographic, TCS or ECF.
 *
*/
public class Coord3D {
	/**
	 * One fixed three-element array. Every getter and setter alias below reads or writes one of
	 * its slots; no conversion between Geographic, TCS and ECF ever happens.
	 */
	protected double coord[] = new double[3];

	/**
	 * Construct Geographic coordinate of lat = lon = elv = 0.
	 */
	public Coord3D() {
	    coord[0] = 0;
	    coord[1] = 0;
	    coord[2] = 0;	    
	}
	/**
	 * Construct 3D coordinate from double
	 * @param pt double[3] contain x,y,z in double
	 */
	public Coord3D(double[] pt) {
	    // Only the first three values are copied, so pt needs at least three elements. The array
	    // itself is not kept, so later changes to pt do not reach this object.
	    coord[0] = pt[0];
	    coord[1] = pt[1];
	    coord[2] = pt[2];
	}
	
	/**
	 * Construct 3D coordinate from double
	 * @param x double 
	 * @param y double
	 * @param z double
	 */
	public Coord3D(double x, double y, double z) {
	    coord[0] = x;
	    coord[1] = y;
	    coord[2] = z;
	}

    /*  In Geographic and TCS, the first element of coord contains latitude
     *	In ECF, it contains   cartesian x (if a name is needed)
     *	
     *	For all 3 types of data, the second element contains longitude (or cartesian y).
     *	The third element contains elevation (or cartesian z)
     */
	/**
	 * Access the first element (x, lat or tcsX).
	 * @return first component.
	 */
	public double getX()    {return coord[0];}
    /**
     * getX, getGeoLat, getTcsX, getEcfX and getLat all return the same slot.
     */
    public double getGeoLat() {return coord[0];}
    public double getTcsX() {return coord[0];}
    public double getEcfX() {return coord[0];}
	public double getLat()  {return coord[0];}

	/**
	 * Access the second element (y, lon or tcsY)
	 * @return second component;
	 */
	public double getY()   {return coord[1];}
	/**
	 * Every alias here returns slot 1, whatever system the value is in.
	 */
	public double getGeoLon() {return coord[1];}
	public double getTcsY() {return coord[1];}
	public double getEcfY() {return coord[1];}
	public double getLon() {return coord[1];}
	
	/**
	 * Access the third element (z, elv or tcsZ)
	 * @return third component.
	 */
	public double getZ() {return coord[2];}
	/**
	 * Every alias here returns slot 2.
	 */
	public double getGeoElv() {return coord[2];}
	public double getTcsZ() {return coord[2];}
	public double getEcfZ() {return coord[2];}
	public double getElv() {return coord[2];}

    /**
     * Set the first element (x, lat or tcsX).
     */
	public void setX(double newVal) {coord[0] = newVal;}
    /**
     * All these setters write slot 0. Through the aliases, setting a latitude replaces an ECF x.
     */
    public void setGeoLat(double newVal) {coord[0] = newVal;}
    public void setTcsX(double newVal) {coord[0] = newVal;}
	public void setLat(double newVal) {coord[0] = newVal;}
    public void setEcfX(double newVal) {coord[0] = newVal;}

	/**
	 * Set the second element (y, lon or tcsY)
	 */
	public void setY(double newVal) {coord[1] = newVal;}
	public void setGeoLon(double newVal) {coord[1] = newVal;}
	public void setTcsY(double newVal) {coord[1] = newVal;}
	public void setEcfY(double newVal) {coord[1] = newVal;}
	public void setLon(double newVal) {coord[1] = newVal;}
	
	/** 
	 * Set the third element (z, elv or tcsZ)
	 */
	public void setZ(double newVal)   {coord[2] = newVal;}
	public void setGeoElv(double newVal)   {coord[2] = newVal;}
	public void setTcsZ(double newVal) {coord[2] = newVal;}
	public void setEcfZ(double newVal) {coord[2] = newVal;}
	public void setElv(double newVal) {coord[2] = newVal;}
	
	/**
	 * Prints the three raw slots, for example "(35.0, -79.0, 0.0)", with no units or system label.
	 */
	public String toString() {
	    return "(" + coord[0] + ", "+coord[1]+", "+coord[2]+")";
	}
}
