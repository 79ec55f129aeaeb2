/*
 * Abstract JFrame base: each concrete frame must supply an int from getFavNodeNum and an Action
 * from getAnalysisAction, so code holding a CP3000Frame can ask any such frame for both.
 */
package com.ibm.cpstools.zCP3000.utils;

import javax.swing.Action;
import javax.swing.JFrame;

public abstract class CP3000Frame extends JFrame
    {
    static final String copyright()
      {
      return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
      }

    public abstract int getFavNodeNum();
    public abstract Action getAnalysisAction();


    }
