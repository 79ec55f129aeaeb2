/*
 * Builds a window that shows one job record: a grid of summary labels, a table of the job record
 * followed by its step records, a File menu that exports both to CSV, an Analysis action that
 * opens a graph selection window, and an OK button that disposes the frame. The constructor stores
 * the record, calls init to build every component, and then registers the window with bnaData.
 * sizeAndShow must be called afterwards to pack, size and display the frame. The CSV export reads
 * its content back from topPanel's labels and the table model, so the file matches what init put
 * on screen.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.dialog.DialogStandardFormat;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

public class CBDetailPanel extends CP3000Frame  {

	/**
	 * Step records taken from the job record; may be null, which init handles by showing only the
	 * job row.
	 */
	private List<CBRec> smf4Data;
	private CBRec smf5Data;
	/**
	 * Supplies bnaData, the model used for the key-batch lookup, and the screen bounds that
	 * sizeAndShow centers on.
	 */
	public ClassicBatchWindow parent;

	private AbstractAction analysisAction;
	private NButton analysisButton;
	private ClassicBatchFullInformationTable info;
	private JPanel topPanel;
	/**
	 * Always refers to this frame, so anonymous listeners can reach the frame where their own this
	 * would mean the listener.
	 */
	CBDetailPanel theDtl;
	private BNAData bnaData;
	
	/**
	 * Opens up using smf type data
	 */
	public CBDetailPanel(CBRec input, ClassicBatchWindow parent) {
		super();
		this.parent = parent;
		bnaData = parent.bnaData;
		smf5Data = input;
		smf4Data = input.getRec304s();
		
		setIconImage(bnaData.cc.getzCP3000Icon());
		setBackground(IBMColor.LIGHT_GRAY);
		this.setLayout(new GridBagLayout());
		
		this.setPreferredSize(new Dimension(950,560));
		this.setTitle("IBM zBNA Job Details");
		theDtl =  this;
		init();
		// Registration happens after init, so the window is fully built when it joins the
		// open-window list.
		bnaData.addOpenWindow(theDtl);
	}
	
	private void init() {
		bnaData.cc.getHm().enableHelpOnFrame(getRootPane(), "Detail_Frame");
		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);

		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');
		JMenuItem miCSV = new JMenuItem("Create CSV file");
		miCSV.setMnemonic('C');
		mFile.add(miCSV);
		miCSV.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				detailCSVReport();				
			}
			// Asks for a target file, writes the header lines, the summary labels and every table
			// row as quoted CSV, and remembers the chosen directory only if the write succeeds.
			private void detailCSVReport() {

				JFileChooser chooser = new JFileChooser();
				// A "*" name inside the saved output directory makes the chooser open in that
				// directory.
				chooser.setSelectedFile(new File(bnaData.getOutputDirectory()+File.separator+"*"));
				chooser.setDialogTitle("Specify File");
				FilesFilter filter = new FilesFilter();
				filter.addExtension("CSV");
				filter.setDescription("CSV File");
				chooser.setFileFilter(filter);

				int result = chooser.showSaveDialog(theDtl);
				if (result==JFileChooser.APPROVE_OPTION) {
					String file = chooser.getSelectedFile().getAbsolutePath();
					// Search for last directory marker
					int li = file.lastIndexOf(File.separator);
					if (li!=-1) {
						// lastSect keeps the separator, so a dot in a parent directory is ignored:
						// "C:\out.d\jobs" becomes "C:\out.d\jobs.CSV", while "report.txt" is left
						// unchanged.
						String lastSect = file.substring(li);
						// If no . in last section then add .CSV
						if (lastSect.indexOf(".")==-1) {
							file += ".CSV";
						}
					}
					File selectedFile = new File(file);
					boolean ap = false;
					if (selectedFile.exists()) {
						String[] options = {"Overwrite","Append","Cancel"};
						// Button indexes are 0 Overwrite, 1 Append and 2 Cancel. Overwrite leaves
						// ap false, so the stream below truncates the existing file.
						int opt = JOptionPane.showOptionDialog(
								CBDetailPanel.this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, null);
						if (opt==2 || opt==JOptionPane.CLOSED_OPTION) {
							return;
						}
						else if (opt==1) {
							ap = true;
						}
					}
					final boolean append = ap;

					OutputStream out = null;
					try {
						// If the file cannot be opened, the error is shown and the method returns
						// before anything is written.
						out = new FileOutputStream(selectedFile,append);
					} catch (FileNotFoundException e) {
						JOptionPane.showMessageDialog(parent, "File selection error\n"+e);
						return;
					}
					// PrintWriter does not throw on write failures, so checkError after close is
					// the only place they are detected.
					PrintWriter pw = new PrintWriter(out);
					pw.println("\"zBNA Job / Data Set Report for job: "+smf5Data.getJobName()+"\"");
					pw.println("\""+getTimeFilterString()+"\"");
					
					String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
					// Uses the second element when the array has more than one, otherwise the
					// first, and prints its first eight characters.
					pw.println("zBNA Version: 2.8.0 ("+verold[(verold.length==1) ? 0 : 1].substring(0, 8)+")");
					pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
					pw.println("\"\"");
					// Each label's text goes on its own quoted line, in the order init added them.
					for (Component c : topPanel.getComponents()) {
						if (c instanceof JLabel) {
							pw.println("\""+((JLabel)c).getText()+"\"");
						}
					}
					pw.println();
					pw.println();
					// get the model from the table
					CBDetailsTableModel ttmd = (CBDetailsTableModel)info.table.getModel();
					int noCols = ttmd.getColumnCount();
					for (int i = 0; i<noCols; i++) {
						// Column names are stripped of HTML. Each name, including the last, is
						// followed by a comma.
						pw.print("\""+DialogStandardFormat.stripHtml(ttmd.getColumnName(i))+"\",");
					}
					pw.println();
					int noRows = ttmd.getRowCount();
					for (int i = 0; i<noRows; i++) {
						for (int j = 0; j<noCols; j++) {
							pw.print("\""+ttmd.getValueAt(i,j)+"\"");
							// Cells are separated by commas and a newline follows the last cell,
							// so each table row becomes one CSV line.
							if ((j+1)<noCols) {
								pw.print(",");
							}
							else {
								pw.println();
							}
						}
					}
					pw.println("\"\"");
					pw.println("\"\"");
					pw.close();
					if (pw.checkError()) {
						JOptionPane.showMessageDialog(parent, "File write error");
						return;
					}
					
					// Only reached after a successful write, so a failed export does not change
					// the stored output directory.
					bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
				}
			}
		});
		menu.add(mFile);

		// Sets the graph title prefix from the CECID and LPAR name, makes this frame the graph
		// parameter and current frame, then opens a GraphSelW for the job-detail key and stores
		// it.
		analysisAction = new AbstractAction("Analysis",null) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String cecID = parent.bnaData.cec.getText("CECID");
				String lparName = parent.bnaData.ourLpar;
				parent.bnaData.cc.setGraphIndexPrefix("zBNA (CPC="+cecID+")(LPAR="+lparName+") ");
				parent.bnaData.cc.setGraphParm(theDtl);
				parent.bnaData.cc.setCP3kFrame(CBDetailPanel.this);
				GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.batch.JOBD",parent.bnaData.cc,theDtl.getGraphicsConfiguration());	
				parent.bnaData.cc.setGraphSelWindow(gsw);
			}};
			
			// On non-Mac systems the button is pushed to the right edge by horizontal glue. On Mac
			// the action is placed in an Analysis menu instead.
			if (!Arch.isMac()) {
			analysisButton = new NButton(analysisAction);
			analysisButton.setMnemonic('A');
			analysisButton.setToolTipText("Analysis");
			menu.add(Box.createHorizontalGlue());
			menu.add(analysisButton);
		}
		else {
			// OSX menu
			JMenu analysis = new JMenu("Analysis");
			menu.add(analysis);
			JMenuItem analysisM = new JMenuItem(analysisAction);
			// accelerator maps to command-g
		analysisM.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
			analysis.add(analysisM);
		}
		
		topPanel = new JPanel();
		topPanel.setBackground(IBMColor.LIGHT_GRAY);
		// Twenty-two labels are added. Because the row count is fixed at 6, GridLayout fills rows
		// first with four columns, and the last row holds two labels.
		topPanel.setLayout(new GridLayout(6,4));
		topPanel.add(new JLabel("Job Name: "+smf5Data.getJobName()));
		topPanel.add(new JLabel("Job Number: "+smf5Data.getJobNum()));
		topPanel.add(new JLabel("Number of Steps: "+smf5Data.getStepNum()));
		// Shows Yes when the job name is among the model's key items. The cast requires the
		// parent's model to be a ClassicBatchModel.
		topPanel.add(new JLabel("Key Batch: "+((((ClassicBatchModel)parent.getModel()).getKeyItems().contains(smf5Data.getJobName()))?"Yes":"No")));

		topPanel.add(new JLabel("Start Date: "+BNAData.medDateFmt.format(smf5Data.getStartDate())));
		topPanel.add(new JLabel("Start Time: "+BNAData.timeFmt.format(smf5Data.getStartDate())));
		topPanel.add(new JLabel("End Date: "+BNAData.medDateFmt.format(smf5Data.getEndDT())));
		topPanel.add(new JLabel("End Time: "+BNAData.timeFmt.format(smf5Data.getEndDT())));

		topPanel.add(new JLabel("Job Class: "+smf5Data.getJobClass()));
		topPanel.add(new JLabel("Service Class: "+smf5Data.getServiceClass()));
		topPanel.add(new JLabel("Account Code: "+smf5Data.getAcctCode()));
		topPanel.add(new JLabel("Condition Code: "+smf5Data.getServCondCode()));

		topPanel.add(new JLabel("Highest Task CPU %: "+smf5Data.getTopProgramPercent()+"%"));
		topPanel.add(new JLabel("Highest Task Program: "+smf5Data.getTopProgram()));
		topPanel.add(new JLabel("Elapsed Time: "+HourMinuteSecondRenderer.formatTime(smf5Data.getElapsedTime())));

		topPanel.add(new JLabel("CPU Intensity: "+CPercent.toString(smf5Data.getIntensity(), 1)));
		// Each delay is formatted only when the record reports having it; otherwise "N/A" is
		// shown.
		String rid, id, sad, hd;
		if (smf5Data.hasReaderInitiatorDelayTime()) {
			rid = HourMinuteSecondRenderer.formatTime(smf5Data.getReaderInitDelay());
		}
		else {
			rid = "N/A";
		}
		if (smf5Data.hasInitiatorDelayTime()) {
			id = HourMinuteSecondRenderer.formatTime(smf5Data.getInitiatorDelayTime());
		}
		else {
			id = "N/A";
		}
		if (smf5Data.hasSysAffDelayTime()) {
			sad = HourMinuteSecondRenderer.formatTime(smf5Data.getSysAffDelayTime());
		}
		else {
			sad = "N/A";
		}
		if (smf5Data.hasHoldDelayTime()) {
			hd = HourMinuteSecondRenderer.formatTime(smf5Data.getHoldDelayTime());
		}
		else {
			hd = "N/A";
		}
		topPanel.add(new JLabel("Rdr-Initiator Delay: "+rid));
		topPanel.add(new JLabel("Initiator Delay: "+id));
		topPanel.add(new JLabel("Sys Affinity Delay: "+sad));
		topPanel.add(new JLabel("Hold Delay: "+hd));

		topPanel.add(new JLabel("RACF UserId: "+smf5Data.getRACFUserID()));
		topPanel.add(new JLabel("RACF Group: "+smf5Data.getRACFGroup()));
		
		// Create new list of data from both type 5 and type 4
		List<CBRec> data = new ArrayList<CBRec>(20);
		// The job record goes first, so table row 0 is the job and the following rows are its
		// steps.
		data.add(smf5Data);
		if (smf4Data!=null) {
			data.addAll(smf4Data);
		}
		info = new ClassicBatchFullInformationTable(data,parent);
		info.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Steps"));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx=0;
		// RELATIVE stacks each added component below the previous one in column 0. The summary
		// panel gets no weight, so the table takes all extra space.
		c.gridy=GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4,4,4,4);
		c.weightx=0.0;
		c.weighty=0.0;
		add(topPanel,c);
		c.weightx=1.0;
		c.weighty=1.0;
		add(info,c);
		
		JButton ok = new JButton("OK");
		ok.setMnemonic('o');
		ok.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}});
		c.weightx=0.0;
		c.weighty=0.0;
		// With no fill, the OK button keeps its preferred size and sits centered in its cell.
		c.fill = GridBagConstraints.NONE;
		add(ok,c);

	}

	/**
	 * Packs to the preferred size, limits the height to 90% of the parent's screen, and centers
	 * the frame within that reduced area before showing it.
	 */
	public void sizeAndShow() {
		// Determine max height of our monitor
		Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
		// For example, a 1080-pixel-high screen gives a cap of 972. A packed height of 1000 is cut
		// to 972 and placed at y offset 0.
		maxScr.height = (maxScr.height*90)/100;
		pack();
		if (this.getSize().height>maxScr.height) {
			this.setSize(new Dimension(getSize().width,maxScr.height));
		}
		this.setLocation(maxScr.x + ((maxScr.width-getSize().width)/2), maxScr.y + ((maxScr.height-getSize().height)/2));
		// Show frame
		this.setVisible(true);
	}
	

	/**
	 * @return the info
	 */
	public ClassicBatchFullInformationTable getFITable() {
		return info;
	}

	/**
	 * @return the smf5Data
	 */
	public CBRec getSMF5Data() {
		return smf5Data;
	}

	/**
	 * Produces either "Time Filters are set from <start> to <end>" using dateTimeFmt, or "Time
	 * Filters are not applied." when no time limit is set.
	 */
	private String getTimeFilterString() {
		StringBuilder sb = new StringBuilder(30);
		sb.append("Time Filters are ");
		if (bnaData.isTimeLimit()) {
			sb.append("set from ");
			sb.append(bnaData.getStartDate().format(BNAData.dateTimeFmt));
			sb.append(" to ");
			sb.append(bnaData.getEndDate().format(BNAData.dateTimeFmt));
		}
		else {
			sb.append("not applied.");
		}
		return sb.toString();
	}


	public Action getAnalysisAction() {
		return analysisAction;
	}
	
	public int getFavNodeNum() {
		// Always 0 for this frame.
		return 0;
	}
}
