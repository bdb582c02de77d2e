package util;

import guiutil.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * This colormap is specific to the terrain viewer and uses
* greyscale to
* present elevations.<BR>
 */


public class GreyColorMap
{
    /**
     * Range of the internal maps.
     */
    private int rgbRange = 256;

    private Color3f[] greymap;


    private short highlightValue;

    private Color3f highlightColor;


    /**
     * The color used for the water elevation (zero).
     */
    private Color3f waterColor;


    private boolean checkWaterElev = true;


    /**
     * This initialization is really simple, because we have
     * to do the real work for every new looked-up index. So
     * here we just set up the arrays for the map and exit.<BR>
     *
     * @exception Exception
     */
    public GreyColorMap() throws Exception
    {
        // The default highlight is the -32767 void marker, so those elevations show in the
        // highlight color.
        highlightValue = (short) -32767;


        try
        {
            int index = 0;

            greymap = new Color3f[rgbRange];


            highlightColor = new Color3f(1.0f, 0.0f, 0.0f);
            waterColor = new Color3f( (float) 20 / 256,
                                      (float) 20 / 256,
                                      (float) 130 / 256);

            for (int index1 = 0; index1 < rgbRange; index1++)
            {
                // Each entry is an even grey step: index 0 is black and index 255 is white, 128
                // gives about 0.502.
                float f = (float) (index1) / (rgbRange - 1);

                greymap[index] = new Color3f(f, f, f);

                index++;
            }

        }
        catch (Exception e)
        {
            // Errors are shown in a dialog and not rethrown, so the map may be left partly built.
            new MessageDialog("Exception", "" + e);
        }
    }

   /**
    * Method used to set the value in the array to which we apply
    * the highlight color.<BR>
    *
    * @param shortValue short value to highlight
    */
    public void setHighlightValue(short shortValue)
    {
        highlightValue = shortValue;
    }

   /**
    * Method used to set the highlight value back to the DTED
    * value of -32767.<BR>
    */
    public void setDtedHighlightValue()
    {
        highlightValue = -32767;
    }

    /**
     * Method used to set the highlight color employed in the array
     * to which we apply the highlight color.<BR>
     *
     * @param color Color3f that has the highlight color
     */
    public void setHighlightColor(Color3f color)
    {
        // Colors are copied so later changes to the caller's object do not alter the map.
        highlightColor = new Color3f(color);
    }

    /**
     * Method used to insure that water color check is disabled.<BR>
     */
    public void disableWaterElevColor()
    {
        checkWaterElev = false;
    }


    /**
     * Method used to set the color employed for the single elevation
     * value that makes up water.<BR>
     *
     * @param color Color3f that has the water color
     */
    public void setWaterColor(Color3f color)
    {
        waterColor = new Color3f(color);
    }

    public Color3f[] getColorMap()
    {
        return greymap;
    }

    public Color3f[] getMappedColors(float lowRange,
                                     float highRange, Point3f[] maparray)
    {
        Color3f retColors[] = new Color3f[maparray.length];
        for (int uCount = 0; uCount < maparray.length; uCount++)
        {
            retColors[uCount] = new Color3f(getMappedColor(lowRange,
                    highRange,
                    maparray[uCount]));
        }
        return retColors;

    }


    public Color3f[] getMappedColors(float lowRange,
                                     float highRange, short[] maparray)
    {
        Color3f retColors[] = new Color3f[maparray.length];
        for (int uCount = 0; uCount < maparray.length; uCount++)
        {
            retColors[uCount] = new Color3f(getMappedColor(lowRange,
                    highRange,
                    maparray[uCount]));
        }

        return retColors;
    }

    public Color3f[] getMappedColors(float lowRange,
                                     float highRange, float[] maparray)
    {
        Color3f retColors[] = new Color3f[maparray.length];
        for (int uCount = 0; uCount < maparray.length; uCount++)
        {
            retColors[uCount] = new Color3f(getMappedColor(lowRange,
                    highRange,
                    maparray[uCount]));
        }

        return retColors;
    }


    public Color3f getMappedColor(float lowRange,
                                  float highRange, Point3f val)
    {
        return getMappedColor(lowRange, highRange, val.z);
    }

    public Color3f getMappedColor(float lowRange,
                                  float highRange, short val)
    {
        return getMappedColor(lowRange, highRange, (float) val);
    }

    public Color3f getMappedColor(int lowRange, int highRange, int val)
    {
        return getMappedColor( (float) lowRange, (float) highRange,
                              (float) val);
    }


    /**
     * Note that highlighting and water color takes precedence over
     * the normal greymap index. Water depth isn't implemented, so
     * everything is at one elevation, which we user-simulate in
     * the color map.<BR>
     */
    public Color3f getMappedColor(float lowRange,
                                  float highRange, float val)
    {
        int index;
        Color3f retCol = new Color3f();


        // A highlight match wins over the water check, which wins over the grey ramp.
        if (val == highlightValue)
        {
            // The stored color objects are returned without copying, unlike the ramp entries'
            // wrappers in getMappedColors.
            retCol = highlightColor;
        }
        else
        {
            if( (true == checkWaterElev) && (0 == val) )
            {
                retCol = waterColor;
            }
            else
            {
                // Equal low and high ranges give a zero divisor, and the NaN or infinite result
                // casts to an out-of-range index.
                float range = highRange - lowRange;

                // Interpolate the array index based on the passed in value val
                // ((val - lowRange) / range) is in the range 0 -> 1
                // multiplying by (rgbRange - 1) maps this onto the range 0 -> 255
                //
                // This is done in floating point before converting into an int
                // because the mapping should go from 0.0 -> 255.0 This means
                // that the ratio only reaches 1.0 when it is == to highRange.
                // Otherwise it is always less than 1.0 (due to the rounding
                // that occurs when we convert to an int)
                index = (int) (((val - lowRange) / range) *
                               (rgbRange - 1));


                // bounds check. It shouldn't fail, but if it does
                // it is reported here.

                if (index > 255)
                {
                    System.out.println(
                                "GreyColorMap: mapindex OUT OF BOUNDS!!");
                }

                // Values outside the range take the shade at its nearer end.
                retCol = greymap[Math.max(0, Math.min(index, 255))];
            }
        }

        return retCol;
    }


    public JPanel getJPanel()
    {
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());

        JPanel jp = new JPanel();
        // The grid is sized for all 256 shades though only every fifth one, from index 5, is
        // added, 51 labels in all.
        jp.setLayout(new GridLayout(1, rgbRange));

        int first = 5;
        int step = 5;
        /* Start at an offset and step through the map so that
         * only a sample of the shades is shown.
         */
        for (int i = first; i < rgbRange; i += step)
        {
            JLabel label = new JLabel(" ");

            Color c3 = new Color(greymap[i].x,
                                 greymap[i].y,
                                 greymap[i].z);
            label.setOpaque(true);
            label.setBackground(c3);
            jp.add(label);
        }

        jpanel.add(jp, BorderLayout.NORTH);
        return jpanel;
    }



    public JPanel getJPanel(float lowRange, float highRange)
    {
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());

        TitledBorder squiggley = new TitledBorder("Colormap Shading");

        jpanel.setBorder(squiggley);


        Float fv = new Float(lowRange);


        String fl = new String(fv.toString());
        JLabel jwest = new JLabel(fl);

        jwest.setForeground(Color.black);

        jpanel.add(jwest, BorderLayout.WEST);

        Float rv = new Float(highRange);

        String fr = new String(rv.toString());
        JLabel jeast = new JLabel(fr);

        jeast.setForeground(Color.black);
        jpanel.add(jeast, BorderLayout.EAST);
        // The sample strip sits under the low and high range labels, which mark its two ends.
        jpanel.add(getJPanel(), BorderLayout.SOUTH);


        return jpanel;

    }

}
