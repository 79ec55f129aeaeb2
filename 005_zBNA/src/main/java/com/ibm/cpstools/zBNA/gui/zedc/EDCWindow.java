/*
 * Builds the single-table zEDC window on the shared BNAWindow frame, supplying one EDCModel, one
 * filter pane and one EDCTable pane instead of tabs. After a global model change, the model
 * refilters first and then the table pane redraws, with a wait cursor shown meanwhile. Filters
 * cached by the load controller are checked, any invalid ones reported, and the rest applied once
 * before the cache entry is dropped. It also writes the table to a CSV file with a header block,
 * prompting to overwrite or append when the file already exists.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAMenuBar;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.zedc.EDCFilterReadWrite;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

@SuppressWarnings("serial")
public class EDCWindow extends BNAWindow {

	public EDCWindow(zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
		super(zBNA, "zEDC", gc);
	}

	@Override
	protected void addTabs() {
		// there are no tabs for zEDC
	}

	@Override
	protected List<BNAModel> createModels() {
		// The window shares the active EDCModel already registered in BNAData rather than creating
		// its own.
		return Collections.singletonList(BNAData.getActiveBNAModels().get(EDCModel.class));
	}

	@Override
	protected void sizeWindow() {
		JPanel tablePane = tablePanes.get(0);
		
		boolean resized = false;
		Dimension tableSize = tablePane.getPreferredSize();
		Dimension windowSize = getPreferredSize();

		// Sets a minimum height of 500 for the table pane.
		if (tableSize.height < 500) {
			tableSize.height = 500;
			resized = true;
		}
		// Widens the table by 35 when it comes within 35 of the window width; for a window 800
		// wide, a table 780 wide (780 >= 765) becomes 815 before pack() resizes the frame.
		if (tableSize.width >= (windowSize.width - 35)) {
			tableSize.width += 35;
			resized = true;
		}
		if (resized) {
			tablePane.setPreferredSize(tableSize);
			tablePane.setSize(tableSize);
			this.pack();
		}
	}

	@Override
	protected void showWhatsNew() {
		String p = bnaData.getProperties().getProperty("HideWhatsNewzEDC");
		String p2 = bnaData.getProperties().getProperty("zBNAVersion");
		System.out.println("p = " + (p == null ? "null" : p) + ", p2 = " + (p2 == null ? "null" : p2));
		// A stored version other than 2.8.0, or none, clears the hide flag so the what's-new
		// dialog shows once after an upgrade; the version is then recorded so later starts honour
		// the flag.
		if (p2 == null || !p2.equals("2.8.0")) {
			bnaData.getProperties().setProperty("HideWhatsNewzEDC", null);
			p = null;
		}
		bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
		// The dialog opens unless the hide flag holds some value other than "false".
		if (p == null || p.equals("false")) {
			menu.miWhatsNewActionPerformed();
		}
	}

	@Override
	protected BNAMenuBar createMenuBar() {
		return new EDCMenuBar(window);
	}

	@Override
	protected List<String> initNamesPaths() {
		return Collections.singletonList("com.ibm.cpstools.zBNA.gui.zedc.EDC");
	}

	@Override
	protected List<JPanel> initFilterPanes() {
		EDCFilters filterPane = new EDCFilters((EDCWindow)window);
		filterPane.setBackground(FILTER_PANEL_COLOR);
		return Collections.singletonList((JPanel) filterPane);
	}

	@Override
	protected List<JPanel> initTablePanes() {
		EDCTable tablePane = new EDCTable((EDCWindow)window);
		tablePane.setBackground(BG);
		return Collections.singletonList((JPanel) tablePane);
	}

	@Override
	protected void csvTableMaker() {
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = bnaData.sysID + "_zEDC";
		
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");

		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Adds a .CSV extension only when the last path segment has no dot, so "out/SYS1_zEDC"
			// becomes "out/SYS1_zEDC.CSV" while "out/a.txt" is kept.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file = file + ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				Object[] options = {"Overwrite", "Append", "Cancel"};
				// The buttons map to option indices 0, 1 and 2, so "Append" returns NO_OPTION.
				// Closing the dialog (CLOSED_OPTION) is treated as Cancel; "Overwrite" overwrites.
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) return;
				if (opt == JOptionPane.NO_OPTION) { ap = true; }
			} 
			boolean append = ap;
			
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			
			EDCModel theModel = (EDCModel) getModel();
			EDCTable table = (EDCTable) tablePanes.get(0);
			PrintWriter pw = new PrintWriter(out);
			// add headers
			Object[][] data = table.getData(true);
			// Reports how many rows are exported out of the full record count from getAllRecs().
			pw.println("\"zBNA zEDC Top " + data.length + " of a total " + theModel.getAllRecs().size() + " data sets for SYSID: " + bnaData.sysID + "\"");
			pw.println("\"" + getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the source info when there are several, otherwise the
			// only one, and prints its first eight characters.
			pw.println("zBNA Version: " + "2.8.0" + " (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			String[] csvHeaders = table.getCSVHeaders();
			for (String h : csvHeaders) {
				pw.print("\"" + h + "\",");
			}
			pw.println();
			// Units row placed under the header row, marking the two time columns as seconds.
			pw.println("\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"in seconds\",\"in seconds\",\"\"");
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Each line starts with the SYSID as an extra leading column, so data lines
					// have one more field than the table row.
					if (j == 0) {
						pw.print("\"" + bnaData.sysID + "\",");
					}
					if (data[i][j] == null) {
						pw.print("\"\"");
					} else if (j == 0) {
						// The key column is written as an unquoted X when ticked, otherwise as an
						// empty quoted field.
						if ((Boolean) data[i][j]) {
							pw.print("X");
						} else {
							pw.print("\"\"");
						}
					} else if (j == 5) {
						// In column 5 a value of exactly 1.0 is written as N/A instead of the
						// number.
						if ((Double) data[i][j] == 1.0) {
							pw.print("\"N/A\"");
						} else {
							pw.print("\"" + data[i][j] + "\"");
						}
					} else if (j == 4) {
						// In column 4 positive infinity is written as R and zero as W; other
						// values print as numbers.
						if ((Double) data[i][j] == Double.POSITIVE_INFINITY) {
							pw.print("\"R\"");
						} else if ((Double) data[i][j] == 0.0) {
							pw.print("\"W\"");
						} else {
							pw.print("\"" + data[i][j] + "\"");
						}
					} else {
						pw.print("\"" + data[i][j] + "\"");
					}
					if ((j + 1) < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}
			pw.println("\"\"");
			pw.println("\"\""); //two blank lines
			pw.close();
			// Remembers the folder the user chose so the next export dialog starts there.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}

	@Override
	public void updateTable() {
		if (tablePanes.size() > 0) {
			((EDCTable) tablePanes.get(0)).updateTable();
		} else {
			System.err.println("zHL tablePane was null; couldn't update it.");
		}
	}

	@Override
	public JTable getTable() {
		if (tablePanes.size() > 0) {
			// Returns null when no table pane has been created yet.
			return ((EDCTable) tablePanes.get(0)).table;
		} else return null;
	}

	@Override
	public void updateModelGlobalChange() {
		// The model must refilter before updateTable() reads it, otherwise the display would show
		// the old records.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		((EDCModel) getModel()).updateModelGlobalChange();	// update the filtered recs
		
		updateTable();														// update the display
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	protected void applyCachedFilters() {
		Map<String, List<String>> filters = 
			LoadController.getSingleton().getFromFilterCache(EDCFilterReadWrite.getSingleton().getAppName());
		// An empty map skips validation and applying, but the cache entry below is removed either
		// way, so cached filters are applied at most once.
		if (!filters.isEmpty()) {
			EDCFilterReadWrite.getSingleton().validateFilterValues(getModel(), filters);
			if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())) {
				JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" + 
						FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
						FilterUtils.getReadWriteSingleton(getModel()).getAppName() + " Filter Import Message",
						JOptionPane.INFORMATION_MESSAGE);
				// Clears the list of removed filters after reporting it, so the same message is
				// not shown on a later import.
				FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
			}
			EDCFilterReadWrite.getSingleton().applyAppFilters(getModel(), filters);
		}
		LoadController.getSingleton().removeFromFilterCache(EDCFilterReadWrite.getSingleton().getAppName());
	}

	public Action getAnalysisAction() {
		return menu.getAnalysisAction();
	}

	public int getFavNodeNum() {
		return 4;
	}


}
