package util;

import comm.util.URLConnectTest;

import velnero.worldview.WorldViewParams;

import java.net.URL;

/** Utility for common properties.
 * <p>
 * The properties URL is tested for connectivity with a 2000 ms timeout before
 * it is used.
 * <p>
 * See comm.util.URLConnectTest for more details.
 *
 */
public final class CommonProperty
{
	// The common properties location.
	private static final String COMMON_PACKAGE = "properties";
	/**
	 * Loaded through PackageProperty under the "properties" package.
	 */
	private static final String COMMON_PROPS = "atjava.props";
	/**
	 * Milliseconds allowed for the connectivity test before the URL is treated as unreachable.
	 */
	private static final int CONN_TIMEOUT = 2000;

	// The common property storage area.
	private PackageProperty packageProperty;

	/**
	 * Constructor for common properties.
	 * 
	 * @exception java.lang.Exception
	 *		Error getting or setting file system properties.
	 */
	public CommonProperty()
	throws Exception
	{
		// Use the default property URL.
		this(WorldViewParams.getCommonPropertiesURL());
	}

	/**
	 * Constructor for common properties.
	 * 
	 * @param url_prop
	 *		URL of the common properties file.
	 *
	 * @exception java.lang.Exception
	 *		Error getting or setting file system properties.
	 */
	public CommonProperty(URL url_prop)
	throws Exception
	{
		// Enable default writing of properties.
		this(url_prop, true);
	}

	/**
	 * Constructor for common properties.
	 * 
	 * @param url_prop
	 *		URL of the common properties file.
	 *
	 * @param write_enab
	 *		Enable default property writing flag. Writing will be enabled for
	 *		true else false to disable.
	 *
	 * @exception java.lang.Exception
	 *		Error getting or setting file system properties.
	 */
	public CommonProperty(URL url_prop, boolean write_enab)
	throws Exception
	{
		// Test the URL for connectivity.
		URL url_test = testURL(url_prop) ? url_prop : null;

		// Create the package property object.
		try
		{
			// When the test fails, null is passed in place of the URL, leaving PackageProperty to
			// its behaviour without a remote source.
			packageProperty = 
				new PackageProperty(url_test, COMMON_PACKAGE, COMMON_PROPS,
					write_enab);
		}
		
		catch (Exception err)
		{
			// Rethrown unchanged, so callers see the same exception type PackageProperty raised.
			throw err;
		}
	}

 	/**
	 * Returns a package name property manager.
 	 *
	 * @return
	 *		A PackageProperty object for the specified property file.
	 */
	public PackageProperty getPackageProperty()
	{
		return packageProperty;
	}

	/**
	 * Test a URL connection for successful completion.
	 *
	 * @param url
	 *		The URL to check for connectivity.
	 *
	 * @return
	 *		Returns true if the connection test succeeded, else false.
	 */
	private boolean testURL(URL url)
	{
		// Test for URL connectivity.
		boolean test = false;

		// A null URL fails the test without any network attempt.
		if(url != null)
		{
			try
			{
				// Test the internet connection for a-priori.
				test =
					new URLConnectTest(url, CONN_TIMEOUT).getStatus() == 1;
			}
		
			catch (java.lang.Exception err)
			{
				// This will be a timeout condition.
				test = false;
			}
		}

		return test;
	}
}
