package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The Class CheckRenderer.
 */
public class CheckRenderer extends DefaultTableCellRenderer {
     
     static final String copyright()
     {
          return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
     }
 	  	
 	/** The model. */
 	CECDModel model;
 	
 	/** The tcr. */
 	TableCellRenderer tcr;

  /**
   * Instantiates a new check renderer.
   *
   * @param aTcr the a tcr
   * @param aModel the a model
   */
  public CheckRenderer(TableCellRenderer aTcr, CECDModel aModel) {
 		tcr = aTcr;
 		model = aModel;
 	}
 	
 	/* (non-Javadoc)
	   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	   */
	  @Override
 	public Component getTableCellRendererComponent(JTable table,
 			Object value, boolean isSelected, boolean hasFocus, int row,
 			int column) {
 		
 		// The wrapped renderer draws the cell; this class only changes its background, and assumes
 		// the returned component is a JComponent.
 		Component c = tcr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
 		// Every branch sets a background, because a renderer component may be reused across cells
 		// and a colour left from one cell would show on the next.
 		if(model.isMips(row)){
 			// If any LPAR has a boost type, turn the cell orange
 			for(Iterator iterator = model.pmA[row].getLpars().iterator(); iterator.hasNext(); ){
 				LSPRLPARDetail ld = (LSPRLPARDetail) iterator.next();
 				// Stops at the first LPAR with srBoostType above zero; otherwise the table
 				// background is restored.
 				if(ld.srBoostType > 0){
 					((JComponent)c).setBackground(Color.ORANGE);
 					return c;
 				}
 			}
 			((JComponent)c).setBackground(UIManager.getColor("JTable.background"));
 		}
 		else {
 			((JComponent)c).setBackground(Color.red);
 		}
 		return c;
 	}

}
