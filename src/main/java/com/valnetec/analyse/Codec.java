/*
 * Converts between text and gzip-compressed UTF-8 bytes; decode(encode(s)) gives s back.
 */
package com.valnetec.analyse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The encoding of upload bodies and cache files: gzip of UTF-8.
 */
public final class Codec {

    public static byte[] encode(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(text.getBytes("UTF-8"));
        // close finishes the gzip stream and writes its trailer; taking the bytes before it would
        // give an incomplete archive.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Throws IOException for bytes that are not gzip.
     */
    public static String decode(byte[] data) throws IOException {
        // A truncated archive raises an IOException such as EOFException, and readAll still closes
        // the stream.
        return new String(CacheReader.readAll(new GZIPInputStream(new ByteArrayInputStream(data))), "UTF-8");
    }
}
