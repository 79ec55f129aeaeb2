/*
 * Converts between a storage amount and a calibration exponent on the curve value = 4000 + 0.04 *
 * mips^calibration; getStorageCalibration solves it for the exponent, getStorageValue evaluates
 * it.
 */
package com.ibm.cpstools.zCP3000.data;

/**
 * Shared model calculation for storage calibration
 * 
 */
public class StorageCalibration
{
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office." ;
   }

   public static double getStorageCalibration(
      double cs,
      double mips )
   {
      if (cs - 4000 <= 0)
         return 1d ; // Avoids log of zero or of a negative number
      // Solves the curve for the exponent, e.g. cs 4400 with mips 100 gives log(10000) / log(100)
      // = 2, and getStorageValue(100, 2) returns 4400.
      final double rtn = Math.log( (cs - 4000) / 0.04d ) / Math.log( mips ) ;
      // Exponents below 1 are raised to 1.
      return rtn < 1d ? 1d : rtn ;
   }

   public static double getStorageValue(
      double mips,
      double calibration )
   {
      return 4000d + 0.04d * Math.pow( mips, calibration ) ;
   }
}
