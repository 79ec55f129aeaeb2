package com.ibm.cpstools.utils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Swing document filter that rewrites each mapped accented character to a plain spelling as text
 * is inserted or replaced. Removals are not overridden and pass straight through.
 */
public class NoDiacriticsFilter extends DocumentFilter 
{

	// map of characters to use
	private static final Map<Character, String> CHARACTER_MAP = new HashMap<Character, String>();

	static 
	{
		CHARACTER_MAP.put('\u00e0', "a");
		CHARACTER_MAP.put('\u00e1', "a");
		CHARACTER_MAP.put('\u00e2', "a");
		CHARACTER_MAP.put('\u00e3', "a");
		CHARACTER_MAP.put('\u00e4', "a");
		CHARACTER_MAP.put('\u00e5', "a");
		CHARACTER_MAP.put('\u00e6', "ae");
		CHARACTER_MAP.put('\u00e7', "c");
		
		CHARACTER_MAP.put('\u00e8', "e");
		CHARACTER_MAP.put('\u00e9', "e");
		CHARACTER_MAP.put('\u00ea', "e");
		CHARACTER_MAP.put('\u00eb', "e");
		
		CHARACTER_MAP.put('\u00ec', "i");
		CHARACTER_MAP.put('\u00ed', "i");
		CHARACTER_MAP.put('\u00ee', "i");
		CHARACTER_MAP.put('\u00ef', "i");
		CHARACTER_MAP.put('\u0131', "i");
		
		CHARACTER_MAP.put('\u00f0', "d");
		CHARACTER_MAP.put('\u00f1', "n");
	
		CHARACTER_MAP.put('\u00f2', "o");
		CHARACTER_MAP.put('\u00f3', "o");
		CHARACTER_MAP.put('\u00f4', "o");
		CHARACTER_MAP.put('\u00f5', "o");
		CHARACTER_MAP.put('\u00f6', "o");
		CHARACTER_MAP.put('\u00f8', "o");
		CHARACTER_MAP.put('\u015f', "s");
		
		CHARACTER_MAP.put('\u00f9', "u");
		CHARACTER_MAP.put('\u00fa', "u");
		CHARACTER_MAP.put('\u00fb', "u");
		CHARACTER_MAP.put('\u00fc', "u");
		CHARACTER_MAP.put('\u00fd', "y");
		CHARACTER_MAP.put('\u00ff', "y");
		
		
		// uppercase
		CHARACTER_MAP.put('\u00c1', "A");
		CHARACTER_MAP.put('\u00c0', "A");
		CHARACTER_MAP.put('\u00c2', "A");
		CHARACTER_MAP.put('\u00c4', "A");
		CHARACTER_MAP.put('\u00c5', "A");
		
		CHARACTER_MAP.put('\u00c7', "C");
		
		CHARACTER_MAP.put('\u00c8', "E");
		CHARACTER_MAP.put('\u00c9', "E");
		CHARACTER_MAP.put('\u00ca', "E");
		CHARACTER_MAP.put('\u00cb', "E");
		
		CHARACTER_MAP.put('\u00cc', "I");
		CHARACTER_MAP.put('\u00cd', "I");
		CHARACTER_MAP.put('\u00ce', "I");
		CHARACTER_MAP.put('\u00cf', "I");
		CHARACTER_MAP.put('\u00d1', "N");
	
		CHARACTER_MAP.put('\u00d2', "O");
		CHARACTER_MAP.put('\u00d3', "O");
		CHARACTER_MAP.put('\u00d4', "O");
		CHARACTER_MAP.put('\u00d5', "O");
		CHARACTER_MAP.put('\u00d6', "O");
		CHARACTER_MAP.put('\u00d8', "O");
		CHARACTER_MAP.put('\u015e', "S");
		
		CHARACTER_MAP.put('\u00d9', "U");
		CHARACTER_MAP.put('\u00da', "U");
		CHARACTER_MAP.put('\u00db', "U");
		CHARACTER_MAP.put('\u00dd', "Y");
		CHARACTER_MAP.put('\u00ff', "y");
		
		CHARACTER_MAP.put('\u010d', "c");
		CHARACTER_MAP.put('\u017e', "z");
	}

	
	
	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException 
	{
		// look up each character in the map, passing it through if there is none.
		final StringBuilder newText= new StringBuilder();
		// Each UTF-16 unit is looked up on its own. Surrogate halves are never keys, so characters
		// outside the BMP pass through intact.
		for (char c : string.toCharArray()) 
		{
			// Any char without an entry, plain ASCII included, is kept unchanged.
			newText.append(CHARACTER_MAP.getOrDefault(c, Character.toString(c)));
		}
		super.insertString(fb, offset, newText.toString(), attr);
	}
	

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException 
	{
		// look up each character in the map, passing it through if there is none.
		final StringBuilder newText= new StringBuilder();
		for (char c : text.toCharArray()) 
		{
			newText.append(CHARACTER_MAP.getOrDefault(c, Character.toString(c)));
		}
		// length counts the document chars being replaced, not the new text, so a longer mapped
		// result does not change how much is removed.
		fb.replace(offset, length, newText.toString(), attr);
	}
	
	
}
