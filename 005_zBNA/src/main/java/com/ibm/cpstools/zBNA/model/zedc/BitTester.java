package com.ibm.cpstools.zBNA.model.zedc;

/**
 * Tests bits of SMF flag bytes. A flag byte arrives as two hex characters ("8A"), and a field of
 * several bytes as two characters per byte. A mask has 8 characters, one per bit from the high
 * order bit down: '1' means the bit must be on, '0' that it must be off and '.' that it is not
 * tested. For example "8A" (10001010) matches "1.......", "....1.1." and ".0000..." .
 */
public class BitTester {

	private BitTester() {
	}

	/**
	 * Tests the first byte of the flag against the mask.
	 */
	public static boolean testbit(String hexFlag, String mask) {
		return testbit(hexFlag, 0, mask);
	}

	/**
	 * Tests the byte at byteOffset of a hex field against the mask. A field too short to hold that
	 * byte, or one that is not hex, never matches.
	 */
	public static boolean testbit(String hexField, int byteOffset, String mask) {
		String bits = getBits(hexField, byteOffset);
		if (bits == null) {
			return false;
		}
		for (int i = 0; i < 8 && i < mask.length(); i++) {
			char m = mask.charAt(i);
			if ((m == '1' || m == '0') && bits.charAt(i) != m) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns bits from (inclusive) to toExcl (exclusive) of the first byte of the flag as a string
	 * of '0' and '1', bit 0 being the high order bit. For example ("20", 1, 3) gives "01".
	 * An unreadable flag gives "".
	 */
	public static String getBitRange(String hexFlag, int from, int toExcl) {
		String bits = getBits(hexFlag, 0);
		if (bits == null) {
			return "";
		}
		return bits.substring(from, toExcl);
	}

	/**
	 * The 8 bits of one byte of the field, or null when the byte cannot be read.
	 */
	private static String getBits(String hexField, int byteOffset) {
		if (hexField == null) {
			return null;
		}
		String field = hexField.trim();
		if (byteOffset < 0 || field.length() < (byteOffset + 1) * 2) {
			return null;
		}
		int value;
		try {
			value = Integer.parseInt(field.substring(byteOffset * 2, byteOffset * 2 + 2), 16);
		} catch (NumberFormatException e) {
			return null;
		}
		String bits = Integer.toBinaryString(value);
		return "00000000".substring(bits.length()) + bits;
	}
}
