package com.ibm.cpstools.cpsgraphs;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The DocInfoEntry class is subordinate to the DocInfo class. It represents one
 * instance of the Element structure of DocInfo.
 * <br><br>
 * The underlying data is stored in the docInfo list in DocInfo.
 */
public class DocInfoEntry extends DocInfo {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }

   String indexName; // index name
   URL docURL;  // URL to documentation html/web page
   URL graphURL; // URL to graph describing chart
   /**
    * Names are resolved against the working directory read when the entry is constructed.
    */
   String prefix = "file:" +
                   System.getProperty("user.dir") +
                   System.getProperty("file.separator");

   /**
    * A warning dialog is shown for each URL that fails to build.
    */
   public DocInfoEntry(String indexName, String docName, String graphName,
         JFrame aParent) {
      this.indexName = indexName;
      try {
         docURL =
            new URL(prefix + docName);
      }
      catch (MalformedURLException exc) {
         JOptionPane.showMessageDialog(
                  aParent,
                  "Attempted to create a DocInfoEntry with a bad URL: " + prefix + docName,
                  "CP2000 ", JOptionPane.WARNING_MESSAGE);
         docURL = null;
      }
      try {
         graphURL =
            new URL(prefix + graphName);
      }
      catch (MalformedURLException exc) {
         JOptionPane.showMessageDialog(
                  aParent,
                  "Attempted to create a DocInfoEntry with a bad URL: " + prefix + graphName,
                  "CP2000 ", JOptionPane.WARNING_MESSAGE);
         graphURL = null;
      }
      // The shared docInfo list gets an element only when both URLs were built. Otherwise this
      // entry still exists, but nothing is listed for it.
      if (docURL != null && graphURL != null) {
         // Element is an inner class, so it needs an enclosing DocInfo instance, which this entry
         // supplies.
         Element element = this.new Element();
         element.deleted = false;
         element.indexName = indexName;
         element.docURL = docURL;
         element.graphURL = graphURL;
         docInfo.add(element);
      }
   }

   /**
    * Returns the index name for the graph, which displays in the JList.
    */
   public String toString() {
      return indexName;
   }

}
