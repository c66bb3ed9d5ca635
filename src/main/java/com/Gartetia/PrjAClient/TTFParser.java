/*
 * Walks the font's table directory to find the name table, then copies each name record of
 * platforms 0, 1 and 3 into a map keyed by name id. parse has to run before getFontPropertie can
 * return anything. Every parse writes into the same map, so parsing two fonts with one parser
 * mixes their names.
 */
package com.Gartetia.PrjAClient;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the names of a TrueType/OpenType font from its "name" table. Records of platforms 0 and 3
 * are UTF-16BE, records of platform 1 single-byte; a later record of a name id replaces an earlier
 * one.
 */
public class TTFParser {
	public static final int FAMILY_NAME = 1;
	public static final int PREFERRED_FAMILY_NAME = 16;

	private final Map<Integer, String> fontProperties = new HashMap<Integer, String>();

	/**
	 * Throws IOException for a file that is not a font, has no name table or is cut short.
	 */
	public void parse(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			int version = file.readInt();
			// Only these three sfnt version values pass; any other first word rejects the file
			// before the table directory is read.
			if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565) {
				throw new IOException("not a font: " + path);
			}
			int numTables = file.readUnsignedShort();
			// Skips searchRange, entrySelector and rangeShift, which this linear scan does not
			// need.
			file.skipBytes(6);
			for (int i = 0; i < numTables; i++) {
				byte[] tag = new byte[4];
				file.readFully(tag);
				// Each 16-byte directory record is tag, checksum, offset and length; the checksum
				// and the length are skipped.
				file.skipBytes(4);
				// The mask reads the offset as unsigned 32 bits, so a large offset does not turn
				// negative.
				long offset = file.readInt() & 0xFFFFFFFFL;
				file.skipBytes(4);
				if ("name".equals(new String(tag, "ISO-8859-1"))) {
					readNameTable(file, offset);
					// Only the first table tagged name is read.
					return;
				}
			}
			throw new IOException("no name table: " + path);
		} finally {
			file.close();
		}
	}

	private void readNameTable(RandomAccessFile file, long tableOffset) throws IOException {
		// Skips the format field; the record count and the string storage offset follow, and that
		// offset is relative to the table start.
		file.seek(tableOffset + 2);
		int count = file.readUnsignedShort();
		long stringsOffset = tableOffset + file.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			// Name records are 12 bytes each after a 6-byte header, so record 2 starts at
			// tableOffset + 30. The seek is needed each time because reading a string moves the
			// file pointer.
			file.seek(tableOffset + 6 + i * 12);
			int platformId = file.readUnsignedShort();
			// Skips encoding id and language id, so records of every language compete for a name
			// id and the last one read wins.
			file.skipBytes(4);
			int nameId = file.readUnsignedShort();
			int length = file.readUnsignedShort();
			int offset = file.readUnsignedShort();
			if (platformId > 3 || platformId == 2) {
				continue;
			}
			byte[] bytes = new byte[length];
			file.seek(stringsOffset + offset);
			file.readFully(bytes);
			fontProperties.put(nameId, new String(bytes, platformId == 1 ? "ISO-8859-1" : "UTF-16BE"));
		}
	}

	/**
	 * Returns null when the font has no name of this id.
	 */
	public String getFontPropertie(int nameId) {
		return fontProperties.get(nameId);
	}
}
