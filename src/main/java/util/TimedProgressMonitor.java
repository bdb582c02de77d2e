package util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * A {@link javax.swing.ProgressMonitor} subclass with forced timeouts
 * and normalized intervals.
 *
 *
 */
public final class TimedProgressMonitor
  extends ProgressMonitor {

 /** Update interval, in milliseconds. */
  private static final int DELAY = 500;

 /** Elapsed time, in milliseconds. */
  private int     elapsedTime = 0;

 /** Timer instance. */
  private Timer   timer;


 /**
  * Sole constuctor.
  *
  * @param  <tt>Component</tt> primary parent.
  * @param  <tt>String</tt>    message.
  * @param  <tt>int</tt>       maximum wait time, in milliseconds.
  */
  public TimedProgressMonitor(Component parent, String message, int maximum) {
    // The maximum is treated as milliseconds of wall time, not as work units.
    super(parent, message, null, 0, maximum);

    // use maximum value for simple maximum time
    setMaximum((maximum < 500) ? 500 : maximum);

    // start up immediately (default is 500)
    setMillisToDecideToPopup(0);

    // pop up immedately (default is 2000)
    setMillisToPopup(0);

    timer = new Timer(DELAY, new ProgressListener());
    // Merges ticks that are held up into one, so progress never jumps by more than a single
    // update.
    timer.setCoalesce(true);
    timer.start();
  }


 /** Close this dialog box and stop the update timer. */
  public void close() {
    timer.stop();
    super.close();
  }


 /** Elapsed time, in milliseconds. */
  public int getElapsedTime() { return elapsedTime; }


 /**
  * Stylized listener which mimics a regular progress bar and allows
  * intermittent, forced-timeouts.
  */
  private class ProgressListener
    implements ActionListener {

    /**
     * Runs on the event thread every 500 ms; elapsedTime counts ticks, not measured time.
     */
    public void actionPerformed(ActionEvent evt) {
      elapsedTime += DELAY;
      final int max = getMaximum();

      // set the progress bar to one differential less than
      // the maximum limit (which shuts down the dialog box)
      setProgress( (elapsedTime < max) ? elapsedTime : max-1);
    }
  }
} // end class TimedProgressMonitor
