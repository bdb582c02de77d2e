package util;

/**
* The following class essentially replicates the Coord3D class. It
* has the same constructors but deals with geo coordinates.<BR>
*/



public class GeoCoord3D
extends Coord3D
{
    /**
     * Default constructor.
     */
    public GeoCoord3D()
    {
    }



    /**
     * Constructor used to set up internal coordinates.
     *
     * @param geolat geo-latitude of the Coordinate
     * @param geolon geo-longitude of the Coordinate
     * @param geoelv geo-elevation of the Coordinate
     */
    public GeoCoord3D(double geolat,
		      double geolon,
		      double geoelv)
    {
        // The values go straight into the inherited Coord3D fields; this subclass keeps no state
        // of its own.
        super.setGeoLat(geolat);
        super.setGeoLon(geolon);
        super.setGeoElv(geoelv);
    }


    /**
     * Copy constructor
     *
     * @param geoCoord GeoCoord3D with which to initialize
     */
    public GeoCoord3D(GeoCoord3D geoCoord)
    {
	// The copy reads through the getters, so a null argument throws NullPointerException.
	super.setGeoLat(geoCoord.getGeoLat());
	super.setGeoLon(geoCoord.getGeoLon());
        super.setGeoElv(geoCoord.getGeoElv());
    }
}
