package util;

/**
 *  The Worker interface describes a unit of work that is run
 *  with a target object.
 */
 
public interface Worker {

	/**
	 * The target passed in is whatever object the caller chooses.
	 */
	public void run( Object target);
}
