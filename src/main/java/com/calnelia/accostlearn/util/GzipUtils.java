/*
 * Fully decompresses a gzip stream into a byte array and closes the input afterwards.
 */
package com.calnelia.accostlearn.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * gzip解压工具
 */

public class GzipUtils {

    public static byte[] gunzip(InputStream input) {
        ByteArrayOutputStream output;
        try {
            output = new ByteArrayOutputStream();
            GZIPInputStream ungzip = new GZIPInputStream(input);
            byte[] buffer = new byte[256];
            int n;
            // Reads until the stream reports -1, buffering everything in memory.
            while ((n = ungzip.read(buffer)) >= 0) {
                output.write(buffer, 0, n);
            }
            ungzip.close();
            input.close();

        } catch (Exception ex) {
            // Rethrows any failure, including a checked IOException, without declaring it, so
            // callers see the original exception.
            throw lombok.Lombok.sneakyThrow(ex);
        }
        return output.toByteArray();
    }
}
