package com.ibm.cpstools.utils;

import java.text.ParsePosition;

/*
 * right justifies a String with spaces in a field of COLUMNWIDTH
 */
public class RightAlignString {

	static String copyright(){ return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";}
	/**
	 * Default column width when the two-argument constructor is used.
	 */
	int COLUMNWIDTH = 11;
	static ParsePosition parsePos = new ParsePosition(0);
	/**
	 * Per instance, so formatedString returns the text built by the RightAlignString
	 * it is called on.
	 */
	StringBuffer formatedBuffer = null;

	public RightAlignString(String field, int fieldWidth) {
		padField(field, fieldWidth);
	}

	public RightAlignString(String field, int fieldWidth, int colWidth) {
		COLUMNWIDTH = colWidth;
		padField(field, fieldWidth);
	}

	private void padField(String field, int fieldWidth) {
		// Padding uses the fieldWidth argument, not field.length(). For example, column 11 and
		// fieldWidth 4 give 7 spaces. The field is never truncated.
		formatedBuffer = printSpaces(COLUMNWIDTH - fieldWidth);
		formatedBuffer.append(field);
	}

	private StringBuffer printSpaces(int count) {
		StringBuffer displayField = new StringBuffer("");
		for (int i = 0; i < count; i++) {
			displayField.append(" ");
		}
		return displayField;
	}

	public String formatedString() {
		return formatedBuffer.toString();
	}

}
