/*
 * Formats a number string so its integer part ends at column COLUMNWIDTH, padding with spaces on
 * the left. The NumberFormat and ParsePosition are static and shared by all instances, and the
 * position is reset to 0 after each parse.
 */
package com.ibm.cpstools.utils;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class RightAlign {
	
	static String copyright(){ return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";}
	int COLUMNWIDTH = 7;
	/**
	 * These statics are shared by every instance; formatedBuffer is per instance, so
	 * formatedNumber returns the result of the object it is called on.
	 */
	static ParsePosition parsePos = new ParsePosition(0);
	static NumberFormat numForm = NumberFormat.getInstance();
	StringBuffer formatedBuffer = null;

	public RightAlign(String number, int fieldWidth, int decimalPlaces) {

		COLUMNWIDTH = fieldWidth;
		parseNumber(number, decimalPlaces);

	}

	private void parseNumber(String number, int decimalPlaces) {

		Number num = null;
		int intLength;
		formatedBuffer = new StringBuffer();

		// This setting stays on the shared format, so it carries over to later instances.
		numForm.setMinimumFractionDigits(decimalPlaces);

		while (parsePos.getIndex() < number.length()) {
			int beginParseIndex = parsePos.getIndex();
			num = numForm.parse(number, parsePos);
			int endParseIndex = parsePos.getIndex();
			if (num != null) {
				intLength = Integer.toString(beginParseIndex).length();
				intLength = countIntLength(numForm, num);
				// Each parsed number replaces the buffer, so only the last number in the string is
				// kept. For example, "1234.5" with width 7 and 2 places, in a locale that groups
				// with commas, has integer part "1,234" (5 chars), so 2 spaces are added, then
				// "1,234.50"; a width of zero or less adds no padding.
				formatedBuffer = printSpaces(COLUMNWIDTH - intLength);
				formatedBuffer.append(numForm.format(num));
			}
			// A failed parse leaves the index unchanged, so stepping one past it also moves over
			// non-numeric text.
			parsePos.setIndex(endParseIndex + 1);
		}

		parsePos.setIndex(0);
	}

	private int countIntLength(NumberFormat numForm, Number num) {

		// Field 0 is NumberFormat.INTEGER_FIELD, so the span measured is the formatted integer
		// part, grouping separators included.
		FieldPosition fp = new FieldPosition(0);
		StringBuffer buf = new StringBuffer();
		long lg = num.longValue();

		numForm.format(lg, buf, fp);

		return (fp.getEndIndex() - fp.getBeginIndex());
	}

	private StringBuffer printSpaces(int count) {

		StringBuffer displayField = new StringBuffer("");
		for (int i = 0; i < count; i++) {
			displayField.append(" ");
		}
		return displayField;
	}

	public String formatedNumber() {
		return formatedBuffer.toString();
	}

}
