package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.sort.SortFilterReadWrite;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SortWindow extends BNAWindow {
	
	protected JPanel displayOptionsPane;
	public static final int SORT_MODEL_INDEX = 0;

	public SortWindow(zOSBatchNetAnalyzer bna, GraphicsConfiguration gc) {
		super(bna,"IBM Z Sort",gc);
	}

	/**
	 * Not used for SortWindow, since there is only 1 analysis tab
	 */
	protected void addTabs() {
	}
	
	/**
	 * Returns the active sort model as the only model of this window.
	 */
	protected List<BNAModel> createModels(){
		// The returned list cannot be changed, so this window always has exactly one model.
		return Collections.singletonList(BNAData.getActiveBNAModels().get(SortModel.class));
	}

	protected void setupPanels() {
		
		//top panel: filters on the left, display options on the right
		JSplitPane horiSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		horiSplit.setOneTouchExpandable(true);
		// Extra width is shared equally between the filters and the options panes.
		horiSplit.setResizeWeight(.5);

		// TOP LEFT COMPONENT IN horiSplit.
		// Filters
		JScrollPane temp = new JScrollPane(getFilterPane());

		//titled border framed by a raised and a lowered bevel border
		Border empty = new EmptyBorder(10,0,0,0);
			TitledBorder title = BorderFactory.createTitledBorder(empty,appTitle+" Filters",
					TitledBorder.CENTER, TitledBorder.TOP);
		Border compound = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),title);
		compound = BorderFactory.createCompoundBorder(compound, BorderFactory.createLoweredBevelBorder());
		temp.setBorder(compound);

		//add to left side of top panel
		horiSplit.setLeftComponent(temp);

		// TOP RIGHT COMPONENT IN horiSplit.
		// Display Options
		temp = new JScrollPane(getDisplayOptionsPane());

		//titled border framed by a raised and a lowered bevel border
		empty = new EmptyBorder(10,0,0,0);
			title = BorderFactory.createTitledBorder(empty,appTitle+" Graph Options",
					TitledBorder.CENTER, TitledBorder.TOP);
		compound = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),title);
		compound = BorderFactory.createCompoundBorder(compound, BorderFactory.createLoweredBevelBorder());
		temp.setBorder(compound);

		//add to right side of top panel
		horiSplit.setRightComponent(temp);


		// OUTERMOST SPLIT PANE; WHICH HOLDS THE "TOP PANEL" (horiSplit) IN TOP;
		// WITH TABLE PANEL BELOW
		JSplitPane vertSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vertSplit.setOneTouchExpandable(true);

		// BOTTOM/BELOW COMPONENT
		//add table to bottom panel
		vertSplit.setBottomComponent(getTablePane());
		vertSplit.setTopComponent(horiSplit);


		getContentPane().add(vertSplit);
		vertSplit.setOpaque(true);
		this.setContentPane(vertSplit);
		this.pack();
		this.revalidate(); this.repaint();
	}

	protected void sizeWindow() {
	
		// Enlarge the table pane to a minimum height and to fit the window width.
		JPanel sortTable = tablePanes.get(0);
		boolean resizePane = false;
		Dimension pane = sortTable.getPreferredSize();
		Dimension wind = this.getPreferredSize();
		// The table pane is kept at least 500 pixels high.
		if (pane.height < 500) {
			pane.height = 500;
			resizePane = true;
		}
		// If the table is within 35 pixels of the window's width, or wider, it grows by 35. For
		// example, a window of 1000 and a table of 970 gives a table of 1005.
		if (pane.width >= wind.width-35) {
			pane.width += 35;
			resizePane = true;
		}
		// The window is only repacked when a size actually changed.
		if (resizePane) {
			sortTable.setPreferredSize(pane);
			sortTable.setSize(pane);	
			this.pack();
		}
	}

	protected void showWhatsNew() {

		String hideWhatsNew = bnaData.getProperties().getProperty("HideWhatsNewSort");

		String zbnaVersion = bnaData.getProperties().getProperty("zBNAVersion");
		System.out.println("p = "+(hideWhatsNew == null ? "null" : hideWhatsNew)+
							", p2 = "+(zbnaVersion == null ? "null" : zbnaVersion));

		// The saved hide choice only counts when the stored version is 2.8.0. A missing or
		// different version drops it, so the dialog shows again after a version change.
		if (zbnaVersion == null || !zbnaVersion.equals("2.8.0")) {
			hideWhatsNew = null;
			bnaData.getProperties().setProperty("HideWhatsNewSort", null);
		}
		// Storing the current version here lets the next start honour the user's hide choice.
		bnaData.getProperties().setProperty("zBNAVersion","2.8.0");

		// The dialog shows when the flag is absent or "false". Any other value hides it.
		if (hideWhatsNew == null || hideWhatsNew.equals("false")) {
			menu.miWhatsNewActionPerformed();
		}
	}

	protected JMenuBar createMenuBar() {
		return new SortMenuBar(window);
	}
	
	protected List<String> initNamesPaths() {
		return Collections.singletonList("com.ibm.cpstools.zBNA.gui.sort.SORT");
	}
	
	protected List<JPanel> initFilterPanes() {
		//filter pane shows filters of interest
		SortFilters sortFilters = new SortFilters((SortWindow)window);
		//set background color
		sortFilters.setBackground(FILTER_PANEL_COLOR);			
		return Collections.singletonList(sortFilters);
	}
	
	protected JPanel initDisplayOptionsPane(){
		//graph display options
		SortGraphOptions displayOpts = new SortGraphOptions((SortWindow)window);
		//set background color
		displayOpts.setBackground(DISPLAY_OPTION_COLOR);
		return displayOpts;
	}
	
	// Creates the display options pane on first use
	protected JPanel getDisplayOptionsPane() {
		// One instance is created and reused on every later call.
		if (displayOptionsPane == null) {
			displayOptionsPane = initDisplayOptionsPane();
		}
		return displayOptionsPane;
	}
	
	protected List<JPanel> initTablePanes() {
		//sort table shows below the display options
		SortTable sortTable = new SortTable((SortWindow)window);
		
		//set background color
		sortTable.setBackground(BG);
		return Collections.singletonList(sortTable);
	}

	
	/**
	 * Handler for "CSV Table Creator". Writes the sort table to a CSV format file. 
	 */
	protected void csvTableMaker() {
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = bnaData.sysID+"_ZSort";

		OutputStream out = null;
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);

		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				String file = chooser.getSelectedFile().getAbsolutePath();

				//if no .ext specified, tack on .CSV by default
				int li = file.lastIndexOf(File.separator);
				if (li != -1) {
					// The substring starts at the last separator, so only the file name is checked
					// for a dot. A dot in a directory name does not count as an extension.
					String lastSect = file.substring(li);
					if (lastSect.indexOf(".") == -1) {
						file = file + ".CSV";
					}
				}
				File selectedFile = new File(file);
				boolean append = false;
				if (selectedFile.exists()) {
					Object[] options = {"Overwrite","Append","Cancel"};
					int opt = JOptionPane.showOptionDialog(
												this,
												"File Exists. Overwrite or Append.",
												"IBM zBNA",
												JOptionPane.YES_NO_CANCEL_OPTION,
												JOptionPane.QUESTION_MESSAGE,
												null,
												options,
												null);
					// The result is the index of the chosen button: 0 Overwrite, 1 Append (equal
					// to NO_OPTION), 2 Cancel (equal to CANCEL_OPTION).
					if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
						return;
					else if (opt == JOptionPane.NO_OPTION)
						append = true;
				}
				try {
					out = new FileOutputStream(selectedFile, append);
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(this,"File selection error\n"+e);
					return;
				}	

				//get the first and only model
				SortModel theModel = (SortModel)getModel();
				SortTable table = (SortTable)tablePanes.get(0);
				PrintWriter pw = new PrintWriter(out);
				Object[][] data = table.getData(true);
				// The title gives the rows shown in the table against all eligible records, which
				// can be more.
				pw.println("\"zBNA Z Sort Top " + data.length + " of a total " 
					+ theModel.getEligibleRecs().size() + " data sets for SYSID: "+bnaData.sysID+"\"");
				pw.println("\""+this.getTimeFilterString()+"\"");
				String routine = "com.ibm.cpstools.zBNA";
				String[] verold = VersionInfo.getGitSource(routine);
				// When the source info has more than one element, the second is used. Only its
				// first 8 characters are printed.
				pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1 ? 0 : 1)].substring(0,8) + ")");
				pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
				
				// Output headers
				for (String h : table.getCSVHeaders()) {
					pw.print("\"" + h + "\",");
				}
				pw.println();

				// This writes a row of empty quoted fields, one per header. The trailing comma is
				// dropped, unlike in the header line above.
				StringBuilder csvLineSB = new StringBuilder();
				for (int i=0; i<table.getCSVHeaders().length; ++i) {
					csvLineSB.append("\"\",");
				}
				csvLineSB.deleteCharAt(csvLineSB.length() - 1);
				pw.println(csvLineSB.toString());

				// Output the data
				for (int i = 0; i < data.length; i++) {
					// A row with no cells writes nothing, not even a line break.
					for (int j = 0; j < data[i].length; j++) {
						// Each row starts with the SYSID of the zBNA file
						if (j == 0) {
							// The SYSID becomes an extra first field, so each line has one field
							// more than the row has cells.
							pw.print("\"" + bnaData.sysID + "\",");
						} 
						
						// Null cells are written as an empty quoted field.
						if (data[i][j] == null) {
							pw.print("\"\"");
						} else {
							pw.print("\"" + data[i][j] + "\"");
						}
							
						if (j+1 < data[i].length) {
							pw.print(",");
						} else {
							pw.println();
						}
					}
				}
				pw.println("\"\"");
				pw.println("\"\"");

				//close flushes the file
				pw.close();
				// The directory is remembered only after a file was written. Cancel and error
				// leave it unchanged.
				bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

				break;
			case JFileChooser.CANCEL_OPTION:
				break;
			case JFileChooser.ERROR_OPTION:
				break;
		}
	}
	
	protected void updateTable() {
		if (tablePanes.size() > 0) {
			((SortTable)tablePanes.get(0)).updateTable();
		}
		else {
			System.err.println("Sort tablePane was null; couldn't update it. ");
		}
	}
	
	/**
	 * Return the sort table, or null if there is none.
	 */
	public JTable getTable() {
		if (tablePanes.size() > 0) {
			return ((SortTable)tablePanes.get(0)).table;
		}
		return null;
	}
	
	/**
	 * Updates the model and the table when a global change happens
	 */
	public void updateModelGlobalChange(){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
		// there is only one model
		((SortModel)getModel()).updateModelGlobalChange();
		updateTable();
		setCursor(Cursor.getDefaultCursor());
	}	
	
	/**
	 * Validates and applies the Sort filters found in the filter cache.
	 */	
	protected void applyCachedFilters() {
		// See if there are any Sort filters from a recently Imported Filters file.
		Map<String, List<String>> filters = LoadController.getSingleton().getFromFilterCache(SortFilterReadWrite.getSingleton().getAppName());

		if (!filters.isEmpty()) {
			// validate and remove invalid filters
			SortFilterReadWrite.getSingleton().validateFilterValues(getModel(), filters);
			
        	// This runs after validation, which records any filters it dropped. Showing them and
        	// then deleting the list keeps the message from repeating.
        	if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())) {
        		// Display invalidated filter values that were removed during Filters Import
        		JOptionPane.showMessageDialog(
        			this, 
        			"The following invalid imported filters were removed:\n" + FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()), 
        			FilterUtils.getReadWriteSingleton(getModel()).getAppName() + " Filter Import Message",
        			JOptionPane.INFORMATION_MESSAGE
        		);
        		// clean up removedFilters list
            	FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
        	}

			// Now apply the valid filters
			SortFilterReadWrite.getSingleton().applyAppFilters(getModel(), filters);
		}
		// Done with this app filters section in the cache
		LoadController.getSingleton().removeFromFilterCache(SortFilterReadWrite.getSingleton().getAppName());
	}
	
	/**
	 * Return the analysis action of the menu
	 */
	public Action getAnalysisAction() {
		return menu.getAnalysisAction();
	}

	public int getFavNodeNum() {
		return 9;
	}
}
