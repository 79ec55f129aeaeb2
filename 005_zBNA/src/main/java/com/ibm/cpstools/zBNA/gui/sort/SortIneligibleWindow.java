/*
 * Opens a window that lists the job steps found ineligible for sort, with one row per record in
 * the sort model's ineligible-reason map. initialize builds the table panel before the menus,
 * because the Find action reads the table field. It then sizes and centres the frame and adds it
 * to BNAData's open-window list, and the closing handler removes it again. The static debug flag
 * decides whether the two delta columns are shown and exported, and whether a menu item opens the
 * reason-count dialog. csvTableMaker writes the rows that getCsvData reads from the table model,
 * in model order.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.gui.JTableColumnHider;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class SortIneligibleWindow extends JFrame {

	/**
	 * Supplies the ineligible-reason map for the table and the reason counts for the debug dialog.
	 */
	private final SortModel theModel;
	private final SortIneligibleWindow window;
	private final BNAData bnaData;
	private final GraphicsConfiguration gc;
	/**
	 * Set in setupPanels; the Find action reads it each time it is invoked.
	 */
	private JTable table;
	/**
	 * Kept so the CSV export can read rows and headers straight from the model.
	 */
	private SortIneligibleTableModel sitm;
	
	//options
	//variables specifically used for debugging purposes.

	private static boolean debug = false;
	/**
	 * Only the size of this list is used, and it narrows the CSV from six columns to four when
	 * debug is off.
	 */
	private static List<Integer> debugCols =
			  new ArrayList<>( Arrays.asList(
					  SortIneligibleTableModel.DELTA_CPU_TIME,
					  SortIneligibleTableModel.DELTA_ELAPSED_TIME));
	
	
	/**
	 * Constructor.
	 */
	public SortIneligibleWindow(SortModel theModel, BNAData bnaData, GraphicsConfiguration gc) {
		super("IBM zBNA: IBM Z Sort Ineligible Table");

		this.theModel = theModel;
		this.bnaData = bnaData;
		this.gc = gc;
		this.window = this;
				
		initialize();		
		
		// The frame is shown only after initialize has packed, placed and registered it.
		setVisible(true);
	}


	private void initialize() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(this.bnaData.cc.getzCP3000Icon());

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setBackground(IBMColor.Gray20);

		setupPanels();

		setupMenus();

		pack();

		Rectangle maxScr = gc.getBounds();
		
		// Caps height at 90% of the screen bounds; e.g. 1080 becomes 972, so a taller frame is
		// shrunk and then centred in that reduced area.
		maxScr.height = maxScr.height * 90 / 100;

		if(getSize().height > maxScr.height) { 
			this.setSize(new Dimension(getSize().width, maxScr.height));
		}//end if
		this.setLocation(maxScr.x + (maxScr.width - getSize().width) / 2, maxScr.y +
				(maxScr.height - getSize().height) / 2);
		
		// On close the frame is removed from the open-window list before it is disposed, pairing
		// with the addOpenWindow call below.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(window);
				dispose();
			}
		});	
				
		bnaData.addOpenWindow(window);		
	}

	
	private void setupMenus() {
		JMenuBar jmb = new JMenuBar();
		

		JMenu mFile = new JMenu("File");
		
		// Mnemonics are skipped when Arch.isMac() is true; the Find accelerator is set either way.
		if (!Arch.isMac()) {
			mFile.setMnemonic('F');
		}
		
		
		JMenuItem miCSV = new JMenuItem("Create CSV file");
		if (!Arch.isMac()) {
			miCSV.setMnemonic('C');
		}
		miCSV.addActionListener(e -> csvTableMaker());
		mFile.add(miCSV);

		JMenu mAction = new JMenu("Action");
		if (!Arch.isMac()) {
			mAction.setMnemonic('A');
		}

		JMenuItem miFind = new JMenuItem("Find");
		if( !Arch.isMac() ) {
			miFind.setMnemonic('F');
		}
		// The accelerator is F plus the toolkit's menu shortcut modifier, e.g. Ctrl+F or Command+F
		// depending on the platform.
		miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		FindRoutine findRoutine = new FindRoutine();
		// The lambda reads this.table at click time, so setupPanels must run first, as initialize
		// ensures.
		miFind.addActionListener(e -> findRoutine.miFindActionPerformed(this.table, this.bnaData, this.window, true));
		mAction.add(miFind);
		
		if (SortIneligibleWindow.debug) {
			JMenuItem miRCount = new JMenuItem("Ineligible Reason Count");
			miRCount.setMnemonic('I');
			// Counts are fetched again on each click. The dialog is modal and shows itself in its
			// constructor, so this handler returns only when the dialog closes.
			miRCount.addActionListener(e -> new SortIneligibleReasonCount(this.window,
					this.theModel.getIneligibleReasonCount(),
					this.bnaData, this.gc));
			mFile.add(miRCount);
		}//end if debug

		jmb.add(mFile);
		jmb.add(mAction);

		this.window.setJMenuBar(jmb);
	}//end setup menus
	
	
	private void setupPanels() {
		
		// The table model and the row-count label both read getIneligibleReasons; the label shows
		// the size of the map returned by its own call.
		this.sitm = new SortIneligibleTableModel(this.theModel.getIneligibleReasons());
		this.table = new JTable(this.sitm);
		this.setupTable(this.table);
		
		
		JScrollPane jsp = new JScrollPane(this.table);
		// Columns are sized to their content before the table's preferred width is used for the
		// viewport.
		JTableColumnAutoSizer.autoSizeColumns(table, 15);
		// Requests an 800 pixel tall view; initialize later caps the packed frame at 90% of screen
		// height.
		table.setPreferredScrollableViewportSize(new Dimension(
				table.getPreferredSize().width, 800));
		jsp.setPreferredSize(table.getPreferredScrollableViewportSize());
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBackground(IBMColor.Gray20);
		JLabel rowCount = new JLabel(this.theModel.getIneligibleReasons().size() + " rows");
		infoPanel.add(rowCount);
		
		// The scroll pane spans two columns and takes all extra space. The info panel has zero
		// weights and gridx 0, so it sits below the scroll pane at its natural size.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		this.add(jsp, gbc);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		this.add(infoPanel, gbc);
	}

	
	private void setupTable(JTable table) {
		
		JTableColumnHider<String> jtch = new JTableColumnHider<>(table);
		
		// Comparators are set by model column index, so both delta columns use doubleCompare.
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<>(table.getModel());
		Comparator<Double> doubleCompare = new Comparator<Double>() {
			@Override
			public int compare(Double name1, Double name2) {
				// The order is reversed: compare(1.0, 3.0) returns a positive number, so 3.0 comes
				// first in the ascending direction. A null first argument ranks before any value.
				if(name1 == null) return -1; 
				return name2.compareTo(name1);
			}
		};
		sorter.setComparator(SortIneligibleTableModel.DELTA_ELAPSED_TIME, doubleCompare);
		sorter.setComparator(SortIneligibleTableModel.DELTA_CPU_TIME, doubleCompare);
		
		table.setRowSorter(sorter);

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		TableTimeRenderer timeRenderer = new TableTimeRenderer();
		//renderers
		for(int col = 0; col < SortIneligibleTableModel.NUM_COLUMNS; col++) { 
			switch (col) {
			case SortIneligibleTableModel.REC_FORMAT:
				table.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
				break;
			case SortIneligibleTableModel.DELTA_CPU_TIME:
			case SortIneligibleTableModel.DELTA_ELAPSED_TIME:
				table.getColumnModel().getColumn(col).setCellRenderer(timeRenderer);
				break;
			}
		}
		
		if(!SortIneligibleWindow.debug) {
			// Columns are hidden by their header text, so these strings must match the titles the
			// table model reports.
			jtch.hideCol(this.sitm.getHeaders()[SortIneligibleTableModel.DELTA_ELAPSED_TIME]);
			jtch.hideCol(this.sitm.getHeaders()[SortIneligibleTableModel.DELTA_CPU_TIME]);
		}
	}
	
	
	private Object[][] getCsvData() {
		// When debug is off the width is 6 - 2 = 4, which holds job, step, format and reasons at
		// indexes 0 to 3; debug uses all six columns.
		Object[][] data = SortIneligibleWindow.debug ? 
				new Object[this.theModel.getIneligibleReasons().size()][SortIneligibleTableModel.NUM_COLUMNS] : 
					new Object[this.theModel.getIneligibleReasons().size()][
					         		SortIneligibleTableModel.NUM_COLUMNS - SortIneligibleWindow.debugCols.size()];
		
		for(int row = 0; row < data.length; row++) {
			// Rows are read by model index, so the file follows the job-plus-step order fixed in
			// the table model, not any sort the user applied on screen.
			data[row][SortIneligibleTableModel.JOB_NAME] = this.sitm.getValueAt(row, SortIneligibleTableModel.JOB_NAME);
			data[row][SortIneligibleTableModel.STEP_NAME] = this.sitm.getValueAt(row, SortIneligibleTableModel.STEP_NAME);
			data[row][SortIneligibleTableModel.REC_FORMAT] = this.sitm.getValueAt(row, SortIneligibleTableModel.REC_FORMAT);
			data[row][SortIneligibleTableModel.REASONS] = this.sitm.getValueAt(row, SortIneligibleTableModel.REASONS);
			if( SortIneligibleWindow.debug ) {
				// In debug mode the deltas go to their own indexes 5 and 4, so they line up with
				// the full header list.
				data[row][SortIneligibleTableModel.DELTA_CPU_TIME] = this.sitm.getValueAt(row, SortIneligibleTableModel.DELTA_CPU_TIME);
				data[row][SortIneligibleTableModel.DELTA_ELAPSED_TIME] = this.sitm.getValueAt(row, SortIneligibleTableModel.DELTA_ELAPSED_TIME);
			}//end if
		}//end for
		
		return data;
	}
	
	private void csvTableMaker() {
		String dir = this.bnaData.getOutputDirectory();
		String suggestedFileName = this.bnaData.sysID;
		suggestedFileName += "_IneligibleJobSteps_ZSort";
		JFileChooser chooser = new JFileChooser(dir);
		// Suggests the system ID plus _IneligibleJobSteps_ZSort in the last used output directory.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File"); 
		
		//CSV file filter
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription( "CSV File" );
		chooser.setFileFilter(filter);
		
		int result = chooser.showSaveDialog(this.window);
		
		if(result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int li = file.lastIndexOf(File.separator);
			
			// check for extension
			if(li != -1) {
				// ".CSV" is appended only when the text after the last separator contains no dot.
				String lastSect = file.substring(li);
				
				if(lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			
			File selectedFile = new File(file);
			
			boolean ap = false;
			//Does it exist?
			if (selectedFile.exists()) {
				//ask to append or overwrite
				String[] options = { "Overwrite", "Append", "Cancel" };
				// Option 0 keeps append false, so the file is truncated; option 1 appends; option
				// 2 or closing the prompt returns without writing.
				int opt = JOptionPane.showOptionDialog(this.window,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, null);
				
				if(opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				if(opt == 1) ap = true;
			}		
			final boolean append = ap;
			
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				// A path that cannot be opened for writing, such as a directory, is reported here,
				// and nothing is written.
				JOptionPane.showMessageDialog(this.window,"File selection error\n" + e);
				return;
			}		

			//Ready to output
			PrintWriter pw = new PrintWriter(out);

			Object[][] data = getCsvData();

			pw.println("\"zBNA ZSort ineligible job steps for SYSID: " + this.bnaData.sysID + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			
			// The version line takes the first eight characters of getGitSource element 0 when the
			// array has one element, otherwise element 1.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) +  ")");
			// Uses the same four-or-six column rule as getCsvData, so the header line and the data
			// cells align.
			int numCols = SortIneligibleWindow.debug ? 
					this.sitm.getHeaders().length :
					this.sitm.getHeaders().length - SortIneligibleWindow.debugCols.size();
			for(int i = 0; i < numCols; i++) {
				String h = this.sitm.getHeaders()[i];
				// Removes the bold tags and turns the &#916; entity into the word Delta, e.g.
				// "Delta GCP Time". Every header is followed by a comma.
				pw.print("\"" + h.replace("<html><b>", "").replace("&#916;", "Delta").replace("</b></html>", "") + "\",");
			}
			pw.println();
			
			for (int i=0; i < data.length; i++) {
				for (int j=0; j < data[i].length; j++) {
					// Every cell is quoted, and a null cell becomes an empty quoted field. Commas
					// separate cells and a line break follows the last one.
					if (data[i][j] == null) {
						pw.print("\"\"");
					} else {
						pw.print("\"" + data[i][j] + "\"");
					}
					if (j+1 < data[i].length) pw.print(",");
					else pw.println();
				}
			}
			// trailing empty lines
			pw.println("\"\"");
			pw.println("\"\"");
				
			// Closing flushes the buffered text. The output directory is updated only when the
			// file opened and was written.
			pw.close();
			
			// Remembered so that the next chooser opens in the directory just used.
			this.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

		}//end if approve
	}//end csv table maker
	
}//end class
