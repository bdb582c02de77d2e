package util;

/**
 * Ellipse given by center, semi axes and orientation (e.g. an error ellipse).
 */
public class Ellipse {

  //-----------
  // Variables
  //-----------

           protected double x;
           protected double y;
           protected double eMajor;
           protected double eMinor;
           protected double cosOrient; 
           protected double sinOrient;
           protected int    usePixmap;
           protected int    width;
           protected int    height;
           protected double scaleX;
           protected double scaleY;
           protected double offsetX;
           protected double offsetY;

  //------------
  // Constructors
  //------------

  /**
   *	Default constructor - inits to circle, unit radius, centered at 0.,0.
   */
  public Ellipse() {
    this.x = 0.;
    this.y = 0.;
    this.eMajor = 1.;
    this.eMinor = 1.;
    this.cosOrient = 1.;
    this.sinOrient = 0.;
  } // Ellipse


  /** Copy constructor
   */
  public Ellipse( Ellipse other ) {
    this.x = other.x;
    this.y = other.y;
    this.eMajor = other.eMajor;
    this.eMinor = other.eMinor;
    this.cosOrient = other.cosOrient;
    this.sinOrient = other.sinOrient;
  } // Ellipse


  /**
   *	Main constructor.
   *   	@param  x_   center x 
   *   	@param  y_   center y 
   *   	@param  a_   semimajor axis length 
   *   	@param  b_   semiminor axis length
   *   	@param  theta_   orientation relative to x axis in counterclockwise angle (radians)
   */
  public Ellipse( double x_, double y_, double a_, double b_, double theta_ ) {
    set( x_,y_,a_,b_,theta_ );
  }	// Ellipse


  //---------------------------------------
  // Set state directly from ellipse params
  //---------------------------------------
  /**
   *	Update ellipse parameters
   *   	@param  x_   center x 
   *   	@param  y_   center y 
   *   	@param  a_   semimajor axis length 
   *   	@param  b_   semiminor axis length
   *   	@param  theta_   orientation relative to x axis in counterclockwise angle (radians)
   */
  public void set( double x_, double y_, double a_, double b_, double theta_ ) {
    // Axes are stored as absolute values, so the sign of a_ or b_ is dropped.
    this.x = x_;
    this.y = y_;
    eMajor = Math.abs( a_ );
    eMinor = Math.abs( b_ );
    cosOrient = Math.cos( theta_ );
    sinOrient = Math.sin( theta_ );
    // flip axes if needed
    if (eMinor > eMajor) {
        double tmp = eMajor; eMajor = eMinor; eMinor = tmp;
        tmp = cosOrient; cosOrient = sinOrient; sinOrient = -tmp;
    }
    // The cosine is kept non-negative; negating both terms turns the axis by half a turn, which
    // leaves an ellipse unchanged.
    if (cosOrient < 0.) {
        cosOrient = -cosOrient; sinOrient = -sinOrient;
    }
  } // set


  //--------------------
  // Get perimeter
  //--------------------

   /**
    * 	get perimeter.
    */
    public double getPerimeter() {
       
        //    Algorithm: the perimeter is 4*a times a factor that is
        //    linearly interpolated in a table of 19 values taken at
        //    5 degree steps of an angle computed from the axes.
           
        int i;
                       
        // The angle is asin(eccentricity): for a = 2, b = 1, atan2(sqrt(3), 1) is 60 degrees, so
        // theta is 12.
        double theta, modTheta, perim;
           
        double b[] = { 	1.5707963268,
                        1.567809074,
                        1.5588871966,
                        1.5441504969,
                        1.5237992053,
                        1.4981149284,
                        1.4674622093,
                        1.4322909693,
                        1.3931402485,
                        1.350643881,
                        1.3055390943,
                        1.2586796248,
                        1.2110560276,
                        1.1638279645,
                        1.118377738,
                        1.0764051131,
                        1.0401143957,
                        1.0126635062,
                        1. };
         
        // number of 5 degree steps per radian
        double STEPS_PER_RAD = 11.459155902616464;
           
        //  First test easy special cases.
       
        if (this.eMajor <= this.eMinor) {
           //  circle
           perim = Math.PI*2.*this.eMajor;
           return perim;
        }

        // A zero minor axis collapses the ellipse to a segment traced both ways, length 4a.
        if (this.eMinor <= 0.)        {
           //  minor zero, line
           perim = 4.*this.eMajor;
           return perim;
        }
           
        //  Compute table position (0. to < 18.).
       
        theta = STEPS_PER_RAD*Math.atan2 (Math.sqrt (this.eMajor*this.eMajor - this.eMinor*this.eMinor), this.eMinor);
           
        //  Table index truncated to an integer.
       
        i = (int)(Math.floor (theta));
           
        //  Fractional part >= 0. and < 1.
           
        modTheta = theta - i;
           
        //  Interpolate between b[i] and b[i+1].
           
        perim = 4.*this.eMajor*((1. - modTheta)*b[i] + modTheta*b[i+1]);

        return perim;	
    } // getPerimeter        


  //--------------------
  // Set ellipse parameters individually
  //--------------------
  /**
   * 	Ellipse parameters
   *    @param  x_   center x 
   *    @param  y_   center y 
   */
    public void setCenter( double x_, double y_ ) { 
        this.x = x_; 
        this.y = y_;
    }
  /**
   *    @param  a_   semimajor axis length
   *    @param  b_   semiminor axis length
  */
    public void setAxes( double a_, double b_ ) {
        this.eMajor = Math.abs(a_);
        this.eMinor = Math.abs(b_);
      // flip axes if needed
      if (eMinor > eMajor) {
          double tmp = eMajor; eMajor = eMinor; eMinor = tmp;
          tmp = this.cosOrient;
          this.cosOrient = this.sinOrient; 
          this.sinOrient = -tmp;
      }
      if (this.cosOrient < 0.) {
          this.cosOrient = -this.cosOrient; 
          this.sinOrient = -this.sinOrient;
      }
    }
  /**
   *    @param  theta_   orientation relative to x axis
   */
    public void setOrientation( double theta_ ) {
        this.cosOrient = Math.cos(theta_);
        this.sinOrient = Math.sin(theta_);
      // keep cosine non-negative
      if (this.cosOrient < 0.) {
          this.cosOrient = -this.cosOrient; this.sinOrient = -this.sinOrient;
      }
    }
  /**
   *    @param  Cxx   xx covariance component
   *    @param  Cxy   xy covariance component
   *    @param  Cyy   yy covariance component
   */
    public void setCov( double Cxx, double Cxy, double Cyy ) {
        // compute eigenvalues of covariance matrix 
        if (Cxx < 0. || Cyy < 0. || Cxx*Cyy < Cxy*Cxy) {
            System.out.println( "AP_Ellipse::setCov : Bad input covariance" );
            return;
        }
        // Eigenvalues are mean +/- sqrt(half difference squared + Cxy squared); for Cxx = 4, Cxy =
        // 0, Cyy = 1 they are 4 and 1, giving axes 2 and 1.
        double tmp = .5*(Cxx+Cyy), tmp2 = .5*(Cxx-Cyy),
            maxeig, mineig;
        tmp2 = Math.sqrt( tmp2*tmp2 + Cxy*Cxy );
        maxeig = tmp + tmp2;
        mineig = tmp - tmp2;
        // Axes are square roots of the eigenvalues, one standard deviation; unlike set, the cosine
        // sign is not normalized here.
        this.eMajor = Math.sqrt(maxeig); this.eMinor = Math.sqrt(mineig);
        // set orientation angle from eigenvector
        if (Cxy == 0.) {
            if (Cxx >= Cyy) {
                this.cosOrient = 1.; this.sinOrient = 0.;
            }
            else {
                this.cosOrient = 0.; this.sinOrient = 1.;
            }
        }
        else {
            // (Cxy, maxeig - Cxx) is an eigenvector of the larger eigenvalue; it is scaled to
            // unit length.
            this.sinOrient = tmp+tmp2 - Cxx; this.cosOrient = Cxy;
            tmp = 1./Math.sqrt(sinOrient*sinOrient + cosOrient*cosOrient);
            this.sinOrient *= tmp; this.cosOrient *= tmp;
        }
    }

  //------------------------
  // Get ellparams (mechanics)
  //------------------------
  /**
   * 	Ellipse parameters
   */
    public double getCenterX()     { return this.x; }
    public double getCenterY()     { return this.y; }
    public double getSemiMajor()   { return this.eMajor; }
    public double getSemiMinor()   { return this.eMinor; }
    public double getOrientation() { return Math.atan2(sinOrient, cosOrient); }
    public double getOrientationInDeg()   
        { return 57.29577951308232*Math.atan2(sinOrient, cosOrient); }
    public double getCosOrientation() { return this.cosOrient; }
    public double getSinOrientation() { return this.sinOrient; }

  /**
   *	Computes the covariance components of the ellipse.
   *	@param  stdmult  not used
   *	@return  {cov_xx, cov_xy, cov_yy}
   */
    public double[] cov( int stdmult ) {
      double  majorSq, minorSq, cov_xx, cov_xy, cov_yy;
      int     mult = 1, multY = 1;

      majorSq = eMajor*eMajor*mult; minorSq = eMinor*eMinor*mult;
      cov_xx = majorSq*cosOrient*cosOrient + minorSq*sinOrient*sinOrient;
      cov_xy = (majorSq-minorSq)*cosOrient*sinOrient;
      cov_yy = majorSq*sinOrient*sinOrient + minorSq*cosOrient*cosOrient;
      return new double[] { cov_xx, cov_xy, cov_yy };
    }

  /**
   * 	Ellipse geometry
   * 	@return  ellipse eccentricity
   */
    public double getEccentricity() { 
        // Divides by eMajor, so a zero-size ellipse gives NaN.
        return Math.sqrt(eMajor*eMajor - eMinor*eMinor)/eMajor;
    }

  /**
   * 	Ellipse geometry
   * 	@return  area of ellipse
   */
    public double getArea() { return Math.PI*eMajor*eMinor; }

  /**
   * 	Ellipse geometry
   * 	@return  latus rectum
   */
    public double getLateraRectum() { return 2.*eMinor*eMinor/eMajor; }

  /**
   * 	Ellipse geometry
   * 	@return  directrix of ellipse
   */
    public double getDirectrix() { 
        // A circle has no directrix; 0 is returned rather than dividing by zero.
        if (eMajor==eMinor) return 0.;
        return eMajor*eMajor / Math.sqrt(eMajor*eMajor - eMinor*eMinor); 
    }

  /**
   * 	Ellipse geometry
   * 	@return  true if point is inside ellipse
   */
    public boolean contains( double px, double py ) {
        double    uu, vv, xy, radiusSq;
        
        xy = px - this.x; uu = py - this.y; 
        // The point is rotated into the ellipse frame and each term weighted by the other axis, so
        // the test (u/a)^2+(v/b)^2 <= 1 is multiplied through by (ab)^2.
        vv = eMinor*( cosOrient*xy + sinOrient*uu); 
      uu = eMajor*(-sinOrient*xy + cosOrient*uu); 
      radiusSq = eMajor*eMinor;
      return (uu*uu+vv*vv <= radiusSq*radiusSq);
    }

  /**
   * 	Ellipse geometry
   * 	@return  distance to the point normalized so that the ellipse
   * 	boundary lies at 1
   */
    public double getNormDistance( double px, double py ) {
        double    uu, vv, xy, radiusSq;
        
        xy = px - this.x; uu = py - this.y; 
        vv = eMinor*( cosOrient*xy + sinOrient*uu); 
      uu = eMajor*(-sinOrient*xy + cosOrient*uu); 
      radiusSq = eMajor*eMinor;
      // The result is 1 on the boundary, below 1 inside and above 1 outside; a zero axis divides
      // by zero.
      return Math.sqrt((uu*uu + vv*vv)/(radiusSq*radiusSq));
    }


  //-------------------
  // Transformations
  //-------------------
  /**
   *	Changes origin of ellipse
   *	@param  deltaX translate in +x	
   *	@param  deltaY translate in +y	
   */
    public void translate( double deltaX, double deltaY ) { 
        this.x += deltaX; this.y += deltaY; 
    }

  /**
   *	Changes scale of ellipse - preserves values of x,y,theta
   *	@param  factor amount to scale both major and minor axes by
   */
    public void scale( double factor ) { 
        // The absolute value keeps the axes non-negative, so a negative factor does not flip the
        // ellipse.
        this.eMajor *= Math.abs(factor); 
        this.eMinor *= Math.abs(factor);
    }

  /**
   *	Changes orientation of ellipse
   *	@param  rad orientation change in counterclockwise radians	
   */
    public void rotate( double rad ) {
      double    cosine, sine, temp;
      
      cosine = Math.cos(rad); sine = Math.sin(rad);
      // Angle-sum formulas rotate the unit direction without computing an angle.
      temp = cosine*cosOrient - sine*sinOrient;
      sinOrient = sine*cosOrient + cosine*sinOrient; cosOrient = temp;
      // optional flip-flop to keep x-axis "in bounds" 
      if (cosOrient < 0.) {
          cosOrient = -cosOrient; sinOrient = -sinOrient;
      }
    }


  //---------------------
  // Utilities
  //---------------------

  /**
   *	Walks the ellipse boundary incrementally in pixel steps;
   *	no pixels are written.
   *	@param  cx  center x
   *	@param  cy  center y
   *	@param  Ixx 2x2 image covariance matrix
   *	@param  Ixy 2x2 image covariance matrix
   *	@param  Iyy 2x2 image covariance matrix
   *	@param  Npix width of ellipse border in pixels (not used)
   */
    public void drawEllipse( double cx, double cy,
        double Ixx, double Ixy, double Iyy, int Npix ) {
        int parInc[] = {	0,-1,-1,-1, 0, 1,1,1, 
        0,-1,-1,-1, 0, 1,1,1,
        0,-1,-1,-1 };
        double  det, trace;

        // det and trace use scaleX only, so unequal scaleX and scaleY are not reflected in the
        // form.
        det = scaleX*scaleX*(Ixx*Iyy-Ixy*Ixy);
        trace = scaleX*scaleX*(Ixx+Iyy);
        int dd = (int)(2.*Math.sqrt(trace));
        if (trace < 2. || trace - scaleX*scaleX*det > 1.) {
            Math.sqrt(Ixx);
            Math.sqrt(Iyy);
        }
        int px = (int)(scaleX*cx + offsetX);
        int py = (int)(scaleY*cy + offsetY);

        // fixed point quadratic form coefficients, scaled by 2^24
        double norm = 1.6777216E07/det;
        int aa = (int)(norm*Iyy);
        int bb = (int)(-2.*norm*Ixy);
        int cc = (int)(norm*Ixx);
        int thresh = (int)(norm*det);
        int dist = 0;
        double yy = 0.;
        double xx = 0.;
        int decX = aa;
        int incX = aa;
        int decY = cc;
        int incY = cc;
        int aa2 = aa + aa;
        int cc2 = cc + cc;

        //------
        // Step along +x until the boundary is reached
        //------
        while (dist < thresh) {
            xx += 1.;
            dist += incX;
            incX += aa2;
            decX -= aa2;
            incY += bb;
            decY -= bb;
        }

        //------
        // Follow the boundary, trying the eight neighbour directions
        //------
        // dirX and dirY index parInc: a direction's x step and, two entries on, its y step.
        int dirX = 11;
        int dirY = dirX + 2;
        // The trace keeps going until at least dd steps are done and it is back on the +x axis
        // with yy zero.
        for (int step = 4; step < dd || yy != 0. || xx <= 0.; step++) {
            int saveDist = dist;
            int saveX = (int)xx;
            int saveY = (int)yy;
            int saveIncX = incX;
            int saveDecX = decX;
            int saveIncY = incY;
            int saveDecY = decY;
            for (int dir = 0; dir < 8; dir++) {
                if (parInc[dirX] == 1) {
                    xx += 1.;
                    dist += incX;
                    incX += aa2;
                    decX -= aa2;
                    incY += bb;
                    decY -= bb;
                }
                if (parInc[dirX] == -1) {
                    xx -= 1.;
                    dist += decX;
                    incX -= aa2;
                    decX += aa2;
                    incY -= bb;
                    decY += bb;
                }
                if (parInc[dirY] == 1) {
                    yy += 1.;
                    dist += incY;
                    incX += bb;
                    decX -= bb;
                    incY += cc2;
                    decY -= cc2;
                }
                if (parInc[dirY] == -1) {
                    yy -= 1.;
                    dist += decY;
                    incX -= bb;
                    decX += bb;
                    incY -= cc2;
                    decY += cc2;
                }
                // A move that crosses the boundary is kept; otherwise every counter is restored
                // and the next of the eight directions is tried.
                if (dist > thresh) break;
                dist = saveDist;
                xx = saveX;
                yy = saveY;
                incX = saveIncX;
                decX = saveDecX;
                incY = saveIncY;
                decY = saveDecY;
                dirX++;
                dirY++;
            }
            // Back the direction up by two so the next step starts its search just before the
            // direction that worked.
            dirX -= 2;
            dirY -= 2;
        }
    } // drawEllipse

} // Ellipse
