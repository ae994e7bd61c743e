/*
 * Filename filter that accepts a name only if it ends with the suffix, contains the include text
 * and does not contain the exclude text.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class FilteredFileFilter implements FilenameFilter {
  final String suffix;
  final String include;
  final String exclude;

  public FilteredFileFilter(String suffix, String include, String exclude) {
    this.suffix = suffix;
    this.include = include;
    this.exclude = exclude;
  }

  @Override
  public boolean accept(File dir, String filename) {
    return filename.endsWith(suffix) && filename.contains(include) && !filename.contains(exclude);
  }
}
