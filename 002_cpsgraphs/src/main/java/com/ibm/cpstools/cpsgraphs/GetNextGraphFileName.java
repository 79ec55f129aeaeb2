package com.ibm.cpstools.cpsgraphs;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.TreeSet;

/**
 * This class is used to create the name of the next graph file to be written
 * out. It first of all checks the directory and identifies the last graph file
 * name used.<br>
 * <b>NOTE:</b> It does not set the suffix in the chartAttributes object.
 */

public class GetNextGraphFileName {

   static String copyright() {
      return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Sample Vendor 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }

   private String lastSuffix;

   private String prefix;

   private ChartAttributes chartAttributes;

   /**
    * The last suffix comes from existing files with the chosen extension. Only when none match
    * does chartAttributes.suffix supply it.
    */
   public GetNextGraphFileName(ChartAttributes chartAttributes) {
      this.chartAttributes = chartAttributes;
      prefix = chartAttributes.prefix;
      if (chartAttributes.saveAsJPEG)
         listAllFiles("jpg");
      else
         listAllFiles("png");
      
      if (lastSuffix == null)
         setLastSuffix(chartAttributes);
   }

   private void listAllFiles(final String suffix) {
      File graphDir = new File(chartAttributes.pathName);
      
      // This anonymous inner-class performs the filtering
      // of the list
      FilenameFilter filter = new FilenameFilter() {
        
    
         public boolean accept(File dir, String name) {
            return name.endsWith(suffix);
         }
      };
      
      
      // list returns null when the directory is missing or unreadable, which leaves lastSuffix
      // unset. The prefix is checked later in sortFileNames.
      String [] graphFiles = graphDir.list(filter);

      if (graphFiles != null) {
         sortFileNames(graphFiles);
      }
   }

   /* populating the last suffix for the next usage of the graph name */
   private void setLastSuffix(ChartAttributes chartAttributes) {
      // Stores one below the given suffix, so the first generated name uses it, e.g. "0005" is
      // stored as "0004" and the next name uses "0005". A suffix of 0 stays 0, giving "0001". A
      // non-numeric suffix throws NumberFormatException.
      DecimalFormat df = new DecimalFormat("0000");
      int nextSuffix = Integer.valueOf(chartAttributes.suffix).intValue();
      if (nextSuffix > 0)
         nextSuffix--;
      lastSuffix = df.format(nextSuffix);
   }

   /**
    * Pads to four digits without truncating, so 9999 gives "10000". lastSuffix is left unchanged.
    */
   public String getNextSuffix() {
      DecimalFormat df = new DecimalFormat("0000");
      int nextSuffix = Integer.valueOf(lastSuffix).intValue();
      nextSuffix++;
      return df.format(nextSuffix);
   }

   /**
    * Note that it is not the responsibility of this object to set the file name
    * in the chartAttributes object
    */
   public String getNextFilename() {
      StringBuffer fileName = new StringBuffer(12);
      // Advances lastSuffix, so each call returns a new name, e.g. prefix "GR" after "0007" gives
      // "GR0008.png".
      lastSuffix = getNextSuffix();
      fileName.append(prefix);
      fileName.append(lastSuffix);
      if (chartAttributes.saveAsJPEG)
         fileName.append(".jpg");
      else
         fileName.append(".png");
      return fileName.toString();
   }

   private void sortFileNames(String[] names) {
      TreeSet<Object> fileList = new TreeSet<Object>();
      int index = prefix.length();
      for (int i = 0; i < names.length; i++) {
         if (names[i].startsWith(prefix))
            fileList.add(names[i]);
      }
      if (!fileList.isEmpty()) {
         // TreeSet orders names as strings, so the suffixes are compared by numeric value here.
         for (Object name : fileList) {
            String fileName = (String) name;
            index = fileName.indexOf(".");
            // Takes the digits after the prefix and before the first ".", e.g. "GR0012.png" gives "0012".
            int start = index;
            while (start > prefix.length() && Character.isDigit(fileName.charAt(start - 1)))
               start--;
            if (start < index) {
               String digits = fileName.substring(start, index);
               if (lastSuffix == null || new BigInteger(digits).compareTo(new BigInteger(lastSuffix)) > 0)
                  lastSuffix = digits;
            }
         }
      }
   }

}
