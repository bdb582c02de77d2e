/*
 * Runs the four command-line programs FileModTime, ParsePackage, ScaleImage and GenerateThumbnail
 * the way a user would, and checks what they print, the images they write and their exit codes.
 * Programs whose results show up on standard output are called in this JVM, with captureOut
 * swapping System.out for a buffer. Runs that end with an exit status, or whose messages are
 * checked as a whole, are started in a child JVM by runJava, so the status can be read and the
 * test JVM keeps running. Input images are drawn by image into the TemporaryFolder, which JUnit
 * creates before each test and deletes after it.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The four command-line programs, run through their main as the README runs them. */
public class ProgramsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sends System.out to a buffer while r runs and returns what was printed, decoded with the
     * platform default charset. Autoflush is on, so each println reaches the buffer at once. The
     * finally block restores the old stream even when r throws, so one failing program cannot
     * leave later tests printing into a dead buffer.
     */
    static String captureOut(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    /** Runs a main class in a child JVM; returns its exit code followed by its output. */
    static String[] runJava(String mainClass, String... args) throws Exception {
        // Uses the java launcher of the running JVM and the same class path, so the child finds
        // the program classes and their libraries exactly as the test does.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout makes the returned text hold both streams in the order
        // written. All output is read before waitFor, so a child that prints a lot never blocks on
        // a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(p.waitFor()), out};
    }

    /**
     * Red rises with x and green with y, and blue stays 0, which lets a scaled pixel be traced
     * back to its source; for example w = 40 and x = 35 give red 35 * 255 / 40 = 223. Names ending
     * in .png are written as PNG and all others as lossy JPEG, so pixel checks on JPEGs need a
     * tolerance.
     */
    File image(String name, int w, int h) throws Exception {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bi.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8);
            }
        }
        File f = tmp.newFile(name);
        ImageIO.write(bi, name.endsWith(".png") ? "png" : "jpeg", f);
        return f;
    }

    @Test
    public void fileModTimePrintsModifiedTimeOrZero() throws Exception {
        File f = tmp.newFile("a.txt");
        f.setLastModified(1234567890000L);
        // The expected text is only the millisecond count, with no line end, and a missing file
        // gives "0".
        assertEquals("1234567890000", captureOut(() -> FileModTime.main(new String[] {f.getPath()})));
        assertEquals("0", captureOut(() -> FileModTime.main(new String[] {f.getPath() + ".none"})));
    }

    @Test
    public void parsePackagePrintsEachPackage() throws Exception {
        File a = tmp.newFile("A.java");
        File b = tmp.newFile("B.java");
        try (FileWriter w = new FileWriter(a)) {
            // Only the real package statement may count; the copies inside the line comment and
            // the block comment must be skipped.
            w.write("// package not.this\n/* package nor.this */\npackage util;\nclass A {}\n");
        }
        try (FileWriter w = new FileWriter(b)) {
            w.write("package velnero.util;\nclass B {}\n");
        }
        String out = captureOut(() -> ParsePackage.main(
                new String[] {a.getPath(), b.getPath(), tmp.getRoot() + "/none.java"}));
        String[] lines = out.split("\n");
        assertEquals("util", lines[0]);
        assertEquals("velnero.util", lines[1]);
        assertTrue(lines[2], lines[2].startsWith("Exception: java.io.FileNotFoundException"));
    }

    @Test
    public void scaleImageWritesJpegWithLongerSideOfSize() throws Exception {
        File wide = image("wide.jpg", 800, 400);
        File tall = image("tall.png", 300, 900);
        File out1 = new File(tmp.getRoot(), "w.jpg");
        File out2 = new File(tmp.getRoot(), "t.jpg");
        // 800x400 at size 200 fits the longer side to 200, giving 200x100. 300x900 at size 100
        // gives height 100 and width 300 * 100 / 900 = 33.3, expected as 33. The PNG input still
        // becomes a JPEG output.
        ScaleImage.main(new String[] {"-in", wide.getPath(), "-out", out1.getPath(), "-size", "200"});
        ScaleImage.main(new String[] {"-in", tall.getPath(), "-out", out2.getPath(), "-size", "100"});
        BufferedImage w = ImageIO.read(out1);
        BufferedImage t = ImageIO.read(out2);
        assertEquals(200, w.getWidth());
        assertEquals(100, w.getHeight());
        assertEquals(100, t.getHeight());
        assertEquals(33, t.getWidth());
    }

    @Test
    public void scaleImageErrorsExitWithUsage() throws Exception {
        File wide = image("wide.jpg", 80, 40);
        // Without -out the program is expected to exit with status 255 and print the argument
        // error followed by the usage text.
        String[] r = runJava("util.ScaleImage", "-in", wide.getPath(), "-size", "20");
        assertEquals("255", r[0]);
        assertTrue(r[1], r[1].startsWith("Error with output_file argument.\n  Usage: RunScaleImage"));
        r = runJava("util.ScaleImage", "-out", "x.jpg");
        assertTrue(r[1], r[1].startsWith("Error with input_file argument."));
        r = runJava("util.ScaleImage", "-in", wide.getPath(), "-out", "x.jpg", "-size", "big");
        // An unparsable size yields only this one line, with no usage text after it.
        assertEquals("Unable to parse size information from command line\n", r[1]);
        r = runJava("util.ScaleImage", "-in", tmp.getRoot() + "/none.jpg", "-out", "x.jpg", "-size", "20");
        assertTrue(r[1], r[1].startsWith("Error opening "));
        r = runJava("util.ScaleImage");
        assertEquals("255", r[0]);
        assertTrue(r[1], r[1].startsWith("Usage: RunScaleImage"));
    }

    @Test
    public void processArgsPairsSwitchesWithValues() {
        // Traced: "stray" comes before any switch and is dropped. "-in" takes "a". "-v" is
        // followed by another switch, so it maps to "true". The second "-size" overwrites "1" with
        // "2". "-out" is last, so it also maps to "true". That leaves four keys.
        HashMap m = ScaleImage.processArgs(
                new String[] {"stray", "-in", "a", "-v", "-size", "1", "-size", "2", "-out"});
        assertEquals("a", m.get("-in"));
        assertEquals("true", m.get("-v"));
        assertEquals("2", m.get("-size"));
        assertEquals("true", m.get("-out"));
        assertFalse(m.containsKey("stray"));
        assertEquals(4, m.size());
    }

    @Test
    public void generateThumbnailFitsLongerSideToMax() throws Exception {
        File wide = image("wide.jpg", 800, 600);
        File tall = image("tall.jpg", 300, 600);
        File out1 = new File(tmp.getRoot(), "tw.jpg");
        File out2 = new File(tmp.getRoot(), "tt.jpg");
        // 800x600 with max 100 gives 100x75, and 300x600 gives 50x100. Only the first run's exit
        // code is checked.
        assertEquals("0", runJava("util.GenerateThumbnail", wide.getPath(), out1.getPath(), "100")[0]);
        runJava("util.GenerateThumbnail", tall.getPath(), out2.getPath(), "100");
        BufferedImage w = ImageIO.read(out1);
        BufferedImage t = ImageIO.read(out2);
        assertEquals(100, w.getWidth());
        assertEquals(75, w.getHeight());
        assertEquals(50, t.getWidth());
        assertEquals(100, t.getHeight());
    }

    @Test
    public void generateThumbnailScalesASmallImageUpToFillItsCanvas() throws Exception {
        // The 40x20 image is smaller than the 80 maximum and is expected to be scaled up to 80x40,
        // not copied at its own size.
        File small = image("small.jpg", 40, 20);
        File out = new File(tmp.getRoot(), "ts.jpg");
        runJava("util.GenerateThumbnail", small.getPath(), out.getPath(), "80");
        BufferedImage t = ImageIO.read(out);
        assertEquals(80, t.getWidth());
        assertEquals(40, t.getHeight());
        // (70, 35) shows the source's (35, 17): red 35 * 255 / 40 = 223, green 17 * 255 / 20 = 216.
        assertEquals(223, t.getRGB(70, 35) >> 16 & 0xff, 12);
        // The tolerance of 12 covers JPEG loss in both the input and the output, plus
        // interpolation.
        assertEquals(216, t.getRGB(70, 35) >> 8 & 0xff, 12);
    }

    @Test
    public void generateThumbnailArgumentErrors() throws Exception {
        // A single argument is an argument error, yet the expected exit code is 0, unlike
        // ScaleImage's 255.
        String[] r = runJava("util.GenerateThumbnail", "in.jpg");
        assertEquals("0", r[0]);
        assertEquals("Both thumbnail and max dimension must be set.\n", r[1]);
        r = runJava("util.GenerateThumbnail");
        assertTrue(r[1], r[1].startsWith("An input image file, output thumbnail and max"));
        r = runJava("util.GenerateThumbnail", "in.jpg", "out.jpg", "ten");
        // A non-numeric max dimension is reported as the exception's text indented by two spaces.
        assertTrue(r[1], r[1].startsWith("  Exception: java.lang.NumberFormatException"));
    }
}
