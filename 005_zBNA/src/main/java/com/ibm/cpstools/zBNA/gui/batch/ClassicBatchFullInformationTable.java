/*
 * Shows every classic batch record in a read-only, sortable table built on CBDetailsTableModel,
 * with column 0 holding the key-job flag instead of job names. The constructor sets the model
 * first, then the row sorter, then the renderers and column widths; renderers have to follow
 * setModel because setting a model rebuilds the table's columns. View row 0 is always painted
 * orange. A right-click on a row that has a program name opens a menu that passes that name and
 * the parent window to the life-of-a-program action.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.model.batch.CBRec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Display the Classic Batch step level detail
 * 
 */
public class ClassicBatchFullInformationTable extends JPanel implements MouseListener {
	static final String copyright = Copyright.IBM_COPYRIGHT;
	
	private ClassicBatchWindow parent;
	private List<CBRec> data;
	public JTable table;
	private BNAData bnaData;
	public JScrollPane jsp;
	private boolean popupIsEnabled = true;
	
	/**
	 * Create the panel.
	 */
	public ClassicBatchFullInformationTable(List<CBRec> records, ClassicBatchWindow parent) {
		super();
		
		this.parent = parent;
		this.bnaData = parent.bnaData;
		data = records;
		
        table = new JTable() {
            public boolean isCellEditable(int nRow, int nCol) {
                return false;
            }

            // Only the background is changed here: view row 0 is forced to orange even when
            // selected, and other unselected rows are reset to the table background because
            // renderer components are reused and would otherwise keep the last colour set;
            // selected rows keep the selection colour from super.
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                if (row == 0 || !isRowSelected(row)) {
                    c.setBackground(row == 0 ? IBMColor.ORANGE : getBackground());
                }
                return c;
            }
        };
        jsp = new JScrollPane(table);
		setPreferredSize(new Dimension(900, 400));
		setLayout(new BorderLayout(0, 0));
		add(jsp, BorderLayout.CENTER);

		buildTable();
		
		// Add a Row Sorter
		@SuppressWarnings("unchecked")
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(sorter);

		((CBDetailsTableModel) table.getModel()).setUpDetailJTable(table, false);
        
	} // end constructor

	private void buildTable() {
		// Passing false keeps column 0 as the Boolean key-job flag.
		table.setModel(new CBDetailsTableModel(data, bnaData, parent, false));
		
		// Add a mouse listener - for right click - to invoke a Table Popup Menu
		table.addMouseListener(this);
	}
	
	/* ****************************************************************
	 * MouseListener routines
	 * ***************************************************************/

	@Override
	public void mouseClicked(MouseEvent e) {
		// Don't process - popups are handled in mousePressed and mouseReleased.
		return;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The popup trigger is checked on both press and release because platforms differ on which
		// of the two events reports it.
		if (e.isPopupTrigger()) {
			processPopUp(e);
		}
	}
	
	private void processPopUp(MouseEvent e) {
		if (!popupIsEnabled) {
			return;
		}
		
		// The clicked row is selected first so the menu clearly applies to it; row and the column
		// index used below are view indices.
		final int row = table.rowAtPoint(e.getPoint());
		table.setRowSelectionInterval(row, row);
		
		// Column 7 is the program name
		final String pgm = ((String) table.getValueAt(row, 7)).trim();
		// A blank program name gets no menu.
		if (pgm.length() > 0) {
			JPopupMenu pop = new JPopupMenu();
			JMenuItem loads = new JMenuItem("Get the Life of this Program");
			loads.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// pgm is final so that this anonymous listener can capture it.
					parent.zBNA.menu.invokeLifeOfAProgram(pgm, parent);
				}
			});
			pop.add(loads);
			pop.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			processPopUp(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		return;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		return;
	}

	
}
