package com.ibm.cpstools.utils;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * When used in Swing text components, replaces characters with a diacritic
 * by the same characters without the diacritic as text is inserted or replaced.
 * The text kept is ASCII only: the letters of the map below are spelled out
 * first (æ gives "ae"), other accented letters keep their base letter, and any
 * other non-ASCII character is dropped.
 *
 */
public class NoDiacriticsFilter extends DocumentFilter {

  /**
   * Maps one character to one or more characters, for example 'æ' to "ae", so filtered text can be
   * longer than the input. Characters not listed go on to toAsciiOnly.
   */
  private static final Map<Character, String> CHARACTER_MAP = new HashMap<>();

  static {
    CHARACTER_MAP.put('à',  "a");
    CHARACTER_MAP.put('á',  "a");
    CHARACTER_MAP.put('â',  "a");
    CHARACTER_MAP.put('ã',  "a");
    CHARACTER_MAP.put('ä',  "a");
    CHARACTER_MAP.put('å',  "a");
    CHARACTER_MAP.put('æ',  "ae");
    CHARACTER_MAP.put('ç',  "c");
    CHARACTER_MAP.put('è',  "e");
    CHARACTER_MAP.put('é',  "e");
    CHARACTER_MAP.put('ê',  "e");
    CHARACTER_MAP.put('ë',  "e");
    CHARACTER_MAP.put('ì',  "i");
    CHARACTER_MAP.put('í',  "i");
    CHARACTER_MAP.put('î',  "i");
    CHARACTER_MAP.put('ï',  "i");
    CHARACTER_MAP.put('\u0131', "i");
    CHARACTER_MAP.put('ð',  "d");
    CHARACTER_MAP.put('ñ',  "n");
    CHARACTER_MAP.put('ò',  "o");
    CHARACTER_MAP.put('ó',  "o");
    CHARACTER_MAP.put('ô',  "o");
    CHARACTER_MAP.put('õ',  "o");
    CHARACTER_MAP.put('ö',  "o");
    CHARACTER_MAP.put('ø',  "o");
    CHARACTER_MAP.put('\u015f', "s");
    CHARACTER_MAP.put('ù',  "u");
    CHARACTER_MAP.put('ú',  "u");
    CHARACTER_MAP.put('û',  "u");
    CHARACTER_MAP.put('ü',  "u");
    CHARACTER_MAP.put('ý',  "y");
    CHARACTER_MAP.put('ÿ',  "y");
    CHARACTER_MAP.put('Á',  "A");
    CHARACTER_MAP.put('À',  "A");
    CHARACTER_MAP.put('Â',  "A");
    CHARACTER_MAP.put('Ä',  "A");
    CHARACTER_MAP.put('Å',  "A");
    CHARACTER_MAP.put('Ç',  "C");
    CHARACTER_MAP.put('È',  "E");
    CHARACTER_MAP.put('É',  "E");
    CHARACTER_MAP.put('Ê',  "E");
    CHARACTER_MAP.put('Ë',  "E");
    CHARACTER_MAP.put('Ì',  "I");
    CHARACTER_MAP.put('Í',  "I");
    CHARACTER_MAP.put('Î',  "I");
    CHARACTER_MAP.put('Ï',  "I");
    CHARACTER_MAP.put('Ñ',  "N");
    CHARACTER_MAP.put('Ò',  "O");
    CHARACTER_MAP.put('Ó',  "O");
    CHARACTER_MAP.put('Ô',  "O");
    CHARACTER_MAP.put('Õ',  "O");
    CHARACTER_MAP.put('Ö',  "O");
    CHARACTER_MAP.put('Ø',  "O");
    CHARACTER_MAP.put('\u015e', "S");
    CHARACTER_MAP.put('Ù',  "U");
    CHARACTER_MAP.put('Ú',  "U");
    CHARACTER_MAP.put('Û',  "U");
    CHARACTER_MAP.put('Ý',  "Y");
    CHARACTER_MAP.put('ÿ',  "y");
    CHARACTER_MAP.put('\u010d', "c");
    CHARACTER_MAP.put('\u017e', "z");
    // letters that have no decomposition and would otherwise be dropped
    CHARACTER_MAP.put('Æ',  "AE");
    CHARACTER_MAP.put('Ð',  "D");
    CHARACTER_MAP.put('ß',  "ss");
    CHARACTER_MAP.put('œ',  "oe");
    CHARACTER_MAP.put('Œ',  "OE");
  }

  /** Converts any text to ASCII-only by removing accents/marks and non-ASCII. */
  private static String toAsciiOnly(String text) {
      // Null and empty text pass through unchanged.
      if (text == null || text.isEmpty()) {
          return text;
      }
      // Normalize to NFD to separate base chars and diacritics
      String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
      // Remove all combining diacritical marks
      String withoutMarks = decomposed.replaceAll("\\p{M}", "");
      // Remove any remaining non-ASCII characters (e.g., dashes, symbols)
      return withoutMarks.replaceAll("[^\\p{ASCII}]", "");
  }

  @Override
  public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
      StringBuilder newText = new StringBuilder();
      // Each char is looked up on its own. Both halves of a surrogate pair are absent from the map
      // and are kept as they are.
      for (char c : string.toCharArray()) {
          newText.append(CHARACTER_MAP.getOrDefault(c, Character.toString(c)));
      }
      super.insertString(fb, offset, toAsciiOnly(newText.toString()), attr);
  }

  @Override
  public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
      if (text == null) {
          // nothing to insert: the replaced range is only removed
          fb.replace(offset, length, text, attr);
          return;
      }
      StringBuilder newText = new StringBuilder();
      for (char c : text.toCharArray()) {
          newText.append(CHARACTER_MAP.getOrDefault(c, Character.toString(c)));
      }
      // length is the span being removed from the document and is unaffected by any expansion of
      // the new text.
      fb.replace(offset, length, toAsciiOnly(newText.toString()), attr);
  }
}
