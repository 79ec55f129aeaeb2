package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * The Class ProcEditor2.
 *
 */
public class ProcEditor2 extends AbstractCellEditor implements TableCellEditor {
     
     static final String copyright()
     {
          return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
     }

	private SpecifyProcessor1 sp;
	private JButton editorComponent;

	/**
	 * Constructor for ProcEditor2.
	 * @param cc CConst.
	 */
	public ProcEditor2(CConst cc) {
		// The button only marks the cell's screen position so the dialog can open beneath it;
		// without border, fill or focus it looks like plain text.
		editorComponent = new JButton();
		editorComponent.setBackground(Color.white);
		editorComponent.setBorderPainted(false);
		editorComponent.setContentAreaFilled(false);
		editorComponent.setFocusable(false);
		// One dialog is reused for every edit, so it keeps its last family and model.
		sp = new SpecifyProcessor1(cc);
	}
	
	/* (non-Javadoc)
	   * @see javax.swing.CellEditor#getCellEditorValue()
	   */
	  @Override
public Object getCellEditorValue() {
		return sp.getProcessorText();
	}

	/* (non-Javadoc)
	   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	   */
	  @Override
public Component getTableCellEditorComponent(
			JTable table, Object value, boolean isSelected, int row, int column) {
		// Deferred because getLocationOnScreen throws until the table has placed and shown the
		// button.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				sp.setScalingPanel(false);
				Point p = editorComponent.getLocationOnScreen();
				sp.setLocation(p.x, p.y + editorComponent.getSize().height);
				// The dialog is modal, so this blocks until it closes; only then is the edit
				// stopped or cancelled.
				sp.setVisible(true);
				if(sp.isValidSelection()){
					fireEditingStopped();
				}
				else {
					fireEditingCanceled();
				}
			}
		});

		// Runs before the dialog opens, so the button shows the previous selection, or null before
		// the first Ok.
		editorComponent.setText(sp.getProcessorText());
		
		
		return editorComponent;
	}

	
	/**
	 * Get the maximum family from the specify procesor dialog box
	 * 
	 * @return maximum family
	 */
	public String getMaxFamily() {
		return sp.getMaxFamily();
	}
	
	/**
	 * Get the Family selected in the specify procesor dialog box
	 * 
	 * @return family for the CPC
	 */
	public String getFamily() {
		return sp.getFamily();
	}
	
	/**
	 * Checks whether the event starts editing.
	 *
	 * @param evt EventObject - mouse events need at least clickCount clicks.
	 * @return boolean - true if editing may start.
	 */
	public boolean isCellEditable(EventObject evt) {
		if (evt instanceof MouseEvent) {
			return ((MouseEvent)evt).getClickCount() >= clickCount;
		}
		return true;
	}
	
	/** The click count. */
	private int clickCount = 2;
	
	/**
	 * Set the number of clicks required to start editing.
	 *
	 * @param clicks the number of clicks required to start editing
	 */
	public void setClickCount(int clicks) {
		// Zero or less lets any mouse event start editing.
		clickCount = clicks;
	}
	
}
