/*
 * Filename filter accepting only names ending in ".kmz", case-sensitive.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class KmzFileFilter implements FilenameFilter {
  @Override
  public boolean accept(File dir, String filename) {
    return filename.endsWith(".kmz");
  }
}
