/*
 * Checks the quoted tokenizer that splits name=value text, and the file-name filters for GRIB and
 * KMZ files, including one that also requires a non-empty file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TokenizerAndFiltersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void quotedTokenizerSplitsQuotedEscapedAndEquals() {
        // The equals sign is a token of its own with or without spaces around it. Quotes keep
        // spaces and are dropped, and inside quotes \" gives a quote and \\ gives a backslash.
        QuotedTokenizer t = new QuotedTokenizer(" model=gfs  area = \"40N 10W\" note=\"say \\\"hi\\\"\" dir=\"C:\\\\grib\"");
        List<String> tokens = new ArrayList<>();
        while (t.hasMoreTokens())
            tokens.add(t.nextToken());
        assertEquals("[model, =, gfs, area, =, 40N 10W, note, =, say \"hi\", dir, =, C:\\grib]", tokens.toString());
    }

    @Test
    public void filtersAcceptAndRefuseNames() throws Exception {
        File dir = tmp.getRoot();
        // All three GRIB filters answer alike: the .grb, .grb.bz2 and .gz endings pass, case
        // matters, and grb elsewhere in the name is not enough.
        for (FilenameFilter grib : new FilenameFilter[] {new GribFileFilter(), new GribFileFilter3(), new GribFileFilter4()}) {
            assertTrue(grib.accept(dir, "gfs.grb") && grib.accept(dir, "gfs.grb.bz2") && grib.accept(dir, "gfs.gz"));
            assertFalse(grib.accept(dir, "gfs.GRB") || grib.accept(dir, "gfs.kmz") || grib.accept(dir, "grb.txt"));
        }
        assertTrue(new KmzFileFilter().accept(dir, "tracks.kmz"));
        assertFalse(new KmzFileFilter().accept(dir, "tracks.kml"));
        // The filter passes names that end in .grb, contain gfs and do not contain old.
        FilenameFilter filtered = new FilteredFileFilter(".grb", "gfs", "old");
        assertTrue(filtered.accept(dir, "gfs_0p5.grb"));
        assertFalse(filtered.accept(dir, "gfs_old.grb") || filtered.accept(dir, "icon.grb") || filtered.accept(dir, "gfs.gz"));

        // newFile makes empty files; only big.grb and big.txt get 21 bytes, so the size filter
        // must pass big.grb alone.
        File big = tmp.newFile("big.grb"), small = tmp.newFile("small.grb"), text = tmp.newFile("big.txt");
        for (File f : new File[] {big, text})
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[21]); }
        NonEmptyGribFileFilter sized = new NonEmptyGribFileFilter();
        assertTrue(sized.accept(big));
        assertFalse(sized.accept(small) || sized.accept(text));
    }
}
