package util;

import java.util.ArrayList;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;
import javax.vecmath.Point3f;

/**
 *The LineData class creates a j3d LineStripArray GeometryArray from the point
 *data and the per strip vertex counts.  It enables the generation of polyline
 *data structures in compliance with the j3d tesselation data structures.
 */
public class LineData{
    
    // The resulting geometry array will be used for line data
    private LineStripArray lineData;
    
    /**
     * The construction of a linear geometry data structure from a list of points
     * and the associated list containing the vertex count of each strip.
     * @param ArrayList the larger list of vertices
     * @param ArrayList the list of Integer counts for each strip
     */
    public LineData(ArrayList rawPoints, ArrayList vertCounts){
        // Get the number of strips from the list received
        int numStrips = vertCounts.size();
        // Create an array of primitive ints from the list
        int[] stripCounts = new int[numStrips];
        for(int i = 0; i < numStrips; i++){
            // Every element of vertCounts has to be an Integer.
            stripCounts[i] = ((Integer)vertCounts.get(i)).intValue();
        }
        int numPoints = rawPoints.size();
        // The strip counts have to add up to numPoints so that every vertex belongs to exactly one
        // strip.
        this.lineData = new LineStripArray(numPoints, GeometryArray.COORDINATES, stripCounts);
        Point3f[] points = new Point3f[numPoints];
        // Now insert the points into the new geometry array
        rawPoints.toArray(points);
        this.lineData.setCoordinates(0, points);
    }
    

    /**
     * Returns the LineStripArray Geometry object containing the line vertices and
     * strip vertex counts
     */
    public LineStripArray get(){
        return this.lineData;
    }
}
