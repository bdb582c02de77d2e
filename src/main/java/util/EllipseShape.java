package util;

import velnero.util.Geodetic;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * Graphical representation of ellipse
 * */
public class EllipseShape extends Shape3D {
	
	/**
	 * Shared Color3f constant; changing it would affect every shape built afterwards.
	 */
	private static final Color3f COLOR = new Color3f(1.0f, 0.0f, 0.0f);
       	// line width (pixel): 
	private static final float LINE_WIDTH = 2.0f;
	// Draw the ellipse in 3D space at this elevation offset
	private static final float ELEVATION = 5.0f;
	
	private CoordConvert cordConverter;
	//Instance of class that will produce array of ellipse points
	private BasicEllipse basicEllipse; 	
	private Coord3D geoPt3D; 	//Geocentric coordinates
	private Coord3D tcsPt3D;  //Topocentric coordinates
	private Point3f pt3f;
	private Point3f[] ellipsePoints;
	private float lat;
	private float lon;
	
	// The geometry of the ellipse is created around the origin of a
	// topocentric system and then converted to the center point.
	private Point3f centerPoint;
	private float majorAxis;
	private float minorAxis;
	//The angle (rotation) that the ellipse is drawn at (CCW from positive x-axis)
	private float angle;	
	
	/** 
	 * Constructor using covariance matrix to specify major and minor axes
	 * @param	center	Vector defining ellipse center in 3D
	 * @param	cxx		xx covariance component
	 * @param	cxy		xy covariance component
	 * @param	cyy		yy covariance component
	 */
	public EllipseShape(Point3f center, double cxx, double cxy, double cyy) {
		// The center is copied, so later changes to the caller's Point3f do not move this shape.
		centerPoint = new Point3f(center);
		// On bad covariance the axes stay 0 and a degenerate ellipse is still built.
		setValuesFromCovMatrix(cxx, cxy, cyy);
		createEllipse();
	}
	
	
  	/**
   	* Create ellipse shape 
   	* @param center	Vector defining ellipse's center in 3D
   	* @param majorAxis major axis length
   	* @param minorAxis	minor axis length
   	* @param angle	counterclockwise angle of ellipse (rad)
   	*/
	public EllipseShape(Point3f center, float majorAxis, float minorAxis, float angle) {
		centerPoint = new Point3f(center);
		this.majorAxis = majorAxis;
		this.minorAxis = minorAxis;
		this.angle = angle;
		createEllipse();
	}

	
	/**
	 * Create ellipse shape and set this shape to it.
	 */
	private void createEllipse() {
		Appearance app = new Appearance();
		LineAttributes lineAttribs 
			= new LineAttributes( LINE_WIDTH, LineAttributes.PATTERN_SOLID, false ); 
			
		app.setLineAttributes( lineAttribs );
		app.setColoringAttributes( new ColoringAttributes( COLOR, ColoringAttributes.FASTEST ) );
		this.setAppearance( app );
		
		cordConverter = new CoordConvert();
		// The center is read as x = longitude and y = latitude; it sets the origin of the
		// topocentric frame.
		lat = centerPoint.y;
		lon = centerPoint.x;
		//create Coord3D object for geocentric conversion
		geoPt3D = new Coord3D( lat, lon, centerPoint.z );
		cordConverter.radInitOrigin(geoPt3D);
			
		/* Creates a BasicEllipse centered at the origin; its points are
		converted to the center location using cordConverter */
	
		// Create a set of points that approximates an ellipse shape
    	// Ellipse paramters: centerX, centerY, centerZ, majorAxis, minorAxis, rotation, elevation
		
		basicEllipse = new BasicEllipse(0f, 0f, 0f, 
							majorAxis, minorAxis, angle, ELEVATION);
	
		// Create the lineStripArray which will hold the ellipse points 

		int[] coordIndices = { basicEllipse.getNumPoints() };
		// A single strip holds every point, so coordIndices has one entry equal to the point
		// count.
		LineStripArray lineStripArray = new LineStripArray(basicEllipse.getNumPoints(), 
															GeometryArray.COORDINATES,
															coordIndices);
		ellipsePoints = basicEllipse.getPoints();
		
		Point3f[] Coord = new Point3f[basicEllipse.getNumPoints()];
		for (int i = 0; i < basicEllipse.getNumPoints(); i++) {
			
			//Create Coord3D point in Topocentric Coordinate System 
			//and convert it to WGS84
			tcsPt3D = new Coord3D(ellipsePoints[i].x, ellipsePoints[i].y, ellipsePoints[i].z);
			// Each local point is turned into geodetic radians about the origin set above.
			geoPt3D = cordConverter.tcsToRadGeo(tcsPt3D);
			//Now turn WGS84 Coord3D point into radians latlon
			Coord[i] = new Point3f((float) geoPt3D.getLon(), (float) geoPt3D.getLat(), 
							(float)geoPt3D.getZ());
						
			//Finally, convert WGS84 into 3D spherical coordinates
			Geodetic.radiansToSpherical(Coord[i], Coord[i]);
			
		}
		lineStripArray.setCoordinates( 0, Coord );
		//SetGeometry puts the ellipse into the Shape3d object
		this.setGeometry( lineStripArray );
		
	} //end:createEllipse
	
	
	/**
	 *	Set ellipse parameters from covariance matrix.
	 */
	private void setValuesFromCovMatrix(double Cxx, double Cxy, double Cyy) {
		if (Cxx < 0.0 || Cyy < 0.0 || Cxx*Cyy < Cxy*Cxy) {
			System.out.println("AP_Ellipse::SetCov : Bad input covariance");
			return;
		}
		double tmp = 0.5*(Cxx+Cyy), tmp2 = 0.5*(Cxx-Cyy), maxeig, mineig;
		tmp2 = Math.sqrt(tmp2*tmp2 + Cxy*Cxy);
		maxeig = tmp + tmp2;
		mineig = tmp - tmp2;
		// eigenvalues of the covariance are given by square of 1 std radius
		this.majorAxis = (float)Math.sqrt(maxeig)*2f;
		this.minorAxis = (float)Math.sqrt(mineig)*2f;
		// set orientation angle from eigenvector
		double cosOrient, sinOrient;
		if (Cxy == 0.0) {
			if (Cxx >= Cyy) {
				cosOrient= 1.0; sinOrient = 0.0;
			} else {
				cosOrient= 0.0; sinOrient = 1.0;
			}
		} else {
			sinOrient= tmp+tmp2 - Cxx; cosOrient = Cxy;
			tmp = 1.0/Math.sqrt(sinOrient*sinOrient + cosOrient*cosOrient);
			sinOrient *= tmp; cosOrient *= tmp;
		}
		this.angle = (float)Math.atan2(sinOrient,cosOrient);
	}
}
