/*
 * Checks three colour maps, relief, grey and weighting, by mapping heights within a given minimum
 * and maximum to entries of a 256-entry table and comparing the results with known entries or
 * colours. Each test also covers the special cases these maps share: heights past either end of
 * the range, the water colour for a height of 0, red for -32767, and a highlight value with its
 * own colour. The relief and grey tests also take apart the Swing legend panels through their
 * BorderLayout regions, using the two helpers at the end.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

/** The three colour maps and their legend panels. */
public class ColorMapTest {

    /**
     * Components 20, 20 and 130 out of 256, the colour expected for a height of exactly 0 while
     * water colouring is on.
     */
    static final Color3f WATER = new Color3f(20f / 256, 20f / 256, 130f / 256);
    /**
     * Expected for the height -32767.
     */
    static final Color3f RED = new Color3f(1f, 0f, 0f);

    @Test
    public void reliefMapRunsFromLowlandGreenAndKeepsWaterAndHighlight() throws Exception {
        ReliefColorMap m = new ReliefColorMap();
        Color3f[] map = m.getColorMap();
        assertEquals(256, map.length);
        // Entry 0 is a dark green, and the minimum height maps to it.
        assertEquals(new Color3f(15f / 256, 60f / 256, 20f / 256), m.getMappedColor(-100f, 900f, -100f));
        assertSame(map[255], m.getMappedColor(-100f, 900f, 900f));
        // 400 lies halfway between -100 and 900, and the halfway point lands on entry 127.
        assertSame(map[127], m.getMappedColor(-100f, 900f, 400f));
        // Heights outside the stated range take the colour at its nearer end.
        assertSame(map[255], m.getMappedColor(-100f, 900f, 1500f));
        assertSame(map[0], m.getMappedColor(-100f, 900f, -400f));
        // The short overload treats 0 as water, even though 0 lies inside the range and would
        // otherwise map into the table.
        assertEquals(WATER, m.getMappedColor(-100f, 900f, (short) 0));
        assertEquals(RED, m.getMappedColor(-100f, 900f, new Point3f(0, 0, -32767)));
        m.setHighlightValue((short) 400);
        m.setHighlightColor(new Color3f(0, 0, 1));
        // While the highlight value is set, the highlight colour replaces the table entry for
        // exactly that height.
        assertEquals(new Color3f(0, 0, 1), m.getMappedColors(-100f, 900f, new float[] {400f})[0]);
        // After this call, 400 maps through the table again.
        m.setDtedHighlightValue();
        assertSame(map[127], m.getMappedColor(-100f, 900f, 400f));
        // The untitled legend holds 51 colour swatches in its NORTH region.
        assertEquals(51, legend(m.getJPanel()).getComponentCount());
        JPanel titled = m.getJPanel(-100f, 900f);
        assertEquals("-100.0", ((JLabel) region(titled, BorderLayout.WEST)).getText());
        assertEquals("900.0", ((JLabel) region(titled, BorderLayout.EAST)).getText());
        // The first swatch shows table entry 5, not entry 0.
        Color c = legend((JPanel) region(titled, BorderLayout.SOUTH)).getComponent(0).getBackground();
        assertEquals(new Color(map[5].x, map[5].y, map[5].z), c);
    }

    @Test
    public void greyMapRunsFromBlackToWhite() throws Exception {
        GreyColorMap m = new GreyColorMap();
        assertEquals(new Color3f(0, 0, 0), m.getMappedColor(-1000, 1000, -1000));
        assertEquals(new Color3f(1, 1, 1), m.getMappedColor(-1000f, 1000f, 1000f));
        assertEquals(new Color3f(1, 1, 1), m.getMappedColor(-1000f, 1000f, 3000f));
        assertEquals(new Color3f(0, 0, 0), m.getMappedColor(-1000f, 1000f, -3000f));
        // The short 1 sits just above the middle of -1000..1000 and lands on entry 127, a grey of
        // 127/255.
        assertEquals(new Color3f(127f / 255, 127f / 255, 127f / 255), m.getMappedColor(-1000f, 1000f, (short) 1));
        assertEquals(WATER, m.getMappedColor(-1000f, 1000f, 0f));
        assertEquals(RED, m.getMappedColors(-1000f, 1000f, new short[] {-32767})[0]);
        // With water colouring off, 0 is an ordinary height at the middle of the range.
        m.disableWaterElevColor();
        assertEquals(m.getColorMap()[127], m.getMappedColor(-1000f, 1000f, 0f));
        m.setHighlightValue((short) 5);
        m.setHighlightColor(new Color3f(0, 1, 0));
        // For a Point3f, the highlight value is compared with its z.
        assertEquals(new Color3f(0, 1, 0), m.getMappedColors(-1000f, 1000f, new Point3f[] {new Point3f(0, 0, 5)})[0]);
        assertEquals(51, legend(m.getJPanel()).getComponentCount());
        assertEquals("1000.0", ((JLabel) region(m.getJPanel(-1000f, 1000f), BorderLayout.EAST)).getText());
    }

    @Test
    public void weightingMapGivesBaseGreyAtOrBelowCutoff() throws Exception {
        WeightingColorMap m = new WeightingColorMap();
        Color3f[] map = m.getColorMap();
        assertEquals(new Color3f(0, 0, 100f / 256), map[0]);
        Color3f grey = new Color3f(64f / 256, 64f / 256, 64f / 256);
        // For a float, values at or below the cutoff, here 0 and 0.005, give the base grey instead
        // of any table entry.
        assertEquals(grey, m.getMappedColor(0f, 1f, 0f));
        assertEquals(grey, m.getMappedColor(0f, 1f, 0.005f));
        // The Point3f overload puts 0.005 above the cutoff and maps it to entry 1, while 0.004
        // still falls below.
        assertSame(map[1], m.getMappedColor(0f, 1f, new Point3f(0, 0, 0.005f)));
        assertEquals(grey, m.getMappedColor(0f, 1f, new Point3f(0, 0, 0.004f)));
        assertSame(map[255], m.getMappedColor(0f, 1f, 7f));
        assertSame(map[127], m.getMappedColor(0f, 1f, 0.5f));
        assertSame(map[255], m.getMappedColors(0f, 1f, new float[] {1f, 7f})[1]);
        Point3f[] pts = {new Point3f(0, 0, 0), new Point3f(0, 0, 0.5f), new Point3f(0, 0, 1f)};
        assertEquals(127, m.getMappedIndices(0f, 1f, pts)[1]);
        // Given an index array, only the listed points are mapped: the result holds one value, for
        // the third point at height 1.
        assertEquals(255, m.getMappedIndices(0f, 1f, pts, new int[] {2})[0]);
        // The array form maps a z of 0 to entry 0, where the single float form gives grey.
        assertSame(map[0], m.getMappedColors(0f, 1f, pts)[0]);
    }

    /**
     * Returns the NORTH region of a legend panel, the container holding the swatches.
     */
    static Container legend(JPanel legendPanel) {
        return (Container) region(legendPanel, BorderLayout.NORTH);
    }

    /**
     * Returns the component at a BorderLayout region; a panel with any other layout fails with a
     * ClassCastException.
     */
    static Component region(JPanel panel, String where) {
        return ((BorderLayout) panel.getLayout()).getLayoutComponent(where);
    }
}
