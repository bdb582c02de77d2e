/*
 * Holds a 3D segment and clips it in place to a latitude/longitude box by Cohen-Sutherland, with x
 * as longitude, y as latitude and z untouched. The constructor copies both points, but the setters
 * keep the given object, which clipTo then edits. Setters and clipping moves raise per-endpoint
 * flags, which the matching query returns and then clears.
 */
package util;

import dted.MBR;

import javax.vecmath.Point3f;

/**
Simple class encapsulating the endpoints of a line segment
*/
public class LineSegment
{
   private Point3f startPt;
   private Point3f endPt;
   private boolean startPtModified = false;
   private boolean endPtModified = false;

   // outcodes for Cohen-Sutherland clipping
   private final int CODEBOTTOM = 1;
   private final int CODETOP = 2;
   private final int CODELEFT = 4;
   private final int CODERIGHT = 8;

   public LineSegment(Point3f pt1, Point3f pt2)
   {
      startPt = new Point3f(pt1.x, pt1.y, pt1.z);
      endPt = new Point3f(pt2.x, pt2.y, pt2.z);
   }

   public void startPt(Point3f pt)
   {
      startPt = pt;
      startPtModified = true;
   }

   public Point3f startPt()
   {
      return startPt;
   }

   public void endPt(Point3f pt)
   {
      endPt = pt;
      endPtModified = true;
   }

   public Point3f endPt()
   {
      return endPt;
   }

   public boolean startPtModified()
   {
      // Read-once: reports whether the start point changed since the last query and clears the
      // flag, so a repeat call gives false until the next change.
      boolean ret = startPtModified;
      startPtModified = false;
      return ret;
   }

   public boolean endPtModified()
   {
      boolean ret = endPtModified;
      endPtModified = false;
      return ret;
   }

   public boolean clipTo(MBR bbox)
   {
      // get lat/lons bounding box
      float minLon = bbox.getSWLon();
      float maxLon = bbox.getNELon();
      float minLat = bbox.getSWLat();
      float maxLat = bbox.getNELat();

      //
      // do Cohen-Sutherland clipping in lat/lon coordinate space; the segment is clipped in place
      //
      // return value: false if the segment lies entirely outside the box
      boolean ret = true;

      float new_x = 0, new_y = 0;
      // deltas of the original segment, used for every intersection
      float dy = endPt.y - startPt.y;
      // Moved endpoints stay on the original line, so these deltas give the right slope on every
      // pass.
      float dx = endPt.x - startPt.x;
      int codelower;
      int startcode = compOutCode(startPt.x, startPt.y, minLon, maxLon, minLat, maxLat);
      int endcode = compOutCode(endPt.x, endPt.y, minLon, maxLon, minLat, maxLat);

      // Example: box lon 0..2, lat 0..2, segment (0,-1) to (2,1): start code 1, end code 0; the
      // bottom case gives x = 0 + (0 - -1)*2/2 = 1, the start becomes (1,0) with code 0, and the
      // loop ends returning true.
      while ((startcode != 0 || endcode != 0) && ret)
         if ((startcode & endcode) != 0)
            ret = false;
         else
         {
            // pick the outcode of an endpoint lying outside the box
            if (startcode > 0)
               codelower = startcode;
            else
               codelower = endcode;

            // Only one edge is handled per pass; the moved point gets a fresh outcode and the loop
            // comes back for any other edge it is still beyond.
            if ((codelower & CODEBOTTOM) == CODEBOTTOM)
            {
               new_y = minLat;
               new_x = startPt.x + (minLat - startPt.y)*dx/dy;
            }
            else if ((codelower & CODETOP) == CODETOP)
            {
               new_y = maxLat;
               new_x = startPt.x + (maxLat - startPt.y)*dx/dy;
            }
            else if ((codelower & CODERIGHT) == CODERIGHT)
            {
               new_x = maxLon;
               new_y = startPt.y + (maxLon - startPt.x)*dy/dx;
            }
            else if ((codelower & CODELEFT) == CODELEFT)
            {
               new_x = minLon;
               new_y = startPt.y + (minLon - startPt.x)*dy/dx;
            }

            if (codelower == startcode)
            {
               startPt.x = new_x;
               startPt.y = new_y;
               startcode = compOutCode(startPt.x, startPt.y, minLon, maxLon, minLat, maxLat);
               startPtModified = true;
            }
            else
            {
               endPt.x = new_x;
               endPt.y = new_y;
               endcode = compOutCode(endPt.x, endPt.y, minLon, maxLon, minLat, maxLat);
               endPtModified = true;
            }
         }
      return ret;
   }

   private int compOutCode(float X, float Y, float minLon, float maxLon, float minLat, float maxLat)
   {
      int code = 0;
      if (Y < minLat)
         code = CODEBOTTOM;
      else if (Y > maxLat)
         code = CODETOP;
      // Edge bits add, so a point below and left of the box gets 1 + 4 = 5, and a point inside
      // gets 0.
      if (X < minLon)
         code += CODELEFT;
      else if (X > maxLon)
         code += CODERIGHT;
      return code;
   }
}
