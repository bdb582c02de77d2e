package util;

import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;

/** This class walks a non-live group node tree and all its child nodes.
 */

public final class DeallocateNode {

  //-----------
  // Constructor
  //-----------

  public DeallocateNode( Group group ) throws Exception {

    // Only a detached tree is walked; a live group is rejected before any child is touched.
    if ( group.isLive() ) {

      throw new Exception( "Group "+group+" is live." );
    }

    try {

      deallocate( group );
    }
    catch ( Exception e ) {

      throw e;
    }
  } // end of DeallocateNode()


  //------------------------
  // Recursively deallocate
  //------------------------

  private void deallocate( Group group ) throws Exception {
    
    if ( group == null ) return;

    // Children are visited from last to first, so the loop index is unaffected if a child is ever
    // detached inside the loop.
    for ( int i=group.numChildren()-1 ; i>=0 ; i-- ) {

      // Shapes and groups are visited; other leaf nodes, such as lights, are passed over.
      if ( group.getChild( i ) instanceof Shape3D ) {

        Shape3D shape = (Shape3D)group.getChild( i );

        shape.getUserData();
        shape.getGeometry();
        shape.getAppearance();
      }

      else if ( group.getChild( i ) instanceof Group ) {

        try {
          Group subgroup = (Group)group.getChild( i );

          subgroup.getUserData();

          deallocate( subgroup );
        }
        catch ( Exception e ) {
          throw e;
        }
      }      
    }
  } // end of deallocate()

} // end of DeallocateNode class
