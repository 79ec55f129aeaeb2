package com.ibm.cpstools.zBNA.Menu;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**	<p>
 *   Find routine for text shown in a JTable. Searches the string cells of the
 *   table rows, up or down from the selected row.
 */
public class FindRoutine implements ActionListener
{
	private JFrame frame;
	private JDialog dialog;
	private FindPanel findPanel;
	private JTable table;
	private boolean isFrame;
	
	/**
	 * Create the data input panel/dialog. Will be a Frame or Dialog as indicated by isFrame.
	 * 
	 * @param table - table to search
	 * @param bnaData - program data
	 * @param parentDialog - parent dialog call
	 * @param isFrame - boolean frame or dialog
	 */
	public void miFindActionPerformed(final JTable table, BNAData bnaData, JFrame parentDialog, boolean isFrame)
	{
		// Any earlier Find window is closed first, so at most one is open per routine.
		if(frame != null) {
			frame.dispose();
			frame = null;
		}
		if(dialog != null) {
			dialog.dispose();
			dialog = null;
		}

		// This check runs only after the old window is disposed, so a null table still closes an
		// open Find window.
		if(table == null) return;

		this.table = table;
		this.isFrame = isFrame;

		// get center of the table's top level window
		Container tla = table.getTopLevelAncestor();
		Dimension size = tla.getSize();
		Point loc = tla.getLocation();
		Point p = new Point(loc.x + size.width / 2, loc.y + size.height / 2);

		if(isFrame) {
			frame = new JFrame("Find");
			frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
			frame.setIconImage(bnaData.cc.getzCP3000Icon());
			frame.getContentPane().setBackground(IBMColor.Gray20);
			findPanel = new FindPanel(bnaData);
			frame.add(findPanel);
			frame.getRootPane().setDefaultButton(findPanel.findNextButton);
			findPanel.findNextButton.addActionListener(this);
			findPanel.cancelButton.addActionListener(this);
			frame.pack();
			Dimension frameSize = frame.getSize();
	        // The frame is sized by pack, so its own measured size is used to center it.
	        frame.setLocation(new Point(p.x-frameSize.width/2, p.y-frameSize.height/2));
			frame.setVisible(true);
			bnaData.addOpenWindow(frame);
		} else {
			dialog = new JDialog(parentDialog, true);
			dialog.setTitle("Find");
			dialog.setIconImage(bnaData.cc.getzCP3000Icon());
			dialog.getContentPane().setBackground(IBMColor.Gray20);
			findPanel = new FindPanel(bnaData);
			dialog.add(findPanel);
			dialog.getRootPane().setDefaultButton(findPanel.findNextButton);
			findPanel.findNextButton.addActionListener(this);
			findPanel.cancelButton.addActionListener(this);
			dialog.setSize(350,160);
			// The dialog has a fixed size of 350 by 160, so subtracting 175 and 80 centers it on
			// the parent window.
			dialog.setLocation(new Point(p.x-175, p.y-80));
			// The dialog is modal, so this call blocks until the dialog is disposed. The frame
			// branch returns at once.
			dialog.setVisible(true);
		}
	}

	/**
	 * Find Again (by pressing Find Next button)
	 */
	public void miFindAgainActionPerformed() {

		// A null window means Cancel was pressed or no Find window was ever opened, so there is
		// nothing to search with.
		if((isFrame && frame==null) || (!isFrame && dialog==null)) {
			JOptionPane.showMessageDialog(null, "No Find String has been entered.");
			return;
		}
		
		// get the current row selected
		int startRow = table.getSelectedRow();
		
		int totRows  = table.getRowCount();
		
		// -1 means not found
		int foundRow = -1;
		
		String findString = findPanel.findValue.getText();
		boolean matchCase = findPanel.matchCaseCheckBox.isSelected();
		
		if(!matchCase) {
			// Both the find string and each cell are upper-cased, which makes the comparison
			// ignore case.
			findString = findString.toUpperCase();
		}
		
		TableModel tm = table.getModel();
		
		// search all rows starting at current row + 1
		if(findPanel.downRadioButton.isSelected()) {
			// With no row selected, startRow is -1, so a downward search starts at row 0.
			for(int i=startRow + 1; i<totRows; i++) {
				// this will convert i if the table has a sorter
				// it won't if there is no sorted table set for this JTable
				int mrow = table.convertRowIndexToModel(i);
				
				for(int j=0; j<tm.getColumnCount(); j++) {
					Object o = tm.getValueAt(mrow, j);

					// only string cells are searched
					if(o instanceof String) {
						String comp = matchCase ? (String) o : ((String) o).toUpperCase();
						// An empty find string matches every string cell, because indexOf returns
						// 0 for it.
						if(comp.indexOf(findString) != -1) {
							// i is a view row index, so it can be used for selection and scrolling
							// without converting it back.
							foundRow = i;
							
							// break out of both loops
							i = totRows;
							break;
						}
					}
				}
			}
		} else {
			// up! search all rows starting at current row - 1
			for(int i=(startRow == -1 ? totRows : startRow) - 1; i>=0; i--) {
				// this will convert i if the table has a sorter
				// it won't if there is no sorted table set for this JTable
				int mrow = table.convertRowIndexToModel(i);
				
				for(int j=0; j<tm.getColumnCount(); j++) {
					Object o = tm.getValueAt(mrow, j);
					
					// only string cells are searched
					if(o instanceof String) {
						String comp = matchCase ? (String) o : ((String) o).toUpperCase();
						if(comp.indexOf(findString) != -1) {
							foundRow = i;
							
							// break out of both loops
							i=-1;
							break;
						}
					}
				}
			}
		}
		
		if(foundRow == -1) {
			JOptionPane.showMessageDialog(null, "Search String not found.");
		} else {
			// set the selected interval to be this row
			table.getSelectionModel().setSelectionInterval(foundRow, foundRow);
			
			// scroll the row into view
			Rectangle rect = table.getCellRect(foundRow, 0, true);
			table.scrollRectToVisible(rect);
		}
	}
	
	private void disposeIt() {
		if(isFrame) {
			frame.dispose();
			frame = null;
		} else {
			dialog.dispose();
			dialog = null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(findPanel.findNextButton)) {
			miFindAgainActionPerformed();
		} else if(e.getSource().equals(findPanel.cancelButton)) {

			// The listeners are removed so the buttons of the disposed panel no longer call this
			// routine.
			findPanel.cancelButton.removeActionListener(this);
			findPanel.findNextButton.removeActionListener(this);
			
			disposeIt();
		}
	}
}
