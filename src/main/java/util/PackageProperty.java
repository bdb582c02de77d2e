package util;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * A class for handling package properties.
 * <ul>
 * <li>Property files need to be located at the root of a package.</li>
 * <li>Simplify the method of accessing required property information.</li>
 * </ul>
 * 
 */

public class PackageProperty extends Properties {
	/** This property delimiter is for an array of objects */
	private static final String SPACE = " ";

	/** This is the default property directory. */
	private static final String PROPERTY_DIR = ".properties";
	private static final String USER_HOME_DIR = "user.home";
	private boolean saveProps = false;
	private URL url = null;
	private String packageName = null;
	private String propFile = null;

	/**
	 * Constructor with default properties.
	 * 
	 * @param props
	 * @throws Exception
	 */
	public PackageProperty(Properties props) throws Exception {
		super(props);
	}

	/**
	 * Constructor
	 * 
	 * @param packageName
	 * @param propFile
	 * @throws Exception
	 */
	public PackageProperty(String packageName, String propFile) throws Exception {
		this(null, packageName, propFile, false);
	}

	/**
	 * Constructor
	 * 
	 * @param packageName
	 * @param propFile
	 * @param keep
	 * @throws Exception
	 */
	public PackageProperty(String packageName, String propFile, boolean keep)
			throws Exception {
		this(null, packageName, propFile, keep);
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 * @throws Exception
	 */
	public PackageProperty(URL url) throws Exception {
		this(url, null, null, false);
	}

	/**
	 * 
	 * @param url
	 * @param packageName
	 * @param propFile
	 * @param keep
	 * @throws Exception
	 */
	public PackageProperty(URL url, String packageName, String propFile,
			boolean keep) throws Exception {
		// Source order: the saved user file when keep is true and it opens, else the URL if given,
		// else the package resource via the class loader.
		InputStream is = null;
		this.url = url;
		this.packageName = packageName;
		this.propFile = propFile;
		this.saveProps = keep;
		try {
			// If properties were saved, load those instead
			if (isPropertySaved()) {
				is = getFileInput();
			}

			if (is == null) {
				// If a URL exists, use it instead.
				if (url == null) {
					is = getPackageInput();
				} else {
					is = url.openStream();
				}
			}
			// A missing package resource gives a null stream here and load fails; the stream is
			// closed whether the load succeeds or not.
			try {
				super.load(is);
			} finally {
				if (is != null) is.close();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Get the URL of this resource
	 * 
	 * @return Returns the URL.
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Are these properties saved.
	 * 
	 * @return
	 */
	public boolean isPropertySaved() {
		return saveProps;
	}

	/**
	 * Should these properties be saved.
	 * 
	 * @param keep
	 */
	public void setPropertySaved(boolean keep) {
		this.saveProps = keep;
	}

	/**
	 * Load properties from the user's saved property file
	 * 
	 * @return
	 */
	private InputStream getFileInput() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(this.buildFilename());
			setPropertySaved(true);
		} catch (Exception e1) {
			fis = null;
			setPropertySaved(false);
		}
		return fis;
	}

	/**
	 * Build a properties directory name
	 * 
	 * @return
	 */
	private String buildDirname() {
		StringBuffer dirname = new StringBuffer();
		dirname.append(System.getProperty(USER_HOME_DIR));
		dirname.append(File.separator).append(PROPERTY_DIR);
		dirname.append(File.separator).append(
				new String(packageName).replace('.', File.separatorChar));
		return dirname.toString();
	}

	/**
	 * Build a properties filename
	 * 
	 * @return
	 */
	private String buildFilename() {
		StringBuffer filename = new StringBuffer();
		filename.append(buildDirname()).append(File.separator).append(propFile);
		return filename.toString();
	}

	/**
	 * Get the package property stream
	 * 
	 * @return Returns this package's property file as a resource stream.
	 */
	private InputStream getPackageInput() throws Exception {
		InputStream in = null;
		try {
			// Resource paths always use '/', whatever the platform separator.
			String pname = new String(packageName).replace('.', '/');
			StringBuffer buff = new StringBuffer();
			buff.append(pname).append("/").append(propFile);
			in = this.getClass().getClassLoader()
					.getResourceAsStream(buff.toString());
			setPropertySaved(false);
		} catch (Exception e) {
			in = null;
			setPropertySaved(false);
			throw e;
		}
		return in;
	}

	/**
	 * This method will store properties to the following location: user.home
	 * system property.
	 * 
	 * @throws Exception
	 */
	public void storeProperties() throws Exception {
		storeProperties("Unknown source");
	}

	/**
	 * This method will store properties to the following location: user.home
	 * system property.
	 * 
	 * @throws Exception
	 */
	public void storeProperties(String header) throws Exception {
		try {
			// Now create the empty directory structure.
			new File(buildDirname()).mkdirs();

			File f = new File(buildFilename());
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			StringBuffer comments = new StringBuffer();
			comments.append(header).append(" properties by ").append(
					System.getProperty("user.name"));
			try {
				store(fos, comments.toString());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Clear the property cache.
	 */
	public static void clearCache() {
		boolean shouldDelete = false;
		StringBuffer dirname = new StringBuffer();
		dirname.append(System.getProperty(USER_HOME_DIR)).append(File.separator)
				.append(PROPERTY_DIR);

		// If the properties directory does not exists.
		File f = new File(dirname.toString());
		if (!f.exists()) {
			JOptionPane.showMessageDialog(null,
					"Property cache is already clear", "Property Cache",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		try {
			if (JOptionPane
					.showConfirmDialog(null, "Clear Property Cache ?",
							"Property Cache", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// Delete the property directory recursively.
				shouldDelete = true;
			}
			if (shouldDelete) {
				FileUtil.delete(f);
			}
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(null, e1.toString(),
					"Property Cache", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Insert a string at the <b>start</b> of an array of strings.
	 * 
	 * @param key
	 * @param value
	 */
	public void insertStringProperty(final String key, final String value) {
		String props = new String(value);
		String[] astrings = stringArrayProperty(key);
		for (int i = 0; i < astrings.length; ++i) {
			if (!value.equals(astrings[i]))
				props = props + " " + astrings[i];
		}

		setProperty(key, props);
	}

	/**
	 * Get an array of strings from a space delimited string.
	 * 
	 * @param key
	 * @return
	 */
	public String[] stringArrayProperty(String key) {
		return stringArrayProperty(key, SPACE);
	}

	/**
	 * Get an array of strings.
	 * 
	 * @param key
	 * @param delimiter
	 * @return
	 */
	public String[] stringArrayProperty(String key, String delimiter) {
		String props = this.getProperty(key);

		if (props == null) {
			String[] ad = {};
			return ad;
		}

		StringTokenizer tk = new StringTokenizer(props, delimiter);
		String[] astrings = new String[tk.countTokens()];

		int i = 0;
		while (tk.hasMoreTokens()) {
			astrings[i++] = new String(tk.nextToken());
		}

		return astrings;
	}

	/**
	 * Get a string from the Properties
	 * 
	 * @param key
	 * @return String
	 */
	public String getString(String key) {
		return this.getProperty(key);
	}

	/**
	 * Get a string from the Properties
	 * 
	 * @param key
	 * @return String
	 */
	public String stringProperty(String key) {
		return this.getProperty(key);
	}

	/**
	 * Get a string from the Properties
	 * 
	 * @param key
	 * @param deflt
	 * @return String
	 */
	public String stringProperty(String key, String deflt) {
		String s = getProperty(key);

		return s == null ? deflt : s;
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public boolean booleanProperty(String key) {
		return Boolean.valueOf(this.getProperty(key)).booleanValue();
	}

	/**
	 * Get a boolean value stored.
	 * 
	 * @param key
	 * @return booean.
	 */
	public boolean booleanProperty(String key, boolean deflt) {
		boolean b;

		try {
			b = getProperty(key) == null ? deflt : booleanProperty(key);
		} catch (Exception e) {
			// If there were any errors, return the default value
			b = deflt;
		}
		return b;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public byte byteProperty(String key) throws NumberFormatException {
		byte b = 0;

		try {
			b = Byte.parseByte(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return b;
	}

	/**
	 * Get a byte value stored.
	 * 
	 * @param key
	 * @return Returns the Byte.
	 */
	public byte byteProperty(String key, byte deflt) {
		byte b;

		try {
			b = byteProperty(key);
		} catch (NumberFormatException e) {
			// If there were any errors, return the default value
			b = deflt;
		}
		return b;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public short shortProperty(String key) throws NumberFormatException {
		short s = 0;

		try {
			s = Short.parseShort(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return s;
	}

	/**
	 * Get a short value stored.
	 * 
	 * @param key
	 * @return Returns the shortProperty.
	 */
	public short shortProperty(String key, short deflt) {
		short i;

		try {
			i = shortProperty(key);
		} catch (NumberFormatException e) {
			// If there were any errors, return the default value
			i = deflt;
		}
		return i;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public int intProperty(String key) throws NumberFormatException {
		int i = 0;

		try {
			i = Integer.parseInt(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return i;
	}

	/**
	 * Get an int value stored.
	 * 
	 * @param key
	 * @return Returns the intProperty.
	 */
	public int intProperty(String key, int deflt) {
		int i;

		try {
			i = intProperty(key);
		} catch (NumberFormatException e) {
			// If there were any errors, return the default value
			i = deflt;
		}
		return i;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public long longProperty(String key) throws NumberFormatException {
		long l = 0;

		try {
			l = Long.parseLong(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return l;
	}

	/**
	 * Get an long value stored.
	 * 
	 * @param key
	 * @return Returns the long.
	 */
	public long longProperty(String key, long deflt) {
		long l;

		try {
			l = longProperty(key);
		} catch (NumberFormatException e) {
			// If there were any errors, return the default value
			l = deflt;
		}
		return l;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public float floatProperty(String key) throws NumberFormatException {
		float f = 0.0F;

		try {
			f = Float.parseFloat(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return f;
	}

	/**
	 * Get an float value stored.
	 * 
	 * @param key
	 * @return Returns the float.
	 */
	public float floatProperty(String key, float deflt) {
		float f;

		try {
			f = floatProperty(key);
		} catch (RuntimeException e) {
			// If there were any errors, return the default value
			f = deflt;
		}
		return f;
	}

	/**
	 * 
	 * @param key
	 * @return
	 * @throws NumberFormatException
	 */
	public double doubleProperty(String key) throws NumberFormatException {
		double d = 0.0d;

		try {
			d = Double.parseDouble(getProperty(key));
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

		return d;
	}

	/**
	 * Get a double value stored.
	 * 
	 * @param key
	 * @return Returns the double.
	 */
	public double doubleProperty(String key, double deflt) {
		double d;

		try {
			d = doubleProperty(key);
		} catch (RuntimeException e) {
			// If there were any errors, return the default value
			d = deflt;
		}
		return d;
	}

	/**
	 * Returns an array of Boolean values
	 * 
	 * @param key
	 * @param deflt
	 * @return boolean[]
	 */
	public boolean[] booleanArrayProperty(String key, boolean deflt) {
		String[] values = stringArrayProperty(key, ", ");
		boolean[] booleans = new boolean[values.length];

		for (int i = 0; i < booleans.length; ++i) {
			try {
				booleans[i] = Boolean.valueOf(values[i]).booleanValue();
			} catch (Exception e) {
				// If there were any errors, return the default value
				booleans[i] = deflt;
			}
		}

		return booleans;
	}

	/**
	 * Returns an array of Short values
	 * 
	 * @param key
	 * @param deflt
	 * @return short[]
	 */
	public short[] shortArrayProperty(String key, short deflt) {
		String[] values = stringArrayProperty(key, ", ");
		short[] shorts = new short[values.length];

		for (int i = 0; i < shorts.length; ++i) {
			try {
				shorts[i] = Short.parseShort(values[i]);
			} catch (Exception e) {
				// If an error occurs, return the default value
				shorts[i] = deflt;
			}
		}

		return shorts;
	}

	/**
	 * Returns an array of Interger values
	 * 
	 * @param key
	 * @param deflt
	 * @return int[]
	 */
	public int[] intArrayProperty(String key, int deflt) {
		String[] values = stringArrayProperty(key, ", ");
		int[] ints = new int[values.length];

		for (int i = 0; i < ints.length; ++i) {
			try {
				ints[i] = Integer.parseInt(values[i]);
			} catch (Exception e) {
				// If an error occurs, return the default value
				ints[i] = deflt;
			}
		}

		return ints;
	}

	/**
	 * Returns an array of Long values
	 * 
	 * @param key
	 * @param deflt
	 * @return long[]
	 */
	public long[] longArrayProperty(String key, long deflt) {
		String[] values = stringArrayProperty(key, ", ");
		long[] longs = new long[values.length];

		for (int i = 0; i < longs.length; ++i) {
			try {
				longs[i] = Long.parseLong(values[i]);
			} catch (Exception e) {
				// If an error occurs, return the default value
				longs[i] = deflt;
			}
		}

		return longs;
	}

	/**
	 * Returns an array of Float values
	 * 
	 * @param key
	 * @param deflt
	 * @return float[]
	 */
	public float[] floatArrayProperty(String key, float deflt) {
		String[] values = stringArrayProperty(key, ", ");
		float[] floats = new float[values.length];

		for (int i = 0; i < floats.length; ++i) {
			try {
				floats[i] = Float.parseFloat(values[i]);
			} catch (Exception e) {
				// If an error occurs, return the default value
				floats[i] = deflt;
			}
		}

		return floats;
	}

	/**
	 * Returns an array of Double values
	 * 
	 * @param key
	 * @param deflt
	 * @return double[]
	 */
	public double[] doubleArrayProperty(String key, double deflt) {
		String[] values = stringArrayProperty(key, ", ");
		double[] doubles = new double[values.length];

		for (int i = 0; i < doubles.length; ++i) {
			try {
				doubles[i] = Double.parseDouble(values[i]);
			} catch (Exception e) {
				// If an error occurs, return the default value
				doubles[i] = deflt;
			}
		}

		return doubles;
	}

	/**
	 * Get a scalar value as a ratio.
	 * 
	 * @param key
	 * @param deflt
	 * @return double
	 */
	public double getMapScale(String key, double deflt) {
		String[] values = stringArrayProperty(key, ":");

		double[] numref = new double[values.length];
		double res = deflt;
		int i = 0;

		while (i < numref.length) {
			try {
				numref[i] = Double.parseDouble(values[i]);
				++i;
			} catch (Exception e) {
				return deflt;
			}
		}

		if (numref.length == 2) {
			res = numref[0] / numref[1];
		}

		return res;
	}

	/**
	 * Get a Point3f object.
	 * 
	 * @param key
	 * @return Point3f
	 */
	public Point3f getPoint3f(String key) {
		Triple3f t = getTriple3f(key);
		// Needs exactly three comma or space separated numbers; any other count or a parse failure
		// gives null.
		return t == null ? null : new Point3f(t.a, t.b, t.c);
	}

	/**
	 * Get a Point3f object.
	 * 
	 * @param key
	 * @param deflt
	 * @return Point3f
	 */
	public Point3f getPoint3f(String key, Point3f deflt) {
		Triple3f t = getTriple3f(key);
		// A copy of deflt is returned so callers cannot change the caller's default object.
		return t == null ? new Point3f(deflt.x, deflt.y, deflt.z) : new Point3f(
				t.a, t.b, t.c);
	}

	/**
	 * Get a Point3d object.
	 * 
	 * @param key
	 * @return Point3d
	 */
	public Point3d getPoint3d(String key) {
		Triple3d t = getTriple3d(key);
		return t == null ? null : new Point3d(t.a, t.b, t.c);
	}

	/**
	 * Get a Point3d object.
	 * 
	 * @param key
	 * @param deflt
	 * @return Point3d
	 */
	public Point3d getPoint3d(String key, Point3d deflt) {
		Triple3d t = getTriple3d(key);
		return t == null ? new Point3d(deflt.x, deflt.y, deflt.z)
				: new Point3d(t.a, t.b, t.c);
	}

	/**
	 * Get a floating point based RGB color object.
	 * 
	 * @param key
	 * @return Color
	 */
	public Color getColor(String key) {
		return getColorFloat(key);
	}

	/**
	 * Get an integer based RGB color object.
	 * 
	 * @param key
	 * @return Color
	 */
	public Color getColorInt(String key) {
		Triple3i t = getTriple3i(key);

		// Each component must lie in 0..255, otherwise the Color constructor throws.
		return t == null ? null : new Color(t.a, t.b, t.c);
	}

	/**
	 * Get an integer based RGB color object.
	 * 
	 * @param key
	 * @param deflt
	 * @return Color
	 */
	public Color getColorInt(String key, Color deflt) {
		Triple3i t = getTriple3i(key);

		return t == null ? new Color(deflt.getRed(), deflt.getGreen(), deflt
				.getBlue()) : new Color(t.a, t.b, t.c);
	}

	/**
	 * Get a floating point based RGB color object.
	 * 
	 * @param key
	 * @return Color
	 */
	public Color getColorFloat(String key) {
		Triple3f t = getTriple3f(key);

		// Float components must lie in 0.0..1.0, otherwise the Color constructor throws.
		return t == null ? null : new Color(t.a, t.b, t.c);
	}

	/**
	 * Get a floating point based RGB color object.
	 * 
	 * @param key
	 * @param deflt
	 * @return Color
	 */
	public Color getColorFloat(String key, Color deflt) {
		Triple3f t = getTriple3f(key);

		return t == null ? new Color(deflt.getRed(), deflt.getGreen(), deflt
				.getBlue()) : new Color(t.a, t.b, t.c);
	}

	/**
	 * Get a floating point based RGB Color3f object.
	 * 
	 * @param key
	 * @return Color3f
	 */
	public Color3f getColor3f(String key) {
		Triple3f t = getTriple3f(key);
		return t == null ? null : new Color3f(t.a, t.b, t.c);
	}

	/**
	 * Get a floating point based RGB Color3f object.
	 * 
	 * @param key
	 * @param deflt
	 * @return Color3f
	 */
	public Color3f getColor3f(String key, Color3f deflt) {
		Triple3f t = getTriple3f(key);
		return t == null ? new Color3f(deflt.x, deflt.y, deflt.z)
				: new Color3f(t.a, t.b, t.c);
	}

	/**
	 * Simple convenience class to create triples of float values.
	 * 
	 */
	private class Triple3f {
		public float a, b, c;

		/**
		 * Convert to a string
		 * 
		 * @return String
		 */
		public String toString() {
			StringBuffer buff = new StringBuffer();
			buff.append("Triple3f [a=").append(a).append(", b=").append(b)
					.append(", c=").append(c).append("]");
			return buff.toString();
		}
	}

	/**
	 * Simple convenience class to create triples of double values.
	 * 
	 */
	private class Triple3d {

		public double a, b, c;

		/**
		 * Convert to a String
		 * 
		 * @return String
		 */
		public String toString() {
			StringBuffer buff = new StringBuffer();
			buff.append("Triple3d [a=").append(a).append(", b=").append(b)
					.append(", c=").append(c).append("]");
			return buff.toString();
		}
	}

	/**
	 * Simple convenience class to create triples of integer values.
	 * 
	 */
	private class Triple3i {
		public int a, b, c;

		/**
		 * Convert to a string
		 * 
		 * @return String
		 */
		public String toString() {
			StringBuffer buff = new StringBuffer();
			buff.append("Triple3i [a=").append(a).append(", b=").append(b)
					.append(", c=").append(c).append("]");
			return buff.toString();
		}
	}

	/**
	 * Check to see if any of the values in the array correspond to the
	 * specified key string.
	 * 
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public boolean isKeyInArray(String key, String value) {
		boolean exist = false;
		String[] s = stringArrayProperty(key);
		for (int i = 0; i < s.length; ++i) {
			if (s[i].equals(value)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * Get a Triple3i class.
	 * 
	 * @param key
	 * @return Triple3i
	 */
	private Triple3i getTriple3i(String key) {
		String[] values = stringArrayProperty(key, ", ");

		if (values.length == 3) {
			Triple3i t;
			try {
				t = new Triple3i();
				t.a = Integer.parseInt(values[0]);
				t.b = Integer.parseInt(values[1]);
				t.c = Integer.parseInt(values[2]);
			} catch (Exception e) {
				t = null;
			}

			return t;
		}

		return null;
	}

	/**
	 * Get a Triple3f class.
	 * 
	 * @param key
	 * @return Triple3f
	 */
	private Triple3f getTriple3f(String key) {
		String[] values = stringArrayProperty(key, ", ");

		if (values.length == 3) {
			Triple3f t;
			try {
				t = new Triple3f();
				t.a = Float.parseFloat(values[0]);
				t.b = Float.parseFloat(values[1]);
				t.c = Float.parseFloat(values[2]);
			} catch (Exception e) {
				t = null;
			}

			return t;
		}

		return null;
	}

	/**
	 * Get a Triple3d class.
	 * 
	 * @param key
	 * @return Triple3d
	 */
	private Triple3d getTriple3d(String key) {
		String[] values = stringArrayProperty(key, ", ");

		if (values.length == 3) {
			Triple3d t;
			try {
				t = new Triple3d();
				t.a = Double.parseDouble(values[0]);
				t.b = Double.parseDouble(values[1]);
				t.c = Double.parseDouble(values[2]);
			} catch (Exception e) {
				t = null;
			}

			return t;
		}

		return null;
	}
}
