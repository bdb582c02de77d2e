package util;

import javax.vecmath.Point3d;

/**
 * Class supporting various methods to convert among different coordinate
 * systems
 */
public final class CoordConvert {

    public static final int WGS72 = 0;
    public static final int WGS84 = 1;
    public static final int CLARKE1866 = 2;
    public static final int CLARKE1880 = 3;
    public static final int INTERNATIONAL = 4;
    public static final int AUSTRALIAN = 5;
    public static final int BESSEL = 6;
    public static final int EVEREST = 7;
    public static final int GRS80 = 8;
	
    private double alpha;				// Major axis length
    private double eccSq;				// Eccentricity squared
    /**
     * The defaults equal the values radInitOrigin computes for an origin latitude of 0 (sin 0 = 0,
     * cos 0 = 1), so TCS conversions before initialization behave as if the origin were on the
     * equator.
     */
    private double gsmtx01 = 0d;		// TCS->ECF rotation matrix entry 0,1
    private double gsmtx02 = 1d;		// TCS->ECF rotation matrix entry 0,2
    private double gsmtx21 = 1d;		// TCS->ECF rotation matrix entry 2,1
    private double gsmtx22 = 0d;		// TCS->ECF rotation matrix entry 2,2
    /**
     * Set only by radInitOrigin. It is the prime-vertical radius at the origin latitude and is
     * read by uvwToRadGeo, xyElvToLatLonZ and getLocalRadius.
     */
    private double N;					// Local radius of curvature

    /**
     * dNdlat and esqNsin are set only by radInitOrigin and seed the latitude iteration in
     * uvwToRadGeo.
     */
    private double	dNdlat;
    private double esqNsin;
    private Coord3D radGeoOrigin = new Coord3D();
    private Coord3D geoOrigin = new Coord3D();
    private Coord3D tcsOriginEcf = new Coord3D();
    private Coord3D	tcsOriginUvw = new Coord3D();
    private Coord3D geoDeg = new Coord3D();
    private double	sinGeoOriginLat;
    private double	cosGeoOriginLat;
    private double	sinGeoOriginLon;
    private double	cosGeoOriginLon;

    /**
     * Entries are indexed by the spheroid constants above, so their order must match WGS72 = 0
     * through GRS80 = 8.
     */
    private static double[] amajor = { 6378135.0e0,		// WGS72 datum
			6378137.0e0,		// WGS84 datum
			6378206.4e0,		// Clark 1866 datum
			6378249.1e0,		// Clark 1880 datum
			6378388.0e0,		// International datum
			6378160.0e0,		// Australian National datum
			6377397.2e0,	// Bessel datum
			6377276.3e0,		// Everest datum
			6378137.0e0 };  // GRS80 datum
	
    /**
     * Parallel to amajor, with one flattening per spheroid constant in the same order.
     */
    private static double[] flat = { (1.0e0/298.26e0),	// WGS72 datum
		      (1.0e0/298.257223563e0),	// WGS84 datum
		      (1.0e0/294.98e0),		// Clark 1866
                      0.0034076194370612693,	// Clark 1880
                      (1.0e0/297.0e0),		// International datum
                      (1.0e0/298.25e0),		// Australian National datum
                      0.003342804613070366,	// Bessel
                      0.003324468085106383,	// Everest datum
                      0.0033528131778969143 }; // GRS 80 datum
	
    /**
     * originLat and originLon are parallel, in degrees, so mapInitOrigin accepts only indices
     * 0..6. Both arrays must keep equal length.
     */
    private static double[] originLat = { 28.5,31.25,39.5,44.5,44.5,44.5,46.25 };
    private static double[] originLon = { -81.5,-85.5,127,19,18,17,17};

    /**
     * Constructor for CoordConvert class using the WGS84 spheroid
     */
    public CoordConvert() {
        // The TCS origin is not set here, so TCS and UVW conversions need an origin initializer
        // call first.
        initSpheroid(WGS84);					// Automatically use WGS84 spheroid
	}
	
    /**
     * Constructor for CoordConvert class allowing user to specify spheroid
     *
     * @param spheroid one of the available spheroid models
     */
    public CoordConvert(int spheroid) {
        initSpheroid(spheroid);				// Initialize CoordConvert using the passed in spheroid
    }
		
    /**
     * Initialize the running "spheroid" to use to perform coordinate
     * conversions.  Constructor above will automatically initialize
     * running spheriod to WGS84.
     *
     * @param spheroidType one of the available spheroid models
     * @see #CoordConvert(int spheroidType)
     */
    public void initSpheroid(int spheroidType) {
        // spheroidType indexes amajor and flat directly and must be 0..8 (WGS72..GRS80). Any other
        // value throws ArrayIndexOutOfBoundsException before any field changes.
        alpha = amajor[spheroidType];
        // Eccentricity squared is 2f - f², from the flattening. For WGS84, f ≈ 0.0033528107 gives
        // eccSq ≈ 0.00669438. Changing the spheroid does not recompute any origin-derived field,
        // so call an origin initializer again after this.
        eccSq = (2.0e0 - flat[spheroidType]) * flat[spheroidType];
    }

    /**
     * Get the primary axis length of the specified spheroid
     *
     * @return length of the primary axis
     */
    public double getMajorAxis() {
        return alpha;
    }
	
    /**
     * Get the squared eccentricity of the specified spheroid
     *
     * @return eccentricity squared
     */
    public double getEccSq() {
        return eccSq;
    }

    /**
     * Convert from geographic coordinates (lat, lon, elv) to
     * UVW coordinates.
     *
     * @param in input coordinates (in radians and meters)
     * @return uvw coordinates (in meters)
     */
    private Coord3D radGeoToUvw(Coord3D in) {
        Coord3D	uvw = new Coord3D();
        // Longitude is taken relative to the TCS origin, so this UVW frame is ECF rotated about
        // the polar axis until the origin meridian lies on the u axis.
        double dlon = in.coord[1] - radGeoOrigin.coord[1];
        double cos_lat = Math.cos(in.coord[0]);
        double sin_lat = Math.sin(in.coord[0]);

        // Prime-vertical radius of curvature. At latitude 0 it equals alpha; at ±90° it is
        // alpha/√(1 - e²).
        double N = alpha / Math.sqrt(1.0e0 - eccSq*sin_lat*sin_lat);
        uvw.coord[0] = (N+in.coord[2])*cos_lat*Math.cos(dlon);
        uvw.coord[1] = (N+in.coord[2])*cos_lat*Math.sin(dlon);
        // The polar component uses N(1 - e²) rather than N because the ellipsoid is flattened. At
        // the pole with h = 0, this gives the semi-minor axis, about 6356752.3 m for WGS84.
        uvw.coord[2] = (N*(1.0e0-eccSq)+in.coord[2]) * sin_lat;
        return uvw;
    }

    private Point3d radGeoToUvw(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = radGeoToUvw(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Convert from geographic coordinates (radians, meters) to ECF coordinates
     *
     * @param in input coordinates (in radians and meters)
     * @return ECF coordinates (in meters)
     */
    public Coord3D radGeoToEcf(Coord3D in) {
        // The ECF longitude is absolute, unlike radGeoToUvw, which subtracts the origin longitude.
        Coord3D		out = new Coord3D();
        double N;
        double cos_lat;
        double sin_lat;

        cos_lat = Math.cos(in.coord[0]);
        sin_lat = Math.sin(in.coord[0]);
        N = alpha / Math.sqrt(1.0e0 - eccSq * sin_lat * sin_lat);

        out.coord[0] = (N+in.coord[2]) * cos_lat * Math.cos(in.coord[1]);
        out.coord[1] = (N+in.coord[2]) * cos_lat * Math.sin(in.coord[1]);
        out.coord[2] = (N*(1.0e0-eccSq)+in.coord[2]) * sin_lat;
        return out;
	}
    
    public Point3d radGeoToEcf(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = radGeoToEcf(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Initialize origin coordinates for TCS (tangent-plane Cartesian
     * coordinate system) in both geographic (lat and lon in radians and 
     * elevation in meters) and ECF coordinates
     *
     * @param in origin in geographic coordinates (in radians and meters)
     */	
    public void radInitOrigin(Coord3D in) {
        radGeoOrigin.coord[0] = in.coord[0];
        radGeoOrigin.coord[1] = in.coord[1];
        radGeoOrigin.coord[2] = in.coord[2];
        geoOrigin.coord[0] = Math.toDegrees(in.coord[0]);
        geoOrigin.coord[1] = Math.toDegrees(in.coord[1]);
        geoOrigin.coord[2] = in.coord[2];
        sinGeoOriginLat = Math.sin(radGeoOrigin.coord[0]);
        cosGeoOriginLat = Math.cos(radGeoOrigin.coord[0]);
        sinGeoOriginLon = Math.sin(radGeoOrigin.coord[1]);
        cosGeoOriginLon = Math.cos(radGeoOrigin.coord[1]);
        // These are the latitude-rotation entries between UVW and TCS. They are also recomputed
        // from the same sin/cos that the covariance and ECF rotations use, so all rotations stay
        // consistent.
        gsmtx01 = -sinGeoOriginLat;  
        gsmtx02 =  cosGeoOriginLat;
        gsmtx21 =  cosGeoOriginLat;
        gsmtx22 =  sinGeoOriginLat;

        double	dsq;
        dsq = 1.0e0 - eccSq * sinGeoOriginLat * sinGeoOriginLat;
        // N at the origin. For WGS84 it ranges from 6378137 m at the equator to about 6399593.6 m
        // at the poles.
        N = alpha / Math.sqrt(dsq);
        // radGeoOrigin must be stored first: radGeoToUvw subtracts the origin longitude, so the
        // origin's own UVW position gets v = 0. radGeoToTcs and tcsToRadGeo rely on that and never
        // subtract v.
        tcsOriginUvw = this.radGeoToUvw(radGeoOrigin);
        tcsOriginEcf = this.radGeoToEcf(radGeoOrigin);
        esqNsin = eccSq * N * sinGeoOriginLat;
        // The derivative of e²·N·sinφ's N term with respect to latitude, evaluated at the origin.
        // Its only use here is the first N2 guess in uvwToRadGeo.
        dNdlat =  esqNsin * cosGeoOriginLat/dsq;
	}

    public void radInitOrigin(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        radInitOrigin(c3dIn);
    }
    
    public void degInitOrigin(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(Math.toRadians(pIn.x), Math.toRadians(pIn.y), pIn.z);
        radInitOrigin(c3dIn);        
    }
    
    public void degInitOrigin(Coord3D c3dIn) {
        Coord3D toRadians = new Coord3D(Math.toRadians(c3dIn.getGeoLat()), Math.toRadians(c3dIn.getGeoLon()), c3dIn.getGeoElv());
        radInitOrigin(toRadians);        
    }
	
    public double getLocalRadius() {
        return N;
    }
    
    /**
     * Convert from degrees to radians
     *  
     * @param in input coordinates (in degrees and meters) 
     * @return output coordinates (in radians and meters)
     */
    public Coord3D geoToRadGeo(Coord3D in) {
        Coord3D out = new Coord3D();
        out.coord[0] = Math.toRadians(in.coord[0]);
        out.coord[1] = Math.toRadians(in.coord[1]);
        out.coord[2] = in.coord[2];
        return out;
    }
    
    public Point3d geoToRadGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = geoToRadGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
    
    /**
     * Convert from geo coordinates (lat, lon, elv) to ECF coordinates (x, y, z)
     * 
     * @param in input coordinates (in degrees and meters)
     * @return output ECF coordinates (in meters)
     */
    public Coord3D geoToEcf(Coord3D in) {
        Coord3D xyz = new Coord3D();		    // Output XYZ coordinate value
        Coord3D in2 = geoToRadGeo(in);

        double cos_lat = Math.cos(in2.coord[0]);
        double sin_lat = Math.sin(in2.coord[0]);
        double cos_lon = Math.cos(in2.coord[1]);
        double sin_lon = Math.sin(in2.coord[1]);
        double N = this.alpha / Math.sqrt(1.0e0 - eccSq * sin_lat * sin_lat);
        xyz.coord[0] = (N+in2.coord[2]) * cos_lat * cos_lon;
        xyz.coord[1] = (N+in2.coord[2]) * cos_lat * sin_lon;
        xyz.coord[2] = (N*(1.0e0-eccSq)+in2.coord[2]) * sin_lat;

        return xyz;
    }
    
    /**
     * Convert geocentric coordinates to geodetic coordinates using a closed-form
     * solution without iteration.
     * 
     * @param geocentric row vector containing geocentric coordinates (in m)
     * @return row vector containing longitude, latitude and height (in radians and meters)
     */   
    public double[] geocentricToGeodetic(double[] geocentric) {
        // The result order is longitude, latitude, height, unlike the latitude-first order used by
        // the Coord3D methods.
        double[] geodetic = new double[3];
	    
	    double alpha = this.alpha;
	    double eccSq = this.eccSq;
        // E is half the eccentricity squared. For WGS84, E ≈ 0.00334719 and esq2 = E² ≈ 1.1204e-5.
        double E = eccSq/2.0;
        double esq2 = E*E;
        double onemesq = 1.0 - eccSq; // 1-eccSq;
        double rho = Math.sqrt(geocentric[0] * geocentric[0] + geocentric[1] * geocentric[1]);
        double rhoSqOverAlphaSq = rho / alpha;
	    rhoSqOverAlphaSq = rhoSqOverAlphaSq * rhoSqOverAlphaSq;
        double zetaSqOverAlphaSq = onemesq * geocentric[2] / alpha;
        zetaSqOverAlphaSq = zetaSqOverAlphaSq * geocentric[2] / alpha;
	    double Q = -(2.0 * esq2 + rhoSqOverAlphaSq + zetaSqOverAlphaSq)/2.0;
        double g = esq2 * (esq2 - rhoSqOverAlphaSq - zetaSqOverAlphaSq);
        double det1 = (rhoSqOverAlphaSq + zetaSqOverAlphaSq - 4 * esq2);
	    double verydet1 = det1 * det1 * det1/216.0 + rhoSqOverAlphaSq * zetaSqOverAlphaSq * esq2;
        double det2 = (rhoSqOverAlphaSq + zetaSqOverAlphaSq - 4.0* esq2);
	    double det2DivN6 = -(det2 * det2)/36.0;
        double temp1 = Math.pow(verydet1 + Math.sqrt((2.0 * verydet1 - rhoSqOverAlphaSq*zetaSqOverAlphaSq*esq2) * rhoSqOverAlphaSq*zetaSqOverAlphaSq * esq2), (1.0/3.0));
        double m1 = Q/3.0-temp1+det2DivN6/temp1;
	    double p = Math.sqrt(Math.sqrt(m1 * m1 -g)-(m1+Q)/2.0) - sign(rhoSqOverAlphaSq-zetaSqOverAlphaSq) * Math.sqrt((m1-Q)/2.0);
        double nu = rho/(p+E);
        double zeta = onemesq * geocentric[2]/(p-E);
        
        // Longitude uses the half-angle form 2·atan2(rho - x, y). It is 0/0 on the positive x axis
        // (and at the centre), so those points are given longitude 0 explicitly.
        if ((rho - geocentric[0]) == 0.0 && geocentric[1] == 0.0) {
            geodetic[0] = 0.0;
        } else {
            geodetic[0] = 2.0 * Math.atan2(rho - geocentric[0], geocentric[1]);
        }
        // IEEEremainder can return exactly ±π. The checks below fold the result into [-π, π), so π
        // maps to -π.
        geodetic[0] = Math.IEEEremainder(geodetic[0], 2.0 * Math.PI);
        if (geodetic[0] >= Math.PI) {
            geodetic[0] -= 2.0 * Math.PI;
        } else if (geodetic[0] < -Math.PI) {
	        geodetic[0] += 2.0 * Math.PI;
	    }
        geodetic[1] = Math.atan(zeta/(onemesq * nu));
        // Height takes its sign from p - 1 + E and its size from the distance to the foot point
        // (nu, zeta). sign returns 0 exactly at zero, which forces height 0 there.
        geodetic[2] = sign(p-1.0+E) * Math.sqrt((rho-nu)*(rho-nu)+(geocentric[2]-zeta)*(geocentric[2]-zeta));

        return geodetic;
    }
    
    /**
     * Returns -1, 0 or 1. NaN fails both comparisons and yields 0.
     */
    public int sign(double x) {
        return (x < 0.0 ? -1 : (x > 0.0 ? 1 : 0));
    }
    
    public Point3d geoToEcf(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = geoToEcf(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Convert from TCS (tangent-plane Cartesian coordinate system) to
     * ECF coordinates (x, y, z)
     *
     * @param in ccordinates in the TCS
     * @return ECF coordinates (in meters)
     */
    public Coord3D tcsToEcf(Coord3D in) {
        Coord3D out = new Coord3D();
        double x, y, z;

        // The inverse of ecfToTcs: undo the latitude rotation, then the longitude rotation, then
        // add the origin's ECF position.
        y = -sinGeoOriginLat*in.coord[1] + cosGeoOriginLat * in.coord[2];
        x = in.coord[0];
        z = cosGeoOriginLat*in.coord[1] + sinGeoOriginLat * in.coord[2];
		
        out.coord[0] = cosGeoOriginLon*y - sinGeoOriginLon * x;
        out.coord[1] = sinGeoOriginLon*y + cosGeoOriginLon * x;
        out.coord[2] = z;
        out.coord[0] = out.coord[0] + tcsOriginEcf.coord[0];
        out.coord[1] = out.coord[1] + tcsOriginEcf.coord[1];
        out.coord[2] = out.coord[2] + tcsOriginEcf.coord[2];

        return out;
    }
	
    public Point3d tcsToEcf(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = tcsToEcf(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
    
    /**
     * Convert from ECF (x, y, z) coordinates to TCS (tangent-plane Cartesian coordinate system)
     *
     * @param in input coordinates in ECF frame (x, y, z) in meters
     * @return TCS (tangent-plane Cartesian coordinate system) coordinates (in meters)
     */
    public Coord3D ecfToTcs(Coord3D in) {
        Coord3D out = new Coord3D();
		
        // ECF differences are first rotated by the origin longitude into the meridian plane (rx,
        // ry), then by the origin latitude. Output is east, north, up.
        double dx = in.coord[0] - tcsOriginEcf.coord[0];
        double dy = in.coord[1] - tcsOriginEcf.coord[1];
        double dz = in.coord[2] - tcsOriginEcf.coord[2];
	
        double rx = cosGeoOriginLon * dx + sinGeoOriginLon * dy;
        double ry = -sinGeoOriginLon * dx + cosGeoOriginLon * dy;
        double rz = dz;
		
        out.coord[0] = ry;
        out.coord[1] = -sinGeoOriginLat * rx + cosGeoOriginLat * rz;
        out.coord[2] =  cosGeoOriginLat * rx + sinGeoOriginLat * rz;

        return out;
    }
    
    public Point3d ecfToTcs(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = ecfToTcs(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;        
    }
    
    /**
     * Convert from UVW (true-of-date Cartesian coordinate system) to geographic 
     * (lat, lon, elv) coordinates by iterating on the latitude.
     *
     * @param in input coordinates in UVW frame (x, y, z) in meters
     * @return geographic coordinates (in radians and meters)
     */
    public Coord3D uvwToRadGeo(Coord3D in) {
        Coord3D out = new Coord3D();
        double rh, ln, dp, db;
		
        rh = Math.sqrt(in.coord[0] * in.coord[0] + in.coord[1] * in.coord[1]);
        // rh == 0 means the point lies on the polar axis. There longitude is undefined and
        // latitude is ±π/2, so the iteration (which divides by cos) is skipped.
        if (rh != 0) {
            ln = in.coord[1];
            ln = Math.atan2(ln, in.coord[0]);
            // Adding the origin longitude undoes the subtraction done when converting into UVW.
            // The sum is not wrapped into ±π.
            out.coord[1] = radGeoOrigin.coord[1] + ln;
		
            dp = rh;
            db = in.coord[2]; 
            // The first guess uses the origin's e²·N·sinφ, so the start is close when the point is
            // near the origin.
            db = Math.atan2(db + esqNsin, dp);
            double N2 = N + (dNdlat*db - radGeoOrigin.coord[0]);
            double dbn;
			
            double tol = 1.0;
            while (tol > .0000001) {
                dbn = db;
                double sb = Math.sin(db);
                db = in.coord[2]; 
                db = Math.atan2(db + eccSq * N2 * sb, dp);
                N2 = alpha / Math.sqrt(1.0 - eccSq * sb * sb);
                tol = Math.abs(db - dbn);
            }
            // Height comes from the horizontal distance: rh/cos(lat) - N.
            out.coord[2] = rh/Math.cos(db) - N2;
            out.coord[0] = db;
        } else {	
            // On the axis, longitude is reported as the origin longitude. w == 0 takes the
            // negative branch, giving -π/2.
            out.coord[1] = radGeoOrigin.coord[1];
            if( in.coord[2] > 0.0 ) {
                out.coord[2] = in.coord[2] - alpha * Math.sqrt(1.0 - eccSq);
                out.coord[0] = Math.asin(1.0);
            } else {
                out.coord[2] = -in.coord[2] - alpha * Math.sqrt(1.0 - eccSq);
                out.coord[0] = Math.asin(-1.0);
            }
	    }
		
        return out;
    }
	
    /**
     * Always uses WGS84 flattening, whatever spheroid this instance was built with. Dividing tanφ
     * by 1 - (2f - f²), i.e. 1 - e², raises it from the geocentric to the geodetic value.
     */
    public double geocLatToGeodLat(double lat) {
        double flatness = flat[WGS84];
        double dlat = Math.tan(lat)/(1.0-(2.0*flatness-flatness*flatness));
        dlat = Math.atan(dlat);
        return dlat;
    }
	
    /**
     * The inverse of geocLatToGeodLat: it multiplies by 1 - e² with the fixed WGS84 flattening.
     */
    public double geodLatToGeocLat(double lat) {
        double flatness = flat[WGS84];
        double dlat = Math.tan(lat)*(1.0-(2.0*flatness-flatness*flatness));
        dlat = Math.atan(dlat);
        return dlat;
    }

    public Point3d uvwToRadGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = uvwToRadGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Convert TCS coordinates to radGeo (lat, lon, elv radians and meters)
     *
     * @param in input coordinates in TCS
     * @return geographic coordinates (in radians and meters)
     */
    public Coord3D tcsToRadGeo(Coord3D in) {
        // Rotates TCS (x east, y north, z up) back into UVW with the latitude matrix and adds the
        // origin offset. TCS x becomes v unchanged because the origin has v = 0.
        Coord3D xyz = new Coord3D();

        xyz.coord[0] = gsmtx01 * in.coord[1] + gsmtx02 * in.coord[2];
        xyz.coord[0] = xyz.coord[0] + tcsOriginUvw.coord[0];
        xyz.coord[1] = in.coord[0];
        xyz.coord[2] = gsmtx21 * in.coord[1] + gsmtx22 * in.coord[2];
        xyz.coord[2] = xyz.coord[2] + tcsOriginUvw.coord[2];

        Coord3D bl = uvwToRadGeo(xyz);
		
        return bl;
    }
	
    public Point3d tcsToRadGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = tcsToRadGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getGeoLat(), c3dTemp.getGeoLon(), c3dTemp.getGeoElv());
        return pTemp;
    }
    
    /**
     * Convert from geographic coordinates (radians, meters) to 
     * TCS (tangent-plane Cartesian coordinate system) coordinates 
     *
     * @param in input coordinates (in radians and meters)
     * @return TCS (tangent-plane Cartesian coordinate system) coordinates (in meters)
     */     
    public Coord3D radGeoToTcs(Coord3D in) {
        // Output axes are x = east (v), y = north, z = up relative to the origin. Only u and w
        // need the origin subtracted because the origin's v is 0.
        Coord3D xyz = new Coord3D();
        Coord3D rp = new Coord3D();
        Coord3D out = new Coord3D();
        double	dlon = in.coord[1] - radGeoOrigin.coord[1];
        double	cos_lat = Math.cos(in.coord[0]);
        double	sin_lat = Math.sin(in.coord[0]);
        double N = alpha / Math.sqrt(1.0e0 - eccSq*sin_lat*sin_lat);

        rp.coord[0] = (N+in.coord[2])*cos_lat*Math.cos(dlon);
        rp.coord[1] = (N+in.coord[2])*cos_lat*Math.sin(dlon);
        rp.coord[2] = (N*(1.0e0-eccSq)+in.coord[2]) * sin_lat;

        xyz.coord[0] = rp.coord[0] - tcsOriginUvw.coord[0];
        xyz.coord[2] = rp.coord[2] - tcsOriginUvw.coord[2];

        out.coord[0] = rp.coord[1];
        // The rotation is north = -sinφ0·du + cosφ0·dw and up = cosφ0·du + sinφ0·dw. It is the
        // transpose of the one in tcsToRadGeo, so the two invert each other.
        out.coord[1] = gsmtx01 * xyz.coord[0] + gsmtx21 * xyz.coord[2];
        out.coord[2] = gsmtx02 * xyz.coord[0] + gsmtx22 * xyz.coord[2];
        return out;
    }

    public Point3d radGeoToTcs(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = radGeoToTcs(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Convert from geographic coordinates (radians, meters) to 
     * geographic coordinates (degrees, meters)
     *
     * @param in input coordinates (in radians and meters)
     * @return geographic coordinates (degrees and meters)
     */        
    public Coord3D radGeoToGeo(Coord3D in) {
        Coord3D out = new Coord3D();
		
        out.coord[0] = Math.toDegrees(in.coord[0]);
        out.coord[1] = Math.toDegrees(in.coord[1]);
        out.coord[2] = in.coord[2];
        return out;
    }
	
    public Point3d radGeoToGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = radGeoToGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Initialize origin coordinates for TCS (tangent-plane Cartesian
     * coordinate system) in geographic (latitude (in degrees), longitude (in degrees), 
     * and elevation (in meters)) coordinates. Calls radInitOrigin.
     *
     * @param in origin in geographic coordinates (in degrees and meters)
     */        
    public void initOrigin(Coord3D in) {
        radInitOrigin(geoToRadGeo(in));
    }

    public void initOrigin(Point3d pIn) {
        radInitOrigin(geoToRadGeo(new Coord3D(pIn.x, pIn.y, pIn.z)));
    }
	
    /**
     * Initialize TCS with one of the predefined map origin coordinates.
     *
     * @param mapindex index of the predefined map origin
     */
    public void mapInitOrigin(int mapindex) {
        Coord3D geo = new Coord3D();
        Coord3D rad;
		
        geo.coord[0] = originLat[mapindex];
        geo.coord[1] = originLon[mapindex];
        geo.coord[2] = 0.0;
        rad = geoToRadGeo(geo);
        radInitOrigin(rad);
    }
    
    /**
     * Convert from geographic coordinates (degrees, meters) to UVW coordinates
     *
     * @param in input coordinates (in degrees and meters)
     * @return UVW coordinates (in meters)
     */
    public Coord3D geoToUvw(Coord3D in) {
        Coord3D out = new Coord3D();
        Coord3D rp = new Coord3D();
        double lon, N, radlon;
        double cos_lat;
        double sin_lat;
        
        // The input is in degrees, but only latitude and longitude are converted. Elevation stays
        // in meters.
        radlon = Math.toRadians(in.coord[1]);
        out.coord[0] = Math.toRadians(in.coord[0]);
        lon = radlon - radGeoOrigin.coord[1];
        cos_lat = Math.cos(out.coord[0]);
        sin_lat = Math.sin(out.coord[0]);
        N = alpha / Math.sqrt(1.0e0 - eccSq * sin_lat * sin_lat);
        rp.coord[0] = (N + in.coord[2]) * cos_lat * Math.cos(lon);
        rp.coord[1] = (N + in.coord[2]) * cos_lat * Math.sin(lon);
        rp.coord[2] = (N * (1.0e0 - eccSq) + in.coord[2]) * sin_lat;
        out.coord[0] = rp.coord[0];
        out.coord[1] = rp.coord[1];
        out.coord[2] = rp.coord[2];
        
        return out;
    }

    public Point3d geoToUvw(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = geoToUvw(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }

    /**
     * Convert from geographic coordinates (degrees, meters) 
     * to TCS (tangent-plane Cartesian coordinate system) coordinates
     *
     * @param in input coordinates (in degrees and meters)
     * @return TCS (tangent-plane Cartesian coordinate system) coordinates (in meters)
     */        
    public Coord3D geoToTcs(Coord3D in) {
        // The same math as radGeoToTcs, with degree input converted first.
        Coord3D xyz = new Coord3D();
        Coord3D rp = new Coord3D();
        Coord3D rad = new Coord3D();
        Coord3D out = new Coord3D();
        double N, radlon;
        double cos_lat, dlon;
        double sin_lat;
		
        radlon = Math.toRadians(in.coord[1]);
        rad.coord[0] = Math.toRadians(in.coord[0]);
        rad.coord[1] = radlon;
        dlon = radlon - radGeoOrigin.coord[1];
        cos_lat = Math.cos(rad.coord[0]);
        sin_lat = Math.sin(rad.coord[0]);
        N = alpha / Math.sqrt(1.0e0 - eccSq*sin_lat*sin_lat);

        rp.coord[0] = (N+in.coord[2])*cos_lat*Math.cos(dlon);
        rp.coord[1] = (N+in.coord[2])*cos_lat*Math.sin(dlon);
        rp.coord[2] = (N*(1.0e0-eccSq)+in.coord[2]) * sin_lat;

        xyz.coord[0] = rp.coord[0] - tcsOriginUvw.coord[0];
        xyz.coord[2] = rp.coord[2] - tcsOriginUvw.coord[2];
        out.coord[0] = rp.coord[1];
        out.coord[1] = gsmtx01 * xyz.coord[0] + gsmtx21 * xyz.coord[2];
        out.coord[2] = gsmtx02 * xyz.coord[0] + gsmtx22 * xyz.coord[2];
		
        return out;
    }
    
    public Point3d geoToTcs(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = geoToTcs(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
    
    /**
     * Convert from TCS (tangent-plane Cartesian coordinate system) to geographic
     * coordinates (degrees, meters)
     *
     * @param in input coordinates in TCS
     * @return geographic coordinates (degrees and meters)
     */        
    public Coord3D tcsToGeo(Coord3D in) {
        // The same rotation as tcsToRadGeo, with the result converted to degrees.
        Coord3D tmp = new Coord3D();
        Coord3D geo;
        Coord3D out = new Coord3D();

        tmp.coord[0] = gsmtx01 * in.coord[1] + gsmtx02 * in.coord[2];
        tmp.coord[0] = tmp.coord[0] + tcsOriginUvw.coord[0];
        tmp.coord[1] = in.coord[0];
        tmp.coord[2] = gsmtx21 * in.coord[1] + gsmtx22 * in.coord[2];
        tmp.coord[2] = tmp.coord[2] + tcsOriginUvw.coord[2];
        geo = uvwToRadGeo(tmp);
		
        out.coord[0] = Math.toDegrees(geo.coord[0]);
        out.coord[1] = Math.toDegrees(geo.coord[1]);
        out.coord[2] = geo.coord[2];		

        return out;
    }
    
    public Point3d tcsToGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = tcsToGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
    
    /**
     * Convert from UVW (true-of-date Cartesian coordinate system) to LatLonAlt coordinates
     *
     * @param in input coordinates in uvw
     * @return geographic coordinates (degrees and meters)
     */        
    public Coord3D uvwToGeo(Coord3D in) {
        Coord3D out = new Coord3D();
        Coord3D geo = uvwToRadGeo(in);
		
        out.coord[0] = Math.toDegrees(geo.coord[0]);
        out.coord[1] = Math.toDegrees(geo.coord[1]);
        out.coord[2] = geo.coord[2];		

        return out;
    }
    
    public Point3d uvwToGeo(Point3d pIn) {
        Coord3D c3dIn = new Coord3D(pIn.x, pIn.y, pIn.z);
        Coord3D c3dTemp = uvwToGeo(c3dIn);
        Point3d pTemp = new Point3d(c3dTemp.getX(), c3dTemp.getY(), c3dTemp.getZ());
        return pTemp;
    }
	
    /**
     * Convert MBR in geographic (latitude and longitude) coordinates (in degrees) to 
     * a corresponding MBR in TCS (tangent-plane Cartesian coordinate system)
     * 
     * @param in MBR in a geographic coordiante system
     * @return mbr in TCS
     */
    public DoubleMBR mbrGeoToTcs(DoubleMBR in) {
        // lower/upper are latitudes and left/right are longitudes, in degrees. The TCS box is the
        // min/max over sampled boundary points at zero elevation, since a box's extremes in the
        // plane need not lie at its corners.
        Coord3D geo = new Coord3D();
        Coord3D tcs;
        DoubleMBR out = new DoubleMBR();
        double lonmax;
 		
        lonmax = in.right;
        // right < left means the box crosses ±180°. Adding 360 keeps lonmax east of left; for
        // example, left 170 and right -170 give lonmax 190.
        if((in.right - in.left) < 0.0) {
            lonmax = lonmax + 360.0;
        }
		
        geo.coord[0] = in.lower;
        geo.coord[1] = in.left;
        geo.coord[2] = 0.0;
        tcs = geoToTcs(geo);
        out.lower = tcs.coord[1]; out.upper = tcs.coord[1];
        out.left = tcs.coord[0]; out.right = tcs.coord[0];
		
        geo.coord[1] = lonmax;
        tcs = geoToTcs(geo);
        out.lower = Math.min(tcs.coord[1],out.lower);
        out.upper = Math.max(tcs.coord[1],out.upper);
        out.left = Math.min(tcs.coord[0], out.left);
        out.right = Math.max(tcs.coord[0], out.right);
		
        // Test X/Y translation of the upper latitude:
        geo.coord[0] = in.upper;
        tcs = geoToTcs(geo);
        out.lower = Math.min(tcs.coord[1], out.lower);
        out.upper = Math.max(tcs.coord[1], out.upper);
        out.left = Math.min(tcs.coord[0], out.left);
        out.right = Math.max(tcs.coord[0], out.right);
		
        // Test X/Y translation of the left longitude:
        geo.coord[1] = in.left;
        tcs = geoToTcs(geo);
        out.lower = Math.min(tcs.coord[1], out.lower);
        out.upper = Math.max(tcs.coord[1], out.upper);
        out.left = Math.min(tcs.coord[0], out.left);
        out.right = Math.max(tcs.coord[0], out.right);

        // Check if the equator is inside the mbr:
        if(in.lower < 0.0 && in.upper > 0.0) {
            geo.coord[1] = in.left;
            geo.coord[0] = 0.0;
            tcs = geoToTcs(geo);
            out.lower = Math.min(tcs.coord[1], out.lower);
            out.upper = Math.max(tcs.coord[1], out.upper);
            out.left = Math.min(tcs.coord[0], out.left);
            out.right = Math.max(tcs.coord[0], out.right);

            geo.coord[1] = lonmax;			
            tcs = geoToTcs(geo);
            out.lower = Math.min(tcs.coord[1], out.lower);
            out.upper = Math.max(tcs.coord[1], out.upper);
            out.left = Math.min(tcs.coord[0], out.left);
            out.right = Math.max(tcs.coord[0], out.right);
        }

        // Check if origin line is inside window:
        if(in.left < geoOrigin.coord[1] && in.right > geoOrigin.coord[1]) {
            geo.coord[0] = in.lower;
            geo.coord[1] = geoOrigin.coord[1];
            tcs = geoToTcs(geo);
            out.lower = Math.min(tcs.coord[1], out.lower);
            out.upper = Math.max(tcs.coord[1], out.upper);
            out.left = Math.min(tcs.coord[0], out.left);
            out.right = Math.max(tcs.coord[0], out.right);
			
            geo.coord[0] = in.upper;
            tcs = geoToTcs(geo);
            out.lower = Math.min(tcs.coord[1], out.lower);
            out.upper = Math.max(tcs.coord[1], out.upper);
            out.left = Math.min(tcs.coord[0], out.left);
            out.right = Math.max(tcs.coord[0], out.right);
        }
		
        return out;
    }
	
    /**
     * Convert from TCS (tangent-plane Cartesian coordinate system) (in meters) coordinates to 
     * radGeo (lat, lon, elv), in radians and meters.
     *
     * @param x x coordiante in TCS system
     * @param y y coordiante in TCS system
     * @param elv elevation above mean sea level in meters
     * @return latitude and longitude values in radians and the TCS z value
     */
    public double[] xyElvToLatLonZ(double x, double y, double elv) {
        Coord3D tcs = new Coord3D();
        Coord3D rad;
        double[]	latLonZ = new double[3];
        double	delta = 0.5;	// .5 meter tolerance for geoid closure
		
        tcs.coord[0] = x;
        tcs.coord[1] = y;
		
        double tmp1 = (tcs.coord[0]*tcs.coord[0] + tcs.coord[1] * tcs.coord[1]);
        double tmp2 = (2.0 * N);
		
        double elvget = elv;
        // The first z guess drops the plane onto the curved surface by (x² + y²)/(2N). At 10 km
        // from the origin that is 1e8 / (2 · 6378137) ≈ 7.84 m.
        tcs.coord[2] = elv - geoOrigin.coord[2] - (tmp1/tmp2);

        // Perform initial transform:
        rad = tcsToRadGeo(tcs);
		
        // Perform iterations until point closes on geoid:
        double elvdif = rad.coord[2] - elvget;
		
        // Shifts z by the elevation error until it is within 0.5 m. The loop has no iteration cap,
        // so it depends on the error shrinking each pass.
        while(Math.abs(elvdif) > delta) {
            tcs.coord[2] = tcs.coord[2] - elvdif;
            rad = tcsToRadGeo(tcs);
            elvdif = rad.coord[2] - elvget;
        }
		
        double lat, lon, z;

        lat = rad.coord[0];
        lon = rad.coord[1];
        z = tcs.coord[2];

        latLonZ[0] = lat;
        latLonZ[1] = lon;
        latLonZ[2] = z;
		
        return latLonZ;
    }
	
    /**
     * Convert from MBR in TCS (tangent-plane Cartesian coordinate system) coordinates to 
     * geographic (lat, lon, elv) coordinates
     * 
     * @param in MBR in TCS 
     * @return MBR in a geographic coordinate system
     */
    public DoubleMBR mbrTcsToGeo(DoubleMBR in) {
        // Samples the four corners, and the x = 0 line when the box spans it, through
        // xyElvToLatLonZ at zero elevation. Longitudes are offset by 360 while taking min/max and
        // shifted back at the end.
        Coord3D geo = new Coord3D();
        Coord3D tcs = new Coord3D();
        DoubleMBR out = new DoubleMBR();
        double[]	res;
		
        // Test Y/X translation of the left bottom corner:
        tcs.coord[1] = in.lower;
        tcs.coord[0] = in.left;
        geo.coord[2] = 0.0;
        res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
        geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
        out.lower = geo.coord[0]; out.upper = geo.coord[0];
        out.left = geo.coord[1] + 360.0; out.right = geo.coord[1] + 360.0;
		
        // Test X/Y translation of the right bottom corner:
        tcs.coord[0] = in.right;
        geo.coord[2] = 0.0;
        res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
        geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
        out.lower = Math.min(geo.coord[0], out.lower);
        out.upper = Math.max(geo.coord[0], out.upper);
        out.left = Math.min(geo.coord[1]+360.0, out.left);
        out.right = Math.max(geo.coord[1]+360.0, out.right);
		
        // Test Y/X translation of the top right corner:
        tcs.coord[1] = in.upper;
        geo.coord[2] = 0.0;
        res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
        geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
        out.lower = Math.min(geo.coord[0], out.lower);
        out.upper = Math.max(geo.coord[0], out.upper);
        out.left = Math.min(geo.coord[1]+360.0, out.left);
        out.right = Math.max(geo.coord[1]+360.0, out.right);
		
        // Test X/Y translation of the top left corner:
        tcs.coord[0] = in.left;
        geo.coord[2] = 0.0;
        res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
        geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
        out.lower = Math.min(geo.coord[0], out.lower);
        out.upper = Math.max(geo.coord[0], out.upper);
        out.left = Math.min(geo.coord[1]+360.0, out.left);
        out.right = Math.max(geo.coord[1]+360.0, out.right);
		
        // Check if origin line is inside window:
        if(in.left < 0.0 && in.right > 0.0) {
            tcs.coord[1] = in.lower;
            tcs.coord[0] = 0.0;
            geo.coord[2] = 0.0;
            res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
            geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
            out.lower = Math.min(geo.coord[0], out.lower);
            out.upper = Math.max(geo.coord[0], out.upper);
            out.left = Math.min(geo.coord[1]+360.0, out.left);
            out.right = Math.max(geo.coord[1]+360.0, out.right);
			
            tcs.coord[1] = in.upper;
            geo.coord[2] = 0.0;
            res = xyElvToLatLonZ(tcs.coord[0], tcs.coord[1], geo.coord[2]);
            geo.coord[0] = res[0]; geo.coord[1] = res[1]; tcs.coord[2] = res[2];
            out.lower = Math.min(geo.coord[0], out.lower);
            out.upper = Math.max(geo.coord[0], out.upper);
            out.left = Math.min(geo.coord[1]+360.0, out.left);
            out.right = Math.max(geo.coord[1]+360.0, out.right);
        }		

        // Removes the offset added to every longitude above, so it must stay paired with those
        // +360 terms.
        out.left -= 360;
        out.right -= 360;
        return out;
    }
	
    /**
     * Convert from a covariance matrix in the TCS (tangent-plane Cartesian
     * coordinate system) to a covariance matrix in the ECF (ellipsoidal Cartesian
     * coordinate system) coordinate frame
     *
     * @param probCovarTcs in meters<sup>2</sup>
     * @return probCovarEcf
     */
    public double[] covTcsToEcf(double[] probCovarTcs) {
        double[] out6 = new double[6];
        double[] cov = probCovarTcs;
		
        out6[0] = -sinGeoOriginLon*(cosGeoOriginLat*cosGeoOriginLon*
                                cov[2] - cosGeoOriginLon*cov[1]*sinGeoOriginLat 
                                - cov[0]*sinGeoOriginLon)
                                - cosGeoOriginLon*sinGeoOriginLat*(cosGeoOriginLat*
                                cosGeoOriginLon*cov[4] - cosGeoOriginLon * 
                                cov[3] * sinGeoOriginLat-cov[1]*sinGeoOriginLon) 
                                + cosGeoOriginLat*cosGeoOriginLon*(cosGeoOriginLat
                                *cosGeoOriginLon*cov[5] - cosGeoOriginLon*cov[4]*
                                sinGeoOriginLat-cov[2]*sinGeoOriginLon);
		
        out6[1] = cosGeoOriginLon*(cosGeoOriginLat*cosGeoOriginLon*
                                cov[2] 
                                - cosGeoOriginLon*cov[1]*sinGeoOriginLat
                                - cov[0]*sinGeoOriginLon)
                                - sinGeoOriginLat*sinGeoOriginLon*
                                (cosGeoOriginLat*cosGeoOriginLon*cov[4]
                                        - cosGeoOriginLon*cov[3]*sinGeoOriginLat
                                        - cov[1]*sinGeoOriginLon)
                                + cosGeoOriginLat*sinGeoOriginLon*(cosGeoOriginLat
                                        *cosGeoOriginLon*cov[5] 
                                        - cosGeoOriginLon*cov[4]*sinGeoOriginLat
                                        - cov[2]*sinGeoOriginLon);
		
        out6[2] = cosGeoOriginLat*(cosGeoOriginLat*cosGeoOriginLon*cov[4] 
                                                - cosGeoOriginLon*cov[3]*sinGeoOriginLat
                                                - cov[1]*sinGeoOriginLon)
                                                + sinGeoOriginLat*(cosGeoOriginLat*
                                                        cosGeoOriginLon*cov[5] 
                                                        - cosGeoOriginLon*cov[4]*sinGeoOriginLat
                                                        - cov[2]*sinGeoOriginLon);
		
        out6[3] = cosGeoOriginLon*(cosGeoOriginLon*cov[0] 
                                    + cosGeoOriginLat*cov[2]*sinGeoOriginLon
                                    - cov[1]*sinGeoOriginLat*sinGeoOriginLon)
                                    - sinGeoOriginLat*sinGeoOriginLon*
                                    (cosGeoOriginLon*cov[1]
                                            + cosGeoOriginLat*cov[4]*sinGeoOriginLon
                                            - cov[3]*sinGeoOriginLat*sinGeoOriginLon)
                                    + cosGeoOriginLat*sinGeoOriginLon*(cosGeoOriginLon
                                            *cov[2] + cosGeoOriginLat*cov[5]*sinGeoOriginLon
                                            - cov[4]*sinGeoOriginLat*sinGeoOriginLon);
		
        out6[4] = cosGeoOriginLat*(cosGeoOriginLon*cov[1] 
                                    + cosGeoOriginLat*cov[4]*sinGeoOriginLon
                                    - cov[3]*sinGeoOriginLat*sinGeoOriginLon)
                                    + sinGeoOriginLat*(cosGeoOriginLon*cov[2] 
                                            + cosGeoOriginLat*cov[5]*sinGeoOriginLon
                                            - cov[4]*sinGeoOriginLat*sinGeoOriginLon);
		
        out6[5] = cosGeoOriginLat*(cosGeoOriginLat*cov[3] 
                                    + cov[4]*sinGeoOriginLat)
                                    + sinGeoOriginLat*(cosGeoOriginLat*cov[4] 
                                            + cov[5]*sinGeoOriginLat);
		
        return out6;
    }
	
    /**
     * Convert from a covariance matrix in the ECF (ellipsoidal Cartesian
     * coordinate frame) to a covariance matrix in the TCS (tangent-plane
     * Cartesian coordinate system) coordinate system
     *
     * @param probCovarEcf upper triangle of the ECF covariance matrix (6 values)
     * @return probCovarTcs in meters<sup>2</sup>
     */
    public double[] covEcfToTcs(double[] probCovarEcf) {
        double[] out6 = new double[6];
        double[] cov = probCovarEcf;

        out6[0] = (-sinGeoOriginLon*(cosGeoOriginLon*cov[1] - cov[0]*sinGeoOriginLon))
		+ (cosGeoOriginLon*(cosGeoOriginLon*cov[3] - cov[1]*sinGeoOriginLon));
		
        out6[1] = (-sinGeoOriginLon*(cosGeoOriginLat*cov[2] 
                                                - cosGeoOriginLon*cov[0]*sinGeoOriginLat
                                                - cov[1]*sinGeoOriginLat*sinGeoOriginLon)) 
		+ (cosGeoOriginLon*(cosGeoOriginLat*cov[4] 
                                - cosGeoOriginLon*cov[1]*sinGeoOriginLat 
                                - cov[3]*sinGeoOriginLat*sinGeoOriginLon));
		
        out6[2] = (-sinGeoOriginLon*(cosGeoOriginLat*cosGeoOriginLon*cov[0] 
                                                + cov[2]*sinGeoOriginLat 
                                                + cosGeoOriginLat*cov[1]*sinGeoOriginLon)) 
		+ (cosGeoOriginLon*(cosGeoOriginLat*cosGeoOriginLon*cov[1] 
                                + cov[4]*sinGeoOriginLat
                                + cosGeoOriginLat*cov[3]*sinGeoOriginLon));
		
        out6[3] = (-cosGeoOriginLon*sinGeoOriginLat*(cosGeoOriginLat*cov[2]
                                                                    - cosGeoOriginLon*cov[0] 
                                                                    *sinGeoOriginLat
                                                                    - cov[1]*sinGeoOriginLat  
                                                                    *sinGeoOriginLon)) 
                                                                    	- sinGeoOriginLat*sinGeoOriginLon*(cosGeoOriginLat*
                                                                    	cov[4] - cosGeoOriginLon*cov[1]*sinGeoOriginLat 
                                                                    	- cov[3]*sinGeoOriginLat*sinGeoOriginLon) 
		+ (cosGeoOriginLat*(cosGeoOriginLat*cov[5] 
                      - cosGeoOriginLon*cov[2]*sinGeoOriginLat
                  - cov[4]*sinGeoOriginLat*sinGeoOriginLon));
		
        out6[4] = cosGeoOriginLat*cosGeoOriginLon
                                    *(cosGeoOriginLat*cov[2]
                                - cosGeoOriginLon*cov[0]*sinGeoOriginLat 
                                - cov[1]*sinGeoOriginLat*sinGeoOriginLon)
                                + cosGeoOriginLat*sinGeoOriginLon*(cosGeoOriginLat*
                                        cov[4] - cosGeoOriginLon*cov[1]
                                                * sinGeoOriginLat 
                                                - cov[3]*sinGeoOriginLat*sinGeoOriginLon)
                                                + sinGeoOriginLat*(cosGeoOriginLat*cov[5] 
                                                        - cosGeoOriginLon*cov[2]*sinGeoOriginLat
                                                        - cov[4]*sinGeoOriginLat*sinGeoOriginLon);
		
        out6[5] = cosGeoOriginLat*cosGeoOriginLon*(cosGeoOriginLat*
                                cosGeoOriginLon*cov[0] 
                                + cov[2]*sinGeoOriginLat 
                                + cosGeoOriginLat*cov[1]*sinGeoOriginLon)
                                + cosGeoOriginLat*sinGeoOriginLon*
                                (cosGeoOriginLat*cosGeoOriginLon*cov[1]
                                        + cov[4]*sinGeoOriginLat 
                                        + cosGeoOriginLat*cov[3]*sinGeoOriginLon)
                                        + sinGeoOriginLat*(cosGeoOriginLat*cosGeoOriginLon*cov[2] 
                                                + cov[5]*sinGeoOriginLat
                                                + cosGeoOriginLat*cov[4]*sinGeoOriginLon);
		
        return out6;
    }
	
    /**
     * The same prime-vertical radius as the other N computations, using this instance's spheroid.
     */
    public double computeRex( double lat )
    {
        double sinLatSquared = Math.pow( Math.sin( lat ), 2.0 );
        double rex = getMajorAxis() / Math.sqrt( 1.0 - getEccSq() * sinLatSquared );
        return rex;
    }

    public Coord3D tcsXyToRadGeoXyz( double xx, double yy, double zz, double rex )
    {
        // The result depends on the fixed 9000 offset added to zz. rex is subtracted directly from
        // the TCS z before the inverse transform.
        double rsq = xx * xx + yy * yy + ( zz + 9000 ) * ( zz + 9000 );
        double new_z = zz - Math.sqrt(rsq) - rex;
        Coord3D tcs = new Coord3D(xx, yy, new_z);
        Coord3D rgeo = tcsToRadGeo(tcs);
        return rgeo;
    }

    public Point3d geoCenToGeodetic(Point3d pIn) {
        Point3d pTemp = new Point3d();
        // The height line takes WGS84's major axis but this instance's eccSq.
        pTemp.y = geocLatToGeodLat(pIn.y);
        pTemp.x = pIn.x;
        pTemp.z = pIn.z - Math.sin(pTemp.y) * amajor[WGS84] * (1.0 - eccSq);
        return pTemp;
    }
    
    /**
     * An elevation-dependent scale. At 0 m it is 1356/1000 = 1.356.
     */
    public double computeEarthRadiusFactor(double elevationMSL) {
        return (1356.0 + 0.12906 * elevationMSL)
                        /(1000.0 + 0.1318 * elevationMSL);
    }    
    
    public double computeLocalEarthRadius(double localLat, double elvtn) {
        // 0.00669437999013 is the WGS84 eccentricity squared and 0.99330562000987 is 1 minus it.
        // The radius is then scaled by the elevation factor.
        double radEarth = amajor[WGS84] * Math.sqrt(0.99330562000987)
                        / ( 1.0 - 0.00669437999013 * (Math.sin(localLat) * Math.sin(localLat)));
        radEarth *= computeEarthRadiusFactor(elvtn);
        return radEarth;
    }
    
    /**
     * Uses a sphere of radius equal to the WGS84 major axis. At 10 km from the origin, the drop is
     * about -7.84 m. x² + y² > a² yields NaN. The value is also printed to standard output on
     * every call.
     */
    public double getZ(double[] xy) {
        // drop of the earth sphere below the tangent plane at (x, y)
        double length = amajor[WGS84] * amajor[WGS84];
        double x = xy[0]; double y = xy[1];
        double value = Math.sqrt(length - x*x - y*y);
        double z = value - amajor[WGS84];
        System.out.println(z);
        return z;
    }
    
    public double getZ(Point3d pIn) {
        // Point3d.get fills three values, so the array needs length 3 even though only x and y are
        // read.
        double[] xy = new double[3];
        pIn.get(xy);
        return getZ(xy);
    }

    /**
     * Plain Euclidean distance in whatever units the points share.
     */
    public double distToTarget(Point3d sensor,Point3d target) {
         double dx = sensor.x - target.x;
         double dy = sensor.y - target.y;
         double dz = sensor.z - target.z;
         return Math.sqrt(dx*dx + dy*dy + dz*dz);
    }

    /**
     * A single-step closed-form latitude from the parametric latitude beta. The axes are fixed to
     * WGS84 but eccSq comes from this instance, so the two agree only for a WGS84 instance.
     * Returns (lat, lon, h) in radians and meters.
     */
    public Point3d ecefToGeodetic(Point3d cartesian) {
        double a = amajor[WGS84];
        double b = 6356752.3142;
        double xxyy = Math.sqrt(cartesian.x*cartesian.x + cartesian.y*cartesian.y);
        double beta = Math.atan((cartesian.z * a)/(xxyy * b));
        double sin_betaCubed = Math.sin(beta);
        sin_betaCubed = sin_betaCubed * sin_betaCubed * sin_betaCubed;
        double cos_betaCubed = Math.cos(beta);
        cos_betaCubed = cos_betaCubed * cos_betaCubed * cos_betaCubed;
        double bigE = (a*a - b*b)/(b*b);
        double x = 0.0;
        double y = 0.0;
        double h = 0.0;
        double phi = Math.atan((cartesian.z + bigE*b*sin_betaCubed)/
                (xxyy - eccSq*a*cos_betaCubed));
        double lambda = Math.atan2(cartesian.y, cartesian.x);
        double sin_phiSquared = Math.sin(phi);
        sin_phiSquared = sin_phiSquared * sin_phiSquared;
        double n = a/(Math.sqrt(1 - eccSq*sin_phiSquared));
        h = (xxyy/Math.cos(phi)) - n;
        return new Point3d(phi, lambda, h);
    }
    
    /**
     * Takes x = longitude and y = latitude in degrees.
     */
    public Point3d geodeticToEcef(Point3d geodetic) {
        double a = amajor[WGS84];
        double sinLat = Math.sin(Math.toRadians(geodetic.y));
        double sinLon = Math.sin(Math.toRadians(geodetic.x));
        double cosLat = Math.cos(Math.toRadians(geodetic.y));
        double cosLon = Math.cos(Math.toRadians(geodetic.x));
        double height = geodetic.z;
        double N = a/(Math.sqrt(1 - eccSq * (sinLat * sinLat)));
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        x = (N+height) * cosLat * cosLon;
        y = (N+height) * cosLat * sinLon;
        z = (N*(1-eccSq)+height)*sinLat;
        return new Point3d(x, y, z);
    }
    
    public double geocentricLatToGeodeticLat(double gcLatRad) {
        // (1 - f)² equals 1 - e², so tan is divided by 1 - e² with WGS84 values.
        double f = (1.0 - flat[WGS84]) * (1.0 - flat[WGS84]);
        return Math.atan(Math.tan(gcLatRad) / f);
    }
    
    public double geocentricDistanceToGeodeticHeight(Point3d geodetic) {
        double height = 0.0;
        double a = amajor[WGS84];
        double r = geodetic.z;
        double fl = 1.0 - flat[WGS84];
        double fl_2 = 2.0 - flat[WGS84];
        double cosl = Math.cos(geodetic.x);
        double sinTerm = fl * fl_2 * (cosl * cosl);
        height = (r - fl)/Math.sqrt(sinTerm);
        return a * height;
    }

    /**
     * Spherical to Cartesian with x = latitude, y = longitude in radians and z = distance from the
     * centre.
     */
    public Point3d geocentricLatLonDisToXYZ(Point3d lld) {
        Point3d xyz = new Point3d();
        double coslat = Math.cos(lld.x);
        double coslon = Math.cos(lld.y);
        double sinlat = Math.sin(lld.x);
        double sinlon = Math.sin(lld.y);
        xyz.x = coslon * coslat * lld.z;
        xyz.y = sinlon * coslat * lld.z;
        xyz.z = sinlat * lld.z;
        return xyz;
    }
    
    /**
     * The inverse of geocentricLatLonDisToXYZ. Latitude is π/2 minus the angle from the +z axis,
     * and the order is (lat, lon, distance).
     */
    public Point3d xyzToGeocentricLatLonDis(Point3d xyz) {
        Point3d llz = new Point3d();
        llz.x = Math.PI/2 - Math.atan2(Math.sqrt(xyz.x * xyz.x + xyz.y * xyz.y), xyz.z);
        llz.y = Math.atan2(xyz.y, xyz.x);
        llz.z = Math.sqrt(xyz.x * xyz.x + xyz.y * xyz.y + xyz.z * xyz.z);
        return llz;
    }
    


}
