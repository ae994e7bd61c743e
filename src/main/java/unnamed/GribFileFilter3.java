/*
 * Accepts file names ending in .grb, .bz2 or .gz; matching is case-sensitive, so a name ending in
 * .GRB is rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class GribFileFilter3 implements FilenameFilter
{
    public boolean accept(File dir, String filename)
    {
      return (filename.endsWith(".grb")) || (filename.endsWith(".bz2") || filename.endsWith(".gz"));
    }
}
