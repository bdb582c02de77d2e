package util;

/**
 * Run utility class. Wrapping the Java <tt>Thread</tt> class to provide
 * a cooperative replacement for the deprecated <mono>stop()</mono> method.
 *
 */
public final class Runner
  extends Thread {

 /** Polling timeout, in milliseconds. */
  private static final int TIMEOUT  = 100;

 /** Stop request flag. */
  private volatile boolean stop     = false;


 /**
  * Constructor using thread priority 4.
  *
  * @param   Runnable    This runnable object.
  */
  public Runner(Runnable r) { this(r, 4); }


 /**
  * Constructor with an explicit priority.
  *
  * @param   Runnable    Block of ``threaded'' code.
  * @param   int         Thread priority, see <tt>Thread.MAX_PRIORITY</tt>
  */
  public Runner(Runnable r, int priority) {
    super(r);
    setPriority(priority);
  }


 /**
  * Flag for the running code to poll after <mono>stopRunning()</mono>
  * has been called.
  */
  public boolean isStopping() { return (stop || isInterrupted()); }


 /**
  * Non-block thread stopper.
  *
  * @return   True if the <tt>Runner</tt> has stopped.
  */
  public boolean stopRunning() { return stopRunning(0); }

 /**
  * Block-and-wait method to make the <tt>Runner</tt> stop; the running
  * code is expected to poll <mono>isStopping()</mono>.
  *
  * @return   True if the <tt>Runner</tt> has stopped.
  * @param    int Timeout, in milliseconds.
  */
  public boolean stopRunning(int timeout) {
    // Integer division, so a timeout under 100 ms means no waiting; 250 ms allows two waits.
    final int waits = timeout / TIMEOUT;

    // Only sets the flag; the running code has to poll isStopping() to see it.
    stop = true;

    // Returns early once the thread has ended; an interrupted sleep is ignored and the loop goes
    // on.
    for (int i=0; i<waits && isAlive(); i++)
      try { sleep(TIMEOUT); } catch (Exception ex) { }

    // With timeout 0 this reports the state right away without waiting.
    return !isAlive();
  }
} // end class Runner
