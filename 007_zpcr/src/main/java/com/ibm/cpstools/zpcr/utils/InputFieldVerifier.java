package com.ibm.cpstools.zpcr.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Limits the text of a field to a maximum length: an insertion or replacement that would make it
 * longer is refused with a beep.
 */
public class InputFieldVerifier extends DocumentFilter
{
	private final int maxLength;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public InputFieldVerifier(int maxLength)
	{
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
	{
		if (text == null)
		{
			return;
		}
		if (fb.getDocument().getLength() + text.length() <= maxLength)
		{
			super.insertString(fb, offset, text, attr);
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
	{
		int added = text == null ? 0 : text.length();
		if (fb.getDocument().getLength() - length + added <= maxLength)
		{
			super.replace(fb, offset, length, text, attrs);
		}
		else
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
