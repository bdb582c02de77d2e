package velnero.worldview;

import java.net.URL;

import util.DataSource;

/**
 * Locations the viewer reads its parameters from.
 */
public final class WorldViewParams {

    private WorldViewParams() {
    }

    /**
     * @return the URL of the common properties on the data web server
     * @throws java.net.MalformedURLException if DataSource names no valid server
     */
    public static URL getCommonPropertiesURL() throws java.net.MalformedURLException {
        // Built on each call from DataSource's directory, with the fixed path appended as is.
        return new URL(DataSource.getWebDataDirName() + "/properties/atjava.props");
    }
}
