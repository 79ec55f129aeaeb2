package com.ibm.cpstools.cpsgraphs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * GraphOptions is implemented as a singleton. The purpose of this class is to
 * abstract away the process of adding and deleting GraphOptions listeners from
 * the graph instances that listen for option changes.
 */

public class GraphOptions {

   static String copyright() {
      return "\n\n(C) Copyright Sample Vendor 2008, 2023.\n\n";
   }
   
   /**
    * Created eagerly when the class loads, so getGraphOptions always returns this instance.
    */
   private static GraphOptions go = new GraphOptions();

   private GraphOptions() {
   }

   private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

   public static GraphOptions getGraphOptions() {
      return go;
   }

   /**
    * If the options data reports changes, the listeners are notified so the
    * graphs can be updated accordingly.
    */
   public void checkForUpdates(GraphOptionsData options) {
      if (options.wereChanges()) {
         // Old value null and new value "NotUsed" never count as equal, so listeners are always
         // notified.
         PropertyChangeEvent pce = new PropertyChangeEvent( this, "GraphOptions", null, "NotUsed");
         pcs.firePropertyChange(pce);
      }
   }

   /**
    * Listeners are registered under the name "GraphOptions" and must be removed under the same
    * name.
    */
   public void addGraphOptionsListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener("GraphOptions", listener);
   }
   public void deleteGraphOptionsListener(PropertyChangeListener listener) {
      pcs.removePropertyChangeListener("GraphOptions", listener);
   }

}
