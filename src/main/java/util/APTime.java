package util;

import java.util.Calendar;
import java.util.Date;

/** Handy class to keep and deal with time as a double number
 * specifying a Julian Date minus 2451545, which is the Julian Date
 * equivalent to Jan. 1, 2000 at 12 hours.
 * This is defined as the J2000 epoch by the International Astronomical Union.
 * The Vax time is represented as a number of 100 nanosecond units
 * (1e-07 seconds) past Nov. 17, 1858.
 *
 */

public final class APTime {

    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MINUTE = 4;
    public static final int SECOND = 5;
    //time in days after J2000
    private double time;

    //**************************************************
    // Constructors
    //**************************************************

    /**
     * Creates an APTime object from a Gregorian calendar date and time,
     * stored as the number of days since J2000 (January 1.5, 2000).
     */
    public APTime(int iYear, int iMonth, int iDay, int iHr, int iMin, float fSec) {
	super();
	time = J2000(iYear, iMonth, iDay, iHr, iMin, fSec);
    }


    /**
     * Defines an APTime object given a Vax time
     */
    public APTime(long days) {
	super();
	setVaxTime(days);
    }

    /**
     * Defines an APTime object given a Vax time
     */
    public APTime(double days) {
	super();
	setVaxTime(days);
    }

    /**
     * Defines an APTime object which can be from either the J2000
     * or VaxTime scheme
     * @param days elapsed time to set
     * @param isVax if true, sets time in Vax time scheme
     * if false, sets in J2000 scheme
     */
    public APTime(double days, boolean isVax) {
	super();
	if (isVax) {
	    setVaxTime(days);
	} else {
	    setJ2000(days);
	}
    }

    /**
     * sets the cosmic time in days past Jan. 1.5, 2000.  This is the J2000
     * epoch defined by the International Astronomical Union.
     * @param days cosmic time in days past J2000
     */
    public void setJ2000(double days) {
	time = days;
    }

    /**
     * Sets the time in VaxTime (reported in units of 1e-7 seconds or
     * 100 nanoseconds).  The base time equals Nov. 17, 1858.
     * @param days cosmic time in units of 1e-7 seconds past Nov. 17, 1858.
     */
    public void setVaxTime(long days) {
	setVaxTime((double)days);
    }

    /**
     * Sets the time in VaxTime (reported in units of 1e-7 seconds or
     * 100 nanoseconds).  The base time equals Nov. 17, 1858.
     * @param days cosmic time in units of 1e-7 seconds past Nov. 17, 1858.
     */
    public void setVaxTime(double days) {
	double tVax;
	// The epoch's J2000 day plus ticks converted to days: 1e-7 s per tick divided by 86400 s per
	// day.
	tVax = J2000(1858, 11, 17, 0, 0, 0) + ((1e-07 * days) / (86400.0));
	time = tVax;
    }

    /**
     * Returns the current cosmic time in Vax time, which is the number of
     * 1e-7 second units elapsed since November 17, 1858
     */
    public double getVaxTime() {
	double tVax;
	tVax = J2000(1858, 11, 17, 0, 0, 0);
	// 8.64e11 is 86400 seconds per day times 1e7 ticks per second, the inverse of the scaling in
	// setVaxTime.
	return((time - tVax) * 8.64e11);
    }

    public double J2000(int iYear, int iMonth, int iDay, int iHr, int iMin, float fSec) {
        return(j2000(iYear, iMonth, iDay, iHr, iMin, fSec));
    }

    public double j2000(int iYear, int iMonth, int iDay, int iHr, int iMin, float fSec) {
	// The sign term applies a half-day correction that flips around year 1900 month 2, and the
	// final 2451545.0 moves the Julian date origin to J2000.
	return( 367.0 * iYear -
			(int)(7 * (iYear + (int)((iMonth + 9.0) / 12.0)) / 4.0) +
			(int)(275.0 * iMonth / 9.0) + iDay + 1721013.5D +
			iHr / 24.0 + iMin / 1440.0 + fSec / 86400.0 -
			0.5 * APMath.sign(100.0 * iYear + iMonth - 190002.5) + 0.5 -
			2451545.0 ); //Last is correction to J2000 zero epoch here.
    }

    /**
     * gets the cosmic time in days past Jan. 1.5, 2000.  This is the J2000
     * epoch defined by the International Astronomical Union.
     * @return double cosmic time in days past J2000
     */
    public double getTime() {
	return time;
    }

    /**
     * Returns an integer representing the day of the week for the current
     * time.
     * This is computed from the J2000 day of the time, so we first convert
     * to a julian date where J2000 = 2451545.0, shift it and take the
     * remainder modulo 7.
     * @return int day of the week of current time
     */
    public int dayOfWeek() {
	// The Julian day number plus 1, modulo 7: 0 is Sunday.
	return (int)(Math.floor(time + 2451545.0 + 1.5) % 7.0);
    }

    public String GetFormatedDate() {
	return getFormattedDate();
    }

    /**
     * This routine returns the time in the following format:
     * day Month Year hr:min:sec
     *
     * @return String Date and Time of current APTime object
     */
    public String getFormattedDate() {
	double JD; // Julian date
	double FG; // Fractional part of a Gregorian date (0 - 0.99 days)
	int I; // Integer part of a Gregorian date
	int B; // Omega calculated from G
	int C; // Year date in an Alpha Omega calculation
	int D; // Month date in an Alpha Omega calculation
	int E; // Parameter date in an Alpha Omega calculation
	int G; // Parameter date in an Alpha Omega calculation to calculate B
	double Day; // Fractional day in a Alpha Omega Calculation
	int M; // Calculated Month (1-12)
	int Y; // Calculated Year
	int DT; // Integer part of fractional day
	int Hr; // Hours fractional part of fractional day
	int Min; // Minutes fractional part of fractional day
	float Sec; // Seconds fractional part of fractional day
	String m[] = new String[13]; // Month names
	String DateString; // Date and time in string format

	//Set Month strings
	m[0] = "";
	m[1] = "January";
	m[2] = "February";
	m[3] = "March";
	m[4] = "April";
	m[5] = "May";
	m[6] = "June";
	m[7] = "July";
	m[8] = "August";
	m[9] = "September";
	m[10] = "October";
	m[11] = "November";
	m[12] = "December";

	//Convert time (days after j2000) to julian date
	JD = time + 2451545.0;

	// Adding .5 to the date so that the integer part corresponds to the
	// calendar day starting at midnight
	JD = JD + 0.5;

	//truncate JD, rounded to the millisecond, and get remainder in fractional part (FG)
	long ms = Math.round(JD * 86400000.0);
	I = (int)(ms / 86400000L);
	int msOfDay = (int)(ms % 86400000L);
	FG = msOfDay / 86400000.0;

	// Determine whether the date is in the transition period (1582
	// Gregorianness) and compute an omega factor to account for this
	G = (int)((I - 1867216.25)/36524.25);
	// Julian day 2299160 is the Gregorian switch; dates after it add back the skipped century leap
	// days counted in G.
	if (I > 2299160) B = I + 1 + G - (int)(G / 4.0); //dates after 1582
	else B = I; //Julian dates

	C = B + 1524;                              // integer part of C
	D = (int)((C - 122.1) / 365.25);           // gregorian year
	E = (int)(365.25 * D);                     // auxillary (alpha)
	// 30.6001 rather than 30.6 keeps truncation from rounding down exactly on month boundaries.
	M = (int)((C - E)/30.6001);                // gregorian month

	// get days calculated in Alpha Omega
	Day = C - E - (int)(30.6001f * M) + FG;

	// calculate gregorian month
	if (M <= 13) M = M - 1;
	else M = M - 13;

	// calculate gregorian year
	if (M > 2) Y = D - 4716; //March - December
	else Y = D - 4715;       //January - February

	// Get days, hours, minutes, and seconds from fractional day (Day)
	DT = (int)Day;
	Hr = msOfDay / 3600000;
	Min = msOfDay / 60000 % 60;
	Sec = msOfDay % 60000 / 1000f;

	// Write date as string Day Month Year and time as Hour:Mins:Secs
	DateString = "" + DT + " " + m[M] + " " + Y + " " +
			Hr + ":" + Min + ":" + Sec;

	return DateString;

    }

    /**
     * Returns the year of time which is according to the Gregorian
     * calendar.  Note: this only supplies approximate dates for the time
     * before dates according to the Gregorian calendar.
     * @return int year of APTime object, according to the Gregorian calendar
     */
    public int getYear() {
	double JD; // Julian date
	int I; // Integer part of a Gregorian date
	int B; // Omega calculated from G
	int C; // Year date in an Alpha Omega calculation
	int D; // Month date in an Alpha Omega calculation
	int E; // Parameter date in an Alpha Omega calculation
	int G; // Parameter date in an Alpha Omega calculation to calculate B
	int M; // Calculated Month (1-12)
	int Y; // Calculated Year

	//Convert time (days after j2000) to julian date
	JD = time + 2451545.0;

	// Adding .5 to the date so that the integer part corresponds to the
	// calendar day starting at midnight
	JD = JD + 0.5;

	//truncate JD
	I = (int)JD;

	// Determine whether the date is in the transition period (1582
	// Gregorianness) and compute an omega factor to account for this
	G = (int)((I - 1867216.25)/36524.25);
	if (I > 2299160) B = I + 1 + G - (int)(G / 4.0); //dates after 1582
	else B = I; //Julian dates

	C = B + 1524;                              // integer part of C
	D = (int)((C - 122.1) / 365.25);           // gregorian year
	E = (int)(365.25 * D);                     // auxillary (alpha)
	M = (int)((C - E)/30.6001);                // gregorian month

	// calculate gregorian month
	if (M <= 13) M = M - 1;
	else M = M - 13;

	// calculate gregorian year
	if (M > 2) Y = D - 4716; //March - December
	else Y = D - 4715;       //January - February

	return Y;

    }

    public float GetTimeComponent(int component) {
	return getTimeComponent(component);
    }

    /**
     * returns the specifiec Gregorian time component of this object
     * returns 0 if there is no corresponding time component.
     * @param component specifies the specific component (defined by constants
     * available for use in this class)
     */
    public float getTimeComponent(int component) {
	double JD; // Julian date
	double FG; // Fractional part of a Gregorian date (0 - 0.99 days)
	int I; // Integer part of a Gregorian date
	int B; // Omega calculated from G
	int C; // Year date in an Alpha Omega calculation
	int D; // Month date in an Alpha Omega calculation
	int E; // Parameter date in an Alpha Omega calculation
	int G; // Parameter date in an Alpha Omega calculation to calculate B
	double Day; // Fractional day in a Alpha Omega Calculation
	int M; // Calculated Month (1-12)
	int Y; // Calculated Year
	int DT; // Integer part of fractional day
	int Hr; // Hours fractional part of fractional day
	int Min; // Minutes fractional part of fractional day
	float Sec; // Seconds fractional part of fractional day

	//Convert time (days after j2000) to julian date
	JD = time + 2451545.0;

	// Adding .5 to the date so that the integer part corresponds to the
	// calendar day starting at midnight
	JD = JD + 0.5;

	//truncate JD, rounded to the millisecond, and get remainder in fractional part (FG)
	long ms = Math.round(JD * 86400000.0);
	I = (int)(ms / 86400000L);
	int msOfDay = (int)(ms % 86400000L);
	FG = msOfDay / 86400000.0;

	// Determine whether the date is in the transition period (1582
	// Gregorianness) and compute an omega factor to account for this
	G = (int)((I - 1867216.25)/36524.25);
	if (I > 2299160) B = I + 1 + G - (int)(G / 4.0); //dates after 1582
	else B = I; //Julian dates

	C = B + 1524;                              // integer part of C
	D = (int)((C - 122.1) / 365.25);           // gregorian year
	E = (int)(365.25 * D);                     // auxillary (alpha)
	M = (int)((C - E)/30.6001);                // gregorian month

	// get days calculated in Alpha Omega
	Day = C - E - (int)(30.6001f * M) + FG;

	// calculate gregorian month
	if (M <= 13) M = M - 1;
	else M = M - 13;

	// calculate gregorian year
	if (M > 2) Y = D - 4716; //March - December
	else Y = D - 4715;       //January - February

	// Get days, hours, minutes, and seconds from fractional day (Day)
	DT = (int)Day;
	Hr = msOfDay / 3600000;
	Min = msOfDay / 60000 % 60;
	Sec = msOfDay % 60000 / 1000f;


	// Every component is computed on each call; unknown constants return 0.
	switch (component) {
	    case YEAR:
		return Y;
	    case MONTH:
		return M;
	    case DAY:
		return DT;
	    case HOUR:
		return Hr;
	    case MINUTE:
		return Min;
	    case SECOND:
		return Sec;
	    default:
		return 0;
	}
    }

    /**
     * This routine returns this APTime object as a Date
     * in the date/time standard for the locale.
     *
     * @return Date date object according to Gregorian time of APTime object
     */
    public Date getTimeAsDate() {
	Calendar cal = Calendar.getInstance();
	cal.clear();

	// Calendar months are zero-based, hence the minus 1; the seconds fraction is truncated.
	cal.set((int)getTimeComponent(YEAR), (int)getTimeComponent(MONTH) - 1,
	(int)getTimeComponent(DAY), (int)getTimeComponent(HOUR),
	(int)getTimeComponent(MINUTE), (int)getTimeComponent(SECOND));

	return cal.getTime();
    }

    /**
     * Returns true if the year of the current time is a leap year
     *
     * @return boolean true if year of this APTime object is a leap year
     */
    public boolean isLeap() {
	int year = (int)getTimeComponent(YEAR);
	// Gregorian rule: divisible by 4, except centuries not divisible by 400; e.g. 2000 is a leap
	// year, 1900 is not.
	return ((year % 4) == 0) &&
		(((year % 100) != 0) || (year % 400) == 0);
    }

    /**
     * Returns true if input is a leap year
     * @param year the year to check
     * @return boolean true if year is a leap year
     */
    public boolean isLeap(int year) {
	return ((year % 4) == 0) &&
			(((year % 100) != 0) || (year % 400) == 0);
    }

    /**
     * Returns the current System time in milliseconds.
     *
     * @return long current System time in milliseconds
     */
    public long J2000SystemTime() {
	return j2000SystemTime();
    }

    /**
     * Returns the current System time in milliseconds.
     *
     * @return long current System time in milliseconds
     */
    public long j2000SystemTime() {
	// Plain epoch milliseconds from the system clock; no conversion to J2000 is applied.
	return System.currentTimeMillis();
    }

    /**
     * Returns a string representation of the input APTime object
     *
     * @return String basic String representation of this class
     */
    public String toString() {
	return "" + time;
    }

}//end of class APTime
