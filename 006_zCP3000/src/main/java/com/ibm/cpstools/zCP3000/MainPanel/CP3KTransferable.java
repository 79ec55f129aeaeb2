/*
 * Wraps a list of Base objects for data transfer and offers one DataFlavor for each distinct
 * runtime class, in first-seen order. The constructor computes the flavors once, and
 * getTransferData rebuilds each element's flavor to return a new list of only the elements whose
 * class matches the requested flavor. The list is kept by reference, so changes made to it later
 * show up in getTransferData results but not in the flavor set.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.data.Base;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CP3KTransferable implements Transferable {
   List<Base> me; // list passed into constructor.
   List<DataFlavor> dfSupported;

   static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }

   public CP3KTransferable(List<Base> list) {
      me = list;
      // one flavor per distinct class, in list order
      dfSupported = new ArrayList<DataFlavor>();
      for (int i = 0; i < list.size(); i++) {
         // Two elements of the same class give equal flavors, so contains lets only the first one
         // add a flavor.
         DataFlavor df = new DataFlavor(list.get(i).getClass(), list.get(i).getClass().toString());
         if (!dfSupported.contains(df)) {
            dfSupported.add(df);
         }
      }
   }

   @Override
   public DataFlavor[] getTransferDataFlavors() {
      return dfSupported.toArray(new DataFlavor[0]);
   }

   @Override
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      if (dfSupported.contains(flavor)) {
         return true;
      }
      return false;
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // Return list of base that match flavor.
      List<Base> rtn = new ArrayList<Base>();
      // A flavor that matches no element returns an empty list instead of throwing
      // UnsupportedFlavorException.
      for (int i = 0; i < me.size(); i++) {
         DataFlavor df = new DataFlavor(me.get(i).getClass(), me.get(i).getClass().toString());
         if (flavor.equals(df)) {
            rtn.add(me.get(i));
         }
      }
      return rtn;
   }
}
