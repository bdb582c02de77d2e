package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
	The UserProperties class extends to allow reading and writing property values from a given file (or URL).
*/

public class UserProperties extends Properties implements Cloneable {

	/** Empty constructor.
	*/
	public UserProperties() {
		super();
	}
	
	/** Construct and opens input stream to specified file.
	*
	* @param fileName The name of the file (or URL) to open.
	* @param isFile Specifies if fileName is a URL or local file.
	*/
	public UserProperties( String fileName, boolean isFile) throws java.lang.Exception {
		super();
		try {
		
			InputStream is = null;
			if ( isFile)
			{
				File file = new File( fileName);
				// A missing local file fails early with a message naming the file; the URL branch
				// leaves failure reporting to openStream.
				if ( !file.exists())
				{
					throw new Exception( fileName + " does not exist!!");
				}
				is = new FileInputStream( file);
			} else {
				URL url = new URL( fileName);
				is = url.openStream();
			}
			try {
				load( is);
			} finally {
				is.close();
			}
		
		} catch ( Exception ex) {
			throw ex;
		}
	}
	
	/** Constructs and loads given 
	 *  input stream.
	 *
	*/
	public UserProperties( InputStream is) throws java.lang.Exception {
	
		super();
		try {
					
			load( is);
		
		} catch ( Exception ex) {
			throw ex;
		}
	}
	
	/** Get values for properties identified with String array
	*
	* @param propsArray An array of Strings representing a number of keys (values) to the file (URL).
	* @return An array of values with corresponding index to the keys in key array.
	*/
	public String[] getProperties( String[] propsArray) {
	
		int nProperties = propsArray.length;
		String[] valuesArray = new String[ nProperties];
		for ( int i=0; i<propsArray.length; i++)
		{
			// Keys with no entry give null at the matching index.
			valuesArray[i] = getProperty( propsArray[i]);
		}
		
		return valuesArray;
	}
	
	/** 
	* Get values for properties identified with String array.
	*
	* @param propsArray An array of Strings representing a number of keys (values) to the file (URL).
	* @param defaultPropsArray An array of string representing default values for specified keys.
	* @return An array of values with corresponding index to the keys in key array.
	*/
	public String[] getProperties( String[] propsArray, String[] defaultPropsArray) {
	
		int nProperties = propsArray.length;
		String[] valuesArray = new String[ nProperties];
		for ( int i=0; i<propsArray.length; i++)
		{
			// defaultPropsArray must be at least as long as propsArray; each default is paired
			// with the key at the same index.
			valuesArray[i] = getProperty( propsArray[i], defaultPropsArray[i]);
		}
		
		return valuesArray;
	}
	
	/** Write method is a wrapper for the Properties.store method.
	*
	* @param fileName THe name of the output file.
	* @param header The header String to write at top of file.
	*/
	public void writeFile( String fileName, String header) throws java.lang.Exception {
	
		try {
		
			FileOutputStream fos = new FileOutputStream( fileName);
			try {
				store( fos, header);
			} finally {
				fos.close();
			}
		
		} catch ( Exception ex) {
			throw ex;
		}
	}
}
