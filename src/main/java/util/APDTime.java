package util;

/**
 * A helper class to provide methods for getting the days, hours, minutes,
 * and seconds components of the elapsed time since the J2000 epoch.
 *
 *
 */
public final class APDTime {

    //**************************************************
    // Data Members
    //**************************************************

    protected double dTime;

    //**************************************************
    // Constructors
    //**************************************************

    /**
     * Copy constructor for an APDTime using another APDTime object.
     * @param t APDTime from which to copy
     */
    public APDTime(APDTime t) {
	super();
	dTime = t.getDTime();
    }

    /**
     * Creates an APDTime object using an elapsed number of days
     * @param d double value of elapsed number of days since j2000 epoch
     */
    public APDTime(double d) {
	super();
	dTime = d;
    }

    /**
     * Creates an APDTime object using elapsed total days, hours, minutes,
     * and seconds.
     * @param day elapsed number of whole days
     * @param hr elapsed number of whole hours
     * @param min elapsed number of whole minutes
     * @param sec elapsed number seconds
     */
    public APDTime(int day, int hr, int min, float sec) {
	super();
	// Hours, minutes and seconds are divided by 24, 1440 and 86400 to express them as fractions of
	// a day; e.g. 1 day 6 h 0 min 0 s gives 1.25.
	dTime = day +
		hr / 24.0 +
		min / 1440.0 +
		sec / 86400.0;
    }

    //**************************************************
    // Public methods
    //**************************************************

    /**
     * Sets the elapsed total days, hours, minutes,
     * and seconds.
     * @param day elapsed number of whole days
     * @param hr elapsed number of whole hours
     * @param min elapsed number of whole minutes
     * @param sec elapsed number seconds
     */
    public void setDTime(int day, int hr, int min, float sec) {
	dTime = day +
		hr / 24.0 +
		min / 1440.0 +
		sec / 86400.0;
    }

    /**
     * Sets the elapsed total days, hours, minutes,
     * and seconds.
     * @param day elapsed number of whole days
     * @param hr elapsed number of whole hours
     * @param min elapsed number of whole minutes
     * @param sec elapsed number seconds
     */
    public void setDTime(float day, float hr, float min, float sec) {
	dTime = day +
		hr / 24.0 +
		min / 1440.0 +
		sec / 86400.0;
    }

    /**
     * This returns this object's elapsed time as a double value in days
     * See also getDays
     * @return double value which represents the elapsed days since the
     * J2000 epoch
     */
    public double getDTime() {
	return dTime;
    }

    /**
     * This returns this object's elapsed time as an integral value of those
     * days complete since the J2000 epoch.
     * Together with the getHr() method, can be used to help represent the
     * elapsed time since the J2000 epoch in
     * days, hours, minutes, seconds.
     * @return Integral value of elapsed days
     */
    public int getDay() {
	// The absolute value makes the decomposition work on magnitude only, so a time before the
	// epoch returns positive components and the sign is lost.
	return (int)(absMillis() / 86400000L);
    }

    /**
     * The magnitude of the elapsed time in whole milliseconds, rounded, so that a whole minute is
     * not truncated into the minute below; getDay, getHr, getMin and getSec split it.
     */
    private long absMillis() {
	return Math.round(Math.abs(dTime) * 86400000.0);
    }

    /**
     * This returns this object's elapsed time in days.
     * @return double value  which represents the elapsed days since the
     * J2000 epoch
     */
    public double getDays() {
	return dTime;
    }

    /**
     * <b>Note: Hours are used in the decomposition of DTime as
     * days : hours : minutes : seconds.</b>
     * <br></br>This returns the integral number of hours since an elapsed day.  The
     * hours are calculated in relation to the number of whole days since
     * the J2000 epoch.  Together with getMin() and getSec()
     * can be used to decompose a DTime into days, hours,
     * minutes, and seconds.
     * @return int representing hours in a day
     */
    public int getHr() {
	// The whole hours of the fractional day; e.g. dTime 1.75 gives 18.
	return (int)(absMillis() / 3600000L % 24);
    }

    /**
     * This returns the elapsed time in hours (inclusive, which means that
     * this will return a value which is greater than 24).
     * @return double value which represents the elapsed hours since the
     * J2000 epoch
     */
    public double getHours() {
	// Unlike getHr this keeps the sign and the whole days.
	return (dTime * 24.0);
    }

    /**
     * <b>Note: minutes are used in the decomposition of DTime as
     * days : hours : minutes : seconds.</b>
     * <br></br>This returns the integral number of minutes since an elapsed day.  The
     * minutes are calculated in relation to the number of days and hours since
     * the J2000 epoch.
     * @return int representing minutes in an hour
     */
    public int getMin() {
	// The whole minutes left after the whole hours; e.g. 0.3 days is 7 h 12 min.
	return (int)(absMillis() / 60000L % 60);
    }

    /**
     * This returns the elapsed time in minutes (inclusive, which means that
     * this will return a value which is greater than 60).
     * @return double value which represents the elapsed minutes since the
     * J2000 epoch
     */
    public double getMinutes() {
	return (dTime * 1440.0);
    }

    /**
     * <b>Note: Seconds are used in the decomposition of DTime as
     * days : hours : minutes : seconds.</b>
     * <br></br>
     * This returns a value
     * representing the seconds since an elapsed day that has elapsed.  The
     * seconds are calculated in relation to the number of days, hours, and
     * minutes since the J2000 epoch.  Together with getDay(),
     * getHr(), getMin()
     * can be used to help represent the elapsed time since the J2000 epoch in
     * days, hours, minutes, seconds.
     * @return float representing seconds in a minute
     */
    public float getSec() {
	// Whatever remains after days, hours and minutes, in seconds.
	return (absMillis() % 60000L) / 1000f;
    }

    /**
     * This returns the elapsed time in seconds (inclusive, which means that
     * this will return a value which is greater than 60).
     * @return double value which represents the elapsed seconds since the
     * J2000 epoch
     */
    public double getSeconds() {
	return (dTime * 86400.0);
    }

}//end of class APDTime
