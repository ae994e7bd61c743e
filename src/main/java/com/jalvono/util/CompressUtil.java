package com.jalvono.util;

import java.io.IOException;

public class CompressUtil {

    public static void decompressbz2(String arg0, boolean arg1) throws IOException  {
        throw new UnsupportedOperationException("not yet");
    }
}
