/*
 * Models an axis-aligned rectangle as four double bounds, with X and Y (aliased LON and LAT) used
 * as indices into two-element point arrays. The two-point and four-value constructors and set
 * calls sort each axis with min/max, while the single setters and set(c, dx, dy) store values as
 * given. Queries derive extents, corners, center and measures from the bounds, the containment and
 * overlap tests compare bounds inclusively, and union, translate, expandMBR and enclose rewrite
 * the bounds in place.
 */
package util;

/**
 * A class that models a 2D Minimum Boundary Rectangle for use with a spatial
 * index or in GIS-like calculations related to containment.
 *
 * MBRs must consist of 2 x,y coordinate pairs - no more, and no less.
 */
public class MBR2D
{
   private final int GRID_DIMENSION = 2;

   public static final int X = 0;
   public static final int Y = 1;

   public static final int LON = 0;
   public static final int LAT = 1;

   private double minX;
   private double minY;
   private double maxX;
   private double maxY;

   public MBR2D()
   {
      // Starts as the degenerate box at the origin.
      clear();
   }

   /**
    * Clones an MBR2D from another MBR2D.
    */
   public MBR2D(MBR2D that)
   {
      setMinX(that.getMinX());
      setMinY(that.getMinY());
      setMaxX(that.getMaxX());
      setMaxY(that.getMaxY());
   }

   public MBR2D(double[] p1, double[] p2)
   {
      setMinX(Math.min(p1[X], p2[X]));
      setMaxX(Math.max(p1[X], p2[X]));
      setMinY(Math.min(p1[Y], p2[Y]));
      setMaxY(Math.max(p1[Y], p2[Y]));
   }

   // assumes array is of the form <x1, y1>,<x2, y2>,...,<xn, yn>
   public MBR2D(double coords[])
   {
      enclose(coords);
   }

   public MBR2D(double xmin, double ymin, double xmax, double ymax)
   {
      setMinX(Math.min(xmin, xmax));
      setMaxX(Math.max(xmin, xmax));
      setMinY(Math.min(ymin, ymax));
      setMaxY(Math.max(ymin, ymax));
   }

   public double getMinX()
   {
      return minX;
   }

   public double getMinY()
   {
      return minY;
   }

   public double getMaxX()
   {
      return maxX;
   }

   public double getMaxY()
   {
      return maxY;
   }

   /**
    * Extent along x, identical to getDeltaX, just as getWidth is identical to getDeltaY.
    */
   public double getLength()
   {
      return maxX - minX;
   }

   public double getWidth()
   {
      return maxY - minY;
   }

   public double getDeltaX()
   {
      return maxX - minX;
   }

   public double getDeltaY()
   {
      return maxY - minY;
   }

   public double[] getCenter()
   {
      double[] p = new double[2];
      p[X] = (minX+maxX)/2;
      p[Y] = (minY+maxY)/2;
      return p;
   }

   public double getArea()
   {
      return getLength()*getWidth();
   }

   public double getPerimeter()
   {
      return (2*(getLength()+getWidth()));
   }

   public double[] getLowerLeft()
   {
      // Each corner getter builds a new array indexed by X and Y, so callers may change it without
      // touching the box.
      double[] p = new double[2];
      p[X] = minX;
      p[Y] = minY;
      return p;
   }

   public double[] getUpperLeft()
   {
      double[] p = new double[2];
      p[X] = minX;
      p[Y] = maxY;
      return p;
   }

   public double[] getUpperRight()
   {
      double[] p = new double[2];
      p[X] = maxX;
      p[Y] = maxY;
      return p;
   }

   public double[] getLowerRight()
   {
      double[] p = new double[2];
      p[X] = maxX;
      p[Y] = minY;
      return p;
   }

   public int getDimension()
   {
      return GRID_DIMENSION;
   }

   /*
    * The center of the MBR is held constant while the minX, minY, maxX, and
    * maxY coordinates are scaled by a factor of 'scale'.
    */
   public void expandMBR(double scale)
   {
      double tmpX, tmpY;

      // tmp is (1 - scale) times the center, so each bound becomes center + scale*(bound -
      // center); e.g. x 0..4 with scale 2 gives tmp -2, minX -2 and maxX 6, keeping center 2 and
      // doubling the width.
      tmpX = .5 * ((1 - scale) * (minX + maxX));
      tmpY = .5 * ((1 - scale) * (minY + maxY));

      setMinX(minX * scale + tmpX);
      setMaxX(maxX * scale + tmpX);
      setMinY(minY * scale + tmpY);
      setMaxY(maxY * scale + tmpY);
   }

   /*
    * The center of the MBR is held constant while minX, minY, maxX, and maxY
    * are scaled by factors of 'xscale' and 'yscale' along the x and y axes,
    * respectively.
    */
   public void expandMBR(double xscale, double yscale)
   {
      double tmpX, tmpY;
      // Same per-axis rule with independent factors; a factor of 1 leaves that axis unchanged,
      // since its tmp is 0.
      tmpX = .5 * ((1 - xscale) * (minX + maxX));
      tmpY = .5 * ((1 - yscale) * (minY + maxY));

      setMinX(minX * xscale + tmpX);
      setMaxX(maxX * xscale + tmpX);
      setMinY(minY * yscale + tmpY);
      setMaxY(maxY * yscale + tmpY);
   }

   public boolean equals(MBR2D that)
   {
      // Exact floating-point comparison of all four bounds.
      if (that.getMinX() != minX) return false;
      if (that.getMaxX() != maxX) return false;
      if (that.getMinY() != minY) return false;
      if (that.getMaxY() != maxY) return false;
      return true;
   }

   public boolean contains(MBR2D that)
   {
      // Inclusive: a box contains itself and any box lying inside it that shares its edges.
      if (that.getMinX() < minX) return false;
      if (that.getMaxX() > maxX) return false;
      if (that.getMinY() < minY) return false;
      if (that.getMaxY() > maxY) return false;
      return true;
   }

   public boolean contains(double[] coords)
   {
      if (coords[X] < minX) return false;
      if (coords[X] > maxX) return false;
      if (coords[Y] < minY) return false;
      if (coords[Y] > maxY) return false;
      return true;
   }

   public boolean contains(double x, double y)
   {
      if (x < minX) return false;
      if (x > maxX) return false;
      if (y < minY) return false;
      if (y > maxY) return false;
      return true;
   }

   public boolean intersects(MBR2D that)
   {
      double threshold_low, threshold_high;
      // Axes are tested separately: the boxes meet when, on both axes, the larger minimum does not
      // exceed the smaller maximum, so boxes touching only at an edge or corner count.
      threshold_low  = Math.max(minX, that.getMinX());
      threshold_high = Math.min(maxX, that.getMaxX());
      if (threshold_low > threshold_high) return false;
      threshold_low  = Math.max(minY, that.getMinY());
      threshold_high = Math.min(maxY, that.getMaxY());
      if (threshold_low > threshold_high) return false;
      return true;
   }

   public boolean overlaps(MBR2D that)
   {
      double threshold_low, threshold_high;
      // Same test as intersects, reading the other box's fields directly.
      threshold_low = Math.max(minX, that.minX);
      threshold_high = Math.min(maxX, that.maxX);
      if (threshold_low > threshold_high) return false;
      threshold_low = Math.max(minY, that.minY);
      threshold_high = Math.min(maxY, that.maxY);
      if (threshold_low > threshold_high) return false;
      return true;
   }

   public void clear()
   {
      minX = 0;
      minY = 0;
      maxX = 0;
      maxY = 0;
   }

   public void setMinX(double c)
   {
      minX = c;
   }

   public void setMinY(double c)
   {
      minY = c;
   }

   public void setMaxX(double c)
   {
      maxX = c;
   }

   public void setMaxY(double c)
   {
      maxY = c;
   }

   public void set(double[] c1, double[] c2)
   {
      setMinX(Math.min(c1[X], c2[X]));
      setMaxX(Math.max(c1[X], c2[X]));
      setMinY(Math.min(c1[Y], c2[Y]));
      setMaxY(Math.max(c1[Y], c2[Y]));
   }

   public void set(double[] c, double dx, double dy)
   {
      // Centers the box on c with half-extents dx and dy, so the full extents are 2*dx by 2*dy.
      setMinX(c[X]-dx);
      setMaxX(c[X]+dx);
      setMinY(c[Y]-dy);
      setMaxY(c[Y]+dy);
   }

   public void set(double xmin, double ymin, double xmax, double ymax)
   {
      setMinX(Math.min(xmin, xmax));
      setMaxX(Math.max(xmin, xmax));
      setMinY(Math.min(ymin, ymax));
      setMaxY(Math.max(ymin, ymax));
   }

   public void union(MBR2D that)
   {
      // Grows to cover both boxes; after clear() the box still holds the origin, so a union onto
      // it also spans (0,0).
      setMinX(Math.min(minX,that.getMinX()));
      setMaxX(Math.max(maxX,that.getMaxX()));
      setMinY(Math.min(minY,that.getMinY()));
      setMaxY(Math.max(maxY,that.getMaxY()));
   }

   public void translate(double[] c)
   {
      setMinX(minX+c[X]);
      setMaxX(maxX+c[X]);
      setMinY(minY+c[Y]);
      setMaxY(maxY+c[Y]);
   }

   public void translate(double x, double y)
   {
      setMinX(minX+x);
      setMaxX(maxX+x);
      setMinY(minY+y);
      setMaxY(maxY+y);
   }

   // assumes array is of the form <x1, y1>,<x2, y2>,...,<xn, yn>
   public void enclose(double[] coords)
   {
      // Seeded from the first pair so no sentinel values are needed; an empty array throws
      // ArrayIndexOutOfBoundsException here.
      setMinX(coords[X]);
      setMaxX(coords[X]);
      setMinY(coords[Y]);
      setMaxY(coords[Y]);

      // i counts pairs and k points at the x of pair i; length/2 drops a trailing odd value.
      // Example: {1,5, 3,2, -1,4} gives x -1..3 and y 2..5.
      for (int k = 2, i = 1; i < coords.length/GRID_DIMENSION; i++, k += 2)
      {
         setMinX(Math.min(minX,coords[k]));
         setMaxX(Math.max(maxX,coords[k]));
         setMinY(Math.min(minY,coords[k+1]));
         setMaxY(Math.max(maxY,coords[k+1]));
      }
   }

   public double surfaceArea()
   {
      // The 2D counterpart of surface area, equal to getPerimeter.
      return 2*((maxX - minX) + (maxY - minY));
   }

   public double volume()
   {
      // Equal to getArea.
      return (maxX - minX) * (maxY - minY);
   }

   /**
    * PI/4 times the sum of the squared sides.
    */
   public double sphericalVolume()
   {
      // π/4 times the squared diagonal is the area of the circle whose diameter is the diagonal.
      return Math.PI/4 * ((maxX - minX) * (maxX - minX) + (maxY - minY) * (maxY - minY));
   }

   public String toString()
   {
      return " <"+minX+"> <"+minY+"> <"+maxX+"> <"+maxY+">";
   }
}
