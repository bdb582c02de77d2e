package util;

import velnero.util.GeoRangeNames;
import velnero.worldview.CoverageShape;

import java.awt.Component;
import java.io.InputStream;
import java.util.Properties;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.swing.JOptionPane;
import javax.vecmath.Point3f;

/**
* Essentially this is a Runnable used to generate a displayable set
* of bounds for each region in the area between a southwest and a
* northeast point. Each region is in the form used by the GeoRangeNames
* class. A region whose name is found as a key in the passed property
* stream is shown as available.<BR>
*/

public final class GeoCoverage
implements Runnable
{
    /**
     * The group holding the coverage shapes.
     */
    private BranchGroup coverageGroup;


    private Runner runner;


    /**
     * Southwest corner of the area to display.
     */
    private Point3f swPoint;


    /**
     * Northeast corner of the area to display.
     */
    private Point3f nePoint;


    /**
     * The internal dimension of a displayed area.
     */
    private int gridSize;


    /**
     * A stream to an open property file.
     */
    private InputStream inputStream;


    /**
     * The details view that displays this coverage.
     */
    private BranchGroup rootGroup;


    /**
     * The details view index of this coverage.
     */
    private int index;


    /**
     * Component to enable or disable when running.
     */
    private Component component;


    /**
     * Constructor used to set the values need to parse the keys
     * and create a visual representation of the coverage.
     *
     * @param swPoint Point3f with the southwest corner of area
     * @param nePoint Point3f with the northeast corner of area
     * @param gridSize integer with the size of a side of area
     * @param inputStream InputStream with remote property keys
     * @param component Component that is disabled while the
     *        coverage is being created.
     * @param rootGroup BranchGroup with the details view
     * @param index the viewable index
     */
    public GeoCoverage(Point3f swPoint,
		       Point3f nePoint,
		       int gridSize,
		       InputStream inputStream,
		       Component component,
		       BranchGroup rootGroup,
		       int index)
    {
        this.swPoint = swPoint;
        this.nePoint = nePoint;
        this.gridSize = gridSize;
        this.inputStream = inputStream;
        this.rootGroup = rootGroup;
        this.index = index;
        this.component = component;
        // The worker starts at once from the constructor, so every field must be set before this
        // line.
        runner = new Runner(this);
        runner.start();
    }


    /**
     * When the thread is started we create the bounds for each
     * region and put them into the details view at the given index.
     * Any error is reported in a message dialog.<BR>
     */
    public void run()
    {
        // The component is disabled for the whole run and re-enabled only after the regions are
        // built or an error is shown.
        component.setEnabled(false);

        // Latitude comes from y and longitude from x of each corner point.
        String[] coverageRegions =
            GeoRangeNames.produce(swPoint.y,swPoint.x,nePoint.y,nePoint.x,gridSize);

        coverageGroup = new BranchGroup();
        // Detach is allowed so the group can later be replaced at its index in the root group.
        coverageGroup.setCapability(BranchGroup.ALLOW_DETACH);

        try
        {
            Properties properties = new UserProperties(inputStream);

            // The loop checks for a stop request on each region, so a stop leaves a partial group
            // that is still set into the view.
            for (int index=0;(index<coverageRegions.length) && (!runner.isStopping());index++)
            {
                Point3f swCorner = new Point3f();
                Point3f nwCorner = new Point3f();

                // Only the southwest corner is used; the other three corner outputs all share one
                // scratch point.
                GeoRangeNames.getCorners(coverageRegions[index],
                                         swCorner,
                                         nwCorner,
                                         nwCorner,
                                         nwCorner);

                Node forwardNode =
                    new CoverageShape(swCorner,
                                      gridSize,
                                      (properties.getProperty(coverageRegions[index]) != null));
                forwardNode.setPickable(false);

                coverageGroup.addChild(forwardNode);
            }

            rootGroup.setChild(coverageGroup,index);
        }
        catch(Exception exception)
        {
            JOptionPane.showMessageDialog(component,
                                          exception.toString(),
                                          "Geo Coverage",
                                           JOptionPane.ERROR_MESSAGE);
        }

        component.setEnabled(true);

        try
        {
            // The stream is closed here even on error, so one GeoCoverage consumes its stream and
            // cannot be rerun.
            inputStream.close();
        }
        catch(Exception exception)
        {
            JOptionPane.showMessageDialog(component,
                                          exception.toString(),
                                          "Geo Coverage",
                                           JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Convenience method to stop coverage.
     */
    public void stopCoverage()
    {
        // The stop request waits up to 5000 for the worker to finish.
        runner.stopRunning(5000);
    }

}
