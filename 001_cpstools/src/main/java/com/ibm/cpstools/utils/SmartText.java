package com.ibm.cpstools.utils;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**    
 * Class to handle the output text from the advisories.
 * Keeps track of where the "sections" lie and the bits
 * of text that the Advisors want to replace.<br>
 *  
 */
public class SmartText {
  static String copyright() {
    return "\n\nLicensed Materials - Property of Norvale\n"
        + "Package: com.ibm.cpstools.utils\n" + "(C) Copyright Norvale Corp. 2008, 2025. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Norvale Corp.\n" + "\n"
        + "The source code for this program is not published or otherwise divested\n"
        + "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
  }

  /**
   * fList holds every line read from the file; tList holds the current section plus added lines
   * until they are written.
   */
  List<String> fList = new LinkedList<>();
  List<String> tList = new LinkedList<>();
  String fileName;
  /**
   * Set by getSection and cleared by write, toString and abort; getSection refuses to start while
   * it is set.
   */
  String section = null;
  CharArrayWriter cw = new CharArrayWriter(32767);
  PrintWriter pw = new PrintWriter(cw);

  public SmartText(Locale locale, String aFileName) throws SmartTextException {
    this.replace(locale, aFileName);
  }

  /**
   * Creates an empty SmartText.
   */
  public SmartText() {
  }

  /**
   * Reads a text file into fList, trying each locale-specific name in turn,
   * first as a system resource and then as a file.
   *
   * @param locale
   * @param aFileName
   * @throws SmartTextException
   */
  public void replace(Locale locale, String aFileName) throws SmartTextException {
    fileName = aFileName;
    FileAndLocaleHelper falh = new FileAndLocaleHelper(locale, aFileName);
    // The names are tried in order, each first as a system class loader resource read as
    // ISO-8859-15 and then as a file path read with the platform default charset. Later names are
    // touched only if earlier ones fail, and only a failure on names[2] is reported.
    String[] names = falh.dotToSlash().namesToTry();
    BufferedReader indata = null;
    InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[0]);

    if (is != null) {
      try {
        indata = new BufferedReader(new InputStreamReader(is, "ISO-8859-15"));
      } catch (UnsupportedEncodingException uee) {
        throw new com.ibm.cpstools.utils.SmartTextException(
            "SmartText Unsupported Encoding Exception on file " + fileName + "\n" + uee);
      }
    }
    if (indata == null) {
      try {
        indata = new BufferedReader(new FileReader(names[0]));
      } catch (FileNotFoundException e) {
        // We're going to give the inner exception that comes out next not this
        // one
      }
    }
    if (indata == null) {
      is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[1]);
      if (is != null) {
        try {
          indata = new BufferedReader(new InputStreamReader(is, "ISO-8859-15"));
        } catch (UnsupportedEncodingException uee) {
          throw new com.ibm.cpstools.utils.SmartTextException(
              "SmartText Unsupported Encoding Exception on file " + fileName + "\n" + uee);
        }
      }
      if (indata == null) {
        try {
          indata = new BufferedReader(new FileReader(names[1]));
        } catch (FileNotFoundException e) {
          // We're going to give the inner exception that comes out next not
          // this one
        }
      }
      if (indata == null) {
        is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[2]);

        if (is != null) {
          try {
            indata = new BufferedReader(new InputStreamReader(is, "ISO-8859-15"));
          } catch (UnsupportedEncodingException uee) {
            throw new com.ibm.cpstools.utils.SmartTextException(
                "SmartText Unsupported Encoding Exception on file " + fileName + "\n" + uee);
          }
        }
        if (indata == null) {
          try {
            indata = new BufferedReader(new FileReader(names[2]));
          } catch (FileNotFoundException ioee) {
            throw new com.ibm.cpstools.utils.SmartTextException(
                "SmartText File Not Found Exception on file " + fileName + "\n" + ioee);
          }
        }
      }
    }
    try {
      String buf;
      while ((buf = indata.readLine()) != null) {
        // Empty lines and lines beginning with Ctrl-Z are dropped. fList is never cleared here, so
        // a second replace call appends to the earlier lines.
        if (buf.length() > 0) {
          // skip lines starting with an end-of-file (Ctrl-Z) marker
          if (buf.charAt(0) != (char) 0x1A) {
            fList.add(buf);
          }
        }
      }
    } catch (IOException ioef) {
      throw new com.ibm.cpstools.utils.SmartTextException("SmartText IOException on file " + fileName + "\n" + ioef);
    } finally {
      try {
        indata.close();
      } catch (IOException ioec) {
        // nothing more can be done here
      }
    }
  }

  /**
   * extract a section out of the buffer previously read.
   *
   * @param value
   * @return
   */
  public SmartText getSection(String value) throws SmartTextException {
    boolean start = false;
    String buff = "";
    // The trailing space stops a name from matching a longer one, e.g. "HDR" matches "<!--HDR x"
    // but not "<!--HDRX".
    String search = "<!--" + value + " ";
    int len = search.length();
    if (section != null) {
      throw new SmartTextException("SmartText file malformed. getSection called for " + value
          + " before section " + section + " is completed.");
    }
    // Discards lines added with add() that have not been written.
    tList.clear();
    Iterator<String> ii = fList.iterator();
    while (ii.hasNext()) {
      buff = ii.next();
      // After the marker line is found, any later line starting with "<!--S" ends the section and
      // is left out. The check runs before start is set, so the marker line itself is kept even
      // when the name starts with S.
      if (start && (5 <= buff.length()) && ("<!--S".equals(buff.substring(0, 5)))) {
        break;
      }
      if (buff.length() >= len) {
        if (buff.substring(0, len).equals(search)) {
          start = true;
        } 
      }
      if (start) { 
        tList.add(buff);
      }
    }
    if (tList.size() == 0) {
      throw new SmartTextException(
          "SmartText file malformed. File Name " + fileName + " unable to find " + value);
    }
    section = value;
    return this;
  }

  /**
   * setIn.
   *
   * @param comp
   * @param target
   */
  public SmartText setIn(String comp, double target) {
    setIn(comp, target, 1);
    return this;
  }

  /**
   * setIn.
   *
   * @param comp
   * @param target
   * @param round
   */
  public SmartText setIn(String comp, double target, int round) {
    setIn(comp, CDouble.toString(target, round));
    return this;
  }

  /**
   * setIn.
   *
   * @param comp
   * @param target
   */
  public SmartText setIn(String comp, int target) {
    setIn(comp, CInteger.toString(target));
    return this;
  }

  /**
   * Replaces a text-string with other text.
   * @param comp : target text to search
   * @param target : new text to be replaced
   * @return <b>SmartText</b><br>
   */
  public SmartText setIn(String comp, String target) {
    // A null target removes comp. comp must not be empty, since an empty comp matches at every
    // position.
    String myTarget = target != null ? target : "";
    ListIterator<String> i = tList.listIterator();
    while (i.hasNext()) {
      String buf = i.next();
      int index = 0;
      index = buf.indexOf(comp, index);
      boolean changed = false;
      while (index != -1) { // found
        changed = true;
        buf = buf.substring(0, index) + myTarget + buf.substring(index + comp.length()); // replace it
        // The scan restarts after the inserted text, so a target containing comp is not replaced
        // again; e.g. comp "%N" with target "%N%N" doubles each original occurrence once.
        index += myTarget.length();
        index = buf.indexOf(comp, index);
      }
      if (changed) {
        i.set(buf);
      }
    }
    return this;
  }

  /**
   * Stores a new text (line).
   * @return <b>SmartText</b><br>
   */
  public SmartText add(String buf) {
    tList.add(buf);
    return this;
  }
  /**
   * Stores an entire new page.
   * @return <b>SmartText</b><br>
   */
  public SmartText add(SmartText otherSmartText) { // combines another buffer into this one
    // Copies only what the other buffer has already written to its output, not its pending lines.
    // The copy goes straight to pw, ahead of any lines still pending here.
    CharArrayReader car = otherSmartText.getReader();
    char[] wk = new char[200];
    int i = 0;

    try {
      while (i != -1) { // read the buffer until empty
        i = car.read(wk, 0, 200);
        // A short read prints only the i chars just read, so characters left over from an earlier
        // chunk are not repeated.
        if (i == wk.length) {
          pw.print(wk);
        } else if (i != -1) {
          for (int j = 0; j < i; j++) {
            pw.print(wk[j]);
          }
        }
      }
    } catch (IOException ioe) {
      throw new CP2KLogicException(ioe);
    }
    return this;
  }
  /**
   * Dumps all the lines of text into the output buffer.
   * @return <b>SmartText</b><br>
   */
  public SmartText write() {
    Iterator<String> it = tList.iterator();

    while (it.hasNext()) {
      pw.println(it.next()); // dump buffer
    }
    tList.clear();
    section = null;
    return this;
  }

  /**
   * Returns the list of lines as a single-text string.
   * @return
   */
  @Override
  public String toString() {
    // Lines are joined without separators and the pending lines are cleared, just as write()
    // clears them. Any call to toString, including from logging or a debugger, therefore empties
    // the section.
    StringBuffer text = new StringBuffer();
    Iterator<String> it = tList.iterator();

    while (it.hasNext()) {
      text.append(it.next()); // dump buffer
    }
    tList.clear();
    section = null;
    // strip HTML comments
    return text.toString().replaceAll("<!--.*?-->", "");
  }

  /**
   * Clears out a text I didn't want.
   * @return <b>SmartText</b><br>
   */
  public SmartText abort() {
    tList.clear();
    section = null;
    return this;
  }

  /**
   * Returns a reader over the output buffer written so far.
   * @return
   */
  public CharArrayReader getReader() {
    // A snapshot; later writes are not visible to the returned reader.
    return new CharArrayReader(cw.toCharArray());
  }

  /**
   * Debugging tool
   */
  public void useSysout() {
    // From here on, output goes to the console, and getReader sees only what was written before.
    pw = new PrintWriter(System.out, true);
  }

  /**
   * Creates an empty IO channel.
   */
  public void reset() {
    // Pending lines and the current section are kept.
    cw = new CharArrayWriter(32767);
    pw = new PrintWriter(cw);
  }

  public void debugDumpTList() {
    for (String t : tList) {
      System.out.println(" >" + t); // dump buffer
    }
  }
}
