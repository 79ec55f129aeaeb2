/*
 * Shows one batch job's details and lists the data sets its steps used, built by matching loaded
 * 42-6 records to the job and its step records. The constructors fix recToShow before initialize
 * runs, because getData reads it. setupPanels builds the menus and two empty panels, and
 * addTopWidgets then fills them. getData feeds both the Swing table and the CSV export, so the two
 * always carry the same rows and columns. A right-click popup hands the chosen DSN to the
 * life-of-a-data-set view.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.dialog.DialogStandardFormat;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.CB426Rec;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JobDataSetReport extends DialogStandardFormat {
	
	static final String copyright = Copyright.IBM_COPYRIGHT;
	
	JobDataSetReport jdsrDialog;
	JPanel panelA;
	JPanel panelB;
	JTable jdsrTable;
	BNAWindow parent;
	ClassicBatchModel model;
	boolean initFromTable;
	/**
	 * Read by getData, buildPanelA and the CSV export, so it must be assigned before initialize is
	 * called.
	 */
	CBRec recToShow;	//pointer to rec, set by row clicked on.   May be null for un-initialized rec.
    /**
     * Column indexes, each one more than the last, so STEP_NAME is 0 and HYPERLINK is 17. They
     * must match the order getRowData fills a row and the order of getHeaders, or values land
     * under the wrong header.
     */
    static final int STEP_NAME = 0;
    static final int STEP_NUM = STEP_NAME + 1;
    static final int DSN = STEP_NUM + 1;	
    static final int IO_TIME = DSN + 1;
    static final int IO_COUNT = IO_TIME + 1;
    static final int RESPONSE_TIME = IO_COUNT + 1;
    static final int PEND_TIME = RESPONSE_TIME + 1;
    static final int CONNECT_TIME = PEND_TIME + 1;
    static final int DISCONNECT_TIME = CONNECT_TIME + 1;
    static final int BLOCK_SIZE = DISCONNECT_TIME + 1;
    static final int READ_PCT = BLOCK_SIZE + 1;
    static final int DS_TYPE = READ_PCT + 1;
    static final int EXTENDED = DS_TYPE + 1;
    static final int COMPRESS_TYPE = EXTENDED + 1;
    static final int ENCRYPTED = COMPRESS_TYPE + 1;
    static final int ZHPF_READ = ENCRYPTED + 1;
    static final int ZHPF_WRITE = ZHPF_READ + 1;
    static final int HYPERLINK = ZHPF_WRITE + 1;
    /**
     * Column count, 18: two lead columns plus sixteen data columns.
     */
    static final int JDSR_NUM_COLS = HYPERLINK + 1;
	private JMenu mEdit;
	private JMenuItem miFind;
	private JMenuItem miFindAgain;
	private FindRoutine findRoutine = new FindRoutine();
	/**
	 * Static, so turning the popup off affects every open report, not only this one.
	 */
	static boolean popupIsEnabled = true;
	private JScrollPane jsp;
	private AbstractAction analysisAction;
	private NButton analysisButton;


	/**
	 * rowInRecords indexes model.getRecs() directly, so it must be a model index, not a sorted
	 * view row. An out-of-range value makes the list lookup throw.
	 */
	public JobDataSetReport(BNAWindow parent, int rowInRecords) {
		super(parent.bnaData, "Job Data Set Report", parent.getGraphicsConfiguration());
		this.jdsrDialog = this;
        this.setIconImage(parent.bnaData.cc.getzCP3000Icon());
        this.parent = parent;
		// The cast throws if the parent's model is not a ClassicBatchModel.
		model = (ClassicBatchModel) parent.getModel();
		recToShow = model.getRecs().get(rowInRecords);
		initFromTable = true;
		this.initialize();
	}
	
	/**
	 * Takes the record itself. It may be null, which getData turns into an empty table.
	 */
	public JobDataSetReport(BNAWindow parent, CBRec recToShow) {
		super(parent.bnaData, "Job Data Set Report", parent.getGraphicsConfiguration());
		this.jdsrDialog = this;
        this.setIconImage(parent.bnaData.cc.getzCP3000Icon());
        this.parent = parent;
		model = (ClassicBatchModel) parent.getModel();
		this.recToShow = recToShow;
		initFromTable = false;
		this.initialize();
	}
	
	@Override
	protected void setupPanels() {
		super.setupPanels();
		
		JMenuBar menu = new JMenuBar(); 
		this.setJMenuBar(menu);
		
	     // File Menu 
	     JMenu mFile = new JMenu("File"); 
	     mFile.setMnemonic('F'); 
		
		JMenuItem miCSV = new JMenuItem("Create CSV file"); 
		miCSV.setMnemonic('C'); 
		mFile.add(miCSV);
		miCSV.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				   JFileChooser chooser = new JFileChooser();
				   // Pre-selects the name "*" in the last output directory, so the chooser opens
				   // in that folder.
				   chooser.setSelectedFile(new File(parent.bnaData.getOutputDirectory() + File.separator + "*"));
				   chooser.setDialogTitle("Specify File");
				   FilesFilter filter = new FilesFilter();
				   filter.addExtension("CSV");
				   filter.setDescription("CSV File");
				   chooser.setFileFilter(filter);
				   int result = chooser.showSaveDialog(parent);
				   if (result == JFileChooser.APPROVE_OPTION ) {    	        	
					      String file = chooser.getSelectedFile().getAbsolutePath();
					      // Adds ".CSV" only when the last path segment has no dot. For example
					      // "/out/report" becomes "/out/report.CSV", while "/out/report.txt" is
					      // left as it is.
					      int li = file.lastIndexOf(File.separator);
					      if (li != -1) {
					            	String lastSect= file.substring(li);
					            	if (lastSect.indexOf(".") == -1) {
					            		file +=  ".CSV";
					            	}
					            }
					            
					            File selectedFile = new File(file);
					            OutputStream out = null;
					            boolean append = false;
					            if (selectedFile.exists()) {
					            	Object[] options = {"Overwrite", "Append", "Cancel"};
					            	int opt = JOptionPane.showOptionDialog(jdsrDialog, "File Exists. Overwrite or Append.", "IBM zBNA",
					            		    JOptionPane.YES_NO_CANCEL_OPTION,
					            		    JOptionPane.QUESTION_MESSAGE,
					            		    null,
					            		    options,
					            		    null);
					            	// Option indexes follow the options array: 0 Overwrite, 1
					            	// Append, 2 Cancel. Closing the dialog counts as Cancel.
					            	if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {		//cancel
					            		return;
					            	}
					        		if (opt == 1) {		//append
					        			append = true;
					        		}
					            }	    	            
				 	            try  {
					            	
					            	// append is false for a new file and for Overwrite, so the
					            	// stream truncates the file.
					            	out = new FileOutputStream(selectedFile, append);
					            }
					            catch (FileNotFoundException e) {
					            		JOptionPane.showMessageDialog(parent, "File selection error\n" + e);
					            		return;
					            }
				 	            final PrintWriter pw = new PrintWriter(out);
					            CBRec rec = recToShow;
					            pw.println("\"zBNA Job / Data Set Report for job: " + rec.getJobName() + "\"");
					            pw.println("\"" + bnaData.getTimeFilterString() + "\"");
								String[] verParts = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
								pw.println("zBNA Version: 2.8.0 (" 
					                    + verParts[verParts.length == 1 ? 0 : 1].substring(0, 8) + ")");
					            pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
					            // Header cells are passed through stripHtml and quoted. Each is
					            // followed by a comma, including the last one.
					            for (String h : getHeaders()) {
					            		pw.print("\"" + stripHtml(h) + "\",");
					            }
					            pw.println();
					            // Rebuilds the rows from the records rather than reading the
					            // table, so the file keeps getData's row order, not the user's
					            // current sort.
					            Object[][] data = getData();
					            for (int i = 0; i < data.length; i++) {
					            	for (int j = 0; j < data[i].length; j++) {
				 	            		pw.print("\"" + data[i][j] + "\"");
				 	            		if ((j + 1) < data[i].length) {
				 	            			pw.print(",");
				 	            		}
				 	            		else {
				 	            			pw.println();
				 	            		}
					            	}
					            }
					            // Two empty quoted lines end the report, so a later append begins
					            // after a gap.
					            pw.println("\"\"");
					            pw.println("\"\"");
					            	
					            // PrintWriter does not throw on write failures, so checkError
					            // after close is the only way this code sees one.
					            pw.close();
					            if (pw.checkError()) {
					            	JOptionPane.showMessageDialog(parent, "File write error");
					            	return;
					            }
					            // The remembered output directory is updated only after a
					            // successful write.
					            parent.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());    	            	
					        }
					      }
			});
		menu.add(mFile);
		
	     mEdit = new JMenu("Edit"); 
	     mEdit.setMnemonic('E'); 
	     menu.add(mEdit);
		
	     miFind = new JMenuItem("Find"); 
	     miFind.setMnemonic('I');
	     miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));

	     miFind.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent event) {
	           findRoutine.miFindActionPerformed(jdsrTable, parent.bnaData, jdsrDialog, true);
	           }
	     });
	     
	     miFindAgain = new JMenuItem("Find Next"); 
	     miFindAgain.setMnemonic('X');
	     miFindAgain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
	     miFindAgain.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent event) {
	           findRoutine.miFindAgainActionPerformed();
	           }
	     });
	     mEdit.add(miFind);
	     mEdit.add(miFindAgain);
	     // Points the shared graph settings at this dialog with a CPC/LPAR prefix, then opens the
	     // graph selection window under the fixed key string.
	     analysisAction = new AbstractAction("Analysis", null) {
	        public void actionPerformed(ActionEvent evt) {

	        	String cecID = parent.bnaData.cec.getText("CECID");
	        	String lparName = parent.bnaData.ourLpar;
	        	parent.bnaData.cc.setGraphIndexPrefix("zBNA (CPC=" + cecID + ")(LPAR=" + lparName + ")" + " ");
	        	parent.bnaData.cc.setGraphParm(jdsrDialog);
	        	parent.bnaData.cc.setCP3kFrame(jdsrDialog);
	        	GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.batch.JDSR", parent.bnaData.cc, jdsrDialog.getGraphicsConfiguration()); 
	        	parent.bnaData.cc.setGraphSelWindow(gsw);
	        }
	     };
    	 // On Mac the action lives in its own menu with a shortcut-mask+G accelerator. Elsewhere
    	 // it is a button that the glue pushes to the right end of the menu bar.
    	 if (!Arch.isMac()) {
	        analysisButton = new NButton(analysisAction);
	        analysisButton.setMnemonic('A');
	        analysisButton.setToolTipText("Analysis");      	        	
	        menu.add(Box.createHorizontalGlue());
	        menu.add(analysisButton);
    	 }
    	 else { 
	        JMenu analysis = new JMenu("Analysis");    	        	
		    menu.add(analysis);
	        JMenuItem analysisM = new JMenuItem(analysisAction);
	        analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
	        analysis.add(analysisM);
        }

        parent.bnaData.cc.getHm().enableHelpOnFrame(getRootPane(), "Job_Dataset_Report_Panel");
		
		// construct panels to display in the dialog box
		panelA = new JPanel();
		// panelA gets a preferred height of 150 and weighty 1.0, while panelB gets 400 and weighty
		// 10.0, so most extra vertical space goes to the table.
		panelA.setPreferredSize(new Dimension(desiredWidth, 150));
		panelA.setLayout(new GridBagLayout());
		panelA.setBackground(IBMColor.Gray20);
		topPane.add(panelA, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		
		panelB = new JPanel();
		panelB.setPreferredSize(new Dimension(desiredWidth, 400));
		panelB.setLayout(new GridBagLayout());
		panelB.setBackground(IBMColor.Gray20);
		topPane.add(panelB, new GridBagConstraints(0, 1, 1, 1, 1.0, 10.0
		        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
	}

	@Override
	protected void addTopWidgets() {
		// Relies on panelA and panelB already having been created in setupPanels.
		buildPanelA();
		buildPanelB();
	}

	private void buildPanelA() {
		CBRec rec = recToShow;
		JLabel label;
		panelA.setBackground(IBMColor.LIGHT_GRAY);
		// Replaces the GridBagLayout set in setupPanels. The eight labels below fill the two rows
		// of four, left to right.
		panelA.setLayout(new GridLayout(2, 4));
		panelA.setBorder(BorderFactory.createTitledBorder(
				new LineBorder(IBMColor.BLACK), "Job Details:"));
		label = new JLabel("Job Name: " + rec.getJobName());
		panelA.add(label);
		
		String keyBatch = "No";
		// A job is key when the key-item set holds its job name and job number joined with no
		// separator.
		if (model.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) {
			keyBatch = "Yes";
		}
		label = new JLabel("Key Batch: " + keyBatch);
		panelA.add(label);
		label = new JLabel("Elapsed Time: " + HourMinuteSecondRenderer.formatTime(rec.getElapsedTime()));
		panelA.add(label);
		label = new JLabel("CPU Intensity: " + CPercent.toString(rec.getIntensity(), 1));
		panelA.add(label);
		label = new JLabel("Start Date: " +  BNAData.medDateFmt.format(rec.getStartDate()));
		panelA.add(label);
		label = new JLabel("Start Time: " +  BNAData.timeFmt.format(rec.getStartDate()));
		panelA.add(label);
		label = new JLabel("End Date: " + BNAData.medDateFmt.format(rec.getEndDT()));
		panelA.add(label);
		label = new JLabel("End Time: " + BNAData.timeFmt.format(rec.getEndDT()));
		panelA.add(label);
	}

	private void buildPanelB() {
		DefaultTableModel dtm = new DefaultTableModel(){
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				switch (columnIndex) {
				case STEP_NUM:
					return Integer.class;
				case IO_TIME:
					return Double.class;
				case IO_COUNT:
				case BLOCK_SIZE:
				case ZHPF_READ:
				case ZHPF_WRITE:
					return Long.class;
				default:
					return String.class;
				}				
			}
	        @Override
	        public boolean isCellEditable(int row, int column) {
	            return false;
	        }
	};
	dtm.setDataVector(getData(), getHeaders());
	jdsrTable = new JTable(dtm);
	jdsrTable.setCellSelectionEnabled(false);
	jdsrTable.setColumnSelectionAllowed(false);
	jdsrTable.setRowSelectionAllowed(true);
	jdsrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
	MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<>(jdsrTable.getModel());
    // Compares s2 against s1, so an ascending sort puts the larger percentage first. A "-" cell
    // sorts after any number. The "%" is removed before parsing, and Double.parseDouble ignores
    // the padding spaces.
    Comparator<String> percentAsStringCompare = new Comparator<String>() {  	//s1 is originally the smaller string (lower row number)
        public int compare(String s1, String s2) {
        	if (s1.equals("-")) {
        		return 1;
        	}
        	if (s2.equals("-")) {
        		return -1;
        	}
            return Double.compare(Double.parseDouble(s2.replace("%", "")), Double.parseDouble(s1.replace("%", "")));
        }
    };
    sorter.setComparator(JobDataSetReport.READ_PCT, percentAsStringCompare);
	// Parses with the default-locale NumberFormat, matching the default-locale String.format used
	// in getRowData. Like the percent comparator, it compares s2 against s1. A value that does not
	// parse throws BNALogicException.
	Comparator<String> doubleAsStringCompare = new Comparator<String>() {
		public int compare(String s1, String s2) {
			try {
				NumberFormat fmt = NumberFormat.getNumberInstance();
	            return Double.compare(fmt.parse(s2.trim()).doubleValue(),fmt.parse(s1.trim()).doubleValue());
			} catch (ParseException e) {
				throw new BNALogicException("JDSR comparator can't parse double value.");
			}
        }
    };
    sorter.setComparator(JobDataSetReport.RESPONSE_TIME, doubleAsStringCompare);
    sorter.setComparator(JobDataSetReport.PEND_TIME, doubleAsStringCompare);
    sorter.setComparator(JobDataSetReport.CONNECT_TIME, doubleAsStringCompare);
    sorter.setComparator(JobDataSetReport.DISCONNECT_TIME, doubleAsStringCompare);
	jdsrTable.setRowSorter(sorter);
	// Both press and release are passed on, because platforms differ in which of the two reports
	// the popup trigger.
	jdsrTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseClickTable(e);
			}

			public void mouseReleased(MouseEvent e) {
				mouseClickTable(e);
			}

		});
	jsp = new JScrollPane(jdsrTable);
	// With auto-resize off, the preferred widths from setColumnWidths are kept and the scroll pane
	// scrolls sideways.
	jdsrTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	setColumnWidths(jdsrTable);
	setRenderers(jdsrTable);
	Dimension d = jdsrTable.getTableHeader().getPreferredSize();
	// Doubles the header height so the two-line HTML headers fit.
	d.height *= 2;
	jdsrTable.getTableHeader().setPreferredSize(d);
	jdsrTable.getTableHeader().addMouseMotionListener(new JDSRTableColumnHeaderToolTips());
	panelB.add(jsp, new GridBagConstraints(0,
			0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	// Process mouse clicks on the table
	//
	private void mouseClickTable(MouseEvent e) {
		// Only a single-click popup trigger on a real row is acted on. The row is selected even
		// when the popup is disabled.
		if (e.isPopupTrigger() == false) {
			return;
		}
		if (e.getClickCount() != 1) {
			return;
		}
		int row = jdsrTable.rowAtPoint(e.getPoint());
		if ((row < 0) || (row >= jdsrTable.getRowCount())) {
			return;
		}
		jdsrTable.getSelectionModel().setSelectionInterval(row, row);
		if (popupIsEnabled == false) {
			return;
		}
		invokePopup(row, e);

	}

	@Override
	protected boolean okButtonProcess() {
		return true;
	}

	public CBRec getRecToShow() {
		return recToShow;
	}

	/**
	 * Each row pairs one step record with one distinct 42-6 data set record. A 42-6 record counts
	 * when it has the job's reader date and job name, and its SMF time lies in both the job's
	 * start-to-end range and the step's range, ends included. If no record matches, or the job has
	 * no step records, an empty array is returned.
	 */
	public Object[][] getData(){
		//Go through the 42-6 recs, where the job name matches the job name in the rec.
		//The 42-6 rec reader date should also match the rec reader date.
		CBRec cbr = getRecToShow();
		
		if (((cbr == null) || (cbr.getRec304s() == null))) {
			return new Object[0][];
		}
		
		ArrayList<Raw426Rec> dsRecs = LoadController.getSingleton().get426Recs();
		
		// Collections.reverseOrder needs CBRec to be Comparable. Rows come out in the reverse of
		// CBRec's natural order.
		Map<CBRec, ArrayList<CB426Rec>> matchesMap = new TreeMap<CBRec, ArrayList<CB426Rec>>(Collections.reverseOrder());		//matching 42-6 recs grouped by step rec, steps in reverse order
		
		LocalDateTime rdr426;
		LocalDateTime smf426;

		for (Raw426Rec rec426 : dsRecs){
			try {
				rdr426 = rec426.getRdrDate();
				smf426 = rec426.getSmfDate();
			}
			catch (DateTimeException e) {
				// A record whose dates cannot be built is logged and skipped, so it does not abort
				// the whole report.
				System.out.println("JDSR found 42-6 rec with invalid DateTime: " + rec426.getDSN());
				continue;		//skip to next record.
			}
			if (((cbr.getRdrDate().equals(rdr426)) && (cbr.getJobName().equals(rec426.getJobName())))) {
				LocalDateTime start5 = cbr.getStartDate();
				LocalDateTime end5 = cbr.getEndDT();
				if (smf426.compareTo(start5) >= 0 && smf426.compareTo(end5) <= 0){
					// Every step range is checked, so a time that falls exactly on the boundary of
					// two steps adds the data set to both.
					for (CBRec r4 : cbr.getRec304s()) {
						// search through step recs
						LocalDateTime start4 = r4.getStartDate();
						LocalDateTime end4 = r4.getEndDT();
						if (smf426.compareTo(start4) >= 0 && smf426.compareTo(end4) <= 0){
							boolean found = false;
							ArrayList<CB426Rec> array426;
							if (matchesMap.containsKey(r4)) {
								array426 = matchesMap.get(r4);
							}
							else {
								array426 = new ArrayList<CB426Rec>();
							}
							// CB426Rec.matches removes duplicates within one step. Only a record
							// with no match is wrapped and added.
							for(CB426Rec cb : array426) {
								if (cb.matches(rec426)) {
									found = true;
									break;
								}
							}
							if (found == false) {
								array426.add(new CB426Rec(rec426));
								// The put is needed for a step seen for the first time, because
								// its new list is not yet in the map.
								matchesMap.put(r4, array426);
							}
						}
					}
				}
			}
		}
		// The total row count is the sum of all per-step list sizes, so the array can be sized
		// exactly.
		int rowCount = matchesMap.values().stream().mapToInt(ArrayList::size).sum();

		if (rowCount == 0) {
			return new Object[0][];
		}
		
		Object[][] data = new Object[rowCount][JDSR_NUM_COLS];
		
		int row = 0;
		for (Map.Entry<CBRec, ArrayList<CB426Rec>> entry : matchesMap.entrySet()) {
			CBRec r4 = entry.getKey();
			for (CB426Rec r426 : entry.getValue()) {
				data[row++] = getRowData(r4, r426);
			}
		}
		return data;
	}

	JTable getTable() {
		return jdsrTable;
	}

	/**
	 * Joins two arrays into a new Object array, first array then second.
	 */
	private Object[] combineData(Object[] first, Object[] second) {
		Object[] combined = new Object[first.length + second.length];
		System.arraycopy(first, 0, combined, 0, first.length);
	    System.arraycopy(second, 0, combined, first.length, second.length);
	    return combined;
	}

	private Object[] getRowData(CBRec r4, CB426Rec r426) {
		Object[] rtn = new Object[JDSR_NUM_COLS];
		int n = 0;
        // Fills the columns in index order, from STEP_NAME through HYPERLINK.
        rtn[n++] = r4.getStepName();
        rtn[n++] = r4.getStepNum();
        rtn[n++] = r426.getDSN();
        // Total I/O time is the count times the average response in milliseconds, divided by 1000.
        // For example, 2000 I/Os at 1.5 ms give 3.0, which HourMinuteSecondRenderer then displays.
        rtn[n++] = ((double) r426.getIOTotal() * r426.getIOResponse()) / 1000;
        rtn[n++] = r426.getIOTotal();
        rtn[n++] = String.format("%8.3f", r426.getIOResponse());
        rtn[n++] = String.format("%8.3f", r426.getIOPending());
        rtn[n++] = String.format("%8.3f", r426.getIOConnect());
        rtn[n++] = String.format("%8.3f", r426.getIODisconnect());
        rtn[n++] = r426.getBlockSize();
        // Integer percentage that rounds down. For example, 37 reads of 120 I/Os gives 3700/120 =
        // 30, shown as "30%" padded to eight characters. When there are no I/Os, 0 is shown.
        rtn[n++] = String.format("%8d", r426.getIOTotal() > 0 ? (r426.getReadOperations() * 100) / r426.getIOTotal() : 0) + "%";
        rtn[n++] = r426.getDSTypeString();
        rtn[n++] = r426.getExtendedFormat();
        // Compression type is shown only when the flag character is '0' or '1'. Any other value
        // gives "No data".
        rtn[n++] = (r426.getCompressedChar() == '0' || r426.getCompressedChar() == '1') ? r426.getCompressionTypeAsString() : "No data";
        rtn[n++] = r426.getEncrypted();
        rtn[n++] = r426.getZHPFReads();
        rtn[n++] = r426.getZHPFWrites();
		// Shows "Active", then the eligibility text, and "Unknown" when there is no link data.
		if (r426.hasHyperLinkData()) {
			if (r426.isHyperLinkActive()) {
		        rtn[n++] = "Active";
			}
			else {
		        rtn[n++] = r426.getHyperLinkEligibilityString();
			}
		} else {
	        rtn[n++] = "Unknown";
		}
		return rtn;
	}

	/**
	 * Two lead headers plus sixteen data headers make JDSR_NUM_COLS entries. HTML gives them bold
	 * text and line breaks. The copy loop turns combineData's Object array back into a String
	 * array.
	 */
	public String[] getHeaders() {

		String[] leadHeaders = new String[] {
        		"<html><b>Step</b></html>",
        		"<html><b>Step<br>Number</b></html>"
        };
		String[] dataHeaders = new String[] {
        		"<html><b>DSN</b></html>",
        		"<html><b>Total<br>IOTime</b></html>",
        		"<html><b>IO Count</b></html>",
        		"<html><b>Response<br>Time (ms)</b></html>",     
        		"<html><b>Pending<br>Time (ms)</b></html>",
        		"<html><b>Connect<br>Time (ms)</b></html>",     
        		"<html><b>Disconnect<br>Time (ms)</b></html>",    		  
        		"<html><b>Block Size</b></html>",
        		"<html><b>Read<br>Percent</b></html>",
        		"<html><b>Type</b></html>",
        		"<html><b>Extended</b></html>",
        		"<html><b>Compression<br>Type</b></html>",
        		"<html><b>Encrypted</b></html>",
        		"<html><b>zHPF<br>Reads</b></html>",
				"<html><b>zHPF<br>Writes</b></html>",
				"<html><b>zHyperLink&#8482;</b></html>"
        };
		Object[] combinedHeaders = combineData(leadHeaders, dataHeaders);
    	String[] headers = new String[combinedHeaders.length];
        for (int i=0; i<combinedHeaders.length; i++) {
    		headers[i] = (String)combinedHeaders[i];
        }
        return headers;
	}
	
	/**
	 * Each column's preferred width is the larger of its current width and every cell's rendered
	 * width, plus 10 pixels. Cells are measured with whatever renderers are set when this runs.
	 */
	private void setColumnWidths(JTable t) {
		for (int col = 0; col < t.getColumnCount(); col++) {
			int maxwidth = t.getColumnModel().getColumn(col).getWidth();
			for (int row = 0; row < t.getRowCount(); row++) {
				TableCellRenderer rend = t.getCellRenderer(row, col);
				Component comp = t.prepareRenderer(rend, row, col);
				int w = comp.getPreferredSize().width;
				maxwidth = (w > maxwidth) ? w : maxwidth;
			}
			final int padding = 10;
			t.getColumnModel().getColumn(col).setPreferredWidth(maxwidth + padding);
		}
	}
	
	//Set renderers
	//
	private void setRenderers(JTable t) {
		HourMinuteSecondRenderer hmsr = new HourMinuteSecondRenderer();
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
		rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		TableLongRenderer longRenderer = new TableLongRenderer();
		for (int col = 0; col < JDSR_NUM_COLS; col++) {			
			switch (col) {
			case STEP_NAME:
			case DSN:
				t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
				break;
			case STEP_NUM:
			case COMPRESS_TYPE:
			case EXTENDED:
			case ENCRYPTED:
			case HYPERLINK:
				t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
				break;
			case IO_TIME:
				t.getColumnModel().getColumn(col).setCellRenderer(hmsr);
				break;
			case IO_COUNT:
			case ZHPF_READ:
			case ZHPF_WRITE:
			case BLOCK_SIZE:
				t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
				break;			
			case DS_TYPE:
			case READ_PCT:
			case RESPONSE_TIME:
			case PEND_TIME:
			case CONNECT_TIME:
			case DISCONNECT_TIME:
				t.getColumnModel().getColumn(col).setCellRenderer(rightRenderer);
				break;			
			default:
				t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
				break;
			}
		}
	}
	/**
	 * Keeps the last model column seen, so the header tooltip is only reset when the pointer moves
	 * into a different column. Converting to the model index keeps tooltips correct after columns
	 * are reordered. Past the last column the index is -1, and the event is ignored.
	 */
	private class JDSRTableColumnHeaderToolTips extends MouseMotionAdapter {
		int lastcol = -1;
	
		public void mouseMoved(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			JTable t = h.getTable();
			TableColumnModel tcm = t.getColumnModel();
			int colidx = t.convertColumnIndexToModel(tcm.getColumnIndexAtX(e.getX()));
			if (colidx < 0) {
				return;
			}
			if (colidx == lastcol) {
				return;
			}
			lastcol = colidx;
			String s = getToolTipText(colidx);
			h.setToolTipText(s);
		}
	}

	/**
	 * Takes a model column index. An unknown index gives an empty tooltip.
	 */
	private String getToolTipText(int col) {
		switch (col) {
		case STEP_NAME:
			return "The job step name.";
		case STEP_NUM:
			return "The job number assigned to the job.";
		case DSN:
			return "The Data Set Name";
		case IO_TIME:
			return "Total time spent doing I/O for the data set as reported by the SMF 42.6 records.";
		case IO_COUNT:
			return "Count of data set I/Os as reported by the SMF 42.6 records.";
		case RESPONSE_TIME:
			return "The average response time observed for this data set by DFSMS in milliseconds.";
		case PEND_TIME:
			return "The average amount of time spent waiting in the channel because the path to the device is busy in milliseconds.";
		case CONNECT_TIME:
			return "The average amount of time spent transferring data in milliseconds.";
		case DISCONNECT_TIME:
			return "The average amount time when a device was in use, but wasn't transferring data in milliseconds.";
		case BLOCK_SIZE:
			return "The allocated block size of the data set.";
		case READ_PCT:
			return "Percentage of I/O operations which were reads.";
		case DS_TYPE:
			return "The data set organization";
		case EXTENDED:
			return "Indicates if the data set is defined as Extended Format to DFSMS.";
		case COMPRESS_TYPE:
			return "Indicates if the data set is compressed.";
		case ENCRYPTED:
			return "Indicates if the data set is currently encrypted by DFSMS.";
		case ZHPF_READ:
			return "The recorded zHPF Read count for the data set.";
		case ZHPF_WRITE:
			return "The recorded zHPF Write count for the data set.";
		case HYPERLINK:
			return "Indicates if the data set is zHyperLink\u2122 eligible.";
		default:
			return "";
		}
	}

	@SuppressWarnings("serial")
	private void invokePopup(int xrow, MouseEvent e) {
		JPopupMenu pop = new JPopupMenu();
		JMenuItem loads = new JMenuItem("Get the Life of this Data Set");
		// Converts the view row to a model row when the menu is built. The DSN read later
		// therefore matches the clicked row, even after re-sorting.
		int xMouseRow = jdsrTable.getRowSorter().convertRowIndexToModel(xrow);	//the row number in the table, taking sorting into account
		loads.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {							
					//Call invokeLifeOfADataset method
					parent.zBNA.menu.invokeLifeOfADataset(
							(String) jdsrTable.getModel().getValueAt(xMouseRow, DSN),		//column 2 is DSN.
							parent);
				}
			});
			pop.add(loads);
		pop.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Exposes the same action used by the menu bar button or menu item.
	 */
	public Action getAnalysisAction() {
		return analysisAction;
	}

	/**
	 * Always 0.
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
