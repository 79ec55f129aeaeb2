package com.ibm.cpstools.cpsgraphs;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * DocInfo maintains the information necessary to
 * associate a graph instance with their corresponding documentation
 * information.
 * <br><br>
 * It holds a list of Element objects that store whether
 * the element has been deleted (in the DocumentationIndex/ Graph Structure
 * tree), the index name (ex., "1 CPU Busy Report") for each element (which are
 * unique), the location of the documentation and the location of the graph.
 */
public class DocInfo {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }

   /**
    * docInfo is a list of Element objects, which store the information linking
    * a graph instance with its documentation.
    */
   protected static List<Element> docInfo = new ArrayList<Element>(50);

   /**
    * Stores one graph instance, the information associating it with a section
    * of documentation, and whether or not the graph has been deleted. Objects
    * of this class are accessed through the shared docInfo list.
    */
   protected class Element {

      /**
       * Used for invisible indices removed from the tree, which can be
       * restored by the user at a later time.
       */
      boolean deleted;

      /** The name of the index, for example, "Real/Virtual CPU Busy" */
      String indexName; // index name--referenced by the JList

      /**
       * A URL that specifies to the location of the documentation file that
       * describes the graph.
       */
      URL docURL;

      /**
       * The location of the graph needed to generate .html files.
       */
      URL graphURL;
   }
}
