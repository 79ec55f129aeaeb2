/*
 * Shows a modal dialog that lists each ineligible reason with its count, taken from the map passed
 * in, and lets the user export the same rows to a CSV file. The constructor stores its inputs,
 * builds the table and File menu, sizes and centres the dialog, then shows it. Because the dialog
 * is modal, the constructor returns only after the user closes it. getData turns the map into the
 * rows that both the on-screen table and the CSV export use, and getHeaders supplies the column
 * titles for both.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class SortIneligibleReasonCount extends JDialog {

	private final Map<String, Integer> reasonCtMap;
	private final BNAData bnaData;
	/**
	 * Same object as this; the menu bar, file chooser and message boxes use it as their parent.
	 */
	private final SortIneligibleReasonCount dialog;
	/**
	 * Screen configuration whose bounds cap the dialog height and centre it.
	 */
	private final GraphicsConfiguration gc;
	
	public SortIneligibleReasonCount(JFrame parent, Map<String, Integer> counts, BNAData bnaData, GraphicsConfiguration gc) {
		super(parent, "Z Sort Ineligible Reason Count", true);
		this.reasonCtMap = counts;
		this.bnaData = bnaData;
		this.gc = gc;
		this.dialog = this;
		
		// initialize packs and places the dialog before setVisible, so it appears at its final
		// size and position.
		initialize();
		setVisible(true);
	}

	private void initialize() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(bnaData.cc.getzCP3000Icon());
		
		setupTable();
		setupMenus();
	
		pack();
		
		// Height is capped at 90% of the screen bounds. For example, a 1920x1080 screen at (0,0)
		// gives a 972 pixel cap, so a 1200 pixel tall packed dialog is cut to 972 and placed at
		// y=0, centred horizontally.
		Rectangle maxScr = gc.getBounds();
		maxScr.height = maxScr.height * 90 / 100;
		
		if(getSize().height > maxScr.height) 
			this.setSize(new Dimension(getSize().width, maxScr.height));
		this.setLocation(maxScr.x + (maxScr.width - getSize().width) / 2, maxScr.y +
				(maxScr.height - getSize().height) / 2);
	}

	private void setupMenus() {
		JMenuBar jmb = new JMenuBar();
		JMenu mFile = new JMenu("File");
		
		mFile.setMnemonic('F');
		
		JMenuItem miCSV = new JMenuItem("Create CSV file");
		miCSV.setMnemonic('C');
		miCSV.addActionListener(e -> csvTableMaker());
		mFile.add(miCSV);
		
		jmb.add(mFile);
		
		dialog.setJMenuBar(jmb);
	}
	
	private void setupTable() {
		//table and scroll pane
		DefaultTableModel dtm = new DefaultTableModel();
		dtm.setDataVector(getData(), getHeaders());
		
		JTable table = new JTable(dtm);
		
		JScrollPane jsp = new JScrollPane(table);
		
		JTableColumnAutoSizer.autoSizeColumns(table,5);
		
		this.add(jsp);
	}
	
	private Object[][] getData() {
		// One two-column row per map entry, in the map's key iteration order. An empty map gives
		// an empty table and a CSV with only header and trailer lines.
		Object[][] data = new Object[this.reasonCtMap.size()][2];
		int i = 0;
		for (String k : this.reasonCtMap.keySet()) {
			data[i][0] = k;
			data[i++][1] = this.reasonCtMap.get(k);
		}
		
		return data;
	}
	
	private String[] getHeaders() {
		// The bold HTML markup renders in the table header; csvTableMaker strips the same tags
		// when it writes the CSV header.
		return new String[] {"<html><b>Ineligible Reason</b></html>",
				"<html><b>Count</b></html>"};
	}
	
	private void csvTableMaker() {
		String dir = this.bnaData.getOutputDirectory();
		String suggestedFileName = this.bnaData.sysID;
		suggestedFileName += "_IneligibleReasonCount_ZSort";
		JFileChooser chooser = new JFileChooser(dir);
		// Suggests the system ID plus a fixed suffix in the last used output directory, e.g.
		// SYS1_IneligibleReasonCount_ZSort.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File"); 
		
		//CSV file filter
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription( "CSV File" );
		chooser.setFileFilter(filter);
		
		int result = chooser.showSaveDialog(this.dialog);
		
		if(result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// ".CSV" is added only when the final path segment has no dot:
			// ".../SYS1_IneligibleReasonCount_ZSort" gains ".CSV", while ".../report.txt" is left
			// unchanged.
			int li = file.lastIndexOf(File.separator);
			
			// check for extension
			if(li != -1) {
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
				// The result is the option index: 0 Overwrite, 1 Append, 2 Cancel. Closing the
				// prompt returns -1, which cancels too.
				int opt = JOptionPane.showOptionDialog(this.dialog,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, null);
				
				if(opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				// Overwrite leaves append false, so FileOutputStream truncates the existing file
				// before writing.
				if(opt == 1) ap = true;
			}		
			final boolean append = ap;

			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				// The message shows the exception text, and the export stops without writing
				// anything.
				JOptionPane.showMessageDialog(this.dialog,"File selection error\n" + e);
				return;
			}		

			//Ready to output
			PrintWriter pw = new PrintWriter(out);

			// Rows are rebuilt from the map at export time, using the same getData as the table.
			Object[][] data = getData();
			
			pw.println("\"zBNA ZSort ineligible reason count for SYSID: " + this.bnaData.sysID + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// The version line takes the first eight characters of element 0 of getGitSource's
			// result when it has one element, otherwise element 1.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
		
			for(String h : this.getHeaders()) {
				// Each header is quoted with its HTML tags removed and followed by a comma, giving
				// "Ineligible Reason","Count", with a trailing comma.
				pw.print("\"" + h.replace("<html><b>", "").replace("&#916;", "Delta").replace("</b></html>", "") + "\",");
			}
			pw.println();
			
			for (int i=0; i < data.length; i++) {
				for (int j=0; j < data[i].length; j++) {
					// Every cell is quoted, and a null cell becomes an empty quoted field. Commas
					// separate cells and the last cell ends the line, so a count of 7 is written
					// as "7".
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
				
			// Closing the writer flushes the buffered text and closes the file stream.
			pw.close();
			
			// The directory just used becomes the starting directory for the next export.
			this.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			
			
		}//end if approve
	}//end csv table maker
	
}//end class
