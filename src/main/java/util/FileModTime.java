/*
 * Reads a path's last-modified time in epoch milliseconds; get gives -1 only if that read threw.
 */
package util;

import java.io.File;

public class FileModTime {

    boolean timeOk;
    long time;

    public FileModTime( String arg ) {
	try {
            // A missing file yields 0 from lastModified rather than an exception, so timeOk stays
            // true then.
            time = new File(arg).lastModified();
	    timeOk = true;
	} catch( Exception e ) {
	    timeOk = false;
	}
    }

    public long get() {
	if ( timeOk ) return time;
	else return -1;
    }

    public static void main(String args[]) {
	String arg = null;
	if (args.length == 0)
	    arg = ".";
	else 
	    arg = args[0];

	FileModTime fModTime = new FileModTime(arg);
	System.out.print(fModTime.get());
    }
}
