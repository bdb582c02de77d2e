package util;

/**
 * Class representing a 3D coordinate in the Earth Centered Frame (ECF).
 */

public class EcfCoord3D extends Coord3D{
    
    //------------
    // Constructors
    //------------
    
    
    public EcfCoord3D(){
       super();
    } //constructor

    /**
     * The values are stored as ECF components, not as latitude, longitude and height.
     */
    public EcfCoord3D(double x, double y, double z){
	
	super.setEcfX(x);
	super.setEcfY(y);
	super.setEcfZ(z);
       
    } //constructor on variables
    

    /**
     * Copies only the three ECF components of the source.
     */
    public EcfCoord3D(EcfCoord3D src){
	
	super.setEcfX(src.getEcfX());
	super.setEcfY(src.getEcfY());
	super.setEcfZ(src.getEcfZ());
    } //constructor on source
    
} //EcfCoord3D class
