package util;

import java.net.URL;

/**
	<p>
	Helper class that allows a window's dimensions to be adjusted or controlled.
	<p>
	The purpose of this class is to allow programmers to manuelly set the Width and Height values of 
	Frame (or Panel) objects so that they may be set properly and look equivalent on all platforms.
	<p>
	<h3>EXAMPLE</h3>
	<code>
		1. The program needs to adjust the dimensions of the subgroup panel for <br>
		    a particular platform.
		        
		2. The key is built as key.&lt;os&gt;.height, so for Mac OS X it would be<br>
		MainApp.SubgroupPanel.Mac_OS_X.height<br>
	</code>
*/

public final class WindowSizeHelper {
	
	// Private Data
	private UserProperties properties;
	
	private String osType;
	
	/** Constructor enters the UserProperties object into local properties object.
	*
	* @param properties UserProperties that contains the Width and Height entries for various objects or window.
	*/
	public WindowSizeHelper( UserProperties properties) {
		
		this.properties = properties;
		// The name's spaces become underscores so it can sit inside a dotted key, e.g. "Mac OS X"
		// becomes Mac_OS_X.
		this.osType = System.getProperty( "os.name").replace( ' ', '_'); // get os name and replace all spaces with underscores
		
	}
	
	/** Constructor reads UserProperties from URL given as parameter to constructor.
	*
	* @param url The URL to the properties.
	*/
	public WindowSizeHelper( URL url) {
		
		try {
			
			// On failure properties is left empty, so getHeight and getWidth return 0.
			properties = new UserProperties( url.openStream());
			osType = System.getProperty( "os.name").replace( ' ', '_'); // get os name and replace all spaces with underscores
			
		} catch ( Exception ex) {
			System.out.println( "WindowSizeHelper(URL): " + ex);
			properties = new UserProperties();
		}
	}
	
	/** Constructor takes package name and resource name as arguments.
	*
	* @param packageName The package name string
	* @param resourceName the resource properties file name.
	*/
	public WindowSizeHelper( String packageName, String resourceName) {
		
		this( ( new Resource( packageName, resourceName)).getURL());
	}
	
	/** Get Height value for given key, also appends OS type to key; returns 0 for missing or invalid entries.
	*
	* @param key The key that identifies the particular Height value.
	* @return int representing the Height value requested.
	*/
	public int getHeight( String key) {
	
		// The key has the form key.os.height, e.g. MainApp.SubgroupPanel.Mac_OS_X.height.
		String tempKey = key + "." + osType + ".height";
		String tempHeight = properties.getProperty( tempKey);
		int height = 0;
		try {
		
			if ( tempHeight == null) {
				throw new Exception( tempKey + " not found");
			}
			// A missing or non-numeric entry is only logged, and the method returns 0.
			height = Integer.parseInt( tempHeight);
	
		} catch ( Exception ex) {
			System.out.println( "WindowSizeHelper.getHeight(): " + ex);
		}
		return height;
	}
	
	/** Get Width value for given key, also appends OS type to key; returns 0 for missing or invalid entries.
	*
	* @param key The key that identifies the particular Width value.
	* @return int representing the Width value requested.
	*/
	public int getWidth( String key) {
	
		String tempKey = key + "." + osType + ".width";
		String tempWidth = properties.getProperty( tempKey);
		int width = 0;
		try {
				
			if ( tempWidth == null) {
				throw new Exception( tempKey + " not found");
			}
			// As with height, a missing or malformed width logs a message and yields 0.
			width = Integer.parseInt( tempWidth);
		
		} catch ( Exception ex) {
			System.out.println( "WindowSizeHelper.getWidth(): " + ex);
		}
		return width;
	}
}
