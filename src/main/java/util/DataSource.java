package util;

import guiutil.JMessageDialog;

/**
 * Data source locations.
 * <p>
 * Values are read from util/properties/DataSource.props. If that file cannot
 * be loaded, a warning is displayed and the built-in default values are used.
 *
 */
public final class DataSource implements SeparatorIface
{

	public static final String LOCAL_ACCESS = "LOCAL_ACCESS";
	public static final String SGA_INDEX_NAME = "SGA_INDEX_NAME";
	public static final String WEB_SERVER_NAME = "WEB_SERVER_NAME";
	public static final String WEB_SERVER_PORT = "WEB_SERVER_PORT";
	public static final String DATA_DIR_ROOT = "DATA_DIR_ROOT";
	public static final String WEB_DATA_DIR_LINK = "WEB_DATA_DIR_LINK";
	public static final String DATA_DIRNAME = "DATA_DIRNAME";
	public static final String WV_SUMMARY_NAME = "WV_SUMMARY_NAME";
	public static final String WV_TITLE_BAR = "WV_TITLE_BAR";
	public static final String UNDERLAY_DATA_DIR = "UNDERLAY_DATA_DIR";
	public static final String VECTOR_DATA_DIR = "VECTOR_DATA_DIR";
	public static final String RASTER_DATA_DIR = "RASTER_DATA_DIR";
	
	/**
	 * Local paths use the platform separator; web URLs below always use "/".
	 */
	public static final String FILE_SEPARATOR = SeparatorIface.FILE_SEPARATOR;
	public static final String WEB_SEPARATOR = "/";

	private static final String HTTP_PREFIX = "http://";
	private static final String FILE_PREFIX = "file:";
	private static final String JAR_HTTP_PREFIX = "jar:http://";
	private static final String JAR_FILE_PREFIX = "jar:file:";

	private static final String JAR_SUFFIX = "!/";

	/**
	 * The built-in defaults below are used while no properties file has loaded, and for any key
	 * that the loaded file lacks.
	 */
	private static boolean localAccess = false;
	private static String SGAIndexName = "SGAToolList.xml";
	private static String webServerName = "data-server.example";
	private static String webServerPort = "80";
	private static String dataDirRoot = "/net/fileserver/raid2";	
	private static String webDataDirLink = "ATJava.data";
	private static String dataDirName = "ATJava.data";
	/**
	 * Derived names are built from the defaults at class load and rebuilt in initialize. Changing
	 * a base field without calling initialize leaves them stale.
	 */
	private static String jarWebDataDirName = JAR_HTTP_PREFIX + webServerName +
		":" + webServerPort + WEB_SEPARATOR + dataDirName;
	private static String webDataDirName = HTTP_PREFIX + webServerName +
		":" + webServerPort + WEB_SEPARATOR + dataDirName;
	private static String fullDataDirName = dataDirRoot + FILE_SEPARATOR +
		dataDirName;
	private static UserProperties props = null;
	
	/** 
	 * Constructor prevents instantiation.
	 */
	private DataSource() 
	{
		// Never runs, since the constructor is private and unused; loading happens lazily in
		// validate.
		initialize();
	}

	/**
	 * Initialize default values.
	 */
	private static void initialize()
	{
		try
		{
                	Resource res = 
				new Resource("util/properties", "DataSource.props");
			props = new UserProperties(res.getStream());
		}
		
		catch (Exception err)
		{
			// Empty properties mark the load as tried, so the warning is shown once.
			props = new UserProperties();
			new JMessageDialog("Warning",
				"DataSource.props not found. Using Default Data Source " +
				"properties.");
		}

		if (props != null)
		{
			// A key missing from the file keeps its default.
			localAccess = Boolean.valueOf(props.getProperty(LOCAL_ACCESS,
				String.valueOf(localAccess))).booleanValue();
			SGAIndexName = props.getProperty(SGA_INDEX_NAME, SGAIndexName);
			webServerName = props.getProperty(WEB_SERVER_NAME, webServerName);
			webServerPort = props.getProperty(WEB_SERVER_PORT, webServerPort);
			dataDirRoot = props.getProperty(DATA_DIR_ROOT, dataDirRoot);
			webDataDirLink = props.getProperty(WEB_DATA_DIR_LINK, webDataDirLink);
			dataDirName = props.getProperty(DATA_DIRNAME, dataDirName);
		}
		jarWebDataDirName = JAR_HTTP_PREFIX + webServerName + ":" +
			webServerPort + WEB_SEPARATOR + dataDirName;
		webDataDirName = HTTP_PREFIX + webServerName + ":" +
			webServerPort + WEB_SEPARATOR + dataDirName;
		// fullDataDirName = dataDirRoot + separator + dataDirName, for example
		// "/net/fileserver/raid2/ATJava.data" on a "/" platform.
		fullDataDirName = dataDirRoot + FILE_SEPARATOR + dataDirName;
	}

	/**
	 * Validates the class data has been initialize prior to use.
	 */
	private static void validate()
	{
		// props is set by the first load, whether it succeeds or not.
		if (props == null)
		{
			initialize(); 
		}
	}

	public static String getSGAIndexName()
	{
		validate();
		return SGAIndexName;
	}

	public static String getHttpPrefix()
	{
		return HTTP_PREFIX;
	}

	public static String getFilePrefix()
	{
		return FILE_PREFIX;
	}
	
	public static String getJarFilePrefix()
	{
		return JAR_FILE_PREFIX;
	}
	
	public static String getJarHttpPrefix()
	{
		return JAR_HTTP_PREFIX;
	}

	public static String getJarFileSuffix()
	{
		return JAR_SUFFIX;
	}

	public static String getJarHttpSuffix()
	{
		return JAR_SUFFIX;
	}

	public static String getWebServerName()
	{
		validate();
		return webServerName;
	}

	public static String getWebServerNameWithPort()
	{
		validate();
		return new String(webServerName + ":" + webServerPort);
	}

	public static String getWebDataDirLink()
	{
		validate();
		return webDataDirLink;
	}
	
	public static String getDataDirRoot()
	{
		validate();
		return dataDirRoot;
	}
	 
	public static String getDataDirName()
	{	 
		validate();
		return dataDirName;
	}

	public static String getJarWebDataDirName()
	{
		validate();
		return jarWebDataDirName;
	}

	public static String getWebDataDirName()
	{
		validate();
		return webDataDirName;
	}

	public static String getFullDataDirName()
	{
		validate();
		return fullDataDirName;
	}

	public static void setLocalAccess(boolean localAccess)
	{
		validate();
		// Changes only the value in memory; the properties file is not written.
		DataSource.localAccess = localAccess;
	}
	
	public static boolean isLocalAccess()
	{
		validate();
		return localAccess;
	}

	public static String getProperty(String propertyName)
	{
		validate();
		// If the file never loaded, props is empty and this gives null.
		return props.getProperty(propertyName);
	}
}
