/*
 * Shows the intervals found in a report for one partition configuration, and from there opens
 * RMFCopyPartitionWindow for the interval the user picks. The constructors register the window as
 * a property listener on the LPARConfig and on the study's LPARConfigurations, and with the window
 * manager under the configuration key. They then obtain `rcs` in setUP and build the interface
 * through lazy getters rooted at getJFrameContentPane. Interval rows flow from `rcs` into an
 * RMFFileAnalysisTableModel, which is wrapped by an RMFFileAnalysisSortedTableModel that the
 * JTable displays. Opening an interval disables and hides this window until the child window
 * reports back through RMFFileAnalysisWindowListener, and each close path removes both property
 * listeners and disposes any parked-CP notice window.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadRMF;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RMFFileAnalysisWindow extends zPCRFrame
implements PropertyChangeListener {

	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

	private JPanel rmfJFrameContentPane;
	private JButton pbHelpButton;
	private JButton pbShowPartitions;
	private JButton pbLoadRMFReport;
	private JButton cancelButton;
	private JPanel statusBarPane;
	private JLabel txtStatusMsg;
	private JLabel txtStatusMsg1;
	private JLabel txtFileLoaded;
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel bottomPanel;
	private JPanel reportButtonPanel;
	private JPanel defaultsPanel;
	private JPanel tableViewPanel;
	private JPanel rmfTablePanel;
	private JTable rmfFileTable;
	private JPanel middlePanel;
	private JLabel txtIntervals;
	private JLabel txtConfidential;
	private JCheckBox cbShowAllPools;
	private JScrollPane scrollPane;
	private JPanel titlePanel;
	private ActionListener li;
	private RMFFileAnalysisTableModel rfd;
	private RMFFileAnalysisSortedTableModel stm;
	private RMFLPARConfigs rcs;
	private LPARConfig lpConfig;
	private String rmfReport;
	/**
	 * Resolved once per window through the system class loader from the classpath root, then
	 * loaded as the frame icon by both initialize methods.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon;
	private Color backgroundColor;
	private boolean rmfReportLoaded;
	/**
	 * Kept only to be handed unchanged to every RMFCopyPartitionWindow opened from this window.
	 */
	private boolean useRMFHostInStudy;
	/**
	 * Rebuilt on every load request, so the chooser does not carry a filter or directory over from
	 * one request to the next.
	 */
	private JFileChooser fc;
	/**
	 * A "*.txt" placeholder inside the starting directory, preselected so the chooser opens there
	 * with that pattern in its file name field.
	 */
	private File fileSuffix;
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	/**
	 * One per window, set when the window builds its table.
	 */
	private TableColumnHeaderAttributes tca;
	/**
	 * Created at most once per window, on the first interval opened, and disposed on every close
	 * path so it never outlives this window.
	 */
	private RMFEstimatingParkedNoticeWindow rmfnw;

	/**
	 * One background per header column, thirteen in all, matching the lengths of the two alignment
	 * arrays built in getRMFFileTable, which are passed together to TableColumnHeaderAttributes.
	 */
	private static final Color[] backgrounds = {
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground, PCRDefaults.lightBlueBackground,
			PCRDefaults.lightBlueBackground
	};

	private final int INTERVAL_NUMBER=0;
	private final int PROCESSOR_MODEL=2;
	private final int DATE=3;
	private final int INTERVAL_LENGTH=5;
	private final int NUMBER_PARTITIONS=6;

	/**
	 * Loads the given report file at once. Both constructors wire listeners before setUP, and
	 * setUP before initialize, because building the table and the interval label reads `rcs`.
	 */
	public RMFFileAnalysisWindow(Study study, LPARConfig lpConfig, String rmfReport,
			boolean useRMFHost) {
		super(study);

		this.lpConfig=lpConfig;
		lpConfig.addPropertyChangeListener(this);
		configurationKey=lpConfig.configurationKey();
		this.lpConfigurations=study.lparConfigurations();
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations.addPropertyChangeListener(this);

		backgroundColor=lpConfig.backgroundColor();

		useRMFHostInStudy=useRMFHost;

		setUP();
		// Resets the study-wide flag so the first interval opened from this new window shows the
		// parked-CP notice once.
		study.setEstimateGPParkedCPsCkbSelected1stTime(false);
		initialize(rmfReport);
	}

	/**
	 * Opens without loading a file; initialize() shows whatever intervals the configuration's
	 * `rcs` already holds.
	 */
	public RMFFileAnalysisWindow(Study study, LPARConfig lpConfig,
			boolean useRMFHost) {
		super(study);

		this.lpConfig=lpConfig;
		lpConfig.addPropertyChangeListener(this);
		configurationKey=lpConfig.configurationKey();
		this.lpConfigurations=study.lparConfigurations();
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations.addPropertyChangeListener(this);

		backgroundColor=lpConfig.backgroundColor();
		
		useRMFHostInStudy=useRMFHost;

		setUP();
		study.setEstimateGPParkedCPsCkbSelected1stTime(false);
		initialize();
	}

	/**
	 * `li` is the callback given to each RMFCopyPartitionWindow, so the child can close, cancel
	 * back to, or redisplay this window.
	 */
	private void setUP() {
		rcs=lpConfig.rmfLPARConfigs(this);

		li=new RMFFileAnalysisWindowListener();

	}

	/**
	 * Like the other getters here, builds its component once and returns the cached field
	 * afterwards; a Throwable is traced and the field can be left partly built. The nested getter
	 * calls work because the field is assigned before they run.
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel== null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.setBackground(backgroundColor);
				getBottomPanel().add(getReportButtonPanel(), BorderLayout.NORTH);
				getBottomPanel().add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return bottomPanel;
	}

	private JPanel getReportButtonPanel() {
		if (reportButtonPanel== null) {
			try {
				reportButtonPanel = new JPanel();
				// BoxLayout needs its target panel, which getReportButtonPanel returns because the
				// field was assigned on the previous line.
				reportButtonPanel.setLayout(new BoxLayout(getReportButtonPanel(), BoxLayout.X_AXIS));
				reportButtonPanel.setBackground(backgroundColor);
				reportButtonPanel.setBorder(BorderFactory.createEmptyBorder(10,15,5,10));

				getReportButtonPanel().add(getpbLoadRMFReport(), getpbLoadRMFReport().getName());
				getReportButtonPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getReportButtonPanel().add(getpbShowPartitions(), getpbShowPartitions().getName());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return reportButtonPanel;
	}

	/**
	 * Holds only the "Table View" group, anchored to the west beneath the table.
	 */
	private JPanel getDefaultsPanel() {
		if (defaultsPanel == null) {
			try {
				defaultsPanel = new JPanel();
				defaultsPanel.setLayout(new GridBagLayout());
				defaultsPanel.setBackground(backgroundColor);
				defaultsPanel.setBorder(BorderFactory.createEmptyBorder(1,10,1,10));
				{
					GridBagConstraints constraints = new GridBagConstraints();

					constraints.anchor = GridBagConstraints.WEST;
					constraints.gridx = 0;
					constraints.gridy = 0;
					constraints.weightx=.25;
					constraints.insets = new Insets(4,4,4,4);
					constraints.fill = GridBagConstraints.NONE;

					getDefaultsPanel().add(getTableViewPanel(), constraints);
				}
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return defaultsPanel;
	}

	/**
	 * Places the pool checkbox and the interval count side by side in one titled group.
	 */
	private JPanel getTableViewPanel() {
		if (tableViewPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				tableViewPanel = new JPanel();
				tableViewPanel.setLayout(new GridBagLayout());
				tableViewPanel.setBackground(backgroundColor);				
				tableViewPanel.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(blackLine, "Table View"),
						BorderFactory.createEmptyBorder(4,12,4,12)));
				{
					GridBagConstraints constraints = new GridBagConstraints();

					constraints.anchor = GridBagConstraints.WEST;
					constraints.gridx = 0;
					constraints.gridy = 0;
					constraints.insets = new Insets(4,8,4,8);
					constraints.fill = GridBagConstraints.NONE;

					getTableViewPanel().add(getcbShowAllPools(), constraints);
				}
				{
					GridBagConstraints constraints = new GridBagConstraints();

					constraints.anchor = GridBagConstraints.WEST;
					constraints.gridx = 1;
					constraints.gridy = 0;
					constraints.insets = new Insets(4,4,4,4);
					constraints.fill = GridBagConstraints.NONE;

					getTableViewPanel().add(getIntervalsLoaded(), constraints);
				}

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return tableViewPanel;
	}

	/**
	 * The help topic is attached in enableHelpComponents through enableHelpOnButton;
	 * ButtonListener has no branch for the "pbHelp" command.
	 */
	private JButton getHelpButton() {
		if (pbHelpButton== null) {
			try {
				pbHelpButton = new JButton();
				pbHelpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				pbHelpButton.setText("");
				pbHelpButton.setBackground(backgroundColor);
				pbHelpButton.setMargin(new Insets(0,0,0,0));
				pbHelpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbHelpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbHelpButton.setToolTipText("Context sensitive help");
				pbHelpButton.setActionCommand("pbHelp");
				pbHelpButton.setMnemonic('r');
				pbHelpButton.addActionListener(new ButtonListener());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return pbHelpButton;
	}

	/**
	 * Leads to the "pbCancel" branch of ButtonListener, which does the same cleanup as the window
	 * close and Escape handlers in centerWindow.
	 */
	private JButton getCancelButton() {
		if (cancelButton== null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0,0,0,0));				
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return cancelButton;
	}

	/**
	 * Root of the getter chain: the first call builds the whole component tree, including the
	 * table, top to bottom.
	 */
	private JPanel getJFrameContentPane() {
		if (rmfJFrameContentPane== null) {
			try {
				rmfJFrameContentPane = new JPanel();
				rmfJFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return rmfJFrameContentPane;
	}

	private JPanel getMiddlePanel() {
		if (middlePanel== null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());				
				middlePanel.setBackground(backgroundColor);
				getMiddlePanel().add(getTitlePanel(), BorderLayout.NORTH);
				getMiddlePanel().add(getRMFTablePanel(), BorderLayout.CENTER);
				getMiddlePanel().add(getDefaultsPanel(), BorderLayout.SOUTH);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return middlePanel;
	}

	private JButton getpbShowPartitions() {
		if (pbShowPartitions== null) {
			try {
				pbShowPartitions = new JButton();
				pbShowPartitions.setText("Show Partitions");
				pbShowPartitions.setActionCommand("pbShowPartitions");
				// After this, the button's enabled state follows single clicks in the table mouse
				// listener, and it is turned off whenever a new report is loaded.
				pbShowPartitions.setEnabled(rmfReportLoaded);
				pbShowPartitions.setMnemonic('s');
				pbShowPartitions.addActionListener(new ButtonListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return pbShowPartitions;
	}

	private JButton getpbLoadRMFReport() {
		if (pbLoadRMFReport== null) {
			try {
				pbLoadRMFReport = new JButton();
				pbLoadRMFReport.setText("Load RMF Report");
				pbLoadRMFReport.setActionCommand("pbLoadRMFReport");
				pbLoadRMFReport.setMnemonic('l');
				pbLoadRMFReport.addActionListener(new ButtonListener());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return pbLoadRMFReport;
	}

	/**
	 * Building the scroll pane also builds the table, so once the content pane exists the table
	 * sits inside a JScrollPane, which scrollToTopOfTable depends on.
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane== null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				getScrollPane().setViewportView(getRMFFileTable());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return scrollPane;
	}

	private JPanel getRMFTablePanel() {
		if (rmfTablePanel== null) {
			try {
				rmfTablePanel = new JPanel();
				rmfTablePanel.setLayout(new BorderLayout());
				rmfTablePanel.setBorder(BorderFactory.createEmptyBorder(1,10,1,10));
				rmfTablePanel.setBackground(backgroundColor);
				getRMFTablePanel().add(getScrollPane(), BorderLayout.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return rmfTablePanel;
	}

	/**
	 * The top label carries boost warnings set by the mouse listener and initialize; the lower one
	 * carries usage instructions and the multiple-CPC notice.
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane== null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.NORTH);
				getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return statusBarPane;
	}

	private JLabel getStatusMsg() {
		if (txtStatusMsg== null) {
			try {
				txtStatusMsg = new JLabel();				
				txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg.setText("Click on a row to select interval for which zPCR partition definitions are to be created");

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return txtStatusMsg;
	}
	private JLabel getStatusMsg1() {
		if (txtStatusMsg1== null) {
			try {
				txtStatusMsg1 = new JLabel();
				txtStatusMsg1.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
				txtStatusMsg1.setText("");

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return txtStatusMsg1;
	}
	private JLabel getFileLoaded() {
		if (txtFileLoaded== null) {
			try {
				txtFileLoaded = new JLabel();
				txtFileLoaded.setForeground(Color.blue);
				txtFileLoaded.setText("");

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return txtFileLoaded;
	}

	/**
	 * Rows are stacked by incrementing gridy, so optional rows shift those below them. With both
	 * optional rows present the file label lands on row 3; with neither it lands on row 1.
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData=study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				{
					GridBagConstraints constraints = new GridBagConstraints();

					int gridy=0;
					// The confidentiality label is shown only when the study's CPSData flags it.
					if ( cpsData.isIBMConfidential() ) {
						constraints.gridx = 0;
						constraints.gridy = gridy;
						constraints.fill = GridBagConstraints.CENTER;
						constraints.insets = new Insets(0,4,2,4);
						getTitlePanel().add(getConfidential(), constraints);
						gridy++;
					}
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(4,4,0,4);
					getTitlePanel().add( new JLabel("<html><font size=+0><b>RMF Partition Data Report Intervals</font></b></html>"), constraints);
					gridy++;
					// The configuration name, with its description in parentheses when the
					// description is non-empty, is shown only in advanced mode.
					if (lpConfigurations.advancedMode()) {
						constraints.gridx = 0;
						constraints.gridy = gridy;
						constraints.anchor = GridBagConstraints.CENTER;
						constraints.fill = GridBagConstraints.NONE;
						constraints.insets = new Insets(4,4,4,4);
						StringBuffer str=new StringBuffer();
						str.append(lpConfig.configurationName());
						if (lpConfig.configurationDescription().length() > 0) {
							str.append(" (");
							str.append(lpConfig.configurationDescription());
							str.append(")");
						}						
						JLabel jl=new JLabel(str.toString());
						jl.setIcon(lpConfig.configurationICON());
						getTitlePanel().add(jl, constraints);
						gridy++;
					}
					// The shared constraints object keeps any anchor and fill set in the
					// advanced-mode branch, so the file label row inherits them.
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0,4,4,4);
					getTitlePanel().add(getFileLoaded(), constraints);

				}

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return titlePanel;
	}

	/**
	 * Reads the count only when the label is first built; both load paths later replace the text
	 * with setText.
	 */
	private JLabel getIntervalsLoaded() {
		if (txtIntervals== null) {
			try {
				StringBuffer str= new StringBuffer();
				str.append("Number of intervals: ");
				str.append(rcs.numberOfIntervals());
				txtIntervals = new JLabel(str.toString());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return txtIntervals;
	}

	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);

				{
					GridBagConstraints constraints = new GridBagConstraints();

					constraints.fill = GridBagConstraints.HORIZONTAL;

					int gridy=0;
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.weightx=.90;
					getToolBarPanel().add(getToolBar(), constraints);

					// The version label takes the remaining tenth of the width, right-aligned,
					// only when the study asks for it.
					if (study.displayZPCRVersion()) {
						constraints.gridx = 1;
						constraints.gridy = gridy;
						constraints.anchor = GridBagConstraints.EAST;
						constraints.fill = GridBagConstraints.NONE;
						constraints.insets = new Insets(0,0,0,8);		    
						constraints.weightx=.10;
						getToolBarPanel().add(getVersion(), constraints);
					}
				}

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return toolBarPanel;
	}

	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				toolBar.setFloatable(false);
				toolBar.setBackground(backgroundColor);
				toolBar.add( getCancelButton());
				toolBar.add(getHelpButton());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return toolBar;
	}

	private JCheckBox getcbShowAllPools() {
		if (cbShowAllPools== null) {
			try {
				cbShowAllPools = new JCheckBox("Show All Pools");
				cbShowAllPools.setBackground(backgroundColor);
				cbShowAllPools.setActionCommand("cbShowAllPools");
				cbShowAllPools.addActionListener(new CheckBoxListener());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return cbShowAllPools;
	}

	private JLabel getConfidential() {
		if (txtConfidential== null) {
			StringBuffer str = new StringBuffer(); 
			str.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				str.append("IBM Confidential");
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				str.append("</b></font></html>");
				txtConfidential.setText(str.toString());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return txtConfidential;
	}

	/**
	 * The alignment arrays are rebuilt on each call but used only on the first, when the table is
	 * created. They must have one entry per header column, as `backgrounds` does.
	 */
	private JTable getRMFFileTable() {
		// Set header attributes: horizontal and vertical alignment per column

		char across[] = new char[]{'C', 'C', 'C',  'C', 'C', 'C',
				'C', 'C', 'C',  'C', 'C', 'C', 'C'};
		char down [] = new char[]{'B','B','B',  'B','B','B',
				'B', 'B', 'B',  'B','B','B', 'B'};

		if (rmfFileTable == null) {
			try {
				// `tca` is shared with the header mouse listener and every close path, which reset
				// its icons.
				tca=new TableColumnHeaderAttributes(backgrounds, across, down);

				// Create table model.
				rfd=new RMFFileAnalysisTableModel(rcs);
				// The JTable shows the sorted model, so the row indexes it reports are view
				// indexes; displayCopyPartitionWindow maps them back through getSourceIndex.
				stm= new RMFFileAnalysisSortedTableModel(rfd);
				// The base model gets a handle on the sorted model and, further down, on the
				// JTable itself.
				rfd.setSortedTableModel(stm);
				rmfFileTable = new JTable(stm);
				rmfFileTable.setIntercellSpacing(new Dimension(0,0));

				// Get column model for use with setting column dimensions below.
				TableColumnModel tcm = rmfFileTable.getColumnModel();

				// Substitute table header
				TableColumnHeader ch = new TableColumnHeader(tcm, tca);
				// Replaces the default header with one drawn from `tca`, which also keeps the
				// sort-column state used when the header is clicked.
				rmfFileTable.setTableHeader(ch);
				
				int count = rmfFileTable.getColumnCount();

				// Loop through columns and adjust width. Also sets cell renderer.
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);
					if (i==0) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(60);
					}
					else if (i==2) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(80);
					}
					else if (i==3) {
						tc.setMinWidth(45);
						tc.setPreferredWidth(85);
					}
					else if (i==5) {
						tc.setMinWidth(35);
						tc.setPreferredWidth(75);
					}
					else if (i==6) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(70);
					}
					tc.setCellRenderer(new TextCellRenderer(false));
				}

				rmfFileTable.setRowSelectionAllowed(true);
				rmfFileTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //setting it to allow single selections
				// Only the last column absorbs width changes, so the fixed-width columns keep
				// their preferred sizes when the window is resized.
				rmfFileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

				ListSelectionModel rowSM = rmfFileTable.getSelectionModel();
				rowSM.addListSelectionListener(new ItemSelectionListener());

				rfd.setJTable(rmfFileTable);

				// Must run after the header has been replaced, since it attaches to whatever
				// getTableHeader returns at this point.
				rmfFileTableMouseListener();

			} catch (Throwable exception) {
				handleException(exception);
			}
		}

		return rmfFileTable;
	}

	/**
	 * Asks the user for a report file and returns false only when the dialog is cancelled. On
	 * approval the path is saved in `rmfReport` and in StudyFiles, so the next request starts in
	 * that file's directory.
	 */
	private boolean getRMFReportToLoad() {

		StudyFiles sf=StudyFiles.getSingleton(null);

		String path=sf.rmfReportPath();
		boolean retCode=true;

		File workingDir;
		// With no saved path the chooser starts in the Documents folder under the user's home
		// directory.
		if (path == null) {
			workingDir= new File(System.getProperty("user.home") +File.separator+"Documents");
		}
		else {
			workingDir= new File(path);
		}

		String sufix ="txt";

		fileSuffix = new File(workingDir,"*."+sufix);

		FileNameExtensionFilter filter = new FileNameExtensionFilter("TXT & RMF Files", "txt", "rmf");
		FilesFilter ff2 = new FilesFilter();
		ff2.setDescription("All Files");
		ff2.setExtensionListInDescription(false);		

		fc = new JFileChooser(FileSystemView.getFileSystemView());
		// Turning off the accept-all filter leaves exactly the two filters added below, and the
		// text/rmf one is selected first.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filter);
		fc.addChoosableFileFilter(ff2);

		fc.setFileFilter(filter);

		fc.setDialogTitle("Load RMF Report file");

		fc.setCurrentDirectory(workingDir);
		fc.setSelectedFile(fileSuffix);

		int rc=fc.showOpenDialog(this);

		if (rc == JFileChooser.APPROVE_OPTION) {
			File file=fc.getSelectedFile();
			rmfReport=file.getPath();
			sf.setRMFReportPath(file.getPath());

		} else if (rc == JFileChooser.CANCEL_OPTION) {
			retCode=false;
		}
		// On success the path label is refreshed; on cancel it is blanked, so the label never
		// shows a file the user backed out of.
		if (retCode) {
			updateRMFFileLoaded(rmfReport);
		}
		else {
			txtFileLoaded.setText("");
		}		

		return retCode;
	}

	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
	}

	/**
	 * Binds the same help topic both to the root pane's help key and to the toolbar help button.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "RMF_Interval_Selection", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "RMF_Interval_Selection", helpSet);		
	}

	/**
	 * Looks up the enclosing JScrollPane at call time and moves the viewport to the origin; used
	 * after sorting and loading so the first row is visible.
	 */
	private void scrollToTopOfTable() {
		JScrollPane jsp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, rmfFileTable);
		JViewport jvp = jsp.getViewport();
		jvp.setViewPosition(new Point(0,0));
	}

	/**
	 * Undoes the two registrations made in the constructors, so the configuration objects stop
	 * notifying a window that is being disposed.
	 */
	private void removeAllObservers() {
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}
	private void removeAllWindowListeners() {
		WindowListener wl[]=getWindowListeners();
		for (int i=0; i < wl.length; i++) {
			removeWindowListener(wl[i]); // tell the observer to stop monitoring us; we are being closed
		}
	}

	/**
	 * Attaches two listeners: header clicks sort the table, and clicks on rows drive selection and
	 * opening.
	 */
	private void rmfFileTableMouseListener() {

		rmfFileTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				JTableHeader header = (JTableHeader) event.getSource();
				int column = header.columnAtPoint(event.getPoint());
				// Only header columns 6 through 11 respond; clicks on other columns leave the sort
				// as it is.
				if (column == 6 || column == 7 || column == 8 || column == 9 || column == 10 || column == 11) {
					// The boolean returned by columnSelected is passed to sortRows as the sort
					// sequence. A sort column of -1 afterwards means the header state was cleared,
					// so the model order is restored instead.
					boolean sortSequence = tca.columnSelected(column, true);
					int sortColumn= tca.getSortColumn();
					if (sortColumn !=-1) {
						stm.sortRows(column, sortSequence);
						scrollToTopOfTable();
					}
					else {
						stm.clearSort();
						rmfFileTable.repaint();
					}
					header.repaint();
				}
			}

		});

		rmfFileTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {

				// A double click opens the selected interval at once. A sorted view is then reset
				// through columnSelected(-1, true) and clearSort, so the header icons and row
				// order match again when this window reappears.
				if (event.getClickCount() > 1) {
					int row=rmfFileTable.getSelectedRow();
					displayCopyPartitionWindow(row);
					if (rfd.isSortedView()) {
						tca.columnSelected(-1, true);
						stm.clearSort();
					}					
				}
				else {
					// With a row selected, Show Partitions is enabled and the boost notice depends
					// on that row's interval key. With no row selected the button is disabled and
					// only the general notice can appear.
					if (event.getClickCount() > 0 && rmfFileTable.getSelectedRow() >= 0) {
						pbShowPartitions.setEnabled(true);
						// Boost data in the selected interval takes precedence: the warning goes
						// both in the status line and on the button's tooltip.
						if (rcs.boostDataPresent(rfd.getIntervalKey(rmfFileTable.getSelectedRow()))) {
							txtStatusMsg1.setText("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Selected interval has partition(s) in <b>System Recovery Boost</b>. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>");
							pbShowPartitions.setToolTipText("Selected interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.");
						}
						else {
							// With no boost in this interval, the general red-row note is shown
							// only if some interval has boost data, and it is blank otherwise.
							txtStatusMsg1.setText((rcs.anyBoostDataPresent())?("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"):(""));
							pbShowPartitions.setToolTipText("");
						}
					}
					else {
						pbShowPartitions.setEnabled(false);
						txtStatusMsg1.setText((rcs.anyBoostDataPresent())?("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"):(""));
						pbShowPartitions.setToolTipText("");
					}
				}
			}
		});

	}

	class ItemSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			e.getValueIsAdjusting();
		}
	}
	
	/**
	 * Handles the cancel, load and show-partitions buttons, choosing the branch by action command.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int row;
			// Cancel clears the header sort icons, removes both property listeners, disposes any
			// notice window, then disposes this window.
			if (e.getActionCommand().equals("pbCancel")) {
				tca.resetIcons();
				removeAllObservers();
				if (rmfnw != null) {
					rmfnw.dispose();
				}
				dispose();
			}
			else if(e.getActionCommand().equals("pbLoadRMFReport")) {
				// The window is disabled for the whole load and re-enabled at the end, whether or
				// not a file was chosen.
				setEnabled(false);
				cbShowAllPools.setSelected(false);
				pbShowPartitions.setEnabled(false);
				// The sort is cleared before reloading so the sorted model does not keep an order
				// that refers to the old rows.
				if (rfd.isSortedView()) {
					tca.resetIcons();
					stm.clearSort();
				}
				if (getRMFReportToLoad()) {
					// `rcs` is reinitialized and the utilization columns removed before LoadRMF
					// runs, so the new report does not mix with the previous one.
					rcs.reinitialize();
					rfd.removeUtilizationColumnNames(true);
					new LoadRMF(study, lpConfig, RMFFileAnalysisWindow.this, rmfReport);
					// Rows are loaded into the table model only when the new report produced at
					// least one interval.
					if (rcs.numberOfIntervals() > 0) {
						rfd.loadPDRIntervals();
					}					
					txtIntervals.setText("Number of intervals: " + rcs.numberOfIntervals());
					cbShowAllPools.setEnabled(true);
					pack();
					sizeWindow();
				}
				// These steps run even when the user cancelled, leaving the view scrolled to the
				// top with nothing selected.
				scrollToTopOfTable();
				rmfFileTable.clearSelection();
				StringBuffer str= new StringBuffer();
				// More than one system ID in the report switches the instructions to a two-line
				// notice that only one CPC can be processed at a time.
				if (rcs.systemIDs() > 1) {
					str.setLength(0);
					str.append("<html>Click on a row to select interval for which zPCR partition definitions are to be created<br>");
					str.append("Multiple CPCs were found in the RMF report. Only one can be processed at a time");
					txtStatusMsg.setText(str.toString());
				}
				setEnabled(true);
				toFront();
			}
			else if (e.getActionCommand().equals("pbShowPartitions")) {
				row=rmfFileTable.getSelectedRow();
				displayCopyPartitionWindow(row);
				if (rfd.isSortedView()) {
					tca.columnSelected(-1, true);
					stm.clearSort();
				}				
			}		
		}
	}

	/**
	 * Toggles the extra pool columns: selecting builds the full column set, deselecting removes
	 * the utilization columns with argument false.
	 */
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("cbShowAllPools")) {
				// The selected row is read before the columns change so it can be selected again
				// afterwards.
				int row=rmfFileTable.getSelectedRow();

				if (cbShowAllPools.isSelected()) {
					setEnabled(false);
					rfd.buildColumnNames();
					setEnabled(true);
				}
				else {
					setEnabled(false);
					rfd.removeUtilizationColumnNames(false);
					setEnabled(true);
				}
				// The row is reselected only in the unsorted view, where the remembered index
				// still names the same row.
				if (!rfd.isSortedView() && row >=0) {
					rmfFileTable.setRowSelectionInterval(row, row);
				}
				// Column count changes the table's preferred width, so the frame is packed and
				// then widened to fit it.
				pack();
				sizeWindow();
			}
		}
	}

	/**
	 * Reacts only to events named "LPARConfigurations:close:<name>". The text after the last colon
	 * is compared with this configuration's name. For example, "LPARConfigurations:close:Base"
	 * closes the window only if the configuration is named "Base".
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName=lpConfig.configurationName();
			int index=state.lastIndexOf(":");
			String myConfigName=state.substring(index+1, state.length());
			if (configurationName.equals(myConfigName)) {
				removeAllObservers();
				// Window listeners are removed too, and the same cleanup as the cancel branch
				// runs, except that the header icons are not reset.
				removeAllWindowListeners();
				if (rmfnw != null) {
					rmfnw.dispose();
				}
				dispose(); // configuration being closed.  Our lifespan has come to an end! :-(
			}
		}			
	}
	/**
	 * Opens the copy window for a view row; a negative row, meaning nothing selected, produces a
	 * warning dialog instead.
	 */
	protected void displayCopyPartitionWindow(int row) {
		if (row>= 0) {
			String interval = rfd.getIntervalKey(row);
			setEnabled(false);
			// The interval key is taken from the view row, while the row index passed on is mapped
			// back to the base model through getSourceIndex.
			new RMFCopyPartitionWindow(study, lpConfig, rcs, interval, li, stm.getSourceIndex(row), useRMFHostInStudy);
			// This window stays disabled and hidden until the copy window sends WINDOW_CANCELED or
			// DISPLAY_PREVIOUS through `li`.
			setVisible(false);
			// The study flag makes the notice appear once; the constructors reset it, so each new
			// window shows it again on its first opened interval.
			if (!study.isEstimateGPParkedCPsCkbSelected1stTime()) {
				study.setEstimateGPParkedCPsCkbSelected1stTime(true);
				rmfnw = new RMFEstimatingParkedNoticeWindow(study);
			}
		}
		else {
			JOptionPane.showConfirmDialog(this, "Click on a row to select interval for which "
					+ "IBM zPCR partition definitions are to be created",
					"RMF Report Interval Selection", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		}

	}
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		str.append("RMF Interval Selection");
		
		setTitle(str.toString());
	}
	
	/**
	 * Shows the report path in the title panel, shortening paths longer than 78 characters. A
	 * 100-character path beginning "C:\" becomes "C:\" plus "..." plus its last 72 characters.
	 * With no separator the prefix is empty and only "..." and the tail remain.
	 */
	private void updateRMFFileLoaded(String rmfReport) {
		StringBuffer str=new StringBuffer();

		int sizeOfNameToDisplay=78;
		str.append("<html><font color=rgb(128, 0, 0) size=-1>RMF Report File: ");
		if (rmfReport.length() > sizeOfNameToDisplay) {
			str.append(rmfReport.substring(0, rmfReport.indexOf(File.separator)+1 ));  
			str.append("...");
			str.append(rmfReport.substring(rmfReport.length()-(sizeOfNameToDisplay-6)));
		}
		else {
			str.append(rmfReport);
		}

		str.append("</font></html>");
		txtFileLoaded.setText(str.toString());
	}

	/**
	 * Widens the frame to the table's preferred width plus 50 when the table is wider, and
	 * otherwise keeps the current width; the height is always reset to 450. A 900-pixel table in a
	 * 700-pixel window gives 950 by 450.
	 */
	private void sizeWindow() {
		Dimension tableSize = rmfFileTable.getPreferredSize();
		Dimension wSize = getSize();
		setSize((tableSize.width > wSize.width) ? tableSize.width+50 : wSize.width , 450);
	}
	/**
	 * Centers the frame on its graphics configuration and starts location tracking. It also
	 * installs the close and Escape handlers, both doing the same cleanup as the cancel button.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				tca.resetIcons();
				removeAllObservers();
				if (rmfnw != null) {
					rmfnw.dispose();
				}
				dispose();
			}
		});	
		// Escape is bound while the window has focus anywhere inside it, so it works without
		// clicking the cancel button.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tca.resetIcons();
				removeAllObservers();
				if (rmfnw != null) {
					rmfnw.dispose();
				}
				dispose();				
			}
		});
	}
	/**
	 * Used when no file is given: if `rcs` already holds loaded intervals, the table and file
	 * label are refilled from it; otherwise the table stays empty until the user loads a report.
	 */
	private void initialize() {
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			// The first pack sizes the frame from its components before any rows are added;
			// sizeWindow later adjusts only the width.
			pack();

			if (rcs.intervalsLoaded()) {
				rfd.loadPDRIntervals();
				updateRMFFileLoaded(rcs.fileName());
			}
			// Shows the general boost note only when some interval has boost data, so it does not
			// depend on any selection.
			txtStatusMsg1.setText((rcs.anyBoostDataPresent())?("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"):(""));
			
			sizeWindow();
			centerWindow();
			setVisible(true);
			toFront();



		}
		catch (Throwable exception) {
			handleException(exception);
		}

	}

	/**
	 * Same setup as initialize(), but the report file passed by the caller is loaded before the
	 * window is shown.
	 */
	private void initialize(String rmfReport) {
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			pack();

			new LoadRMF(study, lpConfig, RMFFileAnalysisWindow.this, rmfReport);					
			// The file label is set right after LoadRMF runs, whatever interval count that load
			// produced.
			updateRMFFileLoaded(rmfReport);
			
			// Rows are loaded only when the report yielded intervals; with zero intervals the
			// table stays empty and the label shows 0.
			if (rcs.numberOfIntervals() > 0) {
				rfd.loadPDRIntervals();
			}

			txtIntervals.setText("Number of intervals: " + rcs.numberOfIntervals());
			cbShowAllPools.setEnabled(true);

			scrollToTopOfTable();
			
			txtStatusMsg1.setText((rcs.anyBoostDataPresent())?("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"):(""));
			
			sizeWindow();
			centerWindow();
			setVisible(true);
			toFront();

		}
		catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Receives callbacks from RMFCopyPartitionWindow, selecting the case by the event ID rather
	 * than the action command; IDs not listed are ignored.
	 */
	class RMFFileAnalysisWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			switch(event.getID())
			{

			// The child window asks for a full close: both property listeners are removed and this
			// window and any notice window are disposed.
			case PCRDefaults.CLOSE_WINDOW: {
				removeAllObservers();
				if (rmfnw != null) {
					rmfnw.dispose();
				}
				dispose();
				break;
			}
			// On cancel the sort is cleared before the window is shown again, so the rows return
			// to model order.
			case PCRDefaults.WINDOW_CANCELED: {
				if (rfd.isSortedView()) {
					tca.resetIcons();
					stm.clearSort();
				}
				setVisible(true);
				setEnabled(true);
				break;
			}
			// Shows the window again as it was, keeping any sort that is still in place.
			case PCRDefaults.DISPLAY_PREVIOUS: {
				setVisible(true);
				setEnabled(true);
				break;
			}

			default:
			{
				break;
			}

			}
		}
	}
	
}
