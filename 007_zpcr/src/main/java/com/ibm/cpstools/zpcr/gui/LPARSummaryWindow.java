/*
 * Builds and runs a Swing frame that shows a host summary for one LPAR configuration of a study.
 * The frame holds a title block, host processor detail and pool tables on the left, a partition
 * configuration table on the right, a management-time estimate table and a disclaimer. The
 * constructor registers the window as a property-change listener on the study, the configuration,
 * the configurations collection and the processors, and builds three table models. It then calls
 * initialize, which assembles the whole component tree lazily through the get… methods, starting
 * at getJFrameContentPane. propertyChange keeps titles and labels current, and each close path
 * removes the four registrations before or while the frame is disposed.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.html.HTMLLPARHostSummary;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPARSummary;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A frame for a single LPARConfig. Fields such as study, smt, lpHost, broker, helpSet and gc are
 * not declared here, so they come from LPARWindow. Every component getter creates its component on
 * the first call, keeps it in a field and returns that same instance afterwards. Exceptions raised
 * while building are passed to handleException, which may leave a component only partly set up.
 */
class LPARSummaryWindow extends LPARWindow
{
	private JButton htmlButton;
	private JPanel  jFrameContentPane;
	private JPanel  statusBarPane;
	private JLabel  statusMsg1;
	private JLabel  statusMsg2;
	private JToolBar toolBar;
	private JPanel   toolBarPanel;
	private JPanel   buttonPanel;
	private JPanel   titlePanel;
	private JPanel   tableTitlePanel;
	private JPanel   centerPanel;
	private JPanel   middlePanel;
	private JPanel   lowerPanel;
	private JPanel   lparManagementTimePanel;
	private JPanel   leftPanel;
	private JPanel   rightPanel;
	private JPanel   hostDetailTablePanel;
	private JPanel   hostCPPoolsTablePanel;
	private JPanel   disclaimerPanel;
	private JTable   partitionConfigurationTable;
	private JTable	 lparManagementTimeTable;
	private JTable	 hostDetailTable;
	private JTable 	 hostCPPoolsTable;
	private JButton  pbCalibrateSIRefCPU;
	private JButton  helpButton;
	private JButton  returnButton;
	private JButton  doubleReturnButton;
	private JScrollPane scrollPane;
	private JScrollPane scrollPane2;
	private JScrollPane topLeftScrollPane;
	private JScrollPane bottomLeftScrollPane;
	private JLabel  txtTitle3;
	private JLabel  txtTitle4;
	private JLabel  txtStudyID;
	private JLabel  txtLSPRVersion;
	private JLabel  txtPowerSavingTitle;
	private JLabel  txtConfigurationName;

	/**
	 * Fetched once in the constructor with siReferenceProcessor(10). The title text and the
	 * hiperDispatch check read this object, and later title refreshes read its current values
	 * again through updateTitles.
	 */
	private ReferenceProcessorDetail rd;

	/**
	 * Created inside getLPARManagementTimeTable and then bound to the management-time table.
	 */
	private LPARManagementTimeTableModel lpManagementTimeDataModel;
	private LPARHostProcessorDetailDataModel lhDataModel;
	private LPARHostProcessorPoolTableModel lhpDataModel;
	/**
	 * The StudyFiles singleton. It supplies the study file name that is shown in brackets in the
	 * window title.
	 */
	private StudyFiles sf;
	private Color backgroundColor;  // Background color
	private Image icon;

	static String copyright() {return "\n\nLicensed Materials - Property of Example Corp\n" +
		"Package: com.ibm.cpstools.zpcr\n" + "(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private LPARConfig lpConfig;
	/**
	 * Summary computed from lpConfig. It is shared by the partition configuration table model and
	 * the HTML export, so both use the same figures.
	 */
	private LPARSummary ls;
	private Processors processors;
	private PartitionConfigurationTableModel pConfig;

	/**
	 * The study's configuration collection. Its advancedMode flag decides three things: whether
	 * the configuration name label is shown, whether the double-return button is added, and
	 * whether the title carries a file name.
	 */
	private LPARConfigurations lpConfigurations;
	/**
	 * The window that the double-return action closes through closeBypass. It is null when the
	 * constructor gets no previous window.
	 */
	private PrevJFrameCloser prevWindow;

	/**
	 * Key under which this window registers itself with the window manager. It is registered at
	 * construction and again after a calibrate window closes.
	 */
	private String configurationKey;

	/**
	 * Static and reassigned by each table getter just before that table's TableColumnHeader is
	 * built. The header is created from whatever value the field holds at that moment, so the
	 * assignment must come first in each getter.
	 */
	private static TableColumnHeaderAttributes tca;
	/**
	 * Six identical header background colours. The same array is passed for every table, including
	 * the tables with three columns.
	 */
	private static final Color[] backgrounds = {
		PCRDefaults.lightBlueBackground,PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,PCRDefaults.lightBlueBackground,
		PCRDefaults.lightBlueBackground,PCRDefaults.lightBlueBackground};

	/**
	 * The order of the steps matters. smt and lpHost must be set before initialize, because the
	 * status bar, the disclaimer and the scroll pane sizes read them. The three table models must
	 * exist before initialize, because the table getters wrap them. pConfig.setJTable can only run
	 * after initialize, because the table is created inside it.
	 */
	@SuppressWarnings("hiding")
	public LPARSummaryWindow(Study study, LPARConfig lpConfig, PrevJFrameCloser...previous) {
		super(study);
		this.lpConfig = lpConfig;
		this.smt = lpConfig.isSMTEnabledForAtLeastOnePartition();

		// Takes the shared StudyFiles instance. The argument passed to getSingleton here is null.
		sf = StudyFiles.getSingleton(null);
		ls = new LPARSummary(lpConfig);

		backgroundColor = PCRDefaults.backgroundColor;

		study.addPropertyChangeListener(this);
		lpConfig.addPropertyChangeListener(this);

		this.configurationKey = lpConfig.configurationKey();
		lpConfigurations = study.lparConfigurations();
		// Makes this frame the current window for its configuration key in the window manager. The
		// calibrate window's close handler repeats this registration later.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey,this);

		lpConfigurations.addPropertyChangeListener(this);

		processors = study.getProcessors();
		// rd is read only here. A "Processors:newSIBase" event rebuilds the title from this same
		// object and does not fetch it again.
		rd = processors.siReferenceProcessor(10);
		processors.addPropertyChangeListener(this);

		lpHost = lpConfig.lpHost();

		pConfig = new PartitionConfigurationTableModel(study,lpConfig,ls);
		lhDataModel = new LPARHostProcessorDetailDataModel(study,lpConfig);
		lhpDataModel = new LPARHostProcessorPoolTableModel(study,lpConfig);

		// With no varargs the result is null, with one it is previous[0], and with two or more it
		// is previous[1]. For example, (a) gives a, and (a, b) gives b.
		prevWindow = previous.length > 0 ? previous.length > 1 ? previous[1] : previous[0] : null;
		initialize();
		pConfig.setJTable(partitionConfigurationTable);
	}

	/**
	 * The panel holds one message. It shows the legal disclaimers when
	 * study.displayLegalDisclaimers() is true, and otherwise the capacity comparison notice. Both
	 * messages are built with the smt flag. The nested getDisclaimerPanel() call returns the field
	 * at once, because the field is already assigned.
	 */
	private JPanel getDisclaimerPanel() {
		if (disclaimerPanel == null) {
			try {
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();		// define the layout manager

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0,0,0,0);
				getDisclaimerPanel().add(study.displayLegalDisclaimers() ?
						Messages.legalDisclaimersLPAR(smt) :
							Messages.capacityComparisonLPARNotice(smt),constraints);

			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return disclaimerPanel;
	}

	/**
	 * Holds only the calibrate button. getCenterPanel adds this panel only for the default
	 * configuration.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				// BoxLayout needs the same container it lays out. The nested getter returns
				// buttonPanel directly because the field has already been assigned above.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 05, 05, 10));
				buttonPanel.setBackground(backgroundColor);

				getButtonPanel().add(getpbCalibrateSIRefCPU(), getpbCalibrateSIRefCPU().getName());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return buttonPanel;
	}

	/**
	 * Stacks optional rows in a single column. gridy advances only when a row is added, so absent
	 * rows leave no gaps. For example, outside advanced mode, with an empty description, a
	 * standard configuration and no power-savings view, title3 sits at row 0 and title4, when it
	 * is shown, at row 1.
	 */
	private JPanel getTableTitlePanel() {
		if (tableTitlePanel == null) {
			try {
				tableTitlePanel = new JPanel();
				tableTitlePanel.setLayout(new GridBagLayout());
				tableTitlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();		// define the layout manager
				int gridy = 0;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weightx = 1.0;
				// In advanced mode the configuration name and icon head the block. The label is
				// kept in a field so that propertyChange can refresh it after a rename or a
				// reorder.
				if (lpConfigurations.advancedMode()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.gridwidth = 1;
					constraints.insets = new Insets(4,4,0,4);
					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getTableTitlePanel().add(txtConfigurationName,constraints);
					gridy++;
				}
				// The description row is added only when configurationDescription() is not the
				// empty string.
				if (!lpConfig.configurationDescription().equals("")) {
					StringBuffer str = new StringBuffer();
					str.append("Description: ");
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0,4,0,4);
					str.append(lpConfig.configurationDescription());
					JLabel jl = new JLabel(str.toString());
					getTableTitlePanel().add(jl,constraints);
					gridy++;
				}
				// This local variable hides the inherited lpHost and is read fresh from lpConfig.
				LPARHostDetail lpHost = lpConfig.lpHost();
				if (lpHost.nonStandardConfiguration()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0,4,0,4);
					getTableTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()),constraints);
					gridy++;
				}
				if (lpHost.powerSavingsView()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(2,4,0,4);
					getTableTitlePanel().add(gettxtPowerSavingTitle(),constraints);
					gridy++;
				}
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,2,4);
				// The capacity-basis line is always added. txtTitle3 is therefore non-null once
				// this panel has been built, which is what updateTitles relies on.
				getTableTitlePanel().add(gettxtTitle3(),constraints);
				gridy++;
				// The hiperDispatch warning is shown if either the reference processor or the host
				// has hiperDispatch on.
				if (rd.hiperDispatchON() || lpHost.hiperDispatchOn()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0,4,4,4);
					getTableTitlePanel().add(gettxtTitle4(),constraints);
				}
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return tableTitlePanel;
	}

	/**
	 * Lays out a two-column grid. Row 0 holds the title block across both columns. Row 1 holds the
	 * host tables, anchored east, and the partition table, anchored west, so the two meet in the
	 * middle. Row 2 holds the calibrate button on the left, for the default configuration only,
	 * and the management-time panel on the right. A single constraints object is reused, so any
	 * field that is not reset carries over to the next cell.
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			try {
				centerPanel = new JPanel();
				centerPanel.setLayout(new GridBagLayout());
				centerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();		// define the layout manager
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(0,4,0,4);
				getCenterPanel().add(getTableTitlePanel(),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// From here on, fill stays NONE and the insets, anchor and weights are set again
				// for each later cell. gridwidth stays 1 for the rest of the grid.
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.weightx = 0.5;
				constraints.weighty = 0.65;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4,8,4,0);
				getCenterPanel().add(getLeftPanel(),constraints);
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.weightx = 0.5;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4,2,4,8);
				getCenterPanel().add(getRightPanel(),constraints);
				gridy++;
				if (lpConfig.defaultConfiguration()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.SOUTHWEST;
					constraints.weightx = 0.5;
					constraints.weighty = 0.1;
					constraints.insets = new Insets(4,4,4,4);
					getCenterPanel().add(getButtonPanel(),constraints);
				}
				// The management-time panel always goes in column 1 of row 2, whether or not the
				// button panel was added in column 0.
				constraints.gridx = 1;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weightx = 0.4;
				constraints.weighty = 1.0;
				constraints.insets = new Insets(4,4,4,4);
				getCenterPanel().add(getLPARManagementTimePanel(),constraints);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return centerPanel;
	}

	/**
	 * A bordered column with the host detail table above the host CP pool table. Both are
	 * stretched horizontally to the column's width.
	 */
	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			try {
				leftPanel = new JPanel();
				leftPanel.setLayout(new GridBagLayout());
				leftPanel.setBackground(backgroundColor);
				leftPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0,0,0,0);
				getLeftPanel().add(getHostDetailTablePanel(),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0,0,0,0);
				getLeftPanel().add(getHostCPPoolsTablePanel(),constraints);
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return leftPanel;
	}

	/**
	 * Wraps the top-left scroll pane, which holds the host detail table, in a BorderLayout panel.
	 */
	private JPanel getHostDetailTablePanel() {
		if (hostDetailTablePanel == null) {
			try {
				hostDetailTablePanel = new JPanel();
				hostDetailTablePanel.setLayout(new BorderLayout());
				hostDetailTablePanel.setBackground(backgroundColor);
				getHostDetailTablePanel().add(getTopLeftScrollPane(),BorderLayout.CENTER);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return hostDetailTablePanel;
	}

	/**
	 * Wraps the bottom-left scroll pane, which holds the pool table, in a BorderLayout panel.
	 */
	private JPanel getHostCPPoolsTablePanel() {
		if (hostCPPoolsTablePanel == null) {
			try {
				hostCPPoolsTablePanel = new JPanel();
				hostCPPoolsTablePanel.setLayout(new BorderLayout());
				hostCPPoolsTablePanel.setBackground(backgroundColor);
				getHostCPPoolsTablePanel().add(getBottomLeftScrollPane(),BorderLayout.CENTER);
			} catch (Throwable exc) 	{
				handleException(exc);
			}
		}
		return hostCPPoolsTablePanel;
	}

	/**
	 * A bordered panel holding the scroll pane of the partition configuration table at its
	 * preferred size.
	 */
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			try {
				rightPanel = new JPanel();
				rightPanel.setLayout(new GridBagLayout());
				rightPanel.setBackground(backgroundColor);
				rightPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(0,0,0,0);
				getRightPanel().add(getScrollPane(),constraints);
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return rightPanel;
	}

	/**
	 * Its "SaveHTML" command makes ButtonListener build an HTMLLPARHostSummary from the study, the
	 * configuration, ls and this frame. Each button gets its own ButtonListener, and dispatch goes
	 * by the action command string. The strings set here must therefore match those tested in
	 * ButtonListener.
	 */
	private JButton getHTMLButton() {
		if (htmlButton == null) {
			try {
				htmlButton = new JButton();
				htmlButton.setIcon(new ImageIcon(getClass().getResource("/OutputHTML.png")));  //$NON-NLS-1$
				htmlButton.setText("");  //$NON-NLS-1$
				htmlButton.setBackground(backgroundColor);
				htmlButton.setMargin(new Insets(0,0,0,0));
				htmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
				htmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				htmlButton.setBackground(backgroundColor);
				htmlButton.setActionCommand("SaveHTML");  //$NON-NLS-1$
				htmlButton.addActionListener(new ButtonListener());
				htmlButton.setToolTipText("Output capacity data to HTML file");  //$NON-NLS-1$
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return htmlButton;
	}

	/**
	 * No action listener is attached here. enableHelpComponents ties this button to the help topic
	 * through the broker.
	 */
	private JButton getHelpButton()	{
		if (helpButton == null)	{
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));  //$NON-NLS-1$
				helpButton.setText("");  //$NON-NLS-1$
				helpButton.setBackground(PCRDefaults.backgroundColor);
				helpButton.setMargin(new Insets(0,0,0,0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");  //$NON-NLS-1$
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return helpButton;
	}

	/**
	 * Sends "Return", which removes the observers and disposes of this frame only.
	 */
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));  //$NON-NLS-1$
				returnButton.setText("");  //$NON-NLS-1$
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0,0,0,0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");  //$NON-NLS-1$
				returnButton.setActionCommand("Return");  //$NON-NLS-1$
				returnButton.addActionListener(new ButtonListener());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return returnButton;
	}

	/**
	 * Sends "DoubleReturn", which also closes prevWindow. getToolBar adds this button only in
	 * advanced mode.
	 */
	private JButton getDoubleReturnButton() {
		if (doubleReturnButton == null) {
			try {
				doubleReturnButton = new JButton();
				doubleReturnButton.setIcon(new ImageIcon(getClass().getResource("/DoubleReturn.png")));  //$NON-NLS-1$
				doubleReturnButton.setText("");  //$NON-NLS-1$
				doubleReturnButton.setBackground(backgroundColor);
				doubleReturnButton.setMargin(new Insets(0,0,0,0));
				doubleReturnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				doubleReturnButton.setToolTipText("Return to Control Panel");  //$NON-NLS-1$
				doubleReturnButton.setActionCommand("DoubleReturn");  //$NON-NLS-1$
				doubleReturnButton.addActionListener(new ButtonListener());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return doubleReturnButton;
	}

	/**
	 * Root of the lazy tree, with the toolbar to the north, the middle panel in the centre and the
	 * status bar to the south. The first call, made from initialize, builds every component in the
	 * window.
	 */
	@Override
	protected JPanel getJFrameContentPane()	{
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return jFrameContentPane;
	}

	/**
	 * The title block to the north, the tables in the centre and the disclaimer to the south.
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				getMiddlePanel().add(getTitlePanel(), BorderLayout.NORTH);
				getMiddlePanel().add(getCenterPanel(), BorderLayout.CENTER);
				getMiddlePanel().add(getLowerPanel(), BorderLayout.SOUTH);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return middlePanel;
	}

	/**
	 * Rows from top to bottom: the confidential marking, shown only when the CPS data is flagged,
	 * then the heading, then the LSPR version line, then the study ID. getConfidential comes from
	 * the superclass.
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				CPSData cpsData = study.getCPSData();
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				if (cpsData.isIBMConfidential()) {
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0,4,5,4);
					getTitlePanel().add(getConfidential(),constraints);
					gridy++;
				}
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(4,4,0,4);
				getTitlePanel().add(new JLabel("<html><font size=+1><b>LPAR Host Summary</b></html>"),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,0,4);
				getTitlePanel().add(gettxtLSPRVersion(),constraints);
				gridy++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0,4,0,0);
				getTitlePanel().add(getStudyID(),constraints);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return titlePanel;
	}

	/**
	 * Holds only the disclaimer panel, centred across two columns.
	 */
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new JPanel();
				lowerPanel.setLayout(new GridBagLayout());
				lowerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();		// define the layout manager

				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weightx = 1.0;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4,4,4,4);
				getLowerPanel().add(getDisclaimerPanel(),constraints);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return lowerPanel;
	}

	/**
	 * Sets tca on every call, even when the table already exists. The six horizontal and vertical
	 * codes give one entry per column. The code reads columns 1 to 3 directly, so the model needs
	 * at least four columns. Otherwise getColumn throws and handleException receives the error.
	 */
	private JTable getPartitionConfigurationTable()	{
		char[] horizontal = {'L','C','C','C','C','C'};
		char[] vertical = {'B','C','C','C','B','B'};
		tca = new TableColumnHeaderAttributes(backgrounds,horizontal,vertical);

		if (partitionConfigurationTable == null)	{
			try {
				partitionConfigurationTable = new JTable(pConfig);
				partitionConfigurationTable.setIntercellSpacing(new Dimension(0,0));
				partitionConfigurationTable.setShowGrid(false);
				TableColumnModel tcm = partitionConfigurationTable.getColumnModel();
				TableColumnHeader th = new TableColumnHeader(tcm,tca);
				partitionConfigurationTable.setTableHeader(th);
				// Adds a "Number of" group header spanning columns 1, 2 and 3 above their own
				// headers.
				HeaderDetail cLogicals = new HeaderDetail("<html><b>Number of</b></html>",PCRDefaults.lightBlueBackground);
				cLogicals.add(tcm.getColumn(1));
				cLogicals.add(tcm.getColumn(2));
				cLogicals.add(tcm.getColumn(3));
				TableColumnHeader header = (TableColumnHeader)partitionConfigurationTable.getTableHeader();
				header.addColumnHeader(cLogicals);
				int count = partitionConfigurationTable.getColumnCount();
				for (int i = 0; i < count; i++)	{
					TableColumn tc = tcm.getColumn(i);
					// Each column first gets a default renderer, which columns 0 to 5 then
					// replace. A column past index 5 would keep the default renderer.
					tc.setCellRenderer(new TextCellRenderer(false));
					if (i == 0) {
						tc.setMinWidth(90);
						tc.setPreferredWidth(95);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 1) {
						tc.setMinWidth(50);
						tc.setMaxWidth(60);
						tc.setPreferredWidth(60);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 2 || i == 3) {
						tc.setMinWidth(50);
						tc.setMaxWidth(65);
						tc.setPreferredWidth(65);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 4) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(65);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 5) {
						tc.setMinWidth(60);
						tc.setPreferredWidth(65);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.red,true));   // Note: RED
					}
				}
				// With AUTO_RESIZE_LAST_COLUMN, changes in width are absorbed by the last column,
				// so the fixed widths of the earlier columns hold.
				partitionConfigurationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				partitionConfigurationTable.setRowSelectionAllowed(false);
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return partitionConfigurationTable;
	}

	/**
	 * Three columns sit under one "LPAR Host Processor" group header. The preferred widths add to
	 * 70 + 115 + 115 = 300, which fits inside the 310-wide top-left scroll pane.
	 */
	private JTable getHostDetailTable()	{
		char[] horizontal = {'C','C','C'};
		char[] vertical = {'B','B','B'};
		tca = new TableColumnHeaderAttributes(backgrounds,horizontal,vertical);

		if (hostDetailTable == null)	{
			try {
				hostDetailTable = new JTable(lhDataModel);
				hostDetailTable.setShowHorizontalLines(true);
				hostDetailTable.setShowVerticalLines(false);
				hostDetailTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostDetailTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm,tca);
				hostDetailTable.setTableHeader(tch);

				HeaderDetail hostDetailHeader = new HeaderDetail("<html><b>LPAR Host Processor</b></html>",PCRDefaults.darkerBlueBackground);
				hostDetailHeader.add(tcm.getColumn(0));
				hostDetailHeader.add(tcm.getColumn(1));
				hostDetailHeader.add(tcm.getColumn(2));

				TableColumnHeader header = (TableColumnHeader)hostDetailTable.getTableHeader();
				header.addColumnHeader(hostDetailHeader);

				int count = hostDetailTable.getColumnCount();
				for (int i = 0; i < count; i++)	{
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,false));
					if (i == 0) {
						tc.setMinWidth(70);
						tc.setPreferredWidth(70);
					} else	if (i == 1) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					} else if (i == 2) {
						tc.setMinWidth(115);
						tc.setPreferredWidth(115);
					}
				}
				// The model receives its table only after the header and renderers are in place.
				lhDataModel.setJTable(hostDetailTable);
				hostDetailTable.setRowSelectionAllowed(false);
				hostDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return hostDetailTable;
	}

	/**
	 * Unlike the other tables, this one has no group header. Its preferred widths add to 40 + 50 +
	 * 50 = 140, inside the 230-wide bottom-left scroll pane.
	 */
	private JTable getHostCPPoolsTable() {
		char[] horizontal = {'C','C','C'};
		char[] vertical = {'B','B','B'};
		tca = new TableColumnHeaderAttributes(backgrounds,horizontal,vertical);

		if (hostCPPoolsTable == null)	{
			try {
				hostCPPoolsTable = new JTable(lhpDataModel);
				hostCPPoolsTable.setShowHorizontalLines(true);
				hostCPPoolsTable.setShowVerticalLines(false);
				hostCPPoolsTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = hostCPPoolsTable.getColumnModel();
				TableColumnHeader tch = new TableColumnHeader(tcm,tca);
				hostCPPoolsTable.setTableHeader(tch);
				int count = hostCPPoolsTable.getColumnCount();
				for (int i = 0; i < count; i++)	{
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,false));
					if (i == 0) {
						tc.setMinWidth(40);
						tc.setPreferredWidth(40);
					} else	if (i == 1) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					} else if (i == 2) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
					}
				}
				lhpDataModel.setJTable(hostCPPoolsTable);
				hostCPPoolsTable.setRowSelectionAllowed(false);
				hostCPPoolsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			} catch (Throwable exc)  {
				handleException(exc);
			}
		}
		return hostCPPoolsTable;
	}

	/**
	 * A titled black line border with a bold 11-point font frames the management-time table's
	 * scroll pane.
	 */
	private JPanel getLPARManagementTimePanel() {
		if (lparManagementTimePanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				Font titleFont = new Font("True Type", Font.BOLD, 11);
				lparManagementTimePanel = new JPanel();
				lparManagementTimePanel.setLayout(new BorderLayout());
				lparManagementTimePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Estimate of LPAR Management Time",TitledBorder.LEFT,TitledBorder.ABOVE_TOP, titleFont),BorderFactory.createEmptyBorder(0,0,0,0)));
				lparManagementTimePanel.setBackground(backgroundColor);
				getLPARManagementTimePanel().add(getScrollPane2(),BorderLayout.CENTER);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return lparManagementTimePanel;
	}

	/**
	 * Builds a new LPARManagementTimeTableModel from lpConfig before the null check. The only
	 * caller is getScrollPane2, inside its own null branch, so the method runs once and the table
	 * gets that model.
	 */
	private JTable getLPARManagementTimeTable() {
		char[] horizontal = {'L','C','C'};
		char[] vertical = {'B','B','B'};
		tca = new TableColumnHeaderAttributes(backgrounds,horizontal,vertical);
		lpManagementTimeDataModel = new LPARManagementTimeTableModel(lpConfig);

		if (lparManagementTimeTable == null)	{
			try {
				lparManagementTimeTable = new JTable(lpManagementTimeDataModel);
				lparManagementTimeTable.setIntercellSpacing(new Dimension(0,0));
				TableColumnModel tcm = lparManagementTimeTable.getColumnModel();
				TableColumnHeader th = new TableColumnHeader(tcm,tca);
				lparManagementTimeTable.setTableHeader(th);
				// A "Utilization level" group header spans columns 1 and 2. Column 0 keeps its own
				// header.
				HeaderDetail cLogicals = new HeaderDetail("<html><b>Utilization level</b></html>",PCRDefaults.lightBlueBackground);
				cLogicals.add(tcm.getColumn(1));
				cLogicals.add(tcm.getColumn(2));
				TableColumnHeader header = (TableColumnHeader)lparManagementTimeTable.getTableHeader();
				header.addColumnHeader(cLogicals);
				int count = lparManagementTimeTable.getColumnCount();
				for (int i = 0; i < count; i++)	{
					TableColumn tc = tcm.getColumn(i);
					tc.setCellRenderer(new TextCellRenderer(false));
					if (i == 0) {
						tc.setMinWidth(50);
						tc.setPreferredWidth(50);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 1) {
						tc.setMinWidth(50);
						tc.setMaxWidth(60);
						tc.setPreferredWidth(60);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					} else if (i == 2) {
						tc.setMinWidth(50);
						tc.setMaxWidth(60);
						tc.setPreferredWidth(60);
						tc.setCellRenderer(new TextCellRenderer(Color.white,Color.black,true));
					}
				}
				lparManagementTimeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				lparManagementTimeTable.setRowSelectionAllowed(false);
				lpManagementTimeDataModel.setJTable(lparManagementTimeTable);
			} catch (Throwable exc) 	{
				handleException(exc);
			}
		}
		return lparManagementTimeTable;
	}

	/**
	 * The button is disabled when study.isGTSFactory() is true. Its command,
	 * "pbCalibrateSIRefCPU", makes ButtonListener open a CalibrateWindow for this configuration.
	 */
	private JButton getpbCalibrateSIRefCPU() {
		if (pbCalibrateSIRefCPU == null) {
			try {
				pbCalibrateSIRefCPU = new JButton();
				pbCalibrateSIRefCPU.setText("Calibrate Capacity");
				pbCalibrateSIRefCPU.setActionCommand("pbCalibrateSIRefCPU");  //  Action command name
				pbCalibrateSIRefCPU.setMnemonic('r');
				pbCalibrateSIRefCPU.addActionListener(new ButtonListener());  // add listener
				pbCalibrateSIRefCPU.setEnabled(!study.isGTSFactory());
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return pbCalibrateSIRefCPU;
	}

	/**
	 * The width is 400 and the height is 322 when lpHost supports zaaps, otherwise 271. The
	 * preferred and minimum sizes are the same, so the layout cannot shrink the pane below that
	 * size.
	 */
	private JScrollPane getScrollPane()	{
		if (scrollPane == null)	{
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setPreferredSize(new Dimension(400,lpHost.zaapsSupported()?322:271));
				scrollPane.setMinimumSize(new Dimension(400,lpHost.zaapsSupported()?322:271));
				getScrollPane().setViewportView(getPartitionConfigurationTable());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return scrollPane;
	}

	/**
	 * 250×133 when zaaps are supported, otherwise 250×110. The preferred and minimum sizes match
	 * here too.
	 */
	private JScrollPane getScrollPane2()	{
		if (scrollPane2 == null) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setPreferredSize(lpHost.zaapsSupported()?new Dimension(250,133):new Dimension(250,110));
				scrollPane2.setMinimumSize(lpHost.zaapsSupported()?new Dimension(250,133):new Dimension(250,110));
				getScrollPane2().setViewportView(getLPARManagementTimeTable());
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return scrollPane2;
	}

	/**
	 * A fixed 310×145 for the host detail table, the same for both the preferred and the minimum
	 * size.
	 */
	private JScrollPane getTopLeftScrollPane() {
		if (topLeftScrollPane == null) {
			try {
				topLeftScrollPane = new JScrollPane();
				topLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				topLeftScrollPane.setPreferredSize(new Dimension(310,145));
				topLeftScrollPane.setMinimumSize(new Dimension(310,145));
				getTopLeftScrollPane().setViewportView(getHostDetailTable());
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return topLeftScrollPane;
	}

	/**
	 * The width is 230, and the height is 177 with zaap support or 124 without.
	 */
	private JScrollPane getBottomLeftScrollPane() {
		if (bottomLeftScrollPane == null) {
			try {
				bottomLeftScrollPane = new JScrollPane();
				bottomLeftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				bottomLeftScrollPane.setPreferredSize(new Dimension(230,lpHost.zaapsSupported()?177:124));
				bottomLeftScrollPane.setMinimumSize(new Dimension(230,lpHost.zaapsSupported()?177:124));
				getBottomLeftScrollPane().setViewportView(getHostCPPoolsTable());
			} catch (Throwable exc) {
				handleException(exc);
			}
		}
		return bottomLeftScrollPane;
	}

	/**
	 * The first message always fills the centre. The SMT note is added below it only when smt was
	 * set in the constructor.
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				statusBarPane.add(getStatusMsg1(), BorderLayout.CENTER);
				if (smt) statusBarPane.add(getStatusMsg2(),BorderLayout.SOUTH);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return statusBarPane;
	}

	private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				// Starting with a single space rather than empty text gives the bevelled bar a
				// line of height before any message is set.
				statusMsg1 = new JLabel(" ");  //$NON-NLS-1$
				statusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return statusMsg1;
	}

	private JLabel getStatusMsg2() {
		if (statusMsg2 == null) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());
				statusMsg2.setBackground(Color.white);
				statusMsg2.setForeground(Color.black);
				statusMsg2.setText("<html>Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions</html>");
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return statusMsg2;
	}

	/**
	 * The toolbar takes weight 0.9 of the width. The version label from the superclass is added at
	 * the right, with weight 0.1, only when study.displayZPCRVersion() is true.
	 */
	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.weightx = 0.9;
				getToolBarPanel().add(getToolBar(), constraints);
				if (study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0,0,0,8);
					constraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(),constraints);
				}
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return toolBarPanel;
	}

	/**
	 * The button order is Return, then DoubleReturn in advanced mode only, then HTML and Help.
	 * setFloatable(false) keeps the toolbar fixed in the frame.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				toolBar.setBackground(backgroundColor);
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				if (lpConfigurations.advancedMode()) {
					toolBar.add(getDoubleReturnButton());
				}
				toolBar.add(getHTMLButton());
				toolBar.add(getHelpButton());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return toolBar;
	}

	/**
	 * The text comes from the window manager's shared TableViews, so it follows the LSPR version
	 * chosen there.
	 */
	private JLabel gettxtLSPRVersion() {
		if (txtLSPRVersion == null) {
			try {
				TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
				txtLSPRVersion = new JLabel();
				txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return txtLSPRVersion;
	}

	private JLabel gettxtPowerSavingTitle() {
		if (txtPowerSavingTitle == null) {
			try {
				txtPowerSavingTitle = new JLabel();
				txtPowerSavingTitle.setText(powerSavingText());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return txtPowerSavingTitle;
	}

	/**
	 * Builds small red HTML text: "Capacity basis: <name> @ <factor>", then "  <metric>" unless
	 * the metric starts with "{IT", then " for a shared single-partition configuration". For
	 * example, a metric "ABC" is appended as "  ABC". The check takes the first three characters,
	 * so a shorter metric throws inside the try block and the label is left without text.
	 */
	private JLabel gettxtTitle3() {
		if (txtTitle3 == null) {
			StringBuffer str = new StringBuffer();
			String scalingMetric = rd.getScalingMetric();
			try {
				txtTitle3 = new JLabel();
				str.append("<html><font size=-1 color=red>");
				str.append("Capacity basis: ");
				str.append(rd.processorName());
				str.append(" @ ");
				str.append(rd.scalingFactorText());
				if (!scalingMetric.substring(0,3).equals("{IT")) {  //$NON-NLS-1$
					str.append("  "+scalingMetric);   // Append the scaling metric unless it begins with "{IT"
				}
				str.append(" for a shared single-partition configuration");
				str.append("</font></html>");
				txtTitle3.setText(str.toString());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return txtTitle3;
	}

	/**
	 * The text is the first entry of Messages.lsprHiperDispatchWarning in small red HTML.
	 */
	private JLabel gettxtTitle4() {
		if (txtTitle4 == null) {
			StringBuffer str = new StringBuffer();
			try {
				txtTitle4 = new JLabel();
				str.append("<html><font size=-1 color=red>");
				str.append(Messages.lsprHiperDispatchWarning[0]);
				str.append("</font></html>");
				txtTitle4.setText(str.toString());
				txtTitle4.setBackground(backgroundColor);
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return txtTitle4;
	}

	/**
	 * Shows "Study ID: Not specified" when the study has no ID, and otherwise the ID. The text is
	 * drawn in the brown colour from PCRDefaults.
	 */
	private JLabel getStudyID() {
		if (txtStudyID == null) {
			try {
				StringBuffer str = new StringBuffer();
				String studyID = study.studyID();
				txtStudyID = new JLabel();
				str.append("Study ID: ");
				str.append(studyID != null ? study.studyID() : "Not specified");
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(str.toString());
			} catch (Throwable exc)	{
				handleException(exc);
			}
		}
		return txtStudyID;
	}

	/**
	 * Rebuilds the same text as gettxtTitle3 from the current values of rd, so the two must be
	 * kept in step. There is no try block here, so an exception reaches the caller of
	 * propertyChange.
	 */
	private void updateTitles( ) {
		StringBuffer str = new StringBuffer();
		String scalingMetric = rd.getScalingMetric();
		str.append("<html><font size=-1 color=red>");
		str.append("Capacity basis: ");  //$NON-NLS-1$
		str.append(rd.processorName());
		str.append(" @ ");  //$NON-NLS-1$
		str.append(rd.scalingFactorText());
		if (!scalingMetric.substring(0,3).equals("{IT")) {  //$NON-NLS-1$
			str.append("  "+scalingMetric);   // Append the scaling metric unless it begins with "{IT"
		}
		str.append(" for a shared single-partition configuration");
		str.append("</font></html>");
		txtTitle3.setText(str.toString());
	}

	/**
	 * Binds the help key on the root pane and the toolbar help button to the "Host_Summary_Report"
	 * topic in helpSet.
	 */
	@Override
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(),"Host_Summary_Report",helpSet);  //$NON-NLS-1$
		broker.enableHelpOnButton(getHelpButton(),"Host_Summary_Report", helpSet);  //$NON-NLS-1$
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		String state = pce.getPropertyName();
		if (state.equals("Processors:newSIBase")) {
			updateTitles();
		} else if (state.equals("LPARConfig:studyFileName")) {  //$NON-NLS-1$
			StringBuffer str = new StringBuffer();
			str.append("Host Summary Report [");  //$NON-NLS-1$
			str.append(sf.getStudyFileName());
			str.append("]");  //$NON-NLS-1$
			setTitle(str.toString());
		} else if (state.equals("LPARConfigurations:studyFileName")) {  //$NON-NLS-1$
			StringBuffer str = new StringBuffer();
			str.append("Host Summary Report [");  //$NON-NLS-1$
			str.append(sf.getStudyFileName());
			str.append("]");  //$NON-NLS-1$
			setTitle(str.toString());
		} else if (state.startsWith("LPARConfigurations:close:")) {
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1,state.length());
			if (configurationName.equals(myConfigName)) {
				// Window listeners and observers are removed before dispose. This window then
				// stops taking events from the four sources it registered with.
				removeAllWindowListeners();
				removeAllObservers();
				this.dispose();
			}
		} else if (state.equals("Study:studyID")) {
			StringBuffer str = new StringBuffer();
			str.append("Study ID: ");
			str.append(study.studyID());
			txtStudyID.setText(str.toString());
		} else if (state.equals("LPARConfig:newConfigurationName") || state.equals("LPARConfigurations:reordered")) {
			if (txtConfigurationName != null) {
				txtConfigurationName.setText(lpConfig.configurationName());
				txtConfigurationName.setIcon(lpConfig.configurationICON());
			}
		}
	}

	/**
	 * Mirrors the four addPropertyChangeListener calls in the constructor. Any new registration
	 * there needs a matching removal here.
	 */
	private void removeAllObservers() {
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}

	/**
	 * Removes every window listener, including the close-box handler added in centerWindow.
	 */
	private void removeAllWindowListeners() {
		WindowListener [] wl = this.getWindowListeners();
		for (int i=0;i<wl.length;i++) {
			this.removeWindowListener(wl[i]);
		}
	}

	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		try {
			if (lpConfigurations.advancedMode()) {
				str.append("Host Summary Report");
			} else
			if (sf.getStudyFileName().equals("")) {  //$NON-NLS-1$
				str.append("Host Summary Report [untitled]");  //$NON-NLS-1$
			} else {
				str.append("Host Summary Report [");  //$NON-NLS-1$
				str.append(sf.getStudyFileName());
				str.append("]");  //$NON-NLS-1$
			}
			setTitle(str.toString());
		} catch (Exception ex) {
			if (lpConfigurations.advancedMode()) {
				str.append("Host Summary Report");
			} else {
				str.append("Host Summary Report [untitled]");  //$NON-NLS-1$
			}
			setTitle(str.toString());
		}
	}

	/**
	 * Must run after pack, because the position is worked out from getBounds and the packed size.
	 * trackLocation and centerPointOfFrameOnScreen come from the superclass.
	 */
	private void centerWindow() {
		setLocation(centerPointOfFrameOnScreen(gc,getBounds()));
		trackLocation();
		// Repack whenever the window is resized
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Any resize is answered by pack, which returns the frame to its preferred size.
				// initialize also makes the frame non-resizable.
				pack();
			}
		});
		// Event when CloseBox is clicked
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The close box only removes observers here. Disposal comes from the
				// DISPOSE_ON_CLOSE setting in initialize.
				removeAllObservers();
			}
		});
		// Escape key support
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel-dialog"); //$NON-NLS-1$
		// Escape, bound while the window has focus, removes the observers and disposes of the
		// frame, just like Return.
		this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent event) {
				removeAllObservers();
				dispose();
			}
		});
	}

	/**
	 * Closes this frame for another window. It removes the observers and disposes but leaves the
	 * window listeners in place, unlike the DoubleReturn path.
	 */
	public void closeBypass() {
		removeAllObservers();
		dispose();
	}

	/**
	 * The order matters. The title and icon come first, then the content pane, which builds every
	 * component. pack sizes the frame, centerWindow places it using that size, and only then is
	 * the frame fixed in size and shown in front.
	 */
	private void initialize() {
		try	{
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			setResizable(false);
			setVisible(true);
			toFront();
		} catch (Throwable exc)	{
			handleException(exc);
		}
	}

	/**
	 * Handles the four toolbar and panel commands. "DoubleReturn" closes this frame and, through
	 * closeBypass, the previous window. It relies on a previous window having been passed to the
	 * constructor, and that button exists only in advanced mode.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("Return")) {
				removeAllObservers();
				dispose();
			} else if (e.getActionCommand().equals("pbCalibrateSIRefCPU")) {
				CalibrateWindow cbWindow = new CalibrateWindow(study,lpConfig);
				// When the calibrate window closes, this frame registers again as the current
				// window for its configuration key, is enabled and is brought to the front.
				cbWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey,LPARSummaryWindow.this);
						setEnabled(true);
						toFront();
					}
				});
			} else if (e.getActionCommand().equals("SaveHTML")) {  //$NON-NLS-1$
				new HTMLLPARHostSummary(study,lpConfig,ls,LPARSummaryWindow.this);
			} else if (e.getActionCommand().equals("DoubleReturn")) {
				removeAllObservers();
				removeAllWindowListeners();
				prevWindow.closeBypass();
				dispose();
			}
		}
	}

	/**
	 * Handles "miPI" by opening a logo window centred on this frame's screen. The frame stays
	 * disabled until that window closes, then it is enabled and brought to the front.
	 */
	class MenuItemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("miPI")) {  //$NON-NLS-1$
				LogoWindow lw = new ZPCRLogoWindow(study,centerPointOfScreen(getGraphicsConfiguration()));
				setEnabled(false);
				lw.addWindowListener(
					new WindowAdapter() {
						@Override
						public	void windowClosed(WindowEvent e) {
							setEnabled(true);
							toFront();
					}
				});
			}
		}
	}
}
