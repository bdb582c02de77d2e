/*
 * Checks file helpers on real files in a JUnit temporary folder: FileCopy and the exact messages
 * of its refusals, recursive deletion, base and directory names, buffered stream copying,
 * extension matching and Swing file filters. FilenameSet is read both from a folder at a file: URL
 * and over HTTP from a local server, where it must pick file names out of a directory listing or
 * an HTML page.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Copying, deleting and naming files, filters and sets of file names. */
public class FilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 under the temporary root, creating any parent directories first.
     */
    File file(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * Passes only if copy throws a FileCopyException carrying exactly the given message.
     */
    static void assertRefused(String src, String dst, String message) {
        try {
            FileCopy.copy(src, dst);
            fail("copy should be refused");
        } catch (IOException e) {
            assertTrue(e instanceof FileCopyException);
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void copyAndItsRefusals() throws Exception {
        byte[] data = new byte[5000];
        Arrays.fill(data, (byte) 7);
        // Created empty, then filled with the 5000 bytes.
        File src = file("src.bin", "");
        Files.write(src.toPath(), data);
        File dst = new File(tmp.getRoot(), "dst.bin");
        FileCopy.copy(src.getPath(), dst.getPath());
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));

        assertRefused(src.getPath() + "x", "y", "FileCopy: no such source file: " + src.getPath() + "x");
        // A directory is refused as a source with the same message as a missing file.
        assertRefused(tmp.getRoot().getPath(), "y", "FileCopy: no such source file: " + tmp.getRoot().getPath());
        // An existing destination is never overwritten.
        assertRefused(src.getPath(), dst.getPath(), "FileCopy: destination files exists " + dst.getPath());
        String noDir = tmp.getRoot() + "/none/out.bin";
        assertRefused(src.getPath(), noDir, "FileCopy: destination directory doesn't exist: " + noDir);
    }

    @Test
    public void deleteNamesAndStreams() throws Exception {
        file("tree/a/b/c.txt", "c");
        file("tree/d.txt", "d");
        // Deletes a tree of nested folders and files.
        FileUtil.delete(new File(tmp.getRoot(), "tree"));
        assertFalse(new File(tmp.getRoot(), "tree").exists());
        FileUtil.delete(file("e.txt", "e"));
        assertFalse(new File(tmp.getRoot(), "e.txt").exists());
        assertEquals("c.txt", FileUtil.getBasename("a/b/c.txt"));
        assertEquals("a/b", FileUtil.getDirname("a/b/c.txt"));
        assertEquals("c.txt", FileUtil.getBasename("c.txt"));
        // With no slash, the directory name is the whole name.
        assertEquals("c.txt", FileUtil.getDirname("c.txt"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[3000];
        // Seed 1 gives the same bytes on every run.
        new java.util.Random(1).nextBytes(data);
        // A 7-byte buffer forces many reads and a short last one, since 3000 is not a multiple of
        // 7.
        FileUtil.streamCopy(new ByteArrayInputStream(data), out, 7);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void extensionsAndFilters() throws Exception {
        // The case of the file name is ignored, but the extension is expected in lower case.
        assertTrue(FileExtension.matches("photo.JPG", "jpg"));
        assertFalse(FileExtension.matches("photo.jpg", "JPG"));
        // A name that only starts with a dot has no extension.
        assertFalse(FileExtension.matches(".profile", "profile"));
        assertFalse(FileExtension.matches("name.", ""));
        // A directory never matches.
        assertFalse(FileExtension.matches(tmp.getRoot(), "tmp"));
        assertTrue(FileExtension.matches(file("x.dt1", ""), "dt1"));

        ExtensionFileFilter images = new ExtensionFileFilter(new String[] {"jpg", "png"}, "Images");
        assertTrue(images.accept(new File("a.PNG")));
        assertFalse(images.accept(new File("a.tif")));
        // Directories pass the filter.
        assertTrue(images.accept(tmp.getRoot()));
        assertEquals("Images", images.getDescription());
        // "*.*" accepts a name with no extension.
        assertTrue(new ExtensionFileFilter("*.*", "All").accept(new File("noext")));
        assertFalse(new ExtensionFileFilter("jpg", "JPEG").accept(new File("noext")));
    }

    @Test
    public void filenameSetsFromAFolderAndAWebPage() throws Exception {
        file("site/images/a.jpg", "");
        file("site/images/a.png", "");
        file("site/images/b.tif", "");
        // The base is a file: URL, and the second argument names the folder under it.
        FilenameSet local = new FilenameSet(tmp.getRoot().toURI().toString() + "site", "images");
        assertEquals(new HashSet(Arrays.asList("a.jpg", "a.png", "b.tif")), local.getFilenameSet(false));
        // Without their extensions, a.jpg and a.png collapse to one name.
        assertEquals(new HashSet(Arrays.asList("a", "b")), local.getFilenameSet(true));
        // The list holds two entries, as many as there are names without extensions.
        assertEquals(2, local.getFileList().length);

        // The page's sort link, whose href starts with "?", is not taken as a file name.
        file("site/list.html", "<html><body>\n<a href=\"?C=N;O=D\">Name</a><br>\n"
                + "<a href=\"c.jpg\" title=\"third\">c</a><br>\n<a href=\"d.png\">d</a>\n</body></html>\n");
        // The server serves the site folder and is closed when the block ends.
        try (LocalWebServer server = new LocalWebServer(new File(tmp.getRoot(), "site"))) {
            assertEquals(new HashSet(Arrays.asList("c.jpg", "d.png")),
                    new FilenameSet(server.base(), "list.html").getFilenameSet(false));
            assertEquals(new HashSet(Arrays.asList("a.jpg", "a.png", "b.tif")),
                    new FilenameSet(server.base(), "images").getFilenameSet(false));
        }
        try {
            // Only the protocols FilenameSet knows are accepted.
            new FilenameSet("ftp://host", "x");
            fail();
        } catch (Exception e) {
            assertEquals("Bad protocol: ftp://host", e.getMessage());
        }
    }
}
