package com.ibm.cpstools.utils;

import java.text.Normalizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps typed or pasted text ASCII-only: accented letters keep their base letter and other
 * non-ASCII characters are dropped, so "é" becomes "e" and "—" disappears.
 */
public class NoDiacriticsFilter extends DocumentFilter {

	/** Converts any text to ASCII-only by removing accents/marks and non-ASCII. */
	private String toAsciiOnly(String text) {
		// Null and empty text pass through unchanged.
		if (text == null || text.isEmpty()) {
			return text;
		}
		// Normalize to NFD to separate base chars and diacritics
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);

		// Remove all combining diacritical marks
		String withoutMarks = decomposed.replaceAll("\\p{M}", "");

		// Remove any remaining non-ASCII characters (e.g., dashes, symbols)
		String asciiOnly = withoutMarks.replaceAll("[^\\p{ASCII}]", "");

		return asciiOnly;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		String asciiText = toAsciiOnly(string);
		super.insertString(fb, offset, asciiText, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
			throws BadLocationException {
		String asciiText = toAsciiOnly(text);
		// If nothing survives the filter, the replaced range is still removed.
		fb.replace(offset, length, asciiText, attr);
	}
}
