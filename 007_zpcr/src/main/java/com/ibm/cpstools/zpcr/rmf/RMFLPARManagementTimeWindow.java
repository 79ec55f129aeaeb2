/*
 * Opens a window listing per-pool processor utilization for one RMF interval, built on the shared
 * LPARManagementTimeWindow frame. The constructor creates the table model from the interval's
 * configs, then finishInitialize assembles the nested components lazily: middle panel, table
 * panel, scroll pane and table. Each getter builds its component once, stores it in a field, and
 * passes any failure to handleException. Building the table gives each column a TextCellRenderer
 * and hands the table back to the model, which needs it to style cells.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARManagementTimeWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class RMFLPARManagementTimeWindow extends LPARManagementTimeWindow {

	private JScrollPane			lmtScrollPane;
	private JTable 				rmfLPARManagementTimeTable;
	private RMFLPARManagementTimeTableModel	rLMT;
    
    static String copyright () {
   	 return "\n\n(C) Copyright Example Software Ltd. 2002, 2025.\n\n"; 
 	}
	
	/**
	 * Static and replaced each time a table is built, so all instances share the most recent
	 * header attributes.
	 */
	private static TableColumnHeaderAttributes tca;
	
	//Colors of the heading backgrounds
	private static final Color [] backgrounds = {PCRDefaults.lightBlueBackground,
										   		 PCRDefaults.lightBlueBackground,
												 PCRDefaults.lightBlueBackground,
												 PCRDefaults.lightBlueBackground,
												 PCRDefaults.backgroundColor};

	protected RMFLPARManagementTimeWindow (LPARConfig lpConfig, RMFLPARConfigs rcs, String interval, JFrame pWin, Study study) {
		super(lpConfig,pWin,study);
		// The model has to exist before finishInitialize, because the table is created around
		// rLMT.
		rLMT=new RMFLPARManagementTimeTableModel(rcs,interval);
		finishInitialize();
	}

	/**
	 * This method initializes middlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(backgroundColor);
				GridBagConstraints gbc2 = new GridBagConstraints();
				gbc2.anchor = GridBagConstraints.CENTER;
				gbc2.fill = GridBagConstraints.NONE;
				gbc2.gridx = 0;
				gbc2.gridy = 1;
				gbc2.insets = new Insets(4, 4, 4, 4);
				// This nested getMiddlePanel call returns the field that was just assigned, so it
				// does not recurse again.
				getMiddlePanel().add(getTablePanel(), gbc2);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return middlePanel;
	}
	
	/**
	 * This method initializes tablePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getTablePanel() {
		if (tablePanel == null) {
			try {
				tablePanel = new JPanel();
				tablePanel.setLayout(new BorderLayout());
				// Like the other getters, the re-entrant call returns the panel already stored in
				// tablePanel.
				getTablePanel().add(getLMTScrollPane(), BorderLayout.CENTER);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return tablePanel;
	}
	
	/**
	 * This method initializes lmtScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getLMTScrollPane() {
		if (lmtScrollPane == null) {
			try {
				lmtScrollPane = new JScrollPane();
				lmtScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				lmtScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// A fixed preferred and minimum size of 150 by 110 keeps the window from packing
				// smaller; scroll bars appear when the content is larger.
				lmtScrollPane.setPreferredSize(new Dimension(150, 110));
				lmtScrollPane.setMinimumSize(new Dimension(150, 110));
				getLMTScrollPane().setViewportView(getRMFLPARManagementTimeTable());
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return lmtScrollPane;
	}
	
	/**
	 * This method initializes rmfLPARManagementTimeTable	
	 * 	
	 * @return javax.swing.JTable	
	 */    
	private JTable getRMFLPARManagementTimeTable() {
		// Two-entry codes, one per table column, handed unchanged to TableColumnHeaderAttributes.
		char[] across = {'C', 'C'};
		char[] down   = {'B', 'B'};	
		if (rmfLPARManagementTimeTable == null) {
			try {
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);
				rmfLPARManagementTimeTable = new JTable(rLMT);
				// Zero spacing makes shaded cells touch with no grid gaps between them.
				rmfLPARManagementTimeTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = rmfLPARManagementTimeTable.getColumnModel();
				TableColumnHeader ch = new TableColumnHeader(tcm, tca, true);
				rmfLPARManagementTimeTable.setTableHeader(ch);
				int count = rmfLPARManagementTimeTable.getColumnCount();
				for (int i=0;i<count;i++) {
					TableColumn tc = tcm.getColumn(i);
					// Only the pool-name column gets width limits; AUTO_RESIZE_SUBSEQUENT_COLUMNS
					// sizes the utilization column.
					if (i == 0) {
						tc.setMinWidth(80);
						tc.setPreferredWidth(85);
					}
					// Every column needs a TextCellRenderer, because the model casts each cell
					// renderer to that type.
					tc.setCellRenderer(new com.ibm.cpstools.zpcr.utils.TextCellRenderer(false));
					
				}
				rmfLPARManagementTimeTable.setRowSelectionAllowed(false);
				rmfLPARManagementTimeTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				// Links the model to its table only after the renderers are installed, so styling
				// finds renderers it can cast.
				rLMT.setJTable(rmfLPARManagementTimeTable);
			} catch (Throwable e) {
				handleException(e);
			}
		}
		return rmfLPARManagementTimeTable;
	}
	
	private void finishInitialize() {
		try {
			// The order matters: the content is added first, pack sizes the window from it,
			// centering uses that size, and then the window is shown and raised.
			getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
			pack();
			centerWindow();
			setVisible(true);
			toFront();		
		} catch (Throwable e) {
			handleException(e);
		}
	}

}
