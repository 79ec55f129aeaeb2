/*
 * Shows a model's data sets that are ineligible for DFSMS encryption, each with its reason, in a
 * two-column table, and can export the same rows to a CSV file. getData and getHeaders feed both
 * the table and the export, and tableTitle, csvFileTag and csvHeading supply the texts, so a
 * subclass can override them to list other rows. The window adds itself to bnaData's open-window
 * list and leaves it on close; the export starts in bnaData's output directory and stores the one
 * finally used.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

public class DSIneligibleWindow extends JFrame {

	private DSEncryptionModel	model;
	/**
	 * Holds the frame for the anonymous listeners, where "this" would mean the listener rather
	 * than the window.
	 */
	private DSIneligibleWindow window;
	private BNAData		bnaData;
	private GraphicsConfiguration gc;
	
	
	private JTable table;

	public DSIneligibleWindow(DSEncryptionModel model, BNAData bnaData, GraphicsConfiguration gc) {
		super("");
		this.model = model;
		this.bnaData = bnaData;
		this.gc = gc;
		window = this;
		// initialize reads model through getData, so the model must be set before this call.
		initialize();
		this.pack();
		this.setVisible(true);
	}

	/**
	 * For a subclass listing another model's ineligible data sets: it sets its model, then calls
	 * initialize(), pack() and setVisible(true) as the public constructor does.
	 */
	protected DSIneligibleWindow(BNAData bnaData, GraphicsConfiguration gc) {
		super("");
		this.bnaData = bnaData;
		this.gc = gc;
		window = this;
	}

	protected void initialize() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setIconImage(bnaData.cc.getzCP3000Icon());
		
		this.setTitle("IBM zBNA: "+tableTitle());
		this.setPreferredSize(new Dimension(800, 800));
		setupPanels();

		setupMenus();
		pack();

		// Caps the height at 90% of the screen that gc describes; on a 768-pixel-high screen the
		// 800-pixel preferred height is cut to 691.
		Rectangle maxScr = gc.getBounds();
		maxScr.height = (maxScr.height * 90) / 100;
		if (this.getSize().height > maxScr.height) {
			this.setSize(new Dimension(this.getSize().width, maxScr.height));
		}
		// Centres the window horizontally on that screen and vertically within the capped 90%
		// area, not the full height.
		this.setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2, maxScr.y
				+ (maxScr.height - this.getSize().height) / 2);

		// Removes the window from bnaData's list before disposing, so the list does not keep a
		// closed frame.
		addWindowListener(new WindowAdapter() {
			  public void windowClosing(WindowEvent e) {
				  bnaData.removeOpenWindow(window);
			      dispose();
			  }
		});
		
		// Runs last, so a subclass that calls initialize is registered as well.
		bnaData.addOpenWindow(window);
	}

	private void setupMenus() {
		JMenuBar jmb = new JMenuBar();
		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');
		JMenuItem miCSV = new JMenuItem("Create CSV file");
		miCSV.setMnemonic('C');
		
		miCSV.addActionListener(new  ActionListener(){
			public void actionPerformed(ActionEvent e0){
				csvTableMaker();
			}
		});
		
		
		mFile.add(miCSV);
		
		JMenu mAction = new JMenu("Action");
		if (!Arch.isMac()) mAction.setMnemonic('A');
		JMenuItem miFind = new JMenuItem("Find");
		if (!Arch.isMac()) miFind.setMnemonic('F');
		// Uses the platform's menu shortcut mask, so the key is Ctrl+F on most systems and
		// Command+F on a Mac.
		miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
		        Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		
		
		FindRoutine findRoutine = new FindRoutine();
		// The table field is read when the item is chosen, not when the menu is built.
		miFind.addActionListener(e -> {
		    findRoutine.miFindActionPerformed(table,bnaData,window,true);
		});
		
		mAction.add(miFind);
		

		jmb.add(mFile);
		jmb.add(mAction);
		setJMenuBar(jmb);

	}

	private void setupPanels() {
		DefaultTableModel dtm = new DefaultTableModel();
		// The headers give the column count; each data row must have the same length.
		dtm.setDataVector(getData(), getHeaders());

		table = new JTable(dtm);
		JScrollPane jsp = new JScrollPane(table);

		JTableColumnAutoSizer.autoSizeColumns(table, 5);

		this.add(jsp);
		
		

	}

	/**
	 * Builds one row per map key, name then reason, in the key set's iteration order; an empty map
	 * gives a zero-row array and an empty table.
	 */
	protected Object[][] getData(){
		Object[][] rtn = new Object[model.getIneligibleReasons().size()][2];

		int i = 0;

		for (String k : model.getIneligibleReasons().keySet()) {
			rtn[i][0] = k;
			rtn[i++][1] = model.getIneligibleReasons().get(k);
		}

		return rtn;
	}
	
	protected String[] getHeaders(){
		return new String[] { "Data Set Name", "Reason for DFSMS Encryption Ineligibility" };
	}

	private void csvTableMaker(){

		String dir = bnaData.getOutputDirectory();
		// For sysID "SYSA" the suggested name is "SYSA_IneligibleDSNs_DS".
		String suggestedFileName = bnaData.sysID;
		suggestedFileName += "_IneligibleDSNs_"
		+ csvFileTag();

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(window);

		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Adds ".CSV" only when the last path segment has no dot, so "SYSA_IneligibleDSNs_DS"
			// becomes "SYSA_IneligibleDSNs_DS.CSV" while "out.txt" stays as typed.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}

			File selectedFile = new File(file);
			// Determine if file exists, ask to append or overwrite
			boolean ap = false;
			if (selectedFile.exists()) {
				Object[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(window, "File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
						options, null);

				// Indices follow the options array: 0 Overwrite, 1 Append, 2 Cancel. Closing the
				// dialog returns -1, which is treated as Cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					// Cancel Option - Don't do anything
					return;
				} else if (opt == 1) {
					// Append Option - keep existing file contents
					ap = true;
				}
			}

			// False for a new file or Overwrite, which makes the stream truncate the file; true
			// keeps the old rows and writes after them.
			boolean append = ap;

			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(window, "File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);

			// Rows are rebuilt from the model at export time rather than read from the JTable.
			Object[][] data = getData();


			pw.println("\"zBNA "
			+ csvHeading() + " ineligible data sets for SYSID: " + bnaData.sysID
					+ "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");

			// Takes the second entry when getGitSource returns more than one, otherwise the only
			// one; substring(0, 8) needs it to be at least eight characters.
			String ver = verold[verold.length == 1 ? 0 : 1];

			pw.println("zBNA Version: " + "2.8.0" + " (" + ver.substring(0, 8)
					+ ")");

			String[] headers = getHeaders();
			// Every header is quoted and followed by a comma, so the header line ends with a
			// trailing comma, unlike the data rows.
			for (String h : headers) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// A null cell is written as an empty quoted field; the last cell of a row ends
					// the line instead of taking a comma.
					if (data[i][j] == null) {
						pw.print("\"\"");
					} else {
						pw.print("\"" + data[i][j] + "\"");
					}
					if (j + 1 < data[i].length)
						pw.print(",");
					else
						pw.println();
				}
			}

			// Two lines holding only an empty quoted field close the export.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();

			// Remembered only after a write, so a cancelled dialog or failed open leaves the
			// stored directory unchanged.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

		}
	}

	/** The window title after "IBM zBNA: ". */
	protected String tableTitle() {
		return "DFSMS Data Set" + "  Encryption Ineligible Table";
	}

	/** Ends the suggested CSV file name, after "_IneligibleDSNs_". */
	protected String csvFileTag() {
		return "DS";
	}

	/** Heads the CSV file, before " ineligible data sets for SYSID: ". */
	protected String csvHeading() {
		return "DASD Data Set" + " Encryption";
	}

}
