package com.ibm.cpstools.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A minimal TERSE packer (host mode, PACK or SPACK) for the tests, written to the format that
 * TerseJ reads: 12-bit codes, 0 ends the data, 1-256 are the bytes 0-255, 257 ends a variable
 * record, 258-4095 are dictionary slots refilled least recently used first.
 */
final class TersePacker {

	private static final Charset EBCDIC = Charset.forName("Cp037");

	// byte strings are held as ISO-8859-1 strings, one char per byte
	private final Map<String, Integer> codeOf = new HashMap<>();
	private final String[] slots = new String[TerseJ.CODES];
	private final LinkedHashMap<Integer, Boolean> lru = new LinkedHashMap<>(TerseJ.CODES, 0.75f, true);
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final boolean spack;
	private int bits, count, maxLength = 1;

	private TersePacker(boolean spack) {
		this.spack = spack;
		for (int b = 0; b < 256; b++)
			codeOf.put(String.valueOf((char) b), b + 1);
		for (int s = TerseJ.FIRST_SLOT; s < TerseJ.CODES; s++)
			lru.put(s, Boolean.TRUE);
	}

	/**
	 * @param lrecl the record length of fixed records (lines are padded with blanks), 0 for
	 *            variable records
	 * @return the tersed file: the lines as EBCDIC records
	 */
	static byte[] terse(List<String> lines, boolean spack, int lrecl) {
		TersePacker p = new TersePacker(spack);
		boolean variable = lrecl == 0;
		int reclen = variable ? 255 : lrecl;
		p.out.write(spack ? 0x05 : 0x02);
		p.out.write(variable ? 1 : 0);
		p.out.write(reclen >> 8);
		p.out.write(reclen);
		p.out.write(0); // flags
		p.out.write(0); // ratio
		p.out.write(0x6A); // block size 27998
		p.out.write(0x5E);
		p.out.write(0);
		p.out.write(0);
		p.out.write(reclen >> 8);
		p.out.write(reclen);
		StringBuilder all = new StringBuilder();
		for (String line : lines) {
			byte[] rec = line.getBytes(EBCDIC);
			if (!variable) {
				rec = Arrays.copyOf(rec, lrecl);
				Arrays.fill(rec, line.length(), lrecl, (byte) 0x40);
			}
			String s = new String(rec, StandardCharsets.ISO_8859_1);
			if (variable) {
				p.pack(s);
				p.code(TerseJ.RECORD_MARK);
			} else {
				all.append(s);
			}
		}
		if (!variable)
			p.pack(all.toString());
		p.code(TerseJ.END_OF_DATA);
		if (p.count > 0)
			p.out.write(p.bits << (8 - p.count));
		return p.out.toByteArray();
	}

	private void pack(String s) {
		if (spack) {
			String previous = null;
			for (int i = 0; i < s.length();) {
				int n = Math.min(maxLength, s.length() - i);
				while (!codeOf.containsKey(s.substring(i, i + n)))
					n--;
				String m = s.substring(i, i + n);
				emit(m);
				if (previous != null)
					add(previous + m);
				previous = m;
				i += n;
			}
			return;
		}
		String w = null;
		for (int i = 0; i < s.length(); i++) {
			String k = s.substring(i, i + 1);
			if (w == null) {
				w = k;
			} else if (codeOf.containsKey(w + k)) {
				w = w + k;
			} else {
				emit(w);
				add(w + k);
				w = k;
			}
		}
		if (w != null)
			emit(w);
	}

	private void emit(String s) {
		int c = codeOf.get(s);
		code(c);
		lru.get(c);
	}

	private void add(String s) {
		int slot = lru.keySet().iterator().next();
		if (slots[slot] != null)
			codeOf.remove(slots[slot], slot);
		slots[slot] = s;
		codeOf.put(s, slot);
		lru.get(slot);
		maxLength = Math.max(maxLength, s.length());
	}

	private void code(int c) {
		bits = (bits << 12) | c;
		count += 12;
		while (count >= 8) {
			count -= 8;
			out.write(bits >>> count);
			bits &= (1 << count) - 1;
		}
	}
}
