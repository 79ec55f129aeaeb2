/*
 * Serves processor reference data read from the SYSZ.DTL resource. A StructParser built for each
 * instance holds every named table as rows of string columns. Each getter reads fixed rows and
 * columns, converts them to strings, ints, floats or booleans, and packs them into positional
 * Object arrays. getNextProcessorEntry reads row i of three tables at once, so those tables must
 * stay aligned row for row.
 */
package com.ibm.cpstools.zpcr.dll;

import com.ibm.cpstools.zpcr.model.LPFactors;

import java.util.List;

public class DLLFunction {

  static final String copyright()
  {return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n";}

  /**
   * Parsing runs at construction, so a missing or malformed resource makes the constructor throw.
   */
  private StructParser structParser = new StructParser(new String[]{"SYSZ.DTL"});

  /**
   * Slots don't follow row order: slots 0-3 hold header rows 0-3, slot 4 holds row 5, slot 9 holds
   * row 4, and slot 5 holds the second column of row 8. Slot 7's flag is true only when row 8's
   * first column is exactly "1".
   */
  public Object[] getHeaderInformation() {
    // Values taken from the SCP_header structure, table sizes and titles
    List<String[]> hd = this.structParser.get("SCP_header");
    Object[] result = new Object[10];
    result[0] = hd.get(0)[0];
    result[1] = hd.get(1)[0];
    result[2] = hd.get(2)[0];
    result[3] = hd.get(3)[0];
    result[4] = hd.get(5)[0];
    result[5] = hd.get(8)[1];
    result[9] = hd.get(4)[0];
    int[] sizes = new int[4];
    sizes[0] = this.structParser.get("SYSz_array[]").size();
    sizes[1] = this.structParser.get("SYSz_SIitrv[]").size();
    sizes[2] = this.structParser.get("SYSz_MIitrv[]").size();
    sizes[3] = LPFactors.lpFactorsSize();
    result[6] = sizes;
    boolean[] conf = new boolean[1];
    conf[0] = hd.get(8)[0].equals("1");
    result[7] = conf;
    String[] titles = new String[2];
    titles[0] = hd.get(6)[0];
    titles[1] = hd.get(7)[0];
    result[8] = titles;
    return result;
  }

  /**
   * Drops the first and last character whatever they are, so "AB" becomes an empty string; null
   * and one-character strings come back unchanged.
   */
  private Object removeQuotes(String string) {
    return (((string==null) || (string.length()<=1))
        ? string
        : string.substring(1,string.length()-1));
  }

  public Object[] getReferenceProcessorMetrics() {
    // Only slots 0-7 are filled and the rest stay null. Rows 15 and 16 each supply a name, a float
    // factor and a string from columns 0, 1 and 2.
    Object[] result = new Object[20];
    List<String[]> hd = this.structParser.get("SCP_header");
    float[] sdDSSF = new float[1];
    sdDSSF[0] = Float.parseFloat(hd.get(13)[0]);
    result[0] = sdDSSF;
    float[] sdDMSF = new float[1];
    sdDMSF[0] = Float.parseFloat(hd.get(14)[0]);
    result[1] = sdDMSF;
    String siRef = hd.get(15)[0];
    result[2] = siRef;
    String sm = hd.get(15)[2];
    result[3] = sm;
    float[] sf = new float[1];
    sf[0] = Float.parseFloat(hd.get(15)[1]);
    result[4] = sf;
    String siRefo = hd.get(16)[0];
    result[5] = siRefo;
    String smo = hd.get(16)[2];
    result[6] = smo;
    float[] sfo = new float[1];
    sfo[0] = Float.parseFloat(hd.get(16)[1]);
    result[7] = sfo;
    return result;
  }

  public Object[] getNextProcessorEntry(int i) {
    Object[] result = new Object[16];
    String[] mach = this.structParser.get("SYSz_machine[]").get(i);
    result[0] = mach[0];
    result[1] = mach[1];
    result[2] = removeQuotes(mach[2]);
    result[3] = mach[8];
    String[] bools = this.structParser.get("SYSz_array[]").get(i);
    boolean[] rBools = new boolean[6];
    // Only the exact text "1" counts as true; any other value is false.
    rBools[0] = "1".equals(bools[1]);
    rBools[1] = "1".equals(bools[2]);
    rBools[2] = "1".equals(bools[3]);
    rBools[3] = "1".equals(bools[4]);
    rBools[4] = "1".equals(bools[5]);
    rBools[5] = "1".equals(bools[6]);
    result[4] = rBools;
    int[] procInts = new int[6];
    procInts[0] = Integer.parseInt(mach[3]);
    procInts[1] = Integer.parseInt(mach[4]);
    procInts[2] = Integer.parseInt(mach[5]);
    procInts[3] = Integer.parseInt(mach[6]);
    procInts[4] = Integer.parseInt(mach[7]);
    procInts[5] = Integer.parseInt(bools[0]);
    result[5] = procInts;
    String[] siData = this.structParser.get("SYSz_SIitrv[]").get(i);
    // Sized for six columns: a row with fewer leaves trailing zeros, one with more throws
    // ArrayIndexOutOfBoundsException, and a non-numeric cell throws NumberFormatException.
    float[] siItrv = new float[6];
    for (int j = 0; j < siData.length; j++) {
      siItrv[j] = Float.parseFloat(siData[j]);
    }
    result[6] = siItrv;
    return result;
  }
  
  public Object[] getMIProcessorEntry(int i) {
    // Object[]
    //  0 - model name (first column)
    //  1 - float[5] of the remaining columns
    Object[] result = new Object[2];
    String[] miData = this.structParser.get("SYSz_MIitrv[]").get(i);
    result[0] = miData[0];
    float[] miFloats = new float[5];
    // Columns 1-5 become the floats, so a row needs at least six columns or this throws.
    for (int j = 0; j < miFloats.length; j++) {
      miFloats[j] = Float.parseFloat(miData[j+1]);
    }
    result[1] = miFloats;
    return result;
  }
}
