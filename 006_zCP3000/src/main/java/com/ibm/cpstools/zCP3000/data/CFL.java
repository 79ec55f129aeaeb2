/*
 * Wraps a CF link segment node and decodes its HFLG hex text. The first hex digit carries four
 * flag bits and the second digit's high bit a fifth. HAID and HAPN are returned only when the HAID
 * bit is set.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.BitMask;

import org.w3c.dom.Node;

public class CFL extends Base {

	public static final int HAID = 0;
	public static final int HOPM = 1;
	public static final int HLAT = 2;
	public static final int HCHF = 3;
	public static final int HPCP = 8;
	
	public CFL(Node e, Schema schema) {
		super(e, schema);
	}

	public CFL(CFL c) {
		super(c.e, c.schema);
	}
	
	/**
	 * True when the first HFLG digit is 4 or more. For example, 'C' (12) shifted right gives 6, so
	 * true, while '3' gives 1, so false.
	 */
	public boolean isHOPMvalid() {
		if (hasField("HFLG")) {
			int hopm = BitMask.hexCharToDecimal(getText("HFLG").charAt(0)) >> 1;
			return hopm >= 2;
		}
		return false;
	}

	/**
	 * HAID, HOPM, HLAT and HCHF test bits 8, 4, 2 and 1 of the first digit, and HPCP tests bit 8
	 * of the second. Any other n, or a missing HFLG, gives false.
	 */
	public boolean isBitSet(int n) {
		if (hasField("HFLG")) {
			switch (n) {
			case HAID: {
				return (BitMask.hexCharToDecimal(getText("HFLG").charAt(0)) & 0x8) == 0x8;
			}
			case HOPM: {
				return (BitMask.hexCharToDecimal(getText("HFLG").charAt(0)) & 0x4) == 0x4;
			}
			case HLAT: {
				return (BitMask.hexCharToDecimal(getText("HFLG").charAt(0)) & 0x2) == 0x2;
			}
			case HCHF: {
				return (BitMask.hexCharToDecimal(getText("HFLG").charAt(0)) & 0x1) == 0x1;
			}
			case HPCP: {
				return (BitMask.hexCharToDecimal(getText("HFLG").charAt(1)) & 0x8) == 0x8;
			}
			}
		}
		return false;
	}

	/**
	 * Returns null unless the HAID bit is set, even if the field exists.
	 */
	public String getHAID() {
		if (isBitSet(HAID)) {
			return getText("HAID");
		}
		return null;
	}

	public String getHAPN() {
		if (isBitSet(HAID)) {
			return getText("HAPN");
		}
		return null;
	}

}
