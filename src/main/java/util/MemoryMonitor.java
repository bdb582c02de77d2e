package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel showing the JVM's heap: the total and used memory, a bar of the part in use, and a
 * strip chart of recent use. Its surface samples about once a second while started.
 */
public class MemoryMonitor extends JPanel {

    /** The drawing surface; start and stop control its sampling. */
    public final Surface surf = new Surface();

    /**
     * Builds the panel around its surface.
     */
    public MemoryMonitor() {
        setLayout(new BorderLayout());
        // Sampling does not start here; callers use surf.start().
        add(surf, BorderLayout.CENTER);
    }

    /**
     * Draws the heap figures and samples them once a second while started.
     */
    public static class Surface extends JPanel implements Runnable {

        private static final int SAMPLE_MILLIS = 1000;
        private static final int HISTORY = 200;

        /**
         * Fractions of the heap in use, oldest first; the newest is always at the last index.
         */
        private final float[] history = new float[HISTORY];
        /**
         * How many entries hold samples, at most HISTORY.
         */
        private int samples = 0;
        private Runner runner = null;

        /** Heap figures of the latest sample, in bytes. */
        long totalMemory;
        long usedMemory;

        Surface() {
            setBackground(Color.black);
            setPreferredSize(new Dimension(300, 200));
            // One sample at once, so the figures are set before start is ever called.
            sample();
        }

        /**
         * Starts sampling, unless it is already running.
         */
        public synchronized void start() {
            // Synchronized with stop, so at most one Runner samples at a time.
            if (runner == null) {
                runner = new Runner(this);
                runner.start();
            }
        }

        /**
         * Stops sampling; the figures shown stay those of the last sample.
         */
        public synchronized void stop() {
            if (runner != null) {
                runner.stopRunning();
                // Cleared at once, so start can make a new Runner while the old thread finishes
                // its sleep.
                runner = null;
            }
        }

        /**
         * @return whether the surface is sampling
         */
        synchronized boolean isRunning() {
            return runner != null;
        }

        /**
         * Stops sampling when the surface leaves its window, as when the window is disposed.
         */
        public void removeNotify() {
            super.removeNotify();
            // Without this the thread would keep sampling a surface no longer shown.
            stop();
        }

        /**
         * Samples and repaints until stopped.
         */
        public void run() {
            // run expects to be on a Runner thread; called on any other thread the cast throws
            // ClassCastException.
            Runner me = (Runner) Thread.currentThread();
            while (!me.isStopping()) {
                sample();
                repaint();
                try {
                    Thread.sleep(SAMPLE_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt ends sampling at once.
                    return;
                }
            }
        }

        private synchronized void sample() {
            Runtime rt = Runtime.getRuntime();
            totalMemory = rt.totalMemory();
            usedMemory = totalMemory - rt.freeMemory();
            // Shifts the oldest value out; 200 samples a second apart cover the last 200 seconds.
            System.arraycopy(history, 1, history, 0, HISTORY - 1);
            // Used over total, from 0 to 1.
            history[HISTORY - 1] = (float) usedMemory / totalMemory;
            samples = Math.min(samples + 1, HISTORY);
        }

        /**
         * Synchronized with sample, so a paint never mixes figures of two samples.
         */
        protected synchronized void paintComponent(Graphics g) {
            super.paintComponent(g);
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.green);
            g.drawString((totalMemory / 1024) + "K allocated", 4, 14);
            g.drawString((usedMemory / 1024) + "K used", 4, h - 4);
            int top = 20;
            int bottom = h - 20;
            // The bar fills the fraction in use of the space between y = 20 and h - 20.
            int barHeight = (int) ((bottom - top) * history[HISTORY - 1]);
            g.fillRect(4, bottom - barHeight, 20, barHeight);
            g.setColor(Color.darkGray);
            g.drawRect(4, top, 20, bottom - top);
            g.drawRect(30, top, w - 34, bottom - top);
            g.setColor(Color.yellow);
            int chartWidth = w - 34;
            // Newest sample at the right, one pixel per sample leftward, stopping at the chart's
            // width or the samples taken; i < samples keeps HISTORY - i - 1 in range.
            for (int i = 1; i < samples && i < chartWidth; i++) {
                int x = 30 + chartWidth - i;
                int y1 = bottom - (int) ((bottom - top) * history[HISTORY - i]);
                int y0 = bottom - (int) ((bottom - top) * history[HISTORY - i - 1]);
                g.drawLine(x, y1, x - 1, y0);
            }
        }
    }
}
