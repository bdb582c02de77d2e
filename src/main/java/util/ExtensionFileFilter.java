package util;

import java.io.File;

/** A file filter that filters on the extension.
 */

public final class ExtensionFileFilter extends SuffixFilter {

  //------------
  // Variables
  //------------

  private String[] extension;
  private String   description;

  //-----------
  // Constructor
  //-----------

  public ExtensionFileFilter( String extension, String description ) {

    super();

    this.extension = new String[ 1 ];
    this.extension[ 0 ] = extension;

    this.description = description;

  } // end of ExtensionFileFilter()


  public ExtensionFileFilter( String[] extension, String description ) {

    super();

    this.extension = extension;
    this.description = description;

  } // end of ExtensionFileFilter()


  //-----------------------------------------------
  // Method to test if a filename matches the filter
  //-----------------------------------------------

  public boolean accept( File f ) {

    boolean accept = super.accept( f );
    
    if (!accept) {

      // "*.*" as the first extension accepts any file.
      if ("*.*".equals( extension[ 0 ] )) {

	return true;
      }

      // Comparison is exact, so case in the suffix must match the stored extension.
      String s = getSuffix( f );
      
      boolean match = false;

      if ( s != null ) {

	// select only the files with defined postfix
     
	for ( int i=0 ; i<extension.length ; i++ ) {
	  
	  if ( s.equals( extension[ i ] ) ) { 
	    
	    match = true;
	    break;
	  }
	}
	
	// super.accept was already false on this branch, so only match decides the result.
	accept = super.accept( f ) || match;
      }
    }

    return accept;

  } // end of accept()


  //------------------------------
  // Method to get the description
  //------------------------------

  public String getDescription() {

    return description;

  } // end of getDescription()


} // end of ExtensionFileFilter class
