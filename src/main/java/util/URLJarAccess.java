package util;

import comm.util.URLConnectTest;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
	URLJarAccess allows clients to open a Java Archive (jar), that 
	is located on the server, and access
	the elements of the archive in their application.
 */
public final class URLJarAccess 
{
	/**
	 * Timeout in milliseconds handed to the connection test run before the jar spec is accepted.
	 */
	private final static int CONN_TIMEOUT = 2000;
	private final static String JAR_PROTOCOL_SUFFIX = "!/";
	private final static String JAR_FILE_SEPARATOR = "/";
	private String spec = null;
	private JarFile jarFile = null;
	private String[] entryArray = null;
	private Manifest manifest = null;
	
	/**
		Constructor takes an absolute URL specification to
		the entire location of the target jar (on the server)
		as an argument.
		<p>
		@param urlSpec Absolute URL specification of the jar file.
	 */
	public URLJarAccess( String urlSpec)
		throws Exception
	{
		try {
			URL url = new URL( urlSpec);
			URLConnectTest urlTest = new URLConnectTest( url, CONN_TIMEOUT);
			// status 1 signals a successful connection test
			if ( urlTest.getStatus() != 1)
			{
				throw new Exception( urlTest.toString());
			}
			// The "jar:" scheme prefix is stored here so buildJarURL only has to append the entry
			// path and the "!/" separator.
			spec = "jar:" + urlSpec;
			
		} catch ( Exception ex) {
			// Every failure, including an unreachable server, reaches the caller; spec is left
			// null when the test fails.
			throw ex;
		}
	}
	
	/**
		Once the class has been constructed the client
		can open the jar for access.
		<p>
		The jar URL is built with <i>buildJarURL</i> and
		<i>JarURLConnection.getJarFile</i> is used to receive
		the JarFile object. The following class methods:
		<ul>
		<ol><i>getFileEntryNames</i></ol>
		<ol><i>isEntry</i></ol>
		<ol><i>getInputStream</i></ol>
		<ol><i>getFileEntrySize</i></ol>
		<ol><i>getAttribute</i></ol>
		</ul>
		all require the jar to have been opened.
		<p>
		Following are the <i>open</i> failure cases:
		<ul>
		<ol>buildJarURL could not create 
			an URL to the server.</ol>
		<ol>The jar protocol does not exist.</ol>
		<ol>The packagePath does not point to a jar file.</ol>
		<ol>The jar file does not exist server side</ol>
		</ul>
		@param packagePath The path to the package; a leading and a trailing "/" are added if missing.
		@param fileSuffix The file appended to the package path.
		@exception Exception
	 */
	public final void open( String packagePath, String fileSuffix)
		throws Exception
	{
		try {
			URL url = buildJarURL( packagePath, fileSuffix);
			URLConnection urlConnection = url.openConnection();
			JarURLConnection jarConnection = (JarURLConnection) urlConnection;
			// Must run before the entry, size, stream and attribute methods, since they all
			// dereference jarFile, which stays null until then.
			jarFile = jarConnection.getJarFile();
			
		} catch ( Exception ex) {
			throw ex;
		}
	}
	
	/**
		Builds relative URL from the URL built by buildJarURL().
		@param packagePath The path to the package that conatains the jar file
		@param fileSuffix The suffix (i.e. gif, class, etc.) of the file to be read
		@param urlSpec The URL spec that identifies the URL read.
		@return Jar URL. Builds URL using buildJarURL() with the spec name.
		@exception Exception
	 */
	public URL buildJarURL( String packagePath, String fileSuffix, String urlSpec)
		throws Exception
	{
		URL relativeURL = null;
		try {
			URL url = buildJarURL( packagePath, fileSuffix);
			// urlSpec is resolved against the jar URL, so a relative name points to an entry
			// inside the archive.
			relativeURL = new URL( url, urlSpec);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return relativeURL;
	}
	
	/**
		Builds a package path URL to point to the file to access in the 
		jar file.
		@param packagePath The path to the package that conatains the jar file
		@param fileSuffix The suffix (i.e. gif, class, etc.) of the file to be read
		@return The jar URL.
		@exception Exception
	 */
	public URL buildJarURL( String packagePath, String fileSuffix)
		throws Exception
	{
		// build the package URL Path taking into account possible prefix and/or postfix to path
		URL url = null;
		try {
			StringBuffer buff = null;
			// The path is normalised to exactly one leading and one trailing separator, and one
			// leading separator is dropped from fileSuffix; e.g. "pkg" and "/a.jar" give
			// "/pkg/a.jar!/".
			String path = new String( packagePath);
			if ( ! path.startsWith( JAR_FILE_SEPARATOR))
			{
				path = JAR_FILE_SEPARATOR + path;
			}
			if ( ! path.endsWith( JAR_FILE_SEPARATOR))
			{
				path = path + JAR_FILE_SEPARATOR;			
			}
			if ( fileSuffix.startsWith( JAR_FILE_SEPARATOR))
			{
				buff = new StringBuffer( path);
				buff.append( fileSuffix.substring( 1, fileSuffix.length()));
				path = buff.toString();
			} else {
				path = path + fileSuffix;
			}
			// The "!/" suffix marks the end of the jar location in a jar URL, so the resulting URL
			// names the archive root.
			path = path + JAR_PROTOCOL_SUFFIX;			
			url = new URL( spec + path);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return url;
	}
	
	/**
		Get an InputStream to the named entry. 
		<p>
		<b>PRECONDITION:</b> Jar must be opened with open( String, String) method.
		<p>
		<b>POSTCONDITION:</b> None.
		<p>
		@param entryName The name of the entry in the jar.
		@return An InputStream for the file.
		@exception Exception
	 */
	public final InputStream getInputStream( String entryName)
		throws Exception
	{
		InputStream is = null;
		ZipEntry jarEntry = null;
		
		try {
			// getEntry returns null for an unknown name; that null is then passed on to
			// getInputStream.
			jarEntry = jarFile.getEntry( entryName);
			is = jarFile.getInputStream( jarEntry);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return is;
	}
	
	/**
		Method returns the size of the named entry.
		<p>
		<b>PRECONDITION:</b> Jar must be opened with open( String, String) method.
		<p>
		<b>POSTCONDITION:</b> none.
		<p>
		@param entryName fully qualified name of entry to get
			size of
		@return the size of the entry, or -1 if it is not known.
		@see java.util.jar.JarFile#getJarEntry
		@exception Exception if IO error.
	 */
	public final long getFileEntrySize( String entryName)
		throws Exception
	{
		long fileSize = -1;
		try {
			// An unknown name makes entry null and the getSize call throws, so -1 comes back only
			// when the jar does not record the size.
			JarEntry entry = jarFile.getJarEntry( entryName);
			fileSize = entry.getSize();
		} catch ( Exception ex) {
			throw ex;
		}
		return fileSize;
	}
	
	/**
		Method returns the Manifest attributes of the jar file (if set) with the 
		specified key.
		<p>
		<b>PRECONDITION:</b> Jar must be opened with open( String, String) method.
		<p>
		<b>POSTCONDITION:</b> None.
		<p>
		@param key The key of specified value.
		@return The value of the key entered as a parameter.
		@exception Exception
	 */
	public final String getAttribute( String key)
		throws Exception
	{
		boolean refresh = true; // always reread the manifest
		String attr = null;
		try {
			attr = getAttribute( key, refresh);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return attr;
	}
	
	/**
		Method returns the Manifest attributes of the jar file (if set) with the 
		specified key.
		<p>
		<b>PRECONDITION:</b> Jar must be opened with open( String, String) method.
		<p>
		<b>POSTCONDITION:</b> None.
		<p>
		@param key The key of specified value.
		@param refresh Refresh (or get for first time) attributes for archive. Set to 'true' to insure that you 
			are getting the most current attributes for the given key.
		@return The value of the key entered as a parameter.
		@exception Exception
	 */
	public final String getAttribute( String key, boolean refresh)
		throws Exception
	{
		String attr = null;
		try {
			// Without refresh the cached manifest is reused; a jar that has no manifest leaves
			// manifest null, which makes getMainAttributes throw.
			if ( manifest == null || refresh)
			{
				manifest = jarFile.getManifest();
			}
			Attributes attrs = manifest.getMainAttributes();
			attr = attrs.getValue( key);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return attr;
	}
	
	/**
		Determines if the named entry exists in the jar 
		<p>
		@note This assumes the jar has been opened.
		<p>
		@param fileSuffix fully qualified name of entry to look for
		@return true if the entry exists, otherwise false.
		@see java.util.jar.JarFile#getJarEntry
		@exception Exception if IO error.
	 */
	public final boolean isEntry( String fileSuffix)
		throws Exception
	{
		boolean entryExists = jarFile.getJarEntry( fileSuffix) == null ? false : true;
		return entryExists;
	}
	
	/**
		Returns an array of the names of all of the
		file entries in the jar file (excluding META-INF entries).
		<p>
		@return The names off all files in the jar. If none are
		found, an empty array is returned.
		@exception Exception
	 */
	public final String[] getFileEntryNames()
		throws Exception
	{
		try {
			boolean refresh = true;
			getFileEntryNames( refresh);
			
		} catch ( Exception ex) {
			throw ex;
		}
		return entryArray;
	}
	
	/**
		Returns an array of the names of all of the
		file entries in the jar file (excluding META-INF entries).
		<p>
		<b>PRECONDITION:</b> none.
		<p>
		<b>POSTCONDITION:</b> The names will be stored in the
				array <i>entryArray</i>.
		<p>
		@param refresh Traverse file names again to perhaps create 
			updated list of entries.
		@return The names off all files in the jar. If none are
			found, an empty array is returned.
		@exception Exception
	 */
	public final String[] getFileEntryNames( boolean refresh)
		throws Exception
	{
		try {
			// With refresh false an earlier list is reused, so the no-argument form always
			// rebuilds it.
			if ( entryArray == null || refresh)
			{
				ArrayList entryList = new ArrayList();
				jarFile.entries();
				JarEntry jarEntry;
				String fileName;
				for ( Enumeration entries = jarFile.entries(); entries.hasMoreElements(); )
				{
					jarEntry = ( JarEntry) entries.nextElement();
					fileName = jarEntry.toString();
					// Any name starting with META-INF is dropped, including the manifest and
					// signature files.
					if ( ! fileName.startsWith( "META-INF"))
					{
						entryList.add( fileName);
					}
				}
				// An archive containing only META-INF entries gives an empty array rather than
				// null.
				entryArray = new String[ entryList.size()];
				entryList.toArray( entryArray);
			}
		} catch ( Exception ex) {
			throw ex;
		}
		return entryArray;
	}
}
