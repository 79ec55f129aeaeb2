package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Information on LPAR CPU models taken from data file.
 */
public final class LPCPU
{
  /** Returns the copyright notice for this class.
   * @return String the copyright
   */
  final static String copyright() {
     return "\n\nLicensed Materials - Property of Acme Systems Inc.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Acme Systems Inc. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems Inc.\n\n";
  }

   private static final Map<String, String[]> lpCPU = new HashMap<>(256);
   private static final int valuesStart = 2;

static {
   // The table is loaded once, when the class is first used, keyed by the first column of each
   // "lpcpu" row. A later row with the same key replaces the earlier one.
   StructParser sp = new StructParser(new String[]{"LPCPU.TXT"});
   for (String[] row : sp.get("lpcpu")) { lpCPU.put(row[0], row); }
}

/** This prevents instances of this class being created as it forces the
   * static variables to be accessed only by static metods of this class.
   */
  private LPCPU()
  {
  }

  /**
   * Method to get the LPCPU details for a given host identifier.
   * @param host String the host identifier
   * @return String[] the details of the lpcpu entry
   */
  public static String[] findLPCPU(String host)
  {
    if (lpCPU.get(host) == null) System.out.println("lpCPU is null for host " + host);

    // Returns a new array of the columns from valuesStart on, so callers can change it without
    // touching the table. Column 1 is read separately by findLPCPUMaxGPs.
    String[] values = Arrays.copyOfRange(lpCPU.get(host), valuesStart, lpCPU.get(host).length);

    if (lpCPU.get(host).length - valuesStart != values.length) System.out.println("lengths not equal!");

    return values;
  }
 
  public static int findLPCPUMaxGPs(String host)
  {
    // Column 1 must hold a plain integer, or Integer.parseInt throws NumberFormatException.
    return Integer.parseInt(lpCPU.get(host)[1]);
  }
}
