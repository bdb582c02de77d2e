/*
 * Builds a two-point colored line shape from Geodetic radian positions. Without a destination the
 * second point sits just beside pos at a fixed height, forming a short marker. Both points pass
 * through radiansToSpherical, each serving as its own target.
 */
package util;

import velnero.util.Geodetic;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class TrackVector extends Shape3D{
	
  private static final float LINE_WIDTH = 1.00f;
  private static final float ELEVATION = 5.00f;
  /**
   * Small angular shift that places the trail point beside pos.
   */
  private static final float OFFSET = 0.001f;
	
  public TrackVector(Point3f pos,Color3f color){
	Appearance a = new Appearance();
	a.setLineAttributes(new LineAttributes(LINE_WIDTH,
      LineAttributes.PATTERN_SOLID,
      false));
	a.setColoringAttributes( new ColoringAttributes( color,
      ColoringAttributes.FASTEST  ));
	this.setAppearance(a);
	
	LineArray l1 = new LineArray(2, LineArray.COORDINATES);
	// Built before pos goes to the conversion, so trail still starts from the raw radian values;
	// its z is always 5*2000 = 10000.
	Point3f trail = new Point3f(pos.x,pos.y+OFFSET,ELEVATION*2000);
	Geodetic.radiansToSpherical(pos,pos);
	Geodetic.radiansToSpherical(trail,trail);
	
	Point3f points[] = new Point3f[2];
	points[0]=pos;
	points[1]=trail;
	
	l1.setCoordinates(0,points);
	this.setGeometry(l1);
	
  }
	
	
  public TrackVector(Point3f pos,Point3f dest,Color3f color){
	Appearance a = new Appearance();
	a.setLineAttributes(new LineAttributes(LINE_WIDTH,
      LineAttributes.PATTERN_SOLID,
      false));
	a.setColoringAttributes( new ColoringAttributes( color,
      ColoringAttributes.FASTEST  ));
	this.setAppearance(a);
	
	LineArray l1 = new LineArray(2, LineArray.COORDINATES);
	// Both pos and dest are passed as their own conversion target, and the points array then uses
	// those same objects.
	Geodetic.radiansToSpherical(pos,pos);
	Geodetic.radiansToSpherical(dest,dest);
	
	Point3f points[] = new Point3f[2];
	points[0]=pos;
	points[1]=dest;
	
	l1.setCoordinates(0,points);
	this.setGeometry(l1);
	
  }
	
	
	
}
