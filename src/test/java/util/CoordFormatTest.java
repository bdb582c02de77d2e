/*
 * Checks CoordFormat, which holds a point as degrees of longitude and latitude and writes it as
 * fixed-width text: latitude as ddmmss.s with N or S, two spaces, then longitude as dddmmss.s with
 * E or W. Values can be set from text, degrees or radians. A badly formed text leaves the value as
 * it was and shows a message dialog.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.Test;

/** Latitude/longitude text: formatting, parsing and the dialog on a badly filled string. */
public class CoordFormatTest {

    @Test
    public void formatsAndParsesDegreesMinutesSeconds() {
        CoordFormat f = new CoordFormat();
        // 33°56'26.0" north, 79°53'02.3" west.
        f.setValue("335626.0N  0795302.3W");
        // x holds the longitude, negative for west, and y the latitude.
        Point3d p = f.getDegreeValue();
        assertEquals(-(79 + 53 / 60.0 + 2.3 / 3600), p.x, 1e-9);
        assertEquals(33 + 56 / 60.0 + 26.0 / 3600, p.y, 1e-9);
        assertEquals("335626.0N", f.getLatitude());
        assertEquals("0795302.3W", f.getLongitude());

        CoordFormat g = new CoordFormat(new Point3d(p));
        assertEquals("335626.0N  0795302.3W", g.getLatLon());
        // Latitude -5.25 becomes 05°15'00.0" S, and longitude 12.5 becomes 012°30'00.0" E.
        g.setDegreesValue(new Point3d(12.5, -5.25, 0));
        assertEquals("051500.0S  0123000.0E", g.getLatLon());
        assertEquals("S", g.getLatHemisphere());
        assertEquals("012", g.getLonDegrees());
        g.setRadiansValue(new Point3d(Math.toRadians(10.5), Math.toRadians(20.25), 0));
        assertEquals("201500.0N  0103000.0E", g.getLatLon());
        assertEquals(Math.toRadians(20.25), g.getRadiansPoint().y, 1e-12);
    }

    @Test
    public void secondsNeverRoundUpToSixty() {
        // 10°00'59.99" shows 59.9 seconds: the tenths are cut, so the text never reads 60.0 and
        // needs no carry into the minutes.
        CoordFormat f = new CoordFormat(new Point3d(0, 10 + 59.99 / 3600, 0));
        assertEquals("100059.9N  0000000.0E", f.getLatLon());
    }

    @Test
    public void secondsKeepTheirPointUnderACommaLocale() {
        Locale old = Locale.getDefault();
        // German number formatting uses a comma, but the output must keep the point. The default
        // is restored in finally so that other tests see the old locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            CoordFormat f = new CoordFormat(new Point3d(-(79 + 53 / 60.0 + 2.3 / 3600), 33 + 56 / 60.0 + 26.0 / 3600, 0));
            assertEquals("335626.0N  0795302.3W", f.getLatLon());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void badlyFilledStringShowsMessageDialogAndKeepsTheValue() throws Exception {
        CoordFormat f = new CoordFormat(new Point3d(12.5, -5.25, 7));
        // The first text has no N or S, and the second has one character too many; both are
        // refused.
        f.setValue("335626.0N  0795302.3E".replace('N', 'X'));
        f.setValue("335626.0N  0795302.3E0");
        assertEquals("051500.0S  0123000.0E", f.getLatLon());
        assertEquals(new Point3d(12.5, -5.25, 7), f.getDegreeValue());
        List<JDialog> shown = new ArrayList<>();
        // Dialogs are looked up on the event dispatch thread and picked out by their title.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && "CoordFormat InvalidFormatException".equals(((JDialog) w).getTitle())) {
                    shown.add((JDialog) w);
                }
            }
        });
        // On failure, the message shows the list of dialogs found.
        assertEquals(shown.toString(), 2, shown.size());
        List<String> texts = new ArrayList<>();
        for (JDialog d : shown) {
            texts.add(((JTextArea) d.getContentPane().getComponent(0)).getText());
        }
        assertTrue(texts.contains("You have not completely filled out this form: N/S Missing"));
        assertTrue(texts.contains("You have not completely filled out this form."));
        // Closes the dialogs so that they do not stay on screen.
        SwingUtilities.invokeAndWait(() -> shown.forEach(JDialog::dispose));
    }
}
