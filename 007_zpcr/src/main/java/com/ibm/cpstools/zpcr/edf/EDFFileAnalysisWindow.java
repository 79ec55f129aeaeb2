/*
 * Shows the intervals of the EDF data loaded for one LPAR configuration in a sortable,
 * single-selection table, and lets the user pick one interval to open a partition copy window for
 * it. Each constructor registers the window as a property-change listener on its LPARConfig and on
 * the study's LPARConfigurations, then builds the frame through lazily created component getters.
 * Two of the constructors also run LoadEDF straight away while a wait dialog is shown. Load
 * results arrive as property-change events that re-enable the window and refill the table model
 * from the configuration's EDF data. The copy window reports back by event id through an
 * ActionListener, and each close path unregisters both property-change listeners before disposing.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadEDF;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Frame for one configuration. The EDF data (edfCFG), the table model (efd), its sorted view (stm)
 * and the header sort state (tca) are shared by the table, the header and row mouse handlers, and
 * the button and check-box listeners.
 */
public class EDFFileAnalysisWindow extends zPCRFrame implements PropertyChangeListener {

	static String copyright () {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Looked up once per window through the system class loader, then turned into the frame icon
	 * by both initialize variants.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	
	private JPanel edfJFrameContentPane, middlePanel, edfTablePanel, titlePanel,tableViewPanel, defaultsPanel, reportButtonPanel, bottomPanel;
	private JToolBar toolBar;
	private JPanel statusBarPane, toolBarPanel;
	private JCheckBox cbShowAllPools;
	private JLabel txtConfidential, txtIntervals, txtStatusMsg, txtStatusMsg1, txtFileLoaded;
	private JButton cancelButton, pbShowPartitions, pbLoadEDF, pbHelpButton;
	private JScrollPane scrollPane;
	private JTable edfFileTable;
	
	/**
	 * Given to every EDFCopyPartitionWindow this window opens, so that window can report close,
	 * cancel and back events to EDFFileAnalysisWindowListener. setUP creates it before initialize
	 * runs, because displayCopyPartitionWindow relies on it.
	 */
	private ActionListener li;
	private Image icon;
	private Color backgroundColor;

	/**
	 * Holds the interval rows built from edfCFG. getEDFFileTable creates it together with stm and
	 * links the two in both directions.
	 */
	private EDFFileAnalysisTableModel efd;
	private EDFFileAnalysisSortedTableModel stm;
	private JDialog jd;
	/**
	 * Captured from lpConfig in the constructor and read again in updatedEDFStats after each
	 * successful load, so the table always reflects the configuration's current EDF data.
	 */
	private EDFLPARConfig edfCFG;
	private LoadEDF ledf;
	/**
	 * useEDFHostInStudy is not used by this window itself; it is only passed on to every copy
	 * window.
	 */
	private boolean edfLoaded, useEDFHostInStudy;
	
	private LPARConfigurations lpConfigurations;
	private LPARConfig lpConfig;
	/**
	 * Key under which the window manager records this frame as the current window for the
	 * configuration.
	 */
	private String configurationKey;
	/**
	 * One per window, set when its table is built; the close paths
	 * reset its icons.
	 */
	private TableColumnHeaderAttributes tca;
	/**
	 * Notice shown the first time a copy window opens while the study flag is false. Every close
	 * path disposes it along with this frame.
	 */
	private EDFEstimatingParkedNoticeWindow edfnw;

	/**
	 * Header background for each of 15 column slots, shared by all windows of this class and
	 * passed to TableColumnHeaderAttributes.
	 */
	private static final Color[] backgrounds = new Color[15];

	static {
		// Fills every slot with the same light-blue default, so all header cells look alike.
		for( int i = 0; i < backgrounds.length; i++ ) {
			backgrounds[i] = PCRDefaults.lightBlueBackground;
		}
	}

	/**
	 * Opens the window and loads a single EDF file given by path. Both listener registrations must
	 * happen before any load, because LoadEDF results reach the window only as property-change
	 * events.
	 */
	public EDFFileAnalysisWindow(Study study, LPARConfig lpConfig, String edfFile, boolean useEDFHost) {
		super(study);
		this.lpConfig = lpConfig;
		edfCFG = this.lpConfig.edfLPARConfig();
		
		// Paired with removeAllObservers, which every dispose path calls so the configuration
		// objects stop notifying a closed frame.
		lpConfig.addPropertyChangeListener(this); 
		configurationKey = this.lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		// Records this frame with the window manager as the current window for the configuration
		// key.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations.addPropertyChangeListener(this);
		backgroundColor = this.lpConfig.backgroundColor();

		useEDFHostInStudy = useEDFHost;
		setUP();
		// Resetting the flag means the parked-estimate notice appears again when the first copy
		// window is opened from this new window.
		study.setEstimateGPParkedCPsCkbSelected1stTime(false);
		// A null file array with a non-null path selects the single-file LoadEDF constructor
		// inside initialize.
		initialize(null, edfFile);
	}


	/**
	 * Same as the path-based constructor, except it loads several EDF files chosen as File
	 * objects.
	 */
	public EDFFileAnalysisWindow(Study study, LPARConfig lpConfig, File[] edfFiles, boolean useEDFHost) {

		super(study);
		this.lpConfig = lpConfig;
		edfCFG = this.lpConfig.edfLPARConfig();
		
		lpConfig.addPropertyChangeListener(this); 
		configurationKey = this.lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations.addPropertyChangeListener(this);
		backgroundColor = this.lpConfig.backgroundColor();
		useEDFHostInStudy = useEDFHost;
		
		setUP();
		study.setEstimateGPParkedCPsCkbSelected1stTime(false);
		// A null path makes initialize use the File[] form of LoadEDF.
		initialize(edfFiles, null);
	}

	/**
	 * Opens the window without loading anything. It shows whatever intervals the configuration's
	 * EDF data already holds, and the user can load more with the Load EDF button.
	 */
	public EDFFileAnalysisWindow(Study study, LPARConfig lpConfig, boolean useEDFHost) {
		super(study);
		this.lpConfig = lpConfig;
		edfCFG = this.lpConfig.edfLPARConfig();
		
		lpConfig.addPropertyChangeListener(this); 
		configurationKey = this.lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		lpConfigurations.addPropertyChangeListener(this);
		backgroundColor = this.lpConfig.backgroundColor();
		useEDFHostInStudy = useEDFHost;
		
		setUP();
		study.setEstimateGPParkedCPsCkbSelected1stTime(false);
		// The no-argument initialize fills the table from edfCFG only when intervals are already
		// loaded.
		initialize();
	}
	
	/**
	 * Must run before initialize, because li has to exist before any copy window can be opened.
	 */
	private void setUP() {
		li = new EDFFileAnalysisWindowListener();
	}


	/**
	 * 
	 * Return the bottomPanel component.
	 * 
	 * @return
	 */
	private JPanel getBottomPanel() {
		// Like every getter below, this builds the component on the first call and caches it in
		// its field. Calls to the same getter made inside the try block return that cached field,
		// not a new instance. If construction throws, the exception is printed and whatever was
		// assigned so far is returned.
		if (bottomPanel == null) {
			try {
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.setBackground(backgroundColor);
				// The button row goes above the two-line status bar.
				getBottomPanel().add(getReportButtonPanel(), java.awt.BorderLayout.NORTH);
				getBottomPanel().add(getStatusBarPane(), java.awt.BorderLayout.SOUTH);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bottomPanel;
	}

	/**
	 * 
	 * Return the reportButtonPanel component.
	 * 
	 * @return
	 */
	private JPanel getReportButtonPanel() {
		if (reportButtonPanel == null) {
			try {
				reportButtonPanel = new JPanel();
				// BoxLayout needs its target panel at construction; the getter call returns the
				// panel just assigned.
				reportButtonPanel.setLayout(new BoxLayout(getReportButtonPanel(), BoxLayout.X_AXIS));
				reportButtonPanel.setBackground(backgroundColor);
				reportButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 5, 10)); 
				// Load EDF comes first, then a fixed 10-pixel gap, then Show Partitions.
				getReportButtonPanel().add(getpbLoadEDF(), getpbLoadEDF().getName()); 
				getReportButtonPanel().add(Box.createRigidArea(new Dimension(10,0))); 
				getReportButtonPanel().add(getpbShowPartitions(), getpbShowPartitions().getName()); 
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return reportButtonPanel;
	}
	
	
	/**
	 * 
	 * Return the defaultsPanel component.
	 * 
	 * @return
	 */
	private JPanel getDefaultsPanel() {
		// Wraps the Table View group in a GridBagLayout anchored to the west, leaving space on its
		// right.
		if (defaultsPanel == null) {
 			try {
 				defaultsPanel = new JPanel();
 				defaultsPanel.setLayout(new GridBagLayout());
 				defaultsPanel.setBackground(backgroundColor);
				defaultsPanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
				
				GridBagConstraints constraints = new GridBagConstraints(); 
				constraints.anchor = java.awt.GridBagConstraints.WEST; 
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.weightx =  .25;
				constraints.insets = new Insets(4, 4, 4, 4); 
				constraints.fill = java.awt.GridBagConstraints.NONE;
				getDefaultsPanel().add(getTableViewPanel(), constraints); 
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return defaultsPanel;
	}
	
	/**
	 * 
	 * Return the tableViewPanel component.
	 * 
	 * @return
	 */
	private JPanel getTableViewPanel() {
		if (tableViewPanel == null) {
 			try {
 				Border blackLine = BorderFactory.createLineBorder(Color.black);
 				tableViewPanel = new JPanel(); 
 				tableViewPanel.setLayout(new GridBagLayout());
 				tableViewPanel.setBackground(backgroundColor); 
 				// The titled black-line border labels the group, and the inner empty border pads
 				// its contents.
 				tableViewPanel.setBorder(BorderFactory.createCompoundBorder(
 				BorderFactory.createTitledBorder(blackLine, "Table View"), 
 				BorderFactory.createEmptyBorder(4, 12, 4, 12)));
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = java.awt.GridBagConstraints.WEST; 
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.insets = new Insets(4, 8, 4, 8); 
				constraints.fill = java.awt.GridBagConstraints.NONE;
				// The check box takes grid cell (0,0) and the interval count takes (1,0), on one
				// row.
				getTableViewPanel().add(getcbShowAllPools(), constraints); 
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.weightx =  .25;
				constraints.insets = new Insets(4, 4, 4, 4); 
				constraints.fill = java.awt.GridBagConstraints.NONE;
				getTableViewPanel().add(getIntervalsLoaded(), constraints); 
			} 
			catch (Throwable ivjExc) {
				handleException(ivjExc); 
			}
		}
		return tableViewPanel;
	}
	
	
	/**
	 * 
	 * Return the pbHelpButton component.
	 * 
	 * @return
	 */
	private JButton getHelpButton() {
		if (pbHelpButton == null) {
			try {
				pbHelpButton = new JButton();
				// The icon comes from the classpath root. enableHelpComponents ties this button to
				// the interval-selection help topic.
				pbHelpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png"))); 
				pbHelpButton.setText("");
				pbHelpButton.setBackground(backgroundColor);
				pbHelpButton.setMargin(new Insets(0,0,0,0));
				pbHelpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				pbHelpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				pbHelpButton.setToolTipText("Context sensitive help"); 
				pbHelpButton.setActionCommand("pbHelp");
				pbHelpButton.setMnemonic('r');
				pbHelpButton.addActionListener(new ButtonListener());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbHelpButton;
	}
	
	/**
	 * 
	 * Return the cancelButton component.
	 * 
	 * @return
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) { 
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText(""); 
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0,0,0,0));
				cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");				
				// The pbCancel command leads ButtonListener into the same cleanup as Escape and
				// closing the window.
				cancelButton.addActionListener(new ButtonListener());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}


	/**
	 * 
	 * Return the edfJFrameContentPane component.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		if (edfJFrameContentPane == null) {
			try {
				edfJFrameContentPane = new JPanel();
				edfJFrameContentPane.setLayout(new BorderLayout());
				// The frame is stacked top to bottom: tool bar, then title plus table plus
				// options, then buttons plus status lines.
				getJFrameContentPane().add(getToolBarPanel(), java.awt.BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), java.awt.BorderLayout.CENTER);
				getJFrameContentPane().add(getBottomPanel(), java.awt.BorderLayout.SOUTH);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return edfJFrameContentPane;
	}
	
	
	/**
	 * 
	 * Return the middlePanel component.
	 * 
	 * @return
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
 			try {
 				middlePanel = new JPanel();
 				middlePanel.setLayout(new BorderLayout()); 
 				middlePanel.setBackground(backgroundColor); 
				getMiddlePanel().add(getTitlePanel(), java.awt.BorderLayout.NORTH);
				getMiddlePanel().add(getEDFTablePanel(), java.awt.BorderLayout.CENTER);
				getMiddlePanel().add(getDefaultsPanel(), java.awt.BorderLayout.SOUTH);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}
	
	/**
	 * 
	 * Return the pbShowPartitions component.
	 * 
	 * @return
	 */
	private JButton getpbShowPartitions() {
		if (pbShowPartitions == null) {
			try {
				pbShowPartitions = new JButton();
				pbShowPartitions.setText("Show Partitions"); 
				pbShowPartitions.setActionCommand("pbShowPartitions");
				// Its enabled state is taken from edfLoaded when the button is created. Later, the
				// table's mouse listener enables it when a click leaves a row selected and
				// disables it otherwise.
				pbShowPartitions.setEnabled(edfLoaded);
				pbShowPartitions.setMnemonic('s');
				pbShowPartitions.addActionListener(new ButtonListener());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbShowPartitions;
	}
	
	/**
	 * 
	 * Return the pbLoadEDF component.
	 * 
	 * @return
	 */
	private JButton getpbLoadEDF() {
		if (pbLoadEDF == null) {
			try {
				pbLoadEDF = new JButton();
				pbLoadEDF.setText("Load EDF");
				pbLoadEDF.setActionCommand("pbLoadEDFFile"); 
				pbLoadEDF.setMnemonic('l');
				// All three push buttons share one ButtonListener class and are told apart by
				// their action commands.
				pbLoadEDF.addActionListener(new ButtonListener());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbLoadEDF;
	}
	
	/**
	 * 
	 * Return the scrollPane component.
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane(); 
				scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// Building the scroll pane forces the table to be built, which in turn creates
				// efd, stm and tca.
				getScrollPane().setViewportView(getEDFFileTable());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane;
	}
	

	/**
	 * Return the edfTablePanel component.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getEDFTablePanel() {
		if (edfTablePanel == null) {
			try {
				edfTablePanel = new JPanel();
				edfTablePanel.setLayout(new BorderLayout());
				edfTablePanel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
				edfTablePanel.setBackground(backgroundColor); 
				getEDFTablePanel().add(getScrollPane(), java.awt.BorderLayout.CENTER);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return edfTablePanel;
	}

	/**
	 * Return the statusBarPane component.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				// The upper line is for the System Recovery Boost notice; the lower line is the
				// fixed instruction text.
				statusBarPane.setBackground(Color.white);
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.NORTH); 
				getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER); 
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}
	
	/**
	 * Return the txtStatusMsg component.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg() {
		if (txtStatusMsg == null) {
			try {
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg.setText("Click on a row to select interval for which zPCR partition definitions are to be created");
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStatusMsg;
	}
	
	/**
	 * Return the txtStatusMsg1 component.
	 * 
	 * @return JLabel
	 */
	private JLabel getStatusMsg1() {
		if (txtStatusMsg1 == null) {
			try {
				txtStatusMsg1 = new JLabel();
				txtStatusMsg1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				// Starts empty. It is filled with the boost notice after intervals are loaded or a
				// row is clicked.
				txtStatusMsg1.setText("");
		   	 }
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStatusMsg1;
	}

	/**
	 * 
	 * Return the txtFileLoaded component
	 * 
	 * @return
	 */
	private JLabel getFileLoaded() {
		if (txtFileLoaded == null) {
			try {
				txtFileLoaded = new JLabel();
				// updateEDFFilesLoaded fills this label after each load.
				txtFileLoaded.setText("");
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtFileLoaded;
	}

	/**
	 * Lays out centred rows one below another, counting rows with gridy: the confidential marker
	 * if the CPS data says so, the heading, and in advanced mode the configuration name.
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				int gridy = 0;
				GridBagConstraints constraints = new GridBagConstraints();
				// When this row is skipped, gridy stays 0 and the heading takes the top row.
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = java.awt.GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 2, 4);
					getTitlePanel().add(getConfidential(), constraints);
					gridy++;
				}
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(new JLabel("<html><font size=+0><b>EDF Intervals</font></b></html>"), constraints);
				gridy++;
				// For example, a configuration named Prod with description main shows "Prod
				// (main)". An empty description leaves just the name, without parentheses.
				if ( lpConfigurations.advancedMode()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER; 
					constraints.fill = GridBagConstraints.NONE; 
					constraints.insets = new Insets(4, 4, 4, 4);
					StringBuffer text = new StringBuffer();
					text.append(lpConfig.configurationName());
					if (lpConfig.configurationDescription().length() > 0) {
						text.append(" (");
						text.append(lpConfig.configurationDescription());
						text.append(")");
					}
					JLabel jl = new JLabel(text.toString());
					jl.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(jl, constraints);
					gridy++;
				}
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 4, 4);
				// The file-name label always takes the last row, after whichever optional rows
				// came before it.
				getTitlePanel().add(getFileLoaded(), constraints);
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	
	/**
	 * Return the intervals loaded component.
	 * 
	 * @return
	 */
	private JLabel getIntervalsLoaded() {
		if (txtIntervals == null) {
			try {
				StringBuffer text = new StringBuffer(); 
				text.append("Number of intervals: "); 
				// Shows 0 when no EDF configuration exists yet. updatedEDFStats rewrites this text
				// after each load.
				text.append(edfCFG != null ? edfCFG.numberOfIntervals(): 0); 
				txtIntervals = new JLabel(text.toString()); 
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtIntervals;
	}	
	

	/**
	 * Return the panel on top of the frame.
	 * 
	 * @return
	 */
	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
 				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints(); 
				constraints.fill = java.awt.GridBagConstraints.HORIZONTAL; 
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The tool bar gets most of the extra width (weight .9), and the optional version
				// label stays at the east edge with the rest (.1).
				constraints.weightx =  .9;
				getToolBarPanel().add(getToolBar(), constraints); 
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = java.awt.GridBagConstraints.EAST; 
					constraints.fill = java.awt.GridBagConstraints.NONE; 
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx =  .1;
			 		getToolBarPanel().add(getVersion(), constraints); 
  				}				
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBarPanel;
	}
	
	/**
	 * 
	 * Return the toolBar component.
	 * 
	 * @return
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			
			try {
				toolBar = new JToolBar();
				toolBar.setFloatable(false);
				toolBar.setBackground(backgroundColor);
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}

	/**
	 * 
	 * Return the cbShowAllPools component.
	 * 
	 * @return
	 */
	private JCheckBox getcbShowAllPools() {
		if (cbShowAllPools == null) {
			try {
				cbShowAllPools = new JCheckBox("Show All Pools");
				cbShowAllPools.setBackground(backgroundColor);
				cbShowAllPools.setActionCommand("cbShowAllPools");
				// The check-box listener rebuilds the table columns whenever this check box is
				// toggled.
				cbShowAllPools.addActionListener(new CheckBoxListener());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbShowAllPools;
	}

	
	/**
	 * Return the txtConfidential component.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getConfidential() {
		if (txtConfidential == null) {
			// The label text is built as HTML, so the bold red styling comes from the markup
			// rather than the label's font.
			StringBuffer text = new StringBuffer();
			text.append("<html><b><font color=red size=+0>");
			try {
				txtConfidential = new JLabel();
				text.append("IBM Confidential");
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				text.append("</b></font></html>");
				txtConfidential.setText(text.toString());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}
	
	/**
	 * 
	 * Return the edfFileTable component.
	 * 
	 * @return
	 */
	private JTable getEDFFileTable() {
		// Each of these 13-entry arrays is passed with the backgrounds to the header attributes,
		// one entry per header slot.
		char[] across = { 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C' } ; 
		char[] down = { 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B' } ; 
		
		if (edfFileTable == null) {
			try {

				TableColumn tc;
				int count;

				// tca is created only on the first build, and it keeps the sort column and the
				// header icons used by the header mouse handler and the close paths.
				tca = new TableColumnHeaderAttributes(backgrounds, across, down);
  				efd = new EDFFileAnalysisTableModel(edfCFG);
				stm = new EDFFileAnalysisSortedTableModel(efd, edfCFG);
				// The base model needs its sorted view and the table, because it reports
				// sorted-view state and maps view rows to interval keys.
				efd.setSortedTableModel(stm);
				edfFileTable = new JTable(stm);
				edfFileTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = edfFileTable.getColumnModel();
				// A custom header replaces the default one so the sort state in tca can be drawn.
				TableColumnHeader ch = new TableColumnHeader(tcm, tca);
				edfFileTable.setTableHeader(ch);
				// Widths are applied to the columns present when the table is built. Columns 0 to
				// 3, 5 to 7 and GP_UTILIZATION get fixed minimum and preferred widths; any other
				// column keeps the Swing defaults.
				count = edfFileTable.getColumnCount();
				for (int i = 0; i < count; i++) {
					tc = tcm.getColumn(i);
					if (i == 0) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(60);
					}
					if (i == 1) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(80);
					}
					else if (i == 2) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(80);
					}
					else if (i == 3) {
						tc.setMinWidth(45);
						tc.setPreferredWidth(85);
					}
					else if (i == 5) {
						tc.setMinWidth(35);
						tc.setPreferredWidth(75);
					}
					else if (i == 6) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(70);
					}
					else if (i == 7) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(60);
					}
					else if (i == efd.GP_UTILIZATION) {
						tc.setMinWidth(30);
						tc.setPreferredWidth(70);
					}
					// Every column, including those without fixed widths, gets the same text
					// renderer.
					tc.setCellRenderer(new TextCellRenderer(false));
				}
				edfFileTable.setRowSelectionAllowed(true);
				// Single selection keeps exactly one interval as the source for a copy window.
				edfFileTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				ListSelectionModel rowSM = edfFileTable.getSelectionModel();
				rowSM.addListSelectionListener(new ItemSelectionListener());
				efd.setJTable(edfFileTable);
				edfFileTableMouseListener();
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return edfFileTable;
	}

	private void handleException(Throwable exception) {
		 exception.printStackTrace(System.out);
	}
	
	@Override
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "EDF_Interval_Selection", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "EDF_Interval_Selection", helpSet);
	}
	
	private void removeAllObservers() {
 		lpConfig.deletePropertyChangeListener(this); 
		lpConfigurations.deletePropertyChangeListener(this); 
	}    
	
	private void removeAllWindowListeners() {
 	    WindowListener [] wl = getWindowListeners(); 
 	    for (int i=0; i < wl.length; i++) {
 	    	removeWindowListener(wl[i]); 
 	    }
	}
	
	private void edfFileTableMouseListener() {
		edfFileTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// Only some columns sort. Column 6 and columns from GP_UTILIZATION on always do,
				// and column 8 does too when the model shows topology data. Any other click
				// returns before tca is touched.
				JTableHeader h = ((JTableHeader) event.getSource());
				int column = h.columnAtPoint(event.getPoint());
				if (column != 6 && column < efd.GP_UTILIZATION) {
					if (!efd.showTopo) {	
						return;
					}
					else if (column != 8) {
						return;
					}
				}
				// tca records the click and returns the sort direction. A sort column of -1
				// afterwards means the sort was turned off, so the model reverts to source order.
				boolean sortSequence = tca.columnSelected(column, true);
				int sortColumn = tca.getSortColumn();
				if (sortColumn != -1) {
					stm.sortRows(column, sortSequence);
					// Jumps back to the first row after sorting, so the user sees the top of the
					// new order.
					scrollToTopOfTable();
				}
				else {
					stm.clearSort();
					edfFileTable.repaint();
				}
				h.repaint();
			}
		});
		edfFileTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// A double click opens the copy window for the selected row. If the view was
				// sorted, the sort is then cleared and the header icons are reset.
				if (event.getClickCount() > 1) {
					int row = edfFileTable.getSelectedRow();
					displayCopyPartitionWindow(row);
 					if (efd.isSortedView()) {
						tca.columnSelected( -1, true);
						stm.clearSort();
						tca.resetIcons();
					}
				}
				else if ( event.getClickCount() > 0 && edfFileTable.getSelectedRow() >= 0 ) {
					pbShowPartitions.setEnabled(true);
					// The boost warning depends on the selected interval. Otherwise the general
					// red-background hint is shown only when some interval has boost data, or the
					// line is cleared.
					if ( edfCFG.boostDataPresent(efd.getIntervalKey(edfFileTable.getSelectedRow())) ) {
						txtStatusMsg1.setText("<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Selected interval has partition(s) in <b>System Recovery Boost</b>. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>"); 
						pbShowPartitions.setToolTipText("Selected interval has partition(s) in System Recovery Boost. Don't use this interval for a processor sizing.");  
					}
					else {
						txtStatusMsg1.setText(edfCFG.anyBoostDataPresent() ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : ""); 
						pbShowPartitions.setToolTipText("");
					}	
				}
				else {
					// A click that leaves no row selected disables Show Partitions, so it can
					// never open a copy window with row -1.
					pbShowPartitions.setEnabled(false);
					txtStatusMsg1.setText(edfCFG.anyBoostDataPresent() ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : ""); 
					pbShowPartitions.setToolTipText("");
				}
			}
		});		
	}

	@Override
    public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName(); 
		// The event name ends with the configuration name after the last colon. For example,
		// "LPARConfigurations:close:Prod" yields "Prod", and only the window whose configuration
		// is named Prod closes.
		if (state.startsWith("LPARConfigurations:close:")) { 
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":"); 
			String myConfigName = state.substring(index+1, state.length()); 
			if (configurationName.equals(myConfigName)) {
				removeAllObservers();
				// Removing the window listeners drops the closing handler installed by
				// centerWindow before dispose runs.
				removeAllWindowListeners();
				if (edfnw != null) {
					edfnw.dispose();
				}
				dispose();
			}
		}
		else if ( state.startsWith("LoadEDF:canceled") || state.startsWith("LoadEDF:BadIntervals") ) { 
			System.out.println("EDFFileAnalysisWindow = " + state); 
			if ( edfCFG != null ) {
				cbShowAllPools.setEnabled(true); 
				scrollToTopOfTable();
				edfFileTable.clearSelection();
				pack();
				sizeWindow();
				toFront();
			}
			setEnabled(true);
		}
		else if (state.startsWith("LoadEDF:loaded ok")) { 
			System.out.println("EDFFileAnalysisWindow = " + state); 
			setEnabled(true);
			updatedEDFStats();
		}
    }
	
	private void updatedEDFStats() {
		setEnabled(true);	
  		// Reads the EDF configuration back from lpConfig instead of using the one captured by the
  		// constructor.
  		edfCFG = lpConfig.edfLPARConfig();
		updateEDFFilesLoaded();
 		// The model is refilled only when there is at least one interval; with zero intervals the
 		// previous rows remain.
 		if (edfCFG.numberOfIntervals() > 0) {
			efd.loadIntervals(edfCFG, cbShowAllPools);
		} 
 		txtIntervals.setText("Number of intervals: " + edfCFG.numberOfIntervals()); 
 		txtStatusMsg1.setText(edfCFG.anyBoostDataPresent() ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : ""); 
		cbShowAllPools.setEnabled(true); 
		scrollToTopOfTable();
		// pack fits the new columns, then sizeWindow fixes the height at 450 and never narrows the
		// frame.
		pack();
		sizeWindow();
		setEnabled(true);
		toFront();
	}


	private void displayWaitDialog() {
		// Non-modal dialog owned by this frame, centred on it. Its callers dispose it once the
		// LoadEDF constructor returns.
		jd = new JDialog(this, "IBM zPCR Load EDF"); 
		jd.add(getWaitText());
		jd.setBackground(Color.white);
		jd.pack(); 
		jd.setLocation(centerPointOfFrameOnScreen(gc, jd.getBounds()));
		jd.repaint();
		jd.requestFocus(); 
		jd.setVisible(true);
		jd.toFront();
		
	}
	
	/**
	 * Return wait JLabel with EDF loading and timing information
	 * 
	 * @return
	 */
	private JLabel getWaitText() {
		JLabel jl = new JLabel("<html><br><br>Please wait while IBM zPCR loads the EDF file or files that you selected.<br>This may take a minute or two depending on the size of the files<br><br></html>"); 
		jl.setBackground(Color.white);
		return jl;
		
	}
	
	private void scrollToTopOfTable() {
		// Moves the viewport origin to (0,0), so both scroll bars return to their start.
		JViewport jvp = scrollPane.getViewport();
		jvp.setViewPosition(new Point(0,0));
	}

	/**
	 * Open the partition copy window for the selected interval.
	 * 
	 * @param row
	 */
	protected void displayCopyPartitionWindow(int row) {
		// row is the table's view index. The copy window gets the interval key for that row and
		// the model index from stm.getSourceIndex. This frame is hidden and disabled until li
		// receives an event back.
		if (row >= 0) {
			String interval = efd.getIntervalKey(row);
			setEnabled(false);
 			new EDFCopyPartitionWindow(study, lpConfig, interval, li, stm.getSourceIndex(row), useEDFHostInStudy);
 			setVisible(false);
 			// The notice appears at most once while the study flag stays true; each constructor
 			// sets the flag false again.
 			if ( !study.isEstimateGPParkedCPsCkbSelected1stTime() ) {
 				study.setEstimateGPParkedCPsCkbSelected1stTime(true);
 				edfnw = new EDFEstimatingParkedNoticeWindow(study);
 			}
		}
		else {
			// Reached from Show Partitions or a double click when no row is selected.
			JOptionPane
				.showConfirmDialog(
					this,
					"Click on a row to select interval for which IBM zPCR partition definitions are to be created",
					"EDF Report Interval Selection",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Update edf filename label, looking at the length of the file or files loaded and 
	 * displaying them in reduced form if needed. 
	 */
	private void updateEDFFilesLoaded() {
		ArrayList<String> edfFileNames = edfCFG.edfFileNames(); 
		StringBuffer text = new StringBuffer();
		int maxNames = 3;
		// At most 3 names are shown, and each may use 100 divided by the number shown characters.
		// For example, with 2 files the limit is 50, so a 60-character name becomes its first 3
		// characters, "...", and its last 44 characters (50 - 6). With 5 files, 3 names are shown,
		// followed by " + 2 others...".
		int sizeToUse = edfFileNames.size() > maxNames ? maxNames : edfFileNames.size();
		// With no names, sizeToUse is 0 and the loop never runs, so only the "EDF File Name: "
		// prefix is shown.
		int sizeOfNamesToDisplay = (int) (100.0 / Math.floor(sizeToUse));
		text.append("<html><font color=rgb(128, 0, 0) size=-1>"); 
		text.append(edfFileNames.size() > 1 ? "EDF File Names: " : "EDF File Name: "); 
		for (int i=0; i<sizeToUse; i++) {
			if (edfFileNames.get(i).length() > sizeOfNamesToDisplay) {
				text.append(edfFileNames.get(i).substring(0,3));  
				text.append("...");  
				text.append(edfFileNames.get(i).substring(edfFileNames.get(i).length() - (sizeOfNamesToDisplay - 6)));  
			}
			else {
				text.append(edfFileNames.get(i));  
			}
			// With more than one file, "; " follows every shown name, including the last one.
			text.append(edfFileNames.size() > 1 ? "; " : "");  
		}
		if (edfFileNames.size() > sizeToUse) {
			text.append(" + " + (edfFileNames.size() - sizeToUse) + " others..."); 
		}
		txtFileLoaded.setText(text.toString()); 
	}
	
	/**
	 * Set Title for this window
	 */
	private void setTitleBar() {
		setTitle("EDF Interval Selection");
	}

	/** 
	 * Size the window
	 */
	private void sizeWindow() {
		Dimension tableSize = edfFileTable.getPreferredSize(); 
		Dimension wSize = getSize();
		// The frame grows to the table's preferred width but never shrinks below its current
		// width, and its height is always reset to 450.
		setSize((tableSize.width > wSize.width ? tableSize.width : wSize.width), 450);
	}
		
	/**
	 * Besides centring the frame, this installs the window-closing handler and the Escape binding.
	 * Both run the same cleanup as the Cancel button. Each initialize calls it once.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				tca.resetIcons(); 
				removeAllObservers();
				if (edfnw != null) {
					edfnw.dispose();
				}
				dispose();
			}
		});
		// Escape is bound for the whole focused window, so it works whichever component has focus.
		getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				tca.resetIcons(); 
 				removeAllObservers();
  				if (edfnw != null) {
 					edfnw.dispose();
 				}
				dispose();
			}
		});	
	}	



	/**
	 * 
	 * Initialization call for EDF intervals.
	 * 
	 */
	private void initialize() {
		try {
			// Only this path sets DISPOSE_ON_CLOSE explicitly; either way, closing triggers the
			// cleanup handler from centerWindow.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = java.awt.Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon); 
			setContentPane(getJFrameContentPane());
			pack();
   			// No file is loaded here: the table is filled only from intervals the configuration
   			// already holds.
   			if ( edfCFG != null && edfCFG.intervalsLoaded() ) {
 				efd.loadIntervals(edfCFG, cbShowAllPools);
				updateEDFFilesLoaded();
 				txtStatusMsg1.setText(edfCFG.anyBoostDataPresent() ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : ""); 
			}
			sizeWindow();
			centerWindow();
			setVisible(true);
			toFront();
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * 
	 * Initialize inclusive of loading EDF Files specified.
	 * 
	 */
	private void initialize(File[] edfFiles, String edfFile) {
		try {
			setTitleBar(); 
			icon = java.awt.Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon); 
			setContentPane(getJFrameContentPane());
			pack();
  			// The frame stays disabled until a LoadEDF property-change event reaches
  			// propertyChange, which re-enables it.
  			setEnabled(false); 
			displayWaitDialog();
			if (edfFile != null) {
				ledf = new LoadEDF(study, lpConfig, this, edfFile);
			}
			else {
				ledf = new LoadEDF(study, lpConfig, this, edfFiles);
			}
			// The wait dialog is removed as soon as the LoadEDF constructor returns.
			jd.dispose(); 
   			if ( edfCFG != null && edfCFG.intervalsLoaded() ) {
  				txtStatusMsg1.setText(edfCFG.anyBoostDataPresent() ? "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Intervals where <b>System Recovery Boost</b> was active for any partition have a red background.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>" : ""); 
			}
			sizeWindow();
			centerWindow();
			setVisible(true);
			// When LoadEDF reports missing intervals, the frame is sent behind other windows;
			// otherwise it is brought to the front.
			if (ledf.isMissingIntervalsFound()) {
				toBack();
			}
			else {
				toFront();
			}
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
		
	/**
	 * Handles the Cancel, Load EDF and Show Partitions buttons, telling them apart by action
	 * command.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("pbCancel")) {
				tca.resetIcons();				
				removeAllObservers();
				if (edfnw != null) {
					edfnw.dispose();
				}
				dispose();
			}
			else if (e.getActionCommand().equals("pbLoadEDFFile")) {
	 		 	// Before a new load, the window is disabled, the all-pools view and Show
	 		 	// Partitions are reset, and any sort is cleared, so the reloaded rows appear in
	 		 	// source order.
	 		 	setEnabled(false);
	 		 	cbShowAllPools.setSelected(false);
	 		 	pbShowPartitions.setEnabled(false);
	 		 	if (efd.isSortedView()) {
	 		 		stm.clearSort();
	 		 		tca.resetIcons();
	 		 	}
	 		 	displayWaitDialog();
	 		 	// The casts select the LoadEDF constructor that takes a JFrame and a String. A
	 		 	// null path means LoadEDF gets no file from this window.
	 		 	ledf = new LoadEDF(study, lpConfig, (JFrame) EDFFileAnalysisWindow.this, (String) null);
	 		 	jd.dispose(); 
			}
			else if (e.getActionCommand().equals("pbShowPartitions")) {						
				int row = edfFileTable.getSelectedRow();
				displayCopyPartitionWindow(row);							
				// As with a double click, the sort is cleared after the copy window opens, so the
				// table is back in source order when the frame is shown again.
				if (efd.isSortedView()) {
					tca.columnSelected( -1, true);
					stm.clearSort();
					tca.resetIcons();
				}
			}
		}
	}
	
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {	
			if (e.getActionCommand().equals("cbShowAllPools")) {
  				// The selected row is remembered before the columns are rebuilt, and the same row
  				// index is selected again afterwards only if the view is not sorted.
  				int row = edfFileTable.getSelectedRow();
  				// Checking the box rebuilds the column names and applies the topology columns.
  				// Unchecking removes the utilization columns. The frame is disabled while either
  				// runs.
  				if (cbShowAllPools.isSelected()) {
					setEnabled(false);
					efd.buildColumnNames();
					efd.setColsBasedOnTopo();
					setEnabled(true);
				}
				else {
					setEnabled(false);
					efd.removeUtilizationColumnNames(false);
 					setEnabled(true);
				}
  				if (!efd.isSortedView()) {
  					if (row >= 0) {
  						edfFileTable.setRowSelectionInterval(row, row); 
  					}
  				}
				// The column count changes, so the frame is packed and resized to fit the new
				// table width.
				pack();	
  				sizeWindow();	
 			}
		}
	}

	/**
	 * Listener for the event ids sent back by the partition copy window.
	 */
    class EDFFileAnalysisWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			switch (event.getID()) {
				// CLOSE_WINDOW closes this frame together with the copy window's flow.
				// WINDOW_CANCELED and DISPLAY_PREVIOUS undo the hide-and-disable done by
				// displayCopyPartitionWindow. Any other id is ignored.
				case PCRDefaults.CLOSE_WINDOW:
					removeAllObservers();
					if (edfnw != null) {
						edfnw.dispose();
					}
					dispose();
					break;
				case PCRDefaults.WINDOW_CANCELED:
					setVisible(true);
  					setEnabled(true);
 					break;
				case PCRDefaults.DISPLAY_PREVIOUS:
					setVisible(true);
	 				setEnabled(true);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Row selection is acted on by the table's mouse listener; this listener does nothing with
	 * selection changes.
	 */
	class ItemSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			e.getValueIsAdjusting();
		}
	}
}
