/*
 * Reads a file or a stream whole into a byte array. read turns any IOException into a logged null,
 * and readAll closes the stream it was given even on failure, which Codec relies on to close its
 * gzip stream.
 */
package com.valnetec.analyse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a cache file whole.
 */
public final class CacheReader {

    /**
     * Null when the file can't be read, e.g. it is missing.
     */
    public static byte[] read(String path) {
        try {
            // If the FileInputStream constructor throws, there is no stream to close; otherwise
            // readAll closes it.
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            Logger.e("read cache " + path + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the stream to its end, then closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            // The whole content is held in memory, so a large file costs as much RAM as its size.
            return data.toByteArray();
        } finally {
            in.close();
        }
    }
}
