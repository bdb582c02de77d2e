/*
 * Places a Text2D label in a 3D scene by converting a latitude/longitude point through Geodetic
 * and wrapping it in its own transform. Each constructor shifts the converted point by the offsets
 * and applies translation and scale. The offset setters take effect only in constructors, while
 * setScaler rewrites the transform.
 */
package util;

import com.sun.j3d.utils.geometry.Text2D;

import velnero.util.Geodetic;

import javax.media.j3d.Billboard;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * This is somewhat of a utility class.  It allows for a string to be drawn
 * to overlay the terrain relative to a lat lon position.
 *
 *
 */
public class ShapeText extends TransformGroup {
	
  private float offSetX = 0;
  private float offSetY = 10000; 
  private float scaler = 10000;
  private AxisAngle4d axis = null;
  /**
   * One transform shared by the constructors and setScaler, so rescaling keeps the translation.
   */
  private Transform3D t3d = new Transform3D();
  private Billboard billboard = null;	
  
  
  public ShapeText(String s, Color3f c, String font, int style, int size,Point3f latlon){
	// The same point is passed as both source and target of the conversion.
	Geodetic.degreesToSpherical(latlon,latlon); // Converting lat lon to spherical coords....
	latlon.x -= offSetX;
	// Raises the label 10000 units by default along y.
	latlon.y += offSetY;
	Vector3d offSets = new Vector3d(latlon.x,latlon.y,latlon.z);
	
	// Needed so setScaler can change the transform later.
	this.setCapability(ALLOW_TRANSFORM_WRITE);
	// AxisAngle4d takes axis x, y, z and then the angle, so this is a zero-angle rotation.
	axis = new AxisAngle4d(20,0,1,0); 
	t3d.setRotation(axis);
	t3d.setTranslation(offSets);
	t3d.setScale(scaler);
		  
	this.addChild(new Text2D(s,c,font,style,size));
	  
	this.setTransform(t3d);
  }
  public ShapeText(String s, Color3f c, String font, int style, int size,Point3d latlon){
	Geodetic.degreesToSpherical(latlon,latlon);
	latlon.x -= offSetX;
	latlon.y += offSetY;
	Vector3d offSets = new Vector3d(latlon.x,latlon.y,latlon.z);		
	this.setCapability(ALLOW_TRANSFORM_WRITE);
	t3d.setTranslation(offSets);
	t3d.setScale(scaler);
	this.addChild(new Text2D(s,c,font,style,size));
	this.setTransform(t3d);
	  
	
  }
	
  public void setOffsetX(int x){
	offSetX = x;
  }
  public void setOffsetY(int y) {
	offSetY = y; 
  }
  public void setScaler(int s) {
	scaler = s;  
	t3d.setScale(scaler);
	this.setTransform(t3d);
  }
	
}
