package util;

/**
 * A minimal math class containing some functions which are necessary for
 * rendering a 3d Universe.
 *
 */
public final class APMath {

    //**************************************************
    // Public Static Methods
    //**************************************************

    /**
     * Outputs the maximum of two given <TT>int</TT> values
     * @param d1 First <TT>int</TT> value.
     * @param d2 Second <TT>int</TT> value.
     * @return <TT>int</TT> maximum of the two given values
     */
    public static int max(int d1, int d2) {
	return (d1 < d2) ? d2 : d1;
    }

    /**
     * Outputs the maximum of two given <TT>float</TT> values
     * @param d1 First <TT>float</TT> value.
     * @param d2 Second <TT>float</TT> value.
     * @return <TT>float</TT> maximum of the two given values
     */
    public static float max(float d1, float d2) {
	// If either argument is NaN the comparison is false and d1 is returned, so the result depends
	// on argument order.
	return (d1 < d2) ? d2 : d1;
    }

    /**
     * Outputs the maximum of two given <TT>double</TT> values
     * @param d1 First <TT>double</TT> value.
     * @param d2 Second <TT>double</TT> value.
     * @return <TT>double</TT> maximum of the two given values
     */
    public static double max(double d1, double d2) {
	return (d1 < d2) ? d2 : d1;
    }

    /**
     * Outputs the minimum of two given <TT>int</TT> values
     * @param d1 First <TT>int</TT> value.
     * @param d2 Second <TT>int</TT> value.
     * @return <TT>int</TT> minimum of the two given values
     */
    public static int min(int d1, int d2) {
	return (d2 < d1) ? d2 : d1;
    }

    /**
     * Outputs the minimum of two given <TT>float</TT> values
     * @param d1 First <TT>float</TT> value.
     * @param d2 Second <TT>float</TT> value.
     * @return <TT>float</TT> minimum of the two given values
     */
    public static float min(float d1, float d2) {
	// As with max, a NaN argument makes the comparison false and d1 is returned.
	return (d2 < d1) ? d2 : d1;
    }

    /**
     * Outputs the minimum of two given <TT>double</TT> values
     * @param d1 First <TT>double</TT> value.
     * @param d2 Second <TT>double</TT> value.
     * @return <TT>double</TT> minimum of the two given values
     */
    public static double min(double d1, double d2) {
	return (d2 < d1) ? d2 : d1;
    }

    /**
     * Outputs the nearest integral value of a given <TT>int</TT> value.
     * @param d Given <TT>int</TT> value.
     * @return <TT>int</TT> return the nearest integral value.
     */
    public static int nint(int d) {
	// An int is already integral, so both branches return d unchanged.
	if (d < 0) {
	    d = (int)Math.ceil(d - 0.5);
	} else {
	    d = (int)Math.floor(d + 0.5);
	}
	return d;
    }

    /**
     * Outputs the nearest integral value of a given <TT>float</TT> value.
     * @param d Given <TT>float</TT> value.
     * @return <TT>float</TT> return the nearest integral value.
     */
    public static float nint(float d) {
	if (d < 0.0f) {
	    // Rounds halves away from zero: -2.5 becomes -3 and 2.5 becomes 3, unlike Math.round,
	    // which sends -2.5 to -2.
	    d = (float)Math.ceil(d - 0.5);
	} else {
	    d = (float)Math.floor(d + 0.5);
	}
	return d;
    }

    /**
     * Outputs the nearest integral value of a given <TT>double</TT> value.
     * @param d Given <TT>double</TT> value.
     * @return <TT>double</TT> return the nearest integral value.
     */
    public static double nint(double d) {
	if (d < 0.0) {
	    // Same away-from-zero rounding in double; e.g. -1.5 gives -2.0.
	    d = Math.ceil(d - 0.5);
	} else {
	    d = Math.floor(d + 0.5);
	}
	return d;
    }

    /**
     * Outputs the other nearest integral value of a given <TT>int</TT> value.
     * @param d Given <TT>int</TT> value.
     * @return <TT>int</TT> the other nearest integral value.
     */
    public static int oint(int d) {
	if (d < 0) {
	    d = (int)Math.floor(d);
	} else {
	    d = (int)Math.ceil(d);
	}
	return d;
    }

    /**
     * Outputs the other nearest integral value of a given <TT>float</TT> value.
     * @param d Given <TT>float</TT> value.
     * @return <TT>float</TT> the other nearest integral value.
     */
    public static float oint(float d) {
	if (d < 0 ) {
	    d = (float)Math.floor(d);
	} else {
	    d = (float)Math.ceil(d);
	}
	return d;
    }

    /**
     * Outputs the other nearest integral value of a given <TT>double</TT>
     * value.
     * @param d Given <TT>double</TT> value.
     * @return <TT>double</TT> the other nearest integral value.
     */
    public static double oint(double d) {
	// Rounds away from zero to the next integer: -1.2 gives -2.0 and 1.2 gives 2.0; integral
	// inputs are returned unchanged.
	if (d < 0.0) {
	    d = Math.floor(d);
	} else {
	    d = Math.ceil(d);
	}
	return d;
    }

    /**
     * Outputs the sign of a given <TT>int</TT> value.
     * @param d Given <TT>int</TT> value.
     * @return <TT>int</TT> sign of the given value.
     */
    public static int sign(int d) {
	return (d < 0) ? -1 : (d > 0) ? 1 : 0 ;
    }

    /**
     * Outputs the sign of a given <TT>float</TT> value.
     * @param d Given <TT>float</TT> value.
     * @return <TT>float</TT> sign of the given value.
     */
    public static float sign(float d) {
	// Zero and NaN both give 0 because neither comparison is true for them.
	return (d < 0) ? -1.0f : (d > 0) ? 1.0f : 0.0f ;
    }

    /**
     * Outputs the sign of a given <TT>double</TT> value.
     * @param d Given <TT>double</TT> value.
     * @return <TT>double</TT> sign of the given value.
     */
    public static double sign(double d) {
	return (d < 0.0) ? -1.0 : (d > 0.0) ? 1.0 : 0.0 ;
    }

}//end of class APMath
