package com.ibm.cpstools.reg;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Writes and reads the string fields of the e-mail registration request and response.
 * Each field is a two byte length followed by the string bytes.
 */
public class CPSRegEMailRegisterController {

	static String copyright() { return "\n\n(C) Copyright Acme 2008, 2025.\n\n"; }

	protected int getFieldIndex; // read position used by getField

	public CPSRegEMailRegisterController() {
	}
	
	// two byte length, the string and a terminating zero
	protected void extracted(String field, ByteBuffer bb) {
		byte[] fieldBytes = field.getBytes();
		bb.putShort((short) (fieldBytes.length+1));
		bb.put(fieldBytes);
		bb.put((byte) 0);
	}

	// two byte length and the string, no terminator
	protected void extractedNoNull(String field, ByteBuffer bb) {
		byte[] fieldBytes = field.getBytes();
		bb.putShort((short) (fieldBytes.length));
		bb.put(fieldBytes);
	}

	protected String getField(ByteBuffer bb) {
		int len = Short.toUnsignedInt(bb.getShort(getFieldIndex));
		if (len == 0) {
			getFieldIndex += 2;
			return "";
		}
		byte[] bytes = new byte[len-1];
		for (int i=0; i<len-1; i++)
			bytes[i] = bb.get(getFieldIndex+2+i);
		try {
			getFieldIndex += (len+2);
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
