/*
 * Checks the property classes against files written into a TemporaryFolder: UserProperties, the
 * shared static GlobalUserProperties, PackageProperty with its typed getters and per-user store,
 * CommonProperty's choice between a web server and a bundled copy, DataSource, and
 * WindowSizeHelper. Before each test user.home is pointed at the temporary folder, and after it
 * the old value is put back, so anything stored under the user's home lands there and is deleted.
 * answer clicks a Swing option dialog from a background thread, so a confirmation prompt does not
 * block its test. dataSourceWith loads DataSource through an isolated class loader, so its static
 * setup runs again against a chosen properties file.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velnero.worldview.WorldViewParams;

/** User, global, package and common properties, the data source and window sizes. */
public class PropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The real user.home, kept by useTemporaryHome so restoreHome can put it back.
     */
    private String home;

    @Before
    public void useTemporaryHome() {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    /**
     * Writes text to a file under the temporary root, creating any parent folders first, so nested
     * names such as classes/demo/pkg/demo.props work. It uses FileWriter's default charset and
     * replaces any earlier content.
     */
    File file(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    @Test
    public void userPropertiesFromFileAndUrlAndWrittenBack() throws Exception {
        File f = file("user.props", "a=1\nb=two\n");
        // The plain path is passed with true and the file: URI form with false; both are expected
        // to read the same file.
        UserProperties p = new UserProperties(f.getPath(), true);
        // A missing key gives null in its slot. With a defaults array, only missing keys take the
        // default at the same index: "b" exists, so its default "x" is ignored, while "c" is
        // missing and becomes "3".
        assertArrayEquals(new String[] {"1", null}, p.getProperties(new String[] {"a", "c"}));
        assertArrayEquals(new String[] {"two", "3"},
                p.getProperties(new String[] {"b", "c"}, new String[] {"x", "3"}));
        assertEquals("two", new UserProperties(f.toURI().toString(), false).getProperty("b"));
        try {
            // A missing file must throw, with the message being the path followed by " does not
            // exist!!".
            new UserProperties(f.getPath() + ".none", true);
            fail();
        } catch (Exception e) {
            assertEquals(f.getPath() + ".none does not exist!!", e.getMessage());
        }
        p.setProperty("c", "see");
        File out = new File(tmp.getRoot(), "out.props");
        p.writeFile(out.getPath(), "header");
        assertEquals("see", new UserProperties(new FileInputStream(out)).getProperty("c"));
    }

    @Test
    public void globalPropertiesServeOneSharedSet() throws Exception {
        // Loads the one shared set that every static getter below reads from.
        GlobalUserProperties.initialize(file("global.props", "k=v\nn=2\n").getPath(), true);
        assertEquals("v", GlobalUserProperties.getProperty("k"));
        assertEquals("d", GlobalUserProperties.getProperty("missing", "d"));
        assertArrayEquals(new String[] {"v", "2"}, GlobalUserProperties.getProperties(new String[] {"k", "n"}));
        assertArrayEquals(new String[] {"x"}, GlobalUserProperties.getProperties(new String[] {"m"}, new String[] {"x"}));
        assertTrue(GlobalUserProperties.propertyNames().hasMoreElements());
        // getUserProperties is expected to return a copy: changing "k" on it leaves the shared
        // value at "v".
        UserProperties copy = GlobalUserProperties.getUserProperties();
        copy.setProperty("k", "changed");
        assertEquals("v", GlobalUserProperties.getProperty("k"));

        // A failed initialize is undone by the next one that succeeds, in either form.
        try {
            // After a failed initialize the shared set holds nothing, so "k" is null rather than
            // the old "v".
            GlobalUserProperties.initialize(tmp.getRoot().getPath() + "/none.props", true);
            fail();
        } catch (Exception e) {
            assertNull(GlobalUserProperties.getProperty("k"));
        }
        GlobalUserProperties.initialize(new FileInputStream(file("again.props", "k=w\n")));
        assertEquals("w", GlobalUserProperties.getProperty("k"));
    }

    @Test
    public void packagePropertiesTypedArraysPointsColoursAndStore() throws Exception {
        // The file sits under classes/demo/pkg so that its folders match the package name demo.pkg
        // passed below.
        file("classes/demo/pkg/demo.props", "i=42\nbad=x\nd=2.5\nb=true\nints=1, 2, x, 4\n"
                + "words=alpha beta\npt=1.5, 2, 3\ncol=0.5 0 1\nrgb=255, 128, 0\nscale=1:50000\n");
        URL url = new File(tmp.getRoot(), "classes/demo/pkg/demo.props").toURI().toURL();
        PackageProperty p = new PackageProperty(url, "demo.pkg", "demo.props", true);
        assertEquals(42, p.intProperty("i"));
        // "x" cannot be parsed as a number, so each typed getter returns the given default.
        assertEquals(7, p.intProperty("bad", 7));
        assertEquals(42L, p.longProperty("i", 0L));
        assertEquals((short) 42, p.shortProperty("i", (short) 0));
        assertEquals((byte) 3, p.byteProperty("bad", (byte) 3));
        assertEquals(2.5, p.doubleProperty("d"), 0);
        assertEquals(2.5f, p.floatProperty("d", 0f), 0);
        assertTrue(p.booleanProperty("b"));
        // A missing key gives the default.
        assertTrue(p.booleanProperty("missing", true));
        assertEquals(1.5f, p.floatProperty("missing", 1.5f), 0);
        assertEquals(1.5, p.doubleProperty("missing", 1.5), 0);
        // "1, 2, x, 4" is split on commas and spaces. The element that cannot be parsed is
        // replaced by the filler argument: -1 in the int array and 0 in the double array.
        assertArrayEquals(new int[] {1, 2, -1, 4}, p.intArrayProperty("ints", -1));
        assertArrayEquals(new double[] {1, 2, 0, 4}, p.doubleArrayProperty("ints", 0), 0);
        assertArrayEquals(new String[] {"alpha", "beta"}, p.stringArrayProperty("words"));
        assertTrue(p.isKeyInArray("words", "beta"));
        // Inserting "beta" puts it in front and leaves no second copy: "alpha beta" becomes "beta
        // alpha".
        p.insertStringProperty("words", "beta");
        assertEquals("beta alpha", p.getString("words"));
        assertEquals(new Point3f(1.5f, 2, 3), p.getPoint3f("pt"));
        assertEquals(new Point3d(1.5, 2, 3), p.getPoint3d("pt", null));
        // Words cannot form a point, so the one-argument getter gives null and the two-argument
        // getter gives its default.
        assertNull(p.getPoint3f("words"));
        assertEquals(new Point3f(9, 9, 9), p.getPoint3f("words", new Point3f(9, 9, 9)));
        // getColor and getColor3f read components from 0 to 1, and getColorInt reads components
        // from 0 to 255. Asking getColorInt for the fractional "0.5 0 1" falls back to red.
        assertEquals(new Color(0.5f, 0f, 1f), p.getColor("col"));
        assertEquals(new Color3f(0.5f, 0f, 1f), p.getColor3f("col"));
        assertEquals(new Color(255, 128, 0), p.getColorInt("rgb"));
        assertEquals(Color.red, p.getColorInt("col", Color.red));
        // "1:50000" is read as the ratio 1 / 50000 = 0.00002; text with no colon gives the
        // default.
        assertEquals(1.0 / 50000, p.getMapScale("scale", 0), 0);
        assertEquals(9.0, p.getMapScale("words", 9.0), 0);

        // Stored under the user's folder and, with keep, read back from there first.
        p.setProperty("i", "43");
        // Stores the changed value under the home folder in .properties, with the package dots
        // turned into folders. Then keep = true reads that stored 43, while keep = false reads the
        // file at the URL, which still says 42.
        p.storeProperties("test");
        File saved = new File(tmp.getRoot(), ".properties/demo/pkg/demo.props");
        assertTrue(saved.isFile());
        assertEquals(43, new PackageProperty(url, "demo.pkg", "demo.props", true).intProperty("i"));
        assertEquals(42, new PackageProperty(url, "demo.pkg", "demo.props", false).intProperty("i"));
        // The two-string form finds the bundled DataSource.props of package util.properties on the
        // class path.
        assertEquals("/var/www", new PackageProperty("util.properties", "DataSource.props").getProperty("DATA_DIR_ROOT"));
    }

    /** Answers the next option dialog titled title with value, from another thread. */
    static Thread answer(String title, Object value) {
        // Looks every 50 ms, up to 200 times (about 10 s), for a showing JDialog with this title.
        // It takes the content pane's first component as the JOptionPane, as
        // JOptionPane.createDialog lays it out. Setting the value on the event thread closes the
        // dialog and is what the blocked show call returns. An error is wrapped and thrown, and
        // that ends only this thread.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        try {
                            // Let the modal dialog settle into its event loop first.
                            Thread.sleep(300);
                            SwingUtilities.invokeAndWait(() -> pane.setValue(value));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Started before the blocking call, so it is already polling when the modal dialog opens.
        t.start();
        return t;
    }

    @Test
    public void clearCacheAsksBeforeDeleting() throws Exception {
        File cache = new File(tmp.getRoot(), ".properties/a/b.props");
        file(".properties/a/b.props", "x=1\n");
        // NO_OPTION leaves the cached file in place, and YES_OPTION removes the whole .properties
        // folder. JOptionPane.OK_OPTION has the same value as YES_OPTION, so the third round
        // answers yes again with nothing left to delete, and only has to return.
        Thread t = answer("Property Cache", JOptionPane.NO_OPTION);
        PackageProperty.clearCache();
        // Waiting for the answering thread ensures the dialog has closed before the file checks
        // run.
        t.join();
        assertTrue(cache.exists());
        t = answer("Property Cache", JOptionPane.YES_OPTION);
        PackageProperty.clearCache();
        t.join();
        assertFalse(new File(tmp.getRoot(), ".properties").exists());
        t = answer("Property Cache", JOptionPane.OK_OPTION);
        PackageProperty.clearCache();
        t.join();
    }

    @Test
    public void commonPropertiesComeFromTheServerElseTheBundledFile() throws Exception {
        file("www/properties/atjava.props", "PROPERTY_SOURCE=server\n");
        // The server started on the www folder serves the file written above, so an explicit URL
        // yields the server's copy.
        try (LocalWebServer server = new LocalWebServer(new File(tmp.getRoot(), "www"))) {
            URL url = new URL(server.base() + "/properties/atjava.props");
            assertEquals("server", new CommonProperty(url).getPackageProperty().getProperty("PROPERTY_SOURCE"));
        }
        // The default URL is on the data web server that DataSource.props names: this machine.
        assertEquals("http://localhost:8080/ATJava.data/properties/atjava.props",
                WorldViewParams.getCommonPropertiesURL().toString());
        file("www/ATJava.data/properties/atjava.props", "PROPERTY_SOURCE=data server\n");
        // This server is opened on the port the default URL names, so the no-argument constructor
        // reaches it and reads the data-server copy.
        try (LocalWebServer server = new LocalWebServer(new File(tmp.getRoot(), "www"), 8080)) {
            assertEquals("data server", new CommonProperty().getPackageProperty().getProperty("PROPERTY_SOURCE"));
        }
        // Nothing should answer on this port, so the lookup fails and the bundled copy is used.
        // The same holds for a null URL.
        int closedPort = LocalWebServer.closedPort();
        URL nobody = new URL("http://127.0.0.1:" + closedPort + "/properties/atjava.props");
        assertEquals("bundled", new CommonProperty(nobody, false).getPackageProperty().getProperty("PROPERTY_SOURCE"));
        assertEquals("bundled", new CommonProperty(null).getPackageProperty().getProperty("PROPERTY_SOURCE"));
    }

    @Test
    public void dataSourceReadsTheShippedProperties() {
        // The expected values come from the DataSource.props that ships on the class path. The
        // full data folder is the root joined with File.separator.
        assertEquals("localhost", DataSource.getWebServerName());
        assertEquals("localhost:8080", DataSource.getWebServerNameWithPort());
        assertEquals("http://localhost:8080/ATJava.data", DataSource.getWebDataDirName());
        assertEquals("jar:http://localhost:8080/ATJava.data", DataSource.getJarWebDataDirName());
        assertEquals("/var/www" + File.separator + "ATJava.data", DataSource.getFullDataDirName());
        assertEquals("SGAToolList.xml", DataSource.getSGAIndexName());
        assertEquals("ATJava.data", DataSource.getWebDataDirLink());
        assertEquals("8080", DataSource.getProperty(DataSource.WEB_SERVER_PORT));
        assertFalse(DataSource.isLocalAccess());
        // Local access is static state, so it is set back to false to keep later tests unaffected.
        DataSource.setLocalAccess(true);
        assertTrue(DataSource.isLocalAccess());
        DataSource.setLocalAccess(false);
    }

    /** DataSource loaded afresh, its DataSource.props holding the given text, or missing for null. */
    Class<?> dataSourceWith(String props) throws Exception {
        // file() resolves names against the temporary root, so the new folder is addressed by its
        // name alone.
        File dir = tmp.newFolder();
        if (props != null) {
            file(dir.getName() + "/util/properties/DataSource.props", props);
        }
        URL classes = DataSource.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent stops delegation to the test's loader. DataSource and everything it uses
        // are therefore loaded afresh from these two URLs, and its static setup runs again. The
        // new folder comes first, so its DataSource.props shadows the shipped one; when props is
        // null, findResource hides every DataSource.props, and the class finds none.
        return new URLClassLoader(new URL[] {dir.toURI().toURL(), classes}, null) {
            @Override
            public URL findResource(String name) {
                return props == null && name.endsWith("DataSource.props") ? null : super.findResource(name);
            }
        }.loadClass("util.DataSource");
    }

    @Test
    public void dataSourceKeepsDefaultsForMissingKeysAndWarnsOnceWithoutItsFile() throws Exception {
        // Only the port is given; the host and the index name keep their built-in defaults.
        Class<?> partial = dataSourceWith("WEB_SERVER_PORT=9000\n");
        assertEquals("http://data-server.example:9000/ATJava.data", partial.getMethod("getWebDataDirName").invoke(null));
        assertEquals("SGAToolList.xml", partial.getMethod("getSGAIndexName").invoke(null));
        // With no file, raw lookups give null, the port falls back to 80, and one warning window
        // is expected.
        Class<?> none = dataSourceWith(null);
        assertNull(none.getMethod("getProperty", String.class).invoke(null, "WEB_SERVER_PORT"));
        assertEquals("data-server.example:80", none.getMethod("getWebServerNameWithPort").invoke(null));
        List<Window> warnings = new ArrayList<>();
        // The windows are searched on the event thread and counted only if their class came from
        // the isolated loader, which separates them from other tests' windows. They are disposed
        // of afterwards.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getClass().getClassLoader() == none.getClassLoader()) {
                    warnings.add(w);
                }
            }
        });
        assertEquals(1, warnings.size());
        SwingUtilities.invokeAndWait(() -> warnings.forEach(Window::dispose));
    }

    @Test
    public void windowSizesPerOperatingSystem() throws Exception {
        // The resource is found on the class path under the given folder. The helper reports 480
        // for the set height, and 0 for the unset width and for an unknown key. A missing resource
        // yields a null stream.
        Resource r = new Resource("util/testdata", "window.props");
        assertTrue(r.getURL().toString().endsWith("util/testdata/window.props"));
        WindowSizeHelper h = new WindowSizeHelper("util/testdata", "window.props");
        assertEquals(480, h.getHeight("MainApp.Panel"));
        assertEquals(0, h.getWidth("MainApp.Panel"));
        assertEquals(0, h.getHeight("Other"));
        assertEquals(480, new WindowSizeHelper(new UserProperties(r.getStream())).getHeight("MainApp.Panel"));
        assertNull(new Resource("util/testdata").getStream("none.props"));
    }
}
