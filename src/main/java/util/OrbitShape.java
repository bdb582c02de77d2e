/*
 * Maps each input point through Geodetic.radiansToSpherical into a new point. It then draws those
 * points as unlit red line segments held in one Shape3D, which get() returns.
 */
package util;

import velnero.util.Geodetic;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * This is a class definition for an object of the OrbitShape
 * 
 * 
 */
public final class OrbitShape {

	private Shape3D orbitShape;

	public OrbitShape(Point3f orbitPoints[]) {
		Point3f[] spherePoints = new Point3f[orbitPoints.length];
		for (int i = 0; i < orbitPoints.length; ++i) {
			Point3f newPoint = new Point3f();
			Geodetic.radiansToSpherical(orbitPoints[i], newPoint);
			spherePoints[i] = newPoint;
		}

		// LineArray joins vertices in pairs (0–1, 2–3, …). The point count must be even and at
		// least two, or this constructor throws.
		LineArray orbitLine = new LineArray(spherePoints.length,
				GeometryArray.COORDINATES);
		orbitLine.setCoordinates(0, spherePoints);

		Appearance ap = new Appearance();
		Color3f lineColor = new Color3f(1.0f, 0.0f, 0.0f);
		ap.setColoringAttributes(new ColoringAttributes(lineColor,
				ColoringAttributes.FASTEST));

		orbitShape = new Shape3D(orbitLine, ap);
		orbitShape.setCapability(14);
		orbitShape.setCapability(15);
		orbitShape.setCapability(1);
	}

	public Shape3D get() {
		return orbitShape;
	}
}
