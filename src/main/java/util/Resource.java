package util;

import java.io.InputStream;
import java.net.URL;

/**
 * Resource retriever.
 *
 *
 */
public class Resource {

 /**
  * The directory prefix.  This should be a relative path with respect to
  * the CLASSPATH.  A `/' is appended to it when used.
  */
  private String          dirPath;

 /** The basename suffix. */
  private String          baseName;

 /** Classloader. */
  private ClassLoader     loader = getClass().getClassLoader();


 /** Constructor. */
  public Resource(String dirpath) { this(dirpath, ""); }


 /** Constructor. */
  public Resource(String dirpath,
                  String basename) {
    // Copies the given strings; a null argument throws here.
    dirPath  = new String(dirpath);
    baseName = new String(basename);
  }


 /** Change the basename. */
  public void setBasename(String basename) { baseName = new String(basename); }

 /** Change the directory path. */
  public void setDirpath(String dirpath) { dirPath = new String(dirpath); }

 /** Retrieve the basename. */
  public String getBasename() { return baseName; }

 /** Retrieve the directory path. */
  public String getDirpath() { return dirPath; }


 /** Retrieve a URL pointing to a resource, using the built-in basename. */
  public URL getURL() { return getURL(null); }

 /** Retrieve a URL pointing to a resource, overriding the built-in basename. */
  public URL getURL(final String basename) {
    return loader.getResource(getResourcePath(basename));
  }


 /** Retrieve a input stream pointing to a resource, using the built-in basename. */
  public InputStream getStream() { return getStream(null); }

 /** Retrieve a input stream pointing to a resource, overriding the built-in basename. */
  public InputStream getStream(final String basename) {
    return loader.getResourceAsStream(getResourcePath(basename));
  }


 /** Construct a full resource path. */
  private String getResourcePath(final String basename) {
    // The path is dirPath plus "/" plus the name, e.g. "img" and "a.png" give "img/a.png".
    final StringBuffer buf = new StringBuffer();

    buf.append(dirPath+"/");
    if (null!= basename) buf.append(basename);
    else                 buf.append(baseName);

    return buf.toString();
  }
} // end class Resource
