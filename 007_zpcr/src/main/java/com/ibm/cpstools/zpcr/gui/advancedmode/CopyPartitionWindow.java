/*
 * Base frame for copying partitions into an LPAR configuration. It lazily builds a toolbar
 * (cancel, help, optional version label), a bottom area with the Copy Partitions, Select All and
 * Remove All buttons over a two-line status bar, and HTML labels describing the LPAR host and the
 * capacity basis. Subclasses construct it, then call initializeTheRest with the target
 * configuration. That call caches the host and background colour and subscribes the window to the
 * configuration, the configuration list and the study. propertyChange disposes the window when the
 * list announces this configuration is closing. centerWindow adds the close and Escape handlers
 * that report scpConversionComplete to the study.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

//****************************************************************
class CopyPartitionWindow extends zPCRFrame implements PropertyChangeListener
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";      

	}
	
	protected JPanel ivjJFrameContentPane;
	protected JButton pbSelectAll;
	protected JButton pbUnSelectAll;
	protected JButton pbTransferPartitionsToStudy;
	protected JButton pbHelpButton;
	protected JPanel ivjStatusBarPane;
	protected JLabel txtStatusMsg;
	protected JLabel txtStatusMsg1;
	protected JPanel toolBarPanel;
	protected JToolBar toolBar;
	protected JPanel bottomPanel;
	protected JPanel buttonPanel;
	protected JPanel migratePanel;
	protected JPanel partitionTablePanel;
	protected JPanel middlePanel;
	protected JButton cancelButton;
	protected JScrollPane ivjScrollPane;	
	protected JPanel ivjStatsPanel;
	protected JPanel titlePanel;
	protected JLabel txtActiveHost;
	protected JLabel txtActiveRefCPU;
	protected JLabel txtMigrateHost;
	protected JLabel txtMigrateRefCPU;
	protected JLabel txtPrefixTitle;
	protected JLabel txtCustomerName;
	protected JLabel txtLSPRVersion;
	protected JLabel txtConfidential;

	/**
	 * Resolved through the system class loader, so the result is null if the resource is absent;
	 * the icon field is not set in this class.
	 */
	protected URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	protected Image icon;
	//***********************************
	protected Color backgroundColor;
	/**
	 * Sort state: initializeTheRest sets ascending order and column -1, which lies outside any
	 * table column index.
	 */
	protected boolean sortAscending;
	protected int sortColumn;
	protected LPSCP lpSCP;
	protected LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	//********************************
	protected TextCellRenderer tcr = new TextCellRenderer(false);
	protected ActionListener li;
	protected LPARConfigurations lpConfigurations;	
	/**
	 * Static, so one instance is shared by every window of this class.
	 */
	protected static TableColumnHeaderAttributes tca;
	//*******************************
	protected final URL moveUPURL = ClassLoader.getSystemResource("MoveUP.gif");
	protected final URL moveDownURL = ClassLoader.getSystemResource("MoveDN.gif");
	protected final URL moveTopURL = ClassLoader.getSystemResource("MoveTOP.gif");
	protected final URL moveBotURL = ClassLoader.getSystemResource("MoveBOT.gif");
	protected final ImageIcon moveUp = new ImageIcon(moveUPURL);
	protected final ImageIcon moveDown = new ImageIcon(moveDownURL);
	protected final ImageIcon moveBot = new ImageIcon(moveBotURL);
	protected final ImageIcon moveTop = new ImageIcon(moveTopURL);
	//********************************************************************
	protected static final Color migrateColumnColor = new Color(188, 255, 188);
	//********************************************************************
	protected CopyPartitionWindow(Study study)
	{
		super(study);
		// Only the configuration list is taken here. lpConfig, lpHost and backgroundColor stay
		// null until initializeTheRest runs, so panel getters that read them must not run before
		// it.
		lpConfigurations = this.study.lparConfigurations();
	}
	//******************************************************************
	//******************************************************************
	protected void initializeTheRest(LPARConfig lpConfig)
	{
		// Must be called once after construction and before any getter that reads backgroundColor
		// or lpHost, because the lazy getters cache those values on first use. It registers this
		// window with the configuration, the configuration list and the study, and marks the
		// study's configuration as changed.
		this.lpConfig = lpConfig;
		lpConfig.addPropertyChangeListener(this);
		lpConfigurations.addPropertyChangeListener(this);
		backgroundColor = lpConfig.backgroundColor();
		study.setConfigChanged(true);
		study.addPropertyChangeListener(this);
		lpHost = lpConfig.lpHost();		
		sortAscending = true;
		sortColumn = -1;
	}	

	//---------------------------------------
	protected JPanel getBottomPanel() 
	{
		// Two rows: the button row at gridy 0, anchored west, and the status bar at gridy 1,
		// spanning four columns and stretched across the full width by weightx 1.0.
		// backgroundColor must already be set, or the panel is created with no background colour
		// of its own.
		if (bottomPanel == null) 
		{
			try 
			{
				bottomPanel = new javax.swing.JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(backgroundColor);
				java.awt.GridBagConstraints constraintsbuttonPanel = new java.awt.GridBagConstraints();
				int gridy = 0;
				constraintsbuttonPanel.gridx = 0;
				constraintsbuttonPanel.gridy = gridy;
				constraintsbuttonPanel.anchor = GridBagConstraints.WEST;
				constraintsbuttonPanel.gridwidth = 1;
				constraintsbuttonPanel.insets = new Insets(4, 4, 4, 0);
				getBottomPanel().add(getButtonPanel(), constraintsbuttonPanel);
				// end of JPanel **********************************************************************
				gridy++;
				// A fresh constraints object, so the west anchor and insets of the first row do
				// not carry into the status bar row.
				constraintsbuttonPanel = new java.awt.GridBagConstraints();
				constraintsbuttonPanel.gridx = 0;
				constraintsbuttonPanel.gridy = gridy;
				constraintsbuttonPanel.anchor = GridBagConstraints.CENTER;
				constraintsbuttonPanel.fill = GridBagConstraints.HORIZONTAL;
				constraintsbuttonPanel.weightx = 1.0;
				constraintsbuttonPanel.gridwidth = 4;
				constraintsbuttonPanel.insets = new Insets(4, 0, 0, 0);
				getBottomPanel().add(getStatusBarPane(), constraintsbuttonPanel);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return bottomPanel;
	}	
	//------------------------------------------
	protected JPanel getButtonPanel() 
	{
		if (buttonPanel == null) 
		{
			try 
			{
				buttonPanel = new JPanel();
				// BoxLayout must be given the very panel it lays out; getButtonPanel() returns the
				// field assigned just above, so this is not a second build.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBackground(backgroundColor);
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				// Buttons appear left to right as Copy Partitions, Select All, Remove All,
				// separated by 20-pixel rigid gaps.
				getButtonPanel().add(getTransferPartitionsButton(), getTransferPartitionsButton().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(20,0)));
				getButtonPanel().add(getSelectAll(),getSelectAll().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(20,0)));
				getButtonPanel().add(getUnSelectAll(), getUnSelectAll().getName());
			} catch (java.lang.Throwable e) 
			{
				handleException(e);
			}
		}
		return buttonPanel;
	}	
	//---------------------------------------------------------------------------------
	protected JButton getTransferPartitionsButton() 
	{
		if (pbTransferPartitionsToStudy == null) {
			try 
			{
				pbTransferPartitionsToStudy = new javax.swing.JButton();
				pbTransferPartitionsToStudy.setText("Copy Partitions");
				// Copy Partitions and Remove All start disabled and only Select All is enabled.
				// These getters set action commands but attach no listener, so whatever enables
				// and handles the buttons must match these command strings.
				pbTransferPartitionsToStudy.setEnabled(false);
				pbTransferPartitionsToStudy.setActionCommand("pbTransferPartitions");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return pbTransferPartitionsToStudy;
	}	
	//----------------------------------------------------------------------------------
	protected JButton getSelectAll() 
	{
		if (pbSelectAll == null) {
			try 
			{
				pbSelectAll = new javax.swing.JButton();
				pbSelectAll.setText("Select All");
				pbSelectAll.setActionCommand("pbSelectAll");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return pbSelectAll;
	}	
	//-------------------------------------------------------------------
	protected JButton getUnSelectAll() 
	{
		if (pbUnSelectAll == null) {
			try 
			{
				pbUnSelectAll = new javax.swing.JButton();
				pbUnSelectAll.setText("Remove All");
				pbUnSelectAll.setEnabled(false);
				// The command is spelled "pbUnselectAll", with a lower-case s unlike the field
				// name; a listener comparing commands must use this exact string.
				pbUnSelectAll.setActionCommand("pbUnselectAll");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return pbUnSelectAll;
	}	
	//-----------------------------------------------------------------
	protected JButton getHelpButton() 
	{
		if (pbHelpButton == null) {
			try 
			{
				pbHelpButton = new javax.swing.JButton();
				// The leading slash makes the image lookup start at the class path root rather
				// than in this class's package.
				pbHelpButton.setIcon(new ImageIcon(getClass()
						.getResource("/Help.png")));
				pbHelpButton.setText("");
				// Uses the application default colour, whereas the cancel button uses the
				// configuration's backgroundColor.
				pbHelpButton.setBackground(PCRDefaults.backgroundColor);
				pbHelpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				pbHelpButton
						.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
				pbHelpButton.setToolTipText("Context sensitive help");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return pbHelpButton;
	}

	//----------------------------------------------------
	private JButton getCancelButton() 
	{
		if (cancelButton == null) {
			try 
			{
				cancelButton = new javax.swing.JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource(
						"/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				cancelButton.setActionCommand("pbCancel");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return cancelButton;
	}
	//---------------------------------------------------------------
	private JPanel getStatusBarPane() 
	{
		// BorderLayout stacks the initially empty txtStatusMsg1 above the instruction text, so
		// setting text on it later adds a line above the instructions.
		if (ivjStatusBarPane == null) {
			try 
			{
				ivjStatusBarPane = new JPanel();
				ivjStatusBarPane.setName("StatusBarPane");
				ivjStatusBarPane.setLayout(new BorderLayout());
				ivjStatusBarPane.setBackground(java.awt.Color.white);
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.NORTH);
				getStatusBarPane().add(getStatusMsg(), BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return ivjStatusBarPane;
	}
	//-----------------------------------------------------------------------	
	private JLabel getStatusMsg() {
		if (txtStatusMsg == null) 
		{
			try {
				txtStatusMsg = new javax.swing.JLabel();
				txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				txtStatusMsg.setText("<html><font color=blue><b>Click on \"" +
						"Copy LP\" checkbox to select partitions to be copied to the LPAR configuration" +
						"</b></font></html>");
			} catch (java.lang.Throwable e) {
				handleException(e);

			}
		}
		return txtStatusMsg;
	}
	//--------------------------------------------------------------------
	private JLabel getStatusMsg1() 
	{
		if (txtStatusMsg1 == null) 
		{
			try {
				txtStatusMsg1 = new javax.swing.JLabel();
				txtStatusMsg1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,0));
				txtStatusMsg1.setText("");
			} catch (java.lang.Throwable e) {
				handleException(e);

			}
		}
		return txtStatusMsg1;
	}

	//------------------------------------------------------
	//------------------------------------------------------
	protected JPanel getToolBarPanel() 
	{
		if (toolBarPanel == null) 
		{
			try 
			{
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				java.awt.GridBagConstraints toolBarPanelConstraints = new java.awt.GridBagConstraints();
				toolBarPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
				int gridy = 0;
				toolBarPanelConstraints.gridx = 0;
				toolBarPanelConstraints.gridy = gridy;
				toolBarPanelConstraints.weightx = 0.9;
				getToolBarPanel().add(getToolBar(), toolBarPanelConstraints);

				// The version label takes column 1 only when the study asks for it; otherwise the
				// toolbar is the panel's only component.
				if (study.displayZPCRVersion())	
				{					
					toolBarPanelConstraints.gridx = 1;
					toolBarPanelConstraints.gridy = gridy;
					toolBarPanelConstraints.anchor = GridBagConstraints.EAST;
					// Fill is reset to NONE and the weight lowered, so the version label keeps its
					// natural size at the right edge while the toolbar takes most of the spare
					// width.
					toolBarPanelConstraints.fill = GridBagConstraints.NONE;
					toolBarPanelConstraints.insets = new Insets(0, 0, 0, 8);
					toolBarPanelConstraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(), toolBarPanelConstraints);
				}
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return toolBarPanel;
	}

	//-----------------------------------------------------------------------
	protected JToolBar getToolBar() 
	{
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				toolBar.setBackground(backgroundColor);
				toolBar.setFloatable(false);
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return toolBar;
	}
	//-----------------------------------------------------------------   
	protected JLabel getActiveHost()
	{
		StringBuffer buffer;
		if (txtActiveHost == null) 
		{
			try 
			{
				// Builds one HTML line from lpHost. The label is created before any text is
				// appended, so if lpHost is still null the exception leaves an empty label that
				// later calls return unchanged.
				buffer = new StringBuffer();
				txtActiveHost = new javax.swing.JLabel();	
				buffer.append("<html><font size=-1 color=blue><b>");

	   			buffer.append("LPAR Host   = ");
	   			buffer.append(lpHost.hostProcessorModel());
	   			buffer.append(" configured with ");
	   			buffer.append(lpHost.cpsDefined());
	   			// Plural only above one: both 1 and 0 give " CP: ".
	   			buffer.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");
	   			// Only non-zero pools are listed. Example: 6 CPs with GP=4 and zIIP=2 gives
	   			// "configured with 6 CPs:   GP=4  zIIP=2".
	   			if (lpHost.generalPurposeCPs() > 0)
	   			{
	   				buffer.append("  GP=");
	   				buffer.append(lpHost.generalPurposeCPs());
	   			}
	   			if (lpHost.zaapCPs() > 0)
	   			{
	   				buffer.append("  zAAP=");
	   				buffer.append(lpHost.zaapCPs());
	   			}	   				
	   			if (lpHost.ziipCPs() > 0)
	   			{
	   				buffer.append("  zIIP=");
	   				buffer.append(lpHost.ziipCPs());
	   			}
	   			if (lpHost.iflCPs() > 0)
	   			{
	   				buffer.append("  IFL=");
	   				buffer.append(lpHost.iflCPs());
	   			}
	   			if (lpHost.icfCPs() > 0)
	   			{
	   				buffer.append("  ICF=");
	   				buffer.append(lpHost.icfCPs());
	   			}
	   			buffer.append("</b></font></html>");	   			
				txtActiveHost.setText(buffer.toString());
			} catch (java.lang.Throwable e) 
			{
				handleException(e);
			}
		}
		return txtActiveHost;
	}
	//---------------------------------------------------------------------------
	protected JLabel getActiveRefCPU()
	{
		if (txtActiveRefCPU == null) 
		{			
			try 
			{
				// Looks up the reference processor before creating the label, so if the lookup
				// throws, the field stays null and the next call tries again. The text reads
				// "Capacity basis: <processor> @ <scaling factor text>", adds the scaling metric
				// unless it begins with "{IT", and ends with a fixed description.
				Processors procs = study.getProcessors();
				ReferenceProcessorDetail ref = procs.siReferenceProcessor(10);
				StringBuffer buffer = new StringBuffer();
				String scalingMetric = ref.getScalingMetric();
				String processor = ref.processorName();
				txtActiveRefCPU = new javax.swing.JLabel();
	   			buffer.append("<html><font size=-1 color=red>");	   			
				buffer.append("Capacity basis: ");
				buffer.append(processor);
				buffer.append(" @ ");   			
				buffer.append(ref.scalingFactorText());  
				if(!scalingMetric.substring(0, 3).equals("{IT"))
				{					
		   			buffer.append("  "+scalingMetric);					
				}
				buffer.append(" for a shared single-partition configuration");
				buffer.append("</font></html>");
				txtActiveRefCPU.setText(buffer.toString());
			}
			catch (java.lang.Throwable e) 
			{
				handleException(e);
			}
		}
		return txtActiveRefCPU;
	}
	//--------------------------------------------------------------
	//--- confidential label
	//--------------------------------------------------------------
	protected JLabel getConfidential() 
	{
		StringBuffer buffer;
		if (txtConfidential == null) 
		{
			buffer = new StringBuffer();
			buffer.append("<html><b><font color=red size=+0>");
			try 
			{
				txtConfidential = new javax.swing.JLabel();
				buffer.append("Example Corp Confidential");	
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				buffer.append("</b></font></html>");
				txtConfidential.setText(buffer.toString());
			} 
			catch (java.lang.Throwable e) 
			{
				handleException(e);
			}
		}
		return txtConfidential;
	}
	//-----------------------------------------------
	private void handleException(Throwable e) 
	{
		// Only constructs a zPCRTrace for the throwable and keeps no reference to it; the calling
		// getter then returns whatever its field holds, possibly null or partly built.
		zPCRTrace trace = new zPCRTrace(e);
	}
	//***********************************************************************************
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Reacts only to names of the form "LPARConfigurations:close:<name>". The text after the
		// last colon is compared with this window's configuration name: for
		// "LPARConfigurations:close:Prod" that is "Prod".
		String state = evt.getPropertyName();
		if (state.startsWith("LPARConfigurations:close:"))
		{
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			// A configuration name containing a colon never matches, since only its last segment
			// survives: "A:B" yields "B".
			String myConfigName = state.substring(index+1, state.length());
			if(configurationName.equals(myConfigName))
			{
				lpConfigurations.deletePropertyChangeListener(this);
				// Every window listener, including the closing handler from centerWindow, is
				// removed before dispose, so none of them receives events from this close.
				removeAllWindowListeners();
				dispose();
			}
		}
	}
	//-----------------------------------------------------------
	private void removeAllWindowListeners()
	{
		// getWindowListeners returns an array, so removing listeners while looping over it does
		// not disturb the loop.
		WindowListener [] listeners = getWindowListeners();
		for (int i = 0; i < listeners.length; i++)
		{
			removeWindowListener(listeners[i]);
		}	
	}
	//-----------------------------------------------------------
	protected void sizeWindow(JTable table)
	{
		int miniumHeight = 900;
		Dimension tableSize = table.getPreferredSize();
		// Width and height each get 5% of the table's preferred width, rounded up, plus fixed
		// margins of 50 and 400 pixels, and height is then capped at 900. Example: an 800x300
		// table gives 800+40+50 = 890 wide and 300+40+400 = 740 high. A 1000x600 table gives 1050
		// high, cut to 900.
		int width = tableSize.width + (int)Math.ceil((tableSize.width * .05));
		int height = tableSize.height + (int)Math.ceil((tableSize.width * .05));
		width += 50;
		height += 400;
		setSize(width,(height<miniumHeight)?height : miniumHeight);		
	}
	//********************************************************************
	protected void centerWindow()
	{
		// Centers the frame on its graphics configuration and starts location tracking, then adds
		// a window-closing handler and an Escape binding. Each call adds another handler, so call
		// it once per window.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();
		//add listener to verify the configuration on close
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing from the title bar reports completion to the study, then updates the
				// configuration totals only if verifyConfiguration() returns true.
				study.scpConversionComplete();
				if(lpConfig.verifyConfiguration())
					lpConfig.updateTotals();				
			}
		});
		//****************************************************** add escape key listener
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
		put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// The WHEN_IN_FOCUSED_WINDOW map makes Escape work wherever focus sits in the window, and
		// the "cancel-dialog" key ties the keystroke to this action. Unlike the title-bar close,
		// Escape drops the configuration-list listener and disposes without verifying or updating
		// totals.
		getRootPane().getActionMap().put("cancel-dialog", 
			new AbstractAction()	   		    
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				lpConfigurations.deletePropertyChangeListener(CopyPartitionWindow.this);
				study.scpConversionComplete();
				CopyPartitionWindow.this.dispose();
			}
		}              );	
	}
	//***************************************************************************
	@Override
	protected void enableHelpComponents()
	{
	}
	//***************************************************************************
	//  inner classes
	//***************************************************************************
	class MenuItemListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// Only the "miPI" command is handled: it opens the logo window centered on the screen
			// and disables this frame until that window is disposed, when windowClosed re-enables
			// it.
			if (e.getActionCommand().equals("miPI")) 
			{
				LogoWindow logoWindow = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
				CopyPartitionWindow.this.setEnabled(false);
				logoWindow.addWindowListener(new WindowAdapter() 
				{
					@Override
					public void windowClosed(WindowEvent e) 
					{
						CopyPartitionWindow.this.setEnabled(true);
					}
				});
			}
		}
	}
}
