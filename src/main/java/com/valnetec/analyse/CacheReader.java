package com.valnetec.analyse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a cache file whole.
 */
public final class CacheReader {

    /**
     * Null when the file can't be read, e.g. it is missing.
     */
    public static byte[] read(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                return data.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.e("read cache " + path + " failed: " + e.getMessage());
            return null;
        }
    }
}
