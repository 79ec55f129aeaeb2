/*
 * Reads C-style table initializers from classpath resources into a map from table name to rows of
 * string columns. The constructor opens each resource relative to DLLFunction as ISO-8859-15 and
 * passes it to readAFile. readAFile tracks whether it is inside a table: a header line names and
 * opens a table, each later line becomes one row after comment, brace and quote stripping, and a
 * line starting "};" stores the table. get then serves the rows by name.
 */
package com.ibm.cpstools.zpcr.dll;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StructParser {

  static final String copyright()
  {return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";}

  
  public StructParser(String[] files) {
    BufferedReader indata = null;
    int i = 0;
    // Stops at the first resource that can't be found; the check after the loop then sees i below
    // the array length and throws, naming that resource.
    for (i=0; i<files.length; i++) {
      indata = null;
      InputStream is = DLLFunction.class.getResourceAsStream(files[i]);
      if (is == null) {
        break;
      } else {
        try {
          indata = new BufferedReader(new InputStreamReader(is,"ISO-8859-15"));
        } catch(UnsupportedEncodingException uee) {
          throw new RuntimeException("Unsupported Encoding Exception on file " + files[i] + "/n" + uee);
        }
        try {
          readAFile(indata);
        } catch(IOException ioef) {
          new com.ibm.cpstools.zpcr.zPCRTrace(ioef);
          throw new RuntimeException(ioef);
        } finally {
          try {
            indata.close();
          } catch(IOException ioec) {
          }
        }
      }
    }
    // all files were read
    if (i >= files.length) {
      return;
    }
    new com.ibm.cpstools.zpcr.zPCRTrace("File not found: " + files[i]);
    throw new RuntimeException("File not found: " + files[i]);
  }
  
  /**
   * Traces and throws a RuntimeException when no table of that name was read.
   */
  public List<String[]> get(String strName) {
    List<String[]> val = this.data.get(strName);
    if (val == null) {
      new com.ibm.cpstools.zpcr.zPCRTrace("Invalid data in LpHostTables: " + strName);
      throw new RuntimeException("Invalid data in LpHostTables: " + strName);
    }
    return val;
  }
  
  private void readAFile(BufferedReader indata) throws IOException {
    String buf;
    boolean inAStruct = false;
    String structName = null;
    List<String[]> structData = new ArrayList<String[]>();
    while ((buf = indata.readLine()) != null) {
      if (buf.length() <= 0) {
        continue;
      }
      // Lines whose first character has code 26 are skipped before trimming.
      if (buf.charAt(0) == 26) {
        continue;
      }
      buf = buf.trim();
      if (buf.startsWith("//")) {
        continue;
      }
      if (buf.startsWith("#include")) {
        continue;
      }
      if (buf.equals("")) {
        continue;
      }
      if (!inAStruct) {
        if (buf.startsWith("};")) {
          new com.ibm.cpstools.zpcr.zPCRTrace("Invalid DLL file format 1");
          throw new RuntimeException("Invalid DLL file format 1");
        }
        inAStruct = true;
        // A header such as "static char SYSz_array[] = {" splits on spaces into tokens ending in
        // SYSz_array[], "=" and "{". The name is the third token from the end and keeps its
        // brackets, which is why callers ask for "SYSz_array[]".
        String[] toks = buf.split(" ");
        toks = removeComments(toks);
        toks = removeBraces(toks);
        structName = toks[toks.length-3];
        structData = new ArrayList<String[]>();
        if ("=".equals(toks[toks.length-2]) && "{".equals(toks[toks.length-1])) {
          continue;
        } else {
          new com.ibm.cpstools.zpcr.zPCRTrace("Invalid DLL file format 2");
          throw new RuntimeException("Invalid DLL file format 2");
        }
      } else {
        // A later table with the same name replaces the earlier one; a table still open at end of
        // input is never stored.
        if (buf.startsWith("};")) {
          inAStruct = false;
          this.data.put(structName, structData);
          continue;
        }
        // A row such as {"A", 1, 2}, splits on commas, and String.split drops the trailing empty
        // piece. Comment removal then trims and drops empty tokens, brace removal strips the outer
        // { and }, and quote stripping leaves A, 1 and 2.
        String[] toks = buf.split(",");
        toks = removeComments(toks);
        toks = removeBraces(toks);
        toks = trimEverything(toks);
        structData.add(toks);
      }
    }
  }
      
  /**
   * Acts only when there are at least two tokens, the first starting with { and the last ending
   * with }. A last token that was only } is then dropped, as in {1, 2, }.
   */
  private static String[] removeBraces(String[] toks) {
    if ((toks.length > 1) 
      && (toks[0].trim().startsWith("{")) 
      && (toks[toks.length-1].trim().endsWith("}"))) {
      toks[0] = toks[0].trim();
      toks[0] = toks[0].substring(1);
      toks[toks.length-1] = toks[toks.length-1].trim();
      toks[toks.length-1] = toks[toks.length-1].substring(0,toks[toks.length-1].length()-1);
      if ("".equals(toks[toks.length-1])) {
        // the closing brace is all there is on a line; throw it away.
        String[] rtn = new String[toks.length-1];
        System.arraycopy(toks, 0, rtn,0,rtn.length);
        return rtn;
      }
    }
    return toks;
  }
  
  /**
   * Quotes are stripped only when a token both starts and ends with a double quote.
   */
  private static String[] trimEverything(String[] toks) {
    for (int i=0; i<toks.length; i++) {
      toks[i] = toks[i].trim();
      if ((toks[i].length() > 1)
         && (toks[i].charAt(0) == '"')
         && (toks[i].charAt(toks[i].length()-1) == '"')) {
        toks[i] = toks[i].substring(1,toks[i].length()-1);
      }
    }
    return toks;
  }
  
  private static String[] removeComments(String[] toks) {
    for (int i=0; i < toks.length; i++) {
      while (toks[i].indexOf("/*") != -1) {
        int strt = toks[i].indexOf("/*");
        int end  = toks[i].indexOf("*/");
        if ((end == -1) || (end < strt)) {
          new com.ibm.cpstools.zpcr.zPCRTrace("Invalid input LPFactors file");
          throw new RuntimeException("Invalid input LPFactors file");
        }
        String r = "";
        if (strt>0) r = toks[i].substring(0,strt);
        if ((end+2) > toks[i].length()) {
        }
        r = r + toks[i].substring(end+2);
        toks[i] = r;
      } 
      while (toks[i].indexOf("//") != -1) {
        int strt = toks[i].indexOf("//");
        toks[i] = toks[i].substring(0,strt);
      }
      toks[i] = toks[i].trim();
    }
    // Zap the array elements with empty strings
    int cnt = 0;
    for (int i=0; i < toks.length; i++) {
      if ("".equals(toks[i]))
        cnt++;
    }
    if (cnt>0) {
      String[] r = new String[toks.length-cnt];
      cnt = 0;
      for (int i=0; i < toks.length; i++) {
        if (!"".equals(toks[i]))
          r[cnt++] = toks[i];
      }
      return r;
    }
    return toks;

  }
    
  private Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();
  
}
