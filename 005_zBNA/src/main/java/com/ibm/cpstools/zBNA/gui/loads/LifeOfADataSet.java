/*
 * Builds a window that follows one data set through the job steps that used it, by pairing its SMF
 * 42.6 records with SMF 30 step records held by the LoadController. initData runs first: it groups
 * the data set's 42.6 records by trimmed job name plus reader date-time, keeps each 30 record
 * whose group has a record inside its step window, then hands the groups to the combining routine,
 * which attaches records to steps and gathers the leftovers per key. getData turns both kinds of
 * record into rows sorted on a hidden time value that is dropped before return. Those rows feed
 * both the sortable table and the CSV export. The column constants tie getHeaders, getRowData, the
 * column classes, the renderers and the tooltips together by index.
 */
package com.ibm.cpstools.zBNA.gui.loads;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Menu.FindRoutine;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Color;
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
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class LifeOfADataSet extends CP3000Frame implements KeyListener {
	BNAWindow parent;
	String dsn;
	/**
	 * One entry per SMF 30 step record that matched at least one 42.6 record for this data set;
	 * filled by initData, then given its 42.6 records by the combining routine.
	 */
	List<LoaDSRec> loadsRecs;
	/**
	 * Only this data set's 42.6 records; it is cleared once they have been grouped and matched, so
	 * it is empty after initData.
	 */
	List<Raw426Rec> referencedList42;
	/**
	 * Keyed by trimmed job name plus reader date-time; each value holds the 42.6 records of that
	 * key that fell inside no step window.
	 */
	Map<String, LoaDSRec> no30sLoadsRecs;
	
	Color bg = new Color(224, 224, 224);
	JTable loadsTable;

	protected JPanel topPane, bottomPane;
	private JPanel panelA, panelB;
	protected JButton okButton;
	FindRoutine findRoutine = new FindRoutine();
	
	private JScrollPane jsp;

	private AbstractAction analysisAction;
	private NButton analysisButton;

	LifeOfADataSet theDlg;
	protected BNAData bnaData;
	/**
	 * Stays -1 unless the OK button passes verification and processing, which sets it to 0.
	 */
	public int returnValue = -1;
	/**
	 * Only fields in this list are checked by stillVerified and keyReleased.
	 */
	protected List<JTextField> textFieldList = new ArrayList<JTextField>();
	
	/**
	 * Placeholder put in the step name, step number and job number cells of rows that have no SMF
	 * 30 record.
	 */
	private static final String NO_30 = "*NO30*";
	
	/**
	 * Each constant is one more than the one before, so together they form the model column
	 * indexes 0 to 19. Their order must match getHeaders and getRowData, because the renderers,
	 * column classes and tooltips all look up columns by these values.
	 */
	static final int JOB_NAME = 0;
	static final int STEP_NAME = JOB_NAME + 1;
	static final int STEP_NUM = STEP_NAME + 1;
	static final int JOB_NUM = STEP_NUM + 1;
	static final int STEP_END = JOB_NUM + 1;
	static final int IO_TIME = STEP_END + 1;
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
	 * Equals 20, the number of headers and of visible values per row; setRenderers loops up to it.
	 */
	static final int LOADS_NUM_COLS = HYPERLINK + 1;
	
	public LifeOfADataSet(BNAWindow parent, String dsn) {
		this.parent = parent;
		this.bnaData = parent.bnaData;
		this.dsn = dsn;
		setTitle("IBM zBNA: Life of a Data Set");
		theDlg = this;

		setIconImage(bnaData.cc.getzCP3000Icon());
		
	    // initialize must run before the frame is shown, because it builds the data, the table and
	    // the layout that setVisible and toFront then display.
	    initialize();
	    setVisible(true);
	    
	    toFront();
	}

	/**
	 * Initializes window objects
	 */
	protected void initialize() {
	    // Must come first, since buildPanelB reads loadsRecs and no30sLoadsRecs through getData.
	    initData();
	    
		this.setPreferredSize(new Dimension(1000, 550));
		this.setLayout(new GridBagLayout());
		
	    setupPanels();
		
		addBottomWidgets();
		
		// Runs after setupPanels because it reads the row count of loadsTable, which buildPanelB
		// creates from inside setupPanels.
		buildPanelA();
		
	    pack();
	    
	    // Caps the frame at 90% of the screen height that the parent is on, then centers it. For a
	    // screen 1080 high the cap is 972, so a packed frame of 1100 is cut to 972 and placed at y
	    // + (972 - 972) / 2 = y.
	    Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
	    maxScr.height = maxScr.height * 90/100;
	    if (this.getSize().height > maxScr.height) {
	    	this.setSize(new Dimension(this.getSize().width, maxScr.height));
	    }
		this.setLocation(maxScr.x+(maxScr.width - this.getSize().width)/2,
                maxScr.y+(maxScr.height - this.getSize().height)/2);
		
	    // add window listener
	    addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent e) {
	        	// Closing through the window frame removes it from the open-window list. The
	        	// OK button and the Escape key do the same themselves.
	        	bnaData.removeOpenWindow(LifeOfADataSet.this);
	        }
	    });

	    addCancelByEscapeKey();
	    
	    // Registers the frame so the application can track it; every close path removes it again.
	    bnaData.addOpenWindow(this);
	}
	
	protected void addCancelByEscapeKey() {
	    String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
	    int noModifiers = 0;
	    // With onKeyRelease set to false the action fires when Escape is pressed. Binding it to
	    // the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it work whatever component
	    // in the frame has focus.
	    KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers,
	    		false);
	    InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	    AbstractAction cancelAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Removes the frame from the open-window list before disposing it, as the OK
				// button does.
				bnaData.removeOpenWindow(LifeOfADataSet.this);
				dispose();
			}
		};
	    this.getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
	}

	protected void setupPanels() {
		// normal use
		GridBagConstraints gbc = new GridBagConstraints();
		// Both panes share column 0 and are stacked in the order they are added. The top pane
		// takes all of the extra height (weighty 1), and the bottom pane keeps only its preferred
		// height once weighty is set to 0.
		gbc.gridx = 0; gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.BOTH;

		topPane = new JPanel();
		topPane.setPreferredSize(new Dimension(1000, 480));
		topPane.setLayout(new GridBagLayout());
		add(topPane, gbc);

		gbc.weighty = 0;

		bottomPane = new JPanel();
		bottomPane.setPreferredSize(new Dimension(1000, 70));
		bottomPane.setLayout(new GridBagLayout());
		add(bottomPane, gbc);
		
		JMenu mFile = new JMenu("File");
		mFile.setMnemonic('F');

		JMenuItem miCSV = new JMenuItem("Create CSV file");
		miCSV.setMnemonic('C');
		mFile.add(miCSV);
		miCSV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser chooser = new JFileChooser();
				// Starts the chooser in the last output directory, with "*" as the suggested file
				// name.
				chooser.setSelectedFile(new File(bnaData.getOutputDirectory()+File.separator+"*"));
				chooser.setDialogTitle("Specify File");

				FilesFilter filter = new FilesFilter();
				filter.addExtension("CSV");
				filter.setDescription("CSV File");
				chooser.setFileFilter(filter);

				int result = chooser.showSaveDialog(theDlg);
				if (result != JFileChooser.APPROVE_OPTION) {
					return;					
				}
				
				String file = chooser.getSelectedFile().getAbsolutePath();
				// Appends .CSV only when the last path segment has no period: "out" becomes
				// "out.CSV", while "out.txt" and "out.csv" are kept as typed.
				int li = file.lastIndexOf(File.separator);
				if (li != -1) {
					String lastSect = file.substring(li);
					if (lastSect.indexOf(".")==-1) {
						// no period in name; append .CSV extension
						file = file+".CSV";
					}
				}
				File selectedFile = new File(file);

				// file exists; ask whether to overwrite or append
				boolean ap = false;
				if (selectedFile.exists()) {
					Object[] options = {"Overwrite", "Append", "Cancel" };
					int opt = JOptionPane.showOptionDialog(theDlg,
							"File Exists. Overwrite or Append.", "IBM zBNA", 
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							options, null);
					// The option indexes follow the options array: 0 is Overwrite, 1 is Append, 2
					// is Cancel. Closing the dialog returns -1, which is treated as cancel.
					if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
						// cancel
						return;
					}
					ap = (opt==1);
				}
				// False both for a new file and for Overwrite, so the FileOutputStream truncates
				// the file; only the Append choice keeps the existing contents.
				final boolean append = ap;
				OutputStream out = null;
				try {
					out = new FileOutputStream(selectedFile, append);
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(parent, "File selection error\n"+e);
					return;
				}
				
				PrintWriter pw = new PrintWriter(out);
				// Writes four title lines first: the data set, the time filter, the version with
				// the first eight characters of a source id, and the serial number.
				pw.println("\"zBNA Life of a Data Set: "+getDSN()+"\"");
				pw.println("\""+bnaData.getTimeFilterString()+"\"");
				String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
				// Uses the second element of the version array when there is more than one,
				// otherwise the only element.
				pw.println("zBNA Version: 2.8.0 ("
						+ verold[verold.length==1?0:1].substring(0, 8) + ")");
				pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
				// Each header is stripped of its HTML and quoted, with a comma after every header
				// including the last; data rows place commas only between values.
				for(String h : getHeaders()) pw.print("\""+stripHtml(h)+"\",");
				pw.println();
				// Sort type 0 exports rows in ascending step-end order, whatever order the table
				// is showing on screen.
				Object[][] data = getData(0);
				for (int i=0; i<data.length; i++) {
					for (int j=0; j<data[i].length; j++) {
						pw.print("\""+data[i][j]+"\"");
						if (j+1<data[i].length) pw.print(",");
						else pw.println();
					}
				}
				pw.println("\"\"");
				pw.println("\"\"");

				pw.close();
			    // Stores the chosen directory only after a successful write, so an error or a
			    // cancel leaves it unchanged.
			    bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			}
		});
		
		// Create the menu bar.
		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);
		
		menu.add(mFile);

		JMenu mEdit = new JMenu("Edit");
		mEdit.setMnemonic('E');

		menu.add(mEdit);

		JMenuItem miFind = new JMenuItem("Find");
		miFind.setMnemonic('I');
		miFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
		miFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				findRoutine.miFindActionPerformed(loadsTable, bnaData, LifeOfADataSet.this, true);
			}
		});

        JMenuItem miFindAgain = new JMenuItem("Find Next");
        miFindAgain.setMnemonic('X'); 
        miFindAgain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0));
        miFindAgain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				findRoutine.miFindAgainActionPerformed();
			}
		});

		mEdit.add(miFind);
		mEdit.add(miFindAgain);
		
        analysisAction = new AbstractAction("Analysis", null) {
        	public void actionPerformed(ActionEvent evt) {
				// Sets the graph title prefix from the CPC id and LPAR name, and makes this frame
				// the graph parameter and current frame, before opening the graph selection window
				// for the loads graph key.
				String cecID = bnaData.cec.getText("CECID");
				String lparName = bnaData.ourLpar;

				bnaData.cc.setGraphIndexPrefix(
						"zBNA (CPC="+cecID+")(LPAR="+lparName+") ");

				bnaData.cc.setGraphParm(theDlg);

				parent.bnaData.cc.setCP3kFrame(theDlg);
		        GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.loads.LOADS", bnaData.cc, theDlg.getGraphicsConfiguration());
		        bnaData.cc.setGraphSelWindow(gsw);
	        }
		};
		
		// Off the Mac, the Analysis action is a button pushed to the right end of the menu bar by
		// horizontal glue. On the Mac it is a menu item under its own Analysis menu, using the
		// platform shortcut key with G.
		if (!Arch.isMac()) {
	        analysisButton = new NButton(analysisAction);
	        analysisButton.setMnemonic('A');
	        analysisButton.setToolTipText("Analysis");

	        menu.add(Box.createHorizontalGlue());

	        menu.add(analysisButton);

		} else {
            JMenu analysis = new JMenu("Analysis"); 
            menu.add(analysis);
            JMenuItem analysisM = new JMenuItem(analysisAction);
            analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx())); 
            analysis.add(analysisM);
			
		}
        bnaData.cc.getHm().enableHelpOnFrame(this.getRootPane(), "Life_of_A_Dataset_Panel");

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0; gbc2.weightx = 1.0; gbc2.weighty = 0;
		gbc2.anchor = GridBagConstraints.NORTHWEST; gbc2.fill = GridBagConstraints.BOTH;
		
		gbc.insets = new Insets(10, 10, 0, 10);
		
		panelA = new JPanel();
		panelA.setPreferredSize(new Dimension(1000, 150));
		panelA.setLayout(new GridBagLayout());
		panelA.setBackground(IBMColor.Gray20);
		// gbc2 has weighty 0 here, so the details panel keeps its preferred height; panelB is
		// added below it with weighty 10 and takes the extra height.
		topPane.add(panelA, gbc2);
		
		// fill this panel
		gbc2.weighty = 10;
		panelB = new JPanel();
		panelB.setPreferredSize(new Dimension(1000, 400));
		panelB.setLayout(new GridBagLayout());
		panelB.setBackground(IBMColor.Gray20);

		// Built before it is added to topPane; this call also creates loadsTable, which
		// buildPanelA reads later.
		buildPanelB();
		
		topPane.add(panelB, gbc2);
	}

	//*********************************
	// For use in CSV generation
	//*********************************
	public static String stripHtml(String h) {
		// find first <
		// find matching next >, leave out subsection
		// repeat
		String rtn = h;
		
		// Repeats until no "<" is left. A "<br>" with at least one character after it becomes a
		// space, and any other tag is cut from "<" through the next ">". For example
		// "<html><b>Step<br>Number</b></html>" becomes "Step Number".
		int posStart = rtn.indexOf("<");
		while (posStart!=-1) {
			if (posStart+4 < rtn.length() && "<br>".equals(rtn.substring(posStart, posStart+4))) {
				rtn = rtn.substring(0, posStart)+" "+rtn.substring(posStart+4);
			}
			else {
				int posEnd = rtn.indexOf(">", posStart);
				rtn = rtn.substring(0, posStart)+rtn.substring(posEnd+1);
			}
			posStart = rtn.indexOf("<");
		}
		
		// Turns the HTML entity used in the zHyperLink header into "(TM)" for the CSV output.
		if (rtn.contains("&#8482;")) {
			rtn = rtn.replace("&#8482;", "(TM)");
		}
		return rtn;
	}
	
	private void buildPanelA() {
		panelA.setBackground(IBMColor.LIGHT_GRAY);
		// Replaces the GridBagLayout that setupPanels gave this panel with two equal cells, one
		// for the name and one for the step count.
		panelA.setLayout(new GridLayout(1, 2));
		panelA.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK), "Data Set Details:"));
		
		panelA.add(new JLabel("Data Set: "+getDSN()));
		// Counts every table row, including the rows without SMF 30 records.
		panelA.add(new JLabel("Number of Job Steps: "+
				CInteger.toString(loadsTable.getRowCount(), 0)));		
	}
	
	String getDSN() {
		return dsn;
	}
	
	private void buildPanelB() {
		DefaultTableModel dtm = new DefaultTableModel() {
		    // The column class lets the row sorter compare numbers by value rather than as text;
		    // the time columns are already formatted as strings, so they sort as text.
		    public Class getColumnClass(int columnIndex) {
		      switch(columnIndex) {
		      case RESPONSE_TIME:
		      case PEND_TIME:
		      case CONNECT_TIME:
		      case DISCONNECT_TIME:
		    	  return String.class;
	          case READ_PCT:
	        	  return String.class;
		      case STEP_NUM:
		    	  return Integer.class;
		      case IO_COUNT:
		    	  return Long.class;
		      case IO_TIME:
		    	  return Double.class;
		      case BLOCK_SIZE:
		    	  return Long.class;
		      case ZHPF_READ:
		    	  return Long.class;
		      case ZHPF_WRITE:
		    	  return Long.class;
	          default:
	        	  return String.class;
		      }
		    }

		    // All cells are read-only; the table is only for viewing, sorting and searching.
		    public boolean isCellEditable(int row, int column) {
		      return false;
		    }
		  };

		// Starts in ascending step-end order; the sorter then re-sorts whenever a header is
		// clicked.
		dtm.setDataVector(this.getData(0), this.getHeaders());
		
	    loadsTable = new JTable(dtm);
	    loadsTable.setCellSelectionEnabled(false);
	    loadsTable.setColumnSelectionAllowed(false);
	    loadsTable.setRowSelectionAllowed(true);
	    loadsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    
	    @SuppressWarnings({ "rawtypes", "unchecked" })
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter(loadsTable.getModel());
	    loadsTable.setRowSorter(sorter);
	    
	    jsp = new JScrollPane(loadsTable);	    
	    
	    // set column widths so columns aren't 
	    // all of them evenly spread out across
	    // the available space
	    loadsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    setColumnWidths(loadsTable);
	    
	    // set up right or left alignment for specific columns 
	    setRenderers(loadsTable);
	    
	    // increase the header height so wrapped header will show at full height
	    Dimension d = loadsTable.getTableHeader().getPreferredSize();
	    // Doubled so that headers with a <br> show both lines.
	    d.height *= 2;
	    loadsTable.getTableHeader().setPreferredSize(d);
	    
	    // add listener to display tooltips for 
	    // column headers over which mouse hovers
	    loadsTable.getTableHeader().addMouseMotionListener(new LoadsTableColumnHeaderToolTips());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.BOTH;		
		panelB.add(jsp, gbc);		
	}

	
	// compareType 0 sorts by time ascending, 1 by total I/O time descending
	Object[][] getData( int compareType ) {
		List<List<Object>> tm = new ArrayList<List<Object>>();
		for (LoaDSRec lr : loadsRecs) {
			// Skips step records that have no 42.6 list attached.
			if (lr.getR42s()==null) continue;
			tm.add(getRowData(lr, false));
		}
		if( no30sLoadsRecs != null )
			for (String key : no30sLoadsRecs.keySet()) {
				LoaDSRec lr = no30sLoadsRecs.get(key);
				tm.add(getRowData(lr, true));
			}
		
		if( compareType == 0 ) {
			Comparator<List<Object>> LIST_ASCENDING_ORDER = new Comparator<List<Object>>() {
		        public int compare(List<Object> l1, List<Object> l2) {
					// Sort type 0 compares the hidden LocalDateTime at index 0, earliest first.
					LocalDateTime ld1 = (LocalDateTime) l1.get(0);
					LocalDateTime ld2 = (LocalDateTime) l2.get(0);
					return ld1.compareTo(ld2);
		        }
		    };
		    Collections.sort(tm, LIST_ASCENDING_ORDER);
		}
		else if( compareType == 1 ) {
			Comparator<List<Object>> LIST_ASCENDING_IOCOUNT_ORDER = new Comparator<List<Object>>() {
		        public int compare(List<Object> l1, List<Object> l2) {
					// rows still hold the hidden sort column at index 0
					Double ld1 = (Double) l1.get(LifeOfADataSet.IO_TIME + 1);
					Double ld2 = (Double) l2.get(LifeOfADataSet.IO_TIME + 1);
					return ld1.compareTo(ld2);
		        }
		    };
		    Collections.sort(tm, LIST_ASCENDING_IOCOUNT_ORDER.reversed());
		}
		else {
			System.out.println("Passed in an invalid compareType. Who knows what order you got. Fix it!!");
		}
		
		Object[][] rtn = new Object[tm.size()][];
		int indx = 0;
		for (List<Object> lo : tm) {
			// Removing index 0 shifts every value down by one, so the returned rows line up with
			// the column constants and the headers.
			lo.remove(0);
			rtn[indx++] = lo.toArray();
		}
		return rtn;
	}

	private void initData() {
		loadsRecs = new ArrayList<LoaDSRec>();
		
		referencedList42 = new ArrayList<Raw426Rec>();
		for (Raw426Rec r42 : LoadController.getSingleton().get426Recs()) {
			if (r42.getDSN().equals(dsn)) referencedList42.add(r42);
		}
		
		Map<String, List<Raw426Rec>> hm42 = new HashMap<String, List<Raw426Rec>>();
		for (Raw426Rec r42 : referencedList42) {
                                        // A group key joins the trimmed job name and the reader
                                        // date-time, so all 42.6 records from one job run share
                                        // one list.
                                        String key = r42.getJobName().trim()+r42.getReaderDateTime();
			List<Raw426Rec> l = hm42.get(key);
			if (l==null) hm42.put(key, l = new ArrayList<Raw426Rec>());
			l.add(r42);
		}

// The label lets the inner loop move on to the next 30 record after the first 42.6 record found in
// its window, so each 30 record is added at most once.
l1:		for (Raw30Rec r30 : LoadController.getSingleton().get304Recs()) {
                                        String key = r30.getJobName().trim()+r30.getReaderStartDateTime();
			if (hm42.containsKey(key)) {
							LocalDateTime start = r30.getStartDate();
							LocalDateTime end = r30.getEndDT();
				List<Raw426Rec> l = hm42.get(key);
				for (Raw426Rec r : l) {
									LocalDateTime recordTime42 = r.getSmfDate();
					// This test needs the 42.6 time to be strictly after the step start and no
					// later than the step end.
					if (start.isBefore(recordTime42) && recordTime42.compareTo(end) <= 0) {				
						loadsRecs.add(new LoaDSRec(r30));
						continue l1;
					}
				}
			}
		}
		
		routineToCombineAndMatch30And42s(hm42);
	}

	private void routineToCombineAndMatch30And42s(Map<String, List<Raw426Rec>> hm) {

		for (LoaDSRec lr : loadsRecs) {
			Raw30Rec r30 = lr.getR30();
			// Never null here, because initData adds a step only when its key is already in the
			// map.
			List<Raw426Rec> fortyTwoList = hm.get(r30.getJobName().trim()+r30.getReaderStartDateTime());

			for( int i=0; i<fortyTwoList.size(); i++) {
				Raw426Rec r42 = fortyTwoList.get(i);
				if( r42 == null )
					continue;
				// The job name and reader date-time check repeats the key match. The window test
				// here includes the start time, and a record is kept if start <= time <= end.
				if ( r42.getJobName().trim().equals(r30.getJobName().trim()) && 
						r42.getReaderDateTime().equals(r30.getReaderStartDateTime()) ) {
					LocalDateTime r42Time = r42.getSmfDate();
					if (r30.getStartDate().compareTo(r42Time)<=0 && r42Time.compareTo(r30.getEndDT())<=0) {
						lr.add(r42);
						// Nulling the slot keeps its place in the list but stops the record from
						// going to a later step or being counted as a leftover. When step windows
						// overlap, the step that comes first in loadsRecs gets the record.
						fortyTwoList.set(i, null); 
					}
				}
			}
		}

		referencedList42.clear();
		
		no30sLoadsRecs = new HashMap<String, LoaDSRec>();
		Set<String> keysToRemove = new HashSet<String>();
		for( String key: hm.keySet() ) {
			List<Raw426Rec> l4 = hm.get(key);
			// A key whose records were all given to steps has nothing left over and gets no entry.
			boolean empty = true;
			for (Raw426Rec r : l4)
				if( r == null )
					continue;
				else {
					empty = false;
					break;
				}
			if( empty ) {
				keysToRemove.add(key);
				continue;
			}

			// add any leftover records to no30sLoadsRecs map
			for(Raw426Rec r : l4) {
				if( r == null )
					continue;
				// All leftover records of one key go into a single LoaDSRec with no SMF 30 record,
				// so one job run gives at most one row of this kind.
				LoaDSRec lrec = no30sLoadsRecs.get(key);
				if( lrec == null ) lrec = new LoaDSRec();
				lrec.add(r);
				no30sLoadsRecs.put(key, lrec);
			}

		}
	}

	private List<Object> getRowData(LoaDSRec lr, boolean no30s) {
		List<Object> rtn = new ArrayList<Object>();
		
		// Rows without SMF 30 records take their time from the combined record; the others take
		// the SMF time of the step record, which also fills the Step End column.
		LocalDateTime smfDate = no30s ? lr.getSmfDate() : lr.getR30().getSmfDate();
		
		/*** hidden 1st column added ***/
		rtn.add(smfDate);
		
		rtn.add(lr.getJobName());
		rtn.add(no30s ? NO_30 : lr.getR30().getStepName());
		rtn.add(no30s ? NO_30 : lr.getR30().getStepNum());
		rtn.add(no30s ? NO_30 : lr.getR30().getJobNum());
                        rtn.add(BNAData.dateTimeFmt.format(smfDate));
		
		// This is the total I/O time in seconds. I/O response * count of I/O's
		double responseRaw = (lr.getIOCount()*lr.getIOResponse())/1000.0;
		rtn.add(responseRaw);
		
		rtn.add(lr.getIOCount());
		rtn.add(String.format("%8.3f", lr.getIOResponse()));
		rtn.add(String.format("%8.3f", lr.getIOPending()));
		rtn.add(String.format("%8.3f", lr.getIOConnect()));
		rtn.add(String.format("%8.3f", lr.getIODisconnect()));
		rtn.add(lr.getBlockSize());
		// The %8d format takes only whole numbers, so the percentage is truncated: 3 reads out of
		// 8 I/Os give 300 / 8 = 37, shown right-aligned as 37%. A count of zero gives 0% and
		// avoids division by zero.
		rtn.add(String.format("%8d", lr.getIOCount()>0 ? (lr.getReadOperations()*100) / lr.getIOCount() : 0)+"%");
		rtn.add(lr.getDSTypeAsString()); // DS Type
		
		rtn.add(lr.getExtendedFormat());

		// The compression type is shown only when the compression flag is the character '0' or
		// '1'; any other value shows "No data".
		rtn.add( (lr.getCompressedChar()=='0' || lr.getCompressedChar()=='1') ? 
				lr.getCompressionTypeAsString() : "No data" );
		
		rtn.add(lr.getEncrypted()); // Encrypted
		
		rtn.add(lr.getZHPFReads()); // zHPF Reads
		rtn.add(lr.getZHPFWrites()); // zHPF Writes
		
		// A record without zHyperLink data shows "Unknown". Otherwise it shows "Active" when the
		// link was active, and the eligibility text when it was not.
		if( lr.hasHyperLinkData() ) {
			if( lr.getHyperLinkActive() )
				rtn.add("Active");
			else
				rtn.add(lr.getHyperLinkEligibilityString());
		}
		else
			rtn.add("Unknown");
		
		return rtn;
	}

	private String[] getHeaders() {
		// The <br> tags split headers over the doubled header height, and stripHtml turns them
		// into spaces for the CSV.
		String[] x = { "<html><b>Job</b></html>", 
				"<html><b>Step</b></html>", 
				"<html><b>Step<br>Number</b></html>", 
			    "<html><b>Job<br>Number</b></html>",
			    "<html><b>Step<br>End</b></html>",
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
				"<html><b>zHyperLink&#8482;</b></html>" };
		return x;

	}

	private void setColumnWidths(JTable t) {
		for (int col = 0; col<t.getColumnCount(); col++) {
			// Starts from the column's current width and widens it to the widest rendered cell,
			// then adds 10 pixels. It runs before setRenderers, so cells are measured with the
			// default renderers for their column class.
			int maxwidth = t.getColumnModel().getColumn(col).getWidth();
			for (int row=0; row<t.getRowCount(); row++) {
				Component comp = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
				int w = comp.getPreferredSize().width;
				maxwidth = (w > maxwidth ? w : maxwidth);
			}
			int padding = 10;
			t.getColumnModel().getColumn(col).setPreferredWidth(maxwidth+padding);			
		}
	}

	private void setRenderers(JTable t) {
		TableTimeRenderer ttr = new TableTimeRenderer();

	    DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
	    centerRenderer.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

	    DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
	    leftRenderer.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
	    
	    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	    rightRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	    
	    TableCellRenderer renderer;
	    
	    TableLongRenderer longRenderer = new TableLongRenderer();
	    
		// Looks up columns by view index, which at this point still equals the model index because
		// no column has been moved yet.
		for (int col = 0; col<LOADS_NUM_COLS; col++) {
			// Any column that the switch does not list stays left-aligned.
			renderer = leftRenderer;
			switch (col) {
			case JOB_NAME:
				renderer = leftRenderer;
				break;
			case STEP_NAME:
				renderer = leftRenderer;
				break;
			case STEP_NUM:
				renderer = centerRenderer;
				break;
			case JOB_NUM:
				renderer = leftRenderer; 
				break;
			case STEP_END:
				renderer = centerRenderer; 
				break;
			case IO_TIME:
				// The total I/O time Double is drawn by the time renderer.
				renderer = ttr;
				break;

			// Longs
			case IO_COUNT:
				renderer = longRenderer;
				break;
			case BLOCK_SIZE:
				renderer = longRenderer;
				break;
			case ZHPF_READ:
				renderer = longRenderer;
				break;
			case ZHPF_WRITE:
				renderer = longRenderer;
				break;

			// Floats
			case RESPONSE_TIME:
				renderer = rightRenderer; 
				break;
			case PEND_TIME:
				renderer = rightRenderer; 
				break;
			case CONNECT_TIME:
				renderer = rightRenderer; 
				break;
			case DISCONNECT_TIME:
				renderer = rightRenderer; 
				break;
			case READ_PCT:
				renderer = rightRenderer; 
				break;
				
			case DS_TYPE:
				renderer = rightRenderer; 
				break;
			case EXTENDED:
				renderer = centerRenderer; 
				break;
			case COMPRESS_TYPE:
				renderer = centerRenderer; 
				break;
			case ENCRYPTED:
				renderer = centerRenderer; 
				break;
			
			// HyperLink String
			case HYPERLINK:
				renderer = centerRenderer;
				break;
			}
		    t.getColumnModel().getColumn(col).setCellRenderer(renderer);			
		}
	}


	protected void addBottomWidgets() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2; gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = new Insets(5, 0, 5, 5);
		
		okButton = new JButton("OK");
		bottomPane.add(okButton, gbc);		
		// Keeps the button's natural height but fixes its width at 80 pixels.
		okButton.setPreferredSize(new Dimension(80, okButton.getPreferredSize().height));
		// As the default button, Enter anywhere in the frame triggers OK.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame closes only when every verified field passes and okButtonProcess
				// returns true; okButtonProcess is a protected method that returns true here.
				if (stillVerified()) {
                    if(okButtonProcess()) {
                        returnValue = 0;
	                    bnaData.removeOpenWindow(LifeOfADataSet.this);
                        dispose();
                    }
				}
			}
		});
	}
	
	/**
	 * Checks to see if the values in any of the text fields are still verified.
	 * @return true if all values verified
	 */
	public boolean stillVerified() {
		// Fields with no verifier are skipped, and the first field that fails makes the method
		// return false right away.
		for (JTextField tf : textFieldList) {
			if (tf.getInputVerifier() != null)
				if (!tf.getInputVerifier().verify(tf))
					return false;
		}	
		return true;
	}
	
	protected boolean okButtonProcess() {
		return true;
	}
	
	private class LoadsTableColumnHeaderToolTips extends MouseMotionAdapter {
		/**
		 * Holds the model index of the column last given a tooltip, so moving within the same
		 * column does not reset the text.
		 */
		int lastcol = -1;
		
		public LoadsTableColumnHeaderToolTips() {}
		
		// Current implementation assumes tooltip for a column is always the same
		public void mouseMoved(MouseEvent e) {
			// Get the header:
			JTableHeader h = (JTableHeader)e.getSource();
			// Get the table:
			JTable t = h.getTable();
			// Get the column model:
			TableColumnModel tcm = t.getColumnModel();
			// Find the index of the field the mouse pointer is over:
			int colidx = tcm.getColumnIndexAtX(e.getX());
			// getColumnIndexAtX returns -1 past the last column, and the tooltip is then left as
			// it was.
			if (colidx < 0) return;
			// Changed to the model index so the tooltip stays with its column after the user drags
			// the column to a new place.
			colidx = tcm.getColumn(colidx).getModelIndex();
			// Check to see if it's the same column as last time:
			if(colidx == lastcol) return;

			lastcol = colidx;
			String s = getToolTipText(colidx);
			h.setToolTipText(s);
		}
	}
	
	/**
	 * The column constants are compared against the column's model index, so the text follows the
	 * column when it is moved. Unknown columns return an empty string.
	 */
	private String getToolTipText(int col) {
		String s = "";
		
		// The *NO 30* text in the step tooltips refers to the NO_30 placeholder cells.
		switch (col) {
		case LifeOfADataSet.JOB_NAME:
			s = "The z/OS specified job name for the job.";
			break;
		case LifeOfADataSet.STEP_NAME:
			s = "The step name used to allocate the data set. If the *NO 30* designation is seen it means no SMF 30 record was found for this data set.";
			break;
		case LifeOfADataSet.JOB_NUM:
			s = "The z/OS specified job number.";
			break;
		case LifeOfADataSet.STEP_NUM:
			s = "The step number used to allocate the data set. "
					+ "If the *NO 30* designation is seen it means no SMF 30 record was found for this data set.";
			break;
		case LifeOfADataSet.STEP_END:
			s = "The Job Step End Date and Time.";
			break;
		case LifeOfADataSet.IO_TIME:
			s = "Total time spent doing I/O for the data set as reported by the SMF 42.6 records.";
			break;
		case LifeOfADataSet.IO_COUNT:
			s = "Count of data set I/Os as reported by the SMF 42.6 records.";
			break;
		case LifeOfADataSet.RESPONSE_TIME:
			s = "The average response time observed for this data set by DFSMS in milliseconds.";
			break;
		case LifeOfADataSet.PEND_TIME:
			s = "The average amount of time spent waiting in the channel because the path to the device is busy in milliseconds.";
			break;
		case LifeOfADataSet.CONNECT_TIME:
			s = "The average amount of time spent transferring data in milliseconds.";
			break;
		case LifeOfADataSet.DISCONNECT_TIME:
			s = "The average amount time when a device was in use, but wasn't transferring data in milliseconds.";
			break;
		case LifeOfADataSet.BLOCK_SIZE:
			s = "The allocated block size of the data set.";
			break;
		case LifeOfADataSet.READ_PCT:
			s = "Percentage of I/O operations which were reads.";
			break;
		case LifeOfADataSet.EXTENDED:
			s = "Indicates if the data set is defined as Extended Format to DFSMS.";
			break;
		case LifeOfADataSet.ENCRYPTED:
			s = "Indicates if the data set is currently encrypted by DFSMS.";
			break;
		case LifeOfADataSet.COMPRESS_TYPE:
			s = "Indicates if the data set is compressed.";
			break;
		case LifeOfADataSet.ZHPF_READ:
			s = "The recorded zHPF Read count for the data set.";
			break;
		case LifeOfADataSet.ZHPF_WRITE:
			s = "The recorded zHPF Write count for the data set.";
			break;
		case LifeOfADataSet.DS_TYPE:
			s = "The data set organization";
			break;
		case LifeOfADataSet.HYPERLINK:
			s = "Indicates if the data set is zHyperLink\u2122 eligible.";
			break;
		}
		return s;
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		// Runs the verifier of the text field that raised the event and ignores its result; a key
		// event from any other component does nothing.
		for (JTextField tf : textFieldList) {
			if (e.getComponent() == tf) {
				// check for verification
				if (tf.getInputVerifier() != null) tf.getInputVerifier().verify(tf);
				return;
			}
		}
		
	}


	
	/**
	 * Returns the action created in setupPanels, which is null until the constructor has run
	 * initialize.
	 */
	public Action getAnalysisAction() {
		return analysisAction;
	}
	
	/**
	 * Always returns 0 in this class.
	 */
	public int getFavNodeNum() {
		return 0;
	}
}
