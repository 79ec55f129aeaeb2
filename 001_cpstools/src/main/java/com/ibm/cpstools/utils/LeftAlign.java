package com.ibm.cpstools.utils;

import java.text.ParsePosition;

/**
 * Pads a string with trailing spaces so that it is printed left aligned
 * in a table column of the given width.
 *
*/
public class LeftAlign {
    static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}

    int COLUMNWIDTH = 7;

  static ParsePosition parsePos = new ParsePosition(0);
  /**
   * Per instance, so formatedField returns the text built by the LeftAlign
   * it is called on.
   */
  StringBuffer formatedBuffer = null;



  public LeftAlign(String number, int fieldWidth) {
      COLUMNWIDTH = fieldWidth;
      parseField(number);
  }



  /**
   * Does the formatting and creates formatedBuffer ...
   *
   * @param field The string to parse
   *
   */
  private void  parseField(String field){
      int intLength = field.length();
      // A field longer than the width gets no padding and is not truncated.
      formatedBuffer = printSpaces(field, COLUMNWIDTH-intLength);
  }



  /**
   * Utility to print out the spaces
   * @param soFar the text to start with
   * @param width the number of spaces to append
   * @return the text followed by the spaces
   */
  private StringBuffer printSpaces(String soFar, int width){
    // Capacity clamped at zero because StringBuffer rejects a negative capacity.
    StringBuffer buffer = new StringBuffer(Math.max(width, 0));
    buffer.append(soFar);
    for(int i = 0; i < width; i++) buffer.append(" ");
    return buffer;
  }


	/**
	 * Main accessor method. Returns the padded field as a String.
	 *
	 */
  public String formatedField(){
		return formatedBuffer.toString();
	}


}
