/*
 * Tests for reading jar files from disk and over HTTP with JarAccess, JarEntryList and
 * URLJarAccess, for HTTPURLConnection's status and headers, and for URLSpider's broken-link
 * report. Each HTTP test serves a temporary folder through LocalWebServer, closed by
 * try-with-resources, and checks entry names, sizes, bytes and the manifest attribute that the jar
 * helper writes.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jars on disk and over http, and plain HTTP with its link checker. */
public class JarsHttpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final byte[] BYTES = "elevation data".getBytes();

    /**
     * Writes a jar at the given path under the temporary folder, with manifest attribute
     * content=dted and two entries in a known order.
     */
    File jar(String path) throws IOException {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().putValue("content", "dted");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f), m)) {
            out.putNextEntry(new JarEntry("data/a.txt"));
            out.write(BYTES);
            out.closeEntry();
            out.putNextEntry(new JarEntry("b.txt"));
            out.write(new byte[3]);
            out.closeEntry();
        }
        return f;
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    @Test
    public void jarReadFromDiskAndOverHttp() throws Exception {
        jar("www/pkg/x.jar");
        JarAccess local = new JarAccess(tmp.getRoot() + "/www/pkg/", false);
        local.jarFileOpen("x.jar");
        // Entries come back in write order, and the manifest is not listed as an entry.
        assertArrayEquals(new String[] {"data/a.txt", "b.txt"}, local.getEntryNames());
        assertTrue(local.isEntry("b.txt"));
        assertFalse(local.isEntry("META-INF/MANIFEST.MF"));
        assertEquals(BYTES.length, local.getJarEntrySize("data/a.txt"));
        assertArrayEquals(BYTES, read(local.jarEntryOpen("data/a.txt")));
        assertEquals("dted", local.getJarManifestAttribute("content"));
        local.jarFileClose();

        try (LocalWebServer server = new LocalWebServer(new File(tmp.getRoot(), "www"))) {
            String host = server.base().substring("http://".length());
            JarAccess web = new JarAccess(host + "/pkg");
            web.setUseCache(false);
            web.jarFileOpen("x.jar");
            assertEquals(3, web.getJarEntrySize("b.txt"));
            assertArrayEquals(BYTES, read(web.jarEntryOpen("data/a.txt")));
            assertArrayEquals(BYTES, read(web.jarEntryURL("data/a.txt").openStream()));
            assertEquals("dted", web.getJarManifestAttribute("content"));

            JarEntryList list = new JarEntryList("jar:" + server.base() + "/pkg/x.jar!/");
            assertTrue(list.isJarContent("dted"));
            // The message names the found content and then the expected content.
            assertEquals("Jar Content is (dted) - It should be (vector)", list.jarContentErrorMessage("vector"));
            assertArrayEquals(new String[] {"data/a.txt", "b.txt"}, list.getEntryNames());

            URLJarAccess access = new URLJarAccess(server.base());
            access.open("pkg", "/x.jar");
            assertArrayEquals(new String[] {"data/a.txt", "b.txt"}, access.getFileEntryNames());
            assertTrue(access.isEntry("data/a.txt"));
            assertEquals(BYTES.length, access.getFileEntrySize("data/a.txt"));
            assertArrayEquals(BYTES, read(access.getInputStream("data/a.txt")));
            assertEquals("dted", access.getAttribute("content"));
            // buildJarURL joins the base, folder, jar name and entry into a jar: URL.
            assertEquals("jar:" + server.base() + "/pkg/x.jar!/data/a.txt",
                    access.buildJarURL("/pkg/", "x.jar", "data/a.txt").toString());
        }
        int closedPort = LocalWebServer.closedPort();
        try {
            // The constructor contacts the server at once, so a closed port fails here and the
            // message names the host and port.
            new URLJarAccess("http://127.0.0.1:" + closedPort);
            fail("an unreachable server is refused");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("127.0.0.1:" + closedPort));
        }
    }

    @Test
    public void httpStatusAndHeaders() throws Exception {
        File root = tmp.newFolder("www");
        new File(root, "page.html").createNewFile();
        try (LocalWebServer server = new LocalWebServer(root)) {
            HTTPURLConnection c = new HTTPURLConnection(new URL(server.base() + "/page.html"));
            c.connect();
            assertEquals(200, c.getStatusID());
            assertEquals("OK", c.getStatusMessage());
            // Header names are looked up regardless of case.
            assertEquals("LocalWebServer", c.getHeaderField("X-SERVED-BY"));
            assertEquals("text/html", c.getHeaderField("content-type"));
            HTTPURLConnection missing = new HTTPURLConnection(new URL(server.base() + "/none"));
            missing.connect();
            assertEquals(404, missing.getStatusID());
            assertEquals("Not Found", missing.getStatusMessage());
            // A URL with no path asks for the root.
            HTTPURLConnection top = new HTTPURLConnection(new URL(server.base()));
            top.connect();
            assertEquals(200, top.getStatusID());
        }
        try {
            // Reading a header before connect throws IllegalStateException.
            new HTTPURLConnection(new URL("http://127.0.0.1/")).getHeaderField("x");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Not connected.", e.getMessage());
        }
    }

    @Test
    public void spiderReportsTheBrokenLink() throws Exception {
        File root = tmp.newFolder("www");
        File site = new File(root, "site");
        site.mkdirs();
        java.nio.file.Files.write(new File(site, "index.html").toPath(),
                "<html><body><a href=\"a.html\">a</a> <a href=\"/other.txt\">o</a></body></html>".getBytes());
        java.nio.file.Files.write(new File(site, "a.html").toPath(),
                "<html><body><a href=\"index.html\">up</a> <a href=\"gone.html\">gone</a></body></html>".getBytes());
        new File(root, "other.txt").createNewFile();
        try (LocalWebServer server = new LocalWebServer(root)) {
            URLSpider spider = new URLSpider(server.base() + "/site/index.html");
            int pages = 0;
            while (spider.hasMoreElements()) {
                spider.nextElement();
                pages++;
            }
            // Only index.html and a.html count as pages: the plain-text link and the link back to
            // index add none.
            assertEquals(2, pages);
            // The report names the page holding the link, the link itself, and the server's status
            // line.
            assertEquals("Broken link in " + server.base() + "/site/a.html    pointing to "
                    + server.base() + "/site/gone.html    404 Not Found", spider.getErrMessage());
        }
    }
}
