package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog in which the user spreads deltaSysUtil as percentages over a system's workloads.
 * Apply becomes possible only when the percentages total about 100.
 */
public class AportionOverhead extends JDialog{
	
	private static final long serialVersionUID = 1L;

	// Global variables
	/** System being edited		*/	private SYS sys;
	/** List of workloads 		*/  private JTable table;
	/** Table model				*/	private DefaultTableModel tm;
	/** Dialog buttons			*/ 	private JButton applyPB, cancelPB, evenDistPB, resetPB, selectAllPB;
	/** Value total label at the bottom	*/  public  JLabel total, msgline;

	/** ResourceBundler */        	private ResourceBundle labels;
	/** Utilization delta to be spread around the workloads */
									private double deltaSysUtil;
	/** Changed applied flag */		private boolean applyChange;
	
	static final String copyright ()
	{
		return
		"\n\nLicensed Materials - Property of Example Corp"+
		"\nPackage: com.ibm.cpstools.utils"+
		"\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved."+
		"\nUS Government Users Restricted Rights - Use, duplication or"+
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."+
		"\n\nThe source code for this program is not published or otherwise divested"+
		"\nof its trade secrets, irrespective of what has been deposited with the"+
		"\nU.S. Copyright Office.";
	}
	
	/*******************************************************************
	* DESCRIPTION: Modal dialog to spread a utilization change over
	*              the workloads of a system
	*
	* PARAMETER   : owner        - The parent dialog
	*				sys          - The system whose workloads are shown
	*				deltaSysUtil - The utilization change to be spread
	*
	* RETURN VALUE : NONE
	******************************************************************/
	public AportionOverhead(EditCfLink owner, SYS sys, double deltaSysUtil) 
	{
	    // if modal true, it does not allow user to modify source table.
		super(owner, "title", true); //$NON-NLS-1$

		this.sys = sys;
		this.deltaSysUtil   = deltaSysUtil;
		this.labels   = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.AportionOverhead");
		this.applyChange = false;

		// sys, deltaSysUtil and labels must be set before initialize(), which reads all three.
		initialize();
		pack();
		setLocationRelativeTo(null);
		// Because the dialog is modal, this blocks until Apply, Cancel or close hides it. The
		// caller then reads isCancelled() and getMap().
		setVisible(true);
	}

	/*------------------------------------------------------------------*/
	/*  DESCRIPTION: Get the share of each workload as a fraction	    */
	/*																    */
	/*	PARAMETER 	: nope												*/
	/*																    */
	/*	RETURN  : map of workload description to fraction	 			*/
	/********************************************************************/
	public HashMap<String,Double> getMap() {
		double pct; String wdesc;
		HashMap<String,Double> map = new HashMap<String,Double>();
		for (int rowIndex = 0; rowIndex < table.getModel().getRowCount(); rowIndex++) {
			wdesc = (String) table.getModel().getValueAt(rowIndex, 0);
			pct = 0;
			try {
				// Converts a percentage to a fraction, so 25.0 becomes 0.25. A value that is not a
				// Double is printed and counts as 0.
				if (table.getModel().getValueAt(rowIndex, 1) != null)
					pct = ((Double)table.getModel().getValueAt(rowIndex, 1)).doubleValue();
				pct/=100;
			} catch (NumberFormatException e) {/*ignored*/}
			  catch (ClassCastException e) {
				  System.out.println(table.getModel().getValueAt(rowIndex, 1)+" "+
						  table.getModel().getValueAt(rowIndex, 1).getClass());
			  }
			map.put(wdesc, new Double(pct));
		}
		return map;
	}
	
	public boolean isCancelled()
	{
		return !applyChange;
	}
	/*------------------------------------------------------------------*/
	/*  DESCRIPTION: Initialize frame										*/
	/*																	*/
	/*	PARAMETER 	: none												*/
	/*																	*/
	/*	RETURN  : none														*/
	/********************************************************************/
	private void initialize() { 
		this.setTitle(sys.getText("SYSID")+" : "+labels.getString("Title"));
		// Adds components to the topside
		JScrollPane scrollPane = new JScrollPane(createTable());
		JPanel top = new JPanel(); top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		JTextArea textarea = new JTextArea();
			textarea.setLineWrap(true); textarea.setWrapStyleWord(true); textarea.setEditable(false);
			// A negative delta selects the "Lower" text; zero and positive deltas select "Raise".
			Object[] args = {labels.getString(deltaSysUtil<0.? "Lower":"Raise"), sys.getText("SYSID")};
			textarea.append(MessageFormat.format(labels.getString("Explain1"), args));
			textarea.append(labels.getString("Explain2"));
		top.add(textarea);
		top.add(scrollPane);
		
		// Create a button panel and add them to the bottom of the frame
		JPanel sum1 = new JPanel(); sum1.setLayout(new FlowLayout(FlowLayout.RIGHT));
			sum1.add(selectAllPB = new JButton(labels.getString("SelectAll")));
			sum1.add(Box.createRigidArea(new Dimension(200,5))); 
			sum1.add(total = new JLabel("Total : 0.0%", JLabel.RIGHT)); 
		JPanel sum2 = new JPanel();  sum2.setLayout(new FlowLayout(FlowLayout.CENTER));
			sum2.add(resetPB = new JButton(labels.getString("Reset")));
			sum2.add(evenDistPB = new JButton(labels.getString("EvenDist")));
			sum2.add(Box.createHorizontalBox());
			sum2.add(cancelPB = new JButton(labels.getString("CancelB")));
			sum2.add(applyPB = new JButton(labels.getString("ApplyB")));
			// Stays disabled until the table listener sees a total close to 100%.
			applyPB.setEnabled(false);
		
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(top);
		getContentPane().add(sum1); 
		getContentPane().add(sum2);
		
		// Add the button listeners
		applyPB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	applyChange = true;
                // The dialog is hidden, not disposed, so getMap() can still read the table
                // afterwards.
                setVisible(false);
           }
        });
		
		cancelPB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	setVisible(false);
            }
	    });

		evenDistPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int [] selected = table.getSelectedRows();
				// With three rows selected, each gets 33.333 and the total is 99.999, which passes
				// the Apply check. With nothing selected, every row ends up 0.
				double evenValue = 100./selected.length;
				// Unselected rows are cleared first so the total covers only the selected rows.
				// The literal 0 is stored as an Integer; the total and the renderer parse it via
				// toString.
				for (int i=0; i<table.getRowCount(); i++) tm.setValueAt(0,i,1);
				for (int i=0; i<selected.length; i++) tm.setValueAt(evenValue,selected[i],1);
			}
		}); 

		resetPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int [] selected = table.getSelectedRows();
				for (int i=0; i<selected.length; i++) tm.setValueAt(0,selected[i],1);
			}
		}); 
		
		selectAllPB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.selectAll();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window leaves applyChange false, so isCancelled() reports true.
				dispose();
			}
		});
	}

	/*------------------------------------------------------------------*/
	/*  DESCRIPTION: Create the workload table							*/
	/*																	*/
	/*	PARAMETER 	: none												*/
	/*																	*/
	/*	RETURN  : the table												*/
	/********************************************************************/
	private JTable createTable() {
		String[] columnNames = new String[2]; int columns = columnNames.length;
			columnNames[0] = labels.getString("Workload");
			columnNames[1] = labels.getString("SysplexPct");
		// The initial 2x2 model is a placeholder that setDataVector replaces below. The overrides
		// act by column index, so they still apply after the replacement.
		table = new JTable(tm = new DefaultTableModel(2, columns)) {
				// Sets the cell editable
				public boolean isCellEditable(int row, int col) {
					return col==1?true:false;
				}

				// Sets the cell data type
				public Class<?> getColumnClass(int column) {
					// Declaring Double lets JTable's number editor store edited cells as Double,
					// which is the type getMap casts to.
					return column==0? String.class : Double.class;
				}
			};
		table.getTableHeader().setBackground(Color.ORANGE);
		
		Object [][] data = new Object[sys.getSubSegmentListWork(sys.getWorkClass()).size()][2];

		// Loops data into the table model
		int rowIndex = 0;
		for (WORKG work:sys.getSubSegmentListWork(sys.getWorkClass())){
			data[rowIndex][0] = work.getText("WDESC");
			data[rowIndex++][1] = new Double(0);
		}
		// The listener is added after this call, so loading the rows does not trigger the total
		// calculation.
		tm.setDataVector(data, columnNames);
		
		// add listen to value-change calculations 
		tm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
		        int column = e.getColumn();
				// This reacts only to edits in the percentage column. Events for all columns
				// report -1 and are skipped.
				if (column == tm.getColumnCount()-1) { // check to see if workload SysplexPct column has changed
					double sum=0; // compute the total
					for (int i=0; i< tm.getRowCount(); i++) {
						try {if (tm.getValueAt(i, column) != null) sum+=Double.valueOf(tm.getValueAt(i, column).toString()).doubleValue();} 
						catch (ClassCastException ne) { // need to know why it broke
							System.out.println("ClassCastException on row "+i+" value="+tm.getValueAt(i,column)+" class="+tm.getValueAt(i, column).getClass());
						}
					}
					// display the total and enable the apply button
					total.setText("Total : "+CDouble.toString(sum, 1)+"%");
					// The tolerance allows for rounding in even splits such as three rows of
					// 33.333.
					applyPB.setEnabled(sum>99.9 && sum<100.1);
				}
		    }
		});
		
		// create the cell renderer for formated numbers
		table.getColumnModel().getColumn(1).setCellRenderer(new NumberCellRenderer());
		
		return table;
	}
	
	public void close() { dispose();}
	
	/**
	 * NumberCellRenderer : class renders numbers as dark(black) or with red warning if invalid
	 */
	public class NumberCellRenderer extends DefaultTableCellRenderer { 
		public NumberCellRenderer() {super(); setHorizontalAlignment(RIGHT);}
		
		public void setValue(Object value) {
			if (value == null) { super.setValue(value); return; }
			try {
				Double n = Double.valueOf(value.toString());
				super.setValue(CDouble.toString(n.doubleValue(),1)+"%");  
				// Values outside 0-100 are drawn in red. Text that cannot be parsed is shown as it
				// is, also in red.
				setForeground(n.doubleValue()<=100 && n.doubleValue()>=0 ?Color.BLACK : Color.RED);
			} catch (NumberFormatException e) {
				super.setValue(value);
				setForeground(Color.RED);
			}
		}
	}
	
}
