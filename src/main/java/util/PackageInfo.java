package util;

import java.util.Properties;

/**
 * A helper class for showing the current JDK and package version information
 *
 */

public class PackageInfo {

	/**
	 * Set only by the private constructor, which runs through the static field below during class
	 * initialization.
	 */
	private static ClassLoader cl = null;

	/** Created so that the constructor sets the class loader. */
	private static PackageInfo me = new PackageInfo();

	/**
	 * Constructor
	 */
	private PackageInfo() {
		cl = this.getClass().getClassLoader();
	}

	/**
	 * Simply print out the information
	 * 
	 * @param pack
	 * @param cls
	 */
	public static void print(String pack, String cls) {
		try {
			// Throws ClassNotFoundException when the class is absent, which is reported as the
			// package being unavailable.
			cl.loadClass(pack + "." + cls);
			Package p = Package.getPackage(pack);
			if (p == null)
				System.out
						.println("WARNING: Package.getPackage(" + pack + ") is null");
			else {
				System.out.println("Package: " + pack);
				System.out.println("  Implementation Version: "
						+ p.getImplementationVersion());
			}
		} catch (ClassNotFoundException cnf) {
			System.out.println("Unable to load " + pack);
		}
		System.out.println();
	}

	public static void printJDKVersion() {
		Properties props = System.getProperties();
		String ver = props.getProperty("java.version");
		System.out.println("JDK Version\n  " + ver + "\n");
	}

	public static void printJ3DVersion() {
		print("javax.media.j3d", "SceneGraphObject");
	}

	public static void printVecMathVersion() {
		print("javax.vecmath", "Point3d");
	}

	public static void printJ3DUtilsVersion() {
		print("com.sun.j3d.utils.universe", "SimpleUniverse");
	}

	public static void printJAIVersion() {
		print("javax.media.jai", "PlanarImage");
	}

}
