/*
 * Unpacks a bzip2 or gzip file into the same path without its last extension. Both public methods
 * open the source, wrap it in the matching decoding stream and pass it to the shared copy loop,
 * closing the source file afterwards, also on failure.
 */
package com.jalvono.util;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/** Decompresses "name.bz2" / "name.gz" into "name" beside it. */
public class CompressUtil {

    public static void decompressbz2(String path, boolean deleteSource) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            // The true argument makes the decoder read concatenated streams, so a file made of
            // several bzip2 members is unpacked whole.
            decompress(new BZip2CompressorInputStream(in, true), path, deleteSource);
        } finally {
            in.close();
        }
    }

    public static void decompressgz(String path, boolean deleteSource) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            decompress(new GZIPInputStream(in), path, deleteSource);
        } finally {
            in.close();
        }
    }

    private static void decompress(InputStream in, String path, boolean deleteSource) throws IOException {
        // The output name is everything before the last dot, e.g. a.grb.bz2 gives a.grb, and an
        // existing file is overwritten; a path with no dot throws StringIndexOutOfBoundsException
        // before anything is written.
        try (OutputStream out = new FileOutputStream(path.substring(0, path.lastIndexOf('.')))) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        // Reached only when the copy finished without an exception, so a failed unpack keeps its
        // source.
        if (deleteSource) new File(path).delete();
    }
}
