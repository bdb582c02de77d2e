package util;

/**
 * Both families are the same name, so fixed and variable text look alike.
 */
public final class StandardFont {

 /** Font family name for fixed text. */
  public static final String FIXED    = "sansserif";

 /** Font family name for variable text. */
  public static final String VARIABLE = "sansserif";
} // end class StandardFont
