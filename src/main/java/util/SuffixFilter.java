package util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File name suffix filter used in a GUI file chooser (a la
 * &quot;dialog-box&quot;).
 *
 *
 */
abstract class SuffixFilter extends FileFilter {

  /**
   * Returns null when there is no dot, when the dot is first, or when the dot is last; e.g.
   * "a.TXT" gives "txt".
   */
  public String getSuffix(File f) {
    final String fn = f.getName();
    String       ext = null;

    final int i = fn.lastIndexOf('.');
    if (i>0 && i < fn.length()-1)
      ext = fn.substring(i+1).toLowerCase();

    return ext;
  }


  /**
   * Accepts directories only; subclasses add the files they want.
   */
  public boolean accept(File f) {
    return f.isDirectory();
  }
}
