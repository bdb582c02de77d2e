/*
 * Declares an empty package-private class with no members or behavior.
 */
package util;

class TimedProgressMonitor$1 {}
