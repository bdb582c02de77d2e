/*
 * A scene-graph attachment that opens a "Memory Monitor" window showing a MemoryMonitor and ties
 * its `surf` to the window's state. `surf` runs while the window is shown, stops while iconified,
 * and closing the window unloads the attachment.
 */
package util;

import velnero.worldview.SGAParams;
import velnero.worldview.SceneGraphAttachment;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Memory Monitor Tool
 * 
 */

public final class MemoryMonitorTool extends SceneGraphAttachment {

	public MemoryMonitorTool(final SGAParams params) {
		super(params);

		modifyAttachment();

		final MemoryMonitor mm = new MemoryMonitor();

		// Unload on close; pause the monitor while the window is iconified.
		WindowAdapter windowAdapter = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				unload();
			}

			public void windowDeiconified(WindowEvent e) {
				mm.surf.start();
			}

			public void windowIconified(WindowEvent e) {
				mm.surf.stop();
			}
		};

		JFrame frame = new JFrame("Memory Monitor");
		frame.addWindowListener(windowAdapter);
		frame.getContentPane().add(mm);
		frame.pack();
		frame.setSize(new Dimension(300, 200));
		// The x offset puts the window's right edge at the screen's right edge, so a 1920-wide
		// screen gives x = 1620.
		frame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - frame
				.getWidth()), 0);
		frame.setVisible(true);
		mm.surf.start();
		registerWindow(frame);
	}
}
