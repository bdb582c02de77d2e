package util;

import javax.vecmath.Color3f;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
The TriangleStripTool class takes the vertex points that form a quadralateral column grid 
and converts them into a triangle strip format that is used by Java 3D.
<p>
Java 3D uses a strip counts array for triangle strips.  This array is passed to the TriangleStripArray constructor 
when creating a new object.  It describes the fixed number of vertices in a triangle strip, each subarray representing 
one strip. This class provides the following public methods:
<ul>
   <li>getStripCountsArray</li>
	<li>triangulateQuadData</li>
</ul>
@see javax.media.j3d.TriangleStripArray
*/

public class TriangleStripTool {

	private int leftEdgeCnt;
	private int botEdgeCnt;
	private int nStrips;
	private int nVerticesPerStrip;
	private int[] stripCounts = null;
	private int nStripVertices;
				 					  
	/** Constructor determines the counts array to be used in the
	*   construction of a triangle strip array.
	*
	* @param leftEdgeCnt The number of vertices along the left edge of the mesh.
	* @param botEdgeCnt The number of vertices along the bottom edge of the mesh.
	*/
	public TriangleStripTool( int leftEdgeCnt, int botEdgeCnt)
	{
		setEdgeCounts( leftEdgeCnt, botEdgeCnt);
		setStripData();
	}
	
	/** Store the number of veritces along the left and bottom edges.
	*/
	private void setEdgeCounts( int leftEdgeCnt, int botEdgeCnt)
	{
		this.leftEdgeCnt = leftEdgeCnt;
		this.botEdgeCnt = botEdgeCnt;
	}
	
	/** Perform calculations required to set up counts array.
	*/
	private void setStripData()
	{
		// One strip per pair of adjacent rows, so botEdgeCnt 5 yields 4 strips; a count below 2
		// gives zero strips and empty output arrays.
		nStrips = botEdgeCnt - 1; // # of triangle strips
		// Each quad cell becomes two separate triangles of three vertices, hence six per cell;
		// e.g. leftEdgeCnt 4 gives 3 cells and 18 vertices per strip.
		nVerticesPerStrip = (leftEdgeCnt - 1) * 6; // # of vertices per strip
		stripCounts = new int[nStrips]; 
		for ( int i=0; i< stripCounts.length; i++)
		{
			stripCounts[i] = nVerticesPerStrip; // fill in stripCounts array
		}
		// Total size of every triangulated array; with 4 strips of 18 vertices it is 72.
		nStripVertices = nVerticesPerStrip * nStrips; 
	}
	
	/** Returns the strip counts array.
	*
	* @return The stripCounts array to be used in constructing a triangle strip array object.
	*/
	public int[] getStripCountsArray()
	{
		// The internal array is returned directly, so changes made by a caller alter the counts
		// this object holds.
		return stripCounts;
	}
	
	/** Perform triangulation of quad data for a Point2f array.
	* 
	* @param src The source array of Point2f objects.
	* @return The array containing the data after triangulation.
	*/
	public Point2f[] triangulateQuadData( Point2f[] src)
	{
		// The typed overloads only size the destination; element references are copied, not the
		// point objects themselves.
		Point2f[] dst = new Point2f[ nStripVertices];
		triangulateQuadData( src, dst);
		return dst;
	}
	
	/** Perform triangulation of quad data for a Point3f array.
	*
	* @param src The source array of Point3f objects.
	* @return The array containing the data after triangulation.
	*/
	public Point3f[] triangulateQuadData( Point3f[] src)
	{
		Point3f[] dst = new Point3f[ nStripVertices];
		triangulateQuadData( src, dst);
		return dst;
	}
	
	/** Perform triangulation of quad data for a Color3f array.
	*
	* @param src The source array of Color3f objects.
	* @return The array containing the data after triangulation.
	*/
	public Color3f[] triangulateQuadData( Color3f[] src)
	{
		Color3f[] dst = new Color3f[ nStripVertices];
		triangulateQuadData( src, dst);
		return dst;
	}
	
	/** Do the actual triangulation.
	*
	* @param src The source array (base class type object).
	* @param dst The destination array (base class type object).
	*/
	public void triangulateQuadData( Object[] src, Object[] dst)
	{
		// Source is read row-major with leftEdgeCnt points per row; src must hold at least
		// leftEdgeCnt * botEdgeCnt entries and dst at least nStripVertices.
		int dst_idx = 0;
		for ( int row=0; row<(botEdgeCnt - 1); row++)
		{
			for ( int col=0; col<(leftEdgeCnt - 1); col++)
			{
				// First triangle is lower-left, upper-left, upper-right; the second is lower-left,
				// lower-right, upper-right, so the two share the cell diagonal.
				dst[ dst_idx++] = src[ row * leftEdgeCnt + col];
				dst[ dst_idx++] = src[ (row + 1) * leftEdgeCnt + col];
				dst[ dst_idx++] = src[ (row + 1) * leftEdgeCnt + col + 1];
				dst[ dst_idx++] = src[ row * leftEdgeCnt + col];
				dst[ dst_idx++] = src[ row * leftEdgeCnt + col + 1];
				dst[ dst_idx++] = src[ (row + 1) * leftEdgeCnt + col + 1];
			}
		}
	}
}
