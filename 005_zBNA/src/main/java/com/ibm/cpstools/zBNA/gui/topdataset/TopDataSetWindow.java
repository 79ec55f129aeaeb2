/*
 * Shows the Top Data Sets model in a single-table window. The base BNAWindow builds it through the
 * hooks here, which each return a one-element list or a single object for the model, names path,
 * menu bar, filter pane and table pane. The window also exports the table to CSV and applies
 * filters waiting in the LoadController cache. The CSV file name, rows, row prefix and headers,
 * the What's New property and the filter reader/writer all come from small overridable methods. A
 * subclass using the protected constructor can therefore reuse the export and filter code over
 * another model.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetFilterReadWrite;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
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

public class TopDataSetWindow extends BNAWindow {
	
	public TopDataSetWindow(final zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
		super(zBNA, "Top Data Sets", gc);
	}

	/**
	 * For a single-table window over another model that shares this window's code; appTitle also
	 * heads its CSV file.
	 */
	protected TopDataSetWindow(final zOSBatchNetAnalyzer zBNA, String appTitle, GraphicsConfiguration gc) {
		super(zBNA, appTitle, gc);
	}

	@Override
	protected void addTabs() {
		// single tab
	}
	
	@Override
	protected List<BNAModel> createModels() {
		return Collections.singletonList(BNAData.getActiveBNAModels().get(TopDataSetModel.class));
	}
	
	@Override
	protected void sizeWindow() {
		// quite tricky heuristic to size the window for Top Data Sets table
		JPanel tablePane = tablePanes.get(0);
		// Sets a minimum height of 500. It also widens the pane by 35 when the table comes within
		// 35 of the window's preferred width: for example, a 980-wide table in a 1000-wide window
		// becomes 1015. The pane is resized and the window packed only when one of these changed.
		boolean resized = false;
		Dimension tableSize = tablePane.getPreferredSize();
		Dimension windowSize = getPreferredSize();
		if (tableSize.height < 500) { tableSize.height = 500; resized = true; }
		if (tableSize.width >= windowSize.width - 35) {tableSize.width += 35; resized = true; }
		if (resized) {
			tablePane.setPreferredSize(tableSize);
			tablePane.setSize(tableSize);
			pack();
		}
	}
	
	@Override
	protected void showWhatsNew() {
		String p = bnaData.getProperties().getProperty(whatsNewKey());
		String p2 = bnaData.getProperties().getProperty("zBNAVersion");
		System.out.println("p = "+(p == null ? "null" : p) + ", p2 = "+(p2 == null ? "null" : p2));
		// A stored version other than 2.8.0, or none at all, clears the hide flag. The dialog then
		// shows once after each version change, even if it was hidden before.
		if(p2 == null || !(p2.equals("2.8.0"))) {
			bnaData.getProperties().setProperty(whatsNewKey(), null);
			p = null;
		}
		bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
		// Shows the dialog only when the flag is absent or "false". Any other value, not just
		// "true", keeps it hidden.
		if(p == null || p.equals("false")) menu.miWhatsNewActionPerformed();
	}
	
	@Override
	protected JMenuBar createMenuBar() {
		return new TopDataSetMenuBar(window);
	}

	@Override
	protected List<String> initNamesPaths() {
		return Collections.singletonList("com.ibm.cpstools.zBNA.gui.topdataset.TopDS");
	}

	@Override
	protected List<JPanel> initFilterPanes() {
		TopDataSetFilters filterPane = new TopDataSetFilters((TopDataSetWindow)window);
		filterPane.setBackground(FILTER_PANEL_COLOR);
		return Collections.singletonList(filterPane);
	}
	
	@Override
	protected List<JPanel> initTablePanes() {
		TopDataSetTable tablePane = new TopDataSetTable((TopDataSetWindow)window);
		tablePane.setBackground(BNAWindow.BG);
		return Collections.singletonList(tablePane);
	}
	

	@Override
	protected void csvTableMaker(){  
		
		// get the output directory 
		String dir = bnaData.getOutputDirectory();
		// For example, sysID SYS1 gives SYS1_topDS in the last output directory.
		String suggestedFileName = bnaData.sysID+csvFileSuffix();

		
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.CANCEL_OPTION){
			return;
		}
		else if (result == JFileChooser.APPROVE_OPTION){
			
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Adds .CSV only when the last path segment has no dot. SYS1_topDS becomes
			// SYS1_topDS.CSV, report.txt is kept as it is, and a dot in a folder name does not
			// count.
			int li = file.lastIndexOf(File.separator);
			if(li != -1) {
				String lastSect = file.substring(li);
				if(lastSect.indexOf(".")==-1) file += ".CSV";
			}
		    File selectedFile =new File(file);
		    
		    boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = {"Overwrite", "Append", "Cancel"};
				int opt = JOptionPane.showOptionDialog(this,
							"File Exists. Overwrite or Append.", 
							"IBM zBNA",JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,	   //do not use a custom Icon
							options,  //the titles of buttons
							null);    //default button title
				// Index 2 is Cancel and 1 is Append. Overwrite (0) truncates the file; closing the
				// dialog (-1) cancels.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;  //cancel
				if (opt == 1) ap = true;  //append
			}
			final boolean append = ap;
				
			OutputStream out;
			try {  
				// Overwrite opens the stream with append false, which truncates the file. A file
				// that cannot be opened shows the error, and nothing is exported.
				out = new FileOutputStream(selectedFile,append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"+e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			Object[][] data = csvData();

			// Four lines come before the column row: the title, the time filter, the version with
			// the first 8 characters of the git source entry (index 1 when there is more than
			// one), and the serial number.
			pw.println("\"zBNA "+appTitle+"\"");
			pw.println("\""+getTimeFilterString()+"\"");

			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 ("+verold[verold.length == 1? 0 : 1].substring(0, 8)+")"); 
			
			pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
			
			// Each header is quoted and followed by a comma, so the header row ends with a
			// trailing comma while data rows do not.
			for (String h : csvHeaders()) {
				pw.print("\""+h+"\",");
			}

			pw.println();
			
			for (int i = 0; i< data.length; i++) {
				pw.print(csvRowPrefix());
				for (int j = 0; j< data[i].length; j++) {
					// A null cell becomes an empty quoted field. Column 0 prints X for a selected
					// key and an empty field otherwise, and every other value is quoted as its
					// toString text.
					if (data[i][j]==null) pw.print("\"\"");
					else {
						if (j==0){ 
							if ( (Boolean)data[i][j] ) pw.print("X");
							else pw.print("\"\"");
						}
						else pw.print("\""+data[i][j]+"\"");
					}
					if (j+1 < data[i].length) pw.print(",");
					else pw.println();
				}
			}
			// Two rows holding an empty quoted field close each export, in both overwrite and
			// append mode.
			pw.println("\"\"");
				pw.println("\"\"");
				pw.close();
			// Remembers the chooser's folder, so the next export suggests a file there.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}
	
	@Override
	public void updateTable() {
		// With no table pane, it logs to stderr instead of throwing.
		if(tablePanes.size() > 0) {
			((TopDataSetTable)tablePanes.get(0)).updateTable();
		} else System.err.println("topDS tablePane was null; couldn't update it.");
	}
	
	@Override
	public JTable getTable() {
		if(tablePanes.size() > 0) return ((TopDataSetTable)tablePanes.get(0)).table;
		else return null;
	}
	
	@Override
	protected void applyCachedFilters() {
		// Filters cached under this app's name are validated first. Any filters recorded as
		// removed are listed once in a dialog and then cleared, and the rest are applied to the
		// model.
		Map<String, List<String>> filters = LoadController.getSingleton().getFromFilterCache(filterReadWrite().getAppName());
		if(!filters.isEmpty()) {
			filterReadWrite().validateFilterValues(getModel(), filters);
			if(FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())) {
				JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n"+FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
						FilterUtils.getReadWriteSingleton(getModel()).getAppName()+" Filter Import Message", JOptionPane.INFORMATION_MESSAGE);
				FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
			}
			filterReadWrite().applyAppFilters(getModel(), filters);
		}
		// The cache entry is dropped even when it is empty, so cached filters are applied at most
		// once.
		LoadController.getSingleton().removeFromFilterCache(filterReadWrite().getAppName());
	}

	public Action getAnalysisAction() {
		return menu.getAnalysisAction();
	}

	public int getFavNodeNum() {
		return 2;
	}

	/** The property that hides the What's New dialog of this window. */
	protected String whatsNewKey() {
		return "HideWhatsNewTopDS";
	}

	/** Appended to the system ID in the suggested CSV file name. */
	protected String csvFileSuffix() {
		return "_topDS";
	}

	/** The CSV rows of the table pane, column 0 holding the key Boolean. */
	protected Object[][] csvData() {
		return ((TopDataSetTable) tablePanes.get(0)).getData(true);
	}

	/** What each CSV row starts with, before its columns: nothing here. */
	protected String csvRowPrefix() {
		return "";
	}

	protected String[] csvHeaders() {
		return ((TopDataSetTable) tablePanes.get(0)).getCSVHeaders();
	}

	/** The filter reader/writer of this window's application. */
	protected FilterReadWrite filterReadWrite() {
		return TopDataSetFilterReadWrite.getSingleton();
	}
	
}
