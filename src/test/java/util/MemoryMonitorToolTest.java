/*
 * Tests MemoryMonitorTool by building it on a scene graph, then finding its Memory Monitor window
 * and driving that window with events on the Swing thread. Attaching adds one group to the scene,
 * iconifying pauses and restores the sampling surface, and closing removes the group, disposes the
 * window and stops sampling.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.media.j3d.BranchGroup;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import velnero.worldview.SGAParams;

/** The memory monitor tool, loaded as the viewer loads it. */
public class MemoryMonitorToolTest {

    /**
     * Returns the showing frame titled Memory Monitor, or null if none is found.
     */
    static JFrame monitorFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Memory Monitor".equals(f.getTitle())) {
                return (JFrame) f;
            }
        }
        return null;
    }

    @Test
    public void toolShowsHeapAndUnloadsOnClose() throws Exception {
        BranchGroup scene = new BranchGroup();
        new MemoryMonitorTool(new SGAParams(scene));
        // The tool attaches a single BranchGroup of its own to the scene.
        assertEquals(1, scene.numChildren());
        assertTrue(scene.getChild(0) instanceof BranchGroup);

        JFrame frame = monitorFrame();
        MemoryMonitor mm = (MemoryMonitor) frame.getContentPane().getComponent(0);
        assertTrue(mm.surf.isRunning());
        assertTrue(mm.surf.usedMemory > 0 && mm.surf.usedMemory <= mm.surf.totalMemory);
        // The heap total can change between the tool's sample and this read, so a wide tolerance
        // is allowed.
        assertEquals(Runtime.getRuntime().totalMemory(), mm.surf.totalMemory, 512 * 1024 * 1024);
        BufferedImage shot = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            mm.surf.setSize(300, 200);
            mm.surf.paint(shot.getGraphics());
        });
        // The painted surface must show pure green at this point near the lower left.
        assertEquals(0x00ff00, shot.getRGB(10, 178) & 0xffffff);

        // Events go through the Swing thread, and invokeAndWait makes each one finish before the
        // assertions.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertFalse(mm.surf.isRunning());
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)));
        assertTrue(mm.surf.isRunning());

        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // Closing removes the tool's group from the scene, disposes the frame and stops sampling.
        assertEquals(0, scene.numChildren());
        assertFalse(frame.isDisplayable());
        assertFalse(mm.surf.isRunning());
    }
}
