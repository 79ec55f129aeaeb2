package com.ibm.cpstools.utils;

/**
 * Thrown when a text file cannot be read or a section is malformed or missing.
 */
public class SmartTextException extends Exception {
  static String copyright() {
    return "\n\n" +
           "(C) Copyright Norvale Corp. 2008, 2025.\n\n";
  }

  /**
   * Raises a error on the smartText object.
   * @param message
   */
  public SmartTextException(String message) {
    super(message);        
  }
}
