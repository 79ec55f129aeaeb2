/*
 * Wraps a date string in small bold black HTML, putting each of its characters on its own line so
 * the label reads vertically; each format call builds a fresh result.
 */
package com.ibm.cpstools.cpsgraphs;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/**
 * Formats a date string as vertical HTML text, one character per line.
 */

public class FormatDates {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }

   private String datePrefix = "<html><font color=black size=-2><b>";

   private final String dateBreak = "<p>";

   private final String dateSuffix = "</b></font></html>";

   public FormatDates() {
   }

   public String format(String date) {
      // An empty date gives null instead of an empty HTML label.
      if ("".equals(date))
         return null;
      StringBuffer result = new StringBuffer();
      StringCharacterIterator iter = new StringCharacterIterator(date);

      result.append(datePrefix);
      // Each character is followed by a paragraph break, so "05" becomes "0<p>5<p>" between the
      // prefix and suffix.
      for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next()) {
         result.append(c);
         result.append(dateBreak);
      }
      result.append(dateSuffix);

      return result.toString();
   }

}
