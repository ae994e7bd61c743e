/*
 * Accepts files named *.grb, *.bz2 or *.gz, case-sensitive, that are longer than 20 bytes.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class NonEmptyGribFileFilter implements FileFilter {
	
	@Override
	public boolean accept(File pathname) {
		boolean grib = pathname.getName().endsWith(".grb")  || pathname.getName().endsWith(".bz2") || pathname.getName().endsWith(".gz");

		return grib && pathname.length()>20;
	}

	
	
	
}
