package util;

import Acme.Spider;

/**
	<p>
	The URLSpider class extends Acme.Spider 
	to record a message when an 
	HTTP link in an HTML file is broken.
	@see Acme.Spider
</p>
*/

public class URLSpider extends Spider {

	/**
	 * Remains null until a broken link has been reported.
	 */
	private String errMessage;
	
	/** Constructor stores the string specifying the
	*   HTTP link.
	*
	* @param base An HTTP link.
	*/
	public URLSpider( String base) throws java.lang.Exception {
	
		super( base);
		
		errMessage = null;
	}
	
	/** Overides brokenLink method.
	*
	* @param from
	* @param link
	* @param msg
	* @see Acme.Spider
	*/
	public void brokenLink( String from, String link, String msg) {
	
		// Only the latest broken link is kept; each call overwrites the previous message.
		buildErrMessage( from, link, msg);
	}
	
	/** Builds the error message for a broken link.
	*
	* @param from
	* @param link
	* @param msg
	* @see Acme.Spider
	*/
	private void buildErrMessage( String from, String link, String msg) {
	
		StringBuffer sb = new StringBuffer();
		// The three parts are joined with four-space gaps and no line breaks.
		sb.append( "Broken link in " + from);
		sb.append( "    pointing to " + link);
		sb.append( "    " + msg);
		
		errMessage = sb.toString();
	}
	
	/** Returns the error message created from the brokeLink 
	*   method.
	*
	* @return An error message created for a broken link.
	*/
	public String getErrMessage() {
	
		return errMessage;
	}
}
