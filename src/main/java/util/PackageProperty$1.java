/*
 * Declares an empty package-private class in package util.
 */
package util;

class PackageProperty$1 {
}
