package util;

import java.util.Date;

/**
 * Simple timer class. Start and end times are kept in ms; printed
 * deltas are in seconds.
 *
 */
public class SimpleTimer {

  private long start;
  private long end;


  public long start() { return (start = new Date().getTime()); }
  public long end()   { return (end   = new Date().getTime()); }

  /**
   * Only meaningful after both start() and end() have been called.
   */
  public long getDelta() { return end - start; }

  public void printDelta(String msg) {
    System.out.println(msg + ((double)(end - start) / 1000));
  }

  /**
   * Prints a duration given by the caller, in ms, instead of the stored one.
   */
  public void printDelta(String msg, long delta) {
    System.out.println(msg + ((double)delta / 1000));
  }
} // end class SimpleTimer
