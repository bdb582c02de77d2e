package util;

import java.io.InputStream;
import java.util.Enumeration;

/**
 * The following class is a one-stop interface for a single page for property queries.<BR>
 */


public final class GlobalUserProperties
{
    /**
     * One shared instance for the whole program; it stays null until an initialize call succeeds.
     */
    private static UserProperties properties = null;

    /**
     * Starts true, so the getters throw NullPointerException if called before any initialize;
     * after a failed initialize they return null instead.
     */
    private static boolean valid = true;


    /**
     * Constructor set up to prevent any instantiation.<BR>
     */
    private GlobalUserProperties(){}


    /**
     * Method to init the globals; if called with a bad file, this throws
     * an exception, but on success, gets put into action.<BR>
     *
     * @param filename String name of file to use
     * @param isFile true if filename is a local file, false if it is a URL
     */
    public static void initialize(String filename,
                                  boolean isFile)
        throws Exception
    {
        try
        {
            properties = new UserProperties(filename,isFile);
            valid = true;
        }
        catch(Exception exception)
        {
            valid = false;
            throw exception;
        }
    }



    /**
     * Method to get a property value from the global section.<BR>
     *
     * @param keyStr String with a single key
     * @return String of value for the key
     */
    public static String getProperty(String keyStr)
    {
        String propertyStr = null;

        if (valid)
	{
            propertyStr = properties.getProperty(keyStr);
        }

        return propertyStr;
    }



    /**
     * Method to init the globals via an inputstream. This is for
     * cases where the file resides on the web server.<BR>
     *
     * @param inputStream InputStream which is an open file
     */
    public static void initialize(InputStream inputStream)
        throws Exception
    {
        try
        {
            properties = new UserProperties(inputStream);
            valid = true;
        }
        catch(Exception exception)
        {
            valid = false;
            throw exception;
        }
    }



    /**
     * Method to get a property value from the global section. This
     * method allows a default value to be passed-in.<BR>
     *
     * @param keyStr String with a single key
     * @param defaultValue String returned if the key is not found
     * @return String of value for the key
     */
    public static String getProperty(String keyStr,
                                     String defaultValue)
    {
        String propertyStr = null;

        if (valid)
	{
            propertyStr = properties.getProperty(keyStr,defaultValue);
        }

        return propertyStr;
    }



    /**
     * Method to obtain the properties in the global scope.<BR>
     *
     * @param keys String[] with the keys we could omit scope delimiter
     *             since there is only one scope
     * @return String[] with the values for the keys
     */
    public static String[] getProperties(String[] keys)
    {
        // This local hides the static field, hence the class-qualified access below.
        String[] properties = null;

        if (valid)
	{
            properties = GlobalUserProperties.properties.getProperties(keys);
        }

        return properties;
    }



    /**
     * Method to obtain the properties in the global scope.<BR>
     *
     * @param keys String[] with the keys we could omit scope delimiter
     *             since there is only one scope
     * @param defaultValues String[] with the default values for the keys
     * @return String[] with the values for the keys
     */
    public static String[] getProperties(String[] keys,
                                         String[] defaultValues)
    {
        String[] properties = null;

        if (valid)
	{
            properties = GlobalUserProperties.properties.getProperties(keys,defaultValues);
        }

        return properties;
    }



    /**
     * Convenience method to return the property names.<BR>
     *
     * @return Enumeration with the property names
     */
    public static Enumeration propertyNames()
    {
        if (valid)
	{
            return properties.propertyNames();
	}
        else
	{
            return null;
        }
    }


    /**
     * Method to simply return the instance user properties for
     * external operations.<BR>
     *
     * @return UserProperties the instance properties
     */
    public static UserProperties getUserProperties()
    {
        // This skips the valid check, so it throws NullPointerException if no initialize ever
        // succeeded.
        return (UserProperties)properties.clone();
    }
}
