package util;

import java.io.File;

public final class FileExtension {

  //-----------------------------------------------
  // Method to test if a filename matches the filter
  //-----------------------------------------------

  public static boolean matches( File f, String extension ) {

    if ( f.isDirectory() ) return false;

    return matches( f.getPath(), extension );

  } // end of matches()

  
  //-----------------------------------------------
  // Method to test if a filename matches the filter
  //-----------------------------------------------

  public static boolean matches( String name, String extension ) {

    boolean match = false;

    // Get the extension of a file.
    int i = name.lastIndexOf( '.' );
    String ext = null;

    // A dot at position 0 or at the end gives no extension, so ".profile" and "name." do not
    // match.
    if ( i>0 && i<name.length()-1 ) {

      // The extension is lowercased, so the argument must be given in lower case to match.
      ext = name.substring( i+1 ).toLowerCase();

    } // end of if

    if ( ext != null ) {

      // select only the files with defined postfix

      match = ext.equals( extension );

    } // end of if

    return match;

  } // end of matches()

} // end of FileExtension class
