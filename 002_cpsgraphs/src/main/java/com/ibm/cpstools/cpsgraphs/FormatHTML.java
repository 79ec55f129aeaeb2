package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;

/**
 * Formats HTML call return with graph creation information. Used to create links
 * between graphs and the HTML documentation for those graphs.
 */

public class FormatHTML {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }

   private static final String[] pageBreaks = {

   "<STYLE>\n",

   "<br clear=all style='page-break-after:always'>\n",

   "</STYLE>\n"

   };

   /**
    * Joins the three fragments in array order. 60 is only the starting capacity.
    */
   public static String insertPageBreaks() {
      StringBuffer strBuff = new StringBuffer(60);
      for (int i = 0; i < pageBreaks.length; i++) {
         strBuff.append(pageBreaks[i]);
      }
      return strBuff.toString();
   }

   /**
    * Insert Standard Header<br>
    * <b>strBuff[] <br>
    *    <div class="chart-title">  (line should be removed by caller for hidden header)<br>
    *      <h1 id">
    *            <a name="header">
    *            </a>
    *               <header><br>
    *               <!--TrailBlazer Chart--> If trailBlazer is true, we output this<br>
    *      </h1>
    *         </div>
    */
   public String insertHeader(String header,
                              String bookRef,
                              GraphOptionsData go,
                              String graphID,
                              boolean trailBlazer) {

      StringBuffer strBuff = new StringBuffer( 60 );
      strBuff.append("      <div class=\"chart-title\">\n");

      //
      //  The  name=".."  identifies where in the html it should go.
      //  The  id= "blahblah"  identifies what text to replace.
      //
      if (bookRef==null) {
         // Without bookRef the heading gets no id or anchor, so it cannot be found later by id.
         System.err.println("Just broke Modify Document methodology... bookref was null");
         strBuff.append( "<h1>" );
         strBuff.append( header );
      } else {
         // "(CPC=" is tested before "(SYSPLEX=". For example, "(CPC=2096-01)(SYS=SYSX)" with
         // graphID "7" and header "CPU" gives the id "2096-01.SYSX.7 CPU". The SYSPLEX anchor uses
         // the header alone.
         if (bookRef.contains("(CPC="))  {              // MAINFRAME documentation section
            strBuff.append( "        <h1 id=\""+ convertSysPrefix(bookRef)+"."+ graphID+" "
             + header+"\"><a name=\""+ blanks2Underbars(bookRef+header)+"\"></a>" );
         }
         else { if (bookRef.contains("(SYSPLEX="))  {     // ZPLEX documentation section
            strBuff.append( "        <h1 id=\""+ convertPlexPrefix(bookRef)+"."+ graphID+" "
             + header+"\"><a name=\""+ blanks2Underbars(header)+"\"></a>" );
            }
           else {                                        // NON-PCR documentation section
            strBuff.append( "        <h1 id=\""+ graphID+" "+bookRef
              + header+"\"><a name=\""+ blanks2Underbars(bookRef+header)+"\"></a>" );
             }
         }
         strBuff.append( header );
      }
      if (trailBlazer) {   // If this is extra-compute Trailblazer, output a comment
         strBuff.append("<!--TrailBlazer Chart-->");
      }

      strBuff.append("        </h1>\n");
      strBuff.append("      </div>\n");
      return strBuff.toString();
   }

   /**
    *  Change blanks and any other non-alphanumeric characters to underbars
    *  for ID's and Names, prefixed with an underbar
    */
   public static String blanks2Underbars(String string) {
      // Adds a leading underscore, then replaces each non-letter, non-digit character one for one,
      // e.g. "1 CPU Busy" becomes "_1_CPU_Busy".
      StringBuffer sb = new StringBuffer("_");
      sb.append(string);
      for (int i=0; i<sb.length(); i++) {
         if ( sb.charAt(i)==' ' || ! ( Character.isAlphabetic(sb.charAt(i)) || Character.isDigit(sb.charAt(i)))) {
            sb.replace(i,i+1,"_");
         }
      }
      return sb.toString();
   }   

   /**
    * Insert the graph image inline as a base64 encoded PNG.<br>
    *
    * <b>strBuff[]
    *     <div class="chart-img">
    *        <pre><img src="data:image/png;base64,..." align=center></pre>
    *     </div>
    */
       
     public String insertGraph(File graphName, boolean hrBefore, boolean hrAfter) {
      // The image is embedded inline, so the page needs no separate image file.
      StringBuilder strBuff = new StringBuilder(20000);
      strBuff.append(
               "        <div class=\"chart-img\">\n" );
      strBuff.append("<pre><img src=\"data:image/png;base64," );
      strBuff.append(getBase64String(graphName));
      strBuff.append("\"");
      strBuff.append(" align=center></pre>\n");
      strBuff.append("        </div>\n"); // close off the chart declaration
      return strBuff.toString();
   }

   /**
    *  Return string with underbars changed back to blanks
    */
   public static String undoBlanks2Underbars(String hdr ) {
      // Drops the first character and turns every underscore into a space. "_A_B" gives "A B"
      // whether the source was "A B" or "A-B". Empty input throws.
      StringBuffer sb = new StringBuffer(hdr);
      sb.deleteCharAt(0);   // remove the 1st underscore
      for (int i=0; i<sb.length(); i++) {
         if ( sb.charAt(i)=='_' ) {  // reverse conversion
            sb.replace(i,i+1," ");
         }
      }
      return sb.toString();
   }    
  
   /**
    * ConvertSysPrefix Input is a systemID of the form  (CPC=2096-01)(SYS=SYSX)
    * Returns a system prefix of the form 2096-01.SYSX.
    *  For TrailBlazer sections, append .zBNA to its SysPrefix.  
    */
    public static String convertSysPrefix(String bookRef) {
       String[] qualifiers = bookRef.split("\\)");
       StringBuilder sysPrefix = new StringBuilder();
       boolean first = true;
       for (String entity : qualifiers) {
          // indexOf returns -1 when there is no "=", so x is 0 and that piece is skipped.
          // "(CPC=2096-01" contributes "2096-01".
          int x = 1 + entity.indexOf("=");
          if (x>0 ) {
             if (!first) sysPrefix.append(".");
             sysPrefix.append(entity.substring(x));
             first = false;
          }
       }
       // "zBNA" anywhere in bookRef adds the suffix, e.g. "2096-01.SYSX.zBNA".
       if (bookRef.contains("zBNA")) {
          sysPrefix.append(".zBNA");
       }
       return sysPrefix.toString();
    }
    
   /**
    * ConvertPlexPrefix Input is a systemID of the form (SYSPLEX=name)
    * Returns a sysplex prefix of the form name.
    */   
    public static String convertPlexPrefix(String bookRef) {
        // Parses the same way as convertSysPrefix, e.g. "(SYSPLEX=P1)" gives "P1". Several
        // qualifiers are joined with dots.
        String[] qualifiers = bookRef.split("\\)");
        StringBuilder plexPrefix = new StringBuilder();
        boolean first = true;
        for (String entity : qualifiers) {
           int x = 1 + entity.indexOf("=");
           if (x>0 ) {
              if (!first) plexPrefix.append(".");
              plexPrefix.append(entity.substring(x));
              first = false;
           }
        }
        return plexPrefix.toString();
     }
    
    /**
     * Convert File of Image graph file format to base64 string.
     *
     * @param graph image to convert
     * @return String reference to actual base64 encoded string
     *
     * @see File
     */
     public String getBase64String(File graph) {
    	try (FileInputStream fis = new FileInputStream(graph)) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The buffer is sized to the file length cast to int. Any failure, including a missing
			// file, becomes CP2KLogicException carrying the path.
			byte[] data = new byte[(int)graph.length()];
			int n;
			while((n = fis.read(data,0,data.length)) > 0) {
				buf.write(data,0,n);
			}
			fis.close();

			 Base64.Encoder encoder = Base64.getEncoder();
			 return encoder.encodeToString(buf.toByteArray());
		} catch (Exception e) {
			throw new CP2KLogicException("Can't find image to base64 encode. Path: "+graph);
		}
    }
}
