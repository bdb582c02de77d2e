/*
 * Deletes directory trees, splits path strings on the platform separator, and copies one stream
 * into another through a buffer. delete first has deleteFiles empty a directory depth first, then
 * removes the directory itself. The two-argument streamCopy delegates with a 1024-byte buffer.
 */
package util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/** This class implements methods that are related to files.
 */

public final class FileUtil {

  //----------------------
  // Helper deleteFiles - using recursion
  //----------------------

  public static void delete( File file ) throws Exception {

    try {

      // Contents must go first because File.delete does not remove a non-empty directory; the
      // boolean results are never checked, so a failed delete passes silently.
      deleteFiles( file );
      file.delete();
    }
    catch( Exception e ) {

      throw e;
    }

  } // delete()


  //----------
  // deleteFiles
  //----------

  private static void deleteFiles( File file ) throws Exception {

    try {
      // listFiles returns null for a non-directory or an unreadable directory: nothing to empty.
      File[] c = file.listFiles();
      int i;
      if (c == null) return;

      for (i=0 ; i<c.length ; i++) {

	if (c[i].isDirectory()) {
	  
	  // Recursing before deleting c[i] empties the subdirectory so that its own delete can
	  // succeed.
	  deleteFiles( c[i] );
	  c[i].delete();
	  
	} else {

	  c[i].delete();
	}
      }
    }
    catch ( Exception e ) {

      throw e;
    }

  } // deleteFiles()


  //--------------
  // getBasename
  //--------------

  public static String getBasename( String filename ) throws Exception {

    String basename = null;

    try {

      // Only the last separator counts: with '/' as separator, "a/b/c.txt" gives "c.txt", and a
      // trailing separator gives an empty string.
      int index = filename.lastIndexOf( File.separator );

      if (index == -1) {

	basename = filename;
	
      } else {

	basename = filename.substring( index+1, filename.length() );
      }
      return basename;
    }
    catch (Exception e) {

      throw e;
    }

  } // getBasename()


  //-------------
  // getDirname
  //-------------

  public static String getDirname( String filename ) throws Exception {

    String dirname = null;

    try {

      int index = filename.lastIndexOf( File.separator );

      if (index == -1) {

	// With no separator the whole name comes back as the directory; "a/b/c.txt" gives "a/b".
	dirname = filename;
	
      } else {

	dirname = filename.substring( 0, index );
      }
    }
    catch (Exception e) {

      throw e;
    }

    return dirname;

  } // getDirname()


  //------------
  // streamCopy
  //------------

  public static void streamCopy( InputStream in, OutputStream out )
       throws Exception {

    streamCopy( in, out, 1024 );

  } // end of streamCopy()


  //------------
  // streamCopy
  //------------

  public static void streamCopy( InputStream in, OutputStream out,
				 int buflength )
       throws Exception {

    // Both stream monitors are held for the whole copy, in first and then out, so other code
    // synchronizing on either stream waits; neither stream is flushed or closed here.
    synchronized ( in ) {

      synchronized ( out ) {

	byte[] buffer = new byte[ buflength ];
	
	int bytes_read;
	
	try {

	  while ( ( bytes_read = in.read( buffer )) != -1 ) {
	    
	    out.write( buffer, 0, bytes_read );
	  }
	}	    
	catch ( Exception e ) {

	  throw e;
	}
      }
    }

  } // end of streamCopy()

} // end of FileUtil class
