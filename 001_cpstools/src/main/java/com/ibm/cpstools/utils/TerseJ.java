package com.ibm.cpstools.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Unpacks a file that was packed with TERSE (a DAT file tersed on z/OS and downloaded in binary).
 * <p>
 * The file starts with a header:
 * <ul>
 * <li>host mode, 12 bytes: byte 0 is 0x02 for PACK or 0x05 for SPACK, byte 1 is 0 for fixed
 * records (RECFM F) or 1 for variable records (RECFM V), bytes 2-3 the record length, byte 4
 * flags, byte 5 the ratio, bytes 6-7 the block size, bytes 8-11 the record length again (used
 * when bytes 2-3 are 0). The records are EBCDIC text; each one becomes one line of the output.</li>
 * <li>native mode, 4 bytes: 0x01 (PACK) or 0x07 (SPACK) followed by 0x89 0x69 0xA5. The data is
 * written out byte for byte.</li>
 * </ul>
 * The data after the header is a stream of 12-bit codes, big-endian, two codes in three bytes.
 * Code 0 ends the data, codes 1 to 256 stand for the bytes 0 to 255, code 257 ends a variable
 * record, and codes 258 to 4095 are dictionary slots. PACK builds its dictionary as LZW does (the
 * previous string plus the first byte of the current one), SPACK as LZMW does (the previous
 * string plus the current one). When all slots are in use the least recently used one is taken
 * again. A new string goes into the least recently used slot, and a slot counts as used when it
 * is filled or its code is read.
 */
public class TerseJ {

	static String copyright() {
		return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";
	}

	static final int END_OF_DATA = 0;
	static final int RECORD_MARK = 257;
	static final int FIRST_SLOT = 258;
	static final int CODES = 4096;

	/** the records of a tersed DAT file are EBCDIC, code page 037 */
	static final Charset EBCDIC = Charset.forName("Cp037");

	/**
	 * Unterses in into out.
	 *
	 * @param in a file that may be tersed
	 * @param out receives the untersed text
	 * @return 1 when in was tersed and out now holds its text; -1 when in is not a tersed file;
	 *         -2 when in cannot be read. out is left untouched on -1 and -2.
	 * @throws UncheckedIOException when the tersed data is corrupt or out cannot be written
	 */
	public int unterse(File in, File out) {
		byte[] h = new byte[12];
		int n = 0;
		try (InputStream is = new FileInputStream(in)) {
			int r;
			while (n < h.length && (r = is.read(h, n, h.length - n)) > 0)
				n += r;
		} catch (IOException e) {
			return -2;
		}

		boolean host, spack, variable = false;
		int lrecl = 0, headerLength;
		if (n >= 4 && (h[0] == 0x01 || h[0] == 0x07) && (h[1] & 0xFF) == 0x89 && (h[2] & 0xFF) == 0x69
				&& (h[3] & 0xFF) == 0xA5) {
			host = false;
			spack = h[0] == 0x07;
			headerLength = 4;
		} else if (n == 12 && (h[0] == 0x02 || h[0] == 0x05) && (h[1] == 0 || h[1] == 1)) {
			host = true;
			spack = h[0] == 0x05;
			variable = h[1] == 1;
			lrecl = ((h[2] & 0xFF) << 8) | (h[3] & 0xFF);
			if (lrecl == 0)
				lrecl = ((h[8] & 0xFF) << 24) | ((h[9] & 0xFF) << 16) | ((h[10] & 0xFF) << 8) | (h[11] & 0xFF);
			// fixed records cannot be told apart without a record length
			if (!variable && lrecl <= 0)
				return -1;
			headerLength = 12;
		} else {
			return -1;
		}

		try (InputStream is = new BufferedInputStream(new FileInputStream(in));
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
			if (is.skip(headerLength) != headerLength)
				throw new EOFException("Tersed header cut short");
			Sink sink = host ? new Lines(os, variable ? 0 : lrecl) : new Sink(os);
			decode(new CodeReader(is), sink, spack, variable);
			sink.finish();
		} catch (IOException e) {
			throw new UncheckedIOException(in + ": " + e.getMessage(), e);
		}
		return 1;
	}

	private static void decode(CodeReader codes, Sink sink, boolean spack, boolean variable) throws IOException {
		Dictionary dict = new Dictionary();
		byte[] prev = null;
		for (;;) {
			int c = codes.next();
			if (c == END_OF_DATA)
				return;
			if (c == RECORD_MARK) {
				if (!variable)
					throw new IOException("Record mark in data without variable records");
				sink.endRecord();
				// no string spans two records
				prev = null;
				continue;
			}
			byte[] cur;
			if (prev == null) {
				cur = dict.get(c);
				dict.touch(c);
			} else if (spack) {
				cur = dict.get(c);
				dict.touch(c);
				dict.put(dict.leastRecent(), concat(prev, cur, cur.length));
			} else {
				int slot = dict.leastRecent();
				// the slot being filled may already be used by the code that follows
				cur = c == slot ? concat(prev, prev, 1) : dict.get(c);
				dict.put(slot, concat(prev, cur, 1));
				dict.touch(c);
			}
			sink.write(cur);
			prev = cur;
		}
	}

	private static byte[] concat(byte[] a, byte[] b, int bLength) {
		byte[] s = new byte[a.length + bLength];
		System.arraycopy(a, 0, s, 0, a.length);
		System.arraycopy(b, 0, s, a.length, bLength);
		return s;
	}

	/** the strings of codes 1 to 4095, and the order in which the slots were last used */
	private static final class Dictionary {
		private final byte[][] strings = new byte[CODES][];
		// a list of the slots from least to most recently used
		private final int[] before = new int[CODES], after = new int[CODES];
		private int first = FIRST_SLOT, last = CODES - 1;

		Dictionary() {
			for (int b = 0; b < 256; b++)
				strings[b + 1] = new byte[] { (byte) b };
			for (int s = FIRST_SLOT; s < CODES; s++) {
				before[s] = s - 1;
				after[s] = s + 1;
			}
		}

		byte[] get(int code) throws IOException {
			if (code == END_OF_DATA || code == RECORD_MARK || strings[code] == null)
				throw new IOException("Undefined code " + code + " in tersed data");
			return strings[code];
		}

		int leastRecent() {
			return first;
		}

		void put(int slot, byte[] s) {
			strings[slot] = s;
			touch(slot);
		}

		void touch(int code) {
			if (code < FIRST_SLOT || code == last)
				return;
			if (code == first)
				first = after[code];
			else {
				after[before[code]] = after[code];
				before[after[code]] = before[code];
			}
			before[code] = last;
			after[last] = code;
			last = code;
		}
	}

	private static final class CodeReader {
		private final InputStream in;
		private int bits, count;

		CodeReader(InputStream in) {
			this.in = in;
		}

		int next() throws IOException {
			while (count < 12) {
				int b = in.read();
				if (b < 0)
					throw new EOFException("Tersed data ends before its end code");
				bits = (bits << 8) | b;
				count += 8;
			}
			count -= 12;
			int c = (bits >>> count) & 0xFFF;
			bits &= (1 << count) - 1;
			return c;
		}
	}

	/** native mode: the bytes as they are */
	private static class Sink {
		final OutputStream os;

		Sink(OutputStream os) {
			this.os = os;
		}

		void write(byte[] s) throws IOException {
			os.write(s);
		}

		void endRecord() throws IOException {
		}

		void finish() throws IOException {
		}
	}

	/** host mode: one line per EBCDIC record */
	private static final class Lines extends Sink {
		private final Writer w;
		private final int lrecl;
		private byte[] record;
		private int length;

		/** @param lrecl the length of fixed records, 0 for variable ones */
		Lines(OutputStream os, int lrecl) {
			super(os);
			w = new BufferedWriter(new OutputStreamWriter(os));
			this.lrecl = lrecl;
			record = new byte[lrecl > 0 ? lrecl : 256];
		}

		@Override
		void write(byte[] s) throws IOException {
			for (byte b : s) {
				if (length == record.length) {
					if (lrecl > 0)
						endRecord();
					else
						record = Arrays.copyOf(record, record.length * 2);
				}
				record[length++] = b;
			}
			if (lrecl > 0 && length == lrecl)
				endRecord();
		}

		@Override
		void endRecord() throws IOException {
			w.write(new String(record, 0, length, EBCDIC));
			w.write(System.lineSeparator());
			length = 0;
		}

		@Override
		void finish() throws IOException {
			// a last record without its mark, or a short last fixed record
			if (length > 0)
				endRecord();
			w.flush();
		}
	}
}
