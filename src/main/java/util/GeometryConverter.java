package util;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
* This class has conversion methods to change the GeometryArray
* object into double- or float-based arrays of Point objects.
* It also contains a method
* to toggle through powers of 2 since most of the internal data
* needs to be in these dimensions for class's that extend the
* Java3D.Node object.<BR>
*/


public final class GeometryConverter
{

   /**
     * Method to convert a shape to a double-based Point3d array.<BR>
     *
     * @param shape Shape3D shape to convert
     * @return Point3d[] the converted and double-based array
     */
    public static final Point3d[] pointArray3d(Shape3D shape)
    {
        // The shape's geometry must be a GeometryArray or the cast throws ClassCastException.
        GeometryArray geometryArray = (GeometryArray)shape.getGeometry();
        Point3d[] pointArray = new Point3d[geometryArray.getVertexCount()];

        for (int ii=0;ii<pointArray.length;ii++)
	{
            pointArray[ii] = new Point3d();
            // Each point is a fresh object filled from the vertex, so the returned array shares
            // nothing with the geometry.
            geometryArray.getCoordinate(ii,pointArray[ii]);
        }

        return pointArray;
    }



    /**
     * Method to convert a shape to a float-based Point3f array.<BR>
     *
     * @param shape Shape3D shape to convert
     * @return Point3f[] the converted and float-based array
     */
    public static final Point3f[] pointArray3f(Shape3D shape)
    {
        GeometryArray geometryArray = (GeometryArray)shape.getGeometry();
        Point3f[] pointArray = new Point3f[geometryArray.getVertexCount()];

        for (int ii=0;ii<pointArray.length;ii++)
	{
            pointArray[ii] = new Point3f();
            geometryArray.getCoordinate(ii,pointArray[ii]);
        }

        return pointArray;
    }


    /**
     * Simple method to jump to the next highest integer power of 2.<BR>
     *
     * @param intValue int value to convert
     * @return int the next highest integer power of 2
     */
    public static final int pow2Value(int intValue)
    {
        int counter = 1;

        // Doubling starts at 2, so 1 maps to 2, 5 to 8, and exact powers like 16 stay 16.
        for (int ii=1;ii<32;ii++)
        {
            counter *= 2;

            if (intValue <= counter)
            {
                break;
            }
        }

        // The max keeps inputs above 2^31 range from being lowered; 2^31 itself overflows to a
        // negative counter, so the input is returned.
        return Math.max(intValue,counter);
    }


}
