package util;

import guiutil.MessageDialog;

import java.awt.Color;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/** 
	<p>
	The WeightingColorMap class provides methods for producing an RGB map of 256 Color3f objects and 
	for mapping values between a minimum and a maximum onto that map. Values at or below a small cutoff 
	are given a fixed base color (dark grey).
*/

public class WeightingColorMap 
{
	// Private Data
	private int rgbRange = 256;
	
	private Color3f[] map;
	
	// Non-public constants
	private final float baseCutoffValue = 0.005f;
	
	private Color baseZeroValueColor = Color.darkGray;

	/** Constructor generates the Color3f map as six consecutive linear color ramps.
	*/
	public WeightingColorMap() throws Exception
	{
		int nIterations = 0, iCnt;
		float r, diff_r = 0, step_r;
		float g, diff_g = 0, step_g;
		float b, diff_b = 0, step_b;
		int nIndices;
		int[] sizes;
		nIndices = 6;
		sizes = new int[ nIndices];
		
		// number of map entries per ramp, 256 in total
		sizes[0] = 50;
		sizes[1] = 30;
		sizes[2] = 40;
		sizes[3] = 40;
		sizes[4] = 48;
		sizes[5] = 48;
		
		map = new Color3f[rgbRange];
		iCnt = 0;
		// Ramps begin at dark blue (0, 0, 100)/256 and each carries on from the colour where the
		// previous one ended.
		r = 0; g = 0; b = 100;
		r = r / rgbRange;
		g = g / rgbRange;
		b = b / rgbRange;
		try {
		
			for ( int i=0; i<nIndices; i++)
			{
				if ( i == 0)
				{
					nIterations = sizes[0];	
					// The diff values are the total change over one ramp in 0-255 units; e.g. 220
					// green over 50 steps is 4.4 units per entry.
					diff_r = 50; diff_g = 220; diff_b = 155;
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				} else if ( i == 1) {
					nIterations = sizes[1];	
					diff_r = -35; diff_g = -160; diff_b = -230;	
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				} else if ( i == 2) {
					nIterations = sizes[2];	
					diff_r = 0; diff_g = 195; diff_b = 0;	
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				} else if ( i == 3) {
					nIterations = sizes[3];	
					diff_r = 240; diff_g = 0; diff_b = -25;
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				} else if ( i == 4) {
					nIterations = sizes[4];	
					diff_r = 0; diff_g = -250; diff_b = 0;
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				} else if ( i == 5) {
					nIterations = sizes[5];	
					diff_r = 0; diff_g = 0; diff_b = 210; 
					diff_r = diff_r / rgbRange;
					diff_g = diff_g / rgbRange;
					diff_b = diff_b / rgbRange;
				}
				// Each entry is written before stepping, so a ramp never reaches its own endpoint;
				// that colour is where the next ramp begins.
				step_r = diff_r / nIterations;
				step_g = diff_g / nIterations;
				step_b = diff_b / nIterations;
				for ( int j=0; j<nIterations; j++)
				{
					map[iCnt] = new Color3f( r, g, b);
					r += step_r;
					g += step_g;
					b += step_b;
					iCnt++;
				}
			}
			
		} catch ( Exception ex) {
			// A failure is reported in a dialog instead of thrown, which can leave map partly
			// filled.
			new MessageDialog( "Exception", "" + ex);
		}
	}
	
	/** Returns the weighting color map as Color3f array.
	*/
	public Color3f[] getColorMap() {
		return map;
	}
	
	/** Calculate the map indices from the Z values of the points.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param pt3f an array of Point3f objects used to create the mapped colors.
	* @return An array of map indices with corresponding index to the instances.
	*/
	public int[] getMappedIndices( float min, float max, Point3f[] pt3f) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		int[] mappedIndices = new int[ pt3f.length];
		for ( int i=0; i<pt3f.length; i++)
		{
			// Linear scaling: min maps to 0 and max to 255, e.g. z halfway between gives
			// (int)127.5 = 127. Equal min and max divide by zero.
			mapindex = (int) ( (pt3f[i].z - min)/diff * (rgbRange - 1) );
			// Only a warning is printed; the out-of-range index is still returned, and a value
			// below min gives a negative index.
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			mappedIndices[i] = mapindex;
		}
		
		return mappedIndices;
	}
	
	/** Calculate the map indices for the selected points.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param pt3f an array of Point3f objects used to create the mapped colors.
	* @param indices An array representing the indices to use in the calculation.
	* @return An array of map indices with corresponding index to the instances.
	*/
	public int[] getMappedIndices( float min, float max, Point3f[] pt3f, int[] indices) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		int[] mappedIndices = new int[ indices.length];
		for ( int i=0; i<indices.length; i++)
		{
			mapindex = (int) ( (pt3f[indices[i]].z - min)/diff * (rgbRange - 1) );
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			mappedIndices[i] = mapindex;
		}
		
		return mappedIndices;
	}
	
	/** Calculate the map color the point objects.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param pt3f an array of Point3f objects used to create the mapped colors.
	* @return An array Color3f representing a mapped color for each of the Point3f instances passed to the method.
	*/
	public Color3f[] getMappedColors( float min, float max, Point3f[] pt3f) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		Color3f[] mappedColors = new Color3f[ pt3f.length];
		for ( int i=0; i<mappedColors.length; i++)
		{
			mapindex = (int) ( (pt3f[i].z - min)/diff * (rgbRange - 1) );
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			// An index outside 0-255 takes the nearer end of the map.
			mappedColors[i] = map[ Math.max( 0, Math.min( mapindex, 255))];
		}
		
		return mappedColors;
	}
	
	/** Calculate the map color for the values.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param values an array of floats used to create the mapped colors.
	* @return An array Color3f representing a mapped color for each of the values passed to the method.
	*/
	public Color3f[] getMappedColors( float min, float max, float[] values) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		Color3f[] mappedColors = new Color3f[ values.length];
		for ( int i=0; i<mappedColors.length; i++)
		{
			mapindex = (int) ( (values[i] - min)/diff * (rgbRange - 1) );
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			mappedColors[i] = map[ Math.max( 0, Math.min( mapindex, 255))];
		}
		
		return mappedColors;
	}
	
	/** Calculate the map color for the Z value of a point.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param pt3f a Point3f object used to create the mapped color.
	* @return The mapped Color3f, or the base color if Z is below the cutoff.
	*/
	public Color3f getMappedColor( float min, float max, Point3f pt3f) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		Color3f mappedColor = new Color3f();
		// Only z values under the cutoff get the grey base colour; this overload maps a value
		// equal to the cutoff, whereas the float overload treats it as base.
		if ( pt3f.z >= baseCutoffValue)
		{
			mapindex = (int) ( (pt3f.z - min)/diff * (rgbRange - 1) );
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			// The shared map entry is returned, so modifying the result changes the colour map
			// itself.
			mappedColor = map[ Math.max( 0, Math.min( mapindex, 255))];
		} else {
			// Dividing by 256 rather than 255 keeps base colour channels slightly below full
			// scale.
			mappedColor.x = baseZeroValueColor.getRed()/256F;
			mappedColor.y = baseZeroValueColor.getGreen()/256F;
			mappedColor.z = baseZeroValueColor.getBlue()/256F;
		}
		
		return mappedColor;
	}
	
	/** Calculate the map color for a value.
	*
	* @param min The value in the instances that represents the minimum color value.
	* @param max The value in the instances that represents the maximum color value.
	* @param value a float used to create the mapped color.
	* @return The mapped Color3f, or the base color if the value is at or below the cutoff.
	*/
	public Color3f getMappedColor( float min, float max, float value) {
	
		int mapindex;
		float diff = 0;
		diff = max - min;
		Color3f mappedColor = new Color3f();
		if ( value <= baseCutoffValue)
		{
			mappedColor.x = baseZeroValueColor.getRed()/256F;
			mappedColor.y = baseZeroValueColor.getGreen()/256F;
			mappedColor.z = baseZeroValueColor.getBlue()/256F;
		} else if ( value >= max) {
				mappedColor = map[ 255];
		} else {
			mapindex = (int) ( (value - min)/diff * (rgbRange - 1) );
			if ( mapindex > 255) {
				System.out.println( "mapindex OUT OF BOUNDS!!");
			}
			mappedColor = map[ Math.max( 0, Math.min( mapindex, 255))];
		}
		
		return mappedColor;
	}
}
