/*
 * Filename filter that accepts names ending in .grb, .bz2 or .gz; the match is case-sensitive.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class GribFileFilter4 implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".grb")
                || filename.endsWith(".bz2")
                || filename.endsWith(".gz");
    }
}
