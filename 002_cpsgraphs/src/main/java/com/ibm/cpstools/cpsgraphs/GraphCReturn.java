package com.ibm.cpstools.cpsgraphs;

/**
 * Passes the return code and graph path of a graph call back to the native
 * caller through JNI.
 */

public class GraphCReturn {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }



   /**
    * Native methods come from the CPSGraph library loaded in the static block. If it fails to
    * load, this class cannot initialise.
    */
   private native void setRC(String timeInterval, int rc);

   private native void storeGraphPath(String pathName, String prefix,
                                      String suffix);

   int rc = 0;

   public GraphCReturn(String htmlName, String timeInterval, int rc) {
        // The path is passed before the return code.
        if (PCRGraphs.isGraphPathSupplied()) {
            storeGraphPath(htmlName, "", "");
        }
      setRC(timeInterval, rc);
   }

   // For return codes 4, 12 and 20 the graph path is stored so the caller
   // knows where to look for the returned graph files.
   public GraphCReturn(ChartAttributes chartAttributes, String timeInterval) {
      // Only these return codes pass the graph path back. The others report the return code alone.
      if (chartAttributes.returnCode == 4 ||
    	  chartAttributes.returnCode == 12 ||
          chartAttributes.returnCode == 20)
             storeGraphPath(chartAttributes.htmlFilename,
                           chartAttributes.prefix,
                           chartAttributes.nextSuffix);
      setRC(timeInterval, chartAttributes.returnCode);
   }

   static {
      System.loadLibrary("CPSGraph");
   }
}
