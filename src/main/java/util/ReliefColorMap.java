/*
 * Builds a 256-entry relief color table once in the constructor, then maps each elevation onto it
 * by where it falls between a caller-given minimum and maximum. The Point3f, short and array
 * overloads all reduce to the float getMappedColor, which checks the highlight value first, then
 * zero elevation, then indexes the table. The highlight value and color are shared state that
 * setters change for every later lookup. Both getJPanel methods read the same table to draw a
 * legend strip, and the second adds min and max labels around it.
 */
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
 * ReliefColorMap.java
 *
 * This class provides a relief type color map for elevation data.
 * Example:
 * ReliefColorMap map = new ReliefColorMap();
 * map.getMappedColor(0.0f, 1000.0f, 100.0f);
 * Say the min val is 0.0f and the max is 1000.0f and you want to know the color for 100.0f, the return color will be according to this color map.
 */

public class ReliefColorMap {
    /**
     * Table size; lookups scale onto indices 0 to rgbRange-1, and each color component is a 0..255
     * value divided by this.
     */
    private int rgbRange=256;
    private Color3f[] reliefmap;
    /**
     * Elevation drawn in highlightColor instead of the table; it is compared as a float against
     * the elevation.
     */
    private short highlightValue=-32767;
    private Color3f highlightColor;
    
    // color used for zero elevation (water)
    private Color3f waterColor;
    
    public ReliefColorMap() throws Exception{
	int mapIndex=0;
	int steps=0;
	float rMapRange=0, gMapRange=0,bMapRange=0,rStep=0,gStep=0,bStep=0;
	// Entries per color section; the seven nonzero counts (41+40+20+50+50+15+40) sum to 256, so
	// the sections fill the table exactly.
	int g1=40;
	int b1=15;
	int r1=90, g2=50, r2=50, g3=20, r3=71, g4=40, r4=41, g5=0, r5=30, g6=0, r6=0;
	reliefmap = new Color3f[rgbRange];
	highlightColor = new Color3f(1.0f,0,0);
	waterColor = new Color3f((float)20/rgbRange,(float)20/rgbRange,(float)130/rgbRange);
	// Running color: each section continues from wherever the previous one ended, because r, g and
	// b are reset only in section 3.
	float r = (float)15/rgbRange;
	float g = (float)60/rgbRange;
	float b = (float)20/rgbRange;
	int colorSectionsInMap = 10;
	try {
	    for (int i=0;i<colorSectionsInMap; i++) {
		if (i==0) {
		    steps=r6;
		    rMapRange = (float)0/rgbRange;			     
		    gMapRange = (float)0/rgbRange;
		    bMapRange = (float)150/rgbRange;
		} else if (i==1) {
		    steps=g6;
		    rMapRange = (float)120/rgbRange;
		    gMapRange = (float)170/rgbRange;
		    bMapRange = (float)0/rgbRange;
		} else if (i==2) {
		    steps=g5;
		} else if (i==3) {
		    // Section 3 restarts at (15,60,20)/256 and ramps green by 105/256 over 41 entries, a
		    // step of about 0.0100, so it ends at green 165/256.
		    steps=r4;
		    r = (float)15/rgbRange;
		    g = (float)60/rgbRange;
		    b = (float)20/rgbRange;
		    rMapRange = (float)0/rgbRange;
		    gMapRange = (float)105/rgbRange;
		    bMapRange = (float)0/rgbRange;
		} else if  (i==4) {
		    steps=g4;
		    rMapRange = (float)140/rgbRange;
		    gMapRange = (float)0/rgbRange;
		    bMapRange = (float)0/rgbRange;
		} else if  (i==5) {
		    steps=g3;
		    rMapRange = (float)0/rgbRange;
		    // Negative ranges make a section darken a channel instead of brightening it.
		    gMapRange = (float)-55/rgbRange;
		    bMapRange = (float)0/rgbRange;
		} else if  (i==6) {
		    steps=r2;
		    rMapRange = (float)-115/rgbRange;
		    gMapRange = (float)-40/rgbRange;
		    bMapRange = (float)0/rgbRange;
		} else if  (i==7) {
		    steps=g2;
		    rMapRange = (float)40/rgbRange;
		    gMapRange = (float)-35/rgbRange;
		    bMapRange = (float)15/rgbRange;
		} else if  (i==8) {
		    steps=b1;
		    rMapRange = (float)90/rgbRange;
		    gMapRange = (float)135/rgbRange;
		    bMapRange = (float)135/rgbRange;
		} else if  (i==9) {
		    steps=g1;
		    rMapRange = (float)85/rgbRange;
		    gMapRange = (float)85/rgbRange;
		    bMapRange = (float)85/rgbRange;
		}
		    
		// Sections 0 to 2 have zero steps, so these float divisions yield Infinity or NaN without
		// throwing, and the loop below adds no entries for them.
		rStep = rMapRange/steps;
		gStep = gMapRange/steps;
		bStep = bMapRange/steps;
		
		for (int j=0; j<steps;j++) {
		    reliefmap[mapIndex] = new Color3f(r,g,b);
		    r+=rStep;
		    g+=gStep;
		    b+=bStep;
		    mapIndex++;
		}
	    }
	} catch (Exception ex) {
	    new MessageDialog("Exception",ex+"");
	}
    }
    
    public void setHighlightValue(short highlightValue) {
	this.highlightValue = highlightValue;
    }
    
    public void setDtedHighlightValue() {
	this.highlightValue = -32767;
    }
    
    public void setHighlightColor(Color3f highlightColor) {
	this.highlightColor = new Color3f(highlightColor);
    }
    
    public Color3f[] getColorMap() {
	return reliefmap;
    }
    
    /**
     * Each result is a new Color3f, so changing an array entry never touches the shared table,
     * water or highlight colors.
     */
    public Color3f[] getMappedColors(float minVal,float maxVal, Point3f[] pts) {
		Color3f[] cols = new Color3f[pts.length];
		for (int i=0; i<pts.length; i++) {
	    	cols[i] = new Color3f(getMappedColor(minVal,maxVal,pts[i]));
		}
		return cols;
    }
     
   public Color3f[] getMappedColors(float minVal, float maxVal, short[] elev) {
		Color3f[] cols = new Color3f[elev.length];
		for (int i=0; i<elev.length; i++) {
	    	cols[i] = new Color3f(getMappedColor(minVal,maxVal,elev[i]));
		}
		return cols;
   }

   public Color3f[] getMappedColors(float minVal, float maxVal, float[] el) {
		Color3f[] cols = new Color3f[el.length];
		for (int i=0; i<el.length; i++) {
	    	cols[i] = new Color3f(getMappedColor(minVal,maxVal,el[i]));
		}
		return cols;
   }
    
   public Color3f getMappedColor(float minVal, float maxVal, Point3f pt)
   {
    	return getMappedColor(minVal, maxVal, pt.z);   
   }

   public Color3f getMappedColor(float minVal, float maxVal, short elev) 
   {
    	return getMappedColor(minVal, maxVal, (float)elev);
   }

   /**
   * This method maps an elevation value (elev) to a 3f RGB value.
   * minVal cooresponds to the minimum elevation in the dataset. 
   * maxVal cooresponds to the maximum elevation in the dataset.
   */
   public Color3f getMappedColor(float minVal, float maxVal, float elev) {
		// 255, the top table index.
		float mapScale = rgbRange-1;;
		Color3f pvtRGB = new Color3f();
		float step = (maxVal-minVal); // range of mapped values...
		int mapIndex=0;
		// The highlight test runs before the water test, so a highlight value wins; an elevation
		// of exactly 0 always gets waterColor, even when 0 lies inside the range.
		if (elev == highlightValue)
			pvtRGB = highlightColor; 
		else if (elev == 0){
	    	pvtRGB=waterColor;
		} else {
			// Example: min 0, max 1000, elev 100 gives (100/1000)*255 = 25.5, truncated to index
			// 25.
			mapIndex=(int)(((elev-minVal)/step)*mapScale);
			// An index above 255 is only reported here; the clamp below still picks entry 255.
			if (mapIndex>255) {
				System.out.println("ReliefColorMap: mapindex OUT OF BOUNDS!!");;
			}
			// Elevations outside the range take the colour at its nearer end.
			pvtRGB = reliefmap[Math.max(0, Math.min(mapIndex, 255))];
		}
        
		// The returned object is the shared table, water or highlight instance, not a copy.
		return pvtRGB;
    }
    
    public JPanel getJPanel() {
	JPanel legendPanel = new JPanel();
	legendPanel.setLayout(new BorderLayout());
	
	JPanel gradientPanel = new JPanel();
	// Because rows is nonzero, GridLayout takes its column count from the labels actually added.
	gradientPanel.setLayout(new GridLayout(1,rgbRange));
	JLabel sample = null;
	Color myColor = null;
	int jumpIncrement=5;
	// Samples every fifth entry, 5, 10 up to 255, giving 51 labels.
	for (int i=5; i<rgbRange; i+=jumpIncrement) {
	    sample = new JLabel(" ");
	    myColor = new Color(reliefmap[i].x,reliefmap[i].y,reliefmap[i].z);
	    sample.setOpaque(true);
	    sample.setBackground(myColor);
	    gradientPanel.add(sample);
	}
	legendPanel.add(gradientPanel,"North");
	return legendPanel;
    }

    // Format this JPanel with some extra description about whats going on here.
    public JPanel getJPanel(float min, float max) {
	JPanel jp = new JPanel();
	jp.setLayout(new BorderLayout());
	jp.setBorder(new TitledBorder("Colormap Shading"));
	// Min and max sit at the West and East edges, and the gradient strip sits South beneath them.
	Float minF = new Float(min);
	String minVal= new String(minF.toString());
	JLabel minLabel = new JLabel(minVal);
	minLabel.setForeground(Color.black);
	jp.add(minLabel,"West");
	Float maxF = new Float(max);
	String maxVal = new String(maxF.toString());
	JLabel maxLabel = new JLabel(maxVal);
	maxLabel.setForeground(Color.black);
	jp.add(maxLabel,"East");
	
	JPanel colorSwatch = this.getJPanel();
	jp.add(colorSwatch,"South");
	return jp;
    }
} // ReliefColorMap
