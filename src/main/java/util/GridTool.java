package util;

import dted.DtedAgent;
import dted.MBR;

import velnero.util.Geodetic;

import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 *A GridTool object accomplishes the following:<p>
 *<ul>
 *<li>It creates the coordinates of a two-dimensional array of quadrilaterals
 *<li>It provides a function to compute the height values of the coordinate
 *data points within the quadrilateral array.  The height values are
 *obtained from the DTED data sets.
 *<li>It uses the height values to set the geometric attributes required
 *to generate 3-D graphic shape objects.
 *<li>It computes the texture coordinates for the quadrilateral array to be used
 *for SphericalTexture
 *</ul>
 */
public class GridTool {
    // Index into the coordinate data array
    public static final int X_COMP = 0;
    public static final int Y_COMP = 1;
    public static final int Z_COMP = 2;
    
    // Default height value in meters
    private final static float DFLT_ELEV = 0f;
    
    // Default dted resolution in meters 
    private final static int DFLT_DTED_RES = 1000;
    
    // Surface type 
    private final static int FLAT_SURFACE = 0;
    private final static int CURVED_SURFACE = 1;
    private int surfaceType = FLAT_SURFACE;
    
    // Boundary coordinates in internal units 
    private Point3d swCorner = null;
    private Point3d seCorner = null;
    private Point3d neCorner = null;
    private Point3d nwCorner = null;
    
    // Grid counts 
    private int leftEdgeCnt = 0;
    private int botEdgeCnt = 0;
    private int quadSize = 0;
    private boolean doTex = false;
    
    // Raw grid coordinates
    private Point3f[] quadGrid = null;
    private Point2f[] quadTexCoords = null;
    
    // Spherical coordinates flag
    private boolean converted2Spherical = false;
    
    // TriangleStripTool instance 
    private TriangleStripTool tst = null;
    
    //URL to DTEDs
    private String dtedURLSpec = null;
    
    //=============================== PUBLIC METHODS ================================
    
    
    /**
     * The consturctor takes integer values for the edge point counts of the
     * quadrilateral grid in the X direction (left edge), and in the Y direction
     * (bottom edge).  The number of separation values in the X and Y directions
     * are automatically computed by subtracting 1 from each of the edge point
     * counts.  Also constructs the triangulation array after setting the values
     * passed to it.
     * @param int the number of points in the X edge
     * @param int the number of points in the Y edge
     */
    public GridTool(int leftEdgeCnt, int botEdgeCnt, boolean doTex){
        this.doTex = doTex;
        setEdgeCounts(leftEdgeCnt, botEdgeCnt);
    }
    
    //======================= ACCESS METHODS ==========================
    
    /**
     * Sets the URL to the DTED Data Sets
     * @param dtedURLSpec a string in URL format pointing to the DTED's
     */
    public void setDtedURLSpec(String dtedURLSpec) {
        this.dtedURLSpec = dtedURLSpec;
    }
    
    /**
     * Sets the number of points that will be used to create the left
     * and bottom edges of the resulting quadrilateral array.
     *
     * @param int the number of points to create in the quadrilateral array
     * along the left edge
     * @param int the number of points to create in the quadrilateral array
     * along the bottom edge
     */
    public void setEdgeCounts(int leftEdgeCnt, int botEdgeCnt) {
        this.leftEdgeCnt = leftEdgeCnt;
        this.botEdgeCnt = botEdgeCnt;
        // The strip tool and the arrays are built anew for these counts.
        tst = new TriangleStripTool(leftEdgeCnt, botEdgeCnt);
        quadSize = leftEdgeCnt * botEdgeCnt;
        // The grid holds one point per vertex, e.g. 3 by 4 edge counts give 12 points, and stays
        // null in every slot until createGrid runs.
        quadGrid = new Point3f[quadSize];
        if (this.doTex) {
            // Texture coordinates exist only when doTex is set; without it
            // getTriangulatedTextureCoords receives a null array.
            this.quadTexCoords = new Point2f[quadSize];
        }
    }
    
    /**
     * Sets the surface type of the generated grid to be curved.
     */
    public void setCurvedSurfaceType(){
        this.surfaceType = CURVED_SURFACE;
    }
    
    /**
     * Sets the surface type of the generated grid to be flat
     */
    public void setFlatSurfaceType(){
        this.surfaceType = FLAT_SURFACE;
    }
    
    /**
     * Sets the geodetic 3D coordinates of the boundary for the
     * quadrilateral array about to be created.
     * @param Point3d the South West coordinate
     * @param Point3d the North East coordinate
     */
    public void setBoundary(Point3d swCorner, Point3d neCorner){
        this.swCorner = swCorner;
        // The SE and NW corners take their heights from DFLT_ELEV, not from the given points.
        this.seCorner = new Point3d(neCorner.x, swCorner.y, DFLT_ELEV);
        this.neCorner = neCorner;
        this.nwCorner = new Point3d(swCorner.x, neCorner.y, DFLT_ELEV);
    }
    
    /**
     * Sets the 2D geodetic MBR of the boundary for the
     * quadrilateral array about to be created.  The boundary coordinates
     * are converted to 3D geodetic coordinates.
     * @param MBR2D the 2D Minimum Boundary Rectangle
     */
    public void setBoundary(MBR2D bounds){
        double[] swCoord = bounds.getLowerLeft();
        double[] seCoord = bounds.getLowerRight();
        double[] neCoord = bounds.getUpperRight();
        double[] nwCoord = bounds.getUpperLeft();
        
        this.swCorner = new Point3d(swCoord[0], swCoord[1], DFLT_ELEV);
        this.seCorner = new Point3d(seCoord[0], seCoord[1], DFLT_ELEV);
        this.neCorner = new Point3d(neCoord[0], neCoord[1], DFLT_ELEV);
        this.nwCorner = new Point3d(nwCoord[0], nwCoord[1], DFLT_ELEV);
    }
    
    /**
     * Sets the geodetic 3D coordinates of the boundary for the
     * quadrilateral array about to be created.
     * @param Point3d the South West coordinate
     * @param Point3d the South East coordinate
     * @param Point3d the North East coordinate
     * @param Point3d the North West coordinate
     */
    public void setBoundary(Point3d swCorner, Point3d seCorner, Point3d neCorner, Point3d nwCorner){
        this.swCorner = swCorner;
        this.seCorner = seCorner;
        this.neCorner = neCorner;
        this.nwCorner = nwCorner;
    }
    
    
    /**
     * Creates the quadrilateral array a row at a time,
     * from the South West to the North East, from left to right, and
     * from bottom to the top using the number of edge points
     * as determined above.  This method creates uniform linear
     * steps for each interval for both directions: latitude and longitude.
     */
    public void createGrid(){
        // The difference between bounding values in the X and Y directions
        float xRange = (float)(seCorner.x - swCorner.x);
        float yRange = (float)(nwCorner.y - swCorner.y);
        // The width of each of the segements across and up the grid.
        // rowYStep divides the Y range into leftEdgeCnt-1 gaps, so the last column lands exactly
        // on nwCorner.y; e.g. a range of 2 degrees with 5 points gives steps of 0.5.
        float rowYStep = yRange / (leftEdgeCnt - 1);
        // colXStep divides the X range into botEdgeCnt-1 gaps, so the last row lands exactly on
        // seCorner.x; a count of 1 divides by zero and gives an infinite or NaN step.
        float colXStep = xRange / (botEdgeCnt - 1);
        
        // Loop variables used to create the quadrilateral grid
        float x = 0f;
        float y = 0f;
        float textCoordU = 0f;
        float textCoordV = 0f;
        int indx = 0;
        
        //flip bot/left edges
        // Create the 2D quad grid one row at a time
        for (int r = 0; r < botEdgeCnt; r++) {
            // Increment the x offset for each row
            x = (r * colXStep) + (float)swCorner.x;
            
            // Increment the texture coordinate for each row (u texture map value)
            if (this.doTex) {
                // U runs from 0 at the west edge to 1 at the east edge; a zero X range gives NaN.
                textCoordU = (r*colXStep) / xRange;
            }
            // Create our current row one point at a time
            for (int c = 0; c < leftEdgeCnt; c++) {
                // Increment the y offset for each point in the current row
                y = (c * rowYStep) + (float)swCorner.y;
                // Create a quad grid point
                quadGrid[indx] = new Point3f(x, y, 0f);
                
                // Increment the v texture coordinate
                if (this.doTex) {
                    // V runs from 0 at the south edge to 1 at the north edge; a zero Y range gives
                    // NaN.
                    textCoordV = (c * rowYStep) / yRange;
                    quadTexCoords[indx] = new Point2f(textCoordU, textCoordV);
                }
                indx++;
            } // rof - c direction
        } // rof - r direction
    }
    
    /**
     * Creates the height values for each point in the grid array
     * based upon the height values stored in the DTED data sets.
     * Depends upon the boundaries having been set via the
     * setBoundary() methods.
     */
    public void setQuadGridDTEDElevations(){
        setQuadGridDTEDElevations(DFLT_DTED_RES);
    }
    
    public void setQuadGridDTEDElevations(int resX){
        // Create a geodetic MBR with SW and NE points
        MBR boundingMBR = new MBR(new Point3f(swCorner), new Point3f(neCorner));
        // Create a DTED Agent for the Data Sets
        DtedAgent dtedAgent = new DtedAgent(this.dtedURLSpec);
        // Load the DTED sets necessary to cover the area defined by the MBR
        // sampling at the resolution passed to this method and always creating a
        // resY that is as large as resX
        dtedAgent.loadDtedMBR(boundingMBR, 1, resX, resX, true);
        // Set the elevations of current grid array for the height of each point
        dtedAgent.getElevations(quadGrid);
    }
    
    /**
     * Sets the specified component of every coordinate in the grid
     * to the given value.
     * @param int the X, Y or Z component as defined as constants at
     * the class level
     * @param float the value to assign
     */
    public void setQuadGridComponentValues(int component, float value){
        switch(component){
            case X_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    quadGrid[i].x = value;
                }
            }
            break;
            case Y_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    quadGrid[i].y = value;
                }
            }
            break;
            case Z_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    quadGrid[i].z = value;
                }
            }
            break;
            // An unknown component leaves the grid unchanged.
            default:{
            }
        }
    }
    
    /**
     * Scales the current value of the specified component of every coordinate
     * in the grid by the scaleFactor.
     * @param int the X, Y or Z component as defined as constants at
     * the class level
     */
    public void scaleQuadGridComponent(int component, int scaleFactor){
        switch(component){
            case X_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    // The int factor is widened to float, so a factor of 0 flattens the component.
                    float fixX = (quadGrid[i].x * scaleFactor);
                    quadGrid[i].x = fixX;
                }
            }
            break;
            case Y_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    float fixY = (quadGrid[i].y * scaleFactor);
                    quadGrid[i].y = fixY;
                }
            }
            break;
            case Z_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    float fixZ = (quadGrid[i].z * scaleFactor);
                    quadGrid[i].z = fixZ;
                }
            }
            break;
            // An unknown component leaves the grid unchanged.
            default:{
            }
        }
    }
    
    
    /**
     * Returns the raw 2D grid data in an array of Point3f data points
     */
    public Point3f[] getQuadGrid(){
        return quadGrid;
    }
    
    public int getQuadGridLength(){
        return quadGrid.length;
    }
    
    /**
     * Returns an array containing one float coordinate of the 2D grid.
     * @param int the component traversal of the 2D grid to return
     * @return float[] the array containing the components
     */
    public float[] getQuadGridComponentValues(int component){
        float[] coords = new float[getQuadGridLength()];
        switch(component){
            case X_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    coords[i] = quadGrid[i].x;
                }
            }
            break;
            case Y_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    coords[i] = quadGrid[i].y;
                }
            }
            break;
            case Z_COMP:{
                for(int i = 0; i < quadGrid.length; i++){
                    coords[i] = quadGrid[i].z;
                }
            }
            break;
            // An unknown component returns an array of zeros.
            default:{
            }
        }
        return coords;
    }
    
    /**
     * Obtains the value of a component of the grid point at the given index
     *@param int the grid component to read
     *@param int the index of the grid point
     *return the component value, or 0 for an unknown component
     */
    public float getQuadGridComponentByIndex(int comp, int indx){
        switch(comp){
            case X_COMP:{return quadGrid[indx].x; }
            case Y_COMP:{return quadGrid[indx].y; }
            case Z_COMP:{return quadGrid[indx].z; }
            default:{ return 0f; }
        }
    }
    
    
    /**
     * Obtains the minimum value of a specified component.
     * @param selector defines which grid component to use:<p>
     *<ul>
     *<li>GridTool.X_COMP
     *<li>GridTool.Y_COMP
     *<li>GridTool.Z_COMP
     *</ul>
     */
    public float getMinValueByComponent(int component){
        float minValue = 0f;
        switch(component){
            case X_COMP:{
                // Seeding from the first point needs at least one point in the grid.
                minValue = quadGrid[0].x;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].x;
                    if(val < minValue) { minValue = val; }
                }
            }
            break;
            case Y_COMP:{
                minValue = quadGrid[0].y;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].y;
                    if(val < minValue) { minValue = val; }
                }
            }
            break;
            case Z_COMP:{
                minValue = quadGrid[0].z;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].z;
                    if(val < minValue) { minValue = val; }
                }
            }
            break;
            // An unknown component returns 0.
            default:{
            }
        }
        return minValue;
    }
    
    /**
     * Obtains the maximum value of a specified component.
     * @param selector defines which grid component to use:<p>
     *<ul>
     *<li>GridTool.X_COMP
     *<li>GridTool.Y_COMP
     *<li>GridTool.Z_COMP
     *</ul>
     */
    public float getMaxValueByComponent(int component){
        float maxValue = 0f;
        switch(component){
            case X_COMP:{
                maxValue = quadGrid[0].x;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].x;
                    if(val > maxValue) { maxValue = val; }
                }
            }
            break;
            case Y_COMP:{
                maxValue = quadGrid[0].y;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].y;
                    if(val > maxValue) { maxValue = val; }
                }
            }
            break;
            case Z_COMP:{
                maxValue = quadGrid[0].z;
                for(int i = 0; i < quadGrid.length; i++){
                    float val = quadGrid[i].z;
                    if(val > maxValue) { maxValue = val; }
                }
            }
            break;
            // An unknown component returns 0.
            default:{
            }
        }
        return maxValue;
    }
    
    /**
     * Converts the quadrilateral grid into and array of triangles
     * that are placed into triangle strip format with their associated
     * strip counts encoded in an int array.
     */
    public Point3f[] getTriangulatedGrid(){
        // The grid itself stays in degrees; only this copy is converted, so repeated calls give
        // the same result.
        Point3f[] sphCoord = new Point3f[quadGrid.length];
        // Convert each grid point from degrees to spherical coordinates
        for(int i = 0; i < sphCoord.length; i++){
            sphCoord[i] = Geodetic.degreesToSpherical(quadGrid[i]);
        }
        return tst.triangulateQuadData(sphCoord);
    }
    
    /**
     * Converts the quadrilateral grid of texture coordinates into and array
     * of triangles that are placed into triangle strip format with their associated
     * strip counts encoded in an int array.
     */
    public Point2f[] getTriangulatedTextureCoords(){
        return tst.triangulateQuadData(quadTexCoords);
    }
    
    /**
     * Retrieves the integer array that holds the number of vertices
     * per triangle strip for use by the j3d GeometryStripArray shape object.
     *@return int[] strip counts
     */
    public int[] getTriangulationStripCounts(){
        return tst.getStripCountsArray();
    }
    
}
