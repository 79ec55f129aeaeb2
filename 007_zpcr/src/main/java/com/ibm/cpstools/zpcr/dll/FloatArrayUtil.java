/*
 * Wraps one row of numeric strings as a float array; convertMe turns each row of a parsed table
 * into one wrapper, keeping the row order.
 */
package com.ibm.cpstools.zpcr.dll;

import java.util.ArrayList;
import java.util.List;

public class FloatArrayUtil{
  
  static final String copyright()
  {return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Sample Vendor 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";}

   
  /**
   * Any non-numeric entry throws NumberFormatException; an empty row gives an empty array.
   */
  public FloatArrayUtil(String[] args) {
    data = new float[args.length];
    for (int i=0; i<args.length; i++) {
      data[i] = Float.parseFloat(args[i]);
    }
    
  }
  
  /**
   * Returns the held array itself, so changes made by the caller show in this object.
   */
  public float[] getData() {
    return data;
  }
  
  public static List<FloatArrayUtil> convertMe(List<String[]> listOfStrings) {
    List<FloatArrayUtil> rtn = new ArrayList<FloatArrayUtil>(listOfStrings.size());
    for (String[] item : listOfStrings)
      rtn.add(new FloatArrayUtil(item));
    return rtn;
  }

  float[] data;
  
  
}
