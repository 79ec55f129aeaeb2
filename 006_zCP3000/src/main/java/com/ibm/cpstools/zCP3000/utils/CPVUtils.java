/*
 * Static helpers that each build a new CPV with CPV.newCPV from c1 and a double array taken from
 * c1 and adjusted: an element-wise minimum of two CPVs, a ceiling and a rounding.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.zCP3000.data.CPV;

public class CPVUtils
  {
  static final String copyright()
    {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }


  public static CPV min(CPV c1, CPV c2) 
    {
    // shortcut if ranges do not overlap
    if(c1.max() <= c2.min())
      {
      return c1;
      }
    if(c2.max() <= c1.min())
      {
      return c2;
      }
    // they overlap. Produce the combination.
    double[] values = c1.asDoubleA();
    for(int i=0; i < values.length; i++)
      {
      // With overlapping ranges each entry above c2.i at the same index takes that value, e.g.
      // [1,6] against [4,2] gives [1,2].
      if(values[i] > c2.i(i))
        {
        values[i] = c2.i(i);
        }
      }
    return CPV.newCPV(c1, values);
    }

  public static CPV ceil(CPV c1)
    {
    double[] ents = c1.asDoubleA();
    for(int i = 0; i < ents.length; i++)
      {
      ents[i] = Math.ceil(ents[i]);
      }
    return CPV.newCPV(c1, ents);
    }

  public static CPV round(CPV c1)
    {
    double[] ents = c1.asDoubleA();
    for(int i = 0; i < ents.length; i++)
      {
      // Reads c1.i rather than ents; Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives
      // -2, stored back as a double.
      ents[i] = Math.round(c1.i(i));
      }
    return CPV.newCPV(c1, ents);
    }

  }
