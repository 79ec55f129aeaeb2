/*
 * Shows two LPAR configurations side by side in a Swing frame. The default view is a by-pool
 * capacity table; the pool view's Minimum and Maximum Capacity buttons open an editable
 * by-partition table. Each constructor resolves names 0 and 1 to the current and alternate
 * configurations, notes whether any partition is boosted, registers for window-manager notices and
 * calls initialize. initialize builds the content through lazily cached getters and shows the
 * frame. A pool window disables its controls while a partition child is open, and on closing
 * broadcasts a close notice that disposes listening comparison windows. Pending partition edits
 * are committed or undone through buttons or a prompt on return.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.html.HTMLPartitionComparison;
import com.ibm.cpstools.zpcr.html.HTMLPoolComparison;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Every component getter follows one pattern: it builds the component on the first call, stores it
 * in its field and returns the cached instance afterwards. Any Throwable raised while building is
 * passed to handleException, and the getter then returns whatever the field holds, possibly a
 * half-configured component. The mode is fixed at construction. byPartition selects the table, the
 * bottom controls, the HTML command and the help topic, so every field the getters read must be
 * set before initialize runs.
 */
class LPARConfigurationComparisonWindow extends LPARWindow implements PropertyChangeListener {

	// Begin Swing component declarations
	private JPanel toolBarPanel;
	private JPanel statusBarPane;		// White background
	private JToolBar toolBar;
	private JPanel bottomPanel;
	private JPanel partitionButtonPanel;
	private JPanel partitionInnerButtonPanel;
	private JPanel marginOfErrorPanel;
	private JPanel poolButtonPanel;
	private JPanel showCapacityPanel;
	private JPanel radioButtonPanel;
	private JPanel buttonPanel;
	private JPanel middlePanel;
	private JButton	pbMiniumCapacity;
	private JButton	pbMaximumCapacity;
	private JButton pbUndoChanges;
	private JButton pbCommitChanges;
	private JButton pbOptimizeSHRLCPs;
	private JButton pbMarginOfError;
	private JButton returnButton;
	private JButton htmlButton;
	private JButton helpButton;
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JRadioButton rbFull;
	private JRadioButton	rbSingleCP;
	private JScrollPane scrollPane;
	private JTable poolComparisonTable;
	private JTable partitionComparisonTable;
	private JPanel disclaimerPanel;
	private JLabel  txtRefCPU;
	private JLabel  txtStudyInformation;
	private JLabel  txtTitle1;
	private JLabel  txtTitle2;
	private JLabel  txtHD;
	private JLabel	txtStatusMsg1;
	private JLabel	txtStatusMsg2;
	private JLabel	txtStatusMsg3;
	private JLabel	txtStatusMsg4;
	private JLabel	txtStatusMsg5;
	private JLabel	txtStatusMsg6;
	private JLabel	txtStatusMsg7;
	private JLabel	txtStatusMsg8;
	private JLabel	txtStatusMsg9;
	private JLabel	txtStatusMsg10;
	// End Swing component declarations
	
	private JFrame cWindow;
	/**
	 * True only for windows made by the four-argument constructor. It chooses the partition table,
	 * its change buttons, the partition HTML export and the partition help topic over the pool
	 * ones, and it decides which close steps run in the three close paths.
	 */
	private boolean byPartition;
	/**
	 * Read only in partition mode. True bases the table and subtitle on maximum partition capacity
	 * and leaves out the margin-of-error button; false uses minimum capacity. Pool windows never
	 * set it, so it stays false there and they always get the margin-of-error button.
	 */
	private boolean showMaximumCapacity;
	/**
	 * Index 0 of configurationNames resolves to lpCurrent and index 1 to lpAlternate. Several
	 * getters look the two up again from lpConfigurations by the same names into locals that
	 * shadow these fields, so both routes reach the same configurations.
	 */
	LPARConfig lpCurrent;
	LPARConfig lpAlternate;
	
	/**
	 * Header group over the two net-change columns of the pool table. Only getPoolComparisonTable
	 * sets it; the partition table builders use a local group of the same name instead.
	 */
	private HeaderDetail capacities;
	/**
	 * A window creates only one of cdPool and cdPartition, according to byPartition. Code that
	 * dereferences either one (displayError, propertyChange, the listeners) either tests the mode
	 * first or runs only from controls that exist in that mode.
	 */
	private LPARPoolConfigurationComparisonTableModel cdPool;
	private LPARPartitionConfigurationComparisonTableModel cdPartition;
	/**
	 * The margin-of-error window opened from this window. It is kept so that the partition-mode
	 * close paths can close it along with this window. Each click of the button replaces this
	 * reference with a new window.
	 */
	private LPARCapacityRangeWindow lcrw;

	/**
	 * Display names of the two configurations in HTML form. topLevelConfigName strips them to the
	 * short name for headers and messages, and lpConfigurations.configurationKey maps them to
	 * lookup keys. At least two entries are required, because nearly every method indexes 0 and 1.
	 */
	private String[] configurationNames;
	/**
	 * Static, so it is shared by all windows of this class. Each table build overwrites it with
	 * the attributes for the table being built and passes it straight to that table's
	 * TableColumnHeader.
	 */
	private static TableColumnHeaderAttributes tca;
	
	/**
	 * Header colours for the pool table: the first entry is the darker blue and the remaining
	 * thirteen are light blue. The array is passed to TableColumnHeaderAttributes together with
	 * the horizontal and vertical character arrays built in getPoolComparisonTable.
	 */
	private static final Color[] poolBackgrounds = 
		{PCRDefaults.darkerBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground };
	
	/**
	 * Twenty light-blue header colours, used by the partition table built when no partition in
	 * either configuration is boosted.
	 */
	private static final Color[] partitionBackgrounds = 
		{PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground, 
	 	 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
 	 	 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground };

	/**
	 * Same colour as partitionBackgrounds but with one more entry, in step with the boosted
	 * layout, which has one more column and one more character in each of its horizontal and
	 * vertical arrays.
	 */
	private static final Color[] partitionBackgroundsWithSRB = 
		{PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground, 
	 	 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground,
 	 	 PCRDefaults.lightBlueBackground, 
		 PCRDefaults.lightBlueBackground,
		 PCRDefaults.lightBlueBackground };

	/**
	* Creates the window in "by pool" mode.
	* @param study
	* @param configurationNames
	*/
	protected LPARConfigurationComparisonWindow(Study study, String[] configurationNames) {

		super(study);
		
		// Must be stored before anything else runs, since initialize and the lazy getters it
		// triggers index this array at 0 and 1.
		this.configurationNames = configurationNames;

		// Turns each display name into a configuration key and resolves it. The first name becomes
		// the current configuration and the second becomes the alternate, which is the side that
		// later edits and the optimize window act on.
		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
		// srb (inherited) must be known before initialize, because getPartitionComparisonTable
		// chooses the table layout from it and both HTML exports receive it. It is true when
		// either configuration has at least one boosted partition.
		srb = lpCurrent.anyPartitionBoosted() || lpAlternate.anyPartitionBoosted();
		// Registers with the window manager so that the LPARConfigurationComparisonWindow:close
		// notice, sent when a pool window closes, reaches propertyChange.
		zPCRWindowManager.getSingleton().addPropertyChangeListener(this);

		// Runs last, so every field the lazy getters read is already set.
		initialize();
	}
	
	/**
	* Creates the window in "by partition" mode.
	* The caller's window is passed so this window can be positioned below it.
	* The Maximum Capacity indicator selects maximum rather than minimum partition capacity.
	* @param study
	* @param configurationNames
	* @param cWindow
	* @param showMaximumCapacity
	*/
	protected LPARConfigurationComparisonWindow(Study study, String[] configurationNames, JFrame cWindow, boolean showMaximumCapacity) {

		super(study);

		this.configurationNames = configurationNames;
		// The mode fields are assigned before initialize because the getters branch on them while
		// the frame is built. cWindow is used later to place this window below its caller and to
		// disable the caller while the optimize window is open.
		this.showMaximumCapacity = showMaximumCapacity;
		byPartition = true;
		this.cWindow = cWindow;

		// Same lookups as the pool constructor. Windows opened from the pool window's buttons
		// receive the same names array, so both views show the same two configurations.
		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));		
		srb = lpCurrent.anyPartitionBoosted() || lpAlternate.anyPartitionBoosted();
		zPCRWindowManager.getSingleton().addPropertyChangeListener(this);

		initialize();
	}
	
	/**
	 * Return the JFrameContentPane property
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {

			// These adds have no null check, so this method is called only once, from initialize.
			// Building the middle panel here also builds the title panel, which sets the smt flag
			// that the disclaimer and status text rely on.
			getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
			getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
			getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);

		return ivjJFrameContentPane;
	}
	
	/**
	 * Return the Tool Bar JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolBarPanel() {

		if (toolBarPanel == null) {

			try {
				
				// The field is assigned before any add, so the recursive getToolBarPanel calls
				// below return this same panel instead of building another one.
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
					
				GridBagConstraints constraints = new GridBagConstraints();

				// Object for 0,0
					
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
					
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// A weight of 0.9 lets the toolbar take most of the spare width, which pushes the
				// optional version label to the right edge of the row.
				constraints.weightx = 0.9;
		
				getToolBarPanel().add(getToolBar(), constraints);

				// Object for 1,0
					
				if (study.displayZPCRVersion()) {
					
					// The version label is added only when the study asks for it. The same
					// constraints object is reused, so anchor, fill, insets and weighty are all
					// set again here instead of carrying over from the toolbar cell.
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weighty = 0.1;
		
					getToolBarPanel().add(getVersion(), constraints);
				} // End if
									
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
		
		return toolBarPanel;
	}
	
	/**
	 * Return the Tool Bar JToolBar.
	 *
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {

		if (toolBar == null) {

			try {

				toolBar = new JToolBar();
				// Non-floatable, so the Return, HTML and Help buttons stay in the frame, left to
				// right in the order they are added.
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHTMLButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(PCRDefaults.backgroundColor);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return toolBar;
	}
	
	/**
	 * Return the Title JPanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getTitlePanel() {

		if (titlePanel == null) {

			try {

				// cpsData only decides whether the confidential label heads the panel.
				CPSData cpsData = study.getCPSData();

				// Pick up both hosts for the HiperDispatch check and set the SMT flag
				// if either configuration has SMT enabled
				LPARHostDetail currentHost = lpCurrent.lpHost();
				// Both hosts are fetched up front for the HiperDispatch row at the bottom, which
				// appears when either host has HiperDispatch on.
				LPARHostDetail alternateHost = lpAlternate.lpHost();
				// smt (inherited) is set here rather than in the constructor, and
				// getDisclaimerPanel reads it afterwards. getMiddlePanel adds this title panel
				// before the disclaimer panel, so smt is set by the time the disclaimer is built.
				smt = lpCurrent.isSMTEnabledForAtLeastOnePartition() || lpAlternate.isSMTEnabledForAtLeastOnePartition(); 
						
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				// gridy counts rows as they are added, so the optional rows leave no gaps. With
				// every optional row present the rows run from 0 (confidential) to 7
				// (HiperDispatch). With none present, Title1 is row 0, the reference CPU is row 3
				// and HiperDispatch is row 4.
				int gridy = 0;

				// Object for 0,gridy - IBM Confidential label
					
				if (cpsData.isIBMConfidential()) {
					
					constraints.gridx = 0; 
					constraints.gridy = gridy; 
					constraints.insets = new Insets(4, 4, 5, 4);
					
					// The recursive getTitlePanel calls return the panel already stored in
					// titlePanel, so the components go onto it.
					getTitlePanel().add(getConfidential(), constraints);
				
					gridy++;
					
				} // End if

				// Object for 0,gridy - Title1 label
					
				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 0, 0, 0);

				getTitlePanel().add(gettxtTitle1(), constraints);
					
				gridy++;
					
				// Object for 0,gridy - Title2 label
					
				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 0, 0, 0);

				getTitlePanel().add(gettxtTitle2(), constraints);
					
				gridy++;
					
				// Object for 0,gridy - Study Information label
					
				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(0, 0, 0, 0);
				
				getTitlePanel().add(getStudyInformation(), constraints);
					
				gridy++;
					
				// Object for 0,gridy - First configuration name and description - if not null
				
				if (configurationDescription(configurationNames[0]) != null) {
					
					constraints.gridx = 0; 
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 0, 0, 0);

					getTitlePanel().add(getConfigurationInformation(0), constraints);
					
					gridy++;
					
				} // End if
					
				// Object for 0,gridy - Second configuration name and description - if not null
				
				if (configurationDescription(configurationNames[1]) != null) {
					
					constraints.gridx = 0; 
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 0, 0, 0);

					getTitlePanel().add(getConfigurationInformation(1), constraints);
					
					gridy++;
					
				} // End if
					
				// Object for 0,gridy - Active Reference CPU label
					
				constraints.gridx = 0; 
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 0, 0, 0);
		
				getTitlePanel().add(getActiveRefCPU(), constraints);
					
				gridy++;
				
				// Object for 0,gridy - HiperDispatch label
				
				if (currentHost.hiperDispatchOn() || alternateHost.hiperDispatchOn()) {
					
					constraints.gridx = 0; 
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 0, 2, 0);
	
					getTitlePanel().add(gettxtHD(), constraints);
					
				} // End if

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
			
		return titlePanel;
	}
	
	/**
	 * Return the Middle JPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMiddlePanel() {

		if (middlePanel == null) {

			try {
									
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(PCRDefaults.backgroundColor);
						
				GridBagConstraints constraints = new GridBagConstraints();	
				int gridy = 0;
					
				// Object for 0,0

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.weighty = 0.0;
				constraints.insets = new Insets(4, 4, 0, 4);
						
				// Row 0 holds the title panel with no vertical weight, so it keeps its preferred
				// height when the frame is resized.
				getMiddlePanel().add(getTitlePanel(), constraints);
					
				gridy++;
				
				// Object for 0,1
						
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 1.0;
				// Only the table row has weighty 1.0, so extra vertical space on resize goes to
				// the scroll pane.
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
					
				getMiddlePanel().add(getScrollPane(), constraints);
					
				gridy++;
				
				// Object for 0,2
						
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// weighty drops back to 0 so the bottom controls and the disclaimer keep their
				// preferred heights. weightx stays 1.0 from the previous row because the
				// constraints object is reused.
				constraints.weighty = 0.0;
				constraints.ipadx = 0;
				constraints.insets = new Insets(4, 4, 0, 4);
						
				getMiddlePanel().add(getBottomPanel(), constraints);
					
				gridy++;
				
				// Object for 0,3
						
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0, 4, 0, 0);
					
				getMiddlePanel().add(getDisclaimerPanel(), constraints);
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return middlePanel;
	}
	
	/**
	 * Return the Disclaimer JPanel.
	 * @return JPanel
	 */
	
	private JPanel getDisclaimerPanel() {
		
		if (disclaimerPanel == null) {		
			
			try {
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints resultsConstraints = new GridBagConstraints();
				
				// Object for 0,0 - Disclaimer

				resultsConstraints.gridx = 0; 
				resultsConstraints.gridy = 0;
				resultsConstraints.anchor = GridBagConstraints.CENTER; 
				resultsConstraints.fill = GridBagConstraints.NONE; 
				resultsConstraints.insets = new Insets(0, 10, 0, 10);		

				// Chooses the legal disclaimer or the plain comparison notice from the study
				// setting. Both take smt, which getTitlePanel must already have set, so this panel
				// has to be built after the title panel.
				disclaimerPanel.add((study.displayLegalDisclaimers() ? 
						Messages.legalDisclaimersLPAR(smt) :Messages.capacityComparisonLPARNotice(smt)), resultsConstraints);
				
			} catch (Throwable exc) {

				handleException(exc);

			} // End catch

		} // End if
		
		return disclaimerPanel;
	}
	
	/**
	 * Return the ScrollPane JScrollPane.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {

		if (scrollPane == null) {

			try {

				scrollPane = new JScrollPane();
				
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

				// Only the table for the current mode is built. This line and the next each call
				// the table getter, so its sizing steps run twice, although the table, model and
				// header are created only once.
				getScrollPane().setViewportView(byPartition ? getPartitionComparisonTable() : getPoolComparisonTable());

				// The preferred width follows the table's full preferred width, so the table
				// starts without horizontal scrolling when space allows. The height is fixed at
				// 245 pixels for the partition table and 177 for the pool table, and vertical
				// scrolling covers any rows beyond that.
				scrollPane.setPreferredSize(new Dimension(byPartition ? getPartitionComparisonTable().getPreferredSize().width : getPoolComparisonTable().getPreferredSize().width,
						                                  byPartition ? 245 : 177)); 
					
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return scrollPane;
	}
	
	/**
	 * Keeps the text between "<html>" and the first "<br>&ensp;". For "<html>CFG1<br>&ensp;Some
	 * text" the result is "CFG1". A name without "<html>" yields no second element and throws
	 * ArrayIndexOutOfBoundsException. A name without "<br>&ensp;" keeps everything after "<html>",
	 * closing tags included.
	 */
	private String topLevelConfigName(String configName) {
		
		// Ditch the description ...
		
		return configName.split("<br>&ensp;")[0].split("<html>")[1];
		
	}
	
	/**
	 * Return the Pool Comparison Table JTable.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getPoolComparisonTable() {
		
		// One buffer serves all three group headers; it is cleared with setLength(0) before the
		// second configuration header and before the net-change header.
		StringBuffer buf = new StringBuffer();
		
		// One 'C' and one 'B' per entry, passed with poolBackgrounds to
		// TableColumnHeaderAttributes, which interprets the characters.
		char[] horizontal = {'C','C','C','C','C','C','C','C','C','C','C','C','C',
						     'C','C','C','C','C','C','C','C','C','C','C','C',
						     'C','C','C','C'};
		                     
		char[] vertical   = {'B','B','B','B','B','B','B','B','B','B','B','B','B',
						     'B','B','B','B','B','B','B','B','B','B','B','B',
					         'B','B','B','B','B'};
		                     
		// The model, header groups and renderers are built only on the first call. The selection,
		// auto-sizing and viewport steps after this block run on every call.
		if (poolComparisonTable == null) {
			
			try {

				poolComparisonTable = new JTable();
				// The model receives the table and the configuration names and supplies the
				// columns. The grouping below addresses columns 0 through 12, so the model must
				// supply at least 13.
				cdPool = new LPARPoolConfigurationComparisonTableModel(study, poolComparisonTable, configurationNames);
				tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontal, vertical);
				poolComparisonTable.setModel(cdPool);
				poolComparisonTable.setShowGrid(false);
				poolComparisonTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = poolComparisonTable.getColumnModel();
				// Replaces the default header with a TableColumnHeader, because the HeaderDetail
				// groups added below are attached through it.
				TableColumnHeader th = new TableColumnHeader(tcm, tca);
				poolComparisonTable.setTableHeader(th);
				
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARHostDetail lpHost = lpConfig.lpHost();
				ImageIcon configurationIcon = lpConfig.configurationICON();
			
				buf.append("<html><CENTER><b><u>");
				// A host in power-savings view gets "* " before its name. The same condition adds
				// the power-savings text to status message 2 under the table.
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[0]) : topLevelConfigName(configurationNames[0]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html>");
	
				HeaderDetail config1;
			
				// The group header turns light red when this configuration has a boosted
				// partition, the same condition that adds that configuration's System Recovery
				// Boost warning to the status bar. Otherwise it is darker blue.
				if (!lpConfig.anyPartitionBoosted()) {
					config1 = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				} else {
					config1 = new HeaderDetail(buf.toString(),PCRDefaults.lightRedBackground, configurationIcon);
				} // End if
				
				// Columns 1 to 5 sit under the first configuration's header and columns 6 to 10
				// under the second; column 0 belongs to no group.
				config1.add(tcm.getColumn(1));
				config1.add(tcm.getColumn(2));
				config1.add(tcm.getColumn(3));
				config1.add(tcm.getColumn(4));
				config1.add(tcm.getColumn(5));
	
				buf.setLength(0);
				
				lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
				lpHost = lpConfig.lpHost();
				configurationIcon = lpConfig.configurationICON();

				buf.append("<html><CENTER><b><u>");
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[1]) : topLevelConfigName(configurationNames[1]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html>");
	
				HeaderDetail config2;
			
				if (!lpConfig.anyPartitionBoosted()) {
					config2 = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				} else {
					config2 = new HeaderDetail(buf.toString(),PCRDefaults.lightRedBackground, configurationIcon);
				} // End if
	
				config2.add(tcm.getColumn(6));
				config2.add(tcm.getColumn(7));
				config2.add(tcm.getColumn(8));
				config2.add(tcm.getColumn(9));
				config2.add(tcm.getColumn(10));

				buf.setLength(0);
				buf.append("<html><CENTER><b>");
				buf.append("Capacity<br>Net Change");
				buf.append("</b></CENTER></html>");
			
				// Columns 11 and 12 make up the net-change group.
				capacities = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground);
				
				capacities.add(tcm.getColumn(11));
				capacities.add(tcm.getColumn(12));
				
				// The groups are added in left-to-right order: first configuration, second
				// configuration, net change.
				TableColumnHeader header = (TableColumnHeader) poolComparisonTable.getTableHeader();
				header.addColumnHeader(config1);
				header.addColumnHeader(config2);
				header.addColumnHeader(capacities);
			
				int count = poolComparisonTable.getColumnCount();
				
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);

					// Renderer by column: 0 has black text, while 5, 10 and 11 have red and 12 has
					// blue, all on light blue. Every other column gets TextCellRenderer(true).
					// Columns 5 and 10 are the ones whose header text RadioButtonListener
					// rewrites.
					if (i == 0) {
						tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.black,true));
					} else {
						if (i == 5 || i == 10) {
							tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
						} else {
							if (i == 11) {
								tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
							} else {
								if (i == 12) {
									tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.blue,true));
								} else {
									tc.setCellRenderer(new TextCellRenderer(true));
								} // End if
							} // End if
						} // End if
					} // End if
				} // End for
					
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		// Row selection is turned off for the pool table, while the partition tables enable cell
		// selection.
		poolComparisonTable.setRowSelectionAllowed(false);
		
		int[] consistentWidths = {45, 60};
		
		// Auto-sizing runs on every call, so the viewport size set next always follows the current
		// column widths.
		JTableColumnAutoSizer.autoSizeColumns(poolComparisonTable, 10, true, consistentWidths);
		
		// Sizes the viewport to the whole table, so the scroll pane shows the full table without
		// scroll bars when the frame has room.
		poolComparisonTable.setPreferredScrollableViewportSize(poolComparisonTable.getPreferredSize());

		return poolComparisonTable;
	}
	
	/**
	 * Return the Partition Comparison Table JTable.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getPartitionComparisonTable() {

		// Table's column count is dependent on whether any partition is boosted.
		
		if (!srb) {
			
			// Without a boost the table addresses columns 0 to 18. With a boost it gains one extra
			// identification column at the front, shifting every later index up by one, so the two
			// builders keep separate index sets.
			return getPartitionComparisonTableWithoutSRB();

		} else {
			
			return getPartitionComparisonTableWithSRB();
			
		}
	
	}
	
	
	/**
	 * Return the Partition Comparison Table JTable satisfying the case that no partition is boosted.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getPartitionComparisonTableWithoutSRB() {
		
		StringBuffer buf = new StringBuffer();
		
		char[] horizontal = {'C','C','C','C','C','C','C','C','C','C','C','C','C',
						     'C','C','C','C','C','C', 'C'};
		                     
		char[] vertical   = {'B','B','B','B','B','B','B','B','B','B','B','B','B',
						     'B','B','B','B','B','B', 'B'};
		                     
		// As in the pool table, the model, groups and renderers are built only on the first call.
		if (partitionComparisonTable == null) {
			
			try {

				partitionComparisonTable = new JTable();
				// The partition model also receives this window and showMaximumCapacity. The
				// grouping below addresses columns 0 through 18.
				cdPartition = new LPARPartitionConfigurationComparisonTableModel(study, partitionComparisonTable, configurationNames, this, showMaximumCapacity);
				tca = new TableColumnHeaderAttributes(partitionBackgrounds, horizontal, vertical);
				partitionComparisonTable.setModel(cdPartition);
				partitionComparisonTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = partitionComparisonTable.getColumnModel();
				TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
				partitionComparisonTable.setTableHeader(th);
				
				buf.append("<html><CENTER><b><u>Partition Identification</b></u><br>");
				buf.append("List of All Included Partitions<br>");
				buf.append("With Unique ID Metrics</CENTER></html>");
					
				HeaderDetail pi = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground);
				
				// Columns 0 to 3 make up the partition identification group.
				pi.add(tcm.getColumn(0));
				pi.add(tcm.getColumn(1));
				pi.add(tcm.getColumn(2));
				pi.add(tcm.getColumn(3));
				
				HeaderDetail config1 = new HeaderDetail("<html><b>Partition Definition</b></html>",PCRDefaults.lightBlueBackground);
				
				// Columns 4 to 8 form the current configuration's Partition Definition subgroup.
				// It is nested, together with column 9, under the current configuration's header,
				// which gives a two-level header.
				config1.add(tcm.getColumn(4));
				config1.add(tcm.getColumn(5));
				config1.add(tcm.getColumn(6));
				config1.add(tcm.getColumn(7));
				config1.add(tcm.getColumn(8));
				
				buf.setLength(0);
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARHostDetail lpHost = lpConfig.lpHost();
				ImageIcon configurationIcon = lpConfig.configurationICON();
				buf.append("<html><CENTER><b><u>");
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[0]) : topLevelConfigName(configurationNames[0]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html");
				
				HeaderDetail currentConfig = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				// The configuration header holds the definition subgroup and then one more column,
				// so column 9 spans both header levels on its own.
				currentConfig.add(config1);
				currentConfig.add(tcm.getColumn(9));
		
				// Alternate Configuration
				
				HeaderDetail config2 = new HeaderDetail("<html><b>Partition Definition</b></html>",PCRDefaults.lightBlueBackground);
				
				// Columns 10 to 15 form the alternate's definition subgroup, one column wider than
				// the current's. Column 12 carries the selection drop-down and column 13 the
				// numeric key-in editor, so the editable cells all sit on the alternate side.
				config2.add(tcm.getColumn(10));
				config2.add(tcm.getColumn(11));
				config2.add(tcm.getColumn(12));
				config2.add(tcm.getColumn(13));
				config2.add(tcm.getColumn(14));
				config2.add(tcm.getColumn(15));
				
				buf.setLength(0);
				lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
				lpHost = lpConfig.lpHost();
				configurationIcon = lpConfig.configurationICON();
				buf.append("<html><CENTER><b><u>");
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[1]) : topLevelConfigName(configurationNames[1]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html");
				
				HeaderDetail alternateConfig = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				alternateConfig.add(config2);
				alternateConfig.add(tcm.getColumn(16));
				
				// Listen for property changes of the alternate configuration
				
				lpConfig.addPropertyChangeListener(this);
				
				// Capacities
				
				buf.setLength(0);
				buf.append("<html><CENTER><b>");
				buf.append("Capacity<br>Net Change");
				buf.append("</b></CENTER></html>");
			
				HeaderDetail capacities = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground);
				
				// Columns 17 and 18 make up the net-change group.
				capacities.add(tcm.getColumn(17));
				capacities.add(tcm.getColumn(18));
				
				TableColumnHeader header = (TableColumnHeader) partitionComparisonTable.getTableHeader();
				header.addColumnHeader(pi);
				header.addColumnHeader(currentConfig);
				header.addColumnHeader(alternateConfig);
				header.addColumnHeader(capacities);

				// Establish renderers and editors for key-in cells.
			
				int count = partitionComparisonTable.getColumnCount();
				
				for (int i = 0; i < count; i++) {
					
					TableColumn tc = tcm.getColumn(i);

					// Columns 2 and 3 get the same default renderer as the final else branch.
					if (i == 2 || i == 3) {
						tc.setCellRenderer(new TextCellRenderer(true));
					} else {
						// Column 12 pairs the default renderer with a combo-box editor for
						// choosing a configuration. The status bar tells the user to single-click
						// such selection fields.
						if (i == 12) {
							
							tc.setCellRenderer(new TextCellRenderer(true));
							
							// Editor for Configuration Selection
							
							ComboEditor comboEditor = new ComboEditor(partitionComparisonTable);
							tc.setCellEditor(comboEditor);

						} else {
							// Column 13 takes a numeric editor for percent of full capacity and,
							// like columns 7 and 14, the TextCellRenderer(false) variant.
							if (i == 13) {
								
								tc.setCellRenderer(new TextCellRenderer(false));
								
								// Editor for percent full capacity

								tc.setCellEditor(new NumericCellEditor());
								
							} else {
									
								if (i == 7 || i == 14) {
									
									tc.setCellRenderer(new TextCellRenderer(false));

								} else {
									
									// Columns 9 and 16, the last column under each configuration
									// header, render red on light blue, as does column 17. Column
									// 18 renders blue, matching the red and blue net-change pair
									// in the pool table.
									if (i == 9 || i == 16) {
										
										tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
										
									} else {
										
										if (i == 17) {
											
											tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
											
										} else {
											
											if (i == 18) {
												
												tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true));
												
											} else {

												tc.setCellRenderer(new TextCellRenderer(true));
												
											} // End if
										} // End if
									} // End if
								} // End if
							} // End if
						} // End if
					} // End if
				} // End for
					
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		// Cell selection is enabled so a single cell, such as a drop-down or key-in field, can be
		// chosen for editing.
		partitionComparisonTable.setCellSelectionEnabled(true);
		
		// Auto-sizing and the padding below run on every call. getScrollPane calls this builder
		// twice, once for the viewport and once for the preferred width.
		JTableColumnAutoSizer.autoSizeColumns(partitionComparisonTable, 15);
		
		// Assign Column 12's width and make room for a drop-down button.  Same for Columns
		// 17 and 18.  Assure a couple spaces between other columns.

		FontMetrics hfm = partitionComparisonTable.getTableHeader().getFontMetrics(partitionComparisonTable.getTableHeader().getFont());
		
		// Columns 12, 17 and 18 are each widened by the header font's width of "HH". For example,
		// in a font where "H" is 8 pixels wide, a column auto-sized to 90 pixels becomes 106.
		partitionComparisonTable.getColumnModel().getColumn(12).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(12).getPreferredWidth() + hfm.stringWidth("HH"));
		
		partitionComparisonTable.getColumnModel().getColumn(17).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(17).getPreferredWidth() + hfm.stringWidth("HH"));
		
		partitionComparisonTable.getColumnModel().getColumn(18).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(18).getPreferredWidth() + hfm.stringWidth("HH"));

		// Sizes the viewport to the whole table after the padding, so the added widths are
		// included.
		partitionComparisonTable.setPreferredScrollableViewportSize(partitionComparisonTable.getPreferredSize());

		return partitionComparisonTable;

	}

	/**
	 * Return the Partition Comparison Table JTable satisfying the case where a partition is boosted.
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getPartitionComparisonTableWithSRB() {
		
		StringBuffer buf = new StringBuffer();
		
		char[] horizontal = {'C','C','C','C','C','C','C','C','C','C','C','C','C',
						     'C','C','C','C','C','C','C','C'};
		                     
		char[] vertical   = {'B','B','B','B','B','B','B','B','B','B','B','B','B',
						     'B','B','B','B','B','B','B','B'};
		                     
		if (partitionComparisonTable == null) {
			
			try {

				partitionComparisonTable = new JTable();
				cdPartition = new LPARPartitionConfigurationComparisonTableModel(study, partitionComparisonTable, configurationNames, this, showMaximumCapacity);
				tca = new TableColumnHeaderAttributes(partitionBackgroundsWithSRB, horizontal, vertical);
				partitionComparisonTable.setModel(cdPartition);
				partitionComparisonTable.setIntercellSpacing(new Dimension(0, 0));
				TableColumnModel tcm = partitionComparisonTable.getColumnModel();
				TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
				partitionComparisonTable.setTableHeader(th);
				
				buf.append("<html><CENTER><b><u>Partition Identification</b></u><br>");
				buf.append("List of All Included Partitions<br>");
				buf.append("With Unique ID Metrics</CENTER></html>");
					
				HeaderDetail pi = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground);
				
				// Columns 0 to 4, one more than in the unboosted layout, make up the
				// identification group.
				pi.add(tcm.getColumn(0));
				pi.add(tcm.getColumn(1));
				pi.add(tcm.getColumn(2));
				pi.add(tcm.getColumn(3));
				pi.add(tcm.getColumn(4));
	
				// Columns 5 to 9 form the current configuration's definition subgroup, with column
				// 10 added after it under the same header.
				HeaderDetail config1 = new HeaderDetail("<html><b>Partition Definition</b></html>",PCRDefaults.lightBlueBackground);
				
				config1.add(tcm.getColumn(5));
				config1.add(tcm.getColumn(6));
				config1.add(tcm.getColumn(7));
				config1.add(tcm.getColumn(8));
				config1.add(tcm.getColumn(9));
				
				buf.setLength(0);
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARHostDetail lpHost = lpConfig.lpHost();
				ImageIcon configurationIcon = lpConfig.configurationICON();
				buf.append("<html><CENTER><b><u>");
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[0]) : topLevelConfigName(configurationNames[0]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html");
				
				HeaderDetail currentConfig;
				
				// Each header's colour follows its own configuration's boost state: light red when
				// that configuration has a boosted partition, darker blue otherwise. srb only says
				// that at least one of the two is boosted, so one header can still be blue.
				if (!lpCurrent.anyPartitionBoosted()) {
					currentConfig = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				} else {
					currentConfig = new HeaderDetail(buf.toString(),PCRDefaults.lightRedBackground, configurationIcon);
				} // End if
				
				currentConfig.add(config1);
				currentConfig.add(tcm.getColumn(10));
		
				// Alternate Configuration

				HeaderDetail config2 = new HeaderDetail("<html><b>Partition Definition</b></html>",PCRDefaults.lightBlueBackground);
				
				// The alternate's definition columns are 11 to 16. Its combo editor sits at 13 and
				// its numeric editor at 14, one index later than in the unboosted table.
				config2.add(tcm.getColumn(11));
				config2.add(tcm.getColumn(12));
				config2.add(tcm.getColumn(13));
				config2.add(tcm.getColumn(14));
				config2.add(tcm.getColumn(15));
				config2.add(tcm.getColumn(16));
				
				buf.setLength(0);
				lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
				lpHost = lpConfig.lpHost();
				configurationIcon = lpConfig.configurationICON();
				buf.append("<html><CENTER><b><u>");
				buf.append(lpHost.powerSavingsView() ? "* " + topLevelConfigName(configurationNames[1]) : topLevelConfigName(configurationNames[1]));
				buf.append("</b></u><br>");
				buf.append("<font color=blue>");
				buf.append(formatHost(lpHost));
				buf.append("</font></CENTER></html");
				
				HeaderDetail alternateConfig;
				
				if (!lpAlternate.anyPartitionBoosted()) {
					alternateConfig = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground, configurationIcon);
				} else {
					alternateConfig = new HeaderDetail(buf.toString(),PCRDefaults.lightRedBackground, configurationIcon);
				} // End if
				
				alternateConfig.add(config2);
				alternateConfig.add(tcm.getColumn(17));
				
				// Listen for property changes of the alternate configuration
				
				lpConfig.addPropertyChangeListener(this);
				
				// Capacities
				
				buf.setLength(0);
				buf.append("<html><CENTER><b>");
				buf.append("Capacity<br>Net Change");
				buf.append("</b></CENTER></html>");
			
				HeaderDetail capacities = new HeaderDetail(buf.toString(),PCRDefaults.darkerBlueBackground);
				
				// Columns 18 and 19 make up the net-change group.
				capacities.add(tcm.getColumn(18));
				capacities.add(tcm.getColumn(19));
				
				TableColumnHeader header = (TableColumnHeader) partitionComparisonTable.getTableHeader();
				header.addColumnHeader(pi);
				header.addColumnHeader(currentConfig);
				header.addColumnHeader(alternateConfig);
				header.addColumnHeader(capacities);

				// Establish renderers and editors for key-in cells.
			
				int count = partitionComparisonTable.getColumnCount();
				
				for (int i = 0; i < count; i++) {
					
					TableColumn tc = tcm.getColumn(i);

					// The renderer rules match the unboosted table with each index shifted by one:
					// 3 and 4 default, 13 combo, 14 numeric, 8 and 15 TextCellRenderer(false), 10,
					// 17 and 18 red, 19 blue.
					if (i == 3 || i == 4) {
						tc.setCellRenderer(new TextCellRenderer(true));
					} else {
						if (i == 13) {
							
							tc.setCellRenderer(new TextCellRenderer(true));
							
							// Editor for Configuration Selection
							
							ComboEditor comboEditor = new ComboEditor(partitionComparisonTable);
							tc.setCellEditor(comboEditor);

						} else {
							if (i == 14) {
								
								tc.setCellRenderer(new TextCellRenderer(false));
								
								// Editor for percent full capacity

								tc.setCellEditor(new NumericCellEditor());
								
							} else {
									
								if (i == 8 || i == 15) {
									
									tc.setCellRenderer(new TextCellRenderer(false));
	
								} else {
									
									if (i == 10 || i == 17) {
										
										tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
										
									} else {
										
										if (i == 18) {
											
											tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
											
										} else {
											
											if (i == 19) {
												
												tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true));
												
											} else {

												tc.setCellRenderer(new TextCellRenderer(true));
												
											} // End if
										} // End if
									} // End if
								} // End if
							} // End if
						} // End if
					} // End if
				} // End for
					
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		partitionComparisonTable.setCellSelectionEnabled(true);
		
		JTableColumnAutoSizer.autoSizeColumns(partitionComparisonTable, 15);
		
		// Assign Column 13's width and make room for a drop-down button.  Same for Columns
		// 18 and 19.  Assure a couple spaces between other columns.

		FontMetrics hfm = partitionComparisonTable.getTableHeader().getFontMetrics(partitionComparisonTable.getTableHeader().getFont());
		
		// The padding goes to columns 13, 18 and 19, the boosted-layout positions of the drop-down
		// and net-change columns.
		partitionComparisonTable.getColumnModel().getColumn(13).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(13).getPreferredWidth() + hfm.stringWidth("HH"));
		
		partitionComparisonTable.getColumnModel().getColumn(18).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(18).getPreferredWidth() + hfm.stringWidth("HH"));
		
		partitionComparisonTable.getColumnModel().getColumn(19).setPreferredWidth(
				partitionComparisonTable.getColumnModel().getColumn(19).getPreferredWidth() + hfm.stringWidth("HH"));
		
		partitionComparisonTable.setPreferredScrollableViewportSize(partitionComparisonTable.getPreferredSize());

		return partitionComparisonTable;

	}
		
	/**
	 * Return the Full Capacity column header text.
	 *
	 */
	private String scalingMetric() {

		// Always returns "<html><CENTER>Full<br>Capacity</CENTER></html>". RadioButtonListener
		// uses it as the base text for the headers of pool columns 5 and 10.
		StringBuffer buf = new StringBuffer();
	
		buf.append("<html><CENTER>Full<br>Capacity");
		buf.append("</CENTER></html>");
	
		return buf.toString();
	}
	
	/**
	 * Return the Bottom JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getBottomPanel() {

		if (bottomPanel == null) {

			try {

				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(PCRDefaults.backgroundColor);
					
				GridBagConstraints constraints = new GridBagConstraints();
				
				int gridx = 0;
				int gridy = 0;
				
				// Object for 0,0
				
				constraints.gridx = gridx;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 0.6;
				constraints.insets = new Insets(4, 4, 4, 0);
					
				// The first cell holds the mode's button panel: the change controls in a partition
				// window, or the buttons that open the by-partition report in a pool window.
				getBottomPanel().add(byPartition ? getPartitionButtonPanel() :
					                               getPoolButtonPanel(),constraints);

				// gridx advances only past cells that are actually added, so the margin-of-error
				// panel lands in column 1 in partition mode and in column 2 in pool mode.
				gridx++;

				// Object for 1,0
			
				if (!byPartition) {
	
					constraints.gridx = gridx;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.weightx = 0.6;
					constraints.insets = new Insets(4, 4, 4, 0);
						
					getBottomPanel().add(getShowCapacityPanel(),constraints);
	
					gridx++;

				} // End if

				// Object for 2 or 1,0
			
				if (!showMaximumCapacity) {
	
					// The margin-of-error button is left out only in a maximum-capacity partition
					// window. Pool windows keep showMaximumCapacity false, so they always build
					// it, and the pool-side listeners that enable and disable pbMarginOfError
					// depend on that.
					constraints.gridx = gridx;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.weightx = 0.4;
					constraints.insets = new Insets(4, 4, 4, 0);

					getBottomPanel().add(getMarginOfErrorPanel(),constraints);

				} // End if
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
			
		return bottomPanel;
	}
	
	/**
	 * Return the Partition Button JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPartitionButtonPanel() {

		if (partitionButtonPanel == null) {

			try {

				partitionButtonPanel = new JPanel();
				partitionButtonPanel.setLayout(new GridBagLayout());
				partitionButtonPanel.setBackground(PCRDefaults.backgroundColor);
					
				GridBagConstraints constraints = new GridBagConstraints();
					
				int gridy = 0;
				
				// Object for 0,0
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 0, 0);
						
				// A text label heads the boxed row of partition change buttons.
				getPartitionButtonPanel().add(new JLabel("Change Controls"),constraints);

				gridy++;

				// Object for 0,1
			
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 0);
						
				getPartitionButtonPanel().add(getPartitionInnerButtonPanel(),constraints);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return partitionButtonPanel;
	}

	/**
	 * Return the Partition Inner Button JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPartitionInnerButtonPanel() {

		if (partitionInnerButtonPanel == null) {

			try {

				partitionInnerButtonPanel = new JPanel();

				// BoxLayout needs its target panel when it is constructed. The field is already
				// assigned, so getPartitionInnerButtonPanel returns this same panel.
				partitionInnerButtonPanel.setLayout(new BoxLayout(getPartitionInnerButtonPanel(), BoxLayout.X_AXIS));
				partitionInnerButtonPanel.setBackground(Color.white);		
				partitionInnerButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
							                              BorderFactory.createEmptyBorder(10, 5, 5, 10)));

				// Commit and Undo are created disabled. propertyChange enables them when an
				// LPARConfig:updateTotals event arrives, and using either one disables both again.
				getPartitionInnerButtonPanel().add(getpbCommitChangesButton(), getpbCommitChangesButton().getName());

				// A 20-pixel rigid gap separates each pair of neighbouring buttons.
				getPartitionInnerButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));

				getPartitionInnerButtonPanel().add(getpbUndoChangesButton(), getpbUndoChangesButton().getName());
			
				getPartitionInnerButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));

				// Optimize SHR LCPs is enabled from the start. Its handler disables both this
				// window and its caller while the optimize window is open.
				getPartitionInnerButtonPanel().add(getpbOptimizeSHRLCPs(), getpbOptimizeSHRLCPs().getName());

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return partitionInnerButtonPanel;
	}

	/**
	 * Return the Pool Button JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPoolButtonPanel() {

		if (buttonPanel == null) {

			try {

				buttonPanel = new JPanel();
				buttonPanel.setLayout(new GridBagLayout());
				buttonPanel.setBackground(PCRDefaults.backgroundColor);
					
				GridBagConstraints constraints = new GridBagConstraints();
					
				int gridy = 0;
				
				// Object for 0,0
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 0, 0);
						
				// The label reflects that both buttons below open a by-partition comparison window
				// for the same two configurations.
				getPoolButtonPanel().add(new JLabel("Comparison Report by Partition"),constraints);

				gridy++;

				// Object for 0,1
			
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 0);
						
				getPoolButtonPanel().add(getPoolInnerButtonPanel(),constraints);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return buttonPanel;
	}

	/**
	 * Return the Pool Inner Button JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPoolInnerButtonPanel() {

		if (poolButtonPanel == null) {

			try {

				poolButtonPanel = new JPanel();

				poolButtonPanel.setLayout(new BoxLayout(getPoolInnerButtonPanel(), BoxLayout.X_AXIS));
				poolButtonPanel.setBackground(Color.white);		
				poolButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
							                              BorderFactory.createEmptyBorder(10, 5, 5, 10)));

				// Minimum and Maximum Capacity each open a partition window, differing only in the
				// showMaximumCapacity flag passed to it.
				getPoolInnerButtonPanel().add(getpbMinimumCapacity(), getpbMinimumCapacity().getName());

				getPoolInnerButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));

				getPoolInnerButtonPanel().add(getpbMaximumCapacity(), getpbMaximumCapacity().getName());

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return poolButtonPanel;
	}

	/**
	 * Return the ShowCapacity JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getShowCapacityPanel() {

		if (showCapacityPanel == null) {

			try {

				showCapacityPanel = new JPanel();
				showCapacityPanel.setLayout(new GridBagLayout());
				showCapacityPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
					
				int gridy = 0;
					
				// Object for 0,0
					
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(4, 4, 0, 0);

				// Only pool windows build this panel, so rbFull and rbSingleCP exist only in pool
				// windows. RadioButtonListener therefore always works on the pool table.
				getShowCapacityPanel().add(new JLabel("Show capacity as"),constraints);

				gridy++;
			
				// Object for 0,1

				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 0);
			
				getShowCapacityPanel().add(getRadioButtonPanel(),constraints);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
				
		return showCapacityPanel;
	}
	
	/**
	 * Return the RadioButton JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getRadioButtonPanel() {

		if (radioButtonPanel == null) {

			try {

				radioButtonPanel = new JPanel();
				radioButtonPanel.setBackground(Color.white);		
				radioButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
							                              BorderFactory.createEmptyBorder(10, 5, 5, 10)));
				// The layout is set after the border but before any add. The getter returns the
				// stored panel, which binds BoxLayout to it.
				radioButtonPanel.setLayout(new BoxLayout(getRadioButtonPanel(), BoxLayout.X_AXIS));

				// Both radio buttons join radioButtonGroup in their getters, so selecting one
				// clears the other.
				getRadioButtonPanel().add(getrbFull(), getrbFull().getName());

				getRadioButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));

				getRadioButtonPanel().add(getrbSingleCP(), getrbSingleCP().getName());
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
			
		return radioButtonPanel;
	}
	
	/**
	 * Return the Margin of Error JPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMarginOfErrorPanel() {

		if (marginOfErrorPanel == null) {
			
			try {
				
				marginOfErrorPanel = new JPanel();
				marginOfErrorPanel.setLayout(new GridBagLayout());
				marginOfErrorPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();

				int gridy = 0;

				// Object for 0,0
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// A 20-pixel top inset lowers the button within its cell.
				constraints.insets = new Insets(20, 4, 0, 0);

				getMarginOfErrorPanel().add(getpbMarginOfError(),constraints);
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if

		return marginOfErrorPanel;
	}

	/**
	 * Return the MarginOfError JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbMarginOfError()  {

		if (pbMarginOfError == null) {

			try {

				pbMarginOfError = new javax.swing.JButton();
				pbMarginOfError.setText("Consider Margin-of-Error");
				pbMarginOfError.setActionCommand("pbMarginOfError");
				// Each button gets its own ButtonListener instance, but all of them dispatch on
				// the action command string. The command set here must therefore match a branch in
				// ButtonListener.actionPerformed, or the click does nothing.
				pbMarginOfError.addActionListener(new ButtonListener());

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
		
		return pbMarginOfError;
	}
	
	/**
	 * Return the MaximumCapacity JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbMaximumCapacity()  {

		if (pbMaximumCapacity == null) {

			try {

				pbMaximumCapacity = new javax.swing.JButton();
				pbMaximumCapacity.setText("Maximum Capacity");
				pbMaximumCapacity.setActionCommand("pbMaximumCapacity");
				pbMaximumCapacity.addActionListener(new ButtonListener());

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
	
		return pbMaximumCapacity;
	}

	/**
	 * Return the MinimumCapacity JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbMinimumCapacity()  {

		if (pbMiniumCapacity == null) {

			try {

				pbMiniumCapacity = new javax.swing.JButton();
				pbMiniumCapacity.setText("Minimum Capacity");
				pbMiniumCapacity.setActionCommand("pbMinimumCapacity");
				// ButtonListener tests this command string, "pbMinimumCapacity", not the field.
				pbMiniumCapacity.addActionListener(new ButtonListener());

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
	
		return pbMiniumCapacity;
	}

	/**
	 * Return the UndoChanges JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbUndoChangesButton()  {

		if (pbUndoChanges == null) {

			try {

				pbUndoChanges = new javax.swing.JButton();
				pbUndoChanges.setText("Undo Changes");
				// Starts disabled; propertyChange enables it when the alternate configuration
				// reports updated totals.
				pbUndoChanges.setEnabled(false);
				pbUndoChanges.setActionCommand("pbUndoChanges");
				pbUndoChanges.addActionListener(new ButtonListener());

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
	
		return pbUndoChanges;
	}

	/**
	 * Return the CommitChanges JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbCommitChangesButton()  {

		if (pbCommitChanges == null) {

			try {

				pbCommitChanges = new javax.swing.JButton();
				pbCommitChanges.setText("Commit Changes");
				// Starts disabled, like Undo, and is re-enabled by the same event.
				pbCommitChanges.setEnabled(false);
				pbCommitChanges.setActionCommand("pbCommitChanges");
				pbCommitChanges.addActionListener(new ButtonListener());
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
		
		return pbCommitChanges;
	}

	/**
	 * Return the OptimizeSHRLCPs JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getpbOptimizeSHRLCPs()  {

		if (pbOptimizeSHRLCPs == null) {

			try {

				pbOptimizeSHRLCPs = new javax.swing.JButton();
				pbOptimizeSHRLCPs.setText("Optimize SHR LCPs");
				pbOptimizeSHRLCPs.setActionCommand("pbOptimizeSHRLCPs");
				pbOptimizeSHRLCPs.addActionListener(new ButtonListener());
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
		
		return pbOptimizeSHRLCPs;
	}

	/**
	 * Return the rbFull JRadioButton.
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getrbFull()  {

		if (rbFull == null) {

			try {

				rbFull = new javax.swing.JRadioButton("Full CPC");
				rbFull.setBackground(Color.white);
				// Full CPC is the view selected when the window opens.
				rbFull.setSelected(true);
				rbFull.setActionCommand("rbFull");
				rbFull.addActionListener(new RadioButtonListener());
				radioButtonGroup.add(rbFull);

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
	
		return rbFull;
	}
		
	/**
	 * Return the rbSingleCP JRadioButton.
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getrbSingleCP()  {

		if (rbSingleCP == null) {

			try {

				rbSingleCP = new javax.swing.JRadioButton("Single-CP");
				rbSingleCP.setBackground(Color.white);
				rbSingleCP.setActionCommand("rbSingleCP");
				rbSingleCP.addActionListener(new RadioButtonListener());
				radioButtonGroup.add(rbSingleCP);

			} catch (Throwable exc) {

				handleException(exc);
			} // End catch

		} // End if
	
		return rbSingleCP;
	}
		
	/**
	 * Return the Return JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getReturnButton() {

		if (returnButton == null) {
			
			try {
				
				returnButton = new javax.swing.JButton();
				// Loads the icon from the root of the classpath. If the resource is missing,
				// getResource returns null, building the ImageIcon fails, and the failure goes to
				// handleException.
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				returnButton.setToolTipText("Close all comparison windows and return");
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new ButtonListener());

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
						
		return returnButton;
	}
	
	/**
	 * Return the HTML JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getHTMLButton() {

		if (htmlButton == null) {
			
			try {
				
				htmlButton = new javax.swing.JButton();
				
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));
				htmlButton.setText("");
				htmlButton.setBackground(PCRDefaults.backgroundColor);
				htmlButton.setMargin(new Insets(0, 0, 0, 0));
				htmlButton.setHorizontalTextPosition(AbstractButton.CENTER);
				htmlButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				// The command depends on the mode, so the shared ButtonListener can route to the
				// pool or the partition HTML export.
				htmlButton.setActionCommand(byPartition ? "savePartitionHTML" : "savePoolHTML");
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
						
		return htmlButton;
	}

	/**
	 * Return the Help JButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getHelpButton() {

		if (helpButton == null) {
			
			try {
				
				helpButton = new javax.swing.JButton();

				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(PCRDefaults.backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				// No action listener is attached here; enableHelpComponents, called at the end of
				// initialize, binds this button and the root pane's help key to the mode's help
				// topic.
				helpButton.setToolTipText("Context sensitive help");

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
			
		} // End if
		return helpButton;
	}
	
	/**
	 * Return the Status Label Pane.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() {

		if (statusBarPane == null) {

			try {
				
				// These locals shadow the lpCurrent and lpAlternate fields but hold the same
				// configurations, found by the same names.
				LPARConfig lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));

				statusBarPane = new javax.swing.JPanel();

				statusBarPane.setLayout(new BoxLayout(statusBarPane, BoxLayout.Y_AXIS));
				statusBarPane.setBackground(Color.white);
				
				// Messages 1 and 2 are always added, message 2 sometimes with empty text. The rest
				// are conditional, and message 10 is appended later by initialize.
				statusBarPane.add(getStatusMsg1());
				statusBarPane.add(getStatusMsg2());

				// Output zAAP/zIIP messages only when either configuration has
				// zAAP/zIIP offload below 100 percent.
				
				if (lpCurrent.zaapZIIPOffloadLess100Percent()  > 0
					|| lpAlternate.zaapZIIPOffloadLess100Percent() > 0) {
					// Added when either configuration reports a positive value from
					// zaapZIIPOffloadLess100Percent.
					statusBarPane.add(getStatusMsg3());
				} // End if
				
				// Output SMT messages only when SMT is enabled for at least one partition

				if (lpCurrent.isSMTEnabledForAtLeastOnePartition()) {
					// The SMT, capping and boost messages come in pairs, one per configuration,
					// and each names its own configuration. Messages 4, 6 and 8 belong to the
					// current configuration and 5, 7 and 9 to the alternate.
					statusBarPane.add(getStatusMsg4());
				} // End if
				
				if (lpAlternate.isSMTEnabledForAtLeastOnePartition()) {
					statusBarPane.add(getStatusMsg5());
				} // End if

				// Output status messages regarding capacity capping.
				
				if (lpCurrent.isAnyPartitionCapped()) {
					statusBarPane.add(getStatusMsg6());
				} // End if
				
				if (lpAlternate.isAnyPartitionCapped()) {
					statusBarPane.add(getStatusMsg7());
				} // End if

				// Output status messages when one or more partitions are boosted.
				
				if (lpCurrent.anyPartitionBoosted()) {
					statusBarPane.add(getStatusMsg8());
				} // End if
				
				if (lpAlternate.anyPartitionBoosted()) {
					statusBarPane.add(getStatusMsg9());
				} // End if

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return statusBarPane;
	}

	/**
	 * Return the StatusMsg1 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg1() {

		if (txtStatusMsg1 == null) {
			
			try {
				
				LPARConfig lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
			
				txtStatusMsg1 = new javax.swing.JLabel();
				txtStatusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg1.setBackground(Color.white);
				
				// Partition windows show editing instructions for the white input fields. Pool
				// windows show the text that lpConfigurations builds from
				// configurationsWithUnusedRCPs for the two configurations.
				txtStatusMsg1.setText(byPartition ? "Input fields have white background;  Single-click a \"selection field\" for drop-down list;  Double click a \"key-in field\" to open." : 
					                                 lpConfigurations.configurationsWithUnusedRCPs(lpCurrent, lpAlternate));
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg1;
	}
	
	/**
	 * Return the StatusMsg2 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg2() {

		if (txtStatusMsg2 == null) {
			
			try {
				
				LPARConfig lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
				LPARHostDetail currentHost = lpCurrent.lpHost();
				LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
				LPARHostDetail alternateHost = lpAlternate.lpHost();

				txtStatusMsg2 = new javax.swing.JLabel();
				txtStatusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg2.setBackground(Color.white);
				
				// Empty unless at least one host is in power-savings view, the same condition that
				// puts "* " before a configuration name in the table headers.
				txtStatusMsg2.setText(!currentHost.powerSavingsView() && !alternateHost.powerSavingsView() ? "" :
					                  Messages.powerSavings(6));
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg2;
	}

	/**
	 * Return the StatusMsg3 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg3() {

		if (txtStatusMsg3 == null) {
			
			try {
				
				txtStatusMsg3 = new javax.swing.JLabel();
				txtStatusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg3.setBackground(Color.white);
				txtStatusMsg3.setForeground(PCRDefaults.brown);
				// Added only when either configuration reports a positive
				// zaapZIIPOffloadLess100Percent value; see getStatusBarPane.
				txtStatusMsg3.setText(Messages.zaapZIIPOffloadMessages());
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg3;
	}

	/**
	 * Return the StatusMsg4 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg4() {

		if (txtStatusMsg4 == null) {
			
			try {
				
				txtStatusMsg4 = new javax.swing.JLabel();
				txtStatusMsg4.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg4.setBackground(Color.white);
				txtStatusMsg4.setForeground(Color.black);
				
				// Names the current configuration by its short name. getStatusBarPane adds this
				// message only when that configuration has SMT enabled for at least one partition.
				txtStatusMsg4.setText(topLevelConfigName(configurationNames[0]) + 
						" Capacity values include SMT Benefit for one or more zIIP and/or IFL partitions");
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg4;
	}

	/**
	 * Return the StatusMsg5 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg5() {

		if (txtStatusMsg5 == null) {
			
			try {
				
				txtStatusMsg5 = new javax.swing.JLabel();
				txtStatusMsg5.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg5.setBackground(Color.white);
				txtStatusMsg5.setForeground(Color.black);
				
				txtStatusMsg5.setText(topLevelConfigName(configurationNames[1]) + 
						" Capacity values include SMT Benefit for one or more zIIP and/or IFL partitions");
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg5;
	}

	/**
	 * Return the StatusMsg6 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg6() {

		if (txtStatusMsg6 == null) {
			
			try {
				
				txtStatusMsg6 = new javax.swing.JLabel();
				txtStatusMsg6.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg6.setBackground(Color.white);
				txtStatusMsg6.setForeground(Color.black);
				
				// Shown only when the current configuration has at least one capped partition.
				txtStatusMsg6.setText(topLevelConfigName(configurationNames[0]) + 
						" Capacity values include initial or absolute capping for one or more partitions");
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg6;
	}

	/**
	 * Return the StatusMsg7 JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg7() {

		if (txtStatusMsg7 == null) {
			
			try {
				
				txtStatusMsg7 = new javax.swing.JLabel();
				txtStatusMsg7.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg7.setBackground(Color.white);
				txtStatusMsg7.setForeground(Color.black);
				
				txtStatusMsg7.setText(topLevelConfigName(configurationNames[1]) + 
						" Capacity values include initial or absolute capping for one or more partitions");
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg7;
	}
	
	private JLabel getStatusMsg8() {

		if (txtStatusMsg8 == null) {
			
			try {
				
				
				txtStatusMsg8 = new javax.swing.JLabel();
				txtStatusMsg8.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg8.setBackground(Color.white);
				txtStatusMsg8.setForeground(Color.black);
				
				String message = "<html>" + 
				                 "<font style=BACKGROUND-COLOR:#FF9F9F color=black>" +
				                 "<b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. " +
				                 "Don't use this configuration for a processor sizing." +
				                 "<font style=BACKGROUND-COLOR:#FFFFFF></font>" +
				                 "</html>";
				
				// %configname is replaced with the short name from topLevelConfigName, so the bold
				// part shows the configuration's name without its description.
				txtStatusMsg8.setText(message.replace("%configname", topLevelConfigName(configurationNames[0])));
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg8;
	}

	private JLabel getStatusMsg9() {

		if (txtStatusMsg9 == null) {
			
			try {
				
				
				txtStatusMsg9 = new javax.swing.JLabel();
				txtStatusMsg9.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg9.setBackground(Color.white);
				txtStatusMsg9.setForeground(Color.black);
				
				String message = "<html>" + 
	                 "<font style=BACKGROUND-COLOR:#FF9F9F color=black>" +
	                 "<b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. " +
	                 "Don't use this configuration for a processor sizing." +
	                 "<font style=BACKGROUND-COLOR:#FFFFFF></font>" +
	                 "</html>";
				
				// Same text as message 8, filled in with the alternate configuration's short name.
				txtStatusMsg9.setText(message.replace("%configname", topLevelConfigName(configurationNames[1])));
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg9;
	}

	private JLabel getStatusMsg10() {

		if (txtStatusMsg10 == null) {
			
			try {
				
				txtStatusMsg10 = new javax.swing.JLabel();
				txtStatusMsg10.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg10.setBackground(Color.white);
				txtStatusMsg10.setForeground(Color.black);
				
				// initialize adds this message only when the partition model reports a fuzzy SCP
				// match, so pool windows never show it.
				txtStatusMsg10.setText("An SCP with \"**\" indicates the OS version differes between the configurations.  Capacity comparisons are not affected.");
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStatusMsg10;
	}

	/**
	 * Return the Title JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle1() {

		if (txtTitle1 == null) {
			
			try {
				
				StringBuffer buf = new StringBuffer();

				txtTitle1 = new javax.swing.JLabel();
	
				buf.append("<html><font size=+0><b>");
				// The main title depends only on the mode.
				buf.append(byPartition ? "Partition Capacity Comparison Report" : "LPAR Host Capacity Comparison Report");
				buf.append("</b></font></html>");
	
				txtTitle1.setText(buf.toString());
				txtTitle1.setBackground(PCRDefaults.backgroundColor);
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtTitle1;
	}

	/**
	 * Return the Title JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle2() {

		if (txtTitle2 == null) {
			
			try {
				
				StringBuffer buf = new StringBuffer();

				txtTitle2 = new javax.swing.JLabel();
	
				buf.append("<html><font size=-1><b>");
				// There are three outcomes: a partition window based on maximum capacity, a
				// partition window based on minimum capacity, or a pool window, where
				// showMaximumCapacity is not consulted.
				buf.append(byPartition && showMaximumCapacity ? "Based on Partition Maximum Capacity" :
					              byPartition ? "Based on Partition Minimum Capacity" : "Capacity by Partition Type");
				buf.append("</b></font></html>");
	
				txtTitle2.setText(buf.toString());
				txtTitle2.setBackground(PCRDefaults.backgroundColor);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtTitle2;
	}

	/**
	 * Return the Active Reference CPU JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getActiveRefCPU() {

		if (txtRefCPU == null) {
			
			try {
				
				Processors processors = study.getProcessors();
				// The reference processor detail supplies the processor name, the scaling-factor
				// text and the scaling metric used in the capacity-basis line.
				ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);				
				StringBuffer buf = new StringBuffer();
				String scalingMetric = rd.getScalingMetric();
				String processor = rd.processorName();

				txtRefCPU = new javax.swing.JLabel();
				
				buf.append("<html><font size=-1 color=red>");
				buf.append("Capacity basis: ");
				buf.append(processor);
				buf.append(" @ ");
				buf.append(rd.scalingFactorText());
				// The metric is appended unless it begins with "{IT". A metric shorter than three
				// characters makes substring throw; the catch passes that to handleException and
				// the label is left without text. A typical result is "Capacity basis: <processor>
				// @ <factor>  <metric> for a shared single-partition configuration".
				if (!scalingMetric.substring(0, 3).equals("{IT")) {
					buf.append("  " + scalingMetric);
				} // End if
				buf.append(" for a shared single-partition configuration");
				buf.append("</font></html>");
			
				txtRefCPU.setText(buf.toString());

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtRefCPU;
	}

	/**
	 * Format the host processor model and its engine counts.
	 *
	 * @return String
	 */
	private String formatHost(LPARHostDetail lpHost) {
		
		StringBuffer buf = new StringBuffer();
		
		// For a host with 4 general-purpose and 2 zIIP engines and no zAAP, IFL or ICF engines,
		// the result is "<model>:   GP=4  zIIP=2", with two spaces before each count.
		buf.append(lpHost.hostProcessorModel());
		buf.append(": ");

		// Display engine counts only for those engine types in use...
		
		if (lpHost.generalPurposeCPs() > 0) {
			buf.append("  GP=");
			buf.append(lpHost.generalPurposeCPs());
		} // End if
		
		if (lpHost.zaapCPs() > 0) {
			buf.append("  zAAP=");
			buf.append(lpHost.zaapCPs());
		} // End if
		
		if (lpHost.ziipCPs() > 0) {
			buf.append("  zIIP=");
			buf.append(lpHost.ziipCPs());
		} // End if
		
		if (lpHost.iflCPs() > 0) {
			buf.append("  IFL=");
			buf.append(lpHost.iflCPs());
		} // End if
		
		if (lpHost.icfCPs() > 0) {
			buf.append("  ICF=");
			buf.append(lpHost.icfCPs());
		} // End if

		return buf.toString();
	}
	
	/**
	 * Return the Study Information JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getStudyInformation() {

		if (txtStudyInformation == null) {

			try {
				
				StringBuffer buf = new StringBuffer();

				txtStudyInformation = new javax.swing.JLabel();
				
				// Without a study ID the label's text stays empty, but the label is still added as
				// a row in the title panel.
				if (study.studyID() != null) {
					
					buf.append("Study ID: ");
					buf.append(study.studyID());
					
				} // End if

				txtStudyInformation.setForeground(PCRDefaults.brown);

				txtStudyInformation.setText(buf.toString());
				
			} catch (Throwable exc) {
				handleException(exc);
			} // End catch
		} // End if
			
		return txtStudyInformation;
	}
	
	/**
	 * Return the HiperDispatch warning JLabel.
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtHD() {

		if (txtHD == null) {

			StringBuffer buf = new StringBuffer();
			
			try {
				
				txtHD = new javax.swing.JLabel();

				buf.append("<html><font size=-1 color=red>");
				// Only the first entry of Messages.lsprHiperDispatchWarning is shown.
				buf.append(Messages.lsprHiperDispatchWarning[0]);
				buf.append("</font></html>");

				txtHD.setText(buf.toString());
				txtHD.setBackground(PCRDefaults.backgroundColor);

			} catch (Throwable exc) {
				handleException(exc);
			} // End catch

		} // End if
			
		return txtHD;
	}
	
	/**
	 * getConfigurationInformation displays the name and description of
	 * the configuration.
	 * 
	 * @param index
	 * @return JLabel
	 */

	private JLabel getConfigurationInformation(int index) {

		StringBuffer buf = new StringBuffer();
		// Builds a new label on every call instead of caching it; getTitlePanel calls it at most
		// once per index.
		JLabel configInfo = new JLabel();
	
		// For "<html>CFG1<br>&ensp;..." with description "Test" the label reads "CFG1: Test".
		buf.append(topLevelConfigName(configurationNames[index]));
		buf.append(configurationDescription(configurationNames[index]) != null ? 
				": " + configurationDescription(configurationNames[index]): "");
		configInfo.setForeground(PCRDefaults.brown);
		configInfo.setText(buf.toString());
		
		return configInfo;
		
	}
	
	private String configurationDescription(String configurationName) {
		
		String configurationKey = lpConfigurations.configurationKey(configurationName);
		LPARConfig lpConfig = lpConfigurations.getLPARConfig(configurationKey);

		// Maps an empty description to null so callers can test for presence with a null check. A
		// non-empty description is returned as stored.
		return lpConfig.configurationDescription().length() > 0 ? lpConfig.configurationDescription() : null;
	}
	
	/**
	 * enableHelpComponents
	 * 
	 * Associate help keys and buttons.
	 */
	
	@Override
	protected void enableHelpComponents() {

		// The help topic follows the mode. The F1-style key binding on the root pane and the
		// toolbar Help button share the same topic.
		if (byPartition) {
			broker.enableHelpKey(getRootPane(), "Partition_Capacity_Comparison", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Partition_Capacity_Comparison", helpSet);
		} else {
			broker.enableHelpKey(getRootPane(), "Host_Capacity_Comparison", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Host_Capacity_Comparison", helpSet);
		} // End if

	} // enableHelpComponents
	
	/**
	 * Display an error associated with the configuration's
	 * uncommitted changes flag.
	 */
	
	private void displayError() {
		
		StringBuffer buf = new StringBuffer();
		
		// Index 0 is the default button, so pressing Enter commits the pending changes.
		Object[] options = { "Commit Changes", "Undo Pending Changes"};
		
		buf.append("<html>");
		
		buf.append("<b><u>Return</u></b> was requested while intermediate changes are pending<br>");
		buf.append("&nbsp;&nbsp;&nbsp;To retain pending changes and return, click ");
		buf.append("<b><u>Commit Changes</u></b><br>");
		buf.append("&nbsp;&nbsp;&nbsp;To undo pending changes and return, click "); 
		buf.append("<b><u>Undo Pending Changes</u></b><br>");
		
		buf.append("</html>");

		// Modal dialog. It returns 0 for Commit Changes, 1 for Undo Pending Changes, and
		// JOptionPane.CLOSED_OPTION (-1) when the dialog is closed without a choice.
		int rslt = JOptionPane.showOptionDialog(this, 
											    buf.toString(), 
											    "Partition Capacity Comparison", 
											    JOptionPane.DEFAULT_OPTION, 
											    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		
		// An answer of -1 matches no case, so the pending changes are neither committed nor rolled
		// back, and the caller goes on closing the window.
		switch (rslt) {
			
			case 0: if (byPartition) {
				        cdPartition.commitChanges();				
			        }
			
			        break;
			
			// In a pool window the rollback goes to cdPool, since cdPartition is null there.
			case 1: if (byPartition) {
			            cdPartition.rollbackChanges();				
				    } else {
				    	
				    	if (!byPartition) {
				            cdPool.rollbackChanges();
				    	}
					    
			        }
			
				    break;
			
		} // End switch	
		
	} // displayError
	
	@Override
	
	/**
	 * propertyChange closes this window when a close notice arrives.<br>
	 * 
	 * This is also where the LPARConfig's "updateTotals" property is tagged to enable
	 * the appropriate buttons.
	 */
		
	public void propertyChange(PropertyChangeEvent pce) {

		// Two events are handled by property name; all others are ignored.
		String state = pce.getPropertyName();
		
		// A pool window sends the close notice through zPCRWindowManager when it closes. A
		// partition window receiving it tells its model first, then removes its listeners and
		// disposes the frame.
		if (state.equals("LPARConfigurationComparisonWindow:close")) {

			if (byPartition) {
				cdPartition.closeNotice();
			} // End if
			
			removeAllObservers();
			
			this.dispose();
			
		} else {
			
			if (state.equals("LPARConfig:updateTotals")) {
				
				// pbUndoChanges and pbCommitChanges exist only in partition windows, where this
				// event comes from the alternate configuration registered in the table builder.
				pbUndoChanges.setEnabled(true);
				pbCommitChanges.setEnabled(true);
				
			} // End state check
		} // End if

	} // propertyChanged
	
	/**
	 * removeAllObservers removes classes that observe this window.<br>
	 */

	private void removeAllObservers() {

		// Unregisters this window from lpConfigurations.
		lpConfigurations.deletePropertyChangeListener(this);
		
		// cdPartition is null in pool windows, which registered no configuration listener.
		if (cdPartition != null) {
			
			LPARConfig lpAlternate = cdPartition.alternateConfiguration();
			lpAlternate.deletePropertyChangeListener(this);
			
		} // End if
	 
	 } // removeAllObservers
	
	/**
	 * Set the window title bar.
	 */
	
	private void setTitleBar() {
		
		StringBuffer buf = new StringBuffer();
					
		try {
			
			// The title depends only on the mode.
			buf.append(byPartition ? "Partition Capacity Comparison" : "Host Capacity Comparison");
			
		}
			
		catch (Exception ex) {
					
			buf.setLength(0);
			
			buf.append(byPartition ? "Partition Capacity Comparison" : "Host Capacity Comparison");
					
		}
		
		this.setTitle(buf.toString()); 
	
	} // setTitleBar
	
	/**
	 * Center the window.<br>
	 */

	protected void centerWindow() {

		// fitToScreenDimensions supplies the frame size used for the left-side placement.
		Dimension frameSize = fitToScreenDimensions();
	            
		// If the caller is also a window, place this window just below the caller.
		// Otherwise start it on the left side of the screen.
		
		if (cWindow != null) {
			
			// A partition window opened from a pool window starts directly below it. For example,
			// a caller at (100, 50) that is 400 pixels high places this window at (100, 450).
			Point loc = cWindow.getLocationOnScreen();
			
			setLocation(loc.x, loc.y + cWindow.getSize().height);
					            
		} else {
				
				// Screens at least 1280 pixels wide pass 10 as the percentage to
				// startFrameOnLeftSideOfScreen; narrower screens pass 0.
				int percentFromEdgeToCenter = 
					(screenSize.width >= 1280 ? 10 : 0);	
				
				setLocation(startFrameOnLeftSideOfScreen(gc,
						new Dimension(frameSize.width, screenSize.height),
											     percentFromEdgeToCenter));
		}
			
		trackLocation();
		
		// The close button, the Escape key and the Return button run the same shutdown: settle any
		// pending changes, broadcast the close notice from a pool window, close the range window
		// and notify the model from a partition window, remove the listeners, and dispose.
		this.addWindowListener(
				new java.awt.event.WindowAdapter() 
				{
					public void windowClosing(java.awt.event.WindowEvent e) 
					{
						// Pending changes are tracked on the alternate configuration, name index
						// 1, which is the side edited in the partition table.
						LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
						
						// If uncommitted changes exist, display an error requesting
						// disposition.
						
						if (lpConfig.uncommittedChanges()) {
							displayError();
						} // End if
						
						if (!byPartition) {
							// Only a pool window broadcasts, so closing it also closes the
							// comparison windows that receive the notice in propertyChange.
							zPCRWindowManager.getSingleton().notifyWindows("LPARConfigurationComparisonWindow:close");
						} // End if
						
						if (byPartition) {

							if (lcrw != null) {
								lcrw.closeWindow();
							} // End if
							
							cdPartition.closeNotice();
							
						} // End if 
						
						removeAllObservers();
	
						dispose();
					}
				});
			
		// Assign an action listener to the ESC key to support dialog cancellation.
		
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");

		// Escape is bound with WHEN_IN_FOCUSED_WINDOW, so it works whichever component has focus,
		// and it runs the same sequence as closing the frame.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			
		@Override
		public void actionPerformed(ActionEvent event) {
										
    	LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));

        // If uncommitted changes exist, display an error requesting
		// disposition.
		
		if (lpConfig.uncommittedChanges()) {
			
			displayError();
			
		} // End if
		        	
		if (!byPartition) {
		    zPCRWindowManager.getSingleton().notifyWindows("LPARConfigurationComparisonWindow:close");
		} // End if
		
		if (byPartition) {

			if (lcrw != null) {
				lcrw.closeWindow();
			} // End if
			
			cdPartition.closeNotice();
			
		} // End if 
		
		removeAllObservers();

        dispose();
	                
	                }});

	} // centerWindow
	
	/**
	 * Build and show the window.
	 */

	private void initialize() {
		
		try {

			// DISPOSE_ON_CLOSE disposes the frame after the windowClosing listener added in
			// centerWindow has run.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
			setTitleBar();	
			// Building the content pane runs the lazy getters, so the mode fields and srb must
			// already be set.
			setContentPane(getJContentPane());		

			// pack computes the frame size before centerWindow positions the frame.
			pack();            

			centerWindow();
			setVisible(true);
		
			toFront();
			
			if (cdPartition != null) {
				
				// Only partition windows have cdPartition; the model's notice is shown once the
				// frame is visible.
				cdPartition.displayNotice();
				
				if (cdPartition.fuzzySCPMatchFound()) {

					// statusBarPane is used directly because getJContentPane has already built it.
					statusBarPane.add(getStatusMsg10());
					
				} // End if
			
			} // End if			
			
			// Help bindings come last, after the Help button has been created by the toolbar.
			enableHelpComponents();
			
		} catch (Throwable exc) {
			handleException(exc);
		} // End catch
		
	} // initialize
	
	/**
	 * This class listens for action events on the configuration panel buttons.
	 *
	 */

	class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

        	// Return uses the same shutdown sequence as the window's close button and the Escape
        	// key.
        	if (e.getActionCommand().equals("pbReturn")) {
        		
        		// Pending changes are checked on the alternate configuration, name index 1.
        		LPARConfig lpConfig = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
        		
        		// If uncommitted changes exist, display an error requesting
        		// disposition.
        		
        		if (lpConfig.uncommittedChanges()) {
        			displayError();
        		} // End if
        		
				if (!byPartition) {
					zPCRWindowManager.getSingleton().notifyWindows("LPARConfigurationComparisonWindow:close");
				} // End if
				
				if (byPartition) {

					if (lcrw != null) {
						lcrw.closeWindow();
					} // End if
					
					cdPartition.closeNotice();
					
				} // End if 
				
				removeAllObservers();

        		dispose();

        	} else {
        		
	            if (e.getActionCommand().equals("pbMinimumCapacity")) {
	            	
	            	// Both configurations must have comparable partitions, otherwise
	            	// display No comparable partitions found.
	            	
	            	if (lpConfigurations.bothConfigurationsHaveComparablePartitions(configurationNames)) {
		            	
		            	// While a partition child is open, the pool window's own controls are
		            	// disabled, so no second child can be opened from them. The windowClosed
		            	// listener below re-enables them.
		            	pbMiniumCapacity.setEnabled(false);
	            		pbMaximumCapacity.setEnabled(false);
	            		pbMarginOfError.setEnabled(false);
	            		rbFull.setEnabled(false);
	            		rbSingleCP.setEnabled(false);
	                    htmlButton.setEnabled(false);
	                    helpButton.setEnabled(false);

		            	// The child receives this window as its caller, for placement and for the
		            	// optimize handler, and false to select minimum capacity.
		            	LPARConfigurationComparisonWindow lcw = new LPARConfigurationComparisonWindow(study, configurationNames, LPARConfigurationComparisonWindow.this, false);
		            	
		            	lcw.addWindowListener(new java.awt.event.WindowAdapter() {
							
							public void windowClosed(java.awt.event.WindowEvent e) {

								pbMiniumCapacity.setEnabled(true);
								pbMaximumCapacity.setEnabled(true);
								pbMarginOfError.setEnabled(true);
								rbFull.setEnabled(true);
								rbSingleCP.setEnabled(true);
			                    htmlButton.setEnabled(true);
			                    helpButton.setEnabled(true);
			                    
			                    LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
								
					            // Check the "alternate" configuration for changes made in the
					            // partition comparison window using its hash values.
							
			                    lpAlternate.checkIfConfigurationChangedUsingHashValues();
			                    
							    // Brings the pool window back to the front once the child has
							    // gone.
							    LPARConfigurationComparisonWindow.this.toFront();

							}
						});

	            	} else {
						// Shown when bothConfigurationsHaveComparablePartitions returns false; no
						// child window is created.
						JOptionPane.showMessageDialog(LPARConfigurationComparisonWindow.this, "No comparable partitions found");
					}
	            		
	            } else {
	            	
	            	if (e.getActionCommand().equals("pbMaximumCapacity")) {

	            		// Both configurations must have comparable partitions, otherwise
	            		// display No comparable partitions found.
	            		
		            	if (lpConfigurations.bothConfigurationsHaveComparablePartitions(configurationNames)) {
			            	
		            		pbMiniumCapacity.setEnabled(false);
		            		pbMaximumCapacity.setEnabled(false);
		            		pbMarginOfError.setEnabled(false);
		            		rbFull.setEnabled(false);
		            		rbSingleCP.setEnabled(false);
		                    htmlButton.setEnabled(false);
		                    helpButton.setEnabled(false);

			            	// Same as the minimum branch, but with true for maximum capacity, so
			            	// the child has no margin-of-error button.
			            	LPARConfigurationComparisonWindow lcw = new LPARConfigurationComparisonWindow(study, configurationNames, LPARConfigurationComparisonWindow.this, true);
			            	
			            	lcw.addWindowListener(new java.awt.event.WindowAdapter() {
								
								public void windowClosed(java.awt.event.WindowEvent e) {

									pbMiniumCapacity.setEnabled(true);
									pbMaximumCapacity.setEnabled(true);
									pbMarginOfError.setEnabled(true);
									rbFull.setEnabled(true);
									rbSingleCP.setEnabled(true);
				                    htmlButton.setEnabled(true);
				                    helpButton.setEnabled(true);
				                    
				                    LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
									
						            // Check the "alternate" configuration for changes made in the
						            // partition comparison window using its hash values.
								
				                    lpAlternate.checkIfConfigurationChangedUsingHashValues();
				                    
								    LPARConfigurationComparisonWindow.this.toFront();

								}
							});

		            	} else {
							JOptionPane.showMessageDialog(LPARConfigurationComparisonWindow.this, "No comparable partitions found");
						}

	            	} else {
		            	
		            	if (e.getActionCommand().equals("pbMarginOfError")) {
			            	
			            	// Each click opens a new range window for the same names and mode and
			            	// replaces lcrw, so the partition close paths close only the newest
			            	// one.
			            	lcrw = new LPARCapacityRangeWindow(study, configurationNames, byPartition);
							lcrw.addWindowListener(new java.awt.event.WindowAdapter() {
								
								public void windowClosed(java.awt.event.WindowEvent e) {
								    // When the range window closes, this window comes back to the
								    // front.
								    LPARConfigurationComparisonWindow.this.toFront();
								}
							});
							
		            	} else {

		            		if (e.getActionCommand().equals("pbUndoChanges")) {

		            			// These commands come only from partition windows, where
		            			// cdPartition exists. Both buttons are disabled again until the
		            			// next updateTotals event.
		            			cdPartition.rollbackChanges();
		            			pbUndoChanges.setEnabled(false);
		            			pbCommitChanges.setEnabled(false);
		            			
		            		} else {
		            			
		            			if (e.getActionCommand().equals("pbCommitChanges")) {

		            				cdPartition.commitChanges();
			            			pbUndoChanges.setEnabled(false);
			            			pbCommitChanges.setEnabled(false);
			            			
		            			} else {

			            			if (e.getActionCommand().equals("pbOptimizeSHRLCPs")) {

			            				// This partition window and its caller, the pool window
			            				// passed as cWindow, are both disabled while the optimize
			            				// window works on the alternate configuration, name index
			            				// 1.
			            				LPARConfigurationComparisonWindow.this.setEnabled(false);
			            				cWindow.setEnabled(false);
			            				LPAROptimizeWindow low = new LPAROptimizeWindow(study, configurationNames[1]);
			            				
			            				low.addWindowListener(new java.awt.event.WindowAdapter() {

											
											public void windowClosed(java.awt.event.WindowEvent e) {

												// Re-enables and raises the caller first and this
												// window second, so this partition window ends up in
												// front.
												cWindow.setEnabled(true);
												cWindow.toFront();
												LPARConfigurationComparisonWindow.this.setEnabled(true);
												LPARConfigurationComparisonWindow.this.toFront();

												
											}
										});
								        
			            			} else {
					            		
					            		if (e.getActionCommand().equals("savePoolHTML")) {
					            			
					            			// The pool export passes whether the single-CP view is
					            			// selected, plus srb.
					            			new HTMLPoolComparison(study,configurationNames, LPARConfigurationComparisonWindow.this, rbSingleCP.isSelected(), srb);

					            		} else {
					            				
								            	if (e.getActionCommand().equals("savePartitionHTML")) {
								            		
								            		// The partition export passes the capacity basis of
								            		// this window and srb.
								            		new HTMLPartitionComparison(study,configurationNames,LPARConfigurationComparisonWindow.this, showMaximumCapacity, srb);
								            		
								            	} // End check for HTML partition
					            				
					            		} // End if
				            				
			            			} // End if
		            				
		            			} // End if
		            			
		            		} // End if
		            		
		            	} // End if
	            		
	            	} // End if
	            		
	            } // End if

        	} // End if

        }
    }
	
	/**
	 * This class listens for radio button clicks.
	 *
	 */

	class RadioButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

        	// Only pool windows have radio buttons, so poolComparisonTable and cdPool are present
        	// whenever this runs.
        	JTableHeader header = poolComparisonTable.getTableHeader();

			if (e.getActionCommand().equals("rbFull")) {
				
				// The Full view re-enables the three buttons that the single-CP view disables.
				pbMarginOfError.setEnabled(true);
				pbMiniumCapacity.setEnabled(true);
				pbMaximumCapacity.setEnabled(true);
				
				String sm = scalingMetric();
				// scalingMetric already returns the Full Capacity text, so columns 5 and 10 get
				// "<html><CENTER>Full<br>Capacity</CENTER></html>".
				sm = sm.replace("<html><CENTER>Single-CP<br>","<html><CENTER>Full</CENTER><br>");
				poolComparisonTable.getColumnModel().getColumn(5).setHeaderValue(sm);
				poolComparisonTable.getColumnModel().getColumn(10).setHeaderValue(sm);				
				// cdPool is told which view is active; the header is repainted to show the new
				// column titles.
				cdPool.setSingleCPView(false);
				header.repaint();
				
			} else {
				
				if (e.getActionCommand().equals("rbSingleCP"))  {
					
					// The margin-of-error and partition windows are not available in the single-CP
					// view.
					pbMarginOfError.setEnabled(false);	
					pbMiniumCapacity.setEnabled(false);
					pbMaximumCapacity.setEnabled(false);
					
					String sm = scalingMetric();
					// Turns the header text into
					// "<html><CENTER>Single-CP<br>Capacity</CENTER></html>".
					sm = sm.replace("Full<br>","Single-CP<br>");
					poolComparisonTable.getColumnModel().getColumn(5).setHeaderValue(sm);
					poolComparisonTable.getColumnModel().getColumn(10).setHeaderValue(sm);
					cdPool.setSingleCPView(true);
					header.repaint();
					
				} // End if
			} // End if
        	
        } // actionPerformed
        
    } // RadioButtonListener
	
	@Override
	public void closeBypass() {
		
	}
	
} // LPARConfigurationComparisonWindow
