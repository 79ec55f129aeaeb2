/*
 * Provides the Coupling Facility Encryption window by filling in the BNAWindow hooks with one
 * model, one filter pane and one table pane, each returned as the single element of a list.
 * Sizing, table refresh, JTable access and CSV export all work on the CFEncryptionTable at index 0
 * of tablePanes, so they depend on the table pane having been created. Cached filters from
 * LoadController are validated, any rejected ones are reported, and the rest are applied to the
 * model before the table is refreshed.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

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
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class CFEncryptionWindow extends BNAWindow {

	public CFEncryptionWindow(zOSBatchNetAnalyzer zBNA,
			GraphicsConfiguration gc) {
		super(zBNA, "Coupling Facility Encryption", gc);
	}

	/**
	 * Reuses the CFEncryptionModel already held in the active model map instead of building a new
	 * one.
	 */
	@Override
	protected List<BNAModel> createModels() {
		return Collections.singletonList(BNAData.getActiveBNAModels()
				.get(CFEncryptionModel.class));
	}

	@Override
	protected void addTabs() {}

	/**
	 * Sets the table height to at least 500 and, when the table width comes within 35 pixels of
	 * the window width, widens it by 35. For example, a 900 by 480 table in a 920-wide window
	 * becomes 935 by 500 and the window is repacked. If neither limit applies, nothing is changed
	 * or repacked.
	 */
	@Override
	protected void sizeWindow() {
		
		JPanel tablePane = tablePanes.get(0);
		boolean resized = false;
		Dimension tableSize = tablePane.getPreferredSize();
        Dimension windowSize = getPreferredSize();
        if (tableSize.height < 500) {
			tableSize.height = 500;
			resized = true;
		}
		if (tableSize.width >= (windowSize.width - 35)) {
			tableSize.width = tableSize.width + 35;
			resized = true;
		}
		if (resized) {
			tablePane.setPreferredSize(tableSize);
			tablePane.setSize(tableSize);
			pack();
		}
	}

	@Override
	protected void showWhatsNew() {}

	@Override
	protected JMenuBar createMenuBar() {
		return new CFEncryptionMenuBar(window);
	}

	@Override
	protected List<String> initNamesPaths() {
		return Collections
				.singletonList("com.ibm.cpstools.zBNA.gui.cfencryption.CFE");
	}

	@Override
	protected List<JPanel> initFilterPanes() {
		CFEncryptionFilters filterPane = new CFEncryptionFilters(
				(CFEncryptionWindow) window);
		filterPane.setBackground(FILTER_PANEL_COLOR);
		return Collections.singletonList((JPanel) filterPane);
	}

	@Override
	protected List<JPanel> initTablePanes() {
		CFEncryptionTable tablePane = new CFEncryptionTable(
				(CFEncryptionWindow) window);
		tablePane.setBackground(BG);
		return Collections.singletonList((JPanel) tablePane);
	}

	/**
	 * Writes four title lines, the column headers, a units row, one line per table row with the
	 * system ID prepended, and two padding lines. If the chooser is cancelled, the overwrite
	 * prompt is cancelled or the file cannot be opened, the method returns before anything is
	 * written.
	 */
	@Override
	protected void csvTableMaker() {
		// display filedialog to select location and filename
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = bnaData.sysID + "_CFEncrypt";

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator+ suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		// write out list in csv format
		if (result != JFileChooser.APPROVE_OPTION)
			return;
		String file = chooser.getSelectedFile().getAbsolutePath();
		// A .CSV extension is added only when the last path segment has no dot. So SYS1_CFEncrypt
		// becomes SYS1_CFEncrypt.CSV, while report.txt is kept as it is.
		int li = file.lastIndexOf(File.separator);
		if (li != -1) {
			String lastSect = file.substring(li);
			if (lastSect.indexOf(".") == -1)
				file = file + ".CSV";
		}

		File selectedFile = new File(file);

		boolean ap = false;
		if (selectedFile.exists()) {
			String[] options = new String[] { "Overwrite", "Append", "Cancel" };
			int opt = JOptionPane.showOptionDialog(this,
					"File Exists. Overwrite or Append.", "IBM zBNA",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, null);
			// The returned indices follow the order of options: 2 is Cancel and 1 is Append. Closing
			// the dialog (-1) also cancels; 0 opens the file for overwrite.
			if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
				return;
			if (opt == 1) 
				ap = true;
		}
		// Append is true only when the user chose Append for an existing file; otherwise an
		// existing file is truncated when opened.
		boolean append = ap;

		OutputStream out = null;

		try {
			out = new FileOutputStream(selectedFile, append);

		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File selection error\n" + e);
			return;
		}

		CFEncryptionModel model = (CFEncryptionModel) getModel();
		CFEncryptionTable table = (CFEncryptionTable) tablePanes.get(0);
		PrintWriter pw = new PrintWriter(out);
		// print first header lines
		Object[][] data = table.getData(true);
		pw.println("\"zBNA CF Encryption Top " + data.length + " of a total "
				+ model.getAllRecs().size() + " structures for SYSID: "
				+ bnaData.sysID + "\"");
		pw.println("\"" + getTimeFilterString() + "\"");
		String[] verold = VersionInfo
				.getGitSource("com.ibm.cpstools.zBNA");
		// Uses the second element of the source info when there is more than one, otherwise the
		// first, cut to its first 8 characters.
		pw
				.println("zBNA Version: 2.8.0"
						+ " ("
						+ verold[verold.length == 1 ? 0 : 1].substring(0, 8)
						+ ")");
		pw.println("\"Serial#: " +bnaData.cec.getText("SR") + "\"");
		// Every header is followed by a comma, including the last one, so the header line ends
		// with a trailing comma.
		for (String h : table.getCSVHeaders()) {
			pw.print("\"" + h + "\",");
		}
		pw.println();
		// Units row of empty quoted cells, with "in seconds" in the eighth cell.
		pw.println("\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"in seconds\",\"\",\"\""); 
				
		// print all rows selected
		
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				// Before column 0 an extra system ID cell is written. Column 0 itself is read as a
				// Boolean: true prints an unquoted X and false prints an empty quoted cell.
				if (j == 0) {
					pw.print("\"" + bnaData.sysID + "\",");
				}
				// The null check comes before the Boolean cast, so a null in column 0 becomes an
				// empty cell instead of failing the cast.
				if (data[i][j]==null) {
					pw.print("\"\"");
				} else if (j == 0) {
					if ((boolean) data[i][j]) {
						pw.print("X");
					} else {
						pw.print("\"\"");
					}
				} else {
					pw.print("\"" + data[i][j] + "\"");
				}
				if (j + 1 < data[i].length) {
					pw.print(",");
				} else {
					pw.println();
				}
			}
		}
		// pad with blank lines
		pw.println("\"\"");
		pw.println("\"\"");

		// Closing the PrintWriter also closes the file stream. The chosen directory is then stored
		// as the next default output directory.
		pw.close();
		bnaData.setOutputDirectory(chooser.getCurrentDirectory()
				.getAbsolutePath());
		return;
	}
	@Override
	protected void updateTable() {
		// Delegates to the table pane; if no pane exists, it only logs to standard error.
		if (tablePanes.size()>0) {
			((CFEncryptionTable)tablePanes.get(0)).updateTable();
		} else {
			System.err.println("CF Encryption tablePane was null; couldn't update it.");
		}
	}

	@Override
	public JTable getTable() {
		if (tablePanes.size()>0) {
			return ((CFEncryptionTable) tablePanes.get(0)).table;
		} else return null;
	}

	/**
	 * Validates cached filters against the model, shows and then clears any that were removed as
	 * invalid, and applies the rest. The table is refreshed and this application's cache entry is
	 * dropped whether or not any filters were cached.
	 */
	@Override
	protected void applyCachedFilters() {
		Map<String, List<String>> filters = LoadController.getSingleton().getFromFilterCache(CFEncryptionFilterReadWrite.getSingleton().getAppName());
		if (!filters.isEmpty()) {
			CFEncryptionFilterReadWrite.getSingleton().validateFilterValues(getModel(), filters);
			if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())) {
				JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" +
						FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
						FilterUtils.getReadWriteSingleton(getModel()).getAppName() + " Filter Import Message", JOptionPane.INFORMATION_MESSAGE);
				FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
			}
			CFEncryptionFilterReadWrite.getSingleton().applyAppFilters(getModel(), filters);
		}
		updateTable();
		LoadController.getSingleton().removeFromFilterCache(CFEncryptionFilterReadWrite.getSingleton().getAppName());
	}

	public Action getAnalysisAction() {
		return menu.getAnalysisAction();
	}

	public int getFavNodeNum() {
		return 7;
	}
}
