/*
 * Checks small runtime helpers: Runner's cooperative stop, SimpleTimer, TimedProgressMonitor's
 * elapsed-time count, the Swap byte-order routines, the static CollectionMap registry and
 * PackageInfo's version printing. Timing checks use real sleeps with wide margins, and printed
 * text is captured with ProgramsTest.captureOut.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import velnero.util.CollectionMap;

/** Threads, timers, progress, byte order, collections and package versions. */
public class RuntimeTest {

    @Test
    public void runnerStopsCooperatively() throws Exception {
        // One-element arrays let the lambda change the counter and refer to its own Runner, which
        // is assigned only after the lambda is built.
        final int[] loops = new int[1];
        final Runner[] self = new Runner[1];
        self[0] = new Runner(() -> {
            while (!self[0].isStopping()) {
                loops[0]++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // With no priority given, the Runner is expected to have priority 4.
        assertEquals(4, self[0].getPriority());
        self[0].start();
        Thread.sleep(100);
        // The loop sees isStopping and ends, so the wait of at most 2000 ms succeeds and returns
        // true.
        assertTrue(self[0].stopRunning(2000));
        assertTrue(loops[0] > 0);
        // This runner never checks isStopping and sleeps 500 ms, so a 50 ms wait must report
        // false. The join lets it finish before the test ends.
        Runner stubborn = new Runner(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }, Thread.MAX_PRIORITY);
        stubborn.start();
        assertFalse(stubborn.stopRunning(50));
        stubborn.join();
    }

    @Test
    public void timerMeasuresMilliseconds() throws Exception {
        SimpleTimer t = new SimpleTimer();
        long start = t.start();
        Thread.sleep(50);
        long end = t.end();
        assertEquals(end - start, t.getDelta());
        assertTrue(t.getDelta() >= 50);
        // A delta of 1500 ms is printed as seconds: 1500 / 1000 = 1.5.
        String out = ProgramsTest.captureOut(() -> t.printDelta("took ", 1500));
        assertEquals("took 1.5" + System.lineSeparator(), out);
    }

    @Test
    public void progressMonitorCountsElapsedTime() throws Exception {
        // A 100 passed in is expected to show up as a maximum of 500, and the elapsed count is in
        // milliseconds: after 1300 ms it is at least 1000.
        TimedProgressMonitor m = new TimedProgressMonitor(null, "Loading", 100);
        assertEquals(500, m.getMaximum());
        Thread.sleep(1300);
        int elapsed = m.getElapsedTime();
        assertTrue(String.valueOf(elapsed), elapsed >= 1000);
        final boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                shown[0] |= w instanceof JDialog && w.isShowing();
            }
        });
        assertTrue(shown[0]);
        m.close();
        // The first pause lets any count already under way finish. After that, two readings 700 ms
        // apart must match, so close stops the counting.
        Thread.sleep(700);
        int after = m.getElapsedTime();
        Thread.sleep(700);
        assertEquals(after, m.getElapsedTime());
    }

    @Test
    public void byteOrderSwaps() {
        // swapNibble swaps the two halves of a byte, and swapByte reverses the byte order.
        // swapShort reverses the order of the 16-bit halves (0x1122 3344 becomes 0x3344 1122), and
        // swapInt swaps the two 32-bit halves. 0x0000803F with its bytes reversed is 0x3F800000,
        // the IEEE 754 bit pattern of 1.0f.
        assertEquals((byte) 0xBA, Swap.swapNibble((byte) 0xAB));
        assertEquals((short) 0xCDAB, Swap.swapByte((short) 0xABCD));
        assertEquals(0x44332211, Swap.swapByte(0x11223344));
        assertEquals(0x04030201FFEEDDCCL, Swap.swapByte(0xCCDDEEFF01020304L));
        assertEquals(0x33441122, Swap.swapShort(0x11223344));
        assertEquals(0x4444333322221111L, Swap.swapShort(0x1111222233334444L));
        assertEquals(0x89ABCDEF01234567L, Swap.swapInt(0x0123456789ABCDEFL));
        assertEquals(1.0f, Swap.swapIntToFloat(0x0000803F), 0);
    }

    @Test
    public void collectionsByUniqueKey() {
        // Two collections added under the same name get different keys, each starting with
        // "orbit.".
        Object k1 = CollectionMap.addCollection("orbit", new ArrayList());
        Object k2 = CollectionMap.addCollection("orbit", new ArrayList(Arrays.asList("x")));
        assertFalse(k1.equals(k2));
        assertTrue(((String) k1).startsWith("orbit."));
        CollectionMap.addToCollection(k1, "a");
        CollectionMap.addToCollection(k1, "b");
        Collection c = CollectionMap.getCollection(k1);
        assertEquals(Arrays.asList("a", "b"), c);
        assertTrue(CollectionMap.removeCollectionEntry(k1, "a"));
        assertFalse(CollectionMap.removeCollectionEntry(k1, "zz"));
        CollectionMap.clearCollection(k2);
        assertTrue(CollectionMap.getCollection(k2).isEmpty());
        // Removing the entry only drops the key; the collection already fetched still holds "b".
        CollectionMap.removeCollection(k1);
        assertNull(CollectionMap.getCollection(k1));
        assertEquals(Arrays.asList("b"), c);
    }

    @Test
    public void packageVersionsArePrinted() {
        String out = ProgramsTest.captureOut(() -> {
            PackageInfo.printJDKVersion();
            PackageInfo.printJ3DVersion();
            PackageInfo.printVecMathVersion();
            PackageInfo.printJ3DUtilsVersion();
            PackageInfo.printJAIVersion();
            // A package that cannot be found is reported in the output with "Unable to load"
            // followed by its name.
            PackageInfo.print("no.such", "Thing");
        });
        assertTrue(out, out.startsWith("JDK Version\n  " + System.getProperty("java.version") + "\n"));
        assertTrue(out, out.contains("Package: javax.media.j3d\n  Implementation Version: 1.3.1"));
        assertTrue(out, out.contains("Package: javax.vecmath\n  Implementation Version: 1.3"));
        assertTrue(out, out.contains("com.sun.j3d.utils.universe"));
        assertTrue(out, out.contains("javax.media.jai"));
        assertTrue(out, out.contains("Unable to load no.such"));
    }
}
