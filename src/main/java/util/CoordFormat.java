/*
 * Converts between a point held in decimal degrees, with longitude in x and latitude in y, and a
 * fixed-width 21-character text of the form ddmmss.sH  dddmmss.sH. setDegreesValue and
 * setRadiansValue split the angles into degrees, minutes and seconds and pass them to format,
 * which builds the text. setValue goes the other way: it checks a string against checkTable
 * position by position, then parses its fields back into degrees. Both directions update
 * latLonString and pointDegree together, and every text getter slices latLonString with the
 * latIndex and lonIndex tables, so those tables, checkTable and the format patterns must keep one
 * layout.
 */
package util;

import guiutil.JMessageDialog;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

/**
 * Latitude and longitude string formatting utility.
 * <p>
 * The latitude and longitude string is formated as follows:
 * <ul>
 * <li>
 * latDegrees[S|N]  lonDegrees[W|E]
 * </li>
 *
 * <li>
 * [##][MM][SS.S][N|S]  [###][MM][SS.S][E|W]
 * </li>
 *
 * Examples:<br>
 * 335626.0N  0795302.3W<br>
 * </ul>
 *
 */

public final class CoordFormat
{
    /**
     * Checked exception that carries, along with its message, the formatter it was raised for.
     */
    public static class InvalidFormatException extends Exception
    {
        private final CoordFormat coordFormat;

        public InvalidFormatException(CoordFormat coordFormat, String message)
	{
            super(message);
            this.coordFormat = coordFormat;
        }
    }

    /**
     * Column indexes into a row of latIndex or lonIndex: START is the inclusive substring start
     * and END the exclusive end.
     */
    private static final int START = 0;
    private static final int END   = 1;

    /**
     * Row indexes into latIndex and lonIndex; LATITUDE and LONGITUDE share row 0 because each
     * names the whole field of its own table.
     */
    private static final int LATITUDE   = 0;
    private static final int LONGITUDE  = 0;
    private static final int DEGREES    = 1;
    private static final int MINUTES    = 2;
    private static final int SECONDS    = 3;
    private static final int HEMISPHERE = 4;

    /**
     * Each template character marks what its position must hold: 0 a digit, . the decimal point, H
     * an N or S, h an E or W. Joined with the separator, checkTable is 9 + 2 + 10 = 21 characters.
     */
    private static final String latString       = "000000.0H";
    private static final String lonString       = "0000000.0h";
    private static final String SEPARATOR       = "  ";
    private static final String checkTable      = latString + SEPARATOR + lonString;

    /** This table specifies the start and end of the LatLon component strings. */
    private static final int latIndex[][] =
        {
            {0,9},
            {0,2},
            {2,4},
            {4,8},
            {8,9}
        };

    /**
     * Same rows as latIndex, shifted past the 9 latitude characters and the 2-space separator, so
     * the longitude field spans 11 to 21 and has a third degree digit.
     */
    private static final int lonIndex[][] =
        {
            {11,21},
            {11,14},
            {14,16},
            {16,20},
            {20,21}
        };

    // INSTANCE members
    private Point3d pointDegree;
    /**
     * Formatted text for pointDegree; it starts empty, but each constructor fills it through
     * setDegreesValue.
     */
    private String latLonString = "";

    // Constructor
    public CoordFormat()
    {
        // A new Point3d is all zeros, so the text becomes 000000.0N  0000000.0E.
        setDegreesValue(new Point3d());
    }

    // Constructor.
    public CoordFormat(Point3d pointDegree)
    {
        setDegreesValue(pointDegree);
    }

    /** Compute dimension of unit strings must fit in when drawing formatted strings. */
    public static Dimension getMaxTextDimension(FontMetrics fP)
    {
        // Digit with.
        int w = 0;
        // Takes the widest of the ten digit glyphs, '0' + 0 through '0' + 9, so any digit fits in
        // its slot.
        int c = (int)'0';
        for(int i = 0; i < 10; i++)
        {
            w = Math.max(w,fP.charWidth(c + i));
        }

        // S,N
        int wPrefixLatDMS = 0;
        wPrefixLatDMS = Math.max(wPrefixLatDMS,fP.charWidth('N'));
        wPrefixLatDMS = Math.max(wPrefixLatDMS,fP.charWidth('S'));

        int wPrefixLonDMS = 0;
        wPrefixLonDMS = Math.max(wPrefixLonDMS,fP.charWidth('W'));
        wPrefixLonDMS = Math.max(wPrefixLonDMS,fP.charWidth('E'));

        int width  = 0;
        int height = 0;
	// Every template character, the hemisphere placeholder included, is counted at digit width;
	// the separator and the widest hemisphere letters are then added.
	width += w * latString.length();
        width += fP.stringWidth(SEPARATOR);
        width += wPrefixLatDMS;
        width += w * lonString.length();
        width += wPrefixLonDMS;
	height = fP.getHeight();
        return new Dimension(width,height);
    }

    public static int getCoordFieldStart()
    {
        return latIndex[LATITUDE][START];
    }

    /**
     * lonIndex[HEMISPHERE][END] is 21, so start and end together span the whole text.
     */
    public static int getCoordFieldEnd()
    {
        return lonIndex[HEMISPHERE][END];
    }

    public static int getLatitudeStart()
    {
        return latIndex[LATITUDE][START];
    }

    public static int getLatitudeEnd()
    {
        return latIndex[LATITUDE][END];
    }

    public static int getLatDegreesStart()
    {
        return latIndex[DEGREES][START];
    }

    public static int getLatDegreesEnd()
    {
        return latIndex[DEGREES][END];
    }

    public static int getLatMinutesStart()
    {
        return latIndex[MINUTES][START];
    }

    public static int getLatMinutesEnd()
    {
        return latIndex[MINUTES][END];
    }

    public static int getLatSecondsStart()
    {
        return latIndex[SECONDS][START];
    }

    public static int getLatSecondsEnd()
    {
        return latIndex[SECONDS][END];
    }

    public static int getLatHemisphereStart()
    {
        return latIndex[HEMISPHERE][START];
    }

    public static int getLatHemisphereEnd()
    {
        return latIndex[HEMISPHERE][END];
    }

    public static int getLongitudeStart()
    {
        return lonIndex[LONGITUDE][START];
    }

    public static int getLongitudeEnd()
    {
        return lonIndex[LONGITUDE][END];
    }

    public static int getLonDegreesStart()
    {
        return lonIndex[DEGREES][START];
    }

    public static int getLonDegreesEnd()
    {
        return lonIndex[DEGREES][END];
    }

    public static int getLonMinutesStart()
    {
        return lonIndex[MINUTES][START];
    }

    public static int getLonMinutesEnd()
    {
        return lonIndex[MINUTES][END];
    }

    public static int getLonSecondsStart()
    {
        return lonIndex[SECONDS][START];
    }

    public static int getLonSecondsEnd()
    {
        return lonIndex[SECONDS][END];
    }

    public static int getLonHemisphereStart()
    {
        return lonIndex[HEMISPHERE][START];
    }

    public static int getLonHemisphereEnd()
    {
        return lonIndex[HEMISPHERE][END];
    }

    public static String getSeparator()
    {
        return SEPARATOR;
    }

    /**
     * Only x and y are angles; z is passed through unchanged.
     */
    public void setRadiansValue(Point3d pointRadians)
    {
        Point3d pointDeg = new Point3d();
        pointDeg.x = Math.toDegrees(pointRadians.x);
        pointDeg.y = Math.toDegrees(pointRadians.y);
        pointDeg.z = pointRadians.z;
        setDegreesValue(pointDeg);
    }

    public void setDegreesValue(Point3d pointD)
    {
        // Copies the argument, so later changes to the caller's point do not alter this object.
        this.pointDegree = new Point3d(pointD);

	// Place the original data values in long/lat form.
        double lat = pointDegree.y;
        double lon = pointDegree.x;

	// Generate hemisphere symbols.
        String latHemisphere = "N";
        // Zero counts as N and E; the sign is then dropped and carried only by the letter.
        String lonHemisphere = "E";
        latHemisphere = ((lat < 0) ? "S" : latHemisphere);
        lonHemisphere = ((lon < 0) ? "W" : lonHemisphere);

	// Generate absolute-values of lat lon.
        lat = Math.abs(lat);
        lon = Math.abs(lon);

	// Get the degree, dec-min, and dec-sec from latitude and longitude.
        int    latDeg = (int)lat;
        // Example: 33.9405556 gives latDeg 33, latMin 0.9405556 * 60 = 56.4333, latMinDec 56 and
        // latSec 0.4333 * 60 = 26.0, which formats as 335626.0N.
        float  latMin = (float)((lat - latDeg) * 60.0);
        int    latMinDec = (int)latMin;
        float  latSec = (latMin - latMinDec) * 60.0f;
        // Capping at 59.9 keeps the one-decimal seconds field from rounding up to 60.0.
        latSec = ((latSec > 59.9f) ? 59.9f : latSec);

        int    lonDeg = (int)lon;
        float  lonMin = (float)((lon - lonDeg) * 60.0);
        int    lonMinDec = (int)lonMin;
        float  lonSec = (lonMin - lonMinDec) * 60.0f;
        lonSec = ((lonSec > 59.9f) ? 59.9f : lonSec);

        format(latDeg, latMinDec, latSec, latHemisphere,
               lonDeg, lonMinDec, lonSec, lonHemisphere);
    }

    /**
     * Initializes the object from a String in ddmmss.sN  dddmmss.sE format.
     */
    public void setValue(String value)
    {
        // The length must equal checkTable's 21 characters before any position is checked, so the
        // per-position loop cannot index past either string.
        int end = value.length();
        // A failed check shows a dialog and leaves the stored text and point as they were.
        if(end != checkTable.length())
        {
            new JMessageDialog("CoordFormat InvalidFormatException",
			"You have not completely filled out this form.");
            return;
        }
        for(int i = 0; i < end; i++)
        {
            // Every template position is one of these five kinds, so each character of value is
            // checked against its slot, and the first mismatch shows its own message.
            if(checkTable.charAt(i) == '0' && !Character.isDigit(value.charAt(i)))
            {
                new JMessageDialog("CoordFormat InvalidFormatException",
		"You have not completely filled out this form: Decimal digit missing.");
                return;
            }
            else if(checkTable.charAt(i) == ' ' && (value.charAt(i) != ' '))
            {
                new JMessageDialog("CoordFormat InvalidFormatException",
		"You have not completely filled out this form: Space separator missing.");
                return;
            }
            else if(checkTable.charAt(i) == '.' && (value.charAt(i) != '.'))
            {
                new JMessageDialog("CoordFormat InvalidFormatException",
		"You have not completely filled out this form: Decimal point missing");
                return;
            }
            else if(checkTable.charAt(i) == 'H' && (value.charAt(i) != 'N' && value.charAt(i) != 'S'))
            {
                new JMessageDialog("CoordFormat InvalidFormatException",
		"You have not completely filled out this form: N/S Missing");
                return;
            }
            else if(checkTable.charAt(i) == 'h' && (value.charAt(i) != 'E' && value.charAt(i) != 'W'))
            {
                new JMessageDialog("CoordFormat InvalidFormatException",
		"You have not completely filled out this form: E/W Missing");
                return;
            }
        }

	// Save the input.
        latLonString = new String(value);

	// Extract degree minutes and seconds.
        double latDeg = Integer.parseInt(getLatDegrees());
        double latMin = Integer.parseInt(getLatMinutes());
        double latSec = Double.parseDouble(getLatSeconds());
        String latHemisphere = getLatHemisphere();

        double lonDeg = Integer.parseInt(getLonDegrees());
        double lonMin = Integer.parseInt(getLonMinutes());
        double lonSec = Double.parseDouble(getLonSeconds());
        String lonHemisphere = getLonHemisphere();

	// Convert to degrees and apply hemisphere char (negative longs if W, negative lats if S).
        double lat = latDeg + latMin / 60.0 + latSec / 3600.0;
        // The hemisphere letters were already checked, so anything other than S means N.
        lat = ((latHemisphere.equals("S")) ? -lat : lat);
        // Example: 0795302.3W gives 79 + 53/60 + 2.3/3600 = 79.8839722, which becomes -79.8839722.
        // The stored point then keeps its old z, since the text has no elevation.
        double lon = lonDeg + lonMin / 60.0 + lonSec / 3600.0;
        lon =  ((lonHemisphere.equals("W")) ? -lon : lon);

	// Store the degree value.
	pointDegree = new Point3d(lon, lat, pointDegree.z);
    }

    /**
     * Zero-pads each field to its template width: two-digit latitude degrees, three-digit
     * longitude degrees, two-digit minutes, and seconds as 00.0. This keeps the result aligned
     * with latIndex and lonIndex.
     */
    private void format(int latDeg, int latMinDec, float latSec, String latHemisphere,
                        int lonDeg, int lonMinDec, float lonSec, String lonHemisphere)
    {
        // US symbols keep the decimal point that setValue expects, whatever the default locale.
        DecimalFormat f = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        f.setMaximumFractionDigits(1);
        f.setDecimalSeparatorAlwaysShown(true);
        // Pattern 00.0 fixes two integer digits and exactly one decimal, so 2.3 formats as 02.3
        // and 26 as 26.0.
        f.applyPattern("00.0");
        String szLatSec = f.format(latSec);
        String szLonSec = f.format(lonSec);

        // Pattern 00 drops the decimal part, giving two-digit whole numbers such as 05.
        f.applyPattern("00");
        String szLatDeg = f.format(latDeg);
        String szLatMinDec = f.format(latMinDec);
        String szLonMinDec = f.format(lonMinDec);
        // Longitude degrees need three digits, so 79 becomes 079.
        f.applyPattern("000");
        String szLonDeg = f.format(lonDeg);

        latLonString =
            szLatDeg + szLatMinDec + szLatSec + latHemisphere +
            SEPARATOR +
            szLonDeg + szLonMinDec + szLonSec + lonHemisphere;
    }

    // Get methods.
    public String getLatLonFormat() { return latLonString; }

    public String getLatLon() { return latLonString; }

    public String getLatitude()
    {
        // Row 0 is the whole latitude field, 0 to 9, with the hemisphere letter included.
        return latLonString.substring(latIndex[0][START],latIndex[0][END]);
    }

    public String getLatDMS()
    {
        // Stops one short of the field end, so the hemisphere letter is left off, e.g. 335626.0.
        return latLonString.substring(latIndex[LATITUDE][START],latIndex[LATITUDE][END]-1);
    }
    public String getLatDegrees()
    {
        return latLonString.substring(latIndex[DEGREES][START],latIndex[DEGREES][END]);
    }
    public String getLatMinutes()
    {
        return latLonString.substring(latIndex[MINUTES][START],latIndex[MINUTES][END]);
    }
    public String getLatSeconds()
    {
        return latLonString.substring(latIndex[SECONDS][START],latIndex[SECONDS][END]);
    }
    public String getLatHemisphere()
    {
        return latLonString.substring(latIndex[HEMISPHERE][START],latIndex[HEMISPHERE][END]);
    }

    public String getLongitude()
    {
        return latLonString.substring(lonIndex[LONGITUDE][START],lonIndex[LONGITUDE][END]);
    }
    public String getLonDMS()
    {
        // Stops one short of the field end, dropping the trailing E or W, e.g. 0795302.3.
        return latLonString.substring(lonIndex[LONGITUDE][START],lonIndex[LONGITUDE][END]-1);
    }
    public String getLonDegrees()
    {
        return latLonString.substring(lonIndex[DEGREES][START],lonIndex[DEGREES][END]);
    }
    public String getLonMinutes()
    {
        return latLonString.substring(lonIndex[MINUTES][START],lonIndex[MINUTES][END]);
    }
    public String getLonSeconds()
    {
        return latLonString.substring(lonIndex[SECONDS][START],lonIndex[SECONDS][END]);
    }
    public String getLonHemisphere()
    {
        return latLonString.substring(lonIndex[HEMISPHERE][START],lonIndex[HEMISPHERE][END]);
    }

    /**
     * Returns the stored point itself, not a copy, so changing it alters this object's value
     * without rebuilding the text.
     */
    public Point3d getDegreeValue()
    {
        return pointDegree;
    }

    public Point3d getDegreesPoint()
    {
        return pointDegree;
    }
    public Point3d getRadiansPoint()
    {
        // Only x and y are converted; z, the elevation, is copied unchanged, as in
        // setRadiansValue.
        Point3d point = new Point3d();
        point.x = Math.toRadians(pointDegree.x);
        point.y = Math.toRadians(pointDegree.y);
        point.z = pointDegree.z;
        return point;
    }
}
